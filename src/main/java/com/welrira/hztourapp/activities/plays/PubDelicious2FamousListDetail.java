/*
 * Shows one hotspot's details (name, score, address, phone, hours, traffic guide, content, intro
 * and picture) fetched by its id, and lets the user save it as a favourite or start a route to it
 * in an external map app. onCreate reads id, title and statu from the "Bundle" extra before super
 * runs; initViews shows rows according to statu and reads the saved user id; resetData shows a
 * loading dialog and requests the hotspot as action 1001. onSuccess fills the views for 1001 and
 * reports the favourite result for 1002. The coordinates and address stored by the 1001 branch are
 * what the route button uses later.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.EntertainmentArea;
import com.welrira.hztourapp.beans.EntertainmentTag;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTabActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.filtrate.FiltrateLayout;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PubDelicious2FamousListDetail extends BaseTabActivity
        implements RequestorListener, View.OnClickListener {
    private FiltrateLayout filtrateLayout;
    private List<String> entertainmentAreas;
    private List<String> entertainmenTags;
    private EntertainmentArea area;
    private EntertainmentTag tag;
    private Map<String, Integer> map = new HashMap<>();
    private String title;
    ImageView img_collect;
    TextView addres;
    RelativeLayout gotohere;
    /**
     * Start empty and are filled from the 1001 reply; tapping the route button before that reply
     * sends empty values.
     */
    String lag = "", log = "", address = "";
    private RelativeLayout rl, rel_phone, rl1, rl2, rl3, rl4, rl5;
    /**
     * UseID is the stored user id as text; empty means not logged in.
     */
    String id, statu, UseID;
    ImageView back_im, img_tv, img_cont;
    TextView phone2, openTime, tranc_line, num_prece, num_name, specile_content, intruduce_contents;
    private ImageUtils imageUtils;
    LoadingDialog loaddialog;

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_delicious_food;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so they're set before the base creation steps; initViews
        // reads statu and getTitleText returns title.
        id = getIntent().getBundleExtra("Bundle").getString("id");
        title = getIntent().getBundleExtra("Bundle").getString("title");
        statu = getIntent().getBundleExtra("Bundle").getString("statu");
        super.onCreate(savedInstanceState);
        loaddialog = new LoadingDialog(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        back_im = (ImageView) findViewById(R.id.back_im);
        img_tv = (ImageView) findViewById(R.id.img_tv);
        img_collect = (ImageView) findViewById(R.id.Collection);
        img_collect.setOnClickListener(this);
        addres = (TextView) findViewById(R.id.addres);
        gotohere = (RelativeLayout) findViewById(R.id.gohere);
        gotohere.setOnClickListener(this);
        phone2 = (TextView) findViewById(R.id.phone2);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rel_phone = (RelativeLayout) findViewById(R.id.rel_phone);
        // statu "1" shows only the phone row; any other value shows all seven rows; a null statu
        // throws here.
        if (statu.equals("1")) {
            rel_phone.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.VISIBLE);
            rl3.setVisibility(View.VISIBLE);
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.VISIBLE);
            rl4.setVisibility(View.VISIBLE);
            rl5.setVisibility(View.VISIBLE);
            rel_phone.setVisibility(View.VISIBLE);
        }
        openTime = (TextView) findViewById(R.id.Time);
        tranc_line = (TextView) findViewById(R.id.tranc_line);
        specile_content = (TextView) findViewById(R.id.specile_content);
        intruduce_contents = (TextView) findViewById(R.id.intruduce_contents);
        num_prece = (TextView) findViewById(R.id.num_prece);
        num_name = (TextView) findViewById(R.id.num_name);

        back_im.setOnClickListener(this);
        // Concatenating with "" turns getParam's result into a String; the default "" stays empty,
        // which onClick treats as not logged in.
        UseID = SharedPreferenceUtils.getParam(this, "Id", "") + "";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void resetData() {
        super.resetData();
        // The dialog is dismissed in onSuccess for both action ids, and in onError.
        loaddialog.show();
        // hotId carries the id from the intent; action 1001 routes the reply to the detail branch.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!view"))
                .addParam("hotId", id + "")
                .setListener(this)
                .get(1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001:
                loaddialog.dismiss();
                new Parser<>();
                String content, pic, name, openTimes, avg_score, intro, trafficGuide, linkTel;
                // Each getString call takes the JSON text to search as its second argument,
                // walking from data to message and from data to hotspot.
                ParseUtil parseUtil = new ParseUtil();
                String data = parseUtil.getString("data", response);
                String mesg = parseUtil.getString("message", data);
                // Views are filled only when message equals "成功"; otherwise the dialog still
                // closes and the views keep their layout defaults.
                if (mesg.equals("成功")) {
                    String hotspot = parseUtil.getString("hotspot", data);
                    address = parseUtil.getString("address", hotspot);
                    linkTel = parseUtil.getString("linkTel", hotspot);
                    openTimes = parseUtil.getString("openTime", hotspot);
                    avg_score = parseUtil.getString("avg_score", hotspot);
                    trafficGuide = parseUtil.getString("trafficGuide", hotspot);
                    content = parseUtil.getString("content", hotspot);
                    parseUtil.getString("car_park", hotspot);
                    intro = parseUtil.getString("intro", hotspot);
                    pic = parseUtil.getString("pic", hotspot);
                    name = parseUtil.getString("name", hotspot);
                    // lagoff and lngoff go into fields so the route intent in onClick can use them
                    // as destination latitude and longitude.
                    lag = parseUtil.getString("lagoff", hotspot);
                    log = parseUtil.getString("lngoff", hotspot);
                    num_name.setText(name);
                    // The score is rendered as HTML with a white label and a yellow value; for
                    // example an avg_score of 4.5 shows the label followed by 4.5 in #fee502.
                    String mes_cont = "<font color='#ffffff'>" + "评分：" + "</font><font color='#fee502'>" + avg_score + "</font>";
                    num_prece.setText(Html.fromHtml(mes_cont));
                    addres.setText(address);
                    // Phone and traffic guide replace the layout's default text only when
                    // non-empty; the traffic guide is parsed as HTML.
                    if (linkTel != null && !linkTel.equals("")) {
                        phone2.setText(linkTel);
                    }
                    if (trafficGuide != null && !trafficGuide.equals("")) {
                        tranc_line.setText(Html.fromHtml(trafficGuide));
                    }
                    specile_content.setText(Html.fromHtml(content));
                    intruduce_contents.setText(intro);
                    imageUtils = new ImageUtils(R.mipmap.img_default);
                    // pic is a path joined to the image host, with img_default given to ImageUtils
                    // as the default image.
                    imageUtils.displayImage(BaseConfig.getImgHost() + pic, img_tv);
                    // A missing or empty open time falls back to a fixed notice.
                    if (openTimes != null && !openTimes.equals("")) {
                        openTime.setText(openTimes);
                    } else {
                        openTime.setText("暂无具体开放时间");
                    }
                }
                break;
            // Favourite reply: result "1" switches the heart icon on and shows the server message;
            // any other result shows the message with a hint to look in the personal centre's
            // favourites list.
            case 1002:
                loaddialog.dismiss();
                ParseUtil favParse = new ParseUtil();
                String datas = favParse.getString("data", response);
                String result = favParse.getString("result", datas);
                String mes = favParse.getString("message", datas);
                if (result.equals("1")) {
                    img_collect.setImageResource(R.mipmap.heart_on);
                    UIHelper.showToastShort(this, mes);
                } else {
                    UIHelper.showToastShort(this, mes + "请到个人中心查看收藏列表");

                }
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Shared by both requests, so a failed favourite save also ends with this network error
        // toast and a closed dialog.
        UIHelper.showToastShort(this, "网络异常");
        loaddialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                finish();
                break;
            case R.id.Collection:
                // An empty user id means no login, so only a toast is shown and no request is
                // sent.
                if (UseID.equals("") || UseID == null) {
                    UIHelper.showToastLong(this, "亲，您还没登陆！去登陆吧。");
                } else {
                    loaddialog.show();
                    // Sends the user id, the hotspot id as targetId and favType 1; action 1002
                    // routes the reply to the favourite branch.
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newSaveFav"))
                            .addParam("Id", UseID)
                            .addParam("targetId", id + "")
                            .addParam("favType", "1")
                            .setListener(this)
                            .get(1002);
                }

                break;

            case R.id.gohere:
                // The intent is restricted to one package by setPackage, so it is only sent when
                // that package is installed; otherwise startActivity would find no activity to
                // handle it.
                if (isInstallByread("com.autonavi.minimap")) {
                    // Destination latitude, longitude and name come from lag, log and address as
                    // stored by the 1001 reply.
                    Intent intent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("androidamap://route?sourceApplication=softname&dlat=" + lag + "&dlon=" + log + "&dname=" + address + "&dev=0&m=0&t=2"));
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    UIHelper.showToastShort(this, "没有安装高德地图客户端");
                }
                break;
        }
    }

    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for an unknown package, which
        // becomes false.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
