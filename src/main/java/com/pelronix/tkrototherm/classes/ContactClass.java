/*
 * Holds one contact row of sixteen String fields, filled through setters after the no-argument
 * constructor, and carries it between screens through the Parcelable contract. writeToParcel
 * writes the fields in declaration order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order, so the two lists must stay aligned. Ids and names
 * come in pairs (job title, company, department) that are set independently of each other.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact of a business as the contact list shows it: the contact with its company. It travels between
 * screens as a Parcelable under "B_ContactObject".
 */
public class ContactClass implements Parcelable {

    private String UserID;
    private String ContactID;
    private String Title;
    private String FirstName;
    private String SurName;
    private String EmailID;
    private String MobileNo;
    private String PhoneNo;
    /**
     * IsPrimaryContact is a String rather than a boolean, so whatever text the caller stores is
     * passed through unchanged.
     */
    private String IsPrimaryContact;
    private String JobTitleID;
    private String JobTitle;
    private String CompanyID;
    private String CompanyName;
    private String FaxNo;
    private String DepartmentID;
    /**
     * DepartmentName has a setter but no getter. It is still written to and read from the Parcel
     * as the last field.
     */
    private String DepartmentName;

    /**
     * Every field starts null. readString returns null for a string written as null, so unset
     * fields stay null after a round trip.
     */
    public ContactClass() {
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        this.ContactID = contactID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getSurName() {
        return SurName;
    }

    public void setSurName(String surName) {
        this.SurName = surName;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getIsPrimaryContact() {
        return IsPrimaryContact;
    }

    public void setIsPrimaryContact(String isPrimaryContact) {
        this.IsPrimaryContact = isPrimaryContact;
    }

    public String getJobTitleID() {
        return JobTitleID;
    }

    public void setJobTitleID(String jobTitleID) {
        this.JobTitleID = jobTitleID;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.JobTitle = jobTitle;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    public void setFaxNo(String faxNo) {
        this.FaxNo = faxNo;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.DepartmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.DepartmentName = departmentName;
    }

    /**
     * Reads the sixteen strings in the exact order writeToParcel writes them. Inserting a field in
     * one list only shifts each later value into its neighbour, and since all are Strings nothing
     * fails to flag it.
     */
    protected ContactClass(Parcel in) {
        UserID = in.readString();
        ContactID = in.readString();
        Title = in.readString();
        FirstName = in.readString();
        SurName = in.readString();
        EmailID = in.readString();
        MobileNo = in.readString();
        PhoneNo = in.readString();
        IsPrimaryContact = in.readString();
        JobTitleID = in.readString();
        JobTitle = in.readString();
        CompanyID = in.readString();
        CompanyName = in.readString();
        FaxNo = in.readString();
        DepartmentID = in.readString();
        DepartmentName = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild a ContactClass from a Parcel.
     * newArray returns an array of the given size holding nulls.
     */
    public static final Creator<ContactClass> CREATOR = new Creator<ContactClass>() {
        @Override
        public ContactClass createFromParcel(Parcel in) {
            return new ContactClass(in);
        }

        @Override
        public ContactClass[] newArray(int size) {
            return new ContactClass[size];
        }
    };

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserID);
        dest.writeString(ContactID);
        dest.writeString(Title);
        dest.writeString(FirstName);
        dest.writeString(SurName);
        dest.writeString(EmailID);
        dest.writeString(MobileNo);
        dest.writeString(PhoneNo);
        dest.writeString(IsPrimaryContact);
        dest.writeString(JobTitleID);
        dest.writeString(JobTitle);
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
        dest.writeString(FaxNo);
        dest.writeString(DepartmentID);
        // DepartmentName is written last, matching the last read in the Parcel constructor. A new
        // field must be added at the same position in both places.
        dest.writeString(DepartmentName);
    }
}
