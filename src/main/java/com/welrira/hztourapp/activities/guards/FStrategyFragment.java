/*
 * An empty fragment that only supplies the shared list-view layout; its lazy-load hook does
 * nothing.
 */
package com.welrira.hztourapp.activities.guards;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.fragments.BaseFragment;

public class FStrategyFragment extends BaseFragment {

    protected void lazyLoad() {

    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_listview;
    }
}
