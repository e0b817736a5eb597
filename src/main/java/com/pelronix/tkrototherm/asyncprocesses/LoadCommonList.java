/*
 * Loads a list of id and name pairs, either from a remote web service or from the local SQLite
 * database, on a background thread, and hands the list to a listener. The integer type given at
 * construction picks the endpoint and JSON field names on the network path, and the table and SQL
 * on the local path; network_flag chooses between the two paths. onPreExecute may show a blocking
 * progress dialog. doInBackground fills Lst_Common and returns a status code, and onPostExecute
 * then closes the dialog and calls back the fragment or activity passed to the constructor. params
 * carries request parameters online and, read by position, the query inputs offline.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppCommonHelper;
import com.pelronix.tkrototherm.database.AppJobStatusHelper;
import com.pelronix.tkrototherm.database.AppStringMapHelper;
import com.pelronix.tkrototherm.database.AppTaskCategoryHelper;
import com.pelronix.tkrototherm.database.AppTaskGroupHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskPriorityHelper;
import com.pelronix.tkrototherm.database.AppTaskStatusHelper;
import com.pelronix.tkrototherm.listeners.CommonListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-shot AsyncTask, as every AsyncTask instance runs once: build a new instance for each load.
 * The Integer result is a status code that onPostExecute forwards to the listener unchanged, along
 * with Type so one listener can tell several loads apart.
 */
public class LoadCommonList extends AsyncTask<Void,Void,Integer> {
    public static final String MODULE = "CommonListAsynClass";
    /**
     * Static, so it is shared by every instance; doInBackground overwrites it to label log lines
     * with the current stage.
     */
    public static String TAG = "";
    String Str_Status = "",Str_Code = "",Str_ErrorMsg = "",Str_Msg = "",Str_Response = "";
    ProgressDialog mProgressDialog;
    ProgressDialog dialog = null;
    /**
     * Name/value pairs sent with the service call, or read by index as query inputs on the local
     * path. The default is an empty list, so code that reads fixed indexes needs the caller to
     * supply enough pairs.
     */
    List<Pair<String , String>> params = new ArrayList<>(2);
    Activity mActivity;
    Fragment mFragment;
    /**
     * True takes the remote service path, false the local database path. The activity-only
     * constructor never sets it, so loads built that way stay local.
     */
    boolean network_flag;
    /**
     * Only the second constructor sets this. When it is non-empty, the local parent-task query
     * (Type 4) leaves out the task with this id.
     */
    String SelectedTaskId = "";
    /**
     * Result list passed to the callback. The network path appends to it, while most local
     * branches replace it with the list a helper returns.
     */
    ArrayList<CommonClass> Lst_Common = new ArrayList<>();
    /**
     * Selects the data set, for example 5 for task categories or 8, 9 and 13 for users. Values the
     * branches do not match leave the result code at its default.
     */
    int Type=0;
    /**
     * Read in onPreExecute and onPostExecute, so it only affects the dialog when set before
     * execute().
     */
    boolean showDialog = true;
    /**
     * Set only by the third constructor; the dialog is shown only when this and showDialog are
     * both true.
     */
    boolean progress_flag = true;

    /**
     * Call before execute(): onPreExecute reads this flag to decide whether to open the dialog,
     * and onPostExecute reads it to decide whether to close one.
     */
    public void setShowDialog(boolean showDialog){
        this.showDialog = showDialog;
    }

    /**
     * Turns a value into a quoted SQL string literal with embedded single quotes doubled, for
     * example O'Brien becomes 'O''Brien'. String.valueOf makes a null value the four-letter text
     * null rather than throwing.
     */
    private static String sqlLiteral(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Receives the outcome on the UI thread. It is set by a cast in each constructor, so a
     * fragment or activity that does not implement CommonListListener throws ClassCastException at
     * construction.
     */
    CommonListListener mCallBack;
    /**
     * Fragment-bound load. The fragment is the callback target, while the activity is used for the
     * dialog, the helpers and the connection call.
     */
    public LoadCommonList(Activity mActivity,Fragment mFragment,List<Pair<String , String>> params, int type, boolean network_flag){
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.network_flag = network_flag;
        if(this.params!=null){
            this.params = params;
        }
        // The fragment must implement CommonListListener, or this cast fails before the task can
        // run.
        mCallBack = (CommonListListener) mFragment;
        Type=type;
    }

    /**
     * Same as the first constructor, plus a task id that the local parent-task query leaves out so
     * a task cannot be offered as its own parent.
     */
    public LoadCommonList(Activity mActivity,Fragment mFragment,List<Pair<String , String>> params, int type, boolean network_flag,String selectedTaskId){
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.network_flag = network_flag;
        if(this.params!=null){
            this.params = params;
        }
        this.SelectedTaskId = selectedTaskId;
        mCallBack = (CommonListListener) mFragment;
        Type=type;
    }

    /**
     * Same as the first constructor, but lets the caller suppress the progress dialog without
     * calling setShowDialog.
     */
    public LoadCommonList(Activity mActivity,Fragment mFragment,List<Pair<String , String>> params, int type, boolean network_flag, boolean progress_flag){
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.network_flag = network_flag;
        if(this.params!=null){
            this.params = params;
        }
        this.progress_flag = progress_flag;
        mCallBack = (CommonListListener) mFragment;
        Type=type;
    }

    /**
     * Activity-bound load. network_flag keeps its default of false, so this form always reads from
     * the local database, and the activity is the callback target.
     */
    public LoadCommonList(Activity mActivity,List<Pair<String , String>> params, int type){
        this.mActivity = mActivity;
        if(this.params!=null){
            this.params = params;
        }
        mCallBack = (CommonListListener) mActivity;
        Type=type;
    }
    /**
     * Runs on the UI thread before doInBackground. The dialog is shown only when both flags are
     * true, and its reference is kept so onPostExecute or onCancelled can close it.
     */
    @Override
    protected void onPreExecute() {
        if(showDialog && progress_flag){
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
        }
    }

    /**
     * Returns 1 when the list has entries, 2 when it is empty, 3 when the service returned null, 5
     * when the JSON could not be parsed and 6 on any other exception on the network path. It
     * returns 0 for Types 1 to 3 offline and for unmatched types. Runs off the UI thread, so it
     * must not touch views.
     */
    @Override
    protected Integer doInBackground(Void... unused) {
        TAG = "doInBackground";
        int result = 0;
        // Network path: the service URL and HTTP method come from Type, and the JSON array is
        // mapped into Lst_Common using the two field names that Type also selects.
        if (network_flag) {
            // stays 4 when the network is unavailable
            result = 4;
            try{
                ConnectionUtil mConnectionUtil = new ConnectionUtil();
                String Str_CategoryList = "";
                // Types 8, 9 and 13 share one endpoint, as do 15 and 16; only the later field-name
                // mapping and callback Type tell them apart.
                if (Type == 1) {
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListDept";
                }else if(Type==2){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListJobtitles";
                }else if(Type==3){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListUsertypes";
                }else if(Type==4){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListParentTasks";
                }else if(Type==5){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListTaskCategory";
                }else if(Type==6){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListPriorityDetails";
                }else if(Type==7){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListStatusDetails";
                }else if(Type==8){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListAccManagerDetails";
                }else if(Type==9){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListAccManagerDetails";
                }else if(Type==10){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListJobStatus";
                }else if(Type==11){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListDDLTaskTypes";
                }else if(Type==12){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListTaskGroupTypes";
                }else if(Type==13){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListAccManagerDetails";
                }else if(Type == 15 || Type == 16){
                    Str_CategoryList = AppUtils.G_SITE_URL+"/api/Services/ProspectorService.svc/ListOfflineDownloadStringMap";
                }
                System.out.println("Str_CategoryList Url - " + Str_CategoryList);
                // The string map downloads (Types 15 and 16) use GET; every other type posts. A
                // null params list is passed on as null.
                if (Type == 15 || Type == 16){ // offline string map download
                    if (params != null) {
                        Str_Response = mConnectionUtil.makeServiceCall(Str_CategoryList, ConnectionUtil.GET, params, mActivity);
                    } else {
                        Str_Response = mConnectionUtil.makeServiceCall(Str_CategoryList, ConnectionUtil.GET, null, mActivity);
                    }
                }else {
                    if (params != null) {
                        Str_Response = mConnectionUtil.makeServiceCall(Str_CategoryList, ConnectionUtil.POST, params, mActivity);
                    } else {
                        Str_Response = mConnectionUtil.makeServiceCall(Str_CategoryList, ConnectionUtil.POST, null, mActivity);
                    }
                }
                System.out.println("Common List Response is - " + Str_Response);
                // Three outcomes: any other non-null text is parsed as JSON; the two reserved
                // markers leave the result at 4; null falls to the last branch with code 3.
                if (Str_Response != null && !Str_Response.equals("UH") && !Str_Response.equals("INA")) {
                    try{
                        TAG = "Common List Response";
                        String fld_id = "",fld_desc = "";
                        // Each JSON record must hold both names chosen here. A missing key makes
                        // getString throw, which ends the loop with code 5; items parsed before
                        // the bad record stay in Lst_Common.
                        if (Type == 1) {
                            fld_id = "DepartmentID";
                            fld_desc = "DepartmentName";
                        }else if(Type==2){
                            fld_id = "JobTitleID";
                            fld_desc = "JobTitle";
                        }else if(Type==3){
                            fld_id = "UserTypeID";
                            fld_desc = "UserTypeName";
                        }else if(Type==4){
                            fld_id = "TaskID";
                            fld_desc = "ParentTaskName";
                        }else if(Type==5){
                            fld_id = "ID";
                            fld_desc = "Name";
                        }else if(Type==6 || Type == 7 || Type == 10) {
                            fld_id = "ID";
                            fld_desc = "Value";
                        }else if(Type == 8 || Type == 9 || Type == 13) {
                            fld_id = "UserId";
                            fld_desc = "AccManagerName";
                        }else if(Type == 11) {
                            fld_id = "EntityId";
                            fld_desc = "TaskType";
                        }else if(Type == 12) {
                            fld_id = "RecordId";
                            fld_desc = "RecordName";
                        }else if(Type == 15 || Type == 16) {
                            fld_id = "StringMapID";
                            fld_desc = "StringMapDescription";
                        }
                        // The response must be a top-level JSON array; an object or plain text
                        // throws JSONException and gives code 5.
                        JSONArray ja = new JSONArray(Str_Response);
                        if (ja.length() > 0) {
                            for ( int i = 0; i < ja.length(); i++ )
                            {
                                JSONObject jo_inside = ja.getJSONObject(i);
                                CommonClass m_common = new CommonClass();
                                // org.json getString also accepts numeric values and returns them
                                // as text, so numeric ids come through as strings.
                                m_common.setObjectId(jo_inside.getString(fld_id));
                                m_common.setObjName(jo_inside.getString(fld_desc));
                                Lst_Common.add(m_common);
                            }
                            // For example, an array of two department objects yields two entries
                            // and code 1, while [] yields code 2.
                            result = 1;
                        }else if (ja.length() == 0) {
                            // Str_Status is never assigned anywhere shown, so this sets the
                            // message to its initial value.
                            Str_Msg = Str_Status;
                            result = 2;
                        }else {
                            result = 0;
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        Str_Msg = "Unknown Response";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        result = 5;
                    }
                }else if("UH".equals(Str_Response) || "INA".equals(Str_Response)){
                    Str_Msg = "Turn on you network connection.";
                    Log.e(MODULE, TAG + Str_Status);
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    // Reached only when Str_Response is null, because the first two conditions
                    // cover every other value.
                    result = 3;
                }
            }catch(Exception e){
                // Catches failures in the connection or URL setup, which are outside the inner
                // JSON catch.
                result = 6;
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Str_Msg = "Sorry, Could not load User type list.";
            }
        }else {
            // Local path: each Type reads its own table through a helper. This branch has no
            // try/catch, so a short params list or a non-numeric id throws out of doInBackground.
            if(Type == 1 || Type == 2 || Type == 3){
                result = 0;
            }else if(Type == 4){
                // Requires params to hold the entity id at index 0 and the record id at index 1.
                AppTaskHelper mTaskHelper = new AppTaskHelper(mActivity);
                String TaskList = "";
                Pair<String, String> firstPair = params.get(0);
                Pair<String, String> secondPair = params.get(1);
                String entityId = firstPair.second;
                String mRecId = secondPair.second;
                Log.d(MODULE, TAG + " : enty id " + entityId);
                Log.d(MODULE, TAG + " : rec id " + mRecId);
                if(SelectedTaskId.equals("")){
                    // Picks parent-task candidates for one record: not deleted, status not
                    // Completed, no non-deleted timesheet rows (EventCount = 0), and ParentTaskID
                    // and RecurringTaskID among the listed blank values. RecordId matches ignoring
                    // case, and Integer.parseInt means the entity id must be an integer, such as "
                    // 16 " parsed to 16.
                    TaskList = "SELECT TaskID,TaskTitle as ParentTaskName,(SELECT IFNULL(COUNT(),0) " +
                            "FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND TTS.TaskID IN(T.TaskId)) AS EventCount " +
                            "from Task AS T WHERE EntityID = "+Integer.parseInt(entityId.trim())+" and RecordId = "+sqlLiteral(mRecId) +
                            " COLLATE NOCASE  AND (ParentTaskID = '' OR ParentTaskID = '00000000-0000-0000-0000-000000000000')" +
                            " AND IsDeleted = 0 AND Status != (SELECT TS.ID FROM TaskStatus TS WHERE " +
                            "TS.TaskStatus = 'Completed') AND EventCount = 0 AND " +
                            "(RecurringTaskID IS NULL OR RecurringTaskID = '' OR RecurringTaskID = '00000000-0000-0000-0000-000000000000') ORDER BY ParentTaskName";
                }else{
                    // Same query as above, with one extra condition that drops the task whose id
                    // is SelectedTaskId.
                    TaskList = "SELECT TaskID,TaskTitle as ParentTaskName,(SELECT IFNULL(COUNT(),0) " +
                            "FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND TTS.TaskID IN(T.TaskId)) AS EventCount " +
                            "from Task AS T WHERE EntityID = "+Integer.parseInt(entityId.trim())+" and RecordId = "+sqlLiteral(mRecId) +
                            " COLLATE NOCASE  AND TaskID != "+sqlLiteral(SelectedTaskId)+" AND (ParentTaskID = '' OR ParentTaskID = '00000000-0000-0000-0000-000000000000')" +
                            " AND IsDeleted = 0 AND Status != (SELECT TS.ID FROM TaskStatus TS WHERE " +
                            "TS.TaskStatus = 'Completed') AND EventCount = 0 AND " +
                            "(RecurringTaskID IS NULL OR RecurringTaskID = '' OR RecurringTaskID = '00000000-0000-0000-0000-000000000000') ORDER BY ParentTaskName";
                }
                // The helper's list replaces Lst_Common, so the result count and the code below
                // come from this query alone.
                Lst_Common = mTaskHelper.getOfflineParenTaskListByQuery(TaskList);
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 5){
                // Types 5, 6 and 7 each list the non-deleted rows of one lookup table, taking the
                // id and the display column.
                AppTaskCategoryHelper mCatHelper = new AppTaskCategoryHelper(mActivity);
                Lst_Common = mCatHelper.getOfflineTaskCatListByQuery("SELECT ID, CategoryName from TaskCategory where IsDeleted = 0");
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 6){
                AppTaskPriorityHelper mPriHelper = new AppTaskPriorityHelper(mActivity);
                Lst_Common = mPriHelper.getOfflineTaskPListByQuery("SELECT ID, Priority from TaskPriority where IsDeleted = 0");
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 7){
                AppTaskStatusHelper mSHelper = new AppTaskStatusHelper(mActivity);
                Lst_Common = mSHelper.getOfflineTaskSListByQuery("SELECT ID, TaskStatus from TaskStatus where IsDeleted = 0");
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 8){
                // Users list. The query depends on how many params there are and on the entity id
                // in the first pair.
                AppAllUsersHelper mHelper = new AppAllUsersHelper(mActivity);
                // With no params at all, the last else lists every active user of the listed user
                // types. When params is non-empty, index 1 must also exist.
                if(params != null && !params.isEmpty()){
                    Pair<String, String> firstPair = params.get(0);
                    Pair<String, String> secondPair = params.get(1);
                    String entityId = firstPair.second;
                    String mRecId = secondPair.second;
                    // Entity id 16 (any letter case, since equalsIgnoreCase is used) narrows the
                    // list to accepted, non-deleted members of the project given as the record id.
                    if(entityId.equalsIgnoreCase("16")){
                        // A third pair supplies a task id, which widens the project-member list to
                        // also include that task's assignee and the users it is shared with.
                        if(params.size() > 2){
                            Pair<String, String> thirdPair = params.get(2);
                            String mTaskId = thirdPair.second;
                            String mTaskUsrList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                                    "AS UserName FROM allusers WHERE DeletedFlag='0'  AND UserTypeID IN (1,5,6,10,12) " +
                                    " AND (UserID IN (Select UserID from ProjectMembers where  ProjectID = "+sqlLiteral(mRecId) +
                                    " COLLATE NOCASE  AND IsAccepted=1 and IsDeleted=0) OR UserID IN  " +
                                    "(Select AssignTo from Task WHERE TaskID = "+sqlLiteral(mTaskId)+")" +
                                    " OR UserID IN  (Select UserID from TaskShares WHERE TaskID = "+sqlLiteral(mTaskId)+" )) " +
                                    "ORDER BY UserName ASC ";
                            Lst_Common = mHelper.getOfflineAllUsersListByQuery(mTaskUsrList);
                        }else{
                            String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname AS UserName " +
                                    "FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12)  " +
                                    "AND UserID IN (Select UserID from ProjectMembers where ProjectID = " + sqlLiteral(mRecId) +
                                    "  COLLATE NOCASE  AND IsAccepted=1 and IsDeleted=0)  ORDER BY UserName ASC";

                            Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                        }
                    }else{
                        // Any other entity id lists all active users of the listed types, ignoring
                        // the record id.
                        String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                                "AS UserName FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12) ORDER BY UserName ASC";
                        Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                    }
                }else{
                    String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                            "AS UserName FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12) ORDER BY UserName ASC";
                    Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                }

                // Code 2 here can mean the project has no matching members, not only that the
                // users table is empty.
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 9 || Type == 13){
                AppAllUsersHelper mHelper = new AppAllUsersHelper(mActivity);
                if(params != null && !params.isEmpty()){
                    Pair<String, String> firstPair = params.get(0);
                    Pair<String, String> secondPair = params.get(1);
                    String entityId = firstPair.second;
                    String mRecId = secondPair.second;
                    if(entityId.equalsIgnoreCase("16")){
                        if(params.size() > 2){
                            Pair<String, String> thirdPair = params.get(2);
                            String mTaskId = thirdPair.second;
                            String mTaskUsrList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                                    "AS UserName FROM allusers WHERE DeletedFlag='0'  AND UserTypeID IN (1,5,6,10,12) " +
                                    " AND (UserID IN (Select UserID from ProjectMembers where  ProjectID = "+sqlLiteral(mRecId) +
                                    "  COLLATE NOCASE  AND IsAccepted=1 and IsDeleted=0) OR UserID IN  " +
                                    "(Select AssignTo from Task WHERE TaskID = "+sqlLiteral(mTaskId)+")" +
                                    " OR UserID IN  (Select UserID from TaskShares WHERE TaskID = "+sqlLiteral(mTaskId)+" )) " +
                                    "ORDER BY UserName ASC ";
                            Lst_Common = mHelper.getOfflineAllUsersListByQuery(mTaskUsrList);
                        }else{
                            String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname AS UserName " +
                                    "FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12) " +
                                    " AND UserID IN (Select UserID from ProjectMembers where ProjectID = " + sqlLiteral(mRecId) +
                                    "  COLLATE NOCASE  AND IsAccepted=1 and IsDeleted=0)  ORDER BY UserName ASC";

                            Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                        }
                    }else{
                        String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                                "AS UserName FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12) ORDER BY UserName ASC";
                        Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                    }
                }else{
                    String mUserList = "SELECT UserID AS UserID,FirstName || ' ' || Surname " +
                            "AS UserName FROM allusers WHERE DeletedFlag='0' AND UserTypeID IN (1,5,6,10,12) ORDER BY UserName ASC";
                    Lst_Common = mHelper.getOfflineAllUsersListByQuery(mUserList);
                }

                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 10){ // job status
                // Types 10 and 11 take their lists from fixed helper methods rather than SQL built
                // here.
                AppJobStatusHelper mJobs = new AppJobStatusHelper(mActivity);
                Lst_Common = mJobs.getAllJobStatusList();
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 11){
                AppTaskGroupHelper mThelper = new AppTaskGroupHelper(mActivity);
                Lst_Common = mThelper.getDDLTaskTypes();
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 12){
                String mSQLQuery = "",mRAWStr = "";
                new AppTaskHelper(mActivity);
                // Type 12 needs three pairs: index 0 holds the user id used for account-manager
                // filtering, index 1 the entity code and index 2 the search text.
                Pair<String, String> mOptionPair = params.get(0);
                Pair<String, String> mEntCodePair = params.get(1);
                Pair<String, String> mSearchTxt = params.get(2);
                Log.d(MODULE,TAG + " : usr id "+mOptionPair.second);
                Log.d(MODULE,TAG + " : entity id "+mEntCodePair.second);
                Log.d(MODULE,TAG + " : stxt "+mSearchTxt.second);
                AppCommonHelper mCHelper = new AppCommonHelper(mActivity);
                // Integer.parseInt throws on a non-numeric entity code. Codes other than 1, 2, 5
                // and 16 build no query and leave mRAWStr at its initial value.
                switch (Integer.parseInt(mEntCodePair.second)){
                    case 1:
                        mSQLQuery = "SELECT distinct CompanyID as RecordId, CompanyName AS RecordName  FROM Company WHERE DeletedFlag=0";
                        // When G_USERTYPE is neither "1" nor "5", companies are limited to those
                        // whose AccountManagerID is the user id from index 0.
                        if(!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")){
                            mSQLQuery = "SELECT distinct CompanyID as RecordId, CompanyName AS RecordName  FROM Company WHERE DeletedFlag=0 AND AccountManagerID = "+sqlLiteral(mOptionPair.second);
                        }

                        // The search text is trimmed and its single quotes doubled before it goes
                        // inside the LIKE pattern; for example " ab'c " becomes '%ab''c%'.
                        if(mSearchTxt.second != null && !mSearchTxt.second.equals("")){
                            mSQLQuery = mSQLQuery + " AND CompanyName LIKE '%" + mSearchTxt.second.trim().replace("'", "''") + "%'";
                        }
                        mRAWStr = mSQLQuery + " ORDER BY RecordName ASC";
                        break;
                    case 2:
                        // The Company subquery is left open so the optional AccountManagerID
                        // condition can be appended inside it. The line after the if closes it, so
                        // the search filter then applies to the outer Contact query.
                        mSQLQuery = "SELECT distinct ContactID as RecordId,Firstname || ' ' || Surname as RecordName FROM  Contact where DeletedFlag = 0 AND CompanyID in(SELECT CompanyID FROM Company WHERE  DeletedFlag = 0";
                        if(!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")){
                            mSQLQuery = "SELECT distinct ContactID as RecordId,Firstname || ' ' || Surname as RecordName FROM  Contact where DeletedFlag = 0 " +
                                    "AND CompanyID in(SELECT CompanyID FROM Company WHERE  DeletedFlag = 0 AND AccountManagerID = "+sqlLiteral(mOptionPair.second);
                        }
                        mSQLQuery = mSQLQuery+")";

                        if(mSearchTxt.second != null && !mSearchTxt.second.equals("")){
                            mSQLQuery = mSQLQuery + " AND (Firstname || ' ' || Surname) LIKE '%" + mSearchTxt.second.trim().replace("'", "''") + "%'";
                        }

                        mRAWStr = mSQLQuery + " ORDER BY RecordName ASC";
                        break;
                    case 3:
                        //No SQL Query
                        break;
                    case 5:
                        mSQLQuery = "SELECT distinct t1.JobId AS RecordId, IFNULL(t1.JobTitle,'') AS RecordName FROM Job t1";
                        mSQLQuery = mSQLQuery + " WHERE";
                        mSQLQuery = mSQLQuery + " t1.DeletedFlag = 0";
                        // When G_USERTYPE is neither "1" nor "5", only jobs linked to the
                        // signed-in user are kept: created by them, assigned to them as engineer,
                        // shared with them, holding a task assigned to or shared with them, or
                        // owned by their company. The two opening parentheses are closed by the
                        // final line of this block.
                        if(!AppUtils.G_USERTYPE.equals("1") && !AppUtils.G_USERTYPE.equals("5")){
                            mSQLQuery = mSQLQuery + " AND ((t1.CreatedBy ="+sqlLiteral(AppUtils.G_USERID);
                            mSQLQuery = mSQLQuery + " OR t1.Engineer ="+sqlLiteral(AppUtils.G_USERID);
                            mSQLQuery = mSQLQuery + " OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID="+sqlLiteral(AppUtils.G_USERID)+"))";
                            mSQLQuery = mSQLQuery + " OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo ="+sqlLiteral(AppUtils.G_USERID)+"))";
                            mSQLQuery = mSQLQuery + " OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND UserID="+sqlLiteral(AppUtils.G_USERID)+")))";
                            // The three closing parentheses end the IN subquery and the two groups
                            // opened by AND ((, so the OR chain binds as one condition before the
                            // search filter is added.
                            mSQLQuery = mSQLQuery + " OR t1.CompanyId IN (Select CompanyID from allusers Where DeletedFlag=0 AND UserID = "+sqlLiteral(AppUtils.G_USERID)+")))";
                        }

                        if(mSearchTxt.second != null && !mSearchTxt.second.equals("")){
                            mSQLQuery = mSQLQuery + " AND t1.JobTitle LIKE '%" + mSearchTxt.second.trim().replace("'", "''") + "%'";
                        }

                        mRAWStr = mSQLQuery + " ORDER BY RecordName ASC";
                        break;
                    case 16:
                        // Project names, filtered on the RecordName alias and sorted by name like
                        // the other cases.
                        mSQLQuery = "SELECT distinct ProjectID as RecordId,ProjectName as RecordName FROM  ProjectDetails where IsDeleted = 0 ";

                        if(mSearchTxt.second != null && !mSearchTxt.second.equals("")){
                            mSQLQuery = mSQLQuery + " AND RecordName LIKE '%" + mSearchTxt.second.trim().replace("'", "''") + "%'";
                        }
                        mRAWStr = mSQLQuery + " ORDER BY RecordName ASC";
                        break;
                }
                // Every case feeds the same helper. RecordId and RecordName are the aliases each
                // query uses.
                Lst_Common =  mCHelper.getOfflineTaskRecorNameByQuery(mRAWStr);
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 14){
                AppAllUsersHelper mHelper = new AppAllUsersHelper(mActivity);
                if(params != null && !params.isEmpty()){
                    Pair<String, String> firstPair = params.get(0);
                    Pair<String, String> secondPair = params.get(1);
                    String entityId = firstPair.second;
                    String mRecId = secondPair.second;
                    // Entity id 1 lists the contacts of a company, 2 a single contact, and 5 the
                    // contacts of the company that owns a job.
                    if(entityId.equalsIgnoreCase("1")){
                        String mContList = "SELECT ContactID as UserID, FirstName || ' ' || SurName as UserName " +
                                "FROM Contact WHERE DeletedFlag=0 and CompanyID IN(SELECT CompanyID " +
                                "FROM Company " +
                                " WHERE DeletedFlag=0 and CompanyID = "+sqlLiteral(mRecId)+")";
                        Lst_Common = mHelper.getOfflineAllUsersListByQuery(mContList);
                    }else if(entityId.equalsIgnoreCase("2")){
                        String mContList = "SELECT ContactID as UserID, FirstName || ' ' || SurName as UserName " +
                                "FROM Contact  " +
                                " WHERE DeletedFlag=0 and ContactID = "+sqlLiteral(mRecId);
                        Lst_Common = mHelper.getOfflineAllUsersListByQuery(mContList);
                    }else if(entityId.equalsIgnoreCase("5")){
                        String mContList = " SELECT ContactID as UserID, FirstName || ' ' || SurName as UserName FROM Contact " +
                                "WHERE  DeletedFlag=0 and CompanyID IN(SELECT CompanyId " +
                                "FROM Job  " +
                                " WHERE DeletedFlag=0 and JobId = "+sqlLiteral(mRecId)+")";
                        Lst_Common = mHelper.getOfflineAllUsersListByQuery(mContList);
                    }
                }

                // If params is empty or the entity id is not 1, 2 or 5, no query runs and
                // Lst_Common keeps its starting list.
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 15){
                AppStringMapHelper mStmap = new AppStringMapHelper(mActivity);
                Lst_Common = mStmap.getOfflineStringMapByQuery("SELECT StringMapID, StringMapDescription from " +
                        "StringMap where IsDeleted = 0 AND EntityID=5 and FieldID=52");
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }else if(Type == 16){
                AppStringMapHelper mStmap = new AppStringMapHelper(mActivity);
                Lst_Common = mStmap.getOfflineStringMapByQuery("SELECT StringMapID, StringMapDescription from " +
                        "StringMap where IsDeleted = 0 AND EntityID=5 and FieldID=53");
                if(Lst_Common.size()!=0){
                    result = 1;
                }else{
                    result = 2;
                    Str_Msg = "List empty";
                }
            }
        }
        // This code is the value passed to onPostExecute. The network and local paths share the
        // meanings of codes 1 and 2.
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled load never reaches onPostExecute, so its dialog is closed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread after doInBackground completes without cancellation. The dialog is
     * closed only when showDialog is still true.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (showDialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Only code 1 counts as success. Every other code is reported as a failure but still
        // carries Lst_Common and the raw code, so the listener can tell an empty list (2) from an
        // error.
        if(result == 1){
            mCallBack.onCommontListLoaded(true, Lst_Common,result,Type);
        } else {
            mCallBack.onCommontListLoaded(false, Lst_Common,result,Type);
        }
    }

}
