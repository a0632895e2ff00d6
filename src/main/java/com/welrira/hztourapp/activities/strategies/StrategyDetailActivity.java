/*
 * Builds a strategy detail screen on the base transparent-header list activity. It adds an add
 * icon to the action bar that opens StrategyEditActivity, a custom header above the list, and a
 * WebView as the list footer.
 */
package com.welrira.hztourapp.activities.strategies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTransHeaderActivity;

public class StrategyDetailActivity extends BaseTransHeaderActivity{
    private WebView webView;

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
        ImageView iconAdd = new ImageView(this);
        iconAdd.setImageResource(R.mipmap.add);
        resetActionBarView(2, iconAdd);
    }

    @Override
    protected boolean setActionParentClick(View v) {
        // A click on rightParent opens the edit screen. The base handler still runs for every
        // click, and its result is returned.
        if(v.equals(rightParent)){
            UIHelper.startActivity(this, StrategyEditActivity.class);
        }
        return super.setActionParentClick(v);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Inflated against headerViewContainer for its layout params but not attached, then added
        // explicitly. headerViewContainer and listView come from super.initViews, which must run
        // first.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_strategy_detail_header, headerViewContainer, false);
        headerViewContainer.addView(headView);

        webView=new WebView(this);
        listView.addFooterView(webView);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }
}
