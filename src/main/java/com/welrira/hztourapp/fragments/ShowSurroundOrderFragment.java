package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * Surround-tour-order tab (周边游订单) of MyOrdersList, its first tab. MyOrdersList hands the row
 * buttons of its orders to setONClickt.
 */
public class ShowSurroundOrderFragment extends BaseFragment {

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

    public void setONClickt(View v) {
        // The order rows and their buttons come with the ordering issues.
    }
}
