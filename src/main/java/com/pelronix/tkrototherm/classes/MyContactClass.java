/*
 * Holds six contact and company strings behind getter and setter pairs, starting from a
 * no-argument constructor that leaves every field null until it is set. To pass it between Android
 * components, writeToParcel writes the six strings. CREATOR then rebuilds an instance through the
 * protected Parcel constructor, which reads the strings back in the same order.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the "My Contact" list: a contact with the company it belongs to. It travels between
 * screens as a Parcelable under "B_BusinessObject".
 */
public class MyContactClass implements Parcelable {

    private String UserID;
    private String ContactID;
    private String ContactName;
    private String CompanyID;
    private String CompanyName;
    private String Address1;

    /**
     * Fields are filled one by one through the setters. A contact whose setters were never called
     * parcels six nulls, which readString returns as null again.
     */
    public MyContactClass() {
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

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        this.ContactName = contactName;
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

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        this.Address1 = address1;
    }

    /**
     * Each readString here pairs with the writeString at the same position in writeToParcel.
     * Moving one line without the other shifts values: for example, reading CompanyID before
     * ContactName would put the company id into the contact name.
     */
    protected MyContactClass(Parcel in) {
        UserID = in.readString();
        ContactID = in.readString();
        ContactName = in.readString();
        CompanyID = in.readString();
        CompanyName = in.readString();
        Address1 = in.readString();
    }

    public static final Creator<MyContactClass> CREATOR = new Creator<MyContactClass>() {
        @Override
        public MyContactClass createFromParcel(Parcel in) {
            return new MyContactClass(in);
        }

        @Override
        public MyContactClass[] newArray(int size) {
            return new MyContactClass[size];
        }
    };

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
        dest.writeString(ContactName);
        dest.writeString(CompanyID);
        dest.writeString(CompanyName);
        dest.writeString(Address1);
    }
}
