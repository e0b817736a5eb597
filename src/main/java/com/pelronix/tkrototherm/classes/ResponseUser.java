/*
 * Holds ten user profile Strings behind plain getter and setter pairs. It has no constructor of
 * its own, so every field starts null and is filled by setters or by whatever builds it from the
 * service reply. Unlike the Parcelable classes in this package, it has no Parcel or Serializable
 * code, so it cannot go into an Intent as an extra by itself.
 */
package com.pelronix.tkrototherm.classes;

/**
 * The user profile as the GetUser service returns it, shown and edited in the profile screen.
 */
public class ResponseUser {

    /**
     * UserID is a String like the rest, so comparing it with another id is text equality.
     */
    private String UserID;
    private String UserName;
    private String Title;
    private String Password;
    private String FirstName;
    private String Surname;
    private String EmailID;
    private String PhoneNo;
    private String DepartmentID;
    /**
     * DepartmentID and JobTitleID hold ids as Strings; this class does no lookup of their names.
     */
    private String JobTitleID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        this.Surname = surname;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.DepartmentID = departmentID;
    }

    public String getJobTitleID() {
        return JobTitleID;
    }

    public void setJobTitleID(String jobTitleID) {
        this.JobTitleID = jobTitleID;
    }
}
