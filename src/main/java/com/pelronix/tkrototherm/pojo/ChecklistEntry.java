/*
 * Keeps a filled-in checklist row as eighteen private String fields with getter and setter pairs
 * and no logic. Completion, deletion, creation and modification each have a separate who/when
 * pair, and the sign-off text, signer name and signature image URL sit alongside them. No method
 * keeps these pairs consistent, so setting IsCompleted does not set CompletedBy or CompletedOn.
 * CheckListID and TaskID hold the links as plain text.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * One checklist filled in for a task (a checklist entry): its status, completion, sign-off and
 * signature.
 */
public class ChecklistEntry {

    /**
     * Fields start null and stay null until a setter runs. A caller reading an entry built field
     * by field must allow for null in any of them.
     */
    private String CheckListEntryID;
    private String CheckListID;
    private String CompletedBy;
    private String CompletedOn;
    private String CreatedBy;
    private String CreatedOn;
    /**
     * DeletedBy and DeletedOn are set separately from IsDeleted, so the deleted flag can hold a
     * value without them, and the other way round.
     */
    private String DeletedBy;
    private String DeletedOn;
    /**
     * IsCompleted, IsDeleted and IsNotesAccepted are text flags and ListStatus is free text. The
     * class accepts any value; their meaning is fixed by the code that reads them.
     */
    private String IsCompleted;
    private String IsDeleted;
    private String IsNotesAccepted;
    private String ListStatus;
    private String ModifiedBy;
    private String ModifiedOn;
    private String SignOffComments;
    private String SignatureByName;
    /**
     * SignatureImageURL is only a stored string; this class neither loads nor checks the image it
     * names.
     */
    private String SignatureImageURL;
    private String TaskID;

    public String getCheckListEntryID() {
        return CheckListEntryID;
    }

    public void setCheckListEntryID(String checkListEntryID) {
        this.CheckListEntryID = checkListEntryID;
    }

    public String getCheckListID() {
        return CheckListID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public String getCompletedBy() {
        return CompletedBy;
    }

    public void setCompletedBy(String completedBy) {
        this.CompletedBy = completedBy;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.CompletedOn = completedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        this.DeletedBy = deletedBy;
    }

    public String getDeletedOn() {
        return DeletedOn;
    }

    public void setDeletedOn(String deletedOn) {
        this.DeletedOn = deletedOn;
    }

    public String getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.IsDeleted = isDeleted;
    }

    public String getIsNotesAccepted() {
        return IsNotesAccepted;
    }

    public void setIsNotesAccepted(String isNotesAccepted) {
        this.IsNotesAccepted = isNotesAccepted;
    }

    public String getListStatus() {
        return ListStatus;
    }

    public void setListStatus(String listStatus) {
        this.ListStatus = listStatus;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getSignOffComments() {
        return SignOffComments;
    }

    public void setSignOffComments(String signOffComments) {
        this.SignOffComments = signOffComments;
    }

    public String getSignatureByName() {
        return SignatureByName;
    }

    public void setSignatureByName(String signatureByName) {
        this.SignatureByName = signatureByName;
    }

    public String getSignatureImageURL() {
        return SignatureImageURL;
    }

    public void setSignatureImageURL(String signatureImageURL) {
        this.SignatureImageURL = signatureImageURL;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }
}
