package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;

/**
 * Order form of a surround tour. SurroundTourDetailActivity and LoginActivity send "Bundle"
 * {pid, pname, price (yuan)}; SpotDetailActivity sends nothing. For now it shows the product.
 */
public class MakeOrderActivity extends BaseActivity {

    @Override
    public int getContextViewId() {
        return R.layout.activity_make_order;
    }

    @Override
    public String getTitleText() {
        return "填写订单";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView productTV = (TextView) findViewById(R.id.order_product_tv);
        TextView priceTV = (TextView) findViewById(R.id.order_price_tv);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle != null) {
            productTV.setText(bundle.getString("pname"));
            priceTV.setText("￥" + bundle.getString("price"));
        }
    }
}
