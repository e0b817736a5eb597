/*
 * Holds one contact as twenty-one String fields, set together by the only constructor and read
 * back through getters, with no setters, checks or conversion. CompanyID is kept as a plain
 * String, and nothing here checks that a company with that id exists.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One row of the local Contact table (and of UpdateContact, the queue of offline adds waiting for
 * sync). IsPrimaryContact holds "true" or "false".
 */
public class ContactClass {

    private String ContactID;
    private String UserID;
    private String CompanyID;
    private String Title;
    private String FName;
    private String SurName;
    private String DepartmentID;
    private String PhoneNo;
    private String JobTitleID;
    private String EmailID;
    private String FaxNo;
    private String IsPrimaryContact;
    private String MobileNo;
    /**
     * IsUpdated is a String here, unlike the int of the same name in HistoryWallClass, so values
     * cannot be copied between the two classes without conversion.
     */
    private String IsUpdated;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    private String DeletedBy;
    private String DeletedDate;
    private String DeletedFlag;

    /**
     * Parameters follow field order, and IsUpdated sits between MobileNo and CreatedBy rather than
     * with the audit fields. Inserting or reordering a parameter shifts every later String without
     * a compile error.
     */
    public ContactClass(String contactID, String userID, String companyID, String title, String fName, String surName, String departmentID, String phoneNo, String jobTitleID, String emailID, String faxNo, String isPrimaryContact, String mobileNo, String isUpdated, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String deletedFlag) {
        this.ContactID = contactID;
        this.UserID = userID;
        this.CompanyID = companyID;
        this.Title = title;
        this.FName = fName;
        this.SurName = surName;
        this.DepartmentID = departmentID;
        this.PhoneNo = phoneNo;
        this.JobTitleID = jobTitleID;
        this.EmailID = emailID;
        this.FaxNo = faxNo;
        this.IsPrimaryContact = isPrimaryContact;
        this.MobileNo = mobileNo;
        this.IsUpdated = isUpdated;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.DeletedFlag = deletedFlag;
    }

    public String getContactID() {
        return ContactID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getTitle() {
        return Title;
    }

    public String getFName() {
        return FName;
    }

    public String getSurName() {
        return SurName;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getJobTitleID() {
        return JobTitleID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    /**
     * Returns the text unchanged. Testing it takes a string comparison or parsing, and any value
     * other than the expected text reads as not primary under an equality test.
     */
    public String getIsPrimaryContact() {
        return IsPrimaryContact;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public String getDeletedFlag() {
        return DeletedFlag;
    }
}
