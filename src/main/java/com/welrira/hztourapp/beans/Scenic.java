/*
 * A Serializable holder of one channel's id, name and icon reference, able to travel in a Bundle.
 */
package com.welrira.hztourapp.beans;

import java.io.Serializable;

/**
 * A channel of the scenic list (channel!childChannel, channelList[]).
 */
public class Scenic implements Serializable {

    /**
     * A boxed Integer, so it is null until set, and unboxing it to an int before then throws a
     * NullPointerException.
     */
    private Integer id;
    private String channelName;
    private String clientIcon;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getClientIcon() {
        return clientIcon;
    }

    public void setClientIcon(String clientIcon) {
        this.clientIcon = clientIcon;
    }
}
