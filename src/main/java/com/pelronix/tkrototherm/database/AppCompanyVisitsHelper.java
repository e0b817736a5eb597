/*
 * Keeps the CompanyVisits table in step with the site visits of a downloaded project.
 * addSiteVisits_bulk maps each JobSiteVisitsClass to a ContentValues holding the visit id, task,
 * creating user, arrival and departure dates and both GPS positions, then opens the database and
 * hands the array to bulkInsert. bulkInsert runs an update-then-insert for each row in one
 * transaction keyed by SiteVisitId. Exceptions are logged and swallowed, and the connection is
 * closed in finally.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.JobSiteVisitsClass;

import java.util.ArrayList;

/**
 * The CompanyVisits table: the site visits (arrival and departure with their GPS positions) of the
 * tasks downloaded with a project.
 */
public class AppCompanyVisitsHelper extends DatabaseHelper {
    public static final String MODULE = "AppCompanyVisitsHelper";
    public static String TAG = "";

    public AppCompanyVisitsHelper(Context context) {
        super(context);
    }

    /**
     * Writes the downloaded site visits in one transaction, updating a stored SiteVisitId in place
     * and inserting the others.
     */
    public void addSiteVisits_bulk(ArrayList<JobSiteVisitsClass> list) {
        TAG = "addSiteVisits_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            // The array has one slot per visit, filled in list order before any database work
            // starts.
            ContentValues[] valuesArray = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                JobSiteVisitsClass siteVisit = list.get(i);
                ContentValues values = new ContentValues();
                // SiteVisitId is both a stored column and the value bulkInsert matches on, so it
                // has to be put here.
                values.put("SiteVisitId", siteVisit.getSiteVisitId());
                values.put("TaskId", siteVisit.getTaskId());
                values.put("TaskName", siteVisit.getTaskName());
                values.put("CreatedUserName", siteVisit.getCreatedUserName());
                values.put("CreatedUserType", siteVisit.getCreatedUserType());
                values.put("SiteArrivalDate", siteVisit.getSiteArrivalDate());
                values.put("SiteLeftDate", siteVisit.getSiteLeftDate());
                values.put("ArrivalLatitude", siteVisit.getArrivalLatitude());
                values.put("ArrivalLongitude", siteVisit.getArrivalLongitude());
                values.put("LeftLatitude", siteVisit.getLeftLatitude());
                values.put("LeftLongitude", siteVisit.getLeftLongitude());
                valuesArray[i] = values;
            }
            db = this.getWritableDatabase();
            bulkInsert(db, valuesArray);
            // Logs the tag followed by the elapsed time in milliseconds, such as
            // addSiteVisits_bulk:15.
            Log.d(MODULE, TAG + (System.currentTimeMillis() - start));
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

    // Updates existing rows by SiteVisitId, inserts the rest; returns the number of inserted rows
    private int bulkInsert(SQLiteDatabase db, ContentValues[] values) {
        int rowsInserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // The update also rewrites SiteVisitId with the same value; a return of 0 means no
                // stored row has this id, which triggers the insert.
                int rowsUpdated = db.update("CompanyVisits", value, "SiteVisitId=?",
                        new String[]{value.getAsString("SiteVisitId")});
                if (rowsUpdated == 0 && db.insert("CompanyVisits", null, value) > 0)
                    rowsInserted++;
            }
            // Marks the batch as successful so that endTransaction commits it; an SQLException
            // skips this and the whole batch is rolled back.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        // Counts inserted rows only: for three visits of which two are already stored, the result
        // is 1.
        return rowsInserted;
    }
}
