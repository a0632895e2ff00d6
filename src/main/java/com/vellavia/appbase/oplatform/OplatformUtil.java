/*
 * Static helpers around ShareSDK. They start and stop it with the configured app key, open a share
 * activity with its content in intent extras, and log out. They also check whether the system
 * destroys activities as soon as the user leaves them, which the dialog text ties to third-party
 * login.
 */
package com.vellavia.appbase.oplatform;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.ui.UIHelper;

public class OplatformUtil {
    public static final int MSG_AUTH_CANCEL = 1;
    public static final int MSG_AUTH_ERROR = 2;
    public static final int MSG_AUTH_COMPLETE = 3;
    public static final int MSG_USERID_FOUND = 4;
    public static final int MSG_LOGIN = 5;
    public OplatformUtil(){}
    /**
     * 初始化
     *
     * @param activity
     */
    public static void initShareSDK(Activity activity) {
        ShareSDK.initSDK(activity,ShareConfig.APPKEY);
    }
    /**
     * 销毁SDK
     *
     * @param activity
     */
    public static void stopShareSDK(Activity activity) {
        ShareSDK.stopSDK(activity);
    }
    public static void showShareSDKModle(Class<? extends BaseShareActivity> shareActivity, Context context,
                                         String shareTitle, String shareText, String shareImage, String shareUrl, String shareAid) {
        // A second tap within the double-click window does nothing, so the share screen opens
        // once.
        if (UIHelper.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(context, shareActivity);
        Bundle bundle = new Bundle();
        // The aid is added only when non-empty; the other four values go in even when null, and
        // BaseShareActivity reads title, image and URL from them.
        if (!TextUtils.isEmpty(shareAid)) {
            bundle.putString(BaseShareActivity.KEY_AID, shareAid);
        }
        bundle.putString(BaseShareActivity.KEY_TITLE, shareTitle);
        bundle.putString(BaseShareActivity.KEY_TEXT, shareText);
        bundle.putString(BaseShareActivity.KEY_IMAGE, shareImage);
        bundle.putString(BaseShareActivity.KEY_URL, shareUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void authorize(Platform plat, final Handler.Callback callback) {

    }
    public static void clearShareSDKAccount(final Context context) {
    }
    public static void logoutShareSDK() {
        BaseApplication appContext = BaseApplication.getBaseAppContext();
        // ShareSDK is started with the application context, the account is cleared, then the SDK
        // is stopped, so this needs no live activity.
        ShareSDK.initSDK(appContext, ShareConfig.APPKEY);
        clearShareSDKAccount(appContext);
        ShareSDK.stopSDK(appContext);
    }
    /***
     * 检查系统是否开启了“不保留后台活动”的选项，开启时弹出去设置的对话框
     *
     * @return true 存在该选项为开启状态，false为关闭状态
     */
    public static  boolean alwaysFinishAct(final Context context){
        boolean isSetUp = false;
        //取系统设置中是否开启“不保留后台活动”选项
        int  alwaysFinishActivity = 0;
        try {
            // A missing setting reads as 0, and any exception also leaves 0, so the method then
            // returns false without a dialog.
            alwaysFinishActivity = Settings.System
                    .getInt(context.getContentResolver(),
                            Settings.System.ALWAYS_FINISH_ACTIVITIES
                            , 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alwaysFinishActivity==1) {
            DialogInterface.OnClickListener posListener= new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            "android.settings.APPLICATION_DEVELOPMENT_SETTINGS"
                    );
                    context.startActivity(intent);
                }
            };
            String title = "\"不保留活动\"选项设置";
            String posStr ="现在就去设置";
            String negStr = "下次再说";
            String message ="检测到系统设置中的\"不保留活动\"选项被开启，为保证能用第三方账号快速登录,请您关闭此选项";
            // The cast requires an Activity context. The negative button has no listener, and the
            // method returns true at once without waiting for the user's choice.
            UIHelper.showSimpleDialog((Activity)context,title,posListener,null,posStr,negStr,message);
            isSetUp = true;
        }
        return isSetUp;
    }

}
