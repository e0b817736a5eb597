package com.pelronix.tkrototherm.offline.listeners;

import com.pelronix.tkrototherm.database.classes.TaskClass;
import java.util.ArrayList;

public interface OfflienTaskListListener {
	
	/**
	 * Delivers the tasks read from the local database together with the result code.
	 */
	public void onOfflienTaskListLoaded(boolean isSuccess, ArrayList<TaskClass> list, int resultCode);
	
}
