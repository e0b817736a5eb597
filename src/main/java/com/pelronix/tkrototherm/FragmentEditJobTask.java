/*
 * Loads one task, lets the user edit it, and saves it back, either against the server or the local
 * database. onCreate takes the task, record and entity ids from the arguments. onStart starts
 * background loads of every pick list and of the task detail; the results return to
 * onCommontListLoaded and onEditTaskDetailFetched, and SetData then fills the form and decides
 * whether it may be edited. Dialogs and pickers write choices into the Str_* fields and index
 * lists. IsValid normalises those fields and FormEditTaskUrl turns them into the save request. GPS
 * arrival and leaving records, the event list and links to related screens work from the same ids.
 */
package com.pelronix.tkrototherm;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelronix.tkrototherm.adapters.MoreMenuAdapter;
import com.pelronix.tkrototherm.apputil.GPSTracker;
import com.pelronix.tkrototherm.bugreport.BugUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;
import com.pelronix.tkrototherm.classes.TaskClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.listeners.AddEditContactsListener;
import com.pelronix.tkrototherm.listeners.CommonListListener;
import com.pelronix.tkrototherm.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.pelronix.tkrototherm.listeners.NotificationCountListener;
import com.pelronix.tkrototherm.listeners.NotificationDetailListener;
import com.pelronix.tkrototherm.listeners.TaskArrivedLeftOnSiteListener;
import com.pelronix.tkrototherm.listeners.TimeSheetListListener;
import com.pelronix.tkrototherm.offline.listeners.DownloadHistoryWallListListener;
import com.pelronix.tkrototherm.offline.listeners.OfflienHistoryWallListListener;
import java.util.ArrayList;
import android.os.AsyncTask;
import android.view.MotionEvent;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.asyncprocesses.AddEditTaskProcess;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationDetail;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import androidx.fragment.app.FragmentTransaction;
import com.pelronix.tkrototherm.asyncprocesses.LoadCommonList;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import com.pelronix.tkrototherm.apputil.CustomTimePickerDialog;
import com.pelronix.tkrototherm.asyncprocesses.LoadTaskTimeSheetList;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import java.util.Calendar;
import java.util.TimeZone;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.widget.ListView;
import com.pelronix.tkrototherm.asyncprocesses.LoadArrivedOnSiteDetailsProcess;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.widget.Toast;
import java.net.URLDecoder;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.offline.asyncprocesses.LoadOfflineHistoryWallList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageButton;
import com.pelronix.tkrototherm.asyncprocesses.LoadNotificationCount;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;

/**
 * The fragment implements every listener interface it needs, so each background process started
 * here can be handed `this` and report straight back into one of the callbacks further down. The
 * exceptions are the save paths, which pass their own anonymous listeners so they can react to the
 * save result. Because all callbacks share the fields below, the order in which asynchronous
 * results arrive decides what state they see.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener,
        NotificationCountListener {

    /**
     * Fixed log label that some handlers pass to Log and BugUtils. Most methods instead pass the
     * literal "FragmentEditJobTask" alongside TAG.
     */
    public final static String MODULE = "FragmentEditJobTask";
    /**
     * Static, so it is shared by every instance of this fragment. Each method overwrites it on
     * entry, which means a log line shows whichever method most recently assigned it, not
     * necessarily the one that is logging.
     */
    public static String TAG = "";
    static final String ARG_FIRST_NAME_TEXT = "ECFirstNameText";
    static final String ARG_COMPANY_NAME = "ECCompanyName";
    static final String ARG_ParentTask_LIST = "ECDeptList";
    static final String ARG_Categoty_LIST = "ECJobList";
    static final String ARG_AssignedTo_LIST = "ECAssignedToList";
    static final String ARG_Priority_LIST = "ECPriorityList";
    static final String ARG_Status_LIST = "ECStatusList";
    static final String ARG_SharedWith_LIST = "ECSahredWithList";
    static final String ARG_SAVED_STATE = "EditContactSavedState";
    static final String ARG_Category_ID = "ECJobId";
    static final String ARG_ParentTask_ID = "ECDeptId";
    static final String ARG_Priority_ID = "ECPriorityId";
    static final String ARG_AssignedTo_ID = "ECAssignedToId";
    static final String ARG_Status_ID = "ECCompanyId";
    static final String ARG_SharedWith_ID = "ECShareWithId";
    static final String ARG_TITLE_POS = "ECTitlePos";
    /**
     * Static and reassigned by every navigation method just before use. It serves both as the tag
     * of the replacing fragment and as the back-stack entry name, so its value after a navigation
     * is the name of the last screen opened from here.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Placeholder text returned by the getSelected...Names builders when nothing is chosen.
     * IsValid compares against it to turn "no selection" into an empty string.
     */
    public static String BTN_CAT_TEXT = "Select";
    /**
     * Filled from the app_name resource in onCreate. Every AppUtils.showAlert call in this class
     * uses it as the dialog title.
     */
    public static String ALERT_TITLE = "";
    /**
     * Tag values kept on Lyt_TimeSheetToggle. ToggleTimeSheetViewList reads the current tag to
     * decide whether to open or close the event list. The first toggle calls getTag().toString(),
     * so the view must already carry a tag; a null tag throws, and the toggle's catch only logs
     * it.
     */
    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    public static String SHEET_STATUS = "";
    /**
     * Set as a side effect of FormUrl, through getCurrentDateTime, to the current GMT time with
     * seconds. FormUrlWithRecordId sends it later as SyncDate; until FormUrl has run it stays
     * empty.
     */
    public String syncDate = "";
    ImageView Img_ToggleArrow;
    TextView Label_TotalHours;
    Button Btn_More, Btn_checklist;
    CheckBox Chk_AssignedTo, Chk_Flagged, Chk_Sharedwith;
    /**
     * Each list is filled only by onCommontListLoaded, for its own list code. Positions in these
     * lists are the indexes stored in the mSelected... lists and in the parallel name and flag
     * arrays, so a list must not be replaced without rebuilding those arrays.
     */
    ArrayList<CommonClass> Lst_ParentTask = null;
    ArrayList<CommonClass> Lst_Category = null;
    ArrayList<CommonClass> Lst_Priority = null;
    ArrayList<CommonClass> Lst_Status = null;
    ArrayList<CommonClass> Lst_AssignedTo = null;
    ArrayList<CommonClass> Lst_SharedWithTo = null;
    ArrayList<CommonClass> Lst_NotifyTo = null;
    ArrayList<CommonClass> Lst_SignUsers = null;
    /**
     * The more-menu entries. LoadMoreMenu builds them first, and SetData clears and refills them
     * once the task detail is known. The click handler matches on the exact titles, so a title
     * changed here must also be changed in that switch.
     */
    ArrayList<MoreMenuModel> Lst_MoreMenu = null;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet = null;
    /**
     * Display names for the multi-choice dialogs. ConverToArray builds each one from the matching
     * list, in list order.
     */
    String[] CategoryItems;
    String[] SignedUserItems;
    String[] SharedWithItems;
    String[] NotifyToItems;
    private String strTotalHours;
    Context mContext;
    AppCompatActivity mActivity;
    AppAllUsersHelper appAllUsersHelper;
    /**
     * Tick state for the multi-choice dialogs, parallel to the name arrays above. AlertDialog
     * writes the user's ticks straight into these arrays, and the CheckAndSet... methods pre-tick
     * them from the saved ids, so they survive between dialog openings.
     */
    boolean[] checkedCategoryItems;
    boolean[] checkedSignedUserItems;
    boolean[] checkedSharedWithItems;
    boolean[] checkedNotifyToItems;
    Button Btn_Save;
    /**
     * Comes from the B_TaskObject argument, or is rebuilt by SetData from the loaded detail.
     * GotoAddEditTimeSheetFragment and GotoEditJobTaskView read it, so they need one of those two
     * to have happened first.
     */
    TaskClass objTaskCls;
    /**
     * Worked out in onEditTaskDetailFetched from the user type and, for some entities, a local
     * database count. SetData uses it to enable or disable the form, the more menu uses it to
     * offer "Add Event", and the event rows use it for their edit buttons.
     */
    boolean checkEditFlag = false;
    /**
     * Set by SetData from the detail's IsChecklistTask value. It blocks choosing a parent task,
     * decides whether NotifyTo and SignUsers are sent on save, and enables the
     * checklist-completion check in IsValid.
     */
    boolean isChecklistTask = false;
    /**
     * Either "Arrival" or "Left", assigned just before each site request. FormUrlLatLon uses it to
     * pick the field names, and onTaskArrivedLeftOnSiteDetailsLoaded uses it to pick the message.
     */
    private String OnSiteDetailsMode = "";
    private GPSTracker gpsTracker;
    private String Str_heading = null;
    /**
     * Local-time copy of the instant that getTime formats in GMT. The site-visit confirmation
     * alert shows this value.
     */
    private String strTime = "";
    private TextView lblAppHeaderView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private String userType = "";
    /**
     * The trimmed text of the comments box, read again after each successful save. Both the
     * time-sheet edit request and insertTTSOfflineSqlite send this value as the event comment.
     */
    String taskComments = "";
    MoreMenuAdapter _AdapterMoreMenu;
    private FragmentManager mManager;
    /**
     * True only when the fragment was opened for a notification. It gates reading title, nid and
     * hid from the arguments.
     */
    private boolean IsNotificationTask = false;
    ProgressDialog progressDialog = null;
    String Str_Priority = "", Str_Status = "", Str_ParentTask = "";
    String Str_AssignedTo = "";
    /**
     * Every id field starts as the all-zero id, which the code treats as "nothing chosen".
     * Str_NoId keeps that value for the comparisons in IsValid, which turns a still-all-zero
     * category, priority or parent id into an empty string.
     */
    String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
    String Str_NoId = "00000000-0000-0000-0000-000000000000";
    String Str_PriorityId = "00000000-0000-0000-0000-000000000000";
    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
    String Str_StatusId = "00000000-0000-0000-0000-000000000000";
    String Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
    String Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
    String Str_NotifyToId = "00000000-0000-0000-0000-000000000000";
    String Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
    String Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000";
    String Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000";
    String Str_CompanyName = "Select";
    String Str_TaskId = "", Str_EntityId = "", Str_RecordId = "";
    /**
     * Combined "date time" strings that IsValid builds from the separate date and time fields
     * below, and that FormEditTaskUrl sends.
     */
    String Str_CompleteOn = "", Str_DueOn = "", Str_CreatedDateOn = "";
    /**
     * Date parts are kept as yyyy-MM-dd and time parts as HH:mm. The pickers and SetData store
     * them this way while the text views show dd/MM/yyyy, and both picker methods split these
     * stored forms when reopening.
     */
    String Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "";
    String Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";
    /**
     * "1" or "0" strings. SetData fills them from the detail and onCheckedChanged keeps them in
     * step with the checkboxes; FormEditTaskUrl sends them as Flagged, IsAssignSignRequired and
     * IsShareSignRequired.
     */
    String Str_Flagged = "", Str_ChkAssignedTo = "", Str_ChkSharedWith = "";
    String Str_SharedWith = "", Str_NotifyTo = "";
    String Str_TaskTitle = "", Str_TaskDetail = "";
    String Str_ObjectId = "", Str_ObjectName = "";
    /**
     * Only assigned when the arguments carry JobId or RecordId. LoadOfflineHistoryWallListForJobId
     * sends it as the record id.
     */
    String Str_URLId;
    Bundle Args = new Bundle();
    /**
     * Row highlighted when a single-choice dialog opens. The values come from the list helper
     * minus one; parent task keeps -1 for no match, while priority and status are clamped to 0.
     */
    int selectedParentTaskPosition = 0;
    int selectedAssignedToPosition = 0;
    int selectedPriorityPosition = 0;
    int selectedStatusPosition = 0;
    /**
     * A new popup is built on every ShowMoreMenu call and kept here so the item click listener can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    boolean IsMyContact = false;
    boolean IsTimeSheetAdded = false;
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    /**
     * When true, every request first checks AppUtils.isNetworkAvail and shows an alert instead of
     * running offline. When false, requests are started regardless, with the AppUtils.isOnline
     * result passed to the process.
     */
    boolean isAllAccount = false;
    boolean isTaskDetailFilled = false;



    /**
     * Dispatches the more-menu choice by its exact title text. " Task Checklist" carries a leading
     * space here and in SetData's menu entries, and the two must stay identical or the choice is
     * silently ignored.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View v, int pos, long arg3) {

            MoreMenuModel _moreActModel = (MoreMenuModel) adpView.getAdapter().getItem(pos);
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {
                // The popup is dismissed first so that the screen switch or list toggle below is
                // not left covered by the menu.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (_moreActModel.getTitle()) {
                    case "Add Event":
                        GotoAddEditTimeSheetFragment(null);
                        break;
                    case "View Events":
                        ToggleTimeSheetViewList();
                        break;
                    case "Site Visits":
                        GotoSiteVisitsView();
                        break;
                    case " Task Checklist":
                        GotoTaskChecklistView();
                        break;
                    case "Task Comments":
                        GotoJobCommentsView();
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : "
                        + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    /**
     * On the keyboard's Next action, hides the keyboard and moves focus from the title to the
     * category selector. Returning false still lets the framework apply its default handling for
     * the action.
     */
    TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                HideKeyBoard();
                TAG = "_onTaskTitleActionListener";
                Log.d(MODULE, TAG);
                try {

                    Txt_TaskTitle.clearFocus();
                    Txt_CategorySelect.requestFocus();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : "
                            + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }

            return false;
        }
    };
    /**
     * Hides the keyboard whenever focus moves onto or off the view it is attached to, then asks
     * that view for focus again.
     */
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            try {

                HideKeyBoard();
                v.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : "
                        + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }


        }
    };
    ImageView imgView_Save,imageView_arrived,imageView_left;

    /**
     * Single click handler for the form, dispatching on view id. Every branch runs inside one try,
     * so an exception from any action, for example a badly formed stored date reaching a picker,
     * is logged and sent as a bug report instead of crashing.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnSignWithSelectInET:
                        HideKeyBoard();
                        ShowSignUsersPopup();
                        break;

                    case R.id.btnSharedWithSelectInET:
                    HideKeyBoard();
                    ShowSharedWithPopup();
                        break;

                    case R.id.btnNotifyToSelectInET:
                    HideKeyBoard();
                    ShowNotifyToPopup();
                        break;

                    case R.id.btnAssignedToSelectInET:
                    HideKeyBoard();
                    // Once the assigned user has signed the checklist (IsAssignSigned "1"), the
                    // assignee can no longer be changed and an alert is shown instead. This
                    // dereferences objTaskDetailCls, so it needs the detail to have loaded.
                    if (objTaskDetailCls.getIsAssignSigned() != null && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                    } else {
                        ShowAssignedToPopup();
                    }

                        break;

                    case R.id.Btn_reply:
                        HideKeyBoard();
                        GoToTaskReplyComments();
                        break;

                    case R.id.btnAssignedDateInET:
                        // The stored yyyy-MM-dd value is passed in so the dialog opens on the
                        // current date of the task rather than on today.
                        showDatePcikerDialog(1, Str_AssignedDate);
                        break;

                    case R.id.btnAssignedTimeInET:
                        showTimePcikerDialog(1, Str_AssignedTime);
                        break;

                    case R.id.btnCategorySelectInET:
                        HideKeyBoard();
                        ShowCategoryPopup();
                        break;

                    case R.id.btnChecklist:
                        GotoTaskChecklistView();
                        break;

                    case R.id.btnCompleteDateInET:
                        showDatePcikerDialog(3, Str_CompleteDate);
                        break;

                    case R.id.btnCompleteTimeInET:
                        showTimePcikerDialog(3, Str_CompleteTime);
                        break;

                    case R.id.btnDueDateInET:
                        showDatePcikerDialog(2, Str_DueDate);
                        break;

                    case R.id.btnDueTimeInET:
                        showTimePcikerDialog(2, Str_DueTime);
                        break;

                    case R.id.btnMore:
                        HideKeyBoard();
                        ShowMoreMenu();
                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();
                        // Checklist tasks may not be placed under a parent task. The same check
                        // appears in the touch listener.
                        if (isChecklistTask) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);
                        } else {
                            ShowParentTaskPopup();
                        }
                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();
                        ShowPriorityPopup();
                        break;

                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();
                        break;

                    case R.id.imageView_arrived:
                        UpdateArrivedLocationData();
                        break;

                    case R.id.imageView_left:
                        UpdateLeftLocationData();
                        break;

                    // Save path for the header save icon. IsValid must run first because it builds
                    // the combined dates, title, details and normalised ids that FormEditTaskUrl
                    // reads.
                    case R.id.imgView_Save:
                        HideKeyBoard();
                        if (IsValid()) {
                            if (isAllAccount) {
                                // In all-account mode a save needs a real network connection; the
                                // break at the end of this block skips the offline alert that
                                // follows.
                                if (AppUtils.isNetworkAvail(mContext)) {
                                    // Online save: comment changes are sent to the server as a time sheet entry
                                    new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                        @Override
                                        public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                            // Only a TitleId of 1 on success leads to the comment
                                            // handling and the success alert. Any other success
                                            // code produces no message.
                                            if (isTaskSaved) {
                                                if (TitleId == 1) {
                                                    taskComments = Txt_TaskComments.getText().toString().trim();
                                                    new AppTaskTimeSheetHelper(mContext);
                                                    new AppUpdateTaskTimeSheetHelper(mContext);
                                                    // If the task already has a latest event and its
                                                    // comment text was changed, that event is updated on
                                                    // the server as a separate request. Otherwise a
                                                    // non-empty comment creates a new event locally.
                                                    if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                        if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                            objTaskDetailCls.getEventId();
                                                            Log.i("taskComments change ", "" + taskComments);
                                                            // The time sheet update is sent as its own request
                                                            // (mode 6), and the save alert is shown once its
                                                            // result arrives.
                                                            final String saveMsg = ErrMsg;
                                                            // Second request, in mode 6, that carries the edited
                                                            // event built by FormEditTimeSheetUrl.
                                                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                                                @Override
                                                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                                                    if (isTaskSaved) {
                                                                        AppUtils.showAlert(mActivity, ALERT_TITLE, saveMsg, 2);
                                                                    } else {
                                                                        AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                                                }

                                                                @Override
                                                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                                                }
                                                            }, FormEditTimeSheetUrl(), 6, AppUtils.isNetworkAvail(mContext))
                                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                                            // Returning here skips the alert at the end of this
                                                            // block, so the user sees exactly one message, from
                                                            // the mode-6 callback.
                                                            return;
                                                        }
                                                    } else if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                        // No existing event: the comment becomes a new event
                                                        // row, and in all-account mode with a network it is
                                                        // also posted to the server.
                                                        insertTTSOfflineSqlite();
                                                    }
                                                    AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                                }
                                            } else {
                                                // On failure only a TitleId of 2 shows the error
                                                // message; other failure codes pass silently.
                                                if (TitleId == 2) {
                                                    AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                        }

                                        @Override
                                        public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                        }
                                    }, FormEditTaskUrl(), 4, AppUtils.isNetworkAvail(mContext))
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                    break;
                                }
                                // Reached only in all-account mode when the network check above
                                // fails.
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
                                break;
                            }
                            // Local save: comment changes are written to the time sheet tables
                            new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
                                // Local-mode save. It follows the same flow, but a changed comment
                                // on the existing event is written to the local event tables
                                // instead of being sent.
                                @Override
                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                    if (isTaskSaved) {
                                        if (TitleId == 1) {
                                            taskComments = Txt_TaskComments.getText().toString().trim();
                                            AppTaskTimeSheetHelper helper = new AppTaskTimeSheetHelper(mContext);
                                            AppUpdateTaskTimeSheetHelper helper1 = new AppUpdateTaskTimeSheetHelper(mContext);
                                            if (objTaskDetailCls.getEventId() != null && !objTaskDetailCls.getEventId().equals("")) {
                                                if (!taskComments.equals(objTaskDetailCls.getEventComments())) {
                                                    String eventId = objTaskDetailCls.getEventId();
                                                    Log.i("taskComments change ", "" + taskComments);
                                                    // The event row is updated first so that the copy
                                                    // queued below already carries the new comment.
                                                    helper.updateTaskTimeSheetFromEditTask(eventId, taskComments);
                                                    // If the event is already in the pending-update
                                                    // table, that row is updated in place; otherwise the
                                                    // freshly updated event is copied into it. This
                                                    // keeps one pending row per event id.
                                                    if (helper1.isUpdateTaskTimeSheetAvailable(eventId)) {
                                                        helper1.updateTaskTimeSheetFromEditTask(eventId, taskComments);
                                                    } else {
                                                        helper1.addUpdateTaskTimeSheet(helper.getTaskTimeSheet(eventId));
                                                    }
                                                }
                                            } else if (taskComments != null && !taskComments.equals("") && taskComments.length() > 0) {
                                                insertTTSOfflineSqlite();
                                            }
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                        }
                                    } else {
                                        if (TitleId == 2) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                }

                                @Override
                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                }
                            }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        break;

                    // Opens the task list for this record with child tasks enabled, passing the
                    // record id as the parent.
                    case R.id.linearLayoutShowChildTaskInVT:
                        GotoJobTaskview(Str_RecordId);
                        break;

                    case R.id.linearLayoutToggleTimeSheetInVT:
                        ToggleTimeSheetViewList();
                        break;

                    case R.id.viewChecklist:
                        GotoTaskChecklistView();
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FragmentEditJobTask",TAG+" Exception Occurs : "+e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());

            }
        }
    };
    View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Unlike the click handler, this listener reacts to raw touch events. Returning false
            // at the end leaves the view's own touch handling in place, so an enabled checkbox
            // still toggles after any alert.
            try {
                // The touch-bound selector and checkbox cases act only on ACTION_DOWN. The other
                // branches run for every touch event the view delivers.
                switch (v.getId()) {

                    // The date and time cases here use showTimePcikerDialog1, the platform time
                    // picker, where the click handler uses the project's own picker dialog.
                    case R.id.btnAssignedDateInET:

                        showDatePcikerDialog(1, Str_AssignedDate);

                        break;

                    case R.id.btnAssignedTimeInET:

                        showTimePcikerDialog1(1, Str_AssignedTime);

                        break;

                    case R.id.btnDueDateInET:

                        showDatePcikerDialog(2, Str_DueDate);

                        break;

                    case R.id.btnDueTimeInET:

                        showTimePcikerDialog1(2, Str_DueTime);

                        break;

                    case R.id.btnCompleteDateInET:

                        showDatePcikerDialog(3, Str_CompleteDate);

                        break;

                    case R.id.btnCompleteTimeInET:

                        showTimePcikerDialog1(3, Str_CompleteTime);

                        break;

                    case R.id.btnCategorySelectInET:

                        // Acting only on ACTION_DOWN opens one dialog per tap. Without the check,
                        // the move and up events of the same tap would each open another dialog.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            HideKeyBoard();

                            ShowCategoryPopup();
                        }

                        break;

                    case R.id.btnAssignedToSelectInET:

                        HideKeyBoard();

                        // Same signed-assignee guard as in the click handler. Here it runs on
                        // every touch event the view delivers, not just on the first.
                        if (objTaskDetailCls.getIsAssignSigned() != null && objTaskDetailCls.getIsAssignSigned().equals("1")) {
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);
                        } else {
                            ShowAssignedToPopup();
                        }

                        break;

                    case R.id.btnSharedWithSelectInET:

                        HideKeyBoard();

                        ShowSharedWithPopup();

                        break;

                    case R.id.btnSignWithSelectInET:

                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            HideKeyBoard();

                            ShowSignUsersPopup();
                        }

                        break;

                    case R.id.btnNotifyToSelectInET:

                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            HideKeyBoard();

                            ShowNotifyToPopup();
                        }

                        break;

                    case R.id.btnPrioritySelectInET:
                        HideKeyBoard();

                        ShowPriorityPopup();

                        break;

                    case R.id.btnParentTaskSelectInET:
                        HideKeyBoard();

                        if(isChecklistTask == true){
                            AppUtils.showAlert(mActivity, ALERT_TITLE, "Cannot assign parent task to a checklist task", 0);

                        }else {

                            ShowParentTaskPopup();
                        }
                        break;


                    case R.id.btnStatusSelectInET:
                        HideKeyBoard();
                        ShowStatusPopup();

                        break;


                    case R.id.chk_SharedWith:

                        // A shared user who has already signed keeps the checkbox locked, and the
                        // alert is limited to ACTION_DOWN so one tap shows it once.
                        if(objTaskDetailCls.getIsShareSigned() != null && objTaskDetailCls.getIsShareSigned().equals("1")) {
                            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by shared user", 0);

                            }


                        }

                        break;

                    case R.id.chk_AssignedTo:

                        if(objTaskDetailCls.getIsAssignSigned() != null) {
                            if (objTaskDetailCls.getIsAssignSigned().equals("1")) {
                                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                                    AppUtils.showAlert(mActivity, ALERT_TITLE, "Task checklist already signed by assigned user", 0);

                                }
                            }

                        }

                        break;



                    // Simpler save used by btnSaveInET. It sends the same edit request but skips
                    // the comment and event handling and the all-account network check.
                    case R.id.btnSaveInET:
                        HideKeyBoard();

                        if (IsValid()) {
                            AddEditTaskProcess _AddEditTaskProcess = new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {


                                @Override
                                public void onAddEditBussinessExecuted(boolean isTaskSaved, int TitleId, String ErrMsg, String TaskId) {
                                    if (isTaskSaved) {
                                        if (TitleId == 1) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 2);
                                        }
                                    } else {
                                        if (TitleId == 2) {
                                            AppUtils.showAlert(mActivity, ALERT_TITLE, ErrMsg, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onEditTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, TaskDetailClass objEditTaskDetailCls) {

                                }

                                @Override
                                public void onViewTaskDetailFetched(boolean isTaskDetailFetched, int TitleId, String ErrMsg, ViewTaskDetailClass objViewTaskDetailCls) {

                                }

                            }, FormEditTaskUrl(), 4, AppUtils.isOnline(mContext));
                            _AddEditTaskProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }

                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FragmentEditJobTask",TAG+" Exception Occurs : "+e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());

            }
            return false;
        }
    };
    /**
     * Read from the arguments only for notification launches. hid stays null otherwise.
     */
    private String TaskTitle, nid, hid;

    /**
     * Reads the launch arguments. Exactly one branch of the key chain is taken, in this order:
     * B_TaskObject, JobId, IsNotificationTask, then RecordId. isAllAccount and the
     * preference-derived fields are set independently of that chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d("FragmentEditJobTask", TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
            Lst_ParentTask = new ArrayList<>();
            Lst_Category = new ArrayList<>();
            Lst_Priority = new ArrayList<>();
            Lst_Status = new ArrayList<>();
            Lst_SharedWithTo = new ArrayList<>();
            Lst_AssignedTo = new ArrayList<>();
            Lst_NotifyTo = new ArrayList<>();
            Lst_SignUsers = new ArrayList<>();
            FRAGMENT_TITLE = "Jobs Manager";
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            mSharedPreferences = AppUtils.getAppPreference();
            appAllUsersHelper = new AppAllUsersHelper(mContext);
            mEditor = mSharedPreferences.edit();
            userType = mSharedPreferences.getString("Shared_UserType", "");
            // The fragment is not retained across configuration changes, so it is rebuilt from its
            // arguments each time.
            setRetainInstance(false);
            Args = getArguments();
            if (Args != null) {
                // Read before the key chain, so it applies to whichever launch path follows.
                if (Args.containsKey("isAllAccount")) {
                    isAllAccount = Args.getBoolean("isAllAccount");
                }
                if (Args.containsKey("B_TaskObject")) {
                    IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
                    objTaskCls = Args.getParcelable("B_TaskObject");
                    Str_CompanyName = objTaskCls.getRecordName();
                    Str_TaskId = objTaskCls.getTaskId();
                    Str_EntityId = objTaskCls.getEntityId();
                    Str_RecordId = objTaskCls.getRecordId();
                } else if (Args.containsKey("JobId")) {
                    // Launched with a job id: that id is both the record id and the history-wall
                    // id. The entity is fixed to "5", the value SetData labels "Job".
                    Str_RecordId = Str_URLId = Args.getString("JobId");
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = "5";
                } else if (Args.containsKey("IsNotificationTask")) {
                    // Notification launch: the ids come directly from the notification's
                    // arguments.
                    IsNotificationTask = Args.getBoolean("IsNotificationTask", false);

                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    Str_RecordId = Args.getString("RecordId");
                    Log.d("FragmentEditJobTask", TAG + " " + Str_TaskId + " " + Str_EntityId + " " + Str_RecordId);
                    if (IsNotificationTask) {
                        TaskTitle = Args.getString("title", "");
                        nid = Args.getString("nid", "");
                        hid = Args.getString("hid", "");
                    }
                    // IsNotificationTask is tested first, so hid, which is only assigned in the
                    // branch above, is never read while null. When hid is the all-zero id, the
                    // notification detail is fetched, and on return onNotificationDetailLoaded
                    // refreshes the badge count; the notification is then marked as notified and
                    // removed from the local table.
                    if (IsNotificationTask && hid.equals("00000000-0000-0000-0000-000000000000")) {
                        new LoadNotificationDetail(mActivity, this, getParam_ndetail(nid), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        AppLocalNotificationHelper appLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
                        appLocalNotificationHelper.updateNotified(nid);
                        appLocalNotificationHelper.deleteNotification(nid);
                    }
                } else if (Args.containsKey("RecordId")) {
                    // Launched by record id, optionally with an AppTitle that setAppTitle later
                    // puts in the action bar.
                    Str_RecordId = Str_URLId = Args.getString("RecordId");
                    Str_TaskId = Args.getString("TaskId");
                    Str_EntityId = Args.getString("EntityId");
                    if (Args.containsKey("AppTitle")) {
                        Str_heading = Args.getString("AppTitle");
                    } else {
                        Str_heading = null;
                    }
                }
            }
        } catch (Exception ex) {
            // A failure here leaves the defaults in place. The fragment still goes on to
            // onCreateView and onStart with whatever ids were set before the exception.
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            ex.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d("FragmentEditJobTask", TAG);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editjobtask, container, false);
        TAG = "CreateView";
        Log.d("FragmentEditJobTask", TAG);
        try {
            // This screen adds no options menu. Actions are reached through the action bar's More
            // button and the on-screen controls.
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
        } catch (Exception ex) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
        return view;
    }

    // Status SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnStatusItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Position 0 is a leading header row, so a real choice at position p reads list index p -
        // 1. For example, position 3 selects Lst_Status.get(2).
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TAG = "_OnStatusItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                if (position != 0) {
                    Str_Status = Lst_Status.get(position - 1).getObjName();
                    Str_StatusId = Lst_Status.get(position - 1).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Str_Status Title is " + Str_Status);
                } else if (position == 0) {
                    Str_StatusId = "1";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_StatusId Is " + Str_StatusId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Priority SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnPriorityItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            HideKeyBoard();
            TAG = "_OnPriorityItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                // Same one-row offset as the status listener. Choosing the header row resets the
                // id to the all-zero id.
                if (position != 0) {
                    Str_PriorityId = Lst_Priority.get(position - 1).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_PriorityId Is " + Str_PriorityId);
                } else if (position == 0) {
                    Str_PriorityId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_PriorityId Is " + Str_PriorityId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Parent Task SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnParentTaskItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            HideKeyBoard();
            TAG = "_OnParentTaskItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                // Same offset, and it stores the parent's name as well as its id.
                if (position != 0) {
                    Str_ParentTask = Lst_ParentTask.get(position - 1).getObjName();
                    Log.d("FragmentEditJobTask", TAG + " Str_ParentTask Title is " + Str_ParentTask);
                    Str_ParentTaskId = Lst_ParentTask.get(position - 1).getObjectId();
                } else if (position == 0) {
                    Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_ParentTaskId Is " + Str_ParentTaskId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // AssignedTo SpinnerList OnItemSelectedListener
    AdapterView.OnItemSelectedListener _OnAssignedToItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            HideKeyBoard();
            TAG = "_OnAssignedToItemSelectedListener";
            Log.d("FragmentEditJobTask", TAG);
            try {
                // Same offset for the assignee list.
                if (position != 0) {
                    Str_AssignedTo = Lst_AssignedTo.get(position - 1).getObjName();
                    Log.d("FragmentEditJobTask", TAG + " Str_AssignedTo Title is " + Str_AssignedTo);
                    Str_AssignedToId = Lst_AssignedTo.get(position - 1).getObjectId();
                } else if (position == 0) {
                    Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
                    Log.d("FragmentEditJobTask", TAG + " Selected Str_AssignedToId Is " + Str_AssignedToId + "->>Position---->" + position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    // Track selected item indexes
    ArrayList<Integer> mSelectedCategoryItems = new ArrayList<>();
    /**
     * Holds positions in Lst_SharedWithTo in the order they were added. The names and ids builders
     * walk this list, so their output follows tick order, not list order.
     */
    ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<>();
    /**
     * Positions of shared users who have already signed. The shared-with dialog refuses to untick
     * them. CheckAndSetSharedWiths fills it from Str_SharedWithSignId.
     */
    ArrayList<Integer> mSelectedSignSharedWithItems = new ArrayList<>();
    ArrayList<Integer> mSelectedNotifyToItems = new ArrayList<>();
    /**
     * The signed-user list and its already-signed subset, used by the sign-users dialog in the
     * same way as the two shared-with lists.
     */
    ArrayList<Integer> mSelectedSignedUserItems = new ArrayList<>(), mSelectedSignedSignUserItems = new ArrayList<>();
    /**
     * Position in Lst_TimeSheet of the event row whose edit button was tapped last.
     */
    int TSIndex = -1;
	LinearLayout Lyt_TimeSheet, Lyt_ShowChildTasks, Lyt_TimeSheetToggle, Lyt_TimeSheetContainer, Lyt_ViewChecklist;
	// Label's for Font styling
	TextView Label_Parent_Task, Label_Task_Title, Label_Category, Label_Assigned_To, Label_Shared_With,
			Label_Assigned_Date_Time;
	TextView Label_Due_Date_Time, Label_Priority, Label_Status, Label_Completed_Date, Label_Latest_Task_Details;

	/* Binds the view widgets and applies the font to them */
	private void initUI(View view) {
		// Binds every view in the inflated layout and sets the Dosis Book font on them. Btn_More
		// and the title come from the activity's action bar custom view, which must already be
		// set. A failure is only logged, so any view not yet bound stays null for later calls.
		TAG = "initUI";
		Log.d("FragmentEditJobTask", "initUI");
		try {
			// UI Elements
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInET);
			Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
			Txt_ParrentTaskSelect = (TextView) view.findViewById(R.id.btnParentTaskSelectInET);
			Txt_CategorySelect = (TextView) view.findViewById(R.id.btnCategorySelectInET);
			Txt_AssignedTo = (TextView) view.findViewById(R.id.btnAssignedToSelectInET);
			Txt_Status = (TextView) view.findViewById(R.id.btnStatusSelectInET);
			Txt_SharedWithSelect = (TextView) view.findViewById(R.id.btnSharedWithSelectInET);
			Txt_AssignedDate = (TextView) view.findViewById(R.id.btnAssignedDateInET);
			Txt_AssignedTime = (TextView) view.findViewById(R.id.btnAssignedTimeInET);
			Txt_Priority = (TextView) view.findViewById(R.id.btnPrioritySelectInET);
			Txt_DueDate = (TextView) view.findViewById(R.id.btnDueDateInET);
			Txt_DueTime = (TextView) view.findViewById(R.id.btnDueTimeInET);
			Txt_NotifyToSelect = (TextView) view.findViewById(R.id.btnNotifyToSelectInET);
			Txt_SignUsers = (TextView) view.findViewById(R.id.btnSignWithSelectInET);
			Txt_TaskDetail = (EditText) view.findViewById(R.id.txtLatestTaskInET);
			Txt_TaskTitle = (EditText) view.findViewById(R.id.txtTaskTitleInET);

			Txt_CompleteDate = (TextView) view.findViewById(R.id.btnCompleteDateInET);
			Txt_CompleteTime = (TextView) view.findViewById(R.id.btnCompleteTimeInET);

			Chk_Flagged = (CheckBox) view.findViewById(R.id.chk_flagged);
			Chk_AssignedTo = (CheckBox) view.findViewById(R.id.chk_AssignedTo);
			Chk_Sharedwith = (CheckBox) view.findViewById(R.id.chk_SharedWith);
			Btn_Save = (Button) view.findViewById(R.id.btnSaveInET);
			Btn_checklist = (Button) view.findViewById(R.id.btnChecklist);
			imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);

			Label_Parent_Task = (TextView) view.findViewById(R.id.label_parent_task);
			Label_Task_Title = (TextView) view.findViewById(R.id.label_task_title);
			Label_Category = (TextView) view.findViewById(R.id.label_category);
			Label_Assigned_To = (TextView) view.findViewById(R.id.label_assigned_to);

			Label_Shared_With = (TextView) view.findViewById(R.id.label_shared_with);
			Label_Assigned_Date_Time = (TextView) view.findViewById(R.id.label_assigned_date_time);
			Label_Due_Date_Time = (TextView) view.findViewById(R.id.label_due_date_time);
			Label_Priority = (TextView) view.findViewById(R.id.label_priority);
			Label_Status = (TextView) view.findViewById(R.id.label_status);
			Label_Completed_Date = (TextView) view.findViewById(R.id.label_completed_date);
			Label_Latest_Task_Details = (TextView) view.findViewById(R.id.label_latest_details);

			Label_TotalHours = (TextView) view.findViewById(R.id.label_TotalHoursInVT);
			Label_TotalHoursValue = (TextView) view.findViewById(R.id.lblTotalHoursInVT);
			Label_Checklist_Name = (TextView) view.findViewById(R.id.label_checklist_name);

			Label_Notify_To = (TextView) view.findViewById(R.id.label_notify_to);
			Label_Sign_Users = (TextView) view.findViewById(R.id.label_sign_users);

			imageView_arrived = (ImageView) view.findViewById(R.id.imageView_arrived);
			imageView_left = (ImageView) view.findViewById(R.id.imageView_left);

			Lyt_ShowChildTasks = (LinearLayout) view.findViewById(R.id.linearLayoutShowChildTaskInVT);
			Lyt_ViewChecklist = (LinearLayout) view.findViewById(R.id.viewChecklist);
			Lyt_TimeSheetToggle = (LinearLayout) view.findViewById(R.id.linearLayoutToggleTimeSheetInVT);
			Img_ToggleArrow = (ImageView) view.findViewById(R.id.imageViewToggleArrowInVT);

			Lyt_TimeSheetContainer = (LinearLayout) view.findViewById(R.id.linearLayoutTimeSheetContainerInVT);

			Lyt_TimeSheet = (LinearLayout) view.findViewById(R.id.lyt_timeSheet);

			// The More button belongs to the activity's action bar, not to this layout. It is made
			// visible here so this screen can show the more menu.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.textViewAppTitle);
			Txt_TaskComments = (EditText) view.findViewById(R.id.txtLatestTaskComments);
			Label_Taskcomments = (TextView) view.findViewById(R.id.label_Taskcomments);
			Btn_reply = (TextView) view.findViewById(R.id.Btn_reply);

			// Font Styling
			Txt_Heading.setTypeface(tf_dosis_book);
			Txt_SubHeading.setTypeface(tf_dosis_book);
			Txt_ParrentTaskSelect.setTypeface(tf_dosis_book);
			Txt_CategorySelect.setTypeface(tf_dosis_book);
			Txt_SharedWithSelect.setTypeface(tf_dosis_book);
			Txt_AssignedTo.setTypeface(tf_dosis_book);
			Txt_AssignedDate.setTypeface(tf_dosis_book);
			Txt_AssignedTime.setTypeface(tf_dosis_book);
			Txt_Priority.setTypeface(tf_dosis_book);
			Txt_DueDate.setTypeface(tf_dosis_book);
			Txt_DueTime.setTypeface(tf_dosis_book);
			Txt_Status.setTypeface(tf_dosis_book);
			Txt_TaskDetail.setTypeface(tf_dosis_book);
			Txt_TaskTitle.setTypeface(tf_dosis_book);
			Chk_Flagged.setTypeface(tf_dosis_book);
			Chk_AssignedTo.setTypeface(tf_dosis_book);
			Chk_Sharedwith.setTypeface(tf_dosis_book);
			Btn_Save.setTypeface(tf_dosis_book);

			Txt_CompleteDate.setTypeface(tf_dosis_book);
			Txt_CompleteTime.setTypeface(tf_dosis_book);

			Txt_NotifyToSelect.setTypeface(tf_dosis_book);
			Txt_SignUsers.setTypeface(tf_dosis_book);
			Btn_checklist.setTypeface(tf_dosis_book);

			Label_TotalHours.setTypeface(tf_dosis_book);
			Label_TotalHoursValue.setTypeface(tf_dosis_book);

			Label_Parent_Task.setTypeface(tf_dosis_book);
			Label_Task_Title.setTypeface(tf_dosis_book);
			Label_Category.setTypeface(tf_dosis_book);
			Label_Assigned_To.setTypeface(tf_dosis_book);
			Label_Shared_With.setTypeface(tf_dosis_book);
			Label_Assigned_Date_Time.setTypeface(tf_dosis_book);
			Label_Due_Date_Time.setTypeface(tf_dosis_book);
			Label_Priority.setTypeface(tf_dosis_book);
			Label_Status.setTypeface(tf_dosis_book);
			Label_Completed_Date.setTypeface(tf_dosis_book);
			Label_Latest_Task_Details.setTypeface(tf_dosis_book);
			Label_Taskcomments.setTypeface(tf_dosis_book);
			Txt_TaskComments.setTypeface(tf_dosis_book);
			Btn_reply.setTypeface(tf_dosis_book);
			Label_Checklist_Name.setTypeface(tf_dosis_book);
			Label_Notify_To.setTypeface(tf_dosis_book);
			Label_Sign_Users.setTypeface(tf_dosis_book);

		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d("FragmentEditJobTask", "setAppTitle");
		try {
			TextView txtHeaderTitle = (TextView) mActivity.getSupportActionBar().getCustomView()
					.findViewById(R.id.textViewAppTitle);
			// Set App Title:
			Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			txtHeaderTitle.setTypeface(font);
			// The action bar title is only replaced when an AppTitle argument was given; otherwise
			// the existing text stays and only the font changes.
			if (Str_heading != null)
				txtHeaderTitle.setText(Str_heading);
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d("FragmentEditJobTask", "onStart");
		try {
			// The manager is fetched again here because onStart runs each time the fragment
			// returns from the back stack.
			mManager = mActivity.getSupportFragmentManager();
			// Asynchronous calls to fetch the lists used by the edit form
			new LoadCommonList(mActivity, this, null, 5, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// All these list loads run in parallel on the thread pool and report to
			// onCommontListLoaded by list code: 5 category, 6 priority, 7 status, 8 assignee, 9
			// shared with, 13 notify to, 14 sign users, 4 parent tasks. Their order of arrival is
			// not fixed.
			new LoadCommonList(mActivity, this, null, 6, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new LoadCommonList(mActivity, this, null, 7, AppUtils.isOnline(mContext))
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// For entity "16", which SetData labels "Project", the user lists are requested with
			// the record's parameters rather than null. A parent-task load (code 4) is also
			// started here, and another parent-task load follows below in both branches.
			if (Str_EntityId.equals("16")) {
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 8, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 9, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 13, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// The sign-user list is always requested with a false online flag, whatever the
				// network state.
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadCommonList(mActivity, this, null, 8, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, null, 9, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, null, 13, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// In all-account mode both the parent list and the task detail need a network. Without
			// one, only the alert is shown and the form stays unfilled.
			if (isAllAccount) {
				if (AppUtils.isNetworkAvail(mContext)) {
					new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isNetworkAvail(mContext),
							Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// Mode 2 fetches the task detail, which arrives in onEditTaskDetailFetched
					// through this fragment's AddEditBusinessListener. FormUrl also stamps
					// syncDate as a side effect.
					new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isNetworkAvail(mContext))
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					AppUtils.showAlert(mActivity, ALERT_TITLE,
							"Internet connection unavailable! Please check your settings.",0);
				}
			} else {
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext), Str_TaskId)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isOnline(mContext))
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Builds the default more menu before the detail arrives. SetData later replaces its
			// entries.
			LoadMoreMenu();
			// Listeners are attached here rather than in onCreateView, so they are attached again
			// on every start. The views bound in onCreateView must exist by now.
			SetListeners();
			setAppTitle();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Set All Event-Action Listeners Over UI Elements.
	 */
	public void SetListeners() {
		// Pickers and single-choice selectors use click events. The category, notify-to and
		// sign-user selectors and the two sign checkboxes use the touch listener instead.
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);

		// The three checkboxes report through onCheckedChanged, which keeps the "1"/"0" strings
		// that FormEditTaskUrl sends in step with them.
		Chk_Flagged.setOnCheckedChangeListener(this);
		Btn_Save.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);

		Btn_reply.setOnClickListener(_OnClickListener);
		imageView_left.setOnClickListener(_OnClickListener);
		imageView_arrived.setOnClickListener(_OnClickListener);
		Lyt_TimeSheetToggle.setOnClickListener(_OnClickListener);
		Lyt_ShowChildTasks.setOnClickListener(_OnClickListener);
		Lyt_ViewChecklist.setOnClickListener(_OnClickListener);
		Btn_More.setOnClickListener(_OnClickListener);
		Btn_checklist.setOnClickListener(_OnClickListener);
		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_NotifyToSelect.setOnTouchListener(_OnTouchListener);
		Txt_SignUsers.setOnTouchListener(_OnTouchListener);
		Chk_AssignedTo.setOnTouchListener(_OnTouchListener);
		Chk_Sharedwith.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnCheckedChangeListener(this);
		Chk_Sharedwith.setOnCheckedChangeListener(this);
		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/* Move To TaskComments Reply Screen */
	private void GoToTaskReplyComments()
	{
		// Passes the whole loaded detail to the reply screen, so this needs objTaskDetailCls to
		// have arrived.
		TAG = "GoToTaskReplyComments";
		Log.d("FragmentEditJobTask", "GoToTaskReplyComments");
		FragmentTaskCommentsReply fragmentTaskCommentsReply = new FragmentTaskCommentsReply();
		Bundle bundle = new Bundle();
		bundle.putParcelable("TaskDetailClass", objTaskDetailCls);
		fragmentTaskCommentsReply.setArguments(bundle);
		FragmentTransaction ft = mManager.beginTransaction();
		ft.replace(R.id.content_frame, fragmentTaskCommentsReply, FRAGMENT_TITLE);
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();

	}



    /**
     * A null argument opens the screen to add a new event; a row object opens it to edit that
     * event. objTaskCls must be set, or the log line throws and the catch only logs it.
     */
    public void GotoAddEditTimeSheetFragment(ViewTimeSheetClass ediTimesheetobj) {
        TAG = "GotoAddEditTimeSheetFragment";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "AddEditTimeSheetFragment";
            Bundle AddTimesheetBundle = new Bundle();

            AddTimesheetBundle.putParcelable("B_TaskObject", objTaskCls);
            AddTimesheetBundle.putParcelable("B_TimeSheetObject", ediTimesheetobj);
            AddTimesheetBundle.putBoolean("isAllAccount", isAllAccount);
            Log.d("FragmentEditJobTask", "" + TAG + " Company Id is Befor Passed " + objTaskCls.getRecordId());

            FragmentJobAddEditTimeSheet fragAddEditTimesheet = new FragmentJobAddEditTimeSheet();
            fragAddEditTimesheet.setArguments(AddTimesheetBundle);
            FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, fragAddEditTimesheet, FRAGMENT_TITLE);
            mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens site visits for this task, flagged as coming from the task manager.
     */
    public void GotoSiteVisitsView() {
        TAG = "GotoSiteVisits";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "Job Site Visit View";
            FragmentJobSiteVisits fragJobSiteVisit = new FragmentJobSiteVisits();
            Bundle bundle = new Bundle();
            bundle.putString("JobId", Str_RecordId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("TaskName", Str_TaskTitle);
            bundle.putString("EntityId", Str_EntityId);
            bundle.putBoolean("IsFromTaskManager", true);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragJobSiteVisit.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragJobSiteVisit, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * Opens a fresh copy of this screen for the same record and task. The task id is taken from
     * objTaskCls, so the call needs objTaskCls to be set.
     */
    public void GotoEditJobTaskView() {
        TAG = "GotoEditJobTaskView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "TaskEdit View";
            FragmentEditJobTask fragEditJobTask = new FragmentEditJobTask();
            Bundle bundle = new Bundle();
            bundle.putString("RecordId", Str_RecordId);
            bundle.putString("TaskId", objTaskCls.getTaskId());
            bundle.putString("EntityId", Str_EntityId);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragEditJobTask.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragEditJobTask, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The checklist ids, name and title come from the loaded detail, so this needs
     * objTaskDetailCls.
     */
    public void GotoTaskChecklistView() {
        TAG = "GotoTaskChecklistView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "TaskChecklist View";
            FragmentTaskChecklist fragTaskChecklist = new FragmentTaskChecklist();
            Bundle bundle = new Bundle();
            bundle.putString("RecordId", Str_RecordId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("EntityId", Str_EntityId);
            bundle.putString("ChecklistId", objTaskDetailCls.getTaskChecklistId());
            bundle.putString("ChecklistName", objTaskDetailCls.getTaskChecklistName());
            bundle.putString("TaskTitle", objTaskDetailCls.getTaskTitle());
            bundle.putBoolean("isAllAccount", isAllAccount);
            bundle.putString("CheckListEntityID", objTaskDetailCls.getChecklistEntityId());
            fragTaskChecklist.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragTaskChecklist, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * The history wall is asked for entity "6" with the task id, the same entity value the
     * site-visit requests send. checkEditFlag tells that screen whether editing is allowed.
     */
    public void GotoJobCommentsView() {
        TAG = "GotoJobCommentsView";
        Log.d("FragmentEditJobTask", TAG);

        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragJobHistoryWallList = new FragmentJobHistoryWallList();
            Bundle bundle = new Bundle();
            bundle.putString("TaskId", Str_TaskId);
            bundle.putString("JobTitle", Str_TaskTitle);
            bundle.putString("EntityId", "6");
            bundle.putBoolean("checkEditFlag", checkEditFlag);
            bundle.putString("TaskFrom", "Task Manager");
            bundle.putBoolean("IsFromTaskManager", true);
            bundle.putBoolean("isAllAccount", isAllAccount);
            fragJobHistoryWallList.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragJobHistoryWallList, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    public void GotoJobTaskview(String parentId) {
        TAG = "GotoJobView";
        Log.d("FragmentEditJobTask", TAG);
        // The parent id is also stored under selected_job_id in the preferences. apply() writes it
        // in the background, while the bundle below passes the same id directly.
        mEditor.putString("selected_job_id", parentId);
        mEditor.apply();

        try {
            FRAGMENT_TITLE = "Task Manager";
            FragmentViewJobTaskList fragViewJobTaskList = new FragmentViewJobTaskList();
            Bundle bundle = new Bundle();
            bundle.putString("JobId", parentId);
            bundle.putString("EntityId", Str_EntityId);
            bundle.putString("TaskId", Str_TaskId);
            bundle.putBoolean("CanLoadChildTask", true);
            bundle.putString("TaskTitle", Str_TaskTitle);
            bundle.putString("ParentTaskTitle", Str_TaskTitle);
            bundle.putString("TaskFrom", "Task Managaer");
            bundle.putBoolean("IsFromTaskManager", true);
            fragViewJobTaskList.setArguments(bundle);

            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragViewJobTaskList, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }



    /**
     * Opening sets the tag and arrow and starts a load; the rows are drawn later in
     * onTimeSheetListLoaded. Closing clears the container at once, with no request.
     */
    protected void ToggleTimeSheetViewList() {
        TAG = "ToggleTimeSheetViewList";
        Log.d("FragmentEditJobTask", TAG);

        try {
            if (Lyt_TimeSheetToggle.getTag().toString().equalsIgnoreCase(SHEET_CLOSE)) {
                Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_up);

                if(isAllAccount)
                {
                    if(AppUtils.isNetworkAvail(mContext)) {
                        new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                        AppUtils.showAlert(mActivity,ALERT_TITLE,"Internet connection unavailable! Please check your settings.",0);
                }else {
                    new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Lyt_TimeSheetToggle.setTag(SHEET_CLOSE);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_down);
                // removeAllViewsInLayout skips the layout request, but the visibility change on
                // the next line triggers a new layout anyway.
                Lyt_TimeSheetContainer.removeAllViewsInLayout();
                Lyt_TimeSheetContainer.setVisibility(View.GONE);
                Lyt_TimeSheetToggle.requestFocus();
            }
        } catch (Exception e) {
            Log.e("FragmentEditJobTask",  "" + TAG + ", Exception Occurs " + e );
        } catch (OutOfMemoryError e) {
        }
    }

    //------------------------ Business Show Dialog Start ---------------------//


    public void GotoDialogBusinessListFragment() {
        TAG = "GotoDialogBusinessListFragment";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        FRAGMENT_TITLE = "DialogBusinessListFragment";
        DialogFragmentBusinessList mDialogFragment = new DialogFragmentBusinessList();
        // The dialog fragment gets this fragment as its target, with request code 1234, so its
        // result can come back through onFinishSelectBusiness.
        mDialogFragment.setTargetFragment(FragmentEditJobTask.this, 1234);
        FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
        mFragmentTransaction.replace(R.id.content_frame, mDialogFragment, FRAGMENT_TITLE);
        mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
        mFragmentTransaction.commit();
    }

    //------------------------ Business Show Dialog End ---------------------//

    //------------------------------ Date Picker Dialog Start  ---------------------//

    // mPickerFor: 1 = assigned, 2 = due, 3 = complete
    protected void showDatePcikerDialog(final int mPickerFor, String existValue) {
        // Opens a date picker on today's date, or on the stored date when there is one. The choice
        // is written to both the display view and the stored yyyy-MM-dd field for the slot chosen
        // by mPickerFor.
        TAG = "showDatePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog mDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                String Str_Day = "", Str_Month = "";
                // Day and month are padded to two digits. For example, day 7 with month index 2
                // gives "07" and "03"; the view shows 07/03/year and the field stores year-03-07.
                Str_Day = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                // DatePicker months start at 0, so the value is raised by one before display and
                // storage.
                monthOfYear = monthOfYear + 1;
                Str_Month = (monthOfYear < 10) ? "0" + monthOfYear : monthOfYear + "";

                if (mPickerFor == 1) {
                    Txt_AssignedDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_AssignedDate = year + "-" + Str_Month + "-" + Str_Day;
                } else if (mPickerFor == 2) {
                    Txt_DueDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_DueDate = year + "-" + Str_Month + "-" + Str_Day;
                } else if (mPickerFor == 3) {
                    Txt_CompleteDate.setText(Str_Day + "/" + Str_Month + "/" + year);
                    Str_CompleteDate = year + "-" + Str_Month + "-" + Str_Day;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // The stored value must be yyyy-MM-dd. The month is lowered by one back to the picker's
        // numbering. Any other format makes parseInt or the array index throw, which the calling
        // handler's catch reports.
        if (existValue.length() > 0) {
            String[] tempDate = existValue.split("-");
            mDialog.updateDate(Integer.parseInt(tempDate[0]), (Integer.parseInt(tempDate[1]) - 1), Integer.parseInt(tempDate[2]));
        } else {
            mDialog.setTitle("Select Date");
        }

        // Not cancelable by touching outside, so the dialog closes only through its own buttons.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Date Picker Dialog End  ---------------------//

    //------------------------------ Time Picker Dialog Start  ---------------------//

    // mPickerFor: 1 = assigned, 2 = due, 3 = complete
    protected void showTimePcikerDialog(final int mPickerFor, String existValue) {
        // Time picker whose result snaps to the half hour. The hour is padded and any minute of 30
        // or more becomes "30", otherwise "00"; for example 9:45 is stored as "09:30" and 14:10 as
        // "14:00".
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMintes = calendar.get(Calendar.MINUTE);

        // The initial minute is snapped the same way, so the picker opens on :00 or :30.
        mMintes = (mMintes < 30) ? 0 : 30;

        CustomTimePickerDialog mDialog = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String Str_SelectedHour = "", Str_SelectedMinutes = "";
                Str_SelectedHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                Str_SelectedMinutes = (minute >= 30) ? "30" : "00";

                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_AssignedTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_DueTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_CompleteTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                }
            }
        }, mHour, mMintes, true);

        // The stored value must be HH:mm. Its parts reposition the picker and override the snapped
        // current time.
        if (existValue.length() > 0) {
            String[] tempTime = existValue.split(":");
            mDialog.updateTime(Integer.parseInt(tempTime[0]), Integer.parseInt(tempTime[1]));
        } else {
            mDialog.setTitle("Select Time");
        }
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Time Picker Dialog End  ---------------------//

    protected void showTimePcikerDialog1(final int mPickerFor, String existValue) {
        // Same as showTimePcikerDialog but with the platform TimePickerDialog, which opens on the
        // exact current minute. The chosen minute is still snapped to 00 or 30 before it is
        // stored.
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMintes = calendar.get(Calendar.MINUTE);

        TimePickerDialog mDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String Str_SelectedHour = "", Str_SelectedMinutes = "";
                Str_SelectedHour = (hourOfDay < 10) ? "0" + hourOfDay : "" + hourOfDay;
                Str_SelectedMinutes = (minute >= 30) ? "30" : "00";

                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_AssignedTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_DueTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(Str_SelectedHour + ":" + Str_SelectedMinutes);
                    Str_CompleteTime = Str_SelectedHour + ":" + Str_SelectedMinutes;
                }
            }
        }, mHour, mMintes, true);

        if (existValue.length() > 0) {
            String[] tempTime = existValue.split(":");
            mDialog.updateTime(Integer.parseInt(tempTime[0]), Integer.parseInt(tempTime[1]));
        } else {
            mDialog.setTitle("Select Time");
        }
        mDialog.setCancelable(false);
        mDialog.show();
    }

    //------------------------------ Time Picker Dialog End  ---------------------//

    public void GotoContactListFragment(BusinessListClass objBusinessCls) {
        // Opens the contact list for the given business, passing it as a parcelable.
        TAG = "GotoShowContacts";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();

        FRAGMENT_TITLE = "ContactListFragment";
        Bundle bundle = new Bundle();
        bundle.putParcelable("B_BusinessObject", objBusinessCls);
        FragmentContactList mFragment = new FragmentContactList();
        mFragment.setArguments(bundle);

        FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
        mFragmentTransaction.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
        mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
        mFragmentTransaction.commit();
    }

    
    /**
     * Builds a new dropdown around _AdapterMoreMenu and anchors it under the More button.
     * LoadMoreMenu must have run, as it does in onStart. getItem(0) needs at least one entry, and
     * LoadMoreMenu always adds "Task Comments".
     */
    public void ShowMoreMenu(){
		TAG = "ShowMoreMenu";
		Log.d("FragmentEditJobTask", "ShowMoreMenu");
		
		 // initialize a pop up window type
		 popupWindow = new PopupWindow(mActivity);
		 Drawable deleteDrawable = AppUtils.GetDrawable(
					R.drawable.menu_dropdown_panel_example, 
					mActivity);
		 popupWindow.setBackgroundDrawable( deleteDrawable);
		 
		 // the drop down list is a list view
		 ListView listView = new ListView(mActivity);
		 
		 listView.setAdapter( _AdapterMoreMenu);
		 listView.setFocusable(false);
		 Log.d("FragmentEditJobTask", TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
		 MoreMenuModel objMenu = _AdapterMoreMenu.getItem(0);
		 Log.d("FragmentEditJobTask", TAG+" Adapter First Menu >>>>> "+objMenu.getTitle());

		 // set our adapter and pass our pop up window contents
		 popupWindow.setFocusable(true);
		 // The list view is the popup's whole content. Its item clicks go to
		 // _OnMoreItemClickListener, which dismisses the popup before acting.
		 popupWindow.setContentView(listView);
		 listView.setLayoutParams(new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.WRAP_CONTENT, 
		    LinearLayout.LayoutParams.WRAP_CONTENT));

		 // some other visual settings for popup window
		 listView.measure(0, 0);  
		 listView.setOnItemClickListener(_OnMoreItemClickListener);
		 popupWindow.setWidth((int)getResources()
				 						.getDimension(R.dimen.more_menu_width));
		 
		 // The width comes from a dimension resource, while the height wraps the list.
		 popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		 // The same panel drawable that the popup uses as its background.
		 listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		 
		 // show the popup below the More button
		 popupWindow.showAsDropDown(Btn_More);
	}
    
    /**
     * Default menu built before the detail is known. The preference Is_Loading_Child_Task adds the
     * event entries, and user type "5" adds Site Visits. SetData later replaces the list using the
     * task's own state.
     */
    public void LoadMoreMenu(){
    	TAG = "LoadMoreMenu";
    	Log.d("FragmentEditJobTask", "LoadMoreMenu");
    	try {

			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			if(mSharedPreferences.getBoolean(
					"Is_Loading_Child_Task",
					false)){

				Lst_MoreMenu.add(new MoreMenuModel("Add Event",
						R.drawable.add_event_drop_down_icon));
				Lst_MoreMenu.add(new MoreMenuModel("View Events",
						R.drawable.view_event_drop_down_icon));
				if (userType.equals("5")) {
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
				}
				 Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
							R.drawable.comments_drop_down_icon));
			
			
			}else{
	
				if(userType.equals("5")){
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
				}
				Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
						R.drawable.comments_drop_down_icon));
				
			}

			// The adapter is built over Lst_MoreMenu, and ShowMoreMenu uses this adapter on each
			// opening.
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
			
		} catch (Exception e) {
			Log.d("FragmentEditJobTask", TAG+" Exception Occurs "+e);
		}
		
	}

	/**
	 * Records arrival at the site. If the GPS provider is enabled, it reads the tracker's position
	 * and posts it to the arrival endpoint. Otherwise it asks whether to open location settings;
	 * choosing NO makes a new tracker and tries it anyway. The outcome arrives in
	 * onTaskArrivedLeftOnSiteDetailsLoaded.
	 */
	private void UpdateArrivedLocationData() {

        gpsTracker = new GPSTracker(mContext);
        LocationManager lmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Holds whether the GPS provider specifically is enabled; other providers are not checked
        // here.
        boolean network_enabled = lmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (network_enabled) // gps enabled
        {
            // canGetLocation reports whether the tracker produced a fix. Without one, no request
            // is sent and the user is asked to retry.
            if (gpsTracker.canGetLocation()) {

                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();

                // Create a LatLng object for the current location
                LatLng latLng = new LatLng(latitude, longitude);
                // The mode must be set before FormUrlLatLon runs, because that method chooses the
                // Arrival or Left field names from it, and the result callback reads it again.
                OnSiteDetailsMode = "Arrival";
                String getUrl = AppUtils.G_SITE_URL +
                        "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";
                // Same network rule as elsewhere: all-account mode needs a live connection, other
                // modes pass the isOnline result to the process.
                if (isAllAccount) {

                    if(AppUtils.isNetworkAvail(mContext)){
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {
                AppUtils.showAlert(mActivity,
                        mContext.getString(R.string.app_name),
                        "GPS coordinates are not captured. Please try again.",
                        0);
            }


        } else {

            final AlertDialog.Builder mAlertbox = new AlertDialog.Builder(mContext);

            mAlertbox.setTitle(mContext.getString(R.string.app_name));

            mAlertbox.setMessage(Html
                    .fromHtml("<br>Enable your GPS to record the Arrival On Site details." +
                            "<br>Do you want to enable your GPS?<br>"));

            mAlertbox.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent myIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings. Nothing is recorded on return;
                            // the user has to tap the arrival icon again.
                            startActivity(myIntent);

                        }

                    });

            mAlertbox.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                            // NO still attempts a fix with a new tracker.
                            gpsTracker = new GPSTracker(mContext);
                            if (gpsTracker.canGetLocation()) {

                                double latitude = gpsTracker.getLatitude();
                                double longitude = gpsTracker.getLongitude();

                                // Create a LatLng object for the current location
                                LatLng latLng = new LatLng(latitude, longitude);
                                OnSiteDetailsMode = "Arrival";
                                String getUrl = AppUtils.G_SITE_URL +
                                        "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";

                                if (isAllAccount) {

                                    if(AppUtils.isNetworkAvail(mContext)){
                                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                                OnSiteDetailsMode),
                                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    }else{
                                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                "Internet connection unavailable! Please check your settings.", 0);
                                    }

                                } else {
                                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                            OnSiteDetailsMode),
                                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                }


                            } else {
                                AppUtils.showAlert(mActivity,
                                        mContext.getString(R.string.app_name),
                                        "GPS coordinates are not captured. Please try again.",
                                        0);
                            }


                        }

                    });

            mAlertbox.setCancelable(false);

            // show() returns the dialog. Its message view and buttons only exist after showing,
            // which is why they are looked up and styled here.
            AlertDialog MyAlert = mAlertbox.show();
            TextView tv = (TextView) MyAlert.findViewById(android.R.id.message);

// Center the text
            tv.setGravity(Gravity.CENTER);

// Bold dialog buttons
            Button b = MyAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTypeface(null, Typeface.BOLD);

            Button b1 = MyAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
            b1.setTypeface(null, Typeface.BOLD);
        }

	}

	/**
	 * Same flow as UpdateArrivedLocationData, but in "Left" mode and against the left-site
	 * endpoint. Its NO branch reuses the tracker created at the top of this method instead of
	 * making a new one.
	 */
	private void UpdateLeftLocationData() {

        gpsTracker = new GPSTracker(mContext);
        LocationManager lmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = lmgr.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (network_enabled) // gps enabled
        {
            if (gpsTracker.canGetLocation()) {

                double latitude = gpsTracker.getLatitude();
                double longitude = gpsTracker.getLongitude();

                // Create a LatLng object for the current location
                LatLng latLng = new LatLng(latitude, longitude);
                OnSiteDetailsMode = "Left";
                String getUrl = AppUtils.G_SITE_URL +
                        "/api/Services/ProspectorService.svc/UpdateLeftOnSiteDetails";

                if (isAllAccount) {

                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        FormUrlLatLon(latLng.latitude, latLng.longitude, OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    FormUrlLatLon(latLng.latitude, latLng.longitude, OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } else {
                AppUtils.showAlert(mActivity,
                        mContext.getString(R.string.app_name),
                        "GPS coordinates are not captured. Please try again.",
                        0);
            }


        } else {

            final AlertDialog.Builder mAlertbox = new AlertDialog.Builder(mContext);

            mAlertbox.setTitle(mContext.getString(R.string.app_name));

            mAlertbox.setMessage(Html
                    .fromHtml("<br>Enable your GPS to record the Left details." +
                            "<br>Do you want to enable your GPS?<br>"));

            mAlertbox.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent myIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);

                        }

                    });

            mAlertbox.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {


                            if (gpsTracker.canGetLocation()) {

                                double latitude = gpsTracker.getLatitude();
                                double longitude = gpsTracker.getLongitude();

                                // Create a LatLng object for the current location
                                LatLng latLng = new LatLng(latitude, longitude);
                                OnSiteDetailsMode = "Left";
                                String getUrl = AppUtils.G_SITE_URL +
                                        "/api/Services/ProspectorService.svc/UpdateLeftOnSiteDetails";

                                if (isAllAccount) {

                                    if (AppUtils.isNetworkAvail(mContext)) {
                                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                        FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                                OnSiteDetailsMode),
                                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                                "Internet connection unavailable! Please check your settings.", 0);
                                    }

                                } else {
                                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this,
                                                    FormUrlLatLon(latLng.latitude, latLng.longitude,
                                                            OnSiteDetailsMode),
                                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                }


                            } else {
                                AppUtils.showAlert(mActivity,
                                        mContext.getString(R.string.app_name),
                                        "GPS coordinates are not captured. Please try again.",
                                        0);

                            }


                        }

                    });

            mAlertbox.setCancelable(false);

            AlertDialog MyAlert = mAlertbox.show();
            TextView tv = (TextView) MyAlert.findViewById(android.R.id.message);

// Center the text
            tv.setGravity(Gravity.CENTER);

// Bold dialog buttons
            Button b = MyAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            b.setTypeface(null, Typeface.BOLD);

            Button b1 = MyAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
            b1.setTypeface(null, Typeface.BOLD);
        }

	}


	/**
	 * Resends the arrival with an Overwrite flag: "Y" when isOverwrite is true, "N" otherwise. It
	 * reads gpsTracker without creating one, so an Update...LocationData call must have run first,
	 * as it does on both paths that reach here.
	 */
	private void OverwriteExistingArrivalSiteDetails(boolean isOverwrite) {

        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            // Create a LatLng object for the current location
            LatLng latLng = new LatLng(latitude, longitude);
            OnSiteDetailsMode = "Arrival";

            String getUrl = AppUtils.G_SITE_URL +
                    "/api/Services/ProspectorService.svc/UpdateArrivedOnSiteDetails";

            if (isOverwrite) {
                if (isAllAccount) {

                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        OverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    OverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }

            } else {
                if (isAllAccount) {

                    if (AppUtils.isNetworkAvail(mContext)) {
                        LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                                new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                        WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                                OnSiteDetailsMode),
                                        getUrl, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext));
                        loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE,
                                "Internet connection unavailable! Please check your settings.", 0);
                    }

                } else {
                    LoadArrivedOnSiteDetailsProcess loadArrivedOnSiteDetailsProcess =
                            new LoadArrivedOnSiteDetailsProcess(mActivity, this,
                                    WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(latLng.latitude, latLng.longitude,
                                            OnSiteDetailsMode),
                                    getUrl, OnSiteDetailsMode, AppUtils.isOnline(mContext));
                    loadArrivedOnSiteDetailsProcess.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

        } else {
            AppUtils.showAlert(mActivity,
                    mContext.getString(R.string.app_name),
                    "GPS coordinates are not captured. Please try again.",
                    0);

        }
    }

    /**
     * Parameters for the time-sheet list request, which carry only the task id.
     */
    public List<Pair<String, String>> FormUrlTimeSheet() {

        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", "FormUrl");

        List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(
                2);

        try {
            postParam.add(new Pair<String, String>("TaskId", Str_TaskId));

        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }


        return postParam;
    }

    /**
     * Builds the site-visit parameters with the task id as record under entity "6". For "Arrival"
     * or "Left" it adds the matching coordinates and the GMT time; for any other mode only the
     * three id fields are sent. Coordinates go out as Java's double text, for example 12.5 becomes
     * "12.5".
     */
    public List<Pair<String, String>> FormUrlLatLon(double lat, double lan, String onSiteDetailsType) {
        //UserId,EntityId,RecordId,


        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", "FormUrlLatLon");

        List<Pair<String, String>> postParam = new ArrayList<Pair<String, String>>(
                2);

        try {

            postParam.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            postParam.add(new Pair<String, String>("EntityId", "6"));
            postParam.add(new Pair<String, String>("RecordId", Str_TaskId));
            if (onSiteDetailsType.equals("Arrival")) {
                postParam.add(new Pair<String, String>("ArrivalLatitude", lat + ""));
                postParam.add(new Pair<String, String>("ArrivalLongitude", lan + ""));
                // getTime also updates strTime, so the later confirmation alert shows the local
                // time of the same instant that is sent in GMT.
                postParam.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            } else if (onSiteDetailsType.equals("Left")) {
                postParam.add(new Pair<String, String>("LeftLatitude", lat + ""));
                postParam.add(new Pair<String, String>("LeftLongitude", lan + ""));
                postParam.add(new Pair<String, String>("SiteLeftDate", getTime()));
            }

        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }


        return postParam;
    }


    public List<Pair<String, String>> OverwriteExistingArrivalSiteDetailsFormUrlLatLon(double doubleLatitude, double doubleLongitude, String device) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {

            FormUrlParam.add(new Pair("UserId", AppUtils.G_USERID));
            FormUrlParam.add(new Pair("EntityId", "6"));
            FormUrlParam.add(new Pair("RecordId", Str_TaskId));
            FormUrlParam.add(new Pair("ArrivalLatitude", "" + doubleLatitude));
            FormUrlParam.add(new Pair("ArrivalLongitude", "" + doubleLongitude));
            FormUrlParam.add(new Pair("SiteArrivalDate", getTime()));
            // Same payload as an arrival, plus Overwrite "Y".
            FormUrlParam.add(new Pair("Overwrite", "Y"));


        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    public List<Pair<String, String>> WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(double doubleLatitude, double doubleLongitude, String device) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {

            FormUrlParam.add(new Pair("UserId", AppUtils.G_USERID));
            FormUrlParam.add(new Pair("EntityId", "6"));
            FormUrlParam.add(new Pair("RecordId", Str_TaskId));
            // Same payload with Overwrite "N". The order of pairs differs from the method above,
            // but the names and values match.
            FormUrlParam.add(new Pair("Overwrite", "N"));

            FormUrlParam.add(new Pair("ArrivalLatitude", "" + doubleLatitude));
            FormUrlParam.add(new Pair("ArrivalLongitude", "" + doubleLongitude));
            FormUrlParam.add(new Pair("SiteArrivalDate", getTime()));


        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    // Returns the current time in GMT and keeps the local time in strTime.
    public String getTime() {
        // Both formatters format the same Date object. For example, on a device two hours ahead of
        // GMT at local 14:30, strTime ends in "14:30" while the returned value ends in "12:30".
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat SimpliDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        strTime = SimpliDate.format(date);
        return simpledateformat.format(date);
    }

    /**
     * Task parameters keyed with the uppercase EntityID spelling.
     */
    public List<Pair<String, String>> FormUrlLeftSite() {
        TAG = "FormUrlLeftSite";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {
            FormUrlParam.add(new Pair("EntityID", "6"));
            FormUrlParam.add(new Pair("RecordId", Str_TaskId));

        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlLeftSite - " + e.getMessage());
        }
        return FormUrlParam;
    }

    public void HideKeyBoard() {

        TAG = "HideKeyBoard";
        Log.d("FragmentEditJobTask", TAG);

        try {
            InputMethodManager FormUrlParamManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the fragment's root view for the window token. Before onCreateView, or after
            // the view is gone, getView() is null; the resulting exception is only printed.
            FormUrlParamManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters for fetching one notification's detail for the current user.
     */
    public List<Pair<String, String>> getParam_ndetail(String details) {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {
            FormUrlParam.add(new Pair("NotificationId", details));
            FormUrlParam.add(new Pair("UserId", AppUtils.G_USERID));

        } catch (Exception e) {
            Log.d("FragmentEditJobTask", TAG + "-" + e.getMessage());
        }
        return FormUrlParam;
    }


    public List<Pair<String, String>> FormParentTaskUrl() {
        TAG = "FormParentTaskUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {

            FormUrlParam.add(new Pair("EntityId", Str_EntityId));
            FormUrlParam.add(new Pair("RecordId", Str_RecordId));
            // TaskId is added only when known. With an empty task id, only EntityId and RecordId
            // are sent.
            if (Str_TaskId != null && !Str_TaskId.equals("")) {
                FormUrlParam.add(new Pair("TaskId", Str_TaskId));
            }

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return FormUrlParam;
    }

    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);
        try {
            FormUrlParam.add(new Pair("TaskId", Str_TaskId));
            FormUrlParam.add(new Pair("EntityId", Str_EntityId));
            // Besides the parameters, this stamps syncDate with the current GMT time, which
            // FormUrlWithRecordId sends later.
            syncDate = getCurrentDateTime();

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    /**
     * Parameters for the notification count request; only the current user id.
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);
        try {
            FormUrlParam.add(new Pair("UserID", AppUtils.G_USERID));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    /**
     * Builds the full save request from fields that IsValid has just normalised, so it must run
     * after IsValid. Several fields depend on state: a parent task suppresses shared-with,
     * checklist tasks add notify-to and sign users, and a "completed" status adds a completion
     * time.
     */
    public List<Pair<String, String>> FormEditTaskUrl() {
        TAG = "FormEditTaskUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {
            Log.d("FragmentEditJobTask", TAG + "ParentTaskID" + Str_ParentTaskId);
            FormUrlParam.add(new Pair("TaskID", Str_TaskId));
            FormUrlParam.add(new Pair("UserID", AppUtils.G_USERID));
            FormUrlParam.add(new Pair("RecordID", Str_RecordId));
            FormUrlParam.add(new Pair("EntityID", Str_EntityId));
            FormUrlParam.add(new Pair("CategoryID", Str_CategoryId));
            FormUrlParam.add(new Pair("TaskTitle", Str_TaskTitle));
            // IsValid has already turned an all-zero parent id into "", so either form counts as
            // "no parent". With a parent, Sharedwith is sent as the all-zero id and the user's
            // shared choices are not sent.
            if (Str_ParentTaskId != null && !Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000") && !Str_ParentTaskId.equals("")) {
                FormUrlParam.add(new Pair("Sharedwith", "00000000-0000-0000-0000-000000000000"));
            } else {
                FormUrlParam.add(new Pair("Sharedwith", getSelectedSharedWithIds()));
            }
            FormUrlParam.add(new Pair("Priority", Str_PriorityId));
            FormUrlParam.add(new Pair("CraetedOn", Str_CreatedDateOn));
            FormUrlParam.add(new Pair("DueOn", Str_DueOn));
            FormUrlParam.add(new Pair("Details", Str_TaskDetail));
            FormUrlParam.add(new Pair("ParentTaskID", Str_ParentTaskId));

            // Str_Status is only set when the user picks a status in this session, not by SetData.
            // If the picked status is named "completed" and no completion date was entered,
            // CompletedOn becomes the current local time in yyyy-MM-dd HH:mm:ss.
            if (Str_Status != null && Str_Status.equalsIgnoreCase("completed")) {
                if (Str_CompleteOn == null || Str_CompleteOn.isEmpty()) {
                    Str_CompleteOn = getDate();
                }
            }
            FormUrlParam.add(new Pair("CompletedOn", Str_CompleteOn));
            FormUrlParam.add(new Pair("Status", Str_StatusId));
            FormUrlParam.add(new Pair("AssignedTo", Str_AssignedToId));
            FormUrlParam.add(new Pair("Flagged", Str_Flagged));
            // Only checklist tasks send chosen notify-to users; other tasks send the all-zero id.
            if (isChecklistTask) {
                FormUrlParam.add(new Pair("NotifyTo", getSelectedNotifyToIds()));
            } else {
                FormUrlParam.add(new Pair("NotifyTo", "00000000-0000-0000-0000-000000000000"));
            }

            // Sent as "true" or "false" from String.valueOf.
            FormUrlParam.add(new Pair("isChecklistTask", String.valueOf(isChecklistTask)));
            FormUrlParam.add(new Pair("ChecklistEntryId", Str_ChecklistEntryId));

            FormUrlParam.add(new Pair("IsAssignSignRequired", Str_ChkAssignedTo));
            FormUrlParam.add(new Pair("IsShareSignRequired", Str_ChkSharedWith));

            if (isChecklistTask) {
                FormUrlParam.add(new Pair("SignUsers", getSelectedSignUsersIds()));
            } else {
                FormUrlParam.add(new Pair("SignUsers", "00000000-0000-0000-0000-000000000000"));
            }

            FormUrlParam.add(new Pair("ChecklistId", Str_ChecklistId));

            FormUrlParam.add(new Pair("SignUsersName", getSelectedSignUserNames()));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Edit Task  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    public List<Pair<String, String>> FormUrlWithRecordId(String recordId) {
        TAG = "FormUrlWithRecordId";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlTimeSheet = new ArrayList<Pair<String, String>>(2);

        try {
            FormUrlTimeSheet.add(new Pair("UserID", AppUtils.G_USERID));
            // Uses whatever syncDate the last FormUrl call set, or an empty string if FormUrl has
            // not run.
            FormUrlTimeSheet.add(new Pair("SyncDate", syncDate));
            FormUrlTimeSheet.add(new Pair("RecordId", recordId));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return FormUrlTimeSheet;
    }


    public String getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // GMT, with seconds, and stored into syncDate as well as returned.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        syncDate = dateFormat.format(new Date());

        return syncDate;
    }


    public String getDate() {
        // Unlike getCurrentDateTime, this uses the device's default time zone.
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateTimeFormat.format(new Date());
    }


    public boolean IsValid() {

        // Mostly prepares fields for FormEditTaskUrl, and it changes state even when it returns
        // false. Its only rejection is a checklist task set to completed while its checklist is
        // not. Each combined date is rebuilt only when both the date and the time are present;
        // otherwise the previous combined value is kept.
        Log.d("FragmentEditJobTask", TAG + " Str_StatusId is" + Str_StatusId);
        //Assigned Date
        if (Str_AssignedDate.length() > 0)
            if (Str_AssignedTime.length() > 0)
                Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
        // For example, "Y-03-07" with "09:30" becomes "Y-03-07 09:30". If either part is empty,
        // the old value is kept, which starts out as "".
        Str_CreatedDateOn = Str_CreatedDateOn.trim();

        //Due Date
        if (Str_DueDate.length() > 0)
            if (Str_DueTime.length() > 0)
                Str_DueOn = Str_DueDate + " " + Str_DueTime;
        Str_DueOn = Str_DueOn.trim();

        //Complete Date
        if (Str_CompleteDate.length() > 0)
            if (Str_CompleteTime.length() > 0)
                Str_CompleteOn = Str_CompleteDate + " " + Str_CompleteTime;
        Str_CompleteOn = Str_CompleteOn.trim();

        // Title and details are taken from the text boxes at save time, so edits typed since
        // SetData are included.
        Str_TaskTitle = Txt_TaskTitle.getText().toString();
        Str_TaskDetail = Txt_TaskDetail.getText().toString();

        // The "Select" placeholder from the names builder is cleared to an empty string.
        Str_SharedWith = getSelectedSharedWithNames();
        if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_SharedWith = "";
        }

        // Comma-joined category ids, or "" when none are ticked, because the builder's all-zero
        // fallback is compared against Str_NoId.
        Str_CategoryId = getSelectedCategoryIds();
        if (Str_CategoryId.equalsIgnoreCase(Str_NoId)) {
            Str_CategoryId = "";

        }

        Str_NotifyTo = getSelectedNotifyToNames();
        if (Str_NotifyTo.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_NotifyTo = "";
        }

        // Receives the placeholder-cleared display names of the chosen sign users.
        Str_SignUsersId = getSelectedSignUserNames();
        if (Str_SignUsersId.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_SignUsersId = "";
        }

        // An all-zero priority or parent id is sent as an empty string.
        if (Str_PriorityId.equals(Str_NoId)) {
            Str_PriorityId = "";
        }

        if (Str_ParentTaskId.equals(Str_NoId)) {
            Str_ParentTaskId = "";
        }


        // A checklist task can only be completed once its checklist is completed
        if (isChecklistTask) {
            // Both the status name and the checklist state are read from the local database, even
            // in all-account mode. Only a status named "completed" triggers the checklist check.
            AppTaskHelper helper = new AppTaskHelper(mActivity);
            String statusText = helper.getTaskStatusText(Str_StatusId);
            if (statusText.equalsIgnoreCase("completed")) {
                AppChecklistEntryHelper checklistEntryHelper = new AppChecklistEntryHelper(mActivity);
                boolean isChecklistCompleted = checklistEntryHelper.isChecklistCompleted(Str_TaskId);
                if (!isChecklistCompleted) {
                    AppUtils.showAlert(mActivity, ALERT_TITLE, "Please complete the checklist, before complete the task", 0);
                    return false;
                }
            }
        }


        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }


    /**
     * Called back by DialogFragmentBusinessList through the target set in
     * GotoDialogBusinessListFragment. It stores the chosen company's id and name.
     */
    @Override
    public void onFinishSelectBusiness(BusinessListClass blc) {
        TAG = "onCompanySelected";
        Log.d("FragmentEditJobTask", TAG);

        Str_StatusId = blc.getCompanyID();

        Log.d("FragmentEditJobTask", TAG + " Company Id Selected " + Str_StatusId);
        Str_CompanyName = blc.getCompanyName();
    }

    
    /**
     * Handles every list load, dispatching on intValue, the list code passed at request time. On
     * success it stores the list and, where needed, builds the dialog arrays. On failure, qryType
     * picks a toast; a qryType of 2 only logs.
     */
    @Override
        public void onCommontListLoaded(boolean loaded, ArrayList<CommonClass> lstReturn, int qryType, int intValue) {
            TAG = "onCommontListLoaded";
        Log.d("FragmentEditJobTask", "onCommontListLoaded");
        if (intValue == 4) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_ParentTask = lstReturn;
                // The parent list and the task detail arrive in no fixed order. If the detail is
                // already here, its parent id is used now; otherwise SetData makes the same
                // selection when the detail arrives.
                if (objTaskDetailCls!=null)
                {
                    Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
                }

                if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
                    parentTasks = new String[Lst_ParentTask.size()];
                    // The helper's result minus one is used as an index into Lst_ParentTask. A
                    // result of 0, giving -1, is handled as no match: the label shows "Select" and
                    // the id resets to the all-zero id.
                    selectedParentTaskPosition = AppUtils.GetCommonClsSelectedPosition(Lst_ParentTask, Str_ParentTaskId) -1;

                    for (int i = 0; i < Lst_ParentTask.size(); i++) {
                        parentTasks[i] = Lst_ParentTask.get(i).getObjName();
                    }
                    if (selectedParentTaskPosition == -1) {
                        Txt_ParrentTaskSelect.setText("Select");
                        Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                    } else {
                        Txt_ParrentTaskSelect.setText(Lst_ParentTask.get(selectedParentTaskPosition).getObjName());
                        Str_ParentTaskId = Lst_ParentTask.get(selectedParentTaskPosition).getObjectId();
                    }
                }
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 8) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo List size is - " + lstReturn.size());
                // Only the list is stored here. The assignedTo array for the dialog is built in
                // SetData, so the assignee dialog needs this list to arrive before the detail
                // does.
                Lst_AssignedTo = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the AssignedTo list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load AssignedTo list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load AssignedTo list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 5) {
            if (loaded) {
                Lst_Category = lstReturn;
                // Rebuilds the category names with every tick cleared. SetData writes into these
                // arrays by index, so this must run before SetData for the saved categories to
                // show as ticked.
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 6) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                // As with the assignee list, the priority names for the dialog are built in
                // SetData from this list.
                Lst_Priority = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 7) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                // The status dialog's names and highlighted row are also built in SetData.
                Lst_Status = lstReturn;
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (intValue == 9) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the ParentTask List size is - " + lstReturn.size());
                Lst_SharedWithTo = lstReturn;
                // Builds the shared-with names and clears their ticks. CheckAndSetSharedWiths,
                // called from SetData, then ticks the saved users.
                ConverToArray(lstReturn, intValue);            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the County list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 13) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To List size is - " + lstReturn.size());
                Lst_NotifyTo = lstReturn;
                // Built here and ticked later by CheckAndSetNotifyTos.
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Notify To list but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load Notify To list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load Notify To list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (intValue == 14) {
            if (loaded) {
                Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign users List size is - " + lstReturn.size());
                Lst_SignUsers = lstReturn;
                // Built here and ticked later by CheckAndSetSignUsers.
                ConverToArray(lstReturn, intValue);
            } else {
                if (qryType == 2) {
                    Log.d("FragmentEditJobTask", TAG + " Successfully loaded the Sign userslist but size is - " + lstReturn.size());
                } else if (qryType == 3) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 5) {
                    Toast.makeText(mContext, " Sorry,could not load Sign users list.", Toast.LENGTH_SHORT).show();
                } else if (qryType == 6) {
                    Toast.makeText(mContext, " Sorry,could not load Sign users list.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onAddEditContactsExecuted(boolean success, int mode, String resMsg, String returnId) {
        TAG = "onAddEditContactsExecuted";
        Log.d("FragmentEditJobTask", "onAddEditContactsExecuted");
        try {
            // Every result is shown to the user, whether or not it succeeded.
            AppUtils.showAlert(mActivity, ALERT_TITLE, resMsg, 0);
            if (success && mode == 1) {
                Str_StatusId.equals("");
            }
        } catch (Exception ex) {
            Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + ex);
        }

    }


    /**
     * Builds the name array and an all-false tick array for one multi-choice list, each sized to
     * the list. Only codes 5, 9, 13 and 14 are handled; other codes change nothing. An empty list
     * gives zero-length arrays, so the dialog opens with no rows.
     */
    public void ConverToArray(ArrayList<CommonClass> Lst_Data, int mode) {
        int lstSize = Lst_Data.size();
        if (mode == 5) {
            CategoryItems = new String[lstSize];
            checkedCategoryItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                CategoryItems[i] = Lst_Data.get(i).getObjName();
                checkedCategoryItems[i] = false;
            }
        } else if (mode == 9) {
            SharedWithItems = new String[lstSize];
            checkedSharedWithItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                SharedWithItems[i] = Lst_Data.get(i).getObjName();
                checkedSharedWithItems[i] = false;
            }
        } else if (mode == 13) {
            NotifyToItems = new String[lstSize];
            checkedNotifyToItems = new boolean[lstSize];

            for (int i = 0; i < lstSize; i++) {
                NotifyToItems[i] = Lst_Data.get(i).getObjName();
                checkedNotifyToItems[i] = false;
            }
        } else if (mode == 14) {
            SignedUserItems = new String[lstSize];
            checkedSignedUserItems = new boolean[lstSize];
            for (int i = 0; i < lstSize; i++) {
                SignedUserItems[i] = Lst_Data.get(i).getObjName();
                checkedSignedUserItems[i] = false;
            }
        }

    }


    public void ShowCategoryPopup() {
        TAG = "ShowCategoryPopup";
        Log.d("FragmentEditJobTask", "ShowCategoryPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        // The dialog shares CategoryItems and checkedCategoryItems. If they are still null because
        // the list has not arrived, it opens with no rows.
        mBuilder.setTitle("Select Category")
                .setMultiChoiceItems(CategoryItems, checkedCategoryItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        // Each tick appends its position and each untick removes one occurrence.
                        // Cancel undoes neither the index list nor the ticks that AlertDialog
                        // wrote into checkedCategoryItems.
                        if (isChecked) {
                            mSelectedCategoryItems.add(position);
                        } else if (mSelectedCategoryItems.contains(position)) {
                            mSelectedCategoryItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedCategoryItems);
                        // Only Done updates the label; the chosen ids themselves are read later by
                        // IsValid.
                        Txt_CategorySelect.setText(getSelectedCategoryNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    /**
     * Joins the chosen names with ", " and removes only the first character. For example, picking
     * "B" then "A" gives ", B, A" and then " B, A". With nothing chosen it returns the "Select"
     * placeholder.
     */
    public String getSelectedCategoryNames() {
        TAG = "getSelectedCategoryNames";
        String Str_TempData = "";
        String Str_Data = "";
        int listSize = mSelectedCategoryItems.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                Str_TempData += ", " + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjName();
            }
            Str_Data = Str_TempData.substring(1, Str_TempData.length());
        } else {
            Str_Data = BTN_CAT_TEXT;
        }
        return Str_Data;
    }

    /**
     * Same walk, but joining ids with a bare comma. For example, ids x then y give ",x,y" and then
     * "x,y"; with nothing chosen it returns the all-zero id.
     */
    public String getSelectedCategoryIds() {
        String Str_TempData = "";
        String Str_Data = "";
        int listSize = mSelectedCategoryItems.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                Str_TempData += "," + Lst_Category.get(mSelectedCategoryItems.get(i)).getObjectId();
            }
            Str_Data = Str_TempData.substring(1, Str_TempData.length());
        } else {
            Str_Data = "00000000-0000-0000-0000-000000000000";
        }
        return Str_Data;
    }

    /**
     * Shared-with picker. Users who have already signed are locked in by the guard below;
     * everything else behaves like the category picker.
     */
    public void ShowSharedWithPopup() {
        TAG = "ShowSharedWithPopup";
        Log.d("FragmentEditJobTask", "ShowSharedWithPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(SharedWithItems, checkedSharedWithItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            mSelectedSharedWithItems.add(position);
                        } else if (mSelectedSignSharedWithItems.contains(position)) {
                            // entries in mSelectedSignSharedWithItems cannot be unchecked
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(position, true);
                            // Both the visible row and the backing tick array are set back to
                            // checked, so the locked state also survives the next opening.
                            checkedSharedWithItems[position] = true;
                        } else if (mSelectedSharedWithItems.contains(position)) {
                            mSelectedSharedWithItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedSharedWithItems);
                        Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-negative Button";
                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    /**
     * Notify-to picker, with no locked rows.
     */
    public void ShowNotifyToPopup() {
        TAG = "ShowNotifyToPopup";
        Log.d("FragmentEditJobTask", "ShowNotifyToPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(NotifyToItems, checkedNotifyToItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            mSelectedNotifyToItems.add(position);
                        } else if (mSelectedNotifyToItems.contains(position)) {
                            mSelectedNotifyToItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedNotifyToItems);
                        Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    public void ShowSignUsersPopup() {
        TAG = "ShowSignUsersPopup";
        Log.d("FragmentEditJobTask", "ShowSignUsersPopup");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle("Select")
                .setMultiChoiceItems(SignedUserItems, checkedSignedUserItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked) {
                        if (isChecked) {
                            // Sign-user picker. Positions listed in mSelectedSignedSignUserItems
                            // cannot be unticked, in the same way as the signed shared users.
                            mSelectedSignedUserItems.add(position);
                        } else if (mSelectedSignedSignUserItems.contains(position)) {
                            // entries in mSelectedSignedSignUserItems cannot be unchecked
                            ((AlertDialog) dialogInterface).getListView().setItemChecked(position, true);
                            checkedSignedUserItems[position] = true;
                        } else if (mSelectedSignedUserItems.contains(position)) {
                            mSelectedSignedUserItems.remove(Integer.valueOf(position));
                        }
                    }
                })

                .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TAG = "ShowPopup-Positive Button";
                        Log.d("FragmentEditJobTask", TAG + " Selected Items Are " + mSelectedSignedUserItems);
                        Txt_SignUsers.setText(getSelectedSignUserNames());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    /**
     * Single-choice name arrays. parentTasks is built in onCommontListLoaded or SetData, the other
     * three only in SetData. Each stays null until then.
     */
    String[] parentTasks,assignedTo,priority,status;


    public void ShowParentTaskPopup()
    {

        TAG = "ShowParentTaskPopup";

        Log.d("FragmentEditJobTask",   "ShowParentTaskPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Each row tap applies at once. OK then shows or hides the shared-with field, and Cancel
        // clears the parent.
        builder.setTitle("Select")
                .setSingleChoiceItems(parentTasks, selectedParentTaskPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The row index serves both parentTasks and Lst_ParentTask, which is valid
                        // only because the array was built from that same list in the same order.
                        Txt_ParrentTaskSelect.setText(parentTasks[i]);
                        Str_ParentTask = Lst_ParentTask.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_ParentTask Title is "+Str_ParentTask);
                        Str_ParentTaskId = Lst_ParentTask.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        Log.d("FragmentEditJobTask",  TAG + " Str_ParentTask Title is "+ Str_ParentTask +"  "+ Str_ParentTaskId);
                        // With a parent chosen, the shared-with field is hidden, matching
                        // FormEditTaskUrl, which sends no shared users for child tasks.
                        if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")){
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        }else{
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // Cancel clears the parent, so the task is saved without one and
                        // shared-with is shown again.
                        Str_ParentTask = "";
                        Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
                        if (Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000")){
                            Label_Shared_With.setVisibility(View.VISIBLE);
                            Txt_SharedWithSelect.setVisibility(View.VISIBLE);
                        }else{
                            Label_Shared_With.setVisibility(View.GONE);
                            Txt_SharedWithSelect.setVisibility(View.GONE);
                        }
                        Txt_ParrentTaskSelect.setText("Select");
                    }
                });

        builder.show();

    }

    public void ShowAssignedToPopup()
    {

        TAG = "ShowAssignedToPopup";

        Log.d("FragmentEditJobTask",   "ShowAssignedToPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The tapped row is applied at once and both OK and Cancel keep it. The row highlighted on
        // reopening comes from selectedAssignedToPosition, which only SetData sets.
        builder.setTitle("Select")
                .setSingleChoiceItems(assignedTo, selectedAssignedToPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_AssignedTo.setText(assignedTo[i]);
                        Str_AssignedTo = Lst_AssignedTo.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_AssignedTo Title is "+Str_AssignedTo);
                        Str_AssignedToId = Lst_AssignedTo.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Both buttons just close the dialog; the choice was already stored when the
                    // row was tapped.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    /**
     * Same immediate-apply pattern for priority, reading from the priority array and list.
     */
    public void ShowPriorityPopup()
    {

        TAG = "ShowPriorityPopup";

        Log.d("FragmentEditJobTask",   "ShowPriorityPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(priority, selectedPriorityPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_Priority.setText(priority[i]);
                        Str_Priority = Lst_Priority.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_Priority Title is "+Str_Priority);
                        Str_PriorityId = Lst_Priority.get(i).getObjectId();

                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    /**
     * Same pattern for status. This is also where Str_Status gets the name that FormEditTaskUrl
     * checks for "completed".
     */
    public void ShowStatusPopup()
    {

        TAG = "ShowStatusPopup";

        Log.d("FragmentEditJobTask",   "ShowStatusPopup");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select")
                .setSingleChoiceItems(status, selectedStatusPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Txt_Status.setText(status[i]);
                        Str_Status = Lst_Status.get(i).getObjName();
                        Log.d("FragmentEditJobTask",  TAG + " Str_Status Title is "+Str_Status);
                        Str_StatusId = Lst_Status.get(i).getObjectId();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {

                    }
                });

        builder.show();

    }

    /**
     * Shared-with display text in ", " form with one leading space, or "Select" when nothing is
     * chosen.
     */
    public String getSelectedSharedWithNames() {
        String Str = "";
        int Count = mSelectedSharedWithItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                Str = Str + "," + " " + Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_SharedWithTo getObjName Str " + Str);
            }

            Str = Str.substring(1, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }
    /**
     * Shared-with ids joined by commas, or the all-zero id when none are chosen. FormEditTaskUrl
     * sends this only for tasks without a parent.
     */
    public String getSelectedSharedWithIds() {
        String Str = "";

        if (mSelectedSharedWithItems == null || mSelectedSharedWithItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedSharedWithItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_SharedWithTo getObjectId Str " + Str);
                }

                Str = Str.substring(1, Str.length());

            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }
    /**
     * Notify-to display text, built like the shared-with names.
     */
    public String getSelectedNotifyToNames() {
        String Str = "";
        int Count = mSelectedNotifyToItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                Str = Str + "," + " " + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_NotifyTo getObjName Str " + Str);
            }

            Str = Str.substring(1, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }
    /**
     * Notify-to ids, built like the shared-with ids; FormEditTaskUrl sends them only for checklist
     * tasks.
     */
    public String getSelectedNotifyToIds() {
        String Str = "";
        if (mSelectedNotifyToItems == null || mSelectedNotifyToItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedNotifyToItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_NotifyTo.get(mSelectedNotifyToItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_NotifyTo getObjectId Str " + Str);
                }

                Str = Str.substring(1, Str.length());

            } else {
                Str= "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }
    public String getSelectedSignUserNames() {
        String Str = "";
        int Count = mSelectedSignedUserItems.size();
        if (Count > 0) {
            for (int i = 0; i < Count; i++) {
                Str = Str + "," + " " + Lst_SignUsers.get(mSelectedSignedUserItems.get(i)).getObjName();
                Log.d("FragmentEditJobTask", TAG + " Test Lst_SignUsers getObjName Str " + Str);
            }
            // Cutting two characters removes both the comma and the space. For example, ", A, B"
            // becomes "A, B".
            Str = Str.substring(2, Str.length());

        } else {
            Str = BTN_CAT_TEXT;
        }
        return Str;
    }

    /**
     * Sign-user ids joined by commas, or the all-zero id; FormEditTaskUrl sends them only for
     * checklist tasks.
     */
    public String getSelectedSignUsersIds() {
        String Str = "";

        if (mSelectedSignedUserItems == null || mSelectedSignedUserItems.isEmpty())
            Str="00000000-0000-0000-0000-000000000000";
        else {
            int Count = mSelectedSignedUserItems.size();
            if (Count > 0) {
                for (int i = 0; i < Count; i++) {
                    Str = Str + "," + Lst_SignUsers.get(mSelectedSignedUserItems.get(i)).getObjectId();
                    Log.d("FragmentEditJobTask", TAG + " Test Lst_SignUsers getObjectId Str " + Str);
                }

                Str = Str.substring(1, Str.length());

            } else {
                Str = "00000000-0000-0000-0000-000000000000";
            }
        }
        return Str;
    }


    /**
     * Receives the task detail from the mode-2 load started in onStart. It decides checkEditFlag
     * and fills the form through SetData while a non-cancelable progress dialog is shown. Failure
     * codes 2 to 6 fill the form from an empty TaskDetailClass; any other failure code leaves it
     * untouched.
     */
    @Override
    public void onEditTaskDetailFetched(boolean boolData,
                                        int type, String message,
                                        TaskDetailClass arrData) {

        TAG = "onEditTaskDetailFetched";

        Log.d("FragmentEditJobTask",   "onEditTaskDetailFetched");

        ProgressDialog pdia = new ProgressDialog(mContext);
        pdia.setCancelable(false);
        pdia.setMessage("Loading data...Please wait...");
        pdia.show();

        try {
            if (boolData) {

                Log.d("FragmentEditJobTask", TAG);

                objTaskDetailCls = arrData;

                // User types "1" and "5" may always edit. Other users may always edit unless the
                // entity is "16", which needs the local check below.
                if(!userType.equals("1") && !userType.equals("5")) {
                    Log.d("FragmentEditJobTask",TAG +  "  Entity id "+Str_EntityId);
                    if(Str_EntityId.equalsIgnoreCase("16"))
                    {
                        Log.d("FragmentEditJobTask",TAG + "  Entity id "+Str_EntityId);
                        // Quotes are doubled so the values cannot break out of the SQL literals
                        String recordId = String.valueOf(objTaskDetailCls.getRecordId()).replace("'", "''");
                        String userId = String.valueOf(AppUtils.G_USERID).replace("'", "''");
                        String taskId = String.valueOf(objTaskDetailCls.getTaskID()).replace("'", "''");
                        // The task may only be edited if it is assigned to, created by or shared with the current user
                        int count =  new AppTaskHelper(mContext).CheckConstrainToEditTask("select count(*) as taskcount from Task where RecordID = '"+ recordId +"' and IsDeleted = 0 AND ( AssignTo = '"+userId+"' OR CreatedBy = '"+userId+"' OR TaskID IN (select TaskID from TaskShares where IsDeleted = 0 AND UserID = '"+userId+"')) " +
                                        "and TaskID = '"+taskId+"'");
                        Log.d("FragmentEditJobTask",TAG + "  count"+count);
                        // Editing is allowed only if the local Task table has at least one
                        // undeleted row matching the record and task ids and one of the listed
                        // user conditions.
                        if(count > 0)
                        {
                            checkEditFlag = true;
                        }
                        else
                        {
                            checkEditFlag = false;
                        }
                    }
                    else
                    {
                        checkEditFlag = true;
                    }
                }
                else
                {
                    checkEditFlag = true;
                }

                // Runs only after checkEditFlag is final, because SetData reads it for the menu
                // entries and for enabling the controls.
                SetData();

            } else {
                if (type == 2) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    // An empty detail still goes through SetData, so the form settles into a
                    // consistent state; its null fields make SetData's catch stop the fill early.
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                } else if (type == 3 || type == 4) {
                    Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                } else if (type == 5 || type == 6) {
                    Toast.makeText(mContext, " Sorry,could not load user profile.", Toast.LENGTH_SHORT).show();
                    objTaskDetailCls = new TaskDetailClass();
                    SetData();
                }
            }
            // Dismissed on both the normal and the exception path.
            if (pdia.isShowing()) {
                pdia.dismiss();
            }
        } catch (Exception ex) {
            if (pdia.isShowing()) {
                pdia.dismiss();
            }
            Log.e("FragmentEditJobTask",  TAG+", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
            return;
        }

    }

	/**
	 * Views bound in initUI, declared here next to the code that fills them.
	 */
	EditText Txt_TaskComments, Txt_TaskTitle, Txt_TaskDetail;
	/**
	 * Checklist ids copied from the detail by SetData and sent by FormEditTaskUrl.
	 */
	String Str_ChecklistId, Str_ChecklistEntryId;

	TextView Label_Checklist_Name,Txt_AssignedTo, Txt_CategorySelect, Txt_SharedWithSelect,
			Txt_Priority, Txt_Status, Txt_Heading, Txt_SubHeading,
			Label_Taskcomments, Label_TotalHoursValue, Txt_DueDate,
			Txt_DueTime, Txt_AssignedDate, Txt_AssignedTime, Txt_CompleteDate,
			Txt_CompleteTime, Txt_ParrentTaskSelect, Btn_reply;
	TextView Label_Notify_To,Label_Sign_Users,Txt_NotifyToSelect,Txt_SignUsers;

	/*
	 * Fills the task edit screen from the loaded task details: header,
	 * checklist and sign-user fields, parent task, assignee, category,
	 * priority, status, dates, flags, more-menu options, total hours,
	 * latest comment and the enabled state of the controls.
	 */
	private void SetData() {
		// The ids are copied into the Str_ fields first, because requests, navigation and the list
		// callbacks read those fields rather than the detail object. Steps that read the pick
		// lists only take effect when those lists have already arrived.
		TAG = "SetData";
		Log.d("FragmentEditJobTask", TAG);

		try {
			Str_TaskId = objTaskDetailCls.getTaskID();
			Str_EntityId = objTaskDetailCls.getEntityId();
			Str_ParentTaskId = objTaskDetailCls.getParentTaskID();
			Str_ChecklistEntryId = objTaskDetailCls.getChecklistEntryId();
			Str_ChecklistId = objTaskDetailCls.getTaskChecklistId();
			Log.d("FragmentEditJobTask", TAG + " " + Str_ParentTaskId);
			Str_CompanyName = objTaskDetailCls.getRecordName();
			Str_RecordId = objTaskDetailCls.getRecordId();

			// objTaskCls is rebuilt from the detail, so the event screen has it even when the
			// fragment was opened by ids.
			objTaskCls = new TaskClass();
			objTaskCls.setRecordId(Str_RecordId);
			objTaskCls.setRecordName(Str_CompanyName);
			objTaskCls.setEntityId(Str_EntityId);
			objTaskCls.setTaskId(Str_TaskId);

			// Checklist-ness accepts "true" in any case, or "1". The checklist-only fields and
			// locks are handled only when the value is not null.
			if(objTaskDetailCls.getIsChecklistTask()!=null){
				if(objTaskDetailCls.getIsChecklistTask().equalsIgnoreCase("true") || objTaskDetailCls.getIsChecklistTask().equalsIgnoreCase("1")){
					isChecklistTask = true;
				}else{
					isChecklistTask =false;
				}
				
            // Checklist tasks show the notify-to, checklist and sign-user controls and the two
            // sign-required checkboxes.
            if(isChecklistTask){
            	
                Label_Notify_To.setVisibility(View.VISIBLE);
                Txt_NotifyToSelect.setVisibility(View.VISIBLE);
                
                Lyt_ViewChecklist.setVisibility(View.VISIBLE);
                Label_Checklist_Name.setVisibility(View.VISIBLE);
                
                Label_Sign_Users.setVisibility(View.VISIBLE);
                Txt_SignUsers.setVisibility(View.VISIBLE);
                
                Chk_AssignedTo.setVisibility(View.VISIBLE);
                Chk_Sharedwith.setVisibility(View.VISIBLE);
                // A signature already given locks the matching checkbox.
                if(objTaskDetailCls.getIsAssignSigned()!=null){
                	if(objTaskDetailCls.getIsAssignSigned().equalsIgnoreCase("true") || objTaskDetailCls.getIsAssignSigned().equalsIgnoreCase("1")){
                		Chk_AssignedTo.setEnabled(false);
                		Chk_AssignedTo.setClickable(false);
                	}
                }
                
                
                if(objTaskDetailCls.getIsShareSigned()!=null){
                	if(objTaskDetailCls.getIsShareSigned().equalsIgnoreCase("true") || objTaskDetailCls.getIsShareSigned().equalsIgnoreCase("1")){
                		Chk_Sharedwith.setEnabled(false);
                		Chk_Sharedwith.setClickable(false);
                	}
                }
                
                Str_SharedWithSignId = "00000000-0000-0000-0000-000000000000";
				mSelectedSignSharedWithItems = new ArrayList<Integer>();
                // The signed shared ids are stored now because CheckAndSetSharedWiths, called
                // further down, reads them to lock those users in the dialog.
                Str_SharedWithSignId = objTaskDetailCls.getIsSignedSharedIds();
               
                Str_NotifyToId = "00000000-0000-0000-0000-000000000000";
                
                mSelectedNotifyToItems = new ArrayList<Integer>();
                Str_NotifyToId = objTaskDetailCls.getTaskNotifyUserId();
               
                // Needs the notify-to list (code 13) and its arrays to be loaded already.
                // Otherwise a match writes into a null array and SetData's catch ends the fill at
                // this point.
                CheckAndSetNotifyTos();
                
                // The checklist button shows the checklist's name only when one is present.
                if(objTaskDetailCls.getTaskChecklistName()!=null && objTaskDetailCls.getTaskChecklistName().length()>0 && !objTaskDetailCls.getTaskChecklistName().equals("")){
                Btn_checklist.setText(objTaskDetailCls.getTaskChecklistName());
                }
                
                Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
                
                mSelectedSignedUserItems = new ArrayList<Integer>();
                // The sign users and the subset who have already signed are stored before
                // CheckAndSetSignUsers reads both.
                Str_SignUsersId = objTaskDetailCls.getSignUserId();
                
                Str_SignedUsersSignId = "00000000-0000-0000-0000-000000000000";
                
                 mSelectedSignedSignUserItems = new ArrayList<Integer>();
                 Str_SignedUsersSignId = objTaskDetailCls.getIsSignedSignIds();
               
                CheckAndSetSignUsers();
               
            }
			}
            
            
			// The subheading names the record type from the entity id: 1 Business, 2 Contact, 5
			// Job, 11 Property, 16 Project, 20 Vehicle. Other ids leave it unchanged.
			if (Str_CompanyName != null && !Str_CompanyName.equals("")) {
				if (Str_EntityId.equals("1"))
					Txt_SubHeading.setText("Business" + " - "
							+ Str_CompanyName);
				else if (Str_EntityId.equals("2"))
					Txt_SubHeading
							.setText("Contact" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("5"))
					Txt_SubHeading.setText("Job" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("11"))
					Txt_SubHeading.setText("Property" + " - "
							+ Str_CompanyName);
				else if (Str_EntityId.equals("16"))
					Txt_SubHeading
							.setText("Project" + " - " + Str_CompanyName);
				else if (Str_EntityId.equals("20"))
					Txt_SubHeading
							.setText("Vehicle" + " - " + Str_CompanyName);
			}
			// A task with child tasks hides the parent selector and the event section and shows
			// the child-task link instead. A count of 0 does the reverse, and a missing count
			// changes nothing here.
			String childTaskCount = objTaskDetailCls.getIsChildTaskExist();
			if (childTaskCount != null && !childTaskCount.equals("") && childTaskCount.length() > 0) {
				if (Integer.parseInt(childTaskCount) > 0) {
					Label_Parent_Task.setVisibility(View.GONE);
					Txt_ParrentTaskSelect.setVisibility(View.GONE);
					Str_ParentTask = "00000000-0000-0000-0000-000000000000";
					Lyt_ShowChildTasks.setVisibility(View.VISIBLE);
					Lyt_TimeSheet.setVisibility(View.GONE);
				} else {
					Label_Parent_Task.setVisibility(View.VISIBLE);
					Txt_ParrentTaskSelect.setVisibility(View.VISIBLE);
					Lyt_TimeSheet.setVisibility(View.VISIBLE);
					Lyt_ShowChildTasks.setVisibility(View.GONE);
				}
			}
			Str_ParentTaskId = objTaskDetailCls.getParentTaskID();

			if (Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
				parentTasks = new String[Lst_ParentTask.size()];
				// Same parent selection as in onCommontListLoaded. Whichever of the two runs
				// second decides the label and id.
				selectedParentTaskPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_ParentTask,
								Str_ParentTaskId) - 1;
				for (int i = 0; i < Lst_ParentTask.size(); i++) {
					parentTasks[i] = Lst_ParentTask.get(i).getObjName();
				}
				if (selectedParentTaskPosition == -1) {
					Txt_ParrentTaskSelect.setText("Select");
					Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";
				} else {
					Txt_ParrentTaskSelect.setText(Lst_ParentTask.get(
							selectedParentTaskPosition).getObjName());
					Str_ParentTaskId = Lst_ParentTask.get(
							selectedParentTaskPosition).getObjectId();
				}
			}
			Str_AssignedToId = objTaskDetailCls.getAssignedTo();
			// The assignee's name is looked up in the local users table, so the label can show
			// even if the assignee list has not loaded.
			Txt_AssignedTo.setText(appAllUsersHelper
					.getUserNameFull(Str_AssignedToId));

			Log.i("Str_AssignedToId", " " + Str_AssignedToId + " , "
					+ appAllUsersHelper.getUserNameFull(Str_AssignedToId));
			// The dialog array and its highlighted row exist only if the assignee list arrived
			// first.
			if (Lst_AssignedTo != null && Lst_AssignedTo.size() > 0) {
				assignedTo = new String[Lst_AssignedTo.size()];
				selectedAssignedToPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_AssignedTo,
								Str_AssignedToId) - 1;
				for (int i = 0; i < Lst_AssignedTo.size(); i++) {
					assignedTo[i] = Lst_AssignedTo.get(i).getObjName();
				}

			}

			System.out.println("TaskTitle-" + objTaskDetailCls.getTaskTitle());
			Str_TaskTitle = objTaskDetailCls.getTaskTitle();
			Txt_TaskTitle.setText(Str_TaskTitle);
			// The heading is the Edit Task resource text followed by the title.
			Txt_Heading.setText(mContext.getResources().getString(
					R.string.lbl_EditTask)
					+ " " + Str_TaskTitle);

				Str_CategoryId = objTaskDetailCls.getTaskCategoryId();
			// Saved categories arrive as comma-separated ids. Each is mapped to its list position,
			// which is then added to the index list and ticked.
			if (Str_CategoryId != null && Str_CategoryId.length()>0) {
				String[] catIds = Str_CategoryId.split(",");
				
				mSelectedCategoryItems = new ArrayList<Integer>();
				
				for (int c = 0; c < catIds.length; c++) {
					// an id not found in the category list falls back to index 0
					int indCat = 0;
					for (int k = 0; k < Lst_Category.size(); k++) {
						if (Lst_Category.get(k).getObjectId()
								.equalsIgnoreCase(catIds[c])) {
							indCat = k;
							break;
						}
					}
					Log.v("FragmentEditJobTask", TAG + " Test indCat "
							+ indCat);
					mSelectedCategoryItems.add(indCat);
					// The name array is indexed directly, so this needs the category list (code 5)
					// and ConverToArray to have run first.
					CategoryItems[indCat] = Lst_Category
							.get(indCat).getObjName();
					checkedCategoryItems[indCat] = true;

				}
				if (Lst_Category != null && Lst_Category.size() > 0) {
					Log.d("FragmentEditJobTask", TAG
							+ " Selected Items Are " + mSelectedCategoryItems);
					Txt_CategorySelect.setText(getSelectedCategoryNames());
				}
			}
			Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
            mSelectedSharedWithItems = new ArrayList<Integer>();
            Str_SharedWithId = objTaskDetailCls.getTaskShareUserId();
            CheckAndSetSharedWiths();

			// The helper result minus one gives the row; no match, which gives -1, falls back to
			// the first row, so the label always shows a priority.
			Str_PriorityId = objTaskDetailCls.getPriority();
			Str_Priority = objTaskDetailCls.getPriortiyName();
			if (Lst_Priority != null && Lst_Priority.size() > 0) {
				AppUtils.GetCommonClsSelectedPosition(
						Lst_Priority, Str_PriorityId);
				priority = new String[Lst_Priority.size()];
				selectedPriorityPosition = AppUtils
						.GetCommonClsSelectedPosition(Lst_Priority,
								Str_PriorityId) - 1;
				for (int i = 0; i < Lst_Priority.size(); i++) {
					priority[i] = Lst_Priority.get(i).getObjName();
				}
				if (selectedPriorityPosition == -1)
					selectedPriorityPosition = 0;
				Txt_Priority.setText(Lst_Priority
						.get(selectedPriorityPosition).getObjName());
			}
			// Same lookup for status, done only when the detail has a status.
			Str_StatusId = objTaskDetailCls.getStatus();
			if (Lst_Status != null && Lst_Status.size() > 0) {
				if (objTaskDetailCls.getStatus() != null) {
					AppUtils.GetCommonClsSelectedPosition(
							Lst_Status, Str_StatusId);
					status = new String[Lst_Status.size()];
					selectedStatusPosition = AppUtils
							.GetCommonClsSelectedPosition(Lst_Status,
									Str_StatusId) - 1;
					for (int i = 0; i < Lst_Status.size(); i++) {
						status[i] = Lst_Status.get(i).getObjName();
					}
					if (selectedStatusPosition == -1)
						selectedStatusPosition = 0;
					Txt_Status.setText(Lst_Status.get(selectedStatusPosition)
							.getObjName());
				}
			}

			Str_TaskDetail = objTaskDetailCls.getDetails();
			// Details are stored URL-encoded. URLDecoder turns '+' into a space and %xx into its
			// character, so "a+b%2Cc" reads "a b,c".
			Str_TaskDetail = URLDecoder.decode(Str_TaskDetail, "UTF-8");
			Txt_TaskDetail.setText(Str_TaskDetail);

			// DateFormat
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Both formats use GMT. One gives the dd/MM/yyyy display text, the other the
			// yyyy-MM-dd form kept for the pickers and the save.
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			format2.setTimeZone(TimeZone.getTimeZone("GMT"));

				if (objTaskDetailCls.getCraetedOn() != null
						&& !objTaskDetailCls.getCraetedOn().equals("") && objTaskDetailCls.getCraetedOn().length() > 0) {
					// Detail dates arrive as "Date(<millis>)". substring(5, length - 1) keeps only
					// the digits, so "Date(1000)" gives 1000.
					long dateMillis = Long.parseLong(objTaskDetailCls
							.getCraetedOn().substring(5,
									objTaskDetailCls.getCraetedOn().length() - 1));
					String dateFull = format.format(new Date(dateMillis));
					String dateFull2 = format2.format(new Date(dateMillis));

					String[] arrDate = dateFull.split(" ");
					String[] arrDate2 = dateFull2.split(" ");

					// The stored time keeps the exact minutes, while the label shows them snapped
					// to the half hour.
					Str_AssignedDate = arrDate2[0];
					Str_AssignedTime = arrDate2[1];

					Txt_AssignedDate.setText(arrDate[0]);
					String[] arrTime = arrDate[1].split(":");
					// The first test holds for any parsed minute; the second then overrides it. So
					// 09:47 is shown as "09:30" and 09:12 as "09:00".
					if (Integer.parseInt(arrTime[1]) >= 0) {
						Txt_AssignedTime.setText(arrTime[0] + ":00");
					}
					if (Integer.parseInt(arrTime[1]) >= 30) {
						Txt_AssignedTime.setText(arrTime[0] + ":30");
					}
				}

				if (objTaskDetailCls.getDueOn() != null
						&& !objTaskDetailCls.getDueOn().equals("") && objTaskDetailCls.getDueOn().length() > 0) {
					long dateMillis_Due = Long.parseLong(objTaskDetailCls
							.getDueOn().substring(5,
									objTaskDetailCls.getDueOn().length() - 1));
					String dateFull_Due = format.format(new Date(dateMillis_Due));
					String dateFull2_Due = format2.format(new Date(dateMillis_Due));

					String[] arrDate_Due = dateFull_Due.split(" ");
					String[] arrDate2_Due = dateFull2_Due.split(" ");

					Str_DueDate = arrDate2_Due[0];
					Str_DueTime = arrDate2_Due[1];

					Txt_DueDate.setText(arrDate_Due[0]);
					String[] arrTime_Due = arrDate_Due[1].split(":");
					// Same snapping for the due time, written as one either-or.
					if (Integer.parseInt(arrTime_Due[1]) >= 0
							&& Integer.parseInt(arrTime_Due[1]) < 30) {
						Txt_DueTime.setText(arrTime_Due[0] + ":00");
					} else if (Integer.parseInt(arrTime_Due[1]) >= 30) {
						Txt_DueTime.setText(arrTime_Due[0] + ":30");
					}
				}

				if (objTaskDetailCls.getCompletedOn() != null
						&& !objTaskDetailCls.getCompletedOn().equals("") && objTaskDetailCls.getCompletedOn().length() > 0) {
					long dateMillis_Completed = Long.parseLong(objTaskDetailCls
							.getCompletedOn().substring(5,
									objTaskDetailCls.getCompletedOn().length() - 1));
					String dateFull_Completed = format.format(new Date(
							dateMillis_Completed));
					String dateFull2_Completed = format2.format(new Date(
							dateMillis_Completed));

					String[] arrDate_Completed = dateFull_Completed
							.split(" ");
					String[] arrDate2_Completed = dateFull2_Completed.split(" ");

					Str_CompleteDate = arrDate2_Completed[0];
					Str_CompleteTime = arrDate2_Completed[1];

					Txt_CompleteDate.setText(arrDate_Completed[0]);
					// The completion time is shown exactly as formatted, without snapping.
					Txt_CompleteTime.setText(arrDate_Completed[1]);
				}
			// Flag values count as set when they are "true" in any case, or "1"; getFlagged must
			// not be null here.
			if ((objTaskDetailCls.getFlagged()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getFlagged()
                    .equalsIgnoreCase("1"))) {
				Chk_Flagged.setChecked(true);
				Str_Flagged = "1";
			} else {
				Chk_Flagged.setChecked(false);
				Str_Flagged = "0";
			}
			if (  (objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getIsAssignedUserSignRequired()
                    .equalsIgnoreCase("1"))) {
				Chk_AssignedTo.setChecked(true);
				Str_ChkAssignedTo = "1";
			} else {
				Chk_AssignedTo.setChecked(false);
				Str_ChkAssignedTo = "0";
			}
			if (  (objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("true"))||(objTaskDetailCls.getIsSharedUserSignRequired()
                    .equalsIgnoreCase("1"))) {
				Chk_Sharedwith.setChecked(true);
				Str_ChkSharedWith = "1";
			} else {
				Chk_Sharedwith.setChecked(false);
				Str_ChkSharedWith = "0";
			}

			// Set once the fill reaches this point, before the menu and permission steps.
			isTaskDetailFilled = true;
			// Rebuilds the more menu for this task. "Add Event" appears only when editing is
			// allowed, and tasks with no parent and with children get no event entries. In the
			// middle branch the child count is parsed again.
			if (Str_ParentTaskId != null) {
				if (Str_ParentTaskId.equals("")
						|| Str_ParentTaskId
								.equals("00000000-0000-0000-0000-000000000000")) {
					if (Integer.parseInt(childTaskCount) == 0) {
						Lst_MoreMenu.clear();
						if (checkEditFlag)
							Lst_MoreMenu.add(new MoreMenuModel("Add Event",
									R.drawable.add_event_drop_down_icon));
						Lst_MoreMenu.add(new MoreMenuModel("View Events",
								R.drawable.view_event_drop_down_icon));
						if(userType.equals("5")){
						Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
								R.drawable.sitevisits_dropdown));
						}
						if(isChecklistTask){
						Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
								R.drawable.ic_chklist_menu_white));
						}

						Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
								R.drawable.comments_drop_down_icon));

					}else if (Integer.parseInt(childTaskCount) > 0) {
						Lst_MoreMenu.clear();
						if(userType.equals("5")){
						Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
								R.drawable.sitevisits_dropdown));
						}
						if(isChecklistTask){
						Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
								R.drawable.ic_chklist_menu_white));
						}
						Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
								R.drawable.comments_drop_down_icon));
					}

				} else {
					Lst_MoreMenu.clear();
					if (checkEditFlag)
						Lst_MoreMenu.add(new MoreMenuModel("Add Event",
								R.drawable.add_event_drop_down_icon));
					Lst_MoreMenu.add(new MoreMenuModel("View Events",
							R.drawable.view_event_drop_down_icon));
					if(userType.equals("5")){
					Lst_MoreMenu.add(new MoreMenuModel("Site Visits",
							R.drawable.sitevisits_dropdown));
					}
					if(isChecklistTask){
					Lst_MoreMenu.add(new MoreMenuModel(" Task Checklist",
							R.drawable.sitevisits_dropdown));
					}
					Lst_MoreMenu.add(new MoreMenuModel("Task Comments",
							R.drawable.comments_drop_down_icon));

				}
			}
			// Total hours are shown exactly as the detail provides them.
			if (objTaskDetailCls.getTotalTimeSpentHours() != null) {
				strTotalHours = objTaskDetailCls.getTotalTimeSpentHours();
				Label_TotalHoursValue.setText(strTotalHours);
			}

			if (objTaskDetailCls.getEventId() != null
					&& !objTaskDetailCls.getEventId().equals("")) {
				// The latest event's date uses the same "Date(<millis>)" stripping as the task
				// dates, and only its date part appears in the label.
				long createdOnMillis = Long.parseLong(objTaskDetailCls
						.getEventDate().substring(5,
								objTaskDetailCls.getEventDate().length() - 1));
				String createdOn = format.format(new Date(createdOnMillis));
				String[] dt = createdOn.split(" ");
				Label_Taskcomments.setText("Latest Task Comments by \n "
						+ objTaskDetailCls.getEventUserName() + " - " + dt[0]);
				Txt_TaskComments.setText(objTaskDetailCls.getEventComments());
				// The author of the latest comment gets "Add Entry"; anyone else gets "Reply".
				if (objTaskDetailCls.getEventUserId().equals(
						AppUtils.G_USERID)) {
					Btn_reply.setText("Add Entry");
				} else {
					Btn_reply.setText("Reply");
				}
			} else {
				Btn_reply.setVisibility(View.GONE);
			}
			// checkEditFlag switches the whole form on or off together, including the save and
			// site-visit icons. When editing is allowed, the comment box is editable only for the
			// author of the latest comment.
			if (checkEditFlag == true) {
				Txt_ParrentTaskSelect.setEnabled(true);
				Txt_TaskTitle.setEnabled(true);
				Txt_TaskDetail.setEnabled(true);
				Txt_AssignedTo.setEnabled(true);
				Txt_AssignedTime.setEnabled(true);
				Txt_AssignedDate.setEnabled(true);
				Txt_DueDate.setEnabled(true);
				Txt_DueTime.setEnabled(true);
				Txt_Priority.setEnabled(true);
				Txt_Status.setEnabled(true);
				Txt_CategorySelect.setEnabled(true);
				Txt_SharedWithSelect.setEnabled(true);
				Txt_CompleteDate.setEnabled(true);
				Txt_CompleteTime.setEnabled(true);
				Chk_Flagged.setEnabled(true);
				Btn_checklist.setClickable(true);
				Txt_NotifyToSelect.setEnabled(true);
				Chk_AssignedTo.setEnabled(true);
				Chk_Sharedwith.setEnabled(true);
				Txt_SignUsers.setEnabled(true);
				if (objTaskDetailCls.getEventId() != null
						&& !objTaskDetailCls.getEventId().equals("")) {
					if (objTaskDetailCls.getEventUserId().equals(
							AppUtils.G_USERID)) {
						Btn_reply.setVisibility(View.VISIBLE);
						Btn_reply.setText("Add Entry");
						Txt_TaskComments.setEnabled(true);

					} else {
						Btn_reply.setVisibility(View.VISIBLE);
						Txt_TaskComments.setEnabled(false);
						Btn_reply.setText("Reply");
					}
				}

				imgView_Save.setVisibility(View.VISIBLE);
				imageView_arrived.setVisibility(View.VISIBLE);
				imageView_left.setVisibility(View.VISIBLE);

			} else {
				Txt_ParrentTaskSelect.setEnabled(false);
				Txt_TaskTitle.setEnabled(false);
				Txt_TaskDetail.setEnabled(false);
				Txt_AssignedTo.setEnabled(false);
				Txt_AssignedTime.setEnabled(false);
				Txt_AssignedDate.setEnabled(false);
				Txt_DueDate.setEnabled(false);
				Txt_DueTime.setEnabled(false);
				Txt_Priority.setEnabled(false);
				Txt_Status.setEnabled(false);
				Txt_CategorySelect.setEnabled(false);
				Txt_SharedWithSelect.setEnabled(false);
				Txt_CompleteDate.setEnabled(false);
				Txt_CompleteTime.setEnabled(false);
				Chk_Flagged.setEnabled(false);
				Txt_TaskComments.setEnabled(false);
				Btn_reply.setEnabled(false);

				imgView_Save.setVisibility(View.GONE);
				imageView_arrived.setVisibility(View.GONE);
				imageView_left.setVisibility(View.GONE);
				Btn_checklist.setClickable(false);
				Txt_NotifyToSelect.setEnabled(false);
				Chk_AssignedTo.setEnabled(false);
				Chk_Sharedwith.setEnabled(false);
				Txt_SignUsers.setEnabled(false);
			}

		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

    /**
     * Ticks the saved shared users by matching trimmed ids case-insensitively against
     * Lst_SharedWithTo, so the index list ends up in list order. For example, ids "b, a" over the
     * list [a, b, c] give [0, 1]. Users who have also signed are added to
     * mSelectedSignSharedWithItems.
     */
    public void CheckAndSetSharedWiths(){
        TAG="CheckAndSetSharedWiths";
        Log.d("FragmentEditJobTask", TAG+" Str_SharedWithId Are >>> "+ Str_SharedWithId);
        //check existing Shared withs
        if(Str_SharedWithId!=null && Str_SharedWithId.length() >0  && !Str_SharedWithId.equals("")){
            String Tmp [] = Str_SharedWithId.split(",");
            if(Tmp.length>0){
                // Needs the shared-with list (code 9) and its tick array to be loaded;
                // Lst_SharedWithTo starts out as an empty list, so with no list nothing is
                // matched.
                for(int i=0;i < this.Lst_SharedWithTo.size();i++){
                    String ObjId=Lst_SharedWithTo.get(i).getObjectId().trim();
                    for(int j=0;j < Tmp.length;j++) {
                        String TmpId = Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            mSelectedSharedWithItems.add(i);
                            this.checkedSharedWithItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG+" Str_SharedWith Are >>> "+this.Lst_SharedWithTo.get(i).getObjName());
                            //check shared with str id contains it or not
                            if (Str_SharedWithSignId != null && Str_SharedWithSignId.length() >0 && !Str_SharedWithSignId.equals("")) {
                                String TmpSgnId[] = Str_SharedWithSignId.split(",");
                                if(TmpSgnId.length>0){
                                    for(int k=0;k < TmpSgnId.length;k++) {
                                        String SignId = TmpSgnId[k].trim();
                                        if (ObjId.equalsIgnoreCase(SignId)) {
                                            mSelectedSignSharedWithItems.add(i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The label is refreshed only when saved ids exist; otherwise it keeps its current
            // text.
            Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
        }
        // Shared-with is shown for tasks without a parent. This method never hides it; that
        // happens in the parent dialog and the layout.
        if ((this.Str_ParentTaskId == null) || (this.Str_ParentTaskId.equals("")) || (this.Str_ParentTaskId.equals("00000000-0000-0000-0000-000000000000"))) {
            // Set shared with visible.
            this.Label_Shared_With.setVisibility(View.VISIBLE);
            this.Txt_SharedWithSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same matching for notify-to users, without a signed subset.
     */
    public void CheckAndSetNotifyTos(){
        TAG="CheckAndSetNotifyTos";
        Log.d("FragmentEditJobTask", TAG+" Str_NotifyToId Are >>> "+ Str_NotifyToId);
        if(Str_NotifyToId!=null && Str_NotifyToId.length() >0 && !Str_NotifyToId.equals("")) {
            String Tmp[] = Str_NotifyToId.split(",");
            if (Tmp.length > 0) {
                for (int i=0;i < this.Lst_NotifyTo.size(); i++){
                    String ObjId=Lst_NotifyTo.get(i).getObjectId().trim();
                    for (int j=0;j < Tmp.length; j++){
                        String TmpId=Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            this.mSelectedNotifyToItems.add(Integer.valueOf(i));
                            this.checkedNotifyToItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_NotifyTo.get(i).getObjName());
                        }
                    }
                }
            }
            Txt_NotifyToSelect.setText(getSelectedNotifyToNames());
        }
    }

    /**
     * Same matching for sign users, also collecting the ones who have already signed so the dialog
     * can lock them.
     */
    public void CheckAndSetSignUsers() {
        TAG = "CheckAndSetSignUsers";
        Log.d("FragmentEditJobTask", TAG + " Str_SignUsersId Are >>> " + Str_SignUsersId);
        if (Str_SignUsersId != null && Str_SignUsersId.length() >0 && !Str_SignUsersId.equals("")){
            String Tmp[] = Str_SignUsersId.split(",");
            if (Tmp.length > 0) {
                for (int i = 0; i < this.Lst_SignUsers.size(); i++){
                    String ObjId = Lst_SignUsers.get(i).getObjectId().trim();
                    for (int j = 0; j < Tmp.length; j++) {
                        String TmpId = Tmp[j].trim();
                        if (ObjId.equalsIgnoreCase(TmpId)) {
                            this.mSelectedSignedUserItems.add(Integer.valueOf(i));
                            this.checkedSignedUserItems[i] = true;
                            Log.d("FragmentEditJobTask", TAG + " Str_SharedWith Are >>> " + this.Lst_SignUsers.get(i).getObjName());
                            // check sign user str id contains it or not
                            if (Str_SignedUsersSignId != null && Str_SignedUsersSignId.length() >0 && !Str_SignedUsersSignId.equals("")) {
                                String TmpSignId[] = Str_SignedUsersSignId.split(",");
                                if (TmpSignId.length > 0) {
                                    for (int k = 0; k < TmpSignId.length; k++) {
                                        String SignId = TmpSignId[k].trim();
                                        if (ObjId.equalsIgnoreCase(SignId)) {
                                            this.mSelectedSignedSignUserItems.add(Integer.valueOf(i));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Txt_SignUsers.setText(getSelectedSignUserNames());
        }
    }

    /**
     * Keeps the three "1"/"0" strings in step with the checkboxes. This fires for the user's taps
     * and also for SetData's setChecked calls.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chk_AssignedTo:
                if (isChecked){
                    Str_ChkAssignedTo = "1";
                } else {
                    Str_ChkAssignedTo = "0";
                }
                break;
            case R.id.chk_SharedWith:
                if (isChecked) {
                    this.Str_ChkSharedWith = "1";
                } else {
                    this.Str_ChkSharedWith = "0";
                }
                break;
            case R.id.chk_flagged:
                if (isChecked) {
                    this.Str_Flagged = "1";
                } else {
                    this.Str_Flagged = "0";
                }
                break;
        }
    }




    @Override
    public void onDownloadHistoryWallListLoaded(boolean isSuccess) {
        TAG = "onDownloadHistoryWallListLoaded";
        Log.d("FragmentEditJobTask", "onDownloadHistoryWallListLoaded");
    }

    /**
     * New history entries are stored on a plain background thread, keyed by their history-wall id
     * so existing ones are skipped. The offline list reload is started right after thread.start(),
     * running in parallel with those inserts.
     */
    @Override
    public void onOfflienHistoryWallListLoaded(boolean isSuccess, final ArrayList<HistoryWallClass> GetList, int ResultType) {
        TAG = "onOfflienHistoryWallListLoaded";
        Log.d("FragmentEditJobTask", "onOfflienHistoryWallListLoaded");

        if(isSuccess && ResultType == 1) {
            Log.d("FragmentEditJobTask", TAG+" Successfully loaded the HistoryWall list size is - "+GetList.size());
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    AppHistoryWallHelper MyHistoryWallData = new AppHistoryWallHelper(mActivity);
                    // Update in Database.
                    for (int i = 0; i < GetList.size(); i++) {
                        // if not available then add it.
                        if (!MyHistoryWallData.isHistoryWallAvailable(GetList.get(i).getHistoryWallId())) {
                            MyHistoryWallData.addHistoryWall(GetList.get(i));
                        }
                    }
                } // end run.
            });
            thread.start();
            LoadOfflineHistoryWallListForJobId();
        }
    }

    public void LoadOfflineHistoryWallListForJobId() {
        TAG = "LoadOfflineHistoryWallListForJobId";
        Log.d("FragmentEditJobTask", "LoadOfflineHistoryWallListForJobId");
        // Uses Str_URLId as the record and the syncDate stamped by FormUrl.
        new LoadOfflineHistoryWallList(mActivity,this,FormUrlWithRecordId(Str_URLId),"",1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Turns the site-visit result code into a message, reading OnSiteDetailsMode to tell arrival
     * from leaving. Codes 02 to 04 show nothing.
     */
    @Override
    public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean isSuccess, String status, int resultCode) {
        if (status.equals("01")) {
            // strTime is the local time kept by getTime when the request parameters were built.
            if(OnSiteDetailsMode.equals("Arrival")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Arrived On Site details recorded at "+strTime, 0);
            }else if(OnSiteDetailsMode.equals("Left")){
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left Site details recorded at "+strTime, 0);
            }
        } else if(status.equals("02")) { // no message for this status
        } else if(status.equals("03")) { // no message for this status
        } else if(status.equals("04")) { // no message for this status
        } else if(status.equals("05")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
        } else if(status.equals("06")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.", 0);
        } else if(status.equals("07")) {
            // Code 07 in Left mode means no arrival was found. In Arrival mode it offers to
            // overwrite the open arrival, and Yes resends it with Overwrite "Y".
            if(OnSiteDetailsMode.equals("Left")) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "There is no arrived on site detail found for this task", 0);
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.app_name))
                        .setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                OverwriteExistingArrivalSiteDetails(true);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        } else if(status.equals("08")) {
            // Code 08 only shows a message in Left mode.
            if (OnSiteDetailsMode.equals("Left")) {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Details submission failed for unknown reasons. Please contact TK administrator", 0);
            }
        } else if(status.equals("09")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "You have already entered the Site Visit details.", 0);
        } else if(status.equals("10")) {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "Left site details has to be entered on the same date.", 0);
        }
    }


    @Override
    public void onLeftOnSiteDetailsAvailableDetailsLoaded(boolean isSuccess, boolean hasAvailable, int requestType){
        // If leaving details are available, the arrival is recorded normally; otherwise the user
        // is offered the same overwrite as code 07.
        if (hasAvailable) {
            UpdateArrivedLocationData();
        } else {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.app_name))
                    .setMessage("There is already an Arrived On Site details without Left Site information. Do you want to overwrite this?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            OverwriteExistingArrivalSiteDetails(true);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }



    @Override
    public void onTimeSheetListLoaded(boolean isSuccess, ArrayList<ViewTimeSheetClass> GetList, int resultType, int RegionId) {
        TAG = "onTimeSheetListLoaded";
        Log.d("FragmentEditJobTask", "onTimeSheetListLoaded");
        // On success the rows are drawn. On failure codes 2 to 6 a toast is shown and the toggle
        // is kept OPEN, so the next tap takes the close path; other codes leave it unchanged.
        if (isSuccess) {
            try {
                Lst_TimeSheet = GetList;
                addTimeSheetLst();
            } catch(Exception e) {
                Log.e("FragmentEditJobTask", TAG+", Exception Occurs "+e);
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }else {
            try {
                if(resultType==2){
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 3) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 4) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 5) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else if (resultType == 6) {
                    Toast.makeText(mContext, "Currently No TimeSheet Available.",Toast.LENGTH_SHORT).show();
                    Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                    Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                    return;
                } else {
                    return;
                }
            } catch(Exception e) {
                Log.e("FragmentEditJobTask", TAG+", Exception Occurs "+e);
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }
    }
	/**
	 * Stays null until onEditTaskDetailFetched runs, and many handlers read it, so actions taken
	 * before the detail arrives throw into their own catch blocks.
	 */
	TaskDetailClass objTaskDetailCls = null;

	/**
	 * Replaces the event container's contents with one inflated row per entry. Each row shows the
	 * creator, date, start and end times, comment and sign-off state. An empty or null list hides
	 * the container instead.
	 */
	private void addTimeSheetLst() {
		FragmentEditJobTask.TAG = "addTimeSheetLst";
		Log.d("FragmentEditJobTask", "addTimeSheetLst");
		try {

			if (Lst_TimeSheet != null && Lst_TimeSheet.size() > 0) {

				Lyt_TimeSheetContainer.removeAllViewsInLayout();

				for (int i = 0; i < Lst_TimeSheet.size(); i++) {

					final View view = mActivity.getLayoutInflater().inflate(
							R.layout.item_job_task_view_time_sheet, null);

					TextView txtWorkSignOffEventCreatorNameInTS = (TextView) view
							.findViewById(R.id.Txt_WorkSignOffEventCreatorNameInTS);
					txtWorkSignOffEventCreatorNameInTS
							.setTypeface(tf_dosis_bold);
					txtWorkSignOffEventCreatorNameInTS.setText(Lst_TimeSheet
							.get(i).getCreatedUserName());

					ImageButton Img_WorkSignOffEventCreatorTypeInTS = (ImageButton) view
							.findViewById(R.id.Img_WorkSignOffEventCreatorTypeInTS);
					// Rows created by a "Manager" user type get the manager icon; all others get
					// the engineer icon.
					if (Lst_TimeSheet.get(i).getCreatedUserType()
							.equalsIgnoreCase("Manager"))
						Img_WorkSignOffEventCreatorTypeInTS
								.setImageResource(R.drawable.task_sitevisit_mgr);
					else
						Img_WorkSignOffEventCreatorTypeInTS
								.setImageResource(R.drawable.task_sitevisit_eng);

					TextView lblTS_Date = (TextView) view
							.findViewById(R.id.lblDateInITS);
					lblTS_Date.setTypeface(tf_dosis_book);

					SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
					// the date arrives as "Date(<millis>)"
					long data1_int = Long.parseLong(Lst_TimeSheet.get(i)
							.getTSDate()
							.substring(5, Lst_TimeSheet.get(i).getTSDate()
											.length() - 1).toString());
					// Event dates come as "Date(<millis>)", stripped the same way as elsewhere,
					// and are shown as dd/MM/yyyy in the device's time zone.
					lblTS_Date.setText(sdf1.format(data1_int).toString());

					Button Img_EditEfforts = (Button) view
							.findViewById(R.id.Img_WorkSignOffEventCreatorTypeEditInTS);
					// The row index is kept in the button's tag, so each listener edits its own
					// row. For example, the third row's tag 2 opens Lst_TimeSheet.get(2).
					Img_EditEfforts.setTag(i);

					Img_EditEfforts.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							TSIndex = Integer.parseInt(Img_EditEfforts.getTag()
									.toString());
							GotoAddEditTimeSheetFragment(Lst_TimeSheet
									.get(TSIndex));

						}
					});

					// Editing an event follows the same permission as the rest of the form.
					if (checkEditFlag) {
						Img_EditEfforts.setEnabled(true);
					} else {
						Img_EditEfforts.setEnabled(false);
					}

					TextView lblTS_StartTime = (TextView) view
							.findViewById(R.id.lblStartTimeInITS);
					lblTS_StartTime.setTypeface(tf_dosis_book);
					String startTimeStr = Lst_TimeSheet.get(i).getStartTime();
					if (startTimeStr != null && !startTimeStr.equals("")) {
						// Keeps the first five characters of the time, so "09:30:00" shows as
						// "09:30". A shorter value throws, and the outer catch then stops adding
						// the remaining rows.
						String modifiedStarttTimeStr = startTimeStr.substring(0,
								5);
						lblTS_StartTime.setText(modifiedStarttTimeStr);
					}

					TextView lblTS_EndTime = (TextView) view
							.findViewById(R.id.lblEndTimeInITS);
					lblTS_EndTime.setTypeface(tf_dosis_book);
					String endTimeStr = Lst_TimeSheet.get(i).getEndTime();
					if (endTimeStr != null && !endTimeStr.equals("")) {
						String modifiedEndTimeStr = endTimeStr
								.substring(0, 5);
						lblTS_EndTime.setText(modifiedEndTimeStr);
					}

					TextView lblTS_Comments = (TextView) view
							.findViewById(R.id.txtCommentsInITS);
					lblTS_Comments.setTypeface(tf_dosis_book);

					Log.i("Comments : ",
							"  " + Lst_TimeSheet.get(i).getComments());
					lblTS_Comments.setText(Lst_TimeSheet.get(i).getComments());
					lblTS_Comments.requestFocus();

					ImageView TxtWorkSignOffAuthorisedSignature = (ImageView) view
							.findViewById(R.id.TxtWorkSignOffAuthorisedSignature);

					LinearLayout LytAuthorisedBySignature = (LinearLayout) view
							.findViewById(R.id.linearSignatureAvailable);

					ImageButton openSignature = (ImageButton) view.findViewById(R.id.leftimg);

					TextView checkSignature = (TextView) view.findViewById(R.id.lblSignatureNotAvailable);
					checkSignature.setTypeface(tf_dosis_book);
					// Work sign-off "1" shows either "Signature not required" or the signer's name
					// and signature image. Any other sign-off value hides the whole signature
					// area.
					if (Lst_TimeSheet.get(i).getWorkSignOffStatus().equals("1")) {

						if (Lst_TimeSheet.get(i).getSignatureNotRequired().equals("1")) {

							checkSignature.setText("Signature not required");
							LytAuthorisedBySignature.setVisibility(View.GONE);

						} else if (Lst_TimeSheet.get(i).getSignatureNotRequired().equals("0")) {

							checkSignature.setText(Lst_TimeSheet.get(i).getAuthorisedByName());
							LytAuthorisedBySignature.setVisibility(View.VISIBLE);

							// The signature image is looked for in the WorkSignOff folder on
							// external storage, under the file name taken from its URL.
							String OfflineSignOffFileName = AppUtils.getFileNameFromURL(Lst_TimeSheet.get(i).getSignOffImageURL());
							File SignOffimgFile = new File(
									Environment.getExternalStorageDirectory()
											+ "/TeamKonnect/" + "WorkSignOff/",
									OfflineSignOffFileName);
							if (SignOffimgFile.exists()) {
								Bitmap myBitmap = BitmapFactory.decodeFile(SignOffimgFile.getAbsolutePath());
								TxtWorkSignOffAuthorisedSignature.setImageBitmap(myBitmap);
							} else {
								// If no local copy exists, the image is downloaded in the
								// background and set when it arrives; it is not saved to that
								// folder here.
								new FragmentEditJobTask.ImageDownloader(TxtWorkSignOffAuthorisedSignature).execute(Lst_TimeSheet.get(i).getSignOffImageURL());
							}

						} else {
							checkSignature.setText("");
						}
					} else {
						LytAuthorisedBySignature.setVisibility(View.GONE);
						openSignature.setVisibility(View.GONE);
						checkSignature.setVisibility(View.GONE);
					}

					Lyt_TimeSheetContainer.addView(view);
					Lyt_TimeSheetContainer.setVisibility(View.VISIBLE);
					view.requestFocus();

				}

			} else {

				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("FragmentEditJobTask", TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Pushes the new count to MainActivity's badge.
	 */
	@Override
	public void onNotificationCountLoaded(boolean isSuccess, int arg1, int arg2) {
		MainActivity.updateNotificationCount(arg1);
	}

	@Override
	public void onNotificationDetailLoaded(boolean isSuccess, int arg1, int arg2) {
		// After a notification detail is handled, the unread count is fetched again for the
		// current user.
		LoadNotificationCount obj = new LoadNotificationCount(mActivity, FormUrl_Notification(), false);
		obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Required by AddEditBusinessListener, because this fragment is that listener for the mode-2
	 * detail load. That load reports through onEditTaskDetailFetched instead.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean isSuccess, int arg1,
			String arg2, String arg3) {

	}

	@Override
	public void onViewTaskDetailFetched(boolean arg0, int arg1, String arg2,
										ViewTaskDetailClass arg3) {

	}



	/**
	 * Fetches one image over HTTP off the main thread and sets it on the given view.
	 */
	private class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public ImageDownloader(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bs = null;
			try {
				URL url = new URL(urldisplay);
				// The stream is closed in finally, whether or not decoding succeeds.
				InputStream in = url.openStream();
				try {
					bs = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}

			// Null when the download or decoding fails, which leaves the view with no image after
			// onPostExecute.
			return bs;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}


	/**
	 * Closes the progress dialog only if one exists and is showing.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * Creates a new event for the current comment and stores it locally, both in the event table
	 * and in the pending-update table. It then marks the task as having events, queues the task
	 * for update, and in all-account mode with a network also posts the event to the server.
	 */
	private void insertTTSOfflineSqlite() {

		FragmentEditJobTask.TAG = "insertTTSOfflineSqlite:";
		Log.d("FragmentEditJobTask", "insertTTSOfflineSqlite:");

		// This local copy of the task id is taken from the loaded detail and hides the field of
		// the same name inside this method.
		String Str_TaskId = objTaskDetailCls.getTaskID();
		AppUpdateTaskTimeSheetHelper objSitevisitTS = new AppUpdateTaskTimeSheetHelper(
				mContext);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			// The parse result is not kept. The call's lasting effect is getTime refreshing
			// strTime.
			sdf.parse(getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final Calendar cal = Calendar.getInstance();

		System.out.println("Calender - Time in milliseconds : "
				+ cal.getTimeInMillis());
		// Stored in the same "Date(<millis>)" form that the rest of the code strips with
		// substring(5, length - 1).
		String UpdatedDate = "Date(" + String.valueOf(cal.getTimeInMillis())
				+ ")";
		String CreatedDate = UpdatedDate;
		// New id for the event; both local records below share it.
		String TaskTimeSheetID = AppUtils.createUniqueId();

		String modifiedEndTime = "";
		String modifiedStartTime = "";

		// start time: the current hour, minutes rounded down to the half hour
		Calendar calDefault = Calendar.getInstance(TimeZone.getDefault());
		int min = calDefault.get(Calendar.MINUTE);

		// The start time is the current hour with minutes rounded down to the half hour. For
		// example, 14:47 gives "14:30" and 9:05 gives "09:00".
		if (min >= 00 && min < 30) {
			min = 00;
		} else {
			min = 30;
		}

		int hour = calDefault.get(Calendar.HOUR_OF_DAY);

		String DefaultTime = "";
		if (hour < 10) {
			DefaultTime = "0" + hour;
		} else
			DefaultTime = DefaultTime + hour;
		if (min < 10) {
			DefaultTime = DefaultTime + ":" + "0" + min;
		} else
			DefaultTime = DefaultTime + ":" + min;
		String newStartTime = DefaultTime;
		modifiedStartTime = DefaultTime;

		// the end time starts out equal to the start time
		String newEndTime = DefaultTime;
		// The end time equals the start time, so the entry covers a single moment.
		modifiedEndTime = DefaultTime;

		// time sheet date as yyyy-MM-dd
		int DefaultDayOfMonth = calDefault.get(Calendar.DAY_OF_MONTH);
		String DefaultDay;
		if (DefaultDayOfMonth < 10) {
			DefaultDay = "0" + DefaultDayOfMonth;
		} else
			DefaultDay = "" + DefaultDayOfMonth;
		int DefaultMonthOfYear = calDefault.get(Calendar.MONTH) + 1;
		String DefaultMonth;
		if (DefaultMonthOfYear < 10) {
			DefaultMonth = "0" + DefaultMonthOfYear;
		} else
			DefaultMonth = "" + DefaultMonthOfYear;
		int DefaultYear = calDefault.get(Calendar.YEAR);
		String TSDate = DefaultYear + "-" + DefaultMonth + "-" + DefaultDay;

		// The duration comes from AppUtils.mins_between_by_bosco, given the date and both times;
		// it is empty if either time were empty.
		String tempProp = (newStartTime != null && !newStartTime.equals("")
				&& newEndTime != null && !newEndTime.equals("")) ? AppUtils
				.mins_between_by_bosco(TSDate, newStartTime, newEndTime) : "";

		// The yyyy-MM-dd date is parsed at midnight in the default zone and stored as
		// "Date(<millis>)".
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tmpTSDate = "";
		try {
			if (!TSDate.equals("")) {

				Date tsDate = sdf.parse(TSDate);

				tmpTSDate = "Date(" + String.valueOf(tsDate.getTime()) + ")";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The event-table record uses the "Date(...)" forms for its date fields.
		TaskTimeSheetClass objNewTTS = new TaskTimeSheetClass(
				TaskTimeSheetID, Str_TaskId, tmpTSDate, modifiedStartTime,
				modifiedEndTime, tempProp, CreatedDate, AppUtils.G_USERID,
				UpdatedDate, AppUtils.G_USERID, "0", taskComments);

		new AppTaskTimeSheetHelper(mContext)
				.addTaskTimeSheet(objNewTTS);

		final String GetDateTimeDisplay = AppUtils.GetDateTime();
		// The pending-update record has the same id and times, but the plain yyyy-MM-dd date and
		// the display datetime from AppUtils.GetDateTime.
		TaskTimeSheetClass task_time_sheet = new TaskTimeSheetClass(
				TaskTimeSheetID, Str_TaskId, TSDate, modifiedStartTime,
				modifiedEndTime, tempProp, GetDateTimeDisplay, AppUtils.G_USERID,
				UpdatedDate, AppUtils.G_USERID, "0", taskComments);

		objSitevisitTS.addUpdateTaskTimeSheet(task_time_sheet);

		AppTaskHelper TaskHelper = new AppTaskHelper(mContext);
		boolean isTimeSheetExist = TaskHelper
				.isTimeSheetExist(Str_TaskId);

		// Only the first event for a task flips its events flag. A non-zero update count then
		// copies the task into the pending-task table, updating an existing row or adding a new
		// one.
		if (isTimeSheetExist == false) {

			long isUpdated = TaskHelper
					.updateIsTimeSheetExist(Str_TaskId,
							UpdatedDate, AppUtils.G_USERID);
			Log.d("FragmentEditJobTask", FragmentEditJobTask.TAG + isUpdated);
			if (isUpdated != 0) {

				com.pelronix.tkrototherm.database.classes.TaskClass task = TaskHelper
						.getTask(Str_TaskId);
				AppUpdateTaskHelper UpdateTaskHelper = new AppUpdateTaskHelper(
						mContext);

				boolean isExist = UpdateTaskHelper
						.isUpdateTaskAvailable(Str_TaskId);
				if (isExist) {
					UpdateTaskHelper.updateUpdateTaskDetail(Str_TaskId,
							task);
				} else {
					UpdateTaskHelper.addUpdateTask(task);
				}

			}

		}

		// The server post uses mode 5 with today's local date, and its listener ignores the
		// result.
		if (isAllAccount && AppUtils.isNetworkAvail(mContext)) {
			AddEditTaskProcess TaskProcess = new AddEditTaskProcess(
					mActivity, new AddEditBusinessListener() {
				@Override
				public void onAddEditBussinessExecuted(
						boolean isSuccess, int arg1, String arg2,
						String arg3) {
				}

				@Override
				public void onEditTaskDetailFetched(boolean arg0,
													int arg1, String arg2, TaskDetailClass arg3) {
				}

				@Override
				public void onViewTaskDetailFetched(boolean arg0,
													int arg1, String arg2, ViewTaskDetailClass arg3) {
				}
			}, FormInsertTimeSheetUrl(newStartTime,
					newEndTime), 5,
					AppUtils.isNetworkAvail(mContext));
			TaskProcess
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}

	}

	/**
	 * Parameters for editing the task's latest event. Its "Date(<millis>)" date becomes yyyy-MM-dd
	 * in the device's zone, and the start and end times stay as loaded while the comment is
	 * replaced.
	 */
	public List<Pair<String, String>> FormEditTimeSheetUrl() {
		FragmentEditJobTask.TAG = "FormEditTimeSheetUrl";
		Log.d("FragmentEditJobTask", "FormEditTimeSheetUrl");
		java.util.List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long data1_int = Long.parseLong(objTaskDetailCls.getEventTSDate()
					.substring(5,
							objTaskDetailCls.getEventTSDate().length() - 1)
					.toString());
			String TimeSheetDate = sdf.format(data1_int).toString();
			String TimeSheetFileDate = sdf.format(new Date()).toString();

			nameValuePairs.add(new Pair<String, String>("TSID",
					objTaskDetailCls.getEventId()));
			nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));

			nameValuePairs.add(new Pair<String, String>("TSDate",
					TimeSheetDate));
			nameValuePairs.add(new Pair<String, String>("StartTime",
					objTaskDetailCls.getEventSTime()));
			nameValuePairs.add(new Pair<String, String>("EndTime",
					objTaskDetailCls.getEventETime()));
			nameValuePairs.add(new Pair<String, String>("Comments",
					taskComments));
			nameValuePairs
					.add(new Pair<String, String>("UserId", AppUtils.G_USERID));

		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}

		return nameValuePairs;

	}

	/**
	 * Parameters for a new event dated today in the device's zone, with the given start and end
	 * times and the current comment.
	 */
	public List<Pair<String, String>> FormInsertTimeSheetUrl(String newStartTime,
															 String newEndTime) {
		FragmentEditJobTask.TAG = "FormInsertTimeSheetUrl";
		Log.d("FragmentEditJobTask", "FormInsertTimeSheetUrl");
		java.util.List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(
				2);

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String TimeSheetFileDate = sdf.format(new Date()).toString();

			nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
			nameValuePairs.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));

			nameValuePairs.add(new Pair<String, String>("TSDate",
					TimeSheetFileDate));

			nameValuePairs.add(new Pair<String, String>("StartTime",
					newStartTime));
			nameValuePairs.add(new Pair<String, String>("EndTime",
					newEndTime));

			nameValuePairs.add(new Pair<String, String>("Comments",
					taskComments));

		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - "
							+ e.getMessage());
		}

		return nameValuePairs;

	}

	/**
	 * Strict conversion: "1" gives true, "0" gives false, and anything else, such as "true" or "",
	 * throws IllegalArgumentException. A null argument throws NullPointerException.
	 */
	public static boolean stringToBool(String s) {
		if (s.equals("1")) {
			return true;
		} else if (s.equals("0")) {
			return false;
		} else {
			throw new IllegalArgumentException(s
					+ " is not a bool. Only 1 and 0 are.");
		}
	}
}
