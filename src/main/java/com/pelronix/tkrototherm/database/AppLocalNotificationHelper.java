/*
 * Keeps a LocalNotification SQLite table, using the database connection that DatabaseHelper
 * provides. addNotification inserts rows as unnotified and unsynced. updateNotified and
 * updateSynced flip those flags, and deleteNotification removes rows by notification id.
 * getLocalNotifications reads back only synced rows and fills each with fields from the matching
 * task that AppTaskHelper holds, while getLocalNotification returns the first unnotified row of
 * one task. Each method opens its own writable database and closes it in the same call, and it
 * catches and logs its own exceptions, so a failure shows only as a default return value.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.classes.TaskClass;

import java.util.ArrayList;

public class AppLocalNotificationHelper extends DatabaseHelper {

    /**
     * Log label that each method overwrites with its own name on entry; it is static, so all
     * instances share one value.
     */
    public static String TAG = "";

    /**
     * Fixed log tag used by every Log call in this class.
     */
    public static final String MODULE = "AppLocalNotification";

    /**
     * The context goes to DatabaseHelper; getLocalNotifications later reads an inherited context
     * to build an AppTaskHelper.
     */
    public AppLocalNotificationHelper(Context context) {
        super(context);
    }

    /**
     * Copies the object's fields into a new row and does not check for duplicates.
     * isNotificationAvailableByRecord can be called first for that. The insert result is ignored,
     * so a failed insert is only logged.
     */
    public void addNotification(NotificationClass pNotificationClass) {
        TAG = "addNotification";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            /*Create ContentValues to add key "column"/value*/
            ContentValues contentValues = new ContentValues();

            contentValues.put("NotificationId", pNotificationClass.getNotificationId());
            contentValues.put("TaskId", pNotificationClass.getTaskId());
            contentValues.put("UserId", pNotificationClass.getUserId());
            contentValues.put("TaskTitle", pNotificationClass.getTaskTitle());
            contentValues.put("NotificationMessage", pNotificationClass.getNotificationMessage());
            contentValues.put("NotificationUserName", pNotificationClass.getNotificationUserName());
            contentValues.put("NotificationCreatedDate", pNotificationClass.getNotificationCreatedDate());
            // New rows always start with IsNotified "0", whatever the object holds, so
            // getLocalNotification picks them up straight away.
            contentValues.put("IsNotified", "0");
            contentValues.put("IsTask", pNotificationClass.getIsTask());
            // IsSync also starts at "0", so getLocalNotifications skips the row until updateSynced
            // marks its task.
            contentValues.put("IsSync", "0");
            contentValues.put("RecordId", pNotificationClass.getRecordId());
            contentValues.put("EntityId", pNotificationClass.getEntityId());
            contentValues.put("HistoryWallId", pNotificationClass.getHistoryWallID());


            /* Insert Row*/
            db.insert("LocalNotification", null, contentValues);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {

            /*Close database Connection*/
            try {
                // If getWritableDatabase threw, db is still null here; the resulting exception is
                // caught and logged by the inner catch.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

    }

    /**
     * Returns true when at least one row matches both the task id and the exact message text, and
     * false on no match or on any error. For example, a stored row with TaskId "7" and message
     * "Done" makes ("7", "Done") true but ("7", "done") false.
     */
    public boolean isNotificationAvailableByRecord(String taskId, String message) {

        TAG = "isNotificationAvailableByRecord";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM LocalNotification where TaskId = ? and NotificationMessage = ?";

            Log.v(MODULE, TAG + " " + "selectQuery" + " " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null argument into the text "null", so a null id only matches
            // rows that hold that literal text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(message)});

            if (cursor.getCount() > 0)

                isAvailable = true;

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {

            // The cursor is null when the query threw, so it is closed only if it was created.
            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        return isAvailable;
    }

    /**
     * Sets IsNotified to "1" on rows with this NotificationId. Returns the number of rows changed:
     * 0 when nothing matched, and -1 when an exception came before update returned.
     */
    public long updateNotified(String notificationId) {

        TAG = "updateNotified";
        Log.d(MODULE, TAG);
        long rows = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("IsNotified", "1");
            rows = db.update("LocalNotification", contentValues, "NotificationId"
                    + "=?", new String[]{String.valueOf(notificationId)});

            /* Close database Connection*/
            try {
                // The connection is closed inside the outer try, after the update has run.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return rows;
    }

    /**
     * Marks every row of the task as synced and overwrites NotificationCreatedDate on each one
     * with the current time. Returns the rows changed, 0 for an unknown task, or -1 on an
     * exception.
     */
    public long updateSynced(String taskId) {

        TAG = "updateSynced";
        Log.d(MODULE, TAG);
        long rows = -1;
        try {

            long modifiedDate = System.currentTimeMillis();
            // Wraps epoch milliseconds in text; for example, 1234 ms becomes "Date(1234)".
            String modifiedDateStr = "Date(" + Long.valueOf(modifiedDate).toString() + ")";

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("NotificationCreatedDate", modifiedDateStr);
            contentValues.put("IsSync", "1");
            rows = db.update("LocalNotification", contentValues, "TaskId"
                    + "=?", new String[]{String.valueOf(taskId)});

            /* Close database Connection*/
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return rows;
    }

    /**
     * Removes rows by NotificationId and returns the count deleted: 0 when none matched, -1 on an
     * exception.
     */
    public long deleteNotification(String notificationId) {
        TAG = "deleteNotification";
        Log.d(MODULE, TAG);
        long rows = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            rows = db.delete("LocalNotification", "NotificationId=?",
                    new String[]{String.valueOf(notificationId)});

            /* Close database Connection*/
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return rows;
    }

    /**
     * Returns synced rows in cursor order, or an empty list when there are none or the query
     * fails. Rows added before a mid-loop exception stay in the returned list.
     */
    public ArrayList<NotificationClass> getLocalNotifications() {
        TAG = "getLocalNotifications";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;

        ArrayList<NotificationClass> notificationClassList = new ArrayList<NotificationClass>();

        try {
            String selectQuery = "SELECT * FROM LocalNotification where IsSync = 1";
            Log.v(MODULE, TAG + " " + "selectQuery" + " " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // An empty result skips the loop, so the list stays empty.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {

                        // Columns are read by name, so the order of columns in the table does not
                        // matter.
                        String _id = cursor.getString(cursor.getColumnIndex("_Id"));
                        String taskId = cursor.getString(cursor.getColumnIndex("TaskId"));
                        String notificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
                        String notificationMessage = cursor.getString(cursor.getColumnIndex("NotificationMessage"));
                        String notificationCreatedDate = cursor.getString(cursor.getColumnIndex("NotificationCreatedDate"));
                        String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                        String isNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));
                        String userName = cursor.getString(cursor.getColumnIndex("NotificationUserName"));
                        String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                        String isTask = cursor.getString(cursor.getColumnIndex("IsTask"));
                        String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));

                        NotificationClass notificationClass = new NotificationClass(_id, taskId, taskTitle, notificationId, notificationMessage, userName, notificationCreatedDate, userId, isNotified);
                        notificationClass.setIsTask(isTask);
                        notificationClass.setIsSync(isSync);
                        // IsLocal "1" tags the object as read from this local table.
                        notificationClass.setIsLocal("1");

                        try {

                            // A new AppTaskHelper looks up the task for each row. If the lookup
                            // returns null, the first getter throws, the catch prints it, and the
                            // notification is still added without the task fields.
                            AppTaskHelper appTaskHelper = new AppTaskHelper(context);
                            TaskClass taskClass = appTaskHelper.getOfflineTaskListItemByQuery(taskId);
                            notificationClass.setRecordId(taskClass.getRecordId());
                            notificationClass.setRecordName(taskClass.getRecordName());
                            notificationClass.setParentTaskId(taskClass.getParentTaskId());
                            notificationClass.setEntityId(taskClass.getEntityId());
                            notificationClass.setPriority(taskClass.getPriority());
                            notificationClass.setStarIcon(taskClass.getStarIcon());
                            notificationClass.setTickIcon(taskClass.getTickIcon());
                            notificationClass.setCraetedOn(taskClass.getCraetedOn());
                            notificationClass.setChildCount(taskClass.getChildCount());
                            notificationClass.setCommentCount(taskClass.getCommentCount());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Added whether or not the task fields were filled in.
                        notificationClassList.add(notificationClass);

                    } while (cursor.moveToNext());
                }
            }

            // On the normal path the cursor is closed here, before the finally block closes the
            // database.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {

            /*Close database Connection*/
            try {
                // db is null if opening failed; the exception is caught and logged.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return notificationClassList;
    }


    /**
     * Returns only the first row for the task whose IsNotified is 0, or null when there is none or
     * an error occurs. Unlike getLocalNotifications, it does not add task fields. Once
     * updateNotified marks the returned row, the next call returns the task's next unnotified row,
     * if any.
     */
    public NotificationClass getLocalNotification(String taskId) {
        TAG = "getLocalNotification";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;

        NotificationClass notificationClass = null;

        try {
            String selectQuery = "SELECT * FROM LocalNotification where TaskId = ? AND IsNotified=0";
            Log.v(MODULE, TAG + " " + "selectQuery" + " " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            // Only the first matching row is used
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                String _id = cursor.getString(cursor.getColumnIndex("_Id"));
                String taskId1 = cursor.getString(cursor.getColumnIndex("TaskId"));
                String notificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
                String notificationMessage = cursor.getString(cursor.getColumnIndex("NotificationMessage"));
                String notificationCreatedDate = cursor.getString(cursor.getColumnIndex("NotificationCreatedDate"));
                String userId = cursor.getString(cursor.getColumnIndex("UserId"));
                String isNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));
                String userName = cursor.getString(cursor.getColumnIndex("NotificationUserName"));
                String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                String isTask = cursor.getString(cursor.getColumnIndex("IsTask"));
                String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));

                NotificationClass notification = new NotificationClass(_id, taskId1, taskTitle, notificationId, notificationMessage, userName, notificationCreatedDate, userId, isNotified);
                notification.setIsTask(isTask);
                notification.setIsSync(isSync);
                notification.setIsLocal("1");
                // Assigned only after every column has been read, so a failure partway through
                // leaves the result null.
                notificationClass = notification;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            /*Close database Connection*/
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        // Null tells the caller that no unnotified notification exists for the task, or that the
        // read failed.
        return notificationClass;
    }

}
