package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.TaskCategory;

import java.util.ArrayList;

/**
 * Reads the TaskGroup table: one row per kind of task (EntityId) with its display name
 * (TaskType).
 */
public class AppTaskGroupHelper extends DatabaseHelper {
    public static final String MODULE = "AppTaskGroupHelper";
    public static String TAG = "";

    public AppTaskGroupHelper(Context context) {
        super(context);
    }

    /**
     * Runs the given SQL as it is; it must select EntityId, TaskType and TaskCount. Returns an
     * empty list when nothing matches or the query fails.
     */
    public ArrayList<TaskCategory> getOfflineTaskGroupListByQuery(String selectQuery) {
        TAG = "getOfflineTaskGroupListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<TaskCategory> groupList = new ArrayList<TaskCategory>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    TaskCategory group = new TaskCategory();
                    group.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                    group.setTaskType(cursor.getString(cursor.getColumnIndex("TaskType")));
                    group.setTaskCnt(cursor.getString(cursor.getColumnIndex("TaskCount")));
                    groupList.add(group);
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
        return groupList;
    }

    /**
     * The kinds of record a task can be added to here (business, contact, job and project), as
     * EntityId / TaskType pairs like the ListDDLTaskTypes reply. Empty, never null.
     */
    public ArrayList<CommonClass> getDDLTaskTypes() {
        TAG = "getDDLTaskTypes";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> typeList = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT EntityId, TaskType FROM TaskGroup WHERE EntityId IN (1,2,5,16) ORDER BY EntityId";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    typeList.add(new CommonClass(cursor.getString(cursor.getColumnIndex("EntityId")),
                            cursor.getString(cursor.getColumnIndex("TaskType"))));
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
        return typeList;
    }
}
