/*
 * Renders a user's travel lines from layout_mytravalline. Each row loads the thumbnail from the
 * image host, shows the line name, and shows a date range built from the first ten characters of
 * the create and end dates.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class MyTravailLineAdapter extends BasicAdapter<Strategy> {
    private ImageUtils imageUtils;
    private RelativeLayout.LayoutParams layoutParams;

    public MyTravailLineAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.layout_mytravalline);
        ImageView portraitIV = getViewById(convertView, R.id.viewimg);
        TextView titleTV = getViewById(convertView, R.id.viewname);
        TextView intro = getViewById(convertView, R.id.viewcreatedata);

        Strategy strategy = getItem(position);
        imageUtils.displayImage(BaseConfig.getImgHost() + strategy.getThumbImg(), portraitIV);
        titleTV.setText(strategy.getLineName());
        String startime =strategy.getCreateDate();
        String endtime = strategy.getEndDate();
        String createdata =  "";
        String enddata =  "";
        // A non-null date shorter than ten characters throws StringIndexOutOfBoundsException. A
        // null date becomes empty text, so a missing start date leaves the range beginning with
        // the dash.
        if(startime!=null){
         createdata = startime.substring(0,10);
        }
        if(endtime!=null){
            enddata = endtime.substring(0,10);
        }
        intro.setText(createdata+"-"+enddata);
        return convertView;
    }
}
