/*
 * Holds a job's overview as ten Strings that the main constructor sets once and that are exposed
 * only through getters, and packs them into an Android Parcel and back. writeToParcel writes the
 * ten fields in order, the Parcel constructor reads them in that same order, and the platform
 * reaches that constructor through CREATOR. Nothing here parses the coordinates or checks any
 * value.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The overview of a job: its customer, PO and reference numbers, site address, who requested it
 * and the site's coordinates. It travels to the directions screen as a Parcelable under
 * "J_JobOverviewObject".
 */
public class JobOverviewClass implements Parcelable {

    private String JobId;
    private String CustomerName;
    private String PONumber;
    private String JobRefNo;
    private String Address;
    private String RequestedBy;
    private String RequestedContactNo;
    private String JobDescription;
    private String Latitude;
    private String Longitude;

    /**
     * Takes all ten fields by position. Every parameter is a String, so swapped arguments still
     * compile and land in the wrong fields. With no setters, the values are fixed after
     * construction.
     */
    public JobOverviewClass(String jobId, String customerName, String pONumber, String jobRefNo, String address, String requestedBy, String requestedContactNo, String jobDescription, String latitude, String longitude) {
        this.JobId = jobId;
        this.CustomerName = customerName;
        this.PONumber = pONumber;
        this.JobRefNo = jobRefNo;
        this.Address = address;
        this.RequestedBy = requestedBy;
        this.RequestedContactNo = requestedContactNo;
        this.JobDescription = jobDescription;
        this.Latitude = latitude;
        this.Longitude = longitude;
    }

    public String getJobId() {
        return JobId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getPONumber() {
        return PONumber;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public String getAddress() {
        return Address;
    }

    public String getRequestedBy() {
        return RequestedBy;
    }

    public String getRequestedContactNo() {
        return RequestedContactNo;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    /**
     * Reads ten Strings by position, in the order writeToParcel wrote them. Changing the order on
     * one side only shifts the later values. For example, dropping the PONumber read leaves
     * PONumber null, puts the PONumber text into JobRefNo, and shifts each later field by one, so
     * Longitude gets the Latitude text.
     */
    protected JobOverviewClass(Parcel in) {
        JobId = in.readString();
        CustomerName = in.readString();
        PONumber = in.readString();
        JobRefNo = in.readString();
        Address = in.readString();
        RequestedBy = in.readString();
        RequestedContactNo = in.readString();
        JobDescription = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
    }

    /**
     * The platform finds this public static CREATOR field by name to rebuild objects from a
     * Parcel; renaming it breaks unmarshalling at run time.
     */
    public static final Creator<JobOverviewClass> CREATOR = new Creator<JobOverviewClass>() {
        @Override
        public JobOverviewClass createFromParcel(Parcel in) {
            return new JobOverviewClass(in);
        }

        @Override
        public JobOverviewClass[] newArray(int size) {
            return new JobOverviewClass[size];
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
        // flags is not used. The ten writes have to stay in step with the ten reads in the Parcel
        // constructor.
        dest.writeString(JobId);
        dest.writeString(CustomerName);
        dest.writeString(PONumber);
        dest.writeString(JobRefNo);
        dest.writeString(Address);
        dest.writeString(RequestedBy);
        dest.writeString(RequestedContactNo);
        dest.writeString(JobDescription);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
    }
}
