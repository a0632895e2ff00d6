/*
 * A holder of one order's fields as plain Strings, with no checks or derived values. Nothing in
 * the class ties status to orderStatus, price to totalCost, or num to numberOfRooms. Each of these
 * is set and read on its own, so a reader has to test whichever one it uses for null before
 * showing or parsing it.
 */
package com.welrira.hztourapp.beans;

/**
 * An order of the member (fruits-service queryOrder, data[]).
 */
public class OrderMesg {

    private String orderID;
    private String status;
    private String productName;
    /**
     * A count kept as text, so any arithmetic on it needs a parse, and a null or non-numeric value
     * fails that parse.
     */
    private String num;
    /**
     * The creation time is stored exactly as received, with no parsing here, so its format is
     * whatever the source sends.
     */
    private String creatTime;
    /**
     * A text amount, so it must be parsed before totals or comparisons. The class gives no unit
     * for it.
     */
    private String price;
    private String playTime;
    private String affiliateConfirmationId;
    private String orderStatus;
    private String numberOfRooms;
    /**
     * The arrival date is text with no enforced format, so comparing or counting nights means
     * parsing it first.
     */
    private String arrivalDate;
    /**
     * Also text and kept apart from price, so neither one is derived from the other in this class.
     */
    private String totalCost;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getAffiliateConfirmationId() {
        return affiliateConfirmationId;
    }

    public void setAffiliateConfirmationId(String affiliateConfirmationId) {
        this.affiliateConfirmationId = affiliateConfirmationId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
