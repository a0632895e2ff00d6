/*
 * Shows a horizontally scrolling row of text tabs, one for each page of a bound ViewPager, with
 * titles from the adapter's getPageTitle. setViewPager builds the tabs from the adapter's count at
 * the time of the call, and clicking a tab moves the pager to that tab's index. The pager's events
 * go to pageChangeListener. On a page selection it recolours the tabs and scrolls the chosen tab
 * towards the centre, and it passes every event on to the listener set with
 * setOnPageChangeListener.
 */
package com.vellavia.appbase.ui.views.indicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavia.appbase.utils.DensityUtil;

/**
 * 标签页指示器：为 ViewPager 的每一页显示一个标签（文字取自适配器的 getPageTitle），
 * 点击标签切换到该页，当前页的标签处于选中状态。
 */
public class TabPageIndicator extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_NORMAL = Color.DKGRAY;

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定 ViewPager 并按其适配器生成标签
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Clears the tabs from any earlier binding before building them again.
        tabLayout.removeAllViews();
        // The adapter must already be set on the pager, because its count and titles are read only
        // here.
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = DensityUtil.dipToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page at once, because no page-selected event arrives for the
        // page already showing.
        setCurrentTab(viewPager.getCurrentItem());
    }

    /**
     * ViewPager 的翻页事件经本指示器转交给 listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the forwarding.
        this.listener = listener;
    }

    private void setCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // A position outside the tab range leaves every tab unselected.
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Guards the scroll, because getChildAt returns null for an index out of range.
        if (position >= 0 && position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            // Centres the tab in the view. A tab at left 500 and 100 wide, in a view 300 wide,
            // scrolls to 500 - (300 - 100) / 2 = 400; HorizontalScrollView limits the target to
            // its scroll range at either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Follows the pager: marks the selected tab, then hands every event on to the listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours before forwarding, so the listener sees the tabs already updated.
            setCurrentTab(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };
}
