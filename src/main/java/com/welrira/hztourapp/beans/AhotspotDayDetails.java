/*
 * A plain holder of five text fields for one spot in an itinerary day. Values go in through the
 * setters and come out through the getters unchanged, with no checks or derived values, and each
 * field stays null until it is set.
 */
package com.welrira.hztourapp.beans;

/**
 * One spot of an itinerary day (travel_line!viewLine1, dayMapList[].ahotspotDayDetails[]).
 */
public class AhotspotDayDetails {

    private String hotspotId;
    private String hotspotName;
    private String hotspotIntro;
    private String hotspotThumbImg;
    /**
     * Held as a String, while DayMapList keeps its day order as an int, so matching a spot to its
     * day needs a parse on one side or a conversion to text on the other.
     */
    private String dayOrder;

    public String getHotspotId() {
        return hotspotId;
    }

    public void setHotspotId(String hotspotId) {
        this.hotspotId = hotspotId;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getHotspotIntro() {
        return hotspotIntro;
    }

    public void setHotspotIntro(String hotspotIntro) {
        this.hotspotIntro = hotspotIntro;
    }

    public String getHotspotThumbImg() {
        return hotspotThumbImg;
    }

    public void setHotspotThumbImg(String hotspotThumbImg) {
        this.hotspotThumbImg = hotspotThumbImg;
    }

    public String getDayOrder() {
        return dayOrder;
    }

    public void setDayOrder(String dayOrder) {
        this.dayOrder = dayOrder;
    }
}
