/*
 * Links a job to a user as one share record, with audit values, a share value and an updated
 * marker, all kept as Strings. Three constructors give growing coverage: empty, job and user only,
 * or all nine fields, and setters change any field afterwards.
 */
package com.pelronix.tkrototherm.database.classes;

public class JobShares {

    private String JobID;
    private String UserID;
    private String CreatedBy;
    private String CreatedOn;
    private String IsDeleted;
    private String JShare;
    private String ModifiedBy;
    private String ModifiedOn;
    private String IsUpdated;

    /**
     * Leaves every field null until setters fill them.
     */
    public JobShares(){

    }

    /**
     * Sets only JobID and UserID; the other seven fields stay null, so getters such as
     * getIsDeleted return null on these objects.
     */
    public JobShares(String jobID, String userID){
        JobID = jobID;
        UserID = userID;
    }

    /**
     * Parameters are alphabetical except isUpdated, which comes last; with nine Strings a wrong
     * order compiles without error.
     */
    public JobShares(String createdBy, String createdOn, String isDeleted, String jShare, String jobID, String modifiedBy, String modifiedOn, String userID, String isUpdated) {
        CreatedBy = createdBy;
        CreatedOn = createdOn;
        IsDeleted = isDeleted;
        JShare = jShare;
        JobID = jobID;
        ModifiedBy = modifiedBy;
        ModifiedOn = modifiedOn;
        UserID = userID;
        IsUpdated = isUpdated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getJShare() {
        return JShare;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to assign the field instead
     * of the parameter to itself.
     */
    public void setJShare(String JShare) {
        this.JShare = JShare;
    }

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        JobID = jobID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }
}
