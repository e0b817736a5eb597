package com.pelronix.tkrototherm.offline.listeners;

public interface DownloadJobPartsListener {
	
	/**
	 * Reports whether the job parts were downloaded into the local database.
	 */
	public void onDownloadJobPartsLoaded(boolean isSuccess);
	
}
