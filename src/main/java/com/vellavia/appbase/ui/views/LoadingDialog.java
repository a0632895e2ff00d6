/*
 * Shows a modal loading dialog with an optional message and a two-press back gesture for
 * cancelling it. The message view exists only after onCreate, so setText before the dialog is
 * first shown does nothing. The back handler keeps the time of the last press and cancels only on
 * a second press within two seconds.
 */
package com.vellavia.appbase.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavia.appbase.R;

/**
 * Desc:显示加载框
 */
public class LoadingDialog extends Dialog {
    private long exitTime = 0; // 双击退出时会用到
    private TextView textTV;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_dialog_loading);
        setCanceledOnTouchOutside(false);
        textTV = (TextView) findViewById(R.id.load_text);
    }

    public void setText(String text) {
        if (textTV != null) {
            textTV.setText(text);
        }
    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the hint. Presses at t and t+1500
        // ms cancel. Presses at t and t+2500 ms just show the hint again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) { // 双击提示
            Toast toast = Toast.makeText(getContext(), "再按一次取消", Toast.LENGTH_SHORT);
            toast.show();
            exitTime = System.currentTimeMillis();
        } else {
            cancel();
            dismiss();
        }
    }
}
