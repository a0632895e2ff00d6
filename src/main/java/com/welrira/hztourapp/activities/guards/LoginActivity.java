/*
 * Phone-and-password login screen that also hands off to third-party login through LoginApi. init
 * reads a required "statu" string from the "Bundler" extra, and initViews hides the SMS and reset
 * fields and wires the buttons to onClick. Submitting validates the phone and password, encrypts
 * both with a DES key built from the current date, and sends them to member!newLogin as request
 * 1002. onSuccess parses the reply, saves the member profile into shared preferences and uses
 * statu to choose the next screen before finishing.
 */
package com.welrira.hztourapp.activities.guards;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.inch.android.hztour.R;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.welrira.hztourapp.PersonCenterActivity;
import com.welrira.hztourapp.activities.plays.MakeOrderActivity;
import com.welrira.hztourapp.activities.routes.RouteCreateActivity;
import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;
import com.welrira.hztourapp.utils.CommonUtils;
import com.welrira.hztourapp.utils.DesUtil;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.oplatform.PlatformUserInfo;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseGuardActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseGuardActivity implements RequestorListener {

    /**
     * Profile values derived in onSuccess, written to preferences and passed on to the person
     * centre screen.
     */
    String cusheadpic;
    String cusnickname;
    String cusaddres;

    String statu;
    /**
     * Pre-filled into the phone field in initViews; it starts empty and nothing in this class
     * changes it.
     */
    String usname="";
    String uspsd;

    String phonenum;
    String paswd;

    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    private LoadingDialog loadingDialog;
    private Handler handler;
    private String name;
    private String nickName;
    private String description;
    private String userId;
    private String userPorfile;
    private String socialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised here as well as in LoginApi.login, so the SDK is ready as soon
        // as the screen opens.
        ShareSDK.initSDK(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

@Override
public String getTitleText() {
    return "登陆";
}



    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        // The caller must pass a "Bundler" bundle containing "statu"; if either is absent,
        // toString is called on null and this throws.
        Bundle bunder = intent.getBundleExtra("Bundler");
        statu = bunder.get("statu").toString();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        TextView tit_name=new TextView(this);
        tit_name.setText("登陆");
        tit_name.setTextColor(Color.parseColor("#ffffff"));
        tit_name.setTextSize(18);

        // Slot 1 of the action bar gets the white 18sp title and slot 0 gets the back icon.
        resetActionBarView(1, tit_name);
        ImageView imgback=new ImageView(this);
        imgback.setImageResource(R.mipmap.back_circle);
        resetActionBarView(0, imgback);

        // Hides the SMS code row and both reset-password fields so the layout shows only the phone
        // and password inputs.
        sendmsmLayout.setVisibility(View.GONE);
        resetpasswordET1.setVisibility(View.GONE);
        resetpasswordET2.setVisibility(View.GONE);

        // Every button routes to onClick below, which switches on the view id.
        submitBTN.setOnClickListener(this);
        resetpwdTV.setOnClickListener(this);
        registBTN.setOnClickListener(this);
        weixinIV.setOnClickListener(this);
        weiboIV.setOnClickListener(this);
        phoneET.setText(usname);
        setActionBarTransparent(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.resetpwd_tv:
                // Opens ResetPwdActivity in its "forget" mode, using the same "Bundler" key
                // convention that this screen reads.
                Bundle bund=new Bundle();
                bund.putString("statu", "forget");
                UIHelper.startActivity(LoginActivity.this, ResetPwdActivity.class,"Bundler",bund);
                break;
            case R.id.submit_btn:
                 // Checks run in order: empty phone, phone format, empty password. Only the first
                 // failing check shows a toast, and no request is sent.
                 phonenum=phoneET.getText().toString();
                paswd=passwordET.getText().toString();
                if(phonenum==null||phonenum.equals("")){
                    Toast.makeText(getApplication(), "手机号不为空", Toast.LENGTH_LONG).show();
                }else {
                    if(CommonUtils.isMobileNO(phonenum)){
                        if(paswd==null||paswd.equals("")){
                            Toast.makeText(getApplication(), "请输入您的登录密码", Toast.LENGTH_LONG).show();
                        }else {
                            // The DES key is the device's current date formatted as yyyyMMdd, so
                            // the key changes each day.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            String nowtime=dateFormat.format(new Date());
                            String endy_phone="";
                            String endy_pasd="";
                            // If encryption throws, the stack trace is printed and the empty
                            // initial strings are sent as mobile and password.
                            try {
                                DesUtil des=new DesUtil(nowtime);//自定义密钥
                                endy_phone = des.encrypt(phonenum);//加密后的结果
                                endy_pasd = des.encrypt(paswd);//加密后的结果
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // GET request tagged with action id 1002, which onSuccess dispatches
                            // on; appId 129 is the same value LoginApi sends.
                            HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!newLogin"))
                                    .addParam("mobile",endy_phone).addParam("password", endy_pasd).addParam("appId","129").setListener(this)
                                    .get(1002);
                        }
                    }else {
                        Toast.makeText(getApplication(), "手机号码非法", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.regist_btn:
                UIHelper.startActivity(LoginActivity.this, RegistActivity.class);
                break;
            // The we_chat_iv view starts a QQ login and micro_blog_iv starts a Sina Weibo login,
            // both through login().
            case R.id.we_chat_iv:
                login(QQ.NAME);
                break;
            case R.id.micro_blog_iv:
                login(SinaWeibo.NAME);
                break;


        }
    }


    /**
     * Delegates third-party authorisation to LoginApi. The listener finishes this screen and
     * returns true, which lets LoginApi go on to store the profile and query the member by
     * third-party id; onRegister just returns true.
     */
    private void login(String platformName){
        LoginApi api = new LoginApi(this);
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                finish();
                return true;
            }
            public boolean onRegister(PlatformUserInfo info) {
                return true;
            }
        });
        api.login(this);
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Only action 1002, the password login, is handled. resultCode, message and member are all
        // read from the nested "data" object, and the server message is toasted whether or not
        // login succeeded.
        switch (actionId){
            case 1002:
                ParseUtil parseUtil =new ParseUtil(response);
                String data=parseUtil.getString("data");
                String resultCode=parseUtil.getString("resultCode",data);
                String message=parseUtil.getString("message",data);
                String member=parseUtil.getString("member",data);
                /*登录成功的话跳转页面*/
                UIHelper.showToastShort(LoginActivity.this, message);
                // Any result other than LOGIN_SUCCESS, including a missing or empty code, skips
                // straight to the long toast below.
                if(resultCode!=null&&!resultCode.equals("")) {
                    if (resultCode.equals("LOGIN_SUCCESS")) {
                        String id = parseUtil.getString("id", member);
                        String headpic = parseUtil.getString("thumbImg", member);
                        String cusname = parseUtil.getString("nickName", member);
                        String addres = parseUtil.getString("country", member);
                        String addrescity=parseUtil.getString("city",member);
                        String phone=parseUtil.getString("phone",member);
                        String sex=parseUtil.getString("sex",member);

                        // Fallbacks: a missing thumbnail becomes an empty string, and a missing
                        // nickname falls back to the phone number.
                        if(headpic!=null){
                            cusheadpic=headpic;
                        }else {
                            cusheadpic="";
                        }
                        if(cusname!=null){
                            cusnickname=cusname;
                        }else {
                            cusnickname=phone;
                        }
                        // Address is country and city joined by a dot, e.g. "China" and "Hangzhou"
                        // give "China.Hangzhou". A missing country gives an empty string; a
                        // country without a city leaves the field holding its previous value,
                        // which is null on the first login.
                        if(addres!=null){
                            if(addrescity!=null){
                                cusaddres=addres+"."+addrescity;
                            }

                        }else {
                            cusaddres="";
                        }
                        SharedPreferenceUtils.setParam(LoginActivity.this, "Id", id);
                        SharedPreferenceUtils.setParam(LoginActivity.this, "phone", phone);
                        // The stored head picture is prefixed with the image host, while the
                        // bundles below carry the bare path.
                        SharedPreferenceUtils.setParam(LoginActivity.this, "headpic", BaseConfig.getImgHost()+ cusheadpic);
                        SharedPreferenceUtils.setParam(LoginActivity.this, "cusnickname", cusnickname);
                        SharedPreferenceUtils.setParam(LoginActivity.this, "cusaddres", cusaddres);
                        SharedPreferenceUtils.setParam(LoginActivity.this, "logstatu", "1");


                        // Sex is written only when present, so otherwise the previously stored
                        // value remains.
                        if(sex!=null){
                            SharedPreferenceUtils.setParam(LoginActivity.this, "cussex", sex);
                        }
                        // logstatu is written "1" above and "0" here, so "0" is the value left in
                        // preferences, matching what LoginApi writes once a member id is known.
                        SharedPreferenceUtils.setParam(LoginActivity.this, "logstatu", "0");

                        // statu from init selects the destination: "main" and any unknown value
                        // open PersonCenterActivity with the profile bundle, "route" and
                        // "strategy" open their editors, and "hotelorder" and "spotorder" just
                        // close this screen so the caller resumes.
                        if(statu.equals("main")){

                            Bundle bundler=new Bundle();
                            bundler.putString("headpic",cusheadpic);
                            bundler.putString("cusnickname",cusnickname);
                            bundler.putString("cusaddres",cusaddres);
                            UIHelper.startActivity(LoginActivity.this, PersonCenterActivity.class, "Bundler", bundler);
                        }else  if(statu.equals("route")){  //登陆跳转自助路线
                            UIHelper.startActivity(LoginActivity.this, RouteCreateActivity.class);
                            finish();
                        }else if (statu.equals("SurroundTourDetailActivity")){//登陆三日游、环城游
                            // This branch also needs pid, pname and price in the incoming bundle;
                            // they are forwarded to MakeOrderActivity under the key "Bundle", not
                            // "Bundler".
                            String pid=getIntent().getBundleExtra("Bundler").get("pid").toString();
                            String pname=getIntent().getBundleExtra("Bundler").get("pname").toString();
                            String price=getIntent().getBundleExtra("Bundler").get("price").toString();
                            Bundle bd=new Bundle();
                            bd.putString("pid",pid); bd.putString("pname",pname); bd.putString("price",price);
                            UIHelper.startActivity(LoginActivity.this,MakeOrderActivity.class,"Bundle",bd);}


                        else if(statu.equals("strategy")){
                            UIHelper.startActivity(LoginActivity.this, StrategyEditActivity.class);
                            finish();
                        }
                        else if(statu.equals("hotelorder")){
                            finish();
                        } else if(statu.equals("spotorder")){
                            finish();
                        }
                        else {
                            Bundle bundler=new Bundle();
                            bundler.putString("headpic",cusheadpic);
                            bundler.putString("cusnickname",cusnickname);
                            bundler.putString("cusaddres",cusaddres);
                            UIHelper.startActivity(LoginActivity.this, PersonCenterActivity.class, "Bundler", bundler);
                        }
                        // Every successful login ends by finishing this screen, whichever branch
                        // ran.
                        finish();
                    }
                }


                // Shown for every reply, so a successful login shows the message twice: short,
                // then long.
                UIHelper.showToastLong(LoginActivity.this,message);


                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {
        Log.e("test", "ksdfasfkd");
    }

}
