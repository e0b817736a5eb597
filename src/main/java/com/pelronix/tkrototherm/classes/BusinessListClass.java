/*
 * Carries one business record as plain String fields with getters and setters, and flattens it
 * into an Android Parcel and back. writeToParcel emits the thirty fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two lists must change together. No field is validated or converted, so ids, coordinates and
 * dates stay exactly as supplied. Any field left unset is still null after a parcel round trip.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One business (company) of the business listings, as the listing services and the local
 * Company table give it. Every value is kept as a String. It travels between screens as a
 * Parcelable under "B_BusinessObject".
 */
public class BusinessListClass implements Parcelable {

    private String Address1;
    private String CategoryId;
    private String CategoryNames;
    /**
     * CompanyID is a String id, and nothing here checks that it is non-empty or unique.
     */
    private String CompanyID;
    private String CompanyName;
    private String CountryID;
    private String CountryName;
    private String CountyID;
    private String CountyName;
    /**
     * CreatedDt is kept in whatever text form it arrived in, and no date format is enforced here.
     */
    private String CreatedDt;
    private String CustomerTypeID;
    private String CustomerTypeName;
    private String EmailID;
    private String FaceBook;
    private String FaxNo;
    private String GooglePlus;
    /**
     * Latitude and, below, Longitude are Strings, so a caller must parse them before using them as
     * coordinates; an unparsable value only fails there, not here.
     */
    private String Latitude;
    private String LinkedIN;
    private String Longitude;
    /**
     * MCategoryId is a separate value from CategoryId; the two are set and parcelled
     * independently, and nothing here keeps them in step.
     */
    private String MCategoryId;
    /**
     * ParentCompany and ParentCompanyID are separate fields, so setting one never updates the
     * other.
     */
    private String ParentCompany;
    private String ParentCompanyID;
    private String PhoneNo;
    private String PostCode;
    private String PostCodeID;
    /**
     * Only the primary contact's first name, id and role are held.
     */
    private String PrimaryContactFirstName;
    private String PrimaryContactId;
    private String PrimaryContactRole;
    private String Twitter;
    private String Website;

    /**
     * Leaves every field null; setters fill them one at a time, so a partly filled object is a
     * valid state and any getter may return null.
     */
    public BusinessListClass() {
    }

    /**
     * Getters return the stored reference directly, so null means the value was never set or was
     * parcelled as null.
     */
    public String getAddress1() {
        return Address1;
    }

    /**
     * Setters store the value as given, with no trimming or null check.
     */
    public void setAddress1(String address1) {
        this.Address1 = address1;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

    public String getCategoryNames() {
        return CategoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.CategoryNames = categoryNames;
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

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        this.CountryID = countryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyID(String countyID) {
        this.CountyID = countyID;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        this.CountyName = countyName;
    }

    public String getCreatedDt() {
        return CreatedDt;
    }

    public void setCreatedDt(String createdDt) {
        this.CreatedDt = createdDt;
    }

    public String getCustomerTypeID() {
        return CustomerTypeID;
    }

    public void setCustomerTypeID(String customerTypeID) {
        this.CustomerTypeID = customerTypeID;
    }

    public String getCustomerTypeName() {
        return CustomerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.CustomerTypeName = customerTypeName;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getFaceBook() {
        return FaceBook;
    }

    public void setFaceBook(String faceBook) {
        this.FaceBook = faceBook;
    }

    public String getFaxNo() {
        return FaxNo;
    }

    public void setFaxNo(String faxNo) {
        this.FaxNo = faxNo;
    }

    public String getGooglePlus() {
        return GooglePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.GooglePlus = googlePlus;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLinkedIN() {
        return LinkedIN;
    }

    public void setLinkedIN(String linkedIN) {
        this.LinkedIN = linkedIN;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getMCategoryId() {
        return MCategoryId;
    }

    public void setMCategoryId(String mCategoryId) {
        this.MCategoryId = mCategoryId;
    }

    public String getParentCompany() {
        return ParentCompany;
    }

    public void setParentCompany(String parentCompany) {
        this.ParentCompany = parentCompany;
    }

    public String getParentCompanyID() {
        return ParentCompanyID;
    }

    public void setParentCompanyID(String parentCompanyID) {
        this.ParentCompanyID = parentCompanyID;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.PhoneNo = phoneNo;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        this.PostCode = postCode;
    }

    public String getPostCodeID() {
        return PostCodeID;
    }

    public void setPostCodeID(String postCodeID) {
        this.PostCodeID = postCodeID;
    }

    public String getPrimaryContactFirstName() {
        return PrimaryContactFirstName;
    }

    public void setPrimaryContactFirstName(String primaryContactFirstName) {
        this.PrimaryContactFirstName = primaryContactFirstName;
    }

    public String getPrimaryContactId() {
        return PrimaryContactId;
    }

    public void setPrimaryContactId(String primaryContactId) {
        this.PrimaryContactId = primaryContactId;
    }

    public String getPrimaryContactRole() {
        return PrimaryContactRole;
    }

    public void setPrimaryContactRole(String primaryContactRole) {
        this.PrimaryContactRole = primaryContactRole;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String twitter) {
        this.Twitter = twitter;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        this.Website = website;
    }

    /**
     * Reads thirty strings in declaration order, matching writeToParcel, and Parcel.readString
     * gives back null where null was written, so unset fields survive as null. If a read is added,
     * removed or moved without the same change in writeToParcel, every later field takes the wrong
     * value. For example, dropping the CountryName read would make CountyID receive the written
     * CountryName and shift each field after it by one.
     */
    protected BusinessListClass(Parcel in) {
        Address1 = in.readString();
        CategoryId = in.readString();
        CategoryNames = in.readString();
        CompanyID = in.readString();
        CompanyName = in.readString();
        CountryID = in.readString();
        CountryName = in.readString();
        CountyID = in.readString();
        CountyName = in.readString();
        CreatedDt = in.readString();
        CustomerTypeID = in.readString();
        CustomerTypeName = in.readString();
        EmailID = in.readString();
        FaceBook = in.readString();
        FaxNo = in.readString();
        GooglePlus = in.readString();
        Latitude = in.readString();
        LinkedIN = in.readString();
        Longitude = in.readString();
        MCategoryId = in.readString();
        ParentCompany = in.readString();
        ParentCompanyID = in.readString();
        PhoneNo = in.readString();
        PostCode = in.readString();
        PostCodeID = in.readString();
        PrimaryContactFirstName = in.readString();
        PrimaryContactId = in.readString();
        PrimaryContactRole = in.readString();
        Twitter = in.readString();
        Website = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<BusinessListClass> CREATOR = new Creator<BusinessListClass>() {
        @Override
        public BusinessListClass createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads from the Parcel's current
            // position.
            return new BusinessListClass(in);
        }

        @Override
        public BusinessListClass[] newArray(int size) {
            // Returns an array of the requested size whose entries start as null.
            return new BusinessListClass[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor; every value is a String.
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
        // Address1 must stay first because the Parcel constructor's first read goes into Address1.
        dest.writeString(Address1);
        dest.writeString(CategoryId);
        dest.writeString(CategoryNames);
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
        dest.writeString(CountryID);
        dest.writeString(CountryName);
        dest.writeString(CountyID);
        dest.writeString(CountyName);
        dest.writeString(CreatedDt);
        dest.writeString(CustomerTypeID);
        dest.writeString(CustomerTypeName);
        dest.writeString(EmailID);
        dest.writeString(FaceBook);
        dest.writeString(FaxNo);
        dest.writeString(GooglePlus);
        dest.writeString(Latitude);
        dest.writeString(LinkedIN);
        dest.writeString(Longitude);
        dest.writeString(MCategoryId);
        dest.writeString(ParentCompany);
        dest.writeString(ParentCompanyID);
        dest.writeString(PhoneNo);
        dest.writeString(PostCode);
        dest.writeString(PostCodeID);
        dest.writeString(PrimaryContactFirstName);
        dest.writeString(PrimaryContactId);
        dest.writeString(PrimaryContactRole);
        dest.writeString(Twitter);
        // Website is written last and read last, so a new field must be appended at the same
        // position in both the writes here and the reads in the Parcel constructor.
        dest.writeString(Website);
    }
}
