/*
 * Holds one time sheet entry of a task, all 14 fields as Strings, and carries it between screens
 * as a Parcelable. Code builds it with the empty constructor and the setters. The platform turns
 * it into a Parcel with writeToParcel and rebuilds it through CREATOR and the Parcel constructor,
 * so those two must keep the same field order.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One time sheet (event) of a task as the task screens list it, with its work sign-off state and
 * the names of who created and who authorised it.
 */
public class ViewTimeSheetClass implements Parcelable {

    /**
     * Dates, times, hours and the sign-off flags are all kept as text, so any arithmetic or
     * comparison on them needs parsing by the caller first.
     */
    private String AuthorisedByName;
    private String Comments;
    private String CreatedUserName;
    private String CreatedUserType;
    private String EndTime;
    private String SignOffImageURL;
    private String SignatureNotRequired;
    private String StartTime;
    private String TSDate;
    private String TSIID;
    private String WorkSignOffStatus;
    private String TaskID;
    private String TimeSpent;
    private String TotalHoursApplicable;

    /**
     * Leaves every field null; getters return null for anything not yet set.
     */
    public ViewTimeSheetClass() {
    }

    public String getAuthorisedByName() {
        return AuthorisedByName;
    }

    public void setAuthorisedByName(String authorisedByName) {
        this.AuthorisedByName = authorisedByName;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        this.Comments = comments;
    }

    public String getCreatedUserName() {
        return CreatedUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.CreatedUserName = createdUserName;
    }

    public String getCreatedUserType() {
        return CreatedUserType;
    }

    public void setCreatedUserType(String createdUserType) {
        this.CreatedUserType = createdUserType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getSignOffImageURL() {
        return SignOffImageURL;
    }

    public void setSignOffImageURL(String signOffImageURL) {
        this.SignOffImageURL = signOffImageURL;
    }

    public String getSignatureNotRequired() {
        return SignatureNotRequired;
    }

    public void setSignatureNotRequired(String signatureNotRequired) {
        this.SignatureNotRequired = signatureNotRequired;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getTSDate() {
        return TSDate;
    }

    public void setTSDate(String tSDate) {
        this.TSDate = tSDate;
    }

    public String getTSIID() {
        return TSIID;
    }

    public void setTSIID(String tSIID) {
        this.TSIID = tSIID;
    }

    public String getWorkSignOffStatus() {
        return WorkSignOffStatus;
    }

    public void setWorkSignOffStatus(String workSignOffStatus) {
        this.WorkSignOffStatus = workSignOffStatus;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getTimeSpent() {
        return TimeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.TimeSpent = timeSpent;
    }

    public void setTotalHoursApplicable(String totalHoursApplicable) {
        this.TotalHoursApplicable = totalHoursApplicable;
    }

    /**
     * Reads the 14 strings in the sequence writeToParcel wrote them. A reordered or missing line
     * raises no error but shifts the values: the EndTime text could land in SignOffImageURL, with
     * every later field one place off.
     */
    protected ViewTimeSheetClass(Parcel in) {
        AuthorisedByName = in.readString();
        Comments = in.readString();
        CreatedUserName = in.readString();
        CreatedUserType = in.readString();
        EndTime = in.readString();
        SignOffImageURL = in.readString();
        SignatureNotRequired = in.readString();
        StartTime = in.readString();
        TSDate = in.readString();
        TSIID = in.readString();
        WorkSignOffStatus = in.readString();
        TaskID = in.readString();
        TimeSpent = in.readString();
        TotalHoursApplicable = in.readString();
    }

    /**
     * The platform finds this by the name CREATOR when it unparcels the class; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Creator<ViewTimeSheetClass> CREATOR = new Creator<ViewTimeSheetClass>() {
        @Override
        public ViewTimeSheetClass createFromParcel(Parcel in) {
            return new ViewTimeSheetClass(in);
        }

        @Override
        public ViewTimeSheetClass[] newArray(int size) {
            // The array comes back with all of its slots null.
            return new ViewTimeSheetClass[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: only strings are written, so the contents hold no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are not used. A null field is written as null and read back as null.
        dest.writeString(AuthorisedByName);
        dest.writeString(Comments);
        dest.writeString(CreatedUserName);
        dest.writeString(CreatedUserType);
        dest.writeString(EndTime);
        dest.writeString(SignOffImageURL);
        dest.writeString(SignatureNotRequired);
        dest.writeString(StartTime);
        dest.writeString(TSDate);
        dest.writeString(TSIID);
        dest.writeString(WorkSignOffStatus);
        dest.writeString(TaskID);
        dest.writeString(TimeSpent);
        dest.writeString(TotalHoursApplicable);
    }
}
