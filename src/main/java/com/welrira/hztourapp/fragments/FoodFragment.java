/*
 * Fills a pull-to-refresh XListView with food entries. Each refresh replaces the adapter data with
 * 20 Food objects built by the default constructor and stamps the refresh time. onLoadMore and
 * resetData do nothing, so the list never grows past those 20.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.FoodAdapter;
import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private FoodAdapter adapter;

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview_common;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (XListView) findViewById(R.id.refresh_lv);
        // Auto load is on, but onLoadMore is empty, so reaching the end of the list adds nothing.
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(StringUtils.getTime("MM-dd HH:mm"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new FoodAdapter(baseActivity);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {

    }

    @Override
    public void onRefresh() {
        List<Food> foods = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            foods.add(new Food());
        }
        adapter.resetData(foods);
        listView.finishRefreshOrLoad(StringUtils.getTime("MM-dd HH:mm"));
    }



    @Override
    public void onLoadMore() {

    }

    /**
     * Builds 20 labels of the form "Test XListView item i-index"; with i = 3 the first label is
     * "Test XListView item 3-0".
     */
    private List<String> geneItems(int i) {
        List<String> items = new ArrayList<String>();
        for (int index = 0; index != 20; ++index) {
            items.add("Test XListView item " + i + "-" + index);
        }
        return items;
    }

}
