package com.pelronix.tkrototherm.listeners;

public interface SyncListener {
	
	/**
	 * Reports the end of a sync with the message to show.
	 */
	public void onSyncProcessCompleted(boolean isSuccess, String syncMessage);
	
}
