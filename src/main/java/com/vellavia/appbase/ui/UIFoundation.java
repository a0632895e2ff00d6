/*
 * Turns lifecycle events into calls on a UIFounder and logs each event under Foundation.TAG. At
 * creation it runs initActionBar, initViews and initData in that order. Later it calls resetData,
 * either on the first window focus gain or shortly after a fragment view exists. An Activity host
 * gets its setup from onCreate, while onCreateView runs the same setup without checking the host
 * type. Apart from the founder, its only state is a flag that limits the focus-driven reset to one
 * call per instance.
 */
package com.vellavia.appbase.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <pre>UIFounder uiFounder = null;
         UIFoundation foundation = new UIFoundation(uiFounder);</pre>
 */
public class UIFoundation implements Foundation {
    private UIFounder uiFounder;
    private String className;
    private boolean flag;

    public UIFoundation(UIFounder founder) {
        this.uiFounder = founder;
        // The founder must not be null, since its simple class name is read here and put in front
        // of every log message.
        this.className = founder.getClass().getSimpleName();
    }

    @Override
    public void onAttach(Activity activity) {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onAttach: activity is " + activity.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Limiting this to Activity founders keeps a founder that also receives onCreateView from
        // being set up twice.
        if (uiFounder instanceof Activity) {
            uiFounder.initActionBar();
            uiFounder.initViews(savedInstanceState);
            uiFounder.initData(savedInstanceState);
        }

        UIHelper.printDebugLog(Foundation.TAG, className + ".onCreate");
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiFounder.initActionBar();
        uiFounder.initViews(savedInstanceState);
        uiFounder.initData(savedInstanceState);

        UIHelper.printDebugLog(Foundation.TAG, className + ".onCreateView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again rebuilds the action bar; hiding only logs.
        if(!hidden) {
            uiFounder.initActionBar();
        }
        UIHelper.printDebugLog(Foundation.TAG, className + ".onHiddenChanged: hidden is " + hidden);
    }

    @Override
    public void onStart() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onStart");
    }

    @Override
    public void onResume() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onResume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // flag starts false, so the first focus gain calls resetData; later gains, even after
        // focus was lost, are ignored for the life of this object.
        if (hasFocus && !flag) {
            uiFounder.resetData();
            flag = true;
        }
        UIHelper.printDebugLog(Foundation.TAG, className + ".onWindowFocusChanged: hasFocus is " + hasFocus);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The reset is posted to the view with a 200 ms delay, so it runs later on the UI thread
        // instead of inside this callback.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiFounder.resetData();
            }
        }, 200);
        UIHelper.printDebugLog(Foundation.TAG, className + ".onViewCreated");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onSaveInstanceState");
    }

    @Override
    public void onPause() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onPause");
    }

    @Override
    public void onStop() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onStop");
    }

    @Override
    public void onDestroyView() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onDestroyView");
    }

    @Override
    public void onDestroy() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onDestroy");
    }

    @Override
    public void onDetach() {
        UIHelper.printDebugLog(Foundation.TAG, className + ".onDetach");
    }
}
