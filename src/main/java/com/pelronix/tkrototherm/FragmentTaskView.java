package com.pelronix.tkrototherm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;

/**
 * Task view opened from task lists and from MainActivity's notification routing. It is the task
 * screen of FragmentEditJobTask; its callers pass the ids under "B_TaskId", "B_RecordId" and
 * "B_EntityId", which are handed on under the keys FragmentEditJobTask reads. A call with only
 * "JobId" opens the job task that the task lists last stored in the preferences.
 */
public class FragmentTaskView extends FragmentEditJobTask {
	public static final String MODULE = "FragmentTaskView";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(MODULE, "onCreate");
		Bundle Args = getArguments();
		if (Args != null) {
			if (Args.containsKey("B_TaskId")) {
				Args.putString("TaskId", Args.getString("B_TaskId"));
				Args.putString("RecordId", Args.getString("B_RecordId"));
				Args.putString("EntityId", Args.getString("B_EntityId"));
			} else if (Args.containsKey("JobId") && !Args.containsKey("TaskId")) {
				// The lists store the tapped task before opening this view: a child task under
				// Child_Task_Id, any other task under Task_ID.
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
