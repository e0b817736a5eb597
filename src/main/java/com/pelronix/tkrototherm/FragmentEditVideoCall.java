/*
 * Shows one stored video-assist call, lets the user edit its title and customer notes, and offers
 * two ways to move on: a floating button to the call screen, and a one-item drop-down menu to the
 * call's comments. onCreate reads the call id from the arguments. onCreateView inflates the layout
 * and binds the views. onStart then loads the record into the views, builds the menu adapter and
 * attaches the click listeners, so these steps run in that order. The static TAG is overwritten by
 * each method so that log lines name the method that wrote them.
 */
package com.pelronix.tkrototherm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppVideoAssistSupportHelper;
import com.pelronix.tkrototherm.pojo.VideoAssistSupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FragmentEditVideoCall extends Fragment {

	public static final String MODULE 					= "FragmentEditVideoCall";
	public static  	String	FRAGMENT_TITLE 				= "";
	/**
	 * Static, so it is shared by every instance; each method sets it to its own name before
	 * logging.
	 */
	public static  	String 	TAG 						= "";

	AppCompatActivity mActivity;
	Context mContext;
	private FragmentManager mManager;
	private Typeface tf_dosis_book;

	TextView lblCallTitle, lblEngineer, lblCustomerNotes;
	EditText txtCallTitle;
	TextView txtEngineer;
	TextView txtCallDate, txtCallDuration;
	EditText txtCustomerNotes;
	Button btnSave;
	Button Btn_More;
	// Arguments passed to the fragment
	Bundle Args;
	static final String ARG_CALL_ID = "arg_CallID";
	/**
	 * Stays null until loadCallData finds a record; the Comments menu item checks it before
	 * navigating.
	 */
	VideoAssistSupport objCall = null;
	/**
	 * Stays empty unless the arguments carry ARG_CALL_ID; an empty id makes the save button do
	 * nothing.
	 */
	private String Str_CallID = "";

	ArrayList<MoreMenuModel> Lst_MoreMenu;
	MoreMenuAdapter _AdapterMoreMenu;
	PopupWindow popupWindow;
	private FloatingActionButton fab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext 					= getActivity();
			// Both fields hold the same activity; the cast to AppCompatActivity is needed for the
			// support fragment manager and the action bar used later.
			mActivity					= (AppCompatActivity) getActivity();
			mManager					= mActivity.getSupportFragmentManager();
			Args 						= getArguments();

			// Arguments are read only on a fresh creation; when state is being restored this block
			// is skipped and the id keeps its empty default.
			if (savedInstanceState == null) {
				if (Args != null) {
					if (Args.containsKey(ARG_CALL_ID)) {
						Str_CallID = Args.getString(ARG_CALL_ID);
					}
					Log.d(MODULE , TAG + " Bundle Args : " + Str_CallID);
				}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_videocall, container, false);
		TAG = "onCreateView:";
		try {
			// The font is loaded before initUI because initUI applies it to every label, field and
			// the save button.
			tf_dosis_book 				= Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			setHasOptionsMenu(false);
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			lblCallTitle 			= (TextView) view.findViewById(R.id.label_calltitle);
			lblEngineer				= (TextView) view.findViewById(R.id.label_engineer);
			lblCustomerNotes		= (TextView) view.findViewById(R.id.label_customernotes);
			txtEngineer				= (TextView) view.findViewById(R.id.txt_engineer);
			txtCallDate				= (TextView) view.findViewById(R.id.txt_call_date);
			txtCallDuration			= (TextView) view.findViewById(R.id.txt_call_duration);
			txtCallTitle			= (EditText) view.findViewById(R.id.txt_calltitle);
			txtCustomerNotes		= (EditText) view.findViewById(R.id.txt_customernotes);
			btnSave					= (Button) view.findViewById(R.id.btn_save);

			lblCallTitle.setTypeface(tf_dosis_book);
			lblEngineer.setTypeface(tf_dosis_book);
			lblCustomerNotes.setTypeface(tf_dosis_book);

			txtEngineer.setTypeface(tf_dosis_book);
			txtCallDate.setTypeface(tf_dosis_book);
			txtCallDuration.setTypeface(tf_dosis_book);
			txtCallTitle.setTypeface(tf_dosis_book);
			txtCustomerNotes.setTypeface(tf_dosis_book);
			btnSave.setTypeface(tf_dosis_book);

			fab 					= (FloatingActionButton) view.findViewById(R.id.fab);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GotoFragmentVideoAssistCall();
				}
			});

			// The More button belongs to the activity's action bar custom view, not to this
			// layout, so this fragment only switches it to visible and attaches its own listener
			// later.
			Btn_More 				= (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView AppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			Typeface lightFont = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			AppTitle.setTypeface(lightFont);
			AppTitle.setText("Video Assist");
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Runs on every start, so the fields are refilled from the stored record each time the
			// fragment becomes visible again, replacing any unsaved edits.
			loadCallData();
			LoadMoreMenu();
			SetListeners();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Needs initUI to have found both buttons first; one shared listener serves both and tells
	 * them apart by view id.
	 */
	public void SetListeners(){

		Btn_More.setOnClickListener(_OnClickListener);
		btnSave.setOnClickListener(_OnClickListener);
	}

	public void LoadMoreMenu(){
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			// The menu holds a single entry, so the item listener only handles position 0.
			Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.ic_menu_comments));

			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TAG = "onClickListener";
			Log.d(MODULE, TAG );
			try {

				switch (v.getId()){
				case R.id.btnMore:
					ShowMoreMenu();
					break;

				case R.id.btn_save:
					// A successful save requires a non-empty call id: the record is updated with
					// the edited title and notes, the current user id and the current timestamp,
					// and then a confirmation alert is shown.
					if(IsValid()){
						if(!Str_CallID.isEmpty()){

							new AppVideoAssistSupportHelper(mContext).updateCallDetail(Str_CallID, txtCallTitle.getText().toString(), txtCustomerNotes.getText().toString(), AppUtils.G_USERID, AppUtils.GetDateTime_Sqlite());
							AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Call details saved successfully!", 2);
						}
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {

			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG );
			Log.d(MODULE, TAG + "More item Selected");
			try {
				// The popup is closed before navigating so that it does not stay over the next
				// screen.
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}

				switch (position) {
				case 0:
					if(objCall != null){
						GotoJobCommentsView(objCall);
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Checks the title first, then the notes, and stops at the first empty field, alerting and
	 * focusing it. Only fully empty text fails; a field holding just spaces passes.
	 */
	public boolean IsValid(){
		boolean valid = true;

		if(txtCallTitle.getText().toString().isEmpty()){
			valid = false;
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter the call title.", 0);
			txtCallTitle.requestFocus();
		}
		else if(txtCustomerNotes.getText().toString().isEmpty()){
			valid = false;
			AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter the customer notes.", 0);
			txtCustomerNotes.requestFocus();
		}
		return valid;
	}

	public void GotoFragmentVideoAssistCall(){
		TAG = "GotoFragmentVideoAssistCall";
		Log.d(MODULE, TAG);
		try {

			// The replace uses the content frame and puts the transaction on the back stack under
			// this tag, so pressing back returns to this screen.
			FRAGMENT_TITLE = "FragmentVideoAssistCall";
			FragmentVideoAssistCall fragment = new FragmentVideoAssistCall();

			Bundle data = new Bundle();
			fragment.setArguments(data);

			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Opens a fresh instance of this same screen for the current call id, using the same replace
	 * and back-stack pattern.
	 */
	public void GotoFragmentEditVideoCall(){
		TAG = "GotoFragmentEditVideoCall";
		Log.d(MODULE, TAG);
		try {

			FRAGMENT_TITLE = FragmentEditVideoCall.MODULE;
			FragmentEditVideoCall fragment = new FragmentEditVideoCall();

			Bundle data = new Bundle();
			data.putString(ARG_CALL_ID, Str_CallID);
			fragment.setArguments(data);

			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Passes the call's id and title along with fixed source values to the comments list, so that
	 * the list shows this call's comments.
	 */
	public void GotoJobCommentsView(VideoAssistSupport call){
		TAG = "GotoJobCommentsView";
		Log.d(MODULE, TAG);
		try {

			FRAGMENT_TITLE = "Task Comments";

			FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();

			Bundle data = new Bundle();
			data.putString("TaskId",  call.getCallID());
			data.putString("JobTitle", call.getCallTitle());
			data.putString("EntityId",  "15");
			data.putString("TaskFrom",  "Video Assist");
			data.putBoolean("IsFromTaskManager", false);
			data.putBoolean("isAllAccount", false);

			fragment.setArguments(data);

			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * A new popup is built on each tap, with a list view that shares the adapter created in
	 * LoadMoreMenu. It is made focusable and given a background drawable. Its width comes from a
	 * dimension resource, its height wraps the list, and it is anchored below the More button.
	 */
	public void ShowMoreMenu(){
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);

		//create the More menu popup window
		popupWindow = new PopupWindow(mActivity);
		Drawable popupDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(popupDrawable);

		ListView menuListView = new ListView(mActivity);

		menuListView.setAdapter(_AdapterMoreMenu);

		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		//set the list view as popup content
		popupWindow.setFocusable(true);
		popupWindow.setContentView(menuListView);

		menuListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Measuring with zero specs, which means unspecified, lets the list work out its natural
		// size before the popup is shown.
		menuListView.measure(0, 0);
		menuListView.setOnItemClickListener(_OnMoreItemClickListener);

		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		menuListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		//show the popup below the More button
		popupWindow.showAsDropDown(Btn_More);
	}

	public void HideKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the window token of this fragment's root view; any failure, for example when
			// there is no view yet, is only printed.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCallData(){
		TAG = "loadCallData:";
		Log.d(MODULE, TAG);
		try {
			// A null result leaves every field exactly as it was.
			objCall =  new AppVideoAssistSupportHelper(mContext).getCallDetail(Str_CallID);

			if(objCall != null){
				txtCallTitle.setText(objCall.getCallTitle());
				txtEngineer.setText(objCall.getEngineerName());
				txtCustomerNotes.setText(objCall.getCustomerComments());

				// The established time is shown only when the field is present and non-empty; a
				// parse failure leaves the date text unchanged.
				if(objCall.getCallEstablishedOn() != null && !objCall.getCallEstablishedOn().isEmpty()){
					try {
						SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
						formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

						// Drops the first five characters and the last one and parses the rest as
						// epoch milliseconds, so in a 19-character value characters 5 to 17 must
						// be digits. Formatting in GMT turns 0 into 01/01/1970 00:00.
						Long time = Long.parseLong(objCall.getCallEstablishedOn().substring(5, objCall.getCallEstablishedOn().length() - 1));

						String date = formatter.format(new Date(time));
						txtCallDate.setText(date);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}	
				}


				// The connected and ended times have no null or empty check here; any failure to
				// parse them, including a null value, is caught and leaves the duration text
				// unchanged.
				try {
					long s_time 	= Long.parseLong(objCall.getCallConnectedOn().substring(5, objCall.getCallConnectedOn().length() - 1));
					long e_time 	= Long.parseLong(objCall.getCallEndedOn().substring(5, objCall.getCallEndedOn().length() - 1));

					long diff_time 	= e_time - s_time;
					// Minutes are taken modulo 60 and seconds modulo 60, so hours are dropped. For
					// example, 125000 ms gives 02 Minutes 05 Seconds, and 3725000 ms (62 minutes 5
					// seconds) also gives 02 Minutes 05 Seconds.
					String call_duration = String.format("%02d Minutes %02d Seconds", 
							TimeUnit.MILLISECONDS.toMinutes(diff_time) % TimeUnit.HOURS.toMinutes(1), 
							TimeUnit.MILLISECONDS.toSeconds(diff_time) % TimeUnit.MINUTES.toSeconds(1));

					txtCallDuration.setText(call_duration);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}				
			}
		} catch (Exception e) {
			Log.e(MODULE , TAG + " Exception aquirers - " + e.getMessage());
			e.printStackTrace();
		}
	}
}
