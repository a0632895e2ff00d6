/*
 * Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor); see
 * com.amap.api.maps.AMap. It names the app resource the map shows.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** For the stand-in map: the drawable resource shown. */
    public int getResourceId() {
        return resourceId;
    }
}
