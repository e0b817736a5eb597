package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.database.AppJobPartsHelper;
import com.pelronix.tkrototherm.listeners.JobPartsSaveAndSyncListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the work-completed text of a job (UserID, JobID, WorkCompleted) to the given service URL
 * (UpdateWorkCompletedFromJobPartsByJobId) and saves it in the local Job table. Text the server
 * accepted ("01") is stored as synced; text that could not be sent is stored as updated, so the
 * next sync posts it. The server's status code goes to a JobPartsSaveAndSyncListener. Result codes:
 * 1 answered, 3 null response, 4 no network, 5 unparsable JSON, 6 any other error.
 */
public class LoadJobPartsSaveAndSync extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobPartsSaveAndSync";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

    Activity mActivity;
    Fragment mFragment;
    JobPartsSaveAndSyncListener mCallBack;

    public LoadJobPartsSaveAndSync(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                     String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement JobPartsSaveAndSyncListener.
        mCallBack = (JobPartsSaveAndSyncListener) mFragment;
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
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        int result;
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_JobParts Url - " + Str_Url);
            // UpdateWorkCompletedFromJobPartsByJobId: UserID, JobID, WorkCompleted
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Job Parts Response is - " + Str_Response);

            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                result = 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                Log.e(MODULE, TAG + Str_Status);
                result = 4;
            } else {
                try {
                    TAG = "Job Parts Response";
                    JSONObject jObj = new JSONObject(Str_Response);
                    Str_Status = jObj.getString("StatusCode");
                    result = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Str_Msg = "Unknown Response";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    result = 5;
                }
            }
            // "01" marks the row synced. Without an answer the row is kept as updated for Sync.
            if (Str_Status.equals("01") || result == 3 || result == 4) {
                new AppJobPartsHelper(mActivity).updateJobPartsworkCompleted(getParam("JobID"), getParam("WorkCompleted"), Str_Status);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not save the work completed details.";
            result = 6;
            try {
                new AppJobPartsHelper(mActivity).updateJobPartsworkCompleted(getParam("JobID"), getParam("WorkCompleted"), Str_Status);
            } catch (Exception ex) {
                Log.e(MODULE, TAG + " Exception Occurs - " + ex);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result == 1) {
            mCallBack.onJobPartsSaveAndSyncLoaded(true, Str_Status, Str_Msg, getParam("WorkCompleted"), result);
        } else {
            mCallBack.onJobPartsSaveAndSyncLoaded(false, Str_Status, Str_Msg, getParam("WorkCompleted"), result);
        }
    }
}
