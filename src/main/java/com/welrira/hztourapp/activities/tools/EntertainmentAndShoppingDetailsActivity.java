/*
 * Shows one hotspot's detail page: an image pager, the name, score, address, phone, opening time,
 * traffic guide and texts. It also has a favorite button and an address tap that opens route
 * navigation in an external map app. resetData sends hotspot!view with the "id" intent extra under
 * action 1001, and onSuccess fills the pager from imgList and, when the message is "成功", fills the
 * text views from the hotspot object. Tapping the heart sends member!newSaveFav under 1002 if a
 * user id is stored and opens login if not. Page changes go through one Handler to update an
 * "n/total" counter, and location results go through another that stores a coordinate string in
 * shared preferences.
 */
package com.welrira.hztourapp.activities.tools;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.adapters.PbFacilityViewPager;
import com.welrira.hztourapp.beans.EntertainmentDetail;
import com.welrira.hztourapp.beans.OneString;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTabActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 玩底层页面、购物底层页面
 */

public class EntertainmentAndShoppingDetailsActivity extends BaseTabActivity implements RequestorListener ,View.OnClickListener, ViewPager.OnPageChangeListener, AMapLocationListener {
    /**
     * id holds the hotspot id from the intent extra "id". resetData sends it as hotId, and the
     * favorite request sends it as targetId.
     */
    ImageView bg_pic;String id;private TextView half;private ViewPager viewPager; private ImageUtils imageUtils;
    ImageView img_tv;TextView addres; RelativeLayout r_points; TextView phone2;TextView openTime;
    TextView tranc_line;TextView specile_content; TextView intruduce_contents;ImageView Collection;
    TextView num_prece;TextView num_name;String cusid;ImageView back_im ;

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_enterdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        half = (TextView) findViewById(R.id.half);
        bg_pic = (ImageView) findViewById(R.id.pic);
        id=getIntent().getStringExtra("id");
        viewPager = (ViewPager) findViewById(R.id.list_vp_lunbo);// 定义相关点详情页面的轮播效果
        viewPager.setOnPageChangeListener(this);
        imageUtils = new ImageUtils(R.mipmap.img_default);
        back_im=(ImageView) findViewById(R.id.back_im);
        img_tv=(ImageView) findViewById(R.id.img_tv);
        addres=(TextView) findViewById(R.id.addres);
        r_points = (RelativeLayout) findViewById(R.id.r_points);
        r_points.setVisibility(View.GONE);
        phone2=(TextView) findViewById(R.id.phone2);
        openTime=(TextView) findViewById(R.id.Time);
        tranc_line=(TextView) findViewById(R.id.tranc_line);
        specile_content=(TextView) findViewById(R.id.specile_content);
        intruduce_contents=(TextView) findViewById(R.id.intruduce_contents);
        num_prece=(TextView) findViewById(R.id.num_prece);
        num_name=(TextView) findViewById(R.id.num_name);
        Collection=(ImageView) findViewById(R.id.Collection);
        Collection.setOnClickListener(this);
        back_im.setOnClickListener(this);
        addres.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void resetData() {
        super.resetData();
        /**
         * 获取玩的相关点详情信息，实现逻辑：先get请求地址，传递hotId和appId 和appCode；
         * 如果没有返回数据则显示默认图片地址；当数据大于1条时实现轮播效果；
         * 当一条数据时不实现滑动效果
         */
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!view"))
                .addParam("hotId", id)
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .setListener(this)
                .get(1001);
    }

    /**
     * Set from the hotspot reply and placed in the navigation URI as dname; it stays null until a
     * 1001 reply with message "成功" arrives.
     */
    private String address;
    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }
    /**
     * Set to true only when the reply has more than one image. onPageSelected checks it, so the
     * page counter changes only for multi-image pagers.
     */
    private boolean MULTIPLE_PIC = false; //玩里多图轮播
    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:
                // Built without a source string, so every getString call below passes in the JSON
                // it reads from.
                ParseUtil parseUtil = new ParseUtil();
                Parser parser = new Parser();
                String data = parseUtil.getString("data", response);
                String mesg = parseUtil.getString("message",data);
                parseUtil.getString("imgList",data);
                EntertainmentDetail details= (EntertainmentDetail) parser.parseObjectFromJson(data,EntertainmentDetail.class);
                List<OneString> imgurls= details.getImgList();
                // With no images the static picture is shown instead. With zero or one image the
                // counter is hidden. With 3 images the counter stays visible, and moving to the
                // second page shows "2/3".
                if(imgurls.size()==0){
                    bg_pic.setVisibility(View.VISIBLE);
                }
                if (imgurls.size() > 1) {
                    MULTIPLE_PIC = true;
                } else {
                    half.setVisibility(View.GONE);
                }
                PbFacilityViewPager adapterPager = new PbFacilityViewPager(imgurls,
                        this);
                viewPager.setAdapter(adapterPager);
                // The pager is set whatever the message says, but the text fields are filled only
                // when the message is "成功".
                if(mesg.equals("成功")){
                    String hostpot = parseUtil.getString("hotspot",data);
                    address = parseUtil.getString("address",hostpot);
                    String linkTel = parseUtil.getString("linkTel",hostpot);
                    String openTimes = parseUtil.getString("openTime",hostpot);
                    String avg_score = parseUtil.getString("avg_score",hostpot);
                    String trafficGuide = parseUtil.getString("trafficGuide",hostpot);
                    String content = parseUtil.getString("content",hostpot);
                    String intro = parseUtil.getString("intro",hostpot);
                    String name = parseUtil.getString("name",hostpot);
                    // lag and lng later become dlat and dlon in the navigation URI.
                    lagnum = parseUtil.getString("lag",hostpot);
                    lngnum = parseUtil.getString("lng",hostpot);
                    String time;String linkTels;String trafficGuides;
                        // Null or empty opening time, phone and traffic guide fall back to
                        // placeholder text. Content falls back to "", while name and intro are set
                        // exactly as received.
                        if(openTimes==null||openTimes.equals("")){
                            time="暂无具体开放时间";
                        }else{
                            time=openTimes;
                        }
                        if(linkTel==null||linkTel.equals("")){
                            linkTels="暂无手机号码信息";
                        }else{
                            linkTels=linkTel;
                        }
                        if(trafficGuide==null||trafficGuide.equals("")){
                            trafficGuides="暂无公交信息";
                        }else{
                            trafficGuides=trafficGuide;
                        }
                    num_name.setText(name);
                    // The label is styled white and the score yellow. A null avg_score is joined
                    // as the text "null".
                    String avg="<font color='White'>评分："+"</font>"+"<font color='Yellow'>"+avg_score+"</font>";
                    num_prece.setText(Html.fromHtml(avg));
                    addres.setText(address);
                    phone2.setText(linkTels);
                    openTime.setText(time);
                    // The traffic guide and content are parsed as HTML, so markup in the reply is
                    // rendered rather than shown.
                    tranc_line.setText(Html.fromHtml(trafficGuides));
                    specile_content.setText(Html.fromHtml(content == null ? "" : content));
                    intruduce_contents.setText(intro);
                }
                break;
            case 1002:
                ParseUtil parseUt = new ParseUtil();
               // The favorite reply keeps result and message inside "data". "1" swaps in the
               // heart_on icon and shows "收藏成功"; "-1" shows "已收藏". The server message is then
               // shown in either case, so two toasts appear.
               String datas = parseUt.getString("data",response);
                String results= parseUt.getString("result",datas);
                String message= parseUt.getString("message",datas);
                if("1".equals(results)){
                    Collection.setImageResource(R.mipmap.heart_on);
                    UIHelper.showToastShort(this,"收藏成功");
                }else if ("-1".equals(results)){
                    UIHelper.showToastShort(this,"已收藏");
                }
                UIHelper.showToastShort(this,message);
                break;
        }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_im:
                finish();
                break;
            case R.id.Collection:
                //收藏功能
                // The stored user id is read at each tap with an empty default, so an empty cusid
                // stands for a user who is not logged in, who is sent to login.
                cusid=""+SharedPreferenceUtils.getParam(this, "Id", "");
                if(cusid.equals("")){
                    UIHelper.showToastLong(this,"亲，请先登录");
                    Bundle bundler = new Bundle();
                    // LoginActivity receives this bundle under the key "Bundler", with "statu" set
                    // to "spotorder".
                    bundler.putString("statu", "spotorder");
                    UIHelper.startActivity(this, LoginActivity.class, "Bundler", bundler);
                }else{
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newSaveFav"))
                            .addParam("Id", cusid)
                            .addParam("favType","1")
                            .addParam("targetId",id)
                            .setListener(this)
                            .get(1002);
                }
                break;
            case R.id.addres:
                //从此点跳转到高德地图导航
                if(isInstallByread("com.autonavi.minimap")){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=softname&dlat="
                            + lagnum + "&dlon=" + lngnum + "&dname=" + address + "&dev=0&m=0&t=2"));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                }else{
                    UIHelper.showToastShort(this, "没有安装高德地图客户端");
                }

                break;
        }
    }
    /**
     * On what 16 it sets the counter to position + 1 over the adapter's count: arg1 1 with 4
     * images shows "2/4".
     */
    public Handler handler = new Handler() {//多图轮播handler
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 16) {
                (half).setText(msg.arg1 + 1 + "/"
                        + viewPager.getAdapter().getCount());
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (MULTIPLE_PIC) {
            // The message is queued on handler, which was created on the thread that built the
            // activity, so the counter is updated after this callback returns.
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.arg1 = position;
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /*----------------------------------地图定位------------------------------*/
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP= 2;
    private AMapLocationClient locationClient = null;  //声明AMapLocationClient类对象
    private AMapLocationClientOption locationOption = null; //声明AMapLocationClientOption对象
    /**
     * 异步获取定位结果
     * @param amapLocation 位置的经纬度、省市区和详细地址
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null locations are dropped. Each non-null location is passed to mHandler as
        // MSG_LOCATION_FINISH.
        if (amapLocation != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = amapLocation;
            msg.what =MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * A package counts as installed when the package manager knows it.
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
     * Returns true when a file or directory exists at /data/data/ followed by the package name. It
     * does not ask the package manager.
     */
    private boolean isBaiduInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
    /**
     * Overrides dispatchMessage rather than handleMessage, so every message, including any posted
     * Runnable, goes through this switch. On MSG_LOCATION_FINISH it stores the getLnglat string
     * under "lnglat".
     */
    Handler mHandler = new Handler(){
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_START:
                    UIHelper.showToastLong(getApplicationContext(),"正在定位。。。");
                    break;
                case MSG_LOCATION_FINISH:
                    AMapLocation loc = (AMapLocation)msg.obj;
                    String result = getLnglat(loc);
                    SharedPreferenceUtils.setParam(EntertainmentAndShoppingDetailsActivity.this,"lnglat",result);
                    break;
                case MSG_LOCATION_STOP:
                    Log.e("test","停止定位");
                    break;
            }
        };
    };

    private String lagnum;private String lngnum;

    /**
     * 获取经纬度字符串
     */
    public synchronized String  getLnglat(AMapLocation location){
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //errCode等于0代表定位成功，其他的为定位失败
        if(location.getErrorCode() == 0){
            sb.append(location.getLongitude());
            sb.append("-");
            sb.append(location.getLatitude());
            sb.append("-");
            sb.append("" + location.getAddress());
        }

        //解析定位结果，
        return sb.toString();
    }
    /*----------------------------------地图定位------------------------------*/


}
