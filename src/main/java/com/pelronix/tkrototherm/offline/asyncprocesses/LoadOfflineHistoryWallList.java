/*
 * Posts the caller's parameter pairs to the ListOfflineHistorywall endpoint off the main thread,
 * turns each object of the returned JSON array into a HistoryWallClass, and hands the list with a
 * numeric code back to the fragment on the main thread. The list and message fields are written in
 * doInBackground and read in onPostExecute, which AsyncTask always runs in that order. The
 * optional progress dialog is opened in onPreExecute and closed in onPostExecute.
 */
package com.pelronix.tkrototherm.offline.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the history wall rows of one record changed since a sync date (UserID, SyncDate,
 * RecordId) in the shape of the local historywall table and hands them to an
 * OfflienHistoryWallListListener, which stores the ones it does not have yet. A progress dialog is
 * shown only when a message is given. Type is the caller's request kind and is only logged.
 * Result codes: 1 loaded, 2 empty, 3 null response, 4 no network, 5 unparsable JSON, 6 any other
 * error.
 */
public class LoadOfflineHistoryWallList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadOfflineHistoryWallList";
    /**
     * Static, so one value is shared by every instance; doInBackground sets it before each group
     * of log lines.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_DialogMsg = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Starts empty and goes to the callback on every result, so a failure code arrives with an
     * empty list or with the rows parsed before a JSON error.
     */
    ArrayList<HistoryWallClass> Lst_HistoryWall = new ArrayList<>();
    int Type = 1;

    Activity mActivity;
    Fragment mFragment;
    OfflienHistoryWallListListener mCallBack;

    /**
     * The cast runs at construction, so a fragment that does not implement the listener fails here
     * with ClassCastException rather than when the task finishes. mActivity both owns the dialog
     * and is passed to makeServiceCall.
     */
    public LoadOfflineHistoryWallList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                      String DialogMsg, int Type) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_DialogMsg = DialogMsg;
        this.Type = Type;
        // The fragment must implement OfflienHistoryWallListListener.
        mCallBack = (OfflienHistoryWallListListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // The null check comes first because equals on a null message would throw; passing true to
        // ProgressDialog.show makes the dialog indeterminate.
        if (Str_DialogMsg != null && !Str_DialogMsg.equals("")) {
            dialog = ProgressDialog.show(mActivity, "", Str_DialogMsg, true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " Type " + Type);
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListOfflineHistorywall";
            System.out.println("Str_OfflineHistoryWall Url - " + Str_Url);
            // ListOfflineHistorywall: UserID, SyncDate, RecordId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("OfflineHistoryWall List Response is - " + Str_Response);

            // Null is tested before the equals calls below, which would throw on it.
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
                TAG = "OfflineHistoryWall List Response";
                // A body that is not a JSON array, such as an object or plain text, throws
                // JSONException here and yields code 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array gives code 2, so the callback reports false even though the
                // request returned a body.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                // The same twelve keys AppHistoryWallHelper.addHistoryWall_fast reads.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException on a missing key, so one incomplete object
                    // ends the loop with code 5 while the objects before it stay in
                    // Lst_HistoryWall.
                    JSONObject info = jsonArray.getJSONObject(i);
                    Lst_HistoryWall.add(new HistoryWallClass(info.getString("HistoryWallID"), info.getString("EntityID"),
                            info.getString("RecordID"), info.getString("TOUser"), info.getString("ActionType"),
                            info.getString("ActionComments"), info.getString("DocumentName"),
                            info.getString("CreatedBy"), info.getString("CreatedDate"), info.getString("ModifiedBy"),
                            info.getString("ModifiedDate"), info.getString("IsDeleted"), 0));
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // Any other exception, including one thrown by makeServiceCall, ends up here as code
            // 6.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load the history wall.";
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // The dialog exists only when onPreExecute got a message; isShowing skips one that is no
        // longer on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only code 1 counts as success; codes 2 to 6 all report false with the same list object,
        // and the listener tells them apart by the code.
        if (result == 1) {
            mCallBack.onOfflienHistoryWallListLoaded(true, Lst_HistoryWall, result);
        } else {
            mCallBack.onOfflienHistoryWallListLoaded(false, Lst_HistoryWall, result);
        }
    }
}
