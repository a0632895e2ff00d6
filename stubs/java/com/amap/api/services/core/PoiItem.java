/*
 * Replacement for AMap search's point of interest (com.amap.api.services.core.PoiItem), part of
 * the POI search replacement that asks the local stub server, since AMap's server can't be had.
 * Title = the POI's name, snippet = its address.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final String title;

    private final String snippet;

    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
