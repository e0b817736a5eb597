/*
 * Holds one country lookup row as nine String fields set once by the constructor, with getters
 * only, and passes it between components through the Parcelable contract. The Parcel constructor,
 * reached through CREATOR, reads the fields in the order writeToParcel writes them, so both lists
 * must change together.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country row of the local lookup table, shown in the business screens' spinners. Every value
 * is a String, dates and the deleted flag included.
 */
public class Country implements Parcelable {

    private String CountryID;
    private String CountryName;
    private String CrtedBy;
    private String CrtedDate;
    private String ModiBy;
    private String ModiDate;
    private String DletedBy;
    private String DletedDate;
    private String DletedFlag;

    /**
     * Takes the id, the name and seven audit values in the same order as the fields. With nine
     * String parameters, the compiler cannot catch two swapped arguments.
     */
    public Country(String countryID, String countryName, String crtedBy, String crtedDate, String modiBy, String modiDate, String dletedBy, String dletedDate, String dletedFlag) {
        this.CountryID = countryID;
        this.CountryName = countryName;
        this.CrtedBy = crtedBy;
        this.CrtedDate = crtedDate;
        this.ModiBy = modiBy;
        this.ModiDate = modiDate;
        this.DletedBy = dletedBy;
        this.DletedDate = dletedDate;
        this.DletedFlag = dletedFlag;
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getCountryName() {
        return CountryName;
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
     * Mirrors writeToParcel with one read per field. If the CountryName read were dropped,
     * CountryName would stay null, CrtedBy would receive the country name, and every later field
     * would shift by one.
     */
    protected Country(Parcel in) {
        CountryID = in.readString();
        CountryName = in.readString();
        CrtedBy = in.readString();
        CrtedDate = in.readString();
        ModiBy = in.readString();
        ModiDate = in.readString();
        DletedBy = in.readString();
        DletedDate = in.readString();
        DletedFlag = in.readString();
    }

    /**
     * Android finds this factory by the field name CREATOR. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Returning 0 declares no file descriptors in the parcel.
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
        dest.writeString(CountryID);
        dest.writeString(CountryName);
        dest.writeString(CrtedBy);
        dest.writeString(CrtedDate);
        dest.writeString(ModiBy);
        dest.writeString(ModiDate);
        dest.writeString(DletedBy);
        dest.writeString(DletedDate);
        dest.writeString(DletedFlag);
    }
}
