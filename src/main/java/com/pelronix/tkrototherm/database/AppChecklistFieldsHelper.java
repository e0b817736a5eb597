/*
 * Builds the list of header fields a checklist shows for one task, together with any value the
 * task already holds for each field. One query joins CheckListFields to CheckListTaskCoreValues,
 * so each field definition comes with the id and text of its stored answer. With that id a caller
 * can update the answer in place, or add one when the id is null. The database is opened and
 * closed inside the one method.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.ChecklistFields;

import java.util.ArrayList;

/**
 * The CheckListFields table: the extra header fields a checklist asks for, whose answers per task
 * are kept in CheckListTaskCoreValues.
 */
public class AppChecklistFieldsHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistFieldsHelper";
    public static String TAG = "";

    public AppChecklistFieldsHelper(Context context) {
        super(context);
    }

    /**
     * The checklist's own fields in their sort order, each with the value stored for the task
     * (CoreId and CoreValue stay null when the task has none). Empty, never null.
     */
    public ArrayList<ChecklistFields> getChecklistFieldsListForTask(String checkListId, String taskId) {
        TAG = "getChecklistFieldsListForTask";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistFields> list = new ArrayList<ChecklistFields>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The task and IsDeleted conditions sit in the ON clause of the LEFT JOIN, not in
            // WHERE. That keeps a field with no value for this task, returned with NULL CoreId and
            // CoreValue; moving them into WHERE would drop such fields. A field with two undeleted
            // values for the task comes back twice.
            String selectQuery = "SELECT F.CheckListFieldID, F.CheckListID, F.FieldLabel, F.FieldDataTypeID, "
                    + "F.IsEditable, F.IsMandatory, CV.CheckListTaskCoreID AS CoreId, CV.CoreValue FROM "
                    + "CheckListFields F LEFT JOIN CheckListTaskCoreValues CV ON CV.CheckListFieldID = "
                    + "F.CheckListFieldID AND CV.TaskID = ? COLLATE NOCASE AND CV.IsDeleted = 0 WHERE "
                    + "F.CheckListID = ? COLLATE NOCASE AND F.IsDeleted = 0 ORDER BY F.SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The arguments follow the order of the ? marks: taskId for the join first, then
            // checkListId for the WHERE, the reverse of the method's parameters.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(checkListId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ChecklistFields field = new ChecklistFields();
                    field.setCheckListFieldID(cursor.getString(cursor.getColumnIndex("CheckListFieldID")));
                    field.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                    field.setFieldLabel(cursor.getString(cursor.getColumnIndex("FieldLabel")));
                    // The FieldDataTypeID column is stored through setDataTypeId.
                    field.setDataTypeId(cursor.getString(cursor.getColumnIndex("FieldDataTypeID")));
                    field.setIsEditable(cursor.getString(cursor.getColumnIndex("IsEditable")));
                    field.setIsMandatory(cursor.getString(cursor.getColumnIndex("IsMandatory")));
                    // CoreId is the alias the query gives CheckListTaskCoreID, so renaming one
                    // means renaming the other.
                    field.setCoreId(cursor.getString(cursor.getColumnIndex("CoreId")));
                    field.setCoreValue(cursor.getString(cursor.getColumnIndex("CoreValue")));
                    list.add(field);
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
        // Rows read before an exception are still returned.
        return list;
    }
}
