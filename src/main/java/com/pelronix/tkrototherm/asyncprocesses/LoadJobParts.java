/*
 * Fetches the parts list of one job from a web service on a background thread and delivers it to
 * the fragment that started the task. onPreExecute shows a progress dialog. doInBackground posts
 * the parameters, rejects null and no-network replies, then turns each element of a JSON array
 * into a JobPartsClass appended to Lst_JobParts. onPostExecute dismisses the dialog and hands the
 * list and result code to the listener. The list is an instance field filled on the background
 * thread and read on the UI thread afterwards.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobPartsClass;
import com.pelronix.tkrototherm.listeners.JobPartsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the parts of one job from the given service URL (JobScheduleParts) and hands them to a
 * JobPartsListener. Result codes: 1 loaded, 2 no parts, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class LoadJobParts extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobParts";
    /**
     * Static and shared by every instance; it is reset at each stage only to label log lines.
     */
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Passed to the listener on every outcome, not only on success: it is empty for 2, 3 and 4,
     * and for 5 it may hold the rows parsed before the element that failed.
     */
    ArrayList<JobPartsClass> Lst_JobParts = new ArrayList<>();

    Activity mActivity;
    Fragment mFragment;
    JobPartsListener mCallBack;

    public LoadJobParts(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement JobPartsListener.
        mCallBack = (JobPartsListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread; it blocks the screen until onPostExecute dismisses it, whatever
        // the result.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_JobParts Url - " + Str_Url);
            // JobScheduleParts: JobId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Job Parts Response is - " + Str_Response);

            // Null is checked before the equals calls; the three fixed replies after it are
            // treated as no network and return 4 without parsing.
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
                TAG = "Job Parts Response";
                // The reply must be a top-level JSON array; an object or plain text throws
                // JSONException here and yields 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty array is a valid answer with no parts, reported as 2 rather than as
                // success.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // The keys are the columns of the offline job parts query; rows are numbered
                    // from 1 as there.
                    JobPartsClass objJobParts = new JobPartsClass();
                    objJobParts.setJobId(jObj.optString("JobId"));
                    // SerialNo and RowID both take the 1-based position in the reply, not a server
                    // value: the third element (i = 2) gets "3" for each.
                    objJobParts.setSerialNo("" + (i + 1));
                    objJobParts.setRowID("" + (i + 1));
                    objJobParts.setJobPartId(jObj.optString("JobPartId"));
                    objJobParts.setProductCode(jObj.optString("ProductCode"));
                    objJobParts.setProductName(jObj.optString("ProductName"));
                    objJobParts.setProductDescription(jObj.optString("ProductDescription"));
                    // isNull is true both for a missing key and for a JSON null, so
                    // ItemDescription stays a Java null in those cases, while the other text
                    // fields fall back to "".
                    objJobParts.setItemDescription(jObj.isNull("ItemDescription") ? null : jObj.getString("ItemDescription"));
                    // Quantity and SellingPrice default to "0" when the key is absent.
                    objJobParts.setQuantity(jObj.optString("Quantity", "0"));
                    objJobParts.setSellingPrice(jObj.optString("SellingPrice", "0"));
                    objJobParts.setWorkCompleted(jObj.optString("WorkCompleted"));
                    Lst_JobParts.add(objJobParts);
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            // Any non-JSON failure, such as one thrown by makeServiceCall, ends as 6.
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load job parts.";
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
        // The flag is true only for 1, but the list is passed in both branches.
        if (result == 1) {
            mCallBack.onJobPartsLoaded(true, Lst_JobParts, result);
        } else {
            mCallBack.onJobPartsLoaded(false, Lst_JobParts, result);
        }
    }
}
