/*
 * Posts the profile fields it is handed to UpdateUserDetails off the main thread while a modal
 * progress dialog is shown. It then maps the reply to a result code and message and passes both to
 * the fragment. The params list is sent as given; the task adds and checks no field. Str_Msg is
 * set in doInBackground and read in onPostExecute, which runs after it on the main thread.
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
import com.pelronix.tkrototherm.listeners.EditProfileListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the signed-in user's profile (UserID, Title, FirstName, Surname, Deptid, Jobtitleid,
 * phone, Email, Username, NewPassword, MobType) and hands the outcome and its message to an
 * EditProfileListener. Result codes: 1 saved, 2 refused, 3 null or unparsable response,
 * 4 no network, 5 any other error.
 */
public class EditUserProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "EditUserProcess";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    /**
     * The default list is replaced by the constructor's argument, which is passed on unchanged.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

    Activity mActivity;
    Fragment mFragment;
    EditProfileListener mCallBack;

    public EditUserProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        // The fragment must implement EditProfileListener.
        mCallBack = (EditProfileListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate and shown over the activity; onPostExecute dismisses it whatever the
        // result.
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateUserDetails";
            System.out.println("Str_EditUser Url - " + Str_Url);
            // UpdateUserDetails: UserID, Title, FirstName, Surname, Deptid, Jobtitleid, phone, Email, Username, NewPassword, MobType
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Edit User Response is - " + Str_Response);

            // Only null counts as unknown here; an empty body reaches the JSON parse, throws and
            // ends as 3.
            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Sorry, could not save your profile. Please try again.";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
                // Str_Status is still empty at this point, so only the TAG is logged.
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Edit User Response";
                JSONObject jObj = new JSONObject(Str_Response);
                // A reply without StatusCode throws here and is caught below as 3.
                Str_Status = jObj.getString("StatusCode");
                // Only "01" is accepted; any other status, e.g. "00", returns 2.
                if (Str_Status.equals("01")) {
                    Str_Msg = "Profile details saved successfully.";
                    return 1;
                }
                Str_Msg = "Sorry, could not save your profile. Please try again.";
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Sorry, could not save your profile. Please try again.";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 3;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not save your profile. Please try again.";
            return 5;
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
            // The code is passed on too, so the listener can tell a refusal (2) from no network
            // (4).
            mCallBack.onEditProfileExecuted(true, result, Str_Msg);
        } else {
            mCallBack.onEditProfileExecuted(false, result, Str_Msg);
        }
    }
}
