package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

public interface JobLstListener {
	
	/**
	 * Delivers a page of jobs together with the result code.
	 */
	public void onJobListLoaded(boolean isSuccess, ArrayList<JobClass> jobList, int resultCode);
	
	/**
	 * Delivers one job together with the result code.
	 */
	public void onJobDetailLoaded(boolean isSuccess, JobClass job, int resultCode);
	
}
