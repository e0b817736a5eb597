/*
 * Represents a user offered for invitation, with a selection flag kept alongside the user's ID,
 * name, profile URL and member type. The four strings and the flag travel through a parcel in a
 * fixed order that writeToParcel and the Parcel constructor must share, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemInviteMember implements Parcelable {

    private String UserID;
    private String UserName;
    private String ProfileURL;
    private String TypeofMember;
    /**
     * Selection state kept with the user; it is parcelled as one byte, not as a string.
     */
    private boolean IsSelected;


    public ItemInviteMember() {

    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    public String getTypeofMember() {
        return TypeofMember;
    }

    public void setTypeofMember(String typeofMember) {
        TypeofMember = typeofMember;
    }

    public String getProfileURL() {
        return ProfileURL;
    }

    public void setProfileURL(String profileURL) {
        ProfileURL = profileURL;
    }

    public static Creator<ItemInviteMember> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // TypeofMember is written before ProfileURL, the reverse of the field declarations. The
        // reading constructor follows this order, so the two must be changed together.
        parcel.writeString(getUserID());
        parcel.writeString(getUserName());
        parcel.writeString(getTypeofMember());
        parcel.writeString(getProfileURL());
        // Encodes true as 1 and false as 0.
        parcel.writeByte((byte) (IsSelected ? 1 : 0));
    }

    public ItemInviteMember(Parcel parcel) {
        setUserID(parcel.readString());
        setUserName(parcel.readString());
        setTypeofMember(parcel.readString());
        setProfileURL(parcel.readString());
        // Any non-zero byte reads back as true, so the 1 or 0 written by writeToParcel round-trips
        // exactly.
        IsSelected = parcel.readByte() != 0;
    }

    public static final Creator<ItemInviteMember> CREATOR = new Creator<ItemInviteMember>() {


        @Override
        public ItemInviteMember createFromParcel(Parcel parcel) {
            return new ItemInviteMember(parcel);
        }

        @Override
        public ItemInviteMember[] newArray(int i) {
            return new ItemInviteMember[i];
        }
    };
}
