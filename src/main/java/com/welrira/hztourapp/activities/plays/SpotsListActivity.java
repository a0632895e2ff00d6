/*
 * Shows a pull-to-refresh list of scenic spots loaded from a remote JSON API and opens a detail
 * screen for the tapped spot. A refresh requests page 0 with request code 1001, and its result
 * replaces the adapter's rows. A load-more requests the adapter's next page with code 1002, and
 * its result is appended. onSuccess picks the branch by request code, takes the "vacationList"
 * field from the response and parses it into ScenicSpot objects. initData and onSuccess rely on
 * the list view found in initViews.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.ScenicSpotAdapter;
import com.welrira.hztourapp.beans.ScenicSpot;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

/**
 * 景区景点列表
 */
public class SpotsListActivity extends BaseActivity implements XListView.IXListViewListener,RequestorListener,AdapterView.OnItemClickListener {

    /**
     * Holds the rows shown in the list; its page index decides which page onLoadMore asks for
     * next.
     */
    public  ScenicSpotAdapter adapter;

    private String title;

    private LoadingDialog loadingDialog;
    XListView listviews;

    /**
     * Holds only the most recently parsed page, not the whole list, so after a load-more it
     * contains just the appended rows.
     */
    List<ScenicSpot> spots=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return "景区景点";
    }

    @Override
    public int getContextViewId() {
        return R.layout.layout_xlist;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listviews=(XListView)findViewById(R.id.refresh_lv);
        listviews.setXListViewListener(this);
        listviews.setOnItemClickListener(this);
        // Seeds the header's last-refresh label with the current time in month-day hour:minute
        // form.
        listviews.setRefreshTime(StringUtils.getTime("MM-dd HH:mm"));
        loadingDialog=new LoadingDialog(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter=new ScenicSpotAdapter(this);
        listviews.setAdapter(adapter);
        listviews.setOnItemClickListener(this);
    }

    @Override
    public void resetData() {
        // Lets the list start a refresh by itself instead of sending the request directly from
        // here.
        listviews.autoRefresh();
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity, so a held key does not call finish
        // repeatedly; the event still goes on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int requestCode) {
        switch (requestCode){
            // Result of onRefresh: the parsed page replaces all rows and the header label gets a
            // new refresh time.
            case 1001:
                ParseUtil util=new ParseUtil();
                String vacationList=util.getString("vacationList",response);
                Parser<ScenicSpot> parser=new Parser<>();
                spots=parser.parseListFromJson(vacationList,ScenicSpot.class);
                adapter.resetData(spots);
                listviews.finishRefreshOrLoad(StringUtils.getTime("MM-dd HH:mm"));
                break;
            // Result of onLoadMore: the parsed page is appended to the rows already shown. Any
            // other request code is ignored.
            case 1002:
                ParseUtil utils=new ParseUtil();
                String moreVacationList=utils.getString("vacationList",response);
                Parser<ScenicSpot> parsert=new Parser<>();
                spots=parsert.parseListFromJson(moreVacationList,ScenicSpot.class);
                adapter.addData(spots);
                listviews.finishRefreshOrLoad();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String requestUrl, int requestCode) {
        // Shows a short "network error" toast and stops the refresh or load indicator, whichever
        // request failed.
        UIHelper.showToastShort(this, "网络异常");
        listviews.finishRefreshOrLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the parent adapter view, and a null item is skipped so nothing is
        // launched for it.
        ScenicSpot  scenicSpot = (ScenicSpot) parent.getItemAtPosition(position);
        if(scenicSpot!=null) {
            // The numeric scenery ID is turned into a String by concatenation, and the detail
            // screen receives it as a String extra under "id".
            String sceneryId = "" + scenicSpot.getSceneryID();
            Intent ist = new Intent(this, ScenicSpotDetailsActivity.class);
            ist.putExtra("id", "" + sceneryId);
            startActivity(ist);

        }
    }

    @Override
    public void onRefresh() {
        // Always asks for the first page, "0", with 10 rows per page, under request code 1001.
        HttpRequestor.getInstance().setUrl("http://pub-web.travel.example/travel-web-new/api/v3/distribute!ykApiJson.action")
                .addParam("type","0")
                .addParam("typeoperation","1")
                .addParam("page","0")
                .addParam("rows","10")
                .setListener(SpotsListActivity.this)
                .get(1001);
    }

    @Override
    public void onLoadMore() {
        // Next page is the adapter's page index plus one, e.g. an index of 2 makes the request ask
        // for page "3" with 10 rows under code 1002.
        String pageIndex = String.valueOf(adapter.getPageIndex() + 1);
        HttpRequestor.getInstance().setUrl("http://pub-web.travel.example/travel-web-new/api/v3/distribute!ykApiJson.action")
                .addParam("type","0")
                .addParam("typeoperation","1")
                .addParam("page",pageIndex)
                .addParam("rows","10")
                .setListener(SpotsListActivity.this)
                .get(1002);
    }
}
