/*
 * Posts params to a URL chosen by the caller and turns the JSON array it returns into site-visit
 * objects for the fragment. Because the URL is a constructor argument, the task can call any
 * endpoint that answers with this array shape. network_flag is checked only in doInBackground,
 * after onPreExecute has already shown the dialog. An offline run therefore still shows the dialog
 * briefly before onPostExecute dismisses it and reports 4. Lst_SiteVisits is written on the worker
 * thread and read in onPostExecute on the UI thread.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import com.pelronix.tkrototherm.listeners.SiteVisitsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the site visits of a task from the given service URL (ListSiteVisitsDetails) and hands
 * them to a SiteVisitsListener. Site visits are not kept on the device, so without a network the
 * result is 4. Result codes: 1 loaded, 2 empty list, 3 null response, 4 no network, 5 unparsable
 * JSON, 6 any other error.
 */
public class LoadSiteVisits extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadSiteVisits";
    public static String TAG = "";

    /**
     * Str_Url holds the full service address given by the caller, and no site prefix is added to
     * it here.
     */
    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<JobSiteVisitsClass> Lst_SiteVisits = new ArrayList<>();
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    SiteVisitsListener mCallBack;

    public LoadSiteVisits(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url,
                          boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.network_flag = network_flag;
        // The fragment must implement SiteVisitsListener.
        mCallBack = (SiteVisitsListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // No request is made and nothing is read from the device, so offline always yields 4 with
        // an empty list.
        if (!network_flag) {
            Str_Msg = "Internet is unavailable.Check your settings.";
            return 4;
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_SiteVisits Url - " + Str_Url);
            // ListSiteVisitsDetails: EntityID, RecordId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Site Visits Response is - " + Str_Response);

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
                TAG = "Site Visits Response";
                // The body must be a JSON array; any other JSON or plain text gives 5.
                JSONArray jsonArray = new JSONArray(Str_Response);
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    JobSiteVisitsClass objSiteVisit = new JobSiteVisitsClass();
                    // SiteVisitID is the only required field: getString throws when it is missing,
                    // giving 5. Every other field uses optString and becomes "" when absent, so a
                    // row {"SiteVisitID":"v1"} yields a visit with only its id set.
                    objSiteVisit.setSiteVisitId(jObj.getString("SiteVisitID"));
                    objSiteVisit.setTaskId(jObj.optString("TaskID"));
                    objSiteVisit.setTaskName(jObj.optString("TaskName"));
                    objSiteVisit.setSiteArrivalDate(jObj.optString("SiteArrivalDate"));
                    objSiteVisit.setSiteLeftDate(jObj.optString("SiteLeftDate"));
                    objSiteVisit.setArrivalLatitude(jObj.optString("ArrivalLatitude"));
                    objSiteVisit.setArrivalLongitude(jObj.optString("ArrivalLongitude"));
                    objSiteVisit.setLeftLatitude(jObj.optString("LeftLatitude"));
                    objSiteVisit.setLeftLongitude(jObj.optString("LeftLongitude"));
                    objSiteVisit.setCreatedUserName(jObj.optString("CreatedUserName"));
                    objSiteVisit.setCreatedUserType(jObj.optString("CreatedUserType"));
                    // Visits are appended as they parse, so a later row without SiteVisitID leaves
                    // the earlier visits in the list, which is passed with false and 5.
                    Lst_SiteVisits.add(objSiteVisit);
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
            Str_Msg = "Sorry, could not load site visits.";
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
        // Only 1 is success; codes 2, 3 and 4 pass an empty list to the listener.
        if (result == 1) {
            mCallBack.onSiteVisitsLoaded(true, Lst_SiteVisits, result);
        } else {
            mCallBack.onSiteVisitsLoaded(false, Lst_SiteVisits, result);
        }
    }
}
