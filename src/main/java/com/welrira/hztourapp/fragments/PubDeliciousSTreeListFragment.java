/*
 * Lists foods of type 3 for area 81 in a pull-to-refresh XListView, twenty per page. A tapped row
 * opens PubDelicious2FamousListDetail with statu "0". onCreate creates the adapter and fetches
 * page 0 as action 1001, onRefresh fetches it again, and onLoadMore fetches the next page as 1002.
 * getPulldata turns each reply into the foods field, and onSuccess resets the adapter with it for
 * 1001 or appends it for 1002. The fragment must sit in a PlayFoodActivity, and its view must
 * exist before any reply comes back.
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
import com.welrira.hztourapp.adapters.PubDeliciousTreefoodAdapter;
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

public class PubDeliciousSTreeListFragment extends Fragment implements XListView.IXListViewListener,RequestorListener, AdapterView.OnItemClickListener {

    private PubDeliciousTreefoodAdapter adapter;
    XListView listView;
    private PlayFoodActivity activity;
    private String hotId;
    /**
     * Set by getPulldata on every successful reply and then given to the adapter.
     */
    List<Food> foods=null;

    public  static PubDeliciousSTreeListFragment getInstance() {
        return new PubDeliciousSTreeListFragment();
    }
    private int actionId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast requires the host to be a PlayFoodActivity, and any other host throws.
        this.activity = (PlayFoodActivity) this.getActivity();
        adapter = new PubDeliciousTreefoodAdapter(activity);


        // The initial fetch of page 0. Its 1001 reply replaces the adapter's rows.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "3")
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
        // getPulldata fills foods as a side effect, and the switch reads that field.
        List<Food> getfood=getPulldata(response);
        // No items in the page switches pull-to-load off, and any items switch it on.
        if (!CollectionUtils.isNonempty(getfood)) {
            listView.setPullLoadEnable(false);
        }else {
            listView.setPullLoadEnable(true);
        }
        // Ends the refresh or load spinner for either action id.
        listView.finishRefreshOrLoad();
        switch (actionId) {
            case 1001:
                // From onCreate or onRefresh: the old rows are dropped.
                adapter.resetData(foods);
                break;
            case 1002:
                // From onLoadMore: the rows are added at the end.
                adapter.addData(foods);
                break;
            default:
                break;
        }

    }


    @Override
    public void onError(String error, String url, int actionId) {
        // Only the spinner is reset, and the current rows remain.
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
        // The numeric id is made a string by concatenation, for example 15 becomes "15".
        hotId=food.getId()+"";
        Bundle bundle = new Bundle();
        bundle.putString("id", hotId);
        bundle.putString("title", food.getName());
        // "0" separates this list from the type 2 list, which opens the same screen with "1".
        bundle.putString("statu","0");
        UIHelper.startActivity(activity, PubDelicious2FamousListDetail.class, "Bundle", bundle);
    }
    /**
     * Follows the path data and then ahotList in the reply and parses it as a list of Food. It
     * also stores the result in foods.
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
                .addParam("foodType", "3")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", "0")
                .addParam("num", "20")
                .setListener(this).get(1001);
    }

    @Override
    public void onLoadMore() {
        // The requested page is one more than the adapter's page index. For example, 1 gives "2".
        String page = "" + (adapter.getPageIndex() + 1);
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "3")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .addParam("page", page)
                .addParam("num", "20")
                .setListener(this).get(1002);
    }

}
