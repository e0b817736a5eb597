/*
 * Reads and writes the job, job-share and task rows of the app's SQLite database and turns cursor
 * rows into JobClass, JobOverviewClass, JobDetailsClass, JobPartsClass, JobTaskClass,
 * ViewTaskDetailClass and Jobs objects. The database methods open a handle through
 * getWritableDatabase, run raw SQL or a ContentValues write, and log what they catch under MODULE
 * and the static TAG. Callers therefore see null, -1, an empty string or a partly filled object
 * instead of an exception. The job list queries share one CASE layout that ranks each job's date
 * against caller-supplied cutoffs. Several updates set IsUpdated to '1'; getUpdatedJobDetails
 * collects those rows and updateSynchedJobDetails resets them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;
import com.pelronix.tkrototherm.apputil.AppUtils;
import java.util.Arrays;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.JobPartsClass;
import com.pelronix.tkrototherm.database.classes.JobShares;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.database.classes.Jobs;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps no database handle in a field. Every query or update method asks getWritableDatabase,
 * reached through DatabaseHelper, for a handle at the start of its own work, so an instance
 * carries no per-call state between calls.
 */
public class AppJobsHelper extends DatabaseHelper {

    // Tag for Module Name...
    public static final String MODULE = "AppJobsHelper";
    /**
     * Static and not final, so one value is shared by every instance and thread, and most methods
     * overwrite it with their own name before logging. deleteExisitingJobShares,
     * updateDefultJobShares, deleteJobShare, updateJobShare and updateSynchedJobDetails never
     * assign it, so their error lines carry whichever name was stored last. getViewTaskDetailClass
     * stores "getJob".
     */
    public static String TAG = "";

    public AppJobsHelper(Context context) {
        // Only forwards the context to DatabaseHelper; nothing else is set up here.
        super(context);
    }

    // Adding new jobs...
    public void addJobs(ArrayList<JobClass> jc) {
        // Inserts one Job row per JobClass in list order, writing the eight list-display columns.
        // No transaction wraps the loop, so rows inserted before an exception stay in the table. A
        // null list or a null element throws inside the try and is logged. A row SQLite rejects
        // makes insert return -1, which is not checked, and the loop goes on to the next element.
        TAG = "addJob";
        Log.d(MODULE, TAG);

        // Declared before the try so the finally block can reach it. If getWritableDatabase
        // throws, db is still null, and the close in finally raises a NullPointerException that
        // the inner catch only logs.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            for (int i = 0; i < jc.size(); i++) {
                // A new ContentValues per element keeps the columns of one job from carrying over
                // into the next insert.
                ContentValues values = new ContentValues();
                values.put("JobId", jc.get(i).getJobId());
                values.put("JobScheduledIcon", jc.get(i).getJobScheduledIcon());
                values.put("JobScheduledStatus", jc.get(i).getJobScheduledStatus());
                values.put("JobStatusDescription", jc.get(i).getJobStatusDescription());
                values.put("JobTasksCount", jc.get(i).getJobTasksCount());
                values.put("JobTitle", jc.get(i).getJobTitle());
                values.put("ScheduledDate", jc.get(i).getScheduledDate());
                values.put("TickIcon", jc.get(i).getTickIcon());
                // Columns not put above are left to the Job table's own defaults. The row id that
                // insert returns is dropped.
                db.insert("Job", null, values);
            }

        } catch (Exception ec) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ec);
        } finally {
            try {
                // Runs on both the normal and the exception path, so a handle that was obtained is
                // released once per call.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    public void addJob(JobClass jc) {
        // Single-job form of addJobs with the same eight columns and the same close-in-finally
        // pattern. The name it stores in TAG is "appJobTTL", so its log lines show that name.
        TAG = "appJobTTL";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobId", jc.getJobId());
            values.put("JobScheduledIcon", jc.getJobScheduledIcon());
            values.put("JobScheduledStatus", jc.getJobScheduledStatus());
            values.put("JobStatusDescription", jc.getJobStatusDescription());
            values.put("JobTasksCount", jc.getJobTasksCount());
            values.put("JobTitle", jc.getJobTitle());
            values.put("ScheduledDate", jc.getScheduledDate());
            values.put("TickIcon", jc.getTickIcon());
            db.insert("Job", null, values);
        } catch (Exception ec) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ec);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    // Getting single job
    public JobClass getJob(String ID) {

        // Fetches the stored Job row for one JobId and rebuilds a JobClass from the same eight
        // columns that addJob writes. The result is null when the id matches no row or when the
        // query fails.
        TAG = "getJob";
        Log.d(MODULE, TAG);
        JobClass jobClass = null;
        // Declared once outside the loop because each row overwrites all of them before the
        // JobClass is built.
        String jobId, jobScheduledIcon, jobScheduledStatus, jobStatusDescription, jobTasksCount, jobTitle,
                scheduledDate, tickIcon;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            // SELECT * returns every Job column. The reads below look up only the eight they need,
            // by name rather than by position, so the column order in the table does not matter.
            String selectQuery = "SELECT  * FROM Job WHERE JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The id travels as a bound argument, so quotes or other SQL characters in it are
            // matched literally and need no escaping.
            cursor = db.rawQuery(selectQuery, new String[]{ID});

            // looping through all rows; the last one is kept
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        // JobClass takes id, title, scheduled date, scheduled status, scheduled
                        // icon, task count, tick icon and status description in that order, which
                        // differs from the read order above. Every list method in this class
                        // builds JobClass with this same order, so a change to the constructor
                        // affects all of them.
                        jobClass = new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription);

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ec) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ec);
        }
        // null stands for either an unknown JobId or a logged failure, and the caller cannot tell
        // these two cases apart.
        return jobClass;
    }

    /**
     * Returns the jobs visible to the current user (every live job for user types "5" and "1")
     * whose JobScheduledStatus comes out as 'DueToday', newest ModifiedDate first. formatted is
     * the overdue cutoff, strWeekFirstDate the start of the week and strAfterThisWeeksLastDate its
     * end. All three are spliced into the SQL text inside single quotes, which is why each quote
     * in them is doubled first: it's becomes it''s, which SQLite reads back as it's. Returns null
     * when no row matches or anything throws.
     */
    public ArrayList<JobClass> getTodaysJobs(String formatted, String strWeekFirstDate, String strAfterThisWeeksLastDate) {
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        // Escape single quotes so the values stay inside their SQL literals
        formatted = String.valueOf(formatted).replace("'", "''");
        strWeekFirstDate = String.valueOf(strWeekFirstDate).replace("'", "''");
        strAfterThisWeeksLastDate = String.valueOf(strAfterThisWeeksLastDate).replace("'", "''");
        // G_USERID goes through String.valueOf before escaping, so a null id becomes the text null
        // instead of throwing. The escaped id is spliced eleven times into the non-admin query:
        // five times in the task-count subquery and six times in the visibility filter.
        String userId = String.valueOf(AppUtils.G_USERID).replace("'", "''");
        // Both queries decode stored dates with Datetime(Substr(x, 6, 10), 'unixepoch'). A value
        // written as "Date(<13-digit milliseconds>)", the shape getTime produces, starts its
        // digits at character 6, and the first ten digits are whole seconds. For example,
        // "Date(1700000000123)" yields 1700000000, rendered as 'YYYY-MM-DD HH:MM:SS' in UTC. Any
        // other shape yields NULL. Comparisons with the three parameters are text comparisons, so
        // the parameters must use that same layout and time zone to order correctly.
        String selectQuery;
        // Stays null unless at least one row is read, so callers must treat null, not an empty
        // list, as "no jobs".
        ArrayList<JobClass> lstJobs = null;
        SQLiteDatabase db = null;
        try {
            // Users whose type is neither "5" nor "1" see only live jobs that meet one of these
            // tests: they created it, they are its engineer, they have a live JobShares row for
            // it, a non-deleted task on it is assigned to them, they share a task of it through
            // TaskShares, or its company lists them as AccountManagerID. G_USERTYPE is
            // dereferenced here, so a null type throws into the catch and the method returns null.
            if ((!AppUtils.G_USERTYPE.equals("5")) && (!AppUtils.G_USERTYPE.equals("1"))) {
                // For a job whose scheduleddate decodes, the status CASE tests in this order and
                // the first match wins. Same UTC date as DATE('now') gives 'DueToday'. Before
                // formatted with status In Progress, Pending or On Hold / Waiting gives 'Overdue'.
                // Before strAfterThisWeeksLastDate gives 'PreviousWeek'. Between strWeekFirstDate
                // and strAfterThisWeeksLastDate gives 'DueThisWeek'. After that gives 'NextWeek'.
                // For example, a Completed job dated yesterday fails the Overdue status test and
                // gets 'PreviousWeek' if yesterday is before strAfterThisWeeksLastDate. When
                // scheduleddate decodes to NULL, mappingdatefrom and mappingdateto are used
                // instead.
                selectQuery = "SELECT " +
                        " t1.jobid," +
                        " t1.jobtitle," +
                        " t2.companyname," +
                        " t1.jobrefno," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                        "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                        " END AS ScheduledDate," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + formatted + "' AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN 'PreviousWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND '" + strAfterThisWeeksLastDate + "') THEN 'DueThisWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN 'NextWeek' " +
                        "     END) " +
                        "   ELSE (CASE " +
                        "       WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                        "         NOT " +
                        "         NULL THEN ( " +
                        "         CASE " +
                        "           WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE " +
                        "             ('now') OR " +
                        "             DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, " +
                        "             10), " +
                        "             'unixepoch') AND " +
                        "             DATE( " +
                        "             Substr(t1.mappingdateto, 6, 10), " +
                        "             'unixepoch') THEN 'DueToday' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             < " +
                        "             '" + formatted + "' OR " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) < " +
                        "             '" + formatted + "') AND " +
                        "             (t3.jobstatus = 'In Progress' OR " +
                        "             t3.jobstatus = 'Pending' OR " +
                        "             t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             < " +
                        "             '" + strAfterThisWeeksLastDate + "' AND " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) < " +
                        "             '" + strAfterThisWeeksLastDate + "') OR " +
                        "             (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "             'unixepoch') < " +
                        "             '" + strAfterThisWeeksLastDate + "') THEN 'PreviousWeek' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             > " +
                        "             '" + strWeekFirstDate + "' OR " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) > " +
                        "             '" + strWeekFirstDate + "') AND " +
                        "             ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "             'unixepoch') " +
                        "             BETWEEN " +
                        "             '" + strWeekFirstDate + "' AND " +
                        "             '" + strAfterThisWeeksLastDate + "') OR " +
                        "             (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "             'unixepoch') " +
                        "             BETWEEN " +
                        "             '" + strWeekFirstDate + "' AND " +
                        "             '" + strAfterThisWeeksLastDate + "')" +
                        "             ) THEN 'DueThisWeek' " +
                        "           WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') > " +
                        "             '" + strAfterThisWeeksLastDate + "' THEN 'NextWeek' " +
                        "         END) " +
                        "     END) " +
                        " END AS JobScheduledStatus," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + formatted + "' AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + strWeekFirstDate + "' THEN '' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND '" + strAfterThisWeeksLastDate + "') THEN 'DueThisWeekIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN '' " +
                        "     END) " +
                        "   ELSE (CASE " +
                        "       WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = " +
                        "         DATE( " +
                        "         'now') OR " +
                        "         DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') AND " +
                        "         DATE( " +
                        "         Substr(t1.mappingdateto, 6, " +
                        "         10), " +
                        "         'unixepoch') THEN 'DueTodayIcon' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) < " +
                        "         '" + formatted + "' OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + formatted + "') AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) < " +
                        "         '" + strAfterThisWeeksLastDate + "' AND " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "') OR " +
                        "         (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "') THEN '' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) > " +
                        "         '" + strWeekFirstDate + "' OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') > " +
                        "         '" + strWeekFirstDate + "') AND " +
                        "         ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') " +
                        "         BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         '" + strAfterThisWeeksLastDate + "') OR " +
                        "         (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') " +
                        "         BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         '" + strAfterThisWeeksLastDate + "' " +
                        "         )) THEN 'DueThisWeekIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN '' " +
                        "     END) " +
                        " END AS JobScheduledIcon," +
                        " Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," +
                        " (CASE " +
                        "   WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick' " +
                        "   WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick' " +
                        "   WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick' " +
                        "   WHEN t3.jobstatus = 'Completed' THEN 'Green Tick' " +
                        "   ELSE 'Gray Tick' " +
                        " END) AS TickIcon," +
                        " t3.jobstatus AS " +
                        " JobStatusDescription " +
                        "FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( " +
                        "SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount " +
                        "FROM Task AS s1 INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy ='" + userId + "' OR   s1.AssignTo ='" + userId + "'OR s2.Engineer ='" + userId + "' OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId ='" + userId + "') OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = '" + userId + "'))) GROUP BY s1.RecordID " +
                        ")  AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND " +
                        "((t1.CreatedBy ='" + userId + "' OR t1.Engineer ='" + userId + "' OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo ='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID='" + userId + "')))OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = '" + userId + "')))" +
                        " AND JobScheduledStatus = 'DueToday' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            } else {
                // Uses the same column expressions as the filtered query; only the FROM and WHERE
                // differ. The task-count subquery TT counts every non-deleted task with EntityID 5
                // on a live job, and the WHERE keeps all live jobs with no per-user test, so no
                // user id appears here. Through the LEFT JOIN, jobs with no such task get 0 from
                // IFNULL.
                selectQuery = "SELECT " +
                        " t1.jobid," +
                        " t1.jobtitle," +
                        " t2.companyname," +
                        " t1.jobrefno," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                        "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                        " END AS ScheduledDate," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + formatted + "' AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN 'PreviousWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND '" + strAfterThisWeeksLastDate + "') THEN 'DueThisWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN 'NextWeek' " +
                        "     END) " +
                        "   ELSE (CASE " +
                        "       WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                        "         NOT " +
                        "         NULL THEN ( " +
                        "         CASE " +
                        "           WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE " +
                        "             ('now') OR " +
                        "             DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, " +
                        "             10), " +
                        "             'unixepoch') AND " +
                        "             DATE( " +
                        "             Substr(t1.mappingdateto, 6, 10), " +
                        "             'unixepoch') THEN 'DueToday' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             < " +
                        "             '" + formatted + "' OR " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) < " +
                        "             '" + formatted + "') AND " +
                        "             (t3.jobstatus = 'In Progress' OR " +
                        "             t3.jobstatus = 'Pending' OR " +
                        "             t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             < " +
                        "             '" + strAfterThisWeeksLastDate + "' AND " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) < " +
                        "             '" + strAfterThisWeeksLastDate + "') OR " +
                        "             (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "             'unixepoch') < " +
                        "             '" + strAfterThisWeeksLastDate + "') THEN 'PreviousWeek' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "             > " +
                        "             '" + strWeekFirstDate + "' OR " +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "             ) > " +
                        "             '" + strWeekFirstDate + "') AND " +
                        "             ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "             'unixepoch') " +
                        "             BETWEEN " +
                        "             '" + strWeekFirstDate + "' AND " +
                        "             '" + strAfterThisWeeksLastDate + "') OR " +
                        "             (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "             'unixepoch') " +
                        "             BETWEEN " +
                        "             '" + strWeekFirstDate + "' AND " +
                        "             '" + strAfterThisWeeksLastDate + "')" +
                        "             ) THEN 'DueThisWeek' " +
                        "           WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') > " +
                        "             '" + strAfterThisWeeksLastDate + "' THEN 'NextWeek' " +
                        "         END) " +
                        "     END) " +
                        " END AS JobScheduledStatus," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + formatted + "' AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         '" + strWeekFirstDate + "' THEN '' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND '" + strAfterThisWeeksLastDate + "') THEN 'DueThisWeekIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN '' " +
                        "     END) " +
                        "   ELSE (CASE " +
                        "       WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = " +
                        "         DATE( " +
                        "         'now') OR " +
                        "         DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') AND " +
                        "         DATE( " +
                        "         Substr(t1.mappingdateto, 6, " +
                        "         10), " +
                        "         'unixepoch') THEN 'DueTodayIcon' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) < " +
                        "         '" + formatted + "' OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + formatted + "') AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) < " +
                        "         '" + strAfterThisWeeksLastDate + "' AND " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "') OR " +
                        "         (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') < " +
                        "         '" + strAfterThisWeeksLastDate + "') THEN '' " +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "         ) > " +
                        "         '" + strWeekFirstDate + "' OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') > " +
                        "         '" + strWeekFirstDate + "') AND " +
                        "         ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "         'unixepoch') " +
                        "         BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         '" + strAfterThisWeeksLastDate + "') OR " +
                        "         (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "         'unixepoch') " +
                        "         BETWEEN " +
                        "         '" + strWeekFirstDate + "' AND " +
                        "         '" + strAfterThisWeeksLastDate + "' " +
                        "         )) THEN 'DueThisWeekIcon' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         '" + strAfterThisWeeksLastDate + "' THEN '' " +
                        "     END) " +
                        " END AS JobScheduledIcon," +
                        " Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," +
                        " (CASE " +
                        "   WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick' " +
                        "   WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick' " +
                        "   WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick' " +
                        "   WHEN t3.jobstatus = 'Completed' THEN 'Green Tick' " +
                        "   ELSE 'Gray Tick' " +
                        " END) AS TickIcon," +
                        " t3.jobstatus AS " +
                        " JobStatusDescription " +
                        "FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( " +
                        "SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount " +
                        " FROM  Task s1 " +
                        " INNER JOIN " +
                        " Job s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 " +
                        " WHERE " +
                        " s1.IsDeleted = 0 AND " +
                        " s1.EntityID = 5 GROUP BY s1.RecordID " +
                        ")  AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND " +
                        " JobScheduledStatus = 'DueToday' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            }
            // Logs the finished SQL at verbose level, including the spliced dates and user id, so
            // the exact statement can be rerun against the database by hand.
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);

            // Opened only once the SQL is ready. If building the SQL threw, db is still null and
            // the close in the finally block fails into its own catch.
            db = getWritableDatabase();
            // No selection arguments are passed because every value already sits inside the SQL
            // text, escaped above.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                // Created only when there is a row, and filled in cursor order, which follows the
                // ORDER BY. substr(t1.ModifiedDate,6,13)/1000 takes all thirteen millisecond
                // digits and divides by 1000, so "Date(1700000000123)" sorts as 1700000000
                // seconds, newest first.
                lstJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        JobClass sch = new JobClass(JobId, JobTitle, ScheduledDate, JobScheduledStatus, JobScheduledIcon, JobTasksCount, TickIcon, JobStatusDescription);
                        lstJobs.add(sch);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }
        }
        // Returns null for no rows, for a null G_USERTYPE, or for any other logged failure.
        // Otherwise returns one JobClass per row.
        return lstJobs;
    }

    /**
     * Returns the jobs whose JobScheduledStatus is 'DueThisWeek' or 'DueToday', newest
     * ModifiedDate first. nowDate is the overdue cutoff and startdate..enddate bound the week; all
     * are spliced into quoted SQL literals as given. The SQL is built in four pieces: the shared
     * head, the status and icon CASE columns, the TickIcon tail, then a FROM/WHERE chosen by user
     * type. Returns null when nothing matches or a failure is logged.
     */
    public ArrayList<JobClass> getThisWeekJobs(String nowDate, String startdate, String enddate) {
        TAG = "getThisWeekJobs";
        Log.d("AppJobsHelper", TAG);
        ArrayList<JobClass> result = null;
        SQLiteDatabase db = null;
        Cursor c1;

        try {
            // The ScheduledDate shown is the decoded scheduleddate when it yields a datetime, and
            // otherwise the decoded mappingdatefrom. A job without a usable scheduled date
            // therefore still shows its mapping start. When both decode to NULL, the column is
            // NULL.
            String selectQuery = "SELECT" +
                    "  t1.jobid," +
                    "  t1.jobtitle," +
                    "  t2.companyname," +
                    "  t1.jobrefno," +
                    "  CASE" +
                    "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')" +
                    "    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')" +
                    "  END AS ScheduledDate,";
            // Both branches append the same CASE text, and the user-type split only matters for
            // the FROM/WHERE chosen further down. An edit to one CASE block must be copied into
            // the other to keep the columns the same for admin and other users.
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1")) {
                // When scheduleddate does not decode, the status comes from the mapping window.
                // 'DueToday' applies when mappingdatefrom is today or today lies between from and
                // to. 'Overdue' applies when from or to is before nowDate and the status is open.
                // 'PreviousWeek' applies when from is before startdate. Then come 'DueThisWeek'
                // and 'NextWeek'. For example, a Completed job mapped from two days before
                // startdate to three days after, with today outside that window, is not overdue;
                // from < startdate then gives 'PreviousWeek'.
                selectQuery += "  CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "      CASE" +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + nowDate + "' AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + startdate + "' THEN 'PreviousWeek'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + startdate + "' AND" +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                        "          '" + startdate + "' AND '" + enddate + "') THEN 'DueThisWeek'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN 'NextWeek'" +
                        "      END)" +
                        "    ELSE (CASE" +
                        "        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS" +
                        "          NOT" +
                        "          NULL THEN (" +
                        "          CASE" +
                        "            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" +
                        "              ('now') OR" +
                        "              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," +
                        "              10)," +
                        "              'unixepoch') AND" +
                        "              DATE(" +
                        "              Substr(t1.mappingdateto, 6, 10)," +
                        "              'unixepoch') THEN 'DueToday'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              <" +
                        "              '" + nowDate + "' OR" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + nowDate + "') AND" +
                        "              (t3.jobstatus = 'In Progress' OR" +
                        "              t3.jobstatus = 'Pending' OR" +
                        "              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              <" +
                        "              '" + startdate + "' AND" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + startdate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch') <" +
                        "              '" + startdate + "') THEN 'PreviousWeek'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              >" +
                        "              '" + startdate + "' OR" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) >" +
                        "              '" + startdate + "') AND" +
                        "              ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch')" +
                        "              BETWEEN" +
                        "              '" + startdate + "' AND" +
                        "              '" + enddate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "              'unixepoch')" +
                        "              BETWEEN" +
                        "              '" + startdate + "' AND" +
                        "              '" + enddate + "')" +
                        "              ) THEN 'DueThisWeek'" +
                        "            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" +
                        "              '" + enddate + "' THEN 'NextWeek'" +
                        "          END)" +
                        "      END)" +
                        "  END AS JobScheduledStatus," +
                        "  CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "      CASE" +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + nowDate + "' AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + startdate + "' THEN ''" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + startdate + "' AND" +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                        "          '" + startdate + "' AND '" + enddate + "') THEN 'DueThisWeekIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN ''" +
                        "      END)" +
                        "    ELSE (CASE" +
                        "        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" +
                        "          DATE(" +
                        "          'now') OR" +
                        "          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch') AND" +
                        "          DATE(" +
                        "          Substr(t1.mappingdateto, 6," +
                        "          10)," +
                        "          'unixepoch') THEN 'DueTodayIcon'" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) <" +
                        "          '" + nowDate + "' OR" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + nowDate + "') AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) <" +
                        "          '" + enddate + "' AND" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + enddate + "') OR" +
                        "          (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + enddate + "') THEN ''" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) >" +
                        "          '" + startdate + "' OR" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') >" +
                        "          '" + startdate + "') AND" +
                        "          ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch')" +
                        "          BETWEEN" +
                        "          '" + startdate + "' AND" +
                        "          '" + enddate + "') OR" +
                        "          (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch')" +
                        "          BETWEEN" +
                        "          '" + startdate + "' AND" +
                        "          '" + enddate + "'" +
                        "          )) THEN 'DueThisWeekIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN ''" +
                        "      END)" +
                        "  END AS JobScheduledIcon," +
                        "  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,";
            } else {
                // The icon CASE mirrors the status CASE but has its own written-out thresholds. It
                // yields 'DueTodayIcon', 'OverdueIcon', 'DueThisWeekIcon' or an empty string, and
                // NULL when no WHEN matches. Its mapping branch has no IS NOT NULL guard, so when
                // neither scheduleddate nor mappingdatefrom decodes, every comparison is NULL and
                // so is the icon. In JobTasksCount, IFNULL turns a job without matching TT tasks
                // into 0.
                selectQuery += "  CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "      CASE" +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + nowDate + "' AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + startdate + "' THEN 'PreviousWeek'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + startdate + "' AND" +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                        "          '" + startdate + "' AND '" + enddate + "') THEN 'DueThisWeek'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN 'NextWeek'" +
                        "      END)" +
                        "    ELSE (CASE" +
                        "        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS" +
                        "          NOT" +
                        "          NULL THEN (" +
                        "          CASE" +
                        "            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" +
                        "              ('now') OR" +
                        "              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," +
                        "              10)," +
                        "              'unixepoch') AND" +
                        "              DATE(" +
                        "              Substr(t1.mappingdateto, 6, 10)," +
                        "              'unixepoch') THEN 'DueToday'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              <" +
                        "              '" + nowDate + "' OR" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + nowDate + "') AND" +
                        "              (t3.jobstatus = 'In Progress' OR" +
                        "              t3.jobstatus = 'Pending' OR" +
                        "              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              <" +
                        "              '" + startdate + "' AND" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + startdate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch') <" +
                        "              '" + startdate + "') THEN 'PreviousWeek'" +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "              >" +
                        "              '" + startdate + "' OR" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) >" +
                        "              '" + startdate + "') AND" +
                        "              ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch')" +
                        "              BETWEEN" +
                        "              '" + startdate + "' AND" +
                        "              '" + enddate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "              'unixepoch')" +
                        "              BETWEEN" +
                        "              '" + startdate + "' AND" +
                        "              '" + enddate + "')" +
                        "              ) THEN 'DueThisWeek'" +
                        "            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" +
                        "              '" + enddate + "' THEN 'NextWeek'" +
                        "          END)" +
                        "      END)" +
                        "  END AS JobScheduledStatus," +
                        "  CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "      CASE" +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + nowDate + "' AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                        "          '" + startdate + "' THEN ''" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + startdate + "' AND" +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                        "          '" + startdate + "' AND '" + enddate + "') THEN 'DueThisWeekIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN ''" +
                        "      END)" +
                        "    ELSE (CASE" +
                        "        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" +
                        "          DATE(" +
                        "          'now') OR" +
                        "          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch') AND" +
                        "          DATE(" +
                        "          Substr(t1.mappingdateto, 6," +
                        "          10)," +
                        "          'unixepoch') THEN 'DueTodayIcon'" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) <" +
                        "          '" + nowDate + "' OR" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + nowDate + "') AND" +
                        "          (t3.jobstatus = 'In Progress' OR" +
                        "          t3.jobstatus = 'Pending' OR" +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) <" +
                        "          '" + enddate + "' AND" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + enddate + "') OR" +
                        "          (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch') <" +
                        "          '" + enddate + "') THEN ''" +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "          ) >" +
                        "          '" + startdate + "' OR" +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch') >" +
                        "          '" + startdate + "') AND" +
                        "          ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "          'unixepoch')" +
                        "          BETWEEN" +
                        "          '" + startdate + "' AND" +
                        "          '" + enddate + "') OR" +
                        "          (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "          'unixepoch')" +
                        "          BETWEEN" +
                        "          '" + startdate + "' AND" +
                        "          '" + enddate + "'" +
                        "          )) THEN 'DueThisWeekIcon'" +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "          '" + enddate + "' THEN ''" +
                        "      END)" +
                        "  END AS JobScheduledIcon," +
                        "  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,";
            }
            // Shared tail for both user types. TickIcon maps the JobStatus text: 'In Progress' or
            // 'InProgress' gives 'Blue Tick'; 'Completed' gives 'Green Tick'; 'On Hold / Waiting'
            // and any unlisted or NULL status give 'Gray Tick'. JobStatusDescription is the raw
            // JobStatus text joined through t1.Status = t3.ID.
            selectQuery += "  (CASE" +
                    "    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" +
                    "    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" +
                    "    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" +
                    "    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" +
                    "    ELSE 'Gray Tick'" +
                    "  END) AS TickIcon," +
                    "  t3.jobstatus AS  JobStatusDescription";
            // User types 5 and 1 see all jobs; others only the jobs and tasks linked to them
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1"))
            {
                // Admin FROM/WHERE. Company and JobStatus are inner joins, so a job whose
                // CompanyId or Status has no matching row is dropped. TT counts every non-deleted
                // EntityID 5 task of a live job. The WHERE keeps live jobs whose
                // JobScheduledStatus is in ('DueThisWeek', 'DueToday').
                selectQuery += " FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status " +
                        "= t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount  FROM  Task s1  INNER JOIN  Job s2 ON s1." +
                        "RecordId = s2.JobId AND s2.DeletedFlag = 0  WHERE  s1.IsDeleted = 0 AND  s1.EntityID = 5 GROUP BY s1.RecordID ) " +
                        "AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND JobScheduledStatus IN('DueThisWeek', 'DueToday') ORDER " +
                        "BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";
            }
            else
            {
                // Non-admin FROM/WHERE. G_USERID is spliced eleven times as given. Five uses are
                // in TT, so only tasks the user created, is assigned, is job engineer on, or sees
                // through TaskShares or JobShares are counted. The other six uses are in the same
                // job visibility filter that getTodaysJobs uses. The task count for a job can
                // therefore be lower here than in the admin query.
                selectQuery += " FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t" +
                        "3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount FROM Task AS s1 INNER JOIN Job AS s2 ON s1.RecordId = " +
                        "s2.JobId AND s2.DeletedFlag = 0 WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy ='" + AppUtils.G_USERID + "' " +
                        "OR   s1.AssignTo ='" + AppUtils.G_USERID + "'OR s2.Engineer ='" + AppUtils.G_USERID + "' " +
                        "OR s1.TaskID " +
                        "IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId ='" + AppUtils.G_USERID + "') " +
                        "OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 " +
                        "AND UserId = '" + AppUtils.G_USERID + "'))) GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId " +
                        "WHERE t1.DeletedFlag = 0 AND ((t1.CreatedBy ='" + AppUtils.G_USERID + "' OR t1.Engineer ='" + AppUtils.G_USERID + "' OR " +
                        "(t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID='" + AppUtils.G_USERID + "')) " +
                        "OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo ='" + AppUtils.G_USERID + "'))" +
                        " OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where " +
                        "IsDeleted=0 AND UserID='" + AppUtils.G_USERID + "')))" +
                        " OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = '" + AppUtils.G_USERID + "')))" +
                        " AND JobScheduledStatus IN('DueThisWeek', 'DueToday') ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') " +
                        "DESC;";
            }
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Runs with no bound arguments, because every value is already literal text in
            // selectQuery.
            c1 = db.rawQuery(selectQuery, null);
            if (c1.getCount() > 0) {
                // Created only once a row exists. The JobClass argument order below matches
                // getJob's.
                result = new ArrayList<>();
                if (c1.moveToFirst()) {
                    do {
                        String JobId = c1.getString(c1.getColumnIndex("JobId"));
                        String JobScheduledIcon = c1.getString(c1.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = c1.getString(c1.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = c1.getString(c1.getColumnIndex("JobStatusDescription"));
                        String JobTasksCount = c1.getString(c1.getColumnIndex("JobTasksCount"));
                        String JobTitle = c1.getString(c1.getColumnIndex("JobTitle"));
                        String ScheduledDate = c1.getString(c1.getColumnIndex("ScheduledDate"));
                        String TickIcon = c1.getString(c1.getColumnIndex("TickIcon"));
                        result.add(new JobClass(JobId, JobTitle, ScheduledDate, JobScheduledStatus,
                                JobScheduledIcon, JobTasksCount, TickIcon, JobStatusDescription));
                    } while (c1.moveToNext());
                }
            }
            if (c1 != null)
                c1.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e1) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e1);
            }
        }
        // Returns null for no rows or a logged failure, such as a null G_USERTYPE. Otherwise the
        // jobs come in the query's ModifiedDate order.
        return result;
    }

    /**
     * Returns the jobs visible to the current user whose JobScheduledStatus is 'Overdue', newest
     * ModifiedDate first. dueDate is the overdue cutoff, and weekBeginDate and weekEndDate bound
     * the week. Unlike getTodaysJobs, a null argument stays null before splicing; string
     * concatenation then writes the word null between the quotes, which compares as ordinary text.
     * Returns null when nothing matches or a failure is logged.
     */
    public ArrayList<JobClass> getOverdueJobs(String dueDate,String weekBeginDate,String weekEndDate) {
        TAG = "getOverdueJobs";
        String selectQuery;
        ArrayList<JobClass> lstJobs = null;
        SQLiteDatabase db = null;

        try {

            Log.d("AppJobsHelper", "getOverdueJobs");

            // Quotes are doubled so the values stay inside their SQL string literals
            dueDate = dueDate == null ? null : dueDate.replace("'", "''");
            weekBeginDate = weekBeginDate == null ? null : weekBeginDate.replace("'", "''");
            weekEndDate = weekEndDate == null ? null : weekEndDate.replace("'", "''");
            // The user id gets the same null handling; the non-admin query splices it eleven
            // times, so a null id filters on the text null.
            String userId = AppUtils.G_USERID == null ? null : AppUtils.G_USERID.replace("'", "''");

            // User types 5 and 1 see all jobs; other users only their own, shared or assigned ones
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {

                // A job needs two things to be Overdue in this CASE. First, its decoded
                // scheduleddate is before dueDate, or, without a usable scheduleddate,
                // mappingdatefrom or mappingdateto is before dueDate. Second, its JobStatus is In
                // Progress, Pending or On Hold / Waiting. 'DueToday' is tested first, so a job
                // dated today is never 'Overdue'. For example, a Pending job dated three days
                // before dueDate is 'Overdue'. The same job marked Completed falls through to
                // 'PreviousWeek' if it is before weekEndDate.
                selectQuery = "SELECT  t1.jobid,  t1.jobtitle,  t2.companyname,  t1.jobrefno,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')  END AS ScheduledDate,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekEndDate + "' THEN 'PreviousWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN 'NextWeek'      END)    ELSE (CASE        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS          NOT          NULL THEN (          CASE            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE              ('now') OR              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6,              10),              'unixepoch') AND              DATE(              Substr(t1.mappingdateto, 6, 10),              'unixepoch') THEN 'DueToday'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + dueDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + dueDate + "') AND              (t3.jobstatus = 'In Progress' OR              t3.jobstatus = 'Pending' OR              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + weekEndDate + "' AND              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch') <              '" + weekEndDate + "') THEN 'PreviousWeek'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              >              '" + weekBeginDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) >              '" + weekBeginDate + "') AND              ((Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdateto, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "')              ) THEN 'DueThisWeek'            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >              '" + weekEndDate + "' THEN 'NextWeek'          END)      END)  END AS JobScheduledStatus,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekBeginDate + "' THEN ''        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)    ELSE (CASE        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =          DATE(          'now') OR          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') AND          DATE(          Substr(t1.mappingdateto, 6,          10),          'unixepoch') THEN 'DueTodayIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + dueDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + dueDate + "') AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + weekEndDate + "' AND          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') <          '" + weekEndDate + "') THEN ''        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) >          '" + weekBeginDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') >          '" + weekBeginDate + "') AND          ((Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "'          )) THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)  END AS JobScheduledIcon,  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,  (CASE    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'    ELSE 'Gray Tick'  END) AS TickIcon,  t3.jobstatus AS  JobStatusDescription FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount FROM Task AS s1 INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy ='" + userId + "' OR   s1.AssignTo ='" + userId + "'OR s2.Engineer ='" + userId + "' OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId ='" + userId + "') OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = '" + userId + "'))) GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND ((t1.CreatedBy ='" + userId + "' OR t1.Engineer ='" + userId + "' OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo ='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID='" + userId + "')))OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = '" + userId + "'))) AND JobScheduledStatus = 'Overdue' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            } else {

                // Admin form with identical columns. TT counts all non-deleted EntityID 5 tasks of
                // live jobs, and the WHERE drops the per-user filter, keeping every live job whose
                // JobScheduledStatus is 'Overdue'.
                selectQuery = "SELECT  t1.jobid,  t1.jobtitle,  t2.companyname,  t1.jobrefno,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')  END AS ScheduledDate,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekEndDate + "' THEN 'PreviousWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN 'NextWeek'      END)    ELSE (CASE        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS          NOT          NULL THEN (          CASE            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE              ('now') OR              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6,              10),              'unixepoch') AND              DATE(              Substr(t1.mappingdateto, 6, 10),              'unixepoch') THEN 'DueToday'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + dueDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + dueDate + "') AND              (t3.jobstatus = 'In Progress' OR              t3.jobstatus = 'Pending' OR              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + weekEndDate + "' AND              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch') <              '" + weekEndDate + "') THEN 'PreviousWeek'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              >              '" + weekBeginDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) >              '" + weekBeginDate + "') AND              ((Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdateto, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "')              ) THEN 'DueThisWeek'            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >              '" + weekEndDate + "' THEN 'NextWeek'          END)      END)  END AS JobScheduledStatus,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekBeginDate + "' THEN ''        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)    ELSE (CASE        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =          DATE(          'now') OR          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') AND          DATE(          Substr(t1.mappingdateto, 6,          10),          'unixepoch') THEN 'DueTodayIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + dueDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + dueDate + "') AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + weekEndDate + "' AND          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') <          '" + weekEndDate + "') THEN ''        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) >          '" + weekBeginDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') >          '" + weekBeginDate + "') AND          ((Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "'          )) THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)  END AS JobScheduledIcon,  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,  (CASE    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'    ELSE 'Gray Tick'  END) AS TickIcon,  t3.jobstatus AS  JobStatusDescription FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount  FROM  Task s1  INNER JOIN  Job s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0  WHERE  s1.IsDeleted = 0 AND  s1.EntityID = 5 GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND JobScheduledStatus = 'Overdue' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            }

            Log.v("AppJobsHelper", "" + TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // The cursor is read by column name, so the columns of the SELECT can be reordered
            // without touching the loop below.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                lstJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {

                        String jobID = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        lstJobs.add(new JobClass(jobID, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", "" + TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", "" + TAG + ", Exception Occurs " + e);
            }
        }
        // Returns null when nothing is overdue, when G_USERTYPE is null, or on any logged failure.
        return lstJobs;
    }

    /**
     * Returns the jobs whose JobStatusDescription is exactly 'Completed', newest ModifiedDate
     * first; the test is case-sensitive, unlike the UPPER test in getCancelledJobs. currentDate is
     * the overdue cutoff and weekStartLimit..weekEnd the week. These dates only shape the
     * JobScheduledStatus and JobScheduledIcon columns, because the WHERE does not test them. They
     * are spliced into quoted literals as given.
     */
    public ArrayList<JobClass> getCompletedJobs(String currentDate, String weekStartLimit, String weekEnd) {
        TAG = "getCompletedJobs";
        Log.d("AppJobsHelper", TAG);
        ArrayList<JobClass> listJobs = null;
        SQLiteDatabase db = null;
        try {

            // Starts null so that a branch must assign it; each of the two branches below does,
            // one per user-type group.
            String selectQuery = null;

            // Here the admin test comes first, the reverse of getTodaysJobs and getOverdueJobs, so
            // the first query below is the unfiltered one.
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1")) {
                selectQuery = "SELECT " +
                        " t1.jobid, " + /*0*/
                        " t1.jobtitle, " + /*1*/
                        " t2.companyname, " + /*2*/
                        " t1.jobrefno, " +  /*3*/

                        " CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " + "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')" + "  END AS ScheduledDate, " +     /*4*/

                        " CASE" +

                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" + "      CASE" +

                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + currentDate + "' AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + weekEnd + "' THEN 'PreviousWeek'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekStartLimit + "' AND" + "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" + "          '" + weekStartLimit + "' AND '" + weekEnd + "') THEN 'DueThisWeek'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN 'NextWeek'" + "      END)" +


                        "    ELSE (CASE" +
                        "        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS" + "          NOT" + "          NULL THEN (" + "          CASE" + "            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" + "              ('now') OR" + "              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," + "              10)," + "              'unixepoch') AND" + "              DATE(" + "              Substr(t1.mappingdateto, 6, 10)," + "              'unixepoch') THEN 'DueToday'" +


                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              <" + "              '" + currentDate + "' OR" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) <" + "              '" + currentDate + "') AND" + "              (t3.jobstatus = 'In Progress' OR" + "              t3.jobstatus = 'Pending' OR" + "              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" + "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              <" + "              '" + weekEnd + "' AND" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) <" + "              '" + weekEnd + "') OR" + "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "              'unixepoch') <" + "              '" + weekEnd + "') THEN 'PreviousWeek'" + "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              >" + "              '" + weekStartLimit + "' OR" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) >" + "              '" + weekStartLimit + "') AND" + "              ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "              'unixepoch')" + "              BETWEEN" + "              '" + weekStartLimit + "' AND" + "              '" + weekEnd + "') OR" + "              (Datetime(Substr(t1.mappingdateto, 6, 10)," + "              'unixepoch')" + "              BETWEEN" + "              '" + weekStartLimit + "' AND" + "              '" + weekEnd + "')" + "              ) THEN 'DueThisWeek'" + "            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" + "              '" + weekEnd + "' THEN 'NextWeek'" + "          END)" + "      END)" + "  END AS JobScheduledStatus, " +   /*5*/


                        " CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" + "      CASE" +

                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + currentDate + "' AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + weekStartLimit + "' THEN ''" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekStartLimit + "' AND" + "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" + "          '" + weekStartLimit + "' AND '" + weekEnd + "') THEN 'DueThisWeekIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN ''" + "      END)" +


                        "    ELSE (CASE" +
                        "        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" + "          DATE(" + "          'now') OR" + "          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch') AND" + "          DATE(" + "          Substr(t1.mappingdateto, 6," + "          10)," + "          'unixepoch') THEN 'DueTodayIcon'" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) <" + "          '" + currentDate + "' OR" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') <" + "          '" + currentDate + "') AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) <" + "          '" + weekEnd + "' AND" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') <" + "          '" + weekEnd + "') OR" + "          (Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch') <" + "          '" + weekEnd + "') THEN ''" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) >" + "          '" + weekStartLimit + "' OR" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') >" + "          '" + weekStartLimit + "') AND" + "          ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch')" +

                        "          BETWEEN" +

                        "          '" + weekStartLimit + "' AND" + "          '" + weekEnd + "') OR" + "          (Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch')" + "          BETWEEN" + "          '" + weekStartLimit + "' AND" + "          '" + weekEnd + "'" + "          )) THEN 'DueThisWeekIcon'" +


                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN ''" + "      END)" + "  END AS JobScheduledIcon," +  /*6*/


                        "  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," + /*7*/
                        "  (CASE" + "    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" + "    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" + "    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" + "    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" + "    ELSE 'Gray Tick'" + "  END) AS TickIcon," +  /*8*/
                        "  t3.jobstatus AS" + "  JobStatusDescription " +   /*9*/

                        "FROM Job AS t1 " + "INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId " + "INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID " + "LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount  FROM  Task s1  INNER JOIN  Job s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0  WHERE  s1.IsDeleted = 0 AND  s1.EntityID = 5 GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId " + "WHERE  t1.DeletedFlag = 0 " + " AND JobStatusDescription = 'Completed'" +
                        " ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";


            } else {

                // Non-admin form. G_USERID is spliced as given into the five TT conditions and the
                // six-way visibility filter. Only completed jobs the user is linked to come back,
                // and their task counts cover only the user's own or shared tasks.
                selectQuery = "SELECT " +
                        " t1.jobid, " + /*0*/
                        " t1.jobtitle, " + /*1*/
                        " t2.companyname, " + /*2*/
                        " t1.jobrefno, " +  /*3*/

                        " CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " + "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')" + "  END AS ScheduledDate, " +     /*4*/

                        " CASE" +

                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" + "      CASE" +

                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + currentDate + "' AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + weekEnd + "' THEN 'PreviousWeek'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekStartLimit + "' AND" + "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" + "          '" + weekStartLimit + "' AND '" + weekEnd + "') THEN 'DueThisWeek'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN 'NextWeek'" + "      END)" +


                        "    ELSE (CASE" +
                        "        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS" + "          NOT" + "          NULL THEN (" + "          CASE" + "            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" + "              ('now') OR" + "              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," + "              10)," + "              'unixepoch') AND" + "              DATE(" + "              Substr(t1.mappingdateto, 6, 10)," + "              'unixepoch') THEN 'DueToday'" +


                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              <" + "              '" + currentDate + "' OR" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) <" + "              '" + currentDate + "') AND" + "              (t3.jobstatus = 'In Progress' OR" + "              t3.jobstatus = 'Pending' OR" + "              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" + "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              <" + "              '" + weekEnd + "' AND" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) <" + "              '" + weekEnd + "') OR" + "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "              'unixepoch') <" + "              '" + weekEnd + "') THEN 'PreviousWeek'" + "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" + "              >" + "              '" + weekStartLimit + "' OR" + "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" + "              ) >" + "              '" + weekStartLimit + "') AND" + "              ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "              'unixepoch')" + "              BETWEEN" + "              '" + weekStartLimit + "' AND" + "              '" + weekEnd + "') OR" + "              (Datetime(Substr(t1.mappingdateto, 6, 10)," + "              'unixepoch')" + "              BETWEEN" + "              '" + weekStartLimit + "' AND" + "              '" + weekEnd + "')" + "              ) THEN 'DueThisWeek'" + "            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" + "              '" + weekEnd + "' THEN 'NextWeek'" + "          END)" + "      END)" + "  END AS JobScheduledStatus, " +   /*5*/


                        " CASE" +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" + "      CASE" +

                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + currentDate + "' AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" + "          '" + weekStartLimit + "' THEN ''" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekStartLimit + "' AND" + "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" + "          '" + weekStartLimit + "' AND '" + weekEnd + "') THEN 'DueThisWeekIcon'" + "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN ''" + "      END)" +


                        "    ELSE (CASE" +
                        "        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" + "          DATE(" + "          'now') OR" + "          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch') AND" + "          DATE(" + "          Substr(t1.mappingdateto, 6," + "          10)," + "          'unixepoch') THEN 'DueTodayIcon'" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) <" + "          '" + currentDate + "' OR" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') <" + "          '" + currentDate + "') AND" + "          (t3.jobstatus = 'In Progress' OR" + "          t3.jobstatus = 'Pending' OR" + "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) <" + "          '" + weekEnd + "' AND" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') <" + "          '" + weekEnd + "') OR" + "          (Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch') <" + "          '" + weekEnd + "') THEN ''" +


                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" + "          ) >" + "          '" + weekStartLimit + "' OR" + "          Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch') >" + "          '" + weekStartLimit + "') AND" + "          ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," + "          'unixepoch')" +

                        "          BETWEEN" +

                        "          '" + weekStartLimit + "' AND" + "          '" + weekEnd + "') OR" + "          (Datetime(Substr(t1.mappingdateto, 6, 10)," + "          'unixepoch')" + "          BETWEEN" + "          '" + weekStartLimit + "' AND" + "          '" + weekEnd + "'" + "          )) THEN 'DueThisWeekIcon'" +


                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" + "          '" + weekEnd + "' THEN ''" + "      END)" + "  END AS JobScheduledIcon," +  /*6*/


                        "  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," + /*7*/
                        "  (CASE" + "    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" + "    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" + "    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" + "    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" + "    ELSE 'Gray Tick'" + "  END) AS TickIcon," +  /*8*/
                        "  t3.jobstatus AS" + "  JobStatusDescription " +   /*9*/

                        "FROM Job AS t1 " + "INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId " + "INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID " + "LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount FROM Task AS s1 INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy ='" + AppUtils.G_USERID + "' OR   s1.AssignTo ='" + AppUtils.G_USERID + "'" + "OR s2.Engineer ='" + AppUtils.G_USERID + "' OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId ='" + AppUtils.G_USERID + "') OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN" + " (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = '" + AppUtils.G_USERID + "'))) " + "GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId " + "WHERE  t1.DeletedFlag = 0 AND ((t1.CreatedBy ='" + AppUtils.G_USERID + "' OR    t1.Engineer ='" + AppUtils.G_USERID + "' OR (t1.JobID IN(Select JobID from JobShares Where" + " IsDeleted=0 AND UserID='" + AppUtils.G_USERID + "')) OR (t1.JobID IN(Select RecordID from Task Where" + " IsDeleted=0 AND AssignTo ='" + AppUtils.G_USERID + "')) " + "OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND" + " TaskID IN(Select TaskID from TaskShares Where IsDeleted=0" + " AND  UserID='" + AppUtils.G_USERID + "')))OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE " + "AccountManagerID = '" + AppUtils.G_USERID + "')))" + " AND JobStatusDescription = 'Completed'" + " ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";


            }


            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                listJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        listJobs.add(new JobClass(JobId, JobTitle, ScheduledDate, JobScheduledStatus, JobScheduledIcon, JobTasksCount, TickIcon, JobStatusDescription));

                    } while (cursor.moveToNext());
                }
            } else {
                // Sets null explicitly for an empty result, matching the initial value, so callers
                // get null and never an empty list.
                listJobs = null;
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception catchException) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + catchException);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        // Returns null for no completed jobs or a logged failure.
        return listJobs;
    }

    /**
     * Returns the jobs whose JobStatusDescription equals 'CANCELLED' in any letter case, newest
     * ModifiedDate first. Unlike the older list methods, every value is bound through ?
     * placeholders, so no escaping is needed. Going by the order of dateArgs, prevWeek fills the
     * overdue cutoff, thisWeek the week start and NextWeem the week end. Returns null when nothing
     * matches or a failure is logged.
     */
    public ArrayList<JobClass> getCancelledJobs(String prevWeek, String thisWeek, String NextWeem) {

        TAG = "getCancelledJobs";
        String selectQuery = "";
        // Left null until a branch picks the array that matches its placeholders: 47 values for
        // the filtered query, 36 for the admin query.
        String[] selectionArgs = null;
        ArrayList<JobClass> JobsList = null;
        SQLiteDatabase db = null;
        Log.d("AppJobsHelper", "getCancelledJobs");
        try {

            // values are bound as text
            String prevWeekArg = String.valueOf(prevWeek);
            // String.valueOf turns a null argument into the four-letter text null, which is then
            // bound as a string and not as SQL NULL.
            String thisWeekArg = String.valueOf(thisWeek);
            String nextWeekArg = String.valueOf(NextWeem);
            // arguments for the date placeholders of the status and icon columns, in query order
            String[] dateArgs = {
                    prevWeekArg, nextWeekArg, thisWeekArg, thisWeekArg, nextWeekArg, nextWeekArg,
                    prevWeekArg, prevWeekArg, nextWeekArg, nextWeekArg, nextWeekArg,
                    thisWeekArg, thisWeekArg, thisWeekArg, nextWeekArg, thisWeekArg, nextWeekArg, nextWeekArg,
                    prevWeekArg, thisWeekArg, thisWeekArg, thisWeekArg, nextWeekArg, nextWeekArg,
                    prevWeekArg, prevWeekArg, nextWeekArg, nextWeekArg, nextWeekArg,
                    thisWeekArg, thisWeekArg, thisWeekArg, nextWeekArg, thisWeekArg, nextWeekArg, nextWeekArg};

            // dateArgs holds 36 values: 18 for the status CASE and 18 for the icon CASE, each
            // split into six for the scheduleddate branch and twelve for the mapping branch. The
            // first six run as follows: prevWeek for the overdue test, NextWeem for
            // 'PreviousWeek', thisWeek for the lower bound, thisWeek and NextWeem for BETWEEN, and
            // NextWeem for 'NextWeek'. A placeholder added to either CASE needs a value inserted
            // at the same position.
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {
                // Filtered query. After the 36 date placeholders come the user placeholders: five
                // in the TT task-count subquery and six in the visibility filter. That filter
                // matches the one in getTodaysJobs, written with ? marks instead of spliced text.
                selectQuery =
                        "SELECT " +
                                " t1.jobid, " +
                                " t1.jobtitle, " +
                                " t2.companyname, " +
                                " t1.jobrefno, " +
                                " CASE " +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                                "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                                " END AS ScheduledDate, " +
                                " CASE" +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                                "     CASE" +
                                "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                                "         ? AND " +
                                "         (t3.jobstatus = 'In Progress' OR " +
                                "         t3.jobstatus = 'Pending' OR " +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                                "         ? THEN 'PreviousWeek'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                                "         ? AND " +
                                "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                                "         ? AND ?) THEN 'DueThisWeek'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                                "         ? THEN 'NextWeek'" +
                                "     END)" +
                                "   ELSE (CASE" +
                                "       WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                                "         NOT " +
                                "         NULL THEN (" +
                                "         CASE" +
                                "           WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" +
                                "             ('now') OR" +
                                "             DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," +
                                "             10)," +
                                "             'unixepoch') AND" +
                                "             DATE(" +
                                "             Substr(t1.mappingdateto, 6, 10)," +
                                "             'unixepoch') THEN 'DueToday'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             <" +
                                "             ? OR" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) <" +
                                "             ?) AND" +
                                "             (t3.jobstatus = 'In Progress' OR" +
                                "             t3.jobstatus = 'Pending' OR" +
                                "             t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             <" +
                                "             ? AND" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) <" +
                                "             ?) OR" +
                                "             (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "             'unixepoch') <" +
                                "             ?) THEN 'PreviousWeek'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             >" +
                                "             ? OR" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) >" +
                                "             ?) AND" +
                                "             ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "             'unixepoch')" +
                                "             BETWEEN" +
                                "             ? AND" +
                                "             ?) OR" +
                                "             (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "             'unixepoch')" +
                                "             BETWEEN" +
                                "             ? AND" +
                                "             ?)" +
                                "             ) THEN 'DueThisWeek'" +
                                "           WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" +
                                "             ? THEN 'NextWeek'" +
                                "         END)" +
                                "     END)" +
                                " END AS JobScheduledStatus, " +
                                " CASE" +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                                "     CASE" +
                                "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                                "         ? AND" +
                                "         (t3.jobstatus = 'In Progress' OR" +
                                "         t3.jobstatus = 'Pending' OR" +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                                "         ? THEN ''" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? AND" +
                                "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                                "         ? AND ?) THEN 'DueThisWeekIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? THEN ''" +
                                "     END)" +
                                "   ELSE (CASE" +
                                "       WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" +
                                "         DATE(" +
                                "         'now') OR" +
                                "         DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch') AND" +
                                "         DATE(" +
                                "         Substr(t1.mappingdateto, 6," +
                                "         10)," +
                                "         'unixepoch') THEN 'DueTodayIcon'" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) <" +
                                "         ? OR" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) AND" +
                                "         (t3.jobstatus = 'In Progress' OR" +
                                "         t3.jobstatus = 'Pending' OR" +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) <" +
                                "         ? AND" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) OR" +
                                "         (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) THEN ''" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) >" +
                                "         ? OR" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') >" +
                                "         ?) AND" +
                                "         ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch')" +
                                "         BETWEEN" +
                                "         ? AND" +
                                "         ?) OR" +
                                "         (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch')" +
                                "         BETWEEN" +
                                "         ? AND" +
                                "         ?" +
                                "         )) THEN 'DueThisWeekIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? THEN ''" +
                                "     END)" +
                                " END AS JobScheduledIcon, " +
                                " Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," +
                                " (CASE" +
                                "   WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" +
                                "   WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" +
                                "   WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" +
                                "   WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" +
                                "   ELSE 'Gray Tick'" +
                                " END) AS TickIcon," +
                                " t3.jobstatus AS " +
                                " JobStatusDescription" +
                                " FROM Job AS t1" +
                                " INNER JOIN Company AS t2" +
                                " ON t1.CompanyId = t2.CompanyId" +
                                " INNER JOIN JobStatus AS t3" +
                                " ON t1.Status = t3.ID" +
                                " LEFT JOIN" +
                                " (" +
                                " SELECT" +
                                " s1.RecordID," +
                                " IFNULL(Count(*),0) AS JobTasksCount" +
                                " FROM Task AS s1" +
                                " INNER JOIN Job AS s2" +
                                " ON s1.RecordId = s2.JobId AND" +
                                " s2.DeletedFlag = 0" +
                                " WHERE s1.IsDeleted = 0" +
                                " AND s1.EntityID = 5" +
                                " AND (s1.CreatedBy = ? OR " +
                                "	s1.AssignTo = ? " +
                                "OR s2.Engineer = ?" +
                                " OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = ?)" +
                                " OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = ?)))" +
                                " GROUP BY s1.RecordID" +
                                " ) AS TT" +
                                " on t1.JobId = TT.RecordId" +
                                " WHERE t1.DeletedFlag = 0" +
                                " AND (t1.CreatedBy = ? OR " +
                                "   t1.Engineer = ? OR " +
                                "(t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID= ?)) OR " +
                                "(t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo = ?)) OR " +
                                "(t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID= ?)))" +
                                "OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = ?)) " +
                                " AND UPPER(JobStatusDescription) = 'CANCELLED'" +
                                " ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";
                // the user id fills the 11 placeholders that follow the date ones
                selectionArgs = Arrays.copyOf(dateArgs, dateArgs.length + 11);
                // Arrays.copyOf grew the array from 36 to 47 slots, padded with null. This fill
                // writes the user id into indexes 36 to 46, which line up with the trailing user
                // placeholders.
                Arrays.fill(selectionArgs, dateArgs.length, selectionArgs.length, String.valueOf(AppUtils.G_USERID));
            } else {
                // Admin query with no user placeholders, so the 36 date values alone line up with
                // its ? marks. TT here counts every non-deleted EntityID 5 task of a live job.
                selectQuery =
                        "SELECT " +
                                " t1.jobid, " +
                                " t1.jobtitle, " +
                                " t2.companyname, " +
                                " t1.jobrefno, " +
                                " CASE " +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                                "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                                " END AS ScheduledDate, " +
                                " CASE" +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                                "     CASE" +
                                "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                                "         ? AND " +
                                "         (t3.jobstatus = 'In Progress' OR " +
                                "         t3.jobstatus = 'Pending' OR " +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                                "         ? THEN 'PreviousWeek'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                                "         ? AND " +
                                "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                                "         ? AND ?) THEN 'DueThisWeek'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                                "         ? THEN 'NextWeek'" +
                                "     END)" +
                                "   ELSE (CASE" +
                                "       WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                                "         NOT " +
                                "         NULL THEN (" +
                                "         CASE" +
                                "           WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE" +
                                "             ('now') OR" +
                                "             DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," +
                                "             10)," +
                                "             'unixepoch') AND" +
                                "             DATE(" +
                                "             Substr(t1.mappingdateto, 6, 10)," +
                                "             'unixepoch') THEN 'DueToday'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             <" +
                                "             ? OR" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) <" +
                                "             ?) AND" +
                                "             (t3.jobstatus = 'In Progress' OR" +
                                "             t3.jobstatus = 'Pending' OR" +
                                "             t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             <" +
                                "             ? AND" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) <" +
                                "             ?) OR" +
                                "             (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "             'unixepoch') <" +
                                "             ?) THEN 'PreviousWeek'" +
                                "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                                "             >" +
                                "             ? OR" +
                                "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                                "             ) >" +
                                "             ?) AND" +
                                "             ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "             'unixepoch')" +
                                "             BETWEEN" +
                                "             ? AND" +
                                "             ?) OR" +
                                "             (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "             'unixepoch')" +
                                "             BETWEEN" +
                                "             ? AND" +
                                "             ?)" +
                                "             ) THEN 'DueThisWeek'" +
                                "           WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" +
                                "             ? THEN 'NextWeek'" +
                                "         END)" +
                                "     END)" +
                                " END AS JobScheduledStatus, " +
                                " CASE" +
                                "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                                "     CASE" +
                                "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                                "         ? AND" +
                                "         (t3.jobstatus = 'In Progress' OR" +
                                "         t3.jobstatus = 'Pending' OR" +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <" +
                                "         ? THEN ''" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? AND" +
                                "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN" +
                                "         ? AND ?) THEN 'DueThisWeekIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? THEN ''" +
                                "     END)" +
                                "   ELSE (CASE" +
                                "       WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" +
                                "         DATE(" +
                                "         'now') OR" +
                                "         DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch') AND" +
                                "         DATE(" +
                                "         Substr(t1.mappingdateto, 6," +
                                "         10)," +
                                "         'unixepoch') THEN 'DueTodayIcon'" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) <" +
                                "         ? OR" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) AND" +
                                "         (t3.jobstatus = 'In Progress' OR" +
                                "         t3.jobstatus = 'Pending' OR" +
                                "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) <" +
                                "         ? AND" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) OR" +
                                "         (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch') <" +
                                "         ?) THEN ''" +
                                "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                                "         ) >" +
                                "         ? OR" +
                                "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch') >" +
                                "         ?) AND" +
                                "         ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                                "         'unixepoch')" +
                                "         BETWEEN" +
                                "         ? AND" +
                                "         ?) OR" +
                                "         (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                                "         'unixepoch')" +
                                "         BETWEEN" +
                                "         ? AND" +
                                "         ?" +
                                "         )) THEN 'DueThisWeekIcon'" +
                                "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                                "         ? THEN ''" +
                                "     END)" +
                                " END AS JobScheduledIcon, " +
                                " Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," +
                                " (CASE" +
                                "   WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" +
                                "   WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" +
                                "   WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" +
                                "   WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" +
                                "   ELSE 'Gray Tick'" +
                                " END) AS TickIcon," +
                                " t3.jobstatus AS " +
                                " JobStatusDescription" +
                                " FROM Job AS t1" +
                                " INNER JOIN Company AS t2" +
                                " ON t1.CompanyId = t2.CompanyId" +
                                " INNER JOIN JobStatus AS t3" +
                                " ON t1.Status = t3.ID" +
                                " LEFT JOIN" +
                                " (" +
                                " SELECT s1.RecordID," +
                                " IFNULL(Count(*),0) AS JobTasksCount" +
                                " FROM Task s1" +
                                " INNER JOIN Job s2" +
                                " ON s1.RecordId = s2.JobId AND" +
                                " s2.DeletedFlag = 0" +
                                " WHERE s1.IsDeleted = 0" +
                                " AND s1.EntityID = 5" +
                                " GROUP BY s1.RecordID" +
                                " ) AS TT" +
                                " on t1.JobId = TT.RecordId" +
                                " WHERE t1.DeletedFlag = 0" +
                                " AND UPPER(JobStatusDescription) = 'CANCELLED'" +
                                " ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";
                // The admin query's placeholders are exactly the date ones, so dateArgs is passed
                // as it is.
                selectionArgs = dateArgs;
            }

            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // SQLite binds selectionArgs to the ? marks strictly left to right, so the order of
            // the array must follow the order of the marks in the SQL text.
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.getCount() > 0) {
                JobsList = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {

                    do {
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        JobsList.add(new JobClass(JobId, JobTitle,
                                ScheduledDate, JobScheduledStatus,
                                JobScheduledIcon, JobTasksCount,
                                TickIcon, JobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }

        }
        // Returns null for no cancelled jobs or a logged failure.
        return JobsList;
    }

    /**
     * Returns every job the current user may see, in any status, with the same schedule and icon
     * columns as the other lists, newest ModifiedDate first. overdueBefore is the overdue cutoff
     * and weekMonday..weekFriday the week; all are bound through ? placeholders. Returns null for
     * no rows or a logged failure.
     */
    public ArrayList<JobClass> getAllJobs(String sort, String overdueBefore, String weekMonday, String weekFriday)
    {
        TAG = "getAllJobs";
        Log.d("AppJobsHelper","getAllJobs");
        String selectQuery = "";
        ArrayList<JobClass> listData = null;
        SQLiteDatabase database = null;
        try {

            // bound values of the schedule placeholders, in the order they appear in both queries
            String overdue = String.valueOf(overdueBefore);
            String monday = String.valueOf(weekMonday);
            String friday = String.valueOf(weekFriday);
            // An ArrayList rather than an array because the filtered branch appends user ids after
            // these 36 date values. The order follows the ? marks: per CASE, six for the
            // scheduleddate branch and twelve for the mapping branch. For example, overdue,
            // friday, monday, monday, friday, friday fill the first branch's overdue,
            // 'PreviousWeek', lower-bound, BETWEEN and 'NextWeek' tests.
            ArrayList<String> selectionArgs = new ArrayList<String>(Arrays.asList(
                    overdue, friday, monday, monday, friday, friday,
                    overdue, overdue, friday, friday, friday, monday, monday, monday, friday, monday, friday, friday,
                    overdue, monday, monday, monday, friday, friday,
                    overdue, overdue, friday, friday, friday, monday, monday, monday, friday, monday, friday, friday));

            // user types 5 and 1 see all jobs, everyone else only the jobs linked to them
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {
                // Filtered query with the same visibility filter as getCancelledJobs but no status
                // test, so every live job the user is linked to is listed regardless of its state.
                selectQuery = "SELECT " +
                        " t1.jobid," +
                        " t1.jobtitle," +
                        " t2.companyname," +
                        " t1.jobrefno," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                        "   ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                        " END AS ScheduledDate," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         ? AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         ? THEN 'PreviousWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         ? AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         ? AND ?) THEN 'DueThisWeek' " +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         ? THEN 'NextWeek' " +
                        "     END) " +
                        "   ELSE (CASE " +
                        "       WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                        "         NOT " +
                        "         NULL THEN (" +
                        "         CASE " +
                        "           WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE " +
                        "             ('now') OR " +
                        "             DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6," +
                        "             10)," +
                        "             'unixepoch') AND " +
                        "             DATE(" +
                        "             Substr(t1.mappingdateto, 6, 10)," +
                        "             'unixepoch') THEN 'DueToday' " +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "             < " +
                        "             ? OR" +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "             ) < " +
                        "             ?) AND" +
                        "             (t3.jobstatus = 'In Progress' OR" +
                        "             t3.jobstatus = 'Pending' OR" +
                        "             t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'" +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "             < " +
                        "             ? AND" +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "             ) < " +
                        "             ?) OR" +
                        "             (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "             'unixepoch') < " +
                        "             ?) THEN 'PreviousWeek'" +
                        "           WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')" +
                        "             > " +
                        "             ? OR" +
                        "             Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "             ) > " +
                        "             ?) AND" +
                        "             ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "             'unixepoch')" +
                        "             BETWEEN " +
                        "             ? AND" +
                        "             ?) OR" +
                        "             (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "             'unixepoch')" +
                        "             BETWEEN " +
                        "             ? AND" +
                        "             ?)" +
                        "             ) THEN 'DueThisWeek'" +
                        "           WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >" +
                        "             ? THEN 'NextWeek'" +
                        "         END)" +
                        "     END)" +
                        " END AS JobScheduledStatus," +
                        " CASE " +
                        "   WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (" +
                        "     CASE " +
                        "       WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'" +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         ? AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "         ? THEN ''" +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         ? AND " +
                        "         (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "         ? AND ?) THEN 'DueThisWeekIcon'" +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "         ? THEN ''" +
                        "     END)" +
                        "   ELSE (CASE " +
                        "       WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =" +
                        "         DATE(" +
                        "         'now') OR " +
                        "         DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10)," +
                        "         'unixepoch') AND " +
                        "         DATE(" +
                        "         Substr(t1.mappingdateto, 6," +
                        "         10)," +
                        "         'unixepoch') THEN 'DueTodayIcon'" +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "         ) < " +
                        "         ? OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "         'unixepoch') < " +
                        "         ?) AND " +
                        "         (t3.jobstatus = 'In Progress' OR " +
                        "         t3.jobstatus = 'Pending' OR " +
                        "         t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'" +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "         ) < " +
                        "         ? AND " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "         'unixepoch') < " +
                        "         ?) OR " +
                        "         (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "         'unixepoch') < " +
                        "         ?) THEN ''" +
                        "       WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'" +
                        "         ) > " +
                        "         ? OR " +
                        "         Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "         'unixepoch') > " +
                        "         ?) AND " +
                        "         ((Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "         'unixepoch')" +
                        "         BETWEEN " +
                        "         ? AND " +
                        "         ?) OR" +
                        "         (Datetime(Substr(t1.mappingdateto, 6, 10)," +
                        "         'unixepoch')" +
                        "         BETWEEN " +
                        "         ? AND " +
                        "         ?" +
                        "         )) THEN 'DueThisWeekIcon'" +
                        "       WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >" +
                        "         ? THEN ''" +
                        "     END)" +
                        " END AS JobScheduledIcon," +
                        " Ifnull(TT.jobtaskscount, 0) AS JobTasksCount," +
                        " (CASE " +
                        "   WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'" +
                        "   WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'" +
                        "   WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'" +
                        "   WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'" +
                        "   ELSE 'Gray Tick'" +
                        " END) AS TickIcon," +
                        " t3.jobstatus AS " +
                        " JobStatusDescription" +

                        " FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID" +
                        " LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount FROM Task AS s1 " +
                        "INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0" +
                        " WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy = ? OR "
                        + " s1.AssignTo = ?" +
                        " OR s2.Engineer = ? " +
                        "OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId = ?) " +
                        "OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = ?))" +
                        ")" +
                        " GROUP BY s1.RecordID ) AS TT " +
                        "on t1.JobId = TT.RecordId" +
                        " WHERE  t1.DeletedFlag = 0 AND ((t1.CreatedBy = ? " +
                        "OR    t1.Engineer = ? " +
                        "OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID= ?)) " +
                        "OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo = ?)) " +
                        "OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID= ?))) " +
                        "OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = ?)))" +
                        " ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

                // the user filter binds the current user id to each of its 11 placeholders
                String userId = String.valueOf(AppUtils.G_USERID);
                // After this loop the list holds 47 values, the 36 dates followed by the ids. The
                // loop bound must stay equal to the number of user ? marks if the filter changes.
                for (int i = 0; i < 11; i++) {
                    selectionArgs.add(userId);
                }

            }
            else {
                // Admin query written in lower case (job, company, jobstatus, t1.jobid). SQLite
                // matches table and column names regardless of case, so it reads the same tables
                // as the filtered query. It has only the 36 date placeholders and keeps every live
                // job.
                selectQuery = "SELECT " +
                        "  t1.jobid, " +
                        "  t1.jobtitle, " +
                        "  t2.companyname, " +
                        "  t1.jobrefno, " +
                        "  CASE " +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') " +
                        "    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') " +
                        "  END AS ScheduledDate, " +
                        "  CASE " +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "      CASE " +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "          ? AND " +
                        "          (t3.jobstatus = 'In Progress' OR " +
                        "          t3.jobstatus = 'Pending' OR " +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "          ? THEN 'PreviousWeek' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "          ? AND " +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "          ? AND ?) THEN 'DueThisWeek' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "          ? THEN 'NextWeek' " +
                        "      END) " +
                        "    ELSE (CASE " +
                        "        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS " +
                        "          NOT " +
                        "          NULL THEN ( " +
                        "          CASE " +
                        "            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE " +
                        "              ('now') OR " +
                        "              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, " +
                        "              10), " +
                        "              'unixepoch') AND " +
                        "              DATE( " +
                        "              Substr(t1.mappingdateto, 6, 10), " +
                        "              'unixepoch') THEN 'DueToday' " +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "              < " +
                        "              ? OR " +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "              ) < " +
                        "              ?) AND " +
                        "              (t3.jobstatus = 'In Progress' OR " +
                        "              t3.jobstatus = 'Pending' OR " +
                        "              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue' " +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "              < " +
                        "              ? AND " +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "              ) < " +
                        "              ?) OR " +
                        "              (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "              'unixepoch') < " +
                        "              ?) THEN 'PreviousWeek' " +
                        "            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') " +
                        "              > " +
                        "              ? OR " +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch' " +
                        "              ) > " +
                        "              ?) AND " +
                        "              ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "              'unixepoch') " +
                        "              BETWEEN " +
                        "              ? AND " +
                        "              ?) OR " +
                        "              (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "              'unixepoch') " +
                        "              BETWEEN " +
                        "              ? AND " +
                        "              ?) " +
                        "              ) THEN 'DueThisWeek' " +
                        "            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') > " +
                        "              ? THEN 'NextWeek' " +
                        "          END) " +
                        "      END) " +
                        "  END AS JobScheduledStatus, " +
                        "  CASE " +
                        "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN ( " +
                        "      CASE " +
                        "        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "          ? AND " +
                        "          (t3.jobstatus = 'In Progress' OR " +
                        "          t3.jobstatus = 'Pending' OR " +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') < " +
                        "          ? THEN '' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "          ? AND " +
                        "          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN " +
                        "          ? AND ?) THEN 'DueThisWeekIcon' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "          ? THEN '' " +
                        "      END) " +
                        "    ELSE (CASE " +
                        "        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = " +
                        "          DATE( " +
                        "          'now') OR " +
                        "          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10), " +
                        "          'unixepoch') AND " +
                        "          DATE( " +
                        "          Substr(t1.mappingdateto, 6, " +
                        "          10), " +
                        "          'unixepoch') THEN 'DueTodayIcon' " +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "          ) < " +
                        "          ? OR " +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "          'unixepoch') < " +
                        "          ?) AND " +
                        "          (t3.jobstatus = 'In Progress' OR " +
                        "          t3.jobstatus = 'Pending' OR " +
                        "          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon' " +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "          ) < " +
                        "          ? AND " +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "          'unixepoch') < " +
                        "          ?) OR " +
                        "          (Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "          'unixepoch') < " +
                        "          ?) THEN '' " +
                        "        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch' " +
                        "          ) > " +
                        "          ? OR " +
                        "          Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "          'unixepoch') > " +
                        "          ?) AND " +
                        "          ((Datetime(Substr(t1.mappingdatefrom, 6, 10), " +
                        "          'unixepoch') " +
                        "          BETWEEN " +
                        "          ? AND " +
                        "          ?) OR " +
                        "          (Datetime(Substr(t1.mappingdateto, 6, 10), " +
                        "          'unixepoch') " +
                        "          BETWEEN " +
                        "          ? AND " +
                        "          ? " +
                        "          )) THEN 'DueThisWeekIcon' " +
                        "        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') > " +
                        "          ? THEN '' " +
                        "      END) " +
                        "  END AS JobScheduledIcon, " +
                        "  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount, " +
                        "  (CASE " +
                        "    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick' " +
                        "    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick' " +
                        "    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick' " +
                        "    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick' " +
                        "    ELSE 'Gray Tick' " +
                        "  END) AS TickIcon, " +
                        "  t3.jobstatus AS  " +
                        "  JobStatusDescription " +
                        " FROM job AS t1 INNER JOIN company AS t2 " +
                        " ON t1.companyid = t2.companyid INNER JOIN jobstatus AS t3 " +
                        " ON t1.status = t3.id LEFT JOIN (SELECT " +
                        "  s1.recordid, " +
                        "  Ifnull(COUNT(*), 0) AS JobTasksCount FROM task s1 INNER JOIN job s2 " +
                        " ON s1.recordid = s2.jobid " +
                        " AND s2.deletedflag = 0 WHERE s1.isdeleted = 0 AND s1.entityid = 5 GROUP BY s1.recordid) AS TT " +
                        " ON t1.jobid = TT.recordid WHERE t1.deletedflag = 0 ORDER BY Datetime(Substr(t1.modifieddate, 6, 13) / 1000, 'unixepoch') DESC;";

            }

            // Logs the statement with its ? marks; the bound values themselves do not appear in
            // this line.
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();


            // toArray(new String[0]) yields a String[] of the list's current size, 36 or 47. A
            // missing or shifted entry moves every later value onto the wrong ? mark.
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            // looping through all rows and adding to list

            if (cursor.getCount() > 0) {
                // Created only once a row exists. The strings declared next are reused for every
                // row.
                listData = new ArrayList<JobClass>();
                String jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription;
                if (cursor.moveToFirst()) {
                    do {
                        jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        listData.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        // Returns null for no rows or a logged failure.
        return listData;
    }

/**
 * Job queries on the app database. Both methods return null both when nothing matches and when
 * anything fails.
 */
    //*** Search Jobs **************************************************************************************************************************

    public ArrayList<JobClass> searchJobs(String lastDay, String weekStart, String weekEnd, String searchText) {

        // Searches job titles for searchText among the jobs the user may see and returns them with
        // schedule columns, newest ModifiedDate first. Unlike the other lists, the CASE here reads
        // only ScheduledDate, with no mapping-date fallback. A job whose ScheduledDate does not
        // decode therefore gets NULL in ScheduledDate, JobScheduledStatus and JobScheduledIcon.
        // All values are bound through ?. Returns null for no match or a logged failure.
        TAG = "searchJobs";

        SQLiteDatabase db = null;
        ArrayList<JobClass> arrayListJobs = null;

        try {

            Log.d("AppJobsHelper", "searchJobs");

            // User types 5 and 1 see every job, all others only the jobs linked to them
            boolean showAllJobs = false;

            // G_USERTYPE is dereferenced inside the try, so a null type is logged and the method
            // returns null.
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1"))
                showAllJobs = true;

            // Values bound to the query placeholders
            String lastDayArg = String.valueOf(lastDay);
            String weekStartArg = String.valueOf(weekStart);
            String weekEndArg = String.valueOf(weekEnd);
            // A null search text becomes the string null, so the search then looks for titles
            // containing null.
            String searchTextArg = String.valueOf(searchText);

            // Create the Query
            String selectQuery = "";
            // Declared without a value; each branch assigns an array sized to its own ? marks, 24
            // or 13.
            String[] selectionArgs;

            if (!showAllJobs) {

                // Bound at each of the eleven user placeholders of the filtered query. A null id
                // becomes the text null.
                String userId = String.valueOf(AppUtils.G_USERID);

                // The title test, LIKE '%' || ? || '%', is a substring match. SQLite's LIKE
                // ignores case for ASCII letters, and a % or _ typed into searchText acts as a
                // wildcard. TickIcon here lists only 'In Progress', 'On Hold / Waiting' and
                // 'Completed', so a status stored as InProgress gets 'Gray Tick'. The rest of the
                // FROM/WHERE is the same per-user visibility filter as the other lists.
                selectQuery = "SELECT t1.JobId, t1.JobTitle, t2.CompanyName, t1.JobRefNo, " +
                        "datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch') AS ScheduledDate, " +
                        "(CASE WHEN date(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') = date ('now') THEN 'DueToday' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? " +
                        "AND (t3.JobStatus ='In Progress' OR t3.JobStatus ='Pending' OR t3.JobStatus ='On Hold / Waiting') THEN 'Overdue' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? THEN 'PreviousWeek' " +
                        "WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? AND (datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') BETWEEN ? AND ?) THEN 'DueThisWeek' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? THEN 'NextWeek' END) AS JobScheduledStatus, " +
                        "(CASE WHEN date(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') = date ('now') THEN 'DueTodayIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? " +
                        "AND (t3.JobStatus ='In Progress' OR t3.JobStatus ='Pending' OR t3.JobStatus ='On Hold / Waiting') THEN 'OverdueIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? THEN '' " +
                        "WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? AND (datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') BETWEEN ? AND ?) " +
                        "THEN 'DueThisWeekIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? THEN '' END) AS JobScheduledIcon, IFNULL (TT.JobTasksCount, 0) AS JobTasksCount, " +
                        "(CASE WHEN t3.JobStatus ='In Progress' THEN 'Blue Tick' WHEN t3.JobStatus ='On Hold / Waiting' THEN 'Gray Tick' WHEN t3.JobStatus ='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END) AS TickIcon, t3.JobStatus AS JobStatusDescription " +
                        "FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID " +
                        "LEFT JOIN (" +
                        " SELECT s1.RecordID," +
                        " IFNULL(Count(*),0) AS JobTasksCount" +
                        " FROM Task AS s1 " +
                        "INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 " +
                        "WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy" +
                        " = ?" +
                        " OR " +
                        "  s1.AssignTo" +
                        " = ?" +
                        " OR " +
                        "s2.Engineer" +
                        " = ?" +
                        " OR s1.TaskID IN(SELECT TaskId FROM TaskShares " +
                        "WHERE IsDeleted = 0 AND UserId" +
                        " = ?" +
                        ") OR s1.TaskID " +
                        "IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 " +
                        "AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 " +
                        "AND UserId = ?" + ")" +
                        ")" +
                        ") " +
                        "GROUP BY s1.RecordID" +
                        " ) AS TT" +
                        " on t1.JobId = TT.RecordId " +
                        "WHERE  t1.DeletedFlag = 0 AND " +
                        "((t1.CreatedBy" +
                        " = ?" +
                        " OR " +
                        "   t1.Engineer" +
                        " = ?" +
                        " OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID=" +
                        " ?))" +
                        " OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo " +
                        "= ?))" +
                        " OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID=" +
                        " ?" +
                        ")))" +
                        "OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = ?)" +
                        ")) AND t1.JobTitle " +
                        "LIKE" +
                        " '%' || ? || '%'" + " " +
                        "ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

                // Holds 24 values in ? order. The first six feed the status CASE: lastDay for the
                // overdue test, weekEnd for 'PreviousWeek', weekStart for the lower bound,
                // weekStart and weekEnd for BETWEEN, and weekEnd for 'NextWeek'. The next six feed
                // the icon CASE. Then come eleven copies of the user id, and the search text last.
                selectionArgs = new String[] {
                        lastDayArg, weekEndArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        lastDayArg, weekStartArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        userId, userId, userId, userId, userId,
                        userId, userId, userId, userId, userId, userId,
                        searchTextArg };

            } else {

                // Admin form. TT counts all non-deleted EntityID 5 tasks of live jobs, and the
                // WHERE keeps every live job whose title contains the search text.
                selectQuery = "SELECT t1.JobId, t1.JobTitle, t2.CompanyName, t1.JobRefNo, " +
                        "datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch') AS ScheduledDate, " +
                        "(CASE WHEN date(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') = date ('now') THEN 'DueToday' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? " +
                        "AND (t3.JobStatus ='In Progress' OR t3.JobStatus ='Pending' OR t3.JobStatus ='On Hold / Waiting') THEN 'Overdue' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? THEN 'PreviousWeek' " +
                        "WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? AND (datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') BETWEEN ? AND ?) THEN 'DueThisWeek' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? THEN 'NextWeek' END) AS JobScheduledStatus, " +
                        "(CASE WHEN date(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') = date ('now') THEN 'DueTodayIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? " +
                        "AND (t3.JobStatus ='In Progress' OR t3.JobStatus ='Pending' OR t3.JobStatus ='On Hold / Waiting') THEN 'OverdueIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') < ? THEN '' " +
                        "WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? AND (datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') BETWEEN ? AND ?)" +
                        " THEN 'DueThisWeekIcon' WHEN datetime(SUBSTR(t1.ScheduledDate, 6, 10), 'unixepoch') > ? THEN '' END) AS JobScheduledIcon, IFNULL (TT.JobTasksCount, 0) AS JobTasksCount, " +
                        "(CASE WHEN t3.JobStatus ='In Progress' THEN 'Blue Tick' WHEN t3.JobStatus ='On Hold / Waiting' THEN 'Gray Tick' WHEN t3.JobStatus ='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END) AS TickIcon, t3.JobStatus AS JobStatusDescription " +
                        "FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID " +
                        "LEFT JOIN (" +
                        " SELECT s1.RecordID," +
                        " IFNULL(Count(*),0) AS JobTasksCount" +
                        " FROM Task s1" +
                        " INNER JOIN Job s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0" +
                        " WHERE s1.IsDeleted = 0 AND s1.EntityID = 5" +
                        " " +
                        " GROUP BY s1.RecordID" +
                        " ) AS TT" +
                        " on t1.JobId = TT.RecordId " +
                        "WHERE t1.DeletedFlag = 0 " +
                        "AND t1.JobTitle " +
                        "LIKE" +
                        " '%' || ? || '%' " +
                        "ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

                // Holds 13 values: the same twelve dates in the same order, then the search text,
                // because this query has no user placeholders.
                selectionArgs = new String[] {
                        lastDayArg, weekEndArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        lastDayArg, weekStartArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        searchTextArg };

            }

            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);


            db = this.getWritableDatabase();
            // The array built in the chosen branch goes with its own SQL, so the query and its
            // argument count always match.
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0)
            {

                // Created only when a row exists, so a search with no hits returns null rather
                // than an empty list.
                arrayListJobs = new ArrayList<>();

                if (cursor.moveToFirst()) {

                    // Reading the jobs
                    do {

                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobSchedulesIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobSchedulesStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle  = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        JobClass jobclass = new JobClass(JobId,
                                JobTitle,
                                ScheduledDate,
                                JobSchedulesStatus,
                                JobSchedulesIcon,
                                JobTasksCount,
                                TickIcon,
                                JobStatusDescription);

                        // Adding job to list
                        arrayListJobs.add(jobclass);

                    } while (cursor.moveToNext());

                }

            }

            if (cursor != null)
                cursor.close();
        }
        catch (Exception exe)
        {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
        }
        finally
        {
            try {
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }
        }

        // Returns null for no match or a logged failure. Otherwise returns one JobClass per
        // matching title, in ModifiedDate order.
        return arrayListJobs;
    }

    //*** Search Jobs



    //
    // *** Get Job OverView Information
    //*********************************************************//

    public JobOverviewClass getJobOverView (String selectedItem) {

        // Builds the overview of one live job: customer name, address, map coordinates, PO and
        // reference numbers, requester, contact number and description. Returns null when the
        // JobId matches no live job or the query fails.
        TAG = "getJobOverView";

        JobOverviewClass jobOverViewClass  = null;

        try {

            Log.d("AppJobsHelper", "getJobOverView");

            // Create the Query
            String selectQuery = "SELECT J.JobId, C.CompanyName AS CustomerName, IFNULL(C.Latitude,0) AS Latitude, IFNULL(C.Longitude,0) AS Longitude, J.PONumber, J.JobRefNo,(IFNULL(C.Address1,'') || (CASE WHEN IFNULL(C.Address2,'') <> '' THEN " +
                    "' ' || IFNULL (C.Address2,'') ELSE '' END))AS Address, J.ContactId,(IFNULL(Ct.FirstName,'') || (CASE WHEN IFNULL(Ct.SurName,'') <> '' THEN ' ' || IFNULL(Ct.SurName,'') ELSE '' END))AS RequestedBy, IFNULL(C.PhoneNo,'') as RequestedContactNo," +
                    " IFNULL(J.JobDescription,'') AS JobDescription, " +
                    "IFNULL(J.QuotationId,'00000000-0000-0000-0000-000000000000') AS QuotationId, IFNULL(QM.QuotationNo,'') AS QuotationNo, " +
                    "((CASE WHEN (IFNULL(J.EstimatedTime,0) / 60) > 9 THEN (IFNULL(J.EstimatedTime,0) / 60) ELSE '0' || (IFNULL(J.EstimatedTime,0) / 60) END) || ':' ||" +
                    "(CASE WHEN (IFNULL(J.EstimatedTime,0) % 60) > 9 THEN (IFNULL(J.EstimatedTime,0) % 60) ELSE '0' ||(IFNULL(J.EstimatedTime,0) % 60) END) || " +
                    "' Hours') AS EstimatedTimeHours," +
                    "((CASE WHEN(IFNULL(J.TimeSpent,0) / 60) > 9 THEN (IFNULL(J.TimeSpent,0) / 60) ELSE '0' ||" +
                    "(IFNULL(J.TimeSpent,0) / 60) END) || ':' || (CASE WHEN (IFNULL(J.TimeSpent,0) % 60) > 9 THEN" +
                    "(IFNULL(J.TimeSpent,0) % 60) ELSE '0' || (IFNULL(J.TimeSpent,0) % 60) END) || ' Hours') AS " +
                    "TimeSpentHours FROM Job J " +
                    "INNER JOIN Company AS C ON J.CompanyId = C.CompanyID AND C.DeletedFlag = 0 " +
                    "LEFT JOIN Contact AS Ct ON J.CompanyId= Ct.CompanyID AND J.ContactId = Ct.ContactId AND Ct.DeletedFlag= 0 " +
                    "LEFT JOIN QuotationManager AS QM ON J.QuotationID = QM.QuotationID AND " +
                    "(QM.DeletedFlag = 0 OR QM.DeletedFlag = 'False') " +
                    "WHERE J.DeletedFlag = 0 " +
                    "AND J.JobId = ?";

            // Address is Address1, plus a space and Address2 only when Address2 is non-empty.
            // RequestedBy joins the contact's FirstName and SurName the same way and is '' when no
            // live contact matches, because Contact is a LEFT JOIN. Latitude and Longitude fall
            // back to 0, and RequestedContactNo is the company's PhoneNo. The Company join
            // requires a live company, so a job whose company is deleted returns no overview.
            SQLiteDatabase db = this.getWritableDatabase();
            // The JobId is bound. String.valueOf turns a null id into the text null, which matches
            // no job.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(selectedItem) });

            // reading the job row
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    // Building the job overview
                    do {

                        String Address = cursor.getString(cursor.getColumnIndex("Address"));
                        String CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
                        String JobDescription = cursor.getString(cursor.getColumnIndex("JobDescription"));
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobRefNo = cursor.getString(cursor.getColumnIndex("JobRefNo"));
                        String Latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
                        String Longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
                        String PONumber = cursor.getString(cursor.getColumnIndex("PONumber"));
                        String RequestedBy = cursor.getString(cursor.getColumnIndex("RequestedBy"));
                        String RequestedContactNo = cursor.getString(cursor.getColumnIndex("RequestedContactNo"));

                        // The constructor takes JobId, CustomerName, PONumber, JobRefNo, Address,
                        // RequestedBy, RequestedContactNo, JobDescription, Latitude and Longitude
                        // in that order. Swapping two of these strings would compile and silently
                        // swap the fields.
                        jobOverViewClass = new JobOverviewClass(JobId,
                                CustomerName,
                                PONumber,
                                JobRefNo,
                                Address,
                                RequestedBy,
                                RequestedContactNo,
                                JobDescription,
                                Latitude,
                                Longitude);

                    } while (cursor.moveToNext());

                }

            }

            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }

            // Returned after closing; the value is null unless a row was read.
            return jobOverViewClass;
        } catch (Exception exe) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            return jobOverViewClass;
        }
    }

    //*********************************************************//
    // *** Get Job OverView Information  ||
    //

    // region Public Method
    public JobDetailsClass getJobDetails(String jobId) {
        // Fills one JobDetailsClass from three separate queries: the job row, its live shares, and
        // the hours logged on its tasks. Each query has its own try, so a failure in one is logged
        // and the later ones still run.
        TAG = "getJobDetails";Log.d("AppJobsHelper", TAG);
        // Created before any query, so this object is returned even when every lookup fails. A
        // field stays at its initial value when its query finds nothing.
        JobDetailsClass jobDetailsClass = new JobDetailsClass();

        try {

            // Joins the job's status text and the StringMap descriptions for its category and
            // mapping period. Both StringMap joins are LEFT, so an unknown id just gives a NULL
            // name. EstimatedTimeHours splits EstimatedTime by 60 into hh:mm text: an integer 125
            // gives 125 / 60 = 2, padded to '02', and 125 % 60 = 5, padded to '05', so '02:05
            // Hours'. ScheduledDate and the other date columns are returned as stored, not
            // decoded.
            String selectQuery = "SELECT J.JobId, IFNULL(J.JobDescription,'') AS JobDescription, J.JobTitle, J.ScheduledDate," +
                    " J.Status AS StatusId, JS.JobStatus," +
                    "IFNULL(C.Latitude,0) AS Latitude, IFNULL(C.Longitude,0) AS Longitude," +
                    "J.JobRefNo,((CASE WHEN (IFNULL(J.EstimatedTime,0) / 60) > 9 THEN (IFNULL(J.EstimatedTime,0) / 60) ELSE '0' || (IFNULL(J.EstimatedTime,0) / 60) END) || ':' || " +
                    "(CASE WHEN (IFNULL(J.EstimatedTime,0) % 60) > 9 THEN (IFNULL(J.EstimatedTime,0) % 60) ELSE '0' || (IFNULL(J.EstimatedTime,0) % 60) END) || ' Hours') AS EstimatedTimeHours ,\n" +
                    "J.JobCategoryID As JobCategoryID, SM.StringMapDescription As JobCategoryName,J.MappingPeriodID As MappingPeriodID,SMM.StringMapDescription As MappingPeriodName\n" +
                    ",J.CustomerIdealMapping As CustomerIdealMapping,J.Engineer As AssignedTo,J.SensorPrepDate As SensorPrepDate,J.MappingDateFrom As MappingDateFrom,\n" +
                    "J.MappingDateTo As MappingDateTo,J.StartTime As StartTime,J.ReportDeliveryDate As ReportDeliveryDate,\n" +
                    "J.ReadingTotalDays As ReadingTotalDays FROM Job J " +
                    "INNER JOIN Company AS C ON J.CompanyId = C.CompanyID AND C.DeletedFlag = 0 " +
                    "INNER JOIN JobStatus AS JS ON J.Status = JS.ID " +
                    "LEFT JOIN StringMap AS SM ON J.JobCategoryID = SM.StringMapID\n" +
                    "LEFT JOIN StringMap AS SMM ON J.MappingPeriodID = SMM.StringMapID WHERE J.DeletedFlag = 0 AND J.JobId = ?";
            SQLiteDatabase db = getWritableDatabase();
            // Bound to the job id. Each of the three blocks takes its own handle from
            // getWritableDatabase.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                // Only the first row is read, so any further rows for the same JobId would be
                // ignored.
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                    jobDetailsClass.setJobDescription(cursor.getString(cursor.getColumnIndex("JobDescription")));
                    jobDetailsClass.setJobTitle(cursor.getString(cursor.getColumnIndex("JobTitle")));
                    jobDetailsClass.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("ScheduledDate")));
                    jobDetailsClass.setJobStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));
                    jobDetailsClass.setJobStatus(cursor.getString(cursor.getColumnIndex("JobStatus")));
                    jobDetailsClass.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
                    jobDetailsClass.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                    jobDetailsClass.setJobRefNo(cursor.getString(cursor.getColumnIndex("JobRefNo")));
                    jobDetailsClass.setEstimatedTimeHours(cursor.getString(cursor.getColumnIndex("EstimatedTimeHours")));
                    jobDetailsClass.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedTo")));
                    jobDetailsClass.setJobCategoryID(cursor.getString(cursor.getColumnIndex("JobCategoryID")));
                    jobDetailsClass.setJobCategoryName(cursor.getString(cursor.getColumnIndex("JobCategoryName")));
                    jobDetailsClass.setMappingPeriodID(cursor.getString(cursor.getColumnIndex("MappingPeriodID")));
                    jobDetailsClass.setMappingPeriodName(cursor.getString(cursor.getColumnIndex("MappingPeriodName")));
                    jobDetailsClass.setCustomerIdealMapping(cursor.getString(cursor.getColumnIndex("CustomerIdealMapping")));
                    jobDetailsClass.setSensorPrepDate(cursor.getString(cursor.getColumnIndex("SensorPrepDate")));
                    jobDetailsClass.setMappingDateFrom(cursor.getString(cursor.getColumnIndex("MappingDateFrom")));
                    jobDetailsClass.setMappingDateTo(cursor.getString(cursor.getColumnIndex("MappingDateTo")));
                    jobDetailsClass.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    jobDetailsClass.setReportDeliveryDate(cursor.getString(cursor.getColumnIndex("ReportDeliveryDate")));
                    jobDetailsClass.setReadingTotalDays(cursor.getString(cursor.getColumnIndex("ReadingTotalDays")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // GROUP_CONCAT makes this an aggregate without GROUP BY, so exactly one row returns
            // even when the job has no live shares; both setters then receive null. Otherwise they
            // receive comma-separated lists of the distinct user ids and of the distinct
            // 'FirstName SurName' names. Shares whose user is missing from allusers are dropped by
            // the inner join.
            String selectQuery = "SELECT GROUP_CONCAT(DISTINCT JS.UserId) AS JobShareId, GROUP_CONCAT(DISTINCT US.FirstName || ' ' " +
                    "|| US.SurName) AS JobShareUserName FROM JobShares AS JS INNER JOIN allusers AS US ON JS.UserId = US.UserId" +
                    " WHERE JS.IsDeleted = 0 AND JS.JobId = ?;";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setJobSharedUserId(cursor.getString(cursor.getColumnIndex("JobShareId")));
                    jobDetailsClass.setJobSharedUserName(cursor.getString(cursor.getColumnIndex("JobShareUserName")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // Adds up TimeSpent of non-deleted TaskTimeSheet rows whose task has this job as
            // RecordId and has a live 'Timed' or 'Billable' category. The total is formatted like
            // EstimatedTimeHours: an integer total of 610 gives 610 / 60 = 10 and 610 % 60 = 10,
            // so '10:10 Hours'. With no rows SUM is NULL, IFNULL makes it 0, and the text is
            // '00:00 Hours'.
            String selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || " +
                    "(CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent" +
                    " FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND " +
                    "RecordId = ?) AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')));";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setWorkPerformedToDate(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return jobDetailsClass;
    }

    public ArrayList<JobPartsClass> getJobParts(String jobId) {
        // Lists the parts of one live job, each from a live JobParts row joined to its live
        // QuotationItems row and, when one exists, its live Products row. When the job has no
        // parts, it returns one row carrying only the job's WorkCompleted text instead. It returns
        // null when that lookup finds no job row either. After a logged failure it returns
        // whatever list was built so far, possibly null.
        TAG = "getJobParts";Log.d("AppJobsHelper", TAG);
        ArrayList<JobPartsClass> arrayList = null;
        try {
            // ProductName prefers the Products row's name and falls back to the quotation item's
            // name when that is empty or missing. Both branches of the outer ProductDescription
            // CASE yield IFNULL(t2.ItemDescription,''), so that column always equals the item
            // description or ''. Quantity and SellingPrice default to 0, and WorkCompleted comes
            // from the job row. The inner join on a live Job means a deleted job returns no parts.
            String selectQuery = "SELECT t4.JobId, t1.JobPartId,IFNULL(t2.ProductId,'00000000-0000-0000-0000-000000000000') AS ProductId," +
                    " IFNULL(t2.ProductCode,'') AS ProductCode, (CASE WHEN IFNULL(t3.ProductName,'') = '' THEN IFNULL(t2.ProductName,'') " +
                    "ELSE IFNULL(t3.ProductName,'') END)AS ProductName, " +
                    "(CASE WHEN ((CASE WHEN IFNULL(t3.ProductDescription,'') = '' THEN IFNULL(t2.ItemDescription,'') ELSE IFNULL(t3.ProductName,'') END) " +
                    "!= IFNULL(t2.ItemDescription,'')) THEN IFNULL(t2.ItemDescription,'') ELSE IFNULL(t2.ItemDescription,'') END) AS ProductDescription, " +
                    "IFNULL(t1.Quantity,0)AS Quantity, IFNULL(t2.ItemDescription,'') AS ItemDescription, IFNULL(t2.SellingPrice,0) AS SellingPrice" +
                    ",IFNULL(t4.WorkCompleted,'') AS WorkCompleted " +
                    "FROM JobParts AS t1 INNER JOIN QuotationItems AS t2 on t1.QuotationItemID = t2.QuotationTransID AND t2.DeletedFlag = 0 " +
                    "LEFT JOIN Products AS t3 ON t2.ProductId = t3.ProductId AND t3.DeletedFlag = 0 INNER JOIN Job t4 ON t1.JobId = t4.JobId AND t4.DeletedFlag = 0 " +
                    "WHERE t1.DeletedFlag = 0 AND t4.JobId = ?;";
            SQLiteDatabase db = getWritableDatabase();
            // Bound job id. The same handle also serves the fallback query further down.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});

            if (cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    // One counter feeds both SerialNo and RowID, so the first part gets '1', the
                    // second '2', and so on in cursor order. The query has no ORDER BY, so that
                    // order is whatever SQLite returns.
                    int i = 1;
                    do {
                        new JobPartsClass();
                        JobPartsClass jobPartsClass = new JobPartsClass();
                        jobPartsClass.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                        jobPartsClass.setSerialNo("" + i);
                        jobPartsClass.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));
                        jobPartsClass.setJobPartId(cursor.getString(cursor.getColumnIndex("JobPartId")));
                        jobPartsClass.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                        jobPartsClass.setProductDescription(cursor.getString(cursor.getColumnIndex("ProductDescription")));
                        jobPartsClass.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        jobPartsClass.setQuantity(cursor.getString(cursor.getColumnIndex("Quantity")));
                        jobPartsClass.setRowID("" + i);
                        jobPartsClass.setSellingPrice(cursor.getString(cursor.getColumnIndex("SellingPrice")));
                        jobPartsClass.setWorkCompleted(cursor.getString(cursor.getColumnIndex("WorkCompleted")));
                        arrayList.add(jobPartsClass);
                        i = i + 1;
                    } while (cursor.moveToNext());
                }
            } else {
                // Explicit null for an empty join result. The fallback check just below treats
                // null and an empty list the same way.
                arrayList = null;
            }
            // No parts: fall back to a single row carrying the job's WorkCompleted
            if (arrayList == null || arrayList.size() == 0) {
                // Fallback used when the join found no parts. This lookup does not check
                // DeletedFlag, so a deleted job can still yield the WorkCompleted row. It runs on
                // the handle opened above and stores its result in the same cursor variable.
                selectQuery = "Select IFNULL(WorkCompleted,'') AS WorkCompleted  from Job where JobId = ?;";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
                if (cursor.getCount() > 0) {
                    arrayList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        new JobPartsClass();
                        JobPartsClass jobPartsClass = new JobPartsClass();
                        jobPartsClass.setJobId(jobId);
                        // The fallback row carries only JobId, RowID '1', an explicit null
                        // ItemDescription and WorkCompleted. SerialNo, the product fields and the
                        // price stay at JobPartsClass's initial values.
                        jobPartsClass.setRowID("" + 1);
                        jobPartsClass.setItemDescription(null);
                        jobPartsClass.setWorkCompleted(cursor.getString(cursor.getColumnIndex("WorkCompleted")));
                        arrayList.add(jobPartsClass);
                    }
                }
            }
            if (cursor != null)
                cursor.close();

            try {
                // Closes the handle both queries used, after the fallback so that the second query
                // could still run on it.
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return arrayList;
    }

    public long updateJob(String jobId, JobClass jobClass) {
        // Rewrites seven list-display columns of one Job row from jobClass, keyed by the separate
        // jobId argument; jobClass's own id is not written. Returns the number of rows changed, 0
        // when no row has that JobId, or -1 when an exception was logged. IsUpdated and
        // ModifiedDate are not touched, so this change does not put the job into
        // getUpdatedJobDetails.
        TAG = "updateJob";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobTitle", jobClass.getJobTitle());
            values.put("JobScheduledIcon", jobClass.getJobScheduledIcon());
            values.put("JobScheduledStatus", jobClass.getJobScheduledStatus());
            values.put("JobStatusDescription", jobClass.getJobStatusDescription());
            values.put("JobTasksCount", jobClass.getJobTasksCount());
            values.put("ScheduledDate", jobClass.getScheduledDate());
            values.put("TickIcon", jobClass.getTickIcon());
            result = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public long updateJobDescription(String jobId, String jobDescription, String statusCode) {
        // Saves a new JobDescription and stamps ModifiedBy with G_USERID and ModifiedDate with
        // getTime's "Date(<milliseconds>)" text, the shape the list queries decode for their ORDER
        // BY. Returns the number of rows changed, or -1 after a logged exception.
        TAG = "updateJobDescription";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobDescription", jobDescription);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // A statusCode of "01" stores IsUpdated '0'. Any other code stores '1', which makes
            // getUpdatedJobDetails return this job until updateSynchedJobDetails resets it. A null
            // statusCode throws here, before the update runs, and the method returns -1.
            if (statusCode.equals("01"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            result = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public long updateJobStatus(String jobId, String jobStatusId, String statusCode) {
        // Same flow as updateJobDescription but writes Status: the new status id, ModifiedBy,
        // ModifiedDate, and IsUpdated chosen from statusCode ("01" gives '0', anything else '1').
        // Returns the number of rows changed, or -1 after a logged exception.
        TAG = "updateJobStatus";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Status stores an id. The list queries join it to JobStatus.ID to get the text that
            // drives the Overdue test and TickIcon, so an id with no JobStatus row drops the job
            // from those inner-joined lists.
            values.put("Status", jobStatusId);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            if (statusCode.equals("01"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            result = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public void deleteExisitingJobShares(String jobId) {
        // Soft-deletes every share of the job by setting IsDeleted to '1', whatever its current
        // state. The rows stay in JobShares, so getJobShareId can later find them and
        // updateJobShare can revive them. IsUpdated and the modification stamps are left as they
        // were, and failures are only logged.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsDeleted", "1");
            db.update("JobShares", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public void updateDefultJobShares(JobShares jobShares, String statusCode) {
        // Stamps ModifiedOn and ModifiedBy from jobShares on every live share of its job and sets
        // IsUpdated from statusCode: "01" or "200" gives '0', any other value gives '1'. A null
        // statusCode throws before the update and is only logged.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            if (statusCode.equals("01") || statusCode.equals("200"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            values.put("ModifiedOn", jobShares.getModifiedOn());
            values.put("ModifiedBy", jobShares.getModifiedBy());
            // The IsDeleted = 0 condition leaves shares that are already soft-deleted untouched,
            // so their old stamps stay.
            db.update("JobShares", values, "JobId = ? AND IsDeleted = 0", new String[]{String.valueOf(jobShares.getJobID())});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public void deleteJobShare(String jShare) {
        // Soft-deletes the single share whose JShare key matches, and does nothing when none
        // matches. IsUpdated and the stamps are not changed.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsDeleted", "1");
            db.update("JobShares", values, "JShare = ?", new String[]{String.valueOf(jShare)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public void updateJobShare(String jShare, String modifiedOn, String modifiedBy, String statusCode) {
        // Revives or refreshes one share by its JShare key. IsDeleted goes back to '0', ModifiedOn
        // and ModifiedBy take the given values, and IsUpdated is '0' for status code "01" or "200"
        // and '1' otherwise. getJobShareId returns the JShare of a deleted share, which is the key
        // this method expects.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            if (statusCode.equals("01") || statusCode.equals("200"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            values.put("IsDeleted", "0");
            values.put("ModifiedOn", modifiedOn);
            values.put("ModifiedBy", modifiedBy);
            db.update("JobShares", values, "JShare = ?", new String[]{String.valueOf(jShare)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public String getJobShareId(String jobId, String userId) {
        // Returns the JShare key of a soft-deleted share for this job and user, or an empty string
        // when there is none or the query fails. Only the first matching row is read.
        TAG = "getJobShareId";Log.d("AppJobsHelper", TAG);
        String result = "";
        try {
            // Matches only rows with IsDeleted = 1, so a live share for the same job and user is
            // not returned.
            String selectQuery = "SELECT JShare FROM JobShares WHERE JobId = ? AND UserID = ? AND IsDeleted = 1";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId), String.valueOf(userId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("JShare"));
                }
            }
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public void addJobShare(JobShares jobShares) {
        // Inserts one JobShares row with all nine values taken from jobShares as they are,
        // including IsDeleted and IsUpdated; nothing is defaulted here. The row id that insert
        // returns is not passed back.
        TAG = "addJobShare";Log.d("AppJobsHelper", TAG);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JShare", jobShares.getJShare());
            values.put("JobId", jobShares.getJobID());
            values.put("UserID", jobShares.getUserID());
            values.put("CreatedBy", jobShares.getCreatedBy());
            values.put("CreatedOn", jobShares.getCreatedOn());
            values.put("ModifiedBy", jobShares.getModifiedBy());
            values.put("ModifiedOn", jobShares.getModifiedOn());
            values.put("IsDeleted", jobShares.getIsDeleted());
            values.put("IsUpdated", jobShares.getIsUpdated());
            db.insert("JobShares", null, values);
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Getting the shares of a job
     */
    public ArrayList<JobShares> getAvailableJobShares(String selectedJobId) {
        // Returns the live shares of one job with only JShare and UserID filled; the other
        // JobShares fields stay at their initial values.
        TAG = "getAvailableJobShares";
        Log.d("AppJobsHelper", "getAvailableJobShares");
        // Created up front, so the result is an empty list, never null, both when the job has no
        // live shares and when the query fails.
        ArrayList<JobShares> jobSharesList = new ArrayList<JobShares>();
        try {
            // Select Query
            String selectQuery = "SELECT JShare, UserID FROM JobShares " +
                    "WHERE JobId = ? AND IsDeleted = 0";


            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(selectedJobId)});
            // looping through all rows and adding the list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        JobShares jobShare = new JobShares();

                         jobShare.setJShare(cursor.getString(cursor.getColumnIndex("JShare")));


                        jobShare.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));

                        jobSharesList.add(jobShare);
                    } while (cursor.moveToNext());
                }
            } //end if
            if (cursor!=null) cursor.close();
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        return jobSharesList;
    }//end getAvailableJobShares

     /***
     * Updating the job details
     * 
     */

    public long updateJobDetails(JobDetailsClass jobDetails, String updatePacketRes) {
        // Writes the editable job fields from jobDetails into the Job row with its JobId: title,
        // status id, engineer, category and mapping-period ids, mapping dates, scheduled date,
        // start time, report date and reading days, plus the ModifiedBy and ModifiedDate stamps.
        // The values are stored as given, so the dates keep whatever text jobDetails holds.
        // Returns the number of rows changed, or -1 after a logged exception.
        TAG = "updateJobDetails";
        Log.d("AppJobsHelper", "updateJobDetails");
        long jobUpdateStatus = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobTitle", jobDetails.getJobTitle());
            values.put("Status", jobDetails.getJobStatusId());
            values.put("Engineer", jobDetails.getAssignedTo());
            values.put("JobCategoryID", jobDetails.getJobCategoryID());
            values.put("MappingPeriodID", jobDetails.getMappingPeriodID());
            values.put("CustomerIdealMapping", jobDetails.getCustomerIdealMapping());
            values.put("SensorPrepDate", jobDetails.getSensorPrepDate());
            values.put("MappingDateFrom", jobDetails.getMappingDateFrom());
            values.put("MappingDateTo", jobDetails.getMappingDateTo());
            values.put("ScheduledDate", jobDetails.getScheduleDateTime());
            values.put("StartTime", jobDetails.getStartTime());
            values.put("ReportDeliveryDate", jobDetails.getReportDeliveryDate());
            values.put("ReadingTotalDays", jobDetails.getReadingTotalDays());
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // An updatePacketRes of "01" or "200" stores IsUpdated '0'. Any other value stores '1'
            // and makes getUpdatedJobDetails return the job. A null value throws here and the
            // method returns -1.
            if (updatePacketRes.equals("01") || updatePacketRes.equals("200")) {
                values.put("IsUpdated", "0");
            } else {
                values.put("IsUpdated", "1");
            }
            // Keyed by jobDetails' JobId through a bound ?, so the id is matched literally. A
            // result of 0 rows changed means no such job.
            jobUpdateStatus = database.update("Job", values, "JobId = ?",
                    new String[]{String.valueOf(jobDetails.getJobId())});
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return jobUpdateStatus;
    }//end updateJobDetails

    public boolean isJobAvailable(String JobId) {
        // Reports whether any Job row has this JobId. No DeletedFlag test is made, so a
        // soft-deleted job still counts as available. A failure is logged and returns false.
        TAG = "isJobAvailable";

        Log.d("AppJobsHelper", "isJobAvailable");
        boolean isJobAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM Job WHERE JobId = ?";
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(JobId)});
            if (cursor.getCount() > 0) {
                isJobAvailable = true;
            }
        } catch (Exception e) {

            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);

        } finally {
            // Closing in finally releases the cursor on the failure path too. The close of db
            // follows and logs if db was never obtained.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return isJobAvailable;
    }


    public ArrayList<JobTaskClass> getJobTaskList(String selectedJobId, int loadType) {
        // Lists the tasks attached to one job. loadType 1 returns tasks whose status is neither
        // Completed nor Cancelled, loadType 2 only Completed ones, and any other value builds no
        // job query. Both forms hide deleted tasks and show recurring tasks only when they fall
        // due within the next 14 days. Returns an empty list, never null, for no rows or a logged
        // failure.
        TAG = "getJobTaskList";
        Log.d("AppJobsHelper", "getJobTaskList");
        ArrayList<JobTaskClass> jobTaskList = new ArrayList<JobTaskClass>();
        try {
            // 1 = open tasks of the job, 2 = completed tasks of the job
            String selectQuery="";
            String[] selectionArgs = null;
            // Per task, the query adds: ChecklistCount, the live ChecklistEntry rows;
            // CommentCount, the HistoryWall rows for the task; ChildCount from the CT subquery
            // keyed on ParentTaskID; EventsCount, live timesheets whose WorkSignOffStatus is 0,
            // NULL or ''; and StarIcon and TickIcon. The LEFT JOIN to ChecklistEntry and Checklist
            // supplies CheckListEntityID, so a task with several live entries comes back once per
            // entry. TaskStatus is a LEFT JOIN, but the status test in the WHERE drops tasks
            // without a status row.
            if(loadType==1){
                selectQuery =("SELECT ")
                        .concat("'"+"Job Icon"+"'")
                        .concat(" as EntityIcon,")
                        .concat("T.TaskId")
                        .concat(" AS TaskId,")
                        .concat("T.EntityId")
                        .concat(" AS EntityId, ")
                        .concat("(SELECT COUNT(*) ")
                        .concat(" FROM ChecklistEntry AS CE")
                        .concat(" WHERE CE.IsDeleted = 0")
                        .concat(" AND CE.TaskId  = T.TaskId")
                        .concat(") AS ChecklistCount,")

                        .concat(" T.TaskTitle")
                        .concat(",TS.TaskStatus AS ChildTaskCompletedStatus")
                        .concat(", TS.TaskStatus AS StatusDescription ")
                        .concat(", T.RecordID")
                        .concat(",T.AssignedOn AS CraetedOn")
                        .concat(", TP.Priority")

                        .concat(",IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId")
                        .concat(", J.JobTitle as RecordName")
                        .concat(",IFNULL(ST.CommentCnt,0) as CommentCount")
                        .concat(", IFNULL(CT.ChdCnt,0) as ChildCount")
                        .concat(",IFNULL(T.Flagged, 0) AS Flagged")
                        .concat(", IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,")
                        .concat("CASE WHEN TP.Priority ='High' THEN 'Red Star'"+
                                "WHEN TP.Priority ='Low' THEN 'Blue Star'"+
                                " WHEN TP.Priority ='Medium' THEN 'Orange Star'")
                        .concat(" ELSE 'Nothing' End StarIcon,")
                        .concat(" CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick'"+
                                " WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick'"+
                                " WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,")
                        .concat("(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS" +
                                " WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') " +
                                "AND TTS.TaskID IN(T.TaskId)) AS EventsCount,")
                        .concat("CL.CheckListEntityID As CheckListEntityID")

                        .concat(" FROM Task AS T")
                        .concat(" INNER JOIN Job AS J")
                        .concat(" ON J.JobId = T.RecordId")
                        .concat(" LEFT JOIN User AS U ON T.CreatedBy = U.UserID")
                        .concat(" LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID")
                        .concat(" LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID ")


                        .concat(" LEFT JOIN ChecklistEntry CLE ON T.TaskID = CLE.TaskID AND CLE.IsDeleted = 0"
                                + " LEFT JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0")

                        .concat(" LEFT JOIN (SELECT IFNULL(COUNT(),0)")
                        .concat(" as CommentCnt, Hw.")
                        .concat("RecordId")
                        .concat(" FROM HistoryWall AS Hw")
                        .concat(" LEFT JOIN Task AS Tk")
                        .concat(" ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5")
                        .concat(" GROUP BY Hw.RecordId ) AS ST")
                        .concat(" ON ST.RecordId = T.TaskId")

                        .concat(" LEFT JOIN")
                        .concat("(SELECT COUNT(*)")
                        .concat(" AS ChdCnt,")
                        .concat(" T1.ParentTaskID FROM Task AS t1")
                        .concat(" LEFT OUTER JOIN ")
                        .concat("Task AS t2")
                        .concat(" ON t2.ParentTaskID = t1.TaskID")
                        .concat(" GROUP BY t1.ParentTaskID) AS CT")
                        .concat(" on CT.ParentTaskID = T.TaskId")

                        .concat(" WHERE T.IsDeleted = 0")
                        .concat(" AND J.JobId = ?")
                        .concat(" AND TS.TaskStatus != 'Completed' AND TS.TaskStatus != 'Cancelled' ")
                        .concat(" AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days'))")
                        .concat(" OR (ifnull(RecurringTaskID, '') = ''))");
                // Recurring tasks, those with a non-empty RecurringTaskID, pass only when
                // substr(DueOn,6,13)/1000 decodes to a date before today plus 14 days. For
                // example, a task due ten days from now passes and one due twenty days from now is
                // held back; a NULL DueOn fails. Non-recurring tasks always pass. Rows are then
                // ordered by T.ModifiedOn descending, compared as stored.
                selectQuery = selectQuery.concat(" ORDER BY T.ModifiedOn DESC");
                selectionArgs = new String[]{String.valueOf(selectedJobId)};
            }else if(loadType==2){
                // loadType 2 builds the same columns and joins. Only the status test differs,
                // keeping tasks whose status text is exactly 'Completed', so Cancelled tasks
                // appear in neither list.
                selectQuery =("SELECT ")
                        .concat("'"+"Job Icon"+"'")
                        .concat(" as EntityIcon,")
                        .concat("T.TaskId")
                        .concat(" AS TaskId,")
                        .concat("T.EntityId")
                        .concat(" AS EntityId, ")
                        .concat("(SELECT COUNT(*) ")
                        .concat(" FROM ChecklistEntry AS CE")
                        .concat(" WHERE CE.IsDeleted = 0")
                        .concat(" AND CE.TaskId  = T.TaskId")
                        .concat(") AS ChecklistCount,")

                        .concat(" T.TaskTitle")
                        .concat(",TS.TaskStatus AS ChildTaskCompletedStatus")
                        .concat(", TS.TaskStatus AS StatusDescription ")
                        .concat(", T.RecordID")
                        .concat(",T.AssignedOn AS CraetedOn")
                        .concat(", TP.Priority")
                        .concat(",IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId")
                        .concat(", J.JobTitle as RecordName")
                        .concat(",IFNULL(ST.CommentCnt,0) as CommentCount")
                        .concat(", IFNULL(CT.ChdCnt,0) as ChildCount")
                        .concat(",IFNULL(T.Flagged, 0) AS Flagged")
                        .concat(", IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,")
                        .concat("CASE WHEN TP.Priority ='High' THEN 'Red Star'"+
                                "WHEN TP.Priority ='Low' THEN 'Blue Star'"+
                                " WHEN TP.Priority ='Medium' THEN 'Orange Star'")
                        .concat(" ELSE 'Nothing' End StarIcon,")
                        .concat(" CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick'"+
                                " WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick'"+
                                " WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,")
                        .concat("(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS" +
                                " WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') " +
                                "AND TTS.TaskID IN(T.TaskId)) AS EventsCount,")
                        .concat("CL.CheckListEntityID As CheckListEntityID")

                        .concat(" FROM Task AS T")
                        .concat(" INNER JOIN Job AS J")
                        .concat(" ON J.JobId = T.RecordId")
                        .concat(" LEFT JOIN User AS U ON T.CreatedBy = U.UserID")
                        .concat(" LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID")
                        .concat(" LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID")


                        .concat(" LEFT JOIN ChecklistEntry CLE ON T.TaskID = CLE.TaskID AND CLE.IsDeleted = 0"
                                + " LEFT JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0")

                        .concat(" LEFT JOIN (SELECT IFNULL(COUNT(),0)")
                        .concat(" as CommentCnt, Hw.")
                        .concat("RecordId")
                        .concat(" FROM HistoryWall AS Hw")
                        .concat(" LEFT JOIN Task AS Tk")
                        .concat(" ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5")
                        .concat(" GROUP BY Hw.RecordId ) AS ST")
                        .concat(" ON ST.RecordId = T.TaskId")

                        .concat(" LEFT JOIN")
                        .concat("(SELECT COUNT(*)")
                        .concat(" AS ChdCnt,")
                        .concat(" T1.ParentTaskID FROM Task AS t1")
                        .concat(" LEFT OUTER JOIN ")
                        .concat("Task AS t2")
                        .concat(" ON t2.ParentTaskID = t1.TaskID")
                        .concat(" GROUP BY t1.ParentTaskID) AS CT")
                        .concat(" on CT.ParentTaskID = T.TaskId")

                        .concat(" WHERE T.IsDeleted = 0")
                        .concat(" AND J.JobId = ?")
                        .concat(" AND TS.TaskStatus = 'Completed'")
                        .concat(" AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days'))")
                        .concat(" OR (ifnull(RecurringTaskID, '') = ''))");
                selectQuery = selectQuery.concat(" ORDER BY T.ModifiedOn DESC");
                selectionArgs = new String[]{String.valueOf(selectedJobId)};
            }



            SQLiteDatabase database = this.getWritableDatabase();
            // selectionArgs holds the job id for the single ? mark. When loadType was neither 1
            // nor 2, it is still null and the SQL is empty.
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            // looping through all rows and adding the list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        JobTaskClass JobTask = new JobTaskClass();

                        JobTask = new JobTaskClass();

                        // Only the columns read below reach JobTaskClass, so a column added to the
                        // query also needs a setter call here.
                        JobTask.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                         JobTask.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                         JobTask.setEntityIcon(cursor.getString(cursor.getColumnIndex("EntityIcon")));


                        JobTask.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));

                         JobTask.setChildTaskCompletedStatus(cursor.getString(cursor.getColumnIndex("ChildTaskCompletedStatus")));

                        JobTask.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));

                        JobTask.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));

                          JobTask.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));



                           JobTask.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskId")));


                        JobTask.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));

                        JobTask.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));

                        JobTask.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));

                         JobTask.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                         JobTask.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                         JobTask.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));
                         JobTask.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                         JobTask.setChecklistCount(cursor.getString(cursor.getColumnIndex("ChecklistCount")));
                        JobTask.setCheckListEntityID(cursor.getString(cursor.getColumnIndex("CheckListEntityID")));
                        jobTaskList.add(JobTask);


                    } while (cursor.moveToNext());
                }
            } //end if
            if (cursor!=null) cursor.close();
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        return jobTaskList;
    }

    public ArrayList<JobTaskClass> getJobChildTaskList(String str_ParentTaskId) {
        // Lists the direct child tasks of one parent task, whatever kind of record each child is
        // attached to. Five SELECTs are combined with UNION, one per record table, and each joins
        // the task to its table to fill RecordName. Returns an empty list, never null, for no
        // children or a logged failure.
        TAG = "getJobChildTaskList";
        Log.d("AppJobsHelper", "getJobChildTaskList");
        Cursor cursor = null;
        SQLiteDatabase db_Write;
        ArrayList<JobTaskClass> mJobTaskClass = new ArrayList<>();
        try {
            // Bound as text the same way string concatenation rendered it
            String str_ParentTaskIdArg = String.valueOf(str_ParentTaskId);
            // RecordName comes from Job.JobTitle, Company.CompanyName, ProjectDetails.ProjectName,
            // ChecklistAsset.CLAssetName, or the contact's FirstName followed by a space and
            // Surname only when FirstName is non-empty. UNION drops identical rows. TaskStatus and
            // TaskPriority are inner joins, so a child without a status or priority row is left
            // out. TickIcon maps 'On Progress', 'On Hold / Waiting' and 'Completed'; any other
            // text gives 'Gray Tick'.
            String str_JobQuery = "SELECT * FROM("
                    + "SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.JobTitle as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Job J on J.JobId = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION "
                    + "SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.CompanyName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Company J on J.CompanyId = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION "
                    + " SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,(IFNULL(J.FirstName,'') || (CASE WHEN IFNULL(J.FirstName,'') <> '' THEN ' ' || IFNULL (J.Surname,'') ELSE '' END)) as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Contact J on J.ContactID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION "
                    + " SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.ProjectName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount from Task T Inner Join ProjectDetails J on J.ProjectID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.CLAssetName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount from Task T Inner Join ChecklistAsset J on J.CLAssetID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?" + ")AS CTASK";

            db_Write = this.getWritableDatabase();
            // Five ? marks, one per UNION branch, each bound to the same parent id.
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg});
            if (cursor.getCount() > 0) {
                mJobTaskClass = new ArrayList<JobTaskClass>();
                if (cursor.moveToFirst()) {
                    do {
                        JobTaskClass jobtaskclass = new JobTaskClass();
                        jobtaskclass = new JobTaskClass();
                        jobtaskclass.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                        jobtaskclass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                        jobtaskclass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                        jobtaskclass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                        jobtaskclass.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                        jobtaskclass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                        // ParentTaskId comes from the argument, not a column: the query does not
                        // select it, and every row has that parent because of its WHERE.
                        jobtaskclass.setParentTaskId(str_ParentTaskId);
                        jobtaskclass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                        jobtaskclass.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                        jobtaskclass.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));
                        jobtaskclass.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                        jobtaskclass.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                        jobtaskclass.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));

                        mJobTaskClass.add(jobtaskclass);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            try {
                db_Write.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return mJobTaskClass;
    }

    public ViewTaskDetailClass getViewTaskDetailClass(String str_TaskId, String str_EntityId) {
        // Collects the detail view of one job task from five queries: the task row, its share
        // list, total hours, categories and a billable flag. Each runs in its own try, so one
        // failure leaves only its own fields unset. The object is created before the queries and
        // always returned.
        TAG = "getJob";
        Log.d("AppJobsHelper", "getJob");
        Cursor cursor = null;
        SQLiteDatabase db_Write;
        // Bound as text the same way string concatenation rendered it
        String str_TaskIdArg = String.valueOf(str_TaskId);
        ViewTaskDetailClass mViewTaskDetailClass = new ViewTaskDetailClass();
        try {
            // group_concat makes this an aggregate without GROUP BY. Exactly one row comes back
            // even for an unknown TaskId, with every other column NULL, and the setters below then
            // store those nulls. AssignedTovalue is the assignee's 'FirstName SurName' from
            // allusers. The inner join on Job means a task on any other kind of record yields only
            // that all-NULL row.
            String str_JobQuery = "SELECT T.AssignTo AS AssignedToId, group_concat (AU.FirstName||' '||AU.SurName)  AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.JobTitle AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged FROM Task AS T INNER JOIN Job AS J ON J.JobId = T.RecordId LEFT JOIN allusers AS AU ON AU.UserId = T.AssignTo LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID WHERE T.IsDeleted = 0 AND T.TaskId = ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    mViewTaskDetailClass.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                    mViewTaskDetailClass.setAssignedTovalue(cursor.getString(cursor.getColumnIndex("AssignedTovalue")));
                    mViewTaskDetailClass.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    mViewTaskDetailClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
                    mViewTaskDetailClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                    mViewTaskDetailClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                    mViewTaskDetailClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                    mViewTaskDetailClass.setTaskDescription(cursor.getString(cursor.getColumnIndex("TaskDescription")));
                    mViewTaskDetailClass.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
                    mViewTaskDetailClass.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
                    mViewTaskDetailClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                    // CraetedOn is filled from AssignedOn, not CreatedOn, so the detail view shows
                    // the assignment date there.
                    mViewTaskDetailClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
                    mViewTaskDetailClass.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
                    mViewTaskDetailClass.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
                    mViewTaskDetailClass.setStatusText(cursor.getString(cursor.getColumnIndex("StatusText")));
                    mViewTaskDetailClass.setStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));
                    mViewTaskDetailClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Task Share IDs
        try {
            // Same single-row aggregate pattern: comma-separated user ids and names of the task's
            // live shares, or nulls when there are none. Shares whose user is absent from allusers
            // are dropped by the inner join.
            String str_JobQuery = "SELECT GROUP_CONCAT(JS.UserId) AS TaskShareUserId, GROUP_CONCAT(US.FirstName || ' ' || US.SurName) AS TaskShareUserName FROM TaskShares AS JS INNER JOIN allusers AS US ON JS.UserId = US.UserId WHERE JS.IsDeleted = 0 AND JS.TaskId =?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTaskShareUserId(cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
                    mViewTaskDetailClass.setTaskShareName(cursor.getString(cursor.getColumnIndex("TaskShareUserName")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Total Time Spent Hours
        try {
            // Default case, hours for this task alone. It sums TimeSpent of live timesheets when
            // the task has a live 'Timed' or 'Billable' category, formatted like getJobDetails; an
            // integer total of 75 becomes '01:15 Hours'.
            String str_JobQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID = ? AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
            String[] str_QueryArgs = new String[]{str_TaskIdArg};

            // A task whose ParentTaskID is null, empty or the fixed id literal tested here sums
            // its own timesheets together with those of its direct children (ParentTaskID = ? OR
            // TaskId = ?), so the id is bound twice. A child task keeps the single-task query. The
            // test reads the value set by the first query, so it must run after that query; if
            // that query failed, the parent form is used.
            if (mViewTaskDetailClass.getParentTaskID() == null || mViewTaskDetailClass.getParentTaskID().equals("") || mViewTaskDetailClass.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
                str_JobQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ? OR TaskId = ?)) AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
                str_QueryArgs = new String[]{str_TaskIdArg, str_TaskIdArg};
            }

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, str_QueryArgs);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTotalTimeSpentHours(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Categories
        try {
            // Returns comma-separated ids and names of the task's categories. The TaskCategory
            // join is LEFT and carries the IsDeleted test, so a link to a deleted category adds
            // nothing to either list. A task with no links gives nulls.
            String str_JobQuery = "SELECT GROUP_CONCAT(TC.ID) AS TaskCategoryId, GROUP_CONCAT(TC.CategoryName) AS CategoryName FROM TaskCategories AS TCS LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 WHERE TCS.TaskId= ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTaskCategoryId(cursor.getString(cursor.getColumnIndex("TaskCategoryId")));
                    mViewTaskDetailClass.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// IsBillable
        try {
            // IsBillable is 1 when at least one linked category is a live 'Timed' or 'Billable'
            // one, and 0 otherwise. The name filter sits in the LEFT JOIN's ON clause, so other
            // categories contribute NULL names that GROUP_CONCAT skips. With no matches,
            // GROUP_CONCAT is NULL, IFNULL turns it into '', and the result is 0.
            String str_JobQuery = "SELECT (CASE WHEN IFNULL(GROUP_CONCAT(TC.CategoryName), '') <> '' THEN 1 ELSE 0 END) AS IsBillable FROM TaskCategories AS TCS LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable') WHERE TCS.TaskId= ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setIsBillable(cursor.getString(cursor.getColumnIndex("IsBillable")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


        // Always non-null; fields whose query failed or found no row keep their initial values.
        return mViewTaskDetailClass;
    }

    public ArrayList<Jobs> getUpdatedJobDetails(){
        // Collects every Job row with IsUpdated '1' as Jobs objects, converting stored "Date(...)"
        // values to 'YYYY-MM-DD HH:MM:SS' UTC text and filling defaults for optional fields.
        // updateSynchedJobDetails is the method that clears that flag again. The log name stored
        // here is "getTodaysJobs". Returns an empty list for no rows or a logged failure.
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        // Each date column decodes the first ten digits after "Date(" as seconds and falls back to
        // '' when that yields NULL. For example, "Date(1700000000123)" gives its 1700000000
        // seconds as UTC text. Id columns fall back to the fixed id literal, text fields to '',
        // and IsLinkToSharepoint to '0', while EstimationType is always 0. WorkCompleted,
        // CompanyId, ContactId and the remaining columns pass through as stored.
        String selectQuery = "SELECT JobId AS JobID,\n" +
                "       PONumber,\n" +
                "       JobRefNo,\n" +
                "       IFNULL (datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch'),'') AS ScheduledDate,\n" +
                "       IFNULL (JobDescription,'') AS JobDescription,\n" +
                "       IFNULL (Engineer,'') AS Engineer,\n" +
                "       IFNULL (IsLinkToSharepoint,'0') AS IsLinkToSharepoint,\n" +
                "       IFNULL (datetime(SUBSTR(CompletedOn,6,10),'unixepoch'),'') AS CompletedOn,\n" +
                "       WorkCompleted,\n" +
                "       CompanyId AS CompanyID,\n" +
                "       ContactId AS ContactID,\n" +
                "       CreatedBy,\n" +
                "       IFNULL (datetime(SUBSTR(CreatedDate,6,10),'unixepoch'),'') AS CreatedDate,\n" +
                "       ModifiedBy,\n" +
                "       IFNULL (datetime(SUBSTR(ModifiedDate,6,10),'unixepoch'),'') AS ModifiedDate,\n" +
                "       DeletedFlag,\n" +
                "       JobRunningNo,\n" +
                "       EstimatedTime,\n" +
                "       TimeSpent,\n" +
                "       JobTitle,\n" +
                "       IFNULL (QuotationId,'00000000-0000-0000-0000-000000000000') AS QuotationId,\n" +
                "       Status,\n" +
                "       0 AS EstimationType,\n" +
                "       IFNULL (JobCategoryID,'00000000-0000-0000-0000-000000000000') AS JobCategoryID,\n" +
                "       IFNULL (MappingPeriodID,'00000000-0000-0000-0000-000000000000') AS MappingPeriodID,\n" +
                "       IFNULL (CustomerIdealMapping,'') AS CustomerIdealMapping,\n" +
                "       IFNULL (datetime(SUBSTR(SensorPrepDate,6,10),'unixepoch'),'') AS SensorPrepDate,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateFrom,6,10),'unixepoch'),'') AS MappingDateFrom,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateTo,6,10),'unixepoch'),'') AS MappingDateTo,\n" +
                "       IFNULL (StartTime,'') AS StartTime,\n" +
                "       IFNULL (datetime(SUBSTR(ReportDeliveryDate,6,10),'unixepoch'),'') AS ReportDeliveryDate,\n" +
                "       IFNULL (ReadingTotalDays,'') AS ReadingTotalDays,\n" +
                "       AcceptanceComments\n" +
                "FROM Job\n" +
                "WHERE IsUpdated = '1'";
        String PONumber = "";
        // Created up front, so the result is empty rather than null when no job is flagged.
        ArrayList<Jobs> model = new ArrayList<>();
        SQLiteDatabase db = null;
        try
        {
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        String JobID = cursor.getString(cursor.getColumnIndex("JobID"));
                        PONumber = cursor.getString(cursor.getColumnIndex("PONumber"));
                        String JobRefNo = cursor.getString(cursor.getColumnIndex("JobRefNo"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String JobDescription = cursor.getString(cursor.getColumnIndex("JobDescription"));
                        String Engineer = cursor.getString(cursor.getColumnIndex("Engineer"));
                        String IsLinkToSharepoint = cursor.getString(cursor.getColumnIndex("IsLinkToSharepoint"));
                        String CompletedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                        String WorkCompleted = cursor.getString(cursor.getColumnIndex("WorkCompleted"));
                        String CompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        String ContactID = cursor.getString(cursor.getColumnIndex("ContactID"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String DeletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));
                        String JobRunningNo = cursor.getString(cursor.getColumnIndex("JobRunningNo"));
                        String EstimatedTime = cursor.getString(cursor.getColumnIndex("EstimatedTime"));
                        String TimeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String QuotationId = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String Status = cursor.getString(cursor.getColumnIndex("Status"));
                        String EstimationType = cursor.getString(cursor.getColumnIndex("EstimationType"));
                        String JobCategoryID = cursor.getString(cursor.getColumnIndex("JobCategoryID"));
                        String MappingPeriodID = cursor.getString(cursor.getColumnIndex("MappingPeriodID"));
                        String CustomerIdealMapping = cursor.getString(cursor.getColumnIndex("CustomerIdealMapping"));
                        String SensorPrepDate = cursor.getString(cursor.getColumnIndex("SensorPrepDate"));
                        String MappingDateFrom = cursor.getString(cursor.getColumnIndex("MappingDateFrom"));
                        String MappingDateTo = cursor.getString(cursor.getColumnIndex("MappingDateTo"));
                        String StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
                        String ReportDeliveryDate = cursor.getString(cursor.getColumnIndex("ReportDeliveryDate"));
                        String ReadingTotalDays = cursor.getString(cursor.getColumnIndex("ReadingTotalDays"));
                        String AcceptanceComments = cursor.getString(cursor.getColumnIndex("AcceptanceComments"));

                        // Jobs takes 35 positional strings. Three slots get empty strings, and the
                        // rest follow the column reads above, so a column added to the query has
                        // to go into its exact slot here.
                        model.add(new Jobs(CompanyID, CompletedOn, ContactID, CreatedBy, CreatedDate, DeletedFlag,
                                Engineer, EstimatedTime,EstimationType, JobDescription,
                                JobID, JobRefNo, JobRunningNo,JobTitle,ModifiedBy, ModifiedDate,
                                "", PONumber,QuotationId, ScheduledDate,"", Status,TimeSpent,WorkCompleted
                                ,"",JobCategoryID,MappingPeriodID,CustomerIdealMapping,
                                SensorPrepDate,MappingDateFrom,MappingDateTo,StartTime,
                                ReportDeliveryDate,ReadingTotalDays,AcceptanceComments));
                    }while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }
        finally
        {
            try {
                db.close();
            }
            catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
        // Returns an empty list, never null, when no job is flagged or a failure is logged.
        return model;
    }

    // Returns the updated jobs with only their ids filled in.
    public ArrayList<Jobs> updatedJobDetails(){
        // Same SQL as getUpdatedJobDetails, read for JobID alone. The 31-argument Jobs constructor
        // gets the id as its eleventh value and '' in every other slot. The log name stored here
        // is also "getTodaysJobs", and the result is an empty list for no rows or a logged
        // failure.
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        String selectQuery = "SELECT JobId AS JobID,\n" +
                "       PONumber,\n" +
                "       JobRefNo,\n" +
                "       IFNULL (datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch'),'') AS ScheduledDate,\n" +
                "       IFNULL (JobDescription,'') AS JobDescription,\n" +
                "       IFNULL (Engineer,'') AS Engineer,\n" +
                "       IFNULL (IsLinkToSharepoint,'0') AS IsLinkToSharepoint,\n" +
                "       IFNULL (datetime(SUBSTR(CompletedOn,6,10),'unixepoch'),'') AS CompletedOn,\n" +
                "       WorkCompleted,\n" +
                "       CompanyId AS CompanyID,\n" +
                "       ContactId AS ContactID,\n" +
                "       CreatedBy,\n" +
                "       IFNULL (datetime(SUBSTR(CreatedDate,6,10),'unixepoch'),'') AS CreatedDate,\n" +
                "       ModifiedBy,\n" +
                "       IFNULL (datetime(SUBSTR(ModifiedDate,6,10),'unixepoch'),'') AS ModifiedDate,\n" +
                "       DeletedFlag,\n" +
                "       JobRunningNo,\n" +
                "       EstimatedTime,\n" +
                "       TimeSpent,\n" +
                "       JobTitle,\n" +
                "       IFNULL (QuotationId,'00000000-0000-0000-0000-000000000000') AS QuotationId,\n" +
                "       Status,\n" +
                "       0 AS EstimationType,\n" +
                "       IFNULL (JobCategoryID,'00000000-0000-0000-0000-000000000000') AS JobCategoryID,\n" +
                "       IFNULL (MappingPeriodID,'00000000-0000-0000-0000-000000000000') AS MappingPeriodID,\n" +
                "       IFNULL (CustomerIdealMapping,'') AS CustomerIdealMapping,\n" +
                "       IFNULL (datetime(SUBSTR(SensorPrepDate,6,10),'unixepoch'),'') AS SensorPrepDate,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateFrom,6,10),'unixepoch'),'') AS MappingDateFrom,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateTo,6,10),'unixepoch'),'') AS MappingDateTo,\n" +
                "       IFNULL (StartTime,'') AS StartTime,\n" +
                "       IFNULL (datetime(SUBSTR(ReportDeliveryDate,6,10),'unixepoch'),'') AS ReportDeliveryDate,\n" +
                "       IFNULL (ReadingTotalDays,'') AS ReadingTotalDays,\n" +
                "       AcceptanceComments\n" +
                "FROM Job\n" +
                "WHERE IsUpdated = '1'";
        ArrayList<Jobs> model = new ArrayList<>();
        SQLiteDatabase db = null;
        try
        {
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        String JobID = cursor.getString(cursor.getColumnIndex("JobID"));

                        model.add(new Jobs("","","","","",
                                "","","","",
                                "",JobID, "","","",
                                "","","", "","",
                                "","","","",""
                                ,"","","",
                                "","","",""));
                    }while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }
        finally
        {
            try {
                db.close();
            }
            catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
        return model;
    }

    public void updateSynchedJobDetails(ArrayList<Jobs> updatelist){
        // Sets IsUpdated back to '0' for each job in the list, opening and closing a handle per
        // job. Each update has its own try, so a failure on one job is logged and the rest are
        // still processed. The loop itself sits outside any try, so a null list throws to the
        // caller. Jobs cleared here no longer appear in getUpdatedJobDetails.
        SQLiteDatabase db;
        for(Jobs updateLists : updatelist) {
            try{
                db = this.getWritableDatabase();
                ContentValues cVal = new ContentValues();
                cVal.put("IsUpdated", "0");
                // Keyed only by JobId; no other field of the Jobs object is read here.
                db.update("Job", cVal, "JobId = ?", new String[]{String.valueOf(updateLists.getJobId())});
                try{
                    db.close();
                }catch (Exception e){
                    Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
                }
            }catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
    }

    public String getscheduledDate(String JobId){
        // Returns the ScheduledDate text exactly as stored for one JobId, with no decoding and no
        // DeletedFlag test. Returns '' when no row matches or the query fails, and null when the
        // row exists but the column is NULL.
        TAG = "getscheduledDate";
        Log.d("AppJobsHelper", "getscheduledDate");
        String scheduledDate = "";
        try{
            String query = "SELECT ScheduledDate from Job where JobId = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(JobId)});
            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }catch (Exception e){
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }

        return scheduledDate;
    }

    public String getTime(){
        // Produces the "Date(<milliseconds>)" text that the update methods write into
        // ModifiedDate. getDate formats the current minute in the device's default time zone, and
        // this parser reads that text back as GMT. The milliseconds therefore stand for the local
        // wall-clock minute taken as GMT: 14:30 local time at GMT+2 gives the milliseconds of
        // 14:30 GMT. Seconds are dropped by the pattern. A parse failure prints the stack trace
        // and returns ''.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long output=0;
        try
        {
            Date d = sdf.parse(getDate());
            output=d.getTime();
            // The result has exactly the shape the SQL decodes. The digits start at character 6,
            // and for current times there are 13 of them, the first ten being whole seconds.
            return "Date("+output+")";
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public String getDate(){
        // Formats the current time to the minute in the device's default time zone and locale.
        // getTime depends on this exact "yyyy-MM-dd HH:mm" pattern to parse the text back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

}
