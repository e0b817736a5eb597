/*
 * Holds one value entry for a checklist task core as eight strings, a value with its description
 * plus audit and state flags, and moves it between Android components through a Parcel. The Parcel
 * constructor reads back exactly what writeToParcel writes, in the same order, and CREATOR
 * connects the two for the framework. Identity, for both equals and hashCode, is
 * CheckListTaskCoreMultipleID alone.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckListTaskCoreMultiple implements Parcelable {

    //region Declaration
    private String CheckListTaskCoreMultipleID;
    private String CheckListTaskCoreID;
    private String CoreValue;
    private String CoreValueDescription;
    private String CreatedBy;
    private String CreatedOn;
    private String IsDeleted;
    private String IsUpdated;
    //endregion

    //region Constructor
    public CheckListTaskCoreMultiple() {
    }

    /**
     * Reads eight strings in write order: own ID, parent CheckListTaskCoreID, CoreValue,
     * CoreValueDescription, CreatedBy, CreatedOn, IsDeleted, IsUpdated. Because IsUpdated comes
     * last, a new field must be appended after it on both sides, or every later value shifts into
     * the wrong field.
     */
    public CheckListTaskCoreMultiple(Parcel source) {
        setCheckListTaskCoreMultipleID(source.readString());
        setCheckListTaskCoreID(source.readString());
        setCoreValue(source.readString());
        setCoreValueDescription(source.readString());
        setCreatedBy(source.readString());
        setCreatedOn(source.readString());
        setIsDeleted(source.readString());
        setIsUpdated(source.readString());
    }
    //endregion Constructor

    //region Getter Setter
    public String getCheckListTaskCoreID() {
        return CheckListTaskCoreID;
    }

    public void setCheckListTaskCoreID(String checkListTaskCoreID) {
        CheckListTaskCoreID = checkListTaskCoreID;
    }

    public String getCheckListTaskCoreMultipleID() {
        return CheckListTaskCoreMultipleID;
    }

    public void setCheckListTaskCoreMultipleID(String checkListTaskCoreMultipleID) {
        CheckListTaskCoreMultipleID = checkListTaskCoreMultipleID;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }

    public String getCoreValue() {
        return CoreValue;
    }

    public void setCoreValue(String coreValue) {
        CoreValue = coreValue;
    }

    public String getCoreValueDescription() {
        return CoreValueDescription;
    }

    public void setCoreValueDescription(String coreValueDescription) {
        CoreValueDescription = coreValueDescription;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    //endregion

    //region Parcelable
    public static final Parcelable.Creator<CheckListTaskCoreMultiple> CREATOR =
            new Parcelable.Creator<CheckListTaskCoreMultiple>() {

                // Android calls this when unparceling and gets back an entry built by the Parcel
                // constructor.
                public CheckListTaskCoreMultiple createFromParcel(Parcel in) {
                    return new CheckListTaskCoreMultiple(in);
                }

                // Allocates an array of nulls of the given size for a Parcel that holds several
                // entries.
                public CheckListTaskCoreMultiple[] newArray(int size) {
                    return new CheckListTaskCoreMultiple[size];
                }
            };

    public static Parcelable.Creator<CheckListTaskCoreMultiple> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because the entry holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flag argument is ignored. Null strings are written as null and come back as null, so
     * unset fields survive the round trip unchanged.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(getCheckListTaskCoreMultipleID());
        out.writeString(getCheckListTaskCoreID());
        out.writeString(getCoreValue());
        out.writeString(getCoreValueDescription());
        out.writeString(getCreatedBy());
        out.writeString(getCreatedOn());
        out.writeString(getIsDeleted());
        out.writeString(getIsUpdated());
    }

    /**
     * Entries are equal when their CheckListTaskCoreMultipleID strings match, even if CoreValue or
     * the flags differ. The ID on this object must be non-null, since equals is called on it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CheckListTaskCoreMultiple &&
                getCheckListTaskCoreMultipleID().equals(((CheckListTaskCoreMultiple) o).getCheckListTaskCoreMultipleID());
    }

    /**
     * Hashes only the ID so that it stays consistent with equals. Set the ID before storing an
     * entry in a hash-based collection and do not change it while the entry is stored there.
     */
    @Override
    public int hashCode() {
        return getCheckListTaskCoreMultipleID().hashCode();
    }
    //endregion Parcelable
}
