/*
 * Transport screen with two grids, one of travel guides and one of transport modes, both handled
 * by the same click listener. A guide or most mode cells request a channel by a fixed id, each
 * with its own action id (1001 to 1008). onSuccess then reads data.doc.content from the reply and
 * opens BaseWebActivity titled by that action id. The first two mode cells open fixed web pages
 * directly, without a request.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.TrafficIndicatorAdapter;
import com.welrira.hztourapp.adapters.TrafficWayAdapter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.Requestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.activities.BaseWebActivity;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

/**
 * Description:交通
*/
public class TrafficActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener,RequestorListener {
    //交通方式和交通指南
    private GridView trafficWayGV, trafficIndicatorGV;
    private TrafficIndicatorAdapter trafficIndicatorAdapter;
    private TrafficWayAdapter trafficWayAdapter;
    /**
     * Holds the content of the last reply only; each response overwrites it.
     */
    private String content;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        trafficWayGV = (GridView)  findViewById(R.id.traffic_way_gv);
        trafficIndicatorGV = (GridView)  findViewById(R.id.traffic_indicator_gv);
        trafficWayGV.setOnItemClickListener(this);
        trafficIndicatorGV.setOnItemClickListener(this);
    }

    @Override
    public String getTitleText() {
        return "交通";
    }

    @Override
    public void resetData() {
        super.resetData();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Adapters are created here, after initViews has found the grids, so setAdapter has views
        // to attach to.
        trafficWayAdapter = new TrafficWayAdapter(this);
        trafficIndicatorAdapter  = new TrafficIndicatorAdapter(this);
        trafficWayGV.setAdapter(trafficWayAdapter);
        trafficIndicatorGV.setAdapter(trafficIndicatorAdapter);
    }

    @Override
    public int getContextViewId() {
        return R.layout.activity_tool_traffic;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The shared request parameters are set up for every tap, but a request is sent only by
        // the cases that call get.
        Requestor requestor = HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("channel!childChannel"))
                .addParam("appId", "129")
                .addParam("appCode", "VLG5CFXZ");
        adapterView.getCount();
        // The tapped grid is told apart by comparing its adapter with the guide adapter; any other
        // grid counts as the transport-mode grid.
        if(adapterView.getAdapter().equals(trafficIndicatorAdapter))
        switch (position){
            // Guide cells 0 to 2 map to action ids 1001 to 1003, which onSuccess turns back into
            // titles.
            case 0:
                //出行指南
                requestor
                        .addParam("id", "1503665")
                        .setListener(this).get(1001);
                break;
            case 1:
                //如何来杭
                requestor
                        .addParam("id", "1503428")
                        .setListener(this).get(1002);
                break;
            case 2:
                //如何离杭
                requestor
                        .addParam("id", "1503429")
                        .setListener(this).get(1003);
                break;
        }else{
            switch (position){
                case 0:
                    // The plane and train cells skip the request and pass a fixed address straight
                    // to loadWeb.
                    BaseWebActivity.loadWeb(this,"飞机","http://m.ctrip.com/webapp/flight/");
                    break;
                case 1:
                    BaseWebActivity.loadWeb(this,"火车","http://m.ctrip.com/webapp/trains/");
                    break;
                // Mode cells 2 to 6 map to action ids 1004 to 1008. A position above 6 sends
                // nothing.
                case 2:
                    //地铁
                    requestor
                            .addParam("id", "1503351")
                            .setListener(this).get(1004);
                    break;
                case 3:
                    //公交
                    requestor
                            .addParam("id", "1503352")
                            .setListener(this).get(1005);
                    break;
                case 4:
                    //出租车
                    requestor
                            .addParam("id", "1503353")
                            .setListener(this).get(1006);
                    break;
                case 5:
                    //公共自行车
                    requestor
                            .addParam("id", "1503354")
                            .setListener(this).get(1007);
                    break;
                case 6:
                    //水上巴士
                    requestor
                            .addParam("id", "1503355")
                            .setListener(this).get(1008);
                    break;
            }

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
        // The reply is unwrapped in three steps: "data" from the whole response, then "doc" within
        // it, then "content" within doc. For example, {"data":{"doc":{"content":X}}} yields X.
        ParseUtil parseUtil=new ParseUtil(response);
        String data = parseUtil.getString("data",response);
        String doc = parseUtil.getString("doc",data);
        content = parseUtil.getString("content",doc);
        // The action id alone picks the page title, so it must stay paired with the ids set in
        // onItemClick.
        switch (actionId){
            case 1001:
                BaseWebActivity.loadWeb(this,"出行指南",content);
                break;
            case 1002:
                BaseWebActivity.loadWeb(this,"如何来杭",content);
                break;
            case 1003:
                BaseWebActivity.loadWeb(this,"如何离杭",content);
                break;
            case 1004:
                BaseWebActivity.loadWeb(this,"地铁",content);
                break;
            case 1005:
                BaseWebActivity.loadWeb(this,"公交",content);
                break;
            case 1006:
                BaseWebActivity.loadWeb(this,"出租车",content);
                break;
            case 1007:
                BaseWebActivity.loadWeb(this,"公共自行车",content);
                break;
            case 1008:
                BaseWebActivity.loadWeb(this,"水上巴士",content);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
    }
}
