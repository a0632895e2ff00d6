/*
 * Stand-in for AMap's my-location look (com.amap.api.maps.model.MyLocationStyle); see
 * com.amap.api.maps.AMap. Only the icon of the my-location dot.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
