/*
 * Edits one business record taken from the fragment arguments: it fills spinners for customer
 * type, county, postcode and country, offers a multi-select category dialog, and saves the result.
 * Each lookup list comes from a local database helper when that holds rows, otherwise from an
 * async loader that calls back into the matching on...Loaded method. Save runs IsValid, then
 * either posts FormAddBusinessUrl through AddEditBusinessProcess or, offline for a user without
 * isAllAccount, writes the company and its category links into local tables. getSavedState
 * snapshots lists, ticks and selected ids whenever the view goes away, and PerformOnStartOperation
 * reads that snapshot back under the same ARG_ keys.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.pelronix.tkrototherm.database.AppPostCodeHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompCatgryHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompanyHelper;
import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;
import com.pelronix.tkrototherm.database.classes.CompanyClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.BusLstListener;
import com.pelronix.tkrototherm.listeners.CatListListener;
import com.pelronix.tkrototherm.listeners.CountryListListener;
import com.pelronix.tkrototherm.listeners.CountyListListener;
import com.pelronix.tkrototherm.listeners.CustomerTypeListListener;
import com.pelronix.tkrototherm.listeners.PostcodeListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the loader and selection listener interfaces so the async processes and the
 * parent-company list screen can hand results straight back; several of those callbacks are left
 * empty because this screen does not use their data.
 */
public class FragmentEditBusiness extends Fragment implements CatListListener,CountyListListener, CustomerTypeListListener,BusLstListener,DialogFragmentBusinessList.SelectBusinessDialogListener,AddEditBusinessListener,PostcodeListListener,CountryListListener {
   public static final String MODULE = "FragmentEditBusiness";
   /**
    * Static, so one value is shared by every instance; each method overwrites it with its own name
    * just before logging, and the catch blocks print whatever it last held.
    */
   public static  String TAG = "";
   /**
    * Bundle keys shared by getSavedState, onSaveInstanceState and PerformOnStartOperation; a key
    * changed in one place must change in the others or restoring returns null for that entry.
    */
   static final String ARG_SAVED_STATE = "EditBusinessSavedState";
   static final String ARG_CAT_LIST = "EBBusinessCategoryList";
   static final String ARG_COUNTY_ID = "EBBusinessCountyId";
   static final String ARG_CUSTOMER_TYPE_ID = "EBCustomerTypeId";
   static final String ARG_CAT_BOOLEAN_VALUES = "EBBusinessBooleans";
   static final String ARG_CAT_IDS = "EBBusinessCategoryIds";
   static final String ARG_COUNTY_LIST = "EBBusinessCountyList";
   static final String ARG_CUSTOMERTYPE_LIST = "EBCustomerTypeList";
   static final String ARG_COMPANY_ID = "EBCompanyId";
   static final String ARG_PARENT_COMPANY_NAME_TEXT = "EBParentCompanyNameText";
   static final String ARG_POSTCODE_LIST = "ABBusinessPostcodeList";
   static final String ARG_COUNTRY_LIST = "ABBusinessCountryList";
   static final String ARG_POSTCODE_ID = "EBBusinessPostcodeId";
   static final String ARG_COUNTRY_ID = "EBBusinessCountryId";
   AppCompatActivity mActivity;
   /**
    * Starts as the framework bundle from onCreate and is later replaced by getSavedState in
    * onDestroyView and before each navigation. While it is non-null, ConverToArray keeps
    * checkedItems and CheckAndSetCategories keeps the existing ticks instead of rebuilding them
    * from Str_CategoryId.
    */
   Bundle mSavedInstanceState;
   /**
    * Overwritten in onCreate by getArguments(), so it is null when the fragment was created
    * without arguments; the navigation methods write the state snapshot into it under
    * ARG_SAVED_STATE.
    */
   Bundle Args = new Bundle();
   /**
    * Static and overwritten by each navigation method; it serves as both the transaction tag and
    * the back-stack entry name.
    */
   public static String FRAGMENT_TITLE = "";
   public static String ALERT_TITLE = "";
   public static String BTN_CAT_TEXT = "Select Categories";
   /**
    * Paging counters for the business list: LastRecordNo advances by the size of each page
    * received in onBusListLoaded, and LastListSize holds that last page size.
    */
   private int LastRecordNo = 1;
   private int LastListSize = 0;
   public String Str_SearchTerm = "";
   private FragmentManager mManager;
   Context mContext;
   BusinessListClass objBusListCls;
   private MoreMenuAdapter _AdapterMoreMenu;
   PopupWindow popupWindow;
   /**
    * categoryItems and checkedItems are parallel to Lst_Category: index i is the name and the tick
    * of Lst_Category.get(i). Both are sized by ConverToArray.
    */
   String[] categoryItems;
   String[] businessItems;
   boolean[] checkedItems;
   /**
    * Indices into Lst_Category in the order they were ticked; getSelectedCategoryNames and
    * getSelectedCategoryIds walk it in that order, so the saved id list follows tick order, not
    * list order.
    */
   ArrayList<Integer> mSelectedItems = new ArrayList<>();
   ArrayList<CategoryClass> Lst_Category;
   ArrayList<CustomerType> Lst_CustomerType;
   ArrayList<BusinessListClass> Lst_Business;
   ArrayList<BusinessListClass> Lst_TotalBusiness;
   ArrayList<County> Lst_County;
   ArrayList<Postcode> Lst_Postcode;
   ArrayList<Country> Lst_Country;
   ArrayList<MoreMenuModel> Lst_MoreMenu;
   ToggleButton togglebutton_location;
   EditText editlatitude,editlongitude;
   Button Btn_More,Btn_Save;
   TextView Btn_CategorySelect,Btn_ParentCompany;
   Spinner Spinner_County,Spinner_CustomerType,Spinner_PostCode,Spinner_Country;
   EditText Txt_Search,Txt_BusinessName,Txt_Address,Txt_PhoneNo,Txt_FaxNo,Txt_Email,Txt_WebAddress,
   Txt_FacebookUrl,Txt_TwitterUrl,Txt_GooglePlusUrl,Txt_LinkedInUrl;
   TextView lbl_Heading ;
   /**
    * Comma-separated category ids once loaded from the business object; CheckAndSetCategories
    * splits it on commas to decide which items start ticked.
    */
   String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
   /**
    * These id fields start at the same all-zero id that the spinner listeners write back when
    * their first row is chosen, so an untouched field and a cleared spinner send the same value.
    */
   String Str_CountyId = "00000000-0000-0000-0000-000000000000";
   String Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
   String Str_CompanyId = "00000000-0000-0000-0000-000000000000";
   String Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
   String Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
   /**
    * Country starts at a fixed non-zero id; onCreateView and the country listener fall back to
    * this same literal, so the three must stay equal.
    */
   String Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
   String Str_CompanyName = "", Str_Address="", Str_PostCode = "", Str_Country = "", Str_MobileNo = "", Str_TelePhoneNo = "",
	  Str_FaxNo = "", Str_Email = "", Str_WebAddress = "", Str_FacebookUrl = "", Str_TwitterUrl = "", Str_GooglePlusUrl = "", 
	  Str_LinkedInUrl = "",Str_BusinessName = "",Str_crtDt = "",Str_Latitude = "",Str_Longitude = "";
   String  Str_ParentCompanyName = "Select",Str_ParentCompanyUrl = AppUtils.G_SITE_URL +"/api/Services/ProspectorService.svc/"
 	  	+"ListParentCompanies";
   /**
    * Read from the arguments; when true, Save needs AppUtils.isNetworkAvail and has no offline
    * path, and the flag is passed on to the business detail screen.
    */
   boolean isAllAccount = false;  

   /**
    * Runs once per fragment instance, before any view exists: it caches the activity, its fragment
    * manager and the framework bundle, and starts every lookup list empty so later size() calls
    * have a list to work on. Any exception is logged and sent through BugUtils, leaving the
    * remaining fields as they were.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE,"onCreate");
        try{              
          mContext = getActivity();
          // The cast requires the host to be an AppCompatActivity; initUI also relies on it for
          // getSupportActionBar.
          mActivity = (AppCompatActivity) getActivity();
          // Static alert title taken from the app name; every alert raised by this screen uses it.
          ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
          mManager = mActivity.getSupportFragmentManager();
          mSavedInstanceState = savedInstanceState;                      
          Lst_Category = new ArrayList<CategoryClass>(); 
          Lst_County = new ArrayList<County>();
          Lst_Postcode = new ArrayList<Postcode>();
          Lst_Country = new ArrayList<Country>();
          Lst_CustomerType = new ArrayList<CustomerType>();
          Lst_Business = new ArrayList<BusinessListClass>();
          Lst_TotalBusiness = new ArrayList<BusinessListClass>();
          // Replaces the empty Bundle the field was created with, so Args is null if no arguments
          // were set.
          Args = getArguments(); 
        }catch(Exception Ex){
           Log.e(MODULE, TAG + " Exception Occurs : " + Ex);
           Ex.printStackTrace();
           Log.e(MODULE, TAG + " Exception Occurs : " + Ex);
           BugUtils.sendErrorReport(this.mActivity, this.mContext,Ex, MyApplication.isActivityVisible());
       }          
   }
   
   @Override
   public void onAttach(Activity activity){
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE,"onAttach");       
   }
   
   
   /**
    * Inflates the layout, wires views through initUI, copies the business object into the String
    * fields, then either loads the lookup lists or restores them from the snapshot, and finally
    * writes the fields into the views with FillData. It runs on first creation and again each time
    * this screen is shown after one pushed over it is popped.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
        View rootView = inflater.inflate(R.layout.fragment_editbusiness, container, false);
        TAG = "CreateView";
        Log.d(MODULE,"CreateView");        
        try{
	       // With false, the framework does not call onCreateOptionsMenu for this fragment.
	       setHasOptionsMenu(false);
	      	if(rootView!=null){
	      	   initUI(rootView);	         	       
	      	}
	      	
	      	if(Args!=null){
	         	if(Args.containsKey("isAllAccount")){        		
	         		isAllAccount = Args.getBoolean("isAllAccount");	         		
	         	}	         	
	         }
      	
            // A non-null Args must carry B_BusinessObject; if it is absent, the getter call below
            // throws, the outer catch reports it, and neither the lookup lists nor FillData run,
            // leaving the form empty.
            if(Args!=null)
            {
               objBusListCls = Args.getParcelable("B_BusinessObject");
               // Empty id strings are swapped for the same default the field started with, so
               // later code compares and sends that default instead of "".
               Str_CategoryId = objBusListCls.getMCategoryId();
               if(Str_CategoryId.equals("")){
                	  Str_CategoryId = "00000000-0000-0000-0000-000000000000";
                }
	            // Shows the stored category names at once; CheckAndSetCategories later replaces
	            // this text with names built from mSelectedItems.
	            String Str_Categories = objBusListCls.getCategoryNames().trim();
               Btn_CategorySelect.setText(Str_Categories);                 
               Str_CompanyId = objBusListCls.getCompanyID();
               if(Str_CompanyId.equals("")){
            	  Str_CompanyId = "00000000-0000-0000-0000-000000000000";
                }
               Str_Address = objBusListCls.getAddress1();
               Str_BusinessName = objBusListCls.getCompanyName();
               Str_Email = objBusListCls.getEmailID();
               Str_FacebookUrl = objBusListCls.getFaceBook();
               Str_FaxNo = objBusListCls.getFaxNo();
               Str_GooglePlusUrl = objBusListCls.getGooglePlus();
               Str_LinkedInUrl = objBusListCls.getLinkedIN();
               Str_TelePhoneNo = objBusListCls.getPhoneNo();
               // Str_PostCode receives the postcode id as well, and FormAddBusinessUrl sends it
               // under PostCode next to Str_PostcodeId under PostCodeId.
               Str_PostCode = objBusListCls.getPostCodeID();
               Str_TwitterUrl = objBusListCls.getTwitter();
               Str_WebAddress = objBusListCls.getWebsite();
               Str_ParentCompanyId = objBusListCls.getParentCompanyID();
               Str_ParentCompanyName= objBusListCls.getParentCompany();
               Str_CountyId = objBusListCls.getCountyID();
               Str_CustomerTypeId = objBusListCls.getCustomerTypeID();
               Str_CountryId = objBusListCls.getCountryID();
               Str_PostcodeId = objBusListCls.getPostCodeID();
               Str_crtDt = objBusListCls.getCreatedDt();
               Log.d(MODULE, TAG +"ParentCompany ID "+Str_ParentCompanyId);
               Log.d(MODULE, TAG +"ParentCompanyName "+Str_ParentCompanyName);
               Log.d(MODULE, TAG +"CountyId "+Str_CountyId);
               Log.d(MODULE, TAG +"CustomerTypeId  "+Str_CustomerTypeId);
               Log.d(MODULE, TAG +"Str_CountryId  "+Str_CountryId);
                // Same blank-to-default rule for the remaining ids; the parent company name falls
                // back to "Select" so the button still shows a label.
                if(Str_ParentCompanyId.equals("")){
            	  Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
                 }
                if(Str_ParentCompanyName.equals("")){
                	  Str_ParentCompanyName = "Select";
                }
                if(Str_CountyId.equals("")){
               	  Str_CountyId = "00000000-0000-0000-0000-000000000000";
                }
                if(Str_CustomerTypeId.equals("")){
               	  Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
                }
                if(Str_CountryId.equals("")){
               	  Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
                }
                if(Str_PostcodeId.equals("")){
               	  Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
                }
                /*** Get Latitude and Longitude ***/
                Str_Latitude = objBusListCls.getLatitude();
                Str_Longitude = objBusListCls.getLongitude();
            }
               
                // When this branch runs with mSavedInstanceState already set by onDestroyView,
                // ConverToArray keeps checkedItems and CheckAndSetCategories keeps the saved
                // ticks, so only the lists are reloaded from the local tables.
                if(savedInstanceState==null){
                	/****check if category list is available in local database****/
                	AppCategoryHelper objAppCategoryHelper = new AppCategoryHelper(mContext);
                	String CategoryQuery = "Select * from category";
                	// The full category table is read; a null or empty result sends the work to
                	// LoadCategoryList, whose result arrives in onCatListLoaded.
                	ArrayList<CategoryClass> modelArraylist = objAppCategoryHelper.getCategoryListForSpinner(CategoryQuery);
                	if(modelArraylist!=null && modelArraylist.size()>0){
                		// Guards against initUI having stopped before the category button was
                		// found; the ticks are applied only when the button exists.
                		if(Btn_CategorySelect!=null){
                			Lst_Category = modelArraylist;
                			// ConverToArray must come first because CheckAndSetCategories writes
                			// into checkedItems, which ConverToArray sizes to the list.
                			ConverToArray(modelArraylist);
                			CheckAndSetCategories();
                		}
                	}else{
                		LoadCategoryList objLoadCategoryList = new LoadCategoryList(mActivity,FragmentEditBusiness.this,false,true,null);
                		objLoadCategoryList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
                	} 
                	/*****Check if CustomerType Lst***/	
                	AppCustomerTypeHelper objAppCustomerTypeHelper = new AppCustomerTypeHelper(mContext);
                	ArrayList<CustomerType> custTypeLst = objAppCustomerTypeHelper.getCustTypeList();
                	if(custTypeLst!=null && custTypeLst.size()>0){
                		Lst_CustomerType = custTypeLst;
        				// Adapter first, then selection: the position is looked up in the same
        				// list the adapter was built from, using the id taken from the business
        				// object.
        				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
        				Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType,Str_CustomerTypeId));
                	}else{
                		// Reached only when the local customer-type table gave nothing;
                		// onCustomerTypeListLoaded fills and selects the spinner when the task
                		// finishes.
                		LoadCustomerType objLoadCustomerType = new LoadCustomerType(mActivity,FragmentEditBusiness.this,null);
                		objLoadCustomerType.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            		}
                	/*****Check if County Lst***/	
                	AppCountyHelper objAppAppCountyHelper = new AppCountyHelper(mContext);
                	String countyListQuery = "Select * from county";
                	ArrayList<County> countyLst =  objAppAppCountyHelper.getCountyList(countyListQuery);
                	if(countyLst!=null && countyLst.size()>0){
                        Lst_County = countyLst;
                        Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
        				Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County,Str_CountyId));
                	}else{
                		// County, postcode and country loaders each get the same progress text;
                		// each result comes back through its own on...Loaded callback.
                		LoadCountyList objLoadCountyList = new LoadCountyList(mActivity,FragmentEditBusiness.this,null,"Loading categories,customer type & locations...Please wait...");
                		objLoadCountyList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            		} 
                	/*****Check if PostCode Lst***/	
                	AppPostCodeHelper objAppPostCodeHelper = new AppPostCodeHelper(mContext);
                	String postCodeQuery = "Select * from postcode";
                	ArrayList<Postcode> postCodeLst =  objAppPostCodeHelper.getPostCodeListByQuery(postCodeQuery);
                	if(postCodeLst!=null && postCodeLst.size()>0){
                        Lst_Postcode = postCodeLst;
                        Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
        				Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode,Str_PostcodeId));
                	}else{
                		LoadPostcodeList objLoadPostcodeList = new LoadPostcodeList(mActivity,FragmentEditBusiness.this,null,"Loading categories,customer type & locations...Please wait...");
                	    objLoadPostcodeList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            		} 
                	/*****Check if Country Lst***/	
                	AppCountryHelper objAppCountryHelper = new AppCountryHelper(mContext);
                	ArrayList<Country> CountryLst =  objAppCountryHelper.getCountryList();
                	if(CountryLst!=null && CountryLst.size()>0){
                        Lst_Country = CountryLst;
                        Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
        				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country,Str_CountryId));
                	}else{
                		LoadCountryList objLoadCountryList = new LoadCountryList(mActivity,FragmentEditBusiness.this,null,"Loading categories,customer type & locations...Please wait...");
                		objLoadCountryList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            		} 
                }else  if(savedInstanceState!=null){
                	           PerformOnStartOperation();
                	}
                // Filled here, before the view's saved state is restored, so text typed before
                // leaving for another screen comes back over it.
                FillData();
        }
        catch(Exception ex){
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(this.mActivity, this.mContext,ex, MyApplication.isActivityVisible());
        }
         
        return rootView;
    }

    /**
     * Looks up every view by id and installs the location toggle handler. The other click and
     * selection listeners are attached later in SetListeners, from onStart.
     */
    private void initUI(View rootView)
    {
    	TAG = "initUI";
        Log.d(MODULE,"initUI");
        try{
        	   Btn_CategorySelect = (TextView) rootView.findViewById(R.id.btnCategorySelectInEB);
        	   Btn_ParentCompany = (TextView) rootView.findViewById(R.id.btnParentCompanyInEB);
        	   Spinner_CustomerType = (Spinner)rootView.findViewById(R.id.spnCustomerTypeInEB);
        	   Spinner_County = (Spinner)rootView.findViewById(R.id.spnCountyInEB);
        	   Txt_BusinessName   = (EditText) rootView.findViewById(R.id.txtBusinessNameInEB);
        	   Txt_Address = (EditText) rootView.findViewById(R.id.txtAddressOneAB);
        	   Spinner_PostCode = (Spinner)rootView.findViewById(R.id.spnPostCodeInEB);
        	   Spinner_Country = (Spinner)rootView.findViewById(R.id.spnCountryInEB);
        	   Txt_PhoneNo   = (EditText) rootView.findViewById(R.id.txtPhoneNoInEB);
        	   Txt_FaxNo  = (EditText) rootView.findViewById(R.id.txtFaxNoInEB);
        	   Txt_Email = (EditText) rootView.findViewById(R.id.txtEmailInEB);
        	   Txt_WebAddress  = (EditText) rootView.findViewById(R.id.txtWebAddress);
        	   Txt_FacebookUrl   = (EditText) rootView.findViewById(R.id.txtFBUrlInEB);
        	   Txt_TwitterUrl  = (EditText) rootView.findViewById(R.id.txtTwitterUrlInEB);
        	   Txt_GooglePlusUrl = (EditText) rootView.findViewById(R.id.txtGPlusUrlInEB);
        	   Txt_LinkedInUrl    = (EditText) rootView.findViewById(R.id.txtLinkedInUrlInEB);
        	   lbl_Heading = (TextView) rootView.findViewById(R.id.lblHeadingInEB);    
        	   Btn_Save = (Button)rootView.findViewById(R.id.btnSaveInEB);
        	   
        	    // Reaches into the activity's action bar custom view, so it depends on the host
        	    // having set one that contains btnMore; if not, the exception ends initUI here and
        	    // the location fields and toggle stay unassigned.
        	    Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
     	  Btn_More.setVisibility(View.GONE);
        	   
      /* To add latitude and longitude */   
       editlatitude = (EditText) rootView.findViewById(R.id.editlatitude);
       editlongitude =(EditText) rootView.findViewById(R.id.editlongitude1);
       togglebutton_location = (ToggleButton) rootView.findViewById(R.id.togglebutton_location);
       
       // Checking the toggle asks GPSTracker for a fix and writes it into the two edit texts;
       // unchecking empties them.
       togglebutton_location.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(togglebutton_location.isChecked())
			{
				GPSTracker gpsTracker = new GPSTracker(getActivity());
				// When no location is available the settings prompt is shown and the toggle is
				// turned back off, so a checked toggle means the fields hold a reading.
				if (gpsTracker.canGetLocation()) {
					// Load latitude and longitude to edittext
					String latitude = String.valueOf(gpsTracker.latitude);
					editlatitude.setText(latitude);
					String longitude = String.valueOf(gpsTracker.longitude);
					editlongitude.setText(longitude);
				} else {
					// Show alert asking user to enable GPS
					gpsTracker.showSettingsAlert();
					
					togglebutton_location.setChecked(false);
				}
				
			}
			else
			{
				// Cleared fields are saved as "0.00" by IsValid, not as blanks.
				editlatitude .setText("");
				editlongitude.setText("");
			}
		}
	});
        	   
            }
            catch(Exception ex){
            	// Unlike the other handlers this one only logs; nothing is sent through BugUtils.
            	Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
    }   

   /**
    * Restores lists from the snapshot, rebuilds the spinners from them when a snapshot exists,
    * attaches listeners and moves focus to the category button. Failures are printed, logged and
    * reported.
    */
   @Override
   public void onStart(){
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE,"onStart"); 
        try{              
            mManager = mActivity.getSupportFragmentManager();            
            PerformOnStartOperation();
            // With saved state present, PerformOnStartOperation has just replaced the lists, so
            // every spinner is rebuilt from them.
            if((mSavedInstanceState!=null))            
            {
            	Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));	
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));	
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));	
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));					
            }
            // Listeners go on only after the adapters and selections are set, and each onStart
            // sets them again, replacing the previous ones.
            SetListeners();
            // Taking focus on the category button keeps focus off the first edit text when the
            // screen appears.
            Btn_CategorySelect.requestFocusFromTouch();
        }catch(Exception ex){
          ex.printStackTrace();
          Log.e(MODULE, TAG + " Exception Occurs : " + ex);
          BugUtils.sendErrorReport(this.mActivity, this.mContext,ex, MyApplication.isActivityVisible());
       }
   }
   
   /***
    * Attach the listeners to the views.
    */
  public void  SetListeners(){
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
  
  
  /**
* Load more menu items.
*/
  public void LoadMoreMenu(){
   TAG = "LoadMoreMenu";
   Log.d(MODULE,"LoadMoreMenu");
   try{
       Lst_MoreMenu = new ArrayList<MoreMenuModel>();
       Lst_MoreMenu.add(new MoreMenuModel("Add Contact",R.drawable.addbusiness_nor_640));
       _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);	                            
   }catch(Exception ex){
      Log.d(MODULE,TAG + " Exception Occurs " + ex);
   }        
  }
   
   /**
    * Snapshots lists, ticks and ids while the fields still hold them, so the next onCreateView and
    * onStart rebuild the form from this state.
    */
   @Override
   public void  onDestroyView ()
   {
        super.onDestroyView();
        mSavedInstanceState = getSavedState();
   }
   
   /**
    * Copies lists, ticks, selected indices and chosen ids back from mSavedInstanceState and does
    * nothing when it is null. A missing list key yields null, and FillData then skips that
    * spinner.
    */
   public void PerformOnStartOperation()
   {
       TAG = "PerformOnStartOperation";
       Log.d(MODULE,"PerformOnStartOperation");         
       if(mSavedInstanceState!=null){
        	Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
        	Lst_CustomerType  = mSavedInstanceState.getParcelableArrayList(ARG_CUSTOMERTYPE_LIST);
        	Lst_County = mSavedInstanceState.getParcelableArrayList(ARG_COUNTY_LIST);
        	Lst_Postcode = mSavedInstanceState.getParcelableArrayList(ARG_POSTCODE_LIST);
        	Lst_Country = mSavedInstanceState.getParcelableArrayList(ARG_COUNTRY_LIST);
        	checkedItems = mSavedInstanceState.getBooleanArray(ARG_CAT_BOOLEAN_VALUES);
        	mSelectedItems  = mSavedInstanceState.getIntegerArrayList(ARG_CAT_IDS);
        	// These two ids are replaced by whatever the bundle holds, including null when the key
        	// is missing.
        	Str_CustomerTypeId = mSavedInstanceState.getString(ARG_CUSTOMER_TYPE_ID);
        	Str_CountyId = mSavedInstanceState.getString(ARG_COUNTY_ID);
        	// The two-argument getString falls back to the current value when the key is missing,
        	// so postcode and country keep their ids in that case.
        	Str_PostcodeId = mSavedInstanceState.getString(ARG_POSTCODE_ID, Str_PostcodeId);
        	Str_CountryId = mSavedInstanceState.getString(ARG_COUNTRY_ID, Str_CountryId);
        	// Rebuilds only the names array; because mSavedInstanceState is non-null here, the
        	// checkedItems restored above is kept, and its length must match the restored category
        	// list.
        	ConverToArray(Lst_Category);
         }     
   }
   
   /***
    * Fill the form with the business details.
    */
   public void FillData(){
	   TAG = "FillData";
       Log.d(MODULE,"FillData");
          // The heading uses the name taken from the business object, not the text currently
          // typed.
          lbl_Heading.setText("Edit - "+Str_BusinessName);
			Btn_ParentCompany.setText(Str_ParentCompanyName);
			Txt_BusinessName.setText(Str_BusinessName);
			Txt_Address.setText(Str_Address);
			Txt_PhoneNo.setText(Str_TelePhoneNo);
			Txt_FaxNo.setText(Str_FaxNo);
			Txt_Email.setText(Str_Email);
			Txt_WebAddress.setText(Str_WebAddress);
			Txt_FacebookUrl.setText(Str_FacebookUrl);
			Txt_TwitterUrl.setText(Str_TwitterUrl);
			Txt_GooglePlusUrl.setText(Str_GooglePlusUrl);
			Txt_LinkedInUrl.setText(Str_LinkedInUrl);
			
			/* To add latitude and longitude */
			if(Str_Latitude.length()>0)
				editlatitude.setText(Str_Latitude);
			if(Str_Longitude.length()>0)
				editlongitude.setText(Str_Longitude);
			
			// The toggle is turned on only when both coordinates are non-empty; a single
			// coordinate is still shown in its own field.
			if(Str_Latitude.length()>0 && Str_Longitude.length()>0)
				togglebutton_location.setChecked(true);
		    
			// A null or empty list leaves the spinner without a new adapter; the async loader
			// callback fills it when its data arrives.
			if(Lst_CustomerType!=null && Lst_CustomerType.size()>0){
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType,Str_CustomerTypeId));
			}
	   if(Lst_County!=null && Lst_County.size()>0){
		   Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
		   Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County,Str_CountyId));
		}
	   if(Lst_Postcode!=null && Lst_Postcode.size()>0){
		   Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
		   Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode,Str_PostcodeId));
		}
	   if(Lst_Country!=null && Lst_Country.size()>0){
		   Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
		   Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country,Str_CountryId));	
		}
   }
   
   /**
    * Goto show contacts fragment.
    */
   public void GotoContactListFragment(){
         TAG = "GotoShowContacts";
         Log.d(MODULE,"GotoShowContacts");
         HideKeyBoard();
         FRAGMENT_TITLE = "ContactListFragment";
         Bundle args = new Bundle();
         args.putParcelable("B_BusinessObject", objBusListCls);
         Log.d(MODULE,TAG + "The company id is before passing "+objBusListCls.getCompanyID());
         FragmentContactList ContactListFrgtInstance = new FragmentContactList();        	 
         ContactListFrgtInstance.setArguments(args);
         // replace plus addToBackStack removes this view but keeps the fragment on the stack, so
         // Back runs onCreateView and onStart here again.
         FragmentTransaction transaction = mManager.beginTransaction();
         transaction.replace(R.id.content_frame, ContactListFrgtInstance, FRAGMENT_TITLE);
         transaction.addToBackStack(FRAGMENT_TITLE);
         // Commit the transaction
         transaction.commit();                  
   }
   
   /**
    * Goto add contact fragment.
    */
   public void GotoAddContactFragment(){
         TAG = "GotoAddContactFragment";
         Log.d(MODULE,"GotoAddContactFragment");
         try{ 
         HideKeyBoard();
         // Taken before the transaction; onDestroyView overwrites mSavedInstanceState with a fresh
         // snapshot again when the view goes.
         mSavedInstanceState = getSavedState(); 
         // If the fragment was created without arguments Args is null, this call throws, and the
         // catch below only logs, so no navigation happens.
         Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
         FRAGMENT_TITLE = "AddContactFragment";
         FragmentAddContact AddContactFrgtInstance = new FragmentAddContact();
         Bundle args = new Bundle();
         args.putParcelable("B_BusinessObject", objBusListCls);
         Log.d(MODULE,TAG + "Company Id is Before Passed "+objBusListCls.getCompanyID());
         AddContactFrgtInstance.setArguments(args);
         FragmentTransaction transaction = mManager.beginTransaction();
         transaction.replace(R.id.content_frame, AddContactFrgtInstance, FRAGMENT_TITLE);
         transaction.addToBackStack(FRAGMENT_TITLE);
         // Commit the transaction
         transaction.commit();  
         }catch(Exception Ex){
         Log.e(MODULE, TAG + ", Exception Occurs " + Ex);
      }catch(OutOfMemoryError ex){
       }  
   }
   
   
   /**
    * Goto parent company selection fragment.
    */
   public void GotoDialogBusinessListFragment(){
         TAG = "GotoDialogBusinessListFragment";
         Log.d(MODULE,"GotoDialogBusinessListFragment");
         try{ 
         HideKeyBoard();
         mSavedInstanceState = getSavedState(); 
         Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
         FRAGMENT_TITLE = "DialogBusinessListFragment";
         DialogFragmentBusinessList DialogBusLstFrgtInstance = new DialogFragmentBusinessList();
         // Registers this fragment as the target with request code 1234; the chosen business
         // returns through onFinishSelectBusiness, which this class implements for
         // DialogFragmentBusinessList.SelectBusinessDialogListener.
         DialogBusLstFrgtInstance.setTargetFragment(FragmentEditBusiness.this, 1234);         
         FragmentTransaction transaction = mManager.beginTransaction();
         transaction.replace(R.id.content_frame, DialogBusLstFrgtInstance, FRAGMENT_TITLE);
         transaction.addToBackStack(FRAGMENT_TITLE);
         // Commit the transaction
         transaction.commit(); 
         }catch(Exception Ex){
         Log.e(MODULE, TAG + ", Exception Occurs " + Ex);
      }catch(OutOfMemoryError ex){
       }  
   }
   
   
   
   /**
    * Goto business detail fragment.
    */
   public void GotoBusinessDetailFragment(String CompanyID){
      TAG = "GotoBusinessDetailFragment";
      Log.d(MODULE,"GotoBusinessDetailFragment");
      try{ 
        HideKeyBoard();
        mSavedInstanceState = getSavedState(); 
        Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
        FRAGMENT_TITLE = "BusinessDetailFragment";
        Bundle args = new Bundle();
        args.putString("B_CompanyId",CompanyID);
        // The all-account flag is passed on so the detail screen receives the same mode.
        args.putBoolean("isAllAccount",isAllAccount);
        FragmentBusinessDetail BusinessDetailFrgtInstance = new FragmentBusinessDetail();
        BusinessDetailFrgtInstance.setArguments(args);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, BusinessDetailFrgtInstance, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        // Commit the transaction
        transaction.commit();           
        }catch(Exception Ex){
        Log.e(MODULE, TAG + ", Exception Occurs " + Ex);
      }catch(OutOfMemoryError ex){
      }           
   }
   
   /**
    * Hide key board.
    */
   public void HideKeyBoard(){
       try{
         TAG = "HideKeyBoard";
         Log.d(MODULE,"HideKeyBoard");
         View view = this.getView();
         InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
       }catch(Exception ex){
          ex.printStackTrace();
       }
   }
   
   
   
   /**
    * Marks every category whose id appears in the comma-separated Str_CategoryId. checkedItems
    * must already be sized to Lst_Category by ConverToArray, so ConverToArray always runs first.
    * If an id appears twice in the string, its index is added to mSelectedItems twice. Once a
    * state is kept (on the way back from another screen) the kept marks stand and only the text
    * is set.
    */
   public void CheckAndSetCategories(){
	   TAG = "CheckAndSetCategires";
       Log.d(MODULE,TAG + " Str_CategoryIds Are >>> "+ Str_CategoryId);
	   String[] categoryIds = Str_CategoryId.split(",");
	   if(categoryIds.length>0 && mSavedInstanceState==null){
		   for(int i=0;i<Lst_Category.size();i++){
			   String CatId =  Lst_Category.get(i).getCategoryId();
			   for(int j=0;j<categoryIds.length;j++){
				   if(CatId.equals(categoryIds[j])){
	        	    	 mSelectedItems.add(i);
	        	    	 checkedItems[i] = true;
				    	 Log.d(MODULE,TAG + " Str_Categories Are >>> "+ Lst_Category.get(i).getCategoryName());
				   }
			   }
		   }
	   }
	   Btn_CategorySelect.setText(getSelectedCategoryNames());
   }
   
   /**
    * Joins names of the ticked categories in tick order. Example: mSelectedItems [2,0] with "Cafe"
    * at 2 and "Bakery" at 0 builds ", Cafe, Bakery"; dropping the first character leaves " Cafe,
    * Bakery". With nothing ticked it returns BTN_CAT_TEXT.
    */
   public String getSelectedCategoryNames(){
	    int CatCount = mSelectedItems.size();
	    String Str_SelectedCotagoryNames="";
	    if(CatCount>0){
	    	for(int i=0; i<CatCount;i++){
	   	      Str_SelectedCotagoryNames += ", "+Lst_Category.get(mSelectedItems.get(i)).getCategoryName();
	   	   }
	    	// Only the leading comma is removed; the space after it stays.
	    	Str_SelectedCotagoryNames = Str_SelectedCotagoryNames.substring(1,Str_SelectedCotagoryNames.length());
	    	
		}else{
	   	   Str_SelectedCotagoryNames =  BTN_CAT_TEXT;
		}
	    return Str_SelectedCotagoryNames;
   }
   
   /**
    * Same walk as the names, but joined by "," alone, so ",a,b" becomes "a,b". The offline save
    * splits this string on commas.
    */
   public String getSelectedCategoryIds(){
	    int CatCount = mSelectedItems.size();
	    String Str_SelectedCotagoryIds="";
	    if(CatCount>0){
	    	for(int i=0; i<CatCount;i++){
	   	      Str_SelectedCotagoryIds += ","+Lst_Category.get(mSelectedItems.get(i)).getCategoryId();
	   	   }
	    	Str_SelectedCotagoryIds = Str_SelectedCotagoryIds.substring(1,Str_SelectedCotagoryIds.length());
	    	return Str_SelectedCotagoryIds;
		}else{
		   // With nothing ticked the single all-zero id is returned, and the offline save stores
		   // it as one category row.
		   return "00000000-0000-0000-0000-000000000000";
		}
   }
   
   
   /***
    * Form parameters to get server response
    * @return the request parameters
    */
    public List<Pair<String, String>> FormUrl(){    
	    TAG = "FormUrl";
	    Log.d(MODULE,"FormUrl");
	    List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
	    
	try 
	{
	    nameValuePairs.add(new Pair<String,String>("UserID",AppUtils.G_USERID));
	 } catch (Exception e) {
		 System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());		
	}
	    return nameValuePairs;
    }
    
    /***
     * Form Add Business parameters
     * @return the request parameters
     */
     public List<Pair<String, String>> FormAddBusinessUrl(){    
 	    TAG = "FormUrl";
 	    Log.d(MODULE,"FormUrl");
 	    List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
 	    
 	try 
 	{    	
 	    // The company id comes from the business object, so the request targets that existing
 	    // record.
 	    nameValuePairs.add(new Pair<String,String>("CompanyID",Str_CompanyId));
 	    nameValuePairs.add(new Pair<String,String>("UserID",AppUtils.G_USERID));
 	    nameValuePairs.add(new Pair<String,String>("CompanyName",Str_BusinessName));
 	    nameValuePairs.add(new Pair<String,String>("Address1",Str_Address));
 	    nameValuePairs.add(new Pair<String,String>("PhoneNo",Str_TelePhoneNo));
 	    nameValuePairs.add(new Pair<String,String>("FaxNo",Str_FaxNo));
 	    nameValuePairs.add(new Pair<String,String>("EmailID",Str_Email));
 	    nameValuePairs.add(new Pair<String,String>("Website",Str_WebAddress));
 	    nameValuePairs.add(new Pair<String,String>("PostCode",Str_PostCode));
 	    // Category ids are computed here from the current ticks, joined by commas.
 	    nameValuePairs.add(new Pair<String,String>("CategoryID",getSelectedCategoryIds()));
 	    nameValuePairs.add(new Pair<String,String>("CustomerTypeID",Str_CustomerTypeId));
 	    // The current user id also goes in as account manager.
 	    nameValuePairs.add(new Pair<String,String>("AccountManagerID",AppUtils.G_USERID));
 	    nameValuePairs.add(new Pair<String,String>("FaceBook",Str_FacebookUrl));
 	    nameValuePairs.add(new Pair<String,String>("Twitter",Str_TwitterUrl));
 	    nameValuePairs.add(new Pair<String,String>("GooglePlus",Str_GooglePlusUrl));
 	    nameValuePairs.add(new Pair<String,String>("LinkedIN",Str_LinkedInUrl));
 	    nameValuePairs.add(new Pair<String,String>("ParentCompanyID",Str_ParentCompanyId));
 	    // Suppliers is sent as the constant "0".
 	    nameValuePairs.add(new Pair<String,String>("Suppliers","0"));
 	    nameValuePairs.add(new Pair<String,String>("CountyID",Str_CountyId));
 	    // Coordinates here are "0.00" when the fields were empty, per IsValid.
 	    nameValuePairs.add(new Pair<String,String>("Latitude",Str_Latitude));
	    nameValuePairs.add(new Pair<String,String>("Longitude",Str_Longitude));
	    nameValuePairs.add(new Pair<String,String>("CountryID",Str_CountryId));
	    nameValuePairs.add(new Pair<String,String>("PostCodeId",Str_PostcodeId));
 	 } catch (Exception e) {
 		 System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());		
 	}
 	    return nameValuePairs;
     }
    
    /**
     * Show category popup for selection.
     */
    public void ShowCategoryPopup(){
       TAG = "ShowCategoryPopup";
       Log.d(MODULE,"ShowCategoryPopup");
 	   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
 	   // Copies taken before the dialog opens, because toggles write into mSelectedItems and the
 	   // dialog writes ticks into the checkedItems array it was given.
 	   final ArrayList<Integer> prevSelected = new ArrayList<>(mSelectedItems);
 	   final boolean[] prevChecked = checkedItems == null ? null : checkedItems.clone();
 	builder.setTitle("Select Categories")
    .setMultiChoiceItems(categoryItems, checkedItems,new DialogInterface.OnMultiChoiceClickListener(){
       @Override
        public void onClick(DialogInterface dialogInterface, int which, boolean isChecked){
	              // which is the row index, the same index used in Lst_Category. Removal passes
	              // Integer.valueOf so the value is removed, not the element at position which;
	              // e.g. unticking row 5 from [5,2] leaves [2].
	              if (isChecked){
	            	 // If the user checked the item, add it to the selected items
	            	 mSelectedItems.add(which);
	              }else if (mSelectedItems.contains(which)){
	            	  // Else, if the item is already in the array, remove it 
	                  mSelectedItems.remove(Integer.valueOf(which));
	              }
          }})// Set the action buttons
        .setPositiveButton(R.string.btn_done,new DialogInterface.OnClickListener(){
           @Override
           public void onClick(DialogInterface dialog, int id){
        	    TAG = "ShowPopup-Positive Button";
        	    Log.d(MODULE,TAG+" Selected Items Are "+mSelectedItems);
        	    // Only the text changes here; the ids are read again from mSelectedItems when
        	    // saving.
        	    Btn_CategorySelect.setText(getSelectedCategoryNames());
          	}})
        .setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener(){
        @Override
	        public void onClick(DialogInterface dialog, int id){	
	        	// Restores both to the copies; closing the dialog any other way keeps the toggles
	        	// made.
	        	mSelectedItems = prevSelected;
	        	checkedItems = prevChecked;
	        }});
        builder.show();
      }
    
    /**
     * Builds the name array for the dialog from the given list. A fresh all-false checkedItems is
     * made only when there is no snapshot; with one, the restored array is reused.
     */
    public void ConverToArray(ArrayList<CategoryClass> CategoryList){
      int count = CategoryList.size(); 
      categoryItems = new String[count];
      if(mSavedInstanceState==null){
          checkedItems = new boolean[count];
      }
      for(int i=0;i<count;i++){
    	  categoryItems[i] = CategoryList.get(i).getCategoryName();
    	  if(mSavedInstanceState==null){
    	      checkedItems[i] = false;
    	  }
      }
    } 
    
    /**
     * Names of every business collected so far, in the order the pages arrived.
     */
    public void ConverToBusinessNameArray(){
        int count = Lst_TotalBusiness.size(); 
        businessItems = new String[count];
         for(int i=0;i<count;i++){
        	  businessItems[i] = Lst_TotalBusiness.get(i).getCompanyName();
        }
      }
    
    /**
     * Appends the latest page to Lst_TotalBusiness instead of replacing it, then rebuilds
     * businessItems.
     */
    public void LoadItems()
    {        
        for(int i=0;i<Lst_Business.size();i ++){
            Lst_TotalBusiness.add(Lst_Business.get(i));
        }        
        ConverToBusinessNameArray();
    }
   
    /**
     * Show more menu.
     */
    public void ShowMoreMenu(){
       TAG = "ShowMoreMenu";
       Log.d(MODULE,"ShowMoreMenu");
           popupWindow =new PopupWindow(mActivity);	  
	       Drawable popupBackground = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
	       popupWindow.setBackgroundDrawable(popupBackground);
	       ListView listView = new ListView(mActivity);
	       listView.setAdapter(_AdapterMoreMenu);
	       Log.d(MODULE, TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
	       MoreMenuModel more = _AdapterMoreMenu.getItem(0);
	       Log.d(MODULE, TAG+" Adapter First Menu >>>>> "+more.getTitle());
	       popupWindow.setFocusable(true);
	       popupWindow.setContentView(listView);   
	       listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
	       // Measured with unspecified bounds before display; the popup width is then fixed from
	       // the more_menu_width dimension and the height wraps the list.
	       listView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
	       listView.setOnItemClickListener(_OnMoreItemClickListener);	        
	       popupWindow.setWidth((int)getResources().getDimension(R.dimen.more_menu_width)); 
	       popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); 
	       listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
	       popupWindow.showAsDropDown(Btn_More); 
    } 
    
    
    /**
     * Copies every text field into its String field, then validates. Checks run in order business
     * name, address, phone; the first empty one shows an alert, gets focus and returns false, so
     * only one message appears per tap. All other fields may be empty.
     */
    public boolean IsValid(){
   	 Str_BusinessName = Txt_BusinessName.getText().toString().trim();
   	 Str_Address =  Txt_Address.getText().toString().trim();
     Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
     Str_FaxNo = Txt_FaxNo.getText().toString().trim();
     Str_Email = Txt_Email.getText().toString().trim();
     Str_WebAddress = Txt_WebAddress.getText().toString().trim();
     Str_FacebookUrl = Txt_FacebookUrl.getText().toString().trim();
     Str_TwitterUrl = Txt_TwitterUrl.getText().toString().trim();
     Str_GooglePlusUrl = Txt_GooglePlusUrl.getText().toString().trim();
     Str_LinkedInUrl = Txt_LinkedInUrl.getText().toString().trim();
     // Coordinates are not trimmed, unlike the other fields.
     Str_Latitude = editlatitude.getText().toString();
     Str_Longitude = editlongitude.getText().toString();
     
     if(Str_CompanyName.equals("Select")){
    	 Str_CompanyName = "";
     }
     
     // Empty coordinates become "0.00" before the checks, so this happens even when validation
     // then fails.
     if(Str_Latitude.equals(""))
    	 Str_Latitude = "0.00";
     if(Str_Longitude.equals(""))
    	 Str_Longitude = "0.00";
     
     if(Str_BusinessName.equals("")){
     	  AppUtils.showAlert(mActivity,ALERT_TITLE, "Please enter the business name.",0);
     	  Txt_BusinessName.requestFocus();
     	  return false;
     }
     else if(Str_Address.equals("")){
   	      AppUtils.showAlert(mActivity,ALERT_TITLE, "Please enter the address.",0);
   	      Txt_Address.requestFocus();
   	      return false;
     }else if(Str_TelePhoneNo.equals("")){
   	      AppUtils.showAlert(mActivity,ALERT_TITLE, "Please enter the phone number.",0);
   	      Txt_PhoneNo.requestFocus();
   	      return false;
     }
     return true;
    }
    
  
    
    /**
     * Not called for this fragment while setHasOptionsMenu is false.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	   super.onCreateOptionsMenu(menu, inflater);
    	   inflater.inflate(R.menu.main, menu);
    }
    
   /**
    * Returns true for every item, marking it handled without acting on it.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {        
       item.getItemId();  
       return true;
   }
    
    /**
     * Get the current saved state.
     * @return Bundle
     */
  public Bundle getSavedState(){
    	Bundle outstate = new Bundle();
    	TAG = "getSavedState";
    	Log.d(MODULE,"getSavedState");
    	outstate.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
    	outstate.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
    	outstate.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
    	outstate.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
    	outstate.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
    	outstate.putIntegerArrayList(ARG_CAT_IDS, mSelectedItems);
    	outstate.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
    	outstate.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
    	outstate.putString(ARG_COUNTY_ID, Str_CountyId);
    	outstate.putString(ARG_POSTCODE_ID, Str_PostcodeId);
    	outstate.putString(ARG_COUNTRY_ID, Str_CountryId);
    	outstate.putString(ARG_PARENT_COMPANY_NAME_TEXT, Str_ParentCompanyName);
    	outstate.putString(ARG_COMPANY_ID, Str_CompanyId);
    	
    	Log.d(MODULE, TAG+" Category Ids Saved " + getSelectedCategoryIds());
    	Log.d(MODULE, TAG+" County Id Saved " + Str_CountyId);
    	Log.d(MODULE, TAG+" Customer Type Id Saved " + Str_CustomerTypeId);
    	Log.d(MODULE, TAG+" Category List Saved " + Lst_Category);
    	Log.d(MODULE, TAG+" Customer Type List Saved " + Lst_CustomerType);
    	Log.d(MODULE, TAG+" County List Saved " + Lst_County);
    	Log.d(MODULE, TAG+" Postcode List Saved " + Lst_Postcode);
    	Log.d(MODULE, TAG+" Country List Saved " + Lst_Country);
    	
    	Log.d(MODULE, TAG+" Checked Items Saved " + checkedItems);	
    	Log.d(MODULE, TAG+" Parent Company Name Saved " + checkedItems);
    	return outstate;
    }
  
    /**
     * On success the list replaces Lst_Category, the name and tick arrays are rebuilt and ticks
     * reapplied from Str_CategoryId. Status 2 only logs; 3 or 4 shows a network toast; 5 or 6
     * shows a load failure toast; any other status does nothing.
     */
    @Override
	public void onCatListLoaded(boolean success,ArrayList<CategoryClass> modelArraylist,int status)
	{
	TAG = "onCatListLoaded";
	Log.d(MODULE,"onCatListLoaded");
	if(success){
	       Log.d(MODULE, TAG+" Successfully loaded the Category list size is - "+modelArraylist.size());
	       Lst_Category = modelArraylist;
	       ConverToArray(Lst_Category);
           CheckAndSetCategories();
	   }else if(status==2){
	 	   // modelArraylist is read for its size here, so this path expects a non-null list.
	 	   Log.d(MODULE, TAG+" Successfully loaded the Category list but size is - "+modelArraylist.size());
	   }else if(status==3 || status==4){
			 Toast.makeText (mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show ();			 
	   }else{
		 if(status==5||status==6){
	     Toast.makeText (mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show ();
		 }
	   }
	}
	

    /**
     * Framework save path writing the same keys as getSavedState; onCreate later receives this
     * bundle as mSavedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
             super.onSaveInstanceState(outState);    
             TAG = "onCatListLoaded";
             Log.d(MODULE,"onCatListLoaded");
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
             outState.putString(ARG_PARENT_COMPANY_NAME_TEXT, Str_ParentCompanyName);
             outState.putString(ARG_COMPANY_ID, Str_CompanyId);
             Log.d(MODULE, TAG+" Category Ids Saved " + getSelectedCategoryIds());
             Log.d(MODULE, TAG+" County Id Saved " + Str_CountyId);
             Log.d(MODULE, TAG+" Customer Type Id Saved " + Str_CustomerTypeId);
             Log.d(MODULE, TAG+" Category List Saved " + Lst_Category);
             Log.d(MODULE, TAG+" Customer Type List Saved " + Lst_CustomerType);
             Log.d(MODULE, TAG+" County List Saved " + Lst_County);
             Log.d(MODULE, TAG+" Postcode List Saved " + Lst_Postcode);
             Log.d(MODULE, TAG+" Country List Saved " + Lst_Country);
             
             Log.d(MODULE, TAG+" Checked Items Saved " + checkedItems);	
             Log.d(MODULE, TAG+" Parent Company Name Saved " + checkedItems);
    }
   
   
     /****Get County List****/
    @Override
	public void onCountyListLoaded(boolean success,ArrayList<County> modelArraylist,int status)
	{
	// Success replaces the list and reselects Str_CountyId. Status 2 replaces the list and sets
	// the adapter without reselecting. Statuses 3 to 6 keep the old list, show a toast and rebuild
	// the adapter from it; any other failing status changes nothing.
	TAG = "onCountyListLoaded";
	Log.d(MODULE,"onCountyListLoaded");
	if(success){
	       Log.d(MODULE, TAG+" Successfully loaded the County list size is - "+modelArraylist.size());
	       Lst_County = modelArraylist;
	       Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
           Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));	
	   }else if(status==2){
	 	   Log.d(MODULE, TAG+" Successfully loaded the County list but size is - "+modelArraylist.size());
	 	   Lst_County = modelArraylist;
	 	   Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
	   }else if(status==3 || status==4){
		   Toast.makeText (mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show ();
	       Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
	   }else{
		 if(status==5||status==6){
	        Toast.makeText (mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show ();
	        Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
		 }
	   }
	}
    
    /****Get CustomerType List****/
    @Override
	public void onCustomerTypeListLoaded(boolean success,ArrayList<CustomerType> modelArraylist,int status)
	{
	// Same pattern as the county callback, except that status 2 keeps the old list and only
	// rebuilds the adapter from it.
	TAG = "onCustomerTypeListLoaded";
	Log.d(MODULE,"onCustomerTypeListLoaded");
	if(success){
	       Log.d(MODULE, TAG+" Successfully loaded the County list size is - "+modelArraylist.size());
	       Lst_CustomerType = modelArraylist;
	       Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
	       Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType,Str_CustomerTypeId));
	   }else if(status==2){
	 	   Log.d(MODULE, TAG+" Successfully loaded the County list but size is - "+modelArraylist.size());
	 	  Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
	   }else if(status==3 || status==4){
		   Toast.makeText(mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show();
	       Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
	   }else{
		 if(status==5||status==6){
	        Toast.makeText (mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show ();
	       Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
		 }
	   }
	}

		/**
		 * Only success together with status 1 appends a page; the other statuses log or show a
		 * toast and leave the collected businesses as they are.
		 */
		@Override
		public void onBusListLoaded(boolean success,
				ArrayList<BusinessListClass> businessList, int status) {
			TAG = "onBusListLoaded";
	    	Log.d(MODULE,"onBusListLoaded");
	    	if(success && status ==1){
	    	       Log.d(MODULE, TAG+" Successfully loaded the business list size is - "+businessList.size());
	    	       LastListSize = businessList.size();
	    	       Lst_Business = businessList;
	    	       // The next record number moves past the page just received: starting at 1, a
	    	       // page of 20 gives 21.
	    	       LastRecordNo = LastRecordNo + LastListSize;
	    	       LoadItems();
	    	   }else if(status==2){
	    	 	   Log.d(MODULE, TAG+" Successfully loaded the business list but size is - "+businessList.size());
	    	   }else if(status==3 || status==4){
	    		   Toast.makeText (mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show ();
	    	   }else{
	    		 if(status==5||status==6){
	    	     Toast.makeText (mContext," Sorry,could not load business list.",Toast.LENGTH_SHORT).show ();
	    		 }
	    	   }		  
	    
		}
		
		 /**
		  * Takes the business picked on the parent company screen, stores its id and name, and
		  * updates the button. Both are also written into objBusListCls, so screens later handed
		  * that object see the new parent.
		  */
		 @Override
		    public void onFinishSelectBusiness(BusinessListClass selBusiness) 
		    {
			 TAG = "onCompanySelectionFinished";
		        Log.d(MODULE,"onCompanySelectionFinished");
		        
		         Str_ParentCompanyId = selBusiness.getCompanyID();
		         Str_ParentCompanyName = selBusiness.getCompanyName();
		         Log.d(MODULE, TAG+" Parent Company Name"+Str_ParentCompanyName);
		         objBusListCls.setParentCompanyID(Str_ParentCompanyId);
		    	 objBusListCls.setParentCompany(Str_ParentCompanyName);
		        Btn_ParentCompany.setText(Str_ParentCompanyName);
		    }
		 
		 /**
		  * Shows the server message in every case; on success with record status 1 it drops two
		  * back-stack entries and opens the detail screen for the returned companyId. Exceptions
		  * are only logged.
		  */
		 @Override
		   public void  onAddEditBussinessExecuted(boolean success,int recordStatus,String message,String companyId){
			         TAG = "onAddEditBussinessExecuted";
		        	 Log.d(MODULE,"onAddEditBussinessExecuted");
		        	 try{
		        		 AppUtils.showAlert(mActivity,ALERT_TITLE,message,0);
		        		 if(success && recordStatus==1)
		        			 {
		        				    if(!Str_CompanyId.equals("")){
					        			    // Two pops remove the top two back-stack entries
					        			    // before the new detail screen is pushed, so Back from
					        			    // it skips them.
					        			    mManager.popBackStack();
					        			    mManager.popBackStack();
		        			    		  GotoBusinessDetailFragment(companyId);
					        			}
		        			    		
		        			 }    
		           }catch(Exception ex){
		        	   Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		           }
		   }


    /****Get Country List****/
    @Override
	public void onCountryListLoaded(boolean success,ArrayList<Country> modelArraylist,int status)
	{
	// Same handling as the county callback: success replaces the list and reselects Str_CountryId,
	// status 2 replaces it without reselecting, and statuses 3 to 6 keep the old list behind a
	// toast.
	TAG = "onCountryListLoaded";
	Log.d(MODULE,"onCountryListLoaded");
	if(success){
	       Log.d(MODULE, TAG+" Successfully loaded the County list size is - "+modelArraylist.size());
	       Lst_Country = modelArraylist;
	       Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
           Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));	
	   }else if(status==2){
	 	   Log.d(MODULE, TAG+" Successfully loaded the County list but size is - "+modelArraylist.size());
	 	  Lst_Country = modelArraylist;
	 	   Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
	   }else if(status==3 || status==4){
		   Toast.makeText (mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show ();
	       Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
	   }else{
		 if(status==5||status==6){
	        Toast.makeText (mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show ();
	       Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
		 }
	   }
	}
    
    /****Get Postcode List****/
    @Override
	public void onPostcodeListLoaded(boolean success,ArrayList<Postcode> modelArraylist,int status)
	{
	// Same handling as the county callback, reselecting Str_PostcodeId only on success.
	TAG = "onPostcodeListLoaded";
	Log.d(MODULE,"onPostcodeListLoaded");
	if(success){
	       Log.d(MODULE, TAG+" Successfully loaded the County list size is - "+modelArraylist.size());
	       Lst_Postcode = modelArraylist;
	       Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
           Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));	
	   }else if(status==2){
	 	   Log.d(MODULE, TAG+" Successfully loaded the County list but size is - "+modelArraylist.size());
	 	  Lst_Postcode = modelArraylist;
	 	   Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
	   }else if(status==3 || status==4){
		   Toast.makeText (mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show ();
	       Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
	   }else{
		 if(status==5||status==6){
	        Toast.makeText (mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show ();
	       Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
		 }
	   }
	}

    /**
     * Required by the implemented listener interfaces; this screen takes no action on business
     * detail, contact list or task results.
     */
    @Override
    public void onBusDetailLoaded(boolean success, BusinessListClass businessDetail, int status) {
    }

    @Override
    public void onContListLoaded(boolean success, ArrayList<MyContactClass> contactList, int status) {
    }

    @Override
    public void onEditTaskDetailFetched(boolean success, int status, String message, TaskDetailClass taskDetail) {
    }

    @Override
    public void onViewTaskDetailFetched(boolean success, int status, String message, ViewTaskDetailClass viewTaskDetail) {
    }
    
    /***********
   	 * Listeners
   	 */
        
          /*******Event Handler for Editext postcode.onEditorAction**********/
   		TextView.OnEditorActionListener _onPostCodeActionListener = new TextView.OnEditorActionListener()
   		{
   			// Logs on the Next action and returns false so the keyboard's default Next handling
   			// still happens.
   			@Override
   			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
   				if (actionId == EditorInfo.IME_ACTION_NEXT) {
   					TAG =  "_onPostCodeActionListener";
	      		    Log.d(MODULE,TAG);
   				 }
   					 return false;
   			}};
   			
   		 /*******Event Handler for Editext address.onEditorAction**********/
   		TextView.OnEditorActionListener _onAddressActionListener = new TextView.OnEditorActionListener()
   		{
   			@Override
   			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
   				// On Next from the address field the keyboard is hidden and focus jumps to the
   				// county spinner; failures are reported through BugUtils.
   				if (actionId == EditorInfo.IME_ACTION_NEXT) {
		      		try{
   					    TAG =  "_onAddressActionListener";
	      		        Log.d(MODULE,TAG);
		      			HideKeyBoard();
		      		    Spinner_County.requestFocusFromTouch();
		      				  				
		      		 }catch(Exception ex){
                       ex.printStackTrace();
                       Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
                      }
   					 
   				 }
   					 // false leaves the event to the default handler as well.
   					 return false;
   			}};
     
               /**
        	 * County spinner focus listener.
        	 */
        	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
        	    	 // Fires on both gaining and losing focus; each time it hides the keyboard,
        	    	 // clears focus from the address field and asks focus back for the county
        	    	 // spinner.
        	    	 @Override
        		public void onFocusChange(View arg0, boolean arg1) {
		      		try{
		      			HideKeyBoard();
		      			Txt_Address.clearFocus();
	      				arg0.requestFocus();
		      		  }catch(Exception ex){
			                       ex.printStackTrace();
			                       Log.e(MODULE, TAG + " Exception Occurs : " + ex);
			                       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
			            }
        	    	}
        	    };
          
   		  /******** Event Handler ******OnClickListener *****************/ 
          View.OnClickListener _OnClickListener = new View.OnClickListener() {
        	 // Dispatches on view id for the buttons wired in SetListeners. Only
        	 // NumberFormatException is caught in this method; other exceptions from these
        	 // branches are not handled here.
        	 @Override
        	 public void onClick(View v) {
        		try{
        		  switch (v.getId()) {
        		    case R.id.btnSaveInEB:
        		    	// Nothing is sent or stored unless IsValid passes, and IsValid is what
        		    	// copies the typed text into the fields used below.
        		    	if(IsValid()){
        		    		// All-account mode goes only to the server and shows an alert when
        		    		// AppUtils.isNetworkAvail fails; it has no offline branch.
        		    		if(isAllAccount)
        		    	      {
        		    	      	if(AppUtils.isNetworkAvail(mContext))
        		    				
        		    	      			{			
        		    	      			AddEditBusinessProcess objAddEditBusinessProcess = new AddEditBusinessProcess(mActivity,FragmentEditBusiness.this,FormAddBusinessUrl(),true);
        		    	         		objAddEditBusinessProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        		    	      			}else{
        		    	      				AppUtils.showAlert(mActivity,ALERT_TITLE,"Internet connection unavailable! Please check your settings.",0);
        		    	      			}
        		    	      	}else{
        		    	      		// Otherwise AppUtils.isOnline decides between the server
        		    	      		// request and the local save below.
        		    	      		if(AppUtils.isOnline(mContext)){
        		    	      		  AddEditBusinessProcess objAddEditBusinessProcess = new  AddEditBusinessProcess(mActivity,FragmentEditBusiness.this,FormAddBusinessUrl(),true);
        		    		          objAddEditBusinessProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        		    	      		}else{
        		    	      			/*** Offline: save the changes to the local tables ***/
        		    	      			Long tsLong = System.currentTimeMillis();
                  			        	// Local timestamp in the same "Date(millis)" shape that
                  			        	// the substring below parses, e.g. 12345 ms becomes
                  			        	// "Date(12345)".
                  			        	String createDt= "Date("+tsLong.toString()+")";
                  			        	
        		    	      			// Positional arguments must match the CompanyClass
        		    	      			// constructor order; this row carries Str_crtDt unchanged
        		    	      			// and the new createDt further along.
        		    	      			CompanyClass objTempCompanyClass = new CompanyClass(Str_CompanyId,AppUtils.G_USERID,Str_Address,"","",Str_BusinessName,
        		    	      					Str_CountryId,Str_CountyId,Str_CustomerTypeId,Str_Email,Str_FacebookUrl,Str_FaxNo,Str_GooglePlusUrl,Str_Latitude,Str_Longitude,Str_LinkedInUrl,"","","",
        		    	      					Str_ParentCompanyId,Str_TelePhoneNo,Str_PostcodeId,"0",Str_TwitterUrl,AppUtils.G_USERID,Str_WebAddress,"",Str_crtDt, 
        		    	      					AppUtils.G_USERID, createDt,"","","0");
        		    	      			AppCompanyHelper modelCompnyHelper = new AppCompanyHelper(mContext);
        		    	      			// Overwrites the stored company row keyed by
        		    	      			// Str_CompanyId.
        		    	      			modelCompnyHelper.updateCompanyDetail(Str_CompanyId, objTempCompanyClass);
        		    	      			
        		    	      			/***Update the Update Company List***/
        		    	      			String updatedt = AppUtils.GetDateTime();
        		    	      			
        		    	      			
        		    	      			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        		    	      		    // The creation time is formatted in GMT, not in the
        		    	      		    // device's zone.
        		    	      		    dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        		    	      		    // Strips the first five characters and the last one to get
        		    	      		    // milliseconds: "Date(12345)" yields "12345". If what
        		    	      		    // remains is not a number, Long.parseLong throws
        		    	      		    // NumberFormatException after the company row above was
        		    	      		    // written, and the pending-update row and category links
        		    	      		    // are skipped.
        		    	      		    Date date = new Date(Long.parseLong(Str_crtDt.substring(5, Str_crtDt.length()-1)));
        		    	      			String cmpnyCreateDt = dateformat.format(date);
        		    	      			
        		    	      			// Same record for the pending-update table, but with the
        		    	      			// creation time formatted by dateformat and updatedt from
        		    	      			// AppUtils.GetDateTime.
        		    	      			CompanyClass objTempUpdateCompanyClass = new CompanyClass(Str_CompanyId,AppUtils.G_USERID,Str_Address,"","",Str_BusinessName,
        		    	      					Str_CountryId,Str_CountyId,Str_CustomerTypeId,Str_Email,Str_FacebookUrl,Str_FaxNo,Str_GooglePlusUrl,Str_Latitude,Str_Longitude,Str_LinkedInUrl,"","","",
        		    	      					Str_ParentCompanyId,Str_TelePhoneNo,Str_PostcodeId,"0",Str_TwitterUrl,AppUtils.G_USERID,Str_WebAddress,"",cmpnyCreateDt, 
        		    	      					AppUtils.G_USERID, updatedt,"","","0");
        		    	      			AppUpdateCompanyHelper updateCompnyHelper = new AppUpdateCompanyHelper(mContext);
        		    	      			// Updates the pending row when the helper reports one for
        		    	      			// this company, otherwise adds a new one.
        		    	      			if(updateCompnyHelper.isUpdateCompanyAvailable(Str_CompanyId)){
        		    	      				updateCompnyHelper.updateUpdateCompany(Str_CompanyId,objTempUpdateCompanyClass);
        		    	      			}else{
        		    	      				updateCompnyHelper.addUpdateCompany(objTempUpdateCompanyClass);
        		    	      			}
        		    	      			
        		    	      			/**Update the Comp_Catgry Table**/
        		    	      			AppCompanyCatgryHelper modelCompnyCatgryHelper = new AppCompanyCatgryHelper(mContext);
        		    	      			AppUpdateCompCatgryHelper updateCompCatgryHelper = new AppUpdateCompCatgryHelper(mContext);
        		    	      			
        		    	      			
        		    					    // Both link tables are cleared for this company first,
        		    					    // so categories unticked since the last save are not
        		    					    // left behind.
        		    					    modelCompnyCatgryHelper.removeTableRecordsUsingId(Str_CompanyId);
        		    					    updateCompCatgryHelper.removeTableRecordsUsingId(Str_CompanyId);
        		    					    
        		    					    // Recomputed from the ticks, so Str_CategoryId now
        		    					    // follows the dialog rather than the business object.
        		    					    Str_CategoryId = getSelectedCategoryIds();
        		    			    	    // Several ids go through the loop; a single id,
        		    			    	    // including the placeholder returned when nothing is
        		    			    	    // ticked, goes through the else branch.
        		    			    	    if(Str_CategoryId.contains(","))
        		    			    	    {
        		    			    		   // Splitting on "," gives one entry per ticked
        		    			    		   // category; "a,b" gives ["a","b"].
        		    			    		   List<String> Cacatgrylist = Arrays.asList(Str_CategoryId.split(","));    	 	 	    	 		   
        		    			    	 	   Log.d(MODULE, "cacatgryList size="+Cacatgrylist.size());
        		    			    	 	   Log.d(MODULE, "cacatgryList data="+Cacatgrylist.toString());
        		    			    	 	   for(int i=0;i<Cacatgrylist.size();i++)
        		    			    	 	   {
        		    			    	 		  String catgry_id= Cacatgrylist.get(i);
        		    			    	 		 
        		    			    	 		  CompanyCategoryClass objTempCompanyCatgryClass = new CompanyCategoryClass(Str_CompanyId,catgry_id,AppUtils.G_USERID,createDt);
        		    					    	  
        		    					    	  // Each link is upserted in both tables, the first
        		    					    	  // stamped with createDt and the second with
        		    					    	  // updatedt.
        		    					    	  if(modelCompnyCatgryHelper.isCompCatgryAvailable(Str_CompanyId,catgry_id)){
        		    					    		  modelCompnyCatgryHelper.updateCompanyCatgry(Str_CompanyId,objTempCompanyCatgryClass);
        		    					    	  }else{
        		    					    		  modelCompnyCatgryHelper.addCompanyCatgry(objTempCompanyCatgryClass); 
        		    					    	  } 
        		    					    	  
        		    					    	  CompanyCategoryClass objTempUpdateCompanyCatgryClass = new CompanyCategoryClass(Str_CompanyId,catgry_id,AppUtils.G_USERID,updatedt);
              		    									 
        		    					    	  if(updateCompCatgryHelper.isUpdateCompCatgryAvailable(Str_CompanyId,catgry_id)){
        		    					    		  updateCompCatgryHelper.updateUpdtCompanyCatgry(Str_CompanyId,objTempUpdateCompanyCatgryClass);
        		    					    	  }else{
        		    					    		  updateCompCatgryHelper.addUpdateCompCatgry(objTempUpdateCompanyCatgryClass); 
        		    					    	  } 
        		    			    	 	   }
        		    			    	    }else{
        		    			    	    	CompanyCategoryClass objTempCompanyCatgryClass = new CompanyCategoryClass(Str_CompanyId,Str_CategoryId,AppUtils.G_USERID,createDt);
        		    							 
        		    					    	  if(modelCompnyCatgryHelper.isCompCatgryAvailable(Str_CompanyId,Str_CategoryId)){
        		    					    		  modelCompnyCatgryHelper.updateCompanyCatgry(Str_CompanyId,objTempCompanyCatgryClass);
        		    					    	  }else{
        		    					    		  modelCompnyCatgryHelper.addCompanyCatgry(objTempCompanyCatgryClass); 
        		    					    	  } 
        		    					    	  
        		    					    	  CompanyCategoryClass objTempUpdateCompanyCatgryClass = new CompanyCategoryClass(Str_CompanyId,Str_CategoryId,AppUtils.G_USERID,updatedt);
              		    									 
        		    					    	  if(updateCompCatgryHelper.isUpdateCompCatgryAvailable(Str_CompanyId,Str_CategoryId)){
        		    					    		  updateCompCatgryHelper.updateUpdtCompanyCatgry(Str_CompanyId,objTempUpdateCompanyCatgryClass);
        		    					    	  }else{
        		    					    		  updateCompCatgryHelper.addUpdateCompCatgry(objTempUpdateCompanyCatgryClass); 
        		    					    	  } 
        		    			    	    }
        		    			    	    // After a local save the same navigation as a server
        		    			    	    // save follows: two pops and a new detail screen for
        		    			    	    // this company.
        		    			    	    if(!Str_CompanyId.equals("")){
        		    				        			    mManager.popBackStack();
        		    				        			    mManager.popBackStack();
        		    					    			    
        		    			          			    GotoBusinessDetailFragment(Str_CompanyId);
        		    				             }
        		    	      			
        		    	      		}
        		    	          }
        		    	      	}
        		               break;	
        		    case R.id.btnParentCompanyInEB:        		    	
        		    	  GotoDialogBusinessListFragment();
        		    	  break;        		    
        		    case R.id.btnCategorySelectInEB:
        		    	 ShowCategoryPopup();
        		    	 break;
        		    case R.id.btnMore:
        		    	 ShowMoreMenu();
        		    	 break;
        		}
        	   }catch(NumberFormatException ex){
                   // Reached, for example, when the creation date cannot be parsed during an
                   // offline save; the error is printed, logged and reported.
                   ex.printStackTrace();
                   Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                   BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
                 }
        	  }};  
        	  
        	  
        	  /**
        	   * Position 0 is treated as no choice and writes the default id; any other position p
        	   * maps to list index p-1, e.g. position 3 picks Lst_CustomerType.get(2), so the
        	   * adapter's first row has no matching list entry.
        	   */
        	  AdapterView.OnItemSelectedListener _OnCustomerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        		    @Override
        			  public void  onItemSelected (AdapterView<?> arg0, View v, int position, long row)
        		      {
        		    	 TAG = "_OnCustomerItemSelectedListener";
        	    	     Log.d(MODULE,TAG);  	    
        			    	 try
        			    	 {            			    	
            			    	  if(position!=0){
            		    		  Str_CustomerTypeId = Lst_CustomerType.get(position-1).getCustomerTypeId();
            		    		  Log.d(MODULE,TAG + " Selcted Customer Type Id Is" + Str_CustomerTypeId);
            		    		  }else{
            		    		  Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
            		    		  }   				    	 
        				      
        				     }
        			    	 catch(Exception ex)
        			    	 {        			    		
        			               ex.printStackTrace();
        			               Log.e(MODULE, TAG + " Exception Occurs : " + ex);
        					       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
        			        }              
        				
        			}

        			@Override
        			public void onNothingSelected(AdapterView<?> arg0) 
        			{
        				
        			}
        	     };
        	     
        	     /**
        	      * County uses the same offset, position 1 picking Lst_County.get(0), and also
        	      * hides the keyboard on each selection.
        	      */
        	     AdapterView.OnItemSelectedListener _OnCountyItemSelectedListener = new AdapterView.OnItemSelectedListener() {
         		    @Override
         			  public void  onItemSelected (AdapterView<?> arg0, View v, int position, long row)
         		      {
         		    	 TAG = "_OnCountyItemSelectedListener";
         	    	     Log.d(MODULE,TAG);
         	    	     HideKeyBoard();
         			    	 try
         			    	 {            			    	
             			    	  if(position!=0){
             		    		  Str_CountyId = Lst_County.get(position-1).getCountyId();
             		    		  Log.d(MODULE,TAG + " Selcted County Id Is" + Str_CountyId);
             		    		  }else{
             		    		  Str_CountyId = "00000000-0000-0000-0000-000000000000";
             		    		  }   				    	 
         				      
         				     }
         			    	 catch(Exception ex)
         			    	 {        			    		
         			               ex.printStackTrace();
         			               Log.e(MODULE, TAG + " Exception Occurs : " + ex);
         					       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
         			        }              
         				
         			}

         			@Override
         			public void onNothingSelected(AdapterView<?> arg0) 
         			{
         				
         			}
         	     };
         	     
         	    /**
         	     * Postcode ids come from getID(); position 0 writes the default id, and each
         	     * selection hides the keyboard.
         	     */
         	    AdapterView.OnItemSelectedListener _OnPostcodeItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        		    @Override
        			  public void  onItemSelected (AdapterView<?> arg0, View v, int position, long row)
        		      {
        		    	 TAG = "_OnPostcodeItemSelectedListener";
        	    	     Log.d(MODULE,TAG);
        	    	     HideKeyBoard();
        			    	 try
        			    	 {            			    	
            			    	  if(position!=0){
            		    		  Str_PostcodeId = Lst_Postcode.get(position-1).getID();
            		    		  Log.d(MODULE,TAG + " Selcted Str_PostcodeId Is" + Str_PostcodeId);
            		    		  }else{
            		    		  Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
            		    		  }   				    	 
        				      
        				     }
        			    	 catch(Exception ex)
        			    	 {        			    		
        			               ex.printStackTrace();
        			               Log.e(MODULE, TAG + " Exception Occurs : " + ex);
        					       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
        			        }              
        				
        			}

        			@Override
        			public void onNothingSelected(AdapterView<?> arg0) 
        			{
        				
        			}
        	     };
        	     
        	     /**
        	      * Unlike the others, position 0 falls back to the fixed country id the field
        	      * starts with, not the all-zero id.
        	      */
        	     AdapterView.OnItemSelectedListener _OnCountryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
         		    @Override
         			  public void  onItemSelected (AdapterView<?> arg0, View v, int position, long row)
         		      {
         		    	 TAG = "_OnPostcodeItemSelectedListener";
         	    	     Log.d(MODULE,TAG);
         			    	 try
         			    	 {   
         			    		HideKeyBoard();
             			    	  if(position!=0){
             		    		  Str_CountryId = Lst_Country.get(position-1).getCountryID();
             		    		  Log.d(MODULE,TAG + " Selcted Str_CountryId Is" + Str_CountryId);
             		    		  }else{
             		    		  Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
             		    		  }   				    	 
         				      
         				     }
         			    	 catch(Exception ex)
         			    	 {        			    		
         			               ex.printStackTrace();
         			               Log.e(MODULE, TAG + " Exception Occurs : " + ex);
         					       BugUtils.sendErrorReport(mActivity, mContext,ex,  MyApplication.isActivityVisible());
         			        }              
         				
         			}

         			@Override
         			public void onNothingSelected(AdapterView<?> arg0) 
         			{
         				
         			}
         	     };
          
          
         
          /*******Event Handler Listener for More menu item onClick**********/
           AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        	  // Dismisses the popup first, then acts on the row; position 0 is the Add Contact
        	  // entry built by LoadMoreMenu.
        	  @Override 
        	  public void onItemClick(AdapterView<?> adp, View arg1, int position, long arg3) {
        		 TAG = "OnItemClickListener";
        		 Log.d(MODULE,TAG);
        		 Log.d(MODULE,TAG+"More item Selected");
        		 try{
                         if (popupWindow.isShowing()) {
                             popupWindow.dismiss();
                         }
                        
                         if(position==0){
                         	GotoAddContactFragment();
                         }
             }catch(Exception ex){
        		    ex.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                    BugUtils.sendErrorReport(mActivity, mContext, ex,  MyApplication.isActivityVisible());
             }      
        	  }
              };       
}
