/*
 * Carries one task notification record as ten String fields so it can be passed between Android
 * components as a Parcelable. writeToParcel flattens the fields into the Parcel in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. A
 * Parcel stores values by position only, so adding or reordering a field needs the same change in
 * both methods. The no-argument constructor leaves every field null until its setter is called.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskNotify implements Parcelable {


    // Fields

    private String TaskNotifyID;
    /**
     * The write and read order (TaskNotifyID, TaskID, UserID, audit fields, IsDeleted, IsUpdated,
     * TempDeletion) differs from this declaration order, which is harmless as long as both parcel
     * methods agree.
     */
    private String IsUpdated;
    private String TempDeletion;
    private String ModifiedBy;
    private String CreatedBy;
    private String CreatedOn;
    private String ModifiedOn;
    private String TaskID;
    private String UserID;
    private String IsDeleted;


    // Default constructor

    public TaskNotify() {

    }

    //TaskNotifyID
    public String getTaskNotifyID() {
        return this.TaskNotifyID;
    }
    public void setTaskNotifyID(String value) {
        this.TaskNotifyID = value;
    }


    //TempDeletion
    public String getTempDeletion() {
        return this.TempDeletion;
    }
    public void setTempDeletion(String value) {
        this.TempDeletion = value;
    }

    // IsUpdated
    public String getIsUpdated() {
        return this.IsUpdated;
    }
    public void setIsUpdated(String value) {
        this.IsUpdated = value;
    }

    //ModifiedBy
    public String getModifiedBy() {
        return this.ModifiedBy;
    }
    public void setModifiedBy(String value){
        this.ModifiedBy = value ;
    }

    //CreatedBy
    public String getCreatedBy() {
        return this.CreatedBy;
    }
    public void setCreatedBy(String value){
        this.CreatedBy = value ;
    }


    //CreatedOn
    public String getCreatedOn() {
        return this.CreatedOn;
    }
    public void setCreatedOn(String value) {
        this.CreatedOn = value;
    }


    //ModifiedOn
    public String getModifiedOn() {
        return this.ModifiedOn;
    }
    public void setModifiedOn(String value){
        this.ModifiedOn = value ;
    }


    //TaskID
    public String getTaskID() {
        return this.TaskID;
    }
    public void setTaskID(String value) {
        this.TaskID = value;
    }

    //UserID
    public String getUserID() {
        return this.UserID;
    }
    public void setUserID(String value) {
        this.UserID = value;
    }


    //IsDeleted
    public String getIsDeleted() {
        return this.IsDeleted;
    }
    public void setIsDeleted(String value){
        this.IsDeleted = value;
    }




    /**
     * Returns 0 because only Strings are written and no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparceling, so
     * renaming it stops TaskNotify from being read back out of a Parcel or Bundle. newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<TaskNotify> CREATOR
            = new Parcelable.Creator<TaskNotify>() {
        public TaskNotify createFromParcel(Parcel in) {
            return new TaskNotify(in);
        }

        public TaskNotify[] newArray(int size) {
            return new TaskNotify[size];
        }
    };


    /**
     * @return The Creator
     */
    public static Parcelable.Creator<TaskNotify> getCreator() {
        return CREATOR;
    }

    /**
     * flags isn't consulted. writeString accepts null and readString returns it as null, so unset
     * fields round-trip as null; an instance with only TaskID set writes null, the TaskID, then
     * eight nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTaskNotifyID());
        dest.writeString(getTaskID());
        dest.writeString(getUserID());
        dest.writeString(getCreatedBy());
        dest.writeString(getCreatedOn());
        dest.writeString(getModifiedBy());
        dest.writeString(getModifiedOn());
        dest.writeString(getIsDeleted());
        dest.writeString(getIsUpdated());
        dest.writeString(getTempDeletion());
    }

    /**
     * Must read in exactly the write order; dropping or moving one read would shift every later
     * value into the wrong field and leave the last value unread.
     */
    public TaskNotify(Parcel in) {
        setTaskNotifyID(in.readString());
        setTaskID(in.readString());
        setUserID(in.readString());
        setCreatedBy(in.readString());
        setCreatedOn(in.readString());
        setModifiedBy(in.readString());
        setModifiedOn(in.readString());
        setIsDeleted(in.readString());
        setIsUpdated(in.readString());
        setTempDeletion(in.readString());
    }

}
