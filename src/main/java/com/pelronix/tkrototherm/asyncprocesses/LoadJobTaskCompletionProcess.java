/*
 * Completes one task either through a web service or, when told the device is offline, entirely in
 * the local database, then reports the outcome to the fragment that started the task. The caller
 * picks the path with network_flag at construction. On the offline path doInBackground marks the
 * task completed locally and copies the row into the update queue. On the online path it posts the
 * parameters and marks the task completed locally only if the server replies "01". Both paths run
 * between a progress dialog opened in onPreExecute and closed in onPostExecute, which passes the
 * status code, message and task id to the listener.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks a task completed (TaskID, Status "C", UserID, CompletedOn) through the given service URL
 * (UpdateCompletedTaskStatusByID) and, when the server accepts it ("01"), in the local Task table
 * too. Offline the task is completed locally and queued in the UpdateTask table for Sync, and
 * "01" is reported as the server would. The status code goes to a JobTaskCompletionListener.
 * Result codes: 1 answered, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadJobTaskCompletionProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobTaskCompletion";
    public static String TAG = "";

    /**
     * Str_TaskId comes from the task object given to a public constructor and is the key for every
     * local update and for the callback.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "", Str_TaskId = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * False skips the service call entirely, so params and Str_Url are then unused.
     */
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    JobTaskCompletionListener mCallBack;

    public LoadJobTaskCompletionProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                        TaskClass objTask, String Str_Url, boolean network_flag) {
        // Both public constructors keep only the task id and delegate to the private one, so a
        // null task throws here before the task starts.
        this(mActivity, mFragment, params, objTask.getTaskId(), Str_Url, network_flag);
    }

    public LoadJobTaskCompletionProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                        JobTaskClass objJobTask, String Str_Url, boolean network_flag) {
        this(mActivity, mFragment, params, objJobTask.getTaskId(), Str_Url, network_flag);
    }

    private LoadJobTaskCompletionProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                         String Str_TaskId, String Str_Url, boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_TaskId = Str_TaskId;
        this.Str_Url = Str_Url;
        this.network_flag = network_flag;
        // The fragment must implement JobTaskCompletionListener.
        mCallBack = (JobTaskCompletionListener) mFragment;
    }

    /**
     * Sets the task's status to Completed in the local Task table, with the time written as
     * "Date(<ms>)" like every other local date.
     */
    private void completeLocally() {
        // The current epoch milliseconds are wrapped as text, so 1500 ms would give "Date(1500)";
        // the same string is passed for both time arguments below.
        String Str_Now = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
        AppTaskHelper mTaskHelper = new AppTaskHelper(mActivity);
        mTaskHelper.updateTaskStatusOnSwipe(Str_TaskId, mTaskHelper.getCompletedStatusId("Completed"), Str_Now,
                Str_Now, AppUtils.G_USERID);
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // Offline path: no request is sent, and success depends only on the local database calls.
        if (!network_flag) {
            try {
                completeLocally();
                // The changed row is queued so the next sync posts the completion.
                com.pelronix.tkrototherm.database.classes.TaskClass objTask = new AppTaskHelper(mActivity).getTask(Str_TaskId);
                AppUpdateTaskHelper mUpdateHelper = new AppUpdateTaskHelper(mActivity);
                // A task that is already in the queue is overwritten with the new row instead of
                // being added a second time.
                if (mUpdateHelper.isUpdateTaskAvailable(Str_TaskId)) {
                    mUpdateHelper.updateUpdateTaskDetail(Str_TaskId, objTask);
                } else {
                    mUpdateHelper.addUpdateTask(objTask);
                }
                // With no server answer, "01" is set here so the listener handles an offline
                // completion like an accepted one; Str_Msg stays "".
                Str_Status = "01";
                return 1;
            } catch (Exception e) {
                // If the queue step throws after completeLocally succeeded, the task stays
                // completed locally but is not queued, and the result is 6.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not complete the task.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_TaskCompletion Url - " + Str_Url);
            // UpdateCompletedTaskStatusByID: TaskID, Status, UserID, CompletedOn
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Task Completion Response is - " + Str_Response);

            // Unlike the offline path, a null or no-network reply here leaves the local task
            // untouched and queues nothing.
            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Task Completion Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // getString throws when StatusCode is missing, which lands in the catch below as
                // 5.
                Str_Status = jObj.getString("StatusCode");
                // Only "01" updates the local row; any other code still returns 1, so success here
                // means the server answered, not that it accepted.
                if (Str_Status.equals("01")) {
                    completeLocally();
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not complete the task.";
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The flag follows the result code alone, so a caller must check Str_Status to know
        // whether the task was actually completed.
        if (result == 1) {
            mCallBack.onJobTaskCompletionLoaded(true, Str_Status, Str_Msg, Str_TaskId, result);
        } else {
            mCallBack.onJobTaskCompletionLoaded(false, Str_Status, Str_Msg, Str_TaskId, result);
        }
    }
}
