/*
 * Stores one link between a project and a group as Strings under fixed JSON keys. Setters let the
 * device build rows to send, and Gson fills the same fields from a download. Every field starts
 * null, and no setter checks its value.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One user group invited to a project (local ProjectGroups table), sent to the server with the
 * project members and read back by Gson from the project data download.
 */
public class ProjectGroups {

    /**
     * Each SerializedName repeats its field name, so renaming the Java field keeps the JSON key;
     * editing the annotation changes the key both ways.
     */
    @SerializedName("ProjectUserGroupID")
    private String ProjectUserGroupID;

    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("GroupID")
    private String GroupID;

    /**
     * IsDeleted is held as a String flag, not a boolean, so callers compare text values; the class
     * sets no default for it.
     */
    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    /**
     * CreatedDate and ModifiedDate are Strings kept as received or set, with no date parsing here.
     */
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    public String getProjectUserGroupID() {
        return ProjectUserGroupID;
    }

    public void setProjectUserGroupID(String projectUserGroupID) {
        this.ProjectUserGroupID = projectUserGroupID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        this.ProjectID = projectID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        this.GroupID = groupID;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }
}
