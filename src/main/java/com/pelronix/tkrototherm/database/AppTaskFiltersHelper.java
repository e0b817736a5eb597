/*
 * Stores the TaskFilters rows that the task list offers as filter, sort and order choices, and
 * reads them back. Each row has an Id, Name, SortOrder and Type. addTaskFilters writes a server
 * list row by row, and getAllFilters returns all rows in display order. Both methods open and
 * close their own database and only log errors.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.TaskFilters;

import java.util.ArrayList;

/**
 * The TaskFilters table: the filter, sort and order entries of the project task list.
 */
public class AppTaskFiltersHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskFiltersHelper";
    /**
     * Log prefix overwritten by each method on entry. It is static, so every instance shares it.
     */
    public static String TAG = "";

    public AppTaskFiltersHelper(Context context) {
        super(context);
    }

    /**
     * Every stored task filter, grouped by Type and in SortOrder. Empty, never null.
     */
    public ArrayList<TaskFilters> getAllFilters() {
        TAG = "getAllFilters";
        Log.d(MODULE, TAG);
        ArrayList<TaskFilters> list = new ArrayList<TaskFilters>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Ordering by Type first keeps each kind of entry together, and SortOrder then orders
            // the entries within that kind.
            String selectQuery = "SELECT Id, Name, SortOrder, Type FROM TaskFilters ORDER BY Type, SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // All four columns are read as strings whatever their stored type, so
                    // TaskFilters receives SortOrder as text.
                    list.add(new TaskFilters(cursor.getString(cursor.getColumnIndex("Id")),
                            cursor.getString(cursor.getColumnIndex("Name")),
                            cursor.getString(cursor.getColumnIndex("SortOrder")),
                            cursor.getString(cursor.getColumnIndex("Type"))));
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
     * Stores the task filters loaded from the server, one row each. A failure is only logged.
     */
    public void addTaskFilters(ArrayList<TaskFilters> list) {
        TAG = "addTaskFilters";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            // No transaction is used here. Each insert commits by itself, so a failure partway
            // through keeps the rows written before it.
            db = this.getWritableDatabase();
            for (TaskFilters filter : list) {
                ContentValues values = new ContentValues();
                values.put("Id", filter.getId());
                values.put("Name", filter.getName());
                values.put("SortOrder", filter.getSortOrder());
                values.put("Type", filter.getType());
                // insert returns -1 rather than throwing on a failed row, and that result is
                // ignored, so the loop goes on to the next filter. Nothing here checks for an
                // existing Id before inserting.
                db.insert("TaskFilters", null, values);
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
}
