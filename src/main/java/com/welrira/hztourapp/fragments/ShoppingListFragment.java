package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * Shopping list hosted by ShoppingAcitivity in fragment_container, the way EntertainmentActivity
 * hosts EntertainmentListFragment.
 */
public class ShoppingListFragment extends BaseFragment {

    @Override
    public int getContextViewId() {
        return R.layout.layout_pending_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.nodata_tv));
    }
}
