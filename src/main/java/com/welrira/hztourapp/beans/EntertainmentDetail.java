package com.welrira.hztourapp.beans;

import java.util.List;

/**
 * The data of a hotspot or gallery answer (hotspot!view, img!queryImgList): its images.
 */
public class EntertainmentDetail {

    private List<OneString> imgList;

    public List<OneString> getImgList() {
        return imgList;
    }

    public void setImgList(List<OneString> imgList) {
        this.imgList = imgList;
    }
}
