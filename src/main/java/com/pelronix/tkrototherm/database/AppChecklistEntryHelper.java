/*
 * Reads and writes rows of the ChecklistEntry table through the SQLiteOpenHelper-style
 * DatabaseHelper base class. Rows downloaded from the server enter through addChecklistEntry or
 * addChecklistEntry_bulk with IsUpdated cleared; the latter routes them through bulkInsert, which
 * updates by CheckListEntryID and inserts only when nothing matched. Local edits made with the
 * updateChecklistEntryDetails* methods set IsUpdated to "1". getUpdatedChecklistEntryList collects
 * those rows for upload, and updateSynchedChecklistEntry clears the flag afterwards. Signature
 * images stored on the device are found by getUpdateChecklistEntryImagesList and replaced by
 * updateChecklistEntrySignatureImageURL. Every method opens its own writable database, closes it
 * before returning, and logs exceptions instead of throwing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.pojo.ChecklistEntry;

import java.util.ArrayList;

/**
 * Helper methods for Maintenance check list entry handling database operations
 */

public class AppChecklistEntryHelper extends DatabaseHelper {

    /**
     * Fixed log tag used as the first argument of most Log calls in this class.
     */
    public static final String MODULE = "AppChecklistEntryHelper";
    /**
     * Static and mutable, so it is shared by every instance and thread. Most methods overwrite it
     * on entry, so a log line carries whatever label was set last. bulkInsert and
     * updateSynchedChecklistEntry never set it, so their logs show the previous caller's label.
     */
    public static String TAG = "";

    public AppChecklistEntryHelper(Context context) {
        // Hands the context to DatabaseHelper, which supplies getWritableDatabase for every method
        // below.
        super(context);
    }

    /**
     * Inserts each entry as a new row one by one, with no transaction. A row that fails to insert
     * does not stop the loop, because SQLiteDatabase.insert returns -1 instead of throwing. Rows
     * already written stay in place if a later entry throws.
     */
    public void addChecklistEntry(ArrayList<ChecklistEntry> list) {
        TAG = "addChecklistEntry";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase(); // Write Data

            for (int i = 0; i < list.size(); i++) {

                ContentValues values = new ContentValues();

                // IDs and the *By user fields are lower-cased before storage. Lookups by
                // CheckListEntryID elsewhere use a plain equality test, so callers must pass the
                // lower-case form. A null in any lower-cased field throws here, and the remaining
                // entries are skipped.
                values.put("CheckListEntryID", list.get(i).getCheckListEntryID().toLowerCase());
                values.put("CheckListID", list.get(i).getCheckListID().toLowerCase());
                values.put("TaskID", list.get(i).getTaskID().toLowerCase());
                values.put("IsDeleted", AppUtils.parseBooleanString(list.get(i).getIsDeleted()));
                values.put("IsCompleted", AppUtils.parseBooleanString(list.get(i).getIsCompleted()));
                values.put("CreatedBy", list.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", list.get(i).getCreatedOn());
                values.put("ListStatus", list.get(i).getListStatus());
                values.put("CompletedBy", list.get(i).getCompletedBy().toLowerCase());
                values.put("CompletedOn", list.get(i).getCompletedOn());
                values.put("ModifiedBy", list.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", list.get(i).getModifiedOn());
                values.put("DeletedBy", list.get(i).getDeletedBy().toLowerCase());
                values.put("DeletedOn", list.get(i).getDeletedOn());
                values.put("SignOffComments", list.get(i).getSignOffComments());
                values.put("SignatureImageURL", list.get(i).getSignatureImageURL());
                values.put("SignatureByName", list.get(i).getSignatureByName());
                values.put("IsNotesAccepted", AppUtils.parseBooleanString(list.get(i).getIsNotesAccepted()));
                // Rows arriving from this path are stored as not pending upload, so
                // getUpdatedChecklistEntryList ignores them until a local update sets IsUpdated to
                // "1".
                values.put("IsUpdated", AppUtils.parseBooleanString("0"));

                // inserting Row
                db.insert("ChecklistEntry", null, values);
            }

        } catch (Exception e) {
            // Handle Exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Deallocate Resources
            try {
                // Closing is wrapped in its own try so that a failure while closing is logged and
                // not thrown to the caller.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

    }

    //----- Bulk Insertion -----
    public void addChecklistEntry_bulk(ArrayList<ChecklistEntry> list) {
        // The trailing colon lets the elapsed-time log read as, for example,
        // "addChecklistEntry_bulk:152" for 152 ms.
        TAG = "addChecklistEntry_bulk:";
        Log.d(MODULE, TAG);

        long startTime = System.currentTimeMillis();

        SQLiteDatabase db = null;
        // One ContentValues slot per entry. An empty list gives a zero-length array, and
        // bulkInsert then commits an empty transaction.
        ContentValues[] values = new ContentValues[list.size()];
        try {
            db = this.getWritableDatabase(); // Write Data

            for (int i = 0; i < list.size(); i++) {

                ContentValues temp_values = new ContentValues();

                // Field mapping and lower-casing match addChecklistEntry. Any change to one
                // mapping should be made in both places.
                temp_values.put("CheckListEntryID", list.get(i).getCheckListEntryID().toLowerCase());
                temp_values.put("CheckListID", list.get(i).getCheckListID().toLowerCase());
                temp_values.put("TaskID", list.get(i).getTaskID().toLowerCase());
                temp_values.put("IsDeleted", AppUtils.parseBooleanString(list.get(i).getIsDeleted()));
                temp_values.put("IsCompleted", AppUtils.parseBooleanString(list.get(i).getIsCompleted()));
                temp_values.put("CreatedBy", list.get(i).getCreatedBy().toLowerCase());
                temp_values.put("CreatedOn", list.get(i).getCreatedOn());
                temp_values.put("ListStatus", list.get(i).getListStatus());
                temp_values.put("CompletedBy", list.get(i).getCompletedBy().toLowerCase());
                temp_values.put("CompletedOn", list.get(i).getCompletedOn());
                temp_values.put("ModifiedBy", list.get(i).getModifiedBy().toLowerCase());
                temp_values.put("ModifiedOn", list.get(i).getModifiedOn());
                temp_values.put("DeletedBy", list.get(i).getDeletedBy().toLowerCase());
                temp_values.put("DeletedOn", list.get(i).getDeletedOn());
                temp_values.put("SignOffComments", list.get(i).getSignOffComments());
                temp_values.put("SignatureImageURL", list.get(i).getSignatureImageURL());
                temp_values.put("SignatureByName", list.get(i).getSignatureByName());
                temp_values.put("IsNotesAccepted", AppUtils.parseBooleanString(list.get(i).getIsNotesAccepted()));
                // IsUpdated is cleared here as well. Because bulkInsert updates existing rows with
                // this whole set, a row with unsent local edits has those edits overwritten and
                // its pending flag reset.
                temp_values.put("IsUpdated", AppUtils.parseBooleanString("0"));

                values[i] = temp_values;
            }
            // The number of new rows returned by bulkInsert is not used here. Only the timing
            // below is logged.
            this.bulkInsert(values);

            long timeElapsed = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + timeElapsed);
        } catch (Exception e) {
            // Handle Exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Deallocate Resources
            try {
                // bulkInsert leaves the database open, so this finally block closes it.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

    }

    // Bulk insert , if rows already avialable, it will update ( Redundancy)
    public int bulkInsert(final ContentValues[] values) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        // A single transaction commits all rows together, which is much faster than one implicit
        // transaction per statement. It also means one SQLException undoes the whole batch.
        db.beginTransaction();
        try {

            for (ContentValues value : values) {

                //UPDATE
                int rowsUpdated = db.update("ChecklistEntry", value, "CheckListEntryID=?", new String[]{value.getAsString("CheckListEntryID")});

                // Zero rows changed means the ID is not in the table yet, so the same values are
                // inserted as a new row.
                if (rowsUpdated == 0) {
                    //INSERT
                    long rowsInserted = db.insert("ChecklistEntry", null, value);
                    // insert returns the new row id, or -1 on failure, so only successful inserts
                    // add to the count.
                    if (rowsInserted > 0) {
                        count++;
                    }
                }

            }
            // Marks the batch for commit. If the loop throws, this line is skipped and
            // endTransaction rolls back every update and insert made in this call.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Only SQLException is caught. Any other runtime exception still passes through
            // endTransaction, which rolls back, and is then thrown to the caller.
            Log.w(TAG, e); // Handle Exception
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * To get Maintenance Check list Entry records From Local SqLite DB
     */
    public ChecklistEntry getChecklistEntry(String CheckListEntryID) {
        TAG = "getChecklistEntry";
        Log.d(MODULE, TAG);

        ChecklistEntry entry = new ChecklistEntry();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM ChecklistEntry where CheckListEntryID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CheckListEntryID)});
            // An empty cursor skips the mapping and falls through to the close calls.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        entry.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        entry.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                        entry.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                        entry.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        entry.setIsCompleted(cursor.getString(cursor.getColumnIndex("IsCompleted")));
                        entry.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        entry.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        entry.setListStatus(cursor.getString(cursor.getColumnIndex("ListStatus")));
                        entry.setCompletedBy(cursor.getString(cursor.getColumnIndex("CompletedBy")));
                        entry.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
                        entry.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        entry.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        entry.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                        entry.setDeletedOn(cursor.getString(cursor.getColumnIndex("DeletedOn")));
                        entry.setSignOffComments(cursor.getString(cursor.getColumnIndex("SignOffComments")));
                        entry.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));
                        entry.setSignatureByName(cursor.getString(cursor.getColumnIndex("SignatureByName")));
                        entry.setIsNotesAccepted(cursor.getString(cursor.getColumnIndex("IsNotesAccepted")));

                    } while (cursor.moveToNext());
                }
            }
            // The cursor and database are closed inside the try. The outer catch logs the
            // exception and still returns whatever the entry held at that point.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return entry;

    }

    /**
     * To get Maintenance Check list Entry records of a task From Local SqLite DB
     */
    public ChecklistEntry getChecklistEntryByTask(String TaskID) {
        // This method logs under the same label as getChecklistEntry, so log output does not tell
        // the two apart.
        TAG = "getChecklistEntry";
        Log.d(MODULE, TAG);

        ChecklistEntry entry = new ChecklistEntry();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM ChecklistEntry where TaskID = ?  COLLATE NOCASE AND IsDeleted = 0";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(TaskID)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        entry.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        entry.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                        entry.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                        entry.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        entry.setIsCompleted(cursor.getString(cursor.getColumnIndex("IsCompleted")));
                        entry.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        entry.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        entry.setListStatus(cursor.getString(cursor.getColumnIndex("ListStatus")));
                        entry.setCompletedBy(cursor.getString(cursor.getColumnIndex("CompletedBy")));
                        entry.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
                        entry.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        entry.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        entry.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                        entry.setDeletedOn(cursor.getString(cursor.getColumnIndex("DeletedOn")));
                        entry.setSignOffComments(cursor.getString(cursor.getColumnIndex("SignOffComments")));
                        entry.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));
                        entry.setSignatureByName(cursor.getString(cursor.getColumnIndex("SignatureByName")));
                        entry.setIsNotesAccepted(cursor.getString(cursor.getColumnIndex("IsNotesAccepted")));

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return entry;

    }

    /***
     * Gets the updated Check list entries to sync with Server
     */
    public ArrayList<ChecklistEntry> getUpdatedChecklistEntryList() {
        TAG = "getUpdatedChecklisEntryQuesList";
        Log.d(MODULE, TAG);

        ArrayList<ChecklistEntry> list = new ArrayList<>();
        ChecklistEntry entry;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // For each date column, characters 6 to 18 (1-based substr, 13 characters) are read as
            // a millisecond count. Dividing by 1000 gives seconds, and datetime(...,'unixepoch')
            // turns them into a UTC 'YYYY-MM-DD HH:MM:SS' string. For example, digits
            // 1500000000000 become 1500000000 seconds. A null or empty value gives '' instead.
            String selectQuery = "SELECT  * , "
                    + "(CASE WHEN IFNULL(CompletedOn, '')= '' THEN '' ELSE datetime(substr(CompletedOn,6,13)/1000,'unixepoch') END) AS CompletedOn_FineDate, "
                    + "(CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate "
                    + "FROM ChecklistEntry WHERE IsUpdated =  '1'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // A fresh object per row is needed because the list holds references.
                        // Reusing one entry would make every element show the last row.
                        entry = new ChecklistEntry();

                        entry.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        entry.setListStatus(cursor.getString(cursor.getColumnIndex("ListStatus")));
                        entry.setIsCompleted(cursor.getString(cursor.getColumnIndex("IsCompleted")));
                        entry.setCompletedBy(cursor.getString(cursor.getColumnIndex("CompletedBy")));
                        // CompletedOn and ModifiedOn take the converted *_FineDate columns, not
                        // the raw stored text.
                        entry.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn_FineDate")));
                        entry.setSignOffComments(cursor.getString(cursor.getColumnIndex("SignOffComments")));
                        entry.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));
                        entry.setSignatureByName(cursor.getString(cursor.getColumnIndex("SignatureByName")));
                        entry.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        entry.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
                        entry.setIsNotesAccepted(cursor.getString(cursor.getColumnIndex("IsNotesAccepted")));

                        // Adding entry to list
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // Runs in finally so the database is closed even when the query or mapping throws.
                // The cursor is closed only on the success path.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;

    }

    /**
     * Marks the given check list entries as synced with the server
     */
    public void updateSynchedChecklistEntry(ArrayList<ChecklistEntry> list) {

        for (ChecklistEntry entry : list) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase(); // Write Database

                ContentValues values = new ContentValues();

                // Stored as the string "0". The pending-upload query compares against '1', so any
                // value other than '1' takes the row out of that set.
                values.put("IsUpdated", "0");

                db.update("ChecklistEntry", values, "CheckListEntryID = ?", new String[]{String.valueOf(entry.getCheckListEntryID())});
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
     * To get all Maintenance Check list Entry records From Local SqLite DB, null if there are none
     */
    public ArrayList<ChecklistEntry> getChecklisEntryList() {
        // Logs under an unrelated-looking label. Search for that string when tracing this method
        // in logs.
        TAG = "getTaskSharesList";
        Log.d(MODULE, TAG);

        ArrayList<ChecklistEntry> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM ChecklistEntry";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                // The list is created only once the table is known to have rows. That is why the
                // result is null, not empty, for an empty table.
                list = new ArrayList<>();

                if (cursor.moveToFirst()) {
                    do {
                        ChecklistEntry entry = new ChecklistEntry();

                        entry.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        entry.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                        entry.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                        entry.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        entry.setIsCompleted(cursor.getString(cursor.getColumnIndex("IsCompleted")));
                        entry.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        entry.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        entry.setListStatus(cursor.getString(cursor.getColumnIndex("ListStatus")));
                        entry.setCompletedBy(cursor.getString(cursor.getColumnIndex("CompletedBy")));
                        entry.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
                        entry.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        entry.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        entry.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                        entry.setDeletedOn(cursor.getString(cursor.getColumnIndex("DeletedOn")));
                        entry.setSignOffComments(cursor.getString(cursor.getColumnIndex("SignOffComments")));
                        entry.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));
                        entry.setSignatureByName(cursor.getString(cursor.getColumnIndex("SignatureByName")));
                        entry.setIsNotesAccepted(cursor.getString(cursor.getColumnIndex("IsNotesAccepted")));

                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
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
        return list;

    }

    /**
     * Saves the sign-off fields and marks the row pending upload. It returns the number of rows
     * updated: 0 when the ID is not found, or -1 if an exception occurred before or during the
     * update.
     */
    public long updateChecklistEntryDetails(String CheckListEntryID, ChecklistEntry checklistEntry) {
        TAG = "updateChecklistEntryDetails";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = this.getWritableDatabase(); // Write Database

            ContentValues values = new ContentValues();
            values.put("SignOffComments", checklistEntry.getSignOffComments());
            values.put("SignatureImageURL", checklistEntry.getSignatureImageURL());
            values.put("SignatureByName", checklistEntry.getSignatureByName());
            values.put("ModifiedBy", checklistEntry.getModifiedBy());
            values.put("ModifiedOn", checklistEntry.getModifiedOn());
            // Setting IsUpdated to "1" is what queues this change for
            // getUpdatedChecklistEntryList. Without it, the edit would stay local.
            values.put("IsUpdated", "1");

            // The ID comparison is exact, with no NOCASE, so it must match the stored lower-case
            // form.
            result = db.update("ChecklistEntry", values, "CheckListEntryID=?", new String[]{String.valueOf(CheckListEntryID)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return result;

    }

    /**
     * Saves the completion status fields and marks the row pending upload. The return value
     * follows the same rules as updateChecklistEntryDetails: rows changed, 0 when the ID is not
     * found, or -1 on an exception.
     */
    public long updateChecklistEntryDetailsCompleted(String CheckListEntryID, ChecklistEntry checklistEntry) {
        TAG = "updateChecklistEntryDetails";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = this.getWritableDatabase(); // Write Database

            ContentValues values = new ContentValues();
            values.put("ListStatus", checklistEntry.getListStatus());
            // The value is written as given, without the AppUtils.parseBooleanString step used on
            // insert. Whether isChecklistCompleted's IsCompleted = 1 test matches depends on what
            // the caller passes.
            values.put("IsCompleted", checklistEntry.getIsCompleted());
            values.put("CompletedBy", checklistEntry.getCompletedBy());
            values.put("CompletedOn", checklistEntry.getCompletedOn());
            values.put("ModifiedBy", checklistEntry.getModifiedBy());
            values.put("ModifiedOn", checklistEntry.getModifiedOn());
            values.put("IsUpdated", "1");

            result = db.update("ChecklistEntry", values, "CheckListEntryID=?", new String[]{String.valueOf(CheckListEntryID)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return result;

    }

    /**
     * Saves only the notes-accepted flag and modification stamp, and marks the row pending upload.
     * The return value follows the same rules as the other update methods.
     */
    public long updateChecklistEntryDetailsIsNotesAccepted(String CheckListEntryID, ChecklistEntry checklistEntry) {
        TAG = "updateChecklistEntryDetails";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = this.getWritableDatabase(); // Write Database

            ContentValues values = new ContentValues();
            values.put("IsNotesAccepted", checklistEntry.getIsNotesAccepted());
            values.put("ModifiedBy", checklistEntry.getModifiedBy());
            values.put("ModifiedOn", checklistEntry.getModifiedOn());
            values.put("IsUpdated", "1");

            result = db.update("ChecklistEntry", values, "CheckListEntryID=?", new String[]{String.valueOf(CheckListEntryID)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return result;

    }

    /**
     * Gets the checklist entries whose signature image is still a locally stored file, which need to sync with server
     *
     * @return get list of check list entry images
     */
    public ArrayList<ChecklistEntry> getUpdateChecklistEntryImagesList() {
        TAG = "getUpdateTaskTimeSheetImagesList";
        Log.d(MODULE, TAG);

        ArrayList<ChecklistEntry> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM ChecklistEntry" +
                    " WHERE (SignatureImageURL LIKE '%sdcard%' OR SignatureImageURL LIKE '%storage%') AND "
                    + "SignatureImageURL NOT LIKE 'http://%' AND SignatureImageURL NOT LIKE 'https://%'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChecklistEntry entry = new ChecklistEntry();

                        entry.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        entry.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));

                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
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
        return list;

    }

    /**
     * Replaces only SignatureImageURL and leaves IsUpdated unchanged, so this change alone does
     * not queue the row for getUpdatedChecklistEntryList. It returns the rows changed, or -1 on an
     * exception.
     */
    public long updateChecklistEntrySignatureImageURL(String CheckListEntryID, String signatureImageURL) {
        TAG = "updateChecklistEntrySignatureImageURL";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = this.getWritableDatabase(); // Write Database

            ContentValues values = new ContentValues();
            values.put("SignatureImageURL", signatureImageURL);

            result = db.update("ChecklistEntry", values, "CheckListEntryID=?", new String[]{String.valueOf(CheckListEntryID)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    /**
     * Returns the SignatureImageURL of the matching live row, with the ID compared ignoring case.
     * It returns "" when no row matches, and null if the column itself is null. With several
     * matches, the last row read wins.
     */
    public String getSignatrueImageURL(String CheckListEntryID) {
        TAG = "getTaskStatusyByText";
        Log.d(MODULE, TAG);

        String finishTime = "";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String selectQuery = "SELECT  * FROM ChecklistEntry where CheckListEntryID = ?" +
                    "  COLLATE NOCASE AND IsDeleted = 0";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CheckListEntryID)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        finishTime = cursor.getString(cursor.getColumnIndex("SignatureImageURL"));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return finishTime;
    }

    /**
     * Reports whether a task has any live checklist entry: IsChecklistTask is "1" or "0". When it
     * does, the checklist and entry IDs are copied from the first row the cursor returns. The
     * query has no ORDER BY, so which row comes first is not defined when there are several. If
     * the query throws, none of these fields are set.
     */
    public TaskDetailClass getChecklistDetails(String TaskID){
        TAG = "getTaskStatusyByText";
        Log.d(MODULE, TAG);

        TaskDetailClass taskDetailclass = new TaskDetailClass();
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            String selectQuery = "SELECT CheckListID,CheckListEntryID FROM ChecklistEntry" +
                    "  WHERE TaskID = ? COLLATE NOCASE" +
                    " AND IsDeleted = 0;";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(TaskID)});
            if (cursor.getCount() > 0) {
                taskDetailclass.setIsChecklistTask("1");
                // only the first row is used
                if (cursor.moveToFirst()) {
                    Log.i("TaskNotifyUserId", "  " +cursor.getString(cursor.getColumnIndex("CheckListID")));
                    taskDetailclass.setTaskChecklistId(cursor.getString(cursor.getColumnIndex("CheckListID")));
                    taskDetailclass.setChecklistEntryId(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                }
                // The cursor may already be closed here before the finally block closes it again.
                // Calling close on a closed cursor has no effect.
                if (cursor != null) {
                    cursor.close();
                }
            }else {
                taskDetailclass.setIsChecklistTask("0");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG +  ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return taskDetailclass;
    }

    /**
     * Check if atleast one of the checklist is completed, for that particular task
     */
    public boolean isChecklistCompleted(String TaskId) {
        TAG = "isTaskAvailable";
        Log.d(MODULE, TAG);

        boolean isTaskAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT CheckListID,CheckListEntryID FROM ChecklistEntry" +
                    "  WHERE TaskID = ? COLLATE NOCASE" +
                    " AND IsDeleted = 0 AND IsCompleted = 1;";

            // Uses a literal tag string in place of MODULE. The two hold the same text.
            Log.v("AppChecklistEntryHelper", TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(TaskId)});
            if (cursor.getCount() > 0) {
                isTaskAvailable = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The cursor and database are both released in finally, so they are closed on the
            // error path too.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isTaskAvailable;
    }

}
