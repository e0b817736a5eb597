/*
 * One entry of the JobShares list in JobDetailsUpdateResponse, linking a JobSharedID to a UserID
 * and a JobId, all read by Gson as strings under the keys shown.
 */
package com.pelronix.tkrototherm.pojo;

import com.google.gson.annotations.SerializedName;

public class JobSharesItem{

	@SerializedName("JobSharedID")
	private String jobSharedID;

	@SerializedName("UserID")
	private String userID;

	@SerializedName("JobId")
	private String jobId;

	public void setJobSharedID(String jobSharedID){
		this.jobSharedID = jobSharedID;
	}

	public String getJobSharedID(){
		return jobSharedID;
	}

	public void setUserID(String userID){
		this.userID = userID;
	}

	public String getUserID(){
		return userID;
	}

	public void setJobId(String jobId){
		this.jobId = jobId;
	}

	public String getJobId(){
		return jobId;
	}
}
