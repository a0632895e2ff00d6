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

/**
 * Lists the travel lines of topic 5 (spring). Hosted by SeasonRecommendActivity, like
 * AutumnListFragment and WinterListFragment.
 */
public class SpringListFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener {

    private SeasonRecommendActivity activity;
    private LoadingDialog loadingDialog;
    private SeasonRecommendAdapter adapter;

    public static SpringListFragment getInstance() {
        SpringListFragment cvsFragment = new SpringListFragment();
        return cvsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SeasonRecommendActivity) getActivity();
        adapter = new SeasonRecommendAdapter(activity);
        loadingDialog = new LoadingDialog(activity);

        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("topic!getOne"))
                .addParam("id", "5")
                .setListener(this)
                .get(1001);
        loadingDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spring, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void getCacheDate(String actionUrl, String cacheResult) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result, Map<String, String> params, String actionUrl, int requestCode) {
        switch (requestCode) {
            case 1001:
                loadingDialog.cancel();
                // data -> topic -> travelLineList, one Season per line.
                ParseUtil parseUtil = new ParseUtil(result);
                String data = parseUtil.getString("data", result);
                String topic = parseUtil.getString("topic", data);
                Parser<Season> parser = new Parser<>();
                List<Season> seasons = parser.parseListFromJson(
                        parseUtil.getString("travelLineList", topic), Season.class);
                adapter.resetData(seasons);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String actionUrl, int requestCode) {
        loadingDialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Season season = (Season) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", season.getId());
        bundle.putString("titleN", season.getLineName());
        bundle.putString("statu", "");
        UIHelper.startActivity(activity, SeasonDetailesActivity.class, "Bundle", bundle);
    }
}
