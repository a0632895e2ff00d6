/*
 * Reuses the route spot selection row for a list of LocalFood entries. It hides the select marker
 * and date, shows the delete button, and fills the cover and title from each entry's hotspot. The
 * address line always shows a fixed no-information text.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.LocalFood;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class myEntertainmentListAdapter extends BasicAdapter<LocalFood> {



    private ImageUtils imageUtils = new ImageUtils(R.mipmap.img_default);

    public myEntertainmentListAdapter(Context context) {
        super(context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = getConvertView(convertView, parent, R.layout.item_route_spot_selection);
        TextView selectTV = (TextView) getViewById(itemView, R.id.item_route_select_tv);
        //时间隐藏
        TextView dateTV = (TextView) getViewById(itemView, R.id.item_info_date_tv);
        // These visibility changes run on every bind, so the layout's own defaults for the marker,
        // date and delete button never show in this list.
        selectTV.setVisibility(View.GONE);
        dateTV.setVisibility(View.GONE);
        ImageView iv = (ImageView) getViewById(itemView, R.id.btn_delete);
        iv.setVisibility(View.VISIBLE);
        TextView titleTV = (TextView) getViewById(itemView, R.id.item_route_title_tv);
        TextView addressTV = (TextView) getViewById(itemView, R.id.item_route_content_tv);
        ImageView coverIV = (ImageView) getViewById(itemView, R.id.item_route_cover_iv);

        LocalFood entertainment = getItem(position);

        // getHotspot() must return an object here, or this line throws a NullPointerException.
        imageUtils.displayImage(BaseConfig.getImgHost()+entertainment.getHotspot().getThumbImg(), coverIV);

        titleTV.setText(entertainment.getHotspot().getHotspotName()+"");
        addressTV.setText("暂无信息");



        return itemView;
    }

}
