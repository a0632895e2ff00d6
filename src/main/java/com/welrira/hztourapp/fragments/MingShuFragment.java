package com.welrira.hztourapp.fragments;

import com.vellavia.appbase.BaseConfig;

/**
 * Homestay list shown by LiveActivity's radio1 tab, its first screen: the hotel list of
 * LiveFragment, asked of the homestay endpoint.
 */
public class MingShuFragment extends LiveFragment {

    public static MingShuFragment getInstance() {
        return new MingShuFragment();
    }

    @Override
    protected String getListUrl() {
        return BaseConfig.getURL("hotel!homestayList");
    }
}
