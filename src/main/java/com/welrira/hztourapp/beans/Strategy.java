/*
 * Plain data holder for a travel line, a strategy row or a strategy photo, set and read through
 * bean accessors with no logic of its own. Unlike Spot, its id is an int, so an id that is never
 * set reads 0 rather than null, and the class is not Serializable.
 */
package com.welrira.hztourapp.beans;

/**
 * A travel line or strategy row (travel_line!lineList, travelLineList[]; travel_line!queryMyStrage, strageList[]), or an uploaded strategy photo (imgList[].midImg).
 */
public class Strategy {

    private int id;
    private String lineName;
    private String pic;
    /**
     * thumbImg and midImg are separate image texts; a photo row from imgList uses midImg.
     */
    private String thumbImg;
    private String midImg;
    /**
     * The type stays as text, such as the "1".."5" values the strategy-type menu names.
     */
    private String strageType;
    /**
     * Both dates stay strings, so any day count or formatting, such as CommonUtils.calTotalDay,
     * works on the text.
     */
    private String createDate;
    private String endDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getMidImg() {
        return midImg;
    }

    public void setMidImg(String midImg) {
        this.midImg = midImg;
    }

    public String getStrageType() {
        return strageType;
    }

    public void setStrageType(String strageType) {
        this.strageType = strageType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
