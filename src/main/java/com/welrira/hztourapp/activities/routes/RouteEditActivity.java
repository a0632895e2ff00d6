/*
 * Shows a trip as an expandable list with one group per day. The user can add spots to a day
 * through RouteSpotSelectedActivity and submit each day's spots to
 * travel_line!saveOrDeleteDayDetail. initData reads the intent extras and builds one empty group
 * per day from the route's dates. When the caller is MyTravelLineActivity, it then fills those
 * days from the "datas" JSON. spotsList is the shared state: loading, picker results and
 * refreshRouteList all change it and push it into route and the adapter. The commit button sends
 * one request per entry of hotSopts, pairing each by index with a group of spotsList.
 */
package com.welrira.hztourapp.activities.routes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welrira.hztourapp.adapters.RouteEditAdapter;
import com.welrira.hztourapp.beans.Hotspotdayline;
import com.welrira.hztourapp.beans.Route;
import com.welrira.hztourapp.beans.Spot;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RouteEditActivity extends BaseActivity implements RequestorListener, ExpandableListView.OnGroupClickListener, View.OnClickListener {
    private RouteEditAdapter adapter;
    private ExpandableListView expandableListView;
    private TextView dayTV;
    TextView route_type;
    Button over_commit;
    private Route route;
    /**
     * Set in onGroupClick and read when the spot picker returns, to choose which day receives the
     * spots.
     */
    private int groupSlectedPosition;
    List<Spot> spot;
    /**
     * Holds the "Activity" extra, the caller's name; the "statu" extra goes to getDefaultStatu.
     */
    String statu;
    String getTypeval;
    String typeall = "";
    /**
     * Passed to the adapter on every reset. It becomes "0" after a picker result adds spots and
     * "1" when it adds none.
     */
    String getDefaultStatu = "";
    /**
     * Day lines from the "hostslist" extra; their ids are sent as dayLineId on commit.
     */
    ArrayList<Hotspotdayline> hotSopts;
    private String[] spot_ids = new String[]{};
    private ImageUtils imageUtils;
    /**
     * The outer index is the day and the inner list holds that day's spots. This same list object
     * is handed to route and to the adapter.
     */
    private List<List<Spot>> spotsList = new ArrayList<>();
    String datas = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_route_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
        // Passing null removes the default expand arrow.
        expandableListView.setGroupIndicator(null);
        //添加header view

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_route_edit_header, expandableListView, false);
        // The header carries the title, the date range and the tag labels filled in initData.
        expandableListView.addHeaderView(headerView);
        route_type = (TextView) headerView.findViewById(R.id.route_edit_tag_tv);


        titleTV = (TextView) headerView.findViewById(R.id.route_edit_title_tv);
        dayTV = (TextView) headerView.findViewById(R.id.route_edit_day_tv);

        expandableListView.setOnGroupClickListener(this);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, expandableListView, false);
        // The footer carries the commit button.
        expandableListView.addFooterView(footerView);
        over_commit = (Button) footerView.findViewById(R.id.over_commit);
        over_commit.setOnClickListener(this);


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // 接受传过来的事件
        getDefaultStatu = getIntent().getExtras().get("statu").toString();
        // Both extras must be present; a missing key makes toString throw before anything is
        // shown. They are read before super.initData runs.
        statu = getIntent().getExtras().get("Activity").toString();
        route = (Route) getIntent().getExtras().getSerializable("route");
        super.initData(savedInstanceState);

        //设置行程日期
        int totalDay = CommonUtils.calTotalDay(route.getStartDate(), route.getEndDate());
        // One empty group per day. For example, a count of 3 gives groups 0 to 2. GetRefrashData
        // and onClick index into these groups, so they must exist first.
        for (int i = 0; i < totalDay; i++) {
            spotsList.add(new ArrayList<Spot>());
        }
        route.setSpotsList(spotsList);
        adapter = new RouteEditAdapter(this, route.getSpotsList(), getDefaultStatu);
        expandableListView.setAdapter(adapter);
        // A saved trip reloads its days from "datas". A caller such as RouteCreateActivity
        // supplies only the day lines.
        if (statu.equals("MyTravelLineActivity")) {
            GetRefrashData();
        } else {
            hotSopts = (ArrayList<Hotspotdayline>) getIntent().getExtras().get("hostslist");
        }
        titleTV.setText("" + route.getTitle());
        // substring(0, 10) needs dates of at least ten characters; yyyy-MM-dd fits exactly.
        dayTV.setText(CommonUtils.formartTime(route.getStartDate().substring(0, 10).toString()) + "出发  " + CommonUtils.formartTime(route.getEndDate().substring(0, 10).toString()) + "结束");


        // Each comma-separated tag code is mapped to its label, and the labels are joined with
        // "&". For example, "40431,40433" shows 亲子游&自驾游.
        String[] gettag = route.getTags().split(",");
        for (int i = 0; i < gettag.length; i++) {
            String getval = gettag[i];
            switch (getval) {
                case "40431":
                    getTypeval = "亲子游";
                    break;
                case "40432":
                    getTypeval = "情侣游";
                    break;
                case "40433":
                    getTypeval = "自驾游";
                    break;
                case "40434":
                    getTypeval = "古镇游";
                    break;
                case "40435":
                    getTypeval = "自然风光";
                    break;
                case "40436":
                    getTypeval = "休闲游";
                    break;
            }
            if (typeall == null || typeall.equals("")) {
                typeall = getTypeval;
            } else {
                typeall = typeall + "&" + getTypeval;
            }

        }

        route_type.setText("" + typeall);
    }

    /**
     * Fills the day groups from the "dayMapList" array inside the "datas" JSON. Entry i's
     * ahotspotDayDetails become the spots of group i. The adapter is reset and every group is
     * expanded.
     */
    private void GetRefrashData() {

        hotSopts = (ArrayList<Hotspotdayline>) getIntent().getExtras().get("hostslist");
        new ParseUtil();
        String datas = getIntent().getExtras().get("datas").toString();
        JSONArray dayArry = JSONObject.parseArray(JSONObject.parseObject(datas).getString("dayMapList"));

        for (int i = 0; i < dayArry.size(); i++) {
            /**
             * 先记录每天Id，以便跟踪详细日程到每天
             */
            JSONObject oneday = dayArry.getJSONObject(i);
            String dayhotid = dayArry.getJSONObject(i).get("id").toString();
            List<Spot> childList = JSONObject.parseArray(oneday.getString("ahotspotDayDetails"), Spot.class);
            Log.e("childList", childList.size() + "-------");
            // Days with no spots keep their empty group. A non-empty entry at index i needs group
            // i to exist, or set throws.
            if (spotsList.size() > 0 && childList.size() > 0) {
                spotsList.set(i, childList);
                for (int j = 0; j < childList.size(); j++) {
                    Spot childSpot = childList.get(j);
                    // Every spot of the day takes the day's id, replacing the id parsed from JSON;
                    // the delete of a saved spot sends it as dayLineId. Saving sends hotspotId.
                    childSpot.setId(dayhotid);
                    childSpot.setIsPub("1");
                }
            }
            route.setSpotsList(spotsList);
            // The adapter is reset after every day, so it always shows the list as filled so far.
            adapter.resetData(spotsList, getDefaultStatu);
        }
        // Expands every group once all days are loaded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {

            List<Spot> resultLis = (ArrayList<Spot>) data.getSerializableExtra("Spots");
            // Drops any picked spot whose hotspot name already appears in the chosen day. Both
            // loops run backwards so remove(i) does not skip an entry. For example, a day with A
            // that receives A and B gains only B.
            for (int j = spotsList.get(groupSlectedPosition).size() - 1; j >= 0; j--) {
                for (int i = resultLis.size() - 1; i >= 0; i--) {
                    String pickedName = resultLis.get(i).getHotspotName().toString();
                    String dayName = spotsList.get(groupSlectedPosition).get(j).getHotspotName();
                    if (dayName.equals(pickedName)) {
                        resultLis.remove(i);
                    }
                }
            }
            spotsList.get(groupSlectedPosition).addAll(resultLis);
            route.setSpotsList(spotsList);
            // The flag shows whether this pick added anything new.
            if (resultLis.size() > 0) {
                getDefaultStatu = "0";
            } else {
                getDefaultStatu = "1";
            }
            adapter.resetData(route.getSpotsList(), getDefaultStatu);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }

        }
    }

    /**
     * 刷新行程列表
     */
    public void refreshRouteList(int groupId, List<Spot> spots) {
        // A null list becomes an empty one. Unselected spots are removed from the passed list
        // itself, which then replaces group groupId. groupId must be a valid day index. The
        // adapter is not reset here.
        if (spots == null) {
            spots = new ArrayList<>();
        }
        Iterator<Spot> sListIterator = spots.iterator();
        while (sListIterator.hasNext()) {
            Spot spot = sListIterator.next();
            if (!spot.getSelected()) {
                sListIterator.remove();
            }
        }

        spotsList.set(groupId, spots);
        route.setSpotsList(spotsList);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The tapped day is stored before the picker's result can arrive. Returning false keeps
        // the list's own expand and collapse.
        UIHelper.startActivityForResult(this, RouteSpotSelectedActivity.class, 101);
        groupSlectedPosition = groupPosition;
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.over_commit:

                // Day i of hotSopts pairs with group i of spotsList, so spotsList needs at least
                // as many groups. A day sends its spots' hotspot ids; with no spots an empty
                // hotspotIdStr.
                int routedays = hotSopts.size();
                String aid = "";
                String spot_id = "";
                // One request per day line. Hotspot ids are comma-joined, so ids 7 and 9 give
                // "7,9". spot_id is cleared at the start of each day.
                for (int i = 0; i < routedays; i++) {
                    spot_id = "";
                    aid = hotSopts.get(i).getId();
                    int spotsize = spotsList.get(i).size();
                    for (int j = 0; j < spotsize; j++) {
                        if (spot_id.equals("")) {
                            spot_id = "" + spotsList.get(i).get(j).getHotspotId();
                        } else {
                            spot_id = spot_id + "," + spotsList.get(i).get(j).getHotspotId();
                        }
                    }
                    // Every day's request uses action id 1002, so each reply is handled by the
                    // same branch of onSuccess.
                    HttpRequestor.getInstance()
                            .setUrl(BaseConfig.getURL("travel_line!saveOrDeleteDayDetail"))
                            .addParam("dayLineId", aid)
                            .addParam("hotspotIdStr", spot_id)
                            .setListener(this)
                            .get(1002);
                }


                break;

        }
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Expands every group when the screen returns. This depends on adapter already being set
        // by initData.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1002:   //最终提交用户行程数据
                ParseUtil parser = new ParseUtil();
                // The result code is read from inside the reply's "data" object.
                String data = parser.getString("data", response);
                String code = parser.getString("result", data);

                if (code.equals("1")) {
                    // The first reply with result "1" closes the screen. Every reply is toasted:
                    // 上传成功, or the server's reason for a refused day.
                    finish();
                }
                UIHelper.showToastLong(RouteEditActivity.this, code.equals("1") ? "上传成功" : parser.getString("message", data));
                break;
        }
    }

    /**
     * A failed day request is neither reported nor retried, and the screen stays open.
     */
    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }
}
