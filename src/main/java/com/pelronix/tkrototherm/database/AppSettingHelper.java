/*
 * Stores and reads per-user setting rows in the "settings" table, each holding a user ID, a site
 * URL and a last sync time. Each method opens a writable database from the parent helper, runs one
 * statement and closes the database itself. Failures are logged rather than thrown. The static TAG
 * is shared by all instances and reassigned at the start of each method, so log lines carry the
 * name of the most recently entered method.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.SettingClass;

public class AppSettingHelper extends DatabaseHelper {

    public static String TAG = "";
    public static final String MODULE = "appSettingHelper";

    public AppSettingHelper(Context ctx) {
        super(ctx);
    }

    /**
     * Inserts one row built from the object's three values. A failed insert is only logged, so
     * callers get no signal that nothing was stored.
     */
    public void addSetting(SettingClass userObject) {
        TAG = "appSetting";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("UserID", userObject.getUsrId());
            values.put("SiteURL", userObject.getSiteUrl());
            values.put("LastSyncTime", userObject.getLstSyncTime());
            db.insert("settings", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // If opening the database failed, db is still null here, so close throws, and this
            // inner catch logs that instead of letting it propagate.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Returns the setting for the given user, or null when no row matches or the query fails.
     */
    public SettingClass getSetting(String userId) {
        TAG = "getSetting";
        Log.d(MODULE, TAG);
        SettingClass settingObject = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM settings where UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {/** Move Cursor to First row */
                    // Every matching row replaces the previous object, so if one user has several
                    // rows, the last row the cursor yields wins.
                    do {
                        String user_id = cursor.getString(cursor.getColumnIndex("UserID"));
                        String site_URL = cursor.getString(cursor.getColumnIndex("SiteURL"));
                        String lst_sync_time = cursor.getString(cursor.getColumnIndex("LastSyncTime"));
                        settingObject = new SettingClass(user_id, site_URL, lst_sync_time);

                    } while (cursor.moveToNext());/** Move Cursor to Next row*/
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            return settingObject;
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return settingObject;
    }
}
