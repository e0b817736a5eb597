/*
 * Carries one company record as thirty-three String fields. The single constructor sets every
 * field, and the class has getters but no setters. Ids, coordinates, dates and the deleted flag
 * are all kept as text exactly as passed, with no parsing, trimming or null checks.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * One row of the local Company table (and of UpdateCompany, the queue of offline adds and edits
 * waiting for sync). The constructor takes the columns alphabetically after the id, except that
 * Longitude comes before LinkedIN, as every caller passes them.
 */
public class CompanyClass {

    private String CompanyID;
    private String AccountManagerID;
    private String Address1;
    private String Address2;
    private String Address3;
    private String CompanyName;
    /**
     * CountryID and CountyID differ by one letter but are separate fields, passed one after the
     * other.
     */
    private String CountryID;
    private String CountyID;
    private String CustomerTypeID;
    private String EmailID;
    private String FaceBook;
    private String FaxNo;
    private String GooglePlus;
    /**
     * Latitude and Longitude are Strings, so any conversion to numbers is left to the code that
     * reads them.
     */
    private String Latitude;
    private String Longitude;
    private String LinkedIN;
    private String MobileNo;
    private String Notes;
    private String OfficeNo;
    private String ParentCompanyID;
    private String PhoneNo;
    /**
     * The postcode id, as the Company table's PostCode column holds it.
     */
    private String PostCode;
    private String Suppliers;
    private String Twitter;
    /**
     * UserID is kept apart from CreatedBy and ModifiedBy, and the class does not relate them.
     */
    private String UserID;
    private String Website;
    private String CreatedBy;
    private String CreatedDate;
    private String ModifiedBy;
    private String ModifiedDate;
    /**
     * DeletedFlag, DeletedBy and DeletedDate are stored independently and nothing here keeps them
     * consistent. Code that tests for deletion has to choose which of them to read.
     */
    private String DeletedBy;
    private String DeletedDate;
    private String DeletedFlag;

    /**
     * All thirty-three parameters are Strings, so a call that shifts one argument still compiles
     * and moves every later value into the next field. For example, passing longitude in the
     * latitude slot swaps the two coordinates silently. Check any changed call against the field
     * list.
     */
    public CompanyClass(String companyID, String accountManagerID, String address1, String address2, String address3, String companyName, String countryID, String countyID, String customerTypeID, String emailID, String faceBook, String faxNo, String googlePlus, String latitude, String longitude, String linkedIN, String mobileNo, String notes, String officeNo, String parentCompanyID, String phoneNo, String postCode, String suppliers, String twitter, String userID, String website, String createdBy, String createdDate, String modifiedBy, String modifiedDate, String deletedBy, String deletedDate, String deletedFlag) {
        this.CompanyID = companyID;
        this.AccountManagerID = accountManagerID;
        this.Address1 = address1;
        this.Address2 = address2;
        this.Address3 = address3;
        this.CompanyName = companyName;
        this.CountryID = countryID;
        this.CountyID = countyID;
        this.CustomerTypeID = customerTypeID;
        this.EmailID = emailID;
        this.FaceBook = faceBook;
        this.FaxNo = faxNo;
        this.GooglePlus = googlePlus;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.LinkedIN = linkedIN;
        this.MobileNo = mobileNo;
        this.Notes = notes;
        this.OfficeNo = officeNo;
        this.ParentCompanyID = parentCompanyID;
        this.PhoneNo = phoneNo;
        this.PostCode = postCode;
        this.Suppliers = suppliers;
        this.Twitter = twitter;
        this.UserID = userID;
        this.Website = website;
        this.CreatedBy = createdBy;
        this.CreatedDate = createdDate;
        this.ModifiedBy = modifiedBy;
        this.ModifiedDate = modifiedDate;
        this.DeletedBy = deletedBy;
        this.DeletedDate = deletedDate;
        this.DeletedFlag = deletedFlag;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getAccountManagerID() {
        return AccountManagerID;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getCountyID() {
        return CountyID;
    }

    public String getCustomerTypeID() {
        return CustomerTypeID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    public String getGooglePlus() {
        return GooglePlus;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLinkedIN() {
        return LinkedIN;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getNotes() {
        return Notes;
    }

    public String getOfficeNo() {
        return OfficeNo;
    }

    public String getParentCompanyID() {
        return ParentCompanyID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public String getPostCode() {
        return PostCode;
    }

    public String getSuppliers() {
        return Suppliers;
    }

    public String getTwitter() {
        return Twitter;
    }

    public String getUserID() {
        return UserID;
    }

    public String getWebsite() {
        return Website;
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

    /**
     * Returns the flag as stored. It is a String, so testing it needs a text comparison or
     * parsing.
     */
    public String getDeletedFlag() {
        return DeletedFlag;
    }
}
