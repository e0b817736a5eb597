package com.pelronix.tkrototherm.listeners;

public interface AddEditContactsListener {
	
	/**
	 * Reports a contact save with the result code, the server message and the id of the saved record.
	 */
	public void onAddEditContactsExecuted(boolean isSuccess, int resultCode, String message, String recordId);
	
}
