/*
 * Base activity for sharing through ShareSDK's OnekeyShare dialog. It reads the title, image and
 * URL from the launching intent's extras and initialises ShareSDK on each resume. Subclasses pass
 * those values to one protected method per target platform. Each method registers this activity as
 * the PlatformActionListener, so the outcome comes back to onCancel, onComplete or onError, which
 * show a toast through InfoMessager.
 */
package com.vellavia.appbase.oplatform;

import android.app.Activity;
import android.os.Bundle;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.vellavia.appbase.ui.activities.BaseActivity;

import java.util.HashMap;

public class BaseShareActivity extends BaseActivity implements
		PlatformActionListener {
	public static final String KEY_TITLE = "shareTitle";
	public static final String KEY_TEXT = "shareText";
	public static final String KEY_IMAGE = "shareImage";
	public static final String KEY_URL = "shareUrl";
	public static final String KEY_ACTIONTYPE = "actionType";
	public static final String KEY_AID = "shareAid";

	protected Activity activity;
	private int actionType;
	public String shareTitle = "";
	public String shareText = "";
	public String shareImage;
	public String shareUrl;
	public String shareAid;
	public HashMap<String, Object> map;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		activity = this;
		map = new HashMap<String, Object>();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// getExtras returns null when the intent carries none, so the activity must be started
		// with extras, as OplatformUtil.showShareSDKModle does; the text and aid keys are not read
		// here, leaving shareText empty and shareAid null.
		Bundle bundle = getIntent().getExtras();
		shareTitle = bundle.getString(KEY_TITLE);
		shareImage = bundle.getString(KEY_IMAGE);
		shareUrl = bundle.getString(KEY_URL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so ShareSDK is ready before any share method is called from the
		// visible activity.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void shareCircleFriend(String shareTitle, String shareImage, String shareUrl) {
		// Fixes the target to one platform by name; the dialog title is a literal and the caller's
		// shareTitle becomes the body text.
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform("WechatMoments");
		oks.setTheme(OnekeyShareTheme.CLASSIC); // 主题样式设置
		oks.setDialogMode();
		oks.setTitle("杭州旅游");
		oks.setText(shareTitle);
		oks.setImageUrl(shareImage);
		oks.setUrl(shareUrl);
		oks.setSite("杭州旅游");
		oks.setCallback(this);
		oks.show(this);
	}

	protected void shareWxFriend(String shareTitle, String shareImage, String shareUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform("Wechat");
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setImageUrl(shareImage);
		oks.setUrl(shareUrl);
		oks.setDialogMode();
		oks.setTitle("杭州旅遊");
		oks.setTitleUrl(shareUrl);
		// Prefixing with an empty string turns a null shareTitle into the text "null" instead of
		// passing null.
		oks.setText("" + shareTitle);
		// 启动分享GUI
		oks.setCallback(this);
		oks.show(this);
	}

	protected void shareQzone(String shareTitle,String shareImage,String shareUrl) {

		final OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setPlatform("QZone");
		oks.setDialogMode();
		oks.setTitle(""+shareTitle);
		oks.setTitleUrl(""+shareUrl);
		oks.setText(shareTitle);
		oks.setImageUrl(shareImage);
		// The link and site URL are fixed here; the caller's shareUrl is used only as the title
		// link.
		oks.setUrl("http://phone.travel-site.example");
		oks.setSite("杭州旅游");
		oks.setSiteUrl("http://phone.travel-site.example");
		// Makes authorization go through the web page rather than the platform's installed client.
		oks.disableSSOWhenAuthorize();
		oks.setCallback(this);
		oks.show(this);

	}

	protected void shareSinaWeibo(String shareTitle,String shareImage,String shareUrl) {

		final OnekeyShare oks = new OnekeyShare();
		oks.setPlatform("SinaWeibo");
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.setTitle("旅游资讯");
		oks.setTitleUrl(""+shareUrl);
		oks.setText(""+shareTitle);
		oks.setImageUrl(""+shareImage);
		oks.setUrl("http://www.mob.com");
		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl("http://mob.com");
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		oks.disableSSOWhenAuthorize();
		oks.setCallback(this);
		oks.show(this);
	}

	/**
	 * Maps ShareSDK action codes to names for logging; codes without a case, such as 3 or 4, yield
	 * "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default:
			return "UNKNOWN";
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		InfoMessager.showMessage(this, "分享已取消");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		InfoMessager.showMessage(this, "分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		InfoMessager.showMessage(this, "分享失败");
	}


}
