package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.TaskCategory;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.pojo.TaskNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Task reads and writes on the local SQLite database. Each method opens the database, runs one
 * statement and closes it again, and logs any exception instead of throwing it. On failure the
 * caller gets the method's starting value: false, an empty string, an empty list, -1 or null.
 */
public class AppTaskHelper extends DatabaseHelper
{

    /**
     * Static and reassigned at the start of most methods, so it holds the name of the last method
     * that set it, across all instances, and prefixes the log lines.
     */
    public static String TAG = "";


    /**
     * Method to check if the parent task is completed
     *
     * @param parentTaskID
     * @return true if the task has the 'Completed' status
     */
    public boolean isParentTaskCompleted(String parentTaskID) {
        Log.d("AppTaskHelper", "isTaskAvailable");
        int count = 0;
        boolean isAvailable = false;
        TAG = "isTaskAvailable";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // In SQLite, LIKE with no wildcards compares ASCII letters case-insensitively, so
            // 'Completed' also matches 'completed'.
            String selectQuery = "SELECT * FROM Task AS T " +
                    "INNER JOIN TaskStatus AS ST ON T.status = ST.Id" +
                    " where ST.TaskStatus like 'Completed' AND T." +
                    "TaskID like ? COLLATE NOCASE ";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = getWritableDatabase();

            // String.valueOf turns a null id into the text "null", so a null argument is searched
            // as that literal string rather than bound as SQL NULL; the same holds for every
            // lookup below.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentTaskID)});
            // Any joined row is enough for true; no row, or an exception, leaves the result false.
            count = cursor.getCount();
            if (count > 0)
            {
                isAvailable = true;
            }

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return isAvailable;
    }

    /**
     * Method to set a fixed status on all child tasks of a parent task
     *
     * @param parentTaskID
     */
    public void updateChildTask(String parentTaskID) {

        Log.d("AppTaskHelper", "updateTask");
        TAG = "updateTask";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Only rows whose ParentTaskID equals the argument get the fixed status; their own
            // children are not reached.
            String updateQuery = "UPDATE Task SET Status='0470941c-fcd5-4484-abd1-0e8a12d6cb12'" +
                    " where ParentTaskID=?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + updateQuery);
            db = getWritableDatabase();

            cursor = db.rawQuery(updateQuery, new String[]{String.valueOf(parentTaskID)});
            // getCount() makes the statement run
            cursor.getCount();

        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Update Task status on Swipe
     * @param taskID
     * @param taskStatus
     * @param completedOn
     * @param modOn
     * @param modBy
     * @return number of updated rows, -1 on error
     */
    public long updateTaskStatusOnSwipe(String taskID, String taskStatus, String completedOn, String modOn, String modBy)
    {
        TAG = "updateTaskStatusOnSwipe";
        Log.d("AppTaskHelper", "updateTaskStatusOnSwipe");
        long iUpdated = -1;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("Status", taskStatus);
            values.put("CompletedOn", completedOn);
            values.put("ModifiedOn", modOn);
            values.put("ModifiedBy", modBy);
            // updating row
            iUpdated = db.update("task", values, "TaskID = ?", new String[]{String.valueOf(taskID)});

            try
            {
                db.close();
            }
            catch (Exception e)
            {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
        catch (Exception e)
        {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return iUpdated;
    }

    /**
     * Get ID from TaskStatus Table using status name
     *
     * @param statusName
     * @return
     */
    public String getCompletedStatusId(String statusName) {
        TAG = "getCompletedStatusId";
        Log.d("AppTaskHelper", "getCompletedStatusId");
        String statusID = "";
        try {
            String selectQuery = "SELECT ID FROM taskstatus WHERE TaskStatus = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(statusName)});

            // If several statuses share the name, only the first row's ID is used.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    statusID = cursor.getString(cursor.getColumnIndex("ID"));

                }
            }
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return statusID;
    }

    /**
     * Get Status ID from Tasks
     * @param taskID
     * @return
     */
    public String getTaskStatusId(String taskID) {
        TAG = "getTaskStatusId";
        Log.d("AppTaskHelper", "getTaskStatusId");
        String statusID = "";
        try {
            String selectQuery = "SELECT Status FROM task WHERE TaskID = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // A NULL Status comes back as null from Cursor.getString, not as the empty
                    // default.
                    statusID = cursor.getString(cursor.getColumnIndex("Status"));

                }
            }
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return statusID;
    }


    public ArrayList<TaskCategory> getTaskCategories() {
        TAG = "getTaskCategories";
        Log.d("AppTaskHelper", "getTaskCategories");

        ArrayList<TaskCategory> taskCategoriesList = new ArrayList<>();
        try {

            // Gives one row per EntityId among 1, 2, 3, 5 and 8 that has non-deleted tasks, so an
            // entity with no tasks gives no row. The flagged row uses EntityId 9 and, being an
            // aggregate without GROUP BY, is always present even with a count of 0. The ORDER BY
            // sorts the whole union. Example: 3 business, 0 contact, 2 sales and 1 flagged task
            // give (3, 1, Business Tasks), (2, 3, Sales Tasks), (1, 9, Flagged Tasks).
            String selectQuery = "SELECT count(*) as TaskCnt, EntityId, case when EntityId=1 then 'Business Tasks'" +
                    " else case when EntityId=2 then 'Contact Tasks'  else case when EntityId=3 then 'Sales Tasks'" +
                    " else case when EntityId=5 then 'Job Tasks'  else case when EntityId=8 then 'Case Tasks' end end end end end as TaskType" +
                    " FROM Task" +
                    " WHERE IsDeleted = 0 AND EntityId in(1,2,3,5,8)" +
                    " GROUP BY EntityId" +
                    " UNION SELECT count(*) as TaskCnt, 9 AS EntityId,'Flagged Tasks' AS TaskType" +
                    " FROM Task" +
                    " WHERE IsDeleted = 0 AND EntityId in(1,2,3,5,8)" +
                    " AND Flagged = 1" +
                    " ORDER BY EntityID;";

            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskCategory taskCategory = new TaskCategory();
                        // Numeric columns are read back as text through getString.
                        taskCategory.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                        taskCategory.setTaskCnt(cursor.getString(cursor.getColumnIndex("TaskCnt")));
                        taskCategory.setTaskType(cursor.getString(cursor.getColumnIndex("TaskType")));

                        taskCategoriesList.add(taskCategory);
                    } while (cursor.moveToNext());
                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return taskCategoriesList;
    }



    /**
     * Get business task list using the given query
     * @param selectQuery
     * @return the task list, or null if the query returns no rows
     */
    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getBusinessTaskListByQuery(String selectQuery) {
        TAG = "getBusinessTaskListByQuery";
        Log.d("AppTaskHelper", "getBusinessTaskListByQuery");
        // Stays null when the query returns no rows, so callers must check for null rather than an
        // empty list.
        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The query runs exactly as given, with no bound arguments. It must yield every column
            // read below under these exact names, including CraetedOn. If a column is missing, the
            // read throws and is caught, and the method returns the list built up to that point.
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
                if (cursor.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass tc = new com.pelronix.tkrototherm.classes.TaskClass();
                        tc.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                        tc.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                        tc.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                        tc.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                        tc.setRecordId(cursor.getString(cursor.getColumnIndex("RecordId")));
                        tc.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                        tc.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                        tc.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                        tc.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));
                        tc.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                        tc.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                        tc.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
                        taskList.add(tc);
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
        return taskList;
    }


    /**
     * Get AssignTo from Task Table using TaskId
     *
     * @param taskID
     * @return
     */

    public String getTaskSharesName(String taskID) {
        TAG = "getTaskSharesName";
        Log.d("AppTaskHelper", "getTaskSharesName");
        String taskIDs = "";
        try {
            String selectQuery = "SELECT AssignTo" +
                    " from Task where TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // A NULL AssignTo is returned as null; the empty string means no task row was
                    // found or the read failed.
                    taskIDs = cursor.getString(cursor.getColumnIndex("AssignTo"));


                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return taskIDs;
    }
    /**
     * Get DueOn date from Task Table using TaskId
     *
     * @param taskID
     * @return
     */

    public String getscheduledDate(String taskID) {
        TAG = "getscheduledDate";
        Log.d("AppTaskHelper", "getscheduledDate");
        String scheduledDate = "";
        try {
            String selectQuery = "SELECT DueOn" +
                    " from Task where TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // DueOn is returned as stored, with no date parsing or formatting.
                    scheduledDate = cursor.getString(cursor.getColumnIndex("DueOn"));


                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return scheduledDate;
    }


    /**
     * Get status from Task Table using TaskId
     *
     * @param taskID
     * @return
     */

    public String getTaskStatus(String taskID) {
        TAG = "getTaskStatus";
        Log.d("AppTaskHelper", "getTaskStatus");
        String status = "";
        try {
            String selectQuery = "SELECT Status" +
                    " from Task where TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    status = cursor.getString(cursor.getColumnIndex("Status"));


                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return status;
    }

    /**
     * Get shared ids from TaskShares Table using TaskId
     *
     * @param taskID
     * @return
     */

    public List<TaskSharesClass> getTaskSharedIDs(String taskID) {
        TAG = "getTaskSharedIDs";
        Log.d("AppTaskHelper", "getTaskSharedIDs");
        // Holds one entry per TaskShares row for the task. No IsDeleted filter is applied, so rows
        // marked by deleteExisitingTaskShares are included.
        List<TaskSharesClass> taskShared = new ArrayList<>();
        try {
            String selectQuery = "SELECT UserID" +
                    " from TaskShares where TaskID =?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskSharesClass taskSharesClass = new TaskSharesClass();

                        taskSharesClass.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));

                        taskShared.add(taskSharesClass);

                    } while (cursor.moveToNext());
                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return taskShared;
    }

    /**
     * Update IsDeleted = 1 in Table TaskShares by TaskId
     *
     * @param taskID
     */
    public void deleteExisitingTaskShares(String taskID) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            // Every share row for the task is marked and none is removed; a task with no shares
            // updates nothing and raises no error.
            values.put("IsDeleted", "1");

            // updating row
            db.update("taskshares", values, "TaskID = ?", new String[]{String.valueOf(taskID)});

            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Get notify user ids from Table TaskNotify using TaskId
     * @param taskID
     * @return
     */
    public List<TaskNotify> getTaskNotifyIDs(String taskID) {
        TAG = "getTaskSharedIDs";
        Log.d("AppTaskHelper", "getTaskSharedIDs");
        // One entry per TaskNotify row for the task, in the order the query returns them; empty
        // when there are none or the read fails.
        List<TaskNotify> taskNotify = new ArrayList<>();
        try {
            String selectQuery = "SELECT UserID from TaskNotify where TaskID =?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskNotify taskNotifyClass = new TaskNotify();
                        taskNotifyClass.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                        taskNotify.add(taskNotifyClass);
                    } while (cursor.moveToNext());
                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return taskNotify;
    }

    /**
     * Get ChildTaskCompletedStatus from Task Table using TaskId
     *
     * @param taskID
     * @return
     */

    public String getChildTaskCompletedStatus(String taskID) {
        TAG = "getChildTaskCompletedStatus";
        Log.d("AppTaskHelper", "getChildTaskCompletedStatus");
        String status = "";
        try {
            // ChildTaskCompletedStatus counts direct children whose Status is not the ID of the
            // 'Completed' status. A child with a NULL Status makes NOT IN yield NULL, so it is not
            // counted. Of the columns selected, only ChildTaskCompletedStatus is read below.
            String selectQuery = "SELECT (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +
                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "+
                    "FROM Task AS T WHERE TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // The count is returned as text: "0" means no open children, whether all are
                    // completed or there are none, and "2" means two are still open. The empty
                    // string means the task was not found.
                    status = cursor.getString(cursor.getColumnIndex("ChildTaskCompletedStatus"));


                }
            }
            if(cursor!=null)
                cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return status;
    }

}
