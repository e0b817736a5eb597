package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job queries against the app database. getCancelledJobs returns the cancelled jobs with the
 * display columns the job list needs: a scheduled date, a status and icon label, a task count and
 * a tick label.
 */
public class AppJobsHelper extends DatabaseHelper {

    // all static variables
    public static String TAG = "";

    /**
     * Returns null, never an empty list, when no row matches or the query fails, so callers must
     * check for null. The three week bounds are compared as text against Datetime() output. They
     * only order correctly if passed in SQLite's 'YYYY-MM-DD HH:MM:SS' form.
     */
    public ArrayList<JobClass> getCancelledJobs(String prevWeek, String thisWeek, String NextWeem) {

        // TAG is static and shared by every instance, so it only names the method most recently
        // started. Each method sets it first so its log lines carry its own name.
        TAG = "getCancelledJobs";
        String selectQuery = "";
        String[] selectionArgs = null;
        // Stays null until the query returns at least one row. If an exception is thrown while
        // rows are being read, the rows added so far are still returned.
        ArrayList<JobClass> JobsList = null;
        SQLiteDatabase db = null;
        Log.d("AppJobsHelper", "getCancelledJobs");
        // String.valueOf turns a null week into the text "null" instead of a null bind argument,
        // which SQLiteDatabase.rawQuery rejects. A missing bound therefore still runs the query
        // but compares as that text.
        try {

            // values are bound as text, the same way they used to be quoted into the query
            String prevWeekArg = String.valueOf(prevWeek);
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

            // Only user types other than "5" and "1" get the query limited to the current user.
            // Those two types see every cancelled job. The branches need different argument
            // counts: 47 here, 36 in the else.
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {
                // Dates are read as Substr(col, 6, 10): ten characters from the sixth, taken as
                // Unix seconds. When that text isn't numeric or the column is NULL, Datetime()
                // yields NULL. That NULL is what routes a job from scheduleddate to the
                // mappingdatefrom/mappingdateto range. JobScheduledStatus holds 18 placeholders: 6
                // in the scheduleddate branch and 12 in the mapping-date branch. JobScheduledIcon
                // repeats that layout with another 18. This is why the first and last 18 entries
                // of dateArgs match. Editing any WHEN that holds a ? means moving the matching
                // dateArgs entry too, or every later bound shifts by one. DATE('now') and
                // 'unixepoch' both give UTC, so 'DueToday' follows the UTC day, not the device's
                // local day. A WHEN list with no match leaves the label NULL.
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
                // The 11 ids are 5 in the task-count subquery (creator, assignee, job engineer,
                // task share, job share) and 6 in the outer WHERE (creator, engineer, job share,
                // task assignee, task share, account manager). All 11 hold the same value, so
                // their order among themselves doesn't matter. They must still come after the 36
                // date values: 36 + 11 = 47 placeholders.
                Arrays.fill(selectionArgs, dateArgs.length, selectionArgs.length, String.valueOf(AppUtils.G_USERID));
            } else {
                // No user filter here. The TT subquery counts every undeleted task with EntityID =
                // 5 on an undeleted job, not just the user's tasks. The query has exactly the 36
                // date placeholders, so dateArgs fits as is.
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
                // The same array object is bound, not a copy. Its 36 entries match this query's
                // placeholder count exactly.
                selectionArgs = dateArgs;
            }

            // Logs only the SQL text with its ? marks. The bound week and user values do not
            // appear in the log.
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            // Opened here, after the query text is built, so an exception in building the
            // arguments leaves db null for the finally block.
            db = this.getWritableDatabase();
            // Arguments are bound by position, as text. Passing more arguments than the SQL has
            // placeholders makes rawQuery throw. Passing fewer leaves the remaining placeholders
            // bound as NULL, which makes their comparisons NULL as well. In the WHERE clause,
            // JobStatusDescription is the select alias, which SQLite resolves. UPPER makes the
            // 'CANCELLED' match ignore case. Rows come newest first by ModifiedDate. That field is
            // read as 13 millisecond digits and divided by 1000, so 1500000000000 becomes
            // 1500000000 seconds. JobTasksCount is 0, not NULL, for jobs with no counted tasks,
            // because of the LEFT JOIN plus Ifnull.
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            // With zero rows the list is never created, so the method returns null rather than an
            // empty list.
            if (cursor.getCount() > 0) {
                JobsList = new ArrayList<JobClass>();
                // Runs the do-while from the first row, so each row is read exactly once,
                // including when there is only one.
                if (cursor.moveToFirst()) {

                    do {
                        String JobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String JobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        // getString returns the count as text, for example "0" for a job with no
                        // tasks, so JobClass receives it as a String.
                        String JobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String TickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        // Arguments follow the constructor's order (id, title, date, status, icon,
                        // count, tick, description), not the order the columns were read in.
                        JobsList.add(new JobClass(JobId, JobTitle,
                                ScheduledDate, JobScheduledStatus,
                                JobScheduledIcon, JobTasksCount,
                                TickIcon, JobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }

            // Reached only when no exception is thrown after the query. The catch path does not
            // close this cursor.
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            // Exceptions are only logged, never rethrown. The caller sees null, or a partly filled
            // list if the failure came after the list was created.
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }

        }
        // Null when nothing matched or the query could not run. Otherwise one JobClass per
        // returned row, in ModifiedDate order, newest first.
        return JobsList;
    }

}
