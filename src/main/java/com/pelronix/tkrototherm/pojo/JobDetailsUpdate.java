/*
 * Groups eighteen job values, all strings, into one object whose fields Gson maps to the JSON keys
 * named in each @SerializedName. The full constructor fills every field in one call, and the
 * setters and getters then read or replace single values. Nothing is checked or converted, so
 * dates, times, IDs and day counts keep whatever text the caller supplies. Renaming a Java field
 * leaves its JSON key unchanged, while editing an annotation changes the wire name.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

public class JobDetailsUpdate {

	/**
	 * Gson matches keys case-sensitively, and the casing here is not uniform (StatusId and JobId
	 * beside JobCategoryID and MappingPeriodID), so each key must be copied exactly rather than
	 * normalised.
	 */
	@SerializedName("EstimatedTime")
	private String estimatedTime;

	@SerializedName("MappingDateFrom")
	private String mappingDateFrom;

	@SerializedName("AcceptanceComments")
	private String acceptanceComments;

	@SerializedName("MappingDateTo")
	private String mappingDateTo;

	@SerializedName("MappingPeriodID")
	private String mappingPeriodID;

	@SerializedName("StartTime")
	private String startTime;

	@SerializedName("ReportDeliveryDate")
	private String reportDeliveryDate;

	@SerializedName("ScheduledDate")
	private String scheduledDate;

	@SerializedName("JobTitle")
	private String jobTitle;

	@SerializedName("SensorPrepDate")
	private String sensorPrepDate;

	@SerializedName("Engineer")
	private String engineer;

	/**
	 * SharedWith is one string here, whereas JobDetailsUpdateResponse carries shares as a list of
	 * JobSharesItem, so any conversion between the two forms happens outside this class.
	 */
	@SerializedName("SharedWith")
	private String sharedWith;

	@SerializedName("UserID")
	private String userID;

	@SerializedName("StatusId")
	private String statusId;

	@SerializedName("JobCategoryID")
	private String jobCategoryID;

	/**
	 * A day count kept as text, such as "5", so Gson writes it as a JSON string, not a number.
	 */
	@SerializedName("ReadingTotalDays")
	private String readingTotalDays;

	@SerializedName("JobId")
	private String jobId;

	@SerializedName("CustomerIdealMapping")
	private String customerIdealMapping;

	/**
	 * Every parameter is a String bound by position, so two swapped arguments still compile and
	 * end up under the wrong JSON keys; check the order at each call site. Null arguments are
	 * stored as null, and under Gson's default settings those fields are left out of the
	 * serialized JSON.
	 */
	public JobDetailsUpdate(String estimatedTime, String mappingDateFrom, String acceptanceComments, String mappingDateTo,
							String mappingPeriodID, String startTime, String reportDeliveryDate, String scheduledDate,
							String jobTitle, String sensorPrepDate, String engineer, String sharedWith, String userID,
							String statusId, String jobCategoryID, String readingTotalDays, String jobId,
							String customerIdealMapping) {

		this.estimatedTime = estimatedTime;
		this.mappingDateFrom = mappingDateFrom;
		this.acceptanceComments = acceptanceComments;
		this.mappingDateTo = mappingDateTo;
		this.mappingPeriodID = mappingPeriodID;
		this.startTime = startTime;
		this.reportDeliveryDate = reportDeliveryDate;
		this.scheduledDate = scheduledDate;
		this.jobTitle = jobTitle;
		this.sensorPrepDate = sensorPrepDate;
		this.engineer = engineer;
		this.sharedWith = sharedWith;
		this.userID = userID;
		this.statusId = statusId;
		this.jobCategoryID = jobCategoryID;
		this.readingTotalDays = readingTotalDays;
		this.jobId = jobId;
		this.customerIdealMapping = customerIdealMapping;
	}

	/**
	 * The setters let a caller adjust single values after the constructor has filled all eighteen.
	 */
	public void setEstimatedTime(String estimatedTime){
		this.estimatedTime = estimatedTime;
	}

	public String getEstimatedTime(){
		return estimatedTime;
	}

	public void setMappingDateFrom(String mappingDateFrom){
		this.mappingDateFrom = mappingDateFrom;
	}

	public String getMappingDateFrom(){
		return mappingDateFrom;
	}

	public void setAcceptanceComments(String acceptanceComments){
		this.acceptanceComments = acceptanceComments;
	}

	public String getAcceptanceComments(){
		return acceptanceComments;
	}

	public void setMappingDateTo(String mappingDateTo){
		this.mappingDateTo = mappingDateTo;
	}

	public String getMappingDateTo(){
		return mappingDateTo;
	}

	public void setMappingPeriodID(String mappingPeriodID){
		this.mappingPeriodID = mappingPeriodID;
	}

	public String getMappingPeriodID(){
		return mappingPeriodID;
	}

	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public String getStartTime(){
		return startTime;
	}

	public void setReportDeliveryDate(String reportDeliveryDate){
		this.reportDeliveryDate = reportDeliveryDate;
	}

	public String getReportDeliveryDate(){
		return reportDeliveryDate;
	}

	public void setScheduledDate(String scheduledDate){
		this.scheduledDate = scheduledDate;
	}

	public String getScheduledDate(){
		return scheduledDate;
	}

	public void setJobTitle(String jobTitle){
		this.jobTitle = jobTitle;
	}

	public String getJobTitle(){
		return jobTitle;
	}

	public void setSensorPrepDate(String sensorPrepDate){
		this.sensorPrepDate = sensorPrepDate;
	}

	public String getSensorPrepDate(){
		return sensorPrepDate;
	}

	public void setEngineer(String engineer){
		this.engineer = engineer;
	}

	public String getEngineer(){
		return engineer;
	}

	public void setSharedWith(String sharedWith){
		this.sharedWith = sharedWith;
	}

	public String getSharedWith(){
		return sharedWith;
	}

	public void setUserID(String userID){
		this.userID = userID;
	}

	public String getUserID(){
		return userID;
	}

	public void setStatusId(String statusId){
		this.statusId = statusId;
	}

	public String getStatusId(){
		return statusId;
	}

	public void setJobCategoryID(String jobCategoryID){
		this.jobCategoryID = jobCategoryID;
	}

	public String getJobCategoryID(){
		return jobCategoryID;
	}

	public void setReadingTotalDays(String readingTotalDays){
		this.readingTotalDays = readingTotalDays;
	}

	public String getReadingTotalDays(){
		return readingTotalDays;
	}

	public void setJobId(String jobId){
		this.jobId = jobId;
	}

	public String getJobId(){
		return jobId;
	}

	public void setCustomerIdealMapping(String customerIdealMapping){
		this.customerIdealMapping = customerIdealMapping;
	}

	public String getCustomerIdealMapping(){
		return customerIdealMapping;
	}
}
