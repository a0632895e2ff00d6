/*
 * Hosts four recommendation tabs in the base view-pager screen, each titled by the entry with the
 * same index in titles and fragments.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrira.hztourapp.fragments.AppHotelFragment;
import com.welrira.hztourapp.fragments.AppRecommendFragment;
import com.welrira.hztourapp.fragments.AppScenicSpotFragment;
import com.welrira.hztourapp.fragments.AppTrafficFragment;
import com.vellavia.appbase.ui.activities.BaseViewPagerActivity;

public class AppRecommendActivity extends BaseViewPagerActivity{


	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// titles and fragments are matched by index, so keep them the same length and order.
		// getPagerItem passes each fragment through with no arguments.
		titles = new String[]{"旅游目的地", "交通", "景区", "酒店"};
		fragments = new Fragment[]{
				new AppRecommendFragment(),
				new AppTrafficFragment(),
				new AppScenicSpotFragment(),
				new AppHotelFragment()
		};
	}


	@Override
	public String getTitleText() {
		return "APP推荐";
	}


	@Override
	protected Fragment getPagerItem(int position, Fragment fragment) {

		return super.getPagerItem(position, fragment);
	}
}
