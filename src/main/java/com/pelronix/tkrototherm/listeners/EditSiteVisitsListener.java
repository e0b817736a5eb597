package com.pelronix.tkrototherm.listeners;

public interface EditSiteVisitsListener {
	
	/**
	 * Reports a site visit update with the server status code and the result code.
	 */
	public void onEditSiteVisitsLoaded(boolean isSuccess, String statusCode, int resultCode);
	
}
