package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.MyScenicOrderAdapter;
import com.welrira.hztourapp.beans.OrderMesg;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

/**
 * Scenic-order tab (景点订单) of MyOrdersList: the signed-in member's ticket orders from the order
 * service. MyOrdersList hands the row buttons of its orders to onClick.
 */
public class ShowScenicOrderFragment extends BaseFragment implements RequestorListener, View.OnClickListener {
    private MyScenicOrderAdapter adapter;
    private String uid;

    @Override
    public int getContextViewId() {
        return R.layout.layout_pending_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.nodata_tv));
        adapter = new MyScenicOrderAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The order service's token is asked for once and kept; the orders are the signed-in member's.
        String token = SharedPreferenceUtils.getParam(getActivity(), "token", "") + "";
        uid = SharedPreferenceUtils.getParam(getActivity(), "Id", "") + "";
        if (token.equals("")) {
            HttpRequestor.getInstance()
                    .setUrl("http://api.example/fruits-service/app/initApp?appId=null&appSecret=YOUR_APP_SECRET")
                    .setListener(this)
                    .get(1001);
        } else {
            queryOrder(token);
        }
    }

    private void queryOrder(String token) {
        HttpRequestor.getInstance()
                .setUrl("http://api.example/fruits-service/hzlw/user/queryOrder/" + token + "/" + uid + "?page=1&pageSize=10&kind=scenery")
                .setListener(this)
                .get(1002);
    }

    @Override
    public void getCacheDate(String url, String result) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {
        ParseUtil parseUtil = new ParseUtil();
        switch (actionId) {
            case 1001:
                String tok = parseUtil.getString("loginToken", parseUtil.getString("data", json));
                SharedPreferenceUtils.setParam(getActivity(), "token", tok);
                queryOrder(tok);
                break;
            case 1002:
                List<OrderMesg> orders = new Parser<OrderMesg>().parseListFromJson(parseUtil.getString("data", json), OrderMesg.class);
                adapter.resetData(orders);
                break;
        }
    }

    @Override
    public void onError(String throwable, String url, int actionId) {

    }

    @Override
    public void onClick(View v) {
        // The pay, cancel and refund buttons of a row have no action.
    }
}
