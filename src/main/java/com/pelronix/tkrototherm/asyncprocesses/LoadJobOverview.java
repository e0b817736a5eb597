/*
 * Fetches one job's overview from a web service on a background thread and passes it, or a failure
 * code, to the fragment that started the task. onPreExecute shows a blocking progress dialog.
 * doInBackground posts the request parameters, screens the raw reply for null and network failure,
 * then parses a single JSON object into a JobOverviewClass. onPostExecute closes the dialog and
 * calls the listener. The parsed object and the status message are held in instance fields between
 * the background step and the UI step.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.listeners.JobOverviewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the overview of one job from the given service URL (JobScheduleOverView) and hands it to
 * a JobOverviewListener. Result codes: 1 loaded, 2 no such job, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class LoadJobOverview extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobOverview";
    /**
     * Static, so every instance of this class shares it; it is reassigned at each stage only to
     * label log lines with the step that was running.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Stays null unless parsing reaches the JobOverviewClass constructor, so the listener receives
     * null for every result other than 1.
     */
    JobOverviewClass objJobOverview = null;

    Activity mActivity;
    Fragment mFragment;
    JobOverviewListener mCallBack;

    public LoadJobOverview(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement JobOverviewListener.
        mCallBack = (JobOverviewListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request starts; the indeterminate dialog stays up until
        // onPostExecute dismisses it, whatever the result.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_JobOverview Url - " + Str_Url);
            // JobScheduleOverView: JobId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Job Overview Response is - " + Str_Response);

            // Null is tested first so the string comparisons after it cannot throw; the three
            // fixed replies tested next are treated as no network and end the task with 4 before
            // any parsing.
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
                TAG = "Job Overview Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // optString gives "" for a missing JobId, so a reply without that key counts as
                // job not found (2) rather than as a parse error; Latitude and Longitude below
                // default to "0" when absent.
                if (jObj.optString("JobId").equals("")) {
                    Str_Msg = "Job not found";
                    return 2;
                }
                // The same fields, in the same order, as the offline overview query.
                objJobOverview = new JobOverviewClass(jObj.getString("JobId"), jObj.optString("CustomerName"),
                        jObj.optString("PONumber"), jObj.optString("JobRefNo"), jObj.optString("Address"),
                        jObj.optString("RequestedBy"), jObj.optString("RequestedContactNo"),
                        jObj.optString("JobDescription"), jObj.optString("Latitude", "0"),
                        jObj.optString("Longitude", "0"));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // Catches every other failure, including one thrown by makeServiceCall itself, and
            // maps it to 6.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load job overview.";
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
        // The raw code is passed on so the listener can tell no-such-job (2) apart from network
        // (4) or parse (5) failures; the flag is true only for 1.
        if (result == 1) {
            mCallBack.onJobOverviewLoaded(true, objJobOverview, result);
        } else {
            mCallBack.onJobOverviewLoaded(false, objJobOverview, result);
        }
    }
}
