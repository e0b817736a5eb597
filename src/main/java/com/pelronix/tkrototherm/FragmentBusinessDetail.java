/*
 * Shows the detail screen for one business and acts as the launch point for the screens that edit
 * or extend it. The company id comes from the fragment arguments. Online, or when the isAllAccount
 * flag is set, LoadBusinessDetail fetches the company and hands it back through onBusDetailLoaded.
 * Offline, two SQLite queries build it directly. Either way the result lands in objBusListCls and
 * LoadDetails copies it into the labels. onStart wires one shared click listener and builds the
 * More popup menu, whose item positions map to Goto methods that each replace content_frame and
 * push a back-stack entry. onCreate must run before onCreateView, because the view code relies on
 * mContext, mActivity and Args captured there.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadBusinessDetail;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BusLstListener so LoadBusinessDetail can report back through onBusDetailLoaded; the
 * other three callbacks are left empty here.
 */
public class FragmentBusinessDetail extends Fragment implements BusLstListener
{

	// Variables
	static final String ARG_BUSINESS_OBJECT = "BusinessDetailObject";
	/**
	 * Key that GotoAddContactFragment uses to tuck this fragment's saved-state bundle into its own
	 * arguments before navigating away.
	 */
	static final String ARG_SAVED_STATE = "BusinessDetailSavedState";
	public static final String MODULE = "FragmentBusinessDetail";

	/**
	 * Static, so every instance shares it; each method overwrites it first so that later exception
	 * logs name the step that was running.
	 */
	public static String TAG = "";
	/**
	 * Static and used as both the transaction tag and the back-stack name. GotoCommentsFragment,
	 * GotoViewTaskFragment and GotoMapDirectionFragment do not assign it, so they reuse whatever
	 * value was set last.
	 */
	public static String FRAGMENT_TITLE = "";

	/**
	 * Assigned in onCreate; onCreateView needs it for font assets and the database helpers, so it
	 * must be set before the view is built.
	 */
	Context mContext = null;
	
	/**
	 * Fragment arguments read once in onCreate; "B_CompanyId" selects the company and the optional
	 * "isAllAccount" picks the load path.
	 */
	Bundle Args;
	/**
	 * Refreshed in onCreateView, onDestroyView and GotoAddContactFragment; PerformOnStartOperation
	 * reads the business object back from it.
	 */
	Bundle mSavedInstanceState;
	
	/**
	 * Str_CompanyId is filled from the arguments and is the only id FormUrl sends; LoadDetails
	 * later overwrites it and Str_CategoryId with the trimmed values from the loaded object.
	 */
	String Str_CompanyId = "",Str_CategoryId = "00000000-0000-0000-0000-000000000000", Str_CompanyName = "", Str_MCategoryId = "00000000-0000-0000-0000-000000000000", Str_CountyId = "00000000-0000-0000-0000-000000000000", Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Service endpoint built from AppUtils.G_SITE_URL just before a LoadBusinessDetail task is
	 * started.
	 */
	String Str_Url = "";
	
	private FragmentManager mManager;
	/**
	 * Built by LoadMoreMenu during onStart; ShowMoreMenu reads it, so the popup depends on that
	 * step having succeeded.
	 */
	private MoreMenuAdapter _AdapterMoreMenu;
	
	// Variables
	boolean IsFirstTime = true;
		
	// Controls
	TextView lbl_CompanyName,lbl_ParentCompany,lbl_Address,lbl_CategoryNames,lbl_CustomerTypeName,lbl_MobileNo,lbl_PhoneNo,lbl_Fax,lbl_Email,lbl_WebAddress,lbl_ShowContacts;
	TextView lbl_PrimaryContactName,lbl_PrimaryContactRole;
	ImageView Img_FB,Img_Twitter,Img_GP,Img_LI;
	
	RadioGroup Rad_Grp;
	Button Btn_More;
	/**
	 * Stays false unless the arguments carry the key. When true, the remote fetch runs without a
	 * connectivity check. It is forwarded to every navigation target except the map directions
	 * screen.
	 */
	boolean isAllAccount = false;
	
	/**
	 * A new popup is created on every More tap; the item click listener dismisses it before
	 * navigating.
	 */
	PopupWindow popupWindow;
	/**
	 * Entry order must match the position switch in _OnItemClickListener, since items are
	 * dispatched by index, not by label.
	 */
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	
	/**
	 * The company being shown, set by the offline query, onBusDetailLoaded or
	 * PerformOnStartOperation. It stays null until a load completes; handlers that dereference it
	 * before then throw, and the click listener's catch reports that.
	 */
	BusinessListClass objBusListCls;
	
	/**
	 * Loaded in onCreateView before initUI runs, because initUI applies it to every label.
	 */
	private Typeface tf_dosis_book;
		
	/**
	 * Cast so the support action bar (for the custom title and More button) and the support
	 * fragment manager are reachable.
	 */
	AppCompatActivity mActivity;
	
	/**
	 * Only captures the context, activity and arguments; any failure is logged and sent through
	 * BugUtils instead of crashing the host.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, "onCreate");
		try
		{
			mContext = this.getActivity();
			// Casting Context to Activity for ActionBar Manager
			mActivity = (AppCompatActivity) getActivity();
			
			// Arguments are read once here; onCreateView later pulls the company id and the
			// isAllAccount flag from this bundle.
			Args = this.getArguments();
			mSavedInstanceState = savedInstanceState;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}
	}

	/**
	 * Only logs; all setup happens in onCreate and onCreateView.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");
	}

	// Configuring Fragment Specific View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Inflated outside the try, so the layout is still returned even when loading the data
		// throws.
		View view = inflater.inflate(R.layout.fragment_businesslistdetail, container, false);
		TAG = "intiUI";
		try
		{
			// The font must exist before initUI, which passes it to setTypeface on each label.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			//Getting Fragment Manager
			mManager = (mActivity.getSupportFragmentManager());
			// With the options menu switched off, onCreateOptionsMenu and onOptionsItemSelected
			// are not called for this fragment.
			setHasOptionsMenu(false);
			mSavedInstanceState = savedInstanceState;
			if( view != null)
			{
				// initUI has to run before the loading code below, because LoadDetails writes into
				// the views it looks up.
				initUI(view);
			}


				// With no arguments nothing is loaded, and the labels keep their layout defaults.
				if(Args != null)
				{
					// This id feeds both FormUrl for the remote request and the escaped literal in
					// the offline queries.
					Str_CompanyId = Args.getString("B_CompanyId");
					
					
					if(Args.containsKey("isAllAccount"))
						isAllAccount = Args.getBoolean("isAllAccount");
					
					// The two remote branches issue the same request. The flag only decides
					// whether connectivity is checked first, so the local-database path is taken
					// only when the flag is false and AppUtils.isOnline reports offline.
					if(isAllAccount)
					{
						Str_Url = AppUtils.G_SITE_URL +"/api/Services/ProspectorService.svc/GetBusinessDetails";
						// Runs on the shared thread pool rather than the serial AsyncTask
						// executor; the outcome arrives later in onBusDetailLoaded, which calls
						// LoadDetails.
						new LoadBusinessDetail(mActivity, this, FormUrl(), Str_Url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else if(AppUtils.isOnline(mContext))
					{
						Str_Url = AppUtils.G_SITE_URL +"/api/Services/ProspectorService.svc/GetBusinessDetails";
						new LoadBusinessDetail(mActivity, this, FormUrl(), Str_Url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						// Offline: read the business detail from the local database
						String companyIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(Str_CompanyId));
						// The company id is escaped once into a quoted SQL literal and spliced
						// into every subquery. Subqueries take the first primary contact's name,
						// id and job title, plus the postcode, country and parent company name.
						// The LEFT JOINs keep the company row even without a category, county,
						// customer type or account manager. No CompanyCategory column is selected,
						// so DISTINCT folds the otherwise identical rows that one company gets per
						// category into one.
						String sql = "SELECT distinct C.CompanyID,CompanyName, (Select Title || ' ' ||FirstName ||  ' ' || Surname as PrimayContactName from Contact where CompanyID="+ companyIdLiteral + " and IsPrimaryContact ='true' LIMIT 1) as PrimaryContactName, (Select ContactID from Contact where CompanyID ="+ companyIdLiteral + " and IsPrimaryContact ='true' LIMIT 1) as PrimaryContactID, (Select JobTitle from JobTitle where JobTitleID=(Select JobTitleID from Contact where CompanyID="+ companyIdLiteral + " and IsPrimaryContact ='true' LIMIT 1)) as JobRole, (Select PostCodeName from PostCode where PostCodeID=(Select PostCode from Company where CompanyID ="+ companyIdLiteral + ")) as PostCode, (Select PostCodeID from PostCode where PostCodeID=(Select PostCode from Company where CompanyID ="+ companyIdLiteral + ")) as PostCodeID, (Select CountryName from Country where CountryID=(Select CountryID from Company where CompanyID ="+ companyIdLiteral + ")) as CountryName,  (Select CompanyName From Company where CompanyID=(Select ParentCompanyID From Company Where CompanyID="+ companyIdLiteral + ") LIMIT 1) as ParentCompany, C.CountyID,CO.CountyName,C.CustomerTypeID,CustomerTypeName,C.EmailID, FaceBook,FaxNo,GooglePlus,Latitude,LinkedIN,Longitude,C.PhoneNo, Twitter,Website, C.Address1 || ' ' || C.Address2 as Address1, C.CreatedDate FROM Company C Left Join CompanyCategory CC on (C.CompanyID=CC.CompanyID) Left Join County CO On (C.CountyID=CO.CountyID) Left Join CustomerType CT On (C.CustomerTypeID=CT.CustomerTypeID) Left JOIN User Ud on Ud.UserID = C.AccountManagerID Where C.CompanyID=" + companyIdLiteral;
						
						
						AppCompanyHelper comHelper = new AppCompanyHelper(mContext);
						
						// The returned object replaces objBusListCls only when non-null; otherwise
						// the screen stays as it was.
						BusinessListClass objBusListClass = comHelper.getCompanyDetail(sql);
						if(objBusListClass != null)
						{
							objBusListCls = objBusListClass;
							
							AppCategoryHelper helper = new AppCategoryHelper(mContext);
							// A second query collects every category of the company, since the
							// detail query above returns no category names.
							String query = "Select CategoryID as [MCategoryId],CategoryName as [MCategoryName] From Category Where CategoryID in (Select CategoryID from CompanyCategory Where CompanyID="	+ companyIdLiteral + ")";
						    ArrayList<CategoryClass> categoryNames = helper.getCategorysListByQuery(query);
							// A null or empty list leaves whatever category fields
							// getCompanyDetail already set.
							if(categoryNames != null)
							{
								if(categoryNames.size() > 0)
								{
							    
							        StringBuffer MCatId = new StringBuffer();
							        StringBuffer MCatName = new StringBuffer();
							
								    // Build comma separated category ids and names
								    for (int i = 0; i < categoryNames.size(); i++) {
								        
								        
								        // The first item is appended without a separator, so
								        // categories A, B, C become "A,B,C"; ids are built the
								        // same way, so positions in both strings line up.
								        if(i == 0)
								        {
								        	MCatId.append(categoryNames.get(i).getCategoryId());
								    	    MCatName.append(categoryNames.get(i).getCategoryName());
								        }
								        else
								        {
								        	MCatId.append("," + categoryNames.get(i).getCategoryId());
								    	    MCatName.append("," + categoryNames.get(i).getCategoryName());
								        }
								      }

								// The ids and names are joined in the same loop, so they keep
								// matching positions.
								objBusListCls.setMCategoryId(MCatId.toString());
						    	objBusListCls.setCategoryNames(MCatName.toString());
								}
							}
							
							
							// On the offline path the labels are filled synchronously; the remote
							// path reaches LoadDetails only through onBusDetailLoaded.
							LoadDetails();
						}
					}
			
				}
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}
		
		// The view is returned even if loading failed, leaving any unfilled labels as inflated.
		return view;
	}

	// Initializing User Interface Elements
	private void initUI(View V)
	{
		// Looks up every control, applies the font and sets the action-bar title; it must run
		// before SetListeners and LoadDetails touch these fields.
		TAG = "initUI";
		Log.d(MODULE,"initUI");

		try
		{
			lbl_CompanyName = (TextView) V.findViewById(R.id.lblCompanyNameInBD);
			lbl_ParentCompany = (TextView) V.findViewById(R.id.lblParentCompanyInBD);
			lbl_Address  = (TextView) V.findViewById(R.id.lblAddressInBD);
			lbl_CategoryNames = (TextView) V.findViewById(R.id.lblCategoyNamesInBD);
			lbl_CustomerTypeName = (TextView) V.findViewById(R.id.lblCustomerTypeInBD);
			lbl_MobileNo = (TextView) V.findViewById(R.id.lblMobileInBD);
			lbl_PhoneNo = (TextView) V.findViewById(R.id.lblPhoneInBD);
			lbl_Fax = (TextView) V.findViewById(R.id.lblFaxInDB);
			lbl_Email = (TextView) V.findViewById(R.id.lblMailInDB);
			lbl_WebAddress = (TextView) V.findViewById(R.id.lblWebAddressInDB);
			lbl_ShowContacts = (TextView) V.findViewById(R.id.lblShowContacts);
			
			Img_FB = (ImageView) V.findViewById(R.id.imgFBInBD);
			Img_Twitter = (ImageView) V.findViewById(R.id.imgTwitterInBD);
			Img_GP = (ImageView) V.findViewById(R.id.imgGPInBD);
			Img_LI = (ImageView) V.findViewById(R.id.imgLIInBD);
			
			lbl_PrimaryContactName = (TextView) V.findViewById(R.id.lblConNameInBD);
			lbl_PrimaryContactRole = (TextView) V.findViewById(R.id.lblDepNameInBD);
			
			// The More button lives in the activity's action-bar custom view, not in this layout,
			// so the activity must have set that custom view; this screen makes the button
			// visible.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			
			lbl_CompanyName.setTypeface(tf_dosis_book);
			lbl_ParentCompany.setTypeface(tf_dosis_book);
			lbl_Address.setTypeface(tf_dosis_book);
			lbl_CategoryNames.setTypeface(tf_dosis_book);
			lbl_CustomerTypeName.setTypeface(tf_dosis_book);
			lbl_MobileNo.setTypeface(tf_dosis_book);
			lbl_PhoneNo.setTypeface(tf_dosis_book);
			lbl_Fax.setTypeface(tf_dosis_book);
			lbl_Email.setTypeface(tf_dosis_book);
			lbl_WebAddress.setTypeface(tf_dosis_book);
			lbl_ShowContacts.setTypeface(tf_dosis_book);
			lbl_PrimaryContactName.setTypeface(tf_dosis_book);
			lbl_PrimaryContactRole.setTypeface(tf_dosis_book);
			
			// Direction button that opens the map screen for this business.
			ImageButton imgBtn = ((ImageButton)V.findViewById(R.id.imageButton_direction));
			
			imgBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Directions need a network; without one, an alert is shown and no navigation
					// happens.
					if(AppUtils.isNetworkAvail(mContext))
					    GotoMapDirectionFragment();
					else
						AppUtils.showAlert(mActivity, "Warning", "Please turn on your internet connection",0);
				}
			});
			
			// Title text is written into the shared action-bar custom view, replacing whatever the
			// previous screen set there.
			setAppTitle();
		}
		catch(Exception e)
		{
			// Failures here are only logged, not reported, so controls after the failing lookup
			// stay null and SetListeners will throw later.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
	private void setAppTitle()
	{
		TAG = "setAppTitle";
		Log.d(MODULE, "setAppTitle");
		
		Typeface tf_dosis_light;
		try
		{  
			// The title label is part of the same action-bar custom view that holds the More
			// button.
			TextView lblApptitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			
			// The light font is read from assets on every call; only the title uses it.
			tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),"font/Dosis-Light.ttf");
			  
			lblApptitle.setTypeface(tf_dosis_light);
			  
			lblApptitle.setText("Business Listings");			 
			  
		} 
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
	}
	
	/**
	 * Runs each time the fragment starts, so listeners are re-attached and the More menu list and
	 * adapter are rebuilt on every return from the back stack.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, "onStart");
		try
		{
			// Listeners go on before the menu is built; a null control from initUI throws here,
			// and that is reported through BugUtils.
			SetListeners();
			LoadMoreMenu();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
		}

	}

	// Performing On start Operation
	public void PerformOnStartOperation()
	{
		// Recovers the business object from mSavedInstanceState if one is present; it leaves
		// objBusListCls untouched when there is no saved bundle.
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, "PerformOnStartOperation");

		// Retrieving State
		if (mSavedInstanceState != null)
		{
			Log.d(MODULE, TAG + "Saved Instance State is " + Args);

			// Reads the parcelable stored under ARG_BUSINESS_OBJECT by onSaveInstanceState or
			// getSavedState; objBusListCls becomes null if the key is absent.
			objBusListCls = mSavedInstanceState.getParcelable(ARG_BUSINESS_OBJECT);
			if(objBusListCls != null)
			    Log.d(MODULE, TAG + " Saved Object Is" + objBusListCls.getCompanyName());
		}
	}
	
	/**
	 * Stores the same object getSavedState captures, so a recreated fragment can restore it with
	 * the same key.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		 super.onSaveInstanceState(outState);
		 outState.putParcelable(ARG_BUSINESS_OBJECT, objBusListCls);
	}
	
	// Setting Listeners For Controls
	public void SetListeners()
	{
		// Every clickable control shares one listener that dispatches by view id; labels without a
		// listener (fax, mobile, categories, address) are display-only.
		Btn_More.setOnClickListener(_OnClickListener);
		lbl_ShowContacts.setOnClickListener(_OnClickListener);
		lbl_PhoneNo.setOnClickListener(_OnClickListener);
		lbl_WebAddress.setOnClickListener(_OnClickListener);
		lbl_PrimaryContactName.setOnClickListener(_OnClickListener);
		lbl_Email.setOnClickListener(_OnClickListener);
		Img_FB.setOnClickListener(_OnClickListener);
		Img_Twitter.setOnClickListener(_OnClickListener);
		Img_GP.setOnClickListener(_OnClickListener);
		Img_LI.setOnClickListener(_OnClickListener);
		
	}

	// On click listener
	View.OnClickListener _OnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Dispatch is by resource id, so a control gets behavior only if its id appears
				// here as well as in SetListeners.
				switch (v.getId())
				{
					case R.id.btnMore:
						ShowMoreMenu();
					break;
	
					// The phone label dials the stored phone number directly.
					case R.id.lblPhoneInBD:
						CallMobile();
					break;
	
					// The Show Contacts label opens the full contact list (false); the primary
					// contact name further down opens it with true.
					case R.id.lblShowContacts:
						GotoContactListFragment(false);
					break;
	
					// The website opens only with a network; otherwise a short toast is shown
					// instead.
					case R.id.lblWebAddressInDB:
						if(AppUtils.isNetworkAvail(mContext))
		                    OpenWebsite(objBusListCls.getWebsite());
		                else
		                	Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
					break;
	
					case R.id.lblMailInDB:
	                     OpenEmail();
					break;
	
					case R.id.lblConNameInBD:
						GotoContactListFragment(true);
					break;
						
					case R.id.imgFBInBD:
						// Each social link follows the same rule: an empty string gives "No Link
						// Available", and a non-empty one opens only when the network is
						// available.
						if(objBusListCls.getFaceBook().length() > 0)
						{
							if(AppUtils.isNetworkAvail(mContext))
		                        OpenWebsite(objBusListCls.getFaceBook());
		                    else
		                    	Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mContext, "No Link Available", Toast.LENGTH_SHORT).show();
						}
					break;
						
					case R.id.imgGPInBD:
						if(objBusListCls.getGooglePlus().length() > 0)
						{
							if(AppUtils.isNetworkAvail(mContext))
		                        OpenWebsite(objBusListCls.getGooglePlus());
		                    else
		                    	Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mContext, "No Link Available", Toast.LENGTH_SHORT).show();
						}
					break;
					
					case R.id.imgLIInBD:
						if(objBusListCls.getLinkedIN().length() > 0)
						{
							if(AppUtils.isNetworkAvail(mContext))
		                        OpenWebsite(objBusListCls.getLinkedIN());
		                    else
		                    	Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mContext, "No Link Available", Toast.LENGTH_SHORT).show();
						}
					break;
					
					case R.id.imgTwitterInBD:
						
						if(objBusListCls.getTwitter().length() > 0)
						{
							if(AppUtils.isNetworkAvail(mContext))
		                        OpenWebsite(objBusListCls.getTwitter());
		                    else
		                    	Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(mContext, "No Link Available", Toast.LENGTH_SHORT).show();
						}
					break;
				}
			}
			catch (Exception e)
			{
				// Any failure from a handler, such as a null objBusListCls before loading
				// finishes, is logged and reported instead of crashing.
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}
	};
	
	// list view item selection listener
	AdapterView.OnItemSelectedListener _OnMoreItemClickListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View v,int position, long id)
		{
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView)
		{
		}
	};
		

	/**
	 * Snapshots the business object when the view is torn down, so it survives while the fragment
	 * sits on the back stack without a view.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		mSavedInstanceState = getSavedState();
	}
	

	
	/**
	 * Positions 0 to 5 in this list are what _OnItemClickListener switches on; inserting or
	 * reordering entries changes which screen each tap opens.
	 */
	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, "LoadMoreMenu");
		try
		{
			Lst_MoreMenu = new ArrayList<>();
				
			Lst_MoreMenu.add(new MoreMenuModel("Add Business", R.drawable.addbusiness_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Edit Business", R.drawable.editbusiness_nor_640));
			// "Add Contact" reuses the add-business icon.
			Lst_MoreMenu.add(new MoreMenuModel("Add Contact", R.drawable.addbusiness_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.addtask_nor_640));
			Lst_MoreMenu.add(new MoreMenuModel("View Tasks", R.drawable.viewtasks_nor_640));
			// The "Comments" entry at position 5 opens GotoHWCommentsFragment, not
			// GotoCommentsFragment.
			Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.comments_640));
			
			
			// The adapter is recreated with the new list on each onStart; ShowMoreMenu attaches
			// whichever adapter is current.
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		}
		catch(Exception e)
		{
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}
	
	public void GotoAddContactFragment()
	{
		TAG = "GotoAddContactFragment";
		Log.d(MODULE, "GotoAddContactFragment");
		
		try
		{
			// HideKeyBoard needs getView() to be non-null; if it is null, the exception is caught
			// below and navigation is skipped.
			HideKeyBoard();
			
			// Saves the current object into the fragment's own arguments under ARG_SAVED_STATE;
			// this requires Args to be non-null.
			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			
			FRAGMENT_TITLE = "AddContactFragment";
	        Bundle bundle = new Bundle();
	        bundle.putParcelable("B_BusinessObject",objBusListCls);
	        bundle.putBoolean("isAllAccount", isAllAccount);
	        // Logging dereferences objBusListCls, so a null object aborts the navigation here
	        // through the catch below.
	        Log.d(MODULE, TAG + " Company Id is Befor Passed " + objBusListCls.getCompanyID());
	
	        // Prepare fragment
	        FragmentAddContact AddContact = new FragmentAddContact();
	        AddContact.setArguments(bundle);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, AddContact,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * Creates a new business, so no business object is passed. There is no try block, so
	 * exceptions propagate to the caller's catch in the item click listener.
	 */
	public void GotoAddBusinessFragment()
	{
		TAG = "GotoAddBusinessFragment";
		Log.d(MODULE, "GotoAddBusinessFragment");

		HideKeyBoard();
		FRAGMENT_TITLE = "AddBusinessFragment";

		FragmentAddBusiness obj = new FragmentAddBusiness();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isAllAccount", isAllAccount);
		obj.setArguments(bundle);
   
	
		FragmentTransaction transaction = mManager.beginTransaction();
		transaction.replace(R.id.content_frame, obj,FRAGMENT_TITLE);
		transaction.addToBackStack(FRAGMENT_TITLE);
		transaction.commit();
	}
	
	/**
	 * Passes the business object with IsMyContact false. FRAGMENT_TITLE is not set here, so the
	 * tag and back-stack name are whatever an earlier method left.
	 */
	protected void GotoCommentsFragment()
	{
		TAG = "GotoCommentsFragment";
		Log.d(MODULE, "GotoCommentsFragment");
		try
		{
			Bundle bundle = new Bundle();
	        bundle.putParcelable("B_BusinessObject",objBusListCls);
	        bundle.putBoolean("IsMyContact", false);
	        bundle.putBoolean("isAllAccount", isAllAccount);
	        
	        Log.d(MODULE, TAG + " Company Id is  " + objBusListCls.getCompanyID());
	        // Prepare fragment
	        FragmentCommentList Comments = new FragmentCommentList();
	        Comments.setArguments(bundle);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, Comments,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * The wall list is opened with the company id under "TaskId" and the company name under
	 * "JobTitle". It also gets a fixed "EntityId" string and "Business Listings" as the origin.
	 */
	protected void GotoHWCommentsFragment()
	{
		TAG = "GotoHWCommentsFragment";
		Log.d(MODULE, "GotoHWCommentsFragment");
		
		
		try
		{
			FRAGMENT_TITLE = "Task Comments";  
	
	        // Prepare fragment
	        FragmentJobHistoryWallList HW = new FragmentJobHistoryWallList();

	        Bundle args = new Bundle();
	        args.putString("TaskId", objBusListCls.getCompanyID());
	        args.putString("JobTitle", objBusListCls.getCompanyName());
	        args.putString("EntityId","1");
	        args.putString("TaskFrom","Business Listings");
	        args.putBoolean("isAllAccount", isAllAccount);
	        
	        HW.setArguments(args);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, HW,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * The edit screen receives the currently shown object and the isAllAccount flag.
	 */
	public void GotoEditBusinessFragment()
	{
		TAG = "GotoEditBusinessFragment";
		Log.d(MODULE, "GotoEditBusinessFragment");
		try
		{
			HideKeyBoard();
			FRAGMENT_TITLE= "EditBusinessFragment";
			// Passing the business class object
			Bundle bundle = new Bundle();
			bundle.putParcelable("B_BusinessObject", objBusListCls);
			bundle.putBoolean("isAllAccount", isAllAccount);
			
			FragmentEditBusiness fragmentEditBusiness = new FragmentEditBusiness();

			fragmentEditBusiness.setArguments(bundle);

			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, fragmentEditBusiness,FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * The tag and back-stack name are set to "Business Listings" rather than a fragment name.
	 */
	public void GotoAddJobTaskView()
	{
		TAG = "GotoAddJobTaskView";
		Log.d(MODULE, "GotoAddJobTaskView");
		try
		{
			FRAGMENT_TITLE = "Business Listings";
	        FragmentAddJobTask AddJobTask = new FragmentAddJobTask();
	        Bundle bundle = new Bundle();
	        bundle.putParcelable("B_BusinessObject",objBusListCls);
	        bundle.putBoolean("IsMyContact", false);
	        bundle.putBoolean("isAllAccount", isAllAccount);
	
	        AddJobTask.setArguments(bundle);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, AddJobTask,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
		
	}
	
	/**
	 * Like GotoCommentsFragment, this relies on the last FRAGMENT_TITLE value and dereferences
	 * objBusListCls while logging.
	 */
	protected void GotoViewTaskFragment()
	{
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, "GotoViewTaskFragment");
		
		try
		{
			Bundle bundle = new Bundle();
	        bundle.putParcelable("B_BusinessObject",objBusListCls);
	        bundle.putBoolean("IsMyContact", false);
	        bundle.putBoolean("isAllAccount", isAllAccount);
	        
	        Log.d(MODULE, TAG + " Company Id is  " + objBusListCls.getCompanyID());
	        // Prepare fragment
	        FragmentViewTaskList ViewTask = new FragmentViewTaskList();
	        ViewTask.setArguments(bundle);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, ViewTask,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * Only the business object is passed; isAllAccount is not forwarded to the map screen.
	 */
	protected void GotoMapDirectionFragment()
	{
		TAG = "GotoMapDirectionFragment";
		Log.d(MODULE, "GotoMapDirectionFragment");
		
		try
		{
			Bundle bundle = new Bundle();
	        bundle.putParcelable("B_BusinessObject",objBusListCls);
	        
	        Log.d(MODULE, TAG + " Company Id is  " + objBusListCls.getCompanyID());
	        // Prepare fragment
	        FragmentDetailDirection ViewTask = new FragmentDetailDirection();
	        ViewTask.setArguments(bundle);
	
	        // Commiting Changes
	        FragmentTransaction transaction = mManager.beginTransaction();
	        transaction.replace(R.id.content_frame, ViewTask,FRAGMENT_TITLE);
	        transaction.addToBackStack(FRAGMENT_TITLE);
	        transaction.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{
		}
	}
	
	/**
	 * isPrimary is true when reached from the primary contact name and false from Show Contacts.
	 * There is no try block, so failures surface in _OnClickListener's catch.
	 */
	public void GotoContactListFragment(boolean isPrimary)
	{

		TAG = "GotoShowContacts";
		Log.d(MODULE, "GotoShowContacts");

		HideKeyBoard();
		FRAGMENT_TITLE= "ContactListFragment";
		Bundle bundle = new Bundle();
		bundle.putParcelable("B_BusinessObject", objBusListCls);
		bundle.putBoolean("IsPrimaryContact",isPrimary);
		bundle.putBoolean("isAllAccount", isAllAccount);

		FragmentContactList fragmentContactLists = new FragmentContactList();
		fragmentContactLists.setArguments(bundle);
		
		FragmentTransaction transaction = mManager.beginTransaction();
		transaction.replace(R.id.content_frame, fragmentContactLists,FRAGMENT_TITLE);
		transaction.addToBackStack(FRAGMENT_TITLE);
		transaction.commit();
		
	}
	
	// Calling Mobile Method 		
    public void CallMobile()
    {
    	// ACTION_CALL starts the call directly and needs the CALL_PHONE permission; a
    	// SecurityException propagates to the click listener's catch.
    	TAG = "callMobile";
		Log.d(MODULE, "callMobile");
		  
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		// Uses the same phone value that LoadDetails shows in lbl_PhoneNo.
		callIntent.setData(Uri.parse("tel:"+ objBusListCls.getPhoneNo()));
		mActivity.startActivity(callIntent);
	}
	
	 // Open up our Web Site.
    public void OpenWebsite(String Url)
    {
    	TAG = "OpenWebsite";
		Log.d(MODULE, "OpenWebsite");
		  
		String URL = "";
		// check for http protocol
		// if not exists then auto append http to form valid URL
		if (!Url.startsWith("http"))
		{
			URL = "http://" + Url;
		}
		else
		{
			URL = Url;
		}
						
		try
		{
			// A failure such as no activity to handle the intent is only logged; the user sees
			// nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		}
		catch (Exception e)
		{
			Log.d(MODULE,TAG + " Exception occured : " + e);
		}					
    }
	
	//Open EMail activity to send Email
    public void OpenEmail()
    {
    	TAG = "OpenEmail";
		Log.d(MODULE, "OpenEmail");
		  
		try
		{
			String URL = "";
			// Add new mail subject
			URL = "mailto:" + "?" + "subject=" + "&" + "body=" + "&"+ "to=" + Uri.encode(objBusListCls.getEmailID());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(URL));
			startActivity(intent);
		}
		catch (Exception e)
		{
			Log.d(MODULE,TAG + " Exception occured : " + e);
		}					
    }
    
    // Saving State
  	public Bundle getSavedState() 
  	{
  		// Returns a fresh bundle holding only the business object, under the same key
  		// onSaveInstanceState uses.
  		Bundle outState = new Bundle();
  		TAG = "getSavedState";
  		Log.d(MODULE, "getSavedState");
  		outState.putParcelable(ARG_BUSINESS_OBJECT,objBusListCls);
  		Log.d(MODULE,TAG + " Business Object Detail Saved " + objBusListCls);
  		
  		return outState;
  	}
	
  	//Loading Details for selected Business Object
	public void LoadDetails()
	{
		TAG = "LoadDetails";
		Log.d(MODULE, "LoadDetails");
		try
		{
			// Every getter is trimmed, so any null field throws. The catch at the end then only
			// logs it, and the labels not yet reached keep their previous content.
			Str_CompanyId = objBusListCls.getCompanyID().trim();
			Str_CategoryId = objBusListCls.getCategoryId().trim();
				
			String CompAdd = objBusListCls.getAddress1().trim();
			String CountyName = objBusListCls.getCountyName().trim();
			String CountryName = objBusListCls.getCountryName().trim();
			String PostCode = objBusListCls.getPostCode().trim();
			
			//Address Modifications
			lbl_Address.setText(CompAdd);
			// County, postcode and country are appended on their own lines, skipping empty strings
			// and the literal text "null". Example: address "A", county "B", empty postcode and
			// country "null" give "A\nB\nIreland".
			if(!CountyName.equals("") && !CountyName.equals("null"))
			{
				CompAdd += "\n" + CountyName;
			}
			
			if(!PostCode.equals("") && !PostCode.equals("null"))
			{
				CompAdd += "\n" + PostCode;
			}
			
			if(!CountryName.equals("") && !CountryName.equals("null"))
			{
				CompAdd += "\n" + CountryName;
			}
			else
			{
				// With no usable country, "Ireland" is shown as the last address line.
				CompAdd += "\n" + "Ireland";
			}
			
			
			//ParentCompany
			String ParentCompanyName = objBusListCls.getParentCompany().trim();
			//Customer Type Name
			String ConFirstName= objBusListCls.getCustomerTypeName().trim();
			
			//Category Names
			String CatName = objBusListCls.getCategoryNames().trim();
			
			//PrimaryContact Name
			String PConFName = objBusListCls.getPrimaryContactFirstName().trim();
			//PrimaryContact JobTitle
			String PConFJob = objBusListCls.getPrimaryContactRole().trim();
				
			// MobileNo holds the phone number and PhoneNo holds the fax number; they gate
			// lbl_PhoneNo and lbl_Fax respectively.
			String MobileNo = objBusListCls.getPhoneNo().trim();
			String PhoneNo = objBusListCls.getFaxNo().trim();
			String EmailId = objBusListCls.getEmailID().trim();
			String WebAdd = objBusListCls.getWebsite().trim();
			
			String FB_URL = objBusListCls.getFaceBook().trim();
			String Twitter_URL = objBusListCls.getTwitter().trim();
			String GP_URL = objBusListCls.getGooglePlus().trim();
			String LI_URL = objBusListCls.getLinkedIN().trim();
			
			// Empty values hide their views. Nothing here sets a view back to VISIBLE, so a view
			// hidden by one load stays hidden on later loads.
			if(ParentCompanyName.equals(""))
				lbl_ParentCompany.setVisibility(View.GONE);
			
			if(CatName.equals(""))
				lbl_CategoryNames.setVisibility(View.GONE);
			
			if(ConFirstName.equals(""))
				lbl_CustomerTypeName.setVisibility(View.GONE);
				
			if(MobileNo.equals(""))
				lbl_PhoneNo.setVisibility(View.GONE);
			
			if(PhoneNo.equals(""))
				lbl_Fax.setVisibility(View.GONE);
			
			if(EmailId.equals(""))
				lbl_Email.setVisibility(View.GONE);
			
			if(WebAdd.equals(""))
				lbl_WebAddress.setVisibility(View.GONE);
			
			// Without a primary contact name, the role label is hidden too.
			if(PConFName.equals(""))
			{
				lbl_PrimaryContactName.setVisibility(View.GONE);
				lbl_PrimaryContactRole.setVisibility(View.GONE);
			}
			
			if(FB_URL.equals(""))
				Img_FB.setVisibility(View.GONE);
			
			if(Twitter_URL.equals(""))
				Img_Twitter.setVisibility(View.GONE);
			
			if(GP_URL.equals(""))
				Img_GP.setVisibility(View.GONE);
			
			if(LI_URL.equals(""))
				Img_LI.setVisibility(View.GONE);
				
			lbl_CompanyName.setText(objBusListCls.getCompanyName());
			lbl_Address.setText(CompAdd);
			lbl_ParentCompany.setText(ParentCompanyName);
			lbl_CategoryNames.setText(CatName);
			lbl_CustomerTypeName.setText(ConFirstName);
			// The mobile label is always hidden; the phone number is shown through lbl_PhoneNo
			// instead.
			lbl_MobileNo.setVisibility(View.GONE);
			// These labels get the untrimmed getter values, while the visibility checks above used
			// the trimmed copies.
			lbl_PhoneNo.setText(objBusListCls.getPhoneNo());
			lbl_Fax.setText(objBusListCls.getFaxNo());
			lbl_Email.setText(objBusListCls.getEmailID());
			lbl_WebAddress.setText(objBusListCls.getWebsite());
			lbl_PrimaryContactName.setText(PConFName);
			lbl_PrimaryContactRole.setText(PConFJob);
		}
		catch(Exception e)
		{
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}
	
	//Forming URl 
	public List<Pair<String, String>> FormUrl()
	{
		TAG = "FormUrl";
		Log.d(MODULE, "FormUrl");
		// Only one pair, the company id under "CompanyId", is sent to the service.
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		try
		{
			nameValuePairs.add(new Pair<String, String>("CompanyId",Str_CompanyId));
		}
		catch(Exception e)
		{
			Log.d(MODULE, TAG  + "-" + e.getMessage());
		}
		return nameValuePairs;
	}
				
	
	// Hiding KeyBoard
	public void HideKeyBoard()
	{
		TAG = "HideKeyBoard";
		Log.d(MODULE, "HideKeyBoard");
		// getView() is null before onCreateView and after onDestroyView, and this call then
		// throws; each caller's own or surrounding catch handles it.
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(),0);
	}
	
	// Creating Main Menu Here
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Inflates R.menu.main, though with setHasOptionsMenu(false) the fragment does not take
		// part in the options menu.
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * Reports every item as handled without acting on any of them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();
		
		return true;
	}
	
	@Override
	public void onBusDetailLoaded(boolean IsLoaded,BusinessListClass obj,int ResultCode)
	{
		TAG = "onBusDetailLoaded";
		Log.d(MODULE, "onBusDetailLoaded");
		
		// Only a successful flag together with code 1 replaces the object and refreshes the
		// screen. Code 2 only logs, codes 3 and 4 show a network toast, 5 and 6 show a
		// load-failure toast, and other codes are ignored.
		if(IsLoaded && ResultCode == 1)
		{
			Log.d(MODULE, TAG + " Successfully loaded the business detail");
			
			// Replaces any earlier object, so later navigation passes the freshly loaded data.
			objBusListCls = obj;
			LoadDetails();
			
		}
		else if(ResultCode == 2)
			Log.d(MODULE, TAG + " Successfully loaded the business list but size is");
		else if(ResultCode == 3 || ResultCode == 4)
			Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
		else if(ResultCode == 5 || ResultCode == 6)
			Toast.makeText(mContext, " Sorry,could not load business detail.",Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * The contact, category and business-list callbacks are empty; this screen only consumes the
	 * detail result.
	 */
	@Override
	public void onContListLoaded(boolean IsLoaded,ArrayList<MyContactClass> lstConts,int ResultCode)
	{
	}
	
	@Override
	public void onCatListLoaded(boolean IsLoaded,ArrayList<CategoryClass> lstConts,int ResultCode)
	{
	}
	
	@Override
	public void onBusListLoaded(boolean IsLoaded,ArrayList<BusinessListClass> lstConts,int ResultCode)
	{
	}
	
	public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, "ShowMoreMenu");
		
		// A new popup is made on each tap; the previous one is referenced only through this field
		// until it is replaced.
		popupWindow = new PopupWindow(mActivity);
		  
		Drawable dwBackDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

		//Set Background Drawable For PopUp Window
		popupWindow.setBackgroundDrawable(dwBackDrawable);

		//Setting Adapter For List View
		ListView lvList = new ListView(mActivity); 
		// The adapter comes from LoadMoreMenu; if that failed in onStart, it is null and getCount
		// on the next line throws.
		lvList.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		 
        // A focusable popup takes input focus, so Back and outside touches close it instead of
        // reaching the screen below.
        popupWindow.setFocusable(true);

        // Set List View As Content View
        popupWindow.setContentView(lvList);
		
        lvList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with unspecified size lets the list compute its wrap-content size before the
        // popup is shown.
        lvList.measure(0, 0);
            
        // Add Listener
        lvList.setOnItemClickListener(_OnItemClickListener);
		  
		 // Setting Width For Popup Window
		popupWindow.setWidth((int) this.getResources().getDimension(R.dimen.more_menu_width));
        
		// set the height of the popup window
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same panel drawable is applied to both the popup and the list inside it.
		lvList.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

		// Showing Popup Window
		popupWindow.showAsDropDown(Btn_More);
		  
	}
	
	// More menu item click listener
	AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position,long id) 
		{
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try 
			{
				// The popup is closed first so it does not stay over the screen that replaces this
				// one.
				if(popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
					
				// Positions follow the order of Lst_MoreMenu: add business, edit business, add
				// contact, add task, view tasks and comments.
				switch (position) 
				{
					case 0:
						GotoAddBusinessFragment();
					break;
						
					case 1:
							GotoEditBusinessFragment();
					break;
					
					case 2:
						GotoAddContactFragment();
					break;
						  
					case 3:
						GotoAddJobTaskView();
					break;
					  
					case 4:
						GotoViewTaskFragment();
					break;
					case 5:
						GotoHWCommentsFragment();
				    break;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
			}
		}
	};
	
}
