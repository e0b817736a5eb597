package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobPartsClass;
import java.util.ArrayList;

public interface JobPartsListener {
	
	/**
	 * Delivers the parts of a job together with the result code.
	 */
	public void onJobPartsLoaded(boolean isSuccess, ArrayList<JobPartsClass> jobParts, int resultCode);
	
}
