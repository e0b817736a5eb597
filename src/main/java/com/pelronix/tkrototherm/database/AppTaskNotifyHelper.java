/*
 * Writes and clears the TaskNotify rows, which link a task to the users to notify about it.
 * addTaskNotifyClass copies every field of one TaskNotify into a new row. deleteTaskNotify removes
 * all rows of a task by TaskID. This class has no update method, so a task's notify list is
 * changed by deleting its rows and adding each user again.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.TaskNotify;

/**
 * The TaskNotify table: the users told about changes to each task.
 */
public class AppTaskNotifyHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskNotifyHelper";
    /**
     * Log prefix overwritten by each method on entry. It is static, so every instance shares it.
     */
    public static String TAG = "";

    public AppTaskNotifyHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one user to notify about the task. Returns the new row id, or -1 on failure.
     */
    public long addTaskNotifyClass(TaskNotify taskNotify) {
        TAG = "addTaskNotifyClass";
        Log.d(MODULE, TAG);
        // -1 is returned if opening the database or building the values throws. This matches the
        // -1 that insert itself returns on a failed write.
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("TaskNotifyID", taskNotify.getTaskNotifyID());
            values.put("TaskID", taskNotify.getTaskID());
            values.put("UserID", taskNotify.getUserID());
            values.put("CreatedBy", taskNotify.getCreatedBy());
            values.put("CreatedOn", taskNotify.getCreatedOn());
            values.put("ModifiedBy", taskNotify.getModifiedBy());
            values.put("ModifiedOn", taskNotify.getModifiedOn());
            values.put("IsDeleted", taskNotify.getIsDeleted());
            values.put("IsUpdated", taskNotify.getIsUpdated());
            values.put("TempDeletion", taskNotify.getTempDeletion());
            // There is no check for an existing TaskNotifyID. A second call with the same object
            // adds another row unless a table constraint rejects it.
            result = db.insert("TaskNotify", null, values);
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
     * Removes every notify row of the task. Returns the number of rows removed, or -1.
     */
    public long deleteTaskNotify(String taskId) {
        TAG = "deleteTaskNotify";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            String whereClause = "TaskID = ?";
            // Matches on TaskID only, so every user linked to the task is removed. The count of
            // deleted rows is returned, which is 0 when the task had none. A null taskId becomes
            // the text "null".
            result = db.delete("TaskNotify", whereClause, new String[]{String.valueOf(taskId)});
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
