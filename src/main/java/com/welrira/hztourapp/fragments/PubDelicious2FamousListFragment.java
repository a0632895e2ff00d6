/*
 * Lists foods of type 2 for area 81 in a pull-to-refresh XListView, twenty per page, and opens a
 * detail screen when a row is tapped. onCreate builds the adapter and requests page 0 as action
 * 1001; onRefresh repeats that request, and onLoadMore asks for the next page as action 1002.
 * Every reply goes through getPulldata, which parses it into the foods field. onSuccess then
 * replaces the adapter's rows for 1001 or appends them for 1002. The host must be a
 * PlayFoodActivity, and onSuccess touches listView, so onCreateView must have run by then.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.plays.PlayFoodActivity;
import com.welrira.hztourapp.activities.plays.PubDelicious2FamousListDetail;
import com.welrira.hztourapp.adapters.PubDeliciousfamousfoodAdapter;
import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class PubDelicious2FamousListFragment extends Fragment implements XListView.IXListViewListener,RequestorListener, AdapterView.OnItemClickListener {

    private PubDeliciousfamousfoodAdapter adapter;
    private XListView listView;
    private PlayFoodActivity activity;
    private String hotId;
    LoadingDialog loadingDialog;
    /**
     * Holds the most recent parsed page. getPulldata writes it, and the onSuccess switch reads it.
     */
    List<Food> foods=null;


    public  static PubDelicious2FamousListFragment getInstance() {
        return new PubDelicious2FamousListFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (PlayFoodActivity) this.getActivity();
        adapter = new PubDeliciousfamousfoodAdapter(activity);


        // The first page is requested before the view exists. The reply arrives as 1001 and
        // replaces the adapter's contents.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "2")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", "0")
                .addParam("num", "20")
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
        // Besides returning the page, getPulldata stores it in foods, and the switch below passes
        // that field to the adapter.
        List<Food> getfood=getPulldata(response);
        // A page with no items turns pull-to-load off, and any page with items turns it back on.
        if (!CollectionUtils.isNonempty(getfood)) {
            listView.setPullLoadEnable(false);
        }else {
            listView.setPullLoadEnable(true);
        }
        // The header or footer spinner is stopped for both actions, before the adapter changes.
        listView.finishRefreshOrLoad();
        switch (actionId) {
            case 1001:
                // Action 1001 comes from onCreate or onRefresh, and the whole list is replaced.
                adapter.resetData(foods);

                break;
            case 1002:
                // Action 1002 comes from onLoadMore, and the page is appended after the existing
                // rows.
                adapter.addData(foods);
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(String error, String url, int actionId) {
        // On failure only the spinner stops. The rows and the pull-to-load state stay as they
        // were.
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
        // Concatenation turns the numeric id into a string, for example 42 becomes "42".
        hotId=food.getId()+"";
        Bundle bundle = new Bundle();
        bundle.putString("id", hotId);
        bundle.putString("title", food.getName());
        // statu is "1" here. The foodType 3 list opens the same detail screen with "0".
        bundle.putString("statu","1");
        UIHelper.startActivity(activity, PubDelicious2FamousListDetail.class, "Bundle", bundle);
    }
    /**
     * Parses the path response, data, ahotList into Food objects. It also overwrites foods, which
     * onSuccess reads instead of the return value.
     */
    public  List<Food> getPulldata(String response) {
        ParseUtil parseUtil = new ParseUtil(response);
        String data = parseUtil.getString("data", response);
        Parser<Food> parser = new Parser<>();
        foods = parser.parseListFromJson(parseUtil.getString("ahotList", data), Food.class);
        return foods;
    }
    @Override
    public void onRefresh() {
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "2")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", "0")
                .addParam("num", "20")
                .setListener(this).get(1001);
    }

    @Override
    public void onLoadMore() {
        // The adapter keeps the page count, and the request asks for one past it. For example, an
        // index of 0 requests page "1".
        String page = "" + (adapter.getPageIndex() + 1);
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "2")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", page)
                .addParam("num", "20")
                .setListener(this).get(1002);
    }

}
