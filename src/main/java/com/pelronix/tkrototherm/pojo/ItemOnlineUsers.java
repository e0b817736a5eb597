/*
 * Pairs a user ID with an online flag and lets that pair cross a parcel as one string followed by
 * one byte; CREATOR rebuilds it through the Parcel constructor.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemOnlineUsers implements Parcelable {

    private String UserID;
    /**
     * Defaults to offline for instances built with the no-argument constructor.
     */
    private boolean IsOnline = false;

    public ItemOnlineUsers() {

    }

    public ItemOnlineUsers(Parcel parcel) {
        setUserID(parcel.readString());
        // Reads the byte written by writeToParcel, where non-zero means online.
        IsOnline = parcel.readByte() != 0;
    }

    /**
     * Builds a complete pair in one call, for example new ItemOnlineUsers(id, true) for a user who
     * is now online.
     */
    public ItemOnlineUsers(String userId, boolean isOnline) {
        this.UserID = userId;
        this.IsOnline = isOnline;
    }


    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public boolean isOnline() {
        return IsOnline;
    }

    public void setOnline(boolean online) {
        IsOnline = online;
    }


    public static Creator<ItemOnlineUsers> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getUserID());
        // Must stay after the UserID string, because the Parcel constructor reads the string first
        // and the byte second.
        parcel.writeByte((byte) (IsOnline ? 1 : 0));
    }

    public static final Parcelable.Creator<ItemOnlineUsers> CREATOR = new Parcelable.Creator<ItemOnlineUsers>() {
        @Override
        public ItemOnlineUsers createFromParcel(Parcel parcel) {
            return new ItemOnlineUsers(parcel);
        }

        @Override
        public ItemOnlineUsers[] newArray(int i) {
            return new ItemOnlineUsers[i];
        }
    };


}
