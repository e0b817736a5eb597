/*
 * Stores signature records for tasks in the AssignToSign table and reads them back as
 * AssignToSignature objects, matched by TaskID. Rows enter through a plain insert, through a bulk
 * path that updates or inserts each row inside one transaction, or through a detail update that
 * flags the row with IsUpdated '1'. Flagged rows are later listed with their timestamps turned
 * into readable dates, and passing them to updateSynchedAssignToSignatures resets the flag to '0'.
 * A second pair of methods lists rows whose image path still points to device storage and rewrites
 * that path. Most methods open the database through the DatabaseHelper base, close it before
 * returning, and log exceptions instead of throwing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.AssignToSignature;

import java.util.ArrayList;

/**
 * Relies on the DatabaseHelper base for getWritableDatabase; the only state it adds is the two
 * static log strings.
 */
public class AppAssignTosignatureHelper extends DatabaseHelper {
        /**
         * Static, so one value is shared by every instance and thread. Most methods overwrite it
         * with their own label first, so a log line carries whatever label was assigned last.
         * bulkInsert and updateSynchedAssignToSignatures never set it and log with the previous
         * value.
         */
        public static String TAG ="";
       /**
        * Used as the Android log tag for every Log call here except the one in bulkInsert, which
        * uses TAG as its tag.
        */
       public static final String MODULE = "AppAssignTosignature";
              public AppAssignTosignatureHelper(Context context) {
                    super(context);
                     }
                        /**
                         * Inserts one row with all ten columns copied from the object and does not
                         * check whether the TaskID already exists, so a second call for the same
                         * task adds another row unless the table's schema rejects it.
                         * SQLiteDatabase.insert reports failure by returning -1 rather than
                         * throwing, and that result is not checked here.
                         */
                        public void addAssignToSign(AssignToSignature assignSign) { TAG = "addAssignToSign";Log.d(MODULE, "addAssignToSign");
                                SQLiteDatabase db = null;
                                try {
                                    db = this.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                                    values.put("TaskID", assignSign.getTaskID());
                                                    values.put("AssignedToName", assignSign.getAssignedToName());
                                                    values.put("AssignedToId", assignSign.getAssignedToId());
                                                    values.put("SignImageURL", assignSign.getSignImageURL());
                                                    values.put("Comments", assignSign.getComments());
                                                    values.put("CreatedBy", assignSign.getCreatedBy());
                                                    values.put("CreatedOn", assignSign.getCreatedOn());
                                                    values.put("ModifiedBy", assignSign.getModifiedBy());
                                                    values.put("ModifiedOn", assignSign.getModifiedOn());
                                                    values.put("IsUpdated", assignSign.getIsUpdated());
                                    db.insert("AssignToSign", null, values);
                                } catch (Exception e) {
                                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                } finally {
                                    try {
                                        // If getWritableDatabase threw, db is still null here; the
                                        // NullPointerException from close is caught and logged by
                                        // the inner catch.
                                        db.close();
                                    } catch (Exception e) {
                                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                                    }
                                }
                            }
                            /**
                             * Converts every object into ContentValues with the same ten columns
                             * as addAssignToSign, then hands the array to bulkInsert, which writes
                             * the whole batch in one transaction as updates or inserts by TaskID.
                             * An empty list gives an empty array and a committed transaction that
                             * writes nothing. Any exception, including the SQLException that
                             * bulkInsert rethrows after rolling back, is logged here and not
                             * passed on.
                             */
                            public void addAssignToSign_bulk(ArrayList<AssignToSignature> assignSign) {
                                TAG = "addAssignToSign_bulk:";Log.d(MODULE, "addAssignToSign_bulk:");
                                long startTime = System.currentTimeMillis();
                                // Sized up front so index i in the loop matches the list position.
                                // A null list throws here, before the try, so that exception
                                // reaches the caller.
                                ContentValues[] arr_values = new ContentValues[assignSign.size()];
                                SQLiteDatabase db = null;
                                try {
                                    db = this.getWritableDatabase();

                                        for (int i = 0; i < assignSign.size(); i++) {
                                            ContentValues values = new ContentValues();
                                            values.put("TaskID", assignSign.get(i).getTaskID());
                                            values.put("AssignedToName", assignSign.get(i).getAssignedToName());
                                            values.put("AssignedToId", assignSign.get(i).getAssignedToId());
                                            values.put("SignImageURL", assignSign.get(i).getSignImageURL());
                                            values.put("Comments", assignSign.get(i).getComments());
                                            values.put("CreatedBy", assignSign.get(i).getCreatedBy());
                                            values.put("CreatedOn", assignSign.get(i).getCreatedOn());
                                            values.put("ModifiedBy", assignSign.get(i).getModifiedBy());
                                            values.put("ModifiedOn", assignSign.get(i).getModifiedOn());
                                            values.put("IsUpdated", assignSign.get(i).getIsUpdated());
                                            arr_values[i] = values;
                                        }
                                        // bulkInsert gets its own handle through
                                        // getWritableDatabase; the db opened above is closed in
                                        // the finally below once it returns.
                                        bulkInsert(arr_values);
                                        // Elapsed milliseconds, logged right after TAG, e.g.
                                        // "addAssignToSign_bulk:42".
                                        long elapsedTime = System.currentTimeMillis() - startTime;
                                        Log.d(MODULE, TAG + elapsedTime);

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
                            // Updates the row with the same TaskID, or inserts it when none matched
                            public int bulkInsert(final ContentValues[] values) {
                                SQLiteDatabase db = getWritableDatabase();
                                int rowsAffected = 0;
                                // All rows share one transaction. If any update throws
                                // SQLException, setTransactionSuccessful is never reached and
                                // endTransaction rolls back every row already written in this
                                // batch.
                                db.beginTransaction();
                                try {
                                    for(ContentValues value : values) {
                                        // update returns how many stored rows carry this TaskID,
                                        // and all of them are overwritten. Duplicate TaskIDs
                                        // within one batch resolve to the later entry. For
                                        // example, with two values for task 7 and no stored row,
                                        // the first is inserted and the second finds that row and
                                        // updates it, leaving one row with the second values.
                                        int count = db.update("AssignToSign",
                                                value,
                                                "TaskID=?", new String[] { value.getAsString("TaskID") });
                                        // Only inserts count toward rowsAffected. insert returns
                                        // the new row id, or -1 on failure, so a failed insert is
                                        // neither counted nor thrown. Updated rows are never
                                        // counted, so a batch of three rows that all match stored
                                        // rows returns 0.
                                        if(count == 0) {
                                            if(db.insert("AssignToSign", null, value) > 0) {
                                                ++rowsAffected;
                                            }
                                        }
                                    }
                                    db.setTransactionSuccessful();
                                } catch(SQLException e) {
                                    // Logged with TAG as the Android tag and rethrown so the
                                    // caller sees the failure; the finally still ends the
                                    // transaction first.
                                    Log.w(TAG, e);
                                    throw e;
                                } finally {
                                    db.endTransaction();
                                }
                                return rowsAffected;
                            }
                            /**
                             * Answers whether at least one row has this TaskID by counting the
                             * query result. A null TaskID becomes the text "null" through
                             * String.valueOf. Any exception leaves count at 0, so an error reads
                             * as not found.
                             */
                            public boolean isTaskAssignToAvailable(String TaskID) {
                                TAG = "isUpdateTaskAvailable";Log.d(MODULE, "isUpdateTaskAvailable");
                                int count = 0;
                                SQLiteDatabase db = null;
                                Cursor cursor = null;
                                try {
                                    String selectQuery = "SELECT  * FROM AssignToSign where TaskID = ?";
                                    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
                                    db = this.getWritableDatabase();
                                    cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(TaskID) });
                                    count = cursor.getCount();
                                } catch (Exception e) {
                                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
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

                                // Any positive count, including more than one row for the same
                                // task, reads as available.
                                if (count > 0)
                                    return true;
                                else
                                    return false;
                            }
                            /**
                             * Overwrites every column of the rows matching the TaskID parameter,
                             * including TaskID itself, which comes from the object. Passing an
                             * object with a different TaskID therefore moves the row to that id.
                             * Returns the count from update: 0 when no row matched, in which case
                             * nothing is inserted, and -1 only when an exception was caught.
                             */
                            public long updateAssignToSignatureDetails(String TaskID, AssignToSignature taskAssignTo) {
                                TAG = "updateUpdateTaskDetail";Log.d(MODULE, "updateUpdateTaskDetail");
                                long id = -1;
                                try {
                                    SQLiteDatabase db = null;
                                    db = this.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                                    values.put("TaskID", taskAssignTo.getTaskID());
                                                    values.put("AssignedToName", taskAssignTo.getAssignedToName());
                                                    values.put("AssignedToId", taskAssignTo.getAssignedToId());
                                                    values.put("SignImageURL", taskAssignTo.getSignImageURL());
                                                    values.put("Comments", taskAssignTo.getComments());
                                                    values.put("CreatedBy", taskAssignTo.getCreatedBy());
                                                    values.put("CreatedOn", taskAssignTo.getCreatedOn());
                                                    values.put("ModifiedBy", taskAssignTo.getModifiedBy());
                                                    values.put("ModifiedOn", taskAssignTo.getModifiedOn());
                                                    // Forced to the string '1' whatever the object
                                                    // holds, the same literal the pending-rows query in
                                                    // getUpdatedAssignedToSignatureList compares
                                                    // against; updateSynchedAssignToSignatures writes
                                                    // '0' back.
                                                    values.put("IsUpdated", "1");
                                    id = db.update("AssignToSign", values, "TaskID=?", new String[] { String.valueOf(TaskID) });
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
                            /**
                             * Never returns null. With no matching row, or on error, the caller
                             * gets a fresh AssignToSignature with its fields at their defaults. If
                             * several rows share the TaskID, the loop copies each into the same
                             * object in turn, so the last row the cursor returns wins.
                             */
                            public AssignToSignature getAssignedToSignatures(String TaskID) {
                                TAG = "getAssignedToSignatures";Log.d(MODULE, "getAssignedToSignatures");
                                AssignToSignature assignTaskSign = new AssignToSignature();
                                SQLiteDatabase db = null;
                                try {
                                    String selectQuery = "SELECT  * FROM AssignToSign where TaskID = ?";
                                    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
                                    db = this.getWritableDatabase();
                                    Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(TaskID) });
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                assignTaskSign.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                                                assignTaskSign.setAssignedToName(cursor.getString(cursor.getColumnIndex("AssignedToName")));
                                                assignTaskSign.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                                                assignTaskSign.setSignImageURL(cursor.getString(cursor.getColumnIndex("SignImageURL")));
                                                assignTaskSign.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                                                assignTaskSign.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                                                assignTaskSign.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                                                assignTaskSign.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                                                assignTaskSign.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                                                assignTaskSign.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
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
                                return assignTaskSign;
                            }
                            /**
                             * Reads every row into a new object. Unlike the other list methods, it
                             * returns null rather than an empty list when the table has no rows or
                             * the query fails before the list is created, so callers must check
                             * for null.
                             */
                            public ArrayList<AssignToSignature> getAssignedToSignaturesList() {
                                TAG = "getTaskSharesList";Log.d(MODULE, "getTaskSharesList");
                                ArrayList<AssignToSignature> assignToList = null;
                                SQLiteDatabase db = null;
                                try {
                                    String selectQuery = "SELECT  * FROM AssignToSign";
                                    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
                                    db = this.getWritableDatabase();
                                    Cursor cursor = db.rawQuery(selectQuery, null);
                                    if (cursor.getCount() > 0) {
                                        assignToList = new ArrayList<AssignToSignature>();
                                        if (cursor.moveToFirst()) {
                                            do {
                                                AssignToSignature assignTaskSign = new AssignToSignature();
                                                assignTaskSign.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                                                assignTaskSign.setAssignedToName(cursor.getString(cursor.getColumnIndex("AssignedToName")));
                                                assignTaskSign.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                                                assignTaskSign.setSignImageURL(cursor.getString(cursor.getColumnIndex("SignImageURL")));
                                                assignTaskSign.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                                                assignTaskSign.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                                                assignTaskSign.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                                                assignTaskSign.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                                                assignTaskSign.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                                                assignTaskSign.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                                                assignToList.add(assignTaskSign);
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

                                return assignToList;
                            }
                            /**
                             * Lists rows flagged IsUpdated '1', with CreatedOn and ModifiedOn
                             * replaced by dates formatted in SQL. IsUpdated itself is not copied
                             * into the objects. Returns an empty list, never null, when nothing is
                             * pending or on error.
                             */
                            public ArrayList<AssignToSignature> getUpdatedAssignedToSignatureList() {
                                TAG = "getUpdatedChecklisEntryQuesList";Log.d(MODULE, "getUpdatedChecklisEntryQuesList");
                                ArrayList<AssignToSignature> assignToTimeSignList = new ArrayList<AssignToSignature>();
                                SQLiteDatabase db = null;

                                try {
                                    // Each date column is read from its sixth character for
                                    // thirteen characters. That text is taken as milliseconds,
                                    // divided by 1000, and formatted by datetime as a UTC
                                    // 'YYYY-MM-DD HH:MM:SS' string; a NULL or empty stored value
                                    // gives ''. For example, if those thirteen characters are
                                    // 1000000000000, the division yields 1000000000 seconds and
                                    // the result is 2001-09-09 01:46:40. Text outside that range
                                    // of characters is ignored.
                                    String selectQuery = "SELECT  * , (CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate,"
                                            + " (CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate"
                                            + " FROM AssignToSign WHERE IsUpdated =  '1'";
                                    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
                                    db = this.getWritableDatabase();
                                    Cursor cursor = db.rawQuery(selectQuery, null);
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                AssignToSignature assTaskSign = new AssignToSignature();
                                                assTaskSign.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                                                assTaskSign.setAssignedToName(cursor.getString(cursor.getColumnIndex("AssignedToName")));
                                                assTaskSign.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                                                assTaskSign.setSignImageURL(cursor.getString(cursor.getColumnIndex("SignImageURL")));
                                                assTaskSign.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                                                assTaskSign.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                                                // Reads the computed alias, not the raw column, so
                                                // the object carries the formatted date string, not
                                                // the stored value.
                                                assTaskSign.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
                                                assTaskSign.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                                                assTaskSign.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
                                                assignToTimeSignList.add(assTaskSign);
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

                                return assignToTimeSignList;
                            }
                            /**
                             * Counterpart of getUpdatedAssignedToSignatureList: rows set back to
                             * '0' here no longer appear there. Each element opens and closes its
                             * own database handle. A failure on one element, including a null
                             * element throwing at getTaskID, is logged and the loop moves on to
                             * the next. A null list throws outside the try and reaches the caller.
                             */
                            public void updateSynchedAssignToSignatures(ArrayList<AssignToSignature> assignSign) {
                                for (AssignToSignature assTaskSign : assignSign) {
                                    try {
                                        SQLiteDatabase db = null;
                                        db = this.getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("IsUpdated", "0");
                                        // Only IsUpdated changes; the other columns, including the
                                        // dates, stay as stored.
                                        db.update("AssignToSign", values, "TaskID = ?", new String[] { String.valueOf(assTaskSign.getTaskID()) });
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
                            public ArrayList<AssignToSignature> getUpdateAssignToImagesList() {
                                TAG = "getUpdateTaskTimeSheetImagesList";Log.d(MODULE, "getUpdateTaskTimeSheetImagesList");
                                ArrayList<AssignToSignature> taskUpdateList = new ArrayList<AssignToSignature>();
                                SQLiteDatabase db = null;

                                try {
                                    String selectQuery = "SELECT * FROM AssignToSign WHERE ("
                                            + "SignImageURL LIKE '%sdcard%' OR SignImageURL LIKE '%storage%') AND "
                                            + "SignImageURL NOT LIKE 'http://%' AND SignImageURL NOT LIKE 'https://%'";
                                    Log.v(MODULE, TAG + " selectQuery " + selectQuery);
                                    db = this.getWritableDatabase();
                                    Cursor cursor = db.rawQuery(selectQuery, null);
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                AssignToSignature assign = new AssignToSignature();
                                                assign.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                                                assign.setSignImageURL(cursor.getString(cursor.getColumnIndex("SignImageURL")));
                                                taskUpdateList.add(assign);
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

                                return taskUpdateList;
                            }
                            public long updateAssignToSignatureImageURL(String TaskID, String imageURL) {
                                TAG = "updateTaskTimeSheetImageURL";Log.d(MODULE, "updateTaskTimeSheetImageURL");
                                long id = -1;
                                try {
                                    SQLiteDatabase db = null;
                                    db = this.getWritableDatabase();
                                    ContentValues values = new ContentValues();
                                    values.put("SignImageURL", imageURL);
                                    id = db.update("AssignToSign", values, "TaskID=?", new String[] { String.valueOf(TaskID) });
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
}
