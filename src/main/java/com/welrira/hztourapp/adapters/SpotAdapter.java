/*
 * Provides spot rows inflated from the shared spot item layout. getView looks up the image, price,
 * title and subtitle views but writes no data into them, so each row shows whatever the layout or
 * a recycled view already holds.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class SpotAdapter extends BasicAdapter<Spot> {

	
	public SpotAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=getConvertView(convertView, parent, R.layout.item_spot);
		ImageView iv=(ImageView) getViewById(itemView, R.id.play_spot_iv);
		TextView price_tv=(TextView) getViewById(itemView, R.id.play_spot_price_tv);
		TextView title_tv=(TextView) getViewById(itemView, R.id.play_spot_title_tv);
		TextView subtitle_tv=(TextView) getViewById(itemView, R.id.play_spot_subtitle_tv);
		
		
		return itemView;
	}
	

}
