/*
 * Holds one task as plain strings, filled either by Gson from the download's JSON keys or by one
 * of three constructors, and read back through getters. The 25-argument constructor forwards to
 * the 26-argument one with a null chat id, so those two share one list of assignments. The
 * 28-argument constructor repeats every assignment itself. IsRecurringParent and RecurringTaskID
 * are set only by the 28-argument constructor or by Gson, and ChatID is the only field with a
 * setter, so it is the only value that can change after construction.
 */
package com.pelronix.tkrototherm.database.classes;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the local Task table (and of UpdateTask, the queue of offline adds and edits waiting
 * for sync). ChatID is the ProjectChatHistoryID column: the project chat message a task was made
 * from. The three constructors differ only in whether the recurrence and chat columns are given.
 * Gson reads it from the project data download (ProjectAllData) under the column names.
 */
public class TaskClass {

    @SerializedName("TaskID")
    private String TaskId;

    @SerializedName("RecordID")
    private String RecordId;

    @SerializedName("EntityID")
    private String EntityId;

    @SerializedName("TaskTitle")
    private String TaskTitle;

    @SerializedName("AssignedOn")
    private String AssignedOn;

    @SerializedName("AssignTo")
    private String AssignTo;

    /**
     * AssignedOn, DueOn, CompletedOn and the other dates are kept as the raw strings given;
     * nothing here parses them or checks their format.
     */
    @SerializedName("DueOn")
    private String DueOn;

    @SerializedName("Details")
    private String Details;

    @SerializedName("ParentTaskID")
    private String ParentTaskId;

    /**
     * The Java name and the JSON key differ here: code calls getIsCTaskExist while Gson fills the
     * field from IsChildTaskExist. The same holds for IsTSheetExist and IsTimeSheetExist.
     */
    @SerializedName("IsChildTaskExist")
    private String IsCTaskExist;

    @SerializedName("IsTimeSheetExist")
    private String IsTSheetExist;

    @SerializedName("CompletedOn")
    private String CompletedOn;

    /**
     * Stored as text, so any sum or comparison of time spent needs the caller to parse it first.
     */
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

    /**
     * IsDeleted, Flagged and the other flags are strings rather than booleans, so tests against
     * them compare text.
     */
    @SerializedName("IsDeleted")
    private String IsDeleted;

    @SerializedName("Priority")
    private String Priority;

    @SerializedName("Status")
    private String Status;

    @SerializedName("Flagged")
    private String Flagged;

    @SerializedName("AssignedBy")
    private String AssignedBy;

    @SerializedName("AssignedByDate")
    private String AssignedByDate;

    /**
     * Null when the task was built by the 25- or 26-argument constructor, because neither of them
     * assigns it or RecurringTaskID.
     */
    @SerializedName("IsRecurringParent")
    private String IsRecurringParent;

    @SerializedName("RecurringTaskID")
    private String RecurringTaskID;

    /**
     * Null when the task was built by the 25-argument constructor, which passes null in the chat
     * position; setChatID can fill it in later.
     */
    @SerializedName("ProjectChatHistoryID")
    private String ChatID;

    @SerializedName("IsAssignedUserSignRequired")
    private String IsAssignedUserSignRequired;

    @SerializedName("IsSharedUserSignRequired")
    private String IsSharedUserSignRequired;

    /**
     * Delegates to the 26-argument constructor with null for chatID, leaving ChatID,
     * IsRecurringParent and RecurringTaskID null. Every parameter is a String, so a swapped pair
     * of arguments still compiles; keep call sites in this exact order.
     */
    public TaskClass(String taskId, String recordId, String entityId, String taskTitle, String assignedOn, String assignTo, String dueOn, String details, String parentTaskId, String isCTaskExist, String isTSheetExist, String completedOn, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String priority, String status, String flagged, String assignedBy, String assignedByDate, String isAssignedUserSignRequired, String isSharedUserSignRequired) {
        this(taskId, recordId, entityId, taskTitle, assignedOn, assignTo, dueOn, details, parentTaskId, isCTaskExist,
                isTSheetExist, completedOn, timeSpent, createdOn, createdBy, modifiedOn, modifiedBy, isDeleted, priority,
                status, flagged, assignedBy, assignedByDate, null, isAssignedUserSignRequired, isSharedUserSignRequired);
    }

    /**
     * chatID sits between assignedByDate and the two sign-required flags. Because the 28-argument
     * constructor does not chain here, a new field added to this constructor must also be assigned
     * there.
     */
    public TaskClass(String taskId, String recordId, String entityId, String taskTitle, String assignedOn, String assignTo, String dueOn, String details, String parentTaskId, String isCTaskExist, String isTSheetExist, String completedOn, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String priority, String status, String flagged, String assignedBy, String assignedByDate, String chatID, String isAssignedUserSignRequired, String isSharedUserSignRequired) {
        this.TaskId = taskId;
        this.RecordId = recordId;
        this.EntityId = entityId;
        this.TaskTitle = taskTitle;
        this.AssignedOn = assignedOn;
        this.AssignTo = assignTo;
        this.DueOn = dueOn;
        this.Details = details;
        this.ParentTaskId = parentTaskId;
        this.IsCTaskExist = isCTaskExist;
        this.IsTSheetExist = isTSheetExist;
        this.CompletedOn = completedOn;
        this.TimeSpent = timeSpent;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
        this.Priority = priority;
        this.Status = status;
        this.Flagged = flagged;
        this.AssignedBy = assignedBy;
        this.AssignedByDate = assignedByDate;
        this.ChatID = chatID;
        this.IsAssignedUserSignRequired = isAssignedUserSignRequired;
        this.IsSharedUserSignRequired = isSharedUserSignRequired;
    }

    /**
     * isRecurringParent and recurringTaskID come just before chatID. This is the only constructor
     * that assigns all 28 fields.
     */
    public TaskClass(String taskId, String recordId, String entityId, String taskTitle, String assignedOn, String assignTo, String dueOn, String details, String parentTaskId, String isCTaskExist, String isTSheetExist, String completedOn, String timeSpent, String createdOn, String createdBy, String modifiedOn, String modifiedBy, String isDeleted, String priority, String status, String flagged, String assignedBy, String assignedByDate, String isRecurringParent, String recurringTaskID, String chatID, String isAssignedUserSignRequired, String isSharedUserSignRequired) {
        this.TaskId = taskId;
        this.RecordId = recordId;
        this.EntityId = entityId;
        this.TaskTitle = taskTitle;
        this.AssignedOn = assignedOn;
        this.AssignTo = assignTo;
        this.DueOn = dueOn;
        this.Details = details;
        this.ParentTaskId = parentTaskId;
        this.IsCTaskExist = isCTaskExist;
        this.IsTSheetExist = isTSheetExist;
        this.CompletedOn = completedOn;
        this.TimeSpent = timeSpent;
        this.CreatedOn = createdOn;
        this.CreatedBy = createdBy;
        this.ModifiedOn = modifiedOn;
        this.ModifiedBy = modifiedBy;
        this.IsDeleted = isDeleted;
        this.Priority = priority;
        this.Status = status;
        this.Flagged = flagged;
        this.AssignedBy = assignedBy;
        this.AssignedByDate = assignedByDate;
        this.IsRecurringParent = isRecurringParent;
        this.RecurringTaskID = recurringTaskID;
        this.ChatID = chatID;
        this.IsAssignedUserSignRequired = isAssignedUserSignRequired;
        this.IsSharedUserSignRequired = isSharedUserSignRequired;
    }

    public String getTaskId() {
        return TaskId;
    }

    public String getRecordId() {
        return RecordId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public String getAssignedOn() {
        return AssignedOn;
    }

    public String getAssignTo() {
        return AssignTo;
    }

    public String getDueOn() {
        return DueOn;
    }

    public String getDetails() {
        return Details;
    }

    public String getParentTaskId() {
        return ParentTaskId;
    }

    public String getIsCTaskExist() {
        return IsCTaskExist;
    }

    public String getIsTSheetExist() {
        return IsTSheetExist;
    }

    public String getCompletedOn() {
        return CompletedOn;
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

    public String getPriority() {
        return Priority;
    }

    public String getStatus() {
        return Status;
    }

    public String getFlagged() {
        return Flagged;
    }

    public String getAssignedBy() {
        return AssignedBy;
    }

    public String getAssignedByDate() {
        return AssignedByDate;
    }

    public String getIsRecurringParent() {
        return IsRecurringParent;
    }

    public String getRecurringTaskID() {
        return RecurringTaskID;
    }

    public String getChatID() {
        return ChatID;
    }

    /**
     * Lets a task that was built without a chat id be linked to one after construction.
     */
    public void setChatID(String chatID) {
        this.ChatID = chatID;
    }

    public String getIsAssignedUserSignRequired() {
        return IsAssignedUserSignRequired;
    }

    public String getIsSharedUserSignRequired() {
        return IsSharedUserSignRequired;
    }
}
