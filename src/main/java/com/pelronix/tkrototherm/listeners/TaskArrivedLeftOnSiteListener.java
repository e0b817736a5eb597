package com.pelronix.tkrototherm.listeners;

public interface TaskArrivedLeftOnSiteListener {
	
	/**
	 * Reports an arrived / left on site update with the server status and the result code.
	 */
	public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean isSuccess, String status, int resultCode);
	
}
