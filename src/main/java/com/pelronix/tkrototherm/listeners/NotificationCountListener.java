package com.pelronix.tkrototherm.listeners;

public interface NotificationCountListener {
	
	/**
	 * Delivers the unseen notification count and the alert count.
	 */
	public void onNotificationCountLoaded(boolean isSuccess, int unSeenCount, int alertCount);
	
}
