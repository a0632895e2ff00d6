/*
 * Lifecycle callbacks that an Activity or a Fragment forwards from its own methods of the same
 * names, so one implementation can drive UI setup and logging for both kinds of host.
 */
package com.vellavia.appbase.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 观察者，观察UIFounder对象的行为，接口通常在FragmentActivity和Fragment的生命周期方法中触发，同时其作为框架入口,
 * 负责初始化UIfounder对象,也就是UI界面及数据的初始化
 * <pre> UIFoundation uiFoundation = new UIFoundation(uiFounder);
         uiFoundation.onCreate(savedInstanceState);</pre>
 */
public interface Foundation {
    /**
     * Log tag used for the lifecycle messages an implementation prints.
     */
    String TAG = "Foundation";

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onResume();

    /**
     * Fires on every focus gain and loss, so an implementation that should act only once has to
     * track that itself.
     */
    void onWindowFocusChanged(boolean hasFocus);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onHiddenChanged(boolean hidden);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
