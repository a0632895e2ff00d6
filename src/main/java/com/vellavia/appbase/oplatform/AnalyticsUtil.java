/*
 * Sends page and session events to MobclickAgent unless the app is in debug mode, and builds a
 * JSON device identifier. Activities use onPageResume and onPagePause, which pair a page start or
 * end with the session event, while fragments call onPageStart and onPageEnd directly.
 */
package com.vellavia.appbase.oplatform;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vellavia.appbase.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AnalyticsUtil {

	/**
	 * Private and set nowhere else, so the debug-mode check alone decides whether anything is
	 * reported.
	 */
	private static boolean mStatistics = true;
	private static boolean isDebugMode() {
		return BaseApplication.getBaseAppContext().isDebugMode();
	}


	public static void initUmengAnalaytics(Context aServiceContext) {

		if (mStatistics && !isDebugMode()) {
			// Disables automatic per-activity page tracking, so pages are recorded only through
			// onPageStart and onPageEnd.
			MobclickAgent.openActivityDurationTrack(false);

			MobclickAgent.updateOnlineConfig(aServiceContext);
		}
	}

	/**
	 * Resume一个Activity
	 */
	public static void onPageResume(Context context, String pageName) {
		if (mStatistics && !isDebugMode()) {
			// Starts the page before the session resumes; an empty pageName skips only the page
			// event, not the resume.
			onPageStart(pageName);
			MobclickAgent.onResume(context);
		}
	}

	/**
	 * 用来统计Fragment
	 */
	public static void onPageStart(String pageName) {
		if (!TextUtils.isEmpty(pageName) && mStatistics && !isDebugMode()) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	/**
	 * Pause一个Activity
	 */
	public static void onPagePause(Context context, String pageName) {
		if (mStatistics && !isDebugMode()) {
			onPageEnd(pageName);
			MobclickAgent.onPause(context);
		}
	}

	/**
	 * 用来统计Fragment
	 */
	public static void onPageEnd(String pageName) {
		if (!TextUtils.isEmpty(pageName) && mStatistics && !isDebugMode()) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	public static String getDeviceInfo(Context context) {
		String deviceInfo = null;
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// Falls back from the telephony device id to the MAC, then to ANDROID_ID; any
			// exception, such as a null manager, makes the method return null.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			deviceInfo = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceInfo;
	}
}
