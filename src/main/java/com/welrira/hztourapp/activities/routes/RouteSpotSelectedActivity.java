/*
 * Lists spots from the server in a pull-to-refresh list and returns the ones the user ticks to the
 * calling screen. Each request goes through HttpRequestor with an action id, and onSuccess uses
 * that id to decide what to do with the result. 1003 loads page 0 on start or refresh, 1001
 * searches by name, and both replace the rows. 1002 loads the next page and appends it. A tap
 * flips the selected flag on the Spot the adapter holds, and OK reads those flags back from the
 * adapter.
 */
package com.welrira.hztourapp.activities.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.RouteSpotSelectedAdapter;
import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行程景点选择
 */
public class RouteSpotSelectedActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener, RequestorListener {

    /**
     * Pull-to-refresh list; its refresh and load-more callbacks are onRefresh and onLoadMore of
     * this activity.
     */
    private XListView listView;

    private RouteSpotSelectedAdapter adapter; // 列表数据适配器

    /**
     * Holds the spots from the latest response parsed by getPULLSpotList. The OK button refills it
     * with every shown row and returns the selected ones.
     */
    private ArrayList<Spot> spots = new ArrayList<Spot>();

    private Button okBTN;

    EditText search_et;

    @Override
    public int getContextViewId() {
        return R.layout.activity_route_spot_select;
    }

    @Override
    public String getTitleText() {
        return "选择";
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        okBTN = (Button) findViewById(R.id.route_spot_select_ok);
        listView = (XListView) findViewById(R.id.refresh_lv);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The refresh-time label starts with the current time formatted as month-day hour:minute.
        listView.setRefreshTime(StringUtils.getTime("MM-dd HH:mm"));

        okBTN.setOnClickListener(this);

        search_et = (EditText) findViewById(R.id.search_et);

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                // Only the keyboard's search action starts a search; other actions return false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager keyBoard = (InputMethodManager) search_et
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the search so the results are not covered.
                    keyBoard.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // The text is sent as typed, so an empty box still sends a request with an
                    // empty hotspotName.
                    String key = search_et.getText().toString();
                    // 调用搜索接口
                	   HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                      .addParam("areaId", "81")
                      .addParam("hotspotName", key)
                      .addParam(
                       "appId", "YOUR_APP_ID")
                       .setListener(RouteSpotSelectedActivity.this).get(1001);
                  

                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter owns the Spot objects whose selected flags onItemClick flips and the OK
        // button reads.
        adapter = new RouteSpotSelectedAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void resetData() {
        super.resetData();
        // First page on start: page 0, 10 per page, type 1. Action id 1003 makes onSuccess replace
        // the rows. The same request as onRefresh, plus appCode.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))

                .addParam("areaId", "81")
                .addParam("appId", "YOUR_APP_ID")

                .addParam("appCode",
                        "YOUR_APP_CODE")

                .addParam("type",
                        "1")
                .addParam("page", "0")
                .addParam("num", "10")
                .setListener(this).get(1003);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.route_spot_select_ok:
                //选完项回填返回行程界面
                Intent in = new Intent();
                // Every shown row, load-more pages included.
                spots = new ArrayList<Spot>();
                // Rebuilt from the adapter, not from the last response, so rows from every loaded
                // page are included.
                for (int i = 0; i < adapter.getCount(); i++)
                    spots.add(adapter.getItem(i));
                // 遍历确定选择的项目
                for (int i = spots.size() - 1; i >= 0; i--) {
                    Spot sp = spots.get(i);
                    if (sp.getSelected() == false)
                        spots.remove(i);
                }

                in.putExtra("Spots", spots);
                setResult(Activity.RESULT_OK, in);
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {

        // Pulling down reloads page 0 with action 1003, so the list is replaced rather than
        // extended.
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("areaId", "81")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("page", "0")
                .addParam("num", "10")
                .addParam("type", "1")
                .setListener(this).get(1003);

    }

    @Override
    public void onLoadMore() {
        // The next page is one past the adapter's current page index, so index 0 requests "1".
        // Action 1002 makes onSuccess append the rows.
        String page = String.valueOf(adapter.getPageIndex() + 1);
        HttpRequestor.getInstance().setUrl(BaseConfig.getURL("hotspot!newGetHotspotsByTypeAndArea"))
                .addParam("areaId", "81")
                .addParam("appId", "YOUR_APP_ID")
                .addParam("page", page)
                .addParam("num", "10")
                .addParam("type", "1")
                .setListener(this).get(1002);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Spot spot = (Spot) parent.getItemAtPosition(position);
        // A position with no Spot behind it is ignored.
        if (spot != null) {
            // Changes the Spot held by the adapter in place, so the OK button sees the new flag
            // without any copy being kept here.
            spot.setSelected(!spot.getSelected());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Called for every action id, so both the refresh and the load-more indicator stop
        // whichever request finished.
        listView.finishRefreshOrLoad();
        switch (actionId) {

            case 1001: // 搜索
                // Search results replace the list, so items that were ticked and are not in the
                // results are dropped from what OK returns.
                adapter.resetData(getPULLSpotList(response));
                break;
            case 1002:// 上拉加载更多
                adapter.addData(getPULLSpotList(response));
                break;
            case 1003:// 请求景点列表

                adapter.resetData(getPULLSpotList(response));
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        // Every failed request shows the same toast; nothing is retried.
        UIHelper.showToastShort(this, "网络异常");
        listView.finishRefreshOrLoad();
    }

    /**
     * Reads result from inside data and takes the spots from ahotList only when result is "1". The
     * spots field is replaced by the spots of this response.
     */
    public List<Spot> getPULLSpotList(String response) {

        // Cleared first, so when result is not "1" the method returns null for a non-null
        // response.
        spots = null;

        ParseUtil parseUtil = new ParseUtil();
        String data = parseUtil.getString("data", response);
        String code = parseUtil.getString("result", data);

        // "1" marks success; only then is ahotList parsed.
        if (code.equals("1")) {
            Parser<Spot> parset = new Parser<>();
            spots = parset.parseListFromJson(parseUtil.getString("ahotList",
                    data), Spot.class);

        }
        return response == null ? new ArrayList<Spot>() : spots;

    }

}
