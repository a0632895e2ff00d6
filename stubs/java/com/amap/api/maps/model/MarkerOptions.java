/*
 * Stand-in for AMap's marker description (com.amap.api.maps.model.MarkerOptions); see
 * com.amap.api.maps.AMap. A marker added from it keeps the values it had then.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    private String title;

    private LatLng position;

    private BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
