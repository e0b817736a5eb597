/*
 * Builds one list of group rows, either from an SQLite query on the device or from a POST,
 * depending on network_flag fixed at construction. FilterTaskType is read from params once, before
 * the branch, and both branches tag each row with it so the listener knows which grouping it
 * received. Offline it is passed to getOfflineTaskListBFilterTypeByQuery, and online it is set
 * through set_FilterId. The offline branch returns before the request code, so a run never uses
 * both sources. Rows built on the worker thread are read in onPostExecute on the UI thread.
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
import com.pelronix.tkrototherm.classes.TaskFilterClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.TaskFiltersListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the groups of a project's tasks for the filter types that list groups instead of tasks:
 * FilterTaskType 5 gives one row per task category, 6 one row per owner (the user the task is
 * assigned to), each with its task count. The rows go to
 * TaskFiltersListener.onTaskFilterTypeLoaded; picking one reloads the tasks through
 * LoadProjectTaskList. Offline the groups are counted in the local Task table. Type is the
 * caller's request kind and is only logged. Result codes: 1 loaded, 2 empty, 3 null response, 4
 * no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadProjectTaskFilterTypeList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadProjectTaskFilterTypeList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<TaskFilterClass> Lst_FilterType = new ArrayList<>();
    int Type = 4;
    /**
     * false makes doInBackground answer from the local tables and never contact the server.
     */
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TaskFiltersListener mCallBack;

    public LoadProjectTaskFilterTypeList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                                boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement TaskFiltersListener.
        mCallBack = (TaskFiltersListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " Type " + Type);
        int FilterType = 0;
        // A missing or non-numeric FilterTaskType leaves FilterType at 0. Offline that falls to
        // the owner query, and online the rows are tagged 0.
        try {
            FilterType = Integer.parseInt(LoadTaskList.getParam(params, "FilterTaskType"));
        } catch (NumberFormatException e) {
            Log.d(MODULE, TAG + " FilterTaskType " + e);
        }
        if (!network_flag) {
            try {
                // Columns by position: count, id, name.
                String Str_Tasks = " WHERE T.IsDeleted = 0 AND T.EntityID = "
                        + DatabaseUtils.sqlEscapeString(LoadTaskList.getParam(params, "EntityId"))
                        + " AND T.RecordID = " + DatabaseUtils.sqlEscapeString(LoadTaskList.getParam(params, "RecordId"))
                        + " COLLATE NOCASE";
                // sqlEscapeString wraps each id in single quotes and doubles any quote inside it,
                // so a quote stays part of the value. With EntityId E1 and RecordId R1 the shared
                // clause reads WHERE T.IsDeleted = 0 AND T.EntityID = 'E1' AND T.RecordID = 'R1'
                // COLLATE NOCASE, and NOCASE applies only to the RecordID comparison.
                String Str_Query;
                // Category grouping goes through the TaskCategories link table, so a task in two
                // categories is counted in each and a task in none is not counted. Any FilterType
                // other than 5, including 0, takes the owner query.
                if (FilterType == 5) {
                    Str_Query = "SELECT COUNT(T.TaskID) AS Cnt, TC.ID, TC.CategoryName FROM TaskCategories TCS"
                            + " INNER JOIN Task T ON T.TaskID = TCS.TaskID INNER JOIN TaskCategory TC ON TC.ID = TCS.CategoryID"
                            + Str_Tasks + " GROUP BY TC.ID, TC.CategoryName ORDER BY TC.CategoryName";
                } else {
                    // IFNULL keeps a missing first name or surname from turning the whole
                    // concatenation into NULL; FirstName Ann with no SurName gives 'Ann '. The
                    // inner join leaves out tasks whose AssignTo matches no allusers row.
                    Str_Query = "SELECT COUNT(T.TaskID) AS Cnt, U.UserID, IFNULL(U.FirstName,'') || ' ' || IFNULL(U.SurName,'')"
                            + " AS UserName FROM Task T INNER JOIN allusers U ON U.UserID = T.AssignTo"
                            + Str_Tasks + " GROUP BY U.UserID ORDER BY UserName";
                }
                Lst_FilterType = new AppTaskHelper(mActivity).getOfflineTaskListBFilterTypeByQuery(Str_Query, FilterType);
                // An empty offline result is reported as 2, the same code an empty server array
                // gives.
                if (Lst_FilterType.size() > 0) {
                    return 1;
                }
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not load the list.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetProjectTaskFilterList";
            System.out.println("Str_ProjectTaskFilterList Url - " + Str_Url);
            // GetProjectTaskFilterList: UserId, RecordId, chatId, RecordNumber, EntityId, FilterStatus, FilterTaskType, SortBy, OrderBy, SearchText, p_CatOwnerFilterId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Project Task Filter List Response is - " + Str_Response);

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
                TAG = "Project Task Filter List Response";
                // The body must be a JSON array of objects with Id, Name and Count; a missing key
                // or a non-array body throws and gives 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // Rows are added to Lst_FilterType as they parse, so if a later row fails, the
                // earlier ones still reach the listener, flagged false with result 5.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    TaskFilterClass objFilter = new TaskFilterClass();
                    objFilter.set_id(jObj.getString("Id"));
                    objFilter.set_Name(jObj.getString("Name"));
                    objFilter.setCount(jObj.getInt("Count"));
                    objFilter.set_FilterId(FilterType);
                    Lst_FilterType.add(objFilter);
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
            Str_Msg = "Sorry, could not load the list.";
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
        // Only 1 is success; the listener gets the list in every case, and it is empty on codes 2,
        // 3 and 4.
        if (result == 1) {
            mCallBack.onTaskFilterTypeLoaded(true, Lst_FilterType, result);
        } else {
            mCallBack.onTaskFilterTypeLoaded(false, Lst_FilterType, result);
        }
    }
}
