/*
 * Holds one history wall comment as six String fields that callers fill through setters after the
 * no-argument constructor, and passes it between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in the same order, and CREATOR relies on that order to
 * rebuild the object.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One history wall comment of a business or contact, read from the local HistoryWall table.
 */
public class CommentClass implements Parcelable {

    private String ActionComments;
    private String Createddate;
    private String IconFlag;
    private String UserName;
    /**
     * EntityId and UserId have setters but no getters. Their values still go into and come out of
     * the Parcel.
     */
    private String EntityId;
    private String UserId;

    /**
     * Leaves every field null until a setter runs. writeString and readString carry such nulls
     * through unchanged.
     */
    public CommentClass() {
    }

    public String getActionComments() {
        return ActionComments;
    }

    public void setActionComments(String actionComments) {
        this.ActionComments = actionComments;
    }

    public String getCreateddate() {
        return Createddate;
    }

    public void setCreateddate(String createddate) {
        this.Createddate = createddate;
    }

    public String getIconFlag() {
        return IconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.IconFlag = iconFlag;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    /**
     * Must read in writeToParcel's order. Swapping two reads silently exchanges their values,
     * because every field is a String.
     */
    protected CommentClass(Parcel in) {
        ActionComments = in.readString();
        Createddate = in.readString();
        IconFlag = in.readString();
        UserName = in.readString();
        EntityId = in.readString();
        UserId = in.readString();
    }

    public static final Creator<CommentClass> CREATOR = new Creator<CommentClass>() {
        @Override
        public CommentClass createFromParcel(Parcel in) {
            return new CommentClass(in);
        }

        @Override
        public CommentClass[] newArray(int size) {
            return new CommentClass[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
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
        dest.writeString(ActionComments);
        dest.writeString(Createddate);
        dest.writeString(IconFlag);
        dest.writeString(UserName);
        dest.writeString(EntityId);
        dest.writeString(UserId);
    }
}
