package com.pelronix.tkrototherm.apputil;

import android.util.Patterns;

/**
 * Checks on text the user types in forms.
 */
public class ValidationUtil {
	public static final String MODULE = "ValidationUtil";
	public static String TAG = "";

	/**
	 * True for a well-formed e-mail address, e.g. "name@example.com".
	 */
	public static boolean isValidEmailId(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
