/*
 * Supplies the fragment_seson_recommendation layout to BaseFragment and implements the refresh
 * callback as a no-op, so it loads no data of its own.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * A placeholder fragment containing a simple view.
 */
public class SeasonFragment extends BaseFragment implements BaseFragment.onFragmentRefresher{



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getContextViewId() {
		return R.layout.fragment_seson_recommendation;
	}

	@Override
	public void onFragmentRefresh(Bundle data, Object from) {

	}

}
