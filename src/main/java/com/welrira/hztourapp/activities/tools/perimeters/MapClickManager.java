/*
 * Registers itself as the map's click listener as soon as it is built. Each tap records the tapped
 * position and hides the info window of the marker that the shared MarkerClickManager last
 * recorded.
 */
package com.welrira.hztourapp.activities.tools.perimeters;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapClickManager implements AMap.OnMapClickListener {
    private LatLng latLng;
    private MarkerClickManager markerClickManager;

    public MapClickManager(AMap aMap, MarkerClickManager manager) {
        this.markerClickManager = manager;
        aMap.setOnMapClickListener(this);
    }


    @Override
    public void onMapClick(LatLng latLng) {
        setLatLng(latLng);
        //点击地图时隐藏最近点击的标记的信息窗口
        Marker marker = markerClickManager.getMarker();
        // No marker has been clicked yet, so there is no info window to hide.
        if (marker != null) {
            marker.hideInfoWindow();
        }

    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
