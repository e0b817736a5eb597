/*
 * Lists the tasks of one business or contact record, or the child tasks of one task, with
 * Active/Complete filter buttons, paged loading, swipe-to-complete and a Work Sign Off popup.
 * load_StartUp and load_ListFilter choose the source from the fragment arguments: a background
 * LoadTaskList request built by FormUrl_btask or FormChildUrl, or, when offline, a local query
 * from a FormQuery builder. Server results arrive in onTasksListLoaded, offline rows are assigned
 * directly, and both end in LoadItems binding Lst_Tasks to the ListView. onPause and onDestroyView
 * store the list in the arguments for PerformOnStartOperation to restore on the next start.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.ContactListAdapter;
import com.pelronix.tkrototherm.adapters.MoreMenuBlueAdapter;
import com.pelronix.tkrototherm.adapters.TaskListAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadBLSortByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobTaskCompletionProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadTMOrderByList;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskList;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.ContactClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.listeners.JobTaskCompletionListener;
import com.pelronix.tkrototherm.listeners.SwipeListViewListener;
import com.pelronix.tkrototherm.listeners.TaskLstListener;
import com.pelronix.tkrototherm.service.InvokeWebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements TaskLstListener so LoadTaskList can hand task lists back through onTasksListLoaded,
 * and JobTaskCompletionListener so completion replies reach onJobTaskCompletionLoaded; it also
 * overrides getListView and getSwipeItem from SwipeListViewListener to take part in row swiping.
 */
public class FragmentViewTaskList extends SwipeListViewListener implements TaskLstListener, JobTaskCompletionListener {

    /**
     * Static, so it is shared by every instance; each Goto method overwrites it just before using
     * it as both the fragment tag and the back stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static log prefix that each method overwrites with its own name on entry, so at any moment
     * it names the last method entered by any instance.
     */
    public static String TAG = "";
    public static final String MODULE = "FragmentViewTaskList";
    /**
     * Key under which the bundle from getSavedState is stored inside the fragment arguments by
     * onPause, onDestroyView and GotoAddContactFragment, and read back by PerformOnStartOperation.
     */
    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    /**
     * Keys inside that saved bundle: ARG_CONTACT_LIST holds Lst_Tasks and
     * ARG_CONTACT_LIST_POSITION holds mSelectedPosition.
     */
    static final String ARG_CONTACT_LIST = "ContactList";
    static final String ARG_CONTACT_LIST_POSITION = "clPosition";
    /**
     * Argument key whose value load_StartUp copies into Str_JobId.
     */
    static final String ARG_JOB_ID = "JobId";
    /**
     * The rows the list shows. A fresh load replaces it by assignment, a Load More result is
     * appended to it while lst_upflag is set, LoadItems binds it to the adapter and getSavedState
     * stores it.
     */
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
    ContactClass objContactCls;
    BusinessListClass objBusListCls;
    ViewTaskDetailClass objViewTaskDetailCls;
    TaskListAdapter _AdapterContactList;
    /**
     * The task ListView; besides the rows it carries BtnLoadMore as a footer whenever the last
     * page held 20 or more rows.
     */
    ListView LV_ContactList;
    TextView lbl_Empty;
    Button Btn_More;
    /**
     * Set to the first visible row each time LoadItems builds a new adapter.
     */
    int ListViewPosition;
    /**
     * The fragment arguments. load_StartUp and load_ListFilter read the record objects and flags
     * from it, and the lifecycle methods write the saved list back into it so it outlives the
     * view.
     */
    Bundle Args;
    Bundle mSavedInstanceState;
    /**
     * Built in code rather than inflated; AddLoadMoreButton attaches it as the list footer, styles
     * it and wires _OnLoadMoreClickListener to it.
     */
    Button BtnLoadMore;
    /**
     * Id sent to the server and bound into the SQL. It holds the company or contact id when the
     * record's own tasks are listed, or a task id when that task's children are listed.
     */
    String Str_CompanyId = "";
    String str_CompanyName = "";
    /**
     * Set to "1" in the business branches and "2" in the contact branches of load_StartUp; sent as
     * EntityId by the URL builders.
     */
    String Str_EntityId = "";
    String Str_JobId;
    /**
     * Sort key used by the offline queries and FormChildUrl: 0 and 2 order by ModifiedOn, 1 by
     * CreatedOn, 4 by CreatedBy, 5 by DueOn, 6 by priority and 7 by title.
     */
    int p_SortBy = 0;
    /**
     * 1 means ascending; any other value, including this default of 2, gives descending.
     */
    int p_OrderBy = 2;
    /**
     * First visible row, updated on every scroll callback. It is saved with the list, used to
     * restore the scroll after a redraw, and used by getSwipeItem to turn an adapter position into
     * an on-screen child index.
     */
    int mSelectedPosition;
    /**
     * 1-based number of the first record the next page request asks for. It starts at 1 and grows
     * by each page's size: after two pages of 20 it is 41.
     */
    private int LastRecordNo = 1;
    /**
     * Row count of the most recent server result; AddLoadMoreButton shows the footer only when it
     * is at least 20.
     */
    private int LastListSize = 0;
    /**
     * When true, the next server result is appended to Lst_Tasks and LoadItems only notifies the
     * adapter. The Load More click sets it; load_ListFilter and the record-task branches of
     * load_StartUp reset it to false.
     */
    boolean lst_upflag = false;
    PopupWindow popupWindow;
    /**
     * Entries of the More popup built by LoadMoreMenu; position 0 is Work Sign Off, which
     * _OnMoreItemClickListener handles.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    private MoreMenuBlueAdapter _AdapterMoreMenu;
    private Button btnActive, btnComplete;
    Context mContext;
    private FragmentManager mManager;
    private AppCompatActivity mActivity;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    TextView lbl_Heading;
    /**
     * Read from the arguments. When true, every load requires isNetworkAvail and only shows an
     * alert without it; when false, loads use isOnline and fall back to the local database.
     */
    boolean isAllAccount = false;
    private InvokeWebService invokeWebService;
    private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;

    /**
     * Task picked for sign-off, taken from TaskListAdapter.getSelectedIds by the More menu and
     * passed to the sign-off fragments.
     */
    private TaskClass selectedTask;
    /**
     * Set by the confirmation dialog's YES handler from the task's local checklist details.
     */
    Boolean isChecklistTask;
    String Str_ChecklistEntryId = "";

    /**
     * Cleared when a swipe starts the completion flow and set again by either dialog button, so a
     * row tap registered during the swipe does not also open the edit screen.
     */
    private boolean canLoadDetails = true;
    private int selectedFilterStatus = 1; // 1: Active (not completed) 2: Complete (completed)

    /**
     * Chooses between the contact and business objects in the arguments; read in load_StartUp with
     * its current value as default.
     */
    boolean IsMyContact = false;

    /**
     * Captures the activity, preferences, fragment manager and arguments before any view exists;
     * onCreateView, onStart and the Goto methods rely on mContext, mActivity and mManager set
     * here. Exceptions are logged and sent through BugUtils rather than rethrown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mSharedPreferences = AppUtils.getAppPreference();
            mEditor = mSharedPreferences.edit();
            this.mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Tasks = new ArrayList<>();
            Args = getArguments();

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
        Log.d(MODULE, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the layout, then loads three typefaces from the app's assets before initUI
        // runs, because initUI applies them to the empty label and filter buttons.
        View rootView = inflater.inflate(
                R.layout.fragment_viewtasklist, container, false);

        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Bold.ttf");
        tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Book.ttf");

        TAG = "onCreateView";
        Log.d(MODULE, "onCreateView");
        try {
            // With false, the system does not call onCreateOptionsMenu for this fragment.
            this.setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

        // After recreation from saved state, pulls the previously stored list and scroll position
        // out of the arguments straight away.
        if (savedInstanceState != null) {
            if (savedInstanceState != null) {
                PerformOnStartOperation();
            }
        }
        return rootView;
    }

    /**
     * Finds the list, labels and filter buttons in this layout. Btn_More is looked up in the
     * activity's action bar custom view instead, so a support action bar with a custom view is
     * needed; if any lookup throws, the remaining steps in the block are skipped and only a log
     * line is written.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, "initUI");
        try {
            LV_ContactList = (ListView) rootView.findViewById(R.id.lvViewTaskList);
            lbl_Empty = (TextView) rootView.findViewById(R.id.lblEmptyInViewTaskList);
            lbl_Heading = (TextView) rootView.findViewById(R.id.lblHeadingInVT);

            btnActive = (Button) rootView.findViewById(R.id.btn_job_tasks_active);
            btnComplete = (Button) rootView.findViewById(R.id.btn_job_tasks_complete);

            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            BtnLoadMore = new Button(mActivity);
            lbl_Empty.setTypeface(tf_dosis_book);
            btnActive.setTypeface(tf_dosis_light);
            btnComplete.setTypeface(tf_dosis_light);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Runs the full load on every start, so returning from a pushed fragment fetches the list
     * again. Order matters: PerformOnStartOperation restores any stored list first so LoadItems
     * can show it at once, update_FilterUI styles the buttons, and load_StartUp fills
     * str_CompanyName before the heading text is built from it.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, "onStart");
        try {
            // Refreshed each start; every Goto method uses it for its transaction.
            mManager = mActivity.getSupportFragmentManager();
            PerformOnStartOperation();
            // The stored list is drawn only when PerformOnStartOperation found a saved bundle;
            // otherwise the list stays as it is until load_StartUp's result arrives.
            if (LV_ContactList != null) {
                if (mSavedInstanceState != null) {
                    LoadItems();
                }
            }

            update_FilterUI();
            load_StartUp();

            lbl_Heading.setText("View Task" + " - " + str_CompanyName);
            SetListeners();
            // Rebuilt here so ShowMoreMenu always has an adapter with its first entry.
            LoadMoreMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Reads the record from the arguments and starts the first load. IsMyContact picks the contact
     * or business object, and the presence of B_ViewTaskDetail picks listing that task's children
     * (FormChildUrl, with 2 as the fourth LoadTaskList argument) over listing the record's tasks
     * (FormUrl_btask from record 1, with 4). Offline without isAllAccount, the matching local
     * query runs instead.
     */
    private void load_StartUp() {
        TAG = "load_StartUp";
        Log.d(MODULE, "load_StartUp");
        if (Args != null) {
            if (Args != null) {
                if (Args.containsKey("isAllAccount")) {
                    isAllAccount = Args.getBoolean("isAllAccount");
                }
            }
            Str_JobId = Args.getString(ARG_JOB_ID);
            // Passing IsMyContact as the default keeps its current value when the key is absent.
            IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
            if (IsMyContact) {
                if (Args.containsKey("B_ViewTaskDetail")) {
                    // Child-task branch: Str_CompanyId becomes the parent task's id, which
                    // FormChildUrl sends as TaskId and FormQuery_childctask matches against
                    // ParentTaskID; the heading name still comes from the contact object.
                    objViewTaskDetailCls = Args.getParcelable("B_ViewTaskDetail");
                    objContactCls = Args.getParcelable("B_ContactObject");
                    Str_CompanyId = objViewTaskDetailCls.getTaskID();
                    str_CompanyName = objContactCls.getCompanyName();
                    Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);
                    Str_EntityId = "2";

                    // With isAllAccount there is no offline fallback: without a network only an
                    // alert is shown and the list keeps whatever it already held.
                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {
                            new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                        }
                    } else {
                        if (AppUtils.isOnline(mContext)) {
                            new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            //pull up task list from database.
                            AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                            // Offline: runs the child-task SQL directly. The rows go into
                            // Lst_Tasks without passing through onTasksListLoaded, so LastRecordNo
                            // and the Load More footer are not updated on this path.
                            ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineTaskListByQuery(FormQuery_childctask());
                            if (lst_tasks != null && lst_tasks.size() > 0) {
                                if (LV_ContactList != null) {
                                    Log.d(MODULE, TAG + " Successfully loaded the contact task list in offline Mode :: size is - " + lst_tasks.size());
                                    Lst_Tasks = lst_tasks;
                                    LoadItems();
                                }
                            } else {
                                // No local rows: shows the empty label, hides the list and
                                // detaches the Load More footer if present, so no page button
                                // remains on an empty screen.
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_ContactList.setVisibility(View.GONE);
                                if (LV_ContactList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                    LV_ContactList.removeFooterView(BtnLoadMore);
                                }
                            }
                        }
                    }
                } else {
                    // Record-task branch for a contact: the id is the contact's own, the heading
                    // shows first name and surname, and paging restarts from record 1 with
                    // appending off so the result replaces the list.
                    objContactCls = Args.getParcelable("B_ContactObject");
                    Str_CompanyId = objContactCls.getContactID();
                    str_CompanyName = objContactCls.getFirstName() + " " + objContactCls.getSurName();
                    Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);
                    Str_EntityId = "2";
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;

                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {
                            new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                        }
                    } else {
                        if (AppUtils.isOnline(mContext)) {
                            new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            //pull up task list from database.
                            AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                            // Offline contact tasks go through getOfflineNewTaskListByQuery with
                            // FormQuery_ctask, which also applies the Active/Complete filter and
                            // recurring-task window.
                            ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineNewTaskListByQuery(FormQuery_ctask());
                            if (lst_tasks != null && lst_tasks.size() > 0) {
                                if (LV_ContactList != null) {
                                    Log.d(MODULE, TAG + " Successfully loaded the contact task list in offline Mode :: size is - " + lst_tasks.size());
                                    Lst_Tasks = lst_tasks;
                                    LoadItems();
                                }
                            } else {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_ContactList.setVisibility(View.GONE);
                                if (LV_ContactList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                    LV_ContactList.removeFooterView(BtnLoadMore);
                                }
                            }
                        }
                    }
                }
            } else {
                if (Args.containsKey("B_ViewTaskDetail")) {
                    // Business child-task branch: the id is the parent task's, the heading name
                    // comes from the business object, and entity 1 is used.
                    objViewTaskDetailCls = Args.getParcelable("B_ViewTaskDetail");
                    objBusListCls = Args.getParcelable("B_BusinessObject");
                    Str_CompanyId = objViewTaskDetailCls.getTaskID();
                    str_CompanyName = objBusListCls.getCompanyName();
                    Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);
                    Str_EntityId = "1";

                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {
                            new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                        }
                    } else {
                        if (AppUtils.isOnline(mContext)) {
                            new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            //pull up task list from database.
                            AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                            // Offline business children come from FormQuery_childbtask, which
                            // carries the sort but no Active/Complete filter.
                            ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineTaskListByQuery(FormQuery_childbtask());
                            if (lst_tasks != null && lst_tasks.size() > 0) {
                                if (LV_ContactList != null) {
                                    Log.d(MODULE, TAG + " Successfully loaded the business task list in offline Mode :: size is - " + lst_tasks.size());
                                    Lst_Tasks = lst_tasks;
                                    LoadItems();
                                }
                            } else {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_ContactList.setVisibility(View.GONE);
                                if (LV_ContactList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                    LV_ContactList.removeFooterView(BtnLoadMore);
                                }
                            }
                        }
                    }
                } else {
                    // Business record-task branch: id and heading name both come from the business
                    // object, and paging restarts as in the contact branch.
                    objBusListCls = Args.getParcelable("B_BusinessObject");
                    Str_CompanyId = objBusListCls.getCompanyID();
                    str_CompanyName = objBusListCls.getCompanyName();
                    Log.d(MODULE, TAG + " Company Id Is >>> " + Str_CompanyId);
                    Str_EntityId = "1";
                    LastRecordNo = 1;
                    LastListSize = 0;
                    lst_upflag = false;

                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {
                            new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                        }
                    } else {
                        if (AppUtils.isOnline(mContext)) {
                            new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            //pull up task list from database.
                            AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                            // Offline business tasks use FormQuery_btask, filtered by
                            // selectedFilterStatus and sorted by p_SortBy and p_OrderBy.
                            ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineNewTaskListByQuery(FormQuery_btask());
                            if (lst_tasks != null && lst_tasks.size() > 0) {
                                if (LV_ContactList != null) {
                                    Log.d(MODULE, TAG + " Successfully loaded the business task list in offline Mode :: size is - " + lst_tasks.size());
                                    Lst_Tasks = lst_tasks;
                                    LoadItems();
                                }
                            } else {
                                lbl_Empty.setVisibility(View.VISIBLE);
                                LV_ContactList.setVisibility(View.GONE);
                                if (LV_ContactList.getFooterViewsCount() > 0) {
                                    Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                    LV_ContactList.removeFooterView(BtnLoadMore);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Attached on every onStart once the views exist. One click listener serves the More button
     * and both filter buttons, telling them apart by view id.
     */
    public void SetListeners() {
        //Set Item Click Listener
        LV_ContactList.setOnItemClickListener(_OnItemClickListener);
        LV_ContactList.setOnScrollListener(_OnScrollListener);
        Btn_More.setOnClickListener(_OnClickListener);

        btnActive.setOnClickListener(_OnClickListener);
        btnComplete.setOnClickListener(_OnClickListener);
    }

    /**
     * Re-reads the arguments and, if onPause, onDestroyView or GotoAddContactFragment stored a
     * saved bundle there, restores mSelectedPosition and Lst_Tasks from it. This also replaces
     * mSavedInstanceState, which onStart then checks to decide whether to draw the restored list.
     * A bundle that lacks the list key yields a null Lst_Tasks.
     */
    public void PerformOnStartOperation() {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, "PerformOnStartOperation");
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
     * Builds the single-entry More menu and its adapter; ShowMoreMenu reads item 0, so this must
     * have run before the More button is tapped.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, "LoadMoreMenu");
        try {
            Lst_MoreMenu = new ArrayList<>();

            Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.worksignoff_icon));

            _AdapterMoreMenu = new MoreMenuBlueAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Starts a background fetch of sort options for the current Str_EntityId, passing this
     * fragment as the callback target.
     */
    public void LoadSortByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, "LoadSortBy");
        new LoadBLSortByList(mActivity, this
                , FormUrl_SortBy(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts the order-by fetch the same way, with a null parameter list.
     */
    public void LoadOrderByList() {
        TAG = "LoadSortBy";
        Log.d(MODULE, "LoadSortBy");
        new LoadTMOrderByList(mActivity, this
                , null, 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Saves the list into the arguments before replacing the view, so coming back from the add
     * screen restores it through PerformOnStartOperation. Both branches send the record under the
     * key B_BusinessObject, and IsMyContact true marks the contact case.
     */
    public void GotoAddContactFragment() {
        TAG = "GotoAddContactFragment";
        Log.d(MODULE, "GotoAddContactFragment");
        try {
            HideKeyBoard();
            mSavedInstanceState = getSavedState();
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            FRAGMENT_TITLE = "AddContactFragment";
            Bundle b = new Bundle();
            if (IsMyContact) {
                b.putBoolean("IsMyContact", true);
                b.putParcelable("B_BusinessObject", objContactCls);
                Log.d(MODULE, TAG + " Company Id is Befor Passed " + objContactCls.getCompanyID());
            } else {
                b.putParcelable("B_BusinessObject", objBusListCls);
                Log.d(MODULE, TAG + " Company Id is Befor Passed " + objBusListCls.getCompanyID());
            }
            Fragment fr = new FragmentAddContact();
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Replaces job_content_frame, unlike the other Goto methods, which replace content_frame, and
     * passes empty arguments.
     */
    public void GotoViewTaskView() {
        TAG = "GotoJobView";
        Log.d(MODULE, "GotoJobView");
        try {
            FRAGMENT_TITLE = "Business Listings";
            Bundle b = new Bundle();
            Fragment fr = new FragmentViewTask();
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.job_content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Passes the task's ids and record name as plain strings, plus a TaskFrom marker and
     * isAllAccount so the next screen receives the same network setting.
     */
    public void GotoViewTaskFragment(TaskClass objTaskClass) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, "GotoViewTaskFragment");
        try {
            FRAGMENT_TITLE = "Task List";
            Fragment fr = new FragmentTaskView();
            Bundle b = new Bundle();
            b.putString("B_TaskId", objTaskClass.getTaskId());
            b.putString("B_RecordId", objTaskClass.getRecordId());
            b.putString("B_RecordName", objTaskClass.getRecordName());
            b.putString("B_EntityId", objTaskClass.getEntityId());
            b.putString("TaskFrom", "Business Listings");
            b.putBoolean("isAllAccount", isAllAccount);
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opened by a row tap. Sends the whole task as a parcel and its ids again as strings under
     * keys without the B_ prefix.
     */
    public void GotoEditJobTaskView(TaskClass objTaskClass) {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, "GotoEditJobTaskView");
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            Fragment fr = new FragmentEditJobTask();
            Bundle b = new Bundle();
            b.putParcelable("B_TaskObject", objTaskClass);

            b.putString("RecordId", objTaskClass.getRecordId());
            b.putString("TaskId", objTaskClass.getTaskId());
            b.putString("EntityId", objTaskClass.getEntityId());
            b.putString("B_RecordName", objTaskClass.getRecordName());
            b.putString("TaskFrom", "Business Listings");
            b.putBoolean("isAllAccount", isAllAccount);
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opened when the selected task has more than one unsigned event; selectedTask must already
     * have been set by _OnMoreItemClickListener.
     */
    public void GotoMultipleWorkSignOffFragment() {
        TAG = "GotoMultipleWorkSignOffFragment";
        Log.d(MODULE, "GotoMultipleWorkSignOffFragment");
        try {
            FRAGMENT_TITLE = "WorkSignOff";
            Fragment fr = new FragmentMultipleWorkSignOff();
            Bundle b = new Bundle();
            b.putParcelable("B_objTask", selectedTask);
            b.putString("TaskFrom", "Business Listings");
            b.putBoolean("isAllAccount", isAllAccount);
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Same arguments as the multiple sign-off screen; opened when exactly one event is unsigned.
     */
    public void GotoSingleWorkSignOffFragment() {
        TAG = "GotoWorkSignOffFragment";
        Log.d(MODULE, "GotoWorkSignOffFragment");
        try {
            FRAGMENT_TITLE = "WorkSignOff";
            Fragment fr = new FragmentSingleWorkSignOff();
            Bundle b = new Bundle();
            b.putParcelable("B_objTask", selectedTask);
            b.putString("TaskFrom", "Business Listings");
            b.putBoolean("isAllAccount", isAllAccount);
            fr.setArguments(b);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fr, FRAGMENT_TITLE);
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Current device-local time as yyyy-MM-dd HH:mm:ss, a 19-character string;
     * FormJobTaskCompletionUrl sends it as CompletedOn. A new formatter is created on every call.
     */
    public String getDate() {
        SimpleDateFormat currentdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return currentdate.format(date);
    }

    /**
     * Binds Lst_Tasks to the list. During a Load More append with an adapter already present, it
     * only notifies, so the scroll position is kept. In every other case it builds a new
     * TaskListAdapter on the current Lst_Tasks, so a list replaced by assignment is what gets
     * shown, then toggles between the list and the empty label and scrolls to mSelectedPosition.
     */
    public void LoadItems() {

        TAG = "LoadItems:";
        Log.d(MODULE, "LoadItems:");

        if (_AdapterContactList != null) {
            Log.d(MODULE, TAG + "_AdapterContactList not null");
            if (lst_upflag) {
                _AdapterContactList.notifyDataSetChanged();
            } else {
                Log.d(MODULE, TAG + "_AdapterContactList not null-upflg:false");
                ListViewPosition = LV_ContactList.getFirstVisiblePosition();
                _AdapterContactList = new TaskListAdapter(mActivity,
                        Lst_Tasks, true);
                LV_ContactList.setAdapter(_AdapterContactList);
                //Notify About the Data Change
                _AdapterContactList.notifyDataSetChanged();
                // Zero rows hides the list and shows lbl_Empty; any rows reverse that and restore
                // the scroll position.
                if (_AdapterContactList.getCount() == 0) {
                    LV_ContactList.setVisibility(View.GONE);
                    lbl_Empty.setVisibility(View.VISIBLE);
                } else if (_AdapterContactList.getCount() > 0) {
                    lbl_Empty.setVisibility(View.GONE);
                    LV_ContactList.setVisibility(View.VISIBLE);
                    //Set Selected Item
                    LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
                }
            }
        } else {
            Log.d(MODULE, TAG + "_AdapterContactList is null");
            // First draw: no adapter exists yet, so one is always built here regardless of
            // lst_upflag.
            ListViewPosition = LV_ContactList.getFirstVisiblePosition();
            _AdapterContactList = new TaskListAdapter(mActivity,
                    Lst_Tasks, true);

            LV_ContactList.setAdapter(_AdapterContactList);
            //Notify About the Data Change
            _AdapterContactList.notifyDataSetChanged();
            if (_AdapterContactList.getCount() == 0) {
                LV_ContactList.setVisibility(View.GONE);
                lbl_Empty.setVisibility(View.VISIBLE);
            } else if (_AdapterContactList.getCount() > 0) {
                lbl_Empty.setVisibility(View.GONE);
                LV_ContactList.setVisibility(View.VISIBLE);
                //Set Selected Item
                LV_ContactList.setSelectionFromTop(mSelectedPosition, 0);
            }
        }
    }

    /**
     * Shows the Load More footer when the last result held 20 or more rows and removes it
     * otherwise. Example: a first page of 20 adds the footer; a following page of 7 removes it,
     * which ends paging. When a footer is already attached it is removed and added again, so a
     * single button stays at the end.
     */
    public void AddLoadMoreButton(int LastListSize) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, "LoadMoreButton");
        BtnLoadMore.setText("Load More");
        if (LastListSize >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + LastListSize);
            if (LV_ContactList.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());
                LV_ContactList.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed." + "Footer View Count Is  >>> " + LV_ContactList.getFooterViewsCount());
                LV_ContactList.removeFooterView(BtnLoadMore);
                LV_ContactList.addFooterView(BtnLoadMore);
            }
        } else if (LastListSize < 20) {
            if (LV_ContactList.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                LV_ContactList.removeFooterView(BtnLoadMore);
            }
        }
        // Text, background, colour and click listener are reapplied on every call, whether or not
        // the footer is shown.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    /**
     * Parameters for one page of record tasks: the signed-in user, the 1-based first record, the
     * record id, its entity id and the Active/Complete filter. Example: after a first page of 20,
     * Load More sends RecordNumber 21.
     */
    public List<Pair<String, String>> FormUrl_btask(int LastRecordNo) {
        TAG = "FormUrl";
        Log.d(MODULE, "FormUrl");
        List<Pair<String, String>> LParam_Process = new ArrayList<Pair<String, String>>(2);
        try {
            LParam_Process.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            LParam_Process.add(new Pair<String, String>("RecordNumber", String.valueOf(LastRecordNo)));
            LParam_Process.add(new Pair<String, String>("RecordId", Str_CompanyId));
            LParam_Process.add(new Pair<String, String>("EntityId", Str_EntityId));
            LParam_Process.add(new Pair<String, String>("FilterStatus", String.valueOf(selectedFilterStatus)));

        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return LParam_Process;
    }

    /**
     * Only the entity id is needed to fetch the sort options.
     */
    public List<Pair<String, String>> FormUrl_SortBy() {
        TAG = "FormUrl";
        Log.d(MODULE, "FormUrl");
        List<Pair<String, String>> LParam_Process = new ArrayList<>(2);
        try {
            LParam_Process.add(new Pair<>("EntityId", Str_EntityId));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return LParam_Process;
    }

    /**
     * Record id and entity id only.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, "FormUrl");
        List<Pair<String, String>> LParam_Process = new ArrayList<Pair<String, String>>(2);
        try {
            LParam_Process.add(new Pair<String, String>("RecordId", Str_CompanyId));
            LParam_Process.add(new Pair<String, String>("EntityId", Str_EntityId));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return LParam_Process;
    }

    /**
     * Parameters for the children of the task in Str_CompanyId, with the current sort key and
     * order. Unlike FormUrl_btask it carries no RecordNumber or FilterStatus.
     */
    public List<Pair<String, String>> FormChildUrl() {
        TAG = "FormChildUrl";
        Log.d(MODULE, "FormChildUrl");
        List<Pair<String, String>> LParam_Process = new ArrayList<Pair<String, String>>(2);
        try {
            LParam_Process.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            LParam_Process.add(new Pair<String, String>("TaskId", Str_CompanyId));
            LParam_Process.add(new Pair<String, String>("EntityId", Str_EntityId));
            LParam_Process.add(new Pair<String, String>("SortBy", String.valueOf(p_SortBy)));
            LParam_Process.add(new Pair<String, String>("OrderBy", String.valueOf(p_OrderBy)));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return LParam_Process;
    }

    /**
     * Request body for marking a task complete: the task id, status letter C, the user and the
     * local time from getDate. An exception while building, such as a null task, is printed and
     * the list built so far is returned.
     */
    public List<Pair<String, String>> FormJobTaskCompletionUrl(TaskClass objJobTaskClass) {
        TAG = "FormJobTaskCompletionUrl";
        Log.d(MODULE, "FormJobTaskCompletionUrl");
        List<Pair<String, String>> LParam_Process = new ArrayList<Pair<String, String>>(2);
        try {
            LParam_Process.add(new Pair<String, String>("TaskID", objJobTaskClass.getTaskId()));
            LParam_Process.add(new Pair<String, String>("Status", "C"));
            LParam_Process.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            LParam_Process.add(new Pair<String, String>("CompletedOn", getDate()));
        } catch (Exception e) {
            System.out
                    .println("Error Occured At Form Url Registration  - "
                            + e.getMessage());
        }
        return LParam_Process;
    }

    /**
     * Offline SQL for a business record's tasks. Beside the task fields each row computes
     * ChecklistCount, ChildTaskCompletedStatus (children not in Completed status), SignedOffStatus
     * ('1' when no unsigned timesheet rows remain), EventsCount (unsigned timesheet rows),
     * CommentCount and ChildCount, plus icon names derived from priority and status text.
     * confirmationDialog later reads ChildCount, ChildTaskCompletedStatus and EventsCount through
     * the TaskClass getters. Every value enters the SQL through sqlLiteral.
     */
    public String FormQuery_btask() {
        String Str_query = null;

        // users of type 1 and 5 see every task of the record, others only their own
        if (!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")) {
            // Restricted users get only undeleted tasks of the record that they created, are
            // assigned to, have had shared with them, or are notified about.
            Str_query = "SELECT 'Business Icon' as EntityIcon, T.AssignedBy," +
                    " (SELECT COUNT(*)  FROM ChecklistEntry AS CE WHERE CE.IsDeleted = 0 AND CE.TaskId  = T.TaskId) AS ChecklistCount ," +

                    " IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId, " +

                    " (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +

                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END)" +
                    " AS SignedOffStatus," +

                    "T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.AssignedOn as CraetedOn," +
                    " T.RecordId as RecordId,Cl.CompanyName as RecordName, IFNULL(ST.CommentCnt,0)" +
                    " as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, ifnull(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskID, " +
                    " Case when Sm.Priority ='High' Then 'Red Star'" +
                    " When Sm.Priority='Low' Then 'Blue Star'" +
                    " When Sm.Priority = 'Medium' then 'Orange Star'" +
                    " ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                    " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                    " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                    " ELse 'Gray Tick' End as TickIcon," +

                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +

                    " Sms.TaskStatus AS StatusDescription" +

                    " from Task T" +
                    " Inner Join Company Cl on Cl.CompanyId = T.RecordId " +
                    " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                    " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                    " Left Join " +
                    " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                    " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                    " Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                    " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                    " WHERE T.IsDeleted = 0 AND T.RecordId =" + sqlLiteral(Str_CompanyId) + " and T.EntityId='1' and T.TaskId in (select TaskId from Task T where T.CreatedBy =" + sqlLiteral(AppUtils.G_USERID) + " Or T.AssignTo =" + sqlLiteral(AppUtils.G_USERID) + " Or T.taskid in(Select TaskId from TaskShares where UserId = " + sqlLiteral(AppUtils.G_USERID) + ") OR T.TaskId IN (SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserID = " + sqlLiteral(AppUtils.G_USERID) + "))";
        } else {
            // Unrestricted users get every undeleted task of the record with entity 1.
            Str_query = "SELECT 'Business Icon' as EntityIcon, T.AssignedBy," +
                    " (SELECT COUNT(*)  FROM ChecklistEntry AS CE WHERE CE.IsDeleted = 0 AND CE.TaskId  = T.TaskId) AS ChecklistCount ," +

                    " IFNULL(T.Flagged, 0) AS Flagged, " +
                    " IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId, " +
                    " (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +

                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END)" +
                    " AS SignedOffStatus," +

                    "T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.AssignedOn as CraetedOn," +
                    " T.RecordId as RecordId,Cl.CompanyName as RecordName, IFNULL(ST.CommentCnt,0)" +
                    " as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, ifnull(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskID, " +
                    " Case when Sm.Priority ='High' Then 'Red Star'" +
                    " When Sm.Priority='Low' Then 'Blue Star'" +
                    " When Sm.Priority = 'Medium' then 'Orange Star'" +
                    " ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                    " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                    " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                    " ELse 'Gray Tick' End as TickIcon," +

                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +

                    " Sms.TaskStatus AS StatusDescription" +

                    " from Task T" +
                    " Inner Join Company Cl on Cl.CompanyId = T.RecordId " +
                    " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                    " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                    " Left Join " +
                    " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                    " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                    " Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                    " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                    " WHERE T.IsDeleted = 0 AND T.RecordId =" + sqlLiteral(Str_CompanyId) + " and T.EntityId='1'";
        }

        String query = "";
        // Active (1) drops Completed and Cancelled statuses; Complete (any other value) keeps only
        // Completed, so Cancelled tasks appear under neither. In both, a recurring task is kept
        // only when its due date, read from 13 characters of DueOn starting at the sixth as epoch
        // milliseconds, is before today plus 14 days; non-recurring tasks always pass this test.
        if (selectedFilterStatus == 1) {
            query = Str_query
                    + " AND T.Status NOT IN (SELECT ID FROM TaskStatus TS WHERE TS.TaskStatus = 'Completed' OR TS.TaskStatus = 'Cancelled')"
                    + " AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))"
            ;
        } else {
            query = Str_query
                    + " AND T.Status IN (SELECT ID FROM TaskStatus TS WHERE TS.TaskStatus = 'Completed')"
                    + " AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))"
            ;
        }


        //Order By Clause

        if (p_SortBy == 0) // Last Modify On
        {
            // With the defaults p_SortBy 0 and p_OrderBy 2 the query ends in " Order by
            // T.ModifiedOn desc".
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 1) // Created On
        {
            query = query + " Order by T.CreatedOn";
        } else if (p_SortBy == 2) // Modifed On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 4) // Owner Name
        {
            query = query + " Order by T.CreatedBy";
        } else if (p_SortBy == 5) // Due On
        {
            query = query + " Order by T.DueOn";
        } else if (p_SortBy == 6) // Priority
        {
            query = query + " Order by Sm.Priority";
        } else if (p_SortBy == 7) // Alphabetic
        {
            query = query + " Order by T.TaskTitle";
        }
        if (p_OrderBy == 1) // Ascending Order
        {
            query = query + " asc";
        } else // Descending Order
        {
            query = query + " desc";
        }

        return query;
    }

    /**
     * Offline SQL for the children of the task in Str_CompanyId, named from Company. Unlike
     * FormQuery_btask it applies the ownership restriction for every user type, leaves out the
     * TaskNotify clause, adds no Active/Complete filter and selects no ChecklistCount or
     * ParentTaskID column.
     */
    public String FormQuery_childbtask() {
        String Str_query = "SELECT 'Business Icon' as EntityIcon, T.AssignedBy, " +
                "IFNULL(T.Flagged, 0) AS Flagged, " +
                "IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId, " +
                "(SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +
                "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,T.TaskId as TaskId, " +
                "T.EntityId as EntityId, T.TaskTitle, " +
                "T.Priority as Priority, T.AssignedOn as CraetedOn," +
                " T.RecordId as RecordId,Cl.CompanyName as RecordName," +
                " IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, " +
                " Case when Sm.Priority ='High' Then 'Red Star'" +
                " When Sm.Priority='Low' Then 'Blue Star'" +
                " When Sm.Priority = 'Medium' then 'Orange Star'" +
                " ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                " ELse 'Gray Tick' End as TickIcon," +
                "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +
                " Sms.TaskStatus AS StatusDescription" +
                " from Task T" +
                " Inner Join Company Cl on Cl.CompanyId = T.RecordId " +
                " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                " Left Join " +
                " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                " Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                " WHERE T.IsDeleted = 0 AND T.ParentTaskID =" + sqlLiteral(Str_CompanyId) + " and T.TaskId in (select TaskId from Task T where T.CreatedBy =" + sqlLiteral(AppUtils.G_USERID) + " Or T.AssignTo =" + sqlLiteral(AppUtils.G_USERID) + " Or T.taskid in(Select TaskId from TaskShares where UserId = " + sqlLiteral(AppUtils.G_USERID) + "))";
        //Order By Clause

        String query = Str_query;
        // Same sort mapping as FormQuery_btask; with p_SortBy 7 and p_OrderBy 1 the query ends in
        // " Order by T.TaskTitle asc".
        if (p_SortBy == 0) // Last Modify On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 1) // Created On
        {
            query = query + " Order by T.CreatedOn";
        } else if (p_SortBy == 2) // Modifed On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 4) // Owner Name
        {
            query = query + " Order by T.CreatedBy";
        } else if (p_SortBy == 5) // Due On
        {
            query = query + " Order by T.DueOn";
        } else if (p_SortBy == 6) // Priority
        {
            query = query + " Order by Sm.Priority";
        } else if (p_SortBy == 7) // Alphabetic
        {
            query = query + " Order by T.TaskTitle";
        }
        if (p_OrderBy == 1) // Ascending Order
        {
            query = query + " asc";
        } else // Descending Order
        {
            query = query + " desc";
        }

        return query;
    }

    /**
     * Contact counterpart of FormQuery_btask: joins Contact instead of Company, builds RecordName
     * as first name, space, surname, fills the CraetedOn column from CreatedOn rather than
     * AssignedOn, and has no EntityId condition, so any task whose RecordId matches the contact is
     * included.
     */
    public String FormQuery_ctask() {
        String Str_query = null;

        // users of type 1 and 5 see every task of the record, others only their own
        if (!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")) {
            // Restricted users: same ownership, share and notify conditions as the business query.
            Str_query = "SELECT 'Contact Icon' as EntityIcon,  T.AssignedBy," +
                    " (SELECT COUNT(*)  FROM ChecklistEntry AS CE WHERE CE.IsDeleted = 0 AND CE.TaskId  = T.TaskId) AS ChecklistCount," +

                    " IFNULL(T.Flagged, 0) AS Flagged," +
                    " IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId," +

                    " (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +

                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +

                    "T.TaskId as TaskId,T.EntityId as EntityId,T.TaskTitle," +
                    "T.Priority as Priority, T.CreatedOn as CraetedOn," +
                    "T.RecordId as RecordId, Cl.FirstName || ' '|| Cl.Surname as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount," +
                    "ifnull(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskID," +
                    " Case when Sm.Priority ='High' Then 'Red Star'" +
                    " When Sm.Priority='Low' Then 'Blue Star'" +
                    " When Sm.Priority = 'Medium' then 'Orange Star'" +
                    " ELse 'Nothing' End as StarIcon," +
                    " Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                    " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                    " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                    " ELse 'Gray Tick' End TickIcon," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +
                    " Sms.TaskStatus AS StatusDescription" +

                    " from Task T" +
                    " Inner Join Contact Cl on Cl.ContactId = T.RecordId" +
                    " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                    " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                    " Left Join " +
                    " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                    " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                    " Left Join (" +
                    " Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                    " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                    " WHERE T.IsDeleted = 0 AND T.RecordId = " + sqlLiteral(Str_CompanyId) + " and T.TaskId in (select TaskId from Task T where T.CreatedBy =" + sqlLiteral(AppUtils.G_USERID) + " Or T.AssignTo =" + sqlLiteral(AppUtils.G_USERID) + " Or T.taskid in(Select TaskId from TaskShares where UserId = " + sqlLiteral(AppUtils.G_USERID) + ") OR T.TaskId IN (SELECT TaskId FROM TaskNotify WHERE IsDeleted = 0 AND UserID = " + sqlLiteral(AppUtils.G_USERID) + ") )";
        } else {
            // Unrestricted users: every undeleted task whose RecordId is the contact.
            Str_query = "SELECT 'Contact Icon' as EntityIcon, T.AssignedBy," +
                    " (SELECT COUNT(*)  FROM ChecklistEntry AS CE WHERE CE.IsDeleted = 0 AND CE.TaskId  = T.TaskId) AS ChecklistCount," +

                    " IFNULL(T.Flagged, 0) AS Flagged," +
                    " IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId," +

                    " (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +

                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +

                    "T.TaskId as TaskId,T.EntityId as EntityId,T.TaskTitle," +
                    "T.Priority as Priority, T.CreatedOn as CraetedOn," +
                    "T.RecordId as RecordId, Cl.FirstName || ' '|| Cl.Surname as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount," +
                    "ifnull(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskID," +
                    " Case when Sm.Priority ='High' Then 'Red Star'" +
                    " When Sm.Priority='Low' Then 'Blue Star'" +
                    " When Sm.Priority = 'Medium' then 'Orange Star'" +
                    " ELse 'Nothing' End as StarIcon," +
                    " Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                    " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                    " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                    " ELse 'Gray Tick' End TickIcon," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +
                    " Sms.TaskStatus AS StatusDescription" +
                    " from Task T" +
                    " Inner Join Contact Cl on Cl.ContactId = T.RecordId" +
                    " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                    " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                    " Left Join " +
                    " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                    " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                    " Left Join (" +
                    " Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                    " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                    " WHERE T.IsDeleted = 0 AND T.RecordId = " + sqlLiteral(Str_CompanyId);
        }

        String query = "";
        // Same Active/Complete split and 14-day recurring-task window as FormQuery_btask.
        if (selectedFilterStatus == 1) {
            query = Str_query
                    + " AND T.Status NOT IN (SELECT ID FROM TaskStatus TS WHERE TS.TaskStatus = 'Completed' OR TS.TaskStatus = 'Cancelled')"
                    + " AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))"
            ;
        } else {
            query = Str_query
                    + " AND T.Status IN (SELECT ID FROM TaskStatus TS WHERE TS.TaskStatus = 'Completed')"
                    + " AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days')) OR (ifnull(RecurringTaskID, '') = ''))"
            ;
        }


        //Order By Clause

        if (p_SortBy == 0) // Last Modify On
        {
            // Sort and direction follow the same mapping as the other builders.
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 1) // Created On
        {
            query = query + " Order by T.CreatedOn";
        } else if (p_SortBy == 2) // Modifed On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 4) // Owner Name
        {
            query = query + " Order by T.CreatedBy";
        } else if (p_SortBy == 5) // Due On
        {
            query = query + " Order by T.DueOn";
        } else if (p_SortBy == 6) // Priority
        {
            query = query + " Order by Sm.Priority";
        } else if (p_SortBy == 7) // Alphabetic
        {
            query = query + " Order by T.TaskTitle";
        }
        if (p_OrderBy == 1) // Ascending Order
        {
            query = query + " asc";
        } else // Descending Order
        {
            query = query + " desc";
        }

        return query;
    }

    /**
     * Contact counterpart of FormQuery_childbtask: children of the task in Str_CompanyId, named
     * from Contact, with the ownership restriction for all users and no Active/Complete filter.
     */
    public String FormQuery_childctask() {
        String Str_query = "SELECT 'Contact Icon' as EntityIcon, T.AssignedBy," +
                " IFNULL(T.Flagged, 0) AS Flagged," +
                " IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId," +
                " (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +

                "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +

                "T.TaskId as TaskId,T.EntityId as EntityId," +
                "T.TaskTitle,T.Priority as Priority," +
                " T.AssignedOn as CraetedOn," +
                "T.RecordId as RecordId," +
                " Cl.FirstName || ' '|| Cl.Surname as RecordName," +
                "IFNULL(ST.CommentCnt,0) as CommentCount," +
                "IFNULL(CT.ChdCnt,0) as ChildCount," +
                " Case when Sm.Priority ='High' Then 'Red Star'" +
                " When Sm.Priority='Low' Then 'Blue Star'" +
                " When Sm.Priority = 'Medium' then 'Orange Star'" +
                " ELse 'Nothing' End as StarIcon," +
                " Case when Sms.TaskStatus ='In Progress' Then 'Blue Tick'" +
                " When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick'" +
                " When Sms.TaskStatus = 'Completed' then 'Green Tick'" +
                " ELse 'Gray Tick' End TickIcon," +
                "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(TTS.WorkSignOffStatus, 0) = 0 OR TTS.WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount," +
                " Sms.TaskStatus AS StatusDescription" +

                " from Task T" +
                " Inner Join Contact Cl on Cl.ContactId = T.RecordId" +
                " Inner Join TaskStatus Sms on Sms.ID = T.Status" +
                " Inner Join TaskPriority Sm on Sm.ID = T.Priority" +
                " Left Join " +
                " (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw" +
                " Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId" +
                " Left Join (" +
                " Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1" +
                " Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId" +
                " WHERE T.IsDeleted = 0 AND T.ParentTaskID =" + sqlLiteral(Str_CompanyId) + " and T.TaskId in (select TaskId from Task T where T.CreatedBy =" + sqlLiteral(AppUtils.G_USERID) + " Or T.AssignTo =" + sqlLiteral(AppUtils.G_USERID) + " Or T.taskid in(Select TaskId from TaskShares where UserId = " + sqlLiteral(AppUtils.G_USERID) + "))";
        //Order By Clause

        String query = Str_query;
        // Same sort mapping and direction rule as the other builders.
        if (p_SortBy == 0) // Last Modify On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 1) // Created On
        {
            query = query + " Order by T.CreatedOn";
        } else if (p_SortBy == 2) // Modifed On
        {
            query = query + " Order by T.ModifiedOn";
        } else if (p_SortBy == 4) // Owner Name
        {
            query = query + " Order by T.CreatedBy";
        } else if (p_SortBy == 5) // Due On
        {
            query = query + " Order by T.DueOn";
        } else if (p_SortBy == 6) // Priority
        {
            query = query + " Order by Sm.Priority";
        } else if (p_SortBy == 7) // Alphabetic
        {
            query = query + " Order by T.TaskTitle";
        }
        if (p_OrderBy == 1) // Ascending Order
        {
            query = query + " asc";
        } else // Descending Order
        {
            query = query + " desc";
        }

        return query;
    }

    /**
     * Hides the soft keyboard using the fragment's root view token; if the view is gone, getView
     * returns null and the resulting exception is only printed.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, "HideKeyBoard");
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the list's adapter for a freshly built row at every position, reads each row's tag as a
     * ContactListAdapter.ViewHolder, makes its edit image visible and logs whether it is shown,
     * then notifies the adapter.
     */
    public void MakeEditOption() {
        TAG = "MakeEditOption";
        Log.d(MODULE, "MakeEditOption");
        if (_AdapterContactList != null) {
            int count = _AdapterContactList.getCount();
            if (count > 0) {
                for (int i = 0; i < LV_ContactList.getCount(); i++) {
                    View v = LV_ContactList.getAdapter().getView(i, null,
                            LV_ContactList);
                    ContactListAdapter.ViewHolder holder;
                    if (v != null) {
                        holder = (ContactListAdapter.ViewHolder) v.getTag();
                        holder.Img_Edit.setVisibility(View.VISIBLE);
                        Log.d(MODULE, TAG + " Items At - "
                                + Integer.toString(i) + " is "
                                + holder.Img_Edit.isShown());
                    }

                }
            }
        }
        _AdapterContactList.notifyDataSetChanged();
    }

    /**
     * Builds a new focusable popup on each tap, lists the More entries inside it and drops it
     * below Btn_More. It reads item 0 for logging, so LoadMoreMenu must already have filled the
     * adapter; the width comes from the more_menu_width dimension and the height wraps the list.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, "ShowMoreMenu");
        //Build the PopupWindow
        popupWindow = new PopupWindow(mActivity);
        Drawable bg = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(bg);
        ListView listview = new ListView(mActivity);
        listview.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        MoreMenuModel m = _AdapterMoreMenu.getItem(0);
        Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + m.getTitle());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measured before showing so the list's wrap-content size is known when the popup is laid
        // out.
        listview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //Item Click
        listview.setOnItemClickListener(_OnMoreItemClickListener);
        //Set width of pop up menu
        int width = (int) getResources().getDimension(R.dimen.more_menu_width);
        popupWindow.setWidth(width);
        //Set the height
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        listview.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Inflates the shared main menu; setHasOptionsMenu(false) in onCreateView keeps the system
     * from calling this for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Reports every item as handled without acting on any of them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

        }
        return true;

    }

    /**
     * Writes the scroll position and list into the system bundle and keeps a reference to that
     * bundle in mSavedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, "onSaveInstanceState");
        outState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        outState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        mSavedInstanceState = outState;
    }

    /**
     * Packs mSelectedPosition and Lst_Tasks into a new bundle under the keys
     * PerformOnStartOperation reads back.
     */
    public Bundle getSavedState() {
        Bundle bundle = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, "getSavedState");
        bundle.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        bundle.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        return bundle;
    }

    /**
     * Stores the list in the arguments when the view is torn down, for example when another
     * fragment replaces this one on the back stack, so the next onStart can draw it before the new
     * load returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TAG = "getSavedState";
        Log.d(MODULE, "getSavedState");
        mSavedInstanceState = getSavedState();
        Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
    }


    /**
     * Also stores the list on pause, so the arguments hold the latest rows and scroll position
     * even if the view survives.
     */
    @Override
    public void onPause() {
        super.onPause();
        TAG = "onPause";
        Log.d(MODULE, "onPause");
        mSavedInstanceState = getSavedState();
        Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
    }


    /**
     * Receives LoadTaskList results. Code 1 with success replaces or appends the rows, advances
     * LastRecordNo by the page size, updates the footer and redraws. Code 2 replaces unless
     * appending, redraws and updates the footer without moving LastRecordNo. Codes 3 and 4 show a
     * network toast, 5 and 6 a failure toast, both redrawing the current rows; other codes are
     * ignored. Example: pages of 20 then 5 give LastRecordNo 21 then 26, and the footer is removed
     * after the second.
     */
    @Override
    public void onTasksListLoaded(boolean success, ArrayList<TaskClass> lst_tasks, int mResultCode) {
        TAG = "onContactListLoaded";
        Log.d(MODULE, "onContactListLoaded");
        if (success && mResultCode == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the task list size is - " + lst_tasks.size());
            LastListSize = lst_tasks.size();
            if (LV_ContactList != null) {
                // Appending keeps the rows already shown and adds the new page after them.
                if (lst_upflag) {
                    for (TaskClass objJobTasks : lst_tasks) {
                        Lst_Tasks.add(objJobTasks);
                    }
                } else {
                    Lst_Tasks = lst_tasks;
                }
                // Advances after both branches so the next Load More starts just past the rows
                // received.
                LastRecordNo += LastListSize;
                AddLoadMoreButton(LastListSize);
                LoadItems();
            }
        } else if (mResultCode == 2) {
            // This branch does not check success and reads the size of lst_tasks directly.
            Log.d(MODULE, TAG + " Successfully loaded the contact list but size is - " + lst_tasks.size());
            if (!lst_upflag) {
                Lst_Tasks = lst_tasks;
            }
            LoadItems();
            LastListSize = lst_tasks.size();
            if (LV_ContactList != null) {
                AddLoadMoreButton(LastListSize);
            }
        } else if (mResultCode == 3 || mResultCode == 4) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            LoadItems();
        } else if (mResultCode == 5 || mResultCode == 6) {
            Toast.makeText(mContext, " Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
            LoadItems();
        }
    }

    /*Load More Listener*/
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {

        // Sets lst_upflag before starting the request so its result is appended instead of
        // replacing the list. The request starts at LastRecordNo, which onTasksListLoaded advanced
        // after the previous page. Without isAllAccount and while offline, the click does nothing.
        @Override
        public void onClick(View v) {
            HideKeyBoard();
            try {
                if (isAllAccount) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        lst_upflag = true;
                        new LoadTaskList(mActivity, FragmentViewTaskList.this
                                , FormUrl_btask(LastRecordNo), 4, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        lst_upflag = true;
                        new LoadTaskList(mActivity, FragmentViewTaskList.this
                                , FormUrl_btask(LastRecordNo), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /*Scroll listener*/
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Tracks the first visible row on every scroll callback; it is saved with the list and
            // used by getSwipeItem.
            mSelectedPosition = firstVisibleItem;
        }
    };

    //Item Click Listeners
    AdapterView.OnItemClickListener _OnMoreItemClickListener
            = new AdapterView.OnItemClickListener() {

        // Position 0 is Work Sign Off. The task comes from TaskListAdapter's selection; more than
        // one unsigned event opens the multiple sign-off screen, exactly one opens the single one,
        // and zero does nothing. A non-numeric EventsCount raises NumberFormatException, which is
        // logged and reported.
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            TAG = "OnItemClickListener";
            try {
                Log.d(MODULE, TAG);
                Log.d(MODULE, TAG + "More item Selected");
                // Dismissed first so the popup does not stay over the next screen.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                if (position == 0) {
                    selectedTask = TaskListAdapter.getSelectedIds();
                    if (selectedTask != null) {
                        if (Integer.parseInt(selectedTask.getEventsCount()) > 1) {
                            GotoMultipleWorkSignOffFragment();

                        } else if (Integer.parseInt(selectedTask.getEventsCount()) == 1) {
                            GotoSingleWorkSignOffFragment();
                        }

                    } else {
                        // No task selected in the adapter: only an alert is shown.
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Please select task for sign off!", 0);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

    };

    AdapterView.OnItemClickListener _OnItemClickListener
            = new AdapterView.OnItemClickListener() {

        // Ignored while a swipe completion is pending. parent.getAdapter() is the adapter the
        // ListView actually holds, so the tapped position indexes the same rows the user sees.
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            try {
                if (canLoadDetails) {
                    HideKeyBoard();

                    TaskClass objJobTaskClass = (TaskClass) parent.getAdapter().getItem(position);
                    GotoEditJobTaskView(objJobTaskClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

    };

    View.OnClickListener _OnClickListener
            = new View.OnClickListener() {

        // Both filter buttons set selectedFilterStatus, restyle the buttons and reload from record
        // 1 through load_ListFilter; the More button opens the popup.
        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.btn_job_tasks_active:
                        selectedFilterStatus = 1;
                        update_FilterUI();
                        load_ListFilter();
                        break;
                    case R.id.btn_job_tasks_complete:
                        selectedFilterStatus = 2;
                        update_FilterUI();
                        load_ListFilter();
                        break;

                    case R.id.btnMore:
                        ShowMoreMenu();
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
     * Left empty; this screen takes no action on detail results.
     */
    @Override
    public void onTasksDetailLoaded(boolean success, TaskClass objJobTaskClass, int mResultCode) {

    }

    /**
     * Reloads after a filter change through the same four branches as load_StartUp, relying on
     * Str_CompanyId, Str_EntityId and the flags already set there instead of re-reading the
     * parcelables. Paging restarts at record 1 with appending off, so the new result replaces the
     * list.
     */
    private void load_ListFilter() {
        LastRecordNo = 1;
        LastListSize = 0;
        lst_upflag = false;


        if (IsMyContact) {
            // The child-task request and queries carry no filter status; this reload fetches the
            // children again with the current sort.
            if (Args.containsKey("B_ViewTaskDetail")) {
                if (isAllAccount) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        //pull up task list from database.
                        AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                        ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineTaskListByQuery(FormQuery_childctask());
                        if (lst_tasks != null && lst_tasks.size() > 0) {
                            if (LV_ContactList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the contact task list in offline Mode :: size is - " + lst_tasks.size());
                                Lst_Tasks = lst_tasks;
                                LoadItems();
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_ContactList.setVisibility(View.GONE);
                            if (LV_ContactList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                LV_ContactList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }
                }
            } else {
                // Contact record tasks: FormUrl_btask now carries the new FilterStatus value.
                if (isAllAccount) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        //pull up task list from database.
                        AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                        // Offline contact tasks are re-queried with the new filter applied in SQL.
                        ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineNewTaskListByQuery(FormQuery_ctask());
                        if (lst_tasks != null && lst_tasks.size() > 0) {
                            if (LV_ContactList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the contact task list in offline Mode :: size is - " + lst_tasks.size());
                                Lst_Tasks = lst_tasks;
                                LoadItems();
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_ContactList.setVisibility(View.GONE);
                            if (LV_ContactList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                LV_ContactList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }
                }
            }
        } else {
            if (Args.containsKey("B_ViewTaskDetail")) {
                if (isAllAccount) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        new LoadTaskList(mActivity, this, FormChildUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        //pull up task list from database.
                        AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                        ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineTaskListByQuery(FormQuery_childbtask());
                        if (lst_tasks != null && lst_tasks.size() > 0) {
                            if (LV_ContactList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the business task list in offline Mode :: size is - " + lst_tasks.size());
                                Lst_Tasks = lst_tasks;
                                LoadItems();
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_ContactList.setVisibility(View.GONE);
                            if (LV_ContactList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                LV_ContactList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }
                }
            } else {
                if (isAllAccount) {
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    if (AppUtils.isOnline(mContext)) {
                        new LoadTaskList(mActivity, this, FormUrl_btask(LastRecordNo), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        //pull up task list from database.
                        AppTaskHelper contactHelper = new AppTaskHelper(mContext);
                        // Offline business tasks are re-queried with the new filter applied in
                        // SQL.
                        ArrayList<TaskClass> lst_tasks = contactHelper.getOfflineNewTaskListByQuery(FormQuery_btask());
                        if (lst_tasks != null && lst_tasks.size() > 0) {
                            if (LV_ContactList != null) {
                                Log.d(MODULE, TAG + " Successfully loaded the business task list in offline Mode :: size is - " + lst_tasks.size());
                                Lst_Tasks = lst_tasks;
                                LoadItems();
                            }
                        } else {
                            lbl_Empty.setVisibility(View.VISIBLE);
                            LV_ContactList.setVisibility(View.GONE);
                            if (LV_ContactList.getFooterViewsCount() > 0) {
                                Log.d(MODULE, TAG + " Footer view count >>> " + LV_ContactList.getFooterViewsCount());
                                LV_ContactList.removeFooterView(BtnLoadMore);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the chosen filter in bold black and the other in light gray; called from onStart and
     * after each filter tap.
     */
    private void update_FilterUI() {
        if (selectedFilterStatus == 1) {
            //active
            btnComplete.setTextColor(Color.GRAY);
            btnActive.setTextColor(Color.BLACK);

            btnActive.setTypeface(tf_dosis_bold);
            btnComplete.setTypeface(tf_dosis_light);
        } else {
            btnActive.setTextColor(Color.GRAY);
            btnComplete.setTextColor(Color.BLACK);

            btnActive.setTypeface(tf_dosis_light);
            btnComplete.setTypeface(tf_dosis_bold);
        }
    }

    /**
     * Overrides the parent's hook with the task list view.
     */
    @Override
    public ListView getListView() {
        return LV_ContactList;
    }

    /**
     * Turns the adapter position into a visible child index by subtracting the first visible row:
     * position 12 with row 9 at the top gives child 3. When that row is not on screen, getChildAt
     * returns null and no animation or dialog is started.
     */
    @Override
    public void getSwipeItem(boolean isRight, int position) {
        // a left swipe on an active task asks to mark it as completed
        if (!isRight && selectedFilterStatus == 1) {
            TaskClass objJobTaskClass = (TaskClass) LV_ContactList.getItemAtPosition(position);
            canLoadDetails = false;
            View rowE = LV_ContactList.getChildAt(position - mSelectedPosition);
            if (rowE != null) {
                swipeleftAnimation(objJobTaskClass, rowE);
            }
        }
    }

    /**
     * Plays left_to_right on the row, then after 250 ms, through a Handler on the calling thread,
     * plays right_to_left and opens the confirmation dialog when that second animation ends, so
     * the dialog appears only after both animations.
     */
    protected void swipeleftAnimation(final TaskClass objJobTaskClass, final View rowView) {

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        final Animation animation_left = AnimationUtils.loadAnimation(mContext, R.anim.right_to_left);
        rowView.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rowView.startAnimation(animation_left);
                animation_left.setAnimationListener(new Animation.AnimationListener() {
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
     * Asks whether the task may be marked complete. The dialog cannot be cancelled, so one of its
     * two buttons always runs and re-enables row taps through canLoadDetails.
     */
    public void confirmationDialog(final TaskClass objJobTaskClass) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(Html.fromHtml("<h5>Confirmation</h5>Can" + " \"" + objJobTaskClass.getTaskTitle() + "\" " + "be set as completed?" + "\n\n"));
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // YES checks blockers in order and shows only the first that applies: uncompleted
                // children, unsigned events, then an incomplete checklist. The completion request
                // is sent only when none apply. Example: a task with ChildCount 0, EventsCount 0
                // and no checklist goes straight to the request.
                canLoadDetails = true;
                boolean isChecklistCompleted = false;

                //check if its a checklist-task. and then check checklist itself.
                AppChecklistEntryHelper appChecklistEntryHelper = new AppChecklistEntryHelper(mActivity);
                // Checklist state is read from the local database, so this check runs without a
                // network.
                TaskDetailClass objTask = appChecklistEntryHelper.getChecklistDetails(objJobTaskClass.getTaskId());

                if (stringToBool(objTask.getIsChecklistTask())) {
                    isChecklistTask = true;
                    Str_ChecklistEntryId = objTask.getChecklistEntryId();
                    isChecklistCompleted = appChecklistEntryHelper.isChecklistCompleted(objJobTaskClass.getTaskId());
                } else {
                    isChecklistTask = false;
                }

                // The child check blocks only when ChildCount is above zero and
                // ChildTaskCompletedStatus is exactly "1"; Integer.parseInt throws on a
                // non-numeric count.
                if (Integer.parseInt(objJobTaskClass.getChildCount()) > 0 && (!objJobTaskClass.getChildTaskCompletedStatus().isEmpty()) && objJobTaskClass.getChildTaskCompletedStatus().equals("1")) {
                    ShowUncompletedChildTasksDialog();
                } else if (Integer.parseInt(objJobTaskClass.getEventsCount()) > 0) {
                    ShowUnsignedEventsDialog();
                } else if (isChecklistTask && !isChecklistCompleted) {
                    ShowChecklistMandatoryDialog();
                } else {
                    // Endpoint built from the site URL held in AppUtils.G_SITE_URL.
                    String strJobTaskCompleteUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateCompletedTaskStatusByID";

                    // With isAllAccount the request needs a network and otherwise shows an alert;
                    // without it the request always starts, passing along the isOnline result.
                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {
                            new LoadJobTaskCompletionProcess(mActivity, FragmentViewTaskList.this
                                    , FormJobTaskCompletionUrl(objJobTaskClass), objJobTaskClass, strJobTaskCompleteUrl, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection unavailable! Please check your settings.", 0);
                        }
                    } else {
                        new LoadJobTaskCompletionProcess(mActivity, FragmentViewTaskList.this
                                , FormJobTaskCompletionUrl(objJobTaskClass), objJobTaskClass, strJobTaskCompleteUrl, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                canLoadDetails = true;
            }
        });

        alertDialogBuilder.setCancelable(false);

        // Styling is applied after show(), because the message view and buttons exist only once
        // the dialog has been created.
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTypeface(tf_dosis_book);

        Button btn_Yes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_Yes.setTextColor(Color.parseColor("#3579DA"));
        btn_Yes.setTypeface(null, Typeface.BOLD);

        Button btn_No = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn_No.setTextColor(Color.parseColor("#3579DA"));
    }

    /**
     * Information-only dialog shown when children are still open; OK just closes it.
     */
    public void ShowUncompletedChildTasksDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(Html.fromHtml("\nThis task still has uncompleted child tasks.\nPlease complete all child tasks to\ncomplete the task.\n\n"));
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTypeface(tf_dosis_book);

        Button btn_Ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_Ok.setTextColor(Color.parseColor("#3579DA"));
        btn_Ok.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Information-only dialog shown when unsigned events remain; OK just closes it.
     */
    public void ShowUnsignedEventsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(Html.fromHtml("\nThis task still has unsigned events.\nPlease sign off all events to\ncomplete the task\n\n"));
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTypeface(tf_dosis_book);

        Button btn_Ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_Ok.setTextColor(Color.parseColor("#3579DA"));
        btn_Ok.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Information-only dialog about an unsigned checklist, styled like the others; OK just closes
     * it.
     */
    public void ShowUnsignedChecklistDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(Html.fromHtml("\nThis task still has unsigned checklist.\nPlease sign off checklist to\ncomplete the task\n\n"));
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTypeface(tf_dosis_book);

        Button btn_Ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_Ok.setTextColor(Color.parseColor("#3579DA"));
        btn_Ok.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Shown by the YES handler when the task is a checklist task whose checklist is not yet
     * completed.
     */
    public void ShowChecklistMandatoryDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(Html.fromHtml("Please complete the checklist, \n before complete the task\n\n"));
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView msgTxt = (TextView) alertDialog.findViewById(android.R.id.message);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setTypeface(tf_dosis_book);

        Button btn_Ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_Ok.setTextColor(Color.parseColor("#3579DA"));
        btn_Ok.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Handles the completion reply by result code. On 01 it calls onStart again, which fetches the
     * list anew with the current filter. 07, 09 and 08 each show an alert; any other code, and any
     * unsuccessful call, show nothing.
     */
    @Override
    public void onJobTaskCompletionLoaded(boolean success, String result, String statusCode, String jTaskID, int resultCode) {
        if (success) {
            if (result.equals("01")) //01 Success
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task Completed Successfully", 0);
                onStart();
            } else if (result.equals("07")) //07 Task Already Completed
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Task you have selected is already marked as Completed", 0);
            } else if (result.equals("09")) //09 Unsigned events left
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "This task still has unsigned events. Please sign off all events to complete the task", 0);
            } else if (result.equals("08")) //08 Submission failed
            {
                AppUtils.showAlert(mActivity, mContext.getResources().getString(R.string.app_name), "Details submission failed for unknown reasons. Please Contact TK administrator", 0);
            }
        }
    }

    /**
     * Turns a value into a quoted SQL string literal: sqlEscapeString wraps it in single quotes
     * and doubles inner ones, so a'b becomes 'a''b'. String.valueOf turns a null value into the
     * text null, giving 'null' rather than SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * convert value to boolean.
     */
    public static boolean stringToBool(String val) {
        // Only "1" yields true; "0" and any other text yield false. A null argument throws
        // NullPointerException from equals.
        if (val.equals("1"))
            return true;
        else if (val.equals("0"))
            return false;

        return false;
    }
}
