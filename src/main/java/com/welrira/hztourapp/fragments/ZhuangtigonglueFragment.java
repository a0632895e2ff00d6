/*
 * Shows a paged, pull-to-refresh list of strategy travel lines for one area, plus an add button.
 * Once the view exists, onViewCreated triggers autoRefresh, whose onRefresh asks for page 0 as
 * action 1001. Pulling up calls onLoadMore for the next page as action 1002. onSuccess routes each
 * reply by that action id to replace or extend the adapter. Tapping a row opens its detail screen,
 * and the add button opens the editor or, without a stored user id, the login screen.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.seasondetailes.ZhuantiStrategyDetailesActivity;
import com.welrira.hztourapp.activities.strategies.StrategyActivity;
import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;
import com.welrira.hztourapp.adapters.StrategyAdapter;
import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class ZhuangtigonglueFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private View rootView;
    private XListView listView;
    private StrategyAdapter adapter;
    private StrategyActivity activity;
    /**
     * Holds the id of the last tapped row and is only written in onItemClick; the onSuccess
     * parameter of the same name shadows it.
     */
    private int actionId;
    ImageView add_stragy;
    /**
     * Starts empty and is refreshed from shared preferences on each add-button tap.
     */
    String uid="";
    public static ZhuangtigonglueFragment getInstance() {
        return new ZhuangtigonglueFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a StrategyActivity; any other host makes this cast throw.
        activity = (StrategyActivity) getActivity();
        adapter = new StrategyAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_listview_common, container, false);

        add_stragy=(ImageView)rootView.findViewById(R.id.add_stragy);
        // The add button is forced visible here, whatever the layout sets.
        add_stragy.setVisibility(View.VISIBLE);
        listView = (XListView) rootView.findViewById(R.id.refresh_lv);
        // This fragment is the list's refresh listener, so pulls down and up call onRefresh and
        // onLoadMore.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Stamps the pull header with the current time in month-day hour:minute form.
        listView.setRefreshTime(StringUtils.getTime("MM-dd hh:mm"));
        add_stragy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at each tap, so a login made meanwhile counts. An empty string
                // means not logged in.
                uid= SharedPreferenceUtils.getParam(activity,"Id","").toString();
                // logged-in users go to the editor, others to login first
                if(!uid.equals("")) {
                    UIHelper.startActivity(activity, StrategyEditActivity.class);
                }else {
                    Bundle bunder=new Bundle();
                    bunder.putString("statu","strategy");
                    // The login screen gets statu set to strategy, passed under the key Bundler.
                    UIHelper.startActivity(activity,LoginActivity.class,"Bundler",bunder);
                }
            }
        });
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listView is assigned in onCreateView, so this call has to come after it. It calls
        // onRefresh, which asks for the first page.
        listView.autoRefresh();
    }

    @Override
    public void getCacheData(String cacheKey, String jsonStr) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String jsonObj,Map<String,String> header ,String urlKey, int actionId) {

        switch (actionId) {
            // 1001 (page 0) replaces the whole list, resetting the adapter's page index, and
            // switches the empty-state views, while 1002 only appends.
            case 1001:
                ParseUtil parseUtil=new ParseUtil(jsonObj);
                String data=parseUtil.getString("data");
                Parser<Strategy> parser = new Parser<Strategy>();
                List<Strategy> strategies = parser.parseListFromJson(parseUtil.getString("travelLineList", data), Strategy.class);
                // Pull-up loading is allowed only when the first page returned rows; an empty
                // first page shows the no-data text and turns loading off.
                if (CollectionUtils.isNonempty(strategies)) {
                    rootView.findViewById(R.id.nodata_tv).setVisibility(View.GONE);
                    listView.setPullLoadEnable(true);
                } else {
                    rootView.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                }
                adapter.resetData(strategies);
                // Called in both branches to end whichever refresh or load is running on the list.
                listView.finishRefreshOrLoad();
                break;
            case 1002:
                // append the loaded page
                adapter.addData(getListData(jsonObj));
                listView.finishRefreshOrLoad();
                break;
        }

    }

    /**
     * Parses one page reply by reading data from the raw JSON, then its travelLineList array as
     * Strategy objects. The 1002 branch hands the result straight to addData.
     */
    private List<Strategy> getListData(String jsonObj) {
        ParseUtil parseUtil=new ParseUtil(jsonObj);
        String data=parseUtil.getString("data",jsonObj);
        Parser<Strategy> parser = new Parser<Strategy>();
        return parser.parseListFromJson(parseUtil.getString("travelLineList", data), Strategy.class);
    }

    @Override
    public void onError(String error, String urlKey, int actionId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Strategy strategy = (Strategy) parent.getItemAtPosition(position);
        // Taps that yield no Strategy item are ignored.
        if (strategy != null) {

            actionId = strategy.getId();
            String titleN = strategy.getLineName();
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", actionId);
            bundle.putString("titleN", titleN);
            // The id goes under actionId and the line name under titleN, and statu is 5 for this
            // screen.
            bundle.putString("statu", "5");
            UIHelper.startActivity(activity, ZhuantiStrategyDetailesActivity.class, "Bundle", bundle);

        }
    }

    @Override
    public void onRefresh() {
        // Pages are numbered from 0.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!lineList")).addParam("areaId", "81").addParam("page", "0").addParam("appId", "129").addParam("num", "5")
                .setListener(ZhuangtigonglueFragment.this)
                .get(1001);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the adapter's current index: if getPageIndex returns 0 after the
        // first refresh, this sends page 1.
        String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
        // This request uses the same area 81, app 129 and five rows per page as onRefresh, so the
        // pages line up. Only the page number and the action id 1002 differ.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!lineList")).addParam("areaId", "81").addParam("page", pageIndex).addParam("appId", "129").addParam("num", "5")
                .setListener(ZhuangtigonglueFragment.this)
                .get(1002);
    }
}
