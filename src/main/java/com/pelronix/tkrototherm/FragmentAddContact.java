/*
 * Implements a form screen for adding a contact to a company, with an offline fallback. onCreate
 * takes the starting company from the arguments, and onCreateView fills the department and job
 * title spinners from local tables or, when those are empty, from a LoadCommonList task. onStart
 * restores the snapshot held in mSavedInstanceState and binds adapters and listeners. The snapshot
 * is refreshed on stop, on view destruction and before the company picker opens; the picker hands
 * its choice back through onFinishSelectBusiness. Save validates the inputs and then either starts
 * AddEditContactsProcess, whose result arrives in onAddEditContactsExecuted, or writes the contact
 * straight into the local contact tables.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ValidationUtil;
import com.pelronix.tkrototherm.asyncprocesses.AddEditContactsProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.database.AppDepartmntHelper;
import com.pelronix.tkrototherm.database.AppJobTTLHelper;
import com.pelronix.tkrototherm.database.AppUpdateContactHelper;
import com.pelronix.tkrototherm.database.classes.ContactClass;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for three parties: the company picker dialog
 * (onFinishSelectBusiness), the list loader (onCommontListLoaded) and the save task
 * (onAddEditContactsExecuted).
 */
public class FragmentAddContact extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener{

		/**
		 * Both this and mContext are taken from getActivity in onCreate, so neither is set before
		 * that call.
		 */
		AppCompatActivity mActivity;
		public static final String MODULE = "FragmentAddContact";
		Context mContext;
		/**
		 * Static and shared by every instance. Many methods overwrite it before logging, so it
		 * holds the name of whichever of them ran most recently.
		 */
		public static  String TAG ="";
		/**
		 * These keys, together with ARG_JOB_ID, ARG_COMPANY_ID and ARG_COMPANY_NAME, name the six
		 * values written by getSavedState and onSaveInstanceState and read back by
		 * PerformOnStartOperation. All three methods must use the same set of keys.
		 */
		static final String ARG_DEPT_LIST = "ACDeptList";
		static final String ARG_JOB_LIST = "ACJobList";
		static final String ARG_DEPT_ID = "ACDeptId";
		static final String ARG_JOB_ID = "ACJobId";
		static final String ARG_COMPANY_ID = "ACCompanyId";
		static final String ARG_COMPANY_NAME = "ACCompanyName";
		/**
		 * Key under which GotoDialogBusinessListFragment nests the whole snapshot bundle inside
		 * the fragment arguments.
		 */
		static final String ARG_SAVED_STATE = "AddContactSavedState";
		public static String BTN_CAT_TEXT = "Select Categories";
		public static String ALERT_TITLE = "TeamKonnect";
		public static  String FRAGMENT_TITLE = "";
		/**
		 * Backing lists for the department and job title spinners. The item listeners map spinner
		 * position p (for p > 0) to element p - 1 of these lists.
		 */
		ArrayList<CommonClass> Lst_Department, Lst_JobTitle;
		private FragmentManager mManager;
		static final String ARG_TITLE_POS = "ACTitlePos";
		static final String ARG_FIRST_NAME_TEXT = "ACFirstNameText";
		/**
		 * Starts as the bundle the framework passes to onCreate and is later replaced by
		 * getSavedState. PerformOnStartOperation restores from it, and onFinishSelectBusiness
		 * writes into it.
		 */
		Bundle mSavedInstanceState;
		/**
		 * These ids start at the default value shown here. The spinner listeners put that value
		 * back when position 0 is chosen, and IsValid refuses to save while Str_CompanyId still
		 * holds it.
		 */
		String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
		String Str_JobTitleId = "00000000-0000-0000-0000-000000000000";
		String str_DepartmentId = "00000000-0000-0000-0000-000000000000";
		String Str_CompanyId = "00000000-0000-0000-0000-000000000000";
		/**
		 * Text shown on Btn_Company until a company comes from the arguments, the snapshot or the
		 * picker.
		 */
		String Str_CompanyName = "Select";
		String Str_Address = "";
		String Str_PostCode = "";
		String Str_Country = "";
		/**
		 * IsValid copies the trimmed input text into the name, phone, fax, mobile and email fields
		 * just before FormAddContactsUrl or the offline save reads them. Str_Title is set by the
		 * salutation spinner.
		 */
		String Str_MobileNo = "";
		String Str_TelePhoneNo = "";
		String Str_FaxNo = "";
		String Str_Email = "";
		String Str_BusinessName = "";
		String Str_FirstName = "";
		String Str_LastName = "";
		String Str_Title = "";
		/**
		 * IsValid sets this to 1 when the toggle is checked and to 0 otherwise. It is sent as "1"
		 * or "0" in the request and stored as "true" or "false" locally.
		 */
		int Primary = 0;
		String Str_ObjectId = "";
		String Str_ObjectName = "";
		/**
		 * onCreate replaces this default with getArguments, which can be null, so every later use
		 * checks for null first.
		 */
		Bundle Args = new Bundle();
		BusinessListClass objBusListCls;
		MyContactClass objContListCls;
		/**
		 * Concatenated once, when the field is initialised, so it uses whatever
		 * AppUtils.G_SITE_URL holds at construction time.
		 */
		String Str_ParentCompanyUrl = AppUtils.G_SITE_URL+ "/api/Services/ProspectorService.svc/ListParentCompanies"; 
		Spinner Spinner_Title, Spinner_Department, Spinner_JobTitle;
		TextView Btn_Company, Btn_CategorySelect;
		EditText Txt_FirstName, Txt_LastName, Txt_MobileNo, Txt_PhoneNo, Txt_FaxNo, Txt_Email,Txt_WebAddress; 
		ToggleButton TBtn_PrimaryContact;
		/**
		 * Unlike the other two spinners, the title spinner's position is used as a direct index
		 * into this list, with no offset.
		 */
		ArrayList<String> Lst_Salutation = new ArrayList<String>();
		Button Btn_Save, Btn_More;
		TextView Txt_Country;
		/**
		 * When true, Save needs AppUtils.isNetworkAvail and has no offline path. The flag is also
		 * passed on to the contact list screen.
		 */
		boolean isAllAccount = false;
		boolean IsMyContact = false;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TAG = "onCreate";
			Log.d(MODULE, TAG);
			try {
				mContext = getActivity();
				// The cast requires the host to be an AppCompatActivity, because the support
				// fragment manager and the action bar are both reached through it.
				mActivity = (AppCompatActivity) getActivity();
				ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
				mManager = mActivity.getSupportFragmentManager();
				mSavedInstanceState = savedInstanceState;
				Lst_Department = new ArrayList<CommonClass>();
				Lst_JobTitle = new ArrayList<CommonClass>();
				this.setRetainInstance(false);
				Args = getArguments();
				// Each flag is read only when its key is present, so a missing key keeps the false
				// default.
				if (Args!= null && Args.containsKey("isAllAccount")) {
					isAllAccount= Args.getBoolean("isAllAccount");
				}
				if (Args != null) {
					// The IsMyContact key decides how the B_BusinessObject parcelable is cast:
					// MyContactClass when the key is present, BusinessListClass otherwise. Both
					// casts supply the starting company id and name.
					if (Args.containsKey("IsMyContact")) {
						IsMyContact = Args.getBoolean("IsMyContact",IsMyContact);
						objContListCls =  (MyContactClass) Args.getParcelable("B_BusinessObject");
						Str_CompanyId = objContListCls.getCompanyID();
						Str_CompanyName = objContListCls.getCompanyName();
						Log.d(MODULE, TAG+" Company Id Is >>> "+ Str_CompanyId);
					} else {
						objBusListCls =  (BusinessListClass) Args.getParcelable("B_BusinessObject");
						Str_CompanyId = objBusListCls.getCompanyID();
						Str_CompanyName = objBusListCls.getCompanyName();
						Log.d(MODULE, TAG+" Company id is"+ Str_CompanyId);
					} 

					
				}
			} catch (Exception e) {
				// A failure here is logged and reported through BugUtils. Fields not yet assigned
				// keep their defaults.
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The view is inflated outside the try, so it is still returned even when the setup
			// below fails.
			View v = inflater.inflate(R.layout.fragment_addcontact, container, false);
			TAG = "CreateView";
			Log.d(MODULE, TAG);
			try {
				// With false, the framework does not call this fragment's menu callbacks, so the
				// menu in onCreateOptionsMenu is not added.
				setHasOptionsMenu(false);
				if (v != null) {
					initUI(v);
				}
				// On a fresh start the lists come from local tables first. Only an empty or null
				// result starts a network load.
				if (savedInstanceState == null) {
					ArrayList<CommonClass> lstDept = new AppDepartmntHelper(mContext).getDeptmntListForSpinner();
					if (lstDept != null && lstDept.size() > 0) {
						Lst_Department = lstDept;
						Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, lstDept));
					} else {
						// Class id 1 marks the department list. onCommontListLoaded uses that id
						// to decide which spinner the result fills.
						new LoadCommonList(mActivity, this,null, 1,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					ArrayList<CommonClass> lstJobTTl = new AppJobTTLHelper(mContext).getJobTTlListForSpinner();
					if (lstJobTTl != null && lstJobTTl.size() > 0) {
						Lst_JobTitle = lstJobTTl;
						Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, lstJobTTl));
					} else {
						// Class id 2 marks the job title list.
						new LoadCommonList(mActivity, this,null, 2,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else if (savedInstanceState != null) {
					// PerformOnStartOperation reads the mSavedInstanceState field set in onCreate,
					// not the parameter, although both hold the same bundle at this point.
					PerformOnStartOperation();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
			return v;
		}
		/**
		 * Create the objects for UI Controls
		 * 
		 * @param v
		 *            - View
		 */
		private void initUI(View v) {
			TAG = "initUI";
			Log.d(MODULE, TAG);
			try {
				// onStart and SetListeners use these views, so initUI has to finish first. A
				// failed lookup is only logged here, not reported.
				Btn_Company = (TextView) v.findViewById(R.id.btnCompanyInAC);
				Spinner_Title = (Spinner) v.findViewById(R.id.spnTitleInAC); 
				Txt_FirstName = (EditText) v.findViewById(R.id.txtFirstNameInAC);
				Txt_LastName = (EditText) v.findViewById(R.id.txtLastNameInAC);
				Spinner_Department = (Spinner) v.findViewById(R.id.spnDepartmentInAC);
				Spinner_JobTitle = (Spinner) v.findViewById(R.id.spnJobTitleInAC);
				Txt_MobileNo = (EditText) v.findViewById(R.id.txtMobileNoInAC);
				Txt_PhoneNo = (EditText) v.findViewById(R.id.txtPhoneNoInAC);
				Txt_FaxNo = (EditText) v.findViewById(R.id.txtFaxNoInAC);
				Txt_Email = (EditText) v.findViewById(R.id.txtEmailInAC);
				Btn_Save = (Button) v.findViewById(R.id.btnSaveInAC);
				TBtn_PrimaryContact=(ToggleButton) v.findViewById(R.id.togglebuttonInAC);
				View mCustomIcon = mActivity.getSupportActionBar().getCustomView();
				// The More button belongs to the action bar's custom view, which is shared with
				// the host, and it is hidden while this form is shown.
				Btn_More = (Button)mCustomIcon.findViewById(R.id.btnMore);
				Btn_More.setVisibility(View.GONE);
				setAppTitle();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		
		/**
		 * Sets the app title in the action bar header
		 */
		private void setAppTitle(){
			TAG = "setAppTitle";
			Log.d(MODULE, TAG);
			try {
				View mCustomIcon = mActivity.getSupportActionBar().getCustomView();
				TextView Txt_Title = (TextView) mCustomIcon.findViewById(R.id.textViewAppTitle);
				// The typeface is created from the asset file on every call.
				Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
						"font/Dosis-Light.ttf");
				Txt_Title.setTypeface(tf);
				Txt_Title.setText("Business Listings");
			}catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		
		@Override
		public void onStart() {
			super.onStart();
			TAG = "onStart";
			Log.d(MODULE, TAG);
			try {
				// The manager is fetched again so that later transactions use the one belonging to
				// the current host activity.
				mManager = mActivity.getSupportFragmentManager();
				// Restoring runs before the adapters are built, so the spinners show the
				// snapshot's lists and ids rather than the ones loaded in onCreateView.
				PerformOnStartOperation();
				if (mSavedInstanceState != null) {
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
					// The selection is reapplied only when a snapshot exists. Without one, the
					// spinners open at their first position.
					Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, str_DepartmentId));
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
					Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
				} else {
					// If a LoadCommonList task is still running, these adapters show the lists as
					// they stand. onCommontListLoaded swaps in a new adapter when the task
					// finishes.
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				}
				// The title adapter is built from the list just refilled, so the spinner positions
				// line up with Lst_Salutation indexes.
				LoadSalutation();
				Spinner_Title.setAdapter(AppUtils.SetSpinnerAdapter(mActivity, Lst_Salutation));
				Btn_Company.setText(Str_CompanyName);
				Log.d(MODULE, TAG+" Company id is"+ Str_CompanyId);
				// Listeners are attached only after all adapters are in place.
				SetListeners();
				Btn_Company.requestFocusFromTouch();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
		
		/**
		 * Connects every listener this form relies on. onStart calls it each time, so it replaces
		 * any listeners set on an earlier start.
		 */
		public void SetListeners(){
			Btn_Company.setOnClickListener(_OnClickListener);
			Btn_Save.setOnClickListener(_OnClickListener);
			Spinner_Title.setOnItemSelectedListener(_OnSalItemSelectedListener);
			Spinner_Department.setOnItemSelectedListener(_OnDepItemSelectedListener);
			Spinner_Department.setOnFocusChangeListener(_OnFocusChangeListener);
			Spinner_JobTitle.setOnItemSelectedListener(_OnJobItemSelectedListener);
			Spinner_JobTitle.setOnFocusChangeListener(_OnFocusChangeListener);
			Txt_LastName.setOnEditorActionListener(_onLastNameActionListener);
			
		}
		
		/**
		 * Fills the eight fixed salutations. Their order fixes the index that
		 * _OnSalItemSelectedListener reads, for example position 4 gives "Dr.".
		 */
		public void LoadSalutation(){
			// onStart can run more than once, so start from an empty list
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
		public void onDestroyView() {
			super.onDestroyView();
			mSavedInstanceState = getSavedState();
		}
		
		@Override
		public void onStop() {
			super.onStop();
			// Keeps the restore bundle current so that onStart brings back the latest choices.
			mSavedInstanceState = getSavedState();
		}
		
		/**
		 * Restores the saved values from the saved state bundle
		 */
		public void PerformOnStartOperation() {
			TAG = "PerformOnStartOperation";
			Log.d(MODULE, TAG);
			if (mSavedInstanceState != null) {
				// All six values are overwritten together, replacing whatever onCreate or
				// onCreateView had set.
				Lst_Department = mSavedInstanceState.getParcelableArrayList(ARG_DEPT_LIST);
				Lst_JobTitle = mSavedInstanceState.getParcelableArrayList(ARG_JOB_LIST);
				str_DepartmentId = mSavedInstanceState.getString(ARG_DEPT_ID);
				Str_JobTitleId = mSavedInstanceState.getString(ARG_JOB_ID);
				Str_CompanyId = mSavedInstanceState.getString(ARG_COMPANY_ID);
				Str_CompanyName = mSavedInstanceState.getString(ARG_COMPANY_NAME);
			}
		}
		
		/**
		 * Change the Fragment - Business List dialog
		 */
		public void GotoDialogBusinessListFragment() {
			TAG = "GotoDialogBusinessListFragment";
			Log.d(MODULE, TAG);

			// HideKeyBoard needs getView, so the keyboard is hidden before the transaction removes
			// this view.
			HideKeyBoard();
			// The snapshot taken here is what onFinishSelectBusiness later updates with the chosen
			// company.
			mSavedInstanceState = getSavedState();
			if (Args != null) {
				Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			}
			FRAGMENT_TITLE = "DialogBusinessListFragment"; 
			DialogFragmentBusinessList newFrag = new DialogFragmentBusinessList();
			// Request code 1234 registers this fragment as the dialog's target, and
			// onFinishSelectBusiness receives the selected business.
			newFrag.setTargetFragment(FragmentAddContact.this, 1234);
			FragmentTransaction ft = mManager.beginTransaction();
			// Replacing the content frame stops this fragment. The back stack entry lets Back
			// return to the form, whose onStart then restores the snapshot.
			ft.replace(R.id.content_frame, newFrag, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		
		/**
		 * Opens the contact list for the given company and carries the isAllAccount flag forward.
		 * It is used after a save, once the back stack has been popped.
		 */
		public void GotoContactListFragment(BusinessListClass blc) {
			TAG = "GotoShowContacts";
			Log.d(MODULE, TAG);
			HideKeyBoard();
			FRAGMENT_TITLE = "ContactListFragment";
			Bundle args = new Bundle();
			args.putParcelable("B_BusinessObject", blc);
			args.putBoolean("isAllAccount", isAllAccount);
			FragmentContactList newFrag = new FragmentContactList();
			newFrag.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, newFrag, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		
		/**
		 * Method to Hide the Soft Keyboard
		 */
		public void HideKeyBoard(){
			TAG = "HideKeyBoard";
			Log.d(MODULE, TAG);
			InputMethodManager imm = (InputMethodManager)  mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getView must return a view, so this only works between onCreateView and
			// onDestroyView.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		
		/**
		 * Builds a request body holding only the UserID pair. A failure is printed, and whatever
		 * pairs were added are returned.
		 */
		public List<Pair<String, String>> FormUrl(){
			TAG = "FormUrl";
			Log.d(MODULE, TAG);
			
			List<Pair<String, String>> valueList = new ArrayList<Pair<String, String>>(2);
			try {
				valueList.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			} catch (Exception e) {
				System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
			}
			return valueList;
		}
		
		/**
		 * Builds the twelve name/value pairs for the add-contact request in a fixed order. The
		 * capacity of 2 is only an initial size; the list grows as needed. The values come from
		 * the Str_ fields, so IsValid must run first to refresh them.
		 */
		public List<Pair<String, String>> FormAddContactsUrl(){
			TAG = "FormUrl";
			Log.d(MODULE, TAG);
			
			List<Pair<String, String>> valueList = new ArrayList<Pair<String, String>>(2);
			try {
				valueList.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
				valueList.add(new Pair<String, String>("CompanyID", Str_CompanyId));
				valueList.add(new Pair<String, String>("Title", Str_Title));
				valueList.add(new Pair<String, String>("FirstName", Str_FirstName));
				valueList.add(new Pair<String, String>("Surname", Str_LastName));
				valueList.add(new Pair<String, String>("DepartmentID", str_DepartmentId));
				valueList.add(new Pair<String, String>("PhoneNo", Str_TelePhoneNo));
				valueList.add(new Pair<String, String>("FaxNo", Str_FaxNo));
				valueList.add(new Pair<String, String>("MobileNo", Str_MobileNo));
				valueList.add(new Pair<String, String>("EmailID", Str_Email));
				valueList.add(new Pair<String, String>("JobTitleID", Str_JobTitleId));
				valueList.add(new Pair<String, String>("IsPrimary", Integer.toString(Primary)));
			} catch (Exception e) {
				System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
			}
			return valueList;
		}
		
		/**
		 * Reads the inputs into the fields and then checks them in this order: company, first
		 * name, last name, empty email, email format. The first failure shows an alert, focuses
		 * the matching field where there is one, and returns false. Mobile, phone and fax are not
		 * checked.
		 */
		public boolean IsValid(){
			boolean flag = true;
			Log.d(MODULE, TAG+" Company id is"+ Str_CompanyId);
			Str_FirstName = Txt_FirstName.getText().toString().trim();
			Str_LastName = Txt_LastName.getText().toString().trim();
			Str_MobileNo = Txt_MobileNo.getText().toString().trim();
			Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
			Str_FaxNo = Txt_FaxNo.getText().toString().trim();
			Str_Email = Txt_Email.getText().toString().trim();
			if(TBtn_PrimaryContact.isChecked()){
				Primary= 1;
			}else{
				Primary = 0;
			}
			
			
			// There is no company field to focus, so this alert only asks the user to pick a
			// company through Btn_Company.
			if (Str_CompanyId.equals("00000000-0000-0000-0000-000000000000")) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the company.", 0);
				flag = false;
				return flag;
			} else if (Str_FirstName.equals("")) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter first name.", 0);
				flag = false;
				Txt_FirstName.requestFocus();
				return flag;
			} else if (Str_LastName.equals("")) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter last name.", 0);
				flag = false;
				Txt_LastName.requestFocus();
				return flag;
			} else if (Str_Email.equals("")) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the email", 0);
				flag = false;
				Txt_Email.requestFocus();
				return flag;
			}else if (!ValidationUtil.isValidEmailId(Str_Email)) {
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the valid email", 0);
				flag = false;
				Txt_Email.requestFocus();
				return flag;
			}
			
			return flag;
		}
		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Inflate the menu; this adds items to the action bar if it is present.
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.main, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			item.getItemId();
			return true;
		}
		
		/**
		 * Builds a new bundle on each call, holding the same six values that onSaveInstanceState
		 * writes.
		 */
		public Bundle getSavedState() {
			Bundle mSavedState = new Bundle();
			TAG = "getSavedState";
			Log.d(MODULE, TAG);
			
			mSavedState.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
			mSavedState.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
			mSavedState.putString(ARG_DEPT_ID, str_DepartmentId);
			mSavedState.putString(ARG_JOB_ID, Str_JobTitleId);
			mSavedState.putString(ARG_COMPANY_ID, Str_CompanyId);
			mSavedState.putString(ARG_COMPANY_NAME, Str_CompanyName);
			
			Log.d(MODULE, TAG + " Company Id Saved " + Str_CompanyId);
			Log.d(MODULE, TAG + " Job Id Id Saved " + Str_JobTitleId);
			Log.d(MODULE, TAG + " Department Id Saved " + str_DepartmentId);
			Log.d(MODULE, TAG + " Department List Saved " + Lst_Department);
			Log.d(MODULE, TAG + " Job Title List Saved " + Lst_JobTitle);
			Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
			return mSavedState;
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			TAG = "onCatListLoaded";
			Log.d(MODULE, TAG);

			outState.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
			outState.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
			outState.putString(ARG_DEPT_ID, str_DepartmentId);
			outState.putString(ARG_JOB_ID, Str_JobTitleId);
			outState.putString(ARG_COMPANY_ID, Str_CompanyId);
			outState.putString(ARG_COMPANY_NAME, Str_CompanyName);
			
			Log.d(MODULE, TAG + " Company Id Saved " + Str_CompanyId);
			Log.d(MODULE, TAG + " Job Id Id Saved " + Str_JobTitleId);
			Log.d(MODULE, TAG + " Department Id Saved " + str_DepartmentId);
			Log.d(MODULE, TAG + " Department List Saved " + Lst_Department);
			Log.d(MODULE, TAG + " Job Title List Saved " + Lst_JobTitle);
			Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);

		}

		View.OnClickListener _OnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TAG = "onClick";
				Log.d(MODULE, TAG);
				try {
					// Dispatches on the view id. Only the company button and the Save button are
					// handled.
					switch (v.getId()) {
					case R.id.btnCompanyInAC:
						GotoDialogBusinessListFragment();
						break;
					case R.id.btnSaveInAC:
						System.out.println("str_DepartmentId"+str_DepartmentId);
						System.out.println("Str_JobTitleId"+Str_JobTitleId);
						// Nothing is sent or stored unless IsValid passes.
						if (IsValid()) {
							// The all-accounts mode needs a network and has no local fallback. The
							// other mode checks isOnline and falls back to the local tables when
							// offline.
							if (isAllAccount) {
								if (AppUtils.isNetworkAvail(mContext)) {
									new AddEditContactsProcess(mActivity,FragmentAddContact.this, FormAddContactsUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
								}
							}else {
								boolean onlineStatus = AppUtils.isOnline(mContext);
								if (onlineStatus) {
									new AddEditContactsProcess(mActivity,FragmentAddContact.this, FormAddContactsUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									//Sqlite
									String strLocalGuid = AppUtils.createUniqueId();
									// The timestamp is in whole seconds. For example, 12345678 ms
									// becomes 12345 and is stored as "Date(12345)".
									Long tsLong = System.currentTimeMillis() / 1000;
									String strTimeStamp = tsLong.toString();
									strTimeStamp = "Date(" + strTimeStamp + ")";
									String isPrimary = "";
									if (Primary == 1) {
										isPrimary = "true";
									} else {
										isPrimary = "false";
									}

									Log.d(MODULE, TAG + "-Is Primary contact:" + Primary + "," + isPrimary);
									// Uses the same argument order as online_addContactSQlite. The
									// only difference is the key: a local id here, the server's
									// object id there.
									ContactClass aa = new ContactClass(strLocalGuid,AppUtils.G_USERID, Str_CompanyId,Str_Title, Str_FirstName, Str_LastName,str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID,strTimeStamp,AppUtils.G_USERID,strTimeStamp, "","","0");

									new AppContactHelper(mContext).addContact(aa);

									String mCurrentDate = AppUtils.GetDateTime();

									// The second row goes to the update table and is stamped with
									// AppUtils.GetDateTime instead of the "Date(seconds)" text.
									ContactClass aa1 = new ContactClass(strLocalGuid,AppUtils.G_USERID, Str_CompanyId,Str_Title, Str_FirstName, Str_LastName,str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID,mCurrentDate, AppUtils.G_USERID,mCurrentDate,"", "", "0");

									new AppUpdateContactHelper(mContext).addUpdateContact(aa1);
									
									BusinessListClass rListCls = new BusinessListClass();
									rListCls.setCompanyID(Str_CompanyId);
									rListCls.setCompanyName(Str_CompanyName);
									// Pops this form off the back stack and then pushes the
									// contact list for the saved company. The success alert is
									// shown afterwards.
									mManager.popBackStack();
									GotoContactListFragment(rListCls);

									AppUtils.showAlert(mActivity, ALERT_TITLE,"Contact details saved sucessfully",0);
								}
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
		
		/**
		 * When the keyboard's Next action fires, moves focus down to the mobile number field.
		 */
		TextView.OnEditorActionListener _onPostCodeActionListener = new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					TAG = "_onPostCodeActionListener";
					Log.d(MODULE, TAG);
					try {
						Txt_MobileNo.requestFocus(View.FOCUS_DOWN);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(MODULE, TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		};
		
		TextView.OnEditorActionListener _onLastNameActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Next, hides the keyboard and moves focus from the last name straight to the
				// job title spinner.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					TAG = "_onLastNameActionListener";
					Log.d(MODULE, TAG);
					try {
						HideKeyBoard();
						Spinner_JobTitle.requestFocusFromTouch();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(MODULE, TAG + " Exception Occurs : " + e);
						BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
					}
				}
				return false;
			}
		};
		
		/**
		 * Acts only when a spinner gains focus. It closes the keyboard and takes focus away from
		 * the last name field when a spinner is touched.
		 */
		View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				try {
					// Only gaining focus is acted on; losing focus does nothing.
					if (hasFocus) {
						HideKeyBoard();
						Txt_LastName.clearFocus();
						view.requestFocus();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}
				
			}
		};

		/**
		 * Stores the chosen salutation text, using the spinner position as a direct index into
		 * Lst_Salutation.
		 */
		AdapterView.OnItemSelectedListener _OnSalItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				TAG = "_OnCustomerItemSelectedListener";
				Log.d(MODULE, TAG);
				try {
					Str_Title = Lst_Salutation.get(pos);
					Log.d(MODULE, TAG + " Salution Title is "+ Str_Title);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		
		AdapterView.OnItemSelectedListener _OnJobItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				TAG = "_OnJobItemSelectedListener";
				Log.d(MODULE, TAG);
				try {
					HideKeyBoard();
					// Position 0 resets the id to the default. Any other position p reads element
					// p - 1; for example, position 3 reads Lst_JobTitle.get(2).
					if (pos != 0) {
						Str_JobTitleId = Lst_JobTitle.get(pos-1).getObjectId();
						Log.d(MODULE, TAG + " Selected Job Title Id Is"+ Str_JobTitleId);
						Txt_MobileNo.requestFocus();
					} else {
						Str_JobTitleId = "00000000-0000-0000-0000-000000000000";
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		
		AdapterView.OnItemSelectedListener _OnDepItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				TAG = "_OnDepItemSelectedListener";
				Log.d(MODULE, TAG);
				try {
					HideKeyBoard();
					// Uses the same offset as the job title spinner. For example, position 1
					// selects Lst_Department.get(0), and position 0 resets str_DepartmentId.
					if (pos != 0) {
						str_DepartmentId = Lst_Department.get(pos-1).getObjectId();
						Log.d(MODULE, TAG + " Selcted Department Id Is"+ str_DepartmentId);
						Txt_MobileNo.requestFocus();
					} else {
						str_DepartmentId = "00000000-0000-0000-0000-000000000000";
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		
		@Override
		public void onFinishSelectBusiness(BusinessListClass objBuisnessCls) {
			TAG = "onCompanySelected";
			Log.d(MODULE, TAG);
			Str_CompanyId = objBuisnessCls.getCompanyID();
			Log.d(MODULE, TAG+ " Company Id Selected "+ Str_CompanyId);
			Str_CompanyName = objBuisnessCls.getCompanyName();
			mSavedInstanceState.putString(ARG_COMPANY_ID, Str_CompanyId);
			mSavedInstanceState.putString(ARG_COMPANY_NAME, Str_CompanyName);
			Btn_Company.setText(Str_CompanyName);
		}

		@Override
		public void onCommontListLoaded(boolean isSuccess, ArrayList<CommonClass> lstCommonCls, int errorCode, int calssId) {
			if (calssId == 1) {
				if (isSuccess) {
					Log.d(MODULE, TAG+ " Successfully loaded the Department List size is - "+ lstCommonCls.size());
					Lst_Department  = lstCommonCls;
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, lstCommonCls));
				} else if (errorCode == 2) {
					Log.d(MODULE,TAG + " Successfully loaded the County list but size is - "+ lstCommonCls.size());
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				} else if (errorCode == 3 || errorCode == 4) {
					Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				} else if (errorCode == 5 || errorCode == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				}
			}else if(calssId == 2){
				if (isSuccess) {
					Log.d(MODULE, TAG+ " Successfully loaded the JobTitles List size is - "+ lstCommonCls.size());
					Lst_JobTitle = lstCommonCls;
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, lstCommonCls));
				} else if (errorCode == 2) {
					Log.d(MODULE,TAG + " Successfully loaded the County list but size is - "+ lstCommonCls.size());
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				} else if (errorCode == 3 || errorCode == 4) {
					Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				} else if (errorCode == 5 || errorCode == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				}
			}
		}

		@Override
		public void onAddEditContactsExecuted(boolean isSuccess, int resultCode,String mesg, String objectId) {
			TAG = "onAddEditContactsExecuted";
			Log.d(MODULE, TAG);
			try {
				// The server message is shown for every outcome, including failures.
				AppUtils.showAlert(mActivity, ALERT_TITLE, mesg, 0);
				if (isSuccess) {
					if (resultCode == 1) {
						// Only a success with result code 1 and a non-empty company id caches the
						// contact and moves to the contact list.
						if (!Str_CompanyId.equals("")) {
							
							// Store the saved contact in SQLite
							online_addContactSQlite(objectId);
							
							// Three pops are requested in total before the contact list is pushed,
							// so more back stack entries are removed than on the offline path,
							// which pops once.
							mManager.popBackStack();
							mManager.popBackStack();
							BusinessListClass rListCls = new BusinessListClass();
							rListCls.setCompanyID(Str_CompanyId);
							rListCls.setCompanyName(Str_CompanyName);
							mManager.popBackStack();
							GotoContactListFragment(rListCls);
						}
						
					}
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		
		
		/**
		 * Stores a contact just saved online in the two local tables, keyed by the object id the
		 * server returned. It uses the same field values and timestamp formats as the offline
		 * branch of Save.
		 */
		private void online_addContactSQlite(String ID) {
			Long tsLong = System.currentTimeMillis() / 1000;
			String strTimeStamp = tsLong.toString();
			strTimeStamp = "Date(" + strTimeStamp + ")";
			String isPrimary = "";
			if (Primary == 1) {
				isPrimary = "true";
			} else {
				isPrimary = "false";
			}

			ContactClass aa = new ContactClass(ID,AppUtils.G_USERID, Str_CompanyId,Str_Title, Str_FirstName, Str_LastName,str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID, strTimeStamp,AppUtils.G_USERID,strTimeStamp, "","","0");

			new AppContactHelper(mContext).addContact(aa);
			
			String mCurrentDate = AppUtils.GetDateTime();

			ContactClass aa1 = new ContactClass(ID,AppUtils.G_USERID, Str_CompanyId,Str_Title, Str_FirstName, Str_LastName,str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isPrimary, Str_MobileNo, "0", AppUtils.G_USERID,mCurrentDate, AppUtils.G_USERID,mCurrentDate, "","","0");

			new AppUpdateContactHelper(mContext).addUpdateContact(aa1);
			
			BusinessListClass rListCls = new BusinessListClass();
			rListCls.setCompanyID(Str_CompanyId);
			rListCls.setCompanyName(Str_CompanyName);
		}
	}
