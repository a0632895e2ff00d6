/*
 * Fetches one HTML document from the server and shows it in a WebView, after reading a tab
 * position from its arguments. init stores TabPosition and initViews finds the WebView. resetData
 * sends a GET to channel!childChannel with id 1503575 under request code 1001. onSuccess extracts
 * data.doc.content and loads it. The request and parse path matches BankFragment's except for the
 * channel id.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.ConvPhoneAdapter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.Map;

public class ConveniencePhoneFragment extends BaseFragment implements RequestorListener {

    private ArrayList<String> lists = new ArrayList<>();

    private ConvPhoneAdapter adapter;

    private String title;
    private ListView listView;

    private int tabPosition;
    /**
     * Found in initViews; onSuccess writes into it, so the lookup must happen first.
     */
    WebView content_Tx;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_listmesview;
    }


    @Override
    protected void init(Bundle savedInstanceState) throws Exception {
        super.init(savedInstanceState);
        // Requires whoever creates the fragment to supply an arguments Bundle; a missing
        // TabPosition key reads as 0.
        tabPosition = getArguments().getInt("TabPosition");

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        content_Tx = (WebView) findViewById(R.id.wv1);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void resetData() {
        super.resetData();
        // 1001 links this request to the single case handled in onSuccess.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel"))
                .addParam("id", "1503575")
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
                // The nested lookups data, then doc, then content yield the HTML string that the
                // WebView renders.
                String data = parseUtil.getString("data", result);
                String doc = parseUtil.getString("doc", data);
                String content = parseUtil.getString("content", doc);
                // Loaded as UTF-8 text/html, with no base or history URL.
                content_Tx.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                break;
            default:
                break;
        }

    }

    /**
     * Errors are dropped; the WebView keeps its previous content.
     */
    @Override
    public void onError(String error, String actionUrl, int requestCode) {

    }

}
