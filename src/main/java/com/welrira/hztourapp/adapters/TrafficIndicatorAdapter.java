/*
 * Drives a three-cell traffic indicator grid from fixed label and icon arrays indexed by position.
 * Each cell is a third of the screen wide and four fifths of that width tall.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class TrafficIndicatorAdapter extends BasicAdapter {

	private int itemWidth;

	private String[] gridViewText = { "出行指南","如何来杭","如何离杭" };
	/**
	 * Must stay the same length as gridViewText, since getCount uses this array and getView
	 * indexes both arrays by position.
	 */
	private int[] gridViewImage = { R.mipmap.tools_traffic8,R.mipmap.tools_traffic9,R.mipmap.tools_traffic9 };
	public TrafficIndicatorAdapter(Context context) {
		super(context);
		itemWidth = UIHelper.displayMetrics(context).widthPixels / 3;
	}

	@Override
	public int getCount() {
		return gridViewImage.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_grid_traffic_indicator);
		TextView tv = (TextView) getViewById(itemView, R.id.tool_tv);
		ImageView iv = (ImageView) getViewById(itemView, R.id.tool_iv);
		tv.setText(gridViewText[position]);
		iv.setBackgroundResource(gridViewImage[position]);
		// 设置高度
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				itemWidth, itemWidth * 4 / 5);
		// On a 1080-pixel screen each cell is 360 by 288 pixels; the params are set on every bind
		// so recycled cells keep this size.
		itemView.setLayoutParams(layoutParams);
		return itemView;
	}

}
