/*
 * A holder of six text fields describing one tour package, set and read only through its
 * accessors, with no validation or derived values.
 */
package com.welrira.hztourapp.beans;

/**
 * A tour package (travel_around!aroundList, travelAroundList[]).
 */
public class Channel {

    private String id;
    private String aroundName;
    private String middleIcon;
    /**
     * The price is a String, so callers must parse it before any arithmetic or sorting, and a null
     * or non-numeric value will not parse.
     */
    private String price;
    private String intro;
    /**
     * A second free-text field beside intro; the class itself does not relate the two.
     */
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAroundName() {
        return aroundName;
    }

    public void setAroundName(String aroundName) {
        this.aroundName = aroundName;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
