package com.pelronix.tkrototherm.listeners;

public interface JobPartsSaveAndSyncListener {
	
	/**
	 * Reports a job parts save with the status code, the status message, the work completed text and the result code.
	 */
	public void onJobPartsSaveAndSyncLoaded(boolean isSuccess, String statusCode, String statusMessage, String workCompleted, int resultCode);
	
}
