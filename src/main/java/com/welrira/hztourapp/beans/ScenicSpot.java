/*
 * A holder of one scenery row: an int id, name, address, image reference and a boxed price.
 */
package com.welrira.hztourapp.beans;

/**
 * A scenery of the ticket list (distribute!ykApiJson typeoperation 1, vacationList[]). The price is in fen.
 */
public class ScenicSpot {

    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int sceneryID;
    private String name;
    private String address;
    private String image;
    /**
     * A Double in fen, so showing it in yuan divides by 100, which turns 12800.0 into 128.0.
     * Because it is boxed it can be null, and unboxing a null price throws.
     */
    private Double price;

    public int getSceneryID() {
        return sceneryID;
    }

    public void setSceneryID(int sceneryID) {
        this.sceneryID = sceneryID;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
