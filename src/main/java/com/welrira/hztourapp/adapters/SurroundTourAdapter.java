/*
 * Binds surrounding-tour channels to rows with a picture, name, price and intro. The image URL is
 * a fixed base path joined with the channel's middle icon rather than the shared image host, and
 * the views are looked up with findViewById directly.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Channel;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class SurroundTourAdapter extends BasicAdapter<Channel> {

	private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

	public SurroundTourAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = getConvertView(convertView, parent, R.layout.item_surrondtour);
        ImageView pic = (ImageView) itemView.findViewById(R.id.pic);
        TextView name = (TextView) itemView.findViewById(R.id.name_Tv);
        TextView price = (TextView) itemView.findViewById(R.id.price);
        TextView content_intro = (TextView) itemView.findViewById(R.id.content_intro);
        Channel channel = getItem(position);
        imageUtils.displayImage("http://images.tourhost.example/tour-web/" + channel.getMiddleIcon(), pic);
        name.setText(channel.getAroundName());
        // The price is wrapped as "￥" + price + "元/份", so a price of 88 reads "￥88元/份".
        price.setText("￥" + channel.getPrice() + "元/份");
        content_intro.setText(channel.getIntro());
		return itemView;
	}

}
