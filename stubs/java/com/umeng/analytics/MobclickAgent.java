/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served 7.5.3 lacks
 * updateOnlineConfig(Context), which the app's AnalyticsUtil calls. Only the members AnalyticsUtil
 * calls; they record nothing and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
