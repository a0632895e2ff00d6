/*
 * Stand-in for AMap's map controls settings (com.amap.api.maps.UiSettings); see AMap. The stand-in
 * map draws no controls: the settings are kept and change nothing on screen.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;

    private boolean compassEnabled;

    private boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
