/*
 * Holds one postcode row as nine Strings that the constructor sets once and only getters expose,
 * so an instance does not change after it is built. It crosses Android components as a Parcelable.
 * writeToParcel writes the nine strings in the same order as the constructor parameters, and
 * CREATOR rebuilds the row through the protected Parcel constructor.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One postcode row of the local PostCode table, shown in the business screens' postcode spinner.
 * Every value is a String, dates and the deleted flag included.
 */
public class Postcode implements Parcelable {

    private String ID;
    private String PostCodeName;
    private String CrtedBy;
    private String CrtedDate;
    private String ModiBy;
    private String ModiDate;
    private String DletedBy;
    private String DletedDate;
    /**
     * A String rather than a boolean. Nothing here checks it, so filtering deleted rows is left to
     * whoever reads getDletedFlag.
     */
    private String DletedFlag;

    /**
     * Stores each argument as given, with no null or format checks, so a null argument yields a
     * null getter result and a null in the Parcel.
     */
    public Postcode(String iD, String postCodeName, String crtedBy, String crtedDate, String modiBy, String modiDate, String dletedBy, String dletedDate, String dletedFlag) {
        this.ID = iD;
        this.PostCodeName = postCodeName;
        this.CrtedBy = crtedBy;
        this.CrtedDate = crtedDate;
        this.ModiBy = modiBy;
        this.ModiDate = modiDate;
        this.DletedBy = dletedBy;
        this.DletedDate = dletedDate;
        this.DletedFlag = dletedFlag;
    }

    public String getID() {
        return ID;
    }

    public String getPostCodeName() {
        return PostCodeName;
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
     * Must read in the same order as writeToParcel writes. Swapping two reads, say CrtedBy and
     * CrtedDate, would put the date into the creator field with no error raised.
     */
    protected Postcode(Parcel in) {
        ID = in.readString();
        PostCodeName = in.readString();
        CrtedBy = in.readString();
        CrtedDate = in.readString();
        ModiBy = in.readString();
        ModiDate = in.readString();
        DletedBy = in.readString();
        DletedDate = in.readString();
        DletedFlag = in.readString();
    }

    public static final Creator<Postcode> CREATOR = new Creator<Postcode>() {
        @Override
        public Postcode createFromParcel(Parcel in) {
            return new Postcode(in);
        }

        @Override
        public Postcode[] newArray(int size) {
            return new Postcode[size];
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
        dest.writeString(ID);
        dest.writeString(PostCodeName);
        dest.writeString(CrtedBy);
        dest.writeString(CrtedDate);
        dest.writeString(ModiBy);
        dest.writeString(ModiDate);
        dest.writeString(DletedBy);
        dest.writeString(DletedDate);
        dest.writeString(DletedFlag);
    }
}
