/*
 * Holds one time sheet row as strings, built by Gson from the annotated keys or by a 12- or
 * 16-argument constructor, and read back only through getters. The 16-argument form repeats the
 * twelve assignments of the short form and then adds the four sign-off values, so a new field must
 * be assigned in both constructors. No setters exist, so a row's values are fixed once it is
 * built.
 */
package com.pelronix.tkrototherm.database.classes;

import com.google.gson.annotations.SerializedName;

/**
 * One time sheet (event) row of a task, as the local TaskTimeSheet table and its UpdateTaskTimeSheet
 * queue keep it. The short form leaves the work sign-off fields null.
 * Gson reads it from the project data download (ProjectAllData).
 */
public class TaskTimeSheetClass {

    @SerializedName("TSIID")
    private String TSIID;

    @SerializedName("TaskID")
    private String TaskID;

    @SerializedName("TSDate")
    private String TSDate;

    /**
     * StartTime, EndTime and TimeSpent are independent strings; nothing here works out TimeSpent
     * from the two times or checks that they agree.
     */
    @SerializedName("StartTime")
    private String StartTime;

    @SerializedName("EndTime")
    private String EndTime;

    @SerializedName("TimeSpent")
    private String TimeSpent;

    @SerializedName("CreatedOn")
    private String CreatedOn;

    @SerializedName("CreatedBy")
    private String CreatedBy;

    @SerializedName("ModifiedOn")
    private String ModifiedOn;

    @SerializedName("ModifiedBy")
    private String ModifiedBy;

    @SerializedName("IsDeleted")
    private String IsDeleted;

    /**
     * Comments is the last field that both constructors fill; the four fields after it are filled
     * only by the long form or by Gson.
     */
    @SerializedName("Comments")
    private String Comments;

    @SerializedName("AuthorisedByName")
    private String AuthorisedByName;

    @SerializedName("SignOffImageURL")
    private String SignOffImageURL;

    /**
     * Kept as the text given rather than as a boolean, so the caller has to interpret it.
     */
    @SerializedName("SignatureNotRequired")
    private String SignatureNotRequired;

    @SerializedName("WorkSignOffStatus")
    private String WorkSignOffStatus;

    /**
     * The twelve parameters are all Strings in field order, so swapped arguments compile without
     * error. Keep call sites in this order.
     */
    public TaskTimeSheetClass(String tSIID, String taskID, String tSDate, String startTime, String endTime, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String comments) {
        this.TSIID = tSIID;
        this.TaskID = taskID;
        this.TSDate = tSDate;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.TimeSpent = timeSpent;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
        this.Comments = comments;
    }

    /**
     * Takes the same first twelve parameters in the same order, then authorisedByName,
     * signOffImageURL, signatureNotRequired and workSignOffStatus.
     */
    public TaskTimeSheetClass(String tSIID, String taskID, String tSDate, String startTime, String endTime, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String comments, String authorisedByName, String signOffImageURL, String signatureNotRequired, String workSignOffStatus) {
        this.TSIID = tSIID;
        this.TaskID = taskID;
        this.TSDate = tSDate;
        this.StartTime = startTime;
        this.EndTime = endTime;
        this.TimeSpent = timeSpent;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
        this.Comments = comments;
        this.AuthorisedByName = authorisedByName;
        this.SignOffImageURL = signOffImageURL;
        this.SignatureNotRequired = signatureNotRequired;
        this.WorkSignOffStatus = workSignOffStatus;
    }

    public String getTSIID() {
        return TSIID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getTSDate() {
        return TSDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getTimeSpent() {
        return TimeSpent;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public String getComments() {
        return Comments;
    }

    public String getAuthorisedByName() {
        return AuthorisedByName;
    }

    /**
     * Null for rows built with the 12-argument constructor.
     */
    public String getSignOffImageURL() {
        return SignOffImageURL;
    }

    public String getSignatureNotRequired() {
        return SignatureNotRequired;
    }

    public String getWorkSignOffStatus() {
        return WorkSignOffStatus;
    }
}
