package com.vellavia.appbase.ui.views.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavia.appbase.utils.DensityUtil;

/**
 * 下拉刷新、点击或滑到底部加载更多的 ListView。
 * <p>
 * The refresh header is the list's first header view (position 0, so callers' own rows start at
 * position 1). Pulling it down further than its content height and releasing calls onRefresh; the
 * load-more footer is the last footer view, and a click on it calls onLoadMore. Both states last
 * until finishRefreshOrLoad().
 */
public class XListView extends ListView {

    /** Finger travel is divided by this, so the header follows the finger at a slower pace. */
    private static final float OFFSET_RATIO = 1.8f;

    private static final String HINT_PULL = "下拉刷新";
    private static final String HINT_RELEASE = "松开刷新数据";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String HINT_LOAD_MORE = "点击加载更多";
    private static final String HINT_LOADING = "加载中...";

    /** True from the start of a refresh until finishRefreshOrLoad(). */
    public boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;

    private IXListViewListener mListViewListener;
    private float mLastY = -1;

    /** Holds the header content; its height is the part of the header that shows. */
    private LinearLayout mHeaderContainer;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    /** Height of the header content, also the distance to pull before a release refreshes. */
    private int mHeaderHeight;

    private TextView mFooterHintView;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
        initFooter(context);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scroll by the user that comes to rest with the last row (the footer) on
                // screen loads the next page.
                if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && mEnablePullLoad
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initHeader(Context context) {
        mHeaderHeight = DensityUtil.dipToPx(context, 60);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setText(HINT_PULL);
        content.addView(mHeaderHintView);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setVisibility(View.GONE);
        content.addView(mHeaderTimeView);

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        mHeaderContainer.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));

        LinearLayout headerView = new LinearLayout(context);
        headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderVisibleHeight(0);
        addHeaderView(headerView, null, false);
    }

    private void initFooter(Context context) {
        int padding = DensityUtil.dipToPx(context, 15);
        mFooterHintView = new TextView(context);
        mFooterHintView.setText(HINT_LOAD_MORE);
        mFooterHintView.setGravity(Gravity.CENTER);
        mFooterHintView.setPadding(padding, padding, padding, padding);

        LinearLayout footerView = new LinearLayout(context);
        footerView.addView(mFooterHintView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        OnClickListener loadMoreClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad) {
                    startLoadMore();
                }
            }
        };
        // Both take the click, so a tap on the text or on the rest of the row loads alike.
        footerView.setOnClickListener(loadMoreClick);
        mFooterHintView.setOnClickListener(loadMoreClick);
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Shows (true, the default) or hides the load-more footer; while hidden nothing loads more.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHintView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * With auto-load on, scrolling to the bottom loads more without a click on the footer.
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /**
     * Shows time in the refresh header as the last update time.
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText("最后更新：" + time);
        mHeaderTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the header in its refreshing state and calls onRefresh, as a pull would.
     */
    public void autoRefresh() {
        startRefresh();
    }

    /**
     * Ends a running refresh (the header closes) and a running load (the footer offers more again).
     */
    public void finishRefreshOrLoad() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHintView.setText(HINT_PULL);
            setHeaderVisibleHeight(0);
        }
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHintView.setText(HINT_LOAD_MORE);
        }
    }

    /**
     * finishRefreshOrLoad(), then time becomes the last update time.
     */
    public void finishRefreshOrLoad(String time) {
        finishRefreshOrLoad();
        setRefreshTime(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getY();
                }
                float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                int visibleHeight = getHeaderVisibleHeight();
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (visibleHeight > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) (visibleHeight + deltaY / OFFSET_RATIO));
                    mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderHeight ? HINT_RELEASE : HINT_PULL);
                }
                break;
            default:
                // up or cancel
                mLastY = -1;
                if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        mHeaderHintView.setText(HINT_PULL);
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHintView.setText(HINT_REFRESHING);
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setText(HINT_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
        // A closed header shows nothing, so its texts are not on screen.
        mHeaderContainer.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
