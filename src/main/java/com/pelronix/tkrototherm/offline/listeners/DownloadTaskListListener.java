package com.pelronix.tkrototherm.offline.listeners;

public interface DownloadTaskListListener {
	
	/**
	 * Reports whether the tasks were downloaded into the local database.
	 */
	public void onDownloadTaskListLoaded(boolean isSuccess);
	
}
