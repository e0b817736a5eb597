/*
 * Loads one task's time sheet rows in the background and reports them to the fragment that asked.
 * onPreExecute shows a progress dialog on the activity. doInBackground reads the rows in one of
 * two ways: it queries the local TaskTimeSheet table joined to allusers, or it posts the params to
 * the GetTaskTimeSheetList service and turns the JSON array it gets back into ViewTimeSheetClass
 * objects. onPostExecute dismisses the dialog and calls the fragment's listener. The list, the
 * result code and the caller's Type pass from the worker thread to the callback through instance
 * fields, and an AsyncTask runs only once, so each load needs a new instance.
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
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the time sheet rows (events) of a task (TaskId), from the server or, offline, from the
 * local TaskTimeSheet table, and hands them to a TimeSheetListListener together with the caller's
 * Type. Result codes: 1 loaded, 2 empty, 3 null response, 4 no network, 5 unparsable JSON, 6 any
 * other error.
 */
public class LoadTaskTimeSheetList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadTaskTimeSheetList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet = new ArrayList<>();
    int Type = 1;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    TimeSheetListListener mCallBack;

    /**
     * The load never reads Type; it is handed back unchanged in the callback, so a fragment that
     * starts more than one load can tell which one answered. network_flag false reads the local
     * table and true calls the service.
     */
    public LoadTaskTimeSheetList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                                 boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement TimeSheetListListener.
        mCallBack = (TimeSheetListListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // The dialog uses the activity, not the fragment, and is not cancelable. onPostExecute
        // dismisses it on every result code, so no failure path leaves it showing.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // This branch reads only the local database, so codes 3, 4 and 5 never come from it.
        if (!network_flag) {
            try {
                // The writer's name and user type come from allusers.
                String Str_Query = "SELECT TS.TSIID, TS.TaskID, TS.TSDate, TS.StartTime, TS.EndTime, TS.TimeSpent, TS.Comments,"
                        + " TS.AuthorisedByName, TS.SignOffImageURL, TS.SignatureNotRequired, TS.WorkSignOffStatus,"
                        + " (IFNULL(U.FirstName,'') || ' ' || IFNULL(U.SurName,'')) AS CreatedUserName, U.UserTypeID AS CreatedUserType"
                        + " FROM TaskTimeSheet TS LEFT OUTER JOIN allusers U ON U.UserID = TS.CreatedBy"
                        + " WHERE TS.IsDeleted = 0 AND TS.TaskID = "
                        + DatabaseUtils.sqlEscapeString(LoadTaskList.getParam(params, "TaskId"))
                        + " ORDER BY TS.TSDate ASC, TS.StartTime ASC";
                // sqlEscapeString wraps the TaskId in single quotes and doubles any quote inside
                // it, so a TaskId of 12 reaches the WHERE clause as '12'. The helper's list
                // replaces the field's empty starting list.
                Lst_TimeSheet = new AppTaskTimeSheetHelper(mActivity).getTimeSheets(Str_Query);
                // An empty local result is code 2, not an error, and the callback still receives
                // the empty list.
                if (Lst_TimeSheet.size() > 0) {
                    return 1;
                }
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                // If the query or the helper fails, the field keeps its empty starting list, and
                // that list is what the callback receives with code 6.
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not load the time sheet.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetTaskTimeSheetList";
            System.out.println("Str_TaskTimeSheetList Url - " + Str_Url);
            // GetTaskTimeSheetList: TaskId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Task Time Sheet List Response is - " + Str_Response);

            // A null answer and the three no-network markers both end the load before any JSON is
            // read.
            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                // Any of the markers "UH", "INA" or "301" from ConnectionUtil counts as no
                // network, the same as network_flag false would, but it is reported as code 4
                // instead of falling back to the local table.
                Str_Msg = "Internet is unavailable.Check your settings.";
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Task Time Sheet List Response";
                // The service must answer with a bare JSON array. A JSON object or plain text
                // throws JSONException here and gives code 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // Only TSIID is read with getString, so a row without it throws and ends the loop
                // with code 5. Every other key becomes an empty string through optString when it
                // is absent. Rows parsed before the failing one stay in Lst_TimeSheet and still
                // reach the callback.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // The keys are the columns of the offline time sheet query.
                    ViewTimeSheetClass objTimeSheet = new ViewTimeSheetClass();
                    objTimeSheet.setTSIID(jObj.getString("TSIID"));
                    objTimeSheet.setTaskID(jObj.optString("TaskID"));
                    objTimeSheet.setTSDate(jObj.optString("TSDate"));
                    objTimeSheet.setStartTime(jObj.optString("StartTime"));
                    objTimeSheet.setEndTime(jObj.optString("EndTime"));
                    objTimeSheet.setTimeSpent(jObj.optString("TimeSpent"));
                    objTimeSheet.setComments(jObj.optString("Comments"));
                    objTimeSheet.setAuthorisedByName(jObj.optString("AuthorisedByName"));
                    objTimeSheet.setSignOffImageURL(jObj.optString("SignOffImageURL"));
                    objTimeSheet.setSignatureNotRequired(jObj.optString("SignatureNotRequired"));
                    objTimeSheet.setWorkSignOffStatus(jObj.optString("WorkSignOffStatus"));
                    objTimeSheet.setCreatedUserName(jObj.optString("CreatedUserName"));
                    objTimeSheet.setCreatedUserType(jObj.optString("CreatedUserType"));
                    Lst_TimeSheet.add(objTimeSheet);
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
            Str_Msg = "Sorry, could not load the time sheet.";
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
        // Only code 1 counts as success. Every other code still hands over Lst_TimeSheet, which is
        // empty or holds the rows parsed before a JSON failure, together with the code so the
        // fragment can choose what to show.
        if (result == 1) {
            mCallBack.onTimeSheetListLoaded(true, Lst_TimeSheet, result, Type);
        } else {
            mCallBack.onTimeSheetListLoaded(false, Lst_TimeSheet, result, Type);
        }
    }
}
