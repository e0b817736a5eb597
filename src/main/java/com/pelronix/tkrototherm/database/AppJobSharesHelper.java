package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Name lookups used when job and task shares are written to the history wall.
 */
public class AppJobSharesHelper extends DatabaseHelper {
    public static final String MODULE = "AppJobSharesHelper";
    public static String TAG = "";

    public AppJobSharesHelper(Context context) {
        super(context);
    }

    /**
     * Full name of the user a share points at, or "" when the user is not stored.
     */
    public String getJobSharesName(String userId) {
        TAG = "getJobSharesName";
        Log.d(MODULE, TAG);
        return getSingleValue("SELECT FirstName || ' ' || Surname AS Name FROM allusers WHERE UserID = ? COLLATE NOCASE", userId);
    }

    /**
     * Name of the task status with this id, or "" when there is none.
     */
    public String getStatusName(String statusId) {
        TAG = "getStatusName";
        Log.d(MODULE, TAG);
        return getSingleValue("SELECT TaskStatus AS Name FROM TaskStatus WHERE ID = ? COLLATE NOCASE", statusId);
    }

    // First row's Name column of the query, "" when there is no row, a NULL or an error
    private String getSingleValue(String selectQuery, String id) {
        String name = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()
                    && cursor.getString(cursor.getColumnIndex("Name")) != null) {
                name = cursor.getString(cursor.getColumnIndex("Name"));
            }
        } catch (Exception e) {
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
        return name;
    }
}
