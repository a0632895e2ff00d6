/*
 * Shows one page of TFoodAdapter rows. BaseFragment inflates layout_listview, initViews finds the
 * list, and initData then builds the adapter on baseActivity and attaches it. The code needs
 * initViews to run before initData, since initData sets the adapter on the list that initViews
 * found.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.TFoodAdapter;
import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * One page of PreferentialInfoActivity (its tab index comes as the argument "TabPosition"): a list
 * of TFoodAdapter rows.
 */
public class T_FoodFragment extends BaseFragment {

    private ListView listView;

    private TFoodAdapter adapter;

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter is built from baseActivity, the host that BaseFragment provides, rather than
        // from getActivity().
        adapter = new TFoodAdapter(baseActivity);
        listView.setAdapter(adapter);
    }
}
