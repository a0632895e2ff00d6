package com.vellavia.appbase.ui;

import android.os.Bundle;

/**
 *  统一Activity和Fragment接口行为,用于统一管理UI界面及数据的初始化
 *  <pre>public class AnyActivity extends BaseActivity {
 *          ... ...
 *          <b>
 *          public void initViews(Bundle savedInstanceState) {
 *              super.initViews(savedInstanceState);
 *              ... ...
 *          }
 *          public void initData(Bundle savedInstanceState) {
 *              ... ...
 *          }
 *          </b>
 *        }</pre>
 */
public interface UIFounder {

    /**
     * 获取标题内容text
     * @return
     */
    public String getTitleText();

    /**
     * 获取要显示的视图ID
     *
     * @return
     */
    public int getContextViewId();

    /**
     * 初始化标题栏，或自定义标题栏布局等
     */
    public void initActionBar();

    /**
     * 初始化所有界面元素
     *
     * @param bundle
     */
    public void initViews(Bundle bundle);

    /**
     * 初始化数据，为初始UI添加界面数据
     *
     * @param bundle
     */
    public void initData(Bundle bundle);

    /**
     * 重置数据
     */
    public void resetData();
}
