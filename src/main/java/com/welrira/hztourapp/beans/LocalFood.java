/*
 * Holds a favourite's own id, the targetId text and a nested Season kept under the name hotspot.
 * All three stay null until they are set.
 */
package com.welrira.hztourapp.beans;

/**
 * A favourite of the member (member!newFav, favList[]).
 */
public class LocalFood {

    private String id;
    private String targetId;
    private Season hotspot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Season getHotspot() {
        return hotspot;
    }

    public void setHotspot(Season hotspot) {
        this.hotspot = hotspot;
    }
}
