/*
 * Detail screen that makes the action bar transparent, gives it a share button, and inflates a
 * header into the base class's headerViewContainer. Tapping the button opens sharing through
 * OplatformUtil with ShareActivity.
 */
package com.welrira.hztourapp.activities.plays;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.activities.ShareActivity;
import com.vellavia.appbase.oplatform.OplatformUtil;
import com.vellavia.appbase.ui.activities.BaseTransHeaderActivity;

public class LiveDetailActivity extends BaseTransHeaderActivity implements OnClickListener {

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		setActionBarTransparent(true);
		View actionbar_view = LayoutInflater.from(this).inflate(R.layout.layout_custom_ab_rightbtns, null);

		// 设置右边按钮
		this.resetActionBarView(2, actionbar_view);

		// 将右边按钮的点击事件指定给Activity处理(ps:重要！！！否则会无效哦)
		actionbar_view.findViewById(R.id.share_iv).setOnClickListener(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		// Passing the container with attachToRoot false lets the header's layout attributes
		// resolve against it, while addView below does the single attach.
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_live_detail_header, headerViewContainer,
				false);
		headerViewContainer.addView(headerView);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.share_iv:
			// All five text arguments are empty strings.
			OplatformUtil.showShareSDKModle(ShareActivity.class, this, "", "", "", "", "");
			break;
		default:
			break;	
		}
	}

}
