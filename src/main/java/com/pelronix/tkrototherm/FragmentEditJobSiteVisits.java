/*
 * Lets a user edit one site visit of a job or task: its date, arrival time and left-site time.
 * onCreate reads the visit object and flags from the fragment arguments, onCreateView inflates the
 * layout and binds views through initUI, and onStart wires the click listeners and fills the
 * fields once through LoadValues. The date and time pickers write their choices back into the
 * labels and the Str_ fields. The save image checks the times and calls UpdateJobSiteVisit, which
 * sends the FormUrl parameters (times converted to GMT) through LoadUpdateSiteVisits on the thread
 * pool. The server result comes back through onEditSiteVisitsLoaded.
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
import android.widget.ImageButton;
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
import com.pelronix.tkrototherm.asyncprocesses.LoadUpdateSiteVisits;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.listeners.EditSiteVisitsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentEditJobSiteVisits extends Fragment implements EditSiteVisitsListener{
	
	/**
	 * Only affects the action bar title chosen in setAppTitle; it is filled from
	 * ARG_IS_FROM_TASK_MANAGER in onCreate.
	 */
	private boolean 						IsFromTaskManager 					=	 false;
	private TextView						label_heading,label_site_visit_owner_name, label_site_visit_date, label_arrival_time, label_left_time, label_site_visits;
	private ImageButton						imgCreatedUserType;
	private Typeface 						tf_dosis_light, 					tf_dosis_bold;
	private FragmentManager 				mManager;
	Context                      			mContext;
	Bundle                        			mSavedInstanceState = null;
	AppCompatActivity                     	mActivity;
	public static  String 					FRAGMENT_TITLE						=	"";
	/**
	 * Static, so it is shared by every instance; each method overwrites it with its own name
	 * before logging, and catch blocks log whatever value it last held.
	 */
	public static  String 					TAG									=	"";
	private JobSiteVisitsClass				objSiteVisitsClass;
	private Button 							btnSave;	
	/**
	 * Str_Site_Visit_Date is kept as yyyy-MM-dd for FormUrl, while the date label shows
	 * dd/MM/yyyy. The two time fields hold HH:mm and seed the time pickers.
	 */
	private String 							Str_Site_Visit_Date, 				Str_Arrival_Time, Str_Left_Time;	
	public static String 					ARG_IS_FROM_TASK_MANAGER			=	"IsFromTaskManager";
	static final String 					ARG_JOB_ID							=   "JobId";
	String 									Str_JobId;
	public static final String 				MODULE								= 	"FragEditJobSiteVisits";
	
	Bundle 									Args;
	PopupWindow 							popupWindow; 
	Button 									Btn_More, 							BtnLoadMore;
	ArrayList<MoreMenuModel> 				Lst_MoreMenu;
	MoreMenuAdapter 						_AdapterMoreMenu; 
	ImageView 								imgView_Save;
	/**
	 * When true, both network requests first check AppUtils.isNetworkAvail and show an alert
	 * instead of sending if there is no connection.
	 */
	boolean isAllAccount = false;
	/**
	 * Reset in onCreateView and set in onStart, so LoadValues fills the fields once per created
	 * view. A later onStart, for example after returning from another screen, does not overwrite
	 * times the user already picked.
	 */
	private boolean							mValuesLoaded						=	false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);

		try {
			mContext 		= 	getActivity();
			mActivity 		=	(AppCompatActivity) getActivity();
			mSavedInstanceState 	= 	savedInstanceState;
			mManager		=	mActivity.getSupportFragmentManager();
			Args = getArguments();

			if (Args != null){
				if (Args.containsKey("isAllAccount")) {
					isAllAccount = Args.getBoolean("isAllAccount");
				}
			}

			if (Args != null) {			
				if (Args.containsKey("SV_SiteVisitsObject")) {
					// LoadValues, FormUrl and FormGetDetailsUrl all read this object, so the
					// "SV_SiteVisitsObject" argument must be supplied when the fragment is
					// created.
					objSiteVisitsClass =  (JobSiteVisitsClass) Args.getParcelable("SV_SiteVisitsObject");
				}
				if (Args.containsKey(ARG_IS_FROM_TASK_MANAGER)) {
					IsFromTaskManager = Args.getBoolean(ARG_IS_FROM_TASK_MANAGER);
				}				
			}
		
		} catch (Exception e) {
            e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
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
		TAG = "onCreateView:";
		Log.d(MODULE, TAG);

		View view = inflater.inflate(R.layout.fragment_edit_job_site_visit, container, false);		
		// Cleared for every newly inflated view, so its fresh labels get filled again on the next
		// onStart.
		mValuesLoaded = false;
		
		// Loaded before initUI because initUI applies these typefaces to the labels.
		tf_dosis_light 		=	 Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Light.ttf");
		tf_dosis_bold 		=	 Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Bold.ttf");
		
		try {
			// With this set to false the fragment adds no entries to the options menu.
			setHasOptionsMenu(false);
			if (view != null) {
				initUI(view);
			}		
			if (savedInstanceState == null) {
				TAG = "onCreateView:";
				Log.d(MODULE, TAG + " savedInstanceState null");
			}			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		
		return view;
	}

	
	/**
	 * Initialize all the View entities present in this UI
	 * @param view the view to associate with
	 */
	private void initUI(View view) {	
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			label_heading						=	 	(TextView) 	view.findViewById(R.id.lblHeadingInAT);
			imgCreatedUserType					=	 	(ImageButton)view.findViewById(R.id.site_visit_owner_icon);
			label_site_visit_owner_name			=	 	(TextView) 	view.findViewById(R.id.site_visits_owner_name);
			label_site_visit_date				=	 	(TextView) 	view.findViewById(R.id.site_visits_date);			
			label_arrival_time					=	 	(TextView) 	view.findViewById(R.id.arrival_start_time);
			label_left_time						=	 	(TextView) 	view.findViewById(R.id.site_left_time);				
			label_site_visits					=	 	(TextView) 	view.findViewById(R.id.lbl_site_visits);
			btnSave								=		(Button)view.findViewById(R.id.btn_save_site_visit);
			
			imgView_Save						=		(ImageView)view.findViewById(R.id.imgView_Save);
			// The More button lives in the activity's action bar custom view, not in this
			// fragment's layout, so it is found through the support action bar and hidden on this
			// screen.
			Btn_More							= 		(Button)		mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			BtnLoadMore							= 		new 	Button(mActivity);
			mActivity.getSupportActionBar().getCustomView();
			
			
			label_heading.setTypeface(tf_dosis_light);
			label_site_visit_owner_name.setTypeface(tf_dosis_bold);
			label_site_visit_date.setTypeface(tf_dosis_light);
			label_arrival_time.setTypeface(tf_dosis_light);
			label_left_time.setTypeface(tf_dosis_light);			
			label_site_visits.setTypeface(tf_dosis_light);
			
			// get string from shared preference
			AppUtils.getAppPreference().getString("Shared_UserType", "");
			
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		setAppTitle();
		
	}
	
	
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);

		try {
			TextView label_apptitle = ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle));
			label_apptitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Light.ttf"));

			if(IsFromTaskManager){
				label_apptitle.setText("Task Manager");	
			}else{
				label_apptitle.setText("Jobs Manager");	
			}			
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	
	
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
		Log.d(MODULE, TAG);

        try {
        	mManager		=	mActivity.getSupportFragmentManager();
        	
        	
			// Must run after onCreateView, because SetListeners and LoadValues use the views that
			// initUI bound.
			LoadMoreMenu();	
			SetListeners();
			if (!mValuesLoaded) {
				LoadValues();
				mValuesLoaded = true;
			}
			int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
			FragmentManager.BackStackEntry entry = mActivity.getSupportFragmentManager().getBackStackEntryAt(count-1);
			String tag = entry.getName();

		} catch (Exception e) {
			e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}

    }
	
	
	/**
	 * Every view shares one listener, which tells them apart by view id.
	 */
	public void SetListeners() {
		Btn_More.setOnClickListener(_OnClickListener);
		btnSave.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);
		label_site_visit_date.setOnClickListener(_OnClickListener);
		label_arrival_time.setOnClickListener(_OnClickListener);
		label_left_time.setOnClickListener(_OnClickListener);
	}


	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		
		try {			
			// The list starts empty and nothing here adds to it, so ShowMoreMenu displays an
			// adapter with no rows.
			Lst_MoreMenu 		= 	new ArrayList<MoreMenuModel>();
			_AdapterMoreMenu	= 	new MoreMenuAdapter(mActivity, Lst_MoreMenu);
			
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
		
	}
	
	
	public void GtSiteVisitDetails(){		
		String 	url 	=	AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetSiteVisitsDetailsByID";
		
		// Only the all-account path checks the network before sending. The other path always
		// starts the task and passes AppUtils.isOnline for the task to use.
		if (isAllAccount) {

			if (AppUtils.isNetworkAvail(mContext)) {


				// The three-parameter list from FormGetDetailsUrl goes to the details endpoint,
				// and the result comes back through this fragment as the EditSiteVisitsListener.
				LoadUpdateSiteVisits _LoadUpdateSiteVisits	=	new LoadUpdateSiteVisits(mActivity, this, FormGetDetailsUrl(), url,AppUtils.isOnline(mContext));
				_LoadUpdateSiteVisits.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {

				AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
			}


		}else {

			LoadUpdateSiteVisits _LoadUpdateSiteVisits	=	new LoadUpdateSiteVisits(mActivity, this, FormGetDetailsUrl(), url,AppUtils.isOnline(mContext));
			_LoadUpdateSiteVisits.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	
	public void UpdateJobSiteVisit(){
		String 	url 	=	AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateArrivalLeftSiteGPSByManager";		

		// Same branching as GtSiteVisitDetails, but it sends the five FormUrl parameters to the
		// update endpoint.
		if (isAllAccount) {

			if (AppUtils.isNetworkAvail(mContext)) {

				LoadUpdateSiteVisits _LoadUpdateSiteVisits	=	new LoadUpdateSiteVisits(mActivity, this, FormUrl(), url,AppUtils.isNetworkAvail(mContext));
				_LoadUpdateSiteVisits.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {

				AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
			}


		}else {

			LoadUpdateSiteVisits _LoadUpdateSiteVisits	=	new LoadUpdateSiteVisits(mActivity, this, FormUrl(), url,AppUtils.isOnline(mContext));
			_LoadUpdateSiteVisits.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		
	}
	

	
	/**
     * Builds the parameters for updating the site visit arrival and left times.
     * 
     * @return list of request parameters
     */
    public List<Pair<String, String>> FormUrl() {   	
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

    	// The initial capacity of 2 is only a hint; the list grows to five entries when every step
    	// succeeds.
    	List<Pair<String, String>> _Parametres	=	new ArrayList<Pair<String, String>>(2);
    	
    	try{    	
    		_Parametres.add(new Pair<String, String>("UserID", 		AppUtils.G_USERID));
    		_Parametres.add(new Pair<String, String>("SiteVisitID", objSiteVisitsClass.getSiteVisitId()));
    		_Parametres.add(new Pair<String, String>("RecordId", 	objSiteVisitsClass.getTaskId()));
    		
    		String 			Str_Arrival_On_Site			=		label_arrival_time.getText().toString();
    		String 			Str_Left_Site				=		label_left_time.getText().toString();    		
    		
    		// Parses in the device's default time zone, so the picked date and time are read as
    		// local time.
    		SimpleDateFormat format 		= new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d;
			// Str_Site_Visit_Date may hold slashes, so they are replaced with dashes first. For
			// example "2024-01-15" and "10:30" become "2024-01-15 10:30" before parsing.
			d = format.parse(Str_Site_Visit_Date.replace("/", "-") +" " + Str_Arrival_On_Site);
			//Need to send GMT time
			SimpleDateFormat 	GMTformat 		= 	new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Same pattern, but formatting in GMT shifts the local time: on a device at UTC+2, a
			// local 10:30 is sent as 08:30 with the same date.
			GMTformat.setTimeZone(TimeZone.getTimeZone("GMT"));
    		String 				GMTDate			= 	GMTformat.format(d);    	
  
    		_Parametres.add(new Pair<String, String>("SiteArrivalDate", GMTDate));  
    		
			// The left time is combined with the same visit date, so a visit cannot span two
			// calendar days here.
			d = format.parse(Str_Site_Visit_Date.replace("/", "-") +" " + Str_Left_Site);
    		GMTDate		= GMTformat.format(d);
			
			_Parametres.add(new Pair<String, String>("SiteLeftDate", GMTDate));	
    		
    	}catch(Exception e){    	
    		// Any parse or null failure is caught, so the returned list holds only the pairs added
    		// before the failure, for example the three IDs without either date.
    		System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
    	}    	
		return _Parametres;    	
    }
    
    
    public List<Pair<String, String>> FormGetDetailsUrl() {   	
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

    	// Holds only the user ID and the visit and record IDs; unlike FormUrl it parses nothing.
    	List<Pair<String, String>> _Parametres	=	new ArrayList<Pair<String, String>>(2);
    	
    	try{    	
    		_Parametres.add(new Pair<String, String>("UserID", 		AppUtils.G_USERID));
    		_Parametres.add(new Pair<String, String>("SiteVisitID", objSiteVisitsClass.getSiteVisitId()));
    		_Parametres.add(new Pair<String, String>("RecordId", 	objSiteVisitsClass.getTaskId()));    		
    		
    	}catch(Exception e){    	
    		System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
    	}    	
		return _Parametres;    	
    }
    

    
    public void HideKeyBoard(){
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);

    	try {    		
    		//hide soft input
    		InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
    		// Uses the window token of this fragment's root view. It is called before each picker
    		// dialog opens, so the keyboard does not stay over the dialog.
    		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);		

			
		} catch (Exception e) {
            e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
    }


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);		
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item, so every selected menu item counts as handled here.
		item.getItemId();
		return true;
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);			
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);		
	}	
	
	public void LoadValues() {
		TAG = "LoadValues";
		Log.d(MODULE, TAG);
		// This runs outside the try block, so a missing visit object raises its exception to
		// onStart's catch.
		System.out.println("Object "	+	objSiteVisitsClass.toString());

		try {						
			if(!objSiteVisitsClass.getTaskName().equals("")){
				// Appends the task name to the heading text already in the layout instead of
				// replacing it.
				label_heading.setText(label_heading.getText().toString() + " " + objSiteVisitsClass.getTaskName());
			}			
			if(imgCreatedUserType!=null && (!objSiteVisitsClass.getCreatedUserType().equals(""))){
				// Only an exact "Manager" match, ignoring case, gets the manager icon; any other
				// non-empty user type gets the other icon.
				if(objSiteVisitsClass.getCreatedUserType().equalsIgnoreCase("Manager")){
					imgCreatedUserType.setImageResource(R.drawable.task_sitevisit_mgr);
				}else{
					imgCreatedUserType.setImageResource(R.drawable.task_sitevisit_eng);
				}							
				
			}			
			if(label_site_visit_owner_name!=null && (!objSiteVisitsClass.getCreatedUserName().equals(""))){
				label_site_visit_owner_name.setText(objSiteVisitsClass.getCreatedUserName());
			}			
			if(label_site_visit_date!=null && (!objSiteVisitsClass.getSiteArrivalDate().equals(""))){
				SimpleDateFormat 	sdf 						= 	new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat 	sdf1 						= 	new SimpleDateFormat("yyyy-MM-dd");
				// Drops the first five characters and the last one of the stored arrival value and
				// parses the rest as epoch milliseconds. If that middle part is not a plain
				// number, the exception skips the remaining fields.
				long 				When 						= 	Long.parseLong((objSiteVisitsClass.getSiteArrivalDate().substring(5, objSiteVisitsClass.getSiteArrivalDate().length()-1)));
				
				String Str_Arrival_Date							=	sdf.format(new Date(When));
				// Stored as yyyy-MM-dd for FormUrl, while the label gets the dd/MM/yyyy form that
				// the date picker and the save check split.
				Str_Site_Visit_Date								=	sdf1.format(new Date(When));
				
				
				label_site_visit_date.setText(Str_Arrival_Date);
			}			
			if(label_arrival_time!=null){
				if (!objSiteVisitsClass.getSiteArrivalDate().equals("")) {
					SimpleDateFormat sdf 						= 	new SimpleDateFormat("HH:mm");
					// The arrival time comes from the same arrival timestamp as the date,
					// formatted as 24-hour HH:mm in the device's zone.
					long 			 When 						= 	Long.parseLong((objSiteVisitsClass.getSiteArrivalDate().substring(5, objSiteVisitsClass.getSiteArrivalDate().length()-1)));
					String Str_Arrival_Time						=	sdf.format(new Date(When));
					
					label_arrival_time.setText(Str_Arrival_Time);
					this.Str_Arrival_Time = Str_Arrival_Time;
				}else{
					// With no arrival value, the label and the picker seed both fall back to
					// "00:00".
					label_arrival_time.setText("00:00");
					Str_Arrival_Time = "00:00";
				}				
				
			}			
			if(label_left_time!=null){
				if (!objSiteVisitsClass.getSiteLeftDate().equals("")) {
					SimpleDateFormat sdf 						= 	new SimpleDateFormat("HH:mm");
					long 			 When;
					// The left value goes through the same trimming, dropping the first five
					// characters and the last one, before being parsed as milliseconds.
					String 			 Date 						= 	objSiteVisitsClass.getSiteLeftDate().substring(5, objSiteVisitsClass.getSiteLeftDate().length()-1);
					System.out.println("Left Time" + Date );
					When 										= 	Long.parseLong(Date);
					
					String Str_Left_Time						=	sdf.format(new Date(When));
					
					label_left_time.setText(Str_Left_Time);
					this.Str_Left_Time = Str_Left_Time;
				}else{
					label_left_time.setText("00:00");
					Str_Left_Time = "00:00";
				}
				
			}
			
		}catch (OutOfMemoryError e) {
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	} 
	
		
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                try {

                    TAG = "OnItemClickListener";
            		Log.d(MODULE, TAG);            		
            		Log.d(MODULE, TAG + "More item Selected");
            		            		
            		// A selected More-menu item only closes the popup; no action depends on which
            		// row was picked.
            		if(popupWindow.isShowing()) {
            			popupWindow.dismiss();
            	    }
            		

                } catch(Exception e) {
                    e.printStackTrace();
        			Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            
        }
    };

    public void ShowMoreMenu() {
		
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		
		try {
			// A new popup is built on each call, listing _AdapterMoreMenu in a ListView and
			// anchored below Btn_More.
			popupWindow =  new PopupWindow(mActivity);
			Drawable d	=	AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
			popupWindow.setBackgroundDrawable(d);
			final ListView lv	=	new	ListView(mActivity);
			lv.setAdapter(_AdapterMoreMenu);
			
			Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
			popupWindow.setFocusable(true);
			popupWindow.setContentView(lv);
			lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Measuring with zero specs, which is UNSPECIFIED, lets the list size itself before
			// the popup width is fixed from the more_menu_width dimension.
			lv.measure(0, 0);
			lv.setOnItemClickListener(_OnMoreItemClickListener);
			popupWindow.setWidth((int)getResources().getDimension(R.dimen.more_menu_width));
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			lv.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
			popupWindow.showAsDropDown(Btn_More);			
					
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}
    
    
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try {				
				int id = v.getId();
				switch (id) {		

				case R.id.site_visits_date:
					// Passes the current label text (dd/MM/yyyy) so the picker opens on the shown
					// date.
					showDatePcikerDialog(1,label_site_visit_date.getText().toString());
					break;

					// if left date is less than arrival date then display message
				case R.id.imgView_Save: {

					// Both strings use the same date label, so the check in effect compares only
					// the arrival and left times.
					String Str_ArrivalDateTime = label_site_visit_date.getText().toString()
							+" " +label_arrival_time.getText().toString();

					String Str_LeftDateTime = label_site_visit_date.getText().toString()
							+" " +label_left_time.getText().toString();

					Date d_ArrivalDateTime=null,d_LeftDateTime=null;

					d_ArrivalDateTime =  new Date(Str_ArrivalDateTime);
					d_LeftDateTime =  new Date(Str_LeftDateTime);

					// after is strict, so equal arrival and left times pass and are sent.
					if(d_ArrivalDateTime.after(d_LeftDateTime)){
						AppUtils.showAlert(mActivity,mContext.getString(R.string.app_name), "Left Site time you have entered is" +
								" less than the Arrival On Site time.\n" +
								"Please enter a valid Left Site time.", 0);
					}else{
						UpdateJobSiteVisit();
					}										
				}
					break;

					case R.id.arrival_start_time:
						// Picker mode 1 writes the arrival label and field, and mode 2 writes the
						// left ones. The stored HH:mm string sets the picker's start time.
						showTimePcikerDialog(1,Str_Arrival_Time);
						break;
						
					case R.id.site_left_time:
						showTimePcikerDialog(2,Str_Left_Time);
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
    
	
    /**
     * This method is for Date picker 
     *  
     */
    @SuppressWarnings("deprecation")
	protected void showDatePcikerDialog(final int mPickerFor, String S_Date) {
		TAG = "showDatePcikerDialog";
		Log.d(MODULE, TAG);
		
		HideKeyBoard();		
		// The picker starts on today's date unless the label text overrides it below.
		final Calendar c 	= Calendar.getInstance(TimeZone.getDefault());
		int selectedYear 	= c.get(Calendar.YEAR);
		int selectedMonth 	= c.get(Calendar.MONTH);
		int selectedDay 	= c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, 
		    	new DatePickerDialog.OnDateSetListener() {					
		        	@Override
		        	public void onDateSet(DatePicker datePicker, int selectedYear,
		        			int selectedMonth, int selectedDay) {
						
		        		String mDay 	= ""; 
		        		String mMonth 	= "";
		        		
		        		if(selectedDay<10){    					
		        			mDay	= "0"+selectedDay;
		        		}else {
		        			mDay	= ""+selectedDay;
						}
		        		// DatePicker months are zero-based, so month index 8 with day 5 gives
		        		// mMonth "09" and mDay "05".
		        		if(selectedMonth+1<10){
		        			mMonth	= "0"+(selectedMonth+1);
		        		}else {
		        			mMonth	= ""+(selectedMonth+1);
						}
		        		
		        		switch (mPickerFor) {
		        			
		        		case 1:
		        			// Writes both formats from one pick. With day 5 and month index 8, the
		        			// label gets "05/09/" plus the year and Str_Site_Visit_Date gets the
		        			// year plus "-09-05". Only mode 1 exists, so other modes change
		        			// nothing.
		        			label_site_visit_date.setText(mDay+"/"+mMonth+"/"+selectedYear);	
		        			Str_Site_Visit_Date = selectedYear+"-"+mMonth+"-"+mDay;
						
							break;								


		        		} 
		        	}
		    	}, 
		    	selectedYear, 
		    	selectedMonth, 
		     	selectedDay);
				

		// Expects dd/MM/yyyy: part 2 is the year, part 1 the month (lowered by one for the
		// zero-based picker) and part 0 the day.
		if(S_Date.length()>0){
			String[] temp 	=	S_Date.split("/");
			datePickerDialog.updateDate(Integer.parseInt(temp[2]),Integer.parseInt(temp[1])-1,Integer.parseInt(temp[0]));
		}
	   
		// Not cancelable, so back or an outside tap does not close the dialog; it closes only
		// through its buttons.
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();
		
	}

	/**
	 * This method is for Time picker 
	 *  
	 */    
	protected void showTimePcikerDialog(final int mPickerFor, String S_Date) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		
		HideKeyBoard();		
		final Calendar c  	= Calendar.getInstance(TimeZone.getDefault());
		int selectedHour 	= c.get(Calendar.HOUR_OF_DAY);
		int selectedMinutes = c.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,

		    	new TimePickerDialog.OnTimeSetListener() {
		        	@Override
		        	public void onTimeSet(TimePicker timePicker, int selectedHour,
		        			int selectedMinutes) {					
						
		        		String mHour 	= ""; 
		        		String mMinutes = "";
		        		
		        		// Both parts are zero-padded to two digits, so hour 9 and minute 5 become
		        		// "09:05", matching the HH:mm format FormUrl parses.
		        		if(selectedHour<10){    					
		        			mHour	= "0"+selectedHour;
		        		}else {
		        			mHour			= ""+selectedHour;
						}
		        		if(selectedMinutes<10){
		        			mMinutes	= "0"+(selectedMinutes);
		        		}else {
		        			mMinutes			= ""+selectedMinutes;
						}		        		
		        		
		        		switch (mPickerFor) {		

		        		case 1:
		        			label_arrival_time.setText(mHour+":"+mMinutes);							
							Str_Arrival_Time = mHour+":"+mMinutes;
							break;
							
							
						case 2:
		        			label_left_time.setText(mHour+":"+mMinutes);							
							Str_Left_Time = mHour+":"+mMinutes;
							break;

						default:
						break;
		        		} 
		        	}
		    	}, 
		    	selectedHour, 
		    	selectedMinutes, 
		    	true);

		// A non-empty HH:mm seed such as "14:07" is split at ":" into hour 14 and minute 7. An
		// empty seed keeps the current time and adds the "Select Time" title.
		if(S_Date.length()>0){
			String[] temp 	=	S_Date.split(":");
			timePickerDialog.updateTime(Integer.parseInt(temp[0]),Integer.parseInt(temp[1]));
		}else{
			timePickerDialog.setTitle("Select Time");
		}
	    
		timePickerDialog.setCancelable(false);
		timePickerDialog.show();
	}


	@Override
	public void onEditSiteVisitsLoaded(boolean isExecuted, String ResponseCode,
									   int STATUS_RESPONSE) {

		// Only response code "01" (success, alert type 2) and "11" (failure, alert type 0) show a
		// message. Any other code, or isExecuted false, shows nothing.
		if(isExecuted){
			if(ResponseCode.equals("01")){
				AppUtils.showAlert(mActivity, "Site Visit", "Details Updated Successfully", 2);
			}else if(ResponseCode.equals("11")){
				AppUtils.showAlert(mActivity, "Site Visit", "Details submission failed for unknown reasons. Please contact TK administrator.", 0);
			}
		}
	}
}
