/*
 * Drives a seven-cell grid of travel modes from fixed label and icon arrays; each cell is a square
 * a quarter of the screen wide.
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

public class TrafficWayAdapter extends BasicAdapter {

	private int itemWidth;

	private String[] gridText = { "飞机", "火车", "地铁", "公交", "出租车", "公共自行车", "水上巴士" };
	/**
	 * Paired with gridText by index; getCount uses gridText's length, so this array needs at least
	 * as many entries.
	 */
	private int[] gridViewImage = { R.mipmap.tools_traffic1,R.mipmap.tools_traffic2,R.mipmap.tools_traffic3,
					R.mipmap.tools_traffic4, R.mipmap.tools_traffic5,R.mipmap.tools_traffic6,R.mipmap.tools_traffic7 };

	public TrafficWayAdapter(Context context) {
		super(context);
		itemWidth = UIHelper.displayMetrics(context).widthPixels / 4;
	}

	@Override
	public int getCount() {
		return gridText.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_grid);
		// On a 1080-pixel screen each cell is 270 by 270; new params are built on every bind so
		// recycled cells keep the square size.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				itemWidth, itemWidth);

		TextView tv = (TextView) getViewById(itemView, R.id.tool_tv);
		ImageView iv = (ImageView) getViewById(itemView, R.id.tool_iv);

		iv.setBackgroundResource(gridViewImage[position]);

		tv.setText(gridText[position]);
		itemView.setLayoutParams(layoutParams);
		return itemView;
	}

}
