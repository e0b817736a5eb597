package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import java.util.ArrayList;

public interface SiteVisitsListener {
	
	/**
	 * Delivers the site visits of a job together with the result code.
	 */
	public void onSiteVisitsLoaded(boolean isSuccess, ArrayList<JobSiteVisitsClass> siteVisits, int resultCode);
	
	/**
	 * Delivers one site visit together with the result code.
	 */
	public void onSiteVisitsLoaded(boolean isSuccess, JobSiteVisitsClass siteVisit, int resultCode);
	
}
