/*
 * Runs a full two-way sync in the background for the user in AppUtils.G_USERID. doInBackground
 * reads the user's previous sync time and refreshes the blob storage settings. It then calls the
 * post* methods in a fixed order and finally downloadData, and every step reports its outcome to
 * stepResult, which adds to FailCount and names the step in Lst_FailedSteps. All requests go
 * through download and post, which set the shared IsNetworkLost flag when ConnectionUtil reports
 * no network; after that, post makes no more requests, and doInBackground returns 4 once the
 * posting phase and again once the download phase has finished. Rows changed on the device are
 * cleared, or marked synced by their helper, only after the server answers StatusCode 01, and the
 * sync time is saved only when no download list failed.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.classes.AzureUploadImage;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.HistoryWallUploadImage;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.database.AppAllJobsHelper;
import com.pelronix.tkrototherm.database.AppAllUsersHelper;
import com.pelronix.tkrototherm.database.AppAssetsHelper;
import com.pelronix.tkrototherm.database.AppAssignTosignatureHelper;
import com.pelronix.tkrototherm.database.AppCategoryHelper;
import com.pelronix.tkrototherm.database.AppChatHistoryIndividuals;
import com.pelronix.tkrototherm.database.AppChatHistoryProjects;
import com.pelronix.tkrototherm.database.AppChecklistCoreMultipleHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppChecklistEntryQuesMultipleHelper;
import com.pelronix.tkrototherm.database.AppCompanyCatgryHelper;
import com.pelronix.tkrototherm.database.AppCompanyHelper;
import com.pelronix.tkrototherm.database.AppContactHelper;
import com.pelronix.tkrototherm.database.AppDataLoggerChecklistEntryQuesHelper;
import com.pelronix.tkrototherm.database.AppDepartmntHelper;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppJobPartsHelper;
import com.pelronix.tkrototherm.database.AppJobStatusHelper;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.database.AppLocalNotificationHelper;
import com.pelronix.tkrototherm.database.AppNotificationHelper;
import com.pelronix.tkrototherm.database.AppProjectHelper;
import com.pelronix.tkrototherm.database.AppProjectMembers;
import com.pelronix.tkrototherm.database.AppStringMapHelper;
import com.pelronix.tkrototherm.database.AppTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppTaskHelper;
import com.pelronix.tkrototherm.database.AppTaskSharesHelper;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompCatgryHelper;
import com.pelronix.tkrototherm.database.AppUpdateCompanyHelper;
import com.pelronix.tkrototherm.database.AppUpdateContactHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskCategoriesHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskSharesHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUserHelper;
import com.pelronix.tkrototherm.database.AzureStorageInfoHelper;
import com.pelronix.tkrototherm.database.DatabaseHelper;
import com.pelronix.tkrototherm.database.classes.AzureStorageInfoClass;
import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;
import com.pelronix.tkrototherm.database.classes.CompanyClass;
import com.pelronix.tkrototherm.database.classes.ContactClass;
import com.pelronix.tkrototherm.database.classes.DepartmentClass;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import com.pelronix.tkrototherm.database.classes.JobParts;
import com.pelronix.tkrototherm.database.classes.JobStatusClass;
import com.pelronix.tkrototherm.database.classes.Jobs;
import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.database.classes.UserClass;
import com.pelronix.tkrototherm.listeners.SyncListener;
import com.pelronix.tkrototherm.offline.listeners.PostContactDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostHistoryWallDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostHistoryWallImagesDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostJobDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostTaskCatDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostTaskDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostTaskShareDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostTaskTimeSheetDataListener;
import com.pelronix.tkrototherm.offline.listeners.PostTaskTimeSheetImagesDataListener;
import com.pelronix.tkrototherm.pojo.AssignToSignature;
import com.pelronix.tkrototherm.pojo.ChatHistoryIndividuals;
import com.pelronix.tkrototherm.pojo.ChatHistoryProjects;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;
import com.pelronix.tkrototherm.pojo.CheckListTaskCoreMultiple;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQuesMultiple;
import com.pelronix.tkrototherm.pojo.Project;
import com.pelronix.tkrototherm.pojo.ProjectMembers;
import com.pelronix.tkrototherm.pojo.StringMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings the local database and the server together for the signed-in user. First everything
 * changed offline is posted: the queued Update* rows (history wall with its pictures, time sheets
 * with their sign-off pictures, tasks, task shares and categories, contacts, businesses) and the
 * rows the helpers mark as updated (jobs, projects and members, checklist answers, chats). Each
 * post step reports through its Post*Data listener, which this task implements to count the
 * failures. A step that fails keeps its rows for the next sync. Then the user's data changed
 * since the last sync is downloaded into the local tables, and the sync time is stored. The
 * outcome goes to the SyncListener. Result codes: 1 synced, 2 synced with failed steps,
 * 4 no network, 6 any other error.
 */
public class SyncProcess extends AsyncTask<Void, Void, Integer> implements PostHistoryWallDataListener,
        PostHistoryWallImagesDataListener, PostTaskTimeSheetDataListener, PostTaskTimeSheetImagesDataListener,
        PostTaskDataListener, PostTaskShareDataListener, PostTaskCatDataListener, PostContactDataListener,
        PostJobDataListener {
    public static final String MODULE = "SyncProcess";
    /**
     * TAG is static, so all instances share it, and each method overwrites it when it starts. Log
     * lines therefore carry the name of the last method that set it.
     */
    public static String TAG = "";

    /**
     * Str_SyncDate stays empty when the user has no stored previous sync time, and that empty
     * value is then sent as SyncDate.
     */
    String Str_Msg = "", Str_SyncDate = "", Str_SyncType = "M";
    ProgressDialog dialog = null;
    boolean IsAutoSync = false, progress_flag = true, IsPushSync = false;
    /**
     * Set when a request finds no network; the sync then stops.
     */
    boolean IsNetworkLost = false;
    /**
     * FailCount adds up the failed rows or pictures of each step, at least 1 per failed step.
     * Lst_FailedSteps names each failed step once, and it is printed in the message for code 2.
     */
    int FailCount = 0;
    ArrayList<String> Lst_FailedSteps = new ArrayList<>();

    Context mContext;
    SyncListener mCallBack;
    Gson mGson = new Gson();

    /**
     * @param IsAutoSync   started by the autosync setting after sign-in
     * @param progress_flag shows the "Synchronizing..." dialog while it runs
     * @param IsPushSync   started for a push notification whose data is not on the device yet
     */
    public SyncProcess(Context mContext, boolean IsAutoSync, boolean progress_flag, SyncListener mCallBack,
                       boolean IsPushSync) {
        this.mContext = mContext;
        this.IsAutoSync = IsAutoSync;
        this.progress_flag = progress_flag;
        this.mCallBack = mCallBack;
        // In the sync type below, autosync takes priority: with IsAutoSync and IsPushSync both
        // true, the type is "A".
        this.IsPushSync = IsPushSync;
        // A = autosync, P = push notification, M = the user's own sync.
        this.Str_SyncType = IsAutoSync ? "A" : (IsPushSync ? "P" : "M");
    }

    @Override
    protected void onPreExecute() {
        // Without progress_flag no dialog is created and dialog stays null, which onPostExecute
        // allows for.
        if (progress_flag) {
            dialog = ProgressDialog.show(mContext, "", "Synchronizing...", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " SyncType " + Str_SyncType);
        // This is a single up-front check of the device's connectivity. A connection lost later is
        // caught request by request through IsNetworkLost.
        if (!AppUtils.isNetworkAvail(mContext)) {
            Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
            return 4;
        }
        try {
            // The next sync asks for what changed after this one started.
            long StartTime = System.currentTimeMillis();
            // The signed-in user's previous sync time becomes the SyncDate of every request in
            // this run. If there is no user row or no stored time, Str_SyncDate keeps its empty
            // starting value.
            AppUserHelper mUserHelper = new AppUserHelper(mContext);
            UserClass objUser = mUserHelper.getUserDetail(AppUtils.G_USERID);
            if (objUser != null && objUser.getPrevSyncDt() != null) {
                Str_SyncDate = objUser.getPrevSyncDt();
            }

            // The storage settings come first: the pictures posted below are uploaded with them.
            downloadStorageInfo();
            // Posting comes before downloadData, so the changes queued on the device are sent
            // before server rows are written into the same local tables. A failed post method is
            // counted, and the next method still runs.
            postHistoryWall();
            postTaskTimeSheets();
            postTasks();
            postContacts();
            postCompanies();
            postJobs();
            postProjects();
            postChecklists();
            postChats();
            // Once the flag is set, post sends nothing more, so every later post step is just
            // counted as failed. The run then ends here with code 4, before anything is
            // downloaded.
            if (IsNetworkLost) {
                Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
                return 4;
            }

            // Every list that fails to load or store counts under the one step name "download";
            // FailCount grows for each such list.
            downloadData();
            if (IsNetworkLost) {
                Str_Msg = "Internet connection unavailable. please turn on your Network Connection.";
                return 4;
            }

            // Only a failed download holds back the new sync time. Failed posts do not, because
            // their rows stay on the device, queued or marked as changed, and the next sync reads
            // them from there whatever SyncDate is. The value stored is the start time in
            // milliseconds wrapped as Date(...); a start at 5000 ms is stored as "Date(5000)".
            if (!Lst_FailedSteps.contains("download")) {
                mUserHelper.updatePrevSyncDt(AppUtils.G_USERID, "Date(" + StartTime + ")");
                SharedPreferences.Editor mEditor = AppUtils.getAppPreference().edit();
                mEditor.putString("SyncRunDateTime", AppUtils.GetDateTime());
                mEditor.apply();
            }
            // stepResult always updates FailCount and Lst_FailedSteps together, so any failed step
            // makes this code 2, including a failed storage settings download.
            if (FailCount == 0 && Lst_FailedSteps.isEmpty()) {
                Str_Msg = "Success!";
                return 1;
            }
            Str_Msg = "Some data could not be synchronized (" + Lst_FailedSteps + "). It will be tried again on the next sync.";
            return 2;
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, synchronization failed. Please try again.";
            return 6;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only code 1 is reported as success. Codes 2, 4 and 6 all pass false, each with the
        // message set on its own path.
        if (result == 1) {
            mCallBack.onSyncProcessCompleted(true, Str_Msg);
        } else {
            mCallBack.onSyncProcessCompleted(false, Str_Msg);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Requests
    // ------------------------------------------------------------------------------------------

    /**
     * The parameters every sync request carries.
     */
    private List<Pair<String, String>> syncParams() {
        // Each call builds a new list, so a caller can add to it without changing any other
        // request. downloadData inserts RecordID at index 1, which gives the order UserID,
        // RecordID, SyncDate, OSType, SyncType, DevId.
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
        params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        params.add(new Pair<String, String>("SyncDate", Str_SyncDate));
        params.add(new Pair<String, String>("OSType", "1"));
        params.add(new Pair<String, String>("SyncType", Str_SyncType));
        params.add(new Pair<String, String>("DevId", AppUtils.getAndroidId(mContext)));
        return params;
    }

    /**
     * Downloads one list of rows. Returns null when the request or the JSON failed; a missing
     * network is remembered in IsNetworkLost.
     */
    private JSONArray download(String Str_Endpoint, int method, List<Pair<String, String>> params) {
        // TAG carries the endpoint name, so the log lines below show which list failed.
        TAG = "download " + Str_Endpoint;
        try {
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + Str_Endpoint;
            // Only JSONException is caught here. A runtime exception from the call or from parsing
            // reaches doInBackground and ends the sync with code 6.
            String Str_Response = new ConnectionUtil().makeServiceCall(Str_Url, method, params, mContext);
            System.out.println(Str_Endpoint + " Response is - " + Str_Response);
            // A null answer returns null without setting IsNetworkLost, so it counts as one failed
            // list and the sync goes on.
            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                return null;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                IsNetworkLost = true;
                return null;
            }
            // A JSON object or any other answer that is not an array throws here and is treated
            // like a failed request.
            return new JSONArray(Str_Response);
        } catch (JSONException e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            return null;
        }
    }

    /**
     * Posts rows changed on the device as a JSON array body; the sync parameters go in the query
     * string. True when the server answers StatusCode "01".
     */
    private boolean post(String Str_Endpoint, JSONArray body) {
        TAG = "post " + Str_Endpoint;
        // Once any request has found no network, every later post fails at once without making a
        // call.
        if (IsNetworkLost) {
            return false;
        }
        try {
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + Str_Endpoint;
            // The sync parameters are rebuilt for each post, but they always carry the SyncDate
            // and SyncType fixed at the start of this run.
            String Str_Response = new ConnectionUtil().postServiceCallJSON(mContext, Str_Url, 2, syncParams(), body);
            System.out.println(Str_Endpoint + " Response is - " + Str_Response);
            // An empty answer counts as a failure here; download does not test for it.
            if (Str_Response == null || Str_Response.equals("")) {
                Log.e(MODULE, TAG + " UnknownResponse");
                return false;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                IsNetworkLost = true;
                return false;
            }
            // Any StatusCode other than "01", or an answer without StatusCode (getString throws,
            // and the catch returns false), leaves the rows on the device. Only "01" lets the
            // caller clear or mark them.
            return new JSONObject(Str_Response).getString("StatusCode").equals("01");
        } catch (JSONException e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            return false;
        }
    }

    /**
     * Posts a list of objects, each written by Gson under its field names.
     */
    private boolean postObjects(String Str_Endpoint, List<?> list) throws JSONException {
        // Gson names the JSON keys after the Java fields, so renaming a field in one of these
        // classes changes what the server receives. A JSONException from reading Gson's output
        // back goes to the caller, and from there ends the sync with code 6.
        return post(Str_Endpoint, new JSONArray(mGson.toJson(list)));
    }

    /**
     * Uploads a local file to the blob container under the given blob name and returns the blob
     * URL, or null when the file is missing or the upload fails.
     */
    private String uploadFile(CloudBlobContainer container, File source, String Str_BlobName) {
        try {
            // Both a null container and a path that is not a regular file return null without
            // attempting an upload.
            if (container == null || !source.isFile()) {
                return null;
            }
            CloudBlockBlob blob = container.getBlockBlobReference(Str_BlobName);
            blob.uploadFromFile(source.getAbsolutePath());
            return blob.getUri().toString();
        } catch (Throwable e) {
            Log.e(MODULE, "uploadFile Exception Occurs - " + e);
            return null;
        }
    }

    /**
     * Stores rows that carry the local table's column names: each row replaces the one with the
     * same key, or is added. False when the rows could not be written.
     */
    private boolean storeRows(DatabaseHelper mHelper, String Str_Table, String Str_Key, JSONArray rows) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            // All rows of one list are written in one transaction. If any row fails,
            // endTransaction runs without setTransactionSuccessful and the whole list is rolled
            // back, so a single call never leaves a table half updated.
            db.beginTransaction();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject jObj = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> keys = jObj.keys(); keys.hasNext(); ) {
                    String Str_Column = keys.next();
                    // Every value is stored as text through optString. Every key of the row must
                    // be a column of the table; otherwise the update or insert throws and the list
                    // is rolled back.
                    values.put(Str_Column, jObj.optString(Str_Column));
                }
                // The update matches on the key column, and when it changes no row the row is
                // treated as new and inserted. For example, a row with UserID 7 updates the
                // allusers row whose UserID is '7', or is inserted if there is none. A row without
                // the key column throws from getString and rolls back the list.
                if (db.update(Str_Table, values, Str_Key + " = ?", new String[]{jObj.getString(Str_Key)}) == 0) {
                    db.insertOrThrow(Str_Table, null, values);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(MODULE, "storeRows " + Str_Table + " Exception Occurs - " + e);
            return false;
        } finally {
            // endTransaction runs on both the success and the failure path, and the database is
            // closed after each list.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * GetAzureStorageInfo: UserID, OSType. The blob storage settings of the site, kept encrypted
     * as they come; the picture uploads of the sync and of the screens read them locally.
     */
    private void downloadStorageInfo() {
        TAG = "downloadStorageInfo";
        try {
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            params.add(new Pair<String, String>("OSType", "1"));
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAzureStorageInfo";
            String Str_Response = new ConnectionUtil().makeServiceCall(Str_Url, ConnectionUtil.POST, params, mContext);
            // A null answer skips this test and then fails to parse below; the catch counts that
            // as a failed step.
            if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301"))) {
                IsNetworkLost = true;
                return;
            }
            JSONObject jObj = new JSONObject(Str_Response);
            // A StatusCode other than "01" stores nothing, so the uploads that follow use whatever
            // settings were stored before.
            if (!jObj.optString("StatusCode").equals("01")) {
                stepResult("storage settings", false, 1);
                return;
            }
            // Every key passed to the constructor is read with getString, so an answer missing any
            // of them throws and nothing is stored.
            AzureStorageInfoClass objInfo = new AzureStorageInfoClass(jObj.getString("StorageKey"),
                    jObj.getString("StorageName"), jObj.getString("StorageURL"), jObj.getString("ContainerName"),
                    jObj.getString("HistoryWallImagesPath"), jObj.getString("TaggedImagesVideosPath"),
                    jObj.getString("SignaturesPath"), jObj.getString("ChecklistImagesPath"),
                    jObj.getString("ChecklistSignaturePath"));
            AzureStorageInfoHelper mHelper = new AzureStorageInfoHelper(mContext);
            // Updates first and inserts only when no row for this user changed, so stored settings
            // are replaced rather than added a second time.
            if (mHelper.updateAzureStorageInfo(AppUtils.G_USERID, jObj.optString("UserName"), objInfo) <= 0) {
                mHelper.addAzureStorageInfo(AppUtils.G_USERID, jObj.optString("UserName"), objInfo);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            stepResult("storage settings", false, 1);
        }
    }

    /**
     * Records one step's outcome: success changes nothing. A failure adds the step's failed count,
     * at least 1, to FailCount and adds the name to Lst_FailedSteps once. Example: two failed
     * download lists add 1 each, giving FailCount 2 and the single name "download"; a failed post
     * of 3 contacts adds 3.
     */
    private void stepResult(String Str_Step, boolean IsPosted, int failCount) {
        if (!IsPosted) {
            FailCount = FailCount + Math.max(failCount, 1);
            if (!Lst_FailedSteps.contains(Str_Step)) {
                Lst_FailedSteps.add(Str_Step);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Posting what changed offline
    // ------------------------------------------------------------------------------------------

    /**
     * History wall pictures go to blob storage first; then the queued history wall rows are
     * posted. A row whose picture did not upload stays queued.
     */
    private void postHistoryWall() throws JSONException {
        AppUpdateHistoryWallHelper mUpdateHelper = new AppUpdateHistoryWallHelper(mContext);
        ArrayList<HistoryWallUploadImage> Lst_Images = mUpdateHelper.getUpdateHistoryWallImagesList();
        ArrayList<String> Lst_ImageFailed = new ArrayList<>();
        // Pictures are uploaded before the rows are posted. The IDs of pictures that failed are
        // kept so that their rows are not removed from the queue below.
        if (Lst_Images.size() > 0) {
            // Container 2 holds the history wall pictures, stored under their document name in
            // the folder of the history wall path ("<container>/<folder>"), where the history
            // wall's document URLs point.
            AzureStorageInfoHelper mStorageHelper = new AzureStorageInfoHelper(mContext);
            CloudBlobContainer container = mStorageHelper.getContainerName(AppUtils.G_USERID, 2);
            AzureStorageInfoClass objStorage = mStorageHelper.getAzureStorageInfo(AppUtils.G_USERID);
            // Str_Folder is the part of the history wall path after its first "/", with a "/"
            // added: "c/hw" gives "hw/" and "c/a/b" gives "a/b/". A path without "/", or no stored
            // settings, gives "", and the blobs then go to the root of the container.
            String Str_Folder = objStorage == null || !objStorage.getHistoryWallImagesPath().contains("/") ? ""
                    : objStorage.getHistoryWallImagesPath().substring(objStorage.getHistoryWallImagesPath().indexOf("/") + 1) + "/";
            for (HistoryWallUploadImage objImage : Lst_Images) {
                File source = new File(AppMediaUtil.APP_HW_PATH + "/" + objImage.getDocumentName());
                if (uploadFile(container, source, Str_Folder + objImage.getDocumentName()) != null) {
                    // Only a picture that reached blob storage has its queued row updated; a
                    // failed one leaves the row as it was for the next sync.
                    mUpdateHelper.updateHistoryWallImageURL(objImage.getHistoryWallID());
                } else {
                    Lst_ImageFailed.add(objImage.getHistoryWallID());
                }
            }
            // All the pictures produce a single report: success only when none failed, with the
            // number that did fail.
            onPostHistoryWallImagesDataUpload(Lst_ImageFailed.isEmpty(), Lst_ImageFailed.size());
        }

        ArrayList<HistoryWallClass> Lst_HistoryWall = mUpdateHelper.getUpdateHistoryWallList();
        if (Lst_HistoryWall.size() > 0) {
            // PostHistoryWallData: UserID, SyncDate, OSType, SyncType, DevId; body [HistoryWallClass]
            boolean IsPosted = postObjects("PostHistoryWallData", Lst_HistoryWall);
            // All rows go in one post, even when some of their pictures failed. After a success,
            // only rows whose pictures uploaded are removed from the queue; the others stay
            // queued, so their picture upload is tried again and they are posted again next sync.
            if (IsPosted) {
                for (HistoryWallClass objHistoryWall : Lst_HistoryWall) {
                    if (!Lst_ImageFailed.contains(objHistoryWall.getHistoryWallId())) {
                        mUpdateHelper.removeTableRecordsUsingId(objHistoryWall.getHistoryWallId());
                    }
                }
            }
            // A failed post counts every queued row as failed.
            onPostHistoryWallDataUpload(IsPosted, IsPosted ? 0 : Lst_HistoryWall.size());
        }
    }

    /**
     * Sign-off pictures of time sheet rows still point at a file on the device; they are
     * uploaded and the row is changed to the blob URL before the rows are posted.
     */
    private void postTaskTimeSheets() throws JSONException {
        AppUpdateTaskTimeSheetHelper mUpdateHelper = new AppUpdateTaskTimeSheetHelper(mContext);
        ArrayList<AzureUploadImage> Lst_Images = mUpdateHelper.getUpdateTaskTimeSheetImagesList();
        int ImageFailCount = 0;
        if (Lst_Images.size() > 0) {
            // Container 1 holds the signatures.
            CloudBlobContainer container = new AzureStorageInfoHelper(mContext).getContainerName(AppUtils.G_USERID, 1);
            for (AzureUploadImage objImage : Lst_Images) {
                // getSignaturePath is a path on the device, and the blob takes the file's own
                // name, so /x/sign_1.png becomes the blob sign_1.png in container 1.
                File source = new File(objImage.getSignaturePath());
                String Str_BlobUrl = uploadFile(container, source, source.getName());
                if (Str_BlobUrl != null) {
                    // The blob URL replaces the device path in the queued row, found by TSIID and
                    // TaskID, so the post below sends the URL.
                    mUpdateHelper.updateUpdateTaskTimeSheetImageURL(objImage.getTSIID(), objImage.getTaskID(), Str_BlobUrl,
                            Str_BlobUrl);
                } else {
                    ImageFailCount++;
                }
            }
            // One report covers all the signatures. When any of them failed, the rows below are
            // not posted at all, and this is the only report the time sheets make in this run.
            onPostTaskTimeSheetImagesDataUpload(ImageFailCount == 0, ImageFailCount);
        }

        ArrayList<TaskTimeSheetClass> Lst_TimeSheet = mUpdateHelper.getUpdateTaskTimeSheetList();
        // Rows are only posted once every picture is on the server, so no row goes out with a
        // path on the device.
        if (Lst_TimeSheet.size() > 0 && ImageFailCount == 0) {
            // PostTaskTimeSheetData: UserID, SyncDate, OSType, SyncType, DevId; body [TaskTimeSheetClass]
            boolean IsPosted = postObjects("PostTaskTimeSheetData", Lst_TimeSheet);
            if (IsPosted) {
                // After a success the queue is cleared through removeTableRecords, which takes no
                // list of rows.
                mUpdateHelper.removeTableRecords();
            }
            onPostTaskTimeSheetDataUpload(IsPosted, IsPosted ? 0 : Lst_TimeSheet.size());
        }
    }

    private void postTasks() throws JSONException {
        // Tasks, task shares and task categories go out as three separate requests, and each queue
        // is cleared only by its own success. A failed task post does not hold back the shares or
        // the categories.
        AppUpdateTaskHelper mTaskHelper = new AppUpdateTaskHelper(mContext);
        ArrayList<TaskClass> Lst_Tasks = mTaskHelper.getUpdateTaskList();
        if (Lst_Tasks.size() > 0) {
            // PostTaskData: UserID, SyncDate, OSType, SyncType, DevId; body [TaskClass]
            boolean IsPosted = postObjects("PostTaskData", Lst_Tasks);
            if (IsPosted) {
                mTaskHelper.removeTableRecords();
            }
            onPostTaskDataUpload(IsPosted, IsPosted ? 0 : Lst_Tasks.size());
        }

        AppUpdateTaskSharesHelper mSharesHelper = new AppUpdateTaskSharesHelper(mContext);
        ArrayList<TaskSharesClass> Lst_Shares = mSharesHelper.getUpdateTaskSharesList();
        if (Lst_Shares.size() > 0) {
            // PostTaskSharesData: UserID, SyncDate, OSType, SyncType, DevId; body [TaskSharesClass]
            boolean IsPosted = postObjects("PostTaskSharesData", Lst_Shares);
            if (IsPosted) {
                mSharesHelper.removeTableRecords();
            }
            onPostTaskShareDataUpload(IsPosted, IsPosted ? 0 : Lst_Shares.size());
        }

        AppUpdateTaskCategoriesHelper mCategoriesHelper = new AppUpdateTaskCategoriesHelper(mContext);
        ArrayList<TaskCategoriesClass> Lst_Categories = mCategoriesHelper.getUpdateTaskCategoriesList();
        if (Lst_Categories.size() > 0) {
            // PostTaskCategoriesData: UserID, SyncDate, OSType, SyncType, DevId; body [TaskCategoriesClass]
            boolean IsPosted = postObjects("PostTaskCategoriesData", Lst_Categories);
            if (IsPosted) {
                mCategoriesHelper.removeTableRecords();
            }
            onPostTaskCatDataUpload(IsPosted, IsPosted ? 0 : Lst_Categories.size());
        }
    }

    private void postContacts() throws JSONException {
        AppUpdateContactHelper mUpdateHelper = new AppUpdateContactHelper(mContext);
        ArrayList<ContactClass> Lst_Contacts = mUpdateHelper.getUpdateContactList();
        if (Lst_Contacts.size() > 0) {
            // PostContactData: UserID, SyncDate, OSType, SyncType, DevId; body [ContactClass]
            boolean IsPosted = postObjects("PostContactData", Lst_Contacts);
            if (IsPosted) {
                mUpdateHelper.removeTableRecords("updatecontact");
            }
            // A failed post counts every queued contact as failed and leaves them all queued for
            // the next sync.
            onPostContactDataUpload(IsPosted, IsPosted ? 0 : Lst_Contacts.size());
        }
    }

    /**
     * Businesses added or edited offline, then the category links queued with them.
     */
    private void postCompanies() throws JSONException {
        AppUpdateCompanyHelper mUpdateHelper = new AppUpdateCompanyHelper(mContext);
        ArrayList<CompanyClass> Lst_Companies = mUpdateHelper.getUpdateCompanyList();
        // IsPosted starts true so that the category links are still posted when no business is
        // queued.
        boolean IsPosted = true;
        if (Lst_Companies.size() > 0) {
            // PostCompanyData: UserID, SyncDate, OSType, SyncType, DevId; body [CompanyClass]
            IsPosted = postObjects("PostCompanyData", Lst_Companies);
            if (IsPosted) {
                mUpdateHelper.removeTableRecords("UpdateCompany");
            }
            // Businesses report straight to stepResult instead of through a listener method, under
            // the name "businesses".
            stepResult("businesses", IsPosted, Lst_Companies.size());
        }
        AppUpdateCompCatgryHelper mCategoryHelper = new AppUpdateCompCatgryHelper(mContext);
        ArrayList<CompanyCategoryClass> Lst_Categories = mCategoryHelper.getUpdtCompCatgryList();
        // The links are sent after their businesses, so a business the server did not take keeps
        // its links queued too.
        if (IsPosted && Lst_Categories.size() > 0) {
            // PostCompanyCategoryData: UserID, SyncDate, OSType, SyncType, DevId; body [CompanyCategoryClass]
            boolean IsLinksPosted = postObjects("PostCompanyCategoryData", Lst_Categories);
            if (IsLinksPosted) {
                for (CompanyCategoryClass objLink : Lst_Categories) {
                    // Links are removed by business ID, one call per posted link, even when
                    // several links belong to the same business.
                    mCategoryHelper.removeTableRecordsUsingId(objLink.getCompId());
                }
            }
            stepResult("business categories", IsLinksPosted, Lst_Categories.size());
        }
    }

    private void postJobs() throws JSONException {
        AppJobsHelper mJobsHelper = new AppJobsHelper(mContext);
        ArrayList<Jobs> Lst_Jobs = mJobsHelper.getUpdatedJobDetails();
        if (Lst_Jobs.size() > 0) {
            // PostJobData: UserID, SyncDate, OSType, SyncType, DevId; body [Jobs]
            boolean IsPosted = postObjects("PostJobData", Lst_Jobs);
            if (IsPosted) {
                // The rows come from the job helper itself, not from an Update* queue table. After
                // a success they are passed back to the helper to be marked synced.
                mJobsHelper.updateSynchedJobDetails(Lst_Jobs);
            }
            onPostJobDataUpload(IsPosted, IsPosted ? 0 : Lst_Jobs.size());
        }
    }

    /**
     * Projects and memberships changed on the device, sent to the same services the project
     * screens use.
     */
    private void postProjects() throws JSONException {
        AppProjectHelper mProjectHelper = new AppProjectHelper(mContext);
        ArrayList<Project> Lst_Projects = mProjectHelper.getUpdatedProjectList();
        if (Lst_Projects.size() > 0) {
            // postProject: UserID, SyncDate, OSType, SyncType, DevId; body [Project]
            boolean IsPosted = postObjects("postProject", Lst_Projects);
            if (IsPosted) {
                mProjectHelper.updateSynchedProjectDetails(Lst_Projects);
            }
            stepResult("projects", IsPosted, Lst_Projects.size());
        }
        // Members are posted even when the project post failed; each list is marked synced only
        // after its own success.
        AppProjectMembers mMembersHelper = new AppProjectMembers(mContext);
        ArrayList<ProjectMembers> Lst_Members = mMembersHelper.getUpdatedProjectMembersList();
        if (Lst_Members.size() > 0) {
            // postProjectMembers: UserID, SyncDate, OSType, SyncType, DevId; body [ProjectMembers]
            boolean IsPosted = postObjects("postProjectMembers", Lst_Members);
            if (IsPosted) {
                mMembersHelper.updateSynchedProjectMemberDetails(Lst_Members);
            }
            stepResult("project members", IsPosted, Lst_Members.size());
        }
    }

    /**
     * Checklist rows answered on the device.
     */
    private void postChecklists() throws JSONException {
        // Six checklist lists are posted in turn, and each is marked synced by its own helper only
        // after its own success. A failure in one does not stop the lists after it.
        AppChecklistEntryHelper mEntryHelper = new AppChecklistEntryHelper(mContext);
        ArrayList<ChecklistEntry> Lst_Entries = mEntryHelper.getUpdatedChecklistEntryList();
        if (Lst_Entries.size() > 0) {
            // PostChecklistEntryData: UserID, SyncDate, OSType, SyncType, DevId; body [ChecklistEntry]
            boolean IsPosted = postObjects("PostChecklistEntryData", Lst_Entries);
            if (IsPosted) {
                mEntryHelper.updateSynchedChecklistEntry(Lst_Entries);
            }
            stepResult("checklists", IsPosted, Lst_Entries.size());
        }

        AppChecklistEntryQuesHelper mQuesHelper = new AppChecklistEntryQuesHelper(mContext);
        ArrayList<ChecklistEntryQues> Lst_Ques = mQuesHelper.getUpdatedChecklisEntryQuesList();
        if (Lst_Ques.size() > 0) {
            // PostChecklistEntryQuesData: UserID, SyncDate, OSType, SyncType, DevId; body [ChecklistEntryQues]
            boolean IsPosted = postObjects("PostChecklistEntryQuesData", Lst_Ques);
            if (IsPosted) {
                mQuesHelper.updateSynchedChecklistEntryQues(Lst_Ques);
            }
            // This list and the multiple-answer list below both report as "checklist answers", so
            // Lst_FailedSteps shows the name once while FailCount adds the counts of both.
            stepResult("checklist answers", IsPosted, Lst_Ques.size());
        }

        AppChecklistEntryQuesMultipleHelper mQuesMultipleHelper = new AppChecklistEntryQuesMultipleHelper(mContext);
        ArrayList<ChecklistEntryQuesMultiple> Lst_QuesMultiple =
                mQuesMultipleHelper.getUpdatedChecklistTaskEntryMultipleList();
        if (Lst_QuesMultiple.size() > 0) {
            // PostChecklistEntryQuesMultipleData: UserID, SyncDate, OSType, SyncType, DevId; body [ChecklistEntryQuesMultiple]
            boolean IsPosted = postObjects("PostChecklistEntryQuesMultipleData", Lst_QuesMultiple);
            if (IsPosted) {
                mQuesMultipleHelper.updateSynchedChecklistTaskEntryMultiple(Lst_QuesMultiple);
            }
            stepResult("checklist answers", IsPosted, Lst_QuesMultiple.size());
        }

        AppDataLoggerChecklistEntryQuesHelper mDLQuesHelper = new AppDataLoggerChecklistEntryQuesHelper(mContext);
        ArrayList<CheckListDLQuesAnswer> Lst_DLQues = mDLQuesHelper.getUpdatedChecklistDLQuesAnsList();
        if (Lst_DLQues.size() > 0) {
            // PostChecklistDLQuesAnswerData: UserID, SyncDate, OSType, SyncType, DevId; body [CheckListDLQuesAnswer]
            boolean IsPosted = postObjects("PostChecklistDLQuesAnswerData", Lst_DLQues);
            if (IsPosted) {
                mDLQuesHelper.updateSynchedDLChecklistEntryQues(Lst_DLQues);
            }
            stepResult("data logger checklists", IsPosted, Lst_DLQues.size());
        }

        AppChecklistCoreMultipleHelper mCoreHelper = new AppChecklistCoreMultipleHelper(mContext);
        ArrayList<CheckListTaskCoreMultiple> Lst_Core =
                mCoreHelper.getUpdatedChecklistTaskCoreMultipleList();
        if (Lst_Core.size() > 0) {
            // PostChecklistCoreMultipleData: UserID, SyncDate, OSType, SyncType, DevId; body [CheckListTaskCoreMultiple]
            boolean IsPosted = postObjects("PostChecklistCoreMultipleData", Lst_Core);
            if (IsPosted) {
                mCoreHelper.updateSynchedChecklistTaskCoreMultiple(Lst_Core);
            }
            stepResult("checklist values", IsPosted, Lst_Core.size());
        }

        AppAssignTosignatureHelper mSignatureHelper = new AppAssignTosignatureHelper(mContext);
        ArrayList<AssignToSignature> Lst_Signatures = mSignatureHelper.getUpdatedAssignedToSignatureList();
        if (Lst_Signatures.size() > 0) {
            // PostAssignToSignatureData: UserID, SyncDate, OSType, SyncType, DevId; body [AssignToSignature]
            boolean IsPosted = postObjects("PostAssignToSignatureData", Lst_Signatures);
            if (IsPosted) {
                mSignatureHelper.updateSynchedAssignToSignatures(Lst_Signatures);
            }
            stepResult("checklist signatures", IsPosted, Lst_Signatures.size());
        }
    }

    /**
     * Chat messages written while the chat hub could not be reached.
     */
    private void postChats() throws JSONException {
        AppChatHistoryProjects mProjectChatHelper = new AppChatHistoryProjects(mContext);
        ArrayList<ChatHistoryProjects> Lst_ProjectChats =
                mProjectChatHelper.getUpdatedChatHistoryProjectsList();
        if (Lst_ProjectChats.size() > 0) {
            // PostChatHistoryProjectsData: UserID, SyncDate, OSType, SyncType, DevId; body [ChatHistoryProjects]
            boolean IsPosted = postObjects("PostChatHistoryProjectsData", Lst_ProjectChats);
            if (IsPosted) {
                mProjectChatHelper.updateSynchedChatDetails(Lst_ProjectChats);
            }
            stepResult("project chat", IsPosted, Lst_ProjectChats.size());
        }
        AppChatHistoryIndividuals mChatHelper = new AppChatHistoryIndividuals(mContext);
        ArrayList<ChatHistoryIndividuals> Lst_Chats = mChatHelper.getUpdatedChatHistoryIndividualsList();
        if (Lst_Chats.size() > 0) {
            // PostChatHistoryIndividualsData: UserID, SyncDate, OSType, SyncType, DevId; body [ChatHistoryIndividuals]
            boolean IsPosted = postObjects("PostChatHistoryIndividualsData", Lst_Chats);
            if (IsPosted) {
                mChatHelper.updateSynchedChatDetails(Lst_Chats);
            }
            stepResult("chat", IsPosted, Lst_Chats.size());
        }
    }

    // ------------------------------------------------------------------------------------------
    // Downloading the user's data
    // ------------------------------------------------------------------------------------------

    /**
     * Each list holds the rows changed since SyncDate, with the column names of its local table
     * as keys. A list that fails to load is noted and the rest still load.
     */
    private void downloadData() throws JSONException {
        TAG = "downloadData";
        JSONArray jsonArray;

        // ListOfflineHistorywall: UserID, RecordID, SyncDate, OSType, SyncType, DevId
        List<Pair<String, String>> Lst_HistoryParams = syncParams();
        // RecordID is added, with an empty value, as the second parameter of this list only.
        Lst_HistoryParams.add(1, new Pair<String, String>("RecordID", ""));
        jsonArray = download("ListOfflineHistorywall", ConnectionUtil.POST, Lst_HistoryParams);
        if (jsonArray != null) {
            AppHistoryWallHelper mHistoryWallHelper = new AppHistoryWallHelper(mContext);
            mHistoryWallHelper.addHistoryWall_fast(jsonArray);
            // A history wall a notification was waiting for is now here: its local notification
            // becomes a real one, as the history wall screen does after its own download.
            AppLocalNotificationHelper mLocalNotificationHelper = new AppLocalNotificationHelper(mContext);
            AppNotificationHelper mNotificationHelper = new AppNotificationHelper(mContext);
            // For each history wall row tied to a local notification, the notification is marked
            // synced. If no notification with its ID is stored yet, it is copied into the
            // notification table, so running this again adds nothing twice.
            for (HistoryWallClass objHistoryWall : mHistoryWallHelper.getHistoryWallListByLocalNotification()) {
                mLocalNotificationHelper.updateSynced(objHistoryWall.getRecordId());
                NotificationClass objNotification = mLocalNotificationHelper.getLocalNotification(objHistoryWall.getRecordId());
                if (objNotification != null && !mNotificationHelper.isNotificationAvailable(objNotification.getNotificationId())) {
                    mNotificationHelper.addNotification(objNotification);
                }
            }
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineDownloadStringMap (GET): UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineDownloadStringMap", ConnectionUtil.GET, syncParams());
        if (jsonArray != null) {
            // Gson fills StringMap's fields from the JSON keys of the same name, and keys without
            // a matching field are dropped.
            ArrayList<StringMap> Lst_StringMap = mGson.fromJson(jsonArray.toString(),
                    new TypeToken<ArrayList<StringMap>>() { }.getType());
            new AppStringMapHelper(mContext).addStringMap_bulk(Lst_StringMap);
        } else {
            stepResult("download", false, 1);
        }

        // ListDept: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListDept", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<DepartmentClass> Lst_Departments = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // DepartmentID and DepartmentName are required and throw if absent, ending the
                // sync with code 6. The other fields become "" when absent, and DeletedFlag
                // becomes "0".
                Lst_Departments.add(new DepartmentClass(jObj.getString("DepartmentID"), jObj.getString("DepartmentName"),
                        jObj.optString("CreatedBy"), jObj.optString("CreatedDate"), jObj.optString("ModifiedBy"),
                        jObj.optString("ModifiedDate"), jObj.optString("DeletedBy"), jObj.optString("DeletedDate"),
                        jObj.optString("DeletedFlag", "0")));
            }
            new AppDepartmntHelper(mContext).addDepartmnt_bulk(Lst_Departments);
        } else {
            stepResult("download", false, 1);
        }

        // ListJobStatus: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListJobStatus", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<JobStatusClass> Lst_JobStatus = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // ID and Value are required; IsDeleted becomes "0" when absent.
                Lst_JobStatus.add(new JobStatusClass(jObj.getString("ID"), jObj.getString("Value"),
                        jObj.optString("CreatedOn"), jObj.optString("IsDeleted", "0"), jObj.optString("ModifiedOn"),
                        jObj.optString("ModifiedBy")));
            }
            new AppJobStatusHelper(mContext).addJobStatus_bulk(Lst_JobStatus);
        } else {
            stepResult("download", false, 1);
        }

        // ListCategory: no params. The business categories the offline business lists name.
        jsonArray = download("ListCategory", ConnectionUtil.POST, null);
        if (jsonArray != null) {
            ArrayList<CategoryClass> Lst_Categories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                Lst_Categories.add(new CategoryClass(jObj.getString("CategoryID"), jObj.getString("CategoryName"),
                        jObj.optString("CreatedBy"), jObj.optString("CreatedDate"), jObj.optString("ModifiedBy"),
                        jObj.optString("ModifiedDate"), jObj.optString("DeletedBy"), jObj.optString("DeletedDate"),
                        jObj.optString("DeletedFlag", "0")));
            }
            new AppCategoryHelper(mContext).addCategory_bulk(Lst_Categories);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineUsers: UserID, SyncDate, OSType, SyncType, DevId. The users the offline task
        // lists and pickers name, with the columns of the allusers table.
        jsonArray = download("ListOfflineUsers", ConnectionUtil.POST, syncParams());
        // A list that failed to download and a list that failed to be written count the same way.
        if (jsonArray == null || !storeRows(new AppAllUsersHelper(mContext), "allusers", "UserID", jsonArray)) {
            stepResult("download", false, 1);
        }

        // ListOfflineTableData: UserID, SyncDate, OSType, SyncType, DevId. Local tables as
        // [{"Table", "Rows"}]; the offline task lists read the status and priority lookups, and
        // the task form the categories; the business and contact forms their lists. The checklist screens read the task checklists only from
        // the local tables, and the task screens the notify lists and assignee signatures.
        jsonArray = download("ListOfflineTableData", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            Map<String, String> Lst_Lookups = new HashMap<String, String>();
            // Each entry is "Table:KeyColumn", and the loop below splits it on ":" into a map from
            // table name to key column, so "TaskStatus:ID" maps TaskStatus to ID. Table names are
            // matched exactly, case included, against the "Table" value the server sends.
            String[] Lst_Keys = {"TaskStatus:ID", "TaskPriority:ID", "TaskCategory:ID", "Checklist:CheckListID",
                    "CheckListFields:CheckListFieldID", "CheckListFieldTypeValues:CheckListFieldTypeValueID",
                    "CheckListQuestionTypeValues:CheckListQuestionTypeValueID", "CheckListNotes:CheckListNotesID",
                    "ChecklistEntry:CheckListEntryID", "CheckListSignatures:CheckListSignID", "CheckListComments:CheckListCommentsID",
                    "CheckListTaskCoreValues:CheckListTaskCoreID", "AssignToSign:TaskID", "TaskNotify:TaskNotifyID",
                    "ChecklistHeader:CHECKLISTHEADERID", "ChecklistEntryHeader:CheckListEntryHeaderID", "ChecklistEntryQuestions:CLEntryQuestionID",
                    "CheckListDLQuesAnswer:CheckListDLAnswerID", "ChecklistEntryQuesMultiple:ChecklistEntryQuesMultipleID",
                    "CheckListTaskCoreMultiple:CheckListTaskCoreMultipleID", "county:CountyID", "country:CountryID",
                    "postcode:PostCodeID", "customertype:CustomerTypeID", "jobtitle:JobTitleID"};
            for (String Str_Key : Lst_Keys) {
                Lst_Lookups.put(Str_Key.split(":")[0], Str_Key.split(":")[1]);
            }
            // A table the server sends that is not in the map is skipped, and that is not counted
            // as a failure. Each mapped table is written in its own transaction, so one table that
            // fails does not undo the others.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jTable = jsonArray.getJSONObject(i);
                // An entry without "Table" or "Rows" throws, which ends the sync with code 6.
                if (Lst_Lookups.containsKey(jTable.getString("Table"))
                        && !storeRows(new DatabaseHelper(mContext), jTable.getString("Table"), Lst_Lookups.get(jTable.getString("Table")), jTable.getJSONArray("Rows"))) {
                    stepResult("download", false, 1);
                }
            }
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineCompanies: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineCompanies", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            AppCompanyHelper mCompanyHelper = new AppCompanyHelper(mContext);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                CompanyClass objCompany = new CompanyClass(jObj.getString("CompanyID"), jObj.optString("AccountManagerID"),
                        jObj.optString("Address1"), jObj.optString("Address2"), jObj.optString("Address3"),
                        jObj.optString("CompanyName"), jObj.optString("CountryID"), jObj.optString("CountyID"),
                        jObj.optString("CustomerTypeID"), jObj.optString("EmailID"), jObj.optString("FaceBook"),
                        jObj.optString("FaxNo"), jObj.optString("GooglePlus"), jObj.optString("Latitude"),
                        jObj.optString("Longitude"), jObj.optString("LinkedIN"), jObj.optString("MobileNo"),
                        jObj.optString("Notes"), jObj.optString("OfficeNo"), jObj.optString("ParentCompanyID"),
                        jObj.optString("PhoneNo"), jObj.optString("PostCode"), jObj.optString("Suppliers"),
                        jObj.optString("Twitter"), jObj.optString("UserID"), jObj.optString("Website"),
                        jObj.optString("CreatedBy"), jObj.optString("CreatedDate"), jObj.optString("ModifiedBy"),
                        jObj.optString("ModifiedDate"), jObj.optString("DeletedBy"), jObj.optString("DeletedDate"),
                        jObj.optString("DeletedFlag", "0"));
                // Updates the row with the same CompanyID first, and adds the business only when
                // no row changed.
                if (mCompanyHelper.updateCompanyDetail(objCompany.getCompanyID(), objCompany) <= 0) {
                    mCompanyHelper.addCompany(objCompany);
                }
            }
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineCompanyCategories: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineCompanyCategories", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<CompanyCategoryClass> Lst_Links = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // CompanyID and CategoryID are both required; a link missing either throws.
                Lst_Links.add(new CompanyCategoryClass(jObj.getString("CompanyID"), jObj.getString("CategoryID")));
            }
            new AppCompanyCatgryHelper(mContext).addCompanyCatgry_bulk(Lst_Links);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineContacts: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineContacts", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            AppContactHelper mContactHelper = new AppContactHelper(mContext);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // Only ContactID is required. The fourteenth argument is always the constant "0"
                // rather than a value from the answer. Contacts are updated by ContactID, or added
                // when no row changed.
                ContactClass objContact = new ContactClass(jObj.getString("ContactID"), jObj.optString("UserID"),
                        jObj.optString("CompanyID"), jObj.optString("Title"), jObj.optString("FirstName"),
                        jObj.optString("SurName"), jObj.optString("DepartmentID"), jObj.optString("PhoneNo"),
                        jObj.optString("JobTitleID"), jObj.optString("EmailID"), jObj.optString("FaxNo"),
                        jObj.optString("IsPrimaryContact"), jObj.optString("MobileNo"), "0", jObj.optString("CreatedBy"),
                        jObj.optString("CreatedDate"), jObj.optString("ModifiedBy"), jObj.optString("ModifiedDate"),
                        jObj.optString("DeletedBy"), jObj.optString("DeletedDate"), jObj.optString("DeletedFlag", "0"));
                if (mContactHelper.updateContact(objContact.getContactID(), objContact) <= 0) {
                    mContactHelper.addContact(objContact);
                }
            }
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineJobs: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineJobs", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<Jobs> Lst_Jobs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // JobId is the only required key. The keys here are spelled CompanyId and
                // ContactId, not CompanyID and ContactID as in the business and contact lists.
                Lst_Jobs.add(new Jobs(jObj.optString("CompanyId"), jObj.optString("CompletedOn"), jObj.optString("ContactId"),
                        jObj.optString("CreatedBy"), jObj.optString("CreatedDate"), jObj.optString("DeletedFlag", "0"),
                        jObj.optString("Engineer"), jObj.optString("EstimatedTime"), jObj.optString("EstimationType"),
                        jObj.optString("JobDescription"), jObj.getString("JobId"), jObj.optString("JobRefNo"),
                        jObj.optString("JobRunningNo"), jObj.optString("JobTitle"), jObj.optString("ModifiedBy"),
                        jObj.optString("ModifiedDate"), jObj.optString("NameOfPerson"), jObj.optString("PONumber"),
                        jObj.optString("QuotationId"), jObj.optString("ScheduledDate"), jObj.optString("Signature"),
                        jObj.optString("Status"), jObj.optString("TimeSpent"), jObj.optString("WorkCompleted"),
                        jObj.optString("JobCategoryID"), jObj.optString("MappingPeriodID"),
                        jObj.optString("CustomerIdealMapping"), jObj.optString("SensorPrepDate"),
                        jObj.optString("MappingDateFrom"), jObj.optString("MappingDateTo"), jObj.optString("StartTime"),
                        jObj.optString("ReportDeliveryDate"), jObj.optString("ReadingTotalDays"),
                        jObj.optString("AcceptanceComments")));
            }
            new AppAllJobsHelper(mContext).addAllJobs_bulk(Lst_Jobs);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineJobParts: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineJobParts", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<JobParts> Lst_JobParts = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // JobId and JobPartId are required; the rest become "" when absent, and
                // DeletedFlag becomes "0".
                Lst_JobParts.add(new JobParts(jObj.optString("CreatedBy"), jObj.optString("CreatedDate"),
                        jObj.optString("DeletedFlag", "0"), jObj.getString("JobId"), jObj.getString("JobPartId"),
                        jObj.optString("ModifiedBy"), jObj.optString("ModifiedDate"), jObj.optString("Quantity"),
                        jObj.optString("QuotationItemId")));
            }
            new AppJobPartsHelper(mContext).addAllJobParts_bulk(Lst_JobParts);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineAssets: UserID, SyncDate, OSType, SyncType, DevId. The documents of the
        // user's jobs, with the columns of the Assets table the documentation tab lists.
        jsonArray = download("ListOfflineAssets", ConnectionUtil.POST, syncParams());
        // Assets rows are written as they come, keyed by AssetID, through storeRows.
        if (jsonArray == null || !storeRows(new AppAssetsHelper(mContext), "Assets", "AssetID", jsonArray)) {
            stepResult("download", false, 1);
        }

        // ListOfflineTasks: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineTasks", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // Only TaskID is required. The flag fields, such as IsChildTaskExist, IsDeleted
                // and the sign-required flags, become "0" when absent.
                Lst_Tasks.add(new TaskClass(jObj.getString("TaskID"), jObj.optString("RecordID"), jObj.optString("EntityID"),
                        jObj.optString("TaskTitle"), jObj.optString("AssignedOn"), jObj.optString("AssignTo"),
                        jObj.optString("DueOn"), jObj.optString("Details"), jObj.optString("ParentTaskID"),
                        jObj.optString("IsChildTaskExist", "0"), jObj.optString("IsTimeSheetExist", "0"),
                        jObj.optString("CompletedOn"), jObj.optString("TimeSpent"), jObj.optString("CreatedOn"),
                        jObj.optString("CreatedBy"), jObj.optString("ModifiedOn"), jObj.optString("ModifiedBy"),
                        jObj.optString("IsDeleted", "0"), jObj.optString("Priority"), jObj.optString("Status"),
                        jObj.optString("Flagged", "0"), jObj.optString("AssignedBy"), jObj.optString("AssignedByDate"),
                        jObj.optString("IsRecurringParent", "0"), jObj.optString("RecurringTaskID"),
                        jObj.optString("ProjectChatHistoryID"), jObj.optString("IsAssignedUserSignRequired", "0"),
                        jObj.optString("IsSharedUserSignRequired", "0")));
            }
            new AppTaskHelper(mContext).addTask_bulk(Lst_Tasks);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineTaskShares: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineTaskShares", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<TaskSharesClass> Lst_Shares = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // TShare, TaskID and UserID are all required.
                Lst_Shares.add(new TaskSharesClass(jObj.getString("TShare"), jObj.getString("TaskID"),
                        jObj.getString("UserID"), jObj.optString("CreatedOn"), jObj.optString("CreatedBy"),
                        jObj.optString("ModifiedOn"), jObj.optString("ModifiedBy"), jObj.optString("IsDeleted", "0")));
            }
            new AppTaskSharesHelper(mContext).addTaskShares_bulk(Lst_Shares);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineTaskCategories: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineTaskCategories", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<TaskCategoriesClass> Lst_Categories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                Lst_Categories.add(new TaskCategoriesClass(jObj.getString("CategoryID"), jObj.optString("CreatedBy"),
                        jObj.optString("CreatedDate"), jObj.getString("TaskID")));
            }
            new AppTaskCategoriesHelper(mContext).addTaskCategories_bulk(Lst_Categories);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineTaskTimeSheet: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineTaskTimeSheet", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<TaskTimeSheetClass> Lst_TimeSheet = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // TSIID and TaskID are required. The rows are stored through
                // AppTaskTimeSheetHelper, the same helper class the offline time sheet list reads
                // with.
                Lst_TimeSheet.add(new TaskTimeSheetClass(jObj.getString("TSIID"), jObj.getString("TaskID"),
                        jObj.optString("TSDate"), jObj.optString("StartTime"), jObj.optString("EndTime"),
                        jObj.optString("TimeSpent"), jObj.optString("CreatedOn"), jObj.optString("CreatedBy"),
                        jObj.optString("ModifiedOn"), jObj.optString("ModifiedBy"), jObj.optString("IsDeleted", "0"),
                        jObj.optString("Comments"), jObj.optString("AuthorisedByName"), jObj.optString("SignOffImageURL"),
                        jObj.optString("SignatureNotRequired", "0"), jObj.optString("WorkSignOffStatus", "0")));
            }
            new AppTaskTimeSheetHelper(mContext).addTaskTimeSheet_bulk(Lst_TimeSheet);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineNotifications: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineNotifications", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<NotificationClass> Lst_Notifications = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // NotificationId is required. The first and ninth arguments are the constants ""
                // and "0", not values from the answer.
                Lst_Notifications.add(new NotificationClass("", jObj.optString("TaskId"), jObj.optString("TaskTitle"),
                        jObj.getString("NotificationId"), jObj.optString("NotificationMessage"),
                        jObj.optString("NotificationUserName"), jObj.optString("NotificationCreatedDate"),
                        jObj.optString("UserId"), "0", jObj.optString("RecordId"), jObj.optString("EntityId"),
                        jObj.optString("HistoryWallId")));
            }
            new AppNotificationHelper(mContext).addNotification_bulk(Lst_Notifications);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineProjects: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineProjects", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            // Gson fills Project from keys that match its field names, so the server's keys must
            // match those names exactly.
            ArrayList<Project> Lst_Projects = mGson.fromJson(jsonArray.toString(),
                    new TypeToken<ArrayList<Project>>() { }.getType());
            new AppProjectHelper(mContext).addProject_bulk(Lst_Projects);
        } else {
            stepResult("download", false, 1);
        }

        // ListOfflineProjectMembers: UserID, SyncDate, OSType, SyncType, DevId
        jsonArray = download("ListOfflineProjectMembers", ConnectionUtil.POST, syncParams());
        if (jsonArray != null) {
            ArrayList<ProjectMembers> Lst_Members = mGson.fromJson(jsonArray.toString(),
                    new TypeToken<ArrayList<ProjectMembers>>() { }.getType());
            new AppProjectMembers(mContext).addProjectMembers_bulk(Lst_Members);
        } else {
            stepResult("download", false, 1);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Post*Data listeners: each post step reports here.
    // ------------------------------------------------------------------------------------------

    @Override
    public void onPostHistoryWallDataUpload(boolean postHistoryWallDataStatus, int failCount) {
        // Each listener method only forwards its own step name to stepResult; these names are what
        // appear in the message for code 2.
        stepResult("history wall", postHistoryWallDataStatus, failCount);
    }

    @Override
    public void onPostHistoryWallImagesDataUpload(boolean postHistoryWallImagesDataStatus, int failCount) {
        stepResult("history wall pictures", postHistoryWallImagesDataStatus, failCount);
    }

    @Override
    public void onPostTaskTimeSheetDataUpload(boolean posttaskTimeSheetDataStatus, int failCount) {
        // Called by postTaskTimeSheets only when rows were actually posted. A run held back by
        // failed signatures reports only under "time sheet signatures".
        stepResult("time sheets", posttaskTimeSheetDataStatus, failCount);
    }

    @Override
    public void onPostTaskTimeSheetImagesDataUpload(boolean posttaskTimeimagesDataStatus, int failCount) {
        stepResult("time sheet signatures", posttaskTimeimagesDataStatus, failCount);
    }

    @Override
    public void onPostTaskDataUpload(boolean postTaskDataStatus, int failCount) {
        stepResult("tasks", postTaskDataStatus, failCount);
    }

    @Override
    public void onPostTaskShareDataUpload(boolean posttaskShareDataStatus, int failCount) {
        stepResult("task shares", posttaskShareDataStatus, failCount);
    }

    @Override
    public void onPostTaskCatDataUpload(boolean posttaskCatDataStatus, int failCount) {
        stepResult("task categories", posttaskCatDataStatus, failCount);
    }

    @Override
    public void onPostContactDataUpload(boolean postContactDataStatus, int failCount) {
        stepResult("contacts", postContactDataStatus, failCount);
    }

    @Override
    public void onPostJobDataUpload(boolean postJobDataStatus, int failCount) {
        stepResult("jobs", postJobDataStatus, failCount);
    }
}
