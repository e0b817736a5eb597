/*
 * Shows the tasks of one job, or the child tasks of one parent task, in a swipeable list, and lets
 * the user open them, complete them or move to related screens. onCreate reads the fragment
 * arguments, onCreateView builds the views, and onStart uses the top back-stack entry and shared
 * preferences to decide whether to pop itself, jump to site visits, or request a list from the web
 * service. Each JSON reply is parsed into JobTaskClass rows and shown by LoadItems. A
 * right-to-left swipe on an Active row plays an animation and asks for confirmation. It then
 * checks child tasks, events and the local checklist, posts the completion in the background, and
 * handles the returned status code in onJobTaskCompletionLoaded. State passes between screens
 * through default SharedPreferences keys such as Task_ID, Child_Task_Id, Is_Loading_Child_Task and
 * SeletedFilterStatus.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobTaskListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.listeners.SwipeListViewListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.pelronix.tkrototherm.service.InvokeWebService;
import com.pelronix.tkrototherm.service.WebServiceListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getListView and getSwipeItem override hooks declared by SwipeListViewListener, while the
 * interfaces bring the web-service, task-list and completion callbacks; this same instance is also
 * the row click listener that LoadItems installs.
 */
public class FragmentTaskList extends SwipeListViewListener implements TaskLstListener, WebServiceListener, JobTaskCompletionListener, AdapterView.OnItemClickListener {

	/**
	 * mContext and mActivity hold the same activity, taken in onCreate; every later method relies
	 * on onCreate having set them.
	 */
	private Context mContext;
	private FragmentManager mManager;
	private AppCompatActivity mActivity;
	/**
	 * Loaded once from assets in onCreate and reused for every label, button and dialog styled
	 * here.
	 */
	private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;
	private Button btnMore, btnActive, btnComplete;
	/**
	 * Rebuilt by LoadMoreMenu before each popup, so ShowMoreMenu always binds a fresh adapter.
	 */
	private MoreMenuAdapter _AdapterMoreMenu;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	Bundle mSavedInstanceState;
	
	private InvokeWebService invokeWebService;
	/**
	 * Replaced by a new adapter over jobTasks on every LoadItems call rather than updated in
	 * place.
	 */
	private JobTaskListAdapter jobTaskListAdapter;
	/**
	 * Set to an empty object in onCreate, cleared to null in onStart, and filled from
	 * JobTaskListAdapter.getSelectedIds() when Work Sign Off is picked; both sign-off fragments
	 * receive it as a parcelable.
	 */
	private JobTaskClass selectedJobTask;
	/**
	 * First visible row, captured in LoadItems just before the adapter is swapped.
	 */
	private int listviewPosition;
	/**
	 * Also picks the empty-list message, and swipe completion only works while this is 1.
	 */
	private int seletedFilterStatus = 1; //Value 1 for Active, 2 for Completed
	private TextView lblAppHeaderView, txtHeading, txtEmptyJobTasks;
	/**
	 * Filled from the arguments in onCreate; strJobId is later replaced in initUI by the stored
	 * selected_job_id.
	 */
	private String strEntityId, strTaskId, TaskFrom, strJobId, strParentTaskTitle, Str_Job_Title, strParentTaskId;
	/**
	 * Static, so every instance shares it; each Goto method sets it just before using it as both
	 * the fragment tag and the back-stack name, which are the names onStart compares against.
	 */
	public static String FRAGMENT_TITLE = "";
	
	/**
	 * Default preferences shared with the other screens; the single editor below is reused and
	 * each batch of writes ends with apply().
	 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * False from the moment a swipe starts until a dialog button is pressed; row taps are ignored
	 * meanwhile.
	 */
	private boolean canLoadDetails = true;
	
	//list Values
	ArrayList<JobTaskClass> jobTasks;
	/**
	 * Reset to 1 in initUI and sent as the RecordNumber query parameter.
	 */
	private int recordNumber = 1;
	//for pagination change recordNumber value
	
	private View TopDividerView;
	/**
	 * Active/Completed filter bar; onStart hides it, along with the divider, in child-task mode.
	 */
	private RelativeLayout LytJobTaskFilter;
	private LinearLayout LytTaskTitleCategory;
	private ListView lstViewJobTasks;
	/**
	 * Recreated on every ShowMoreMenu; a menu item click dismisses it before acting.
	 */
	private PopupWindow popupWindow;

	
	//Arguments
	static final String ARG_JOB_ID = "JobId";
	/**
	 * Keys read from getArguments() in onCreate; a missing key leaves its field null.
	 */
	static final String ARG_TASK_ID = "TaskId";
	static final String ARG_PARENT_TASK_ID = "PTaskId";
	static final String ARG_PARENT_TASK_TITLE = "TaskTitle";
	static final String ARG_JOB_TITLE = "JobTitle";
	static final String ARG_ENTITY_ID = "EntityId";
	static final String ARG_TASK_FROM = "TaskFrom";
	static final String ARG_LOAD_CHILD_TASK = "CanLoadChildTask";
	static final String ARG_SAVED_STATE = "BusinessListSavedState";
	static final String ARG_CONTACT_LIST = "ContactList";
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";

	/**
	 * Argument bundle kept from onCreate; it may be null when the fragment was created without
	 * arguments.
	 */
	Bundle Args;
	/**
	 * True only when the arguments carry CanLoadChildTask set to true; it switches the screen to
	 * child mode, where GetTaskList is called, the filter bar is hidden and the heading names the
	 * parent task.
	 */
	private boolean isToLoadChildTask = false;
	/**
	 * Set by the YES handler of confirmationDialog and read later by onJobTaskCompletionLoaded, so
	 * it describes the most recently confirmed task.
	 */
	boolean isChecklistTask = false;
	
	/**
	 * MODULE is the fixed log tag; TAG is static and overwritten by each method, so a log line
	 * shows the last method that set it, not always the one logging.
	 */
	public static final String MODULE = "FragmentViewJobTaskList";
	public static String TAG = "";
	/**
	 * Checklist entry id of the confirmed task, saved with isChecklistTask so the completion
	 * callback can update that local entry.
	 */
	String Str_ChecklistEntryId;

	public FragmentTaskList() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			// The host activity must be an AppCompatActivity; the cast is needed for the support
			// fragment manager and the custom action bar.
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
			// One editor is created here and reused by onStart and onItemClick for all preference
			// writes.
			mEditor = mSharedPreferences.edit();
			tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");	
			mSavedInstanceState = savedInstanceState;
			mManager = mActivity.getSupportFragmentManager();
			jobTasks = new ArrayList<JobTaskClass>();
			selectedJobTask = new JobTaskClass();
			// Reset here so the header set in initUI shows this text until setAppTitle replaces
			// it.
			FRAGMENT_TITLE = "Jobs Manager";
			
			//Retriving the Arguments
			Args = getArguments();
			
			// Arguments are read on every creation, including recreation from saved state, since
			// onSaveInstanceState stores nothing of its own.
			if (Args != null) {
				// Read here but overwritten in initUI from the selected_job_id preference.
				strJobId = Args.getString(ARG_JOB_ID);
				// The flag stays false both when the key is missing and when it holds false.
				if (Args.containsKey(ARG_LOAD_CHILD_TASK)) {
					if (Args.getBoolean(ARG_LOAD_CHILD_TASK)) {
						isToLoadChildTask = true;
					}
				} else
					isToLoadChildTask = false;
				
				if (Args.containsKey(ARG_TASK_ID))
					strTaskId = Args.getString(ARG_TASK_ID);
				
				if (Args.containsKey(ARG_PARENT_TASK_ID))
					strParentTaskId = Args.getString(ARG_PARENT_TASK_ID);
				
				// strParentTaskId ends up equal to the TaskId argument, or null when that key is
				// absent, replacing the value read just above; callChildTasksWebService sends this
				// value as TaskId.
				strParentTaskId = strTaskId;
				
				if (Args.containsKey(ARG_PARENT_TASK_TITLE))
					strParentTaskTitle = Args.getString(ARG_PARENT_TASK_TITLE);
				
				if (Args.containsKey(ARG_JOB_TITLE))
					Str_Job_Title = Args.getString(ARG_JOB_TITLE);
	
				if (Args.containsKey(ARG_ENTITY_ID))
					strEntityId = Args.getString(ARG_ENTITY_ID);
				
				// When present, setAppTitle uses it instead of strEntityId, and
				// GotoViewTaskFragment forwards TaskFrom to the task view.
				if(Args.containsKey(ARG_TASK_FROM))
					TaskFrom = Args.getString(ARG_TASK_FROM);
			}
		} catch (Exception e) {
			// Failures are logged and reported through BugUtils, and the fragment continues with
			// whatever fields were set before the exception.
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated outside the try so a view is still returned when initUI throws.
		View view = inflater.inflate(R.layout.fragment_tasklist, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try {
			// Keeps this fragment out of the options menu, so its menu methods below do not take
			// part in it.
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

	@Override
	public void onStart() {
		super.onStart();
		
		try {
			// Fetched again because the activity's manager is the one onStart pops and pushes on.
			mManager = mActivity.getSupportFragmentManager();
			// Cleared so Work Sign Off always reads a fresh selection from the adapter.
			selectedJobTask = null;
			
			// LoadMoreMenu builds the adapter the More button needs, and SetListeners binds the
			// filter buttons found by initUI, so onCreateView must have run first.
			LoadMoreMenu();
			SetListeners();
			
			// Expects at least one back-stack entry; with none, getBackStackEntryAt(-1) throws,
			// the catch below reports it and no list is loaded.
			int backStackEntryCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
			String strFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount-1).getName();
			/*  Getting current Back Stack Fragment  */
			if (strFragmentName.equals("Task List")) {
				// Clearing Child_Task_Id here makes the lookup below fall back to Task_ID.
				mEditor.putString("Child_Task_Id", "");
				mEditor.apply();
			}
			
			// SeletedFilterStatus is written by onItemClick and consumed once: a stored 2 sets the
			// filter to Completed and the preference goes back to 0, so later starts keep the
			// current filter.
			int savedFilterStatus = mSharedPreferences.getInt("SeletedFilterStatus", 0);
			if ( savedFilterStatus > 0 ) {
				mEditor.putInt("SeletedFilterStatus", 0);
				mEditor.apply();
				this.seletedFilterStatus = savedFilterStatus;
			}
			
			// Child_Task_Id wins over Task_ID; when both are empty strTaskId keeps its argument
			// value.
			String task_Id = mSharedPreferences.getString("Child_Task_Id","");
			String ch_task_Id = mSharedPreferences.getString("Task_ID", "");
			
			if ((task_Id != null) && (!task_Id.equals(""))) {
				strTaskId = task_Id;
			} else if ((ch_task_Id != null) && (!ch_task_Id.equals(""))) {
				strTaskId = ch_task_Id;
			}
		
			// This name comes from GotoSiteVisitsView; the pop of that entry is queued first, then
			// GotoSiteVisitsView commits a new site-visits fragment under the same name.
			if (strFragmentName.equals("Job Site Visit View")){
				int FragmentTag = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount-1).getId();
				/*  get id of the fragment  */
				mManager.popBackStack(FragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				GotoSiteVisitsView();
			} else if (strFragmentName.equals("Task List") && !isToLoadChildTask) {
				mSharedPreferences.getString("Task_ID", "");
				
				mEditor.putBoolean("Is_Loading_Child_Task", false);
				mEditor.apply();
				int FragmentTag = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount-1).getId();
				/*  get id of the fragment  */
				mManager.popBackStack(FragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				// Top-level mode shows the filter bar and requests the current filter's page;
				// child mode hides it and requests the parent's child tasks.
				if (!isToLoadChildTask) {
					LytJobTaskFilter.setVisibility(View.VISIBLE);
					TopDividerView.setVisibility(View.VISIBLE);
					callJobTasksWebService(recordNumber, seletedFilterStatus);
				} else {
					LytJobTaskFilter.setVisibility(View.GONE);
					TopDividerView.setVisibility(View.GONE);
					callChildTasksWebService();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	public void GotoSiteVisitsView() {
		TAG = "GotoSiteVisits";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Job Site Visit View";
			FragmentJobSiteVisits mFragmentJobSiteVisit = new FragmentJobSiteVisits();
			Bundle ARGS = new Bundle();
			
			ARGS.putString("JobId", strJobId);
			ARGS.putString("TaskId", strTaskId);
			
			mFragmentJobSiteVisit.setArguments(ARGS);
			FragmentTransaction ft = mManager.beginTransaction();
			
			// The flag set by onItemClick picks the container: content_frame after a child task
			// was opened, job_content_frame otherwise.
			boolean isLoadingFromTaskList = mSharedPreferences.getBoolean("Is_Loading_Child_Task", false);
			if (isLoadingFromTaskList) {
				/*  Replacing content frame  */
				ft.replace(R.id.content_frame, mFragmentJobSiteVisit, FRAGMENT_TITLE);
			} else {
				/*  Replacing job content frame  */
				ft.replace(R.id.job_content_frame, mFragmentJobSiteVisit, FRAGMENT_TITLE);
			}
			// Back-stack name equals the tag, which is what onStart matches on its next start.
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			// Exceptions are only logged and OutOfMemoryError is swallowed, so a failed navigation
			// leaves the user on this list.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {

		}
	}
	
	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			lstViewJobTasks = (ListView) view.findViewById(R.id.lvViewJobTaskList);
			txtEmptyJobTasks = (TextView) view.findViewById(R.id.lblEmptyInViewJobTaskList);
			
			LytTaskTitleCategory = (LinearLayout) view.findViewById(R.id.lyt_task_titlt_category);
			LytJobTaskFilter = (RelativeLayout) view.findViewById(R.id.lyt_job_task_filter);
			TopDividerView = view.findViewById(R.id.top_divider_view);
			
			txtHeading = (TextView) view.findViewById(R.id.lblHeadingInVT);
			
			// The More button lives in the action bar's custom view, outside this fragment's
			// layout; it is shown and bound to this screen's click listener.
			btnMore = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			btnMore.setVisibility(View.VISIBLE);
			btnMore.setOnClickListener(_OnClickListener);
			
			btnActive = (Button) view.findViewById(R.id.btn_job_tasks_active);
			btnComplete = (Button) view.findViewById(R.id.btn_job_tasks_complete);
			
			//Setting app title
			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			// Shows FRAGMENT_TITLE first; setAppTitle at the end of this method replaces it
			// whenever one of its cases matches.
			lblAppHeaderView.setText(FRAGMENT_TITLE);
			
			// Replaces the JobId argument with the stored selection, or "" when none is stored;
			// every later URL and argument uses this value.
			strJobId = mSharedPreferences.getString("selected_job_id", "");
			
			// Each new view starts again from the first record.
			recordNumber = 1;
			
			//type faces
			txtHeading.setTypeface(tf_dosis_light);
			btnActive.setTypeface(tf_dosis_light);
			btnComplete.setTypeface(tf_dosis_light);
			txtEmptyJobTasks.setTypeface(tf_dosis_light);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		// Outside the try so the title is set even when a view lookup above failed.
		setAppTitle();
	}
	
	private void  setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView txtViewTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			txtViewTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			
			// TaskFrom takes precedence; any value other than the two checked leaves the title
			// unchanged.
			if(TaskFrom !=null) {
				if(TaskFrom.equals("TaskManager"))
					txtViewTitle.setText("Task Manager");
				else if(TaskFrom.equals("JobsManager"))
					txtViewTitle.setText("Jobs Manager");
			} else {
				// Entity ids map to titles: "1" and "2" give Business Listings, "5" Jobs Manager,
				// "6" Task Manager; other ids leave the title, and a null strEntityId throws into
				// the catch below.
				if(strEntityId.equals("1") || strEntityId.equals("2"))
					txtViewTitle.setText("Business Listings");
				else if(strEntityId.equals("5"))
					txtViewTitle.setText("Jobs Manager");
				else if(strEntityId.equals("6"))
					txtViewTitle.setText("Task Manager");
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
	View.OnClickListener _OnClickListener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// One listener serves the More, Active and Complete buttons, dispatched on view
				// id.
				switch (v.getId()) {
				case R.id.btnMore:
					//Code for job task list More(Menu)
					LoadMoreMenu();
					ShowMoreMenu();
					break;
				
				case R.id.btn_job_tasks_active:
					//Code for Active tasks
					callJobTasksWebService(recordNumber, 1);
					break;
					
				case R.id.btn_job_tasks_complete:
					//Code for Complete tasks
					callJobTasksWebService(recordNumber, 2);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	public void SetListeners() {
		// btnMore is bound in initUI; only the two filter buttons are bound here.
		btnActive.setOnClickListener(_OnClickListener);
		btnComplete.setOnClickListener(_OnClickListener);
	}
	
	//loading moremenu items
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			// The titles must match the case labels in _OnMoreItemClickListener, which dispatches
			// on title text; renaming one here drops its action.
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.worksignoff_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}
	
	//loading job tasks
	public void LoadItems() {
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		listviewPosition = lstViewJobTasks.getFirstVisiblePosition();
		// The adapter is built over whatever jobTasks holds after the latest response.
		jobTaskListAdapter = new JobTaskListAdapter(mActivity, jobTasks);
		jobTaskListAdapter.notifyDataSetChanged();

		// An empty result hides the list without replacing its adapter and shows a message chosen
		// by the filter, so status 2 gives the completed-tasks text.
		if(jobTaskListAdapter.getCount() == 0) {
			lstViewJobTasks.setVisibility(View.GONE);
			
			if(seletedFilterStatus==1)
				txtEmptyJobTasks.setText("No active tasks found on selected Job");
			else
				txtEmptyJobTasks.setText("No completed tasks found on selected Job");
			
			txtEmptyJobTasks.setVisibility(View.VISIBLE);
		} else if (jobTaskListAdapter.getCount() > 0) {
			// The click listener is attached on every non-empty load; onItemClick still ignores
			// taps while a swipe is pending.
			lstViewJobTasks.setAdapter(jobTaskListAdapter);
			txtEmptyJobTasks.setVisibility(View.GONE);
			lstViewJobTasks.setVisibility(View.VISIBLE);
			lstViewJobTasks.setOnItemClickListener(this);
			
			// The heading is only changed in child mode; top-level mode leaves
			// LytTaskTitleCategory as the layout defines it.
			if(isToLoadChildTask) {
				LytTaskTitleCategory.setVisibility(View.VISIBLE);
				txtHeading.setText("Tasks - " + strParentTaskTitle);
			}
		}
	}
	
	//binding moremenu with textvies and image
	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		popupWindow = new PopupWindow(mActivity);
		Drawable objDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(objDrawable);
		ListView listView = new ListView(mActivity);
		listView.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		// getItem(0) needs a non-empty adapter; LoadMoreMenu always adds four items before this
		// runs.
		MoreMenuModel objtest = _AdapterMoreMenu.getItem(0);
		
		Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + objtest.getTitle());
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listView);
		listView.setLayoutParams (new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured with unspecified bounds so the list computes its natural size before the popup
		// is sized.
		listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
		listView.setOnItemClickListener(_OnMoreItemClickListener);
		
		// Width is fixed from the dimension resource while height wraps the rows.
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		
		// Anchored directly below the More button in the action bar.
		popupWindow.showAsDropDown(btnMore);
	}
	
	//onItemCliclListener for moreMenu
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try {
				MoreMenuModel objMoreClicked = (MoreMenuModel) parent.getAdapter().getItem(position);
				// The popup is dismissed before the action so it does not stay over the next
				// screen.
				if(popupWindow.isShowing())
					popupWindow.dismiss();
				// Dispatch is by title text; "Job Comments" has no break and falls into default,
				// which only breaks.
				switch (objMoreClicked.getTitle()) {
				case "Job Listing":
					// In child mode a new job listing is pushed into content_frame with empty
					// arguments; in top-level mode the user goes back by popping instead.
					if (isToLoadChildTask) {
						/*  Goto Job Listing */
						FragmentJobListing mFragmentJobListing = new FragmentJobListing();
						Bundle args = new Bundle();
						mFragmentJobListing.setArguments(args);
						FragmentTransaction ft = mManager.beginTransaction();
						ft.replace(R.id.content_frame, mFragmentJobListing, "JobListing");
						ft.addToBackStack("JobListing");
						ft.commit();
					} else {
						FragmentManager fm = mActivity.getSupportFragmentManager();
						// popBackStack only enqueues the pop, so the counts read next still
						// include the entry being popped, and count-2 is the entry beneath it.
						// With fewer than two entries only the pop is done.
						fm.popBackStack(); 
						int backStackEntryCount = mActivity.getSupportFragmentManager().getBackStackEntryCount();
						if (backStackEntryCount > 1) {
							String strFragmentName = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount-2).getName();
							//Get backstack fragment's id
							int FragmentTag = mActivity.getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount-2).getId();	
							// The entry beneath is popped as well only when it is named
							// SearchJobListing.
							if(strFragmentName.equals("SearchJobListing"))
								fm.popBackStack(FragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
					break;
				case "Work Sign Off"://Work Sign Off button
					// Selection comes from the adapter's static getSelectedIds; null means nothing
					// is selected and no screen opens.
					selectedJobTask = JobTaskListAdapter.getSelectedIds();
					if (selectedJobTask != null) {
						// EventsCount picks the screen: "3" opens multiple sign-off, "1" single
						// sign-off, "0" nothing; a non-numeric value throws NumberFormatException
						// into the catch below.
						if (Integer.parseInt(selectedJobTask.getEventsCount()) > 1)
							GotoMultipleWorkSignOffFragment();
						else if (Integer.parseInt(selectedJobTask.getEventsCount()) == 1)
							GotoSingleWorkSignOffFragment();
					}
					break;
				case  "Add Task"://Clicked for add task
					GotoAddJobTaskView();
					break;
				case "Job Comments":
					GotoJobCommentsView();
				default:
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	
	/**
	 * Builds the form fields handed to LoadJobTaskCompletionProcess: the task id, status "C", the
	 * current user and the completion time.
	 */
	public List<Pair<String, String>> FormJobTaskCompletionUrl(JobTaskClass jtc){
		TAG = "FormJobTaskCompletionUrl";
		Log.d(MODULE, TAG);
		// The capacity of 2 is only a starting size; the list grows to the four pairs added.
		List<Pair<String, String>> FormData = new ArrayList<Pair<String, String>>(2);
		try {
			FormData.add(new Pair<String, String>("TaskID", jtc.getTaskId()));
			FormData.add(new Pair<String, String>("Status", "C"));
			FormData.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			FormData.add((new Pair<String, String>("CompletedOn", this.getDate())));
		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return FormData;
	}
	
	public String getDate(){
		// Formats the device's current time in its default time zone with a 24-hour clock, for
		// example "yyyy-MM-dd HH:mm:ss" shaped text such as the CompletedOn field needs.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);							
		inflater.inflate(R.menu.main, menu);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// Every item is reported as handled, so no other handler receives it.
		item.getItemId();
		return true;
	}
	
	//webservice call to get job tasks
	public void callJobTasksWebService(int recordNumStart, int status) {
		// Stored before any request so LoadItems and swipe checks use the new filter even when no
		// request is sent.
		seletedFilterStatus = status;
		// Status 1 bolds Active; any other value is styled as Completed.
		if (status == 1) {
			btnComplete.setTextColor(Color.GRAY);
			btnActive.setTextColor(Color.BLACK);
			btnActive.setTypeface(tf_dosis_bold);
			btnComplete.setTypeface(tf_dosis_light);
		} else {
			btnActive.setTextColor(Color.GRAY);
			btnComplete.setTextColor(Color.BLACK);
			btnActive.setTypeface(tf_dosis_light);
			btnComplete.setTypeface(tf_dosis_bold);
		}
		String String_UserId = AppUtils.G_USERID;
		  String URL = "";
		  String JobId = strJobId;
		  String RecordNumber = String.valueOf(recordNumStart);
		  
		  // Nothing is requested when no user id is set, and the list keeps its current rows.
		  if(!String_UserId.equals("")) {			  
			  // RecordId carries the job id and RecordNumber the first record of the page; values
			  // are appended as they are.
			  URL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ViewTasksByRecordId?UserId=" + String_UserId+ "&RecordId=" + JobId +"&RecordNumber=" + RecordNumber + "&EntityId=" + strEntityId;
			  // A new InvokeWebService is created per request, with this fragment as listener and
			  // "JOB_TASKS" as its tag.
			  invokeWebService = new InvokeWebService(mActivity, this, "", "", "JOB_TASKS");
			  invokeWebService.execute(URL);
		  }
	}
	
	//webservice call to get child tasks
	public void callChildTasksWebService() {
		String String_UserId = AppUtils.G_USERID;
		  String URL = "";
		  // Equal to the TaskId argument, as set in onCreate.
		  String Task_ID = strParentTaskId;
		  String Entity_ID = strEntityId;
		  
		  // The user id is only checked, not sent; the request carries the parent task id and
		  // entity id.
		  if(!String_UserId.equals("")) {
			  URL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetTaskList?TaskId=" + Task_ID + "&EntityId=" + Entity_ID;
			  // Tagged "CHILD_TASKS" so the reply can be told apart from a job-task list.
			  invokeWebService = new InvokeWebService(mActivity, this, "", "", "CHILD_TASKS");
			  invokeWebService.execute(URL);
		  }
	}

	@Override
	public void getJobTasksResponse(JSONObject objJSonJobTasks) throws JSONException, IOException {
		// The reply is a wrapper with a "timeout" boolean and a "json" array; when it is null,
		// empty, lacks timeout or timed out, jobTasks is left as is and LoadItems redisplays the
		// previous rows.
		if ((objJSonJobTasks != null) && (objJSonJobTasks.length() > 0)) {
			if (objJSonJobTasks.has("timeout")) {
				Boolean isTimeOut = objJSonJobTasks.getBoolean("timeout");
				if (!isTimeOut) {
					if (objJSonJobTasks.has("json")) {
						JSONArray objJSOnArrayData = objJSonJobTasks.getJSONArray("json");
						// Once "json" is present the list is replaced even if the array is empty,
						// so an empty reply shows the empty message.
						jobTasks = new ArrayList<JobTaskClass>();
						jobTasks.clear();
						if ((objJSOnArrayData != null) && (objJSOnArrayData.length() > 0)) {
							for (int i=0;i<objJSOnArrayData.length();i++) {
								if (objJSOnArrayData.get(i) != null) {
									JSONObject objJSonJob = objJSOnArrayData.getJSONObject(i);
									if (objJSonJob != null) {
										// Each field defaults to "" when its key is absent; Title
										// is never read, so every row gets "".
										String TickIcon = "", 
												   StarIcon = "",
												   RecordName = "",
												   RecordId = "",
												   CraetedOn = "",
												   ChildCount = "",
												   ChildTaskCompletedStatus = "",
												   EventsCount = "",
												   TaskTitle = "",
												   TaskId = "",
												   ParentTaskId = "",
												   EntityId = "", 
												   Priority = "", 
												   EntityIcon = "",
												   CommentCount = "",
												   Title = "";
										
										if (objJSonJob.has("TickIcon"))
											TickIcon = objJSonJob.getString("TickIcon");
										
										if (objJSonJob.has("StarIcon"))
											StarIcon = objJSonJob.getString("StarIcon");
										
										if (objJSonJob.has("RecordName"))
											RecordName = objJSonJob.getString("RecordName");
										
										if (objJSonJob.has("ChildCount"))
											ChildCount = objJSonJob.getString("ChildCount");
										
										if (objJSonJob.has("ChildTaskCompletedStatus"))
											ChildTaskCompletedStatus = objJSonJob.getString("ChildTaskCompletedStatus");
										
										if (objJSonJob.has("RecordId"))
											RecordId = objJSonJob.getString("RecordId");
										
										if (objJSonJob.has("EventsCount"))
											EventsCount = objJSonJob.getString("EventsCount");
										
										if (objJSonJob.has("TaskTitle"))
											TaskTitle = objJSonJob.getString("TaskTitle");
										
										if (objJSonJob.has("TaskId"))
											TaskId = objJSonJob.getString("TaskId");
										
										if (objJSonJob.has("CraetedOn"))
											CraetedOn = objJSonJob.getString("CraetedOn");
										
										if (objJSonJob.has("EntityId"))
											EntityId = objJSonJob.getString("EntityId");
										
										if (objJSonJob.has("Priority"))
											Priority = objJSonJob.getString("Priority");
										
										if (objJSonJob.has("EntityIcon"))
											EntityIcon = objJSonJob.getString("EntityIcon");
										
										if (objJSonJob.has("CommentCount"))
											CommentCount = objJSonJob.getString("CommentCount");
										
										// Read from "ParentTaskId" here, while getChildTaskList
										// reads "ParentTaskID".
										if (objJSonJob.has("ParentTaskId"))
											ParentTaskId = objJSonJob.getString("ParentTaskId");
										
										// Positional constructor: the argument order must match
										// JobTaskClass exactly, since all values are strings and a
										// swap would not fail to compile.
										JobTaskClass task = new JobTaskClass(TaskId, CraetedOn, RecordName, TaskTitle, RecordId, EventsCount, EntityId, EntityIcon, Priority, CommentCount, ChildCount, ChildTaskCompletedStatus, StarIcon, TickIcon, ParentTaskId, Title);
										jobTasks.add(task);
									}
								}
							}
						}
					}
				} 
			}
		}
		// Runs on every path so the screen always refreshes after a reply.
		LoadItems();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
		// Taps are ignored while a swipe confirmation is pending.
		if (canLoadDetails) {
			JobTaskClass selectedTask = (JobTaskClass) parentView.getAdapter().getItem(position);
			// Rows whose ParentTaskId equals this constant store Task_ID and Parent_Task_Id and
			// clear Is_Loading_Child_Task; all other rows store Child_Task_Id and set the flag;
			// both open the same task view.
			if (selectedTask.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")) {
				
				mEditor.putString("Parent_Task_Id", selectedTask.getTaskId());
				
				mEditor.putString("Task_ID", selectedTask.getTaskId());
				mEditor.putBoolean("Is_Loading_Child_Task", false);
				// Saved so onStart restores the same filter when the user comes back.
				mEditor.putInt("SeletedFilterStatus", seletedFilterStatus);
				mEditor.apply();
				
				/*  Loading task details view  */
				GotoViewTaskFragment(selectedTask);
			} else {
				/*  The task is a child task  */
				mEditor.putString("Child_Task_Id", selectedTask.getTaskId());
				// A true value later makes GotoSiteVisitsView use content_frame.
				mEditor.putBoolean("Is_Loading_Child_Task", true);
				mEditor.putInt("SeletedFilterStatus", seletedFilterStatus);
				mEditor.apply();
				
				/*  Loading task details view  */
				GotoViewTaskFragment(selectedTask);
			}
		}
	}
	public void GotoViewTaskFragment(JobTaskClass selectedTask) {
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);
		try {
			// "Task List" becomes the back-stack name that onStart looks for on return.
			FRAGMENT_TITLE = "Task List";
			FragmentTaskView mFragmentTaskView = new FragmentTaskView();
			Bundle ARGS = new Bundle();
			
			ARGS.putString("B_TaskId", selectedTask.getTaskId());
			ARGS.putString("B_RecordId", selectedTask.getRecordId());
			ARGS.putString("B_RecordName", selectedTask.getRecordName());
			ARGS.putString("B_EntityId", selectedTask.getEntityId());
			
			// Any non-empty TaskFrom is forwarded as "TaskManager", whatever its actual value.
			if(TaskFrom != null && !TaskFrom.equals(""))
				ARGS.putString("TaskFrom", "TaskManager");
			
			mFragmentTaskView.setArguments(ARGS);
			FragmentTransaction ft = mManager.beginTransaction();
			// Always replaces content_frame, unlike GotoSiteVisitsView, which may use
			// job_content_frame.
			ft.replace(R.id.content_frame, mFragmentTaskView, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
			
		}
	}
	
	public void GotoSingleWorkSignOffFragment() {
		TAG = "GotoWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "WorkSignOff";
			FragmentSingleWorkSignOff mFragmentSingleWorkSignOff = new FragmentSingleWorkSignOff();
			Bundle ARGS = new Bundle();
			
			ARGS.putString("JobId", strJobId);
			// selectedJobTask must already be set by the Work Sign Off menu path before this runs.
			ARGS.putParcelable("B_objJobTask", selectedJobTask);
			
			mFragmentSingleWorkSignOff.setArguments(ARGS);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mFragmentSingleWorkSignOff, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e){
			
		}
	}
	
	//MultipleWorkSignOff
	public void GotoMultipleWorkSignOffFragment() {
		TAG = "GotoMultipleWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "WorkSignOff";
			FragmentMultipleWorkSignOff mFragmentMultipleWorkSignOff = new FragmentMultipleWorkSignOff();
			Bundle ARGS = new Bundle();
			
			ARGS.putString("JobId", strJobId);
			// Same arguments as the single sign-off screen; only the target fragment differs.
			ARGS.putParcelable("B_objJobTask", selectedJobTask);
			
			mFragmentMultipleWorkSignOff.setArguments(ARGS);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mFragmentMultipleWorkSignOff, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e){
			
		}
	}
	
	public void GotoViewChildTaskDetailsFragment(JobTaskClass selectedTask) {
		TAG = "GotoViewChildTaskDetailsFragment";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";
			FragmentTaskView mFragmentTaskView = new FragmentTaskView();
			Bundle ARGS = new Bundle();
			
			// Passes the whole task as a parcelable and its RecordId as JobId, unlike
			// GotoViewTaskFragment, which passes separate B_ string fields.
			ARGS.putString("JobId", selectedTask.getRecordId());
			ARGS.putParcelable("B_objTask", selectedTask);
			
			mFragmentTaskView.setArguments(ARGS);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mFragmentTaskView, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e){
			
		}
	}
	
	//LoadJobtaskAdd
	public void GotoAddJobTaskView() {
		TAG = "GotoAddTask";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";
			FragmentAddJobTask mFragmentAddJobTask = new FragmentAddJobTask();
			Bundle args = new Bundle();
			// The add screen receives only the job id.
			args.putString("JobId", strJobId);
			mFragmentAddJobTask.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mFragmentAddJobTask, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
			
		}
	}
	
	//CallJobHistoryWall for job comments
	public void GotoJobCommentsView() {
		TAG = "GotoJobCommentsView";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Job Comments";
			FragmentJobHistoryWallList fragmentJobHistoryWallList = new FragmentJobHistoryWallList();
			Bundle args = new Bundle();
			args.putString("JobId", strJobId);
			args.putString("JobTitle", Str_Job_Title);
			// A fixed entity id of "5", the same id setAppTitle maps to Jobs Manager.
			args.putString("EntityId", "5");
			fragmentJobHistoryWallList.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragmentJobHistoryWallList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {}
	}
	
	
	/**
	 * Callbacks this screen does not use are left empty.
	 */
	@Override
	public void getTaskGroupResponse(JSONObject jsonObjectTaskGroup)
			throws JSONException, IOException {
		
	}

	@Override
	public void getViewJobTaskDetailsResponse(JSONObject objJSonJobTaskDetails) throws JSONException, IOException {
		
	}

	@Override
	public void getChildTaskList(JSONObject objJSonJobTasks)
			throws JSONException, IOException {
		if ((objJSonJobTasks != null) && (objJSonJobTasks.length() > 0)) {
			if (objJSonJobTasks.has("timeout")) {
				Boolean isTimeOut = objJSonJobTasks.getBoolean("timeout");
				if (!isTimeOut){
					if (objJSonJobTasks.has("json")) {
						JSONArray objJSOnArrayData = objJSonJobTasks.getJSONArray("json");
						// Unlike getJobTasksResponse, the list is replaced only for a non-empty
						// array, so an empty child reply keeps the previous rows on screen.
						if ((objJSOnArrayData != null) && (objJSOnArrayData.length() > 0)) {
							jobTasks = new ArrayList<JobTaskClass>();
							jobTasks.clear();
							for (int i=0;i<objJSOnArrayData.length();i++) {
								if (objJSOnArrayData.get(i) != null) {
									JSONObject objJSonJob = objJSOnArrayData.getJSONObject(i);
									if (objJSonJob != null) {
										String TickIcon = "", 
												   StarIcon = "",
												   RecordName = "",
												   RecordId = "",
												   CraetedOn = "",
												   ChildCount = "",
												   ChildTaskCompletedStatus = "",
												   EventsCount = "",
												   TaskTitle = "",
												   TaskId = "",
												   ParentTaskId = "",
												   EntityId = "", 
												   Priority = "", 
												   EntityIcon = "",
												   CommentCount = "",
												   Title = "";
										
										if (objJSonJob.has("TickIcon"))
											TickIcon = objJSonJob.getString("TickIcon");
										
										if (objJSonJob.has("StarIcon"))
											StarIcon = objJSonJob.getString("StarIcon");
										
										if (objJSonJob.has("RecordName"))
											RecordName = objJSonJob.getString("RecordName");
										
										if (objJSonJob.has("ChildCount"))
											ChildCount = objJSonJob.getString("ChildCount");
										
										if (objJSonJob.has("ChildTaskCompletedStatus"))
											ChildTaskCompletedStatus = objJSonJob.getString("ChildTaskCompletedStatus");
										
										if (objJSonJob.has("RecordId"))
											RecordId = objJSonJob.getString("RecordId");
										
										if (objJSonJob.has("EventsCount"))
											EventsCount = objJSonJob.getString("EventsCount");
										
										if (objJSonJob.has("TaskTitle"))
											TaskTitle = objJSonJob.getString("TaskTitle");
										
										if (objJSonJob.has("TaskId"))
											TaskId = objJSonJob.getString("TaskId");
										
										if (objJSonJob.has("CraetedOn"))
											CraetedOn = objJSonJob.getString("CraetedOn");
										
										if (objJSonJob.has("EntityId"))
											EntityId = objJSonJob.getString("EntityId");
										
										if (objJSonJob.has("Priority"))
											Priority = objJSonJob.getString("Priority");
										
										if (objJSonJob.has("EntityIcon"))
											EntityIcon = objJSonJob.getString("EntityIcon");
										
										if (objJSonJob.has("CommentCount"))
											CommentCount = objJSonJob.getString("CommentCount");
										
										// Read from "ParentTaskID" with a capital D, unlike the
										// job-task parser.
										if (objJSonJob.has("ParentTaskID"))
											ParentTaskId = objJSonJob.getString("ParentTaskID");
										
										JobTaskClass task = new JobTaskClass(TaskId, CraetedOn, RecordName, TaskTitle, RecordId, EventsCount, EntityId, EntityIcon, Priority, CommentCount, ChildCount, ChildTaskCompletedStatus, StarIcon, TickIcon, ParentTaskId, Title);
										jobTasks.add(task);
									}
								}
							}
						}
					}
				} 
			}
		}
		// Called on every path, as in getJobTasksResponse.
		LoadItems();
	}

	@Override
	public void onTasksListLoaded(boolean isSucess,
			ArrayList<TaskClass> taskList, int taskType) {
		
	}

	@Override
	public void onTasksDetailLoaded(boolean isSucess, TaskClass taskDetails,
			int taskType) {
		
	}

	@Override
	public ListView getListView() {
		// Null until initUI has found the list view.
		return lstViewJobTasks;
	}

	@Override
	public void getSwipeItem(boolean IsSwipeFromLeft, int position) {
		// Completion is offered only for a right-to-left swipe (IsSwipeFromLeft false) while the
		// Active filter is shown.
		if (!IsSwipeFromLeft) {
			if (seletedFilterStatus == 1) {
				final JobTaskClass objTask = (JobTaskClass)lstViewJobTasks.getItemAtPosition(position);
				// Blocks row taps until a dialog button resets the flag.
				canLoadDetails = false;
				// getChildAt counts visible rows only, so the adapter position is shifted:
				// position 12 with first visible 10 gives child 2.
				View view = lstViewJobTasks.getChildAt(position - lstViewJobTasks.getFirstVisiblePosition());
				swipeleftAnimation(objTask, view);
			}
		}
	}
	
	protected void swipeleftAnimation(final JobTaskClass objJobTaskClass, final View rowView) {
		
        // The row slides one way, and 250 ms later slides back; the confirmation opens only when
        // the return animation ends.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        
        final Animation animation_right = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);

        rowView.startAnimation(animation);
        
        // Posted through a Handler on the calling thread, the UI thread for swipe events, so the
        // second animation starts on the same thread as the first.
        new Handler().postDelayed(new Runnable() {

            public void run()

            {
            	rowView.startAnimation(animation_right);

            	animation_right.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// The dialog is shown only after the row is back in place.
						confirmationDialog(objJobTaskClass);
					}
				});
            }

        }, 250L);
	}
	
	public void confirmationDialog(final JobTaskClass objJobTaskClass) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	// The task title is inserted into HTML text, so markup in the title is rendered rather
    	// than shown literally.
    	builder.setMessage(Html.fromHtml("<h5>Confirmation</h5>Can \"" + objJobTaskClass.getTaskTitle() + "\" be set as completed?\n\n"));
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons reset the flag; setCancelable(false) below ensures one of them is
				// always pressed.
				canLoadDetails = true;
				boolean IsCompleated = false;
				
				AppChecklistEntryHelper objAppChecklistEntryHelper = new AppChecklistEntryHelper(mActivity);
				// Checklist state comes from the local database, keyed by task id.
				TaskDetailClass taskDetailClass = objAppChecklistEntryHelper.getChecklistDetails(objJobTaskClass.getTaskId());
				
				// IsChecklistTask must be "1" or "0"; stringToBool treats anything but "1" as
				// false.
				isChecklistTask = stringToBool(taskDetailClass.getIsChecklistTask());
				
				if(isChecklistTask) {
					// Saved in fields because onJobTaskCompletionLoaded needs them after the
					// background request returns.
					Str_ChecklistEntryId = taskDetailClass.getChecklistEntryId();
					IsCompleated = objAppChecklistEntryHelper.isChecklistCompleted(objJobTaskClass.getTaskId());
				}
				
				// Checks run in order: child tasks, then unsigned events, then checklist, then
				// submit. ChildCount "2" with status "1" stops at the child dialog; ChildCount "0"
				// with EventsCount "1" shows the events dialog. Both counts must parse as
				// integers.
				if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0 && !objJobTaskClass.getChildTaskCompletedStatus().isEmpty()) {
					if (objJobTaskClass.getChildTaskCompletedStatus().equals("1"))
						ShowUncompletedChildTasksDialog();
					else if (Integer.parseInt(objJobTaskClass.getEventsCount()) > 0) {
						ShowUnsignedEventsDialog();
					} else if (isChecklistTask && !IsCompleated){
						ShowChecklistMandatoryDialog();
					} else {
						String strURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
						AppCompatActivity objActivity = mActivity;
						List<Pair<String, String>> list = FormJobTaskCompletionUrl(objJobTaskClass);
						JobTaskClass jc = objJobTaskClass;
						boolean IsOnLine = AppUtils.isOnline(mContext);
						// The completion runs on the thread pool with the online flag; this
						// fragment is passed as the listener that receives the result.
						LoadJobTaskCompletionProcess objLoadJTCP = new LoadJobTaskCompletionProcess(objActivity, FragmentTaskList.this, list, jc, strURL, IsOnLine);
						objLoadJTCP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else if (Integer.parseInt(objJobTaskClass.getEventsCount()) > 0) {
					ShowUnsignedEventsDialog();
				} else if (isChecklistTask && !IsCompleated){
					ShowChecklistMandatoryDialog();
				} else {
					String strURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
					AppCompatActivity objActivity = mActivity;
					List<Pair<String, String>> list = FormJobTaskCompletionUrl(objJobTaskClass);
					JobTaskClass jc = objJobTaskClass;
					boolean IsOnLine = AppUtils.isOnline(mContext);
					LoadJobTaskCompletionProcess objLoadJTCP = new LoadJobTaskCompletionProcess(objActivity, FragmentTaskList.this, list, jc, strURL, IsOnLine);
					objLoadJTCP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				canLoadDetails = true;
			}
		});
		
		// Without this, back or an outside touch could close the dialog without resetting
		// canLoadDetails.
		builder.setCancelable(false);
		// The message view and buttons exist only after show(), so styling must follow it.
		AlertDialog Dialog = builder.show();
		TextView textView = (TextView) Dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(tf_dosis_book);
		
		Button oPositiveButton = Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		oPositiveButton.setTextColor(Color.parseColor("#3579DA"));
		oPositiveButton.setTypeface(null, Typeface.BOLD);
		
		Button oNegativeButton = Dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		oNegativeButton.setTextColor(Color.parseColor("#3579DA"));
	}
	
	public void ShowUncompletedChildTasksDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	// Shown when a task still has incomplete child tasks; it only informs, and its OK button
    	// does nothing more.
    	builder.setMessage(Html.fromHtml("\nThis task still has uncompleted child tasks.\nPlease complete all child tasks to\ncomplete the task.\n\n"));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		AlertDialog Dialog = builder.show();
		TextView textView = (TextView) Dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(tf_dosis_book);
		
		Button oPositiveButton = Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		oPositiveButton.setTextColor(Color.parseColor("#3579DA"));
		oPositiveButton.setTypeface(null, Typeface.BOLD);
	}
	
	public void ShowUnsignedEventsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	// Shown for tasks that still have events, either before submitting or after a "09" reply
    	// is handled elsewhere.
    	builder.setMessage(Html.fromHtml("\nThis task still has unsigned events.\nPlease sign off all events to\ncomplete the task\n\n"));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		AlertDialog Dialog = builder.show();
		TextView textView = (TextView) Dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(tf_dosis_book);

		Button oPositiveButton = Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		oPositiveButton.setTextColor(Color.parseColor("#3579DA"));
		oPositiveButton.setTypeface(null, Typeface.BOLD);
	}
	
	public void ShowChecklistMandatoryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    	// Shown when a checklist task's local checklist is not completed.
    	builder.setMessage(Html.fromHtml("Please complete the checklist, \n before complete the task\n\n"));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		AlertDialog Dialog = builder.show();
		TextView textView = (TextView) Dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(tf_dosis_book);

		Button oPositiveButton = Dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		oPositiveButton.setTextColor(Color.parseColor("#3579DA"));
		oPositiveButton.setTypeface(null, Typeface.BOLD);
	}
	
	@Override
	public void onJobTaskCompletionLoaded(boolean isSucess, String StatusCode, String strResult, String TaskId, int taskType){
		// Nothing is shown when the request did not succeed.
		if (isSucess) {
			if (StatusCode.equals("01")) {
				
				// Uses the checklist flag saved by the last confirmation, not one tied to TaskId.
				if (isChecklistTask) {
					AppChecklistEntryHelper taskChecklistEntryHelper = new AppChecklistEntryHelper(mActivity);
					// Checked again so only a still-incomplete local entry is marked completed.
					boolean IsCompleated = taskChecklistEntryHelper.isChecklistCompleted(TaskId);
					if (!IsCompleated) {
						SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						objSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
						// Timestamps are stored as "Date(" plus epoch milliseconds plus ")", for
						// example 1000 ms gives "Date(1000)".
						String TaskStartOnDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
						
						ChecklistEntry checklistEntry = new ChecklistEntry();
						checklistEntry.setListStatus("1");
						checklistEntry.setIsCompleted("1");
						
						checklistEntry.setCompletedBy(AppUtils.G_USERID);
						checklistEntry.setCompletedOn(TaskStartOnDate);
						checklistEntry.setModifiedBy(AppUtils.G_USERID);
						checklistEntry.setModifiedOn(TaskStartOnDate);
						
						// Updates the entry whose id was saved in confirmationDialog.
						taskChecklistEntryHelper.updateChecklistEntryDetailsCompleted(Str_ChecklistEntryId, checklistEntry);
					}
				}
				
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task Completed Successfully", 0);
				// Reloads the Active list so the completed task drops out of it.
				callJobTasksWebService(recordNumber, 1);
			} else if (StatusCode.equals("07")) {
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task you have selected is already marked as Completed", 0);
			} else if (StatusCode.equals("09")) {
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "This task still has unsigned events. Please sign off all events to complete the task", 0);
			} else if (StatusCode.equals("08")) {
				AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Details submission failed for unknown reasons. Please Contact TK administrator", 0);
			}
		}
	}
	
	public static boolean stringToBool(String s)
	{
	    // Returns true only for "1"; "0" and every other string give false, and a null argument
	    // throws NullPointerException.
	    return (s.equals("1") ? true : s.equals("0") ? false : false);
	}
}
