package com.welrira.hztourapp.activities.plays;

import com.welrira.hztourapp.beans.ProductPoint;

/**
 * Order form of a scenic-spot ticket. ScenicSpotDetailsActivity sends "Bundle" {pro: ProductPoint},
 * whose price is in fen.
 */
public class SpotMakeOrderActivity extends MakeOrderActivity {

    @Override
    protected void readProduct() {
        kind = "scenery";
        ProductPoint pro = (ProductPoint) getIntent().getBundleExtra("Bundle").getSerializable("pro");
        productName = pro.getProductName();
        price = Double.valueOf(pro.getPrice()) / 100;
    }
}
