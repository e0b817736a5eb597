/*
 * Sends one site visit request in the background and passes the server's StatusCode back to the
 * fragment that started it. The caller chooses the service by the URL it passes and fills params
 * to match. The task only posts them, reads StatusCode from the JSON object it gets back and
 * reports it through onEditSiteVisitsLoaded. A progress dialog covers the call from onPreExecute
 * until onPostExecute.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.listeners.EditSiteVisitsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a site visit request to the given service URL (GetSiteVisitsDetailsByID, or
 * UpdateArrivalLeftSiteGPSByManager to change the arrival and left times) and hands the server's
 * status code to an EditSiteVisitsListener. Site visits are not kept on the device, so without a
 * network the result is 4. Result codes: 1 answered, 3 null response, 4 no network, 5 unparsable
 * JSON, 6 any other error.
 */
public class LoadUpdateSiteVisits extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadUpdateSiteVisits";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    EditSiteVisitsListener mCallBack;

    /**
     * Str_Url is used exactly as given: no site address is put in front of it here, so the caller
     * must pass the full service URL.
     */
    public LoadUpdateSiteVisits(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params,
                                String Str_Url, boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        this.network_flag = network_flag;
        // The fragment must implement EditSiteVisitsListener.
        mCallBack = (EditSiteVisitsListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        // Checked before any request. Without a network the call is never attempted, and nothing
        // is stored on the device to send later.
        if (!network_flag) {
            Str_Msg = "Internet is unavailable.Check your settings.";
            return 4;
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_UpdateSiteVisits Url - " + Str_Url);
            // GetSiteVisitsDetailsByID: UserID, SiteVisitID, RecordId
            // UpdateArrivalLeftSiteGPSByManager: UserID, SiteVisitID, RecordId, SiteArrivalDate, SiteLeftDate
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Update Site Visits Response is - " + Str_Response);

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
                TAG = "Update Site Visits Response";
                // The answer must be a JSON object. A bare array or plain text throws here and
                // gives code 5.
                JSONObject jObj = new JSONObject(Str_Response);
                // Code 1 means only that StatusCode was present. Whether the server accepted the
                // change is left to the listener, which receives the code's text. An object
                // without StatusCode throws and gives code 5.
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
            Str_Msg = "Sorry, could not save the site visit.";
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
        // Str_Status is set only on the success path, so on codes 3, 4, 5 and 6 the listener
        // receives its initial empty string.
        if (result == 1) {
            mCallBack.onEditSiteVisitsLoaded(true, Str_Status, result);
        } else {
            mCallBack.onEditSiteVisitsLoaded(false, Str_Status, result);
        }
    }
}
