/*
 * Holds the signed-in user's row as nineteen strings, all passed at once to the single constructor
 * and read back through getters. Nothing changes a field afterwards, so storing a new PrevSyncDt
 * or any other new value means building a new instance. Unlike the task classes, it carries no
 * Gson key annotations.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * The signed-in user as the local User table keeps it, built from the sign-in reply. PrevSyncDt is
 * the time of the last sync, which the next sync sends as its starting point.
 */
public class UserClass {

    private String Id;
    private String Title;
    private String FirstName;
    private String SurName;
    private String UserName;
    private String Password;
    private String PhoneNo;
    private String EmailID;
    private String CompanyID;
    private String UserTypeID;
    private String DepartmentID;
    private String JobTitleID;
    private String Status;
    /**
     * A text flag rather than a boolean, so its meaning rests on the string the caller stored.
     */
    private String IsRemember;
    private String CreatedDate;
    private String ModifiedDate;
    /**
     * Kept as the raw string given; nothing here parses the time or checks its format.
     */
    private String PrevSyncDt;
    private String SyncGUID;
    private String ProfilePicture;

    /**
     * The nineteen parameters follow the field order exactly and are all Strings, so a swapped
     * pair such as firstName and surName compiles without error. Check call sites against this
     * order.
     */
    public UserClass(String id, String title, String firstName, String surName, String userName, String password, String phoneNo, String emailID, String companyID, String userTypeID, String departmentID, String jobTitleID, String status, String isRemember, String createdDate, String modifiedDate, String prevSyncDt, String syncGUID, String profilePicture) {
        this.Id = id;
        this.Title = title;
        this.FirstName = firstName;
        this.SurName = surName;
        this.UserName = userName;
        this.Password = password;
        this.PhoneNo = phoneNo;
        this.EmailID = emailID;
        this.CompanyID = companyID;
        this.UserTypeID = userTypeID;
        this.DepartmentID = departmentID;
        this.JobTitleID = jobTitleID;
        this.Status = status;
        this.IsRemember = isRemember;
        this.CreatedDate = createdDate;
        this.ModifiedDate = modifiedDate;
        this.PrevSyncDt = prevSyncDt;
        this.SyncGUID = syncGUID;
        this.ProfilePicture = profilePicture;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getSurName() {
        return SurName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPassword() {
        return Password;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public String getJobTitleID() {
        return JobTitleID;
    }

    public String getStatus() {
        return Status;
    }

    public String getIsRemember() {
        return IsRemember;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public String getPrevSyncDt() {
        return PrevSyncDt;
    }

    public String getSyncGUID() {
        return SyncGUID;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }
}
