package com.welrira.hztourapp.fragments;

import android.view.View;

import com.welrira.hztourapp.adapters.MyOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * Surround-tour-order tab (周边游订单) of MyOrdersList, its first tab: the signed-in member's tour
 * orders. MyOrdersList hands the row buttons of its orders to setONClickt.
 */
public class ShowSurroundOrderFragment extends OrderListFragment {

    public ShowSurroundOrderFragment() {
        super("tour");
    }

    @Override
    protected BasicAdapter<OrderMesg> newAdapter() {
        return new MyOrderAdapter(getActivity());
    }

    public void setONClickt(View v) {
        onClick(v);
    }
}
