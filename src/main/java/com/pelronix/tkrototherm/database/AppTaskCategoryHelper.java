/*
 * Reads category id and name pairs from the TaskCategory lookup table through a query the caller
 * writes. Each row becomes a CommonClass for selection lists. Each call opens, reads and closes
 * its own connection and logs errors instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * Reads the TaskCategory lookup table (the categories a task can carry).
 */
public class AppTaskCategoryHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskCategoryHelper";
    /**
     * Log prefix overwritten by each method on entry. It is static, so every instance shares it.
     */
    public static String TAG = "";

    public AppTaskCategoryHelper(Context context) {
        super(context);
    }

    /**
     * Runs the given SQL as it is; it must select ID and CategoryName. Returns an empty list when
     * nothing matches or the query fails.
     */
    public ArrayList<CommonClass> getOfflineTaskCatListByQuery(String selectQuery) {
        TAG = "getOfflineTaskCatListByQuery";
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
                    // A missing ID or CategoryName column gives index -1. getString then throws,
                    // and the method returns the rows read up to that point.
                    item.setObjectId(cursor.getString(cursor.getColumnIndex("ID")));
                    item.setObjName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    list.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The cursor is closed before the database, so it does not outlive its connection.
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
}
