/*
 * Screen for changing the signed-in user's password. onCreate captures the host activity, context
 * and preferences, onCreateView inflates the layout and binds the fields through initUI, and
 * onStart attaches the click listener, so the views must exist before onStart runs. A click
 * validates the three inputs, checks the network and then starts a ChangePassword task that has
 * this fragment as its listener; onUserPasswordChangedResult shows the server's message. The Str_
 * fields link the steps: isPasswordValid fills them, FormUrl reads them, and ClearTexts empties
 * them after a success.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.asyncprocesses.ChangePassword;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.listeners.LoginListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentChangePassword extends Fragment implements LoginListener {
    SharedPreferences mPreferences;
    AppCompatActivity mActivity;
    Context mContext;
    TextView Txt_ChangeEmail, Txt_SiteUrl;
    EditText Txt_OldPassword, Txt_NewPassword, Txt_ConfirmPassword;
    Button Btn_ChangePassword, Btn_More;
    /**
     * Static, so every instance shares it; each method sets it to its own name so the error logs
     * say which step failed.
     */
    public static String TAG = "";
    String Str_OldPassword = "", Str_NewPassword = "", Str_ConfirmPassword = "";
    public static final String MODULE = "FragmentChangePassword";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");
        try {
            // Both references point to the same host; mActivity is the AppCompatActivity cast,
            // which the action-bar lookups in initUI and setAppTitle need.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, "onAttach");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation sits outside the try, so a layout error propagates to the caller and is not
        // reported through BugUtils.
        View v = inflater.inflate(R.layout.fragment_changepassword, container, false);
        TAG = "intiUI";
        try {
            setHasOptionsMenu(false);
            if (v != null) {
                initUI(v);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return v;
    }

    @Override
    public void onUserLoginResult(boolean connStatus, String successResult) {
    }

    /**
     * Both branches show successResult as the alert text, so the server's wording reaches the user
     * either way. Only a true connStatus clears the fields, which lets the user correct a rejected
     * entry without retyping it.
     */
    @Override
    public void onUserPasswordChangedResult(boolean connStatus, String successResult) {
        TAG = "onUserPasswordChangedSuccessfully";
        Log.d(MODULE, "onUserPasswordChangedSuccessfully");
        try {
            if (connStatus) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), successResult, 0);
                ClearTexts();
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), successResult, 0);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onForgotPassword() {

    }

    @Override
    public void onUserRegisterSelected() {

    }

    private void initUI(View v) {
        TAG = "initUI";
        Log.d(MODULE, "initUI");
        try {
            // The Txt_ views and Btn_ChangePassword must be found here, because SetListeners in
            // onStart dereferences Btn_ChangePassword without a null check.
            Txt_ChangeEmail = v.findViewById(R.id.txtChangeEmail);
            Txt_OldPassword = v.findViewById(R.id.txtOldPassword);
            Txt_NewPassword = v.findViewById(R.id.txtNewPassword);
            Txt_ConfirmPassword = v.findViewById(R.id.txtConfirmPassword);
            Btn_ChangePassword = v.findViewById(R.id.btnChangePassword);
            Txt_SiteUrl = v.findViewById(R.id.txtSiteUrl);
            // This inner try keeps a preference failure from skipping the More-button and title
            // setup below. mPreferences is replaced here by AppUtils.getAppPreference(), so later
            // reads use that store and not the default one from onCreate.
            try {
                mPreferences = AppUtils.getAppPreference();
                String strSiteUrl = mPreferences.getString("Shared_SiteURL", "");
                String strEmail = mPreferences.getString("Shared_Email", "");
                Txt_SiteUrl.setText(strSiteUrl);
                Txt_ChangeEmail.setText(strEmail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reaches into the activity's custom action bar view; if there is no action bar or
            // custom view, the outer catch logs the error and setAppTitle is skipped.
            Btn_More = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, "setAppTitle");
        try {
            TextView txtAppTitle = mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            // The font is loaded from the app's assets on every call; a missing asset throws, the
            // error is logged, and the title text is left unchanged.
            Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            txtAppTitle.setTypeface(myFont);
            txtAppTitle.setText("Change Password");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every onStart, and setting the same listener again just replaces the earlier
            // one.
            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void SetListeners() {
        Btn_ChangePassword.setOnClickListener(_OnClickListener);
    }

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The && short-circuits, so validation and its alerts happen only for the
                // change-password button, and the network check runs only after the inputs pass.
                if (v.getId() == R.id.btnChangePassword && isPasswordValid()) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        PasswordChangeProcess();
                    } else {
                        Toast.makeText(
                                mActivity,
                                mActivity.getString(R.string.toast_no_wifi),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure, so only one alert appears.
     * Example: old "abc", new " xyz", confirm "xyz " both trim to "xyz", match, and the method
     * returns true. With every field empty, only the blank-old-password alert shows and the
     * old-password field gets focus.
     */
    private boolean isPasswordValid() {
        TAG = "isPasswordValid";
        Log.d(MODULE, "isPasswordValid");
        EditText focusView;
        // The fields are read and trimmed before the try, and they keep these trimmed values for
        // FormUrl to encrypt later.
        Str_OldPassword = Txt_OldPassword.getText().toString().trim();
        Str_NewPassword = Txt_NewPassword.getText().toString().trim();
        Str_ConfirmPassword = Txt_ConfirmPassword.getText().toString().trim();
        try {
            if (Str_OldPassword.length() == 0) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext
                        .getString(R.string.msg_blank_password), 0);
                focusView = Txt_OldPassword;
            } else if (Str_NewPassword.length() == 0) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext
                        .getString(R.string.msg_blank_new_password), 0);
                focusView = Txt_NewPassword;
            } else if (Str_ConfirmPassword.length() == 0) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext
                        .getString(R.string.msg_blank_confirm_password), 0);
                focusView = Txt_ConfirmPassword;
            } else if (!Str_ConfirmPassword.equals(Str_NewPassword)) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext
                        .getString(R.string.msg_no_match_password), 0);
                focusView = Txt_ConfirmPassword;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // a failure while checking or alerting counts as invalid
            return false;
        }
        try {
            // Reached only when a check failed, which means focusView was assigned in that branch.
            focusView.requestFocus();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return false;
    }

    /**
     * Needs isPasswordValid to have run first, because FormUrl encrypts the Str_ fields it set.
     * The task uses the thread-pool executor, so it can run in parallel with other AsyncTasks.
     */
    public void PasswordChangeProcess() {
        HideKeyBoard();
        String serviceUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ChangePassword";
        new ChangePassword(mActivity, this, FormUrl(), serviceUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets both the visible fields and the cached strings, so a later request cannot reuse the
     * old values.
     */
    public void ClearTexts() {
        Txt_OldPassword.setText("");
        Txt_NewPassword.setText("");
        Txt_ConfirmPassword.setText("");
        Str_OldPassword = "";
        Str_NewPassword = "";
        Str_ConfirmPassword = "";
        Txt_OldPassword.requestFocus();
    }

    /**
     * Builds five pairs in a fixed order: user id, user name as Email, encrypted old and new
     * passwords, and MobType "1". Both encryptions happen before any add, so if either throws, the
     * returned list is empty and not partial. The initial capacity of 2 only sizes the list, and
     * ArrayList grows as needed.
     */
    public List<Pair<String, String>> FormUrl() {
        List<Pair<String, String>> pairs = new ArrayList<>(2);
        try {
            Crypto csp = new Crypto();
            String encOldPassword = csp.encrypt(Str_OldPassword, "YOUR_16_CHAR_KEY");
            String encNewPassword = csp.encrypt(Str_NewPassword, "YOUR_16_CHAR_KEY");
            pairs.add(new Pair<>("UserId", AppUtils.G_USERID));
            pairs.add(new Pair<>("Email", AppUtils.G_USERNAME));
            pairs.add(new Pair<>("Oldpassword", encOldPassword));
            pairs.add(new Pair<>("NewPassword", encNewPassword));
            pairs.add(new Pair<>("MobType", "1"));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return pairs;
    }


    /**
     * Builds the same request as a query string on the service URL, without the Email entry. If
     * encryption throws, the result is only the base URL ending in "?".
     */
    public String Str_FormUrl() {
        String FormUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ChangePassword" + "?";
        try {
            Crypto csp = new Crypto();
            String encOldPassword = csp.encrypt(Str_OldPassword, "YOUR_16_CHAR_KEY");
            String encNewPassword = csp.encrypt(Str_NewPassword, "YOUR_16_CHAR_KEY");
            FormUrl = FormUrl + "UserId" + "=" + AppUtils.G_USERID;
            FormUrl = FormUrl + "&" + "Oldpassword" + "=" + encOldPassword;
            FormUrl = FormUrl + "&" + "NewPassword" + "=" + encNewPassword;
            FormUrl = FormUrl + "&" + "MobType" + "=" + "1";
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return FormUrl;
    }

    /**
     * Uses the window token of this fragment's view, so it must be called while the view exists;
     * getView() is null before onCreateView and after the view is destroyed.
     */
    public void HideKeyBoard() {
        InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
