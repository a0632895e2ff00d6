/*
 * Shows one hotspot's title, picture and intro text. onCreate reads id and title from the intent's
 * "Bundle" extra before calling super.onCreate, so title is already set if getTitleText is called
 * during it. The loading dialog is created after that call. resetData shows the dialog and sends
 * hotspot!view with hotId under action 1001, and both onSuccess and onError dismiss it.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class FoodDetailActivity extends BaseActivity implements RequestorListener {
    private String title;

    private String id;
    private TextView contentTV;
    private TextView titleTV;//title
    private ImageView imgIV;
    private ImageUtils imageUtils;
    LoadingDialog loaddialog;

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_fooddetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        id = bundle.getString("id");
        title = bundle.getString("title");
        super.onCreate(savedInstanceState);
        loaddialog = new LoadingDialog(this);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        imageUtils = new ImageUtils(R.mipmap.img_default);
        contentTV = (TextView) findViewById(R.id.tv_content);
        imgIV = (ImageView) findViewById(R.id.img);
        titleTV = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void resetData() {
        super.resetData();
        loaddialog.show();
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!view"))
                .addParam("hotId", id)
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
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:
                loaddialog.dismiss();
                ParseUtil parseUtil = new ParseUtil();
                // Only the "hotspot" object's name, intro and pic are used. The message and
                // imgList reads are discarded.
                String data = parseUtil.getString("data", response);
                parseUtil.getString("message", data);
                parseUtil.getString("imgList", data);
                String hostpot = parseUtil.getString("hotspot", data);
                String name = parseUtil.getString("name", hostpot);
                String content = parseUtil.getString("intro", hostpot);
                String pic = parseUtil.getString("pic", hostpot);
                // pic is joined to the image host. A null pic is appended as the text "null".
                imageUtils.displayImage(BaseConfig.getImgHost() + pic, imgIV);
                // The intro is parsed as HTML, so its markup is rendered in the content view.
                contentTV.setText(Html.fromHtml(content));
                titleTV.setText(name);
                break;
        }

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // This runs for any failed request. It shows the network toast, then closes the dialog
        // opened in resetData.
        UIHelper.showToastShort(this, "网络异常");
        loaddialog.dismiss();
    }
}
