/*
 * Runs one POST on a worker thread and turns its outcome into a success flag and two counts for
 * the calling activity. AsyncTask calls onPreExecute on the UI thread, then doInBackground on a
 * worker thread, then onPostExecute back on the UI thread. The counts and the optional dialog are
 * therefore fields that one step writes and a later step reads. The listener is fixed by a cast in
 * the constructor, so a wrong activity fails before any request is made.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server how many notifications the user has not seen and hands the counts to the
 * activity, which must implement NotificationCountListener (MainActivity shows them on its
 * badge). progress_flag false runs without a dialog, as the polling timer does. Result codes:
 * 1 loaded, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadNotificationCount extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadNotificationCount";
    /**
     * TAG is static, so all instances of this task share it; each step overwrites it only to
     * prefix its own log lines.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Both counts stay 0 unless the response parses, so every failed load reports 0 and 0 to the
     * listener.
     */
    int UnSeenCount = 0, AlertCount = 0;
    boolean progress_flag = false;

    Activity mActivity;
    NotificationCountListener mCallBack;

    /**
     * Because the cast happens here, an activity without NotificationCountListener throws
     * ClassCastException as soon as the task is built, not when the result arrives.
     */
    public LoadNotificationCount(Activity mActivity, List<Pair<String, String>> params, boolean progress_flag) {
        this.mActivity = mActivity;
        this.params = params;
        this.progress_flag = progress_flag;
        // The activity must implement NotificationCountListener.
        mCallBack = (NotificationCountListener) mActivity;
    }

    @Override
    protected void onPreExecute() {
        // With progress_flag false no dialog is created and dialog stays null, which the null
        // check in onPostExecute relies on.
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetNotificationCount";
            System.out.println("Str_NotificationCount Url - " + Str_Url);
            // GetNotificationCount: UserID (OSType, DevId from MainActivity)
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Notification Count Response is - " + Str_Response);

            // A null body and the three strings checked below end the task before any parsing, and
            // both paths leave the counts at 0.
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
                TAG = "Notification Count Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // UnSeenCount is required: if it is missing, getInt throws JSONException and the
                // task returns 5. A missing AlertCount just becomes 0, so {"UnSeenCount":3} gives
                // 3 and 0 with result 1.
                UnSeenCount = jObj.getInt("UnSeenCount");
                AlertCount = jObj.optInt("AlertCount", 0);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load the notification count.";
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
        // Only result 1 is passed on as success; every other code reaches the listener as false,
        // with the counts still at 0 on all those paths.
        if (result == 1) {
            mCallBack.onNotificationCountLoaded(true, UnSeenCount, AlertCount);
        } else {
            mCallBack.onNotificationCountLoaded(false, UnSeenCount, AlertCount);
        }
    }
}
