/*
 * Twelve private String fields with paired getters and setters that pass values through unchanged.
 * CoreValue is text whatever the field type, and FieldDataTypeID is kept beside it, so any parsing
 * of the value by type happens outside this class. CheckListID, TaskID and CheckListFieldID hold
 * the related ids as plain text.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * The value entered for one core field of a task checklist, as the local ChecklistCoreValues table
 * keeps it. IsUpdated is "1" while the value waits to be sent.
 */
public class ChecklistCoreValues {

    private String CheckListID;
    private String CheckListTaskCoreID;
    /**
     * No conversion or check ties CoreValue to FieldDataTypeID. Setting one never changes the
     * other, so a caller can store text that does not fit the declared type.
     */
    private String CoreValue;
    private String CreatedOn;
    private String IsDeleted;
    /**
     * IsUpdated is a String, so a marker value is matched only by its exact text.
     */
    private String IsUpdated;
    private String ModifiedOn;
    private String TaskID;
    private String CheckListFieldID;
    private String FieldDataTypeID;
    private String CreatedBy;
    private String ModifiedBy;

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getCheckListTaskCoreID() {
        return CheckListTaskCoreID;
    }

    public void setCheckListTaskCoreID(String checkListTaskCoreID) {
        this.CheckListTaskCoreID = checkListTaskCoreID;
    }

    public String getCoreValue() {
        return CoreValue;
    }

    public void setCoreValue(String coreValue) {
        this.CoreValue = coreValue;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public void setCheckListFieldID(String checkListFieldID) {
        this.CheckListFieldID = checkListFieldID;
    }

    public String getFieldDataTypeID() {
        return FieldDataTypeID;
    }

    public void setFieldDataTypeID(String fieldDataTypeID) {
        this.FieldDataTypeID = fieldDataTypeID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }
}
