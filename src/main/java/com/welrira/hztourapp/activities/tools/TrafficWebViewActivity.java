/*
 * Web view screen that enables JavaScript and DOM storage, loads a fixed train-booking page, and
 * keeps every followed link inside the same WebView. The title comes from the titleTV field.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TrafficWebViewActivity extends BaseActivity {
    private WebView webView;
    private Map<String, String> params = new HashMap<String, String>();
    private String trafficID;
    String titleTV;

    @Override
    public int getContextViewId() {
        return R.layout.activity_traffic_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        webView = (WebView) findViewById(R.id.traffic_webview);

    }

    @Override
    public String getTitleText() {
        return titleTV;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The view is found in initViews, so this setup relies on initViews having run first.
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        webView.loadUrl("http://m.ctrip.com/webapp/trains/");
        // Returning true after loadUrl keeps each clicked link in this WebView instead of handing
        // it to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
