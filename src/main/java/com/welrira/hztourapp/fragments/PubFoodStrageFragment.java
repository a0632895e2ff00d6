/*
 * Shows foods of type 4 for area 81 in a plain ListView with no paging or refresh, and opens
 * FoodStrageActivity for a tapped row. onCreate shows a loading dialog and requests the list as
 * action 1001. onSuccess parses data and then ahotList into Food objects and resets the adapter,
 * and the dialog is closed either in that branch or in onError. Unlike the paged food lists, the
 * request sends no page or num parameters.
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

import com.welrira.hztourapp.activities.plays.FoodStrageActivity;
import com.welrira.hztourapp.activities.plays.PlayFoodActivity;
import com.welrira.hztourapp.adapters.PubDeliciousTreefoodAdapter;
import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class PubFoodStrageFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener {

    private PubDeliciousTreefoodAdapter adapter;
    private ListView listView;
    private PlayFoodActivity activity;
    private String hotId;
    /**
     * Created and shown in onCreate. It is closed in the 1001 branch of onSuccess or in onError.
     */
    LoadingDialog loadingDialog;


    public  static PubFoodStrageFragment getInstance() {
        return new PubFoodStrageFragment();
    }



    private int actionId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a PlayFoodActivity host, and any other activity throws.
        this.activity = (PlayFoodActivity) this.getActivity();
        adapter = new PubDeliciousTreefoodAdapter(activity);
        loadingDialog = new LoadingDialog(activity);
        // The dialog is shown before the request starts. The 1001 branch of onSuccess or onError
        // cancels it.
        loadingDialog.show();

        // No page or num parameter is sent, so the size of the reply is up to the server.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("foodType", "4")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("areaId", "81")
                .addParam("type", "3")
                .setListener(this).get(1001);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spring, container, false);
        // The list in the inflated view is bound to the adapter made in onCreate and reports
        // clicks to this fragment.
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void getCacheData(String cacheKey, String response) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Parsed results stay local here. This fragment keeps no foods field between replies.
        List<Food>  foods=null;
        switch (actionId) {
            case 1001:
                loadingDialog.cancel();
                // The reply is read along the path data and then ahotList, and each entry becomes
                // a Food.
                ParseUtil parseUtil = new ParseUtil(response);
                String data = parseUtil.getString("data", response);
                Parser<Food> parser = new Parser<>();
                foods = parser.parseListFromJson(parseUtil.getString("ahotList", data), Food.class);

                // Every success replaces the whole list, since no paging exists here.
                adapter.resetData(foods);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String url, int actionId) {
        UIHelper.showToastShort(activity, "网络异常");
        // Closing the dialog on failure keeps it from staying on screen after the toast.
        loadingDialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Food food = (Food) adapterView.getItemAtPosition(position);
        hotId=food.getId()+"";
        Bundle bundle = new Bundle();
        // The detail screen is keyed by fid and fname, not the id and title used by the paged food
        // lists.
        bundle.putString("fid", hotId+"");
        bundle.putString("fname", food.getName());
        UIHelper.startActivity(activity, FoodStrageActivity.class, "Bundle", bundle);
    }
}
