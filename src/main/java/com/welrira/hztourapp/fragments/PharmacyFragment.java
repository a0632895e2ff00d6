/*
 * Loads one channel document from channel!childChannel and shows its HTML content in a WebView. It
 * overrides BaseFragment's hooks, and each override logs its own name under the tag "test".
 * getContextViewId supplies layout_listmesview, initViews finds the WebView wv1, and resetData
 * sends request 1001. onSuccess reads data, then doc, then content from the reply and loads that
 * HTML into the WebView, so initViews must have set content_Tx before a reply arrives.
 */
package com.welrira.hztourapp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.AppRecommendAdapter;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.fragments.BaseFragment;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Map;

public class PharmacyFragment extends BaseFragment implements RequestorListener {

	
	/**
	 * The WebView that shows the channel document. It is set in initViews and written only in
	 * onSuccess.
	 */
	WebView content_Tx;

	private AppRecommendAdapter adapter;

	private ListView listView;



	@Override
	public int getContextViewId() {
		Log.e("test", "getContextViewId");
		return R.layout.layout_listmesview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("test", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		Log.e("test", "initViews");
		super.initViews(savedInstanceState);
		
		// findViewById is called on the fragment itself and looks up wv1 in the layout named by
		// getContextViewId.
		content_Tx=(WebView)findViewById(R.id.wv1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("test", "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Log.e("test", "initData");
		super.initData(savedInstanceState);
	}

	@Override
	public void resetData() {
		Log.e("test", "resetData");
		super.resetData();

		// Request 1001 asks for a fixed channel id with appId 129 and an appCode. Its reply is
		// handled in onSuccess.
		HttpRequestor.getInstance().setUrl(BaseConfig.getURL("channel!childChannel"))
				.addParam("id", "1503577").addParam("appId","129")
				.addParam("appCode", "YOUR_APP_CODE").setListener(this).get(1001);
	}
	@Override
	public void getCacheData(String cacheKey, String cachedResponse) {
		
	}

	@Override
	public void onRequest() {
		
	}

	@Override
	public void onSuccess(String response, Map<String, String> headers,
			String url, int actionId) {
		switch (actionId) {
		case 1001:
			ParseUtil parseUtil=new ParseUtil();
			new Parser<>();
			String data=parseUtil.getString("data",response);
			// The HTML sits three levels deep, as data, then doc, then content, and each level is
			// read with getString on the previous string.
			String doc=parseUtil.getString("doc",data);
			String content=parseUtil.getString("content",doc);
			// With a null base URL, the content is rendered as UTF-8 HTML and relative links in it
			// have no base to resolve against.
			content_Tx.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onError(String errorMsg, String url, int actionId) {
		// Failures are only logged with a fixed message, and the WebView keeps whatever it last
		// showed.
		Log.e("test", "sedrfae");
	}
		
	
}
