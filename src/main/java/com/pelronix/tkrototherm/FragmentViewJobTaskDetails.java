package com.pelronix.tkrototherm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobTaskClass;

/**
 * Details of a job's task, opened from the job task lists and the job history wall with the job
 * id under "JobId". It is FragmentEditJobTask's job-task screen: the task is the one passed under
 * "B_objJobTask", or else the one the task list stored in the preferences when it was tapped.
 */
public class FragmentViewJobTaskDetails extends FragmentEditJobTask {
	public static final String MODULE = "FragmentViewJobTaskDetails";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(MODULE, "onCreate");
		Bundle Args = getArguments();
		if (Args != null && !Args.containsKey("TaskId")) {
			JobTaskClass objJobTask = Args.getParcelable("B_objJobTask");
			if (objJobTask != null) {
				Args.putString("TaskId", objJobTask.getTaskId());
			} else {
				SharedPreferences mPreferences = AppUtils.getAppPreference();
				if (mPreferences.getBoolean("Is_Loading_Child_Task", false)) {
					Args.putString("TaskId", mPreferences.getString("Child_Task_Id", ""));
				} else {
					Args.putString("TaskId", mPreferences.getString("Task_ID", ""));
				}
			}
		}
		super.onCreate(savedInstanceState);
	}
}
