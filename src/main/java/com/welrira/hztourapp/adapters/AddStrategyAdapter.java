/*
 * Binds Strategy items to rows inflated from item_edit_add_strategy, loading each item's mid-size
 * image into the row's image view and falling back to img_default.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Strategy;
import com.vellavia.appbase.ui.adapters.BasicAdapter;
import com.vellavia.appbase.utils.ImageUtils;

public class AddStrategyAdapter extends BasicAdapter<Strategy> {
    private ImageUtils imageUtils;

    public AddStrategyAdapter(Context context) {
        super(context);
        imageUtils = new ImageUtils(R.mipmap.img_default);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent,
                R.layout.item_edit_add_strategy);
        ImageView iv = getViewById(convertView, R.id.strategy_edit_iv);
        EditText et = getViewById(convertView, R.id.strategy_edit_et);
        Strategy item = getItem(position);
        // The image path is passed as-is, without the BaseConfig.getImgHost() prefix that the
        // other adapters add.
        imageUtils.displayImage(item.getMidImg(), iv);
        return convertView;
    }
}
