package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.database.classes.TMSortByClass;
import java.util.ArrayList;

public interface TMSortByListener {
	
	/**
	 * Delivers the task manager sort-by options together with the result code.
	 */
	public void onTMSortByLoaded(boolean isSuccess, ArrayList<TMSortByClass> list, int resultCode);
	
}
