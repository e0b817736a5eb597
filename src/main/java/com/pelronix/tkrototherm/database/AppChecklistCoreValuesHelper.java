/*
 * Keeps a task's values for the checklist header fields in CheckListTaskCoreValues.
 * getCoreFieldAvailableId looks up whether the task already has an undeleted value for a field and
 * returns its id or an empty string. That answer lets a caller choose between inserting a full row
 * with addChecklistTaskCoreValue and changing the existing row's value with UpdateCoreFieldDetail.
 * Each method opens and closes the database itself, and the static TAG carries the method name
 * into the error logs.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.ChecklistCoreValues;

/**
 * The CheckListTaskCoreValues table: a task's answers to its checklist's header fields.
 */
public class AppChecklistCoreValuesHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistCoreValuesHelper";
    /**
     * Overwritten on entry by every method and read by that method's error logs; static, so shared
     * by all instances.
     */
    public static String TAG = "";

    public AppChecklistCoreValuesHelper(Context context) {
        super(context);
    }

    /**
     * Id of the value stored for this task and field, or "" when there is none.
     */
    public String getCoreFieldAvailableId(String taskId, String checkListFieldId) {
        TAG = "getCoreFieldAvailableId";
        Log.d(MODULE, TAG);
        String value = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Both ids are compared without letter case, and rows flagged as deleted are skipped,
            // so a deleted value counts as absent.
            String selectQuery = "SELECT CheckListTaskCoreID FROM CheckListTaskCoreValues WHERE TaskID = ? COLLATE "
                    + "NOCASE AND CheckListFieldID = ? COLLATE NOCASE AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(checkListFieldId)});
            // Only the first matching row is read; a NULL id leaves the result as "". The column
            // is read twice, once for the null test and once to keep.
            if (cursor.getCount() > 0 && cursor.moveToFirst()
                    && cursor.getString(cursor.getColumnIndex("CheckListTaskCoreID")) != null) {
                value = cursor.getString(cursor.getColumnIndex("CheckListTaskCoreID"));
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
        // An exception also ends here with "".
        return value;
    }

    /**
     * Writes the new value, modifier, modified time and update mark. Returns the number of rows
     * changed, or -1 when the update throws.
     */
    public long UpdateCoreFieldDetail(String checkListTaskCoreId, ChecklistCoreValues coreValues) {
        TAG = "UpdateCoreFieldDetail";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Only the value and the modification fields change; the field, task, data type and
            // creation columns stay as stored.
            ContentValues values = new ContentValues();
            values.put("CoreValue", coreValues.getCoreValue());
            values.put("ModifiedBy", coreValues.getModifiedBy());
            values.put("ModifiedOn", coreValues.getModifiedOn());
            values.put("IsUpdated", coreValues.getIsUpdated());
            // The id is matched exactly; an id with no row changes 0 rows and returns 0.
            result = db.update("CheckListTaskCoreValues", values, "CheckListTaskCoreID = ?", new String[]{String.valueOf(checkListTaskCoreId)});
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
     * Inserts the value of one checklist field for a task. Returns the new row id, or -1 on
     * failure.
     */
    public long addChecklistTaskCoreValue(ChecklistCoreValues coreValues) {
        TAG = "addChecklistTaskCoreValue";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The row id comes from the caller, not from SQLite, and it is the value
            // getCoreFieldAvailableId later returns for this task and field.
            values.put("CheckListTaskCoreID", coreValues.getCheckListTaskCoreID());
            values.put("CheckListID", coreValues.getCheckListID());
            values.put("CheckListFieldID", coreValues.getCheckListFieldID());
            values.put("CoreValue", coreValues.getCoreValue());
            values.put("TaskID", coreValues.getTaskID());
            values.put("IsDeleted", coreValues.getIsDeleted());
            values.put("CreatedBy", coreValues.getCreatedBy());
            values.put("CreatedOn", coreValues.getCreatedOn());
            values.put("ModifiedBy", coreValues.getModifiedBy());
            values.put("ModifiedOn", coreValues.getModifiedOn());
            // The data type id is stored on the value row itself, next to the value.
            values.put("FieldDataTypeID", coreValues.getFieldDataTypeID());
            values.put("IsUpdated", coreValues.getIsUpdated());
            // insert returns SQLite's row id, not CheckListTaskCoreID, or -1 when SQLite rejects
            // the row.
            result = db.insert("CheckListTaskCoreValues", null, values);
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
