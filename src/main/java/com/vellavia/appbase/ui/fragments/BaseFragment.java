/*
 * A support-library Fragment base that forwards each lifecycle callback to a UIFoundation built
 * around this fragment, after the matching super call. onCreate runs init, which requires the host
 * to be a BaseActivity and keeps it in baseActivity. If init fails, the error is printed and
 * baseActivity stays null. onCreateView inflates getContextViewId into contextView, which the
 * local findViewById searches. Subclasses override getTitleText, getContextViewId and the init and
 * reset hooks. The title goes to the activity's title view and is reported to AnalyticsUtil on
 * each resume. onDetach clears the child fragment manager by reflection before notifying the
 * foundation.
 */
package com.vellavia.appbase.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellavia.appbase.R;
import com.vellavia.appbase.oplatform.AnalyticsUtil;
import com.vellavia.appbase.ui.Foundation;
import com.vellavia.appbase.ui.UIFoundation;
import com.vellavia.appbase.ui.UIFounder;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements UIFounder {

    protected View contextView;

    protected BaseActivity baseActivity;

    protected Foundation foundation;

    public BaseFragment() {
        super();
        // Created in the constructor so it exists before onAttach, the first callback it receives.
        foundation = new UIFoundation(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        foundation.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed init is swallowed, so foundation.onCreate still runs even when baseActivity is
        // null.
        try {
            init(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        foundation.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the foundation is notified, so the inflated view is already available
        // during foundation.onCreateView.
        contextView = inflater.inflate(getContextViewId(), container, false);
        foundation.onCreateView(inflater, container, savedInstanceState);
        return contextView;
    }

    @Override
    public void onStart() {
        super.onStart();
        foundation.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        foundation.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        foundation.onResume();
        // Uses the overridable title, which is an empty string by default.
        AnalyticsUtil.onPageStart(getTitleText());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foundation.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        foundation.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        foundation.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        foundation.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        foundation.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        foundation.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detach. If the field is missing or inaccessible, a RuntimeException is thrown and
            // the foundation is not notified.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            try {
                childFragmentManager.set(this, null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }

        foundation.onDetach();
    }

    protected void init(Bundle savedInstanceState) throws Exception {
        // Fails when getActivity is null or the host is another activity type.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new Exception("this BaseFragment is not attached to a BaseActivity");
        }
        baseActivity = (BaseActivity) getActivity();
    }

    protected View findViewById(int id) {
        // Returns null until onCreateView has inflated the layout.
        if (contextView != null) {
            return contextView.findViewById(id);
        }
        return null;
    }

    protected void setFragmentRefresher(BaseFragment.onFragmentRefresher refresher) {
        // Requires init to have succeeded, since it writes straight into the host activity's
        // field.
        baseActivity.refresher = refresher;
    }

    public String getTitleText() {
        return "";
    }

    public int getContextViewId() {
        return R.layout.fragment_base;
    }

    /**
     * An empty title leaves the activity's title text unchanged.
     */
    public void initActionBar() {
        if (!TextUtils.isEmpty(getTitleText())) {
            baseActivity.titleTV.setText(getTitleText());
        }
    }

    /**
     * Empty hooks for subclasses to fill in.
     */
    public void initViews(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void resetData() {
    }

    public interface onFragmentRefresher {
        void onFragmentRefresh(Bundle args, Object data);
    }

}
