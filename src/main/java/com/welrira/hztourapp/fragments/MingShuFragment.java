package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

/**
 * Homestay list shown by LiveActivity's radio1 tab, its first screen.
 */
public class MingShuFragment extends Fragment {

    public static MingShuFragment getInstance() {
        MingShuFragment cvsFragment = new MingShuFragment();
        return cvsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pending_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setEmptyView(rootView.findViewById(R.id.nodata_tv));
        return rootView;
    }
}
