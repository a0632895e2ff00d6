/*
 * Plain data holder for one itinerary spot, filled through its setters and read back through its
 * getters with no logic in between. Every field is text except the selection flag. Being
 * Serializable, a whole Spot can travel in an Intent extra or a Bundle.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;

/**
 * A spot of an itinerary day: a picker row (hotspot!newGetHotspotsByTypeAndArea, ahotList[]) or a
 * saved day item (travel_line!viewLine1, dayMapList[].ahotspotDayDetails[]).
 */
public class Spot implements Serializable {

    /**
     * id and hotspotId are separate values: LiveFragment opens a hotel detail with id, not
     * hotspotId.
     */
    private String id;
    private String hotspotId;
    private String hotspotName;
    private String name;
    private String address;
    /**
     * Prices stay as the text that was read, so nothing here parses or checks them; LiveFragment
     * passes hotelPrice on as the detail screen's "cost".
     */
    private String price;
    private String hotelPrice;
    private String pic;
    private String thumbNailId;
    private String isPub;
    /**
     * Every new Spot starts with this false; only setSelected changes it.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHotelPrice() {
        return hotelPrice;
    }

    public void setHotelPrice(String hotelPrice) {
        this.hotelPrice = hotelPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumbNailId() {
        return thumbNailId;
    }

    public void setThumbNailId(String thumbNailId) {
        this.thumbNailId = thumbNailId;
    }

    public String getIsPub() {
        return isPub;
    }

    public void setIsPub(String isPub) {
        this.isPub = isPub;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
