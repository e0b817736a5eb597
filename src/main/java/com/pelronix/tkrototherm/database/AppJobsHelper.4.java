package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

/**
 * Helper for job list queries, run as raw SQL against the local database through the connection
 * that DatabaseHelper provides.
 */
public class AppJobsHelper extends DatabaseHelper {

    public static String TAG = "";

    /**
     * Returns the current user's jobs whose computed schedule status is 'Overdue', most recently
     * modified first. The three dates are compared as text against SQLite datetime() output, so
     * they must be in 'YYYY-MM-DD HH:MM:SS' form for the ordering to hold. Returns null, not an
     * empty list, when no row matches or the query fails.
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
            String userId = AppUtils.G_USERID == null ? null : AppUtils.G_USERID.replace("'", "''");

            // User types 5 and 1 see all jobs; other users only their own, shared or assigned ones
            if (!AppUtils.G_USERTYPE.equals("5") && !AppUtils.G_USERTYPE.equals("1")) {

                selectQuery = "SELECT  t1.jobid,  t1.jobtitle,  t2.companyname,  t1.jobrefno,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')  END AS ScheduledDate,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekEndDate + "' THEN 'PreviousWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN 'NextWeek'      END)    ELSE (CASE        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS          NOT          NULL THEN (          CASE            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE              ('now') OR              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6,              10),              'unixepoch') AND              DATE(              Substr(t1.mappingdateto, 6, 10),              'unixepoch') THEN 'DueToday'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + dueDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + dueDate + "') AND              (t3.jobstatus = 'In Progress' OR              t3.jobstatus = 'Pending' OR              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + weekEndDate + "' AND              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch') <              '" + weekEndDate + "') THEN 'PreviousWeek'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              >              '" + weekBeginDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) >              '" + weekBeginDate + "') AND              ((Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdateto, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "')              ) THEN 'DueThisWeek'            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >              '" + weekEndDate + "' THEN 'NextWeek'          END)      END)  END AS JobScheduledStatus,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekBeginDate + "' THEN ''        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)    ELSE (CASE        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =          DATE(          'now') OR          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') AND          DATE(          Substr(t1.mappingdateto, 6,          10),          'unixepoch') THEN 'DueTodayIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + dueDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + dueDate + "') AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + weekEndDate + "' AND          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') <          '" + weekEndDate + "') THEN ''        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) >          '" + weekBeginDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') >          '" + weekBeginDate + "') AND          ((Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "'          )) THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)  END AS JobScheduledIcon,  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,  (CASE    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'    ELSE 'Gray Tick'  END) AS TickIcon,  t3.jobstatus AS  JobStatusDescription FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount FROM Task AS s1 INNER JOIN Job AS s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0 WHERE s1.IsDeleted = 0 AND s1.EntityID = 5 AND (s1.CreatedBy ='" + userId + "' OR   s1.AssignTo ='" + userId + "'OR s2.Engineer ='" + userId + "' OR s1.TaskID IN(SELECT TaskId FROM TaskShares WHERE IsDeleted = 0 AND UserId ='" + userId + "') OR s1.TaskID IN (SELECT TaskID FROM Task AS t WHERE t.EntityId = 5 AND t.RecordId IN (SELECT JobId FROM JobShares WHERE IsDeleted = 0 AND UserId = '" + userId + "'))) GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND ((t1.CreatedBy ='" + userId + "' OR t1.Engineer ='" + userId + "' OR (t1.JobID IN(Select JobID from JobShares Where IsDeleted=0 AND UserID='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND AssignTo ='" + userId + "')) OR (t1.JobID IN(Select RecordID from Task Where IsDeleted=0 AND TaskID IN(Select TaskID from TaskShares Where IsDeleted=0 AND  UserID='" + userId + "')))OR t1.CompanyId IN (SELECT CompanyID FROM Company WHERE AccountManagerID = '" + userId + "'))) AND JobScheduledStatus = 'Overdue' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            } else {

                // Same columns and status rules as the restricted query, but with no user filter.
                // The task count covers every undeleted EntityID 5 task on an undeleted job. TT is
                // a LEFT JOIN, so jobs without tasks still appear, and Ifnull turns their missing
                // count into 0.
                selectQuery = "SELECT  t1.jobid,  t1.jobtitle,  t2.companyname,  t1.jobrefno,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch')    ELSE Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch')  END AS ScheduledDate,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueToday'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekEndDate + "' THEN 'PreviousWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeek'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN 'NextWeek'      END)    ELSE (CASE        WHEN Datetime(Substr(mappingdatefrom, 6, 10), 'unixepoch') IS          NOT          NULL THEN (          CASE            WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') = DATE              ('now') OR              DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6,              10),              'unixepoch') AND              DATE(              Substr(t1.mappingdateto, 6, 10),              'unixepoch') THEN 'DueToday'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + dueDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + dueDate + "') AND              (t3.jobstatus = 'In Progress' OR              t3.jobstatus = 'Pending' OR              t3.jobstatus = 'On Hold / Waiting') THEN 'Overdue'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              <              '" + weekEndDate + "' AND              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) <              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch') <              '" + weekEndDate + "') THEN 'PreviousWeek'            WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch')              >              '" + weekBeginDate + "' OR              Datetime(Substr(t1.mappingdateto, 6, 10), 'unixepoch'              ) >              '" + weekBeginDate + "') AND              ((Datetime(Substr(t1.mappingdatefrom, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "') OR              (Datetime(Substr(t1.mappingdateto, 6, 10),              'unixepoch')              BETWEEN              '" + weekBeginDate + "' AND              '" + weekEndDate + "')              ) THEN 'DueThisWeek'            WHEN Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') >              '" + weekEndDate + "' THEN 'NextWeek'          END)      END)  END AS JobScheduledStatus,  CASE    WHEN Datetime(Substr(scheduleddate, 6, 10), 'unixepoch') IS NOT NULL THEN (      CASE        WHEN DATE(Substr(t1.scheduleddate, 6, 10), 'unixepoch') = DATE('now') THEN 'DueTodayIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + dueDate + "' AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') <          '" + weekBeginDate + "' THEN ''        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekBeginDate + "' AND          (Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') BETWEEN          '" + weekBeginDate + "' AND '" + weekEndDate + "') THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)    ELSE (CASE        WHEN DATE(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch') =          DATE(          'now') OR          DATE('now') BETWEEN DATE(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') AND          DATE(          Substr(t1.mappingdateto, 6,          10),          'unixepoch') THEN 'DueTodayIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + dueDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + dueDate + "') AND          (t3.jobstatus = 'In Progress' OR          t3.jobstatus = 'Pending' OR          t3.jobstatus = 'On Hold / Waiting') THEN 'OverdueIcon'        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) <          '" + weekEndDate + "' AND          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') <          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch') <          '" + weekEndDate + "') THEN ''        WHEN (Datetime(Substr(t1.mappingdatefrom, 6, 10), 'unixepoch'          ) >          '" + weekBeginDate + "' OR          Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch') >          '" + weekBeginDate + "') AND          ((Datetime(Substr(t1.mappingdatefrom, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "') OR          (Datetime(Substr(t1.mappingdateto, 6, 10),          'unixepoch')          BETWEEN          '" + weekBeginDate + "' AND          '" + weekEndDate + "'          )) THEN 'DueThisWeekIcon'        WHEN Datetime(Substr(t1.scheduleddate, 6, 10), 'unixepoch') >          '" + weekEndDate + "' THEN ''      END)  END AS JobScheduledIcon,  Ifnull(TT.jobtaskscount, 0) AS JobTasksCount,  (CASE    WHEN t3.jobstatus = 'In Progress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'InProgress' THEN 'Blue Tick'    WHEN t3.jobstatus = 'On Hold / Waiting' THEN 'Gray Tick'    WHEN t3.jobstatus = 'Completed' THEN 'Green Tick'    ELSE 'Gray Tick'  END) AS TickIcon,  t3.jobstatus AS  JobStatusDescription FROM Job AS t1 INNER JOIN Company AS t2 ON t1.CompanyId = t2.CompanyId INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID LEFT JOIN ( SELECT s1.RecordID, IFNULL(Count(*),0) AS JobTasksCount  FROM  Task s1  INNER JOIN  Job s2 ON s1.RecordId = s2.JobId AND s2.DeletedFlag = 0  WHERE  s1.IsDeleted = 0 AND  s1.EntityID = 5 GROUP BY s1.RecordID ) AS TT on t1.JobId = TT.RecordId WHERE  t1.DeletedFlag = 0 AND JobScheduledStatus = 'Overdue' ORDER BY datetime(substr(t1.ModifiedDate,6,13)/1000,'unixepoch') DESC;";

            }

            Log.v("AppJobsHelper", "" + TAG + " selectQuery " + selectQuery);

            // If opening the database throws, db stays null and the close in finally throws as
            // well; that second exception is caught and logged.
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // With zero rows lstJobs stays null, so callers must check for null rather than for an
            // empty list.
            if (cursor.getCount() > 0) {
                lstJobs = new ArrayList<JobClass>();
                if (cursor.moveToFirst()) {
                    do {

                        String jobID = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        // The count is an integer column read as text, so 3 arrives as "3".
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));

                        // Argument order differs from the read order above; it must match the
                        // JobClass constructor.
                        lstJobs.add(new JobClass(jobID, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            // An exception thrown part-way through the loop returns the rows added so far. An
            // exception before the loop returns null.
            Log.e("AppJobsHelper", "" + TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", "" + TAG + ", Exception Occurs " + e);
            }
        }
        return lstJobs;
    }
}
