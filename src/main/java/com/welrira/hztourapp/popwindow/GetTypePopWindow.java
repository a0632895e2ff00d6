/*
 * Builds a drop-down list of the five type labels, using Android's one-line simple row layout.
 * showPopupWindow toggles the menu: it opens below the anchor when hidden and closes when already
 * showing. Being focusable and outside-touchable over a transparent background, it also closes on
 * a touch outside it, and a pick closes it through onItemClick.
 */
package com.welrira.hztourapp.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.net.inch.android.hztour.R;

/**
 * Strategy-type menu of StrategyActivity, dropped under its selecttype icon. It lists the five
 * strategy types (strageType "1".."5"); picking one closes it.
 */
public class GetTypePopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * The labels appear in this order, top to bottom.
     */
    private static final String[] TYPES = {"亲子游", "自驾游", "古镇游", "自然风光", "休闲游"};

    public GetTypePopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_type_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.type_pop_lv);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, TYPES));
        listView.setOnItemClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a background drawable, setOutsideTouchable alone would not let a touch outside
        // close the menu.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Calling this twice on the same anchor opens the menu and then closes it again.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
    }
}
