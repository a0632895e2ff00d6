/*
 * Inflates item_food for each position without binding any Food fields, so every row shows the
 * layout exactly as designed.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.inch.android.hztour.R;

import com.welrira.hztourapp.beans.Food;
import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * @describe 美食列表
 */
public class FoodAdapter extends BasicAdapter<Food> {
    public FoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = getConvertView(convertView, parent, R.layout.item_food);
        return convertView;
    }
}
