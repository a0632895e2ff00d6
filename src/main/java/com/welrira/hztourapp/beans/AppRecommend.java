/*
 * A mutable holder of the five text fields of one recommended app. Each getter returns its field
 * exactly as it was set, and every field is null until its setter runs.
 */
package com.welrira.hztourapp.beans;

/**
 * A recommended app (recommend_app!get, list[]).
 */
public class AppRecommend {

    private String name;
    private String memo;
    private String icon;
    /**
     * The score is text, so showing it as a number or sorting by it means parsing it first, and a
     * null or non-numeric value fails that parse.
     */
    private String score;
    private String adloadPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAdloadPath() {
        return adloadPath;
    }

    public void setAdloadPath(String adloadPath) {
        this.adloadPath = adloadPath;
    }
}
