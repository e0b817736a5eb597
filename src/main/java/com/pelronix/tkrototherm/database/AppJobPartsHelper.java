/*
 * Stores and reads job-part records in a local SQLite database through the writable handle that
 * DatabaseHelper supplies, and stamps completion status onto rows of the Job table. Most methods
 * open the database, run one insert, update or query, log any exception instead of throwing it,
 * and then close the handle. The batch path differs: addAllJobParts_bulk converts its list to
 * ContentValues and hands them to bulkInsert, which updates or inserts each row inside a single
 * transaction. getTime and getDate produce the "Date(<millis>)" stamp that
 * updateJobPartsworkCompleted writes as the modified date.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.database.classes.JobParts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppJobPartsHelper extends DatabaseHelper {
    public static final String MODULE = "AppJobPartsHelper";
    /**
     * Static and reassigned at the start of each public method except bulkInsert, so it is shared
     * by every instance and error logs carry the name of whichever method set it last.
     */
    public static String TAG = "";

    public AppJobPartsHelper(Context context) {
        super(context);
    }

    public void addJobParts(JobParts jobParts) {
        TAG = "appJob";
        Log.d(MODULE, "appJob");
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobPartId", jobParts.getJobPartID());
            values.put("JobId", jobParts.getJobID());
            values.put("CreatedBy", jobParts.getCreatedBy());
            values.put("CreatedDate", jobParts.getCreatedDate());
            values.put("ModifiedBy", jobParts.getModifiedBy());
            values.put("ModifiedDate", jobParts.getModifiedDate());
            values.put("DeletedFlag", jobParts.getDeletedFlag());
            values.put("QuotationItemId", jobParts.getQuotationItemID());
            values.put("Quantity", jobParts.getQuantity());

            // The row id returned by insert is discarded, so a failed insert (for example, a
            // duplicate key) leaves no trace beyond what SQLiteDatabase logs itself.
            db.insert("JobParts", null, values);


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here, and the resulting exception
                // is caught by the catch just below.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    public long updateJobParts(String partId, JobParts jobParts) {
        TAG = "updateJobParts";
        Log.d(MODULE, "updateJobParts");
        long updated = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // JobPartId is left out of the values because it is the key in the WHERE clause, so
            // the part keeps the id it was matched by.
            values.put("JobId", jobParts.getJobID());
            values.put("CreatedBy", jobParts.getCreatedBy());
            values.put("CreatedDate", jobParts.getCreatedDate());
            values.put("ModifiedBy", jobParts.getModifiedBy());
            values.put("ModifiedDate", jobParts.getModifiedDate());
            values.put("DeletedFlag", jobParts.getDeletedFlag());
            values.put("QuotationItemId", jobParts.getQuotationItemID());
            values.put("Quantity", jobParts.getQuantity());

            // Returns the number of rows changed: 0 when no part has this id, and -1 stays only if
            // an exception was thrown.
            updated = db.update("JobParts", values, "JobPartId=?",
                    new String[]{partId});

            try {
                // The handle is closed only when the update succeeded; an exception skips straight
                // to the outer catch.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return updated;
    }

    public void addAllJobParts(ArrayList<JobParts> jobpartsList) {
        TAG = "addAllJobParts";
        Log.d(MODULE, "addAllJobParts");
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Each row is inserted on its own, without a transaction, so an exception midway keeps
            // the rows already written and skips the rest.
            for (int i = 0; i < jobpartsList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("JobPartId", jobpartsList.get(i).getJobPartID());
                values.put("JobId", jobpartsList.get(i).getJobID());
                values.put("CreatedBy", jobpartsList.get(i).getCreatedBy());
                values.put("CreatedDate", jobpartsList.get(i).getCreatedDate());
                values.put("ModifiedBy", jobpartsList.get(i).getModifiedBy());
                values.put("ModifiedDate", jobpartsList.get(i).getModifiedDate());
                values.put("DeletedFlag", jobpartsList.get(i).getDeletedFlag());
                values.put("QuotationItemId", jobpartsList.get(i).getQuotationItemID());
                values.put("Quantity", jobpartsList.get(i).getQuantity());

                db.insert("JobParts", null, values);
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

    public JobParts getJobPartsByPartId(String partid) {
        TAG = "getJobPartsByPartId";
        Log.d(MODULE, "getJobPartsByPartId");
        JobParts jobParts = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // If several rows match, the loop overwrites jobParts each time, so the last row is
            // returned.
            String selectQuery = "SELECT  * FROM JobParts where JobPartId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", which is then matched
            // literally.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(partid)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        // The constructor arguments are positional, in alphabetical column-name
                        // order, so they must line up with the JobParts constructor's parameter
                        // order.
                        jobParts = new JobParts(
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("CreatedDate")),
                                cursor.getString(cursor.getColumnIndex("DeletedFlag")),
                                cursor.getString(cursor.getColumnIndex("JobId")),
                                cursor.getString(cursor.getColumnIndex("JobPartId")),
                                cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                                cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                                cursor.getString(cursor.getColumnIndex("Quantity")),
                                cursor.getString(cursor.getColumnIndex("QuotationItemId"))
                        );

                    } while (cursor.moveToNext());
                }
            }

            // Cursor and handle are closed only on the success path; an exception jumps to the
            // outer catch. The method returns null both when no row matches and when the query
            // fails.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return jobParts;
    }

    public ArrayList<JobParts> getAllJobPartsList() {
        TAG = "getAllJobPartsList";
        Log.d(MODULE, "getAllJobPartsList");
        ArrayList<JobParts> jobPartsList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM JobParts";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                // The list is created only when rows exist, so an empty table returns null rather
                // than an empty list.
                jobPartsList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        jobPartsList.add(new JobParts(
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("CreatedDate")),
                                cursor.getString(cursor.getColumnIndex("DeletedFlag")),
                                cursor.getString(cursor.getColumnIndex("JobId")),
                                cursor.getString(cursor.getColumnIndex("JobPartId")),
                                cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                                cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                                cursor.getString(cursor.getColumnIndex("Quantity")),
                                cursor.getString(cursor.getColumnIndex("QuotationItemId"))
                        ));
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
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
        return jobPartsList;
    }

    public void addAllJobParts_bulk(ArrayList<JobParts> jobpartsList) {
        TAG = "addAllJobParts_bulk:";
        Log.d(MODULE, "addAllJobParts_bulk:");
        SQLiteDatabase db = null;
        long begin = System.currentTimeMillis();
        // Sized before the try block, so a null list throws to the caller instead of being logged.
        ContentValues[] cv = new ContentValues[jobpartsList.size()];
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < jobpartsList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("JobPartId", jobpartsList.get(i).getJobPartID());
                values.put("JobId", jobpartsList.get(i).getJobID());
                values.put("CreatedBy", jobpartsList.get(i).getCreatedBy());
                values.put("CreatedDate", jobpartsList.get(i).getCreatedDate());
                values.put("ModifiedBy", jobpartsList.get(i).getModifiedBy());
                values.put("ModifiedDate", jobpartsList.get(i).getModifiedDate());
                values.put("DeletedFlag", jobpartsList.get(i).getDeletedFlag());
                values.put("QuotationItemId", jobpartsList.get(i).getQuotationItemID());
                values.put("Quantity", jobpartsList.get(i).getQuantity());

                cv[i] = values;
            }
            // Unlike addAllJobParts, this path upserts: existing JobPartIds are overwritten rather
            // than duplicated. The count that bulkInsert returns is ignored here.
            bulkInsert(cv);
            long elapsedTime = System.currentTimeMillis() - begin;
            // The elapsed milliseconds are appended straight to the tag, giving a log line such as
            // "addAllJobParts_bulk:42".
            Log.d(MODULE, TAG + elapsedTime);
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

    // Method to perform bulk insert
    public int bulkInsert(ContentValues[] valuesList) {
        int rowsInserted = 0;
        // Opens its own handle and does not close it; addAllJobParts_bulk closes its handle in its
        // finally block after this returns.
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                // Try updating the existing row first
                int rows = db.update("JobParts", values, "JobPartId=?",
                        new String[]{values.getAsString("JobPartId")});

                if (rows == 0) {
                    // If no rows were updated, insert the new row
                    long id = db.insert("JobParts", null, values);
                    // insert returns -1 on failure, so only rows that were actually added are
                    // counted. Updated rows never count: with three entries of which one already
                    // exists, the result is 2.
                    if (id > 0) {
                        rowsInserted++;
                    }
                }
            }
            // Only reached if no SQLException occurred. Otherwise endTransaction rolls back every
            // row in the batch, and rowsInserted is reset to 0 to match.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            rowsInserted = 0;
            // Only SQLException is caught. Any other runtime exception still runs endTransaction,
            // which rolls back, and then propagates to the caller.
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Writes to the Job table, not JobParts, matching on JobId. Returns the rows changed, or -1
     * when an exception occurs, including a null partsOption.
     */
    public long updateJobPartsworkCompleted(String jobId, String workcompleted, String partsOption) {
        TAG = "updateJobPartsworkCompleted";
        Log.d(MODULE, "updateJobPartsworkCompleted");
        long updated = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("WorkCompleted", workcompleted);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // A partsOption of "01" stores IsUpdated "0", and any other value stores "1".
            if (partsOption.equals("01"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");

            updated = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return updated;
    }

    public boolean isJobPartAvailable(String jobId, String partId) {
        TAG = "isJobPartAvailable";
        Log.d(MODULE, "isJobPartAvailable");
        boolean jobpartAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM JobParts where JobId = ? AND JobPartId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId), String.valueOf(partId)});

            if (cursor.getCount() > 0) {
                jobpartAvailable = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return jobpartAvailable;
    }

    /**
     * Formats the current local wall-clock time to the minute, then parses that text as if it were
     * GMT. For example, in a zone at UTC+2, 10:30 local yields the epoch value of 10:30 UTC, two
     * hours after the real instant. Seconds are dropped, so the millisecond value is always a
     * multiple of 60000.
     */
    public String getTime() {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date parseDate = format.parse(getDate());
            // Produces text such as "Date(60000)". If parsing fails, the empty string set above is
            // returned instead.
            date = "Date(" + parseDate.getTime() + ")";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getDate() {
        // Uses the device's default time zone and locale. getTime relies on the pattern here being
        // identical to the one it parses with.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
