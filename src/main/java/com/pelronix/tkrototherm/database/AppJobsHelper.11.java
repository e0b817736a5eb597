package com.pelronix.tkrototherm.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.ViewTaskDetailClass;
import java.util.ArrayList;

/**
 * Reads task lists and task details. Each method logs failures and returns whatever it has built
 * rather than throwing.
 */
public class AppJobsHelper extends DatabaseHelper {
    /**
     * It is overwritten at the start of each method and shared by all instances, so log lines
     * carry the name of whichever method set it last.
     */
    public static String TAG = "";
    /**
     * This returns the child tasks of the given parent, whatever kind of record each one is
     * attached to. The list is empty when nothing matches or the query fails. An exception while
     * reading rows keeps the rows already added in the list.
     */
    public ArrayList<JobTaskClass> getJobChildTaskList(String str_ParentTaskId) {
        TAG = "getJobChildTaskList";
        Log.d("AppJobsHelper", "getJobChildTaskList");
        Cursor cursor = null;
        SQLiteDatabase db_Write;
        ArrayList<JobTaskClass> mJobTaskClass = new ArrayList<>();
        try {
            // Bound as text the same way string concatenation rendered it
            String str_ParentTaskIdArg = String.valueOf(str_ParentTaskId);
            // The five branches are identical except for the table joined to fill RecordName: Job,
            // Company, Contact, ProjectDetails and ChecklistAsset. UNION also drops rows that come
            // out identical. The alias CraetedOn is read back under that spelling, so rename both
            // together. EventsCount counts non-deleted timesheet rows whose WorkSignOffStatus is
            // null, 0 or empty. An unmatched priority gives StarIcon 'Nothing', and an unmatched
            // status gives 'Gray Tick'.
            String str_JobQuery = "SELECT * FROM("
                    + "SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.JobTitle as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Job J on J.JobId = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.ParentTaskID =?"
                    + " UNION "
                    + "SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.CompanyName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Company J on J.CompanyId = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.ParentTaskID =?"
                    + " UNION "
                    + " SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,(IFNULL(J.FirstName,'') || (CASE WHEN IFNULL(J.FirstName,'') <> '' THEN ' ' || IFNULL (J.Surname,'') ELSE '' END)) as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount "
                    + "from Task T Inner Join Contact J on J.ContactID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION "
                    + " SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.ProjectName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount from Task T Inner Join ProjectDetails J on J.ProjectID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.IsDeleted = 0 AND T.ParentTaskID =?"
                    + " UNION SELECT T.TaskId as TaskId, T.EntityId as EntityId, T.TaskTitle, T.Priority as Priority, T.CreatedOn as CraetedOn, T.RecordId as RecordID,J.CLAssetName as RecordName, IFNULL(ST.CommentCnt,0) as CommentCount,IFNULL(CT.ChdCnt,0) as ChildCount, Case when Sm.Priority ='High' Then 'Red Star' When Sm.Priority='Low' Then 'Blue Star' When Sm.Priority = 'Medium' then 'Orange Star' ELse 'Nothing' End as StarIcon, Case when Sms.TaskStatus ='On Progress' Then 'Blue Tick' When Sms.TaskStatus='On Hold / Waiting' Then 'Gray Tick' When Sms.TaskStatus = 'Completed' then 'Green Tick' ELse 'Gray Tick' End as TickIcon, (SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') AND TTS.TaskID IN(T.TaskId)) AS EventsCount from Task T Inner Join ChecklistAsset J on J.CLAssetID = T.RecordId Inner Join TaskStatus Sms on Sms.ID = T.Status Inner Join TaskPriority Sm on Sm.ID = T.Priority Left Join (Select Count(Hw.HistorywallId) as CommentCnt,Hw.RecordId from Historywall Hw Left join Task Tk on Tk.TasKid = Hw.RecordId Group By Hw.RecordId) as ST on ST.RecordId = T.TaskId Left Join (Select Count(t1.ParentTaskID) as ChdCnt,T1.ParentTaskID from task t1 Left outer join task t2 ON t2.ParentTaskID=t1.TaskID Group by t1.ParentTaskID) as CT on Ct.ParentTaskID = T.taskId WHERE T.ParentTaskID =?" + ")AS CTASK";

            db_Write = this.getWritableDatabase();
            // There is one argument per "?" and per UNION branch, all carrying the same id. Adding
            // or dropping a branch must change this array to match.
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg, str_ParentTaskIdArg});
            if (cursor.getCount() > 0) {
                mJobTaskClass = new ArrayList<JobTaskClass>();
                if (cursor.moveToFirst()) {
                    do {
                        JobTaskClass jobtaskclass = new JobTaskClass();
                        jobtaskclass = new JobTaskClass();
                        jobtaskclass.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                        jobtaskclass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                        jobtaskclass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                        jobtaskclass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                        jobtaskclass.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));
                        jobtaskclass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                        // Taken from the argument, which every returned row matches through the
                        // WHERE clause of each branch.
                        jobtaskclass.setParentTaskId(str_ParentTaskId);
                        jobtaskclass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                        jobtaskclass.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));
                        jobtaskclass.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));
                        jobtaskclass.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                        jobtaskclass.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                        jobtaskclass.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));

                        mJobTaskClass.add(jobtaskclass);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            // This has its own try block, so a failure while closing the database is only logged
            // and the list built above is still returned.
            try {
                db_Write.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return mJobTaskClass;
    }

    /**
     * This fills one detail object from five queries, each in its own try block. A failure in one
     * is logged and leaves only that query's fields unset, while the rest still run. The method
     * always returns a non-null object.
     */
    public ViewTaskDetailClass getViewTaskDetailClass(String str_TaskId, String str_EntityId) {
        TAG = "getJob";
        Log.d("AppJobsHelper", "getJob");
        Cursor cursor = null;
        SQLiteDatabase db_Write;
        // Bound as text the same way string concatenation rendered it
        String str_TaskIdArg = String.valueOf(str_TaskId);
        ViewTaskDetailClass mViewTaskDetailClass = new ViewTaskDetailClass();
        try {
            // An aggregate with no GROUP BY always returns exactly one row in SQLite, even when no
            // task matches. So getCount() is 1, and every field below is set to null for a task
            // that is missing, deleted or not linked to a Job. Only tasks whose RecordId is a Job
            // row are found here.
            String str_JobQuery = "SELECT T.AssignTo AS AssignedToId, group_concat (AU.FirstName||' '||AU.SurName)  AS AssignedTovalue, TaskId,T.EntityId,T.TaskTitle,T.Priority,T.RecordId,T.Details as TaskDescription,T.ParentTaskID,T.IsChildTaskExist,J.JobTitle AS RecordName, T.CreatedOn, T.AssignedOn, T.DueOn, TP.Priority AS PriorityText, TS.TaskStatus AS StatusText, TS.ID AS StatusId,IFNULL(T.Flagged,0) as Flagged FROM Task AS T INNER JOIN Job AS J ON J.JobId = T.RecordId LEFT JOIN allusers AS AU ON AU.UserId = T.AssignTo LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID WHERE T.IsDeleted = 0 AND T.TaskId = ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    mViewTaskDetailClass.setAssignedToId(cursor.getString(cursor.getColumnIndex("AssignedToId")));
                    mViewTaskDetailClass.setAssignedTovalue(cursor.getString(cursor.getColumnIndex("AssignedTovalue")));
                    // These names differ in case from the selected columns (TaskId, EntityId,
                    // RecordId), and Android cursors match column names ignoring case.
                    mViewTaskDetailClass.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    mViewTaskDetailClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
                    mViewTaskDetailClass.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));
                    mViewTaskDetailClass.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));
                    mViewTaskDetailClass.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));
                    mViewTaskDetailClass.setTaskDescription(cursor.getString(cursor.getColumnIndex("TaskDescription")));
                    mViewTaskDetailClass.setParentTaskID(cursor.getString(cursor.getColumnIndex("ParentTaskID")));
                    mViewTaskDetailClass.setIsChildTaskExist(cursor.getString(cursor.getColumnIndex("IsChildTaskExist")));
                    mViewTaskDetailClass.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));
                    mViewTaskDetailClass.setCraetedOn(cursor.getString(cursor.getColumnIndex("AssignedOn")));
                    mViewTaskDetailClass.setDueOn(cursor.getString(cursor.getColumnIndex("DueOn")));
                    mViewTaskDetailClass.setPriortiyName(cursor.getString(cursor.getColumnIndex("PriorityText")));
                    mViewTaskDetailClass.setStatusText(cursor.getString(cursor.getColumnIndex("StatusText")));
                    mViewTaskDetailClass.setStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));
                    mViewTaskDetailClass.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Task Share IDs
        try {
            // This builds comma-separated lists of user ids and names for the non-deleted shares.
            // With no shares, the single aggregate row holds nulls, and those are set as they are.
            String str_JobQuery = "SELECT GROUP_CONCAT(JS.UserId) AS TaskShareUserId, GROUP_CONCAT(US.FirstName || ' ' || US.SurName) AS TaskShareUserName FROM TaskShares AS JS INNER JOIN allusers AS US ON JS.UserId = US.UserId WHERE JS.IsDeleted = 0 AND JS.TaskId =?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTaskShareUserId(cursor.getString(cursor.getColumnIndex("TaskShareUserId")));
                    mViewTaskDetailClass.setTaskShareName(cursor.getString(cursor.getColumnIndex("TaskShareUserName")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Total Time Spent Hours
        try {
            // The summed TimeSpent is split by 60 into the parts before and after the colon, and
            // each part is padded to two digits. A sum of 125 gives "02:05 Hours", 600 gives
            // "10:00 Hours", 6000 gives "100:00 Hours", and no rows give "00:00 Hours". Those
            // splits are whole numbers only when TimeSpent holds integers. Only timesheets of
            // tasks with a non-deleted Timed or Billable category are summed.
            String str_JobQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID = ? AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
            String[] str_QueryArgs = new String[]{str_TaskIdArg};

            // This reads the parent id filled in by the first query, so that query must stay ahead
            // of this block. A null, empty or all-zero parent id marks a top-level task, and then
            // the time of its direct child tasks is added as well; grandchildren are not included.
            if (mViewTaskDetailClass.getParentTaskID() == null || mViewTaskDetailClass.getParentTaskID().equals("") || mViewTaskDetailClass.getParentTaskID().equals("00000000-0000-0000-0000-000000000000")) {
                str_JobQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || (CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND (ParentTaskID = ? OR TaskId = ?)) AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')))";
                // The top-level query has two placeholders, and both take the task id.
                str_QueryArgs = new String[]{str_TaskIdArg, str_TaskIdArg};
            }

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, str_QueryArgs);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTotalTimeSpentHours(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// Categories
        try {
            // The IsDeleted test sits in the join condition, so a deleted category yields null TC
            // columns that GROUP_CONCAT skips. Both lists therefore hold only non-deleted
            // categories. A task with no linked categories gives one row of nulls.
            String str_JobQuery = "SELECT GROUP_CONCAT(TC.ID) AS TaskCategoryId, GROUP_CONCAT(TC.CategoryName) AS CategoryName FROM TaskCategories AS TCS LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 WHERE TCS.TaskId= ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setTaskCategoryId(cursor.getString(cursor.getColumnIndex("TaskCategoryId")));
                    mViewTaskDetailClass.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


// IsBillable
        try {
            // This is 1 when at least one linked, non-deleted category is named Timed or Billable,
            // otherwise 0. No linked categories gives 0. The value is read back as the string "1"
            // or "0".
            String str_JobQuery = "SELECT (CASE WHEN IFNULL(GROUP_CONCAT(TC.CategoryName), '') <> '' THEN 1 ELSE 0 END) AS IsBillable FROM TaskCategories AS TCS LEFT JOIN TaskCategory AS TC on TC.ID = TCS.CategoryID AND TC.IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable') WHERE TCS.TaskId= ?";

            Log.v("AppJobsHelper", TAG + " selectQuery " + str_JobQuery);
            db_Write = this.getWritableDatabase();
            cursor = db_Write.rawQuery(str_JobQuery, new String[]{str_TaskIdArg});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    mViewTaskDetailClass.setIsBillable(cursor.getString(cursor.getColumnIndex("IsBillable")));
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }


        return mViewTaskDetailClass;
    }

}
