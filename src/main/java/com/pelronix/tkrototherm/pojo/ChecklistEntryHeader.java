/*
 * Nine String fields with getter and setter pairs, plus an int QuestionCount, none with any logic.
 * CheckListEntryID and CheckListHeaderID are kept as plain text with no lookup, and
 * CheckListHeaderName sits beside them as a separate copy of the name.
 */
package com.pelronix.tkrototherm.pojo;

/**
 * One header (section) of a checklist entry, with the number of questions shown under it.
 */
public class ChecklistEntryHeader {

    private String CheckListEntryHeaderID;
    private String CheckListEntryID;
    private String CheckListHeaderID;
    private String CheckListHeaderName;
    private String CreatedBy;
    private String CreatedOn;
    private String IsDeleted;
    private String ModifiedBy;
    private String ModifiedOn;
    /**
     * QuestionCount is the one primitive field, so it starts at 0, never null, and a header whose
     * count is never set reads as zero. If the object goes through Gson, it writes 0 for this
     * field, while it leaves out null String fields by default.
     */
    private int QuestionCount;

    public String getCheckListEntryHeaderID() {
        return CheckListEntryHeaderID;
    }

    public void setCheckListEntryHeaderID(String checkListEntryHeaderID) {
        this.CheckListEntryHeaderID = checkListEntryHeaderID;
    }

    public String getCheckListEntryID() {
        return CheckListEntryID;
    }

    public void setCheckListEntryID(String checkListEntryID) {
        this.CheckListEntryID = checkListEntryID;
    }

    public String getCheckListHeaderID() {
        return CheckListHeaderID;
    }

    public void setCheckListHeaderID(String checkListHeaderID) {
        this.CheckListHeaderID = checkListHeaderID;
    }

    public String getCheckListHeaderName() {
        return CheckListHeaderName;
    }

    public void setCheckListHeaderName(String checkListHeaderName) {
        this.CheckListHeaderName = checkListHeaderName;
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

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    /**
     * The count is stored as given; a negative number is not rejected.
     */
    public void setQuestionCount(int questionCount) {
        this.QuestionCount = questionCount;
    }
}
