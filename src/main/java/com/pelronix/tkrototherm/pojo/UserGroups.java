/*
 * Represents one user-to-group link that Gson reads from JSON and that is passed between Android
 * components as a Parcelable. Each @SerializedName key matches its field name exactly.
 * writeToParcel writes the eight String fields as ID, UserID, GroupID, DeletedFlag, then the
 * created and modified pairs, and the Parcel constructor reads them back in that same order. That
 * order differs from the declaration order, which is harmless while both methods agree.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserGroups implements Parcelable {


    // Fields
    @SerializedName("GroupID")
    private String GroupID;

    @SerializedName("UserID")
    private String UserID;

    @SerializedName("ID")
    private String ID;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    /**
     * DeletedFlag is kept as raw text; nothing here turns it into a boolean, so callers compare
     * the string itself.
     */
    @SerializedName("DeletedFlag")
    private String DeletedFlag;

    // Default constructor

    public UserGroups() {

    }

    //ID
    public String getID() {
        return this.ID;
    }
    public void setID(String value) {
        this.ID = value;
    }

    //UserID
    public String getUserID() {
        return this.UserID;
    }
    public void setUserID(String value) {
        this.UserID = value;
    }

    //GroupID
    public String getGroupID() {
        return this.GroupID;
    }
    public void setGroupID(String value) {
        this.GroupID = value;
    }

    //DeletedFlag
    public String getDeletedFlag() {
        return this.DeletedFlag;
    }
    public void setDeletedFlag(String value) {
        this.DeletedFlag = value;
    }

    //CreatedBy
    public String getCreatedBy() {
        return this.CreatedBy;
    }
    public void setCreatedBy(String value){
        this.CreatedBy = value ;
    }

    //CreatedDate
    public String getCreatedDate() {
        return this.CreatedDate;
    }
    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    //ModifiedBy
    public String getModifiedBy() {
        return this.ModifiedBy;
    }
    public void setModifiedBy(String value){
        this.ModifiedBy = value ;
    }

    //ModifiedDate
    public String getModifiedDate() {
        return this.ModifiedDate;
    }
    public void setModifiedDate(String value){
        this.ModifiedDate = value ;
    }



    /**
     * Returns 0 because only Strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling a UserGroups, and
     * newArray gives an array of null slots of the requested size.
     */
    public static final Parcelable.Creator<UserGroups> CREATOR = new Parcelable.Creator<UserGroups>() {
        public UserGroups createFromParcel(Parcel in) {
            return new UserGroups(in);
        }

        public UserGroups[] newArray(int size) {
            return new UserGroups[size];
        }
    };


    /**
     * @return The Creator
     */
    public static Parcelable.Creator<UserGroups> getCreator() {
        return CREATOR;
    }

    /**
     * flags isn't used. Null fields are written as null and come back as null, so an instance with
     * only GroupID set writes null, null, the GroupID, then five nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getID());
        dest.writeString(getUserID());
        dest.writeString(getGroupID());
        dest.writeString(getDeletedFlag());
        dest.writeString(getCreatedBy());
        dest.writeString(getCreatedDate());
        dest.writeString(getModifiedBy());
        dest.writeString(getModifiedDate());
    }

    /**
     * Reads in the same order writeToParcel writes; putting one read out of line would move each
     * later value into the wrong field.
     */
    public UserGroups(Parcel in) {
        setID(in.readString());
        setUserID(in.readString());
        setGroupID(in.readString());
        setDeletedFlag(in.readString());
        setCreatedBy(in.readString());
        setCreatedDate(in.readString());
        setModifiedBy(in.readString());
        setModifiedDate(in.readString());
    }

}
