package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.Postcode;
import java.util.ArrayList;

public interface PostcodeListListener {
	
	/**
	 * Delivers the postcode list together with the result code.
	 */
	public void onPostcodeListLoaded(boolean isSuccess, ArrayList<Postcode> list, int resultCode);
	
}
