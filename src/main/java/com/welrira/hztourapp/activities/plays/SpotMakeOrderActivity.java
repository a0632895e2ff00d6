package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.ProductPoint;
import com.vellavia.appbase.ui.activities.BaseActivity;

/**
 * Order form of a scenic-spot ticket. ScenicSpotDetailsActivity sends "Bundle" {pro: ProductPoint},
 * whose price is in fen. For now it shows the ticket.
 */
public class SpotMakeOrderActivity extends BaseActivity {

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
        ProductPoint pro = bundle == null ? null : (ProductPoint) bundle.getSerializable("pro");
        if (pro != null) {
            productTV.setText(pro.getProductName());
            priceTV.setText("￥" + Double.valueOf(pro.getPrice()) / 100 + "元");
        }
    }
}
