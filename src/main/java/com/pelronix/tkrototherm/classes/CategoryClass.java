/*
 * Holds one category record as ten String fields and moves it between Android components through
 * the Parcelable contract. The Parcel constructor, reached through CREATOR, reads the fields in
 * the exact order writeToParcel writes them, so the two lists must change together. Each public
 * constructor leaves some fields null: the nine-argument one skips CategoryCode, and the
 * three-argument one skips the audit fields.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One business category of the local Category table. Every value is a String, dates and the
 * deleted flag included. The three-argument form (id, name, code) is what the category queries
 * build; the audit fields then stay null.
 */
public class CategoryClass implements Parcelable {

    private String CategoryId;
    private String CategoryName;
    private String CategoryCode;
    private String CrtedBy;
    private String CrtedDate;
    private String ModiBy;
    private String ModiDate;
    private String DletedBy;
    private String DletedDate;
    private String DletedFlag;

    /**
     * Sets the id, the name and all seven audit fields, but CategoryCode stays null. A null
     * written by writeString comes back as null from readString, so the gap survives a Parcel
     * round trip.
     */
    public CategoryClass(String categoryId, String categoryName, String crtedBy, String crtedDate, String modiBy, String modiDate, String dletedBy, String dletedDate, String dletedFlag) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.CrtedBy = crtedBy;
        this.CrtedDate = crtedDate;
        this.ModiBy = modiBy;
        this.ModiDate = modiDate;
        this.DletedBy = dletedBy;
        this.DletedDate = dletedDate;
        this.DletedFlag = dletedFlag;
    }

    /**
     * CategoryCode has no getter here. It is kept in the object and carried through writeToParcel
     * and the Parcel constructor.
     */
    public CategoryClass(String categoryId, String categoryName, String categoryCode) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.CategoryCode = categoryCode;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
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
     * Reads the ten strings in writeToParcel's order. A field added to one list but not the other
     * shifts every later value into the wrong field, and since all are Strings nothing fails to
     * flag it.
     */
    protected CategoryClass(Parcel in) {
        CategoryId = in.readString();
        CategoryName = in.readString();
        CategoryCode = in.readString();
        CrtedBy = in.readString();
        CrtedDate = in.readString();
        ModiBy = in.readString();
        ModiDate = in.readString();
        DletedBy = in.readString();
        DletedDate = in.readString();
        DletedFlag = in.readString();
    }

    /**
     * Android finds the Parcelable factory through this public static final field named CREATOR.
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<CategoryClass> CREATOR = new Creator<CategoryClass>() {
        @Override
        public CategoryClass createFromParcel(Parcel in) {
            return new CategoryClass(in);
        }

        @Override
        public CategoryClass[] newArray(int size) {
            return new CategoryClass[size];
        }
    };

    /**
     * Returning 0 tells Android the parcel carries no file descriptors.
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
        dest.writeString(CategoryId);
        dest.writeString(CategoryName);
        dest.writeString(CategoryCode);
        dest.writeString(CrtedBy);
        dest.writeString(CrtedDate);
        dest.writeString(ModiBy);
        dest.writeString(ModiDate);
        dest.writeString(DletedBy);
        dest.writeString(DletedDate);
        dest.writeString(DletedFlag);
    }
}
