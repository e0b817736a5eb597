/*
 * Holds one task share as strings, filled by Gson, by one of two constructors, or built empty and
 * completed through its setters. Only UserID and TaskshareName can change after construction. No
 * constructor sets TaskshareName.
 */
package com.pelronix.tkrototherm.database.classes;

import com.google.gson.annotations.SerializedName;

/**
 * One user a task is shared with (local TaskShares table and its UpdateTaskShares queue). TShare
 * is the share row's id; TaskshareName is the user's name where a query joins it in.
 * Gson reads it from the project data download (ProjectAllData).
 */
public class TaskSharesClass {

    @SerializedName("TShare")
    private String TShare;

    @SerializedName("TaskID")
    private String TaskID;

    @SerializedName("UserID")
    private String UserID;

    @SerializedName("TaskshareName")
    private String TaskshareName;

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
     * Leaves every field null. Gson uses a no-argument constructor when one exists, so shares read
     * from the download start here.
     */
    public TaskSharesClass() {
    }

    /**
     * Short form: ModifiedOn, ModifiedBy and TaskshareName stay null, so code that reads them must
     * allow for null.
     */
    public TaskSharesClass(String tShare, String taskID, String userID, String createdOn, String createdBy, String isDeleted) {
        this.TShare = tShare;
        this.TaskID = taskID;
        this.UserID = userID;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.IsDeleted = isDeleted;
    }

    /**
     * Full form with the modification details; TaskshareName still stays null until
     * setTaskshareName is called.
     */
    public TaskSharesClass(String tShare, String taskID, String userID, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted) {
        this.TShare = tShare;
        this.TaskID = taskID;
        this.UserID = userID;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
    }

    public String getTShare() {
        return TShare;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getTaskshareName() {
        return TaskshareName;
    }

    /**
     * The only way besides Gson to fill the name; neither constructor takes it.
     */
    public void setTaskshareName(String taskshareName) {
        this.TaskshareName = taskshareName;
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
}
