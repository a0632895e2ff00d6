/*
 * Stand-in for AMap's marker images (com.amap.api.maps.model.BitmapDescriptorFactory); see
 * com.amap.api.maps.AMap.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
