/*
 * Keeps the taskcategories table, which links tasks to categories, in step with downloaded data
 * and with local edits. The bulk method upserts a downloaded list inside one transaction. The
 * single add inserts one link, and the delete clears every link of a task. Each method opens its
 * own writable database and closes it in finally. Failures are logged instead of thrown, so a
 * caller sees an error only through a -1 result, or not at all from the void bulk method.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;

import java.util.ArrayList;

/**
 * The taskcategories table: the categories each task carries.
 */
public class AppTaskCategoriesHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskCategoriesHelper";
    /**
     * Log prefix that each method overwrites with its own name on entry. It is static, so every
     * instance of the class shares the one value.
     */
    public static String TAG = "";

    public AppTaskCategoriesHelper(Context context) {
        super(context);
    }

    /**
     * Writes the downloaded category links in one transaction; a stored task / category pair is
     * updated in place and the others are inserted.
     */
    public void addTaskCategories_bulk(ArrayList<TaskCategoriesClass> list) {
        TAG = "addTaskCategories_bulk:";
        Log.d(MODULE, TAG);
        // Start time for the elapsed milliseconds logged once the transaction has ended.
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Wrapping every row in one transaction means either all rows are kept or, when any
            // write throws, none are.
            db.beginTransaction();
            try {
                for (TaskCategoriesClass taskCategories : list) {
                    ContentValues values = new ContentValues();
                    values.put("CategoryId", taskCategories.getCategoryId());
                    values.put("CreatedBy", taskCategories.getCreatedBy());
                    values.put("CreatedDate", taskCategories.getCreatedDate());
                    values.put("TaskId", taskCategories.getTaskId());
                    // The values hold the same TaskId and CategoryId as the where clause, so an
                    // update only rewrites CreatedBy and CreatedDate of the matching pair.
                    int rows = db.update("taskcategories", values, "TaskId = ? AND CategoryId = ?",
                            new String[]{String.valueOf(taskCategories.getTaskId()), String.valueOf(taskCategories.getCategoryId())});
                    // Inserts only when no stored row has this pair. A pair that appears twice in
                    // the list is inserted the first time and updated the second, so it is not
                    // stored twice.
                    if (rows == 0)
                        db.insert("taskcategories", null, values);
                }
                // Reached only when every row went through. Without it, endTransaction rolls back.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // An SQLException rolls back the whole list: if the third of five rows fails, none
                // of the five are kept. The warning uses TAG, not MODULE, as its log tag.
                Log.w(TAG, e);
            } finally {
                // Runs even when a non-SQL exception leaves the loop, so the transaction is ended
                // before the outer catch logs the exception.
                db.endTransaction();
            }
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

    /**
     * Links one category to a task. Returns the new row id, or -1 on failure.
     */
    public long addTaskCategories(TaskCategoriesClass taskCategories) {
        TAG = "addTaskCategories";
        Log.d(MODULE, TAG);
        // Stays -1 if opening the database fails before insert runs. insert itself also returns -1
        // on a failed write.
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CategoryId", taskCategories.getCategoryId());
            values.put("CreatedBy", taskCategories.getCreatedBy());
            values.put("CreatedDate", taskCategories.getCreatedDate());
            values.put("TaskId", taskCategories.getTaskId());
            // Plain insert with no existence check, unlike the bulk path. Calling it for a stored
            // pair adds a second row unless a table constraint rejects it.
            result = db.insert("taskcategories", null, values);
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
     * Removes every category link of the task. Returns the number of rows removed, or -1.
     */
    public long deleteTaskCategories(String taskId) {
        TAG = "deleteTaskCategories";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String whereClause = "TaskId = ?";
            // String.valueOf turns a null taskId into the text "null", which matches no row whose
            // TaskId is NULL.
            result = db.delete("taskcategories", whereClause, new String[]{String.valueOf(taskId)});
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
}
