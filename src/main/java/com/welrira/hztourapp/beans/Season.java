package com.welrira.hztourapp.beans;

/**
 * A row of a topic (topic!getOne, hotspotList[] and travelLineList[]); also the hotspot of a favourite.
 * Serializable, as PlayDetailActivity reads it from a Bundle ("Season").
 */
public class Season implements java.io.Serializable {

    private int id;
    private String hotspotName;
    private String lineName;
    private String thumbImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }
}
