package com.pelronix.tkrototherm.service;

/**
 * Paths of the ProspectorService endpoints called through InvokeWebService. They are relative to
 * the site the user signed in to: InvokeWebService puts AppUtils.G_SITE_URL in front of a URL
 * that does not start with "http", so a change of site takes effect at once.
 */
public class WebServiceURI {

	public static final String SERVICE_PATH = "/api/Services/ProspectorService.svc/";

	/**
	 * Tasks of a record; takes UserId, RecordId, RecordNumber, EntityId and FilterStatus.
	 */
	public static final String GET_JOB_TASKS = SERVICE_PATH + "ViewTasksByRecordId?";

	/**
	 * Child tasks of a task; takes TaskId and EntityId.
	 */
	public static final String GET_CHILD_TASKS_DETAILS = SERVICE_PATH + "GetTaskList?";

}
