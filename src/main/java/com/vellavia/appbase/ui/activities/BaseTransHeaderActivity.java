/*
 * Lays a header container over a list and slides it upward as the list scrolls, stopping once only
 * the action bar's height of it remains on screen. A blank list header of the same height keeps
 * the first rows below the overlay. On each scroll event the code estimates the scrolled distance
 * and turns the header's offset into a ratio from 0 to 1. It passes that ratio, with alpha = 1 -
 * ratio, to onTranslate, which keeps the action bar transparent until alpha reaches zero. init
 * must run before initViews, because the spacer's height comes from headerHeight.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vellavia.appbase.R;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.MathUtils;

public class BaseTransHeaderActivity extends BaseActivity implements AbsListView.OnScrollListener {

    protected ListView listView;
    protected FrameLayout headerViewContainer;
    public int headerHeight;
    private int minHeaderTranslationY;

    @Override
    public int getContextViewId() {
        return R.layout.layout_translation_base;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.translation_height);
        // Example: a 300px header and a 100px action bar give -200, so the header can move at most
        // 200px up.
        minHeaderTranslationY = -headerHeight + UIHelper.getActionBarHeight(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        setActionBarTransparent(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView = (ListView) findViewById(R.id.translation_lv);
        headerViewContainer = (FrameLayout) findViewById(R.id.translation_container);
        View headerHolder = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight);
        headerHolder.setLayoutParams(layoutParams);
        listView.addHeaderView(headerHolder);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listView.setAdapter(new BasicAdapter(this));
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The translation follows the negated scroll distance but never goes past the limit: with
        // a limit of -200, a scroll of 50 gives -50 and a scroll of 500 is held at -200.
        headerViewContainer.setTranslationY(Math.max(-getScrollY(), minHeaderTranslationY));
        // At -50 of -200 the ratio is 0.25 and alpha 0.75; at the limit the ratio is 1 and alpha
        // 0.
        float ratio = MathUtils.clamp(headerViewContainer.getTranslationY() / minHeaderTranslationY, 0.0f, 1.0f);
        float alpha = 1.0f - ratio;
        onTranslate(ratio, alpha);
    }

    /**
     * Estimates the scrolled distance by assuming every row has the height of the current first
     * child, and adds headerHeight once position 0 is no longer the first visible.
     */
    private int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            // With no children yet, because the list is empty or not laid out, the header stays
            // unmoved.
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        int dynaheaderHeight = 0;
        if (firstVisiblePosition >= 1) {
            dynaheaderHeight = headerHeight;
        }
        // Example: first visible position 3, child top -20, child height 80 and headerHeight 300
        // give 20 + 240 + 300 = 560.
        return -top + firstVisiblePosition * c.getHeight() + dynaheaderHeight;
    }

    /**
     * Subclasses can override this to fade their own views with ratio and alpha; only a fully
     * faded header makes the action bar opaque.
     */
    protected void onTranslate(float ratio, float alpha) {
        if (alpha == 0.0f) {
            setActionBarTransparent(false);
        } else {
            setActionBarTransparent(true);
        }
    }
}
