/*
 * AppCompat version of the base activity. It follows the same creation order of stack
 * registration, optional layout, title and foundation setup, and it forwards the same lifecycle
 * events to its UIFoundation. Unlike the FragmentActivity version, it reports nothing to analytics
 * and builds no custom bar; initActionBar only stores the support action bar.
 */
package com.vellavia.appbase.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.vellavia.appbase.BaseStackManager;
import com.vellavia.appbase.ui.Foundation;
import com.vellavia.appbase.ui.UIFoundation;
import com.vellavia.appbase.ui.UIFounder;

/**
 * 基类AppCompatActivity
 */
public class BaseAppCompatActivity extends AppCompatActivity implements  UIFounder{
    public ActionBar actionBar;
    protected Foundation foundation = new UIFoundation(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseStackManager.getManagement().addActivity(this);
        // A layout id of 0 skips setContentView, so initViews finds no layout unless the subclass
        // sets the content itself.
        if(getContextViewId() != 0){
            setContentView(getContextViewId());
        }
        // init sets the title before foundation.onCreate calls initActionBar, initViews and
        // initData.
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
    protected void init(Bundle savedInstanceState){

        setTitle(getTitleText());
    }

    /**
     * 默认返回空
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
    public void initActionBar() {
        // Null when the theme provides no action bar, so code that uses actionBar has to check it.
        actionBar = getSupportActionBar();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 自定义重置数据
     */
    @Override
    public void resetData(){

    }



}
