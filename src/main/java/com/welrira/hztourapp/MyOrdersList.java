/*
 * Hosts the member's order screen. Three radio buttons swap a freshly created order fragment into
 * the fg_content container, and layout onClick handlers forward button taps to the fragment they
 * belong to. resetData fetches a login token first when none is stored (request 1001) and saves
 * it, then queries the first page of ten orders (request 1002); that parsed list goes into a
 * MyOrderAdapter. Each fragment field is assigned only when its tab is shown, and the forwarding
 * handlers read those fields, so each handler depends on its tab having been opened at least once.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.MyOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.welrira.hztourapp.fragments.HotelOrderListFragment;
import com.welrira.hztourapp.fragments.ShowScenicOrderFragment;
import com.welrira.hztourapp.fragments.ShowSurroundOrderFragment;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class MyOrdersList extends BaseActivity implements RequestorListener,AdapterView.OnItemClickListener,View.OnClickListener{
    XListView listView;
    MyOrderAdapter adapter;
    String token,uid;
    private Fragment  fragment;
    private RadioGroup grop;
    private RadioButton   gp_food;
    private RadioButton   gp_famousfood;
    private RadioButton   gp_foodstree;
    /**
     * Each field holds the latest instance created by its show method. It stays null until that
     * tab has been displayed and gets a new object each time the tab is chosen again.
     */
    ShowSurroundOrderFragment showsurrord;
    ShowScenicOrderFragment scenic;
    HotelOrderListFragment hotel;
    @Override
    public void initViews(Bundle savedInstanceState) {
      fragment=getSupportFragmentManager().findFragmentById(R.id.fl_content);
        grop=(RadioGroup) findViewById(R.id.group);
       gp_food=(RadioButton)findViewById(R.id.rd1);
        gp_famousfood=(RadioButton)findViewById(R.id.rd2);
        gp_foodstree=(RadioButton)findViewById(R.id.rd3);
        adapter=new MyOrderAdapter(this);

    // The surrounding-order fragment is shown on entry, so showsurrord is set before any of its
    // forwarding handlers can run.
    showSurroudorder();







    }


    @Override
    public String getTitleText() {
        return "我的订单";
    }


    @Override
    public int getContextViewId() {
        return R.layout.layout_lismyorder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every check change builds a new fragment, so going back to a tab creates a fresh
        // instance rather than restoring the earlier one.
        grop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rd1:
                        showSurroudorder();
                        break;
                    case R.id.rd2:
                        showScenicorder();
                        break;
                    case R.id.rd3:
                        showHostelorder();
                        break;

                }
            }
        });
    }
    /**
     * replace removes whatever fragment sits in fg_content, so only one order list is attached at
     * a time. commit is scheduled asynchronously, so the new fragment is not yet attached when
     * this method returns.
     */
    public void showSurroudorder(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();//对于fragment的管理要用到FragmentManager
        showsurrord = new ShowSurroundOrderFragment();

        ft.replace(R.id.fg_content,showsurrord);//对于每一个fragment的事务，都是通过FragmentTransaction进行的
        ft.commit();
    }
    /**
     * The scenic-spot orders use the same pattern; the scenic field it sets is read by getClickt2,
     * getClicktspotqx and getClicktspotrefund.
     */
    public void  showScenicorder(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();//对于fragment的管理要用到FragmentManager
         scenic = new ShowScenicOrderFragment();

        ft.replace(R.id.fg_content,scenic);//对于每一个fragment的事务，都是通过FragmentTransaction进行的
        ft.commit();
    }
    /**
     * The hotel orders use the same pattern; the hotel field it sets is read by onClick, getClick
     * and getClickt.
     */
    public void showHostelorder(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();//对于fragment的管理要用到FragmentManager
         hotel = new HotelOrderListFragment();

        ft.replace(R.id.fg_content, hotel);//对于每一个fragment的事务，都是通过FragmentTransaction进行的
        ft.commit();
    }

    @Override
    public void resetData() {

            // Both values become strings through +"", so missing keys give the "" defaults, and an
            // empty token sends the token request below instead of the order query.
            token=SharedPreferenceUtils.getParam(this,"token","")+"";
            uid=SharedPreferenceUtils.getParam(this,"Id","")+"";
            if (token.equals("")){
            // Without a stored token the app first calls initApp as 1001. onSuccess then saves the
            // returned loginToken and starts the order query itself.
            HttpRequestor.getInstance()
                    .setUrl("http://api.example/fruits-service/app/initApp?appId=null&appSecret=YOUR_APP_SECRET")
                    .setListener(this)
                    .get(1001);
        }else{
            // The token and member id are URL path segments, and this query always asks for page 1
            // with 10 items.
            HttpRequestor.getInstance().setUrl("http://api.example/fruits-service/hzlw/user/queryOrder/"+token+"/"+uid+"?page=1&pageSize=10")
                    .setListener(this)
                    .get(1002);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void getCacheData(String cacheKey, String result) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {

        ParseUtil parseUtil;
        switch (actionId) {
            case 1001:
                parseUtil = new ParseUtil();
                String data = parseUtil.getString("data", json);
                // loginToken is read from inside the reply's data object and saved under "token",
                // so later resetData calls skip the token step.
                String tok=parseUtil.getString("loginToken",data);
                SharedPreferenceUtils.setParam(this,"token",tok);
                HttpRequestor.getInstance().setUrl("http://api.example/fruits-service/hzlw/user/queryOrder/"+tok+"/"+uid+"?page=1&pageSize=10")
                        .setListener(this)
                        .get(1002);
                break;
            case 1002:
                // The reply's data field is parsed as a JSON list of OrderMesg, and the result
                // replaces the adapter's contents.
                String gsondata = new ParseUtil(json)
                        .getString("data");
                Parser<OrderMesg> orderParser = new Parser<>();
                List<OrderMesg> orders = orderParser.parseListFromJson(gsondata, OrderMesg.class);
                       adapter.resetData(orders);
                break;
        }

    }

    /**
     * Errors from either request are ignored, with no retry and no message.
     */
    @Override
    public void onError(String throwable, String url, int actionId) {

    }

    /**
     * Called from the layout for the pay button of the surrounding-order fragment. The tap is
     * passed on only while that fragment is visible: after switching to the hotel tab, isVisible
     * is false and the tap is dropped.
     */
    public void getClickts(View  v) {//添加Fragment的按钮注册
        switch (v.getId()){
            case R.id.paymoney2:
                if (showsurrord.isVisible()){
                    showsurrord.setONClickt(v);

                }
                break;
        }

    }
    /**
     * Forwards the surrounding-order fragment's cancel button (btn_qxdd) the same way.
     */
    public void getQXOrderClick(View  v) {//添加Fragment的按钮注册
        switch (v.getId()){
            case R.id.btn_qxdd:
                if (showsurrord.isVisible()){
                    showsurrord.setONClickt(v);

                }
                break;
        }

    }
    /**
     * Forwards the surrounding-order fragment's refund button the same way.
     */
    public void getTKOrderClick(View  v) {//添加Fragment的按钮注册
        switch (v.getId()){
            case R.id.requestMoney:
                if (showsurrord.isVisible()){
                    showsurrord.setONClickt(v);

                }
                break;
        }

    }

    /**
     * Hotel cancel taps reach this listener only when a view's click listener is this activity,
     * and hotel must already be set by opening the hotel tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_qxdd:
                if (hotel.isVisible()){
                    hotel.onClick(v);

                }
                break;
        }
    }
    /**
     * Forwards qxord to the hotel fragment while it is visible, in the same way as getClickt.
     */
    public void getClick(View v){
        switch (v.getId()){
            case R.id.qxord:
                if (hotel.isVisible()){
                    hotel.onClick(v);

                }
                break;
        }

    }
    public void getClickt(View v){
        switch (v.getId()){
            case R.id.qxord:
                if (hotel.isVisible()){
                   hotel.onClick(v);

                }
                break;
        }

    }
    /**
     * Passes paymoney taps to the scenic fragment only while it is visible; scenic is null until
     * showScenicorder has run.
     */
    public void getClickt2(View v){
        switch (v.getId()){
            case R.id.paymoney://景点支付按钮
                if (scenic.isVisible()){
                   scenic.onClick(v);
                }
                break;
        }

    }
    /**
     * Forwards the scenic fragment's cancel button the same way.
     */
    public void getClicktspotqx(View v){
        switch (v.getId()){
            case R.id.btn_qxdd://景点取消订单按钮
                if (scenic.isVisible()){
                    scenic.onClick(v);

                }
                break;
        }

    }
    /**
     * Forwards the scenic fragment's refund button the same way.
     */
    public void getClicktspotrefund(View v){
        switch (v.getId()){
            case R.id.refundmoney://景点退款按钮
                if (scenic.isVisible()){
                    scenic.onClick(v);

                }
                break;
        }

    }

}
