/*
 * Shows the signed-in member's saved favourites of hotType "5" from member!newFav and lets a row
 * be opened in EntertainmentAndShoppingDetailsActivity or removed. Each time the page becomes
 * visible, setUserVisibleHint sends request 1001. onSuccess then stores the parsed favList in food
 * and resets the adapter with that same list, so tap positions in onItemClick line up with food. A
 * btn_delete press records the row in deleting and sends request 1002. If the reply's result is
 * "1", that object is removed from food and the list is redrawn. Both requests report back here
 * and are split by actionId.
 */
package com.welrira.hztourapp.fragments;

import android.content.Intent;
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
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.adapters.myEntertainmentListAdapter;
import com.welrira.hztourapp.beans.LocalFood;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class MyEntertainmentListFragment extends Fragment implements RequestorListener, AdapterView.OnItemClickListener,View.OnClickListener {
    private MyHidenActivity activity;
    private myEntertainmentListAdapter adapter;
    private ListView listView;
    private String userid;
    private LoadingDialog loadingDialog;
    /**
     * Holds the list from the latest 1001 reply. It stays null until one arrives and is shared
     * with the adapter by reference.
     */
    private List<LocalFood> food;

    public static MyEntertainmentListFragment getInstance() {
        return new MyEntertainmentListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MyHidenActivity or this cast throws. The adapter and dialog below are
        // both built on it.
        activity = (MyHidenActivity) getActivity();
        adapter = new myEntertainmentListAdapter(activity);
        loadingDialog = new LoadingDialog(activity);
        // Prefixing "" makes the stored "Id" value a String. If nothing is stored, getParam's ""
        // default is used.
        userid = "" + SharedPreferenceUtils.getParam(activity, "Id", "");
        // The first page is made visible before it is created; its list is fetched from here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The request goes out before super is called. It fires on every switch to visible; before
        // onCreate has set loadingDialog and userid, onCreate fetches it instead.
        if (isVisibleToUser && loadingDialog != null) {
            loadingDialog.show();
            // hotType "5" is the only parameter that differs from the hotType "3" food list.
            // Action id 1001 selects the list branch in onSuccess.
            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newFav"))
                    .addParam("id", userid)
                    .addParam("favType", "1")
                    .addParam("appId", 129 + "")
                    .addParam("hotType", "5")
                    .setListener(this)
                    .get(1001);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_autumn, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The adapter already exists from onCreate, so a reply that arrived first is shown as soon
        // as the view is attached.
        return rootView;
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
        switch (actionId) {
            case 1001: {
                food = null;
                ParseUtil parseUtil = new ParseUtil(response);
                String data = parseUtil.getString("data", response);
                // The reply is read in two steps, data from the response and then favList from
                // data. favList is then parsed into LocalFood objects.
                String favList = parseUtil.getString("favList", data);
                Parser<LocalFood> parser = new Parser<>();
                food = parser.parseListFromJson(favList, LocalFood.class);
                // food and the adapter now refer to one list. Removing from food and then calling
                // resetData redraws without a new fetch.
                adapter.resetData(food);
                loadingDialog.cancel();
                break;
            }
            case 1002: {
                ParseUtil pars = new ParseUtil();
                String datqa = pars.getString("data", response);
                String result = pars.getString("result", datqa);
                if (result.equals("1")) {
                    UIHelper.showToastLong(activity, "删除成功");
                    // remove uses equals. deleting is the object the adapter returned for the
                    // pressed row, and it came from food, so it matches.
                    food.remove(deleting);
                    adapter.resetData(food);
                } else {
                    // Any other result shows the server's own message in a long toast.
                    String mesg = pars.getString("message", datqa);
                    UIHelper.showToastLong(activity, "" + mesg);
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Failures of both 1001 and 1002 share this handler. It shows one short toast and cancels
        // the loading dialog.
        UIHelper.showToastShort(activity, "网络异常");
        loadingDialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent ist=new Intent(activity, EntertainmentAndShoppingDetailsActivity.class);
        // The row's target id, not its own id, is what the details screen receives. The entry's
        // own id is used only for deletion.
        ist.putExtra("id",food.get(position).getTargetId());
        startActivity(ist);
    }
    List<String> list;
    private LocalFood deleting;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_delete:{
                // getPositionForView maps the pressed button back to its row. The row's item is
                // then fetched from the list view's adapter.
                int position=listView.getPositionForView(v);
                LocalFood localFood=(LocalFood)listView.getAdapter().getItem(position);
                // The entry leaves food, and the list view is redrawn from food, only when 1002
                // reports result "1".
                deleting=localFood;
                String id=localFood.getId();
                HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!delFav"))
                        .addParam("id",userid)
                        .addParam("favId",id)
                        .setListener(this)
                        .get(1002);

            }
            break;
            default:
                break;
        }
    }

}
