/*
 * Shows one trend item: the id passed in the launching intent is sent to the trendsDetail
 * endpoint, and the reply fills a header image, title and source text views, the action-bar title
 * and an HTML body in a WebView. resetData starts the request and shows a loading dialog, and
 * onSuccess and onError both dismiss it, so resetData must run before either callback arrives.
 */
package com.welrira.hztourapp.activities.strategies;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class DahuaDetailActivity extends BaseActivity implements RequestorListener {
    WebView tx_content;
LoadingDialog dialog;
    String val_id;
    TextView textitle,tx_state,tx_tiltle;
    ImageView img_ig;
    ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set for whatever the base onCreate
        // triggers. The launching intent must carry an "id" string extra, since calling toString()
        // on a missing (null) extra throws NullPointerException.
        val_id = getIntent().getStringExtra("id").toString();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Action-bar slot 0 gets a round back icon and slot 1 the title view, which onSuccess
        // fills once the reply arrives.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        textitle = new TextView(this);
        textitle.setMaxLines(20);
        textitle.setTextSize(18);
        // setSingleLine(true) limits the title to one line regardless of the max-lines value
        // above, and TruncateAt.END cuts an overlong title with an ellipsis.
        textitle.setSingleLine(true);
        textitle.setEllipsize(TextUtils.TruncateAt.END);
        resetActionBarView(1, textitle);
        setActionBarTransparent(false);
        img_ig= (ImageView)findViewById(R.id.img_v);
        tx_state= (TextView)findViewById(R.id.mes_state);
        tx_tiltle= (TextView)findViewById(R.id.mes_title);
        tx_content= (WebView)findViewById(R.id.mes_content);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_dahua_stail;
    }

    @Override
    public void resetData() {
        dialog=new LoadingDialog(DahuaDetailActivity.this);
        dialog.show();
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("trends!trendsDetail"))
                .addParam("trendsId",val_id)
                .setListener(this).get(1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        dialog.dismiss();
        switch (actionId) {
            case 1001:
                ParseUtil parse=new ParseUtil();
                // The reply is walked as nested JSON: data, then trends, whose content, pic, title
                // and source fields feed the views.
                String data=parse.getString("data",response);
                String trends=parse.getString("trends",data);
                String content=parse.getString("content",trends);
                String imgPath=parse.getString("pic",trends);
                String title=parse.getString("title",trends);
                String descript=parse.getString("source",trends);
                // pic holds a path that is appended to the configured image host to form the full
                // image URL.
                imageUtils.displayImage(BaseConfig.getImgHost()+imgPath,img_ig);
                // The title shows both in the page body and in the action bar, while source goes
                // to tx_tiltle.
                tx_state.setText(title);
                textitle.setText(title);
                tx_tiltle.setText(descript);

                // SINGLE_COLUMN lays the HTML out in one column to fit the screen width. With a
                // null base URL, relative links in the content have no origin to resolve against.
                tx_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                tx_content.loadDataWithBaseURL(null, CommonUtils.getHtmlData(content), "text/html", "utf-8", null);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Only the dialog is closed; the views keep their layout defaults and no message is shown.
        dialog.dismiss();
    }
}
