/*
 * Shows the tasks of one project in a paged list and lets the user narrow it by filter type, sort
 * field, order, a status menu, search text and an owner category, and mark a task complete by
 * swiping its row left. Each change of those criteria resets the paging fields and starts a
 * LoadProjectTaskList request whose parameters FormUrl_taskmgm_TaskTypeDropDown reads from the
 * instance fields, so a field must be set before that builder runs. Results arrive in
 * onTasksListLoaded, which replaces or appends to Lst_Tasks according to lst_upflag, advances
 * LastRecordNo and has AddLoadMoreButton and LoadItems redraw the footer and rows. Spinner and
 * More-menu entries come from filter rows cached by AppTaskFiltersHelper or fetched by
 * LoadTaskFiltersList, while the order entries come from LoadTMOrderByList. Row taps open the task
 * editor, More-menu entries change the status filter or open work sign-off, and a confirmed swipe
 * posts a completion request answered in onJobTaskCompletionLoaded.
 */
package com.pelronix.tkrototherm;

import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.pelronix.tkrototherm.adapters.TMMoreMenuBlueAdapter;
import com.pelronix.tkrototherm.adapters.TaskFilterListAdapter;
import com.pelronix.tkrototherm.adapters.TaskListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadProjectTaskList;
import com.pelronix.tkrototherm.asyncprocesses.LoadProjectTaskFilterTypeList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMFilterTypeList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMOrderByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMSortByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskFiltersList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskFilterClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppTaskFiltersHelper;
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
import com.pelronix.tkrototherm.listeners.TaskFiltersListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.pojo.TaskFilters;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The seven implemented listener interfaces are how the loaders started here report back, each
 * loader receiving this fragment as its callback; getListView and getSwipeItem are the overrides
 * that tie SwipeListViewListener to LV_TaskList.
 */
public class FragmentProjectTasks extends SwipeListViewListener implements TaskLstListener, TMMenuItemListener, TMFilterTypeListener,
        TMSortByListener, TaskFiltersListener, TMOrderByListener, JobTaskCompletionListener {

    public static final String MODULE = "FragmentProjectTasks";
    /**
     * Static, so shared by every instance; each navigation method overwrites it just before use,
     * and the same value serves as the fragment tag and the back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static and reassigned at the top of most methods, so it holds whichever method ran last in
     * any instance; log lines and error reports from code that does not set it, such as
     * _OnClickListener, carry that earlier name.
     */
    public static String TAG = "";

    /**
     * ARG_SAVED_STATE names an inner bundle in this fragment's arguments; PerformOnStartOperation
     * reads ARG_CONTACT_LIST and ARG_CONTACT_LIST_POSITION from it, and onSaveInstanceState and
     * getSavedState write the same two keys.
     */
    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    static final String ARG_CONTACT_LIST = "ContactList";
    static final String ARG_CONTACT_LIST_POSITION = "clPosition";
    /**
     * ARG_PROJECT_ID, ARG_CHAT_ID and ARG_ENTITY_ID are read in onCreate, and only when the
     * arguments contain ARG_ENTITY_ID.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    static final String ARG_CHAT_ID = "chatID";
    static final String ARG_ENTITY_ID = "EntityId";

    AppCompatActivity mActivity;
    Context mContext;
    /**
     * Index of the first visible row, refreshed by _OnScrollListener; LoadItems scrolls back to
     * it, the state bundles save it, and getSwipeItem subtracts it from an adapter position to
     * find the on-screen child.
     */
    int mSelectedPosition;
    /**
     * Rebuilt over Lst_Tasks by LoadItems on every load except a Load More page, for which it is
     * only notified.
     */
    TaskListAdapter _AdapterContactList;
    private TMMoreMenuBlueAdapter _AdapterMoreMenu;
    /**
     * Filled from TaskListAdapter.getSelectedIds when Work Sign Off is chosen, and handed as a
     * parcelable to either sign-off fragment.
     */
    private TaskClass selectedTask;
    Bundle Args;
    /**
     * Non-null makes onStart redisplay Lst_Tasks through LoadItems instead of resetting paging.
     * onCreate stores the system bundle here, PerformOnStartOperation replaces it with the
     * ARG_SAVED_STATE bundle whenever arguments exist, and onSaveInstanceState stores the outgoing
     * bundle.
     */
    Bundle mSavedInstanceState;
    private FragmentManager mManager;
    TextView lbl_Empty, lbl_Heading;

    ListView LV_TaskList, LV_FilterList;
    Button Btn_More, BtnLoadMore;
    EditText Txt_Search;
    FloatingActionButton fab_add;

    ContactClass objContactCls;
    BusinessListClass objBusListCls;
    ViewTaskDetailClass objViewTaskDetailCls;
    /**
     * Rows on screen: the first page of a load replaces it, later pages are appended to it, and it
     * is packed into saved state as a parcelable list.
     */
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
    int ListViewPosition;
    String Str_CompanyId = "";
    String str_CompanyName = "";
    String Str_EntityId = "";
    String Str_searchText = "";
    /**
     * Sent as RecordId and passed to the add and edit fragments; onCreate may replace it with the
     * ARG_PROJECT_ID argument.
     */
    String Str_RecordId = "00000000-0000-0000-0000-000000000000";
    /**
     * Sent as chatId; onCreate may take it from ARG_CHAT_ID, and a More-menu pick sets it back to
     * this starting string.
     */
    String Str_chatID = "00000000-0000-0000-0000-000000000000";
    /**
     * False from a left swipe until either confirmation button is pressed; while false, row taps
     * and filter-list taps are ignored, so a tap cannot open the editor during the swipe animation
     * and dialog.
     */
    private boolean canLoadDetails = true;
    private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;
    PopupWindow popupWindow;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;




    /**
     * Criteria read by FormUrl_taskmgm_TaskTypeDropDown and FormParam_TaskMgr. onStart compares
     * them with these starting values (filter 0, sort 2, order 2) to choose between rebuilding the
     * spinner lists and reusing the ones already loaded.
     */
    int p_FilterBy = 0;
    int p_SortBy = 2;
    /**
     * Set by _OnMoreItemClickListener from the chosen menu name and sent as FilterStatus; a name
     * not in its list keeps the previous value.
     */
    int p_MenuType = 0;
    int p_OrderBy = 2;
    /**
     * Set from the id of a row tapped in LV_FilterList and sent as p_CatOwnerFilterId; it is never
     * reset in this class.
     */
    String p_CatOwnerFilterId = "00000000-0000-0000-0000-000000000000";


    ToggleButton toggle_order;
    Spinner spin_filter, spin_sort;
    /**
     * Filter spinner position n maps to Lst_Filter[n - 1], so position 0 has no entry of its own.
     */
    ArrayList<TMFilterTypeClass> Lst_Filter;
    /**
     * Sort spinner positions map to lst_Sort with no offset: position n reads lst_Sort[n].
     */
    ArrayList<TMSortByClass> lst_Sort;
    /**
     * Read by index in the order toggle and More-menu handlers; it must hold at least two entries
     * before the toggle is changed.
     */
    ArrayList<TMOrderByClass> lst_Order;
    /**
     * Entry 0 is the fixed "My Filter" item and the rest come from type 2 filter rows;
     * _OnMoreItemClickListener reads it by popup position, so it has to stay in step with the list
     * _AdapterMoreMenu shows.
     */
    ArrayList<TMMenuItemClass> Lst_MoreMenu;
    TMFilterTypeHelper tmfilter_helper;
    TMSortByHelper tmsort_helper;
    TaskFilterListAdapter taskFilterListAdapter;
    AppTaskFiltersHelper taskFiltersHelper;


    // Variables For Smart---Pagination
    private int LastRecordNo = 1;
    /**
     * LastRecordNo is the 1-based record number the next page starts at, and LastListSize is the
     * size of the last result; each type 1 result adds the second to the first, so a first page of
     * 20 moves LastRecordNo from 1 to 21.
     */
    private int LastListSize = 0;
    /**
     * True only for a Load More request and reset to false by every other trigger;
     * onTasksListLoaded appends when it is true and replaces otherwise, and LoadItems then only
     * notifies the adapter instead of rebuilding it.
     */
    boolean lst_upflag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try
        {

            // getActivity() is cast to AppCompatActivity for its support fragment manager and
            // action bar; a host of another type throws here, and the catch below reports it and
            // leaves later fields such as the helpers and typefaces unset.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Tasks = new ArrayList<>();
            // mEditor is what GotoEditJobTaskView writes the parent and child task ids through.
            mPreferences = AppUtils.getAppPreference();
            mEditor = mPreferences.edit();

            tmfilter_helper = new TMFilterTypeHelper(mContext);
            tmsort_helper = new TMSortByHelper(mContext);
            taskFiltersHelper = new AppTaskFiltersHelper(mContext);

            // initializing font types
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

            Args = getArguments();
            // Both branches read the same three ids, so a restored fragment takes them from its
            // arguments exactly as a new one does. Bundle.getString returns null for a missing
            // key, so arguments with ARG_ENTITY_ID but without ARG_PROJECT_ID or ARG_CHAT_ID
            // replace those defaults with null.
            if (savedInstanceState == null)
            {
                if (Args != null)
                    if (Args.containsKey(ARG_ENTITY_ID))
                    {
                        Str_EntityId = Args.getString(ARG_ENTITY_ID);
                        Str_RecordId = Args.getString(ARG_PROJECT_ID);
                        Str_chatID = Args.getString(ARG_CHAT_ID);
                    }

            }
            else{

                if (Args != null)
                    if (Args.containsKey(ARG_ENTITY_ID))
                    {
                        Str_EntityId = Args.getString(ARG_ENTITY_ID);
                        Str_RecordId = Args.getString(ARG_PROJECT_ID);
                        Str_chatID = Args.getString(ARG_CHAT_ID);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_tasks1, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            // With the options-menu flag false, the framework does not call onCreateOptionsMenu
            // below, so the fragment adds no menu items.
            setHasOptionsMenu(false);
            if (view != null)
                initUI(view);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Looks up every view the rest of the class uses; a lookup that throws stops the remaining
     * lookups, leaving later fields null, but setAppTitle after the try still runs.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            Txt_Search = ((EditText) view.findViewById(R.id.txt_TaskListSearch));

            LV_TaskList = ((ListView) view.findViewById(R.id.lvViewTaskList));
            LV_FilterList = ((ListView) view.findViewById(R.id.lvFilterList));
            lbl_Empty = ((TextView) view.findViewById(R.id.lblEmptyInViewTaskList));
            lbl_Heading = ((TextView) view.findViewById(R.id.lblHeadingInVT));

            spin_filter = ((Spinner) view.findViewById(R.id.spin_filter));
            spin_sort = ((Spinner) view.findViewById(R.id.spin_sort));
            toggle_order = ((ToggleButton) view.findViewById(R.id.toggle_order));
            fab_add = (FloatingActionButton) view.findViewById(R.id.fab_addTask);


            // btnMore is taken from the host action bar's custom view rather than this fragment's
            // layout, so the host must have installed that custom view before this runs.
            Btn_More = ((Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore));
            Btn_More.setVisibility(View.VISIBLE);

            // The Load More button is created in code and used only as a list footer by
            // AddLoadMoreButton.
            BtnLoadMore = new Button(mActivity);

            Txt_Search.setTypeface(tf_dosis_book);
            lbl_Empty.setTypeface(tf_dosis_book);
            fab_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    GotoAddTaskFragment();
                }
            });

            // Only copies the text into Str_searchText; a request is sent only when the keyboard's
            // search action calls Search.
            Txt_Search.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    // Getting Search Text from the Editext
                    String Str_ST = s.toString();
                    // Checking if string is null of empty
                    if ((Str_ST.length() > 0) && (!Str_ST.isEmpty())) {
                        // assigning search text to global string
                        Str_searchText = Str_ST;

                    } else {
                        // Empty text clears Str_searchText, so the next request of any kind sends
                        // an empty SearchText.
                        Str_searchText = "";
                    }
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // Called outside the try so the title is set even when a view lookup above failed.
        setAppTitle();
    }

    /**
     * Writes a fixed title into the textViewAppTitle view of the host's custom action bar; a
     * failure is only logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {

            TextView heading = ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle));
            heading.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            heading.setText("Project Tasks");

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // Clearing the box also runs the TextWatcher, which empties Str_searchText, so every
            // start, including the one onJobTaskCompletionLoaded triggers, drops any earlier
            // search.
            Txt_Search.setText("");
            mManager = mActivity.getSupportFragmentManager();
            // Runs before the check below because it may swap in mSavedInstanceState and Lst_Tasks
            // from the ARG_SAVED_STATE bundle.
            PerformOnStartOperation();
            if (LV_TaskList != null) {
                // A saved state redisplays the kept list without a request; otherwise only the
                // paging counters are reset. onStart itself starts no task-list request; those
                // come from the spinner, toggle, menu, filter-list or search handlers.
                if (mSavedInstanceState != null)
                    LoadItems();
                else {
                    // First Load
                    LastRecordNo = 1;
                    LastListSize = 0;
                }
            } else {
                // First Load
                LastRecordNo = 1;
                LastListSize = 0;
            }

            // With the starting criteria the spinner lists are rebuilt from cache or network and
            // the order list is fetched again; with other criteria the lists already in memory are
            // reattached and the previous choices reselected.
            if (p_FilterBy == 0 && p_SortBy == 2 && p_OrderBy == 2) {
                LoadAllFilters();
                LoadOrderByList();

                // Set before SetListeners, so on the first start this changes the toggle without
                // reaching _OnOrderCheckedChangeListener.
                if (p_OrderBy == 1)
                    toggle_order.setChecked(true);
                else
                    toggle_order.setChecked(false);
            } else {
                spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
                spin_filter.setSelection(p_FilterBy);
                spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
                // The selection assumes sort id n sits at position n - 1; with p_SortBy 3 position
                // 2 is selected.
                spin_sort.setSelection(p_SortBy - 1);

                if (p_OrderBy == 1)
                    toggle_order.setChecked(true);
                else
                    toggle_order.setChecked(false);
            }
            // Listeners are attached after the adapters, selections and toggle state above are in
            // place.
            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Needs every view found by initUI; a null view here throws into onStart's catch, which
     * reports it.
     */
    public void SetListeners() {
        LV_TaskList.setOnItemClickListener(_OnItemClickListener);
        LV_FilterList.setOnItemClickListener(_OnFilterTypeItemClickListener);
        LV_TaskList.setOnScrollListener(_OnScrollListener);
        Btn_More.setOnClickListener(_OnClickListener);

        spin_filter.setOnItemSelectedListener(_OnFilterTypeSelectListener);
        spin_sort.setOnItemSelectedListener(_OnSortBySelectListener);
        toggle_order.setOnCheckedChangeListener(_OnOrderCheckedChangeListener);


        Txt_Search.setOnEditorActionListener(_onSearchTextEdit);
    }

    /**
     * Restores the list and scroll position packed by getSavedState when the arguments carry
     * ARG_SAVED_STATE.
     */
    public void PerformOnStartOperation() {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);

        // Getting the argument from previous fragment
        Args = getArguments();

        Log.d(MODULE, TAG + "Saved Instance State is " + Args);
        // Check if args is null or not
        if (Args != null) {
            // Assigning State saved in arguments fragment
            mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE);
            // check if mObjSavedState is null or not
            if (mSavedInstanceState != null) {

                // Assigning Position of Selected Item from Saved State
                mSelectedPosition = mSavedInstanceState
                        .getInt(ARG_CONTACT_LIST_POSITION);
                Log.d(MODULE, TAG + " Selected Business List Position " + mSelectedPosition);
                // Assigning Contact List  from Saved State
                Lst_Tasks = mSavedInstanceState
                        .getParcelableArrayList(ARG_CONTACT_LIST);
            }
        }
    }

    /**
     * Searches with all current criteria plus Str_searchText, starting again from record 1; an
     * empty box only shows a toast.
     */
    public void Search() {
        TAG = "Search";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            Log.d(MODULE, TAG + " Serch Text " + Str_searchText);

            if (Str_searchText.length() > 0) {
                LastRecordNo = 1;
                LastListSize = 0;
                lst_upflag = false;
                new LoadProjectTaskList(mActivity, this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                        4, AppUtils.isOnline(mContext))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(mActivity, "Please enter search keyword ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + ex.getMessage());
        }

    }

    /**
     * Opens FragmentTaskManagerSearch in the content frame on the back stack; it receives the
     * literal entity id shown here, not Str_EntityId.
     */
    public void GotoTaskListingsSearchFragment(String SearchText) {
        TAG = "GotoTaskListingsSearchFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Manager Search List";
            FragmentTaskManagerSearch taskmgr_srch = new FragmentTaskManagerSearch();
            Bundle args = new Bundle();
            args.putString("EntityId", "16");
            args.putString("SearchText", SearchText);
            taskmgr_srch.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, taskmgr_srch, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Uses the locally stored filter types when there are any and otherwise fetches them, the
     * result reaching onTMFilterTypeLoaded.
     */
    public void LoadFilterTypeList() {
        TAG = "LoadFilterType";
        Log.d(MODULE, TAG);

        Lst_Filter = tmfilter_helper.getFilterTypeList();
        if (Lst_Filter != null && !Lst_Filter.isEmpty() && Lst_Filter.size() > 0)
            spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
        else
            new LoadTMFilterTypeList(mActivity, this, null, 1, AppUtils.isOnline(mContext))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Always fetches; the entries land in lst_Order through onTMOrderByLoaded and are not read
     * from a local cache here.
     */
    public void LoadOrderByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, TAG);

        new LoadTMOrderByList(mActivity, this, null, 1, AppUtils.isOnline(mContext))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Same cache-first pattern as LoadFilterTypeList, with fetched rows arriving in
     * onTMSortByLoaded.
     */
    public void LoadSortByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, TAG);

        lst_Sort = tmsort_helper.getSortByList();
        if (lst_Sort != null && !lst_Sort.isEmpty() && lst_Sort.size() > 0)
            spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
        else
            new LoadTMSortByList(mActivity, this, null, 1, AppUtils.isOnline(mContext))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Builds the filter spinner, the sort spinner and the More menu from one set of stored filter
     * rows, falling back to LoadTaskFiltersList, whose result onTaskFiltersLoaded splits the same
     * way.
     */
    public void LoadAllFilters() {
        TAG = "LoadAllFilters";
        Log.d(MODULE, TAG);

        ArrayList<TaskFilters> lst_filter = taskFiltersHelper.getAllFilters();
        if (lst_filter != null && !lst_filter.isEmpty()) {
            Lst_Filter = new ArrayList<>();
            lst_Sort = new ArrayList<>();
            Lst_MoreMenu = new ArrayList<>();
            // The More menu always starts with this fixed entry, which is why type 2 rows are
            // inserted at their sort order itself rather than at sort order minus one.
            Lst_MoreMenu.add(new TMMenuItemClass("0", "My Filter", "0"));
            for (TaskFilters tf : lst_filter) {
                String str_filtertype = tf.getType();
                String str_filter = tf.getSortOrder();
                // Each row's sort order gives its index: for types 1 and 3, sort order 1 goes to
                // index 0; for type 2, sort order 1 goes to index 1, after "My Filter".
                // ArrayList.add(index, item) throws when index exceeds the current size, so within
                // each type the rows must arrive without skipping ahead, such as orders 1, 2, 3; a
                // non-numeric sort order throws NumberFormatException.
                int pos = Integer.parseInt(str_filter);
                // Type "1" rows feed the filter spinner, "3" the sort spinner and "2" the More
                // menu; any other type is skipped.
                if (str_filtertype.equalsIgnoreCase("1"))
                    Lst_Filter.add(pos - 1, new TMFilterTypeClass(tf.getId(), tf.getName(), tf.getSortOrder()));
                else if (str_filtertype.equalsIgnoreCase("3"))
                    lst_Sort.add(pos - 1, new TMSortByClass(tf.getId(), tf.getName(), tf.getSortOrder()));
                else if (str_filtertype.equalsIgnoreCase("2"))
                    Lst_MoreMenu.add(pos, new TMMenuItemClass(tf.getId(), tf.getName(), tf.getSortOrder()));
            }
            spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
            spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
            // Reselects the current criteria on the new adapters; the sort spinner uses p_SortBy -
            // 1, so the starting sort 2 lands on position 1.
            spin_filter.setSelection(p_FilterBy);
            spin_sort.setSelection(p_SortBy - 1);
            // The More popup shows this adapter, so ShowMoreMenu needs this method or
            // onTaskFiltersLoaded to have built it first.
            _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
        } else
            new LoadTaskFiltersList(mActivity, this, null, 1, AppUtils.isNetworkAvail(mContext))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Opens FragmentTaskGroups on the back stack with Str_CompanyId as B_CompanyId, after hiding
     * the keyboard and capturing the current list state.
     */
    public void GotoTaskGroupFragment() {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            // hiding keyboard
            HideKeyBoard();
            // get saved states
            mSavedInstanceState = getSavedState();
            // creating new arguments for detail fragment
            Bundle args = new Bundle();
            // saving state of listview fragment
            args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle detail_args = new Bundle();
            detail_args.putString("B_CompanyId", Str_CompanyId);
            FragmentTaskGroups group = new FragmentTaskGroups();
            group.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, group, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Opens FragmentTaskView for one task, passing its ids and record name as strings and a fixed
     * TaskFrom label.
     */
    public void GotoViewTaskFragment(TaskClass tasks) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentTaskView tasks_list = new FragmentTaskView();

            Bundle detail_args = new Bundle();
            detail_args.putString("B_TaskId", tasks.getTaskId());
            detail_args.putString("B_RecordId", tasks.getRecordId());
            detail_args.putString("B_RecordName", tasks.getRecordName());
            detail_args.putString("B_EntityId", tasks.getEntityId());
            detail_args.putString("TaskFrom", "Task Manager");


            tasks_list.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, tasks_list, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Records in shared preferences whether the tapped task is a parent or a child before opening
     * FragmentEditJobTask, which receives the record and entity ids from this fragment and only
     * the task id from the task.
     */
    public void GotoEditJobTaskView(TaskClass tasks) {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";

            // A parent id equal to the literal id string shown takes the first branch, storing the
            // task id as both Parent_Task_Id and Task_ID with Is_Loading_Child_Task false; any
            // other parent id stores Child_Task_Id with the flag true.
            if (tasks.getParentTaskId().equals("00000000-0000-0000-0000-000000000000"))
            {
                mEditor.putString("Parent_Task_Id", tasks.getTaskId());
                mEditor.putString("Task_ID", tasks.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", false);
                // apply() writes to disk asynchronously, but the in-memory preference values
                // change at once, so the editor fragment opened below can already read them.
                mEditor.apply();
            }
            else
            {
                mEditor.putString("Child_Task_Id", tasks.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", true);
                mEditor.apply();
            }

            FragmentEditJobTask editjobtask = new FragmentEditJobTask();

            Bundle detail_args = new Bundle();
            detail_args.putString("RecordId", Str_RecordId);
            detail_args.putString("TaskId", tasks.getTaskId());
            detail_args.putString("EntityId", Str_EntityId);
            detail_args.putBoolean("isAllAccount", false);
            detail_args.putString("AppTitle", "Project Manager");


            editjobtask.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, editjobtask, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Opens FragmentAddJobTask on the back stack with the current entity and record ids.
     */
    public void GotoAddTaskFragment() {
        TAG = "GotoAddTaskFragment";
        Log.d(MODULE, TAG);
        try {
            // hiding keyboard
            HideKeyBoard();

            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle detail_args = new Bundle();
            detail_args.putString("EntityId", Str_EntityId);
            detail_args.putString("RecordId", Str_RecordId);
            FragmentAddJobTask addjobtask_fragment = new FragmentAddJobTask();
            addjobtask_fragment.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, addjobtask_fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Hands the task in selectedTask to the multi-event sign-off screen; _OnMoreItemClickListener
     * calls this only when that task's events count is above 1.
     */
    public void GotoMultipleWorkSignOffFragment() {
        TAG = "GotoMultipleWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "WorkSignOff";
            FragmentMultipleWorkSignOff worksign = new FragmentMultipleWorkSignOff();

            Bundle detail_args = new Bundle();
            detail_args.putParcelable("B_objTask", selectedTask);

            worksign.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, worksign, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Single-event counterpart, called when the selected task's events count is exactly 1.
     */
    public void GotoSingleWorkSignOffFragment() {
        TAG = "GotoWorkSignOffFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "WorkSignOff";
            FragmentSingleWorkSignOff worksign = new FragmentSingleWorkSignOff();

            Bundle detail_args = new Bundle();
            detail_args.putParcelable("B_objTask", selectedTask);

            worksign.setArguments(detail_args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, worksign, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError out) {

        }

    }

    /**
     * Current local time as year-month-day hours:minutes:seconds on a 24-hour clock, formatted
     * with the device's default locale and time zone; used as CompletedOn.
     */
    public String getDate() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Shows Lst_Tasks: after a Load More page it only notifies the existing adapter, otherwise it
     * builds a new TaskListAdapter and either shows the rows, scrolled to mSelectedPosition, or
     * hides the list behind the empty label.
     */
    public void LoadItems() {


        TAG = "LoadItems:";
        Log.d(MODULE, TAG);
        try {
            // updating adapter
            if (_AdapterContactList != null)
            {
                Log.d(MODULE, TAG + "_AdapterContactList not null");

                // Paging keeps the current adapter, so the rows already on screen and the scroll
                // position are left as they are.
                if (lst_upflag) {
                    _AdapterContactList.notifyDataSetChanged();
                }
                else {
                    ListViewPosition = LV_TaskList.getFirstVisiblePosition();
                    _AdapterContactList = new TaskListAdapter(mActivity, Lst_Tasks);

                    // Zero rows hide the task list and filter list and show lbl_Empty; the new
                    // adapter is not attached, so LV_TaskList keeps its previous adapter while
                    // hidden.
                    if (_AdapterContactList.getCount() == 0) {
                        LV_TaskList.setVisibility(View.GONE);
                        lbl_Empty.setVisibility(View.VISIBLE);
                        LV_FilterList.setVisibility(View.GONE);
                    } else if (_AdapterContactList.getCount() > 0) {
                        LV_TaskList.setAdapter(_AdapterContactList);
                        lbl_Empty.setVisibility(View.GONE);
                        LV_FilterList.setVisibility(View.GONE);
                        LV_TaskList.setVisibility(View.VISIBLE);
                        // Scrolls so the row recorded by the scroll listener or restored from
                        // saved state is at the top.
                        LV_TaskList.setSelectionFromTop(mSelectedPosition, 0);
                    }
                }
            } else {
                // First display: same choice as above, except that LV_FilterList visibility is
                // left as it was.
                Log.d(MODULE, TAG + "_AdapterContactList is null");
                ListViewPosition = LV_TaskList.getFirstVisiblePosition();
                _AdapterContactList = new TaskListAdapter(mActivity, Lst_Tasks);

                if (_AdapterContactList.getCount() == 0) {
                    LV_TaskList.setVisibility(View.GONE);
                    lbl_Empty.setVisibility(View.VISIBLE);
                } else if (_AdapterContactList.getCount() > 0) {
                    LV_TaskList.setAdapter(_AdapterContactList);
                    lbl_Empty.setVisibility(View.GONE);
                    LV_TaskList.setVisibility(View.VISIBLE);
                    LV_TaskList.setSelectionFromTop(mSelectedPosition, 0);
                }
            }
        } catch (Exception e) {

            // Any exception while showing the rows ends in a generic alert rather than an error
            // report.
            AppUtils.showAlert(mActivity, "TeamKonnect", "Error occurred! Please contact application developer.", 0);
            e.printStackTrace();
        }
    }

    /**
     * Only notifies the adapter, so it needs LoadItems to have created _AdapterContactList first.
     */
    public void LoadMoreItems() {
        _AdapterContactList.notifyDataSetChanged();
    }

    /**
     * Two parameters, RecordId and EntityId, taken from Str_CompanyId and Str_EntityId.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try {
            params.add(new Pair<>("RecordId", Str_CompanyId));
            params.add(new Pair<>("EntityId", Str_EntityId));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return params;
    }

    /**
     * Same shape as FormUrl, with Str_CompanyId sent under the TaskId key.
     */
    public List<Pair<String, String>> FormChildUrl() {
        TAG = "FormChildUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try {
            params.add(new Pair<>("TaskId", Str_CompanyId));
            params.add(new Pair<>("EntityId", Str_EntityId));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return params;
    }

    /**
     * The four identity and paging parameters, without any filter, sort, order or search criteria.
     */
    public List<Pair<String, String>> FormUrl_taskmgm_InitialCall(int p_RecordNumber) {
        TAG = "FormUrl_taskmgm_InitialCall";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try {
            /*1.Send UserId;*/
            params.add(new Pair<>("UserId", AppUtils.G_USERID));
            /*2.Send recordID; */
            params.add(new Pair<>("RecordId", Str_RecordId));
            /*3.Send RecordNumber;*/
            params.add(new Pair<>("RecordNumber", String.valueOf(p_RecordNumber)));
            /*4.Send EntityId ;*/
            params.add(new Pair<>("EntityId", Str_EntityId));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return params;
    }

    /**
     * Builds the eleven parameters of every task-list request sent here, in a fixed order, from
     * the instance fields at the moment of the call. With the starting fields and an empty box it
     * sends FilterStatus 0, FilterTaskType 0, SortBy 2, OrderBy 2 and an empty SearchText; a Load
     * More after a first page of 20 sends RecordNumber 21. The list starts with capacity 2 and
     * grows as needed.
     */
    public List<Pair<String, String>> FormUrl_taskmgm_TaskTypeDropDown(int p_RecordNumber) {
        TAG = "FormUrl_taskmgm_TaskType";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try {
			/*1.Send UserId;*/
            params.add(new Pair<>("UserId", AppUtils.G_USERID));
			/*2.Send recordID; */
            params.add(new Pair<>("RecordId", Str_RecordId));
            /*3.Send chatID; */
            params.add(new Pair<>("chatId", Str_chatID));
			/*4.Send RecordNumber;*/
            params.add(new Pair<>("RecordNumber", String.valueOf(p_RecordNumber)));
			/*5.Send EntityId ;*/
            params.add(new Pair<>("EntityId", Str_EntityId));
            /*6.Send FilterStatus*/
            params.add(new Pair<>("FilterStatus", String.valueOf(p_MenuType)));
			/*7.Send FilterTaskType */
            params.add(new Pair<>("FilterTaskType", String.valueOf(p_FilterBy)));
            /*8.Send SortBy */
            params.add(new Pair<>("SortBy", String.valueOf(p_SortBy)));
            /*9.Send OrderBy */
            params.add(new Pair<>("OrderBy", String.valueOf(p_OrderBy)));
			/*10.Send SearchText */
            params.add(new Pair<>("SearchText", Str_searchText));
            /*11.Send p_CatOwnerFilterId  */
            params.add(new Pair<>("p_CatOwnerFilterId", String.valueOf(p_CatOwnerFilterId)));


            Log.d(MODULE, TAG + " Search Text " + Str_searchText);

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return params;
    }



    /**
     * Asks for the task to be marked "C" by the current user, with CompletedOn from getDate; the
     * task id comes from the swiped row.
     */
    public List<Pair<String, String>> FormJobTaskCompletionUrl(TaskClass obj) {
        TAG = "FormJobTaskCompletionUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try {

			/* TaskID = 1 */
            params.add(new Pair<>("TaskID", obj.getTaskId()));

			/* Status = 2 */
            params.add(new Pair<>("Status", "C"));

			/* UserID = 3 */
            params.add(new Pair<>("UserID", AppUtils.G_USERID));

			/* CompletedOn = 4 */
            params.add(new Pair<>("CompletedOn", getDate()));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return params;
    }

    /**
     * Same as FormUrl_taskmgm_TaskTypeDropDown minus its last two entries, so neither search text
     * nor owner category is sent.
     */
    public List<Pair<String, String>> FormParam_TaskMgr(int p_RecordNumber) {
        TAG = "FormParam_TaskMgr";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> params = new ArrayList<>(2);
        try
        {
			/*1.Send UserId;*/
            params.add(new Pair<>("UserId", AppUtils.G_USERID));
			/*2.Send recordID; */
            params.add(new Pair<>("RecordId", Str_RecordId));
            /*3.Send chatID; */
            params.add(new Pair<>("chatId", Str_chatID));
			/*4.Send RecordNumber;*/
            params.add(new Pair<>("RecordNumber", String.valueOf(p_RecordNumber)));
			/*5.Send EntityId ;*/
            params.add(new Pair<>("EntityId", Str_EntityId));
            /*6.Send FilterStatus*/
            params.add(new Pair<>("FilterStatus", String.valueOf(p_MenuType)));
			/*7.Send FilterTaskType */
            params.add(new Pair<>("FilterTaskType", String.valueOf(p_FilterBy)));
            /*8.Send SortBy */
            params.add(new Pair<>("SortBy", String.valueOf(p_SortBy)));
            /*9.Send OrderBy */
            params.add(new Pair<>("OrderBy", String.valueOf(p_OrderBy)));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return params;
    }

    /*=================================================================================================*/
	/*==================================== UI  Methods =================================================*/
	/*=================================================================================================*/

    /**
     * This method hide the Key board
     */
    public void HideKeyBoard() {
        // getView() is null before the view exists or after it is destroyed; that failure is
        // caught and printed, and the keyboard is left as it is.
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            // getting Input keyboard
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // hiding keypad from fragment
            imm.hideSoftInputFromWindow(getView().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the edit icon visible on every row by asking the adapter for a fresh view per position
     * and reading its tag as a ContactListAdapter.ViewHolder; the task adapter's getView must
     * therefore tag its rows with that holder type, or the cast throws.
     */
    public void MakeEditOption() {
        TAG = "MakeEditOption";
        Log.d(MODULE, TAG);
        if (_AdapterContactList != null) {
            if (_AdapterContactList.getCount() > 0) {

                ContactListAdapter.ViewHolder serverPickViewHolder;
                for (int i = 0; i < LV_TaskList.getCount(); i++) {

                    View view = LV_TaskList.getAdapter().getView(i, null, LV_TaskList);

                    if (view != null) {
                        serverPickViewHolder = (ContactListAdapter.ViewHolder) view.getTag();
                        serverPickViewHolder.Img_Edit.setVisibility(View.VISIBLE);
                        Log.d(MODULE, TAG + " Items At - " + Integer.toString(i) + " is " + serverPickViewHolder.Img_Edit.isShown());


                    }


                }
            }
        }
        _AdapterContactList.notifyDataSetChanged();
    }

    /**
     * Builds a new popup on each tap, filled by _AdapterMoreMenu, sized to the more_menu_width
     * dimension and shown under Btn_More; taps on its rows go to _OnMoreItemClickListener.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);

        // the drop down list is a list view
        Drawable bg = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(bg);

        ListView mTypesListView = new ListView(mActivity);


        // set our adapter and pass our pop up window contents
        mTypesListView.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // Reads entry 0 for logging, so the adapter must hold at least one item; with "My Filter"
        // always added first, any adapter built by LoadAllFilters or onTaskFiltersLoaded does.
        TMMenuItemClass obj = _AdapterMoreMenu.getItem(0);

        Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + obj.getTaskMenuName());

        // A focusable popup takes key events such as Back while it is shown.
        popupWindow.setFocusable(true);


        // some other visual settings for popup window
        popupWindow.setContentView(mTypesListView);

        mTypesListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mTypesListView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // set the item click listener
        mTypesListView.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mTypesListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);


        // show the menu contents as drop down
        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * Keeps at most one Load More footer, present only when the last result had 20 or more rows: a
     * result of 20 adds it, or removes and re-adds it if already there, and a result of 7 removes
     * it. Text, styling and click listener are set again on each call.
     */
    public void AddLoadMoreButton(int size) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        BtnLoadMore.setText("Load More");
        if (size >= 20) {

            Log.d(MODULE, TAG + " Items are greater than  >>> " + size);

            if (LV_TaskList.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_TaskList.getFooterViewsCount());
                LV_TaskList.addFooterView(BtnLoadMore);

            } else { // LV_TaskList.getFooterViewsCount() > 0
                Log.d(MODULE, TAG + " Else If Count > 0 Executed." +
                        "Footer View Count Is  >>> " + LV_TaskList.getFooterViewsCount());
                LV_TaskList.removeFooterView(BtnLoadMore);
                LV_TaskList.addFooterView(BtnLoadMore);
            }
        } else if ((size < 20) && (LV_TaskList.getFooterViewsCount() > 0)) {
            Log.d(MODULE, TAG + " Footer view count >>> " + LV_TaskList.getFooterViewsCount());
            LV_TaskList.removeFooterView(BtnLoadMore);
        }


        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

    }

    /**
     * Reports every item as handled, so no menu selection passes on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return true;
    }

	/*=================================================================================================*/
	/*==================================== Listeners  ==================================================*/
	/*=================================================================================================*/
    /**
     * Listener on views and controls
     */

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the keyboard search action runs a search; returning false leaves the action to
            // the default handling as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
            }
            return false;
        }
    };



    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            try {
                // Btn_More is the only view given this listener.
                if (v.getId() == R.id.btnMore) {
                    ShowMoreMenu();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                // Ignored while a swipe confirmation is pending.
                if (canLoadDetails) {
                    TAG = "OnItemClickListener";
                    Log.d(MODULE, TAG);
                    HideKeyBoard();
                    TaskClass tp = (TaskClass) parent.getAdapter().getItem(position);
                    // A tapped row opens the task editor with that row's task.
                    GotoEditJobTaskView(tp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

    };

    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Do Nothing
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            // Only the first visible row is recorded; it feeds scroll restoration and
            // getSwipeItem's child index.
            mSelectedPosition = firstVisibleItem;
        }
    };

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            HideKeyBoard();
            TAG = "_OnMoreItemClickListener:";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {
                // The popup is closed before any navigation or request below.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                String str_menu_id, str_menu_name;
                str_menu_id = Lst_MoreMenu.get(position).getTaskMenuId();
                str_menu_name = Lst_MoreMenu.get(position).getTaskMenuName();

                Log.d(MODULE, TAG + "menu id-" + str_menu_id + ",menu name-" + str_menu_name);

                // Maps the shown menu name, compared ignoring case, to the FilterStatus value sent
                // with the next request; for example "Overdue" gives 3 and "Completed" gives 7.
                // "My Filter" and unknown names fall through and keep the current p_MenuType.
                if (str_menu_name.equalsIgnoreCase("All Open Tasks"))
                    p_MenuType = 0;
                else if (str_menu_name.equalsIgnoreCase("Completed"))
                    p_MenuType = 7;
                else if (str_menu_name.equalsIgnoreCase("Due Today"))
                    p_MenuType = 1;
                else if (str_menu_name.equalsIgnoreCase("Due this Week"))
                    p_MenuType = 2;
                else if (str_menu_name.equalsIgnoreCase("Overdue"))
                    p_MenuType = 3;
                else if (str_menu_name.equalsIgnoreCase("Shared"))
                    p_MenuType = 4;
                else if (str_menu_name.equalsIgnoreCase("Recent"))
                    p_MenuType = 5;
                else if (str_menu_name.equalsIgnoreCase("Flagged"))
                    p_MenuType = 6;
                else if (str_menu_name.equalsIgnoreCase("Pending Tasks"))
                    p_MenuType = 9;
                else if (str_menu_name.equalsIgnoreCase("In progress Tasks"))
                    p_MenuType = 10;
                else if (str_menu_name.equalsIgnoreCase("On hold/waiting Tasks"))
                    p_MenuType = 11;

                else if (str_menu_name.equalsIgnoreCase("Work Sign Off")) {

                    // Static call on TaskListAdapter; a null result shows an alert and no sign-off
                    // screen opens.
                    selectedTask = TaskListAdapter.getSelectedIds();
                    if (selectedTask != null) {
                        // An events count above 1 opens the multiple sign-off screen and exactly 1
                        // the single one; 0 opens nothing. A non-numeric count throws
                        // NumberFormatException, caught below, which also skips the reload.
                        if (Integer.parseInt(selectedTask.getEventsCount()) > 1)
                            GotoMultipleWorkSignOffFragment();
                        else if (Integer.parseInt(selectedTask.getEventsCount()) == 1)
                            GotoSingleWorkSignOffFragment();
                    } else
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please select task for sign off!", 0);
                }

                Log.d(MODULE, TAG + "menu id-" + str_menu_id + ",menu name-" + str_menu_name + " p_MenuType " + p_MenuType);

                // Every entry, including Work Sign Off and names not mapped above, then resets the
                // filter to 0 and the sort to 1, clears the chat id and reloads from record 1.
                spin_filter.setSelection(0);
                p_FilterBy = 0;
                spin_sort.setSelection(0);
                p_SortBy = 1;
                Str_chatID = "00000000-0000-0000-0000-000000000000";
                if (toggle_order.isChecked()) {
                    // toggle() reports the change to _OnOrderCheckedChangeListener, which sets
                    // p_OrderBy from lst_Order[1] and starts its own reload, so this path starts
                    // that request as well as the one below.
                    toggle_order.toggle();

                    // lst_Order index 1 is the order used when the toggle is unchecked, and index
                    // 0 is used when it is checked. lst_Order is assigned only in onTMOrderByLoaded;
                    // without two loaded entries the order is left as it was.
                    TMOrderByClass tmobc = (lst_Order != null && lst_Order.size() > 1) ? lst_Order.get(1) : null;
                    if (tmobc != null) {
                        Log.d(TAG, tmobc.getOrderByName());
                        p_OrderBy = Integer.parseInt(tmobc.getOrderById());
                    }
                }
                // First Load
                LastRecordNo = 1;
                LastListSize = 0;
                lst_upflag = false;
                // Built after the resets above, so it carries the new menu type together with the
                // reset filter, sort and chat id.
                new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                        4, AppUtils.isOnline(mContext))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + nfe);
                BugUtils.sendErrorReport(mActivity, mContext, nfe, MyApplication.isActivityVisible());
            }


        }
    };

    AdapterView.OnItemClickListener _OnFilterTypeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {

                if (canLoadDetails) {
                    TAG = "_OnFilterTypeItemClickListener";
                    Log.d(MODULE, TAG);
                    HideKeyBoard();
                    // Rows here are TaskFilterClass items shown by onTaskFilterTypeLoaded; the
                    // tapped id becomes p_CatOwnerFilterId and the task list reloads from record 1
                    // with it.
                    TaskFilterClass tp = (TaskFilterClass) parent.getAdapter().getItem(position);
                    p_CatOwnerFilterId = tp.get_id();

                    Log.d(MODULE, TAG + " " + tp.get_Name() + " " + tp.get_id());
                    // First Load
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;
                    new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                            4, AppUtils.isOnline(mContext))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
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
                // Position 1 maps to Lst_Filter[0]; the filter's id string, not the position,
                // becomes p_FilterBy, and a non-numeric id ends in the NumberFormatException
                // handler with no request.
                if (position != 0) {
                    String str_id, str_name;
                    str_id = Lst_Filter.get(position - 1).getFilterId();
                    str_name = Lst_Filter.get(position - 1).getFilterName();
                    Log.d(MODULE, TAG + "filter id-" + str_id + ", filter name - " + str_name);
                    p_FilterBy = Integer.parseInt(str_id);
                    // First Load
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;
                    // Filter ids 5 and 6 load through LoadProjectTaskFilterTypeList and lock the
                    // sort spinner and order toggle. A successful type 1 result in
                    // onTasksListLoaded unlocks them again, and so does picking any other filter.
                    if (p_FilterBy == 5 || p_FilterBy == 6) {
                        spin_sort.setEnabled(false);
                        toggle_order.setEnabled(false);
                        Txt_Search.setText("");
                        new LoadProjectTaskFilterTypeList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                                4, AppUtils.isOnline(mContext))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        spin_sort.setEnabled(true);
                        toggle_order.setEnabled(true);
                        new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                                4, AppUtils.isOnline(mContext))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else if (position == 0) {
                    Log.d(MODULE, TAG + " Selected ->> " + "Position---->" + " " + position);
                    // Position 0 only resets p_FilterBy; no request is sent and the sort spinner
                    // and toggle keep their enabled state.
                    p_FilterBy = 0;
                }

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + nfe);
                BugUtils.sendErrorReport(mActivity, mContext, nfe, MyApplication.isActivityVisible());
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
            try {
                HideKeyBoard();
                // Unlike the filter spinner, both branches read lst_Sort at the position itself
                // and reload from record 1 with the parsed sort id, so position 0 also starts a
                // request.
                if (position != 0) {
                    String str_id, str_name;
                    str_id = lst_Sort.get(position).getSortById();
                    str_name = lst_Sort.get(position).getSortByName();
                    Log.d(MODULE, TAG + "sort id-" + str_id + ",sortby name-" + str_name);
                    p_SortBy = Integer.parseInt(str_id);
                    // First Load
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;
                    new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                            4, AppUtils.isOnline(mContext))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (position == 0) {
                    String str_id;
                    str_id = lst_Sort.get(position).getSortById();
                    lst_Sort.get(position).getSortByName();
                    p_SortBy = Integer.parseInt(str_id);
                    // First Load
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;
                    new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                            4, AppUtils.isOnline(mContext))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + nfe);
                BugUtils.sendErrorReport(mActivity, mContext, nfe, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Checked reads lst_Order[0], unchecked lst_Order[1]; either way p_OrderBy takes that entry's
     * id and the list reloads from record 1. Any exception is reported rather than rethrown.
     */
    CompoundButton.OnCheckedChangeListener _OnOrderCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TAG = "_OnOrderCheckedChangeListener:onCheckedChanged";
            Log.d(MODULE, TAG);
            try {
                HideKeyBoard();
                if (isChecked) {
                    TMOrderByClass tmobc = lst_Order.get(0);
                    if (tmobc != null) {
                        Log.d(TAG, tmobc.getOrderByName());
                        p_OrderBy = Integer.parseInt(tmobc.getOrderById());
                        // First Load
                        LastRecordNo = 1;
                        LastListSize = 0;
                        lst_upflag = false;
                        new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                                4, AppUtils.isOnline(mContext))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else {
                    TMOrderByClass tmobc = lst_Order.get(1);
                    if (tmobc != null) {
                        Log.d(TAG, tmobc.getOrderByName());
                        p_OrderBy = Integer.parseInt(tmobc.getOrderById());
                        // First Load
                        LastRecordNo = 1;
                        LastListSize = 0;
                        lst_upflag = false;
                        new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                                4, AppUtils.isOnline(mContext))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            } catch (Exception nfe) {
                nfe.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + nfe);
                BugUtils.sendErrorReport(mActivity, mContext, nfe, MyApplication.isActivityVisible());
            }


        }
    };

    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        public void onClick(View view)
        {
            // Hiding keyboard
            HideKeyBoard();
            // The flag must be set before the request so the result is appended rather than
            // replacing the list. This request is built by FormUrl_taskmgm_TaskTypeDropDown, so it
            // carries the same SearchText and p_CatOwnerFilterId as the first page.
            lst_upflag = true;
            // LastRecordNo is not reset here; it holds the value onTasksListLoaded advanced it to,
            // so after a first page of 20 this asks for record 21.
            new LoadProjectTaskList(mActivity, FragmentProjectTasks.this, FormUrl_taskmgm_TaskTypeDropDown(LastRecordNo),
                    4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };


	/*=================================================================================================*/
	/*==================================== Activity Salved State =================================================*/
	/*=================================================================================================*/

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        // Saves the scroll row and the list; the bundle is also kept in mSavedInstanceState, which
        // a later onStart reads unless PerformOnStartOperation replaces it first.
        savedInstanceState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);

        savedInstanceState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * this method return saved state of business list "mSavedState"
     *
     * @return mSavedState
     */
    public Bundle getSavedState() {
        // Builds a fresh bundle holding only the same two keys as onSaveInstanceState;
        // GotoTaskGroupFragment calls it before leaving.
        Bundle mObjSavedState = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        mObjSavedState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        mObjSavedState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        return mObjSavedState;
    }


	/*=================================================================================================*/
	/*==================================== Fragment Events =================================================*/
	/*=================================================================================================*/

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
     * Supplies the task list to SwipeListViewListener.
     */
    @Override
    public ListView getListView() {
        return LV_TaskList;
    }

    /**
     * Only left swipes act: they block row taps, then animate the row and ask for confirmation.
     */
    @Override
    public void getSwipeItem(boolean isRight, int position) {
        if (!isRight) {
            final TaskClass obj = (TaskClass) LV_TaskList.getItemAtPosition(position);

            canLoadDetails = false;


            // getChildAt counts from the first visible row, so the adapter position is offset by
            // mSelectedPosition; with rows 10 onward visible, position 12 is child 2. A row that
            // is not laid out gives null and no animation runs.
            final View v = LV_TaskList.getChildAt(position - mSelectedPosition);
            if (v != null)
                swipeleftAnimation(obj, v);
        }
    }

    /**
     * Plays left_to_right, then after 250 ms right_to_left; the dialog opens when the second
     * animation ends.
     */
    protected void swipeleftAnimation(final TaskClass objJobTaskClass, final View v) {

        // Create an animation instance
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        final Animation animation_right = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);

        v.startAnimation(animation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(animation_right);

                // The listener is attached in the same run that starts the second animation,
                // before it can finish, so its end callback still fires and opens the dialog.
                animation_right.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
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
        }, 250);
    }

    /**
     * Asks whether the swiped task can be completed. YES checks child tasks first, then unsigned
     * events, and only when neither blocks posts the completion request; both buttons lift the
     * block on row taps.
     */
    public void confirmationDialog(final TaskClass objJobTaskClass) {

        AlertDialog.Builder alertd = new AlertDialog.Builder(mContext);

        String h = "<h5>Confirmation</h5>";
        // Html.fromHtml renders the heading tag and treats the newline characters as ordinary
        // whitespace, so they do not break lines.
        alertd.setMessage(Html.fromHtml(h + "Can \"" + objJobTaskClass.getTaskTitle() + "\" be set as completed?\n\n"));

        alertd.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        canLoadDetails = true;

                        // A child count above 0 with child completed status "1" shows the
                        // child-tasks dialog; otherwise any events count above 0 shows the
                        // unsigned-events dialog. Counts are parsed as integers, so a non-numeric
                        // count throws inside this click handler.
                        if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0 && !objJobTaskClass.getChildTaskCompletedStatus().isEmpty() &&
                                objJobTaskClass.getChildTaskCompletedStatus().equals("1")) {
                            ShowUncompletedChildTasksDialog();
                        } else if (Integer.parseInt(objJobTaskClass.getEventsCount()) > 0) {
                            ShowUnsignedEventsDialog();
                        } else {

                            // Completion is posted to this service path under AppUtils.G_SITE_URL;
                            // the reply comes back in onJobTaskCompletionLoaded.
                            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";
                            new LoadJobTaskCompletionProcess(mActivity, FragmentProjectTasks.this, FormJobTaskCompletionUrl(objJobTaskClass),
                                    objJobTaskClass, Str_Url, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
        alertd.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canLoadDetails = true;
                    }
                });
        // Not cancelable, so Back or an outside tap cannot close it without a button, and one of
        // the two buttons always restores canLoadDetails.
        alertd.setCancelable(false);

        AlertDialog alert = alertd.show();
        // The dialog's views exist only after show(), which is why the styling follows it.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTypeface(tf_dosis_book);
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextColor(Color.parseColor("#3579DA"));
        b.setTypeface(null, Typeface.BOLD);

        Button nb = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nb.setTextColor(Color.parseColor("#3579DA"));


    }

    /**
     * Information-only dialog; its OK button just closes it.
     */
    public void ShowUncompletedChildTasksDialog() {

        AlertDialog.Builder alertd = new AlertDialog.Builder(mContext);

        alertd.setMessage(Html.fromHtml("\nThis task still has uncompleted child tasks.\n" +
                "Please complete all child tasks to\n" + "complete the task." + "\n\n"));

        alertd.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = alertd.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTypeface(tf_dosis_book);
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextColor(Color.parseColor("#3579DA"));
        b.setTypeface(null, Typeface.BOLD);

    }

    /**
     * Same as ShowUncompletedChildTasksDialog with the unsigned-events message.
     */
    public void ShowUnsignedEventsDialog() {

        AlertDialog.Builder alertd = new AlertDialog.Builder(mContext);

        alertd.setMessage(Html.fromHtml("\nThis task still has unsigned events.\n" +
                "Please sign off all events to\n" + "complete the task" + "\n\n"));

        alertd.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = alertd.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTypeface(tf_dosis_book);
        Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextColor(Color.parseColor("#3579DA"));
        b.setTypeface(null, Typeface.BOLD);

    }

    @Override
    public void onJobTaskCompletionLoaded(boolean isSuccess, String Str_Message, String Str_ChangeTime, String Str_SysTime,
                                          int p_CallType) {
        // Only a successful call with one of the four codes below shows anything; "01" also reruns
        // onStart, which clears the search box and, with the starting criteria, reloads the
        // spinner lists.
        if (isSuccess)
        {
            if (Str_Message.equals("01"))
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task Completed Successfully", 0);
                onStart();
            }
            else if (Str_Message.equals("07"))
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task you have selected is already marked as Completed", 0);

            else if (Str_Message.equals("09"))
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "This task still has unsigned events. Please sign off all events to complete the task", 0);

            else if (Str_Message.equals("08"))
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Details submission failed for unknown reasons. Please Contact TK administrator", 0);
        }

    }



    /**
     * Method called by the Asynchronous task to pass the list of task classes
     *
     * @param isSuccess            true if the list of task classes was loaded
     * @param Lst_Contact          the list of task classes
     * @param p_AsyncTaskCallTYPE- result type of the load
     */
    @Override
    public void onTasksListLoaded(boolean isSuccess, ArrayList<TaskClass> Lst_Contact,
                                  int p_AsyncTaskCallTYPE) {
        TAG = "onTasksListLoaded";
        Log.d(MODULE, TAG);

        // Only this branch advances LastRecordNo; a type 1 result with isSuccess false matches
        // none of the branches and changes nothing.
        if (isSuccess && p_AsyncTaskCallTYPE == 1) {
            spin_sort.setEnabled(true);
            toggle_order.setEnabled(true);
            Log.d(MODULE, TAG + " Successfully loaded the task list size is - " + Lst_Contact.size());

            LastListSize = Lst_Contact.size();

            if (LV_TaskList != null) {

                // A Load More page is appended to the list already shown; any other load replaces
                // the list object with the one received.
                if (lst_upflag)
                {
                    // If Already loaded Add items only
                    for (TaskClass tasks: Lst_Contact)
                        Lst_Tasks.add(tasks);
                }
                else
                    // Override all items
                    Lst_Tasks = Lst_Contact;

                // Advances by the size just received: from 21 with 20 new rows gives 41.
                int num = LastRecordNo;
                int list = LastListSize;
                LastRecordNo = num + list;

                // The footer depends on this page's size alone: 20 or more keeps Load More, fewer
                // removes it.
                AddLoadMoreButton(list);
                LoadItems();
            }

        }
        else if (p_AsyncTaskCallTYPE == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the list but size is - " + Lst_Contact.size());
            // Type 2 replaces the list only for a non-paging load, does not advance LastRecordNo,
            // and sizes the footer from this result.
            if (!lst_upflag)
                Lst_Tasks=Lst_Contact;
            LoadItems();

            LastListSize = Lst_Contact.size();

            if (LV_TaskList != null) {
                int list = LastListSize;
                AddLoadMoreButton(list);
            }

        } else if ((p_AsyncTaskCallTYPE == 3)
                || (p_AsyncTaskCallTYPE == 4)) {
            // Types 3 to 6 keep the current list and redisplay it after the toast.
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            LoadItems();
        } else if ((p_AsyncTaskCallTYPE == 5)
                || (p_AsyncTaskCallTYPE == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
            LoadItems();
        }
    }

    /**
     * Method called by the Asynchronous task to pass the list of TMMenuItemClass classes
     *
     * @param isSuccess   true if the list of menu items was loaded
     * @param Lstmenu_Obj the list of menu items
     * @param p_CallType  - result type of the load
     */

    @Override
    public void onTMMenuItemLoaded(boolean isSuccess, ArrayList<TMMenuItemClass> Lstmenu_Obj,
                                   int p_CallType) {
        // Stores the menu list only; _AdapterMoreMenu is not rebuilt here, while
        // _OnMoreItemClickListener reads Lst_MoreMenu by popup position.
        if (isSuccess && p_CallType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the menu size is - " + Lstmenu_Obj.size());
            try {
                Lst_MoreMenu = Lstmenu_Obj;

            } catch (Exception e) {

                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }
        } else if (p_CallType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the menu list but size is - " + Lstmenu_Obj.size());
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTMFilterTypeLoaded(boolean isSuccess, ArrayList<TMFilterTypeClass> Lstfilter_Obj,
                                     int p_CallType) {
        // Stores the fetched filter types and attaches them to the filter spinner; the current
        // selection is not restored here.
        if (isSuccess && p_CallType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + Lstfilter_Obj.size());
            try {
                Lst_Filter = Lstfilter_Obj;
                spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lstfilter_Obj));
            } catch (Exception e) {

                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }
        } else if (p_CallType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - " + Lstfilter_Obj.size());
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTMSortByLoaded(boolean isSuccess, ArrayList<TMSortByClass> Lstsort_Obj,
                                 int p_CallType) {
        // Stores the fetched sort entries and attaches them to the sort spinner without restoring
        // the selection.
        if (isSuccess && p_CallType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type size is - " + Lstsort_Obj.size());
            try {
                lst_Sort = Lstsort_Obj;
                spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, Lstsort_Obj));
            } catch (Exception e) {

                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }
        } else if (p_CallType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - " + Lstsort_Obj.size());
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTMOrderByLoaded(boolean isSuccess, ArrayList<TMOrderByClass> Lstsort_Obj,
                                  int p_CallType) {
        // Stores the order entries that the toggle and More-menu handlers read at index 0 and 1.
        if (isSuccess && p_CallType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the order by size is - " + Lstsort_Obj.size());
            try {
                lst_Order = Lstsort_Obj;

            } catch (Exception e) {

                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }
        } else if (p_CallType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the order by list but size is - " + Lstsort_Obj.size());
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onTaskFiltersLoaded(boolean isSuccess, ArrayList<TaskFilters> Lst_Filters, int p_CallType) {
        if (isSuccess && p_CallType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the order by size is - " + Lst_Filters.size());
            try {
                // Splits the fetched rows as LoadAllFilters does, with the same index rules per
                // type, but does not reselect p_FilterBy and p_SortBy afterwards.
                if (Lst_Filters != null && !Lst_Filters.isEmpty()) {
                    Lst_Filter = new ArrayList<>();
                    lst_Sort = new ArrayList<>();
                    Lst_MoreMenu = new ArrayList<>();
                    Lst_MoreMenu.add(new TMMenuItemClass("0", "My Filter", "0"));
                    for (TaskFilters tf : Lst_Filters) {
                        String str_filtertype = tf.getType();
                        String str_filter = tf.getSortOrder();
                        int pos = Integer.parseInt(str_filter);
                        if (str_filtertype.equals("1"))
                            Lst_Filter.add(pos - 1, new TMFilterTypeClass(tf.getId(), tf.getName(), tf.getSortOrder()));
                        else if (str_filtertype.equals("3"))
                            lst_Sort.add(pos - 1, new TMSortByClass(tf.getId(), tf.getName(), tf.getSortOrder()));
                        else if (str_filtertype.equals("2"))
                            Lst_MoreMenu.add(pos, new TMMenuItemClass(tf.getId(), tf.getName(), tf.getSortOrder()));
                    }
                    spin_sort.setAdapter(AppUtils.SetSpinnerSortByClass(mActivity, lst_Sort));
                    spin_filter.setAdapter(AppUtils.SetSpinnerFilterTypeClass(mActivity, Lst_Filter));
                    _AdapterMoreMenu = new TMMoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
                }


            } catch (Exception e) {

                Log.d(MODULE, TAG + " Exception Occurs " + e);
            }
        } else if (p_CallType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the filter type list but size is - " + Lst_Filters.size());
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTaskFilterTypeLoaded(boolean isSuccess, ArrayList<TaskFilterClass> Lst_FilterType, int p_CallType) {

        // Branches on p_CallType alone; isSuccess is not read. A non-empty type 1 result swaps the
        // task list on screen for LV_FilterList, whose taps go to _OnFilterTypeItemClickListener;
        // an empty one shows lbl_Empty.
        if (p_CallType == 1) {
            if (Lst_FilterType != null && !Lst_FilterType.isEmpty()) {
                LV_TaskList.setVisibility(View.GONE);
                LV_FilterList.setVisibility(View.VISIBLE);
                lbl_Empty.setVisibility(View.GONE);
                taskFilterListAdapter = new TaskFilterListAdapter(mActivity, Lst_FilterType);
                LV_FilterList.setAdapter(taskFilterListAdapter);
            } else if (Lst_FilterType != null && Lst_FilterType.isEmpty()) {
                LV_TaskList.setVisibility(View.GONE);
                LV_FilterList.setVisibility(View.GONE);
                lbl_Empty.setVisibility(View.VISIBLE);
            } else if (p_CallType == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the list but size is - " + Lst_FilterType.size());
            }
        } else if ((p_CallType == 3)
                || (p_CallType == 4)) {
            // Types 3 to 6 show a toast and redisplay Lst_Tasks through LoadItems.
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            LoadItems();
        } else if ((p_CallType == 5)
                || (p_CallType == 6)) {
            Toast.makeText(mContext, " Sorry,could not load  list.", Toast.LENGTH_SHORT).show();
            LoadItems();
        }
    }

    /**
     * Interface callback left empty; task detail results are ignored here.
     */
    @Override
    public void onTasksDetailLoaded(boolean isSuccess, TaskClass obj, int p_ClickedAt) {
    }
}
