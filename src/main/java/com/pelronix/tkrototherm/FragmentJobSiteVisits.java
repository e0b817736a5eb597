/*
 * Shows the site visits for one job task, fetching them from a web service each time the fragment
 * starts. onCreate reads the job, task, entity and flag arguments, and onCreateView inflates the
 * layout and binds the views. onStart clears the shared list and launches LoadSiteVisits with the
 * task id as its query parameter. Results come back through onSiteVisitsLoaded, which appends or
 * replaces rows in Lst_Site_Visits, advances the paging counters and calls LoadItems to rebuild
 * the adapter and switch between the list and the empty label. The More button in the action bar
 * opens a popup menu backed by MoreMenuAdapter.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Context;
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

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.adapters.SiteVisitsAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadSiteVisits;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.listeners.SiteVisitsListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentJobSiteVisits extends Fragment implements SiteVisitsListener,
        AdapterView.OnItemClickListener {

    public static final String MODULE = "FragmentJobSiteVisits";
    /**
     * Static, so every instance shares it; each method overwrites it on entry so log and error
     * messages carry the name of the method last entered.
     */
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";
    /**
     * Keys under which the caller puts values in the argument bundle that onCreate reads.
     */
    static final String ARG_ENTITYID = "EntityId";
    static final String ARG_TASK_NAME = "TaskName";
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_TASK_ID = "TaskId";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_IS_FROM_TASK_MANAGER = "IsFromTaskManager";
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    SiteVisitsAdapter _AdapterSiteVisits;
    MoreMenuAdapter _AdapterMoreMenu;
    ListView LV_SiteVisitsList;
    Button BtnLoadMore;
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Rows behind the list: onStart clears it, a type 1 result appends to it, and a type 2 result
     * may swap in the loader's own list object.
     */
    ArrayList<JobSiteVisitsClass> Lst_Site_Visits;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    PopupWindow popupWindow;
    TextView lbl_Empty;
    Button Btn_More;
    int mSelectedPosition;
    String Str_JobId, Str_TaskId;
    String Str_Task_Name = "";
    String Str_Entity_Id = "";
    /**
     * Set to false in onCreateView on a fresh create; while it is false, a type 2 result replaces
     * Lst_Site_Visits instead of keeping the current rows.
     */
    boolean lst_upflag = false;
    String Str_SearchTerm = "";
    int ListViewPosition;
    private FragmentManager mManager;
    Bundle mSavedInstanceState;
    private TextView label_title;
    private String Str_Title_Base = "";
    private Typeface tf_dosis_light, tf_dosis_bold;
    private JobSiteVisitsClass objSiteVisitsClass;
    private boolean IsFromTaskManager = false;
    Bundle Args;
    SiteVisitsAdapter _AdapterJobSiteVisits;
    int Tab_SelectIndex = 0;
    /**
     * Starts at 1 and grows by the size of each successful type 1 batch, so a first batch of 20
     * rows moves it from 1 to 21; ReInitializeValues puts it back to 1 and LastListSize back to 0.
     */
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    /**
     * Read from the "isAllAccount" argument; it picks the connectivity check used in onStart and
     * is passed to every SiteVisitsAdapter built here.
     */
    boolean isAllAccount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, "onCreate");

        try {
            mContext = getActivity();
            // The host activity must be an AppCompatActivity; otherwise the cast throws and the
            // catch below reports it, leaving the remaining fields unset.
            mActivity = (AppCompatActivity) getActivity();
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();
            Lst_Site_Visits = new ArrayList<JobSiteVisitsClass>();
            // Built before the arguments are read, so this adapter receives the default false
            // values of IsFromTaskManager and isAllAccount rather than those from the bundle.
            _AdapterJobSiteVisits = new SiteVisitsAdapter(mActivity, Lst_Site_Visits, IsFromTaskManager,
                    isAllAccount);
            Args = getArguments();
            if (Args != null && Args.containsKey("isAllAccount"))
                isAllAccount = Args.getBoolean("isAllAccount");
            // Both branches read the same keys, because the argument bundle survives re-creation
            // and the values are rebuilt from it whether or not saved state exists.
            if (savedInstanceState == null) {
                if (Args != null) {

                    Str_JobId = Args.getString(ARG_JOB_ID);
                    Log.d(MODULE, TAG + " JobId - " + Str_JobId);
                    Str_TaskId = Args.getString(ARG_TASK_ID);
                    Log.d(MODULE, TAG + " TaskId - " + Str_TaskId);
                    Str_Task_Name = Args.getString(ARG_TASK_NAME);
                    Log.d(MODULE, TAG + " Taskname - " + Str_Task_Name);
                    if (Args.containsKey(ARG_ENTITYID)) {

                        Str_Entity_Id = Args.getString(ARG_ENTITYID);
                        Log.d(MODULE, TAG + " Entity ID - " + Str_Entity_Id);

                    }
                    if (Args.containsKey(ARG_IS_FROM_TASK_MANAGER)) {
                        IsFromTaskManager = Args.getBoolean(ARG_IS_FROM_TASK_MANAGER);
                    }
                }
            } else {
                if (Args != null) {
                    Str_JobId = Args.getString(ARG_JOB_ID);
                    Log.d(MODULE, TAG + " JobId - " + Str_JobId);
                    Str_TaskId = Args.getString(ARG_TASK_ID);
                    Log.d(MODULE, TAG + " TaskId - " + Str_TaskId);
                    Str_Task_Name = Args.getString(ARG_TASK_NAME);
                    Log.d(MODULE, TAG + " Taskname - " + Str_Task_Name);
                    if (Args.containsKey(ARG_ENTITYID)) {

                        Str_Entity_Id = Args.getString(ARG_ENTITYID);
                        Log.d(MODULE, TAG + " Entity ID - " + Str_Entity_Id);

                    }
                    if (Args.containsKey(ARG_IS_FROM_TASK_MANAGER)) {
                        IsFromTaskManager = Args.getBoolean(ARG_IS_FROM_TASK_MANAGER);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TAG = "onCreateView:";
        Log.d(MODULE, TAG);

        View v = inflater.inflate(R.layout.fragment_site_visits, container, false);

        // Loaded outside the try, so a missing font asset is not caught here; the fonts must exist
        // before initUI, which applies them.
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
                "font/Dosis-Bold.ttf");
        try {

            // With the options menu turned off, onCreateOptionsMenu and onOptionsItemSelected
            // below are not called for this fragment.
            setHasOptionsMenu(false);
            if (v != null)
                initUI(v);

            if (savedInstanceState == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
                lst_upflag = false;

            }

        } catch (Exception ex) {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }

        return v;

    }

    private void initUI(View v) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            LV_SiteVisitsList = (ListView) v.findViewById(R.id.site_visits_listview);
            lbl_Empty = (TextView) v.findViewById(R.id.lblEmptyInViewSiteVisitsList);
            label_title = (TextView) v.findViewById(R.id.title);
            // Keeps the layout's own title text so that LoadItems can append the task name on each
            // call without stacking one name after another.
            Str_Title_Base = label_title.getText().toString();
            mActivity.getSupportActionBar().getCustomView();
            label_title.setTypeface(tf_dosis_light);
            // The More button belongs to the activity's custom action bar view, not to this
            // fragment's layout; it is hidden here, although SetListeners still attaches a click
            // listener to it.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView()
                    .findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            AppUtils.getAppPreference().getString(
                    "Shared_UserType", "");

            lbl_Empty.setTypeface(tf_dosis_light);

        } catch (Exception e) {

            // Failures here are only logged, with no error report, unlike the lifecycle methods.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView appTitle = (TextView) mActivity.getSupportActionBar()
                    .getCustomView().findViewById(R.id.textViewAppTitle);

            Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf");
            appTitle.setTypeface(tf);

            // The action bar title depends only on whether the fragment was opened from the task
            // manager.
            if (IsFromTaskManager) {
                appTitle.setText("Task Manager");
            } else {
                appTitle.setText("Jobs Manager");
            }

        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);

        try {
            // Fetched again on each start so it refers to the current host activity.
            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();
            SetListeners();
            // Cleared before the request so that returning to the fragment reloads the rows from
            // scratch instead of appending them to the earlier ones.
            Lst_Site_Visits.clear();

            String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListSiteVisitsDetails";

            // With isAllAccount the request is sent only when AppUtils.isNetworkAvail is true,
            // otherwise an alert is shown and nothing loads; without it the request always starts
            // and the task is given the result of AppUtils.isOnline.
            if (isAllAccount) {

                if (AppUtils.isNetworkAvail(mContext))
                    new LoadSiteVisits(mActivity, this, FormUrl(), url, AppUtils.isNetworkAvail(mContext))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else {
                    AppUtils.showAlert(
                            mActivity,
                            "TeamKonnect",
                            "Internet connection unavailable! Please check your settings.",
                            0);

                }

            } else
                new LoadSiteVisits(mActivity, this, FormUrl(), url, AppUtils.isOnline(mContext))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void SetListeners() {

        // Needs Btn_More bound by initUI; if it is null this throws, and the catch in onStart
        // reports it.
        Btn_More.setOnClickListener(_OnClickListener);

    }

    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // A new, empty list and adapter are made on every start; the popup shows whatever rows
            // this list holds.
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception ex) {

            Log.d(MODULE, TAG + " Exception Occurs " + ex);
        }
    }

    /**
     * Resets paging to the first record and gives the fragment a new empty list; it neither starts
     * a fetch nor refreshes the list view.
     */
    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);

        try {
            _AdapterJobSiteVisits = null;
            _AdapterJobSiteVisits = new SiteVisitsAdapter(mActivity,
                    Lst_Site_Visits, IsFromTaskManager, isAllAccount);
            LastRecordNo = 1;
            LastListSize = 0;
            Lst_Site_Visits.clear();
            Lst_Site_Visits = null;
            Lst_Site_Visits = new ArrayList<JobSiteVisitsClass>();

        } catch (Exception e) {
            Log.d(MODULE, TAG + " " + e.getMessage());
        }
    }

    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        // Builds the two query parameters for LoadSiteVisits: a fixed EntityID value and RecordId
        // set to the task id taken from the arguments, which is added as is even when null.
        List<Pair<String, String>> apiParams = new ArrayList<Pair<String, String>>(
                2);
        try {
            apiParams.add(new Pair<String, String>("EntityID", "6"));
            apiParams.add(new Pair<String, String>("RecordId", Str_TaskId));

        } catch (Exception ex) {

            System.out
                    .println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return apiParams;

    }

    public void HideKeyBoard() {

        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {

            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null before onCreateView and after the view is destroyed; the exception
            // this causes is caught and only printed.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the search action resets the state, and returning false leaves the event
            // unconsumed, so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                ReInitializeValues();

            }
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Returning true marks every selected item as handled.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
    }

    public void LoadItems() {
        TAG = "LoadItems";
        Log.d(MODULE, TAG);

        // The first visible row is stored before the adapter is replaced, because setting a new
        // adapter resets the list's scroll position.
        ListViewPosition = LV_SiteVisitsList.getFirstVisiblePosition();

        // A new adapter is made on each call over whatever list object Lst_Site_Visits refers to
        // at that moment.
        _AdapterSiteVisits = new SiteVisitsAdapter(mActivity,
                Lst_Site_Visits, IsFromTaskManager, isAllAccount);
        // The title is the base text, a space and the task name; a base of "Site Visits" and a
        // task "Inspection" give "Site Visits Inspection".
        label_title.setText(Str_Title_Base + " "
                + Str_Task_Name);

        // With no rows the list is hidden and the empty label shown, and any earlier adapter stays
        // attached to the hidden list; a count cannot be negative, so the second branch covers
        // every other case.
        if (_AdapterSiteVisits.getCount() == 0) {
            LV_SiteVisitsList.setVisibility(View.GONE);
            lbl_Empty.setVisibility(View.VISIBLE);
        } else if (_AdapterSiteVisits.getCount() > 0) {
            LV_SiteVisitsList.setAdapter(_AdapterSiteVisits);
            lbl_Empty.setVisibility(View.GONE);
            LV_SiteVisitsList.setVisibility(View.VISIBLE);
            // Row clicks go to this fragment's onItemClick.
            LV_SiteVisitsList.setOnItemClickListener(this);
        }


    }

    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {
                // popupWindow is set here because this listener is attached only inside
                // ShowMoreMenu, after the popup has been created; picking any item simply closes
                // the popup.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception ex) {

                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }

        }
    };

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            try {

                // Only the More button is acted on; other views sharing this listener do nothing.
                if (v.getId() == R.id.btnMore) {
                    ShowMoreMenu();
                }

            } catch (Exception ex) {

                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    // Remembers the first visible row of the list while scrolling
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // A new popup is built on each press and replaces the one held in the field.
            popupWindow = new PopupWindow(mActivity);
            Drawable d = AppUtils.GetDrawable(
                    R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(d);
            ListView listViewSort = new ListView(mActivity);
            listViewSort.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> "
                    + _AdapterMoreMenu.getCount());
            // Focusable so that the popup receives key events and can be dismissed without an item
            // being picked.
            popupWindow.setFocusable(true);
            // add the listview to the popup
            popupWindow.setContentView(listViewSort);
            listViewSort.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Measured with no size limit so the list reports its natural size before the popup is
            // shown.
            listViewSort.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);

            listViewSort.setOnItemClickListener(_OnMoreItemClickListener);

            // The width comes from a dimension resource, while the height wraps the list's
            // content.
            popupWindow.setWidth((int) getResources().getDimension(
                    R.dimen.more_menu_width));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            // Shown below the More button in the action bar.
            popupWindow.showAsDropDown(Btn_More);

        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } catch (OutOfMemoryError oe) {
        }

    }

    @Override
    public void onSiteVisitsLoaded(boolean loadsuccess, ArrayList<JobSiteVisitsClass> listtaskobj, int loadType) {
        TAG = "onSiteVisitsListLoaded";
        Log.d(MODULE, TAG);

        if (loadsuccess && loadType == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the task list size is - " + listtaskobj.size());
            LastListSize = listtaskobj.size();
            if (LV_SiteVisitsList != null) {

                for (JobSiteVisitsClass task : listtaskobj) {
                    Lst_Site_Visits.add(task);
                    Str_Task_Name = task.getTaskName();
                }

                LastRecordNo = LastRecordNo + LastListSize;
                LoadItems();


            }
        } else if (loadType == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the contact list but size is - " + listtaskobj.size());
            if (!lst_upflag) {
                this.Lst_Site_Visits = listtaskobj;
            }
            LoadItems();
            LastListSize = listtaskobj.size();
        } else if (loadType == 3
                || loadType == 4) {
            Toast.makeText(mContext, " Turn on your network connection.",
                    Toast.LENGTH_SHORT).show();
            LoadItems();
        } else if (loadType == 5
                || loadType == 6) {
            Toast.makeText(mContext, " Sorry,could not load business list.",
                    Toast.LENGTH_SHORT).show();
            LoadItems();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The clicked row view must be a Button with a non-null tag; its tag is shown in a toast
        // unless it is the empty string.
        JobSiteVisitsClass siteVisitsobj = (JobSiteVisitsClass) parent.getItemAtPosition(position);
        Button btn = (Button) itemView;
        if (!btn.getTag().equals(""))
            Toast.makeText(mContext, "" + btn.getTag(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSiteVisitsLoaded(boolean loadsuccess, JobSiteVisitsClass listtaskobj, int loadType) {

    }
}
