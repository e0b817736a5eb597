/*
 * Updates the local notification table and then sends the same parameters in one background POST,
 * reporting the result code and unread count to the fragment. One params list feeds both steps:
 * getParam pulls NotificationId out of it for the local update, and the whole list is posted to
 * the server. mActivity serves only as the context for the dialog, the database helper and the
 * request, while the callback goes to the fragment. UnreadCount is written on the worker thread
 * and read in onPostExecute on the UI thread.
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
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server a notification was opened (NotificationId, UserId), marks it notified in the
 * local notification table and hands the user's remaining unread count to a
 * NotificationDetailListener. Result codes: 1 done, 3 null response, 4 no network, 5 unparsable
 * JSON, 6 any other error.
 */
public class LoadNotificationDetail extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadNotificationDetail";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Stays 0 unless the response parses, so every failure path reports 0.
     */
    int UnreadCount = 0;
    boolean progress_flag = false;

    Activity mActivity;
    Fragment mFragment;
    NotificationDetailListener mCallBack;

    public LoadNotificationDetail(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                  boolean progress_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.progress_flag = progress_flag;
        // The fragment must implement NotificationDetailListener.
        mCallBack = (NotificationDetailListener) mFragment;
    }

    /**
     * Value of the named request parameter, or "" when it is not there.
     */
    private String getParam(String name) {
        // A null params list or a missing name gives "", so updateNotified is then called with ""
        // instead of failing here.
        if (params != null) {
            for (Pair<String, String> pair : params) {
                // The first pair with a matching name wins, so a later duplicate NotificationId is
                // ignored.
                if (pair.first.equals(name)) {
                    return pair.second;
                }
            }
        }
        return "";
    }

    @Override
    protected void onPreExecute() {
        if (progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            // The local row is updated before the request, so it stays updated even when the
            // server call then ends in 3 to 6. An exception from the helper skips the request
            // entirely and gives 6.
            new AppNotificationHelper(mActivity).updateNotified(getParam("NotificationId"));

            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetNotificationDetail";
            System.out.println("Str_NotificationDetail Url - " + Str_Url);
            // GetNotificationDetail: NotificationId, UserId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Notification Detail Response is - " + Str_Response);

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
                TAG = "Notification Detail Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // StatusCode is optional and is only kept in Str_Status. UnreadCount is required,
                // so a body without it returns 5.
                Str_Status = jObj.optString("StatusCode");
                UnreadCount = jObj.getInt("UnreadCount");
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not update the notification.";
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
            // The listener receives the result code as well as the flag, so on the false path it
            // can tell a network failure (4) from a bad response (3 or 5).
            mCallBack.onNotificationDetailLoaded(true, result, UnreadCount);
        } else {
            mCallBack.onNotificationDetailLoaded(false, result, UnreadCount);
        }
    }
}
