/*
 * Shows the case manager screen and sets the custom action bar title to "Case Manager" when its
 * view is created. The fragment keeps fields for an email, a password and a remember-me toggle.
 * SetListeners attaches a click listener and a toggle listener, and both only log. FormUrl turns
 * the stored email and password into request pairs, passing the password through Crypto.encrypt.
 * onCreate stores the host activity both as the context and as an AppCompatActivity for the title
 * and keyboard helpers.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.Crypto;

import java.util.ArrayList;
import java.util.List;

public class FragmentCaseManager extends Fragment {

	public static final String 	MODULE = "FragmentCaseManager";
	/**
	 * Static, so every instance shares it, and each method overwrites it before logging.
	 */
	public static String 			TAG = "";

	Button 							Btn_Login;
	EditText						Txt_Email;
	EditText						Txt_Password;
	ToggleButton					TBtn_RememberMe;

	/**
	 * FormUrl reads these two values, so they must be set before it is called; otherwise it sends
	 * empty strings.
	 */
	String 							Str_Email = "";
	String 							Str_Password = "";

	Context 						mContext;
	AppCompatActivity 				mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE ,TAG);

		try {
			// Initialization
			mContext     	= 	getActivity();
			// The cast throws if the host is not an AppCompatActivity; the exception is only
			// logged, mActivity stays null, and setAppTitle later fails into its own catch.
			mActivity    	= 	(AppCompatActivity)getActivity();


		} catch(Exception e) {
			Log.e(MODULE ,TAG + " Exception Occurs : " + e);
		}
	}

	 View.OnClickListener _OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			TAG = "onClickListener";
			Log.d(MODULE ,TAG);

			// Reads the clicked view's id without branching on it, so a click only writes a log
			// line.
			v.getId();

		}
	};
	 
// Listener for the remember-me toggle
	 
	CompoundButton.OnCheckedChangeListener _OnToggleChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			TAG = "onToggleChangeListener";
			Log.d(MODULE ,TAG);


		};

	};


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG= "onAttach";
		Log.d(MODULE ,TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;

		rootView = inflater.inflate(R.layout.fragment_casemanager, container, false);

		TAG = "intiUI";

		// The inflated root goes to initUI, which only sets the title and does not look up the
		// login views.
		if(rootView != null)
			try {

				initUI(rootView);
			} catch(Exception e) {
				Log.e(MODULE ,TAG + ", Exception Occurs " + e);
			}
		return rootView;
	}


	private void initUI(View rootView) {

		TAG = "initUI";
		Log.d(MODULE ,TAG);

		try {

			setAppTitle();

		}catch(Exception e) {
			Log.e(MODULE ,TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE ,TAG);
		try {
			ActionBar _ActionBar	= mActivity.getSupportActionBar();
		
			// Needs a custom action bar view holding textViewAppTitle; if it is missing, the
			// lookup throws and is only logged.
			TextView AppTitle = (TextView)_ActionBar.getCustomView().findViewById(R.id.textViewAppTitle);
			AppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			AppTitle.setText("Case Manager");

		}catch(Exception e) {
			Log.e(MODULE ,TAG + ", Exception Occurs " + e);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE ,TAG);
	}

	/**
	 * Btn_Login and TBtn_RememberMe must be assigned before this runs, or the first call throws a
	 * NullPointerException.
	 */
	public void SetListeners() {

		Btn_Login.setOnClickListener(_OnClickListener);
		TBtn_RememberMe.setOnCheckedChangeListener(_OnToggleChangeListener);
	}

	public List<Pair<String, String>> FormUrl(){

		List<Pair<String, String>> LstItems = new ArrayList<Pair<String, String>>(2);
		try {

			// If creating Crypto or encrypting throws, the message is printed and the list comes
			// back empty, because no pair is added before encryption succeeds.
			Crypto _obj  = new Crypto();
			 
			String G_STR_ENCRYPT_KEY = "YOUR_16_CHAR_KEY";
			
			
			// Only the password is encrypted; the email is added as plain text beside it.
			String _Encoded_Password = _obj.encrypt(Str_Password, G_STR_ENCRYPT_KEY);
			
				LstItems.add(new Pair<String, String>("Email", Str_Email));
				LstItems.add(new Pair<String, String>("Password", _Encoded_Password));
				LstItems.add(new Pair<String, String>("MobType","1"));
				
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
			return LstItems;
	}

	public void HideKeyBoard(){

		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// getView() must be non-null here, which holds only while the fragment's view exists.
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, menuInflater);
		// Adds the main menu's items to the action bar menu.
		menuInflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reads the item id but acts on none; returning true marks every item as handled.
		item.getItemId();

		return true;
	}
}
