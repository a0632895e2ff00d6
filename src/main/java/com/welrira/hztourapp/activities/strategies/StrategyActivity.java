/*
 * Hosts a title-less screen whose single content frame swaps between strategy fragments. A radio
 * group picks one of two fragments, an icon opens a type-selection popup, and the back icon closes
 * the activity. onCreate builds the views in InitUI, which shows the first fragment and checks the
 * first button, and only then attaches the radio listener. A request callback for action 1002
 * parses a Season list from nested JSON.
 */
package com.welrira.hztourapp.activities.strategies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.adapters.SeasonRecommendAdapter;
import com.welrira.hztourapp.beans.Season;
import com.welrira.hztourapp.fragments.DaHuaHangzLaoFragment;
import com.welrira.hztourapp.fragments.SummerListFragment;
import com.welrira.hztourapp.fragments.ZhuangtigonglueFragment;
import com.welrira.hztourapp.popwindow.GetTypePopWindow;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Calendar;
import java.util.Map;

public class StrategyActivity extends FragmentActivity implements RequestorListener{
	private Fragment fragment;
private ListView listView;
	private RadioButton rb_Spring,rb_summer,rb_autumn,rb_winter;
	ImageView selecttype,back;
	private SeasonRecommendAdapter adapter;
	final Calendar c = Calendar.getInstance();
	int mMonth,id;
	private RadioGroup rga;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//		设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which Android accepts only before content is set.
		setContentView(R.layout.layout_strategy);
		// Zero-based month from the Calendar created when the activity was initialized, so January
		// gives 0 and December gives 11.
		mMonth=c.get(Calendar.MONTH);
		InitUI();
		InitData();

		// Attached after InitUI, so the setChecked(true) call there does not fire this listener,
		// and the first fragment is not replaced a second time. Only buttons one and two switch
		// the frame; three and four leave it unchanged.
		rga.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.one:
						showZhuangtigonglueFragment();
						break;
					case R.id.two:
						showDaLaoFragment();
						break;
				}
			}
		});
	}

	private void InitData() {

	}

	public void InitUI() {
		// Holds whatever fl_content contains at this moment. The replace calls below never update
		// it, and showShoppingCartFragment tests this reference.
		fragment=getSupportFragmentManager().findFragmentById(R.id.fl_content);
		selecttype= (ImageView) findViewById(R.id.selecttype);
		selecttype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click and anchored to the icon.
				GetTypePopWindow pop=new GetTypePopWindow(StrategyActivity.this);
				pop.showPopupWindow(selecttype);
			}
		});
		rga= (RadioGroup) findViewById(R.id.group);
		rb_Spring= (RadioButton) findViewById(R.id.one);
		rb_summer= (RadioButton) findViewById(R.id.two);
		rb_autumn= (RadioButton) findViewById(R.id.three);
		rb_winter= (RadioButton) findViewById(R.id.four);
		back= (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView imageView = (ImageView) findViewById(R.id.back);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
// Shown directly because the radio listener is not attached yet. rb_Spring is the button with id
// one, which matches this fragment.
showZhuangtigonglueFragment();
		rb_Spring.setChecked(true);

	}

	public void showZhuangtigonglueFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, ZhuangtigonglueFragment.getInstance());
		ft.commit();
	}
	public void showDaLaoFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fl_content, DaHuaHangzLaoFragment.getInstance());
		ft.commit();
	}

	@Override
	public void getCacheData(String cacheKey, String cachedResponse) {

	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String response, Map<String, String> headers, String url, int actionId) {
		// Every reply is logged under the tag "test" before it is handled.
		Log.e("test", response);
		switch (actionId) {
			case 1002:
				// Walks data, then topic, then travelLineList, and parses that text into a list of
				// Season objects.
				ParseUtil parseUtil = new ParseUtil(response);
				String data = parseUtil.getString("data", response);
				String topic=parseUtil.getString("topic", data);
				String travelLineList= parseUtil.getString("travelLineList", topic);
		new Parser<Season>().parseListFromJson(travelLineList,Season.class);
				break;
		}
	}

	@Override
	public void onError(String errorMsg, String url, int actionId) {
		Log.e("test", errorMsg);
	}
	public void showShoppingCartFragment() {
		// Replaces the frame only when the reference captured in InitUI is not already a
		// SummerListFragment. Fragments swapped in since then do not affect this check.
		if (!(fragment instanceof SummerListFragment)) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fl_content, SummerListFragment.getInstance());
			ft.commit();
		}
	}
}
