/*
 * Runs a keyword search over businesses or contacts and shows the results grouped under letter
 * headers A–Z and "#". Tab_SelectIndex from the arguments chooses the web endpoint, and an
 * advanced search overrides it with category and county filters. Online searches start a
 * LoadBusinessList task whose pages come back through onBusListLoaded or onContListLoaded. Offline
 * searches run SQL on the local database helpers instead. Paging is tracked by LastRecordNo and
 * LastListSize, and the list, scroll position and paging state are saved into bundles so a
 * recreated view can rebuild the list without fetching again.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.AlphaListAdapter;
import com.pelronix.tkrototherm.adapters.BusinessListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.MyContactListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadBusinessList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself to every LoadBusinessList task as the BusLstListener, and the
 * onBusListLoaded and onContListLoaded callbacks below render what those tasks report.
 */
public class FragmentSearchBusinessList extends Fragment implements BusLstListener
{
	public static final String MODULE = "FragSearchBusinessList";
	/**
	 * Static, so every instance shares it. Each method overwrites it with its own name so that
	 * later log and error lines show where they came from.
	 */
	public static String TAG = "";
	/**
	 * Set just before each navigation and used as both the transaction tag and the back-stack
	 * entry name.
	 */
	public static String FRAGMENT_TITLE = "";
	AppCompatActivity mActivity;
	Context mContext;
	Bundle mSavedInstanceState;
	Bundle Args;
	EditText Txt_Search;
	ListView LV_BusinessList, LV_Alphabets;
	TextView lbl_Empty, lbl_SearchText;
	ImageView Btn_Search;
	Button Btn_More;
	BusinessListAdapter _AdapterBsList;
	MyContactListAdapter _AdapterContList;
	AlphaListAdapter _AdapterAlphaList;
	private MoreMenuAdapter _AdapterMoreMenu;
	private FragmentManager mManager;

	/**
	 * Drives the side index and the order of sections in the result list. A tap on index row n
	 * searches for _ArrObj[n], so row 0 searches "A" and row 26 searches "#".
	 */
	String[] _ArrObj =
	{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#" };

	String[] _ArrObjSub =
	{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	/**
	 * Holds only the most recent page or offline result set. LoadItems appends it to the adapter,
	 * so earlier pages live only in the adapter.
	 */
	ArrayList<BusinessListClass> Lst_Business;
	ArrayList<MyContactClass> Lst_MyContact;
	Button BtnLoadMore;
	/**
	 * LastRecordNo is the RecordNumber sent for the next page and starts at 1. LastListSize is the
	 * size of the last page received and decides whether the Load More footer is shown.
	 */
	private int LastRecordNo = 1, LastListSize = 0;
	static final String ARG_SEARCH_LAST_LIST_SIZE = "SearhBusinessListLastListSize";
	static final String ARG_SEARCH_LIST_POSITION = "SearchBusinessListPosition";
	static final String ARG_SEARCH_LAST_REC_NO = "SearchLastRecordNo";
	static final String ARG_SEARCH_TEXT = "SearchSearchTerm";
	static final String ARG_SEARCH_LIST = "SearchBusinessList";
	static final String ARG_CATEGORY_ID = "SearchCategoryId";
	/**
	 * Label prefix. onStart and the load callbacks wrap the term in curly-quote HTML entities
	 * after it.
	 */
	static final String TAG_SEARCH_RESULTS_FOR = "search results for";
	static final String ARG_SAVED_STATE = "BusSearchListSavedState";

	String Str_Url = "";
	String Str_SearchTerm = "";
	/**
	 * Offline advanced search compares each id with this exact default and, on a match, clears it
	 * to "" so the query leaves out that condition.
	 */
	String Str_CategoryId = "00000000-0000-0000-0000-000000000000", Str_CountyId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Flat list of business rows with header rows removed. It is rebuilt from the adapter before
	 * saving and is read back when the view is restored.
	 */
	ArrayList<BusinessListClass> Lst_TotalBusiness;

	PopupWindow popupWindow;
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	/**
	 * mSelectedPosition follows the first visible row through the scroll listener and is reapplied
	 * with setSelectionFromTop. Tab_SelectIndex stays -1 until the arguments supply it.
	 */
	int mSelectedPosition = 0, Tab_SelectIndex = -1;
	int ListViewPosition;
	/**
	 * When true, GlobalsearchBusinessList replaces the tab endpoint, and FormUrl sends CategoryId
	 * and CountyId instead of UserID.
	 */
	boolean IsAdvancedSearch = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, "onCreate");
		// Keeps this instance, with its lists and adapters, across activity recreation instead of
		// building a new fragment.
		setRetainInstance(true);
		try
		{
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			mSavedInstanceState = savedInstanceState;
			// These adapters are replaced again by ReInitializeValues before each new search, so
			// the instances made here only serve a restored view.
			_AdapterBsList = new BusinessListAdapter(mActivity);
			_AdapterContList = new MyContactListAdapter(mActivity);
			_AdapterAlphaList = new AlphaListAdapter(mActivity, _ArrObj);
			Lst_Business = new ArrayList<>();
			Lst_MyContact = new ArrayList<>();
			
			Args = getArguments();
		} catch (Exception e)
		{
			// Failures here are logged and then passed to BugUtils along with whether the activity
			// is visible.
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, "onAttach");
		// The instance is retained, so after a recreation it is attached to the new activity.
		mContext = activity;
		mActivity = (AppCompatActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_searchbusinesslist, container, false);
		TAG = "onCreateView:";
		// onStart shows the saved list only when this view is restored from saved state.
		mSavedInstanceState = savedInstanceState;
		try
		{
			// Every navigation method below uses this manager, so it must be set before any click
			// listener can fire.
			mManager = mActivity.getSupportFragmentManager();
			// With options menus turned off, the framework does not call onCreateOptionsMenu or
			// onOptionsItemSelected for this fragment.
			setHasOptionsMenu(false);

			if (view != null)
				initUI(view);

			// Only a fresh view reads the arguments and starts a search. A view recreated from
			// saved state restores the fields in the branch below instead.
			if (savedInstanceState == null)
			{
				TAG = "onCreateView:";
				Log.d(MODULE, TAG);
				Log.d(MODULE, TAG + "savedInstanceState is null");
				Args = getArguments();
				if (Args != null)
				{
					Str_SearchTerm = Args.getString("B_SearchTerm");
					IsAdvancedSearch = Args.getBoolean("B_IsAdvancedSearch");
					Tab_SelectIndex = Args.getInt("Tab_SelectIndex", Tab_SelectIndex);

					// Tab 0 searches the user's contacts, tab 1 the user's businesses and tab 2
					// all businesses. For any other value Str_Url keeps its previous value.
					if (Tab_SelectIndex == 0)
					{
						Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";

					} else if (Tab_SelectIndex == 1)
					{
						Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccBusinessBySearch";

					} else if (Tab_SelectIndex == 2)
					{
						Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAllAccBusinessBySearch";
					}

					// Advanced search always wins over the tab endpoint and takes its two filter
					// ids from the arguments.
					if (IsAdvancedSearch)
					{
						Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GlobalsearchBusinessList";
						Str_CategoryId = Args.getString("B_CategoryId");
						Str_CountyId = Args.getString("B_CountyId");
					}

					Log.d(MODULE, TAG + " Search Term is " + Str_SearchTerm);
					// Resets paging to record 1 and installs empty adapters before the first
					// request, so the first page is not appended to leftovers.
					ReInitializeValues();

					if (Tab_SelectIndex == 0)
					{

						// Tab 0 is the only case that passes true to LoadBusinessList, and it is
						// the only tab whose offline fallback searches contacts.
						if (AppUtils.isOnline(mContext))
							new LoadBusinessList(mActivity, this, true, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						else
						{
							if (IsAdvancedSearch)
								offlineBuisenessAdvanceSearch();
							else if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
								offlineGlobalContactSearch();
						}
					} else if (Tab_SelectIndex == 1)
					{

						if (AppUtils.isOnline(mContext))
							new LoadBusinessList(mActivity, this, false, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						else
						{
							if (IsAdvancedSearch)
								offlineBuisenessAdvanceSearch();
							else if (Tab_SelectIndex == 1 && !IsAdvancedSearch)
								offlineGlobalBuisenessSearch();
						}
					} else
					{
						// Tab 2 and any other index use AppUtils.isNetworkAvail, while tabs 0 and
						// 1 use AppUtils.isOnline.
						if (AppUtils.isNetworkAvail(mContext))
						{
							new LoadBusinessList(mActivity, this, false, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						} else
						{
							if (IsAdvancedSearch)
								offlineBuisenessAdvanceSearch();
							else if (Tab_SelectIndex == 1 && !IsAdvancedSearch)
								offlineGlobalBuisenessSearch();
						}
					}
				}
			} else if (savedInstanceState != null)
			{
				TAG = "onCreateView:";
				Log.d(MODULE, TAG);
				Log.d(MODULE, TAG + "savedInstanceState is not null");
				mSelectedPosition = savedInstanceState.getInt(ARG_SEARCH_LIST_POSITION);
				LastListSize = savedInstanceState.getInt(ARG_SEARCH_LAST_LIST_SIZE);
				LastRecordNo = savedInstanceState.getInt(ARG_SEARCH_LAST_REC_NO);
				Str_SearchTerm = savedInstanceState.getString(ARG_SEARCH_TEXT);
				Log.d(MODULE, TAG + " Selected Business List Position " + mSelectedPosition);
				Log.d(MODULE, TAG + " Last List Size " + LastListSize);
				Lst_TotalBusiness = savedInstanceState.getParcelableArrayList(ARG_SEARCH_LIST);
			}
		} catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}

		return view;
	}

	private void initUI(View view)
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try
		{

			LV_BusinessList = (ListView) view.findViewById(R.id.lvInSearch);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInSearch);
			Txt_Search = (EditText) view.findViewById(R.id.txtSearchInSearch);
			LV_Alphabets = (ListView) view.findViewById(R.id.lvAlphabetsInSearch);
			lbl_SearchText = (TextView) view.findViewById(R.id.lblForSearchInSearch);
			Btn_Search = (ImageView) view.findViewById(R.id.btnGlobalSearchInSearch);
			// The More button belongs to the action bar's custom view, not to this layout, so this
			// lookup needs the activity to have installed that custom view already.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);

			// Built in code instead of inflated, then attached as a list footer by
			// AddLoadMoreButton when a full page arrives.
			BtnLoadMore = new Button(mActivity);

		} catch (Exception e)
		{	
			// Any failure here is only logged, so a missing view shows up later as a failure in
			// SetListeners.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try
		{

			if (!Str_SearchTerm.equals(""))
			{
				// Shows the term that produced the current results again after the view has been
				// rebuilt.
				Txt_Search.setText(Str_SearchTerm);
				lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
			}
			if (LV_Alphabets != null)
				LV_Alphabets.setAdapter(_AdapterAlphaList);

			// Reuses the list restored in onCreateView. The adapter is refilled only when this
			// view came from saved state, so a fresh view waits for the search it started.
			if (LV_BusinessList != null && Lst_TotalBusiness != null)
			{
				Lst_Business = Lst_TotalBusiness;
				if (mSavedInstanceState != null)
				{
					_AdapterBsList = new BusinessListAdapter(mActivity);
					// Reapplies the footer rule using the last page size, so a restored list that
					// ended on a full page still offers Load More.
					AddLoadMoreButton(LastListSize);
					LoadItems();
					Txt_Search.setText(Str_SearchTerm);
					lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
				}
			}
			// Runs on every start, and the More popup reads the menu adapter this call creates.
			LoadMoreMenu();
			SetListeners();
		} catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Needs every view found by initUI. Both the search icon and the More button share
	 * _OnClickListener, which tells them apart by view id.
	 */
	public void SetListeners()
	{
		LV_BusinessList.setOnItemClickListener(_OnItemClickListener);
		LV_BusinessList.setOnScrollListener(_OnScrollListener);
		LV_Alphabets.setOnItemClickListener(_OnAlphaItemClickListener);
		Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
		Btn_Search.setOnClickListener(_OnClickListener);
		Btn_More.setOnClickListener(_OnClickListener);
	}

	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Stores a snapshot of paging state and the flattened business list in the arguments
		// bundle under ARG_SAVED_STATE.
		mSavedInstanceState = getSavedState();
		Args.putBundle(FragmentSearchBusinessList.ARG_SAVED_STATE, mSavedInstanceState);
	}

	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try
		{
			Lst_MoreMenu = new ArrayList<>();
			// The only menu entry, so position 0 in _OnMoreItemClickListener means Add Business.
			Lst_MoreMenu.add(new MoreMenuModel("Add Business", R.drawable.addbusiness_nor_640));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

		} catch (Exception e)
		{
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	public void GotoGlobalSearchFragment()
	{
		TAG = "GotoGlobalSearchFragment";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();

			FRAGMENT_TITLE = "GlobalSearchFragment";
			Bundle argument = new Bundle();
			// Passes the current tab along so the search screen can keep the same scope.
			argument.putInt("Tab_SelectIndex", Tab_SelectIndex);
			FragmentGlobalSearch _FragGlobalSearch = new FragmentGlobalSearch();
			_FragGlobalSearch.setArguments(argument);

			// The replace is added to the back stack under the same name as its tag, so Back
			// returns to this result list.
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _FragGlobalSearch, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();

		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch(OutOfMemoryError e)
		{
		}
	}

	public void GotoAddBusinessFragment()
	{
		TAG = "GotoAddBusinessFragment";
		Log.d(MODULE, TAG);
		try
		{

			HideKeyBoard();
			FRAGMENT_TITLE = "AddBusinessFragment";
			FragmentAddBusiness _FragAddBusiness = new FragmentAddBusiness();
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _FragAddBusiness, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		} catch(OutOfMemoryError e)
		{
		}
	}

	public void GotoBusinessDetailFragment(String CompanyId)
	{
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();
			// Snapshots state into the arguments before this fragment's view is replaced by the
			// detail screen.
			mSavedInstanceState = getSavedState();
			Args.putBundle(FragmentSearchBusinessList.ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "BusinessDetailFragment";

			Bundle argument = new Bundle();
			argument.putString("B_CompanyId", CompanyId);
			FragmentBusinessDetail _FragBusinessDetail = new FragmentBusinessDetail();
			_FragBusinessDetail.setArguments(argument);

			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _FragBusinessDetail, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		} catch(OutOfMemoryError e)
		{
		}
	}

	protected void GoToContactDetail(MyContactClass MCC)
	{
		TAG = "GoToContactDetail";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();
			FRAGMENT_TITLE = "ContactListFragment";
			Bundle argument = new Bundle();
			// The contact travels as a Parcelable, and IsMyContact is always true from this
			// screen.
			argument.putParcelable("B_BusinessObject", MCC);
			argument.putBoolean("IsMyContact", true);
			FragmentContactList _FragContactList = new FragmentContactList();
			_FragContactList.setArguments(argument);

			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, _FragContactList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		} catch(OutOfMemoryError e)
		{
		}

	}

	/**
	 * Gives each new search fresh adapters, an empty pair of lists and LastRecordNo back at 1. It
	 * also detaches the list adapter so stale rows vanish before results arrive. Failures such as
	 * a missing list view are only logged.
	 */
	public void ReInitializeValues()
	{
		TAG = "ReInitializeValues";
		Log.d(MODULE, TAG);
		try
		{
			_AdapterBsList = null;
			_AdapterBsList = new BusinessListAdapter(mActivity);
			_AdapterContList = null;
			_AdapterContList = new MyContactListAdapter(mContext);
			LV_BusinessList.setAdapter(null);
			LastRecordNo = 1;
			// clear() empties the list object itself, which also empties any field sharing that
			// reference, such as Lst_TotalBusiness after onStart assigned it to Lst_Business.
			Lst_Business.clear();
			Lst_Business = null;
			Lst_MyContact = null;
			Lst_MyContact = new ArrayList<>();
			Lst_Business = new ArrayList<>();
		} catch (Exception e)
		{
			Log.d(MODULE, TAG + " " + e.getMessage());
		}
	}

	/**
	 * Entry point for the keyboard search action. Passing 0 to AddLoadMoreButton removes the
	 * footer before the old results are dropped.
	 */
	public void Search()
	{
		HideKeyBoard();
		AddLoadMoreButton(0);
		ReInitializeValues();
		Str_SearchTerm = Txt_Search.getText().toString();
		// The label is set from the raw text, and the trimmed text is then used for the search.
		// For example, "  acme " labels "  acme " but searches "acme".
		lbl_SearchText.setText("search results for " + Str_SearchTerm);
		Str_SearchTerm = Txt_Search.getText().toString().trim();
		// A blank or all-space entry never reaches the network or database, and only shows a
		// toast.
		if (Str_SearchTerm.length() > 0)
			SearchProcess();
		else
		{
			if (IsAdvancedSearch)
				Toast.makeText(mActivity, "Please enter search keyword", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shared by the text search and the alphabet index. It resets state again before routing, so
	 * callers do not need to have reset it.
	 */
	public void SearchProcess()
	{
		TAG = "Search";
		Log.d(MODULE, TAG);

		try
		{
			if (Str_SearchTerm.length() > 0)
			{
				ReInitializeValues();
				keywordChangeSearch();
			} else
				Toast.makeText(mActivity, "Please enter search term ", Toast.LENGTH_LONG).show();

		} catch (Exception e)
		{
			Log.d(MODULE, TAG + " " + e.getMessage());

		}
	}

	/**
	 * Uses the same endpoint routing as onCreateView, except that tab 2 with no network shows an
	 * alert instead of trying an offline search.
	 */
	public void keywordChangeSearch()
	{
		if (Tab_SelectIndex == 0)
		{
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
		} else if (Tab_SelectIndex == 1)
		{
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetMyAccBusinessBySearch";
		} else if (Tab_SelectIndex == 2)
		{
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAllAccBusinessBySearch";
		}
		if (IsAdvancedSearch)
		{
			Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GlobalsearchBusinessList";
			// Advanced filter ids are read from the arguments again on every search, which
			// replaces any values cleared by an offline run.
			Str_CategoryId = Args.getString("B_CategoryId");
			Str_CountyId = Args.getString("B_CountyId");
		}
		Log.d(MODULE, TAG + " Search Term is " + Str_SearchTerm);
		if (Tab_SelectIndex == 0)
		{
			if (AppUtils.isOnline(mContext))
				new LoadBusinessList(mActivity, this, true, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
			{
				if (IsAdvancedSearch)
					offlineBuisenessAdvanceSearch();
				else if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
					offlineGlobalContactSearch();
			}
		} else if (Tab_SelectIndex == 1)
		{
			if (AppUtils.isOnline(mContext))
				new LoadBusinessList(mActivity, this, false, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
			{
				if (IsAdvancedSearch)
					offlineBuisenessAdvanceSearch();
				else if (Tab_SelectIndex == 1 && !IsAdvancedSearch)
					offlineGlobalBuisenessSearch();
			}
		} else
		{
			if (AppUtils.isNetworkAvail(mContext))
			{
				new LoadBusinessList(mActivity, this, false, FormUrl(LastRecordNo), Str_Url).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else
			{
				AppUtils.showAlert(mContext, "TeamKonnect", "Internet is unavailable.Check your settings.");
			}
		}
	}

	/**
	 * A page of 20 or more is taken to mean more records may follow. For example, a count of 20
	 * attaches the footer, while a count of 7 removes it. Only BtnLoadMore is ever added as a
	 * footer here, so a non-zero footer count means it is already attached.
	 */
	public void AddLoadMoreButton(int Count)
	{
		TAG = "LoadMoreButton";
		Log.d(MODULE, TAG);

		BtnLoadMore.setText("Load More");
		if (Count >= 20)
		{
			BtnLoadMore.setVisibility(View.VISIBLE);

			Log.d(MODULE, TAG + " Items are greater than  >>> " + Count);
			if (LV_BusinessList.getFooterViewsCount() == 0)
			{

				Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.addFooterView(BtnLoadMore);
			} else
			{

				Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_BusinessList.getFooterViewsCount());
				// Removing before adding keeps exactly one footer and moves it after the rows just
				// loaded.
				LV_BusinessList.removeFooterView(BtnLoadMore);
				LV_BusinessList.addFooterView(BtnLoadMore);
			}
		} else if (Count < 20)
		{

			if (LV_BusinessList.getFooterViewsCount() > 0)
			{
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			}
		}

		// Styling and the click listener are applied on every call, whichever branch ran.
		BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
		BtnLoadMore.setTextColor(Color.WHITE);
		BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
	}

	public Drawable GetDrawable(int ID)
	{
		TAG = "GetDrawable";
		Log.d(MODULE, TAG);
		// Decodes the resource into a bitmap with no scaling options and wraps it in a drawable
		// tied to this fragment's resources.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ID);
		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * Walks _ArrObj in order and appends Lst_Business into the existing adapter under letter
	 * headers. Because the adapter is not cleared, each Load More page adds to what is already
	 * shown. Headers are created only once per letter.
	 */
	public void LoadItems()
	{
		TAG = "LoadItems";
		Log.d(MODULE, TAG);

		for (int i = 0; i < _ArrObj.length; i++)
		{

			String Alphabet = _ArrObj[i].toString();
			if (Character.isLetter(Alphabet.charAt(0)))
			{

				// GetStartsWith picks the letter bucket. The "#" bucket below tests the first
				// character of the company name with Character.isLetter.
				ArrayList<BusinessListClass> items = GetStartsWith(Alphabet, Lst_Business);
				if (items.size() > 0)
				{

					if (!IsHeaderAddedAlready(Alphabet, _AdapterBsList))
						_AdapterBsList.addSectionHeaderItem(Alphabet);

					for (int j = 0; j < items.size(); j++)
					{

						_AdapterBsList.addItem(items.get(j));
					}
				}
			} else
			{
				ArrayList<BusinessListClass> NumberItems = new ArrayList<>();
				for (int k = 0; k < Lst_Business.size(); k++)
				{
					if (!Character.isLetter(Lst_Business.get(k).getCompanyName().charAt(0)))
						NumberItems.add(Lst_Business.get(k));

				}
				if (NumberItems.size() > 0)
				{
					if (!IsHeaderAddedAlready(Alphabet, _AdapterBsList))
						_AdapterBsList.addSectionHeaderItem(Alphabet);

					for (int j = 0; j < NumberItems.size(); j++)
					{

						_AdapterBsList.addItem(NumberItems.get(j));
					}
				}
			}
		}

		// An empty adapter hides the list and shows the empty label, so a search with no matches
		// leaves no stale rows on screen.
		if (_AdapterBsList.getCount() == 0)
		{
			lbl_Empty.setVisibility(View.VISIBLE);
			LV_BusinessList.setVisibility(View.GONE);

		} else if (_AdapterBsList.getCount() > 0)
		{
			// The adapter gets the tab and the advanced flag before it is attached, so rows render
			// for the current search mode.
			_AdapterBsList.setTabIndex(Tab_SelectIndex);
			_AdapterBsList.setAdvanceSearch(IsAdvancedSearch);
			LV_BusinessList.setAdapter(_AdapterBsList);
			Log.d(MODULE, TAG + " Selected Search Business List Position >>>> " + mSelectedPosition);
			// Reapplies the scroll position saved by the scroll listener, so after a reload or
			// restore the list opens where the user left it.
			LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);
			lbl_Empty.setVisibility(View.GONE);
			LV_BusinessList.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Does for Lst_MyContact and _AdapterContList what LoadItems does for businesses. Letter
	 * buckets compare contact names without regard to case, and "#" collects names that do not
	 * start with a letter.
	 */
	public void loadContactItem()
	{
		TAG = "loadContactItem";
		Log.d(MODULE, TAG);
		try
		{
			for (int i = 0; i < _ArrObj.length; i++)
			{

				String Alphabet = _ArrObj[i].toString();
				if (Character.isLetter(Alphabet.charAt(0)))
				{
					if (Lst_MyContact != null)
					{
						ArrayList<MyContactClass> items = GetContactsStartsWith(Alphabet, Lst_MyContact);
						if (items.size() > 0)
						{

							if (!IsHeaderAddedAlready(Alphabet, _AdapterContList))
								_AdapterContList.addSectionHeaderItem(Alphabet);

							for (int j = 0; j < items.size(); j++)
							{
								_AdapterContList.addItem(items.get(j));
							}
						}
					}
				} else
				{
					ArrayList<MyContactClass> NumberItems = new ArrayList<>();
					if (Lst_MyContact != null)
					{
						for (int k = 0; k < Lst_MyContact.size(); k++)
						{
							if (!Character.isLetter(Lst_MyContact.get(k).getContactName().charAt(0)))
								NumberItems.add(Lst_MyContact.get(k));
						}
						if (NumberItems.size() > 0)
						{
							if (!IsHeaderAddedAlready(Alphabet, _AdapterContList))
								_AdapterContList.addSectionHeaderItem(Alphabet);

							for (int j = 0; j < NumberItems.size(); j++)
							{
								_AdapterContList.addItem(NumberItems.get(j));
							}
						}
					}
				}

			}

			// Same empty-or-attach rule as LoadItems, except that this adapter receives no tab or
			// advanced flag.
			if (_AdapterContList.getCount() == 0)
			{

				lbl_Empty.setVisibility(View.VISIBLE);
				LV_BusinessList.setVisibility(View.GONE);

			} else if (_AdapterContList.getCount() > 0)
			{
				LV_BusinessList.setAdapter(_AdapterContList);
				Log.d(MODULE, TAG + " Selected Business List Position >>>> " + mSelectedPosition);
				LV_BusinessList.setSelectionFromTop(mSelectedPosition, 0);
				lbl_Empty.setVisibility(View.GONE);
				LV_BusinessList.setVisibility(View.VISIBLE);

			}
		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);

		} catch(OutOfMemoryError e)
		{
		}
	}

	/**
	 * Case-insensitive prefix match on the contact name. For example, "b" matches "Bob Smith" and
	 * "bella". Any exception stops the scan and returns the matches found so far.
	 */
	public ArrayList<MyContactClass> GetContactsStartsWith(String Value, ArrayList<MyContactClass> Lst)
	{
		TAG = "GetStartsWith";
		Log.d(MODULE, TAG);
		ArrayList<MyContactClass> Items = new ArrayList<>();
		try
		{
			for (int i = 0; i < Lst.size(); i++)
			{
				if (Lst.get(i).getContactName().toLowerCase().startsWith(Value.toLowerCase()))
				{
					Items.add(Lst.get(i));
				}
			}
		} catch (Exception e)
		{ 
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch(OutOfMemoryError e)
		{

		}
		return Items;
	}

	/**
	 * Linear scan of every row. A row with view type 1 is a header whose toString equals its
	 * letter, so cost grows with the adapter size for each letter checked.
	 */
	public boolean IsHeaderAddedAlready(String Alphabet, BaseAdapter Adapter)
	{
		TAG = "IsHeaderAddedAlready";
		Log.d(MODULE, TAG);
		Log.d(MODULE, TAG + " Adapter Size is Now - " + Adapter.getCount());
		for (int i = 0; i < Adapter.getCount(); i++)
		{
			Object Item = Adapter.getItem(i);
			if (Adapter.getItemViewType(i) == 1 && Alphabet.equals(Item.toString()))
			{
				Log.d(MODULE, TAG + " Header Added");
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys rows by getAddress1 for a plain tab 0 search and by company name otherwise. The key is
	 * uppercased before comparing with the uppercase letter, so "acme" falls under "A".
	 */
	public ArrayList<BusinessListClass> GetStartsWith(String Value, ArrayList<BusinessListClass> Lst)
	{
		TAG = "GetStartsWith";
		Log.d(MODULE, TAG);
		ArrayList<BusinessListClass> Items = new ArrayList<>();
		for (int i = 0; i < Lst.size(); i++)
		{
			if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
			{
				if (Lst.get(i).getAddress1().toUpperCase().startsWith(Value))
				{
					Items.add(Lst.get(i));
				}
			} else
			{
				if (Lst.get(i).getCompanyName().toUpperCase().startsWith(Value))
				{
					Items.add(Lst.get(i));
				}
			}
		}
		return Items;
	}
	
	/**
	 * Parameters are added in a fixed order. For example, tab 1, not advanced, term "ac" and
	 * record 21 give UserID, SearchText=ac, RecordNumber=21. An advanced search gives CategoryId,
	 * CountyId, SearchText and RecordNumber, with no UserID. Tab 2 sends no UserID either.
	 */
	public List<Pair<String, String>> FormUrl(int RecordNo)
	{
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> nvps = new ArrayList<>(2);

		try
		{
			if (IsAdvancedSearch)
			{
				nvps.add(new Pair<String, String>("CategoryId", Str_CategoryId));
				nvps.add(new Pair<String, String>("CountyId", Str_CountyId));
			}
			if (Tab_SelectIndex != 2 && !IsAdvancedSearch)
			{
				nvps.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			}
			nvps.add(new Pair<String, String>("SearchText", Str_SearchTerm));
			nvps.add(new Pair<String, String>("RecordNumber", Integer.toString(RecordNo)));
		} catch (Exception e)
		{
			Log.d(MODULE, TAG + "-" + e.getMessage());
		}

		return nvps;
	}

	public void HideKeyBoard()
	{
		try
		{
			TAG = "HideKeyBoard";
			Log.d(MODULE, TAG);
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the fragment's root view for the window token, so a call before the view exists
			// throws, and the error is only printed.
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

	/**
	 * Rebuilds the list from adapter rows of view type 0, which skips the letter headers. Only the
	 * business adapter is read, so contact results are never saved this way.
	 */
	public void SetTotalBusinessList()
	{
		TAG = "SetTotalBusinessList";
		Log.d(MODULE, TAG);
		Lst_TotalBusiness = new ArrayList<>();
		for (int i = 0; i < _AdapterBsList.getCount(); i++)
		{
			if (_AdapterBsList.getItemViewType(i) == 0)
			{
				Lst_TotalBusiness.add((BusinessListClass) _AdapterBsList.getItem(i));
			}

		}
	}

	
	public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		// A fresh popup is built on every tap, and the field keeps only the latest one for the
		// item listener to dismiss.
		popupWindow = new PopupWindow(mActivity);

		Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

		popupWindow.setBackgroundDrawable(d);

		ListView listViewMenu = new ListView(mActivity);
		listViewMenu.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		// Reads entry 0 only for logging, which fails if LoadMoreMenu has not filled the adapter
		// yet.
		MoreMenuModel MM = _AdapterMoreMenu.getItem(0);
		Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + MM.getTitle());

		// Focusable, so the popup takes focus and the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listViewMenu);

		listViewMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Measuring with UNSPECIFIED lets the list size itself before the fixed width from
		// R.dimen.more_menu_width is applied.
		listViewMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		listViewMenu.setOnItemClickListener(_OnMoreItemClickListener);

		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		listViewMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		// Opens directly below the action bar More button.
		popupWindow.showAsDropDown(Btn_More);

	}

	/* Menu Section */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();
		// Returns true for every item, which marks all selections as handled.
		return true;
	}
	/* End of Menu Section */

	

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);

		// Keys written here must match those read in the restore branch of onCreateView.
		outState.putInt(ARG_SEARCH_LIST_POSITION, mSelectedPosition);
		outState.putInt(ARG_SEARCH_LAST_LIST_SIZE, LastListSize);
		outState.putInt(ARG_SEARCH_LAST_REC_NO, LastRecordNo);
		outState.putString(ARG_SEARCH_TEXT, Str_SearchTerm);
		Log.d(MODULE, TAG + " Search Business List Position Saved " + mSelectedPosition);
		Log.d(MODULE, TAG + " Search Last List Size Saved " + mSelectedPosition);
		Log.d(MODULE, TAG + " Seach Last Record No Saved " + LastRecordNo);
		Log.d(MODULE, TAG + " Seach Last Search Term Is " + Str_SearchTerm);
		// Flattens the adapter first so the list saved below matches what is on screen.
		SetTotalBusinessList();
		outState.putParcelableArrayList(ARG_SEARCH_LIST, Lst_TotalBusiness);
	}

	/**
	 * Builds the same kind of bundle as onSaveInstanceState but returns it, so callers can keep it
	 * in the arguments when the view goes away without the framework saving state.
	 */
	public Bundle getSavedState()
	{
		Bundle bundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		bundle.putInt(ARG_SEARCH_LIST_POSITION, mSelectedPosition);
		bundle.putInt(ARG_SEARCH_LAST_LIST_SIZE, LastListSize);
		bundle.putInt(ARG_SEARCH_LAST_REC_NO, LastRecordNo);
		bundle.putString(ARG_SEARCH_TEXT, ARG_SEARCH_TEXT);
		Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
		Log.d(MODULE, TAG + " Last List Size Saved " + mSelectedPosition);
		Log.d(MODULE, TAG + " Last Record No Saved " + LastRecordNo);
		Log.d(MODULE, TAG + " Seach Last Search Term Is " + Str_CategoryId);
		SetTotalBusinessList();
		bundle.putParcelableArrayList(ARG_SEARCH_LIST, Lst_TotalBusiness);
		return bundle;
	}
	
	

	@Override
	public void onBusListLoaded(boolean isValid, ArrayList<BusinessListClass> item, int msgID)
	{
		TAG = "onBusListLoaded";
		Log.d(MODULE, TAG);
		// msgID 1 with isValid is a page to append. 2 is a final result that removes Load More, 3
		// or 4 a connectivity toast, 5 or 6 a load-failure toast, and any other id is ignored.
		if (isValid && msgID == 1)
		{
			Log.d(MODULE, TAG + " Successfully loaded the business list size is - " + item.size());
			LastListSize = item.size();
			if (LV_BusinessList != null)
			{
				AddLoadMoreButton(LastListSize);
				Lst_Business = item;
				lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
				// Advances paging by the page size. For example, a first page of 20 moves
				// LastRecordNo from 1 to 21, which is the RecordNumber the next Load More request
				// sends.
				LastRecordNo = LastRecordNo + LastListSize;
				LoadItems();
			}
		} else if (msgID == 2)
		{
			Log.d(MODULE, TAG + " Successfully loaded the business list but size is - " + item.size());
			// isValid is not checked in this branch. The items are rendered, and the footer is
			// dropped so no further page is requested.
			Lst_Business = item;
			LoadItems();
			if (LV_BusinessList.getFooterViewsCount() > 0)
			{
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			}

			_AdapterBsList.getCount();
		} else if (msgID == 3 || msgID == 4)
		{
			Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
		} else if (msgID == 5 || msgID == 6)
			Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
	}

	

	@Override
	public void onBusDetailLoaded(boolean isValid, BusinessListClass item, int msgID)
	{

	}

	@Override
	public void onCatListLoaded(boolean isValid, ArrayList<CategoryClass> list, int msgID)
	{

	}

	@Override
	public void onContListLoaded(boolean isValid, ArrayList<MyContactClass> item, int msgID)
	{
		TAG = "onContListLoaded";
		Log.d(MODULE, TAG);
		if (isValid && msgID == 1)
		{
			Log.d(MODULE, TAG + " Successfully loaded the Contact list size is - " + item.size());
			// Mirrors onBusListLoaded for contacts, using the same paging counters and footer
			// rule.
			LastListSize = item.size();
			if (LV_BusinessList != null)
			{
				AddLoadMoreButton(LastListSize);
				Lst_MyContact = item;
				lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
				LastRecordNo = LastRecordNo + LastListSize;
				loadContactItem();
			}
		} else if (msgID == 2)
		{
			Log.d(MODULE, TAG + " Successfully loaded the Contact list but size is - " + item.size());
			Lst_MyContact = item;
			// Renders the final contacts and then removes the footer, as the business callback
			// does.
			loadContactItem();
			if (LV_BusinessList.getFooterViewsCount() > 0)
			{
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			}

			_AdapterBsList.getCount();
		} else if (msgID == 3 || msgID == 4)
		{
			Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
		} else if (msgID == 5 || msgID == 6)
			Toast.makeText(mContext, " Sorry,could not load Contact list.", Toast.LENGTH_SHORT).show();

	}
	
	
	/* Event Listeners Section */
	OnClickListener _OnClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			try
			{
				int id = v.getId();
				if (id == R.id.btnGlobalSearchInSearch)
				{
					GotoGlobalSearchFragment();
				} else if (id == R.id.btnMore)
				{
					ShowMoreMenu();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

	};

	OnClickListener _OnLoadMoreClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			try
			{
				// Requests the next page with the current LastRecordNo and the Str_Url of the
				// active search. Offline, tabs 0 and 1 rerun the local query, which returns the
				// full set in one go.
				if (Tab_SelectIndex == 0)
				{
					if (AppUtils.isOnline(mContext))
						new LoadBusinessList(mActivity, FragmentSearchBusinessList.this, true, FormUrl(LastRecordNo), Str_Url)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					else
					{
						if (IsAdvancedSearch)
							offlineBuisenessAdvanceSearch();
						else if (Tab_SelectIndex == 1 && !IsAdvancedSearch)
							offlineGlobalBuisenessSearch();
						else if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
							offlineGlobalContactSearch();

					}
				} else if (Tab_SelectIndex == 1)
				{
					if (AppUtils.isOnline(mContext))
						new LoadBusinessList(mActivity, FragmentSearchBusinessList.this, false, FormUrl(LastRecordNo), Str_Url)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					else
					{
						if (IsAdvancedSearch)
							offlineBuisenessAdvanceSearch();
						else if (Tab_SelectIndex == 1 && !IsAdvancedSearch)
							offlineGlobalBuisenessSearch();
						else if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
							offlineGlobalContactSearch();

					}
				} else
				{
					if (AppUtils.isNetworkAvail(mContext))
					{
						new LoadBusinessList(mActivity, FragmentSearchBusinessList.this, false, FormUrl(LastRecordNo), Str_Url)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else
					{
						AppUtils.showAlert(mContext, "TeamKonnect", "Internet is unavailable.Check your settings.");
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

	};

	

	OnItemClickListener _OnItemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			try
			{

				HideKeyBoard();
				// Only view type 0 rows react, so taps on letter headers do nothing.
				if (l.getAdapter().getItemViewType(position) == 0)
				{
					if (Tab_SelectIndex == 0 && !IsAdvancedSearch)
					{

						// For plain tab 0 searches the list shows the contact adapter, so the row
						// is read from it by the same position.
						MyContactClass item = (MyContactClass) _AdapterContList.getItem(position);
						// Called with a throwaway bundle, its effect is SetTotalBusinessList
						// refreshing Lst_TotalBusiness before navigation.
						onSaveInstanceState(new Bundle());
						GoToContactDetail(item);
					} else
					{

						BusinessListClass item = (BusinessListClass) l.getAdapter().getItem(position);
						String CompanyId = item.getCompanyID();
						GotoBusinessDetailFragment(CompanyId);
					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	OnItemClickListener _OnMoreItemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{

			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try
			{

				// Closes the popup before navigating so it does not stay over the next screen.
				if (popupWindow.isShowing())
					popupWindow.dismiss();

				if (position == 0)
				{
					GotoAddBusinessFragment();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	OnItemClickListener _OnAlphaItemClickListener = new OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{

			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);

			try
			{
				// Clears the text box because the search term now comes from the tapped index
				// letter instead of typed text.
				Txt_Search.setText("");
				HideKeyBoard();
				ReInitializeValues();

				// For example, tapping row 2 searches "C", and the last row searches "#".
				Str_SearchTerm = _ArrObj[position];
				SearchProcess();
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Returns false in both cases, so after Search runs the editor still applies its
			// default handling of the action.
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				Search();

				return false;
			}
			return false;
		}
	};

	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Only the first visible row is kept. It feeds the saved bundles and
			// setSelectionFromTop.
			mSelectedPosition = firstVisibleItem;
		}
	};
	
	/* End of Event Listeners Section */

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String EscapeSql(String Value)
	{
		// A null value passes through, and string concatenation then writes it into the query as
		// null.
		if (Value == null)
			return null;
		return Value.replace("'", "''");
	}

	 // Offline Business Advance Search 
	public void offlineBuisenessAdvanceSearch()
	{
		// These clears persist in the fields, so later calls in this fragment see "" until
		// keywordChangeSearch reads the arguments again.
		if(Str_CountyId.equals("00000000-0000-0000-0000-000000000000"))
			Str_CountyId = "";
		if(Str_CategoryId.equals("00000000-0000-0000-0000-000000000000"))
			Str_CategoryId = "";
		String Query = "";
		AppCompanyHelper _db = new AppCompanyHelper(mContext);
		ArrayList<BusinessListClass> AllBusiness = new ArrayList<>();
		
		// Picks one of four queries by which filters remain. All four limit results to undeleted
		// companies whose AccountManagerID is the current user and match the term anywhere in the
		// name, e.g. "cm" finds "Acme".
		if(!Str_CountyId.equals("") && !Str_CategoryId.equals("") )
			Query = "Select distinct C.CompanyID,C.CompanyName,C.UserID from Company C Left Join CompanyCategory CC on C.CompanyId = CC.CompanyId Left Join Category IC on IC.CategoryID = CC.CategoryID "+
			              "Where C.CompanyID in (Select CompanyID from Company where  AccountManagerID='"+AppUtils.G_USERID+"' and DeletedFlag=0) "+
					      " and C.CompanyName like '%"+EscapeSql(Str_SearchTerm)+"%' and IC.CategoryID='"+EscapeSql(Str_CategoryId)+"' and C.CountyID='"+EscapeSql(Str_CountyId)+"'";
		else if(!Str_CountyId.equals(""))
			Query = "Select distinct C.CompanyID,C.CompanyName,C.UserID from Company C Left Join CompanyCategory CC on C.CompanyId = CC.CompanyId Left Join Category IC on IC.CategoryID = CC.CategoryID "+
		              "Where C.CompanyID in (Select CompanyID from Company where  AccountManagerID='"+AppUtils.G_USERID+"' and DeletedFlag=0) "+
				      " and C.CompanyName like '%"+EscapeSql(Str_SearchTerm)+"%' and C.CountyID='"+EscapeSql(Str_CountyId)+"'";
		else if(!Str_CategoryId.equals(""))
			Query = "Select distinct C.CompanyID,C.CompanyName,C.UserID from Company C Left Join CompanyCategory CC on C.CompanyId = CC.CompanyId Left Join Category IC on IC.CategoryID = CC.CategoryID "+
		              "Where C.CompanyID in (Select CompanyID from Company where  AccountManagerID='"+AppUtils.G_USERID+"' and DeletedFlag=0) "+
				      " and C.CompanyName like '%"+EscapeSql(Str_SearchTerm)+"%' and IC.CategoryID='"+EscapeSql(Str_CategoryId)+"'";
		else
			Query = "Select distinct C.CompanyID,C.CompanyName,C.UserID from Company C Left Join CompanyCategory CC on C.CompanyId = CC.CompanyId Left Join Category IC on IC.CategoryID = CC.CategoryID "+
		              "Where C.CompanyID in (Select CompanyID from Company where  AccountManagerID='"+AppUtils.G_USERID+"' and DeletedFlag=0) "+
			          " and C.CompanyName like '%"+EscapeSql(Str_SearchTerm)+"%'";
		// The whole match set arrives at once, so below the Load More button is hidden and
		// LastRecordNo moves past the full count.
		AllBusiness = _db.getCompanyListByQuery(Query);
		if(AllBusiness != null && AllBusiness.size() > 0)
		{

			Log.d(MODULE, TAG + " Successfully loaded the business list in offline mode ::: size is - " + AllBusiness.size());
			LastListSize = AllBusiness.size();
			if (LV_BusinessList != null)
			{
				BtnLoadMore.setVisibility(View.GONE);
				Lst_Business = AllBusiness;
				lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
				LastRecordNo = LastRecordNo + LastListSize;
			
				// Goes through the same grouping as online pages, so offline results get the same
				// letter headers.
				LoadItems();
				LV_Alphabets.setVisibility(View.VISIBLE);
			}
		}
		else
		{
		     // With no rows, the empty label replaces the list and any Load More footer is
		     // detached.
		     lbl_Empty.setVisibility(View.VISIBLE);
			 LV_BusinessList.setVisibility(View.GONE);
			 if (LV_BusinessList.getFooterViewsCount() > 0)
			 {
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			 }
		}		
		
	}
	
	// Offline Business Global Search 
	public void offlineGlobalBuisenessSearch()
	   {
		String Query = "";
		AppCompanyHelper _db = new AppCompanyHelper(mContext);
		ArrayList<BusinessListClass> AllBusiness = new ArrayList<>();
		// Unlike the advanced search, the term must be a prefix. "ac" matches "Acme" but not
		// "Pacific", and SQLite LIKE ignores ASCII case here.
		Query="Select distinct C.CompanyID,C.CompanyName,C.UserID from Company C Left Join CompanyCategory CC on C.CompanyId = CC.CompanyId Left Join Category IC on IC.CategoryID = CC.CategoryID "+
	              "Where C.CompanyID in (Select CompanyID from Company where  AccountManagerID='"+AppUtils.G_USERID+"' and DeletedFlag=0) "+
		          " and C.CompanyName like '"+EscapeSql(Str_SearchTerm)+"%'";		          
		AllBusiness = _db.getCompanyListByQuery(Query);
		if(AllBusiness != null && AllBusiness.size() > 0)
		{
			Log.d(MODULE, TAG + " Successfully loaded the business list in offline mode ::: size is - " + AllBusiness.size());
			LastListSize = AllBusiness.size();
			if (LV_BusinessList != null)
			{
				BtnLoadMore.setVisibility(View.GONE);
				Lst_Business = AllBusiness;
				lbl_SearchText.setText(Html.fromHtml(TAG_SEARCH_RESULTS_FOR + " " + "&ldquo;" + Str_SearchTerm + "&rdquo;"));
				LastRecordNo = LastRecordNo + LastListSize;
			
				LoadItems();
				LV_Alphabets.setVisibility(View.VISIBLE);
			}
		}
		else
		{
		     lbl_Empty.setVisibility(View.VISIBLE);
			 LV_BusinessList.setVisibility(View.GONE);
			 if (LV_BusinessList.getFooterViewsCount() > 0)
			 {
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			 }
		}	
	   }
	
	// Offline Contact Global Search 
	public void offlineGlobalContactSearch()
	   {
		AppContactHelper _db = new AppContactHelper(mContext);
		ArrayList<MyContactClass> AllContact = new ArrayList<>();		
		// Builds ContactName from Firstname, a space and Surname. It keeps only undeleted contacts
		// at companies the current user manages, matches the term as a prefix and sorts by name.
		String Query = "Select C.UserID,Firstname ||  ' ' || Surname as  [ContactName],  Ct.CompanyID,  CompanyName, C.ContactID  from Contact C "+
					"Inner Join Company Ct on Ct.CompanyID = C.CompanyID and Ct.AccountManagerID='"+AppUtils.G_USERID+"' "+ 
				    "where C.DeletedFlag=0 and ContactName like '"+EscapeSql(Str_SearchTerm)+"%' order by ContactName asc";
		AllContact = _db.getContactList(Query);
		// Hides the alphabet index for offline contact results, whether or not any rows were
		// found.
		LV_Alphabets.setVisibility(View.GONE);
		if(AllContact != null && AllContact.size() > 0)
		{
		
			LastListSize = AllContact.size();
			if (LV_BusinessList != null)
			{
				// All matches come from one query, so the button is hidden and the contacts are
				// grouped by loadContactItem.
				BtnLoadMore.setVisibility(View.GONE);
				Lst_MyContact = AllContact;
				LastRecordNo = LastRecordNo + LastListSize;
				loadContactItem();
			}
		}
		else
		{
		     // Same empty handling as the business searches: show the label, hide the list and
		     // detach the footer.
		     lbl_Empty.setVisibility(View.VISIBLE);
			 LV_BusinessList.setVisibility(View.GONE);
			 if (LV_BusinessList.getFooterViewsCount() > 0)
			 {
				Log.d(MODULE, TAG + " Footer view count >>> " + LV_BusinessList.getFooterViewsCount());
				LV_BusinessList.removeFooterView(BtnLoadMore);
			 }
		}	
	   }
}
