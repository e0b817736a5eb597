package com.pelronix.tkrototherm.listeners;

public interface JobDetailsSaveAndSyncListener {
	
	/**
	 * Reports a job details save with the server status code, the user id and job id sent back, and the result code.
	 */
	public void onJobDetailsSaveAndSyncLoaded(boolean isSuccess, String statusCode, String userId, String jobId, int resultCode);
	
}
