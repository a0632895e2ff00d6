/*
 * Builds a tabbed screen in which a ViewPager shows one fragment per entry of titles. A
 * TabPageIndicator is bound to the pager, and a NumLayout gets one item per title. initViews looks
 * up the views and registers this activity for page changes. initData then builds the adapter from
 * the titles and fragments arrays, so those arrays must be filled before initData runs. The
 * adapter takes its page count from titles and its pages from fragments, passing each page through
 * getPagerItem so a subclass can swap or set it up.
 */
package com.welrira.hztourapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.indicator.NumLayout;
import com.vellavia.appbase.ui.views.indicator.TabPageIndicator;

public class LiveViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	protected TabPageIndicator indicator;
	protected ViewPager pager;
	protected NumLayout numLayout;
	protected View indicatorLayout;
	protected FragmentPagerAdapter adapter;
	
	/**
	 * Both arrays start empty, which gives a pager with no pages. fragments needs at least as many
	 * entries as titles, because getItem indexes it with positions below titles.length.
	 */
	protected String[] titles=new String[0];
	protected Fragment[] fragments = new Fragment[0];

	@Override
	public int getContextViewId() {
		return R.layout.activity_base_viewpager;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		indicatorLayout=findViewById(R.id.indicator_layout);
		indicator=(TabPageIndicator)findViewById(R.id.indicator);
		indicator.setOnPageChangeListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		numLayout=(NumLayout) findViewById(R.id.indicator_num_layout);
		
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
	    // A limit equal to the page count keeps every fragment alive; with three titles, all three
	    // pages stay created.
	    pager.setOffscreenPageLimit(titles.length);
		indicator.setViewPager(pager);
		// The indicator row is hidden when a subclass asks for it, or when there is at most one
		// title.
		if (hideIndicator()) {
			indicatorLayout.setVisibility(View.GONE);
		}else if (titles.length<=1) {
			indicatorLayout.setVisibility(View.GONE);
		}
		for (String title : titles) {
			 numLayout.addItemView(title);
		}
	}
	
	protected boolean hideIndicator(){
		return false;
	}

	protected Fragment getPagerItem(int position,Fragment fragment){
		return fragment;
	};
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = fragments[position];
			return getPagerItem(position, fragment);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With three titles, position 2 gives titles[2], while a position of 4 would wrap to
			// titles[1].
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
	
	/**
	 * The three page callbacks do nothing here; a subclass can override them to react to tab
	 * changes made through the indicator.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
