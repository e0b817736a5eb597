/*
 * Holds one job row as eight String fields set once by the constructor and read back through
 * getters; it has no setters and is not Parcelable. The date, the count and the icon names are
 * kept as text exactly as given, with no parsing or checks.
 */
package com.pelronix.tkrototherm.classes;

/**
 * One job of the job listing. JobScheduledIcon and TickIcon name the icons the row shows (for
 * example "DueTodayIcon", a "Green" tick).
 */
public class JobClass {

    private String JobId;
    private String JobTitle;
    private String ScheduledDate;
    private String JobScheduledStatus;
    private String JobScheduledIcon;
    /**
     * JobTasksCount is a String, so a caller that needs a number must parse it itself.
     */
    private String JobTasksCount;
    private String TickIcon;
    private String JobStatusDescription;

    /**
     * Parameters follow the field order. With eight Strings, two swapped arguments compile without
     * error.
     */
    public JobClass(String jobId, String jobTitle, String scheduledDate, String jobScheduledStatus, String jobScheduledIcon, String jobTasksCount, String tickIcon, String jobStatusDescription) {
        this.JobId = jobId;
        this.JobTitle = jobTitle;
        this.ScheduledDate = scheduledDate;
        this.JobScheduledStatus = jobScheduledStatus;
        this.JobScheduledIcon = jobScheduledIcon;
        this.JobTasksCount = jobTasksCount;
        this.TickIcon = tickIcon;
        this.JobStatusDescription = jobStatusDescription;
    }

    public String getJobId() {
        return JobId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public String getJobScheduledStatus() {
        return JobScheduledStatus;
    }

    public String getJobScheduledIcon() {
        return JobScheduledIcon;
    }

    public String getJobTasksCount() {
        return JobTasksCount;
    }

    public String getTickIcon() {
        return TickIcon;
    }

    public String getJobStatusDescription() {
        return JobStatusDescription;
    }
}
