/*
 * Lists the consult points returned for area 81 and also stores the user's position. onCreate
 * starts a single high-accuracy AMap fix. onLocationChanged passes the fix to mHandler, which
 * formats it as "longitude-latitude-address" and saves it under the "lnglat" preference.
 * Separately, resetData requests the consult points as request 1001, and onSuccess parses them
 * into the adapter behind the ListView.
 */
package com.welrira.hztourapp.activities.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welrira.hztourapp.adapters.ConsultCenterAdapter;
import com.welrira.hztourapp.beans.ConsultCenter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsultCenterActivity extends BaseActivity implements RequestorListener, AMapLocationListener {
	private ListView listView;
	private ConsultCenterAdapter adapter;
	List lists = new ArrayList();
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	String val_lonlocal;
	/**
	 * These are the message codes that mHandler's switch reads from msg.what.
	 */
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_STOP = 2;
	double getlocallan;
	double getlocallon;

	/**
	 * Returns null for a null location and an empty string when the error code is not zero. For a
	 * fix at longitude 120.1, latitude 30.2 and address X, the result is "120.1-30.2-X".
	 */
	public synchronized String getLnglat(AMapLocation amapLocation) {
		if (null == amapLocation) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// 错误码为0表示定位成功
		if (amapLocation.getErrorCode() == 0) {
			// 拼接经度-纬度-地址
			sb.append(amapLocation.getLongitude()).append("-");
			sb.append(amapLocation.getLatitude()).append("-");
			sb.append("" + amapLocation.getAddress());
		}
		return sb.toString();
	}

	/**
	 * 订阅地理位置信息更新事件
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Sends the fix as a message, so the preference write runs on mHandler's thread rather
			// than in the location callback.
			Message message = mHandler.obtainMessage();
			message.obj = location;
			message.what = MSG_LOCATION_FINISH;
			mHandler.sendMessage(message);
		}

	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * activity, which is the main thread.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				//开始定位
				case MSG_LOCATION_START:
					UIHelper.showToastLong(getApplicationContext(), "正在定位。。。");
					break;
				// 定位完成
				case MSG_LOCATION_FINISH:
					AMapLocation loc = (AMapLocation) msg.obj;
					String result = getLnglat(loc);
					// The result is never null here, because onLocationChanged only posts
					// locations that are not null. A failed fix is stored as an empty string.
					SharedPreferenceUtils.setParam(ConsultCenterActivity.this, "lnglat", result);
					break;

				//停止定位
				case MSG_LOCATION_STOP:
					Log.e("test", "停止定位");
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//单次定位
		locationOption.setOnceLocation(true);
		// With once-location set, the client delivers one fix and then stops by itself.
		locationClient.setLocationOption(locationOption);
		//设置定位回调监听并启动定位
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped before the client is released, and the client is not used
		// after this.
		locationClient.stopLocation();
		locationClient.onDestroy();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The adapter is created in initData, after initViews has found listView.
		adapter = new ConsultCenterAdapter(ConsultCenterActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	public void resetData() {
		super.resetData();
		HttpRequestor.getInstance()
				.setUrl(BaseConfig.getURL("consult_point!get"))
				.addParam("appId", "YOUR_APP_ID")
				.addParam("appCode", "YOUR_APP_CODE")
				.addParam("areaId", "81")
				.setListener(this)
				.get(1001);
	}

	@Override
	public String getTitleText() {
		return "咨询点";
	}

	@Override
	public int getContextViewId() {
		return R.layout.layout_listview;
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
				// Passes null to the adapter when the response's result is not "success".
				adapter.resetData(getConsultCenterList(response));
				break;
		}
	}

	@Override
	public void onError(String errorMsg, String url, int actionId) {
	}


	private List<ConsultCenter> getConsultCenterList(String response) {
		List<ConsultCenter> consult = null;
		// Reads the top-level "result" and "data" fields, then parses the "consultPointList" array
		// inside data into ConsultCenter objects.
		ParseUtil parseUtil = new ParseUtil(response);
		String result = parseUtil.getString("result");
		if (result.equals("success")) {
			String data = parseUtil.getString("data");
			Parser<ConsultCenter> parser = new Parser<>();
			consult = parser.parseListFromJson(parseUtil.getString("consultPointList", data), ConsultCenter.class);
		}
		return consult;
	}
}
