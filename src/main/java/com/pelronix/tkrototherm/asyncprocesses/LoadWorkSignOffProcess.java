/*
 * Uploads a work sign-off, mirrors it into the local task time sheet tables and reports the
 * outcome to a listener, running as an AsyncTask between a progress dialog shown in onPreExecute
 * and dismissed in onPostExecute. When network_flag is set, doInBackground posts the parameter
 * pairs to the given URL and reads TaskID, TimeSheetID, UserID and StatusCode from the JSON reply.
 * On a StatusCode of "01" it writes each sign-off option's status locally. Without the network it
 * writes the same statuses locally and also queues each changed time sheet row in the update
 * table. The integer code returned, with the IDs held in fields, reaches the WorkSignOffListener
 * cast from the fragment or activity in the constructor.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.ConnectionUtil;
import com.pelronix.tkrototherm.database.AppTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.AppUpdateTaskTimeSheetHelper;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;
import com.pelronix.tkrototherm.listeners.WorkSignOffListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>LoadWorkSignOffProcess Async Class for Upload the WorkSignOff  </h1>
 * <p>
 * This Class is Background Process Class for Upload the WorkSignOff Data.
 * This Class works separately to update the task data using Background.
 * </p>
 *
 *
 */
public class LoadWorkSignOffProcess extends AsyncTask<Void, Void, Integer> {
    /**
     * Static, so every instance shares one TAG; doInBackground overwrites it with its current
     * stage so log lines show where a failure happened.
     */
    public static String TAG = "";
    public static final String MODULE = "LoadWorkSignOffProcess";
    ProgressDialog mProgressDialog;
    String Str_Status = "";
    String Str_Code = "";
    String Str_ErrorMsg = "";
    String Str_Msg = "";
    String Str_Response = "";
    String Str_Url = "";
    ProgressDialog dialog = null;
    /**
     * Replaced by whichever constructor runs; doInBackground expects at least five pairs: 0 user
     * ID, 1 task ID, 2 the comma-separated sign-off options, 3 the sign-off status, 4 the employee
     * ID.
     */
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    /**
     * StatusCode, UserID, TaskID and TimeSheetID are filled in doInBackground and read in
     * onPostExecute; AsyncTask makes the background writes visible there, and any value not set
     * stays the empty string.
     */
    String StatusCode = "";
    String UserID = "";
    String TaskID = "";
    String TimeSheetID = "";
    Activity mActivity;
    Fragment mFragment;
    /**
     * Chooses the path in doInBackground: true posts to the server first, false writes only to the
     * local tables.
     */
    boolean network_flag;

    WorkSignOffListener mCallBack;

    AppTaskTimeSheetHelper appTaskTimeSheetHelper;
    AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;

    /**
     * This is Async Class Constructor
     *
     * @param mActivity
     * @param params
     * @param url
     */
    public LoadWorkSignOffProcess(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, String url, boolean flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Str_Url = url;
        this.network_flag = flag;
        // The fragment, not the activity, receives the result, so it must implement
        // WorkSignOffListener or this cast throws ClassCastException before the task starts.
        mCallBack = (WorkSignOffListener) mFragment;

        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mActivity);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mActivity);
    }

    /**
     * This is Async Class Constructor
     *
     * @param mActivity
     * @param params
     * @param url
     */
    public LoadWorkSignOffProcess(Activity mActivity, List<Pair<String, String>> params, String url) {
        // Leaves network_flag at its default false, so a task built this way always takes the
        // local-only path in doInBackground.
        this.mActivity = mActivity;
        this.params = params;
        this.Str_Url = url;
        // Here the activity itself must implement WorkSignOffListener.
        mCallBack = (WorkSignOffListener) mActivity;

        appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(mActivity);
        appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(mActivity);
    }

    /**
     * This method is Called before Background Process and Used to show initial Loading dialog to the user
     */
    @Override
    protected void onPreExecute() {

        // Indeterminate and shown on the UI thread before doInBackground starts; mActivity must
        // still be alive for the dialog to attach to its window.
        dialog = ProgressDialog.show(mActivity, "", "Uploading Work SignOff... Please Wait", true);
    }

    /**
     * This is the Background process
     *
     * @param voids
     * @return
     */
    @Override
    protected Integer doInBackground(Void... voids) {

        TAG = "doInBackground";

        int r = 0;
        if (network_flag) {

            try {
                // Calling the Restful Service
                ConnectionUtil conn = new ConnectionUtil();

                System.out.println("Work SignOff Url - " + Str_Url);

                Str_Response = conn.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);


                System.out.println("Work SignOff Response is - " + Str_Response);


                // Null and the "UH"/"INA" markers returned by makeServiceCall are kept out of JSON
                // parsing; the markers get code 4 below and null falls to code 3.
                if ((Str_Response != null) && (!Str_Response.equals("UH")) && (!Str_Response.equals("INA"))) {

                    // Parse the Work SignOff Response using JSON format from the Server
                    try {
                        TAG = "Work SignOff Response";
                        JSONObject jObj = new JSONObject(Str_Response);

                        // Each key is optional; a missing one leaves its field unchanged, and a
                        // missing StatusCode keeps it empty so the local update below is skipped.
                        if (jObj.has("TaskID")) {
                            TaskID = jObj.getString("TaskID");
                        }

                        if (jObj.has("TimeSheetID")) {
                            TimeSheetID = jObj.getString("TimeSheetID");
                        }

                        if (jObj.has("UserID")) {
                            UserID = jObj.getString("UserID");
                        }

                        if (jObj.has("StatusCode")) {
                            StatusCode = jObj.getString("StatusCode");
                        }

                        // Only StatusCode "01" mirrors the sign-off into the local time sheet
                        // table; the task returns 0 either way.
                        if (StatusCode.equals("01")) {

                            // Uses the same pattern and GMT zone as getTime, so the text it
                            // returns parses back.
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date = null;
                            try {
                                // getTime formats the current moment to whole seconds, so the
                                // round trip drops milliseconds; a moment 1500 ms after the epoch
                                // gives a Date of 1000 ms and a modifiedDate of "Date(1000)".
                                date = isoFormat.parse(getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String modifiedDate = "Date(" + date.getTime() + ")";

                            // Task and user IDs come from the server reply here, while the
                            // sign-off status and employee ID still come from request parameters 3
                            // and 4.
                            String worksignoffstatus = params.get(3).second;
                            String empID = params.get(4).second;

                            String str_SignOffOptionsIDs = params.get(2).second;
                            // Example: "12:1,13:0," splits into "12:1" and "13:0" because
                            // String.split drops trailing empty pieces; each then splits on ":"
                            // into option ID and integer status, so option 12 gets status 1 and
                            // option 13 gets 0.
                            String[] str_SignOffOptionId_Array = str_SignOffOptionsIDs.split(",");
                            if (str_SignOffOptionId_Array != null && str_SignOffOptionId_Array.length > 0) {
                                for (int i = 0; i < str_SignOffOptionId_Array.length; i++) {
                                    if (str_SignOffOptionId_Array[i] != null && str_SignOffOptionId_Array[i].length() > 0) {
                                        String[] str_SignOffOption_Array = str_SignOffOptionId_Array[i].split(":");
                                        int status = 0;
                                        String signoffOptionID = str_SignOffOption_Array[0];
                                        // An entry with no ":" part, such as "14", is skipped; a
                                        // status that is not an integer throws
                                        // NumberFormatException, which the outer catch maps to
                                        // code 6.
                                        if (str_SignOffOption_Array.length > 1) {
                                            status = Integer.parseInt(str_SignOffOption_Array[1].trim());
                                            appTaskTimeSheetHelper.updateTaskTimeSheetForSignleWorkSignOffStatus(signoffOptionID, TaskID, modifiedDate,
                                                    UserID, empID, worksignoffstatus, status);
                                        }
                                    }
                                }
                            }

                        }

                        // 0 is what any parsed reply returns, whether or not the StatusCode was
                        // "01".
                        r = 0;

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Str_Msg = "Unknown Response";
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                        // 5 marks a reply that was not valid JSON.
                        r = 5;
                    }

                } else if (("UH".equals(Str_Response)) || ("INA".equals(Str_Response))) {
                    Str_Msg = "Internet is unavailable.Check your settings.";
                    Log.e(MODULE, TAG + Str_Status);
                    // 4 marks either connectivity marker.
                    r = 4;
                } else {
                    Log.e(MODULE, TAG + " UnknownResponse");
                    Str_Msg = "Unknown Response";
                    // 3 here means the service call returned null.
                    r = 3;
                }
            } catch (Exception ex) {
                Log.e(MODULE, TAG + " Exception Occurs - " + ex);
                Str_Msg = "Internet is unavailable.";
                // Any other exception, including one from makeServiceCall or a local write, ends
                // with code 6.
                r = 6;
            }
        } else {
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = null;
            try {
                date = isoFormat.parse(getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String modifiedDate = "Date(" + date.getTime() + ")";

            // With no reply, user and task IDs come from parameters 0 and 1, and TimeSheetID stays
            // empty.
            UserID = params.get(0).second;
            TaskID = params.get(1).second;
            String worksignoffstatus = params.get(3).second;
            String empID = params.get(4).second;

            String str_SignOffOptionsIDs = params.get(2).second;
            String[] str_SignOffOptionId_Array = str_SignOffOptionsIDs.split(",");
            if (str_SignOffOptionId_Array != null && str_SignOffOptionId_Array.length > 0) {
                for (int i = 0; i < str_SignOffOptionId_Array.length; i++) {
                    if (str_SignOffOptionId_Array[i] != null && str_SignOffOptionId_Array[i].length() > 0) {
                        String[] str_SignOffOption_Array = str_SignOffOptionId_Array[i].split(":");
                        int status = 0;
                        String signoffOptionID = str_SignOffOption_Array[0];
                        if (str_SignOffOption_Array.length > 1) {
                            status = Integer.parseInt(str_SignOffOption_Array[1].trim());
                            // A zero wStatus skips the queue step below and leaves addualStatus at
                            // -1.
                            long wStatus = appTaskTimeSheetHelper.updateTaskTimeSheetForSignleWorkSignOffStatus(signoffOptionID, TaskID, modifiedDate,
                                    UserID, empID, worksignoffstatus, status);


                            long addualStatus = -1;
                            if (wStatus != 0) {
                                // The freshly updated row is re-read and copied into the update
                                // table, updated if a row for that option already exists and
                                // inserted otherwise, so each option has at most one pending row
                                // there.
                                TaskTimeSheetClass mTimeSheetClass = appTaskTimeSheetHelper.getTaskTimeSheet(signoffOptionID);
                                if (appUpdateTaskTimeSheetHelper.isUpdateTaskTimeSheetAvailable(signoffOptionID)) {
                                    addualStatus = appUpdateTaskTimeSheetHelper.updateUpdateTaskTimeSheet(signoffOptionID, mTimeSheetClass);
                                } else {
                                    addualStatus = appUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(mTimeSheetClass);
                                }

                            }
                            // A -1, from either a zero wStatus or a failed queue write, clears
                            // StatusCode, sets code 3 and stops the loop; options processed
                            // earlier keep their local changes.
                            if (addualStatus == -1) {
                                StatusCode = "";
                                r = 3;
                                break;
                            } else {
                                // Code 1 with StatusCode "01" holds only while every processed
                                // option succeeds; if no entry carries a ":" status the loop
                                // writes nothing and the task returns 0.
                                StatusCode = "01";
                                r = 1;
                            }
                        }
                    }
                }
            }
        }
        return r;
    }

    /**
     * This Method is called after background Process and used to return the status to the UI Thread
     *
     * @param result
     */
    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);
        // dialog was set by onPreExecute, which runs before this on the UI thread.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result == 1) {
            // The listener tells outcomes apart by the integer result and StatusCode; the IDs are
            // whatever doInBackground set, possibly empty.
            mCallBack.onWorkSignOffLoaded(true, StatusCode, UserID, TaskID, TimeSheetID, result);
        } else {
            mCallBack.onWorkSignOffLoaded(true, StatusCode, UserID, TaskID, TimeSheetID, result);
        }
    }

    /**
     * Returns the current time in GMT as "yyyy-MM-dd HH:mm:ss"; doInBackground parses it back to
     * build the "Date(millis)" text stored as the modified date.
     */
    public String getTime() {
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        isoFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return isoFormat.format(new Date());
    }
}
