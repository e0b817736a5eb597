/*
 * Models a group record that Gson reads from JSON and that passes between components as a
 * Parcelable. Each of the nine string fields is mapped to a JSON key through SerializedName.
 * writeToParcel and the Parcel constructor move the same nine strings in the same order, and
 * CREATOR calls that constructor. No equals or hashCode is defined, so two instances compare by
 * identity.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Groups implements Parcelable {

    /**
     * The keys spell out the JSON names, so renaming a Java field does not change which JSON key
     * fills it.
     */
    @SerializedName("GroupID")
    private String GroupID;
    @SerializedName("GroupName")
    private String GroupName;
    @SerializedName("ShareCalls")
    private String ShareCalls;
    @SerializedName("ManagerID")
    private String ManagerID;
    @SerializedName("DeletedFlag")
    private String DeletedFlag;
    @SerializedName("CreatedBy")
    private String CreatedBy;
    @SerializedName("CreatedDate")
    private String CreatedDate;
    @SerializedName("ModifiedBy")
    private String ModifiedBy;
    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    /**
     * Gson uses a no-argument constructor when one exists; fields absent from the JSON stay null.
     */
    public Groups() {

    }


    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getShareCalls() {
        return ShareCalls;
    }

    public void setShareCalls(String shareCalls) {
        ShareCalls = shareCalls;
    }

    public String getManagerID() {
        return ManagerID;
    }

    public void setManagerID(String managerID) {
        ManagerID = managerID;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        DeletedFlag = deletedFlag;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    /**
     * Exposes the same static CREATOR that the framework looks up by name.
     */
    public static Creator<Groups> getCreator() {
        return CREATOR;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order defines the parcel layout. The Parcel constructor must read the same
        // nine strings in this sequence, for example GroupName second and DeletedFlag fifth.
        parcel.writeString(getGroupID());
        parcel.writeString(getGroupName());
        parcel.writeString(getShareCalls());
        parcel.writeString(getManagerID());
        parcel.writeString(getDeletedFlag());
        parcel.writeString(getCreatedBy());
        parcel.writeString(getCreatedDate());
        parcel.writeString(getModifiedBy());
        parcel.writeString(getModifiedDate());
    }

    /**
     * Mirrors writeToParcel position by position; reading one string too many or too few shifts
     * every following field.
     */
    public Groups(Parcel parcel) {

        setGroupID(parcel.readString());
        setGroupName(parcel.readString());
        setShareCalls(parcel.readString());
        setManagerID(parcel.readString());
        setDeletedFlag(parcel.readString());
        setCreatedBy(parcel.readString());
        setCreatedDate(parcel.readString());
        setModifiedBy(parcel.readString());
        setModifiedDate(parcel.readString());
    }

    /**
     * The framework looks this up by name; createFromParcel hands the parcel to the constructor
     * above.
     */
    public static final Creator<Groups> CREATOR = new Creator<Groups>() {


        @Override
        public Groups createFromParcel(Parcel parcel) {
            return new Groups(parcel);
        }

        @Override
        public Groups[] newArray(int i) {
            return new Groups[i];
        }
    };
}
