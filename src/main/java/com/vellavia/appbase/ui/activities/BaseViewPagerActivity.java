/*
 * Hosts a ViewPager of fragments with a tab indicator and a NumLayout row, driven by two arrays a
 * subclass fills. titles sets the page count and tab labels, and fragments supplies the page at
 * each index. initViews looks up the views and registers this activity as page-change listener on
 * the indicator. initData then builds the adapter, binds pager and indicator, and adds one
 * NumLayout item per title. Two protected hooks let subclasses hide the indicator or substitute a
 * page.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.views.indicator.NumLayout;
import com.vellavia.appbase.ui.views.indicator.TabPageIndicator;

/**
 * 
 * Descriptions : BaseViewpager+Indicator+NumLayout 基础容器 <br/>
 * 
 */
public class BaseViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected TabPageIndicator indicator;
    protected NumLayout numLayout;
    protected ViewPager pager;
    protected FragmentPagerAdapter adapter;
    protected View indicatorLayout;

    /** when you want use default value,you should declare like this: [titles=new String[]{}] */
    protected String[] titles = new String[] {};
    /** when you want use default value,you should declare like this: [fragments=new Fragment[]{}] */
    protected Fragment[] fragments = new Fragment[] {};

    @Override
    public int getContextViewId() {
        return R.layout.activity_base_viewpager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        indicatorLayout = findViewById(R.id.indicator_layout);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setOnPageChangeListener(this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        numLayout = (NumLayout) findViewById(R.id.indicator_num_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps every page alive off screen: with 4 titles the pager retains up to 4 pages on each
        // side, so swiping never destroys a page fragment.
        pager.setOffscreenPageLimit(titles.length);
        indicator.setViewPager(pager);
        // The indicator strip is hidden when the hook asks for it, or when there are zero or one
        // titles.
        if (hideIndicator()) {
            indicatorLayout.setVisibility(View.GONE);
        } else if (titles.length <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        }
        for (String title : titles) {
            numLayout.addItemView(title);
        }
    }

    /**
     * fragments must hold at least titles.length entries, because the count comes from titles
     * while getItem indexes fragments directly.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager adapter asks for an item only when it holds no fragment for that position.
            // The array entry passes through getPagerItem, so an override may return a different
            // fragment.
            Fragment item = fragments[position];
            return getPagerItem(position, item);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside titles: with 3 titles, position 4 reads titles[1].
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returning true hides the indicator strip regardless of the number of titles.
     */
    protected boolean hideIndicator() {
        return false;
    }

    /**
     * By default the fragment from the array is used unchanged.
     */
    protected Fragment getPagerItem(int position, Fragment oldFragment) {
        return oldFragment;
    }

}
