/*
 * doInBackground branches on network_flag. Offline, it asks AppHistoryWallHelper for the wall of
 * RecordId and FilterStatus. Online, it posts the same params to Str_Url and builds
 * JobHistoryWallList entries from the JSON array. Both paths fill the one Lst_HistoryWall field,
 * which onPostExecute hands to the fragment's listener together with the code.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.listeners.JobHistoryWallListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the history wall of a record (RecordId, FilterStatus) from the given service URL
 * (GetHistorywallComments) or, offline, from the local history wall, and hands it to a
 * JobHistoryWallListener. progress_flag false shows no progress dialog. Result codes: 1 loaded,
 * 2 empty list, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadJobHistoryWall extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobHistoryWall";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Online entries are appended to this list, and offline it is replaced by the helper's list.
     */
    ArrayList<JobHistoryWallList> Lst_HistoryWall = new ArrayList<>();
    boolean progress_flag = true;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    JobHistoryWallListener mCallBack;

    public LoadJobHistoryWall(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url,
                              boolean progress_flag, boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.progress_flag = progress_flag;
        this.network_flag = network_flag;
        // The fragment must implement JobHistoryWallListener.
        mCallBack = (JobHistoryWallListener) mFragment;
    }

    /**
     * Value of the named request parameter, or "" when it is not there.
     */
    private String getParam(String name) {
        if (params != null) {
            for (Pair<String, String> pair : params) {
                if (pair.first.equals(name)) {
                    return pair.second;
                }
            }
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        // With the flag off, dialog stays null and the dismiss in onPostExecute is skipped.
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        if (!network_flag) {
            try {
                Lst_HistoryWall = new AppHistoryWallHelper(mActivity).getOfflineHistoryWallList(getParam("RecordId"),
                        getParam("FilterStatus"));
                // An empty local result gives 2 and leaves the helper's empty list in the field.
                if (Lst_HistoryWall.size() > 0) {
                    return 1;
                }
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not load the history wall.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_HistoryWall Url - " + Str_Url);
            // GetHistorywallComments: RecordId, FilterStatus
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("History Wall Response is - " + Str_Response);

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
                TAG = "History Wall Response";
                // A JSON object or other text instead of an array throws and gives 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // The same fields, in the same order, as the offline history wall query.
                    Lst_HistoryWall.add(new JobHistoryWallList(jObj.optString("ActionColorCode"),
                            jObj.optString("ActionComments"), jObj.optString("AlignText", "Left"),
                            jObj.optString("AssignedToUserName"), jObj.optString("CreatedUserName"),
                            jObj.optString("CreatedDate"), jObj.optString("DocumentDownloadURL"),
                            jObj.optString("DocumentName"), jObj.optString("EntityID"),
                            jObj.optString("FormattedTimeMessage"), jObj.getString("HistoryWallID"),
                            jObj.optString("IconFlag"), jObj.optString("StorageLocation"),
                            jObj.optString("UserID"), false));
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
            Str_Msg = "Sorry, could not load the history wall.";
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
        if (result == 1) {
            mCallBack.onJobHistoryWallLoaded(true, Lst_HistoryWall, result);
        } else {
            // Failure still passes the list, which may be empty or partly filled.
            mCallBack.onJobHistoryWallLoaded(false, Lst_HistoryWall, result);
        }
    }
}
