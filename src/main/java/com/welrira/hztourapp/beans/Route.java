/*
 * A mutable Serializable holder used in two ways. As an itinerary it uses title, dates, tags and
 * spotsList; as a picker choice it uses type, position and selected. Being Serializable lets it go
 * in a Bundle, which also needs Spot and the List implementations in spotsList to serialize.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An itinerary being edited (title, dates, tags and the spots of each day), or one choice of the
 * route type and transport pickers (type, position, selected).
 */
public class Route implements Serializable {

    private String type;
    private String position;
    /**
     * A Boolean object, not a primitive, so it is null until set, and unboxing it in a plain if
     * would throw.
     */
    private Boolean selected;
    private String title;
    /**
     * The start and end dates are text with no enforced format, so comparing them or counting days
     * needs a parse.
     */
    private String startDate;
    private String endDate;
    private String tags;
    /**
     * The outer list holds one inner List of Spot per entry.
     */
    private List<List<Spot>> spotsList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public List<List<Spot>> getSpotsList() {
        return spotsList;
    }

    public void setSpotsList(List<List<Spot>> spotsList) {
        this.spotsList = spotsList;
    }
}
