/*
 * Stores and reads rows of the UpdateTaskShares SQLite table, where each row ties a TShare value
 * to a TaskID and a UserID, with creation, modification and IsDeleted fields. Each public method
 * opens the database through the inherited getWritableDatabase and runs one insert, query or
 * delete, and most close the connection again before returning. Reads build TaskSharesClass
 * objects from six columns, while the inserts write either six or eight columns. Every method
 * catches any Exception and only logs it, so callers get a default result such as an empty string
 * or list, null, false, 0 or -1 instead of an error.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TaskSharesClass;

import java.util.ArrayList;

public class AppUpdateTaskSharesHelper extends DatabaseHelper {

    /**
     * Used as the log tag by every log call in this class; the message text starts with TAG.
     */
    public static final String MODULE = "AppUpdaTaskSharesHelper";
    /**
     * Overwritten at the start of each method with a label that prefixes that method's log
     * messages; being static, one value is shared by all instances.
     */
    public static String TAG = "";

    /**
     * Only forwards the context to DatabaseHelper; the class keeps no state of its own beyond the
     * static fields.
     */
    public AppUpdateTaskSharesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one row per list element, in list order, writing TShare, TaskID, UserID, CreatedOn,
     * CreatedBy and IsDeleted. An empty list opens and closes the database without writing, and a
     * null list throws inside the try and is only logged.
     */
    public void addUpdateTaskShares(ArrayList<TaskSharesClass> appUpdateTaskSharesList) {

        TAG = "appUpdateTaskSharesList";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // One ContentValues serves every element because each pass puts the same six keys,
            // replacing the previous element's values before its insert.
            ContentValues values = new ContentValues();
            for (int i = 0; i < appUpdateTaskSharesList.size(); i++) {
                values.put("TShare", appUpdateTaskSharesList.get(i).getTShare());
                values.put("TaskID", appUpdateTaskSharesList.get(i).getTaskID());
                values.put("UserID", appUpdateTaskSharesList.get(i).getUserID());
                values.put("CreatedOn", appUpdateTaskSharesList.get(i).getCreatedOn());
                values.put("CreatedBy", appUpdateTaskSharesList.get(i).getCreatedBy());
                values.put("IsDeleted", appUpdateTaskSharesList.get(i).getIsDeleted());
                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing, and the result is not checked, so a failed element is skipped and the
                // loop goes on to the next.
                db.insert("UpdateTaskShares", null, values);
            }

        } catch (Exception e) {
            // Rows inserted before a failure stay in the table, because no transaction wraps the
            // loop and each insert commits on its own.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // Closing sits in its own try so that an error while closing is logged and does
                // not escape the method.
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

    }

    /**
     * Single-row form of the list insert above with the same six columns; ModifiedOn and
     * ModifiedBy are not put, so they get whatever default the table defines.
     */
    public void addUpdateTaskShares(TaskSharesClass appUpdateTaskSharesList) {

        TAG = "appUpdateTaskShares";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("TShare", appUpdateTaskSharesList.getTShare());
            values.put("TaskID", appUpdateTaskSharesList.getTaskID());
            values.put("UserID", appUpdateTaskSharesList.getUserID());
            values.put("CreatedOn", appUpdateTaskSharesList.getCreatedOn());
            values.put("CreatedBy", appUpdateTaskSharesList.getCreatedBy());
            values.put("IsDeleted", appUpdateTaskSharesList.getIsDeleted());

            db.insert("UpdateTaskShares", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }
    }

    /**
     * Like the single-row insert, but it also writes ModifiedOn and ModifiedBy, eight columns in
     * all.
     */
    public void addUpdateTaskSharesDetails(TaskSharesClass appUpdateTaskSharesList) {

        // Uses the same label as the six-column insert, so log lines from the two methods look the
        // same.
        TAG = "appUpdateTaskShares";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("TShare", appUpdateTaskSharesList.getTShare());
            values.put("TaskID", appUpdateTaskSharesList.getTaskID());
            values.put("UserID", appUpdateTaskSharesList.getUserID());
            values.put("CreatedOn", appUpdateTaskSharesList.getCreatedOn());
            values.put("CreatedBy", appUpdateTaskSharesList.getCreatedBy());
            values.put("ModifiedOn", appUpdateTaskSharesList.getModifiedOn());
            values.put("ModifiedBy", appUpdateTaskSharesList.getModifiedBy());
            values.put("IsDeleted", appUpdateTaskSharesList.getIsDeleted());

            db.insert("UpdateTaskShares", null, values);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }
    }

    /**
     * Returns the TShare of a non-deleted row for the given TaskID and UserID; the first argument
     * is matched against TaskID. An empty string comes back when nothing matches or the query
     * fails.
     */
    public String getUpdateTaskShareAvailableId(String taskKey, String UserID) {

        TAG = "getSignatureAvailableId";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String TaskShareId = "";

        try {
            // Both values are bound as ? arguments, so they are passed as strings and never
            // spliced into the SQL text.
            String selectQuery = "SELECT  * FROM UpdateTaskShares where TaskID = ?  and UserID = ? and  IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{taskKey, UserID});
            // the last matching row wins
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The query has no ORDER BY, so with several matches the value kept
                        // follows SQLite's scan order; for rows read as A then B the result is B.
                        TaskShareId = cursor.getString(cursor.getColumnIndex("TShare"));
                    } while (cursor.moveToNext());
                }
            }


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

        return TaskShareId;

    }

    /**
     * Looks up a share by its TShare value, including rows whose IsDeleted is set, and returns
     * null when none matches or on error. Only six columns are read, so ModifiedOn and ModifiedBy
     * are not carried into the result.
     */
    public TaskSharesClass getUpdateTaskShares(String TShare ) {

        TAG = "getUpdateTaskShares";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        TaskSharesClass updateTaskSharesClass = null;

        try {
            String selectQuery = "SELECT  * FROM UpdateTaskShares where TShare = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{TShare});


            // the last matching row wins
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // A new object is built for each row and replaces the previous one, so
                        // only the final row's values are returned.
                        updateTaskSharesClass = new TaskSharesClass(
                                cursor.getString(cursor.getColumnIndex("TShare")),
                                cursor.getString(cursor.getColumnIndex("TaskID")),
                                cursor.getString(cursor.getColumnIndex("UserID")),
                                cursor.getString(cursor.getColumnIndex("CreatedOn")),
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("IsDeleted"))
                        );

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        return updateTaskSharesClass;
    }

    /**
     * Reads every row of the table, deleted ones included, into a new list in cursor order. An
     * empty table or an error before the first row gives an empty list; an error partway through
     * returns the rows added so far.
     */
    public ArrayList<TaskSharesClass> getUpdateTaskSharesList() {

        TAG = "getUpdateTaskSharesList";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<TaskSharesClass> updateTaskSharesList = new ArrayList<TaskSharesClass>();

        try {
            String selectQuery = "SELECT  * FROM UpdateTaskShares";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskSharesClass updateTaskSharesClass = new TaskSharesClass(
                                cursor.getString(cursor.getColumnIndex("TShare")),
                                cursor.getString(cursor.getColumnIndex("TaskID")),
                                cursor.getString(cursor.getColumnIndex("UserID")),
                                cursor.getString(cursor.getColumnIndex("CreatedOn")),
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("IsDeleted"))
                        );

                        // Adding to list
                        updateTaskSharesList.add(updateTaskSharesClass);
                    } while (cursor.moveToNext());
                }
            }

            // closing cursor
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

        return updateTaskSharesList;
    }

    /**
     * Same as the list read above but limited to one TaskID; IsDeleted is not filtered, so deleted
     * shares of the task are returned too.
     */
    public ArrayList<TaskSharesClass> getUpdateTaskSharesList(String TaskId) {

        TAG = "getUpdTaskShareList";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<TaskSharesClass> updateTaskSharesList = new ArrayList<TaskSharesClass>();

        try {
            String selectQuery = "SELECT  * FROM UpdateTaskShares WHERE TaskID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{TaskId});
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskSharesClass updateTaskSharesClass = new TaskSharesClass(
                                cursor.getString(cursor.getColumnIndex("TShare")),
                                cursor.getString(cursor.getColumnIndex("TaskID")),
                                cursor.getString(cursor.getColumnIndex("UserID")),
                                cursor.getString(cursor.getColumnIndex("CreatedOn")),
                                cursor.getString(cursor.getColumnIndex("CreatedBy")),
                                cursor.getString(cursor.getColumnIndex("IsDeleted"))
                        );
                        updateTaskSharesList.add(updateTaskSharesClass);
                    } while (cursor.moveToNext());
                }
            }
            // closing cursor
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

        return updateTaskSharesList;
    }


    /**
     * Reports whether any row has the given TShare, counting rows whose IsDeleted is set; false
     * also comes back when the query fails, so an error looks the same as a missing row.
     */
    public boolean isUpdateTaskSharesAvailable(String TaskShareKey ) {

        TAG = "isUpdateTaskSharesAvailable";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isAvailable = false;

        try {
            String selectQuery = "SELECT  * FROM UpdateTaskShares where TShare = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{TaskShareKey});

            // Only the row count is used; no column is read from the cursor.
            int count = cursor.getCount();
            if (count > 0) {
                isAvailable = true;
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

        return isAvailable;
    }

    /**
     * The first argument is compared with TaskID, not TShare, so this overload tells whether the
     * user has a non-deleted share of that task, with a filter like the one
     * getUpdateTaskShareAvailableId uses to pick a TShare.
     */
    public boolean isUpdateTaskSharesAvailable(String TaskShareKey, String UserID) {
        TAG = "isUpdateTaskSharesAvailable";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean isAvailable = false;

        try {
            String selectQuery = "SELECT  * FROM UpdateTaskShares where TaskID = ? and UserID = ? and IsDeleted='0'";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{TaskShareKey, UserID});

            int count = cursor.getCount();
            if (count > 0) {
                isAvailable = true;
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
        }

        return isAvailable;
    }

    /**
     * Deletes every row for the TaskID, whatever its IsDeleted value, and returns the number
     * removed: 0 when none match, -1 when opening or deleting throws.
     */
    public long deleteUpdateTaskShares(String taskKey) {

        TAG = "deleteUpdateTaskShares";
        Log.d(MODULE, TAG);

        long numberofRaws = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            numberofRaws = db.delete("UpdateTaskShares", "TaskID=?", new String[]{taskKey});

            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return numberofRaws;
    }

    /**
     * Deletes the task's shares except for users listed in CheckListSignatures for the same task
     * with IsDeleted 0, SignTypeId '2' and a non-empty, non-null SignatureImageUrl. Returns the
     * count deleted, or -1 on an exception.
     */
    public long deleteUpdateTaskSharesExcluedSigns(String taskId) {

        TAG = "deleteTaskShares:";
        Log.d(MODULE, TAG);

        // -1 remains the result when getWritableDatabase or delete throws, which keeps failure
        // apart from a delete that matched 0 rows.
        long numberofRaws = -1;
        try {
            // taskId is passed twice because the outer TaskID test and the subquery's TaskID test
            // each take one placeholder. Example: task T has shares for users U1, U2 and U3, and
            // only U2 has a matching signature row; the delete removes the rows for U1 and U3 and
            // returns 2.
            SQLiteDatabase db = this.getWritableDatabase();

            // keeps the shares of users who already signed the task
            numberofRaws = db.delete("UpdateTaskShares",
                    "TaskID = ? AND "
                            + "UserID NOT IN(SELECT UserID"
                            + " FROM CheckListSignatures WHERE "
                            + "IsDeleted = 0 AND "
                            + "TaskID = ? AND "
                            + "SignTypeId = '2' AND "
                            + "(SignatureImageUrl !='' AND "
                            + " SignatureImageUrl IS NOT NULL))",
                    new String[]{taskId, taskId});

            try {
                db.close();
            } catch (Exception fe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + fe);
            }
            // Reached only after a successful delete, and logs the row count.
            Log.d(MODULE, TAG + " completed " + numberofRaws);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return numberofRaws;
    }

    /**
     * Deletes all rows of UpdateTaskShares, since delete with a null where clause matches every
     * row, and returns how many were removed; 0 comes back both for an empty table and on an
     * exception.
     */
    public int removeTableRecords() {

        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);

        int deletedRaws = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            deletedRaws = db.delete("UpdateTaskShares", null, null);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return deletedRaws;
    }
}
