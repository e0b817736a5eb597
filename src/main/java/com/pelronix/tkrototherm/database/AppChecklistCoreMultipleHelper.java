/*
 * Keeps the CheckListTaskCoreMultiple table in the SQLite database that DatabaseHelper opens, and
 * reads it back. Write methods turn each CheckListTaskCoreMultiple into ContentValues,
 * lower-casing the ids, core value and creator and passing both flags through
 * AppUtils.parseBooleanString. They then either insert each row or pass the whole batch to
 * bulkInsert, which updates or inserts by id inside one transaction. Read methods map cursor
 * columns back onto objects or join the values of one CheckListTaskCoreID into a string. For sync,
 * getUpdatedChecklistTaskCoreMultipleList fetches rows whose IsUpdated is '1', and
 * updateSynchedChecklistTaskCoreMultiple then resets those rows to "0".
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.CheckListTaskCoreMultiple;

import java.util.ArrayList;

public class AppChecklistCoreMultipleHelper extends DatabaseHelper {

    /**
     * Shared static log label that most methods overwrite on entry; bulkInsert and
     * updateSynchedChecklistTaskCoreMultiple never set it, so they log with whatever name the
     * previous call left.
     */
    public static String TAG = "";
    /**
     * Tag used by every Log call here except the warning in bulkInsert, which uses TAG as its tag.
     */
    public static final String MODULE = "AppChecklistCorevalues";

    public AppChecklistCoreMultipleHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one new row per item, one insert each with no transaction. A null getter result
     * makes toLowerCase throw; the catch logs it and stops the loop, but rows already inserted
     * stay.
     */
    public void addCheckListTaskCoreMultiple(ArrayList<CheckListTaskCoreMultiple> CorevaluesIST) {
        TAG = "addCheckListTaskCoreMultiple";
        Log.d(MODULE, TAG);
        SQLiteDatabase dbw = null;
        try {
            // dbw is still null here, so this always fetches a writable handle.
            if (dbw == null || !dbw.isOpen()) dbw = getWritableDatabase();

            for (int i = 0; i < CorevaluesIST.size(); i++) {
                // Creating content values
                ContentValues CoreValues = new ContentValues();

                // Ids are stored lower-cased, while the lookups below pass their keys unchanged,
                // so callers must pass lower-case ids to find these rows.
                CoreValues.put("CheckListTaskCoreMultipleID", CorevaluesIST.get(i).getCheckListTaskCoreMultipleID().toLowerCase());
                CoreValues.put("CheckListTaskCoreID", CorevaluesIST.get(i).getCheckListTaskCoreID().toLowerCase());
                CoreValues.put("CoreValue", CorevaluesIST.get(i).getCoreValue().toLowerCase());
                CoreValues.put("CoreValueDescription", CorevaluesIST.get(i).getCoreValueDescription());
                CoreValues.put("CreatedBy", CorevaluesIST.get(i).getCreatedBy().toLowerCase());
                CoreValues.put("CreatedOn", CorevaluesIST.get(i).getCreatedOn());
                // Both flags are converted before storing; later queries compare IsUpdated with
                // '1' and IsDeleted with 0.
                CoreValues.put("IsDeleted", AppUtils.parseBooleanString(CorevaluesIST.get(i).getIsDeleted()));
                CoreValues.put("IsUpdated", AppUtils.parseBooleanString(CorevaluesIST.get(i).getIsUpdated()));
                // Inserting Row
                dbw.insert("CheckListTaskCoreMultiple", null, CoreValues);

            }
        } catch (Exception e) {
            // Any exception ends the loop early; the return value of insert is not checked, so a
            // failed insert is not reported.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, dbw is null and this close throws
                // NullPointerException, which the inner catch logs.
                dbw.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Builds the same values as addCheckListTaskCoreMultiple, then hands the whole batch to
     * bulkInsert and logs the elapsed milliseconds. An empty list gives a zero-length array and an
     * empty committed transaction.
     */
    public void addCheckListTaskCoreMultiple_bulk(ArrayList<CheckListTaskCoreMultiple> CorevaluesISTMain) {
        TAG = "addCheckListTaskCoreMultiple_bulk:";
        Log.d(MODULE, TAG);

        long mStartTime = System.currentTimeMillis();
        // Sized up front and filled by index. An exception while building leaves the later slots
        // null and skips bulkInsert entirely.
        ContentValues[] MyCheckListCorevaluesISTCV = new ContentValues[CorevaluesISTMain.size()];

        SQLiteDatabase dbw = null;
        try {
            // This handle is only closed in finally; bulkInsert fetches its own with
            // getWritableDatabase.
            if (dbw == null || !dbw.isOpen()) dbw = getWritableDatabase();

            for (int i = 0; i < CorevaluesISTMain.size(); i++) {
                // Creating content values
                ContentValues CoreValues = new ContentValues();

                CoreValues.put("CheckListTaskCoreMultipleID", CorevaluesISTMain.get(i).getCheckListTaskCoreMultipleID().toLowerCase());
                CoreValues.put("CheckListTaskCoreID", CorevaluesISTMain.get(i).getCheckListTaskCoreID().toLowerCase());
                CoreValues.put("CoreValue", CorevaluesISTMain.get(i).getCoreValue().toLowerCase());
                CoreValues.put("CoreValueDescription", CorevaluesISTMain.get(i).getCoreValueDescription());
                CoreValues.put("CreatedBy", CorevaluesISTMain.get(i).getCreatedBy().toLowerCase());
                CoreValues.put("CreatedOn", CorevaluesISTMain.get(i).getCreatedOn());
                CoreValues.put("IsDeleted", AppUtils.parseBooleanString(CorevaluesISTMain.get(i).getIsDeleted()));
                CoreValues.put("IsUpdated", AppUtils.parseBooleanString(CorevaluesISTMain.get(i).getIsUpdated()));
                MyCheckListCorevaluesISTCV[i] = CoreValues;

            }
            // bulkInsert rethrows SQLException after rolling back, so a failure discards the whole
            // batch, lands in the catch below and skips the timing log.
            bulkInsert(MyCheckListCorevaluesISTCV);
            long elapsedTime = System.currentTimeMillis() - mStartTime;
            // Logs the label and the number run together, e.g.
            // "addCheckListTaskCoreMultiple_bulk:42" for 42 ms.
            Log.d(MODULE, TAG + elapsedTime);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                dbw.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    // Updates each row by id and inserts it when no row was updated; returns the number of inserted rows
    public int bulkInsert(ContentValues[] MyCheckListCorevaluesISTCV) {
        // Overwritten for each row; it only decides whether that row still needs an insert.
        int updated = 0;
        int inserted = 0;

        // Not closed here; the handle stays open for the caller to close.
        final SQLiteDatabase db = getWritableDatabase();

        // All rows commit together. endTransaction without setTransactionSuccessful rolls every
        // row back.
        db.beginTransaction();
        try {
            for (ContentValues value : MyCheckListCorevaluesISTCV) {
                // Example: rows with ids a and b where only a exists. Update a affects one row,
                // update b affects zero, so b is inserted and the method returns 1.
                updated = db.update("CheckListTaskCoreMultiple", value, "CheckListTaskCoreMultipleID=?", new String[]{value.getAsString("CheckListTaskCoreMultipleID")});
                if (updated == 0) {
                    long _id = db.insert("CheckListTaskCoreMultiple", null, value);
                    // insert returns -1 on failure and SQLite row ids start at 1, so only rows
                    // actually written are counted.
                    if (_id > 0) {
                        inserted++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (final SQLException e) {
            // Rethrowing after the log lets the caller see the failure; finally still runs
            // endTransaction, which rolls back.
            Log.w(TAG, e);
            throw e;
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    /**
     * Returns a new, empty object rather than null when no row matches or the query fails, so
     * callers must check its fields. If several rows share the id, each pass overwrites the same
     * object and the last row wins.
     */
    public CheckListTaskCoreMultiple getCheckListTaskCoreMultiple(String keyString) {
        TAG = "getChecklistCoreValues";
        Log.d(MODULE, TAG);

        CheckListTaskCoreMultiple CoreId = new CheckListTaskCoreMultiple();
        try {
            String selectQuery = "SELECT  * FROM CheckListTaskCoreMultiple where CheckListTaskCoreMultipleID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // A writable handle is used even though the method only reads.
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(keyString)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Reading row into the result
                        CoreId.setCheckListTaskCoreMultipleID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreMultipleID")));
                        CoreId.setCheckListTaskCoreID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreID")));
                        CoreId.setCoreValue(cursor.getString(cursor.getColumnIndex("CoreValue")));
                        CoreId.setCoreValueDescription(cursor.getString(cursor.getColumnIndex("CoreValueDescription")));
                        CoreId.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        CoreId.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        CoreId.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        CoreId.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            // Exceptions thrown before the close calls above skip them; the empty or partly filled
            // object is still returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return CoreId;
    }

    /**
     * Returns null, not an empty list, when the table is empty or the query fails before any row
     * is read. An exception midway returns the rows read so far.
     */
    public ArrayList<CheckListTaskCoreMultiple> getCheckListTaskCoreMultipleList() {
        TAG = "getChecklistCoreValuesList";
        Log.d(MODULE, TAG);

        ArrayList<CheckListTaskCoreMultiple> CoreIdList = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM CheckListTaskCoreMultiple";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                CoreIdList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        // Adding row to list
                        CheckListTaskCoreMultiple CoreId = new CheckListTaskCoreMultiple();
                        CoreId.setCheckListTaskCoreMultipleID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreMultipleID")));
                        CoreId.setCheckListTaskCoreID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreID")));
                        CoreId.setCoreValue(cursor.getString(cursor.getColumnIndex("CoreValue")));
                        CoreId.setCoreValueDescription(cursor.getString(cursor.getColumnIndex("CoreValueDescription")));
                        CoreId.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        CoreId.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        CoreId.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        CoreId.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                        CoreIdList.add(CoreId);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // db is null if getWritableDatabase threw; the resulting NullPointerException is
                // caught and logged.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return CoreIdList;
    }


    // Rows flagged as updated, for sync

    public ArrayList<CheckListTaskCoreMultiple> getUpdatedChecklistTaskCoreMultipleList() {
        TAG = "getUpdatedChecklistCoreValuesList";
        Log.d(MODULE, TAG);

        // Unlike getCheckListTaskCoreMultipleList, this list is created up front, so an empty
        // table or a failed query returns an empty list, never null.
        ArrayList<CheckListTaskCoreMultiple> CoreIdList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            // CreatedOn_FineDate is '' when CreatedOn is null or empty. Otherwise substr takes the
            // 13 characters from position 6 as a millisecond count, divides by 1000 to get
            // seconds, and datetime formats them as UTC 'YYYY-MM-DD HH:MM:SS'; for example
            // 1000000000000 becomes 1000000000 seconds.
            String selectQuery = "SELECT  * , (CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate" +
                    " FROM CheckListTaskCoreMultiple WHERE IsUpdated =  '1'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Adding row to list
                        CheckListTaskCoreMultiple CoreId = new CheckListTaskCoreMultiple();
                        CoreId.setCheckListTaskCoreMultipleID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreMultipleID")));
                        CoreId.setCheckListTaskCoreID(cursor.getString(cursor.getColumnIndex("CheckListTaskCoreID")));
                        CoreId.setCoreValue(cursor.getString(cursor.getColumnIndex("CoreValue")));
                        CoreId.setCoreValueDescription(cursor.getString(cursor.getColumnIndex("CoreValueDescription")));
                        CoreId.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // CreatedOn gets the formatted string rather than the stored value, and
                        // IsDeleted and IsUpdated are left unset on these objects.
                        CoreId.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
                        CoreIdList.add(CoreId);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return CoreIdList;
    }

    /**
     * Sets IsUpdated to "0" for each item's id, so these rows drop out of
     * getUpdatedChecklistTaskCoreMultipleList. Each item opens and closes its own handle with no
     * transaction, and a failure on one item is logged while the loop moves on to the next.
     */
    public void updateSynchedChecklistTaskCoreMultiple(ArrayList<CheckListTaskCoreMultiple> CheckListTaskCoreMultipleArrayList) {
        for (CheckListTaskCoreMultiple CoreId : CheckListTaskCoreMultipleArrayList) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("IsUpdated", "0");
                // updating row
                db.update("CheckListTaskCoreMultiple", values, "CheckListTaskCoreMultipleID = ?",
                        new String[]{String.valueOf(CoreId.getCheckListTaskCoreMultipleID())});
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Joins the CoreValue of every non-deleted row for a CheckListTaskCoreID with "," and no
     * spaces. Rows "a" and "b" build ",a,b", returned as "a,b"; no rows gives "". With no ORDER
     * BY, the order is whatever SQLite returns, and a null CoreValue is appended as "null".
     */
    public String getChecklistFieldTypeMultipleId(String keyString) {
        TAG = "isCategoryAvailable";
        Log.d(MODULE, TAG);

        String fieldtypevalues = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // IsDeleted is compared numerically with 0, matching the converted flag stored on
            // insert.
            String selectQuery = "select * from CheckListTaskCoreMultiple where CheckListTaskCoreID =  ? and IsDeleted =0 ";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(keyString)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Appending the core value, comma separated
                        fieldtypevalues += "," + cursor.getString(cursor.getColumnIndex("CoreValue"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null && cursor != null)
                    cursor.close();
                // db is null if getWritableDatabase threw; the resulting NullPointerException is
                // caught below.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Strip the leading separator
        if (!fieldtypevalues.equals(""))
            return fieldtypevalues.substring(1, fieldtypevalues.length());
        else
            return fieldtypevalues;
    }

    /**
     * Same query as getChecklistFieldTypeMultipleId but joins CoreValueDescription with ", ".
     * Descriptions "x" and "y" build ", x, y", and substring(2) strips the two-character prefix to
     * give "x, y".
     */
    public String getChecklistFieldTypeMultipleValues(String keyString) {
        TAG = "isCategoryAvailable";
        Log.d(MODULE, TAG);

        String fieldtypevalues = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "select * from CheckListTaskCoreMultiple where CheckListTaskCoreID =  ? and IsDeleted =0 ";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(keyString)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Appending the description, comma separated
                        fieldtypevalues += ", " + cursor.getString(cursor.getColumnIndex("CoreValueDescription"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null && cursor != null)
                    cursor.close();
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Strip the leading ", "
        if (fieldtypevalues.length() > 0)
            return fieldtypevalues.substring(2, fieldtypevalues.length());
        else return fieldtypevalues;
    }

    /**
     * Deletes every row for the given CheckListTaskCoreID, which is the parent id, not the row id.
     * Returns the number of rows removed, 0 if none matched, or -1 if an exception came before
     * delete returned.
     */
    public long deleteCoreMultiple(String keyString) {
        TAG = "deleteCoreMultiple";
        long deletedRows = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A hard delete: the rows are removed outright instead of having IsDeleted set, which
            // is the flag the reads above filter on.
            deletedRows = db.delete("CheckListTaskCoreMultiple", "CheckListTaskCoreID=?", new String[]{String.valueOf(keyString)});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return deletedRows;
    }
}
