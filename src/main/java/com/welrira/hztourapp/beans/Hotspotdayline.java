/*
 * Wraps one day line's id and makes it Parcelable. writeToParcel writes the id, the Parcel
 * constructor reads it back, and CREATOR lets the framework rebuild single instances and arrays
 * from a Parcel.
 */
package com.welrira.hztourapp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A day line of an itinerary (travel_line!saveOrUpdate, hotspotDaylineList[]; travel_line!viewLine1,
 * travelLine.dayMapList[]). Parcelable, as it travels to RouteEditActivity in an extra.
 */
public class Hotspotdayline implements Parcelable {

    private String id;

    public Hotspotdayline() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. A new field must be added at
     * the same position in both places, or the values will shift.
     */
    protected Hotspotdayline(Parcel in) {
        id = in.readString();
    }

    public static final Creator<Hotspotdayline> CREATOR = new Creator<Hotspotdayline>() {
        @Override
        public Hotspotdayline createFromParcel(Parcel in) {
            return new Hotspotdayline(in);
        }

        @Override
        public Hotspotdayline[] newArray(int size) {
            return new Hotspotdayline[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
