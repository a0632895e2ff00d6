/*
 * Lists entertainment hotspots (type 5 by default) from hotspot!newGetHotspotsByTypeAndArea in a
 * pull-to-refresh XListView, and opens EntertainmentAndShoppingDetailsActivity for a tapped item.
 * Three paths feed the adapter: onRefresh asks for page 0 and replaces the data, onLoadMore
 * appends the next page, and the fragment refresher set in init runs a filtered search whose
 * results replace the data. areaId, typeId and hotspotName are shared state: the refresher writes
 * them and every later refresh and load-more reads them, so a filter sticks until the next one.
 * The first page is requested under cacheKey, which getCacheData checks.
 */
package com.welrira.hztourapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.adapters.EntertainmentListAdapter;
import com.welrira.hztourapp.beans.Entertainment;
import com.welrira.hztourapp.beans.EntertainmentArea;
import com.welrira.hztourapp.beans.EntertainmentTag;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntertainmentListFragment extends BaseFragment implements XListView.IXListViewListener, RequestorListener, AdapterView.OnItemClickListener {
    private XListView listView;
    /**
     * Starts at "81", so the first refresh covers the same area that an empty filter falls back
     * to.
     */
    private String areaId = "81";
    private String hotspotName = "";
    private EntertainmentListAdapter adapter;
    private EntertainmentArea area;
    private EntertainmentTag tag;
    /**
     * The tag id is sent as tagId; an empty value means no tag, and the refresher maps a "0"
     * selection to empty.
     */
    String typeId = "";
    /**
     * The hotspot type listed (5 entertainment) and the cache key of its first page;
     * ShoppingListFragment sets its own.
     */
    String hotspotType = "5";
    String cacheKey = "CacheEntertainmentList";

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview_common;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) throws Exception {
        super.init(savedInstanceState);
        // The refresher's bundle must hold "actiontypeId", "actionId" and "hotspotName". A missing
        // key gives null, and the equals calls below would then throw.
        setFragmentRefresher(new onFragmentRefresher() {
            @Override
            public void onFragmentRefresh(Bundle data, Object target) {

                String typeval =data.getString("actiontypeId");
                // A tag of "0" clears the tag filter; any other value is sent as the tagId.
                if (typeval.equals("0")){
                    typeId ="";

                }else {
                    typeId = typeval;
                }


                // An empty actionId falls back to area "81", the whole city. Refresh and load-more
                // go on with this area, tag and name.
                areaId = data.getString("actionId");
                if (areaId.equals("")){
                    areaId ="81";
                }

                hotspotName = data.getString("hotspotName");
                // The filtered search sends no page, no num and no cache key. Its action_1003
                // result replaces the list without updating the no-data label or the pull-load
                // state.
                HttpRequestor.getInstance()
                        .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                        .addParam("areaId", areaId)
                        .addParam("hotspotName",hotspotName)
                        .addParam("appId", "129")
                        .addParam("appCode", "VLG5CFXZ")
                        .addParam("type", hotspotType)
                        .addParam("tagId", typeId)
                        .setListener(EntertainmentListFragment.this)
                        .get(R.id.action_1003);
            }

        });
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (XListView) findViewById(R.id.refresh_lv);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshTime(StringUtils.getTime("MM-dd HH:mm"));

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        // listView is set in initViews, so this relies on initViews having run first.
        adapter = new EntertainmentListAdapter(baseActivity);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // autoRefresh starts onRefresh, so a reset reloads page 0 with the current filter.
        listView.autoRefresh();
    }

    /**
     * Only this first-page request sets cacheKey, the one key that getCacheData acts on.
     */
    @Override
    public void onRefresh() {
        // The refresh keeps the area, tag and name of the last filter or search.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("areaId", areaId)
                .addParam("hotspotName", hotspotName)
                .addParam("type", hotspotType)
                .addParam("page", "0")
                .addParam("appId", "129")
                .addParam("appCode", "VLG5CFXZ")
                .addParam("tagId",typeId)
                .addParam("num", "10")
                .setListener(this)
                .setCacheKey(cacheKey)
                .get(R.id.action_1001);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the adapter's current index, 10 items per page, with the area,
        // tag and name of the last filter or search. An index of 2 sends page "3".
        String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("areaId", areaId)
                .addParam("hotspotName", hotspotName)
                .addParam("type", hotspotType)
                .addParam("page",pageIndex)
                .addParam("appId", "129")
                .addParam("appCode", "VLG5CFXZ")
                .addParam("tagId", typeId)
                .addParam("num","10")
                .setListener(this)
                .get(R.id.action_1002);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {
        // Cached responses for other keys are ignored. A match replaces the adapter data as a
        // fresh first page does, but it does not touch the no-data label or pull-to-load.
        if (cacheKey.equals(this.cacheKey)) {
            adapter.resetData(getEntertainmentList(cachedResponse));
        }
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> respHeaders, String url, int actionId) {

        switch (actionId) {
            case R.id.action_1001:
                List<Entertainment> entertainments = getEntertainmentList(response);
                // No results show nodata_tv and disable pull-to-load; results hide the label and
                // enable pull-to-load again.
                if (!CollectionUtils.isNonempty(entertainments)) {
                    findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                } else {
                    findViewById(R.id.nodata_tv).setVisibility(View.GONE);
                    listView.setPullLoadEnable(true);
                }
                adapter.resetData(entertainments);
                // Ends the refresh and passes the current time, formatted like the value given to
                // setRefreshTime in initViews.
                listView.finishRefreshOrLoad(StringUtils.getTime("MM-dd HH:mm"));
                break;
            case R.id.action_1002:
                adapter.addData(getEntertainmentList(response));
                listView.finishRefreshOrLoad();
                break;

            // Filter results replace the list. This branch calls no finishRefreshOrLoad, because
            // the search was not started through the list's refresh.
            case R.id.action_1003://id筛选
                adapter.resetData(getEntertainmentList(response));
                break;
            // action_1004 responses are handled the same way as action_1003.
            case R.id.action_1004:
                adapter.resetData(getEntertainmentList(response));
                break;

        }

    }

    /**
     * Reads "data" from the response and "ahotList" from that data only when "result" is
     * "success"; otherwise the list stays null. A null response returns an empty list instead of
     * the parsed value.
     */
    private List<Entertainment> getEntertainmentList(String response) {
        List<Entertainment> entertainments = null;
        ParseUtil parseUtil = new ParseUtil<>(response);
        if (parseUtil.getString("result").equals("success")) {
            String data = parseUtil.getString("data");
            Parser<Entertainment> parse = new Parser<Entertainment>();
            entertainments = parse.parseListFromJson(parseUtil.getString("ahotList", data), Entertainment.class);
        }
        return response == null ? new ArrayList<Entertainment>() : entertainments;
    }


    @Override
    public void onError(String errorMsg, String url, int actionId) {
        UIHelper.showToastShort(getActivity(), "网络异常");
        listView.finishRefreshOrLoad();
    }
    /**
     * Follows the same parsing steps as getEntertainmentList but reads "areaList", and returns
     * null unless "result" is "success".
     */
    public List<EntertainmentArea> getEntertainmentAreaList(String jsonStr){
        ParseUtil parseUtil = new ParseUtil<>(jsonStr);
        List<EntertainmentArea> entertainmentArea = null;
        if (parseUtil.getString("result").equals("success")){
            String data = parseUtil.getString("data");
            Parser<EntertainmentArea> parser= new Parser<EntertainmentArea>();
            entertainmentArea = parser.parseListFromJson(parseUtil.getString("areaList",data),EntertainmentArea.class);
        }
        return entertainmentArea;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Entertainment entertainment = (Entertainment) parent.getItemAtPosition(position);
        if (entertainment != null) {
            // The id goes unchanged into the "id" extra; if the item at the tapped position is
            // null, nothing opens.
            String ids = entertainment.getId();
            Intent ist = new Intent(baseActivity, EntertainmentAndShoppingDetailsActivity.class);
            ist.putExtra("id", ids);
            startActivity(ist);
        }

    }
}
