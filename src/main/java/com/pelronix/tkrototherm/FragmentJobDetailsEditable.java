/*
 * Shows one job's details in editable form and saves them to the server. It then mirrors the save
 * into local database tables for the job, its shares and its history wall. The job id comes from
 * the fragment arguments. onCreateView either starts LoadJobDetails when online or reads the job
 * from AppJobsHelper when offline, and both paths reach LoadItems, which fills the views and
 * starts LoadCommonList tasks whose results return through onCommontListLoaded. The status,
 * shared-with, category and mapping-period lists and their label arrays are static, so every
 * instance shares them; each label array is built in list order so one index addresses both. Save
 * and Sync reads the views in uploadJobStatus, sends a JobDetailsUpdate through Retrofit, and on a
 * response updateLocalDetails rewrites local rows before onJobDetailsSaveAndSyncLoaded shows the
 * outcome.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadAssociatedQuotationProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobDetails;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AssociatedQuotationClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppJobSharesHelper;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateJobsHelper;
import com.pelronix.tkrototherm.database.AssociatedQuotationHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.database.classes.JobShares;
import com.pelronix.tkrototherm.listeners.AssociatedQuotationListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.JobDetailsListener;
import com.pelronix.tkrototherm.listeners.JobDetailsSaveAndSyncListener;
import com.pelronix.tkrototherm.pojo.HistoryWallDetailsItem;
import com.pelronix.tkrototherm.pojo.JobDetailsUpdate;
import com.pelronix.tkrototherm.pojo.JobDetailsUpdateResponse;
import com.pelronix.tkrototherm.pojo.JobSharesItem;
import com.pelronix.tkrototherm.retrofit.RestInterface;
import com.pelronix.tkrototherm.retrofit.RetrofitUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each of the four listener interfaces is a callback target for an async step. JobDetailsListener
 * receives the job from LoadJobDetails, CommonListListener receives lookup lists from
 * LoadCommonList, and AssociatedQuotationListener receives quotation metadata from
 * LoadAssociatedQuotationProcess. JobDetailsSaveAndSyncListener is invoked directly at the end of
 * updateLocalDetails.
 */
@SuppressWarnings({ "deprecation", "unchecked", "unused", "rawtypes" })
public class FragmentJobDetailsEditable extends Fragment  implements JobDetailsListener, JobDetailsSaveAndSyncListener, CommonListListener, AssociatedQuotationListener{
	
	// Log tag for every Log call here. TAG below is reassigned by each method before it logs.
	// Because TAG is static, a callback or another instance that runs later changes the text that
	// earlier code appears to log under.
	public static final String MODULE = "FragtJobDetailsEdit";
	public static String TAG = "";
	
	// Reassigned just before each navigation and used as both the fragment tag and the back-stack
	// entry name of the replacement fragment, so back-stack lookups by name see these values.
	public static String FRAGMENT_TITLE = "";
	
	// Bundle keys read in onCreate and reused when passing the job to child fragments. ARG_JOB_ID
	// and ARG_JOB_TITLE also serve as request parameter names in FormUrl and
	// FormUploadJobDetailsUrl, so renaming them changes what the server receives.
	static final String	ARG_JOB_ID = "JobId";
	static final String	ARG_JOB_TITLE = "JobTitle";
	
	static final String	ARG_LAST_REC_NO = "lastRecordNo";
	static final String	ARG_LAST_LIST_SIZE = "lastListSize";
	static final String	ARG_MY_ACCOUNT = "BusinessListMyAccount";
	
	// Filled from R.string.app_name in onCreate.
	public static String ALERT_TITLE = "";
	
	// Set from getActivity() in onCreate. It must be an AppCompatActivity because its support
	// action bar and support fragment manager are used throughout; any other host makes the cast
	// in onCreate throw, which that method's catch reports.
	AppCompatActivity mActivity;
	
	Context mContext;
	
	// Refreshed in onStart, and used by the Goto methods to begin their replace transactions.
	private FragmentManager mManager;
	
	private Spinner Spinner_Job_Status;
	
	// This button lives in the action bar's custom view, not in this fragment's layout, which is
	// why initUI finds it through the activity.
	Button Btn_More;
	
	Button BtnLoadMore;
	
	
	// Rebuilt on every onStart. The titles are matched as exact strings in
	// _OnMoreItemClickListener, so renaming an entry here needs the same change in that switch.
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	
	MoreMenuAdapter _AdapterMoreMenu;
	
	// Labels for the shared-with multi-choice dialog, built by ConverToArray from the list-type-9
	// result. Index i here, in Lst_SharedWithTo and in checkedSharedWithItems all refer to the
	// same user.
	public static String []SharedWithItems;
	
	// Filled only when ConverToArray is called with list type 5.
	String[] CategoryItems;
	boolean[] checkedCategoryItems;
	
	// Created empty in onCreate if null, and replaced wholesale when list type 9 loads
	// successfully. Being static, it keeps an earlier instance's list.
	public static ArrayList<CommonClass> Lst_SharedWithTo;
	
	public static ArrayList<CommonClass> Lst_Status;
    
	public static ArrayList<CommonClass> Lst_JobCategoryItems;
  
    public static ArrayList<CommonClass> Lst_MappingPeriodItems;
	
	// LoadItems tests this array to decide whether list type 9 must be requested again. Since it
	// is static, reopening the fragment reuses the earlier load.
	public static String[] Str_SharedWithItems;
    // Status names in Lst_Status order; LoadItems requests list type 10 only while this is null or
    // empty.
    public static String[] Str_Lst_Status;
    public static String[] Str_JobCategoryItems;
    public static String[] Str_MappingPeriodItems;
	
	// Handed to the multi-choice dialog, which writes each tick into it, so ticks persist between
	// openings. CheckAndSetSharedWiths resets it from Str_SharedWithId, and its length must cover
	// Lst_SharedWithTo.
	public static boolean [] checkedSharedWithItems;
	
	// Label shown by getSelectedSharedWithNames when no user is selected.
	public static String BTN_CAT_TEXT = "Select";
	PopupWindow popupWindow;
	
	// Modal progress dialog shown by UpdateJobDetails and dismissed by whichever Retrofit callback
	// runs.
	ProgressDialog dialog = null;
	Bundle Args;
	// Kept from onCreate so that ConverToArray allocates and clears the checked arrays only when
	// the fragment starts without saved state.
	Bundle mSavedInstanceState;
	// Written by _OnScrollListener with the first visible row index.
	int mSelectedPosition;
	
	private String Str_JobId = "";
	private String Str_Job_Title = "";
	private String Str_Scheduled_Date;
	private String Str_Scheduled_Time;
	private String Str_ScheduledDate = "";
	private String Str_SharedWith = "";
	// Comma-separated user ids of the shared-with users. LoadItems takes them from the job,
	// CheckAndSetSharedWiths turns them into ticks, and uploadJobStatus replaces them from the
	// current selection before each save.
	private String Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
	// Bare "HH:mm" text sent as the estimated time. uploadJobStatus cuts it from the label before
	// the first space, and FormUploadJobDetailsJSON writes "00:00" back into it when blank.
	private String Str_EstimatedTime = "";
	private String Str_JobCategory;
	private String Str_MappingPeriod;
	private String Str_JobDescription = "";
	private String Str_Status;
	// The *Id fields hold the id sent to the server for each choice. They change only when
	// LoadItems reads the job or a dialog entry is tapped.
	private String Str_StatusId = "00000000-0000-0000-0000-000000000000";
	private String Str_CustomerMapping;
	private String Str_SensorDate = "";
	private String Str_MappingDateFrom = "";
	private String Str_MappingDateTo = "";
	private String Str_ReportDeliveryDate = "";
	private String Str_AssignedTo = "";
	private String Str_JobCategoryId = "00000000-0000-0000-0000-000000000000";
	private String Str_MappingPeriodId = "00000000-0000-0000-0000-000000000000";
	private String Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
	// Set by the save callback's failure branches to 3, 5 or 6, one value per branch.
	int internal_code;
	// Checked row passed to each single-choice dialog. The click handlers recompute the position
	// by matching the label text, because the list may arrive after LoadItems ran.
	int selectedStatusPosition = 0;
    int selectedJobCategoryPosition = 0;
    int selectedAssignedToPosition = 0;
    int selected_MappingPeriodPosition = 0;
	// Indexes into Lst_SharedWithTo in the order the users were ticked. getSelectedSharedWithNames
	// and getSelectedSharedWithIds walk it in that order.
	ArrayList <Integer> mSelectedSharedWithItems = new ArrayList<Integer>();
	
	String Str_SearchTerm = "";

	int Tab_SelectIndex = 0;

	private int LastRecordNo = 1;
	private int LastListSize = 0;

	private ProgressDialog mProgressDialog;
	
	// Full local path of the quotation file. The touch handler, onAssociatedQuotationLoaded and
	// DownloadFileAsync all share it, and the download writes to whatever it holds when the task
	// runs.
	String _quotationPath = "";
	
	// Start time kept as bare "HH:mm", apart from the label, which gains a " Hours" suffix after a
	// pick. It is both uploaded and used to preselect the time picker.
	private String Str_Start_Time = "";
	private String Str_ReadingTotalDays = "";

	
	// Loaded in onCreateView before initUI applies them to the labels and values.
	private Typeface tf_dosis_bold;
	private Typeface tf_dosis_light;
			
	
	private TextView label_job_title;
	private TextView label_job_reference;
	private TextView label_job_description;
	private TextView label_schedule_date_time;
	private TextView label_work_performed_to_date;
	private TextView label_job_status;
	private TextView label_shared_with;
	private TextView label_estimated_time;
	private TextView label_hours_to_date;		
	
	private LinearLayout lytDetailsMain;
	
	private EditText tv_job_title;
	private TextView tv_job_reference;
	private EditText tv_job_description;
	private TextView tv_schedule_date;
	private TextView tv_schedule_time;
	private TextView tv_work_performed_to_date;
	private TextView tv_job_status;
	private TextView tv_shared_with;
	private TextView tv_estimated_time;
	private EditText edit_estimated_time;
	private TextView tv_hours_to_date;
	
	private LinearLayout lytTaggedAssociatedQuotation;
	
	private TextView label_tagimg;
	private TextView label_associatquot;
	private Button btnSaveAndSync;
	private Button btnMap;
	private TableRow tr1_tagimg;
	private TableRow tr2_assoc;
	private ProgressBar progressBar_update;
	private TextView tv_job_category_lbl;
	private TextView tv_mapping_period_lbl;
	private TextView tv_customer_map_lbl;
	private TextView tv_assognedto_lbl;
	private TextView tv_sensor_pre_date_lbl;
	private TextView tv_mapping_date_from_lbl;
	private TextView tv_mapping_date_end_lbl;
	private TextView tv_start_time_lbl;
	private TextView tv_reading_days_lbl;
	private TextView tv_report_delivery_date_lbl;

	private TextView tv_job_category;
	private TextView tv_mapping_period;
	private EditText tv_customer_map;
	private TextView tv_assignedto;
	private TextView tv_sensor_pre_date;
	private TextView tv_mapping_date_from;
	private TextView tv_mapping_date_end;
	private TextView tv_start_time;
	private EditText tv_reading_days;
	private TextView tv_report_delivery_date;


	AppJobsHelper appJobsHelper;
	// Last loaded job, set by the offline read and by onJobDetailsLoaded. GotoMapDirectionFragment
	// passes it on as a parcelable.
	JobDetailsClass objJobDetails;
	AppUpdateJobsHelper appUpdateJobsHelper;
	AppHistoryWallHelper appHistoryWallHelper;
	AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;

    // Fragments need a public no-argument constructor so the framework can recreate them; the job
    // therefore travels in the argument Bundle.
    public FragmentJobDetailsEditable() {
    	//Empty Constructor is required
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
       
        try {
	        // Both context fields come from the same activity. A ClassCastException on the next
	        // line, from a non-AppCompat host, lands in the catch below and is sent through
	        // BugUtils.
	        mContext = getActivity();
	        mActivity =   (AppCompatActivity) getActivity();
	        ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
	       
	        mSavedInstanceState = savedInstanceState;
	        mManager = mActivity.getSupportFragmentManager();
	        // The static lists are created only when null, so lists loaded by an earlier instance
	        // are kept. Lst_AssignedTo is an instance field, so it always starts as a new empty
	        // list here.
	        if(Lst_Status == null)
				Lst_Status = new ArrayList<CommonClass>();
			if(Lst_SharedWithTo == null)
				Lst_SharedWithTo = new ArrayList<CommonClass>();
			if(Lst_JobCategoryItems == null)
				Lst_JobCategoryItems = new ArrayList<CommonClass>();
			if(Lst_MappingPeriodItems == null)
				Lst_MappingPeriodItems = new ArrayList<CommonClass>();
			if(Lst_AssignedTo == null)
				Lst_AssignedTo = new ArrayList<CommonClass>();
	        
	        Args = getArguments();
	        
	        // Without arguments, Str_JobId stays "". FormUrl then sends an empty job id.
	        if(Args != null){
		        Str_JobId = Args.getString(ARG_JOB_ID);
		        Str_Job_Title = Args.getString(ARG_JOB_TITLE);
		               
		        Log.d(MODULE,TAG+" JobId - "+Str_JobId);
		        
	        }
        } catch (Exception ex) {
			Log.e(MODULE,TAG+" Exception Occurs : "+ex);
			ex.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + ex);
			BugUtils.sendErrorReport(mActivity,mContext,ex,MyApplication.isActivityVisible());
		} 
        
    }
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
        Log.d(MODULE, TAG);

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TAG = "onCreateView:";
        Log.d(MODULE,TAG);

        View view = inflater.inflate(R.layout.fragment_job_details_editable, container, false);
        
    	// Fonts are loaded before initUI because initUI applies them to every label and value
    	// view. mContext must already be set by onCreate.
    	tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
    	tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        
        try {
        	// With false, the host does not call this fragment's onCreateOptionsMenu or
        	// onOptionsItemSelected.
        	setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
            // Data is loaded only on a fresh start. When the fragment is recreated with saved
            // state, neither the server nor the database is read here.
            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE,TAG+" savedInstanceState null");
                
                //Get the JobDetails Retrieve URL
        	    if(AppUtils.isOnline(mContext)){
		    	    // The request carries FormUrl's job id pair and runs on the thread-pool
		    	    // executor, so it can overlap with the LoadCommonList tasks. Its result
		    	    // arrives in onJobDetailsLoaded, which shows the details layout and calls
		    	    // LoadItems.
		    	    String jobDetailsUrl = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/JobScheduleDetails";
		    	    LoadJobDetails mLoadJobDetails = new LoadJobDetails(mActivity, FragmentJobDetailsEditable.this, FormUrl(), jobDetailsUrl);
					mLoadJobDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
        	    else{
        	    	// Offline, the job is read synchronously from the local jobs table, and
        	    	// lytDetailsMain's visibility is left unchanged. If no row is found, LoadItems
        	    	// is skipped and the form stays empty.
        	    	appJobsHelper = new AppJobsHelper(mContext);
        	    	JobDetailsClass objJobDetails ;
        	    	objJobDetails = appJobsHelper.getJobDetails(Str_JobId);
        	    	// Stored on the field as well so that GotoMapDirectionFragment can hand it on.
        	    	this.objJobDetails=objJobDetails;
        	    	if(objJobDetails !=null){
	        	    	LoadItems(objJobDetails);
        	    	}
        	    }
            }
        }
        catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }

        return view;
    }

    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE,TAG);
       
        try {
        	// Values are bound in this order, so an exception from one lookup or cast leaves the
        	// remaining fields null. The catch only logs it, and onStart's SetListeners then fails
        	// on those nulls.
        	label_job_title = (TextView) rootView.findViewById(R.id.label_job_title);
        	tv_job_title = (EditText) rootView.findViewById(R.id.tv_job_title);
        	label_job_reference = (TextView) rootView.findViewById(R.id.label_job_reference);
        	tv_job_reference =  (TextView) rootView.findViewById(R.id.tv_job_reference);
        	label_job_description = (TextView) rootView.findViewById(R.id.label_job_description);
        	tv_job_description = (EditText) rootView.findViewById(R.id.tv_job_description);
        	label_schedule_date_time = (TextView) rootView.findViewById(R.id.label_schedule_date_time);
        	tv_schedule_date = (TextView) rootView.findViewById(R.id.tv_schedule_date);
        	tv_schedule_time =  (TextView) rootView.findViewById(R.id.tv_schedule_time);
        	label_work_performed_to_date = (TextView) rootView.findViewById(R.id.label_work_performed_to_date);
        	tv_work_performed_to_date = (TextView) rootView.findViewById(R.id.tv_work_performed_to_date);
        	label_job_status = (TextView) rootView.findViewById(R.id.label_job_status);
        	
        	label_shared_with = (TextView) rootView.findViewById(R.id.label_shared_with);
        	tv_shared_with =  (TextView) rootView.findViewById(R.id.tv_shared_with);
        	label_estimated_time =  (TextView) rootView.findViewById(R.id.label_estimated_time);
        	tv_estimated_time =  (TextView) rootView.findViewById(R.id.tv_estimated_time);
        	edit_estimated_time =  (EditText) rootView.findViewById(R.id.edit_estimated_time);
        	label_hours_to_date =  (TextView) rootView.findViewById(R.id.label_hours_to_date);
        	tv_hours_to_date =  (TextView) rootView.findViewById(R.id.tv_hours_to_date);

        	lytDetailsMain = (LinearLayout) rootView.findViewById(R.id.lyt_details_main);
        	lytTaggedAssociatedQuotation = (LinearLayout) rootView.findViewById(R.id.lyt_tagged_associated_quotation_job_details);
       	
        	label_tagimg = (TextView) rootView.findViewById(R.id.label_tagimg);
        	label_associatquot = (TextView) rootView.findViewById(R.id.label_associatquot);
        	tv_job_status = (TextView) rootView.findViewById(R.id.txtStatus);
        	btnSaveAndSync = (Button) rootView.findViewById(R.id.btnSaveAndSync2);
        	btnMap = (Button) rootView.findViewById(R.id.btn_map_job_details);
       	
        	// The More button is taken from the action bar's custom view, so the host must have
        	// installed a custom view containing R.id.btnMore. It is made visible for this screen.
        	Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			tr1_tagimg = (TableRow) rootView.findViewById(R.id.tableRow1);
			tr2_assoc = (TableRow) rootView.findViewById(R.id.tableRow2);
			progressBar_update = (ProgressBar) rootView.findViewById(R.id.progressBar_update);
			
			tv_job_category_lbl = (TextView) rootView.findViewById(R.id.label_job_category);
			tv_mapping_period_lbl = (TextView) rootView.findViewById(R.id.label_mapping_period);
			tv_customer_map_lbl = (TextView) rootView.findViewById(R.id.label_cos_idel_mapping);
			tv_assognedto_lbl = (TextView) rootView.findViewById(R.id.label_assigned_to);
			tv_sensor_pre_date_lbl = (TextView) rootView.findViewById(R.id.label_sensor_prep_date);
			tv_mapping_date_from_lbl = (TextView) rootView.findViewById(R.id.label_mapping_dates);
			tv_mapping_date_end_lbl = (TextView) rootView.findViewById(R.id.label_mapping_dates_to);
			tv_start_time_lbl = (TextView) rootView.findViewById(R.id.label_job_start_time);
			tv_reading_days_lbl = (TextView) rootView.findViewById(R.id.label_job_total_days);
			tv_report_delivery_date_lbl = (TextView) rootView.findViewById(R.id.label_job_delivery_date);
			
			tv_job_category = (TextView) rootView.findViewById(R.id.tv_job_category);
			tv_mapping_period = (TextView) rootView.findViewById(R.id.tv_mapping_period);
			tv_customer_map = (EditText) rootView.findViewById(R.id.tv_customer_ideal_mapping);
			tv_assignedto = (TextView) rootView.findViewById(R.id.tv_assigned_to);
			tv_sensor_pre_date = (TextView) rootView.findViewById(R.id.tv_sensor_prep_date);
			tv_mapping_date_from = (TextView) rootView.findViewById(R.id.tv_mapping_start_date);
			tv_mapping_date_end = (TextView) rootView.findViewById(R.id.tv_mapping_end_date);
			tv_start_time = (TextView) rootView.findViewById(R.id.tv_job_start_time);
			tv_reading_days = (EditText) rootView.findViewById(R.id.tv_job_total_days);
			tv_report_delivery_date = (TextView) rootView.findViewById(R.id.tv_job_delivery_date);
			
			tv_job_category_lbl.setTypeface(tf_dosis_light);
			tv_mapping_period_lbl.setTypeface(tf_dosis_light);
			tv_customer_map_lbl.setTypeface(tf_dosis_light);
			tv_assognedto_lbl.setTypeface(tf_dosis_light);
			tv_sensor_pre_date_lbl.setTypeface(tf_dosis_light);
			tv_mapping_date_from_lbl.setTypeface(tf_dosis_light);
			tv_mapping_date_end_lbl.setTypeface(tf_dosis_light);
			tv_start_time_lbl.setTypeface(tf_dosis_light);
			tv_reading_days_lbl.setTypeface(tf_dosis_light);
			tv_report_delivery_date_lbl.setTypeface(tf_dosis_light);

			tv_job_category.setTypeface(tf_dosis_light);
			tv_mapping_period.setTypeface(tf_dosis_light);
			tv_customer_map.setTypeface(tf_dosis_light);
			tv_assignedto.setTypeface(tf_dosis_light);
			tv_sensor_pre_date.setTypeface(tf_dosis_light);
			tv_mapping_date_from.setTypeface(tf_dosis_light);
			tv_mapping_date_end.setTypeface(tf_dosis_light);
			tv_start_time.setTypeface(tf_dosis_light);
			tv_reading_days.setTypeface(tf_dosis_light);
			tv_report_delivery_date.setTypeface(tf_dosis_light);
			
        	
        	BtnLoadMore = new Button(mActivity);
        	mActivity.getSupportActionBar().getCustomView();
        	
	        label_job_title.setTypeface(tf_dosis_light);
    		tv_job_title.setTypeface(tf_dosis_bold);
        	label_job_reference.setTypeface(tf_dosis_light);
        	tv_job_reference.setTypeface(tf_dosis_light);
        	label_job_description.setTypeface(tf_dosis_light);
        	tv_job_description.setTypeface(tf_dosis_light);
        	label_schedule_date_time.setTypeface(tf_dosis_light);
        	tv_schedule_date.setTypeface(tf_dosis_light);
        	tv_schedule_time.setTypeface(tf_dosis_light);
        	label_work_performed_to_date.setTypeface(tf_dosis_light);
        	tv_work_performed_to_date.setTypeface(tf_dosis_light);
        	label_job_status.setTypeface(tf_dosis_light);
        	tv_job_status.setTypeface(tf_dosis_light);
        	tv_job_category.setTypeface(tf_dosis_light);
        	tv_mapping_period.setTypeface(tf_dosis_light);
        	
        	label_shared_with.setTypeface(tf_dosis_light);
        	tv_shared_with.setTypeface(tf_dosis_light);
        	label_estimated_time.setTypeface(tf_dosis_light);
        	tv_estimated_time.setTypeface(tf_dosis_light);
        	edit_estimated_time.setTypeface(tf_dosis_light);
        	label_hours_to_date.setTypeface(tf_dosis_light);
    		tv_hours_to_date.setTypeface(tf_dosis_light);
    		
    		label_tagimg.setTypeface(tf_dosis_light);
    		label_associatquot.setTypeface(tf_dosis_light);
    		
    		btnSaveAndSync.setTypeface(tf_dosis_light);
    		btnSaveAndSync.setVisibility(View.VISIBLE);
    		
    		// Created here because LoadItems uses it to turn the assignee id into a full user
    		// name.
    		appAllUsersHelper=new AppAllUsersHelper(mContext);
    		
	        
        }
        catch (Exception ex) {
        	Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
        
        // setAppTitle runs even when binding above failed, since it has its own catch.
        setAppTitle();

    }
    
    private void setAppTitle(){
    	 
    	 TAG = "setAppTitle";
         Log.d(MODULE,TAG);
               
         try {
        	 // The title view comes from the action bar's custom view. If the host has none, the
        	 // NullPointerException is only logged.
        	 ActionBar mActionBar = mActivity.getSupportActionBar();
             View mCustomView = mActionBar.getCustomView();
	          TextView textViewAppTitle = (TextView) mCustomView.findViewById(R.id.textViewAppTitle);
	  		textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
	          
	          textViewAppTitle.setText("Jobs Manager");
    		 
        }
        catch (Exception ex) {
        	Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE,TAG);
       
        try
	    {	
	        // The menu and listeners are rebuilt on every start. A failure, such as a view left
	        // null by initUI, is reported through BugUtils instead of crashing.
	        mManager = mActivity.getSupportFragmentManager();
	        LoadMoreMenu();
	    	
	        SetListeners();
	        
	    }
	    catch (Exception ex) {
	        ex.printStackTrace();
	        Log.e(MODULE,TAG+" Exception Occurs : "+ex);
	        BugUtils.sendErrorReport(mActivity,mContext,ex,MyApplication.isActivityVisible());
	    }
    }

    public void SetListeners()
    
    {
    	// Every tappable field shares _OnClickListener, which dispatches on the view id. A new
    	// clickable field needs both a line here and a case in that switch.
    	Btn_More.setOnClickListener(_OnClickListener);
    	btnSaveAndSync.setOnClickListener(_OnClickListener);
    	tv_shared_with.setOnClickListener(_OnClickListener);
    	tv_estimated_time.setOnClickListener(_OnClickListener);
    	tv_schedule_date.setOnClickListener(_OnClickListener);
    	tv_schedule_time.setOnClickListener(_OnClickListener);
    	tv_job_status.setOnClickListener(_OnClickListener);
    	
    	tv_job_category.setOnClickListener(_OnClickListener);
    	tv_mapping_period.setOnClickListener(_OnClickListener);
    	tv_assignedto.setOnClickListener(_OnClickListener);
    	tv_sensor_pre_date.setOnClickListener(_OnClickListener);
    	tv_mapping_date_from.setOnClickListener(_OnClickListener);
    	tv_mapping_date_end.setOnClickListener(_OnClickListener);
    	tv_start_time.setOnClickListener(_OnClickListener);
    	tv_report_delivery_date.setOnClickListener(_OnClickListener);
    	btnMap.setOnClickListener(_OnClickListener);
    	
    	// Navigation runs from onTouch, not from a click listener. Returning false leaves the
    	// touch event unconsumed.
    	tr1_tagimg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				GotoTaggedImages();
				return false;
			}
		});
    	
    	tr2_assoc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A stored quotation file name is used only if isInQuotationFolder accepts it. If
				// there is no record, the name is outside the folder, or the file is gone,
				// LoadAssociatedQuotationProcess is started, and its result arrives in
				// onAssociatedQuotationLoaded.
				String _quotationFileName="";
				Context mContext;
				mContext=FragmentJobDetailsEditable.this.mContext;
				AssociatedQuotationHelper quotationHelper=new AssociatedQuotationHelper(mContext);
				
				
				if(quotationHelper.isAssociatedQuotationAvailable(Str_JobId)
						&& isInQuotationFolder(quotationHelper.getAssociatedQuotation(Str_JobId).getFilename())){
					
					_quotationFileName=quotationHelper.getAssociatedQuotation(Str_JobId).getFilename();
					_quotationPath= AppMediaUtil.APP_PATH + "/Quotation/"+_quotationFileName;
					
					if(new File(_quotationPath).exists()){
						// Any progress dialog left from an earlier download is closed before the
						// viewer opens.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
						try {
							// AppUtils.getWordFileIntent builds the viewer intent. When no
							// installed app can handle it, startActivity throws
							// ActivityNotFoundException and an alert is shown.
							startActivity(AppUtils.getWordFileIntent(_quotationPath));
						}
						catch (ActivityNotFoundException ex) {
							AppUtils.showAlert(mActivity, "Associted Quotation","No handler for this type of file.", 0);
						}
						}
						
					else{
						// The progress dialog is shown before the metadata request.
						// onAssociatedQuotationLoaded or DownloadFileAsync dismisses it later.
						showDownloadProgress();
						LoadAssociatedQuotationProcess mLoadAssociatedQuotationProcess = new LoadAssociatedQuotationProcess(mActivity,
								FragmentJobDetailsEditable.this, FormUrl_associatQuot(), false);
						mLoadAssociatedQuotationProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

					}
					
				}
				
				else{
					showDownloadProgress();
					
					LoadAssociatedQuotationProcess mLoadAssociatedQuotationProcess = new LoadAssociatedQuotationProcess(mActivity,
							FragmentJobDetailsEditable.this, FormUrl_associatQuot(), false);
					mLoadAssociatedQuotationProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

				}
				
				
				
				return false;
			}
		});
    	
    }
    
    public void LoadMoreMenu()
    {
    	TAG = "LoadMoreMenu";
    	Log.d(MODULE,TAG);
    	try
    	{
    		// The three titles double as the keys of _OnMoreItemClickListener's switch, and each
    		// entry pairs a title with its icon resource.
    		Lst_MoreMenu = new ArrayList<MoreMenuModel>();
    		Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
    		Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
    		Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
    		_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
    	}
    	catch (Exception ex) {
    		Log.d(MODULE,TAG+" Exception Occurs "+ex);
    	}
    }
    
   AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            
            try {
               
                // The popup closed here is the one ShowMoreMenu created, which is the only place
                // this listener is attached.
                MoreMenuModel menudata = (MoreMenuModel) parent.getAdapter().getItem(position);
                
                //Drop down window close
                if(popupWindow.isShowing()){
                	popupWindow.dismiss();
                }
                
                String menuText = menudata.getTitle();

                switch ((menuText)) {
                    case "Job Listing":
                    	
                    	// popBackStack only queues the pop, so the count read next still includes
                    	// the top entry, and count - 2 is the entry just below it. For example,
                    	// with entries [SearchJobListing, X], count is 2 and index 0 is read; its
                    	// name matches, and the inclusive pop removes it too. With count 1,
                    	// getBackStackEntryAt(-1) throws and the catch reports it.
                    	FragmentManager fm = mActivity.getSupportFragmentManager();
		    	    	fm.popBackStack();
		    	    	int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
		    	    	String Tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getName();
		    	    	int nId = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getId();
		    	    	if(Tag.equals("SearchJobListing")) //Search Job Listing
		    	    	fm.popBackStack(nId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        break;
                    case "Add Task":
                        GotoAddJobTaskView();
                        break;
                    case "Job Comments":
                        GotoJobCommentsView();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };
    
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
            	
                switch (v.getId()) {
                	case R.id.btnMore:
                		// The keyboard is hidden first; HideKeyBoard also commits any hours still
                		// being typed into the estimated-time box.
                		HideKeyBoard();
                    	ShowMoreMenu();
                        break;
                    case R.id.btnSaveAndSync2:
                    	HideKeyBoard();
                    	uploadJobStatus();
                        break;
                    case R.id.tv_shared_with:
                    	ShowSharedWithPopup();
                        break;
                    case R.id.tv_estimated_time:
                		// Tapping the estimated-time label swaps it for an hours-only EditText
                		// filled with the part before the first colon; "07:00 Hours" gives "07".
                		// An empty label does nothing.
                		if(tv_estimated_time.getText()!=null && !tv_estimated_time.getText().equals("")){
                			String arr[]= tv_estimated_time.getText().toString().trim().split(":");
                			if(arr.length>0){
                				edit_estimated_time.setText(arr[0]);
                			}
                			tv_estimated_time.setVisibility(View.GONE);
                			edit_estimated_time.setVisibility(View.VISIBLE);
                			edit_estimated_time.setFocusableInTouchMode(true);
                			edit_estimated_time.requestFocus();
                			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                			imm.showSoftInput(edit_estimated_time, InputMethodManager.SHOW_IMPLICIT);
			                // The listener is set again on each tap. On Done the views swap back
			                // and the hours become "HH:00 Hours", with one digit padded: "7"
			                // becomes "07:00 Hours", and an empty box gives "00:00 Hours". Minutes
			                // cannot be edited through this path.
			                edit_estimated_time.setOnEditorActionListener(new TextView.OnEditorActionListener() {
								
								@Override
								public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
									// The action id is masked with IME_MASK_ACTION so that flag
									// bits cannot hide IME_ACTION_DONE.
									if((actionId & EditorInfo.IME_MASK_ACTION)==EditorInfo.IME_ACTION_DONE){
										tv_estimated_time.setVisibility(View.VISIBLE);
				                		edit_estimated_time.setVisibility(View.GONE);
				                		if(edit_estimated_time.getText().toString()!=null && !edit_estimated_time.getText().toString().trim().equals("")){
				                			String hrs=edit_estimated_time.getText().toString();
				                			hrs=hrs.length()<2? "0"+hrs: hrs;
				                			tv_estimated_time.setText(hrs+":00 Hours");
				                			edit_estimated_time.setText("");
				                		}
				                		else{
				                			tv_estimated_time.setText("00:00 Hours");
				                		}
				                		HideKeyBoard();
									}
									return false;
								}
							});
                		}
                    	
                        break;
                    case R.id.tv_job_category:
                    	
                    	// The current label is matched case-insensitively against the loaded names
                    	// to preselect that row. With no list or no match, the previous position
                    	// is kept.
                    	String str_select_job_category_item = tv_job_category.getText().toString();
						if(Str_JobCategoryItems !=null){
							for(int i=0; i<Str_JobCategoryItems.length; i++){
								if(Str_JobCategoryItems[i].equalsIgnoreCase(str_select_job_category_item)){
									selectedJobCategoryPosition = i;
					    			String Str_Select_Item = Str_JobCategoryItems[i];
					    			break;
					    		}
							}
						}
		    			ShowJobCategoryPopup();
                    	break;
                    case R.id.tv_mapping_period:
                    	
                    	// Same label-to-position matching as for the job category, applied to the
                    	// mapping periods.
                    	String str_select_mapping_period_item = tv_mapping_period.getText().toString();
						if(Str_MappingPeriodItems !=null){
							for(int i=0; i<Str_MappingPeriodItems.length; i++){
								if(Str_MappingPeriodItems[i].equalsIgnoreCase(str_select_mapping_period_item)){
									selected_MappingPeriodPosition = i;
					    			String Str_Select_Item = Str_MappingPeriodItems[i];
					    			break;
					    		}
							}
						}
		    			ShowMappingPeriodPopup();
                    	break;
                    case R.id.tv_assigned_to:
                    	HideKeyBoard();
                    	ShowAssignedToPopup();
                    	break;
                    case R.id.tv_sensor_prep_date:
                    	String selected_sensor_date =tv_sensor_pre_date.getText().toString();
                    	// Picker codes run 1 schedule date, 2 sensor prep date, 3 mapping start, 4
                    	// mapping end and 5 report delivery. Each call passes the view's current
                    	// dd/MM/yyyy text for preselection.
                    	showDatePcikerDialog(2, selected_sensor_date);
                    	break;
                    case R.id.tv_mapping_start_date:
                    	String selected_mapping_start_date =tv_mapping_date_from.getText().toString();
                    	showDatePcikerDialog(3, selected_mapping_start_date);
                    	break;
                    case R.id.tv_mapping_end_date:
                    	// The end date can only be picked once a start exists, because the picker
                    	// compares the new end against the start text.
                    	if(tv_mapping_date_from.getText().toString().trim().isEmpty()) {
							AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name),
								mContext.getString(R.string.alert_enter_mapping_start_date), 0);
						}else{
						String selected_mapping_end_date =tv_mapping_date_end.getText().toString();
						showDatePcikerDialog(4, selected_mapping_end_date);
						}
                    	break;
                    case R.id.tv_job_start_time:
                    	HideKeyBoard();
                    	String selectedStartTime =tv_start_time.getText().toString().trim();
                    	// Str_Start_Time is passed instead of the label. After a pick the label
                    	// reads like "04:30 Hours", whose second part "30 Hours" would fail
                    	// Integer.parseInt in showTimePcikerDialog.
                    	showTimePcikerDialog(3, Str_Start_Time);
                    	break;
                    case R.id.tv_job_delivery_date:
                    	String selected_report_delivery_date =tv_report_delivery_date.getText().toString();
                    	showDatePcikerDialog(5, selected_report_delivery_date);
                    	break;
                    case R.id.tv_schedule_date:
                    	String selected_schedule_date =tv_schedule_date.getText().toString();
                    	showDatePcikerDialog(1, selected_schedule_date);
                    	break;
                    case R.id.tv_schedule_time:
                    	HideKeyBoard();
                    	String selectedTime =tv_schedule_time.getText().toString().trim();
                    	// The schedule time label holds plain "HH:mm", from LoadItems or from the
                    	// picker, so it can be passed directly.
                    	showTimePcikerDialog(1, selectedTime);
                    	break;
                    case R.id.txtStatus:
                    	// Status uses the same case-insensitive label match to preselect the row
                    	// in ShowStatusPopup.
                    	String str_select_item = tv_job_status.getText().toString();
						if(Str_Lst_Status !=null){
							for(int i=0; i<Str_Lst_Status.length; i++){
								if(Str_Lst_Status[i].equalsIgnoreCase(str_select_item)){
									selectedStatusPosition = i;
					    			String Str_Select_Item = Str_Lst_Status[i];
					    			break;
					    		}
							}
						}
		    			ShowStatusPopup();
                    	break;
                	case R.id.btn_map_job_details:
						// The map screen opens only when AppUtils reports a network; otherwise a
						// toast asks for a connection.
						if (AppUtils.isNetworkAvail(mContext)) {	
                	    GotoMapDirectionFragment();
						}
						else{
							Toast.makeText(mContext,"Please turn on your network connection.",Toast.LENGTH_SHORT).show();
						}
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };
    
    AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "_OnStatusItemSelectedListener";
            Log.d(MODULE, TAG);
            if (position != 0) {
                // Position 0 is the prompt entry, so list items are shifted by one
                Str_Status = Lst_Status.get(position - 1).getObjName();
                Str_StatusId = Lst_Status.get(position - 1).getObjectId();
                Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);
            } else if (position == 0) {
                // Choosing the prompt row sets Str_StatusId to "1". The spinner then moves to the
                // position AppUtils.GetCommonClsSelectedPosition returns for that id.
                Str_StatusId = "1";
                Log.d(MODULE, TAG + " Selected Str_StatusId Is " + Str_StatusId + "->>Position---->" + position);
                Spinner_Job_Status.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each focus change hides the keyboard, which also commits a pending hours edit, and
            // then asks focus back for the same view.
            HideKeyBoard();
            v.requestFocus();
        }
    };
    
    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };
    
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the first visible row index is kept.
            mSelectedPosition = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };
    
	
	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // 3 equals EditorInfo.IME_ACTION_SEARCH. Returning false leaves the action to the
            // default handling.
            if (actionId == 3) {
                ReInitializeValues();
            }
            return false;
        }
    };
	
	public void ReInitializeValues()
    {
    	// Only logs; no values are reset.
    	TAG = "ReInitializeValues";
	    Log.d(MODULE,TAG);
	}
	
	
	protected void showDatePcikerDialog(final int mPickerFor,String SelectedDate) 
	{
		TAG = "showDatePcikerDialog";
		Log.d(MODULE,TAG);

		HideKeyBoard(); 
		
		// The dialog starts on today's date in the default time zone, unless SelectedDate holds a
		// date, in which case updateDate moves it there. The chosen date is formatted and written
		// into the view selected by mPickerFor.
		final Calendar     calendar         =  Calendar.getInstance(TimeZone.getDefault());
        // Creating a DatePicker dialog for the initial date
			
			final DatePickerDialog datePickerDialog      =    new DatePickerDialog(mContext, 
		            new DatePickerDialog.OnDateSetListener() {

		                @Override
		                public void onDateSet(DatePicker view, int year, int monthOfYear,
		                        int dayOfMonth) {
		                	
		                	String str_date,str_month;
		                	
		                	// Day and month are padded to two digits, and DatePicker months start
		                	// at 0. Picking day 7 of month index 2 therefore gives "07/03/"
		                	// followed by the year.
		                	if(dayOfMonth<10){
	                			str_date = "0" + dayOfMonth;
	                		}else{
	                			str_date = ""+dayOfMonth;
	                		}
	                		
	                		if((monthOfYear+1)<10){
	                			str_month = "0" + (monthOfYear+1);
	                		}else{
	                			str_month = "" + (monthOfYear+1);
	                		}
	                		
		                	if(mPickerFor==1)
		                	{
		                		
		                		tv_schedule_date.setText(str_date +"/"+str_month+"/"+year);
		                	}
		                	else if(mPickerFor==2){
		                		tv_sensor_pre_date.setText(str_date+"/"+str_month+"/"+year);
		                        
		                		
		                	}
		                	else if(mPickerFor==3){
		                		// A start date is accepted at once when no end is set. Otherwise
		                		// both are parsed as dd/MM/yyyy; a start after the end shows an
		                		// alert and keeps the old start. If either text fails to parse,
		                		// the new start is written without any comparison.
		                		if(tv_mapping_date_end.getText().toString().trim().isEmpty()){
		                			tv_mapping_date_from.setText(str_date +"/"+str_month+"/"+year);
		                		}else{
		                			
		                			String from = str_date +"/"+str_month+"/"+year;
		                			String to = tv_mapping_date_end.getText().toString();
		                			
		                			Date dFrom = null;
		                			Date dTo = null;
		                			
		                			try {
										dFrom = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(from);
										dTo = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(to);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if(dFrom != null && dTo != null && dFrom.after(dTo))
									{
										AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name),
		                					mContext.getString(R.string.alert_enter_mapping_start_end_date), 0);

									}else{
										
										tv_mapping_date_from.setText(str_date +"/"+str_month+"/"+year);
									}
		                		}
		                		
		                	}
		                	
		                	else if(mPickerFor==4){
		                		
		                		SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                                // The end must not precede the start; equal dates pass because
                                // after() is strict. An unparsable start text leaves the end
                                // unchanged and only prints the stack trace.
                                String from_date_from_ui = tv_mapping_date_from.getText().toString();
                                String to_date_from_ui = String.valueOf(str_date+"/"+str_month+"/"+year);
                               
								try
								{
									Date dateObj2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(from_date_from_ui) ;
									Date dateObj1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(to_date_from_ui) ;
									
									if(dateObj2.after(dateObj1))
									{
										AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name),
		                					mContext.getString(R.string.alert_enter_mapping_start_end_date), 0);
									}
									else{
										tv_mapping_date_end.setText(str_date+"/"+str_month+"/"+year);
									}
								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}
		                		
		                	}
		                	else if(mPickerFor==5)
		                	{
		                		
		                		tv_report_delivery_date.setText(str_date +"/"+str_month+"/"+year);
		                		// The field keeps a yyyy-MM-dd copy, but FormUploadJobDetailsJSON
		                		// rebuilds the delivery date from the label text using a local of
		                		// the same name.
		                		Str_ReportDeliveryDate = year+"-"+str_month+"-"+str_date;
		                	}

		                }

		            }, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		        
		        // SelectedDate must be dd/MM/yyyy, and the month is shifted back by one for
		        // DatePicker. Text without three numeric parts throws out of this method, and the
		        // click handler's catch reports it.
		        if(SelectedDate.length()>0) {
					String dateFromUI[] = SelectedDate.split("/");
					datePickerDialog.updateDate(Integer.parseInt(dateFromUI[2]),
								Integer.parseInt(dateFromUI[1]) - 1,
								Integer.parseInt(dateFromUI[0]));
				}
				else{
					datePickerDialog.setTitle("Select Date");
				}

		        // Not cancelable, so the dialog closes only through its own buttons.
		        datePickerDialog.setCancelable(false);
		        datePickerDialog.show();
			
	}
	
	
	
	protected void showTimePcikerDialog( final int mPickerFor, String SelectedTime) 
	{
	   TAG = "showTimePcikerDialog";
	   Log.d(MODULE,TAG);

	   HideKeyBoard(); 
		
		// The dialog opens at the current time in 24-hour mode (the final true argument), unless
		// SelectedTime holds "HH:mm". Codes run 1 schedule time, 2 estimated time and 3 start
		// time.
		final  Calendar        calendar                            =Calendar.getInstance(TimeZone.getDefault());
	 	
        // Creating a TimePicker dialog         
                TimePickerDialog timePickerDialog      =    new TimePickerDialog(mContext,
        		
		        new TimePickerDialog.OnTimeSetListener() {

		            @Override
		            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		            	String str_hrs,str_min;
		            	
		            	// Both parts are padded, so hour 9 and minute 5 become "09:05".
		            	if(hourOfDay<10){
		            		str_hrs = "0" + hourOfDay;
		            	}else{
		            		str_hrs = ""+hourOfDay;
		            	}
		            	if(minute<10){
		            		str_min = "0" + minute;
		            	}else{
		            		str_min = ""+minute;	
		            	}
		            	if(mPickerFor==1){
    	                	tv_schedule_time.setText(str_hrs+":"+str_min);
    	                	Str_Scheduled_Time = str_hrs+":"+str_min;
    	                }
		            	else if(mPickerFor==2){
    	                	tv_estimated_time.setText(str_hrs+":"+str_min+" Hours");
    	                	// The label gets a " Hours" suffix while the field keeps the bare
    	                	// "HH:mm" that is uploaded.
    	                	Str_EstimatedTime = str_hrs+":"+str_min;
    	                	
    	                }
		            	
		            	else if(mPickerFor==3){
    	                	tv_start_time.setText(str_hrs+":"+str_min+" Hours");
    	                	Str_Start_Time = str_hrs+":"+str_min;
    	                }
		        
		            }
		        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),true);
		  
		  // SelectedTime is split on ':', and both parts must parse as integers, so any suffix
		  // after the minutes throws.
		  if(SelectedTime.length()>0) {
						String timeFromUI[] = SelectedTime.split(":");
						timePickerDialog.updateTime(Integer.parseInt(timeFromUI[0]),
								Integer.parseInt(timeFromUI[1]));
					}
					else{
						timePickerDialog.setTitle("Select Time");
					}

		        timePickerDialog.setCancelable(false);
		        timePickerDialog.show();
	    
	}


	// Assignee choices, filled from list type 8. Unlike the other lists this one is per instance,
	// and assignedTo holds its names in the same order.
	ArrayList<CommonClass> Lst_AssignedTo;	
	
	String[] assignedTo;
	
	
	public void ShowStatusPopup()
	{
		TAG = "ShowStatusPopup";
		Log.d(MODULE,TAG);
		// A tapped entry applies at once: the label, name and id all come from index which,
		// because Str_Lst_Status was built from Lst_Status in order. OK and Cancel only dismiss
		// the dialog, so Cancel does not undo a tap.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Select")
		       .setSingleChoiceItems(Str_Lst_Status, selectedStatusPosition, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   
		        	   tv_job_status.setText(Str_Lst_Status[which]);
		        	   Str_Status = Lst_Status.get(which).getObjName();
		        	   Log.d(MODULE, TAG+" Str_Status Title is " +Str_Status);
		        	   Str_StatusId = Lst_Status.get(which).getObjectId();
		        	   // The stored position is one less than GetCommonClsSelectedPosition's value
		        	   // for the chosen id. It becomes the checked row when the dialog next opens.
		        	   selectedStatusPosition = AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId)-1;
		           }
		       })
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		builder.show();
	}
	
	
	public void ShowJobCategoryPopup()
	{
		TAG = "ShowJobCategorPopup";
		Log.d(MODULE,TAG);
		// Same tap-applies-at-once dialog as the status, over Str_JobCategoryItems and
		// Lst_JobCategoryItems, which share their order.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
		       .setSingleChoiceItems(Str_JobCategoryItems, selectedJobCategoryPosition, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   
		        	   tv_job_category.setText(Str_JobCategoryItems[which]);
		        	   Str_JobCategory = Lst_JobCategoryItems.get(which).getObjName();
		        	   Log.d(MODULE, TAG+" Str_JobCategory Title is " +Str_JobCategory);
		        	   Str_JobCategoryId = Lst_JobCategoryItems.get(which).getObjectId();
		        	   selectedJobCategoryPosition = AppUtils.GetCommonClsSelectedPosition(Lst_JobCategoryItems, Str_JobCategoryId)-1;
		           }
		       })
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {

		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {

		           }
		       });
		builder.show();
	}
	
	public void ShowMappingPeriodPopup()
	{
		TAG = "ShowMappingPeriodPopup";
		Log.d(MODULE,TAG);
		// Same single-choice pattern for the mapping period, whose label array and list share
		// their order.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
		       .setSingleChoiceItems(Str_MappingPeriodItems, selected_MappingPeriodPosition, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   
		        	   tv_mapping_period.setText(Str_MappingPeriodItems[which]);
		        	   Str_MappingPeriod = Lst_MappingPeriodItems.get(which).getObjName();
		        	   Log.d(MODULE, TAG+" Str_JobCategory Title is " +Str_MappingPeriod);
		        	   Str_MappingPeriodId = Lst_MappingPeriodItems.get(which).getObjectId();
		        	   selected_MappingPeriodPosition = AppUtils.GetCommonClsSelectedPosition(Lst_MappingPeriodItems, Str_MappingPeriodId)-1;
		           }
		       })
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {

		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {

		           }
		       });
		builder.show();
	}
	
	AppAllUsersHelper appAllUsersHelper;
	AppJobSharesHelper appJobSharesHelper;

	public void CheckAndSetSharedWiths()
	{
		TAG = "CheckAndSetSharedWiths";
		// Rebuilds the ticks from Str_SharedWithId. Each Lst_SharedWithTo entry whose id equals
		// one of the comma-separated ids, trimmed and compared case-insensitively, is ticked and
		// its index added in list order. For example, ids "a, B" against the list [b, c, a] select
		// indices 0 and 2.
		Log.d(MODULE,TAG+ " Str_SharedWithId Are >>> "+Str_SharedWithId);
		
		// String.split returns at least one element, so the branch below always runs. An empty id
		// string yields [""] and ticks nothing.
		String[] arr_validate = Str_SharedWithId.split(",");
		
		if(arr_validate.length > 0)
		{
			// Clearing first prevents stale indices from a previous load or dialog session. The
			// loops rely on checkedSharedWithItems having been sized by ConverToArray for this
			// same list.
			mSelectedSharedWithItems.clear();
			// Here ArrayList size is same as Lst_SharedWith.size
			for(int i=0;i<Lst_SharedWithTo.size();i++)
				checkedSharedWithItems[i] = false;
			
			for(int i=0; i<Lst_SharedWithTo.size(); i++)
			{	
				boolean isChecked = false;
				String Sh_UserId= Lst_SharedWithTo.get(i).getObjectId().trim();
				for(int j=0;j<arr_validate.length; j++)
				{
					if(Sh_UserId.equalsIgnoreCase(arr_validate[j].trim())){
						isChecked = true;
					    mSelectedSharedWithItems.add(i);
					    checkedSharedWithItems[i] = isChecked;
				        Log.d(MODULE,TAG+" Str_SharedWith Are >>> "+Lst_SharedWithTo.get(i).getObjName());
					}
				}
			}
		}
		
		//Reset the Select Label
		tv_shared_with.setText(getSelectedSharedWithNames());
	}
	
	public void ShowAssignedToPopup()
	{
		TAG = "ShowAssignedToPopup";
		Log.d(MODULE,TAG);
		// The choices come from assignedTo, built from Lst_AssignedTo in the same order, so which
		// indexes both.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Select")
		       .setSingleChoiceItems(assignedTo, selectedAssignedToPosition, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   tv_assignedto.setText(assignedTo[which]);
		        	   Str_AssignedTo = Lst_AssignedTo.get(which).getObjName();
		        	   Log.d(MODULE, TAG+" Str_AssignedTo Title is " +Str_AssignedTo);
		        	   Str_AssignedToId = Lst_AssignedTo.get(which).getObjectId();
		        	   selectedAssignedToPosition = AppUtils.GetCommonClsSelectedPosition(Lst_AssignedTo, Str_AssignedToId)-1;
		           }
		       })
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		builder.show();
	}
	
	public void ShowSharedWithPopup()
	{
		TAG = "ShowSharedWithPopup";
		Log.d(MODULE,TAG);
		// Each tick adds the index to mSelectedSharedWithItems and each untick removes it, while
		// the dialog writes the flag into checkedSharedWithItems. Done only relabels, so Cancel
		// keeps ticks made while the dialog was open.
		HideKeyBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Select")
		       .setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
		                          new DialogInterface.OnMultiChoiceClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which,
		                   boolean isChecked) {
		               if (isChecked) {
		                   //If the User Has Selected The item Add into List
		            	   mSelectedSharedWithItems.add(which);
		                   
		               } else if (mSelectedSharedWithItems.contains(which)) {
		                   // Else Remove Item Position to the List
		            	   mSelectedSharedWithItems.remove(Integer.valueOf(which));
		               }
		           }
		       })
		       .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   TAG = "ShowPopup-Positive Button";
		        	   
		        	   Log.d(MODULE, TAG+" Selected Items Are "+mSelectedSharedWithItems);
		        	   tv_shared_with.setText(getSelectedSharedWithNames());
		           }
		       })
		       .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	  
		           }
		       });
		builder.show();
	}
	
	public String getSelectedSharedWithNames()
	{
		// Names follow the order of mSelectedSharedWithItems. Each name is prefixed with ", " and
		// only the first character is then dropped, so users A and B give " A, B", with a leading
		// space.
		String Str_Selected_Items = "";
		
		int len = mSelectedSharedWithItems.size();
		
		if(len>0)
		{
			for(int i=0;i<len;i++)
			{
				Str_Selected_Items = Str_Selected_Items+", "+Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i)).getObjName();
				Log.d(MODULE, TAG+" Test Lst_SharedWithTo getObjName Str "+Str_Selected_Items);
			}
			return Str_Selected_Items.substring(1, Str_Selected_Items.length());
		}
		else
			return BTN_CAT_TEXT;
		
	}
	
	public String getSelectedSharedWithIds()
	{
		// The ids are joined with commas and the leading comma is removed, so ",id1,id2" becomes
		// "id1,id2". With nothing selected, it returns the same fixed id string that the other id
		// fields start with.
		String Str_Selected_Ids = "";
		
		int len = mSelectedSharedWithItems.size();
		
		if(len>0)
		{
			for(int j=0;j<len;j++)
			{
				Str_Selected_Ids = Str_Selected_Ids+","+Lst_SharedWithTo.get(mSelectedSharedWithItems.get(j)).getObjectId();
				Log.d(MODULE, TAG+" Test Lst_SharedWithTo getObjectId Str "+Str_Selected_Ids);
			}
			return Str_Selected_Ids.substring(1, Str_Selected_Ids.length());
		}
		else
			return "00000000-0000-0000-0000-000000000000";
		
	}
	
	
	//Form Url for the JobDetails API (via LoadJobDetails)
	public List<Pair<String,String>> FormUrl()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
	    // The list holds just the JobId pair; the 2 is only an initial capacity.
	    List<Pair<String, String>> pairs = new ArrayList<Pair<String,String>>(2);
	    try {
	    	
	    	pairs.add(new Pair<String, String>(ARG_JOB_ID, Str_JobId));
	    } catch (Exception e) {
		   System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
	    }
	    return pairs;
	}
	
	
	public List<Pair<String,String>> FormUrl_associatQuot()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
	    // RecordID carries the job id and EntityID a fixed "5", the same entity value that the
	    // history wall entries below use.
	    List<Pair<String, String>> pairs = new ArrayList<Pair<String,String>>(2);
	    try {
	    	
	    	pairs.add(new Pair<String, String>("RecordID", Str_JobId));
	    	pairs.add(new Pair<String, String>("EntityID", "5"));
	    } catch (Exception e) {
		   System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
	    }
	    return pairs;
	}
	
	public List<Pair<String,String>> FormUploadJobDetailsUrl()
	{
		TAG = "FormUploadJobStatusUrl";
		Log.d(MODULE,TAG);
	    // Builds form pairs for the job update from the fields that uploadJobStatus filled. A
	    // blank estimated time is sent as "00:00" and a blank assignee as the default id, while
	    // the four dates are read from their labels.
	    List<Pair<String, String>> pairs = new ArrayList<Pair<String,String>>(2);
	    try {
	    	
	    	pairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
	    	pairs.add(new Pair<String, String>(ARG_JOB_ID, Str_JobId));
	    	pairs.add(new Pair<String, String>(ARG_JOB_TITLE, Str_Job_Title));
	    	pairs.add(new Pair<String, String>("ScheduledDate", Str_Scheduled_Date));
	    	if(Str_EstimatedTime.trim().isEmpty()){
	    		pairs.add(new Pair<String, String>("EstimatedTime","00:00"));
	    	}
	    	else{
	    	    pairs.add(new Pair<String, String>("EstimatedTime", Str_EstimatedTime));
	    	}
	    	pairs.add(new Pair<String, String>("StatusId", Str_StatusId));
	       if(Str_AssignedToId.trim().isEmpty()){
	    	   pairs.add(new Pair<String, String>("Engineer", "00000000-0000-0000-0000-000000000000"));
	       }
	       else{
	    	   pairs.add(new Pair<String, String>("Engineer", Str_AssignedToId));
	       }
	    	pairs.add(new Pair<String, String>("SharedWith", Str_SharedWithId));
	    	pairs.add(new Pair<String, String>("JobCategoryID", Str_JobCategoryId));
	    	pairs.add(new Pair<String, String>("MappingPeriodID", Str_MappingPeriodId));
	    	pairs.add(new Pair<String, String>("CustomerIdealMapping", Str_CustomerMapping));
	    	
	    	SimpleDateFormat mDateFormatAzureStorage = new SimpleDateFormat("yyyy-MM-dd");
	    	try {
	    		
	    		String Str_SensorPrepDate = "";
	    		String Str_MappingDateFrom = "";
	    		String Str_MappingDateTo  = "";
	    		String Str_ReportDeliveryDate = "";
	    		if(! tv_sensor_pre_date.getText().toString().trim().equals("")){
	    			String input = tv_sensor_pre_date.getText().toString().trim();
    				String fromFormat = "dd/MM/yyyy";
    				String toFormat = "yyyy-MM-dd HH:mm:SS";
    				// AppUtils.formatDate converts dd/MM/yyyy into "yyyy-MM-dd HH:mm:SS", where SS
    				// is SimpleDateFormat's millisecond field. A date-only input has zero time, so
    				// the result ends in " 00:00:00".
    				Str_SensorPrepDate = AppUtils.formatDate(input, fromFormat, toFormat);
    			}
    			else{
    				Str_SensorPrepDate = "";
    			}
	    		
	    		if(! tv_mapping_date_from.getText().toString().trim().equals("")){
	    			String input = tv_mapping_date_from.getText().toString().trim();
	    			String fromFormat = "dd/MM/yyyy";
    				String toFormat = "yyyy-MM-dd HH:mm:SS";
    				Str_MappingDateFrom = AppUtils.formatDate(input, fromFormat, toFormat);
	    		}
    			else{
    				Str_MappingDateFrom = "";
    			}
	    		
	    		if(! tv_mapping_date_end.getText().toString().trim().equals("")){
	    			String input = tv_mapping_date_end.getText().toString().trim();
	    			String fromFormat = "dd/MM/yyyy";
    				String toFormat = "yyyy-MM-dd HH:mm:SS";
    				Str_MappingDateTo = AppUtils.formatDate(input, fromFormat, toFormat);
	    		}
    			else{
    				Str_MappingDateTo = "";
    			}
	    		
	    		if(! tv_report_delivery_date.getText().toString().trim().equals("")){
	    			String input = tv_report_delivery_date.getText().toString().trim();
	    			String fromFormat = "dd/MM/yyyy";
    				String toFormat = "yyyy-MM-dd HH:mm:SS";
    				Str_ReportDeliveryDate = AppUtils.formatDate(input, fromFormat, toFormat);
	    		}
    			else{
    				Str_ReportDeliveryDate = "";
    			}
    			
	    		// The date pairs are added only after all four conversions succeed. A
	    		// ParseException, which formatDate declares, skips every pair from here on but
	    		// keeps those added before.
	    		pairs.add(new Pair<String, String>("SensorPrepDate", Str_SensorPrepDate));
	    		pairs.add(new Pair<String, String>("MappingDateFrom", Str_MappingDateFrom));
	    		pairs.add(new Pair<String, String>("MappingDateTo", Str_MappingDateTo));
	    		pairs.add(new Pair<String, String>("StartTime", Str_Start_Time));
	    		pairs.add(new Pair<String, String>("ReportDeliveryDate", Str_ReportDeliveryDate));
	    		pairs.add(new Pair<String, String>("ReadingTotalDays", tv_reading_days.getText().toString().trim()));
	    		pairs.add(new Pair<String, String>("AcceptanceComments", ""));
	    		
	    		
	    	} catch (ParseException ex) {
				System.out.println("Error Occured At Form Url Registration  - "+ex.getMessage());
	    		ex.printStackTrace();
			}
	    	
	    	
	    	
	    } catch (Exception e) {
		   System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
	    }
	    return pairs;
	}
	
	
	//API Call - Upload Single Job Status
	private void UpdateJobDetails(){
	TAG = "UpdateJobDetails:\t";
	Log.d(MODULE, TAG);

	// Retrofit on Android delivers the callbacks on the main thread, so they can show toasts and
	// dismiss the dialog directly. The modal dialog stays up until one of them runs.
	RestInterface mTestInterface = RetrofitUtil.getRetrofit().create(RestInterface.class);

	dialog = ProgressDialog.show(mActivity, "", "Uploading Job Details... Please Wait", true);

	// The body is built from the fields just filled by uploadJobStatus. If
	// FormUploadJobDetailsJSON failed, the null it returned is passed to the call unchanged.
	final JobDetailsUpdate objJobDetails = FormUploadJobDetailsJSON();

	// Besides the body, the call carries a fixed "1" and the device id from AppUtils.getAndroidId.
	Call<JobDetailsUpdateResponse> mApiCall = mTestInterface.OnlineJobUpdateFromDetailsScreen(objJobDetails,"1",AppUtils.getAndroidId(mContext));
		mApiCall.enqueue(new Callback<JobDetailsUpdateResponse>() {

			@Override
			public void onResponse(Call<JobDetailsUpdateResponse> call, Response<JobDetailsUpdateResponse> response) {
				// Retrofit gives a null body for unsuccessful HTTP codes, and that case is
				// reported as a failed save with internal_code 3.
				JobDetailsUpdateResponse responseObj = response.body();

				try {
					if (responseObj != null) {
						try {
							TAG = "Job Details Save and Sync Response";
							// Exceptions from updateLocalDetails, such as a malformed estimated
							// time, are caught here and reported as a failed save with code 5. Any
							// local writes made before the throw remain.
							updateLocalDetails(objJobDetails,responseObj);
						} catch (Exception ex) {
							ex.printStackTrace();
							Str_Server_Msg = "Unknown Response";
							Log.e(MODULE, TAG + " Exception Occurs : " + ex);
							internal_code = 5;
							Toast.makeText(mContext, "Sorry, could not save Job Details.", Toast.LENGTH_SHORT).show();
						}

					} else {

						Log.e(MODULE, TAG + " " + "UnknownResponse");
						Str_Server_Msg = "Unknown Response";
						internal_code = 3;
						Toast.makeText(mContext, "Sorry, could not save Job Details.", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					Log.e(MODULE, TAG + " " + "Exception Occurs - " + ex);
					Str_Server_Msg = "Internet is unavailable.";
					internal_code = 6;
					Toast.makeText(mContext, "Sorry, could not save Job Details.", Toast.LENGTH_SHORT).show();
				}
				// The dismissal runs after every branch above, success or failure.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<JobDetailsUpdateResponse> call, Throwable t) {
				// A transport or conversion failure shows a toast only; no local data changes.
				Log.e(TAG, t.toString());
				Toast.makeText(mContext, "Connection Failed! Please check your network connection.", Toast.LENGTH_SHORT).show();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});
}


	public JobDetailsUpdate FormUploadJobDetailsJSON()
	{
		TAG = "FormUploadJobDetailsJSON";
		Log.d(MODULE,TAG);
        // Builds the request body. The estimated-time and assignee defaults are written into the
        // fields themselves, so they persist for later saves. If formatDate throws, null is
        // returned.
        JobDetailsUpdate objJobDetails = null;
        String Str_AcptCommnents="";
	    try {

	    	if(Str_EstimatedTime.trim().isEmpty()){
    			Str_EstimatedTime = "00:00";
    		}
    		if(Str_AssignedToId.trim().isEmpty()){
    			Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
    		}

	    	String Str_SensorPrepDate = "";
	    	String Str_MappingDateFrom = "";
	    	String Str_MappingDateTo = "";
	    	String Str_ReportDeliveryDate = "";
	    	
	    	// Each date label is converted with formatDate, as in FormUploadJobDetailsUrl; an
	    	// empty label sends "".
	    	if(! tv_sensor_pre_date.getText().toString().trim().equals("")){
    			String input = tv_sensor_pre_date.getText().toString().trim();
    			String fromFormat = "dd/MM/yyyy";
				String toFormat = "yyyy-MM-dd HH:mm:SS";
				Str_SensorPrepDate = AppUtils.formatDate(input, fromFormat, toFormat);
    		}
			else{
				Str_SensorPrepDate = "";
			}
    		
    		if(! tv_mapping_date_from.getText().toString().trim().equals("")){
    			String input = tv_mapping_date_from.getText().toString().trim();
    			String fromFormat = "dd/MM/yyyy";
				String toFormat = "yyyy-MM-dd HH:mm:SS";
				Str_MappingDateFrom = AppUtils.formatDate(input, fromFormat, toFormat);
    		}
			else{
				Str_MappingDateFrom = "";
			}
    		
    		if(! tv_mapping_date_end.getText().toString().trim().equals("")){
    			String input = tv_mapping_date_end.getText().toString().trim();
    			String fromFormat = "dd/MM/yyyy";
				String toFormat = "yyyy-MM-dd HH:mm:SS";
				Str_MappingDateTo = AppUtils.formatDate(input, fromFormat, toFormat);
    		}
			else{
				Str_MappingDateTo = "";
			}
    		
    		if(! tv_report_delivery_date.getText().toString().trim().equals("")){
    			String input = tv_report_delivery_date.getText().toString().trim();
    			String fromFormat = "dd/MM/yyyy";
				String toFormat = "yyyy-MM-dd HH:mm:SS";
				Str_ReportDeliveryDate = AppUtils.formatDate(input, fromFormat, toFormat);
    		}
			else{
				Str_ReportDeliveryDate = "";
			}
			
			 // The constructor is positional, so any new field must follow JobDetailsUpdate's
			 // parameter order exactly. Acceptance comments and the eighth argument are sent as
			 // empty strings.
			 objJobDetails = new JobDetailsUpdate(Str_EstimatedTime, Str_MappingDateFrom,Str_AcptCommnents,Str_MappingDateTo,Str_MappingPeriodId,Str_Start_Time,Str_ReportDeliveryDate,"",Str_Job_Title,Str_SensorPrepDate,Str_AssignedToId,Str_SharedWithId,AppUtils.G_USERID,Str_StatusId,Str_JobCategoryId,Str_ReadingTotalDays,Str_JobId, Str_CustomerMapping);
	    	
	    } catch (ParseException ex) {
			System.out.println("Error Occured At Form Url Registration  - "+ex.getMessage());
	    	ex.printStackTrace();
		}
	    catch (Exception e) {
		   System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		   e.printStackTrace();
	    }
	    return objJobDetails;
	}
	
	public void updateLocalDetails(JobDetailsUpdate objJobDetails,JobDetailsUpdateResponse objJobCasesResponse)
	{
		// Mirrors a non-null server response into the local tables, but only when
		// AppUtils.G_USERTYPE is "5" or "1"; other user types go straight to the final status. The
		// helpers are created fresh on each call.
		appUpdateJobsHelper = new AppUpdateJobsHelper(mActivity);
		appJobsHelper = new AppJobsHelper(mActivity);
		appJobSharesHelper =new AppJobSharesHelper(mActivity);
		appHistoryWallHelper=new AppHistoryWallHelper(mActivity);
		appUpdateHistoryWallHelper=new AppUpdateHistoryWallHelper(mActivity);

		// s reads and writes "yyyy-MM-dd HH:mm:ss" in GMT. Timestamps are stored as "Date(<ms>)",
		// the form that LoadItems strips with substring(5, length - 1).
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		s.setTimeZone(TimeZone.getTimeZone("GMT"));

		// s1 reads getTime(), which is written in the device zone, so it keeps that zone.
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeStamp = System.currentTimeMillis();

		// Passing the current time through text drops the milliseconds, so the first history entry
		// gets a whole-second timestamp. Share entries below are dated two seconds later.
		String surveyHistoryDate = getTimePlusSeconds(0);
		Date dateobj = null;
		try{dateobj = s.parse(surveyHistoryDate);} catch (ParseException e) {e.printStackTrace();}
		surveyHistoryDate= "Date("+dateobj.getTime() + ")";

		List<JobSharesItem>  TempJobSharesItem= null;
		List<HistoryWallDetailsItem>  TempHistoryWallDetailsItem= null;


		if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1")){
			// JobID, UserID and StatusCode are overwritten only by non-blank response values.
			// Otherwise they keep "" or whatever an earlier save left in these instance fields.
			if(objJobCasesResponse.getJobId()!=null && !objJobCasesResponse.getJobId().trim().isEmpty() ){
				JobID = objJobCasesResponse.getJobId();
			}
			if(objJobCasesResponse.getUserID() !=null  && !objJobCasesResponse.getUserID().trim().isEmpty() ){
				UserID =objJobCasesResponse.getUserID();
			}
			if(objJobCasesResponse.getStatusCode() !=null  && !objJobCasesResponse.getStatusCode().trim().isEmpty() ){
				StatusCode =objJobCasesResponse.getStatusCode();
			}
			if(objJobCasesResponse.getJobShares() != null){
				TempJobSharesItem=	objJobCasesResponse.getJobShares();
			}
			 if(objJobCasesResponse.getHistoryWallDetails() != null){
			 	TempHistoryWallDetailsItem=	objJobCasesResponse.getHistoryWallDetails();
			 }


			String jobCaseId = objJobDetails.getJobId();
			String jobStatus = objJobDetails.getStatusId();
			String jobCasesTitle= objJobDetails.getJobTitle();
			String JobCasesDesc="";
			String jobCasesShareWith = objJobDetails.getSharedWith();
			String jobCasesAssignTo = objJobDetails.getEngineer();
			String jobCasesModifiedDate =  Long.valueOf(timeStamp).toString();
			String jobCasesEstimatedHr = objJobDetails.getEstimatedTime();
			// A non-empty estimated time must contain ':' with numeric parts on both sides.
			// Anything else throws here, which aborts the method, and onResponse then reports a
			// failed save.
			if(!jobCasesEstimatedHr.equals("")){
				String arr[]= jobCasesEstimatedHr.split(":");
				String hr=	arr[0];
				String min=	arr[1];
				int hours=Integer.parseInt(hr);
				int minutes =Integer.parseInt(min);
			}

			// s11 parses the "yyyy-MM-dd HH:mm" prefix of formatDate's output in GMT;
			// DateFormat.parse ignores the trailing ":SS". One second, 1000 ms, is added before
			// the value is wrapped as "Date(...)".
			SimpleDateFormat s11 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s11.setTimeZone(TimeZone.getTimeZone("GMT"));
			String sensorPrepDate = "";
			String mappingDateFrom = "";
			String mappingDateTo = "";
			String ReportDeliveryDate="";
			// The first date that fails to parse leaves it and all later dates empty
			try {
				if(objJobDetails.getSensorPrepDate() != null && !objJobDetails.getSensorPrepDate().trim().isEmpty()){
					sensorPrepDate = "Date("+ (s11.parse(objJobDetails.getSensorPrepDate()).getTime()+1000) + ")";
				}
				if(objJobDetails.getMappingDateFrom() != null && !objJobDetails.getMappingDateFrom().trim().isEmpty()){
					mappingDateFrom ="Date("+ (s11.parse(objJobDetails.getMappingDateFrom()).getTime()+1000) + ")";
				}
				if(objJobDetails.getMappingDateTo() != null && !objJobDetails.getMappingDateTo().trim().isEmpty()){
					mappingDateTo = "Date("+ (s11.parse(objJobDetails.getMappingDateTo()).getTime()+1000) + ")";
				}
				if(objJobDetails.getReportDeliveryDate() != null && !objJobDetails.getReportDeliveryDate().trim().isEmpty()){
					ReportDeliveryDate = "Date("+ (s11.parse(objJobDetails.getReportDeliveryDate()).getTime()+1000) + ")";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// The local row is built from the request values, not the response. JobCasesDesc's
			// empty string fills several positions.
			String jobCasesCategoryID = objJobDetails.getJobCategoryID();

			//Code for update in Local DB
			JobDetailsClass mJobDetailsClass = new JobDetailsClass(jobCaseId, jobCasesTitle, JobCasesDesc,
					jobStatus, jobCasesShareWith, jobCasesAssignTo,jobCasesCategoryID,JobCasesDesc,objJobDetails.getMappingPeriodID(),JobCasesDesc,objJobDetails.getCustomerIdealMapping(),sensorPrepDate,mappingDateFrom,mappingDateTo,objJobDetails.getStartTime(),ReportDeliveryDate,objJobDetails.getReadingTotalDays());


			// updateJobDetails receives the response's StatusCode, or the value kept from an
			// earlier save when the response had none.
			appJobsHelper.updateJobDetails(mJobDetailsClass,StatusCode);

			// When the server sent no history items, one "Job Updated" entry is written to both
			// the history wall and the update-history-wall tables under one new id, dated with
			// surveyHistoryDate.
			if(TempHistoryWallDetailsItem==null) {
				try {
					// Here jobCasesModifiedDate becomes "Date(ms)" of the current local minute,
					// through getTime and s1. When the server did send history, it keeps the raw
					// millisecond count from timeStamp.
					dateobj = s1.parse(getTime());
					jobCasesModifiedDate = "Date(" + dateobj.getTime() + ")";
				} catch (ParseException e) {
					e.printStackTrace();
				}

				String historyWallId = AppUtils.createUniqueId();
				String historyWallEntityId = "5";//Job
				String historyWallRecordId = jobCaseId;
				String historyWallToUser = "";
				String historyWallActionType = "12";
				String historyWallActionComments = "Job Updated";
				String historyWallDocumentName = "";
				String historyWallCreatedBy = AppUtils.G_USERID;
				String historyWallHistoryWallCreatedDate1 = surveyHistoryDate;
				String historyWallModifiedBy = "";
				String historyWallModifiedDate = "";
				String historyWallIsDeleted = "0";

				appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, historyWallEntityId, historyWallRecordId, historyWallToUser, historyWallActionType, historyWallActionComments, historyWallDocumentName, historyWallCreatedBy, historyWallHistoryWallCreatedDate1, historyWallModifiedBy, historyWallModifiedDate, historyWallIsDeleted, 0));
				appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(historyWallId, historyWallEntityId, historyWallRecordId, historyWallToUser, historyWallActionType, historyWallActionComments, historyWallDocumentName, historyWallCreatedBy, historyWallHistoryWallCreatedDate1, historyWallModifiedBy, historyWallModifiedDate, historyWallIsDeleted, 0));

				try {
					dateobj = s.parse(getTimePlusSeconds(1));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				try {
					// Server history items go into the history wall table only, unchanged; null
					// items are skipped. An exception stops the rest of this loop but not the
					// method.
					if (TempHistoryWallDetailsItem.size() > 0) {
						for (int i = 0; i < TempHistoryWallDetailsItem.size(); i++) {

							HistoryWallDetailsItem obj = TempHistoryWallDetailsItem.get(i);
							if (obj != null) {
								String historyWallActionComments = obj.getActionComments();
								String historyWallActionType = obj.getActionType();
								String historyWallCreatedBy = obj.getCreatedBy();
								String historyWallHistoryWallCreatedDat = obj.getCreatedDate();
								String historyWallDocumentName = obj.getDocumentName();
								String historyWallEntityId = obj.getEntityID();
								String historyWallId = obj.getHistoryWallID();
								String historyWallIsDeleted = String.valueOf(obj.getIsDeleted());
								String historyWallModifiedBy = obj.getModifiedBy();
								String historyWallModifiedDate = obj.getModifiedDate();
								String historyWallRecordId = obj.getRecordID();
								String historyWallToUser = obj.getTOUser();

								appHistoryWallHelper.addHistoryWall(new HistoryWallClass(historyWallId, historyWallEntityId, historyWallRecordId, historyWallToUser, historyWallActionType, historyWallActionComments, historyWallDocumentName, historyWallCreatedBy, historyWallHistoryWallCreatedDat, historyWallModifiedBy, historyWallModifiedDate, historyWallIsDeleted,0));

							}

						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}
			if(TempJobSharesItem == null){
				// With no shares in the response, the local share rows are reconciled against the
				// comma-separated user ids that were sent in the request.
				appJobsHelper.updateDefultJobShares(new JobShares("","","","",jobCaseId,AppUtils.G_USERID,jobCasesModifiedDate,"",""),StatusCode);

				List<JobShares> TempJobSharesItem2=appJobsHelper.getAvailableJobShares(jobCaseId);
				String jobShareWith[] = jobCasesShareWith.split(",");
				List<String> jobShareWith2 = new ArrayList<String>(Arrays.asList(jobShareWith));


				// Each existing share whose user is in the list is kept and removed from the
				// working list; any other is deleted. For example, local users A and B against a
				// request of "B,C" delete A, keep B, and leave only C for the loop below.
				for(int i=0;i<TempJobSharesItem2.size();i++) {
					String sharedId = TempJobSharesItem2.get(i).getUserID();
					boolean isDeleted = true;

					for (int j = 0; j < jobShareWith2.size(); j++) {
						if (sharedId.equals(jobShareWith2.get(j))) {
							isDeleted = false;
							jobShareWith2.remove(j);
							break;
						}
					}
					if (isDeleted) {
						String TemJobShare = TempJobSharesItem2.get(i).getJShare();
						appJobsHelper.deleteJobShare(TemJobShare); // if marked for Delete and Synced now they can be deleted
					}
				}

				// New share entries are dated two seconds after now, at whole-second precision, so
				// their history timestamps fall after the update entry's.
				surveyHistoryDate = getTimePlusSeconds(2);
				try {
					dateobj = s.parse(surveyHistoryDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				surveyHistoryDate = "Date(" + dateobj.getTime() + ")";
				for (int i = 0; i < jobShareWith2.size(); i++) {
					String shareUserId = jobShareWith2.get(i);
					String dbJShare;
					// Empty ids, such as the one produced by an empty SharedWith, are skipped. An
					// existing row for the job and user is updated; otherwise a new row is added,
					// with its sync flag chosen from StatusCode.
					if (shareUserId != null && !shareUserId.equals("")) {
						dbJShare = appJobsHelper.getJobShareId(jobCaseId, shareUserId);
						if (dbJShare != null && !dbJShare.equals("")) {
							appJobsHelper.updateJobShare(dbJShare, jobCasesModifiedDate, AppUtils.G_USERID, StatusCode);
						} else {
							String jobShareId = AppUtils.createUniqueId();
							String jobSyncStatus = "0";
							if (StatusCode.equals("01") || StatusCode.equals("200")) {
								//No need to Sync the Share
								jobSyncStatus = "0";
							} else {
								//Sync the Share
								jobSyncStatus = "1";
							}

							appJobsHelper.addJobShare(new JobShares(AppUtils.G_USERID, jobCasesModifiedDate, "0", jobShareId, jobCaseId, AppUtils.G_USERID, jobCasesModifiedDate, shareUserId, jobSyncStatus));

						}
						//History wall Entry for sharedJobs
						String sharedUsername = appJobSharesHelper.getJobSharesName(shareUserId);
						// Each newly shared user gets a "Job Shared with <name>" entry in both
						// history tables under one new id. The name is looked up through
						// appJobSharesHelper.
						String surveyHistoryWallId = AppUtils.createUniqueId();
						String surveyHistoryWallEntityId = "5";//Job
						String surveyHistoryWallRecordId = jobCaseId;
						String surveyHistoryWallToUser = "";
						String surveyHistoryWallActionType = "14";
						String surveyHistoryWallActionComments = "Job Shared with " + sharedUsername;
						String surveyHistoryWallDocumentName = "";
						String surveyHistoryWallCreatedBy = AppUtils.G_USERID;
						String surveyHistoryWallCreatedDate = surveyHistoryDate;
						String surveyHistoryWallModifiedBy = "";
						String surveyHistoryWallModifiedDate = "";
						String surveyHistoryWallIsDeleted = "0";

						appHistoryWallHelper.addHistoryWall(new HistoryWallClass(surveyHistoryWallId, surveyHistoryWallEntityId, surveyHistoryWallRecordId, surveyHistoryWallToUser, surveyHistoryWallActionType, surveyHistoryWallActionComments, surveyHistoryWallDocumentName, surveyHistoryWallCreatedBy, surveyHistoryWallCreatedDate, surveyHistoryWallModifiedBy, surveyHistoryWallModifiedDate, surveyHistoryWallIsDeleted, 0));
						//Updated History wall holding the delete module records
						appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(surveyHistoryWallId, surveyHistoryWallEntityId, surveyHistoryWallRecordId, surveyHistoryWallToUser, surveyHistoryWallActionType, surveyHistoryWallActionComments, surveyHistoryWallDocumentName, surveyHistoryWallCreatedBy, surveyHistoryWallCreatedDate, surveyHistoryWallModifiedBy, surveyHistoryWallModifiedDate, surveyHistoryWallIsDeleted, 0));

					}
				}
			}else{

				// When the response lists shares, the local set is replaced: all rows for the job
				// are deleted, then each response item is inserted with sync flag "0". A failing
				// item is skipped.
				appJobsHelper.deleteExisitingJobShares(jobCaseId); // Deleting Both Synced and Current list

				for(int i = 0;i<TempJobSharesItem.size();i++) {
					try {
						JobSharesItem JobSharesData = TempJobSharesItem.get(i);
						appJobsHelper.addJobShare(new JobShares(AppUtils.G_USERID, jobCasesModifiedDate, "0", JobSharesData.getJobSharedID(), JobSharesData.getJobId(), AppUtils.G_USERID, jobCasesModifiedDate, JobSharesData.getUserID(), "0"));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// StatusCode is set to "01" so that the success alert shows once the local updates
		// finish, unless the server sent "07" or "08".
		String responseStatusCode = objJobCasesResponse.getStatusCode();
		StatusCode = ("07".equals(responseStatusCode) || "08".equals(responseStatusCode)) ? responseStatusCode : "01";
		// Success is passed as true here, so the alert shown depends only on StatusCode.
		onJobDetailsSaveAndSyncLoaded(true, StatusCode, UserID, JobID, 1);
	}

	// addSecond is an offset of any number of seconds. For example, addSecond = 2 returns
	// now + 2000 ms, formatted in GMT as "yyyy-MM-dd HH:mm:ss".
	public String getTimePlusSeconds(int addSecond) {
		SimpleDateFormat sdfLocal = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		sdfLocal.setTimeZone(TimeZone.getTimeZone("GMT"));

		long timeStamp = new Date().getTime();
		// addSecond*1000 is computed in int before widening to long. Offsets above 2,147,483
		// seconds therefore overflow.
		timeStamp = timeStamp + addSecond*1000;

		return sdfLocal.format(new Date(timeStamp));
	}

	// This returns minute precision in the default time zone, unlike getTimePlusSeconds, which
	// fixes GMT.
	public String getTime() {

		String str = "";
		SimpleDateFormat sdfLocal = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");

		Date date = new Date();

		// The formatter uses the default time zone and the format "yyyy-MM-dd HH:mm", so seconds
		// are dropped.
		str = sdfLocal.format(date);

		return str;

	}




	public List<Pair<String,String>> FormMyContactUrl(int RecordId, boolean isSearch)
	{
		TAG = "FormMyContactUrl";
		Log.d(MODULE,TAG);
	    List<Pair<String, String>> pairs = new ArrayList<Pair<String,String>>();
	    try {
	    	
	    	// UserID is always sent. CategoryId depends on AppUtils.G_CATEGORYID, SearchText is
	    	// added only when isSearch is set, and RecordNumber carries RecordId as decimal text.
	    	pairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
	    	
	    	if(!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000"))
	    	pairs.add(new Pair<String, String>("CategoryId", AppUtils.G_CATEGORYID));
	    	
	    	if(isSearch)
	    	pairs.add(new Pair<String, String>("SearchText", Str_SearchTerm));
	    	
	    	pairs.add(new Pair<String, String>("RecordNumber", Integer.toString(RecordId)));
	    	
	    	
	    	
	    } catch (Exception e) {
		   System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
	    }
	    return pairs;
	}
	

	public void uploadJobStatus()
	{
		
		// Copies the editable views into the fields that the request builders read, then starts
		// the upload. The title is trimmed.
		Str_Job_Title = tv_job_title.getText().toString().trim();
		if(tv_schedule_date.getText().toString().trim().isEmpty())
		{
			Str_Scheduled_Date = "";
		}
		else{
			// The dd/MM/yyyy label is split and reordered with the time label. "dd/MM/yyyy" plus
			// "HH:mm" becomes "yyyy-MM-dd HH:mm:00". An empty date label sends "".
			String[] arrScheduledDate = tv_schedule_date.getText().toString().trim().split("/");
			Str_Scheduled_Date = arrScheduledDate[2]+"-"+arrScheduledDate[1]+"-"+arrScheduledDate[0]+" "+tv_schedule_time.getText().toString().trim()+":00";
		}
		
		// The shared ids are rebuilt from the current ticks, replacing the value loaded with the
		// job.
		Str_SharedWithId = getSelectedSharedWithIds();
		
		if(tv_estimated_time.getText().toString().trim().isEmpty())
		{
			Str_EstimatedTime = "";
		}
		else{
			// Only the part before the first space is kept, so "07:00 Hours" becomes "07:00".
			String[] arrEstimatedTime = tv_estimated_time.getText().toString().trim().split(" ");
			Str_EstimatedTime = arrEstimatedTime[0];
		}
		
		Str_CustomerMapping = tv_customer_map.getText().toString().trim();
		Str_ReadingTotalDays = tv_reading_days.getText().toString().trim();
		
		UpdateJobDetails();
		
	}
	
    String[] status;
    // Set to a short message by each failure branch of the save callback. UserID, JobID and
    // StatusCode persist from one save to the next.
    String Str_Server_Msg;
    String UserID = "";
    String JobID = "";
    String StatusCode = "";
    public void HideKeyBoard()
    {
    	TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);

    	try
    	{
    		// Hides the keyboard for this fragment's window. getView() is null before the view
    		// exists, and that exception is only printed.
    		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			// A pending hours entry is committed exactly as the Done action commits it, so tapping
			// another control keeps the typed hours. For example, "5" becomes "05:00 Hours".
			if (edit_estimated_time.getText().toString() != null && !edit_estimated_time.getText().toString().trim().equals("")) {
				tv_estimated_time.setVisibility(View.VISIBLE);
				edit_estimated_time.setVisibility(View.GONE);
				if (edit_estimated_time.getText().toString() != null && !edit_estimated_time.getText().toString().trim().equals("")) {
					String hrs = edit_estimated_time.getText().toString();
					hrs=hrs.length()<2? "0"+hrs: hrs;
					tv_estimated_time.setText(hrs + ":00 Hours");
					edit_estimated_time.setText("");
				} else {
					tv_estimated_time.setText("00:00 Hours");
				}
			}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}

    }
    
    public void GotoAddJobTaskView()
    {
      	TAG = "GotoAddTask";
      	Log.d(MODULE, TAG);
      	
      	
      	try
      	{
	      	FRAGMENT_TITLE = "Jobs Manager";
	      	// Replaces content_frame with the add-task screen and records the step on the back
	      	// stack, so Back returns here. The job id and title travel in the arguments. An
	      	// OutOfMemoryError is swallowed without a log.
	      	FragmentAddJobTask mAddJobTask = new FragmentAddJobTask();
	    	
	    	Bundle bundle = new Bundle();
		 	bundle.putString(ARG_JOB_ID, Str_JobId);
		 	bundle.putString(ARG_JOB_TITLE, Str_Job_Title);
		 	
		 	mAddJobTask.setArguments(bundle);
		 	
		 	FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
	 		mFragmentTransaction.replace(R.id.content_frame, mAddJobTask,FRAGMENT_TITLE);
	 		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
	 		mFragmentTransaction.commit();
      	}catch (Exception ex) {
		    Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }catch (OutOfMemoryError e) {
	    }
    }
    
    public void GotoJobCommentsView()
    {
      	TAG = "GotoJobCommentsView";
      	Log.d(MODULE, TAG);
      	try
      	{
	      	FRAGMENT_TITLE = "Job Comments";
	      	// Opens the job's history wall. The arguments add EntityId "5" and a "JobsManager"
	      	// origin marker alongside the job id and title.
	      	FragmentJobHistoryWallList mJobsHistoryWall = new FragmentJobHistoryWallList();
	    	
	    	Bundle bundle = new Bundle();
		 	bundle.putString(ARG_JOB_ID, Str_JobId);
		 	bundle.putString(ARG_JOB_TITLE, Str_Job_Title);
		 	bundle.putString("EntityId", "5");
		 	bundle.putString("TaskFrom", "JobsManager");
		 	
		 	mJobsHistoryWall.setArguments(bundle);
		 	
		 	FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
	 		mFragmentTransaction.replace(R.id.content_frame, mJobsHistoryWall,FRAGMENT_TITLE);
	 		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
	 		mFragmentTransaction.commit();
		 		
      	}catch (Exception ex) {
		    Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
      	catch (OutOfMemoryError e) {
	    }
    }
    
    protected void GotoMapDirectionFragment()
    {
    	TAG = "GotoMapDirectionFragment";
	    Log.d(MODULE, TAG);
	    try {
	    
		    // Uses job_content_frame rather than content_frame. objJobDetails is null if the job
		    // never loaded, and the bundle then carries null.
		    FRAGMENT_TITLE = "Mapview";
		    Bundle bundle = new Bundle();
			bundle.putParcelable("J_JobDetailsObject", objJobDetails);
			FragmentJobDetailDirection mFragmentJobDetailsDirectionList = new FragmentJobDetailDirection();
			mFragmentJobDetailsDirectionList.setArguments(bundle);
			
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.job_content_frame, mFragmentJobDetailsDirectionList, FRAGMENT_TITLE);
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
			

			
	    	}
	    	catch(Exception ex) 
		    {
		    	Log.e(MODULE, TAG+", Exception Occurs "+ex);
		    }
	    	catch(OutOfMemoryError e) 
		    {
		    }
    }
    
    public void GotoTaggedImages()
    {
      	TAG = "GotoTaggedImages";
      	Log.d(MODULE, TAG);
      	try
      	{
      	FRAGMENT_TITLE = "Jobs Manager";
      	// Opens the tagged-images screen for this job in content_frame, added to the back stack
      	// under FRAGMENT_TITLE.
      	FragmentJobTagImages mFragmentImages = new FragmentJobTagImages();
    	
    	Bundle bundle = new Bundle();
	 	bundle.putString(ARG_JOB_ID, Str_JobId);
	 	bundle.putString(ARG_JOB_TITLE, Str_Job_Title);
	 	
	 	mFragmentImages.setArguments(bundle);
	 	
	 	FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
 		mFragmentTransaction.replace(R.id.content_frame, mFragmentImages,FRAGMENT_TITLE);
 		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
 		mFragmentTransaction.commit();
 		
      	}catch (Exception ex) {
		    Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
      	catch (OutOfMemoryError e) {
	    }
    }
    
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item is reported as handled without any action.
        return true;
    }
    
    

    public void ShowStatusPopup(int StatusId)
	{
		TAG = "ShowStatusPopup";
		Log.d(MODULE,TAG);
		// In this plain-list variant a tap dismisses the dialog and updates the label. Index 0
		// changes only the label, so Str_Status and Str_StatusId keep their earlier values.
		HideKeyBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Select")
		       .setItems(Str_Lst_Status, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int which) {
		        	   
		        	   tv_job_status.setText(Str_Lst_Status[which]);
		        	   if(which != 0){
			        	   Str_Status = Lst_Status.get(which).getObjName();
			        	   Str_StatusId = Lst_Status.get(which).getObjectId();
		        	   }
		           }
		       })
		       .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		           }
		       });
		builder.show();
	}

    
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
    	// Nothing beyond the base class state is saved.
    	super.onSaveInstanceState(outState);
    	TAG = "onSaveInstanceState";
    	Log.d(MODULE,TAG);
    }
    
    public void LoadItems(JobDetailsClass objItem)
    {
    	TAG = "LoadItems";
        Log.d(MODULE,TAG);
       
        // Each view is filled from the job, and a blank value clears its view. All parsing sits in
        // one try, so an exception stops the remaining fields, but the list loads after the catch
        // still run.
        try
	    {
        	// The id from the loaded job replaces the one from the arguments, or becomes "" when
        	// blank.
        	if(objItem.getJobId() != null && !objItem.getJobId().equals(""))
				Str_JobId = objItem.getJobId();
			else
				Str_JobId = "";
        	
        	if(objItem.getJobTitle() != null && !objItem.getJobTitle().equals("")){
				Str_Job_Title = objItem.getJobTitle();
				label_job_title.setVisibility(View.VISIBLE);
			  	tv_job_title.setVisibility(View.VISIBLE);
			  	tv_job_title.setText(objItem.getJobTitle());
        	}
    		else{
    			Str_Job_Title = "";
    			tv_job_title.setText("");
    		}

        	if(objItem.getJobRefNo() != null && !objItem.getJobRefNo().equals("")){
		  		label_job_reference.setVisibility(View.VISIBLE);
			  	tv_job_reference.setVisibility(View.VISIBLE);
			  	tv_job_reference.setText(objItem.getJobRefNo());
            }
            else{
           	 	tv_job_reference.setText("");
            }
        	
        	if(objItem.getJobDescription() != null && !objItem.getJobDescription().equals("")){
        		label_job_description.setVisibility(View.VISIBLE);
        		tv_job_description.setVisibility(View.VISIBLE);
        		tv_job_description.setText(objItem.getJobDescription());
            }
            else{
           	 	tv_job_description.setText("");
            }
        	
        	if(objItem.getScheduleDateTime() != null && !objItem.getScheduleDateTime().equals("")){
        		label_schedule_date_time.setVisibility(View.VISIBLE);
        		tv_schedule_date.setVisibility(View.VISIBLE);
        		// The value is "Date(<ms>)": substring(5, length - 1) takes the milliseconds,
        		// which are formatted in GMT as "dd/MM/yyyy HH:mm". Characters 0 to 9 fill the
        		// date label and those from 11 on fill the time label.
        		String pattern = "dd/MM/yyyy HH:mm";
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				String timer = objItem.getScheduleDateTime();
				long time = Long.parseLong(timer.substring(5,objItem.getScheduleDateTime().length() - 1));
				String scheduled_time = format.format(new Date(time));
				String nowDate = scheduled_time.substring(0, 10);
				String nowTime = scheduled_time.substring(11,scheduled_time.length());
        		tv_schedule_date.setText(nowDate);
        		tv_schedule_time.setText(nowTime);
			}
        	else{
        		tv_schedule_date.setText("");
        	}
        	
        	if(objItem.getWorkPerformedToDate() != null && !objItem.getWorkPerformedToDate().equals("")){
        		
        		// Only the first five characters are compared, so "00:00:00" counts as zero. A
        		// value shorter than five characters throws StringIndexOutOfBoundsException here.
        		if(!objItem.getWorkPerformedToDate().substring(0, 5).equals("00:00")){
        			label_work_performed_to_date.setVisibility(View.VISIBLE);
            		tv_work_performed_to_date.setVisibility(View.VISIBLE);
            		tv_work_performed_to_date.setText(objItem.getWorkPerformedToDate());
        		}
        		else{
        			tv_work_performed_to_date.setText("00:00 Hours");
        		}
            }
            else{
            	tv_work_performed_to_date.setText("00:00 Hours");
            }
        	
        	if(objItem.getJobStatus() != null && !objItem.getJobStatus().equals("")){
        		label_job_status.setVisibility(View.VISIBLE);
        		tv_job_status.setVisibility(View.VISIBLE);
        		tv_job_status.setText(objItem.getJobStatus());
        		
        		// When the status list exists, the id is taken from the list entry whose name
        		// matches. Only without a list is the job's own status id used, and with a list
        		// but no match Str_StatusId keeps its earlier value.
        		String str_select_item = objItem.getJobStatus();
				if(Str_Lst_Status !=null){
					for(int i=0; i<Str_Lst_Status.length; i++){
						if(Str_Lst_Status[i].equalsIgnoreCase(str_select_item)){
							selectedStatusPosition = i;
			    			String Str_Select_Item = Str_Lst_Status[i];
			    			Str_StatusId = Lst_Status.get(selectedStatusPosition).getObjectId();
			    			
			    			break;
			    		}
					}
				}
				else if(Str_Lst_Status == null && selectedStatusPosition == 0){
					Str_StatusId = objItem.getJobStatusId();
				}
				
        		
            }
            else{
           	 	tv_job_status.setText("");
            }
        	
        	if(objItem.getEstimatedTimeHours() != null && !objItem.getEstimatedTimeHours().equals("")){
        		label_estimated_time.setVisibility(View.VISIBLE);
        		tv_estimated_time.setVisibility(View.VISIBLE);
        		tv_estimated_time.setText(objItem.getEstimatedTimeHours());
            }
            else{
           	 	tv_estimated_time.setText("");
            }
        	
        	if(objItem.getJobSharedUserName() != null && !objItem.getJobSharedUserName().equals("")){
        		label_shared_with.setVisibility(View.VISIBLE);
        		tv_shared_with.setVisibility(View.VISIBLE);
        		tv_shared_with.setText(objItem.getJobSharedUserName());
            }
            else{
           	 	tv_shared_with.setText("Select");
            }
        	
        	// The shared ids are kept only when present. CheckAndSetSharedWiths at the end then
        	// replaces the label set above with names from the loaded list.
        	if(objItem.getJobSharedUserId() != null && !objItem.getJobSharedUserId().equals(""))
				Str_SharedWithId = objItem.getJobSharedUserId();
        	
        	if(objItem.getWorkPerformedToDate() != null && !objItem.getWorkPerformedToDate().equals("")){
        		label_hours_to_date.setVisibility(View.VISIBLE);
        		tv_hours_to_date.setVisibility(View.VISIBLE);
        		tv_hours_to_date.setText(objItem.getWorkPerformedToDate());
            }
            else{
           	 	tv_hours_to_date.setText("");
            }
        	
			if(objItem.getAssignedTo() != null && !objItem.getAssignedTo().equals("")){
			Str_AssignedToId = objItem.getAssignedTo();
				// The assignee name is looked up locally through appAllUsersHelper. If list type 8
				// is already loaded, its names array and position are rebuilt here; otherwise
				// onCommontListLoaded does this when the list arrives.
				tv_assignedto.setText(appAllUsersHelper.getUserNameFull(Str_AssignedToId));
				Log.i("Str_AssignedToId"," "+Str_AssignedToId+" , "+appAllUsersHelper.getUserNameFull(Str_AssignedToId));

				if(Lst_AssignedTo != null && Lst_AssignedTo.size() > 0){
					
					assignedTo = new String[Lst_AssignedTo.size()];
					
					selectedAssignedToPosition = AppUtils.GetCommonClsSelectedPosition(Lst_AssignedTo, Str_AssignedToId)-1;
					
					for(int i=0; i< Lst_AssignedTo.size(); i++){
						assignedTo[i] =  Lst_AssignedTo.get(i).getObjName();
					}
				}
				
				
		    }else{
			tv_assignedto.setText("Select");
		    }
        	
			//Job Category  Spinner
			if(objItem.getJobCategoryID() != null && !objItem.getJobCategoryID().equals(""))
			{
				// The category label comes from the job's own name. The position is computed only
				// when the list is loaded, and the click handler recomputes it from the label
				// anyway.
				Str_JobCategoryId = objItem.getJobCategoryID();
				tv_job_category.setText(objItem.getJobCategoryName());
				
				if(Lst_JobCategoryItems != null && Lst_JobCategoryItems.size() > 0){
					
					Str_JobCategoryItems = new String[Lst_JobCategoryItems.size()];
					
					selectedJobCategoryPosition = AppUtils.GetCommonClsSelectedPosition(Lst_JobCategoryItems, Str_JobCategoryId)-1;
					
					for(int i=0; i< Lst_JobCategoryItems.size(); i++){
						Str_JobCategoryItems[i] =  Lst_JobCategoryItems.get(i).getObjName();
					}
				}
				
			}else{
				tv_job_category.setText("Select");
			}
			
			//Mapping Period - Spinner
			if(objItem.getMappingPeriodID() != null && !objItem.getMappingPeriodID().equals("")){
				// Same as the category: the label comes from the job's name, and the position is
				// computed only when the list is present.
				Str_MappingPeriodId = objItem.getMappingPeriodID();
				tv_mapping_period.setText(objItem.getMappingPeriodName());
				
				if(Lst_MappingPeriodItems != null && Lst_MappingPeriodItems.size() > 0){
					
					Str_MappingPeriodItems = new String[Lst_MappingPeriodItems.size()];
					
					selected_MappingPeriodPosition = AppUtils.GetCommonClsSelectedPosition(Lst_MappingPeriodItems, Str_MappingPeriodId)-1;
					
					for(int i=0; i< Lst_MappingPeriodItems.size(); i++){
						Str_MappingPeriodItems[i] =  Lst_MappingPeriodItems.get(i).getObjName();
					}
				}
				
			}else{
				tv_mapping_period.setText("Select");
			}
			
			if(objItem.getCustomerIdealMapping() != null && !objItem.getCustomerIdealMapping().equals("")){
				tv_customer_map_lbl.setVisibility(View.VISIBLE);
        		tv_customer_map.setVisibility(View.VISIBLE);
				Str_CustomerMapping = objItem.getCustomerIdealMapping();
				tv_customer_map.setText(objItem.getCustomerIdealMapping());
			}
			else
			{
				Str_CustomerMapping = "";
				tv_customer_map.setText("");
			}
				
			 // Dates are shown as dd/MM/yyyy in GMT, matching the GMT parse in updateLocalDetails.
			 // Each uses the same "Date(<ms>)" stripping as the schedule.
			 SimpleDateFormat mDateFormatAzureStorage = new SimpleDateFormat("dd/MM/yyyy");
			 mDateFormatAzureStorage.setTimeZone(TimeZone.getTimeZone("GMT"));
			if(objItem.getSensorPrepDate() != null && !objItem.getSensorPrepDate().equals("")){
				
			
				tv_sensor_pre_date_lbl.setVisibility(View.VISIBLE);
        		tv_sensor_pre_date.setVisibility(View.VISIBLE);
	        		 
        		long dt = Long.parseLong(objItem.getSensorPrepDate()
        				 .substring(5, objItem.getSensorPrepDate().length() -1));
        		 
        		Date mDate = new Date(dt);
        		tv_sensor_pre_date.setText(mDateFormatAzureStorage.format(mDate));
				}
			else{
				tv_sensor_pre_date.setText("");
			}
        

           if(objItem.getMappingDateFrom() != null && !objItem.getMappingDateFrom().equals("")){
            	tv_mapping_date_from_lbl.setVisibility(View.VISIBLE);
        		tv_mapping_date_from.setVisibility(View.VISIBLE);
        		 
        		long dt = Long.parseLong(objItem.getMappingDateFrom()
        				 .substring(5, objItem.getMappingDateFrom().length() -1));
        		 
        		Date mDate = new Date(dt);
        		tv_mapping_date_from.setText(mDateFormatAzureStorage.format(mDate));
			}
			else{
				tv_mapping_date_from.setText("");
			}
        	
            if(objItem.getMappingDateTo() != null && !objItem.getMappingDateTo().equals("")){
            	tv_mapping_date_end_lbl.setVisibility(View.VISIBLE);
        		tv_mapping_date_end.setVisibility(View.VISIBLE);
        		 
        		long dt = Long.parseLong(objItem.getMappingDateTo()
        				 .substring(5, objItem.getMappingDateTo().length() -1));
        		 
        		Date mDate = new Date(dt);
        		tv_mapping_date_end.setText(mDateFormatAzureStorage.format(mDate));
			}
			else{
				tv_mapping_date_end.setText("");
			}
            
            if(objItem.getStartTime() != null && !objItem.getStartTime().equals("")){
            	tv_start_time_lbl.setVisibility(View.VISIBLE);
        		tv_start_time.setVisibility(View.VISIBLE);
				// Only "HH:mm" is kept, so "08:30:00" shows as "08:30".
				Str_Start_Time =  objItem.getStartTime().substring(0, 5);
				tv_start_time.setText(objItem.getStartTime().substring(0, 5));
			}
			else
			{
				Str_Start_Time = "";
				tv_start_time.setText("");
			}
            
            if(objItem.getReportDeliveryDate() != null && !objItem.getReportDeliveryDate().equals("")){
            	tv_report_delivery_date_lbl.setVisibility(View.VISIBLE);
            	tv_report_delivery_date.setVisibility(View.VISIBLE);
        		 
        		long dt = Long.parseLong(objItem.getReportDeliveryDate()
        				 .substring(5, objItem.getReportDeliveryDate().length() -1));
        		 
				Date mDate = new Date(dt);
        		tv_report_delivery_date.setText(mDateFormatAzureStorage.format(mDate));
			}
			else{
				tv_report_delivery_date.setText("");
			}
            
            if(objItem.getReadingTotalDays() != null && !objItem.getReadingTotalDays().equals("")){
            	tv_reading_days_lbl.setVisibility(View.VISIBLE);
            	tv_reading_days.setVisibility(View.VISIBLE);
            	Str_ReadingTotalDays = objItem.getReadingTotalDays();
            	tv_reading_days.setText(objItem.getReadingTotalDays());
			}
			else{
				tv_reading_days.setText("");
				Str_ReadingTotalDays = "";
			}
            
	    }
	    catch(Exception ex) 
	    {
		    Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
	    catch(OutOfMemoryError e) 
	    {
	    }
	    
	    // Shared-with (9) and status (10) are requested only while their static arrays are empty.
	    // Category (15) and mapping period (16) are requested on every call, and assignees (8)
	    // while assignedTo is empty. All run on the thread pool and may finish in any order in
	    // onCommontListLoaded.
	    if(Str_SharedWithItems == null || Str_SharedWithItems.length==0){
	    	LoadCommonList mLoadCommonList = new LoadCommonList(mActivity, FragmentJobDetailsEditable.this, null, 9, AppUtils.isOnline(mContext), false);
            mLoadCommonList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
         }
	    
	    if(Str_Lst_Status == null || Str_Lst_Status.length==0) {
	    	LoadCommonList mLoadCommonList = new LoadCommonList(mActivity, FragmentJobDetailsEditable.this, null, 10, AppUtils.isOnline(mContext), false);
            mLoadCommonList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
         }
	    
	    LoadCommonList mLoadCommonlist = new LoadCommonList(mActivity, FragmentJobDetailsEditable.this, null, 15, AppUtils.isOnline(mContext), false);
        mLoadCommonlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        
        LoadCommonList mLoadCommonlistp = new LoadCommonList(mActivity, FragmentJobDetailsEditable.this, null, 16, AppUtils.isOnline(mContext), false);
        mLoadCommonlistp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        
	     if(assignedTo == null || assignedTo.length==0){
	    	    LoadCommonList mLoadCommonLists = new LoadCommonList(mActivity, FragmentJobDetailsEditable.this, null, 8, AppUtils.isOnline(mContext), false);
	            mLoadCommonLists.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	    }
	    
	   // Applies the shared ids to whatever list is loaded now. A later list-type-9 load applies
	   // them again.
	   CheckAndSetSharedWiths();
   
    }

	public void ShowMoreMenu() 
	{
		TAG = "ShowMoreMenu";
	    Log.d(MODULE,TAG);
	    
	    try
	    {
	    
	    // A new popup is built on each tap, listing _AdapterMoreMenu, which onStart must already
	    // have created. Being focusable, it receives key events such as Back. It uses the
	    // more_menu_width dimension and drops down below Btn_More.
	    popupWindow = new PopupWindow(mActivity);

	    Drawable fromUIDraw = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example,mActivity);
	    popupWindow.setBackgroundDrawable(fromUIDraw);
	    
	    ListView mListView = new ListView(mActivity);
	   
	    mListView.setAdapter(_AdapterMoreMenu);
	    
	    Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
	    
	    popupWindow.setFocusable(true);
        popupWindow.setContentView(mListView);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mListView.measure(0, 0);
        mListView.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(
                R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
	    }
	    catch(Exception ex) 
	    {
		    Log.e(MODULE,TAG+", Exception Occurs "+ex);
	    }
		catch(OutOfMemoryError e) 
	    {
	    }
	}
    
    /*********************CommonListCallBack******************************************/
    
    public void ConverToArray(ArrayList<CommonClass> CoList,int list_type)
    {
    	// Only list types 5 and 9 produce arrays here. The checked arrays are allocated and
    	// cleared only when the fragment started without saved state; otherwise the existing ones
    	// are kept.
    	int listSize=CoList.size();
    	
    	if(list_type == 5) {
			CategoryItems = new String[listSize];
			if (mSavedInstanceState == null)
				checkedCategoryItems = new boolean[listSize];

			for (int i = 0; i < listSize; i++) {
				CategoryItems[i] = CoList.get(i).getObjName();
				if (mSavedInstanceState == null)
					checkedCategoryItems[i] = false;
			}
		}
		else if(list_type == 9) {
			SharedWithItems = new String[listSize];
			if (mSavedInstanceState == null)
				checkedSharedWithItems = new boolean[listSize];

			for (int i = 0; i < listSize; i++) {
				SharedWithItems[i] = CoList.get(i).getObjName();
				if (mSavedInstanceState == null)
					checkedSharedWithItems[i] = false;
			}
		}
    }
    
    @Override
	public void onCommontListLoaded(boolean Success, ArrayList<CommonClass> coList, int resultCode,int list_type) {
		
		
		// Types 8, 15 and 16 fill the assignee, category and mapping-period lists; 7 and 10 fall
		// to the status branch. Each label array is built in list order. On failure, code 2 is
		// only logged, 3 or 4 shows a network toast, and 5 or 6 shows a load-failure toast.
		if(list_type == 7 || list_type == 10 || list_type == 15 || list_type == 16 || list_type == 8 )
		{
			if(Success)
			{
				Log.d(MODULE,TAG+" Successfully loaded the ParentTask List size is - "+coList.size());
				if(list_type == 8) {
					Lst_AssignedTo = coList;
					assignedTo = new String[Lst_AssignedTo.size()];
					// The assignee position is recomputed here because this list may arrive after
					// LoadItems has run.
					selectedAssignedToPosition = AppUtils.GetCommonClsSelectedPosition(Lst_AssignedTo, Str_AssignedToId)-1;
					
					for(int i=0; i< Lst_AssignedTo.size(); i++){
						assignedTo[i] =  Lst_AssignedTo.get(i).getObjName();
					}
				}
				else if(list_type == 15){
					Lst_JobCategoryItems = coList;
					Str_JobCategoryItems = new String[coList.size()];
					for( int j=0; j< Lst_JobCategoryItems.size();j++)
					{
						Str_JobCategoryItems[j] = Lst_JobCategoryItems.get(j).getObjName();
					}
					
				}
				else if(list_type == 16){
					Lst_MappingPeriodItems = coList;
					Str_MappingPeriodItems = new String[coList.size()];
					for( int j=0; j< Lst_MappingPeriodItems.size();j++)
					{
						Str_MappingPeriodItems[j] = Lst_MappingPeriodItems.get(j).getObjName();
					}
					
				}
				else{ 
					Lst_Status = coList;
					Str_Lst_Status = new String[Lst_Status.size()];
					
					for( int j=0; j< Lst_Status.size();j++)
					{
						Str_Lst_Status[j] = Lst_Status.get(j).getObjName();
					}
				}
			}
			else
			{
				if(resultCode == 2)
				{
					Log.d(MODULE,TAG+" Successfully loaded the County list but size is - "+coList.size());
				}
				else if(resultCode == 3 || resultCode == 4)
				{
					Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
				}
				else if(resultCode == 5 || resultCode == 6)
				{
					Toast.makeText(mContext, " Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(list_type == 9) //Shared With List Loaded
		{
			if(Success)
			{
				Log.d(MODULE,TAG+" Successfully loaded the ParentTask List size is - "+coList.size());
				// The list is replaced, SharedWithItems is built through ConverToArray for the
				// dialog, and Str_SharedWithItems is built as LoadItems' loaded marker. The ticks
				// are then reapplied from Str_SharedWithId.
				Lst_SharedWithTo = coList;
				ConverToArray(coList,list_type);
				Str_SharedWithItems = new String[Lst_SharedWithTo.size()];
				for( int j=0; j< Lst_SharedWithTo.size();j++)
				{
					Str_SharedWithItems[j] = Lst_SharedWithTo.get(j).getObjName();
				}	
				
				CheckAndSetSharedWiths();
			}
			else
			{
				if(resultCode == 2)
				{
					Log.d(MODULE,TAG+" Successfully loaded the County list but size is - "+coList.size());
				}
				else if(resultCode == 3 || resultCode == 4)
				{
					Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
				}
				else if(resultCode == 5 || resultCode == 6)
				{
					Toast.makeText(mContext, " Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
    
    @Override
    public void onJobDetailsLoaded(boolean Success, JobDetailsClass objItem, int resultCode) {
    	TAG = "onJobDetailsLoaded";
        Log.d(MODULE,TAG);
        
        // Only Success together with resultCode 1 shows the layout and fills the form. Code 2 is
        // logged, 3 or 4 shows a network toast and 5 or 6 a load-failure toast.
        if(Success && resultCode == 1)
		{
			Log.d(MODULE,TAG+" Successfully loaded the JobDetails");
			lytDetailsMain.setVisibility(View.VISIBLE);
			this.objJobDetails=objItem;
			LoadItems(objItem);
		}
		else
		{
			if(resultCode == 2)
			{
				Log.d(MODULE,TAG+" Successfully loaded the JobDetails but size is");
			}
			else if(resultCode == 3 || resultCode == 4)
			{
				Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == 5 || resultCode == 6)
			{
				Toast.makeText(mContext, " Sorry,could not load JobDetails.",Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    @Override
	public void onJobDetailsSaveAndSyncLoaded(boolean Success, String status_code,
			String userId, String jobId, int resultCode) {

		if (Success) {
			// Only "01", "07" and "08" produce an alert. Any other code, or Success false, shows
			// nothing.
			if (status_code.equals("01")) {
				AppUtils.showAlert(mActivity, "Job Details",
						"Job Details Updated Successfully", 0);
			} else if (status_code.equals("07")) {
				AppUtils.showAlert(mActivity, "Job Details",
						"Logged user type cannot have the rights to change this.", 0);
			} else if (status_code.equals("08")) {
				AppUtils.showAlert(
						mActivity,
						"Job Details",
						"Job details submission failed for unknown reasons. Please contact TK administrator.",
						0);
			}
		} 

	}
    
    
    
    /*********************CommonListCallCall End******************************************/

    

    
    /***********************LoadAssociatedQuotation Start************************************************/
    
    private void showDownloadProgress() {
		TAG = "showDownloadProgress";
		Log.d(MODULE, TAG);
		// Each call creates a new dialog and replaces the reference. The bar is indeterminate with
		// its number and percent text turned off, and it is not cancelable, so it stays until code
		// dismisses it.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setProgressPercentFormat(null);
		mProgressDialog.show();

	}

    private boolean isInQuotationFolder(String fileName) {
		try {
			// Both paths are made canonical, and the file must lie under the folder plus a
			// separator. A name such as "../x.docx" resolves outside and returns false, as does
			// any IOException.
			String folder = new File(AppMediaUtil.APP_PATH + "/Quotation/").getCanonicalPath();
			String path = new File(AppMediaUtil.APP_PATH + "/Quotation/" + fileName).getCanonicalPath();
			return path.startsWith(folder + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
    
    private void startDownload() {
		TAG = "startDownload";
		Log.d(MODULE, TAG);

		// The site URL is switched from http to https, and the job id is appended to the quotation
		// endpoint.
		String newSiteURL= AppUtils.G_SITE_URL.replace("http://", "https://");
		String url=	newSiteURL+"/api/Services/ProspectorService.svc//GetAssociatedQuotationByJobID/"+Str_JobId;
		new DownloadFileAsync().execute(url);
	}
    
    private void startDownload(String _DownloadURL) {
		TAG = "startDownload";
		Log.d(MODULE, TAG);

		// Used for documents whose storage location gives a direct document URL.
		new DownloadFileAsync().execute(_DownloadURL);
	}
    
    class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			TAG = "onPreExecute";
			Log.d(MODULE, TAG);

			super.onPreExecute();
			// The dialog from showDownloadProgress must already exist, because it is dereferenced
			// here without a null check.
			mProgressDialog.setMessage("Downloading...");
			mProgressDialog.setIndeterminate(true);

		}

		@Override
		protected String doInBackground(String... aurl) {
			TAG = "doInBackground";
			Log.d(MODULE, TAG);

			try {
				File file = new File(_quotationPath);
				// createNewFile's result is ignored; FileOutputStream below creates or truncates
				// the file anyway.
				boolean result = file.createNewFile();

				URL url = new URL(aurl[0]);
				// This first connection only reads the content length for the log. The download
				// itself opens the URL again through url.openStream.
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();

				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				// download the file
				try (InputStream input = new BufferedInputStream(url.openStream());
					 OutputStream output = new FileOutputStream(_quotationPath)) {

				byte data[] = new byte[1024];
				int count;
				// Copies in 1024-byte chunks until read returns -1. The try-with-resources block
				// closes both streams.
				while ((count = input.read(data)) != -1) {
					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the partial file is deleted. onPostExecute then finds no file and
				// shows the download alert, and the row handler will not later open a partial
				// copy.
				new File(_quotationPath).delete();
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String unused) {
			TAG = "onPostExecute";
			Log.d(MODULE, TAG);

			// The dialog is dismissed before the viewer opens or the failure alert shows.
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			try {
				// Opening is attempted when the downloaded file is present. ActivityNotFoundException means no
				// installed app handles the intent that AppUtils.getWordFileIntent builds.
				if (new File(_quotationPath).exists())
					startActivity(AppUtils.getWordFileIntent(_quotationPath));
				else
					AppUtils.showAlert(mActivity, "Associted Quotation Download",
							"Sorry, could not download the quotation.", 0);
			} catch (ActivityNotFoundException ex) {
				AppUtils.showAlert(mActivity, "Associted Quotation",
						"No handler for this type of file.", 0);
			}

		}
	}
	
    
    
    @Override
	public void onAssociatedQuotationLoaded(boolean Success,
			AssociatedQuotationClass objAssociatedQuotation, int resultCode) {
		TAG = "onAssociatedQuotationLoaded";
		Log.d(MODULE, TAG);

		// With result 1 and a name that stays inside the folder, the name is recorded for the job
		// in the local table and the folder is created. The file is then opened if present, or
		// downloaded. A storage location of "Azure", compared ignoring case, downloads from the
		// document URL; any other downloads from the service endpoint.
		if (Success) {
			if (resultCode == 1) {
				if(objAssociatedQuotation!=null && objAssociatedQuotation.getDocumentName()!=null && !objAssociatedQuotation.getDocumentName().equals("")
						&& isInQuotationFolder(objAssociatedQuotation.getDocumentName())){
					String quotationName=objAssociatedQuotation.getDocumentName();
					
					String _quotationDirectoryPath= AppMediaUtil.APP_PATH + "/Quotation/";
					_quotationPath= AppMediaUtil.APP_PATH + "/Quotation/"+quotationName;
							
					AssociatedQuotationHelper quotationHelper=new AssociatedQuotationHelper(mContext);
					com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass quotationDbClass=new com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass(Str_JobId, quotationName);
					quotationHelper.addAssociatedQuotation(quotationDbClass,Str_JobId);
					
					new File(_quotationDirectoryPath).mkdirs();
					
					if(new File(_quotationPath).exists()){
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
						try {
						startActivity(AppUtils.getWordFileIntent(_quotationPath));
						}
						catch (ActivityNotFoundException ex) {
							AppUtils.showAlert(mActivity, "Associted Quotation","No handler for this type of file.", 0);
						}
					}	
						else{
							String AzureUrl="";
							if(objAssociatedQuotation.getStorageLocation().equalsIgnoreCase("Azure")){
								AzureUrl=objAssociatedQuotation.getDocumentURL();
								startDownload(AzureUrl);
							}else{
								startDownload();
							}
						
						}

				}
					else{
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}

						AppUtils.showAlert(mActivity, "Associted Quotation Download",
								"No quotation available", 0);
					}

			}
			else if (resultCode == 2) {
				// Result 2 means no quotation is available. Result 4 and any other value are shown
				// as a connection problem, and each path first closes the progress dialog.
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"No quotation available", 0);

			}
			else if (resultCode ==4 ) {
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"Internet is unavailable.Check your settings.", 0);

			}
			else {
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"Internet is unavailable.Check your settings.", 0);


			}
		}
	
	}
	
	/***********************LoadAssociatedQuotation End**************************************************/
    
}
