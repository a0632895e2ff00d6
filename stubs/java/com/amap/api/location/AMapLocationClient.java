/*
 * Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): AMap location
 * needs a device. startLocation reports, on the main looper, the last known fix of Android's
 * LocationManager (GPS provider, then network provider; Robolectric's ShadowLocationManager sets
 * it). With no fix it reports an AMapLocation with a non-zero error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code of a report without a fix (any non-zero value: callers test against 0). */
    private static final int ERROR_NO_FIX = 1;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    private AMapLocation readFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (fix != null) {
                    return new AMapLocation(fix);
                }
            } catch (SecurityException e) {
                // no location permission: reported as no fix
            }
        }
        return new AMapLocation("none", ERROR_NO_FIX);
    }
}
