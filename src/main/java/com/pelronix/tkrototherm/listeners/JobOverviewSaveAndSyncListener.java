package com.pelronix.tkrototherm.listeners;

public interface JobOverviewSaveAndSyncListener {
	
	/**
	 * Reports a job overview save with the status code, the job status, the job description and the result code.
	 */
	public void onJobOverviewSaveAndSyncLoaded(boolean isSuccess, String statusCode, String jobStatus, String jobDescription, int resultCode);
	
}
