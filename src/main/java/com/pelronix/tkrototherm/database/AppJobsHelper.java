package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.JobClass;
import java.util.ArrayList;

public class AppJobsHelper extends DatabaseHelper {

    // Tag for Module Name...
    public static final String MODULE = "AppJobsHelper";
    /**
     * Static and reassigned by every method, so it holds the name set by the latest call on any
     * instance.
     */
    public static String TAG = "";

    public AppJobsHelper(Context context) {
        super(context);
    }

    // Adding new jobs...
    public void addJobs(ArrayList<JobClass> jc) {
        TAG = "addJob";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            for (int i = 0; i < jc.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("JobId", jc.get(i).getJobId());
                values.put("JobScheduledIcon", jc.get(i).getJobScheduledIcon());
                values.put("JobScheduledStatus", jc.get(i).getJobScheduledStatus());
                values.put("JobStatusDescription", jc.get(i).getJobStatusDescription());
                values.put("JobTasksCount", jc.get(i).getJobTasksCount());
                values.put("JobTitle", jc.get(i).getJobTitle());
                values.put("ScheduledDate", jc.get(i).getScheduledDate());
                values.put("TickIcon", jc.get(i).getTickIcon());
                // Each row is inserted on its own, with no transaction. An exception partway
                // through keeps the earlier rows and skips the rest. A row that insert rejects
                // returns -1 instead of throwing, so the loop just moves on.
                db.insert("Job", null, values);
            }

        } catch (Exception ec) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ec);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here, and the
                // NullPointerException is caught and logged below.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Inserts one job with the same columns as addJobs; a failure is only logged, so the caller
     * cannot tell whether the row was stored.
     */
    public void addJob(JobClass jc) {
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

        TAG = "getJob";
        Log.d(MODULE, TAG);
        JobClass jobClass = null;
        String jobId, jobScheduledIcon, jobScheduledStatus, jobStatusDescription, jobTasksCount, jobTitle,
                scheduledDate, tickIcon;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            String selectQuery = "SELECT  * FROM Job WHERE JobId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{ID});

            // looping through all rows; the last one is kept
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Every column, JobTasksCount included, is read as text.
                        jobId = cursor.getString(cursor.getColumnIndex("JobId"));
                        jobScheduledIcon = cursor.getString(cursor.getColumnIndex("JobScheduledIcon"));
                        jobScheduledStatus = cursor.getString(cursor.getColumnIndex("JobScheduledStatus"));
                        jobStatusDescription = cursor.getString(cursor.getColumnIndex("JobStatusDescription"));
                        jobTasksCount = cursor.getString(cursor.getColumnIndex("JobTasksCount"));
                        jobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        tickIcon = cursor.getString(cursor.getColumnIndex("TickIcon"));
                        // Arguments follow the constructor's order, not the order the columns were
                        // read in above.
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
        // Null when no row has this JobId or when any step above throws.
        return jobClass;
    }
}
