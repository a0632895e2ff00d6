/*
 * Shows one scenic spot. The Scenic object arrives serialized in the "Bundle" extra, its channel
 * name gives the action-bar title, and resetData fetches the channel's document with code 1001.
 * onSuccess fills the title and subtitle, loads the document's HTML content into a WebView after
 * wrapping it with getHtmlData, and shows the spot's cover image.
 */
package com.welrira.hztourapp.activities.senics;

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

public class ScenicDetailActivity extends BaseActivity implements RequestorListener{

    private ImageView coverImageView;
    private WebView webView;
    private ImageUtils imageUtils;
    private Scenic scenic;
    private TextView scenic_detail_subtitle_tv;
    private TextView scenic_detail_title_tv;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so scenic and id are both set before the superclass's
        // onCreate runs.
        scenic = (Scenic) getIntent().getBundleExtra("Bundle").getSerializable("Scenic");
        id = scenic.getId().toString();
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
        // The channel name holds a title and an optional subtitle separated by "|", which is
        // escaped because split takes a regex; only the first part becomes the action-bar title.
        String[] titleSplit = scenic.getChannelName().split("\\|");
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        TextView title = new TextView(this);
        title.setText(titleSplit[0]);
        title.setTextSize(20);
        resetActionBarView(1, title);
        setActionBarTransparent(false);
        coverImageView = (ImageView) findViewById(R.id.live_detail_iv);
        scenic_detail_title_tv = (TextView) findViewById(R.id.scenic_detail_title_tv);
        scenic_detail_subtitle_tv = (TextView) findViewById(R.id.scenic_detail_subtitle_tv);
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
        // The same childChannel endpoint the list screen uses, here queried with this spot's own
        // id.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel")).addParam("id",id)
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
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
        switch (actionId){
            case 1001:
                ParseUtil parseUtil = new ParseUtil(response);
                // The reply nests the HTML as data.doc.content.
                String data = parseUtil.getString("data",response);
                String doc = parseUtil.getString("doc",data);
                String content = parseUtil.getString("content",doc);
                String[] titleSplit = scenic.getChannelName().split("\\|");
                scenic_detail_title_tv.setText(titleSplit[0]);
                // Example: "Lake|North shore" gives title "Lake" and subtitle "North shore"; a
                // name without "|" leaves the subtitle view unchanged.
                if(titleSplit.length>1) {
                    scenic_detail_subtitle_tv.setText(titleSplit[1]);
                }
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                // The cover comes from the clientIcon path of the Scenic passed in, prefixed with
                // the image host, and not from this reply.
                imageUtils.displayImage(BaseConfig.getImgHost() + scenic.getClientIcon(), coverImageView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    /**
     * 获取HTML体
     *
     * @param bodyHTML body体的html代码
     */
    public static String getHtmlData(String bodyHTML) {
        // The viewport meta sets the width to the device width and blocks user zoom, and the img
        // rule caps images at 100% of the page width so wide pictures shrink to fit.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
