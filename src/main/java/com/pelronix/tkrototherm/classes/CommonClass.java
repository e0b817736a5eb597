package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A plain id/name pair, used for every pick list of the app (users, statuses, priorities,
 * categories, departments...). Spinners show getObjName and store getObjectId.
 */
public class CommonClass implements Parcelable {

    private String ObjectId;
    private String ObjName;

    public CommonClass() {
    }

    public CommonClass(String objectId, String objName) {
        this.ObjectId = objectId;
        this.ObjName = objName;
    }

    /**
     * The name of the option whose object id is id (case and outer spaces aside), or fallback when
     * no option has it.
     */
    public static String nameOf(List<CommonClass> options, String id, String fallback) {
        if (options != null) {
            for (CommonClass option : options) {
                if (option.getObjectId() != null && option.getObjectId().trim().equalsIgnoreCase(id.trim()))
                    return option.getObjName();
            }
        }
        return fallback;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        this.ObjectId = objectId;
    }

    public String getObjName() {
        return ObjName;
    }

    public void setObjName(String objName) {
        this.ObjName = objName;
    }

    protected CommonClass(Parcel in) {
        ObjectId = in.readString();
        ObjName = in.readString();
    }

    public static final Creator<CommonClass> CREATOR = new Creator<CommonClass>() {
        @Override
        public CommonClass createFromParcel(Parcel in) {
            return new CommonClass(in);
        }

        @Override
        public CommonClass[] newArray(int size) {
            return new CommonClass[size];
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
        dest.writeString(ObjectId);
        dest.writeString(ObjName);
    }
}
