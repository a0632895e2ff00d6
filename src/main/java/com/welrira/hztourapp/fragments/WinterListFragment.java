/*
 * Lists the season travel lines of one topic and opens a detail screen for the tapped line.
 * onCreate builds the adapter, shows a loading dialog and sends a single GET for topic 8 as action
 * 1001. onCreateView binds the list to that same adapter, so rows appear once onSuccess parses the
 * topic's travelLineList and resets the adapter. A tap packs the season's id and line name into a
 * Bundle for SeasonDetailesActivity.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.plays.SeasonRecommendActivity;
import com.welrira.hztourapp.activities.seasondetailes.SeasonDetailesActivity;
import com.welrira.hztourapp.adapters.SeasonRecommendAdapter;
import com.welrira.hztourapp.beans.Season;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class WinterListFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private SeasonRecommendAdapter adapter;
    private SeasonRecommendActivity activity;
    private LoadingDialog loadingDialog;

    /**
     * Returns a new fragment with no arguments; all its data comes from the request made in
     * onCreate.
     */
    public static WinterListFragment getInstance() {
        return new WinterListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a SeasonRecommendActivity; any other host throws
        // ClassCastException here.
        activity = (SeasonRecommendActivity) getActivity();
        adapter = new SeasonRecommendAdapter(activity);

        loadingDialog = new LoadingDialog(activity);
        // The dialog is cancelled in the 1001 success branch of onSuccess or in onError.
        loadingDialog.show();
        // The request goes out once per fragment instance in onCreate, not each time the view is
        // rebuilt.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("topic!getOne"))
                .addParam("id", "8").setListener(WinterListFragment.this)
                .get(1001);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_winter, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The adapter was made in onCreate, which the Fragment lifecycle runs before onCreateView,
        // so it is set by this point.
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Season season = (Season) parent.getItemAtPosition(position);
        int actionId = season.getId();
        String titleN = season.getLineName();
        Bundle bundle = new Bundle();
        // The season id travels under the key actionId and the line name under titleN, while statu
        // is left empty.
        bundle.putInt("actionId", actionId);
        bundle.putString("titleN", titleN);
        bundle.putString("statu", "");
        UIHelper.startActivity(activity, SeasonDetailesActivity.class, "Bundle", bundle);
    }

    @Override
    public void getCacheData(String cacheKey, String jsonStr) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String jsonObj, Map<String,String> header,String urlKey, int actionId) {
        switch (actionId) {
            case 1001:
                loadingDialog.cancel();
                ParseUtil parseUtil=new ParseUtil(jsonObj);
                // Walks data, then topic, then travelLineList, and parses that array into Season
                // objects.
                String data=parseUtil.getString("data",jsonObj);
                String topic=parseUtil.getString("topic",data);
                Parser<Season> parser=new Parser<>();
                List<Season> seasons=parser.parseListFromJson(parseUtil.getString("travelLineList",topic),Season.class);
                adapter.resetData(seasons);
                break;
        }
    }

    @Override
    public void onError(String error, String urlKey, int actionId) {
        // Shows a short network-error toast, then closes the loading dialog so the screen is not
        // left blocked.
        UIHelper.showToastShort(activity, "网络异常");
        loadingDialog.cancel();

    }
}
