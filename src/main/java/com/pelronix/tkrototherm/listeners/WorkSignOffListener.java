package com.pelronix.tkrototherm.listeners;

public interface WorkSignOffListener {
	
	/**
	 * Reports a work sign-off with the status code, user id, task id and time sheet id read from the
	 * response, and the result code.
	 */
	public void onWorkSignOffLoaded(boolean isSuccess, String statusCode, String userId, String taskId, String timeSheetId, int resultCode);
	
}
