package com.pelronix.tkrototherm.listeners;

public interface JobTaskCompletionListener {
	
	/**
	 * Reports a task completion with the server status code ("01" done, "07" already completed,
	 * "08" failed, "09" unsigned events left), the server message, the task id and the result code.
	 */
	public void onJobTaskCompletionLoaded(boolean isSuccess, String statusCode, String message, String taskId, int resultCode);
	
}
