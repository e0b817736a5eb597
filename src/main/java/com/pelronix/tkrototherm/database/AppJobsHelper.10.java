package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.database.classes.JobShares;
import java.util.ArrayList;

/**
 * Each method opens the database from DatabaseHelper and closes it before returning. Exceptions
 * are logged, and the caller gets an empty list, -1 or false instead of an error. TAG is static
 * and is overwritten at the start of each method, so log lines carry the name of the method that
 * ran last.
 */
public class AppJobsHelper extends DatabaseHelper {
    public static String TAG = "";

    /**
     * Getting the shares of a job
     */
    public ArrayList<JobShares> getAvailableJobShares(String selectedJobId) {
        TAG = "getAvailableJobShares";
        Log.d("AppJobsHelper", "getAvailableJobShares");
        ArrayList<JobShares> jobSharesList = new ArrayList<JobShares>();
        try {
            // Select Query
            String selectQuery = "SELECT JShare, UserID FROM JobShares " +
                    "WHERE JobId = ? AND IsDeleted = 0";


            SQLiteDatabase database = this.getWritableDatabase();
            // String.valueOf on a null id gives the text "null", which is matched against JobId
            // like any other value.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(selectedJobId)});
            // looping through all rows and adding the list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        JobShares hbo = new JobShares();

                         // getColumnIndex returns -1 for a column missing from the SELECT.
                         // getString then throws, which ends the loop early.
                         hbo.setJShare(cursor.getString(cursor.getColumnIndex("JShare")));


                        hbo.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));

                        jobSharesList.add(hbo);
                    } while (cursor.moveToNext());
                }
            } //end if
            if (cursor!=null) cursor.close();
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        return jobSharesList;
    }//end getAvailableJobShares

     /***
     * Updating the job details
     * 
     */

    public long updateJobDetails(JobDetailsClass jobDetails, String updatePacketRes) {
        TAG = "updateJobDetails";
        Log.d("AppJobsHelper", "updateJobDetails");
        long jobUpdateStatus = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobTitle", jobDetails.getJobTitle());
            values.put("Status", jobDetails.getJobStatusId());
            values.put("Engineer", jobDetails.getAssignedTo());
            values.put("JobCategoryID", jobDetails.getJobCategoryID());
            values.put("MappingPeriodID", jobDetails.getMappingPeriodID());
            values.put("CustomerIdealMapping", jobDetails.getCustomerIdealMapping());
            values.put("SensorPrepDate", jobDetails.getSensorPrepDate());
            values.put("MappingDateFrom", jobDetails.getMappingDateFrom());
            values.put("MappingDateTo", jobDetails.getMappingDateTo());
            values.put("ScheduledDate", jobDetails.getScheduleDateTime());
            values.put("StartTime", jobDetails.getStartTime());
            values.put("ReportDeliveryDate", jobDetails.getReportDeliveryDate());
            values.put("ReadingTotalDays", jobDetails.getReadingTotalDays());
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // Only the responses "01" and "200" store IsUpdated as "0". Any other value stores
            // "1". A null updatePacketRes throws here, so no row is updated and -1 is returned.
            if (updatePacketRes.equals("01") || updatePacketRes.equals("200")) {
                values.put("IsUpdated", "0");
            } else {
                values.put("IsUpdated", "1");
            }
            // Returns the number of rows changed, which is 0 when no Job row has this JobId. It
            // stays -1 only when an exception was caught.
            jobUpdateStatus = database.update("Job", values, "JobId = ?",
                    new String[]{String.valueOf(jobDetails.getJobId())});
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return jobUpdateStatus;
    }//end updateJobDetails

    public boolean isJobAvailable(String JobId) {
        TAG = "isJobAvailable";

        Log.d("AppJobsHelper", "isJobAvailable");
        boolean isJobAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM Job WHERE JobId = ?";
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            // If getWritableDatabase throws, db stays null. The db.close() in finally then throws
            // and is caught by its own try, so false is still returned.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(JobId)});
            // Any matching row counts, whatever its IsDeleted value, since the query has no
            // IsDeleted filter.
            if (cursor.getCount() > 0) {
                isJobAvailable = true;
            }
        } catch (Exception e) {

            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        }
        return isJobAvailable;
    }


    /**
     * loadType 1 lists tasks of the job that are neither Completed nor Cancelled. loadType 2 lists
     * only Completed ones. Both keep non-deleted tasks, newest modification first.
     */
    public ArrayList<JobTaskClass> getJobTaskList(String selectedJobId, int loadType) {
        TAG = "getJobTaskList";
        Log.d("AppJobsHelper", "getJobTaskList");
        ArrayList<JobTaskClass> jobTaskList = new ArrayList<JobTaskClass>();
        try {
            // 1 = open tasks of the job, 2 = completed tasks of the job
            String selectQuery="";
            String[] selectionArgs = null;
            if(loadType==1){
                // The LEFT JOIN to ChecklistEntry yields one row per non-deleted checklist entry.
                // A task with several entries therefore appears several times, each with its own
                // CheckListEntityID. A task with none appears once, with that column NULL.
                selectQuery =("SELECT ")
                        .concat("'"+"Job Icon"+"'")
                        .concat(" as EntityIcon,")
                        .concat("T.TaskId")
                        .concat(" AS TaskId,")
                        .concat("T.EntityId")
                        .concat(" AS EntityId, ")
                        .concat("(SELECT COUNT(*) ")
                        .concat(" FROM ChecklistEntry AS CE")
                        .concat(" WHERE CE.IsDeleted = 0")
                        .concat(" AND CE.TaskId  = T.TaskId")
                        .concat(") AS ChecklistCount,")

                        .concat(" T.TaskTitle")
                        .concat(",TS.TaskStatus AS ChildTaskCompletedStatus")
                        .concat(", TS.TaskStatus AS StatusDescription ")
                        .concat(", T.RecordID")
                        .concat(",T.AssignedOn AS CraetedOn")
                        .concat(", TP.Priority")

                        .concat(",IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId")
                        .concat(", J.JobTitle as RecordName")
                        .concat(",IFNULL(ST.CommentCnt,0) as CommentCount")
                        .concat(", IFNULL(CT.ChdCnt,0) as ChildCount")
                        .concat(",IFNULL(T.Flagged, 0) AS Flagged")
                        .concat(", IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,")
                        .concat("CASE WHEN TP.Priority ='High' THEN 'Red Star'"+
                                "WHEN TP.Priority ='Low' THEN 'Blue Star'"+
                                " WHEN TP.Priority ='Medium' THEN 'Orange Star'")
                        .concat(" ELSE 'Nothing' End StarIcon,")
                        .concat(" CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick'"+
                                " WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick'"+
                                " WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,")
                        .concat("(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS" +
                                " WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') " +
                                "AND TTS.TaskID IN(T.TaskId)) AS EventsCount,")
                        .concat("CL.CheckListEntityID As CheckListEntityID")

                        .concat(" FROM Task AS T")
                        .concat(" INNER JOIN Job AS J")
                        .concat(" ON J.JobId = T.RecordId")
                        .concat(" LEFT JOIN User AS U ON T.CreatedBy = U.UserID")
                        .concat(" LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID")
                        .concat(" LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID ")


                        .concat(" LEFT JOIN ChecklistEntry CLE ON T.TaskID = CLE.TaskID AND CLE.IsDeleted = 0"
                                + " LEFT JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0")

                        .concat(" LEFT JOIN (SELECT IFNULL(COUNT(),0)")
                        .concat(" as CommentCnt, Hw.")
                        .concat("RecordId")
                        .concat(" FROM HistoryWall AS Hw")
                        .concat(" LEFT JOIN Task AS Tk")
                        .concat(" ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5")
                        .concat(" GROUP BY Hw.RecordId ) AS ST")
                        .concat(" ON ST.RecordId = T.TaskId")

                        .concat(" LEFT JOIN")
                        .concat("(SELECT COUNT(*)")
                        .concat(" AS ChdCnt,")
                        .concat(" T1.ParentTaskID FROM Task AS t1")
                        .concat(" LEFT OUTER JOIN ")
                        .concat("Task AS t2")
                        .concat(" ON t2.ParentTaskID = t1.TaskID")
                        .concat(" GROUP BY t1.ParentTaskID) AS CT")
                        .concat(" on CT.ParentTaskID = T.TaskId")

                        .concat(" WHERE T.IsDeleted = 0")
                        .concat(" AND J.JobId = ?")
                        .concat(" AND TS.TaskStatus != 'Completed' AND TS.TaskStatus != 'Cancelled' ")
                        .concat(" AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days'))")
                        .concat(" OR (ifnull(RecurringTaskID, '') = ''))");
                selectQuery = selectQuery.concat(" ORDER BY T.ModifiedOn DESC");
                selectionArgs = new String[]{String.valueOf(selectedJobId)};
            }else if(loadType==2){
                selectQuery =("SELECT ")
                        .concat("'"+"Job Icon"+"'")
                        .concat(" as EntityIcon,")
                        .concat("T.TaskId")
                        .concat(" AS TaskId,")
                        .concat("T.EntityId")
                        .concat(" AS EntityId, ")
                        .concat("(SELECT COUNT(*) ")
                        .concat(" FROM ChecklistEntry AS CE")
                        .concat(" WHERE CE.IsDeleted = 0")
                        .concat(" AND CE.TaskId  = T.TaskId")
                        .concat(") AS ChecklistCount,")

                        .concat(" T.TaskTitle")
                        .concat(",TS.TaskStatus AS ChildTaskCompletedStatus")
                        .concat(", TS.TaskStatus AS StatusDescription ")
                        .concat(", T.RecordID")
                        .concat(",T.AssignedOn AS CraetedOn")
                        .concat(", TP.Priority")
                        .concat(",IFNULL(T.ParentTaskID,'00000000-0000-0000-0000-000000000000') AS ParentTaskId")
                        .concat(", J.JobTitle as RecordName")
                        .concat(",IFNULL(ST.CommentCnt,0) as CommentCount")
                        .concat(", IFNULL(CT.ChdCnt,0) as ChildCount")
                        .concat(",IFNULL(T.Flagged, 0) AS Flagged")
                        .concat(", IFNULL(T.Status,'00000000-0000-0000-0000-000000000000') AS StatusId,")
                        .concat("CASE WHEN TP.Priority ='High' THEN 'Red Star'"+
                                "WHEN TP.Priority ='Low' THEN 'Blue Star'"+
                                " WHEN TP.Priority ='Medium' THEN 'Orange Star'")
                        .concat(" ELSE 'Nothing' End StarIcon,")
                        .concat(" CASE WHEN TS.TaskStatus='In Progress' THEN 'Blue Tick'"+
                                " WHEN TS.TaskStatus='On Hold / Waiting' THEN 'Gray Tick'"+
                                " WHEN TS.TaskStatus='Completed' THEN 'Green Tick' ELSE 'Gray Tick' END TickIcon,")
                        .concat("(SELECT IFNULL(COUNT(),0) FROM TaskTimeSheet TTS" +
                                " WHERE TTS.IsDeleted=0 AND (IFNULL(WorkSignOffStatus, 0) = 0 OR WorkSignOffStatus = '') " +
                                "AND TTS.TaskID IN(T.TaskId)) AS EventsCount,")
                        .concat("CL.CheckListEntityID As CheckListEntityID")

                        .concat(" FROM Task AS T")
                        .concat(" INNER JOIN Job AS J")
                        .concat(" ON J.JobId = T.RecordId")
                        .concat(" LEFT JOIN User AS U ON T.CreatedBy = U.UserID")
                        .concat(" LEFT JOIN TaskStatus AS TS ON T.Status = TS.ID")
                        .concat(" LEFT JOIN TaskPriority AS TP ON T.Priority = TP.ID")


                        .concat(" LEFT JOIN ChecklistEntry CLE ON T.TaskID = CLE.TaskID AND CLE.IsDeleted = 0"
                                + " LEFT JOIN Checklist CL ON CLE.CheckListID = CL.CheckListID AND CL.isDeleted = 0")

                        .concat(" LEFT JOIN (SELECT IFNULL(COUNT(),0)")
                        .concat(" as CommentCnt, Hw.")
                        .concat("RecordId")
                        .concat(" FROM HistoryWall AS Hw")
                        .concat(" LEFT JOIN Task AS Tk")
                        .concat(" ON Tk.TaskId = Hw.RecordId AND Tk.EntityId = 5")
                        .concat(" GROUP BY Hw.RecordId ) AS ST")
                        .concat(" ON ST.RecordId = T.TaskId")

                        .concat(" LEFT JOIN")
                        .concat("(SELECT COUNT(*)")
                        .concat(" AS ChdCnt,")
                        .concat(" T1.ParentTaskID FROM Task AS t1")
                        .concat(" LEFT OUTER JOIN ")
                        .concat("Task AS t2")
                        .concat(" ON t2.ParentTaskID = t1.TaskID")
                        .concat(" GROUP BY t1.ParentTaskID) AS CT")
                        .concat(" on CT.ParentTaskID = T.TaskId")

                        .concat(" WHERE T.IsDeleted = 0")
                        .concat(" AND J.JobId = ?")
                        .concat(" AND TS.TaskStatus = 'Completed'")
                        .concat(" AND ((ifnull(RecurringTaskID, '') <> '' AND date(substr(DueOn,6,13)/1000,'unixepoch') < date('now','+14 days'))")
                        .concat(" OR (ifnull(RecurringTaskID, '') = ''))");
                selectQuery = selectQuery.concat(" ORDER BY T.ModifiedOn DESC");
                selectionArgs = new String[]{String.valueOf(selectedJobId)};
            }



            // Any other loadType leaves selectQuery empty and selectionArgs null when they reach
            // rawQuery.
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            // looping through all rows and adding the list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        JobTaskClass JobTask = new JobTaskClass();

                        JobTask = new JobTaskClass();

                        // Values are read by alias name, so these strings must match the AS names
                        // in both queries, including "CraetedOn" and "RecordID".
                        JobTask.setTaskId(cursor.getString(cursor.getColumnIndex("TaskId")));
                         JobTask.setEntityId(cursor.getString(cursor.getColumnIndex("EntityId")));
                         JobTask.setEntityIcon(cursor.getString(cursor.getColumnIndex("EntityIcon")));


                        JobTask.setTaskTitle(cursor.getString(cursor.getColumnIndex("TaskTitle")));

                         JobTask.setChildTaskCompletedStatus(cursor.getString(cursor.getColumnIndex("ChildTaskCompletedStatus")));

                        JobTask.setRecordId(cursor.getString(cursor.getColumnIndex("RecordID")));

                        JobTask.setCraetedOn(cursor.getString(cursor.getColumnIndex("CraetedOn")));

                          JobTask.setPriority(cursor.getString(cursor.getColumnIndex("Priority")));



                           JobTask.setParentTaskId(cursor.getString(cursor.getColumnIndex("ParentTaskId")));


                        JobTask.setRecordName(cursor.getString(cursor.getColumnIndex("RecordName")));

                        JobTask.setCommentCount(cursor.getString(cursor.getColumnIndex("CommentCount")));

                        JobTask.setChildCount(cursor.getString(cursor.getColumnIndex("ChildCount")));

                         JobTask.setStarIcon(cursor.getString(cursor.getColumnIndex("StarIcon")));
                         JobTask.setTickIcon(cursor.getString(cursor.getColumnIndex("TickIcon")));
                         JobTask.setEventsCount(cursor.getString(cursor.getColumnIndex("EventsCount")));
                         JobTask.setFlagged(cursor.getString(cursor.getColumnIndex("Flagged")));
                         JobTask.setChecklistCount(cursor.getString(cursor.getColumnIndex("ChecklistCount")));
                        JobTask.setCheckListEntityID(cursor.getString(cursor.getColumnIndex("CheckListEntityID")));
                        jobTaskList.add(JobTask);


                    } while (cursor.moveToNext());
                }
            } //end if
            if (cursor!=null) cursor.close();
            try {
                database.close();
            } catch (Exception e) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        return jobTaskList;
    }
}
