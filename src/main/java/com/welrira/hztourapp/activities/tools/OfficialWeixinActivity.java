/*
 * Shows the official messaging-account screen from a fixed layout, with an opaque action bar and a
 * fixed title.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;

/**
 * Description: 官方微信
 */
public class OfficialWeixinActivity extends BaseActivity {
    private ImageView img;

    @Override
    public int getContextViewId() {
        return R.layout.layout_toolsevenweixin;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Keeps the action bar opaque; initViews below adds nothing beyond the base setup.
        setActionBarTransparent(false);
    }

    @Override
    public String getTitleText() {
        return "官方微信";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }
}
