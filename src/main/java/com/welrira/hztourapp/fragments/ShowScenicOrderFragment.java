package com.welrira.hztourapp.fragments;

import com.welrira.hztourapp.adapters.MyScenicOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * Scenic-order tab (景点订单) of MyOrdersList: the signed-in member's ticket orders. MyOrdersList
 * hands the row buttons of its orders to onClick.
 */
public class ShowScenicOrderFragment extends OrderListFragment {

    public ShowScenicOrderFragment() {
        super("scenery");
    }

    @Override
    protected BasicAdapter<OrderMesg> newAdapter() {
        return new MyScenicOrderAdapter(getActivity());
    }
}
