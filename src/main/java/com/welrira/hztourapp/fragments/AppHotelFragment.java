/*
 * Fetches a list of recommended items from the server, shows them in a ListView and opens a tapped
 * item's link. initViews finds the ListView. initData attaches a new AppRecommendAdapter and
 * registers this fragment as the click listener. resetData sends a GET to recommend_app!get with
 * type 4 under request code 1001. onSuccess unwraps the response's data.list array into
 * AppRecommend objects and replaces the adapter's rows. The code expects initViews to run before
 * initData, and initData before any response, because each step uses the field the previous one
 * set.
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

public class AppHotelFragment extends BaseFragment implements RequestorListener, AdapterView.OnItemClickListener {

    /**
     * Found in initViews and used by initData, so it must be set before initData runs.
     */
    private ListView listView;

    /**
     * Built once in initData; each response only swaps its data, so the list stays bound to the
     * same adapter.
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
        listView.setOnItemClickListener(this);
    }

    @Override
    public void resetData() {
        super.resetData();
        // Code 1001 comes back to onSuccess, which only handles that code. The type value is the
        // only thing that sets this list apart from the other recommend fragments.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("recommend_app!get"))
                .addParam("type", "4")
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
                // The two lookups unwrap the body: {"data":{"list":[{...},{...}]}} yields a
                // two-element array string, which becomes two rows.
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
     * Failures are ignored, so the list keeps whatever it showed before.
     */
    @Override
    public void onError(String error, String actionUrl, int requestCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter bound in initData. A null result means no row backs the
        // position, and then nothing is launched.
        AppRecommend appRecommend = (AppRecommend) parent.getItemAtPosition(position);
        if (appRecommend != null) {
            String url_to = appRecommend.getAdloadPath();
            Uri uri = Uri.parse(url_to);
            // ACTION_VIEW lets the system choose which installed app opens the link.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }
}
