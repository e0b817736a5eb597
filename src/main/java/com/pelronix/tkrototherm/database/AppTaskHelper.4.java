package com.pelronix.tkrototherm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.classes.TaskDetailClass;

import java.util.ArrayList;

/**
 * Each method opens the database and closes it in finally, so no connection is kept between calls.
 */
public class AppTaskHelper extends DatabaseHelper {

    /**
     * Shared by every instance and overwritten at the start of each method, so a log line carries
     * the name of whichever method set it last.
     */
    public static String TAG = "";


    public TaskDetailClass getOfflineTaskEditDetailByQuery(String selectQuery) {
        TAG = "getOfflineTaskEditDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskEditDetailByQuery");
        TaskDetailClass lTaskDetailClass = null;

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);
            // The object is created only when rows exist, so an empty result gives null. Only the
            // first row is read.
            if (c.getCount() > 0) {
                lTaskDetailClass = new TaskDetailClass();
                if (c.moveToFirst()) {
                    lTaskDetailClass.setAssignedTo(c.getString(c.getColumnIndex("AssignedToId")));
                    lTaskDetailClass.setTaskCategoryId(c.getString(c.getColumnIndex("TaskCategoryId")));
                    // Column names must match the query's result exactly, including "CraetedOn"
                    // and "PriortiyName". A missing column makes getColumnIndex return -1, the
                    // read throws, and the object filled so far is returned.
                    lTaskDetailClass.setCraetedOn(c.getString(c.getColumnIndex("CraetedOn")));
                    lTaskDetailClass.setCraetedBy(c.getString(c.getColumnIndex("CreatedBy")));
                    lTaskDetailClass.setDueOn(c.getString(c.getColumnIndex("DueOn")));
                    lTaskDetailClass.setEntityId(c.getString(c.getColumnIndex("EntityID")));
                    lTaskDetailClass.setFlagged(c.getString(c.getColumnIndex("Flagged")));
                    lTaskDetailClass.setParentTaskID(c.getString(c.getColumnIndex("ParentTaskID")));
                    lTaskDetailClass.setPriority(c.getString(c.getColumnIndex("Priority")));
                    lTaskDetailClass.setPriortiyName(c.getString(c.getColumnIndex("PriortiyName")));
                    lTaskDetailClass.setRecordId(c.getString(c.getColumnIndex("RecordID")));
                    lTaskDetailClass.setRecordName(c.getString(c.getColumnIndex("RecordName")));
                    lTaskDetailClass.setCompletedOn(c.getString(c.getColumnIndex("CompletedOn")));
                    lTaskDetailClass.setStatus(c.getString(c.getColumnIndex("StatusId")));
                    lTaskDetailClass.setDetails(c.getString(c.getColumnIndex("TaskDescription")));
                    lTaskDetailClass.setTaskID(c.getString(c.getColumnIndex("TaskID")));
                    lTaskDetailClass.setTaskShareUserId(c.getString(c.getColumnIndex("TaskShareUserId")));
                    lTaskDetailClass.setTaskTitle(c.getString(c.getColumnIndex("TaskTitle")));
                }
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {

            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return lTaskDetailClass;
    }

    /*
     * Task - Get ParentTask List
     */
    public ArrayList<CommonClass> getOfflineParenTaskListByQuery(String selectQuery) {
        TAG = "getOfflineParenTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineParenTaskListByQuery");
        // Never returns null: no rows or an error give an empty list. Rows added before a failure
        // stay in it.
        ArrayList<CommonClass> iCommonClass = new ArrayList<CommonClass>();

        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        CommonClass iSObj = new CommonClass();
                        // The query must expose columns named TaskID and ParentTaskName.
                        iSObj.setObjectId(c.getString(c.getColumnIndex("TaskID")));
                        iSObj.setObjName(c.getString(c.getColumnIndex("ParentTaskName")));
                        iCommonClass.add(iSObj);
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return iCommonClass;
    }

    /*
     * Offline Task
     * Checks whether the task has child tasks (IsChildTaskExist is "1").
     */
    public boolean getIsChildTaskExistValue(String strTaskId) {
        TAG = "getIsChildTaskExistValue";
        Log.d("AppTaskHelper", "getIsChildTaskExistValue");

        SQLiteDatabase db = null;
        boolean isChildTaskExist = false;
        try {
            String selectQuery = "SELECT IsChildTaskExist FROM Task WHERE TaskID=?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // A null id is bound as the text "null" and finds no row unless a TaskID holds that
            // text.
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(strTaskId)});
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    String aIsChildTaskExist = c.getString(c.getColumnIndex("IsChildTaskExist"));
                    // Only the exact text "1" counts as true. A NULL column throws here, the
                    // exception is caught, and the result stays false.
                    if (aIsChildTaskExist.equals("1"))
                        isChildTaskExist = true;
                }
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return isChildTaskExist;
    }

    public void updateIsChildTaskExists(String strTaskID, String lastModifiedDate,int IsChildTaskExist) {
        // Logs under "updateTask", not under this method's name.
        TAG = "updateTask";
        Log.d("AppTaskHelper", "updateTask");
        Cursor iCursor = null;
        SQLiteDatabase db = null;
        try {
            // The int is concatenated into the SQL while the other values are bound. ModifiedBy
            // always takes AppUtils.G_USERID.
            String selectQuery = "UPDATE Task SET IsChildTaskExist=" + IsChildTaskExist + ", ModifiedOn = ?, ModifiedBy=? where TaskID= ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            iCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(lastModifiedDate),
                    String.valueOf(AppUtils.G_USERID), String.valueOf(strTaskID)});
            // getCount() makes the statement run
            iCursor.getCount();
        } catch (Exception ex) {
            // Failures are only logged. An unknown TaskID updates nothing and gives no sign of it.
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
        } finally {
            // Closed only after getCount() has run the statement.
            if (iCursor != null)
                iCursor.close();
            try {
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
    }

    public int getChildCount(String strTaskID) {
        // This reuses the tag of getIsChildTaskExistValue, so log lines from the two methods look
        // the same.
        TAG = "getIsChildTaskExistValue";
        Log.d("AppTaskHelper", "getIsChildTaskExistValue");

        SQLiteDatabase db = null;
        int ChildCount = 0;
        try {
            // COUNT(*) always returns exactly one row, so a successful query always reaches the
            // read below; a task with three child rows gives 3.
            String selectQuery = "SELECT COUNT(*) AS ChildCount FROM Task WHERE ParentTaskID =?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(strTaskID)});
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    ChildCount = c.getInt(c.getColumnIndex("ChildCount"));
                }
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception ex) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return ChildCount;
    }


}
