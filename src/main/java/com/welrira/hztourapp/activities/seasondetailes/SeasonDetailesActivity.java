/*
 * Shows one travel line, with its picture, HTML introduction and a day-by-day list of spots, and
 * opens a spot's details when it is tapped. onCreate reads the line id, title and status from the
 * "Bundle" extra. resetData requests the line by that id with action 1001 and shows a loading
 * dialog. onSuccess dismisses the dialog, fills the header views, and flattens every day's spots
 * into one list in which only the first spot of each new day carries its day number. An add icon
 * that opens StrategyEditActivity is visible only when the status is "5".
 */
package com.welrira.hztourapp.activities.seasondetailes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;
import com.welrira.hztourapp.activities.tools.EntertainmentAndShoppingDetailsActivity;
import com.welrira.hztourapp.adapters.TravalLineDetailAdapter;
import com.welrira.hztourapp.beans.AhotspotDayDetails;
import com.welrira.hztourapp.beans.DayMapList;
import com.welrira.hztourapp.beans.TravalLineDes;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeasonDetailesActivity extends BaseActivity implements  RequestorListener,View.OnClickListener, AdapterView.OnItemClickListener{

	TextView lineDesTV;//路线标题
	TextView titleTV;
	TextView introTV;//旅游路线简介
	LinearLayout vieLine;//旅程区域——不用了
	ImageView imgIV;//旅游线路图片
	LoadingDialog loadialog ;
	ImageView img_back;
	 ImageView img_addstrategy;
	private Dialog mProgressDialog;
	TravalLineDetailAdapter   adapter;
	ListView lis_daydetail;
	ArrayAdapter<TravalLineDes> adaptert;
	ScrollView  scro_lis;
	/**
	 * The travel line id from the intent, sent as "id" in resetData; onSuccess's actionId
	 * parameter is the request code and hides this field there.
	 */
	private int  actionId;
	ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);
	private RelativeLayout rl;
	ImageView addstrage;
	/**
	 * Collects the spots of all days in order; the adapter receives this list.
	 */
	private List<AhotspotDayDetails>allList=new ArrayList<AhotspotDayDetails>();
	String  titleN ="";
	String status;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The caller must put a "Bundle" extra holding actionId, titleN and statu. These are read
		 // before super.onCreate, so they are already set if the base class builds the views
		 // during that call.
		 actionId=getIntent().getBundleExtra("Bundle").getInt("actionId");
		 titleN=getIntent().getBundleExtra("Bundle").getString("titleN");
		 status=getIntent().getBundleExtra("Bundle").getString("statu");
	    super.onCreate(savedInstanceState);
	    loadialog = new LoadingDialog(this);
	    
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
	    super.init(savedInstanceState);
	    
	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setActionBarTransparent(true);
		
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.mipmap.back_circle);
		resetActionBarView(0, iv);
		
		addstrage= new ImageView(this);
	 	addstrage.setImageResource(R.mipmap.add);
		resetActionBarView(2,addstrage);
		
		// The add icon shows only for status "5"; status must be non-null here.
		if (status.equals("5")) {
			addstrage.setVisibility(View.VISIBLE);
		} else {
			addstrage.setVisibility(View.GONE);
		}
		
		View rc = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		LinearLayout action_bar_right_layout = (LinearLayout) rc.findViewById(R.id.action_bar_right_layout);
		addstrage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both this icon and the action-bar parent click open the strategy editor with no
				// extras.
				UIHelper.startActivity(SeasonDetailesActivity.this, com.welrira.hztourapp.activities.strategies.StrategyEditActivity.class);
			}
		});
		
		adapter = new TravalLineDetailAdapter(this);
		
		lis_daydetail= (ListView) findViewById(R.id.lis_daydetail);
	
	    lis_daydetail.setFocusable(false);
		lis_daydetail.setOnItemClickListener(this);
		lis_daydetail.setAdapter(adapter);
		
		vieLine = (LinearLayout) findViewById(R.id.vieLine);
		imgIV = (ImageView) findViewById(R.id.img_src);
		introTV = (TextView) findViewById(com.vellavia.appbase.R.id.title);
		lineDesTV= (TextView) findViewById(R.id.lable);
		lineDesTV.setVisibility(View.VISIBLE);
		 lineDesTV.setText(titleN);
		titleTV = (TextView) findViewById(R.id.lable2);
		mProgressDialog = new Dialog(this, R.style.CustomProgressDialog);
	}
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected boolean setActionParentClick(View v) {
		
		UIHelper.startActivity(this, com.welrira.hztourapp.activities.strategies.StrategyEditActivity.class);
		return false;
	}

	@Override
	public void resetData() {
	    super.resetData();
	    // The dialog shown here is closed in onSuccess for action 1001 or in onError.
	    loadialog.show();
		//获取精彩路线数据
		HttpRequestor.getInstance()
				.setUrl(BaseConfig.getURL("travel_line!viewLine1"))
				.addParam("appId",
						"YOUR_APP_ID")

				.addParam(
						"appCode",
						"YOUR_APP_CODE")
				.addParam("id",
						actionId+"")
				
						
						.setListener(SeasonDetailesActivity.this).get(1001);
		
	}
	@Override
	public int getContextViewId() {
		return R.layout.detaileslayout;
	}
	@Override
	public void getCacheData(String cacheKey, String cachedResponse) {
		
	}
	@Override
	public void onRequest() {
	}
	@Override
	public void onSuccess(String response, Map<String, String> param,
			String url, int actionId) {
		
		switch (actionId) {
				case 1001://根据精彩路线 获取旅游日列表
			
					// Closed before the result is checked, so a failed result also closes the
					// dialog.
					loadialog.dismiss();
					ParseUtil parse = new ParseUtil();
					String data = parse.getString("data", response);
					String code = parse.getString("result", data);
					
					
					// A result other than "1" shows the same toast as a network failure and leaves
					// the list empty.
					if (!(code.equals("1"))) {
						UIHelper.showToastShort(this, "网络异常");
						return;
					}
					
					ParseUtil travelLine = new ParseUtil(parse.getString("travelLine", data));
					String lineDes=travelLine.getString("lineDes");
					String urlimg=travelLine.getString("pic");
					
				     // The pic value is appended to a fixed base path to form the image URL.
				     imageUtils.displayImage("http://files.example/web-new/" + urlimg, imgIV);
				
					// lineDes holds HTML, which is rendered as styled text.
					introTV.setText(Html.fromHtml(lineDes));
					List<DayMapList> dayList = travelLine.getList("dayMapList", DayMapList.class);
					
				
					// 每天的第一个景点标记所属天数
					int dayOrder = 0;
					// dayOrder starts at 0, so only days with a nonzero order that differs from
					// the last labelled day get a number. For days ordered 1, 1, 2, the first spot
					// of the first day gets "1", the second day-1 block gets no label, and day 2's
					// first spot gets "2". Days with no spots add nothing and do not update
					// dayOrder.
					for (int i=0;i<dayList.size();i++) {
						DayMapList dm = dayList.get(i);
						List<AhotspotDayDetails> hotspotList = dm.getAhotspotDayDetails();
						if(dayOrder != dm.getDayOrder() && hotspotList.size()>0){
							hotspotList.get(0).setDayOrder(dm.getDayOrder()+"");
							dayOrder=dm.getDayOrder();
						}
						// The spots keep the response order, so one row follows another without
						// any day grouping beyond the label.
						allList.addAll(hotspotList);
					}
					// addData adds the flattened list to whatever the adapter already holds.
					adapter.addData(allList);
					break;
		
		}
		
	}
	@Override
	public void onError(String errorMsg, String url, int actionId) {
		UIHelper.showToastShort(this, "网络异常");
		loadialog.dismiss();
		mProgressDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			// Only the back id finishes the screen; any other view is ignored.
			case R.id.img_back:
				SeasonDetailesActivity.this.finish();
				break;
			default:
				break;

			}
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		AhotspotDayDetails ahost = (AhotspotDayDetails) parent.getItemAtPosition(position);
		if (ahost != null) {
			 // Passes the tapped spot's hotspot id as a String extra named "id" to the details
			 // screen.
			 String sid=ahost.getHotspotId();
			 Intent ist = new Intent(SeasonDetailesActivity.this, EntertainmentAndShoppingDetailsActivity.class);
			 ist.putExtra("id", sid);
			 startActivity(ist);
		}
	}
	
}
