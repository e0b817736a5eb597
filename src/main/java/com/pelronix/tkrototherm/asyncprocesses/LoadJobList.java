/*
 * Loads a job page either from the local Job table or from the fixed GetJobList address, depending
 * on network_flag. Offline, it works out three UTC timestamps and picks one AppJobsHelper query
 * from the SearchText and Status parameters. Online, it maps the JSON array onto JobClass objects.
 * Every path leaves Lst_Jobs non-null, because empty and failed offline loads reset it and the
 * online path only appends. onPostExecute therefore never hands the listener null.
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
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.database.AppJobsHelper;
import com.pelronix.tkrototherm.listeners.JobLstListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of the job list for a status code (T today, W this week, O overdue, C completed,
 * L cancelled, "" all) or a search text, from the server or, offline, from the local Job table.
 * Type is the caller's request kind (1 first page, 4 load more) and is only logged. Results go to
 * a JobLstListener. Result codes: 1 loaded, 2 empty, 3 null response, 4 no network, 5 unparsable
 * JSON, 6 any other error.
 */
public class LoadJobList extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "LoadJobList";
    public static String TAG = "";

    String Str_Status = "", Str_Msg = "", Str_Response = "";
    ProgressDialog dialog = null;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    ArrayList<JobClass> Lst_Jobs = new ArrayList<>();
    /**
     * Changes nothing in the request; it is only logged.
     */
    int Type = 1;
    boolean network_flag = true;

    Activity mActivity;
    Fragment mFragment;
    JobLstListener mCallBack;

    public LoadJobList(Activity mActivity, Fragment mFragment, List<Pair<String, String>> params, int Type,
                       boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.params = params;
        this.Type = Type;
        this.network_flag = network_flag;
        // The fragment must implement JobLstListener.
        mCallBack = (JobLstListener) mFragment;
    }

    /**
     * Value of the named request parameter, or null when it is not there.
     */
    private String getParam(String name) {
        if (params != null) {
            for (Pair<String, String> pair : params) {
                if (pair.first.equals(name)) {
                    return pair.second;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Always shown and not cancelable, even for a load-more page.
        dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG + " Type " + Type);
        if (!network_flag) {
            try {
                // The job queries compare against SQLite datetime() text, which is UTC
                // "yyyy-MM-dd HH:mm:ss": now, the Monday the week starts and the Sunday it ends.
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // Formatted before the calendar is moved below, so it holds the current moment.
                String Str_Now = mFormat.format(mCalendar.getTime());
                // Makes the week begin on Monday regardless of locale. For example, on a Sunday,
                // the set below goes back six days to the Monday of that week rather than forward.
                mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                mCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                // MILLISECOND is not reset, but the seconds-only pattern drops it from the text.
                // On a Wednesday at 10:15:30 this gives that week's Monday at 00:00:00.
                String Str_WeekStart = mFormat.format(mCalendar.getTime());
                // Seven days after Monday at 00:00:00 is the next Monday; minus one second gives
                // Sunday at 23:59:59.
                mCalendar.add(Calendar.DAY_OF_MONTH, 7);
                mCalendar.add(Calendar.SECOND, -1);
                String Str_WeekEnd = mFormat.format(mCalendar.getTime());

                AppJobsHelper mJobsHelper = new AppJobsHelper(mActivity);
                String Str_JobStatus = getParam("Status");
                String Str_SearchText = getParam("SearchText");
                // A search takes precedence over any Status also supplied.
                if (Str_SearchText != null) {
                    Lst_Jobs = mJobsHelper.searchJobs(Str_Now, Str_WeekStart, Str_WeekEnd, Str_SearchText);
                } else if ("T".equals(Str_JobStatus)) {
                    Lst_Jobs = mJobsHelper.getTodaysJobs(Str_Now, Str_WeekStart, Str_WeekEnd);
                } else if ("W".equals(Str_JobStatus)) {
                    Lst_Jobs = mJobsHelper.getThisWeekJobs(Str_Now, Str_WeekStart, Str_WeekEnd);
                } else if ("O".equals(Str_JobStatus)) {
                    Lst_Jobs = mJobsHelper.getOverdueJobs(Str_Now, Str_WeekStart, Str_WeekEnd);
                } else if ("C".equals(Str_JobStatus)) {
                    Lst_Jobs = mJobsHelper.getCompletedJobs(Str_Now, Str_WeekStart, Str_WeekEnd);
                } else if ("L".equals(Str_JobStatus)) {
                    Lst_Jobs = mJobsHelper.getCancelledJobs(Str_Now, Str_WeekStart, Str_WeekEnd);
                } else {
                    // A missing Status, or any code not matched above, loads all jobs.
                    Lst_Jobs = mJobsHelper.getAllJobs("", Str_Now, Str_WeekStart, Str_WeekEnd);
                }
                // The job queries return null when nothing matches.
                if (Lst_Jobs != null && Lst_Jobs.size() > 0) {
                    return 1;
                }
                // Both a null and an empty query result end here with a fresh empty list and code
                // 2.
                Lst_Jobs = new ArrayList<>();
                Str_Msg = "List empty";
                return 2;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs - " + e);
                Lst_Jobs = new ArrayList<>();
                Str_Msg = "Sorry, could not load job list.";
                return 6;
            }
        }
        try {
            ConnectionUtil mConnectionUtil = new ConnectionUtil();
            // This address is fixed, unlike the tasks that take a URL from the caller.
            String Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetJobList";
            System.out.println("Str_JobList Url - " + Str_Url);
            // GetJobList: UserID, RecordNumber, Status or SearchText
            Str_Response = mConnectionUtil.makeServiceCall(Str_Url, ConnectionUtil.POST, params, mActivity);
            System.out.println("Job List Response is - " + Str_Response);

            if (Str_Response == null) {
                Log.e(MODULE, TAG + " UnknownResponse");
                Str_Msg = "Unknown Response";
                return 3;
            } else if (Str_Response.equals("UH") || Str_Response.equals("INA") || Str_Response.equals("301")) {
                Str_Msg = "Internet is unavailable.Check your settings.";
                Log.e(MODULE, TAG + Str_Status);
                return 4;
            }
            try {
                TAG = "Job List Response";
                JSONArray jsonArray = new JSONArray(Str_Response);
                // An empty page ends with code 2 and leaves the list empty.
                if (jsonArray.length() == 0) {
                    Str_Msg = "List empty";
                    return 2;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // JobId and JobTitle are required. A missing one gives 5, after the earlier
                    // elements were already appended. JobTasksCount defaults to "0".
                    Lst_Jobs.add(new JobClass(jObj.getString("JobId"), jObj.getString("JobTitle"),
                            jObj.optString("ScheduledDate"), jObj.optString("JobScheduledStatus"),
                            jObj.optString("JobScheduledIcon"), jObj.optString("JobTasksCount", "0"),
                            jObj.optString("TickIcon"), jObj.optString("JobStatusDescription")));
                }
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                Str_Msg = "Unknown Response";
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                return 5;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs - " + e);
            Str_Msg = "Sorry, could not load job list.";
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
        if (result == 1) {
            mCallBack.onJobListLoaded(true, Lst_Jobs, result);
        } else {
            // On failure the listener still gets a non-null list, possibly holding the entries
            // parsed before an error.
            mCallBack.onJobListLoaded(false, Lst_Jobs, result);
        }
    }
}
