/*
 * Acts as the launch screen: initData runs the base setup and calls initFinished at once, and
 * enterApp starts RootActivity and then finishes this activity, so it is removed from the back
 * stack.
 */
package com.welrira.hztourapp;

import android.os.Bundle;

import cn.sharesdk.R;

import com.welrira.hztourapp.activities.RootActivity;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseWelcomeActivity;

public class MainActivity extends BaseWelcomeActivity {

    @Override
    public int getContextViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initFinished();
    }

    @Override
    protected void enterApp() {
        super.enterApp();
        UIHelper.startActivity(this, RootActivity.class);
        this.finish();
    }
}
