/*
 * Lists the travel lines of one seasonal topic and opens a detail screen for the tapped line.
 * Unlike the BaseFragment screens, this is a plain support Fragment. onCreate builds the adapter
 * and a loading dialog, fires a GET to topic!getOne with id 7 under request code 1001, and shows
 * the dialog. onCreateView then binds that same adapter to the inflated ListView. onSuccess
 * unwraps data.topic.travelLineList into Season objects, refills the adapter and closes the
 * dialog. onError shows a short toast and closes it as well.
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

public class AutumnListFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener {

    /**
     * Cast from getActivity in onCreate, so the host must be a SeasonRecommendActivity or the cast
     * throws ClassCastException.
     */
    private SeasonRecommendActivity activity;
    private LoadingDialog loadingDialog;
    private ListView listView;
    /**
     * Created in onCreate so that both onCreateView and onSuccess can reach it, whichever runs
     * first.
     */
    private SeasonRecommendAdapter adapter;

    /**
     * Returns a new instance with no arguments; the class reads none.
     */
    public static AutumnListFragment getInstance() {
        return new AutumnListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (SeasonRecommendActivity) getActivity();
        adapter = new SeasonRecommendAdapter(activity);
        loadingDialog = new LoadingDialog(activity);

        // Sent once per fragment creation, before any view exists; the response only touches the
        // adapter, which is already built.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("topic!getOne"))
                .addParam("id", "7")
                .setListener(this)
                .get(1001);
        loadingDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_autumn, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The adapter is built in onCreate, which Android runs before onCreateView, so data loaded
        // before the view existed still appears.
        listView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
                ParseUtil parseUtil = new ParseUtil<>(result);
                // Three nested lookups walk data, then topic, then its travelLineList array, e.g.
                // {"data":{"topic":{"travelLineList":[{...}]}}} yields one Season.
                String data = parseUtil.getString("data", result);
                String topic = parseUtil.getString("topic", data);
                Parser<Season> parser = new Parser<>();
                List<Season> seasons = parser.parseListFromJson(
                        parseUtil.getString("travelLineList", topic), Season.class);
                adapter.resetData(seasons);
                // Closed only after the rows are set. onError also closes it, so either outcome of
                // the request dismisses the dialog.
                loadingDialog.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String actionUrl, int requestCode) {
        // Shows a short toast on the host activity.
        UIHelper.showToastShort(activity, "网络异常");
        loadingDialog.cancel();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a Season from the adapter. Its id and line name go into a Bundle, along with
        // an empty "statu" value.
        Season season = (Season) parent.getItemAtPosition(position);
        int actionId = season.getId();
        String titleN = season.getLineName();
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", actionId);
        bundle.putString("titleN", titleN);
        bundle.putString("statu", "");
        // The extras travel under the key "Bundle", so the detail screen must read them from that
        // key.
        UIHelper.startActivity(activity, SeasonDetailesActivity.class, "Bundle", bundle);
    }
}
