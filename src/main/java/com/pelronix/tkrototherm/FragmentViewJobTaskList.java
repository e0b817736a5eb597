/*
 * Shows the tasks of one job, or the child tasks of one task, in a swipeable list, and lets the
 * user open, complete or sign off those tasks. onCreate copies the launch arguments into fields,
 * onCreateView inflates the layout and binds views through initUI, and onStart either forwards to
 * another screen, based on the name of the top back-stack entry, or starts a load. Online loads
 * run through InvokeWebService and are parsed by getJobTasksResponse or getChildTaskList; offline
 * loads come from AppJobsHelper; both paths end in LoadItems, which builds a new adapter over
 * jobTasks. A left swipe leads through an animation and a confirmation dialog to
 * LoadJobTaskCompletionProcess, whose result arrives in onJobTaskCompletionLoaded and triggers a
 * reload. State passes to and from other screens through app SharedPreferences keys such as
 * Task_ID, Child_Task_Id, Is_Loading_Child_Task and SeletedFilterStatus, and through the static
 * FRAGMENT_TITLE.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.listeners.SwipeListViewListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.service.InvokeWebService;
import com.pelronix.tkrototherm.service.WebServiceListener;
import com.pelronix.tkrototherm.service.WebServiceURI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * getListView and getSwipeItem override members of the supertypes, and the remaining overrides are
 * callbacks for web-service responses, task loading and task completion; four of those callbacks
 * have empty bodies, so their results are ignored on this screen.
 */
public class FragmentViewJobTaskList extends SwipeListViewListener implements TaskLstListener, WebServiceListener, JobTaskCompletionListener
{
	static final String ARG_JOB_TITLE = "JobTitle";
	static final String ARG_CONTACT_LIST = "ContactList";
	static final String ARG_SAVED_STATE = "BusinessListSavedState";
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";

	/**
	 * These bundle keys are read in onCreate and are also written into the bundles this screen
	 * builds for other fragments, so the receiving screens depend on the exact strings;
	 * ARG_JOB_ID, ARG_TASK_ID, ARG_ENTITY_ID and ARG_IS_FROM_TASK_MANAGER appear on both sides.
	 */
	static final String ARG_JOB_ID = "JobId";
	static final String ARG_ENTITY_ID = "EntityId";
	static final String ARG_TASK_ID = "TaskId";
    static final String ARG_PARENT_TASK_TITLE = "TaskTitle";
    static final String ARG_LOAD_CHILD_TASK = "CanLoadChildTask";
    static final String ARG_IS_FROM_TASK_MANAGER = "IsFromTaskManager";
	/**
	 * FRAGMENT_TITLE is also used as the transaction tag and back-stack name. onStart compares
	 * entry names against "Task List" and "Job Site Visit View", which GotoEditJobTaskView,
	 * GotoViewTaskFragment and GotoSiteVisitsView set, so those strings must stay identical in both places.
	 */
	public static String FRAGMENT_TITLE = "";
	Bundle mSavedInstanceState;

	public static final String MODULE = "FragmentViewJobTaskList";
	/**
	 * TAG is static and is reassigned at the start of most methods to that method's name, so it is
	 * shared by every instance and names only the last method that set it; log and error lines use
	 * it as a prefix.
	 */
	public static String TAG = "";

	private ListView lstViewJobTasks;
	private AppJobsHelper appJobsHelper;

	private TextView txtEmptyJobTasks;
	private TextView txtHeading;
    private JobTaskClass selectedJobTask;
    /**
     * A value of 1 selects active tasks and 2 completed ones, matching the Active and Complete
     * buttons. It is sent as FilterStatus to the web service and to the offline query, saved to
     * preferences on a row tap so it can be restored in onStart, and a swipe only offers
     * completion while it is 1.
     */
    private int seletedFilterStatus = 1;
    private RelativeLayout LytJobTaskFilter;
    /**
     * Set to false when a swipe starts the completion flow and back to true by either button of
     * the confirmation dialog, so row taps do not open a task while a completion is being
     * confirmed.
     */
    private boolean canLoadDetails = true;
    /**
     * Sent as RecordNumber in the job task request; initUI resets it to 1 and nothing in this
     * class changes it afterwards, so every request asks for record number 1.
     */
    private int recordNumber = 1;
    private View TopDividerView;
    /**
     * Holds the first visible adapter position, updated by the scroll listener. getSwipeItem
     * subtracts it from an adapter position to find the row's child view, because a ListView's
     * children are only the rows currently on screen.
     */
    int mSelectedPosition;

	private JobTaskListAdapter jobTaskListAdapter;
    /**
     * Each load assigns a new list here rather than changing the old one, and LoadItems wraps
     * whichever list is current in a new adapter.
     */
    ArrayList<JobTaskClass> jobTasks;
	private InvokeWebService invokeWebService;

	private Button btnMore;
    private Button btnActive;
    private Button btnComplete;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
	private MoreMenuAdapter _AdapterMoreMenu;
	private PopupWindow popupWindow;

	private AppCompatActivity mActivity;
	Bundle Args;
	private TextView lblAppHeaderView;

	private Typeface tf_dosis_light;
    private Typeface tf_dosis_bold;
    private Typeface tf_dosis_book;

	
	/**
	 * Refreshed in onStart; every Goto method begins its transaction on this manager.
	 */
	private FragmentManager mManager;

	/**
	 * App-wide preferences that act as a channel to other screens; writes go through apply, which
	 * updates the in-memory values at once and writes to disk in the background, so reads later in
	 * the same flow already see the new values.
	 */
	private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    private LinearLayout LytTaskTitleCategory;

    /**
     * True only when the arguments carry ARG_LOAD_CHILD_TASK set to true. It switches onStart and
     * the post-completion reload between the child-task request and the filtered job-task request,
     * hides the Active/Complete filter bar, and changes where Job Listing navigates.
     */
    private boolean isToLoadChildTask = false;
    /**
     * Read from the arguments in onCreate but then overwritten in initUI by the selected_job_id
     * preference, so requests and outgoing bundles use the preference value.
     */
    private String strJobId;
    private String strEntityId;
    /**
     * In onStart, when this holds a non-empty value it is replaced by the Child_Task_Id or Task_ID
     * preference; GotoSiteVisitsView passes the resulting value on as ARG_TASK_ID.
     */
    private String strTaskId;
    private String strParentTaskTitle;
    private boolean IsFromTaskManager = false;
	private String Str_Job_Title;
    private String Str_ChecklistEntryId;
    /**
     * Set in the confirmation dialog from the checklist details stored locally for the swiped
     * task.
     */
    Boolean isChecklistTask;
    /**
     * Optional header text from the arguments; when non-empty it takes precedence over the Task
     * Manager and Jobs Manager titles in setAppTitle, and it is forwarded to the child task
     * details screen.
     */
    private String TaskFrom;
	
	/**
	 * Caches the context, preferences, fonts and fragment manager, then copies the launch
	 * arguments into fields. All steps sit in one try block, so an exception skips everything
	 * after it and is only logged and reported through BugUtils.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try
		{
		    mContext = getActivity();
		    mActivity = (AppCompatActivity) getActivity();
		    
		    mSharedPreferences = AppUtils.getAppPreference();
		    mEditor = mSharedPreferences.edit();
		    
		    // The three Dosis typefaces are loaded from assets once here and reused by initUI, the
		    // filter buttons and the dialog styling.
		    tf_dosis_light  = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
	        tf_dosis_bold  = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
	        tf_dosis_book  = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");     
			
			mSavedInstanceState = savedInstanceState;
			mManager = mActivity.getSupportFragmentManager();
			
			jobTasks = new ArrayList<JobTaskClass>();
			selectedJobTask = new JobTaskClass();
            // FRAGMENT_TITLE is static and each Goto method reassigns it before using it as a tag,
            // so this value only holds until the next navigation from any instance.
            FRAGMENT_TITLE = "Jobs Manager";	
	        
			Args = getArguments();		
			// Arguments are kept by the framework, so they are read again after recreation from
			// saved state.
			if (Args!= null)
			{	
			    strJobId = Args.getString(ARG_JOB_ID);	
			    if(Args.containsKey(ARG_ENTITY_ID))
                {
                    strEntityId = Args.getString(ARG_ENTITY_ID);
                }
                // When ARG_ENTITY_ID is absent or holds null, the entity id falls back to "5";
                // callChildTasksWebService sends this value as EntityId.
                if(strEntityId == null)
                {
                    strEntityId = "5";
                }

                if(Args.containsKey("TaskFrom"))
                {
                    TaskFrom = Args.getString("TaskFrom");
                }

                // A missing key leaves the flag false, and a present key sets it only when its
                // value is true, so a key holding false also leaves it false.
                if(Args.containsKey(ARG_LOAD_CHILD_TASK))
                {
                    if(Args.getBoolean(ARG_LOAD_CHILD_TASK))
                        isToLoadChildTask = true;
                }
                else
                {
                    isToLoadChildTask = false;
                }

                if(Args.containsKey(ARG_TASK_ID))
                {
                    strTaskId = Args.getString(ARG_TASK_ID);
                    // Task_ID is written only on first creation. After recreation from saved state
                    // the preference may already hold a task chosen later by a row tap, and
                    // writing the argument again would overwrite that choice.
                    if (savedInstanceState == null)
                    {
                        mEditor.putString("Task_ID", strTaskId);
                        mEditor.apply();
                    }
                }
                
                if(Args.containsKey(ARG_PARENT_TASK_TITLE))
                {
                    strParentTaskTitle = Args.getString(ARG_PARENT_TASK_TITLE);
                }
                if(Args.containsKey(ARG_IS_FROM_TASK_MANAGER))
                {
                    IsFromTaskManager = Args.getBoolean(ARG_IS_FROM_TASK_MANAGER);
                }
				if(Args.containsKey(ARG_JOB_TITLE))
				{

					Str_Job_Title = Args.getString(ARG_JOB_TITLE);
				}
			 }
		}
		catch(Exception e)
	    {
	    	Log.e(MODULE, TAG + " Exception Occurs : " + e);
	    	e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
	    }
	}
	
	/**
	 * Adds nothing to the bundle; onCreate rebuilds the fields from the fragment arguments, and
	 * the navigation state lives in SharedPreferences.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
	    super.onSaveInstanceState(savedInstanceState);
	    TAG = "onSaveInstanceState";
	    Log.d(MODULE, TAG);
	}

	/**
	 * Inflates without attaching to container because the fragment manager adds the view itself.
	 * initUI runs only for a non-null view; if it throws, the error is reported and the view is
	 * still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{    
		View v = inflater.inflate(R.layout.fragment_view_job_tasklist, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try
		{
		    // With the options menu turned off, the framework does not call onCreateOptionsMenu or
		    // onOptionsItemSelected for this fragment.
		    setHasOptionsMenu(false);
		    if(v != null)
			{		
				initUI(v);
			}
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG+", Exception Occurs "+e);	
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return v;
	}
	

	/**
	 * Runs each time this fragment becomes visible, so this is where the list is reloaded and
	 * where a leftover forward step is replayed. It reads the name of the top back-stack entry,
	 * which the Goto methods set through addToBackStack, and expects the stack to hold at least
	 * one entry because it reads index count minus one. Preference resolution must happen before
	 * the branch below, because the Goto methods read those values.
	 */
	public void onStart()
	{
	    super.onStart();
		try
		{
			mManager = mActivity.getSupportFragmentManager();

			// Clears the task kept from an earlier Work Sign Off choice; the menu handler reads
			// the selection from the adapter again before any sign-off screen is opened.
			selectedJobTask = null;
			LoadMoreMenu();
			SetListeners();
			
		    int stackHeight = mActivity.getSupportFragmentManager().getBackStackEntryCount();
		    FragmentManager.BackStackEntry entry =  mActivity.getSupportFragmentManager().getBackStackEntryAt(stackHeight - 1);
		    String fragName = entry.getName();
			// When the top entry is named "Task List", Child_Task_Id is emptied here, so the id
			// lookup below falls back to Task_ID.
			if(fragName.equals("Task List"))
			{
                mEditor.putString("Child_Task_Id", "");
                mEditor.apply();
			}
            // A positive SeletedFilterStatus was stored by a row tap before leaving this list. It
            // is consumed once by resetting the preference to 0, so the filter in use at the time
            // of the tap is restored on this return only; with 0 the current field value stays.
            int sharedFilterStatus =  mSharedPreferences.getInt("SeletedFilterStatus", 0);
            if(sharedFilterStatus > 0)
            {
                mEditor.putInt("SeletedFilterStatus", 0);
                mEditor.apply();
                seletedFilterStatus = sharedFilterStatus;
            }

            String shardPrefChildTaskId = mSharedPreferences.getString("Child_Task_Id", "");
			String shardPrefParentTaskId = mSharedPreferences.getString("Task_ID", "");

			// Only when the arguments supplied a task id: a non-empty Child_Task_Id wins over
			// Task_ID, and when both are empty the argument value stays. Example: Child_Task_Id ""
			// and Task_ID "A" set strTaskId to "A".
			if(strTaskId != null && !strTaskId.equals(""))
            {
                if(shardPrefChildTaskId != null && !shardPrefChildTaskId.equals(""))
                {
                     strTaskId = shardPrefChildTaskId;

                }
                else if(shardPrefParentTaskId != null && !shardPrefParentTaskId.equals(""))
                {
                     strTaskId = shardPrefParentTaskId;
                }
            }
            // Removes the top entry and opens the site visits screen again. A flag of 1 is
            // FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry with that id is popped along
            // with anything above it.
            if(fragName.equals("Job Site Visit View"))
            {

                entry =  mActivity.getSupportFragmentManager().getBackStackEntryAt(stackHeight - 1);
                int fragId = entry.getId();
                mManager.popBackStack(fragId, 1);
                GotoSiteVisitsView();
            }

            else if(fragName.equals("Task List") && !isToLoadChildTask) {
                mSharedPreferences.getString("Task_ID", "");
                // Reached when the top entry is "Task List" and this is a top-level list.
                // Is_Loading_Child_Task is forced to false before GotoViewTaskFragment runs,
                // because that method reads it to choose job_content_frame and to skip adding a
                // back-stack entry.
                mEditor.putBoolean("Is_Loading_Child_Task", false);
                mEditor.apply();

                entry = mActivity.getSupportFragmentManager().getBackStackEntryAt(stackHeight - 1);
                int fragId = entry.getId();
                mManager.popBackStack(fragId, 1);
                GotoViewTaskFragment();
            }

			else {
                // Any other top entry starts a load: a top-level list shows the filter bar and
                // requests the current filter, while a child list hides the bar and requests the
                // children of the task stored in the Task_ID preference.
                if (!isToLoadChildTask) {
                    LytJobTaskFilter.setVisibility(View.VISIBLE);
                    TopDividerView.setVisibility(View.VISIBLE);

                        callJobTasksWebService(recordNumber,seletedFilterStatus);

                } else {
                    LytJobTaskFilter.setVisibility(View.GONE);
                    TopDividerView.setVisibility(View.GONE);
                        callChildTasksWebService();

                }
            }

		}
		catch(Exception e)
		{
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

    /**
     * Opens the job site visits screen with the job id and the resolved task id.
     * Is_Loading_Child_Task, which a child row tap sets to true, selects content_frame; otherwise
     * job_content_frame is replaced. Either way the entry is named "Job Site Visit View", which
     * onStart matches when this list starts again. Exceptions are logged and an OutOfMemoryError
     * is caught and ignored.
     */
    public void GotoSiteVisitsView()
    {
        TAG = "GotoSiteVisits";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "Job Site Visit View";
            FragmentJobSiteVisits objFragment = new FragmentJobSiteVisits();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            bundle.putString(ARG_TASK_ID, strTaskId);
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            if(mSharedPreferences.getBoolean("Is_Loading_Child_Task", false))
            {
                fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            }
            else
            {
                fragmentTransaction.replace(R.id.job_content_frame, objFragment, FRAGMENT_TITLE);
            }
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        }
        catch(Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e)
        {

        }
    }

	
	/**
	 * Binds views from the inflated layout and from the activity's custom action bar view, so the
	 * activity must have installed that custom view first. A failure is logged and skips the
	 * remaining bindings, but setAppTitle still runs because it is called after the try block.
	 */
	private void initUI(View view)
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try
        {
            lstViewJobTasks = (ListView) view.findViewById(R.id.lvViewJobTaskList);
            txtEmptyJobTasks = (TextView) view.findViewById(R.id.lblEmptyInViewJobTaskList);
            LytTaskTitleCategory = (LinearLayout) view.findViewById(R.id.lyt_task_titlt_category);
            LytJobTaskFilter = (RelativeLayout) view.findViewById(R.id.lyt_job_task_filter);
            TopDividerView = view.findViewById(R.id.top_divider_view);

            txtHeading = (TextView) view.findViewById(R.id.lblHeadingInVT);
            // The More button belongs to the activity's action bar, not to this layout, so it is
            // made visible here and given this fragment's click listener.
            btnMore = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);

            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(_OnClickListener);

            btnActive = (Button) view.findViewById(R.id.btn_job_tasks_active);
            btnComplete = (Button) view.findViewById(R.id.btn_job_tasks_complete);
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);

            // Sets FRAGMENT_TITLE first; setAppTitle below writes the same header view, so its
            // text is the one that stays visible.
            lblAppHeaderView.setText(FRAGMENT_TITLE);
            // The selected_job_id preference replaces the job id that onCreate read from the
            // arguments, and this value is the one used from here on.
            strJobId = mSharedPreferences.getString("selected_job_id", "");
            recordNumber = 1;
            txtHeading.setTypeface(tf_dosis_light);
            btnActive.setTypeface(tf_dosis_light);
            btnComplete.setTypeface(tf_dosis_light);
            txtEmptyJobTasks.setTypeface(tf_dosis_light);
		}
		catch(Exception e)
        {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        }

        setAppTitle();

	}

	/**
	 * Looks up the header view again and loads the light font again from assets. The text follows
	 * this precedence: a non-empty TaskFrom, then "Task Manager" when opened from the task
	 * manager, otherwise "Jobs Manager".
	 */
	private void setAppTitle()
    {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try
        {
            TextView lblAppHeader = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            lblAppHeader.setTypeface(tf);

            if (TaskFrom != null && !TaskFrom.equals("")) {
                lblAppHeader.setText(TaskFrom);
            } else {
                if (IsFromTaskManager) {
                    lblAppHeader.setText("Task Manager");
                } else {
                    lblAppHeader.setText("Jobs Manager");
                }
            }

        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

	/**
     * Set Listeners for items
     */
    public void SetListeners()
    {
       lstViewJobTasks.setOnItemClickListener(_OnItemClickListener);
       lstViewJobTasks.setOnScrollListener(_OnScrollListener);
       btnActive.setOnClickListener(_OnClickListener);
       btnComplete.setOnClickListener(_OnClickListener);
    }
    
    /**
     * This is list item listener event
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() 
    {
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
        {
           try
           {
        	   if(canLoadDetails )
        	   {
	        	   JobTaskClass tempJobTaskClass = (JobTaskClass) parent.getAdapter().getItem(position);
	        	   String parentTaskId = tempJobTaskClass.getParentTaskId();
	        	   // A parent id that is neither empty nor the all-zero id marks a child row: its
	        	   // id goes to Child_Task_Id and Is_Loading_Child_Task becomes true. Any other
	        	   // row is stored as both Parent_Task_Id and Task_ID with the flag false. Both
	        	   // branches save the current filter.
	        	   if (!parentTaskId.equals("") && !parentTaskId.equals("00000000-0000-0000-0000-000000000000"))
                   {
                       mEditor.putString("Child_Task_Id", tempJobTaskClass.getTaskId());
                       mEditor.putBoolean("Is_Loading_Child_Task", true);
                       mEditor.putInt("SeletedFilterStatus", seletedFilterStatus);
                       mEditor.apply();
                   }
                   else
                   {
                       mEditor.putString("Parent_Task_Id", tempJobTaskClass.getTaskId());
                       mEditor.putString("Task_ID", tempJobTaskClass.getTaskId());
                       mEditor.putBoolean("Is_Loading_Child_Task", false);
                       mEditor.putInt("SeletedFilterStatus", seletedFilterStatus);
                       mEditor.apply();
                   }
                       // Is_Loading_Child_Task has to be applied before this call, because
                       // GotoEditJobTaskView reads it to choose the container.
                       GotoEditJobTaskView(tempJobTaskClass);
        	   	}
           }
           catch (Exception e)
           {
			    e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
           }	
        }	
	};
	
	
	 // OnScrollListener
	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener()
    {

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
           mSelectedPosition = firstVisibleItem;
        }	
        
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }	
	};
	
	/**
     * This is the button listener to take action when they are pressed
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener()
    {
    	public void onClick(View v)
        {
    		try
    		{
	    		switch (v.getId()) 
	    		{
	    			case R.id.btnMore:
            	
		            	LoadMoreMenu();
						ShowMoreMenu();
	                    break;

                    case R.id.btn_job_tasks_active:
                        callJobTasksWebService(recordNumber,1);
                        break;

                    case R.id.btn_job_tasks_complete:
                        callJobTasksWebService(recordNumber,2);
                        break;
	    			default : break;
	    		
	    		}
    		}
    		catch(Exception e)
    		{
			    e.printStackTrace();
			    Log.e(MODULE, TAG + " Exception Occurs : " + e);
			    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
    		}
        }
    };
    
    /**
     * Load the menu items into the arraylist
     */
    public void LoadMoreMenu()
    {
    	TAG = "LoadMoreMenu";
    	Log.d(MODULE, TAG); 	
    	try 
    	{
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            if(IsFromTaskManager)
            {
                Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.worksignoff_icon));
            }
            else
            {
                Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
                Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.worksignoff_icon));
                Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
                Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
            }
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity,Lst_MoreMenu);	
		} 
		catch (Exception e)
		{
			Log.d(MODULE, TAG+ " Exception Occurs " + e);
		}   	
    }
    
    /**
     * This will hide the keyboard.
     */
    public void HideKeyBoard()
    {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try
        {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private int listviewPosition;
    /**
     * Builds a new adapter over jobTasks on every call. With zero items the list is hidden, the
     * empty text is shown and the adapter is not attached; otherwise the adapter is attached and
     * the list is shown.
     */
    public void LoadItems()
    {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        listviewPosition =  lstViewJobTasks.getFirstVisiblePosition();

        jobTaskListAdapter = new JobTaskListAdapter(mActivity, jobTasks);
        jobTaskListAdapter.notifyDataSetChanged();

        if(jobTaskListAdapter.getCount() == 0)
        {
            lstViewJobTasks.setVisibility(View.GONE);
            txtEmptyJobTasks.setVisibility(View.VISIBLE);
        }
        else if(jobTaskListAdapter.getCount() > 0)
        {
            lstViewJobTasks.setAdapter(jobTaskListAdapter);
            txtEmptyJobTasks.setVisibility(View.GONE);
            lstViewJobTasks.setVisibility(View.VISIBLE);

            // Only child lists show the title row, with the heading "Tasks - " plus the parent
            // title from the arguments; for top-level lists the row keeps the visibility set by
            // the layout.
            if(isToLoadChildTask)
            {
                LytTaskTitleCategory.setVisibility(View.VISIBLE);
                txtHeading.setText("Tasks - "+ strParentTaskTitle);
            }
        }
    }

    /** 
     * Show the more menu when more button is clicked 
     */
	public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		popupWindow = new PopupWindow(mActivity);
		Drawable dd = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(dd);
		ListView listView = new ListView(mActivity);
		listView.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		// getItem(0) needs at least one entry; LoadMoreMenu always adds either one or four.
		MoreMenuModel m = _AdapterMoreMenu.getItem(0); 
		Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + m.getTitle());		
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listView);
		
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT));

		// The list is measured with the UNSPECIFIED mode before the popup is shown, so it reports
		// its natural size.
		listView.measure(View.MeasureSpec.UNSPECIFIED,
		View.MeasureSpec.UNSPECIFIED);
		listView.setOnItemClickListener(_OnMoreItemClickListener);
			
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		listView.setBackgroundResource( R.drawable.menu_dropdown_panel_example);		
		popupWindow.showAsDropDown(btnMore);	
	}
    
    /**
     * This is more menu item listener event
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() 
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try 
			{
			   MoreMenuModel model = (MoreMenuModel) parent.getAdapter().getItem(position);
			   if(popupWindow.isShowing())
			   {
				   popupWindow.dismiss();
			   }

				switch (model.getTitle())
				{
					case "Job Listing" : {

							// From a child list the job listing is opened as a new fragment in
							// content_frame under the name "JobListing".
							if(isToLoadChildTask)
							{

								FragmentJobListing objFragment = new FragmentJobListing();

								Bundle bundle = new Bundle();
								objFragment.setArguments(bundle);

								FragmentTransaction fragmentTransaction = mManager.beginTransaction();
								fragmentTransaction.replace(R.id.content_frame, objFragment, "JobListing");
								fragmentTransaction.addToBackStack("JobListing");
								fragmentTransaction.commit();
							}
							else
							{
								// From a top-level list the current entry is popped, then the
								// entry two below the top is checked, and if it is named
								// "SearchJobListing" it is popped inclusively as well.
								// popBackStack is asynchronous, so the count read here still
								// includes the entry scheduled for removal; the stack must hold at
								// least two entries.
								FragmentManager manager = mActivity.getSupportFragmentManager();
								manager.popBackStack();

								int stackHeight = mActivity.getSupportFragmentManager().getBackStackEntryCount();
								FragmentManager.BackStackEntry entry = mActivity.getSupportFragmentManager().getBackStackEntryAt(stackHeight - 2);
								String fragName = entry.getName();
								int fragId = mActivity.getSupportFragmentManager().getBackStackEntryAt(stackHeight - 2).getId();
								if (fragName.equals("SearchJobListing"))
								{
									manager.popBackStack(fragId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
					}
				   break;
					case "Work Sign Off" :
					{
						// The selection is read from JobTaskListAdapter's static getSelectedIds,
						// not from this fragment's rows. An EventsCount above 1 opens multiple
						// sign-off, exactly 1 opens single sign-off, and 0 or less does nothing; a
						// null selection shows an alert instead.
						selectedJobTask = JobTaskListAdapter.getSelectedIds();
						if(selectedJobTask!=null)
						{
							if(Integer.parseInt(selectedJobTask.getEventsCount())>1)
							{
								GotoMultipleWorkSignOffFragment();
							}

							else if(Integer.parseInt(selectedJobTask.getEventsCount())==1)
							{
								GotoSingleWorkSignOffFragment();
							}
						}
						else
						{
							AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please select task for sign off!", Toast.LENGTH_SHORT);
						}

					}
				   break;
				   case "Add Task" :
					   GotoAddJobTaskView();
				   break;
					case "Job Comments" :
						GotoJobCommentsView();
						break;
				   default : break;
				}
			}
			catch (NumberFormatException e) 
			{
			   e.printStackTrace();
			   Log.e(MODULE, TAG + " Exception Occurs : " + e);
			   BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}		
		}
	};

	/**
	 * This is used for the form the data for call webservice
	 */
	public List<Pair<String, String>> FormJobTaskCompletionUrl(JobTaskClass jtc)
	{
		TAG = "FormJobTaskCompletionUrl";
		Log.d(MODULE, TAG);	
		List<Pair<String, String>> objJobTaskCompl_Url = new ArrayList<Pair<String, String>>(2);
		try
		{	
			objJobTaskCompl_Url.add(new Pair<String, String>("TaskID", jtc.getTaskId()));

            objJobTaskCompl_Url.add(new Pair<String, String>("Status", "C"));
            objJobTaskCompl_Url.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            objJobTaskCompl_Url.add(new Pair<String, String>("CompletedOn", getDate()));
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		}	
		return objJobTaskCompl_Url;
	}


    /**
     * date generator
     */
    public String getDate()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return formatter.format(now);
    }

	    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.main, menu);
      
    }
    
    /**
     * Consumes every item by returning true without handling any of them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) 
        {
            default : break;
        }
        return true;
    }
    
     /**
      * 
      * Load the web service to download the task list
      */		    
    public void callJobTasksWebService(int recordnumber, int filterstatus)
    {
        seletedFilterStatus = filterstatus;
        // Any value other than 1 styles Complete as the selected button, so 2 and any other filter
        // look the same.
        if(filterstatus == 1)
        {
            btnComplete.setTextColor(Color.GRAY);
            btnActive.setTextColor(Color.BLACK);
            btnActive.setTypeface(tf_dosis_bold);
            btnComplete.setTypeface(tf_dosis_light);
        }
        else
        {
            btnActive.setTextColor(Color.GRAY);
            btnComplete.setTextColor(Color.BLACK);
            btnActive.setTypeface(tf_dosis_light);
            btnComplete.setTypeface(tf_dosis_bold);
        }
            String userId = mSharedPreferences.getString("Shared_UserId", "");
            if (!userId.equals(""))
            {
                if (AppUtils.isOnline(mContext))
                {
                    // EntityId is sent as the literal 5 here, not strEntityId. Example: user U,
                    // job J, record 1 and filter 2 give GET_JOB_TASKS followed by
                    // "UserId=U&RecordId=J&RecordNumber=1&EntityId=5&FilterStatus=2".
                    String Str_Get_Contact_List_URL = WebServiceURI.GET_JOB_TASKS + "UserId=" + userId + "&RecordId=" + strJobId + "&RecordNumber=" + recordnumber + "&EntityId=" + 5 + "&FilterStatus=" + filterstatus;
                    invokeWebService = (InvokeWebService) new InvokeWebService(mActivity, this, "", "", "JOB_TASKS").execute(new String[]{Str_Get_Contact_List_URL});
                }
                else
                {

                    appJobsHelper = new AppJobsHelper(mContext);
                    jobTasks = new ArrayList<JobTaskClass>();
                    jobTasks = appJobsHelper.getJobTaskList(strJobId, filterstatus);
                    if (jobTasks != null)
                        LoadItems();
                }
            }

    }

    /**
     * Fetches the children of the task stored in the Task_ID preference, not strTaskId, and sends
     * strEntityId as EntityId. Nothing happens without a stored user id; offline the list comes
     * from AppJobsHelper.getJobChildTaskList, and online the request is started under the tag
     * "CHILD_TASKS".
     */
    public void callChildTasksWebService()
    {
        String userId = mSharedPreferences.getString("Shared_UserId", "");
        String TaskId = mSharedPreferences.getString("Task_ID", "");
        if(!userId.equals(""))
        {
            if(AppUtils.isOnline(mContext))
            {
                String url = WebServiceURI.GET_CHILD_TASKS_DETAILS+"TaskId="+TaskId+"&EntityId="+strEntityId;
                invokeWebService = (InvokeWebService) new InvokeWebService(mActivity,this, "", "","CHILD_TASKS").execute(new String[] { url });
            }
            else
            {
                appJobsHelper = new AppJobsHelper(mContext);
                jobTasks.clear();
                jobTasks = new ArrayList<JobTaskClass>();
                jobTasks= appJobsHelper.getJobChildTaskList(TaskId);
                if(jobTasks!=null)
                    LoadItems();
            }
        }
    }
    
    /**
    * Callback For Job Task Response
    */	
    @Override
    public void getJobTasksResponse(JSONObject jsonMainObj) throws JSONException, IOException 
    {
        if(jsonMainObj!=null && jsonMainObj.length() > 0)
        {
    	    if (jsonMainObj != null && jsonMainObj.length() > 0 && jsonMainObj.has("timeout")) 
    	    {
    	      if (!jsonMainObj.getBoolean("timeout")) 
    	      {
    	        if (jsonMainObj.has("json")) 
    	        {
    	        	JSONArray jsonArrayJson = jsonMainObj.getJSONArray("json");
    	            jobTasks = new ArrayList<JobTaskClass>();
    	            jobTasks.clear();
    	            // An empty json array leaves jobTasks empty, so LoadItems shows the empty
    	            // text.
    	            if (jsonArrayJson != null && jsonArrayJson.length() > 0) 
    	            {
    	                for(int intIndex = 0; intIndex < jsonArrayJson.length(); intIndex++)
    	                {
    	                    if (jsonArrayJson.get(intIndex) != null)
    	                    {    
    	                        JSONObject jsonObjRecords = jsonArrayJson.getJSONObject(intIndex);
    	                        if (jsonObjRecords != null)
    	                        {    	                            
    	                        	  String tickicon = "";
    	                        	  if(jsonObjRecords.has("TickIcon"))
    	                        	  {
    	                        		  tickicon = jsonObjRecords.getString("TickIcon");
    	                        	  } 
    	                        	  
    	                        	  String staricon = "";
      	                        	  if(jsonObjRecords.has("StarIcon"))
      	                        	  {
      	                        		staricon = jsonObjRecords.getString("StarIcon");
      	                        	  }
      	                        	String recordName = "";
      	                        	if(jsonObjRecords.has("RecordName"))
	                        	  	{
      	                        		recordName = jsonObjRecords.getString("RecordName");
	                        	  	}
      	                        	String childTaskCount = "";
	                        	  	if(jsonObjRecords.has("ChildCount"))
                        	  		{
	                        		  childTaskCount = jsonObjRecords.getString("ChildCount");
                        	  		}
                        	  	String childTaskCompletedStatus = "";
                    	  	  		if(jsonObjRecords.has("ChildTaskCompletedStatus"))
                    	  	  		{
                    	  	  		  childTaskCompletedStatus= jsonObjRecords.getString("ChildTaskCompletedStatus");
                    	  	  		}
                    	  	  	String recordId = "";
                	  	  			if(jsonObjRecords.has("RecordId"))
            	  	  			  	{
            	  	  				  recordId = jsonObjRecords.getString("RecordId");
            	  	  			  	}
        	  	  					String eventCount = "";
    	  	  						if(jsonObjRecords.has("EventsCount"))
	  	  							{
	  	  					   		  eventCount = jsonObjRecords.getString("EventsCount");
	  	  							}
  	  								String taskTitle = "";
									if(jsonObjRecords.has("TaskTitle"))
									{
                                         taskTitle = jsonObjRecords.getString("TaskTitle");
									}
                                    String taskId = "";
                                    if(jsonObjRecords.has("TaskId"))
                                    {
                                        taskId = jsonObjRecords.getString("TaskId");
                                    }
                                    String createdon = "";
                                    if(jsonObjRecords.has("CraetedOn"))
                                    {
                                        createdon = jsonObjRecords.getString("CraetedOn");
                                    }
                                    String entityId = "";
                                    if(jsonObjRecords.has("EntityId"))
                                    {
                                        entityId = jsonObjRecords.getString("EntityId");
                                    }
                                    String priority = "";
									if(jsonObjRecords.has("Priority"))
									{
										priority = jsonObjRecords.getString("Priority");
									}
                                    String entityIcon = "";
                                    if(jsonObjRecords.has("EntityIcon"))
                                    {
                                        entityIcon = jsonObjRecords.getString("EntityIcon");
                                    }
                                    String commcount = "";
                                    if(jsonObjRecords.has("CommentCount"))
                                    {
                                        commcount = jsonObjRecords.getString("CommentCount");
                                    }
                                    String parentTaskId = "";
                                    if(jsonObjRecords.has("ParentTaskId"))
                                    {
                                        parentTaskId = jsonObjRecords.getString("ParentTaskId");
                                    }
                        	        // All fields are passed by position as strings, so the
                        	        // argument order must match JobTaskClass's constructor;
                        	        // swapping two of them would still compile.
                        	        JobTaskClass  jtc  = new JobTaskClass(taskId, createdon, recordName, taskTitle,recordId, eventCount, entityId, entityIcon, priority, commcount, childTaskCount, childTaskCompletedStatus, staricon, tickicon, parentTaskId, "");
                        	        jobTasks.add(jtc);
    	                       }
    	                    }
    	         	
    	                }
        		  }
        	   }
           }
         }
       }
        LoadItems();
    }  


    /**
     * Opens FragmentViewJobTaskDetails under the "Task List" tag with only the job id in its
     * bundle. When Is_Loading_Child_Task is true it goes into content_frame with a back-stack
     * entry of that name; otherwise it replaces job_content_frame and no entry is added.
     */
    public void GotoViewTaskFragment()
    {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "Task List";
            FragmentViewJobTaskDetails objFragment = new FragmentViewJobTaskDetails();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            boolean isChildtask = mSharedPreferences.getBoolean("Is_Loading_Child_Task", false);
            if (isChildtask)
            {
                fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            }
            else
            {
                fragmentTransaction.replace(R.id.job_content_frame, objFragment, FRAGMENT_TITLE);
            }
            fragmentTransaction.commit();
        }

        catch (Exception e)
        {
            Log.e(MODULE, TAG+ ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e) {

        }

    }


    /**
     * GoTo Work Sign Off View Fragment
     */
    public void GotoSingleWorkSignOffFragment()
    {
        TAG = "GotoWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "WorkSignOff";
            FragmentSingleWorkSignOff objFragment = new FragmentSingleWorkSignOff();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            bundle.putParcelable("B_objJobTask", selectedJobTask);
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG+ ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e) {

        }

    }
/**
 * GoTo Work Sign Off View Fragment
 */
public void GotoMultipleWorkSignOffFragment()
{
    TAG = "GotoMultipleWorkSignOffFragment";
    Log.d(MODULE, TAG);
    try
    {
        FRAGMENT_TITLE = "WorkSignOff";
        FragmentMultipleWorkSignOff objFragment = new FragmentMultipleWorkSignOff();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_JOB_ID, strJobId);
        bundle.putParcelable("B_objJobTask", selectedJobTask);
        objFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = mManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
        fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
        fragmentTransaction.commit();
    }

    catch (Exception e)
    {
        Log.e(MODULE, TAG+ ", Exception Occurs " + e);
    }
    catch (OutOfMemoryError e) {

    }

}


    /**
     * Opens the details screen for the given task and forwards TaskFrom and the task-manager flag
     * so that screen can show the same header. The container and back-stack choice follow
     * Is_Loading_Child_Task in the same way as GotoViewTaskFragment.
     */
    public void GotoViewChildTaskDetailsFragment(JobTaskClass objJobTaskClass)
    {
        TAG = "GotoViewChildTaskDetailsFragment";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentViewJobTaskDetails objFragment = new FragmentViewJobTaskDetails();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            bundle.putParcelable("B_objJobTask", objJobTaskClass);
            bundle.putString("TaskFrom", TaskFrom);
            bundle.putBoolean(ARG_IS_FROM_TASK_MANAGER, IsFromTaskManager);
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();

            if(mSharedPreferences.getBoolean("Is_Loading_Child_Task", false))
            {
                fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            }
            else
            {
                fragmentTransaction.replace(R.id.job_content_frame, objFragment, FRAGMENT_TITLE);
            }

            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG+ ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e) {

        }

    }

	/**
	 * Opens the edit screen with the job id as RecordId and the tapped task's id, entity id and
	 * checklist entity id; these keys are plain strings, not the ARG_ constants. The entry is
	 * always named "Task List", which onStart recognises when this list starts again.
	 */
	public void GotoEditJobTaskView(JobTaskClass objJobTaskClass)
	{
		TAG = "GotoEditJobTaskView";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "Task List";
            FragmentEditJobTask objFragment = new FragmentEditJobTask();

			Bundle bundle = new Bundle();
			bundle.putString("RecordId", strJobId);
			bundle.putString("TaskId", objJobTaskClass.getTaskId());
            bundle.putString("EntityId", objJobTaskClass.getEntityId());
            bundle.putString("ChecklistEntityId", objJobTaskClass.getCheckListEntityID());
			objFragment.setArguments(bundle);

			FragmentTransaction fragmentTransaction = mManager.beginTransaction();
			if(mSharedPreferences.getBoolean("Is_Loading_Child_Task", false))
			{
				fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
			}
			else
			{
				fragmentTransaction.replace(R.id.job_content_frame, objFragment, FRAGMENT_TITLE);
			}
			fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			fragmentTransaction.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG+ ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e) {

		}

	}
    /**
     * Opens the add-task screen in content_frame with the job id and title; the title is only set
     * when the launch arguments carried ARG_JOB_TITLE.
     */
    public void GotoAddJobTaskView()
    {
        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask objFragment = new FragmentAddJobTask();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            bundle.putString(ARG_JOB_TITLE, Str_Job_Title);
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();

            fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG+ ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e) {

        }

    }

    /**
     * Opens the job comments wall in content_frame with the job id, title and entity id "5", under
     * the back-stack name "Job Comments".
     */
    public void GotoJobCommentsView()
    {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try
        {
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList objFragment = new FragmentJobHistoryWallList();

            Bundle bundle = new Bundle();
            bundle.putString(ARG_JOB_ID, strJobId);
            bundle.putString(ARG_JOB_TITLE, Str_Job_Title);
			bundle.putString(ARG_ENTITY_ID, "5");
            objFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = mManager.beginTransaction();

            fragmentTransaction.replace(R.id.content_frame, objFragment, FRAGMENT_TITLE);
                fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG+ ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError e) {

        }

    }

    /**
     * Parses the child task response with the same field rules as getJobTasksResponse, except that
     * the parent id is read from the key "ParentTaskID". When that key is absent the parent id
     * stays empty, and a tap on such a row takes the top-level branch of the row click handler.
     */
    @Override
    public void getChildTaskList(JSONObject jsonMainObj) throws JSONException, IOException {
        // As in getJobTasksResponse, an empty "json" array here clears jobTasks, so the empty
        // view is shown.
        if (jsonMainObj != null && jsonMainObj.length() > 0 && jsonMainObj.has("timeout")) {
            if (!jsonMainObj.getBoolean("timeout")) {
                if (jsonMainObj.has("json")) {
                    JSONArray jsonArrayJson = jsonMainObj.getJSONArray("json");
                    jobTasks = new ArrayList<JobTaskClass>();
                    jobTasks.clear();
                    if (jsonArrayJson != null && jsonArrayJson.length() > 0)
                    {
                        for (int intIndex = 0; intIndex < jsonArrayJson.length(); intIndex++)
                        {
                            if (jsonArrayJson.get(intIndex) != null)
                            {
                                JSONObject jsonObjRecords = jsonArrayJson.getJSONObject(intIndex);
                                if (jsonObjRecords != null)
                                {
                                    String tickicon = "";
                                    if (jsonObjRecords.has("TickIcon"))
                                    {
                                        tickicon = jsonObjRecords.getString("TickIcon");
                                    }

                                    String staricon = "";
                                    if (jsonObjRecords.has("StarIcon"))
                                    {
                                        staricon = jsonObjRecords.getString("StarIcon");
                                    }
                                    String recordName = "";
                                    if (jsonObjRecords.has("RecordName"))
                                    {
                                        recordName = jsonObjRecords.getString("RecordName");
                                    }
                                    String childTaskCount = "";
                                    if (jsonObjRecords.has("ChildCount"))
                                    {
                                        childTaskCount = jsonObjRecords.getString("ChildCount");
                                    }
                                    String childTaskCompletedStatus = "";
                                    if (jsonObjRecords.has("ChildTaskCompletedStatus"))
                                    {
                                        childTaskCompletedStatus = jsonObjRecords.getString("ChildTaskCompletedStatus");
                                    }
                                    String recordId = "";
                                    if (jsonObjRecords.has("RecordId"))
                                    {
                                        recordId = jsonObjRecords.getString("RecordId");
                                    }
                                    String eventCount = "";
                                    if (jsonObjRecords.has("EventsCount"))
                                    {
                                        eventCount = jsonObjRecords.getString("EventsCount");
                                    }
                                    String taskTitle = "";
                                    if (jsonObjRecords.has("TaskTitle"))
                                    {
                                        taskTitle = jsonObjRecords.getString("TaskTitle");
                                    }
                                    String taskId = "";
                                    if (jsonObjRecords.has("TaskId"))
                                    {
                                        taskId = jsonObjRecords.getString("TaskId");
                                    }
                                    String createdon = "";
                                    if (jsonObjRecords.has("CraetedOn"))
                                    {
                                        createdon = jsonObjRecords.getString("CraetedOn");
                                    }
                                    String entityId = "";
                                    if (jsonObjRecords.has("EntityId"))
                                    {
                                        entityId = jsonObjRecords.getString("EntityId");
                                    }
                                    String priority = "";
                                    if (jsonObjRecords.has("Priority"))
                                    {
                                        priority = jsonObjRecords.getString("Priority");
                                    }
                                    String entityIcon = "";
                                    if (jsonObjRecords.has("EntityIcon"))
                                    {
                                        entityIcon = jsonObjRecords.getString("EntityIcon");
                                    }
                                    String commcount = "";
                                    if (jsonObjRecords.has("CommentCount"))
                                    {
                                        commcount = jsonObjRecords.getString("CommentCount");
                                    }
                                    String parentTaskId = "";
                                    if (jsonObjRecords.has("ParentTaskID"))
                                    {
                                        parentTaskId = jsonObjRecords.getString("ParentTaskID");
                                    }
                                    JobTaskClass jtc = new JobTaskClass(taskId, createdon, recordName, taskTitle, recordId, eventCount, entityId, entityIcon, priority, commcount, childTaskCount, childTaskCompletedStatus, staricon, tickicon, parentTaskId, "");
                                    jobTasks.add(jtc);
                                }
                            }
                        }
                    }
            }
        }
    }
    // Runs whether or not the response was usable, so a failed or timed-out request shows the list
    // as it was before.
    LoadItems();
}
    /**
     * This and the next three overrides have empty bodies, so task details, task group and task
     * loader results are ignored on this screen.
     */
    @Override
    public void getViewJobTaskDetailsResponse(JSONObject jsonMainObj) throws JSONException, IOException {

    }

    @Override
    public void getTaskGroupResponse(JSONObject jsonMainObj) throws JSONException, IOException {

    }

    @Override
    public void onTasksListLoaded(boolean isTaskListLoaded, ArrayList<TaskClass> _lstTasks, int attempt) {

    }

    @Override
    public void onTasksDetailLoaded(boolean isTaskDetailLoaded, TaskClass objTaskClass, int attempt) {

    }

    /**
     * Returns the task list view, which stays null until initUI has bound it.
     */
    @Override
    public ListView getListView()
    {
        return lstViewJobTasks;
    }

    /**
     * Only a left swipe (isRight false) under the Active filter starts completion. Row taps are
     * blocked through canLoadDetails, then the row view is found by subtracting the first visible
     * position: adapter position 12 with first visible row 10 gives child 2. When that row is not
     * on screen the view is null and nothing more happens.
     */
    @Override
    public void getSwipeItem(boolean isRight, int position)
    {
        if(!isRight && seletedFilterStatus == 1)
        {
            JobTaskClass objJobTaskClass = (JobTaskClass) lstViewJobTasks.getItemAtPosition(position);
            canLoadDetails = false;
            View v = lstViewJobTasks.getChildAt(position - mSelectedPosition);
            if(v!= null)
                swipeleftAnimation(objJobTaskClass, v);
        }
    }

    /**
     * Plays left_to_right on the row, then after 250 ms plays right_to_left, and the confirmation
     * dialog opens when that second animation ends. new Handler() binds to the calling thread's
     * looper, the main thread here, so the delayed runnable may work with views.
     */
    protected void swipeleftAnimation(final JobTaskClass objJobTaskClass, final View rowView)
    {
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        final Animation animation_right = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);
        rowView.startAnimation(animation);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                rowView.startAnimation(animation_right);
                animation_right.setAnimationListener( new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        confirmationDialog(objJobTaskClass);
                    }
                });
            }
        }, 250);


    }

    /**
     * Shows the confirmation dialog for the selected record from user.
     */
    public void confirmationDialog(final JobTaskClass objJobTaskClass)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Html.fromHtml treats the \n characters as whitespace, so the line break after the
        // heading comes from the h5 element.
        builder.setMessage(Html.fromHtml("<h5>Confirmation</h5>Can \"" + objJobTaskClass.getTaskTitle() + "\" be set as completed?\n\n"));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Re-enabled before the checks, so row taps work again whether a blocking message
                // is shown or the request starts.
                canLoadDetails = true;

                AppChecklistEntryHelper objChkListEntryHelper = new AppChecklistEntryHelper(mActivity);
                TaskDetailClass checkListDetail = objChkListEntryHelper.getChecklistDetails(objJobTaskClass.getTaskId());
                // Only the string "1" marks a checklist task; stringToBool maps every other value
                // to false.
                isChecklistTask = stringToBool(checkListDetail.getIsChecklistTask());

                boolean isCheckListCompleted = false;
                if(isChecklistTask)
                {
                    Str_ChecklistEntryId = checkListDetail.getChecklistEntryId();
                    isCheckListCompleted = objChkListEntryHelper.isChecklistCompleted(objJobTaskClass.getTaskId());
                }

                // ChildCount and EventsCount are parsed as integers. Example: ChildCount "3" with
                // ChildTaskCompletedStatus "1" shows the child-task message; ChildCount "0" with
                // EventsCount "2" shows the unsigned-events message; both "0" with no checklist
                // starts the request.
                if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0 && !objJobTaskClass.getChildTaskCompletedStatus().isEmpty() && objJobTaskClass.getChildTaskCompletedStatus().equals("1"))
                {
                    ShowUncompletedChildTasksDialog();
                }
                else if(Integer.parseInt(objJobTaskClass.getEventsCount()) > 0)
                {
                    ShowUnsignedEventsDialog();
                }
                else if(isChecklistTask && !isCheckListCompleted)
                {
                    ShowChecklistMandatoryDialog();
                }
                else
                {
                    // The endpoint is built from the global site URL. The process receives the
                    // request pairs, the task and the current online state, and reports back to
                    // this fragment. THREAD_POOL_EXECUTOR lets it run in parallel rather than
                    // queue behind other tasks on AsyncTask's default serial executor.
                    String completionUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
                    LoadJobTaskCompletionProcess jobTaskCompletionProcess = new LoadJobTaskCompletionProcess(mActivity,
                            FragmentViewJobTaskList.this, FormJobTaskCompletionUrl(objJobTaskClass), objJobTaskClass, completionUrl, AppUtils.isOnline(mContext));
                    jobTaskCompletionProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                canLoadDetails = true;
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.show();
        // The message view and the buttons only exist after show(), so the styling has to follow
        // that call.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(tf_dosis_book);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextColor(Color.parseColor("#3579DA"));
        btnPos.setTypeface(null, Typeface.BOLD);
        Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNeg.setTextColor(Color.parseColor("#3579DA"));
    }

    /**
     * Shows the error message for the uncompleted child tasks if available.
     */
    public void ShowUncompletedChildTasksDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("\nThis task still has uncompleted child tasks.\nPlease complete all child tasks to\ncomplete the task.\n\n"));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog alertDialog = builder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(tf_dosis_book);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextColor(Color.parseColor("#3579DA"));
        btnPos.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Shows the error message for the unsigned events if available.
     */
    public void ShowUnsignedEventsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("\nThis task still has unsigned events.\nPlease sign off all events to\ncomplete the task\n\n"));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog alertDialog = builder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(tf_dosis_book);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextColor(Color.parseColor("#3579DA"));
        btnPos.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Shows the message for an unsigned checklist.
     */
    public void ShowUnsignedChecklistDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("\nThis task still has unsigned checklist.\nPlease sign off checklist to\ncomplete the task\n\n"));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog alertDialog = builder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(tf_dosis_book);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextColor(Color.parseColor("#3579DA"));
        btnPos.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Shows the message that the checklist must be completed before the task.
     */
    public void ShowChecklistMandatoryDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("Please complete the checklist, \n before complete the task\n\n"));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        AlertDialog alertDialog = builder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(tf_dosis_book);
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPos.setTextColor(Color.parseColor("#3579DA"));
        btnPos.setTypeface(null, Typeface.BOLD);
    }



    /**
     * Does nothing unless the process reports that it loaded. Code "01" confirms and reloads the
     * current kind of list; "07", "08" and "09" only show their messages, and any other code shows
     * nothing.
     */
    @Override
    public void onJobTaskCompletionLoaded(boolean isJobTaskCompletionLoaded, String code, String taskId, String Status, int attempt)
    {
        if(isJobTaskCompletionLoaded)
        {
            if(code.equals("01"))
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task Completed Successfully", Toast.LENGTH_SHORT);
                if(!isToLoadChildTask)
                {
                    LytJobTaskFilter.setVisibility(View.VISIBLE);
                    TopDividerView.setVisibility(View.VISIBLE);
                    // A top-level list reloads with filter 1 (Active), even when another filter
                    // was in use.
                    callJobTasksWebService(recordNumber,1);
                }
                else {
                    LytJobTaskFilter.setVisibility(View.GONE);
                    TopDividerView.setVisibility(View.GONE);
                    callChildTasksWebService();
                }
            }

            else if(code.equals("07"))
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task you have selected is already marked as Completed", Toast.LENGTH_SHORT);
            }
            else if(code.equals("09"))
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "This task still has unsigned events. Please sign off all events to complete the task", Toast.LENGTH_SHORT);
            }
            else if(code.equals("08"))
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Details submission failed for unknown reasons. Please Contact Contoso administrator", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Maps "1" to true and every other string, including "0", to false.
     */
    public static boolean stringToBool(String value)
    {
        if(value.equals("1"))
        {
            return  true;
        }
        else if(value.equals("0"))
        {
            return  false;
        }
        else
        {
            return  false;
        }
    }

}
