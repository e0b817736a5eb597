package com.pelronix.tkrototherm.listeners;

public interface EditProfileListener {
	
	/**
	 * Reports a profile save with the result code and the server message.
	 */
	public void onEditProfileExecuted(boolean isSuccess, int resultCode, String message);
	
}
