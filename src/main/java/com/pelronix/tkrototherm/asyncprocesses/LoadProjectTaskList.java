/*
 * Fills one task list for the fragment from either the local database or a POST, chosen by
 * network_flag at construction. Both branches reuse static helpers of LoadTaskList.
 * buildOfflineQuery and getParam shape the offline SQL, and parseTask turns each server object
 * into a TaskClass, so changes to those helpers change this task too. buildProjectOfflineQuery
 * adds only the project-specific conditions on top of the shared query. Both paths use the same
 * params list, so the offline filters read the same chatId, FilterTaskType and p_CatOwnerFilterId
 * the server would receive.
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

/**
 * Loads one page of the tasks of a project (or of a chat message in it) and hands it to a
 * TaskLstListener, from the server or, offline, from the local Task table. Type is the caller's
 * request kind (4 for a task page). Result codes: 1 loaded, 2 empty, 3 null response,
 * 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadProjectTaskList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadProjectTaskList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
    /**
     * Type is passed on to LoadTaskList.buildOfflineQuery and plays no part in the online path.
     */
    int Type = 4;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TaskLstListener mCallBack;

    public LoadProjectTaskList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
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
     * The offline query of LoadProjectTaskList for the project's tasks, narrowed to the chat message the
     * tasks were raised from (chatId) and to the category or owner picked in the filter list
     * (p_CatOwnerFilterId, with FilterTaskType 5 for categories and 6 for owners).
     */
    private String buildProjectOfflineQuery() {
        // Str_Filters starts empty, so with no chat or group filter the base query comes back
        // unchanged after the split and rejoin.
        String Str_Query = LoadTaskList.buildOfflineQuery(params, Type);
        String Str_Filters = "";
        String Str_ChatId = LoadTaskList.getParam(params, "chatId");
        // An empty chatId or the all-zero id adds no chat condition.
        if (!Str_ChatId.equals("") && !Str_ChatId.equals("00000000-0000-0000-0000-000000000000")) {
            Str_Filters = Str_Filters + " AND T.ProjectChatHistoryID = " + DatabaseUtils.sqlEscapeString(Str_ChatId);
        }
        String Str_FilterId = LoadTaskList.getParam(params, "p_CatOwnerFilterId");
        // A group id narrows the list only when FilterTaskType is exactly "5" or "6"; any other
        // type ignores it.
        if (!Str_FilterId.equals("") && !Str_FilterId.equals("00000000-0000-0000-0000-000000000000")) {
            if (LoadTaskList.getParam(params, "FilterTaskType").equals("5")) {
                // The category match is a subquery on the link table, so a task appears once even
                // if several link rows carry that category.
                Str_Filters = Str_Filters + " AND T.TaskID IN (SELECT TaskID FROM TaskCategories WHERE IsDeleted = 0 AND CategoryID = "
                        + DatabaseUtils.sqlEscapeString(Str_FilterId) + ")";
            } else if (LoadTaskList.getParam(params, "FilterTaskType").equals("6")) {
                Str_Filters = Str_Filters + " AND T.AssignTo = " + DatabaseUtils.sqlEscapeString(Str_FilterId) + " COLLATE NOCASE";
            }
        }
        // The extra conditions go before the ORDER BY that buildOfflineQuery appends.
        int OrderAt = Str_Query.lastIndexOf(" ORDER BY ");
        // The base query must contain " ORDER BY ", and the split happens at its last occurrence.
        // For a base query 'SELECT ... WHERE A ORDER BY B' and chatId c1, the result is 'SELECT
        // ... WHERE A AND T.ProjectChatHistoryID = 'c1' ORDER BY B'. If the phrase is absent,
        // lastIndexOf gives -1, substring throws, and doInBackground reports 6.
        return Str_Query.substring(0, OrderAt) + Str_Filters + Str_Query.substring(OrderAt);
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // Offline the task returns inside this block, so the request below never runs.
        if (!network_flag) {
            try {
                // A helper or query exception ends as 6, and an empty result as 2.
                Lst_Tasks = new AppTaskHelper(mActivity).getOfflineNewTaskListByQuery(buildProjectOfflineQuery());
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
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetProjectTaskList";
            // GetProjectTaskList: UserId, RecordId, chatId, RecordNumber, EntityId, FilterStatus, FilterTaskType, SortBy, OrderBy, SearchText, p_CatOwnerFilterId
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
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // Tasks are appended as they parse, so an object that fails leaves the earlier
                // tasks in Lst_Tasks, and they reach the listener with false and 5.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Lst_Tasks.add(LoadTaskList.parseTask(jsonArray.getJSONObject(i)));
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
        // The listener gets Lst_Tasks for every code; it is empty on 2, 3 and 4.
        if (result == 1) {
            mCallBack.onTasksListLoaded(true, Lst_Tasks, result);
        } else {
            mCallBack.onTasksListLoaded(false, Lst_Tasks, result);
        }
    }
}
