/*
 * Lists route entries and opens a season detail screen for a tapped row. onCreateView returns the
 * inflated fragment_autumn layout as it is, and no request is sent from this file. onSuccess
 * handles only action id 1001: it parses data, then topic, then travelLineList into Strategy
 * objects and resets the adapter with them. onItemClick reads the tapped item from the AdapterView
 * and passes its id and line name on in a Bundle.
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

import com.welrira.hztourapp.activities.guards.MyHidenActivity;
import com.welrira.hztourapp.activities.seasondetailes.SeasonDetailesActivity;
import com.welrira.hztourapp.adapters.StrategyAdapter;
import com.welrira.hztourapp.beans.Season;
import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class MyViewSpotListFragment extends Fragment implements RequestorListener ,AdapterView.OnItemClickListener{
    private MyHidenActivity activity;
    private StrategyAdapter adapter;
    private ListView listView;
    private LoadingDialog loadingDialog;
    private String userid;
    public static MyViewSpotListFragment getInstance(){
        return new MyViewSpotListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is returned without finding its list view, so no adapter or item listener is
        // attached here.
        return inflater.inflate(R.layout.fragment_autumn, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        switch (actionId){
            case 1001:{
                ParseUtil parseUtil=new ParseUtil(response);
                String data=parseUtil.getString("data",response);
                // The route list is nested three levels deep, as data, then topic, then
                // travelLineList, and each level is read with getString.
                String topic=parseUtil.getString("topic",data);
                Parser<Strategy> parser=new Parser<>();
                List<Strategy> strategy=parser.parseListFromJson(parseUtil.getString("travelLineList",topic),Strategy.class);
                adapter.resetData(strategy);
                loadingDialog.cancel();
            }
            break;
            default:
                break;
        }
    }

    /**
     * A failed request shows nothing and leaves the screen as it was.
     */
    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the AdapterView by position, so its type is whatever the adapter
        // returns for that row.
        Season season=(Season)parent.getItemAtPosition(position);
        int actionId=season.getId();
        String titleN=season.getLineName();
        Bundle bundle=new Bundle();
        // The detail screen receives the line id as an int under "actionId" and statu "3", where
        // the food list passes "0".
        bundle.putInt("actionId",actionId);
        bundle.putString("titleN",titleN);
        bundle.putString("statu","3");
        UIHelper.startActivity(activity, SeasonDetailesActivity.class,"Bundle",bundle);
    }
}
