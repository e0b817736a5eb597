/*
 * Reads and writes the app's local SQLite copy of tasks and the tables around them: shares, notify
 * users, categories, timesheets, statuses, checklist entries and signatures. Each method opens the
 * database through the inherited getWritableDatabase, runs one or more queries, and copies cursor
 * columns into model objects by column name. It then closes the cursor, and usually the database,
 * and returns. Most failures are caught and only logged, so callers get a fallback value such as
 * -1, false, 0, "", null, an empty list or a partly filled object instead of an exception. Several
 * readers take a whole SQL string from the caller and rely on it returning columns under the exact
 * names they read; the others build their own queries with the task id bound as a parameter. The
 * static TAG is shared by every instance and is rewritten by each method for its log lines.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.TaskClass;

import java.util.ArrayList;
import com.pelronix.tkrototherm.classes.TaskDetailClass;
import com.pelronix.tkrototherm.classes.TaskFilterClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import com.pelronix.tkrototherm.apputil.AppUtils;
import android.annotation.SuppressLint;
import com.pelronix.tkrototherm.classes.TaskCategory;
import com.pelronix.tkrototherm.database.classes.TaskSharesClass;
import com.pelronix.tkrototherm.pojo.TaskNotify;
import java.util.List;

    /**
     * All access goes through the getWritableDatabase that DatabaseHelper provides, even for pure
     * reads. No connection is kept between calls: each public method opens its own handle when it
     * runs, so methods can be called in any order and no setup call is needed before the first
     * one.
     */
    public class AppTaskHelper extends DatabaseHelper {

        /**
         * Static and mutable, so one value is shared by every instance and every thread. Each
         * method sets it to a name on entry, and the log lines that follow read it. A log line
         * therefore shows whichever method wrote TAG last, and several methods write a name other
         * than their own.
         */
        public static String TAG = "";

        public AppTaskHelper(Context context) {
            // Only hands the context on to DatabaseHelper; this class keeps no per-instance state
            // of its own, and the only field is the shared static TAG.
            super(context);
        }

        /**
         * Throws the given throwable unchanged, checked or not, without wrapping it. The declared
         * return type only lets callers write "throw rethrow(t)"; nothing is ever returned.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Java erases T, so the cast does nothing at run time and the same object is thrown.
            // At a call such as "throw rethrow(thrown)" in a method with no throws clause, the
            // compiler infers T as RuntimeException, which lets a checked throwable leave without
            // being declared or wrapped.
            throw (T) thrown;
        }

        /**
         * Inserts one task row. Returns the new row id, or -1 when the insert is rejected or the
         * open throws.
         */
        public long addTask(TaskClass task) {
            // Everything after this line sits inside the try, so a null task, a failing getter or
            // a failing open is logged and the method still returns normally.
            TAG = "addTask";
            Log.d("AppTaskHelper", TAG);
            // Starts at -1, the same value SQLiteDatabase.insert returns for a rejected row, so a
            // caller tests one value for both an insert that was refused and an exception before
            // the insert.
            long result = -1;
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                // The full column set from getTaskValues is inserted; a row whose TaskID already
                // exists is not replaced here, unlike the bulk path, which updates first.
                result = db.insert("task", null, getTaskValues(task));
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                try {
                    // When getWritableDatabase threw, db is still null here. The
                    // NullPointerException from close is caught by the inner catch and logged, so
                    // the method still returns -1 instead of throwing.
                    db.close();
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                }
            }
            return result;
        }

        /**
         * Writes the downloaded tasks in one transaction: a row whose TaskID is already stored is
         * updated in place, the others are inserted. A null list is logged and writes nothing.
         */
        public void addTask_bulk(ArrayList<TaskClass> list) {
            // Logs and times one bulk write; the result of the write is not returned to the
            // caller, so success can only be seen in the log.
            TAG = "addTask_bulk:";
            Log.d("AppTaskHelper", TAG);
            // Taken before the ContentValues are built, so the logged duration covers building the
            // values, opening the database and the whole transaction, in milliseconds.
            final long startTime = System.currentTimeMillis();
            SQLiteDatabase db = null;
            try {
                // A null list fails here on size(). The outer catch logs it, and the finally then
                // tries to close a db that is still null, which is caught and logged as well, so
                // nothing is written and nothing is thrown.
                ContentValues[] valuesArray = new ContentValues[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // Every task is converted before the database is opened, so an exception from
                    // a getter stops the method before any write happens and no transaction is
                    // started.
                    valuesArray[i] = getTaskValues(list.get(i));
                }
                db = this.getWritableDatabase();
                // bulkInsert returns how many rows were newly inserted, but that count is dropped
                // here; only the elapsed time is logged on success.
                bulkInsert(db, valuesArray);
                Log.d("AppTaskHelper", TAG + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                }
            }
        }

        // Updates existing rows by TaskID, inserts the rest; returns the number of inserted rows
        private int bulkInsert(SQLiteDatabase db, ContentValues[] values) {
            // Counts inserts only: updated rows, and inserts that failed and returned -1, add
            // nothing. Example: three values where only the first TaskID is already stored give
            // one update and two inserts, so 2 is returned.
            int valuesInserted = 0;
            // One transaction wraps the whole batch, so all rows are committed together instead of
            // one commit per row, and a SQL failure leaves the table as it was before the call.
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    // The whole ContentValues, TaskID included, is the update set, so a stored row
                    // takes every column from the new task. Matching is on the TaskID text. If one
                    // TaskID appears twice in the batch, the first occurrence inserts and the
                    // second updates that new row, so the later values win.
                    int rowsUpdated = db.update("task", value, "TaskID=?",
                            new String[]{value.getAsString("TaskID")});
                    // The && stops evaluation, so insert is tried only when the update touched no
                    // row. insert reports failure as -1, which fails the > 0 test and is not
                    // counted.
                    if (rowsUpdated == 0 && db.insert("task", null, value) > 0)
                        valuesInserted++;
                }
                // Reached only when every row went through without a SQLException; without this
                // call, endTransaction would roll the whole batch back.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // A SQLException on any row skips setTransactionSuccessful, so every row of the
                // batch is rolled back, including those written before it. The count returned
                // still includes the rows inserted before the failure, even though they are not
                // kept.
                Log.w("AppTaskHelper", e);
            } finally {
                // In finally so the transaction is always ended: committed when marked successful,
                // rolled back otherwise. This also holds when a non-SQL exception leaves the loop
                // and travels on to the catch in addTask_bulk.
                db.endTransaction();
            }
            return valuesInserted;
        }

        // Column values of one task row: the UpdateTask queue's columns and the recurrence fields
        private ContentValues getTaskValues(TaskClass task) {
            // Shared by the single insert and the bulk upsert, so a column added here is written
            // by both paths. A null getter result is stored as NULL. Because bulkInsert updates
            // with this whole set, a value already stored is overwritten with NULL when the new
            // task lacks it.
            ContentValues values = new ContentValues();
            values.put("TaskID", task.getTaskId());
            values.put("RecordID", task.getRecordId());
            values.put("EntityID", task.getEntityId());
            values.put("TaskTitle", task.getTaskTitle());
            values.put("AssignedOn", task.getAssignedOn());
            values.put("AssignTo", task.getAssignTo());
            values.put("DueOn", task.getDueOn());
            values.put("Details", task.getDetails());
            values.put("ParentTaskID", task.getParentTaskId());
            values.put("IsChildTaskExist", task.getIsCTaskExist());
            values.put("IsTimeSheetExist", task.getIsTSheetExist());
            values.put("CompletedOn", task.getCompletedOn());
            values.put("TimeSpent", task.getTimeSpent());
            values.put("CreatedOn", task.getCreatedOn());
            values.put("CreatedBy", task.getCreatedBy());
            values.put("ModifiedOn", task.getModifiedOn());
            values.put("ModifiedBy", task.getModifiedBy());
            values.put("IsDeleted", task.getIsDeleted());
            values.put("Priority", task.getPriority());
            values.put("Status", task.getStatus());
            values.put("Flagged", task.getFlagged());
            values.put("AssignedBy", task.getAssignedBy());
            values.put("AssignedByDate", task.getAssignedByDate());
            values.put("IsRecurringParent", task.getIsRecurringParent());
            values.put("RecurringTaskID", task.getRecurringTaskID());
            // The chat link is stored in ProjectChatHistoryID; getTaskCountByChatId counts tasks
            // by this column.
            values.put("ProjectChatHistoryID", task.getChatID());
            values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
            values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());
            return values;
        }

        /**
         * Returns the stored task with this TaskID, or null when there is none or the query
         * fails.
         */
        public TaskClass getTask(String taskID) {
            // Logs under its own name, then reads one row; a missing task, a null id and a failed
            // query all end in a null result.
            TAG = "getTask";
            Log.d("AppTaskHelper", TAG);
            TaskClass task = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                // TaskID is bound as a parameter, so the id needs no quoting or escaping in the
                // SQL text.
                String selectQuery = "SELECT  * FROM task where TaskID = ?";
                Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                db = this.getWritableDatabase();
                // String.valueOf turns a null id into the text "null". It is bound as an ordinary
                // string, matches no stored id, and so null input gives a null result instead of
                // an exception.
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});
                // Only the first matching row is used; if the same TaskID were stored twice, the
                // other rows are ignored.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // This constructor takes 26 values and leaves out IsRecurringParent and
                    // RecurringTaskID, so a task read here carries no recurrence data even when
                    // the row holds it. getTaskList uses the 28-value form.
                    task = new TaskClass(cursor.getString(cursor.getColumnIndex("TaskID")),
                            cursor.getString(cursor.getColumnIndex("RecordID")),
                            cursor.getString(cursor.getColumnIndex("EntityID")),
                            cursor.getString(cursor.getColumnIndex("TaskTitle")),
                            cursor.getString(cursor.getColumnIndex("AssignedOn")),
                            cursor.getString(cursor.getColumnIndex("AssignTo")),
                            cursor.getString(cursor.getColumnIndex("DueOn")),
                            cursor.getString(cursor.getColumnIndex("Details")),
                            cursor.getString(cursor.getColumnIndex("ParentTaskID")),
                            cursor.getString(cursor.getColumnIndex("IsChildTaskExist")),
                            cursor.getString(cursor.getColumnIndex("IsTimeSheetExist")),
                            cursor.getString(cursor.getColumnIndex("CompletedOn")),
                            cursor.getString(cursor.getColumnIndex("TimeSpent")),
                            cursor.getString(cursor.getColumnIndex("CreatedOn")),
                            cursor.getString(cursor.getColumnIndex("CreatedBy")),
                            cursor.getString(cursor.getColumnIndex("ModifiedOn")),
                            cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                            cursor.getString(cursor.getColumnIndex("IsDeleted")),
                            cursor.getString(cursor.getColumnIndex("Priority")),
                            cursor.getString(cursor.getColumnIndex("Status")),
                            cursor.getString(cursor.getColumnIndex("Flagged")),
                            cursor.getString(cursor.getColumnIndex("AssignedBy")),
                            cursor.getString(cursor.getColumnIndex("AssignedByDate")),
                            cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID")),
                            cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")),
                            cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
                }
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                // The cursor is closed before the database, and the null test covers an open or
                // query that failed before the cursor was assigned.
                if (cursor != null)
                    cursor.close();
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                }
            }
            return task;
        }

        /**
         * Writes an edit of the task to its row. Only the fields an edit sets are written: the
         * row keeps its creation date and creator, its child, timesheet, time spent, deleted and
         * chat values. Returns the number of rows changed, or -1 when the update throws.
         */
        public long updateTaskDetail(String taskID, TaskClass task) {
            // Logs and updates one row by id; the result tells the caller whether the row existed.
            TAG = "updateTaskDetail";
            Log.d("AppTaskHelper", TAG);
            long result = -1;
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                // Only these 18 columns are set, so the update leaves every other column as
                // stored. Besides the fields the method comment names, IsRecurringParent and
                // RecurringTaskID are also kept unchanged.
                ContentValues values = new ContentValues();
                values.put("RecordID", task.getRecordId());
                values.put("EntityID", task.getEntityId());
                values.put("TaskTitle", task.getTaskTitle());
                values.put("AssignedOn", task.getAssignedOn());
                values.put("AssignTo", task.getAssignTo());
                values.put("DueOn", task.getDueOn());
                values.put("Details", task.getDetails());
                values.put("ParentTaskID", task.getParentTaskId());
                values.put("CompletedOn", task.getCompletedOn());
                values.put("ModifiedOn", task.getModifiedOn());
                values.put("ModifiedBy", task.getModifiedBy());
                values.put("Priority", task.getPriority());
                values.put("Status", task.getStatus());
                values.put("Flagged", task.getFlagged());
                values.put("AssignedBy", task.getAssignedBy());
                values.put("AssignedByDate", task.getAssignedByDate());
                values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
                values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());

                // The row is matched by the taskID argument, not by task.getTaskId(), and TaskID
                // is not among the written columns, so the key never changes. A result of 0 means
                // no row had that id.
                result = db.update("task", values, "TaskID=?", new String[]{String.valueOf(taskID)});
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
                }
            }
            return result;
        }

        /**
         * Reads every row of the task table without an IsDeleted filter, so soft-deleted tasks are
         * included. Returns null, not an empty list, when the table is empty or the query fails
         * before any row is read. A failure partway through returns the rows read so far.
         */
        public ArrayList<TaskClass> getTaskList() {
            try {
                TAG = "getTaskList";
                // Stays null until a row is found, so callers must test for null before iterating.
                ArrayList<TaskClass> taskList = null;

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
                                // Each column is looked up by name. A column missing from the
                                // table makes getColumnIndex return -1 and the read throw; the
                                // inner catch logs it and the method returns what was collected.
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

                                // Uses the 28-value constructor, which also carries
                                // IsRecurringParent and RecurringTaskID, unlike the one used by
                                // getTask.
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
                // The inner try catches every Exception, so the outer catch below only passes on
                // whatever else escapes, unchanged, through rethrow.
                return taskList;
            } catch (Throwable thrown) {
                // rethrows the original throwable unchanged
                throw rethrow(thrown);
            }
        }

        public ArrayList<TaskClass> getTaskListByLocalNotification() {
            try {
                // Returns full task rows only for tasks that appear in LocalNotification.
                TAG = "getTaskListByLocalNotification";
                // Created up front, so this method returns an empty list instead of null when no
                // task has a notification, unlike getTaskList.
                ArrayList<TaskClass> taskList = new ArrayList<>();

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                try {
                    // The IN subquery takes each task once, even when LocalNotification holds
                    // several rows for it. A LocalNotification TaskId with no matching task row
                    // adds nothing.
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
                // Same pass-through as in getTaskList: the throwable leaves the method as it was
                // thrown.
                throw rethrow(thrown);
            }
        }

        public ArrayList<CommonClass> getTaskListForSpinner() {
            try {
                // Builds id and title pairs for a picker from every task row.
                TAG = "getTaskListForSpinner";
                // As in getTaskList, null is returned for an empty table, so callers must test for
                // null before using the list.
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

                                // Only the id and the title are kept, passed as CommonClass(id,
                                // title). Deleted tasks are listed too, since no IsDeleted filter
                                // is applied.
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
                throw rethrow(thrown);
            }
        }

        public boolean isTaskAvailable(String taskID) {
            try {
                // Existence check by id; the outer try only passes on what escapes the inner one.
                TAG = "isTaskAvailable";
                boolean isDataExist = false;

                Log.d("AppTaskHelper", TAG);
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    // Fetches whole rows only to count them. Any row with this TaskID, deleted or
                    // not, makes the result true.
                    String selectQuery = "SELECT  * FROM task where TaskID = ?";

                    Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

                    db = this.getWritableDatabase();
                    // taskID goes straight into the argument array. A null id makes the bind fail
                    // inside rawQuery; that is logged and false is returned.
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
                throw rethrow(thrown);
            }
        }

        public boolean isTimeSheetExist(String taskID) {
            try {
                // Reads the stored timesheet flag for one task; false covers a missing task, a
                // NULL flag and any failure.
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
                    // Only the first matching row is read.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        // Only the exact text "1" counts. A NULL column makes getString return
                        // null and equals throw; the catch logs it and false is returned.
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
                throw rethrow(thrown);
            }
        }

        public long updateIsTimeSheetExist(String taskID, String modifiedOn, String modifiedBy) {
            // Marks the task as having timesheet entries and stamps who changed it and when. No
            // method here sets the flag back to "0".
            TAG = "updateIsTimeSheetExist";
            long rowCount = -1;

            Log.d("AppTaskHelper", TAG);
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues values = new ContentValues();

                // Stored as the text "1", the value that isTimeSheetExist compares against.
                values.put("IsTimeSheetExist", "1");
                values.put("ModifiedOn", modifiedOn);
                values.put("ModifiedBy", modifiedBy);

                // Returns the number of rows updated: 0 for an unknown id; -1 stays when the open
                // or the update throws.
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


    public ArrayList<TaskClass> getTaskListByQuery(String selectQuery) {

        // Runs the caller's SQL as given with no arguments bound, so any values must already be
        // inside the text.
        TAG = "getTaskListByQuery";
        Log.d("AppTaskHelper", "getTaskListByQuery");

        // Stays null when the query returns no rows or throws before the first row; the else
        // branch below sets null for the empty case as well.
        ArrayList<com.pelronix.tkrototherm.database.classes.TaskClass> taskList = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = null;
            try {
                // The query must return all 28 task columns under these exact names. A missing one
                // makes its read throw; the inner catch logs it and the partly filled list is
                // returned.
                c = db.rawQuery(selectQuery, null);
                if (c.getCount() > 0) {
                    taskList = new ArrayList<com.pelronix.tkrototherm.database.classes.TaskClass>();
                    if (c.moveToFirst()) {

                        do {

                            String TaskId = c.getString(c.getColumnIndex("TaskID"));
                            String RecordID = c.getString(c.getColumnIndex("RecordID"));
                            String EntityID = c.getString(c.getColumnIndex("EntityID"));
                            String TaskTitle = c.getString(c.getColumnIndex("TaskTitle"));
                            String AssignedOn = c.getString(c.getColumnIndex("AssignedOn"));
                            String AssignTo = c.getString(c.getColumnIndex("AssignTo"));
                            String DueOn = c.getString(c.getColumnIndex("DueOn"));
                            String Details = c.getString(c.getColumnIndex("Details"));
                            String ParentTaskID = c.getString(c.getColumnIndex("ParentTaskID"));
                            String IsChildTaskExist = c.getString(c.getColumnIndex("IsChildTaskExist"));
                            String IsTimeSheetExist = c.getString(c.getColumnIndex("IsTimeSheetExist"));
                            String CompletedOn = c.getString(c.getColumnIndex("CompletedOn"));
                            String TimeSpent = c.getString(c.getColumnIndex("TimeSpent"));
                            String CreatedOn = c.getString(c.getColumnIndex("CreatedOn"));
                            String CreatedBy = c.getString(c.getColumnIndex("CreatedBy"));
                            String ModifiedOn = c.getString(c.getColumnIndex("ModifiedOn"));
                            String ModifiedBy = c.getString(c.getColumnIndex("ModifiedBy"));
                            String IsDeleted = c.getString(c.getColumnIndex("IsDeleted"));
                            String Priority = c.getString(c.getColumnIndex("Priority"));
                            String Status = c.getString(c.getColumnIndex("Status"));
                            String Flagged = c.getString(c.getColumnIndex("Flagged"));
                            String AssignedBy = c.getString(c.getColumnIndex("AssignedBy"));
                            String AssignedByDate = c.getString(c.getColumnIndex("AssignedByDate"));
                            String IsRecurringParent = c.getString(c.getColumnIndex("IsRecurringParent"));
                            String RecurringTaskID = c.getString(c.getColumnIndex("RecurringTaskID"));
                            String ProjectChatHistoryID = c.getString(c.getColumnIndex("ProjectChatHistoryID"));
                            String IsAssignedUserSignRequired = c.getString(c.getColumnIndex("IsAssignedUserSignRequired"));
                            String IsSharedUserSignRequired = c.getString(c.getColumnIndex("IsSharedUserSignRequired"));

                            // Fully qualified names keep this database TaskClass apart from the
                            // list TaskClass in the classes package, which the other query readers
                            // build.
                            com.pelronix.tkrototherm.database.classes.TaskClass ev = new com.pelronix.tkrototherm.database.classes.TaskClass(TaskId
                                    , RecordID
                                    , EntityID
                                    , TaskTitle
                                    , AssignedOn
                                    , AssignTo
                                    , DueOn
                                    , Details
                                    , ParentTaskID
                                    , IsChildTaskExist
                                    , IsTimeSheetExist
                                    , CompletedOn
                                    , TimeSpent
                                    , CreatedOn
                                    , CreatedBy
                                    , ModifiedOn
                                    , ModifiedBy
                                    , IsDeleted
                                    , Priority
                                    , Status
                                    , Flagged
                                    , AssignedBy
                                    , AssignedByDate
                                    , IsRecurringParent
                                    , RecurringTaskID
                                    , ProjectChatHistoryID
                            ,IsAssignedUserSignRequired
                            ,IsSharedUserSignRequired);

                            taskList.add(ev);
                        } while
                        (
                                c.moveToNext()
                        );
                    }
                } else {
                    // no task events
                    taskList = null;
                }
            } catch (Exception e) {
                // Inner catch: the finally below still closes the cursor, and the outer finally
                // closes the database.
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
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
    }

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByQuery(String selectQuery) {

        // Builds list items from the caller's query; each row becomes one list TaskClass filled
        // through setters.
        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        // Starts empty, so no rows give an empty list instead of null, unlike getTaskListByQuery
        // and getBusinessTaskListByQuery.
        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must supply these 20 columns under exactly these names, including
            // the spelling CraetedOn; the values are copied as text, except the child status
            // below.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(c.getString(c.getColumnIndex("TaskId")));
                        task.setCraetedOn(c.getString(c.getColumnIndex("CraetedOn")));
                        task.setRecordName(c.getString(c.getColumnIndex("RecordName")));
                        task.setTaskTitle(c.getString(c.getColumnIndex("TaskTitle")));
                        task.setRecordId(c.getString(c.getColumnIndex("RecordId")));
                        task.setEntityId(c.getString(c.getColumnIndex("EntityId")));
                        task.setPriority(c.getString(c.getColumnIndex("Priority")));
                        task.setCommentCount(c.getString(c.getColumnIndex("CommentCount")));
                        task.setChildCount(c.getString(c.getColumnIndex("ChildCount")));
                        task.setStarIcon(c.getString(c.getColumnIndex("StarIcon")));
                        task.setTickIcon(c.getString(c.getColumnIndex("TickIcon")));
                        task.setParentTaskId(c.getString(c.getColumnIndex("ParentTaskID")));
                        task.setAssignedBy(c.getString(c.getColumnIndex("AssignedBy")));
                        // ChildTaskCompletedStatus is read as a number and turned into "1" when it
                        // is above 0, else "0". For example, a count of 3 open children gives "1"
                        // and a count of 0 gives "0".
                        task.setChildTaskCompletedStatus(c.getInt(c.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0");
                        task.setEntityIcon(c.getString(c.getColumnIndex("EntityIcon")));
                        task.setEventsCount(c.getString(c.getColumnIndex("EventsCount")));
                        task.setFlagged(c.getString(c.getColumnIndex("Flagged")));
                        task.setSignedOffStatus(c.getString(c.getColumnIndex("SignedOffStatus")));
                        task.setStatusDescription(c.getString(c.getColumnIndex("StatusDescription")));
                        task.setStatusId(c.getString(c.getColumnIndex("StatusId")));

                        taskList.add(task);
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            // A failure partway through the loop is logged with its stack trace, and the tasks
            // read before it are still returned.
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return taskList;
    }

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineNewTaskListByQuery(String selectQuery) {

        // Logs under the same name as getOfflineTaskListByQuery, so the two cannot be told apart
        // in the log.
        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must return the same 20 columns as getOfflineTaskListByQuery,
            // plus ChecklistCount.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(c.getString(c.getColumnIndex("TaskId")));
                        task.setCraetedOn(c.getString(c.getColumnIndex("CraetedOn")));
                        task.setRecordName(c.getString(c.getColumnIndex("RecordName")));
                        task.setTaskTitle(c.getString(c.getColumnIndex("TaskTitle")));
                        task.setRecordId(c.getString(c.getColumnIndex("RecordId")));
                        task.setEntityId(c.getString(c.getColumnIndex("EntityId")));
                        task.setPriority(c.getString(c.getColumnIndex("Priority")));
                        task.setCommentCount(c.getString(c.getColumnIndex("CommentCount")));
                        task.setChildCount(c.getString(c.getColumnIndex("ChildCount")));
                        task.setStarIcon(c.getString(c.getColumnIndex("StarIcon")));
                        task.setTickIcon(c.getString(c.getColumnIndex("TickIcon")));
                        task.setParentTaskId(c.getString(c.getColumnIndex("ParentTaskID")));
                        task.setAssignedBy(c.getString(c.getColumnIndex("AssignedBy")));
                        task.setChildTaskCompletedStatus(c.getInt(c.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0");
                        task.setEntityIcon(c.getString(c.getColumnIndex("EntityIcon")));
                        task.setEventsCount(c.getString(c.getColumnIndex("EventsCount")));
                        task.setFlagged(c.getString(c.getColumnIndex("Flagged")));
                        task.setSignedOffStatus(c.getString(c.getColumnIndex("SignedOffStatus")));
                        task.setStatusDescription(c.getString(c.getColumnIndex("StatusDescription")));
                        task.setStatusId(c.getString(c.getColumnIndex("StatusId")));
                        task.setChecklistCount(c.getString(c.getColumnIndex("ChecklistCount")));

                        taskList.add(task);
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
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
        return taskList;
    }

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByQuery_TMgr(String selectQuery) {

        // Logs under its own name and runs the caller's query unchanged.
        TAG = "getOfflineTaskListByQuery_TMgr";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery_TMgr");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // A reduced reader: only 12 fields are filled, and every other field keeps whatever
            // the TaskClass constructor gives it.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(c.getString(c.getColumnIndex("TaskId")));
                        // The created-date field is filled from the AssignedOn column here, while
                        // the sibling readers expect a column named CraetedOn.
                        task.setCraetedOn(c.getString(c.getColumnIndex("AssignedOn")));
                        task.setRecordName(c.getString(c.getColumnIndex("RecordName")));
                        task.setTaskTitle(c.getString(c.getColumnIndex("TaskTitle")));
                        task.setRecordId(c.getString(c.getColumnIndex("RecordID")));
                        task.setEntityId(c.getString(c.getColumnIndex("EntityId")));
                        task.setPriority(c.getString(c.getColumnIndex("Priority")));
                        task.setCommentCount(c.getString(c.getColumnIndex("CommentCount")));
                        task.setChildCount(c.getString(c.getColumnIndex("ChildCount")));
                        task.setStarIcon(c.getString(c.getColumnIndex("StarIcon")));
                        task.setTickIcon(c.getString(c.getColumnIndex("TickIcon")));
                        task.setParentTaskId(c.getString(c.getColumnIndex("ParentTaskID")));

                        taskList.add(task);
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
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
        return taskList;
    }

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByEntityIdByQuery(String selectQuery) {

        // Also logs under the getOfflineTaskListByQuery name.
        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must return the 19 columns read below, with the spellings
            // RecordID and ParentTaskId, plus ChecklistCount. There is no EntityIcon column, and
            // CheckListEntityID is optional.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(c.getString(c.getColumnIndex("TaskId")));
                        task.setCraetedOn(c.getString(c.getColumnIndex("CraetedOn")));
                        task.setRecordName(c.getString(c.getColumnIndex("RecordName")));
                        task.setTaskTitle(c.getString(c.getColumnIndex("TaskTitle")));
                        task.setRecordId(c.getString(c.getColumnIndex("RecordID")));
                        task.setEntityId(c.getString(c.getColumnIndex("EntityId")));
                        task.setPriority(c.getString(c.getColumnIndex("Priority")));
                        task.setCommentCount(c.getString(c.getColumnIndex("CommentCount")));
                        task.setChildCount(c.getString(c.getColumnIndex("ChildCount")));
                        task.setStarIcon(c.getString(c.getColumnIndex("StarIcon")));
                        task.setTickIcon(c.getString(c.getColumnIndex("TickIcon")));
                        task.setParentTaskId(c.getString(c.getColumnIndex("ParentTaskId")));
                        task.setAssignedBy(c.getString(c.getColumnIndex("AssignedBy")));
                        task.setChildTaskCompletedStatus(c.getInt(c.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0");
                        task.setEventsCount(c.getString(c.getColumnIndex("EventsCount")));
                        task.setFlagged(c.getString(c.getColumnIndex("Flagged")));
                        task.setSignedOffStatus(c.getString(c.getColumnIndex("SignedOffStatus")));
                        task.setStatusDescription(c.getString(c.getColumnIndex("StatusDescription")));
                        task.setStatusId(c.getString(c.getColumnIndex("StatusId")));
                        task.setChecklistCount(c.getString(c.getColumnIndex("ChecklistCount")));
                        // queries without the column default to "0"
                        if(c.getColumnIndex("CheckListEntityID")==-1){
                            task.setChecklistEntityID("0");
                        }else{
                            task.setChecklistEntityID(c.getString(c.getColumnIndex("CheckListEntityID")));
                        }


                        taskList.add(task);
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            db.close();
        }
        return taskList;
    }

//Task --------------------------------------------------------------------------------------------
    //________________________________________________________________________________________ Task

    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineProjectTaskListByEntityIdByQuery(String selectQuery) {

        // Logs under the getOfflineTaskListByQuery name.
        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");
        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskClassList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Expects the same columns as getOfflineTaskListByEntityIdByQuery without
            // ChecklistCount and CheckListEntityID; each row becomes one list TaskClass.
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
                        task.setChildTaskCompletedStatus(cursor.getInt(cursor.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0");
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

    public ArrayList<TaskFilterClass> getOfflineTaskListBFilterTypeByQuery(String selectQuery, int filterType) {

        // Turns the rows of an aggregate query into filter entries, one per row, in the order the
        // query returns them.
        TAG = "getOfflineTaskListBFilterTypeByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListBFilterTypeByQuery");
        ArrayList<TaskFilterClass> taskFilterClassList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Columns are read by position, not by name, so aliases in the caller's query do not
            // matter, but the order of the first three columns does.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TaskFilterClass taskFilterClass = new TaskFilterClass();
                        // columns: 0 = count, 1 = id, 2 = name
                        taskFilterClass.set_id(cursor.getString(1));
                        taskFilterClass.set_Name(cursor.getString(2));
                        taskFilterClass.setCount(cursor.getInt(0));
                        // The same filterType is stamped on every item, so a caller that merges
                        // lists from several calls can tell which filter each item came from.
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

        // Reads one detail view from the caller's query; only the first row is used.
        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        ViewTaskDetailClass viewTaskDetailClass = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                // Created only when there is at least one row, so a query that matches nothing
                // returns null.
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
                    // IsChildTaskExist is filled from the column the query names ChildCount, so
                    // the field holds whatever value the query puts there.
                    viewTaskDetailClass.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("ChildCount")));
                    // The status text is taken from the column named Status.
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

    public TaskDetailClass getTaskSignDetails(String taskID) {
        // Logs under the getOfflineTaskViewDetailByQuery name.
        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        SQLiteDatabase db = null;
        // Created before the query and always returned, so with no matching task every field keeps
        // its default and null is never returned.
        TaskDetailClass detailClass = new TaskDetailClass();
        try {
            // Task and task name one table, since SQLite compares table names without regard to
            // case. AssignToName comes from a scalar subquery on non-deleted users. Because ||
            // gives NULL when FirstName or Surname is NULL, the name is null then, and also when
            // the assignee has no user row.
            String selectQuery = "select " +
                    " T.AssignTo, " +
                    "(select FirstName || ' ' || Surname AS UserName FROM allusers WHERE DeletedFlag='0' and UserID = T.AssignTo) as AssignToName, " +
                    "T.IsAssignedUserSignRequired," +
                    "T.IsSharedUserSignRequired" +
                    " from Task as T " +
                    "where T.TaskId = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", which matches no task.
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

    public ViewTaskDetailClass getOfflineTaskViewDetailByQuery(String selectQuery, String taskID, String isShowTimer) {

        // Fills the object in five steps: first the caller's query for the base fields, then, by
        // the bound taskID, the share users, total time spent, categories and billable flag. Each
        // step has its own try, so one failing step is logged and the others still run.
        TAG = "getOfflineTaskViewDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskViewDetailByQuery");
        ViewTaskDetailClass viewTaskDetailClass = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query and the taskID argument should name the same task: the first
            // fills the base fields, and the second drives every later step.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                // Null until a row is found. With no row, every later step calls a method on null,
                // throws, logs and moves on, and the method returns null.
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
                    // The created-date field is filled from AssignedOn, the priority name from
                    // PriorityText, and both status text and status id from their own columns.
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


        try {
            // An aggregate with no GROUP BY always returns exactly one row, so the count test
            // passes even for a task with no shares; both columns are NULL then. Only non-deleted
            // shares whose user exists in allusers are joined. Two such shares give two
            // comma-separated ids and two comma-separated full names.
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

            // TimeSpent is summed and shown as hours and minutes, each padded to two digits, using
            // integer division when the stored values are integers. A sum of 45 gives 45 / 60 = 0,
            // padded to "00", and 45 % 60 = 45, so the text is "00:45 Hours"; a sum of 600 gives
            // "10:00 Hours". Only this task's rows in a non-deleted 'Timed' or 'Billable' category
            // count.
            String selectQueryforTimeSpent = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
                    "FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID = ? AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
            String[] timeSpentArgs = new String[]{String.valueOf(taskID)};

            // a task without a parent also sums the time of its child tasks
            if (viewTaskDetailClass.getParentTaskID() == null || viewTaskDetailClass.getParentTaskID().equals("") || viewTaskDetailClass.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
                // The parent form adds the timesheet rows of tasks whose ParentTaskID is this id,
                // one level down only, and still only for tasks in a 'Timed' or 'Billable'
                // category. Example: 30 minutes on the parent and 50 on one child give 80, shown
                // as "01:20 Hours".
                selectQueryforTimeSpent = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
                        "FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
                        "(SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ? OR TaskId = ?)) AND CategoryID IN " +
                        "(SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
                // The same id fills both placeholders: one matches children by ParentTaskID, the
                // other matches the task itself by TaskId.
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

            // The LEFT JOIN keeps only non-deleted categories. A deleted one joins as NULL, which
            // GROUP_CONCAT skips, so ids and names list just the live categories, comma separated,
            // and are NULL when there are none.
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

            // IsBillable is 1 when any of the task's categories is a non-deleted 'Timed' or
            // 'Billable' one, else 0. The filter sits in the ON clause, so other categories join
            // as NULL and drop out of GROUP_CONCAT. Categories 'Timed' plus another give 'Timed',
            // so 1; no categories give NULL, which IFNULL turns into '', so 0.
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

        // Null when the caller's query found no row; otherwise the object holds whatever the five
        // steps managed to fill.
        return viewTaskDetailClass;
    }

    public TaskDetailClass getOfflineTaskEditDetailByQuery(String selectQuery) {
        // Reads the edit form's values from the caller's query; only the first row is used.
        TAG = "getOfflineTaskEditDetailByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskEditDetailByQuery");
        TaskDetailClass lTaskDetailClass = null;

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must return the named columns read below, with TaskShareUserId
            // and TaskCategoryId already joined into the same row.
            c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                // Created only when there is a row, so a query that matches nothing returns null.
                lTaskDetailClass = new TaskDetailClass();
                if (c.moveToFirst()) {
                    lTaskDetailClass.setAssignedTo(c.getString(c.getColumnIndex("AssignedToId")));
                    lTaskDetailClass.setTaskCategoryId(c.getString(c.getColumnIndex("TaskCategoryId")));
                    lTaskDetailClass.setCraetedOn(c.getString(c.getColumnIndex("CraetedOn")));
                    // Unlike the view readers, this one also reads CreatedBy. The status field
                    // takes the StatusId column, and the details take TaskDescription.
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
                // The null check lets a failed open skip close without a second exception.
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
        // Builds parent-task choices from the caller's query, one CommonClass per row.
        TAG = "getOfflineParenTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineParenTaskListByQuery");
        ArrayList<CommonClass> iCommonClass = new ArrayList<CommonClass>();

        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must return TaskID and ParentTaskName; the id becomes the object
            // id and the name the display text. No rows give an empty list.
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        CommonClass iSObj = new CommonClass();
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
        // Reads one task's child flag by id; false covers a missing task, a NULL flag and any
        // failure.
        TAG = "getIsChildTaskExistValue";
        Log.d("AppTaskHelper", "getIsChildTaskExistValue");

        SQLiteDatabase db = null;
        boolean isChildTaskExist = false;
        try {
            // Only the flag column is read, from the first row with this id.
            String selectQuery = "SELECT IsChildTaskExist FROM Task WHERE TaskID=?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(strTaskId)});
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    String aIsChildTaskExist = c.getString(c.getColumnIndex("IsChildTaskExist"));
                    // Only the exact text "1" counts as true. A NULL flag makes equals throw,
                    // which is logged, and false is returned.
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
        // Logs under the name updateTask.
        TAG = "updateTask";
        Log.d("AppTaskHelper", "updateTask");
        Cursor iCursor = null;
        SQLiteDatabase db = null;
        try {
            // The int flag is written into the SQL text as a number, so 1 gives
            // "IsChildTaskExist=1". The date, the user and the id are then bound to the three
            // placeholders in that order.
            String selectQuery = "UPDATE Task SET IsChildTaskExist=" + IsChildTaskExist + ", ModifiedOn = ?, ModifiedBy=? where TaskID= ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // ModifiedBy takes AppUtils.G_USERID as it is at the moment of the call, not a caller
            // argument.
            iCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(lastModifiedDate),
                    String.valueOf(AppUtils.G_USERID), String.valueOf(strTaskID)});
            // getCount() makes the statement run
            iCursor.getCount();
        } catch (Exception ex) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
        } finally {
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
        // Logs under the getIsChildTaskExistValue name.
        TAG = "getIsChildTaskExistValue";
        Log.d("AppTaskHelper", "getIsChildTaskExistValue");

        SQLiteDatabase db = null;
        int ChildCount = 0;
        try {
            // Counts every row whose ParentTaskID equals the id, deleted tasks included, since no
            // IsDeleted filter applies. COUNT always yields one row, so 0 means no children.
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

/**
 * Builds a task detail object by running several queries against the local database
 * and filling in its fields.
 */
	@SuppressWarnings("ALL")
	@SuppressLint("Range")
	public TaskDetailClass getEditTaskDetailClass(String editTaskId, String editRecordEntityID) {
		// Runs up to fifteen independent queries, each in its own try, and stops nowhere on
		// failure: a step that throws is logged and its fields keep their defaults.
		TAG = "getEditTaskDetailClass";
		Log.d("AppTaskHelper", "getEditTaskDetailClass");

		// Created up front and always returned, so callers never get null, even for an unknown
		// task.
		TaskDetailClass taskDetail = new TaskDetailClass();

		// Bound as a query argument; a missing id becomes the text "null" and matches nothing
		String taskId = String.valueOf(editTaskId);

		// editRecordEntityID must not be null: this test sits outside every try, so a null id
		// throws out of the method. Each known id picks the table that supplies RecordName: "5"
		// Job, "1" Company, "2" Contact, "16" ProjectDetails, "20" ChecklistAsset. Any other id
		// skips the base query, and only the steps after the branches fill fields.
		if (editRecordEntityID.equals("5")) {

			try {
				// The INNER JOIN on the record table means a task whose record row is missing
				// returns no row, so the base fields stay unset. The task id is compared without
				// regard to case, and only non-deleted tasks match.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.JobTitle AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Job AS J ON J.JobId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE "+
						"  AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						// The created-date field is filled from AssignedOn, and the priority name
						// from the PriorityText alias.
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						// The status field receives the status row's ID, not its text. Because of
						// the LEFT JOIN, it is null when Status has no matching TaskStatus row.
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("1")){
			try {
				// Same shape as the Job query, with RecordName from Company.CompanyName, joined by
				// CompanyId.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.CompanyName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Company AS J ON J.CompanyId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));

					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("2")){
			try {
				// RecordName is the contact's first name and surname joined by a space. It is NULL
				// when either part is NULL, since || with NULL gives NULL.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,(J.FirstName||' '|| J.SurName) AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN Contact AS J ON J.ContactId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

		} else if (editRecordEntityID.equals("16")){
			try {
				// RecordName comes from ProjectDetails.ProjectName, joined by ProjectId.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue,  TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId," +
						"T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.ProjectName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn," +
						"TP.Priority AS  PriorityText, TS.TaskStatus AS StatusText,  TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired " +
						"FROM Task T " +
						"INNER JOIN ProjectDetails J on J.ProjectId = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo  " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));
					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}
		else if (editRecordEntityID.equals("20")){
			try {
				// RecordName comes from ChecklistAsset.CLAssetName, joined by CLAssetID.
				String selectQuery = "SELECT T.AssignTo AS AssignedToId, (U.FirstName||' '|| U.SurName) AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.CLAssetName AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn,T.CompletedOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged ,IFNULL(T.IsAssignedUserSignRequired,0) as IsAssignedUserSignRequired,IFNULL(T.IsSharedUserSignRequired,0) as IsSharedUserSignRequired FROM Task AS T " +
						"INNER JOIN ChecklistAsset AS J ON J.CLAssetID = T.RecordId " +
						"LEFT JOIN allusers AS U ON U.UserId = T.AssignTo " +
						"LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID " +
						"LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID " +
						"WHERE T.IsDeleted = 0 AND T.TaskId = ? COLLATE NOCASE " +
						" AND T.EntityID = '" + editRecordEntityID + "'";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedToId")));
						taskDetail.setCompletedOn(cursor.getString(cursor.getColumnIndex("CompletedOn")));
						taskDetail.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
						taskDetail.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
						taskDetail.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
						taskDetail.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
						taskDetail.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
						taskDetail.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
						taskDetail.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
						taskDetail.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
						taskDetail.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
						taskDetail.setStatus(cursor.getString(cursor.getColumnIndex("StatusId")));
						taskDetail.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
						taskDetail.setDetails(cursor.getString(cursor.getColumnIndex("TaskDescription")));
						taskDetail.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
						taskDetail.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
						taskDetail.setIsAssignedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired")));
						taskDetail.setIsSharedUserSignRequired(cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired")));

					}
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}

		try {
			// The ids of the task's live categories, comma separated. The value is NULL when there
			// are none, since GROUP_CONCAT skips the NULLs that deleted categories join as.
			String selectQuery = "SELECT GROUP_CONCAT(TC.ID) AS TaskCategoryId " +
					"FROM TaskCategories AS TCS " +
					"LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 " +
					"WHERE TCS.TaskId= ? COLLATE NOCASE ;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					taskDetail.setTaskCategoryId(cursor.getString(cursor.getColumnIndex("TaskCategoryId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// All non-deleted share user ids in one comma-separated string. The aggregate always
			// returns one row, holding NULL when the task has no shares.
			String selectQuery = "SELECT GROUP_CONCAT( UserId) AS TaskShareUserId " +
					"FROM TaskShares " +
					" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 ;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
					taskDetail.setTaskShareUserId(cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// The same for notify users from TaskNotify; with no rows the field is set to NULL.
			String selectQuery = "SELECT GROUP_CONCAT( UserId) AS TaskNotifyUserId " +
					"FROM TaskNotify " +
					" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Log.i("TaskNotifyUserId", "  " + cursor.getString(cursor.getColumnIndex("TaskNotifyUserId")));
					taskDetail.setTaskNotifyUserId(cursor.getString(cursor.getColumnIndex("TaskNotifyUserId")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// A task counts as a checklist task when it has any non-deleted ChecklistEntry whose
			// Checklist is not deleted. When there are several, only the first row's ids are kept.
			String selectQuery = "SELECT CLE.CheckListID As CheckListID,CLE.CheckListEntryID As CheckListEntryID,CL.CheckListEntityID As CheckListEntityID " +
					"FROM ChecklistEntry CLE " +
					"INNER JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0 " +
					"WHERE CLE.TaskID = ? COLLATE NOCASE AND CLE.IsDeleted = 0;";
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				// Set before the row is read, so a task with entries is marked even if a column
				// read below throws.
				taskDetail.setIsChecklistTask("1");
				if (cursor.moveToFirst()) {
					Log.i("TaskNotifyUserId", "  " + cursor.getString(cursor.getColumnIndex("CheckListID")));
					taskDetail.setTaskChecklistId(cursor.getString(cursor.getColumnIndex("CheckListID")));
					taskDetail.setChecklistEntryId(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
					taskDetail.setChecklistEntityId(cursor.getString(cursor.getColumnIndex("CheckListEntityID")));

				}

				if (cursor != null) {
					cursor.close();
				}
			}else{
				// The checklist steps further down run only when "1" was set above, so this choice
				// gates all of them.
				taskDetail.setIsChecklistTask("0");
				if (cursor != null)
					cursor.close();
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		// For a non-checklist task, none of the signature and list-name fields below are set.
		if(taskDetail.getIsChecklistTask().equals("1")) {
			try {
				// All users with a non-deleted signature row for the task, comma separated,
				// whatever their sign type and whether or not an image is stored.
				String selectQuery = "SELECT GROUP_CONCAT( UserID) AS SignUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 ;";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("SignUsersId", "  " + cursor.getString(cursor.getColumnIndex("SignUsers")));
						taskDetail.setSignUserId(cursor.getString(cursor.getColumnIndex("SignUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// Users whose signature row has SignTypeId '3' and a non-empty image URL, comma
				// separated, stored through setIsSignedSignIds.
				String selectQuery = "SELECT GROUP_CONCAT( UserId) AS SignedUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 and SignTypeId ='3' and SignatureImageUrl IS Not NULL and  SignatureImageUrl !='';";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("SignedUsers")));
						taskDetail.setIsSignedSignIds(cursor.getString(cursor.getColumnIndex("SignedUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// As the step above, but for SignTypeId '2', stored through setIsSignedSharedIds.
				String selectQuery = "SELECT GROUP_CONCAT( UserId) AS SignedUsers " +
						"FROM CheckListSignatures " +
						" WHERE TaskId = ? COLLATE NOCASE AND IsDeleted = 0 and SignTypeId ='2' and SignatureImageUrl IS Not NULL and  SignatureImageUrl !='';";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						Log.i("TaskShareUserId", "  " + cursor.getString(cursor.getColumnIndex("SignedUsers")));
						taskDetail.setIsSignedSharedIds(cursor.getString(cursor.getColumnIndex("SignedUsers")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// "1" when the assigned user has any non-deleted signature row for this task, with
				// or without an image, else "0". Here TaskID is compared with SQLite's default
				// case-sensitive rule, not NOCASE.
				String selectQuery = "SELECT  * FROM CheckListSignatures"
						+ " where TaskID = ?  and UserID = ?"
						+ " and  IsDeleted = 0";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				// String.valueOf turns a missing assignee into the text "null", which matches no
				// user, giving "0".
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId, String.valueOf(taskDetail.getAssignedTo())});

				if (cursor != null && cursor.getCount() > 0) {
					taskDetail.setIsAssignSigned("1");
				} else {
					taskDetail.setIsAssignSigned("0");
				}
				if (cursor != null)
					cursor.close();
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// "1" when any non-deleted share of the task belongs to a user who has a
				// non-deleted signature row for it; one such user is enough. Shares to two users
				// where only one has signed give "1".
				String selectQuery = "select * FROM TaskShares"
						+ " WHERE TaskID = ?" + " AND UserID IN"
						+ "(SELECT UserID FROM CheckListSignatures"
						+ " WHERE IsDeleted = 0 AND TaskID = ?  " + ")"
						+ " and IsDeleted = 0";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId, taskId});

				if (cursor != null && cursor.getCount() > 0) {
					taskDetail.setIsShareSigned("1");
				} else {
					taskDetail.setIsShareSigned("0");
				}
				if (cursor != null)
					cursor.close();
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}

			try {
				// The inner SELECT is used as a single value, so when the task has several
				// entries, only the first CheckListID found is used to look up the list name.
				String selectQuery = "SELECT ListName " +
						"From Checklist where ChecklistID = " +
						"(SELECT CheckListID FROM ChecklistEntry " +
						" WHERE TaskID = ? COLLATE NOCASE AND IsDeleted = 0) COLLATE NOCASE AND IsDeleted = 0;";
				Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						taskDetail.setTaskChecklistName(cursor.getString(cursor.getColumnIndex("ListName")));
					}

					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (final Exception e) {
				Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
			}
		}

		try {
			// The summed TimeSpent is shown as zero-padded hours and minutes. A sum of 125 gives
			// 125 / 60 = 2 and 125 % 60 = 5, so the text is "02:05 Hours". No rows give "00:00
			// Hours". A sum of 6000 gives "100:00 Hours", because padding only adds a digit below
			// 10. This form counts only this task's own rows in the 'Timed' and 'Billable'
			// categories.
			String selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
					"FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
					"(SELECT TaskID FROM TaskCategories WHERE TaskID = ?" +
					" COLLATE NOCASE  " +
					" AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
			// A single placeholder; the parent form below needs the id twice.
			String[] selectArgs = new String[]{taskId};

			// A task without a parent also sums the time of its child tasks
			if (taskDetail.getParentTaskID() == null || taskDetail.getParentTaskID().equals("") || taskDetail.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
				selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent " +
						"FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN " +
						"(SELECT TaskID FROM TaskCategories WHERE TaskID IN " +
						"(SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ?" +
						" COLLATE NOCASE  OR TaskId = ? COLLATE NOCASE ))" +
						" AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
				// Both placeholders take the same id: one matches child rows by ParentTaskID, the
				// other the task itself.
				selectArgs = new String[]{taskId, taskId};
			}
			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, selectArgs);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					taskDetail.setTotalTimeSpentHours(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
				}

				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (final Exception e) {
			Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
		}

		try {
			// SQLite lets a single MAX aggregate choose the row, and the bare columns take that
			// row's values. This reads the timesheet row with the largest 13-character slice of
			// ModifiedOn, starting at its 6th character. Characters outside that slice play no
			// part in the choice. Rows whose editor is missing from allusers are dropped by the
			// INNER JOIN.
			String selectQuery="SELECT TS.TSIID ,TS.ModifiedOn as ModifiedDateTime, (IFNULL(t4.FirstName,'') || " +
					"(CASE WHEN IFNULL(t4.FirstName,'') <> '' THEN ' ' || IFNULL (t4.Surname,'') ELSE '' END)) AS CreatedUserName,TS.ModifiedBy,TS.Comments, " +
					" Max(substr(TS.ModifiedOn,6,13)) as latest from TaskTimesheet TS INNER JOIN allusers t4 ON TS.ModifiedBy = t4.UserID " +
					"WHERE TS.TaskID = ?" +
					" COLLATE NOCASE  " +
					" AND TS.IsDeleted=0";

			Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{taskId});

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					// With no timesheet rows, the aggregate still returns one row of NULLs, so
					// these event fields are set to null.
					taskDetail.setEventId(cursor.getString(cursor.getColumnIndex("TSIID")));
					taskDetail.setEventDate(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")));
					taskDetail.setEventUserName(cursor.getString(cursor.getColumnIndex("CreatedUserName")));
					taskDetail.setEventUserId(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
					taskDetail.setEventComments(cursor.getString(cursor.getColumnIndex("Comments")));

				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			// This step only prints the stack trace instead of writing it to the log like the
			// others.
			e.printStackTrace();
		}

		return taskDetail;
	}

    /**
     * Method to check if the parent task is completed
     *
     * @param parentTaskID
     * @return true if the task has the 'Completed' status
     */
    public boolean isParentTaskCompleted(String parentTaskID) {
        // Logs under the isTaskAvailable name.
        Log.d("AppTaskHelper", "isTaskAvailable");
        int count = 0;
        boolean isAvailable = false;
        TAG = "isTaskAvailable";
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // LIKE without wildcards works as an equality that ignores ASCII case, on both the
            // status name and the task id. The INNER JOIN drops tasks whose Status has no
            // TaskStatus row. Any matching row makes the result true.
            String selectQuery = "SELECT * FROM Task AS T " +
                    "INNER JOIN TaskStatus AS ST ON T.status = ST.Id" +
                    " where ST.TaskStatus like 'Completed' AND T." +
                    "TaskID like ? COLLATE NOCASE ";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = getWritableDatabase();

            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentTaskID)});
            // count stays 0 when the query throws, so an error reads as not completed.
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
            // Every task whose ParentTaskID equals the id gets this fixed Status value, deleted
            // children included. ModifiedOn, ModifiedBy and CompletedOn are left as they were.
            String updateQuery = "UPDATE Task SET Status='0470941c-fcd5-4484-abd1-0e8a12d6cb12'" +
                    " where ParentTaskID=?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + updateQuery);
            db = getWritableDatabase();

            // rawQuery prepares the UPDATE, and it runs once the cursor is stepped below; no row
            // count is returned to the caller.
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

            // The four columns are written in one update matched by TaskID. A null completedOn
            // stores NULL, which clears any earlier completion date. The result is the number of
            // rows changed: 0 for an unknown id, -1 when the open or the update throws.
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
            // '=' uses SQLite's default binary collation, so the name must match in case, unlike
            // the LIKE test in isParentTaskCompleted. Only the first matching row's ID is used.
            String selectQuery = "SELECT ID FROM taskstatus WHERE TaskStatus = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(statusName)});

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
        // "" means no status has that name or the query failed.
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
            // Returns the stored Status value of the first matching row: "" when the task is not
            // found or the query fails, null when the column is NULL.
            String selectQuery = "SELECT Status FROM task WHERE TaskID = ?";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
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

            // One row per entity id among 1, 2, 3, 5 and 8 that has at least one non-deleted task,
            // labelled by the CASE chain, plus one 'Flagged Tasks' row with id 9. That extra row
            // is an aggregate without GROUP BY, so it appears even with a count of 0, and the
            // ORDER BY puts it last. Two job tasks, one flagged, and nothing else give (5, 2, 'Job
            // Tasks') and (9, 1, 'Flagged Tasks').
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
                        // The id and the count are both read as strings, so TaskCategory receives
                        // the count as text.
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
        // Null when the query returns no rows, unlike the offline readers, which return an empty
        // list.
        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = null;
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller's query must return these 12 columns by name. A missing one makes its
            // read throw, and the rows read before it are returned.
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
            // Returns the task's AssignTo value: "" when the task is not found or the query fails,
            // null when AssignTo is NULL.
            String selectQuery = "SELECT AssignTo" +
                    " from Task where TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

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
            // Returns DueOn as stored: "" when the task is not found or the query fails, null when
            // the column is NULL.
            String selectQuery = "SELECT DueOn" +
                    " from Task where TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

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
            // Runs the same query as getTaskStatusId and returns the stored Status value, "" when
            // nothing is found.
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
        List<TaskSharesClass> taskShared = new ArrayList<>();
        try {
            // Every TaskShares row for the task is returned, soft-deleted ones included. There is
            // one TaskSharesClass per row, carrying only UserID; no rows give an empty list.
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

            // Soft delete: every share row of the task gets IsDeleted "1" and is kept. Readers
            // that filter on IsDeleted = 0 skip these rows afterwards.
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
        List<TaskNotify> taskNotify = new ArrayList<>();
        try {
            // Every TaskNotify row for the task, including any with IsDeleted set, since no filter
            // is applied; no rows give an empty list.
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
            // Only the first of the three columns is read. It counts children whose Status is not
            // a 'Completed' status id. A child with NULL Status is not counted, since NULL NOT IN
            // gives no true result. Children that are completed, in progress and NULL give 1.
            String selectQuery = "SELECT (SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus," +
                    "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "+
                    "FROM Task AS T WHERE TaskID = ? ";
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // "1" while any child is still open, "0" when all are completed or there are
                    // none, as the callers test it. The empty string means the task was not found.
                    status = cursor.getInt(cursor.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0";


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

    public String getSignedOffStatus(String taskId) {
        SQLiteDatabase db = null;
        String signedOffStatus = "";
        TAG = "getSignedOffStatus";
        Log.d("AppTaskHelper", TAG);
        try {
            // The same three columns as getChildTaskCompletedStatus.
            String selectQuery = "SELECT (SELECT COUNT (*)" +
                    " FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed'))" +
                    " AS ChildTaskCompletedStatus,(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '')" +
                    " AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount" +
                    " FROM Task AS T WHERE TaskID = ? ";
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Returns the EventsCount column as text: the number of non-deleted timesheet rows
                // of the task whose WorkSignOffStatus is NULL, 0 or empty. Rows with
                // WorkSignOffStatus NULL, '' and 1 give "2"; "" means the task was not found.
                signedOffStatus = cursor.getString(cursor.getColumnIndex("EventsCount"));
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return signedOffStatus;
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return signedOffStatus;
    }

    public String getTaskStatusText(String statusId) {
        SQLiteDatabase db = null;
        String statusText = "";
        TAG = "getTaskStatusText";
        Log.d("AppTaskHelper", TAG);
        try {
            // Maps a status id to its name; "" when no status has that id or the query fails.
            String selectQuery = "SELECT TaskStatus FROM TaskStatus WHERE ID = ?";
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(statusId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                statusText = cursor.getString(cursor.getColumnIndex("TaskStatus"));
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return statusText;
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        }
        return statusText;
    }

    public int getTaskCountByChatId(String chatID) {
        SQLiteDatabase db = null;
        int taskCount = 0;
        TAG = "getTaskCountByChatId";
        Log.d("AppTaskHelper", TAG);
        try {
            // Counts non-deleted tasks linked to the chat through ProjectChatHistoryID. COUNT
            // returns one row, so 0 means none.
            String selectQuery = "select count(TaskId) as taskcount from Task WHERE ProjectChatHistoryID =?" + " AND IsDeleted=0";
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(chatID)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                taskCount = cursor.getInt(cursor.getColumnIndex("taskcount"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            // db may still be null here; the resulting exception is only logged
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return taskCount;
    }

    public com.pelronix.tkrototherm.classes.TaskClass getOfflineTaskListItemByQuery(String TaskId)
    {
        TAG = "getOfflineTaskListItemByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListItemByQuery");
        SQLiteDatabase database = null;
        // Created before the query and always returned, so an id with no match gives an empty
        // object instead of null.
        com.pelronix.tkrototherm.classes.TaskClass objTaskClass = new com.pelronix.tkrototherm.classes.TaskClass();
        // Tasks of contacts, companies, jobs and properties; the task id is bound as a parameter
        String selectQuery = "SELECT * FROM ("
                + "SELECT 'Contact Icon' as EntityIcon, TP.rowid AS ResultRowNo, T.TaskId AS TaskId, T.DueOn, T.ModifiedOn, T.CreatedBy, T.AssignTo,  T.EntityId AS EntityId, T.TaskTitle AS TaskTitle,"
                + "(SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus,"
                + " TS.TaskStatus AS StatusDescription , T.RecordID AS RecordID,T.AssignedOn AS CraetedOn, T.AssignedBy AS AssignedBy,"
                + "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,"
                + " TP.Priority AS Priority,"
                + "IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId, (IFNULL(J.FirstName,'') || (CASE WHEN IFNULL(J.FirstName,'') <> '' THEN ' ' || IFNULL (J.Surname,'') ELSE '' END)) as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount, IFNULL(CT.ChdCnt,0) as ChildCount,"
                + "IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,"
                + "CASE WHEN TP.Priority ='High' THEN 'Red Star'WHEN TP.Priority ='Low' THEN 'Blue Star' WHEN TP.Priority ='Medium' THEN 'Orange Star' ELSE 'Nothing' End StarIcon,"
                + " CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick' WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick' WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,"
                + "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount"
                + " FROM Task AS T"
                + " INNER JOIN Contact AS J ON J.ContactID = T.RecordId"
                + " LEFT JOIN User AS U ON T.CreatedBy = U.UserID"
                + " LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID"
                + " LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID"
                + " LEFT JOIN (SELECT IFNULL(COUNT(),0) as CommentCnt, Hw.RecordId FROM HistoryWall AS Hw LEFT JOIN Task AS Tk ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5 GROUP BY Hw.RecordId ) AS ST ON ST.RecordId = T.TaskId"
                + " LEFT JOIN(SELECT COUNT(*) AS ChdCnt, T1.ParentTaskID FROM Task AS t1 LEFT OUTER JOIN Task AS t2 ON t2.ParentTaskID = t1.TaskID GROUP BY t1.ParentTaskID) AS CT on CT.ParentTaskID = T.TaskId "
                + " WHERE T.EntityId = 2"
                + " UNION"
                + " SELECT 'Business Icon' as EntityIcon, TP.rowid AS ResultRowNo, T.TaskId AS TaskId, T.DueOn, T.ModifiedOn, T.CreatedBy, T.AssignTo,  T.EntityId AS EntityId, T.TaskTitle AS TaskTitle,"
                + "(SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus,"
                + " TS.TaskStatus AS StatusDescription , T.RecordID AS RecordID,T.AssignedOn AS CraetedOn, T.AssignedBy AS AssignedBy,"
                + "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,"
                + " TP.Priority AS Priority, IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId, J.CompanyName as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount, IFNULL(CT.ChdCnt,0) as ChildCount,"
                + "IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,"
                + "CASE WHEN TP.Priority ='High' THEN 'Red Star'WHEN TP.Priority ='Low' THEN 'Blue Star' WHEN TP.Priority ='Medium' THEN 'Orange Star' ELSE 'Nothing' End StarIcon,"
                + " CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick' WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick' WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,"
                + "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount"
                + " FROM Task AS T"
                + " INNER JOIN Company AS J ON J.CompanyID = T.RecordId"
                + " LEFT JOIN User AS U ON T.CreatedBy = U.UserID"
                + " LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID"
                + " LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID"
                + " LEFT JOIN (SELECT IFNULL(COUNT(),0) as CommentCnt, Hw.RecordId FROM HistoryWall AS Hw LEFT JOIN Task AS Tk ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5 GROUP BY Hw.RecordId ) AS ST ON ST.RecordId = T.TaskId"
                + " LEFT JOIN(SELECT COUNT(*) AS ChdCnt, T1.ParentTaskID FROM Task AS t1 LEFT OUTER JOIN Task AS t2 ON t2.ParentTaskID = t1.TaskID GROUP BY t1.ParentTaskID) AS CT on CT.ParentTaskID = T.TaskId "
                + " WHERE T.EntityId = 1"
                + " UNION"
                + " SELECT 'Job Icon' as EntityIcon, TP.rowid AS ResultRowNo, T.TaskId AS TaskId, T.DueOn, T.ModifiedOn, T.CreatedBy, T.AssignTo,  T.EntityId AS EntityId,T.TaskTitle AS TaskTitle,"
                + "(SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus,"
                + " TS.TaskStatus AS StatusDescription , T.RecordID AS RecordID,T.AssignedOn AS CraetedOn, T.AssignedBy AS AssignedBy,"
                + "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,"
                + " TP.Priority AS Priority,IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId, J.JobTitle as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount, IFNULL(CT.ChdCnt,0) as ChildCount,"
                + "IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,"
                + "CASE WHEN TP.Priority ='High' THEN 'Red Star'WHEN TP.Priority ='Low' THEN 'Blue Star' WHEN TP.Priority ='Medium' THEN 'Orange Star' ELSE 'Nothing' End StarIcon,"
                + " CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick' WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick' WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,"
                + "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount"
                + " FROM Task AS T"
                + " INNER JOIN Job AS J ON J.JobId = T.RecordId"
                + " LEFT JOIN User AS U ON T.CreatedBy = U.UserID"
                + " LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID"
                + " LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID"
                + " LEFT JOIN (SELECT IFNULL(COUNT(),0) as CommentCnt, Hw.RecordId FROM HistoryWall AS Hw LEFT JOIN Task AS Tk ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5 GROUP BY Hw.RecordId ) AS ST ON ST.RecordId = T.TaskId"
                + " LEFT JOIN(SELECT COUNT(*) AS ChdCnt, T1.ParentTaskID FROM Task AS t1 LEFT OUTER JOIN Task AS t2 ON t2.ParentTaskID = t1.TaskID GROUP BY t1.ParentTaskID) AS CT on CT.ParentTaskID = T.TaskId "
                + " WHERE T.EntityId = 5"
                + " UNION"
                + " SELECT 'Property Icon' as EntityIcon, TP.rowid AS ResultRowNo, T.TaskId AS TaskId, T.DueOn, T.ModifiedOn, T.CreatedBy, T.AssignTo,  T.EntityId AS EntityId, T.TaskTitle AS TaskTitle,"
                + "(SELECT COUNT (*) FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed')) AS ChildTaskCompletedStatus,"
                + " TS.TaskStatus AS StatusDescription , T.RecordID AS RecordID,T.AssignedOn AS CraetedOn, T.AssignedBy AS AssignedBy,"
                + "(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus,"
                + " TP.Priority AS Priority, IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId, J.CompanyName as RecordName,IFNULL(ST.CommentCnt,0) as CommentCount, IFNULL(CT.ChdCnt,0) as ChildCount,"
                + "IFNULL(T.Flagged, 0) AS Flagged, IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,"
                + "CASE WHEN TP.Priority ='High' THEN 'Red Star'WHEN TP.Priority ='Low' THEN 'Blue Star' WHEN TP.Priority ='Medium' THEN 'Orange Star' ELSE 'Nothing' End StarIcon,"
                + " CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick' WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick' WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,"
                + "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount"
                + " FROM Task AS T"
                + " INNER JOIN Company AS J ON J.CompanyID = T.RecordId"
                + " LEFT JOIN User AS U ON T.CreatedBy = U.UserID"
                + " LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID"
                + " LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID"
                + " LEFT JOIN (SELECT IFNULL(COUNT(),0) as CommentCnt, Hw.RecordId FROM HistoryWall AS Hw LEFT JOIN Task AS Tk ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5 GROUP BY Hw.RecordId ) AS ST ON ST.RecordId = T.TaskId"
                + " LEFT JOIN(SELECT COUNT(*) AS ChdCnt, T1.ParentTaskID FROM Task AS t1 LEFT OUTER JOIN Task AS t2 ON t2.ParentTaskID = t1.TaskID GROUP BY t1.ParentTaskID) AS CT on CT.ParentTaskID = T.TaskId "
                + " WHERE T.EntityId = 11) AS ResultTasks"
                + " WHERE (ResultTasks.TaskId = ?) ";

        // CommentCount counts the HistoryWall rows whose RecordId is the task id; the LEFT JOIN to
        // Task inside that subquery removes none of them. ChildCount groups Task rows by
        // ParentTaskID after joining each to its own children, so a child with no children counts
        // 1 and a child with k children counts k. Two children, one with three of its own, give 1
        // + 3 = 4.
        Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

        try {
            database = this.getWritableDatabase();

            // The four UNION parts cover EntityId 2 with Contact, 1 with Company, 5 with Job, and
            // 11 with Company again under the 'Property Icon' label. A task of any other entity,
            // or one whose record row is missing from the joined table, gives no row, and UNION
            // drops duplicate rows.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(TaskId)});
            // only the first matching row is read
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                objTaskClass.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                objTaskClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                objTaskClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                objTaskClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                objTaskClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                objTaskClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                objTaskClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                objTaskClass.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                objTaskClass.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));
                // Priorities 'High', 'Medium' and 'Low' map to 'Red Star', 'Orange Star' and 'Blue
                // Star', anything else to 'Nothing'. Status 'In Progress' gives 'Blue Tick',
                // 'Completed' 'Green Tick', and every other status 'Gray Tick'.
                objTaskClass.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                objTaskClass.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                // ParentTaskId and StatusId pass through IFNULL in the query, so a NULL in the
                // table arrives here as the all-zero id string instead of null.
                objTaskClass.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskId")));
                objTaskClass.setAssignedBy(cursor.getString(cursor.getColumnIndex("AssignedBy")));
                objTaskClass.setChildTaskCompletedStatus(cursor.getInt(cursor.getColumnIndex("ChildTaskCompletedStatus")) > 0 ? "1" : "0");
                objTaskClass.setEntityIcon(cursor.getString(cursor.getColumnIndex("EntityIcon")));
                objTaskClass.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));
                objTaskClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                // SignedOffStatus is '1' when the task has no non-deleted timesheet rows with a
                // NULL, 0 or empty WorkSignOffStatus, else '0'. EventsCount is the number of those
                // rows, so '1' always goes with an EventsCount of 0.
                objTaskClass.setSignedOffStatus(cursor.getString(cursor.getColumnIndex("SignedOffStatus")));
                objTaskClass.setStatusDescription(cursor.getString(cursor.getColumnIndex("StatusDescription")));
                objTaskClass.setStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));

                Log.d("AppTaskHelper",TAG + ", Task Occurs " + cursor.getString(cursor.getColumnIndex("TaskId")));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            Log.e("AppTaskHelper",TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        }
        finally
        {
            database.close();
        }
        return objTaskClass;
    }

    public int CheckConstrainToEditTask(String selectQuery)
    {
        SQLiteDatabase database = null;
        TAG = "CheckConstrainToEditTask";
        Log.d("AppTaskHelper", "CheckConstrainToEditTask");
        int taskCount = 0;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();

            // The caller's query must return a column named taskcount. The first row's value is
            // returned, and 0 when there are no rows or the query fails.
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                taskCount = cursor.getInt(cursor.getColumnIndex("taskcount"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                database.close();
            }
            catch (Exception ex)
            {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return taskCount;
    }

    public String getTaskIdFromChat(String selectQuery)
    {
        SQLiteDatabase database = null;
        // Logs under the name getTaskId.
        TAG = "getTaskId";
        Log.d("AppTaskHelper", "getTaskId");
        String TaskId = "";
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();

            // The caller's query must return a TaskID column. The first row's value is returned:
            // "" when there are no rows or the query fails, null when that value is NULL.
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                TaskId = cursor.getString(cursor.getColumnIndex("TaskID"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception ex)
        {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                database.close();
            }
            catch (Exception ex)
            {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + ex);
            }
        }
        return TaskId;
    }

    }
