package com.pelronix.tkrototherm.listeners;

public interface TaskArrivedLeftOnSiteListener {
	
	/**
	 * Reports an arrived / left on site update with the server status and the request type.
	 */
	public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean isSuccess, String status, int requestType);
	
}
