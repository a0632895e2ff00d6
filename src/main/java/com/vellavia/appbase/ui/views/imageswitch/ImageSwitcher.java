/*
 * Shows a carousel: a ViewPager that fills this layout shows the views given to setViewItems, and
 * a runnable that posts itself again moves it one page on every SWITCH_INTERVAL milliseconds,
 * wrapping after the last page. The timer runs only when there is more than one page. setViewItems
 * and attaching cancel any pending run before posting a new one, so only one chain is active, and
 * detaching cancels it. The inner adapter hands out the caller's own View objects, adding each to
 * the pager and removing it again.
 */
package com.vellavia.appbase.ui.views.imageswitch;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一个 ViewPager 依次展示 setViewItems 给出的 View，每隔 SWITCH_INTERVAL 毫秒自动翻到下一页，
 * 最后一页之后回到第一页。只有一页时不翻页。
 */
public class ImageSwitcher extends LinearLayout {
    /**
     * Four seconds in milliseconds, used both for the first delay and for each later flip.
     */
    private static final long SWITCH_INTERVAL = 4000;

    private ViewPager viewPager;
    private List<View> viewItems = new ArrayList<View>();

    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // With 3 items, current page 2 gives (2 + 1) % 3 = 0, so the last page goes back to
            // the first.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewItems.size());
            // Posts itself again, so flipping continues until removeCallbacks cancels it.
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public ImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播区域（内部 ViewPager）的大小
     */
    public void setVgLayoutParams(LinearLayout.LayoutParams lp) {
        viewPager.setLayoutParams(lp);
    }

    /**
     * 设置轮播的页面并从第一页开始自动轮播
     */
    public void setViewItems(List<View> views) {
        // Cancels a pending flip first, so a second call does not start a second timer chain.
        removeCallbacks(switchTask);
        viewItems = views;
        viewPager.setAdapter(new ViewItemsAdapter());
        if (viewItems.size() > 1) {
            postDelayed(switchTask, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(switchTask);
        if (viewItems.size() > 1) {
            postDelayed(switchTask, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    private class ViewItemsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The caller's view object is added as it is; Android throws if a view already has
            // another parent, so each view may belong to this pager only.
            View view = viewItems.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
