/*
 * Lists foods of type 1 for area 81 in a pull-to-refresh XListView, twenty per page, and opens
 * FoodDetailActivity for a tapped row. onCreate makes the adapter and requests page 0 as action
 * 1001; pulling down repeats that request, and reaching the end requests the next page as 1002.
 * onSuccess parses each reply through getPullData into the foods field, then resets the adapter
 * for 1001 or appends for 1002. The host must be a PlayFoodActivity, and listView must already
 * exist when a reply arrives.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.plays.PlayFoodActivity;
import com.welrira.hztourapp.activities.tools.FoodDetailActivity;
import com.welrira.hztourapp.adapters.PubDeliciousfoodAdapter;
import com.welrira.hztourapp.beans.Food;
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

public class PubDeliciousListFragment extends Fragment implements XListView.IXListViewListener,RequestorListener, AdapterView.OnItemClickListener {

    private PubDeliciousfoodAdapter adapter;
    XListView listView;
    private PlayFoodActivity activity;
    private String hotId;
    /**
     * The latest parsed page. getPullData assigns it, and the onSuccess switch hands it to the
     * adapter.
     */
    List<Food> foods=null;
    RelativeLayout rel;

    public  static PubDeliciousListFragment getInstance() {
        return new PubDeliciousListFragment();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException under any activity other than PlayFoodActivity.
        this.activity = (PlayFoodActivity) this.getActivity();
        adapter = new PubDeliciousfoodAdapter(activity);

        // Sent before any view exists. The 1001 reply fills the adapter from scratch.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "1")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", "0")
                .addParam("num","20")
                .setListener(this).get(1001);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_xlist, container, false);
        listView = (XListView) rootView.findViewById(R.id.refresh_lv);
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void getCacheData(String cacheKey, String response) {

    }

    @Override
    public void onRequest() {

    }



    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // The local list only decides pull-to-load. The switch uses the foods field, which holds
        // the same list after this call.
        List<Food> food=getPullData(response);
        // An empty page disables loading more, and a page with items enables it again.
        if (!CollectionUtils.isNonempty(food)) {
            listView.setPullLoadEnable(false);
        }else {
            listView.setPullLoadEnable(true);
        }
        // Both refresh and load-more end their spinner here, whatever the action id.
        listView.finishRefreshOrLoad();
        switch (actionId) {
            case 1001:

                // Used for the first load and for pull-down refresh: the rows are replaced.
                adapter.resetData(foods);

                break;
            case 1002:
                // Used for load-more: the new rows follow the old ones.
                adapter.addData(foods);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String url, int actionId) {
        // The list keeps its rows. Only the header or footer spinner is stopped.
        UIHelper.showToastShort(activity, "网络异常");
        listView.finishRefreshOrLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Food food = (Food) adapterView.getItemAtPosition(position);
        // The refresh header and the load-more footer hold no Food.
        if (food == null) {
            return;
        }
        // The id becomes a string by concatenation, for example 7 becomes "7".
        hotId=food.getId()+"";
        Bundle bundle = new Bundle();
        bundle.putString("id", hotId);
        bundle.putString("title", food.getName());
        // The detail screen receives id and title in a Bundle stored under the key "Bundle".
        UIHelper.startActivity(activity, FoodDetailActivity.class, "Bundle", bundle);
    }

    /**
     * Reads data and then ahotList from the reply and maps each entry to a Food.
     */
    public  List<Food> getPullData(String response) {
        ParseUtil parseUtil = new ParseUtil(response);
        String data = parseUtil.getString("data", response);
        Parser<Food> parser = new Parser<>();
        // The assignment to the field matters: onSuccess passes foods, not the returned list, to
        // the adapter.
        foods = parser.parseListFromJson(parseUtil.getString("ahotList", data), Food.class);

        return foods;
    }
    @Override
    public void onRefresh() {
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "1")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", "0")
                .addParam("num","20")
                .setListener(this).get(1001);
    }

    @Override
    public void onLoadMore() {
        // The page sent is the adapter's page index plus one. For example, an index of 2 gives
        // "3".
        String page = "" + (adapter.getPageIndex() + 1);
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "1")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", page)
                .addParam("num", "20")
                .setListener(this).get(1002);
    }

}
