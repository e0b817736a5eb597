package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.Country;
import java.util.ArrayList;

public interface CountryListListener {
	
	/**
	 * Delivers the country list together with the result code.
	 */
	public void onCountryListLoaded(boolean isSuccess, ArrayList<Country> list, int resultCode);
	
}
