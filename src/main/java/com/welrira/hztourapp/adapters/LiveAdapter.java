/*
 * Supplies list rows for Live items, taking each row view from the item_live layout through the
 * base adapter's helper.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Live;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class LiveAdapter extends BasicAdapter<Live> {

	public LiveAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The incoming convertView and parent go to the base helper, and its result is returned as
		// this position's row.
		convertView = getConvertView(convertView, parent, R.layout.item_live);
		return convertView;
	}

}
