/*
 * Stores and reads sort-by choices in the blsortby table, mapping each row's id, name and sort
 * order to and from TMSortByClass objects. Because the class extends DatabaseHelper, building one
 * first runs that constructor, which locates, copies or opens the bundled database file. Each
 * method gets the inherited writable connection, does its work and then closes it. Every method
 * also writes its own name into the static TAG before logging, so TAG holds the name of whichever
 * call ran last.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TMSortByClass;

import java.util.ArrayList;

public class BLSortByHelper extends DatabaseHelper {

    /**
     * Static and shared by every instance; each method overwrites it with its own name so log
     * lines show which operation ran.
     */
    public static String TAG = "";
    public static final String MODULE = "BLSortByHelper";

    public BLSortByHelper(Context context) {
        super(context);
    }

    /**
     * Maps the three getters onto same-named columns and inserts one row. SQLiteDatabase.insert
     * reports a rejected row by returning -1 rather than throwing, and that result is not checked
     * here, so such a row is dropped without a log line.
     */
    public void addSortBy(TMSortByClass trSortByClass) {
        TAG = "addSortBy";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("SortById", trSortByClass.getSortById());
            values.put("SortByName", trSortByClass.getSortByName());
            values.put("SortOrder", trSortByClass.getSortOrder());
            db.insert("blsortby", null, values);
        } catch (Exception trRecordInsertException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trRecordInsertException);
        } finally {
            try {
                db.close();
            } catch (Exception trDBCloseException) {
                Log.e(MODULE, TAG + ", Exception Occurs " + trDBCloseException);
            }
        }
    }

    /**
     * Inserts every item over one connection without a transaction. If an exception stops the loop
     * at the third of five items, the first two rows stay written and the rest are skipped.
     */
    public void addSortByList(ArrayList<TMSortByClass> trSortByClassList) {
        TAG = "addSortByList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int trP = 0; trP < trSortByClassList.size(); trP++) {
                ContentValues values = new ContentValues();
                values.put("SortById", trSortByClassList.get(trP).getSortById());
                values.put("SortByName", trSortByClassList.get(trP).getSortByName());
                values.put("SortOrder", trSortByClassList.get(trP).getSortOrder());
                db.insert("blsortby", null, values);
            }
        } catch (Exception trRecordInsertException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trRecordInsertException);
        } finally {
            try {
                db.close();
            } catch (Exception trDBCloseException) {
                Log.e(MODULE, TAG + ", Exception Occurs " + trDBCloseException);
            }
        }
    }

    public ArrayList<TMSortByClass> getSortByList() {
        TAG = "getSortByList";
        Log.d(MODULE, TAG);
        ArrayList<TMSortByClass> trTMSortByClassList = new ArrayList<>();
        try {
            // select query
            String trselectQuery = "SELECT  * FROM blsortby ORDER BY SortOrder ASC";
            Log.v(MODULE, TAG + " " + "selectQuery " + trselectQuery);
            SQLiteDatabase trWritableDB = this.getWritableDatabase();
            Cursor trCursor = trWritableDB.rawQuery(trselectQuery, null);
            // looping through all rows and adding to list
            if (trCursor.getCount() > 0) {
                if (trCursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name, so their position in the table does not
                        // matter; all three are read as strings.
                        String trSortById = trCursor.getString(trCursor.getColumnIndex("SortById"));
                        String trSortByName = trCursor.getString(trCursor.getColumnIndex("SortByName"));
                        String trSortOrder = trCursor.getString(trCursor.getColumnIndex("SortOrder"));
                        TMSortByClass trTMSortByClass = new TMSortByClass(trSortById, trSortByName, trSortOrder);
                        trTMSortByClassList.add(trTMSortByClass);
                    } while (trCursor.moveToNext());
                }
            }
            if (trCursor != null) {
                trCursor.close();
            }
            try {
                trWritableDB.close();
            } catch (Exception trDBCloseException) {
                Log.e(MODULE, TAG + ", Exception Occurs " + trDBCloseException);
            }
        } catch (Exception trGetException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trGetException);
        }
        return trTMSortByClassList;
    }
}
