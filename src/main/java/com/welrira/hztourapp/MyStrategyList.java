/*
 * Lists the member's saved travel strategies in a pull-to-refresh XListView, ten per page, and
 * lets a row be opened or deleted. resetData and onRefresh request page 0 as action 1001, whose
 * reply replaces the adapter's data. onLoadMore requests the page after the adapter's index as
 * 1002, whose reply is appended. Both replies go through getPullData, which stores the parsed list
 * in the shared stategy field that onSuccess reads right after. A delete (1003) that reports
 * SUCCESS reloads the first page.
 */
package com.welrira.hztourapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.strategies.ZhuantiDetailesActivity;
import com.welrira.hztourapp.adapters.MyStrategyAdapter;
import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.CollectionUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class MyStrategyList extends BaseActivity implements RequestorListener,AdapterView.OnItemClickListener,XListView.IXListViewListener,View.OnClickListener {
    XListView listView;
    MyStrategyAdapter adapter;
    String memid;
    /**
     * Holds the list last parsed by getPullData. onSuccess reads it straight after that call, so
     * it only reflects the reply being handled.
     */
    List<Strategy> stategy=null;


    @Override
    public void initViews(Bundle savedInstanceState) {
        listView=(XListView)findViewById(R.id.refresh_lv);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The member id is sent as memberId in every list request; with no stored id it is "".
        memid= SharedPreferenceUtils.getParam(this,"Id","")+"";

    }


    @Override
    public String getTitleText() {
        return "我的攻略";
    }


    @Override
    public int getContextViewId() {
        return R.layout.layout_listview_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter=new MyStrategyAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void resetData() {
        // Sends the same request as onRefresh: page 0 with 10 items, handled as 1001 so the reply
        // replaces the list.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("travel_line!queryMyStrage"))
                .addParam("memberId",memid)
                .addParam("appId","129")
                .addParam("page","0")
                .addParam("num","10")
                .setListener(this)
                .get(1001);

    }

    @Override
    public void onRefresh() {
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("travel_line!queryMyStrage"))
                .addParam("memberId",memid)
                .addParam("appId","129")
                .addParam("page","0")
                .addParam("num","10")
                .setListener(this)
                .get(1001);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the adapter's getPageIndex(); if that returns 0, this requests
        // page 1.
        int pageIndex=adapter.getPageIndex()+1;
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("travel_line!queryMyStrage"))
                .addParam("memberId",memid)
                .addParam("appId","129")
                .addParam("page",pageIndex + "")
                .addParam("num","10")
                .setListener(this)
                .get(1002);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the list's own adapter. Its id, line name and thumbnail go into
        // a bundle under the "Bundle" key, together with statu "5", for ZhuantiDetailesActivity.
        Strategy  strategy= (Strategy) listView.getAdapter().getItem(position);
        if (strategy != null) {
            int actionId=strategy.getId();
            String titleN=strategy.getLineName();
            String titlepic=strategy.getThumbImg();
            Bundle bundler=new Bundle();
            bundler.putInt("actionId",actionId);
            bundler.putString("titleN",titleN);
            bundler.putString("topimg",titlepic);
             bundler.putString("statu","5");
            UIHelper.startActivity(this,ZhuantiDetailesActivity.class,"Bundle",bundler);

        }
    }

    @Override
    public void getCacheData(String cacheKey, String result) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String json, Map<String, String> headers, String url, int actionId) {
    switch (actionId){
        case  1001:
            getPullData(json);
            // Pull-up loading stays on only while a page returns at least one item, so an empty or
            // missing list turns it off.
            if (!CollectionUtils.isNonempty(stategy)) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // A first-page reply replaces the adapter's contents.
            adapter.resetData(stategy);
            listView.finishRefreshOrLoad();
            break;
        case 1002:
            getPullData(json);
            if (!CollectionUtils.isNonempty(stategy)) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // A later page is appended after the rows already shown.
            adapter.addData(stategy);
            listView.finishRefreshOrLoad();
            break;
        case 1003:
            ParseUtil parseUtil=new ParseUtil();
            String data=parseUtil.getString("data",json);
            String result=parseUtil.getString("resultCode",data);
            // On SUCCESS the first page is fetched again so the deleted row disappears; otherwise
            // the server's message is shown as a toast.
            if (result.equals("SUCCESS")){
               resetData();
            }else{
                String mesg=parseUtil.getString("message",data);
                UIHelper.showToastShort(this,mesg);
            }
            break;

    }
    }
    public List<Strategy> getPullData(String  json){
        ParseUtil parseUtil=new ParseUtil();
        String data=parseUtil.getString("data",json);
        Parser<Strategy> stragestrdata=new Parser<>();
          // strageList inside the reply's data object is parsed into Strategy objects, kept in
          // stategy and also returned.
          stategy=stragestrdata.parseListFromJson(parseUtil.getString("strageList",data), Strategy.class);
        return stategy;
    }
    @Override
    public void onError(String throwable, String url, int actionId) {
        // Any failure ends the refresh or load animation, so the list is not left in its loading
        // state.
        UIHelper.showToastShort(this, "网络异常");
        listView.finishRefreshOrLoad();
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.delet_id:
            // The delete button sits inside a row, so the row position is found from the tapped
            // view, and that Strategy's id is sent as the id to delete.
            int position = listView.getPositionForView(v);
            Strategy strategy = (Strategy) listView.getAdapter().getItem(position);
            String  lineid=strategy.getId()+"";

            // The reply arrives as 1003, and onSuccess reloads the list when it reports SUCCESS.
            HttpRequestor.getInstance()
                    .setUrl(BaseConfig.getURL("travel_line!deleteStrage"))
                    .addParam("appId","129")
                    .addParam("id",lineid)
                    .setListener(this)
                    .get(1003);
            break;

    }

    }
}
