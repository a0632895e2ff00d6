package com.welrira.hztourapp.beans;

/**
 * An image with its name (imgList[] of hotspot!view and img!queryImgList).
 */
public class OneString {

    private String bigImg;
    private String name;

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
