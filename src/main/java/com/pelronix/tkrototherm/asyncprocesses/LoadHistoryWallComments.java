/*
 * doInBackground takes one of two paths, chosen by network_flag. Offline, it writes two database
 * rows and never touches ConnectionUtil. Online, it posts params to Str_Url and reads only
 * StatusCode from the JSON object that comes back. progress_flag decides whether a dialog appears.
 * onPostExecute gives the listener the raw response body on code 1 and the message text on any
 * other code, so offline success delivers an empty response string.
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
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.HistoryWallCommentsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a history wall comment (RecordId, EntityId, ActionComments, UserId) to the given service
 * URL (InsertHistoryWall). Offline the comment is written to the local history wall and queued in
 * the update table for Sync, and "01" is reported as the server would. The status code goes to a
 * HistoryWallCommentsListener. Result codes: 1 answered, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class LoadHistoryWallComments extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadHistoryWallComments";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * False keeps the task silent, with no dialog.
     */
    boolean progress_flag = true;
    /**
     * False takes the local write path, with no request.
     */
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    HistoryWallCommentsListener mCallBack;

    public LoadHistoryWallComments(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                   String Str_Url, boolean progress_flag, boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.progress_flag = progress_flag;
        this.network_flag = network_flag;
        // The fragment must implement HistoryWallCommentsListener.
        mCallBack = (HistoryWallCommentsListener) mFragment;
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
        // Without the dialog, the field stays null, and the null check in onPostExecute skips the
        // dismiss.
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        if (!network_flag) {
            try {
                // The same rows the comment screen writes offline: one in the history wall, shown
                // at once, and one in the update table, posted by the next sync. Action type 31
                // is a user comment.
                String Str_Id = AppUtils.createUniqueId();
                // With currentTimeMillis 1000, this gives "Date(1000)" for the wall row, while the
                // update row takes AppUtils.GetDateTime() instead.
                String Str_CreatedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                new AppHistoryWallHelper(mActivity).addHistoryWall(new HistoryWallClass(Str_Id, getParam("EntityId"),
                        getParam("RecordId"), "00000000-0000-0000-0000-000000000000", "31", getParam("ActionComments"),
                        "", AppUtils.G_USERID, Str_CreatedDate, "", "", "0", 1));
                // The two inserts are separate calls. If this one throws after the first
                // succeeded, the wall row stays and the task reports 6.
                new AppUpdateHistoryWallHelper(mActivity).addUpdateHistoryWall(new HistoryWallClass(Str_Id,
                        getParam("EntityId"), getParam("RecordId"), "00000000-0000-0000-0000-000000000000", "31",
                        getParam("ActionComments"), "", AppUtils.G_USERID, AppUtils.GetDateTime(), "", "", "0", 1));
                Str_Status = "01";
                Str_Msg = "Comment Inserted Successfully";
                // Str_Response is still "" on this path, so the listener's response argument is
                // empty.
                return 1;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, could not save the comment.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_InsertHistoryWall Url - " + Str_Url);
            // InsertHistoryWall: RecordId, EntityId, ActionComments, UserId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Insert History Wall Response is - " + Str_Response);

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
                TAG = "Insert History Wall Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // A missing StatusCode throws and gives 5. Any other status still returns 1, so
                // the listener must check the code itself.
                Str_Status = jObj.getString("StatusCode");
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not save the comment.";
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
            mCallBack.onHistoryWallCommentsLoaded(true, Str_Status, Str_Response, result);
        } else {
            // Failure hands over Str_Msg in the slot that carries the response body on success.
            mCallBack.onHistoryWallCommentsLoaded(false, Str_Status, Str_Msg, result);
        }
    }
}
