/*
 * A holder of one food row: an int id and five text fields, set and read through plain accessors
 * with no checks or derived values.
 */
package com.welrira.hztourapp.beans;

/**
 * A food row (hotspot!newGetHotspotsByTypeAndArea with type 3, ahotList[]).
 */
public class Food {

    /**
     * A primitive int, so a missing id reads as 0.
     */
    private int id;
    private String name;
    private String address;
    private String intro;
    private String pic;
    /**
     * The price is text, so it must be parsed before any arithmetic or sorting by cost. The class
     * gives no unit for it.
     */
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
