/*
 * Lets the user fill in a new task for one record and sends it through AddEditTaskProcess; the
 * record is a contact, business, job or project, chosen by the fragment arguments. onCreate reads
 * the record from the arguments and starts LoadCommonList loads by list type. Each result comes
 * back in onCommontListLoaded, which keeps the CommonClass list together with a parallel name
 * array that the choice dialogs show. Picks from the dialogs, the date and time pickers and the
 * flag box land in the Str_ fields, and on save IsValid turns them into request values before
 * FormAddTaskUrl builds the parameter pairs. The lists and chosen ids are copied into a Bundle
 * when the view is destroyed, before navigating away and in onSaveInstanceState, and
 * PerformOnStartOperation reads them back at each onStart before FillData writes the defaults.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.CustomTimePickerDialog;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppTaskPriorityHelper;
import com.pelronix.tkrototherm.database.AppTaskStatusHelper;
import com.pelronix.tkrototherm.database.AppUserHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives results from the asynchronous loaders through the implemented listener methods. List
 * loads arrive in onCommontListLoaded, a business chosen in the business list arrives in
 * onFinishSelectBusiness, the flag box reports to onCheckedChanged and history wall loads go to
 * onOfflienHistoryWallListLoaded. The add/edit callbacks declared at the end of the class have
 * empty bodies; the save paths pass their own anonymous listeners to AddEditTaskProcess instead.
 */
public class FragmentAddJobTask extends Fragment implements
		DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener,
		AddEditContactsListener, AddEditBusinessListener,
		CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener {

	public static final String MODULE = "FragmentAddJobTask";
	/**
	 * Static, so all instances share it. Nearly every method overwrites it with its own name
	 * before logging, so a log line or error report carries the name of the last method that set
	 * it, not necessarily the one that failed.
	 */
	public static String TAG = "";

	/**
	 * These keys are written by getSavedState and onSaveInstanceState and read by
	 * PerformOnStartOperation, and all three places must use the same constants or the restore
	 * gets null for the missing key. ARG_SAVED_STATE is the key under which the navigation methods
	 * store a snapshot inside Args.
	 */
	static final String ARG_SAVED_STATE = "EditContactSavedState";
	static final String ARG_TITLE_POS = "ECTitlePos";
	static final String ARG_Priority_ID = "ECPriorityId";
	static final String ARG_Status_ID = "ECCompanyId";
	static final String ARG_ParentTask_ID = "ECDeptId";
	static final String ARG_SharedWith_ID = "ECSharedWithId";
	static final String ARG_Assigned_ID = "ECAssignedId";
	static final String ARG_Category_ID = "ECJobId";

	static final String ARG_COMPANY_NAME = "ECCompanyName";
	static final String ARG_FIRST_NAME_TEXT = "ECFirstNameText";

	static final String ARG_ParentTask_LIST = "ECDeptList";
	static final String ARG_Categoty_LIST = "ECJobList";

	static final String ARG_Priority_LIST = "ECPriorityList";
	static final String ARG_Status_LIST = "ECStatusList";
	static final String ARG_SharedWith_LIST = "ECSharedWithList";
	static final String ARG_AssignedTo_LIST = "ECAssignedToList";

	/**
	 * Returned by getSelectedCategoryNames and getSelectedSharedWithNames when nothing is picked,
	 * so it doubles as the field text. IsValid compares the shared-with names against it, ignoring
	 * case, and sends an empty value instead.
	 */
	public static String BTN_CAT_TEXT = "Select";

	/**
	 * Static and reassigned. onCreate sets it to the header text that initUI shows, while
	 * GotoViewTaskFragment, GotoDialogBusinessListFragment and GotoContactListFragment replace it
	 * with the tag and back stack name of the screen they open.
	 */
	public static String FRAGMENT_TITLE = "";
	/**
	 * Set from the app name in onCreate and used as the title of every alert this screen shows.
	 */
	public static String ALERT_TITLE = "";
	AppCompatActivity mActivity;
	Context mContext;
	Bundle mSavedInstanceState;
	/**
	 * Replaced in onCreate by getArguments(), so it is null when no arguments were set. The
	 * navigation methods then put the state snapshot into this same bundle under ARG_SAVED_STATE.
	 */
	Bundle Args = new Bundle();

	private FragmentManager mManager;

	private Typeface tf_dosis_light, tf_dosis_bold;

	TextView Txt_Heading, Txt_SubHeading, Txt_Status, Txt_ParrentTaskSelect,
			Txt_AssignedTo, Txt_Priority;
	/**
	 * Stays empty until getCurrentDateTime runs, which happens only inside FormAddTaskUrl.
	 * FormUrlWithRecordId sends whatever value it holds at that moment.
	 */
	public String syncDate = "";

	int selectedParentTaskPosition = 0;
	int selectedAssignedToPosition = 0;
	int selectedPriorityPosition = 0;
	int selectedStatusPosition = 0;
	TextView Label_Task_Title, Label_Parent_Task, Label_Category,
			Label_Assigned_To, Label_Shared_With, Label_Assigned_Date_Time,
			Label_Due_Date_Time, Label_Priority, Label_Status,
			Label_Date_Completed, Label_Task_Details;
	TextView Txt_AssignedDate, Txt_AssignedTime, Txt_DueDate, Txt_DueTime,
			Txt_CompleteDate, Txt_CompleteTime;
	ImageView Img_Flagged;
	// Text View
	TextView Txt_CategorySelect, Txt_SharedWithSelect;
	CheckBox Chk_Flagged;

	EditText Txt_TaskTitle, Txt_TaskDetail;

	Button Btn_Add;
	ImageView imgView_Save;
	String Str_Priority = "";
	String Str_Status = "";
	String Str_ParentTask = "";
	String Str_AssignedTo = "";
	/**
	 * Every id here starts as the same placeholder held in Str_NoId. IsValid compares the
	 * category, priority, parent task and assigned ids against Str_NoId and sends an empty string
	 * for any that still match, so a field left unpicked goes out blank.
	 */
	String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
	String Str_PriorityId = "00000000-0000-0000-0000-000000000000";
	String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
	String Str_NoId = "00000000-0000-0000-0000-000000000000";
	String Str_StatusId = "00000000-0000-0000-0000-000000000000";
	String Str_AssignedId = "00000000-0000-0000-0000-000000000000";
	String Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
	String Str_CompanyName = "Select";

	/*
	 * Arguments For the Url
	 */
	String Str_URLId = "", Str_EntityId = "";
	/**
	 * Combined date-time values that IsValid builds just before a save, as the date plus a space
	 * plus the time. If either part is empty, the previous value stays in place.
	 */
	String Str_CompleteOn = "", Str_DueOn = "", Str_CreatedDateOn = "";
	/**
	 * Date parts are kept in the yyyy-MM-dd order that is sent and times as HH:mm, while the
	 * TextViews show dd/MM/yyyy. The pickers and FillData write both forms together.
	 */
	String Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "";
	String Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";
	String Str_RecordName = "";
	/**
	 * Holds "1" or "0" as text because it goes straight into the Flagged request pair;
	 * onCheckedChanged keeps it in step with the check box.
	 */
	String Str_Flagged = "0";
	String Str_SharedWith = "";
	String Str_TaskTitle = "";
	String Str_TaskDetail = "";
	String Str_ObjectId = "";
	String Str_ObjectName = "";

	// Spinners
	Spinner Spinner_ParentTask, Spinner_AssignedTo, Spinner_PriorityTaskSelect,
			Spinner_StatusTask;

	/**
	 * Name arrays parallel to the Lst_ lists: entry i is getObjName() of list element i. The
	 * single choice dialogs can therefore use the clicked index on both the array and the list.
	 * They are rebuilt whenever a list is loaded or restored.
	 */
	String priority[], status[], parentTasks[], assignedTo[];
	String CategoryItems[], SharedWithItems[], parentTaskItems[];
	/**
	 * Tick state for the two multi-choice dialogs, sized and cleared by ConverToArray.
	 * ConverToArray leaves them untouched when a saved state exists, so earlier ticks show again
	 * when the dialog reopens.
	 */
	boolean checkedCategoryItems[], checkedSharedWithItems[], checkedParentTaskItems[];

	/**
	 * Filled by onCommontListLoaded according to list type, or replaced from the saved bundle by
	 * PerformOnStartOperation. These are also what getSavedState and onSaveInstanceState write
	 * out.
	 */
	ArrayList<CommonClass> Lst_ParentTask, Lst_Category, Lst_Priority,
			Lst_Status, Lst_SharedWith, Lst_AssignedTo;

	/**
	 * Only one of these two is set, depending on which argument key onCreate found;
	 * GotoViewTaskFragment forwards whichever is non-null.
	 */
	ContactClass objContactCls;
	BusinessListClass objBusinessCls;
	Button Btn_More;
	private TextView lblAppHeaderView;

	/**
	 * Sets up shared state before any view exists: context and fragment manager, empty lists, the
	 * default priority and status ids looked up by text in the local tables, and the fonts. On a
	 * fresh start it starts five list loads; after recreation it restores from the bundle instead.
	 * It then reads the arguments to learn which record the task belongs to and starts the loads
	 * that need that record's id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;
			Lst_ParentTask = new ArrayList<>();
			Lst_Category = new ArrayList<>();
			Lst_Priority = new ArrayList<>();
			Lst_Status = new ArrayList<>();
			Lst_SharedWith = new ArrayList<>();
			Lst_AssignedTo = new ArrayList<>();
			AppTaskPriorityHelper appTaskPriorityHelper = new AppTaskPriorityHelper(
					mContext);
			AppTaskStatusHelper appTaskStatusHelper = new AppTaskStatusHelper(
					mContext);
			// These lookups give the initial priority and status ids. The loaded priority list is
			// later searched for this priority id to preselect its text. The status id is replaced
			// by the first status when the status list arrives.
			Str_PriorityId = appTaskPriorityHelper.getTaskPriorityByText("normal");
			Str_StatusId = appTaskStatusHelper.getTaskStatusyByText("pending");
			FRAGMENT_TITLE = "Jobs Manager";
			tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Light.ttf");
			tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Bold.ttf");
			// With retain off, a configuration change builds a new instance, so onCreate runs
			// again with the bundle from onSaveInstanceState and takes the restore branch below.
			setRetainInstance(false);

			Args = this.getArguments();
			// When the system recreates the fragment, the lists come back from the saved bundle
			// instead of the loads below. The argument branches further down, including
			// isAllAccount, are still read, so the record is known again and its lists load anew.
			if (savedInstanceState != null) {
				// The outer check has already tested the same bundle, so this restore runs
				// whenever the system recreated the fragment, and the parameterless list loads in
				// the else branch are not started.
				if (mSavedInstanceState != null)
					PerformOnStartOperation();
			} else {
				// List types match the branches of onCommontListLoaded: 5 category, 6 priority, 7
				// status, 8 assigned to and 9 shared with. These loads carry no parameters, and
				// since they run on the thread pool their results reach the listener in no fixed
				// order.
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 5,
						AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 6,
						AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 7,
						AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 8,
						AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 9,
						AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Read before the null check below and regardless of which record branch is taken; it
			// decides later whether saving needs a network check first.
			if (Args != null
					&& Args.containsKey("isAllAccount")) {
				isAllAccount = Args
						.getBoolean("isAllAccount");
			}
			if (Args == null)
				return;

			// Contact branch: entity id 2, the record id taken from the contact, and a display
			// name built from first name and surname.
			if (Args.containsKey("B_ContactObject")) {
				objContactCls = Args.getParcelable("B_ContactObject");
				Str_CompanyName = objContactCls.getCompanyName();
				Str_URLId = objContactCls.getContactID();
				Str_EntityId = "2";
				Str_RecordName = objContactCls.getFirstName() + " "
						+ objContactCls.getSurName();
				// If the local lookup throws, the name built from the parcel a few lines above is
				// kept.
				try {
					// Prefer the contact name stored locally
					AppContactHelper appConHelper = new AppContactHelper(
							mContext);
					com.pelronix.tkrototherm.database.classes.ContactClass contactObj = appConHelper
							.getContact(Str_URLId);
					Str_RecordName = contactObj.getFName() + " "
							+ contactObj.getSurName();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// For contacts, businesses and jobs, only the parent task list (type 4) is loaded
				// with the record parameters from FormUrl.
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// Each branch returns after starting its load, so at most one record branch runs
				// even if the arguments hold several of these keys.
				return;

			} else if (Args.containsKey("B_BusinessObject")) {
				// Business branch: entity id 1, with the company name serving as both the record
				// name and the company name.
				objBusinessCls = Args.getParcelable("B_BusinessObject");
				Str_CompanyName = objBusinessCls.getCompanyName();
				Str_URLId = objBusinessCls.getCompanyID();
				Str_EntityId = "1";
				Str_RecordName = Str_CompanyName;
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			} else if (Args.containsKey("JobId")) {
				// Job branch: entity id 5, with the record name taken straight from the JobTitle
				// argument.
				Str_URLId = Args.getString("JobId");
				Str_EntityId = "5";
				Str_RecordName = Args.getString("JobTitle");
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			} else if (Args.containsKey("EntityId")) {
				// Any entity id other than 16 returns here with Str_URLId still empty and no
				// record loads started.
				Str_EntityId = Args.getString("EntityId");
				if (!Str_EntityId.equalsIgnoreCase("16")) {
					return;
				}
				Str_URLId = Args.getString("RecordId");
				// The project name comes from the local project table. With a null record id, the
				// name stays empty and FillData shows no sub heading.
				if (Str_URLId != null && Str_EntityId.equalsIgnoreCase("16")) {
					AppProjectHelper appProjectHelper = new AppProjectHelper(
							mContext);
					Str_RecordName = appProjectHelper.getProjectName(Str_URLId);
					Log.d(MODULE, TAG + "Str_RecordName :" + Str_RecordName);
				}
				// For projects, the assigned-to and shared-with lists are loaded again with the
				// entity and record parameters, in addition to the parameterless loads above.
				// onCommontListLoaded replaces the list on each success, so whichever result
				// arrives last is kept.
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 8, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 9, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this,
						FormUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			}

		} catch (Exception e) {
			// Any failure here is logged and sent as an error report, and the set-up steps after
			// the failing line are skipped.
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager adds the view
		// itself; initUI then binds every field.
		View view = inflater.inflate(R.layout.fragment_addjobtask, container,
				false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		try {
			// With the options menu turned off, the framework does not call onCreateOptionsMenu
			// for this fragment.
			setHasOptionsMenu(false);
			if (view != null) {
				initUI(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}
		return view;
	}

	/**
	 * Looks up every widget once and sets the light font on it. FillData, SetListeners and all the
	 * dialogs use the fields bound here, so this must run before onStart.
	 */
	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInAT);
			Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
			Txt_ParrentTaskSelect = (TextView) view
					.findViewById(R.id.btnParentTaskSelectInET);
			Txt_AssignedTo = (TextView) view
					.findViewById(R.id.btnAssignedToSelectInET);
			Txt_Status = (TextView) view.findViewById(R.id.btnStatusSelectInET);
			Txt_Priority = (TextView) view
					.findViewById(R.id.btnPrioritySelectInET);
			Label_Parent_Task = (TextView) view
					.findViewById(R.id.label_parent_task);
			Label_Task_Title = (TextView) view
					.findViewById(R.id.label_task_title);
			Label_Category = (TextView) view.findViewById(R.id.label_category);
			Label_Assigned_To = (TextView) view
					.findViewById(R.id.label_assigned_to);
			Label_Shared_With = (TextView) view
					.findViewById(R.id.label_shared_with);
			Label_Assigned_Date_Time = (TextView) view
					.findViewById(R.id.label_assigned_date_time);
			Label_Due_Date_Time = (TextView) view
					.findViewById(R.id.label_due_date_time);
			Label_Priority = (TextView) view.findViewById(R.id.label_priority);
			Label_Status = (TextView) view.findViewById(R.id.label_status);
			Label_Date_Completed = (TextView) view
					.findViewById(R.id.label_date_completed);
			Label_Task_Details = (TextView) view
					.findViewById(R.id.label_task_details);
			Img_Flagged = (ImageView) view.findViewById(R.id.img_flagged);
			Txt_CategorySelect = (TextView) view
					.findViewById(R.id.btnCategorySelectInAT);
			Txt_SharedWithSelect = (TextView) view
					.findViewById(R.id.btnSharedWithSelectInAT);
			Txt_AssignedDate = (TextView) view
					.findViewById(R.id.btnAssignedDateInAT);
			Txt_AssignedTime = (TextView) view
					.findViewById(R.id.btnAssignedTimeInAT);
			Txt_DueDate = (TextView) view.findViewById(R.id.btnDueDateInAT);
			Txt_DueTime = (TextView) view.findViewById(R.id.btnDueTimeInAT);
			Txt_TaskDetail = (EditText) view.findViewById(R.id.txtLatestTaskInAT);
			Txt_TaskTitle = (EditText) view.findViewById(R.id.txtTaskTitleInAT);
			Txt_CompleteDate = (TextView) view
					.findViewById(R.id.btnCompleteDateInAT);
			Txt_CompleteTime = (TextView) view
					.findViewById(R.id.btnCompleteTimeInAT);
			Chk_Flagged = (CheckBox) view.findViewById(R.id.chk_flagged);
			Btn_Add = (Button) view.findViewById(R.id.btnAddInAT);

			Spinner_ParentTask = (Spinner) view
					.findViewById(R.id.spnParentTaskSelectInAT);
			Spinner_AssignedTo = (Spinner) view
					.findViewById(R.id.spnAssignedSelectInAT);
			Spinner_PriorityTaskSelect = (Spinner) view
					.findViewById(R.id.spnPriorityTaskSelectInAT);
			Spinner_StatusTask = (Spinner) view
					.findViewById(R.id.spnStatusTaskSelectInAT);
			imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
			// These two views belong to the activity's action bar custom view, not to this layout.
			// If the action bar or its custom view is missing, the lookup throws, the catch below
			// logs it, and the font settings that follow are skipped.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			// This header text is overwritten in onStart by setAppTitle whenever the entity id is
			// one that setAppTitle knows.
			lblAppHeaderView.setText(FRAGMENT_TITLE);
			// set the typeface/Font to all Text View And button
			Txt_Heading.setTypeface(tf_dosis_light);
			Txt_SubHeading.setTypeface(tf_dosis_light);
			Txt_ParrentTaskSelect.setTypeface(tf_dosis_light);
			Txt_AssignedTo.setTypeface(tf_dosis_light);
			Txt_Priority.setTypeface(tf_dosis_light);
			Txt_Status.setTypeface(tf_dosis_light);
			Label_Parent_Task.setTypeface(tf_dosis_light);
			Label_Task_Title.setTypeface(tf_dosis_light);
			Label_Category.setTypeface(tf_dosis_light);
			Label_Assigned_To.setTypeface(tf_dosis_light);
			Label_Assigned_Date_Time.setTypeface(tf_dosis_light);
			Label_Shared_With.setTypeface(tf_dosis_light);
			Label_Due_Date_Time.setTypeface(tf_dosis_light);
			Label_Priority.setTypeface(tf_dosis_light);
			Label_Status.setTypeface(tf_dosis_light);
			Label_Date_Completed.setTypeface(tf_dosis_light);
			Label_Task_Details.setTypeface(tf_dosis_light);
			Txt_CategorySelect.setTypeface(tf_dosis_light);
			Txt_SharedWithSelect.setTypeface(tf_dosis_light);
			Txt_AssignedDate.setTypeface(tf_dosis_light);
			Txt_AssignedTime.setTypeface(tf_dosis_light);
			Txt_DueDate.setTypeface(tf_dosis_light);
			Txt_DueTime.setTypeface(tf_dosis_light);
			Txt_TaskDetail.setTypeface(tf_dosis_light);
			Txt_TaskTitle.setTypeface(tf_dosis_light);
			Txt_CompleteDate.setTypeface(tf_dosis_light);
			Txt_CompleteTime.setTypeface(tf_dosis_light);
			Chk_Flagged.setTypeface(tf_dosis_light);

			Btn_Add.setTypeface(tf_dosis_light);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Runs on every start, including a return from the back stack, in a fixed order.
	 * PerformOnStartOperation first puts back the saved lists and ids, FillData then rebuilds the
	 * name arrays from them and writes the defaults, and only then are listeners attached and the
	 * title set. Because FillData runs each time, the assigned date, time and assignee are reset
	 * to now and the current user on every start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Fetched again because the navigation methods run their transactions on this manager.
			mManager = mActivity.getSupportFragmentManager();
			PerformOnStartOperation();
			FillData();
			SetListeners();
			setAppTitle();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}
	}

	/**
	 * Sets the action bar title from the entity id: 1 or 2 give the business listings title, 5
	 * jobs, 6 tasks and 16 projects. Any other value leaves the title that initUI set, including
	 * the empty id used when there were no arguments.
	 */
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView lblAppHeader = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			lblAppHeader.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			if (Str_EntityId.equals("1") || Str_EntityId.equals("2")) {
				lblAppHeader.setText("Business Listings");
			} else if (Str_EntityId.equals("5")) {
				lblAppHeader.setText("Jobs Manager");
			} else if (Str_EntityId.equals("6")) {
				lblAppHeader.setText("Task Manager");
			}else if(Str_EntityId.equals("16")){
				lblAppHeader.setText("Project Manager");
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Every selector TextView and the save controls share one click listener that switches on the
	 * view id. The category field instead gets the touch and focus listeners, and the title
	 * field's IME action moves focus on to it.
	 */
	public void SetListeners() {
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);
		Chk_Flagged.setOnCheckedChangeListener(this);
		Btn_Add.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);
		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_CategorySelect.setOnFocusChangeListener(_OnFocusChangeListener);
		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);
	}

	/**
	 * Takes a snapshot of the lists and chosen ids when the view goes away, for example when
	 * another screen replaces this one on the back stack. The next onStart reads it back through
	 * PerformOnStartOperation.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSavedInstanceState = getSavedState();
	}

	/**
	 * Restores the lists and selected ids from the saved state, if there is
	 * one.
	 */
	public void PerformOnStartOperation() {
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);
		// Each value is taken from the bundle with no fallback, so any key the bundle lacks
		// becomes null. The name arrays are not rebuilt here; FillData does that straight after in
		// onStart.
		if (mSavedInstanceState != null) {
			Lst_ParentTask = mSavedInstanceState
					.getParcelableArrayList(ARG_ParentTask_LIST);
			Lst_Category = mSavedInstanceState
					.getParcelableArrayList(ARG_Categoty_LIST);
			Lst_Priority = mSavedInstanceState
					.getParcelableArrayList(ARG_Priority_LIST);
			Lst_Status = mSavedInstanceState
					.getParcelableArrayList(ARG_Status_LIST);
			Lst_SharedWith = mSavedInstanceState
					.getParcelableArrayList(ARG_SharedWith_LIST);
			Lst_AssignedTo = mSavedInstanceState
					.getParcelableArrayList(ARG_AssignedTo_LIST);

			Str_ParentTaskId = mSavedInstanceState.getString(ARG_ParentTask_ID);
			Str_CategoryId = mSavedInstanceState.getString(ARG_Category_ID);
			Str_PriorityId = mSavedInstanceState.getString(ARG_Priority_ID);
			Str_StatusId = mSavedInstanceState.getString(ARG_Status_ID);
			Str_SharedWithId = mSavedInstanceState
					.getString(ARG_SharedWith_ID);
			Str_AssignedId = mSavedInstanceState.getString(ARG_Assigned_ID);

			Str_CompanyName = mSavedInstanceState.getString(ARG_COMPANY_NAME);
			Log.d(MODULE, TAG + " Str_ParentTaskId id is Inside mSavedInstanceState"
					+ Str_ParentTaskId);
		}
		Log.d(MODULE, TAG + " Str_CategoryId id is OutSide mSavedInsatanceState"
				+ Str_CategoryId);
	}

	/**
	 * Writes the screen's defaults from the current state: the sub heading for the record, the
	 * name arrays for status, priority and parent task, and the current user as assignee. It also
	 * sets the current date and time, rounded down to the half hour, as the assigned date and
	 * time.
	 */
	public void FillData() {
		TAG = "FillData";
		Log.d(MODULE, TAG);
		try {
			// The sub heading is written only when the record name is non-empty and the entity id
			// is one listed here; other ids, such as 6, leave the layout's text.
			if (Str_RecordName != null && !(Str_RecordName.equals(""))) {
				if (Str_EntityId.equals("1")) {
					Txt_SubHeading.setText("Business - " + Str_RecordName);
				} else if (Str_EntityId.equals("2")) {
					Txt_SubHeading.setText("Contact - " + Str_RecordName);
				} else if (Str_EntityId.equals("5")) {
					Txt_SubHeading.setText("Job - " + Str_RecordName);
				} else if (Str_EntityId.equals("11")) {
					Txt_SubHeading.setText("Property - " + Str_RecordName);
				}else if (Str_EntityId.equals("16")) {
					Txt_SubHeading.setText("Project - " + Str_RecordName);
				}
			}

			// Rebuilt here so the dialogs show the lists restored by PerformOnStartOperation. An
			// empty or null list leaves the earlier array in place.
			if (Lst_Status != null && Lst_Status.size() > 0) {
				status = new String[Lst_Status.size()];
				for (int i = 0; i < Lst_Status.size(); i++) {
					status[i] = Lst_Status.get(i).getObjName();
				}
			}
			if (Lst_Priority != null && Lst_Priority.size() > 0) {
				priority = new String[Lst_Priority.size()];
				for (int i = 0; i < Lst_Priority.size(); i++) {
					priority[i] = Lst_Priority.get(i).getObjName();
				}
			}
			if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
				parentTasks = new String[Lst_ParentTask.size()];
				for (int i = 0; i < Lst_ParentTask.size(); i++) {
					parentTasks[i] = Lst_ParentTask.get(i).getObjName();
				}
			}

			Log.d(MODULE, TAG + " Str_StatusId is" + Str_StatusId);
			Log.d(MODULE, TAG + " Str_CategoryId is" + Str_CategoryId);
			// assign the Logged in user as Assigned To
			Str_AssignedTo = AppUtils.G_USERID;

			// Until this block runs, Str_AssignedTo holds the user id rather than a name.
			// GetCommonClsSelectedPosition returns a 1-based position, hence the -1 below: if the
			// user is the third entry it returns 3, and index 2 is read for the id, the name and
			// the text.
			if (Lst_AssignedTo != null && Lst_AssignedTo.size() > 0) {
				assignedTo = new String[Lst_AssignedTo.size()];
				for (int i = 0; i < Lst_AssignedTo.size(); i++) {
					assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
				}

				// Assign the current user selected by default as assigned To
				// field
				Str_AssignedId = Lst_AssignedTo.get(AppUtils
						.GetCommonClsSelectedPosition(Lst_AssignedTo,
								AppUtils.G_USERID) - 1).getObjectId();
				Str_AssignedTo = Lst_AssignedTo.get(AppUtils
						.GetCommonClsSelectedPosition(Lst_AssignedTo,
								AppUtils.G_USERID) - 1).getObjName();
				Txt_AssignedTo
						.setText(assignedTo[AppUtils.GetCommonClsSelectedPosition(
								Lst_AssignedTo, AppUtils.G_USERID) - 1]);
				Log.d(MODULE, TAG + " Str_AssignedTo Title is "
						+ Str_AssignedTo);
			}

			/* Default Assign the current Date and Time */
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());

			// Two patterns over the same moment. The display pattern puts a dot between hour and
			// minute, the sent pattern a colon, and splitting either on the space separates date
			// from time.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH.mm");

			// yyyy-MM-dd format sent with the task
			SimpleDateFormat dfSql = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			String formattedDate = df.format(c.getTime());
			String formatedSqlDate = dfSql.format(c.getTime());
			String[] newformatedSqlDate = formatedSqlDate.split(" ");
			String[] newFormated = formattedDate.split(" ");
			// The sent time is set here unrounded and is replaced by the rounded value below.
			Str_AssignedDate = newformatedSqlDate[0];
			Str_AssignedTime = newformatedSqlDate[1];
			Txt_AssignedDate.setText(newFormated[0]);
			// The dot is escaped because split takes a regular expression, in which a bare dot
			// would match every character.
			String[] newTime = newFormated[1].split("\\.");

			// round the minutes down to the half hour
			if (Integer.parseInt(newTime[1]) >= 0
					&& Integer.parseInt(newTime[1]) < 30) {
				// Example: at 14:47 the minute 47 is 30 or more, so both the text and the sent
				// time become "14:30"; at 09:05 they become "09:00".
				Txt_AssignedTime.setText(newTime[0] + ":00");
				Str_AssignedTime = newTime[0] + ":00";
			} else if (Integer.parseInt(newTime[1]) >= 30) {
				Txt_AssignedTime.setText(newTime[0] + ":30");
				Str_AssignedTime = newTime[0] + ":30";
			}

		} catch (Exception e) {
			// Any exception is logged and leaves the defaults after the failing step unset; an
			// OutOfMemoryError is caught and ignored.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the flag box is handled here; any other compound button that reaches this listener
		// is ignored.
		if (id == R.id.chk_flagged) {
			if (isChecked) {
				Str_Flagged = "1";
			} else {
				Str_Flagged = "0";
			}
		}
	}

	private AppUserHelper usrHelperObj = null;
	/**
	 * Comes from the isAllAccount argument in onCreate. When true, the save icon requires a
	 * network connection before sending.
	 */
	boolean isAllAccount = false;

	public void GotoViewTaskFragment(TaskClass objTask) {

		// Opens the task view for a saved task. The current state is snapshotted into
		// mSavedInstanceState and Args first, so it can be restored when the back stack returns
		// here. The new screen gets the task plus the contact or business this form was opened
		// for; with neither, its bundle stays empty. replace with addToBackStack keeps this
		// fragment for back navigation.
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);
		try {
			HideKeyBoard();
			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			FRAGMENT_TITLE = "AddContactFragment";
			Bundle mBundle = new Bundle();
			if (objContactCls != null) {
				mBundle.putBoolean("IsMyContact", true);
				mBundle.putParcelable("B_TaskObject", objTask);
				mBundle.putParcelable("B_ContactObject", objContactCls);
				Log.d(MODULE, TAG + " Company Id is Befor Passed "
						+ objTask.getRecordId());
			} else if (objBusinessCls != null) {
				mBundle.putBoolean("IsMyContact", false);
				mBundle.putParcelable("B_TaskObject", objTask);
				mBundle.putParcelable("B_BusinessObject", objBusinessCls);
				Log.d(MODULE, TAG + " Company Id is Befor Passed "
						+ objTask.getRecordId());
			}

			FragmentViewTask mFragment = new FragmentViewTask();
			mFragment.setArguments(mBundle);
			FragmentTransaction mFragmentTransaction = mManager
					.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame, mFragment,
					FRAGMENT_TITLE);
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	// To open business list screen & fetch selected business record id and name
	public void GotoDialogBusinessListFragment() {
		// The business list fills content_frame with this fragment as its target, request code
		// 1234, so it can reach this instance through getTargetFragment. The state snapshot is
		// taken first, as in GotoViewTaskFragment.
		TAG = "GotoDialogBusinessListFragment";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		mSavedInstanceState = getSavedState();
		Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
		FRAGMENT_TITLE = "DialogBusinessListFragment";
		DialogFragmentBusinessList mFragment = new DialogFragmentBusinessList();
		mFragment.setTargetFragment(FragmentAddJobTask.this, 1234);
		FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
		mFragmentTransaction.replace(R.id.content_frame, mFragment,
				FRAGMENT_TITLE);
		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
		mFragmentTransaction.commit();
	}

	/*
	 * Shows a date picker and stores the picked date.
	 *
	 * @param mPickerFor 1- Assigned Date 2- Due Date 3-CompleteDate
	 */
	protected void showDatePcikerDialog(final int mPickerFor) {
		// Opens on today's date in the default zone, and tapping outside cannot dismiss it. The
		// chosen date is shown as dd/MM/yyyy and stored as yyyy-MM-dd for the request. mPickerFor
		// selects the target field, and any value other than 1, 2 or 3 stores nothing.
		TAG = "showDatePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		DatePickerDialog dd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String day;
				String month;

				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = dayOfMonth + "";
				}
				// DatePicker months start at 0, so one is added before padding. Day 5 of month
				// index 2 shows "05/03/" followed by the year and is stored as the year followed
				// by "-03-05".
				int monthplusone = monthOfYear + 1;
				if (monthplusone < 10) {
					month = "0" + monthplusone;
				} else {
					month = monthplusone + "";
				}

				if (mPickerFor == 1) {
					Txt_AssignedDate.setText(day + "/" + month + "/" + year);
					Str_AssignedDate = year + "-" + month + "-" + day;
				} else if (mPickerFor == 2) {
					Txt_DueDate.setText(day + "/" + month + "/" + year);
					Str_DueDate = year + "-" + month + "-" + day;
				} else if (mPickerFor == 3) {
					Txt_CompleteDate.setText(day + "/" + month + "/" + year);
					Str_CompleteDate = year + "-" + month + "-" + day;
				}

			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		dd.setTitle("Select Date");
		dd.setCancelable(false);

		dd.show();
	}

	/*
	 * Shows a time picker and stores the picked time, rounded down to the half
	 * hour.
	 *
	 * @param mPickerFor 1- Assigned Time 2- Due Time 3-Complete Time
	 */
	protected void showTimePcikerDialog1(final int mPickerFor) {
		// Opens at the current hour and minute in 24 hour mode. The picked minute is cut to 00 or
		// 30, so 9:45 becomes "09:30" and 9:29 becomes "09:00". The click and touch listeners open
		// this picker.
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		TimePickerDialog timePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour;
				String min;
				if (hourOfDay < 10) {
					hour = "0" + hourOfDay;
				} else {
					hour = hourOfDay + "";
				}
				if (minute >= 30) {
					min = "30";
				} else {
					min = "00";
				}

				if (mPickerFor == 1) {
					Txt_AssignedTime.setText(hour + ":" + min);
					Str_AssignedTime = hour + ":" + min;
				} else if (mPickerFor == 2) {
					Txt_DueTime.setText(hour + ":" + min);
					Str_DueTime = hour + ":" + min;
				} else if (mPickerFor == 3) {
					Txt_CompleteTime.setText(hour + ":" + min);
					Str_CompleteTime = hour + ":" + min;
				}
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		timePicker.setTitle("Select Time");
		timePicker.setCancelable(false);

		timePicker.show();
	}

	/*
	 * Shows the custom time picker and stores the picked time.
	 *
	 * @param mPickerFor 1- Assigned Time 2- Due Time 3-Complete Time
	 */
	protected void showTimePcikerDialog(final int mPickerFor) {
		// Same target fields as the picker above, but the minute is stored as
		// CustomTimePickerDialog reports it, only zero-padded: 7:05 becomes "07:05". The dialog
		// starts at the current hour with the minute rounded down to 0 or 30.
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		int mMinute = c.get(Calendar.MINUTE) < 30 ? 0 : 30;
		CustomTimePickerDialog timePicker = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour;
				String min;
				if (hourOfDay < 10) {
					hour = "0" + hourOfDay;
				} else {
					hour = hourOfDay + "";
				}
				if (minute < 10) {
					min = "0" + minute;
				} else {
					min = minute + "";
				}

				if (mPickerFor == 1) {
					Txt_AssignedTime.setText(hour + ":" + min);
					Str_AssignedTime = hour + ":" + min;
				} else if (mPickerFor == 2) {
					Txt_DueTime.setText(hour + ":" + min);
					Str_DueTime = hour + ":" + min;
				} else if (mPickerFor == 3) {
					Txt_CompleteTime.setText(hour + ":" + min);
					Str_CompleteTime = hour + ":" + min;
				}
			}
		}, c.get(Calendar.HOUR_OF_DAY), mMinute, true);
		timePicker.setTitle("Select Time");
		timePicker.setCancelable(false);

		timePicker.show();
	}

	/*
	 * Opens the contact list screen for the given business.
	 */
	public void GotoContactListFragment(BusinessListClass objBusinessCls) {
		// Opens the contact list for the given business; the parameter shadows the field of the
		// same name. Unlike the other navigation methods, it takes no snapshot into Args, though
		// onDestroyView still keeps the state when the view goes.
		TAG = "GotoShowContacts";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		FRAGMENT_TITLE = "ContactListFragment";
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("B_BusinessObject", objBusinessCls);
		FragmentContactList mFragment = new FragmentContactList();
		mFragment.setArguments(mBundle);
		FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
		mFragmentTransaction.replace(R.id.content_frame, mFragment,
				FRAGMENT_TITLE);
		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
		mFragmentTransaction.commit();
	}

	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Attached to the category field. On any focus change, gained or lost, it hides the
			// keyboard, drops focus from the title field and asks focus for the category field
			// again.
			try {
				HideKeyBoard();
				Txt_TaskTitle.clearFocus();
				v.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}
	};

	TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			// When the title's IME Next action fires, focus jumps to the category field with the
			// keyboard hidden. Returning false lets the editor run its default handling for the
			// action as well.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				TAG = "_onTaskTitleActionListener";
				Log.d(MODULE, TAG);
				try {
					HideKeyBoard();
					Txt_TaskTitle.clearFocus();
					Txt_CategorySelect.requestFocus();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
				}
			}

			return false;
		}

	};

	View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// SetListeners gives this listener to the category field. The ACTION_DOWN check there
			// opens one dialog per touch instead of one for each move and up event, and returning
			// false leaves the event to the view's own handling.
			try {
				switch (v.getId()) {
				case R.id.btnParentTaskSelectInET:
					ShowParentTaskPopup();
					break;
				case R.id.btnAssignedToSelectInET:
					ShowAssignedToPopup();
					break;
				case R.id.btnPrioritySelectInET:
					ShowPriorityPopup();
					break;
				case R.id.btnStatusSelectInET:
					ShowStatusPopup();
					break;
				case R.id.btnCategorySelectInAT:
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						HideKeyBoard();
						ShowCategoryPopup();
					}
					break;
				case R.id.btnSharedWithSelectInAT:
					ShowSharedWithPopup();
					break;
				case R.id.btnAssignedDateInAT:
					showDatePcikerDialog(1);
					break;
				case R.id.btnAssignedTimeInAT:
					showTimePcikerDialog1(1);
					break;
				case R.id.btnDueDateInAT:
					showDatePcikerDialog(2);
					break;
				case R.id.btnDueTimeInAT:
					showTimePcikerDialog1(2);
					break;
				case R.id.btnCompleteDateInAT:
					showDatePcikerDialog(3);
					break;
				case R.id.btnCompleteTimeInAT:
					showTimePcikerDialog1(3);
					break;
				case R.id.btnAddInAT:
					if (IsValid()) {
						// Sends the task with operation 1 once IsValid has filled the request
						// fields, which FormAddTaskUrl then reads.
						new AddEditTaskProcess(mActivity,
								new AddEditBusinessListener() {

							@Override
							public void onEditTaskDetailFetched(
									boolean isSuccess, int errorCode,
									String errorMessage,
									TaskDetailClass objTaskDetailCls) {
							}

							@Override
							public void onAddEditBussinessExecuted(
									boolean isSuccess, int errorCode,
									String errorMessage,
									String objAddedEditedBussList) {
								// The message is shown whatever the outcome. The back stack is
								// popped only for success with error code 1 and a non-empty
								// result, so after any other result the form and what was typed
								// stay on screen.
								AppUtils.showAlert(mActivity, ALERT_TITLE,
										errorMessage, 0);
								if (isSuccess && errorCode == 1) {
									if (!objAddedEditedBussList.equals(""))
										mManager.popBackStack();
								}
							}

							@Override
							public void onViewTaskDetailFetched(
									boolean isSuccess, int errorCode,
									String errorMessage,
									ViewTaskDetailClass objTaskDetailCls) {
							}
						}, FormAddTaskUrl(),
										1, AppUtils.isOnline(mContext))
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}

			return false;
		}
	};
	View.OnClickListener _OnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				// Each case opens the matching dialog or picker. The date and time fields pass 1,
				// 2 or 3 for assigned, due and complete, and the time fields use
				// showTimePcikerDialog1, which rounds to the half hour.
				switch (view.getId()) {
					case R.id.btnParentTaskSelectInET:
						ShowParentTaskPopup();
						break;
					case R.id.btnAssignedToSelectInET:
						ShowAssignedToPopup();
						break;
					case R.id.btnPrioritySelectInET:
						ShowPriorityPopup();
						break;
					case R.id.btnStatusSelectInET:
						ShowStatusPopup();
						break;
					case R.id.btnCategorySelectInAT:
						HideKeyBoard();
						ShowCategoryPopup();
						break;
					case R.id.btnSharedWithSelectInAT:
						ShowSharedWithPopup();
						break;
					case R.id.btnAssignedDateInAT:
						showDatePcikerDialog(1);
						break;
					case R.id.btnAssignedTimeInAT:
						showTimePcikerDialog1(1);
						break;
					case R.id.btnDueDateInAT:
						showDatePcikerDialog(2);
						break;
					case R.id.btnDueTimeInAT:
						showTimePcikerDialog1(2);
						break;
					case R.id.btnCompleteDateInAT:
						showDatePcikerDialog(3);
						break;
					case R.id.btnCompleteTimeInAT:
						showTimePcikerDialog1(3);
						break;
					case R.id.imgView_Save:
						// IsValid fills the request fields first and returns true in every case.
						// With isAllAccount set, a network check comes first, and without a
						// network only an alert is shown.
						if (IsValid()) {
							if (isAllAccount) {
								// On this path isNetworkAvail decides whether to send and also
								// supplies the online flag passed to the process; the path without
								// isAllAccount passes isOnline and makes no check.
								if (AppUtils.isNetworkAvail(mContext)) {
									new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {

										@Override
										public void onEditTaskDetailFetched(boolean isSuccess, int errorCode, String errorMessage, TaskDetailClass objTaskDetailCls) {
										}

										@Override
										public void onAddEditBussinessExecuted(boolean isSuccess, int errorCode, String errorMessage, String objAddedEditedBussList) {
											AppUtils.showAlert(mActivity, ALERT_TITLE, errorMessage, 0);
											if (isSuccess && errorCode == 1) {
												if (!objAddedEditedBussList.equals(""))
													mManager.popBackStack();
											}
										}

										@Override
										public void onViewTaskDetailFetched(boolean isSuccess, int errorCode, String errorMessage, ViewTaskDetailClass objTaskDetailCls) {
										}
									}, FormAddTaskUrl(), 1, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									AppUtils.showAlert(mActivity, ALERT_TITLE,
											"Internet connection unavailable! Please check your settings.", 0);
								}
							} else {
								new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {

									@Override
									public void onEditTaskDetailFetched(boolean isSuccess, int errorCode, String errorMessage, TaskDetailClass objTaskDetailCls) {
									}

									@Override
									public void onAddEditBussinessExecuted(boolean isSuccess, int errorCode, String errorMessage, String objAddedEditedBussList) {
										AppUtils.showAlert(mActivity, ALERT_TITLE, errorMessage, 0);
										if (isSuccess && errorCode == 1) {
											if (!objAddedEditedBussList.equals(""))
												mManager.popBackStack();
										}
									}

									@Override
									public void onViewTaskDetailFetched(boolean isSuccess, int errorCode, String errorMessage, ViewTaskDetailClass objTaskDetailCls) {
									}
								}, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}
	};

	AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position is offset by one against Lst_Status, so position p reads element p-1.
			// Position 0 matches no element and sets the status id to "1".
			TAG = "_OnStatusItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				if (position != 0) {
					Str_Status = Lst_Status.get(position - 1).getObjName();
					Str_StatusId = Lst_Status.get(position - 1).getObjectId();
					Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);
				} else if (position == 0) {
					Str_StatusId = "1";
					Log.d(MODULE, TAG + " Selected Str_StatusId Is " + Str_StatusId
							+ "->>Position---->" + position);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AdapterView.OnItemSelectedListener _OnPriorityItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same offset as the status listener. Position 0 restores the placeholder id, which
			// IsValid later sends as an empty string.
			try {
				HideKeyBoard();
				TAG = "_OnPriorityItemSelectedListener";
				Log.d(MODULE, TAG);
				if (position != 0) {
					Str_PriorityId = Lst_Priority.get(position - 1).getObjectId();
					Log.d(MODULE, TAG + " Selected Str_PriorityId Is " + Str_PriorityId);
				} else if (position == 0) {
					Str_PriorityId = "00000000-0000-0000-0000-000000000000";
					Log.d(MODULE, TAG + " Selected Str_PriorityId Is " + Str_PriorityId
							+ "->>Position---->" + position);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AdapterView.OnItemSelectedListener _OnParentTaskItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same offset; position 0 resets the parent task id to the placeholder.
			TAG = "_OnParentTaskItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				HideKeyBoard();
				if (position != 0) {
					Str_ParentTask = Lst_ParentTask.get(position - 1).getObjName();
					Log.d(MODULE, TAG + " Str_ParentTask Title is " + Str_ParentTask);
					Str_ParentTaskId = Lst_ParentTask.get(position - 1).getObjectId();
				} else if (position == 0) {
					Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
					Log.d(MODULE, TAG + " Selected Str_ParentTaskId Is " + Str_ParentTaskId
							+ "->>Position---->" + position);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AdapterView.OnItemSelectedListener _OnAssignedToItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Same offset for the assignee; position 0 resets the assigned id to the placeholder.
			HideKeyBoard();
			TAG = "_OnAssignedToItemSelectedListener";
			Log.d(MODULE, TAG);
			if (position != 0) {
				Str_AssignedTo = Lst_AssignedTo.get(position - 1).getObjName();
				Log.d(MODULE, TAG + " Str_AssignedId Title is " + Str_AssignedTo);
				Str_AssignedId = Lst_AssignedTo.get(position - 1).getObjectId();
			} else if (position == 0) {
				Str_AssignedId = "00000000-0000-0000-0000-000000000000";
				Log.d(MODULE, TAG + " Selected Str_AssignedId Is " + Str_AssignedId
						+ "->>Position---->" + position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * This is to close the keyboard if its opens
	 */
	public void HideKeyBoard() {
		// Hides the soft keyboard using the window token of this fragment's root view, so the view
		// must exist. The pickers, popups and navigation methods call it first.
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/*
	 * Builds the request parameters (entity and record id) for loading the
	 * lists of this record.
	 */
	public List<Pair<String, String>> FormUrl() {
		// Pairs for the list loads: EntityId and RecordId from Str_EntityId and Str_URLId, the
		// kind and id of the record the task is for. onCreate sets both before each call, so the
		// order of steps in its branches matters.
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> urlKeyList = new ArrayList<>(2);
		try {
			urlKeyList.add(new Pair<>("EntityId", Str_EntityId));
			urlKeyList.add(new Pair<>("RecordId", Str_URLId));
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}
		return urlKeyList;
	}

	/*
	 * Builds the request parameters for adding the task.
	 */
	public List<Pair<String, String>> FormAddTaskUrl() {
		// Must run after IsValid, which both save paths call first, because it reads the title,
		// details, combined dates, category ids and blanked ids that IsValid has just set. Each
		// value goes into a name-value pair in a fixed order. As a side effect, getCurrentDateTime
		// refreshes syncDate, which later history wall requests send.
		TAG = "FormAddTaskUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> urlKeyList = new ArrayList<>(2);
		try {
			urlKeyList.add(new Pair<>("UserID", AppUtils.G_USERID));
			urlKeyList.add(new Pair<>("RecordID", Str_URLId));
			urlKeyList.add(new Pair<>("EntityID", Str_EntityId));
			urlKeyList.add(new Pair<>("CategoryID", Str_CategoryId));
			urlKeyList.add(new Pair<>("TaskTitle", Str_TaskTitle));
			urlKeyList.add(new Pair<>("Sharedwith", getSelectedSharedWithIds()));
			urlKeyList.add(new Pair<>("Priority", Str_PriorityId));
			urlKeyList.add(new Pair<>("CraetedOn", Str_CreatedDateOn));
			urlKeyList.add(new Pair<>("DueOn", Str_DueOn));
			urlKeyList.add(new Pair<>("Details", Str_TaskDetail));
			urlKeyList.add(new Pair<>("ParentTaskID", Str_ParentTaskId));
			urlKeyList.add(new Pair<>("CompletedOn", Str_CompleteOn));
			urlKeyList.add(new Pair<>("Status", Str_StatusId));
			urlKeyList.add(new Pair<>("Sharedwithvalue", Str_SharedWith));
			urlKeyList.add(new Pair<>("AssignedTo", Str_AssignedId));
			urlKeyList.add(new Pair<>("Flagged", Str_Flagged));

			getCurrentDateTime();
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Add Task  - "
					+ e.getMessage());
		}
		return urlKeyList;
	}

	/*
	 * Builds the request parameters (user, sync date and record id) for the
	 * history wall list.
	 */
	public List<Pair<String, String>> FormUrlWithRecordId(String _RecordId) {
		// Pairs for the history wall request. SyncDate is whatever syncDate holds, which is empty
		// until FormAddTaskUrl has run once.
		TAG = "FormUrlWithRecordId";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> urlKeyList = new ArrayList<>(2);
		try {
			urlKeyList.add(new Pair<>("UserID", AppUtils.G_USERID));
			urlKeyList.add(new Pair<>("SyncDate", syncDate));
			urlKeyList.add(new Pair<>("RecordId", _RecordId));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}
		return urlKeyList;
	}

	public String getCurrentDateTime() {
		// Formats the current moment in GMT rather than the device zone, stores it in syncDate and
		// returns it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = new Date();
		syncDate = sdf.format(date);
		return syncDate;
	}

	public boolean IsValid() {
		// Gathers the form into the request fields and returns true in every case. Date and time
		// are joined with a space, so a date part followed by the time 14:30 gives the date, a
		// space and "14:30"; if either part is empty, the old combined value is kept and then
		// trimmed. Title and details are read from the EditTexts, category ids are rebuilt from
		// the picks, and ids still equal to Str_NoId become empty strings.
		HideKeyBoard();
		if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0)
			Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
		Str_CreatedDateOn = Str_CreatedDateOn.trim();
		if (Str_DueDate.length() > 0 && Str_DueTime.length() > 0)
			Str_DueOn = Str_DueDate + " " + Str_DueTime;
		Str_DueOn = Str_DueOn.trim();
		if (Str_CompleteDate.length() > 0 && Str_CompleteTime.length() > 0)
			Str_CompleteOn = Str_CompleteDate + " " + Str_CompleteTime;
		Str_CompleteOn = Str_CompleteOn.trim();
		Str_TaskTitle = Txt_TaskTitle.getText().toString();
		Str_TaskDetail = Txt_TaskDetail.getText().toString();
		Str_SharedWith = getSelectedSharedWithNames();
		if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT))
			Str_SharedWith = "";
		Str_CategoryId = getSelectedCategoryIds();
		if (Str_CategoryId.equalsIgnoreCase(Str_NoId))
			Str_CategoryId = "";
		if (Str_PriorityId.equals(Str_NoId))
			Str_PriorityId = "";
		if (Str_ParentTaskId.equals(Str_NoId))
			Str_ParentTaskId = "";
		if (Str_AssignedId.equals(Str_NoId))
			Str_AssignedId = "";

		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return true;
	}

	public Bundle getSavedState() {
		// Builds a new Bundle with the same keys and values that onSaveInstanceState writes, for
		// use while this instance stays alive. onDestroyView and the navigation methods keep it in
		// mSavedInstanceState, and PerformOnStartOperation reads it back. The name arrays and the
		// multi-choice picks are not part of it.
		Bundle mBundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		mBundle.putParcelableArrayList(ARG_ParentTask_LIST, Lst_ParentTask);
		mBundle.putParcelableArrayList(ARG_Categoty_LIST, Lst_Category);
		mBundle.putParcelableArrayList(ARG_Priority_LIST, Lst_Priority);
		mBundle.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
		mBundle.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
		mBundle.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);

		mBundle.putString(ARG_ParentTask_ID, Str_ParentTaskId);
		mBundle.putString(ARG_Category_ID, Str_CategoryId);
		mBundle.putString(ARG_Priority_ID, Str_PriorityId);
		mBundle.putString(ARG_Status_ID, Str_StatusId);
		mBundle.putString(ARG_SharedWith_ID, Str_SharedWithId);
		mBundle.putString(ARG_Assigned_ID, Str_AssignedId);

		mBundle.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Log.d(MODULE, TAG + " Str_ParentTaskId Saved " + Str_ParentTaskId);
		Log.d(MODULE, TAG + " Str_CategoryId Saved " + Str_CategoryId);
		Log.d(MODULE, TAG + " Str_PriorityId Saved " + Str_PriorityId);
		Log.d(MODULE, TAG + " Str_StatusId Saved " + Str_StatusId);
		Log.d(MODULE, TAG + " Str_SharedWithId Saved " + Str_SharedWithId);
		Log.d(MODULE, TAG + " Str_AssignedId Saved " + Str_AssignedId);
		Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
		return mBundle;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInsatnceState) {
		// Writes the lists and ids under the same keys as getSavedState. The framework hands this
		// bundle back to onCreate after the instance is recreated, where it becomes
		// mSavedInstanceState and triggers PerformOnStartOperation.
		super.onSaveInstanceState(savedInsatnceState);
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
		savedInsatnceState.putParcelableArrayList(ARG_ParentTask_LIST,
				Lst_ParentTask);
		savedInsatnceState.putParcelableArrayList(ARG_Categoty_LIST,
				Lst_Category);
		savedInsatnceState.putParcelableArrayList(ARG_Priority_LIST,
				Lst_Priority);
		savedInsatnceState.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
		savedInsatnceState.putParcelableArrayList(ARG_SharedWith_LIST,
				Lst_SharedWith);
		savedInsatnceState.putParcelableArrayList(ARG_AssignedTo_LIST,
				Lst_AssignedTo);
		savedInsatnceState.putString(ARG_ParentTask_ID, Str_ParentTaskId);
		savedInsatnceState.putString(ARG_Category_ID, Str_CategoryId);
		savedInsatnceState.putString(ARG_Priority_ID, Str_PriorityId);
		savedInsatnceState.putString(ARG_Status_ID, Str_StatusId);
		savedInsatnceState.putString(ARG_SharedWith_ID, Str_SharedWithId);
		savedInsatnceState.putString(ARG_Assigned_ID, Str_AssignedId);

		savedInsatnceState.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Log.d(MODULE, TAG + " Str_ParentTaskId Saved " + Str_ParentTaskId);
		Log.d(MODULE, TAG + " Str_CategoryId Saved " + Str_CategoryId);
		Log.d(MODULE, TAG + " Str_PriorityId Saved " + Str_PriorityId);
		Log.d(MODULE, TAG + " Str_StatusId Saved " + Str_StatusId);
		Log.d(MODULE, TAG + " Str_SharedWithId Saved " + Str_SharedWithId);
		Log.d(MODULE, TAG + " Str_AssignedId Saved " + Str_AssignedId);
		Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass objBusinessCls) {
		// Called with the business chosen in the list opened by GotoDialogBusinessListFragment.
		// That method filled mSavedInstanceState just before the list opened, so the puts here go
		// into the snapshot that the next onStart restores.
		TAG = "onCompanySelected";
		Log.d(MODULE, TAG);
		Str_StatusId = objBusinessCls.getCompanyID();
		Log.d(MODULE, TAG + " Company Id Selected " + Str_StatusId);
		mSavedInstanceState.putString(ARG_Status_ID, Str_StatusId);
		mSavedInstanceState.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Str_CompanyName = objBusinessCls.getCompanyName();

	}

	@Override
	public void onCommontListLoaded(boolean isSuccess,
			ArrayList<CommonClass> objList, int errorCode, int listType) {
		// Single callback for every LoadCommonList started here, with listType naming the list: 4
		// parent task, 5 category, 6 priority, 7 status, 8 assigned to, 9 shared with. On success
		// the list replaces that type's field outright, so a second load of one type overwrites
		// the first. On failure, code 2 only logs, 3 or 4 shows a network toast, 5 or 6 a
		// load-failure toast, and other codes show nothing.
		TAG = "onCommontListLoaded";
		Log.d(MODULE, TAG);
		if (listType == 4) {
			if (isSuccess) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the ParentTask List size is - "
						+ objList.size());

				// The name array is rebuilt from the new list so the parent task dialog's indexes
				// line up with Lst_ParentTask.
				Lst_ParentTask = objList;
				parentTasks = new String[objList.size()];
				for (int i = 0; i < Lst_ParentTask.size(); i++) {
					parentTasks[i] = Lst_ParentTask.get(i).getObjName();
				}
			} else {
				if (errorCode == 2) {
					Log.d(MODULE, TAG
							+ " Successfully loaded the County list but size is - "
							+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		if (listType == 8) {
			if (isSuccess) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the AssignedTo List size is - "
						+ objList.size());
				Lst_AssignedTo = objList;
				assignedTo = new String[objList.size()];
				for (int i = 0; i < Lst_AssignedTo.size(); i++) {
					assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
				}
				// The list arrives after FillData has run, so the logged in user is preselected
				// here as FillData does for a list already present.
				int selectedAssignedPosition = AppUtils.GetCommonClsSelectedPosition(
						Lst_AssignedTo, AppUtils.G_USERID);
				// A position of 0 means the current user is not in the list; the assignee is then
				// left as it was and no text is set.
				if (selectedAssignedPosition > 0) {
					Str_AssignedId = Lst_AssignedTo.get(selectedAssignedPosition - 1).getObjectId();
					Str_AssignedTo = Lst_AssignedTo.get(selectedAssignedPosition - 1).getObjName();
					Txt_AssignedTo.setText(assignedTo[selectedAssignedPosition - 1]);
				}
			} else {
				if (errorCode == 2) {
					Log.d(MODULE,
							TAG
									+ " Successfully loaded the Assigned To list but size is - "
									+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load assigned to list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		if (listType == 5) {
			if (isSuccess) {
				// Category and shared-with names go through ConverToArray, which also sizes the
				// tick arrays for the multi-choice dialogs.
				Lst_Category = objList;
				ConverToArray(objList, listType);
			} else {
				if (errorCode == 2) {
					Log.d(MODULE, TAG
							+ " Successfully loaded the County list but size is - "
							+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		}

		if (listType == 6) {
			if (isSuccess) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the ParentTask List size is - "
						+ objList.size());

				Lst_Priority = objList;
				priority = new String[objList.size()];
				for (int i = 0; i < Lst_Priority.size(); i++) {
					priority[i] = Lst_Priority.get(i).getObjName();
				}
				int selectedpriorityPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_Priority,
								Str_PriorityId);
				// The preselected text comes from Str_PriorityId. The helper's 1-based position
				// needs -1; an id missing from the list (position 0) preselects nothing.
				if (selectedpriorityPosition > 0)
					Txt_Priority.setText(priority[selectedpriorityPosition - 1]);
			} else {
				if (errorCode == 2) {
					Log.d(MODULE, TAG
							+ " Successfully loaded the County list but size is - "
							+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		if (listType == 7) {
			if (isSuccess) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the ParentTask List size is - "
						+ objList.size());

				Lst_Status = objList;
				status = new String[objList.size()];
				for (int i = 0; i < Lst_Status.size(); i++) {
					status[i] = Lst_Status.get(i).getObjName();
				}
				// The first status becomes the default text and id, replacing the id that onCreate
				// looked up by text.
				Txt_Status.setText(status[0]);
				Str_Status = Lst_Status.get(0).getObjName();
				Str_StatusId = Lst_Status.get(0).getObjectId();
			} else {
				if (errorCode == 2) {
					Log.d(MODULE, TAG
							+ " Successfully loaded the County list but size is - "
							+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
		if (listType == 9) {
			if (isSuccess) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the ParentTask List size is - "
						+ objList.size());
				Lst_SharedWith = objList;
				ConverToArray(objList, listType);
			} else {
				if (errorCode == 2) {
					Log.d(MODULE, TAG
							+ " Successfully loaded the County list but size is - "
							+ objList.size());
				} else if (errorCode == 3 || errorCode == 4) {
					Toast toast = Toast.makeText(mContext,
							" Turn on your network connection.",
							Toast.LENGTH_SHORT);
					toast.show();
				} else if (errorCode == 5 || errorCode == 6) {
					Toast toast = Toast.makeText(mContext,
							" Sorry,could not load category list.",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		}
	}

	@Override
	public void onAddEditContactsExecuted(boolean isSuccess, int errorCode,
			String errorMessage, String objAddedEditedContactsCls) {
		TAG = "onAddEditContactsExecuted";
		Log.d(MODULE, TAG);
		try {
			// Shows the returned message in an alert whatever the outcome; nothing else on this
			// screen changes.
			AppUtils.showAlert(mActivity, ALERT_TITLE, errorMessage, 0);
			if (isSuccess && errorCode == 1) {
				Str_StatusId.equals("");
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	// Indexes picked in the category and shared-with dialogs
	ArrayList<Integer> mSelectedCategoryItems = new ArrayList<Integer>();
	/**
	 * Entries are positions in Lst_SharedWith, and in Lst_Category for the list above, kept in the
	 * order they were ticked. The name and id builders walk them in that order, so their output
	 * follows tick order rather than list order.
	 */
	ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<Integer>();

	public void ConverToArray(ArrayList<CommonClass> objList, int mActionType) {
		// Turns a loaded list into the name array for its multi-choice dialog: type 5 fills the
		// category names, type 9 the shared-with names, and any other type does nothing. The tick
		// arrays are recreated, all false, only while mSavedInstanceState is null; once a snapshot
		// exists they keep their earlier ticks.
		int size = objList.size();
		if (mActionType == 5) {
			CategoryItems = new String[size];
			if (mSavedInstanceState == null)
				checkedCategoryItems = new boolean[size];
			for (int i = 0; i < size; i++) {
				CategoryItems[i] = objList.get(i).getObjName();
				if (mSavedInstanceState == null)
					checkedCategoryItems[i] = false;
			}

		} else if (mActionType == 9) {
			SharedWithItems = new String[size];

			if (mSavedInstanceState == null)
				checkedSharedWithItems = new boolean[size];
			for (int i = 0; i < size; i++) {
				SharedWithItems[i] = objList.get(i).getObjName();
				if (mSavedInstanceState == null)
					checkedSharedWithItems[i] = false;
			}

		}

	}

	public void ShowCategoryPopup() {

		// Shows the category names with their ticks. Each tick adds its position to
		// mSelectedCategoryItems and each untick removes it straight away, so Cancel only skips
		// updating the field text while the picks themselves have already changed. Done writes the
		// joined names into the category field.
		TAG = "ShowCategoryPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setTitle("Select Category")
				.setMultiChoiceItems(CategoryItems, checkedCategoryItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int selectedId, boolean isChecked) {
								if (isChecked) {
									mSelectedCategoryItems.add(selectedId);
								} else if (mSelectedCategoryItems
										.contains(selectedId)) {
									// Removed by value through Integer.valueOf. A plain int
									// argument would call remove(int index) and drop whatever
									// entry sits at that position instead.
									mSelectedCategoryItems
											.remove(Integer
													.valueOf(selectedId));
								}
							}

						})

				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mSelectedCategoryItems);

								Txt_CategorySelect
										.setText(getSelectedCategoryNames());
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		mBuilder.show();
	}

	public String getSelectedCategoryNames() {
		// Joins the picked category names with ", " and then cuts only the first character, which
		// is the leading comma, so picks A and B give " A, B" with a leading space. With no picks
		// it returns BTN_CAT_TEXT.
		String Output = "";
		int size = mSelectedCategoryItems.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Output = Output
						+ ", "
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjName();
			}
			Output = Output.substring(1, Output.length());
		} else {
			Output = BTN_CAT_TEXT;
		}
		return Output;
	}

	public String getSelectedCategoryIds() {
		// Same walk as the names but joined with a bare comma, so ids x and y give "x,y". With no
		// picks it returns the placeholder id, which IsValid then turns into an empty string.
		String Output = "";
		int size = mSelectedCategoryItems.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Output = Output
						+ ","
						+ Lst_Category.get(mSelectedCategoryItems.get(i))
								.getObjectId();
			}
			Output = Output.substring(1, Output.length());
		} else {
			Output = "00000000-0000-0000-0000-000000000000";
		}
		return Output;
	}

	public void ShowSharedWithPopup() {
		// Works like ShowCategoryPopup over the shared-with names, ticks and
		// mSelectedSharedWithItems, with the same removal by value; Done writes the joined names
		// into the shared-with field.
		TAG = "ShowSharedWithPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setTitle("Select")
				.setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int selectedId, boolean isChecked) {
								if (isChecked) {
									mSelectedSharedWithItems.add(selectedId);
								} else if (mSelectedSharedWithItems
										.contains(selectedId)) {
									mSelectedSharedWithItems
											.remove(Integer
													.valueOf(selectedId));
								}
							}

						})

				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mSelectedSharedWithItems);

								Txt_SharedWithSelect
										.setText(getSelectedSharedWithNames());
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
		mBuilder.show();

	}

	public void ShowParentTaskPopup() {
		// Single choice over the parent task names with nothing preselected. A click sets the
		// field text, name and id straight away, before OK or Cancel, using one index for both
		// parentTasks and Lst_ParentTask. OK then checks the id again to show or hide the
		// shared-with row.
		TAG = "ShowParentTaskPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(parentTasks, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Txt_ParrentTaskSelect.setText(parentTasks[which]);
						Str_ParentTask = Lst_ParentTask.get(which).getObjName();
						Log.d(MODULE, TAG + " Str_ParentTask Title is "
								+ Str_ParentTask);
						Str_ParentTaskId = Lst_ParentTask.get(which)
								.getObjectId();
					}
				})
				// Set the action buttons
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shared with is only offered when no parent task is set
						if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000") || Str_ParentTaskId.equals("")) {
							Label_Shared_With.setVisibility(View.VISIBLE);
							Txt_SharedWithSelect.setVisibility(View.VISIBLE);
						} else {
							Label_Shared_With.setVisibility(View.GONE);
							Txt_SharedWithSelect.setVisibility(View.GONE);
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();
	}

	public void ShowAssignedToPopup() {
		// Same pattern for the assignee: a click sets the text, name and id straight away, and OK
		// and Cancel only close the dialog.
		TAG = "ShowAssignedToPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(assignedTo, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Txt_AssignedTo.setText(assignedTo[which]);
						Str_AssignedTo = Lst_AssignedTo.get(which).getObjName();
						Log.d(MODULE, TAG + " Str_AssignedTo Title is "
								+ Str_AssignedTo);
						Str_AssignedId = Lst_AssignedTo.get(which).getObjectId();
					}
				})
				// Set the action buttons
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();

	}

	public void ShowPriorityPopup() {
		// Priority works the same way; the id picked here replaces the default that onCreate
		// looked up by text.
		TAG = "ShowPriorityPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(priority, -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Txt_Priority.setText(priority[which]);
						Str_Priority = Lst_Priority.get(which).getObjName();
						Log.d(MODULE, TAG + " Str_Priority Title is "
								+ Str_Priority);
						Str_PriorityId = Lst_Priority.get(which).getObjectId();
					}
				})
				// Set the action buttons
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();

	}

	public void ShowStatusPopup() {
		// Status works the same way, except that the dialog always marks the first entry, whatever
		// status is currently set.
		TAG = "ShowStatusPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(status, 0, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Txt_Status.setText(status[which]);
						Str_Status = Lst_Status.get(which).getObjName();
						Log.d(MODULE, TAG + " Str_Status Title is "
								+ Str_Status);
						Str_StatusId = Lst_Status.get(which).getObjectId();
					}
				})
				// Set the action buttons
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		builder.show();

	}

	public String getSelectedSharedWithNames() {
		// Shared-with counterpart of getSelectedCategoryNames, with the same leading-space result,
		// such as " A, B", and BTN_CAT_TEXT when nothing is picked. IsValid uses it for the
		// Sharedwithvalue field.
		String Output = "";
		int size = mSelectedSharedWithItems.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Output = Output
						+ ", "
						+ Lst_SharedWith.get(mSelectedSharedWithItems.get(i))
								.getObjName();
			}
			Output = Output.substring(1, Output.length());
		} else {
			Output = BTN_CAT_TEXT;
		}
		return Output;
	}

	public String getSelectedSharedWithIds() {
		// Shared-with counterpart of getSelectedCategoryIds: "x,y" for two picks, the placeholder
		// id for none. FormAddTaskUrl sends it unchanged as Sharedwith, while IsValid blanks the
		// category ids instead.
		String Output = "";
		int size = mSelectedSharedWithItems.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Output = Output
						+ ","
						+ Lst_SharedWith.get(mSelectedSharedWithItems.get(i))
								.getObjectId();
			}
			Output = Output.substring(1, Output.length());
		} else {
			Output = "00000000-0000-0000-0000-000000000000";
		}
		return Output;
	}

	@Override
	public void onOfflienHistoryWallListLoaded(boolean isSuccess, final ArrayList<HistoryWallClass> historyWallObjList, int actionType) {
		// Handles the history wall list. For action type 1, a new thread stores each entry whose
		// id the local table does not have yet, so a repeated list adds no duplicates. The local
		// reload starts right after th.start() without waiting for that thread. Failures and other
		// action types are ignored.
		TAG = "onOfflienHistoryWallListLoaded";
		Log.d(MODULE, TAG);
		if (isSuccess) {
			if (actionType == 1) {
				Log.d(MODULE, TAG + " Successfully loaded the HistoryWall list size is - " + historyWallObjList.size());
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						// store the entries that are not in the local database yet
						AppHistoryWallHelper appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
						for (int i = 0; i < historyWallObjList.size(); i++) {
							boolean isHistoryWallAvailable = appHistoryWallHelper.isHistoryWallAvailable(historyWallObjList.get(i).getHistoryWallId());
							if (!isHistoryWallAvailable) {
								appHistoryWallHelper.addHistoryWall(historyWallObjList.get(i));
							}
						}
					}
				});
				th.start();
				LoadOfflineHistoryWallListForJobId();
			}
		}
	}

	public void LoadOfflineHistoryWallListForJobId() {
		// Loads the stored history wall entries for the current record, passing the user id, the
		// current syncDate and Str_URLId as parameters, with action type 1.
		TAG = "LoadOfflineHistoryWallListForJobId";
		Log.d(MODULE, TAG);
		new LoadOfflineHistoryWallList(mActivity, FragmentAddJobTask.this, FormUrlWithRecordId(Str_URLId), "", 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onDownloadHistoryWallListLoaded(boolean isSuccess) {
		// Only logs; this screen makes no use of the download result.
		TAG = "onDownloadHistoryWallListLoaded";
		Log.d(MODULE, TAG);
	}

	/**
	 * Empty, like the two callbacks after it; the save paths hand AddEditTaskProcess their own
	 * anonymous listeners, so these implemented methods do nothing.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean isSuccess, int errorCode,
			String errorMessage, String objAddedEditedBussList) {
	}

	@Override
	public void onEditTaskDetailFetched(boolean isSuccess, int errorCode,
			String errorMessage, TaskDetailClass objTaskDetailCls) {
	}

	@Override
	public void onViewTaskDetailFetched(boolean isSuccess, int errorCode,
			String errorMessage, ViewTaskDetailClass objTaskDetailCls) {
	}

}
