/*
 * Shows Season items as list rows, each with a full-width cover image and the hotspot name, and
 * hides the price and subtitle views. The image size and margins are worked out once in the
 * constructor from the screen width and fixed dp values, then applied to each row through one
 * shared LayoutParams object.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Season;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.DensityUtil;
import com.vellavia.appbase.utils.ImageUtils;

public class PlayAdapter extends BasicAdapter<Season> {
	
	/**
	 * All three are pixel values. The width is the screen width, the image height is 180dp and the
	 * margin is 10dp, each converted once for the device density.
	 */
	private int width,margin,imageheight;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageUtils imageUtils=new ImageUtils(R.mipmap.img_default);


	public PlayAdapter(Context context) {
		super(context);
		width = UIHelper.displayMetrics(context).widthPixels;
		imageheight =DensityUtil.dipToPx(context, 180.0f);
		margin=DensityUtil.dipToPx(context, 10.0f);
		// One LayoutParams instance is shared by every row. For example, on a 1080px-wide screen
		// at density 3 it is 1080x540, with 30px side margins.
		layoutParams=new RelativeLayout.LayoutParams(width, imageheight);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=getConvertView(convertView, parent, R.layout.item_live);
	
		ImageView coverImageView = getViewById(convertView, R.id.play_spot_iv);
		TextView priceTextView= getViewById(convertView,R.id.play_spot_price_tv);
		priceTextView.setVisibility(View.GONE);
		
		Season season = getItem(position);
		// The margins are reassigned on every bind. They hold the same value each time because the
		// same shared object is being set.
		layoutParams.leftMargin=margin;
		layoutParams.rightMargin=margin;
		coverImageView.setLayoutParams(layoutParams);
		TextView titleTextView = getViewById(convertView,R.id.play_spot_title_tv);
		imageUtils.displayImage(BaseConfig.getImgHost()+season.getThumbImg(),coverImageView);
		// The empty-string prefix makes a null name display as the text "null" instead of
		// throwing.
		titleTextView.setText(""+season.getHotspotName());
		TextView subtitleTextView = getViewById(convertView,R.id.play_spot_subtitle_tv);
		subtitleTextView.setVisibility(View.GONE);
		
		return convertView;
	}

}
