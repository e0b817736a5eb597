package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

/**
 * Job queries that run against the local SQLite database opened through DatabaseHelper. The SQL is
 * built as text with the values inlined.
 */
public class AppJobsHelper extends DatabaseHelper {
    /**
     * Each call overwrites this with the method name. It is only used as a prefix for log
     * messages.
     */
    public static String TAG = "";

    /**
     * Returns the jobs whose computed JobScheduledStatus is 'DueToday', most recently modified
     * first. The three date arguments are compared as text against SQLite Datetime() output, so
     * they must have the same YYYY-MM-DD HH:MM:SS shape for the ordering to hold. formatted is the
     * cutoff for 'Overdue'; the other two bound the week. Returns null, not an empty list, when
     * nothing matches or when any step throws, so callers must check for null. A failure partway
     * through the row loop returns the rows read so far.
     */
    public ArrayList<JobClass> getTodaysJobs(String formatted, String strWeekFirstDate, String strAfterThisWeeksLastDate) {
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        // Escape single quotes so the values stay inside their SQL literals
        formatted = String.valueOf(formatted).replace("'", "''");
        // As above, String.valueOf turns a null argument into the text "null". That text is then
        // compared as if it were a date instead of raising an error.
        strWeekFirstDate = String.valueOf(strWeekFirstDate).replace("'", "''");
        strAfterThisWeeksLastDate = String.valueOf(strAfterThisWeeksLastDate).replace("'", "''");
        // The user id is inlined into the visibility filters of the first query and into its
        // task-count subquery.
        String userId = String.valueOf(AppUtils.G_USERID).replace("'", "''");
        String selectQuery;
        ArrayList<JobClass> lstJobs = null;
        SQLiteDatabase db = null;
        try {
            // G_USERTYPE is compared as text. If it is null, equals throws inside the try, and the
            // method logs the error and returns null. Every type except "5" and "1" gets the first
            // query, which limits jobs and task counts to those linked to the current user.
            if ((!AppUtils.G_USERTYPE.equals("5")) && (!AppUtils.G_USERTYPE.equals("1"))) {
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
                // Same SELECT list, CASE logic and DueToday filter as the first query, but with no
                // user filter: every job that is not deleted is returned, and TT counts all tasks
                // that are not deleted (EntityID 5) on jobs that are not deleted.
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
            // Logs the full SQL, including the inlined user id and dates, at verbose level.
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            // No bind arguments are passed because every value is already in the text. The quote
            // escaping above is what keeps the literals intact.
            Cursor cursor = db.rawQuery(selectQuery, null);
            // An empty result leaves lstJobs null rather than creating an empty list.
            if (cursor.getCount() > 0) {
                lstJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {
                        // Android cursors match column names without regard to case, which lets
                        // "JobId" and "JobTitle" find the selected jobid and jobtitle. companyname
                        // and jobrefno are selected but never read.
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        // The count comes back as an integer but is read as a string, for example
                        // "0" for jobs with no visible tasks.
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        // Arguments are passed in the constructor's order, which differs from the
                        // order the columns were read in above.
                        JobClass sch = new JobClass(JobId, JobTitle, ScheduledDate, JobScheduledStatus, JobScheduledIcon, JobTasksCount, TickIcon, JobStatusDescription);
                        lstJobs.add(sch);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            // Every failure is swallowed here, so the caller sees either null or a partially
            // filled list.
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // db is still null if the failure happened before the database was opened. The
                // inner catch absorbs the resulting exception so the method still returns.
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }
        }
        // This is null whenever no row was added before the loop started, whether the query
        // matched nothing or failed.
        return lstJobs;
    }

}
