package com.welrira.hztourapp.fragments;

import com.welrira.hztourapp.adapters.MyHotelOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * Hotel-order tab (酒店订单) of MyOrdersList: the signed-in member's hotel orders. MyOrdersList hands
 * the row buttons of its orders to onClick.
 */
public class HotelOrderListFragment extends OrderListFragment {

    public HotelOrderListFragment() {
        super("hotel");
    }

    @Override
    protected BasicAdapter<OrderMesg> newAdapter() {
        return new MyHotelOrderAdapter(getActivity());
    }
}
