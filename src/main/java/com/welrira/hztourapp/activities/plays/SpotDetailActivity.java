/*
 * Shows a spot detail layout under a transparent action bar, placing a back image in action bar
 * slot 0 and a heart image in slot 2. Tapping the goto_buy button opens MakeOrderActivity.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;

public class SpotDetailActivity extends BaseActivity implements View.OnClickListener {
    Button gotoorder;

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);

        ImageView taking_collection = new ImageView(this);
        taking_collection.setImageResource(R.mipmap.heart);
        resetActionBarView(2, taking_collection);


        // Only the buy button gets a click listener here; the action bar images added above have
        // none.
        gotoorder = (Button) findViewById(R.id.goto_buy);
        gotoorder.setOnClickListener(this);
    }


    @Override
    public int getContextViewId() {
        return R.layout.item_spotdetail;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_buy:
                UIHelper.startActivity(this, MakeOrderActivity.class);
                break;
        }
    }
}
