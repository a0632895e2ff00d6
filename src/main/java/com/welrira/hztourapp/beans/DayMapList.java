/*
 * Pairs one day's order number with the list of spots for that day. The list is stored and
 * returned as the same reference, so a caller that changes the returned list changes this object's
 * list too.
 */
package com.welrira.hztourapp.beans;

import java.util.List;

/**
 * One day of a travel line (travel_line!viewLine1, travelLine.dayMapList[]).
 */
public class DayMapList {

    private int dayOrder;
    private List<AhotspotDayDetails> ahotspotDayDetails;

    public int getDayOrder() {
        return dayOrder;
    }

    public void setDayOrder(int dayOrder) {
        this.dayOrder = dayOrder;
    }

    public List<AhotspotDayDetails> getAhotspotDayDetails() {
        return ahotspotDayDetails;
    }

    public void setAhotspotDayDetails(List<AhotspotDayDetails> ahotspotDayDetails) {
        this.ahotspotDayDetails = ahotspotDayDetails;
    }
}
