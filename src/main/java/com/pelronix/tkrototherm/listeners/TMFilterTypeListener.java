package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.database.classes.TMFilterTypeClass;
import java.util.ArrayList;

public interface TMFilterTypeListener {
	
	/**
	 * Delivers the task manager filter types together with the result code.
	 */
	public void onTMFilterTypeLoaded(boolean isSuccess, ArrayList<TMFilterTypeClass> list, int resultCode);
	
}
