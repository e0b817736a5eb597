package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobDetailsClass;

public interface JobDetailsListener {
	
	/**
	 * Delivers the details of a job together with the result code.
	 */
	public void onJobDetailsLoaded(boolean isSuccess, JobDetailsClass jobDetails, int resultCode);
	
}
