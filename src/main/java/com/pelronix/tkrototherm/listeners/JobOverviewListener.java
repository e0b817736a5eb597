package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobOverviewClass;

public interface JobOverviewListener {
	
	/**
	 * Delivers the overview of a job together with the result code.
	 */
	public void onJobOverviewLoaded(boolean isSuccess, JobOverviewClass jobOverview, int resultCode);
	
}
