/*
 * Shows an itinerary as rows of hotspots, each with a name, intro and thumbnail. A row with a day
 * order also shows a day header, while a row without one shows only the hotspot.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.AhotspotDayDetails;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class TravalLineDetailAdapter extends BasicAdapter<AhotspotDayDetails> {

	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	public TravalLineDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.layout_daymesline);
		TextView day_num = (TextView) getViewById(itemView, R.id.day_num);
		View layout_dayView = getViewById(itemView,
				R.id.layout_dayView);
		TextView tv_hotspot_name = (TextView) getViewById(itemView,
				R.id.tv_hotspot_name);
		ImageView img_hotspotThumbImg = (ImageView) getViewById(itemView,
				R.id.img_hotspotThumbImg);
		TextView tv_intro = (TextView) getViewById(itemView, R.id.tv_intro);
		AhotspotDayDetails hostspot = getItem(position);
		String dayNum = hostspot.getDayOrder();
		// Both branches set visibility because rows are recycled. A day order of "2" shows "第2天",
		// while null hides the whole header view.
		if (dayNum != null) {
			layout_dayView.setVisibility(View.VISIBLE);
			day_num.setText("第" + dayNum + "天");
		} else {
			layout_dayView.setVisibility(View.GONE);
		}

		tv_hotspot_name.setText(hostspot.getHotspotName());
		tv_intro.setText(hostspot.getHotspotIntro());
		// The thumbnail URL is the image host joined with the hotspot's thumbnail path.
		imageUtils.displayImage(
				BaseConfig.getImgHost() + hostspot.getHotspotThumbImg(),
				img_hotspotThumbImg);

		return itemView;
	}
}
