package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;

import java.util.ArrayList;

    /**
     * Task table access. Each method opens its own handle from getWritableDatabase, even for
     * reads, and tries to close it before returning.
     */
    public class AppTaskHelper extends DatabaseHelper {

        /**
         * Static and reassigned at the start of every method, so it is shared by all instances and
         * log lines carry whichever method name was set last.
         */
        public static String TAG = "";

        /**
         * Returns every task row as a TaskClass. Returns null, not an empty list, when the table
         * has no rows or when an error occurs before the first row is read, so callers must check
         * for null. If a later row fails, the rows read before it are kept and returned.
         */
        public ArrayList<TaskClass> getTaskList() {
            try {
                TAG = "getTaskList";
                ArrayList<TaskClass> taskList = null;

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                try {
                    String selectQuery = "SELECT  * FROM task";
                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    Cursor cursor = db.rawQuery(selectQuery, null);
                    // The list is only created once at least one row exists; this is what makes an
                    // empty table return null.
                    if (cursor.getCount() > 0) {
                        taskList = new ArrayList<>();
                        if (cursor.moveToFirst()) {
                            do {
                                // Columns are looked up by name on every row. A column missing
                                // from the table gives index -1, and getString then throws. The
                                // handler below ends the loop with the rows read so far.
                                String taskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                                String recordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                                String entityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                                String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                                String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
                                String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
                                String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
                                String details = cursor.getString(cursor.getColumnIndex("Details"));
                                String parentTaskID = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
                                String isChildTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
                                String isTimesheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
                                String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                                String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                                String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                                String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                                String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                                String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                                String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                                String priority = cursor.getString(cursor.getColumnIndex("Priority"));
                                String taskStatus = cursor.getString(cursor.getColumnIndex("Status"));
                                String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
                                String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
                                String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
                                String isRecurringParent = cursor.getString(cursor.getColumnIndex("IsRecurringParent"));
                                String recurringTaskID = cursor.getString(cursor.getColumnIndex("RecurringTaskID"));
                                String projectChatHistoryID = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));

                                String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
                                String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

                                // Every argument is a String, so this order must match the
                                // TaskClass constructor parameter by parameter. A swap still
                                // compiles and silently puts values in the wrong fields.
                                TaskClass task = new TaskClass(taskID, recordID, entityID, taskTitle, assignedOn,
                                        assignTo, dueOn, details, parentTaskID, isChildTaskExist,
                                        isTimesheetExist, completedOn, timeSpent, createdOn, createdBy,
                                        modifiedOn, modifiedBy, isDeleted, priority, taskStatus, flagged,
                                        assignedBy, assignedByDate, isRecurringParent, recurringTaskID, projectChatHistoryID,
                                        isAssignedUserSignRequired, isSharedUserSignRequired);
                                taskList.add(task);

                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                } finally {
                    try {
                        // If getWritableDatabase threw, db is still null here and this close
                        // throws; the inner catch only logs it.
                        db.close();
                    } catch (Exception e) {
                        Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                    }
                }
                return taskList;
            } catch (Throwable thrown) {
                // rethrows the original throwable unchanged
                throw rethrow$(thrown);
            }
        }

        /**
         * Returns the tasks that have at least one LocalNotification row. Unlike getTaskList it
         * starts with an empty list, so it never returns null. The list is empty when nothing
         * matches or when an error occurs.
         */
        public ArrayList<TaskClass> getTaskListByLocalNotification() {
            try {
                TAG = "getTaskListByLocalNotification";
                ArrayList<TaskClass> taskList = new ArrayList<>();

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                try {
                    // SQLite column names are case-insensitive, so TaskId in the subquery matches
                    // a TaskID column whatever its case. IN returns each task once, even when
                    // several notifications point at it.
                    String selectQuery = "SELECT  * FROM task WHERE TaskID IN (SELECT TaskId FROM LocalNotification)";
                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    Cursor cursor = db.rawQuery(selectQuery, null);
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String taskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                                String recordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                                String entityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                                String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                                String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
                                String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
                                String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
                                String details = cursor.getString(cursor.getColumnIndex("Details"));
                                String parentTaskID = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
                                String isChildTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
                                String isTimesheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
                                String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                                String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                                String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                                String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                                String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                                String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                                String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                                String priority = cursor.getString(cursor.getColumnIndex("Priority"));
                                String taskStatus = cursor.getString(cursor.getColumnIndex("Status"));
                                String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
                                String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
                                String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
                                String isRecurringParent = cursor.getString(cursor.getColumnIndex("IsRecurringParent"));
                                String recurringTaskID = cursor.getString(cursor.getColumnIndex("RecurringTaskID"));
                                String projectChatHistoryID = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));

                                String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
                                String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

                                TaskClass task = new TaskClass(taskID, recordID, entityID, taskTitle, assignedOn,
                                        assignTo, dueOn, details, parentTaskID, isChildTaskExist,
                                        isTimesheetExist, completedOn, timeSpent, createdOn, createdBy,
                                        modifiedOn, modifiedBy, isDeleted, priority, taskStatus, flagged,
                                        assignedBy, assignedByDate, isRecurringParent, recurringTaskID, projectChatHistoryID,
                                        isAssignedUserSignRequired, isSharedUserSignRequired);
                                taskList.add(task);

                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                } finally {
                    try {
                        db.close();
                    } catch (Exception e) {
                        Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                    }
                }
                return taskList;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Reads only TaskID and TaskTitle into CommonClass pairs. Like getTaskList it returns null
         * for an empty table, so code fed from it needs a null check.
         */
        public ArrayList<CommonClass> getTaskListForSpinner() {
            try {
                TAG = "getTaskListForSpinner";
                ArrayList<CommonClass> taskList = null;

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                try {
                    String selectQuery = "SELECT  * FROM task";
                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    Cursor cursor = db.rawQuery(selectQuery, null);
                    if (cursor.getCount() > 0) {
                        taskList = new ArrayList<>();
                        if (cursor.moveToFirst()) {
                            do {
                                String taskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                                String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));

                                CommonClass task = new CommonClass(taskID, taskTitle);
                                taskList.add(task);

                            } while (cursor.moveToNext());
                        }
                    }
                    if (cursor != null)
                        cursor.close();

                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                } finally {
                    try {
                        db.close();
                    } catch (Exception e) {
                        Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                    }
                }
                return taskList;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * True when at least one task row has this TaskID. Any error, including a failed open,
         * also gives false, so false does not prove the row is absent.
         */
        public boolean isTaskAvailable(String taskID) {
            try {
                TAG = "isTaskAvailable";
                boolean isDataExist = false;

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                // Declared outside the try so the finally block can close it; the cursor is closed
                // before the database.
                Cursor cursor = null;
                try {
                    String selectQuery = "SELECT  * FROM task where TaskID = ?";

                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    cursor = db.rawQuery(selectQuery, new String[]{taskID});
                    if (cursor.getCount() > 0)
                        isDataExist = true;

                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                } finally {
                    if (cursor != null)
                        cursor.close();

                    try {
                        db.close();
                    } catch (Exception e) {
                        Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                    }
                }
                return isDataExist;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Reads IsTimeSheetExist from the first matching row and returns true only for the exact
         * string "1". Any other value gives false, as does no matching task. A NULL column also
         * gives false: getString returns null, equals then throws, and the handler below catches
         * it.
         */
        public boolean isTimeSheetExist(String taskID) {
            try {
                TAG = "isTimeSheetExist";
                boolean isTimeSheetExist = false;

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    String selectQuery = "SELECT * FROM task where TaskID = ?";

                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    cursor = db.rawQuery(selectQuery, new String[]{taskID});
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        if (cursor.getString(cursor.getColumnIndex("IsTimeSheetExist")).equals("1"))
                            isTimeSheetExist = true;
                    }
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                } finally {
                    if (cursor != null)
                        cursor.close();

                    try {
                        db.close();
                    } catch (Exception e) {
                        Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                    }
                }
                return isTimeSheetExist;
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * Sets IsTimeSheetExist to "1" and stamps ModifiedOn and ModifiedBy on the matching task;
         * no path here sets the flag back. Returns the number of rows changed: 0 when no task has
         * this ID, -1 when the open or update throws.
         */
        public long updateIsTimeSheetExist(String taskID, String modifiedOn, String modifiedBy) {
            TAG = "updateIsTimeSheetExist";
            // Stays -1 only if an exception skips the assignment from update, which lets callers
            // tell a failure apart from 0 rows.
            long rowCount = -1;

            Log.d("AppTaskHelper", TAG);
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();

                values.put("IsTimeSheetExist", "1");
                values.put("ModifiedOn", modifiedOn);
                values.put("ModifiedBy", modifiedBy);

                rowCount = db.update("task", values, "TaskID=?", new String[]{taskID});

                try {
                    db.close();
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                }
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
            return rowCount;
        }

    }
