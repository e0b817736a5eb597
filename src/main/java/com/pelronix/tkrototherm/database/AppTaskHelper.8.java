package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.database.classes.TaskClass;

/**
 * Reads single task values from the local SQLite database. Each method opens the database, runs
 * one query, reads at most the first row and closes the database again. Exceptions are logged and
 * swallowed, so callers get a default value instead of an error.
 */
public class AppTaskHelper extends DatabaseHelper {
    /**
     * Shared by all methods and instances. Each method overwrites it on entry with a name used
     * only as a log prefix.
     */
    public static String TAG = "";

    /**
     * Returns a TaskClass filled from the row whose TaskId matches, or one with no fields set when
     * nothing matches or the query fails; it never returns null. A task is found only if its
     * EntityId is 2, 1, 5 or 11 and its RecordId has a row in Contact, Company, Job or Company
     * respectively, because each branch uses an INNER JOIN.
     */
    public com.pelronix.tkrototherm.classes.TaskClass getOfflineTaskListItemByQuery(String TaskId)
    {
        TAG = "getOfflineTaskListItemByQuery";
        Log.d("AppTaskHelper", "getOfflineTaskListItemByQuery");
        SQLiteDatabase database = null;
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

        // The four UNION branches must keep the same columns in the same order, since UNION
        // matches columns by position, and their aliases must stay equal to the names read below.
        // Contact names add a space and the surname only when the first name is not empty. First
        // name 'X' and surname 'Y' give 'X Y', while a missing first name gives '' even when a
        // surname exists. SignedOffStatus is '1' exactly when EventsCount is 0, as both test the
        // same undeleted timesheet rows with no sign-off value. ChildTaskCompletedStatus counts
        // children whose status is not Completed. Children with a null status are not counted,
        // because NOT IN on NULL is never true. Null parent and status ids come back as a fixed
        // placeholder id. Any other or missing priority gives 'Nothing', and any other or missing
        // status gives 'Gray Tick'.
        Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);

        try {
            database = this.getWritableDatabase();

            // String.valueOf turns a null id into the text "null", which is bound as is and
            // matches no ordinary task id.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(TaskId)});
            // only the first matching row is read
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                // Every column is read as text, so counts arrive as strings such as "0". If an
                // alias is renamed, getColumnIndex gives -1 and the read throws into the catch.
                // The object then keeps only the fields set before it.
                objTaskClass.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                objTaskClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                objTaskClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                objTaskClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                objTaskClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                objTaskClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                objTaskClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                objTaskClass.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                objTaskClass.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));
                objTaskClass.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                objTaskClass.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                objTaskClass.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskId")));
                objTaskClass.setAssignedBy(cursor.getString(cursor.getColumnIndex("AssignedBy")));
                objTaskClass.setChildTaskCompletedStatus(cursor.getString(cursor.getColumnIndex("ChildTaskCompletedStatus")));
                objTaskClass.setEntityIcon(cursor.getString(cursor.getColumnIndex("EntityIcon")));
                objTaskClass.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));
                objTaskClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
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

    /**
     * Runs caller-built SQL as is, with no bound arguments. The result must have a column named
     * taskcount. 0 comes back when no row is returned or anything fails, so 0 cannot tell an empty
     * result from an error.
     */
    public int CheckConstrainToEditTask(String selectQuery)
    {
        SQLiteDatabase database = null;
        TAG = "CheckConstrainToEditTask";
        Log.d("AppTaskHelper", "CheckConstrainToEditTask");
        int taskCount = 0;
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();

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
            // Guarding the close means a failing close, or a null database left when opening
            // fails, is only logged and the count is still returned.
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

    /**
     * Runs caller-built SQL as is and returns the TaskID column of the first row. It returns ""
     * when there is no row or the query fails. Log lines appear under the name getTaskId.
     */
    public String getTaskIdFromChat(String selectQuery)
    {
        SQLiteDatabase database = null;
        TAG = "getTaskId";
        Log.d("AppTaskHelper", "getTaskId");
        String TaskId = "";
        try {
            Log.v("AppTaskHelper", TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();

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
                // As in the method above, a null database or a failing close is only logged here,
                // and the id read so far is still returned.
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
