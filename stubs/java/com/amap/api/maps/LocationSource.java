/*
 * Stand-in for AMap's location source (com.amap.api.maps.LocationSource); see AMap. The map
 * activates the source while its location layer is live and hands it the listener for the fixes.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
