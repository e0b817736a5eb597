/*
 * Runs one task operation off the UI thread behind a progress dialog, picked by the integer Type:
 * 1 inserts a task, 2 loads one for editing, 3 loads one for viewing, 4 edits one, 5 adds a
 * time-sheet row and 6 edits one. With network_flag false, types 1, 2 and 4 are checked and
 * written through the local database helpers, mostly in pairs of plain and Update helpers, along
 * with generated history-wall entries. With it true, the positional parameter list is posted to a
 * service method named for the operation, and the reply's StatusCode sets the message and result;
 * on success most types then re-read the same parameters to mirror the change locally.
 * doInBackground fills Str_Msg, Str_TaskId and the detail objects, and onPostExecute closes the
 * dialog and passes them to one of three listener callbacks chosen by Type.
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
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppJobSharesHelper;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AppTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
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
 * The Integer result is an outcome code. 1 is success and 2 a refused or invalid request. 3 is a
 * JSON error or a reply that could not be classified, 4 is a no-connection marker reply, and 5 is
 * any other exception. 0 is the default, left when no branch sets a value.
 */
public class AddTaskFromDialogProcess extends AsyncTask<Void, Void, Integer> {
    Fragment mFragment;
    Activity mActivity;
    AddEditBusinessListener mCallBack;
    ProgressDialog mProgressDialog;
    /**
     * Operation selector from 1 to 6. It is read in doInBackground to choose the branch and again
     * in onPostExecute to choose the callback, so both must agree on its meaning.
     */
    int Type;
    /**
     * Outcome fields handed from the background thread to onPostExecute. Str_Status holds "02"
     * after a local validation failure, or the server's StatusCode string.
     */
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_TaskId ="";
    /**
     * Static, so every instance shares it and the latest writer wins. It serves only as a prefix
     * for log lines.
     */
    public static String TAG = "";
    public static final String MODULE = "AddTaskFromDialog";

    /**
     * Set only by the Type 3 network path, from the last element of the reply array. It stays null
     * when the array is empty.
     */
    ViewTaskDetailClass mViewTaskDetailCls;
    private JobTaskEditClass mJobTaskEditClass;

    /**
     * Filled by Type 2, either from the local helper or from the last element of the reply array.
     */
    TaskDetailClass mTaskDetailCls;
    private HistoryWallClass historyWallClass;
    private TaskClass taskClass;
    private TaskSharesClass taskSharesClass;
    private TaskCategoriesClass taskCategoriesClass;


    /**
     * Values copied from the server reply when their keys are present. newTaskId keys the local
     * copy of an inserted task, and newTimeSheetID keys a time-sheet row.
     */
    private String newTaskId = "", newUserId="", newTimeSheetID = "";

    /**
     * Form values read by position from params. CraetedOn, DueOn and CompletedOn are rewritten to
     * the "Date(ms)" form after a successful parse, for example 60000 ms becomes "Date(60000)". On
     * a parse failure they keep the entered text.
     */
    private String TaskId = "", UserID = "", RecordID = "", EntityID = "", ChatID= "",
            CategoryID = "", TaskTitle = "", Sharedwith = "", Priority = "",
            CraetedOn = "", DueOn = "", Details = "", ParentTaskID = "", CompletedOn = "";
    private String Status = "", Sharedwithvalue = "", AssignedTo = "", Flagged = "";
    private String TSDate = "", StartTime = "", EndTime = "", Comments = "";

    /**
     * The same three dates exactly as entered, with no conversion, for the rows written through
     * the Update helpers.
     */
    private String uCraetedOn = "", uDueOn = "", uCompletedOn = "";

    /**
     * Arrays taken from the reply's TaskShares and TaskHistoryWall keys. When set, their entries
     * are copied into the local tables as returned.
     */
    JSONArray taskSharesJsonArray = null;
    JSONArray historyWallJsonArray = null;
    /**
     * Set by the first failed form check. It ends the parameter loop and sends the branch to
     * result 2.
     */
    private boolean isRequired = false;

    /**
     * Parsed forms of the entered dates. craetedOnDate stays null when the created text does not
     * parse, and that turns off the due-date comparison.
     */
    Date craetedOnDate, dueOnDate, CompletedOnDate;

    long dueon = 0, createdon = 0;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so onPreExecute must run before the
     * result is delivered.
     */
    ProgressDialog dialog = null;

    /**
     * Ordered name/value pairs. The local paths read only each pair's second value, by index, so
     * the caller must keep the order each Type expects. The network path posts the whole list.
     */
    List<Pair<String, String>> params = new ArrayList<>(2);

    /**
     * Current time as "Date(ms)", taken at the start of each branch that writes rows.
     */
    private String curntTimeStamp = "";
    /**
     * Chooses between the local path (false) and the server path (true). The four-argument
     * constructor leaves it at its default of true.
     */
    boolean network_flag = true;
    Pair<String, String> nameValuePair = null;

    /**
     * Each task-related table is reached through a plain helper and a matching Update helper. The
     * local paths usually write the same record through both, with different date text.
     */
    private AppJobsHelper appJobsHelper;
    private AppJobSharesHelper appJobSharesHelper;

    private AppTaskHelper appTaskHelper;
    private AppUpdateTaskHelper appUpdateTaskHelper;

    private AppTaskCategoriesHelper appTaskCategoriesHelper;
    private AppUpdateTaskCategoriesHelper appUpdateTaskCategoriesHelper;

    private AppTaskSharesHelper appTaskSharesHelper;
    private AppUpdateTaskSharesHelper appUpdateTaskSharesHelper;

    private AppHistoryWallHelper appHistoryWallHelper;
    private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;

    private AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    private AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;

    /**
     * Takes the network flag and builds every database helper, so any Type can run on either path
     * through this constructor.
     */
    public AddTaskFromDialogProcess(Activity activity, AddEditBusinessListener CallBack, List<Pair<String, String>> Params, int Types, boolean networkFlag) {
        mActivity = activity;
        this.params = Params;
        Type = Types;
        mCallBack = CallBack;
        this.network_flag = networkFlag;

        appTaskHelper = new AppTaskHelper(mActivity);
        appUpdateTaskHelper = new AppUpdateTaskHelper(mActivity);

        appTaskCategoriesHelper = new AppTaskCategoriesHelper(mActivity);
        appUpdateTaskCategoriesHelper = new AppUpdateTaskCategoriesHelper(mActivity);

        appTaskSharesHelper = new AppTaskSharesHelper(mActivity);
        appUpdateTaskSharesHelper = new AppUpdateTaskSharesHelper(mActivity);

        appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);

        appJobsHelper = new AppJobsHelper(mActivity);
        appJobSharesHelper = new AppJobSharesHelper(mActivity);

        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mActivity);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mActivity);
    }
    /**
     * Stores the same arguments as the other constructor but creates only the two job helpers.
     * network_flag keeps its default of true.
     */
    public AddTaskFromDialogProcess(Activity activity, AddEditBusinessListener CallBack, List<Pair<String, String>> Params, int Types) {
        mActivity=activity;
        this.params=Params;
        Type=Types;
        mCallBack=CallBack;

        appJobsHelper=new AppJobsHelper(mActivity);
        appJobSharesHelper=new AppJobSharesHelper(mActivity);
    }


    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground and shows an indeterminate dialog with an
        // empty title.
        dialog = ProgressDialog.show(mActivity, "", "Processing your request...Please wait...", true);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Set here and changed to "TaskResponse" once a reply is being parsed, so log lines show
        // which stage failed.
        TAG = "doInBackground";
        // Stays 0 when no branch assigns a value, for example with network_flag false and Type 3,
        // 5 or 6.
        int result = 0;

        if (!network_flag) {
            // Local insert. Every row created below is keyed by this one random UUID.
            if (Type==1) {
                UUID uuid = UUID.randomUUID();
                // Entered dates are read as yyyy-MM-dd HH:mm in GMT, so the stored milliseconds do
                // not depend on the device time zone.
                SimpleDateFormat formCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formCurrentDate.setTimeZone(TimeZone.getTimeZone("GMT"));

                this.curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                /** Function to validate Message **/
                for (int i = 0; i < this.params.size(); i++) {
                    // Parameter order for a local insert: 0 UserID, 1 RecordID, 2 EntityID, 3
                    // CategoryID, 4 title, 5 Sharedwith, 6 priority, 7 created, 8 due, 9 details,
                    // 10 parent, 11 completed, 12 status, 13 Sharedwithvalue, 14 AssignedTo, 15
                    // Flagged, 16 ChatID. Any index past 16 falls through the switch.
                    switch (i) {
                        case 0:
                            nameValuePair = this.params.get(i);
                            UserID = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = this.params.get(i);
                            RecordID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = this.params.get(i);
                            EntityID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = this.params.get(i);
                            CategoryID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = this.params.get(i);
                            String taskTitle = nameValuePair.second;
                            // An empty title fails the check and sets the status, the message and
                            // isRequired together.
                            if (taskTitle.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;
                        case 5:
                            nameValuePair = this.params.get(i);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 6:
                            nameValuePair = this.params.get(i);
                            String priority = nameValuePair.second;
                            // Both the "Select" placeholder and an empty value count as no
                            // priority chosen.
                            if (priority.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;
                        case 7:
                            nameValuePair = this.params.get(i);
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;
                            // On a parse failure the stack trace is printed and CraetedOn keeps
                            // the raw text. craetedOnDate also keeps its earlier value, null in a
                            // fresh task, so the due-date check below is skipped.
                            try {
                                craetedOnDate = formCurrentDate.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            nameValuePair = this.params.get(i);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = formCurrentDate.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";

                                // Runs only when both dates parsed. For a creation time of 10:00
                                // and a due time of 09:30, before() is true and the insert fails.
                                // Equal times pass.
                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status="02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = this.params.get(i);
                            Details = nameValuePair.second;
                            break;
                        case 10:
                            nameValuePair = this.params.get(i);
                            ParentTaskID = nameValuePair.second;
                            // An empty parent becomes this all-zero constant. The parent and
                            // history checks below compare against the same constant.
                            if (ParentTaskID.equals(""))
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            break;
                        case 11:
                            nameValuePair = this.params.get(i);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            // An empty completion date throws ParseException. CompletedOn then
                            // stays empty and only the stack trace shows it.
                            try {
                                CompletedOnDate = formCurrentDate.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 12:
                            nameValuePair = this.params.get(i);
                            String taskStatus = nameValuePair.second;
                            if (taskStatus.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                            } else {
                                Status = nameValuePair.second;
                            }
                            break;
                        case 13:
                            nameValuePair = this.params.get(i);
                            Sharedwithvalue = nameValuePair.second;
                            break;
                        case 14:
                            nameValuePair = this.params.get(i);
                            AssignedTo = nameValuePair.second;
                            if (AssignedTo.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                            }else  AssignedTo = nameValuePair.second;
                            break;
                        case 15:
                            nameValuePair = this.params.get(i);
                            Flagged = nameValuePair.second;
                            break;
                        case 16:
                            nameValuePair = this.params.get(i);
                            ChatID = nameValuePair.second;
                            break;
                    }
                    // This break is outside the switch, so it leaves the for loop. Fields after
                    // the first failure are never read, and Str_Msg names only that failure.
                    if (isRequired)
                        break;
                }
                if (!isRequired) {
                    // Formats the current time to whole seconds in GMT and parses it back, which
                    // drops the milliseconds. For example, 12345 ms becomes 12000 ms.
                    SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date currentDate2 = null;
                    try {
                        Long.valueOf(System.currentTimeMillis()).toString();
                        currentDate2 = formCurrentDate2.parse(getTimePlusSeconds(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Creation time for the first group of history entries below. Later groups use
                    // times one to three seconds after it.
                    String wallCreatedOn = "Date(" + currentDate2.getTime() + ")";

                    SimpleDateFormat formCurrentDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    formCurrentDate1.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // 12-hour display pattern with an AM/PM marker, used in the scheduled-for
                    // text.
                    SimpleDateFormat formCurrentDate3 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    formCurrentDate3.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // A single AppUtils.GetDateTime() value serves as created, modified and
                    // activity time on the Update-helper rows, so those three match.
                    String getCurrentdta=AppUtils.GetDateTime();
                    String CreatedOn = getCurrentdta;
                    String ModifiedOn = getCurrentdta;
                    String ActivityDate = getCurrentdta;

                    // The locally stored row uses the "Date(ms)" dates and curntTimeStamp. Several
                    // numeric fields start as "0".
                    taskClass = new TaskClass("" + uuid, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details,
                            ParentTaskID, "0", "0", CompletedOn, "0", curntTimeStamp,
                            UserID, curntTimeStamp, AppUtils.G_USERID, "0",
                            Priority, Status, Flagged, UserID, curntTimeStamp, ChatID, "0", "0");

                    appTaskHelper.addTask(taskClass);
                    // Same task and same UUID, but with the dates as entered and the GetDateTime()
                    // value in the timestamp positions.
                    appUpdateTaskHelper.addUpdateTask(new TaskClass("" + uuid, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details,
                            ParentTaskID, "0", "0", uCompletedOn, "0", CreatedOn,
                            UserID, ModifiedOn, AppUtils.G_USERID, "0",
                            Priority, Status, Flagged, UserID, ActivityDate, ChatID, "0", "0"));

                    // When the new task has a real parent whose child-exists flag is still unset,
                    // the flag is set locally first. The parent's Update-helper row is then either
                    // updated or copied from the local row.
                    if (ParentTaskID.length() != 0
                            && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {

                        if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                            appTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn, 1);

                            if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                                appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, CreatedOn, 1);
                            } else {
                                // The local flag is already 1 at this point, so the copied parent
                                // row carries the new flag.
                                TaskClass exists_task = appTaskHelper.getTask(ParentTaskID);
                                appUpdateTaskHelper.addUpdateTask(exists_task);
                            }
                        }
                    }

                    // CategoryID is a comma-separated list; "a,b" gives two category rows through
                    // each helper. Both the empty string and the all-zero constant skip the loop.
                    if (!CategoryID.equals("") && !CategoryID.equals("00000000-0000-0000-0000-000000000000")) {
                        String[] categoryList = CategoryID.split(",");
                        for (int i = 0; i < categoryList.length; i++) {
                            taskCategoriesClass = new TaskCategoriesClass(categoryList[i], UserID, CraetedOn, "" + uuid);
                            appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                            appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryList[i], UserID, CreatedOn, "" + uuid));
                        }
                    }
                    //task shares
                    if (!Sharedwith.equals("") && !Sharedwith.equals("00000000-0000-0000-0000-000000000000"))
                    {
                        // Each shared user gets its own random share id. Both helpers receive that
                        // same id, so their rows match.
                        String[] shareList = Sharedwith.split(",");
                        for (int i = 0; i < shareList.length; i++) {
                            UUID uuid1 = UUID.randomUUID();
                            taskSharesClass = new TaskSharesClass("" + uuid1, "" + uuid, shareList[i], CraetedOn, UserID, curntTimeStamp, UserID, "0");
                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                            appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass("" + uuid1, "" + uuid, shareList[i], CreatedOn, UserID, CreatedOn, UserID, "0"));
                        }
                    }
                    // The offline path never assigns historyWallJsonArray, so a fresh instance
                    // takes this branch and builds its own history entries.
                    if (historyWallJsonArray == null) {
                        // A task with no parent gets a "Task Created" entry of its own. Unless
                        // EntityID is "16", the owning record also gets an entry naming the title.
                        if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            String modId = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modId, "6", "" + uuid, "", "11", "Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modId, "6", "" + uuid, "", "11", "Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));

                            if (!EntityID.equals("16")) {
                                String modIdTOuser = AppUtils.createUniqueId();

                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modIdTOuser, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modIdTOuser, EntityID, RecordID, "", "11", "Task Created \"" + TaskTitle + "\"", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                            }
                        } else {
                            // A child task writes a "Child Task Created" entry for the parent and
                            // another for the new child, each with its own unique id.
                            String modId = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modId, "6", "" + ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modId, "6", "" + ParentTaskID, "", "11", "Child Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));

                            String modIdTOuser = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modIdTOuser, "6", "" + uuid, "", "11", "Child Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modIdTOuser, "6", "" + uuid, "", "11", "Child Task Created", "", AppUtils.G_USERID, wallCreatedOn, "", "", "0", 0));
                        }

                        // The scheduled, assigned and shared entries use now plus 1, 2 and 3
                        // seconds, so their times are distinct and increase in that order.
                        Date date1 = currentDate2;
                        try {
                            Long.valueOf(System.currentTimeMillis()).toString();
                            date1 = formCurrentDate2.parse(getTimePlusSeconds(1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        CreatedOn = "Date(" + date1.getTime() + ")";

                        /*************History Wall Task Scheduled Activity****************/
                        if (DueOn.length() > 0) {
                            // Takes the milliseconds out of the "Date(ms)" text by dropping the
                            // five-character prefix and the closing parenthesis. For example,
                            // "Date(12345)" gives 12345.
                            long dueDate = Long.parseLong(DueOn.substring(5, DueOn.length() - 1));
                            // The text is formatted with seconds and then parsed with the minute
                            // pattern. DateFormat.parse(String) reads from the start and ignores
                            // the trailing ":ss", and the result is reformatted as dd/MM/yyyy
                            // hh:mm a. A due time of 14:05 shows as 02:05 PM.
                            String CreatedOnDate = formCurrentDate2.format(new Date(dueDate));
                            String scheduledOn;
                            try {
                                scheduledOn = formCurrentDate3.format(formCurrentDate1.parse(CreatedOnDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // When the round trip fails, the entry is still written, with
                                // nothing after "Task Scheduled for ".
                                scheduledOn = "";
                            }

                            String vs = AppUtils.createUniqueId();
                            String Description = "Task Scheduled for " + scheduledOn;

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(vs, "6", "" + uuid, "", "21", Description, "", AppUtils.G_USERID, CreatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(vs, "6", "" + uuid, "", "21", Description, "", AppUtils.G_USERID, CreatedOn, "", "", "0", 0));
                        }

                        /*************History Wall Task Assigned Activity****************/
                        Long.valueOf(System.currentTimeMillis()).toString();

                        try {
                            date1 = formCurrentDate2.parse(getTimePlusSeconds(2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ActivityDate = "Date(" + date1.getTime() + ")";

                        // The assignee's display name comes from the job-shares helper, keyed by
                        // the AssignedTo id.
                        String assignee = appJobSharesHelper.getJobSharesName(AssignedTo);
                        String pr_id = AppUtils.createUniqueId();

                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(pr_id, "6", "" + uuid, AssignedTo, "13", "Task Assigned to " + assignee, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(pr_id, "6", "" + uuid, AssignedTo, "13", "Task Assigned to " + assignee, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));

                        /******************** History wall Task Shared with the Shared Users***************************/
                        Long.valueOf(System.currentTimeMillis()).toString();

                        try {
                            date1 = formCurrentDate2.parse(getTimePlusSeconds(3));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ActivityDate = "Date(" + date1.getTime() + ")";

                        // Only tasks without a parent log their shares. The names are joined with
                        // commas, so ids "a,b" become "NameA,NameB" inside the brackets.
                        if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            String[] split_sharedID = Sharedwith.split(",");
                            String Shared_Users = "";
                            for (int j = 0; j < split_sharedID.length; j++) {
                                String UserName = appJobSharesHelper.getJobSharesName(split_sharedID[j]);

                                if (j == 0)
                                    Shared_Users = Shared_Users + UserName;
                                else
                                    Shared_Users = Shared_Users + "," + UserName;
                            }
                            // No entry is written when the lookups produce empty joined text.
                            if (Shared_Users != null && !Shared_Users.equals("")) {
                                String SharedUserID = AppUtils.createUniqueId();

                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(SharedUserID, "6", "" + uuid, "", "14", " Task Shared With [" + Shared_Users + "]", "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(SharedUserID, "6", "" + uuid, "", "14", " Task Shared With [" + Shared_Users + "]", "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                            }
                        }
                    } else {
                        // Copies each server-supplied history object into the local table only,
                        // with final flag 0. A missing key throws JSONException, which is caught,
                        // and the remaining entries are skipped.
                        try {
                            if (historyWallJsonArray.length() > 0) {
                                for (int i = 0; i < historyWallJsonArray.length(); i++) {
                                    JSONObject jsonObject_hstWall = historyWallJsonArray.getJSONObject(i);
                                    if (null != jsonObject_hstWall && jsonObject_hstWall.length() > 0) {
                                        String ActionComments = jsonObject_hstWall.getString("ActionComments");
                                        String ActionType = jsonObject_hstWall.getString("ActionType");
                                        String CreatedBy = jsonObject_hstWall.getString("CreatedBy");
                                        String CreatedDate = jsonObject_hstWall.getString("CreatedDate");
                                        String DocumentName = jsonObject_hstWall.getString("DocumentName");
                                        String EntityID = jsonObject_hstWall.getString("EntityID");
                                        String HistoryWallID = jsonObject_hstWall.getString("HistoryWallID");
                                        String IsDeleted = jsonObject_hstWall.getString("IsDeleted");
                                        String ModifiedBy = jsonObject_hstWall.getString("ModifiedBy");
                                        String ModifiedDate = jsonObject_hstWall.getString("ModifiedDate");
                                        String RecordID = jsonObject_hstWall.getString("RecordID");
                                        String TOUser = jsonObject_hstWall.getString("TOUser");

                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments,
                                                DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reports the generated UUID as the task id, and onPostExecute passes it to
                    // the listener.
                    Str_Msg = "Task Inserted Successfully";
                    Str_TaskId = "" + uuid;
                    result = 1;
                } else {
                    // Str_Msg still holds the message of the first check that failed.
                    result = 2;
                }
            } else if (Type == 2) {
                // Local edit-detail load reads position 0 as the task id and position 1 as the
                // entity id.
                TaskId = this.params.get(0).second;
                EntityID = this.params.get(1).second;

                // The new empty object is replaced at once by the helper's result, which becomes
                // the value passed to the callback.
                mTaskDetailCls=new TaskDetailClass();
                mTaskDetailCls=appTaskHelper.getEditTaskDetailClass(TaskId,EntityID);

                // Str_Status is set just before it is tested, so this branch gives result 1
                // whenever the lookup returns.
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
            }
            else if (Type == 4) {
                // Local edit. The same validation runs as for insert, but it also compares with
                // the stored task to log reschedule, reassign, status and share changes.
                SimpleDateFormat formCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formCurrentDate.setTimeZone(TimeZone.getTimeZone("GMT"));

                this.curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date currentDate = null, oldDueDate = null, newDueDate = null;

                SimpleDateFormat formCurrentDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formCurrentDate1.setTimeZone(TimeZone.getTimeZone("GMT"));

                // 24-hour display pattern for the rescheduled text, unlike the 12-hour pattern the
                // insert path uses.
                SimpleDateFormat formCurrentDate3 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                formCurrentDate3.setTimeZone(TimeZone.getTimeZone("GMT"));

                String OldDueOn = "", NewDueOn = "";

                /** Function to validate Message **/
                for (int i = 0; i < this.params.size(); i++) {
                    // Parameter order for a local edit: 0 TaskId, 1 UserID, 2 RecordID, 3
                    // EntityID, 4 CategoryID, 5 title, 6 Sharedwith, 7 priority, 8 created, 9 due,
                    // 10 details, 11 parent, 12 completed, 13 status, 14 AssignedTo, 15 Flagged.
                    // There is no ChatID position.
                    switch (i) {
                        case 0:
                            nameValuePair = this.params.get(i);
                            TaskId = nameValuePair.second;
                            break;
                        case 1:
                            nameValuePair = this.params.get(i);
                            UserID = nameValuePair.second;
                            break;
                        case 2:
                            nameValuePair = this.params.get(i);
                            RecordID = nameValuePair.second;
                            break;
                        case 3:
                            nameValuePair = this.params.get(i);
                            EntityID = nameValuePair.second;
                            break;
                        case 4:
                            nameValuePair = this.params.get(i);
                            CategoryID = nameValuePair.second;
                            break;
                        case 5:
                            nameValuePair = this.params.get(i);
                            String taskTitle = nameValuePair.second;
                            if (taskTitle.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please enter Task Title";
                                isRequired = true;
                            } else {
                                TaskTitle = nameValuePair.second;
                            }
                            break;
                        case 6:
                            nameValuePair = this.params.get(i);
                            Sharedwith = nameValuePair.second;
                            break;
                        case 7:
                            nameValuePair = this.params.get(i);
                            String priority = nameValuePair.second;
                            if (priority.equals("Select") || nameValuePair.second.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please Select Priority";
                                isRequired = true;
                            } else {
                                Priority = nameValuePair.second;
                            }
                            break;
                        case 8:
                            nameValuePair = this.params.get(i);
                            CraetedOn = nameValuePair.second;
                            uCraetedOn = nameValuePair.second;
                            try {
                                craetedOnDate = formCurrentDate.parse(CraetedOn);
                                CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            nameValuePair = this.params.get(i);
                            DueOn = nameValuePair.second;
                            uDueOn = nameValuePair.second;
                            try {
                                dueOnDate = formCurrentDate.parse(DueOn);
                                DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";

                                if (craetedOnDate != null && dueOnDate.before(craetedOnDate)) {
                                    Str_Status="02";
                                    Str_Msg = "Due date must be greater than or equal to assigned date";
                                    isRequired = true;
                                }

                                // new due date as entered
                                try {
                                    // Reached only after DueOn parsed with the same pattern, so
                                    // newDueDate is non-null whenever the due text was valid.
                                    newDueDate = formCurrentDate1.parse(uDueOn);
                                    NewDueOn = formCurrentDate3.format(newDueDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // due date currently stored for the task
                                String scheduledDate = appTaskHelper.getscheduledDate(TaskId);
                                if (scheduledDate.length() > 0) {
                                    // Decodes the "Date(ms)" text, then formats to the minute and
                                    // parses again, which drops seconds and milliseconds. For
                                    // example, 90500 ms becomes 60000 ms, so the old date has the
                                    // same minute precision as the entered one.
                                    long oldDueMillis = Long.parseLong(scheduledDate.substring(5, scheduledDate.length() - 1));
                                    String oldDueText = formCurrentDate1.format(new Date(oldDueMillis));
                                    try {
                                        oldDueDate = formCurrentDate1.parse(oldDueText);
                                        OldDueOn = formCurrentDate3.format(oldDueDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 10:
                            nameValuePair = this.params.get(i);
                            Details = nameValuePair.second;
                            break;
                        case 11:
                            nameValuePair = this.params.get(i);
                            ParentTaskID = nameValuePair.second;
                            if (ParentTaskID.equals(""))
                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                            break;
                        case 12:
                            nameValuePair = this.params.get(i);
                            CompletedOn = nameValuePair.second;
                            uCompletedOn = nameValuePair.second;
                            try {
                                CompletedOnDate = formCurrentDate.parse(CompletedOn);
                                CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 13:
                            nameValuePair = this.params.get(i);
                            String taskStatus = nameValuePair.second;
                            if (taskStatus.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please select Status";
                                isRequired = true;
                            } else {
                                Status = nameValuePair.second;

                                // Extra checks apply only when the chosen status's text equals
                                // "Completed", ignoring case. A child-status value of "1" blocks
                                // completion first. Otherwise a signed-off count above zero blocks
                                // it.
                                String getStatusValue = appTaskHelper.getTaskStatusText(Status);

                                if (getStatusValue.equalsIgnoreCase("Completed")) {
                                    if (!appTaskHelper.getChildTaskCompletedStatus(TaskId).isEmpty() && appTaskHelper.getChildTaskCompletedStatus(TaskId).equals("1")) {
                                        Str_Status="02";
                                        Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task.";
                                        isRequired = true;
                                    } else {
                                        if (Integer.parseInt(appTaskHelper.getSignedOffStatus(TaskId)) > 0) {
                                            Str_Status="02";
                                            Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task.";
                                            isRequired = true;
                                        }
                                    }
                                }
                            }
                            break;
                        case 14:
                            nameValuePair = this.params.get(i);
                            AssignedTo = nameValuePair.second;
                            if (AssignedTo.equals("")) {
                                Str_Status="02";
                                Str_Msg = "Please select AssignedTo";
                                isRequired = true;
                            }else  AssignedTo = nameValuePair.second;
                            break;
                        case 15:
                            nameValuePair = this.params.get(i);
                            Flagged = nameValuePair.second;
                            break;
                    }
                    if (isRequired)
                        break;
                }
                if (!isRequired) {
                    // The row's modified time keeps milliseconds. The history times below are cut
                    // to whole seconds by the format round trip.
                    String taskModifiedOn = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                    try {
                        currentDate = formCurrentDate2.parse(getTimePlusSeconds(0));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String updatedOn = "Date(" + currentDate.getTime() + ")";

                    SimpleDateFormat formCurrentDate5 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    formCurrentDate5.setTimeZone(TimeZone.getTimeZone("GMT"));

                    if (historyWallJsonArray == null) {

                        // Without a parent, the task and its owning record each get an "Updated"
                        // entry. A child gets one entry against itself.
                        if (ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                            String modId = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modId, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modId, "6", TaskId, "", "12", "Task Updated", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));

                            String modIdTOuser = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modIdTOuser, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modIdTOuser, EntityID, RecordID, "", "12", "Task Updated '" + TaskTitle + "'", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));
                        } else {
                            String modId = AppUtils.createUniqueId();

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modId, "6", "" + TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modId, "6", "" + TaskId, "", "12", "Child Task Updated", "", AppUtils.G_USERID, updatedOn, "", "", "0", 0));
                        }
                        //scheduled date added in task..
                        try {
                            Long.valueOf(System.currentTimeMillis()).toString();
                            // The schedule entries use now plus 1 second, the reassignment entry
                            // plus 2 and the status entry plus 3, keeping them in a fixed order.
                            currentDate = formCurrentDate2.parse(getTimePlusSeconds(1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String modifiedDate = "Date(" + currentDate.getTime() + ")";

                        // No stored due date plus a valid new one logs "Scheduled". Both present
                        // and different logs "Rescheduled from old to new". Equal dates, or no
                        // valid new date, log nothing.
                        if (oldDueDate == null && newDueDate != null) {
                            String modIdScheduled_Date = AppUtils.createUniqueId();
                            String Description = "Task Scheduled for " + NewDueOn;

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modIdScheduled_Date, "6", TaskId, "", "21", Description, "", AppUtils.G_USERID, modifiedDate, "", "", "0", 1));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modIdScheduled_Date, "6", TaskId, "", "21", Description, "", AppUtils.G_USERID, modifiedDate, "", "", "0", 1));

                        }
                        //reschedule date added in task..
                        else if (oldDueDate != null && newDueDate != null) {
                            if (newDueDate.compareTo(oldDueDate) != 0) {
                                String modReScheduled_Date = AppUtils.createUniqueId();
                                String Description = "Task Rescheduled from " + OldDueOn + " to " + NewDueOn;

                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(modReScheduled_Date, "6", TaskId, "", "21", Description, "", AppUtils.G_USERID, modifiedDate, "", "", "0", 1));
                                appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(modReScheduled_Date, "6", TaskId, "", "21", Description, "", AppUtils.G_USERID, modifiedDate, "", "", "0", 1));
                            }
                        }

                        /*************History Wall Task Assigned Activity****************/
                        Long.valueOf(System.currentTimeMillis()).toString();

                        try {
                            currentDate = formCurrentDate2.parse(getTimePlusSeconds(2));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String ActivityDate = "Date(" + currentDate.getTime() + ")";

                        // Compares the display names found for the stored assignee and the new
                        // one. An entry is written only when the two names differ.
                        String taskSharesName = appTaskHelper.getTaskSharesName(TaskId);
                        String oldJobUserName = appJobSharesHelper.getJobSharesName(taskSharesName);

                        String newJobUserName = appJobSharesHelper.getJobSharesName(AssignedTo);

                        if (!oldJobUserName.equals(newJobUserName)) {

                            String pr_id = AppUtils.createUniqueId();
                            String Description = "Task Re-Assigned to " + newJobUserName;
                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(pr_id, "6", TaskId, "", "13", Description, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(pr_id, "6", TaskId, "", "13", "Task Re-Assigned to " + newJobUserName, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                        }

                        /******************************Task Status Changes Activity ****************************************/
                        Long.valueOf(System.currentTimeMillis()).toString();

                        try {
                            currentDate = formCurrentDate2.parse(getTimePlusSeconds(3));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ActivityDate = "Date(" + currentDate.getTime() + ")";
                        // Compares the stored status value with the new one as plain strings. The
                        // readable name comes from the job-shares helper only when they differ.
                        String OldTaskStatus = appTaskHelper.getTaskStatus(TaskId);

                        if (!OldTaskStatus.equals(Status)) {

                            String NewTaskStatus = appJobSharesHelper.getStatusName(Status);

                            String pr_id = AppUtils.createUniqueId();

                            String Description = "Task status changed to " + NewTaskStatus;

                            appHistoryWallHelper.addHistoryWall(new HistoryWallClass(pr_id, "6", TaskId, "", "12", Description, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                            appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(pr_id, "6", TaskId, "", "12", "Task status changed to " + NewTaskStatus, "", AppUtils.G_USERID, ActivityDate, "", "", "0", 0));
                        }
                    } else {
                        // Copies each server-supplied history object into the local table only. A
                        // missing key ends the loop through the caught JSONException.
                        try {
                            if (historyWallJsonArray.length() > 0) {
                                for (int i = 0; i < historyWallJsonArray.length(); i++) {
                                    JSONObject jsonObject_hstWall = historyWallJsonArray.getJSONObject(i);
                                    if (null != jsonObject_hstWall && jsonObject_hstWall.length() > 0) {
                                        String ActionComments = jsonObject_hstWall.getString("ActionComments");
                                        String ActionType = jsonObject_hstWall.getString("ActionType");
                                        String CreatedBy = jsonObject_hstWall.getString("CreatedBy");
                                        String CreatedDate = jsonObject_hstWall.getString("CreatedDate");
                                        String DocumentName = jsonObject_hstWall.getString("DocumentName");
                                        String EntityID = jsonObject_hstWall.getString("EntityID");
                                        String HistoryWallID = jsonObject_hstWall.getString("HistoryWallID");
                                        String IsDeleted = jsonObject_hstWall.getString("IsDeleted");
                                        String ModifiedBy = jsonObject_hstWall.getString("ModifiedBy");
                                        String ModifiedDate = jsonObject_hstWall.getString("ModifiedDate");
                                        String RecordID = jsonObject_hstWall.getString("RecordID");
                                        String TOUser = jsonObject_hstWall.getString("TOUser");

                                        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType,
                                                ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reads the task before overwriting it, so its old parent id is still
                    // available for the child-count reset further down.
                    TaskClass task = appTaskHelper.getTask(TaskId);
                    // Local update with the "Date(ms)" dates. CraetedOn is passed in two
                    // positions.
                    taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details,
                            ParentTaskID, "", "", CompletedOn, "", CraetedOn, "",
                            taskModifiedOn, UserID, "", Priority, Status, Flagged, UserID, curntTimeStamp, "0", "0");
                    appTaskHelper.updateTaskDetail(TaskId, taskClass);
                    String ModifiedOn = AppUtils.GetDateTime();
                    // Updates the task's Update-helper row if one exists, and adds one otherwise.
                    // Both branches build the same values from the entered dates and ModifiedOn.
                    boolean isTaskAvailable = appUpdateTaskHelper.isUpdateTaskAvailable(TaskId);
                    if (isTaskAvailable) {
                        taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details,
                                ParentTaskID, "", "", uCompletedOn, "", "", "",
                                ModifiedOn, UserID, "0", Priority, Status, Flagged, UserID, ModifiedOn, "0", "0");
                        appUpdateTaskHelper.updateUpdateTaskDetail(TaskId, taskClass);
                    } else {
                        taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, uCraetedOn, AssignedTo, uDueOn, Details,
                                ParentTaskID, "", "", uCompletedOn, "", "", "",
                                ModifiedOn, UserID, "0", Priority, Status, Flagged, UserID, ModifiedOn, "0", "0");
                        appUpdateTaskHelper.addUpdateTask(taskClass);
                    }

                    // When the helper reports true for this task, updateChildTask is applied to
                    // the parent.
                    if (!ParentTaskID.equals("") && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                        boolean isParentTaskCompleted = appTaskHelper.isParentTaskCompleted(TaskId);

                        if (isParentTaskCompleted) {
                            appTaskHelper.updateChildTask(ParentTaskID);
                        }
                    }

                    // Sets the new parent's child-exists flag the same way the insert path does:
                    // locally first, then on the Update-helper row or a copy of the parent.
                    if (ParentTaskID.length() != 0
                            && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                        if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {

                            appTaskHelper.updateIsChildTaskExists(ParentTaskID, ModifiedOn, 1);
                            if (appUpdateTaskHelper.isUpdateTaskAvailable(ParentTaskID)) {
                                appUpdateTaskHelper.updateIsChildTaskExists(ParentTaskID, ModifiedOn, 1);
                            } else {
                                TaskClass exists_task = appTaskHelper.getTask(ParentTaskID);
                                appUpdateTaskHelper.addUpdateTask(exists_task);
                            }
                        }
                    }

                    // task holds the parent from before the edit. When that parent has no
                    // children left, its flag goes back to 0 locally and in the queue. This
                    // runs whenever that old parent is other than the all-zero value.
                    if (task != null && task.getParentTaskId() != null && task.getParentTaskId().length() != 0
                            && !task.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")
                            && appTaskHelper.getChildCount(task.getParentTaskId()) == 0)
                    {
                        appTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), curntTimeStamp, 0);
                        if (appUpdateTaskHelper.isUpdateTaskAvailable(task.getParentTaskId())) {
                            appUpdateTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), ModifiedOn, 0);
                        } else {
                            TaskClass exists_task = appTaskHelper.getTask(task.getParentTaskId());
                            appUpdateTaskHelper.addUpdateTask(exists_task);
                        }
                    }

                    // Categories are replaced, not merged. Both helpers' rows are deleted first,
                    // so an empty CategoryID leaves the task with none.
                    appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                    appUpdateTaskCategoriesHelper.deleteUpdateTaskCategories(TaskId);

                    if (!CategoryID.equals("")) {
                        String[] categoryList = CategoryID.split(",");
                        for (int i = 0; i < categoryList.length; i++) {
                            // Each local category row takes a fresh millisecond timestamp. The
                            // Update-helper row takes ModifiedOn.
                            String CreatedOn1 = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                            taskCategoriesClass = new TaskCategoriesClass(categoryList[i], UserID,
                                    CreatedOn1, TaskId);

                            appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                            appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryList[i], UserID, ModifiedOn, TaskId));
                        }
                    }

                    try {
                        Long.valueOf(System.currentTimeMillis()).toString();
                        // The share entries below use now plus 4 seconds, after the three earlier
                        // history groups.
                        currentDate = formCurrentDate2.parse(getTimePlusSeconds(4));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reads the existing shares before they are deleted, so the loop can tell
                    // which users are newly added.
                    List<TaskSharesClass> taskSharedIDs = appTaskHelper.getTaskSharedIDs(TaskId);
                    String[] split_shrdUserIdList = Sharedwith.split(",");
                    // An empty share list leaves the existing shares untouched. Otherwise both
                    // helpers' share rows are deleted and rebuilt, with a new random id for each
                    // user.
                    if (Sharedwith != null && !Sharedwith.equals("")) {
                        appTaskSharesHelper.deleteTaskShares(TaskId);
                        appUpdateTaskSharesHelper.deleteUpdateTaskShares(TaskId);
                        String[] split_userIdList = Sharedwith.split(",");
                        for (int i = 0; i < split_userIdList.length; i++) {
                            UUID uuid = UUID.randomUUID();
                            taskSharesClass = new TaskSharesClass("" + uuid, TaskId, split_userIdList[i], "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")", AppUtils.G_USERID, taskModifiedOn, UserID, "0");
                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                            appUpdateTaskSharesHelper.addUpdateTaskSharesDetails(new TaskSharesClass("" + uuid, TaskId, split_userIdList[i], ModifiedOn, AppUtils.G_USERID, ModifiedOn, UserID, "0"));

                            // A history entry is written only for users missing from the old list.
                            // Users who were removed produce no entry.
                            boolean isTaskSharesAvail = true;
                            for (int j = 0; j < taskSharedIDs.size(); j++) {
                                TaskSharesClass taskSharesClass = taskSharedIDs.get(j);
                                if (taskSharesClass.getUserID().equals(split_userIdList[i])) {
                                    isTaskSharesAvail = false;
                                    break;
                                }
                            }
                            if (isTaskSharesAvail) {
                                String shrdModifiedDate = "Date(" + currentDate.getTime() + ")";
                                String shrdUserName = appJobSharesHelper.getJobSharesName(split_userIdList[i]);
                                if (shrdUserName != null && !shrdUserName.equals("")) {
                                    String shrd_id = AppUtils.createUniqueId();
                                    String description = "Task Shared with " + shrdUserName;

                                    appHistoryWallHelper.addHistoryWall(new HistoryWallClass(shrd_id, "6", TaskId, "", "14", description, "", UserID, shrdModifiedDate, "", "", "0", 0));
                                    appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(shrd_id, "6", TaskId, "", "14", description, "", UserID, shrdModifiedDate, "", "", "0", 0));
                                }
                            }
                        }
                    }

                    // The id sent back to the listener is the edited task's own id.
                    Str_Msg = "Task Updated Successfully";
                    Str_TaskId = TaskId;
                    result = 1;
                } else {
                    result = 2;
                }
            }
        } else {
            // Any exception not caught further in, such as a failure inside makeServiceCall, lands
            // in the outer catch and gives result 5.
            try {
                ConnectionUtil connectionUtil = new ConnectionUtil();

                // Each Type appends its service method to this base URL. Any Type other than 1 to
                // 6 posts to the base URL itself.
                String str_Url = AppUtils.G_SITE_URL
                        + "/api/Services/ProspectorService.svc/";

                if (Type == 1) {
                    String Str_InsertTask = AppUtils.G_SITE_URL
                            + "/api/Services/ProspectorService.svc/";
                    str_Url = Str_InsertTask + "InsertTask";
                    System.out.println("Str_InsertTask - " + str_Url);
                } else if (Type == 2) {
                    String Str_EditTaskDetail = str_Url.concat("GetEditTaskDetails");
                    str_Url = Str_EditTaskDetail;
                    System.out.println("Str_EditTaskDetail - " + str_Url);
                } else if (Type == 3) {
                    String Str_VwTaskDetailsByTaskId = str_Url.concat("VwTaskDetailsByTaskId");
                    str_Url = Str_VwTaskDetailsByTaskId;
                    System.out.println("Str_VwTaskDetailsByTaskId - " + str_Url);
                } else if (Type == 4) {
                    String Str_EditTask = AppUtils.G_SITE_URL
                            + "/api/Services/ProspectorService.svc/";
                    str_Url = Str_EditTask + "EditTask";
                    System.out.println("Str_EditTask - " + str_Url);
                } else if (Type == 5) {
                    String Str_InsertTaskTimeSheet = AppUtils.G_SITE_URL
                            + "/api/Services/ProspectorService.svc/";
                    str_Url = Str_InsertTaskTimeSheet + "InsertTaskTimeSheet";
                    System.out.println("Str_InsertTaskTimeSheet - " + str_Url);
                } else if (Type == 6) {
                    String Str_EditTaskTimeSheet = str_Url.concat("EditTaskTimeSheet");
                    str_Url = Str_EditTaskTimeSheet;
                    System.out.println("Str_EditTaskTimeSheet - " + str_Url);
                }

                // Posts the same ordered params list the local path reads, so the list's order is
                // what the server receives.
                Str_Response = connectionUtil.makeServiceCall(str_Url,
                        ConnectionUtil.POST, this.params, mActivity);

                System.out.println("Login Response is - " + Str_Response);

                // Parsing starts only for a non-null reply that is neither of the two marker
                // strings. Those markers are handled in the else branch.
                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")){
                    try {
                        JSONArray jsonarray=null;
                        JSONObject jsonobject=null;
                        TAG = "TaskResponse";
                        if (Type == 2) {
                            // Each element replaces mTaskDetailCls, so the last one wins. An empty
                            // array leaves Str_Status as it was, "" in a fresh task, which gives
                            // result 2.
                            jsonarray = new JSONArray(Str_Response);/********** Fetching Task Details ******************/
                            for (int i = 0; i < jsonarray.length(); i++) {
                                jsonobject = jsonarray.getJSONObject(i);

                                mTaskDetailCls=new TaskDetailClass();
                                mTaskDetailCls.setAssignedTo(jsonobject.getString("AssignedTo"));
                                mTaskDetailCls.setCompletedOn(jsonobject.getString("CompletedOn"));
                                mTaskDetailCls.setCraetedOn(jsonobject.getString("CraetedOn"));
                                mTaskDetailCls.setDetails(jsonobject.getString("TaskDescription"));
                                mTaskDetailCls.setDueOn(jsonobject.getString("DueOn"));
                                mTaskDetailCls.setEntityId(jsonobject.getString("EntityID"));
                                mTaskDetailCls.setParentTaskID(jsonobject.getString("ParentTaskID"));
                                mTaskDetailCls.setPriority(jsonobject.getString("Priority"));
                                mTaskDetailCls.setPriortiyName(jsonobject.getString("PriortiyName"));
                                mTaskDetailCls.setRecordId(jsonobject.getString("RecordID"));
                                mTaskDetailCls.setRecordName(jsonobject.getString("RecordName"));
                                mTaskDetailCls.setStatus(jsonobject.getString("StatusId"));
                                mTaskDetailCls.setTaskCategoryId(jsonobject.getString("TaskCategoryId"));
                                mTaskDetailCls.setTaskID(jsonobject.getString("TaskID"));
                                mTaskDetailCls.setTaskShareUserId(jsonobject.getString("TaskShareUserId"));
                                mTaskDetailCls.setTaskTitle(jsonobject.getString("TaskTitle"));
                                mTaskDetailCls.setFlagged(jsonobject.getString("Flagged"));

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
                        }/*************** Fetching View Task Details ********************/
                        else if (Type == 3) {
                            jsonarray = new JSONArray(Str_Response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                jsonobject = jsonarray.getJSONObject(i);

                                mViewTaskDetailCls=new ViewTaskDetailClass();
                                mViewTaskDetailCls.setAssignedToId(jsonobject.getString("AssignedToId"));
                                mViewTaskDetailCls.setAssignedTovalue(jsonobject.getString("AssignedTovalue"));
                                mViewTaskDetailCls.setCategoryName(jsonobject.getString("CategoryName"));
                                mViewTaskDetailCls.setCraetedOn(jsonobject.getString("CraetedOn"));
                                mViewTaskDetailCls.setDueOn(jsonobject.getString("DueOn"));
                                mViewTaskDetailCls.setEntityId(jsonobject.getString("EntityId"));
                                // IsChildTaskExist is read as an int and stored as its decimal
                                // string.
                                mViewTaskDetailCls.setIsChildTaskExist(jsonobject.getInt("IsChildTaskExist")+"");
                                mViewTaskDetailCls.setParentTaskID(jsonobject.getString("ParentTaskID"));
                                mViewTaskDetailCls.setPriority(jsonobject.getString("Priority"));
                                mViewTaskDetailCls.setPriortiyName(jsonobject.getString("PriorityText"));
                                mViewTaskDetailCls.setRecordId(jsonobject.getString("RecordId"));
                                mViewTaskDetailCls.setRecordName(jsonobject.getString("RecordName"));
                                mViewTaskDetailCls.setStatusId(jsonobject.getString("StatusId"));
                                mViewTaskDetailCls.setStatusText(jsonobject.getString("StatusText"));
                                mViewTaskDetailCls.setTaskCategoryId(jsonobject.getString("TaskCategoryId"));
                                mViewTaskDetailCls.setTaskDescription(jsonobject.getString("TaskDescription"));
                                mViewTaskDetailCls.setTaskID(jsonobject.getString("TaskId"));
                                mViewTaskDetailCls.setTaskShareUserId(jsonobject.getString("TaskShareUserId"));
                                mViewTaskDetailCls.setTaskTitle(jsonobject.getString("TaskTitle"));
                                mViewTaskDetailCls.setTaskShareName(jsonobject.getString("TaskShareName"));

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
                        }/******* Fetching Insert Task Details ***********/
                        else if (Type == 1) {
                            // StatusCode is the only key the code requires. If it is missing,
                            // getString throws and the catch gives result 3.
                            jsonobject = new JSONObject(Str_Response);
                            if(jsonobject.has("TaskID")) {
                                newTaskId = jsonobject.getString("TaskID");
                            }
                            if(jsonobject.has("UserID")) {
                                newUserId = jsonobject.getString("UserID");
                            }
                            if(jsonobject.has("TaskShares")) {
                                taskSharesJsonArray = jsonobject.getJSONArray("TaskShares");
                            }
                            if(jsonobject.has("TaskHistoryWall")) {
                                historyWallJsonArray = jsonobject.getJSONArray("TaskHistoryWall");
                            }
                            Str_Status = jsonobject.getString("StatusCode");
                            // 06 gives result 1 with the reply's TaskID but writes nothing
                            // locally. 02 to 05 give 2, 07 and 08 give 0, and any unlisted code
                            // gives 2.
                            if (Str_Status.equals("06")) {
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                Str_TaskId = jsonobject.getString("TaskID");
                                result = 1;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                result = 2;
                            } else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the Date";
                                result = 2;
                            } else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                result = 2;
                            } else if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                result = 2;
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please select Assigned to";
                                result = 0;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                result = 0;
                            } else if (Str_Status.equals("01")) {
                                Str_Msg = "Task Inserted Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");

                                SimpleDateFormat formCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                formCurrentDate.setTimeZone(TimeZone.getTimeZone("GMT"));

                                this.curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                                String getCurrentdta=AppUtils.GetDateTime();

                                for (int i = 0; i < this.params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = this.params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = this.params.get(i);
                                            RecordID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = this.params.get(i);
                                            EntityID = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = this.params.get(i);
                                            CategoryID = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = this.params.get(i);
                                            TaskTitle = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = this.params.get(i);
                                            Sharedwith = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = this.params.get(i);
                                            Priority = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = this.params.get(i);
                                            CraetedOn = nameValuePair.second;
                                            // Empty dates skip parsing and keep the empty text. A
                                            // null would also be skipped by this check.
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    craetedOnDate = formCurrentDate.parse(CraetedOn);
                                                    CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 8:
                                            nameValuePair = this.params.get(i);
                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = formCurrentDate.parse(DueOn);
                                                    DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = this.params.get(i);
                                            Details = nameValuePair.second;
                                            break;
                                        case 10:
                                            nameValuePair = this.params.get(i);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals(""))
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            break;
                                        case 11:
                                            nameValuePair = this.params.get(i);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    CompletedOnDate = formCurrentDate.parse(CompletedOn);
                                                    CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 12:
                                            nameValuePair = this.params.get(i);
                                            Status = nameValuePair.second;
                                            break;
                                        case 13:
                                            nameValuePair = this.params.get(i);
                                            Sharedwithvalue = nameValuePair.second;
                                            break;
                                        case 14:
                                            nameValuePair = this.params.get(i);
                                            AssignedTo = nameValuePair.second;
                                            break;
                                        case 15:
                                            nameValuePair = this.params.get(i);
                                            Flagged = nameValuePair.second;
                                            // The flag text sent as "1" or "0" is stored locally
                                            // as "True" or "False". Any other value is stored
                                            // unchanged.
                                            if (Flagged.equals("1"))
                                                Flagged = "True";
                                            else if (Flagged.equals("0"))
                                                Flagged = "False";
                                            break;
                                        case 16:
                                            nameValuePair = this.params.get(i);
                                            ChatID = nameValuePair.second;
                                            break;
                                    }
                                }

                                // The local copy is keyed by the TaskID the server returned. When
                                // that id is empty, no task, category or share row is written
                                // here.
                                if (newTaskId != null && !newTaskId.equals("")) {
                                    taskClass = new TaskClass(newTaskId, RecordID, EntityID, TaskTitle, CraetedOn,
                                            AssignedTo, DueOn, Details,
                                            ParentTaskID, "0", "0", CompletedOn, "0",
                                            curntTimeStamp, UserID, curntTimeStamp, AppUtils.G_USERID,
                                            "0",
                                            Priority, Status, Flagged, UserID, curntTimeStamp, ChatID, "0", "0");

                                    appTaskHelper.addTask(taskClass);

                                    // Sets the parent's child-exists flag locally only. This path
                                    // writes no Update-helper task row.
                                    if (ParentTaskID.length() != 0
                                            && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")
                                            && !appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                    }

                                    String[] categoryList = CategoryID.split(",");
                                    for (int i = 0; i < categoryList.length; i++) {
                                        taskCategoriesClass = new TaskCategoriesClass(categoryList[i], UserID, CraetedOn, newTaskId);

                                        appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                        // Category rows go through both helpers. The Update-helper
                                        // row uses the GetDateTime() value.
                                        appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryList[i], UserID, getCurrentdta, newTaskId));
                                    }

                                    // The loop condition handles a missing TaskShares array. A
                                    // malformed element is skipped by the catch inside the loop.
                                    for (int i = 0; taskSharesJsonArray != null && i < taskSharesJsonArray.length(); i++) {
                                        try {
                                            JSONObject taskSharesJsonObject = taskSharesJsonArray.getJSONObject(i);
                                            taskSharesClass = new TaskSharesClass(""+taskSharesJsonObject.getString("TaskSharedID"),
                                                    taskSharesJsonObject.getString("TaskID"),
                                                    taskSharesJsonObject.getString("UserID"),
                                                    CraetedOn, UserID,
                                                    curntTimeStamp,
                                                    UserID, "0");
                                            appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                        } catch (JSONException je) {
                                            je.printStackTrace();
                                        }
                                    }
                                }
                                /*------------------------ HISTORY WALL -------------------------------*/
                                try {
                                    // Server history entries are stored locally as returned, with
                                    // final flag 0.
                                    if (historyWallJsonArray!=null && historyWallJsonArray.length() > 0) {
                                        for (int i = 0; i < historyWallJsonArray.length(); i++) {
                                            JSONObject jsonObject_hstWall = historyWallJsonArray.getJSONObject(i);
                                            if (null != jsonObject_hstWall && jsonObject_hstWall.length() > 0) {
                                                String ActionComments = jsonObject_hstWall.getString("ActionComments");
                                                String ActionType = jsonObject_hstWall.getString("ActionType");
                                                String CreatedBy = jsonObject_hstWall.getString("CreatedBy");
                                                String CreatedDate = jsonObject_hstWall.getString("CreatedDate");
                                                String DocumentName = jsonObject_hstWall.getString("DocumentName");
                                                String EntityID = jsonObject_hstWall.getString("EntityID");
                                                String HistoryWallID = jsonObject_hstWall.getString("HistoryWallID");
                                                String IsDeleted = jsonObject_hstWall.getString("IsDeleted");
                                                String ModifiedBy = jsonObject_hstWall.getString("ModifiedBy");
                                                String ModifiedDate = jsonObject_hstWall.getString("ModifiedDate");
                                                String RecordID = jsonObject_hstWall.getString("RecordID");
                                                String TOUser = jsonObject_hstWall.getString("TOUser");

                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments,
                                                        DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                result = 1;
                            } else {
                                // Code 01 came back without a TaskID, so nothing was mirrored and
                                // the result is 2.
                                Str_Msg = "Sorry could not save Task details. Please try again.";
                                result = 2;
                            }
                        }
                        else if (Type == 4) {
                            jsonobject = new JSONObject(Str_Response);
                            if(jsonobject.has("TaskID")) {
                                newTaskId = jsonobject.getString("TaskID");
                            }
                            if(jsonobject.has("UserID")) {
                                newUserId = jsonobject.getString("UserID");
                            }
                            if(jsonobject.has("TaskShares")) {
                                taskSharesJsonArray = jsonobject.getJSONArray("TaskShares");
                            }
                            if(jsonobject.has("TaskHistoryWall")) {
                                historyWallJsonArray = jsonobject.getJSONArray("TaskHistoryWall");
                            }

                            // Each listed code other than 01 maps to a message with result 2, and
                            // so does any unlisted code.
                            Str_Status = jsonobject.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Please enter the Task title";
                                result = 2;
                            } else if (Str_Status.equals("02")) {
                                Str_Msg = "Please select status";
                                result = 2;
                            } else if (Str_Status.equals("03")) {
                                Str_Msg = "Please enter the AssignedDate";
                                result = 2;
                            } else if (Str_Status.equals("04")) {
                                Str_Msg = "Please select priority";
                                result = 2;
                            }
                            else if (Str_Status.equals("08"))
                            {
                                Str_Msg = "Due date must be greater than or equal to assigned date";
                                result = 2;
                            }
                            else if (Str_Status.equals("09"))
                            {
                                Str_Msg = "This task still has uncompleted child tasks. Please complete all child tasks to complete the task";
                                result = 2;
                            }
                            else if (Str_Status.equals("10"))
                            {
                                Str_Msg = "This task still has unsigned events. Please sign off all events to complete the task";
                                result = 2;
                            }
                            else if (Str_Status.equals("01")) {
                                Str_Msg = "Task Updated Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");

                                SimpleDateFormat formCurrentDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                formCurrentDate1.setTimeZone(TimeZone.getTimeZone("GMT"));

                                this.curntTimeStamp = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";

                                SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));

                                SimpleDateFormat formCurrentDate3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                formCurrentDate3.setTimeZone(TimeZone.getTimeZone("GMT"));

                                // Re-reads the edit parameters in the same order as the local
                                // edit, with no validation, to mirror the change locally.
                                for (int i = 0; i < this.params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = this.params.get(i);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = this.params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = this.params.get(i);
                                            RecordID = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = this.params.get(i);
                                            EntityID = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = this.params.get(i);
                                            CategoryID = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = this.params.get(i);
                                            TaskTitle = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = this.params.get(i);
                                            Sharedwith = nameValuePair.second;
                                            break;
                                        case 7:
                                            nameValuePair = this.params.get(i);
                                            Priority = nameValuePair.second;
                                            break;
                                        case 8:
                                            nameValuePair = this.params.get(i);
                                            CraetedOn = nameValuePair.second;
                                            if (CraetedOn != null && !CraetedOn.equals("")) {
                                                uCraetedOn = nameValuePair.second;
                                                try {
                                                    // Converts the created date as the local path does.
                                                    // The display strings built after it are not stored.
                                                    craetedOnDate = formCurrentDate1.parse(CraetedOn);
                                                    CraetedOn = "Date(" + Long.valueOf(craetedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                // display forms of the created and scheduled dates; the values are not kept
                                                SimpleDateFormat formCurrentDate4 = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                                formCurrentDate4.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                try {
                                                    String createdOnText = formCurrentDate4.format(formCurrentDate3.parse(uCraetedOn));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String scheduledDate = appTaskHelper.getscheduledDate(TaskId);
                                                if (scheduledDate.length() > 0) {
                                                    long scheduledMillis = Long.parseLong(scheduledDate.substring(5, scheduledDate.length() - 1));
                                                    String scheduledText = formCurrentDate3.format(new Date(scheduledMillis));
                                                    try {
                                                        String scheduledOn = formCurrentDate4.format(formCurrentDate3.parse(scheduledText));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            break;
                                        case 9:
                                            nameValuePair = this.params.get(i);
                                            DueOn = nameValuePair.second;
                                            if (DueOn != null && !DueOn.equals("")) {
                                                uDueOn = nameValuePair.second;
                                                try {
                                                    dueOnDate = formCurrentDate1.parse(DueOn);
                                                    DueOn = "Date(" + Long.valueOf(dueOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 10:
                                            nameValuePair = this.params.get(i);
                                            Details = nameValuePair.second;
                                            break;
                                        case 11:
                                            nameValuePair = this.params.get(i);
                                            ParentTaskID = nameValuePair.second;
                                            if (ParentTaskID.equals(""))
                                                ParentTaskID = "00000000-0000-0000-0000-000000000000";
                                            break;
                                        case 12:
                                            nameValuePair = this.params.get(i);
                                            CompletedOn = nameValuePair.second;
                                            if (CompletedOn != null && !CompletedOn.equals("")) {
                                                uCompletedOn = nameValuePair.second;
                                                try {
                                                    CompletedOnDate = formCurrentDate1.parse(CompletedOn);
                                                    CompletedOn = "Date(" + Long.valueOf(CompletedOnDate.getTime()).toString() + ")";
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 13:
                                            nameValuePair = this.params.get(i);
                                            Status = nameValuePair.second;
                                            break;
                                        case 14:
                                            nameValuePair = this.params.get(i);
                                            AssignedTo = nameValuePair.second;
                                            break;
                                        case 15:
                                            nameValuePair = this.params.get(i);
                                            Flagged = nameValuePair.second;
                                            if (Flagged.equals("1"))
                                                Flagged = "True";
                                            else if (Flagged.equals("0"))
                                                Flagged = "False";
                                            break;
                                    }
                                }

                                String modifiedDate = "Date(" + Long.valueOf(System.currentTimeMillis()).toString() + ")";
                                Date currentDate = null;
                                try {
                                    // Seconds-precision current time in GMT. No offset is added
                                    // here, unlike the local paths.
                                    currentDate = formCurrentDate2.parse(getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String CreatedOn = "Date(" + currentDate.getTime() + ")";
                                SimpleDateFormat formCurrentDate5 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                formCurrentDate5.setTimeZone(TimeZone.getTimeZone("GMT"));
                                String getCurrentdta=AppUtils.GetDateTime();

                                // Keeps the pre-edit row so its parent id can be checked after the
                                // update.
                                TaskClass task = appTaskHelper.getTask(TaskId);
                                taskClass = new TaskClass(TaskId, RecordID, EntityID, TaskTitle, CraetedOn, AssignedTo, DueOn, Details,
                                        ParentTaskID, "", "", CompletedOn, "", CraetedOn, "",
                                        modifiedDate, UserID, "", Priority, Status, Flagged, UserID, curntTimeStamp, "0", "0");
                                appTaskHelper.updateTaskDetail(TaskId, taskClass);

                                // Runs only when the new parent is real. It sets that parent's
                                // flag, then clears the flag on the old parent if the old parent
                                // now has no children.
                                if (ParentTaskID.length() != 0
                                        && !ParentTaskID.equals("00000000-0000-0000-0000-000000000000")) {
                                    if (!appTaskHelper.getIsChildTaskExistValue(ParentTaskID)) {
                                        appTaskHelper.updateIsChildTaskExists(ParentTaskID, curntTimeStamp, 1);
                                    }
                                    if (appTaskHelper.getChildCount(task.getParentTaskId()) == 0) {
                                        appTaskHelper.updateIsChildTaskExists(task.getParentTaskId(), curntTimeStamp, 0);
                                    }
                                }

                                // Only the local category rows are deleted. The Update-helper
                                // category rows from before are kept, and new ones are added.
                                appTaskCategoriesHelper.deleteTaskCategories(TaskId);
                                String[] categoryList = CategoryID.split(",");
                                for (int i = 0; i < categoryList.length; i++) {
                                    taskCategoriesClass = new TaskCategoriesClass(categoryList[i], UserID, CraetedOn, newTaskId);

                                    appTaskCategoriesHelper.addTaskCategories(taskCategoriesClass);
                                    appUpdateTaskCategoriesHelper.addUpdateTaskCategories(new TaskCategoriesClass(categoryList[i], UserID, getCurrentdta, newTaskId));
                                }

                                // Local shares are replaced by the list the server returned, when it returned one.
                                if (taskSharesJsonArray != null)
                                    appTaskSharesHelper.deleteTaskShares(TaskId);
                                for (int i = 0; taskSharesJsonArray != null && i < taskSharesJsonArray.length(); i++) {
                                    try {
                                        JSONObject taskSharesJsonObject = taskSharesJsonArray.getJSONObject(i);
                                        taskSharesClass = new TaskSharesClass(""+taskSharesJsonObject.getString("TaskSharedID"),
                                                taskSharesJsonObject.getString("TaskID"),
                                                taskSharesJsonObject.getString("UserID"),
                                                CraetedOn, UserID,
                                                curntTimeStamp,
                                                UserID, "0");
                                        appTaskSharesHelper.addTaskSharesDetails(taskSharesClass);
                                    } catch (JSONException je) {
                                        je.printStackTrace();
                                    }
                                }

                                try {
                                    if (historyWallJsonArray!=null && historyWallJsonArray.length() > 0) {
                                        for (int i = 0; i < historyWallJsonArray.length(); i++) {
                                            JSONObject jsonObject_hstWall = historyWallJsonArray.getJSONObject(i);
                                            if (null != jsonObject_hstWall && jsonObject_hstWall.length() > 0) {
                                                String ActionComments = jsonObject_hstWall.getString("ActionComments");
                                                String ActionType = jsonObject_hstWall.getString("ActionType");
                                                String CreatedBy = jsonObject_hstWall.getString("CreatedBy");
                                                String CreatedDate = jsonObject_hstWall.getString("CreatedDate");
                                                String DocumentName = jsonObject_hstWall.getString("DocumentName");
                                                String EntityID = jsonObject_hstWall.getString("EntityID");
                                                String HistoryWallID = jsonObject_hstWall.getString("HistoryWallID");
                                                String IsDeleted = jsonObject_hstWall.getString("IsDeleted");
                                                String ModifiedBy = jsonObject_hstWall.getString("ModifiedBy");
                                                String ModifiedDate = jsonObject_hstWall.getString("ModifiedDate");
                                                String RecordID = jsonObject_hstWall.getString("RecordID");
                                                String TOUser = jsonObject_hstWall.getString("TOUser");

                                                appHistoryWallHelper.addHistoryWall(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType, ActionComments,
                                                        DocumentName, CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, IsDeleted, 0));
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                result = 1;
                            }
                            else {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                result = 2;
                            }
                        }
                        else if (Type == 5)
                        {
                            // Codes 05 and 01 both report success. Only 01 writes the local
                            // time-sheet row, keyed by the TimeSheetID from the reply.
                            jsonobject = new JSONObject(Str_Response);
                            if(jsonobject.has("TaskID")) {
                                newTaskId = jsonobject.getString("TaskID");
                            }
                            if(jsonobject.has("UserID")) {
                                newUserId = jsonobject.getString("UserID");
                            }
                            if(jsonobject.has("TimeSheetID")) {
                                newTimeSheetID = jsonobject.getString("TimeSheetID");
                            }

                            Str_Status = jsonobject.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");
                                result = 1;
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                result = 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                result = 2;
                            } else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                result = 2;
                            } else if (Str_Status.equals("01")) {
                                Str_Msg = "Time Sheet Details Added  Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");
                                result = 1;

                                // Insert order: 0 TaskId, 1 UserID, 2 date, 3 start time, 4 end
                                // time, 5 comments.
                                for (int i = 0; i < this.params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = this.params.get(i);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = this.params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = this.params.get(i);
                                            TSDate = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = this.params.get(i);
                                            StartTime = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = this.params.get(i);
                                            EndTime = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = this.params.get(i);
                                            Comments = nameValuePair.second;
                                            break;
                                    }
                                }
                                SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date currentDate2 = null;
                                try {
                                    currentDate2 = formCurrentDate2.parse(getTime());

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String CreatedOn = "Date(" + currentDate2.getTime() + ")";
                                String TSTaskId = TaskId;
                                // ActualTime is whatever AppUtils.mins_between_by_bosco returns
                                // for the entered date, start time and end time.
                                String ActualTime = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                String TaskWeekendingCompletedDate="";
                                Date TaskWeekendingCompletedDatenew = null;
                                // This formatter has no time zone set, so it uses the device's
                                // default zone, unlike the GMT formatters. An unparseable date
                                // leaves the stored date empty.
                                SimpleDateFormat inputFormattsk = new SimpleDateFormat("yyyy-MM-dd");
                                if (!TSDate.equals("")) {
                                    try {
                                        TaskWeekendingCompletedDatenew = inputFormattsk.parse(TSDate);
                                        TaskWeekendingCompletedDate = "Date(" + TaskWeekendingCompletedDatenew.getTime() + ")";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        TaskWeekendingCompletedDate = "";
                                    }
                                }

                                TaskTimeSheetClass timeSheetClass = new TaskTimeSheetClass(newTimeSheetID, TSTaskId, TaskWeekendingCompletedDate, StartTime, EndTime, ActualTime, CreatedOn, AppUtils.G_USERID, "", "", "0", Comments);
                                appTaskTimeSheetHelper.addTaskTimeSheet(timeSheetClass);

                            } else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot add timesheet entries.";
                                result = 2;
                            } else {
                                Str_Msg = "Sorry could not insert Timesheet detail. Please try again.";
                                result = 2;
                            }
                        }
                        else if (Type == 6)
                        {
                            // Codes 05 and 01 both report success. Only 01 updates the local
                            // time-sheet row.
                            jsonobject = new JSONObject(Str_Response);
                            if(jsonobject.has("TaskID")) {
                                newTaskId = jsonobject.getString("TaskID");
                            }
                            if(jsonobject.has("UserID")) {
                                newUserId = jsonobject.getString("UserID");
                            }

                            Str_Status = jsonobject.getString("StatusCode");
                            if (Str_Status.equals("05")) {
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");
                                result = 1;
                            } else if (Str_Status.equals("07")) {
                                Str_Msg = "Please enter Date Completed";
                                result = 2;
                            } else if (Str_Status.equals("08")) {
                                Str_Msg = "Please enter Start Time";
                                result = 2;
                            } else if (Str_Status.equals("09")) {
                                Str_Msg = "Please enter End time";
                                result = 2;
                            } else if (Str_Status.equals("11")) {
                                Str_Msg = "Task you have selected is already completed. You cannot update timesheet entries.";
                                result = 2;
                            } else if (Str_Status.equals("01")) {
                                Str_Msg = "Time Sheet Details Update  Successfully";
                                Str_TaskId = jsonobject.getString("TaskID");
                                result = 1;

                                // The edit order differs from insert: 0 time-sheet id, 1 TaskId, 2
                                // date, 3 start, 4 end, 5 comments, 6 UserID.
                                for (int i = 0; i < this.params.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            nameValuePair = this.params.get(i);
                                            newTimeSheetID = nameValuePair.second;
                                            break;
                                        case 1:
                                            nameValuePair = this.params.get(i);
                                            TaskId = nameValuePair.second;
                                            break;
                                        case 2:
                                            nameValuePair = this.params.get(i);
                                            TSDate = nameValuePair.second;
                                            break;
                                        case 3:
                                            nameValuePair = this.params.get(i);
                                            StartTime = nameValuePair.second;
                                            break;
                                        case 4:
                                            nameValuePair = this.params.get(i);
                                            EndTime = nameValuePair.second;
                                            break;
                                        case 5:
                                            nameValuePair = this.params.get(i);
                                            Comments = nameValuePair.second;
                                            break;
                                        case 6:
                                            nameValuePair = this.params.get(i);
                                            UserID = nameValuePair.second;
                                            break;
                                    }
                                }
                                SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date currentDate2 = null;
                                try {
                                    currentDate2 = formCurrentDate2.parse(getTime());

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String ModifiedOn = "Date(" + currentDate2.getTime() + ")";
                                String ActualTime = AppUtils.mins_between_by_bosco(TSDate, StartTime, EndTime);
                                String TaskActivityCompletedDate="";
                                Date TaskWeekendingCompletedDatenew = null;
                                SimpleDateFormat inputFormattsk = new SimpleDateFormat("yyyy-MM-dd");
                                if (!TSDate.equals("")) {
                                    try {
                                        TaskWeekendingCompletedDatenew = inputFormattsk.parse(TSDate);
                                        TaskActivityCompletedDate = "Date(" + TaskWeekendingCompletedDatenew.getTime() + ")";
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        TaskActivityCompletedDate = "";
                                    }
                                }

                                // The row is keyed by the time-sheet id from params. The task id
                                // comes from the reply, and ModifiedOn is seconds-precision GMT.
                                TaskTimeSheetClass timeSheetClass = new TaskTimeSheetClass(newTimeSheetID, Str_TaskId, TaskActivityCompletedDate, StartTime, EndTime, ActualTime, "",
                                        "", ModifiedOn, AppUtils.G_USERID, "0", Comments);
                                appTaskTimeSheetHelper.updateTaskTimeSheet(newTimeSheetID, timeSheetClass);
                            }
                            else {
                                Str_Msg = "Sorry could not update Task details. Please try again.";
                                result = 2;
                            }
                        }
                    }
                    catch (JSONException ex) {
                        // A malformed reply, or a missing required key such as StatusCode, gives
                        // result 3 and is logged with the current TAG.
                        ex.printStackTrace();
                        Str_Msg = "Sorry could not save business details. Please try again.";
                        result = 3;
                        Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                    }
                }else {
                    // Either marker string gives result 4 and the no-connection message. A null
                    // reply gives result 3.
                    if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA"))) {
                        Str_Msg = "No internet connection.";
                        result = 4;
                        Log.e(MODULE, TAG + Str_Status);
                    } else {
                        Log.e(MODULE, TAG + " UnknownResponse");
                        Str_Msg = "Sorry could not save task details. Please try again.";
                        result = 3;
                    }
                }
            } catch (Exception ex) {
                // Catches everything else on the network path, including failures in the service
                // call, and gives result 5.
                Log.e(MODULE, TAG + " Exception Occurs - " + ex);
                Str_Msg = "Sorry could not save task details. Please try again.";
                result = 5;
            }
        }
        return result;
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // Closes the dialog before the callback runs.
        if (dialog.isShowing())
            dialog.dismiss();

        // Type 2 goes to onEditTaskDetailFetched, types 1, 4, 5 and 6 to
        // onAddEditBussinessExecuted, and Type 3 to onViewTaskDetailFetched. The boolean is true
        // only for result 1, and any other Type gets no callback.
        if (Type==2)
        {
            if (result == 1)
                mCallBack.onEditTaskDetailFetched(true,result, Str_Msg, mTaskDetailCls);
            else mCallBack.onEditTaskDetailFetched(false, result, Str_Msg, mTaskDetailCls);

        }
        else if(Type==1 || Type==4 || Type==5 || Type==6){
            if (result == 1)
                mCallBack.onAddEditBussinessExecuted(true,result, Str_Msg, Str_TaskId);
            else mCallBack.onAddEditBussinessExecuted(false, result, Str_Msg, Str_TaskId);
        }
        else if (Type==3)
        {
            if (result == 1)
                mCallBack.onViewTaskDetailFetched(true,result, Str_Msg, mViewTaskDetailCls);
            else mCallBack.onViewTaskDetailFetched(false, result, Str_Msg, mViewTaskDetailCls);

        }
    }


    public String getTimePlusSeconds(int addSecond) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));

        long dateMil = new Date().getTime();
        // Shifts the current time by whole seconds before formatting. For example, addSecond 3
        // adds 3000 ms. The product is int arithmetic, and callers here pass only 0 to 4.
        Date date = new Date(dateMil + (addSecond*1000));

        return formCurrentDate2.format(date);
    }

    /**
     * Same pattern and GMT time zone as getTimePlusSeconds, without added seconds, matching
     * the GMT formatter the callers parse its text with.
     */
    public String getTime () {
        // Created per call, like the formatter in getTimePlusSeconds.
        SimpleDateFormat formCurrentDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formCurrentDate2.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = new Date();

        return formCurrentDate2.format(date);
    }
}
