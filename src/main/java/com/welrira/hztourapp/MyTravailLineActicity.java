/*
 * Shows the signed-in member's saved travel lines in a pull-to-refresh list and lets the user open
 * or delete one. Every request goes through HttpRequestor with this activity as listener, and
 * onSuccess tells the answers apart by action id. Action 1001 replaces the list, 1002 appends a
 * page, 1003 carries one line's details that are packed into a Bundle for RouteEditActivity, and
 * 1004 confirms a deletion and triggers a fresh first-page load. The member id read in initViews
 * is sent with each list request, so initViews must run before resetData, onRefresh or onLoadMore.
 */
package com.welrira.hztourapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.routes.RouteEditActivity;
import com.welrira.hztourapp.adapters.MyTravailLineAdapter;
import com.welrira.hztourapp.beans.Hotspotdayline;
import com.welrira.hztourapp.beans.Route;
import com.welrira.hztourapp.beans.Strategy;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyTravailLineActicity extends BaseActivity implements RequestorListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener,View.OnClickListener {

    /**
     * Pull-to-refresh list; its refresh and load-more callbacks land in onRefresh and onLoadMore,
     * and its item clicks in onItemClick.
     */
    XListView listView;
    MyTravailLineAdapter adapter;

    /**
     * Member id from the stored "Id" preference; concatenating with "" makes it a String, and when
     * nothing is stored it is empty and still sent as memberId.
     */
    String memid;

    @Override
    public void initViews(Bundle savedInstanceState) {
        listView = (XListView) findViewById(R.id.refresh_lv);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

     memid   ="" + SharedPreferenceUtils.getParam(this,"Id","");

    }

    @Override
    public String getTitleText() {
        return "我的行程";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new MyTravailLineAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        // First-page load (page "0", 10 items) under action 1001, so a successful answer replaces
        // the adapter contents instead of appending; unlike onRefresh it sends no days parameter.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!lineList"))
                .addParam("appId", "129")
                .addParam("page", "0")
                .addParam("num", "10")
                .addParam("areaId", "81")
                .addParam("memberId", memid + "")

                .setListener(this).get(1001);
    }

    @Override
    public void onRefresh() {
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!lineList"))
                .addParam("areaId", "81")
                .addParam("days", "1")
                .addParam("appId", "129")

                .addParam("page", "0")
                .addParam("num", "10")
                .addParam("memberId", memid)
                .setListener(this).get(1001);
    }

    @Override
    public void onLoadMore() {
        // The next page is one past the adapter's page index; for example an index of 0 requests
        // page "1", and action 1002 makes onSuccess append the rows.
        String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!lineList"))
                .addParam("areaId", "81")
                .addParam("days", "1")
                .addParam("appId", "129")
                .addParam("page", pageIndex)
                .addParam("num", "10")
                .addParam("memberId", memid)
                .setListener(this).get(1002);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, final String url, int actionId) {
        // Called before the switch so the header or footer stops spinning whichever action
        // answered.
        listView.finishRefreshOrLoad();
        Intent it = null;
        switch (actionId) {
            case 1001: {
                List<Strategy> stategy = getTravailList(response);
                // An empty first page leaves the current rows in place rather than clearing them,
                // and only shows a toast.
                if (stategy.size() > 0)
                    adapter.resetData(stategy);
                else {
                    listView.mPullRefreshing=true;
                    UIHelper.showToastShort(this, "暂无数据");
                }
                break;
            }
            case 1002: {
                adapter.addData(getTravailList(response));
                break;
            }
            case 1003: {
                // Walks data, then travelLine, reading its name, dates and tags into a Route.
                ParseUtil parserto = new ParseUtil();
                String datas = parserto.getString("data", response);
                String travelLine = parserto.getString("travelLine", datas);

                String linename = parserto.getString("lineName", travelLine);
                String startime = parserto.getString("beginDate", travelLine);
                String endtime = parserto.getString("endDate", travelLine);
                String tags = parserto.getString("tags", travelLine);
                Route route = new Route();
                route.setTitle(linename);
                route.setStartDate(startime);
                route.setEndDate(endtime);
                route.setTags(tags);
                String dayMapList = parserto.getString("dayMapList", travelLine);
                ArrayList<Hotspotdayline> hostslist = new ArrayList<Hotspotdayline>();
                Parser<Hotspotdayline> hostpars = new Parser<Hotspotdayline>();
                // The cast is needed because putParcelableArrayList takes an ArrayList; the day
                // entries come from the dayMapList JSON.
                hostslist = (ArrayList<Hotspotdayline>) hostpars.parseListFromJson(dayMapList, Hotspotdayline.class);


                it = new Intent();
                it.setClass(MyTravailLineActicity.this, RouteEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Activity", "MyTravelLineActivity");
                // The receiving activity gets the day list, the raw travelLine JSON, the Route and
                // the marker strings under "Activity" and "statu".
                bundle.putParcelableArrayList("hostslist", hostslist);
                bundle.putString("datas", travelLine);
                bundle.putSerializable("route", route);
                bundle.putString("statu", "1");
                it.putExtras(bundle);
                startActivity(it);

                break;
            }
            case 1004: {
                ParseUtil parset = new ParseUtil();
                String datas = parset.getString("data", response);
                // A confirmed delete reloads the first page, so the list matches the server after
                // the local removal.
                resetData();
                break;
            }
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Errors from every action end the refresh or load state, stamped with the current system
        // time.
        listView.finishRefreshOrLoad(CommonUtils.getSystemTime());
    }

    //点击查看行程事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads through the parent so the position maps onto the adapter the list itself uses;
        // positions whose item is null are ignored.
        Strategy strategy = (Strategy) parent.getItemAtPosition(position);
        if (strategy != null) {
            int spotid = strategy.getId();

            // Fetches the line's full details by id under action 1003; the editor opens only once
            // that answer arrives.
            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!viewLine1"))
                    .addParam("appId", "129")
                    .addParam("id", spotid + "")
                    .setListener(this).get(1003);
        }
    }

    //删除行程事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete: {
                // The delete button sits inside a row, so its position is found from the view and
                // looked up in the list's own adapter, which uses the same position numbering.
                int position = listView.getPositionForView(v);
                Strategy strategy = (Strategy) listView.getAdapter().getItem(position);
                String lineid = strategy.getId() + "";
                if (strategy != null) {
                    // Removed locally before the request so the row disappears at once; the 1004
                    // answer then reloads the page.
                    adapter.remove(strategy);
                }
                HttpRequestor.getInstance().setUrl(BaseConfig.getURL("travel_line!delete"))
                        .addParam("id", lineid)
                        .setListener(this).get(1004);
                break;
            }
        }
    }

    public List<Strategy> getTravailList(String response) {
        ParseUtil parse = new ParseUtil();
        // Expects the list under data.travelLineList; used for both the 1001 and 1002 answers.
        String data = parse.getString("data", response);
        String travelLineList = parse.getString("travelLineList", data);
        Parser<Strategy> parser = new Parser<Strategy>();
        return parser.parseListFromJson(travelLineList, Strategy.class);
    }
}
