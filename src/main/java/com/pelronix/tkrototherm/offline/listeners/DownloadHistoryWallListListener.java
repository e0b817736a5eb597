package com.pelronix.tkrototherm.offline.listeners;

public interface DownloadHistoryWallListListener {
	
	/**
	 * Reports whether the history wall were downloaded into the local database.
	 */
	public void onDownloadHistoryWallListLoaded(boolean isSuccess);
	
}
