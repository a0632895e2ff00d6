/*
 * Inflates layout_edituser for every position without binding any data, so each cell shows that
 * layout unchanged.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.adapters.BasicAdapter;

/**
 * @describe 酒店列表
 */
public class HetelGridViewAdapter extends BasicAdapter<String> {

    public HetelGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.layout_edituser);
        return convertView;
    }
}
