package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.TaskClass;
import java.util.ArrayList;

public interface TaskLstListener {
	
	/**
	 * Delivers a page of tasks together with the result code.
	 */
	public void onTasksListLoaded(boolean isSuccess, ArrayList<TaskClass> taskList, int resultCode);
	
	/**
	 * Delivers one task together with the result code.
	 */
	public void onTasksDetailLoaded(boolean isSuccess, TaskClass task, int resultCode);
	
}
