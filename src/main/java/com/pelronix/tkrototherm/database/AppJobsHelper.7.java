package com.pelronix.tkrototherm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;
import java.util.Arrays;

public class AppJobsHelper extends DatabaseHelper {

    public static String TAG = "";

    /**
     * Builds the job list from jobs whose DeletedFlag is 0, most recently modified first. The
     * three date arguments are compared as text against SQLite datetime() output. They must use
     * the same "YYYY-MM-DD HH:MM:SS" layout, or the comparisons sort wrongly. Returns null, never
     * an empty list, when no row matches or the query fails.
     */
    public ArrayList<JobClass> getAllJobs(String sort, String overdueBefore, String weekMonday, String weekFriday)
    {
        // TAG is static, so it holds the name of whichever method last set it and is shared by
        // every instance.
        TAG = "getAllJobs";
        Log.d("AppJobsHelper","getAllJobs");
        String selectQuery = "";
        ArrayList<JobClass> listData = null;
        SQLiteDatabase database = null;
        try {

            // bound values of the schedule placeholders, in the order they appear in both queries
            String overdue = String.valueOf(overdueBefore);
            // As with overdue above, String.valueOf turns a null argument into the text "null"
            // rather than a null bind value, which rawQuery rejects. That text then takes part in
            // the date comparisons like any other value.
            String monday = String.valueOf(weekMonday);
            String friday = String.valueOf(weekFriday);
            // Binding is positional, so this list must follow the placeholders in the order they
            // appear in the text. The JobScheduledStatus block comes first and JobScheduledIcon
            // second. Each takes 6 values for its scheduleddate branch and 12 for its
            // mappingdatefrom/mappingdateto branch, 36 in all. Adding, removing or reordering a
            // comparison in either query means editing this list to match.
            ArrayList<String> selectionArgs = new ArrayList<String>(Arrays.asList(
                    overdue, friday, monday, monday, friday, friday,
                    overdue, overdue, friday, friday, friday, monday, monday, monday, friday, monday, friday, friday,
                    overdue, monday, monday, monday, friday, friday,
                    overdue, overdue, friday, friday, friday, monday, monday, monday, friday, monday, friday, friday));

            // user types 5 and 1 see all jobs, everyone else only the jobs linked to them
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {
                // A job is listed when the user created it, is its engineer, has it shared through
                // JobShares, is assigned or shared one of its tasks, or is account manager of its
                // company. The TT count includes only tasks this user created, is assigned, has
                // shared to them, or that sit on a job they are engineer of or have shared to
                // them. A job's count can therefore be lower here than in the unfiltered query.
                // Each schedule CASE uses scheduleddate when characters 6 to 15 give a datetime,
                // and otherwise falls back to the mappingdatefrom/mappingdateto range. The first
                // matching WHEN wins, so a job due today is never Overdue. For a range, today
                // falling between from and to also counts as DueToday. Only In Progress, Pending
                // and On Hold / Waiting jobs can be Overdue; earlier jobs in other statuses fall
                // through to the PreviousWeek test. A row that matches no WHEN gets a NULL status
                // or icon. DATE('now') and 'unixepoch' both work in UTC, so "today" is the UTC
                // date.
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
                // The 11 ids go after the 36 schedule values because their placeholders come after
                // the selected columns in the query text. Five are in the TT subquery and six in
                // the WHERE clause.
                for (int i = 0; i < 11; i++) {
                    selectionArgs.add(userId);
                }

            }
            else {
                // Same columns and schedule CASE blocks as the filtered query, so a change to one
                // must be copied to the other. This query has no user placeholders, so exactly the
                // 36 schedule values are bound. TT here counts every undeleted task with EntityID
                // 5 on an undeleted job. The ORDER BY reads 13 characters as milliseconds:
                // 1700000000123 / 1000 gives 1700000000 seconds, because integer division drops
                // the remainder.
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

            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();


            // The array length must equal the number of placeholders: 47 for the filtered query
            // and 36 for the other. A mismatch throws, is caught below, and the method returns
            // null.
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            // looping through all rows and adding to list

            if (cursor.getCount() > 0) {
                // The list is created only once a row exists, which is why an empty result comes
                // back as null.
                listData = new ArrayList<JobClass>();
                String jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription;
                if (cursor.moveToFirst()) {
                    do {
                        // Every column is read as a string. JobTasksCount is "0" for jobs with no
                        // counted tasks. ScheduledDate, JobScheduledStatus and JobScheduledIcon
                        // can be null.
                        jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        // Arguments follow JobClass's constructor order, not the order the columns
                        // were read above.
                        listData.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            // Failures are only logged. The method then returns whatever listData holds: null, or
            // the rows added before the failure.
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If opening the database failed, database is still null, and the exception from
                // this call is caught and logged below.
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return listData;
    }


}
