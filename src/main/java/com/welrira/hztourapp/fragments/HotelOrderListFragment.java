package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * Hotel-order tab (酒店订单) of MyOrdersList. MyOrdersList hands the row buttons of its orders to
 * onClick.
 */
public class HotelOrderListFragment extends BaseFragment implements View.OnClickListener {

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

    @Override
    public void onClick(View v) {
        // The order rows and their buttons come with the ordering issues.
    }
}
