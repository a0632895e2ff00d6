/*
 * Shows hotspots near the user's position on a map, grouped into category tabs. The map's location
 * source starts one high-accuracy fix, and each accepted fix sends a hotspot request. The JSON
 * reply is parsed into Around items, sorted into per-category lists and drawn as markers around a
 * current-position marker. Tabs 1 to 6 stay disabled until that first draw; after it, tabs 1 to 5
 * clear the map and redraw one cached list, while the last tab runs a keyword POI search in an
 * 8000 m circle around the position. Tapping a marker opens an info window with the distance, a
 * details link and a route hand-off to an installed map app.
 */
package com.welrira.hztourapp.activities.tools.perimeters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.inch.android.hztour.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.beans.Around;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own location source, location listener, info window adapter, HTTP listener and POI
 * search listener, so every callback lands on this activity and works on the same fields.
 */
public class PerimeterActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, LocationSource,
        AMap.InfoWindowAdapter, RequestorListener,AMapLocationListener, PoiSearch.OnPoiSearchListener {

    private ImageView iv_cursor;
    private RadioGroup topRG;

    /**
     * Index of the tab checked when the views are built; initViews checks it with the other six
     * tabs disabled.
     */
    private final int DEFAULT_CHECKEDINDEX = 0;
    private int checkedIndex = DEFAULT_CHECKEDINDEX;

    private MapView mapView;
    private AMap aMap;
    private Marker currentMarker;
    private MarkerClickManager markerClickManager;
    /**
     * Set by the map in activate and nulled in deactivate; onLocationChanged ignores fixes while
     * it is null.
     */
    private OnLocationChangedListener onLocationChangedListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Last parsed hotspot list, replaced whole by each successful response and regrouped in
     * updateMarkers.
     */
    private List<Around> arounds = new ArrayList<>();
    /**
     * Per-category lists that updateMarkers fills and the matching update method draws alone;
     * GCaround holds POI search results instead.
     */
    private List<Around> MSaround = new ArrayList<>();
    private List<Around> JDaround = new ArrayList<>();
    private List<Around> YLaround = new ArrayList<>();
    private List<Around> ZSaround = new ArrayList<>();
    private List<Around> GWaround = new ArrayList<>();
    private List<Around> GCaround = new ArrayList<>();

    /**
     * Coordinates of the last accepted fix, sent as lon and lat in the hotspot request and used as
     * the route start; these defaults apply until a fix arrives.
     */
    private double longitude = 120.2;
    private double latitude = 30.3;
    /**
     * Centre for markers and camera; null until a hotspot response or a POI result sets it from
     * latitude and longitude.
     */
    private LatLng positionLatLng;
    /**
     * Becomes true on the first accepted fix; until then updateTotal sends nothing.
     */
    private boolean positionOK = false;
    /**
     * Scratch coordinate overwritten by each marker loop.
     */
    private LatLng latLng;

    /**
     * Options shared by every hotspot marker in updateMarkers; each use overwrites title, position
     * and icon before addMarker.
     */
    private MarkerOptions options = new MarkerOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return "周边查询";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_map;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The cursor's tabWidth must be set before checkTab, because the check it makes may fire
        // onCheckedChanged, which animates by tabWidth.
        initAnimateCursor();
        initMap(savedInstanceState);
        topRG = (RadioGroup) findViewById(R.id.top_perimeter_layout);
        topRG.setOnCheckedChangeListener(this);
        // Checks the default tab with the other six disabled. If that button was not already
        // checked, this fires onCheckedChanged for tab 0, and its updateTotal sends nothing while
        // positionOK is still false.
        checkTab(checkedIndex, false);
    }

    private int tabWidth;
    private void initAnimateCursor() {
        iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
        int bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.tools_icon1).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor image in one seventh of the screen width. With a 1080 px screen and a
        // 100 px image: 1080 / 7 = 154, offset = (154 - 100) / 2 = 27, tabWidth = 27 * 2 + 100 =
        // 154, so tab 3 sits 462 px from the start.
        int offset = (screenW / 7 - bmpW) / 2;// 计算偏移量
        tabWidth = offset * 2 + bmpW;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        // aMap starts null, so this setup runs once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
        aMap.getUiSettings().setCompassEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setInfoWindowAdapter(this);
        // The same manager instance handles marker taps and is passed to the map-click handler.
        markerClickManager=new MarkerClickManager(aMap);
        aMap.setOnMarkerClickListener(markerClickManager);
        aMap.setOnMapClickListener(new MapClickManager(aMap,markerClickManager));
        // Starts at zoom 17 over a fixed coordinate; updateMarkers later moves to zoom 14 over the
        // fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.moveCamera(
                CameraUpdateFactory.changeLatLng(
                        new com.amap.api.maps.model.LatLng(30.2,120.2)
                )
        );
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Checks the button at checkedIndex and enables or disables buttons 1 to 6. Button 0 is never
     * disabled. The group needs at least seven RadioButton children.
     */
    private void checkTab(int checkedIndex,boolean enabel) {
        ((RadioButton) topRG.getChildAt(checkedIndex)).setChecked(true);
        ((RadioButton) topRG.getChildAt(1)).setEnabled(enabel);
        ((RadioButton) topRG.getChildAt(2)).setEnabled(enabel);
        ((RadioButton) topRG.getChildAt(3)).setEnabled(enabel);
        ((RadioButton) topRG.getChildAt(4)).setEnabled(enabel);
        ((RadioButton) topRG.getChildAt(5)).setEnabled(enabel);
        ((RadioButton) topRG.getChildAt(6)).setEnabled(enabel);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView gets the saved state too, and initMap passes it back through
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Also stops and drops the location client, so a new one is built the next time the map
        // calls activate.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The null check is needed because deactivate in onPause has already nulled the client.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Tab the cursor sits on. It is the start of the next slide animation and the tab that
     * updateMarkers redraws.
     */
    private int currentIndex;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch slides the cursor from currentIndex * tabWidth to its own slot, records the
        // new index and redraws. Tabs 1 to 5 draw cached lists and never refetch.
        if(checkedId == R.id.tab_first) {
            // Status 0 lets the info window's details link open the details screen.
            currentStatu = 0;
            Animation animation = new TranslateAnimation(
                    currentIndex * tabWidth, tabWidth * 0, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 0;
            // It sends a new request, and updateMarkers replaces the markers shown.
            updateTotal();
        }else if(checkedId == R.id.tab_second) {
            currentStatu = 0;
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 1, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 1;
            // The map must be cleared first, because the update methods other than updateCL add
            // markers without clearing.
            aMap.clear();
            updateJD();

        }else if(checkedId == R.id.tab_third) {
            currentStatu = 0;
            aMap.clear();
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 2, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 2;
            updateZS();

        }else if(checkedId == R.id.tab_fourth) {
            currentStatu = 0;
            aMap.clear();
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 3, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 3;
            updateMS();

        }else if(checkedId == R.id.tab_fifth) {
            currentStatu = 0;
            aMap.clear();
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 4, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 4;
            updateGW();

        }else if(checkedId == R.id.tab_sixth) {
            currentStatu = 0;
            aMap.clear();
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 5, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 5;
            updateYL();

        }else if(checkedId == R.id.tab_seventh) {
            // Status 1 makes the details link show a toast, because the entries built from search
            // results carry no id.
            currentStatu = 1;
            aMap.clear();
            Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * 6, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_cursor.startAnimation(animation);
            currentIndex = 6;
            // Uses searchCenter, which updateMarkers sets before this tab can be enabled.
            doSearchQuery();
        }
    }

    /**
     * 0 for hotspot tabs and 1 for the POI search tab; read when the details link is tapped.
     */
    private int currentStatu;

    /**
     * Draws the POI search results. It clears the map, adds the position marker with a null object
     * so getInfoContents gives it no custom window, adds one marker per result, then recentres at
     * zoom 14.
     */
    private void updateCL() {
        // This options object is reused: after the position marker, each loop pass overwrites its
        // title, position and icon.
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.clear();
        aMap.addMarker(options).setObject(null);

        for (Around around : GCaround) {
                // getLag is read as latitude and getLng as longitude; a non-numeric string makes
                // parseDouble throw NumberFormatException.
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter1));
            currentMarker = aMap.addMarker(options);
            // The attached Around is what getInfoContents and render display for this marker.
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }

    /**
     * Draws the same way as updateCL but from YLaround and without clearing, so the caller clears
     * first. positionLatLng must already be set.
     */
    private void updateYL() {
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.addMarker(options).setObject(null);

        for (Around around : YLaround) {
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter2));
            currentMarker = aMap.addMarker(options);
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }
    /**
     * Draws GWaround, which also holds hotspots of unmatched types, all with the third icon; the
     * caller clears first.
     */
    private void updateGW() {
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.addMarker(options).setObject(null);

        for (Around around : GWaround) {
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter3));
            currentMarker = aMap.addMarker(options);
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }
    /**
     * Draws MSaround with the fourth icon; the caller clears first.
     */
    private void updateMS() {
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.addMarker(options).setObject(null);

        for (Around around : MSaround) {
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter4));
            currentMarker = aMap.addMarker(options);
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }
    /**
     * Draws ZSaround with the fifth icon; the caller clears first.
     */
    private void updateZS() {
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.addMarker(options).setObject(null);

        for (Around around : ZSaround) {
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter5));
            currentMarker = aMap.addMarker(options);
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }
    /**
     * Draws JDaround, which holds both JD and JQ hotspots, with the sixth icon; the caller clears
     * first.
     */
    private void updateJD() {
        MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        aMap.addMarker(options).setObject(null);

        for (Around around : JDaround) {
                latLng = new LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
            options.title(around.getName()).position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter6));
            currentMarker = aMap.addMarker(options);
            currentMarker.setObject(around);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
    }

    /**
     * Requests up to 100 hotspots around the last fix, and only after the first fix. The reply
     * comes back in onSuccess under action id 1001.
     */
    private void updateTotal() {
        if(positionOK) {
            HttpRequestor.getInstance()
                    .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                    .addParam("lon", "" + longitude)
                    .addParam("lat", "" + latitude)
                    .addParam("appId", "129")
                    .addParam("areaId", "81")
                    .addParam("num", "100")
                    .setListener(this)
                    .get(1001);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Fills the info window for a marker that carries an Around. It is called only from
     * getInfoContents after the null-object check, so around is never null here.
     */
    public void render(Marker marker, View view) {

        TextView tv_marker_title = (TextView) view.findViewById(R.id.tv_marker_title);
        String title = marker.getTitle();
        tv_marker_title.setText(title);

        final Around around = (Around) marker.getObject();
        String addr = around.getAddress();
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_position.setText(addr);
        // Converts straight-line metres to kilometres and shows the first three characters: 1234.5
        // m gives 1.2345, shown as 1.2.
        Float distance = AMapUtils.calculateLineDistance(positionLatLng, marker.getPosition()) / 1000;
        String distanceKM = distance.toString().substring(0,3);
        TextView tv_dis = (TextView) view.findViewById(R.id.tv_marker_distance);
        tv_dis.setText(distanceKM);
        TextView detailTV = (TextView) view.findViewById(R.id.see_detail_tv);
        detailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so it follows the tab that is active when the link is tapped.
                if (currentStatu == 0) {
                    Intent detailIntent =
                            new Intent(PerimeterActivity.this,
                                    EntertainmentAndShoppingDetailsActivity.class);
                    detailIntent.putExtra("id", around.getId());
                    startActivity(detailIntent);

                } else {
                    Toast.makeText(PerimeterActivity.this, "暂无详情", Toast.LENGTH_LONG).show();
                }
            }
        });
        view.findViewById(R.id.to_here_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing is handed to the map app with that package only if it is installed;
                // otherwise a short toast says so.
                if (isInstallByread("com.autonavi.minimap")) {
                    // The URI uses the last fix as the start and the Around coordinates as the
                    // destination; the address is URI-encoded so spaces and non-ASCII text
                    // survive.
                    Intent intent = new Intent(
                            "android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=softname&" +
                            "slat="+latitude+"&slon="+longitude+
                            "&dlat="+ around.getLag()+"&dlon="+ around.getLng()
                            +"&dname="+ Uri.encode(around.getAddress()) + "&dev=0&m=0&t=4"));
                    // Pinning the package stops other apps from handling the intent.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    UIHelper.showToastShort(PerimeterActivity.this,"没有安装高德地图客户端");
                }
            }
        });
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The "当前位置" marker carries no Around: the map's own window shows its title.
        if (marker.getObject() == null) {
            return null;
        }
        // A fresh view is inflated for each call, without a parent, and render fills it.
        View view = LayoutInflater.from(this).inflate(R.layout.window_map_marker, null);
        render(marker, view);
        return view;
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        // Only action 1001 from updateTotal is handled; other ids are ignored.
        switch (actionId) {
            case 1001:
                ParseUtil<Around> parseUtil = new ParseUtil<>();
                // Two checks must pass: the top-level result must equal success, and data.message
                // must equal the success text. If either fails, the map stays unchanged and no
                // toast appears.
                if (parseUtil.getString("result", response).equals("success")) {
                    String data = parseUtil.getString("data", response);
                    String message = parseUtil.getString("message", data);
                    if (message.equals("成功!")) {
                        String ahotList = parseUtil.getString("ahotList", data);
                        Parser<Around> parser = new Parser<>();
                        // Replaces the previous list entirely.
                        arounds = parser.parseListFromJson(ahotList, Around.class);
                        // Centres on the fix that triggered this request.
                        positionLatLng = new com.amap.api.maps.model.LatLng(latitude, longitude);
                        updateMarkers(positionLatLng);
                    }
                }
                break;
        }
    }
    /**
     * Rebuilds the display from arounds. It clears the map and five category lists (GCaround is
     * untouched), adds one marker per located hotspot, records searchCenter, adds the position
     * marker and recentres.
     */
    public void updateMarkers(com.amap.api.maps.model.LatLng positionLatLng) {
        // A reload replaces the markers and the category lists.
        synchronized (this) {
            aMap.clear();
            JDaround.clear();
            MSaround.clear();
            YLaround.clear();
            ZSaround.clear();
            GWaround.clear();
            Resources resources = getResources();
            float density = resources.getDisplayMetrics().density;
            // 根据类型分组并设置不同的图标
            for (Around around : arounds) {
                // Hotspots lacking either coordinate are skipped and go into no list.
                if (around.getLag() == null || around.getLng() == null) {
                    continue;
                }
                    latLng = new com.amap.api.maps.model.LatLng(Double.parseDouble(around.getLag()), Double.parseDouble(around.getLng()));
                    // The type code picks both the list and the icon. JD and JQ share one list,
                    // and unmatched codes land in GWaround but keep the first icon.
                    if (around.getType().equals("JD") || around.getType().equals("JQ")) {
                    JDaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter6));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                    } else if (around.getType().equals("MS")){
                    MSaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter4));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                    } else if (around.getType().equals("YL")) {
                    YLaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter2));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                    } else if (around.getType().equals("ZS")) {
                    ZSaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter5));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                    } else if (around.getType().equals("GW")) {
                    GWaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter3));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                    } else {
                    GWaround.add(around);
                    this.options.title(around.getName()).position(latLng);
                    this.options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.tools_perimeter1));
                    currentMarker = aMap.addMarker(this.options);
                    currentMarker.setObject(around);
                }
            }
            double lat = positionLatLng.latitude;
            double lng = positionLatLng.longitude;
            // Stored as the centre of the POI search tab's bound.
            searchCenter = new LatLonPoint(lat, lng);

            MarkerOptions options = new MarkerOptions().title("当前位置").position(positionLatLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
            // A null object marks the position marker, for which getInfoContents returns null.
            aMap.addMarker(options).setObject(null);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(positionLatLng));
            // Enables the remaining tabs now that the category lists and searchCenter are filled,
            // and shows the picked tab again.
            checkTab(currentIndex, true);
            // Tab 0 already shows every marker. Any other tab is replayed: the map is cleared and
            // only that tab's list is drawn, or, on the last tab, the POI search runs again.
            if (currentIndex != 0) {
                onCheckedChanged(topRG, topRG.getCheckedRadioButtonId());
            }
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Every request error shows one generic long toast, and the map keeps whatever it showed.
        UIHelper.showToastLong(this, "出错啦~~");
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        if (null == mlocationClient) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);// 设置单次定位
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored after deactivate has nulled the listener, and failed ones (error code
        // not 0). Every accepted fix sends a fresh hotspot request.
        if (onLocationChangedListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            positionOK = true;
            // Passes the fix to the map so its location layer moves before the hotspot request
            // goes out.
            onLocationChangedListener.onLocationChanged(aMapLocation);
            updateTotal();
        }
    }

    /**
     * Reports whether a package is installed: getPackageInfo throws NameNotFoundException when it
     * is not.
     */
    private boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        query = new PoiSearch.Query("公厕", "", "杭州");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(60);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // A new search object is made for each query, and its results come back to onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以searchCenter为圆心，半径8000米的范围
        poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 8000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
    }
    private PoiSearch poiSearch;
    /**
     * Kept so that onPoiSearched can drop results belonging to any earlier query.
     */
    PoiSearch.Query query;
    LatLonPoint searchCenter;
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // rCode 0 means success; 27 and 32 get their own toasts, and any other code gets a generic
        // toast that includes the code.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitems数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // The map is cleared only when results exist; an empty result keeps the
                        // current markers and shows a toast.
                        aMap.clear();
                        List<Around> list_result = new ArrayList<>();
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            Around hotspot = new Around();
                            hotspot.setAddress(poiItem.getSnippet());
                            // Coordinates are stored as strings so updateCL can parse them like
                            // server hotspots; these entries get no id.
                            hotspot.setLag("" + poiItem.getLatLonPoint().getLatitude());
                            hotspot.setLng("" + poiItem.getLatLonPoint().getLongitude());
                            hotspot.setName(poiItem.getTitle());
                            hotspot.setDistance("0");
                            hotspot.setType("GGCS");
                            list_result.add(hotspot);
                            // Set on every pass to the same last fix, so updateCL centres there.
                            positionLatLng = new com.amap.api.maps.model.LatLng(latitude, longitude);
                        }
                        GCaround.clear();
                        GCaround.addAll(list_result);
                        updateCL();
                    } else {
                        UIHelper.showToastShort(this, "暂无结果！");
                    }
                }
            } else {
                UIHelper.showToastShort(this, "暂无结果！");
            }
        } else if (rCode == 27) {
            UIHelper.showToastShort(this, "网络错误:" + rCode);
        } else if (rCode == 32) {
            UIHelper.showToastShort(this, "map_key错误:" + rCode);
        } else {
            UIHelper.showToastShort(this, "其他错误：" + rCode);
        }
    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

}
