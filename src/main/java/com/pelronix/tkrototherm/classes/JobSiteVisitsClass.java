/*
 * Holds one site visit as eleven Strings, filled by Gson from JSON or through setters, and packs
 * them into an Android Parcel and back for passing between components. Gson matches each JSON key
 * to a field through the @SerializedName value. writeToParcel and the Parcel constructor go
 * through the eleven fields in one shared order, and the platform reaches that constructor through
 * CREATOR. The arrival and left positions are separate latitude and longitude pairs and are never
 * compared or parsed here.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One site visit of a job's task: who visited, when they arrived and left and the GPS position of
 * each. Coordinates and dates are kept as the Strings the service gives.
 * Gson reads it from the project data download (ProjectAllData) under the service's names.
 */
public class JobSiteVisitsClass implements Parcelable {

    /**
     * Gson maps JSON keys by these annotation values, not by the field names: "SiteVisitID" fills
     * SiteVisitId and "TaskID" fills TaskId. Renaming a field leaves parsing unchanged, but
     * changing an annotation value changes which key is read. A key missing from the JSON leaves
     * its field null.
     */
    @SerializedName("SiteVisitID")
    private String SiteVisitId;

    @SerializedName("TaskID")
    private String TaskId;

    @SerializedName("TaskName")
    private String TaskName;

    @SerializedName("CreatedUserName")
    private String CreatedUserName;

    @SerializedName("CreatedUserType")
    private String CreatedUserType;

    @SerializedName("SiteArrivalDate")
    private String SiteArrivalDate;

    @SerializedName("SiteLeftDate")
    private String SiteLeftDate;

    @SerializedName("ArrivalLatitude")
    private String ArrivalLatitude;

    @SerializedName("ArrivalLongitude")
    private String ArrivalLongitude;

    @SerializedName("LeftLatitude")
    private String LeftLatitude;

    @SerializedName("LeftLongitude")
    private String LeftLongitude;

    /**
     * Gson uses this no-argument constructor to create the object before it sets fields from the
     * JSON, so every field starts null.
     */
    public JobSiteVisitsClass() {
    }

    public String getSiteVisitId() {
        return SiteVisitId;
    }

    public void setSiteVisitId(String siteVisitId) {
        this.SiteVisitId = siteVisitId;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        this.TaskId = taskId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        this.TaskName = taskName;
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

    public String getSiteArrivalDate() {
        return SiteArrivalDate;
    }

    public void setSiteArrivalDate(String siteArrivalDate) {
        this.SiteArrivalDate = siteArrivalDate;
    }

    public String getSiteLeftDate() {
        return SiteLeftDate;
    }

    public void setSiteLeftDate(String siteLeftDate) {
        this.SiteLeftDate = siteLeftDate;
    }

    public String getArrivalLatitude() {
        return ArrivalLatitude;
    }

    public void setArrivalLatitude(String arrivalLatitude) {
        this.ArrivalLatitude = arrivalLatitude;
    }

    public String getArrivalLongitude() {
        return ArrivalLongitude;
    }

    public void setArrivalLongitude(String arrivalLongitude) {
        this.ArrivalLongitude = arrivalLongitude;
    }

    public String getLeftLatitude() {
        return LeftLatitude;
    }

    public void setLeftLatitude(String leftLatitude) {
        this.LeftLatitude = leftLatitude;
    }

    public String getLeftLongitude() {
        return LeftLongitude;
    }

    public void setLeftLongitude(String leftLongitude) {
        this.LeftLongitude = leftLongitude;
    }

    /**
     * Reads eleven Strings by position, in write order. For example, if the two arrival
     * coordinates were swapped on one side only, latitude and longitude would silently trade
     * places, because both are Strings.
     */
    protected JobSiteVisitsClass(Parcel in) {
        SiteVisitId = in.readString();
        TaskId = in.readString();
        TaskName = in.readString();
        CreatedUserName = in.readString();
        CreatedUserType = in.readString();
        SiteArrivalDate = in.readString();
        SiteLeftDate = in.readString();
        ArrivalLatitude = in.readString();
        ArrivalLongitude = in.readString();
        LeftLatitude = in.readString();
        LeftLongitude = in.readString();
    }

    /**
     * The platform finds this public static CREATOR field by name to rebuild visits from a Parcel,
     * including lists of visits passed between components.
     */
    public static final Creator<JobSiteVisitsClass> CREATOR = new Creator<JobSiteVisitsClass>() {
        @Override
        public JobSiteVisitsClass createFromParcel(Parcel in) {
            return new JobSiteVisitsClass(in);
        }

        @Override
        public JobSiteVisitsClass[] newArray(int size) {
            return new JobSiteVisitsClass[size];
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
        // flags is not used. The order of these eleven writes is the order the Parcel constructor
        // reads them in.
        dest.writeString(SiteVisitId);
        dest.writeString(TaskId);
        dest.writeString(TaskName);
        dest.writeString(CreatedUserName);
        dest.writeString(CreatedUserType);
        dest.writeString(SiteArrivalDate);
        dest.writeString(SiteLeftDate);
        dest.writeString(ArrivalLatitude);
        dest.writeString(ArrivalLongitude);
        dest.writeString(LeftLatitude);
        dest.writeString(LeftLongitude);
    }
}
