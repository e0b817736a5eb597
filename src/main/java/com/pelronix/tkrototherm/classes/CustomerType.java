/*
 * Holds one customer type lookup row as nine String fields fixed by the constructor, with getters
 * only, and moves it between components under the Parcelable contract. The Parcel constructor,
 * reached through CREATOR, reads the fields back in the order writeToParcel writes them, so a
 * field that is added or moved must be changed in both.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One customer type row of the local lookup table, shown in the business screens' spinners. Every value
 * is a String, dates and the deleted flag included.
 */
public class CustomerType implements Parcelable {

    private String CustomerTypeId;
    private String CustomerTypeName;
    private String CrtedBy;
    private String CrtedDate;
    private String ModiBy;
    private String ModiDate;
    private String DletedBy;
    private String DletedDate;
    private String DletedFlag;

    /**
     * Nine String parameters in field order. Nulls are accepted and kept, and writeString and
     * readString carry them through a Parcel unchanged.
     */
    public CustomerType(String customerTypeId, String customerTypeName, String crtedBy, String crtedDate, String modiBy, String modiDate, String dletedBy, String dletedDate, String dletedFlag) {
        this.CustomerTypeId = customerTypeId;
        this.CustomerTypeName = customerTypeName;
        this.CrtedBy = crtedBy;
        this.CrtedDate = crtedDate;
        this.ModiBy = modiBy;
        this.ModiDate = modiDate;
        this.DletedBy = dletedBy;
        this.DletedDate = dletedDate;
        this.DletedFlag = dletedFlag;
    }

    public String getCustomerTypeId() {
        return CustomerTypeId;
    }

    public String getCustomerTypeName() {
        return CustomerTypeName;
    }

    public String getCrtedBy() {
        return CrtedBy;
    }

    public String getCrtedDate() {
        return CrtedDate;
    }

    public String getModiBy() {
        return ModiBy;
    }

    public String getModiDate() {
        return ModiDate;
    }

    public String getDletedBy() {
        return DletedBy;
    }

    public String getDletedDate() {
        return DletedDate;
    }

    public String getDletedFlag() {
        return DletedFlag;
    }

    /**
     * Reads in writeToParcel's order. Dropping the CustomerTypeName read, for example, would leave
     * CustomerTypeName null, give CrtedBy the type name, and shift each later field by one.
     */
    protected CustomerType(Parcel in) {
        CustomerTypeId = in.readString();
        CustomerTypeName = in.readString();
        CrtedBy = in.readString();
        CrtedDate = in.readString();
        ModiBy = in.readString();
        ModiDate = in.readString();
        DletedBy = in.readString();
        DletedDate = in.readString();
        DletedFlag = in.readString();
    }

    /**
     * Android finds the factory by this field name. newArray returns an array of the given size
     * holding nulls.
     */
    public static final Creator<CustomerType> CREATOR = new Creator<CustomerType>() {
        @Override
        public CustomerType createFromParcel(Parcel in) {
            return new CustomerType(in);
        }

        @Override
        public CustomerType[] newArray(int size) {
            return new CustomerType[size];
        }
    };

    /**
     * Returning 0 says the parcel carries no file descriptors.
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
        // Writes go in the same sequence as the reads in the Parcel constructor, one per field,
        // nine in all.
        dest.writeString(CustomerTypeId);
        dest.writeString(CustomerTypeName);
        dest.writeString(CrtedBy);
        dest.writeString(CrtedDate);
        dest.writeString(ModiBy);
        dest.writeString(ModiDate);
        dest.writeString(DletedBy);
        dest.writeString(DletedDate);
        dest.writeString(DletedFlag);
    }
}
