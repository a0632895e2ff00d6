/*
 * Drives third-party login through ShareSDK and links the resulting account to a server member.
 * login clears any previous authorisation and asks the platform for user info; the SDK callbacks
 * post messages to a main-looper Handler, and handleMessage shows a toast on cancel or error. On
 * completion it lets the OnLoginListener veto, saves the platform profile to shared preferences
 * and queries the member by third-party id as request 1001. onSuccess stores the member id,
 * registering a new member first as request 1002 when the query fails, then opens
 * PersonCenterActivity.
 */
package com.welrira.hztourapp.activities.guards;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.welrira.hztourapp.PersonCenterActivity;
import com.welrira.hztourapp.utils.Downloadheadpic;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录api
 *
 */
public class LoginApi implements Handler.Callback,RequestorListener{

    /**
     * Message codes passed only between the SDK callbacks and handleMessage in this class.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private Context context;
    private Handler handler;
    private String platform;
    private OnLoginListener loginListener;
    private Platform pf;
    /**
     * headpic and userid are set in handleMessage and reused by onSuccess when registering, so
     * registration relies on a completed authorisation in the same instance.
     */
    String headpic;
    String userid;
    public LoginApi(Context context){
        this.context = context;
        // Bound to the main looper, so handleMessage, with its toasts and preference writes, runs
        // on the UI thread whichever thread the SDK calls back on.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Must be called before login; a null platform name makes login do nothing.
     */
    public void setPlatform(String platform){
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login){
        this.loginListener = login;
    }

    /**
     * 用户登录授权
     */
    public void login(Context context) {
        if (platform != null) {
            ShareSDK.initSDK(context);
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null) {
                // Any existing authorisation is removed first, so the check below normally passes
                // and the user authorises again on each login.
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
                if (!plat.isAuthValid()) {
                    plat.SSOSetting(false);
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        // Only the user-info action is forwarded. The platform name and result map
                        // travel as an Object[] that handleMessage unpacks in the same order.
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_COMPLETE;
                                msg.arg2 = action;
                                msg.obj = new Object[] { plat.getName(), res };
                                handler.sendMessage(msg);
                            }
                        }

                        // Errors for other actions are only printed.
                        public void onError(Platform plat, int action, Throwable t) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_ERROR;
                                msg.arg2 = action;
                                msg.obj = t;
                                handler.sendMessage(msg);
                            }
                            t.printStackTrace();
                        }

                        public void onCancel(Platform plat, int action) {
                            if (action == Platform.ACTION_USER_INFOR) {
                                Message msg = new Message();
                                msg.what = MSG_AUTH_CANCEL;
                                msg.arg2 = action;
                                msg.obj = plat;
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    // Authorises if needed and then fetches the user's info, which arrives as
                    // ACTION_USER_INFOR in the listener above.
                    plat.showUser(null);// 授权并获取用户信息
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {// 取消授权
                Toast.makeText(context, "canceled", Toast.LENGTH_SHORT).show();
                break;
            }
            case MSG_AUTH_COMPLETE: {// 授权完成
                Object[] objs = (Object[]) msg.obj;
                String plat = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                // With no listener, or one that returns false, nothing is stored and no server
                // request is made. LoginActivity's listener finishes its screen and returns true.
                if (loginListener != null && loginListener.onLogin(plat, res)) {
                    Platform platform = ShareSDK.getPlatform(plat);
                    PlatformDb pfdb=platform.getDb();
                    final String navname= pfdb.getUserName();
                    headpic= pfdb.getUserIcon();
                    pfdb.getToken();
                    userid=pfdb.getUserId();
                    // Head picture source: the PlatformDb icon for SinaWeibo, otherwise the
                    // "figureurl_qq_2" entry of the user-info map. The local variable shadows the
                    // field, so the field still holds the PlatformDb icon used by the download and
                    // by registration.
                    if(plat.equals("SinaWeibo")) {
                        SharedPreferenceUtils.setParam(context, "headpic", headpic);
                    }else {
                        String headpic=res.get("figureurl_qq_2").toString();
                        SharedPreferenceUtils.setParam(context, "headpic", headpic);
                    }
                    SharedPreferenceUtils.setParam(context, "logstatu", "1");
                    // The third-party user id is stored under the key "thridid" and sent as
                    // thirdId in the member query; its reply arrives in onSuccess as action 1001.
                    SharedPreferenceUtils.setParam(context, "thridid", userid);
                    // Download target is a fixed tempImage.jpg at the root of external storage.
                    String filename= Environment.getExternalStorageDirectory()+"/tempImage"+".jpg";

                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!queryMemberByThirdId"))
                            .addParam("appId", "129").addParam("thirdId", userid).setListener(this)
                            .get(1001);



                    PersonCenterActivity.setPlatform(plat);


                    try {
                        Downloadheadpic.download(headpic, filename);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Third-party accounts supply no address or phone, so both are stored as empty
                    // strings, and the nickname comes from the platform's user name.
                    SharedPreferenceUtils.setParam(context, "cusnickname", navname);
                    SharedPreferenceUtils.setParam(context, "cusaddres", "");
                    SharedPreferenceUtils.setParam(context, "phone", "");
                }
                break;
            }
            case MSG_AUTH_ERROR: {// 失败
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                break;
            }
        }
        return false;
    }

    @Override
    public void getCacheData(String cacheKey, String cachedResponse) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
        // Two-step linking: 1001 looks the member up by third-party id. On QUERY_MEMBERID_SUCCESS
        // the member id is stored and the person centre opens; otherwise 1002 registers the id
        // with the head picture URL.
        switch (actionId){
            case 1001:
                ParseUtil parse=new ParseUtil(response);
                String data=parse.getString("data");
                String resultcode=parse.getString("resultCode",data);
                if(resultcode.equals("QUERY_MEMBERID_SUCCESS")){

                    String memid=parse.getString("memberId",data);
                    SharedPreferenceUtils.setParam(context, "Id", memid);
                    SharedPreferenceUtils.setParam(context, "logstatu", "0");
                    Intent intent = new Intent(context, PersonCenterActivity.class);
                    // Started from the context given to the constructor; with LoginActivity, that
                    // is the activity the listener has already finished.
                    context.startActivity(intent);
                }else {
                    HttpRequestor.getInstance().setUrl(BaseConfig.getURL("member!registerForThirdPart"))
                            .addParam("appId", 129)
                            .addParam("thirdId", userid).addParam("img",headpic).setListener(this)
                            .get(1002);

                }




                break;
            case 1002:
                ParseUtil parseUtil=new ParseUtil(response);
                String datas=parseUtil.getString("data");
                String resultcodes=parseUtil.getString("resultCode",datas);
                // Only REGISTER_SUCCESS leads on; any other result leaves the platform profile
                // stored but no member id saved.
                if(resultcodes.equals("REGISTER_SUCCESS")){
                    String memid=parseUtil.getString("memberId",datas);
                    SharedPreferenceUtils.setParam(context, "Id", memid);
                    SharedPreferenceUtils.setParam(context, "logstatu", "0");
                    Intent intent = new Intent(context, PersonCenterActivity.class);
                    context.startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onError(String errorMsg, String url, int actionId) {

    }
}
