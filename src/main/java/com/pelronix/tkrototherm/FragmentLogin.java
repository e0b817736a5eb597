package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.asyncprocesses.LoginProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLogin extends Fragment {

	public static final String MODULE = "FragmentLogin";

	Context mContext;
	Activity mActivity;
	SharedPreferences mPreferences;
	/**
	 * Static, so every instance shares it; each method writes its own name here before logging,
	 * and error logs show the last method that set it.
	 */
	public static String TAG = "";

	EditText Txt_SiteURL, Txt_Email, Txt_Password;
	Button Btn_Login;

	ToggleButton TBtn_RememberMe;

	/**
	 * Hold the last values read from preferences or the text fields; isLoginValid and LoginProcess
	 * refresh them, and FormUrl reads them to build the request.
	 */
	String Str_SiteURL = "";
	String Str_Email = "";
	String Str_Password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE, "onCreate");

		try {
			mContext = getActivity();
			mActivity = getActivity();

			mPreferences = AppUtils.getAppPreference();

			// Keeps this fragment object, with its fields, through configuration changes instead
			// of creating a new one.
			setRetainInstance(true);
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			// The report gets the activity and context as they stood before the exception, so
			// either may still be null.
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");
		// The instance is retained, so after a recreation it is attached to the new activity.
		mContext = activity;
		mActivity = activity;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);

		TAG = "intiUI";

		try {
			setHasOptionsMenu(false);
			
			// initUI runs on both paths; the saved bundle is not read here, so field contents come
			// from initUI and the preferences.
			if (savedInstanceState != null)
			{
				initUI(view);
				return view;
			}

			if (view != null) {
				initUI(view);
			}

		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, "initUI");

		try {
			// EditText
			Txt_SiteURL = (EditText) view.findViewById(R.id.txtSiteURL);
			// The field is preset with the scheme and the cursor moved to its end, so the user
			// types only the host after it.
			Txt_SiteURL.setText("https://");
			Txt_SiteURL.setSelection(Txt_SiteURL.getText().length());

			Txt_Email = (EditText) view.findViewById(R.id.txtEmail);
			Txt_Password = (EditText) view.findViewById(R.id.txtPassword);

			// Button
			Btn_Login = (Button) view.findViewById(R.id.btnLogin);

			// ToggleButton
			TBtn_RememberMe = (ToggleButton) view.findViewById(R.id.togglebutton);

			// checking RememberMe State.....
			boolean isRememberMeState = mPreferences.getBoolean("Shared_RememberMe", false);
			if (isRememberMeState) {
				TBtn_RememberMe.setChecked(isRememberMeState);

				Str_SiteURL = mPreferences.getString("Shared_SiteURL", "NA");
				Str_Email = mPreferences.getString("Shared_Email", "NA");
				Str_Password = mPreferences.getString("Shared_Password", "NA");

				if (isRememberMeState) {
					Txt_SiteURL.setText("");
					Txt_Email.setText("");
					Txt_Password.setText("");
					Txt_SiteURL.setText(Str_SiteURL);
					Txt_Email.setText(Str_Email);
					Txt_Password.setText(Str_Password);
				}
				else {
					Txt_SiteURL.setText("");
					Txt_Email.setText("");
					Txt_Password.setText("");
				}
			}
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start; by then onCreateView has run, so Btn_Login and TBtn_RememberMe are
		// already looked up.
		SetListeners();
	}

	public void SetListeners() {
		Btn_Login.setOnClickListener(_OnClickListener);
		TBtn_RememberMe.setOnCheckedChangeListener(_OnToggleChangeListener);
	}

	// OnClick Listener...
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnLogin) {

				if(!Txt_SiteURL.getText().toString().startsWith("http://") && !Txt_SiteURL.getText().toString().startsWith("https://")){
					Txt_SiteURL.setText("https://" + Txt_SiteURL.getText().toString());
				}

				if (isLoginValid()) {
					LoginProcess();
				}
			}
		}
	};

	// On Change Listener...
	CompoundButton.OnCheckedChangeListener _OnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Does nothing; the toggle's state is read with isChecked only when LoginProcess runs.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	};

	/**
	 * Checks the trimmed values in order URL, email, password, so a value of spaces counts as
	 * blank; only the first blank field gets an alert and focus, and the method returns false.
	 */
	private boolean isLoginValid() {
		TAG = "isLoginValid";
		Log.d(MODULE, "isLoginValid");

		Str_Email = Txt_Email.getText().toString().trim();
		Str_Password = Txt_Password.getText().toString().trim();
		Str_SiteURL = Txt_SiteURL.getText().toString().trim();

		Log.d(MODULE, TAG + " " + Str_Email + " Str_Email");

		boolean isFlag = true;

		try {

			if (Str_SiteURL.length() == 0) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext.getString(R.string.msg_blank_siteurl), 0);
				isFlag = false;
				Txt_SiteURL.requestFocus();
			}
			else if (Str_Email.length() == 0) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext.getString(R.string.msg_blank_email), 0);
				isFlag = false;
				Txt_Email.requestFocus();
			}
			else if (Str_Password.length() == 0) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext.getString(R.string.msg_blank_password), 0);
				isFlag = false;
				Txt_Password.requestFocus();
			}
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return isFlag;
	}

	public void LoginProcess() {
		// Hiding key board...
		HideKeyBoard();

		Str_Email = Txt_Email.getText().toString().trim();
		Str_Password = Txt_Password.getText().toString().trim();
		Str_SiteURL = Txt_SiteURL.getText().toString().trim();

		boolean RememberMe = false;
		// The remember-me state is passed to the task, together with the site URL.
		RememberMe = TBtn_RememberMe.isChecked();

		try {
			if (isLoginValid()) {
				// With no network the task is never created; the user only sees the alert.
				if (AppUtils.isNetworkAvail(mContext)) {
					LoginProcess AsyncLoginProcess = new LoginProcess(mActivity, FormUrl(), RememberMe, Str_SiteURL);
					// The thread-pool executor lets this task run alongside other AsyncTasks
					// instead of queueing behind them on the default serial executor.
					AsyncLoginProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					String DlgMessage = "Internet connection unavailable. please turn on your Network Connection.";
					AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), DlgMessage, 0);
				}
			}
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
		/**
		 * Returns Email, encrypted Password, MobType "1", SyncType "F" and DevId pairs, in that
		 * order; the list grows past its initial capacity of 2. If a step throws, the error goes
		 * to standard output and the pairs added so far are returned.
		 */
		public List<Pair<String, String>> FormUrl() {
			List<Pair<String, String>> params = new ArrayList<>(2);

			try {
				/*
				 * Sending login values with the encrypted password and DeviceId
				 */

				String UserName = Str_Email;

				Crypto crypto = new Crypto();
				// Only the Crypto output of the trimmed password is sent, encrypted with the same
				// fixed key string on every call.
				String encryptedPswd = crypto.encrypt(Str_Password, "YOUR_16_CHAR_KEY");

				params.add(new Pair<String, String>("Email", UserName));
				params.add(new Pair<String, String>("Password", encryptedPswd));

				params.add(new Pair<String, String>("MobType", "1"));
				params.add(new Pair<String, String>("SyncType", "F"));

				// Reads the platform's ANDROID_ID from secure settings as the device identifier
				// sent with the login.
				String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				params.add(new Pair<String, String>("DevId", android_id));

			}
			catch (Exception e) {
				System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
			}

			return params;
		}

	public void HideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() must be non-null, which holds when this runs from the button click while the
		// layout is shown.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save UI state changes to the savedInstanceState.
		outState.putString("saved_username", Txt_Email.getText().toString());
		outState.putString("saved_password", Txt_Password.getText().toString());
	}
}
