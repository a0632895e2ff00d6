/*
 * Renders Strategy items in the item_deliciousfood layout. Each row loads the thumbnail from the
 * image host joined with the item's path, shows the line name, and turns the strategy type code
 * into a Chinese travel-type label.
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

public class MyStrategyAdapter extends BasicAdapter<Strategy> {
    private String gettype ;
    private ImageUtils imageUtils;
    private RelativeLayout.LayoutParams layoutParams;

    public MyStrategyAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_deliciousfood);
        ImageView portraitIV = getViewById(convertView, R.id.pic);
        TextView titleTV = getViewById(convertView, R.id.name_Tv);
        TextView intro = getViewById(convertView, R.id.content_intro);

        Strategy strategy = getItem(position);
        String thumimg = strategy.getThumbImg();
        // With a null path no load starts, so the ImageView keeps whatever it showed before.
        if(thumimg !=null){
            imageUtils.displayImage(BaseConfig.getImgHost() + strategy.getThumbImg(), portraitIV);
        }

        titleTV.setText(strategy.getLineName());
        String types = strategy.getStrageType();
        String typeVal = "";
        // Null or empty codes, and codes outside 1 to 5 such as 6, leave typeVal empty, so intro
        // shows blank text. For example, 3 shows 古镇游 and 5 shows 休闲游.
        if (types != null&&!types.equals("") ) {
            switch (types) {
                case "1":
                    typeVal = "亲子游";
                    break;
                case "2":
                    typeVal = "自驾游";
                    break;
                case "3":
                    typeVal = "古镇游";
                    break;
                case "4":
                    typeVal = "自然风光";
                    break;
                case "5":
                    typeVal = "休闲游";
                    break;
            }
        }
        intro.setText(typeVal );
        return convertView;
    }
}
