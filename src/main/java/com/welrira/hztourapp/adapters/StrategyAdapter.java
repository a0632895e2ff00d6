/*
 * Shows strategy entries as rows whose thumbnail spans the screen width and is half that tall. The
 * thumbnail is loaded from the image host joined with the entry's picture path, and the line name
 * is the title.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class StrategyAdapter extends BasicAdapter<Strategy> {

	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	/**
	 * Built once in the constructor and shared by all thumbnails; a 720-pixel-wide screen gives
	 * 720 by 360.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public StrategyAdapter(Context context) {
		super(context);
		DisplayMetrics metrics = UIHelper.displayMetrics(context);
		int width = metrics.widthPixels;

		layoutParams = new RelativeLayout.LayoutParams(width, width / 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_strategy);

		ImageView portraitIV = (ImageView) getViewById(itemView,
				R.id.portrait_iv);
		TextView titleTV=(TextView) getViewById(itemView, R.id.strategy_title_tv);
		
		ImageView thumbIV = (ImageView) getViewById(itemView,
				R.id.strategy_img_iv);

		Strategy strategy = getItem(position);

		// Setting the params on every bind keeps recycled rows the same size; the params type
		// matches a RelativeLayout parent.
		thumbIV.setLayoutParams(layoutParams);
		imageUtils.displayImage(
				BaseConfig.getImgHost() + strategy.getPic(),
				thumbIV);
		titleTV.setText(strategy.getLineName());
		return itemView;
	}

}
