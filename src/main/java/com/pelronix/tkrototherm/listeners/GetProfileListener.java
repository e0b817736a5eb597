package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.ResponseUser;

public interface GetProfileListener {
	
	/**
	 * Delivers the profile of the signed-in user with the result code and the server message.
	 */
	public void onGetProfileExecuted(boolean isSuccess, int resultCode, ResponseUser user, String message);
	
}
