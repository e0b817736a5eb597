/*
 * Holder for a task's signature record with ten String fields, which Android can pass between
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed order.
 * The Parcel constructor rebuilds an object by reading them back through the setters in that same
 * order, so the two methods must change together.
 */
package com.pelronix.tkrototherm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AssignToSignature implements Parcelable {

    private String TaskID;
    private String SignImageURL;
    private String AssignedToId;
    private String AssignedToName;
    private String Comments;
    private String CreatedOn;
    private String IsUpdated;
    private String ModifiedOn;
    private String ModifiedBy;
    private String CreatedBy;

    /**
     * Leaves all ten fields null for callers that fill them through setters.
     */
    public AssignToSignature(){

    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getSignImageURL() {
        return SignImageURL;
    }

    public void setSignImageURL(String signImageURL) {
        SignImageURL = signImageURL;
    }

    public String getAssignedToId() {
        return AssignedToId;
    }

    public void setAssignedToId(String assignedToId) {
        AssignedToId = assignedToId;
    }

    public String getAssignedToName() {
        return AssignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        AssignedToName = assignedToName;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }

    /**
     * Android locates this field by the name CREATOR to rebuild objects from a Parcel; newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<AssignToSignature> CREATOR = new Parcelable.Creator<AssignToSignature>() {
        @Override
        public AssignToSignature createFromParcel(Parcel parcel) {
            return new AssignToSignature(parcel);
        }
        @Override
        public AssignToSignature[] newArray(int i) {
            return new AssignToSignature[i];
        }
    };
    /**
     * Returns the same shared CREATOR instance on each call.
     */
    public static Creator<AssignToSignature> getCreator() {
        return CREATOR;
    }
    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order differs from the field declaration order: TaskID, AssignedToName,
        // AssignedToId, SignImageURL, Comments, CreatedBy, CreatedOn, ModifiedBy, ModifiedOn,
        // IsUpdated. Every value is a string, so a mismatch with the reads below would not fail
        // but would move values into the wrong fields.
        parcel.writeString(getTaskID());
        parcel.writeString(getAssignedToName());
        parcel.writeString(getAssignedToId());
        parcel.writeString(getSignImageURL());
        parcel.writeString(getComments());
        parcel.writeString(getCreatedBy());
        parcel.writeString(getCreatedOn());
        parcel.writeString(getModifiedBy());
        parcel.writeString(getModifiedOn());
        parcel.writeString(getIsUpdated());
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel wrote them; a new field must be
     * added at the same position in both methods.
     */
    public AssignToSignature(Parcel in){
        setTaskID(in.readString());
        setAssignedToName(in.readString());
        setAssignedToId(in.readString());
        setSignImageURL(in.readString());
        setComments(in.readString());
        setCreatedBy(in.readString());
        setCreatedOn(in.readString());
        setModifiedBy(in.readString());
        setModifiedOn(in.readString());
        setIsUpdated(in.readString());

    }
}
