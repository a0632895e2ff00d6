/*
 * A holder of one map point's id, name, address, type, the lag and lng values and a distance, all
 * kept as Strings and set one by one through the setters. Nothing here checks or converts them, so
 * any use as numbers needs a parse, which fails on a null or malformed value.
 */
package com.welrira.hztourapp.beans;

/**
 * A point on the perimeter map (hotspot!newGetHotspotsByTypeAndArea, ahotList[]).
 */
public class Around {

    private String id;
    private String name;
    private String address;
    /**
     * The type is text, so a match against a numeric type code must be made as a string or after
     * parsing.
     */
    private String type;
    private String lag;
    private String lng;
    private String distance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLag() {
        return lag;
    }

    public void setLag(String lag) {
        this.lag = lag;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
