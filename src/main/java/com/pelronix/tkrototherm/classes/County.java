/*
 * Holds one county lookup row as nine String fields set once by the constructor and exposed
 * through getters only, and carries it between components as a Parcelable. writeToParcel writes
 * the fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that order, so both must change together.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One county row of the local lookup table, shown in the business screens' spinners. Every value
 * is a String, dates and the deleted flag included.
 */
public class County implements Parcelable {

    private String CountyId;
    private String CountyName;
    private String CrtedBy;
    private String CrtedDate;
    private String ModiBy;
    private String ModiDate;
    private String DletedBy;
    private String DletedDate;
    /**
     * DletedFlag is kept as text. The object stores whatever string it is given, and getDletedFlag
     * returns it as is.
     */
    private String DletedFlag;

    /**
     * Parameters follow the field order: id, name, then the created, modified and deleted pairs,
     * then the flag. All are Strings, so a swapped pair compiles and goes unnoticed.
     */
    public County(String countyId, String countyName, String crtedBy, String crtedDate, String modiBy, String modiDate, String dletedBy, String dletedDate, String dletedFlag) {
        this.CountyId = countyId;
        this.CountyName = countyName;
        this.CrtedBy = crtedBy;
        this.CrtedDate = crtedDate;
        this.ModiBy = modiBy;
        this.ModiDate = modiDate;
        this.DletedBy = dletedBy;
        this.DletedDate = dletedDate;
        this.DletedFlag = dletedFlag;
    }

    public String getCountyId() {
        return CountyId;
    }

    public String getCountyName() {
        return CountyName;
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
     * One readString per field, in writeToParcel's order. A null written for any field reads back
     * as null.
     */
    protected County(Parcel in) {
        CountyId = in.readString();
        CountyName = in.readString();
        CrtedBy = in.readString();
        CrtedDate = in.readString();
        ModiBy = in.readString();
        ModiDate = in.readString();
        DletedBy = in.readString();
        DletedDate = in.readString();
        DletedFlag = in.readString();
    }

    /**
     * Android locates the factory through this public static field named CREATOR. newArray yields
     * a null-filled array of the given size.
     */
    public static final Creator<County> CREATOR = new Creator<County>() {
        @Override
        public County createFromParcel(Parcel in) {
            return new County(in);
        }

        @Override
        public County[] newArray(int size) {
            return new County[size];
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
        dest.writeString(CountyId);
        dest.writeString(CountyName);
        dest.writeString(CrtedBy);
        dest.writeString(CrtedDate);
        dest.writeString(ModiBy);
        dest.writeString(ModiDate);
        dest.writeString(DletedBy);
        dest.writeString(DletedDate);
        dest.writeString(DletedFlag);
    }
}
