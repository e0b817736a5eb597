/*
 * Logs a user in against the site's OfflineUserLogin service as an AsyncTask, between a progress
 * dialog shown in onPreExecute and dismissed in onPostExecute. doInBackground posts the credential
 * pairs and, on StatusCode "91", builds a UserClass from the JSON reply, inserts or updates it in
 * the local user table, sets the global user fields on AppUtils and writes login details to the
 * app preferences. Other status codes, connectivity markers and exceptions each map to a message
 * in Str_Msg and an integer code. onPostExecute reports code 1 as success and any other code as
 * failure to the LoginListener taken from the activity or fragment.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.database.AppUserHelper;
import com.pelronix.tkrototherm.database.classes.UserClass;
import com.pelronix.tkrototherm.listeners.LoginListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>LoginProcess Class for validating the user login with the server</h1>
 * <p>
 * This Class is Async Class to validate the user credentials via restfull service.
 * On success it stores the user details locally and in the app preferences.
 * </p>
 */
public class LoginProcess extends AsyncTask<Void, Void, Integer> {
    /**
     * Static, so every instance shares one TAG; doInBackground overwrites it with its current
     * stage for log lines.
     */
    public static String TAG = "";
    public static final String MODULE = "LoginProcessAsynClass";
    ProgressDialog mProgressDialog;
    String Str_Status = "";
    String Str_Code = "";
    String Str_ErrorMsg = "";
    String Str_Msg = "";
    String Str_Response = "";
    ProgressDialog dialog = null;
    /**
     * Replaced by the constructor; doInBackground reads index 0 as the email saved to preferences
     * and index 1 as the encrypted password it decrypts.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    Activity mActivity;
    Fragment mFragment;
    LoginListener mCallBack;
    SharedPreferences mpreferences;
    /**
     * Sets Shared_RememberMe and the "1"/"0" remember flag in the saved user record.
     */
    boolean IsRememberMeChecked = false;
    /**
     * Base of the login URL, then stored as the global and saved site URL.
     */
    String Str_SiteURL = "";

    /**
     * This is Async Class Constructor
     *
     * @param mActivity
     * @param params
     */
    public LoginProcess(Activity mActivity, List<Pair<String, String>> params, boolean IsRemember, String Str_SiteURL) {
        this.mActivity = mActivity;
        this.params = params;
        this.IsRememberMeChecked = IsRemember;
        this.Str_SiteURL = Str_SiteURL;
        // The activity must implement LoginListener or this cast throws ClassCastException.
        mCallBack = (LoginListener) mActivity;
    }

    /**
     * This is Async Class Constructor
     *
     * @param mFragment
     * @param params
     */
    public LoginProcess(Fragment mFragment, List<Pair<String, String>> params) {
        // Leaves IsRememberMeChecked false and Str_SiteURL empty, so the request URL is the bare
        // service path.
        this.mFragment = mFragment;
        this.params = params;
        // The fragment must be attached so getActivity returns the host used for the dialog, the
        // service call and the database helper.
        this.mActivity = mFragment.getActivity();
        mCallBack = (LoginListener) mFragment;
    }

    /**
     * This method is Called before Background Process and Used to show initial Loading dialog to the user
     */
    @Override
    protected void onPreExecute() {

        // Indeterminate and shown on the UI thread before doInBackground starts.
        dialog = ProgressDialog.show(mActivity, "", "Validating User...", true);

    }

    /**
     * This is the Background process
     *
     * @param ok
     * @return
     */
    @Override
    protected Integer doInBackground(Void... ok) {

        TAG = "doInBackground";

        int r = 0;
        try {
            // Calling the Restful Service
            ConnectionUtil conn = new ConnectionUtil();

            // Plain concatenation, so a site URL ending in "/" gives a double slash before "api".
            String str_Url = Str_SiteURL + "/api/Services/ProspectorService.svc/OfflineUserLogin";
            System.out.println("Str_Login Url - " + str_Url);

            Str_Response = conn.makeServiceCall(str_Url, ConnectionUtil.POST, params, mActivity);


            System.out.println("Login Response is - " + Str_Response);

            // Parses only a non-null reply that is not one of the markers "UH", "INA" or "301"
            // returned by makeServiceCall; each marker maps to code 4 below.
            if ((Str_Response != null) && (!Str_Response.equals("UH"))
                    && (!Str_Response.equals("INA")) && (!Str_Response.equals("301"))) {
                try {
                    TAG = "LoginResponse";
                    JSONObject jObj = new JSONObject(Str_Response);

                    // getString throws JSONException for a missing key, so a reply lacking
                    // StatusCode or any user field read below ends with code 3 before anything is
                    // stored.
                    Str_Status = jObj.getString("StatusCode");

                    // "91" is the only status treated as a successful login.
                    if (Str_Status.equals("91")) {
                        String str_userID = jObj.getString("UserID");
                        String str_title = jObj.getString("Title");
                        String str_firstName = jObj.getString("FirstName");
                        String str_surName = jObj.getString("Surname");
                        String str_userName = jObj.getString("UserName");
                        String str_emailID = jObj.getString("EmailID");
                        Crypto mCrypto = new Crypto();
                        // The password kept locally and in preferences is the decrypted form of
                        // parameter 1, not a value from the reply.
                        String str_password = mCrypto.decrypt(params.get(1).second, "YOUR_16_CHAR_KEY");
                        String str_userTypeID = jObj.getString("UserTypeID");
                        String str_phoneNo = jObj.getString("PhoneNo");
                        // Company ID, sync GUID and profile picture are not in the reply and start
                        // empty; the user record takes Str_Status as its status field.
                        String str_CompanyID = "";
                        String str_DepartmentID = jObj.getString("DepartmentID");
                        String str_JobTitleID = jObj.getString("JobTitleID");
                        String str_IsProjectRights = jObj.getString("IsProjectRights");

                        String str_IsRemember = IsRememberMeChecked ? "1" : "0";

                        String str_createdDate = jObj.getString("CreatedDate");
                        String str_modifiedDate = jObj.getString("ModifiedDate");
                        // Last sync is seeded with the creation date from the reply.
                        String str_LastSync = str_createdDate;
                        String str_SyncGUID = "";
                        String str_ProfilePicture = "";

                        UserClass mUserClass = new UserClass(str_userID, str_title, str_firstName,
                                str_surName, str_userName, str_password, str_phoneNo, str_emailID,
                                str_CompanyID, str_userTypeID, str_DepartmentID, str_JobTitleID,
                                Str_Status, str_IsRemember, str_createdDate, str_modifiedDate,
                                str_LastSync, str_SyncGUID, str_ProfilePicture);

                        AppUserHelper mAppUserHelper = new AppUserHelper(mActivity);
                        // Keyed on the user ID: inserted when absent, otherwise overwritten, so
                        // repeated logins keep one row per user.
                        if (!mAppUserHelper.checkUserByIDAvailable(mUserClass.getId())) {
                            mAppUserHelper.addUser(mUserClass);
                        } else {
                            mAppUserHelper.updateUser(str_userID, mUserClass);
                        }

                        // Set on the background thread; other tasks read these globals later, such
                        // as PostTaggedImagesData, which builds its URL from G_SITE_URL.
                        AppUtils.G_USERID = str_userID;
                        AppUtils.G_USERTYPE = str_userTypeID;
                        AppUtils.G_SITE_URL = Str_SiteURL;

                        Log.e(MODULE, TAG + " UserID : " + str_userID);
                        AppUtils.G_USERNAME = str_userName;
                        // The user name is saved under "uname" in its own apply, separate from the
                        // login keys written next.
                        mpreferences = AppUtils.getAppPreference();
                        SharedPreferences.Editor mEditor = mpreferences.edit();
                        mEditor.putString("uname", AppUtils.G_USERNAME);
                        mEditor.apply();
                        Log.e(MODULE, TAG + " UserName : " + str_userName);
                        Log.e(MODULE, TAG + " UserEmail : " + str_emailID);
                        Log.e(MODULE, TAG + " UserType : " + str_userTypeID);

                        Str_Msg = "Login Successful";

                   /*Remember Me*/
                        if (IsRememberMeChecked) {
                            // Both branches write the same keys with the same values; only
                            // Shared_RememberMe differs, true here and false in the else branch.
                            mpreferences = AppUtils.getAppPreference();
                            SharedPreferences.Editor mEditor1 = mpreferences.edit();
                            mEditor1.putBoolean("Shared_RememberMe", true);
                            mEditor1.putString("Shared_UserId", str_userID);
                            mEditor1.putString("Shared_Email", params.get(0).second);
                            mEditor1.putString("Shared_Password", str_password);
                            mEditor1.putString("Shared_CompanyId", "NA");
                            mEditor1.putString("Shared_SiteURL", Str_SiteURL);
                            mEditor1.putString("Shared_UserType", str_userTypeID);
                            mEditor1.putString("Shared_IsProjectRights", str_IsProjectRights);
                            mEditor1.apply();
                        } else {
                            mpreferences = AppUtils.getAppPreference();
                            SharedPreferences.Editor mEditor2 = mpreferences.edit();
                            mEditor2.putBoolean("Shared_RememberMe", false);
                            mEditor2.putString("Shared_SiteURL", Str_SiteURL);
                            mEditor2.putString("Shared_UserId", str_userID);
                            mEditor2.putString("Shared_Email", params.get(0).second);
                            mEditor2.putString("Shared_Password", str_password);
                            mEditor2.putString("Shared_CompanyId", "NA");
                            mEditor2.putString("Shared_UserType", str_userTypeID);
                            mEditor2.putString("Shared_IsProjectRights", str_IsProjectRights);
                            mEditor2.apply();
                        }

                        // 1 is set only on this path, the sole one that onPostExecute reports as
                        // success.
                        r = 1;
                    } else if (Str_Status.equals("28")) {
                        // "28", "36" and "37" share one message and "29" has another; all four
                        // return 2.
                        Str_Msg = "Please enter your valid SharePoint credentials.";
                        r = 2;
                    } else if (Str_Status.equals("37")) {
                        Str_Msg = "Please enter your valid SharePoint credentials.";
                        r = 2;
                    } else if (Str_Status.equals("29")) {
                        Str_Msg = "Your login attempt failed for unknown reasons.Please contact Team Konnect Administrator.!";
                        r = 2;
                    } else if (Str_Status.equals("36")) {
                        Str_Msg = "Please enter your valid SharePoint credentials.";
                        r = 2;
                    } else {
                        // Any other status returns 0 with a generic message.
                        Str_Msg = "Sorry Couldn't Log You In. Please try again.";
                        r = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Str_Msg = "Sorry Couldn't Log You In. Please try again.";
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    // 3 covers a reply that is not JSON or lacks a required key.
                    r = 3;
                }

            } else if ((Str_Response.equals("UH"))) {
                // Each connectivity marker gets its own message but the same code 4.
                Str_Msg = "The URL you have entered is invalid. Please check the URL!";
                Log.e(MODULE, TAG + Str_Status);
                r = 4;
            } else if ((Str_Response.equals("INA"))) {
                Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
                Log.e(MODULE, TAG + Str_Status);
                r = 4;
            } else if (Str_Response.equals("301")) {
                Str_Msg = "The site is permanently moved to https.";
                Log.e(MODULE, TAG + Str_Status);
                r = 4;
            } else {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "The URL you have entered is invalid. Please check the URL";
                r = 3;
            }

        } catch (Exception ex) {
            // Any exception from the service call, decryption, database or preferences ends here
            // with code 5 and the invalid-URL message.
            Log.e(MODULE, TAG + " Exception Occurs - " + ex);
            Str_Msg = "The URL you have entered is invalid. Please check the URL";
            r = 5;
        }

        return r;
    }

    /**
     * This Method is called after background Process and used to return the status to the UI Thread
     *
     * @param result
     */
    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);

        System.out.println("result : " + result);
        // Dismissed only if present and still showing, before the listener hears the outcome.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Every code other than 1 passes false; the listener gets only Str_Msg, not the integer
        // code, to tell failures apart.
        if (result == 1) {
            mCallBack.onUserLoginResult(true, Str_Msg);
        } else {
            mCallBack.onUserLoginResult(false, Str_Msg);
        }
    }
}
