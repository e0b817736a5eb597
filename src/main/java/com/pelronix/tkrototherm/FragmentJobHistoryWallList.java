/*
 * Shows the comment feed ("history wall") for one job or task record. It lets the user post a
 * comment, switch between two filters, open attached documents (downloading them first when they
 * are not on the device) and finish the handling of a notification that led here. onCreate copies
 * the fragment arguments into fields, onCreateView binds the views through initUI, and onStart
 * wires the listeners and starts a LoadJobHistoryWall load; that load is handed this fragment as
 * its listener, and onJobHistoryWallLoaded shows the rows through LoadItems. Sending a comment
 * goes through LoadHistoryWallComments and onHistoryWallCommentsLoaded, which reloads the feed on
 * success. strJobId, seletedFilterStatus, checkOnlineLoading and the progress dialog are state
 * shared across these callbacks, and initUI must run before onStart because SetListeners uses the
 * views it finds.
 */
package com.pelronix.tkrototherm;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.JobHisotryWallListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.asyncprocesses.LoadHistoryWallComments;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobHistoryWall;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationDetail;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.HistoryWallCommentsListener;
import com.pelronix.tkrototherm.listeners.JobHistoryWallListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.service.InvokeWebService;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the listener interfaces so that the async loaders it starts can call back into it;
 * the two task-list callbacks from TaskLstListener are left empty.
 */
public class FragmentJobHistoryWallList extends Fragment implements TaskLstListener,
		AdapterView.OnItemClickListener,JobHistoryWallListener, HistoryWallCommentsListener,NotificationDetailListener,NotificationCountListener
{
	
	private InvokeWebService OInvokeWS;
	/**
	 * Argument keys are read in onCreate and written again into the bundles built for the screens
	 * this fragment opens.
	 */
	static final String ARG_JOB_ID 				= "JobId";
	static final String ARG_JOB_TITLE 			= "JobTitle";
	static final String ARG_TASK_FROM 			= "TaskFrom"; 
	static final String ARG_LOAD_CHILD_TASK 	= "CanLoadChildTask";
	public static final String MODULE = "FragJobHistoryWallList";
	/**
	 * Static and reassigned at the top of most methods, so it is shared by every instance and
	 * thread; a log line carries the name of whichever method set it last.
	 */
	public static String TAG = "";
	/**
	 * Static and shared; each Goto method overwrites it before using it as both the transaction
	 * tag and the back-stack name, and initUI writes its current value into the header.
	 */
	public static String FRAGMENT_TITLE 				= "";
	/**
	 * Progress shown only while DownloadFileAsync fetches an attachment; it is separate from
	 * dialog, which covers sending a comment.
	 */
	private ProgressDialog mProgressDialog;
	static final String ARG_TASK_ID					= "TaskId";
	static final String ARG_ENTITY_ID 			= "EntityId";
	static final String ARG_PARENT_TASK_TITLE 	= "TaskTitle";
	static final String ARG_CONTACT_LIST 		= "ContactList";
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";
	static final String ARG_SAVED_STATE 		= "BusinessListSavedState";
	static final String ARG_CHECKlIST_RECORD_ID = "checkListRecordID";
	Bundle mSavedInstanceState;
	/**
	 * Record id sent as RecordId in every load and post, taken from the job id argument, else the
	 * task id argument, else an empty string.
	 */
	private String strJobId,Str_Title;
	private FragmentManager mManager;
	private Context mContext;
	private AppCompatActivity mActivity;
	private TextView lblAppHeaderView;
	private ImageButton btnAttach;
	private Button Btn_More,btnSend,btn_hw_user,btn_hw_all;
	private String TaskFrom;
	Bundle Args;
	private ListView lstViewHistoryWall;
	private RelativeLayout LytJobTaskFilter;
	private View TopDividerView;
	private EditText editComments;
	private String strEntityId,checkListentryId;
	/**
	 * Gates notificationStuff; the title, nid, hid and nClass arguments are read only when this is
	 * true.
	 */
	private boolean IsNotificationTask = false;
	private JobTaskClass selectedJobTask;
	/**
	 * 1 goes with btn_hw_user highlighted and 0 with btn_hw_all; FormUrl sends it as FilterStatus,
	 * and onStart resets it to 1.
	 */
	private int seletedFilterStatus=1;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private PopupWindow popupWindow;
    private MoreMenuAdapter _AdapterMoreMenu;
    private JobHisotryWallListAdapter jobHistoryWallListadapter;
    private TextView txtEmptyComments;
    private int listviewPosition;
    /**
     * Defaults to true; when the arguments set it false, initUI disables the comment box, attach
     * and send.
     */
    boolean checkEditFlag = true;
    private Typeface tf_dosis_light,tf_dosis_bold,tf_dosis_book;
    private TextView txtHeading;
    /**
     * Blocking progress opened by the send button; it is closed either in onJobHistoryWallLoaded
     * after the reload or in onHistoryWallCommentsLoaded when no reload follows.
     */
    ProgressDialog dialog = null;
    private String hid,nid;
    private NotificationClass nClass = null;
    /**
     * When true, loads and posts start only if AppUtils.isNetworkAvail reports a network, and an
     * alert is shown otherwise.
     */
    boolean isAllAccount = false;
    private String TaskTitle;
    /**
     * Records whether the current load was started as an online one; onJobHistoryWallLoaded reads
     * it on status 2 to choose between showing the result and fetching the offline list once.
     */
    boolean checkOnlineLoading = false;

    /**
     * Four entries, rebuilt by LoadMoreMenu on every start.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    
	/**
	 * Copies the arguments into fields. An id key falls back in order: with only TaskId "T1"
	 * present, strJobId becomes "T1"; with neither key present it becomes "". Any exception is
	 * logged and reported through BugUtils, and the fields keep their defaults.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try
		{
			// Both fields hold the same host; the cast requires an AppCompatActivity, whose
			// support fragment manager and action bar are used later.
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();			
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
	        mEditor = mSharedPreferences.edit();
	        // Loaded once here and reused by initUI and by the filter buttons to mark which filter
	        // is active.
	        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"); 
	        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf"); 
	        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf"); 
	        mSavedInstanceState = savedInstanceState;	        
	        mManager = mActivity.getSupportFragmentManager();
	        FRAGMENT_TITLE = "Jobs Manager";		        
	        Args = getArguments();
	        
	        // Read outside the savedInstanceState branches so that it is set on both first
	        // creation and recreation.
	        if(Args!=null && Args.containsKey("isAllAccount"))
	        {
	        	isAllAccount = Args.getBoolean("isAllAccount");
	        }		        
	        
	        // Both branches read the same arguments.
	        if (savedInstanceState == null) 
	        {
				if (Args != null) 
				{
					if(Args.containsKey(ARG_JOB_ID))
					{
						strJobId = Args.getString(ARG_JOB_ID);
					}
					else if (Args.containsKey(ARG_TASK_ID)) 
					{
						strJobId = Args.getString(ARG_TASK_ID);
					}
					else
					{
						strJobId = "";
					}
					
					if (Args.containsKey("checkEditFlag")) 
					{
						checkEditFlag = Args.getBoolean("checkEditFlag");
					} 
					if (Args.containsKey(ARG_JOB_TITLE)) 
					{
						Str_Title = Args.getString(ARG_JOB_TITLE);
					}
					else
					{
						Str_Title = "";
					}
					if (Args.containsKey(ARG_ENTITY_ID)) 
					{
						strEntityId = Args.getString(ARG_ENTITY_ID);
					}
					if (Args.containsKey(ARG_TASK_FROM)) 
					{
						TaskFrom = Args.getString(ARG_TASK_FROM);
					}
					
					if (Args.containsKey("IsNotificationTask")) 
					{
						IsNotificationTask = Args.getBoolean("IsNotificationTask", false);
					}
					
					if (Args.containsKey(ARG_CHECKlIST_RECORD_ID)) 
					{
						checkListentryId = Args.getString(ARG_CHECKlIST_RECORD_ID);
					}
					else
					{
						checkListentryId = "";
					}
					
					// When the keys are missing, title, nid and hid default to "";
					// notificationStuff tests hid against "" before using it.
					if(IsNotificationTask) //notification stuff
					{
						TaskTitle = Args.getString("title", "");
						nid = Args.getString("nid", "");
						hid = Args.getString("hid", "");
						nClass = Args.getParcelable("nClass");
					}
				}
			}
			else
			{
				if (Args != null) 
				{
					if (Args.containsKey("checkEditFlag")) 
					{
						checkEditFlag = Args.getBoolean("checkEditFlag");
					}
					if(Args.containsKey(ARG_JOB_ID))
					{
						strJobId = Args.getString(ARG_JOB_ID);
					}
					else if (Args.containsKey(ARG_TASK_ID)) 
					{
						strJobId = Args.getString(ARG_TASK_ID);
					}
					else
					{
						strJobId = "";
					}
										
					if (Args.containsKey(ARG_JOB_TITLE)) 
					{
						Str_Title = Args.getString(ARG_JOB_TITLE);
					}
					else
					{
						Str_Title = "";
					}
					if (Args.containsKey(ARG_ENTITY_ID)) 
					{
						strEntityId = Args.getString(ARG_ENTITY_ID);
					}
					if (Args.containsKey(ARG_TASK_FROM)) 
					{
						TaskFrom = Args.getString(ARG_TASK_FROM);
					}
					
					if (Args.containsKey("IsNotificationTask")) 
					{
						IsNotificationTask = Args.getBoolean("IsNotificationTask", false);
					}
					
					if (Args.containsKey(ARG_CHECKlIST_RECORD_ID)) 
					{
						checkListentryId = Args.getString(ARG_CHECKlIST_RECORD_ID);
					}
					else
					{
						checkListentryId = "";
					}
					
					if(IsNotificationTask) //notification stuff
					{
						TaskTitle = Args.getString("title", "");
						nid = Args.getString("nid", "");
						hid = Args.getString("hid", "");
						nClass = Args.getParcelable("nClass");
					}
				}
				
			}
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + " Exception Occurs : " + e);			
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		
	}
	
	/**
	 * Adds nothing to the bundle; after recreation, onCreate reads everything again from
	 * getArguments, which the framework keeps with the fragment.
	 */
	public void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);
		
	}
	
	
	/**
	 * The inflate call is outside the try, so a layout failure propagates; only initUI failures
	 * are caught and reported.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_history_wall_list,container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try
		{
			// With the options menu off, the framework does not call onCreateOptionsMenu or
			// onOptionsItemSelected for this fragment.
			setHasOptionsMenu(false);
			if (view != null) 
			{
				initUI(view);
			}
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}

	/**
	 * Runs on every start, including a return from a screen pushed on the back stack, so the feed
	 * is reloaded and the filter goes back to 1 each time.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		try
		{
			// Read again here because the host activity may have changed since onCreate.
			mManager = mActivity.getSupportFragmentManager();	
			selectedJobTask =null;
			LoadMoreMenu();		
			SetListeners();
			int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
	        String tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(count-1).getName();
	        
			// Forced to 1 here, so the first branch below always runs at start and highlights
			// btn_hw_user.
			seletedFilterStatus=1;
			if(seletedFilterStatus == 1 )
			{
				btn_hw_all.setTextColor(Color.GRAY);
				btn_hw_user.setTextColor(Color.BLACK);
				
				btn_hw_user.setTypeface(tf_dosis_bold);
				btn_hw_all.setTypeface(tf_dosis_book);
			}
			else
			{
				btn_hw_user.setTextColor(Color.GRAY);
				btn_hw_all.setTextColor(Color.BLACK);
				
				btn_hw_user.setTypeface(tf_dosis_book);
				btn_hw_all.setTypeface(tf_dosis_bold);
			}
			
			
			// The same read endpoint is used by both filter buttons and by every reload in this
			// class.
			String url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";
			
			if(isAllAccount)
			{
	        	// In this mode no load is started without a network, and checkOnlineLoading marks
	        	// the load as online so that a status-2 result is shown as it is.
	        	if(AppUtils.isNetworkAvail(mContext))
	        	{
	        		checkOnlineLoading = true;
	        		new LoadJobHistoryWall(mActivity,this,FormUrl(),url, true,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        	}
	        	else
	        	{
	        		AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
	        	}
			}
			else
			{

				// Here the load starts whatever the connectivity, with AppUtils.isOnline passed
				// in; checkOnlineLoading is false, so a status-2 result may trigger
				// AsyncTaskToDownloadHistWall.
				checkOnlineLoading = false;
        		new LoadJobHistoryWall(mActivity,this,FormUrl(),url, true,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			//from notification
			
			notificationStuff();
		}

		catch(Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}
	
	/**
	 * Go to Job Site Visits Screen
	 */
	public void GotoSiteVisitsView()
	{
		TAG = "GotoSiteVisits";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "Job Site Visit View";
			Fragment frag = new FragmentJobSiteVisits();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			// The Is_Loading_Child_Task preference picks the container: true replaces
			// content_frame, false replaces job_content_frame; the same rule is used by the
			// task-detail navigations below.
			if(mSharedPreferences.getBoolean("Is_Loading_Child_Task",false))
            {
				ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
            }
			else
			{
				 ft.replace(R.id.job_content_frame, frag, FRAGMENT_TITLE);
			}
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * Looks up the views, styles them and applies checkEditFlag. If a lookup throws partway, the
	 * views that come after it stay null, and SetListeners in onStart depends on them.
	 */
	private void initUI(View view)
	{
		TAG = "initUI";
		Log.d(MODULE,TAG);
		try
		{
			
			txtHeading = (TextView)view.findViewById(R.id.lblHeadingInET);
			editComments = (EditText) view.findViewById(R.id.txt_comment);
			btnAttach = (ImageButton) view.findViewById(R.id.btnAttach);
			btnSend = (Button) view.findViewById(R.id.btnSendComment);
			txtEmptyComments = (TextView) view.findViewById(R.id.txt_no_comment);
			lstViewHistoryWall = (ListView) view.findViewById(R.id.history_listview);
			btn_hw_user = (Button) view.findViewById(R.id.btn_hw_user);
			btn_hw_all = (Button) view.findViewById(R.id.btn_hw_all);
			
			// The action bar's custom view belongs to the host; its title label is reused, and its
			// More button is hidden while this screen is shown.
			View customActionbarView = mActivity.getSupportActionBar().getCustomView();
			lblAppHeaderView =(TextView) customActionbarView.findViewById(R.id.textViewAppTitle);
			lblAppHeaderView.setText(FRAGMENT_TITLE);
			Btn_More = (Button) customActionbarView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);		
			
			// For example, a title "Pump A" gives "History Wall - Pump A"; an empty title leaves
			// "History Wall - ".
			txtHeading.setText("History Wall"+" - "+Str_Title);
			
			txtHeading.setTypeface(tf_dosis_book);
			editComments.setTypeface(tf_dosis_book);
			btnSend.setTypeface(tf_dosis_book);
			txtEmptyComments.setTypeface(tf_dosis_book);
			btn_hw_user.setTypeface(tf_dosis_book);
			btn_hw_all.setTypeface(tf_dosis_book);
			
			if(checkEditFlag)
			{
				editComments.setEnabled(true);
				btnAttach.setEnabled(true);
				btnSend.setEnabled(true);
			}
			else
			{
				editComments.setEnabled(false);
				btnAttach.setEnabled(false);
				btnSend.setEnabled(false);
			}
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		// Called outside the try, so the header title is still set even when the view lookups
		// above failed.
		setAppTitle();
	}
	
	
	/**
	 * Replaces the header text with a label chosen from TaskFrom. Only "JobsManager" is rewritten,
	 * to "Jobs Manager"; any other non-null value, including "Task Manager" and "Business
	 * Listings", is shown as it stands. A null TaskFrom leaves the FRAGMENT_TITLE text that initUI
	 * set.
	 */
	private void setAppTitle()
	{
	TAG = "setAppTitle";
	Log.d(MODULE, TAG);

	try
		{
		View customActionbarView = mActivity.getSupportActionBar().getCustomView();
		TextView lblAppHeaderView =(TextView) customActionbarView.findViewById(R.id.textViewAppTitle);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"); 
		lblAppHeaderView.setTypeface(tf);
		if(TaskFrom!=null)
		{
			if(TaskFrom.equals("Task Manager"))
			{
				lblAppHeaderView.setText("Task Manager");
			}
			else if(TaskFrom.equals("Business Listings"))
			{
				lblAppHeaderView.setText("Business Listings");
			}
			else if(TaskFrom.equals("JobsManager"))
			{
				lblAppHeaderView.setText("Jobs Manager");
			}
			else
			{
				lblAppHeaderView.setText(TaskFrom);
			}
		}
		}
	catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Set up different listeners on this screen
	 */
	public void SetListeners()
	{
		btnAttach.setOnClickListener(_OnClickListener);
		
		btnSend.setOnClickListener(_OnClickListener);
		
		btn_hw_all.setOnClickListener(_OnClickListener);
		
		btn_hw_user.setOnClickListener(_OnClickListener);

		lstViewHistoryWall.setOnItemClickListener(this);
	}
	
	
	/**
	 * Prepare the Task More Menu Items Array
	 */
	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE,TAG);
		try
		{
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.worksignoff_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon)); // Add Job Task
			Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

		}
		catch(Exception e)
		{
			Log.d(MODULE,TAG + " Exception Occurs " + e);
		}
	}
	
	/**
	 * Adding static values into POST parameters
	 * @return List<Pair<String,String>>
	 */
	public List<Pair<String,String>> FormUrl()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		List<Pair<String,String>> params = new ArrayList<Pair<String,String>>(2);
		try
		{
			params.add(new Pair<String,String>("RecordId",strJobId));
			params.add(new Pair<String,String>("FilterStatus", String.valueOf(seletedFilterStatus)));			
			
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return params;
	}
	
	/**
	 * Adding static values into POST parameters
	 * @return List<Pair<String,String>>
	 */
	public List<Pair<String,String>> FormUploadHistoryWallUrl(String strComments)
	{
		TAG = "FormUploadHistoryWallUrl";
		Log.d(MODULE,TAG);
		List<Pair<String,String>> params = new ArrayList<Pair<String,String>>(2);
		try
		{
			params.add(new Pair<String,String>("RecordId",strJobId));
			params.add(new Pair<String,String>("EntityId",strEntityId));
			params.add(new Pair<String,String>("ActionComments",strComments));
			params.add(new Pair<String,String>("UserId",AppUtils.G_USERID));
			
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return params;
	}
	
	/**
	 * Declaring the onClick events on this screen
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v)
		{
			String url;
			try
			{
				switch (v.getId()) 
				{
				case R.id.btnAttach:
					GotoHistoryWallImagePreviewView();
					break;
				case R.id.btnSendComment:
					// The keyboard is hidden before validation, so it closes even when the comment
					// is rejected.
					HideKeyBoard();
					String strHistComments = editComments.getText().toString().trim();
					// Trimming means a comment of only spaces, such as "   ", becomes "" and gets
					// the alert instead of a request.
					if(strHistComments != null && strHistComments.length()>0)
					{
						// Opened before the request and left open for the callbacks to close.
						dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
						url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/InsertHistoryWall";
					
						if(isAllAccount)
						{
				        	if(AppUtils.isNetworkAvail(mContext))
				        	{
				        		new LoadHistoryWallComments(mActivity, FragmentJobHistoryWallList.this, FormUploadHistoryWallUrl(strHistComments), url, false, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				        	}
				        	else
				        	{
				        		// No request is made on this path, so no callback would close the
				        		// dialog; it is dismissed here.
				        		dialog.dismiss();
				        		AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
				        	}
						}
						else
						{
							new LoadHistoryWallComments(mActivity, FragmentJobHistoryWallList.this, FormUploadHistoryWallUrl(strHistComments), url, false, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
					else
					{
						AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Please enter comments to proceed", 0);
					}
					break;
					
				// Sets the filter to 0, so the else branch below runs, highlights btn_hw_all, and
				// the feed reloads with FilterStatus "0".
				case R.id.btn_hw_all:					
					seletedFilterStatus=0;					
					
					if(seletedFilterStatus == 1 )
					{
						btn_hw_all.setTextColor(Color.GRAY);
						btn_hw_user.setTextColor(Color.BLACK);
						
						btn_hw_user.setTypeface(tf_dosis_bold);
						btn_hw_all.setTypeface(tf_dosis_book);
					}
					else
					{
						btn_hw_user.setTextColor(Color.GRAY);
						btn_hw_all.setTextColor(Color.BLACK);
						
						btn_hw_user.setTypeface(tf_dosis_book);
						btn_hw_all.setTypeface(tf_dosis_bold);
					}
					
					url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";
					
					if(isAllAccount)
					{
			        	if(AppUtils.isNetworkAvail(mContext))
			        	{
			        		checkOnlineLoading = true;
			        		new LoadJobHistoryWall(mActivity, FragmentJobHistoryWallList.this,FormUrl(), url, true, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			        	}
			        	else
			        	{
			        		AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
			        	}
					}
					else
					{
						checkOnlineLoading = false;
        				new LoadJobHistoryWall(mActivity, FragmentJobHistoryWallList.this,FormUrl(), url, true, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					
					break;
					
				// Sets the filter back to 1, so the first branch below runs, btn_hw_user is
				// highlighted, and the feed reloads with FilterStatus "1".
				case R.id.btn_hw_user:					
					seletedFilterStatus=1;
					
					if(seletedFilterStatus == 1 )
					{
						btn_hw_all.setTextColor(Color.GRAY);
						btn_hw_user.setTextColor(Color.BLACK);
						
						btn_hw_user.setTypeface(tf_dosis_bold);
						btn_hw_all.setTypeface(tf_dosis_book);
					}
					else
					{
						btn_hw_user.setTextColor(Color.GRAY);
						btn_hw_all.setTextColor(Color.BLACK);
						
						btn_hw_user.setTypeface(tf_dosis_book);
						btn_hw_all.setTypeface(tf_dosis_bold);
					}
					
					url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";
					
					if(isAllAccount)
					{
			        	if(AppUtils.isNetworkAvail(mContext))
			        	{
			        		checkOnlineLoading = true;
			        		new LoadJobHistoryWall(mActivity, FragmentJobHistoryWallList.this,FormUrl(), url, true,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			        	}
			        	else
			        	{
			        		AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
			        	}
					}
					else
					{
						checkOnlineLoading = false;
        				new LoadJobHistoryWall(mActivity, FragmentJobHistoryWallList.this,FormUrl(), url, true,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					break;

				default:
					break;
				}

			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
				Log.e(MODULE,TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	/**
	 * Loading the HistoryWall detail api response values into HistoryWall Comments ListView.
	 */
	public void LoadItems(ArrayList<JobHistoryWallList> lstHistoryWallCmt)
	{
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		jobHistoryWallListadapter = new JobHisotryWallListAdapter(mActivity, lstHistoryWallCmt,checkListentryId);
		if (jobHistoryWallListadapter.getCount()==0)
		{
			lstViewHistoryWall.setVisibility(View.GONE);
			txtEmptyComments.setVisibility(View.VISIBLE);
		}
		else if(jobHistoryWallListadapter.getCount()>0)
		{
			lstViewHistoryWall.setAdapter(jobHistoryWallListadapter);
			lstViewHistoryWall.setVisibility(View.VISIBLE);
			txtEmptyComments.setVisibility(View.GONE);
		}	
	}
	
	
	/*
	 * On Create Options Menu
	 */
	@Override 
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{    
        super.onCreateOptionsMenu(menu, inflater);    
        inflater.inflate(R.menu.main, menu);    
    }
	
	/*
	 * On Action Bar Item Selection.
	 */
	@Override    
	public boolean onOptionsItemSelected(MenuItem item) 
	{    
		// Reports every item as handled without acting on it.
		item.getItemId(); 
	    return true;
	}
	
	/**
	 * When an row item is clicked down from list.
	 * 
	 * @param AdapterView<?> parent
	 * @param View currentView
	 * @param int position
	 * @param long currentViewId
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View currentView,int position, long currentViewId)
	{
		TAG = "onItemClick";
		Log.d(MODULE, TAG);

		JobHistoryWallList objJobhiswall;
		try
		{
			objJobhiswall = (JobHistoryWallList)parent.getAdapter().getItem(position);
			
			int dynamicIcon = 0;
			
			if(objJobhiswall.getIconFlag()!=null)
            {
                dynamicIcon = Integer.parseInt(objJobhiswall.getIconFlag());

            }
			
			// only these icon types open a stored attachment
			if(dynamicIcon == 32 || dynamicIcon == 34)
			{
				String SDcardPath = AppMediaUtil.APP_HW_PATH;
				// The document name comes from the loaded row and is joined to the app folder as
				// is, so it is checked next.
				String fileName = SDcardPath+"/"+objJobhiswall.getDocumentName();
				// A name that resolves outside the folder, such as "../x", or an empty name, stops
				// the tap here after a log line.
				if(!isInsideFolder(SDcardPath+"/", fileName))
				{
					Log.e(MODULE, TAG + " Invalid document name : " + objJobhiswall.getDocumentName());
					return;
				}
				// A copy already on the device is opened directly; otherwise it is downloaded to
				// this same path and opened once saved.
				if(new File(fileName).exists())
				{
					try
					{
						startActivity(AppUtils.getAllFileIntent(fileName));
					}
					catch (ActivityNotFoundException e)
					{
						AppUtils.showAlert(mActivity, "HistoryWall Document", "No handler for this type of file.", 0);
					}
				}
				else
				{
					//download the file and open it
					String strDeviceId = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
					// The path segments, in order, are device id, entity id, history wall id, user
					// id, a literal 1 and the document name.
					String url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/DownloadFileToMobileApp/"+strDeviceId+"/"+objJobhiswall.getEntityId()+"/"+objJobhiswall.getHistorywallID()+"/"+AppUtils.G_USERID+"/1/"+objJobhiswall.getDocumentName();
					startDownload(fileName, url);
				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Compares canonical paths, which resolve ".." and links. For folder "/d/hw/" and path
	 * "/d/hw/a.pdf", the base is "/d/hw", the prefix "/d/hw/", and the result is true;
	 * "/d/hw/../a.pdf" becomes "/d/a.pdf" and gives false. An IOException also gives false.
	 */
	private static boolean isInsideFolder(String folder, String path)
	{
		try
		{
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling such as "/d/hw2/a.pdf" from matching folder
			// "/d/hw".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			// The length test rejects the folder itself, which is what an empty document name
			// resolves to.
			return target.startsWith(prefix) && target.length() > prefix.length();
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Accepts null so the download error path can pass streams that were never opened; a close
	 * failure is only logged.
	 */
	private static void closeQuietly(Closeable stream)
	{
		if(stream == null)
		{
			return;
		}
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			Log.e(MODULE, "closeQuietly Exception Occurs " + e);
		}
	}
	
	/**
	 * This task doesn't have any child task
	 */
	public void GotoViewTaskFragment()
	{
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);
		try
		{
			
			FRAGMENT_TITLE = "Task List";
			Fragment frag = new FragmentViewJobTaskDetails();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			if(mSharedPreferences.getBoolean("Is_Loading_Child_Task",false))
            {
				ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
            }
			else
			{
				 ft.replace(R.id.job_content_frame, frag, FRAGMENT_TITLE);
			}
			
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e) 
		{
		}
	}
	
	/**
	 * Go to Single Work Sign Off Screen
	 */
	public void GotoSingleWorkSignOffFragment()
	{
		TAG = "GotoWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try
		{
			
			FRAGMENT_TITLE = "Task List";
			Fragment frag = new FragmentSingleWorkSignOff();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			args.putParcelable("B_objJobTask", selectedJobTask);
			
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
		
	
	/**
	 * Go to Multiple Work Sign Off Screen
	 */
	public void GotoMultipleWorkSignOffFragment()
	{
		TAG = "GotoMultipleWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try
		{
			
			FRAGMENT_TITLE = "Task List";
			Fragment frag = new FragmentMultipleWorkSignOff();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			args.putParcelable("B_objJobTask", selectedJobTask);
			
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	
	/**
	 * Go to child task details screen upon selected child task from the listview
	 */
	public void GotoViewChildTaskDetailsFragment(JobTaskClass objJobTask)
	{
		TAG = "GotoViewChildTaskDetailsFragment";
		Log.d(MODULE, TAG);
		try
		{
			
			FRAGMENT_TITLE = "Jobs Manager";
			Fragment frag = new FragmentViewJobTaskDetails();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			args.putParcelable("B_objJobTask", objJobTask);
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			if(mSharedPreferences.getBoolean("Is_Loading_Child_Task",false))
            {
				ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
            }
			else
			{
				 ft.replace(R.id.job_content_frame, frag, FRAGMENT_TITLE);
			}
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * Go to add Job task screen
	 */
	public void GotoAddJobTaskView()
	{
		TAG = "GotoAddTask";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "Jobs Manager";
			Fragment frag = new FragmentAddJobTask();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
    /*
	 * Go to HistoryWallImagePreview Screen.
	 */
	public void GotoHistoryWallImagePreviewView()
	{
		TAG = "GotoHistoryWallImagePreviewView";
		Log.d(MODULE,TAG);
		try
		{
			FRAGMENT_TITLE = "History_Wall_Image_Preview";
			Fragment frag = new FragmentJobHistoryWallImagePreview();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, strJobId);
			args.putString(ARG_JOB_TITLE, Str_Title);
			args.putString(ARG_ENTITY_ID, strEntityId);
			args.putString(ARG_TASK_FROM, TaskFrom);
			args.putBoolean("isAllAccount",isAllAccount);
			frag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();

		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e) 
		{
		}
	}
	
	/**
	 * Handles the load result by status. Status 1 with bResult shows the rows. Status 3 or 4 asks
	 * for a network and 5 or 6 reports a failure, both by toast. Any other status, or status 1
	 * with bResult false, changes nothing on screen.
	 */
	@Override
	public void onJobHistoryWallLoaded(boolean bResult,ArrayList<JobHistoryWallList> Lst_JobHistoryWallsResult,int taskResult_status)
	{
		TAG = "onJobHistoryWallLoaded";
		Log.d(MODULE,TAG);

		if (bResult && taskResult_status==1)
		{
			Log.d(MODULE,TAG + " Successfully loaded Job History Wall Details");
			LoadItems(Lst_JobHistoryWallsResult);
		}
		else if(taskResult_status ==2)
		{
			Log.d(MODULE,TAG + " result : "+taskResult_status);
			// An online load has already been done, so the result is shown as it is and no further
			// fetch starts.
			if(checkOnlineLoading)
			{
				Log.d(MODULE,TAG + " Successfully loaded the History Wall Details but size is");
				LoadItems(Lst_JobHistoryWallsResult);
			}
			else
			{
				// For example, the first load runs with checkOnlineLoading false and returns
				// status 2 while a network is up. The flag is set, AsyncTaskToDownloadHistWall
				// fetches and stores the offline list and then reloads, and that reload's status 2
				// takes the branch above, so the fetch runs at most once per chain.
				if(AppUtils.isNetworkAvail(mContext))
				{
					checkOnlineLoading = true;
					new AsyncTaskToDownloadHistWall().execute();
				}
				else
				{
					Log.d(MODULE,TAG + " Successfully loaded the History Wall Details but size is");
					LoadItems(Lst_JobHistoryWallsResult);
				}
				
			}
		}
		else if(taskResult_status==3 || taskResult_status==4)//offline
		{
			Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
			
		}
		else if(taskResult_status==5 || taskResult_status==6)
		{
			Toast.makeText(mContext, " Sorry, could not load History Wall Details.",Toast.LENGTH_SHORT).show();
		}
		
		// This is where the progress dialog opened by the send button is dismissed after a post,
		// whatever the status; a failed post closes it in onHistoryWallCommentsLoaded.
		if(dialog!=null && dialog.isShowing()) 
		{
			dialog.dismiss();
		}
	}
	
	
	/**
	 * Acts on the post result code. "01" clears the box and reloads the feed; "02" through "05"
	 * each show their alert. Other codes, or bResult false, show nothing, and only the dismissal
	 * below applies.
	 */
	public void onHistoryWallCommentsLoaded(boolean bResult, String recId,String strComments, int status) 
	{
		if (bResult)
		{
			if(recId.equals("01"))
			{
				editComments.setText("");
				String url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";

				// This reload always passes AppUtils.isOnline and leaves checkOnlineLoading as the
				// last load set it, so a status-2 result is handled according to that earlier
				// value.
				new LoadJobHistoryWall(mActivity,FragmentJobHistoryWallList.this,FormUrl(),url, false, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else if(recId.equals("04"))
			{
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "History wall details failed to save for unknown reasons. Please contact TK administrator.", 2);
			}
			
			else if(recId.equals("02"))
			{
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter Company Id", 2);
			}
			else if(recId.equals("03"))
			{
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter User Id", 2);
			}
			else if(recId.equals("05"))
			{
				AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please enter Entity Id", 2);
			}
		}
		// The dialog stays open only for a successful "01", because the reload's callback closes
		// it; every other outcome closes it here.
		if(!(bResult && recId.equals("01")) && dialog!=null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		
	}
	
	
	/**
	 * Show Progress
	 */
	private void showDownloadProgress() {
		TAG = "showDownloadProgress";
		Log.d(MODULE, TAG);

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setProgressPercentFormat(null);
		mProgressDialog.show();
	}
	
	/**
	 * Start Download the file
	 */
	private void startDownload(String fileName,String url) 
	{
		TAG = "startDownload";
		Log.d(MODULE, TAG);
	
		String https = url.replace("http://", "https://");

		new DownloadFileAsync(fileName).execute(https);
	}
	
	/**
	 * Hide Keyboard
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
	
	/**
	 * Load the removed historywall details list.
	 */
	 public class AsyncTaskToDownloadHistWall extends AsyncTask<Void, Void, Void>
	 {
		 
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				
			}

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				String url = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/GetHistorywallComments";
				// checkOnlineLoading is already true when this runs, so a status-2 result from
				// this reload is shown instead of starting another fetch.
				new LoadJobHistoryWall(mActivity,FragmentJobHistoryWallList.this,FormUrl(),url, true, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				download_HistorywallList();
				return null;
			}
			
	 }
	 
	 /**
		 * To download the file from url.
		 */
		class DownloadFileAsync extends AsyncTask<String, String, String> {
		
			/**
			 * Target path, already checked by isInsideFolder in onItemClick before this task is
			 * created.
			 */
			String filepath;
			
			public DownloadFileAsync(String filepath)
			{
				this.filepath = filepath;
			}
			
		    @Override
		    protected void onPreExecute() {
		    	 TAG = "onPreExecute";
				 Log.d(MODULE, TAG);
				 super.onPreExecute();
				 showDownloadProgress();
				 mProgressDialog.setMessage("Downloading...");
		         mProgressDialog.setIndeterminate(true);
		    }
		
		    @Override
		    protected String doInBackground(String... params) {
		    	TAG = "doInBackground";
				Log.d(MODULE, TAG);
		        int count;
		        InputStream input = null;
		        OutputStream output = null;
		        try {
		        	// Parent folders and an empty file are created before any network access.
		        	File myFile = new File(filepath);
		        	myFile.getParentFile().mkdirs();
		        	myFile.createNewFile();
		            URL url = new URL(params[0]);
		            // This first connection only reads the content length for the log and is then
		            // disconnected; the bytes are read through the second openStream below.
		            URLConnection conexion = url.openConnection();
		            conexion.connect();
		            // getting file length
		            int lenghtOfFile = conexion.getContentLength();
		
		            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
		            if (conexion instanceof HttpURLConnection) {
		            	((HttpURLConnection) conexion).disconnect();
		            }
		
		            // input stream to read file - with 8k buffer
		            input = new BufferedInputStream(url.openStream());
		
		            // Output stream to write file
		            output = new FileOutputStream(filepath);
		
		            // Copies 1024 bytes per read until read returns -1 at the end of the stream.
		            byte data[] = new byte[1024];
		
		            while ((count = input.read(data)) != -1) {
		                // writing data to file
		                output.write(data, 0, count);
		            }
		
		            // flushing output
		            output.flush();
		
		            // closing streams
		            output.close();
		            input.close();
		
		        }
		     
		        catch (Exception e) {
		            e.printStackTrace();
		            closeQuietly(output);
		            closeQuietly(input);
		            new File(filepath).delete();
		            
		            if(mProgressDialog!=null && mProgressDialog.isShowing())
					{
		            	mProgressDialog.dismiss();
					}
		        }
		
		        // The return value is not used; the result is signalled only by whether the file
		        // exists.
		        return null;
		    }
		
		
		    @Override
		    protected void onPostExecute(String unused) {
		    	TAG = "onPostExecute";
		        Log.d(MODULE, TAG);
			
				if(mProgressDialog!=null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
				if(!new File(filepath).exists())
				{
					AppUtils.showAlert(mActivity, "HistoryWall Document", "Could not download this document.", 0);
					return;
				}
				try
				{
					startActivity(AppUtils.getAllFileIntent(filepath));
				}
				catch (ActivityNotFoundException e)
				{
					AppUtils.showAlert(mActivity, "HistoryWall Document", "No handler for this type of file.", 0);
				}
		    }
		}
		
		 public String parseUrl(String url) throws Exception
	    {   
	     URL u = new URL(url);

	     URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), u.getRef());

	     return uri.toString();
	    }
		 
		/**
		 * Required by TaskLstListener; nothing here reacts to task results.
		 */
		@Override
		public void onTasksListLoaded(boolean bResult,ArrayList<TaskClass> Lst_JobTasks, int task_status) {
			
		}

		@Override
		public void onTasksDetailLoaded(boolean bResult,TaskClass objTask, int task_status) {
		   
	   }
		   
	   /**
	    * Finishes the handling of the notification that opened this screen. If the linked history
	    * wall is stored locally, it loads the notification detail and marks and removes the local
	    * notice. If not, it alerts and queues a local notice for later. A notification without a
	    * usable hid takes the first path without the lookup.
	    */
	   private void notificationStuff()
		{
			AppHistoryWallHelper objHistoryWallHelper_g = new AppHistoryWallHelper(mContext);
			// hid is used only when it is neither empty nor the excluded constant.
			if (IsNotificationTask && !hid.equals("")&& !hid.equals("00000000-0000-0000-0000-000000000000")) //From Notification Task			
			{
				if(objHistoryWallHelper_g.isHistoryWallAvailable(hid))
				{
					LoadNotificationDetail ltask = new LoadNotificationDetail(mActivity, this, getParam_ndetail(nid),false);
					ltask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
					// Once the detail load is queued, the local notice for nid is marked notified
					// and then deleted.
					AppLocalNotificationHelper appLocalNotificaionHelper = new AppLocalNotificationHelper(mContext);
					appLocalNotificaionHelper.updateNotified(nid);
					appLocalNotificaionHelper.deleteNotification(nid);
				}
				else// historywall not yet on the device
				{
					
					SharedPreferences settings = AppUtils.getAppPreference();
					
					// The two arrays are read as parallel: a label is found at the same index as
					// its stored value.
					String[] syncIntervalString = getResources().getStringArray(R.array.syncInterval);
					String[] syncIntervalStringValues = getResources().getStringArray(R.array.syncIntervalValues);
					
		            String strSyncInterval = settings.getString("synclimit", "1");
		            // For example, with values {"1","2"} and labels {"A","B"}, a stored "2" gives
		            // index 1 and the label "B"; the default stored value is "1".
		            int listItemValueIndex = Arrays.asList(syncIntervalStringValues).indexOf(strSyncInterval);
		            String strSyncStringName = syncIntervalString[listItemValueIndex];
					
					AppUtils.showAlert(mActivity, "TeamKonnect", "This historywall has not downloaded from the server. Please try again after "+strSyncStringName+" or initiate a manual sync", 2);
					
					if(IsNotificationTask)
					{
						// Reuses the nClass argument with a fresh UUID, the record id, the title
						// and a fixed message, and marks it with IsTask "2".
						String strGeneratedUUID = UUID.randomUUID().toString();
						SimpleDateFormat dateFormatter = new SimpleDateFormat(
								 "yyyy-MM-dd HH:mm");
						dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
						AppLocalNotificationHelper appLocalNotificaionHelper = new AppLocalNotificationHelper(mContext);
						
						nClass.setTaskId(strJobId);
						nClass.setTaskTitle(TaskTitle);
						nClass.setNotificationId(strGeneratedUUID);
						nClass.setNotificationMessage("HistoryWall downloaded from server now.");
						nClass.setIsTask("2");
						// Checked by record id and message, so opening the same notification again
						// does not queue a second notice.
						if(!appLocalNotificaionHelper.isNotificationAvailableByRecord(strJobId, "HistoryWall downloaded from server now."))
						{
							appLocalNotificaionHelper.addNotification(nClass);
						}
					}
					
				}
			}
			else if(IsNotificationTask)
			{
				LoadNotificationDetail ltask = new LoadNotificationDetail(mActivity, this, getParam_ndetail(nid),false);
				ltask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				AppLocalNotificationHelper appLocalNotificaionHelper = new AppLocalNotificationHelper(mContext);
				appLocalNotificaionHelper.updateNotified(nid);
				appLocalNotificaionHelper.deleteNotification(nid);
			}
		}
		
		 /**
		  * Whatever the result, the unread count is refreshed next.
		  */
		 @Override
		 public void onNotificationDetailLoaded(boolean bResult,int cat_id, int status) 
		 {
			 LoadNotificationCount ltask = new LoadNotificationCount(mActivity, FormUrl_Notification(),false);
				ltask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 }
			
			/**
			 * Parameters for the notification detail call: the notification id and the signed-in
			 * user id.
			 */
			public List<Pair<String,String>> getParam_ndetail(String strNotificationId)
			{
				TAG = "FormUrl";
				Log.d(MODULE,TAG);
				List<Pair<String,String>> params = new ArrayList<Pair<String,String>>(2);
				try
				{
					params.add(new Pair<String,String>("NotificationId",strNotificationId ) );
					params.add(new Pair<String,String>("UserId",AppUtils.G_USERID ) );
				}
				catch(Exception e)
				{
					Log.d(MODULE,TAG + "-"  +e.getMessage());
				}
				return params;
			}
			
			/**
			 * Adding static values into POST parameters
			 * @return List<Pair<String,String>>
			 */
			public List<Pair<String,String>> FormUrl_Notification()
			{
				TAG = "FormUrl";
				Log.d(MODULE,TAG);
				List<Pair<String,String>> params = new ArrayList<Pair<String,String>>(2);
				try
				{
					params.add(new Pair<String,String>("UserID",AppUtils.G_USERID));
					
					
				}
				catch(Exception e)
				{
					System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
				}
				return params;
			}
			
			/**
			 * Passes the loaded count to the host activity's static updater.
			 */
			@Override
			public void onNotificationCountLoaded(boolean bResult, int cat_id, int status) 
			{
				MainActivity.updateNotificationCount(cat_id);
				
			}
					
				/**
				 * Runs on the AsyncTaskToDownloadHistWall worker thread. It posts the user,
				 * record, empty SyncDate, OS type "1", sync type "M" and device id, then stores
				 * whatever list comes back.
				 */
				private void download_HistorywallList()
				{
					TAG  = "download_HistorywallList-";
					Log.d(MODULE,TAG + " ");
					
					List<Pair<String,String>> params = new ArrayList<Pair<String,String>>(2);
					try
					{
						params.add(new Pair<String,String>("UserID",AppUtils.G_USERID));
						params.add(new Pair<String,String>("RecordID",strJobId));
						params.add(new Pair<String,String>("SyncDate",""));
						params.add(new Pair<String,String>("OSType","1"));
						params.add(new Pair<String,String>("SyncType","M"));
						params.add(new Pair<String,String>("DevId",AppUtils.getAndroidId(mContext)));

						// Timestamps bracket the download and the storage, and both elapsed times
						// are logged.
						long time7 = System.currentTimeMillis();
						ConnectionUtil mConnectionUtil = new ConnectionUtil();
						String urlStr_OTaskList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListOfflineHistorywall"; 
						System.out.println("Str_OfflineHistoryWall Url - " + urlStr_OTaskList);
						// Blocking network call; this is why the method runs only inside the
						// background task.
						String str_OfflineHistoryWall = mConnectionUtil.makeServiceCall_upgrade(urlStr_OTaskList, ConnectionUtil.POST, params,null);
						System.out.println("OfflineTask List Response is - " + str_OfflineHistoryWall);
						long time8 = System.currentTimeMillis();
						long time_diff = time8 - time7;
						Log.d(MODULE,"Time Elapsed - After Download : "+time_diff);
						
						// A non-null response other than the two error codes is parsed as a JSON
						// array; a parse failure is logged and nothing is stored.
						if (str_OfflineHistoryWall!=null && !str_OfflineHistoryWall.equals("UH") && !str_OfflineHistoryWall.equals("INA")) 
						{
							try
								{
									TAG = "OfflineHistoryWall List Response";
									JSONArray jsonArray = new JSONArray(str_OfflineHistoryWall);
									// A non-empty array is stored in bulk, and the local notices
									// tied to the stored history walls are then handled.
									if(jsonArray.length()>0){
									Log.d(MODULE,TAG + " Size : " + jsonArray.length());
									AppHistoryWallHelper objHistoryWallHelper_g = new AppHistoryWallHelper(mContext);
									
									objHistoryWallHelper_g.addHistoryWall_fast(jsonArray);
									
									AppLocalNotificationHelper appLocalNotificaionHelper = new AppLocalNotificationHelper(mContext);
									AppNotificationHelper appNotificationHelper = new AppNotificationHelper(mContext);
									
									// For each history wall tied to a local notification,
									// updateSynced is called with its record id, and the matching
									// local notification is copied into the notification table
									// unless its id is already there.
									for(HistoryWallClass temp : objHistoryWallHelper_g.getHistoryWallListByLocalNotification())
									{
										appLocalNotificaionHelper.updateSynced(temp.getRecordId());
										
										NotificationClass localNotification = appLocalNotificaionHelper.getLocalNotification(temp.getRecordId());
										
										if(localNotification!=null)
										{
											if(!appNotificationHelper.isNotificationAvailable(localNotification.getNotificationId()))
											{
												appNotificationHelper.addNotification(localNotification);
											}
										}
										
									}
									
									long time9 = System.currentTimeMillis();
									long time_diff1 = time9 - time7;
									Log.d(MODULE,"Time Elapsed - After Store : "+time_diff1);
									}
									else if(jsonArray.length()==0){
										
									Log.d(MODULE,TAG + " Size : " + jsonArray.length());
									}
									
								}catch (JSONException e)
								{
									e.printStackTrace();
									Log.e(MODULE,TAG + " Exception Occurs : " + e);
								}
						}
						else if ((str_OfflineHistoryWall.equals("UH")) || (str_OfflineHistoryWall.equals("INA")))
						{
								Log.e(MODULE,TAG + "Internet is unavailable.Check your settings.");
								throw new RuntimeException("UNKNOWN_HOST_EXCEPTION\t:\tUnable to find host("+str_OfflineHistoryWall+")");
						}
						else
						{
							 Log.e(MODULE,TAG + " UnknownResponse");
				             throw new RuntimeException("SERVER_UNKNOWN_RESPONSE_EXCEPTION\t:\terror response received from the server("+str_OfflineHistoryWall+")");
						}
						
					}
					catch(Exception e)
					{
						// Catches any Exception, so the method returns normally and the reload in
						// onPostExecute runs whether or not anything was stored.
						System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
					}
				
				
				}
				
}
