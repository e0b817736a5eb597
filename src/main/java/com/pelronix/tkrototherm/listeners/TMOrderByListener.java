package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.database.classes.TMOrderByClass;
import java.util.ArrayList;

public interface TMOrderByListener {
	
	/**
	 * Delivers the task manager order-by options together with the result code.
	 */
	public void onTMOrderByLoaded(boolean isSuccess, ArrayList<TMOrderByClass> list, int resultCode);
	
}
