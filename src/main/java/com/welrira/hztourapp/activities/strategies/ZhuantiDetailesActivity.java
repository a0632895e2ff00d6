/*
 * Shows the details of one travel strategy. The intent's "Bundle" extras supply the strategy id, a
 * status and a cover-image path. resetData fetches the details as request 1001, and onSuccess
 * fills the cover, title and date range, then either renders the intro in a WebView or shows a
 * review notice. The edit button forwards the fields that onSuccess stored to
 * StrategyEditActivity, so it depends on a successful load first. The add button sends users with
 * no stored "Id" preference to LoginActivity.
 */
package com.welrira.hztourapp.activities.strategies;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.utils.CommonUtils;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.Map;

public class ZhuantiDetailesActivity extends BaseActivity implements RequestorListener,View.OnClickListener{


    ImageView  addstrage;
    ImageView img_back;
    WebView webloadmes;
    LinearLayout linelayout_daymes;
    /**
     * Comes from the "statu" extra. The value "5" makes the add button visible once details load;
     * any other value hides it.
     */
    String status;
    TextView titleTV;
    TextView lineDesTV;
    /**
     * Holds the user id read from preferences in initViews. An empty value is treated as not
     * logged in.
     */
    String val;
    ImageView imgIV;
    private RelativeLayout rl;
    LoadingDialog loadialog;
    /**
     * Holds the strategy id sent as the "id" request parameter. It is a separate value from the
     * actionId parameter of onSuccess, which is the request code.
     */
    private int actionId;
    /**
     * travelLine, stragetype, startime, endtime and stragyId stay null until onSuccess parses the
     * response. onClick then copies them into the editor's bundle.
     */
    String travelLine;
    ImageView edit_Stragy;
    String stragetype;
    ImageView img_addstrategy;
  TextView warn_msg;
    String startime;
    String endtime;
    /**
     * Holds a path relative to BaseConfig.getImgHost(). If it is null, no cover image is loaded.
     */
    String toppic;
    private Dialog mProgressDialog;
    String titleN="";
    String stragyId;
    TextView introTV;
    ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The intent must carry a Bundle under "Bundle", or these calls throw. The extras are read
        // before super.onCreate so that actionId and status are already set before any base-class
        // setup runs.
        actionId = getIntent().getBundleExtra("Bundle").getInt("actionId");
        titleN = getIntent().getBundleExtra("Bundle").getString("titleN");
        status = getIntent().getBundleExtra("Bundle").getString("statu");
        toppic = getIntent().getBundleExtra("Bundle").getString("topimg");
        super.onCreate(savedInstanceState);
        loadialog=new LoadingDialog(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setActionBarTransparent(true);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, iv);
        addstrage = new ImageView(this);
        addstrage.setImageResource(R.mipmap.add);
        resetActionBarView(2, addstrage);
        // The id is read only here, so a login that happens after this point is not seen until
        // initViews runs again.
        val = "" + SharedPreferenceUtils.getParam(this, "Id", "");
        addstrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored id, the user is sent to login with statu "strategy". Otherwise
                // the editor opens with no extras.
                if ((val.equals("")) || (val == null)) {
                    UIHelper.showToastShort(ZhuantiDetailesActivity.this, "请先登录");
                    Bundle bundler = new Bundle();
                    bundler.putString("statu", "strategy");
                    UIHelper.startActivity(ZhuantiDetailesActivity.this, LoginActivity.class, "Bundler", bundler);
                } else {
                    UIHelper.startActivity(ZhuantiDetailesActivity.this, StrategyEditActivity.class);
                }
            }
        });
        // The day-by-day layout is hidden and the WebView is shown because this screen renders the
        // intro as HTML.
        linelayout_daymes = (LinearLayout) findViewById(R.id.linelayout_daymes);
        linelayout_daymes.setVisibility(View.GONE);
        webloadmes = (WebView) findViewById(R.id.webloadmes);
        webloadmes.setVisibility(View.VISIBLE);
        imgIV = (ImageView) findViewById(R.id.img_src);
        introTV = (TextView) findViewById(com.vellavia.appbase.R.id.title);
        lineDesTV = (TextView) findViewById(R.id.lable);
        lineDesTV.setVisibility(View.VISIBLE);
        titleTV = (TextView) findViewById(R.id.lable2);
        warn_msg=(TextView)findViewById(R.id.warn);
        edit_Stragy=(ImageView)findViewById(R.id.edit_Stragy);
        edit_Stragy.setOnClickListener(this);
        mProgressDialog = new Dialog(this, R.style.CustomProgressDialog);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected boolean setActionParentClick(View v) {
        // Opens the editor with no extras and, unlike the add button, without checking the stored
        // user id.
        UIHelper.startActivity(this, StrategyEditActivity.class);
        return false;
    }

    @Override
    public void resetData() {
        super.resetData();
        loadialog.show();
        // Request code 1001 is the case handled in onSuccess.
        HttpRequestor.getInstance()
                .setUrl(BaseConfig.getURL("travel_line!strageDetail"))
                .addParam("appId", "YOUR_APP_ID")
                .addParam("id",actionId+"")
                .setListener(this)
                .get(1001);
    }

    @Override
    public int getContextViewId() {
        return R.layout.detaileslayout;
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
                // The loading dialog is closed before parsing, so it is already gone if parsing
                // throws.
                loadialog.dismiss();
                ParseUtil parsegetIntro=new ParseUtil();
                // The fields are nested three levels deep: the top-level "data", then its "strage"
                // object, then the individual keys read below.
                String dataMap=parsegetIntro.getString("data",response);
                String strugyMap=parsegetIntro.getString("strage",dataMap);
                stragetype=parsegetIntro.getString("strageType",strugyMap);
                travelLine=parsegetIntro.getString("lineName",strugyMap);
                stragyId=parsegetIntro.getString("id",strugyMap);
                startime=parsegetIntro.getString("beginDate",strugyMap);
                endtime=parsegetIntro.getString("endDate",strugyMap);
                String intro=parsegetIntro.getString("intro",strugyMap);
                String warnmsg=parsegetIntro.getString("isChecked",strugyMap);
                String getallintro=intro,urlallintro;
                // isChecked "0" means pending review: the edit button is hidden and a notice is
                // shown. "2" means rejected: both the notice and the edit button are shown. Any
                // other value renders the intro. The intro is loaded into the WebView only in that
                // last case.
                if(warnmsg.equals("0")){
                    edit_Stragy.setVisibility(View.INVISIBLE);
                    warn_msg.setVisibility(View.VISIBLE);
                    warn_msg.setText("（待审核）图片及说明正在审核中....请稍后查看");
                } else if(warnmsg.equals("2")){
                    edit_Stragy.setVisibility(View.VISIBLE);
                    warn_msg.setVisibility(View.VISIBLE);
                    warn_msg.setText("审核不通过）图片及说明不合法，请新建..");
                }else
                {
                    edit_Stragy.setVisibility(View.INVISIBLE);
                    warn_msg.setVisibility(View.GONE);
                    // Converts the image markers into HTML. For example,
                    // "a.jpg[|]text[*]b.jpg[|]end" becomes <img src = "a.jpg"/><br/>text<br/><img
                    // src="b.jpg"/><br/>end. Without "[|]", the intro is passed on as it is.
                    if(intro.contains("[|]"))
                    {
                        urlallintro = "<img src = \"" + intro.replaceAll("\\[\\|\\]", "\"/><br/>");
                        getallintro = urlallintro.replaceAll("\\[\\*\\]", "<br/><img src=\"");
                    }
                    CommonUtils commonUtils=new CommonUtils();
                    String getallintroFinal=commonUtils.getHtmlData(getallintro);
                    // With a null base URL, relative src paths have no host to resolve against, so
                    // images load only from absolute URLs.
                    webloadmes.loadDataWithBaseURL(null,getallintroFinal, "text/html", "utf-8",null);
                }


                if(toppic!=null){
                imageUtils.displayImage(BaseConfig.getImgHost() + toppic, imgIV);}
                // Keeps the first ten characters of each date. Both dates must have at least ten
                // characters, or substring throws StringIndexOutOfBoundsException.
                lineDesTV.setText(startime.substring(0,10) + "出发-" + endtime.substring(0,10) + "结束");
                titleTV.setText(travelLine);
                lineDesTV.setVisibility(View.VISIBLE);
                if (status.equals("5")) {
                    addstrage.setVisibility(View.VISIBLE);
                } else {
                    addstrage.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        loadialog.dismiss();
        mProgressDialog.dismiss();


    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.img_back:
                finish();
                break;
            // Passes the loaded fields to the editor with statu "1", along with the type's display
            // name from getStragyType.
            case R.id.edit_Stragy:
                Bundle bund = new Bundle();
                bund.putString("title", travelLine);
                bund.putString("intime", startime);
                bund.putString("outime", endtime);
                bund.putString("type", stragetype);
                bund.putString("stragyname", getStragyType(stragetype));
                bund.putString("stragyid", stragyId);
                bund.putString("statu", "1");
                UIHelper.startActivity(this, StrategyEditActivity.class, "Bundle", bund);

                break;
        }
    }

    /**
     * Maps codes "1" to "5" to type names and returns "" for any other code. typeCode must not be
     * null, because switching on a null String throws NullPointerException.
     */
    public String getStragyType(String typeCode) {
        String typename = "";
        switch (typeCode)
        {
            case "1":
                typename = "亲子游";
                break;
            case "2":
                typename = "自驾游";
                break;
            case "3":
                typename ="古镇游";
                break;
            case "4":
                typename ="自然风光";
                break;
            case "5":
                typename ="休闲游";
                break;
        }
        return typename;
    }
}
