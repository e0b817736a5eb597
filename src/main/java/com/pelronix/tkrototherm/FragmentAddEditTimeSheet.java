/*
 * Shows a form for adding a new timesheet entry to a task, or editing an existing one, and saves
 * it either to the server or to local SQLite tables. onCreate reads the arguments bundle,
 * onCreateView binds the views, and onStart copies the task and any existing entry into the form,
 * in that order. The date and time pickers write readable text to the labels and machine formats
 * (yyyy-MM-dd, HH:mm) into the Str_ fields that are saved. On save the form is checked first. When
 * online, an AddEditTaskProcess request runs and, on success, a local copy is written. When
 * offline, the entry goes straight to the local tables plus a pending-update table, but only if
 * the task is not completed.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.CustomTimePickerDialog;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentAddEditTimeSheet extends Fragment {
    public static final String MODULE = "FAddEditTimeSheet";
    /**
     * Shared by every instance and reassigned to the current method's name before each log call,
     * so an exception log shows whichever method last set it, which may not be the method that
     * failed.
     */
    public static String TAG = "";
    /**
     * Filled from the app_name resource in onCreate and used as the title of every alert on this
     * screen.
     */
    public static String ALERT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;

    TextView Txt_Heading, Txt_TSDate, Txt_TSStartTime, Txt_TSEndTime;
    EditText Txt_TSDetail;
    Button Btn_More, Btn_TSAdd;
    LinearLayout Lyt_TimeSheetAdd;
    PopupWindow popupWindow;
    MoreMenuAdapter _AdapterMoreMenu;

    ArrayList<MoreMenuModel> Lst_MoreMenu;
    private FragmentManager mManager;

    /**
     * The Str_ fields hold the form values exactly as they are sent or stored; an empty string
     * means "not chosen yet", which isTimeSheetValid tests for.
     */
    String Str_TSDate = "";
    String Str_TSStartTime = "";
    String Str_TSEndTime = "";
    /**
     * Id of the entry being edited; it stays empty in add mode and is only sent by
     * FormEditTimeSheetUrl.
     */
    String Str_TSID = "";
    String Str_TSComment = "";
    TaskClass objTask;
    Bundle Args = new Bundle();
    ViewTimeSheetClass mTimeSheetClass;
    /**
     * -1 means add mode; fillTimeSheetData sets it to 0, which makes the save button take the edit
     * path instead of the insert path.
     */
    int TSIndex = -1;
    /**
     * Overwritten from the task in FillData and shown in the heading; the default only stays if no
     * arguments were passed.
     */
    String Str_CompanyName = "Select";
    String Str_TaskId = "", Str_EntityId = "";

    private Typeface tf_dosis_light, tf_dosis_bold;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // Both fields refer to the host activity; the cast requires an AppCompatActivity host,
            // and a failure here is caught below with mActivity left null.
            mContext = this.getActivity();
            mActivity = (AppCompatActivity) this.getActivity();

            Resources res = mActivity.getResources();
            ALERT_TITLE = res.getString(R.string.app_name);

            mManager = mActivity.getSupportFragmentManager();

            // May be null when the fragment was created without arguments; FillData checks for
            // this before reading anything.
            Args = this.getArguments();
        } catch (Exception e) {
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_add_edit_timesheet, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);

        // These loads sit outside the try block, so a missing font asset throws out of
        // onCreateView instead of being reported. mContext must already be set by onCreate.
        tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
        tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
        try {
            // With options menu disabled, onCreateOptionsMenu and onOptionsItemSelected are not
            // called for this fragment.
            setHasOptionsMenu(false);

            if (rootView != null) {
                initUI(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

        return rootView;
    }

    /**
     * Binds the form views and the More button from the action bar's custom view. A failure here
     * is only logged, leaving later views null; SetListeners would then throw, and that is caught
     * and reported in onStart.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);

        try {
            Txt_Heading = (TextView) rootView.findViewById(R.id.lblHeadingInAT);
            Lyt_TimeSheetAdd = (LinearLayout) rootView.findViewById(R.id.linearLayoutAddUpdateTimeSheetInET);
            Txt_TSDate = (TextView) rootView.findViewById(R.id.lblAddDateInITS);
            Txt_TSStartTime = (TextView) rootView.findViewById(R.id.lblAddStartTimeInITS);
            Txt_TSEndTime = (TextView) rootView.findViewById(R.id.lblAddEndTimeInITS);
            Txt_TSDetail = (EditText) rootView.findViewById(R.id.txtAddCommentsInITS);
            Btn_TSAdd = (Button) rootView.findViewById(R.id.btnAddInET);

            // Default label for add mode; fillTimeSheetData replaces it with the update label when
            // an entry is loaded.
            Btn_TSAdd.setText(mContext.getResources().getString(R.string.btn_add));

            // Needs the host's support action bar to have a custom view containing btnMore,
            // otherwise this throws and the catch below leaves Btn_More null.
            View appBarCustomView = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) appBarCustomView.findViewById(R.id.btnMore);
            // Hidden but still laid out, and SetListeners still attaches the click handler to it.
            Btn_More.setVisibility(View.INVISIBLE);

            Txt_Heading.setTypeface(tf_dosis_light);
            Txt_TSDate.setTypeface(tf_dosis_light);
            Txt_TSStartTime.setTypeface(tf_dosis_light);
            Txt_TSEndTime.setTypeface(tf_dosis_light);
            Txt_TSDetail.setTypeface(tf_dosis_light);
            Btn_TSAdd.setTypeface(tf_dosis_light);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    /**
     * Sets the action bar title text with its own Dosis-Light typeface, created on every call, and
     * logs any failure without reporting it.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View appBarCustomView = mActivity.getSupportActionBar().getCustomView();
            TextView mTitleTextView = (TextView) appBarCustomView.findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            mTitleTextView.setTypeface(tf);
            mTitleTextView.setText("Business Listings");

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Runs on every start, not only the first, so FillData re-reads the arguments each time; in
     * edit mode this reloads the stored entry into the form and the Str_ fields.
     */
    @Override
    public void onStart() {
        super.onStart();

        TAG = "onStart";
        Log.d(MODULE, TAG);

        try {

            // Fetched again here so popBackStack in the save paths uses the current host's
            // manager.
            mManager = mActivity.getSupportFragmentManager();
            // Order matters: FillData needs the views bound in initUI, and LoadMoreMenu must build
            // the adapter before ShowMoreMenu can use it.
            FillData();

            SetListeners();

            LoadMoreMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * All five views share one listener, which picks the action by view id.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        Txt_TSDate.setOnClickListener(_OnClickListener);
        Txt_TSStartTime.setOnClickListener(_OnClickListener);
        Txt_TSEndTime.setOnClickListener(_OnClickListener);
        Btn_TSAdd.setOnClickListener(_OnClickListener);
    }

    /**
     * Builds the four-entry adapter that ShowMoreMenu displays; choosing an entry only dismisses
     * the popup, so nothing else happens on a pick.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Add Event", R.drawable.addevent_640));
            Lst_MoreMenu.add(new MoreMenuModel("View Events", R.drawable.viewtasks_nor_640));
            Lst_MoreMenu.add(new MoreMenuModel("Edit Task", R.drawable.edit_task_640));
            Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.comments_640));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Copies the task's name and ids out of the arguments and sets the add heading. If an entry
     * object is also present, it switches the form to edit mode. A bundle without B_TaskObject
     * makes objTask null and throws here; the exception is caught in onStart.
     */
    public void FillData() {
        TAG = "FillData";
        Log.d(MODULE, TAG);

        if (null != Args) {
            objTask = Args.getParcelable("B_TaskObject");
            mTimeSheetClass = Args.getParcelable("B_TimeSheetObject");
            Str_CompanyName = objTask.getRecordName();
            Str_TaskId = objTask.getTaskId();

            Str_EntityId = objTask.getEntityId();

            // Always set first; fillTimeSheetData overwrites it with the edit heading when an
            // entry is present.
            Txt_Heading.setText("Add Event - " + Str_CompanyName);

            if (mTimeSheetClass != null) {
                fillTimeSheetData();
            }
        }
    }

    /**
     * Offline insert path. It writes two rows under the same newly made id: one to the main
     * timesheet table and one to the pending-update table. The screen is closed whether or not the
     * task allowed the insert.
     */
    private void insertTTSOfflineSqlite() {
        AppUpdateTaskTimeSheetHelper objUpdateTTS = new AppUpdateTaskTimeSheetHelper(mContext);
        String strTaskState = objUpdateTTS.getTaskStatus(Str_TaskId);
        // A null status, meaning the task is not found locally, is refused just like a completed
        // task.
        if (strTaskState != null && !strTaskState.equalsIgnoreCase("Completed")) {
            // Creation stamp in the form "Date(<millis>)", the same wrapper used for dates stored
            // in the main table.
            String strTSCreatedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
            String strTSId = AppUtils.createUniqueId();
            // Unlike the other save paths, the minute total here is computed by an AppUtils helper
            // that also takes the date.
            String strTotalMins = AppUtils.mins_between_by_bosco(Str_TSDate, Str_TSStartTime, Str_TSEndTime);
            String strTSDate = "";
            // Parses in the device's default time zone, so the stored millis are local midnight of
            // the chosen day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // An empty or unparsable date leaves strTSDate empty; parse errors are only
                // printed, not reported.
                if (!Str_TSDate.equals("")) {
                    long strdate = simpleDateFormat.parse(Str_TSDate).getTime();
                    strTSDate = "Date(" + strdate + ")";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The main-table row gets the wrapped millis date and the wrapped creation stamp.
            TaskTimeSheetClass objTTSClass = new TaskTimeSheetClass(strTSId, Str_TaskId, strTSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, strTSCreatedDate, AppUtils.G_USERID, "", "", "0", Str_TSComment);
            AppTaskTimeSheetHelper objTTS = new AppTaskTimeSheetHelper(mContext);
            objTTS.addTaskTimeSheet(objTTSClass);

            String strInsertTSDate = AppUtils.GetDateTime();
            // The pending row keeps the raw yyyy-MM-dd date and takes its stamp from
            // AppUtils.GetDateTime instead of the millis wrapper.
            TaskTimeSheetClass objTTSUpdateClass = new TaskTimeSheetClass(strTSId, Str_TaskId, Str_TSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, strInsertTSDate, AppUtils.G_USERID, "", "", "0", Str_TSComment);
            objUpdateTTS.addUpdateTaskTimeSheet(objTTSUpdateClass);
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task TimeSheet Inserted Successfully", 0);
        } else {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task you have selected is already completed. You cannot add timesheet entries.", 0);
        }

        // Runs after the alert in both branches, so the form closes even when the insert was
        // refused.
        mManager.popBackStack();
    }

    /**
     * Called after the server accepts an insert. It stores the entry locally under the
     * server-returned id, only in the main table, with no pending row and no task-status check.
     */
    private void insertTTSOnlineSqlite(String strTSId) {
        String strTSCreatedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
        String strTotalMins = AppUtils.mins_between(Str_TSStartTime, Str_TSEndTime);
        String strTSDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!Str_TSDate.equals("")) {
                long strdate = simpleDateFormat.parse(Str_TSDate).getTime();
                strTSDate = "Date(" + strdate + ")";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TaskTimeSheetClass objTTSClass = new TaskTimeSheetClass(strTSId, Str_TaskId, strTSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, strTSCreatedDate, AppUtils.G_USERID, "", "", "0", Str_TSComment);
        AppTaskTimeSheetHelper objTTS = new AppTaskTimeSheetHelper(mContext);
        objTTS.addTaskTimeSheet(objTTSClass);
    }

    /**
     * Offline edit path for the loaded entry, keyed by Str_TSID. It rewrites the main-table row
     * and keeps exactly one pending row per id. It closes the form afterwards in both branches.
     */
    private void editTTSOfflineSqlite() {
        AppUpdateTaskTimeSheetHelper objUpdateTTS = new AppUpdateTaskTimeSheetHelper(mContext);
        String strTaskState = objUpdateTTS.getTaskStatus(Str_TaskId);
        if (strTaskState != null && !strTaskState.equalsIgnoreCase("Completed")) {
            String strTSCreatedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
            String strTSId = Str_TSID;
            String strTotalMins = AppUtils.mins_between(Str_TSStartTime, Str_TSEndTime);
            String strTSDate = "";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (!Str_TSDate.equals("")) {
                    long strdate = simpleDateFormat.parse(Str_TSDate).getTime();
                    strTSDate = "Date(" + strdate + ")";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TaskTimeSheetClass objTTSClass = new TaskTimeSheetClass(strTSId, Str_TaskId, strTSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, "", "", strTSCreatedDate, AppUtils.G_USERID, "0", Str_TSComment);
            AppTaskTimeSheetHelper objTTS = new AppTaskTimeSheetHelper(mContext);
            objTTS.updateTaskTimeSheet(strTSId, objTTSClass);

            String strInsertTSDate = AppUtils.GetDateTime();
            TaskTimeSheetClass objTTSUpdateClass = new TaskTimeSheetClass(strTSId, Str_TaskId, Str_TSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, "", "", strInsertTSDate, AppUtils.G_USERID, "0", Str_TSComment);
            // Updating an existing pending row instead of adding one keeps repeated offline edits
            // of the same entry from piling up duplicate pending rows.
            boolean isAvailable = objUpdateTTS.isUpdateTaskTimeSheetAvailable(strTSId);
            if (isAvailable) {
                objUpdateTTS.updateUpdateTaskTimeSheet(strTSId, objTTSUpdateClass);
            } else {
                objUpdateTTS.addUpdateTaskTimeSheet(objTTSUpdateClass);
            }
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task TimeSheet Edited Successfully", 0);
        } else {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task you have selected is already completed. You cannot update timesheet entries.", 0);
        }

        mManager.popBackStack();
    }

    /**
     * Called after the server accepts an edit; it rewrites the local main-table row for that id,
     * with no pending row and no task-status check.
     */
    private void editTTSOnlineSqlite(String strTSId) {
        String strTSCreatedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
        String strTotalMins = AppUtils.mins_between(Str_TSStartTime, Str_TSEndTime);
        String strTSDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!Str_TSDate.equals("")) {
                long strdate = simpleDateFormat.parse(Str_TSDate).getTime();
                strTSDate = "Date(" + strdate + ")";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TaskTimeSheetClass objTTSClass = new TaskTimeSheetClass(strTSId, Str_TaskId, strTSDate, Str_TSStartTime, Str_TSEndTime, strTotalMins, "", "", strTSCreatedDate, AppUtils.G_USERID, "0", Str_TSComment);
        AppTaskTimeSheetHelper objTTS = new AppTaskTimeSheetHelper(mContext);
        objTTS.updateTaskTimeSheet(strTSId, objTTSClass);
    }

    /**
     * Loads the entry being edited into both the labels and the Str_ fields, and sets TSIndex to 0
     * to mark edit mode.
     */
    protected void fillTimeSheetData() {
        TAG = "fillTimeSheetData";
        Log.d(MODULE, TAG);

        try {
            TSIndex = 0;
            Str_TSID = mTimeSheetClass.getTSIID();
            SimpleDateFormat mSDFFromDB = new SimpleDateFormat("dd/MM/yyyy");
            // The stored date has the form "Date(<millis>)"
            long DateFromDB = Long.parseLong(mTimeSheetClass.getTSDate().substring(5, mTimeSheetClass.getTSDate().length() - 1));
            // "Date(" is five characters, so substring(5, length - 1) removes it and the closing
            // parenthesis; for example, "Date(123)" yields 123 millis, which is then formatted as
            // dd/MM/yyyy in the local zone.
            String StrDateFromSDFFromDB = mSDFFromDB.format(new Date(DateFromDB));
            Txt_TSDate.setText(StrDateFromSDFFromDB);
            SimpleDateFormat mSDFDate = new SimpleDateFormat("yyyy-MM-dd");
            // Stored in the same yyyy-MM-dd form the date picker writes, so an unchanged date is
            // saved in the same format as a newly picked one.
            Str_TSDate = mSDFDate.format(new Date(DateFromDB));

            // Keeps only HH:mm, e.g. "09:30:00" becomes "09:30"; a time shorter than five
            // characters throws, and the catch leaves the form partly filled.
            Txt_TSStartTime.setText(mTimeSheetClass.getStartTime().substring(0, 5));
            Str_TSStartTime = mTimeSheetClass.getStartTime().substring(0, 5);
            Txt_TSEndTime.setText(mTimeSheetClass.getEndTime().substring(0, 5));
            Str_TSEndTime = mTimeSheetClass.getEndTime().substring(0, 5);
            Txt_TSDetail.setText(mTimeSheetClass.getComments());
            Str_TSComment = mTimeSheetClass.getComments();
            Btn_TSAdd.setText(mContext.getResources().getString(R.string.btn_update));

            Txt_Heading.setText("Edit Event" + " - " + Str_CompanyName);

        } catch (Exception e) {
            // Errors are only logged here, and OutOfMemoryError is caught and ignored, so a failed
            // load shows no alert.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError oe) {
        }
    }

    /**
     * Routes each tap by view id. The picker codes are 4 for the date, 4 for start time and 5 for
     * end time. Save runs one of four branches chosen by edit mode (TSIndex) and connectivity. Any
     * exception is logged and reported instead of crashing the screen.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                switch (v.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.lblAddDateInITS:
                        showDatePcikerDialog(4, Str_TSDate);
                        break;
                    case R.id.lblAddStartTimeInITS:
                        showTimePcikerDialog(4, Str_TSStartTime);
                        break;
                    case R.id.lblAddEndTimeInITS:
                        showTimePcikerDialog(5, Str_TSEndTime);
                        break;
                    case R.id.btnAddInET:
                        // Nothing is sent or stored unless every field is filled; isTimeSheetValid
                        // shows the alert for the first missing one.
                        if (isTimeSheetValid()) {
                            if (TSIndex != -1) {
                                // The connectivity check decides between the server request with a
                                // local copy and a purely local write plus a pending row.
                                if (AppUtils.isOnline(mContext)) {
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onViewTaskDetailFetched(boolean flag, int count, String message, ViewTaskDetailClass taskDetail) {
                                        }

                                        @Override
                                        public void onAddEditBussinessExecuted(boolean isSuccess, int Key,
                                                                               String Status, String strTSId) {
                                            // The server's status text is shown whatever the
                                            // outcome. The local update and closing the form
                                            // happen only when isSuccess is true, Key is 1 and a
                                            // non-empty id came back; otherwise the form stays
                                            // open.
                                            AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                    Status, 0);
                                            if (isSuccess) {
                                                if (Key == 1) {
                                                    if (!strTSId.equals("")) {
                                                        editTTSOnlineSqlite(strTSId);
                                                        mManager.popBackStack();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean flag, int count, String message, TaskDetailClass taskdetail) {
                                        }

                                    }
                                            , FormEditTimeSheetUrl(), 6).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    // Call to edit time sheet sqlite
                                    editTTSOfflineSqlite();
                                }

                            } else {
                                if (AppUtils.isOnline(mContext)) {
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onViewTaskDetailFetched(boolean flag, int count, String message, ViewTaskDetailClass taskDetail) {
                                        }

                                        @Override
                                        public void onAddEditBussinessExecuted(boolean isSuccess, int Key,
                                                                               String Status, String strTSId) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                    Status, 0);
                                            if (isSuccess) {
                                                if (Key == 1) {
                                                    if (!strTSId.equals("")) {
                                                        // The server-returned id becomes the local row id,
                                                        // so the local copy and the server record share one
                                                        // id.
                                                        insertTTSOnlineSqlite(strTSId);
                                                        mManager.popBackStack();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean flag, int count, String message, TaskDetailClass taskdetail) {
                                        }

                                    }
                                            , FormInsertTimeSheetUrl(), 5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                } else {
                                    // Offline Sqlite Database
                                    insertTTSOfflineSqlite();
                                }
                            }
                        }
                        break;
                    default:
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
     * First copies the comment box into Str_TSComment, so every save path uses the text as it is
     * at click time. Then it checks date, start time, end time and comment in that order, stopping
     * at the first empty one. Only emptiness is tested; a comment of spaces passes.
     */
    protected boolean isTimeSheetValid() {
        Str_TSComment = Txt_TSDetail.getText().toString();
        if (Str_TSDate.equals("")) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the date", 0);
            return false;
        } else if (Str_TSStartTime.equals("")) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the start time", 0);
            return false;
        } else if (Str_TSEndTime.equals("")) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the end time", 0);
            return false;
        } else if (Str_TSComment.equals("")) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter Comment.", 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Seven name/value pairs for the edit request. TSID identifies the entry, and the date is in
     * yyyy-MM-dd form.
     */
    public List<Pair<String, String>> FormEditTimeSheetUrl() {


        TAG = "FormEditTimeSheetUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> nvPairs = new ArrayList<Pair<String, String>>(2);

        try {
            nvPairs.add(new Pair<String, String>("TSID", Str_TSID));
            nvPairs.add(new Pair<String, String>("TaskId", Str_TaskId));
            nvPairs.add(new Pair<String, String>("TSDate", Str_TSDate));
            nvPairs.add(new Pair<String, String>("StartTime", Str_TSStartTime));
            nvPairs.add(new Pair<String, String>("EndTime", Str_TSEndTime));
            nvPairs.add(new Pair<String, String>("Comments", Str_TSComment));
            nvPairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }
        return nvPairs;
    }

    /**
     * Six pairs for the insert request; there is no TSID because the id comes back in the callback
     * and is used for the local copy.
     */
    public List<Pair<String, String>> FormInsertTimeSheetUrl() {
        TAG = "FormInsertTimeSheetUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> nvPairs = new ArrayList<Pair<String, String>>(2);

        try {
            nvPairs.add(new Pair<String, String>("TaskId", Str_TaskId));
            nvPairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nvPairs.add(new Pair<String, String>("TSDate", Str_TSDate));
            nvPairs.add(new Pair<String, String>("StartTime", Str_TSStartTime));
            nvPairs.add(new Pair<String, String>("EndTime", Str_TSEndTime));
            nvPairs.add(new Pair<String, String>("Comments", Str_TSComment));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - "
                    + e.getMessage());
        }
        return nvPairs;
    }

    /**
     * Builds a new popup on each call and anchors it below Btn_More. Errors, including
     * OutOfMemoryError, are only logged or ignored.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        try {
            popupWindow = new PopupWindow(mActivity);

            Drawable popBackDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
            popupWindow.setBackgroundDrawable(popBackDrawable);
            ListView Ls_MoreMenu = new ListView(mActivity);
            Ls_MoreMenu.setAdapter(_AdapterMoreMenu);
            Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
            // Focusable so the popup receives key events and can be dismissed with back.
            popupWindow.setFocusable(true);
            popupWindow.setContentView(Ls_MoreMenu);
            Ls_MoreMenu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measures the list before it is shown. The popup width comes from the more_menu_width
            // dimension and its height wraps the content.
            Ls_MoreMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Ls_MoreMenu.setOnItemClickListener(_OnMoreItemClickListener);
            popupWindow.setWidth((int) this.getResources().getDimension(R.dimen.more_menu_width));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            Ls_MoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
            popupWindow.showAsDropDown(Btn_More);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError oe) {
        }

    }

    /**
     * Uses the window token of the fragment's root view, so it must run after onCreateView; it is
     * only reached from the picker methods, which in turn are only called from taps on the form.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    /**
     * Only dismisses the popup; the chosen position is not used.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long arg3) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);

            try {
                Log.d(MODULE, TAG + "More item Selected");
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }

    };

    /**
     * Inflates the main menu resource; it is not called while setHasOptionsMenu(false) from
     * onCreateView is in effect.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Returns true for every item, so every menu selection is treated as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {

            default:
                break;
        }
        return true;
    }


    /**
     * The dialog opens on today's date unless a saved yyyy-MM-dd value is passed. Picking a date
     * writes dd/MM/yyyy to the label and yyyy-MM-dd to Str_TSDate, and only for code 4. The dialog
     * can't be cancelled by back or an outside tap.
     */
    protected void showDatePcikerDialog(final int mPickerFor, String Date) {
        TAG = "showDatePcikerDialog";
        Log.d(MODULE, TAG);

        HideKeyBoard();

        final Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String myDay, myMonth;
                // Zero-pads both parts; for example, day 5 and month index 2 become "05" and "03"
                // because DatePicker months start at 0.
                if (dayOfMonth < 10) myDay = "0" + dayOfMonth;
                else myDay = "" + dayOfMonth;
                if ((monthOfYear + 1) < 10) myMonth = "0" + (monthOfYear + 1);
                else myMonth = "" + (monthOfYear + 1);
                if (mPickerFor == 4) {
                    Txt_TSDate.setText(myDay + "/" + myMonth + "/" + year);
                    Str_TSDate = year + "-" + myMonth + "-" + myDay;
                }
            }
        };

        DatePickerDialog dialog =
                new DatePickerDialog(mContext, myDateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE));
        // A non-empty value must split into three numeric parts, or parsing throws and is caught
        // in the click handler; the month is reduced by one to match DatePicker's zero-based
        // months.
        if (Date.length() > 0) {
            String[] strDatearr = Date.split("-");
            dialog.updateDate(Integer.parseInt(strDatearr[0]), Integer.parseInt(strDatearr[1]) - 1, Integer.parseInt(strDatearr[2]));
        } else {
            dialog.setTitle("Select Date");
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A plain 24-hour TimePickerDialog that opens at the current hour and minute, or at a saved
     * HH:mm value, and writes HH:mm to the start-time fields (code 4) or the end-time fields (code
     * 5).
     */
    protected void showTimePcikerDialog1(final int mPickerFor, String Time) {
        TAG = "showTimePcikerDialog";
        Log.d(MODULE, TAG);

        HideKeyBoard();

        final Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {
                String myMin, myHour;
                if (hour < 10) myHour = "0" + hour;
                else myHour = "" + hour;
                if ((min) < 10) myMin = "0" + (min);
                else myMin = "" + (min);

                if (mPickerFor == 4) {
                    Txt_TSStartTime.setText(myHour + ":" + myMin);
                    Str_TSStartTime = myHour + ":" + myMin;
                } else if (mPickerFor == 5) {
                    Txt_TSEndTime.setText(myHour + ":" + myMin);
                    Str_TSEndTime = myHour + ":" + myMin;
                }
            }
        };

        TimePickerDialog dialog =
                new TimePickerDialog(mContext, myTimeListener, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true);

        // A saved value must be "HH:mm" with numeric parts; anything else throws, and that is
        // caught by the click handler.
        if (Time.length() > 0) {
            String[] strTimearr = Time.split(":");
            dialog.updateTime(Integer.parseInt(strTimearr[0]), Integer.parseInt(strTimearr[1]));
        } else {
            dialog.setTitle("Select Time");
        }
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * The time picker used by the form, built on CustomTimePickerDialog in 24-hour mode. It writes
     * HH:mm to the start fields for code 4 or the end fields for code 5; other codes change
     * nothing.
     */
    protected void showTimePcikerDialog(final int mPickerFor, String Time) {

        TAG = "showTimePcikerDialog";
        Log.d(MODULE, TAG);

        HideKeyBoard();

        final Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());
        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {
                String myMin, myHour;
                // Zero-pads hour and minute, e.g. 9 and 5 become "09:05", matching the HH:mm form
                // that fillTimeSheetData produces.
                if (hour < 10) myHour = "0" + hour;
                else myHour = "" + hour;
                if ((min) < 10) myMin = "0" + (min);
                else myMin = "" + (min);

                if (mPickerFor == 4) {
                    Txt_TSStartTime.setText(myHour + ":" + myMin);
                    Str_TSStartTime = myHour + ":" + myMin;
                } else if (mPickerFor == 5) {
                    Txt_TSEndTime.setText(myHour + ":" + myMin);
                    Str_TSEndTime = myHour + ":" + myMin;
                }
            }
        };

        // Round the initial minute down to the nearest half hour
        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
        int min = myCalendar.get(Calendar.MINUTE);
        // For example, 14:47 opens at 14:30 and 14:12 at 14:00.
        if ((min) < 30) min = 0;
        else min = 30;
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(mContext, myTimeListener, hour, min, true);

        // A previously chosen or loaded HH:mm value replaces the rounded start, so editing reopens
        // the picker at the saved time.
        if (Time.length() > 0) {
            String[] strTimearr = Time.split(":");
            dialog.updateTime(Integer.parseInt(strTimearr[0]), Integer.parseInt(strTimearr[1]));
        } else {
            dialog.setTitle("Select Time");
        }
        // Not cancellable, so back or an outside tap can't close it; only the dialog's own buttons
        // can.
        dialog.setCancelable(false);
        dialog.show();

    }
}
