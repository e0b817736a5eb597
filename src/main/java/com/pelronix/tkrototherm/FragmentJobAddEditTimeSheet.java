/*
 * Fragment screen that adds a new timesheet event to a task, or edits one when the arguments carry
 * a timesheet object. onStart fills the date and time fields and wires one shared click listener.
 * The pickers write both the visible text and the Str_TS* fields that the save paths read: the
 * date is shown as dd/MM/yyyy but kept as yyyy-MM-dd. On save the entry is checked for time order
 * and required fields. It is then sent to the server through AddEditTaskProcess, or, when offline
 * outside all-accounts mode, written to the local SQLite helpers, with server saves popping the
 * back stack only on a success reply.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.CustomTimePickerDialog;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentJobAddEditTimeSheet extends Fragment {
	private Typeface tf_dosis_light,tf_dosis_bold,tf_dosis_book;
	TextView Txt_Heading,Txt_TSDate,Txt_TSStartTime,Txt_TSEndTime;
	EditText Txt_TSDetail;
	
	/**
	 * Working values read by the save paths: Str_TSDate is yyyy-MM-dd, the times are HH:mm, and
	 * Str_TSComment is copied from the EditText only inside isTimeSheetValid, so it is stale until
	 * that runs.
	 */
	String Str_TSDate = "",Str_TSStartTime = "",Str_TSEndTime = "",Str_TSID = "",Str_TSComment = "";
	ViewTimeSheetClass mTimeSheetClass;
	PopupWindow popupWindow;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	MoreMenuAdapter _AdapterMoreMenu;
	Context mContext;
	AppCompatActivity mActivity;
	Button Btn_More,Btn_TSAdd;
	LinearLayout Lyt_TimeSheetAdd;
	ImageView imgView_Save;

	/**
	 * Replaced in onCreate by getArguments(), which may be null, so FillData checks it before
	 * reading any key.
	 */
	Bundle Args = new Bundle();
	public static final String MODULE = "FragAddEditTimeSheet";
	private FragmentManager mManager;
	TaskClass objTask;
	/**
	 * When true, every save needs a network and never falls back to offline storage; it stays
	 * false unless the arguments carry the key.
	 */
	boolean isAllAccount = false;

	/**
	 * Static and shared by every instance; each method overwrites TAG so logs and error reports
	 * name the last method entered.
	 */
	public static String TAG = "",ALERT_TITLE = "";

	/**
	 * -1 means add mode; fillTimeSheetData sets it to 0, and the save handler treats any value
	 * other than -1 as edit.
	 */
	int TSIndex = -1;
	String Str_CompanyName = "Select", Str_TaskId = "",Str_EntityId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE,TAG);
		try {
			// Activity, fragment manager and arguments are cached here because the save paths,
			// alerts and back-stack pops all use them later.
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			Args = getArguments();
		}catch (Exception e) {
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE,TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View root = inflater.inflate(R.layout.fragment_job_add_edit_timesheet, container, false);

		TAG = "CreateView";
		Log.d(MODULE,TAG);
		// Fonts are loaded from assets on every view creation; only the book weight is applied in
		// initUI.
		tf_dosis_light 	= Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Light.ttf");
		tf_dosis_bold 	= Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Bold.ttf");
		tf_dosis_book 	= Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Book.ttf");
		try{
			// With this false, the framework does not call this fragment's onCreateOptionsMenu or
			// onOptionsItemSelected.
			setHasOptionsMenu(false);
			if (root != null) {
             initUI(root);
        }

		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
		}
		return root;
	}
	private void initUI(View v) {
		TAG = "initUI";
		Log.d(MODULE,TAG);
		try{
			Txt_Heading = (TextView)v.findViewById(R.id.lblHeadingInAT);
			Lyt_TimeSheetAdd = (LinearLayout)v.findViewById(R.id.linearLayoutAddUpdateTimeSheetInET);
			Txt_TSDate = (TextView)v.findViewById(R.id.lblAddDateInITS);
			Txt_TSStartTime = (TextView)v.findViewById(R.id.lblAddStartTimeInITS);
			Txt_TSEndTime = (TextView)v.findViewById(R.id.lblAddEndTimeInITS);
			Txt_TSDetail = (EditText)v.findViewById(R.id.txtAddCommentsInITS);
			imgView_Save = (ImageView)v.findViewById(R.id.imgView_Save);
			Btn_TSAdd = (Button)v.findViewById(R.id.btnAddInET);
			Btn_TSAdd.setText(mContext.getResources().getString(R.string.btn_add));
			// Btn_More lives in the activity's action bar custom view, not in this layout, and is
			// hidden while this screen shows.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);

			Txt_Heading.setTypeface(tf_dosis_book);
			Txt_TSDate.setTypeface(tf_dosis_book);
			Txt_TSStartTime.setTypeface(tf_dosis_book);
			Txt_TSEndTime.setTypeface(tf_dosis_book);
			Txt_TSDetail.setTypeface(tf_dosis_book);
			Btn_TSAdd.setTypeface(tf_dosis_book);

		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE,TAG);
		try{
			TextView txtView_ToolBarTitle = (TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			txtView_ToolBarTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			txtView_ToolBarTitle.setText("Business Listings");
		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE,TAG);
		try {
			// The manager is fetched again on each start so the pop calls use the current host's
			// manager.
			mManager = mActivity.getSupportFragmentManager();
			// FillData needs the views bound in initUI; if it throws, SetListeners and
			// LoadMoreMenu are skipped for this start.
			FillData();
			SetListeners();
			LoadMoreMenu();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
		}
	}
	/**
	 * Set Event Listeners
	 */
	public void SetListeners(){
		// All six views share one listener that dispatches on view id.
		Btn_More.setOnClickListener(_OnClickListener);
		Txt_TSDate.setOnClickListener(_OnClickListener);
		Txt_TSStartTime.setOnClickListener(_OnClickListener);
		Txt_TSEndTime.setOnClickListener(_OnClickListener);
		Btn_TSAdd.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);
	}
	/**
	 * Bind and Add Menu Object List Holder
	 */
	public void LoadMoreMenu(){
		TAG = "LoadMoreMenu";
		Log.d(MODULE,TAG);
		try{
			// Rebuilt on every start; these four entries are what ShowMoreMenu lists through the
			// adapter.
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Add Event", R.drawable.addevent_640));
			Lst_MoreMenu.add(new MoreMenuModel("View Events", R.drawable.viewtasks_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Edit Task", R.drawable.edit_task_640));
			Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.comments_640));
			_AdapterMoreMenu	 = new MoreMenuAdapter(mActivity,Lst_MoreMenu);
		}catch (Exception e) {
			Log.d(MODULE, TAG+" Exception Occurs "+e);
		}
	}

	public void FillData(){
		TAG = "FillData";
		Log.d(MODULE,TAG);
		if(Args != null) {
			if (Args.containsKey("isAllAccount")) {
				isAllAccount = Args.getBoolean("isAllAccount");
			}
		}
		if(Args != null){
			// The task object is required: its getters are called with no null check, so a missing
			// one throws into onStart's catch.
			objTask 		  		= (TaskClass) Args.getParcelable("B_TaskObject");
			mTimeSheetClass   		= (ViewTimeSheetClass) Args.getParcelable("B_TimeSheetObject");
			Str_CompanyName			= objTask.getRecordName();
			Str_TaskId 				= objTask.getTaskId();
			Str_EntityId 			= objTask.getEntityId();
			Txt_Heading.setText("Add Event - "+Str_CompanyName);
			// A timesheet object selects edit mode; otherwise the fields get today's date and a
			// rounded current time.
			if(mTimeSheetClass != null){
				fillTimeSheetData();
			}else{
				// sdf gives the displayed date and sdf1 the stored yyyy-MM-dd form, both from the
				// same instant.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				Date newDate = new Date();
				String Str_CurrentDate = sdf.format(newDate);
				String strServerCurrentDate = sdf1.format(newDate);
				Txt_TSDate.setText(Str_CurrentDate);
				Str_TSDate = strServerCurrentDate;
				HideKeyBoard();

				Calendar c = Calendar.getInstance(TimeZone.getDefault());
				int minute 		= c.get(Calendar.MINUTE);
				int hour 		= c.get(Calendar.HOUR_OF_DAY);
				// Rounds down to the half hour: minute 47 becomes 30 and minute 12 becomes 0, so
				// at 9:47 both times become "09:30".
				minute = (minute < 30) ? 00 : 30;
				String Str_hour = "", Str_minute = "";

				if(hour < 10){
					Str_hour = "0"+hour;
				}else{
					Str_hour = ""+hour;
				}
				if(minute < 10){
					Str_minute = "0"+minute;
				}else{
					Str_minute = ""+minute;
				}

				Txt_TSStartTime.setText(Str_hour+":"+Str_minute);
				Str_TSStartTime = Str_hour+":"+Str_minute;

				// End starts equal to start, which passes the save check because after() is false
				// for equal times.
				Txt_TSEndTime.setText(Str_hour+":"+Str_minute);
				Str_TSEndTime = Str_hour+":"+Str_minute;
			}
		}
	}
	protected void fillTimeSheetData(){
		TAG = "fillTimeSheetData";
		Log.d(MODULE,TAG);
		try {
			// Set before any parsing, so the screen is in edit mode even if a later step throws.
			TSIndex 			= 0 ;
			Str_TSID 			= mTimeSheetClass.getTSIID();
			SimpleDateFormat sdf 			= new SimpleDateFormat("dd/MM/yyyy");
			// Drops the first five characters and the last one, so "Date(86400000)" yields
			// 86400000, the epoch milliseconds used below.
			String 		str_FormattedDate 	= mTimeSheetClass.getTSDate().substring(5, mTimeSheetClass.getTSDate().length()-1);
			long 		longDate 			= Long.parseLong(str_FormattedDate);
			String 		StrDate = sdf.format(new Date(longDate));
			Txt_TSDate.setText(StrDate);

			SimpleDateFormat sdf1			= new SimpleDateFormat("yyyy-MM-dd");
			Str_TSDate = sdf1.format(new Date(longDate));

			// Keeps the leading HH:mm, so "09:30:00" becomes "09:30"; the value must be at least
			// five characters long.
			Txt_TSStartTime.setText(mTimeSheetClass.getStartTime().substring(0,5));
			Str_TSStartTime	= mTimeSheetClass.getStartTime().substring(0,5);
			Txt_TSEndTime.setText(mTimeSheetClass.getEndTime().substring(0,5));
			Str_TSEndTime	= mTimeSheetClass.getEndTime().substring(0,5);
			Txt_TSDetail.setText(mTimeSheetClass.getComments());
			Str_TSComment	= mTimeSheetClass.getComments();
			// Button label and heading switch to the update wording for edit mode.
			Btn_TSAdd.setText(mContext.getResources().getString(R.string.btn_update));
			Txt_Heading.setText("Edit Event - "+Str_CompanyName);
		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Offline edit: rewrites the row in the task timesheet table and upserts a matching row in the
	 * pending-update table, but only while the task is not completed.
	 */
	private void editTTSOfflineSqlite() {
		TAG = "editTTSOfflineSqlite:";
		Log.d(MODULE, TAG);

		String Str_TaskStatus 	= "";

		AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mContext);
		Str_TaskStatus = appUpdateTaskTimeSheetHelper.getTaskStatus(Str_TaskId);
		// A null status takes the else branch, so an unknown task is treated like a completed one.
		if(Str_TaskStatus != null && !(Str_TaskStatus.equalsIgnoreCase("Completed"))) {
			String Str_CreatedBy 	= AppUtils.G_USERID;
			String Str_StartTime 	= Str_TSStartTime;
			String Str_EndTime   	= Str_TSEndTime;
			String TimeSpent 		= "";
			String Str_TimeSpent 	= "";

			String 	Str_TSDate_Format = "";

			// getTime formats now in GMT and this formatter parses it back in GMT, giving the
			// current epoch milliseconds truncated to whole seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			Date myDate = null;
			try {
				myDate = sdf.parse(getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The creation stamp is wrapped as "Date(<ms>)", the same shape fillTimeSheetData
			// strips when reading a date back.
			String 	Str_DateCreated  	= "Date("+myDate.getTime()+")", Str_DateModified  	= "", Str_TaskTSID	= Str_TSID;

			// Unlike insert, edit computes the time spent even when a time is empty.
			TimeSpent = AppUtils.mins_between_by_bosco(Str_TSDate, Str_StartTime, Str_EndTime);
			Str_TimeSpent = TimeSpent;
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if(!Str_TSDate.equals("")){
					// sdf1 has no zone set, so the stored day is parsed as midnight in the
					// device's default zone before being wrapped as "Date(<ms>)".
					Str_TSDate_Format = "Date("+sdf1.parse(Str_TSDate).getTime()+")";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The main table row keeps the existing id and stores the date in "Date(<ms>)" form.
			TaskTimeSheetClass objTaskClass = new TaskTimeSheetClass(Str_TaskTSID, Str_TaskId, Str_TSDate_Format, Str_StartTime, Str_EndTime, Str_TimeSpent, "", "", Str_DateCreated, Str_CreatedBy, "0",Str_TSComment);
			AppTaskTimeSheetHelper appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
			appTaskTimeSheetHelper.updateTaskTimeSheet(Str_TaskTSID, objTaskClass);


			Str_DateModified = AppUtils.GetDateTime();

			// The pending-update row keeps the raw yyyy-MM-dd date and the GetDateTime stamp
			// instead.
			TaskTimeSheetClass objTaskClass1 = new TaskTimeSheetClass(Str_TaskTSID, Str_TaskId, Str_TSDate, Str_StartTime, Str_EndTime, Str_TimeSpent, "", "", Str_DateModified, Str_CreatedBy, "0",Str_TSComment);
			// Updates the pending row if one already exists for this id, otherwise adds one, so
			// repeated offline edits leave a single row.
			boolean isexists = appUpdateTaskTimeSheetHelper.isUpdateTaskTimeSheetAvailable(Str_TaskTSID);
			if(isexists){
				appUpdateTaskTimeSheetHelper.updateUpdateTaskTimeSheet(Str_TaskTSID, objTaskClass1);
			}
			else {
				appUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(objTaskClass1);
			}
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Task TimeSheet Edited Successfully", 0);
		}
		else{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Task you have selected is already completed. You cannot update timesheet entries.", 0);
		}
		// Runs in both branches, so the screen closes after either alert.
		mManager.popBackStack();
	}

	/**
	 * Offline insert: adds a new row under a fresh id to both the task timesheet and
	 * pending-update tables, then flags the task as having timesheets.
	 */
	private void insertTTSOfflineSqlite() {
		TAG = "insertTTSOfflineSqlite:";
		Log.d(MODULE, TAG);

		String Str_TaskStatus 	= "";

		AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mContext);
		Str_TaskStatus = appUpdateTaskTimeSheetHelper.getTaskStatus(Str_TaskId);
		if(Str_TaskStatus != null && !(Str_TaskStatus.equalsIgnoreCase("Completed"))) {
			String Str_CreatedBy 		= AppUtils.G_USERID;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			Date myDate = null;
			try {
				myDate = sdf.parse(getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A new id comes from createUniqueId, and the modified stamp starts equal to the
			// creation stamp.
			String 	Str_DateCreated  = "Date("+myDate.getTime()+")", Str_DateModified  	= Str_DateCreated,  Str_TaskTSID 		= AppUtils.createUniqueId();
			String 	Str_TSDate_Format = "", TimeSpent = "", Str_TimeSpent 	= "";

			// Time spent is computed only when both times are set; otherwise it stays the empty
			// string.
			if(Str_TSStartTime != null && !Str_TSStartTime.equals("")) {
				if(Str_TSEndTime != null && !Str_TSEndTime.equals("")){
					TimeSpent = AppUtils.mins_between_by_bosco(Str_TSDate, Str_TSStartTime, Str_TSEndTime);
					Str_TimeSpent = TimeSpent;
				}
			}

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if(!Str_TSDate.equals("")){
					Str_TSDate_Format = "Date("+sdf1.parse(Str_TSDate).getTime()+")";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Main table row with the date in "Date(<ms>)" form.
			TaskTimeSheetClass objTaskClass = new TaskTimeSheetClass(Str_TaskTSID, Str_TaskId, Str_TSDate_Format, Str_TSStartTime, Str_TSEndTime, Str_TimeSpent, Str_DateCreated, Str_CreatedBy, Str_DateModified, Str_CreatedBy, "0",Str_TSComment);
			AppTaskTimeSheetHelper appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mContext);
			appTaskTimeSheetHelper.addTaskTimeSheet(objTaskClass);

			Str_DateModified = AppUtils.GetDateTime();

			// Pending-update row for the same id, carrying the raw yyyy-MM-dd date.
			TaskTimeSheetClass objTaskClass1 = new TaskTimeSheetClass(Str_TaskTSID, Str_TaskId, Str_TSDate, Str_TSStartTime, Str_TSEndTime, Str_TimeSpent, Str_DateModified, Str_CreatedBy, Str_DateCreated, Str_CreatedBy, "0",Str_TSComment);
			appUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(objTaskClass1);

			AppTaskHelper appTaskHelper = new AppTaskHelper(mContext);
			// Marks the task only when it has no timesheet flag yet, using the same creation stamp
			// and user.
			boolean isPresent = appTaskHelper.isTimeSheetExist(Str_TaskId);
			if (!isPresent) {
				long value = appTaskHelper.updateIsTimeSheetExist(Str_TaskId, Str_DateCreated, Str_CreatedBy);
				Log.d(MODULE,TAG + value);
			}
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Task TimeSheet Inserted Successfully", 0);
		}
		else{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Task you have selected is already completed. You cannot add timesheet entries.", 0);
		}
		// Runs in both branches, so the screen closes after either alert.
		mManager.popBackStack();
	}

	/**
	 * Returns True if the timesheet details are valid
	 * */
	protected boolean isTimeSheetValid() {
		// Copies the comment first, because both request builders and the offline writers read
		// Str_TSComment, and the save handler calls this before them.
		Str_TSComment = Txt_TSDetail.getText().toString();
		if (Str_TSDate.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the date", 0);
			return false;
		} else if (Str_TSStartTime.equals("")||Str_TSEndTime.equals("")) {
			return true;
		}else if (!Str_TSComment.equals("")) {
			return true;
		} else {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter Comment.", 0);
			return false;
		}
	}

	/*form  Http Request Url  to Add/Edit TimeSheet*/
	public List<Pair<String, String>> FormEditTimeSheetUrl() {
		TAG = "FormEditTimeSheetUrl";
		Log.d(MODULE,TAG);
		
		// The capacity of 2 is only a starting size; the list grows to hold all seven pairs.
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(2);
		try{
			// The edit request leads with the existing TSID; the insert request omits it and
			// orders the same fields differently.
			pairs.add(new Pair<String, String>("TSID", Str_TSID));
			pairs.add(new Pair<String, String>("TaskId", Str_TaskId));
			pairs.add(new Pair<String, String>("TSDate", Str_TSDate));
			pairs.add(new Pair<String, String>("StartTime", Str_TSStartTime));
			pairs.add(new Pair<String, String>("EndTime", Str_TSEndTime));
			pairs.add(new Pair<String, String>("Comments", Str_TSComment));
			pairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
		}catch(Exception e){
			// On failure this prints the error and returns whatever pairs were added so far.
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		}
		return pairs;
	}

	public List<Pair<String, String>> FormInsertTimeSheetUrl() {
		TAG = "FormInsertTimeSheetUrl";
		Log.d(MODULE,TAG);
		
		// Starting capacity only; the list holds six pairs.
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(2);
		try{
			pairs.add(new Pair<String, String>("TaskId", Str_TaskId));
			pairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
			pairs.add(new Pair<String, String>("TSDate", Str_TSDate));
			pairs.add(new Pair<String, String>("StartTime", Str_TSStartTime));
			pairs.add(new Pair<String, String>("EndTime", Str_TSEndTime));
			pairs.add(new Pair<String, String>("Comments", Str_TSComment));
		}catch(Exception e){
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		}
		return pairs;
	}
	
	/**
	 * Custom Popup Window for View More Items
	 */
	public void ShowMoreMenu(){
		TAG = "ShowMoreMenu";
		Log.d(MODULE,TAG);
		try{
			// A new popup is built on every call, listing the adapter filled by LoadMoreMenu.
			popupWindow = new PopupWindow(mActivity);
			Drawable drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
			popupWindow.setBackgroundDrawable(drawable);
			ListView lv = new ListView(mActivity);
			lv.setAdapter(_AdapterMoreMenu);
			Log.d(MODULE, TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
			// Focusable, so the popup takes input focus while it is shown.
			popupWindow.setFocusable(true);
			popupWindow.setContentView(lv);
			lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The list is measured unconstrained before display so its wrap-content size is known.
			lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			lv.setOnItemClickListener(_OnMoreItemClickListener);
			// Width comes from a dimension resource; height wraps the list.
			popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			lv.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
			// Anchored to show below the action bar's more button.
			popupWindow.showAsDropDown(Btn_More);
		}catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}catch (OutOfMemoryError e) {
		}
	}
	public void HideKeyBoard(){
		TAG = "HideKeyBoard";
		Log.d(MODULE,TAG);
		try{
			InputMethodManager im 	= (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the fragment view's window token; any exception, such as a missing view, is
			// printed and ignored.
			im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				 	case R.id.btnMore:
				 		ShowMoreMenu();
						break;
					case R.id.lblAddDateInITS:
						// Code 4 is the only date target the date picker's callback handles.
						showDatePcikerDialog(4, Str_TSDate);
						break;
					case R.id.lblAddStartTimeInITS:
						// Codes 4 and 5 tell the time picker's callback to write the start or the
						// end time.
						showTimePcikerDialog1(4, Str_TSStartTime);
						break;
					case R.id.lblAddEndTimeInITS:
						showTimePcikerDialog1(5, Str_TSEndTime);
						break;
					case R.id.imgView_Save:
						HideKeyBoard();
						// Both strings use the same displayed date, so only the start and end
						// times decide the comparison.
						String strDateTimeOne = Txt_TSDate.getText().toString()+" "+Txt_TSStartTime.getText().toString();
						String strDateTimeTwo = Txt_TSDate.getText().toString()+" "+Txt_TSEndTime.getText().toString();
						Date dateTimeOne = null,dateTimeTwo = null;
						try{
							// Parsed with the legacy Date(String) constructor, which reads the
							// text through Date.parse.
							dateTimeOne = new Date(strDateTimeOne);
							dateTimeTwo = new Date(strDateTimeTwo);
						}catch (Exception e){
							e.printStackTrace();
						}
						// Equal times pass here; only an end strictly before the start is
						// rejected.
						if(dateTimeOne.after(dateTimeTwo)){
							AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "End Time you have entered is less than the Start Time.\nPlease enter a valid End Time.", 0);
						}else{
							// Validation runs only after the time order check and also refreshes
							// Str_TSComment.
							if (isTimeSheetValid()) {
								if (TSIndex != -1) {
									// All-accounts edits require a network and show an alert
									// instead of saving offline.
									if(isAllAccount){
										if(AppUtils.isNetworkAvail(mContext)){
											// Request code 6 marks an edit. The pairs are built at
											// this point, after validation, and connectivity is
											// checked again for the last argument.
											new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
												@Override
												public void onViewTaskDetailFetched(boolean success, int statusCode, String message, ViewTaskDetailClass viewTaskDetail) {

												}

												@Override
												public void onEditTaskDetailFetched(boolean success, int statusCode, String message,TaskDetailClass taskDetail) {

												}

												// Only this callback acts: it always shows the reply
												// message and closes the screen only when success is
												// true, statusCode is 1 and TaskId is non-empty.
												@Override
												public void onAddEditBussinessExecuted(boolean success, int statusCode, String message, String TaskId) {
													AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
													if(success && (statusCode == 1) && !TaskId.equals("")){
														mManager.popBackStack();
													}
												}
											}, FormEditTimeSheetUrl(), 6, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										}else{
											AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
										}
									}
												else {
													// Outside all-accounts mode, an edit goes to the
													// server when isOnline is true and to local storage
													// otherwise.
													if (AppUtils.isOnline(mContext)) {
														new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
															@Override
															public void onViewTaskDetailFetched(boolean success, int statusCode, String message, ViewTaskDetailClass viewTaskDetail) {

															}

															@Override
															public void onEditTaskDetailFetched(boolean success, int statusCode, String message, TaskDetailClass taskDetail) {

															}

															@Override
															public void onAddEditBussinessExecuted(boolean success, int statusCode, String message, String TaskId) {
																AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
																if (success && (statusCode == 1) && !TaskId.equals("")) {
																	mManager.popBackStack();
																}
															}
														}, FormEditTimeSheetUrl(), 6, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													} else {
														// Offline edit path; it closes the screen itself.
														editTTSOfflineSqlite();
													}
												}
											}
											else {
												// Insert branch: the same routing as edit, using
												// request code 5 and the insert pair list.
												if (isAllAccount) {
													if (AppUtils.isNetworkAvail(mContext)) {
														new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
															@Override
															public void onViewTaskDetailFetched(boolean success, int statusCode, String message, ViewTaskDetailClass viewTaskDetail) {

															}

															@Override
															public void onEditTaskDetailFetched(boolean success, int statusCode, String message, TaskDetailClass taskDetail) {

															}

															@Override
															public void onAddEditBussinessExecuted(boolean success, int statusCode, String message, String TaskId) {
																AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
																if (success && (statusCode == 1) && !TaskId.equals("")) {
																	mManager.popBackStack();
																}
															}
														}, FormInsertTimeSheetUrl(), 5, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													} else {
														AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
													}
												} else {
													if (AppUtils.isOnline(mContext)) {
														new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
															@Override
															public void onViewTaskDetailFetched(boolean success, int statusCode, String message, ViewTaskDetailClass viewTaskDetail) {

															}

															@Override
															public void onEditTaskDetailFetched(boolean success, int statusCode, String message, TaskDetailClass taskDetail) {

															}

															@Override
															public void onAddEditBussinessExecuted(boolean success, int statusCode, String message, String TaskId) {
																AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
																if (success && (statusCode == 1) && !TaskId.equals("")) {
																	mManager.popBackStack();
																}
															}
														}, FormInsertTimeSheetUrl(), 5, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
													} else {
														// Offline insert path; it closes the screen itself.
														insertTTSOfflineSqlite();
													}
												}
											}
										}
								}
								// Any other view id falls through with no action.
								break;
					}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG+" Exception Occurs : "+e);
				// Any exception in the handler is logged and sent as an error report instead of
				// crashing the screen.
				BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	/**
	 * Selecting a popup item only dismisses the popup; the item itself is not acted on.
	 */
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE,TAG);
			Log.d(MODULE, TAG+"More item Selected");
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	};
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The framework skips this callback while setHasOptionsMenu is false.
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every item as handled.
		item.getItemId();
		return true;
	}
	 /**
	  * Opens on today's date unless CurrentDate, in yyyy-MM-dd, is non-empty; then the dialog is
	  * moved to that date.
	  */
	 protected void showDatePcikerDialog(final int mPickerFor,String CurrentDate) {
	    	TAG = "showDatePcikerDialog";
			Log.d(MODULE,TAG);
	    	HideKeyBoard();
	    	Calendar c 				= Calendar.getInstance(TimeZone.getDefault());
	    	int day 		= c.get(Calendar.DAY_OF_MONTH);
	    	int month 	= c.get(Calendar.MONTH);
	    	int year 		= c.get(Calendar.YEAR);
	    	// A copy of the year, so the parsed value can replace it without touching the dialog's
	    	// initial arguments.
	    	int	Year 		= year;
	
			DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					String Str_Day = "",Str_Month = "";
					if(dayOfMonth < 10){
						Str_Day = "0"+dayOfMonth;
					}else{
						Str_Day = ""+dayOfMonth;
					}
					// The picker's month is zero-based: picking day 7 with monthOfYear 2 displays
					// "07/03/<year>" and stores "<year>-03-07".
					monthOfYear = monthOfYear + 1;
					
					if(monthOfYear < 10){
						Str_Month = "0"+monthOfYear;
					}else{
						Str_Month = ""+monthOfYear;
					}
					// Only code 4 writes a result; any other code is ignored.
					if(mPickerFor==4){
						Txt_TSDate.setText(Str_Day+"/"+Str_Month+"/"+year);
						Str_TSDate = year+"-"+Str_Month+"-"+Str_Day;
					}				
				}
			}, year, month, day);
			if(CurrentDate.length() > 0){
							// "<year>-03-07" splits into year, month 3 minus one gives index 2,
							// and day 7; all three parts must parse as integers.
							String[] SplitDate = CurrentDate.split("-");
			                Year 		= Integer.parseInt(SplitDate[0]) ;
			                month 		= Integer.parseInt(SplitDate[1]) - 1;
			                day 		= Integer.parseInt(SplitDate[2]);
			                datePickerDialog.updateDate(Year, month, day);
			}			
			else {
				datePickerDialog.setTitle("Select Date");
			}
			// Not cancelable, so back presses and outside touches leave it open; only its buttons
			// close it.
			datePickerDialog.setCancelable(false);
			datePickerDialog.show();
	}
	/**
	 * 24-hour picker that opens at the current time, or at CurrentTime ("HH:mm") when given.
	 */
	protected void showTimePcikerDialog1(final int mPickerFor,String CurrentTime) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE,TAG);
		HideKeyBoard();
		Calendar c 		= Calendar.getInstance(TimeZone.getDefault());
		int minute 		= c.get(Calendar.MINUTE);
		int hour 		= c.get(Calendar.HOUR_OF_DAY);

		TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,
								  int minute) {
				String Str_Hour		= "", Str_minute		= "";
				if(hourOfDay < 10){
					Str_Hour 	= "0"+hourOfDay;
				}else{
					Str_Hour 	= ""+hourOfDay;
				}
				// Minutes snap down to the half hour: picking 09:45 stores "09:30" and 14:29
				// stores "14:00".
				if(minute >= 30){
					Str_minute	= "30";
				}else{
					Str_minute	= "00";
				}
				if(mPickerFor==4){
					Txt_TSStartTime.setText(Str_Hour+":"+Str_minute);
					Str_TSStartTime = Str_Hour+":"+Str_minute;
				}
				else if(mPickerFor==5){
					Txt_TSEndTime.setText(Str_Hour+":"+Str_minute);
					Str_TSEndTime = Str_Hour+":"+Str_minute;
				}
			}
		}, hour, minute, true);
		if(CurrentTime.length() > 0){
			// "14:30" splits into hour 14 and minute 30 before the dialog is moved to that time.
			String[] SplitTime = CurrentTime.split(":");					
			hour 		= Integer.parseInt(SplitTime[0]) ;
			minute 		= Integer.parseInt(SplitTime[1]) ;				
			timePickerDialog.updateTime(hour, minute);
		}
		else{

			timePickerDialog.setTitle("Select Time");

		}
		// Not cancelable, matching the date picker.
		timePickerDialog.setCancelable(false);
		timePickerDialog.show();

	}

	/**
	 * Same flow as showTimePcikerDialog1 but built on CustomTimePickerDialog, and the initial
	 * current minute is first rounded down to 00 or 30.
	 */
	protected void showTimePcikerDialog(final int mPickerFor,String CurrentTime) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE,TAG);
		HideKeyBoard();
		Calendar c 		= Calendar.getInstance(TimeZone.getDefault());
		int minute 		= c.get(Calendar.MINUTE);
		int hour 		= c.get(Calendar.HOUR_OF_DAY);

		minute = (minute < 30) ? 00 : 30;
		CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(mContext,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,
								  int minute) {
				String Str_Hour		= "", Str_minute		= "";
				Log.i("minute :", " "+minute);
				if(hourOfDay < 10){
					Str_Hour 	= "0"+hourOfDay;
				}else{
					Str_Hour 	= ""+hourOfDay;
				}
				// The same half-hour snapping as the other picker, applied to whatever minute the
				// dialog reports.
				if(minute >= 30){
					Str_minute	= "30";
				}else{
					Str_minute	= "00";
				}
				Log.i("Str_minute :", " "+Str_minute);

				if(mPickerFor==4){
					Txt_TSStartTime.setText(Str_Hour+":"+Str_minute);
					Str_TSStartTime = Str_Hour+":"+Str_minute;
				}
				else if(mPickerFor==5){
					Txt_TSEndTime.setText(Str_Hour+":"+Str_minute);
					Str_TSEndTime = Str_Hour+":"+Str_minute;
				}
			}
		},hour, minute, true);
		// A non-empty CurrentTime in HH:mm replaces the rounded current time as the dialog's
		// starting value.
		if (CurrentTime.length() > 0) {
			String[] SplitTime = CurrentTime.split(":");
			hour = Integer.parseInt(SplitTime[0]);
			minute = Integer.parseInt(SplitTime[1]);
			customTimePickerDialog.updateTime(hour, minute);
		} else {

			customTimePickerDialog.setTitle("Select Time");

		}
		customTimePickerDialog.setCancelable(false);
		customTimePickerDialog.show();
	}
	/**
	 * Formats now as "yyyy-MM-dd HH:mm:ss" in GMT; the offline writers parse it back with a
	 * matching GMT formatter to get creation stamps.
	 */
	public String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date currentTime = new Date();
		return sdf.format(currentTime);
	}
}
