/*
 * Keeps a local SQLite table named UpdateTask of task records, with methods to insert, read back,
 * update and clear them, plus a lookup into a separate task table. Most methods get the database
 * from the inherited helper, run one statement or query, map the 26 columns to or from a TaskClass
 * and close the database. Every exception is caught and logged, so a failure shows up only as a
 * default return value such as -1, null, false or an empty result. The two list readers turn
 * "Date(millis)" strings into GMT "yyyy-MM-dd HH:mm:ss" text. They also fill a blank creator or
 * creation time from the task table, then from the row's modifier fields. All methods share the
 * static TAG, which each overwrites with its own label before logging.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.database.classes.TaskClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Adds no instance fields; every method gets its database through the inherited
 * getWritableDatabase.
 */
public class AppUpdateTaskHelper extends DatabaseHelper{
	/**
	 * Fixed log tag passed as the first argument of every Log call in this class.
	 */
	public final static String MODULE = "AppUpdateTaskHelper";
	/**
	 * Shared by every instance; each method assigns its own label on entry and appends it to its
	 * log messages, so its value is whatever method ran last.
	 */
	public static String TAG = "";
	
	/**
	 * Only forwards the context to DatabaseHelper.
	 */
	public AppUpdateTaskHelper(Context context) {
		super(context);
	}

	/******************************************Add Update Task************************************************/
	//Add Update Task
    public void addUpdateTask(ArrayList<TaskClass> _taskList){
    	// Inserts each task of the list as its own row with no surrounding transaction, so if an
    	// exception stops the loop, rows inserted before it stay in the table and the rest are
    	// skipped. SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
    	// throwing, and that value is ignored here, so a rejected row does not stop later ones. An
    	// empty list opens and closes the database without writing anything.
    	TAG = "addUpdateTaskList";
        Log.d(MODULE, TAG);
        
        SQLiteDatabase db = null;
        try{
        	db = this.getWritableDatabase();
        	
        	for(int i=0; i<_taskList.size();i++){
        		// A fresh ContentValues per task keeps one row's values from carrying over into
        		// the next insert.
        		ContentValues values = new ContentValues();

        		values.put("TaskID", _taskList.get(i).getTaskId());
        		values.put("RecordID", _taskList.get(i).getRecordId());
        		values.put("EntityID", _taskList.get(i).getEntityId());
        		values.put("TaskTitle", _taskList.get(i).getTaskTitle());
        		values.put("AssignedOn", _taskList.get(i).getAssignedOn());
        		values.put("AssignTo", _taskList.get(i).getAssignTo());
        		values.put("DueOn", _taskList.get(i).getDueOn());
        		values.put("Details", _taskList.get(i).getDetails());
        		values.put("ParentTaskID", _taskList.get(i).getParentTaskId());
        		values.put("IsChildTaskExist", _taskList.get(i).getIsCTaskExist());
        		values.put("IsTimeSheetExist", _taskList.get(i).getIsTSheetExist());
        		values.put("CompletedOn", _taskList.get(i).getCompletedOn());
        		values.put("TimeSpent", _taskList.get(i).getTimeSpent());
        		values.put("CreatedOn", _taskList.get(i).getCreatedOn());
        		values.put("CreatedBy", _taskList.get(i).getCreatedBy());
        		values.put("ModifiedOn", _taskList.get(i).getModifiedOn());
        		values.put("ModifiedBy", _taskList.get(i).getModifiedBy());
        		values.put("IsDeleted", _taskList.get(i).getIsDeleted());
        		values.put("Priority", _taskList.get(i).getPriority());
        		values.put("Status", _taskList.get(i).getStatus());
        		values.put("Flagged", _taskList.get(i).getFlagged());
        		values.put("AssignedBy", _taskList.get(i).getAssignedBy());
        		values.put("AssignedByDate", _taskList.get(i).getAssignedByDate());
        		// The TaskClass chat ID is stored under the column ProjectChatHistoryID; the
        		// readers map that column back into the same constructor slot.
        		values.put("ProjectChatHistoryID", _taskList.get(i).getChatID());
        		values.put("IsAssignedUserSignRequired", _taskList.get(i).getIsAssignedUserSignRequired());
        		values.put("IsSharedUserSignRequired", _taskList.get(i).getIsSharedUserSignRequired());

        		db.insert("UpdateTask", null, values);
        	}
        }
        catch(Exception ex){
        	 Log.e(MODULE, TAG+", Exception Occurs "+ex);
        }
        finally{
        	// The inner try keeps a failed close, including the case where the database never
        	// opened and db is still null, from escaping the method.
        	try{db.close();}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
        }
    }
    
    //Add Update Task
    public long addUpdateTask(TaskClass task){
    	// Uses the same column mapping as the list version but returns the outcome: the new row ID
    	// from insert, -1 when insert rejects the row, and also -1 when an exception happens
    	// before insert returns, since result starts at -1.
    	TAG = "addUpdateTask";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try{
        	db = this.getWritableDatabase();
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
    		values.put("ProjectChatHistoryID", task.getChatID());
    		values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
    		values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());

    		result = db.insert("UpdateTask",null, values);
        }
        catch(Exception ex){
        	 Log.e(MODULE, TAG+", Exception Occurs "+ex);
        }
        finally{
            // Closing in finally releases the database on both the success and the exception path.
            try{db.close();}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
        }
        return result;
    }
    
    /******************************************Get Update Task************************************************/
    //Get Update Task
    public TaskClass getUpdateTask(String task_id){
    	// Returns the UpdateTask row for the task ID as a TaskClass, or null when no row matches
    	// or the query fails. Unlike the list readers, it returns the stored strings unchanged,
    	// with no date conversion and no creator fallback.
    	TAG = "getUpdateTask";
        Log.d(MODULE, TAG);
        TaskClass _update = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
         try{

             String selectQuery = "SELECT  * FROM UpdateTask where TaskID = ?";
             Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
             db = this.getWritableDatabase();
             // String.valueOf turns a null ID into the text "null", so a null argument searches
             // for that literal rather than for a NULL column.
             cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(task_id)});

             if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Each pass overwrites _update, so when several rows share the task ID the
                    // last row the cursor returns is the one kept.
                    do {
                    	String task_Id = cursor.getString(cursor.getColumnIndex("TaskID"));
                		String recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
                		String entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
                		String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
                		String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
                		String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
                		String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
                		String details = cursor.getString(cursor.getColumnIndex("Details"));
                		String parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
                		String isCTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
                		String isTSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
                		String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
                		String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
                		String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                		String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                		String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
                		String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                		String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                		String priority = cursor.getString(cursor.getColumnIndex("Priority"));
                		String status = cursor.getString(cursor.getColumnIndex("Status"));
                		String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
                		String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
                		String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
                		String chatID = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));
                		String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
                		String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

                		_update = new TaskClass(task_Id,recordId,entityId,taskTitle,assignedOn,assignTo,dueOn,details,parentTaskId,isCTaskExist,
                				isTSheetExist,completedOn,timeSpent,createdOn,createdBy,modifiedOn,modifiedBy,isDeleted,
								  priority,status,flagged,assignedBy,assignedByDate,chatID,isAssignedUserSignRequired, isSharedUserSignRequired);
						} while (cursor.moveToNext());
                   }
             }
             if (cursor != null)
			   cursor.close();
    	     try{
    	   		db.close();
    	     }catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
        }
        catch (Exception ex) {
            Log.e(MODULE, TAG+", Exception Occurs "+ex);
        }

         return _update;
    }
    
    //Get Update Task List
    public ArrayList<TaskClass> getUpdateTaskList(){
		// Returns every UpdateTask row, converting date fields and filling blank creator data; an
		// empty table gives an empty list, never null. If an exception hits partway, the catch
		// logs it and the rows already added are returned.
		TAG = "getUpdateTaskList";
		Log.d(MODULE, TAG);
		ArrayList<TaskClass> updateList = new ArrayList<>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			
			String selectQuery = "SELECT  * FROM UpdateTask";
			Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			// getCount makes the query run; moveToFirst then positions on the first row, and the
			// do-while visits each row once.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String task_Id = cursor.getString(cursor.getColumnIndex("TaskID"));
						String recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
						String entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
						String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
						String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
						String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
						String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
						String details = cursor.getString(cursor.getColumnIndex("Details"));
						String parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
						String isCTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
						String isTSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
						String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
						String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
						String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
						String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
						String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
						String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
						String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
						String priority = cursor.getString(cursor.getColumnIndex("Priority"));
						String status = cursor.getString(cursor.getColumnIndex("Status"));
						String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
						String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
						String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
						String chatID = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));
						String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
						String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));
						// The formatter is built per row and pinned to GMT, so converted times do
						// not depend on the device time zone.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

						// A value of the form Date(<millis>) is cut between the five-character
						// prefix and the final character and parsed as epoch milliseconds: Date(0)
						// gives 0, which is written as 1970-01-01 00:00:00. Any other non-empty
						// text is kept as stored. A body that is not a valid long throws
						// NumberFormatException, which ends the loop in the catch.
						if(assignedByDate.length()>0){
							if (assignedByDate.startsWith("Date(")) {
								long eventLong = Long.parseLong(assignedByDate.substring(5, assignedByDate.length() - 1));
								assignedByDate = dateFormat.format(new Date(eventLong));
							}
						}
						if(assignedOn.length()>0){
							if (assignedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(assignedOn.substring(5, assignedOn.length() - 1));
								assignedOn = dateFormat.format(new Date(eventLong));
							}
						}
						if(modifiedOn.length()>0){
							if (modifiedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(modifiedOn.substring(5, modifiedOn.length() - 1));
								modifiedOn = dateFormat.format(new Date(eventLong));
							}
						}
						if(completedOn.length()>0){
							if (completedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(completedOn.substring(5, completedOn.length() - 1));
								completedOn = dateFormat.format(new Date(eventLong));
							}
						}
						// Looks up the same TaskID in the task table for every row; the result is
						// used only if CreatedBy or CreatedOn is blank here.
						TaskClass obj= getCreatedOnByTaskId(task_Id);
						// Fallback order for a null or empty creator: CreatedBy from the task
						// table, then this row's ModifiedBy. For example, blank here and blank in
						// the task table with ModifiedBy "7" gives "7".
						if (createdBy == null || createdBy.equals("")) {
							createdBy = obj != null ? obj.getCreatedBy() : null;
							if (createdBy == null || createdBy.equals("")) {
								createdBy = modifiedBy;
							}
						}
						// Same fallback for the creation time. Because this runs after modifiedOn
						// was converted, a value taken from ModifiedOn is already formatted, and
						// the startsWith check below leaves it as it is.
						if (createdOn == null || createdOn.equals("")) {
							createdOn = obj != null ? obj.getCreatedOn() : null;
							if (createdOn == null || createdOn.equals("")) {
								createdOn = modifiedOn;
							}
						}
						// Conversion of createdOn runs after the fallback, so a Date(...) value
						// taken from the task table is formatted too.
						if(createdOn.length()>0){
							if (createdOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(createdOn.substring(5, createdOn.length() - 1));
								createdOn = dateFormat.format(new Date(eventLong));
							}
						}
						if(dueOn.length()>0){
							if (dueOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(dueOn.substring(5, dueOn.length() - 1));
								dueOn = dateFormat.format(new Date(eventLong));
							}
						}
						TaskClass _update = new TaskClass(task_Id,recordId,entityId,taskTitle,assignedOn,assignTo,dueOn,details,
								parentTaskId,isCTaskExist,isTSheetExist,completedOn,timeSpent,createdOn,createdBy,modifiedOn,
								modifiedBy,isDeleted,priority,status,flagged,assignedBy,assignedByDate,chatID,isAssignedUserSignRequired,
								isSharedUserSignRequired);

						updateList.add(_update);

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();
		}
		catch (Exception ex) {
			Log.e(MODULE, TAG+", Exception Occurs "+ex);
		}
		finally{
			try{
				db.close();
			}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
		}
		
		return updateList;
    }
    
    //Get Update Task List by taskId
    public ArrayList<TaskClass> getUpdateTaskList(String taskId){
		// Applies the same conversion and fallback as the no-argument version, limited to rows
		// whose TaskID equals taskId; no match gives an empty list.
		TAG = "getUpdateTaskList";
		Log.d(MODULE, TAG);
		ArrayList<TaskClass> updateList = new ArrayList<TaskClass>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			
			String selectQuery = "SELECT  * FROM UpdateTask WHERE TaskID = ?";
			Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
			
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String task_Id = cursor.getString(cursor.getColumnIndex("TaskID"));
						String recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
						String entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
						String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
						String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
						String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
						String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
						String details = cursor.getString(cursor.getColumnIndex("Details"));
						String parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
						String isCTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
						String isTSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
						String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
						String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
						String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
						String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
						String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
						String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
						String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
						String priority = cursor.getString(cursor.getColumnIndex("Priority"));
						String status = cursor.getString(cursor.getColumnIndex("Status"));
						String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
						String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
						String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
						String chatID = cursor.getString(cursor.getColumnIndex("ProjectChatHistoryID"));
						String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
						String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

						// Same Date(<millis>) conversion as the unfiltered reader: Date(1000)
						// becomes 1970-01-01 00:00:01.
						if(assignedByDate.length()>0){
							if (assignedByDate.startsWith("Date(")) {
								long eventLong = Long.parseLong(assignedByDate.substring(5, assignedByDate.length() - 1));
								assignedByDate = dateFormat.format(new Date(eventLong));
							}
						}
						if(assignedOn.length()>0){
							if (assignedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(assignedOn.substring(5, assignedOn.length() - 1));
								assignedOn = dateFormat.format(new Date(eventLong));
							}
						}
						if(modifiedOn.length()>0){
							if (modifiedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(modifiedOn.substring(5, modifiedOn.length() - 1));
								modifiedOn = dateFormat.format(new Date(eventLong));
							}
						}
						if(completedOn.length()>0){
							if (completedOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(completedOn.substring(5, completedOn.length() - 1));
								completedOn = dateFormat.format(new Date(eventLong));
							}
						}
						// As in the unfiltered reader, the task-table lookup happens for every
						// matching row before the two fallbacks.
						TaskClass obj= getCreatedOnByTaskId(task_Id);
						if (createdBy == null || createdBy.equals("")) {
							createdBy = obj != null ? obj.getCreatedBy() : null;
							if (createdBy == null || createdBy.equals("")) {
								createdBy = modifiedBy;
							}
						}
						if (createdOn == null || createdOn.equals("")) {
							createdOn = obj != null ? obj.getCreatedOn() : null;
							if (createdOn == null || createdOn.equals("")) {
								createdOn = modifiedOn;
							}
						}
						if(createdOn.length()>0){
							if (createdOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(createdOn.substring(5, createdOn.length() - 1));
								createdOn = dateFormat.format(new Date(eventLong));
							}
						}

						if(dueOn.length()>0){
							if (dueOn.startsWith("Date(")) {
								long eventLong = Long.parseLong(dueOn.substring(5, dueOn.length() - 1));
								dueOn = dateFormat.format(new Date(eventLong));
							}
						}
						TaskClass _update = new TaskClass(task_Id,recordId,entityId,taskTitle,assignedOn,assignTo,dueOn,details,
								parentTaskId,isCTaskExist,isTSheetExist,completedOn,timeSpent,createdOn,createdBy,modifiedOn,
								modifiedBy,isDeleted,priority,status,flagged,assignedBy,assignedByDate,chatID,isAssignedUserSignRequired,
								isSharedUserSignRequired);

						updateList.add(_update);

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();
		}
		catch (Exception ex) {
			Log.e(MODULE, TAG+", Exception Occurs "+ex);
		}
		finally{
			try{
				db.close();
			}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
		}
		
		return updateList;
    }
    
    /**
     * Returns true when at least one UpdateTask row has this TaskID, and false on no match or on
     * any exception. Only the row count is used, never the column values.
     */
    public boolean isUpdateTaskAvailable(String taskId){
    	TAG = "isUpdateTaskAvailable";
        Log.d(MODULE, TAG);
    	boolean isUpdate = false;
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{
    		String selectQuery = "SELECT  * FROM UpdateTask where TaskID = ?";
            Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});
            
            // Counts all matching rows, so several rows for the same ID still yield true.
            if(cursor.getCount()>0){
            	isUpdate = true;
            }
    	}
    	catch(Exception ex){
    		Log.e(MODULE, TAG+", Exception Occurs "+ex);
    	}
    	finally{
    		if (cursor != null)
				cursor.close();
    	   try{
    	   	db.close();
    	   }catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
         }

         return isUpdate;
    }
    
    //Update Update Task
    public long updateUpdateTaskDetail(String taskId, TaskClass task){
    	 // Overwrites every mapped column of the rows whose TaskID equals taskId, including TaskID
    	 // itself. Passing a task whose ID differs from taskId therefore moves those rows to the
    	 // new ID. Returns the number of rows changed, 0 when none match, and -1 only when an
    	 // exception happens first.
    	 TAG = "updateUpdateTaskDetail";
         Log.d(MODULE, TAG);
         long result = -1;
         try{
             SQLiteDatabase db = this.getWritableDatabase();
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
        		values.put("ProjectChatHistoryID", task.getChatID());
        		values.put("IsAssignedUserSignRequired", task.getIsAssignedUserSignRequired());
        		values.put("IsSharedUserSignRequired", task.getIsSharedUserSignRequired());
             
             // The where clause uses the taskId argument, not task.getTaskId(), to pick the rows.
             result = db.update("UpdateTask", values, "TaskID=?", new String[]{String.valueOf(taskId)});
             
             try{db.close();}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
         }
         catch(Exception ex){
             Log.e(MODULE, TAG+", Exception Occurs "+ex);
         }

         return result;
    }
    
    // Returns null when the query yields no rows
  	public ArrayList<TaskClass> getUpdateTaskListByQuery(String selectQuery){
  		// Runs the caller's SQL as given with no bound arguments, so any values must already be
  		// part of the string. The result set must include every column read below.
  		// ProjectChatHistoryID is not read, and TaskClass is built with the 25-argument
  		// constructor that has no chat ID. No date conversion or creator fallback is applied.
  		TAG = "getUpdateTaskListByQuery";
		Log.d(MODULE, TAG);
		ArrayList<TaskClass> updateList = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			
			Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.getCount() > 0) {
				// The list is created only once a row exists, which is why an empty result returns
				// null rather than an empty list as the other readers do.
				updateList = new ArrayList<TaskClass>();
				if (cursor.moveToFirst()) {
					do {
						String task_Id = cursor.getString(cursor.getColumnIndex("TaskID"));
						String recordId = cursor.getString(cursor.getColumnIndex("RecordID"));
						String entityId = cursor.getString(cursor.getColumnIndex("EntityID"));
						String taskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));
						String assignedOn = cursor.getString(cursor.getColumnIndex("AssignedOn"));
						String assignTo = cursor.getString(cursor.getColumnIndex("AssignTo"));
						String dueOn = cursor.getString(cursor.getColumnIndex("DueOn"));
						String details = cursor.getString(cursor.getColumnIndex("Details"));
						String parentTaskId = cursor.getString(cursor.getColumnIndex("ParentTaskID"));
						String isCTaskExist = cursor.getString(cursor.getColumnIndex("IsChildTaskExist"));
						String isTSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
						String completedOn = cursor.getString(cursor.getColumnIndex("CompletedOn"));
						String timeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
						String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
						String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
						String modifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
						String modifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
						String isDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
						String priority = cursor.getString(cursor.getColumnIndex("Priority"));
						String status = cursor.getString(cursor.getColumnIndex("Status"));
						String flagged = cursor.getString(cursor.getColumnIndex("Flagged"));
						String assignedBy = cursor.getString(cursor.getColumnIndex("AssignedBy"));
						String assignedByDate = cursor.getString(cursor.getColumnIndex("AssignedByDate"));
						String isAssignedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsAssignedUserSignRequired"));
						String isSharedUserSignRequired = cursor.getString(cursor.getColumnIndex("IsSharedUserSignRequired"));

						TaskClass _update = new TaskClass(task_Id,recordId,entityId,taskTitle,assignedOn,assignTo,dueOn,details,
								parentTaskId,isCTaskExist,isTSheetExist,completedOn,timeSpent,createdOn,createdBy,modifiedOn,
								modifiedBy,isDeleted,priority,status,flagged,assignedBy,assignedByDate,isAssignedUserSignRequired,
								isSharedUserSignRequired);

						updateList.add(_update);

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();
		}
		catch (Exception ex) {
			Log.e(MODULE, TAG+", Exception Occurs "+ex);
		}
		finally{
			try{
				db.close();
			}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
		}
		
		return updateList;
    }
    
    /**
     * Deletes all UpdateTask rows, since the null where clause matches every row, and returns what
     * delete reports, or 0 after an exception. Unlike the other methods it leaves the database
     * open afterwards.
     */
    public int removeTableRecords() {
    	TAG = "removeTableRecords";
      Log.d(MODULE, TAG);
      int result = 0;
      SQLiteDatabase db;
      try {
      	db = this.getWritableDatabase();
      	result = db.delete("UpdateTask", null, null);
      } catch (Exception ex) {
          Log.e(MODULE, TAG + ", Exception Occurs " + ex);
      }
      return result;
    }
    
    /**
     * Sets whether the task has child tasks. ModifiedBy is taken from AppUtils.G_USERID, not from a
     * parameter.
     */
    public void updateIsChildTaskExists(String taskID, String modifiedON, int isChildTaskExist) {
    	// Writes only the three columns named in the statement for every row with this TaskID.
    	// Nothing is returned to tell the caller whether any row matched.
    	TAG = "updateTask";
    	Log.d(MODULE, TAG);
      Cursor cursor = null;
      SQLiteDatabase db = null;
      try {
          String updateQuery = "UPDATE UpdateTask SET IsChildTaskExist=?, ModifiedOn = ?, ModifiedBy=? where TaskID= ?";
          Log.v(MODULE, TAG+" selectQuery "+updateQuery);
          db = this.getWritableDatabase();
          // Argument order must follow the placeholders: IsChildTaskExist, ModifiedOn, ModifiedBy, TaskID.
          cursor = db.rawQuery(updateQuery, new String[]{String.valueOf(isChildTaskExist), String.valueOf(modifiedON),
          		String.valueOf(AppUtils.G_USERID), String.valueOf(taskID)});
          // This call is what runs the statement: a cursor from rawQuery executes its SQL lazily,
          // so without it the UPDATE would not take effect.
          cursor.getCount();
      } 
      catch (Exception ex) {
          Log.e(MODULE, TAG+", Exception Occurs "+ex);
      }
      finally{
      	if (cursor != null)
			cursor.close();
      	try{
      		db.close();
      	}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
      }

    }
    
    //Get CreatedOn
    public TaskClass getCreatedOnByTaskId(String task_id){
   	 // Reads from the task table, not UpdateTask, and returns a TaskClass whose only filled fields
   	 // are CreatedOn and CreatedBy, the 14th and 15th constructor arguments. Every other field is
   	 // empty. Returns null when no row matches or the query fails; with several matches the last
   	 // one wins.
   	 TAG = "getCreatedOnByTaskId";
        Log.d(MODULE, TAG);
        TaskClass _task = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
         try{

             String selectQuery = "SELECT * FROM task where TaskID = ?";
             Log.v(MODULE, TAG+" selectQuery "+selectQuery);  
             db = this.getWritableDatabase();
             cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(task_id)});

             if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                    	
                 		String createdOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
                 		String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                 		_task = new TaskClass("","", "","","","","","","","","","",
                 				"",createdOn,createdBy,"","","","","","","",
                 				"","","");
                 		
						} while (cursor.moveToNext());
                   }
             }
             if (cursor != null)
			   cursor.close();
    	     try{
    	   	   db.close();
    	     }catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
        }
        catch (Exception ex) {
            Log.e(MODULE, TAG+", Exception Occurs "+ex);
        }

         return _task;
    }
    
    /**
     * True only when the first matching row's IsTimeSheetExist reads exactly "1". Any other value,
     * no matching row, or an exception gives false; a NULL column value makes equals throw, which
     * lands in the catch.
     */
    public boolean isTimeSheetExist(String task_id) {
    	TAG = "isTimeSheetExist";
      Log.d(MODULE, TAG);
      boolean isExist = false;
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
          String selectQuery = "SELECT * FROM UpdateTask where TaskID = ?";
          Log.v(MODULE, TAG+" selectQuery "+selectQuery);
          db = this.getWritableDatabase();
          cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(task_id)});

          // moveToFirst positions on the first match; any further matching rows are not examined.
          if (cursor.getCount() > 0 && cursor.moveToFirst()) {
              String isTimeSheetExist = cursor.getString(cursor.getColumnIndex("IsTimeSheetExist"));
              if(isTimeSheetExist.equals("1")){
            	  isExist = true;
              }
          }
      } 
      catch (Exception ex) {
          Log.e(MODULE, TAG+", Exception Occurs "+ex);
      }
      finally{
      	if (cursor != null)
			cursor.close();
      	try{
      		db.close();
      	}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
      }

      return isExist;
  }
    
    /**
     * Marks every UpdateTask row with this TaskID as having a timesheet, which isTimeSheetExist
     * then reports as true. ModifiedOn and ModifiedBy are left unchanged.
     */
    public void updateIsTimeSheetExist(String taskID) {
    	TAG = "updateIsTimeSheetExist";
    	Log.d(MODULE, TAG);
      Cursor cursor = null;
      SQLiteDatabase db = null;
      try {
          String updateQuery = "UPDATE UpdateTask SET IsTimeSheetExist = '1' where TaskID = ?";
          Log.v(MODULE, TAG+" selectQuery "+updateQuery);
          db = this.getWritableDatabase();
          cursor = db.rawQuery(updateQuery, new String[]{String.valueOf(taskID)});
          // As in updateIsChildTaskExists, reading the count is what makes the lazily run UPDATE
          // execute.
          cursor.getCount();
      } 
      catch (Exception ex) {
          Log.e(MODULE, TAG+", Exception Occurs "+ex);
      }
      finally{
      	if (cursor != null)
			cursor.close();
      	try{
      		db.close();
      	}catch(Exception ex){ Log.e(MODULE, TAG+", Exception Occurs "+ex);}
      }

    }
}
