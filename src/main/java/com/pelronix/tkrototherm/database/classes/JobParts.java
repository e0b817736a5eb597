/*
 * Carries one job-part row as Strings: its own ID, the job it belongs to, a quantity, a quotation
 * item reference, and created, modified and deleted values. Instances are built only through the
 * nine-argument constructor and then changed field by field through setters. No value is parsed or
 * checked, so the quantity stays text and callers must convert it before doing arithmetic.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * There is no no-argument constructor, so every instance needs all nine values up front, though
 * any of them may be null.
 */
public class JobParts {

    private String JobPartID;
    private String JobID;
    private String Quantity;
    private String QuotationItemID;
    private String CreatedDate;
    private String CreatedBy;
    private String ModifiedDate;
    private String ModifiedBy;
    private String DeletedFlag;

    /**
     * Parameters run in alphabetical order (createdBy, createdDate, deletedFlag, jobID, jobPartID
     * and so on) rather than field order; since all are Strings, passing them in field order still
     * compiles but stores values in the wrong fields.
     */
    public JobParts(String createdBy, String createdDate, String deletedFlag, String jobID,
                    String jobPartID, String modifiedBy, String modifiedDate, String quantity, String quotationItemID) {
        CreatedBy = createdBy;
        CreatedDate = createdDate;
        DeletedFlag = deletedFlag;
        JobID = jobID;
        JobPartID = jobPartID;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        Quantity = quantity;
        QuotationItemID = quotationItemID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        DeletedFlag = deletedFlag;
    }

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        JobID = jobID;
    }

    public String getJobPartID() {
        return JobPartID;
    }

    public void setJobPartID(String jobPartID) {
        JobPartID = jobPartID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getQuotationItemID() {
        return QuotationItemID;
    }

    public void setQuotationItemID(String quotationItemID) {
        QuotationItemID = quotationItemID;
    }
}
