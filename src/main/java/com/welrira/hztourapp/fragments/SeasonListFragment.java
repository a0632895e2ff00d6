/*
 * Shows the travel lines of one seasonal topic. A subclass fixes the topic id and the layout
 * through the constructor. onCreate sends one topic!getOne request behind a loading dialog. The
 * reply fills the adapter, which onCreateView attaches to the layout's listView whenever the view
 * is created. Tapping a line opens SeasonDetailesActivity for that line.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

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
 * The travel lines of one seasonal topic, shared by SpringListFragment and SummerListFragment and
 * written as AutumnListFragment and WinterListFragment are. The host is kept as a plain
 * FragmentActivity, since StrategyActivity can host SummerListFragment too.
 */
public abstract class SeasonListFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener {

    /**
     * Both are final and set once, by the subclass's constructor.
     */
    private final String topicId;
    private final int layoutId;
    /**
     * Captured in onCreate and used for the adapter, the dialog, the toasts and starting the
     * detail screen.
     */
    private FragmentActivity activity;
    private LoadingDialog loadingDialog;
    private SeasonRecommendAdapter adapter;

    /**
     * @param topicId  the topic!getOne id of the season
     * @param layoutId the layout, holding the ListView "listView"
     */
    SeasonListFragment(String topicId, int layoutId) {
        this.topicId = topicId;
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        adapter = new SeasonRecommendAdapter(activity);
        loadingDialog = new LoadingDialog(activity);

        // The request is sent from onCreate, before any view exists; its reply only touches the
        // adapter, so it does not depend on onCreateView having run.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("topic!getOne"))
                .addParam("id", topicId)
                .setListener(this)
                .get(1001);
        // The dialog stays up until either the reply or an error cancels it.
        loadingDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutId, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void getCacheData(String cacheKey, String cacheResult) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result, Map<String, String> headers, String actionUrl, int requestCode) {
        switch (requestCode) {
            case 1001:
                // The dialog is cancelled before parsing, so it closes even when the topic yields
                // no rows.
                loadingDialog.cancel();
                // data -> topic -> travelLineList, one Season per line.
                ParseUtil parseUtil = new ParseUtil(result);
                String data = parseUtil.getString("data", result);
                String topic = parseUtil.getString("topic", data);
                Parser<Season> parser = new Parser<>();
                List<Season> seasons = parser.parseListFromJson(
                        parseUtil.getString("travelLineList", topic), Season.class);
                // The topic's lines replace all earlier rows.
                adapter.resetData(seasons);
                break;
            // Only request 1001 is ever sent, so any other code is ignored.
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String actionUrl, int requestCode) {
        // Every failure shows one generic network message and closes the dialog; the list keeps
        // whatever rows it already had.
        UIHelper.showToastShort(activity, "网络异常");
        loadingDialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The line's id and name go as "actionId" and "titleN", with an empty "statu".
        Season season = (Season) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // Under this key, actionId carries the int line id, not a request code.
        bundle.putInt("actionId", season.getId());
        bundle.putString("titleN", season.getLineName());
        bundle.putString("statu", "");
        UIHelper.startActivity(activity, SeasonDetailesActivity.class, "Bundle", bundle);
    }
}
