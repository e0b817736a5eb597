/*
 * Reads and writes rows of the ChecklistEntryQuesMultiple table, where each row links one
 * checklist entry question ID to one chosen field type value ID and its description. Two insert
 * paths exist: one stores a batch in a single transaction with IsUpdated taken from each object,
 * the other replaces all rows of each question, writes IsUpdated as 0 and hands the rows to
 * bulkInsert. The IsUpdated column drives a hand-off: getUpdatedChecklistTaskEntryMultipleList
 * returns the rows flagged '1', and updateSynchedChecklistTaskEntryMultiple sets the flag back to
 * '0' for the IDs it is given. Other readers join a question's value IDs or descriptions into one
 * string, and the delete method removes all rows of a question. Every method except bulkInsert
 * opens the writable database and closes it before returning; bulkInsert leaves it open for its
 * caller.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQuesMultiple;

import java.util.ArrayList;

public class AppChecklistEntryQuesMultipleHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistEntryQuesMultipleHelper";
    /**
     * Shared by every instance and overwritten at the start of most methods, so a log line shows
     * the name last set, which in bulkInsert and updateSynchedChecklistTaskEntryMultiple is
     * whatever an earlier call left.
     */
    public static String TAG = "";

    public AppChecklistEntryQuesMultipleHelper(Context context) {
        super(context);
    }



    //insert bulk data
    public void addCheckListTaskAnswerMultiple(ArrayList<ChecklistEntryQuesMultiple> _datalist) {
        TAG = "addCheckListTaskCoreMultiple";
        Log.d(MODULE, TAG);

        // If getWritableDatabase throws, db stays null and endTransaction in the finally block
        // throws a NullPointerException, which the inner catch logs.
        SQLiteDatabase db = null;
        try {
            // Create a new map of values, where column names are the keys
            db = this.getWritableDatabase();
            db.beginTransaction();

            // All inserts run in one transaction. If a getter returns null, toLowerCase
            // throws, the loop stops and rows already inserted are rolled back.
            for (int i = 0; i < _datalist.size(); i++) {
                ContentValues values = new ContentValues();
                // IDs and CreatedBy are stored lowercased, while the lookup and delete methods
                // below pass their argument as given.
                values.put("ChecklistEntryQuesMultipleID", _datalist.get(i).getChecklistEntryQuesMultipleID().toLowerCase());
                values.put("CheckListEntryQuesID", _datalist.get(i).getCheckListEntryQuesID().toLowerCase());
                values.put("CheckListFieldTypeValueID", _datalist.get(i).getCheckListFieldTypeValueID().toLowerCase());
                values.put("CLFieldTypeValueDescription", _datalist.get(i).getCLFieldTypeValueDescription());
                values.put("CreatedBy", _datalist.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", _datalist.get(i).getCreatedOn());
                // IsUpdated is converted from the object's own value by
                // AppUtils.parseBooleanString rather than fixed, unlike
                // addChecklistEntryQuesMultiple_bulk which always writes 0.
                values.put("IsUpdated", AppUtils.parseBooleanString(_datalist.get(i).getIsUpdated()));

                // Insert the new row
                db.insert("ChecklistEntryQuesMultiple", null, values);
            }
            db.setTransactionSuccessful();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    // Method to insert records into Table
    public void addChecklistEntryQuesMultiple_bulk(ArrayList<ChecklistEntryQuesMultiple> listChecklistQMulti) {
        TAG = "addDataLoggerChecklistEntryQues_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        // Sized to the list so each index holds one row's values; an empty list gives an empty
        // array and bulkInsert then writes nothing.
        ContentValues[] contentValues = new ContentValues[listChecklistQMulti.size()];

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();


            // All deletes run in this loop, before any insert in bulkInsert, so several entries
            // with the same question ID are kept together: entries A and B for question q delete
            // q's rows twice, then both A and B are written.
            for (int i = 0; i < listChecklistQMulti.size(); i++) {
                // 1- if data already exist delete the existing data
                db.delete("ChecklistEntryQuesMultiple", "CheckListEntryQuesID=?", new String[]{listChecklistQMulti.get(i).getCheckListEntryQuesID().toLowerCase()});

                //2- add new data
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("ChecklistEntryQuesMultipleID", listChecklistQMulti.get(i).getChecklistEntryQuesMultipleID().toLowerCase());
                values.put("CheckListEntryQuesID", listChecklistQMulti.get(i).getCheckListEntryQuesID().toLowerCase());
                values.put("CheckListFieldTypeValueID", listChecklistQMulti.get(i).getCheckListFieldTypeValueID().toLowerCase());
                values.put("CLFieldTypeValueDescription", listChecklistQMulti.get(i).getCLFieldTypeValueDescription());
                values.put("CreatedBy", listChecklistQMulti.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", listChecklistQMulti.get(i).getCreatedOn());
                // Rows from this path carry IsUpdated 0, so
                // getUpdatedChecklistTaskEntryMultipleList does not return them until something
                // sets the flag to '1'.
                values.put("IsUpdated", "0");

                contentValues[i] = values;
            }

            // bulkInsert gets the database and begins a transaction of its own and does not close
            // anything; this method's finally block ends the outer transaction and closes the
            // database.
            bulkInsert(contentValues);
            db.setTransactionSuccessful();

            long endTime = System.currentTimeMillis();
            // Elapsed milliseconds from entry to the commit mark, appended to the tag in the debug
            // log.
            long DURATION = endTime - startTime;
            Log.d(MODULE, TAG + DURATION);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Upserts each value by ChecklistEntryQuesMultipleID: an update is tried first, and only when
     * it matches no row is an insert made. The count holds only inserted rows, so a batch of 3
     * where 2 IDs already exist returns 1; a failed insert returns -1 from SQLite and is not
     * counted.
     */
    public int bulkInsert(ContentValues[] values) {

        int returnCount = 0;
        // The database is not closed here; closing it is left to the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            for (ContentValues value : values) {
                //if data already exist , update , otherwise insert
                int rows = db.update(
                        "ChecklistEntryQuesMultiple"				/* Table */,
                        value                                                        						/* ContentValues */,
                        "ChecklistEntryQuesMultipleID=?"   /* String whereClause */,
                        new String[] {value.getAsString("ChecklistEntryQuesMultipleID")}       /* String[] whereArgs */
                );
                if (rows == 0) {
                    if (db.insert("ChecklistEntryQuesMultiple", null, value) > 0) {
                        returnCount++;
                    }
                }

            }
            // If a SQLException skips this line, endTransaction rolls back every row in the batch,
            // and 0 is returned.
            db.setTransactionSuccessful();
            return returnCount;
        } catch (SQLException e) {
            Log.w(TAG, e);
            return 0;
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Returns the CheckListFieldTypeValueID of every row for the question, joined by commas in
     * cursor order; no rows or an exception give an empty string.
     */
    public String getChecklistFieldTypeMultipleId(String _checklistEntryQuesID) {
        TAG = "isCategoryAvailable";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        String returnValue = "";
        String selectQuery = "select * from ChecklistEntryQuesMultiple where CheckListEntryQuesID =  ?";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);
        try {
            db = this.getWritableDatabase();
            // The argument is used as given, while the add methods store this column lowercased.
            cursor = db.rawQuery(selectQuery, new String[]{_checklistEntryQuesID});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row adds a leading comma, so values a and b build ",a,b", which the
                        // substring below turns into "a,b".
                        returnValue += "," + cursor.getString(cursor.getColumnIndex("CheckListFieldTypeValueID"));
                    }
                    while (cursor.moveToNext());

                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // drop the leading separator
        if(!returnValue.equals("")){

            returnValue = returnValue.substring(1, returnValue.length());
        }

       return returnValue;

    }

    /**
     * Same lookup as getChecklistFieldTypeMultipleId, but joins CLFieldTypeValueDescription with a
     * comma and a space; a null description is concatenated as the text null.
     */
    public String getChecklistFieldTypeMultipleValues(String _checklistEntryQuesID) {
        TAG = "isCategoryAvailable";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String returnValue = "";
        String selectQuery = "select * from ChecklistEntryQuesMultiple where CheckListEntryQuesID =  ?";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{_checklistEntryQuesID});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Descriptions Yes and No build ", Yes, No"; dropping the first two
                        // characters below leaves "Yes, No".
                        returnValue += ", " + cursor.getString(cursor.getColumnIndex("CLFieldTypeValueDescription"));
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // drop the leading separator
        if (returnValue.length() > 0)
            returnValue = returnValue.substring(2, returnValue.length());
        return returnValue;

    }

    //delete core multiple
    public long deleteChecklistCoreMultiple(String _id) {
        TAG = "deleteCoreMultiple";
        // Stays -1 when getWritableDatabase or delete throws; otherwise holds the number of rows
        // deleted, 0 when the question has none.
        long id = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // Removes every answer row of the question at once, matching on CheckListEntryQuesID
            // rather than the row ID, and the argument is not lowercased.
            id = db.delete(
                    "ChecklistEntryQuesMultiple",
                    "CheckListEntryQuesID=?",
                    new String[]{_id});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        return id;

    }

    //get Updated Checklist Task Question
    public ArrayList<ChecklistEntryQuesMultiple> getUpdatedChecklistTaskEntryMultipleList() {
        TAG = "getUpdatedChecklistTaskEntryMultipleList";
        Log.d(MODULE, TAG);

        ArrayList<ChecklistEntryQuesMultiple> _list = new ArrayList<ChecklistEntryQuesMultiple>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        // substr takes 13 characters from the sixth character of CreatedOn, treats them as
        // milliseconds, divides by 1000 and formats the seconds as UTC datetime text; a null or
        // empty CreatedOn yields an empty string instead.
        String selectQuery = "SELECT  * , (CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate"
                + " FROM ChecklistEntryQuesMultiple"
                + " WHERE IsUpdated =  '1'";
        Log.v(MODULE, TAG + " selectQuery " + selectQuery);

        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {
                        ChecklistEntryQuesMultiple entryQuesMultiple = new ChecklistEntryQuesMultiple();
                        entryQuesMultiple.setChecklistEntryQuesMultipleID(cursor.getString(cursor.getColumnIndex("ChecklistEntryQuesMultipleID")));
                        entryQuesMultiple.setCheckListEntryQuesID(cursor.getString(cursor.getColumnIndex("CheckListEntryQuesID")));
                        entryQuesMultiple.setCheckListFieldTypeValueID(cursor.getString(cursor.getColumnIndex("CheckListFieldTypeValueID")));
                        entryQuesMultiple.setCLFieldTypeValueDescription(cursor.getString(cursor.getColumnIndex("CLFieldTypeValueDescription")));

                        entryQuesMultiple.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // CreatedOn on the returned objects holds this formatted text, not the
                        // stored value, and IsUpdated is left unset.
                        entryQuesMultiple.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));

                        _list.add(entryQuesMultiple);
                    }
                    while (cursor.moveToNext());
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

        // Empty when no row is flagged '1' or the query fails.
        return _list;

    }

    //update Synched Checklist Task Question
    public void updateSynchedChecklistTaskEntryMultiple(ArrayList<ChecklistEntryQuesMultiple> _List) {

        SQLiteDatabase db = null;

        // Each item opens, updates and closes the database on its own with no transaction, so an
        // exception on one item is logged, the loop moves on, and earlier updates stay committed.
        for (ChecklistEntryQuesMultiple multi_check : _List) {
            try {

                db = this.getWritableDatabase();
                ContentValues data = new ContentValues();
                data.put("IsUpdated", "0");

                // Matches the ID exactly as held on the object; an ID with no row updates nothing
                // and raises no error.
                db.update("ChecklistEntryQuesMultiple", data, "ChecklistEntryQuesMultipleID = ?", new String[]{multi_check.getChecklistEntryQuesMultipleID()});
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
}
