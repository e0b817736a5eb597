/*
 * Holds one asset record used by checklists, made up of an ID, number, name and description plus
 * audit fields, all stored as strings, and makes it Parcelable. writeToParcel and the Parcel
 * constructor use the same nine-field order, which differs from the declaration order, and CREATOR
 * builds instances through that constructor. The class keeps Object's equals and hashCode, so
 * identity is by reference.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChecklistAssets implements Parcelable {

    //region Declaration
    private String CLAssetID;
    private String CLAssetNo;
    private String CLAssetName;
    private String CLAssetDescription;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsDeleted;
    //endregion

    //region GetterSetter

    public String getCLAssetID() {
        return CLAssetID;
    }

    public void setCLAssetID(String CLAssetID) {
        this.CLAssetID = CLAssetID;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCLAssetDescription() {
        return CLAssetDescription;
    }

    public void setCLAssetDescription(String CLAssetDescription) {
        this.CLAssetDescription = CLAssetDescription;
    }

    public String getCLAssetNo() {
        return CLAssetNo;
    }

    public void setCLAssetNo(String CLAssetNo) {
        this.CLAssetNo = CLAssetNo;
    }

    public String getCLAssetName() {
        return CLAssetName;
    }

    public void setCLAssetName(String CLAssetName) {
        this.CLAssetName = CLAssetName;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
    //endregion

    //region Constructor
    public ChecklistAssets() {
    }

    /**
     * Reads the name before the number, so the second string is CLAssetName and the third is
     * CLAssetNo, matching writeToParcel. Changing that order on only one side would store the
     * asset name in CLAssetNo.
     */
    public ChecklistAssets(Parcel source) {
        setCLAssetID(source.readString());
        setCLAssetName(source.readString());
        setCLAssetNo(source.readString());
        setCLAssetDescription(source.readString());
        // IsDeleted comes fifth, ahead of the creation and modification fields, mirroring the
        // write order.
        setIsDeleted(source.readString());
        setCreatedBy(source.readString());
        setCreatedOn(source.readString());
        setModifiedBy(source.readString());
        setModifiedOn(source.readString());
    }
    //endregion

    //region Parcelable Interface
    public static final Parcelable.Creator<ChecklistAssets> CREATOR =
            new Parcelable.Creator<ChecklistAssets>() {

                // Android calls this to rebuild an asset from a Parcel through the Parcel
                // constructor.
                public ChecklistAssets createFromParcel(Parcel in) {
                    return new ChecklistAssets(in);
                }

                // Gives a null-filled array of the requested size for a Parcel that holds several
                // assets.
                public ChecklistAssets[] newArray(int size) {
                    return new ChecklistAssets[size];
                }
            };

    public static Parcelable.Creator<ChecklistAssets> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings in the order the Parcel constructor reads them: ID, name, number,
     * description, IsDeleted, CreatedBy, CreatedOn, ModifiedBy, ModifiedOn. The flag argument is
     * ignored.
     */
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(getCLAssetID());
        out.writeString(getCLAssetName());
        out.writeString(getCLAssetNo());
        out.writeString(getCLAssetDescription());
        out.writeString(getIsDeleted());
        out.writeString(getCreatedBy());
        out.writeString(getCreatedOn());
        out.writeString(getModifiedBy());
        out.writeString(getModifiedOn());
    }
    //endregion Parcelable Interface
}
