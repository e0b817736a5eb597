package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.asyncprocesses.AddEditBusinessProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCategoryList;
import com.pelronix.tkrototherm.asyncprocesses.LoadCountryList;
import com.pelronix.tkrototherm.asyncprocesses.LoadCountyList;
import com.pelronix.tkrototherm.asyncprocesses.LoadCustomerType;
import com.pelronix.tkrototherm.asyncprocesses.LoadPostcodeList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.Country;
import com.pelronix.tkrototherm.classes.County;
import com.pelronix.tkrototherm.classes.CustomerType;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.classes.Postcode;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.database.AppCompanyCatgryHelper;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.database.AppCountryHelper;
import com.pelronix.tkrototherm.database.AppCountyHelper;
import com.pelronix.tkrototherm.database.AppCustomerTypeHelper;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppPostCodeHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompCatgryHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompanyHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;
import com.pelronix.tkrototherm.database.classes.CompanyClass;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.BusLstListener;
import com.pelronix.tkrototherm.listeners.CatListListener;
import com.pelronix.tkrototherm.listeners.CountryListListener;
import com.pelronix.tkrototherm.listeners.CountyListListener;
import com.pelronix.tkrototherm.listeners.CustomerTypeListListener;
import com.pelronix.tkrototherm.listeners.PostcodeListListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements every loader and selection listener the form relies on, so each background task
 * started here reports to this instance. The business-detail, contact-list and task-detail
 * callbacks required by those interfaces are left empty.
 */
public class FragmentAddBusiness extends Fragment implements CatListListener, CountyListListener,CustomerTypeListListener,BusLstListener,DialogFragmentBusinessList.SelectBusinessDialogListener,AddEditBusinessListener,PostcodeListListener,CountryListListener{

	public static final String MODULE = "FragmentAddBusiness";
	/**
	 * Bundle keys shared by onSaveInstanceState, getSavedState, PerformOnStartOperation and
	 * onCreate. A key written in one place and read in another must keep exactly the same string.
	 */
	static final String ARG_CAT_LIST = "ABBusinessCategoryList";
	static final String ARG_COUNTY_LIST = "ABBusinessCountyList";
	static final String ARG_POSTCODE_LIST = "ABBusinessPostcodeList";
	static final String ARG_COUNTRY_LIST = "ABBusinessCountryList";
	static final String ARG_BUSINESS_NAME_TEXT = "ABBusinessNameText";
	static final String ARG_CAT_BOOLEAN_VALUES = "ABBusinessBooleans";
	static final String ARG_CAT_IDS = "ABBusinessCategoryIds";
	static final String ARG_CUSTOMERTYPE_LIST = "ABCustomerTypeList";
	static final String ARG_COUNTY_ID = "ABBusinessCountyId";
	static final String ARG_CUSTOMER_TYPE_ID = "ABCustomerTypeId";
	static final String ARG_SAVED_STATE = "AddBusinessSavedState";
	static final String ARG_POSTCODE_ID = "ABBusinessPostcodeId";
	static final String ARG_COUNTRY_ID = "ABBusinessCountryId";
	static final String ARG_PARENT_COMPANY_ID = "ABParentCompanyId";
	static final String ARG_PARENT_COMPANY_NAME = "ABParentCompanyName";
	/**
	 * Paging counters for the business list. onBusListLoaded adds each page's size to
	 * LastRecordNo, so starting from 1, a first page of 20 rows moves it to 21 and records 20 as
	 * LastListSize.
	 */
	private int LastRecordNo = 1;
	private int LastListSize = 0;
	public String Str_SearchTerm = "";
	public static String FRAGMENT_TITLE = "";
	public static String BTN_CAT_TEXT = "Select Categories";
	public static String ALERT_TITLE = "TeamKonnect";
	/**
	 * Static, and rewritten at the start of most methods and listeners. The prefix in a log or
	 * error line therefore names whichever method last set it, even across instances.
	 */
	public static String TAG = "";
	Context mContext;
	Bundle mSavedInstanceState;
	AppCompatActivity mActivity;
	private FragmentManager mManager;
	ArrayList<CategoryClass> Lst_Category;
	ArrayList<County> Lst_County;
	ArrayList<Country> Lst_Country;
	ArrayList<Postcode> Lst_Postcode;
	ArrayList<CustomerType> Lst_CustomerType;
	ArrayList<BusinessListClass> Lst_Business;
	ArrayList<BusinessListClass> Lst_TotalBusiness;
	/**
	 * Holds positions into Lst_Category, not category ids. checkedItems and categoryItems are
	 * parallel arrays indexed by the same positions, so all three must describe the same list.
	 */
	ArrayList<Integer> mSelectedItems = new ArrayList<>();
	boolean[] checkedItems;
	String[] categoryItems;
	String[] businessItems;
	TextView Btn_CategorySelect, Btn_ParentCompany;
	Spinner Spinner_CustomerType, Spinner_County,Spinner_PostCode,Spinner_Country;
	EditText Txt_BusinessName, Txt_Address, Txt_PhoneNo, Txt_FaxNo;
	EditText Txt_Email,  Txt_FacebookUrl;
	EditText Txt_TwitterUrl, Txt_GooglePlusUrl, Txt_LinkedInUrl,Txt_WebAddress;
    EditText editlatitude,editlongitude1;
	Button Btn_Save, Btn_More;
	EditText Txt_Search;
	/**
	 * These id fields hold the current selections and are sent as they are on save. Each spinner
	 * listener overwrites its own field and, when index 0 is chosen, resets it to the initial
	 * value declared here.
	 */
	String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
	String Str_CountyId = "00000000-0000-0000-0000-000000000000";
	String Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
	String Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
    String Str_CompanyId = "00000000-0000-0000-0000-000000000000";
	String Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
	String Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
	/**
	 * Read from the fragment arguments in onCreateView. When true, saving always needs the network
	 * and goes to the server. When false, a save without a connection is written to local tables
	 * instead.
	 */
	boolean isAllAccount = false;
	String Str_ParentCompanyName = "Select";
	String Str_CompanyName = "Select";
	String Str_Address = "";
	String Str_PostCode ="";
	String Str_Country ="";
	String Str_TelePhoneNo = "";
	String Str_FaxNo = "";
	/**
	 * Kept as strings because they go straight into the request pairs and CompanyClass. IsValid
	 * replaces a blank coordinate field with "0.00".
	 */
	String Str_latitude = "0.00";
	String Str_Longitude = "0.00";
	String Str_Email = "";
	String Str_WebAddress = "";
	String Str_FacebookUrl = "";
	String Str_TwitterUrl = "";
	String Str_GooglePlusUrl = "";
	String Str_LinkedInUrl = "";
	String Str_BusinessName = "";
	/**
	 * Replaced by getArguments() in onCreate. The navigation methods then store a state snapshot
	 * in it under ARG_SAVED_STATE.
	 */
	Bundle Args = new Bundle();
	String Str_ParentCompanyUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies";
	PopupWindow popupWindow;
	MoreMenuAdapter _AdapterMoreMenu;
	ArrayList<MoreMenuModel> Lst_MoreMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		// Only the postcode, country and parent-company values are restored at this point. The
		// lists and the other selections come back later through PerformOnStartOperation.
		try {
			mContext =  getActivity();
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			Args = getArguments();
			mSavedInstanceState = savedInstanceState;
			// The getString defaults are the current field values, so a key missing from the
			// bundle leaves the declared initial value in place.
			if (savedInstanceState != null) {
				Str_PostcodeId = savedInstanceState.getString(ARG_POSTCODE_ID, Str_PostcodeId);
				Str_CountryId = savedInstanceState.getString(ARG_COUNTRY_ID, Str_CountryId);
				Str_ParentCompanyId = savedInstanceState.getString(ARG_PARENT_COMPANY_ID, Str_ParentCompanyId);
				Str_ParentCompanyName = savedInstanceState.getString(ARG_PARENT_COMPANY_NAME, Str_ParentCompanyName);
			}
			// Lists start empty rather than null so that onStart can bind adapters to them before
			// any loader has returned.
			Lst_Category = new ArrayList<>();
			Lst_County = new ArrayList<>();
			Lst_Postcode = new ArrayList<>();
			Lst_Country = new ArrayList<>();
			Lst_CustomerType = new ArrayList<>();
			Lst_Business = new ArrayList<>();
			Lst_TotalBusiness = new ArrayList<>();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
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

		 View rootView = inflater.inflate(R.layout.fragment_addbusiness, container,
				false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		// With the options menu turned off, the fragment does not take part in the activity's menu
		// callbacks.
		try {  setHasOptionsMenu(false);
			// initUI must run before anything below, because the spinner binding that follows uses
			// the view fields without null checks.
			if(rootView != null){
				initUI(rootView);
			}
			if(Args != null)
			{
				if(Args.containsKey("isAllAccount"))
				{
					isAllAccount = Args.getBoolean("isAllAccount");
				}
			}
			// Without a saved bundle, each lookup list is read from its local table. A non-empty
			// result is bound at once, and an empty one starts its loader, whose callback binds
			// the spinner later.
			if (savedInstanceState == null) {
				AppCategoryHelper _CategoryHelper = new AppCategoryHelper(mContext);
				// The category list is stored only once the select button exists. ConverToArray
				// then builds the names and, when no state is saved, an all-false checked array of
				// the same length.
				ArrayList<CategoryClass> _tempCategoryList = _CategoryHelper.getCategoryListForSpinner("Select * from category");
				if (_tempCategoryList != null && _tempCategoryList.size() > 0) {
					if(Btn_CategorySelect != null)
					{
						Lst_Category = _tempCategoryList;
						ConverToArray(_tempCategoryList);
					}
				} else {
					// The loader runs on the thread pool and delivers its result to
					// onCatListLoaded.
					new LoadCategoryList(mActivity, FragmentAddBusiness.this,false,true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}

				AppCustomerTypeHelper _CustomerTypeHelper = new AppCustomerTypeHelper(mContext);
				ArrayList<CustomerType> _tempCustomerTypeList = _CustomerTypeHelper.getCustTypeList();
				if(_tempCustomerTypeList != null && _tempCustomerTypeList.size() > 0)
				{
					Lst_CustomerType = _tempCustomerTypeList;
					Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, _tempCustomerTypeList));
				}else{
					// An empty customer-type table starts LoadCustomerType, which reports to
					// onCustomerTypeListLoaded.
					new LoadCustomerType(mActivity, FragmentAddBusiness.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				AppCountyHelper _CountyHelper = new AppCountyHelper(mContext);
				ArrayList<County> _tempCountyList = _CountyHelper.getCountyList("Select * from county ORDER BY CountyName Asc");
				if(_tempCountyList != null && _tempCountyList.size() > 0)
				{
					Lst_County = _tempCountyList;
					Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, _tempCountyList));
				}else{
					// An empty county table starts LoadCountyList, which reports to
					// onCountyListLoaded, the only callback that fills this spinner afterwards.
					new LoadCountyList(mActivity, FragmentAddBusiness.this, null,"Loading categories,customer type & locations...Please wait...").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				AppPostCodeHelper _PostCodeHelper = new AppPostCodeHelper(mContext);
				ArrayList<Postcode> _tempPostcodeList = _PostCodeHelper.getPostCodeListByQuery("Select * from postcode");
				if(_tempPostcodeList != null && _tempPostcodeList.size() > 0)
				{
					Lst_Postcode = _tempPostcodeList;
					Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, _tempPostcodeList));
				}else{
					// An empty postcode table starts LoadPostcodeList, which reports to
					// onPostcodeListLoaded.
					new LoadPostcodeList(mActivity, FragmentAddBusiness.this, null,"Loading categories,customer type & locations...Please wait...").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				AppCountryHelper _CountryHelper = new AppCountryHelper(mContext);
				ArrayList<Country> _tempCountryList = _CountryHelper.getCountryList();
				if(_tempCountryList != null && _tempCountryList.size() > 0)
				{
					Lst_Country = _tempCountryList;
					Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, _tempCountryList));
					// Selects the entry that matches Str_CountryId, so the initial country id, or
					// one restored in onCreate, appears preselected.
					Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(_tempCountryList,Str_CountryId));
				}else{
					new LoadCountryList(mActivity, FragmentAddBusiness.this, null,"Loading categories,customer type & locations...Please wait...").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}else if (savedInstanceState != null) {
				// With a saved bundle, the lists are taken from mSavedInstanceState instead of the
				// database. onStart calls the same method again afterwards and reads the same
				// bundle.
				PerformOnStartOperation();
			}
		} catch (Exception e) {
			// Exceptions here are only logged, and the inflated view is still returned.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}
		return rootView;
	}


	/**
	 * Looks up every form view and wires the location toggle. SetListeners and the adapter binding
	 * in onStart depend on these fields being set.
	 */
	private void initUI(View rootView) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			Btn_CategorySelect = (TextView) rootView
					.findViewById(R.id.btnCategorySelectInAB);
			Btn_ParentCompany = (TextView) rootView
					.findViewById(R.id.btnParentCompanyInAB);
			Spinner_CustomerType = (Spinner) rootView
					.findViewById(R.id.spnCustomerTypeInAB);

			Spinner_County = (Spinner) rootView
					.findViewById(R.id.spnCountyInAB);

			Txt_BusinessName = (EditText) rootView
					.findViewById(R.id.txtBusinessNameInAB);
			Txt_Address = (EditText) rootView
					.findViewById(R.id.txtAddressOneAB);

			Spinner_PostCode = (Spinner) rootView
					.findViewById(R.id.spnPostCodeInAB);

			Spinner_Country = (Spinner) rootView
					.findViewById(R.id.spnCountryInAB);

			Txt_PhoneNo = (EditText) rootView
					.findViewById(R.id.txtPhoneNoInAB);
			Txt_FaxNo = (EditText) rootView
					.findViewById(R.id.txtFaxNoInAB);
			Txt_Email = (EditText) rootView
					.findViewById(R.id.txtEmailInAB);
			Txt_WebAddress = (EditText) rootView
					.findViewById(R.id.txtWebAddress);
			Txt_FacebookUrl = (EditText) rootView
					.findViewById(R.id.txtFBUrlInAB);
			Txt_TwitterUrl = (EditText) rootView
					.findViewById(R.id.txtTwitterUrlInAB);
			Txt_GooglePlusUrl = (EditText) rootView
					.findViewById(R.id.txtGPlusUrlInAB);
			Txt_LinkedInUrl = (EditText) rootView
					.findViewById(R.id.txtLinkedInUrlInAB);
			Btn_Save = (Button) rootView.findViewById(R.id.btnSaveInAB);
			// The More button belongs to the activity's custom action bar view, not to this
			// layout, so it is looked up there and hidden for this form.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);

            editlatitude=(EditText) rootView.findViewById(R.id.editlatitude);
            editlongitude1=(EditText) rootView.findViewById(R.id.editlongitude1);
            // Checking the toggle fills both coordinate fields from a GPSTracker fix. Unchecking
            // it clears them.
            final ToggleButton togglebutton_location = (ToggleButton) rootView.findViewById(R.id.togglebutton_location);
            togglebutton_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(togglebutton_location.isChecked()){
                        GPSTracker gps = new GPSTracker(getActivity());
                        // When no fix is available, the settings alert is shown, the toggle is
                        // turned back off, and the coordinate fields keep whatever they already
                        // held.
                        if (gps.canGetLocation()) {
                            String latitude = String.valueOf(gps.latitude);
                            editlatitude.setText(latitude);
                            String longitude = String.valueOf(gps.longitude);
                            editlongitude1.setText(longitude);
                        }else{
                            gps.showSettingsAlert();
                            togglebutton_location.setChecked(false);
                        }

                    }else{
                        // Cleared fields make IsValid send "0.00" for both coordinates.
                        editlatitude.setText("");
                        editlongitude1.setText("");
                    }
                }
            });

			setAppTitle();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}
	}

	/**
	 * Sets the action bar title text in a typeface loaded from the app assets. A missing view or
	 * font is only logged and leaves the title as it was.
	 */
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView App_title = (TextView)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			Typeface t = Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Book.ttf");
			App_title.setTypeface(t);
			App_title.setText("Business Listings");

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		// Runs each time the fragment becomes visible. It rereads saved lists, binds all four
		// spinners, restores selections, refreshes both button labels and attaches listeners.
		try {
			mManager = mActivity.getSupportFragmentManager();
			PerformOnStartOperation();

			// With saved state, each spinner's selection is worked out from its restored id.
			// Without it, only the country spinner gets a selection and the others start on their
			// first entry.
			if(mSavedInstanceState != null)
			{
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));

				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	Lst_County));
				Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));

				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));

				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
			}else
			{

					Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
					Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	Lst_County));
					Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));

					Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
					Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));

			}



			// The category label is rebuilt from mSelectedItems, and the parent label from
			// Str_ParentCompanyName, which onFinishSelectBusiness sets when a parent is picked.
			Btn_CategorySelect.setText(getSelectedCategoryNames());
			Btn_ParentCompany.setText(Str_ParentCompanyName);

			// Load the Menu List
			LoadMoreMenu();
			// Listeners are attached after the adapters and selections are in place.
			SetListeners();
			Btn_CategorySelect.requestFocusFromTouch();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);

			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
	}

	/**
	 * Sets the click, selection and editor listeners
	 */
	public void SetListeners() {

		// The three buttons share one click listener that dispatches on view id. Only the address
		// field gets an editor-action listener, and the county spinner also gets the focus
		// listener that hides the keyboard.
		Btn_CategorySelect.setOnClickListener(_OnClickListener);
		Btn_Save.setOnClickListener(_OnClickListener);
		Btn_ParentCompany.setOnClickListener(_OnClickListener);
		Spinner_CustomerType.setOnItemSelectedListener(_OnCustomerItemSelectedListener);
		Spinner_County.setOnItemSelectedListener(_OnCountyItemSelectedListener);
		Spinner_County.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_PostCode.setOnItemSelectedListener(_OnPostcodeItemSelectedListener);
		Spinner_Country.setOnItemSelectedListener(_OnCountryItemSelectedListener);
		Txt_Address.setOnEditorActionListener(_onAddressActionListener);
		Btn_More.setOnClickListener(_OnClickListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Takes a snapshot of lists and selections while the view is destroyed. When the fragment
		// returns from the back stack, PerformOnStartOperation in onStart restores from this
		// snapshot rather than starting blank.
		mSavedInstanceState = getSavedState();
	}

	/**
	 * Restores the lists and selections from the saved state
	 */
	public void PerformOnStartOperation() {
		// This must run before any adapters are bound. It reads only category, customer type and
		// county selections. The postcode, country and parent company keep their current field
		// values, which onCreate restores after a recreation.
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);

		// Every list is replaced by the bundle's copy, which overwrites any lists just read from
		// the database. A key absent from the bundle yields null.
		if (mSavedInstanceState != null) {
			Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
			Lst_CustomerType = mSavedInstanceState.getParcelableArrayList(ARG_CUSTOMERTYPE_LIST);
			Lst_County = mSavedInstanceState
					.getParcelableArrayList(ARG_COUNTY_LIST);
			Lst_Postcode = mSavedInstanceState
					.getParcelableArrayList(ARG_POSTCODE_LIST);

			Lst_Country = mSavedInstanceState
					.getParcelableArrayList(ARG_COUNTRY_LIST);

			// checkedItems is taken from the bundle before ConverToArray runs. Because
			// mSavedInstanceState is non-null, ConverToArray keeps this array rather than
			// resetting it.
			checkedItems = mSavedInstanceState
					.getBooleanArray(FragmentAddBusiness.ARG_CAT_BOOLEAN_VALUES);
			mSelectedItems = mSavedInstanceState
					.getIntegerArrayList(FragmentAddBusiness.ARG_CAT_IDS);
			Str_CustomerTypeId = mSavedInstanceState
					.getString(FragmentAddBusiness.ARG_CUSTOMER_TYPE_ID);
			Str_CountyId = mSavedInstanceState
					.getString(FragmentAddBusiness.ARG_COUNTY_ID);

			ConverToArray(Lst_Category);
		}
	}

	/**
	 * Builds the one-entry adapter that ShowMoreMenu places in its popup list.
	 */
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Add Business",
					R.drawable.addbusiness_nor_640));

			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	/**
	 * Executes for calling of dialogfragment of business list
	 */
	public void GotoDialogBusinessListFragment() {
		TAG = "GotoDialogBusinessListFragment";
		Log.d(MODULE, TAG);
		try {
			// The keyboard is hidden and state is captured before the replace transaction, which
			// tears down this view.
			HideKeyBoard();
			// The snapshot goes both into mSavedInstanceState, for PerformOnStartOperation when
			// this view comes back, and into Args under ARG_SAVED_STATE.
			Bundle bundle = getSavedState();
			mSavedInstanceState = bundle;
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "DialogBusinessListFragment";
			DialogFragmentBusinessList _DialogBusinessListFragment = new DialogFragmentBusinessList();
			// Registers this fragment as the target with request code 1234. The transaction joins
			// the back stack under FRAGMENT_TITLE, so Back returns to this form.
			_DialogBusinessListFragment.setTargetFragment(FragmentAddBusiness.this, 1234);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _DialogBusinessListFragment,
					FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}catch ( OutOfMemoryError e){
		}catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}
	}

	/**
	 * Executes for calling of BusinessDetail Fragment
	 */
	public void GotoBusinessDetailFragment(String companyId) {
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try {
			HideKeyBoard();
			// State is captured exactly as in GotoDialogBusinessListFragment before this screen is
			// replaced.
			Bundle bundle = getSavedState();
			mSavedInstanceState = bundle;
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "BusinessDetailFragment";
			// The detail screen receives the company id under "B_CompanyId" and the isAllAccount
			// flag under the same key this form reads.
			Bundle args = new Bundle();
			args.putString("B_CompanyId", companyId);
            args.putBoolean("isAllAccount",isAllAccount);
			FragmentBusinessDetail _BusinessDetailFragment = new FragmentBusinessDetail();
			_BusinessDetailFragment.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _BusinessDetailFragment,
					FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}catch ( OutOfMemoryError e){
		}catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}
	}

	/**
	 * Hide Key board on doing event
	 */
	public void HideKeyBoard() {
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);
		// Hides the soft keyboard for the window that holds this fragment's root view.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * Gets selected category names
	 */
	public String getSelectedCategoryNames() {
		// Joins the names of the selected positions. For two selected categories "A" and "B", the
		// loop builds ", A, B", and dropping the first character returns " A, B". With nothing
		// selected it returns the default button text.
		int mCount = mSelectedItems.size();
		String StrSelectedCats = "";
		if (mCount > 0) {
			for (int i = 0; i < mCount; i++) {
				int mPosition = mSelectedItems.get(i);
				StrSelectedCats += ", " + Lst_Category.get(mPosition).getCategoryName();
			}
			StrSelectedCats = StrSelectedCats.substring(1,
					StrSelectedCats.length());
			return StrSelectedCats;
		} else {
			return BTN_CAT_TEXT;
		}

	}

	/**
	 * Gets the selected category Ids
	 */
	public String getSelectedCategoryIds() {
		// Joins the ids of the selected positions with commas. For ids "a" and "b", the loop
		// builds ",a,b" and the result is "a,b". A single selection has no comma, which the save
		// code uses to choose between its split and single-id branches.
		int mCount = mSelectedItems.size();
		String StrSelectedCatIds = "";
		if (mCount > 0) {
			for (int i = 0; i < mCount; i++) {
				int mPosition = mSelectedItems.get(i);
				StrSelectedCatIds += "," + Lst_Category.get(mPosition).getCategoryId();
			}
			StrSelectedCatIds = StrSelectedCatIds.substring(1,
					StrSelectedCatIds.length());
			return StrSelectedCatIds;
		} else {
			// The same placeholder id the other id fields start with. The save code skips category
			// writes when it sees this value.
			return "00000000-0000-0000-0000-000000000000";
		}

	}

	/**
	 * Forms the request parameters with the user id
	 */
	public List<Pair<String, String>> FormUrl() {
		// Returns a list holding only the UserID pair.
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		// creating pair for formating the url
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {
			urlParams.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}
		return urlParams;
	}

	/**
	 * Form the url to save the business
	 */
	public List<Pair<String, String>> FormAddBusinessUrl() {
		// Builds the pairs from the Str_ fields that IsValid has just refreshed, so it is only
		// meaningful after IsValid returns true.
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		// creating pair for formating the url
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {
			urlParams.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			urlParams.add(new Pair<String, String>("CompanyName", Str_BusinessName));
			urlParams.add(new Pair<String, String>("Address1", Str_Address));
			urlParams.add(new Pair<String, String>("PhoneNo", Str_TelePhoneNo));
			urlParams.add(new Pair<String, String>("FaxNo", Str_FaxNo));
			urlParams.add(new Pair<String, String>("EmailID", Str_Email));
			urlParams.add(new Pair<String, String>("Website", Str_WebAddress));
			urlParams.add(new Pair<String, String>("PostCode", Str_PostCode));
			// Categories are sent as one comma-joined string of ids, or the placeholder id when
			// none are chosen.
			urlParams.add(new Pair<String, String>("CategoryID",getSelectedCategoryIds()));
			urlParams.add(new Pair<String, String>("CustomerTypeID", Str_CustomerTypeId));
			// The current user id is sent both as the owner and as the account manager.
			urlParams.add(new Pair<String, String>("AccountManagerID", AppUtils.G_USERID));
			urlParams.add(new Pair<String, String>("FaceBook", Str_FacebookUrl));
			urlParams.add(new Pair<String, String>("Twitter", Str_TwitterUrl));
			urlParams.add(new Pair<String, String>("GooglePlus", Str_GooglePlusUrl));
			urlParams.add(new Pair<String, String>("LinkedIN", Str_LinkedInUrl));
			urlParams.add(new Pair<String, String>("ParentCompanyID", Str_ParentCompanyId));
			urlParams.add(new Pair<String, String>("Suppliers", "0"));
			urlParams.add(new Pair<String, String>("Latitude", Str_latitude));
			urlParams.add(new Pair<String, String>("Longitude", Str_Longitude));
			urlParams.add(new Pair<String, String>("CountryID", Str_CountryId));
			urlParams.add(new Pair<String, String>("CountyID", Str_CountyId));
			urlParams.add(new Pair<String, String>("PostCodeId", Str_PostcodeId));
		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}
		return urlParams;
	}

	/**
	 * Creates the alert dialog popup for selecting the category
	 */
	public void ShowCategoryPopup() {
		TAG = "ShowCategoryPopup";
		Log.d(MODULE, TAG);
		// mselectItems refers to the same list object as mSelectedItems, so each tick in the
		// dialog changes the fragment's selection at once, before Done or Cancel is pressed.
		final ArrayList mselectItems = mSelectedItems;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Categories")
				.setMultiChoiceItems(categoryItems, checkedItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								Log.d(MODULE, TAG + " - Item Select " + which);
								// which is the item's position. The removal passes Integer.valueOf
								// so the list drops that value, not the element stored at that
								// index.
								if (isChecked) {
									// If the user checked the item, add it to
									// the selected items
									mselectItems.add(which);
								} else if (mselectItems.contains(which)) {
									// Else, if the item is already in the array,
									// remove it
									mselectItems.remove(Integer.valueOf(which));
								}
							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK, so keep the selection
								TAG = "ShowPopup-Positive Button";
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mselectItems);
								// Reassigns the same list, then rebuilds checkedItems from it so
								// the dialog reopens with these ticks, and refreshes the button
								// label.
								mSelectedItems = mselectItems;
								FragmentAddBusiness.this
										.SelectedBooleanArray(mSelectedItems);
								Btn_CategorySelect
										.setText(getSelectedCategoryNames());
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Negative Button";
								Log.d(MODULE, TAG
										+ " - Click cancel button");

								// Cancel empties the shared list, so afterwards every category is
								// unselected, not only the ones toggled in this dialog, and the
								// label falls back to the default text.
								mselectItems.clear();
								FragmentAddBusiness.this
										.SelectedBooleanArray(mSelectedItems);
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mSelectedItems);
								Btn_CategorySelect
										.setText(getSelectedCategoryNames());
							}
						});

		builder.show();
	}

	/**
	 * Creates array of category names ,selected or not selected
	 *
	 */
	public void ConverToArray(ArrayList<CategoryClass> lst_category) {
		// Fills categoryItems in list order. checkedItems is recreated all false only when there
		// is no saved state, so ticks that were restored are kept. With 3 categories and no saved
		// state, the result is three names and {false, false, false}.
		int mCount = lst_category.size();
		categoryItems = new String[mCount];
		if (mSavedInstanceState == null)
			checkedItems = new boolean[mCount];
		for (int i = 0; i < mCount; i++) {
			categoryItems[i] = lst_category.get(i).getCategoryName();

			if (mSavedInstanceState == null)
				checkedItems[i] = false;
		}
	}

	/**
	 * Selected the category items
	 */
	public void SelectedBooleanArray(ArrayList<Integer> mSelectedItems) {

		// Rebuilds each flag from the position list. For 4 items with selected positions [0, 2],
		// the result is {true, false, true, false}. A null checkedItems skips the loop entirely.
		for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
			boolean makeTrue = false;
			for (int z : mSelectedItems) {
				if (z == i) {
					makeTrue = true;
				}
			}
			checkedItems[i] = makeTrue;
			System.out.println("checked item - " + checkedItems[i]);
		}
	}

	/**
	 * Converts the business names  to an array
	 *
	 */
	public void ConverToBusinessNameArray() {
		// Rebuilds the name array from the whole accumulated business list, not just the latest
		// page.
		int mCount = Lst_TotalBusiness.size();
		businessItems = new String[mCount];
		for (int i = 0; i < mCount; i++) {
			businessItems[i] = Lst_TotalBusiness.get(i).getCompanyName();
		}
	}

	public void LoadItems() {
		// Appends the latest page to the running total, then refreshes the name array.
		for (int i = 0; i < Lst_Business.size(); i++) {
			Lst_TotalBusiness.add(Lst_Business.get(i));
		}
		ConverToBusinessNameArray();
	}

	public boolean IsValid() {
		// Copies every text field into its Str_ field first, so FormAddBusinessUrl and the offline
		// save read current values even when validation fails later on.
		Str_BusinessName = Txt_BusinessName.getText().toString().trim();
		Str_Address = Txt_Address.getText().toString().trim();
		Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
		Str_FaxNo = Txt_FaxNo.getText().toString().trim();
		Str_Email = Txt_Email.getText().toString().trim();
		Str_WebAddress = Txt_WebAddress.getText().toString().trim();
		Str_FacebookUrl = Txt_FacebookUrl.getText().toString().trim();
		Str_TwitterUrl = Txt_TwitterUrl.getText().toString().trim();
		Str_GooglePlusUrl = Txt_GooglePlusUrl.getText().toString().trim();
		Str_LinkedInUrl = Txt_LinkedInUrl.getText().toString().trim();
        // Coordinates are not trimmed. Only a completely empty field becomes "0.00".
        Str_latitude = editlatitude.getText().toString();
        Str_Longitude = editlongitude1.getText().toString();

		if(Str_latitude.equals("")){
            Str_latitude = "0.00";
        }
        if(Str_Longitude.equals("")){
            Str_Longitude = "0.00";
        }

		if (Str_CompanyName.equals("Select")) {
			Str_CompanyName = "";
		}

		// Checks run in order: name, address, phone, then customer type. The first one that fails
		// shows an alert, moves focus to its field and returns false.
		if (Str_BusinessName.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE,
					"Please enter the business name.", 0);
			Txt_BusinessName.requestFocus();
			return false;
		} if (Str_Address.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE,
					"Please enter the address.", 0);
			Txt_Address.requestFocus();
			return false;
		}	if (Str_TelePhoneNo.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE,
					"Please enter the phone number.", 0);
			Txt_PhoneNo.requestFocus();
			return false;
		}
		else if (Str_CustomerTypeId == null || Str_CustomerTypeId.equals("00000000-0000-0000-0000-000000000000") || Str_CustomerTypeId.equals("")){
				AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the CustomerType.", 0);
				Spinner_CustomerType.requestFocus();
				return false;
			}


		return true;
	}

	/**
	 * Sets listeners for country spinner
	 */
	AdapterView.OnItemSelectedListener _OnCountryItemSelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				HideKeyBoard();
				// Index 0 is the spinner's leading entry, so the list index is position minus one.
				// For example, position 3 selects Lst_Country.get(2).
				if(position != 0){
					Str_CountryId = Lst_Country.get(position-1).getCountryID();
					Log.d(MODULE,TAG+" Selcted Str_CountryId Is"+Str_CountryId);
				}else{
					// Choosing the leading entry falls back to the same initial country id the
					// field starts with.
					Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	/**
	 * Sets listeners for postcode spinner
	 */
	AdapterView.OnItemSelectedListener _OnPostcodeItemSelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				HideKeyBoard();
				// Uses the same position-minus-one mapping. Index 0 resets to the placeholder, and
				// errors here are only printed.
				if(position != 0){
					Str_PostcodeId = Lst_Postcode.get(position-1).getID();
					Log.d(MODULE,TAG+" Selcted Str_PostcodeId Is"+Str_PostcodeId);
				}else{
					Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	/**
	 * Sets listeners for countyspinner
	 */
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs whenever the county spinner gains or loses focus. It hides the keyboard, takes
			// focus away from the address field and asks focus for the spinner.
			try{
				HideKeyBoard();
				Txt_Address.clearFocus();
				v.requestFocus();
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}
	};
	/**
	 * Sets listeners for countyspinner
	 */
	AdapterView.OnItemSelectedListener _OnCountyItemSelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			TAG = "_OnCountyItemSelectedListener";
			Log.d(MODULE, TAG);
			HideKeyBoard();
			try {
				// Position 3 maps to Lst_County.get(2). Index 0 resets to the placeholder id, and
				// any failure is sent through BugUtils.
				if(position != 0){
					Str_CountyId = Lst_County.get(position-1).getCountyId();
					Log.d(MODULE,TAG+" Selcted County Id Is"+Str_CountyId);
				}else{
					Str_CountyId = "00000000-0000-0000-0000-000000000000";
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	/**
	 * Sets listeners for customer type spinner
	 */
	AdapterView.OnItemSelectedListener _OnCustomerItemSelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			TAG = "_OnCustomerItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				// Same mapping as the other spinners. Index 0 writes the placeholder id that
				// IsValid rejects, which makes a real customer type required before saving.
				if(position != 0){
					Str_CustomerTypeId = Lst_CustomerType.get(position-1).getCustomerTypeId();
					Log.d(MODULE,TAG+" Selcted Customer Type Id Is"+Str_CustomerTypeId);
				}else{
					Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	/**
	 * Handles clicks on category selection, parent company and save
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Dispatches on the clicked view's id, covering the category button, the
				// parent-company button and save.
				switch (v.getId()) {

				case R.id.btnCategorySelectInAB:
					ShowCategoryPopup();
					break;


				case R.id.btnParentCompanyInAB:
					GotoDialogBusinessListFragment();
					break;
				case R.id.btnSaveInAB:

					// Nothing happens on an invalid form, since IsValid has already shown its
					// alert.
					if (IsValid()) {
                        // In all-accounts mode, a missing network only shows an alert. Outside
                        // that mode, an offline save goes to local tables instead.
                        if(isAllAccount)
                        {
                            if (AppUtils.isNetworkAvail(mContext)) {
                                new AddEditBusinessProcess(mActivity,FragmentAddBusiness.this,FormAddBusinessUrl(),false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else {
                                AppUtils
                                    .showAlert(
                                            mActivity,
                                            ALERT_TITLE,
                                            "Internet connection unavailable! Please check your settings.",
                                            0);
                            }

                        }else
                        {
                            if(AppUtils.isOnline(mContext))
                            {
                                new AddEditBusinessProcess(mActivity,FragmentAddBusiness.this,FormAddBusinessUrl(),false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else
                            {
                                // Offline save: the company gets a locally generated id, and every
                                // row is written into both a main table and its matching update
                                // table.
                                String companyId = AppUtils.createUniqueId();
                                // The creation timestamp is the current epoch milliseconds wrapped
                                // as "Date(" + millis + ")".
                                String dateString = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                                // CompanyClass takes its values by position, so an argument must
                                // not be moved without matching the constructor. This row and the
                                // update row differ only in their timestamps.
                                CompanyClass _CompanyClass = new CompanyClass(companyId,
                                        AppUtils.G_USERID,Str_Address, "", "",Str_BusinessName,
                                        Str_CountryId, Str_CountyId,Str_CustomerTypeId, Str_Email,
                                        Str_FacebookUrl, Str_FaxNo,Str_GooglePlusUrl, Str_latitude, Str_Longitude,
                                        Str_LinkedInUrl, "", "", "",Str_ParentCompanyId,
                                        Str_TelePhoneNo, Str_PostcodeId,"0", Str_TwitterUrl,
                                        AppUtils.G_USERID,Str_WebAddress, AppUtils.G_USERID, dateString,
                                        AppUtils.G_USERID, dateString,"", "", "0");

                                // Adds the Company details to the local DB
                                AppCompanyHelper _CompanyHelper = new AppCompanyHelper(mContext);
                                _CompanyHelper.addCompany(_CompanyClass);
                                // Rows in the update tables use AppUtils.GetDateTime() rather than
                                // the "Date(...)" string.
                                String updateDateTime = AppUtils.GetDateTime();

                                CompanyClass _UpdateCompanyClass = new CompanyClass(companyId,
                                        AppUtils.G_USERID,Str_Address, "", "",Str_BusinessName,
                                        Str_CountryId, Str_CountyId,Str_CustomerTypeId, Str_Email,
                                        Str_FacebookUrl, Str_FaxNo,Str_GooglePlusUrl, Str_latitude, Str_Longitude,
                                        Str_LinkedInUrl, "", "", "",Str_ParentCompanyId,
                                        Str_TelePhoneNo, Str_PostcodeId,"0", Str_TwitterUrl,
                                        AppUtils.G_USERID,Str_WebAddress, AppUtils.G_USERID, updateDateTime,
                                        AppUtils.G_USERID, updateDateTime,"", "", "0");

                                // Adds the Company details to the local update table
                                AppUpdateCompanyHelper _UpdateCompanyHelper = new AppUpdateCompanyHelper(mContext);
                                _UpdateCompanyHelper.addUpdateCompany(_UpdateCompanyClass);

                                // The guard only checks that the generated id is non-empty before
                                // category and history rows are written against it.
                                if (!companyId.equals("")) {

                                    // Categories are recomputed from the current selection. A
                                    // comma means several ids, each written as its own row.
                                    Str_CategoryId = getSelectedCategoryIds();
                                    if (Str_CategoryId.contains(",")) {
                                        List<String> elephantList = Arrays.asList(Str_CategoryId.split(","));
                                        for (int i = 0; i < elephantList.size(); i++) {

                                            CompanyCategoryClass _CompCatClass = new CompanyCategoryClass(companyId,
                                                    elephantList.get(i), AppUtils.G_USERID, dateString);

                                            // Adds the CompanyCategory for the Company

                                            AppCompanyCatgryHelper _CompanyCatgryHelper = new AppCompanyCatgryHelper(mContext);
                                            // Acts as an upsert. An existing pairing of company
                                            // and category is updated, and otherwise a new row is
                                            // added. The same is done for the update table just
                                            // below.
                                            if (_CompanyCatgryHelper.isCompCatgryAvailable(companyId,elephantList.get(i))) {
                                                // update
                                                _CompanyCatgryHelper.updateCompanyCatgry(companyId, _CompCatClass);
                                            } else {
                                                _CompanyCatgryHelper.addCompanyCatgry(_CompCatClass);
                                            }

                                            CompanyCategoryClass _UpdateCompCatClass = new CompanyCategoryClass(companyId,
                                                    elephantList.get(i), AppUtils.G_USERID, updateDateTime);

                                            // Adds the CompanyCategory for the Company
                                            AppUpdateCompCatgryHelper _UpdateCompCatgryHelper = new AppUpdateCompCatgryHelper(mContext);
                                            if (_UpdateCompCatgryHelper.isUpdateCompCatgryAvailable(companyId,elephantList.get(i))) {
                                                // update
                                                _UpdateCompCatgryHelper.updateUpdtCompanyCatgry(companyId, _UpdateCompCatClass);
                                            } else {
                                                _UpdateCompCatgryHelper.addUpdateCompCatgry(_UpdateCompCatClass);
                                            }

                                        }
                                    }else{
                                        // A single id is written only when it is not the
                                        // placeholder returned for an empty selection.
                                        if (!Str_CategoryId.equals("") && !Str_CategoryId.equals("00000000-0000-0000-0000-000000000000")) {

                                            CompanyCategoryClass _CompCatClass = new CompanyCategoryClass(companyId,
                                                    Str_CategoryId, AppUtils.G_USERID, dateString);

                                            // Adds the CompanyCategory for the Company

                                            AppCompanyCatgryHelper _CompanyCatgryHelper = new AppCompanyCatgryHelper(mContext);
                                            if (_CompanyCatgryHelper.isCompCatgryAvailable(Str_CompanyId,Str_CategoryId)) {
                                                // update
                                                _CompanyCatgryHelper.updateCompanyCatgry(Str_CompanyId, _CompCatClass);
                                            } else {
                                                _CompanyCatgryHelper.addCompanyCatgry(_CompCatClass);
                                            }

                                            CompanyCategoryClass _UpdateCompCatClass = new CompanyCategoryClass(companyId,
                                                    Str_CategoryId, AppUtils.G_USERID, updateDateTime);

                                            // Adds the CompanyCategory for the Company
                                            AppUpdateCompCatgryHelper _UpdateCompCatgryHelper = new AppUpdateCompCatgryHelper(mContext);
                                            if (_UpdateCompCatgryHelper.isUpdateCompCatgryAvailable(Str_CompanyId,Str_CategoryId)) {
                                                // update
                                                _UpdateCompCatgryHelper.updateUpdtCompanyCatgry(Str_CompanyId, _UpdateCompCatClass);
                                            } else {
                                                _UpdateCompCatgryHelper.addUpdateCompCatgry(_UpdateCompCatClass);
                                            }

                                        }
                                    }


                                    // Both history-wall rows share one generated id and the text
                                    // "Business Created". A failure here is only printed, so the
                                    // success alert and navigation still follow.
                                    try {

                                        String UuId = AppUtils.createUniqueId();

                                        AppHistoryWallHelper _HistoryWallHelper = new AppHistoryWallHelper(mActivity);
                                        AppUpdateHistoryWallHelper _UpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);

                                        _HistoryWallHelper
                                                .addHistoryWall(new HistoryWallClass(
                                                        UuId, "1", companyId + "", "", "11", "Business Created"
                                                        ,  "", AppUtils.G_USERID, dateString, "", "", "0", 0));

                                        _UpdateHistoryWallHelper
                                                .addUpdateHistoryWall(new HistoryWallClass(
                                                        UuId, "1", companyId + "", "", "11",  "Business Created"
                                                        ,  "", AppUtils.G_USERID, updateDateTime, "", "", "0", 0));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // After the success alert, the current back-stack entry is
                                    // popped and the detail screen opens for the new company id.
                                    AppUtils
                                            .showAlert(
                                                    mActivity,
                                                    ALERT_TITLE,
                                                    "Business Details Saved Successfully",
                                                    0);
                                    mManager.popBackStack();
                                    GotoBusinessDetailFragment(companyId);
                                }
                            }
                        }



					}
					break;
				}
			} catch (Exception e) {
				// Any exception raised while handling a click is logged and sent through BugUtils.
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Moves the focus to the phone number on the next action
	 */
	TextView.OnEditorActionListener _onPostCodeActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				try {
					TAG = "_onPostCodeActionListener";
					Log.d(MODULE, TAG);
					Txt_PhoneNo.requestFocus(View.FOCUS_DOWN);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);

					BugUtils.sendErrorReport(mActivity, mContext, e,
							MyApplication.isActivityVisible());
				}
			}
			return false;
		}
	};

	/**
	 * Moves the focus from the address to the county spinner on the next action
	 */
	TextView.OnEditorActionListener _onAddressActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// On the keyboard's next action from the address field, the keyboard is hidden and
			// focus moves to the county spinner. Returning false leaves the event unconsumed.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				TAG = "_onAddressActionListener";
				Log.d(MODULE, TAG);
				HideKeyBoard();
				Spinner_County.requestFocusFromTouch();
			}
			return false;
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		// Reports every menu item as handled without acting on any of them.
		return true;
	}

	/**
	 * Gets Saved state
	 */
	public Bundle getSavedState() {
		// Builds the snapshot used when navigating away. It holds the same lists and category,
		// customer-type and county values as onSaveInstanceState, but not the postcode, country or
		// parent-company values, which stay in their fields while the fragment instance is alive.
		Bundle savedState = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		savedState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
		savedState.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
		savedState.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
		savedState.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
		savedState.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
		savedState.putIntegerArrayList(ARG_CAT_IDS, mSelectedItems);
		savedState.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
		savedState.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
		savedState.putString(ARG_COUNTY_ID, Str_CountyId);
		Log.d(MODULE, TAG + " Category Ids Saved "
				+ getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " + checkedItems);
		return savedState;
	}

	@Override
	public void onCatListLoaded(boolean isSqlite, ArrayList<CategoryClass> CatList, int StatusCode) {
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
		// Only a database result replaces the category list and rebuilds the dialog arrays. Status
		// 2 just logs, and statuses 3 to 6 show a toast, leaving the list unchanged.
		if (isSqlite) {
			// From Sqlite
			Log.d(MODULE, TAG
					+ " Successfully loaded the Category list size is - "
					+ CatList.size());
			Lst_Category = CatList;
			ConverToArray(CatList);
		} else {
			if (StatusCode == 2) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the Category list but size is - "
						+ CatList.size());
			} else if (StatusCode == 3 || StatusCode == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
			} else if (StatusCode == 5 || StatusCode == 6) {
				Toast.makeText(mContext, " Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onCountyListLoaded(boolean isSqlite, ArrayList<County> CountyList, int StatusCode) {
		TAG = "onCountyListLoaded";
		Log.d(MODULE, TAG);
		// A database result, or status 2 from the network, replaces the county list and rebinds
		// the spinner.
		if (isSqlite) {
			// From Sqlite
			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ CountyList.size());
			Lst_County = CountyList;
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	CountyList));

		} else {
			if (StatusCode == 2) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the County list but size is - "
						+ CountyList.size());
				Lst_County = CountyList;
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	CountyList));


			} else if (StatusCode == 3 || StatusCode == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				// On statuses 3 to 6, the spinner is rebound to the list it already had after the
				// toast is shown.
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	Lst_County));

			} else if (StatusCode == 5 || StatusCode == 6) {
				Toast.makeText(mContext, " Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity,	Lst_County));

			}
		}
	}

	@Override
	public void onPostcodeListLoaded(boolean isSqlite, ArrayList<Postcode> PostcodeList, int StatusCode) {
		TAG = "onPostcodeListLoaded";
		Log.d(MODULE, TAG);
		// Follows the county callback: a database result or status 2 adopts the new postcode list,
		// and statuses 3 to 6 rebind the existing list after a toast.
		if (isSqlite) {
			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ PostcodeList.size());
			Lst_Postcode = PostcodeList;
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, PostcodeList));
		}else {
			if (StatusCode == 2) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the County list but size is - "
						+ PostcodeList.size());
				Lst_Postcode = PostcodeList;
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, PostcodeList));


			} else if (StatusCode == 3 || StatusCode == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));

			} else if (StatusCode == 5 || StatusCode == 6) {
				Toast.makeText(mContext, " Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));

			}
		}
	}

	@Override
	public void onCountryListLoaded(boolean isSqlite, ArrayList<Country> CountryList, int StatusCode) {
		TAG = "onCountryListLoaded";
		Log.d(MODULE, TAG);
		// Every branch reapplies the selection from Str_CountryId after rebinding, so the chosen
		// country survives a reload.
		if (isSqlite) {
			// From Sqlite
			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ CountryList.size());
			Lst_Country = CountryList;
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, CountryList));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		} else {
			if (StatusCode == 2) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the County list but size is - "
						+ CountryList.size());
				Lst_Country = CountryList;
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, CountryList));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));


			} else if (StatusCode == 3 || StatusCode == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));

			} else if (StatusCode == 5 || StatusCode == 6) {
				Toast.makeText(mContext, " Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));

			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);
		// Writes everything getSavedState writes, plus the postcode, country and parent-company
		// values that onCreate reads back after recreation.
		outState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
		outState.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
		outState.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
		outState.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
		outState.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
		outState.putIntegerArrayList(ARG_CAT_IDS, mSelectedItems);
		outState.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
		outState.putString(ARG_COUNTY_ID, Str_CountyId);
		outState.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
		outState.putString(ARG_POSTCODE_ID, Str_PostcodeId);
		outState.putString(ARG_COUNTRY_ID, Str_CountryId);
		outState.putString(ARG_PARENT_COMPANY_ID, Str_ParentCompanyId);
		outState.putString(ARG_PARENT_COMPANY_NAME, Str_ParentCompanyName);
		Log.d(MODULE, TAG + " Category Ids Saved "
				+ getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " + checkedItems);
	}

	@Override
	public void onCustomerTypeListLoaded(boolean isSqlite, ArrayList<CustomerType> CustomerTypeList, int StatusCode) {
		TAG = "onCustomerTypeListLoaded";
		Log.d(MODULE, TAG);
		// Only a database result replaces the customer-type list and rebinds its spinner. Network
		// statuses only log or show a toast.
		if (isSqlite) {
			// From Sqlite
			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ CustomerTypeList.size());
			Lst_CustomerType = CustomerTypeList;
			Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, CustomerTypeList));
		} else {
			if (StatusCode == 2) {
				Log.d(MODULE, TAG
						+ " Successfully loaded the County list but size is - "
						+ CustomerTypeList.size());

			} else if (StatusCode == 3 || StatusCode == 4) {
				Toast.makeText(mContext, " Turn on your network connection.",
						Toast.LENGTH_SHORT).show();
			} else if (StatusCode == 5 || StatusCode == 6) {
				Toast.makeText(mContext, " Sorry,could not load category list.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBusListLoaded(boolean isSqlite, ArrayList<BusinessListClass> BusinessList, int StatusCode) {
		TAG = "onBusListLoaded";
		Log.d(MODULE, TAG);

		// Only a database result with status 1 appends a page to the business list and advances
		// the paging counters. Statuses 2 to 6 only log or show a toast.
		if (isSqlite && StatusCode == 1) {
			Log.d(MODULE, TAG
					+ " Successfully loaded the business list size is - "
					+ BusinessList.size());
			LastListSize = BusinessList.size();
			Lst_Business = BusinessList;
			LastRecordNo += LastListSize;
			LoadItems();
		} else if (StatusCode == 2) {
			Log.d(MODULE, TAG
					+ " Successfully loaded the business list but size is - "
					+ BusinessList.size());

		} else if (StatusCode == 3 || StatusCode == 4) {
			Toast.makeText(mContext, " Turn on your network connection.",
					Toast.LENGTH_SHORT).show();
		} else if (StatusCode == 5 || StatusCode == 6) {
			Toast.makeText(mContext, " Sorry,could not load business list.",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBusDetailLoaded(boolean isSqlite,
			BusinessListClass BusinessDetail, int StatusCode) {

	}

	@Override
	public void onContListLoaded(boolean issqlite, ArrayList<MyContactClass> ContactList, int StatusCode) {

	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass _BusinessListClass) {
		TAG = "onFinishSelectBusiness:";
		Log.d(MODULE, TAG);
		// The parent company id is kept for both saves, and the name is kept so onStart can
		// show it again.
		Str_ParentCompanyId = _BusinessListClass.getCompanyID();
        Str_ParentCompanyName = _BusinessListClass.getCompanyName();

		Btn_ParentCompany.setText(Str_ParentCompanyName);
		Log.d(MODULE, TAG+ "Company Name-"+Str_ParentCompanyName);
	}

	@Override
	public void onViewTaskDetailFetched(boolean isSqlite, int StatusCode,
			String Message, ViewTaskDetailClass ViewTaskDetailList) {

	}

	@Override
	public void onEditTaskDetailFetched(boolean isSqlite, int StatusCode,
			String Message, TaskDetailClass EditTaskDetailList) {

	}

	@Override
	public void onAddEditBussinessExecuted(boolean isSucceed, int StatusCode, String Message,String CompanyID) {
		TAG = "onAddEditBussinessExecuted";
		Log.d(MODULE, TAG);
		try{
			// The server's message is shown whatever the outcome. A local copy is written only
			// when the call succeeds with status 1 and returns a non-empty company id.
			AppUtils.showAlert(mActivity, ALERT_TITLE, Message, 0);
			if (isSucceed && StatusCode == 1) {
				//on successfully saving data
				if (!CompanyID.equals("")) {
					online_addBusinessSqlite(CompanyID);
				}
			}
		}catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		}

	}
	/**
	 * Shows the More menu as a focusable popup list anchored below Btn_More, using the adapter
	 * that LoadMoreMenu built.
	 */
	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		popupWindow = new PopupWindow(mActivity);
		Drawable drawable = AppUtils.GetDrawable(
				R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(drawable);

		// Pass a context (default theme is common)
		ListView top = new ListView(mActivity);
		top.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> "
				+ _AdapterMoreMenu.getCount());

		// Setting a focus on PopUpWindow
		popupWindow.setFocusable(true);
		// set the listview as popup content

		popupWindow.setContentView(top);
		// Configure the ListView
		top.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Measuring the list first gives it a size before it is placed in the popup, whose height
		// wraps its content.
		top.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		top.setOnItemClickListener(_OnMoreItemClickListener);

		// Set width and height

		popupWindow.setWidth((int) getResources().getDimension(
				R.dimen.more_menu_width));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		top.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		popupWindow.showAsDropDown(Btn_More);

	}

	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long long1) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try {

				// Selecting any entry only closes the popup if it is showing.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}
	};
	/**
	 * Mirrors a company saved on the server into the local company and update tables under the id
	 * the server returned, using the form values that IsValid captured.
	 */
	private void online_addBusinessSqlite(String CompanyID) {
		String dateString = "Date("+Long.valueOf(System.currentTimeMillis()).toString()+")";

		CompanyClass _CompanyClass = new CompanyClass(CompanyID,
                AppUtils.G_USERID,Str_Address, "", "",Str_BusinessName,
                Str_CountryId,  Str_CountyId, Str_CustomerTypeId, Str_Email,
                Str_FacebookUrl, Str_FaxNo, Str_GooglePlusUrl, Str_latitude, Str_Longitude,
                Str_LinkedInUrl, "", "", "", Str_ParentCompanyId,
                Str_TelePhoneNo, Str_PostcodeId,"0", Str_TwitterUrl,
                AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID, dateString,
                AppUtils.G_USERID, dateString,"", "", "0");
		// Adds the Company details to local DB
		AppCompanyHelper _CompanyHelper = new AppCompanyHelper(mContext);
		_CompanyHelper.addCompany(_CompanyClass);
        // As in the offline save, the update-table row carries AppUtils.GetDateTime() rather than
        // the "Date(...)" string.
        String updateDateTime = AppUtils.GetDateTime();

        CompanyClass _UpdateCompanyClass = new CompanyClass(CompanyID,
                AppUtils.G_USERID,Str_Address, "", "",Str_BusinessName,
                Str_CountryId,  Str_CountyId, Str_CustomerTypeId, Str_Email,
                Str_FacebookUrl, Str_FaxNo, Str_GooglePlusUrl, Str_latitude, Str_Longitude,
                Str_LinkedInUrl, "", "", "", Str_ParentCompanyId,
                Str_TelePhoneNo, Str_PostcodeId,"0", Str_TwitterUrl,
                AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID, updateDateTime,
                AppUtils.G_USERID, updateDateTime,"", "", "0");


        AppUpdateCompanyHelper _UpdateCompanyHelper = new AppUpdateCompanyHelper(mContext);
        _UpdateCompanyHelper.addUpdateCompany(_UpdateCompanyClass);


		if (!CompanyID.equals("")) {
			// Navigation to the detail screen is committed before the category rows are written,
			// and the rows are still written afterwards in this same call.
			mManager.popBackStack();
			GotoBusinessDetailFragment(CompanyID);
			// Category links are written only to the company-category table here, while the
			// offline save also writes them to the update table. A comma-joined selection is split
			// into one upserted row per id.
			Str_CategoryId = getSelectedCategoryIds();
			// split the categories row wise
			if (Str_CategoryId.contains(",")) {
				List<String> elephantList = Arrays.asList(Str_CategoryId.split(","));
				for (int i = 0; i < elephantList.size(); i++) {
					CompanyCategoryClass _CompCatClass = new CompanyCategoryClass(
							CompanyID, elephantList.get(i), AppUtils.G_USERID, dateString);
					// Adds the CompanyCategory for the Company
					AppCompanyCatgryHelper _CompanyCatgryHelper = new AppCompanyCatgryHelper(mContext);
					if (_CompanyCatgryHelper.isCompCatgryAvailable(CompanyID,elephantList.get(i))) {
						// update
						_CompanyCatgryHelper.updateCompanyCatgry(CompanyID, _CompCatClass);
					} else {
						_CompanyCatgryHelper.addCompanyCatgry(_CompCatClass);
					}
				}
			} else {
				if (!Str_CategoryId.equals("") && !Str_CategoryId.equals("00000000-0000-0000-0000-000000000000")) {
					CompanyCategoryClass _CompCatClass = new CompanyCategoryClass(
							CompanyID, Str_CategoryId, AppUtils.G_USERID, dateString);
					// Adds the CompanyCategory for the Company
					AppCompanyCatgryHelper _CompanyCatgryHelper = new AppCompanyCatgryHelper(mContext);
					if (_CompanyCatgryHelper.isCompCatgryAvailable(Str_CompanyId,Str_CategoryId)) {
						// update
						_CompanyCatgryHelper.updateCompanyCatgry(Str_CompanyId, _CompCatClass);
					} else {
						_CompanyCatgryHelper.addCompanyCatgry(_CompCatClass);
					}
				}
			}
		}
	}


}
