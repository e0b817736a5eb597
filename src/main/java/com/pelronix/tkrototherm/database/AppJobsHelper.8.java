package com.pelronix.tkrototherm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import java.util.ArrayList;

/**
 * Job queries on the app database. Both methods return null both when nothing matches and when
 * anything fails.
 */
public class AppJobsHelper extends DatabaseHelper {

    /**
     * This field is static and overwritten at the start of each method, so it names whichever
     * method ran last across all instances.
     */
    public static String TAG = "";


    //*** Search Jobs **************************************************************************************************************************

    public ArrayList<JobClass> searchJobs(String lastDay, String weekStart, String weekEnd, String searchText) {

        TAG = "searchJobs";

        SQLiteDatabase db = null;
        ArrayList<JobClass> arrayListJobs = null;

        try {

            Log.d("AppJobsHelper", "searchJobs");

            // User types 5 and 1 see every job, all others only the jobs linked to them
            boolean showAllJobs = false;

            // If G_USERTYPE is null, the equals call throws, the catch logs it, and the method
            // returns null.
            if (AppUtils.G_USERTYPE.equals("5") || AppUtils.G_USERTYPE.equals("1"))
                showAllJobs = true;

            // Values bound to the query placeholders
            String lastDayArg = String.valueOf(lastDay);
            // datetime() returns 'YYYY-MM-DD HH:MM:SS' text, and these bounds are compared with it
            // as text. lastDay, weekStart and weekEnd must use that same format or the comparisons
            // misorder. date('now') and 'unixepoch' are both UTC, so DueToday means the UTC day.
            String weekStartArg = String.valueOf(weekStart);
            String weekEndArg = String.valueOf(weekEnd);
            // String.valueOf turns a null argument into the text "null", which LIKE then searches
            // for. An empty string matches every title. The % and _ characters typed into the
            // search act as wildcards.
            String searchTextArg = String.valueOf(searchText);

            // Create the Query
            String selectQuery = "";
            String[] selectionArgs;

            if (!showAllJobs) {

                String userId = String.valueOf(AppUtils.G_USERID);

                // SUBSTR(ScheduledDate, 6, 10) reads ten characters from position 6 as Unix
                // seconds, so 1700000000123 stored there gives 1700000000. ModifiedDate takes
                // thirteen digits and divides by 1000 to reach the same second. The CASE branches
                // are tried in order, so a job due today is never labelled Overdue.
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

                // The order must match the 24 placeholders exactly. First come twelve date values
                // for the two CASE blocks, each block taking lastDay, weekEnd, weekStart,
                // weekStart, weekEnd, weekEnd. Then five user ids for the task-count subquery, six
                // for the job visibility filter, and finally the search text.
                selectionArgs = new String[] {
                        lastDayArg, weekEndArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        lastDayArg, weekStartArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        userId, userId, userId, userId, userId,
                        userId, userId, userId, userId, userId, userId,
                        searchTextArg };

            } else {

                // In this branch every undeleted job is listed, and its task count includes every
                // undeleted task on it, not only the tasks linked to the user.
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

                // These are the same twelve date values as the user-scoped branch, followed only
                // by the search text, thirteen values in all.
                selectionArgs = new String[] {
                        lastDayArg, weekEndArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        lastDayArg, weekStartArg, weekStartArg, weekStartArg, weekEndArg, weekEndArg,
                        searchTextArg };

            }

            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);


            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0)
            {

                // The list is created only when rows exist, so callers get null rather than an
                // empty list when nothing matches.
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
                // db is still null if the failure came before it was opened; the resulting
                // exception is caught here.
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }
        }

        return arrayListJobs;
    }

    //*** Search Jobs



    //
    // *** Get Job OverView Information
    //*********************************************************//

    public JobOverviewClass getJobOverView (String selectedItem) {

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

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(selectedItem) });

            // reading the job row
            if (cursor.getCount() > 0) {

                // Only one JobId is requested, but if the contact join yields several rows, the
                // last one read is kept.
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
                // Wrapped separately so that a failure while closing still returns the overview
                // already built.
                db.close();
            } catch (Exception exe) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            }

            return jobOverViewClass;
        } catch (Exception exe) {
            // Any failure before the object is built returns null here.
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + exe);
            return jobOverViewClass;
        }
    }

    //*********************************************************//
    // *** Get Job OverView Information  ||
    //

}
