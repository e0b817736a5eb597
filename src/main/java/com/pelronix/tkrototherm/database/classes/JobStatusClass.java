/*
 * Holds one job status entry (ID, status text, creation and modification values and a deleted
 * marker) as Strings, each with a getter and setter.
 */
package com.pelronix.tkrototherm.database.classes;

public class JobStatusClass {

    /**
     * Every field starts as an empty string, so an object from the no-argument constructor returns
     * "" rather than null from each getter until set; null can still enter through the setters or
     * the six-argument constructor.
     */
    private String ID = "";
    private String JobStatus = "";
    private String CreatedOn = "";
    private String IsDeleted = "";
    private String ModifedOn = "";
    private String ModifiedBy = "";

    public JobStatusClass() {

    }

    /**
     * Parameter order follows field order: ID, status, created, deleted, modified, modified-by.
     */
    public JobStatusClass(String iD, String jobStatus, String createdOn, String isDeleted, String modifedOn, String modifiedBy) {
        ID = iD;
        JobStatus = jobStatus;
        CreatedOn = createdOn;
        IsDeleted = isDeleted;
        ModifedOn = modifedOn;
        ModifiedBy = modifiedBy;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        JobStatus = jobStatus;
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

    public String getModifedOn() {
        return ModifedOn;
    }

    public void setModifedOn(String modifedOn) {
        ModifedOn = modifedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }
}
