/*
 * Lists surrounding-tour channels from a remote JSON API with pull-to-refresh and load-more, and
 * opens SurroundTourDetailActivity for the tapped channel. resetData shows a loading dialog and
 * requests page 0 with code 1002, and onRefresh sends the same request without the dialog.
 * onLoadMore asks for the adapter's next page with code 1003. In onSuccess, code 1002 replaces the
 * rows and 1003 appends them, both parsed from the "travelAroundList" field into Channel objects.
 * Code 1001 reads a login token, stores it and chains a 1002 request.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.SurroundTourAdapter;
import com.welrira.hztourapp.beans.Channel;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.ui.views.pullrefresh.XListView;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.StringUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.List;
import java.util.Map;

public class SurroundTourismActivity extends BaseActivity implements XListView.IXListViewListener,RequestorListener,AdapterView.OnItemClickListener {
    SurroundTourAdapter adapter;
    XListView list;
    LoadingDialog loaddialog;
    /**
     * Starts empty and is only set from the 1001 response.
     */
    String loginToken="";
    /**
     * List endpoint shared by resetData, onRefresh and onLoadMore.
     */
    String testip="http://pub-web.travel.example/travel-web-new/api/v5/travel_around!aroundList.action";
    @Override
    public int getContextViewId() {

        return R.layout.activity_surroundtour;
    }

    @Override
    public String getTitleText() {
        return "周边游";
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        list=(XListView)findViewById(R.id.lis_tour);
        loaddialog=new LoadingDialog(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter=new SurroundTourAdapter(this);
        list.setAutoLoadEnable(true);
        list.setXListViewListener(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setRefreshTime(StringUtils.getTime("MM-dd HH:mm"));
    }

    @Override
    public void resetData() {
        super.resetData();
        // The dialog is shown only here, which is why the 1001, 1002 and error paths cancel it but
        // the load-more path (1003) does not.
        loaddialog.show();
        // Uses code 1002, so the result goes through the same replace-all branch as a
        // pull-to-refresh.
        HttpRequestor.getInstance().setUrl(testip).addParam("page","0").addParam("rows","10").setListener(this).get(1002);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int requestCode) {
        switch (requestCode){
            case 1001:
                loaddialog.cancel();
                ParseUtil parse=new ParseUtil();
                String data=parse.getString("data",response);
                // The token is nested inside the "data" object, so it is read from that sub-string
                // rather than from the whole response.
                loginToken=parse.getString("loginToken",data);
                SharedPreferenceUtils.setParam(this, "token", loginToken);
                // The token is stored as "token" and then appended to the path of the next
                // request; that request reuses code 1002, so its reply is parsed as a channel list
                // too.
                HttpRequestor.getInstance().setUrl("http://www.fruit.example/fruits-service/app/findPack/"+loginToken)
                        .addParam("page","0")
                        .addParam("pageSize","20")
                        .setListener(this)
                        .get(1002);
                break;
            case 1002:
                loaddialog.cancel();
                ParseUtil aroundParse=new ParseUtil();//解析周边游channel
                String aroundList=aroundParse.getString("travelAroundList",response);
                Parser<Channel> parser = new Parser<Channel>();
                List<Channel> channls=parser.parseListFromJson(aroundList,Channel.class);
                // Replaces every row with the parsed page and stamps the header's refresh time.
                adapter.resetData(channls);
                list.finishRefreshOrLoad(StringUtils.getTime("MM-dd HH:mm"));
                break;
            case 1003:
                ParseUtil moreParse=new ParseUtil();
                String moreAroundList=moreParse.getString("travelAroundList",response);
                Parser<Channel> parsert = new Parser<Channel>();
                List<Channel> chann=parsert.parseListFromJson(moreAroundList,Channel.class);
                // Appends the next page to the existing rows and ends the load-more indicator
                // without a new time.
                adapter.addData(chann);
                list.finishRefreshOrLoad();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String requestUrl, int requestCode) {
        UIHelper.showToastShort(this, "网络异常");
        loaddialog.cancel();
        list.finishRefreshOrLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel chanel=(Channel)parent.getItemAtPosition(position);
        if(chanel!=null){
            String description=chanel.getDescription();
            Bundle bundler=new Bundle();
            bundler.putString("description",description);
            // The channel's middle icon is a relative path, so it is prefixed with the server's
            // web root before being passed as "bigIcon".
            bundler.putString("bigIcon", "http://pub-web.travel.example/travel-web-new/" +chanel.getMiddleIcon());
            bundler.putString("pid",chanel.getId());
            // The key "paname" matches the key that the detail screen reads for the product name.
            bundler.putString("paname",chanel.getAroundName());
            // Stored as Serializable; the detail screen reads it back with get().toString(), so
            // whatever type getPrice returns ends up shown as text.
            bundler.putSerializable("price", chanel.getPrice());
            UIHelper.startActivity(this, SurroundTourDetailActivity.class, "Bundle", bundler);
        }
    }

    @Override
    public void onRefresh() {
        HttpRequestor.getInstance().setUrl(testip).addParam("page","0").addParam("rows","10").setListener(this).get(1002);
    }

    @Override
    public void onLoadMore() {
        // Requests page index plus one, e.g. an index of 0 asks for page "1", under code 1003 so
        // the rows are appended.
        HttpRequestor.getInstance().setUrl(testip).addParam("page",""+(adapter.getPageIndex()+1)).addParam("rows","10").setListener(this).get(1003);
    }
}
