/*
 * Shows and saves the signed-in user's profile form: title, first and last name, phone, email, a
 * read-only username, department, job title and an optional new password. On first creation with a
 * network, it starts three list loads and a profile fetch in parallel. Their callbacks fill the
 * spinners and fields, and both FillData and the list callbacks apply the current selected ids, so
 * the spinners end on the right item whichever result arrives last. Spinner listeners write the
 * chosen ids into shared Str_ fields, which getSavedState and onSaveInstanceState store so the
 * form can be rebuilt after its view is destroyed or the fragment is recreated. Saving runs
 * IsValid, which copies the trimmed texts into the same fields, then FormEditContactsUrl builds
 * the parameters that EditUserProcess sends.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.apputil.ValidationUtil;
import com.pelronix.tkrototherm.asyncprocesses.EditUserProcess;
import com.pelronix.tkrototherm.asyncprocesses.GetUserProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.classes.ResponseUser;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.EditProfileListener;
import com.pelronix.tkrototherm.listeners.GetProfileListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadTaskListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienTaskListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for the list loaders, the profile fetch and update processes
 * and the task list loaders, so their results come back through the interface methods further
 * down.
 */
public class FragmentEditUserProfile extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener , CommonListListener,EditProfileListener,GetProfileListener,OfflienTaskListListener,DownloadTaskListListener
{
	public static final String MODULE = "FragmentEditUserProfile";
	/**
	 * Static, so every instance shares it; most methods overwrite it on entry and use it as the
	 * prefix of their log lines.
	 */
	public static String TAG = "";
	Context mContext;
	AppCompatActivity mActivity;

	EditText Txt_FirstName,Txt_SurName,Txt_Email,Txt_PhoneNo,Txt_UserNameInEp;
	TextView Txt_SiteUrl;
	EditText Txt_PasswordInEP, Txt_CPasswordInEP;
	Spinner Spinner_JobTitle,Spinner_Department,Spinner_Salutation;
	Button Btn_Save,Btn_Cancel,Btn_More;

	private FragmentManager mManager;
	ResponseUser ObjUser;

	//Get Previously Saved State
	static final String ARG_SAVED_STATE = "EditProfileSavedState";
	static final String ARG_FIRST_NAME_TEXT = "EUPFirstNameText";
	static final String ARG_COMPANY_NAME = "EUPompanyName";
	static final String ARG_JOB_LIST = "EUPJobList";
	static final String ARG_JOB_ID = "EUPJobId";
	static final String ARG_DEPT_LIST = "EUPDeptList";
	static final String ARG_DEPT_ID = "EUPDeptId";
	static final String ARG_USERNAME = "EUPUserName";
	static final String ARG_TITLE_POS = "EUPTitlePos";
	static final String ARG_USERTYPE_LIST = "EUPUserTypeList";
	static final String ARG_USERTYPE_ID = "EUPUserTypeId";

	/**
	 * Default ids used until the profile supplies one; FillData also falls back to them when the
	 * profile returns an empty string.
	 */
	String Str_JobTitleId="00000000-0000-0000-0000-000000000000";
	String Str_DepartmentId="00000000-0000-0000-0000-000000000000";
	/**
	 * Text mirrors of the form. IsValid refreshes them from the fields and FormEditContactsUrl
	 * sends them, so they must be refreshed before each save.
	 */
	String Str_PhoneNo ="";
	String Str_FirstName ="";
	String Str_SurName ="";
	String Str_Title = "";
	String Str_Email ="";
	String Str_UserName="";
	/**
	 * Set from the password field by FormEditContactsUrl; onEditProfileExecuted reads it to decide
	 * whether to store a new password.
	 */
	String Str_Password="";
	String Str_CPassword="";
	String Str_ObjectId="";
	String Str_ObjectName="";
	
	/**
	 * Replaced as a whole on each successful load of list type 1 (departments) or 2 (job titles)
	 * and carried across view and instance rebuilds in bundles.
	 */
	ArrayList<CommonClass> Lst_Department,Lst_JobTitle;

	/**
	 * mSavedInstanceState holds either the system bundle passed to onCreate or a snapshot from
	 * getSavedState taken in onDestroyView or before opening the business dialog; onStart rebuilds
	 * the spinners from it. Args is replaced by getArguments() in onCreate.
	 */
	Bundle mSavedInstanceState,Args = new Bundle();
	/**
	 * Used as both the tag and the back-stack name of the next fragment this screen opens.
	 */
	public static String FRAGMENT_TITLE = "";
	public static String ALERT_TITLE = "";
	ArrayList<String> Lst_Salutation = new ArrayList<String>();
	SharedPreferences mPreferences;

	/**
	 * Network availability captured in onCreate; Save sends only when it is true, and nothing here
	 * refreshes it afterwards.
	 */
	boolean	IsOnline = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE,TAG);
		try 
		{
			mContext = getActivity();
			// The hosting activity must be an AppCompatActivity; any other type throws, and the
			// exception ends in the catch below.
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;
			Lst_Department = new ArrayList<CommonClass>();
			Lst_JobTitle = new ArrayList<CommonClass>();
			
			// The instance is not retained across activity recreation, so everything needed
			// afterwards must travel through the saved bundle.
			setRetainInstance(false);
			Args = getArguments();
			if(mSavedInstanceState == null)
			{
				// With a network, the list types 1, 2 and 3 and the profile are fetched at once;
				// each list callback reports its ListType, and the results may arrive in any
				// order.
				if(AppUtils.isNetworkAvail(mActivity))
				{
					IsOnline = true;
					new LoadCommonList(mActivity,FragmentEditUserProfile.this,
							null,1,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new LoadCommonList(mActivity,FragmentEditUserProfile.this,
							null,2,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new LoadCommonList(mActivity,FragmentEditUserProfile.this,
							null,3,AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new GetUserProcess(mActivity,FragmentEditUserProfile.this,
							FormUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					// Offline, nothing is loaded; onStart still calls FillData, which shows a
					// blank profile.
					IsOnline = false;
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				}
			}
			else if(mSavedInstanceState!=null)
			{
				// Recreated: recheck the network and restore lists and ids from the bundle before
				// the view exists.
				IsOnline = AppUtils.isNetworkAvail(mActivity);
				PerformOnStartOperation();
			}
		} 
		catch (Exception e)
		{
			Log.e(MODULE, TAG  + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG  + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE,TAG);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_edituserprofile_new, container, false);

		TAG = "CreateView";
		Log.d(MODULE,TAG);

		try 
		{
			// With no options menu requested, onCreateOptionsMenu below is not invoked for this
			// screen.
			setHasOptionsMenu(false);
			if(rootView != null)
				initUI(rootView);
		} 
		catch (Exception e)
		{
			Log.e(MODULE, TAG  + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG  + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
		return rootView;
	}

	/**
	 * Initialze the converted xml objects to the local variables
	 * @param rootView the inflated layout of this fragment
	 */
	private void initUI(View rootView) 
	{
		TAG = "initUI";
		Log.d(MODULE,TAG);
		try
		{
			Spinner_Salutation = (Spinner) rootView.findViewById(R.id.spnTitleInEP);
			Txt_FirstName = (EditText) rootView.findViewById(R.id.txtFirstNameInEP);
			Txt_SurName = (EditText) rootView.findViewById(R.id.txtLastNameInEP);
			Txt_SiteUrl = (TextView) rootView.findViewById(R.id.txtSiteUrl);
			Spinner_Department = (Spinner) rootView.findViewById(R.id.spnDepartmentInEP);
			Spinner_JobTitle = (Spinner) rootView.findViewById(R.id.spnJobTitleInEP);
			Txt_PhoneNo = (EditText) rootView.findViewById(R.id.txtPhoneNoInEP);
			Txt_Email = (EditText) rootView.findViewById(R.id.txtEmailInEP);
			Txt_UserNameInEp = (EditText)rootView.findViewById(R.id.txtUserNameInEP);
			// The username is shown but cannot be typed into; IsValid still reads it, so its value
			// comes from FillData.
			Txt_UserNameInEp.setFocusable(false);
			Txt_PasswordInEP = (EditText) rootView.findViewById(R.id.txtPasswordInEP);
			Txt_CPasswordInEP = (EditText) rootView.findViewById(R.id.txtConfirmPasswordInEP);
			Btn_Save = (Button) rootView.findViewById(R.id.btnSaveInEP);
			Btn_Cancel = (Button) rootView.findViewById(R.id.btnCancelInEP);
			// Requires the activity's action bar to have a custom view that contains btnMore; this
			// screen hides it.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			
		}
		catch(Exception e)
		{
			// Exceptions are only logged, so views after the failing lookup stay null; the
			// NullPointerException catch in onStart absorbs what follows from that.
			Log.e(MODULE, TAG  + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE,TAG);
		try 
		{
			mManager = mActivity.getSupportFragmentManager(); //Load The Fragment Manager
			// Runs again here because a view rebuilt from the back stack skips onCreate, yet
			// onDestroyView left a snapshot to restore.
			PerformOnStartOperation();
			
			// Rebinds both spinners to the restored lists and selects the restored ids; FillData
			// may set them again below.
			if(mSavedInstanceState!=null)
			{
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId));
				
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
			}
			try 
			{
				LoadSalutation();
				// On first creation ObjUser is still null while the fetch runs, so FillData shows
				// a blank profile and onGetProfileExecuted calls it again once the profile
				// arrives.
				if(ObjUser!=null || mSavedInstanceState==null)
					FillData();
				else
				{
					// Recreated: the fields keep what was typed; the title list and site are set again.
					Spinner_Salutation.setAdapter(AppUtils.SetSpinnerAdapter(mActivity, Lst_Salutation));
					// Bundle.getInt returns 0 for a missing key; a snapshot from getSavedState has
					// no title position, so the first salutation is selected then.
					Spinner_Salutation.setSelection(mSavedInstanceState.getInt(ARG_TITLE_POS));
					Txt_SiteUrl.setText(AppUtils.getAppPreference().getString("Shared_SiteURL", ""));
				}
				// Runs on every onStart, after the adapters and selections are set.
				SetListeners();
			}
			catch(NullPointerException e)
			{
				// Failures from views that initUI could not find end here with only a stack trace.
				e.printStackTrace();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG  + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
	}

	/**
	 * Set listeners for spinners and buttons and edittexts
	 */
	public void SetListeners()
	{
		// Cancel shares the click listener, but only the Save id is acted on there.
		Btn_Save.setOnClickListener(_OnClickListener);
		Btn_Cancel.setOnClickListener(_OnClickListener);
		Spinner_Salutation.setOnItemSelectedListener(_OnSalItemSelectedListener);
		Spinner_Department.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_JobTitle.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_JobTitle.setOnItemSelectedListener(_OnJobItemSelectedListener);
		Spinner_Department.setOnItemSelectedListener(_OnDepItemSelectedListener);
		Txt_SurName.setOnEditorActionListener(_onSurNameActionListener);
	}

	/**
	 * Load the salutation options into the salutation list
	 */
	public void LoadSalutation()
	{
		// Cleared first because this runs on every onStart; without it the items would repeat.
		// FillData matches profile titles against these exact strings, and spinner positions index
		// into this order.
		Lst_Salutation.clear();
		Lst_Salutation.add("Mr.");
		Lst_Salutation.add("Mrs.");
		Lst_Salutation.add("Miss.");
		Lst_Salutation.add("Ms.");
		Lst_Salutation.add("Dr.");
		Lst_Salutation.add("Prof.");
		Lst_Salutation.add("Rev.");
		Lst_Salutation.add("Other");
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// The view is torn down, for example when another fragment replaces it on the back stack,
		// so lists and ids are snapshotted for onStart to restore on return.
		mSavedInstanceState = getSavedState();
	}

	/**
	 * To reinitialize the list which is previously loaded when orientation changed
	 */
	public void PerformOnStartOperation()
	{
		TAG = "PerformOnStartOperation";
		Log.d(MODULE,TAG);
		if(mSavedInstanceState!=null)
		{
			// Overwrites the fields with the bundle's values; getString and getParcelableArrayList
			// return null for a key that was never stored.
			Lst_Department  = mSavedInstanceState.getParcelableArrayList(ARG_DEPT_LIST);
			Lst_JobTitle   = mSavedInstanceState.getParcelableArrayList(ARG_JOB_LIST);
			Str_DepartmentId = mSavedInstanceState.getString(ARG_DEPT_ID);
			Str_JobTitleId =   mSavedInstanceState.getString(ARG_JOB_ID);
			Str_UserName =     mSavedInstanceState.getString(ARG_USERNAME);
			Log.d(MODULE,TAG + " JobTitleId id is Inside mSavedInstanceState"+Str_JobTitleId);
		}
		Log.d(MODULE,TAG + " JobTitleId id is OutSide mSavedInsatanceState"+Str_JobTitleId);
	}

	/**
	 * Fill the edittexts and spinners with the previously filled contents.
	 */
	public void FillData()
	{
		TAG = "FillData";
		Log.d(MODULE,TAG);
		if(ObjUser==null)
			ObjUser = new ResponseUser();
		Str_FirstName = ObjUser.getFirstName();
		Str_SurName = ObjUser.getSurname();
		Str_UserName = ObjUser.getUserName();
		Str_DepartmentId = ObjUser.getDepartmentID();
		Str_JobTitleId = ObjUser.getJobTitleID();
		Str_PhoneNo = ObjUser.getPhoneNo();
		Str_Email = ObjUser.getEmailID();
		try{
			// The site URL comes from app preferences; a failure here is only printed, and the
			// other fields are still filled.
			mPreferences 	= AppUtils.getAppPreference();
			String siteUrl		= mPreferences.getString("Shared_SiteURL", "");
			Txt_SiteUrl.setText(siteUrl);
		}catch(Exception e){
			e.printStackTrace();
		}

		Txt_FirstName.setText(Str_FirstName);
		Txt_SurName.setText(Str_SurName);
		Txt_UserNameInEp.setText(Str_UserName);
		Txt_PhoneNo.setText(Str_PhoneNo);
		Txt_Email.setText(Str_Email);
		Spinner_Salutation.setAdapter(AppUtils.SetSpinnerAdapter(mActivity, Lst_Salutation));
		// indexOf gives -1 for a title not in the list, and max clamps it to 0. For example, "Dr."
		// selects position 4, while "Sir" gives -1 and selects 0, "Mr.".
		Spinner_Salutation.setSelection(Math.max(Lst_Salutation.indexOf(ObjUser.getTitle()), 0));
		
		Str_DepartmentId = ObjUser.getDepartmentID();
		Str_JobTitleId = ObjUser.getJobTitleID();

		// Empty ids become the default id so the selection lookup gets a value; a null id is left
		// as it is.
		if("".equals(Str_DepartmentId))
			Str_DepartmentId="00000000-0000-0000-0000-000000000000";
		if("".equals(Str_JobTitleId))
			Str_JobTitleId="00000000-0000-0000-0000-000000000000";

		// Binds only a loaded list; otherwise onCommontListLoaded binds it later using the
		// Str_DepartmentId set here, so the right item is selected either way.
		if(Lst_Department!=null && Lst_Department.size()>0){
			Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
			int pos = AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId);
			Spinner_Department.setSelection(pos);
		}
		if(Lst_JobTitle!=null && Lst_JobTitle.size()>0)
		{
			Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
			int pos = AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId);
			Spinner_JobTitle.setSelection(pos);
		}
		
		Log.d(MODULE,TAG + " Department id is"+Str_DepartmentId);
		Log.d(MODULE,TAG + " JobTitleId id is"+Str_JobTitleId);
	}

	/**
	 * go to the dialog business list fragment.
	 */
	public void GotoDialogBusinessListFragment()
	{
		TAG = "GotoDialogBusinessListFragment";
		Log.d(MODULE,TAG);
		HideKeyBoard();
		// Snapshots lists and ids into the arguments before this view is replaced.
		mSavedInstanceState = getSavedState();
		Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

		FRAGMENT_TITLE = "DialogBusinessListFragment";
		DialogFragmentBusinessList newFragment = new DialogFragmentBusinessList();
		// Registers this fragment as the dialog's target with request code 1234;
		// onFinishSelectBusiness here does nothing with the result.
		newFragment.setTargetFragment(FragmentEditUserProfile.this,1234);

		FragmentTransaction ft = mManager.beginTransaction();
		// Replacing and adding to the back stack lets Back return here, with onDestroyView and
		// onStart handling the view rebuild.
		ft.replace(R.id.content_frame, newFragment,FRAGMENT_TITLE);
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();
	}

	/**
	 * go to the Contact list fragment.
	 */
	public void GotoContactListFragment(BusinessListClass blc)
	{
		TAG = "GotoShowContacts";
		Log.d(MODULE,TAG);
		HideKeyBoard();
		FRAGMENT_TITLE = "ContactListFragment";

		// This local bundle shadows the Args field; the business object is passed under
		// "B_BusinessObject".
		final Bundle Args = new Bundle();
		Args.putParcelable("B_BusinessObject", blc);
		Fragment newFragment = new FragmentContactList();
		newFragment.setArguments(Args);

		FragmentTransaction ft = mManager.beginTransaction();
		ft.replace(R.id.content_frame, newFragment,FRAGMENT_TITLE);
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();
	}

	/**
	 * Hiding key board from the view
	 */
	public void HideKeyBoard()
	{
		TAG = "HideKeyBoard";
		Log.d(MODULE,TAG);
		try 
		{
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView() is null once the view is destroyed, so the call throws; the exception is
			// caught and the keyboard is left as it is.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	//Actionbar Code

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	
		// Reports every item as handled without acting on any.
		item.getItemId();
		return true;
	}
	/**
	 * Save the current state of the activity
	 * @return return the saved state bundle
	 */
	public Bundle getSavedState()
	{
		// Holds only the lists, the selected ids and the username; the typed texts and the title
		// position are not included.
		Bundle mBundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE,TAG);
		mBundle.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
		mBundle.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
		mBundle.putString(ARG_DEPT_ID, Str_DepartmentId);
		mBundle.putString(ARG_JOB_ID, Str_JobTitleId);
		mBundle.putString(ARG_USERNAME, Str_UserName);
		Log.d(MODULE,TAG + " Job Id Id Saved "+Str_JobTitleId);
		Log.d(MODULE,TAG + " Department Id Saved "+Str_DepartmentId);
		Log.d(MODULE,TAG + " Department List Saved "+Lst_Department);
		Log.d(MODULE,TAG + " Job Title List Saved "+Lst_JobTitle);
		return(mBundle);
	}

	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		TAG = "onCatListLoaded";
		Log.d(MODULE,TAG);

		// Uses the same keys as getSavedState, plus the title position, so PerformOnStartOperation
		// can read either bundle.
		outState.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
		outState.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
		outState.putString(ARG_DEPT_ID, Str_DepartmentId);
		outState.putString(ARG_JOB_ID, Str_JobTitleId);
		outState.putString(ARG_USERNAME, Str_UserName);
		outState.putInt(ARG_TITLE_POS, Spinner_Salutation.getSelectedItemPosition());
		Log.d(MODULE,TAG + " Job Id Id Saved "+Str_JobTitleId);
		Log.d(MODULE,TAG + " Department Id Saved "+Str_DepartmentId);
		Log.d(MODULE,TAG + " Department List Saved "+Lst_Department);
		Log.d(MODULE,TAG + " Job Title List Saved "+Lst_JobTitle);
	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass blc) 
	{
	}

	// Call Backs
	@Override
	public void onCommontListLoaded(boolean IsListFound,ArrayList<CommonClass> GetList, int GetErrorType,int ListType)
	{
		TAG = "onCommontListLoaded";
		Log.d(MODULE,TAG);

		// In this method, ListType 1 is the department list and 2 the job-title list; for any
		// other type, nothing is done.
		if(ListType == 1)
		{
			if(IsListFound)
			{
				Log.d(MODULE,TAG + " Successfully loaded the Department List size is - "+ GetList.size());
				// The list is replaced at once, but the adapter update is posted to the view's
				// queue so it runs on the UI thread; the position is computed inside the runnable,
				// so it uses Str_DepartmentId as it stands when the runnable runs.
				Lst_Department = GetList;
				
				Spinner_JobTitle.post(new Runnable() {
					@Override
					public void run() {
						int pos = AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId);
						
						Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
						Spinner_Department.setSelection(pos);
					}
				});
			}
			else if(GetErrorType == 2)
			{
				// Error type 2 keeps the previous list and rebinds it with the current id
				// selected.
				Log.d(MODULE,TAG + " Successfully loaded the County list but size is - "+ GetList.size());
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId));
			}
			else if(GetErrorType == 3 ||
					GetErrorType == 4)
			{
				// Codes 3 and 4 show a network toast, and codes 5 and 6 show a load-failure toast;
				// both keep and rebind the previous list, and other codes change nothing.
				Toast.makeText(mContext, 
						" Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId));

			}
			else if(GetErrorType == 5 ||
					GetErrorType == 6)
			{
				Toast.makeText(mContext,
						" Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, Str_DepartmentId));

			}
		}
		
		if(ListType == 2)
		{
			if(IsListFound)
			{
				// Same flow as the department branch, applied to the job-title list and
				// Str_JobTitleId.
				Lst_JobTitle = GetList;
				
				Spinner_JobTitle.post(new Runnable() {
					@Override
					public void run() {
						int pos = AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId);
						
						Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
						Spinner_JobTitle.setSelection(pos);
					}
				});
			}
			else if(GetErrorType == 2)
			{
				Log.d(MODULE,TAG + " Successfully loaded the County list but size is - "+ GetList.size());
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
			}
			else if(GetErrorType == 3 ||
					GetErrorType == 4)
			{
				Toast.makeText(mContext, 
						" Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
			}
			else if(GetErrorType == 5 ||
					GetErrorType == 6)
			{
				Toast.makeText(mContext,
						" Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
			}
		}
	}

	@Override
	public void onGetProfileExecuted(boolean IsUserFound,int GetErrorType,ResponseUser GetUserObj,String ErrorMsg)
	{
		TAG = "onGetProfileExecuted";
		Log.d(MODULE,TAG);
		// A found profile replaces ObjUser and refills the form; error codes 2 to 6 replace it
		// with a blank profile, so FillData overwrites the fields with its values, and any other
		// code leaves ObjUser and the form unchanged.
		if(IsUserFound)
		{
			ObjUser = GetUserObj;
			FillData();
		}
		else if(GetErrorType == 2)
		{
			Toast.makeText(mContext, 
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();
			ObjUser = new ResponseUser();
			FillData();
		}
		else if(GetErrorType == 3 ||
				GetErrorType == 4)
		{
			Toast.makeText(mContext, 
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();
			ObjUser = new ResponseUser();
			FillData();
		}
		else if(GetErrorType == 5 ||
				GetErrorType == 6)
		{
			Toast.makeText(mContext,
					" Sorry,could not load user profile.",
					Toast.LENGTH_SHORT).show();
			ObjUser = new ResponseUser();
			FillData();
		}
	}

	@Override
	public void onEditProfileExecuted(boolean IsUserUpdated, int GetErrorType, String Message)
	{
			// A new password is kept for signing in again and for the next save, as ChangePassword does.
			if(IsUserUpdated && Str_Password.length() > 0)
				AppUtils.getAppPreference().edit().putString("Shared_Password", Str_Password).apply();
			// The alert shows the process message whether or not the update succeeded.
			AppUtils.showAlert(mActivity, 
					ALERT_TITLE, 
					Message, 
					0);
	}

	/**
	 * To edit the user profile on clicking the save button from layout using Edit User Profile Process Async Task
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Only the Save button is handled; clicks on any other view do nothing.
				if(v.getId() == R.id.btnSaveInEP)
				{
					// Validation must run first because it refreshes the Str_ fields that
					// FormEditContactsUrl sends.
					if(IsValid())
					{
						if(IsOnline){
							// FormEditContactsUrl may throw a RuntimeException; it is caught below
							// and reported, and no request is sent.
							new EditUserProcess(mActivity,FragmentEditUserProfile.this,FormEditContactsUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}else{
							Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
	
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : "+e);
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}
	};
	
	/**
	 * Add listener to the salutation spinner on selecting it
	 */
	AdapterView.OnItemSelectedListener _OnSalItemSelectedListener = new AdapterView.OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id)
		{
			TAG = "_OnCustomerItemSelectedListener";
			Log.d(MODULE,TAG);
			try
			{
				// The position indexes Lst_Salutation directly, because the adapter was built from
				// that list in the same order; this callback is the only place Str_Title is set
				// before it is sent as Title.
				Str_Title = Lst_Salutation.get(pos);
				Log.d(MODULE,TAG + " Salution Title is " +Str_Title);

			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : "+e);
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};


	/**
	 * Add listener to the job title spinner on selecting it
	 */
	AdapterView.OnItemSelectedListener _OnJobItemSelectedListener = new AdapterView.OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id)
		{
			HideKeyBoard();
			TAG = "_OnJobItemSelectedListener";
			Log.d(MODULE,TAG);
			try
			{
				// Position 0 stores "0"; any other position p reads element p-1, so the adapter is
				// expected to hold one entry ahead of the list items. For example, position 3
				// reads Lst_JobTitle.get(2), and an index outside the list throws and is reported
				// below.
				if(pos!=0)
				{
					Str_JobTitleId = Lst_JobTitle.get(pos-1).getObjectId();
					Log.d(MODULE,TAG + " Selected Job Title Id Is " +Str_JobTitleId);


				}
				else if(pos==0)
				{
					Str_JobTitleId = "0";
					Log.d(MODULE,TAG + " Selected Job Title Id Is "+Str_JobTitleId+"->>Position---->"+pos);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : "+e);
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	/**
	 * Add listener to the user type spinner on selecting it
	 */
	AdapterView.OnItemSelectedListener _OnUserTypeItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) 
		{
			// Only hides the keyboard and logs; the selection is not stored anywhere.
			HideKeyBoard();
			TAG = "_OnUserTypeItemSelectedListener";
			Log.d(MODULE,TAG);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	/**
	 * Add Listener to the department spinner on selecting it
	 */
	AdapterView.OnItemSelectedListener _OnDepItemSelectedListener = new AdapterView.OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id)
		{
			HideKeyBoard();
			TAG = "_OnDepItemSelectedListener";
			Log.d(MODULE,TAG);
			try
			{
				if(pos!=0)
				{
					// Same mapping as the job-title spinner: position 0 stores "0", and position p
					// reads Lst_Department.get(p-1).
					Str_DepartmentId = Lst_Department.get(pos-1).getObjectId();
					Log.d(MODULE,TAG + " Selcted Department Id Is" +Str_DepartmentId);
				}
				else if(pos==0)
				{
					Str_DepartmentId = "0";
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : "+e);
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	};
	
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() 
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// When either spinner gains or loses focus, the keyboard is hidden, the surname field
			// gives up focus and the spinner asks for it.
			HideKeyBoard();
			Txt_SurName.clearFocus();
			v.requestFocus();
		}
	};
	
	TextView.OnEditorActionListener _onSurNameActionListener = new TextView.OnEditorActionListener() 
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) 
		{
			// Next on the surname field moves focus to the department spinner; returning false
			// lets the default editor action run as well.
			if(actionId == EditorInfo.IME_ACTION_NEXT)
			{
				TAG = "_onSurNameActionListener";
				Log.d(MODULE,TAG);
				HideKeyBoard();
				Spinner_Department.requestFocusFromTouch();
			}
			return false;
		}
	};
	
	TextView.OnEditorActionListener _onPostCodeActionListener = new TextView.OnEditorActionListener() 
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) 
		{
			// Logs the Next action only; no focus change follows.
			if(actionId == EditorInfo.IME_ACTION_NEXT)
			{
				TAG = "_onPostCodeActionListener";
				Log.d(MODULE,TAG);
			}
			return false;
		}
	};
	
	/**
	 * Validate all controls of the layout before saving the profile
	 * @return true when all required fields are valid
	 */
	public boolean IsValid()
	{

		// The trimmed values are stored back into the Str_ fields. Checks run in order (first
		// name, surname, username, empty email, email format); the first failure shows an alert,
		// requests focus and returns false, and the phone number is never checked.
		Str_FirstName = Txt_FirstName.getText().toString().trim();
		Str_SurName = Txt_SurName.getText().toString().trim();
		Str_PhoneNo = Txt_PhoneNo.getText().toString().trim();
		Str_Email = Txt_Email.getText().toString().trim();
		Str_UserName = Txt_UserNameInEp.getText().toString().trim();

		if(Str_FirstName.equals(""))
		{
			AppUtils.showAlert(mActivity,
					ALERT_TITLE,
					"Please enter first name.",
					0);
			Txt_FirstName.requestFocus();
			return(false);
		}

		if(Str_SurName.equals(""))
		{
			AppUtils.showAlert(mActivity,
					ALERT_TITLE,
					"Please enter last name.",
					0);
			Txt_SurName.requestFocus();
			return(false);
		}
		if(Str_UserName.equals(""))
		{
			AppUtils.showAlert(mActivity, 
					ALERT_TITLE, 
					"Please enter the username", 
					0);
			Txt_Email.requestFocus();
			return(false);
		}
		if(Str_Email.equals(""))
		{
			AppUtils.showAlert(mActivity, 
					ALERT_TITLE, 
					"Please enter the email", 
					0);
			Txt_Email.requestFocus();
			return(false);
		}
		else if(!ValidationUtil.isValidEmailId(Str_Email))
		{
			AppUtils.showAlert(mActivity, 
					ALERT_TITLE, 
					"Please enter the valid email",
					0);
			Txt_Email.requestFocus();
			return(false);
		}
		return(true);
	}
	
	/**
	 * Get Url for getting the user profile by passing the user id
	 * @return list of key and value pair values to the process service call
	 */
	public List<Pair<String, String>> FormUrl()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		// Holds a single pair; the 2 is only the list's initial capacity. The key is spelled
		// "UserId" here and "UserID" in the two builders below.
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		try
		{
			nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());	
		}
		return nameValuePairs;
	}
	
	/**
	 * Build the parameters for updating the user profile
	 * @return list of key and value pair values
	 */
	public List<Pair<String, String>> FormEditContactsUrl()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		// The profile is the signed-in user's, and its password the one stored at sign-in (as
		// GetUserProcess puts it in ObjUser), so a recreated screen without ObjUser saves too.
		String Str_userId = AppUtils.G_USERID;
		// The password stored in preferences is the fallback, and a non-empty typed password
		// replaces it. For example, "  " trims to "" and the stored password is sent, while "abc"
		// is sent and stored once the update succeeds.
		String Str_password = AppUtils.getAppPreference().getString("Shared_Password", "");
		Str_Password = Txt_PasswordInEP.getText().toString().trim();
		if(Str_Password.length() > 0)
			Str_password = Str_Password;
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		try
		{
			// Pairs are added in a fixed order; the phone number is sent even when empty, and
			// Deptid and Jobtitleid carry whatever the spinners last stored, including "0".
			nameValuePairs.add(new Pair<String, String>("UserID",Str_userId));
			nameValuePairs.add(new Pair<String, String>("Title", Str_Title));
			nameValuePairs.add(new Pair<String, String>("FirstName", Str_FirstName));
			nameValuePairs.add(new Pair<String, String>("Surname", Str_SurName));
			nameValuePairs.add(new Pair<String, String>("Deptid", Str_DepartmentId));
			nameValuePairs.add(new Pair<String, String>("Jobtitleid", Str_JobTitleId));
			nameValuePairs.add(new Pair<String, String>("phone", Str_PhoneNo));
			nameValuePairs.add(new Pair<String, String>("Email", Str_Email));
			nameValuePairs.add(new Pair<String, String>("Username", Str_UserName));
			// The chosen password is encrypted with Crypto before it is added as NewPassword, so
			// no plain password is placed in the list.
			String Password=new Crypto().encrypt(Str_password, "YOUR_16_CHAR_KEY");
			nameValuePairs.add(new Pair<String, String>("NewPassword", Password));
			nameValuePairs.add(new Pair<String, String>("MobType", "1"));
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Edit Profile  - "+e.getMessage());
			// Rethrown so the Save click handler catches it and sends nothing.
			throw new RuntimeException(e);
		}
		return nameValuePairs;
	}
	
	
	/**
	 * Get Url for getting the user profile by passing the user id
	 * @return list of key and value pair values to the process service call
	 */
	public List<Pair<String, String>> FormUrlWithUID()
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		// Builds the user id pair plus a SyncDate pair.
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		try
		{
			nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			nameValuePairs.add(new Pair<String, String>("SyncDate", ""));
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());	
		}
		return nameValuePairs;
	}

	@Override
	public void onOfflienTaskListLoaded(boolean IsListFound,
			ArrayList<TaskClass> GetList, int GetErrorType) {
		TAG = "onOfflienTaskListLoaded";
		 Log.d(MODULE,TAG);
		 
		 // Acts only when the list was found and the error code is 1; every other result is
		 // ignored.
		 if(IsListFound)
		 {
			 if(GetErrorType==1)
			 {
				 Log.d(MODULE,TAG + " Successfully loaded the Task list size is - "+GetList.size());
				// Database work runs on a new background thread; GetList is captured from the
				// callback argument.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{	
						AppTaskHelper db = new AppTaskHelper(mActivity);
						// Tasks are bulk-inserted first, so the query below also sees the tasks
						// just added.
						db.addTask_bulk(GetList);					
						
						//Copy local notifications of the tasks into the notification table
						AppLocalNotificationHelper localNotiddb = new AppLocalNotificationHelper(mContext);
						AppNotificationHelper notidb = new AppNotificationHelper(mContext);
						
						NotificationClass mObj = null;
						// For each task that has a local notification, the notification is marked
						// synced, then copied with the task's record and entity ids into the
						// notification table, but only if its notification id is not already
						// there, so repeated loads add no duplicates.
						for(TaskClass list : db.getTaskListByLocalNotification())
						{
							//Mark the local notification as synced
							localNotiddb.updateSynced(list.getTaskId());
							
							mObj = localNotiddb.getLocalNotification(list.getTaskId());
							if(mObj != null){
								mObj.setRecordId(list.getRecordId());
								mObj.setEntityId(list.getEntityId());
								if(!notidb.isNotificationAvailable(mObj.getNotificationId()))
								{
									notidb.addNotification(mObj);
								}
							}
						}
					}
				}).start();
			 }
		 }
	}

	@Override
	public void onDownloadTaskListLoaded(boolean IsDownloaded) {
		
	}
	
}
