package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.TaskCategory;
import java.util.ArrayList;

public interface TaskGroupsListener {
	
	/**
	 * Delivers the task groups together with the result code.
	 */
	public void onTaskGroupsLoaded(boolean isSuccess, ArrayList<TaskCategory> taskGroups, int resultCode);
	
}
