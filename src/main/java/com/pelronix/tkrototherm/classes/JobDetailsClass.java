/*
 * Holds a job's details as 25 nullable Strings, each with a getter and a setter, and packs them
 * into an Android Parcel and back so the object can be passed between components. writeToParcel
 * and the Parcel constructor go through the same 25 fields in the same order, and the platform
 * reaches that constructor through CREATOR. An object starts either empty, through the no-argument
 * constructor, or with 17 fields from the long constructor, and the rest are filled through
 * setters. No method checks, parses or converts a value, so dates, counts and coordinates stay
 * exactly as given.
 */
package com.pelronix.tkrototherm.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The details of a job as the job details screens show and edit them. JobStatusId, AssignedTo,
 * JobCategoryID and MappingPeriodID are ids; the matching *Name fields hold what is shown. It
 * travels to the directions screen as a Parcelable under "J_JobDetailsObject".
 */
public class JobDetailsClass implements Parcelable {

    /**
     * Every field is a String, including the ids, the dates, the day count and the coordinates.
     * Any numeric or date use has to parse the text where it is used and has to cope with null or
     * badly formed values.
     */
    private String JobId;
    private String JobTitle;
    private String JobDescription;
    private String JobStatusId;
    private String JobStatus;
    private String JobSharedUserId;
    private String JobSharedUserName;
    private String AssignedTo;
    private String JobCategoryID;
    private String JobCategoryName;
    private String MappingPeriodID;
    private String MappingPeriodName;
    private String CustomerIdealMapping;
    private String SensorPrepDate;
    private String MappingDateFrom;
    private String MappingDateTo;
    private String StartTime;
    private String ReportDeliveryDate;
    private String ReadingTotalDays;
    private String ScheduleDateTime;
    private String JobRefNo;
    private String EstimatedTimeHours;
    private String WorkPerformedToDate;
    private String Latitude;
    private String Longitude;

    /**
     * Leaves all 25 fields null; callers fill in only what they need through the setters.
     */
    public JobDetailsClass() {
    }

    /**
     * Fills 17 fields in the order of its parameters. JobStatus, JobSharedUserName,
     * ScheduleDateTime, JobRefNo, EstimatedTimeHours, WorkPerformedToDate, Latitude and Longitude
     * stay null until their setters are called. Every parameter is a String, so swapping two
     * arguments at a call site still compiles and stores the values in the wrong fields.
     */
    public JobDetailsClass(String jobId, String jobTitle, String jobDescription, String jobStatusId, String jobSharedUserId, String assignedTo, String jobCategoryID, String jobCategoryName, String mappingPeriodID, String mappingPeriodName, String customerIdealMapping, String sensorPrepDate, String mappingDateFrom, String mappingDateTo, String startTime, String reportDeliveryDate, String readingTotalDays) {
        this.JobId = jobId;
        this.JobTitle = jobTitle;
        this.JobDescription = jobDescription;
        this.JobStatusId = jobStatusId;
        // JobSharedUserId is set here but JobSharedUserName is not, and the same holds for
        // JobStatusId and JobStatus. An object built this way has those ids without their shown
        // text until the matching setters run.
        this.JobSharedUserId = jobSharedUserId;
        this.AssignedTo = assignedTo;
        this.JobCategoryID = jobCategoryID;
        this.JobCategoryName = jobCategoryName;
        this.MappingPeriodID = mappingPeriodID;
        this.MappingPeriodName = mappingPeriodName;
        this.CustomerIdealMapping = customerIdealMapping;
        this.SensorPrepDate = sensorPrepDate;
        this.MappingDateFrom = mappingDateFrom;
        this.MappingDateTo = mappingDateTo;
        this.StartTime = startTime;
        this.ReportDeliveryDate = reportDeliveryDate;
        this.ReadingTotalDays = readingTotalDays;
    }

    public String getJobId() {
        return JobId;
    }

    /**
     * Each setter stores its value as given, null included. No setter checks the format or keeps
     * an id field and its name field in step.
     */
    public void setJobId(String jobId) {
        this.JobId = jobId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.JobTitle = jobTitle;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.JobDescription = jobDescription;
    }

    public String getJobStatusId() {
        return JobStatusId;
    }

    public void setJobStatusId(String jobStatusId) {
        this.JobStatusId = jobStatusId;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.JobStatus = jobStatus;
    }

    public String getJobSharedUserId() {
        return JobSharedUserId;
    }

    public void setJobSharedUserId(String jobSharedUserId) {
        this.JobSharedUserId = jobSharedUserId;
    }

    public String getJobSharedUserName() {
        return JobSharedUserName;
    }

    public void setJobSharedUserName(String jobSharedUserName) {
        this.JobSharedUserName = jobSharedUserName;
    }

    public String getAssignedTo() {
        return AssignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.AssignedTo = assignedTo;
    }

    public String getJobCategoryID() {
        return JobCategoryID;
    }

    public void setJobCategoryID(String jobCategoryID) {
        this.JobCategoryID = jobCategoryID;
    }

    public String getJobCategoryName() {
        return JobCategoryName;
    }

    public void setJobCategoryName(String jobCategoryName) {
        this.JobCategoryName = jobCategoryName;
    }

    public String getMappingPeriodID() {
        return MappingPeriodID;
    }

    public void setMappingPeriodID(String mappingPeriodID) {
        this.MappingPeriodID = mappingPeriodID;
    }

    public String getMappingPeriodName() {
        return MappingPeriodName;
    }

    public void setMappingPeriodName(String mappingPeriodName) {
        this.MappingPeriodName = mappingPeriodName;
    }

    public String getCustomerIdealMapping() {
        return CustomerIdealMapping;
    }

    public void setCustomerIdealMapping(String customerIdealMapping) {
        this.CustomerIdealMapping = customerIdealMapping;
    }

    public String getSensorPrepDate() {
        return SensorPrepDate;
    }

    public void setSensorPrepDate(String sensorPrepDate) {
        this.SensorPrepDate = sensorPrepDate;
    }

    public String getMappingDateFrom() {
        return MappingDateFrom;
    }

    public void setMappingDateFrom(String mappingDateFrom) {
        this.MappingDateFrom = mappingDateFrom;
    }

    public String getMappingDateTo() {
        return MappingDateTo;
    }

    public void setMappingDateTo(String mappingDateTo) {
        this.MappingDateTo = mappingDateTo;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getReportDeliveryDate() {
        return ReportDeliveryDate;
    }

    public void setReportDeliveryDate(String reportDeliveryDate) {
        this.ReportDeliveryDate = reportDeliveryDate;
    }

    public String getReadingTotalDays() {
        return ReadingTotalDays;
    }

    public void setReadingTotalDays(String readingTotalDays) {
        this.ReadingTotalDays = readingTotalDays;
    }

    public String getScheduleDateTime() {
        return ScheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.ScheduleDateTime = scheduleDateTime;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        this.JobRefNo = jobRefNo;
    }

    public String getEstimatedTimeHours() {
        return EstimatedTimeHours;
    }

    public void setEstimatedTimeHours(String estimatedTimeHours) {
        this.EstimatedTimeHours = estimatedTimeHours;
    }

    public String getWorkPerformedToDate() {
        return WorkPerformedToDate;
    }

    public void setWorkPerformedToDate(String workPerformedToDate) {
        this.WorkPerformedToDate = workPerformedToDate;
    }

    public String getLatitude() {
        return Latitude;
    }

    /**
     * Latitude and Longitude are stored as text and are never converted or range-checked here; a
     * value such as "51.5" stays a String until a caller parses it.
     */
    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    /**
     * Rebuilds an object by reading 25 Strings back in the exact order writeToParcel wrote them.
     * The reads go by position, not by name, so adding, removing or reordering a field on one side
     * only shifts every later value into the wrong field. For example, dropping the JobStatus
     * write would put JobSharedUserId's text into JobStatus. A null written by writeString comes
     * back as null.
     */
    protected JobDetailsClass(Parcel in) {
        JobId = in.readString();
        JobTitle = in.readString();
        JobDescription = in.readString();
        JobStatusId = in.readString();
        JobStatus = in.readString();
        JobSharedUserId = in.readString();
        JobSharedUserName = in.readString();
        AssignedTo = in.readString();
        JobCategoryID = in.readString();
        JobCategoryName = in.readString();
        MappingPeriodID = in.readString();
        MappingPeriodName = in.readString();
        CustomerIdealMapping = in.readString();
        SensorPrepDate = in.readString();
        MappingDateFrom = in.readString();
        MappingDateTo = in.readString();
        StartTime = in.readString();
        ReportDeliveryDate = in.readString();
        ReadingTotalDays = in.readString();
        ScheduleDateTime = in.readString();
        JobRefNo = in.readString();
        EstimatedTimeHours = in.readString();
        WorkPerformedToDate = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
    }

    /**
     * The platform looks up this public static field named CREATOR to unmarshal the class, for
     * example when an Intent extra holding the object is read. Renaming it or making it non-static
     * breaks that lookup at run time, not at compile time.
     */
    public static final Creator<JobDetailsClass> CREATOR = new Creator<JobDetailsClass>() {
        @Override
        public JobDetailsClass createFromParcel(Parcel in) {
            return new JobDetailsClass(in);
        }

        @Override
        public JobDetailsClass[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills when it
            // reads a typed array of these objects.
            return new JobDetailsClass[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor; every field is a plain String.
        return 0;
    }

    /**
     * Writes the fields in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First of the 25 writes. flags is not used, so the output is the same whatever flags are
        // passed.
        dest.writeString(JobId);
        dest.writeString(JobTitle);
        dest.writeString(JobDescription);
        dest.writeString(JobStatusId);
        dest.writeString(JobStatus);
        dest.writeString(JobSharedUserId);
        dest.writeString(JobSharedUserName);
        dest.writeString(AssignedTo);
        dest.writeString(JobCategoryID);
        dest.writeString(JobCategoryName);
        dest.writeString(MappingPeriodID);
        dest.writeString(MappingPeriodName);
        dest.writeString(CustomerIdealMapping);
        dest.writeString(SensorPrepDate);
        dest.writeString(MappingDateFrom);
        dest.writeString(MappingDateTo);
        dest.writeString(StartTime);
        dest.writeString(ReportDeliveryDate);
        dest.writeString(ReadingTotalDays);
        dest.writeString(ScheduleDateTime);
        dest.writeString(JobRefNo);
        dest.writeString(EstimatedTimeHours);
        dest.writeString(WorkPerformedToDate);
        dest.writeString(Latitude);
        // Last write. Longitude is also the last read in the Parcel constructor, and any field
        // added here has to be added at the same position there.
        dest.writeString(Longitude);
    }
}
