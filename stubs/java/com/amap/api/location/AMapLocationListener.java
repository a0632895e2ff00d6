/*
 * Stand-in for AMap's location callback (com.amap.api.location.AMapLocationListener): AMap
 * location needs a device, so AMapLocationClient here reports Android's LocationManager fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
