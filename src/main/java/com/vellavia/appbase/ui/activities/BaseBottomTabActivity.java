/*
 * Bottom-tab screen that reads a RadioGroup from its layout and reports the checked tab as an
 * index from 0 to 3 through onTabCheckedChanged. initViews attaches the listener before checking
 * the starting tab, so the first selection also reaches onTabCheckedChanged. Fragments are
 * switched through the inherited redirectToShow, with the fragment_container view as the target.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vellavia.appbase.R;

/**
 * @className : BaseBottomTabActivity
 * @extends :BaseTabActivity
 * @description : 底部菜单选择主界面样式,继承TabActivity，同时保留Fragment管理树
 */
public class BaseBottomTabActivity extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {
    protected final int DEFAULT_CHECKEDINDEX = 0;  //默认选中项，根据实际情况自定义

    protected RadioGroup bottomRG;        //底部可切换的RadioGroup
    /**
     * Read once in initViews to choose the starting tab; later tab changes do not update it.
     */
    protected int checkedIndex = DEFAULT_CHECKEDINDEX;      //底部选择索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_base_bottomtab;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //1. 获取设定的RadioGroup
        bottomRG = (RadioGroup) findViewById(R.id.bottom_menu_layout);
        // The listener is attached before checkTab so that checking the starting button fires
        // onCheckedChanged. If that button is already checked, no change event occurs.
        bottomRG.setOnCheckedChangeListener(this);
        checkTab(checkedIndex);
    }

    /**
     * 跳转到指定的fragment ，不传参数
     *
     * @param fragmentClass
     */
    protected void redirectToShow(Class<? extends Fragment> fragmentClass) {
        redirectToShow(fragmentClass, null);
    }

    /**
     * 跳转到指定的fragment 传参数
     *
     * @param fragmentClass
     * @param args
     */
    protected void redirectToShow(Class<? extends Fragment> fragmentClass, Bundle args) {
        redirectToShow(fragmentClass, R.id.fragment_container, args);
    }

    /**
     * 设置默认选中的tab
     */
    public void checkDefaultTab() {
        checkTab(DEFAULT_CHECKEDINDEX);
    }

    /**
     * 手动设置选中某个tab 的位置
     */
    public void checkTab(int index) {
        // index is a child position in the group, so it must be in range and the child must be a
        // RadioButton. onCheckedChanged maps by view id instead, so the layout has to keep the two
        // orders aligned.
        RadioButton rb = (RadioButton) bottomRG.getChildAt(index);
        rb.setChecked(true);
    }

    /**
     * 根据位置来隐藏某个位置的tab
     *
     * @param index
     */
    public void hideTabAt(int index){
        View rb = bottomRG.getChildAt(index);
        rb.setVisibility(View.GONE);
    }

    /**
     * 切换布局回调实现类
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Ids map to 0 to 3, so tab_third gives 2. Any other id, including -1 when the group is
        // cleared, falls back to 0.
        if (checkedId == R.id.tab_first) {
            onTabCheckedChanged(0);
        } else if (checkedId == R.id.tab_second) {
            onTabCheckedChanged(1);
        } else if (checkedId == R.id.tab_third) {
            onTabCheckedChanged(2);
        } else if (checkedId == R.id.tab_fourth) {
            onTabCheckedChanged(3);
        } else {
            onTabCheckedChanged(0);
        }

    }

    /**
     * 0:first
     * 1:second
     * 2:third
     * 3:fourth
     *
     * @param index
     */
    protected void onTabCheckedChanged(int index) {

    }
}
