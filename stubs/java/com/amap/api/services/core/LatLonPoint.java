/*
 * Replacement for AMap search's coordinate (com.amap.api.services.core.LatLonPoint), part of the
 * POI search replacement that asks the local stub server, since AMap's server can't be had.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;

    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
