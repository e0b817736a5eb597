/*
 * Holds one project membership as Strings under fixed JSON keys. This is the shape RestInterface
 * posts through postProjectMembers and the shape ProjectAllData reads under LstProjectMembers.
 * Invitation status is kept in three separate String flags, IsInvited, IsAccepted and IsDeclined,
 * each with its own setter, and the accepted and declined flags each pair with a date field.
 * Setters store values as given, and nothing keeps the flags and dates consistent with one
 * another.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One member of a project (local ProjectMembers table): the user, and whether the user was
 * invited and has accepted or declined. Sent to the server by postProjectMembers and read back by
 * Gson from the project data download.
 */
public class ProjectMembers {

    /**
     * Each SerializedName repeats its field name, so renaming a Java field leaves the JSON key
     * alone; editing an annotation changes the key used both when posting and when reading the
     * download.
     */
    @SerializedName("ProjectMemberID")
    private String ProjectMemberID;

    @SerializedName("ProjectID")
    private String ProjectID;

    @SerializedName("UserID")
    private String UserID;

    @SerializedName("IsInvited")
    private String IsInvited;

    /**
     * Setting IsAccepted neither clears IsDeclined nor fills AcceptedDate, so a caller that
     * records an answer must set the flag and its date itself.
     */
    @SerializedName("IsAccepted")
    private String IsAccepted;

    @SerializedName("AcceptedDate")
    private String AcceptedDate;

    @SerializedName("IsDeclined")
    private String IsDeclined;

    @SerializedName("DeclinedDate")
    private String DeclinedDate;

    /**
     * IsDeleted is a String flag separate from the three status flags and is kept with the
     * ModifiedBy and ModifiedDate audit fields.
     */
    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("ModifiedDate")
    private String ModifiedDate;

    public String getProjectMemberID() {
        return ProjectMemberID;
    }

    public void setProjectMemberID(String projectMemberID) {
        this.ProjectMemberID = projectMemberID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        this.ProjectID = projectID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getIsInvited() {
        return IsInvited;
    }

    /**
     * Stores the flag text as given, null included; nothing here converts it to a boolean.
     */
    public void setIsInvited(String isInvited) {
        this.IsInvited = isInvited;
    }

    public String getIsAccepted() {
        return IsAccepted;
    }

    public void setIsAccepted(String isAccepted) {
        this.IsAccepted = isAccepted;
    }

    public String getAcceptedDate() {
        return AcceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.AcceptedDate = acceptedDate;
    }

    public String getIsDeclined() {
        return IsDeclined;
    }

    public void setIsDeclined(String isDeclined) {
        this.IsDeclined = isDeclined;
    }

    public String getDeclinedDate() {
        return DeclinedDate;
    }

    public void setDeclinedDate(String declinedDate) {
        this.DeclinedDate = declinedDate;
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
