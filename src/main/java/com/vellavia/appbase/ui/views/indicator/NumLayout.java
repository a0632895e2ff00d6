/*
 * Lays out a horizontal row of centred text items, and each addItemView call appends one TextView.
 * Width 0 with weight 1 gives every item an equal share of the row, so each added item makes the
 * others narrower.
 */
package com.vellavia.appbase.ui.views.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向等分的一行文字项，每次 addItemView 在末尾加一项。
 */
public class NumLayout extends LinearLayout {

    public NumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 在末尾加一项显示 text 的文字，各项平分宽度
     */
    public void addItemView(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
