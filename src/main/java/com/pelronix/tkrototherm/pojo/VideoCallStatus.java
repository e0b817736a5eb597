/*
 * Holds one video call status entry, with its id, description, sort order and audit fields, and
 * passes it between Android components as a Parcelable. writeToParcel writes the eight String
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order. Values are stored by position only, so the two methods must change together.
 * The no-argument constructor leaves every field null until its setter runs.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCallStatus implements Parcelable {

    // Fields

    private String VideoCallStatusId;
    private String VideoCallStatusDescription;
    /**
     * Kept as text, so ordering entries by it compares strings and puts "10" before "2" unless the
     * value is parsed to a number first.
     */
    private String SortOrder;
    private String CreatedOn;
    private String CreatedBy;
    private String ModifiedBy;
    /**
     * Accessed through getModifedOn and setModifedOn, which follow this field's spelling rather
     * than the ModifiedOn label used above them.
     */
    private String ModifedOn;
    private String IsDeleted;



    // Default constructor

    public VideoCallStatus() {

    }

    //VideoCallStatusId
    public String getVideoCallStatusId() {
        return this.VideoCallStatusId;
    }
    public void setVideoCallStatusId(String value) {
        this.VideoCallStatusId = value;
    }

    //VideoCallStatusDescription
    public String getVideoCallStatusDescription() {
        return this.VideoCallStatusDescription;
    }
    public void setVideoCallStatusDescription(String value) {
        this.VideoCallStatusDescription = value;
    }

    //SortOrder
    public String getSortOrder() {
        return this.SortOrder;
    }
    public void setSortOrder(String value) {
        this.SortOrder = value;
    }

    //CreatedOn
    public String getCreatedOn() {
        return this.CreatedOn;
    }
    public void setCreatedOn(String value) {
        this.CreatedOn = value;
    }

    //CreatedBy
    public String getCreatedBy() {
        return this.CreatedBy;
    }
    public void setCreatedBy(String value){
        this.CreatedBy = value ;
    }

    //ModifiedBy
    public String getModifiedBy() {
        return this.ModifiedBy;
    }
    public void setModifiedBy(String value){
        this.ModifiedBy = value ;
    }

    //ModifiedOn
    public String getModifedOn() {
        return this.ModifedOn;
    }
    public void setModifedOn(String value){
        this.ModifedOn = value ;
    }

    //IsDeleted
    public String getIsDeleted() {
        return this.IsDeleted;
    }
    public void setIsDeleted(String value){
        this.IsDeleted = value;
    }


    /**
     * Returns 0 because only Strings are written and no file descriptor is involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static final field by the name CREATOR when rebuilding a
     * VideoCallStatus, and newArray returns an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<VideoCallStatus> CREATOR
            = new Parcelable.Creator<VideoCallStatus>() {
        public VideoCallStatus createFromParcel(Parcel in) {
            return new VideoCallStatus(in);
        }

        public VideoCallStatus[] newArray(int size) {
            return new VideoCallStatus[size];
        }
    };


    /**
     * @return The Creator
     */
    public static Parcelable.Creator<VideoCallStatus> getCreator() {
        return CREATOR;
    }

    /**
     * flags isn't used. Null fields are written as null and read back as null, so an instance with
     * only VideoCallStatusId and SortOrder set writes the id, null, the sort order, then five
     * nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getVideoCallStatusId());
        dest.writeString(getVideoCallStatusDescription());
        dest.writeString(getSortOrder());
        dest.writeString(getCreatedOn());
        dest.writeString(getCreatedBy());
        dest.writeString(getModifiedBy());
        dest.writeString(getModifedOn());
        dest.writeString(getIsDeleted());
    }

    /**
     * Reads in the same order writeToParcel writes; moving one read would shift every later value
     * into the wrong field.
     */
    public VideoCallStatus(Parcel in) {
        setVideoCallStatusId(in.readString());
        setVideoCallStatusDescription(in.readString());
        setSortOrder(in.readString());
        setCreatedOn(in.readString());
        setCreatedBy(in.readString());
        setModifiedBy(in.readString());
        setModifedOn(in.readString());
        setIsDeleted(in.readString());
    }

}
