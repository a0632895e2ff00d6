/*
 * An activity on BaseActivity that also takes network callbacks; initViews and onCreateView only
 * hand off to the base class, and no request is made here, so the callbacks have nothing to
 * handle.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.Map;

public class PubSpotItemView extends BaseActivity implements RequestorListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    /**
     * Activity's LayoutInflater factory hook; returning the base result keeps default view
     * inflation.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {

    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }
}
