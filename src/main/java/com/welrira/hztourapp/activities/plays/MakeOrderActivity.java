/*
 * Runs an order form. readProduct fills the product fields, initViews shows them and wires up the
 * controls, and the buttons change the quantity, open a calendar for the date, or submit the
 * order. Submit checks the date, the name and the phone in turn and stops at the first problem
 * with a toast. It then uses a stored token, or with none stored it first fetches one (action
 * 1001) and saves it before sending the order (action 1002). Both replies arrive in onSuccess,
 * told apart by action id; the order reply's message is shown, and the screen closes only on
 * success.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.utils.CommonUtils;
import com.welrira.hztourapp.view.MyCalendarActivity;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

/**
 * Order form of a surround tour. SurroundTourDetailActivity and LoginActivity send "Bundle"
 * {pid, pname, price (yuan)}; SpotDetailActivity sends nothing. The ticket and hotel forms extend it
 * and read their own extras in readProduct. The order goes to the order service unpaid.
 */
public class MakeOrderActivity extends BaseActivity implements View.OnClickListener, RequestorListener {
    /**
     * The product kind sent with the order; subclasses replace it, for example with hotel.
     */
    protected String kind = "tour";
    protected String productId = "";
    protected String productName = "";
    /**
     * Stays empty unless a subclass sets it, but it is still sent with every order.
     */
    protected String roomTypeId = "";
    protected double price;
    /**
     * The quantity, which the minus button never takes below 1.
     */
    int num = 1;
    TextView productTV, numTV, totalTV;
    EditText dateET, nameET, phoneET;

    @Override
    public int getContextViewId() {
        return R.layout.activity_make_order;
    }

    @Override
    public String getTitleText() {
        return "填写订单";
    }

    /** Reads the product the caller sends into kind, productId, productName and price. */
    protected void readProduct() {
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            productId = bundle.getString("pid");
            productName = bundle.getString("pname");
            // The price arrives as text in yuan; a value that is not a number throws
            // NumberFormatException.
            price = Double.valueOf(bundle.getString("price"));
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first, because the views below show the fields that readProduct fills.
        readProduct();
        productTV = (TextView) findViewById(R.id.order_product_tv);
        productTV.setText(productName);
        ((TextView) findViewById(R.id.order_price_tv)).setText("￥" + price + "元");
        numTV = (TextView) findViewById(R.id.order_num_tv);
        totalTV = (TextView) findViewById(R.id.order_total_tv);
        dateET = (EditText) findViewById(R.id.order_date_et);
        nameET = (EditText) findViewById(R.id.order_name_et);
        phoneET = (EditText) findViewById(R.id.order_phone_et);
        dateET.setOnClickListener(this);
        findViewById(R.id.order_minus_btn).setOnClickListener(this);
        findViewById(R.id.order_plus_btn).setOnClickListener(this);
        findViewById(R.id.order_submit_btn).setOnClickListener(this);
        showNum();
    }

    private void showNum() {
        numTV.setText("" + num);
        // The total is price times num as a double; for example 99.5 * 3 shows 298.5.
        totalTV.setText("总价：￥" + price * num + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_minus_btn:
                if (num > 1) {
                    num--;
                }
                showNum();
                break;
            case R.id.order_plus_btn:
                num++;
                showNum();
                break;
            case R.id.order_date_et:
                // Request code 1 matches the check in onActivityResult.
                UIHelper.startActivityForResult(this, MyCalendarActivity.class, 1);
                break;
            case R.id.order_submit_btn:
                String phonenum = phoneET.getText().toString();
                if (dateET.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "请选择日期", Toast.LENGTH_LONG).show();
                } else if (nameET.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "请输入联系人姓名", Toast.LENGTH_LONG).show();
                } else if (phonenum.equals("")) {
                    Toast.makeText(getApplication(), "手机号不为空", Toast.LENGTH_LONG).show();
                } else if (!CommonUtils.isMobileNO(phonenum)) {
                    Toast.makeText(getApplication(), "手机号码非法", Toast.LENGTH_LONG).show();
                } else {
                    // Appending an empty string turns the stored value into text; with nothing
                    // stored, the empty default is returned.
                    String token = SharedPreferenceUtils.getParam(this, "token", "") + "";
                    // With no token yet, the order is sent later from onSuccess, after action 1001
                    // returns a token.
                    if (token.equals("")) {
                        HttpRequestor.getInstance()
                                .setUrl("http://api.example/fruits-service/app/initApp?appId=null&appSecret=YOUR_APP_SECRET")
                                .setListener(this)
                                .get(1001);
                    } else {
                        saveOrder(token);
                    }
                }
                break;
        }
    }

    private void saveOrder(String token) {
        // The user id stored under Id goes into the path after the token.
        String uid = "" + SharedPreferenceUtils.getParam(this, "Id", "");
        // Each order field is added as a parameter and the request is sent with action id 1002,
        // whose reply onSuccess handles.
        HttpRequestor.getInstance()
                .setUrl("http://api.example/fruits-service/hzlw/user/saveOrder/" + token + "/" + uid)
                .addParam("kind", kind)
                .addParam("productId", productId)
                .addParam("productName", productName)
                .addParam("roomTypeId", roomTypeId)
                .addParam("num", "" + num)
                .addParam("playTime", dateET.getText().toString())
                .addParam("linkMan", nameET.getText().toString())
                .addParam("linkPhone", phoneET.getText().toString())
                .setListener(this)
                .get(1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The calendar returns the chosen date as text under lvdata.
            dateET.setText(data.getStringExtra("lvdata"));
        }
    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {
        ParseUtil parseUtil = new ParseUtil(json);
        switch (actionId) {
            case 1001:
                // The token is under loginToken inside the data object, so data's JSON text is
                // parsed a second time.
                String tok = parseUtil.getString("loginToken", parseUtil.getString("data"));
                // Saved so later submits skip the token request.
                SharedPreferenceUtils.setParam(this, "token", tok);
                saveOrder(tok);
                break;
            case 1002:
                UIHelper.showToastShort(this, parseUtil.getString("message"));
                // Closes only when result is exactly success; otherwise the form stays open for
                // another try.
                if (parseUtil.getString("result").equals("success")) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void getCacheData(String cacheKey, String result) {
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onError(String error, String url, int actionId) {
    }
}
