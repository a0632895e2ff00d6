/*
 * Shows a fixed microblog page inside the screen's WebView, with JavaScript enabled, and keeps
 * every link the user follows inside that same view.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;

public class OfficialWeiboActivity extends BaseActivity {
    private WebView webView;

    @Override
    public String getTitleText() {
        return "官方微博";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        webView = (WebView) findViewById(R.id.content_wv);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        webView.loadUrl("http://weibo.com/hangzhoutourism");
        // The client sends each clicked link back into this WebView and returns true, so
        // navigation stays in the screen instead of leaving for an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
