package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AppTaskHelper extends DatabaseHelper {

    /**
     * Static and overwritten at the start of each method, so it names the last method entered, not
     * necessarily the one logging.
     */
    public static String TAG = "";

    /**
     * Returns the EventsCount column as text, not SignedOffStatus. Yields "" when no Task row has
     * this ID or the query throws.
     */
    public String getSignedOffStatus(String taskId) {
        SQLiteDatabase db = null;
        String signedOffStatus = "";
        TAG = "getSignedOffStatus";
        Log.d("AppTaskHelper", TAG);
        try {
            // EventsCount counts non-deleted timesheet rows for the task whose WorkSignOffStatus
            // is null, 0 or empty. SignedOffStatus is '1' exactly when that count is 0, and
            // ChildTaskCompletedStatus counts child tasks not Completed. Example: two unsigned
            // rows give "2".
            String selectQuery = "SELECT (SELECT COUNT (*)" +
                    " FROM Task WHERE ParentTaskID = T.TaskId AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed'))" +
                    " AS ChildTaskCompletedStatus,(CASE WHEN (SELECT IFNULL(COUNT(*),0) FROM TaskTimeSheet AS TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '')" +
                    " AND TTS.TaskID IN(T.TaskId)) = 0 THEN '1' ELSE '0' END) AS SignedOffStatus," +
                    "(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount" +
                    " FROM Task AS T WHERE TaskID = ? ";
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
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

    /**
     * Returns the TaskStatus name for the ID, or "" when the ID is unknown or the lookup fails.
     */
    public String getTaskStatusText(String statusId) {
        SQLiteDatabase db = null;
        String statusText = "";
        TAG = "getTaskStatusText";
        Log.d("AppTaskHelper", TAG);
        try {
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

    /**
     * Counts only tasks with IsDeleted=0 for this chat. Returns 0 when none match or on any
     * exception.
     */
    public int getTaskCountByChatId(String chatID) {
        SQLiteDatabase db = null;
        int taskCount = 0;
        TAG = "getTaskCountByChatId";
        Log.d("AppTaskHelper", TAG);
        try {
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

}
