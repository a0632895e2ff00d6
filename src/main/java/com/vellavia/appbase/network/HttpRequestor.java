/*
 * Builds and sends one HTTP GET or POST through RequestManager. The URL, headers, parameters and
 * an optional JSON body are collected through chained setters, and the manager's callbacks are
 * passed on to a RequestorListener. getInstance returns a new object on every call, so each
 * request has its own state. When a cache key is set, get and post first give the listener the
 * response stored under that key, and onSuccess stores the new response there. Both send methods
 * add a time-based MD5 token parameter and pass this object to the manager as its listener.
 */
package com.vellavia.appbase.network;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.utils.CollectionUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class HttpRequestor implements Requestor, RequestManager.RequestListener {

	private BaseApplication app = BaseApplication.getBaseAppContext();

	/**
	 * When postJson is non-null, it replaces the form parameters as the POST body.
	 */
	private String cacheKey, url, postJson;

	private Map<String, String> headers = new HashMap<>();

	/**
	 * Values may be String, Integer, File or a List of path strings; getRequestMap and
	 * getRequestStr branch on these types.
	 */
	private Map<String, Object> params = new HashMap<>();

	private MultipartEntity entity = new MultipartEntity();

	private RequestorListener listener;

	private SharedPreferences sharedPreferences;

	public static Requestor getInstance() {

		return new HttpRequestor();
	}
	
	@Override
	public Requestor setUrl(String url) {
		this.url = url;
		return this;
	}
	@Override
	public Requestor addDefaultHeaders(Map<String, String> defaultHeaders) {
		headers.putAll(defaultHeaders);
		return this;
	}
	
	@Override
	public Requestor addHeader(String key, String value) {
		try {
			// If encoding throws, the unencoded value is stored instead.
			value = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("addHeaderException: %s", e.toString());
		}
		headers.put(key, value);
		return this;
	}

	@Override
	public Requestor addDefaultParams(Map<String, String> defaultParams) {
		// Default values go in without URL-encoding, and they overwrite entries that have the same
		// key.
		params.putAll(defaultParams);

		return this;
	}
	
	@Override
	public Requestor addParam(String key, String value) {
		try {
			value = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("addParamException: %s", e.toString());
		}
		params.put(key, value);
		return this;
	}
	
	@Override
	public Requestor addParam(String key, String value, boolean urlencode) {
		// Stores the value as given, without URL-encoding, whatever the flag is.
		params.put(key, value);
		return this;
	}

	@Override
	public Requestor addParam(String key, Integer value) {
		params.put(key, value);
		return this;
	}

	@Override
	public Requestor addParam(String key, File value) {
		params.put(key, value);
		return this;
	}

	@Override
	public Requestor setPostJson(String postJson) {
		try {
			// The whole body is URL-encoded, e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
			postJson = URLEncoder.encode(postJson, "utf-8");
		} catch (UnsupportedEncodingException e) {
			VolleyLog.e("setPostJsonException: %s", e.toString());
		}
		this.postJson = postJson;
		return this;
	}

	/**
	 * Turns params into a form map for POST: Integers become strings, each path in a List becomes
	 * a File under the same key, and values of any other type are dropped.
	 */
	public RequestMap getRequestMap() {

		RequestMap requestMap = new RequestMap();

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() instanceof String) {

				requestMap.put(entry.getKey(), (String) entry.getValue());

			} else if (entry.getValue() instanceof File) {

				requestMap.put(entry.getKey(), (File) entry.getValue());

			} else if (entry.getValue() instanceof Integer) {

				requestMap.put(entry.getKey(), entry.getValue().toString());

			} else if (entry.getValue() instanceof List) {

				for (Object path : (List<?>) entry.getValue()) {
					// Each list element is cast to String, so a non-string element throws
					// ClassCastException.
					requestMap.put(entry.getKey(), new File((String) path));
				}
			}
		}

		return requestMap;
	}

	@Override
	public Requestor addParam(String key, List<String> paths) {

		for (int i = 0; i < paths.size(); i++) {
			// Each path becomes a file part, and the list is also kept in params, where
			// getRequestMap expands it.
			entity.addPart(key, new FileBody(new File(paths.get(i))));
		}

		params.put(key, paths);

		return this;
	}

	/**
	 * Builds the query string, e.g. {a=1, b=x} gives "?a=1&b=x" and empty params give "". The
	 * order follows HashMap iteration, and nothing is encoded here.
	 */
	public String getRequestStr() {

		String requestStr = "";
		// 拼接 GET 查询参数字符串
		int index = 0;
		int size = params.size();

		if (size > 0) {

			requestStr += "?";

			for (Map.Entry<String, Object> entry : params.entrySet()) {

				if (entry.getValue() instanceof String) {

					requestStr += entry.getKey() + "="
							+ entry.getValue();
				} else {
					requestStr += entry.getKey() + "="
							+ entry.getValue().toString();
				}

				// The "&" goes only between entries, never after the last one.
				if (index < size - 1)
					requestStr += "&";

				index++;
			}
		}

		return requestStr;
	}

	@Override
	public Requestor setListener(RequestorListener listener) {
		this.listener = listener;

		return this;
	}

	@Override
	public Requestor setCacheKey(String cacheKey) {
		return setCacheKey(cacheKey, null);
	}

	@Override
	public Requestor setCacheKey(String cacheKey, Integer uid) {
		// A uid selects a per-user preference store; a null cacheKey leaves any earlier store in
		// place.
		this.cacheKey = cacheKey;

		if (cacheKey != null && uid != null)
			sharedPreferences = app.getPrivatePreference(uid);
		else if (cacheKey != null)
			sharedPreferences = app.getPublicPreference();

		return this;
	}

	@Override
	public void get(int actionid) {

		// The cache is offered only when both a listener and a store exist; a missing key reads as
		// "".
		if (listener != null && sharedPreferences != null) {
			try {
				printCacheInfo();
				listener.getCacheData(cacheKey,
						sharedPreferences.getString(cacheKey, ""));
			} catch (Exception e) {
				VolleyLog.e("getCacheException: %d,%s", actionid, e.toString());
			}
		}

		// This log is written before the token is added, so the logged URL lacks it.
		printRequestInfo(actionid, url + getRequestStr(), false);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		// The token has minute resolution, so requests made within the same minute carry the same
		// token.
		addParam("token", getMD5Str(sdf.format(new Date())));
		
		// addHeader URL-encodes the value, so this is sent as "Mozilla%2F4.5".
		addHeader("User-Agent", "Mozilla/4.5");
		
		// The query string is rebuilt here so that it includes the token; GET uses a 50000 timeout
		// and 3 retries.
		RequestManager
				.getInstance().request(Request.Method.GET, url + getRequestStr(), null,
						headers, HttpRequestor.this, false, 50000,
						3, actionid);
	}

	@Override
	public void post(int actionid) {
		if (listener != null && sharedPreferences != null) {
			try {
				printCacheInfo();
				listener.getCacheData(cacheKey,
						sharedPreferences.getString(cacheKey, ""));
			} catch (Exception e) {
				VolleyLog.e("getCacheException: %d,%s", actionid, e.toString());
			}
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		addParam("token", getMD5Str(sdf.format(new Date())));
		
		Object tempParams;

		// The JSON string wins when set; otherwise the form map is sent, including the token.
		if (postJson != null)
			tempParams = this.postJson;
		else
			tempParams = getRequestMap();

		// The logged URL carries the query string, but the POST itself goes to the bare url.
		printRequestInfo(actionid, url + getRequestStr(), true);
		
		RequestManager.getInstance().request(Request.Method.POST, url, tempParams,
				headers, HttpRequestor.this, false, 10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, actionid);
	}

	@Override
	public void onRequest() {

		if (listener != null)
			listener.onRequest();
	}

	@Override
	public void onSuccess(final String response, Map<String, String> headers,
			final String url, final int actionid) {

		// The response is cached only when a listener is set. It is written before the callback,
		// and exceptions from the listener are logged, not rethrown.
		if (listener != null) {
			try {
				if(sharedPreferences != null)
				sharedPreferences.edit().putString(cacheKey, response).apply();
				
				printResponseInfo(actionid, response);
				
				listener.onSuccess(response, headers, url, actionid);
			} catch (Exception e) {
				VolleyLog.e("exception: %d,%s",
						actionid, e.toString());
			}
		}
	}

	@Override
	public void onError(String error, String Url, int actionid) {

		if (listener != null) {
			try {
				
				printResponseErrorInfo(actionid, error);
				
				listener.onError(error, Url, actionid);
			} catch (Exception e) {
				VolleyLog.e("exception: %d,%s", actionid, e.toString());
			}
		}
	}

	private void printCacheInfo() {
		if (app.isDebugMode()) {
			VolleyLog.d("cacheInfo: %s=%s",
					cacheKey,
					sharedPreferences.getString(cacheKey,
							""));
		}
	}

	private void printRequestInfo(int actionid, String Url,
			boolean isPrintParams) {
		// An empty URL is logged even outside debug mode.
		if (TextUtils.isEmpty(Url)) {
			VolleyLog.d("requestInfo: url is null");
		}

		if (app.isDebugMode()) {

			VolleyLog.d("requestInfo: %d,%s", actionid, Url);
			if (CollectionUtils.isNonempty(headers))
				VolleyLog.d("requestHeaders: %d,%s", actionid,
						headers.toString());
			if (CollectionUtils.isNonempty(params) && isPrintParams)
				VolleyLog.d("requestParams: %d,%s", actionid,
						params.toString());
		}
	}

	private void printResponseInfo(int actionid, String response) {
		if (app.isDebugMode()) {
			VolleyLog.d("responseInfo: %d,%s",
					actionid, response);
		}
	}

	private void printResponseErrorInfo(int actionid, String error) {
		if (app.isDebugMode()) {
			VolleyLog.d("responseError: %d,%s",
					actionid, error);
		}
	}
	
	/**
	 * 计算字符串的 MD5 摘要（小写十六进制）
	 */
	public String getMD5Str(String msg) {
		MessageDigest messageDigest = null;

		try {
			// A missing MD5 provider ends the process with exit code -1.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(msg.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// 0xFF & widens a negative byte to 0–255, e.g. -1 becomes "ff", and single digits are
			// padded, e.g. 0x0A becomes "0a", giving 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}
}
