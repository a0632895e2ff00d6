/*
 * Renders each Route as one text row that shows its type, styled by its selected flag: selected
 * rows get blue text with the selected icon on the right, and other rows get black text with the
 * unselected icon.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Route;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class RouteTypeAdapter extends BasicAdapter<Route> {

	public RouteTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_type);
		TextView tv = (TextView) getViewById(itemView, R.id.type_item_tv);
		Route type = getItem(position);
		tv.setText(type.getType());
		// Both branches set the colour and the icon because rows are recycled, so a row reused
		// from a selected item would otherwise keep its blue style.
		if (type.getSelected()) {
			tv.setTextColor(getContext().getResources().getColor(com.vellavia.appbase.R.color.blue));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.selected,
					0);
		} else {
			tv.setTextColor(getContext().getResources().getColor(R.color.black));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.unselected, 0);
		}
		return itemView;
	}

}
