package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.JobDetailsClass;
import com.pelronix.tkrototherm.classes.JobPartsClass;
import com.pelronix.tkrototherm.database.classes.JobShares;
import java.util.ArrayList;

public class AppJobsHelper extends DatabaseHelper {

    /**
     * This tag is shared by all methods and overwritten on each call. The share methods that never
     * set it log under whichever method ran last.
     */
    public static String TAG = "";

    // region Public Method
    public JobDetailsClass getJobDetails(String jobId) {
        TAG = "getJobDetails";Log.d("AppJobsHelper", TAG);
        JobDetailsClass jobDetailsClass = new JobDetailsClass();

        // Each of the three queries has its own try block, so a failure in one leaves the fields
        // filled by the others. A missing or deleted job, or a deleted company, returns an object
        // with default fields rather than null.
        try {

            // EstimatedTime is split with integer division and modulo by 60 and zero-padded below
            // 10, so 125 becomes "02:05 Hours" and 600 becomes "10:00 Hours". Hours above 99 print
            // in full. A NULL time gives "00:00 Hours".
            String selectQuery = "SELECT J.JobId, IFNULL(J.JobDescription,'') AS JobDescription, J.JobTitle, J.ScheduledDate," +
                    " J.Status AS StatusId, JS.JobStatus," +
                    "IFNULL(C.Latitude,0) AS Latitude, IFNULL(C.Longitude,0) AS Longitude," +
                    "J.JobRefNo,((CASE WHEN (IFNULL(J.EstimatedTime,0) / 60) > 9 THEN (IFNULL(J.EstimatedTime,0) / 60) ELSE '0' || (IFNULL(J.EstimatedTime,0) / 60) END) || ':' || " +
                    "(CASE WHEN (IFNULL(J.EstimatedTime,0) % 60) > 9 THEN (IFNULL(J.EstimatedTime,0) % 60) ELSE '0' || (IFNULL(J.EstimatedTime,0) % 60) END) || ' Hours') AS EstimatedTimeHours ,\n" +
                    "J.JobCategoryID As JobCategoryID, SM.StringMapDescription As JobCategoryName,J.MappingPeriodID As MappingPeriodID,SMM.StringMapDescription As MappingPeriodName\n" +
                    ",J.CustomerIdealMapping As CustomerIdealMapping,J.Engineer As AssignedTo,J.SensorPrepDate As SensorPrepDate,J.MappingDateFrom As MappingDateFrom,\n" +
                    "J.MappingDateTo As MappingDateTo,J.StartTime As StartTime,J.ReportDeliveryDate As ReportDeliveryDate,\n" +
                    "J.ReadingTotalDays As ReadingTotalDays FROM Job J " +
                    "INNER JOIN Company AS C ON J.CompanyId = C.CompanyID AND C.DeletedFlag = 0 " +
                    "INNER JOIN JobStatus AS JS ON J.Status = JS.ID " +
                    "LEFT JOIN StringMap AS SM ON J.JobCategoryID = SM.StringMapID\n" +
                    "LEFT JOIN StringMap AS SMM ON J.MappingPeriodID = SMM.StringMapID WHERE J.DeletedFlag = 0 AND J.JobId = ?";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                    jobDetailsClass.setJobDescription(cursor.getString(cursor.getColumnIndex("JobDescription")));
                    jobDetailsClass.setJobTitle(cursor.getString(cursor.getColumnIndex("JobTitle")));
                    jobDetailsClass.setScheduleDateTime(cursor.getString(cursor.getColumnIndex("ScheduledDate")));
                    jobDetailsClass.setJobStatusId(cursor.getString(cursor.getColumnIndex("StatusId")));
                    jobDetailsClass.setJobStatus(cursor.getString(cursor.getColumnIndex("JobStatus")));
                    jobDetailsClass.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
                    jobDetailsClass.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                    jobDetailsClass.setJobRefNo(cursor.getString(cursor.getColumnIndex("JobRefNo")));
                    jobDetailsClass.setEstimatedTimeHours(cursor.getString(cursor.getColumnIndex("EstimatedTimeHours")));
                    jobDetailsClass.setAssignedTo(cursor.getString(cursor.getColumnIndex("AssignedTo")));
                    jobDetailsClass.setJobCategoryID(cursor.getString(cursor.getColumnIndex("JobCategoryID")));
                    jobDetailsClass.setJobCategoryName(cursor.getString(cursor.getColumnIndex("JobCategoryName")));
                    jobDetailsClass.setMappingPeriodID(cursor.getString(cursor.getColumnIndex("MappingPeriodID")));
                    jobDetailsClass.setMappingPeriodName(cursor.getString(cursor.getColumnIndex("MappingPeriodName")));
                    jobDetailsClass.setCustomerIdealMapping(cursor.getString(cursor.getColumnIndex("CustomerIdealMapping")));
                    jobDetailsClass.setSensorPrepDate(cursor.getString(cursor.getColumnIndex("SensorPrepDate")));
                    jobDetailsClass.setMappingDateFrom(cursor.getString(cursor.getColumnIndex("MappingDateFrom")));
                    jobDetailsClass.setMappingDateTo(cursor.getString(cursor.getColumnIndex("MappingDateTo")));
                    jobDetailsClass.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                    jobDetailsClass.setReportDeliveryDate(cursor.getString(cursor.getColumnIndex("ReportDeliveryDate")));
                    jobDetailsClass.setReadingTotalDays(cursor.getString(cursor.getColumnIndex("ReadingTotalDays")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // An aggregate query without GROUP BY always returns one row, with NULL columns when
            // the job has no active shares. IDs and names are de-duplicated separately, so two
            // users with the same name collapse into one name and the two comma lists can differ
            // in length and order. A user whose FirstName or SurName is NULL adds a NULL name,
            // which GROUP_CONCAT skips.
            String selectQuery = "SELECT GROUP_CONCAT(DISTINCT JS.UserId) AS JobShareId, GROUP_CONCAT(DISTINCT US.FirstName || ' ' " +
                    "|| US.SurName) AS JobShareUserName FROM JobShares AS JS INNER JOIN allusers AS US ON JS.UserId = US.UserId" +
                    " WHERE JS.IsDeleted = 0 AND JS.JobId = ?;";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setJobSharedUserId(cursor.getString(cursor.getColumnIndex("JobShareId")));
                    jobDetailsClass.setJobSharedUserName(cursor.getString(cursor.getColumnIndex("JobShareUserName")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }

        try {

            // Only time logged against tasks whose RecordId is this job and whose category is
            // 'Timed' or 'Billable' is summed. The aggregate always yields one row, so a job with
            // no time still gets "00:00 Hours". The same minute-to-"HH:MM" rule as EstimatedTime
            // applies.
            String selectQuery = "SELECT ((CASE WHEN (IFNULL(SUM(TimeSpent),0) / 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) / 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) / 60) END) || ':' || " +
                    "(CASE WHEN (IFNULL(SUM(TimeSpent),0) % 60) > 9 THEN (IFNULL(SUM(TimeSpent),0) % 60) ELSE '0' || (IFNULL(SUM(TimeSpent),0) % 60) END) || ' Hours') AS TotalTimeSpent" +
                    " FROM TaskTimeSheet WHERE IsDeleted = 0 AND TaskID IN (SELECT TaskID FROM TaskCategories WHERE TaskID IN (SELECT TaskID FROM Task WHERE IsDeleted = 0 AND " +
                    "RecordId = ?) AND CategoryID IN (SELECT ID FROM TaskCategory WHERE IsDeleted = 0 AND CategoryName IN ('Timed', 'Billable')));";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    jobDetailsClass.setWorkPerformedToDate(cursor.getString(cursor.getColumnIndex("TotalTimeSpent")));
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return jobDetailsClass;
    }

    /**
     * Returns null when an exception is caught, or when neither parts nor a Job row exist.
     * Otherwise the list is never empty.
     */
    public ArrayList<JobPartsClass> getJobParts(String jobId) {
        TAG = "getJobParts";Log.d("AppJobsHelper", TAG);
        ArrayList<JobPartsClass> arrayList = null;
        try {
            // ProductName prefers the Products catalogue name and falls back to the quotation
            // item's name when that is empty or missing. ProductDescription evaluates to the
            // quotation item's ItemDescription in either CASE branch. The INNER JOINs drop parts
            // whose quotation item or job is soft-deleted.
            String selectQuery = "SELECT t4.JobId, t1.JobPartId,IFNULL(t2.ProductId,'00000000-0000-0000-0000-000000000000') AS ProductId," +
                    " IFNULL(t2.ProductCode,'') AS ProductCode, (CASE WHEN IFNULL(t3.ProductName,'') = '' THEN IFNULL(t2.ProductName,'') " +
                    "ELSE IFNULL(t3.ProductName,'') END)AS ProductName, " +
                    "(CASE WHEN ((CASE WHEN IFNULL(t3.ProductDescription,'') = '' THEN IFNULL(t2.ItemDescription,'') ELSE IFNULL(t3.ProductName,'') END) " +
                    "!= IFNULL(t2.ItemDescription,'')) THEN IFNULL(t2.ItemDescription,'') ELSE IFNULL(t2.ItemDescription,'') END) AS ProductDescription, " +
                    "IFNULL(t1.Quantity,0)AS Quantity, IFNULL(t2.ItemDescription,'') AS ItemDescription, IFNULL(t2.SellingPrice,0) AS SellingPrice" +
                    ",IFNULL(t4.WorkCompleted,'') AS WorkCompleted " +
                    "FROM JobParts AS t1 INNER JOIN QuotationItems AS t2 on t1.QuotationItemID = t2.QuotationTransID AND t2.DeletedFlag = 0 " +
                    "LEFT JOIN Products AS t3 ON t2.ProductId = t3.ProductId AND t3.DeletedFlag = 0 INNER JOIN Job t4 ON t1.JobId = t4.JobId AND t4.DeletedFlag = 0 " +
                    "WHERE t1.DeletedFlag = 0 AND t4.JobId = ?;";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});

            if (cursor.getCount() > 0) {
                arrayList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    // Serial numbers and row IDs are 1-based and follow cursor order.
                    int i = 1;
                    do {
                        new JobPartsClass();
                        JobPartsClass jobPartsClass = new JobPartsClass();
                        jobPartsClass.setJobId(cursor.getString(cursor.getColumnIndex("JobId")));
                        jobPartsClass.setSerialNo("" + i);
                        jobPartsClass.setItemDescription(cursor.getString(cursor.getColumnIndex("ItemDescription")));
                        jobPartsClass.setJobPartId(cursor.getString(cursor.getColumnIndex("JobPartId")));
                        jobPartsClass.setProductCode(cursor.getString(cursor.getColumnIndex("ProductName")));
                        jobPartsClass.setProductDescription(cursor.getString(cursor.getColumnIndex("ProductDescription")));
                        jobPartsClass.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        jobPartsClass.setQuantity(cursor.getString(cursor.getColumnIndex("Quantity")));
                        jobPartsClass.setRowID("" + i);
                        jobPartsClass.setSellingPrice(cursor.getString(cursor.getColumnIndex("SellingPrice")));
                        jobPartsClass.setWorkCompleted(cursor.getString(cursor.getColumnIndex("WorkCompleted")));
                        arrayList.add(jobPartsClass);
                        i = i + 1;
                    } while (cursor.moveToNext());
                }
            } else {
                arrayList = null;
            }
            // No parts: fall back to a single row carrying the job's WorkCompleted
            if (arrayList == null || arrayList.size() == 0) {
                // This query has no DeletedFlag filter, so a soft-deleted job still produces the
                // fallback row. That row carries only JobId, RowID "1" and WorkCompleted.
                selectQuery = "Select IFNULL(WorkCompleted,'') AS WorkCompleted  from Job where JobId = ?;";
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId)});
                if (cursor.getCount() > 0) {
                    arrayList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        new JobPartsClass();
                        JobPartsClass jobPartsClass = new JobPartsClass();
                        jobPartsClass.setJobId(jobId);
                        jobPartsClass.setRowID("" + 1);
                        jobPartsClass.setItemDescription(null);
                        jobPartsClass.setWorkCompleted(cursor.getString(cursor.getColumnIndex("WorkCompleted")));
                        arrayList.add(jobPartsClass);
                    }
                }
            }
            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return arrayList;
    }

    /**
     * Returns the number of rows updated, or -1 when an exception is caught.
     */
    public long updateJob(String jobId, JobClass jobClass) {
        TAG = "updateJob";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobTitle", jobClass.getTickIcon());
            values.put("JobScheduledIcon", jobClass.getJobScheduledIcon());
            values.put("JobScheduledStatus", jobClass.getJobScheduledStatus());
            values.put("JobStatusDescription", jobClass.getJobStatusDescription());
            values.put("JobTasksCount", jobClass.getJobTasksCount());
            values.put("ScheduledDate", jobClass.getScheduledDate());
            values.put("TickIcon", jobClass.getTickIcon());
            result = db.update("UpdateCompany", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public long updateJobDescription(String jobId, String jobDescription, String statusCode) {
        TAG = "updateJobDescription";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JobDescription", jobDescription);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // Only status code "01" stores IsUpdated "0"; every other code stores "1". A null
            // statusCode throws inside the try, so nothing is written and -1 is returned.
            if (statusCode.equals("01"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            result = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    public long updateJobStatus(String jobId, String jobStatusId, String statusCode) {
        TAG = "updateJobStatus";Log.d("AppJobsHelper", TAG);
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Status", jobStatusId);
            values.put("ModifiedBy", AppUtils.G_USERID);
            values.put("ModifiedDate", getTime());
            // The same status-code rule applies as in updateJobDescription: only "01" gives
            // IsUpdated "0".
            if (statusCode.equals("01"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            result = db.update("Job", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    /**
     * This soft-deletes every share of the job, including ones already marked deleted. No row is
     * physically removed.
     */
    public void deleteExisitingJobShares(String jobId) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsDeleted", "1");
            db.update("JobShares", values, "JobId = ?", new String[]{String.valueOf(jobId)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public void updateDefultJobShares(JobShares jobShares, String statusCode) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            // Unlike the job updates, "200" is also accepted here alongside "01" for IsUpdated
            // "0".
            if (statusCode.equals("01") || statusCode.equals("200"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            values.put("ModifiedOn", jobShares.getModifiedOn());
            values.put("ModifiedBy", jobShares.getModifiedBy());
            // Only active shares are touched, so rows soft-deleted earlier keep their IsUpdated
            // and modification fields.
            db.update("JobShares", values, "JobId = ? AND IsDeleted = 0", new String[]{String.valueOf(jobShares.getJobID())});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * This marks a single share deleted by its JShare key. A key with no match changes nothing and
     * reports nothing.
     */
    public void deleteJobShare(String jShare) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsDeleted", "1");
            db.update("JobShares", values, "JShare = ?", new String[]{String.valueOf(jShare)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public void updateJobShare(String jShare, String modifiedOn, String modifiedBy, String statusCode) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            if (statusCode.equals("01") || statusCode.equals("200"))
                values.put("IsUpdated", "0");
            else
                values.put("IsUpdated", "1");
            // Clearing IsDeleted revives a share found by getJobShareId, which returns only
            // deleted rows.
            values.put("IsDeleted", "0");
            values.put("ModifiedOn", modifiedOn);
            values.put("ModifiedBy", modifiedBy);
            db.update("JobShares", values, "JShare = ?", new String[]{String.valueOf(jShare)});
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
    }

    public String getJobShareId(String jobId, String userId) {
        TAG = "getJobShareId";Log.d("AppJobsHelper", TAG);
        String result = "";
        try {
            // Only a share row already marked deleted is returned, so the caller can revive it
            // through updateJobShare instead of inserting a duplicate. The result is the first
            // match, or an empty string when none exists or an exception is caught.
            String selectQuery = "SELECT JShare FROM JobShares WHERE JobId = ? AND UserID = ? AND IsDeleted = 1";
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(jobId), String.valueOf(userId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("JShare"));
                }
            }
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        }
        return result;
    }

    /**
     * SQLiteDatabase.insert reports failure, such as a constraint conflict, by returning -1 rather
     * than throwing. That result is ignored, so a failed insert is silent.
     */
    public void addJobShare(JobShares jobShares) {
        TAG = "addJobShare";Log.d("AppJobsHelper", TAG);
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("JShare", jobShares.getJShare());
            values.put("JobId", jobShares.getJobID());
            values.put("UserID", jobShares.getUserID());
            values.put("CreatedBy", jobShares.getCreatedBy());
            values.put("CreatedOn", jobShares.getCreatedOn());
            values.put("ModifiedBy", jobShares.getModifiedBy());
            values.put("ModifiedOn", jobShares.getModifiedOn());
            values.put("IsDeleted", jobShares.getIsDeleted());
            values.put("IsUpdated", jobShares.getIsUpdated());
            db.insert("JobShares", null, values);
        } catch (Exception e) {
            Log.e("AppJobsHelper", TAG + ", Exception Occurs " + e);
        } finally {
            // If getWritableDatabase threw, db is still null here. The resulting exception is
            // caught and logged by the inner catch.
            try {
                db.close();
            } catch (Exception ex) {
                Log.e("AppJobsHelper", TAG + ", Exception Occurs " + ex);
            }
        }
    }

}
