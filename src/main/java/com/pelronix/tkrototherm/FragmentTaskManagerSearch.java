/*
 * Shows a searchable, filterable and pageable list of tasks, opens a task for editing when it is
 * tapped, and completes a task after a left swipe and a confirmation. The search box, filter
 * spinner, sort spinner, order toggle and popup menu mostly write one of Str_SearchText,
 * p_FilterBy, p_SortBy, p_OrderBy or p_MenuType, reset paging and start a LoadTaskList request.
 * That request is built from those fields by FormUrl_taskmgm_Search or
 * FormUrl_taskmgm_TaskTypeDropDown. Results come back through onTasksListLoaded, which replaces or
 * extends Lst_Tasks, advances LastRecordNo, shows or hides the Load More footer and redraws
 * through LoadItems. Spinner and order options come from local helpers or async loaders whose
 * callbacks fill Lst_Filter, lst_Sort and lst_Order, and onStart needs the views that initUI
 * finds. Completion runs through confirmationDialog, LoadJobTaskCompletionProcess and
 * onJobTaskCompletionLoaded, which then calls onStart again.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.ContactListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.TMMoreMenuBlueAdapter;
import com.pelronix.tkrototherm.adapters.TaskListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMFilterTypeList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMMenuItemList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMOrderByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMSortByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.TMFilterTypeHelper;
import com.pelronix.tkrototherm.database.TMSortByHelper;
import com.pelronix.tkrototherm.database.classes.TMFilterTypeClass;
import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;
import com.pelronix.tkrototherm.database.classes.TMOrderByClass;
import com.pelronix.tkrototherm.database.classes.TMSortByClass;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.listeners.SwipeListViewListener;
import com.pelronix.tkrototherm.listeners.TMFilterTypeListener;
import com.pelronix.tkrototherm.listeners.TMMenuItemListener;
import com.pelronix.tkrototherm.listeners.TMOrderByListener;
import com.pelronix.tkrototherm.listeners.TMSortByListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment that is also the listener for every async loader it starts, so loader results arrive in
 * the on...Loaded callbacks further down; swipe handling comes from SwipeListViewListener, for
 * which this class overrides getListView and getSwipeItem.
 */
public class FragmentTaskManagerSearch extends SwipeListViewListener implements
TaskLstListener,TMMenuItemListener,TMFilterTypeListener,TMSortByListener,TMOrderByListener,JobTaskCompletionListener
{
	/**
	 * Log tag prefix for every Log call in this class.
	 */
	public static final String MODULE = "FragmentTaskMgrSearch";
	/**
	 * Keys for the task list and its scroll position inside a saved-state bundle;
	 * onSaveInstanceState and getSavedState write them and PerformOnStartOperation reads them, so
	 * all three must use the same names.
	 */
	static final String ARG_CONTACT_LIST = "ContactList";
	static final String ARG_CONTACT_LIST_POSITION = "clPosition";
	static final String ARG_SAVED_STATE = "BusinessListSavedState";
	/**
	 * Argument keys read in onCreate; a key that is absent leaves the matching field at its
	 * initial empty value.
	 */
	static final String ARG_ENTITY_ID = "EntityId";
	static final String ARG_SEARCH_TEXT = "SearchText";
	/**
	 * Static, so all instances share it; each method overwrites it with its own name before
	 * logging, and a catch block logs whatever value was set last, which may come from a method
	 * called inside the try.
	 */
	public static String TAG = "";
	/**
	 * Static title set just before each navigation and used both as the fragment tag and as the
	 * back stack entry name.
	 */
	public static String FRAGMENT_TITLE = "";
	Context mContext;
	AppCompatActivity mActivity;
	FloatingActionButton fab_add;

	ListView LV_ContactList;
	/**
	 * Rows shown in the list; onTasksListLoaded either replaces it with the list the loader
	 * delivered or appends the new page to it.
	 */
	ArrayList<TaskClass> Lst_Tasks = new ArrayList<TaskClass>();
	TaskListAdapter _AdapterContactList;
	ArrayList<TMMenuItemClass> Lst_MoreMenu;
	ArrayList<TMFilterTypeClass> Lst_Filter;
	ArrayList<TMSortByClass> lst_Sort;
ArrayList<TMOrderByClass> lst_Order;
	PopupWindow popupWindow;
	Button Btn_More;
	Button BtnLoadMore;
	/**
	 * Index of the first visible row, kept current by the scroll listener; it restores the scroll
	 * position in LoadItems and turns adapter positions into child indexes in getSwipeItem.
	 */
	int mSelectedPosition;
	String Str_CompanyId = "",str_CompanyName = "",Str_EntityId = "",Str_SearchText = "";
	
	int ListViewPosition;
	
	TextView lbl_Empty,lbl_Heading;
	
	private FragmentManager mManager;

	EditText Txt_Search;
	
	/**
	 * Arguments and the bundle that decides in onStart whether the held list is redrawn or paging
	 * is reset.
	 */
	Bundle Args,mSavedInstanceState;
	BusinessListClass objBusListCls;
private TMMoreMenuBlueAdapter _AdapterMoreMenu;
	private MoreMenuAdapter _AdapterMoreMenu2;
	ArrayList<MoreMenuModel> Lst_MoreMenu2;

	SharedPreferences mPreferences ;
	SharedPreferences.Editor mEditor ;

	/**
	 * Task picked in the list adapter at the moment Work Sign Off is chosen; passed on to the
	 * sign-off fragments as B_objTask.
	 */
	private TaskClass selectedTask;
	
	Spinner spin_filter,spin_sort;
	
	ToggleButton toggle_order;
	
	TMFilterTypeHelper tmfilter_helper;
	TMSortByHelper tmsort_helper;
	
	/**
	 * Filter id sent as FilterTaskType; the first filter spinner entry sets it back to 0.
	 */
	int p_FilterBy = 0;
	/**
	 * Sort id sent as SortBy; the popup menu handler sets it to 1 whenever it resets the filters.
	 */
	int p_SortBy = 0;
	/**
	 * Status filter sent as FilterStatus, set by matching the chosen popup menu entry's name.
	 */
	int p_MenuType = 0;
	/**
	 * Sort order sent as OrderBy; onStart treats the combination 0, 0, 2 as no choice made yet and
	 * reloads all option lists, and a value of 1 shows the toggle checked.
	 */
	int p_OrderBy = 2;
	
	private Typeface tf_dosis_bold,tf_dosis_book,tf_dosis_light;
	
	ViewTaskDetailClass objViewTaskDetailCls;
	ContactClass objContactCls;
	/**
	 * RecordNumber of the next request: every new query resets it to 1 and each received page
	 * advances it by the page size, e.g. 1 + 20 = 21 after a first page of 20 rows.
	 */
	private int LastRecordNo = 1;
	/**
	 * Size of the last page received; AddLoadMoreButton shows the footer when it is 20 or more.
	 */
	private int LastListSize = 0;
	/**
	 * True from a Load More press until a new query or an item click resets it; while true,
	 * results are appended to Lst_Tasks and LoadItems only notifies the existing adapter.
	 */
	boolean lst_upflag = false;

	/**
	 * Set false by a left swipe and true again by either confirmation button, so a swipe does not
	 * also open the task editor through the item click listener.
	 */
	private boolean canLoadDetails = true;
	String Str_Taskid;
	/**
	 * Set by the YES handler of confirmationDialog and read later in onJobTaskCompletionLoaded, so
	 * they describe the task confirmed most recently.
	 */
	String Str_ChecklistEntryId;
	boolean isChecklistTask = false;
	
	//Activity Lifecycle Functions

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
Log.d(MODULE,TAG);
		try 
		{
			mContext = getActivity();
			// The cast needs a host that is an AppCompatActivity; any exception in this block is
			// logged and reported, and the fields after the failing line stay unset.
			mActivity = (AppCompatActivity) getActivity();
			this.mSavedInstanceState = savedInstanceState;
			mManager = mActivity.getSupportFragmentManager();
			Lst_Tasks = new ArrayList<TaskClass>();
			
			tmfilter_helper = new TMFilterTypeHelper(mContext);
			tmsort_helper = new TMSortByHelper(mContext);

			// The editor is kept for GotoEditJobTaskView, which stores the chosen task ids in
			// these preferences.
			mPreferences = AppUtils.getAppPreference();
			mEditor = mPreferences.edit();

			// The three fonts are loaded once here and reused for text fields and dialog texts.
			tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			
			Args = getArguments();
			
			// Both branches read the same two keys, so a saved state does not change what is taken
			// from the arguments.
			if (savedInstanceState == null) 
			{
				if (Args != null) 
				{
					if (Args.containsKey(ARG_ENTITY_ID)) 
					{
						Str_EntityId = Args.getString(ARG_ENTITY_ID);
						
					}
					if (Args.containsKey(ARG_SEARCH_TEXT)) 
					{
						Str_SearchText = Args.getString(ARG_SEARCH_TEXT);
						
					}
				} 
			}
			else
			{
				if (Args != null) 
				{
					if (Args.containsKey(ARG_ENTITY_ID)) 
					{
						Str_EntityId = Args.getString(ARG_ENTITY_ID);
						
					}
					if (Args.containsKey(ARG_SEARCH_TEXT)) 
					{
						Str_SearchText = Args.getString(ARG_SEARCH_TEXT);
						
					}
				} 
			}

		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
       
		// Inflation happens before the try, so a failure to inflate the layout is not caught by
		// this method.
		View mView = inflater.inflate(R.layout.fragment_taskmanager, container, false);
		TAG = "onCreateView";
		Log.d(MODULE, TAG);
		try 
		{
			// With the options menu turned off, onCreateOptionsMenu further down is not called for
			// this fragment.
			setHasOptionsMenu(false);
			if(mView != null)
			{
				initUI(mView);
			}
			
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
		return mView;
    }
	
	private void initUI(View view)
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try 
		{
			Txt_Search = (EditText) view.findViewById(R.id.txt_TaskListSearch);
			
			LV_ContactList = (ListView) view.findViewById(R.id.lvViewTaskList);
			lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInViewTaskList);
			lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInVT);
			spin_filter = (Spinner) view.findViewById(R.id.spin_filter);
			spin_sort = (Spinner) view.findViewById(R.id.spin_sort);
			toggle_order = (ToggleButton) view.findViewById(R.id.toggle_order);
			fab_add = (FloatingActionButton) view.findViewById(R.id.fab_addTask);

			// The More button lives in the action bar's custom view of the activity, not in this
			// fragment's layout, so it is looked up through the activity and made visible here.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			
			// passing footer to add listview
			BtnLoadMore = new Button(mActivity);
			
			// set font for text field and label
			Txt_Search.setTypeface(tf_dosis_book);
			lbl_Empty.setTypeface(tf_dosis_book);
			
			fab_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					GotoAddTaskFragment();
				}
			});
			
			
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		
		// Runs even when the lookups above failed, because it sits outside the try.
		setAppTitle();
	}
	
	private void setAppTitle()
	{
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try 
		{
			// Title text and font are set on the shared action bar view each time the view is
			// created.
			TextView TV_ActionBarTxtBack = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			String fontPath = "font/Dosis-Light.ttf";
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontPath);
			TV_ActionBarTxtBack.setTypeface(tf);
			TV_ActionBarTxtBack.setText("Task Manager");
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Puts the last search text back into the box so the field matches the requests built
			// from Str_SearchText.
			if (!Str_SearchText.equals("")) {
				Txt_Search.setText(Str_SearchText);
			} else {
				Txt_Search.setText("");
			}

			// Fetched again because navigation methods use mManager and the activity can change
			// between starts.
			mManager = mActivity.getSupportFragmentManager();
			//This method will perform all kind of operations when Fragment is started.
			PerformOnStartOperation();
			// With a saved bundle the held Lst_Tasks is redrawn at once; without one paging
			// restarts at record 1 and the list waits for the next request.
			if (LV_ContactList != null) {
				if (mSavedInstanceState != null) {
					LoadItems();
				} else {
					LastRecordNo = 1;
					LastListSize = 0;
				}
			}

			//Check Spinner and Menu Item values
			if (p_FilterBy == 0 && p_SortBy == 0 && p_OrderBy == 2) {
				//menu list
				LoadMoreMenu();

				//filter type
				LoadFilterTypeList();

				//Sort by
				LoadSortByList();

				//order by
				LoadOrderByList();
				// The toggle is set before SetListeners attaches the order listener, so on a
				// freshly created view this call starts no request.
				if (p_OrderBy == 1) {
					toggle_order.setChecked(true);
				} else {
					toggle_order.setChecked(false);
				}
			} else {
				//filter type
				spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
				spin_filter.setSelection(p_FilterBy);

				//Sort by
				spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
				// The sort spinner position is taken as p_SortBy minus one, e.g. p_SortBy 1, as
				// the menu handler sets it, selects the first entry.
				spin_sort.setSelection(p_SortBy - 1);

				//order by
				if (p_OrderBy == 1) {
					toggle_order.setChecked(true);
				} else {
					toggle_order.setChecked(false);
				}
			}
			
			//Sets the listeners for the fragment.
			SetListeners();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}
	
	public void SetListeners() 
	{
		// Needs the views found in initUI; each setter replaces the previous listener, so calling
		// this on every start does not stack listeners.
		LV_ContactList.setOnItemClickListener(_OnItemClickListener);
		LV_ContactList.setOnScrollListener(_OnScrollListener);
		Btn_More.setOnClickListener(_OnClickListener);
		spin_filter.setOnItemSelectedListener(_OnFilterTypeSelectListener);
		spin_sort.setOnItemSelectedListener(_OnSortBySelectListener);
		toggle_order.setOnCheckedChangeListener(_OnOrderCheckedChangeListener);
		Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
	}
	
	public void PerformOnStartOperation() 
	{	
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);
		// Argument when we get from previously launched activity.
		Args = getArguments();
		// The saved list travels in the arguments under ARG_SAVED_STATE rather than in the
		// framework's saved state.
		Log.d(MODULE, TAG + "Saved Instance State is " + Args);
		// If bundle is not null then we have stored data.
		if(Args != null)
		{
			// When arguments exist this replaces the bundle stored by onCreate or
			// onSaveInstanceState, possibly with null, which then makes onStart reset paging
			// instead of redrawing.
			mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE);
			if(mSavedInstanceState != null)
			{
				mSelectedPosition = mSavedInstanceState.getInt(ARG_CONTACT_LIST_POSITION);
				Log.d(MODULE, TAG + " Selected Business List Position " + mSelectedPosition);
				// Replaces Lst_Tasks with the saved list, which LoadItems shows when onStart finds
				// the bundle.
				Lst_Tasks = mSavedInstanceState.getParcelableArrayList(ARG_CONTACT_LIST);
			}
		}	
	}
	
	AdapterView.OnItemSelectedListener _OnFilterTypeSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnFilterTypeSelectListener:";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "onItemSelected");
			// Every selector hides the keyboard first so the list is not covered while it reloads.
			HideKeyBoard();
			// Position 0 clears the filter value and reloads only when a filter was set before.
			if (position != 0) 
			{
				// The first spinner entry has no filter type, so the list index is shifted by one.
				String filterByType =  Lst_Filter.get(position-1).getFilterId();
				String filterTypeName =  Lst_Filter.get(position-1).getFilterName();
				Log.d(MODULE, TAG + "filter id-"+filterByType+", filter name - "+filterTypeName);
				// The chosen filter becomes p_FilterBy and paging is reset, so the new result
				// replaces the list starting from record 1.
				p_FilterBy = Integer.parseInt(filterByType);
				LastRecordNo = 1;
				LastListSize = 0;
				lst_upflag=false;
				// With an active search text the search request is used, so the filter narrows the
				// search rather than replacing it.
				if(!Str_SearchText.equals(""))
				{
					new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
				}
				else
				{
					new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
				}
			}
			else if(position == 0)
			{
				Log.d(MODULE, TAG + " Selected ->> Position----> " + position);
				// Skips the request when no filter was active, so selecting the first entry again,
				// as happens when the adapter is set again, does not reload the same list.
				if(p_FilterBy != 0)
				{
					p_FilterBy = 0;
					LastRecordNo = 1;
					LastListSize = 0;
					lst_upflag=false;
					if(!Str_SearchText.equals(""))
					{
						new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}
					else
					{
						new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}
	};
	
	AdapterView.OnItemSelectedListener _OnSortBySelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnSortBySelectListener:";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "onItemSelected");
			HideKeyBoard();
			try
			{
				// Unlike the filter spinner there is no offset: the spinner position indexes
				// lst_Sort directly.
				String sortById =  lst_Sort.get(position).getSortById();
				String sortByName =  lst_Sort.get(position).getSortByName();
				Log.d(MODULE, TAG + "sort id-"+sortById+",sortby name-"+sortByName);
				p_SortBy = Integer.parseInt(sortById);
				LastRecordNo = 1;
				LastListSize = 0;
				lst_upflag=false;
				// Every selection reloads, and always through the search request, which carries
				// whatever Str_SearchText holds at the time.
				new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			}
			catch(NumberFormatException nfe)
			{
                nfe.printStackTrace();
			}
			catch(Exception e)
			{
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}
	};
	
	CompoundButton.OnCheckedChangeListener _OnOrderCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			TAG = "_OnOrderCheckedChangeListener:onCheckedChanged";
			Log.d(MODULE, TAG);
			HideKeyBoard();
			
			try
			{
				if(isChecked)
				{
					
					// Checked takes the first lst_Order entry and unchecked the second, so the
					// toggle relies on lst_Order holding at least two entries in that order.
					TMOrderByClass tm_orderby = lst_Order.get(0);
					if(tm_orderby != null)
					{
						Log.d(TAG,tm_orderby.getOrderByName());
						// Paging is reset after the new order is stored so the reordered result
						// starts again at record 1.
						p_OrderBy = Integer.parseInt(tm_orderby.getOrderById());
						LastRecordNo = 1;
						LastListSize = 0;
						lst_upflag=false;
						// As in the filter listener, an active search text keeps the search
						// request in use.
						if(!Str_SearchText.equals(""))
						{
							new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						}
						else
						{
							new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});						}
					}
				}
				else
				{
					
					TMOrderByClass tm_orderby = lst_Order.get(1);
					if(tm_orderby != null)
					{
						Log.d(TAG,tm_orderby.getOrderByName());
						p_OrderBy = Integer.parseInt(tm_orderby.getOrderById());
						LastRecordNo = 1;
						LastListSize = 0;
						lst_upflag=false;
						if(!Str_SearchText.equals(""))
						{
							new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
						}
						else
						{
							new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});						}
					}
				}
			}
			catch(NumberFormatException nfe)
			{
                nfe.printStackTrace();
			}
			catch(Exception e)
			{
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
		@Override 
		public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
		{
			// Only the keyboard's search action starts a search; other editor actions are ignored.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) 
			{
				Search();
			}
			// Returning false leaves the event unconsumed, so the default editor handling still
			// runs.
			return false;
		}
	};

	public void Search() 
	{
		TAG = "Search";
		Log.d(MODULE, TAG);
		try 
		{
			HideKeyBoard();
			// The text is trimmed before use, e.g. "  valve " is sent as "valve"; an all-blank
			// entry still clears Str_SearchText, so later filter and order changes use the
			// dropdown request.
			Str_SearchText = Txt_Search.getText().toString().trim();
			// Search functionality called here.
			if (Str_SearchText.length() > 0) 
			{
				LastRecordNo = 1;
				LastListSize = 0;
				lst_upflag=false;
				new LoadTaskList(mActivity, this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			} 
			else 
			{
				Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e )
		{
            Log.d(MODULE,TAG +" "+e.getMessage());
		}    
	}
	
	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try 
		{
			// Builds the popup menu entries locally; their ids are what _OnMoreItemClickListener
			// compares and their names are what it matches to a status filter.
			Lst_MoreMenu = new ArrayList<TMMenuItemClass>();
			Lst_MoreMenu.add(new TMMenuItemClass("0", "All Task","1"));
			Lst_MoreMenu.add(new TMMenuItemClass("1", "Due Today","2"));
			Lst_MoreMenu.add(new TMMenuItemClass("2", "Due this Week","3"));
			Lst_MoreMenu.add(new TMMenuItemClass("3", "Overdue","4"));
			Lst_MoreMenu.add(new TMMenuItemClass("4", "Shared","5"));
			Lst_MoreMenu.add(new TMMenuItemClass("5", "Recent","6"));
			Lst_MoreMenu.add(new TMMenuItemClass("6", "Flagged","7"));
			Lst_MoreMenu.add(new TMMenuItemClass("7", "Task Groups","9"));
			Lst_MoreMenu.add(new TMMenuItemClass("9", "Completed","8"));
			Lst_MoreMenu.add(new TMMenuItemClass("10", "Work Sign Off","11"));
			
			// ShowMoreMenu uses this adapter, so the menu must be built before the More button is
			// pressed.
			_AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
		}
		catch(Exception e)
		{
            Log.d(MODULE,TAG +" Exception Occurs "+e);
		}
	}
	
	public void LoadMoreMenuList()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
			// Async alternative to LoadMoreMenu; its result reaches onTMMenuItemLoaded, which
			// replaces both the entry list and the adapter.
			new LoadTMMenuItemList(mActivity, this, null, 1 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
	}
	
	public void LoadFilterTypeList()
	{
		TAG = "LoadFilterType";
		Log.d(MODULE, TAG);
		
		// The local table is tried first; the network loader runs only when it returns null or no
		// rows, and its callback then sets the spinner adapter.
		Lst_Filter = tmfilter_helper.getFilterTypeList();
		if(Lst_Filter != null && Lst_Filter.size() > 0)
		{
			spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
		}
		else
		{
			new LoadTMFilterTypeList(mActivity, this, null, 1 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
		}
	}
	
	public void LoadSortByList()
	{
		TAG = "LoadSortBy";
		Log.d(MODULE, TAG);
		
		// Same pattern as the filter list: local rows first, otherwise an async load whose
		// callback binds the sort spinner.
		lst_Sort = tmsort_helper.getSortByList();
		if(lst_Sort != null && lst_Sort.size() > 0)
		{
			spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
		}
		else
		{
			new LoadTMSortByList(mActivity, this, null, 1 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
		}
	}
	
	public void LoadOrderByList()
	{
		TAG = "LoadSortBy";
		Log.d(MODULE, TAG);
			// The order options are always fetched; until onTMOrderByLoaded arrives lst_Order
			// stays unset and the order toggle has no entries to read.
			new LoadTMOrderByList(mActivity, this, null, 1 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});

	}

	public void GotoAddTaskFragment() {

		TAG = "GotoAddTaskFragment";
		Log.d(MODULE, TAG);
		try {
			HideKeyBoard();
			// Set Title for fragment.
			FRAGMENT_TITLE = "BusinessDetailFragment";
			// Replacing content_frame and adding the transaction to the back stack lets Back
			// return to this list.
			FragmentAddTaskMgrTask _FragmentContact = new FragmentAddTaskMgrTask();

			// Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame,
					_FragmentContact, FRAGMENT_TITLE);

			// Add this transaction to back stack so this fragment continue to
			// maintain its state.
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();

		} catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}

	
	public void GotoTaskGroupFragment()
	{
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try
		{
			HideKeyBoard();
			// Snapshot of the current list and scroll position taken before leaving.
			mSavedInstanceState = getSavedState();
			Bundle _args = new Bundle();
			_args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			
			//Set Title for fragment.
			FRAGMENT_TITLE = "BusinessDetailFragment";
			
			Bundle _args_new = new Bundle();
			// The task group screen receives only the company id under B_CompanyId.
			_args_new.putString("B_CompanyId", Str_CompanyId);
			
			FragmentTaskGroups _FragmentBusiness = new FragmentTaskGroups();
			_FragmentBusiness.setArguments(_args_new);
			
			//Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame, _FragmentBusiness, FRAGMENT_TITLE);
			//Add this transaction to back stack so this fragment continue to maintain its stage.
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
		}
		catch(Exception e)
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}
	
	public void GotoViewTaskFragment(TaskClass objJobTaskClass)
	{
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);
		try 
		{
			// Set Title for fragment.
			FRAGMENT_TITLE = "Task List";
			FragmentTaskView _FragmentJobLstViewCls = new FragmentTaskView();

			Bundle _args = new Bundle();
			// Identifies the task and its record for the view screen; TaskFrom tells that screen
			// which list it was opened from.
			_args.putString("B_TaskId", objJobTaskClass.getTaskId());
			_args.putString("B_RecordId", objJobTaskClass.getRecordId());
			_args.putString("B_RecordName", objJobTaskClass.getRecordName());
			_args.putString("B_EntityId", objJobTaskClass.getEntityId());
			_args.putString("TaskFrom", "Task Manager");
			
			_FragmentJobLstViewCls.setArguments(_args);

			// Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame, _FragmentJobLstViewCls, FRAGMENT_TITLE);

			// Add this transaction to back stack so this fragment continue to maintain its state.
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}
	
	public void GotoEditJobTaskView(TaskClass objJobTaskClass)
	{
		TAG = "GotoEditJobTaskView";
		Log.d(MODULE, TAG);
		try 
		{
			// Set Title for fragment.
			FRAGMENT_TITLE = "TaskEdit View";

			// A blank parent id marks a top-level task.
			if(objJobTaskClass.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")) {
				// A top-level task is stored as both Parent_Task_Id and Task_ID with the child
				// flag cleared; apply writes in the background, but the new values are readable at
				// once.
				mEditor.putString("Parent_Task_Id", objJobTaskClass.getTaskId());
				mEditor.putString("Task_ID", objJobTaskClass.getTaskId());
				mEditor.putBoolean("Is_Loading_Child_Task",false);
				mEditor.apply();
			} else {
				// A child task stores only Child_Task_Id and sets the flag, leaving Parent_Task_Id
				// as it was last written.
				mEditor.putString("Child_Task_Id", objJobTaskClass.getTaskId());
				mEditor.putBoolean("Is_Loading_Child_Task",true);
				mEditor.apply();
			}

			FragmentEditJobTask _FragmentJobTask = new FragmentEditJobTask();

			Bundle _args = new Bundle();
			// The whole task is passed as a parcelable alongside its ids; EntityId comes from
			// Str_EntityId, which the popup menu handler may have changed.
			_args.putParcelable("B_TaskObject", objJobTaskClass);
			_args.putString("RecordId", objJobTaskClass.getRecordId());
			_args.putString("TaskId", objJobTaskClass.getTaskId());
			_args.putString("EntityId",Str_EntityId);
			_args.putBoolean("isAllAccount",false);

			_FragmentJobTask.setArguments(_args);

			// Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame, _FragmentJobTask, FRAGMENT_TITLE);

			// Add this transaction to back stack so this fragment continue to
			// maintain its state
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
		}
		catch (Exception e)
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}
	
	public void GotoMultipleWorkSignOffFragment()
	{
		TAG = "GotoMultipleWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try 
		{
			// Set Title for fragment.
			FRAGMENT_TITLE = "WorkSignOff";

			FragmentMultipleWorkSignOff _FragmentWorkSignOff = new FragmentMultipleWorkSignOff();

			Bundle _args = new Bundle();
			// Sends the task chosen in the list adapter; the menu handler picks this screen when
			// the task has more than one event.
			_args.putParcelable("B_objTask", selectedTask);
			_FragmentWorkSignOff.setArguments(_args);

			// Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame,_FragmentWorkSignOff, FRAGMENT_TITLE);
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}
	
	public void GotoSingleWorkSignOffFragment()
	{
		TAG = "GotoWorkSignOffFragment";
		Log.d(MODULE, TAG);
		try 
		{
			// Set Title for fragment.
			FRAGMENT_TITLE = "WorkSignOff";

			FragmentSingleWorkSignOff _FragmentWorkSignOff = new FragmentSingleWorkSignOff();

			Bundle _args = new Bundle();
			// Same argument as the multiple sign-off screen; chosen when the task has exactly one
			// event.
			_args.putParcelable("B_objTask", selectedTask);
			_FragmentWorkSignOff.setArguments(_args);

			// Replace Fragment Transaction
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame,_FragmentWorkSignOff, FRAGMENT_TITLE);
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();
		} 
		catch (Exception e) 
		{
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch(OutOfMemoryError error){}
	}
	
	//Behaviors
	public String getDate()
	{
		// Current time in the device's default time zone in 24-hour form, used as CompletedOn in
		// the completion request.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	public void LoadItems() 
	{
		TAG = "LoadItems:";
		Log.d(MODULE, TAG);
		if(_AdapterContactList !=null)
		{
			Log.d(MODULE, TAG + "_AdapterContactList not null");
			// During paging the adapter already wraps Lst_Tasks, so notifying it shows the
			// appended rows and keeps the scroll position.
			if(lst_upflag)
			{
				_AdapterContactList.notifyDataSetChanged();
			}	
			else
			{
				// Otherwise a fresh adapter is built over the current Lst_Tasks, which may be a
				// new list object.
				ListViewPosition = LV_ContactList.getFirstVisiblePosition();
				
				_AdapterContactList = new TaskListAdapter(mActivity,Lst_Tasks);
				
				// With no rows the new adapter is not attached; the list is hidden and the empty
				// label shown instead.
				if (_AdapterContactList.getCount() == 0) 
				{
					LV_ContactList.setVisibility(View.GONE);
					lbl_Empty.setVisibility(View.VISIBLE);
				} 
				else if (_AdapterContactList.getCount() > 0) 
				{
					LV_ContactList.setAdapter(_AdapterContactList);
					lbl_Empty.setVisibility(View.GONE);
					LV_ContactList.setVisibility(View.VISIBLE);
					// Scrolls back to the row that was first visible, as tracked by the scroll
					// listener.
					LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
				}
			}	
				
		}
		else
		{
			// First load: the same steps as the rebuild branch above.
			Log.d(MODULE, TAG + "_AdapterContactList is null");
			ListViewPosition = LV_ContactList.getFirstVisiblePosition();
			
			_AdapterContactList = new TaskListAdapter(mActivity,Lst_Tasks);
			
			if (_AdapterContactList.getCount() == 0) 
			{
				LV_ContactList.setVisibility(View.GONE);
				lbl_Empty.setVisibility(View.VISIBLE);
			} 
			else if (_AdapterContactList.getCount() > 0) 
			{
				LV_ContactList.setAdapter(_AdapterContactList);
				lbl_Empty.setVisibility(View.GONE);
				LV_ContactList.setVisibility(View.VISIBLE);
				LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
			}
		}
	}

	public void LoadMoreItems()
	{
		// Needs an adapter to exist already, that is, at least one earlier LoadItems call.
		_AdapterContactList.notifyDataSetChanged();
	}

	/*******************************
	* Builds the request parameters for the task list.
	* PARAMETERS: RecordNumber 
	********************************/
	
public List<Pair<String, String>> FormUrl_taskmgm_TaskTypeDropDown(int RecordNumber)
{
      TAG = "FormUrl_taskmgm_TaskType";
 Log.d(MODULE, TAG);
 // Pairs go out in this order, and the p_ fields are read at call time, so every selector updates
 // its field before building the request.
 List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>(2);
      try 
      {
            _Url.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            _Url.add(new Pair<String, String>("RecordId","00000000-0000-0000-0000-000000000000"));
             _Url.add(new Pair<String, String>("RecordNumber", String.valueOf(RecordNumber)));
            _Url.add(new Pair<String, String>("EntityId", Str_EntityId));
            // The status filter from the popup menu is sent as FilterStatus.
            _Url.add(new Pair<String, String>("FilterStatus", String.valueOf(p_MenuType)));
            _Url.add(new Pair<String, String>("FilterTaskType", String.valueOf(p_FilterBy)));
            _Url.add(new Pair<String, String>("SortBy", String.valueOf(p_SortBy)));
            _Url.add(new Pair<String, String>("OrderBy", String.valueOf(p_OrderBy)));
      }
      catch(Exception e)
      {
          Log.d(MODULE, TAG+"-"+e.getMessage());
      }      
      
      return _Url;
}

public List<Pair<String, String>> FormUrl_taskmgm_Search(int RecordNumber,String str_SearchText)
{
      TAG = "FormUrl_taskmgm_Search";
 Log.d(MODULE, TAG);
 List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>(2);
      try 
      {
            _Url.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            _Url.add(new Pair<String, String>("RecordId","00000000-0000-0000-0000-000000000000"));
             _Url.add(new Pair<String, String>("RecordNumber", String.valueOf(RecordNumber)));
            // Search sends Str_EntityId, as the dropdown request does.
            _Url.add(new Pair<String, String>("EntityId", Str_EntityId));
            _Url.add(new Pair<String, String>("FilterStatus", String.valueOf(p_MenuType)));
            _Url.add(new Pair<String, String>("FilterTaskType", String.valueOf(p_FilterBy)));
            _Url.add(new Pair<String, String>("SortBy", String.valueOf(p_SortBy)));
            _Url.add(new Pair<String, String>("OrderBy", String.valueOf(p_OrderBy)));
             // The search text is the only pair this request has beyond the dropdown request.
             _Url.add(new Pair<String, String>("SearchText", str_SearchText));
      }
      catch(Exception e)
      {
          Log.d(MODULE, TAG+"-"+e.getMessage());
      }      
      
      return _Url;
}

/*******************************
* Builds the request parameters for completing a task.
********************************/
public List<Pair<String, String>> FormJobTaskCompletionUrl(TaskClass objJobTaskClass)
{
	TAG = "FormJobTaskCompletionUrl";
Log.d(MODULE, TAG);
List<Pair<String, String>> _Url = new ArrayList<Pair<String, String>>(2);
	try 
	{
		_Url.add(new Pair<String, String>("TaskID",objJobTaskClass.getTaskId()));
		// The status is always the literal "C", sent together with the current user and time.
		_Url.add(new Pair<String, String>("Status","C"));
		_Url.add(new Pair<String, String>("UserID",AppUtils.G_USERID));
		_Url.add(new Pair<String, String>("CompletedOn", getDate()));
	 				
	}
	catch (Exception e) 
	{
		System.out.println("Error Occured At Form Url Registration  - "	+ e.getMessage());
	}
	return _Url;
}

public void HideKeyBoard()
{
	TAG = "HideKeyBoard";
Log.d(MODULE, TAG);
	try 
	{
		// getView returns null before the view exists or after it is destroyed; the resulting
		// exception is caught and only printed.
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(),0);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

public void MakeEditOption()
{
	TAG = "MakeEditOption";
	Log.d(MODULE, TAG);
	// Walks every adapter position, asks the adapter for a new row view and makes its edit icon
	// visible through the holder kept in the view's tag.
	if(_AdapterContactList != null && _AdapterContactList.getCount() > 0 )
	{
		for(int i = 0 ; i < LV_ContactList.getCount(); i++) 
	    {
	        View view = LV_ContactList.getAdapter().getView(i, null, LV_ContactList);
	        if(view != null)
	        {
	        	ContactListAdapter.ViewHolder Holder_Items =   (ContactListAdapter.ViewHolder)view.getTag();
		        Holder_Items.Img_Edit.setVisibility(View.VISIBLE);
		        Log.d(MODULE, TAG + " Items At - " + Integer.toString(i) + " is " + Holder_Items.Img_Edit.isShown());
	        }
	    }	
	}
	_AdapterContactList.notifyDataSetChanged();
}

//UI related Functions
	//Create more item Menu
	public void ShowMoreMenu() 
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		// A new popup is created on each press, holding a list built on the adapter from
		// LoadMoreMenu or onTMMenuItemLoaded.
		popupWindow = new PopupWindow(mActivity);

		// the drop down list is a list view
		Drawable drowpdownbg = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(drowpdownbg);
		ListView Lv_MoreMenu = new ListView(mActivity);

     	Lv_MoreMenu.setAdapter(_AdapterMoreMenu);
     	
     	Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

		// Reads the first entry only for logging, so the menu adapter must hold at least one
		// entry.
		TMMenuItemClass _contactaccnt = _AdapterMoreMenu.getItem(0);
		Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + _contactaccnt.getTaskMenuName());

		// A focusable popup receives key events, so Back and touches outside close it.
		popupWindow.setFocusable(true);

		// provide the source layout for drop-down
		popupWindow.setContentView(Lv_MoreMenu);

		// set content-layout Params
		Lv_MoreMenu.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Measuring with zero specs measures the list unconstrained before it is shown.
		Lv_MoreMenu.measure(0, 0);

		// set item click listener
		Lv_MoreMenu.setOnItemClickListener(_OnMoreItemClickListener);

		// some other visual settings
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		Lv_MoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		// display the drop down
		popupWindow.showAsDropDown(Btn_More);
	}
	
	 public void AddLoadMoreButton(int count)
	    {
	    	TAG = "LoadMoreButton";
			Log.d(MODULE, TAG);
	    	BtnLoadMore.setText("Load More");
	       // A page of 20 or more rows keeps the footer, e.g. a count of 20 shows Load More and a
	       // count of 7 removes it.
	       if (count >= 20) 
	       {
	    	   Log.d(MODULE, TAG + " Items are greater than  >>> " + count);
	            if (LV_ContactList.getFooterViewsCount() == 0) 
	            {
	            	Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());
	            	LV_ContactList.addFooterView(BtnLoadMore);
	            } 
	            else 
	            {
	            	Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());
	                // Removing and adding again keeps exactly one footer, placed after all rows.
	                LV_ContactList.removeFooterView(BtnLoadMore);
	                LV_ContactList.addFooterView(BtnLoadMore);
	            }
	        } 
	        else if(count < 20)
	        {
	        	if(LV_ContactList.getFooterViewsCount() > 0)
	        	{
	        		Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
		        	LV_ContactList.removeFooterView(BtnLoadMore);
	        	}
	        }
	       
	       BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
	       BtnLoadMore.setTextColor(Color.WHITE);
	       // The click listener is set again on each call, replacing the previous one.
	       BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
	    }
	 
	 View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				HideKeyBoard();
				// List is reloaded for more tasks.
				try 
				{
					// Setting the flag makes the result append to the current list; LastRecordNo
					// was already advanced by the last page, e.g. 21 after a first page of 20.
					lst_upflag=true;
					if(!Str_SearchText.equals(""))
					{
						new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_Search(LastRecordNo,Str_SearchText), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}
					else
					{
						new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
					}
				}	
				catch (Exception e)
				{
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				} 
			}
		};	
		
		AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				try
		          {
					// Ignored while a swipe confirmation is pending.
					if(canLoadDetails) {
						TAG = "OnItemClickListener";
						Log.d(MODULE, TAG);
						// Cleared so the list is rebuilt rather than appended to when the result
						// of the next request comes back.
						lst_upflag=false;
						HideKeyBoard();

						TaskClass _JobTaskListViewCls = (TaskClass) parent.getAdapter().getItem(position);
						// Open the task editor with the selected task.
						GotoEditJobTaskView(_JobTaskListViewCls);
					}
				}
				catch(Exception e)
				{
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}
			}
		};
		
		AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
				// Keeps the first visible row for scroll restoring and for swipe row lookup.
				mSelectedPosition = firstVisibleItem;
			}
		};
	
	
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			TAG = "_OnMoreItemClickListener:";
			Log.d(MODULE, TAG);

			HideKeyBoard();
			try
			{
				Log.d(MODULE, TAG + "More item Selected");
				// The popup is dismissed before any action so it is not left open over the next
				// screen.
				if(popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}

				String menuId = Lst_MoreMenu.get(position).getTaskMenuId();
				String menuName = Lst_MoreMenu.get(position).getTaskMenuName();
				Log.d(MODULE, TAG + "menu id-"+menuId+",menu name-"+menuName);
				// Id 7 pops the most recent back stack entry inclusive, leaving through the last
				// recorded transaction.
				if(Integer.parseInt(menuId) == 7)
				{
					int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
					FragmentManager.BackStackEntry _BackStackEntry = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 1);
					int backpop_id = _BackStackEntry.getId();
					mManager.popBackStack(backpop_id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				else if(Integer.parseInt(menuId) == 8)
				{
					GotoAddTaskFragment();
				}
				else if(Integer.parseInt(menuId) == 10)
				{
					// The selection is read from a static in TaskListAdapter; without one only an
					// alert is shown.
					selectedTask = TaskListAdapter.getSelectedIds();
					if(selectedTask != null)
					{
						// More than one event opens the multiple sign-off screen and exactly one
						// the single screen; with zero events nothing happens.
						if(Integer.parseInt(selectedTask.getEventsCount()) > 1)
						{
							GotoMultipleWorkSignOffFragment();
						}
						else if(Integer.parseInt(selectedTask.getEventsCount()) == 1)
						{
							GotoSingleWorkSignOffFragment();
						}
					}
					else
					{
						AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please select task for sign off!", 0);
					}
				}
				else
				{
					// A name matching none of these branches leaves p_MenuType as it was.
					if(menuName.equalsIgnoreCase("All Task"))
					{
						p_MenuType = 0;
					}
					else if(menuName.equalsIgnoreCase("Active"))
					{
						p_MenuType = 1;
					}
					else if(menuName.equalsIgnoreCase("Completed"))
					{
						p_MenuType = 2;
					}
					else if(menuName.equalsIgnoreCase("Due Today"))
					{
						p_MenuType = 3;
					}
					else if(menuName.equalsIgnoreCase("Due this Week"))
					{
						p_MenuType = 4;
					}
					else if(menuName.equalsIgnoreCase("Overdue"))
					{
						p_MenuType = 5;
					}
					else if(menuName.equalsIgnoreCase("Shared"))
					{
						p_MenuType = 6;
					}
					else if(menuName.equalsIgnoreCase("Recent"))
					{
						p_MenuType = 7;
					}
					else if(menuName.equalsIgnoreCase("Flagged"))
					{
						p_MenuType = 8;
					}


					//Load the task list for the selected menu and reset the other filters to their defaults.
					Str_SearchText = "";
					Txt_Search.setText("");
					spin_filter.setSelection(0);
					p_FilterBy = 0;
					spin_sort.setSelection(0);
					p_SortBy = 1;

					if(!toggle_order.isChecked())
					{
						// The order listener is detached while the toggle is checked, so it starts
						// no load of its own; the order is set here from the first lst_Order entry.
						toggle_order.setOnCheckedChangeListener(null);
						toggle_order.toggle();
						toggle_order.setOnCheckedChangeListener(_OnOrderCheckedChangeListener);
						TMOrderByClass tm_orderby = lst_Order.get(0);
						if(tm_orderby != null)
						{
							Log.d(TAG,tm_orderby.getOrderByName());
							p_OrderBy = Integer.parseInt(tm_orderby.getOrderById());
						}
					}

					// From here on, dropdown and search requests send entity "0" instead of the id
					// passed in the arguments.
					Str_EntityId = "0";
					LastRecordNo = 1;
					LastListSize = 0;
					lst_upflag=false;
					
					// Search text was just cleared, so the dropdown request is the one built here.
					new LoadTaskList(mActivity, FragmentTaskManagerSearch.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), 4 , AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});

				}
			}
			catch(NumberFormatException nfe)
			{
				nfe.printStackTrace();
			}
			catch(Exception e)
			{
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Returns true for any item, marking every selection as handled.
		return true;
	}
	
	//Event Listeners
	
	View.OnClickListener _OnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Only the More button opens the popup; other views using this listener do nothing.
			if (v.getId() == R.id.btnMore)
			{
				ShowMoreMenu();
			}
		}
        
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        // Saves the scroll position and the list under the same keys that getSavedState uses.
        outState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        outState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        // Keeping the bundle lets a later onStart redraw the held list, unless
        // PerformOnStartOperation replaces it from the arguments.
        this.mSavedInstanceState = outState;
    }
    
    /**
     * Builds the same two entries as onSaveInstanceState without going through the framework;
     * GotoTaskGroupFragment calls it before leaving.
     */
    public Bundle getSavedState() {
        TAG = "getSavedState";
Log.d(MODULE, TAG);
        
    	// Get the items that created and Business list position.
    	Bundle savedState = new Bundle();
    	// Position is pushed into bundle which is currently selected list view item position.
    	savedState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
    	Log.d(MODULE, TAG  +" Business List Position Saved " + mSelectedPosition);
    	// List is also putted into bundle.
    	savedState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
    	return savedState;
    }
    
    
		@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		TAG = "getSavedState";
Log.d(MODULE, TAG);
	}
	
    // Pause fragment
    @Override
    public void onPause() {
		super.onPause();
		TAG = "onPause";
Log.d(MODULE, TAG);
	}

	/**
	 * Only "1" gives true; "0" and any other text give false, and a null argument throws
	 * NullPointerException.
	 */
	public static boolean stringToBool(String s)
	{
		if (s.equals("1"))
		{
			return true;
		}
		else if (s.equals("0"))
		{
			return false;
		}

		return false;
	}

	@Override
	public void onTasksListLoaded(boolean loadStatus, ArrayList<TaskClass> TaskList2, int mode)
	{
		TAG = "onContactListLoaded";
Log.d(MODULE, TAG);
		// For example, a first page of 20 rows sets LastListSize 20, moves LastRecordNo from 1 to
		// 21 and shows Load More; a following page of 7 is appended, moves it to 28 and removes
		// the footer.
		if (loadStatus && mode == 1) 
		{
			Log.d(MODULE, TAG + " Successfully loaded the task list size is - "	+ TaskList2.size());
			LastListSize = TaskList2.size();

			if (LV_ContactList != null) 
			{
				// During paging each received task is appended; otherwise the received list itself
				// becomes Lst_Tasks, so later pages are appended to that object.
				if(lst_upflag)
				{
					for (TaskClass _campaign : TaskList2) 
					{
						Lst_Tasks.add(_campaign);
					}
				}
				else
				{
					Lst_Tasks = TaskList2;	
				}

				// Advanced before the footer and redraw so the next Load More asks for the
				// following record.
				LastRecordNo = LastRecordNo + LastListSize;
				AddLoadMoreButton(LastListSize);
				LoadItems();
			}
		} 
		else if (mode == 2) 
		{
			// This branch does not advance LastRecordNo; it replaces the list unless paging,
			// redraws, then sizes the footer from the received list.
			Log.d(MODULE, TAG + " Successfully loaded the contact list but size is - "	+ TaskList2.size());

			if(!lst_upflag)
			{
				Lst_Tasks = TaskList2;
			}
			LoadItems();

			LastListSize = TaskList2.size();

			if (LV_ContactList != null) 
			{
				AddLoadMoreButton(LastListSize);
			}
		} 
		else if (mode == 3 || mode == 4) 
		{
			// Network-related modes show a toast and redraw the list already held.
			Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
			LoadItems();
		} 
		else if (mode == 5 || mode == 6) 
		{
			// Failure modes also keep and redraw the current list.
			Toast.makeText(mContext, " Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
			LoadItems();
		}
	}

	@Override
	public void onTasksDetailLoaded(boolean b, TaskClass taskdetail, int mode) {

	}

	@Override
	public ListView getListView() {
		return LV_ContactList;
	}


    // Get item from swipeListView and cast its to object.
    @Override
    public void getSwipeItem(boolean isRight, int position) {
        // Only left swipes act; a right swipe is ignored.
        if (!isRight) {
            TaskClass mjobtaskCls = (TaskClass) LV_ContactList
                    .getItemAtPosition(position);
            //Disable the onItemClick event on rowView.
            canLoadDetails = false;
            //Get item from list of swipListView
            View v = LV_ContactList.getChildAt(position - mSelectedPosition);
            if (v != null) {
                //Start animation while item swipe out.
                swipeleftAnimation(mjobtaskCls, v);
            }
        }
    }


    //After swipe list item performing operation here.
    protected void swipeleftAnimation(final TaskClass objJobTaskClass, final View rowView) {
        //left to right animation of rowview
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        //right to left animation of rowview
        final Animation animation_right = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);

        // Plays left_to_right now and right_to_left 250 ms later; the dialog appears only when the
        // second animation ends.
        rowView.startAnimation(animation);
        Handler _handler = new Handler();
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rowView.startAnimation(animation_right);
                animation_right.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    //Perform operation when animation end.
                    public void onAnimationEnd(Animation endedAnimation) {
                        //Show Dialog For Confirmation
                        confirmationDialog(objJobTaskClass);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
        }, (long) 250);

    }

	// Show Dialog For Confirmation
    public void confirmationDialog(final TaskClass objJobTaskClass) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The task title is inserted into the HTML message as it is.
        builder.setMessage(Html.fromHtml("<h5>Confirmation</h5>Can \"" + objJobTaskClass.getTaskTitle() + "\" be set as completed?\n\n"));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the swipe block whichever way the checks below turn out.
                canLoadDetails = true;
                Str_Taskid = objJobTaskClass.getTaskId();

                //this tasks has Checklist yes/no
                AppChecklistEntryHelper checklistHelper = new AppChecklistEntryHelper(mActivity);
                // Checklist data comes from the local checklist table for this task.
                TaskDetailClass jTask = checklistHelper.getChecklistDetails(objJobTaskClass.getTaskId());
                isChecklistTask = FragmentTaskManagerSearch.stringToBool(jTask.getIsChecklistTask());

                boolean Is_Checklist_Completed = false;
                if(isChecklistTask) {

                    Str_ChecklistEntryId = jTask.getChecklistEntryId();

                    //to check checklist completed or not
                    Is_Checklist_Completed = checklistHelper.isChecklistCompleted(objJobTaskClass.getTaskId());

                }


                // if child task is pending
                if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0 && !objJobTaskClass.getChildTaskCompletedStatus().isEmpty() && objJobTaskClass.getChildTaskCompletedStatus().equals("1")){

                    ShowUncompletedChildTasksDialog();

                }else if (Integer.parseInt(objJobTaskClass.getEventsCount())> 0) { //if unsigned Event exists
                    ShowUnsignedEventsDialog();
                }
                else if(isChecklistTask && Is_Checklist_Completed == false) {

                    ShowChecklistMandatoryDialog();
                }
                else
                {
                    // The endpoint is built on the site URL and the request carries the fields
                    // from FormJobTaskCompletionUrl.
                    String Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
                    new LoadJobTaskCompletionProcess(mActivity, FragmentTaskManagerSearch.this,FormJobTaskCompletionUrl(objJobTaskClass), objJobTaskClass, Url,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});

                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining also clears the block so row clicks open the editor again.
                canLoadDetails = true;
            }
        });
        // Not cancelable, so only YES or NO can close it, and both reset canLoadDetails.
        builder.setCancelable(false);

        // The message view and buttons exist only after show, so they are styled afterwards.
        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.parseColor("#3579DA"));
        buttonPositive.setTypeface(null, Typeface.BOLD);

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(Color.parseColor("#3579DA"));
    }

    public void ShowUncompletedChildTasksDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(Html.fromHtml("\nThis task still has uncompleted child tasks.\nPlease complete all child tasks to\ncomplete the task.\n\n"));

        // Only informs; OK closes the dialog and the task is left as it was.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.parseColor("#3579DA"));
        buttonPositive.setTypeface(null, Typeface.BOLD);
    }

    public void ShowUnsignedEventsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage(Html.fromHtml("\nThis task still has unsigned events.\nPlease sign off all events to\ncomplete the task\n\n"));

        // Informational only, like the child task dialog; nothing is sent.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.parseColor("#3579DA"));
        buttonPositive.setTypeface(null, Typeface.BOLD);
    }

    public void ShowUnsignedChecklistDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("\nThis task still has unsigned checklist.\nPlease sign off checklist to\ncomplete the task\n\n"));

        // Informational only; OK changes nothing.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.parseColor("#3579DA"));
        buttonPositive.setTypeface(null, Typeface.BOLD);
    }
    // Show checklist Mandatory Dialog
    public void ShowChecklistMandatoryDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml("Please complete the checklist, \n before complete the task\n\n"));

        // Shown when the local checklist for a checklist task is not complete; OK changes nothing.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(Color.parseColor("#3579DA"));
        buttonPositive.setTypeface(null, Typeface.BOLD);
    }

    // Handles the result of marking a task as completed and refreshes the list.
    @Override
    public void onJobTaskCompletionLoaded(boolean loadStatus, String Result_Code,
                                          String Result_Desc,String mTaskID,int mode) {

// With a failed load nothing is shown.
if (loadStatus)
{
// if task successfully completed
if (Result_Code.equals("01"))
{
//Add Status in Checklist entry
if(isChecklistTask) {

AppChecklistEntryHelper checklistHelper = new AppChecklistEntryHelper(mActivity);
boolean Is_Checklist_Completed = checklistHelper.isChecklistCompleted(mTaskID);
// The local checklist entry is marked complete only when it is not already complete.
if(!Is_Checklist_Completed) {
String pattern = "yyyy-MM-dd HH:mm";
SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
long unixtime = System.currentTimeMillis();//Current date time
// The timestamp is the current epoch milliseconds wrapped as text, e.g. 12345 ms gives
// "Date(12345)".
String unixTimetamp = "Date(" + Long.valueOf(unixtime).toString() + ")";

ChecklistEntry Checklist_Entry = new ChecklistEntry();
Checklist_Entry.setListStatus("1");
Checklist_Entry.setIsCompleted("1");
Checklist_Entry.setCompletedBy(AppUtils.G_USERID);//UserId
Checklist_Entry.setCompletedOn(unixTimetamp);  //Completed on
Checklist_Entry.setModifiedBy(AppUtils.G_USERID);
Checklist_Entry.setModifiedOn(unixTimetamp); //Modifed on

// Updates the entry whose id confirmationDialog stored.
checklistHelper.updateChecklistEntryDetailsCompleted(Str_ChecklistEntryId, Checklist_Entry);
}
}

AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task Completed Successfully", 0);
// Reruns the start-up steps: restores the search text, redraws or resets paging, and rebinds the
// option lists and listeners.
onStart();




}
else if (Result_Code.equals("07"))
{
AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
"Task you have selected is already marked as Completed",0);
}

else if (Result_Code.equals("09"))
{
AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
"This task still has unsigned events. Please sign off all events to complete the task",0);
}

else if (Result_Code.equals("08"))
{
AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
"Details submission failed for unknown reasons. Please Contact TK administrator",0);
}
}
}


public void onTMMenuItemLoaded(boolean loadStatus, ArrayList<TMMenuItemClass> MenuList, int mode) 
{
	if (loadStatus && mode == 1) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the menu size is - " + MenuList.size());
		try
		{
			// The loaded list replaces the local one, and ShowMoreMenu uses the adapter built here
			// from then on.
			Lst_MoreMenu = MenuList;
			_AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
		}	
		catch(Exception e)
		{
            Log.d(MODULE,TAG + " Exception Occurs " + e);
		}	
	} 
	else if (mode == 2) 
	{
		// This mode only logs.
		Log.d(MODULE, TAG + " Successfully loaded the menu list but size is - "	+ MenuList.size());
		
	} 
	else if (mode == 3 || mode == 4) 
	{
		Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
	} 
	else if (mode == 5 || mode == 6) 
	{
		Toast.makeText(mContext, " Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
	}
}

public void onTMFilterTypeLoaded(boolean loadStatus, ArrayList<TMFilterTypeClass> FilterTypeList, int mode) 
{
	if (loadStatus && mode == 1) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + FilterTypeList.size());
		try
		{
			// Rebinding the spinner makes its positions follow the new list, with the one-place
			// offset the filter listener applies.
			Lst_Filter = FilterTypeList;
			spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
		}	
		catch(Exception e)
		{
            Log.d(MODULE,TAG + " Exception Occurs " + e);
		}	
	} 
	else if (mode == 2) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - "	+ FilterTypeList.size());
	
	} 
	else if (mode == 3 || mode == 4) 
	{
		Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
	} 
	else if (mode == 5 || mode == 6) 
	{
		Toast.makeText(mContext, " Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
	}
}

public void onTMSortByLoaded(boolean loadStatus, ArrayList<TMSortByClass> SortByList, int mode) 
{
	if (loadStatus && mode == 1) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + SortByList.size());
		try
		{
			// The sort spinner positions index this list directly.
			lst_Sort = SortByList;
			spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, SortByList));
		}	
		catch(Exception e)
		{
            Log.d(MODULE,TAG + " Exception Occurs " + e);
		}	
	} 
	else if (mode == 2) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - "	+ SortByList.size());
	
	} 
	else if (mode == 3 || mode == 4) 
	{
		Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
	} 
	else if (mode == 5 || mode == 6) 
	{
		Toast.makeText(mContext, " Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
	}
}

public void onTMOrderByLoaded(boolean loadStatus, ArrayList<TMOrderByClass> OrderByList,int mode) 
{
	if (loadStatus && mode == 1) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the order by size is - " + OrderByList.size());
		try
		{
			// Only stored; the order toggle reads it on its next change and the popup menu handler
			// reads it when resetting the order.
			lst_Order = OrderByList;
			
		}	
		catch(Exception e)
		{
            Log.d(MODULE,TAG + " Exception Occurs " + e);
		}	
	} 
	else if (mode == 2) 
	{
		Log.d(MODULE, TAG + " Successfully loaded the order by list but size is - "	+ OrderByList.size());
	
	} 
	else if (mode == 3 || mode == 4) 
	{
		Toast.makeText(mContext, " Turn on your network connection.",Toast.LENGTH_SHORT).show();
	} 
	else if (mode == 5 || mode == 6) 
	{
		Toast.makeText(mContext, " Sorry,could not load business list.",Toast.LENGTH_SHORT).show();
	}
}
}
