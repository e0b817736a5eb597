package com.pelronix.tkrototherm.service;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the answers of InvokeWebService. Each answer is a JSONObject holding "timeout" (true
 * when the server could not be reached) and, when the server answered with a list, "json" (the
 * list as a JSONArray).
 */
public interface WebServiceListener {
	
	/**
	 * Answer to a "JOB_TASKS" request: the tasks of a record.
	 */
	public void getJobTasksResponse(JSONObject jsonMainObj) throws JSONException, IOException;
	
	/**
	 * Answer to a "CHILD_TASKS" request: the child tasks of a task.
	 */
	public void getChildTaskList(JSONObject jsonMainObj) throws JSONException, IOException;
	
	/**
	 * Answer holding task groups. InvokeWebService has no request type
	 * that delivers it.
	 */
	public void getTaskGroupResponse(JSONObject jsonMainObj) throws JSONException, IOException;
	
	/**
	 * Answer holding the details of a job task. InvokeWebService has no request type
	 * that delivers it.
	 */
	public void getViewJobTaskDetailsResponse(JSONObject jsonMainObj) throws JSONException, IOException;
	
}
