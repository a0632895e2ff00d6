/*
 * Static helpers used across screens: a double-press exit check, debug and error logging, toasts,
 * two dialog builders, a rapid-click guard, activity launching with an optional Bundle extra, and
 * size lookups. The exit check and the click guard keep their times in static fields, so every
 * caller in the process shares the same last-press and last-click values. Debug logging depends on
 * the application's debug mode, while error logging does not.
 */
package com.vellavia.appbase.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.R;

/**
 * UI操作静态助手类
 */
public class UIHelper {
    /**
     * Time of the last back press that showed the hint, or 0 after an exit. It starts at 0, so the
     * first press always shows the hint.
     */
    private static long lastClickBackTime; //上一次点击退出时间
    /**
     * Time of the last click that isFastDoubleClick accepted; rejected clicks leave it unchanged.
     */
    private static long lastClickTime; //上一次点击按钮时间
    /**
     * One instance, overwritten by every getActionBarHeight call.
     */
    private static TypedValue typedValue = new TypedValue();

    /**
     * 双击退出操作
     * @param context
     */
    public static void doubleClickToExit(Activity context){
        // A press more than 2000 ms after the recorded one only shows the hint and records the
        // time. For example, presses at 10000 and 11500 ms exit on the second press, while presses
        // at 10000 and 12500 ms show the hint twice.
        if(System.currentTimeMillis() - UIHelper.lastClickBackTime > 2000){
            UIHelper.showToastShort(context, "再按一次退出");
            UIHelper.lastClickBackTime = System.currentTimeMillis();
        }else{
            // Cleared before exiting so that a later press starts over with the hint.
            UIHelper.lastClickBackTime = 0;
            BaseApplication.getBaseAppContext().exit();
        }
    }

    //########################################## 打印操作信息  ######################################
    /**
     * 默认打印信息，供调试或分析问题使用
     * @param msg
     */
    public static void printDebugLog(String msg){
        printDebugLog(BaseConfig.CONF_APPKEY, msg);
    }

    /**
     * 打印调试信息 , 传TAG
     * @param TAG
     * @param msg
     */
    public static void printDebugLog(String TAG, String msg){
        // Debug messages are dropped unless the application reports debug mode; printExceptionLog
        // logs without this check.
        if(BaseApplication.getBaseAppContext().isDebugMode()){
            Log.d(TAG, msg);
        }
    }

    /**
     * 打印异常信息
     * @param msg
     */
    public static void printExceptionLog(String msg){
        printExceptionLog(BaseConfig.CONF_APPKEY, msg);
    }
    /**
     * 打印异常信息 , 传TAG
     * @param TAG
     * @param msg 输出信息
     */
    public static void printExceptionLog(String TAG, String msg){
        Log.e(TAG, msg);
    }

    //############################################ Toast操作工具  ################################

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param info
     */
    public static void showToastShort(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param info
     */
    public static void showToastLong(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     *
     * @param context
     * @param title
     * @param positiveListener
     * @param negativeListener
     * @param positiveText
     * @param negativeText
     * @param message
     */
    public static void showSimpleDialog(Activity context, String title,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener,
                                        String positiveText, String negativeText, String message){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        // A negative button and a message are added only for non-empty text. The positive button
        // is always added, with an empty label when its text is null.
        if(!TextUtils.isEmpty(negativeText)){
            dialogBuilder.setNegativeButton(negativeText, negativeListener);
        }
        dialogBuilder.setPositiveButton((positiveText == null) ? "" : positiveText, positiveListener);
        if(!TextUtils.isEmpty(message)){
            dialogBuilder.setMessage(message);
        }
        dialogBuilder.show();
    }

    /**
     *
     * @param context
     * @param contentView
     * @return
     */
    public static Dialog createBottomDialog(Activity context, View contentView){
        // The dialog is built but not shown, so the caller must call show. Its window is stretched
        // to full width, pinned to the bottom and given the bottom animation style.
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.AnimBottomShow); // 添加动画
        return dialog;
    }
    //################################# Activity操作相关   ##############################

    /**
     * 判断是否快速连续点击事件，如果太快，判断为非法操作。
     * 因为有些时间可能出现页面因为点击事件太快，导致数据重复请求。
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // All callers share one timestamp, so a click on any button within 500 ms of the last
        // accepted click counts as too fast. Example: after a click accepted at 1000 ms, a tap at
        // 1300 ms returns true; a tap at 1600 ms returns false and becomes the new reference.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 打开一个新的Activity
     *
     * @param fromActivity
     * @param toActivity
     * @return
     */
    public static Intent startActivity(Activity fromActivity, Class<? extends Activity> toActivity) {
        return startActivity(fromActivity, toActivity, null, null);
    }

    /**
     * 打开一个新的Activity 并传递值
     *
     * @param fromActivity
     * @param toActivity
     * @param paramKey
     * @param param
     * @return
     */
    public static Intent startActivity(Activity fromActivity, Class<? extends Activity> toActivity, String paramKey, Bundle param) {
        Intent intent = new Intent(fromActivity, toActivity);
        // The Bundle is added as one extra under paramKey, and only when both are non-null. The
        // returned Intent is the one already used to start the activity.
        if (paramKey != null && param != null) {
            intent.putExtra(paramKey, param);
        }
        fromActivity.startActivity(intent);

        return intent;
    }

    /**
     *
     * @param fromActivity
     * @param toActivity
     * @param requestCode
     * @return
     */
    public static Intent startActivityForResult(Activity fromActivity, Class<? extends Activity> toActivity, int requestCode) {
        return startActivityForResult(fromActivity, toActivity, null, null, requestCode);
    }

    /**
     * 打开一个新的Activity 并传递值 ，并双向传递数据,即返回值
     *
     * @param fromActivity
     * @param toActivity
     * @param paramKey
     * @param param
     * @param requestCode
     * @return
     */
    public static Intent startActivityForResult(Activity fromActivity, Class<? extends Activity> toActivity, String paramKey, Bundle param, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity);
        // Uses the same extra rule as startActivity. The result returns to fromActivity's
        // onActivityResult with this requestCode.
        if (paramKey != null && param != null) {
            intent.putExtra(paramKey, param);
        }
        fromActivity.startActivityForResult(intent,requestCode);

        return intent;
    }
    //################################ 尺寸操操作相关  ################################
    /**
     * 获取当前显示矩阵尺寸
     *
     * @param context
     * @return
     */
    public static DisplayMetrics displayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取actionbar高度
     * @param context
     * @return
     */
    public static int getActionBarHeight(Context context){
        // Resolves the theme's actionBarSize attribute into the shared TypedValue, then converts
        // that dimension to pixels with the current display metrics.
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics(context));
    }

    /**
     * 获取状态栏高度
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity){
        Rect rect = new Rect();
        // The top of the decor view's visible display frame is the space above the window's
        // visible area, normally the status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }
}
