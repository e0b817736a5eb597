package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

public class AppJobsHelper extends DatabaseHelper {
    //Tag
    public static String TAG = "";

    /**
     * Returns the jobs whose computed status is DueThisWeek or DueToday, most recently modified
     * first. nowDate, startdate and enddate are compared as text against SQLite Datetime output,
     * so they must use the same 'YYYY-MM-DD HH:MM:SS' form. A date-only value is a prefix of every
     * time on that day, so it sorts before all of them. Datetime with 'unixepoch' gives UTC, and
     * DATE('now') is the UTC day, so all three values are compared as UTC times. BETWEEN includes
     * both ends. The result is null, not an empty list, when no row matches or the query fails
     * before any row is read.
     */
    public ArrayList<JobClass> getThisWeekJobs(String nowDate, String startdate, String enddate) {
        // TAG is static and each method overwrites it before logging. It therefore names the last
        // method entered on any instance and only prefixes log lines.
        TAG = "getThisWeekJobs";
        Log.d("AppJobsHelper", TAG);
        ArrayList<JobClass> result = null;
        SQLiteDatabase db = null;
        Cursor c1;

        try {
            // ScheduledDate reads the ten characters from position 6 (1-based) of scheduleddate as
            // Unix seconds. Datetime yields NULL when the column is null or the slice is not a
            // valid number, and mappingdatefrom is then read the same way. If both fail, the
            // column is NULL.
            String selectQuery = "SELECT" +
                    "  t1.jobid," +
                    "  t1.jobtitle," +
                    "  t2.companyname," +
                    "  t1.jobrefno," +
                    "  CASE" +
                    "    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')" +
                    "    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')" +
                    "  END AS ScheduledDate,";
            // Builds the status and icon columns. Each CASE is tested top-down and the first match
            // wins. A job scheduled today is DueToday even when its time is already before
            // nowDate. Overdue applies only to the three open statuses listed. The WHERE clause
            // below keeps only DueThisWeek and DueToday, so moving a branch changes which jobs are
            // returned, not just their label. When neither date parses, the status is NULL and the
            // job is dropped. For a mapping range, DueToday means today falls between
            // mappingdatefrom and mappingdateto by calendar day, ends included. Icon values are ''
            // for rows that get no icon. This block must end with a comma, because TickIcon
            // follows.
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1")) {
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
                        "          '" + enddate + "' THEN 'PreviousWeek'" +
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
                        "              '" + enddate + "' AND" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + enddate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch') <" +
                        "              '" + enddate + "') THEN 'PreviousWeek'" +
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
                // Builds the same status, icon and task-count columns as the branch above. The
                // user-type split that changes the rows comes in the FROM and WHERE part below.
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
                        "          '" + enddate + "' THEN 'PreviousWeek'" +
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
                        "              '" + enddate + "' AND" +
                        "              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'" +
                        "              ) <" +
                        "              '" + enddate + "') OR" +
                        "              (Datetime(Substr(t1.mappingdatefrom, 6, 10)," +
                        "              'unixepoch') <" +
                        "              '" + enddate + "') THEN 'PreviousWeek'" +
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
            // Both 'In Progress' and 'InProgress' give Blue Tick. Any status not listed, including
            // 'Pending', falls to Gray Tick. There is no trailing comma, because this is the last
            // selected column and FROM follows.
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
                // The INNER JOINs drop jobs whose CompanyId or Status has no matching row. The
                // subquery counts, per RecordID, the undeleted tasks with EntityID 5 that belong
                // to undeleted jobs. A job with no such task gets NULL from the LEFT JOIN, which
                // the Ifnull above turns into 0. SQLite accepts the JobScheduledStatus alias in
                // WHERE, which is what lets the computed label filter rows. ORDER BY reads 13
                // characters from position 6 of ModifiedDate as milliseconds and divides by 1000,
                // so 1500000000123 maps to the second 1500000000.
                selectQuery += " FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status " +
                        "= t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount  FROM  Task s1  INNER JOIN  Job s2 ON s1." +
                        "RecordId = s2.JobId AND s2.DeletedFlag = 0  WHERE  s1.IsDeleted = 0 AND  s1.EntityID = 5 GROUP BY s1.RecordID ) " +
                        "AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND JobScheduledStatus IN('DueThisWeek', 'DueToday') ORDER " +
                        "BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";
            }
            else
            {
                // For other users a job is kept when any of these hold: the user created it, is
                // its Engineer, has it shared through JobShares, is assigned or shared one of its
                // undeleted tasks, or is account manager of its company. The task count is
                // narrowed in the same way. It therefore counts only the tasks this user can
                // reach, not every task of the job. G_USERID sits inside quotes and is compared as
                // text.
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
            c1 = db.rawQuery(selectQuery, null);
            // The list is created only when rows exist, so callers get null rather than an empty
            // list when nothing matches.
            if (c1.getCount() > 0) {
                result = new ArrayList<>();
                if (c1.moveToFirst()) {
                    do {
                        // Columns are looked up by name. Each name here must match a column or
                        // alias in the SELECT above.
                        String JobId = c1.getString(c1.getColumnIndex("JobId"));
                        String JobScheduledIcon = c1.getString(c1.getColumnIndex("JobScheduledIcon"));
                        String JobScheduledStatus = c1.getString(c1.getColumnIndex("JobScheduledStatus"));
                        String JobStatusDescription = c1.getString(c1.getColumnIndex("JobStatusDescription"));
                        // The count is an integer in SQL but is read as its text form, for example
                        // "0" for a job with no counted tasks.
                        String JobTasksCount = c1.getString(c1.getColumnIndex("JobTasksCount"));
                        String JobTitle = c1.getString(c1.getColumnIndex("JobTitle"));
                        // May be null when neither date slice parsed. JobScheduledIcon may
                        // likewise be '' or null.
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
            // Any failure is logged and swallowed. The method then returns null if it failed
            // before the first row, or the rows already added if it failed while reading them.
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            // db is still null when the failure came before getWritableDatabase returned. The
            // exception that close then raises is caught here, so the finally block never throws
            // over the return value.
            try {
                db.close();
            } catch (Exception e1) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e1);
            }
        }
        return result;
    }

}
