/*
 * Stores and reads the comments users write on a task's checklist in the local CheckListComments
 * table. addCheckListComment inserts a whole row with an id supplied by the caller.
 * UpdateChecklistComments later edits that row in place, keyed on CheckListCommentsID.
 * getCheckListCommentsListTaskId reads all of a task's rows back into objects. Each method opens
 * the database, runs one statement and closes it in its finally block, so no handle is kept
 * between calls and they can be called in any order.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.CheckListComments;

import java.util.ArrayList;

/**
 * The CheckListComments table: comments written on a task's checklist.
 */
public class AppChecklistCommentsHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistCommentsHelper";
    /**
     * Static, so it is shared by every instance; each method overwrites it on entry and its error
     * logs read it, so a logged name is the method entered last.
     */
    public static String TAG = "";

    public AppChecklistCommentsHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one checklist comment of a task. A failure is only logged.
     */
    public void addCheckListComment(CheckListComments comment) {
        TAG = "addCheckListComment";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            // If opening fails, db is still null when finally runs, which is why the close sits in
            // its own try.
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Every column, including the id and IsUpdated, is copied from the object as given;
            // nothing here generates an id or a timestamp.
            values.put("CheckListCommentsID", comment.getCheckListCommentsID());
            values.put("CheckListID", comment.getCheckListID());
            values.put("Comments", comment.getComments());
            values.put("TaskID", comment.getTaskID());
            values.put("IsDeleted", comment.getIsDeleted());
            values.put("CreatedBy", comment.getCreatedBy());
            values.put("CreatedOn", comment.getCreatedOn());
            values.put("ModifiedBy", comment.getModifiedBy());
            values.put("ModifiedOn", comment.getModifiedOn());
            values.put("IsUpdated", comment.getIsUpdated());
            // insert returns the new row id or -1; this method drops that value, so its caller
            // gets no result either way.
            db.insert("CheckListComments", null, values);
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
     * Writes the edited text, modifier, modified time and update mark of the comment. Returns the
     * number of rows changed, or -1 when the update throws.
     */
    public long UpdateChecklistComments(String checkListCommentsId, CheckListComments comment) {
        TAG = "UpdateChecklistComments";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only these four columns change; the id, CheckListID, TaskID, IsDeleted and the
            // creation fields keep their stored values.
            values.put("Comments", comment.getComments());
            values.put("ModifiedBy", comment.getModifiedBy());
            values.put("ModifiedOn", comment.getModifiedOn());
            values.put("IsUpdated", comment.getIsUpdated());
            // The id is matched exactly, without the NOCASE used in the read, and an id with no
            // row gives 0 rather than -1; String.valueOf turns a null id into the text "null".
            result = db.update("CheckListComments", values, "CheckListCommentsID = ?", new String[]{String.valueOf(checkListCommentsId)});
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
     * The undeleted checklist comments of the task, oldest first. Empty, never null.
     */
    public ArrayList<CheckListComments> getCheckListCommentsListTaskId(String taskId) {
        TAG = "getCheckListCommentsListTaskId";
        Log.d(MODULE, TAG);
        ArrayList<CheckListComments> list = new ArrayList<CheckListComments>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // COLLATE NOCASE makes the TaskID comparison ignore letter case, so an id stored in
            // upper case still matches a lower-case argument, and IsDeleted = 0 leaves out rows
            // flagged as deleted.
            String selectQuery = "SELECT * FROM CheckListComments WHERE TaskID = ? COLLATE NOCASE AND IsDeleted = "
                    + "0 ORDER BY CreatedOn";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            // With no rows the list is returned empty; otherwise the do-while reads the first row
            // before advancing, so no row is skipped.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CheckListComments comment = new CheckListComments();
                    // Columns are looked up by name on each row, so the order of SELECT * does not
                    // matter, and every value is read as text whatever its stored type.
                    comment.setCheckListCommentsID(cursor.getString(cursor.getColumnIndex("CheckListCommentsID")));
                    comment.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                    comment.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    comment.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    comment.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    comment.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    comment.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    comment.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    comment.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    comment.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                    list.add(comment);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // cursor stays null when the query never ran, hence the check; it is closed before the
            // database it came from.
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // If an exception stops the loop midway, the rows already read are still returned.
        return list;
    }
}
