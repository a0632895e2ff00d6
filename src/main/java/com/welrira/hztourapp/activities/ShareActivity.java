/*
 * Handles the share dialog. Each of four buttons sends the inherited shareTitle, shareImage and
 * shareUrl to one target: WeChat friend, WeChat Moments, QQ Zone or Sina Weibo. Tapping the blank
 * area or the cancel view closes the dialog.
 */
package com.welrira.hztourapp.activities;

import android.os.Bundle;
import android.view.View;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.oplatform.BaseShareActivity;

public class ShareActivity extends BaseShareActivity implements View.OnClickListener{
   
    @Override
    public int getContextViewId() {
    	return R.layout.layout_share_dialog;
    }
    
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		findViewById(R.id.share_btn_pengyouquan).setOnClickListener(this);
		findViewById(R.id.share_btn_qqkongjian).setOnClickListener(this);
		findViewById(R.id.share_btn_weixinhaoyou).setOnClickListener(this);
		findViewById(R.id.share_btn_weibo).setOnClickListener(this);
		findViewById(R.id.share_view_blank).setOnClickListener(this);
		findViewById(R.id.share_view_cancel).setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v) {
    	// The inherited map is emptied before every tap, so a share starts without entries left
    	// from an earlier one.
    	if(map.size() != 0){
			map.clear();
		}
    	switch (v.getId()) {
			// Blank area and cancel fall through to the same finish call.
			case R.id.share_view_blank:
			case R.id.share_view_cancel:
				finish();
			break;
			case R.id.share_btn_weixinhaoyou:
				//微信好友分享
				shareWxFriend(shareTitle,shareImage,shareUrl);
			break;
			case R.id.share_btn_pengyouquan:
				//微信朋友圈分享
				shareCircleFriend(shareTitle,shareImage,shareUrl);
				
			break;
			case R.id.share_btn_qqkongjian:
				//QQ空间分享
				shareQzone(shareTitle,shareImage,shareUrl);
			break;
			case R.id.share_btn_weibo:
				//新浪微博分享
				shareSinaWeibo(shareTitle,shareImage,shareUrl);
			break;
			default:
				break;
		}
    }
}
