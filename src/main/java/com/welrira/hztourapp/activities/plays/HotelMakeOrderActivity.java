package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;

import com.welrira.hztourapp.beans.RatePlansDetail;

/**
 * Order form of a hotel room. HotalDetailActivity sends plain extras: "bundler" (RatePlansDetail),
 * "hotelid", "RoomTypeID" and "h_name". The quantity is the number of rooms, the date the arrival.
 */
public class HotelMakeOrderActivity extends MakeOrderActivity {
    RatePlansDetail rateP;

    @Override
    protected void readProduct() {
        kind = "hotel";
        rateP = (RatePlansDetail) getIntent().getSerializableExtra("bundler");
        productId = getIntent().getStringExtra("hotelid");
        roomTypeId = getIntent().getStringExtra("RoomTypeID");
        productName = rateP.getProductName();
        price = Double.valueOf(rateP.getNightlyRates().get(0).getCost());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        productTV.setText(getIntent().getStringExtra("h_name") + " " + rateP.getProductRoomName()
                + "(" + productName + ")");
    }
}
