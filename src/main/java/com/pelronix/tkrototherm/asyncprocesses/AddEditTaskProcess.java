/*
 * Runs one task operation in the background, picked by Type: 1 inserts a task, 2 loads it for
 * editing, 3 loads it for viewing, 4 updates it, 5 adds a time-sheet entry, 6 updates one. With
 * network_flag true it posts the params to the matching service method, maps the reply's status to
 * a result code and, on success, copies the result into the local tables. With it false, Types 1
 * and 4 validate and write locally and Type 2 reads locally. onPreExecute shows a progress dialog,
 * doInBackground fills Str_Msg, Str_TaskId and the detail objects, and onPostExecute dismisses it
 * and reports to the listener.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.JobTaskEditClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppChecklistSignaturesHelper;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppJobSharesHelper;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AppTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskNotifyHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
import com.pelronix.tkrototherm.database.AppTaskStatusHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskSharesHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.listeners.AddEditBusinessListener;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.pelronix.tkrototherm.pojo.ChecklistSignatures;
import com.pelronix.tkrototherm.pojo.TaskNotify;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doInBackground returns 1 for success, 2 for a refusal by the service or by local validation, 3
 * for a reply that fails JSON parsing or a null reply, 4 when the reply is "UH" or "INA", and 5
 * for any other exception in the online path. It returns 0 when no branch set a value, which also
 * covers insert codes "07" and "08". Only 1 counts as success in onPostExecute. An AsyncTask
 * executes once, so the fields below hold the state of a single run and are shared between
 * doInBackground and onPostExecute.
 */
public class AddEditTaskProcess extends AsyncTask<Void, Void, Integer> {

    public static final String MODULE = "AddEditTaskProcess";
    /**
     * Stage label put in front of each log line: "doInBackground" at the start, "TaskResponse"
     * once a reply is being parsed. Being static, one value is shared by every instance of this
     * class, not kept per run.
     */
    public static String TAG = "";

    Activity mActivity;
    ProgressDialog mProgressDialog;
    Fragment mFragment;
    /**
     * Receives the outcome in onPostExecute; which of its three methods is called depends on Type,
     * and Types outside 1 to 6 call none of them.
     */
    AddEditBusinessListener mCallBack;
    // Declaring variables
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_TaskId = "";
    /**
     * Chooses the operation, 1 to 6 as in the class comment. It is fixed at construction and read
     * by both doInBackground and onPostExecute, so the callback always matches the branch that
     * ran.
     */
    int Type;
    /**
     * Filled for Type 2: online from the last element of the reply array, offline from the local
     * helper. It stays null when the online array is empty, and is handed to
     * onEditTaskDetailFetched either way.
     */
    TaskDetailClass mTaskDetailCls;
    /**
     * Filled for Type 3 from the last element of the reply array; null when that array is empty or
     * the request failed before parsing.
     */
    ViewTaskDetailClass mViewTaskDetailCls;
    private JobTaskEditClass mJobTaskEditClass;
    private TaskClass taskClass;
    /**
     * Ids taken from the service reply. newTaskId keys the local rows of an online insert;
     * newTimeSheetID is the reply's id for a Type 5 entry and is overwritten from params index 0
     * for Type 6.
     */
    private String newTaskId = "",newUserId="",newTimeSheetID = "";
    /**
     * Task fields parsed out of params by position. CraetedOn, DueOn and CompletedOn are rewritten
     * in place from "yyyy-MM-dd HH:mm" text to "Date(millis)" when they parse, and keep the raw
     * text when they don't. ChatID and the two sign-required flags keep these defaults unless a
     * branch reads them: ChatID only in the offline insert, the flags only in the offline edit.
     */
    private String TaskId="",UserID = "", RecordID = "", EntityID = "", CategoryID = "", TaskTitle = "", Sharedwith = "", NotifyTo = "", isChecklistTask = "", ChecklistEntryId = "",  Priority = "",
            CraetedOn = "", DueOn = "", Details = "", ParentTaskID = "", CompletedOn = "", Status = "",
            Sharedwithvalue = "", NotifyTovalue = "", AssignedTo = "", Flagged = "", ChatID = "00000000-0000-0000-0000-000000000000",isAssignSignRequired = "0",isSharedSignRequired = "0", SignUsersId = "",ChecklistId = "",SignUsersName = "";
    //Add Edit TimeSheet Entry//
    private String  TSDate = "", StartTime = "", EndTime = "", Comments = "";
    private TaskCategoriesClass taskCategoriesClass;
    private TaskSharesClass taskSharesClass;
    private TaskNotify taskNotifyClass;
    private HistoryWallClass historyWallClass;
    private AppJobsHelper appJobsHelper;
    private AppJobSharesHelper appJobSharesHelper;
    private AppTaskHelper appTaskHelper;
    private AppUpdateTaskHelper appUpdateTaskHelper;
    private AppTaskCategoriesHelper appTaskCategoriesHelper;
    private AppUpdateTaskCategoriesHelper appUpdateTaskCategoriesHelper;
    private AppChecklistSignaturesHelper appChecklistSignatureHelper;
    private AppTaskSharesHelper appTaskSharesHelper;
    private AppTaskNotifyHelper appTaskNotifyHelper;
    private AppUpdateTaskSharesHelper appUpdateTaskSharesHelper;
    private AppHistoryWallHelper appHistoryWallHelper;
    private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;
    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;
    /**
     * Set from the TaskShares and TaskHistoryWall arrays of an insert or edit reply. Left null
     * when the reply lacks them, which makes the share loops write nothing; offline they stay
     * null, so the locally built history entries are the ones written.
     */
    JSONArray taskSharesJsonArray = null;
    JSONArray historyWallJsonArray = null;

    /**
     * Set by the first failing check in an offline Type 1 or 4 run. It stops the params loop and
     * skips every local write, so the run ends with result 2 and the message of that one field.
     */
    private boolean isRequired = false;
    /**
     * The date text exactly as entered, before the "Date(millis)" rewrite; the rows written
     * through the update helpers and the offline reschedule history use this form.
     */
    private String uCraetedOn = "", uDueOn = "", uCompletedOn = "";
    long dueon = 0, createdon = 0;
    /**
     * Parsed forms of the three dates; the offline branches compare dueOnDate with craetedOnDate
     * to refuse a due date earlier than the created date.
     */
    Date craetedOnDate, dueOnDate, CompletedOnDate;
    /**
     * Progress dialog from onPreExecute; onPostExecute dismisses it only if it is still showing.
     */
    ProgressDialog dialog = null;
    /**
     * Replaced by the constructor argument. Every branch reads the entries by position, never by
     * name, so the caller must add them in the exact order that branch's switch expects; unused
     * extra entries are ignored and missing trailing ones leave the field at its default.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * "Date(" plus the current epoch millis plus ")", e.g. "Date(60000)" one minute after the
     * epoch. Written into local rows as their time stamp and passed when flagging a parent task.
     */
    private String curntTimeStamp = "";
    /**
     * True sends the request to the service; false runs the local-only branch. Only the second
     * constructor can set it to false.
     */
    boolean network_flag = true;
    Pair<String, String> nameValuePair = null;


    /**
     * Creates only the job, job-share and task helpers and leaves network_flag true. Every other helper
     * stays null, so this constructor suits calls whose successful branch writes nothing through
     * them, such as Types 2 and 3. A branch that reaches a null helper throws, and the outer catch
     * turns that into result 5.
     */
    public AddEditTaskProcess(Activity activity, AddEditBusinessListener callBack, List<Pair<String, String>> parameter,
                              int Type) {
        this.mActivity = activity;
        this.params = parameter;
        this.Type = Type;
        this.mCallBack = callBack;
        appTaskHelper = new AppTaskHelper(activity);
        appJobsHelper = new AppJobsHelper(activity);
        appJobSharesHelper = new AppJobSharesHelper(activity);
    }

    /**
     * Creates every helper any branch uses, so this constructor is needed for a run that writes
     * locally: the offline path and online Types 1, 4, 5 and 6. network_flag picks between the
     * service and the local-only branch for the whole run.
     */
    public AddEditTaskProcess(Activity activity, AddEditBusinessListener callBack, List<Pair<String, String>> parameter,
                              int Type, boolean network_flag) {
        this.mActivity = activity;
        this.params = parameter;
        this.Type = Type;
        this.mCallBack = callBack;
        this.network_flag = network_flag;
        appTaskHelper = new AppTaskHelper(activity);
        appUpdateTaskHelper = new AppUpdateTaskHelper(activity);
        appTaskCategoriesHelper = new AppTaskCategoriesHelper(activity);
        appUpdateTaskCategoriesHelper = new AppUpdateTaskCategoriesHelper(activity);
        appTaskSharesHelper = new AppTaskSharesHelper(activity);
        appTaskNotifyHelper = new AppTaskNotifyHelper(activity);
        appUpdateTaskSharesHelper = new AppUpdateTaskSharesHelper(activity);
        appHistoryWallHelper = new AppHistoryWallHelper(activity);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(activity);
        appJobsHelper = new AppJobsHelper(activity);
        appJobSharesHelper = new AppJobSharesHelper(activity);
        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(activity);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(activity);
        appChecklistSignatureHelper = new AppChecklistSignaturesHelper(activity);
    }

    @Override
    protected void onPreExecute() {
        // The four-argument show makes the dialog indeterminate and not cancelable, so it stays up
        // until onPostExecute dismisses it.
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        int result = 0;
        if (network_flag) {
            try {
                ConnectionUtil connectionUtil = new ConnectionUtil();
                // Each endpoint is G_SITE_URL plus this service path plus a method name:
                // InsertTask, GetEditTaskDetails, VwTaskDetailsByTaskId, EditTask,
                // InsertTaskTimeSheet or EditTaskTimeSheet for Types 1 to 6. Types 1, 4 and 5
                // rebuild the same prefix before appending, so all six get the same form.
                String Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                if (Type == 1) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "InsertTask";
                    System.out.println("Str_InsertTask - " + Str_InsertTask);
                } else if (Type == 2) {
                    Str_InsertTask = Str_InsertTask + "GetEditTaskDetails";
                    System.out.println("Str_EditTaskDetail - " + Str_InsertTask);
                } else if (Type == 3) {
                    Str_InsertTask = Str_InsertTask + "VwTaskDetailsByTaskId";
                    System.out.println("Str_VwTaskDetailsByTaskId - " + Str_InsertTask);
                } else if (Type == 4) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "EditTask";
                    System.out.println("Str_EditTask - " + Str_InsertTask);
                } else if (Type == 5) {
                    Str_InsertTask = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
                    Str_InsertTask = Str_InsertTask + "InsertTaskTimeSheet";
                    System.out.println("Str_InsertTaskTimeSheet - " + Str_InsertTask);
                } else if (Type == 6) {
                    Str_InsertTask = Str_InsertTask + "EditTaskTimeSheet";
                    System.out.println("Str_EditTaskTimeSheet - " + Str_InsertTask);
                }
                // Blocking POST of the params. The code treats the reply as JSON text unless it is
                // null or one of the markers "UH" and "INA"; the three cases are split by the
                // checks that follow.
                Str_Response = connectionUtil.makeServiceCall(Str_InsertTask, ConnectionUtil.POST, params, mActivity);
                System.out.println("Login Response is - " + Str_Response);
                // JSON branch. Text that is not valid JSON, or that lacks a key read with
                // getString, getInt or getJSONArray, raises JSONException and ends as result 3;
                // local writes made before that point stay in the tables.
                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {
                    try {
                        TAG = "TaskResponse";
                        // Each array element overwrites mTaskDetailCls, so only the last one
                        // reaches the listener. An empty array never sets Str_Status to "01" and
                        // gives result 2.
                        if (Type == 2) {
                            JSONArray array = new JSONArray(Str_Response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                mTaskDetailCls = new TaskDetailClass();
                                mTaskDetailCls.setAssignedTo(jsonObject.getString("AssignedTo"));
                                mTaskDetailCls.setCompletedOn(jsonObject.getString("CompletedOn"));
                                mTaskDetailCls.setCraetedOn(jsonObject.getString("CraetedOn"));
                                mTaskDetailCls.setDetails(jsonObject.getString("TaskDescription"));
                                mTaskDetailCls.setDueOn(jsonObject.getString("DueOn"));
                                mTaskDetailCls.setEntityId(jsonObject.getString("EntityID"));
                                mTaskDetailCls.setParentTaskID(jsonObject.getString("ParentTaskID"));
                                mTaskDetailCls.setPriority(jsonObject.getString("Priority"));
                                mTaskDetailCls.setPriortiyName(jsonObject.getString("PriortiyName"));
                                mTaskDetailCls.setRecordId(jsonObject.getString("RecordID"));
                                mTaskDetailCls.setRecordName(jsonObject.getString("RecordName"));
                                mTaskDetailCls.setStatus(jsonObject.getString("StatusId"));
                                mTaskDetailCls.setTaskCategoryId(jsonObject.getString("TaskCategoryId"));
                                mTaskDetailCls.setTaskID(jsonObject.getString("TaskID"));
                                mTaskDetailCls.setTaskShareUserId(jsonObject.getString("TaskShareUserId"));
                                mTaskDetailCls.setTaskTitle(jsonObject.getString("TaskTitle"));
                                mTaskDetailCls.setFlagged(jsonObject.getString("Flagged"));
                                // The time-sheet keys describe a single entry attached to the task
                                // detail; all of them are required, so a reply without them fails
                                // as result 3.
                                mTaskDetailCls.setTotalTimeSpentHours(jsonObject.getString("TotalTimeSpentHours"));
                                //Add Edit TimeSheet Entry//
                                mTaskDetailCls.setEventId(jsonObject.getString("TimeSheetID"));
                                mTaskDetailCls.setEventComments(jsonObject.getString("TimeSheetComments"));
                                mTaskDetailCls.setEventTSDate(jsonObject.getString("TimeSheetDate"));
                                mTaskDetailCls.setEventSTime(jsonObject.getString("TimeSheetStartTime"));
                                mTaskDetailCls.setEventETime(jsonObject.getString("TimeSheetEndTime"));
                                mTaskDetailCls.setEventDate(jsonObject.getString("TimesheetModifiedOn"));

                                // getInt accepts a number or a numeric string and throws
                                // JSONException otherwise; the value is kept as text, e.g. 1
                                // becomes "1".
                                mTaskDetailCls.setIsChildTaskExist(""+jsonObject.getInt("IsChildTaskExist"));
                                String TimeSheetUserId = jsonObject.getString("TimeSheetModifiedBy");
                                mTaskDetailCls.setEventUserId(TimeSheetUserId);

                                // The modifier's full name is looked up only when that user id
                                // exists in the local user table; otherwise EventUserName stays
                                // unset and only the id is kept.
                                AppAllUsersHelper appAllUsersHelper = new AppAllUsersHelper(mActivity);
                                if (appAllUsersHelper.isAllUsersAvailable(TimeSheetUserId)){
                                    String UserNameFull = new AppAllUsersHelper(mActivity).getUserNameFull(TimeSheetUserId);
                                    mTaskDetailCls.setEventUserName(UserNameFull);
                                }
                                Str_Status = "01";
                            }
                            // The reply has no checklist, notify or sign-off details: the screens
                            // read those from the local tables, as offline.
                            if (Str_Status.equals("01")) {
                                // Reached only after at least one element was read, so
                                // mTaskDetailCls is not null when its TaskID and EntityId are used
                                // for the local lookup.
                                mTaskDetailCls.setLocalDetails(appTaskHelper.getEditTaskDetailClass(mTaskDetailCls.getTaskID(), mTaskDetailCls.getEntityId()));
                            }
                            if (Str_Status.equals("01")) {
                                Str_Msg = "Task Details fetched Successfully";
                                result = 1;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            } else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        } else if (Type == 3) {
                            // Same pattern as Type 2 with the view keys, whose case differs
                            // (EntityId, RecordId, TaskId) and whose priority text comes from
                            // PriorityText. Only the last element is kept.
                            JSONArray array = new JSONArray(Str_Response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                mViewTaskDetailCls = new ViewTaskDetailClass();
                                mViewTaskDetailCls.setAssignedToId(jsonObject.getString("AssignedToId"));
                                mViewTaskDetailCls.setAssignedTovalue(jsonObject.getString("AssignedTovalue"));
                                mViewTaskDetailCls.setCategoryName(jsonObject.getString("CategoryName"));
                                mViewTaskDetailCls.setCraetedOn(jsonObject.getString("CraetedOn"));
                                mViewTaskDetailCls.setDueOn(jsonObject.getString("DueOn"));
                                mViewTaskDetailCls.setEntityId(jsonObject.getString("EntityId"));
								mViewTaskDetailCls.setIsChildTaskExist(""+jsonObject.getInt("IsChildTaskExist"));
                                mViewTaskDetailCls.setParentTaskID(jsonObject.getString("ParentTaskID"));
                                mViewTaskDetailCls.setPriority(jsonObject.getString("Priority"));
                                mViewTaskDetailCls.setPriortiyName(jsonObject.getString("PriorityText"));
                                mViewTaskDetailCls.setRecordId(jsonObject.getString("RecordId"));
                                mViewTaskDetailCls.setRecordName(jsonObject.getString("RecordName"));
                                mViewTaskDetailCls.setStatusId(jsonObject.getString("StatusId"));
                                mViewTaskDetailCls.setStatusText(jsonObject.getString("StatusText"));
                                mViewTaskDetailCls.setTaskCategoryId(jsonObject.getString("TaskCategoryId"));
                                mViewTaskDetailCls.setTaskDescription(jsonObject.getString("TaskDescription"));
                                mViewTaskDetailCls.setTaskID(jsonObject.getString("TaskId"));
                                mViewTaskDetailCls.setTaskShareUserId(jsonObject.getString("TaskShareUserId"));
                                mViewTaskDetailCls.setTaskTitle(jsonObject.getString("TaskTitle"));
                                mViewTaskDetailCls.setTaskShareName(jsonObject.getString("TaskShareName"));
                                Str_Status = "01";
                            }
                            if (Str_Status.equals("01")) {
                                Str_Msg = "Task Details fetched Successfully";
                                result = 1;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            } else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        } else if (Type == 1) {
                            // TaskID, UserID, TaskShares and TaskHistoryWall are optional here;
                            // StatusCode below is required and its absence ends the run as result
                            // 3.
                            JSONObject object = new JSONObject(Str_Response);
                            if (object.has("TaskID")) {
                                newTaskId = (object.getString("TaskID"));
                            }
                            if (object.has("UserID")) {
                                newUserId = (object.getString("UserID"));
                            }
                            if (object.has("TaskShares")) {
                                taskSharesJsonArray = object.getJSONArray("TaskShares");
                            }
                            if (object.has("TaskHistoryWall")) {
                                historyWallJsonArray = object.getJSONArray("TaskHistoryWall");
                            }

                            // Insert codes: "01" saves locally, "02" to "05" give result 2 with a
                            // field message, "07" and "08" leave result 0, which onPostExecute
                            // also reports as failure, "06" returns early, and any other code
                            // gives result 2.
                            Str_Status = object.getString("StatusCode");
                            // Code "06" returns result 1 at once with the reply's TaskID and this
                            // message, writing nothing locally. A "06" reply without TaskID throws
                            // here and ends as result 3.
                            if (Str_Status.equals("06")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 1;
                                Str_TaskId = object.getString("TaskID");
                                return result;
                            }
                            else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                result = 2;
                            }
                            else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the Date";
                                result = 2;
                            }
                            else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                result = 2;
                            }
                            else if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                result = 2;
                            }
                            else if (Str_Status.equals("07")) {
                                Str_Msg = "Please select Assigned to";
                                result = 0;
                            }
                            else if (Str_Status.equals("08")) {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                result = 0;
                            }
                            else if (Str_Status.equals("01")) {
                                //Online task Insertion//
                                Str_Msg = "Task Inserted Successfully";
                                // TaskID is required on a "01" reply; without it getString throws
                                // and the run ends as result 3 before any local write.
                                Str_TaskId = object.getString("TaskID");
                                // The entered dates are parsed as GMT whatever the device's zone,
                                // so text one minute past the epoch becomes "Date(60000)".
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                                // A second time value from AppUtils.GetDateTime, used only for the
                                // category rows written through appUpdateTaskCategoriesHelper,
                                // while the main-table rows get the "Date(millis)" form.
                                String CraetedOnvalue = AppUtils.GetDateTime();

                                // Insert params by index: 0 UserID, 1 RecordID, 2 EntityID, 3
                                // CategoryID as a comma list, 4 TaskTitle, 5 Sharedwith, 6
                                // Priority, 7 created, 8 due, 9 Details, 10 ParentTaskID, 11
                                // completed, 12 Status, 13 Sharedwithvalue, 14 AssignedTo, 15
                                // Flagged. Entries beyond 15 are ignored.
                                for (int index = 0; index < params.size(); index++) {

                                    switch (index) {
                                        case 0:
                                            nameValuePair = params.get(index);
                                            UserID = nameValuePair.second;
                                            break;

                                        case 1:
                                            nameValuePair = params.get(index);
                                            RecordID = nameValuePair.second;
                                            break;

                                        case 2:
                                            nameValuePair = params.get(index);
                                            EntityID = nameValuePair.second;
                                            break;

                                        case 3:
                                            nameValuePair = params.get(index);
                                            CategoryID = nameValuePair.second;
                                            break;

                                        case 4:
                                            nameValuePair = params.get(index);
                                            TaskTitle = nameValuePair.second;
                                            break;

                                        case 5:
                                            nameValuePair = params.get(index);
                                            Sharedwith = nameValuePair.second;
                                            break;

                                        case 6:
                                            nameValuePair = params.get(index);
                                            Priority = nameValuePair.second;
                                            break;

                                        case 7:
                                            nameValuePair = params.get(index);
                                            CraetedOn = nameValuePair.second;
                                            // A null or empty date is left as is. Text that fails
                                            // to parse is logged and kept raw, so the local row
                                            // then holds the entered text rather than
                                            // "Date(millis)".
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    craetedOnDate = sdf2.parse(CraetedOn);
                                                    CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 8:
                                            nameValuePair = params.get(index);
                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = sdf2.parse(DueOn);
                                                    DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;

                                        case 9:
                                            nameValuePair = params.get(index);
                                            Details = nameValuePair.second;
                                            break;

                                        case 10:
                                            nameValuePair = params.get(index);
                                            ParentTaskID = nameValuePair.second;
                                            // An empty parent id is replaced by the zero id that
                                            // the parent checks below compare against, so a
                                            // top-level task never stores an empty parent.
                                            if (ParentTaskID.equals("")){
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;

                                        case 11:
                                            nameValuePair = params.get(index);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    CompletedOnDate = sdf2.parse(CompletedOn);
                                                    CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;

                                        case 12:
                                            nameValuePair = params.get(index);
                                            Status = nameValuePair.second;
                                            break;

                                        case 13:
                                            nameValuePair = params.get(index);
                                            Sharedwithvalue = nameValuePair.second;
                                            break;

                                        case 14:
                                            nameValuePair = params.get(index);
                                            AssignedTo = nameValuePair.second;
                                            break;

                                        case 15:
                                            nameValuePair = params.get(index);
                                            Flagged = nameValuePair.second;
                                            // The service-side flag "1" or "0" is stored locally
                                            // as "True" or "False"; any other value is kept
                                            // unchanged.
                                            if (Flagged.equals("1")){
                                                Flagged = "True";
                                            }else if (Flagged.equals("0")){
                                                Flagged = "False";
                                            }
                                            break;
                                    }
                                }
                                // Local rows are written only when the reply carried a non-empty
                                // TaskID; the history entries below are stored and result 1 is
                                // returned either way.
                                if (newTaskId != null && !newTaskId.equals("")) {
                                    taskClass = new TaskClass(this.newTaskId, RecordID, EntityID, TaskTitle, CraetedOn,
                                            AssignedTo, DueOn, Details, ParentTaskID, "0", "0", CompletedOn, "0",
                                            this.curntTimeStamp, UserID,
                                            this.curntTimeStamp,AppUtils.G_USERID, "0",Priority, Status, Flagged, UserID,
                                            this.curntTimeStamp,isAssignSignRequired,isSharedSignRequired);
                                    appTaskHelper.addTask(taskClass);

                                    // Marks the parent as having children, skipping the write when
                                    // getIsChildTaskExistValue already reports the flag as set.
                                    if (ParentTaskID.length()!=0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")){
                                        if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)){
                                            appTaskHelper.updateIsChildTaskExists(ParentTaskID,curntTimeStamp,1);
                                        }
                                    }
                                    appTaskCategoriesHelper.deleteTaskCategories(TaskId);

                                    // One category row per comma-separated id, each keyed to the
                                    // new task id and written to both the main and the update
                                    // category tables; e.g. "a,b" gives two rows in each.
                                    String[] categoryids = CategoryID.split(",");
                                    for (int index = 0; index < categoryids.length; index++) {
                                        taskCategoriesClass = new TaskCategoriesClass(categoryids[index], UserID, CraetedOn, newTaskId);
                                        appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);

                                        appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryids[index], UserID, CraetedOnvalue, newTaskId));
                                    }

                                    appTaskSharesHelper.deleteTaskShares(TaskId);
                                    // The loop condition tests the array for null on every pass,
                                    // so a reply without TaskShares writes no share rows. A share
                                    // entry missing a key is logged and skipped without stopping
                                    // the rest.
                                    for (int index = 0; taskSharesJsonArray != null && index < taskSharesJsonArray.length(); index++) {
                                        try {
                                            JSONObject jsonObject = taskSharesJsonArray.getJSONObject(index);
                                            taskSharesClass = new TaskSharesClass(jsonObject.getString("TaskSharedID") + "", jsonObject.getString("TaskID"), jsonObject.getString("UserID"), CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // History entries come straight from the reply, with the ids and
                                // dates the service sent; null or empty objects are skipped. A
                                // JSONException stops this loop only, so the insert still returns
                                // 1.
                                try {
                                    if (historyWallJsonArray != null && historyWallJsonArray.length() > 0) {
                                        for (int index = 0; index < historyWallJsonArray.length(); index++) {
                                            JSONObject jsonObject = historyWallJsonArray.getJSONObject(index);
                                            if (jsonObject != null && jsonObject.length() > 0) {
                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(jsonObject.getString("HistoryWallID"), jsonObject.getString("EntityID"), jsonObject.getString("RecordID"), jsonObject.getString("TOUser"), jsonObject.getString("ActionType"), jsonObject.getString("ActionComments"), jsonObject.getString("DocumentName"), jsonObject.getString("CreatedBy"), jsonObject.getString("CreatedDate"), jsonObject.getString("ModifiedBy"), jsonObject.getString("ModifiedDate"), jsonObject.getString("IsDeleted"), 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                result = 1;
                            }
                            else {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        } else if (Type == 4) {
                            // Reads the same optional parts as the insert; StatusCode is again
                            // required.
                            JSONObject object = new JSONObject(Str_Response);
                            if (object.has("TaskID")) {
                                newTaskId = (object.getString("TaskID"));
                            }
                            if (object.has("UserID")) {
                                newUserId = (object.getString("UserID"));
                            }
                            if (object.has("TaskShares")) {
                                taskSharesJsonArray = object.getJSONArray("TaskShares");
                            }
                            if (object.has("TaskHistoryWall")) {
                                historyWallJsonArray = object.getJSONArray("TaskHistoryWall");
                            }

                            // Edit codes: "05", "02", "03", "04", "08", "09" and "10" give result
                            // 2 with a field message, any other code except "01" gives result 2,
                            // and only "01" writes locally.
                            Str_Status = object.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                result = 2;
                            }
                            else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                result = 2;
                            }
                            else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the AssignedDate";
                                result = 2;
                            }
                            else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                result = 2;
                            }
                            else if (Str_Status.equals("08")) {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                result = 2;
                            }
                            else if (Str_Status.equals("09")) {
                                Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task";
                                result = 2;
                            }
                            else if (Str_Status.equals("10")) {
                                Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task";
                                result = 2;
                            }
                            else if (!Str_Status.equals("01")) {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                result = 2;
                            }
                            else {
                                Str_Msg = "Task Updated Successfully";
                                Str_TaskId = object.getString("TaskID");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                                SimpleDateFormat SysDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SysDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                                SimpleDateFormat DispDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                DispDate.setTimeZone(TimeZone.getTimeZone("GMT"));

                                // Edit params sit one place later than insert, with TaskId first:
                                // 0 TaskId, 1 UserID, 2 RecordID, 3 EntityID, 4 CategoryID, 5
                                // TaskTitle, 6 Sharedwith, 7 Priority, 8 created, 9 due, 10
                                // Details, 11 ParentTaskID, 12 completed, 13 Status, 14
                                // AssignedTo, 15 Flagged. Sharedwithvalue has no slot here.
                                for (int index = 0; index < params.size(); index++) {

                                    switch (index) {
                                        case 0:
                                            nameValuePair = params.get(index);
                                            TaskId = nameValuePair.second;
                                            break;

                                        case 1:
                                            nameValuePair = params.get(index);
                                            UserID = nameValuePair.second;
                                            break;

                                        case 2:
                                            nameValuePair = params.get(index);
                                            RecordID = nameValuePair.second;
                                            break;

                                        case 3:
                                            nameValuePair = params.get(index);
                                            EntityID = nameValuePair.second;
                                            break;

                                        case 4:
                                            nameValuePair = params.get(index);
                                            CategoryID = nameValuePair.second;
                                            break;

                                        case 5:
                                            nameValuePair = params.get(index);
                                            TaskTitle = nameValuePair.second;
                                            break;

                                        case 6:
                                            nameValuePair = params.get(index);
                                            Sharedwith = nameValuePair.second;
                                            break;

                                        case 7:
                                            nameValuePair = params.get(index);
                                            Priority = nameValuePair.second;
                                            break;

                                        case 8:
                                            nameValuePair = params.get(index);
                                            CraetedOn = nameValuePair.second;
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    craetedOnDate = sdf2.parse(CraetedOn);
                                                    CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                                                try {
                                                    Date date = DispDate.parse(uCraetedOn);
                                                    String newDate = sdf.format(date);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String sDate = appTaskHelper.getscheduledDate(TaskId);
                                                String schedule_new = null;
                                                if (sDate.length() > 0) {
                                                    String schedule_desc = sDate.substring(5, sDate.length() - 1);
                                                    long mlong = Long.parseLong(schedule_desc);
                                                    Date date = new Date(mlong);
                                                    schedule_desc = DispDate.format(date);
                                                    Date sdateText;
                                                    try {

                                                        sdateText = DispDate.parse(schedule_desc);
                                                        schedule_new = sdf.format(sdateText);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;

                                        case 9:
                                            nameValuePair = params.get(index);
                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = sdf2.parse(DueOn);
                                                    DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;

                                        case 10:
                                            nameValuePair = params.get(index);
                                            Details = nameValuePair.second;
                                            break;

                                        case 11:
                                            nameValuePair = params.get(index);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals("")){
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            }
                                            break;

                                        case 12:
                                            nameValuePair = params.get(index);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null) {
                                                if (!CompletedOn.equals("")) {
                                                    uCompletedOn = nameValuePair.second;
                                                    try {
                                                        CompletedOnDate = sdf2.parse(CompletedOn);
                                                        CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;

                                        case 13:
                                            nameValuePair = params.get(index);
                                            Status = nameValuePair.second;
                                            break;

                                        case 14:
                                            nameValuePair = params.get(index);
                                            AssignedTo = nameValuePair.second;
                                            break;

                                        case 15:
                                            nameValuePair = params.get(index);
                                            Flagged = nameValuePair.second;
                                            if (Flagged.equals("1")){
                                                Flagged = "True";
                                            }else if (Flagged.equals("0")){
                                                Flagged = "False";
                                            }
                                            break;

                                    }
                                }
                                // Current millis in "Date(...)" form, written into the updated
                                // task row.
                                Long date = System.currentTimeMillis();
                                String dateval = "Date(" + date.toString() + ")";

                                SysDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date ModifiedDate = null;
                                try {
                                    ModifiedDate = SysDate.parse(getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String ModifiedDateval = "Date(" + ModifiedDate.getTime() + ")";
                                String ModifiedOnval = AppUtils.GetDateTime();
                                // Read before updateTaskDetail so that queryclass still holds the
                                // parent id the task had before this edit.
                                TaskClass queryclass = appTaskHelper.getTask(TaskId);

                                taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn,
                                        AssignedTo, DueOn, Details, ParentTaskID, "","", CompletedOn, "",
                                        CraetedOn, "",dateval, UserID,"", Priority, Status, Flagged, UserID,
                                        curntTimeStamp, isAssignSignRequired,isSharedSignRequired);
                                // The row is updated by TaskId from params, not by the TaskID in
                                // the reply.
                                appTaskHelper.updateTaskDetail(TaskId, taskClass);


                                if (ParentTaskID.length()!=0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                    if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)){
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID,curntTimeStamp,1);
                                    }

                                    // Runs after the update is written, so the count for the
                                    // parent read before the edit already reflects the task's new
                                    // parent; a parent left with zero children has its flag
                                    // cleared. It runs only when the new ParentTaskID is set.
                                    if (appTaskHelper.getChildCount(queryclass.getParentTaskId())==0){
                                        appTaskHelper.updateIsChildTaskExists(queryclass.getParentTaskId(),curntTimeStamp,0);
                                    }
                                }
                                // Categories of the task are deleted and rewritten from the comma
                                // list, one row per id in each table; the update-table rows carry
                                // the GetDateTime stamp.
                                appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                                String[] categoryids = CategoryID.split(",");
                                for (int index = 0; index < categoryids.length; index++) {
                                    taskCategoriesClass = new TaskCategoriesClass(categoryids[index], UserID, CraetedOn, newTaskId);
                                    appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);

                                    appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryids[index], UserID, ModifiedOnval, newTaskId));
                                }

                                if (taskSharesJsonArray != null)
                                    appTaskSharesHelper.deleteTaskShares(TaskId);

                                // Local shares for the task are replaced by exactly the set in the
                                // reply, when it has one.
                                for (int index = 0; taskSharesJsonArray != null && index < taskSharesJsonArray.length(); index++) {
                                    try {
                                        JSONObject jsonObject = taskSharesJsonArray.getJSONObject(index);
                                        taskSharesClass = new TaskSharesClass(jsonObject.getString("TaskSharedID") + "", jsonObject.getString("TaskID"), jsonObject.getString("UserID"), CraetedOn, UserID, curntTimeStamp, UserID, "0");
                                        appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Same handling of reply history entries as the insert: written as
                                // sent, empty objects skipped, a JSONException ends only this
                                // loop.
                                try {
                                    if (historyWallJsonArray != null && historyWallJsonArray.length() > 0) {
                                        for (int index = 0; index < historyWallJsonArray.length(); index++) {
                                            JSONObject jsonObject = historyWallJsonArray.getJSONObject(index);
                                            if (jsonObject != null && jsonObject.length() > 0) {
                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(jsonObject.getString("HistoryWallID"), jsonObject.getString("EntityID"), jsonObject.getString("RecordID"), jsonObject.getString("TOUser"), jsonObject.getString("ActionType"), jsonObject.getString("ActionComments"), jsonObject.getString("DocumentName"), jsonObject.getString("CreatedBy"), jsonObject.getString("CreatedDate"), jsonObject.getString("ModifiedBy"), jsonObject.getString("ModifiedDate"), jsonObject.getString("IsDeleted"), 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                                result = 1;
                            }
                        } else if (Type == 5) {
                            // Time-sheet insert reads the optional TaskID, UserID and TimeSheetID;
                            // the reply's TimeSheetID becomes the id of the local entry.
                            JSONObject object = new JSONObject(Str_Response);

                            if (object.has("TaskID")) {
                                newTaskId = (object.getString("TaskID"));
                            }
                            if (object.has("UserID")) {
                                newUserId = (object.getString("UserID"));
                            }
                            if (object.has("TimeSheetID")) {
                                newTimeSheetID = (object.getString("TimeSheetID"));
                            }

                            // Codes: "05" is success without local writes, "07", "08", "09" and
                            // "11" are refusals with a field message, "01" writes the entry
                            // locally, and any other code gives result 2.
                            Str_Status = object.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = object.getString("TaskID");
                                result = 1;
                            }else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                result = 2;
                            }
                            else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                result = 2;
                            }
                            else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                result = 2;
                            }
                            else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot add timesheet entries.";
                                result = 2;
                            }
                            else if (!Str_Status.equals("01")) {
                                Str_Msg = "Sorry could not insert Timesheet detail. Please try again.";
                                result = 2;
                            }
                            else {
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = object.getString("TaskID");

                                // Time-sheet insert params by index: 0 TaskId, 1 UserID, 2 date as
                                // "yyyy-MM-dd", 3 start time, 4 end time, 5 Comments.
                                for (int index = 0; index < params.size(); index++) {

                                    switch (index) {
                                        case 0:
                                            nameValuePair = params.get(index);
                                            TaskId = nameValuePair.second;
                                            break;

                                        case 1:
                                            nameValuePair = params.get(index);
                                            UserID = nameValuePair.second;
                                            break;

                                        case 2:
                                            nameValuePair = params.get(index);
                                            TSDate = nameValuePair.second;
                                            break;

                                        case 3:
                                            nameValuePair = params.get(index);
                                            StartTime = nameValuePair.second;
                                            break;

                                        case 4:
                                            nameValuePair = params.get(index);
                                            EndTime = nameValuePair.second;
                                            break;

                                        case 5:
                                            nameValuePair = params.get(index);
                                            Comments = nameValuePair.second;
                                            break;
                                    }
                                }
                                // The current time, formatted and parsed back in GMT at second
                                // precision, becomes the entry's stamp; e.g. 12345 ms after the
                                // epoch reads back as 12000.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = null;
                                try {
                                    date = sdf2.parse(getTimePlusSeconds(0));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String dateval = "Date(" + date.getTime() + ")";

                                // Total time is the text AppUtils.mins_between_by_bosco returns
                                // for the date and the two times; it is stored as given.
                                String TotalTime = AppUtils.mins_between_by_bosco(TSDate,StartTime,EndTime);
                                // No zone is set on this format, so it uses the device's default
                                // zone and the stored "Date(millis)" is midnight of that day
                                // there, unlike the GMT stamps above. An empty date leaves tsDate
                                // empty.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
								String tsDate = "";
                                try {
                                    if (!TSDate.equals("")){
                                        Date TSDate1 = dateFormat.parse(TSDate);
                                        tsDate = "Date(" + TSDate1.getTime() + ")";
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Keyed by the reply's TimeSheetID. The stamp and the signed-in
                                // user (AppUtils.G_USERID) fill the first pair of audit arguments
                                // here; the Type 6 update fills the second pair instead.
                                TaskTimeSheetClass taskTimeSheetClass = new TaskTimeSheetClass(newTimeSheetID, TaskId, tsDate, StartTime
                                        , EndTime, TotalTime, dateval, AppUtils.G_USERID,"","","0",Comments);
                                appTaskTimeSheetHelper.addTaskTimeSheet(taskTimeSheetClass);
                                result = 1;
                            }
                        } else if (Type == 6) {
                            // Time-sheet update uses the same codes as the insert with update
                            // messages; only "01" writes locally.
                            JSONObject object = new JSONObject(Str_Response);

                            if (object.has("TaskID")) {
                                newTaskId = (object.getString("TaskID"));
                            }
                            if (object.has("UserID")) {
                                newUserId = (object.getString("UserID"));
                            }

                            Str_Status = object.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = object.getString("TaskID");
                                result = 1;
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                result = 2;
                            }
                            else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                result = 2;
                            }
                            else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                result = 2;
                            }
                            else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot update timesheet entries.";
                                result = 2;
                            }
                            else if (!Str_Status.equals("01")) {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                result = 2;
                            }
                            else {
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = object.getString("TaskID");

                                // Update params by index, in a different order from Type 5: 0
                                // TimeSheetID, 1 TaskId, 2 date, 3 start time, 4 end time, 5
                                // Comments, 6 UserID.
                                for (int index = 0; index < params.size(); index++) {

                                    switch (index) {
                                        case 0:
                                            nameValuePair = params.get(index);
                                            newTimeSheetID = nameValuePair.second;
                                            break;

                                        case 1:
                                            nameValuePair = params.get(index);
                                            TaskId = nameValuePair.second;
                                            break;

                                        case 2:
                                            nameValuePair = params.get(index);
                                            TSDate = nameValuePair.second;
                                            break;

                                        case 3:
                                            nameValuePair = params.get(index);
                                            StartTime = nameValuePair.second;
                                            break;

                                        case 4:
                                            nameValuePair = params.get(index);
                                            EndTime = nameValuePair.second;
                                            break;

                                        case 5:
                                            nameValuePair = params.get(index);
                                            Comments = nameValuePair.second;
                                            break;

                                        case 6:
                                            nameValuePair = params.get(index);
                                            UserID = nameValuePair.second;
                                            break;

                                    }
                                }
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = null;
                                try {
                                    date = sdf2.parse(getTimePlusSeconds(0));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String dateval = "Date(" + date.getTime() + ")";

                                // The id comes from params index 0, which overwrote newTimeSheetID
                                // in the loop above, so the local row is looked up by the caller's
                                // id.
                                String newtimesheetid = newTimeSheetID;
                                String TotalTime = AppUtils.mins_between_by_bosco(TSDate,StartTime,EndTime);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String tsDate = "";
                                try {
                                    if (!TSDate.equals("")){
                                        Date TSDate1 = dateFormat.parse(TSDate);
                                        tsDate = "Date(" + TSDate1.getTime() + ")";
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Task id is the reply's TaskID (Str_TaskId), not params index 1.
                                // The first pair of audit arguments stays empty and the second
                                // pair gets the stamp and the signed-in user.
                                TaskTimeSheetClass taskTimeSheetClass = new TaskTimeSheetClass(newtimesheetid, Str_TaskId, tsDate, StartTime
                                        , EndTime, TotalTime, "", "",dateval,AppUtils.G_USERID,"0",Comments);
                                appTaskTimeSheetHelper.updateTaskTimeSheet(newtimesheetid, taskTimeSheetClass);
                                result = 1;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Str_Msg = "Sorry could not save business details. Please try again.";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e1);
                        result = 3;
                    }
                } else if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                    // The user seems to not have internet connection
                    Str_Msg = "No internet connection.";
                    Log.e(MODULE, TAG + Str_Status);
                    result = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Sorry could not save task details. Please try again.";
                    result = 3;
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry could not save task details. Please try again.";
                result = 5;
            }
        }else{//Offline Task Insertion and Update//
            if (Type == 1) {
                // This random UUID is the new task's id in every local table and is returned as
                // Str_TaskId.
                UUID uuid = UUID.randomUUID();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                // Offline insert params follow the online order, plus 16 ChatID. Each mandatory
                // field is checked as it is read: title, priority, created date, due after
                // created, status and assignee.
                for (int index = 0; index < params.size(); index++) {

                    switch (index) {
                        case 0:
                            nameValuePair = params.get(index);
                            UserID = nameValuePair.second;
                            break;

                        case 1:
                            nameValuePair = params.get(index);
                            RecordID = nameValuePair.second;
                            break;

                        case 2:
                            nameValuePair = params.get(index);
                            EntityID = nameValuePair.second;
                            break;

                        case 3:
                            nameValuePair = params.get(index);
                            CategoryID = nameValuePair.second;
                            break;

                        case 4:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please enter Task Title";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;

                        case 5:
                            nameValuePair = params.get(index);
                            Sharedwith = nameValuePair.second;
                            break;

                        case 6:
                            nameValuePair = params.get(index);
                            // "Select" is refused like an empty priority, so an unset picker value
                            // cannot be saved.
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Msg = "Please Select Priority";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;

                        case 7:
                            nameValuePair = params.get(index);
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;
                            // An empty date is refused with the service's message for it (code
                            // "03"), since nothing is written locally without it.
                            if (CraetedOn.equals("")) {
                                Str_Msg = "Please enter the Date";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            }
                            try {
                                // A malformed date only logs the ParseException and keeps the raw
                                // text.
                                craetedOnDate = sdf2.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                            break;

                        // The due date is checked against the created date only if the created
                        // date parsed; an unparsable due date skips the check and is kept as raw
                        // text. Equal times pass, since before() is strict.
                        case 8:
                            nameValuePair = params.get(index);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = sdf2.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    Str_Status = "02";
                                    isRequired = true;
                                    result = 2;
                                }
                            } catch (ParseException e4) {
                                e4.printStackTrace();
                            }
                            break;

                        case 9:
                            nameValuePair = params.get(index);
                            Details = nameValuePair.second;
                            break;

                        case 10:
                            nameValuePair = params.get(index);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals("")){
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;

                        case 11:
                            nameValuePair = params.get(index);
                            // An empty completed date fails to parse, is logged and stays empty.
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                CompletedOnDate = sdf2.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                            break;

                        case 12:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please select Status";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                Status = nameValuePair.second;
                            }
                            break;

                        case 13:
                            nameValuePair = params.get(index);
                            Sharedwithvalue = nameValuePair.second;
                            break;

                        case 14:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please select AssignedTo";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                AssignedTo = nameValuePair.second;
                            }
                            break;

                        case 15:
                            nameValuePair = params.get(index);
                            Flagged = nameValuePair.second;
                            break;
                        case 16:
                            nameValuePair = params.get(index);
                            ChatID = nameValuePair.second;
                            break;

                    }

                    // Stops at the first failing field, so Str_Msg names only that field and later
                    // params are never read.
                    if (isRequired) {
                        break;
                    }
                }
                // With every check passed, the task, its categories, shares and history are
                // written through the main helpers and again through the update helpers, sharing
                // the same ids.
                if (!isRequired) {
                    SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf5.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Long.valueOf(System.currentTimeMillis()).toString();
                    Date date = null;
                    try {
                        // Second-precision GMT time; CraetedOnvalue is the stamp of the first
                        // generated history entries.
                        date = sdf5.parse(getTimePlusSeconds(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long datevalue = date.getTime();
                    String CraetedOnvalue = "Date(" + datevalue + ")";
                    SimpleDateFormat SysDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    SysDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    SimpleDateFormat DispDate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    DispDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // GetDateTime stamp for every row written through the update helpers in this
                    // branch.
                    String ModifiedOnvalue = AppUtils.GetDateTime();
                    Log.i("CraetedOn"," "+CraetedOn+" uCraetedOn  "+uCraetedOn);
                    if (CraetedOn != null && !CraetedOn.isEmpty()) {
                        // The main-table row holds the "Date(millis)" dates; the update-table row
                        // below holds the entered text (uCraetedOn, uDueOn, uCompletedOn) and the
                        // GetDateTime stamp. Both use the same UUID and ChatID.
                        taskClass = new TaskClass(uuid + "", RecordID, EntityID, TaskTitle, CraetedOn,
                                AssignedTo, DueOn, Details, ParentTaskID, "0","0", CompletedOn, "0",
                                curntTimeStamp, UserID,
                                curntTimeStamp,AppUtils.G_USERID, "0", Priority, Status, Flagged,
                                UserID, curntTimeStamp, ChatID, isAssignSignRequired, isSharedSignRequired);
                        appTaskHelper.addTask(taskClass);

                        appUpdateTaskHelper.addUpdateTask(
                                new TaskClass(uuid + "", RecordID, EntityID, TaskTitle, uCraetedOn,
                                        AssignedTo, uDueOn, Details, ParentTaskID, "0","0", uCompletedOn,"0",
                                        ModifiedOnvalue, UserID,
                                        ModifiedOnvalue,AppUtils.G_USERID, "0", Priority, Status, Flagged,
                                        UserID, ModifiedOnvalue, ChatID, isAssignSignRequired, isSharedSignRequired));


                        // The parent is flagged in the main table first, so when it has no
                        // update-table row yet, the row copied from the main table already carries
                        // the new flag.
                        if (ParentTaskID.length()!=0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")){
                            if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)){
                                appTaskHelper.updateIsChildTaskExists(ParentTaskID,ModifiedOnvalue,1);
                                if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)){
                                    appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID,ModifiedOnvalue,1);
                                }else{
                                    appUpdateTaskHelper.addUpdateTask(appTaskHelper.getTask(ParentTaskID));
                                }

                            }
                        }

                        // Each category id gets a row in both tables keyed by the new UUID.
                        String[] categoryids = CategoryID.split(",");
                        for (int index = 0; index < categoryids.length; index++) {
                            taskCategoriesClass = new TaskCategoriesClass(categoryids[index], UserID, CraetedOn, uuid + "");
                            appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                            appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryids[index], UserID, ModifiedOnvalue, uuid + ""));
                        }
                        // Each shared user gets a fresh share id, used for both its main and its
                        // update row so the two stay paired.
                        String[] userids = Sharedwith.split(",");
                        for (int index = 0; index < userids.length; index++) {

                            UUID uuid12 = UUID.randomUUID();
                            taskSharesClass = new TaskSharesClass(uuid12 + "", uuid + "", userids[index], CraetedOn, UserID, curntTimeStamp, UserID, "0");
                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                            appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(
                                    new TaskSharesClass(uuid12 + "", uuid + "", userids[index], ModifiedOnvalue, UserID, ModifiedOnvalue, UserID, "0"));
                        }

                        // historyWallJsonArray is only ever set from an online reply, so this
                        // branch builds the history entries locally; every entry goes to both
                        // history tables with the same id.
                        if (historyWallJsonArray == null) {
                            // A top-level task gets "Task Created" on itself and, unless EntityID
                            // is "16", a titled entry on its record; a child task gets "Child Task
                            // Created" on both the parent and itself.
                            if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                String uniqueid = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid, "6", uuid + "", "", "11", "Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid, "6", uuid + "", "", "11", "Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));

                                if (!EntityID.equals("16")) {
                                    String uniqueid1 = AppUtils.createUniqueId();
                                    appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid1, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));
                                    appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid1, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));
                                }
                            } else {
                                String uniqueid = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid, "6", ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));

                                String uniqueid1 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid1, "6", uuid + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid1, "6", uuid + "", "", "11", "Child Task Created", "", AppUtils.G_USERID, CraetedOnvalue, "", "", "0", 0));

                            }
                            Long.valueOf(System.currentTimeMillis()).toString();

                            // Later entries are stamped one second further on: +1 for the
                            // schedule, +2 for the assignment, +3 for the share, so the entries of
                            // one save carry distinct times in the order written.
                            Date date4 = date;
                            try {
                                date4 = sdf5.parse(getTimePlusSeconds(1));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String schedule_new = "";
                            String scheduledDate = "Date(" + date4.getTime() + ")";

                            // DueOn holds "Date(millis)" when it parsed; substring(5, length - 1)
                            // removes the wrapper, e.g. "Date(60000)" gives "60000". The millis
                            // are formatted with seconds, read back at minute precision and shown
                            // as "dd/MM/yyyy hh:mm a". An empty due date writes no schedule entry.
                            if (DueOn.length() > 0) {
                                String schedule_desc = DueOn.substring(5, DueOn.length() - 1);
                                long mlong = Long.parseLong(schedule_desc);
                                Date date5 = new Date(mlong);
                                schedule_desc = sdf5.format(date5);
                                Date sdateText;
                                try {

                                    sdateText = SysDate.parse(schedule_desc);
                                    schedule_new = DispDate.format(sdateText);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String uniqueid2 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid2, "6", uuid + "", "", "21", "Task Scheduled for " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid2, "6", uuid + "", "", "21", "Task Scheduled for " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 0));

                            }
                            Long.valueOf(System.currentTimeMillis()).toString();

                            try {
                                date4 = sdf5.parse(getTimePlusSeconds(2));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String historyCreatedOn = "Date(" + date4.getTime() + ")";

                            // The assignee's display name comes from the job-shares helper by the
                            // AssignedTo id and appears in the history text.
                            String createname = appJobSharesHelper.getJobSharesName(AssignedTo);
                            String uniqueid2 = AppUtils.createUniqueId();
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid2, "6", uuid + "", AssignedTo, "13", "Task Assigned to " + createname, "", AppUtils.G_USERID, historyCreatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid2, "6", uuid + "", AssignedTo, "13", "Task Assigned to " + createname, "", AppUtils.G_USERID, historyCreatedOn, "", "", "0", 0));
                            Long.valueOf(System.currentTimeMillis()).toString();

                            try {
                                date4 = sdf5.parse(getTimePlusSeconds(3));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            historyCreatedOn = "Date(" + date4.getTime() + ")";

                            // Only a top-level task gets the shared-with entry. The looked-up
                            // names are joined with commas, e.g. two users give "[first,second]",
                            // and nothing is written when the joined text is empty.
                            if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                String[] sharedusers = Sharedwith.split(",");
                                String strnames = "";
                                for (int index = 0; index < sharedusers.length; index++) {
                                    String UserName = appJobSharesHelper.getJobSharesName(sharedusers[index]);
                                    if (index == 0) {
                                        strnames = strnames + UserName;
                                    } else {
                                        strnames = strnames + "," + UserName;
                                    }
                                }

                                if (strnames != null && !strnames.equals("")) {
                                    String uniqueid3 = AppUtils.createUniqueId();
                                    appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid3, "6", uuid + "", "", "14", " Task Shared With [" + strnames + "]", "", AppUtils.G_USERID, historyCreatedOn, "", "", "0", 0));
                                    appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid3, "6", uuid + "", "", "14", " Task Shared With [" + strnames + "]", "", AppUtils.G_USERID, historyCreatedOn, "", "", "0", 0));
                                }
                            }
                        } else {
                            try {
                                if (historyWallJsonArray.length() > 0) {
                                    for (int index = 0; index < historyWallJsonArray.length(); index++) {
                                        JSONObject jsonObject = historyWallJsonArray.getJSONObject(index);
                                        if (jsonObject != null && jsonObject.length() > 0) {
                                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(jsonObject.getString("HistoryWallID"), jsonObject.getString("EntityID"), jsonObject.getString("RecordID"), jsonObject.getString("TOUser"), jsonObject.getString("ActionType"), jsonObject.getString("ActionComments"), jsonObject.getString("DocumentName"), jsonObject.getString("CreatedBy"), jsonObject.getString("CreatedDate"), jsonObject.getString("ModifiedBy"), jsonObject.getString("ModifiedDate"), jsonObject.getString("IsDeleted"), 0));
                                        }
                                    }
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }

                        }


                    }
                    // Result 1 and the new UUID are reported once validation passed.
                    Str_Msg = "Task Inserted Successfully";
                    Str_TaskId = uuid+"";
                    result = 1;
                }
            }

            // Offline fetch reads TaskId at index 0 and EntityID at index 1 and returns the object
            // the local helper builds. Str_Status is set to "01" right away, so this branch
            // reports success whenever the helper returns.
            if (Type == 2) {
                this.TaskId = params.get(0).second;
                this.EntityID = params.get(1).second;
                mTaskDetailCls = new TaskDetailClass();
                mTaskDetailCls = appTaskHelper.getEditTaskDetailClass(this.TaskId, this.EntityID);
                Str_Status = "01";
                if (Str_Status.equals("01")) {
                    Str_Msg = "Task Details fetched Successfully";
                    result = 1;
                } else if (Str_Status.equals("02")) {
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                    result = 2;
                } else {
                    Str_Msg = "Sorry could not save Task details. Please try again.";
                    result = 2;
                }
            } else if (Type == 4) {
                // Offline edit: the fields are validated in order, history entries compare the new
                // values with the stored ones, and then the task and its categories, shares,
                // notify users and sign users are rewritten.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf4.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdfDisplay.setTimeZone(TimeZone.getTimeZone("GMT"));

                String schedule_old = "";
                String schedule_new = "";
                Date SchedulePlannedDate = null;
                Date DueOnDate = null;

                // Offline edit params by index: 0 TaskId, 1 UserID, 2 RecordID, 3 EntityID, 4
                // CategoryID, 5 TaskTitle, 6 Sharedwith, 7 Priority, 8 created, 9 due, 10 Details,
                // 11 ParentTaskID, 12 completed, 13 Status, 14 AssignedTo, 15 Flagged, 16
                // NotifyTo, 17 isChecklistTask, 18 ChecklistEntryId, 19 and 20 the two
                // sign-required flags, 21 SignUsersId, 22 ChecklistId, 23 SignUsersName.
                for (int index = 0; index < params.size(); index++) {

                    switch (index) {

                        case 0:
                            nameValuePair = params.get(index);
                            TaskId = nameValuePair.second;
                            break;

                        case 1:
                            nameValuePair = params.get(index);
                            UserID = nameValuePair.second;
                            break;

                        case 2:
                            nameValuePair = params.get(index);
                            RecordID = nameValuePair.second;
                            break;

                        case 3:
                            nameValuePair = params.get(index);
                            EntityID = nameValuePair.second;
                            break;

                        case 4:
                            nameValuePair = params.get(index);
                            CategoryID = nameValuePair.second;
                            break;

                        case 5:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please enter Task Title";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;

                        case 6:
                            nameValuePair = params.get(index);
                            Sharedwith = nameValuePair.second;
                            break;

                        case 7:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Msg = "Please Select Priority";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;

                        case 8:
                            nameValuePair = params.get(index);
                            // Unlike the insert, an empty created date is not refused here; it
                            // fails to parse and is kept as entered.
                            CraetedOn = nameValuePair.second;

                            uCraetedOn = nameValuePair.second;
                            try {
                                craetedOnDate = sdf2.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                            break;

                        case 9:
                            nameValuePair = params.get(index);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = sdf2.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                // Compares with the created date parsed in case 8, so the params
                                // must keep created before due; equal times pass.
                                if (dueOnDate.before(craetedOnDate)) {
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    Str_Status = "02";
                                    isRequired = true;
                                    result = 2;
                                } else {
                                    // Old and new due dates become "dd/MM/yyyy HH:mm" text for the
                                    // history. SchedulePlannedDate and DueOnDate are both kept at
                                    // minute precision, so the later comparison ignores seconds.
                                    SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                    sdfs.setTimeZone(TimeZone.getTimeZone("GMT"));

                                    // New due date as entered
                                    try {
                                        SchedulePlannedDate = sdfDisplay.parse(uDueOn);
                                        schedule_new = sdfs.format(SchedulePlannedDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Previously stored due date
                                    String sDate = appTaskHelper.getscheduledDate(TaskId);
                                    if (sDate.length() > 0) {
                                        // The stored value is "Date(millis)" text; dropping five
                                        // leading characters and the closing bracket leaves the
                                        // millis, e.g. "Date(60000)" gives 60000. An empty result
                                        // leaves DueOnDate null, which the history below treats as
                                        // no earlier schedule.
                                        String schedule_desc = sDate.substring(5, sDate.length() - 1);
                                        long mlong = Long.parseLong(schedule_desc);
                                        Date date = new Date(mlong);
                                        schedule_desc = sdfDisplay.format(date);

                                        try {
                                            DueOnDate = sdfDisplay.parse(schedule_desc);
                                            schedule_old = sdfs.format(DueOnDate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            } catch (ParseException e4) {
                                e4.printStackTrace();
                            }
                            break;

                        case 10:
                            nameValuePair = params.get(index);
                            Details = nameValuePair.second;
                            break;

                        case 11:
                            nameValuePair = params.get(index);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals("")){
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            }
                            break;

                        case 12:
                            nameValuePair = params.get(index);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                CompletedOnDate = sdf2.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e3) {
                                e3.printStackTrace();
                            }
                            break;

                        case 13:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please select Status";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                Status = nameValuePair.second;

                                // The status id is mapped to its text; only "completed", in any
                                // case, triggers the child and sign-off checks.
                                String StatusName = appTaskHelper.getTaskStatusText(Status);

                                //Complete Task//
                                if (StatusName.equalsIgnoreCase("completed")) {
                                    // A child status of "1" refuses completion; otherwise a
                                    // positive number from getSignedOffStatus refuses it. The
                                    // break here leaves only the switch, and the isRequired check
                                    // after it ends the loop.
                                    String ChildCompletedStatus = appTaskHelper.getChildTaskCompletedStatus(TaskId);
                                    if (!ChildCompletedStatus.isEmpty() && ChildCompletedStatus.equals("1")){
                                        Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.";
                                        Str_Status = "02";
                                        isRequired = true;
                                        result = 2;
                                        break;
                                    }else{
                                        String SignedOffStatus = appTaskHelper.getSignedOffStatus(TaskId);
                                        if (Integer.parseInt(SignedOffStatus) > 0) {
                                            Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task.";
                                            Str_Status = "02";
                                            isRequired = true;
                                            result = 2;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;

                        case 14:
                            nameValuePair = params.get(index);
                            if (nameValuePair.second.equals("")) {
                                Str_Msg = "Please select AssignedTo";
                                Str_Status = "02";
                                isRequired = true;
                                result = 2;
                            } else {
                                AssignedTo = nameValuePair.second;

                                Log.i("AssignedTo","AssignedTo"+AssignedTo);
                            }
                            break;

                        case 15:
                            nameValuePair = params.get(index);
                            Flagged = nameValuePair.second;
                            break;

                        case 16:
                            nameValuePair = params.get(index);
                            NotifyTo = nameValuePair.second;
                            break;

                        case 17:
                            nameValuePair = params.get(index);
                            isChecklistTask = nameValuePair.second;
                            break;

                        case 18:
                            nameValuePair = params.get(index);
                            ChecklistEntryId = nameValuePair.second;
                            break;

                        case 19:
                            nameValuePair = params.get(index);
                            isAssignSignRequired = nameValuePair.second;
                            break;

                        case 20:
                            nameValuePair = params.get(index);
                            isSharedSignRequired = nameValuePair.second;
                            break;

                        case 21:
                            nameValuePair = params.get(index);
                            SignUsersId = nameValuePair.second;
                            break;

                        case 22:
                            nameValuePair = params.get(index);
                            ChecklistId = nameValuePair.second;
                            break;

                        case 23:
                            nameValuePair = params.get(index);
                            SignUsersName = nameValuePair.second;
                            break;
                    }

                    // Same first-failure stop as the insert.
                    if (isRequired) {
                        break;
                    }
                }
                if (!isRequired) {
                    // ModifiedOnDate keeps milliseconds. ModifiedOnvalue, used for history, is cut
                    // to whole seconds through getTimePlusSeconds(0).
                    String ModifiedOnDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                    Date date = null;
                    try {
                        date = sdf4.parse(getTimePlusSeconds(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long datevalue = date.getTime();
                    String ModifiedOnvalue = "Date(" + datevalue + ")";

                    SimpleDateFormat SyncDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    SyncDate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String CurrentDateTime = AppUtils.GetDateTime();

                    if (!isRequired) {
                        // History is built before updateTaskDetail below, so getscheduledDate,
                        // getTaskSharesName and getTaskStatus still return the stored pre-edit
                        // values the new ones are compared with. Moving this after the update
                        // would make every comparison equal.
                        if (historyWallJsonArray == null) {

                            // A top-level task gets "Task Updated" on itself and a titled entry on
                            // its record; a child task gets only "Child Task Updated" on itself.
                            if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                String uniqueid6 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid6, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid6, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));

                                String uniqueid61 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid61, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid61, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));
                            } else {
                                String uniqueid6 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid6, "6", "" + TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid6, "6", TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, ModifiedOnvalue, "", "", "0", 0));
                            }

                            Long.valueOf(System.currentTimeMillis()).toString();
                            try {
                                date = sdf4.parse(getTimePlusSeconds(1));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String scheduledDate = "Date(" + date.getTime() + ")";
                            // No stored due date but a new one gives "Task Scheduled for"; both
                            // present and different gives "Task Rescheduled from old to new"; the
                            // same minute gives nothing. These two entries pass 1 as the last
                            // argument, the others 0.
                            if (DueOnDate == null && SchedulePlannedDate != null) {

                                String uniqueid9 = AppUtils.createUniqueId();

                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid9, "6", TaskId, "", "21", "Task Scheduled for " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 1));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid9, "6", TaskId, "", "21", "Task Scheduled for " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 1));

                            } else {
                                if (SchedulePlannedDate != null && DueOnDate != null) {

                                    if (SchedulePlannedDate.compareTo(DueOnDate) != 0) {

                                        String uniqueid9 = AppUtils.createUniqueId();

                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid9, "6", TaskId, "", "21", "Task Rescheduled from " + schedule_old + " to " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 1));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid9, "6", TaskId, "", "21", "Task Rescheduled from " + schedule_old + " to " + schedule_new, "", AppUtils.G_USERID, scheduledDate, "", "", "0", 1));

                                    }

                                }
                            }


                            Long.valueOf(System.currentTimeMillis()).toString();
                            try {
                                date = sdf4.parse(getTimePlusSeconds(2));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String Assignedcreated = "Date(" + date.getTime() + ")";
                            // The name reached from the task's stored shares is compared with the
                            // new assignee's name; a difference writes "Task Re-Assigned to"
                            // stamped at +2 seconds.
                            String UserNames = appTaskHelper.getTaskSharesName(TaskId);
                            String Assignedname = appJobSharesHelper.getJobSharesName(UserNames);
                            String createname = appJobSharesHelper.getJobSharesName(AssignedTo);

                            if (!Assignedname.equals(createname)) {
                                String uniqueid7 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid7, "6", TaskId, "", "13", "Task Re-Assigned to " + createname, "", AppUtils.G_USERID, Assignedcreated, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid7, "6", TaskId, "", "13", "Task Re-Assigned to " + createname, "", AppUtils.G_USERID, Assignedcreated, "", "", "0", 0));
                            }
                            Long.valueOf(System.currentTimeMillis()).toString();

                            try {
                                date = sdf4.parse(getTimePlusSeconds(3));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            Assignedcreated = "Date(" + date.getTime() + ")";

                            String Statusquery = appTaskHelper.getTaskStatus(TaskId);

                            // A status that differs from the stored one writes a status-changed
                            // entry with the new status name, stamped at +3 seconds.
                            if (!Statusquery.equals(Status)) {
                                String staturname = appJobSharesHelper.getStatusName(Status);

                                String uniqueid8 = AppUtils.createUniqueId();
                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "12", "Task status changed to " + staturname, "", AppUtils.G_USERID, Assignedcreated, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "12", "Task status changed to " + staturname, "", AppUtils.G_USERID, Assignedcreated, "", "", "0", 0));
                            }
                        } else {
                            try {
                                if (historyWallJsonArray.length() > 0) {
                                    for (int index = 0; index < historyWallJsonArray.length(); index++) {
                                        JSONObject jsonObject = historyWallJsonArray.getJSONObject(index);
                                        if (jsonObject != null && jsonObject.length() > 0) {
                                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(jsonObject.getString("HistoryWallID"), jsonObject.getString("EntityID"), jsonObject.getString("RecordID"), jsonObject.getString("TOUser"), jsonObject.getString("ActionType"), jsonObject.getString("ActionComments"), jsonObject.getString("DocumentName"), jsonObject.getString("CreatedBy"), jsonObject.getString("CreatedDate"), jsonObject.getString("ModifiedBy"), jsonObject.getString("ModifiedDate"), jsonObject.getString("IsDeleted"), 0));
                                        }
                                    }
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }

                        // Fetched before the update, so its parent id is the old one, used below
                        // to clear the old parent's flag, and its ChatID is carried into the
                        // update-table row.
                        TaskClass querytask = appTaskHelper.getTask(TaskId);
                        taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn,
                                AssignedTo, DueOn, Details, ParentTaskID, "","", CompletedOn, "",
                                CraetedOn, "",
                                ModifiedOnDate, UserID,"", Priority, Status, Flagged,
                                UserID, curntTimeStamp, isAssignSignRequired, isSharedSignRequired);
                        appTaskHelper.updateTaskDetail(TaskId, taskClass);


                        TaskClass Inserttask;

                        // The update-table row is replaced when one exists for the task and added
                        // otherwise; both forms hold the entered date text and the GetDateTime
                        // stamp rather than "Date(millis)".
                        if (appUpdateTaskHelper.isUpdateTaskAvailable(TaskId)) {
                            Inserttask = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn,
                                    AssignedTo, uDueOn, Details, ParentTaskID, "","", uCompletedOn,
                                    "", "",
                                    "", CurrentDateTime, UserID,
                                    "0", Priority, Status, Flagged,
                                    UserID, CurrentDateTime, isAssignSignRequired, isSharedSignRequired);
                            Inserttask.setChatID(querytask.getChatID());
                            appUpdateTaskHelper.updateUpdateTaskDetail(TaskId, Inserttask);
                        } else {
                            Inserttask = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn,
                                    AssignedTo, uDueOn, Details, ParentTaskID, "","", uCompletedOn,
                                    "", "",
                                    "", CurrentDateTime, UserID,
                                    "0", Priority, Status, Flagged,
                                    UserID, CurrentDateTime, isAssignSignRequired, isSharedSignRequired);
                            Inserttask.setChatID(querytask.getChatID());

                            appUpdateTaskHelper.addUpdateTask(Inserttask);
                        }

                        // For a child task, asks isParentTaskCompleted about this task and, when
                        // it returns true, calls updateChildTask on the parent.
                        if (!ParentTaskID.equals("") && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            if (appTaskHelper.isParentTaskCompleted(TaskId)) {
                                appTaskHelper.updateChildTask(ParentTaskID);
                            }
                        }

                        // Flags the new parent in the main table first and then in the update
                        // table, updating its row there or copying it from the main table when
                        // none exists.
                        if (ParentTaskID.length()!=0 && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")){
                            if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)){
                                appTaskHelper.updateIsChildTaskExists(ParentTaskID,CurrentDateTime,1);
                                if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)){
                                    appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID,CurrentDateTime,1);
                                }else{
                                    appUpdateTaskHelper.addUpdateTask(appTaskHelper.getTask(ParentTaskID));
                                }

                            }

                            // Runs after updateTaskDetail, so the old parent is counted with this
                            // task already moved; a parent left with zero children has its flag
                            // cleared in the main table and, by update or copy, in the update
                            // table.
                            if (appTaskHelper.getChildCount(querytask.getParentTaskId())==0){
                                appTaskHelper.updateIsChildTaskExists(querytask.getParentTaskId(),curntTimeStamp,0);

                                if(appUpdateTaskHelper.isUpdateTaskAvailable(querytask.getParentTaskId())) {
                                    appUpdateTaskHelper.updateIsChildTaskExists(querytask.getParentTaskId(), CurrentDateTime, 0);
                                }else{
                                    appUpdateTaskHelper.addUpdateTask(appTaskHelper.getTask(querytask.getParentTaskId()));
                                }
                            }
                        }

                        // Status id whose text is "Completed". When a checklist task is saved with
                        // it and its checklist is not yet complete, the entry from params index 18
                        // is marked completed by the signed-in user with the current millis.
                        String strCompleted_id = new AppTaskStatusHelper(mActivity).getTaskStatusyByText("Completed");
                        if (isChecklistTask.equals("true")){
                            if (Status.equals(strCompleted_id)){
                                AppChecklistEntryHelper appChecklistEntryHelper = new AppChecklistEntryHelper(mActivity);
                                boolean bFlage = appChecklistEntryHelper.isChecklistCompleted(TaskId);
                                if (!bFlage){
                                    SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    sdf5.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    String datevalue1 = Long.valueOf(System.currentTimeMillis()).toString();
                                    String CompletedOnDate = "Date(" + datevalue1 + ")";

                                    ChecklistEntry mChecklistEntry = new ChecklistEntry();
                                    mChecklistEntry.setListStatus("1");
                                    mChecklistEntry.setIsCompleted("1");
                                    mChecklistEntry.setCompletedBy(AppUtils.G_USERID);
                                    mChecklistEntry.setCompletedOn(CompletedOnDate);
                                    mChecklistEntry.setModifiedBy(AppUtils.G_USERID);
                                    mChecklistEntry.setModifiedOn(CompletedOnDate);
                                    appChecklistEntryHelper.updateChecklistEntryDetailsCompleted(ChecklistEntryId,mChecklistEntry);
                                }
                            }
                        }
                        // Categories are fully replaced in both tables: all rows of the task are
                        // deleted, then one row per comma-separated id is added, each with a fresh
                        // "Date(millis)".
                        appTaskCategoriesHelper.deleteTaskCategories(TaskId);

                        appUpdateTaskCategoriesHelper.deleteUpdateTaskCategories(TaskId);
                        String[] categoryids = CategoryID.split(",");
                        for (int index = 0; index < categoryids.length; index++) {
                            String datevalue1 = Long.valueOf(System.currentTimeMillis()).toString();
                            String CraetedOnDate = "Date(" + datevalue1 + ")";
                            taskCategoriesClass = new TaskCategoriesClass(categoryids[index], UserID, CraetedOnDate, TaskId);
                            appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);

                            appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryids[index], UserID, CurrentDateTime, TaskId));
                        }
                        Long.valueOf(System.currentTimeMillis()).toString();

                        try {
                            date = sdf4.parse(getTimePlusSeconds(4));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // New-share and new-notify history entries of one save all carry this +4
                        // second stamp and are credited to UserID from params rather than
                        // AppUtils.G_USERID.
                        String SharedModifiedcreated = "Date(" + date.getTime() + ")";

                        // Read before the deletes below so it can tell which users are newly
                        // shared; only those get a "Task Shared with" history entry.
                        List<TaskSharesClass> taskSharesClasses = appTaskHelper.getTaskSharedIDs(TaskId);
                        String[] sharedusers = Sharedwith.split(",");
                        // An empty list or the zero id means no shares, and the else branch only
                        // runs the same deletes.
                        if (Sharedwith != null && !Sharedwith.equals("") && !Sharedwith.equals("00000000-0000-0000-0000-000000000000")) {
                            appTaskSharesHelper.deleteTaskSharesExcluedSigns(TaskId);

                            appUpdateTaskSharesHelper.deleteUpdateTaskSharesExcluedSigns(TaskId);
                            String[] userids = Sharedwith.split(",");
                            for (int index = 0; index < userids.length; index++) {
                                UUID uuid1 = UUID.randomUUID();
                                String datevalue1 = Long.valueOf(System.currentTimeMillis()).toString();
                                String CraetedOnDate = "Date(" + datevalue1 + ")";

                                taskSharesClass = new TaskSharesClass(uuid1 + "", TaskId, userids[index], CraetedOnDate, AppUtils.G_USERID, ModifiedOnDate, UserID, "0");
                                // Rows that remain after deleteTaskSharesExcluedSigns are found by
                                // the availability lookups and not added again, checked separately
                                // for the main and the update table.
                                String taskshareavailable= appTaskSharesHelper.getTaskShareAvailableId(TaskId, userids[index]);
                                if (taskshareavailable==null || taskshareavailable.equals("")) {
                                    appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                }

                                String taskupdatale= appUpdateTaskSharesHelper.getUpdateTaskShareAvailableId(TaskId, userids[index]);
                                if (taskupdatale==null || taskupdatale.equals("")) {
                                    appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass(uuid1 + "", TaskId, userids[index], CurrentDateTime, AppUtils.G_USERID, CurrentDateTime, UserID, "0"));
                                }
                                boolean isavailble = true;
                                // A user already in the list read before the deletes is not new,
                                // so no history entry is written for them.
                                for (int i = 0; i < taskSharesClasses.size(); i++) {
                                    if (taskSharesClasses.get(i).getUserID().equals(userids[index])) {
                                        isavailble = false;
                                        break;
                                    }
                                }

                                if (isavailble) {
                                    SharedModifiedcreated = "Date(" + date.getTime() + ")";
                                    String createname = appJobSharesHelper.getJobSharesName(userids[index]);

                                    if (createname != null && !createname.equals("")) {
                                        String uniqueid8 = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "14", "Task Shared with " + createname, "", UserID, SharedModifiedcreated, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "14", "Task Shared with " + createname, "", UserID, SharedModifiedcreated, "", "", "0", 0));
                                    }
                                }
                            }
                        } else {
                            appTaskSharesHelper.deleteTaskSharesExcluedSigns(TaskId);
                            appUpdateTaskSharesHelper.deleteUpdateTaskSharesExcluedSigns(TaskId);
                        }


                        // Read before deleteTaskNotify so the history below is limited to users
                        // not notified before this edit.
                        List<TaskNotify> taskNotifyClasses = appTaskHelper.getTaskNotifyIDs(TaskId);
                        String[] Notifyusers = NotifyTo.split(",");
                        // Notify rows are deleted and rewritten for every listed user, in the main
                        // table only, each with a fresh id and IsUpdated "1". An empty list or the
                        // zero id just deletes them.
                        if (NotifyTo != null && !NotifyTo.equals("") && !NotifyTo.equals("00000000-0000-0000-0000-000000000000")) {
                            appTaskNotifyHelper.deleteTaskNotify(TaskId);
                            String[] userids = NotifyTo.split(",");
                            for (int index = 0; index < userids.length; index++) {

                                UUID uuid12 = UUID.randomUUID();
                                String datevalue1 = Long.valueOf(System.currentTimeMillis()).toString();
                                String CraetedOnDate = "Date(" + datevalue1 + ")";

                                taskNotifyClass = new TaskNotify();
                                taskNotifyClass.setTaskNotifyID(uuid12+"");
                                taskNotifyClass.setTaskID(TaskId);
                                taskNotifyClass.setUserID(userids[index]);
                                taskNotifyClass.setCreatedBy(AppUtils.G_USERID);
                                taskNotifyClass.setCreatedOn(CraetedOnDate);
                                taskNotifyClass.setModifiedBy(AppUtils.G_USERID);
                                taskNotifyClass.setModifiedOn(ModifiedOnDate);
                                taskNotifyClass.setIsDeleted("0");
                                taskNotifyClass.setIsUpdated("1");
                                taskNotifyClass.setTempDeletion("0");

                                appTaskNotifyHelper.addTaskNotifyClass(taskNotifyClass);

                                boolean isavailble = true;

                                for (int i = 0; i < taskNotifyClasses.size(); i++) {
                                    if (taskNotifyClasses.get(i).getUserID().equals(userids[index])) {
                                        isavailble = false;
                                        break;
                                    }
                                }

                                if (isavailble) {
                                    SharedModifiedcreated = "Date(" + date.getTime() + ")";
                                    String createname = appJobSharesHelper.getJobSharesName(userids[index]);

                                    if (createname != null && !createname.equals("")) {
                                        String uniqueid8 = AppUtils.createUniqueId();
                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "14", "Task Notify with " + createname, "", UserID, SharedModifiedcreated, "", "", "0", 0));
                                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueid8, "6", TaskId, "", "14", "Task Notify with " + createname, "", UserID, SharedModifiedcreated, "", "", "0", 0));
                                    }
                                }
                            }
                        }else{
                            appTaskNotifyHelper.deleteTaskNotify(TaskId);
                        }

                        // Per sign user, a row still found by getSignatureAvailableId after the
                        // delete gets its modifier, time and IsUpdated "1" updated; otherwise a
                        // new row is created against ChecklistId with empty signature fields and
                        // sign type "3". An empty list or the zero id only runs the delete.
                        if (SignUsersId != null && !SignUsersId.equals("") && !SignUsersId.equals("00000000-0000-0000-0000-000000000000")){

                            appChecklistSignatureHelper.deleteChecklistSignaturesContact(TaskId);

                            String[] userids = SignUsersId.split(",");
                            String[] signusernames = SignUsersName.split(", ");
                            for (int index = 0; index < userids.length; index++) {

                                UUID uuid1 = UUID.randomUUID();
                                String datevalue1 = Long.valueOf(System.currentTimeMillis()).toString();
                                String CraetedOnDate = "Date(" + datevalue1 + ")";

                                String signUserID = appChecklistSignatureHelper.getSignatureAvailableId(TaskId,userids[index]);
                                if (signUserID!=null && !signUserID.equals("")){
                                    ChecklistSignatures mChecklistSignatures = new ChecklistSignatures();
                                    mChecklistSignatures.setTaskID(TaskId);
                                    mChecklistSignatures.setUserID(userids[index]);
                                    mChecklistSignatures.setModifiedBy(AppUtils.G_USERID);
                                    mChecklistSignatures.setModifiedOn(CraetedOnDate);
                                    mChecklistSignatures.setIsUpdated("1");
                                    appChecklistSignatureHelper.UpdateChecklistSigantureUser(signUserID,mChecklistSignatures);
                                }else{
                                    ChecklistSignatures mChecklistSignatures = new ChecklistSignatures();
                                    mChecklistSignatures.setCheckListSignID(uuid1+"");
                                    mChecklistSignatures.setCheckListID(ChecklistId);
                                    mChecklistSignatures.setTaskID(TaskId);
                                    mChecklistSignatures.setUserID(userids[index]);
                                    mChecklistSignatures.setSignatureImageURL("");
                                    mChecklistSignatures.setSignatureByName("");
                                    mChecklistSignatures.setSignatureDate("");
                                    mChecklistSignatures.setSignTypeId("3");
                                    mChecklistSignatures.setIsDeleted("0");
                                    mChecklistSignatures.setCreatedBy(AppUtils.G_USERID);
                                    mChecklistSignatures.setCreatedOn(CraetedOnDate);
                                    mChecklistSignatures.setModifiedBy(AppUtils.G_USERID);
                                    mChecklistSignatures.setModifiedOn(CraetedOnDate);
                                    mChecklistSignatures.setIsUpdated("1");

                                    appChecklistSignatureHelper.addChecklistSignature(mChecklistSignatures);
                                }

                            }
                        } else {
                            appChecklistSignatureHelper.deleteChecklistSignaturesContact(TaskId);
                        }

                        // Result 1 with the edited task's own id, as passed at params index 0.
                        Str_Msg = "Task Updated Successfully";
                        Str_TaskId = TaskId;
                        result = 1;
                    }
                }
            }


        }

        return result;
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss" in the device's default zone, since no zone is set;
     * getTimePlusSeconds is the GMT form used by the other stamps.
     */
    public String getTime() {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The detail fetches hand back their detail object, which may be null on failure; the
        // write operations hand back Str_TaskId, which is empty when no branch set it.
        if (Type == 2) {
            if (result == 1)
                mCallBack.onEditTaskDetailFetched(true, result, Str_Msg, mTaskDetailCls);
            else
                mCallBack.onEditTaskDetailFetched(false, result, Str_Msg, mTaskDetailCls);
        } else if (Type == 3) {
            if (result == 1)
                mCallBack.onViewTaskDetailFetched(true, result, Str_Msg, mViewTaskDetailCls);
            else
                mCallBack.onViewTaskDetailFetched(false, result, Str_Msg, mViewTaskDetailCls);
        } else if (Type == 1 || Type == 4 || Type == 5 || Type == 6) {
            if (result == 1)
                mCallBack.onAddEditBussinessExecuted(true, result, Str_Msg, Str_TaskId);
            else
                mCallBack.onAddEditBussinessExecuted(false, result, Str_Msg, Str_TaskId);
        }
    }


    /**
     * Formats the current time plus i seconds as GMT "yyyy-MM-dd HH:mm:ss". Callers parse it back
     * with a GMT format, dropping the milliseconds: e.g. now = 12345 ms and i = 2 give 14345 ms,
     * formatted at second precision and read back as 14000. The one-second steps give the history
     * entries of one save distinct, ordered stamps.
     */
    public String getTimePlusSeconds(int i) {
        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf4.setTimeZone(TimeZone.getTimeZone("GMT"));
        Long datevalue = Long.valueOf(new Date().getTime());
        // 1000 * i is int arithmetic; the offsets used in this class, 0 to 4, keep it far from
        // overflow.
        Date date= new Date(datevalue+(1000*i));
        return sdf4.format(date);
    }

}
