/*
 * Ten private String fields, each reached only through a getter and setter pair that stores and
 * returns values unchanged. The row links to its checklist and task by CheckListID and TaskID as
 * plain text. No field carries @SerializedName, so a reflective mapper such as Gson would use the
 * field names themselves, capital first letter included, as keys.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * One comment written on a task checklist, as the local CheckListComments table keeps it. IsUpdated
 * is "1" while the comment waits to be sent.
 */
public class CheckListComments {

    /**
     * Every field starts null. An object written out before its setters run carries nulls, not
     * empty strings.
     */
    private String CheckListCommentsID;
    private String Comments;
    private String CheckListID;
    private String CreatedOn;
    private String IsDeleted;
    /**
     * IsUpdated and IsDeleted are strings, so whoever reads them compares their values as text.
     */
    private String IsUpdated;
    private String ModifiedOn;
    private String TaskID;
    private String CreatedBy;
    private String ModifiedBy;

    public String getCheckListCommentsID() {
        return CheckListCommentsID;
    }

    public void setCheckListCommentsID(String checkListCommentsID) {
        this.CheckListCommentsID = checkListCommentsID;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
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
