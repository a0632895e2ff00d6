/*
 * Shows the HTML content of one channel (id 1503576) in a WebView. resetData sends the
 * channel!childChannel request. onSuccess reads data, then doc, then content from the JSON and
 * loads that HTML with JavaScript and DOM storage enabled. The WebView comes from
 * layout_listmesview in initViews, which must run before a response arrives.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.AppRecommendAdapter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Map;

public class HospitalFragment extends BaseFragment implements RequestorListener {
    private ListView listView;
    private AppRecommendAdapter adapter;
    WebView content_TV;
    @Override
    public int getContextViewId() {
        return R.layout.layout_listmesview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        content_TV =(WebView) findViewById(R.id.wv1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void resetData() {
        super.resetData();

        // Each resetData call fetches the channel again, and the result arrives as action_1001.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("channel!childChannel"))
                .addParam("id","1503576")
                .addParam("appId", "129")
                .addParam("appCode", "VLG5CFXZ")
                .setListener(this)
                .get(R.id.action_1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> respHeaders, String url, int actionId) {

        switch (actionId)
        {
            case R.id.action_1001:
                ParseUtil parseUtil = new ParseUtil();
                new Parser<>();
                // getString(key, source) reads each key out of the string passed to it, walking
                // from data to doc to content. No result field is checked first.
                String data =parseUtil.getString("data",response);
                String doc =parseUtil.getString("doc",data);
                String content =parseUtil.getString("content",doc);
                // The settings are changed before loading, so the page's scripts can run and use
                // DOM storage from the start.
                WebSettings webs=content_TV.getSettings();

                webs.setDomStorageEnabled(true);
                webs.setJavaScriptEnabled(true);
                // With a null base URL the page has no origin of its own, so relative links in
                // content have nothing to resolve against.
                content_TV.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
                break;

        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Failures are only logged, and the WebView keeps whatever it last showed.
        Log.e("test","sedrfae");
    }
}
