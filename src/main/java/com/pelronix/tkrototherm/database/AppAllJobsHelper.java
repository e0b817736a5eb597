/*
 * Stores and reads rows of the SQLite Job table for the app's job screens, through the database
 * that DatabaseHelper opens. The write methods copy a Jobs object into ContentValues column by
 * column and insert or update a Job row; addAllJobs_bulk builds one ContentValues per job and
 * hands the whole array to bulkInsert, which updates or inserts each row inside a single
 * transaction. The read methods either rebuild Jobs objects from whole Job rows, or run
 * JOB_LIST_QUERY with a WHERE per list and map each row to a JobClass for display. Apart from
 * bulkInsert, each method opens the database, closes it in a finally or after the work, and logs
 * failures instead of throwing. Callers therefore see -1, false or null rather than an exception.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.database.classes.Jobs;

import java.util.ArrayList;

/**
 * getWritableDatabase is called on this helper in every method, so each method works on the
 * connection that DatabaseHelper manages.
 */
public class AppAllJobsHelper extends DatabaseHelper {
    /**
     * Android log tag for every message here except bulkInsert's warning, which logs under TAG.
     */
    public static final String MODULE = "appAllJobsHelper";
    /**
     * Static, so one value is shared by every instance and thread. Each method overwrites it with
     * its own name before logging, and a message shows whichever name was set last.
     */
    public static String TAG = "";
    /**
     * The columns the job lists below read, for each job that is not deleted, worked out from its
     * Job row as AppJobsHelper's job lists work them out: ScheduledDate (the mapping start when no
     * date is scheduled), JobScheduledStatus against now, today and this week (Monday to Sunday,
     * UTC, as SQLite's 'now'), its icon, the job's undeleted tasks, TickIcon and the status name.
     * Each list adds its own WHERE.
     */
    private static final String JOB_LIST_QUERY = "SELECT *, CASE WHEN JobScheduledStatus IN ('DueToday', 'Overdue', 'DueThisWeek')"
            + " THEN JobScheduledStatus || 'Icon' ELSE '' END AS JobScheduledIcon FROM (SELECT *,"
            + " CASE WHEN DATE(ScheduledDate) = DATE('now') OR DATE('now') BETWEEN DATE(ScheduledDate) AND DATE(MappingDateTo) THEN 'DueToday'"
            + " WHEN ScheduledDate < DATETIME('now') AND JobStatusDescription IN ('In Progress', 'Pending', 'On Hold / Waiting') THEN 'Overdue'"
            + " WHEN ScheduledDate < DATETIME('now', 'weekday 0', '-6 days', 'start of day') THEN 'PreviousWeek'"
            + " WHEN ScheduledDate < DATETIME('now', 'weekday 0', 'start of day', '+1 day') THEN 'DueThisWeek'"
            + " WHEN ScheduledDate IS NOT NULL THEN 'NextWeek' END AS JobScheduledStatus,"
            + " CASE WHEN JobStatusDescription IN ('In Progress', 'InProgress') THEN 'Blue Tick'"
            + " WHEN JobStatusDescription = 'Completed' THEN 'Green Tick' ELSE 'Gray Tick' END AS TickIcon"
            + " FROM (SELECT t1.JobId, t1.JobTitle, t3.JobStatus AS JobStatusDescription,"
            + " IFNULL(Datetime(Substr(t1.ScheduledDate, 6, 10), 'unixepoch'), Datetime(Substr(t1.MappingDateFrom, 6, 10), 'unixepoch')) AS ScheduledDate,"
            + " Datetime(Substr(t1.MappingDateTo, 6, 10), 'unixepoch') AS MappingDateTo,"
            + " (SELECT COUNT(*) FROM Task WHERE RecordID = t1.JobId AND EntityID = 5 AND IsDeleted = 0) AS JobTasksCount"
            + " FROM Job AS t1 INNER JOIN JobStatus AS t3 ON t1.Status = t3.ID WHERE t1.DeletedFlag = 0))";

    public AppAllJobsHelper(Context context) {
        super(context);

    }

    /**
     * Inserts one Job row built from appJob, with IsUpdated set to the string "0". The ten mapping
     * columns that addAllJobs_bulk writes (JobCategoryID through AcceptanceComments) are left out
     * of this insert. The insert's result is not returned, so the caller cannot tell whether a row
     * was added.
     */
    public void addAllJob(Jobs appJob) {
        TAG = "appJob";
        Log.d(MODULE, TAG);

        // Starts as null so the finally can reach it. If getWritableDatabase throws, db.close() in
        // the finally throws a NullPointerException, which the inner catch logs.
        SQLiteDatabase db = null;

        try {

            db =    this.getWritableDatabase();

            ContentValues values = new ContentValues();


            values.put("JobId", appJob.getJobId());

            values.put("PONumber", appJob.getPoNumber());
            values.put("JobRefNo", appJob.getJobRefNo());
            values.put("ScheduledDate", appJob.getScheduledDate());
            values.put("JobDescription", appJob.getJobDescription());

            values.put("Engineer", appJob.getEngineer());
            values.put("CompletedOn", appJob.getCompletedOn());
            values.put("WorkCompleted", appJob.getWorkCompleted());
            values.put("NameOfPerson", appJob.getNameOfPerson());
            values.put("Signature", appJob.getSignature());
            values.put("CompanyId", appJob.getCompanyID());
            values.put("ContactId", appJob.getContactID());
            values.put("CreatedBy", appJob.getCreatedBy());
            values.put("CreatedDate", appJob.getCreatedDate());
            values.put("ModifiedBy", appJob.getModifiedBy());
            values.put("ModifiedDate", appJob.getModifiedDate());
            values.put("DeletedFlag", appJob.getDeletedFlag());
            values.put("JobRunningNo", appJob.getJobRunningNo());
            values.put("EstimatedTime", appJob.getEstimatedTime());
            values.put("TimeSpent", appJob.getTimeSpent());
            values.put("JobTitle", appJob.getJobtitle());
            values.put("QuotationId", appJob.getQuotationID());
            values.put("Status", appJob.getStatus());
            // No other method in this class sets IsUpdated, so rows written by updateJob or the
            // bulk paths keep whatever value the column already has.
            values.put("IsUpdated","0");

            // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of
            // throwing, so a duplicate key ends up here with no log line from this class.
            db.insert("Job", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Overwrites the listed columns on every row whose JobId equals jobId. JobId, IsUpdated and
     * the mapping columns are not in the values, so they keep their stored contents. Returns the
     * number of rows changed, which is 0 when no row matches, or -1 when opening the database or
     * the update throws.
     */
    public long updateJob(String jobId, Jobs appJob) {
        TAG = "updateJob";
        Log.d(MODULE, TAG);

        // -1 stays the result only when an exception skips the assignment from db.update.
        long num = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("PONumber", appJob.getPoNumber());
            values.put("JobRefNo", appJob.getJobRefNo());
            values.put("ScheduledDate", appJob.getScheduledDate());
            values.put("JobDescription", appJob.getJobDescription());

            values.put("Engineer", appJob.getEngineer());
            values.put("CompletedOn", appJob.getCompletedOn());
            values.put("WorkCompleted", appJob.getWorkCompleted());
            values.put("NameOfPerson", appJob.getNameOfPerson());
            values.put("Signature", appJob.getSignature());
            values.put("CompanyId", appJob.getCompanyID());
            values.put("ContactId", appJob.getContactID());
            values.put("CreatedBy", appJob.getCreatedBy());
            values.put("CreatedDate", appJob.getCreatedDate());
            values.put("ModifiedBy", appJob.getModifiedBy());
            values.put("ModifiedDate", appJob.getModifiedDate());
            values.put("DeletedFlag", appJob.getDeletedFlag());
            values.put("JobRunningNo", appJob.getJobRunningNo());
            values.put("EstimatedTime", appJob.getEstimatedTime());
            values.put("TimeSpent", appJob.getTimeSpent());
            values.put("JobTitle", appJob.getJobtitle());
            values.put("QuotationId", appJob.getQuotationID());
            values.put("Status", appJob.getStatus());


            // jobId is bound as a parameter and compared as text. Two rows with the same JobId
            // would both be updated and counted.
            num = db.update("Job", values,
                    "JobId=?", new String[]{jobId});

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return num;
    }

    /**
     * Inserts each job with its own insert and no transaction, so each row commits on its own. An
     * exception part-way, for example a null element, stops the loop and keeps the rows already
     * written. A null list throws at size() inside the try and is only logged. Mapping columns and
     * IsUpdated are not written.
     */
    public void addAllJobs(ArrayList<Jobs> appJob) {
        TAG = "addAllJobs";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < appJob.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("JobId", appJob.get(i).getJobId());
                values.put("PONumber", appJob.get(i).getPoNumber());
                values.put("JobRefNo", appJob.get(i).getJobRefNo());
                values.put("ScheduledDate", appJob.get(i).getScheduledDate());
                values.put("JobDescription", appJob.get(i).getJobDescription());

                values.put("Engineer", appJob.get(i).getEngineer());
                values.put("CompletedOn", appJob.get(i).getCompletedOn());
                values.put("WorkCompleted", appJob.get(i).getWorkCompleted());
                values.put("NameOfPerson", appJob.get(i).getNameOfPerson());
                values.put("Signature", appJob.get(i).getSignature());
                values.put("CompanyId", appJob.get(i).getCompanyID());
                values.put("ContactId", appJob.get(i).getContactID());
                values.put("CreatedBy", appJob.get(i).getCreatedBy());
                values.put("CreatedDate", appJob.get(i).getCreatedDate());
                values.put("ModifiedBy", appJob.get(i).getModifiedBy());
                values.put("ModifiedDate", appJob.get(i).getModifiedDate());
                values.put("DeletedFlag", appJob.get(i).getDeletedFlag());
                values.put("JobRunningNo", appJob.get(i).getJobRunningNo());
                values.put("EstimatedTime", appJob.get(i).getEstimatedTime());
                values.put("TimeSpent", appJob.get(i).getTimeSpent());
                values.put("JobTitle", appJob.get(i).getJobtitle());
                values.put("QuotationId", appJob.get(i).getQuotationID());
                values.put("Status", appJob.get(i).getStatus());
                // A row that conflicts makes insert return -1, and the loop goes on to the next
                // job.
                db.insert("Job", null, values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }


    /**
     * Builds a full row for each job, including the ten mapping columns, and passes the array to
     * bulkInsert. An existing JobId is updated there and a new one is inserted. The time taken for
     * the whole step is logged in milliseconds.
     */
    public void addAllJobs_bulk(ArrayList<Jobs> appJob) {
        TAG = "addAllJobs_bulk:";
        Log.d(MODULE, TAG);
        // Wall-clock start time, used for the duration logged after bulkInsert returns.
        long time= System.currentTimeMillis();

        SQLiteDatabase db = null;
        // The array is sized outside the try, so a null list throws a NullPointerException
        // straight to the caller instead of being logged. An empty list gives an empty array, and
        // bulkInsert then commits an empty transaction.
        ContentValues[] contentValues_List=new ContentValues[appJob.size()];

        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < appJob.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("JobId", appJob.get(i).getJobId());
                values.put("PONumber", appJob.get(i).getPoNumber());
                values.put("JobRefNo", appJob.get(i).getJobRefNo());
                values.put("ScheduledDate", appJob.get(i).getScheduledDate());
                values.put("JobDescription", appJob.get(i).getJobDescription());

                values.put("Engineer", appJob.get(i).getEngineer());
                values.put("CompletedOn", appJob.get(i).getCompletedOn());
                values.put("WorkCompleted", appJob.get(i).getWorkCompleted());
                values.put("NameOfPerson", appJob.get(i).getNameOfPerson());
                values.put("Signature", appJob.get(i).getSignature());
                values.put("CompanyId", appJob.get(i).getCompanyID());
                values.put("ContactId", appJob.get(i).getContactID());
                values.put("CreatedBy", appJob.get(i).getCreatedBy());
                values.put("CreatedDate", appJob.get(i).getCreatedDate());
                values.put("ModifiedBy", appJob.get(i).getModifiedBy());
                values.put("ModifiedDate", appJob.get(i).getModifiedDate());
                values.put("DeletedFlag", appJob.get(i).getDeletedFlag());
                values.put("JobRunningNo", appJob.get(i).getJobRunningNo());
                values.put("EstimatedTime", appJob.get(i).getEstimatedTime());
                values.put("TimeSpent", appJob.get(i).getTimeSpent());
                values.put("JobTitle", appJob.get(i).getJobtitle());
                values.put("QuotationId", appJob.get(i).getQuotationID());
                values.put("Status", appJob.get(i).getStatus());
                // These ten columns are written only on this path. addAllJob, addAllJobs and
                // updateJob leave them unchanged.
                values.put("JobCategoryID", appJob.get(i).getJobCategoryID());
                values.put("MappingPeriodID", appJob.get(i).getMappingPeriodID());
                values.put("CustomerIdealMapping", appJob.get(i).getCustomerIdealMapping());
                values.put("SensorPrepDate", appJob.get(i).getSensorPrepDate());
                values.put("MappingDateFrom", appJob.get(i).getMappingDateFrom());
                values.put("MappingDateTo", appJob.get(i).getMappingDateTo());
                values.put("StartTime", appJob.get(i).getStartTime());
                values.put("ReportDeliveryDate", appJob.get(i).getReportDeliveryDate());
                values.put("ReadingTotalDays", appJob.get(i).getReadingTotalDays());
                values.put("AcceptanceComments", appJob.get(i).getAcceptanceComments());

                // Slot i holds job i, so every one of the appJob.size() slots is filled before
                // bulkInsert reads the array.
                contentValues_List[i]=values;

            }

            // The count that bulkInsert returns is dropped, and its non-SQLException failures,
            // such as a null JobId, are caught by the catch below.
            bulkInsert(contentValues_List);

            // The elapsed milliseconds are appended directly to TAG, for example
            // "addAllJobs_bulk:42" for a run of 42 ms.
            long time_taken=System.currentTimeMillis() - time;
            Log.d(MODULE, TAG +time_taken);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Writes every ContentValues in one transaction: it updates the rows with the same JobId, or
     * inserts when none matched. Returns only the number of inserts with a positive row id, so
     * updated rows are not counted. Example: three values where only A's JobId already exists
     * gives one update and two inserts, and the method returns 2. This method does not close the
     * database; the caller does that.
     */
    public int bulkInsert(ContentValues[] values) {
        int rowsInserted = 0;

        // Obtained outside the try, so a failure to open propagates to the caller instead of being
        // logged here.
        SQLiteDatabase db = this.getWritableDatabase();
        // Groups all the writes so they commit together at endTransaction, instead of one commit
        // per row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                long _id;
                // update matches on JobId and rewrites the row, including JobId itself with the
                // same value. A value whose JobId is null makes the bound argument null, which
                // Android rejects with an IllegalArgumentException that escapes this method.
                int update_id = db.update("Job", value,  "JobId=?", new String[]{value.getAsString("JobId")});

                if (update_id == 0) {
                    /* No existing row was updated, so insert a new one */
                    _id = db.insert("Job", null, value);
                    // insert returns the new row id, or -1 when the row could not be added, so
                    // only rows that were actually inserted count.
                    if (_id > 0) {
                        rowsInserted++;
                    }
                }
            }
            // Reached only when every value was written. A thrown exception skips it, and
            // endTransaction then rolls back every row in the batch, including rows written
            // earlier in the loop.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Logs under TAG, which is whatever the calling method last set. After a rollback the
            // returned count can still include inserts that were undone.
            Log.w(TAG, e);
        } finally {
            // Ends the transaction on every path. It commits only if setTransactionSuccessful ran,
            // and otherwise rolls back before the exception leaves the method.
            db.endTransaction();
        }

        return rowsInserted;
    }


    /**
     * Builds one Jobs from the Job row with this JobId, deleted or not. Returns null when no row
     * matches or a read fails. If several rows share the id, the loop keeps the last one.
     * EstimatedType is read here, but no method in this class writes it.
     */
    public Jobs getJob(String jobId) {
        // Uses the same name as getAllJobs, so log lines from the two methods look the same.
        TAG = "getAllJobs";
        Log.d(MODULE, TAG);
        Jobs job = null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        Cursor c=null;
        try {
            // The id is bound as a parameter rather than concatenated into the SQL.
            selectQuery = "SELECT  * FROM Job where JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{jobId});
            // An empty cursor leaves job null. Only a non-empty one is walked.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        // The Jobs constructor takes its 34 values by position in exactly this
                        // order, so adding or moving a column means changing this call and the one
                        // in getAllJobsList in the same way. getColumnIndex gives -1 for a missing
                        // column, and getString(-1) throws into the catch.
                        job = new Jobs(c.getString(c.getColumnIndex("CompanyId")), c.getString(c.getColumnIndex("CompletedOn")), c.getString(c.getColumnIndex("ContactId")), c.getString(c.getColumnIndex("CreatedBy")), c.getString(c.getColumnIndex("CreatedDate")), c.getString(c.getColumnIndex("DeletedFlag")), c.getString(c.getColumnIndex("Engineer")), c.getString(c.getColumnIndex("EstimatedTime")), c.getString(c.getColumnIndex("EstimatedType")), c.getString(c.getColumnIndex("JobDescription")), c.getString(c.getColumnIndex("JobId")), c.getString(c.getColumnIndex("JobRefNo")), c.getString(c.getColumnIndex("JobRunningNo")), c.getString(c.getColumnIndex("JobTitle")), c.getString(c.getColumnIndex("ModifiedBy")), c.getString(c.getColumnIndex("ModifiedDate")), c.getString(c.getColumnIndex("NameOfPerson")), c.getString(c.getColumnIndex("PONumber")), c.getString(c.getColumnIndex("QuotationId")),  c.getString(c.getColumnIndex("ScheduledDate")), c.getString(c.getColumnIndex("Signature")), c.getString(c.getColumnIndex("Status")), c.getString(c.getColumnIndex("TimeSpent")), c.getString(c.getColumnIndex("WorkCompleted")), c.getString(c.getColumnIndex("JobCategoryID")), c.getString(c.getColumnIndex("MappingPeriodID")), c.getString(c.getColumnIndex("CustomerIdealMapping")), c.getString(c.getColumnIndex("SensorPrepDate")), c.getString(c.getColumnIndex("MappingDateFrom")), c.getString(c.getColumnIndex("MappingDateTo")), c.getString(c.getColumnIndex("StartTime")), c.getString(c.getColumnIndex("ReportDeliveryDate")), c.getString(c.getColumnIndex("ReadingTotalDays")), c.getString(c.getColumnIndex("AcceptanceComments")));

                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // Returns early from the catch, so the cursor and database are closed here as well.
            try {
                if (c != null)
                    c.close();
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
            return job;
        }
        // Reached only on success, where getWritableDatabase has returned, so db is not null here.
        try{
            if(c!=null)
                c.close();

            db.close();
        }catch (Exception ex){
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return job;
    }


    // Getting All ALl Job
    public ArrayList<Jobs> getAllJobsList() {
        // Returns every Job row as a Jobs, including rows with DeletedFlag set, since this query
        // has no filter. The result is null when the table is empty or opening fails. If a row
        // fails part-way, the jobs read before it are returned.
        TAG = "getAllJobsList";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<Jobs> jobsArrayList=null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // Select All Query
            selectQuery = "SELECT  * FROM Job";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // The list is created only for a non-empty cursor, so an empty table gives null rather
            // than an empty list.
            if (cursor.getCount() > 0) {
                jobsArrayList=new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        // Same positional column order as the constructor call in getJob.
                        jobsArrayList.add(new Jobs(cursor.getString(cursor.getColumnIndex("CompanyId")), cursor.getString(cursor.getColumnIndex("CompletedOn")), cursor.getString(cursor.getColumnIndex("ContactId")), cursor.getString(cursor.getColumnIndex("CreatedBy")), cursor.getString(cursor.getColumnIndex("CreatedDate")), cursor.getString(cursor.getColumnIndex("DeletedFlag")), cursor.getString(cursor.getColumnIndex("Engineer")), cursor.getString(cursor.getColumnIndex("EstimatedTime")), cursor.getString(cursor.getColumnIndex("EstimatedType")), cursor.getString(cursor.getColumnIndex("JobDescription")), cursor.getString(cursor.getColumnIndex("JobId")), cursor.getString(cursor.getColumnIndex("JobRefNo")), cursor.getString(cursor.getColumnIndex("JobRunningNo")), cursor.getString(cursor.getColumnIndex("JobTitle")), cursor.getString(cursor.getColumnIndex("ModifiedBy")), cursor.getString(cursor.getColumnIndex("ModifiedDate")), cursor.getString(cursor.getColumnIndex("NameOfPerson")), cursor.getString(cursor.getColumnIndex("PONumber")), cursor.getString(cursor.getColumnIndex("QuotationId")),  cursor.getString(cursor.getColumnIndex("ScheduledDate")), cursor.getString(cursor.getColumnIndex("Signature")), cursor.getString(cursor.getColumnIndex("Status")), cursor.getString(cursor.getColumnIndex("TimeSpent")), cursor.getString(cursor.getColumnIndex("WorkCompleted")), cursor.getString(cursor.getColumnIndex("JobCategoryID")), cursor.getString(cursor.getColumnIndex("MappingPeriodID")), cursor.getString(cursor.getColumnIndex("CustomerIdealMapping")), cursor.getString(cursor.getColumnIndex("SensorPrepDate")), cursor.getString(cursor.getColumnIndex("MappingDateFrom")), cursor.getString(cursor.getColumnIndex("MappingDateTo")), cursor.getString(cursor.getColumnIndex("StartTime")), cursor.getString(cursor.getColumnIndex("ReportDeliveryDate")), cursor.getString(cursor.getColumnIndex("ReadingTotalDays")), cursor.getString(cursor.getColumnIndex("AcceptanceComments"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Closed here so the cursor is released on both the success and the error path.
            if (cursor != null)
                cursor.close();
            try{
                // Wrapped in try because db is still null when getWritableDatabase threw.
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsArrayList;
    }


    /**
     * Returns true when at least one Job row has this JobId, whether or not it is marked deleted.
     * Returns false when none does or the query throws.
     */
    public boolean isJobAvailable(String jobid) {
        TAG = "isJobAvailable";
        Log.d(MODULE, TAG);

        String selectQuery = null;
        SQLiteDatabase db = null;
        boolean isAvailable=false;
        Cursor cursor=null;
        try {
            selectQuery = "SELECT  * FROM Job where JobId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{jobid});
            // Only the row count is used; the columns fetched by SELECT * are never read.
            isAvailable=cursor.getCount()>0;
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if(cursor!=null)
                cursor.close();
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }

        }
        return isAvailable;
    }

    /**
     * DueToday is tested first. It covers a ScheduledDate whose calendar day is today, or a span
     * from ScheduledDate to MappingDateTo that contains today. A job scheduled three days ago with
     * MappingDateTo tomorrow is listed here, not as Overdue, even if it is still Pending. The job
     * status is not checked, so a Completed or cancelled job dated today also appears, with icon
     * "DueTodayIcon".
     */
    public ArrayList<JobClass> getTodaysJobs() {
        TAG = "getTodaysJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // The jobs due today
            selectQuery = JOB_LIST_QUERY + " WHERE JobScheduledStatus = 'DueToday'";

            // Logs the full SQL text at verbose level, including the shared query.
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // With no matching rows, jobsList stays null, and callers receive null rather than an
            // empty list.
            if (cursor.getCount() > 0) {
                jobsList =new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        // JobClass takes its values in a different order from the reads above: id,
                        // title, date, schedule status, icon, task count, tick, then status name.
                        // The task count is passed as a string.
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            // Closes the cursor on the success path, before the finally closes the database.
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                // In a try because db is null when getWritableDatabase threw.
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsList;
    }

    /**
     * The bounds of the week come from SQLite modifiers. 'weekday 0' moves now forward to the
     * coming Sunday, or keeps today if it is Sunday. '-6 days' with 'start of day' then gives this
     * Monday at 00:00, and 'start of day' with '+1 day' gives the following Monday. Traced for a
     * Wednesday: a Friday job of any status is DueThisWeek. A Tuesday job that is Completed is
     * DueThisWeek, while a Pending Tuesday job is caught first as Overdue and so is not in this
     * list.
     */
    public ArrayList<JobClass> getThisWeekJobs() {

        TAG = "getThisWeekJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // The jobs due this week, today's included
            selectQuery = JOB_LIST_QUERY + " WHERE JobScheduledStatus IN ('DueThisWeek', 'DueToday')";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // The list is created only when rows exist. No matching job gives null.
            if (cursor.getCount() > 0) {
                jobsList =new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsList;
    }

    /**
     * Overdue needs a ScheduledDate before now and a status name that is exactly one of the three
     * listed open names, and the job must not already be DueToday. Because this test comes before
     * the week tests, a Pending job from months ago is still Overdue rather than PreviousWeek. Its
     * icon becomes "OverdueIcon".
     */
    public ArrayList<JobClass> getOverdueJobs() {
        TAG = "getOverdueJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // The open jobs whose date has passed
            selectQuery = JOB_LIST_QUERY + " WHERE JobScheduledStatus = 'Overdue'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                jobsList=new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsList;
    }

    /**
     * Filters only on the status name, with an exact, case-sensitive match, whatever the date.
     * Each row's TickIcon is "Green Tick". Its JobScheduledStatus can be DueToday, PreviousWeek,
     * DueThisWeek, NextWeek or null, but never Overdue.
     */
    public ArrayList<JobClass> getCompletedJobs() {
        TAG = "getCompletedJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // The completed jobs
            selectQuery = JOB_LIST_QUERY + " WHERE JobStatusDescription = 'Completed'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                jobsList=new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsList;
    }

    /**
     * UPPER makes the comparison ignore letter case, so any capitalization of the status name
     * matches. SQLite's built-in UPPER folds only ASCII letters. These jobs always get TickIcon
     * "Gray Tick".
     */
    public ArrayList<JobClass> getCancelledJobs() {

        TAG = "getCancelledJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // The cancelled jobs
            selectQuery = JOB_LIST_QUERY + " WHERE UPPER(JobStatusDescription) = 'CANCELLED'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                jobsList=new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return jobsList;
    }

    /**
     * Lists every job whose DeletedFlag is 0, in whatever order SQLite returns, since there is no
     * ORDER BY. The INNER JOIN drops jobs whose Status has no JobStatus row, here and in every
     * other list. Dates are read from characters 6 to 15 of the stored text as seconds since the
     * Unix epoch. When both ScheduledDate and MappingDateFrom give null, JobScheduledStatus is
     * null and JobScheduledIcon is empty. Such jobs appear only here and in the completed and
     * cancelled lists.
     */
    public ArrayList<JobClass> getAllJobs() {
        TAG = "getAllJobs";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        ArrayList<JobClass> jobsList =null;
        String selectQuery = null;
        SQLiteDatabase db = null;
        try {
            // All jobs that are not deleted
            selectQuery = JOB_LIST_QUERY;

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // Returns null, not an empty list, when no job is listed or the query fails.
            if (cursor.getCount() > 0) {
                jobsList =new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        String jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        String jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        String jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        String jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        String jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        jobsList.add(new JobClass(jobId, jobTitle, scheduledDate, jobScheduledStatus, jobScheduledIcon, jobTasksCount, tickIcon, jobStatusDescription));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try{
                db.close();
            }catch (Exception ex){
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        // A row that throws part-way returns the jobs built so far, while a failure before the
        // first row returns null.
        return jobsList;
    }

}
