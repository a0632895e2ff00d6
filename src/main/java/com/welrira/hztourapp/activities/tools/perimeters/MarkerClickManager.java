/*
 * Registers itself as the map's marker-click listener and remembers the most recently clicked
 * marker, which MapClickManager reads to close that marker's info window.
 */
package com.welrira.hztourapp.activities.tools.perimeters;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class MarkerClickManager implements AMap.OnMarkerClickListener {
    private Marker marker;

    public MarkerClickManager(AMap aMap) {
        aMap.setOnMarkerClickListener(this);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        setMarker(marker);
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs after the marker is recorded.
        return false;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}
