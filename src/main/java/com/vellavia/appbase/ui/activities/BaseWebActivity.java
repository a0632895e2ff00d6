/*
 * Shows either a web page or an HTML snippet in a WebView, taking the title, the content and
 * optional request headers from a Bundle extra. The static loadWeb methods pack those values under
 * the keys TITLE, CONTENT and HEADERS, then start this activity with the bundle under "Bundle".
 * onCreate reads them back before the base class runs its setup, so initData and getTitleText see
 * filled fields.
 */
package com.vellavia.appbase.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyLog;
import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.utils.CollectionUtils;

import java.util.HashMap;

/**
 * 
 * Descriptions : BaseWebview <br/>
 */
public class BaseWebActivity extends BaseActivity {

    protected WebView webView;

    protected String title, content;
    protected HashMap<String, String> headers;

    public static void loadWeb(Activity from, String TITLE, String CONTENT) {
        loadWeb(from, TITLE, CONTENT, null);
    }

    public static void loadWeb(Activity from, String TITLE, String CONTENT, HashMap<String, String> HEADERS) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", TITLE);
        bundle.putString("CONTENT", CONTENT);
        // Without headers the key is left out, so the later read yields null for headers.
        if (HEADERS != null) {
            bundle.putSerializable("HEADERS", HEADERS);
        }
        UIHelper.startActivity(from, BaseWebActivity.class, "Bundle", bundle);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These reads must come before super.onCreate, because the base setup calls initData and
        // getTitleText, which use these fields. Starting this activity without a "Bundle" extra
        // makes getBundleExtra return null, and this line throws.
        title = getIntent().getBundleExtra("Bundle").getString("TITLE");
        // The "" default also covers a missing or null CONTENT, so the startsWith checks in
        // initData never see null; title has no default and may be null.
        content = getIntent().getBundleExtra("Bundle").getString("CONTENT", "");
        headers = (HashMap<String, String>) getIntent().getBundleExtra("Bundle").getSerializable("HEADERS");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        webView = (WebView) findViewById(R.id.content_wv);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // content is either a web address or an HTML snippet
        if (content.startsWith("http:") || content.startsWith("https:")) {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);// 启用支持javascript
            webView.getSettings().setBuiltInZoomControls(true);
            webView.requestFocus();// 触摸焦点起作用.如果不设置，则在点击网页文本输入框时，不能弹出软键盘及不响应其他的一些事件
            webView.getSettings().setDefaultFontSize(15);
            // Headers are sent only when the map is non-empty; otherwise the plain load is used.
            if (CollectionUtils.isNonempty(headers)) {
                webView.loadUrl(content, headers);
            } else {
                webView.loadUrl(content);
            }

            // The loaded address is logged only in debug mode.
            if (BaseApplication.getBaseAppContext().isDebugMode()) {
                VolleyLog.d("webviewUrl: %s", content);
            }
        } else {
            // Of the URL branch's settings only the font size is applied here, so JavaScript and
            // zoom stay at the WebView defaults.
            webView.getSettings().setDefaultFontSize(15);
            // The snippet is loaded as text/html in utf-8, and relative references in it resolve
            // against the given base.
            webView.loadDataWithBaseURL("fake://not/needed", content, "text/html", "utf-8", "");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
