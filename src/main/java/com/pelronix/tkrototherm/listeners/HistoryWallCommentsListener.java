package com.pelronix.tkrototherm.listeners;

public interface HistoryWallCommentsListener {
	
	/**
	 * Reports a history wall comment post with the server status code, the response and the result code.
	 */
	public void onHistoryWallCommentsLoaded(boolean isSuccess, String statusCode, String response, int resultCode);
	
}
