package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.County;
import java.util.ArrayList;

public interface CountyListListener {
	
	/**
	 * Delivers the county list together with the result code.
	 */
	public void onCountyListLoaded(boolean isSuccess, ArrayList<County> list, int resultCode);
	
}
