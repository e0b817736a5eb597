/*
 * Keeps the taskshares rows, which record the users each task is shared with. addTaskShares_bulk
 * builds every ContentValues for the downloaded shares first. It then hands them to bulkInsert,
 * which upserts them by TShare in one transaction. Single shares are inserted directly. Two
 * deletes clear a task's shares, and one of them spares users who have a stored checklist
 * signature. Two reads look up a share id or list the sharers with their names from allusers.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TaskSharesClass;

import java.util.ArrayList;

/**
 * The taskshares table: the users each task is shared with.
 */
public class AppTaskSharesHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskSharesHelper";
    /**
     * Log prefix overwritten by each public method on entry. It is static, so every instance
     * shares it.
     */
    public static String TAG = "";

    public AppTaskSharesHelper(Context context) {
        super(context);
    }

    /**
     * Writes the downloaded task shares in one transaction, updating a stored TShare in place and
     * inserting the others.
     */
    public void addTaskShares_bulk(ArrayList<TaskSharesClass> list) {
        TAG = "addTaskShares_bulk:";
        Log.d(MODULE, TAG);
        // Start time for the elapsed milliseconds logged after bulkInsert returns.
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            // The values are built before the database is opened. If building any of them throws,
            // db is still null and nothing is written.
            ContentValues[] valuesArray = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                TaskSharesClass taskShares = list.get(i);
                ContentValues values = new ContentValues();
                values.put("TShare", taskShares.getTShare());
                values.put("TaskID", taskShares.getTaskID());
                values.put("UserID", taskShares.getUserID());
                values.put("CreatedOn", taskShares.getCreatedOn());
                values.put("CreatedBy", taskShares.getCreatedBy());
                values.put("ModifiedOn", taskShares.getModifiedOn());
                values.put("ModifiedBy", taskShares.getModifiedBy());
                values.put("IsDeleted", taskShares.getIsDeleted());
                valuesArray[i] = values;
            }
            db = this.getWritableDatabase();
            bulkInsert(db, valuesArray);
            Log.d(MODULE, TAG + (System.currentTimeMillis() - start));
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

    // Updates existing rows by TShare, inserts the rest; returns the number of inserted rows
    private int bulkInsert(SQLiteDatabase db, ContentValues[] values) {
        int rowsInserted = 0;
        // One transaction covers the whole array: either every row is written or, if any write
        // throws, none are.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // TShare identifies the share. A matching row has all eight columns overwritten
                // with the downloaded values.
                int rowsUpdated = db.update("taskshares", value, "TShare=?",
                        new String[]{value.getAsString("TShare")});
                // Inserts only when no row had that TShare, and counts the row only if insert
                // returned a row id rather than -1. Example: three values, one of whose TShare is
                // already stored, give one update, two inserts and a result of 2.
                if (rowsUpdated == 0 && db.insert("taskshares", null, value) > 0)
                    rowsInserted++;
            }
            // Skipped when a write throws, so endTransaction rolls the transaction back.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The log tag is TAG, which still holds the name of the public method that called in.
            Log.w(TAG, e);
        } finally {
            // Always ends the transaction. An exception other than SQLException therefore rolls
            // back before it reaches the caller's catch.
            db.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Inserts one task share. Returns the new row id, or -1 on failure.
     */
    public long addTaskSharesDetails(TaskSharesClass taskShares) {
        TAG = "addTaskSharesDetails";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("TShare", taskShares.getTShare());
            values.put("TaskID", taskShares.getTaskID());
            values.put("UserID", taskShares.getUserID());
            values.put("CreatedOn", taskShares.getCreatedOn());
            values.put("CreatedBy", taskShares.getCreatedBy());
            values.put("ModifiedOn", taskShares.getModifiedOn());
            values.put("ModifiedBy", taskShares.getModifiedBy());
            values.put("IsDeleted", taskShares.getIsDeleted());
            // Plain insert. A share whose TShare is already stored is not updated here, as it
            // would be in bulkInsert.
            result = db.insert("taskshares", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Removes every share of the task. Returns the number of rows removed, or -1.
     */
    public long deleteTaskShares(String taskId) {
        TAG = "deleteTaskShares";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String whereClause = "TaskID = ?";
            // Removes every share of the task, signed or not, unlike deleteTaskSharesExcluedSigns.
            result = db.delete("taskshares", whereClause, new String[]{String.valueOf(taskId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Removes the task's shares except those of users who have already signed the task's checklist
     * as a sharer. Returns the number of rows removed, or -1.
     */
    public long deleteTaskSharesExcluedSigns(String taskId) {
        TAG = "deleteTaskSharesExcluedSigns";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A user's share is kept only if that user has an undeleted signature row for the same
            // task with SignTypeId '2' and a non-empty image URL. Example: with shares for users A
            // and B, where only A has such a row, B's share is removed and 1 is returned.
            String whereClause = "TaskID = ? AND UserID NOT IN (SELECT UserID FROM CheckListSignatures WHERE "
                    + "IsDeleted = 0 AND TaskID = ? AND SignTypeId = '2' AND SignatureImageURL IS NOT "
                    + "NULL AND SignatureImageURL != '')";
            // The task id is bound twice: once for the outer TaskID and once for the subquery.
            result = db.delete("taskshares", whereClause, new String[]{String.valueOf(taskId), String.valueOf(taskId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Id of the share of the task with the user, or "" when there is none.
     */
    public String getTaskShareAvailableId(String taskId, String userId) {
        TAG = "getTaskShareAvailableId";
        Log.d(MODULE, TAG);
        String value = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Both ids are compared without regard to ASCII letter case, so id text that differs
            // only in case still finds the share.
            String selectQuery = "SELECT TShare FROM taskshares WHERE TaskID = ? COLLATE NOCASE AND UserID = ? "
                    + "COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(userId)});
            // Only the first row is read, and a NULL TShare leaves the result as "".
            if (cursor.getCount() > 0 && cursor.moveToFirst()
                    && cursor.getString(cursor.getColumnIndex("TShare")) != null) {
                value = cursor.getString(cursor.getColumnIndex("TShare"));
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
        return value;
    }

    /**
     * The users the task is shared with (undeleted shares), each with the user's full name, for the
     * sharers' sign-off rows. Empty, never null.
     */
    public ArrayList<TaskSharesClass> getTaskSharesListSigns(String taskId) {
        TAG = "getTaskSharesListSigns";
        Log.d(MODULE, TAG);
        ArrayList<TaskSharesClass> list = new ArrayList<TaskSharesClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The INNER JOIN drops shares whose user has no row in allusers. If FirstName or
            // Surname is NULL the whole name is NULL, because || with NULL gives NULL. Names "Ann"
            // and "Lee" give "Ann Lee".
            String selectQuery = "SELECT TS.UserID, US.FirstName || ' ' || US.Surname AS TaskshareName FROM "
                    + "taskshares TS INNER JOIN allusers US ON US.UserID = TS.UserID WHERE TS.TaskID = "
                    + "? COLLATE NOCASE AND TS.IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    TaskSharesClass taskShares = new TaskSharesClass();
                    // Only UserID and the joined name are set. The other share fields are not
                    // filled from this query.
                    taskShares.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    taskShares.setTaskshareName(cursor.getString(cursor.getColumnIndex("TaskshareName")));
                    list.add(taskShares);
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
}
