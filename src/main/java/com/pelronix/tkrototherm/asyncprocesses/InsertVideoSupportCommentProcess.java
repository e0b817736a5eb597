/*
 * Posts a video-support comment to a URL the caller supplies and reports the outcome to the
 * fragment, which also serves as the HistoryWallCommentsListener. onPreExecute may show a dialog.
 * doInBackground sets Str_Response, Str_Status and Str_Msg and returns a result code.
 * onPostExecute then runs on the main thread, closes the dialog and passes either the raw reply or
 * the message to the listener.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.listeners.HistoryWallCommentsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on a video support call (RecordId, EntityId, ActionComments, UserId, ToUser) to
 * the given service URL (PostHistorywallForVideoSupport) and hands the server's status code to a
 * HistoryWallCommentsListener. Result codes: 1 answered, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class InsertVideoSupportCommentProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "InsertVideoSupportCommentProcess";
    /**
     * TAG is static, so every instance of this class shares one field, and each log line carries
     * whichever step name was set last.
     */
    public static String TAG = "";

    /**
     * These are written in doInBackground and read in onPostExecute. AsyncTask runs the latter
     * only after the former returns, so the main thread sees the final values. Str_Status stays
     * empty unless the reply parsed.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    boolean progress_flag = true;

    Activity mActivity;
    Fragment mFragment;
    HistoryWallCommentsListener mCallBack;

    public InsertVideoSupportCommentProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                            String Str_Url, boolean progress_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.progress_flag = progress_flag;
        // The fragment must implement HistoryWallCommentsListener.
        mCallBack = (HistoryWallCommentsListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // With progress_flag false, no dialog is created and dialog stays null, which the null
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
            System.out.println("Str_VideoSupportComment Url - " + Str_Url);
            // PostHistorywallForVideoSupport: RecordId, EntityId, ActionComments, UserId, ToUser
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Video Support Comment Response is - " + Str_Response);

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
                TAG = "Video Support Comment Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // getString throws JSONException when StatusCode is missing, so such a reply ends
                // as code 5. The value itself is not checked here; the listener judges it.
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
        // On success the raw reply is passed on. Otherwise the user-facing Str_Msg takes its
        // place, and Str_Status is still empty.
        if (result == 1) {
            mCallBack.onHistoryWallCommentsLoaded(true, Str_Status, Str_Response, result);
        } else {
            mCallBack.onHistoryWallCommentsLoaded(false, Str_Status, Str_Msg, result);
        }
    }
}
