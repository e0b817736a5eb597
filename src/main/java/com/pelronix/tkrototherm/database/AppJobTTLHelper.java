/*
 * Reads the undeleted job titles into id and title pairs for a spinner, opening and closing the
 * database itself and logging any failure instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * Reads the jobtitle lookup table (contact job titles).
 */
public class AppJobTTLHelper extends DatabaseHelper {
    public static final String MODULE = "AppJobTTLHelper";
    public static String TAG = "";

    public AppJobTTLHelper(Context context) {
        super(context);
    }

    /**
     * Undeleted job titles as JobTitleID / JobTitle pairs, by title. Returns null when there are
     * none or the query fails, like the other ...ListForSpinner methods.
     */
    public ArrayList<CommonClass> getJobTTlListForSpinner() {
        TAG = "getJobTTlListForSpinner";
        Log.d(MODULE, TAG);
        // Stays null unless a row is found, so callers must test for null rather than for an empty
        // list.
        ArrayList<CommonClass> jobTitleList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // IFNULL makes a row whose DeletedFlag was never set count as undeleted, since a NULL
            // flag would fail a plain = '0' test.
            String selectQuery = "SELECT JobTitleID, JobTitle FROM jobtitle WHERE IFNULL(DeletedFlag,'0') = '0' ORDER BY JobTitle ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                jobTitleList = new ArrayList<CommonClass>();
                do {
                    // JobTitleID goes first and JobTitle second into each CommonClass.
                    jobTitleList.add(new CommonClass(cursor.getString(cursor.getColumnIndex("JobTitleID")),
                            cursor.getString(cursor.getColumnIndex("JobTitle"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If a read fails after the first row, the list already created is returned with the
            // rows read so far.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return jobTitleList;
    }
}
