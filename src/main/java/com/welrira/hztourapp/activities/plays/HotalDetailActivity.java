/*
 * Shows one hotel's details for the id and minimum cost passed in the launching intent. resetData
 * posts the hotel id and shows a loading dialog. onSuccess fills the text views and the picture
 * carousel. It also builds a list of rate plans flattened from every room type, showing at most
 * three until the 查看更多房型 link is tapped. While there is more than one picture, the carousel's page
 * counter is updated through a Handler message. onClick either opens a route in the Amap app using
 * the coordinates and address saved from the reply, or starts booking a tapped rate plan, sending
 * users without a stored Id to login first.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.adapters.HotelDetailItemViewAdapter;
import com.welrira.hztourapp.adapters.PbStringFacilityViewPager;
import com.welrira.hztourapp.beans.Hotspot;
import com.welrira.hztourapp.beans.RatePlansDetail;
import com.welrira.hztourapp.beans.RoomMesg;
import com.welrira.hztourapp.utils.WrapListView;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 酒店详情
 */
public class HotalDetailActivity extends BaseActivity implements RequestorListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Hotel id from the id extra; it is sent as hotelId and passed on to the booking screen.
     */
    String hotelid;
    /**
     * Cost from the cost extra; onSuccess compares it with "0" to decide whether rooms are listed,
     * so the extra must be present.
     */
    String minCost;
    TextView agepoints;
    TextView p_name;
    WrapListView pointlis;
    TextView address;
    TextView linephone;
    TextView hotel_intro;
    TextView strangest;
    TextView needknow;
    TextView Warn_mes;
    TextView page_size;
    RelativeLayout gohere;
    LoadingDialog dialog;
    TextView trickStatu;
    Button goto_buy;
    Button commit;
    HotelDetailItemViewAdapter adapter;
    ImageView img_thumbsrc;
    ImageView pic;
    ViewPager list_viewpage;
    private ImageUtils imageUtils;
    String uid = "";
    /**
     * Baidu coordinates and address saved by onSuccess for the route in onClick; they stay empty
     * until a reply arrives.
     */
    String lat = "";
    String lon = "";
    String addres="";
    /**
     * Picture URLs of the hotel, which back the carousel adapter.
     */
    List<String> imgurls = null;

    public List<RatePlansDetail> ratePlanp;
    /**
     * Set only when the hotel has more than one picture; onPageSelected updates the counter only
     * while it is true.
     */
    private boolean MULTIPLE_PIC = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hotelid = getIntent().getStringExtra("id");
        minCost=getIntent().getStringExtra("cost");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImageView backcircle = new ImageView(this);
        backcircle.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, backcircle);
        ImageView collection = new ImageView(this);
        collection.setImageResource(R.mipmap.heart);
        resetActionBarView(2, collection);
        setActionBarTransparent(true);
        // The heart icon takes slot 2 of the action bar but is hidden.
        collection.setVisibility(View.GONE);
        dialog = new LoadingDialog(this);
        list_viewpage = (ViewPager) findViewById(R.id.list_vp_lunbo);
        list_viewpage.setOnPageChangeListener(this);
        pic = (ImageView) findViewById(R.id.pic);
        pointlis = (WrapListView) findViewById(R.id.points);
        pointlis.setFocusable(false);
        agepoints = (TextView) findViewById(R.id.H_agepoints);
        p_name = (TextView) findViewById(R.id.p_name);
        address = (TextView) findViewById(R.id.H_address);
        linephone = (TextView) findViewById(R.id.H_linephone);
        hotel_intro = (TextView) findViewById(R.id.hotel_intro);
        strangest = (TextView) findViewById(R.id.H_strange);
        needknow = (TextView) findViewById(R.id.needknow);
        Warn_mes = (TextView) findViewById(R.id.Warn_mes);
        page_size = (TextView) findViewById(R.id.page_size);
        gohere = (RelativeLayout) findViewById(R.id.gohere);
        gohere.setOnClickListener(this);
        Warn_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link text doubles as state. Only while it reads 查看更多房型, which is set when
                // more than three plans exist, does a tap swap the three-item list for the full
                // rateArrayList and hide the link.
                if(Warn_mes.getText().toString().equals("查看更多房型")){
                    adapter.resetData(rateArrayList);
                    pointlis.setAdapter(adapter);
                    Warn_mes.setVisibility(View.GONE);
                }

            }
        });



    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_hoteldetail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The list starts with an empty adapter that onSuccess later refills through resetData.
        adapter = new HotelDetailItemViewAdapter(this);
        pointlis.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        dialog.show();
        // Posted with request id 1001, which onSuccess matches; the loading dialog shown above is
        // cancelled at the start of that case, or in onError.
        HttpRequestor.getInstance().setUrl(
                "http://pub-web.example/web-new/api/v4/qunar_hotel!queryHotelDetail.action")
                .addParam("hotelId", hotelid).setListener(this)
                .post(1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    /**
     * Every rate plan of every room type from the last reply, flattened in room order; filled by
     * onSuccess and read by the show-more tap.
     */
    ArrayList<RatePlansDetail> rateArrayList;

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001:
                dialog.cancel();
                ParseUtil parseUtil = new ParseUtil();
                // Any result other than SUCCESS leaves the screen unfilled; the dialog has already
                // been cancelled above.
                if (parseUtil.getString("resultCode", response).equals("SUCCESS")) {
                    String qunahotel = parseUtil.getString("qunarHotel", response);
                    Parser<Hotspot> parser = new Parser<Hotspot>();
                    List<Hotspot> hotelspot = parser.parseListFromJson(qunahotel,
                            Hotspot.class);
                    // An empty qunarHotel list also stops here; otherwise only the first hotel is
                    // used.
                    if (hotelspot.size() == 0) {
                        break;
                    }
                    Log.e("test",hotelspot.toString());
                    lat=hotelspot.get(0).getBaiduLat();
                    lon=hotelspot.get(0).getBaiduLon();
                    // A missing star rate is treated as "0", so it maps to 无星级 below.
                    String starRate=hotelspot.get(0).getStarRate()==null?"0":hotelspot.get(0).getStarRate().toString();
                     String name=hotelspot.get(0).getName().toString();
                    addres=hotelspot.get(0).getAddress().toString();

                    // A null phone falls back to a placeholder text, and a null description to an
                    // empty string.
                    String linphoen=hotelspot.get(0).getPhone()==null?"暂无电话信息":hotelspot.get(0).getPhone().toString();
                    String intro=hotelspot.get(0).getIntroEditor().toString();
                    String stranges=hotelspot.get(0).getFacilities().toString();
                    String descript=hotelspot.get(0).getDescription()==null?"":hotelspot.get(0).getDescription();
                    String starVal = "";
                    // Maps the rating digit to a label, so "3" becomes 三星级; values other than 0 to
                    // 5 leave the label empty.
                    if (starRate != null && !starRate.equals("")) {
                        switch (starRate) {
                            case "0":
                                starVal = "无星级";
                                break;
                            case "1":
                                starVal = "一星级";
                                break;
                            case "2":
                                starVal = "二星级";
                                break;
                            case "3":
                                starVal = "三星级";
                                break;
                            case "4":
                                starVal = "四星级";
                                break;
                            case "5":
                                starVal = "五星级";
                                break;
                        }
                    }else {
                        starVal="无星级";
                    }
                    agepoints.setText(starVal);
                    p_name.setText(name);
                    address.setText("" + addres);
                    linephone.setText(linphoen);
                    hotel_intro.setText(intro);
                    strangest.setText(stranges);
                    needknow.setText(descript);
                    imgurls = hotelspot.get(0).getHotelImage();
                    // More than one picture turns the counter on, so four URLs show 1/4. With no
                    // pictures, the static pic image is shown and the counter is hidden; with
                    // exactly one, only the counter is hidden.
                    if (imgurls.size() > 1) {
                        MULTIPLE_PIC=true;
                        page_size.setText("1/" + imgurls.size());
                    } else if(imgurls.size()==0) {
                        pic.setVisibility(View.VISIBLE);
                        page_size.setVisibility(View.GONE);
                    }else {
                        page_size.setVisibility(View.GONE);
                    }
                    PbStringFacilityViewPager adapterPager = new PbStringFacilityViewPager(
                            imgurls, this);
                    list_viewpage.setAdapter(adapterPager);

                    Double.valueOf(hotelspot.get(0).getHotelPrice().toString());
                    // A cost of "0" means no rooms are offered, so the rate list is skipped.
                    if(minCost.equals("0")){
                        Warn_mes.setText("暂无房源信息");
                    }else {
                        List<RoomMesg> roomsM = hotelspot.get(0).getRoomsMap();
                        int roomSize = roomsM.size();
                        if (roomSize > 0) {
                            Warn_mes.setVisibility(View.GONE);
                            rateArrayList = new ArrayList<>();
                            for (int i = 0; i < roomSize; i++) {
                                // Each plan is tagged with its room's type id and area (empty when
                                // absent) so one flat list can be shown and booked; rooms with 2
                                // and 3 plans give 5 entries.
                                List<RatePlansDetail> ratePlanp = roomsM.get(i).getRatePlans();
                                String roomTypeID = roomsM.get(i).getRoomTypeId();
                                String area = roomsM.get(i).getArea() != null ? roomsM.get(i).getArea().toString() : "";
                                for (int j = 0; j < ratePlanp.size(); j++) {
                                    RatePlansDetail rate = ratePlanp.get(j);
                                    rate.setRoomTypeID(roomTypeID);
                                    rate.setArea(area);
                                    rateArrayList.add(rate);

                                }

                            }
                            ArrayList<RatePlansDetail> firstPlans = new ArrayList<>();
                            // With more than three plans, only the first three are shown and the
                            // link is offered; the 5 entries above give 3 rows plus 查看更多房型.
                            if (rateArrayList.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    Warn_mes.setVisibility(View.VISIBLE);
                                    Warn_mes.setText("查看更多房型");
                                    firstPlans.add(rateArrayList.get(i));
                                }
                                adapter.resetData(firstPlans);
                            } else {
                                adapter.resetData(rateArrayList);
                            }
                            pointlis.setAdapter(adapter);

                        } else {
                            Warn_mes.setVisibility(View.VISIBLE);
                            Warn_mes.setText("暂无房源信息");

                        }
                    }


                    // Sets the counter to 1/n from the adapter's count, the same as above when
                    // there are several pictures.
                    page_size.setText("1/"+list_viewpage.getAdapter().getCount());

                }
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Any failure only shows a toast and closes the loading dialog.
        UIHelper.showToastShort(this, "网络异常");
        dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goto_buy:

                // The view is a goto_buy button inside a list row; getPositionForView finds that
                // row so the matching rate plan can be read from the adapter.
                int position = pointlis.getPositionForView(view);
                RatePlansDetail rateP = (RatePlansDetail) pointlis
                        .getAdapter().getItem(position);
                if (rateP != null) {
                    uid = SharedPreferenceUtils.getParam(this, "Id", "")
                            + "";
                    // An empty stored Id means nobody is logged in, so the user goes to
                    // LoginActivity with statu set to hotelorder instead of booking.
                    if (uid == null || uid.equals("")) {
                        UIHelper.showToastShort(this, "请先登录");
                        Bundle bundler = new Bundle();
                        bundler.putString("statu", "hotelorder");
                        UIHelper.startActivity(this, LoginActivity.class,
                                "Bundler", bundler);
                    } else {

                        // The booking screen receives the whole rate plan plus the hotel id, the
                        // room type id and the hotel name as currently shown.
                        String RoomTypeID = rateP.getRoomTypeID().toString();
                        Bundle bundler = new Bundle();
                        bundler.putSerializable("bundler", rateP);
                        String h_name = p_name.getText().toString();
                        bundler.putString("hotelid", hotelid);
                        bundler.putString("RoomTypeID", RoomTypeID);
                        bundler.putString("h_name", h_name);
                        Intent ist = new Intent(this, HotelMakeOrderActivity.class);
                        ist.putExtras(bundler);
                        startActivity(ist);

                    }
                }
                break;
            case R.id.gohere:
                // The route URI carries the destination lat, lon and address from the last
                // successful reply.
                if (isInstallByread("com.autonavi.minimap")) {
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri
                                    .parse("androidamap://route?sourceApplication=softname&dlat=" + lat + "&dlon=" + lon + "&dname=" + addres + "&dev=0&m=0&t=2"));
                    // setPackage limits the intent to the Amap package, so no other app is offered
                    // the route URI.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    UIHelper.showToastShort(this, "没有安装高德地图客户端");
                }

                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Built along with the activity object, this Handler is bound to that thread's Looper and
     * turns message 16 into a counter update.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:

                    // arg1 holds the zero-based page, so page 2 of 5 shows 3/5.
                    page_size.setText((msg.arg1 + 1) + "/" + list_viewpage.getAdapter().getCount());


                    break;
            }
        }
    };

    @Override
    public void onPageSelected(int position) {
        // Each page change is forwarded as message 16 with the page position in arg1.
        if (MULTIPLE_PIC) {
            Message m = handler.obtainMessage();
            m.what = 16;
            m.arg1 = position;
            handler.sendMessage(m);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * True when the package manager knows the package.
     */
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
        // false.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
