/*
 * Reuses the route-spot-selection row layout for entertainment venues, hiding its selection and
 * date views and filling in the venue's name, address and thumbnail.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Entertainment;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

/**
 * @describe 娱乐列表
 */
public class EntertainmentListAdapter extends BasicAdapter<Entertainment> {
    private ImageUtils imageUtils;

    public EntertainmentListAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_route_spot_selection);
        TextView select_tv = getViewById(convertView, R.id.item_route_select_tv);
        TextView date_tv = getViewById(convertView, R.id.item_info_date_tv);
        // The shared layout carries a select marker and a date that do not apply here, so both are
        // set to GONE on every bind, including recycled rows.
        select_tv.setVisibility(View.GONE);
        date_tv.setVisibility(View.GONE);
        TextView title_tv = getViewById(convertView, R.id.item_route_title_tv);
        TextView subtitle_tv = getViewById(convertView, R.id.item_route_content_tv);
        ImageView iv = getViewById(convertView, R.id.item_route_cover_iv);
        Entertainment item = getItem(position);
        // Thumbnail paths are relative and get the image host prefixed; img_default shows until
        // the image loads.
        imageUtils.displayImage(BaseConfig.getImgHost() + item.getThumbPic(), iv);
        // Concatenating with "" turns a null name or address into the text "null" instead of
        // throwing.
        title_tv.setText("" + item.getName());
        subtitle_tv.setText("" + item.getAddress());
        return convertView;
    }
}
