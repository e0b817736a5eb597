package com.pelronix.tkrototherm.listeners;

public interface LoginListener {
	
	/**
	 * Reports a sign-in with the message to show.
	 */
	public void onUserLoginResult(boolean isSuccess, String message);
	
	/**
	 * Reports a password change with the message to show.
	 */
	public void onUserPasswordChangedResult(boolean isSuccess, String message);
	
	/**
	 * Called when the user asks for a forgotten password.
	 */
	public void onForgotPassword();
	
	/**
	 * Called when the user picks registration.
	 */
	public void onUserRegisterSelected();
	
}
