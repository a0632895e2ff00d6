/*
 * Stand-in for AMap's location result (com.amap.api.location.AMapLocation): AMap location needs a
 * device, so this wraps the android.location.Location fix that AMapLocationClient reads from
 * LocationManager. Error code 0 means a fix; there is no geocoder, so the address is "".
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    /** A fix. */
    AMapLocation(Location fix) {
        super(fix);
        this.errorCode = 0;
    }

    /** No fix: a non-zero error code, no coordinates. */
    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return "";
    }
}
