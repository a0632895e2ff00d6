package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.NightlyRatesDetail;
import com.welrira.hztourapp.beans.RatePlansDetail;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.List;

/**
 * Order form of a hotel room. HotalDetailActivity sends plain extras: "bundler" (RatePlansDetail),
 * "hotelid", "RoomTypeID" and "h_name". For now it shows the hotel, the room and
 * the first night's price.
 */
public class HotelMakeOrderActivity extends BaseActivity {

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
        String hotelName = getIntent().getStringExtra("h_name");
        RatePlansDetail rateP = (RatePlansDetail) getIntent().getSerializableExtra("bundler");
        if (rateP != null) {
            productTV.setText(hotelName + " " + rateP.getProductRoomName()
                    + "(" + rateP.getProductName() + ")");
            List<NightlyRatesDetail> night = rateP.getNightlyRates();
            if (night != null && !night.isEmpty()) {
                priceTV.setText("￥" + night.get(0).getCost());
            }
        } else {
            productTV.setText(hotelName);
        }
    }
}
