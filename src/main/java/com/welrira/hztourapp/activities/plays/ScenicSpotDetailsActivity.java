/*
 * Shows one scenic spot's details and its ticket products, loaded by the id passed in the
 * launching intent. resetData sends request 1001. onSuccess decodes the Base64 "return" field,
 * checks head.message for "Success", fills the text views from body, and only then sends request
 * 1003. The 1003 body becomes a ProductPoint list in the points adapter. Clicks are dispatched by
 * view id: back finishes, the heart saves a favourite (reply 1002), the order button opens
 * SpotMakeOrderActivity or login, and the address row opens a route in an external map app using
 * the coordinates kept from 1001.
 */
package com.welrira.hztourapp.activities.plays;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.adapters.PointViewAdapter;
import com.welrira.hztourapp.beans.ProductPoint;
import com.welrira.hztourapp.utils.Base64Util;
import com.welrira.hztourapp.utils.WrapListView;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.network.HttpRequestor;
import com.vellavia.appbase.network.RequestorListener;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.activities.BaseTabActivity;
import com.vellavia.appbase.ui.views.LoadingDialog;
import com.vellavia.appbase.utils.ImageUtils;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.vellavia.appbase.utils.parse.ParseUtil;
import com.vellavia.appbase.utils.parse.Parser;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class ScenicSpotDetailsActivity extends BaseTabActivity implements
		RequestorListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	LoadingDialog load;
	RelativeLayout rl, rl3,rl_addres;
	RelativeLayout makeorder;
	TextView num_name;
	WrapListView points;
	ImageView pic, Collection;
	ImageView img_tv;
	String name;
	TextView addres;
	TextView phone2;
	TextView openTime;
	TextView tranc_line;
	TextView specile_content;
	TextView intruduce_contents;
	TextView num_prece;
	TextView showmes;
	private TextView half;
	TextView all_price;
	ImageView back_im;
	/**
	 * Scenery id from the intent extra "id". It is sent as sceneryID in both detail requests and
	 * as targetId when saving a favourite.
	 */
	String id;
	/**
	 * Saved login Id, captured once in initViews. An empty value means not logged in and blocks
	 * the favourite request. The order branch rereads the saved value on each click instead.
	 */
	String cusid;
	TextView orderBTN;
	PointViewAdapter adapter;
	String price;
	private boolean MULTIPLE_PIC = false;
	private ViewPager viewPager;
    /**
     * Coordinates and address start empty and are filled by a successful 1001 reply, so a tap on
     * the address row before that builds the route URI with empty values.
     */
    String longit="";
    String latit="";
    String address="";
	@Override
	public String getTitleText() {
		return "";
	}

	@Override
	public int getContextViewId() {
		return R.layout.layout_enterdetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		load = new LoadingDialog(this);
		makeorder = (RelativeLayout) findViewById(R.id.makeorder);
		makeorder.setVisibility(View.GONE);
		half = (TextView) findViewById(R.id.half);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		cusid = "" + SharedPreferenceUtils.getParam(this, "Id", "");
		viewPager = (ViewPager) findViewById(R.id.list_vp_lunbo);
		// Page changes feed onPageSelected, which updates the counter in half only when
		// MULTIPLE_PIC is true. The pager itself starts hidden.
		viewPager.setOnPageChangeListener(ScenicSpotDetailsActivity.this);
		viewPager.setVisibility(View.GONE);
		rl_addres=(RelativeLayout)findViewById(R.id.rl_addres);
		rl_addres.setOnClickListener(this);
		back_im = (ImageView) findViewById(R.id.back_im);
		img_tv = (ImageView) findViewById(R.id.img_tv);
		addres =(TextView) findViewById(R.id.addres);
		pic = (ImageView) findViewById(R.id.pic);
		pic.setVisibility(View.VISIBLE);
		phone2 = (TextView) findViewById(R.id.phone2);
		openTime = (TextView) findViewById(R.id.Time);
		tranc_line = (TextView) findViewById(R.id.tranc_line);
		specile_content = (TextView) findViewById(R.id.specile_content);
		intruduce_contents = (TextView) findViewById(R.id.intruduce_contents);
		num_prece = (TextView) findViewById(R.id.num_prece);
		num_name = (TextView) findViewById(R.id.num_name);
		showmes = (TextView) findViewById(R.id.showmes);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		rl.setVisibility(View.GONE);
		rl3.setVisibility(View.GONE);
		orderBTN = (TextView) findViewById(R.id.btn_toorder);
		orderBTN.setOnClickListener(this);
		Collection = (ImageView) findViewById(R.id.Collection);
		Collection.setOnClickListener(this);
		back_im.setOnClickListener(this);
		all_price = (TextView) findViewById(R.id.all_price);
		points = (WrapListView) findViewById(R.id.points);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		adapter = new PointViewAdapter(this);
		points.setAdapter(adapter);
	}

	@Override
	public void resetData() {
		super.resetData();
		load.show();
		HttpRequestor
				.getInstance()
				.setUrl(
						"http://pub-web.tourapi.example/tour-web-new/api/v3/distribute!ykApiJson.action")
				.addParam("type", "0").addParam("typeoperation", "2")
				.addParam("sceneryID", id).setListener(this).get(1001);

	}

	@Override
	public void onSuccess(String response, Map<String, String> map, String url,
			int actionId) {

		switch (actionId) {
		case 1001:
			load.cancel();
			ParseUtil parseUtil = new ParseUtil(response);
            // Coordinates are read from the outer response rather than from the decoded payload,
            // and are kept for the route intent.
            longit=parseUtil.getString("longitude");
            latit =parseUtil.getString("latitude");
			// The payload is a Base64 string under "return". Once decoded, it holds a head object
			// whose message gates the rest, and a body with the spot fields.
			String result = Base64Util.decode(parseUtil
					.getString("return"));
			String headmes = parseUtil.getString("head", result);
			String mes = parseUtil.getString("message", headmes);
			if (mes.equals("Success")) {
				String body = parseUtil.getString("body", result);
				StringEscapeUtils.unescapeJava(body);
				name = parseUtil.getString("name", body);
				 address = parseUtil.getString("address", body);
				String phone = parseUtil.getString("phone", body);
				String special = parseUtil.getString("special", body);
				String traffic = parseUtil.getString("traffic", body);
				String descry = parseUtil.getString("descry", body);
				price = parseUtil.getString("listprice", body);
				String rank = parseUtil.getString("rank", body);
				// listprice is divided by 100 before display, so "12500" becomes 125.0 and shows
				// as ￥125.0元. A non-numeric value would make Double.valueOf throw.
				if (!price.equals("") && price != null) {
					double vprice = Double.valueOf(price);
					all_price.setText("￥" + vprice / 100 + "元");
					
				}
				// The rank is shown with a white label and a yellow value through Html.fromHtml.
				String avg = "<font color='White'>评分：" + "</font>"
						+ "<font color='Yellow'>" + rank + "</font>";
				num_prece.setText(Html.fromHtml(avg));
				addres.setText(address);
				// An empty phone falls back to a fixed placeholder text. An empty traffic value
				// instead leaves the view's existing text in place.
				if (!phone.equals("") && phone != null) {
					phone2.setText(phone);
				} else {
					phone2.setText("暂无手机号码信息");
				}
				if (!traffic.equals("") && traffic != null) {
					tranc_line.setText(traffic);
				}
				specile_content.setText(special);
				intruduce_contents.setText(descry);
				num_name.setText(name);

				// The product list request (typeoperation 3, reply 1003) is sent only after the
				// detail reply reports Success, so a failed detail load leaves the list empty.
				HttpRequestor
						.getInstance()
						.setUrl(
								"http://pub-web.tourapi.example/tour-web-new/api/v3/distribute!ykApiJson.action")
						.addParam("type", "0").addParam("typeoperation", "3")
						.addParam("sceneryID", id).setListener(this).get(1003);
			}
			break;
		// Favourite reply. data.result "1" means newly saved and switches the heart to its filled
		// icon, and "-1" means already saved. The server's message is then shown in every case, so
		// two toasts can appear.
		case 1002:
			ParseUtil parseUt = new ParseUtil();
			String datas = parseUt.getString("data", response);
			String results = parseUt.getString("result", datas);
			String message = parseUt.getString("message", datas);
			if (results.equals("1")) {
				Collection.setImageResource(R.mipmap.heart_on);
				UIHelper.showToastShort(ScenicSpotDetailsActivity.this, "收藏成功");
			} else if (results.equals("-1")) {
				UIHelper.showToastShort(ScenicSpotDetailsActivity.this, "已收藏");
			}
			UIHelper.showToastShort(ScenicSpotDetailsActivity.this,
					message);
			break;

		case 1003:

			// Decoded the same way as 1001. The body is a JSON array parsed into ProductPoint
			// items.
			ParseUtil parseto = new ParseUtil(response);
			String resul = Base64Util.decode(parseto.getString("return"));
			String head = parseto.getString("head", resul);
			String mesg = parseto.getString("message", head);
			if (mesg.equals("Success")) {
				String body = parseto.getString("body", resul);
				StringEscapeUtils.unescapeJava(body);

				Parser<ProductPoint> parser = new Parser<ProductPoint>();
				List<ProductPoint> propoint = parser.parseListFromJson(body,
						ProductPoint.class);
				// The adapter is refilled and reattached. showmes, the empty-list notice, is
				// visible only when no products came back.
				adapter.resetData(propoint);
				points.setAdapter(adapter);
				if (propoint.size() > 0) {
					showmes.setVisibility(View.GONE);
				} else {
					showmes.setVisibility(View.VISIBLE);
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	public void getCacheData(String cacheKey, String cachedResponse) {
	}

	@Override
	public void onRequest() {
	}

	/**
	 * Any failed request lands here, and the dialog is cancelled whichever action failed.
	 */
	@Override
	public void onError(String errorMsg, String url, int actionId) {
		UIHelper.showToastShort(this, "网络异常");
		load.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_im:
			finish();
			break;
		case R.id.Collection:
			// An empty saved Id shows a login prompt instead of sending the request. favType 1 and
			// the spot id identify what to save.
			if (cusid.equals("")) {
				UIHelper.showToastLong(ScenicSpotDetailsActivity.this,
						"亲，请先登录");
			} else {

				HttpRequestor.getInstance()
						.setUrl(BaseConfig.getURL("member!newSaveFav"))
						.addParam("Id", cusid).addParam("favType", "1")
						.addParam("targetId", id).setListener(this).get(1002);
			}
			break;
		case R.id.btn_toorder:
			String uid = "" + SharedPreferenceUtils.getParam(this, "Id", "");
			// The clicked view is mapped to its row in points, and that row's ProductPoint is
			// taken from the adapter. With a saved login Id it is passed on as a Serializable
			// under "pro". Without one, the login screen opens with statu "spotorder".
			int position = points.getPositionForView(v);
			ProductPoint pro = (ProductPoint) points.getAdapter().getItem(
					position);
			if (!uid.equals("") && uid != null) {
				if (pro != null) {
					Bundle bound = new Bundle();
					bound.putSerializable("pro", pro);
					UIHelper.startActivity(ScenicSpotDetailsActivity.this,
							SpotMakeOrderActivity.class, "Bundle", bound);

				}

			} else {
				UIHelper.showToastShort(ScenicSpotDetailsActivity.this, "请先登录");
				Bundle bundler = new Bundle();
				bundler.putString("statu", "spotorder");
				UIHelper.startActivity(ScenicSpotDetailsActivity.this,
						LoginActivity.class, "Bundler", bundler);
			}

			break;
		case R.id.rl_addres:
			// The route intent is sent only if the map app's package is installed. The URI carries
			// the destination latitude, longitude and address from the 1001 reply.
			if(isInstallByread("com.autonavi.minimap")){
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri
								.parse("androidamap://route?sourceApplication=softname&dlat="+latit+"&dlon="+longit+"&dname="+address+"&dev=0&m=0&t=2"));
						intent.setPackage("com.autonavi.minimap");
						startActivity(intent);
			}else{
			UIHelper.showToastShort(ScenicSpotDetailsActivity.this, "没有安装高德地图客户端");
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int currentItem) {
		// Page changes go through the handler as what 16, with the page index in arg1.
		if (MULTIPLE_PIC) {
			Message msg = handler.obtainMessage();
			msg.what = 16;
			msg.arg1 = currentItem;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public static String unicode2String(String unicode) {
		StringBuffer string = new StringBuffer();
		String[] hex = unicode.split("\\\\u");
		for (int i = 1; i < hex.length; i++) {
			int data = Integer.parseInt(hex[i], 16);
			string.append((char) data);
		}
		return string.toString();
	}

	private ImageUtils imageUtils;
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 16) {

				// Page indexes are zero-based, so the first of three pages shows as 1/3.
				half.setText((msg.arg1 + 1) + "/"
						+ viewPager.getAdapter().getCount());
			}
		};
	};
	/**
	 * Reports whether a package is installed by asking the PackageManager for its info.
	 * NameNotFoundException means it is absent.
	 */
	private boolean isInstallByread(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		}
}
