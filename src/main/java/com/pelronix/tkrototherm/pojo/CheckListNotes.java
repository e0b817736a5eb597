/*
 * Carries one note attached to a checklist as nine strings and lets Android pass it between
 * components through a Parcel. A Parcel holds values by position, not by name, so the Parcel
 * constructor must read the fields in the same order writeToParcel writes them. CREATOR calls that
 * constructor to rebuild a note. Equality and hashing look only at CheckListNotesID.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckListNotes implements Parcelable {

    //region Declaration
    private String CheckListNotesID;
    private String CheckListID;
    private String Notes;
    private String IsDeleted;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String UserName;
    //endregion

    //region Constructor
    public CheckListNotes() {
    }

    /**
     * Reads nine strings in write order: ID, CheckListID, Notes, IsDeleted, CreatedBy, CreatedOn,
     * ModifiedBy, ModifiedOn, UserName. Inserting or moving a single read shifts every later value
     * into the wrong field.
     */
    public CheckListNotes(Parcel source) {
        setCheckListNotesID(source.readString());
        setCheckListID(source.readString());
        setNotes(source.readString());
        setIsDeleted(source.readString());
        setCreatedBy(source.readString());
        setCreatedOn(source.readString());
        setModifiedBy(source.readString());
        setModifiedOn(source.readString());
        setUserName(source.readString());
    }
    //endregion Constructor

    //region Getter Setter
    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getCheckListNotesID() {
        return CheckListNotesID;
    }

    public void setCheckListNotesID(String checkListNotesID) {
        CheckListNotesID = checkListNotesID;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        CheckListID = checkListID;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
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

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
    //endregion

    //region Parcelable
    public static final Parcelable.Creator<CheckListNotes> CREATOR =
            new Parcelable.Creator<CheckListNotes>() {

                // Android calls this to rebuild a note from a Parcel; it hands the Parcel to the
                // Parcel constructor.
                public CheckListNotes createFromParcel(Parcel in) {
                    return new CheckListNotes(in);
                }

                // Returns a typed array of the requested size, filled with nulls, for a Parcel
                // that holds an array of notes.
                public CheckListNotes[] newArray(int size) {
                    return new CheckListNotes[size];
                }
            };

    public static Parcelable.Creator<CheckListNotes> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag this method can
     * report.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flag argument is not used. A null string is written as null, and readString gives null
     * back for it.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(getCheckListNotesID());
        out.writeString(getCheckListID());
        out.writeString(getNotes());
        out.writeString(getIsDeleted());
        out.writeString(getCreatedBy());
        out.writeString(getCreatedOn());
        out.writeString(getModifiedBy());
        out.writeString(getModifiedOn());
        out.writeString(getUserName());
    }

    /**
     * Two notes are equal when their CheckListNotesID strings match, whatever their other fields
     * hold. This object's ID must be non-null because equals is called on it; a null ID on the
     * other object just yields false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CheckListNotes &&
                getCheckListNotesID().equals(((CheckListNotes) o).getCheckListNotesID());
    }

    /**
     * The hash comes from the ID alone so that it agrees with equals. The ID must be set before a
     * note is used as a HashSet element or HashMap key, and changing it afterwards strands the
     * entry.
     */
    @Override
    public int hashCode() {
        return getCheckListNotesID().hashCode();
    }
    //endregion Parcelable
}
