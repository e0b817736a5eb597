/*
 * Shows the details of one job inside an AppCompatActivity and lets the user change its status and
 * send it back to the server. onCreate reads the job id from the arguments, onCreateView binds the
 * views and starts the load, and the details arrive either from the web service through
 * onJobDetailsLoaded or from the local jobs database. Both paths hand the record to LoadItems,
 * which fills the screen and, when no status names are cached, fetches them for the status
 * dialogs. A More menu in the action bar, the map button and two table rows open other fragments
 * or the job's associated quotation. The quotation opens from local storage when present and is
 * otherwise looked up on the server and downloaded by an inner AsyncTask. The status lists and the
 * logging tag are static, so every instance of this fragment shares them.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MotionEvent;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.LoadAssociatedQuotationProcess;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobDetails;
import com.pelronix.tkrototherm.asyncprocesses.LoadJobDetailsSaveAndSync;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.AssociatedQuotationClass;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AssociatedQuotationHelper;
import com.pelronix.tkrototherm.listeners.AssociatedQuotationListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.JobDetailsListener;
import com.pelronix.tkrototherm.listeners.JobDetailsSaveAndSyncListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each async task started here is given FragmentJobDetails.this and reports back through the
 * matching on...Loaded method below. Those methods write to views and dialogs, so they assume the
 * fragment still has its view when the result arrives.
 */
public class FragmentJobDetails extends Fragment implements JobDetailsListener,JobDetailsSaveAndSyncListener, CommonListListener,AssociatedQuotationListener {

    public static final String MODULE = "FragmentJobDetails";
    /**
     * TAG is static and most methods rewrite it before logging, so a log or error line shows the
     * tag of whichever method set it last. That can be another instance or the download task's
     * worker thread. FRAGMENT_TITLE is set just before each navigation and serves as both fragment
     * tag and back-stack name. ALERT_TITLE is filled in onCreate from the app name resource.
     */
    public static String TAG = "", FRAGMENT_TITLE = "", ALERT_TITLE = "";
    static final String ARG_JOB_ID = "JobId";
    static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
    static final String ARG_LAST_REC_NO = "lastRecordNo";
    static final String ARG_LAST_LIST_SIZE = "lastListSize";
    static final String ARG_JOB_TITLE = "JobTitle";

    /**
     * Args holds the arguments read in onCreate. mSavedInstanceState keeps the bundle passed to
     * onCreate, which holds no values written by this class.
     */
    Bundle Args, mSavedInstanceState;
    /**
     * Str_JobId identifies the job for every request, database lookup and child fragment, while
     * Str_Job_Title is only passed on to child fragments. Both stay null when no arguments were
     * given.
     */
    String Str_JobId, Str_Job_Title;
    private TextView label_job_title, tv_job_title, label_job_reference, tv_job_reference, label_job_description,
            tv_job_description, label_schedule_date_time, tv_schedule_date, tv_schedule_time, label_work_performed_to_date, tv_work_performed_to_date,
            label_job_status, label_shared_with, tv_shared_with, label_estimated_time, tv_estimated_time, label_hours_to_date, tv_hours_to_date,
            label_tagimg, label_associatquot, tv_job_status;
    private LinearLayout lytDetailsMain, lytTaggedAssociatedQuotation;
    private Button btnSaveAndSync, btnMap;

    private FragmentManager mManager;
    AppCompatActivity mActivity;
    Context mContext;
    private Typeface tf_dosis_light, tf_dosis_bold;
    Button Btn_More;
    PopupWindow popupWindow;

    AppJobsHelper appJobsHelper;
    AppAllUsersHelper appAllUsersHelper;

    MoreMenuAdapter _AdapterMoreMenu;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    ArrayList<CommonClass> Lst_AssignedTo;

    /**
     * These fields are static, so they outlive this fragment and are shared by all instances.
     * Str_Lst_Status must stay index-aligned with Lst_Status, because onCommontListLoaded builds
     * it from Lst_Status in order and the status dialogs read both arrays with the same index.
     */
    public static String[] Str_Lst_Status, Str_JobCategoryItems, Str_MappingPeriodItems;
    public static ArrayList<CommonClass> Lst_Status, Lst_JobCategoryItems, Lst_MappingPeriodItems;

    private Spinner Spinner_Job_Status;
    /**
     * Str_StatusId is the value uploadJobStatus sends. LoadItems sets it from the loaded job and
     * the status dialogs overwrite it, so until one of them runs the initial value is what gets
     * sent.
     */
    private String Str_Status, Str_StatusId = "00000000-0000-0000-0000-000000000000";
    /**
     * This is the index preselected in the single-choice status dialog. The status text click
     * handler moves it to the entry that matches the status currently shown.
     */
    int selectedStatusPosition = 0;
    private TableRow tr1_tagimg, tr2_assoc;
    private ProgressDialog mProgressDialog;

    Button BtnLoadMore;
    String Str_SearchTerm = "";
    int Tab_SelectIndex = 0;
    private int LastRecordNo = 1, LastListSize = 0;

    String[] assignedTo;
    /**
     * This is the full path of the quotation file. The row touch handler and
     * onAssociatedQuotationLoaded write it, and DownloadFileAsync reads it on its worker thread
     * and again in onPostExecute, so it must keep one value for the whole download.
     */
    String _quotationPath = "";

    private String Str_SensorDate = "", Str_MappingPeriod, Str_JobCategory, Str_MappingDateFrom = "", Str_MappingDateTo = "",
            Str_ReportDeliveryDate = "", Str_Start_Time = "", Str_ReadingTotalDays = "", Str_AssignedTo = "";
    private String Str_JobCategoryId = "00000000-0000-0000-0000-000000000000", Str_MappingPeriodId = "00000000-0000-0000-0000-000000000000",
            Str_AssignedToId = "00000000-0000-0000-0000-000000000000";

    int selectedJobCategoryPosition = 0, selectedAssignedToPosition = 0, selected_MappingPeriodPosition = 0;


    private TextView tv_job_category_lbl, tv_mapping_period_lbl, tv_customer_map_lbl, tv_assognedto_lbl, tv_sensor_pre_date_lbl, tv_mapping_date_from_lbl, tv_mapping_date_end_lbl,
            tv_start_time_lbl, tv_reading_days_lbl, tv_report_delivery_date_lbl, tv_mapping_period, tv_customer_map, tv_assignedto, tv_sensor_pre_date,
            tv_mapping_date_from, tv_mapping_date_end, tv_start_time, tv_reading_days, tv_report_delivery_date, tv_job_category;

    /**
     * _OnScrollListener updates this with the index of the first visible list row.
     */
    int mSelectedPosition;

    /**
     * The listener returns false in every case, so the editor's default handling of the action
     * still runs. Only the search action calls ReInitializeValues, which writes a log line.
     */
    TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ReInitializeValues();
            }
            return false;
        }
    };

    /**
     * Taps in the More popup are handled by matching the item's title text, so the three case
     * labels must stay identical to the titles added in LoadMoreMenu; an unmatched title does
     * nothing. The popup is dismissed before the switch when it is showing.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                MoreMenuModel item = (MoreMenuModel) parent.getAdapter().getItem(position);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (item.getTitle()) {

                    case "Job Listing":
                        // popBackStack only queues the pop, so the count read next still includes
                        // the top entry being removed, and index c - 2 is the entry beneath it.
                        // Example: with entries [Home, SearchJobListing, Details], c is 3 and
                        // index 1 is SearchJobListing, so the inclusive pop by its id removes it
                        // along with everything above it. With fewer than two entries,
                        // getBackStackEntryAt throws and the catch below reports it.
                        FragmentManager fm = mActivity.getSupportFragmentManager();
                        fm.popBackStack();
                        int c = mActivity.getSupportFragmentManager().getBackStackEntryCount();

                        String tag_g = mActivity.getSupportFragmentManager().getBackStackEntryAt((c) - 2).getName();
                        int id_g = mActivity.getSupportFragmentManager().getBackStackEntryAt((c) - 2).getId();


                        if (tag_g.equals("SearchJobListing")) {
                            fm.popBackStack(id_g, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        }
                        break;
                    case "Add Task":
                        GotoAddJobTaskView();
                        break;
                    case "Job Comments":
                        GotoJobCommentsView();
                        break;
                }
            } catch (Exception e) {
                // Errors in any menu action are logged and passed to BugUtils.sendErrorReport
                // together with the activity visibility flag, instead of being thrown back to the
                // list view.
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * Clicks from the save button, the action-bar More button, the map button and the status text
     * are routed by view id. SetListeners attaches this listener on each onStart.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnSaveAndSync2:
                        uploadJobStatus();
                        break;
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.btn_map_new_details:
                        // The map screen opens only when AppUtils.isNetworkAvail reports a
                        // connection. Otherwise a toast asks the user to turn one on.
                        if (AppUtils.isNetworkAvail(mContext)) {
                            GotoMapDirectionFragment();
                        } else {
                            Toast.makeText(mContext, "Please turn on your network connection.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.txtStatus:
                        // The loop finds the list index whose name equals the shown status,
                        // ignoring case, so the dialog opens with the current status checked. If
                        // no name matches, selectedStatusPosition keeps its previous value.
                        // onCommontListLoaded must have filled Str_Lst_Status first, because the
                        // loop reads its length.
                        String currentJobStatus = tv_job_status.getText().toString();
                        for (int i = 0; i < Str_Lst_Status.length; i++) {
                            String selectedStatus = Str_Lst_Status[i];
                            if (selectedStatus.equalsIgnoreCase(currentJobStatus))
                            {
                                    selectedStatusPosition = i ;
                                    String userName ;
                                    userName = Str_Lst_Status[i];
                                    break;
                            }
                        }
                        ShowStatusPopup();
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
     * Spinner positions are one ahead of Lst_Status. Position 0 is handled separately, and
     * position n reads entry n - 1, so position 3 takes the name and id of entry 2.
     */
    AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {


        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                   long arg3) {


            TAG = "_OnStatusItemSelectedListener";
            Log.d(MODULE, TAG);
            try {
                if (position != 0) {

                    Str_Status = Lst_Status.get(position - 1).getObjName();
                    Str_StatusId = Lst_Status.get(position - 1).getObjectId();

                    Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);

                } else if (position == 0) {
                    // Position 0 does not read the list. It sets the status id to the literal "1"
                    // and moves the spinner to the position AppUtils.GetCommonClsSelectedPosition
                    // returns for that id in Lst_Status.
                    Str_StatusId = "1";
                    Log.d(MODULE, TAG + " Selected Str_StatusId Is " + Str_StatusId + "->>Position---->" + position);
                    Spinner_Job_Status.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId));

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    /**
     * The soft keyboard is hidden on every focus change, whether focus is gained or lost, and then
     * focus is requested on the same view again.
     */
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            HideKeyBoard();
            v.requestFocus();
        }
    };

    RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    };

    /**
     * Only onScroll does any work. It keeps the index of the first visible row in
     * mSelectedPosition.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }
    };

    /**
     * The host activity is kept both as a Context and as an AppCompatActivity. The cast assumes an
     * AppCompatActivity host, and a failure here is caught and reported. The fragment manager
     * taken here is refreshed again in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mSavedInstanceState = savedInstanceState;
            mManager = mActivity.getSupportFragmentManager();

            // The list is created only when it is null, so a status list left by an earlier
            // instance is kept. The fetch in LoadItems depends on Str_Lst_Status, not on this
            // list.
            if (Lst_Status == null) {
                Lst_Status = new ArrayList<CommonClass>();

            }
            // The job id and title come only from the arguments. Without arguments Str_JobId stays
            // null, and every later request, lookup and child fragment receives null.
            Args = getArguments();
            if (Args != null) {
                Str_JobId = Args.getString(ARG_JOB_ID);
                Str_Job_Title = Args.getString(ARG_JOB_TITLE);
                Log.d(MODULE, TAG + " JobId - " + Str_JobId);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "onCreateView:";
      Log.d(MODULE, TAG);
        View _View = inflater.inflate(R.layout.fragment_job_details, container, false);
        // Both typefaces must exist before initUI runs, because initUI applies them to every
        // label. These calls sit outside the try, so a missing font asset is not caught here.
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        try {
            setHasOptionsMenu(false);
            if (_View != null) {
                initUI(_View);
            }
            // Details are fetched on first creation and whenever no job is held yet.
            // onSaveInstanceState stores nothing, so a recreated fragment loads the job again.
            if (savedInstanceState == null || objJobDetails == null) {
                TAG = "onCreateView:";
                Log.d(MODULE, TAG + " savedInstanceState null");
                // Online, LoadJobDetails sends the JobId pair from FormUrl to the details
                // endpoint, and the record comes back later through onJobDetailsLoaded. Offline,
                // the job is read from the local jobs table, kept in objJobDetails for the map
                // screen and shown at once. A job that is not stored locally leaves the screen
                // unfilled.
                if (AppUtils.isOnline(mContext)) {

                    String JobDetailsSiteURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/JobScheduleDetails";
                    new LoadJobDetails(mActivity,FragmentJobDetails.this, FormUrl(), JobDetailsSiteURL).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    appJobsHelper = new AppJobsHelper(mContext);
                    JobDetailsClass objItem = objJobDetails = appJobsHelper.getJobDetails(Str_JobId);
                    if (objItem != null) {
                        LoadItems(objItem);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return _View;
    }

    /**
     * All view lookups and font settings share one try, so a missing view stops the binding at
     * that point and leaves later fields null, with only a log line written. setAppTitle still
     * runs after the catch.
     */
    private void initUI(View _View) {

        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            label_job_title = (TextView) _View.findViewById(R.id.label_job_title);
            tv_job_title = (TextView) _View.findViewById(R.id.tv_job_title);
            label_job_reference = (TextView) _View.findViewById(R.id.label_job_reference);
            tv_job_reference = (TextView) _View.findViewById(R.id.tv_job_reference);
            label_job_description = (TextView) _View.findViewById(R.id.label_job_description);
            tv_job_description = (TextView) _View.findViewById(R.id.tv_job_description);
            label_schedule_date_time = (TextView) _View.findViewById(R.id.label_schedule_date_time);
            tv_schedule_date = (TextView) _View.findViewById(R.id.tv_schedule_date);
            tv_schedule_time = (TextView) _View.findViewById(R.id.tv_schedule_time);
            label_work_performed_to_date = (TextView) _View.findViewById(R.id.label_work_performed_to_date);
            tv_work_performed_to_date = (TextView) _View.findViewById(R.id.tv_work_performed_to_date);
            label_job_status = (TextView) _View.findViewById(R.id.label_job_status);
            label_shared_with = (TextView) _View.findViewById(R.id.label_shared_with);
            tv_shared_with = (TextView) _View.findViewById(R.id.tv_shared_with);
            label_estimated_time = (TextView) _View.findViewById(R.id.label_estimated_time);
            tv_estimated_time = (TextView) _View.findViewById(R.id.tv_estimated_time);
            label_hours_to_date = (TextView) _View.findViewById(R.id.label_hours_to_date);
            tv_hours_to_date = (TextView) _View.findViewById(R.id.tv_hours_to_date);


            lytDetailsMain = (LinearLayout) _View.findViewById(R.id.lyt_details_main);

            lytTaggedAssociatedQuotation = (LinearLayout) _View.findViewById(R.id.lyt_tagged_associated_quotation_job_details);
            label_tagimg = (TextView) _View.findViewById(R.id.label_tagimg);
            label_associatquot = (TextView) _View.findViewById(R.id.label_associatquot);


            tv_job_status = (TextView) _View.findViewById(R.id.txtStatus);


            btnSaveAndSync = (Button) _View.findViewById(R.id.btnSaveAndSync2);
            btnMap = (Button) _View.findViewById(R.id.btn_map_new_details);


            // The More button lives in the activity's action-bar custom view, not in this
            // fragment's layout. It is made visible here, and SetListeners attaches its click
            // listener on each onStart.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);

            tr1_tagimg = (TableRow) _View.findViewById(R.id.tableRow1);
            tr2_assoc = (TableRow) _View.findViewById(R.id.tableRow2);


            tv_job_category_lbl = (TextView) _View.findViewById(R.id.label_job_category);
            tv_mapping_period_lbl = (TextView) _View.findViewById(R.id.label_mapping_period);
            tv_customer_map_lbl = (TextView) _View.findViewById(R.id.label_cos_idel_mapping);
            tv_assognedto_lbl = (TextView) _View.findViewById(R.id.label_assigned_to);
            tv_sensor_pre_date_lbl = (TextView) _View.findViewById(R.id.label_sensor_prep_date);
            tv_mapping_date_from_lbl = (TextView) _View.findViewById(R.id.label_mapping_dates);
            tv_mapping_date_end_lbl = (TextView) _View.findViewById(R.id.label_mapping_dates_end);
            tv_start_time_lbl = (TextView) _View.findViewById(R.id.label_job_start_time);
            tv_reading_days_lbl = (TextView) _View.findViewById(R.id.label_job_total_days);
            tv_report_delivery_date_lbl = (TextView) _View.findViewById(R.id.label_job_delivery_date);

            tv_job_category = (TextView) _View.findViewById(R.id.tv_job_category);
            tv_mapping_period = (TextView) _View.findViewById(R.id.tv_mapping_period);
            tv_customer_map = (TextView) _View.findViewById(R.id.tv_customer_ideal_mapping);
            tv_assignedto = (TextView) _View.findViewById(R.id.tv_assigned_to);
            tv_sensor_pre_date = (TextView) _View.findViewById(R.id.tv_sensor_prep_date);
            tv_mapping_date_from = (TextView) _View.findViewById(R.id.tv_mapping_start_date);
            tv_mapping_date_end = (TextView) _View.findViewById(R.id.tv_mapping_end_date);
            tv_start_time = (TextView) _View.findViewById(R.id.tv_job_start_time);
            tv_reading_days = (TextView) _View.findViewById(R.id.tv_job_total_days);
            tv_report_delivery_date = (TextView) _View.findViewById(R.id.tv_job_delivery_date);


            tv_job_category_lbl.setTypeface(tf_dosis_light);
            tv_mapping_period_lbl.setTypeface(tf_dosis_light);
            tv_customer_map_lbl.setTypeface(tf_dosis_light);
            tv_assognedto_lbl.setTypeface(tf_dosis_light);
            tv_sensor_pre_date_lbl.setTypeface(tf_dosis_light);
            tv_mapping_date_from_lbl.setTypeface(tf_dosis_light);
            tv_mapping_date_end_lbl.setTypeface(tf_dosis_light);
            tv_start_time_lbl.setTypeface(tf_dosis_light);
            tv_reading_days_lbl.setTypeface(tf_dosis_light);
            tv_report_delivery_date_lbl.setTypeface(tf_dosis_light);


            tv_job_category.setTypeface(tf_dosis_light);
            tv_mapping_period.setTypeface(tf_dosis_light);
            tv_customer_map.setTypeface(tf_dosis_light);
            tv_assignedto.setTypeface(tf_dosis_light);
            tv_sensor_pre_date.setTypeface(tf_dosis_light);
            tv_mapping_date_from.setTypeface(tf_dosis_light);
            tv_mapping_date_end.setTypeface(tf_dosis_light);
            tv_start_time.setTypeface(tf_dosis_light);
            tv_reading_days.setTypeface(tf_dosis_light);
            tv_report_delivery_date.setTypeface(tf_dosis_light);

            BtnLoadMore = new Button(mActivity);

            View mCustomView = mActivity.getSupportActionBar().getCustomView();

            label_job_title.setTypeface(tf_dosis_light);
            tv_job_title.setTypeface(tf_dosis_bold);
            label_job_reference.setTypeface(tf_dosis_light);
            tv_job_reference.setTypeface(tf_dosis_light);
            label_job_description.setTypeface(tf_dosis_light);
            tv_job_description.setTypeface(tf_dosis_light);
            label_schedule_date_time.setTypeface(tf_dosis_light);
            tv_schedule_date.setTypeface(tf_dosis_light);
            tv_schedule_time.setTypeface(tf_dosis_light);
            label_work_performed_to_date.setTypeface(tf_dosis_light);
            tv_work_performed_to_date.setTypeface(tf_dosis_light);
            label_job_status.setTypeface(tf_dosis_light);
            tv_job_status.setTypeface(tf_dosis_light);
            label_shared_with.setTypeface(tf_dosis_light);
            tv_shared_with.setTypeface(tf_dosis_light);
            label_estimated_time.setTypeface(tf_dosis_light);
            tv_estimated_time.setTypeface(tf_dosis_light);
            label_hours_to_date.setTypeface(tf_dosis_light);
            tv_hours_to_date.setTypeface(tf_dosis_light);
            label_tagimg.setTypeface(tf_dosis_light);
            label_associatquot.setTypeface(tf_dosis_light);

            btnSaveAndSync.setTypeface(tf_dosis_light);

            // appAllUsersHelper is created last, and LoadItems uses it to turn the assigned-to id
            // into a name, so initUI must finish before LoadItems is called.
            appAllUsersHelper = new AppAllUsersHelper(mContext);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        setAppTitle();

    }

    /**
     * This sets the shared action-bar title text and font. The font is loaded again into a local
     * variable, which shadows the field of the same name.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View mCustomView = mActivity.getSupportActionBar().getCustomView();
            TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            mTitleTextView.setTypeface(tf_dosis_light);
            mTitleTextView.setText("Jobs Manager");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * This runs on each start, so the More menu adapter is rebuilt and every listener is attached
     * again each time the fragment starts. Both steps need the views from initUI, and a null view
     * here is caught and reported.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        try {
            mManager = mActivity.getSupportFragmentManager();
            LoadMoreMenu();
            SetListeners();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void SetListeners() {

        Btn_More.setOnClickListener(_OnClickListener);
        btnSaveAndSync.setOnClickListener(_OnClickListener);
        tv_job_status.setOnClickListener(_OnClickListener);
        btnMap.setOnClickListener(_OnClickListener);



        // Touching the first table row opens the tagged images screen. The listener returns false,
        // so the touch is not consumed and the row still gets its normal handling.
        tr1_tagimg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                GotoTaggedImages();

                return false;
            }
        });

        tr2_assoc.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                TAG = "onTouch:";
                Log.d(MODULE, TAG);

                // This path opens the job's associated quotation. When a local record exists and
                // its file is present inside the Quotation folder, the file opens at once.
                // Otherwise a progress dialog is shown and LoadAssociatedQuotationProcess asks the
                // server, and onAssociatedQuotationLoaded handles the result.
                Context context = mContext;
                AssociatedQuotationHelper appAsscQuotHelper = new AssociatedQuotationHelper(context);
                if (appAsscQuotHelper.isAssociatedQuotationAvailable(Str_JobId)) {
                    com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass aqc = appAsscQuotHelper.getAssociatedQuotation(Str_JobId);

                    String docName = aqc.getFilename();

                    _quotationPath = AppMediaUtil.APP_PATH + "/Quotation/" + docName;
                    File file = new File(_quotationPath);
                    // isInsideFolder is checked as well as existence. A stored file name that
                    // resolves outside the Quotation folder, such as one containing "..", is
                    // therefore not opened, and the server is asked again instead.
                    if (file.exists() && isInsideFolder(new File(AppMediaUtil.APP_PATH + "/Quotation/"), file)) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        try {
                            // AppUtils.getWordFileIntent builds the view intent. When no installed
                            // app can handle it, startActivity throws ActivityNotFoundException
                            // and an alert is shown instead.
                            Intent wordIntent = AppUtils.getWordFileIntent(_quotationPath);
                            startActivity(wordIntent);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
                        }
                    } else {
                        showDownloadProgress();
                        LoadAssociatedQuotationProcess _AssociatedQuotationProcess = new LoadAssociatedQuotationProcess(mActivity,FragmentJobDetails.this, FormUrl_associatQuot(), false);
                        _AssociatedQuotationProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {

                    showDownloadProgress();
                    LoadAssociatedQuotationProcess _AssociatedQuotationProcess = new LoadAssociatedQuotationProcess(mActivity,FragmentJobDetails.this, FormUrl_associatQuot(), false);
                    _AssociatedQuotationProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }

                return false;
            }
        });
    }

    /**
     * This builds the three-entry menu model. The titles are the keys that
     * _OnMoreItemClickListener switches on, and ShowMoreMenu needs the adapter to exist before it
     * runs.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
            Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    public void ReInitializeValues() {
        TAG = "ReInitializeValues";
        Log.d(MODULE, TAG);


    }

    /**
     * This builds the single JobId pair sent to the details service. The capacity of 2 only sizes
     * the list's initial storage and does not limit it.
     */
    public List<Pair<String, String>> FormUrl() {

        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);

        try {
            // Adding value to list
            nameValuePairs.add(new Pair<String, String>("JobId", Str_JobId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * This builds the three pairs sent to the status-update service, in this order: the global
     * user id from AppUtils, this job's id and the current Str_StatusId.
     */
    public List<Pair<String, String>> FormUploadJobStatusUrl() {

        TAG = "FormUploadJobStatusUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);

        try {
            // Adding value to list
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("JobID", Str_JobId));
            nameValuePairs.add(new Pair<String, String>("StatusId", Str_StatusId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * This builds the request pairs for the associated quotation lookup: the job id as RecordID
     * and the fixed EntityID "5". The comments screen receives the same literal as its EntityId.
     */
    public List<Pair<String, String>> FormUrl_associatQuot() {

        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);

        try {
            // Adding value to list
            nameValuePairs.add(new Pair<String, String>("RecordID", Str_JobId));
            nameValuePairs.add(new Pair<String, String>("EntityID", "5"));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }


    /**
     * This sends whatever status Str_StatusId holds, whether it came from LoadItems or from a
     * status dialog. The reply arrives in onJobDetailsSaveAndSyncLoaded.
     */
    public void uploadJobStatus() {

        String JobDetailsSiteURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateJobStatusByJobId";
        new LoadJobDetailsSaveAndSync(mActivity,FragmentJobDetails.this, FormUploadJobStatusUrl(), JobDetailsSiteURL).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * getView() is null before onCreateView and after the view is destroyed. The exception that
     * follows is only printed.
     */
    public void HideKeyBoard() {

        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This replaces the content_frame container with the add-task screen and records the change on
     * the back stack under FRAGMENT_TITLE, so Back returns here. An OutOfMemoryError while
     * building the screen is swallowed without a log line.
     */
    public void GotoAddJobTaskView() {

        TAG = "GotoAddTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentAddJobTask fragment = new FragmentAddJobTask();
            Bundle data = new Bundle();
            data.putString(ARG_JOB_ID, Str_JobId);
            data.putString(ARG_JOB_TITLE, Str_Job_Title);
            fragment.setArguments(data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * This follows the same pattern as GotoAddJobTaskView but adds two arguments: an EntityId of
     * "5" and a TaskFrom marker that the comments screen receives.
     */
    public void GotoJobCommentsView() {

        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Job Comments";
            FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();

            Bundle data = new Bundle();
            data.putString(ARG_JOB_ID, Str_JobId);
            data.putString(ARG_JOB_TITLE, Str_Job_Title);
			data.putString("EntityId", "5");
            data.putString("TaskFrom", "JobsManager");
            fragment.setArguments(data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Unlike the other screens, the map goes into job_content_frame. It receives the whole job
     * object as a Parcelable rather than the id and title.
     */
    protected void GotoMapDirectionFragment() {

        TAG = "GotoMapDirectionFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Mapview";
            Bundle data = new Bundle();
            // objJobDetails is assigned in onJobDetailsLoaded, on a type 1 success, and by the
            // offline load in onCreateView.
            data.putParcelable("J_JobDetailsObject", objJobDetails);

            FragmentJobDetailDirection fragment = new FragmentJobDetailDirection();
            fragment.setArguments(data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.job_content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * This opens the tagged images screen in content_frame with the job id and title, using the
     * same back-stack pattern as GotoAddJobTaskView.
     */
    public void GotoTaggedImages() {

        TAG = "GotoTaggedImages";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Jobs Manager";
            FragmentJobTagImages fragment = new FragmentJobTagImages();
            Bundle data = new Bundle();
            data.putString(ARG_JOB_ID, Str_JobId);
            data.putString(ARG_JOB_TITLE, Str_Job_Title);
            fragment.setArguments(data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * onCreateView calls setHasOptionsMenu(false), so the framework does not call this for the
     * fragment and the main menu is not added by it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.main, menu);
    }

    /**
     * This returns true for every item, so any item delivered here counts as handled and is not
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return true;
    }


    /**
     * This is a single-choice dialog over Str_Lst_Status, preselected at selectedStatusPosition. A
     * tap applies the status at once to the text, Str_Status and Str_StatusId, reading Lst_Status
     * at the same index. OK and Cancel only close the dialog, so Cancel does not undo a tap, and
     * nothing is sent until Save and Sync is pressed.
     */
    public void ShowStatusPopup() {

        TAG = "ShowStatusPopup";
        Log.d(MODULE, TAG);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select")
                .setSingleChoiceItems(Str_Lst_Status, selectedStatusPosition , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        tv_job_status.setText(Str_Lst_Status[which]);

                        Str_Status = Lst_Status.get(which).getObjName();
                        Log.d(MODULE, TAG + " Str_Status Title is " + Str_Status);

                        Str_StatusId = Lst_Status.get(which).getObjectId();
                        selectedStatusPosition = AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId)-1;

                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();

    }

    /**
     * This variant uses a plain item list. Index 0 shows its name but sets the id to the literal
     * "1" without reading Lst_Status, and any other index takes the name and id at that index of
     * Lst_Status.
     */
    public void ShowStatusPopup(final int btn_type) {

        TAG = "ShowStatusPopup";
        Log.d(MODULE, TAG);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Select")
                .setItems(Str_Lst_Status, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position of the selected item
                        tv_job_status.setText(Str_Lst_Status[which]);
                        if (which != 0) {

                            Str_Status = Lst_Status.get(which).getObjName();
                            Str_StatusId = Lst_Status.get(which).getObjectId();

                        } else if (which == 0) {
                            Str_StatusId = "1";
                        }

                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder1.show();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);

    }

    /**
     * Each view is filled from the job record. A field is shown, with its label made visible, only
     * when its value is non-null and non-empty. Otherwise the text is cleared or set to a
     * placeholder, but the views keep the visibility they already had. Any exception stops the
     * remaining fields from being filled, yet the status-list fetch after the try still runs.
     */
    public void LoadItems(JobDetailsClass jdc) {

        TAG = "LoadItems";
        Log.d(MODULE, TAG);
        try {
            if(jdc.getJobTitle()!=null && !jdc.getJobTitle().equals("")) {
                label_job_title.setVisibility(View.VISIBLE);
                tv_job_title.setVisibility(View.VISIBLE);
                tv_job_title.setText(jdc.getJobTitle());
            }else {
                tv_job_title.setText("");
            }

            if (jdc.getJobRefNo() != null && !jdc.getJobRefNo().equals(""))
            {
                label_job_reference.setVisibility(View.VISIBLE);
                tv_job_reference.setVisibility(View.VISIBLE);
                tv_job_reference.setText(jdc.getJobRefNo());
            }else {
                tv_job_reference.setText("");
            }

            if (jdc.getJobDescription() != null && !jdc.getJobDescription().equals(""))
            {
                label_job_description.setVisibility(View.VISIBLE);
                tv_job_description.setVisibility(View.VISIBLE);
                tv_job_description.setText(jdc.getJobDescription());
            }else {
                tv_job_description.setText("");
            }

            if(jdc.getScheduleDateTime()!=null && !jdc.getScheduleDateTime().equals("")) {
                label_schedule_date_time.setVisibility(View.VISIBLE);
                tv_schedule_date.setVisibility(View.VISIBLE);
                // The pattern is fixed-width, "dd/MM/yyyy HH:mm", which the split into date and
                // time below depends on. "HH" is the 0-23 hour, so no AM/PM field is needed.
                // The zone is GMT, so the shown time does not follow the device zone. For
                // example, a middle of 120600000 gives "02/01/1970 09:30".
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                // substring(5, length - 1) drops the first five characters and the last one, and
                // the rest is parsed as epoch milliseconds for Date. The date part of the output
                // is characters 0 to 9, and the time starts after the space at index 10.
                long val = Long.parseLong(jdc.getScheduleDateTime().substring(5, jdc.getScheduleDateTime().length() - 1));
                String dateKey = formatter.format(new Date(val));
                String date = dateKey.substring(0, 10);
                String time = dateKey.substring(11, dateKey.length());
                tv_schedule_date.setText(date);
                tv_schedule_time.setText(time);
            }else {
                tv_schedule_date.setText("");
            }

            if(jdc.getWorkPerformedToDate()!=null && !jdc.getWorkPerformedToDate().equals("")) {
                // Only the first five characters are compared with "00:00". A value such as "02:15
                // Hours" is shown as it is, while a value starting "00:00" or an empty value shows
                // the "00:00 Hours" text. A value shorter than five characters throws and ends the
                // filling early.
                String workPerformedToDateTime = jdc.getWorkPerformedToDate().substring(0, 5);
                if (!workPerformedToDateTime.equals("00:00")) {
                    label_work_performed_to_date.setVisibility(View.VISIBLE);
                    tv_work_performed_to_date.setVisibility(View.VISIBLE);
                    tv_work_performed_to_date.setText(jdc.getWorkPerformedToDate());
                } else {
                    tv_work_performed_to_date.setText("00:00 Hours");
                }
            } else{
                tv_work_performed_to_date.setText("00:00 Hours");
            }

            if(jdc.getJobStatus()!=null && !jdc.getJobStatus().equals("")) {
                label_job_status.setVisibility(View.VISIBLE);
                tv_job_status.setVisibility(View.VISIBLE);
                tv_job_status.setText(jdc.getJobStatus());
            }else {
                tv_job_status.setText("");
            }

            if(jdc.getEstimatedTimeHours()!=null && !jdc.getEstimatedTimeHours().equals("")) {
                label_estimated_time.setVisibility(View.VISIBLE);
                tv_estimated_time.setVisibility(View.VISIBLE);
                tv_estimated_time.setText(jdc.getEstimatedTimeHours());
            }else{
                tv_estimated_time.setText("");
            }

            if(jdc.getJobSharedUserName()!=null && !jdc.getJobSharedUserName().equals("")) {
                label_shared_with.setVisibility(View.VISIBLE);
                tv_shared_with.setVisibility(View.VISIBLE);
                tv_shared_with.setText(jdc.getJobSharedUserName());
            }else {
                tv_shared_with.setText("");
            }
            // Hours to date shows the same work-performed value as the field above, but without
            // the "00:00" check.
            if(jdc.getWorkPerformedToDate()!=null && !jdc.getWorkPerformedToDate().equals("")) {
                label_hours_to_date.setVisibility(View.VISIBLE);
                tv_hours_to_date.setVisibility(View.VISIBLE);
                tv_hours_to_date.setText(jdc.getWorkPerformedToDate());
            }else {
                tv_hours_to_date.setText("");
            }

            // The job's own status id replaces Str_StatusId, so pressing Save and Sync without
            // opening a dialog re-sends the status the job already has.
            if(jdc.getJobStatusId()!=null && !jdc.getJobStatusId().equals("")){
                Str_StatusId = jdc.getJobStatusId();
            }


            // The assigned-to id is resolved to a full name through the local users table, and an
            // empty id shows "Select".
            if(jdc.getAssignedTo()!=null && !jdc.getAssignedTo().equals("")) {
                Str_AssignedToId = jdc.getAssignedTo();
                String userName = appAllUsersHelper.getUserNameFull(Str_AssignedToId);
                tv_assignedto.setText(userName);
            }else {
                tv_assignedto.setText("Select");
            }



            // Category and mapping period keep their ids in fields and show the names the record
            // carries. An empty id shows "Select".
            if(jdc.getJobCategoryID()!=null && !jdc.getJobCategoryID().equals("")) {
                Str_JobCategoryId = jdc.getJobCategoryID();
                tv_job_category.setText(jdc.getJobCategoryName());
            }else {
                tv_job_category.setText("Select");
            }

            if(jdc.getMappingPeriodID()!=null && !jdc.getMappingPeriodID().equals("")) {
                Str_MappingPeriodId = jdc.getMappingPeriodID();
                tv_mapping_period.setText(jdc.getMappingPeriodName());
            }else {
                tv_mapping_period.setText("Select");
            }

            if(jdc.getCustomerIdealMapping()!=null && !jdc.getCustomerIdealMapping().equals("")) {
                tv_customer_map_lbl.setVisibility(View.VISIBLE);
                tv_customer_map.setVisibility(View.VISIBLE);
                tv_customer_map.setText(jdc.getCustomerIdealMapping());
            }else {
                tv_customer_map.setText("");
            }

            // One GMT day formatter serves all four date fields below. Each value drops its first
            // five characters and its last character before being parsed as epoch milliseconds; a
            // middle of 86400000, for example, shows 02/01/1970.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            if(jdc.getSensorPrepDate()!=null && !jdc.getSensorPrepDate().equals("")) {
                tv_sensor_pre_date_lbl.setVisibility(View.VISIBLE);
                tv_sensor_pre_date.setVisibility(View.VISIBLE);
                long val = Long.parseLong(jdc.getSensorPrepDate().substring(5, jdc.getSensorPrepDate().length() - 1));
                Date date = new Date(val);
                tv_sensor_pre_date.setText(formatter.format(date));
            }else {
                tv_sensor_pre_date.setText("");
            }

            if(jdc.getMappingDateFrom()!=null && !jdc.getMappingDateFrom().equals("")) {
                tv_mapping_date_from_lbl.setVisibility(View.VISIBLE);
                tv_mapping_date_from.setVisibility(View.VISIBLE);
                long val = Long.parseLong(jdc.getMappingDateFrom().substring(5, jdc.getMappingDateFrom().length() - 1));
                Date date = new Date(val);
                tv_mapping_date_from.setText(formatter.format(date));
            }else {
                tv_mapping_date_from.setText("");
            }

            if(jdc.getMappingDateTo()!=null && !jdc.getMappingDateTo().equals("")) {
                tv_mapping_date_end_lbl.setVisibility(View.VISIBLE);
                tv_mapping_date_end.setVisibility(View.VISIBLE);
                long val = Long.parseLong(jdc.getMappingDateTo().substring(5, jdc.getMappingDateTo().length() - 1));
                Date date = new Date(val);
                tv_mapping_date_end.setText(formatter.format(date));
            }else {
                tv_mapping_date_end.setText("");
            }

            if(jdc.getStartTime()!=null && !jdc.getStartTime().equals("")) {
                tv_start_time_lbl.setVisibility(View.VISIBLE);
                tv_start_time.setVisibility(View.VISIBLE);
                // The start time is cut to its first five characters, so "08:30:00" shows as
                // "08:30". Shorter values throw and stop the filling.
                Str_Start_Time = jdc.getStartTime().substring(0, 5);
                tv_start_time.setText(jdc.getStartTime().substring(0, 5));
            }else {
                Str_Start_Time = "";
                tv_start_time.setText("");
            }

            if(jdc.getReportDeliveryDate()!=null && !jdc.getReportDeliveryDate().equals(""))
            {
                tv_report_delivery_date_lbl.setVisibility(View.VISIBLE);
                tv_report_delivery_date.setVisibility(View.VISIBLE);
                long val = Long.parseLong(jdc.getReportDeliveryDate().substring(5, jdc.getReportDeliveryDate().length() - 1));
                Date date = new Date(val);
                tv_report_delivery_date.setText(formatter.format(date));
            }else {
                tv_report_delivery_date.setText("");
            }

            if(jdc.getReadingTotalDays()!=null && !jdc.getReadingTotalDays().equals("")) {
                tv_reading_days_lbl.setVisibility(View.VISIBLE);
                tv_reading_days.setVisibility(View.VISIBLE);
                tv_reading_days.setText(jdc.getReadingTotalDays());
            }else {
                tv_reading_days.setText("");
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
        // The status list is fetched only when no names are cached in the static array.
        // LoadCommonList is given this fragment as its listener and the value 10, one of the two
        // Module_Code values that onCommontListLoaded accepts, along with the online flag.
        if (Str_Lst_Status == null || Str_Lst_Status.length == 0) {
            new LoadCommonList(mActivity,FragmentJobDetails.this, null, 10, AppUtils.isOnline(mContext), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each call builds a new PopupWindow that wraps a ListView on the adapter from LoadMoreMenu
     * and drops below Btn_More. The popup is focusable, so it takes input while shown. The field
     * keeps only the latest popup, which the item listener dismisses.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            popupWindow = new PopupWindow(mActivity);
            Drawable background = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(background);
            ListView listViewSort = new ListView(mActivity);
            listViewSort.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
            // set the listview as popup content
            popupWindow.setFocusable(true);
            popupWindow.setContentView(listViewSort);
            // some other visual settings
            listViewSort.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The list is measured with unspecified constraints before it is shown. The popup
            // width comes from the more_menu_width dimension, and its height wraps the content.
            listViewSort.measure(0, 0);
            listViewSort.setOnItemClickListener(_OnMoreItemClickListener);
            popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            popupWindow.showAsDropDown(Btn_More);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * Each call replaces mProgressDialog with a new non-cancelable, indeterminate dialog whose
     * number and percent texts are cleared, so no counters show. DownloadFileAsync.onPreExecute
     * reuses this dialog, so it has to exist first; both touch paths that start a server lookup
     * call this before starting it.
     */
    private void showDownloadProgress() {

        TAG = "showDownloadProgress";
        Log.d(MODULE, TAG);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setProgressPercentFormat(null);
          mProgressDialog.show();
    }

    private void startDownload() {
        TAG = "startDownload";
        Log.d(MODULE, TAG);
        String url = AppUtils.G_SITE_URL.replace("http://", "https://") + "/api/Services/ProspectorService.svc//GetAssociatedQuotationByJobID/" + Str_JobId;
        new DownloadFileAsync().execute(url);
    }

    /**
     * This overload downloads from a URL taken from the server's quotation record. Both overloads
     * run DownloadFileAsync with execute, which uses AsyncTask's default serial executor rather
     * than the thread pool the other tasks here use.
     */
    private void startDownload(String url) {
        TAG = "startDownload";
        Log.d(MODULE, TAG);

        new DownloadFileAsync().execute(url);
    }

    /**
     * The check compares canonical paths, which resolve ".." and symbolic links, and adds a
     * trailing separator to the folder so a sibling sharing the same prefix does not match.
     * Example: folder /x/Quotation with file /x/Quotation/../a.doc resolves to /x/a.doc and gives
     * false, /x/Quotation2/a.doc gives false, and /x/Quotation/a.doc gives true. Any IOException
     * returns false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The task downloads one file to _quotationPath and opens it. A null result from
     * doInBackground means success, and any other string is the error text. onPreExecute relabels
     * mProgressDialog, so showDownloadProgress must have run first.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            TAG = "onPreExecute";
            Log.d(MODULE, TAG);
            super.onPreExecute();
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setIndeterminate(true);


        }

        @Override
        protected String doInBackground(String... aurl) {
            TAG = "doInBackground";
            Log.d(MODULE, TAG);

            try {


                // The target file is created empty before connecting, and the FileOutputStream
                // below then overwrites it. The Quotation folder must already exist;
                // onAssociatedQuotationLoaded creates it before either download call.
                File downloadDir = new File(_quotationPath);
                downloadDir.createNewFile();

                URL url = new URL(aurl[0]);

                URLConnection conexion = url.openConnection();
                conexion.connect();

                // The content length is only logged. The copy below reads until the end of the
                // stream, so a length of -1 does not affect it.
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // try-with-resources closes both streams even when the copy fails. Data moves in
                // 1024-byte chunks, and each write uses exactly the count that was read.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(_quotationPath)) {

                byte data[] = new byte[1024];

                int count;

                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                }

            } catch (Exception e) {
                // On any failure the partial file is deleted, so a later tap on the quotation row
                // does not find and open it as if it were complete. The exception text is returned
                // to onPostExecute as the error marker.
                e.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                new File(_quotationPath).delete();
                return e.toString();
            }
            return null;

        }

        /**
         * This runs on the UI thread. It dismisses the progress dialog and shows an alert when th
         * carries an error; otherwise it opens the saved file through the same Word-file intent
         * used elsewhere.
         */
        @Override
        protected void onPostExecute(String th) {
            TAG = "onPostExecute";
            Log.d(MODULE, TAG);

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (th != null) {
                AppUtils.showAlert(mActivity, "Associted Quotation Download", "Sorry, could not download the quotation.", 0);
                return;
            }

            try {
                Intent wordIntent = AppUtils.getWordFileIntent(_quotationPath);
                startActivity(wordIntent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
            }
        }
    }


    /**
     * Only success with type 1 shows the details layout, keeps the record for the map screen and
     * fills the views. Types 2 to 6 are handled whether or not success is set: type 2 only logs,
     * types 3 and 4 show one toast, and types 5 and 6 show another. Any other combination does
     * nothing.
     */
    @Override
    public void onJobDetailsLoaded(boolean success, JobDetailsClass objJobDetails, int type) {

        TAG = "onJobDetailsLoaded";
        Log.d(MODULE, TAG);

        if (success && type == 1) {
            Log.d(MODULE, TAG + " Successfully loaded the JobDetails");
            lytDetailsMain.setVisibility(View.VISIBLE);
            // The parameter shadows the field of the same name, so this. is needed to store the
            // record in the field.
            this.objJobDetails = objJobDetails ;
            LoadItems(objJobDetails);
        } else if (type == 2) {
            Log.d(MODULE, TAG + " Successfully loaded the JobDetails but size is");
        } else if (type == 3 || type == 4) {
            Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
        } else if (type == 5 || type == 6 ) {
            Toast.makeText(mContext, " Sorry,could not load JobDetails.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This holds the last job record shown. onJobDetailsLoaded or the offline load fills it,
     * onCreateView checks it, and the map screen receives it.
     */
    JobDetailsClass objJobDetails;

    /**
     * Results are accepted only for module codes 7 and 10. On success the static list is replaced
     * and the name array rebuilt in the same order, so index i in the dialogs names entry i of
     * Lst_Status; a list of three entries yields a three-element array.
     */
    @Override
    public void onCommontListLoaded(boolean success, ArrayList<CommonClass> OrgList, int type, int Module_Code) {

        if (Module_Code == 7 || Module_Code == 10) {
            if (success) {

                Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + OrgList.size());
                Lst_Status = OrgList;
                Str_Lst_Status = new String[Lst_Status.size()];


                for (int index = 0; index < Lst_Status.size(); index++) {
                    Str_Lst_Status[index] = Lst_Status.get(index).getObjName();
                }
            } else if (type == 2) {
                Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OrgList.size());
            } else if (type == 3 || type == 4) {
                Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
            } else if (type == 5 || type == 6) {
                Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * Only a successful result is acted on. Message "01" shows a saved alert, "02" shows a toast
     * asking for a status choice, and any other message or a failure shows nothing.
     */
    @Override
    public void onJobDetailsSaveAndSyncLoaded(boolean success, String message, String alertMsg, String responseString, int type) {
        if (success) {
            if (message.equals("01")) {
                AppUtils.showAlert(mActivity, "Job Details", "Job Status Saved Successfully", 0);
            } else if (message.equals("02")) {
                Toast.makeText(mContext, " Please Select Job Status from dropdown. ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only a successful result is acted on. For type 1 with a document name whose path stays
     * inside the Quotation folder, the file name is recorded locally for the job and the folder is
     * created. The file then opens if it is present and is downloaded otherwise. Every other
     * successful case closes the progress dialog and shows an alert.
     */
    @Override
    public void onAssociatedQuotationLoaded(boolean success, AssociatedQuotationClass aqc, int type) {
        TAG = "onAssociatedQuotationLoaded";
        Log.d(MODULE, TAG);
        if (success) {
            if (type == 1) {
                if (aqc != null && aqc.getDocumentName() != null && !aqc.getDocumentName().equals("")
                        && isInsideFolder(new File(AppMediaUtil.APP_PATH + "/Quotation/"),
                        new File(AppMediaUtil.APP_PATH + "/Quotation/" + aqc.getDocumentName()))) {
                    String fileName = aqc.getDocumentName();
                    String _path = AppMediaUtil.APP_PATH + "/Quotation/";

                    _quotationPath = AppMediaUtil.APP_PATH + "/Quotation/" + fileName;

                    // The record is saved before any download, so the next tap finds it in the
                    // local table and only has to check whether the file exists.
                    AssociatedQuotationHelper aqcTable = new AssociatedQuotationHelper(mContext);
                    com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass appQuotClass = new com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass(Str_JobId, fileName);
                    aqcTable.addAssociatedQuotation(appQuotClass, Str_JobId);

                    File newdir = new File(_path);
                    newdir.mkdirs();
                    File file = new File(_quotationPath);
                    if (file.exists()) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        try {
                            Intent wordIntent = AppUtils.getWordFileIntent(_quotationPath);
                            startActivity(wordIntent);
                        } catch (ActivityNotFoundException e) {
                            AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
                        }
                    } else {
                        // When the storage location equals the checked literal, ignoring case, the
                        // file is downloaded from the record's own document URL. Any other value
                        // uses the service endpoint built in startDownload().
                        if (aqc.getStorageLocation().equalsIgnoreCase("Azure")) {
                            startDownload(aqc.getDocumentURL());
                        } else {
                            startDownload();
                        }
                    }
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    AppUtils.showAlert(mActivity, "Associted Quotation Download", "No quotation available", 0);
                }
            } else if (type == 2) {

                // Type 2 shows the same no-quotation alert as an unusable document name does. Type
                // 4 and all remaining types show the network alert.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity, "Associted Quotation Download", "No quotation available", 0);
            } else if (type == 4) {

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity, "Associted Quotation Download", "Internet is unavailable.Check your settings.", 0);
            } else {

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                AppUtils.showAlert(mActivity, "Associted Quotation Download", "Internet is unavailable.Check your settings.", 0);
            }
        }

    }

}
