/*
 * Lists articles as rows with a picture, a title, and a description rendered from HTML. The
 * picture comes from the image host joined with the article's picture path. The title and content
 * views use ids from the base library's resources rather than the app's own.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Article;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class StartegyDaHuaAdapter extends BasicAdapter<Article> {
	
	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	private RelativeLayout.LayoutParams layoutParams;

	

	public StartegyDaHuaAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent,
				R.layout.item_stragydahua);

		ImageView portraitIV = (ImageView) getViewById(itemView,
				R.id.img_v);
		
		TextView titleTV=(TextView) getViewById(itemView, com.vellavia.appbase.R.id.title);
		TextView contentTV = (TextView) getViewById(itemView,
				com.vellavia.appbase.R.id.content);
		Article article = getItem(position);
		
		imageUtils.displayImage(
				BaseConfig.getImgHost() + article.getPic(),
				portraitIV);
		
		titleTV.setText(article.getTitle());
		// Html.fromHtml turns the description's markup into styled text, so tags appear as
		// formatting rather than as literal text.
		contentTV.setText(Html.fromHtml(article.getDescript()));
		return itemView;
	}

}
