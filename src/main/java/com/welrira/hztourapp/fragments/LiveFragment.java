package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.plays.LiveActivity;

/**
 * Hotel list shown by LiveActivity's radio3 tab. LiveActivity is not a BaseActivity, so the
 * fragment registers its own refresher on the host; the host sends every search or filter change
 * as a Bundle with "name", "distraval", "hotelType" and "priceSort".
 */
public class LiveFragment extends Fragment {

    public static LiveFragment getInstance() {
        LiveFragment cvsFragment = new LiveFragment();
        return cvsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LiveActivity) getActivity()).refresher = new onFragmentRefresher() {
            @Override
            public void onFragmentRefresh(Bundle data, Object target) {
                // The hotel list and its query come with the accommodation issue.
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pending_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setEmptyView(rootView.findViewById(R.id.nodata_tv));
        return rootView;
    }

    public interface onFragmentRefresher {
        void onFragmentRefresh(Bundle args, Object data);
    }
}
