/*
 * Plain data holder for a three-day forecast. Each quantity comes as three fields suffixed _1, _2
 * and _3, one for each day in order, and the accessors mirror those names one for one, underscores
 * included. All values are kept as text, so nothing here parses or checks them.
 */
package com.welrira.hztourapp.beans;

/**
 * The weather of three days (weather!getSWAWeather, data).
 */
public class Weather {

    /**
     * One icon text for each day.
     */
    private String icon_day_1;
    private String icon_day_2;
    private String icon_day_3;
    /**
     * One info text for each day.
     */
    private String info_day_1;
    private String info_day_2;
    private String info_day_3;
    /**
     * One wp text for each day.
     */
    private String wp_day_1;
    private String wp_day_2;
    private String wp_day_3;
    /**
     * Day temperatures for the three days, as text.
     */
    private String temp_day_1;
    private String temp_day_2;
    private String temp_day_3;
    /**
     * Night temperatures are separate fields, so a day's high and low need temp_day_n and
     * temp_night_n read together.
     */
    private String temp_night_1;
    private String temp_night_2;
    private String temp_night_3;
    /**
     * ssdzs is the only field without a day suffix: it holds one value for the whole record.
     */
    private String ssdzs;

    /**
     * Getter and setter names copy the field names exactly, so renaming a field means renaming
     * both of its accessors in step.
     */
    public String getIcon_day_1() {
        return icon_day_1;
    }

    public void setIcon_day_1(String icon_day_1) {
        this.icon_day_1 = icon_day_1;
    }

    public String getIcon_day_2() {
        return icon_day_2;
    }

    public void setIcon_day_2(String icon_day_2) {
        this.icon_day_2 = icon_day_2;
    }

    public String getIcon_day_3() {
        return icon_day_3;
    }

    public void setIcon_day_3(String icon_day_3) {
        this.icon_day_3 = icon_day_3;
    }

    public String getInfo_day_1() {
        return info_day_1;
    }

    public void setInfo_day_1(String info_day_1) {
        this.info_day_1 = info_day_1;
    }

    public String getInfo_day_2() {
        return info_day_2;
    }

    public void setInfo_day_2(String info_day_2) {
        this.info_day_2 = info_day_2;
    }

    public String getInfo_day_3() {
        return info_day_3;
    }

    public void setInfo_day_3(String info_day_3) {
        this.info_day_3 = info_day_3;
    }

    public String getWp_day_1() {
        return wp_day_1;
    }

    public void setWp_day_1(String wp_day_1) {
        this.wp_day_1 = wp_day_1;
    }

    public String getWp_day_2() {
        return wp_day_2;
    }

    public void setWp_day_2(String wp_day_2) {
        this.wp_day_2 = wp_day_2;
    }

    public String getWp_day_3() {
        return wp_day_3;
    }

    public void setWp_day_3(String wp_day_3) {
        this.wp_day_3 = wp_day_3;
    }

    public String getTemp_day_1() {
        return temp_day_1;
    }

    public void setTemp_day_1(String temp_day_1) {
        this.temp_day_1 = temp_day_1;
    }

    public String getTemp_day_2() {
        return temp_day_2;
    }

    public void setTemp_day_2(String temp_day_2) {
        this.temp_day_2 = temp_day_2;
    }

    public String getTemp_day_3() {
        return temp_day_3;
    }

    public void setTemp_day_3(String temp_day_3) {
        this.temp_day_3 = temp_day_3;
    }

    public String getTemp_night_1() {
        return temp_night_1;
    }

    public void setTemp_night_1(String temp_night_1) {
        this.temp_night_1 = temp_night_1;
    }

    public String getTemp_night_2() {
        return temp_night_2;
    }

    public void setTemp_night_2(String temp_night_2) {
        this.temp_night_2 = temp_night_2;
    }

    public String getTemp_night_3() {
        return temp_night_3;
    }

    public void setTemp_night_3(String temp_night_3) {
        this.temp_night_3 = temp_night_3;
    }

    public String getSsdzs() {
        return ssdzs;
    }

    public void setSsdzs(String ssdzs) {
        this.ssdzs = ssdzs;
    }
}
