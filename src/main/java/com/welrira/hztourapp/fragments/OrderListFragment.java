/*
 * Lists the signed-in member's orders of one kind and runs a row's pay, cancel or refund request.
 * initData reads the stored token and member id. With no token it first fetches one (action 1001),
 * stores it and then loads the orders. Otherwise it loads the orders at once (1002). A button tap
 * sends an action request (1003), and that reply always triggers a reload, so the list shows the
 * order's new state.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

/**
 * An order tab of MyOrdersList: the signed-in member's orders of one kind (tour, scenery, hotel)
 * from the order service, shown through the tab's adapter. MyOrdersList hands a row's pay, cancel
 * and refund buttons to onClick, which asks the order service about that row's order.
 */
public abstract class OrderListFragment extends BaseFragment implements RequestorListener, View.OnClickListener {
    private BasicAdapter<OrderMesg> adapter;
    private ListView listView;
    /**
     * uid and token are read in initData and go into every order-service path, so onClick depends
     * on initData having run first.
     */
    private String uid, token;
    /**
     * kind goes into the query as "tour", "scenery" or "hotel", as the subclasses supply it.
     */
    private final String kind;

    protected OrderListFragment(String kind) {
        this.kind = kind;
    }

    /**
     * Called once, in initViews; the adapter it returns holds the rows that onClick looks up.
     */
    protected abstract BasicAdapter<OrderMesg> newAdapter();

    @Override
    public int getContextViewId() {
        return R.layout.layout_pending_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.listView);
        // The nodata view shows whenever the adapter is empty, including before the first reply
        // arrives.
        listView.setEmptyView(findViewById(R.id.nodata_tv));
        adapter = newAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The order service's token is asked for once and kept; the orders are the signed-in member's.
        token = SharedPreferenceUtils.getParam(getActivity(), "token", "") + "";
        uid = SharedPreferenceUtils.getParam(getActivity(), "Id", "") + "";
        // An empty stored token means none has been fetched yet, so action 1001 gets one and its
        // reply chains into queryOrder.
        if (token.equals("")) {
            HttpRequestor.getInstance()
                    .setUrl("http://api.example/fruits-service/app/initApp?appId=null&appSecret=YOUR_APP_SECRET")
                    .setListener(this)
                    .get(1001);
        } else {
            queryOrder(token);
        }
    }

    /**
     * Only the first page of 10 orders is requested; this fragment does no paging.
     */
    private void queryOrder(String token) {
        HttpRequestor.getInstance()
                .setUrl("http://api.example/fruits-service/hzlw/user/queryOrder/" + token + "/" + uid + "?page=1&pageSize=10&kind=" + kind)
                .setListener(this)
                .get(1002);
    }

    /** A row's button: 取消订单 cancels its order, 申请退款 asks a refund, 去付款/付款 pays. */
    @Override
    public void onClick(View v) {
        // The row is found from the button's position in listView, so the button must sit inside a
        // row of this fragment's list.
        OrderMesg order = adapter.getItem(listView.getPositionForView(v));
        // btn_qxdd cancels. requestMoney, refundmoney or a button labelled 申请退款 asks for a refund.
        // Any other button pays. The label check is reached only when no id matches, and it casts
        // v to TextView.
        String call = v.getId() == R.id.btn_qxdd ? "cancelOrder"
                : v.getId() == R.id.requestMoney || v.getId() == R.id.refundmoney
                || "申请退款".equals(((TextView) v).getText().toString()) ? "refundOrder" : "payOrder";
        HttpRequestor.getInstance()
                .setUrl("http://api.example/fruits-service/hzlw/user/" + call + "/" + token + "/" + uid)
                .addParam("orderID", order.getOrderID())
                .setListener(this)
                .get(1003);
    }

    @Override
    public void getCacheData(String cacheKey, String result) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {
        // This ParseUtil is built without a response, so each getString call is given the text to
        // read from.
        ParseUtil parseUtil = new ParseUtil();
        switch (actionId) {
            case 1001:
                // The token comes from data.loginToken and is stored for later launches before it
                // is used to load the orders.
                token = parseUtil.getString("loginToken", parseUtil.getString("data", json));
                SharedPreferenceUtils.setParam(getActivity(), "token", token);
                queryOrder(token);
                break;
            case 1002:
                // The data array replaces every row.
                List<OrderMesg> orders = new Parser<OrderMesg>().parseListFromJson(parseUtil.getString("data", json), OrderMesg.class);
                adapter.resetData(orders);
                break;
            case 1003:
                String result = parseUtil.getString("result", json);
                // A pay reply is recognised by its URL and reports success only when result is
                // "success". Cancel and refund replies show the server's message. In every case
                // the orders are then reloaded.
                if (url.contains("/payOrder/")) {
                    UIHelper.showToastShort(getActivity(), "success".equals(result) ? "支付成功" : "支付失败，订单未支付");
                } else {
                    UIHelper.showToastShort(getActivity(), parseUtil.getString("message", json));
                }
                queryOrder(token);
                break;
        }
    }

    @Override
    public void onError(String error, String url, int actionId) {

    }
}
