/*
 * Stores and reads company-to-category link rows in the SQLite table updatecompanycategory, using
 * the database opened by the inherited helper. Each method opens the database, runs one insert,
 * query, update or delete, maps between CompanyCategoryClass objects and the four columns
 * CompanyID, CategoryID, CreatedBy and CreatedDate, and closes the database before returning.
 * Exceptions never reach callers: they are logged under MODULE and the method falls back to a
 * default of nothing inserted, null, an empty list, -1 or false. The static TAG is set at the
 * start of each method and put in front of its log lines, so every instance and thread shares it.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;

import java.util.ArrayList;

public class AppUpdateCompCatgryHelper extends DatabaseHelper {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String MODULE = "appUpdateCompCatgryHelper";
    /**
     * Static and rewritten at the start of each method, so it holds the name of whichever method
     * ran last in any instance.
     */
    public static String TAG = "";

    public AppUpdateCompCatgryHelper(Context context) {
        super(context);
    }

    /**
     * Rows are inserted one at a time, so an exception partway through the list leaves the rows
     * already inserted in place. A null list throws inside the try and is only logged.
     */
    public void addUpdateCompCatgry(ArrayList<CompanyCategoryClass> companyObjList) {
        TAG = "addUpdateCompCatgry";
        Log.d(MODULE, "addUpdateCompCatgry");

        SQLiteDatabase db = null;
        try {
            // The database opened here is closed in the finally block whether or not the loop
            // completes.
            db = this.getWritableDatabase();
            for (int i = 0; i < companyObjList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CompanyID", companyObjList.get(i).getCompId());
                values.put("CategoryID", companyObjList.get(i).getCatgryId());
                values.put("CreatedBy", companyObjList.get(i).getCrtdBy());
                // CreatedDate is stored exactly as the getter returns it; nothing here formats or
                // checks it.
                values.put("CreatedDate", companyObjList.get(i).getCrtdDt());
                // Inserting Row
                db.insert("updatecompanycategory", null, values);
            }
        } catch (Exception ex) {
            // Callers get no signal of failure; the only trace is this log line.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Same column mapping as the list overload, for a single row.
     */
    public void addUpdateCompCatgry(CompanyCategoryClass compCatgry) {
        TAG = "addUpdateCompCatgry";
        Log.d(MODULE, "addUpdateCompCatgry");

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CompanyID", compCatgry.getCompId());
            values.put("CategoryID", compCatgry.getCatgryId());
            values.put("CreatedBy", compCatgry.getCrtdBy());
            values.put("CreatedDate", compCatgry.getCrtdDt());
            // Inserting Row
            db.insert("updatecompanycategory", null, values);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Returns an empty list when no row matches, and null only if an exception is thrown before
     * the list is created, for example when the database cannot be opened.
     */
    public ArrayList<CompanyCategoryClass> getUpdtCompCatgry(String compID) {
        TAG = "getUpdtCompCatgry";
        Log.d(MODULE, "getUpdtCompCatgry");
        ArrayList<CompanyCategoryClass> compCatgryList = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM updatecompanycategory where CompanyID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf on a null compID yields the text "null", so a null argument matches
            // only rows whose CompanyID is literally that text, not SQL NULL.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compID)});
            CompanyCategoryClass element;
            // The list is created only after the query runs, which is why a failure before this
            // point leaves the result null.
            compCatgryList = new ArrayList<CompanyCategoryClass>();
            // looping through all rows
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name, so these names must match the table's
                        // columns.
                        String compId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        String catgryId = cursor.getString(cursor.getColumnIndex("CategoryID"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        element = new CompanyCategoryClass(compId, catgryId, createdBy,createdDate);
                        // Adding row to list in form array list...
                        compCatgryList.add(element);
                    } while (cursor.moveToNext());
                }
            }
            // The cursor and database are closed here inside the try, so they are closed only when
            // the loop finishes without an exception.
            if (cursor != null)
                cursor.close();

            // cleaning up
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return compCatgryList;
    }

    /**
     * Returns null when no row has this CategoryID or an exception occurs.
     */
    public CompanyCategoryClass getUpdtCompCatgryByCat(String catID) {
        TAG = "getUpdtCompCatgry";
        Log.d(MODULE, "getUpdtCompCatgry");
        CompanyCategoryClass element = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM updatecompanycategory where CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catID)});
            // looping through all rows
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Each pass overwrites element, so with several matches the last row the
                    // cursor yields is returned; for rows (1,3) then (2,3) and catID "3", the
                    // result has CompanyID "2".
                    do {
                        String compId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        String catgryId = cursor.getString(cursor.getColumnIndex("CategoryID"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        element = new CompanyCategoryClass(compId, catgryId, createdBy,createdDate);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
            // cleaning up
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return element;
    }

    /**
     * Unlike the per-company query, the list exists before the try, so this method returns an
     * empty list rather than null on failure.
     */
    public ArrayList<CompanyCategoryClass> getUpdtCompCatgryList() {
        TAG = "getUpdtCompCatgryList";
        Log.d(MODULE, "getUpdtCompCatgryList");
        ArrayList<CompanyCategoryClass> compCatgryList = new ArrayList<CompanyCategoryClass>();
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM updatecompanycategory";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            CompanyCategoryClass element;
            // looping through all rows
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String compId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        String catgryId = cursor.getString(cursor.getColumnIndex("CategoryID"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        // Logs each CompanyID read, one line per row.
                        Log.i(MODULE,TAG+ " compID "+compId);
                        element = new CompanyCategoryClass(compId, catgryId, createdBy,createdDate);
                        // Adding row to list in form array list...
                        compCatgryList.add(element);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

            // cleaning up
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return compCatgryList;
    }

    /**
     * Returns the number of rows deleted, 0 when none match, or -1 if an exception occurs.
     */
    public long removeTableRecordsUsingId(String compID) {
        TAG = "removeTableRecords";
        Log.d(MODULE, "removeTableRecords");
        long rslt = -1;
        SQLiteDatabase db = null;
        try {
            String deleteQuery = "DELETE FROM updatecompanycategory where CompanyID='" + compID + "'";
            Log.v(MODULE, TAG + " deleteQuery :: " + deleteQuery);
            db = this.getReadableDatabase();
            // The company id is passed as a bound argument, so quotes in it are taken as part of
            // the value.
            rslt = db.delete("updatecompanycategory", "CompanyID = ?", new String[]{String.valueOf(compID)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return rslt;
    }

    /**
     * Matches rows by the compID argument together with the category of compCatgry, then
     * overwrites all four columns from compCatgry. If compCatgry holds a different company id, the
     * matched rows move to that company: with compID "5" and compCatgry (7, 3), rows (5, 3) become
     * (7, 3).
     */
    public long updateUpdtCompanyCatgry(String compID, CompanyCategoryClass compCatgry) {
        TAG = "updateUpdtCompanyCatgry";
        Log.d(MODULE, "updateUpdtCompanyCatgry");
        long rslt = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CompanyID", compCatgry.getCompId());
            values.put("CategoryID", compCatgry.getCatgryId());
            values.put("CreatedBy", compCatgry.getCrtdBy());
            values.put("CreatedDate", compCatgry.getCrtdDt());
            // Updating Row
            rslt = db.update("updatecompanycategory", values, "CompanyID=? AND CategoryID=?", new String[]{String.valueOf(compID), String.valueOf(compCatgry.getCatgryId())});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return rslt;
    }

    /**
     * True when at least one row has both ids; false when none match or the query fails.
     */
    public boolean isUpdateCompCatgryAvailable(String compID,String catID) {
        TAG = "isUpdateCompCatgryAvailable";
        Log.d(MODULE, "isUpdateCompCatgryAvailable");
        SQLiteDatabase db = null;
        Cursor cursor= null;
        boolean isAvailable = false;
        try {
            String selectQuery = "SELECT  * FROM updatecompanycategory where CompanyID = ?" +
                                 " and CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compID), String.valueOf(catID)});
            // Only the row count is checked; no column is read from the cursor.
            if (cursor.getCount() > 0) {
                isAvailable = true;
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally{
            // Closing in finally ensures the cursor is released even after an exception, and the
            // null check covers a failure before rawQuery returned.
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return isAvailable;
    }
}
