/*
 * Shows toasts from any thread by posting to the main looper. It reuses one shared Toast, so a new
 * message replaces the text of the previous one instead of queuing another.
 */
package com.vellavia.appbase.oplatform;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class InfoMessager {

    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first call with that caller's context and kept for all later messages.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();
    private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

    public static void showMessage(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);

    }

    public static void showMessage(Context act, int msg) {
        showMessage(act, act.getResources().getString(msg), Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        // ICE_CREAM_SANDWICH is API 14: on 14 and lower the showing toast is
                        // cancelled before reuse, while on 15 and above it is updated in place.
                        if (sysVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            toast.cancel();
                        }
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(act, msg, len);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                    }

                    toast.show();
                }
            }
        });
    }
}
