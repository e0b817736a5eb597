package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;

public interface AddEditBusinessListener {
	
	/**
	 * Reports a save (business, task or time sheet) with the result code of the process that ran
	 * it (1 = saved), the server message and the id of the saved record.
	 */
	public void onAddEditBussinessExecuted(boolean isSuccess, int resultCode, String message, String recordId);
	
	/**
	 * Delivers the task fetched for editing together with the result code and the server message.
	 */
	public void onEditTaskDetailFetched(boolean isSuccess, int resultCode, String message, TaskDetailClass taskDetail);
	
	/**
	 * Delivers the task fetched for viewing together with the result code and the server message.
	 */
	public void onViewTaskDetailFetched(boolean isSuccess, int resultCode, String message, ViewTaskDetailClass viewTaskDetail);
	
}
