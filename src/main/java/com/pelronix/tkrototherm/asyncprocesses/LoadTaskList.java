/*
 * Loads tasks for a list screen, either from the web service or from the local database, and
 * passes the rows to the fragment's listener. A progress dialog covers the work, and
 * doInBackground picks a path by network_flag. Offline, buildOfflineQuery turns the same parameter
 * pairs the server would receive into one SQL statement, which AppTaskHelper runs. Online, the
 * pairs are posted to one of two endpoints chosen by Type, and each array element goes through
 * parseTask. Unlike the filter loaders, a downloaded list is not written to local tables.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.TaskLstListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a task list and hands it to a TaskLstListener. Type 2 loads the child tasks of a task
 * (TaskId, EntityId); type 4 loads one page of tasks of a task group or record (UserId, RecordId,
 * RecordNumber, EntityId, FilterStatus, FilterTaskType, SortBy, OrderBy, SearchText). Offline the
 * same list is read from the local Task table. Result codes: 1 loaded, 2 empty, 3 null response,
 * 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadTaskList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadTaskList";
    /**
     * Static, so shared by every instance; it only labels log lines.
     */
    public static String TAG = "";

    /**
     * Rows per page, as the list screens count them for Load More.
     */
    static final int PAGE_SIZE = 20;

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Filled by whichever path doInBackground takes, and handed to the listener whatever the
     * result code.
     */
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
    /**
     * The constructor overwrites this default; the query builder and the endpoint choice only tell
     * 2 apart from every other value.
     */
    int Type = 4;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TaskLstListener mCallBack;

    public LoadTaskList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                        boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement TaskLstListener.
        mCallBack = (TaskLstListener) mFragment;
    }

    /**
     * Value of the named request parameter, or "" when it is not there.
     */
    static String getParam(List<Pair<String, String>> params, String name) {
        // Scans in list order and returns the first match, so with two EntityId pairs, 5 then 9,
        // the result is 5. A null list, a missing name or a null value all give "".
        if (params != null) {
            for (Pair<String, String> pair : params) {
                if (pair.first.equals(name)) {
                    return pair.second == null ? "" : pair.second;
                }
            }
        }
        return "";
    }

    private static String sqlLiteral(String value) {
        // Wraps the text in single quotes and doubles any quote inside it, so it's becomes
        // 'it''s'. String.valueOf turns null into the text null, which is then quoted like any
        // other value.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Fills a task list row from one task object. The keys are the column names of the offline
     * task list queries.
     */
    static TaskClass parseTask(JSONObject jObj) throws JSONException {
        TaskClass objTask = new TaskClass();
        // TaskId is read with getString, so an element without it throws JSONException and the
        // online load ends with 5. Every other key uses optString and falls back to "" or the
        // default given.
        objTask.setTaskId(jObj.getString("TaskId"));
        objTask.setCraetedOn(jObj.optString("CraetedOn"));
        objTask.setRecordName(jObj.optString("RecordName"));
        objTask.setTaskTitle(jObj.optString("TaskTitle"));
        objTask.setRecordId(jObj.optString("RecordId"));
        objTask.setEntityId(jObj.optString("EntityId"));
        objTask.setPriority(jObj.optString("Priority"));
        // Count defaults of "0" and SignedOffStatus "1" match what the offline query yields for a
        // task with no comments, children, checklist entries or open timesheet rows.
        objTask.setCommentCount(jObj.optString("CommentCount", "0"));
        objTask.setChildCount(jObj.optString("ChildCount", "0"));
        objTask.setStarIcon(jObj.optString("StarIcon"));
        objTask.setTickIcon(jObj.optString("TickIcon"));
        objTask.setParentTaskId(jObj.optString("ParentTaskID", "00000000-0000-0000-0000-000000000000"));
        objTask.setAssignedBy(jObj.optString("AssignedBy"));
        objTask.setChildTaskCompletedStatus(jObj.optString("ChildTaskCompletedStatus", "0"));
        objTask.setEntityIcon(jObj.optString("EntityIcon"));
        objTask.setEventsCount(jObj.optString("EventsCount", "0"));
        objTask.setFlagged(jObj.optString("Flagged", "0"));
        objTask.setSignedOffStatus(jObj.optString("SignedOffStatus", "1"));
        objTask.setStatusDescription(jObj.optString("StatusDescription"));
        objTask.setStatusId(jObj.optString("StatusId"));
        objTask.setChecklistCount(jObj.optString("ChecklistCount", "0"));
        objTask.setChecklistEntityID(jObj.optString("CheckListEntityID", "0"));
        return objTask;
    }

    /**
     * Builds the offline task list query for the same request parameters the server gets. Type 2
     * selects the children of TaskId; any other type selects the tasks of EntityId (9 flagged,
     * 18 and 24 the checklist groups) and, unless it is the empty id, of RecordId. FilterStatus
     * follows the task manager's menu (0 all, 1 active, 2 completed, 3 due today, 4 due this
     * week, 5 overdue, 6 shared, 7 recent, 8 flagged, 9 checklist), SortBy and OrderBy its sort
     * list and order toggle. Users other than types 1 and 5 see only their own tasks.
     */
    static String buildOfflineQuery(List<Pair<String, String>> params, int Type) {
        // Quoted once here and reused by the shared-tasks filter and the ownership clause below.
        String Str_UserId = sqlLiteral(AppUtils.G_USERID);
        // DueOn is stored as text; this takes the 13 characters from the sixth on as epoch
        // milliseconds, divides by 1000 and makes a date that can be compared with date('now').
        String Str_DueDate = "date(substr(T.DueOn,6,13)/1000,'unixepoch')";
        // Column aliases match the keys parseTask reads, including the CraetedOn spelling. The
        // joins are LEFT, so a task with an unknown status or priority still appears, with
        // StarIcon 'Nothing' and TickIcon 'Gray Tick'. ChildTaskCompletedStatus counts children
        // not yet Completed. SignedOffStatus is '1' only when the task has no open timesheet rows,
        // the same rows EventsCount counts.
        String Str_Query = "SELECT (CASE T.EntityID WHEN 1 THEN 'Business Icon' WHEN 2 THEN 'Contact Icon' WHEN 5 THEN 'Job Icon'"
                + " WHEN 11 THEN 'Property Icon' ELSE '' END) AS EntityIcon, T.AssignedBy,"
                + " (SELECT COUNT(*) FROM ChecklistEntry AS CE WHERE CE.IsDeleted = 0 AND CE.TaskId = T.TaskId) AS ChecklistCount,"
                + " IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,"
                + " (SELECT COUNT(*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus,"
                + " (CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID = T.TaskId) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,"
                + " T.TaskId AS TaskId, T.EntityId AS EntityId, T.TaskTitle, T.Priority AS Priority, T.AssignedOn AS CraetedOn, T.RecordId AS RecordId,"
                + " (CASE WHEN T.EntityID IN (1, 11) THEN (SELECT CompanyName FROM Company WHERE CompanyID = T.RecordID)"
                + " WHEN T.EntityID = 2 THEN (SELECT IFNULL(FirstName,'') || ' ' || IFNULL(SurName,'') FROM Contact WHERE ContactID = T.RecordID)"
                + " WHEN T.EntityID = 5 THEN (SELECT JobTitle FROM Job WHERE JobId = T.RecordID)"
                + " WHEN T.EntityID = 16 THEN (SELECT ProjectName FROM ProjectDetails WHERE ProjectID = T.RecordID) ELSE '' END) AS RecordName,"
                + " (SELECT COUNT(*) FROM HistoryWall Hw WHERE Hw.RecordId = T.TaskId) AS CommentCount,"
                + " (SELECT COUNT(*) FROM Task C WHERE C.ParentTaskID = T.TaskId) AS ChildCount,"
                + " IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskID,"
                + " CASE WHEN Sm.Priority = 'High' THEN 'Red Star' WHEN Sm.Priority = 'Low' THEN 'Blue Star' WHEN Sm.Priority = 'Medium' THEN 'Orange Star' ELSE 'Nothing' END AS StarIcon,"
                + " CASE WHEN Sms.TaskStatus = 'In Progress' THEN 'Blue Tick' WHEN Sms.TaskStatus = 'On Hold / Waiting' THEN 'Gray Tick' WHEN Sms.TaskStatus = 'Completed' THEN 'Green Tick' ELSE 'Gray Tick' END AS TickIcon,"
                + " (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID = T.TaskId) AS EventsCount,"
                + " Sms.TaskStatus AS StatusDescription"
                + " FROM Task T LEFT JOIN TaskStatus Sms ON Sms.ID = T.Status LEFT JOIN TaskPriority Sm ON Sm.ID = T.Priority"
                + " WHERE T.IsDeleted = 0";

        // Children of one task get no entity, record, search or status filter and, further down,
        // no LIMIT, so every child comes back in one list.
        if (Type == 2) {
            Str_Query = Str_Query + " AND T.ParentTaskID = " + sqlLiteral(getParam(params, "TaskId"));
        } else {
            String Str_EntityId = getParam(params, "EntityId");
            // These groups span entity ids 1, 2, 5, 16 and 20 rather than one entity; any other
            // non-blank id is matched directly, and a blank one leaves the entity unfiltered.
            if (Str_EntityId.equals("9")) {
                Str_Query = Str_Query + " AND T.EntityID IN (1,2,5,16,20) AND T.Flagged = 1";
            } else if (Str_EntityId.equals("18") || Str_EntityId.equals("24")) {
                // For 18 and 24, the id itself is the checklist entity id that the task's entries
                // must belong to.
                Str_Query = Str_Query + " AND T.EntityID IN (1,2,5,16,20) AND T.TaskID IN (SELECT TaskID FROM ChecklistEntry CLE INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID"
                        + " WHERE CLE.IsDeleted = '0' AND CL.CheckListEntityID = " + sqlLiteral(Str_EntityId) + ")";
            } else if (!Str_EntityId.equals("")) {
                Str_Query = Str_Query + " AND T.EntityID = " + sqlLiteral(Str_EntityId);
            }
            String Str_RecordId = getParam(params, "RecordId");
            if (!Str_RecordId.equals("") && !Str_RecordId.equals("00000000-0000-0000-0000-000000000000")) {
                // COLLATE NOCASE lets ids that differ only in letter case still match; the same
                // applies to the user id comparisons below.
                Str_Query = Str_Query + " AND T.RecordID = " + sqlLiteral(Str_RecordId) + " COLLATE NOCASE";
            }
            String Str_SearchText = getParam(params, "SearchText").trim();
            if (!Str_SearchText.equals("")) {
                // Trimmed and wrapped in %, so "  pump " matches any title containing pump, and
                // SQLite's LIKE ignores ASCII case by default; a blank search adds no condition.
                Str_Query = Str_Query + " AND T.TaskTitle LIKE " + sqlLiteral("%" + Str_SearchText + "%");
            }
            String Str_Completed = "(SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')";
            // A missing or unlisted FilterStatus reaches default and adds nothing, so every task
            // the other conditions allow is returned.
            switch (getParam(params, "FilterStatus")) {
                case "1":
                    // Active leaves out Cancelled as well as Completed, while overdue below leaves
                    // out only Completed.
                    Str_Query = Str_Query + " AND T.Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed' OR TaskStatus = 'Cancelled')";
                    break;
                case "2":
                    Str_Query = Str_Query + " AND T.Status IN " + Str_Completed;
                    break;
                case "3":
                    Str_Query = Str_Query + " AND " + Str_DueDate + " = date('now')";
                    break;
                case "4":
                    // 'weekday 0' moves forward to Sunday, or stays put if today is Sunday, and
                    // '-6 days' steps back to that week's Monday. On a Wednesday, the range runs
                    // from two days back to four days ahead.
                    Str_Query = Str_Query + " AND " + Str_DueDate + " BETWEEN date('now','weekday 0','-6 days') AND date('now','weekday 0')";
                    break;
                case "5":
                    Str_Query = Str_Query + " AND " + Str_DueDate + " < date('now') AND T.Status NOT IN " + Str_Completed;
                    break;
                case "6":
                    Str_Query = Str_Query + " AND T.TaskId IN (SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = " + Str_UserId + " COLLATE NOCASE)";
                    break;
                case "7":
                    // ModifiedOn is read in the same stored format as DueOn; a change seven days
                    // ago or later qualifies.
                    Str_Query = Str_Query + " AND date(substr(T.ModifiedOn,6,13)/1000,'unixepoch') >= date('now','-7 days')";
                    break;
                case "8":
                    Str_Query = Str_Query + " AND T.Flagged = 1";
                    break;
                case "9":
                    Str_Query = Str_Query + " AND T.TaskId IN (SELECT TaskId FROM ChecklistEntry WHERE IsDeleted = 0)";
                    break;
                default:
                    break;
            }
        }

        // Applied after the type branch, so it also narrows the child lists of type 2. Users of
        // types 1 and 5 skip it and see every task the query matches.
        if (!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")) {
            Str_Query = Str_Query + " AND (T.CreatedBy = " + Str_UserId + " COLLATE NOCASE OR T.AssignTo = " + Str_UserId + " COLLATE NOCASE"
                    + " OR T.TaskId IN (SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = " + Str_UserId + " COLLATE NOCASE)"
                    + " OR T.TaskId IN (SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserId = " + Str_UserId + " COLLATE NOCASE))";
        }

        // Sort keys as the task list screens number them.
        switch (getParam(params, "SortBy")) {
            case "1":
                Str_Query = Str_Query + " ORDER BY T.CreatedOn";
                break;
            case "4":
                Str_Query = Str_Query + " ORDER BY T.CreatedBy";
                break;
            case "5":
                Str_Query = Str_Query + " ORDER BY T.DueOn";
                break;
            case "6":
                // Ranks High, Medium and Low as 1, 2 and 3 and anything else as 4, so ascending
                // order puts High first and tasks without a priority last.
                Str_Query = Str_Query + " ORDER BY (CASE Sm.Priority WHEN 'High' THEN 1 WHEN 'Medium' THEN 2 WHEN 'Low' THEN 3 ELSE 4 END)";
                break;
            case "7":
                Str_Query = Str_Query + " ORDER BY T.TaskTitle";
                break;
            default:
                // Any other SortBy value, or none, sorts by ModifiedOn.
                Str_Query = Str_Query + " ORDER BY T.ModifiedOn";
                break;
        }
        // OrderBy "1" gives ASC; any other value, or a missing one, gives DESC.
        Str_Query = Str_Query + (getParam(params, "OrderBy").equals("1") ? " ASC" : " DESC");

        if (Type != 2) {
            // RecordNumber counts from 1, so the first page starts at offset 0.
            int RecordNumber = 1;
            try {
                // A missing or non-numeric RecordNumber keeps 1 and loads the first page.
                RecordNumber = Integer.parseInt(getParam(params, "RecordNumber"));
            } catch (NumberFormatException e) {
                Log.d(MODULE, "buildOfflineQuery RecordNumber " + e);
            }
            // Takes twenty rows. RecordNumber 21 gives OFFSET 20, the second page. Zero or a
            // negative value is clamped to OFFSET 0.
            Str_Query = Str_Query + " LIMIT " + PAGE_SIZE + " OFFSET " + Math.max(RecordNumber - 1, 0);
        }
        return Str_Query;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // Offline, rows come only from the local query; an empty result gives 2, and any exception
        // while building or running the query gives 6.
        if (!network_flag) {
            try {
                Lst_Tasks = new AppTaskHelper(mActivity).getOfflineNewTaskListByQuery(buildOfflineQuery(params, Type));
                if (Lst_Tasks.size() > 0) {
                    return 1;
                }
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not load the task list.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
            // The same params are posted to either endpoint, so the caller must supply the pairs
            // that Type's endpoint expects.
            if (Type == 2) {
                // GetTaskList: UserId, TaskId, EntityId, SortBy, OrderBy
                Str_Url = Str_Url + "GetTaskList";
            } else {
                // GetTaskManagerList: UserId, RecordId, RecordNumber, EntityId, FilterStatus, FilterTaskType, SortBy, OrderBy, SearchText
                Str_Url = Str_Url + "GetTaskManagerList";
            }
            System.out.println("Str_TaskList Url - " + Str_Url);
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Task List Response is - " + Str_Response);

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
                TAG = "Task List Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array means no tasks for this request: code 2, with Lst_Tasks still
                // empty.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // A JSONException from any element stops the loop with 5, leaving the earlier
                // tasks in Lst_Tasks.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Lst_Tasks.add(parseTask(jsonArray.getJSONObject(i)));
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
            Str_Msg = "Sorry, could not load the task list.";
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
        // Only code 1 reports success; for the other codes the listener still gets Lst_Tasks,
        // which is empty unless parsing stopped partway.
        if (result == 1) {
            mCallBack.onTasksListLoaded(true, Lst_Tasks, result);
        } else {
            mCallBack.onTasksListLoaded(false, Lst_Tasks, result);
        }
    }
}
