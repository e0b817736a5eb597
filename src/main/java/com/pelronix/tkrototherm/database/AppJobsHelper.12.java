package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.pelronix.tkrototherm.database.classes.Jobs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppJobsHelper extends DatabaseHelper  {

    /**
     * TAG is static and shared by all instances. Each read method overwrites it, and
     * updateSynchedJobDetails logs under whatever value the last call left.
     */
    public static String TAG = "";

    public ArrayList<Jobs> getUpdatedJobDetails(){
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        // Date columns are read as text like "Date(1700000000000)", the form getTime writes.
        // SUBSTR(x, 6, 10) skips the five characters of "Date(" and keeps the next ten digits,
        // "1700000000", which are whole seconds only when the millisecond value has 13 digits.
        // datetime(..., 'unixepoch') then gives "YYYY-MM-DD HH:MM:SS" text. A NULL or unreadable
        // value gives NULL, which IFNULL turns into ''. Missing ids default to the all-zero GUID,
        // and EstimationType is always 0.
        String selectQuery = "SELECT JobId AS JobID,\n" +
                "       PONumber,\n" +
                "       JobRefNo,\n" +
                "       IFNULL (datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch'),'') AS ScheduledDate,\n" +
                "       IFNULL (JobDescription,'') AS JobDescription,\n" +
                "       IFNULL (Engineer,'') AS Engineer,\n" +
                "       IFNULL (IsLinkToSharepoint,'0') AS IsLinkToSharepoint,\n" +
                "       IFNULL (datetime(SUBSTR(CompletedOn,6,10),'unixepoch'),'') AS CompletedOn,\n" +
                "       WorkCompleted,\n" +
                "       CompanyId AS CompanyID,\n" +
                "       ContactId AS ContactID,\n" +
                "       CreatedBy,\n" +
                "       IFNULL (datetime(SUBSTR(CreatedDate,6,10),'unixepoch'),'') AS CreatedDate,\n" +
                "       ModifiedBy,\n" +
                "       IFNULL (datetime(SUBSTR(ModifiedDate,6,10),'unixepoch'),'') AS ModifiedDate,\n" +
                "       DeletedFlag,\n" +
                "       JobRunningNo,\n" +
                "       EstimatedTime,\n" +
                "       TimeSpent,\n" +
                "       JobTitle,\n" +
                "       IFNULL (QuotationId,'00000000-0000-0000-0000-000000000000') AS QuotationId,\n" +
                "       Status,\n" +
                "       0 AS EstimationType,\n" +
                "       IFNULL (JobCategoryID,'00000000-0000-0000-0000-000000000000') AS JobCategoryID,\n" +
                "       IFNULL (MappingPeriodID,'00000000-0000-0000-0000-000000000000') AS MappingPeriodID,\n" +
                "       IFNULL (CustomerIdealMapping,'') AS CustomerIdealMapping,\n" +
                "       IFNULL (datetime(SUBSTR(SensorPrepDate,6,10),'unixepoch'),'') AS SensorPrepDate,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateFrom,6,10),'unixepoch'),'') AS MappingDateFrom,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateTo,6,10),'unixepoch'),'') AS MappingDateTo,\n" +
                "       IFNULL (StartTime,'') AS StartTime,\n" +
                "       IFNULL (datetime(SUBSTR(ReportDeliveryDate,6,10),'unixepoch'),'') AS ReportDeliveryDate,\n" +
                "       IFNULL (ReadingTotalDays,'') AS ReadingTotalDays,\n" +
                "       AcceptanceComments\n" +
                "FROM Job\n" +
                "WHERE IsUpdated = '1'";
        String PONumber = "";
        ArrayList<Jobs> model = new ArrayList<>();
        SQLiteDatabase db = null;
        try
        {
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            // A writable handle is opened even though this only reads. It is closed in the finally
            // block whether or not the query succeeded.
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // No matching rows leaves the list empty; the method never returns null.
            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        String JobID = cursor.getString(cursor.getColumnIndex("JobID"));
                        PONumber = cursor.getString(cursor.getColumnIndex("PONumber"));
                        String JobRefNo = cursor.getString(cursor.getColumnIndex("JobRefNo"));
                        String ScheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                        String JobDescription = cursor.getString(cursor.getColumnIndex("JobDescription"));
                        String Engineer = cursor.getString(cursor.getColumnIndex("Engineer"));
                        String IsLinkToSharepoint = cursor.getString(cursor.getColumnIndex("IsLinkToSharepoint"));
                        String CompletedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                        String WorkCompleted = cursor.getString(cursor.getColumnIndex("WorkCompleted"));
                        String CompanyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                        String ContactID = cursor.getString(cursor.getColumnIndex("ContactID"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String DeletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));
                        String JobRunningNo = cursor.getString(cursor.getColumnIndex("JobRunningNo"));
                        String EstimatedTime = cursor.getString(cursor.getColumnIndex("EstimatedTime"));
                        String TimeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                        String JobTitle = cursor.getString(cursor.getColumnIndex("JobTitle"));
                        String QuotationId = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String Status = cursor.getString(cursor.getColumnIndex("Status"));
                        String EstimationType = cursor.getString(cursor.getColumnIndex("EstimationType"));
                        String JobCategoryID = cursor.getString(cursor.getColumnIndex("JobCategoryID"));
                        String MappingPeriodID = cursor.getString(cursor.getColumnIndex("MappingPeriodID"));
                        String CustomerIdealMapping = cursor.getString(cursor.getColumnIndex("CustomerIdealMapping"));
                        String SensorPrepDate = cursor.getString(cursor.getColumnIndex("SensorPrepDate"));
                        String MappingDateFrom = cursor.getString(cursor.getColumnIndex("MappingDateFrom"));
                        String MappingDateTo = cursor.getString(cursor.getColumnIndex("MappingDateTo"));
                        String StartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
                        String ReportDeliveryDate = cursor.getString(cursor.getColumnIndex("ReportDeliveryDate"));
                        String ReadingTotalDays = cursor.getString(cursor.getColumnIndex("ReadingTotalDays"));
                        String AcceptanceComments = cursor.getString(cursor.getColumnIndex("AcceptanceComments"));

                        // Jobs is built by position, so the order must match the constructor. The
                        // "" arguments fill positions this query does not supply, and JobID is the
                        // 11th argument.
                        model.add(new Jobs(CompanyID, CompletedOn, ContactID, CreatedBy, CreatedDate, DeletedFlag,
                                Engineer, EstimatedTime,EstimationType, JobDescription,
                                JobID, JobRefNo, JobRunningNo,JobTitle,ModifiedBy, ModifiedDate,
                                "", PONumber,QuotationId, ScheduledDate,"", Status,TimeSpent,WorkCompleted
                                ,"",JobCategoryID,MappingPeriodID,CustomerIdealMapping,
                                SensorPrepDate,MappingDateFrom,MappingDateTo,StartTime,
                                ReportDeliveryDate,ReadingTotalDays,AcceptanceComments));
                    }while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            // A failure is only logged. The caller gets the rows added before it, possibly none.
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }
        finally
        {
            try {
                // If getWritableDatabase threw, db is still null here. The resulting
                // NullPointerException is caught and logged by this inner catch.
                db.close();
            }
            catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
        return model;
    }

    // Returns the updated jobs with only their ids filled in.
    public ArrayList<Jobs> updatedJobDetails(){
        TAG = "getTodaysJobs";
        Log.d("AppJobsHelper", "getTodaysJobs");
        String selectQuery = "SELECT JobId AS JobID,\n" +
                "       PONumber,\n" +
                "       JobRefNo,\n" +
                "       IFNULL (datetime(SUBSTR(ScheduledDate, 6, 10), 'unixepoch'),'') AS ScheduledDate,\n" +
                "       IFNULL (JobDescription,'') AS JobDescription,\n" +
                "       IFNULL (Engineer,'') AS Engineer,\n" +
                "       IFNULL (IsLinkToSharepoint,'0') AS IsLinkToSharepoint,\n" +
                "       IFNULL (datetime(SUBSTR(CompletedOn,6,10),'unixepoch'),'') AS CompletedOn,\n" +
                "       WorkCompleted,\n" +
                "       CompanyId AS CompanyID,\n" +
                "       ContactId AS ContactID,\n" +
                "       CreatedBy,\n" +
                "       IFNULL (datetime(SUBSTR(CreatedDate,6,10),'unixepoch'),'') AS CreatedDate,\n" +
                "       ModifiedBy,\n" +
                "       IFNULL (datetime(SUBSTR(ModifiedDate,6,10),'unixepoch'),'') AS ModifiedDate,\n" +
                "       DeletedFlag,\n" +
                "       JobRunningNo,\n" +
                "       EstimatedTime,\n" +
                "       TimeSpent,\n" +
                "       JobTitle,\n" +
                "       IFNULL (QuotationId,'00000000-0000-0000-0000-000000000000') AS QuotationId,\n" +
                "       Status,\n" +
                "       0 AS EstimationType,\n" +
                "       IFNULL (JobCategoryID,'00000000-0000-0000-0000-000000000000') AS JobCategoryID,\n" +
                "       IFNULL (MappingPeriodID,'00000000-0000-0000-0000-000000000000') AS MappingPeriodID,\n" +
                "       IFNULL (CustomerIdealMapping,'') AS CustomerIdealMapping,\n" +
                "       IFNULL (datetime(SUBSTR(SensorPrepDate,6,10),'unixepoch'),'') AS SensorPrepDate,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateFrom,6,10),'unixepoch'),'') AS MappingDateFrom,\n" +
                "       IFNULL (datetime(SUBSTR(MappingDateTo,6,10),'unixepoch'),'') AS MappingDateTo,\n" +
                "       IFNULL (StartTime,'') AS StartTime,\n" +
                "       IFNULL (datetime(SUBSTR(ReportDeliveryDate,6,10),'unixepoch'),'') AS ReportDeliveryDate,\n" +
                "       IFNULL (ReadingTotalDays,'') AS ReadingTotalDays,\n" +
                "       AcceptanceComments\n" +
                "FROM Job\n" +
                "WHERE IsUpdated = '1'";
        ArrayList<Jobs> model = new ArrayList<>();
        SQLiteDatabase db = null;
        try
        {
            Log.v("AppJobsHelper", TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        String JobID = cursor.getString(cursor.getColumnIndex("JobID"));

                        // This uses a 31-argument Jobs constructor. JobID stays in the 11th
                        // position, as in getUpdatedJobDetails, and every other field is "".
                        model.add(new Jobs("","","","","",
                                "","","","",
                                "",JobID, "","","",
                                "","","", "","",
                                "","","","",""
                                ,"","","",
                                "","","",""));
                    }while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }
        finally
        {
            try {
                db.close();
            }
            catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
        return model;
    }

    /**
     * Setting IsUpdated to "0" drops each job from the IsUpdated = '1' selection of both read
     * methods. Each job opens and closes the database on its own, so a failed update is logged and
     * the loop goes on with the next job. An empty list does nothing, and a null list throws
     * before any try.
     */
    public void updateSynchedJobDetails(ArrayList<Jobs> updatelist){
        SQLiteDatabase db;
        for(Jobs updateLists : updatelist) {
            try{
                db = this.getWritableDatabase();
                ContentValues cVal = new ContentValues();
                cVal.put("IsUpdated", "0");
                db.update("Job", cVal, "JobId = ?", new String[]{String.valueOf(updateLists.getJobId())});
                try{
                    db.close();
                }catch (Exception e){
                    Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
                }
            }catch (Exception e){
                Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
            }
        }
    }

    /**
     * Returns the stored text as it is, without the datetime() conversion the queries above apply.
     * Only the first matching row is read. The result is "" when no row matches or on error, and
     * may be null when the stored value is NULL.
     */
    public String getscheduledDate(String JobId){
        TAG = "getscheduledDate";
        Log.d("AppJobsHelper", "getscheduledDate");
        String scheduledDate = "";
        try{
            String query = "SELECT ScheduledDate from Job where JobId = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(JobId)});
            if (cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    scheduledDate = cursor.getString(cursor.getColumnIndex("ScheduledDate"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }catch (Exception e){
            Log.e("AppJobsHelper", TAG+", Exception Occurs "+e);
        }

        return scheduledDate;
    }

    /**
     * getDate formats the device's local clock to the minute, and this parses that text as GMT.
     * The milliseconds are therefore always a multiple of 60000, and the 'unixepoch' conversion in
     * the queries gives back the same local wall-clock text rather than UTC. The parse uses the
     * same pattern getDate writes, so the empty-string result only covers a ParseException.
     */
    public String getTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        long output=0;
        try
        {
            Date d = sdf.parse(getDate());
            output=d.getTime();
            return "Date("+output+")";
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    public String getDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }
}
