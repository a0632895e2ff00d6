/*
 * A Serializable holder of one rate plan: room and product names, wifi, window and bed type as
 * text, a list of nightly prices, and roomTypeID, area and statu, which are set from outside the
 * plan data. NightlyRatesDetail is Serializable too, so a whole plan, prices included, can be
 * passed in a Bundle as long as the List holding them is itself serializable.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A rate plan of a hotel room (qunarHotel[].roomsMap[].ratePlans[]). The room type id and area are
 * copied in from the room, the facility summary (statu) by the list adapter.
 */
public class RatePlansDetail implements Serializable {

    private String productRoomName;
    private String productName;
    private String wifi;
    private String window;
    private String bedType;
    /**
     * One entry per night. The class does not total them, so a stay's price must be summed by the
     * caller.
     */
    private List<NightlyRatesDetail> nightlyRates;
    /**
     * Spelled roomTypeID here but roomTypeId in RoomMesg, so copying between the two goes through
     * each class's own accessor.
     */
    private String roomTypeID;
    private String area;
    private String statu;

    public String getProductRoomName() {
        return productRoomName;
    }

    public void setProductRoomName(String productRoomName) {
        this.productRoomName = productRoomName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public List<NightlyRatesDetail> getNightlyRates() {
        return nightlyRates;
    }

    public void setNightlyRates(List<NightlyRatesDetail> nightlyRates) {
        this.nightlyRates = nightlyRates;
    }

    public String getRoomTypeID() {
        return roomTypeID;
    }

    public void setRoomTypeID(String roomTypeID) {
        this.roomTypeID = roomTypeID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }
}
