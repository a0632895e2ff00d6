/*
 * Shows one channel's HTML document in a WebView, with the screen built through the BaseFragment
 * hooks. initViews finds the WebView, and resetData sends a GET for the channel (fixed id, appId
 * and appCode) tagged with action id 1001. onSuccess then digs data, doc and content out of the
 * reply and loads that HTML into the view. Most other overrides only log and defer to the base
 * class.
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

import java.util.Map;

public class TourismCenterFragment extends BaseFragment implements RequestorListener {

    private AppRecommendAdapter adapter;
    WebView content_TX;
	@Override
	public int getContextViewId() {
        Log.e("test","getContextViewId");
		return R.layout.layout_listmesview;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("test","onCreate");
        super.onCreate(savedInstanceState);
    }
    private ListView listView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.e("test","initViews");
        super.initViews(savedInstanceState);
        // The reply handler writes into content_TX, so this lookup has to have run before a 1001
        // response arrives.
        content_TX=(WebView)findViewById(R.id.wv1);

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
        // Action id 1001 ties the reply to the only branch onSuccess handles, and this fragment is
        // the listener that receives it.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel")).addParam("id", "1503390").addParam("appId", "129")
                .addParam("appCode", "VLG5CFXZ").setListener(this)
                .get(1001);
    }


    @Override
    public void getCacheData(String cacheKey, String jsonStr) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String jsonObj, Map<String,String> headers,String urlKey, int actionId) {
        switch (actionId) {
            case 1001:
                // show the channel document's HTML content
                ParseUtil parseUtil=new ParseUtil();
                // Each getString takes a key and a JSON string, so the three calls walk down data,
                // then doc, then content, one level each.
                String data=parseUtil.getString("data",jsonObj);
                String doc=parseUtil.getString("doc",data);
                String content=parseUtil.getString("content",doc);
                // With a null base URL and history URL, plus MIME type text/html and UTF-8, the
                // string is rendered as a page of its own.
                content_TX.loadDataWithBaseURL(null,  content, "text/html",  "utf-8",  null);
                break;
        }
    }

    @Override
    public void onError(String error, String urlKey, int actionId) {
        // Failures are only logged, so the WebView keeps whatever it showed before.
        Log.e("test","sedrfae");

    }
}
