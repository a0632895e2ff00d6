/*
 * Returns a row inflated or recycled from the preferential list layout for each position and binds
 * no item data, so every row looks the same.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class TFoodAdapter extends BasicAdapter{

	public TFoodAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(convertView, parent, R.layout.layout_listpreferential);
	}

}
