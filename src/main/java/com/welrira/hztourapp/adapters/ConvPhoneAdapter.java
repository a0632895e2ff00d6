/*
 * Inflates item_conv_phone for every position without binding any data, so each row shows the
 * layout's own content.
 */
package com.welrira.hztourapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.inch.android.hztour.R;

import com.vellavia.appbase.ui.adapters.BasicAdapter;

public class ConvPhoneAdapter extends BasicAdapter {
    public ConvPhoneAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(convertView, parent, R.layout.item_conv_phone);
        return convertView;
    }
}
