package com.pelronix.tkrototherm.listeners;

public interface LoadLeftOnSiteDetailsAvailableListener {
	
	/**
	 * Reports whether left-on-site details are available for the task, with the result code.
	 */
	public void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean isSuccess, boolean hasAvailable, int resultCode);
	
}
