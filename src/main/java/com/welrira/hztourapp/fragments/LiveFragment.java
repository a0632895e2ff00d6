/*
 * Loads the hotel list page by page from one endpoint and shows it in a pull-to-refresh XListView.
 * onCreate builds the adapter, hooks a refresher onto the LiveActivity host, and asks for the
 * first page before any view exists. onCreateView then attaches that same adapter. onSuccess
 * either replaces the rows (1001, a refresh) or appends them (1002, load more). The Bundle that
 * the host last sent is the shared query state that every request reads.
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

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.plays.HotalDetailActivity;
import com.welrira.hztourapp.activities.plays.LiveActivity;
import com.welrira.hztourapp.adapters.PubPointViewAdapter;
import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

/**
 * Hotel list shown by LiveActivity's radio3 tab, 10 per page. LiveActivity is not a BaseActivity,
 * so the fragment registers its own refresher on the host; the host sends every search or filter
 * change as a Bundle with "name", "distraval", "hotelType" and "priceSort", which is kept as the
 * query of every later page. A row opens HotalDetailActivity with "id" and "cost" (lowest price).
 */
public class LiveFragment extends Fragment implements XListView.IXListViewListener, RequestorListener, AdapterView.OnItemClickListener {

    /**
     * The adapter is created in onCreate so that the first reply has somewhere to land;
     * onCreateView only attaches it.
     */
    private PubPointViewAdapter adapter;
    private XListView listView;
    /**
     * Starts empty, so the first request sends every filter as an empty string; each host refresh
     * replaces the whole Bundle.
     */
    private Bundle query = new Bundle();

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    /**
     * MingShuFragment overrides this to ask the homestay endpoint, reusing the parameters and
     * parsing below.
     */
    protected String getListUrl() {
        return BaseConfig.getURL("hotel!hotelList");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PubPointViewAdapter(getActivity());
        ((LiveActivity) getActivity()).refresher = new onFragmentRefresher() {
            @Override
            public void onFragmentRefresh(Bundle data, Object target) {
                // The Bundle is kept as given, so later onLoadMore pages send the same filters.
                query = data;
                onRefresh();
            }
        };
        // The first page is requested at creation as action 1001, the same path as a
        // pull-to-refresh.
        getList("0", 1001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_xlist, container, false);
        listView = (XListView) rootView.findViewById(R.id.refresh_lv);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    /**
     * The page goes as text: "0" for a fresh list, then the adapter's page index + 1. num fixes 10
     * rows per page, and any key missing from query is sent as an empty string.
     */
    private void getList(String page, int actionId) {
        HttpRequestor.getInstance()
                .setUrl(getListUrl())
                .addParam("name", query.getString("name", ""))
                .addParam("distraval", query.getString("distraval", ""))
                .addParam("hotelType", query.getString("hotelType", ""))
                .addParam("priceSort", query.getString("priceSort", ""))
                .addParam("page", page)
                .addParam("num", "10")
                .setListener(this).get(actionId);
    }

    @Override
    public void getCacheData(String cacheKey, String response) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Reads data from the response, then hotelList from data, and parses that list into Spots.
        ParseUtil parseUtil = new ParseUtil(response);
        String data = parseUtil.getString("data", response);
        Parser<Spot> parser = new Parser<>();
        List<Spot> spots = parser.parseListFromJson(parseUtil.getString("hotelList", data), Spot.class);
        // A page with no spots turns off loading more, so the list stops asking after the last
        // page; any later page with rows turns it back on.
        listView.setPullLoadEnable(CollectionUtils.isNonempty(spots));
        switch (actionId) {
            // 1001 replaces all rows and stamps the refresh time as MM-dd HH:mm; 1002 appends the
            // next page without a time.
            case 1001:
                adapter.resetData(spots);
                listView.finishRefreshOrLoad(StringUtils.getTime("MM-dd HH:mm"));
                break;
            case 1002:
                adapter.addData(spots);
                listView.finishRefreshOrLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String url, int actionId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Spot spot = (Spot) parent.getItemAtPosition(position);
        if (spot != null) {
            Intent ist = new Intent(getActivity(), HotalDetailActivity.class);
            // The hotel is identified by id rather than hotspotId, and cost carries the row's
            // hotelPrice text.
            ist.putExtra("id", spot.getId());
            ist.putExtra("cost", spot.getHotelPrice());
            startActivity(ist);
        }
    }

    @Override
    public void onRefresh() {
        getList("0", 1001);
    }

    @Override
    public void onLoadMore() {
        // The next page number comes from the adapter's own page index, so the fragment keeps no
        // counter of its own.
        getList("" + (adapter.getPageIndex() + 1), 1002);
    }

    /**
     * The host calls this with a new query; the second argument is ignored by the refresher set in
     * onCreate.
     */
    public interface onFragmentRefresher {
        void onFragmentRefresh(Bundle args, Object data);
    }
}
