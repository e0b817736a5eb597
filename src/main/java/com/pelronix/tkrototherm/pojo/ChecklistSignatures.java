/*
 * Carries one checklist signature record between screens. Identifiers, signer details, audit
 * fields and flags are all held as strings, and the drawn signature is kept in memory as a Bitmap.
 * writeToParcel and the Parcel constructor move sixteen string fields in one fixed order, and
 * CREATOR calls that constructor to rebuild instances. CheckListEntryID and SignBitmap are not
 * part of that sequence, so an instance rebuilt from a parcel has both null. Equality and hashing
 * rest on CheckListSignID alone, so two records with the same ID match in sets and maps whatever
 * their other fields hold.
 */
package com.pelronix.tkrototherm.pojo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ChecklistSignatures implements Parcelable {

    /**
     * Flags such as IsDeleted and IsUpdated, and every date, are held as text; this class does no
     * parsing or checking of their values.
     */
    private String
            CheckListSignID,
            CheckListID,
            TaskID,
            UserID,
            SignatureImageURL,
            SignatureByName,
            SignatureDate,
            IsDeleted,
            CreatedBy,
            CreatedOn,
            ModifiedBy,
            ModifiedOn,
            IsUpdated,
            UserType;
    private String SignTypeId;

    public String getCheckListEntryID() {
        return CheckListEntryID;
    }

    public void setCheckListEntryID(String checkListEntryID) {
        CheckListEntryID = checkListEntryID;
    }

    /**
     * Set only through its accessor; it is neither written to nor read from a parcel.
     */
    private String CheckListEntryID;

    public String getIsSignEditFlg() {
        return IsSignEditFlg;
    }

    public void setIsSignEditFlg(String isSignEditFlg) {
        IsSignEditFlg = isSignEditFlg;
    }

    /**
     * Unlike CheckListEntryID, this field is parcelled, between IsUpdated and UserType.
     */
    private String IsSignEditFlg;

    public ChecklistSignatures() {

    }


    public String getCheckListSignID() {
        return CheckListSignID;
    }

    public void setCheckListSignID(String checkListSignID) {
        CheckListSignID = checkListSignID;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        CheckListID = checkListID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSignatureImageURL() {
        return SignatureImageURL;
    }

    public void setSignatureImageURL(String signatureImageURL) {
        SignatureImageURL = signatureImageURL;
    }

    public String getSignatureByName() {
        return SignatureByName;
    }

    public void setSignatureByName(String signatureByName) {
        SignatureByName = signatureByName;
    }

    public String getSignatureDate() {
        return SignatureDate;
    }

    public void setSignatureDate(String signatureDate) {
        SignatureDate = signatureDate;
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

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }

    /**
     * Held only in memory: writeToParcel skips it, so a copy rebuilt through CREATOR has no image
     * here.
     */
    private Bitmap SignBitmap;

    public Bitmap getSignBitmap() {
        return SignBitmap;
    }

    public void setSignBitmap(Bitmap signBitmap) {
        SignBitmap = signBitmap;
    }


    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        this.UserType = userType;
    }

    public String getSignTypeId() {
        return SignTypeId;
    }

    public void setSignTypeId(String signTypeId) {
        this.SignTypeId = signTypeId;
    }

    /**
     * Returns the same static CREATOR instance that the framework uses to unparcel this type.
     */
    public static Creator<ChecklistSignatures> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the parcel layout. The Parcel constructor reads strings
        // back by position, so any write that is added, removed or moved needs the same change
        // there, or every later value lands in the wrong property.
        parcel.writeString(getCheckListSignID());
        parcel.writeString(getCheckListID());
        parcel.writeString(getTaskID());
        parcel.writeString(getUserID());
        parcel.writeString(getSignatureImageURL());
        parcel.writeString(getSignatureByName());
        parcel.writeString(getSignatureDate());
        parcel.writeString(getIsDeleted());
        parcel.writeString(getCreatedBy());
        parcel.writeString(getCreatedOn());
        parcel.writeString(getModifiedBy());
        parcel.writeString(getModifiedOn());
        parcel.writeString(getIsUpdated());
        parcel.writeString(getIsSignEditFlg());
        parcel.writeString(getUserType());
        parcel.writeString(getSignTypeId());
    }

    /**
     * Reads the sixteen strings in exactly the order writeToParcel wrote them; a null written by
     * writeString comes back as null.
     */
    public ChecklistSignatures(Parcel parcel) {
        setCheckListSignID(parcel.readString());
        setCheckListID(parcel.readString());
        setTaskID(parcel.readString());
        setUserID(parcel.readString());
        setSignatureImageURL(parcel.readString());
        setSignatureByName(parcel.readString());
        setSignatureDate(parcel.readString());
        setIsDeleted(parcel.readString());
        setCreatedBy(parcel.readString());
        setCreatedOn(parcel.readString());
        setModifiedBy(parcel.readString());
        setModifiedOn(parcel.readString());
        setIsUpdated(parcel.readString());
        setIsSignEditFlg(parcel.readString());
        setUserType(parcel.readString());
        setSignTypeId(parcel.readString());

    }

    /**
     * Android looks up this public static final field by name to unparcel instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<ChecklistSignatures> CREATOR = new Parcelable.Creator<ChecklistSignatures>() {


        @Override
        public ChecklistSignatures createFromParcel(Parcel parcel) {
            return new ChecklistSignatures(parcel);
        }

        @Override
        public ChecklistSignatures[] newArray(int i) {
            return new ChecklistSignatures[i];
        }
    };


    @Override
    public boolean equals(Object object) {
        // instanceof is false for null and for other types, so both cases return false without
        // touching any ID.
        if (! (object instanceof ChecklistSignatures)) {
            return false;
        }
        // Only CheckListSignID takes part. If this instance's ID is null the call throws
        // NullPointerException, so a record needs an ID before it is compared or put in a
        // hash-based collection.
        return this.getCheckListSignID().equals(((ChecklistSignatures) object).getCheckListSignID());
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so equal records land in the same bucket;
        // it needs a non-null ID in the same way.
        return this.getCheckListSignID().hashCode();
    }
}
