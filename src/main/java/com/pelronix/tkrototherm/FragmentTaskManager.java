/*
 * Shows the user's tasks in a paged ListView and lets the user narrow them with a More popup, a
 * filter spinner, a sort spinner and an order toggle. Each of these sets the shared query fields
 * p_MenuType, p_FilterBy, p_SortBy or p_OrderBy, resets paging and starts a LoadTaskList request.
 * Its reply comes back through onTasksListLoaded, which replaces or extends Lst_Tasks according to
 * lst_upflag, advances LastRecordNo, updates the Load More footer and redraws through LoadItems. A
 * left swipe on a row animates it and asks whether to complete the task; after local checks on
 * child tasks, events and the checklist, a completion request is sent, and
 * onJobTaskCompletionLoaded refreshes the screen by calling onStart again. Other actions replace
 * the content frame with search, task group, view, edit, add or sign-off fragments.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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
 * Passes itself as the callback target to every loader it starts and has the matching callbacks:
 * onTasksListLoaded for task pages, the onTM...Loaded methods for menu, filter, sort and order
 * lists, and onJobTaskCompletionLoaded for the completion request. As a SwipeListViewListener it
 * hands over the task list through getListView and receives swipes in getSwipeItem.
 */
public class FragmentTaskManager extends SwipeListViewListener implements TaskLstListener,
        TMMenuItemListener, TMFilterTypeListener, TMSortByListener, TMOrderByListener, JobTaskCompletionListener {
    public static final String MODULE = "FragmentTaskManager";
    /**
     * Static, so one value is shared by every instance; each Goto method overwrites it and then
     * uses it both as the transaction tag and as the back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Reassigned at the start of most methods and listeners so log lines name the latest step.
     * Because it is static and not every listener sets it, the name printed in a catch block is
     * whatever was set last, possibly by another method.
     */
    public static String TAG = "";
    /**
     * Bundle keys shared by onSaveInstanceState, getSavedState and PerformOnStartOperation.
     * ARG_ENTITY_ID also serves as the entity id parameter name in every request builder here and
     * as an argument key for the search fragment.
     */
    static final String ARG_CONTACT_LIST = "ContactList";
    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    static final String ARG_ENTITY_ID = "EntityId";
    static final String ARG_CONTACT_LIST_POSITION = "clPosition";
    /**
     * Values compared against the flag each loader callback reports. Every callback here treats
     * flag 6 the same as TASK_LIST_ERROR. TASK_LIST_TIMEOUT is also passed as the fourth
     * constructor argument of every LoadTaskList request in this class.
     */
    private final int TASK_LIST_SUCCESS = 1;
    private final int TASK_LIST_NODATA = 2;
    private final int TASK_LIST_NONETWORK = 3;
    private final int TASK_LIST_TIMEOUT = 4;
    private final int TASK_LIST_ERROR = 5;
    /**
     * Set in the YES handler of confirmationDialog and read later by onJobTaskCompletionLoaded,
     * together with Str_ChecklistEntryId, so both describe the task most recently confirmed for
     * completion.
     */
    boolean isChecklistTask = false;
    /**
     * Query state sent with list requests. onStart treats the start values (0, 0 and 2 for filter,
     * sort and order) as a first start and loads the spinner sources then. Once a selection
     * changes any of the three, later starts reuse the cached lists instead.
     */
    int p_FilterBy = 0;
    int p_SortBy = 0;
    int p_MenuType = 0;
    int p_OrderBy = 2;
    /**
     * Spinner and toggle sources. Lst_Filter and lst_Sort come from the local helpers or from
     * their loaders. lst_Order is set only by onTMOrderByLoaded, so the order toggle listener
     * depends on that callback having succeeded.
     */
    ArrayList<TMFilterTypeClass> Lst_Filter;
    ArrayList<TMSortByClass> lst_Sort;
    ArrayList<TMOrderByClass> lst_Order;
    /**
     * Items of the More popup, built in memory by LoadMoreMenu and replaced whenever
     * onTMMenuItemLoaded succeeds. _OnMoreItemClickListener indexes this list by the clicked row,
     * so it has to stay in step with _AdapterMoreMenu.
     */
    ArrayList<TMMenuItemClass> Lst_MoreMenu;
    ArrayList<MoreMenuModel> Lst_MoreMenu2;
    /**
     * mSelectedPosition holds the first visible row and is updated on every scroll. LoadItems
     * scrolls back to it, both saved-state bundles store it, and getSwipeItem subtracts it to turn
     * an adapter position into a child index.
     */
    int mSelectedPosition, ListViewPosition;
    ViewTaskDetailClass objViewTaskDetailCls;
    Bundle mSavedInstanceState;
    Bundle Args;
    BusinessListClass objBusListCls;
    private TaskClass selectedTask;
    String str_CompanyName = "";
    TMFilterTypeHelper tmfilter_helper;
    TMSortByHelper tmsort_helper;
    String Str_Taskid, Str_ChecklistEntryId;
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Rows shown by the list. A fresh load replaces this reference, a Load More page is appended
     * to it, and PerformOnStartOperation can restore it from the arguments.
     */
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<TaskClass>();
    TaskListAdapter _AdapterContactList;
    private TMMoreMenuBlueAdapter _AdapterMoreMenu;
    private MoreMenuAdapter _AdapterMoreMenu2;
    ContactClass objContactCls;
    Button Btn_More;
    PopupWindow popupWindow;
    Spinner spin_filter, spin_sort;
    ToggleButton toggle_order;
    String Str_CompanyId = "";
    String Str_EntityId = "";
    Button BtnLoadMore;
    FloatingActionButton fab_add;
    TextView lbl_Empty, lbl_Heading;
    ListView LV_ContactList;
    EditText Txt_Search;
    /**
     * Paging cursor: it starts at 1 and grows by the size of each successful page, so after two
     * pages of 20 it is 41 and the next Load More asks for RecordNumber 41. LastListSize holds the
     * size of the latest page.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    private FragmentManager mManager;
    private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;
    /**
     * Cleared when a left swipe starts and set again by either button of the confirmation dialog,
     * so row taps are ignored while a completion is being confirmed.
     */
    private boolean canLoadDetails = true;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Set to true by a Load More click and back to false by every fresh load. It decides whether
     * onTasksListLoaded appends or replaces, and whether LoadItems only notifies the existing
     * adapter.
     */
    boolean lst_upflag = false;

    public FragmentTaskManager() {
    }

    /**
     * Takes the host activity, its fragment manager, the preference editor used by
     * GotoEditJobTaskView and the two local list helpers, and reads the entity id from the
     * arguments. Both branches of the saved-state check read ARG_ENTITY_ID from the arguments in
     * the same way, so a restored fragment keeps the id it was created with. Any failure is logged
     * and reported through BugUtils instead of being thrown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            this.mContext = getActivity();
            this.mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Tasks = new ArrayList<TaskClass>();
            mPreferences = AppUtils.getAppPreference();
            mEditor = mPreferences.edit();
            tmfilter_helper = new TMFilterTypeHelper(mContext);
            tmsort_helper = new TMSortByHelper(mContext);
            // tf_dosis_book is used by initUI and by every dialog here, so the typefaces are
            // loaded here, before the view is built.
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            Args = this.getArguments();
            if (savedInstanceState == null) {
                if (Args != null) {
                    if (Args.containsKey(ARG_ENTITY_ID)) {
                        Str_EntityId = Args.getString(ARG_ENTITY_ID);
                    }

                }
            } else {
                if (Args != null) {
                    if (Args.containsKey(ARG_ENTITY_ID)) {
                        Str_EntityId = Args.getString(ARG_ENTITY_ID);
                    }
                }
            }

        } catch (Exception e) {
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

    /**
     * Inflates the layout and wires the views through initUI. Errors are logged and reported, and
     * the inflated view is returned either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_taskmanager, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            // With the options menu switched off, the framework does not call onCreateOptionsMenu
            // or onOptionsItemSelected for this fragment.
            this.setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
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
     * Looks up the list, search box, labels, spinners, toggle and add button in the fragment
     * layout, and the More button in the activity's custom action bar view. The Load More button
     * is only created here; AddLoadMoreButton attaches it. A failure is only logged, and
     * setAppTitle runs in both cases.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            Txt_Search = (EditText) view.findViewById(R.id.txt_TaskListSearch);
            LV_ContactList = (ListView) view.findViewById(R.id.lvViewTaskList);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInViewTaskList);
            lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInVT);
            spin_filter = (Spinner) view.findViewById(R.id.spin_filter);
            spin_sort = (Spinner) view.findViewById(R.id.spin_sort);
            toggle_order = (ToggleButton) view.findViewById(R.id.toggle_order);
            fab_add = (FloatingActionButton) view.findViewById(R.id.fab_addTask);
            // Requires the activity to have set a custom action bar view that contains btnMore;
            // setAppTitle also looks up textViewAppTitle in that view.
            View customActionBar = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) customActionBar.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            BtnLoadMore = new Button(mActivity);
            Txt_Search.setTypeface(tf_dosis_book);
            lbl_Empty.setTypeface(tf_dosis_book);

            fab_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    GotoAddTaskFragment();
                }
            });

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }
        setAppTitle();
    }

    /**
     * Puts the screen title on the custom action bar view in the Dosis light typeface; a failure,
     * such as the view not being found, is only logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            ActionBar actionBar = mActivity.getSupportActionBar();
            View customActionbar = actionBar.getCustomView();
            TextView appTitle = (TextView) customActionbar.findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            appTitle.setTypeface(tf);

            appTitle.setText("Task Manager");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }
    }

    /**
     * Runs the start sequence: it clears the search box, restores list state from the arguments,
     * then loads the spinner sources or reapplies the cached ones, and attaches every listener
     * last. onJobTaskCompletionLoaded also calls it directly after a task is completed, to refresh
     * the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            Txt_Search.setText("");
            mManager = mActivity.getSupportFragmentManager();
            PerformOnStartOperation();
            if (LV_ContactList != null) {
                // A saved-state bundle taken from the arguments lets the restored Lst_Tasks be
                // drawn at once; without one, paging restarts from record 1 and the list waits for
                // a load.
                if (mSavedInstanceState != null) {
                    LoadItems();
                } else {
                    LastRecordNo = 1;
                    LastListSize = 0;
                }

            }

            // All three query fields still hold their start values, so this counts as a first
            // start: the menu is built and the filter, sort and order sources are requested, the
            // order list always through its loader.
            if (p_FilterBy == 0 && p_SortBy == 0 && p_OrderBy == 2) {
                LoadMoreMenu();
                LoadFilterTypeList();
                LoadSortByList();
                LoadOrderByList();
                // This branch runs only when p_OrderBy is 2, so the toggle always ends unchecked
                // here. On the first start no order listener is attached yet, so this starts no
                // reload.
                if (p_OrderBy == 1) {
                    toggle_order.setChecked(true);
                } else {
                    toggle_order.setChecked(false);
                }

            } else {
                // Reapplies the cached lists. The filter spinner is placed at p_FilterBy and the
                // sort spinner at p_SortBy - 1, so p_SortBy 3 selects sort position 2.
                spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
                spin_filter.setSelection(p_FilterBy);
                spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
                spin_sort.setSelection(p_SortBy - 1);
                if (p_OrderBy == 1) {
                    toggle_order.setChecked(true);
                } else {
                    toggle_order.setChecked(false);
                }
            }
            // Listeners are attached only after the spinners have adapters and selections.
            SetListeners();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    /**
     * Attaches every view listener in one place; onStart calls it on each start and replaces the
     * listeners attached before on the same views.
     */
    public void SetListeners() {
        LV_ContactList.setOnItemClickListener(_OnItemClickListener);
        LV_ContactList.setOnScrollListener(_OnScrollListener);
        Btn_More.setOnClickListener(_OnClickListener);
        spin_filter.setOnItemSelectedListener(_OnFilterTypeSelectListener);
        spin_sort.setOnItemSelectedListener(_OnSortBySelectListener);
        toggle_order.setOnCheckedChangeListener(_OnOrderCheckedChangeListener);
        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
    }

    /**
     * Reads the ARG_SAVED_STATE bundle that GotoTaskGroupFragment writes into this fragment's own
     * arguments before it navigates away; no other navigation method here writes it. When found,
     * the saved scroll position and task list replace the current ones. When arguments exist
     * without that bundle, mSavedInstanceState becomes null, overriding what onCreate or
     * onSaveInstanceState kept.
     */
    public void PerformOnStartOperation() {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);
        Args = getArguments();
        Log.d(MODULE, TAG + "Saved Instance State is " + Args);
        if (Args != null) {
            mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE);
            if (mSavedInstanceState != null) {
                mSelectedPosition = mSavedInstanceState.getInt(ARG_CONTACT_LIST_POSITION);
                Log.d(MODULE, TAG + " Selected Business List Position " + mSelectedPosition);
                Lst_Tasks = mSavedInstanceState.getParcelableArrayList(ARG_CONTACT_LIST);
            }
        }
    }

    /**
     * Only the keyboard's search action runs Search. Returning false leaves the event to the
     * editor's default handling as well.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
            }
            return false;
        }
    };

    /**
     * The query is trimmed first; a blank or whitespace-only entry only shows a toast and
     * navigates nowhere.
     */
    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            String Str_SearchText = Txt_Search.getText().toString().trim();
            if (Str_SearchText.length() > 0) {
                GotoTaskListingsSearchFragment(Str_SearchText);
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();

            }

        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }

    }

    /**
     * Replaces the content frame with the search fragment, passing entity id "0" and the query,
     * and adds the transaction to the back stack so Back returns here. An OutOfMemoryError is
     * caught and dropped without logging.
     */
    public void GotoTaskListingsSearchFragment(String strSearch) {
        TAG = "GotoTaskListingsSearchFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Manager Search List";
            Fragment fragment = new FragmentTaskManagerSearch();

            Bundle data = new Bundle();
            data.putString(ARG_ENTITY_ID, "0");
            data.putString("SearchText", strSearch);
            fragment.setArguments(data);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * Builds the More popup items in memory and wraps them in the adapter that ShowMoreMenu shows.
     * _OnMoreItemClickListener matches many of these entries by display name, so renaming one
     * changes which filter it selects.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<TMMenuItemClass>();
            Lst_MoreMenu.add(new TMMenuItemClass("0", "All Task", "1"));
            Lst_MoreMenu.add(new TMMenuItemClass("1", "Due Today", "2"));
            Lst_MoreMenu.add(new TMMenuItemClass("2", "Due this Week", "3"));
            Lst_MoreMenu.add(new TMMenuItemClass("3", "Overdue", "4"));
            Lst_MoreMenu.add(new TMMenuItemClass("4", "Shared", "5"));
            Lst_MoreMenu.add(new TMMenuItemClass("5", "Recent", "6"));
            Lst_MoreMenu.add(new TMMenuItemClass("6", "Flagged", "7"));
            Lst_MoreMenu.add(new TMMenuItemClass("7", "Task Groups", "9"));
            Lst_MoreMenu.add(new TMMenuItemClass("9", "Completed", "8"));
            Lst_MoreMenu.add(new TMMenuItemClass("10", "Work Sign Off", "11"));
            _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Asks the menu loader for the item list; a successful reply replaces Lst_MoreMenu and its
     * adapter in onTMMenuItemLoaded.
     */
    public void LoadMoreMenuList() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        LoadTMMenuItemList _loadMenuitemList = new LoadTMMenuItemList(mActivity, this, null, 1,
                AppUtils.isOnline(mContext));
        _loadMenuitemList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Prefers the filter types cached by TMFilterTypeHelper. Only when that returns null or an
     * empty list is the loader started, and its reply arrives in onTMFilterTypeLoaded, which sets
     * the same kind of adapter.
     */
    public void LoadFilterTypeList() {
        TAG = "LoadFilterType";
        Log.d(MODULE, TAG);
        Lst_Filter = tmfilter_helper.getFilterTypeList();
        if (Lst_Filter != null && Lst_Filter.size() > 0) {
            spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
        } else {
            LoadTMFilterTypeList _loadTMFilter = new LoadTMFilterTypeList(mActivity, this, null, 1,
                    AppUtils.isOnline(mContext));
            _loadTMFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Same scheme as LoadFilterTypeList: sort options come from TMSortByHelper, and the loader
     * runs only when nothing is cached; its reply lands in onTMSortByLoaded.
     */
    public void LoadSortByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, TAG);
        lst_Sort = tmsort_helper.getSortByList();
        if (lst_Sort != null && lst_Sort.size() > 0) {
            spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
        } else {
            LoadTMSortByList _loadTMSort = new LoadTMSortByList(mActivity, this, null, 1, AppUtils.isOnline(mContext));
            _loadTMSort.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Order options have no local cache here, so the loader runs on every first start, and
     * lst_Order stays unset until onTMOrderByLoaded succeeds.
     */
    public void LoadOrderByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, TAG);

        LoadTMOrderByList _loadTMOrder = new LoadTMOrderByList(mActivity, this, null, 1, AppUtils.isOnline(mContext));
        _loadTMOrder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Before leaving, stores the scroll position and task list in this fragment's own arguments
     * under ARG_SAVED_STATE, creating the arguments bundle if none exists, so
     * PerformOnStartOperation can restore them when the user comes back.
     */
    public void GotoTaskGroupFragment() {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            mSavedInstanceState = getSavedState();

            if (getArguments() == null) {
                setArguments(new Bundle());
            }
            getArguments().putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            FRAGMENT_TITLE = "BusinessDetailFragment";
            Fragment fragment = new FragmentTaskGroups();
            Bundle data = new Bundle();
            // The task group screen receives Str_CompanyId as B_CompanyId.
            data.putString("B_CompanyId", Str_CompanyId);
            fragment.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Passes the chosen task's task, record and entity ids and its record name, plus TaskFrom
     * "Task Manager", to the task view fragment.
     */
    public void GotoViewTaskFragment(TaskClass objTaskCls) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";

            FragmentTaskView Fragment_ViewTask = new FragmentTaskView();
            Bundle data = new Bundle();
            data.putString("B_TaskId", objTaskCls.getTaskId());
            data.putString("B_RecordId", objTaskCls.getRecordId());
            data.putString("B_RecordName", objTaskCls.getRecordName());
            data.putString("B_EntityId", objTaskCls.getEntityId());
            data.putString("TaskFrom", "Task Manager");
            Fragment_ViewTask.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, Fragment_ViewTask, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoEditJobTaskView(TaskClass objTaskCls) {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            // Writes task ids into shared preferences before the editor opens, choosing keys by
            // the parent id. When the parent id equals the fixed constant, the task id is stored
            // as both Parent_Task_Id and Task_ID and Is_Loading_Child_Task is false. Otherwise
            // only Child_Task_Id is written and the flag is true. apply saves asynchronously.
            if (objTaskCls.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")) {
                mEditor.putString("Parent_Task_Id", objTaskCls.getTaskId());
                mEditor.putString("Task_ID", objTaskCls.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", false);
                mEditor.apply();
            } else {
                mEditor.putString("Child_Task_Id", objTaskCls.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", true);
                mEditor.apply();
            }

            // The editor receives the whole task as a parcelable plus its ids. EntityId comes from
            // Str_EntityId, which a More menu pick resets to "0".
            FragmentEditJobTask Fragment_AddTask = new FragmentEditJobTask();
            Bundle data = new Bundle();
            data.putParcelable("B_TaskObject", objTaskCls);
            data.putString("RecordId", objTaskCls.getRecordId());
            data.putString("TaskId", objTaskCls.getTaskId());
            data.putString("EntityId", Str_EntityId);
            data.putBoolean("isAllAccount", false);
            Fragment_AddTask.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, Fragment_AddTask, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Reached from the floating add button and from menu id 8; only the entity id is passed.
     */
    public void GotoAddTaskFragment() {
        TAG = "GotoAddTaskFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            FRAGMENT_TITLE = "BusinessDetailFragment";
            Fragment fragment = new FragmentAddTaskMgrTask();
            Bundle data = new Bundle();
            data.putString("EntityId", Str_EntityId);
            fragment.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * selectedTask is set by _OnMoreItemClickListener just before this runs; this form is chosen
     * when the task has more than one event.
     */
    public void GotoMultipleWorkSignOffFragment() {
        TAG = "GotoMultipleWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "WorkSignOff";

            FragmentMultipleWorkSignOff fragment = new FragmentMultipleWorkSignOff();
            Bundle data = new Bundle();
            data.putParcelable("B_objTask", selectedTask);
            fragment.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Chosen by _OnMoreItemClickListener when the selected task has exactly one event; it receives
     * the same B_objTask argument as the multiple form.
     */
    public void GotoSingleWorkSignOffFragment() {
        TAG = "GotoWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "WorkSignOff";

            FragmentSingleWorkSignOff fragment = new FragmentSingleWorkSignOff();
            Bundle data = new Bundle();
            data.putParcelable("B_objTask", selectedTask);
            fragment.setArguments(data);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Formats the current time in the device's default time zone as year-month-day and 24-hour
     * time; the completion request sends it as CompletedOn.
     */
    public String getDate() {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date updatedDate = new Date();

        return date.format(updatedDate);
    }

    /**
     * Redraws the list from Lst_Tasks. After a Load More, when an adapter already exists, the
     * adapter is only notified. In every other case a new TaskListAdapter is built over Lst_Tasks.
     */
    public void LoadItems() {
        TAG = "LoadItems:";
        Log.d(MODULE, TAG);
        try {
            if (_AdapterContactList != null) {
                Log.d(MODULE, TAG + "_AdapterContactList not null");
                if (lst_upflag == true) {
                    _AdapterContactList.notifyDataSetChanged();
                } else {
                    ListViewPosition = LV_ContactList.getFirstVisiblePosition();
                    _AdapterContactList = new TaskListAdapter(mActivity, Lst_Tasks);
                    // With no rows, the list is hidden and the empty label shown, and the new
                    // adapter is not attached. With rows, the adapter is attached and the list
                    // scrolls back to mSelectedPosition, the last first-visible row.
                    if (_AdapterContactList.getCount() == 0) {
                        LV_ContactList.setVisibility(View.GONE);
                        lbl_Empty.setVisibility(View.VISIBLE);
                    } else if (_AdapterContactList.getCount() > 0) {
                        LV_ContactList.setAdapter(_AdapterContactList);
                        lbl_Empty.setVisibility(View.GONE);
                        LV_ContactList.setVisibility(View.VISIBLE);
                        LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
                    }
                }

            } else {
                Log.d(MODULE, TAG + "_AdapterContactList is null");
                ListViewPosition = LV_ContactList.getFirstVisiblePosition();
                _AdapterContactList = new TaskListAdapter(mActivity, Lst_Tasks);
                if (_AdapterContactList.getCount() == 0) {
                    LV_ContactList.setVisibility(View.GONE);
                    lbl_Empty.setVisibility(View.VISIBLE);
                } else if (_AdapterContactList.getCount() > 0) {
                    LV_ContactList.setAdapter(_AdapterContactList);
                    lbl_Empty.setVisibility(View.GONE);
                    LV_ContactList.setVisibility(View.VISIBLE);
                    LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
                }
            }

        } catch (Exception e) {
            // Any failure while redrawing shows a generic alert instead of propagating.
            AppUtils.showAlert(mActivity, "TeamKonnect", "Error occurred! Please contact application developer.", 0);
            e.printStackTrace();
        }

    }

    /**
     * Only notifies the current adapter; _AdapterContactList must already be set.
     */
    public void LoadMoreItems() {
        _AdapterContactList.notifyDataSetChanged();
    }

    /**
     * Request pairs holding RecordId from Str_CompanyId and the entity id. The list grows past its
     * initial capacity of 2 as needed, here and in the other builders.
     */
    public List<Pair<String, String>> FormUrl() {

        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {

            urlparas.add(new Pair<String, String>("RecordId", Str_CompanyId));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Same two values as FormUrl, except that Str_CompanyId is sent under the key TaskId.
     */
    public List<Pair<String, String>> FormChildUrl() {

        TAG = "FormChildUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {

            urlparas.add(new Pair<String, String>("TaskId", Str_CompanyId));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Parameters for an unfiltered page: the user id from AppUtils.G_USERID, the fixed record id
     * constant, the first record number of the page and the entity id.
     */
    public List<Pair<String, String>> FormUrl_taskmgm_InitialCall(int Rno) {

        TAG = "FormUrl_taskmgm_InitialCall";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {
            urlparas.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            urlparas.add(new Pair<String, String>("RecordId", "00000000-0000-0000-0000-000000000000"));
            urlparas.add(new Pair<String, String>("RecordNumber", String.valueOf(Rno)));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Same as FormUrl_taskmgm_InitialCall plus FilterStatus. Here FilterStatus carries p_FilterBy,
     * whereas the full query builders send p_MenuType under that key.
     */
    public List<Pair<String, String>> FormUrl_taskmgm_FilterType(int Rno) {

        TAG = "FormUrl_taskmgm_Filter";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {
            urlparas.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            urlparas.add(new Pair<String, String>("RecordId", "00000000-0000-0000-0000-000000000000"));
            urlparas.add(new Pair<String, String>("RecordNumber", String.valueOf(Rno)));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));
            urlparas.add(new Pair<String, String>("FilterStatus", String.valueOf(p_FilterBy)));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Full query for the first page after any menu, filter, sort or order change. FilterStatus
     * carries p_MenuType and FilterTaskType carries p_FilterBy, followed by SortBy and OrderBy.
     * For example, after picking Overdue, p_MenuType 5, p_FilterBy 0, p_SortBy 1 and Rno 1 send
     * FilterStatus 5, FilterTaskType 0, SortBy 1 and RecordNumber 1.
     */
    public List<Pair<String, String>> FormUrl_taskmgm_TaskTypeDropDown(int Rno) {

        TAG = "FormUrl_taskmgm_TaskType";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {
            urlparas.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            urlparas.add(new Pair<String, String>("RecordId", "00000000-0000-0000-0000-000000000000"));
            urlparas.add(new Pair<String, String>("RecordNumber", String.valueOf(Rno)));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));
            urlparas.add(new Pair<String, String>("FilterStatus", String.valueOf(p_MenuType)));
            urlparas.add(new Pair<String, String>("FilterTaskType", String.valueOf(p_FilterBy)));
            urlparas.add(new Pair<String, String>("SortBy", String.valueOf(p_SortBy)));
            urlparas.add(new Pair<String, String>("OrderBy", String.valueOf(p_OrderBy)));

        } catch (Exception e) {

            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Completion request for one task: status C, the current user id and the local time from
     * getDate. If building fails, the error is printed and the pairs added so far are still
     * returned.
     */
    public List<Pair<String, String>> FormJobTaskCompletionUrl(TaskClass objJobTaskClass) {

        TAG = "FormJobTaskCompletionUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);

        try {
            urlparas.add(new Pair<String, String>("TaskID", objJobTaskClass.getTaskId()));
            urlparas.add(new Pair<String, String>("Status", "C"));
            urlparas.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            urlparas.add(new Pair<String, String>("CompletedOn", getDate()));

        } catch (Exception e) {

            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Builds the same eight pairs in the same order as FormUrl_taskmgm_TaskTypeDropDown. The Load
     * More button uses this one, with Rno set to LastRecordNo, so the next page keeps the current
     * menu, filter, sort and order.
     */
    public List<Pair<String, String>> FormParam_TaskMgr(int Rno) {

        TAG = "FormParam_TaskMgr";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> urlparas = new ArrayList<Pair<String, String>>(2);
        try {
            urlparas.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            urlparas.add(new Pair<String, String>("RecordId", "00000000-0000-0000-0000-000000000000"));
            urlparas.add(new Pair<String, String>("RecordNumber", String.valueOf(Rno)));
            urlparas.add(new Pair<String, String>(ARG_ENTITY_ID, Str_EntityId));
            urlparas.add(new Pair<String, String>("FilterStatus", String.valueOf(p_MenuType)));
            urlparas.add(new Pair<String, String>("FilterTaskType", String.valueOf(p_FilterBy)));
            urlparas.add(new Pair<String, String>("SortBy", String.valueOf(p_SortBy)));
            urlparas.add(new Pair<String, String>("OrderBy", String.valueOf(p_OrderBy)));

        } catch (Exception e) {

            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return urlparas;
    }

    /**
     * Hides the soft keyboard using the window token of this fragment's view. If the fragment has
     * no view, the resulting exception is caught and printed.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every adapter position, asks the adapter for a row view, shows Img_Edit through that
     * row's view holder, then notifies the adapter. The loop runs only when the task adapter has
     * rows, but the final notify also requires _AdapterContactList to be set.
     */
    public void MakeEditOption() {
        TAG = "MakeEditOption";
        Log.d(MODULE, TAG);
        if (_AdapterContactList != null && _AdapterContactList.getCount() > 0) {
            for (int index = 0; index < LV_ContactList.getCount(); index++) {
                View v = LV_ContactList.getAdapter().getView(index, null, LV_ContactList);
                if (v != null) {
                    ContactListAdapter.ViewHolder hold = (ContactListAdapter.ViewHolder) v.getTag();
                    hold.Img_Edit.setVisibility(View.VISIBLE);
                    Log.d(MODULE, TAG + " Items At - " + Integer.toString(index) + " is " + hold.Img_Edit.isShown());
                }
            }
        }
        _AdapterContactList.notifyDataSetChanged();
    }

    /**
     * Builds a new popup on each call, holding a ListView over _AdapterMoreMenu, and shows it
     * below the More button. The popup is kept in popupWindow so the item listener can dismiss it.
     * Item 0 is read for logging, so the adapter needs at least one item. The width comes from the
     * more_menu_width dimension and the height wraps the list.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);

        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        ListView lv_MoreMenu = new ListView(mActivity);
        lv_MoreMenu.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        TMMenuItemClass h = _AdapterMoreMenu.getItem(0);
        Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + h.getTaskMenuName());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(lv_MoreMenu);
        lv_MoreMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        lv_MoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lv_MoreMenu.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        lv_MoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * Shows the Load More footer only after a full page, taking 20 rows as full. A page of 20 or
     * more adds or re-adds the footer, and a smaller page removes it. For example, a page of 20
     * followed by a page of 7 shows the button after the first and drops it after the second.
     */
    public void AddLoadMoreButton(int size) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        BtnLoadMore.setText("Load More");

        if (size >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + size);
            if (LV_ContactList.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());

                LV_ContactList.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());
                // Removing the button before adding it again keeps the same view from being added
                // twice as a footer.
                LV_ContactList.removeFooterView(BtnLoadMore);
                LV_ContactList.addFooterView(BtnLoadMore);
            }
        } else if (size < 20) {
            if (LV_ContactList.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                LV_ContactList.removeFooterView(BtnLoadMore);
            }
        }
        // Styling and the click listener are reapplied on every call, whether or not the footer
        // ends up attached.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    /**
     * Only the More button is handled; clicks from any other view id are ignored.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View clickedView) {
            try {
                if (clickedView.getId() == R.id.btnMore) {
                    ShowMoreMenu();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    /**
     * Row taps open the edit view for the tapped task, read from the adapter passed to the
     * callback. Taps are ignored while canLoadDetails is false, that is, while a swipe
     * confirmation is pending.
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            try {
                if (canLoadDetails) {
                    TAG = "OnItemClickListener";
                    Log.d(MODULE, TAG);

                    HideKeyBoard();
                    TaskClass objJobTaskClass = (TaskClass) arg0.getAdapter().getItem(position);
                    GotoEditJobTaskView(objJobTaskClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    /**
     * Only tracks the first visible row; LoadItems, the saved-state bundles and the swipe row
     * lookup all read it.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            mSelectedPosition = firstVisibleItem;
        }
    };

    /**
     * Handles a pick in the More popup. The popup is dismissed first; then menu ids 7, 8 and 10
     * act directly, and any other item sets p_MenuType from its name and reloads page one.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            TAG = "_OnMoreItemClickListener:";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                Log.d(MODULE, TAG + "More item Selected");
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String menuId = Lst_MoreMenu.get(position).getTaskMenuId();
                String menuName = Lst_MoreMenu.get(position).getTaskMenuName();
                Log.d(MODULE, TAG + "menu id-" + menuId + ",menu name-" + menuName);
                // Id 7 pops the topmost back-stack entry, inclusive, using the id of the entry at
                // count - 1.
                if (Integer.parseInt(menuId) == 7) {
                    int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
                    int stackId = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 1).getId();
                    mManager.popBackStack(stackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (Integer.parseInt(menuId) == 8) {
                    GotoAddTaskFragment();
                } else if (Integer.parseInt(menuId) == 10) {
                    // Sign-off needs a task selected through the list adapter. Its events count
                    // picks the multiple or single sign-off screen, and a count of 0 or less opens
                    // neither.
                    selectedTask = TaskListAdapter.getSelectedIds();
                    if (selectedTask != null) {
                        if (Integer.parseInt(selectedTask.getEventsCount()) > 1) {
                            GotoMultipleWorkSignOffFragment();
                        } else if (Integer.parseInt(selectedTask.getEventsCount()) == 1) {
                            GotoSingleWorkSignOffFragment();
                        }
                    } else {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name),
                                "Please select task for sign off!", 0);
                    }
                } else {
                    // Names are compared ignoring case, and a name with no match leaves p_MenuType
                    // as it was. Active and Checklist Task are not in the list LoadMoreMenu
                    // builds, so only items supplied by onTMMenuItemLoaded can match them.
                    if (menuName.equalsIgnoreCase("All Task")) {
                        p_MenuType = 0;

                    } else if (menuName.equalsIgnoreCase("Active")) {
                        p_MenuType = 1;
                    } else if (menuName.equalsIgnoreCase("Completed")) {
                        p_MenuType = 2;
                    } else if (menuName.equalsIgnoreCase("Due Today")) {
                        p_MenuType = 3;
                    } else if (menuName.equalsIgnoreCase("Due this Week")) {
                        p_MenuType = 4;
                    } else if (menuName.equalsIgnoreCase("Overdue")) {
                        p_MenuType = 5;
                    } else if (menuName.equalsIgnoreCase("Shared")) {
                        p_MenuType = 6;
                    } else if (menuName.equalsIgnoreCase("Recent")) {
                        p_MenuType = 7;
                    } else if (menuName.equalsIgnoreCase("Flagged")) {
                        p_MenuType = 8;
                    } else if (menuName.equalsIgnoreCase("Checklist Task")) {
                        p_MenuType = 9;
                    }
                    // A menu pick clears the other choices: no filter and sort 1. Because
                    // p_FilterBy is zeroed here, the filter listener starts no second load if it
                    // reports position 0.
                    spin_filter.setSelection(0);
                    p_FilterBy = 0;
                    spin_sort.setSelection(0);
                    p_SortBy = 1;
                    if (toggle_order.isChecked()) {
                        // The order listener is detached while the toggle is unchecked, so it
                        // starts no reload of its own. The order is set here from the second
                        // lst_Order entry, as the listener would do for an unchecked toggle.
                        toggle_order.setOnCheckedChangeListener(null);
                        toggle_order.toggle();
                        toggle_order.setOnCheckedChangeListener(_OnOrderCheckedChangeListener);

                        TMOrderByClass obj = lst_Order.get(1);
                        if (obj != null) {
                            Log.d(TAG, obj.getOrderByName());
                            p_OrderBy = Integer.parseInt(obj.getOrderById());
                        }
                    }
                    // Resets the entity id to "0" and paging to the first record, and marks the
                    // reply as a replacement before starting the request.
                    Str_EntityId = "0";
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;
                    LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                            FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                            AppUtils.isOnline(mContext));
                    _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            } catch (NumberFormatException e) {
                // A menu id or events count that does not parse as a number is only printed, and
                // nothing is loaded.
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    AdapterView.OnItemSelectedListener _OnFilterTypeSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "_OnFilterTypeSelectListener:";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "onItemSelected");
            HideKeyBoard();

            try {
                // Position 0 of the filter spinner stands for no filter, so Lst_Filter is read at
                // position - 1; spinner position 3 reads Lst_Filter.get(2). Choosing position 0
                // resets p_FilterBy to 0 and reloads the list only when a filter was set before.
                if (position != 0) {
                    String menuId = Lst_Filter.get(position - 1).getFilterId();

                    String menuName = Lst_Filter.get(position - 1).getFilterName();

                    Log.d(MODULE, TAG + "filter id-" + menuId + ", filter name - " + menuName);
                    // The filter id read from the list, not the spinner position, becomes
                    // p_FilterBy. A non-numeric id ends in the NumberFormatException catch, with
                    // nothing loaded.
                    p_FilterBy = Integer.parseInt(menuId);
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;

                    LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                            FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                            AppUtils.isOnline(mContext));
                    _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if (position == 0) {
                    Log.d(MODULE, TAG + " Selected ->> Position----> " + position);
                    if (p_FilterBy != 0) {
                        p_FilterBy = 0;
                        LastRecordNo = 1;
                        LastListSize = 0;
                        lst_upflag = false;

                        LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                                FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                                AppUtils.isOnline(mContext));
                        _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener _OnSortBySelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "_OnSortBySelectListener:";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "onItemSelected");
            HideKeyBoard();

            try {
                // The sort spinner has no placeholder row, so position reads lst_Sort directly:
                // position 2 takes lst_Sort.get(2). Position 0 also reloads every time it is
                // reported, even when p_SortBy already matched. onStart restores this spinner at
                // p_SortBy - 1.
                if (position != 0) {
                    String sortId = lst_Sort.get(position).getSortById();
                    String sortName = lst_Sort.get(position).getSortByName();
                    Log.d(MODULE, TAG + "sort id-" + sortId + ",sortby name-" + sortName);
                    p_SortBy = Integer.parseInt(sortId);
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;

                    LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                            FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                            AppUtils.isOnline(mContext));
                    _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if (position == 0) {
                    String sortId = lst_Sort.get(position).getSortById();
                    String sortName = lst_Sort.get(position).getSortByName();
                    p_SortBy = Integer.parseInt(sortId);
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;

                    LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                            FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                            AppUtils.isOnline(mContext));
                    _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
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

    /**
     * Checked takes the first lst_Order entry and unchecked the second; either way its id becomes
     * p_OrderBy and page one is reloaded. lst_Order is set only by onTMOrderByLoaded, so a toggle
     * before that callback succeeds ends in the general catch, and nothing is loaded.
     */
    CompoundButton.OnCheckedChangeListener _OnOrderCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            TAG = "_OnOrderCheckedChangeListener:onCheckedChanged";
            Log.d(MODULE, TAG);
            HideKeyBoard();
            try {
                if (isChecked) {

                    TMOrderByClass obj = lst_Order.get(0);
                    if (obj != null) {
                        Log.d(TAG, obj.getOrderByName());
                        p_OrderBy = Integer.parseInt(obj.getOrderById());
                        LastRecordNo = 1;
                        LastListSize = 0;
                        lst_upflag = false;

                        LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                                FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                                AppUtils.isOnline(mContext));
                        _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else {
                    TMOrderByClass obj = lst_Order.get(1);
                    if (obj != null) {
                        Log.d(TAG, obj.getOrderByName());
                        p_OrderBy = Integer.parseInt(obj.getOrderById());
                        LastRecordNo = 1;
                        LastListSize = 0;
                        lst_upflag = false;

                        LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                                FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo), TASK_LIST_TIMEOUT,
                                AppUtils.isOnline(mContext));
                        _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    /**
     * Requests the next page starting at LastRecordNo with the current query, and sets lst_upflag
     * so that the reply is appended to Lst_Tasks instead of replacing it.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try {
                lst_upflag = true;
                LoadTaskList _loadTaskList = new LoadTaskList(mActivity, FragmentTaskManager.this,
                        FormParam_TaskMgr(LastRecordNo), TASK_LIST_TIMEOUT, AppUtils.isOnline(mContext));
                _loadTaskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }

    };

    /**
     * Inflates R.menu.main into the menu the host supplies.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Returns true for every item, so any selection is consumed here without action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return true;
    }

    /**
     * Saves the scroll position and the current task list under the same keys getSavedState uses,
     * and also keeps the bundle in mSavedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        outState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        outState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        mSavedInstanceState = outState;

    }

    /**
     * Builds a fresh bundle with the same two entries as onSaveInstanceState;
     * GotoTaskGroupFragment stores it in the arguments.
     */
    public Bundle getSavedState() {
        Bundle mCurretState = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        mCurretState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        mCurretState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        return mCurretState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        TAG = "onPause";
        Log.d(MODULE, TAG);

    }

    /**
     * Hands the task list view to the SwipeListViewListener base class; getSwipeItem receives the
     * swipes.
     */
    @Override
    public ListView getListView() {
        return LV_ContactList;
    }

    /**
     * Only left swipes act. The task is read by adapter position, row taps are blocked until the
     * dialog is answered, and the row view is found by subtracting the first visible position:
     * with row 5 at the top, a swipe on position 7 uses child 2. When that child is not on screen,
     * no animation runs.
     */
    @Override
    public void getSwipeItem(boolean isRight, int position) {
        if (!isRight) {
            final TaskClass objJobTaskClass = (TaskClass) LV_ContactList.getItemAtPosition(position);
            canLoadDetails = false;

            final View rowView = LV_ContactList.getChildAt(position - mSelectedPosition);
            if (rowView != null) {
                swipeleftAnimation(objJobTaskClass, rowView);
            }

        }
    }

    /**
     * Plays left_to_right on the row and, 250 ms later, right_to_left. The confirmation dialog
     * opens only when that second animation ends, which is why the task and row are captured as
     * final for the callbacks.
     */
    protected void swipeleftAnimation(final TaskClass objJobTaskClass, final View rowView) {
        Animation left_to_right = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        final Animation right_to_left = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);

        rowView.startAnimation(left_to_right);

        // Slide the row back after a short delay, then ask for confirmation
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                rowView.startAnimation(right_to_left);
                right_to_left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        confirmationDialog(objJobTaskClass);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        }, 250);


    }


    /**
     * The dialog cannot be cancelled, so one of its two buttons has to be pressed, and both set
     * canLoadDetails back to true.
     */
    public void confirmationDialog(final TaskClass objJobTaskClass) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml(
                "<h5>Confirmation</h5>Can \"" + objJobTaskClass.getTaskTitle() + "\" be set as completed?\n\n"))
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canLoadDetails = true;
                        // On YES, looks up the task's local checklist record and keeps its
                        // checklist flag and entry id in fields for onJobTaskCompletionLoaded. The
                        // completion check needs isChecklistCompleted only for checklist tasks.
                        Str_Taskid = objJobTaskClass.getTaskId();
                        AppCompatActivity mActivity = FragmentTaskManager.this.mActivity;
                        AppChecklistEntryHelper helper = new AppChecklistEntryHelper(mActivity);
                        TaskDetailClass objChecklist = helper.getChecklistDetails(objJobTaskClass.getTaskId());
                        isChecklistTask = stringToBool(objChecklist.getIsChecklistTask());
                        boolean isCompleted = false;
                        if (isChecklistTask) {
                            Str_ChecklistEntryId = objChecklist.getChecklistEntryId();
                            isCompleted = helper.isChecklistCompleted(objJobTaskClass.getTaskId());
                        }
                        // Checks run in order and the first match wins: uncompleted child tasks,
                        // then any events, then an open checklist. For example, a task with child
                        // count 2, child status "1" and 3 events gets only the child task message.
                        // The request is sent only when none of these apply.
                        if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0
                                && (!objJobTaskClass.getChildTaskCompletedStatus().isEmpty())
                                && (objJobTaskClass.getChildTaskCompletedStatus().equals("1"))) {
                            ShowUncompletedChildTasksDialog();
                        } else if (Integer.parseInt(objJobTaskClass.getEventsCount()) > 0) {
                            ShowUnsignedEventsDialog();
                        } else if (isChecklistTask && !isCompleted) {
                            ShowChecklistMandatoryDialog();
                        } else {
                            // The service path is appended to AppUtils.G_SITE_URL; the reply
                            // arrives in onJobTaskCompletionLoaded.
                            String url = AppUtils.G_SITE_URL
                                    + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";

                            LoadJobTaskCompletionProcess _loadJobTaskCompletionProcess = new LoadJobTaskCompletionProcess(
                                    mActivity, FragmentTaskManager.this, FormJobTaskCompletionUrl(objJobTaskClass),
                                    objJobTaskClass, url, AppUtils.isOnline(mContext));
                            _loadJobTaskCompletionProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }

                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                canLoadDetails = true;

            }
        }).setCancelable(false);
        // Styling is applied after show, because the message view and buttons are looked up on the
        // dialog that is already showing.
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#3579DA"));
        pbutton.setTypeface(null, Typeface.BOLD);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));

    }

    /**
     * Information-only dialog shown by confirmationDialog when child tasks are open; OK just
     * closes it.
     */
    public void ShowUncompletedChildTasksDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html.fromHtml(
                "\nThis task still has uncompleted child tasks." + "\nPlease complete all child tasks to" + "\ncomplete the task." + "\n\n"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));
        nbutton.setTypeface(null, Typeface.BOLD);

    }

    /**
     * Information-only dialog shown by confirmationDialog when the task still has events; OK just
     * closes it.
     */
    public void ShowUnsignedEventsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html
                .fromHtml("\nThis task still has unsigned events." + "\nPlease sign off all events to"
                        + "\ncomplete the task" + "\n\n"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));
        nbutton.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Same layout and styling as the other OK dialogs, with a message about an unsigned checklist.
     */
    public void ShowUnsignedChecklistDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html
                .fromHtml("\nThis task still has unsigned checklist." + "\nPlease sign off checklist to"
                        + "\ncomplete the task" + "\n\n"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));
        nbutton.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Shown by confirmationDialog when a checklist task's checklist is not yet completed; OK just
     * closes it.
     */
    public void ShowChecklistMandatoryDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Html
                .fromHtml("Please complete the checklist, " + "\n before complete the task" + "\n\n"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));
        nbutton.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Handles the completion reply. Nothing happens when isLoaded is false or the response is not
     * one of 01, 07, 08 or 09.
     */
    @Override
    public void onJobTaskCompletionLoaded(boolean isLoaded, String response, String value, String _taskId,
                                          int requestype) {
        if (isLoaded) {
            if (response.equals("01")) {
                // For a checklist task whose local checklist is still open, marks the entry held
                // in Str_ChecklistEntryId as completed by the current user. It is stamped as
                // "Date(" followed by the current epoch milliseconds and ")".
                if (isChecklistTask) {
                    AppChecklistEntryHelper helper = new AppChecklistEntryHelper(mActivity);
                    boolean isCompleted = helper.isChecklistCompleted(_taskId);
                    if (!isCompleted) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Long ts = System.currentTimeMillis();
                        String dateNtime = "Date(" + ts.toString() + ")";
                        ChecklistEntry objChecklist = new ChecklistEntry();
                        objChecklist.setListStatus("1");
                        objChecklist.setIsCompleted("1");
                        objChecklist.setCompletedBy(AppUtils.G_USERID);
                        objChecklist.setCompletedOn(dateNtime);
                        objChecklist.setModifiedBy(AppUtils.G_USERID);
                        objChecklist.setModifiedOn(dateNtime);
                        helper.updateChecklistEntryDetailsCompleted(Str_ChecklistEntryId, objChecklist);

                    }
                }
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
                        "Task Completed Successfully", 0);
                // Calling onStart again clears the search box and re-runs the start sequence to
                // refresh the screen.
                onStart();

            } else if (response.equals("07")) {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
                        "Task you have selected is already marked as Completed", 0);
            } else if (response.equals("09")) {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
                        "This task still has unsigned events. Please sign off all events to complete the task",
                        0);
            } else if (response.equals("08")) {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name),
                        "Details submission failed for unknown reasons. Please Contact TK administrator",
                        0);
            }
        }
    }

    /**
     * On success, the page size is recorded, the page is appended after a Load More or replaces
     * the list otherwise, LastRecordNo advances by the page size, and the footer and rows are
     * redrawn. Example: starting at 1 with a page of 20, LastRecordNo becomes 21 and the footer
     * stays.
     */
    @Override
    public void onTasksListLoaded(boolean isCompleted, ArrayList<TaskClass> lstTasks, int flag) {
        TAG = "onTasksListLoaded";
        Log.d(MODULE, TAG);
        if (isCompleted == true && flag == TASK_LIST_SUCCESS) {
            Log.d(MODULE, TAG + " Successfully loaded the task list size is - " + lstTasks.size());
            LastListSize = lstTasks.size();
            if (LV_ContactList != null) {
                if (lst_upflag) {
                    for (TaskClass i : lstTasks) {
                        Lst_Tasks.add(i);
                    }
                } else {
                    Lst_Tasks = lstTasks;
                }
                LastRecordNo = LastRecordNo + LastListSize;
                AddLoadMoreButton(LastListSize);
                LoadItems();
            }
        } else if (flag == TASK_LIST_NODATA) {
            // With no data, the rows already held are kept after a Load More but replaced on a
            // fresh load. LastRecordNo does not move, and a page under 20 rows removes the footer.
            Log.d(MODULE, TAG + " Successfully loaded the contact list but size is - " + lstTasks.size());

            if (!lst_upflag) {
                Lst_Tasks = lstTasks;
            }
            LoadItems();
            LastListSize = lstTasks.size();
            if (LV_ContactList != null) {
                AddLoadMoreButton(lstTasks.size());
            }

        } else {
            // Network, timeout and error flags only show a toast and redraw the rows already held.
            if ((flag == TASK_LIST_NONETWORK) || (flag == TASK_LIST_TIMEOUT)) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                LoadItems();
            } else if ((flag == TASK_LIST_ERROR) || (flag == 6)) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
                LoadItems();
            }
        }

    }

    /**
     * Only "1" yields true; "0" and every other string yield false, and a null argument throws
     * NullPointerException.
     */
    public static boolean stringToBool(String _value) {
        if (_value.equals("1")) {
            return true;
        } else if (_value.equals("0")) {
            return false;
        }
        return false;
    }

    /**
     * Override that takes no action here.
     */
    @Override
    public void onTasksDetailLoaded(boolean isCompleted, TaskClass objTask, int flag) {

    }

    /**
     * A successful load replaces both the item list and the popup adapter, keeping them aligned
     * for _OnMoreItemClickListener. No data is only logged, and failures show a toast.
     */
    @Override
    public void onTMMenuItemLoaded(boolean isCompleted, ArrayList<TMMenuItemClass> lstTMMenuItem, int flag) {
        if (isCompleted == true && flag == TASK_LIST_SUCCESS) {
            Log.d(MODULE, TAG + " Successfully loaded the menu size is - " + lstTMMenuItem.size());
            try {
                Lst_MoreMenu = lstTMMenuItem;
                _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
            } catch (Exception e) {
                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }

        } else if (flag == TASK_LIST_NODATA) {
            Log.d(MODULE, TAG + " Successfully loaded the menu list but size is - " + lstTMMenuItem.size());

        } else {
            if ((flag == TASK_LIST_NONETWORK) || (flag == TASK_LIST_TIMEOUT)) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if ((flag == TASK_LIST_ERROR) || (flag == 6)) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Success stores the list and sets the filter spinner adapter directly; every other outcome
     * leaves Lst_Filter unchanged.
     */
    @Override
    public void onTMFilterTypeLoaded(boolean isCompleted, ArrayList<TMFilterTypeClass> lstTMFilterType, int flag) {
        if (isCompleted == true && flag == TASK_LIST_SUCCESS) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + lstTMFilterType.size());
            try {
                Lst_Filter = lstTMFilterType;
                spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, lstTMFilterType));

            } catch (Exception e) {
                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }

        } else if (flag == TASK_LIST_NODATA) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - " + lstTMFilterType.size());

        } else {
            if ((flag == TASK_LIST_NONETWORK) || (flag == TASK_LIST_TIMEOUT)) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if ((flag == TASK_LIST_ERROR) || (flag == 6)) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Success stores lst_Sort and sets the sort spinner adapter; every other outcome leaves the
     * cached sort list unchanged.
     */
    @Override
    public void onTMSortByLoaded(boolean isCompleted, ArrayList<TMSortByClass> lstTMSort, int flag) {
        if (isCompleted == true && flag == TASK_LIST_SUCCESS) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + lstTMSort.size());
            try {
                lst_Sort = lstTMSort;
                spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lstTMSort));

            } catch (Exception e) {
                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }

        } else if (flag == TASK_LIST_NODATA) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - " + lstTMSort.size());

        } else {
            if ((flag == TASK_LIST_NONETWORK) || (flag == TASK_LIST_TIMEOUT)) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if ((flag == TASK_LIST_ERROR) || (flag == 6)) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Only stores lst_Order, with no view change, because the toggle listener reads the list when
     * the toggle is flipped.
     */
    @Override
    public void onTMOrderByLoaded(boolean isCompleted, ArrayList<TMOrderByClass> lstTMOrder, int flag) {
        if (isCompleted == true && flag == TASK_LIST_SUCCESS) {
            Log.d(MODULE, TAG + " Successfully loaded the order by size is - " + lstTMOrder.size());
            try {
                lst_Order = lstTMOrder;

            } catch (Exception e) {
                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }

        } else if (flag == TASK_LIST_NODATA) {
            Log.d(MODULE, TAG + " Successfully loaded the order by list but size is - " + lstTMOrder.size());

        } else {
            if ((flag == TASK_LIST_NONETWORK) || (flag == TASK_LIST_TIMEOUT)) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if ((flag == TASK_LIST_ERROR) || (flag == 6)) {
                Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
