/*
 * Posts business details to the service's insert or update endpoint in the background while an
 * indeterminate progress dialog is shown, then reports the outcome to a listener on the UI thread.
 * doInBackground builds the URL from the edit flag, sends the params through ConnectionUtil and
 * turns the reply into a result code and a message. onPostExecute dismisses the dialog and passes
 * success, code, message and company ID to the callback. The codes are: 1 saved, 2 refused by
 * status code, 3 null or unparsable reply, 4 no connection, 5 any other exception.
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
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditBusinessProcess extends AsyncTask<Void, Void, Integer> {
    /**
     * Static, so every instance writes to the same log tag.
     */
    public static String TAG = "";
    public static final String MODULE = "AddEditBusinessProcessAsynClass";
    ProgressDialog mProgressDialog;
    String Str_Status = "", Str_Code = "";
    String Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_CompanyId = "";
    ProgressDialog dialog = null;
    /**
     * Replaced by the list passed to the constructor.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    AddEditBusinessListener mCallBack;
    Activity mActivity;
    Fragment mFragment;
    boolean IsEditService = false;

    /**
     * The fragment must implement AddEditBusinessListener or this cast throws ClassCastException.
     * The activity is still needed for the dialog and the service call.
     */
    public AddEditBusinessProcess(Activity pActivity, Fragment mFragment, List<Pair<String, String>> Aparams, boolean pEdit) {
        this.mActivity = pActivity;
        this.mFragment = mFragment;
        this.params = Aparams;
        this.IsEditService = pEdit;
        this.mCallBack = (AddEditBusinessListener) mFragment;
    }

    /**
     * In this variant the activity itself must implement AddEditBusinessListener.
     */
    public AddEditBusinessProcess(Activity pActivity, List<Pair<String, String>> Aparams, boolean pEdit) {
        this.mActivity = pActivity;
        this.params = Aparams;
        this.IsEditService = pEdit;
        this.mCallBack = (AddEditBusinessListener) mActivity;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity,
                "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        int result = 0;

        try {
            String Str_SITE_URL = AppUtils.G_SITE_URL;

            // UpdateBusinessDetails is appended for an edit and InsertBusinessDetails otherwise.
            String Str_AddEditBusinessUrl = Str_SITE_URL + "/api/Services/ProspectorService.svc/";


            if (this.IsEditService) {
                Str_AddEditBusinessUrl = Str_AddEditBusinessUrl + "UpdateBusinessDetails";
            } else {
                Str_AddEditBusinessUrl = Str_AddEditBusinessUrl + "InsertBusinessDetails";
            }

            System.out.println("Str_AddEditBusinessUrl - " + Str_AddEditBusinessUrl);

            ConnectionUtil mConnUtil = new ConnectionUtil();
            Str_Response = mConnUtil.makeServiceCall(Str_AddEditBusinessUrl, ConnectionUtil.POST, params, mActivity);
            System.out.println("Login Response is - " + Str_Response);

            // A null reply maps to 3 with the generic failure message; the UH and INA markers from
            // ConnectionUtil map to 4 with the no-connection message.
            if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA")) {
                if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                    Str_Msg = "No internet connection.";
                    Log.e(MODULE, TAG + Str_Status);
                    result = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Sorry could not save business details. Please try again.";
                    result = 3;
                }
            } else {
                try {
                    TAG = "LoginResponse";
                    JSONObject jobj = new JSONObject(Str_Response);

                    // Throws JSONException when StatusCode is missing, which the catch below turns
                    // into result 3.
                    Str_Status = jobj.getString("StatusCode");
                    // An edit succeeds only on 01 and an insert only on 05. For inserts, 03 and 04
                    // give field prompts; every other code, such as 02, gives the generic failure.
                    if (this.IsEditService) {
                        if (Str_Status.equals("01")) {
                            result = 1;
                            Str_Msg = "Business Details Saved Successfully";
                            // If CompanyID is missing, the catch replaces result 1 with 3, so
                            // result 1 always carries an ID.
                            Str_CompanyId = jobj.getString("CompanyID");
                        } else if (Str_Status.equals("02")) {
                            result = 2;
                            Str_Msg = "Sorry could not save business details. Please try again.";
                        } else {
                            result = 2;
                            Str_Msg = "Sorry could not save business details. Please try again.";
                        }
                    } else {
                        if (Str_Status.equals("05")) {
                            result = 1;
                            Str_Msg = "Business Details Saved Successfully";
                            Str_CompanyId = jobj.getString("CompanyID");
                        } else if (Str_Status.equals("02")) {
                            result = 2;
                            Str_Msg = "Sorry could not save business details. Please try again.";
                        } else if (Str_Status.equals("03")) {
                            result = 2;
                            Str_Msg = "Please enter the phone number";
                        } else if (Str_Status.equals("04")) {
                            result = 2;
                            Str_Msg = "Please enter the address";
                        } else {
                            result = 2;
                            Str_Msg = "Sorry could not save business details. Please try again.";
                        }
                    }


                } catch (JSONException e) {
                    result = 3;
                    e.printStackTrace();
                    Str_Msg = "Sorry could not save business details. Please try again.";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e.toString());
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e.toString());
            // Failures outside JSON parsing, such as from the connection call, become result 5.
            result = 5;
            Str_Msg = "Sorry could not save business details. Please try again.";
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // The dialog was created in onPreExecute, which runs before doInBackground.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only result 1 counts as success; Str_CompanyId stays empty for every other result.
        if (result == 1) {
            mCallBack.onAddEditBussinessExecuted(true, result, Str_Msg, Str_CompanyId);
        } else {
            mCallBack.onAddEditBussinessExecuted(false, result, Str_Msg, Str_CompanyId);
        }
    }

}
