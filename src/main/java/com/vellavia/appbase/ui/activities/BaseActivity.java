/*
 * Base FragmentActivity that acts as its own UIFounder and forwards lifecycle events to a
 * UIFoundation. On creation it registers with the stack manager, sets the layout when one is given
 * and sets the title. The foundation then builds the custom action bar and calls initViews and
 * initData; on destruction the activity unregisters. Pause and resume report the page to analytics
 * under getTitleText. setCustomActionBar fills the action bar fields that resetActionBarView and
 * setActionBarTransparent later change, and refresher lets a fragment receive data through
 * doFragmentRefresh.
 */
package com.vellavia.appbase.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavia.appbase.BaseStackManager;
import com.vellavia.appbase.R;
import com.vellavia.appbase.oplatform.AnalyticsUtil;
import com.vellavia.appbase.ui.Foundation;
import com.vellavia.appbase.ui.UIFoundation;
import com.vellavia.appbase.ui.UIFounder;
import com.vellavia.appbase.ui.fragments.BaseFragment;

/**
 * 基类Activity
 * <br /><br />
 * <pre>
 * 允许Activity在初始化时，通过重写以下方法
 * setTitle()
 * initViews()
 * initData()
 *
 * 来改变Activity的初始化行为
 *
 * </pre>
 */
public class BaseActivity extends FragmentActivity implements UIFounder {

    public ActionBar actionBar;
    public LinearLayout leftParent, rightParent, middleParent;   //自定义标题栏相关
    public FrameLayout customParent;
    public TextView titleTV;       //中间部分标题
    private View customActionBarView;
    /**
     * Created during construction with this activity as founder, so lifecycle logs show the
     * subclass's class name.
     */
    protected Foundation foundation = new UIFoundation(this);
    /**
     * Null until something assigns it; doFragmentRefresh does nothing while it is null.
     */
    public BaseFragment.onFragmentRefresher refresher;      //同步传给下面fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到堆栈中
        BaseStackManager.getManagement().addActivity(this);
        // 0 means no layout, so subclasses without one skip setContentView.
        if (getContextViewId() != 0) {
            setContentView(getContextViewId());
        }

        // init must run before foundation.onCreate because it sets the activity title that
        // setCustomActionBar copies into titleTV. For example, a getTitleText of Orders becomes
        // the title and then the action bar text.
        init(savedInstanceState);
        foundation.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        foundation.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        foundation.onPause();
        // getTitleText also serves as the analytics page name, so every screen that keeps the
        // default reports an empty name.
        AnalyticsUtil.onPagePause(this, getTitleText());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        foundation.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foundation.onResume();
        AnalyticsUtil.onPageResume(this, getTitleText());
    }

    @Override
    protected void onStop() {
        super.onStop();
        foundation.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从堆栈中移除
        BaseStackManager.getManagement().removeActivity(this);
        foundation.onDestroy();
    }

    /**
     * 初始化Activity，只要给出界面元素布局，Activity就可以显示。
     *
     * @param savedInstanceState
     */
    protected void init(Bundle savedInstanceState) {
        setTitle(getTitleText());
    }

    /**
     * 默认返回空
     *
     * @return
     */
    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getContextViewId() {
        //没有界面布局的时候，直接返回0即可
        return 0;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 进入时重置界面
     */
    @Override
    public void resetData() {

    }

    /**
     * 设置自定义ActionBar
     *
     * @return
     */
    protected View setCustomActionBar() {

        // Each call inflates a new bar view and points the four container fields into it.
        View view = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        leftParent = (LinearLayout) view.findViewById(R.id.action_bar_left_layout);
        middleParent = (LinearLayout) view.findViewById(R.id.action_bar_middle_layout);
        rightParent = (LinearLayout) view.findViewById(R.id.action_bar_right_layout);
        customParent = (FrameLayout) view.findViewById(R.id.action_bar_custom_layout);

        ImageView backIV = new ImageView(this);
        backIV.setImageResource(R.mipmap.back);
        leftParent.addView(backIV);

        //1. title
        titleTV = new TextView(this);
        // getTitle returns what init set through setTitle, because this runs later, from
        // foundation.onCreate.
        titleTV.setTextAppearance(this, R.style.actionbarTextStyle);
        titleTV.setText(getTitle());
        middleParent.addView(titleTV);


        leftParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean returned by setActionParentClick is ignored here.
                setActionParentClick(v);
            }
        });

        return view;
    }

    /**
     * 自定义actionbar 响应菜单点击事件
     *
     * @param view
     */
    protected boolean setActionParentClick(View view) {
        return false;
    }

    @Override
    public void initActionBar() {
        actionBar = getActionBar();
        customActionBarView = setCustomActionBar();
        // The custom view is built and the container fields are set even when getActionBar returns
        // null; only attaching the view needs an action bar. The mask turns on custom display and
        // turns off the home icon and the default title.
        if (actionBar != null && customActionBarView != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setActionBarTransparent(boolean isTransparent){
        // Does nothing before initActionBar has run, or if setCustomActionBar returned null.
        if(customActionBarView != null){
            if(isTransparent){
                customActionBarView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }else{
                customActionBarView.setBackgroundColor(getResources().getColor(R.color.common_action_bar));
            }
        }
    }

    /**
     * 自定义替换整个中间视图
     *
     * @param layoutId
     * @return
     */
    public View resetActionBarView(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        resetActionBarView(view);
        return view;
    }

    public void resetActionBarView(View view) {
        resetActionBarView(-1, view);
    }

    /**
     * 自定义actionBar
     *
     * @param parentType -1：整体替换[兼容];
     *                   0:左侧父窗口;1:中间父窗口;2：右侧父窗口;
     * @param view
     */
    public void resetActionBarView(int parentType, View view) {

        // customParent is set by initActionBar, which must have run first. The custom container is
        // hidden before every case. Cases 0 to 2 replace one container's children without changing
        // visibility, so containers hidden by an earlier -1 call stay hidden. A parentType outside
        // -1 to 2 only hides the custom container.
        customParent.setVisibility(View.GONE);

        switch (parentType) {
            case 0:
                leftParent.removeAllViews();
                leftParent.addView(view);
                break;
            case 1:
                middleParent.removeAllViews();
                middleParent.addView(view);
                break;
            case 2:
                rightParent.removeAllViews();
                rightParent.addView(view);
                break;
            case -1:
                leftParent.setVisibility(View.GONE);
                rightParent.setVisibility(View.GONE);
                middleParent.setVisibility(View.GONE);
                customParent.setVisibility(View.VISIBLE);

                // Earlier content is removed so the custom container holds only the new view.
                if (customParent.getChildCount() > 0) {
                    customParent.removeAllViews();
                }
                customParent.addView(view);
                break;
        }

    }

    /**
     * 同步传给下面fragment
     * @param params
     * @param object
     */
    public void doFragmentRefresh(Bundle params, Object object) {
        if (refresher != null) {
            refresher.onFragmentRefresh(params, object);
        }
    }
}
