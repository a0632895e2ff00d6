/*
 * Shows scenic entries as full-width cards whose cover is half the screen width tall, with a title
 * and a bracketed subtitle parsed from the channel name. The first row also plays a short vertical
 * scale-in through startScaleTo each time it is bound.
 */
package com.welrira.hztourapp.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Scenic;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.UIHelper;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class ScenicAdapter extends BasicAdapter<Scenic> {

	protected ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	/**
	 * One params object, built once from the screen width, is shared by every cover; on a
	 * 1080-pixel-wide screen it is 1080 by 540.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public ScenicAdapter(Context context) {
		super(context);
		DisplayMetrics metrics = UIHelper.displayMetrics(context);
		int width = metrics.widthPixels;
		int height = (width / 2);
		layoutParams = new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_scenic);
		ImageView coverImageView = (ImageView) getViewById(itemView,
				R.id.hz_scenic_iv);
		TextView titleTextView = (TextView) getViewById(itemView,
				R.id.hz_scenic_title_tv);
		TextView subtitleTextView = (TextView) getViewById(itemView,
				R.id.hz_scenic_subtitle_tv);
		try {
			Scenic scenic = getItem(position);

			coverImageView.setLayoutParams(layoutParams);
			imageUtils.displayImage(
					BaseConfig.getImgHost() + scenic.getClientIcon(),
					coverImageView);
			// The bar is escaped because split takes a regex. "Lake|Park" gives the title "Lake"
			// and the subtitle "【Park】", while a name with no bar repeats the title in brackets.
			String[] titleSplit = scenic.getChannelName().split("\\|");
			titleTextView.setText(titleSplit[0]);
			if (titleSplit.length > 1) {
				subtitleTextView.setText("【" + titleSplit[1] + "】");
			} else {
				subtitleTextView.setText("【" + titleSplit[0] + "】");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(position==0){
			startScaleTo(itemView, 0.6f, 1f);
		}
		return itemView;
	}

	/**
	 * Animates from start to end over 500 ms and maps each value v to scaleY 0.4 + 0.6v. The call
	 * with 0.6 to 1 grows the row from 0.76 to full height.
	 */
	public void startScaleTo(final View view, float start, float end) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
		valueAnimator.setDuration(500);
		valueAnimator.start();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float currentValue = (float) animation
								.getAnimatedValue();
						view.setScaleY(0.4f + 0.6f * currentValue);
					}
				});
	}
}
