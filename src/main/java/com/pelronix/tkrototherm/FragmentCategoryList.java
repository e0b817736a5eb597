/*
 * Shows the business-listings screen with three tabs: a paged, letter-grouped list of the user's
 * contacts, the user's own account categories with company counts, and categories for all
 * accounts. Tab clicks set the static MainActivity flags. When AppUtils.isOnline is true, a
 * LoadCategoryList task runs with this fragment as its listener; otherwise the code queries SQLite
 * through the helper classes. Both paths end in LoadItems, which fills the one shared ListView.
 * Contact paging is held in LastRecordNo and LastListSize, and a footer Load More button fetches
 * the next 20 rows. Taps on rows, letters, search or the More menu replace the content frame and
 * push a back-stack entry.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.AlphaListAdapter;
import com.pelronix.tkrototherm.adapters.CategoryListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.MyContactListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadCategoryList;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.listeners.CatListListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements CatListListener so that the LoadCategoryList tasks started here can report back
 * through onCatListLoaded and onContListLoaded. Those callbacks repeat the same list-filling steps
 * as the offline branches.
 */
public class FragmentCategoryList extends Fragment implements CatListListener {
	
	public static final String MODULE = "FragmentCategoryList";
	/**
	 * TAG is static and most methods overwrite it with their own name, so every instance shares
	 * it. A log line prints whichever method set it last, which is not always the method doing the
	 * logging.
	 */
	public static String TAG = ""; 
	
	// Fragments Arguments
	static final String ARG_LAST_REC_NO = "lastRecordNo";
	/**
	 * These are Bundle keys written by onSaveInstanceState and read back in onCreateView and
	 * onStart. ARG_CAT_LIST holds the contact list on the contacts tab and the category list on
	 * the other two tabs.
	 */
	static final String ARG_CAT_POSITION = "catPosition";
	static final String ARG_LAST_LIST_SIZE = "lastListSize";
	static final String ARG_CAT_LIST = "CategoryList";
	static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";

	/**
	 * Set before each fragment transaction and used both as the new fragment's tag and as the
	 * back-stack entry name. GoToContactDetail also writes it into the header label.
	 */
	public static String FRAGMENT_TITLE = "";
	
	// String Variables Declaration
	String Str_SearchTerm = "";
	
	// Integer Variables Declaration
	int mSelectedPosition;
	
	// Array Variable Declaration
	ArrayList<MyContactClass> Lst_MyContact;
	ArrayList<MyContactClass> Lst_TotalBusiness;
	/**
	 * Category rows shown on the account tabs. LoadItems(ArrayList) replaces this list as a whole,
	 * and onSaveInstanceState saves it whenever the contacts tab is not active.
	 */
	ArrayList<CategoryClass> Lst_Category;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
		
	// Adapters
	MyContactListAdapter _AdapterContList;
	MoreMenuAdapter _AdapterMoreMenu;
	AlphaListAdapter _AdapterAlphaList;
	
	// UI Controls
	ListView LV_CategoryList;
	TextView lbl_Empty;
	EditText Txt_Search;
	Button Btn_More;
	ImageView Btn_Home;
	ImageView Btn_Search;
	RadioGroup Rad_Grp;
	RadioButton RadBtn_MyContact;
	RadioButton RadBtn_MyAccount;
	RadioButton RadBtn_AllAccounts;
	CategoryListAdapter _AdapterCatList;
	/**
	 * Created in code by initUI, not inflated. It is attached as a footer of LV_CategoryList only
	 * while the last contact page came back full, as decided in AddLoadMoreButton.
	 */
	Button BtnLoadMore;
	/**
	 * Side list of the letters in _ArrObj. The tab handlers make it visible on the contacts tab
	 * and hide it on both account tabs.
	 */
	ListView LV_Alphabets;

	// Dialog Controls
	PopupWindow popupWindow;
    private TextView lblAppHeaderView;

	// Objects
	AppCompatActivity mActivity;
	Context mContext;
    
    /**
     * Kept from onCreate so that onStart can restore the scroll position and the last page size
     * after the view is rebuilt.
     */
    Bundle mSavedInstanceState;
	Bundle Args;
	
	// Boolean Variables Declaration
	boolean IsAlphabetService = false; 
	/**
	 * Set to 0 for contacts, 1 for my accounts and 2 for all accounts by the tab handlers.
	 * GotoSearchBusinessListing passes it to the search screen under the key Tab_SelectIndex.
	 */
	int Tab_SelectIndex = 0;
	
	private FragmentManager mManager;
	/**
	 * The three faces are read from the asset folder in onCreateView, before initUI applies the
	 * book face to the tab buttons and the search box.
	 */
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_light;
	private Typeface tf_dosis_bold;

	//Variables For Load More Functionality
	private int LastRecordNo = 0;
	/**
	 * Contact paging state. LastRecordNo counts the rows already fetched and is the offset of the
	 * next request; LastListSize is the size of the last page. Example: after pages of 20 and 7
	 * rows, LastRecordNo is 27 and LastListSize is 7, so AddLoadMoreButton has removed the footer.
	 */
	private int LastListSize = 0;
	

	// Search when the keyboard's search action is pressed.
	TextView.OnEditorActionListener _onSearchTextEdit = new  TextView.OnEditorActionListener() {
		  @Override
		  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    // Only the keyboard's search action starts a search. Paging and the contact adapter
		    // are reset first, then Search checks the text and opens the results screen.
		    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    	ReInitializeValues();
		    	Search();
		    }
		    // Returning false reports the action as not consumed, so the editor's default handling
		    // still runs.
		    return false;
		  }
		};
	
		
	// Alphabet Selection Functionality
	AdapterView.OnItemClickListener _OnAlphaItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rid) 
		{
		    TAG = "OnItemClickListener";
			Log.d(MODULE,TAG);
			
			try
			{
				HideKeyBoard();				
				ReInitializeValues();
				// Must come after ReInitializeValues, which clears this flag. While it is set,
				// FormMyContactUrl adds SearchText and the Load More handler keeps calling the
				// search endpoint.
				IsAlphabetService = true;
				// The tapped row's position indexes _ArrObj directly, so the term is a single
				// letter; for example, position 2 gives "C".
				Str_SearchTerm = _ArrObj[position];
			    String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
					
				// Online, the URL overload of LoadCategoryList targets the contact search
				// endpoint. The request carries UserID, SearchText and RecordNumber 1, because the
				// reset above zeroed LastRecordNo.
				if (AppUtils.isOnline(mContext))
				{
					LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, url,true,false, false , FormMyContactUrl(LastRecordNo, IsAlphabetService) );
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					String sqlString = "";
					
					// Offline, this selects all of the user's undeleted contacts whose combined
					// name starts with the letter, sorted by name and with no LIMIT, so the result
					// is not paged. SQLite's LIKE ignores case for ASCII letters, which matches
					// the lowercase test in GetStartsWith.
					sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 and ContactName like '"+ Str_SearchTerm + "%' order by ContactName asc"; 
					
					AppContactHelper contactObj = new AppContactHelper(mContext);
					ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

					if (mContactList!= null  && mContactList.size()>0) 
					{						
						LastListSize = mContactList.size();					
						
						if(LV_CategoryList != null )
						{
							// Hide the load more button for alphabet results.
							BtnLoadMore.setVisibility(View.GONE);
							// The whole letter result replaces Lst_MyContact. The footer stays
							// hidden because there is no further offline page for an alphabet
							// search.
							Lst_MyContact  = mContactList; 
							LastRecordNo = LastRecordNo + LastListSize;			
							
							// LoadItems adds these rows under their letter header to the adapter
							// that ReInitializeValues just emptied.
							LoadItems();
						}
					}else // If the list is empty, show empty label.
					{
						// Nothing matched, so the list is hidden behind the empty label and the
						// Load More footer is detached if it was present.
						lbl_Empty.setVisibility(View.VISIBLE);
						LV_CategoryList.setVisibility(View.GONE);
						if(LV_CategoryList.getFooterViewsCount()> 0)
						{
							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
							LV_CategoryList.removeFooterView(BtnLoadMore);						
						}
					}
				}							
			}catch (Exception e) {
				Log.e(MODULE,TAG + ", Exception Occurs " + e);	
			}catch (OutOfMemoryError e) {
			}
		}				
	};	
	
	// List Item Click Functionality
	AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rid) 
		{
		    TAG = "OnItemClickListener";
			Log.d(MODULE,TAG);
			try
			{
				HideKeyBoard();
				mSelectedPosition = position;
				Str_SearchTerm = ""; 
				// The static flag, not the checked button, decides which adapter the position
				// refers to: the contact adapter with its headers, or the category adapter.
				if(MainActivity.isMyContactFlag)
				{
					MyContactClass mc = (MyContactClass) _AdapterContList.getItem(position);
					GoToContactDetail(mc);
				}
				else
				{
					// The category id and name go to GotoBusinessListing, which reads the checked
					// tab to pass whether this is the my-accounts view.
					String cateId = _AdapterCatList.getItem(position).getCategoryId();
					String cateName = _AdapterCatList.getItem(position).getCategoryName();
					GotoBusinessListing(cateId, cateName);					
				}				
									
			}catch (Exception e) {
				Log.e(MODULE,TAG + ", Exception Occurs " + e);	
			}catch (OutOfMemoryError e) {
			}
		}				
	};	
	
	// ListPopup Item Click Functionality
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rid) 
		{
		    TAG = "OnItemClickListener";
			Log.d(MODULE,TAG);
			Log.d(MODULE,TAG + "More item Selected");
			
			//Dismiss popup menu.
			if(popupWindow.isShowing())
				popupWindow.dismiss();
			
			// Position 0 is the only entry LoadMoreMenu adds ("Add Business"). The all-accounts
			// flag is passed on to the add-business screen as isAllAccount.
			switch (position) {
			case 0:
				GotoAddBusinessFragment(MainActivity.isAllAccountFlag);
				break;
			default:
				break;
			}			
		}				
	};	
	
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Dispatches on the id of the clicked view. The More button, the search icon and the
			// three tab buttons all share this listener.
			switch (v.getId()) {
			case R.id.btnMore:
				ShowMoreMenu();
				break;

			case R.id.btnGlobalSearchInCategoryList:
				GotoGlobalSearchFragment();
				break;

			case R.id.radbtnMyCon:

				Log.d(MODULE,TAG + " My contact Clicked");
				HideKeyBoard();
				// The contacts tab starts over: the adapter and offsets are reset before the flags
				// change, so the first request sends RecordNumber 1 and the offline query uses
				// limit 0,20.
				ReInitializeValues();
				MainActivity.isMyContactFlag = true;
				MainActivity.isMyAccountFlag = false;
				MainActivity.isAllAccountFlag = false;
				Tab_SelectIndex = 0;
				mSelectedPosition = 0;

				// The three booleans passed to the task match the tab: true,false,false here;
				// false,true,false for my accounts; all false for all accounts.
				if (AppUtils.isOnline(mContext))
				{
					LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, MainActivity.isMyContactFlag, false, false, FormMyContactUrl(LastRecordNo, false));
					_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					// Offline first page: SQLite's "limit offset,count" takes up to 20 rows
					// starting at LastRecordNo, which is 0 here after the reset.
					String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo +",20"; 
					
					AppContactHelper contactObj = new AppContactHelper(mContext);
					ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

					if (mContactList!= null  && mContactList.size()>0) 
					{						
						LastListSize = mContactList.size();					
						
						if(LV_CategoryList != null )
						{
							// Adjust load more button as per total  record size.
							AddLoadMoreButton(LastListSize);
							
							Lst_MyContact  = mContactList; 
							// The offset advances only after the rows are kept. For example, 20
							// rows move it from 0 to 20, so the next Load More reads limit 20,20.
							LastRecordNo = LastRecordNo + LastListSize;							
							LoadItems();
						}
					}
					else // If the list is empty, show empty label.
					{
						lbl_Empty.setVisibility(View.VISIBLE);
						LV_CategoryList.setVisibility(View.GONE);
						if(LV_CategoryList.getFooterViewsCount()> 0)
						{
							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
							LV_CategoryList.removeFooterView(BtnLoadMore);						
						}
					}
				}
				// The letter index is shown on the contacts tab whether or not any rows were
				// found.
				LV_Alphabets.setVisibility(View.VISIBLE);
				break;

			case R.id.radbtnMyAc:
				Log.d(MODULE,TAG + " My Account Clicked");
				HideKeyBoard();
				// Unlike the contacts branch, this does not call ReInitializeValues, so the
				// contact paging counters are left as they were.
				MainActivity.isMyContactFlag = false;
				MainActivity.isMyAccountFlag = true;
				MainActivity.isAllAccountFlag = false;
				Tab_SelectIndex = 1;
				mSelectedPosition = 0;

				if (AppUtils.isOnline(mContext))
				{
					// FormUrl sends only the user id. The category list arrives later through this
					// fragment as the task's listener.
					LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, true, false, FormUrl());
					_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					// Offline category query: each category with the number of the user's
					// undeleted companies in it, plus one Uncategorized row counting the user's
					// undeleted companies that have no category link, all sorted by name. The
					// second part is an aggregate without GROUP BY, so it yields its row even when
					// the count is 0.
					String sqlString = "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join (Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
							+ AppUtils.G_USERID + "' Group by IC.CategoryID ) as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in (Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '"
							+ AppUtils.G_USERID + "'  Order by CategoryName Asc";

					// Categories are not paged: LoadItems(ArrayList) replaces the whole list and
					// removes the Load More footer.
					AppCategoryHelper cat = new AppCategoryHelper(mContext);
					ArrayList<CategoryClass> mCategoryList = cat.getCategoryListByQuery(sqlString);
					if (mCategoryList != null && mCategoryList.size() > 0) {
						if (LV_CategoryList != null) {
							Log.d(MODULE,TAG
							+ " Successfully loaded the business Category list in offline Mode :: size is - "
							+ mCategoryList.size());
							LoadItems(mCategoryList);
						}
					}
					else
					{
						lbl_Empty.setVisibility(View.VISIBLE);
						LV_CategoryList.setVisibility(View.GONE);
						if(LV_CategoryList.getFooterViewsCount()> 0)
						{
							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
							LV_CategoryList.removeFooterView(BtnLoadMore);						
						}
					}				
				}
				// The letter index applies only to the contact list, so it is hidden on the
				// account tabs.
				LV_Alphabets.setVisibility(View.GONE);
				break;				
			case R.id.radbtnAllAc:
				Log.d(MODULE,TAG + " All Account Clicked");
				HideKeyBoard();
				MainActivity.isMyContactFlag = false;
				MainActivity.isMyAccountFlag = false;
				MainActivity.isAllAccountFlag = true;
				Tab_SelectIndex = 2;
				mSelectedPosition = 0;

				// All accounts is always loaded through the task, online or not, and sends no
				// request parameters.
				LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, false, false, null);
				_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				LV_Alphabets.setVisibility(View.GONE);
				break;
			default:
				break;
			}			
		}
	};
	
	// Radio Group List Event Handling.
	RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int chkId) {
			try {
				switch (chkId) {
				case R.id.radbtnAllAc:					
					SelectAllAccount();									
					break;
				case R.id.radbtnMyAc:
					
					TAG = "OnCheckedChangeListener";
					Log.d(MODULE,TAG + " My account button selected");
					HideKeyBoard();
					MainActivity.isMyContactFlag = false;
					MainActivity.isMyAccountFlag = true;
					MainActivity.isAllAccountFlag = false;
					Tab_SelectIndex = 1;
					mSelectedPosition = 0;

					if (AppUtils.isOnline(mContext))
					{
						LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, true, false,  FormUrl());
						_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						String sqlString = "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join (Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
								+ AppUtils.G_USERID + "' Group by IC.CategoryID ) as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in (Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '"
								+ AppUtils.G_USERID + "'  Order by CategoryName Asc";

						AppCategoryHelper cat = new AppCategoryHelper(mContext);
						ArrayList<CategoryClass> mCategoryList = cat.getCategoryListByQuery(sqlString);
						if (mCategoryList != null && mCategoryList.size() > 0) {
							if (LV_CategoryList != null) {
								Log.d(MODULE,TAG
								+ " Successfully loaded the business Category list in offline Mode :: size is - "
								+ mCategoryList.size());
								LoadItems(mCategoryList);
							}
						}
						else
						{
							lbl_Empty.setVisibility(View.VISIBLE);
							LV_CategoryList.setVisibility(View.GONE);
							if(LV_CategoryList.getFooterViewsCount()> 0)
							{
								Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
								LV_CategoryList.removeFooterView(BtnLoadMore);						
							}
						}				
					}
					LV_Alphabets.setVisibility(View.GONE);
					break;
				case R.id.radbtnMyCon:
					TAG = "OnCheckedChangeListener";
					Log.d(MODULE,TAG + " My Contact button selected");
					HideKeyBoard();
					ReInitializeValues();
					MainActivity.isMyContactFlag = true;
					MainActivity.isMyAccountFlag = false;
					MainActivity.isAllAccountFlag = false;
					Tab_SelectIndex = 0;
					mSelectedPosition = 0;

					if (AppUtils.isOnline(mContext))
					{
						LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, MainActivity.isMyContactFlag, false, false, FormMyContactUrl(LastRecordNo, false));
						_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo +",20"; 
						
						AppContactHelper contactObj = new AppContactHelper(mContext);
						ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

						if (mContactList!= null  && mContactList.size()>0) 
						{						
							LastListSize = mContactList.size();					
							
							if(LV_CategoryList != null )
							{
								// Adjust load more button as per total  record size.
								AddLoadMoreButton(LastListSize);
								
								Lst_MyContact  = mContactList; 
								LastRecordNo = LastRecordNo + LastListSize;
								
								LoadItems();
							}
						}
						else // If the list is empty, show empty label.
						{
							lbl_Empty.setVisibility(View.VISIBLE);
							LV_CategoryList.setVisibility(View.GONE);
							if(LV_CategoryList.getFooterViewsCount()> 0)
							{
								Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
								LV_CategoryList.removeFooterView(BtnLoadMore);						
							}
						}
					}
					LV_Alphabets.setVisibility(View.VISIBLE);
				break;
				}
			}
			catch (Exception e) {
				Log.e(MODULE,TAG + ", Exception Occurs " + e);	
			}catch (OutOfMemoryError e) {
			}
		}

		
	};

	// Search Text Changed Event
    long startTime = System.currentTimeMillis();
    private Date _lastTypeTime = null;
    TextWatcher _OnTextWatcherTextEdit = new TextWatcher() {
		
		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count) {
			 final Timer timer = new Timer();
			 timer.schedule(new TimerTask(){ 
	                @Override
	                public void run() {
	                    timer.cancel();
	                    Date now = new Date(); // <-- get current date/time
	                    if ((_lastTypeTime.getTime() + 1000) <= now.getTime()) {
	                        mActivity.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                            	// Check for search text changed when searching.
		                        	if(!Str_SearchTerm.equals(Txt_Search.getText().toString()))
		                        	{
			                        	Log.d("<tag>", "typing finished!!!");
			                        	ReInitializeValues();
			                        	Search();
		                        	}		                                
	                            }
	                        });
	                    } else {
	                        Log.d("<tag>", "Canceled");
	                    }
	                }
	            }, 1000); 
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			_lastTypeTime = new Date();			
		}
		
		@Override
		public void afterTextChanged(Editable s) {

		}
		 
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		TAG = "onCreate";
		Log.d(MODULE, TAG );
	
		try 
		{
			// Context and activity are captured once here. Most methods read these fields, so they
			// depend on onCreate having run first.
			mContext = getActivity();
			
			// The host must be an AppCompatActivity, because initUI and setAppTitle read views
			// from its support action bar.
			mActivity = (AppCompatActivity) getActivity();
			
			mSavedInstanceState = savedInstanceState;
			
			// Get the supportFragment manager reference.
			mManager = mActivity.getSupportFragmentManager();
	
			// Set the adapter objects.			
			_AdapterContList = new MyContactListAdapter(mActivity);
			// This contact adapter outlives view recreation. Only ReInitializeValues replaces it,
			// so each LoadItems call adds to what it already holds.
			_AdapterAlphaList = new AlphaListAdapter(mActivity, _ArrObj);

			// Make object of the array list.			
			Lst_Category = new ArrayList<CategoryClass>();
			Lst_MyContact = new ArrayList<MyContactClass>();
			
			// Initialize the varibales.
			MainActivity.isMyContactFlag = true;
			MainActivity.isMyAccountFlag = false;
			MainActivity.isAllAccountFlag = false;
						
			// The contacts tab is the default set above. The arguments override all three flags
			// only when there is no saved state, and getBoolean returns false for any missing key.
			Args = this.getArguments(); 
			if (savedInstanceState == null && Args != null ) 
			{
				try 
				{
					MainActivity.isMyContactFlag = Args.getBoolean("IsMyCon");
					MainActivity.isMyAccountFlag = Args.getBoolean("IsMyAcc");
					MainActivity.isAllAccountFlag = Args.getBoolean("IsAllAcc");
			
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d(MODULE,TAG + " Is My Contact - " + MainActivity.isMyContactFlag 
			+   ",  Is My Account - " + MainActivity.isMyAccountFlag 
			+   ",  Is All Account - " + MainActivity.isAllAccountFlag );			
			
		}catch (Exception eX) {
			Log.e(MODULE, TAG + " Exception Occurs : " + eX );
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
			Bundle savedInstanceState) 
	{
		TAG = "onCreateView:";
		Log.d(MODULE, TAG);
		


		// The layout supplies the lists, tabs and search box. The More button and title come from
		// the activity's action bar instead.
		View view =  inflater.inflate(R.layout.fragment_categorylist, container,false);
		
        // mContext must already be set by onCreate; the fonts are read again each time the view is
        // created.
        tf_dosis_book= Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
        tf_dosis_light=Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold=Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        
		try 
		{
			// Hide the menu option items.
			setHasOptionsMenu(false);
		
			// Initialized all the views.
			if(view != null)
				initUI(view);

			//Remove footer from category listview.
			if(LV_CategoryList.getFooterViewsCount()> 0)
			{
				Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
				LV_CategoryList.removeFooterView(BtnLoadMore);
				
			}
            // First creation: load the tab named by the static flags. The contacts branch zeroes
            // LastRecordNo first, so its first request starts at row 0.
            if(savedInstanceState==null)
            {
            	LastRecordNo = 0;
                TAG = "onCreateView:";
                Log.d(MODULE,TAG + " savedInstanceState null" );

            	if(MainActivity.isMyContactFlag)
    			{
    				if (AppUtils.isOnline(mContext))
    				{
    					LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, true, false, false, FormMyContactUrl(LastRecordNo, false) );
    					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				}
    				else
    				{
    					// Offline first contact page from row 0. It follows the same steps as the
    					// contacts tab click: resize the footer, keep the page, advance the
    					// offset, fill the list.
    					String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo+",20";  
    					
    					AppContactHelper contactObj = new AppContactHelper(mContext);
    					ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

    					if (mContactList!= null  && mContactList.size()>0) 
    					{						
    						LastListSize = mContactList.size();					
    						
    						if(LV_CategoryList != null )
    						{
    							AddLoadMoreButton(LastListSize);							
    							Lst_MyContact  = mContactList;								            
    							LastRecordNo = LastRecordNo + LastListSize;			
    							
    							LoadItems();
    							LV_Alphabets.setVisibility(View.VISIBLE);
            				}
    					}else // If the list is empty, show empty label.
    					{
    						lbl_Empty.setVisibility(View.VISIBLE);
    						LV_CategoryList.setVisibility(View.GONE);
    						if(LV_CategoryList.getFooterViewsCount()> 0)
    						{
    							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
    							LV_CategoryList.removeFooterView(BtnLoadMore);						
    						}
    					}
    				}
    				// Tab_SelectIndex is set after the load starts; the task itself does not read
    				// it.
    				Tab_SelectIndex = 0;
    			}
    			else if (MainActivity.isMyAccountFlag)
    			{
                    Log.d(MODULE,TAG + " My account button selected");    				

    				// Select the my account for the first time.
    				Tab_SelectIndex = 1;
        			mSelectedPosition = 0;
    				
    				// My accounts on first creation: online through the task with FormUrl, offline
    				// through the category query.
    				if (AppUtils.isOnline(mContext))
    				{
    					LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, true, false,  FormUrl());
    					_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				}
    				else
    				{
    					// Same category-and-Uncategorized query as the tab click, scoped to
    					// AppUtils.G_USERID.
    					String sqlString = "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join (Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"+ AppUtils.G_USERID + "' Group by IC.CategoryID ) as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in (Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '"+ AppUtils.G_USERID + "'  Order by CategoryName Asc";

    					AppCategoryHelper cat = new AppCategoryHelper(mContext);
    					ArrayList<CategoryClass> mCategoryList = cat.getCategoryListByQuery(sqlString);
    					if (mCategoryList != null && mCategoryList.size() > 0) 
    					{
    						if(LV_CategoryList != null )
    						{
    							Log.d(MODULE,TAG + " Successfully loaded the business Category list in offline Mode :: size is - "+ mCategoryList.size());							
    							LoadItems(mCategoryList);					
    						}
    					}
    					else
    					{
    						lbl_Empty.setVisibility(View.VISIBLE);
    						LV_CategoryList.setVisibility(View.GONE);
    						if(LV_CategoryList.getFooterViewsCount()> 0)
    						{
    							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
    							LV_CategoryList.removeFooterView(BtnLoadMore);						
    						}
    					}				
    				}

    				LV_Alphabets.setVisibility(View.GONE);
    				// performClick checks the button. The click listeners are attached later, in
    				// onStart through SetListeners, so this does not start a second load.
    				RadBtn_MyAccount.performClick();
    			}
    			else if (MainActivity.isAllAccountFlag) 
    			{
                    Log.d(MODULE,TAG + " All ACcounts button selected");    				

    				// Selected all accounts button for the first time.
    				Tab_SelectIndex = 2;
        			mSelectedPosition = 0;
    				
    				// All accounts on first creation always goes through the task with null
    				// parameters, as the tab click does.
    				LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, false, false, null);
    				_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				LV_Alphabets.setVisibility(View.GONE);
    				// As with the my-accounts button, this only marks the tab as checked, because
    				// no click listener is attached yet.
    				RadBtn_AllAccounts.performClick();
    			}
            }
            else if(savedInstanceState!=null)
            {
                TAG = "onCreateView:";
                Log.d(MODULE,TAG + " savedInstanceState not null" );

            	// Restore path: the contacts tab gets back its scroll position, paging counters
            	// and saved rows; the other tabs get their position and category list.
            	if(MainActivity.isMyContactFlag)
            	{
					// Restore last state for checked position.
					mSelectedPosition = savedInstanceState.getInt(ARG_CAT_POSITION);
					Log.d(MODULE,TAG + " Selected Category Position " + mSelectedPosition) ;
					LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
					LastRecordNo = mSavedInstanceState.getInt(ARG_LAST_REC_NO);		
					
					// This is the latest page kept in Lst_MyContact when the state was saved, not
					// every row the adapter showed.
					Lst_MyContact =  savedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
                }
            	else
            	{
            		// Restore last state for checked position.
					mSelectedPosition = savedInstanceState.getInt(ARG_CAT_POSITION);
					Log.d(MODULE,TAG + " Selected Category Position " + mSelectedPosition) ;
					// The same ARG_CAT_LIST key holds categories when an account tab was active at
					// save time.
					Lst_Category =  savedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
            	}    				
            }
            
            // Reload the selected tab when the state is restored.
            if(savedInstanceState!=null)
            {
                TAG = "onCreateView:";
                Log.d(MODULE,TAG + "savedInstanceState not null");
            	// With saved state, the current tab is fetched again. For contacts, the request
            	// continues from the restored offset; for example, a saved LastRecordNo of 40
            	// sends RecordNumber 41 online or limit 40,20 offline.
            	if (MainActivity.isMyContactFlag) 
            	{
    				if (AppUtils.isOnline(mContext)) 
    				{
    					LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, true, false, false, FormMyContactUrl(LastRecordNo, false) );
    					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				}
    				else
    				{
    					// Offline next page after the restored offset. An empty result shows the
    					// empty label, even though earlier rows were saved.
    					String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo +",20";  
    					
    					AppContactHelper contactObj = new AppContactHelper(mContext);
    					ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

    					if (mContactList!= null  && mContactList.size()>0) 
    					{						
    						LastListSize = mContactList.size();					
    						
    						if(LV_CategoryList != null )
    						{
    							AddLoadMoreButton(LastListSize);							
    							Lst_MyContact  = mContactList;								            
    							LastRecordNo = LastRecordNo + LastListSize;			
    							
    							LoadItems();
    							LV_Alphabets.setVisibility(View.VISIBLE);
    						}
    					}
    					else // If the list is empty, show empty label.
    					{
    						lbl_Empty.setVisibility(View.VISIBLE);
    						LV_CategoryList.setVisibility(View.GONE);
    						if(LV_CategoryList.getFooterViewsCount()> 0)
    						{
    							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
    							LV_CategoryList.removeFooterView(BtnLoadMore);						
    						}
    					}
    				}
        			// The contacts flag is set again after the load and Tab_SelectIndex returns to
        			// 0.
        			MainActivity.isMyContactFlag = true;
					Tab_SelectIndex = 0;
    			}
    			else if (MainActivity.isMyAccountFlag)
    			{
    				TAG = "OnCheckedChangeListener";
    				Log.d(MODULE,TAG + " My account button selected");

                    HideKeyBoard();
    				// The flags are rewritten to the my-accounts tab before loading, as in the tab
    				// click handler.
    				MainActivity.isMyContactFlag = false;
    				MainActivity.isMyAccountFlag = true;
    				MainActivity.isAllAccountFlag = false;
    				Tab_SelectIndex = 1;
    				mSelectedPosition = 0;

    				if (AppUtils.isOnline(mContext))
    				{
    					LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, true, false,  FormUrl());
    					_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				}
    				else
    				{
    					String sqlString = "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join (Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"
    							+ AppUtils.G_USERID + "' Group by IC.CategoryID ) as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in (Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '"
    							+ AppUtils.G_USERID + "'  Order by CategoryName Asc";

    					AppCategoryHelper cat = new AppCategoryHelper(mContext);
    					ArrayList<CategoryClass> mCategoryList = cat.getCategoryListByQuery(sqlString);
    					if (mCategoryList != null && mCategoryList.size() > 0) {
    						if (LV_CategoryList != null) {
    							Log.d(MODULE,TAG
    							+ " Successfully loaded the business Category list in offline Mode :: size is - "
    							+ mCategoryList.size());
    							LoadItems(mCategoryList);
    						}
    					}
    					else
    					{
    						lbl_Empty.setVisibility(View.VISIBLE);
    						LV_CategoryList.setVisibility(View.GONE);
    						if(LV_CategoryList.getFooterViewsCount()> 0)
    						{
    							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
    							LV_CategoryList.removeFooterView(BtnLoadMore);						
    						}
    					}				
    				}
    				LV_Alphabets.setVisibility(View.GONE);
    			}
    			else if  (MainActivity.isAllAccountFlag) 
    			{
    				TAG = "OnCheckedChangeListener";
    				Log.d(MODULE,TAG + " All ACcounts button selected");

                    HideKeyBoard();
    				MainActivity.isMyContactFlag = false;
    				MainActivity.isMyAccountFlag = false;
    				MainActivity.isAllAccountFlag = true;
    				Tab_SelectIndex = 2;
    				mSelectedPosition = 0;

    				// All accounts after restore: the same parameterless task as the
    				// first-creation branch.
    				LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, false, false, null);
    				_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    				LV_Alphabets.setVisibility(View.GONE);
    			}        		
            }
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}	
		// The view is returned even if a step above threw; the exception is only logged.
		return view;
	}
	
	private void initUI(View view) {
		
		TAG = "initUI";
		Log.d(MODULE, TAG);
		
		try 
		{			
			// Initialize the views
			LV_CategoryList = (ListView) view.findViewById(R.id.lvCategoryList);
			LV_Alphabets = (ListView) view.findViewById(R.id.lvAlphabetsInContactList);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInCatList);
			Rad_Grp = (RadioGroup) view.findViewById(R.id.radGrpAS);
			RadBtn_MyContact= (RadioButton) view.findViewById(R.id.radbtnMyCon);
			RadBtn_MyAccount=(RadioButton) view.findViewById(R.id.radbtnMyAc);
			RadBtn_AllAccounts= (RadioButton) view.findViewById(R.id.radbtnAllAc);
			Txt_Search= (EditText) view.findViewById(R.id.txt_CatListSearch);
			Btn_Search = (ImageView) view.findViewById(R.id.btnGlobalSearchInCategoryList);			
			// Btn_More and the title label come from the activity's custom action-bar view, not
			// from this layout, so they stay shared with the host.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			// Built in code here. AddLoadMoreButton sets its text, style and click listener, and
			// attaches it as a footer.
			BtnLoadMore = new Button(mActivity);
			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			
	         RadBtn_MyContact.setTypeface(tf_dosis_book);
	         RadBtn_MyAccount.setTypeface(tf_dosis_book);
	         RadBtn_AllAccounts.setTypeface(tf_dosis_book);
	         Txt_Search.setTypeface(tf_dosis_book);


			// Set the title header label.
			setAppTitle();			
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
	private void setAppTitle() 
	{
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		
		try 
		{
            // Looks the label up again rather than relying on the field that initUI set.
            lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			lblAppHeaderView.setText("Business Listings");
		} catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
	
	public void setSeletion() 
	{
		// Syncs the radio buttons with the static flags. The tab itself was loaded by onCreateView.
		RadBtn_MyContact.setChecked( MainActivity.isMyContactFlag );
		RadBtn_MyAccount.setChecked( MainActivity.isMyAccountFlag );
		RadBtn_AllAccounts.setChecked( MainActivity.isAllAccountFlag );	
	}
	
	@Override
	public void onStart() {
		// Runs after onCreateView each time the fragment becomes visible. It sets the letter
		// adapter, shows the contacts again, rebuilds the More menu, clears the search box and
		// attaches the listeners, in that order.
		super.onStart();
		TAG = "onStart:";
		Log.d(MODULE, TAG);
		
		// Get the supportFragment manager reference.		
		mManager = mActivity.getSupportFragmentManager();
		
		// Sets all the alphabets into listview.. 
		if(LV_Alphabets != null)
			LV_Alphabets.setAdapter(_AdapterAlphaList);
		
		// The view must exist. LoadItems skips contacts and headers already in the adapter, so
		// re-running it on the same Lst_MyContact adds nothing new but reattaches the adapter and
		// scroll position.
		if (LV_CategoryList != null)		
		{
			// Set the current contact list object for adapter.
			if (Lst_TotalBusiness != null)
				Lst_MyContact = Lst_TotalBusiness;
			//Set the last displayed record id.
			if (mSavedInstanceState!=null) 
			{
				// Restore last state for checked position.
				mSelectedPosition = mSavedInstanceState.getInt(ARG_CAT_POSITION);
				Log.d(MODULE,TAG + " Selected Category Position " + mSelectedPosition);
				LastListSize = mSavedInstanceState.getInt(ARG_LAST_LIST_SIZE);
			}	
			
			// Only the contacts tab is redrawn here; the account tabs were drawn by their own
			// load.
			if(MainActivity.isMyContactFlag)
			{
				Log.d(MODULE,TAG + "isMyContactFlag true");
				AddLoadMoreButton(LastListSize);
				LoadItems();
			}
		}
		
		// The More menu adapter is rebuilt before ShowMoreMenu can use it.
		LoadMoreMenu();
		Txt_Search.setText("");
		
		// Set the event items.
		SetListeners();
		
		// Set the radio group over.
		setSeletion();
		
		try {
			HideKeyBoard();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
		
	/**
	 * A tab button's click loads its tab. The group's checked-change listener is not attached,
	 * so a tap starts one load only.
	 */
	public void SetListeners() 
	{
		// The scroll listener keeps mSelectedPosition current, and the letter list gets its own
		// item handler.
		LV_CategoryList.setOnItemClickListener(_OnItemClickListener);   //set the Item click event for listview
		LV_CategoryList.setOnScrollListener(_OnScrollListener);
		LV_Alphabets.setOnItemClickListener(_OnAlphaItemClickListener); // set the item click event for alphabets.
		Txt_Search.setOnEditorActionListener(_onSearchTextEdit);	
		Btn_Search.setOnClickListener(_OnClickListener);
		Btn_More.setOnClickListener(_OnClickListener);
		
		RadBtn_MyContact.setOnClickListener(_OnClickListener);
		RadBtn_MyAccount.setOnClickListener(_OnClickListener);
		RadBtn_AllAccounts.setOnClickListener(_OnClickListener);
				
		try 
		{
			HideKeyBoard();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void loadStartup()
	{
		// Loads the tab named by the static flags, starting from the current LastRecordNo without
		// resetting paging. It follows the same three branches as onCreateView.
		if(MainActivity.isMyContactFlag)
		{
			if (AppUtils.isOnline(mContext))
			{
				LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, true, false, false, FormMyContactUrl(LastRecordNo, false) );
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				// Offline contact page from the current offset. For example, with LastRecordNo at
				// 20 it reads limit 20,20.
				String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo+",20";  
				
				AppContactHelper contactObj = new AppContactHelper(mContext);
				ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

				if (mContactList!= null  && mContactList.size()>0) 
				{						
					LastListSize = mContactList.size();					
					
					if(LV_CategoryList != null )
					{
						AddLoadMoreButton(LastListSize);							
						Lst_MyContact  = mContactList;								            
						LastRecordNo = LastRecordNo + LastListSize;			
						
						LoadItems();
						LV_Alphabets.setVisibility(View.VISIBLE);
    				}
				}else // If the list is empty, show empty label.
				{
					lbl_Empty.setVisibility(View.VISIBLE);
					LV_CategoryList.setVisibility(View.GONE);
					if(LV_CategoryList.getFooterViewsCount()> 0)
					{
						Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
						LV_CategoryList.removeFooterView(BtnLoadMore);						
					}
				}
			}
			Tab_SelectIndex = 0;
		}
		else if (MainActivity.isMyAccountFlag)
		{
            // My accounts: online through the task with FormUrl, offline through the category
            // query; the letter index is hidden afterwards.
            Log.d(MODULE,TAG + " My account button selected");
            HideKeyBoard();
			// Select the my account for the first time.
			Tab_SelectIndex = 1;
			mSelectedPosition = 0;
			
			if (AppUtils.isOnline(mContext))
			{
				LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, true, false,  FormUrl());
				_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				String sqlString = "Select I.CategoryID as CategoryId,I.CategoryName as CategoryName,Cat.Cnt as Cnt from Category I Inner Join (Select IC.CategoryID,Count(CC.CategoryID) as Cnt from CompanyCategory CC Inner Join Company C on C.CompanyId = CC.CompanyId Inner Join Category IC on IC.CategoryId = CC.CategoryID Where C.DeletedFlag=0 and C.AccountManagerID='"+ AppUtils.G_USERID + "' Group by IC.CategoryID ) as Cat on I.CategoryId = Cat.CategoryId Union Select '00000000-0000-0000-0000-000000000000' as CategoryId,'Uncategorized' as CategoryName,Count(CompanyId) as Cnt from Company Where CompanyId not in (Select CompanyId from CompanyCategory) and DeletedFlag=0 and AccountManagerID = '"+ AppUtils.G_USERID + "'  Order by CategoryName Asc";

				AppCategoryHelper cat = new AppCategoryHelper(mContext);
				ArrayList<CategoryClass> mCategoryList = cat.getCategoryListByQuery(sqlString);
				if (mCategoryList != null && mCategoryList.size() > 0) 
				{
					if(LV_CategoryList != null )
					{
						Log.d(MODULE,TAG + " Successfully loaded the business Category list in offline Mode :: size is - "+ mCategoryList.size());							
						LoadItems(mCategoryList);					
					}
				}
				else
				{
					lbl_Empty.setVisibility(View.VISIBLE);
					LV_CategoryList.setVisibility(View.GONE);
					if(LV_CategoryList.getFooterViewsCount()> 0)
					{
						Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
						LV_CategoryList.removeFooterView(BtnLoadMore);						
					}
				}				
			}

			LV_Alphabets.setVisibility(View.GONE);
		}
		else if (MainActivity.isAllAccountFlag) 
		{
            Log.d(MODULE,TAG + " All ACcounts button selected");
            HideKeyBoard();
            
			// Selected all accounts button for the first time.
			Tab_SelectIndex = 2;
			mSelectedPosition = 0;
			
			// All accounts again goes through the task regardless of connectivity.
			LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, false, false, null);
			_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			LV_Alphabets.setVisibility(View.GONE);
		}
	}	
	// LoadMoreMenu items.
	public void LoadMoreMenu() 
	{		
		TAG = "LoadMoreMenu";
		Log.d(MODULE,TAG);
		
		try 
		{
			// Rebuilt on every onStart with a single "Add Business" entry. That is why the
			// More-menu handler acts only on position 0.
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Add Business",R.drawable.addbusiness_nor_640));
			_AdapterMoreMenu= new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE,TAG + " Exception Occurs " + e);
		}
	}
		
	// Scroll Listeners
	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener()  {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {		
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Records the first visible row. onSaveInstanceState saves it, and LoadItems scrolls
			// back to it with setSelectionFromTop.
			mSelectedPosition = firstVisibleItem;
		}
	};
	
	// Reinitialize the values.
	public void ReInitializeValues() 
	{
		TAG = "ReInitializeValues";
		Log.d(MODULE,TAG);
		
		try {									
			// Resets the contacts tab to an empty first page. A new adapter drops the old headers
			// and rows, the list is detached, the offsets are zeroed and alphabet mode is cleared.
			// Callers that want alphabet mode set IsAlphabetService after calling this.
			_AdapterContList = null;
			_AdapterContList = new MyContactListAdapter(mContext);						
			LV_CategoryList.setAdapter(null);		
			LastRecordNo=0;
			LastListSize=0;
			// Clearing the flag here means a plain search or tab switch returns Load More to the
			// unfiltered contact request.
			IsAlphabetService = false;
			Lst_MyContact.clear();
			Lst_MyContact = null;			
			Lst_MyContact = new ArrayList<MyContactClass>();
			
		} catch (Exception e) {
			Log.d(MODULE,TAG + " " + e.getMessage());
		}
	}
	
	void SelectAllAccount() 
	{
		TAG = "OnCheckedChangeListener";
		Log.d(MODULE,TAG + " All Accounts button selected");

        HideKeyBoard();
		// Performs the same steps as the all-accounts tab click: set the flags, set index 2, start
		// a parameterless task and hide the letter index.
		MainActivity.isMyContactFlag = false;
		MainActivity.isMyAccountFlag = false;
		MainActivity.isAllAccountFlag = true;
		Tab_SelectIndex = 2;
		mSelectedPosition = 0;
				
		LoadCategoryList _catTask = new LoadCategoryList(mActivity, FragmentCategoryList.this,  false, false, false, null);
		_catTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		LV_Alphabets.setVisibility(View.GONE);
	}
	
	// Goto Add Business Fragment
	public void GotoAddBusinessFragment(boolean isAllAccount) 
	{
		TAG = "GotoAddBusinessFragment";
		Log.d(MODULE,TAG);
		
		try 
		{
            HideKeyBoard();
			// Replaces the content frame with FragmentAddBusiness and passes the isAllAccount
			// argument. The entry is added to the back stack, so Back returns to this list.
			FRAGMENT_TITLE = "AddBusinessFragment";
						
			Bundle arg = new Bundle();
			arg.putBoolean("isAllAccount", isAllAccount);
			
			//Fill all the arguments in intent.
			FragmentAddBusiness mFragmentAddBusiness = new FragmentAddBusiness();
			mFragmentAddBusiness.setArguments(arg);			   
			
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mFragmentAddBusiness, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			// commit only schedules the transaction; the replacement happens later on the main
			// thread.
			ft.commit();
								
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
	
	// Goto Search Business Listing Screen
	public void GotoSearchBusinessListing() 
	{
		TAG = "GotoSearchBusinessListing";
		Log.d(MODULE,TAG);
		
		try 
		{
			FRAGMENT_TITLE = "SearchBusinessList";
									
			//Fill all the arguments in intent.
			FragmentSearchBusinessList mSearchBusiness = new FragmentSearchBusinessList();
			
			Bundle arg = new Bundle();
			// The bundle copies the search term before clearVar empties the field after the
			// commit, so the search screen still receives it.
			arg.putString("B_SearchTerm", Str_SearchTerm);
			arg.putBoolean("B_IsAdvancedSearch", false);
			// The advanced-search flag is always false here, and the active tab index goes along
			// with the term.
			arg.putInt("Tab_SelectIndex", Tab_SelectIndex);
			Log.d(MODULE,TAG + " Search Term is " + Str_SearchTerm );
			
			// Make the arguments when needed.
			mSearchBusiness.setArguments(arg);
			
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mSearchBusiness, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
			
			// Clear all the variables.
			clearVar();
			
		} catch (Exception e) 
		{
			TAG = "GotoSearchBusinessListing";
			Log.d(MODULE,TAG + " Exception Occurs " + e);
		}
	}
	
	// Used to clear all the variables used.
	public void clearVar() 
	{
		TAG = "clearVar:";
		Log.d(MODULE,TAG);

		// Only the search term is cleared; paging and the adapters are untouched.
		Str_SearchTerm = "";
		
	}
	
	// Goto Fragment Add Business
	public void GotoFragmentAddBusiness() 
	{
		TAG = "GotoFragmentAddBusiness";
		Log.d(MODULE,TAG);
		
		try {
			FRAGMENT_TITLE = "FragmentAddBusiness";
			
			// Opens FragmentAddBusiness with no arguments, unlike GotoAddBusinessFragment, which
			// passes isAllAccount.
			FragmentAddBusiness mBusiness = new FragmentAddBusiness();
						
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mBusiness, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
						
		} catch (Exception e) 
		{
			TAG = "GotoSearchBusinessListing";
			Log.d(MODULE,TAG + " Exception Occurs " + e);
		}
	}
	
	// Goto Search Global Screen 
	public void GotoGlobalSearchFragment() 
	{
		TAG = "GotoGlobalSearchFragment";
		Log.d(MODULE,TAG);
		
		try 
		{
			FRAGMENT_TITLE = "GlobalSearchFragment";
			
			HideKeyBoard();
			
			// The global search screen gets no arguments; the keyboard is hidden before the
			// transaction.
			FragmentGlobalSearch mGlobalSearchBusiness = new FragmentGlobalSearch();
						
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mGlobalSearchBusiness, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
						
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
	
	// Goto Business Listing on Category Click
	public void GotoBusinessListing(String categoryId, String categoryName) 
	{
		TAG = "GotoBusinessListing";
		Log.d(MODULE,TAG);
		
		try 
		{
			FRAGMENT_TITLE = "BusinessList";
			
			//Fill all the arguments in intent.
			FragmentBusinessList mBusinessList = new FragmentBusinessList();
			Bundle args = new Bundle();
			
			//Index of the selected radio group. 
			int radIndex = Rad_Grp.getCheckedRadioButtonId();
			// Only a checked My Accounts button gives true, so both the all-accounts and the
			// contacts state pass false.
			if (radIndex == R.id.radbtnMyAc) 
			{
				args.putBoolean("B_IsMyAccount",true);
			}
			else
			{
				args.putBoolean("B_IsMyAccount",false);
			}
			
			// The id and the name both come from the tapped category row.
			args.putString("B_CategoryId", categoryId);
			args.putString("B_CategoryName", categoryName);			
			mBusinessList.setArguments(args);
						
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mBusinessList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
						
		} catch (Exception e) 
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);	
		}catch (OutOfMemoryError e) {
		}
	}
	
	// Goto the contact detail page.
	protected void GoToContactDetail(MyContactClass mc) 
	{
		TAG = "GoToContactDetail";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();
			FRAGMENT_TITLE = "Contacts";
			
			Bundle args = new Bundle();
			args.putParcelable("B_BusinessObject",mc);
			// The contact object travels as a Parcelable, so MyContactClass must implement
			// Parcelable, as onSaveInstanceState also needs.
			args.putBoolean("IsMyContact", true);
			
			FragmentContactList mContactListFragment = new FragmentContactList();
			mContactListFragment.setArguments(args);
			
			// Replace the contents of the container with the new fragment 
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, mContactListFragment, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);			
			ft.commit();
            // commit only schedules the transaction, so this header text is set while this
            // fragment is still showing.
            lblAppHeaderView.setText(FRAGMENT_TITLE);			
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) 
		{
		}
	}
	
	// Search the business list with the entered term.
	public void Search() 
	{
		TAG = "Search";
		Log.d(MODULE,TAG);

		try 
		{
            HideKeyBoard();
			// The box text is trimmed, so "  ab " becomes "ab" and a box of only spaces counts as
			// empty.
			String mSearchText = Txt_Search.getText().toString().trim();
			// Empty input only shows a toast and leaves Str_SearchTerm unchanged; otherwise the
			// term is stored and the search screen opened.
			if(mSearchText.length()> 0)
			{
				Str_SearchTerm = mSearchText;
				GotoSearchBusinessListing();				
			}
			else
			{
				Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) 
		{
			Log.d(MODULE,TAG + " " + e.getMessage());
		}
	}
	
	// Forms the request parameters for the category list.
	public List<Pair<String, String>> FormUrl() 
	{
		TAG = "FormUrl";
		Log.d(MODULE,TAG);

	      // The capacity of 2 is only a size hint; a single UserID pair is added.
	      List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(2);
	      
		try 
		{
			pairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			
		} catch (Exception e) 
		{
			System.out.println("Error Occured At Form Url Registration  - "+ e.getMessage());
		}
		return pairs;
	}

	// Forms the request parameters for the contact list.
	public List<Pair<String, String>> FormMyContactUrl(int LastRecordNo, boolean IsAlphabet) 
	{	
		TAG = "FormMyContactUrl";
		Log.d(MODULE,TAG);
		
		// Builds the contact request in this order: UserID always, CategoryId when
		// AppUtils.G_CATEGORYID differs from the compared constant, SearchText only in alphabet
		// mode, and RecordNumber last. The LastRecordNo parameter shadows the field, so the caller
		// chooses the offset.
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		try 
		{
			pairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			if(!AppUtils.G_CATEGORYID.equals("00000000-0000-0000-0000-000000000000") )
				pairs.add(new Pair<String, String>("CategoryId",AppUtils.G_CATEGORYID));
			// Callers pass IsAlphabetService or false. SearchText carries Str_SearchTerm, which
			// the letter tap sets to one letter.
			if (IsAlphabet) 
			{
				pairs.add(new Pair<String, String>("SearchText",Str_SearchTerm));
			}
			
			// The offset is the number of rows already shown (0 for the first page, 40 after two
			// full pages of 20). RecordNumber counts from 1, as in the other lists: offset + 1.
			pairs.add(new Pair<String, String>("RecordNumber",Integer.toString(LastRecordNo + 1)));
			
		} catch (Exception e) 
		{
			System.out.println("Error Occured At Form Url Registration  - "+ e.getMessage());
		}
		return pairs;
	}
	
	// Hide the soft keyboard.
	public void HideKeyBoard(){
		TAG = "HideKeyBoard";
		Log.d(MODULE,TAG);
		
		// Uses the window token of this fragment's view, so it needs getView() to be non-null;
		// several callers wrap it in their own try.
		InputMethodManager mInputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		mInputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	// Load the adapter items into the listview items.
	public void LoadItems(ArrayList<CategoryClass> categoryList) 
	{
		TAG = "LoadItems";
		Log.d(MODULE,TAG);
		
		try
		{
			if(LV_CategoryList != null )
			{
				// Categories are not paged: both the list and the adapter are replaced on every
				// call rather than appended to.
				Lst_Category = categoryList;
				_AdapterCatList = new CategoryListAdapter(mActivity, Lst_Category); 

                // A count of 0 shows the empty label; otherwise the adapter is attached. A count
                // is never negative, so these two checks cover every case.
                if(_AdapterCatList.getCount() == 0)
                {
                    lbl_Empty.setVisibility(View.VISIBLE);
                    LV_CategoryList.setVisibility(View.GONE);
                }
                else if(_AdapterCatList.getCount() > 0)
                {
                    LV_CategoryList.setAdapter(_AdapterCatList);
                    Log.d(MODULE,TAG + " Selected Search Business List Position >>>> " + mSelectedPosition);

                    lbl_Empty.setVisibility(View.GONE);
                    LV_CategoryList.setVisibility(View.VISIBLE);
                    // The category list never pages, so any Load More footer left from the
                    // contacts tab is removed.
                    LV_CategoryList.removeFooterView(BtnLoadMore);

                }
			}				
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
	
	// MenuItem items.
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		   super.onCreateOptionsMenu(menu,inflater);    
		   MenuInflater menuInflater = inflater;
		   menuInflater.inflate(R.menu.main, menu);    
	}
	
	// Handle the Home button and option selected event.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		item.getItemId();
				
		return true;
	}
	
	// Save the instance state into bundle.
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		TAG = "onSaveInstanceState";
		Log.d(MODULE,TAG);
		
		// Saves what onCreateView and onStart read back. For contacts that is the scroll position,
		// the current page and both paging counters; for the other tabs it is the position and the
		// category list under the same ARG_CAT_LIST key.
		try 
		{
			// If My contact selected then save the following state.
			if (MainActivity.isMyContactFlag) 
			{
				// Selected position.
				outState.putInt(ARG_CAT_POSITION, mSelectedPosition);
				Log.d(MODULE,TAG + " Category Position Saved " + mSelectedPosition);			
				
				// Contact list.
				outState.putParcelableArrayList(ARG_CAT_LIST, Lst_MyContact);

				// Last List Size.
				outState.putInt(ARG_LAST_LIST_SIZE, LastListSize);
				outState.putInt(ARG_LAST_REC_NO, LastRecordNo);
			}
			else
			{
				// Selected position.
				outState.putInt(ARG_CAT_POSITION, mSelectedPosition);
				Log.d(MODULE,TAG + " Category Position Saved " + mSelectedPosition);			

				// The paging counters are not saved for the account tabs, because categories are
				// not paged.
				outState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
			}
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
		
	// Creates alphabets array for displaying into listview.
	String[] _ArrObj = {
    		"A",
    		"B",
    		"C",
    		"D",
    		"E",
    		"F",
    		"G",
    		"H",
    		"I",
    		"J",
    		"K",
    		"L",
    		"M",
    		"N",
    		"O",
    		"P",
    		"Q",
    		"R",
    		"S",
    		"T",
    		"U",
    		"V",
    		"W",
    		"X",
    		"Y",
    		"Z",
	};
	
	// Creates digits array.
	String[] _ArrObjSub = {
    		"0",
    		"1",
    		"2",
    		"3",
    		"4",
    		"5",
    		"6",
    		"7",
    		"8",
    		"9",
	};
	
	
	// Make the load more button as per list size.
	 public void AddLoadMoreButton(int listSize) 
	 {
		// The footer is shown only when the last page was full: 20, the offline LIMIT size, means
		// more rows may follow. For example, a page of 20 attaches the button and a page of 7
		// removes it.
		TAG = "LoadMoreButton";
		Log.d(MODULE,TAG);
		
		try 
		{
			// Make the load more button.
			BtnLoadMore.setText("Load More");
			// Visibility is set before the size test; a short page detaches the footer rather than
			// hiding it.
			BtnLoadMore.setVisibility(View.VISIBLE);
				
			// Conditions for load more items.
			if (listSize>=20 ) 
			{
				Log.d(MODULE,TAG + " Items are greater than  >>> " + listSize );
				
				// addFooterView is only ever called with BtnLoadMore here, so a footer count of 0
				// means the button is not attached.
				if(LV_CategoryList.getFooterViewsCount()== 0)
				{
					Log.d(MODULE,TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_CategoryList.getFooterViewsCount() );
					LV_CategoryList.addFooterView(BtnLoadMore);	
				}
				else
				{
					Log.d(MODULE,TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_CategoryList.getFooterViewsCount() );
					// Removing and re-adding keeps the button attached once instead of adding it a
					// second time.
					LV_CategoryList.removeFooterView(BtnLoadMore);
					LV_CategoryList.addFooterView(BtnLoadMore);

				}
			} 						
			// Conditions when its not reached to maximum limits.
			else if (listSize<20) 
			{
				// A short page means the end of the contacts, so the footer is detached if
				// present.
				if(LV_CategoryList.getFooterViewsCount()> 0)
				{
					Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
					LV_CategoryList.removeFooterView(BtnLoadMore);
				}
			}
			
			BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
			BtnLoadMore.setTextColor(Color.WHITE);
			// Style and click listener are applied on every call; setting them again has no
			// further effect.
			BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
			
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
    }



	// Load the adapter items into the listview items.
	public void LoadItems() 
	{
		// Adds Lst_MyContact to the contact adapter grouped by letter. Each letter of _ArrObj in
		// turn gets a header, if not already present, followed by the contacts whose name starts
		// with it. Because only ReInitializeValues resets the adapter, successive pages
		// accumulate. Example: page one has Adams and Baker, page two Allen; the second call finds
		// header "A" present and adds Allen without a second header.
		TAG = "LoadItems";
		Log.d(MODULE,TAG);

		try
		{
			// Now adding HEADER item with DATA into LISTVIEW and ADAPTER
			for (int i = 0; i < _ArrObj.length; i++) 
			{
				// _ArrObj holds one-letter strings, so charAt(0) is the letter itself.
				String nameLeter =_ArrObj[i].toString();
				
				// Check if the first character is a letter.
			     if (Character.isLetter(nameLeter.charAt(0)))
			     {
					if (Lst_MyContact != null) 
					{
						// GetStartsWith runs once per letter, so each page is scanned 26 times.
						ArrayList<MyContactClass> listContacts = GetStartsWith(nameLeter,Lst_MyContact);
						// A letter's header is added once. A later page can bring more contacts
						// under it; a contact the adapter already holds is not added again.
						if (listContacts.size() > 0) 
						{
							//If Size of namesList is greater than 0 only add headers is completed.	
							if(IsHeaderAddedAlready(nameLeter)==false)
								_AdapterContList.addSectionHeaderItem(nameLeter);
							for (int j = 0; j < listContacts.size(); j++) 
							{
								if(!IsContactAddedAlready(listContacts.get(j)))
									_AdapterContList.addItem(listContacts.get(j));
							}
						}	
					}				
			     }
			     // Name without alphabet.
			     else 
			     {
			    	 ArrayList<MyContactClass> listContacts0 = new ArrayList<MyContactClass>();

			    	 if(Lst_MyContact != null)
			    	 {
			    		 for (int j = 0; j < Lst_MyContact.size(); j++)
			    		 {
							char avg = Lst_MyContact.get(j).getCompanyName().charAt(0);
							 // Check if the first character is a letter.
						     if (!Character.isLetter(avg))
						     {
						    	 listContacts0.add(Lst_MyContact.get(j)); 
						     }
						}
						if (listContacts0.size() > 0) 
						{
							if(IsHeaderAddedAlready(nameLeter)==false)
								_AdapterContList.addSectionHeaderItem(nameLeter);	
							
							//If Size of namesList is greater than 0 only add headers and item is completed.	
							for (int j = 0; j < listContacts0.size(); j++) 
							{
								_AdapterContList.addItem(listContacts0.get(j));
							}
						}	
					}				
			     }
			}

			// An adapter with no rows after the pass shows the empty label instead of the list.
			if (_AdapterContList.getCount() <= 0)
			{
				lbl_Empty.setVisibility(View.VISIBLE);
				LV_CategoryList.setVisibility(View.GONE);
			} 			
			else if (_AdapterContList.getCount() > 0) 
			{
				// setAdapter resets the scroll, so the saved position is applied after it.
				LV_CategoryList.setAdapter(_AdapterContList);
					Log.d(MODULE,TAG + " Selected Business List Position >>>> " + mSelectedPosition);
				// mSelectedPosition comes from the scroll listener or the saved state; the row is
				// placed at the top edge.
				LV_CategoryList.setSelectionFromTop(mSelectedPosition, 0);
					
				lbl_Empty.setVisibility(View.GONE);
				LV_CategoryList.setVisibility(View.VISIBLE);
			}			
			try 
			{
				HideKeyBoard();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
		} catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) 
		{
		}		
	}
	
	// Alphabet Functionality
   public ArrayList<MyContactClass> GetStartsWith(String nameLetter, ArrayList<MyContactClass> names)
   {
	   // Case-insensitive prefix test on the contact name: both sides are lowercased and input
	   // order is kept. For example, "a" matches both "adams" and "Allen".
	   TAG = "GetStartsWith";
	   Log.d(MODULE,TAG);
	   
	  ArrayList<MyContactClass> namesList = new ArrayList<MyContactClass>();
	  try
	  {
			for (int i = 0; i < names.size(); i++)
			{
				// A null contact name throws here; the exception is logged and the matches
				// gathered so far are returned.
				String nameString = names.get(i).getContactName().toLowerCase();
				if(nameString.startsWith(nameLetter.toLowerCase()))
					namesList.add(names.get(i));
				
			} 
		}catch (Exception e) 
		{
		 Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) 
		{
		}
	  
		return namesList;
	}

	public boolean IsHeaderAddedAlready(String header) 
	{
		// Linear scan of the adapter. Rows with view type 1 count as headers and are compared by
		// toString against the letter, so this depends on the adapter's header items returning the
		// letter from toString.
		TAG = "IsHeaderAddedAlready";
		Log.d(MODULE,TAG);

		try 
		{
			Log.d(MODULE,TAG + " Adapter Size is Now - " + _AdapterContList.getCount());             

			for (int j = 0; j < _AdapterContList.getCount(); j++) 
			{
				// Contact rows are fetched too but skipped by the view-type test.
				Object obj1 = _AdapterContList.getItem(j);
				
				//find the header item using positions. 
				if(_AdapterContList.getItemViewType(j)== 1)
				{
					//If header is added already to listview
					if(header.equals(obj1.toString()))
					{
						Log.d(MODULE,TAG + " Header Added");										
						return true;
					}			
				}		
			}	
		}catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) 
		{
		}	
		return false;
	}
	
	// True when the adapter already holds a contact with the same ContactID.
	public boolean IsContactAddedAlready(MyContactClass contact) 
	{
		// Scans every adapter row and skips non-contact rows with instanceof. LoadItems calls it
		// once per matching contact, so a page of 20 checked against 40 loaded rows makes at least
		// 800 getItem calls.
		for (int j = 0; j < _AdapterContList.getCount(); j++) 
		{
			Object obj1 = _AdapterContList.getItem(j);
			// Identity is the ContactID string, so the same contact arriving again on a later page
			// is shown once.
			if(obj1 instanceof MyContactClass && contact.getContactID().equals(((MyContactClass) obj1).getContactID()))
				return true;
		}
		return false;
	}
	
	// Show the more items menu.
	public void ShowMoreMenu() 
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE,TAG);
				
		try 
		{
			// Create the popup window.
			popupWindow = new PopupWindow(mActivity);
        	Drawable bg=AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example,mActivity);

        	popupWindow.setBackgroundDrawable(bg);

	        // set the list view as pop up window content
		    ListView list = new ListView(mActivity);
		    list.setAdapter(_AdapterMoreMenu);
			Log.d(MODULE,TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
			// A focusable popup takes input focus from the activity while it is shown.
			popupWindow.setFocusable(true);
			popupWindow.setContentView(list);
			
			// some other visual settings
			list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			// measure(0, 0) passes an UNSPECIFIED spec for both sides, so the list measures at its
			// natural size.
			list.measure(0, 0);
			
			list.setOnItemClickListener(_OnMoreItemClickListener);
			// The width comes from the more_menu_width dimension and the height wraps the list;
			// the popup drops down under Btn_More.
			popupWindow.setWidth((int)(getResources().getDimension(R.dimen.more_menu_width)));
	        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			list.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

			// display the popup below the more button
			popupWindow.showAsDropDown(Btn_More);
		} catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
		
	// Response event when category list loaded.
	@Override
	public void onCatListLoaded( boolean status, ArrayList<CategoryClass> categoryList, int busListResult) 
	{
		TAG = "onCatListLoaded";
		Log.d(MODULE,TAG);
		
		try 
		{
			// Every handled code ends in LoadItems with the delivered list, so the list is redrawn
			// even after the network toasts. Code 1 also needs status true; codes 2 to 6 ignore
			// status; any other combination changes nothing.
			if (status && busListResult == 1) 
			{
				Log.d(MODULE,TAG + " Successfully loaded the business list size is - "+ categoryList.size() );
				LoadItems(categoryList);
				
			}
			else if(busListResult ==2)
			{
				Log.d(MODULE,TAG + " Successfully loaded the business list but size is - "+ categoryList.size() );
				
				LoadItems(categoryList);
			}
			else if (busListResult == 3)
			{
				// Display the toast.
				Toast.makeText(	mContext,	" Turn on your network connection.",	Toast.LENGTH_SHORT).show();
				LoadItems(categoryList);
			}
			else if (busListResult == 4) 
			{
				// Display the toast.
				Toast.makeText(	mContext,	" Turn on your network connection.",	Toast.LENGTH_SHORT).show();
				LoadItems(categoryList);
			}
			else if (busListResult == 5 || busListResult==6) 
			{
				// Alert user regarding none businesses added or some error occurs.
				Toast.makeText(mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
				LoadItems(categoryList);
			}
		}catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
	
	// Response event when contact list loaded.
	@Override
	public void onContListLoaded( boolean status, ArrayList<MyContactClass> contactList, int busListResult) 
	{
		TAG = "onContListLoaded";
		Log.d(MODULE,TAG);
		
		try 
		{
			// Code 1 with status is a page: the footer is resized, the page kept, the offset
			// advanced, and the rows added by LoadItems. For example, from LastRecordNo 20 a page
			// of 20 moves it to 40 and keeps the footer.
			if (status && busListResult == 1) 
			{
				Log.d(MODULE,TAG + " Successfully loaded the business list size is - "+ contactList.size() );

				LastListSize = contactList.size();
				
				if(LV_CategoryList != null )
				{
					AddLoadMoreButton(LastListSize);
					Lst_MyContact  = contactList;
					LastRecordNo = LastRecordNo + LastListSize;
					LoadItems();
					LV_Alphabets.setVisibility(View.VISIBLE);
				}
			}
			else if(busListResult ==2)
			{
				// Code 2 shows the delivered list and removes the footer but leaves the paging
				// counters unchanged.
				Log.d(MODULE,TAG + " Successfully loaded the business list but size is - "+ contactList.size() );
				Lst_MyContact = new ArrayList<MyContactClass>();
				Lst_MyContact  = contactList; 
				LoadItems();				
				// Codes 3 to 6 below only show a toast and leave the list and counters as they
				// were.
				if(LV_CategoryList.getFooterViewsCount()> 0)
				{
					Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
					LV_CategoryList.removeFooterView(BtnLoadMore);
				}
				LV_Alphabets.setVisibility(View.VISIBLE);
			}
			else if (busListResult == 3)
			{
				// Display the toast.
				Toast.makeText(	mContext,	" Turn on your network connection.",	Toast.LENGTH_SHORT).show();
			}
			else if (busListResult == 4) 
			{
				// Display the toast.
				Toast.makeText(	mContext,	" Turn on your network connection.",	Toast.LENGTH_SHORT).show();
			}
			else if (busListResult == 5 || busListResult==6) 
			{
				// Alert user regarding none businesses added or some error occurs.
				Toast.makeText(mContext," Sorry,could not load contact list.",Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) 
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {
		}
	}
	
	// Load more button click events
	View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) 
		{
			try 
			{		
				HideKeyBoard();
			     
				// Online, the alphabet flag picks the search endpoint with SearchText or the plain
				// contact request. Both send RecordNumber as LastRecordNo + 1, so after 20 rows
				// the request starts at 21.
				if (AppUtils.isOnline(mContext))
				{
					// Alphabet mode survives between pages because only ReInitializeValues clears
					// IsAlphabetService.
					if(IsAlphabetService)
					{
						String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
																	
						LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, url,true,false, false , FormMyContactUrl(LastRecordNo, IsAlphabetService) );
						loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						LoadCategoryList loadTask = new LoadCategoryList(mActivity, FragmentCategoryList.this, true, false, false, FormMyContactUrl(LastRecordNo, false) );
						loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				else
				{
					// The offline next page ignores the alphabet flag and pages the unfiltered
					// list from LastRecordNo.
					String sqlString = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+ AppUtils.G_USERID + "' where C.DeletedFlag=0 order by ContactName asc limit "+ LastRecordNo+",20";
					
					AppContactHelper contactObj = new AppContactHelper(mContext);
					ArrayList<MyContactClass> mContactList = contactObj.getContactList(sqlString);

					if (mContactList!= null  && mContactList.size()>0) 
					{						
						// A non-empty page replaces Lst_MyContact, but the adapter keeps the
						// earlier rows, so the list grows.
						LastListSize = mContactList.size();					
						if(LV_CategoryList != null )
	    				{
							AddLoadMoreButton(LastListSize);
							Lst_MyContact  = mContactList;
							LastRecordNo = LastRecordNo + LastListSize;

							LoadItems();					
							LV_Alphabets.setVisibility(View.VISIBLE);
	    				}
					}
					else // If no page was loaded before, show empty label.
					{
						if (_AdapterContList.getCount() == 0)
						{
							lbl_Empty.setVisibility(View.VISIBLE);
							LV_CategoryList.setVisibility(View.GONE);
						}
						// An empty later page keeps the rows already shown and only removes the
						// footer, since there is nothing more to load.
						if(LV_CategoryList.getFooterViewsCount()> 0)
						{
							Log.d(MODULE,TAG + " Footer view count >>> " + LV_CategoryList.getFooterViewsCount() );
							LV_CategoryList.removeFooterView(BtnLoadMore);						
						}
					}
				}		
				
			}catch (Exception e) 
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);	
			}catch (OutOfMemoryError e) {
			}
		}
	};
}
