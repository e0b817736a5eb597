/*
 * Reads the TaskPriority lookup table in two ways. A caller-written query returns id and name
 * pairs for selection lists, and a lookup by priority name returns a single id. Both open and
 * close their own database per call. On a failure they return an empty list or "" rather than
 * throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * Reads the TaskPriority lookup table.
 */
public class AppTaskPriorityHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskPriorityHelper";
    /**
     * Log prefix overwritten by each method on entry. It is static, so every instance shares it.
     */
    public static String TAG = "";

    public AppTaskPriorityHelper(Context context) {
        super(context);
    }

    /**
     * Runs the given SQL as it is; it must select ID and Priority. Returns an empty list when
     * nothing matches or the query fails.
     */
    public ArrayList<CommonClass> getOfflineTaskPListByQuery(String selectQuery) {
        TAG = "getOfflineTaskPListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // The getCount check guards an empty result, so the do-while body never runs on a
            // cursor that has no current row.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CommonClass item = new CommonClass();
                    item.setObjectId(cursor.getString(cursor.getColumnIndex("ID")));
                    // The Priority column becomes the display name. A missing ID or Priority
                    // column makes getString throw, and the method returns the rows read so far.
                    item.setObjName(cursor.getString(cursor.getColumnIndex("Priority")));
                    list.add(item);
                } while (cursor.moveToNext());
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
        return list;
    }

    /**
     * Id of the undeleted priority whose name matches the text, ignoring case, or "" when none
     * does.
     */
    public String getTaskPriorityByText(String text) {
        TAG = "getTaskPriorityByText";
        Log.d(MODULE, TAG);
        String id = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // COLLATE NOCASE folds ASCII letters only, so "high" finds "High". Deleted priorities
            // are left out. Because the text is bound to a placeholder, a quote in it cannot end
            // the SQL string.
            String selectQuery = "SELECT ID FROM TaskPriority WHERE Priority = ? COLLATE NOCASE AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null text into "null", so a null argument looks for a
            // priority with that literal name.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(text)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only the first matching row is read. If two undeleted priorities share a name,
                // which one comes first is up to SQLite.
                id = cursor.getString(cursor.getColumnIndex("ID"));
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
        return id;
    }
}
