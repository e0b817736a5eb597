package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

/**
 * Reads job rows joined with company, status and task counts into JobClass lists; the database
 * handle comes from the DatabaseHelper base class.
 */
public class AppJobsHelper extends DatabaseHelper {

    /**
     * Static and overwritten by each method call, so it is shared across instances and only labels
     * log lines.
     */
    public static String TAG = "";


    public ArrayList<JobClass> getCompletedJobs(String currentDate, String weekStartLimit, String weekEnd) {
        TAG = "getCompletedJobs";
        Log.d("AppJobsHelper", TAG);
        ArrayList<JobClass> listJobs = null;
        SQLiteDatabase db = null;
        try {

            String selectQuery = null;

            // User types "5" and "1" see every completed job. Any other value gets the per-user
            // query below. A null G_USERTYPE throws here, is caught below, and the method returns
            // null.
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

                // Same columns and labels as above, but both the jobs and the task counts are
                // limited to what G_USERID can reach. A job qualifies if that user created it, is
                // its engineer, has it shared through JobShares, has a task on it assigned or
                // shared through TaskShares, or is account manager of its company. A task is
                // counted if it is created by, assigned to or shared with the user, or belongs to
                // a job the user engineers or has shared. G_USERID is inserted as a quoted
                // literal, so it must be set before this runs.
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

            // The query only reads, but it goes through the writable handle; the same handle is
            // closed in finally.
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // An empty result leaves listJobs null instead of an empty list, matching the else
            // branch below.
            if (cursor.getCount() > 0) {
                listJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by alias name, not position, so the numbered order
                        // in the SELECT can change as long as these names still match the aliases.
                        // Every value, including the task count, is read as a String.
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
                // Explicit null for an empty result; JobClass lists are only created when at least
                // one row exists.
                listJobs = null;
            }

            // Reached only when no exception was thrown above.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception catchException) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + catchException);
        } finally {
            try {
                // db is still null if the failure happened before getWritableDatabase returned.
                // The resulting exception is caught and logged here, so the method still returns
                // null normally.
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        // Null both for "no completed jobs" and for any failure; the two cases are told apart only
        // in the log.
        return listJobs;
    }


}
