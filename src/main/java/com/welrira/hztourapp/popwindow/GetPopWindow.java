package com.welrira.hztourapp.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.net.inch.android.hztour.R;

/**
 * District menu dropped under an anchor. Its buttons pop1..pop15 are handled by the host's
 * View.OnClickListener (LiveActivity), which dismisses it. A host that is no OnClickListener
 * (PlayFoodActivity) gets a menu whose buttons only close it.
 */
public class GetPopWindow extends PopupWindow {

    private static final int[] BUTTON_IDS = {R.id.pop1, R.id.pop2, R.id.pop3, R.id.pop4,
            R.id.pop5, R.id.pop6, R.id.pop7, R.id.pop8, R.id.pop9, R.id.pop10, R.id.pop11,
            R.id.pop12, R.id.pop13, R.id.pop14, R.id.pop15};

    public GetPopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_area_popwindow, null);
        View.OnClickListener listener;
        if (context instanceof View.OnClickListener) {
            listener = (View.OnClickListener) context;
        } else {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        for (int id : BUTTON_IDS) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for a touch outside to close the window.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
