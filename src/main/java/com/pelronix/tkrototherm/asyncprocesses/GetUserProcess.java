/*
 * Fetches the user's profile from GetUserDetails off the main thread behind a progress dialog. It
 * builds a ResponseUser from the reply and passes it to the fragment with a result code and
 * message. objUser is created only once the reply holds a UserID, so the listener gets null with
 * every code but 1. The same task instance carries objUser and Str_Msg from doInBackground to
 * onPostExecute.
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
import com.pelronix.tkrototherm.classes.ResponseUser;
import com.pelronix.tkrototherm.listeners.GetProfileListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the signed-in user's profile (UserId) and hands it to a GetProfileListener. The server
 * does not send the password; the one stored at sign-in is put in the profile, because saving the
 * profile sends it back. Result codes: 1 loaded, 2 no such user, 3 null response, 4 no network,
 * 5 unparsable JSON, 6 any other error.
 */
public class GetUserProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "GetUserProcess";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * Stays null unless the reply parses and has a non-empty UserID.
     */
    ResponseUser objUser = null;

    Activity mActivity;
    Fragment mFragment;
    GetProfileListener mCallBack;

    public GetUserProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        // The fragment must implement GetProfileListener.
        mCallBack = (GetProfileListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetUserDetails";
            System.out.println("Str_GetUser Url - " + Str_Url);
            // GetUserDetails: UserId
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Get User Response is - " + Str_Response);

            // An empty body is not caught here; it fails the JSON parse below and ends as 5.
            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                // Str_Status is still empty here, so the log carries only the TAG.
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Get User Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // optString gives "" for a missing key, so a reply without UserID, e.g.
                // {"StatusCode":"00"}, returns 2 rather than throwing.
                if (jObj.optString("UserID").equals("")) {
                    Str_Msg = "User not found";
                    return 2;
                }
                // The keys are the ones the sign-in answer uses for the same user fields.
                objUser = new ResponseUser();
                objUser.setUserID(jObj.getString("UserID"));
                // These fields use optString, so one that is absent becomes "" instead of failing
                // the load.
                objUser.setTitle(jObj.optString("Title"));
                objUser.setFirstName(jObj.optString("FirstName"));
                objUser.setSurname(jObj.optString("Surname"));
                objUser.setUserName(jObj.optString("UserName"));
                objUser.setEmailID(jObj.optString("EmailID"));
                objUser.setPhoneNo(jObj.optString("PhoneNo"));
                objUser.setDepartmentID(jObj.optString("DepartmentID"));
                objUser.setJobTitleID(jObj.optString("JobTitleID"));
                // Filled from the stored preference, "" when nothing was stored under
                // Shared_Password.
                objUser.setPassword(AppUtils.getAppPreference().getString("Shared_Password", ""));
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load user profile.";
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
        // Str_Msg stays "" on success, since nothing on the code 1 path sets it.
        if (result == 1) {
            mCallBack.onGetProfileExecuted(true, result, objUser, Str_Msg);
        } else {
            mCallBack.onGetProfileExecuted(false, result, objUser, Str_Msg);
        }
    }
}
