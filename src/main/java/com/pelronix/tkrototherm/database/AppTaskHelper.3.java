package com.pelronix.tkrototherm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.TaskFilterClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;

import java.util.ArrayList;

//Task --------------------------------------------------------------------------------------------
public class AppTaskHelper extends DatabaseHelper {

    /**
     * Shared by every method and overwritten on each call. It is used only as a prefix in log
     * messages.
     */
    public static String TAG = "";

    //________________________________________________________________________________________ Task

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineProjectTaskListByEntityIdByQuery(String selectQuery) {

        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");
        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskClassList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                        task.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                        task.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));

                        task.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                        task.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                        task.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));

                        task.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                        task.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                        task.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));

                        task.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                        task.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                        task.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskId")));

                        task.setAssignedBy(cursor.getString(cursor.getColumnIndex("AssignedBy")));
                        task.setChildTaskCompletedStatus(cursor.getString(cursor.getColumnIndex("ChildTaskCompletedStatus")));
                        task.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));

                        task.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                        task.setSignedOffStatus(cursor.getString(cursor.getColumnIndex("SignedOffStatus")));
                        task.setStatusDescription(cursor.getString(cursor.getColumnIndex("StatusDescription")));
                        task.setStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));

                        taskClassList.add(task);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            db.close();
        }

        return taskClassList;
    }

    /**
     * Reads rows by position, not by name, so the column order of the query matters more than its
     * aliases. filterType is copied onto every row so the caller can tell which filter group the
     * counts belong to.
     */
    public ArrayList<TaskFilterClass> getOfflineTaskListBFilterTypeByQuery(String selectQuery, int filterType) {

        TAG = "getOfflineTaskListBFilterTypeByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListBFilterTypeByQuery");
        ArrayList<TaskFilterClass> taskFilterClassList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskFilterClass taskFilterClass = new TaskFilterClass();
                        // columns: 0 = count, 1 = id, 2 = name
                        taskFilterClass.set_id(cursor.getString(1));
                        taskFilterClass.set_Name(cursor.getString(2));
                        taskFilterClass.setCount(cursor.getInt(0));
                        // Every row gets the same filter id; it comes from the argument, not from
                        // the query.
                        taskFilterClass.set_FilterId(filterType);

                        taskFilterClassList.add(taskFilterClass);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            db.close();
        }

        return taskFilterClassList;
    }


    //ViewTaskDetailClass
    public ViewTaskDetailClass getOfflineTaskViewDetailByQuery(String selectQuery) {

        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        ViewTaskDetailClass viewTaskDetailClass = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                viewTaskDetailClass = new ViewTaskDetailClass();
                if (cursor.moveToFirst()) {
                    viewTaskDetailClass.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                    viewTaskDetailClass.setAssignedTovalue(cursor.getString(cursor.getColumnIndex("AssignedTovalue")));
                    viewTaskDetailClass.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                    viewTaskDetailClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                    viewTaskDetailClass.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
                    viewTaskDetailClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
                    viewTaskDetailClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                    viewTaskDetailClass.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
                    viewTaskDetailClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                    viewTaskDetailClass.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriortiyName")));
                    viewTaskDetailClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                    viewTaskDetailClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                    // ChildCount is stored as-is in the IsChildTaskExist field, so callers get the
                    // count text rather than a yes/no value.
                    viewTaskDetailClass.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("ChildCount")));
                    viewTaskDetailClass.setStatusText(cursor.getString(cursor.getColumnIndex("Status")));
                    viewTaskDetailClass.setTaskDescription(cursor.getString(cursor.getColumnIndex("TaskDescription")));
                    viewTaskDetailClass.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    viewTaskDetailClass.setTaskShareName(cursor.getString(cursor.getColumnIndex("TaskShareName")));
                    viewTaskDetailClass.setTaskShareUserId(cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
                    viewTaskDetailClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }

        return viewTaskDetailClass;
    }

    /**
     * Reads the assignee and the two sign-required flags for one task. The result is never null:
     * with no matching row, or on failure, it is an empty TaskDetailClass.
     */
    public TaskDetailClass getTaskSignDetails(String taskID) {
        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        SQLiteDatabase db = null;
        TaskDetailClass detailClass = new TaskDetailClass();
        try {
            // AssignToName is NULL when no non-deleted user matches AssignTo, or when FirstName or
            // Surname is NULL, since || with NULL yields NULL.
            String selectQuery = "select " +
                    " T.AssignTo, " +
                    "(select FirstName || ' ' || Surname AS UserName FROM allusers WHERE DeletedFlag='0' and UserID = T.AssignTo) as AssignToName, " +
                    "T.IsAssignedUserSignRequired," +
                    "T.IsSharedUserSignRequired" +
                    " from Task as T " +
                    "where T.TaskId = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    detailClass.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignTo")));
                    detailClass.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
                    detailClass.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
                    detailClass.setAssignToName(cursor.getString(cursor.getColumnIndex("AssignToName")));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }

        return detailClass;
    }

    /**
     * Builds the task view from the caller's query, then fills share users, total time, categories
     * and the billable flag from four more queries keyed by taskID. The caller's query must alias
     * AssignedOn, PriorityText, StatusText and IsChildTaskExist. The first overload reads
     * CraetedOn, PriortiyName, Status and ChildCount instead. Returns null when the first query
     * finds no row or fails.
     */
    public ViewTaskDetailClass getOfflineTaskViewDetailByQuery(String selectQuery, String taskID, String isShowTimer) {

        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        ViewTaskDetailClass viewTaskDetailClass = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                viewTaskDetailClass = new ViewTaskDetailClass();
                if (cursor.moveToFirst()) {
                    viewTaskDetailClass.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                    viewTaskDetailClass.setAssignedTovalue(cursor.getString(cursor.getColumnIndex("AssignedTovalue")));
                    viewTaskDetailClass.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    viewTaskDetailClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
                    viewTaskDetailClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                    viewTaskDetailClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                    viewTaskDetailClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                    viewTaskDetailClass.setTaskDescription(cursor.getString(cursor.getColumnIndex("TaskDescription")));
                    viewTaskDetailClass.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
                    viewTaskDetailClass.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
                    viewTaskDetailClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                    // The created-on field is filled from AssignedOn in this overload.
                    viewTaskDetailClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
                    viewTaskDetailClass.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
                    viewTaskDetailClass.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
                    viewTaskDetailClass.setStatusText(cursor.getString(cursor.getColumnIndex("StatusText")));
                    viewTaskDetailClass.setStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));
                    viewTaskDetailClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }


        // Each follow-up query has its own try block, so a failure in one logs and leaves only its
        // fields unset. The remaining steps still run.
        try {
            // An aggregate query with no GROUP BY always yields exactly one row. So the count
            // check passes even with no shares, and both fields are then set to null. The inner
            // join leaves out shares whose UserId has no row in allusers.
            String selectQueryShare = "SELECT " +
                    "GROUP_CONCAT(JS.UserId) AS TaskShareUserId, " +
                    "GROUP_CONCAT(US.FirstName || ' ' || US.SurName) AS TaskShareUserName " +
                    "FROM TaskShares AS JS " +
                    "INNER JOIN allusers AS US ON " +
                    "JS.UserId = US.UserId " +
                    "WHERE JS.IsDeleted = 0 AND JS.TaskId = ?";

            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQueryShare);
            db = this.getWritableDatabase();
            Cursor cursorShare = db.rawQuery(selectQueryShare, new String[]{String.valueOf(taskID)});
            if (cursorShare.getCount() > 0) {
                if (cursorShare.moveToFirst()) {
                    viewTaskDetailClass.setTaskShareUserId(cursorShare.getString(cursorShare.getColumnIndex("TaskShareUserId")));
                    viewTaskDetailClass.setTaskShareName(cursorShare.getString(cursorShare.getColumnIndex("TaskShareUserName")));
                }

                if (cursorShare != null) {
                    cursorShare.close();
                }
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // Formats the summed TimeSpent as minutes into "HH:MM Hours", padding each part below
            // 10 with a leading zero. With integer values, 125 gives 2 and 5, so "02:05 Hours";
            // 600 gives "10:00 Hours"; 6000 gives "100:00 Hours". No matching rows give a NULL
            // sum, which IFNULL turns into "00:00 Hours". Only time from tasks linked to a
            // non-deleted 'Timed' or 'Billable' category is counted.
            String selectQueryforTimeSpent = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
                    "FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID = ? AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
            String[] timeSpentArgs = new String[]{String.valueOf(taskID)};

            // a task without a parent also sums the time of its child tasks
            if (viewTaskDetailClass.getParentTaskID() == null || viewTaskDetailClass.getParentTaskID().equals("") || viewTaskDetailClass.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
                // Same formatting as above, but it covers the task itself plus every non-deleted
                // task whose ParentTaskID is this task. Both placeholders are bound to taskID,
                // which is why the argument array is rebuilt to two entries.
                selectQueryforTimeSpent = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
                        "FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
                        "(SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ? OR TaskId = ?)) AND CategoryID IN " +
                        "(SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
                timeSpentArgs = new String[]{String.valueOf(taskID), String.valueOf(taskID)};
            }

            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQueryforTimeSpent);
            db = this.getWritableDatabase();
            Cursor cursorTimeSpent = db.rawQuery(selectQueryforTimeSpent, timeSpentArgs);
            if (cursorTimeSpent.getCount() > 0) {
                if (cursorTimeSpent.moveToFirst()) {
                    viewTaskDetailClass.setTotalTimeSpentHours(cursorTimeSpent.getString(cursorTimeSpent.getColumnIndex("TotalTimeSpent")));
                }

                if (cursorTimeSpent != null) {
                    cursorTimeSpent.close();
                }
            }


        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // TC.IsDeleted is in the ON clause of a LEFT JOIN, so links to deleted categories add
            // NULLs that GROUP_CONCAT drops. Both lists then hold only live categories,
            // comma-separated. If nothing is linked, both are null.
            String selectTaskCategories = "SELECT " +
                    "GROUP_CONCAT(TC.ID) AS TaskCategoryId, " +
                    "GROUP_CONCAT(TC.CategoryName) AS CategoryName" +
                    " FROM TaskCategories AS TCS " +
                    "LEFT JOIN " +
                    "TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 " +
                    "WHERE TCS.TaskId= ?";

            Log.v("AppTaskHelper", TAG + " selectQuery " + selectTaskCategories);
            db = this.getWritableDatabase();
            Cursor cursorTask = db.rawQuery(selectTaskCategories, new String[]{String.valueOf(taskID)});
            if (cursorTask.getCount() > 0) {
                if (cursorTask.moveToFirst()) {
                    viewTaskDetailClass.setTaskCategoryId(cursorTask.getString(cursorTask.getColumnIndex("TaskCategoryId")));
                    viewTaskDetailClass.setCategoryName(cursorTask.getString(cursorTask.getColumnIndex("CategoryName")));

                }

                if (cursorTask != null) {
                    cursorTask.close();
                }
            }


        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);

        }


        try {

            // The category condition sits in the ON clause, so links to other or deleted
            // categories still produce a row, but with a NULL name. GROUP_CONCAT skips those
            // NULLs. The result is 1 only if at least one live 'Timed' or 'Billable' category is
            // linked, otherwise 0. It is read as a string, "1" or "0".
            String selectTaskCategories = "SELECT " +
                    "(CASE WHEN IFNULL(GROUP_CONCAT(TC.CategoryName), '') <> '' THEN 1 " +
                    "ELSE 0 END) AS IsBillable " +
                    "FROM TaskCategories AS TCS " +
                    "LEFT JOIN " +
                    "TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 " +
                    "AND CategoryName IN ('Timed', 'Billable') " +
                    "WHERE TCS.TaskId= ?";


            Log.v("AppTaskHelper", TAG + " selectQuery " + selectTaskCategories);
            db = this.getWritableDatabase();
            Cursor cursorTask = db.rawQuery(selectTaskCategories, new String[]{String.valueOf(taskID)});
            if (cursorTask.getCount() > 0) {
                if (cursorTask.moveToFirst()) {
                    viewTaskDetailClass.setIsBillable(cursorTask.getString(cursorTask.getColumnIndex("IsBillable")));
                }

                if (cursorTask != null) {
                    cursorTask.close();
                }
            }


        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);

        }

        return viewTaskDetailClass;
    }

}
