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

/**
 * A fragment that implements many listener interfaces, so the dialogs, lists and loaders it starts
 * can report their results back to it through those callbacks.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
        OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener,
        NotificationCountListener {

    public final static String MODULE = "FragmentEditJobTask";
    /**
     * This is static, so every instance shares it; a value written by one fragment or listener is
     * seen by all the others.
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
     * These static fields are shared by all instances, so changing one also changes it for any
     * other live copy of this fragment.
     */
    public static String FRAGMENT_TITLE = "";
    public static String BTN_CAT_TEXT = "Select";
    public static String ALERT_TITLE = "";
    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    public static String SHEET_STATUS = "";
    public String syncDate = "";
    ImageView Img_ToggleArrow;
    LinearLayout Lyt_TimeSheetToggle;
    LinearLayout Lyt_TimeSheet;
    LinearLayout Lyt_TimeSheetContainer;
    LinearLayout Lyt_ViewChecklist;
    ImageView imgView_Save;
    TextView Txt_SubHeading;
    TextView Label_Shared_With;
    TextView Label_TotalHours;
    TextView Label_TotalHoursValue;
    Button Btn_More, Btn_checklist;
    TextView Txt_ParrentTaskSelect;
    TextView Txt_CategorySelect;
    TextView Label_Task_Title;
    EditText Txt_TaskTitle;
    TextView Txt_Heading, Txt_Status, Txt_Priority;
    EditText Txt_TaskDetail;
    TextView Label_Latest_Task_Details, Txt_SignUsers;
    TextView Label_Assigned_To;
    TextView Txt_CompleteDate, Txt_CompleteTime;
    TextView Txt_DueDate, Txt_DueTime;
    TextView Txt_AssignedDate, Txt_AssignedTime;
    TextView Label_Category;
    TextView Label_Parent_Task;
    TextView Label_Due_Date_Time;
    TextView Label_Priority;
    TextView Label_Completed_Date;
    TextView Label_Assigned_Date_Time,Label_Sign_Users,Btn_reply;
    TextView Label_Status;
    TextView Label_Checklist_Name;
    TextView Label_Taskcomments;
    TextView Txt_AssignedTo, Txt_SharedWithSelect;
    TextView Label_Notify_To;
    TextView Txt_NotifyToSelect;
    EditText Txt_TaskComments;
    CheckBox Chk_AssignedTo, Chk_Flagged, Chk_Sharedwith;
    ArrayList<CommonClass> Lst_ParentTask = null;
    ArrayList<CommonClass> Lst_Category = null;
    ArrayList<CommonClass> Lst_Priority = null;
    ArrayList<CommonClass> Lst_Status = null;
    ArrayList<CommonClass> Lst_AssignedTo = null;
    ArrayList<CommonClass> Lst_SharedWithTo = null;
    ArrayList<CommonClass> Lst_NotifyTo = null;
    ArrayList<CommonClass> Lst_SignUsers = null;
    ArrayList<MoreMenuModel> Lst_MoreMenu = null;
    ArrayList<ViewTimeSheetClass> Lst_TimeSheet = null;
    String[] priority;
    String[] status;
    String[] parentTasks;
    String[] CategoryItems;
    String[] assignedTo;
    String[] SignedUserItems;
    String[] SharedWithItems;
    String[] NotifyToItems;
    private String strTotalHours;
    Context mContext;
    AppCompatActivity mActivity;
    AppAllUsersHelper appAllUsersHelper;
    boolean[] checkedCategoryItems;
    boolean[] checkedSignedUserItems;
    boolean[] checkedSharedWithItems;
    boolean[] checkedNotifyToItems;
    String Str_ChecklistId;
    String Str_ChecklistEntryId;
    Button Btn_Save;
    TaskClass objTaskCls;
    LinearLayout Lyt_ShowChildTasks;
    TaskDetailClass objTaskDetailCls;
    boolean checkEditFlag = false;
    boolean isChecklistTask = false;
    private String OnSiteDetailsMode = "";
    ImageView imageView_arrived, imageView_left;
    private GPSTracker gpsTracker;
    private String Str_heading = null;
    private String strTime = "";
    private TextView lblAppHeaderView;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private String nid;
    private String hid;
    private String userType = "";
    String taskComments = "";
    MoreMenuAdapter _AdapterMoreMenu;
    private FragmentManager mManager;
    private boolean IsNotificationTask = false;
    ProgressDialog progressDialog = null;
    String Str_Priority = "", Str_Status = "", Str_ParentTask = "";
    String Str_AssignedTo = "";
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
    String Str_CompleteOn = "", Str_DueOn = "", Str_CreatedDateOn = "";
    String Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "";
    String Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";
    String Str_Flagged = "", Str_ChkAssignedTo = "", Str_ChkSharedWith = "";
    String Str_SharedWith = "", Str_NotifyTo = "";
    String Str_TaskTitle = "", Str_TaskDetail = "";
    String Str_ObjectId = "", Str_ObjectName = "";
    String Str_URLId;
    /**
     * This Bundle is created once per instance and is not cleared by the code here, so values put
     * in it stay until overwritten.
     */
    Bundle Args = new Bundle();
    int selectedParentTaskPosition = 0;
    int selectedAssignedToPosition = 0;
    int selectedPriorityPosition = 0;
    int selectedStatusPosition = 0;
    private String TaskTitle;
    private PopupWindow popupWindow;
    boolean IsMyContact = false;
    boolean IsTimeSheetAdded = false;
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    boolean isAllAccount = false;
    boolean isTaskDetailFilled = false;



    /**
     * Handles a pick from the More popup menu, choosing the action from the picked item's title.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpView, View v, int pos, long arg3) {

            MoreMenuModel _moreActModel = (MoreMenuModel) adpView.getAdapter().getItem(pos);
            // TAG is static and shared by every listener and instance, so each handler sets it
            // first to make its own log lines and error reports name it.
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {
                // The popup is closed before any action so it does not stay over the view that
                // opens next. If popupWindow was never assigned, this throws, the chosen action
                // does not run, and a report is sent.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // A title not listed here falls through silently: the popup is closed and nothing
                // else runs. A null title throws here and ends up in the catch below.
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
                    // The match is exact, leading space included, so the menu entry's title must
                    // carry that space for this case to run.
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
                // Every caught exception is logged and also sent as a bug report, together with
                // whether the activity is currently visible.
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };
    TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the Next action is handled; Done and the other actions pass through untouched.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // This runs outside the try, so an exception from hiding the keyboard is not
                // caught or reported here.
                HideKeyBoard();
                TAG = "_onTaskTitleActionListener";
                Log.d(MODULE, TAG);
                try {

                    Txt_TaskTitle.clearFocus();
                    // requestFocus does nothing if the category selector is not focusable, which
                    // would leave no field focused after clearFocus.
                    Txt_CategorySelect.requestFocus();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(MODULE, TAG + " Exception Occurs : "
                            + e);
                    BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                }
            }

            // Returning false leaves the action unconsumed, so the platform's default handling for
            // it still runs after the focus move above.
            return false;
        }
    };
    /**
     * hasFocus is never read, so this runs on both focus gain and focus loss. TAG is not set here,
     * so its logs carry whichever handler set TAG last.
     */
    View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            try {

                HideKeyBoard();
                // This runs even when v has just lost focus, so v asks for focus again in that
                // case too.
                v.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : "
                        + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }


        }
    };


}
