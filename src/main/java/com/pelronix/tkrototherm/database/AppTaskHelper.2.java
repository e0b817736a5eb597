package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.database.classes.TaskClass;

import java.util.ArrayList;

/**
 * Runs caller-supplied SELECT statements and maps each row to a task object. Each method opens the
 * database, reads all rows and closes the database before returning, so the returned objects hold
 * plain strings and no cursor.
 */
public class AppTaskHelper extends DatabaseHelper {

    /**
     * This field is static and every method overwrites it on entry, so across all instances log
     * lines carry the name of whichever method was entered last.
     */
    public static String TAG = "";

    /**
     * Maps rows to database.classes.TaskClass. Returns null, not an empty list, when the query
     * yields no rows or fails before the first row is read. If a row fails partway, the rows
     * already added are returned. The query must select every column named below, because a
     * missing one makes getColumnIndex return -1, getString then throws, and the catch ends the
     * loop.
     */
    public ArrayList<TaskClass> getTaskListByQuery(String selectQuery) {

        TAG = "getTaskListByQuery";
        Log.d("AppTaskHelper", "getTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.database.classes.TaskClass> taskList = null;
        SQLiteDatabase db = null;
        try {
            // The raw SQL is logged verbatim at verbose level. It runs with no bind arguments, so
            // every value must already be inside the string.
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            // Opened on every call and closed in the outer finally, so no connection outlives the
            // method.
            db = this.getWritableDatabase();
            Cursor c = null;
            try {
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

                            // Arguments are positional and all Strings, so this order must match
                            // the constructor's parameter order. A swap still compiles and
                            // silently stores values in the wrong fields.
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
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            } finally {
                // The cursor is closed here, before the outer finally closes the database it reads
                // from.
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
        } finally {
            // Guarded because db is still null when opening fails. A close error is only logged,
            // and taskList is still returned.
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppTaskHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return taskList;
    }

    /**
     * Maps rows to classes.TaskClass and always returns a list, never null. The list is empty when
     * there are no rows or the query fails before the first row, and partial when a row fails
     * partway. Every column read below must be in the result set, since a missing one throws and
     * stops the loop.
     */
    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByQuery(String selectQuery) {

        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            // The list was created before the try, so with no rows it is returned empty.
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
                        task.setChildTaskCompletedStatus(c.getString(c.getColumnIndex("ChildTaskCompletedStatus")));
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

    /**
     * Same mapping as getOfflineTaskListByQuery plus ChecklistCount, so the query must also select
     * that column. TAG is set to getOfflineTaskListByQuery, so log lines from both methods read
     * the same.
     */
    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineNewTaskListByQuery(String selectQuery) {

        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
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
                        task.setChildTaskCompletedStatus(c.getString(c.getColumnIndex("ChildTaskCompletedStatus")));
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

    /**
     * Reads only the first twelve columns. AssignedBy, status, flag, sign-off and count-of-events
     * fields are never set on the returned objects. Returns an empty or partial list under the
     * same rules as getOfflineTaskListByQuery.
     */
    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByQuery_TMgr(String selectQuery) {

        TAG = "getOfflineTaskListByQuery_TMgr";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery_TMgr");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        com.pelronix.tkrototherm.classes.TaskClass task = new com.pelronix.tkrototherm.classes.TaskClass();

                        task.setTaskId(c.getString(c.getColumnIndex("TaskId")));
                        // In this variant the created-on field is filled from the AssignedOn
                        // column, so queries here must select AssignedOn rather than CraetedOn.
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

    /**
     * Same columns as getOfflineNewTaskListByQuery minus EntityIcon, with CheckListEntityID
     * optional. Log lines use the tag getOfflineTaskListByQuery.
     */
    public ArrayList<com.pelronix.tkrototherm.classes.TaskClass> getOfflineTaskListByEntityIdByQuery(String selectQuery) {

        TAG = "getOfflineTaskListByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListByQuery");

        ArrayList<com.pelronix.tkrototherm.classes.TaskClass> taskList = new ArrayList<com.pelronix.tkrototherm.classes.TaskClass>();
        SQLiteDatabase db = null;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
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
                        task.setChildTaskCompletedStatus(c.getString(c.getColumnIndex("ChildTaskCompletedStatus")));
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

}
