/*
 * Loads recommended items from the server into a ListView and opens a tapped item's link.
 * initViews finds the ListView and installs an anonymous click listener. initData binds a new
 * AppRecommendAdapter. resetData sends a GET to recommend_app!get with type 1 and request code
 * 1001. onSuccess parses data.list into AppRecommend objects and replaces the adapter's rows. The
 * adapter must exist before the response arrives, because onSuccess writes straight into it.
 */
package com.welrira.hztourapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.AppRecommendAdapter;
import com.welrira.hztourapp.beans.AppRecommend;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class AppRecommendFragment extends BaseFragment implements RequestorListener {

    private ListView listView;

    /**
     * Created in initData and refilled by every successful response.
     */
    private AppRecommendAdapter adapter;

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.listView);
        // Registered before initData attaches the adapter. Taps only reach this listener once rows
        // exist.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item means no row backs the position, and then no intent is started.
                AppRecommend appRecommend = (AppRecommend) parent.getItemAtPosition(position);
                if (appRecommend != null) {
                    String url_to = appRecommend.getAdloadPath();
                    Uri uri = Uri.parse(url_to);
                    // ACTION_VIEW hands the link to whichever installed app the system picks to
                    // view it.
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new AppRecommendAdapter(baseActivity);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // 1001 ties this request to the case handled in onSuccess. Responses with any other code
        // fall to default and are dropped.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("recommend_app!get"))
                .addParam("type", "1")
                .addParam("appCode", "YOUR_APP_CODE")
                .addParam("appId", "YOUR_APP_ID")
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
                Parser<AppRecommend> parser = new Parser<>();
                // For {"data":{"list":[{...},{...}]}}, these two lookups yield the inner array
                // text, which the parser turns into two AppRecommend rows.
                String data = parseUtil.getString("data", result);
                String list = parseUtil.getString("list", data);
                List<AppRecommend> appRecommends = parser.parseListFromJson(list, AppRecommend.class);
                adapter.resetData(appRecommends);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is shown on failure; the list keeps its previous contents.
     */
    @Override
    public void onError(String error, String actionUrl, int requestCode) {

    }

}
