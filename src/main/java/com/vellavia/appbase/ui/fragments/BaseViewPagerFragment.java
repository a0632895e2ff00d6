/*
 * A fragment that lays out a ViewPager with a tab indicator and a numbered item strip. Subclasses
 * fill titles and fragments before initData runs. initViews looks up the views from the inflated
 * layout and must run before initData. initData builds an adapter over the child fragment manager,
 * keeps every page alive, and links the indicator to the pager. It hides the indicator area when
 * hideIndicator is true or when there is at most one title, then adds one strip item per title.
 * The page-change callbacks are empty so subclasses can react to paging.
 */
package com.vellavia.appbase.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.views.indicator.NumLayout;
import com.vellavia.appbase.ui.views.indicator.TabPageIndicator;

public class BaseViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager pager;
    protected TabPageIndicator indicator;
    protected NumLayout numLayout;
    protected View indicatorLayout;
    protected FragmentPagerAdapter adapter;

    /**
     * Both arrays default to empty. fragments needs at least titles.length entries, because the
     * page count comes from titles while getItem indexes fragments.
     */
    protected String[] titles = new String[0];
    protected Fragment[] fragments = new Fragment[0];

    @Override
    public int getContextViewId() {
        return R.layout.activity_base_viewpager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        indicatorLayout = findViewById(R.id.indicator_layout);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // Page changes reach this fragment through the indicator, not through the pager.
        indicator.setOnPageChangeListener(this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        numLayout = (NumLayout) findViewById(R.id.indicator_num_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //noinspection ConstantConditions
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // A limit equal to the page count keeps all other pages in memory; for example, 3 titles
        // keep all 3 pages alive.
        pager.setOffscreenPageLimit(titles.length);
        indicator.setViewPager(pager);
        // Either condition hides the area. For example, a single title hides it even when
        // hideIndicator returns false.
        if (hideIndicator()) {
            indicatorLayout.setVisibility(View.GONE);
        } else if (titles.length <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        }
        // Strip items are added even when the indicator area is hidden.
        for (String title : titles) {
            numLayout.addItemView(title);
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

    protected boolean hideIndicator() {
        return false;
    }

    /**
     * Hook to replace or configure a page before the adapter hands it out. The default returns the
     * preset fragment.
     */
    protected Fragment getPagerItem(int pos, Fragment instance) {
        return instance;
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = fragments[position];

            return getPagerItem(position, item);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo maps any position back into range; for example, position 5 with 3 titles
            // gives title 2.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
