/*
 * Stand-in for AMap's camera change (com.amap.api.maps.CameraUpdate); see AMap. A new target, a new
 * zoom, or both (null: unchanged).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;

    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
