package com.welrira.hztourapp.fragments;

import cn.net.inch.android.hztour.R;

/**
 * Lists the travel lines of topic 6 (summer). Hosted by SeasonRecommendActivity.
 */
public class SummerListFragment extends SeasonListFragment {

    public SummerListFragment() {
        super("6", R.layout.fragment_summer);
    }

    public static SummerListFragment getInstance() {
        return new SummerListFragment();
    }
}
