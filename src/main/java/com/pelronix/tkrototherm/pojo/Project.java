/*
 * Represents a project parsed by Gson from JSON keys such as ProjectID and ProjectName, and passes
 * it between Android components as a Parcelable. All twelve values are strings, including the
 * dates and the IsDeleted and IsPrivate flags, so no parsing or validation happens here.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must handle the fields in the
 * same order, and that order differs from the declaration order.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Project implements Parcelable {

    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("ProjectName")
    private String ProjectName;

    @SerializedName("ProjectDescription")
    private String ProjectDescription;

    @SerializedName("ProjectOwnerID")
    private String ProjectOwnerID;

    /**
     * Declared fifth but parcelled seventh, after StartedDate and ScheduledEndDate; only the
     * shared order of writeToParcel and the Parcel constructor matters, not the order of
     * declaration.
     */
    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("StartedDate")
    private String StartedDate;

    @SerializedName("ScheduledEndDate")
    private String ScheduledEndDate;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    /**
     * A flag kept as text like IsDeleted, so it is parcelled with writeString and never converted
     * to a boolean.
     */
    @SerializedName("IsPrivate")
    private String IsPrivate;

    /**
     * Gson can build instances through this no-argument constructor and then fill the annotated
     * fields directly by reflection.
     */
    public Project() { }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectDescription() {
        return ProjectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        ProjectDescription = projectDescription;
    }

    public String getProjectOwnerID() {
        return ProjectOwnerID;
    }

    public void setProjectOwnerID(String projectOwnerID) {
        ProjectOwnerID = projectOwnerID;
    }

    public String getStartedDate() {
        return StartedDate;
    }

    public void setStartedDate(String startedDate) {
        StartedDate = startedDate;
    }

    public String getScheduledEndDate() {
        return ScheduledEndDate;
    }

    public void setScheduledEndDate(String scheduledEndDate) {
        ScheduledEndDate = scheduledEndDate;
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

    public String getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        IsPrivate = isPrivate;
    }

    /**
     * Returns the same CREATOR that the framework finds through the public static field.
     */
    public static Creator<Project> getCreator() {
        return CREATOR;
    }

    // Parcelling part
    public Project(Parcel in){

        // The reads mirror writeToParcel one for one: ProjectID, name, description, owner, started
        // date, scheduled end date, IsDeleted, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate,
        // IsPrivate. Parcel stores values by position, so a reordered line here would, for
        // example, put the scheduled end date into IsDeleted.
        this.setProjectID(in.readString());
        this.setProjectName(in.readString());
        this.setProjectDescription(in.readString());
        this.setProjectOwnerID(in.readString());
        this.setStartedDate(in.readString());
        this.setScheduledEndDate(in.readString());
        this.setIsDeleted(in.readString());
        this.setCreatedBy(in.readString());
        this.setCreatedDate(in.readString());
        this.setModifiedBy(in.readString());
        this.setModifiedDate(in.readString());
        this.setIsPrivate(in.readString());
    }

    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            // The framework uses this for typed arrays of projects; every slot starts as null.
            return new Project[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: Parcel marks them and readString returns null, so unset fields
        // come back as null after a round trip.
        dest.writeString(this.getProjectID());
        dest.writeString(this.getProjectName());
        dest.writeString(this.getProjectDescription());
        dest.writeString(this.getProjectOwnerID());
        dest.writeString(this.getStartedDate());
        dest.writeString(this.getScheduledEndDate());
        dest.writeString(this.getIsDeleted());
        dest.writeString(this.getCreatedBy());
        dest.writeString(this.getCreatedDate());
        dest.writeString(this.getModifiedBy());
        dest.writeString(this.getModifiedDate());
        dest.writeString(this.getIsPrivate());
    }
}
