/*
 * A holder of four text fields for one entertainment row: id, name, address and thumbnail picture
 * reference. Each one is null until it is set.
 */
package com.welrira.hztourapp.beans;

/**
 * An entertainment list row (hotspot!newGetHotspotsByTypeAndArea, ahotList[]).
 */
public class Entertainment {

    /**
     * The id is text here, unlike the int ids of Food and EntertainmentArea.
     */
    private String id;
    private String name;
    private String address;
    private String thumbPic;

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

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }
}
