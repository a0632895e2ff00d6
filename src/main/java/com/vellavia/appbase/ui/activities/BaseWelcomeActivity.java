/*
 * Base for a splash screen that shows a layout and starts analytics in initData. Once a subclass
 * calls initFinished, it waits 1200 ms and then calls the empty enterApp hook. Pressing back
 * removes the pending callback, so enterApp does not run after leaving. Two helpers compare the
 * current app version name and code with values stored in the public preferences. In debug mode
 * the screen size, dpi and density are logged when the window gains focus.
 */
package com.vellavia.appbase.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.BaseConstant;
import com.vellavia.appbase.R;
import com.vellavia.appbase.oplatform.AnalyticsUtil;
import com.vellavia.appbase.ui.UIHelper;

/**
 * 
 * Descriptions :BaseWelcomeActivity for welcome page<br/>
 * 
 */
@SuppressWarnings("unused")
public class BaseWelcomeActivity extends BaseActivity implements BaseConstant {

	protected final int enterDuringTime = 1200;
	/**
	 * These initializers run when the activity object is constructed, so the application context
	 * and its preferences are read before onCreate.
	 */
	protected BaseApplication app = BaseApplication.getBaseAppContext();
	protected SharedPreferences sharedPreferences = app.getPublicPreference();
	protected Handler handler = new Handler();
	protected Runnable runnable;

	class EnterRunnable implements Runnable {
		@Override
		public void run() {
			enterApp();
		}

	}

	@Override
	public int getContextViewId() {
		return R.layout.activity_base_welcome;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		/**umeng Analaytics init*/
		AnalyticsUtil.initUmengAnalaytics(this);
	}

	/**
	 * Returns true when the stored name differs from the current one, including a first launch
	 * where none is stored (""). Nothing here writes SPKEY_LASTVERSION_NAME.
	 */
	protected boolean compareVersionName() {
		String versionName = app.getAppVersionName();
		String lastVersionName = sharedPreferences.getString(SPKEY_LASTVERSION_NAME, "");
		if (!lastVersionName.equals(versionName)) {
			return true;
		}
		return false;
	}

	/**
	 * The stored code defaults to 0, so a first launch returns true unless the app's version code
	 * is 0; nothing here writes SPKEY_LASTVERSION_CODE either.
	 */
	protected boolean compareVersionCode() {
		int versionCode = app.getAppVersionCode();
		int lastVersionCode = sharedPreferences.getInt(SPKEY_LASTVERSION_CODE, 0);
		if (lastVersionCode != versionCode) {
			return true;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Logging happens only in debug mode and only when focus is gained, not when it is lost.
		if (app.isDebugMode() && hasFocus) {
			int sceenWidth = UIHelper.displayMetrics(this).widthPixels;
			int sceenHeight = UIHelper.displayMetrics(this).heightPixels;
			UIHelper.printDebugLog("screenPixSize: " + sceenWidth + ", " + sceenHeight);
			float xdpi = UIHelper.displayMetrics(this).xdpi;
			float ydpi = UIHelper.displayMetrics(this).ydpi;
			UIHelper.printDebugLog("screenDpiXY: " + xdpi + ", " + ydpi);
			float density = UIHelper.displayMetrics(this).density;
			UIHelper.printDebugLog("density: " + density);
			float densityDpi = UIHelper.displayMetrics(this).densityDpi;
			UIHelper.printDebugLog("densityDpi: " + densityDpi);
		}
	}

	protected void initFinished() {
		// The runnable is kept in a field so that onBackPressed can remove it from the handler
		// queue before it fires.
		runnable = new EnterRunnable();
		handler.postDelayed(runnable, enterDuringTime);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// runnable is null when initFinished was never called, so there is nothing to cancel.
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * Called on the main thread by the delayed runnable; subclasses put the transition to the next
	 * screen here.
	 */
	protected void enterApp() {
	}

}
