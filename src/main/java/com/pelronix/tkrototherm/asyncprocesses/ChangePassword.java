package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.listeners.LoginListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's old and new password, both encrypted (UserId, Email, Oldpassword,
 * NewPassword, MobType), to the given service URL (ChangePassword). When the server accepts the
 * change the stored password used for the next sign-in is replaced. The outcome and its message
 * go to LoginListener.onUserPasswordChangedResult. Result codes: 1 changed, 2 refused, 3 null or
 * unparsable response, 4 no network, 5 any other error.
 */
public class ChangePassword extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "ChangePasswordAsynClass";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

    Activity mActivity;
    Fragment mFragment;
    LoginListener mCallBack;

    public ChangePassword(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String Str_Url) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = Str_Url;
        // The fragment must implement LoginListener.
        mCallBack = (LoginListener) mFragment;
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
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            System.out.println("Str_ChangePassword Url - " + Str_Url);
            // ChangePassword: UserId, Email, Oldpassword, NewPassword, MobType
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Change Password Response is - " + Str_Response);

            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Sorry, could not change the password. Please try again.";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "ChangePasswordResponse";
                JSONObject jObj = new JSONObject(Str_Response);
                Str_Status = jObj.getString("StatusCode");
                if (Str_Status.equals("01")) {
                    // The password kept for signing in again is the plain text, as LoginProcess
                    // stores it.
                    String Str_NewPassword = new Crypto().decrypt(getParam("NewPassword"), "YOUR_16_CHAR_KEY");
                    SharedPreferences.Editor mEditor = AppUtils.getAppPreference().edit();
                    mEditor.putString("Shared_Password", Str_NewPassword);
                    mEditor.apply();
                    Str_Msg = "Password changed successfully.";
                    return 1;
                }
                Str_Msg = "Sorry, could not change the password. Please try again.";
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Sorry, could not change the password. Please try again.";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 3;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not change the password. Please try again.";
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
            mCallBack.onUserPasswordChangedResult(true, Str_Msg);
        } else {
            mCallBack.onUserPasswordChangedResult(false, Str_Msg);
        }
    }
}
