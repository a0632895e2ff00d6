package com.welrira.hztourapp.beans;

import java.io.Serializable;

/**
 * The price of one night of a rate plan (qunarHotel[].roomsMap[].ratePlans[].nightlyRates[]).
 */
public class NightlyRatesDetail implements Serializable {

    private String cost;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
