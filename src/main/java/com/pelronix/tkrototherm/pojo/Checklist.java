/*
 * Describes one checklist definition as strings: its number, name, version and description, flags
 * for mandatory answers, photos, signatures and comments, and audit data for creation, change and
 * deletion. It is Parcelable. writeToParcel flattens the seventeen fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. The class
 * keeps Object's equals and hashCode, so two instances are equal only when they are the same
 * object.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Checklist implements Parcelable {


    //region Declaration
    private String CheckListID;
    private String ListNumber;
    private String ListName;
    private String Version;
    private String ListDescription;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsDeleted;
    private String DeletedBy;
    private String DeletedOn;
    private String IsAllMandatory;
    private String IsPhotoRequired;
    private String IsSignatureRequired;
    private String IsCommentsRequired;
    private String ChecklistEntityID;
    //endregion


    //region Constructor
    public Checklist() {
    }

    /**
     * The Parcel order differs from the declaration order. After CreatedOn come Version and
     * ListDescription, then IsAllMandatory and the three required flags, then ModifiedBy,
     * ModifiedOn, IsDeleted and the deletion fields. For example, the sixth string read becomes
     * Version, because writeToParcel writes getVersion() sixth. Reordering the fields here without
     * reordering them in writeToParcel puts each value into the wrong field.
     */
    public Checklist(Parcel source) {
        setCheckListID(source.readString());
        setListNumber(source.readString());
        setListName(source.readString());
        setCreatedBy(source.readString());
        setCreatedOn(source.readString());
        setVersion(source.readString());
        setListDescription(source.readString());
        setIsAllMandatory(source.readString());
        setIsPhotoRequired(source.readString());
        setIsSignatureRequired(source.readString());
        setIsCommentsRequired(source.readString());
        setModifiedBy(source.readString());
        setModifiedOn(source.readString());
        setIsDeleted(source.readString());
        setDeletedBy(source.readString());
        setDeletedOn(source.readString());
        // ChecklistEntityID is the seventeenth and last string read. A new field belongs after it,
        // here and in writeToParcel, at the same position.
        setChecklistEntityID(source.readString());
    }

    //endregion


    //region getter setter

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        CheckListID = checkListID;
    }

    public String getListNumber() {
        return ListNumber;
    }

    public void setListNumber(String listNumber) {
        ListNumber = listNumber;
    }

    public String getListName() {
        return ListName;
    }

    public void setListName(String listName) {
        ListName = listName;
    }

    public String getListDescription() {
        return ListDescription;
    }

    public void setListDescription(String listDescription) {
        ListDescription = listDescription;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getIsAllMandatory() {
        return IsAllMandatory;
    }

    public void setIsAllMandatory(String isAllMandatory) {
        IsAllMandatory = isAllMandatory;
    }

    public String getIsPhotoRequired() {
        return IsPhotoRequired;
    }

    public void setIsPhotoRequired(String isPhotoRequired) {
        IsPhotoRequired = isPhotoRequired;
    }

    public String getIsSignatureRequired() {
        return IsSignatureRequired;
    }

    public void setIsSignatureRequired(String isSignatureRequired) {
        IsSignatureRequired = isSignatureRequired;
    }

    public String getIsCommentsRequired() {
        return IsCommentsRequired;
    }

    public void setIsCommentsRequired(String isCommentsRequired) {
        IsCommentsRequired = isCommentsRequired;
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

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        DeletedBy = deletedBy;
    }

    public String getDeletedOn() {
        return DeletedOn;
    }

    public void setDeletedOn(String deletedOn) {
        DeletedOn = deletedOn;
    }

    public String getChecklistEntityID() {
        return ChecklistEntityID;
    }

    public void setChecklistEntityID(String checklistEntityID) {
        ChecklistEntityID = checklistEntityID;
    }

    //endregion


    //region Parcelable Interface
    public static final Parcelable.Creator<Checklist> CREATOR =
            new Parcelable.Creator<Checklist>() {

                // Android calls this to turn a Parcel back into a Checklist; it delegates to the
                // Parcel constructor.
                public Checklist createFromParcel(Parcel in) {
                    return new Checklist(in);
                }

                // Returns an array of nulls sized for a Parcel that holds several checklists.
                public Checklist[] newArray(int size) {
                    return new Checklist[size];
                }
            };

    /**
     * Returns the same shared CREATOR instance. The accessor here is named getCreator, while
     * CheckListNotes names its accessor getCREATOR.
     */
    public static Parcelable.Creator<Checklist> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0 because every field is a String and none is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen strings in the order the Parcel constructor expects. The flag argument is
     * not used, and null values are written as null, so they read back as null.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(getCheckListID());
        out.writeString(getListNumber());
        out.writeString(getListName());
        out.writeString(getCreatedBy());
        out.writeString(getCreatedOn());
        out.writeString(getVersion());
        out.writeString(getListDescription());
        out.writeString(getIsAllMandatory());
        out.writeString(getIsPhotoRequired());
        out.writeString(getIsSignatureRequired());
        out.writeString(getIsCommentsRequired());
        out.writeString(getModifiedBy());
        out.writeString(getModifiedOn());
        out.writeString(getIsDeleted());
        out.writeString(getDeletedBy());
        out.writeString(getDeletedOn());
        // ChecklistEntityID goes last, matching the final read in the constructor.
        out.writeString(getChecklistEntityID());
    }
    //endregion Parcelable Interface


}
