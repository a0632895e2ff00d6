package com.welrira.hztourapp.fragments;

import android.view.View;

import com.welrira.hztourapp.adapters.MyHotelOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * Hotel-order tab (酒店订单) of MyOrdersList: the signed-in member's hotel orders. MyOrdersList hands
 * the row buttons of its orders to onClick.
 */
public class HotelOrderListFragment extends OrderListFragment implements View.OnClickListener {

    public HotelOrderListFragment() {
        super("hotel");
    }

    @Override
    protected BasicAdapter<OrderMesg> newAdapter() {
        return new MyHotelOrderAdapter(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The pay, cancel and refund buttons of a row have no action.
    }
}
