/*
 * One hotel room type: its type id and area as text, plus its list of rate plans.
 */
package com.welrira.hztourapp.beans;

import java.util.List;

/**
 * A room type of a hotel (qunarHotel[].roomsMap[]).
 */
public class RoomMesg {

    private String roomTypeId;
    private String area;
    /**
     * Stored and returned as the same reference, so changes made through the getter change this
     * room's plans.
     */
    private List<RatePlansDetail> ratePlans;

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<RatePlansDetail> getRatePlans() {
        return ratePlans;
    }

    public void setRatePlans(List<RatePlansDetail> ratePlans) {
        this.ratePlans = ratePlans;
    }
}
