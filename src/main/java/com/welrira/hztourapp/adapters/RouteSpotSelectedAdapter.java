/*
 * Binds each Spot to a selectable route row. It fills the title, address and price, and loads a
 * cover image from the shared image host joined with the spot's picture path. It also switches the
 * selection marker's background from the spot's selected flag. Each bind also writes the spot's
 * name into its hotspot name field, so the bean itself is changed every time the row is drawn.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Spot;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class RouteSpotSelectedAdapter extends BasicAdapter<Spot> {

	private ImageUtils imageUtils=new ImageUtils(R.mipmap.img_default);
	
	public RouteSpotSelectedAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView=getConvertView(convertView, parent, R.layout.item_route_spot_selection);
		Spot spot = getItem(position);

		ImageView img_v=(ImageView) getViewById(itemView, R.id.item_route_cover_iv);
		TextView tv=(TextView) getViewById(itemView, R.id.item_route_select_tv);
		TextView tv_title=(TextView) getViewById(itemView, R.id.item_route_title_tv);
		TextView tv_decript=(TextView) getViewById(itemView, R.id.item_route_content_tv);
		TextView tv_price=(TextView) getViewById(itemView, R.id.item_info_date_tv);
		// The +"" turns the name into a String, so a null name is stored as the text "null".
		spot.setHotspotName(spot.getName()+"");
		tv_title.setText(spot.getName());
		tv_decript.setText(spot.getAddress());
		String price=spot.getPrice();
		if(price==null){
			tv_price.setText("");
		}else{
			tv_price.setText("￥"+spot.getPrice());
		}
		
		imageUtils.displayImage(BaseConfig.getImgHost()+spot.getPic(), img_v);
		if (spot.getSelected()) {
			tv.setBackgroundResource(R.mipmap.selected);
		} else {
			tv.setBackgroundResource(R.mipmap.unselected);
		}
		return itemView;
	}

}
