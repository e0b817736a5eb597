/*
 * Holds one media record as eleven fields filled by one of two constructors and read through
 * getters. Only the upload flag and the selection flag can change afterwards, through their
 * setters. The object crosses Android components as a Parcelable: writeToParcel flattens it into
 * an int, nine strings and a byte. CREATOR rebuilds it through the protected Parcel constructor,
 * which must read the same types in the same order. A field added later has to be added to both
 * constructors and both Parcel methods at matching positions.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video captured for a job's tagged images, as the local media table keeps it.
 * mName and mThumbName are the paths of the file and of its thumbnail; Uploadflg is "1" once the
 * server holds the file. mSelect marks the media picked in the gallery.
 */
public class MediaClass implements Parcelable {

    /**
     * Left at Java's default of 0 when the ten-argument constructor is used, and writeToParcel
     * sends that 0, so a receiver sees id 0 rather than no id.
     */
    private int mId;
    private String mJobID;
    private String mGuid;
    private String mName;
    private String mThumbName;
    private String mType;
    private String mLatitude;
    private String mLangitude;
    private String mDate;
    /**
     * A String, not a boolean, so a test against "1" is text equality, and null is a distinct
     * third state that also survives the Parcel round trip.
     */
    private String Uploadflg;
    private boolean mSelect;

    /**
     * A new capture, not yet stored, so without a table id.
     */
    public MediaClass(String mJobID, String mGuid, String mName, String mThumbName, String mType, String mLatitude, String mLangitude, String mDate, String uploadflg, boolean mSelect) {
        this.mJobID = mJobID;
        this.mGuid = mGuid;
        this.mName = mName;
        this.mThumbName = mThumbName;
        this.mType = mType;
        this.mLatitude = mLatitude;
        this.mLangitude = mLangitude;
        this.mDate = mDate;
        this.Uploadflg = uploadflg;
        this.mSelect = mSelect;
    }

    /**
     * Same fields as the other constructor plus mId first, which is also the first value the
     * Parcel carries.
     */
    public MediaClass(int mId, String mJobID, String mGuid, String mName, String mThumbName, String mType, String mLatitude, String mLangitude, String mDate, String uploadflg, boolean mSelect) {
        this.mId = mId;
        this.mJobID = mJobID;
        this.mGuid = mGuid;
        this.mName = mName;
        this.mThumbName = mThumbName;
        this.mType = mType;
        this.mLatitude = mLatitude;
        this.mLangitude = mLangitude;
        this.mDate = mDate;
        this.Uploadflg = uploadflg;
        this.mSelect = mSelect;
    }

    public int getmId() {
        return mId;
    }

    public String getmJobID() {
        return mJobID;
    }

    public String getmGuid() {
        return mGuid;
    }

    public String getmName() {
        return mName;
    }

    public String getmThumbName() {
        return mThumbName;
    }

    public String getmType() {
        return mType;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public String getmLangitude() {
        return mLangitude;
    }

    public String getmDate() {
        return mDate;
    }

    public String getUploadflg() {
        return Uploadflg;
    }

    public void setUploadflg(String uploadflg) {
        this.Uploadflg = uploadflg;
    }

    public boolean ismSelect() {
        return mSelect;
    }

    /**
     * Changes this object only; a copy rebuilt earlier from a Parcel keeps its old selection.
     */
    public void setmSelect(boolean mSelect) {
        this.mSelect = mSelect;
    }

    protected MediaClass(Parcel in) {
        mId = in.readInt();
        mJobID = in.readString();
        mGuid = in.readString();
        mName = in.readString();
        mThumbName = in.readString();
        mType = in.readString();
        mLatitude = in.readString();
        mLangitude = in.readString();
        mDate = in.readString();
        Uploadflg = in.readString();
        // writeToParcel stores the flag as 1 or 0, and any nonzero byte reads back as true: true
        // gives 1 gives true, false gives 0 gives false.
        mSelect = in.readByte() != 0;
    }

    public static final Creator<MediaClass> CREATOR = new Creator<MediaClass>() {
        @Override
        public MediaClass createFromParcel(Parcel in) {
            return new MediaClass(in);
        }

        @Override
        public MediaClass[] newArray(int size) {
            return new MediaClass[size];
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
        dest.writeInt(mId);
        dest.writeString(mJobID);
        dest.writeString(mGuid);
        dest.writeString(mName);
        dest.writeString(mThumbName);
        dest.writeString(mType);
        dest.writeString(mLatitude);
        dest.writeString(mLangitude);
        dest.writeString(mDate);
        dest.writeString(Uploadflg);
        dest.writeByte((byte) (mSelect ? 1 : 0));
    }
}
