/*
 * Lists Spot items with a cover image, name, address and starting hotel price. A zero price shows
 * a "no price" label instead. The thumbnail URL is rewritten to a larger size and used without the
 * image-host prefix.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

import java.math.BigDecimal;

public class PubPointViewAdapter extends BasicAdapter<Spot> {

    private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);
    
	public PubPointViewAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=getConvertView(convertView, parent, R.layout.item_spot);
	
		ImageView coverImageView = getViewById(convertView, R.id.play_spot_iv);
		TextView priceTextView= getViewById(convertView,R.id.play_spot_price_tv);
		Spot spot = getItem(position);
                TextView nameTextView = getViewById(convertView, R.id.play_spot_title_tv);
		
                // The price goes through its string form into a BigDecimal, and intValue drops the
                // fraction. For example, "0.5" gives 0, so it shows the no-price label. toString
                // is called before the concatenation, so a null price throws here.
                String mincost=""+spot.getHotelPrice().toString();
                BigDecimal bigdec=new BigDecimal(mincost);
                int mincosts=bigdec.intValue();
                if(mincosts==0){
                    priceTextView.setText("暂无价格");
                    
                }else{
                     // Example: "268.9" is cut to 268 and rendered as a small ￥, a big 268, and a
                     // small 起.
                     double price =Double.valueOf(spot.getHotelPrice().toString());
          
                   String getprice="<small>￥</small>"+"<big>"+(int)price+"</big>"+"<small>起</small>";
	           priceTextView.setText(Html.fromHtml(getprice));
                }
                String img_uril=spot.getThumbNailId();
                // Every "180s" is replaced with "720". For example, "x_180s.jpg" becomes
                // "x_720.jpg". The result is used as a full URL.
                String imgw_url=img_uril.replaceAll("180s", "720");
		imageUtils.displayImage(imgw_url, coverImageView);
		nameTextView.setText(""+spot.getName());
		TextView addresTextView = getViewById(convertView, R.id.play_spot_subtitle_tv);
                addresTextView.setText(spot.getAddress());
                spot.getPrice();
		return convertView;
	}

}
