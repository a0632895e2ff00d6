/*
 * Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): AMap
 * location needs a device. The options the app sets are accepted; the stand-in client reports
 * one fix whatever they are.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
