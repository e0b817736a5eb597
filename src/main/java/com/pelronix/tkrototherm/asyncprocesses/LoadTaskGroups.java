/*
 * Loads per-group task counts, either by POSTing the given parameters to a service URL and parsing
 * a JSON array, or by running a SQL query against the local database when the network path is off.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground fills objTaskCategories
 * and returns an integer result code. onPostExecute dismisses the dialog and passes the list and
 * that code to the TaskGroupsListener. The listener is cast from the fragment or activity given to
 * the constructor, so the caller must implement that interface.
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
import com.pelronix.tkrototherm.classes.TaskCategory;
import com.pelronix.tkrototherm.database.AppTaskGroupHelper;
import com.pelronix.tkrototherm.listeners.TaskGroupsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result codes from doInBackground: 1 success, 2 empty server array or failed local query, 3 null
 * response, 4 a response of "UH" or "INA", 5 JSON that cannot be parsed, 6 any other exception on
 * the network path.
 */
public class LoadTaskGroups extends AsyncTask<Void, Void, Integer> {

    ProgressDialog mProgressDialog;

    /**
     * Str_Msg gets a message on the failure paths, but onPostExecute does not pass it to the
     * listener.
     */
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "";
    String Str_Response = "", Str_Url = "";
    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread, so the
     * background thread never touches the dialog.
     */
    ProgressDialog dialog = null;

    /**
     * Name/value pairs sent as the POST body; the constructor replaces this two-slot default list
     * with the list it receives.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * The network parser adds to this list one item at a time; the offline helper's list replaces
     * it outright. The listener gets it on every outcome, so it may be empty, or may hold only the
     * rows parsed before a JSON error partway through the array.
     */
    ArrayList<TaskCategory> objTaskCategories = new ArrayList<>();

    /**
     * True selects the server request and false the local query; only the fragment constructor
     * sets it, so the activity constructor always goes to the network.
     */
    boolean network_flag = true;

    TaskGroupsListener mCallBack;

    Activity mActivity;
    Fragment mFragment;

    public static final String MODULE = "LoadTaskGroups";
    /**
     * Static, so every instance shares it; doInBackground overwrites it as a log prefix, first
     * with the method name and then with a parse label.
     */
    public static String TAG = "";

    /**
     * The fragment must implement TaskGroupsListener, or the cast below throws ClassCastException
     * while the task is being constructed. mActivity is still required for the dialog, the
     * connection call and the database helper.
     */
    public LoadTaskGroups(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url,
                          boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.network_flag = network_flag;

        mCallBack = (TaskGroupsListener) mFragment;
    }

    /**
     * Leaves mFragment null and network_flag true, and casts the activity itself to the listener,
     * so the activity must implement TaskGroupsListener.
     */
    public LoadTaskGroups(Activity mActivity, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.params = params;
        this.Str_Url = Str_Url;

        mCallBack = (TaskGroupsListener) mActivity;
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate dialog with an empty title; it stays up until onPostExecute, so it covers
        // the whole request or query.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait",
                true);
    }

    /**
     * Runs off the UI thread. The network branch posts params to Str_Url and turns the JSON array
     * into TaskCategory objects. The offline branch picks one of three queries by user type and
     * lets AppTaskGroupHelper build the list, so it can only return 1 or 2.
     */
    @Override
    protected Integer doInBackground(Void... arg0) {

        TAG = "doInBackground";

        if (network_flag) {

            try {
                ConnectionUtil cu = new ConnectionUtil();
                System.out.println("Str_Task Groups Url - " + Str_Url);
                // Any exception thrown by this call reaches the outer catch and gives result 6.
                Str_Response = cu.makeServiceCall(Str_Url,
                        ConnectionUtil.POST, params, mActivity);

                System.out.println("Task Groups Response is - " + Str_Response);

                // A null response and the strings "UH" and "INA" are rejected before any parsing.
                // The inner test then splits them: null gives 3 and either string gives 4.
                if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {

                    if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {

                        Str_Msg = "Internet is unavailable.Check your settings.";

                        Log.e(MODULE, TAG + Str_Status);
                        return 4;
                    } else {

                        Log.e(MODULE, TAG + " UnknownResponse");
                        Str_Msg = "Unknown Response";

                        return 3;
                    }

                } else {
                    try {
                        TAG = "Job Overview Response";

                        // The body must be a top-level JSON array; an object or other text throws
                        // JSONException, which gives 5.
                        JSONArray jsonRootArray = new JSONArray(Str_Response);
                        // An empty array skips the loop and drops through to the final return of
                        // 2.
                        if (jsonRootArray.length() > 0) {
                            // Each element must be an object with EntityId, TaskCnt and TaskType
                            // keys. A missing key throws partway through and leaves the earlier
                            // categories in the list. For example, in a three-element array whose
                            // second element has no TaskCnt, one category is added and the result
                            // is 5.
                            for (int i = 0; i < jsonRootArray.length(); i++) {
                                JSONObject jsonObject = jsonRootArray.getJSONObject(i);

                                TaskCategory objCat = new TaskCategory();
                                objCat.setEntityId(jsonObject.getString("EntityId"));
                                objCat.setTaskCnt(jsonObject.getString("TaskCnt"));
                                objCat.setTaskType(jsonObject.getString("TaskType"));
                                objTaskCategories.add(objCat);
                            }
                            // Returned only after every element has been converted.
                            return 1;

                        } else if (jsonRootArray.length() == 0) {

                            // an empty list falls through to the default result
                            Str_Msg = Str_Status;
                        }

                    } catch (JSONException e) {
                        // Only JSONException is handled here; any other runtime exception from
                        // parsing goes to the outer catch and gives 6.
                        e.printStackTrace();
                        Str_Msg = "Unknown Response";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        return 5;
                    }
                }

            } catch (Exception e) {
                // Catches everything else on the network path, including failures inside
                // makeServiceCall.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Internet is unavailable.";
                return 6;
            }

        } else {
            // Any exception on this path, including a null AppUtils.G_USERTYPE in the equals calls
            // below, is caught and falls through to 2.
            try {
                String Str_OfflineTasks;

                // User type "1" counts tasks with no per-user filter, limited by entity id. Type
                // "5" admits entity-16 tasks only through project visibility. Every other type
                // counts only tasks linked to AppUtils.G_USERID.
                if (AppUtils.G_USERTYPE.equals("1")) {

                    // All three queries have the same shape. Every TaskGroup row with EntityId in
                    // (1,2,3,5,8,9,16,18,20,24) is left-joined to a derived table of counts, and
                    // IFNULL turns a group with no matching tasks into 0. The derived table is a
                    // UNION of a per-EntityID count and three rows labelled 9 (flagged tasks), 18
                    // and 24 (tasks with an undeleted checklist entry whose checklist has
                    // CheckListEntityID '18' or '24'). Every part skips deleted and completed
                    // tasks.
                    Str_OfflineTasks = "SELECT t1.EntityId, t1.TaskType AS TaskType, IFNULL(t2.TaskCount,0) AS TaskCount FROM TaskGroup t1 LEFT OUTER JOIN (" +
                            "SELECT count(*) as TaskCount, EntityID FROM Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,3,5,8,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') GROUP BY EntityID " +
                            "UNION  select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Flagged = 1 AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                            "UNION  select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '18') " +
                            "UNION  select count(*) as TaskCount, 24 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '24')) AS t2 ON " +
                            "t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,8,9,16,18,20,24)";
                } else if (AppUtils.G_USERTYPE.equals("5")) {
                    // Each part keeps a non-recurring task always and a recurring one only when
                    // substr(DueOn,6,13) is before now plus 14 days. That substring is the 13
                    // characters from position six (SQLite counts from 1), read as milliseconds
                    // and divided by 1000 for 'unixepoch'. In this branch, an entity-16 task
                    // counts only if its project is undeleted and either not private or has an
                    // invited, accepted, undeclined, undeleted membership for the user.
                    Str_OfflineTasks = "SELECT t1.EntityId, t1.TaskType AS TaskType, IFNULL(t2.TaskCount,0) AS TaskCount FROM TaskGroup t1 LEFT OUTER JOIN (" +
                            "SELECT count(*) as TaskCount, EntityID FROM Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                            "AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')))))) " +
                            "GROUP BY EntityID " +
                            "UNION  select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Flagged = 1 AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "'))))))" +
                            "UNION  select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '18') AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "'))))))" +
                            "UNION  select count(*) as TaskCount, 24 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '24') AND (EntityId IN (1,2,3,5,8,20) OR TaskID IN (Select TaskID From Task WHERE EntityID = 16 AND RecordId IN (select ProjectID from ProjectDetails WHERE IsDeleted = 0 AND (IsPrivate = 0 OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')))))))AS t2 ON " +
                            "t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,8,9,16,18,20,24)";
                } else {
                    // Every part here keeps only tasks the user created or is assigned to, tasks
                    // shared with or notifying the user, tasks on an undeleted job (entity 5)
                    // where the user is engineer or has a share, and tasks on a project (entity
                    // 16) the user owns or has accepted membership of. COLLATE NOCASE makes each
                    // user-id comparison ignore letter case. The first count groups every
                    // EntityID, while the three labelled rows still require EntityId in
                    // 1,2,5,16,20.
                    Str_OfflineTasks = "SELECT t1.EntityId, t1.TaskType AS TaskType, IFNULL(t2.TaskCount,0) AS TaskCount FROM TaskGroup t1 LEFT OUTER JOIN (" +
                            "SELECT count(*) as TaskCount, EntityID FROM Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                            "AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR " +
                            "TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN(SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=5 AND T.RecordID IN(SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN(SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN(SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN(SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE)" +
                            ")) group by EntityID " +
                            "UNION select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Flagged = 1 " +
                            " AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR " +
                            " TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            " OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE))" +
                            ") " +
                            "UNION select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '18') " +
                            "AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR " +
                            " TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            " OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE))" +
                            ") " +
                            "UNION select count(*) as TaskCount, 24 from Task WHERE IsDeleted = 0  AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))" +
                            " AND EntityId in(1,2,5,16,20) AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = '24') " +
                            "AND (CreatedBy = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR AssignTo = '" + AppUtils.G_USERID + "' COLLATE NOCASE OR " +
                            " TaskId IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            "OR TaskId IN(SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "' COLLATE NOCASE) " +
                            " OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM Job WHERE DeletedFlag = 0 AND Engineer= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=5 AND T.RecordID IN (SELECT JobID FROM JobShares WHERE IsDeleted = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T " +
                            "WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectDetails WHERE IsDeleted = 0 AND ProjectOwnerID= '" + AppUtils.G_USERID + "' COLLATE NOCASE)) " +
                            "OR TaskID IN (SELECT TaskId FROM Task T WHERE T.EntityID=16 AND T.RecordID IN (SELECT ProjectID FROM ProjectMembers WHERE IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID='" + AppUtils.G_USERID + "' COLLATE NOCASE))" +
                            ") " +
                            ")AS t2 ON " +
                            "t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,8,9,16,18,20,24)";
                }

                AppTaskGroupHelper objHelper = new AppTaskGroupHelper(mActivity);
                // The helper runs the chosen query on the activity's context, and its list
                // replaces objTaskCategories.
                objTaskCategories = objHelper.getOfflineTaskGroupListByQuery(Str_OfflineTasks);

                // Returns 1 whenever the query call does not throw, even if the list is empty.
                return 1;

            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Internet is unavailable.";
            }
        }
        // Reached only after an empty server array or a caught offline exception.
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        System.out.println("result : " + result);
        // The dialog is dismissed only while it is still showing.
        if (dialog.isShowing()) {

            dialog.dismiss();
        }

        // Both branches make the same call: the listener always gets true and the current list, so
        // it must read the result code to tell success (1) from the failure codes.
        if (result == 1) {

            mCallBack.onTaskGroupsLoaded(true, objTaskCategories, result);
        } else {
            mCallBack.onTaskGroupsLoaded(true, objTaskCategories, result);
        }
    }
}
