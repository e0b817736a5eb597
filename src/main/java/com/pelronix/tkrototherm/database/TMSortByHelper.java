/*
 * Reads and writes the tmsortby table through the database connection that DatabaseHelper
 * provides. getSortByList turns each row into a TMSortByClass in SortOrder order, and
 * addSortByList inserts one row per TMSortByClass object. Each method opens its own connection and
 * closes it before returning, so the two can be called in any order. Errors are caught and logged,
 * so a caller sees a failure only as an empty list or as rows that were not stored.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TMSortByClass;

import java.util.ArrayList;

/**
 * The tmsortby table: the sort choices of the task manager lists.
 */
public class TMSortByHelper extends DatabaseHelper {
    public static final String MODULE = "TMSortByHelper";
    /**
     * Static and rewritten at the start of each method, so it names whichever method ran last on
     * any instance. Log lines from two threads can carry the other method's name.
     */
    public static String TAG = "";

    public TMSortByHelper(Context context) {
        super(context);
    }

    /**
     * The task manager's sort choices ordered by SortOrder. Empty, never null, when none are stored
     * or the query fails.
     */
    public ArrayList<TMSortByClass> getSortByList() {
        TAG = "getSortByList";
        Log.d(MODULE, TAG);
        ArrayList<TMSortByClass> list = new ArrayList<TMSortByClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT SortById, SortByName, SortOrder FROM tmsortby ORDER BY SortOrder ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // The getCount check leaves the list empty for an empty result instead of reading a
            // first row.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // All three columns are read with getString, so SortOrder reaches the object
                    // as text whatever its stored type.
                    list.add(new TMSortByClass(cursor.getString(cursor.getColumnIndex("SortById")),
                            cursor.getString(cursor.getColumnIndex("SortByName")),
                            cursor.getString(cursor.getColumnIndex("SortOrder"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            // The inner try keeps a failing close from escaping the finally and replacing the
            // returned list. That includes the case where db is still null because opening it
            // threw.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }

    /**
     * Stores the sort choices loaded from the server, one row each. A failure is only logged.
     */
    public void addSortByList(ArrayList<TMSortByClass> list) {
        TAG = "addSortByList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Each insert stands alone, with no transaction, so an exception partway through keeps
            // the rows already inserted. A null list throws before any insert and is only logged.
            for (TMSortByClass sortBy : list) {
                ContentValues values = new ContentValues();
                values.put("SortById", sortBy.getSortById());
                values.put("SortByName", sortBy.getSortByName());
                values.put("SortOrder", sortBy.getSortOrder());
                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing. The result is not checked, so such a row is skipped without any log
                // line.
                db.insert("tmsortby", null, values);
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
