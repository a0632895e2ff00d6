/*
 * Shows a themed travel-line detail screen. The line id, title and a status string arrive in the
 * "Bundle" intent extra, and resetData fetches the line with request code 1001. onSuccess then
 * fills the cover image, an HTML introduction in a WebView, and a list of spots grouped by day.
 * The action bar gets a back icon, an ellipsized title and an add icon that appears only when the
 * status is "5" and opens StrategyEditActivity. Tapping a spot opens
 * EntertainmentAndShoppingDetailsActivity with that spot's id.
 */
package com.welrira.hztourapp.activities.seasondetailes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.adapters.TravalLineDetailAdapter;
import com.welrira.hztourapp.beans.AhotspotDayDetails;
import com.welrira.hztourapp.beans.DayMapList;
import com.welrira.hztourapp.beans.TravalLineDes;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//专题攻略列表界面
public class ZhuantiStrategyDetailesActivity extends BaseActivity implements RequestorListener, View.OnClickListener, AdapterView.OnItemClickListener{
    ListView lis_daydetail;
    ImageView img_addstrategy;
    ImageView imgIV;
    WebView introTV;
    TextView lineDesTV;
    /**
     * Receives the flattened per-day spot list built in onSuccess; its items are what onItemClick
     * casts to AhotspotDayDetails.
     */
    TravalLineDetailAdapter adapter;
    ArrayAdapter<TravalLineDes> adaptert;
    ImageView addstrage, img_back;
    TextView titleTV;
    LinearLayout vieLine;
    private RelativeLayout rl;
    /**
     * Travel line id, sent as the id parameter of the 1001 request.
     */
    private int actionId;
    String titleN="";
    /**
     * The raw "statu" extra; initViews compares it with "5" to decide whether the add icon is
     * shown.
     */
    String status;
    private Dialog mProgressDialog;// 加载Dialog
    /**
     * Shown when resetData starts the request and dismissed in both the 1001 success case and
     * onError.
     */
    LoadingDialog loadialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three values come from the same "Bundle" extra and are assigned before
        // super.onCreate, so any overridden hook the superclass calls from there already sees
        // them.
        actionId = getIntent().getBundleExtra("Bundle").getInt("actionId");
        titleN = getIntent().getBundleExtra("Bundle").getString("titleN");
        status = getIntent().getBundleExtra("Bundle").getString("statu");
        super.onCreate(savedInstanceState);
        loadialog = new LoadingDialog(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setActionBarTransparent(false);
        ImageView iv = new ImageView(this);//设置左边图标
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        TextView textitle = new TextView(this);//设置标题title
        textitle.setSingleLine();
        textitle.setEllipsize(TextUtils.TruncateAt.END);
        resetActionBarView(1, textitle);
        addstrage=new ImageView(this);//设置右边图标
        addstrage.setImageResource(R.mipmap.add);
        addstrage.setVisibility(View.GONE);
        resetActionBarView(2, addstrage);
        //判断状态
        if (status.equals("5")){
            // Only status "5" reveals the add icon; any other value keeps it hidden.
            addstrage.setVisibility(View.VISIBLE);
        }else{
            addstrage.setVisibility(View.GONE);
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_actionbar_common, null).findViewById(R.id.action_bar_right_layout);
        addstrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the strategy editor with no extras, the same target that
                // setActionParentClick uses.
                UIHelper.startActivity(ZhuantiStrategyDetailesActivity.this, StrategyEditActivity.class);
            }
        });
        adapter = new TravalLineDetailAdapter(this);
        lis_daydetail = (ListView) findViewById(R.id.lis_daydetail);
        // This activity handles item taps itself; see onItemClick.
        lis_daydetail.setOnItemClickListener(this);// 点击事件
        lis_daydetail.setAdapter(adapter);
        vieLine = (LinearLayout) findViewById(R.id.vieLine);
        imgIV = (ImageView) findViewById(R.id.img_src);
        introTV = (WebView) findViewById(com.vellavia.appbase.R.id.title);
        lineDesTV = (TextView) findViewById(R.id.lable);
        lineDesTV.setVisibility(View.VISIBLE);
        textitle.setText(titleN);
        titleTV = (TextView) findViewById(R.id.lable2);
        mProgressDialog = new Dialog(this, R.style.CustomProgressDialog);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected boolean setActionParentClick(View v) {
        UIHelper.startActivity(this, StrategyEditActivity.class);
        return false;
    }

    @Override
    public void resetData() {
        super.resetData();
        loadialog.show();
        // Request code 1001 ties the reply to the matching case in onSuccess.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("travel_line!viewLine1"))
                .addParam("appId", "YOUR_APP_ID")
                .addParam("appCode", "YOUR_APP_CODE")
                .addParam("id", actionId+"")
                .setListener(this)
                .get(1001);
    }

    @Override
    public int getContextViewId() {
        return R.layout.zhuantidetaileslayout;
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> map, String url, int actionId) {
        switch (actionId) {
            case 1001:
                // The dialog is closed before parsing, so it goes away even when the result check
                // fails.
                loadialog.dismiss();
                ParseUtil parse = new ParseUtil();
                // The reply nests everything under "data": the result flag and the travelLine
                // object are both read from that string, and only a result of "1" counts as
                // success.
                String data = parse.getString("data", response);
                String result = parse.getString("result", data);
                if (result.equals("1")) {
                    ParseUtil travelLine = new ParseUtil(parse.getString("travelLine", data));
                    //图片
                    String img_v = travelLine.getString("pic");
                    // The pic field is a path relative to the image host, so the full URL is the
                    // host followed by that path.
                    imageUtils.displayImage(BaseConfig.getImgHost() + img_v, imgIV);
                    //介绍
                    String lineDes = travelLine.getString("lineDes");
                    // SINGLE_COLUMN makes the WebView fit the introduction to its width; the HTML
                    // is wrapped by CommonUtils.getHtmlData and loaded with no base URL.
                    introTV.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    introTV.loadDataWithBaseURL(null, CommonUtils.getHtmlData(lineDes), "text/html", "utf-8", null);
                    //List
                    List<DayMapList> dayList = travelLine.getList("dayMapList", DayMapList.class);
                    // Holds the last day number already labeled, so only the first spot of each
                    // new day gets a day label. Example: entries with day orders 1, 1, 2 label the
                    // first spot of the first entry "1", leave the second entry alone, then label
                    // the first spot of the third entry "2". An entry with no spots gets no label
                    // and leaves dayOrder unchanged, and a day order of 0 is never labeled because
                    // it equals the starting value.
                    int dayOrder = 0;
                    for (int i = 0; i < dayList.size(); i++) {
                        DayMapList dm = dayList.get(i);
                        List<AhotspotDayDetails> hotspotList = dm.getAhotspotDayDetails();//景点信息
                        if (dayOrder != dm.getDayOrder() && hotspotList.size()>0) {
                            hotspotList.get(0).setDayOrder(dm.getDayOrder()+"");
                            dayOrder = dm.getDayOrder();
                        }
                        // Every entry's spots are appended in order, labeled or not, and the whole
                        // list is given to the adapter in one call.
                        allList.addAll(hotspotList);
                    }
                    adapter.addData(allList);
                } else {
                    // A result other than "1" shows the same network-error toast as onError.
                    UIHelper.showToastShort(this, "网络异常");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        UIHelper.showToastShort(this, "网络异常");
        loadialog.dismiss();
        mProgressDialog.dismiss();
    }

    /**
     * Built with the default image resource when the activity is constructed, so it is ready
     * before onSuccess displays the cover.
     */
    ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen when the click comes from the view with id img_back.
            case R.id.img_back://关闭
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Flattened spots from all days; onSuccess adds to it and passes it to the adapter.
     */
    private List<AhotspotDayDetails> allList = new ArrayList<AhotspotDayDetails>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is cast to a spot; a null item does nothing.
        AhotspotDayDetails ahost = (AhotspotDayDetails) parent.getItemAtPosition(position);
        if (ahost != null) {
            String sid = ahost.getHotspotId();
            Intent ist = new Intent(this, EntertainmentAndShoppingDetailsActivity.class);
            // The spot's hotspot id travels as the "id" string extra of the detail screen.
            ist.putExtra("id", sid);
            startActivity(ist);
        }
    }
}
