/*
 * Shows a seasonal recommendation screen whose content area holds one of four season list
 * fragments, chosen by radio buttons. On creation the current month picks the starting season and
 * checks its button. From then on, each button change swaps the matching fragment into fl_content.
 * The RequestorListener callbacks only log, except a 1002 reply, whose travel line list is parsed
 * into Season items.
 */
package com.welrira.hztourapp.activities.plays;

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
import com.welrira.hztourapp.fragments.AutumnListFragment;
import com.welrira.hztourapp.fragments.SpringListFragment;
import com.welrira.hztourapp.fragments.SummerListFragment;
import com.welrira.hztourapp.fragments.WinterListFragment;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.util.Calendar;
import java.util.Map;

public class SeasonRecommendActivity extends FragmentActivity implements
		RequestorListener {
	final Calendar c = Calendar.getInstance();
	int mMonth;
	private ListView listView;
	private SeasonRecommendAdapter adapter;
	private RadioGroup rga;
	private RadioButton rb_Spring, rb_summer, rb_autumn, rb_winter;
	private Fragment fragment;
	int id;
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intruducu_monthview);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; March reads as 2 and becomes 3.
		mMonth = c.get(Calendar.MONTH) + 1;
		InitUI();
		InitData();
		// The listener is attached after InitUI, so the setChecked call made there for the
		// starting season does not fire it. InitUI shows that fragment directly instead.
		rga.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.one:
					showSpringFragment();
					break;
				case R.id.two:
					showSummerFragment();
					break;
				case R.id.three:
					showAutumnFragment();
					break;
				case R.id.four:
					showWinterFragment();
					break;
				default:
					break;
				}
			}
		});
	}

	private void InitData() {
	}

	public void InitUI() {

		// Captures whatever fragment sits in fl_content at this point, before any season is shown.
		// showShoppingCartFragment compares against this captured value, not the current one.
		fragment = getSupportFragmentManager().findFragmentById(
				R.id.fl_content);
		rga = (RadioGroup) findViewById(R.id.group);
		rb_Spring = (RadioButton) findViewById(R.id.one);
		rb_summer = (RadioButton) findViewById(R.id.two);
		rb_autumn = (RadioButton) findViewById(R.id.three);
		rb_winter = (RadioButton) findViewById(R.id.four);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Months 3-5 give spring, 6-8 summer, 9-11 autumn, and 12, 1 or 2 winter. For example,
		// month 12 skips the first three ranges and matches the last.
		if (mMonth >= 3 && mMonth <= 5) {
			showSpringFragment();
			rb_Spring.setChecked(true);
		} else if (mMonth >= 6 && mMonth <= 8) {
			showSummerFragment();
			rb_summer.setChecked(true);
		} else if (mMonth >= 9 && mMonth <= 11) {
			showAutumnFragment();
			rb_autumn.setChecked(true);
		} else if (mMonth >= 12 || mMonth <= 2) {
			showWinterFragment();
			rb_winter.setChecked(true);
		}

	}

	/**
	 * Each show method replaces the content area with the instance returned by that fragment
	 * class's getInstance and commits at once.
	 */
	public void showSpringFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.fl_content, SpringListFragment.getInstance());
		ft.commit();
	}

	public void showSummerFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.fl_content, SummerListFragment.getInstance());
		ft.commit();
	}

	public void showAutumnFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.fl_content, AutumnListFragment.getInstance());
		ft.commit();
	}

	public void showWinterFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.fl_content, WinterListFragment.getInstance());
		ft.commit();
	}

	@Override
	public void getCacheData(String cacheKey, String cachedResponse) {

	}

	@Override
	public void onRequest() {

	}

	@Override
	public void onSuccess(String response, Map<String, String> map, String url,
			int actionId) {
		Log.e("test", response);
		switch (actionId) {
		case 1002:
			ParseUtil parseUtil = new ParseUtil(response);

			// The travel line list sits under data.topic.travelLineList and is parsed into Season
			// items.
			String data = parseUtil.getString("data", response);
			String topic = parseUtil.getString("topic", data);
			Parser<Season> parser = new Parser<Season>();
			parser.parseListFromJson(
					parseUtil.getString("travelLineList", topic), Season.class);

			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String errorMsg, String url, int actionId) {
		Log.e("test", errorMsg);
	}

	/**
	 * Swaps in the summer list only if the fragment captured in InitUI is not already a
	 * SummerListFragment.
	 */
	public void showShoppingCartFragment() {
		if (!(fragment instanceof SummerListFragment)) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.fl_content, SummerListFragment.getInstance());
			ft.commit();
		}
	}
}
