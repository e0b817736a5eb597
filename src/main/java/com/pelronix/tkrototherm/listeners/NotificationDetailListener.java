package com.pelronix.tkrototherm.listeners;

public interface NotificationDetailListener {
	
	/**
	 * Reports that a notification was marked as read, with the result code and the unread count.
	 */
	public void onNotificationDetailLoaded(boolean isSuccess, int resultCode, int unreadCount);
	
}
