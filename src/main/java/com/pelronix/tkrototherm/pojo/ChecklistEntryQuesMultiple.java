/*
 * Seven private String fields with getter and setter pairs that store and return values unchanged.
 * CheckListEntryQuesID and CheckListFieldTypeValueID hold ids as plain text with no lookup, and
 * CLFieldTypeValueDescription keeps a value's text next to them.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * One choice picked for a multiple choice checklist question.
 */
public class ChecklistEntryQuesMultiple {

    /**
     * The description is held as its own string, so changing it here touches no other record.
     */
    private String CLFieldTypeValueDescription;
    private String CheckListEntryQuesID;
    private String CheckListFieldTypeValueID;
    private String ChecklistEntryQuesMultipleID;
    private String CreatedBy;
    private String CreatedOn;
    /**
     * IsUpdated is text, so its marker value is matched by exact string.
     */
    private String IsUpdated;

    public String getCLFieldTypeValueDescription() {
        return CLFieldTypeValueDescription;
    }

    public void setCLFieldTypeValueDescription(String cLFieldTypeValueDescription) {
        this.CLFieldTypeValueDescription = cLFieldTypeValueDescription;
    }

    public String getCheckListEntryQuesID() {
        return CheckListEntryQuesID;
    }

    public void setCheckListEntryQuesID(String checkListEntryQuesID) {
        this.CheckListEntryQuesID = checkListEntryQuesID;
    }

    public String getCheckListFieldTypeValueID() {
        return CheckListFieldTypeValueID;
    }

    public void setCheckListFieldTypeValueID(String checkListFieldTypeValueID) {
        this.CheckListFieldTypeValueID = checkListFieldTypeValueID;
    }

    public String getChecklistEntryQuesMultipleID() {
        return ChecklistEntryQuesMultipleID;
    }

    public void setChecklistEntryQuesMultipleID(String checklistEntryQuesMultipleID) {
        this.ChecklistEntryQuesMultipleID = checklistEntryQuesMultipleID;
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

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        this.IsUpdated = isUpdated;
    }
}
