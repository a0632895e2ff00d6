/*
 * A holder of one consulting point's name, address, phone and two offset coordinates, all kept as
 * text and none checked.
 */
package com.welrira.hztourapp.beans;

/**
 * A tourist consulting point (consult_point!get, consultPointList[]).
 */
public class ConsultCenter {

    private String name;
    private String address;
    /**
     * The phone number is plain text and is not validated here.
     */
    private String phone;
    /**
     * lonOff and latOff are Strings, so placing the point on a map means parsing both first.
     */
    private String lonOff;
    private String latOff;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLonOff() {
        return lonOff;
    }

    public void setLonOff(String lonOff) {
        this.lonOff = lonOff;
    }

    public String getLatOff() {
        return latOff;
    }

    public void setLatOff(String latOff) {
        this.latOff = latOff;
    }
}
