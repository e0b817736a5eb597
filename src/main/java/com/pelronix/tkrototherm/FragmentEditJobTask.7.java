package com.pelronix.tkrototherm;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * This fragment edits a job task. It keeps the edited values in string fields and builds the name
 * and value pairs for the task, arrival, left-site and notification requests.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener
        , AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener,
        LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {


    /**
     * TAG is static, so every instance shares it, and each method overwrites it. IsValid logs
     * whatever value the last method left.
     */
    public static String TAG = "";
    /**
     * This is the label the name selections compare against to detect that nothing was chosen.
     */
    public static String BTN_CAT_TEXT = "Select";
    public static String ALERT_TITLE = "";
    public String syncDate = "";
    AppCompatActivity mActivity;
    boolean isChecklistTask = false;
    Context mContext;
    String Str_ChecklistId;
    String Str_ChecklistEntryId;


    EditText Txt_TaskTitle, Txt_TaskDetail;
    private String strTime = "";

    String Str_Status = "";
    /**
     * Unset selections start as this placeholder id. Str_NoId holds the same value for comparisons
     * in IsValid.
     */
    String Str_CategoryId = "00000000-0000-0000-0000-000000000000", Str_NoId = "00000000-0000-0000-0000-000000000000";
    String Str_PriorityId = "00000000-0000-0000-0000-000000000000";
    String Str_ParentTaskId = "00000000-0000-0000-0000-000000000000";

    String Str_StatusId = "00000000-0000-0000-0000-000000000000";
    String Str_AssignedToId = "00000000-0000-0000-0000-000000000000";
    String Str_SignUsersId = "00000000-0000-0000-0000-000000000000";
    String Str_CompanyName = "Select";

    String Str_TaskId = "", Str_EntityId = "", Str_RecordId = "";
    String Str_CompleteOn = "", Str_DueOn = "", Str_CreatedDateOn = "";
    String Str_AssignedDate = "", Str_DueDate = "", Str_CompleteDate = "";
    String Str_AssignedTime = "", Str_DueTime = "", Str_CompleteTime = "";

    String Str_Flagged = "";
    String Str_ChkAssignedTo = "";
    String Str_ChkSharedWith = "";
    String Str_SharedWith = "";
    String Str_NotifyTo = "";

    String Str_TaskTitle = "", Str_TaskDetail = "";


    /**
     * Sends Overwrite "Y" with the arrival coordinates and the GMT arrival time. Calling getTime
     * also updates strTime.
     */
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
            FormUrlParam.add(new Pair("Overwrite", "Y"));


        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return FormUrlParam;
    }

    /**
     * The parameters match the overwrite variant except that Overwrite is "N" and comes before the
     * coordinates. Calling getTime also updates strTime.
     */
    public List<Pair<String, String>> WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(double doubleLatitude, double doubleLongitude, String device) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> FormUrlParam = new ArrayList<Pair<String, String>>(2);

        try {

            FormUrlParam.add(new Pair("UserId", AppUtils.G_USERID));
            FormUrlParam.add(new Pair("EntityId", "6"));
            FormUrlParam.add(new Pair("RecordId", Str_TaskId));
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
        // Both strings come from the same Date, so they describe one instant. At 14:30 local time
        // in a GMT+2 zone, the returned string ends in 12:30 and strTime ends in 14:30.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat SimpliDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        strTime = SimpliDate.format(date);
        return simpledateformat.format(date);
    }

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
            // If there is no view, the exception is caught and printed, and the keyboard is left
            // as it is.
            FormUrlParamManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // TaskId is added only when it is non-null and non-empty. Without a task id, the
            // request carries only the entity and record.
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
            // This also refreshes syncDate, which FormUrlWithRecordId sends. If
            // FormUrlWithRecordId runs first, it sends the older value, or "" when none has been
            // set yet.
            syncDate = getCurrentDateTime();

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return FormUrlParam;
    }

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
            // When a parent task is set, the placeholder id is sent instead of the shared-with
            // selection. Both the placeholder id and "" count as no parent, because IsValid turns
            // the placeholder into "".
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

            // A completed task with no completion time gets the current local time. It is stored
            // in the field, so later calls send the same value.
            if (Str_Status != null && Str_Status.equalsIgnoreCase("completed")) {
                if (Str_CompleteOn == null || Str_CompleteOn.isEmpty()) {
                    Str_CompleteOn = getDate();
                }
            }
            FormUrlParam.add(new Pair("CompletedOn", Str_CompleteOn));
            FormUrlParam.add(new Pair("Status", Str_StatusId));
            FormUrlParam.add(new Pair("AssignedTo", Str_AssignedToId));
            FormUrlParam.add(new Pair("Flagged", Str_Flagged));
            // NotifyTo and SignUsers are taken from the selection only for checklist tasks. Other
            // tasks send the placeholder id.
            if (isChecklistTask) {
                FormUrlParam.add(new Pair("NotifyTo", getSelectedNotifyToIds()));
            } else {
                FormUrlParam.add(new Pair("NotifyTo", "00000000-0000-0000-0000-000000000000"));
            }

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

            // Sign user names are sent for every task, even when SignUsers is the placeholder.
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
            FormUrlTimeSheet.add(new Pair("SyncDate", syncDate));
            FormUrlTimeSheet.add(new Pair("RecordId", recordId));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return FormUrlTimeSheet;
    }


    /**
     * The result is also stored in syncDate. It uses GMT and includes seconds, unlike getTime,
     * which stops at minutes.
     */
    public String getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        syncDate = dateFormat.format(new Date());

        return syncDate;
    }


    /**
     * No time zone is set, so this uses the device's local zone. getCurrentDateTime uses GMT with
     * the same pattern.
     */
    public String getDate() {
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateTimeFormat.format(new Date());
    }


    /**
     * Validation also prepares the request. It combines the date and time parts, reads both text
     * fields and turns placeholder values into empty strings, so it must run before
     * FormEditTaskUrl. It fails only in the checklist case below; every other path returns true.
     */
    public boolean IsValid() {

        Log.d("FragmentEditJobTask", TAG + " Str_StatusId is" + Str_StatusId);
        //Assigned Date
        if (Str_AssignedDate.length() > 0)
            if (Str_AssignedTime.length() > 0)
                Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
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

        Str_TaskTitle = Txt_TaskTitle.getText().toString();
        Str_TaskDetail = Txt_TaskDetail.getText().toString();

        Str_SharedWith = getSelectedSharedWithNames();
        // A selection that still reads the button label means nothing was chosen.
        if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_SharedWith = "";
        }

        Str_CategoryId = getSelectedCategoryIds();
        // Str_NoId is the placeholder id. Matching it here and for priority and parent below makes
        // the edit request send "" instead.
        if (Str_CategoryId.equalsIgnoreCase(Str_NoId)) {
            Str_CategoryId = "";

        }

        Str_NotifyTo = getSelectedNotifyToNames();
        if (Str_NotifyTo.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_NotifyTo = "";
        }

        Str_SignUsersId = getSelectedSignUserNames();
        if (Str_SignUsersId.equalsIgnoreCase(BTN_CAT_TEXT)) {
            Str_SignUsersId = "";
        }

        if (Str_PriorityId.equals(Str_NoId)) {
            Str_PriorityId = "";
        }

        if (Str_ParentTaskId.equals(Str_NoId)) {
            Str_ParentTaskId = "";
        }


        // A checklist task can only be completed once its checklist is completed
        if (isChecklistTask) {
            AppTaskHelper helper = new AppTaskHelper(mActivity);
            String statusText = helper.getTaskStatusText(Str_StatusId);
            // The status text comes from the local task store. Only a "completed" status triggers
            // the checklist check.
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
        // Returning true for every item marks all menu clicks as handled here.
        item.getItemId();

        return true;
    }


    @Override
    public void onFinishSelectBusiness(BusinessListClass blc) {
        TAG = "onCompanySelected";
        Log.d("FragmentEditJobTask", TAG);

        Str_StatusId = blc.getCompanyID();

        Log.d("FragmentEditJobTask", TAG + " Company Id Selected " + Str_StatusId);
        Str_CompanyName = blc.getCompanyName();
    }


}
