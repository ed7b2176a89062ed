/*
 * A Parcelable pair so categories can travel in Intents and Bundles; the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.renrefen.megatron.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music category tab: the server id used to page its songs, and its display name.
 */
public class MusicCategory implements Parcelable {
    private String id;
    private String name;

    public MusicCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id and then name, mirroring writeToParcel; swapping either side would swap the two
     * values after a round trip.
     */
    protected MusicCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<MusicCategory> CREATOR = new Creator<MusicCategory>() {
        @Override
        public MusicCategory createFromParcel(Parcel in) {
            return new MusicCategory(in);
        }

        @Override
        public MusicCategory[] newArray(int size) {
            // Only allocates; the elements start as null.
            return new MusicCategory[size];
        }
    };

    public String getId() { return id; }
    public String getName() { return name; }
}
