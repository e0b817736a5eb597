/*
 * Inflates the fragment_pms layout and keeps the context and activity taken from getActivity. Its
 * validation checks for a blank email first, then the email format through ValidationUtil, then a
 * blank password, and gives an alert and focus to the first field that fails. The click listener
 * runs that check when the login button is clicked and ignores the result, so no request is
 * started from here. SetListeners needs Btn_Login and TBtn_RememberMe assigned before it runs, and
 * initUI here only logs.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.pelronix.tkrototherm.apputil.ValidationUtil;

public class FragmentPMS extends Fragment {

	public static final String MODULE = "FragmentPMS";

	Context mContext;
	Activity mActivity;
	/**
	 * Static and shared by all instances; each method overwrites it with its own name before
	 * logging.
	 */
	public static String TAG = "";

	EditText Txt_Email, Txt_Password;
	Button Btn_Login;

	ToggleButton TBtn_RememberMe;

	String Str_Email = "";
	String Str_Password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE, "onCreate");

		try {
			// onAttach runs before onCreate, so getActivity returns the attached activity here.
			mContext = getActivity();
			mActivity = getActivity();
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pms, container, false);

		TAG = "intiUI";

		if (view != null) {
			try {
				initUI(view);
			}
			catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, "initUI");
	}

	@Override
	public void onStart() {
		super.onStart();

		TAG = "onStart";
		Log.d(MODULE, "onStart");
	}

	/**
	 * Throws NullPointerException if Btn_Login or TBtn_RememberMe has not been assigned from the
	 * layout.
	 */
	public void SetListeners() {
		Btn_Login.setOnClickListener(_OnClickListener);
		TBtn_RememberMe.setOnCheckedChangeListener(_OnToggleChangeListener);
	}

	// OnClick Listener...
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClickListener";
			Log.d(MODULE, TAG);

			if (v.getId() == R.id.btnLogin) {
				// The boolean result is discarded; a click only shows an alert for the first
				// invalid field.
				isLoginValid();
			}
		}
	};

	// On Change Listener...
	CompoundButton.OnCheckedChangeListener _OnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			TAG = "onToggleChangeListener";
			Log.d(MODULE, TAG);
		}
	};

	/**
	 * Inputs are trimmed first, so a value of only spaces fails the blank check. An exception
	 * leaves isFlag true.
	 */
	private boolean isLoginValid() {
		TAG = "isLoginValid";
		Log.d(MODULE, "isLoginValid");

		Str_Email = Txt_Email.getText().toString().trim();
		Str_Password = Txt_Password.getText().toString().trim();

		boolean isFlag = true;

		try {
			if (Str_Email.length() == 0) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext.getString(R.string.msg_blank_email), 0);
				isFlag = false;
				Txt_Email.requestFocus();
			}
			else if (!ValidationUtil.isValidEmailId(Str_Email)) {
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), mContext.getString(R.string.msg_no_valid_email), 0);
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

	public void HideKeyBoard() {
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a non-null getView(); calling it before onCreateView or after the view is
		// destroyed throws.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
}
