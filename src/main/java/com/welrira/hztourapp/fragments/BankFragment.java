/*
 * Loads one piece of HTML content from the server and renders it in a WebView. initViews finds the
 * WebView. resetData sends a GET to channel!childChannel with id 1503578 under request code 1001.
 * onSuccess digs data.doc.content out of the response and loads it as an HTML string. Each
 * lifecycle override logs its own name under the tag "test" before or around its base call, which
 * traces the order in which BaseFragment invokes them.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BankFragment extends BaseFragment implements RequestorListener {

    private ListView listView;

    private AppRecommendAdapter adapter;
    /**
     * Set in initViews and written in onSuccess, so it must be found before a response is handled.
     */
    WebView content_Tx;

    @Override
    public int getContextViewId() {
        Log.e("test","getContextViewId");
        // Its layout must contain the WebView with id wv1 that initViews looks up.
        return R.layout.layout_listmesview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("test","onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.e("test","initViews");
        super.initViews(savedInstanceState);
        content_Tx = (WebView) findViewById(R.id.wv1);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test","onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.e("test","initData");
        super.initData(savedInstanceState);
    }

    @Override
    public void resetData() {
        Log.e("test","resetData");
        super.resetData();
        // Request code 1001 is the only one onSuccess acts on.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel"))
                .addParam("id", "1503578")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .setListener(this)
                .get(1001);
    }

    @Override
    public void getCacheData(String cacheKey, String cacheResult) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result, Map<String, String> headers, String actionUrl, int requestCode) {
        switch (requestCode) {
            case 1001:
                ParseUtil parseUtil = new ParseUtil<>();
                new Parser<>();
                // For {"data":{"doc":{"content":"<p>...</p>"}}}, the three lookups yield the HTML
                // markup given to the WebView.
                String data = parseUtil.getString("data", result);
                String doc = parseUtil.getString("doc", data);
                String content = parseUtil.getString("content", doc);
                // The markup is loaded as UTF-8 text/html, with no base URL or history URL
                // supplied.
                content_Tx.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String actionUrl, int requestCode) {
        // Only logs; the WebView keeps whatever it showed before.
        Log.e("test","sedrfae");
    }
}
