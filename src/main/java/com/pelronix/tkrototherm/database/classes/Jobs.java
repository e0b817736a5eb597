/*
 * Holds one job record as 35 String fields: identifiers and references, scheduling and completion
 * values, engineer and sign-off details, time estimates, audit values and a group of
 * mapping-related dates and counts. Three constructors take 31, 34 and 35 arguments, and because
 * every parameter is a String, Java chooses among them purely by argument count. Fields that the
 * chosen constructor omits start as null and can be filled later through setters; there is no
 * no-argument constructor. No value is parsed, validated or formatted, so dates, times and day
 * counts stay as the text callers supply.
 */
package com.pelronix.tkrototherm.database.classes;

/**
 * Unlike the department and jobttl records, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class Jobs {

    /**
     * Every field is a String, including dates, times, day counts and IDs, so any comparison or
     * arithmetic on them needs conversion by the caller.
     */
    private String JobId;
    private String Jobtitle;
    private String JobDescription;
    private String JobRefNo;
    private String JobRunningNo;
    private String ScheduledDate;
    private String CompletedOn;
    private String Engineer;
    private String ContactID;
    private String CompanyID;
    private String QuotationID;
    private String PoNumber;
    private String Status;
    /**
     * TimeSpent is set only by the 34- and 35-argument constructors or its setter.
     */
    private String TimeSpent;
    private String EstimationType;
    private String EstimatedTime;
    private String WorkCompleted;
    private String CreatedDate;
    private String CreatedBy;
    private String ModifiedDate;
    private String ModifiedBy;
    private String DeletedFlag;
    /**
     * NameOfPerson and Signature, like TimeSpent, are left null by the 31-argument constructor.
     */
    private String NameOfPerson;
    private String Signature;
    /**
     * IsUpdated is set only by the 35-argument constructor or setIsUpdated; objects from the other
     * two constructors hold null here.
     */
    private String IsUpdated;
    /**
     * The ten fields from JobCategoryID through AcceptanceComments are the trailing ten parameters
     * of all three constructors, in this same order.
     */
    private String JobCategoryID;
    private String MappingPeriodID;
    private String CustomerIdealMapping;
    private String SensorPrepDate;
    private String MappingDateFrom;
    private String MappingDateTo;
    private String StartTime;
    private String ReportDeliveryDate;
    private String ReadingTotalDays;
    private String AcceptanceComments;

    /**
     * 34-argument form: the first 24 parameters run alphabetically from companyID to
     * workCompleted, then the ten mapping-related values follow in field order, and only IsUpdated
     * is left null. A caller passing 34 Strings lands here, and getIsUpdated then returns null.
     */
    public Jobs(String companyID, String completedOn, String contactID, String createdBy, String createdDate,
                String deletedFlag, String engineer, String estimatedTime, String estimationType,
                String jobDescription, String jobId, String jobRefNo, String jobRunningNo,
                String jobtitle, String modifiedBy, String modifiedDate, String nameOfPerson,
                String poNumber, String quotationID, String scheduledDate, String signature,
                String status, String timeSpent, String workCompleted, String jobCategoryID,
                String mappingPeriodID, String customerIdealMapping, String sensorPrepDate,
                String mappingDateFrom, String mappingDateTo, String startTime,
                String reportDeliveryDate, String readingTotalDays, String acceptanceComments) {
        // Each field takes the argument with the matching name as given, with no trimming,
        // defaulting or null check.
        CompanyID = companyID;
        CompletedOn = completedOn;
        ContactID = contactID;
        CreatedBy = createdBy;
        CreatedDate = createdDate;
        DeletedFlag = deletedFlag;
        Engineer = engineer;
        EstimatedTime = estimatedTime;
        EstimationType = estimationType;
        JobDescription = jobDescription;
        JobId = jobId;
        JobRefNo = jobRefNo;
        JobRunningNo = jobRunningNo;
        Jobtitle = jobtitle;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        NameOfPerson = nameOfPerson;
        PoNumber = poNumber;
        QuotationID = quotationID;
        ScheduledDate = scheduledDate;
        Signature = signature;
        Status = status;
        TimeSpent = timeSpent;
        WorkCompleted = workCompleted;
        JobCategoryID = jobCategoryID;
        MappingPeriodID = mappingPeriodID;
        CustomerIdealMapping = customerIdealMapping;
        SensorPrepDate = sensorPrepDate;
        MappingDateFrom = mappingDateFrom;
        MappingDateTo = mappingDateTo;
        StartTime = startTime;
        ReportDeliveryDate = reportDeliveryDate;
        ReadingTotalDays = readingTotalDays;
        AcceptanceComments = acceptanceComments;
    }

    /**
     * 31-argument form: same order as the 34-argument one but without nameOfPerson, signature and
     * timeSpent, so those three and IsUpdated stay null. Dropping them shifts later arguments
     * left, so poNumber is the 17th parameter here but the 18th in the 34-argument form.
     */
    public Jobs(String companyID, String completedOn, String contactID, String createdBy, String createdDate,
                String deletedFlag, String engineer, String estimatedTime, String estimationType,
                String jobDescription, String jobId, String jobRefNo, String jobRunningNo,
                String jobtitle, String modifiedBy, String modifiedDate, String poNumber, String quotationID,
                String scheduledDate, String status, String workCompleted, String jobCategoryID,
                String mappingPeriodID, String customerIdealMapping, String sensorPrepDate,
                String mappingDateFrom, String mappingDateTo, String startTime,
                String reportDeliveryDate, String readingTotalDays, String acceptanceComments) {
        CompanyID = companyID;
        CompletedOn = completedOn;
        ContactID = contactID;
        CreatedBy = createdBy;
        CreatedDate = createdDate;
        DeletedFlag = deletedFlag;
        Engineer = engineer;
        EstimatedTime = estimatedTime;
        EstimationType = estimationType;
        JobDescription = jobDescription;
        JobId = jobId;
        JobRefNo = jobRefNo;
        JobRunningNo = jobRunningNo;
        Jobtitle = jobtitle;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        PoNumber = poNumber;
        QuotationID = quotationID;
        ScheduledDate = scheduledDate;
        Status = status;
        WorkCompleted = workCompleted;
        JobCategoryID = jobCategoryID;
        MappingPeriodID = mappingPeriodID;
        CustomerIdealMapping = customerIdealMapping;
        SensorPrepDate = sensorPrepDate;
        MappingDateFrom = mappingDateFrom;
        MappingDateTo = mappingDateTo;
        StartTime = startTime;
        ReportDeliveryDate = reportDeliveryDate;
        ReadingTotalDays = readingTotalDays;
        AcceptanceComments = acceptanceComments;
    }

    /**
     * 35-argument form: sets every field; isUpdated sits between workCompleted and jobCategoryID
     * as the 25th parameter, so each mapping value comes one place later than in the 34-argument
     * form.
     */
    public Jobs(String companyID, String completedOn, String contactID, String createdBy,
                String createdDate, String deletedFlag, String engineer, String estimatedTime,
                String estimationType, String jobDescription, String jobId, String jobRefNo,
                String jobRunningNo, String jobtitle, String modifiedBy, String modifiedDate,
                String nameOfPerson, String poNumber, String quotationID, String scheduledDate,
                String signature, String status, String timeSpent, String workCompleted,
                String isUpdated, String jobCategoryID, String mappingPeriodID,
                String customerIdealMapping, String sensorPrepDate, String mappingDateFrom,
                String mappingDateTo, String startTime, String reportDeliveryDate,
                String readingTotalDays, String acceptanceComments) {
        CompanyID = companyID;
        CompletedOn = completedOn;
        ContactID = contactID;
        CreatedBy = createdBy;
        CreatedDate = createdDate;
        DeletedFlag = deletedFlag;
        Engineer = engineer;
        EstimatedTime = estimatedTime;
        EstimationType = estimationType;
        JobDescription = jobDescription;
        JobId = jobId;
        JobRefNo = jobRefNo;
        JobRunningNo = jobRunningNo;
        Jobtitle = jobtitle;
        ModifiedBy = modifiedBy;
        ModifiedDate = modifiedDate;
        NameOfPerson = nameOfPerson;
        PoNumber = poNumber;
        QuotationID = quotationID;
        ScheduledDate = scheduledDate;
        Signature = signature;
        Status = status;
        TimeSpent = timeSpent;
        WorkCompleted = workCompleted;
        IsUpdated = isUpdated;
        JobCategoryID = jobCategoryID;
        MappingPeriodID = mappingPeriodID;
        CustomerIdealMapping = customerIdealMapping;
        SensorPrepDate = sensorPrepDate;
        MappingDateFrom = mappingDateFrom;
        MappingDateTo = mappingDateTo;
        StartTime = startTime;
        ReportDeliveryDate = reportDeliveryDate;
        ReadingTotalDays = readingTotalDays;
        AcceptanceComments = acceptanceComments;
    }

    /**
     * Getters return the stored reference as is, null included; none supplies a default.
     */
    public String getCompanyID() {
        return CompanyID;
    }

    /**
     * Setters overwrite the field unconditionally and accept null, so a caller can clear a value a
     * constructor set.
     */
    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getCompletedOn() {
        return CompletedOn;
    }

    public void setCompletedOn(String completedOn) {
        CompletedOn = completedOn;
    }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        ContactID = contactID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * No constructor defaults DeletedFlag, so its value is whatever the caller passed.
     */
    public String getDeletedFlag() {
        return DeletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        DeletedFlag = deletedFlag;
    }

    public String getEngineer() {
        return Engineer;
    }

    public void setEngineer(String engineer) {
        Engineer = engineer;
    }

    /**
     * EstimatedTime and EstimationType are stored independently; the class does not interpret one
     * in terms of the other.
     */
    public String getEstimatedTime() {
        return EstimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        EstimatedTime = estimatedTime;
    }

    public String getEstimationType() {
        return EstimationType;
    }

    public void setEstimationType(String estimationType) {
        EstimationType = estimationType;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    /**
     * JobRefNo and JobRunningNo are separate Strings that the class never derives from JobId or
     * from each other.
     */
    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getJobRefNo() {
        return JobRefNo;
    }

    public void setJobRefNo(String jobRefNo) {
        JobRefNo = jobRefNo;
    }

    public String getJobRunningNo() {
        return JobRunningNo;
    }

    public void setJobRunningNo(String jobRunningNo) {
        JobRunningNo = jobRunningNo;
    }

    public String getJobtitle() {
        return Jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        Jobtitle = jobtitle;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getNameOfPerson() {
        return NameOfPerson;
    }

    public void setNameOfPerson(String nameOfPerson) {
        NameOfPerson = nameOfPerson;
    }

    public String getPoNumber() {
        return PoNumber;
    }

    public void setPoNumber(String poNumber) {
        PoNumber = poNumber;
    }

    public String getQuotationID() {
        return QuotationID;
    }

    public void setQuotationID(String quotationID) {
        QuotationID = quotationID;
    }

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    /**
     * Status is free text here; nothing restricts it to a fixed set of values.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns null for a job built with the 31-argument constructor until setTimeSpent is called.
     */
    public String getTimeSpent() {
        return TimeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        TimeSpent = timeSpent;
    }

    public String getWorkCompleted() {
        return WorkCompleted;
    }

    public void setWorkCompleted(String workCompleted) {
        WorkCompleted = workCompleted;
    }

    public String getIsUpdated() {
        return IsUpdated;
    }

    /**
     * On a job built with the 31- or 34-argument constructor, this is the only way to give
     * IsUpdated a value.
     */
    public void setIsUpdated(String isUpdated) {
        IsUpdated = isUpdated;
    }

    public String getJobCategoryID() {
        return JobCategoryID;
    }

    public void setJobCategoryID(String jobCategoryID) {
        JobCategoryID = jobCategoryID;
    }

    public String getMappingPeriodID() {
        return MappingPeriodID;
    }

    public void setMappingPeriodID(String mappingPeriodID) {
        MappingPeriodID = mappingPeriodID;
    }

    public String getCustomerIdealMapping() {
        return CustomerIdealMapping;
    }

    public void setCustomerIdealMapping(String customerIdealMapping) {
        CustomerIdealMapping = customerIdealMapping;
    }

    public String getSensorPrepDate() {
        return SensorPrepDate;
    }

    public void setSensorPrepDate(String sensorPrepDate) {
        SensorPrepDate = sensorPrepDate;
    }

    /**
     * MappingDateFrom and MappingDateTo are independent Strings; the class does not relate one to
     * the other.
     */
    public String getMappingDateFrom() {
        return MappingDateFrom;
    }

    public void setMappingDateFrom(String mappingDateFrom) {
        MappingDateFrom = mappingDateFrom;
    }

    public String getMappingDateTo() {
        return MappingDateTo;
    }

    public void setMappingDateTo(String mappingDateTo) {
        MappingDateTo = mappingDateTo;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getReportDeliveryDate() {
        return ReportDeliveryDate;
    }

    public void setReportDeliveryDate(String reportDeliveryDate) {
        ReportDeliveryDate = reportDeliveryDate;
    }

    /**
     * ReadingTotalDays is text, not a number, and is neither computed from nor checked against the
     * mapping dates.
     */
    public String getReadingTotalDays() {
        return ReadingTotalDays;
    }

    public void setReadingTotalDays(String readingTotalDays) {
        ReadingTotalDays = readingTotalDays;
    }

    public String getAcceptanceComments() {
        return AcceptanceComments;
    }

    /**
     * Like every other setter here, it only stores the String and triggers nothing else.
     */
    public void setAcceptanceComments(String acceptanceComments) {
        AcceptanceComments = acceptanceComments;
    }

}
