/*
 * Holds a Gson-parsed reply with a status code, user and job IDs, and two lists under the keys
 * HistoryWallDetails and JobShares. A key missing from the JSON leaves its field null, so the list
 * getters may return null rather than an empty list. The setters store the list reference that is
 * passed in.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobDetailsUpdateResponse{

	@SerializedName("HistoryWallDetails")
	private List<HistoryWallDetailsItem> historyWallDetails;

	@SerializedName("JobId")
	private String jobId;

	@SerializedName("JobShares")
	private List<JobSharesItem> jobShares;

	@SerializedName("StatusCode")
	private String statusCode;

	@SerializedName("UserID")
	private String userID;

	public void setUserID(String userID){
		this.userID = userID;
	}

	public String getUserID(){
		return userID;
	}

	public void setJobShares(List<JobSharesItem> jobShares){
		this.jobShares = jobShares;
	}

	public List<JobSharesItem> getJobShares(){
		return jobShares;
	}

	public void setHistoryWallDetails(List<HistoryWallDetailsItem> historyWallDetails){
		this.historyWallDetails = historyWallDetails;
	}

	public List<HistoryWallDetailsItem> getHistoryWallDetails(){
		return historyWallDetails;
	}

	public void setStatusCode(String statusCode){
		this.statusCode = statusCode;
	}

	public String getStatusCode(){
		return statusCode;
	}

	public void setJobId(String jobId){
		this.jobId = jobId;
	}

	public String getJobId(){
		return jobId;
	}
}
