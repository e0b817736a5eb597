/*
 * Turns TaskTimeSheetClass objects into tasktimesheet rows and turns query results back into
 * TaskTimeSheetClass or ViewTimeSheetClass objects. Writes go through a plain insert of one row or
 * a list, or through addTaskTimeSheet_bulk, which builds a ContentValues array and hands it to
 * bulkInsert to update or insert every row in one transaction. Reads fetch rows by TSIID, fetch
 * the whole table, or check whether a row exists, while three readers run SQL text supplied by the
 * caller and need particular column names in its result. The update methods each change a
 * different set of columns, and the two sign-off updates always set WorkSignOffStatus to 1. The
 * only shared state is the static TAG, which most methods overwrite on entry before logging.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads and writes the tasktimesheet table, keyed by TSIID. Every method opens the writable
 * database itself and closes it before returning. Failures are logged rather than thrown, so
 * callers see -1, null, false or a partly filled list instead of an exception. Only bulkInsert
 * rethrows an SQL error, after rolling back the whole batch; addTaskTimeSheet_bulk logs it.
 */
public class AppTaskTimeSheetHelper extends DatabaseHelper {
    
	/**
	 * Log tag for almost every message here; bulkInsert logs its warning under TAG, and
	 * getTimeSheets logs comments under its own literal tag.
	 */
	public final static String MODULE = "AppTaskTimeSheetHelper";
	/**
	 * Static and not final, so it holds the label of whichever method ran last on any instance;
	 * bulkInsert never sets it and logs under the value left by its caller.
	 */
	public static String TAG = "";
	
    /**
     * Only hands the context to DatabaseHelper; every method here then gets its handle from
     * getWritableDatabase.
     */
    public AppTaskTimeSheetHelper(Context context) {
        super(context);
    }

    /**
     * This Method is used to insert into a TaskTimeSheet  from list
     */
    public void addTaskTimeSheet(ArrayList<TaskTimeSheetClass> list) 
	{
    	// Rows are inserted one at a time with no transaction, so an exception partway through
    	// leaves the earlier rows in the table and skips the rest.
    	TAG = "appTaskTimeSheetList";
		Log.d(MODULE, TAG); 
		SQLiteDatabase db = null;
		try  {
			db = this.getWritableDatabase();			
			// A null list throws NullPointerException here, after db is open, so the catch logs it
			// and the finally still closes db.
			for(int i=0;i<list.size();i++){
	            // A new ContentValues for each element keeps one row's columns from being carried
	            // into the next insert.
	            ContentValues values = new ContentValues();
	            values.put("TSIID", list.get(i).getTSIID());
                values.put("TaskID", list.get(i).getTaskID());
                values.put("TSDate", list.get(i).getTSDate());
                values.put("StartTime", list.get(i).getStartTime());
                values.put("EndTime", list.get(i).getEndTime());
                values.put("TimeSpent", list.get(i).getTimeSpent());
                values.put("Comments", list.get(i).getComments());
                values.put("CreatedOn", list.get(i).getCreatedOn());
                values.put("CreatedBy", list.get(i).getCreatedBy());
                values.put("ModifiedOn", list.get(i).getModifiedOn());
                values.put("ModifiedBy", list.get(i).getModifiedBy());
                values.put("IsDeleted", list.get(i).getIsDeleted());
                values.put("AuthorisedByName", list.get(i).getAuthorisedByName());
	            values.put("SignOffImageURL", list.get(i).getSignOffImageURL());
	            values.put("SignatureNotRequired", list.get(i).getSignatureNotRequired());
	            values.put("WorkSignOffStatus", list.get(i).getWorkSignOffStatus());
	            

	            // Inserting Row
	            db.insert("tasktimesheet", null, values);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        finally
        {
			// If getWritableDatabase threw, db is still null, and this close throws
			// NullPointerException, which the inner catch only logs.
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
		}
    }
    
    /**
     * Unlike addTaskTimeSheet, an element whose TSIID already exists updates that row instead of
     * being inserted again, and the batch commits or rolls back as a whole inside bulkInsert.
     */
    public void addTaskTimeSheet_bulk(ArrayList<TaskTimeSheetClass> list)
    {
    	TAG = "addTaskTimeSheet_bulk:";
		Log.d(MODULE, TAG);
		long startTime = System.currentTimeMillis();
		// Sized to the list, and the loop below fills every slot; an empty list gives an empty
		// array, so bulkInsert commits an empty transaction and returns 0.
		ContentValues[] statusValArray = new ContentValues[list.size()];
		SQLiteDatabase db = null;
			try {
				// This handle is used only for the close in the finally block; bulkInsert asks
				// getWritableDatabase for its own handle and leaves it open.
				db = getWritableDatabase();
				for (int i = 0; i < list.size(); i++) {
					ContentValues values = new ContentValues();
					values.put("TSIID", list
							.get(i).getTSIID());
					values.put("TaskID", list
							.get(i).getTaskID());
					values.put("TSDate", list
							.get(i).getTSDate());
					values.put("StartTime", list
							.get(i).getStartTime());
					values.put("EndTime", list
							.get(i).getEndTime());
					values.put("TimeSpent", list
							.get(i).getTimeSpent());
					values.put("Comments", list
							.get(i).getComments());
					values.put("CreatedOn", list
							.get(i).getCreatedOn());
					values.put("CreatedBy", list
							.get(i).getCreatedBy());
					values.put("ModifiedOn",
							list.get(i).getModifiedOn());
					values.put("ModifiedBy",
							list.get(i).getModifiedBy());
					values.put("IsDeleted", list
							.get(i).getIsDeleted());
					values.put("AuthorisedByName",
							list.get(i).getAuthorisedByName());
					values.put(
							"SignOffImageURL",
							list.get(i).getSignOffImageURL());
					values.put(
							"SignatureNotRequired",
							list.get(i).getSignatureNotRequired());
					values.put(
							"WorkSignOffStatus",
							list.get(i).getWorkSignOffStatus());

					// Slot i matches list element i, so bulkInsert processes rows in list order.
					statusValArray[i] = values;
				}
				// The returned count of newly inserted rows is dropped, and an SQLException
				// rethrown by bulkInsert lands in the catch below, so the caller gets no sign of
				// success or failure.
				bulkInsert(statusValArray);
				// Elapsed wall time in milliseconds, appended straight after the tag, e.g. a 42 ms
				// run logs "addTaskTimeSheet_bulk:42".
				long totalTimeTaken = System.currentTimeMillis() - startTime;
				Log.d(MODULE, TAG + totalTimeTaken);
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			} finally {
				try {
					db.close();
				} catch (Exception e) {
					Log.e(MODULE, TAG + ", Exception Occurs " + e);
				}
			}
    }
    
    // Updates each row by TSIID and inserts it when no row matched; returns the number of inserted rows.
    // An SQL error rolls back every row of the batch and is rethrown, so no count is returned.
    public int bulkInsert(ContentValues[] values) {

		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		// One transaction covers every update and insert pair, so the batch is committed once at
		// the end instead of row by row.
		db.beginTransaction();

		try {
			for (ContentValues cv : values) {
				String whereClause = "TSIID=?";
			     // The key comes from the row's own TSIID entry, so every ContentValues in the
			     // array must carry TSIID for the update to find its row.
			     String[] whereArgs = new String[] { cv.getAsString("TSIID") };

			// The update writes every column in cv, TSIID included (to the value it already has),
			// and returns how many rows matched.
			int row =db.update("tasktimesheet", cv, whereClause, whereArgs);
				
			// Zero matches means no row with this TSIID exists yet; e.g. for TSIIDs A, B and C
			// where only B exists, B is updated, A and C are inserted, and the method returns 2.
			if (row == 0) {
					long newID = db.insert("tasktimesheet",
							null, cv);

					// insert returns -1 when it fails, so only rows actually added are counted;
					// updated rows never add to count.
					if (newID > 0) {
						++count;
					}
				}
			}
			// Reached only after every element has been processed; any exception skips it, so
			// endTransaction rolls back instead of committing.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// Only SQLException is caught and logged here; any other exception still leaves the
			// transaction unmarked and is rolled back by endTransaction without a log line.
			Log.w(TAG, e);
			throw e;
		} finally {
			// In finally so the transaction is always ended, whether the loop finished or threw.
			db.endTransaction();
		}
		// The database stays open here; addTaskTimeSheet_bulk closes it after this returns.
		return count;

	}

    
    /**
     * This Method is used to insert into a TaskTimeSheet  from object
     */
    public void addTaskTimeSheet(TaskTimeSheetClass ttsc) 
	{
    	// A plain insert with the same column mapping as the list overload, so it does not update
    	// an existing row with the same TSIID the way bulkInsert does.
    	TAG = "appTaskTimeSheet";
		Log.d(MODULE, TAG); 
		SQLiteDatabase db = null;
		try  {
			// If this throws, db stays null and the close in finally throws NullPointerException,
			// which is only logged.
			db = this.getWritableDatabase();			
		
            ContentValues values = new ContentValues();
            values.put("TSIID", ttsc.getTSIID());
            values.put("TaskID", ttsc.getTaskID());
            values.put("TSDate", ttsc.getTSDate());
            values.put("StartTime", ttsc.getStartTime());
            values.put("EndTime", ttsc.getEndTime());
            values.put("TimeSpent", ttsc.getTimeSpent());
            values.put("Comments", ttsc.getComments());
            values.put("CreatedOn", ttsc.getCreatedOn());
            values.put("CreatedBy", ttsc.getCreatedBy());
            values.put("ModifiedOn", ttsc.getModifiedOn());
            values.put("ModifiedBy", ttsc.getModifiedBy());
            values.put("IsDeleted", ttsc.getIsDeleted());
            values.put("AuthorisedByName", ttsc.getAuthorisedByName());
            values.put("SignOffImageURL", ttsc.getSignOffImageURL());
            values.put("SignatureNotRequired", ttsc.getSignatureNotRequired());
            values.put("WorkSignOffStatus", ttsc.getWorkSignOffStatus());
            // Inserting Row
            db.insert("tasktimesheet", null, values);
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        finally
        {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
		}
    }
    
    /**
     * Returns the row whose TSIID equals the argument, or null when no row matches or the query
     * throws.
     */
    public TaskTimeSheetClass getTaskTimeSheet(String tsiid) {
    	
    	TAG = "getTaskTimeSheet";
		Log.d(MODULE, TAG); 
    	
		TaskTimeSheetClass tt = null;
    	
		SQLiteDatabase db = null;
		
	    try {
	        String selectQuery = "SELECT  * FROM tasktimesheet where TSIID = ?";
	        Log.v(MODULE,TAG + " selectQuery "+ selectQuery); 
	        db = this.getWritableDatabase();
	        // String.valueOf turns a null tsiid into the text "null", so a null argument searches
	        // for that literal instead of failing.
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(tsiid) });
	        if (cursor.getCount()> 0) {
	            if(cursor.moveToFirst()){
	                // tt is replaced on every pass, so if several rows share the TSIID the last
	                // one the cursor returns is the one kept.
	                do{
                        String TSIID = cursor.getString(cursor
                                .getColumnIndex("TSIID"));
                        String TaskID = cursor.getString(cursor
                                .getColumnIndex("TaskID"));
                        String TSDate = cursor.getString(cursor
                                .getColumnIndex("TSDate"));
                        String StartTime = cursor.getString(cursor
                                .getColumnIndex("StartTime"));
                        String EndTime = cursor.getString(cursor
                                .getColumnIndex("EndTime"));
                        String TimeSpent = cursor.getString(cursor
                                .getColumnIndex("TimeSpent"));
                        String Comments = cursor.getString(cursor
                                .getColumnIndex("Comments"));
                        String CreatedOn = cursor.getString(cursor
                                .getColumnIndex("CreatedOn"));
                        String CreatedBy = cursor.getString(cursor
                                .getColumnIndex("CreatedBy"));
                        String ModifiedOn = cursor.getString(cursor
                                .getColumnIndex("ModifiedOn"));
                        String ModifiedBy = cursor.getString(cursor
                                .getColumnIndex("ModifiedBy"));
                        String IsDeleted = cursor.getString(cursor
                                .getColumnIndex("IsDeleted"));
	                    String AuthorisedByName = cursor.getString(cursor
                                .getColumnIndex("AuthorisedByName"));
	                    String signOffImageURL=  cursor.getString(cursor.getColumnIndex("SignOffImageURL"));
	                    String signatureNotRequired= cursor.getString(cursor.getColumnIndex("SignatureNotRequired"));
	                    String WorkSignOffStatus = cursor.getString(cursor.getColumnIndex("WorkSignOffStatus"));
	                    // Comments is passed after IsDeleted, not in the column order used when
	                    // writing; getTaskTimeSheetList passes the arguments in this same order.
	                    tt=new TaskTimeSheetClass(TSIID, TaskID, TSDate, StartTime, EndTime, TimeSpent, CreatedOn, CreatedBy, ModifiedOn, ModifiedBy, IsDeleted, Comments, AuthorisedByName, signOffImageURL, signatureNotRequired, WorkSignOffStatus);
	                }while(cursor.moveToNext());
	            } 
	        }
	        if (cursor != null)
	        {
	        	cursor.close();
	        }
			// Nested try so a failing close is logged and tt is still returned.
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
	        
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        
        // Still null when the cursor was empty or an exception was caught before any row was read.
        return tt;		
	}

	public ArrayList<TaskTimeSheetClass> getTaskTimeSheetList() 
	{
    	TAG = "getTaskTimeSheetList";
        Log.d(MODULE, TAG); 
        
		// Created before the try, so the caller gets an empty list when the table is empty and a
		// partial list when a row fails to read.
		ArrayList<TaskTimeSheetClass> list = new ArrayList<TaskTimeSheetClass>();
		
		SQLiteDatabase db = null;
		
	    try {
	        // No WHERE clause, so rows whatever their IsDeleted value are all returned.
	        String selectQuery = "SELECT  * FROM tasktimesheet";
	        Log.v(MODULE,TAG + " selectQuery "+ selectQuery); 
	        db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        if (cursor.getCount()> 0) {
	            if(cursor.moveToFirst()){
	                do{
	                    String TSIID = cursor.getString(cursor
	                            .getColumnIndex("TSIID"));
	                    String TaskID = cursor.getString(cursor
	                            .getColumnIndex("TaskID"));
	                    String TSDate = cursor.getString(cursor
	                            .getColumnIndex("TSDate"));
	                    String StartTime = cursor.getString(cursor
	                            .getColumnIndex("StartTime"));
	                    String EndTime = cursor.getString(cursor
	                            .getColumnIndex("EndTime"));
	                    String TimeSpent = cursor.getString(cursor
	                            .getColumnIndex("TimeSpent"));
	                    String Comments = cursor.getString(cursor
	                            .getColumnIndex("Comments"));
	                    String CreatedOn = cursor.getString(cursor
	                            .getColumnIndex("CreatedOn"));
	                    String CreatedBy = cursor.getString(cursor
	                            .getColumnIndex("CreatedBy"));
	                    String ModifiedOn = cursor.getString(cursor
	                            .getColumnIndex("ModifiedOn"));
	                    String ModifiedBy = cursor.getString(cursor
	                            .getColumnIndex("ModifiedBy"));
	                    String IsDeleted = cursor.getString(cursor
	                            .getColumnIndex("IsDeleted"));
	                    String authorisedByName = cursor.getString(cursor
	                            .getColumnIndex("AuthorisedByName"));
	                    String signoffImageUrl = cursor.getString(cursor
	                            .getColumnIndex("SignOffImageURL"));
                         String signatureNotRequired = cursor.getString(cursor
                                .getColumnIndex("SignatureNotRequired"));
	                    String woSignOffStatus= cursor.getString(cursor
	                            .getColumnIndex("WorkSignOffStatus"));
                         // Same argument order as in getTaskTimeSheet, with Comments after
                         // IsDeleted.
                         TaskTimeSheetClass tt=new TaskTimeSheetClass(TSIID, TaskID, TSDate, StartTime, EndTime, TimeSpent, CreatedOn, CreatedBy, ModifiedOn, ModifiedBy, IsDeleted, Comments, authorisedByName, signoffImageUrl, signatureNotRequired, woSignOffStatus);
	                    
	                    list.add(tt);
	                }while(cursor.moveToNext());
	            } 
	        }

	        // closing cursor
	        if (cursor != null)
	        {
	        	cursor.close();
	        }
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        finally
        {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
        }
        
        return list;		
	}
	
	// Updating single timesheet entry
	public long updateTaskTimeSheet(String tsiid,TaskTimeSheetClass ttsc ) 
	{
    	// This label is the one set here, so log lines from this method appear as
    	// updateCompanyDetail.
    	TAG = "updateCompanyDetail";
        Log.d(MODULE, TAG); 
        
    	long updateStatus = -1;
    	try {
	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        // The TSIID column is set from ttsc while the row is chosen by the tsiid argument, so
	        // if the two differ the matched row takes the new id from ttsc.
	        values.put("TSIID", ttsc.getTSIID());
	        values.put("TaskID", ttsc.getTaskID());
	        values.put("TSDate", ttsc.getTSDate());
	        values.put("StartTime", ttsc.getStartTime());
	        values.put("EndTime", ttsc.getEndTime());
	        values.put("TimeSpent", ttsc.getTimeSpent());
	        values.put("Comments", ttsc.getComments());
	        // CreatedOn and CreatedBy are not put, so an update keeps the row's original creation
	        // fields.
	        values.put("ModifiedOn", ttsc.getModifiedOn());
	        values.put("ModifiedBy", ttsc.getModifiedBy());
	        values.put("IsDeleted", ttsc.getIsDeleted());
	        values.put("AuthorisedByName", ttsc.getAuthorisedByName());
	        values.put("SignOffImageURL", ttsc.getSignOffImageURL());
	        values.put("SignatureNotRequired", ttsc.getSignatureNotRequired());
	        values.put("WorkSignOffStatus", ttsc.getWorkSignOffStatus());
	        // updating the rows
	        
	        updateStatus = db.update("tasktimesheet", values, "TSIID=?", new String[] { String.valueOf(tsiid) });
	        // updateStatus now holds the number of rows whose TSIID matched, 0 when none; it stays
	        // -1 only when an exception is thrown before update returns.
	        try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
    	} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    	
    	// -1 signals an exception, 0 means no row matched, and 1 or more is the count of rows
    	// changed.
    	return updateStatus;
    }
	
	// Updating sign-off image URL of a single timesheet entry
	public long updateTaskTimeSheetImageURL(String tsiid,String taskID,String signOffImageURL) 
	{
    	TAG = "updateTaskTimeSheetImageURL";
        Log.d(MODULE, TAG); 
        
    	long updateStatus = -1;
    	try {
	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        // Only SignOffImageURL changes, and the row must match both TSIID and TaskID, so a
	        // TaskID that does not match the stored one updates 0 rows.
	        values.put("SignOffImageURL", signOffImageURL);
	        // updating the rows
	        
	        updateStatus = db.update("tasktimesheet", values, "TSIID=? AND TaskID=?", new String[] { String.valueOf(tsiid), String.valueOf(taskID) });
	        try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			}
    	} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    	
    	// Same meaning as in updateTaskTimeSheet: -1 on exception, otherwise the matched row
    	// count.
    	return updateStatus;
    }

	public boolean isTaskTimeSheetAvailable(String tsiId)
	{

		TAG = "isTaskTimeSheetAvailable";
		Log.d(MODULE, TAG);

		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		boolean isAvailable=false;

		try
		{
			// Full rows are selected only to be counted; any count above zero means the TSIID
			// exists.
			String selectQuery = "SELECT  * FROM tasktimesheet where TSIID = ?";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(tsiId) });
			// getCount makes the query run so the number of matching rows is known.
			count = cursor.getCount();
			if (count > 0)
			{
				isAvailable=true;
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			// Both are released in finally here, so they are closed whether or not the query
			// threw.
			if (cursor != null)
			{
				cursor.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		// False both when no row matches and when an exception was caught, so the two cases look
		// the same to the caller.
		return isAvailable;
	}
		
    	/**
    	 * Runs the caller's SQL text as given, with no bound arguments; its result must have the
    	 * columns Comments, EndTime, StartTime, TSDate, TaskID, TimeSpent and TSIID.
    	 */
    	public ArrayList<ViewTimeSheetClass> getOfflineTaskTSListByQuery(String selectQuery) 
    	{
        	TAG = "getOfflineTaskListByQuery";
            Log.d(MODULE, TAG); 
            
    		ArrayList<ViewTimeSheetClass> list = new ArrayList<ViewTimeSheetClass>();
    		
    		SQLiteDatabase db = null;
    		
    	    try {
    	        Log.v(MODULE,TAG + " selectQuery "+ selectQuery); 
    	        db = this.getWritableDatabase();
    	        // A missing column gives getColumnIndex a result of -1 and the read below fails;
    	        // the catch logs it and the rows already added are returned.
    	        Cursor cursor = db.rawQuery(selectQuery, null);
    	        if (cursor.getCount()> 0) {
    	            if(cursor.moveToFirst()){
    	                do{

                            // One object per row with only these seven fields set; other
                            // ViewTimeSheetClass fields are not set here.
                            ViewTimeSheetClass viewClass = new ViewTimeSheetClass();
                            viewClass.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                            viewClass.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
                            viewClass.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
                            viewClass.setTSDate(cursor.getString(cursor.getColumnIndex("TSDate")));
                            viewClass.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                            viewClass.setTimeSpent(cursor.getString(cursor.getColumnIndex("TimeSpent")));
                            viewClass.setTSIID(cursor.getString(cursor.getColumnIndex("TSIID")));
                            list.add(viewClass);
    	                }while(cursor.moveToNext());
    	            }
    	        }
    	        if (cursor != null)
    	        {
    	        	cursor.close();
    	        }
    		} catch (Exception e)
            {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    			// Prints the full stack trace as well as the single log line.
    			e.printStackTrace();
            }
            finally
            {
    			try {
    				db.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
            }

            return list;		
    	}

    	/**
    	 * The caller's SQL must return TaskID, TSDate, Comments, CreatedUserName, CreatedUserType,
    	 * EndTime, StartTime, TaskTimeSheetID, TimeSpentMinutes and TotalHoursApplicable; several
    	 * of these are not columns this class writes to tasktimesheet.
    	 */
    	public List<ViewTimeSheetClass> getWorkSignOffDetails(String selectQuery)
    	{
    		TAG = "getWorkSignOffDetails";
            Log.d(MODULE, TAG);
            
    		List<ViewTimeSheetClass> list = new ArrayList<ViewTimeSheetClass>();
    		
    		SQLiteDatabase db = null;
    		
    	    try {
    	        Log.v(MODULE,TAG + " selectQuery "+ selectQuery); 
    	        db = this.getWritableDatabase();
    	        Cursor cursor = db.rawQuery(selectQuery, null);
    	        if (cursor.getCount()> 0) {
    	            if(cursor.moveToFirst()){
    	                do{
    	                	ViewTimeSheetClass viewClass1 = new  ViewTimeSheetClass ();
    	                	viewClass1.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
    	                	viewClass1.setTSDate(cursor.getString(cursor.getColumnIndex("TSDate")));
    	                	viewClass1.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
    	                	viewClass1.setCreatedUserName(cursor.getString(cursor.getColumnIndex("CreatedUserName")));
    	                	viewClass1.setCreatedUserType(cursor.getString(cursor.getColumnIndex("CreatedUserType")));
    	                	viewClass1.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
    	                	viewClass1.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
    	                	// The id comes from the TaskTimeSheetID column here, not TSIID as in
    	                	// the other readers.
    	                	viewClass1.setTSIID(cursor.getString(cursor.getColumnIndex("TaskTimeSheetID")));
    	                	// Time spent is read from TimeSpentMinutes, not the TimeSpent column
    	                	// used elsewhere.
    	                	viewClass1.setTimeSpent(cursor.getString(cursor.getColumnIndex("TimeSpentMinutes")));
    	                	viewClass1.setTotalHoursApplicable(cursor.getString(cursor.getColumnIndex("TotalHoursApplicable")));
    	                	list.add(viewClass1);
    	                }while(cursor.moveToNext());
    	            }
    	        }
    	        if (cursor != null)
    	        {
    	        	cursor.close();
    	        }
    		} catch (Exception e)
            {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    			e.printStackTrace();
            }
            finally
            {
    			try {
    				db.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
            }

            // An empty list when the query returned no rows or failed before the first row was
            // added.
            return list;		
    	
    	}
    	
    	public ArrayList<ViewTimeSheetClass> getTimeSheets(String selectQuery)
    	{
    		// The same label as getWorkSignOffDetails, so log lines from the two methods cannot be
    		// told apart by TAG.
    		TAG = "getWorkSignOffDetails";
            Log.d(MODULE, TAG);
            
    		ArrayList<ViewTimeSheetClass> viewTimeSheetList = new ArrayList<ViewTimeSheetClass>();
    		
    		SQLiteDatabase db = null;
    		
    	    try {
    	        Log.v(MODULE,TAG + " selectQuery "+ selectQuery); 
    	        db = this.getWritableDatabase();
    	        Cursor cursor = db.rawQuery(selectQuery, null);
    	        if (cursor.getCount()> 0) {
    	            if(cursor.moveToFirst()){
    	                do{
    	                	ViewTimeSheetClass viewClass = new  ViewTimeSheetClass ();
    		                // Each column is read twice, once to test for SQL NULL and once for
    		                // the value, and NULL becomes an empty string, e.g. a NULL
    		                // AuthorisedByName is stored as "".
    		                viewClass.setAuthorisedByName((cursor.getString(cursor.getColumnIndex("AuthorisedByName"))==null) ? "" : cursor.getString(cursor.getColumnIndex("AuthorisedByName")));
    		                viewClass.setComments((cursor.getString(cursor.getColumnIndex("Comments"))==null) ? "" : cursor.getString(cursor.getColumnIndex("Comments")));
    		                viewClass.setCreatedUserName((cursor.getString(cursor.getColumnIndex("CreatedUserName"))==null) ? "" : cursor.getString(cursor.getColumnIndex("CreatedUserName")));
    		                viewClass.setCreatedUserType((cursor.getString(cursor.getColumnIndex("CreatedUserType"))==null) ? "" : cursor.getString(cursor.getColumnIndex("CreatedUserType")));  			                
    		                viewClass.setEndTime((cursor.getString(cursor.getColumnIndex("EndTime"))==null) ? "" : cursor.getString(cursor.getColumnIndex("EndTime")));
    		                viewClass.setSignOffImageURL((cursor.getString(cursor.getColumnIndex("SignOffImageURL"))==null) ? "" : cursor.getString(cursor.getColumnIndex("SignOffImageURL")));
    		               viewClass.setSignatureNotRequired((cursor.getString(cursor.getColumnIndex("SignatureNotRequired"))==null) ? "" : cursor.getString(cursor.getColumnIndex("SignatureNotRequired")));
    		                viewClass.setStartTime((cursor.getString(cursor.getColumnIndex("StartTime"))==null) ? "" : cursor.getString(cursor.getColumnIndex("StartTime")));
    		                viewClass.setTSDate((cursor.getString(cursor.getColumnIndex("TSDate"))==null) ? "" : cursor.getString(cursor.getColumnIndex("TSDate")));
    		                viewClass.setTSIID((cursor.getString(cursor.getColumnIndex("TSIID"))==null) ? "" : cursor.getString(cursor.getColumnIndex("TSIID")));
    		                viewClass.setTaskID((cursor.getString(cursor.getColumnIndex("TaskID"))==null) ? "" : cursor.getString(cursor.getColumnIndex("TaskID")));
    		                viewClass.setTimeSpent((cursor.getString(cursor.getColumnIndex("TimeSpent"))==null) ? "" : cursor.getString(cursor.getColumnIndex("TimeSpent")));
    		               viewClass.setWorkSignOffStatus((cursor.getString(cursor.getColumnIndex("WorkSignOffStatus"))==null) ? "" : cursor.getString(cursor.getColumnIndex("WorkSignOffStatus")));
    		                // Logs each row's comments under the fixed tag "Comments : ", not
    		                // MODULE.
    		                Log.i("Comments : ","  "+viewClass.getComments());
    	                	viewTimeSheetList.add(viewClass);
    	                }while(cursor.moveToNext());
    	            }
    	        }
    	        if (cursor != null)
    	        {
    	        	cursor.close();
    	        }
    		} catch (Exception e)
            {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    			e.printStackTrace();
            }
            finally
            {
    			try {
    				db.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
            }

    		// The list holds ViewTimeSheetClass objects whose string fields read here are never
    		// null.
    		return viewTimeSheetList;		
    	
    	}
    	
    	// Updating sign-off details of a single timesheet entry
    	public long updateTaskTimeSheetForSignleWorkSignOffStatus(String tsiid, String taskId,String modifiedOn, 
    			String modifiedBy, String authorisedByName, String signOffImageURL, int status) 
    	{
    		// Shares its label with updateTaskTimeSheetWorkSignOffStatus, so their log lines look
    		// the same.
    		TAG = "updateTaskTimeSheetWorkSignOffStatus";
    		Log.d(MODULE, TAG); 
    		
    		long updateStatus = -1;
    		SQLiteDatabase sqlitedatabase = null;
    		try {
    			sqlitedatabase= this.getWritableDatabase();
    			ContentValues values = new ContentValues();
    			values.put("ModifiedOn", modifiedOn);
    			values.put("ModifiedBy", modifiedBy);
    			values.put("AuthorisedByName", authorisedByName);
    			values.put("SignOffImageURL", signOffImageURL);
    			// The status argument goes into SignatureNotRequired, while WorkSignOffStatus is
    			// set to 1 whatever status is; e.g. status 0 stores SignatureNotRequired 0 and
    			// WorkSignOffStatus 1.
    			values.put("SignatureNotRequired", status);
    			values.put("WorkSignOffStatus", 1); // signed off
    			// updating the rows
    			
    			updateStatus = sqlitedatabase.update("tasktimesheet", values, "TSIID = ? AND TaskID = ?",
    					new String[] { String.valueOf(tsiid), String.valueOf(taskId) });

    			// A failing close is only logged, and updateStatus keeps the row count from the
    			// update.
    			try {
    				sqlitedatabase.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
    		} catch (Exception e) {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    		}
    		
    		// -1 on exception, otherwise the number of rows matching both TSIID and TaskID.
    		return updateStatus;
    	}
    	
    	// Updating sign-off status of a single timesheet entry
    	public long updateTaskTimeSheetWorkSignOffStatus(String taskId, String tsiid,int status) 
    	{
    		// Takes taskId before tsiid, the reverse of
    		// updateTaskTimeSheetForSignleWorkSignOffStatus; swapped arguments match no row and
    		// return 0.
    		TAG = "updateTaskTimeSheetWorkSignOffStatus";
    		Log.d(MODULE, TAG); 
    		
    		long updateStatus = -1;
    		SQLiteDatabase sqlitedatabase = null;
    		try {
    			sqlitedatabase= this.getWritableDatabase();
    			ContentValues values = new ContentValues();
    			// Only the two sign-off columns change; ModifiedOn, ModifiedBy, AuthorisedByName
    			// and SignOffImageURL keep their stored values.
    			values.put("SignatureNotRequired", status);
    			values.put("WorkSignOffStatus", 1); // signed off
    			// updating the rows
    			
    			updateStatus = sqlitedatabase.update("tasktimesheet", values, "TSIID = ? AND TaskID = ?",
    					new String[] { String.valueOf(tsiid), String.valueOf(taskId) });

    			try {
    				sqlitedatabase.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
    		} catch (Exception e) {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    		}
    		
    		return updateStatus;
    	}


    	
		// Updating comments of a single timesheet entry
    	public long updateTaskTimeSheetFromEditTask(String tsiid, String comments) 
    	{
    		// Sets new comments on the row with this TSIID, stamping ModifiedOn with the current
    		// time and ModifiedBy with AppUtils.G_USERID.
    		TAG = "updateTaskTimeSheetFromEditTask";
    		Log.d(MODULE, TAG); 
    		
    		long updateStatus = -1;
    		SQLiteDatabase sqlitedatabase = null;
    		try {
    			
    			// Parsing getTime's text back with the same pattern and zone gives the current
    			// epoch milliseconds cut to whole seconds, e.g. 1000000750 becomes 1000000000.
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  		      	sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
  		      	
  		      	Date dt = null;
	      		try {
					dt = sdf.parse(getTime());
				} catch (ParseException e) {
					// If parsing failed, dt stays null and dt.getTime below throws
					// NullPointerException, which the outer catch logs, so nothing is updated and
					// -1 is returned.
					e.printStackTrace();
				}
	      		
	      		long milliSec = dt.getTime();
	      		// ModifiedOn is stored as text in the form "Date(<milliseconds>)", e.g.
	      		// "Date(1000000000)".
	      		String modifiedOnTime = "Date(" + milliSec + ")";
    			
    			sqlitedatabase= this.getWritableDatabase();
    			ContentValues values = new ContentValues();
    			values.put("Comments", comments);
    			values.put("ModifiedOn", modifiedOnTime);
    			// Reads the global user id at call time, so whatever value it holds then is
    			// stored.
    			values.put("ModifiedBy", AppUtils.G_USERID);
    			// updating the rows
    			
    			updateStatus = sqlitedatabase.update("tasktimesheet", values, "TSIID=?",
    					new String[] { String.valueOf(tsiid) });

    			try {
    				sqlitedatabase.close();
    			} catch (Exception e) {
    				Log.e(MODULE, TAG + ", Exception Occurs " + e);	
    			}
    		} catch (Exception e) {
    			Log.e(MODULE, TAG + ", Exception Occurs " + e);
    		}
    		
    		// -1 on exception, otherwise the number of rows whose TSIID matched; TaskID is not
    		// part of the match here.
    		return updateStatus;
    	}
    	
    	/**
    	 * Current time as "yyyy-MM-dd HH:mm:ss" in GMT whatever the device time zone; a new
    	 * SimpleDateFormat on each call avoids sharing one, since that class is not thread-safe.
    	 */
    	public String getTime() {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      	  sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      	  Date dt = new Date();
      		return sdf.format(dt);
      	}


}
