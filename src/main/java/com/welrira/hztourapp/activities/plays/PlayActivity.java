/*
 * Shows a pull-refresh list of featured places for the current time of year, under a header of
 * shortcut buttons. initViews wires the list and the header, initData attaches the adapter, and
 * resetData picks a topic id from the month and requests that topic as action 1001. onSuccess digs
 * the hotspot list out of the reply and hands it to the adapter. Tapping a row opens a details
 * screen with that row's id, and the header buttons open category screens, three of them with a
 * Title passed in a bundle named "Bundle".
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.adapters.PlayAdapter;
import com.welrira.hztourapp.beans.Season;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PlayActivity extends BaseActivity implements XListView.IXListViewListener,
        View.OnClickListener, RequestorListener, AdapterView.OnItemClickListener {

    private XListView listView;
    private PlayAdapter adapter;
    /**
     * Topic id sent to the server; resetData sets it from mMonth on every call.
     */
    private Integer id;
    /**
     * Captured once when the activity object is created, so mMonth reflects that moment and not
     * the time of later refreshes.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Month as 1-12, set in initViews and read by resetData; if it were still 0 it would fall into
     * the last branch and give id 8.
     */
    int mMonth;

    @Override
    public String getTitleText() {
        return "玩转杭州";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview_common;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (XListView) findViewById(R.id.refresh_lv);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        //获取月份，0-11分别表示1-12月
        mMonth = c.get(Calendar.MONTH) + 1;
        listView.setOnItemClickListener(this);

        // Inflated with the list as parent but not attached, so the header gets layout params
        // suited to the list while addHeaderView does the attaching.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_play_header,listView,false);
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.seson_recom_tv).setOnClickListener(this);
        headerView.findViewById(R.id.play_spot_rl).setOnClickListener(this);
        headerView.findViewById(R.id.play_live_rl).setOnClickListener(this);
        headerView.findViewById(R.id.play_food_rl).setOnClickListener(this);
        headerView.findViewById(R.id.play_perimeter_rl).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new PlayAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // Months 3-5 give id 5, 6-8 give 6, 9-11 give 7, and 12, 1 and 2 give 8; for example
        // October (10) gives 7.
        if (mMonth >= 3 && 5 >= mMonth) {
            id = 5;
        } else if (mMonth >= 6 && 8 >= mMonth) {
            id = 6;
        } else if (mMonth >= 9 && 11 >= mMonth) {
            id = 7;
        } else {
            id = 8;
        }
        // Action id 1001 tags the reply so onSuccess can route it to the parsing branch.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("topic!getOne"))
                .addParam("id", id + "")
                .setListener(this)
                .get(1001);
    }

    /**
     * Pull-to-refresh and load-more do nothing; the list is filled only through resetData.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Stays null for the two screens started without extras.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.seson_recom_tv:
                UIHelper.startActivity(this,SeasonRecommendActivity.class);
                break;
            case R.id.play_spot_rl:
                bundle = new Bundle();
                bundle.putString("Title", "景区景点");
                UIHelper.startActivity(this,SpotsListActivity.class,"Bundle",bundle);
                break;
            case R.id.play_food_rl:
                bundle = new Bundle();
                bundle.putString("Title", "当地美食");
                UIHelper.startActivity(this,PlayFoodActivity.class,"Bundle",bundle);
                break;
            case R.id.play_perimeter_rl:
                bundle = new Bundle();
                bundle.putString("Title", "周边游");
                UIHelper.startActivity(this,SurroundTourismActivity.class,"Bundle",bundle);
                break;
            case R.id.play_live_rl:
                UIHelper.startActivity(this,LiveActivity.class);
                break;
        }
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001:
                List<Season> seasons = null;
                ParseUtil parseUtil = new ParseUtil(response);
                String result = parseUtil.getString("result");
                // Unless result is "success", seasons stays null and the adapter is reset with
                // null.
                if (result.equals("success")) {
                    // The list sits three levels deep, under data, then topic, then hotspotList;
                    // each level's text is passed as the source for the next lookup.
                    String data = parseUtil.getString("data", response);
                    String topic = parseUtil.getString("topic", data);
                    String hotspotList = parseUtil.getString("hotspotList", topic);
                    Parser<Season> parser = new Parser<>();
                    seasons = parser.parseListFromJson(hotspotList, Season.class);
                }
                adapter.resetData(seasons);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    /**
     * Same parsing as onSuccess, but reads hotspotList directly under data without the topic
     * level; returns null unless result is "success".
     */
    private List<Season> getSeasonList(String response){
        List<Season> seasons = null;
            ParseUtil parseUtil = new ParseUtil(response);
            String result = parseUtil.getString("result");
            if (result.equals("success")) {
                String data = parseUtil.getString("data", response);
                Parser<Season> parser = new Parser<>();
                seasons = parser.parseListFromJson(parseUtil.getString("hotspotList", data), Season.class);
            }
        return seasons;
    }

    /**
     * Position counts the header rows, so the item is taken from the parent, which accounts for
     * them, not straight from the adapter. Header rows have no item and are skipped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Season season = (Season) parent.getItemAtPosition(position);
        if (season != null) {
            int seasonId = season.getId();
            season.getLineName();
            Intent ist = new Intent(this, EntertainmentAndShoppingDetailsActivity.class);
            // The row's id is sent as a String extra named "id".
            ist.putExtra("id", "" + seasonId);
            startActivity(ist);
        }
    }

}
