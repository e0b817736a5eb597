package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.TaskFilterClass;
import com.pelronix.tkrototherm.pojo.TaskFilters;
import java.util.ArrayList;

public interface TaskFiltersListener {
	
	/**
	 * Delivers the saved task filters together with the result code.
	 */
	public void onTaskFiltersLoaded(boolean isSuccess, ArrayList<TaskFilters> filterList, int resultCode);
	
	/**
	 * Delivers the task filter types together with the result code.
	 */
	public void onTaskFilterTypeLoaded(boolean isSuccess, ArrayList<TaskFilterClass> filterTypeList, int resultCode);
	
}
