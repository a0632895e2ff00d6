package com.welrira.hztourapp.fragments;

import cn.net.inch.android.hztour.R;

/**
 * Lists the travel lines of topic 5 (spring). Hosted by SeasonRecommendActivity.
 */
public class SpringListFragment extends SeasonListFragment {

    public SpringListFragment() {
        super("5", R.layout.fragment_spring);
    }

    public static SpringListFragment getInstance() {
        return new SpringListFragment();
    }
}
