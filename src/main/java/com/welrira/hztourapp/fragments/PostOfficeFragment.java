/*
 * Shows an HTML document fetched from the server inside a WebView. getContextViewId supplies the
 * layout, initViews binds the WebView from it, and resetData sends a GET for the child channel
 * with id 1503574, tagged as action 1001. onSuccess runs as this fragment's RequestorListener
 * callback. It pulls data.doc.content out of the JSON reply and loads it into the WebView, so
 * initViews must have run before the reply arrives.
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

public class PostOfficeFragment extends BaseFragment implements RequestorListener {

    private AppRecommendAdapter adapter;

    /**
     * Stays null until initViews runs. onSuccess writes the fetched HTML into this view.
     */
    WebView content_Tx;

    private ListView listView;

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

    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.e("test","initViews");
        super.initViews(savedInstanceState);
        // Fragment has no findViewById of its own, so this is the base class's lookup inside the
        // inflated layout.
        content_Tx=(WebView) this.findViewById(R.id.wv1);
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
        // The request is tagged with action id 1001, which is the only case onSuccess acts on.
        // Besides the channel id, it carries the app id and app code parameters.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel")).addParam("id","1503574").addParam("appId", "YOUR_APP_ID").addParam("appCode", "YOUR_APP_CODE")
                .setListener(this).get(1001);

    }

    @Override
    public void getCacheData(String cacheKey, String response) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId) {
            case 1001:
                ParseUtil parseUtil = new ParseUtil();

                // The getString calls walk the nested JSON one level at a time, from response to
                // data to doc to content. For example, {"data":{"doc":{"content":"<p>Hi</p>"}}}
                // yields <p>Hi</p>.
                String data = parseUtil.getString("data",response);
                String doc = parseUtil.getString("doc",data);

                String content= parseUtil.getString("content",doc);

                // With a null base URL, relative links in the content do not resolve against any
                // server. The text is treated as UTF-8 HTML.
                content_Tx.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String url, int actionId) {
        // Failures are only logged, and the WebView keeps whatever it showed before.
        Log.e("test","sedrfae");

    }

}
