/*
 * A hotel record: name, address, phone, star rate, coordinates and descriptive text as Strings,
 * plus a list of image references and a list of room types. Nightly prices are reached through
 * roomsMap, then each RoomMesg's ratePlans, then each plan's nightlyRates. hotelPrice is a
 * separate text value kept on the hotel itself. Both lists are stored and returned by reference
 * and stay null until they are set.
 */
package com.welrira.hztourapp.beans;

import java.util.List;

/**
 * A hotel (qunar_hotel!queryHotelDetail, qunarHotel[]).
 */
public class Hotspot {

    private String name;
    private String address;
    private String phone;
    private String starRate;
    /**
     * baiduLat and baiduLon are kept as two separate text fields, and both must be parsed to
     * numbers before they can place the hotel on a map.
     */
    private String baiduLat;
    private String baiduLon;
    private String introEditor;
    private String facilities;
    private String description;
    private String hotelPrice;
    private List<String> hotelImage;
    /**
     * This is a List, not a Map, whatever its name says; each element is one room type with its
     * own rate plans.
     */
    private List<RoomMesg> roomsMap;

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

    public String getStarRate() {
        return starRate;
    }

    public void setStarRate(String starRate) {
        this.starRate = starRate;
    }

    public String getBaiduLat() {
        return baiduLat;
    }

    public void setBaiduLat(String baiduLat) {
        this.baiduLat = baiduLat;
    }

    public String getBaiduLon() {
        return baiduLon;
    }

    public void setBaiduLon(String baiduLon) {
        this.baiduLon = baiduLon;
    }

    public String getIntroEditor() {
        return introEditor;
    }

    public void setIntroEditor(String introEditor) {
        this.introEditor = introEditor;
    }

    public String getFacilities() {
        return facilities;
    }

    public void setFacilities(String facilities) {
        this.facilities = facilities;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHotelPrice() {
        return hotelPrice;
    }

    public void setHotelPrice(String hotelPrice) {
        this.hotelPrice = hotelPrice;
    }

    public List<String> getHotelImage() {
        return hotelImage;
    }

    public void setHotelImage(List<String> hotelImage) {
        this.hotelImage = hotelImage;
    }

    public List<RoomMesg> getRoomsMap() {
        return roomsMap;
    }

    public void setRoomsMap(List<RoomMesg> roomsMap) {
        this.roomsMap = roomsMap;
    }
}
