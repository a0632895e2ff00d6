/*
 * Fills season recommendation rows with a thumbnail and a title. The thumbnail is loaded from the
 * image host joined with the season's thumbnail path, and the title is the route line name.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Season;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class SeasonRecommendAdapter extends BasicAdapter<Season> {

	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	public SeasonRecommendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_season);
		ImageView iv = (ImageView) getViewById(itemView, R.id.img_iv);
		TextView tv = (TextView) getViewById(itemView, R.id.title_tv);
		Season season = getItem(position);
		imageUtils.displayImage(BaseConfig.getImgHost()+season.getThumbImg(), iv);
		// Concatenating with "" converts the line name to a String, so a null name shows as the
		// text "null" instead of failing.
		tv.setText(season.getLineName()+"");
		return itemView;
	}

}
