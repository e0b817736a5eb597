package com.pelronix.tkrototherm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.listeners.LoginListener;

/**
 * Launcher activity. It hosts FragmentLogin, whose LoginProcess reports back here through
 * LoginListener. A successful sign-in opens MainActivity, asking it to sync at once when the
 * "autosync" preference is on, and closes this activity.
 */
public class ActivityLogin extends AppCompatActivity implements LoginListener {
	public static final String MODULE = "ActivityLogin";
	public static String TAG = "";
	static final String FRAGMENT_TITLE = "FragmentLogin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			// FragmentLogin retains its instance, so after a recreation the fragment manager
			// already holds it and it is not added a second time.
			if (savedInstanceState == null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.login_content_frame, new FragmentLogin(), FRAGMENT_TITLE);
				ft.commit();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(this, this, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onUserLoginResult(boolean isSuccess, String message) {
		TAG = "onUserLoginResult";
		Log.d(MODULE, TAG + " " + isSuccess);
		try {
			if (isSuccess) {
				SharedPreferences mPreferences = AppUtils.getAppPreference();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("autosync", mPreferences.getBoolean("autosync", true));
				startActivity(intent);
				finish();
			} else {
				AppUtils.showAlert(this, getString(R.string.app_name), message, 0);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(this, this, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onUserPasswordChangedResult(boolean isSuccess, String message) {
	}

	@Override
	public void onForgotPassword() {
	}

	@Override
	public void onUserRegisterSelected() {
	}
}
