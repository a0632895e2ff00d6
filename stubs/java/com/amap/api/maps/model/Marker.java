/*
 * Stand-in for AMap's marker (com.amap.api.maps.model.Marker); see com.amap.api.maps.AMap. Made by
 * AMap.addMarker from the options as they are then; the map hands it the way to close its info
 * window.
 */
package com.amap.api.maps.model;

public class Marker {

    private final String title;

    private final LatLng position;

    private final Runnable infoWindowHider;

    private Object object;

    public Marker(MarkerOptions options, Runnable infoWindowHider) {
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.infoWindowHider = infoWindowHider;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void hideInfoWindow() {
        infoWindowHider.run();
    }
}
