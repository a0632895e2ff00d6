/*
 * Shows a paged list of articles from the trends!trendsList endpoint (type code 02, five per page)
 * in a pull-to-refresh XListView, and opens DahuaDetailActivity for a tapped article. onRefresh
 * and onLoadMore send the requests, each tagged with an action id. onSuccess tells the replies
 * apart by that id: the first page replaces the adapter's data and later pages are appended to it.
 * The adapter is created in onCreate and keeps the page index that onLoadMore builds on. The add
 * button in the shared layout is hidden, and a no-data label appears when the first page comes
 * back empty.
 */
package com.welrira.hztourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.strategies.DahuaDetailActivity;
import com.welrira.hztourapp.activities.strategies.StrategyActivity;
import com.welrira.hztourapp.adapters.StartegyDaHuaAdapter;
import com.welrira.hztourapp.beans.Article;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class DaHuaHangzLaoFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private View rootView;
    private XListView listView;
    private StrategyActivity activity;
    private StartegyDaHuaAdapter adapter;
    ImageView add_stragy;
    private int actionId;

    public static DaHuaHangzLaoFragment getInstance() {
        return new DaHuaHangzLaoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a StrategyActivity or this cast throws ClassCastException, and the
        // adapter below is built on it.
        activity = (StrategyActivity) getActivity();
        adapter = new StartegyDaHuaAdapter(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The common list layout is also used by other fragments, and its add_stragy button is
        // hidden on this screen.
        rootView = inflater.inflate(R.layout.layout_listview_common, container, false);

        add_stragy = (ImageView) rootView.findViewById(R.id.add_stragy);
        add_stragy.setVisibility(View.GONE);
        listView = (XListView) rootView.findViewById(R.id.refresh_lv);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // autoRefresh shows the refresh header and calls onRefresh, which asks for the first page.
        listView.autoRefresh();
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> respHeaders, String url, int actionId) {
        switch (actionId) {
            case R.id.action_1001:
                List<Article> articles = getListData(response);

                // An empty first page shows nodata_tv and turns off pull-to-load, since there is
                // no next page to ask for. A non-empty page hides the label and turns pull-to-load
                // back on.
                if (!CollectionUtils.isNonempty(articles)) {
                    rootView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                } else {
                    rootView.findViewById(R.id.nodata_tv).setVisibility(View.GONE);
                    listView.setPullLoadEnable(true);
                }
                adapter.resetData(articles);
                listView.finishRefreshOrLoad();
                break;
            case R.id.action_1002:
                // Later pages are appended without the empty-list check, so an empty page leaves
                // the list, the label and the pull-load setting as they were.
                adapter.addData(getListData(response));
                listView.finishRefreshOrLoad();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Every failed request, first page or later, shows the same short toast and ends the
        // refresh or load state, leaving the adapter data unchanged.
        UIHelper.showToastShort(activity, "网络异常");
        listView.finishRefreshOrLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article strategy = (Article) parent.getItemAtPosition(position);
        if (strategy != null) {
            // Appending an empty string turns the id into text for the "id" extra.
            String sid = strategy.getId() + "";
            Intent ist = new Intent(activity, DahuaDetailActivity.class);
            ist.putExtra("id", sid);
            startActivity(ist);
        }
    }

    private List<Article> getListData(String response) {
        ParseUtil parseUtil = new ParseUtil<>(response);

        // getString(key, source) reads "data" from the response and then "trendsList" from that
        // data. No result field is checked before parsing.
        String data = parseUtil.getString("data", response);
        Parser<Article> parser = new Parser<Article>();
        return parser.parseListFromJson(parseUtil.getString("trendsList", data), Article.class);
    }

    @Override
    public void onRefresh() {
        // Page 0 (a pull, or autoRefresh). The response lands in onSuccess as action_1001, which
        // replaces the adapter contents.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("trends!trendsList"))
                .addParam("appId", "129")
                .addParam("typeCode", "02")
                .addParam("num", "5")
                .addParam("page", "0")
                .setListener(this)
                .get(R.id.action_1001);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the adapter's current index, five items per page; an index of 0
        // sends page "1".
        String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("trends!trendsList"))
                .addParam("areaId", "81")
                .addParam("typeCode", "02")
                .addParam("page", pageIndex)
                .addParam("appId", "129")
                .addParam("num", "5")
                .setListener(this)
                .get(R.id.action_1002);
    }
}
