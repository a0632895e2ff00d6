/*
 * Shows a food venue's detail page from the id and name in the launching intent. resetData sends a
 * GET request tagged 1001. onSuccess digs the HTML content and cover picture out of the JSON
 * reply, shows the content in the WebView through getHtmlData and loads the picture into the cover
 * view.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Scenic;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

/**
 * 特色餐饮
 */
public class FoodStrageActivity extends BaseActivity implements RequestorListener {
    private Scenic scenic;
    private ImageUtils imageUtils;

    private WebView webView;
    private ImageView coverImageView;
    private TextView scenic_detail_title_tv;
    private TextView scenic_detail_subtitle_tv;
    private TextView titleTV;
    private TextView subTitleTV;
    String id = "";
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values come from the bundle extra named Bundle and are read before super.onCreate;
        // without that extra, getBundleExtra returns null and this line throws.
        id = getIntent().getBundleExtra("Bundle").getString("fid");
        name=getIntent().getBundleExtra("Bundle").getString("fname");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_scenic_detail;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        // Slot 0 of the action bar holds the back icon and slot 1 holds the title made from the
        // name extra.
        resetActionBarView(0, iv);
        TextView title = new TextView(this);
        title.setText(name);
        title.setTextSize(20);
        resetActionBarView(1, title);
        setActionBarTransparent(false);
        coverImageView = (ImageView) findViewById(R.id.live_detail_iv);
        imageUtils = new ImageUtils(R.mipmap.img_default);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void resetData() {
        super.resetData();
        // The id is sent as hotId, and 1001 is the action id that onSuccess switches on.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!view"))
                .addParam("hotId", "" + id).setListener(this)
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
        switch (actionId){
            case 1001:
                // Each getString reads one key from the JSON string given as its second argument,
                // so the reply is peeled level by level: data, then hotspot, then content and pic.
                ParseUtil parseUtil=new ParseUtil<>(response);
                String data=parseUtil.getString("data",response);
                String doc=parseUtil.getString("hotspot",data);
                String  content=parseUtil.getString("content",doc);
                // SINGLE_COLUMN fits the content into one column the width of the view.
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                // pic is a path that is appended to the configured image host to form the full
                // URL.
                imageUtils.displayImage(BaseConfig.getImgHost()+parseUtil.getString("pic",doc),coverImageView);
                break;
        }
    }


    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }
    /**
     * Wraps a body fragment in a full page whose viewport matches the device width, and whose
     * images shrink to at most the page width while keeping their proportions.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
