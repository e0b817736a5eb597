/*
 * Posts params to the address the caller supplies and expects one JSON object back. It copies that
 * object's fields onto a new JobDetailsClass through setters and passes the object to the
 * fragment's listener. A progress dialog is shown throughout. The only shared state is the
 * objJobDetails field, written on the background thread and read in onPostExecute.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.listeners.JobDetailsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the details of one job from the given service URL (JobScheduleDetails) and hands them to
 * a JobDetailsListener. Result codes: 1 loaded, 2 no such job, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class LoadJobDetails extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobDetails";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Stays null unless parsing gets past the JobId check, so the listener receives null for codes
     * 2 to 5.
     */
    JobDetailsClass objJobDetails = null;

    Activity mActivity;
    Fragment mFragment;
    JobDetailsListener mCallBack;

    public LoadJobDetails(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement JobDetailsListener.
        mCallBack = (JobDetailsListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is not cancelable and is dismissed only in onPostExecute.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_JobDetails Url - " + Str_Url);
            // JobScheduleDetails: JobId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Job Details Response is - " + Str_Response);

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
                TAG = "Job Details Response";
                // The body must be a JSON object; an array or other text gives 5.
                JSONObject jObj = new JSONObject(Str_Response);
                // optString returns "" for a missing key, so an absent and an empty JobId both
                // count as no such job.
                if (jObj.optString("JobId").equals("")) {
                    Str_Msg = "Job not found";
                    return 2;
                }
                // The keys are the columns of the offline job details query.
                objJobDetails = new JobDetailsClass();
                // getString cannot throw here, because the check above already proved JobId is
                // present.
                objJobDetails.setJobId(jObj.getString("JobId"));
                objJobDetails.setJobDescription(jObj.optString("JobDescription"));
                objJobDetails.setJobTitle(jObj.optString("JobTitle"));
                // Several keys differ from the setter names: ScheduledDate feeds the schedule
                // date-time and StatusId feeds the status id. Renaming either side breaks the
                // mapping silently, since optString just yields "".
                objJobDetails.setScheduleDateTime(jObj.optString("ScheduledDate"));
                objJobDetails.setJobStatusId(jObj.optString("StatusId"));
                objJobDetails.setJobStatus(jObj.optString("JobStatus"));
                // A missing coordinate becomes "0" rather than "", so the value stays numeric
                // text.
                objJobDetails.setLatitude(jObj.optString("Latitude", "0"));
                objJobDetails.setLongitude(jObj.optString("Longitude", "0"));
                objJobDetails.setJobRefNo(jObj.optString("JobRefNo"));
                objJobDetails.setEstimatedTimeHours(jObj.optString("EstimatedTimeHours"));
                objJobDetails.setAssignedTo(jObj.optString("AssignedTo"));
                objJobDetails.setJobCategoryID(jObj.optString("JobCategoryID"));
                objJobDetails.setJobCategoryName(jObj.optString("JobCategoryName"));
                objJobDetails.setMappingPeriodID(jObj.optString("MappingPeriodID"));
                objJobDetails.setMappingPeriodName(jObj.optString("MappingPeriodName"));
                objJobDetails.setCustomerIdealMapping(jObj.optString("CustomerIdealMapping"));
                objJobDetails.setSensorPrepDate(jObj.optString("SensorPrepDate"));
                objJobDetails.setMappingDateFrom(jObj.optString("MappingDateFrom"));
                objJobDetails.setMappingDateTo(jObj.optString("MappingDateTo"));
                objJobDetails.setStartTime(jObj.optString("StartTime"));
                objJobDetails.setReportDeliveryDate(jObj.optString("ReportDeliveryDate"));
                objJobDetails.setReadingTotalDays(jObj.optString("ReadingTotalDays"));
                // JobShareId and JobShareUserName fill the shared-user fields.
                objJobDetails.setJobSharedUserId(jObj.optString("JobShareId"));
                objJobDetails.setJobSharedUserName(jObj.optString("JobShareUserName"));
                // TotalTimeSpent is stored as the work performed to date.
                objJobDetails.setWorkPerformedToDate(jObj.optString("TotalTimeSpent"));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // An exception thrown by a setter lands here, leaving a partly filled object for the
            // listener.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load job details.";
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
            // The same object is passed on success and failure; on failure it is usually null.
            mCallBack.onJobDetailsLoaded(true, objJobDetails, result);
        } else {
            mCallBack.onJobDetailsLoaded(false, objJobDetails, result);
        }
    }
}
