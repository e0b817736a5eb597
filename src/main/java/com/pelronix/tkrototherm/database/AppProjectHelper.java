package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.Project;
import com.pelronix.tkrototherm.pojo.ProjectList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppProjectHelper extends DatabaseHelper
{
	public static final String MODULE = "AppProjectHelper";
	public static String TAG = "";
	
	public AppProjectHelper(Context context)
	{
		super(context);
		
	}
	
	/**
	 * For Adding a record for project
	 * @param p - project to insert
	 */
	public void addProject(Project p) // Insert a record into ProjectDetails table 
	{
		TAG = "appProject";
		Log.d(MODULE, TAG);
		
		SQLiteDatabase db  = null;
		
		try
		{
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
	        values.put("ProjectID", p.getProjectID());
	        values.put("ProjectName", p.getProjectName());
	        values.put("ProjectDescription", p.getProjectDescription());
	        values.put("ProjectOwnerID", p.getProjectOwnerID());
	        values.put("StartedDate", p.getStartedDate());
	        values.put("ScheduledEndDate", p.getScheduledEndDate());
	        values.put("IsDeleted", p.getIsDeleted());
	        values.put("CreatedBy", p.getCreatedBy());
	        values.put("CreatedDate", p.getCreatedDate());
	        values.put("ModifiedBy", p.getModifiedBy());
	        values.put("ModifiedDate", p.getModifiedDate());
	        values.put("IsPrivate", p.getIsPrivate());
	        values.put("IsUpdated", "1");
	        db.insert("ProjectDetails", null, values);	        
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
	}
	
	/**
	 * For Adding a bulk record for project
	 * @param proj_list - projects to insert or update
	 */
	public void addProject_bulk(ArrayList<Project> proj_list) // Insert records into ProjectDetails table 
	{
		TAG = "addProject_bulk:";
		Log.d(MODULE, TAG);
		
		long starttime = System.currentTimeMillis();
		
		SQLiteDatabase db  = null;
		ContentValues proj[] = new ContentValues[proj_list.size()]; 
		
		try
		{
			db = getWritableDatabase();
			
			for(int i=0; i<proj_list.size(); i++)
			{
				ContentValues values = new ContentValues();
		        values.put("ProjectID", proj_list.get(i).getProjectID());
		        values.put("ProjectName", proj_list.get(i).getProjectName());
		        values.put("ProjectDescription", proj_list.get(i).getProjectDescription());
		        values.put("ProjectOwnerID", proj_list.get(i).getProjectOwnerID());
		        values.put("StartedDate", proj_list.get(i).getStartedDate());
		        values.put("ScheduledEndDate", proj_list.get(i).getScheduledEndDate());
		        values.put("IsDeleted", proj_list.get(i).getIsDeleted());
		        values.put("CreatedBy", proj_list.get(i).getCreatedBy());
		        values.put("CreatedDate", proj_list.get(i).getCreatedDate());
		        values.put("ModifiedBy", proj_list.get(i).getModifiedBy());
		        values.put("ModifiedDate", proj_list.get(i).getModifiedDate());
		        values.put("IsPrivate", proj_list.get(i).getIsPrivate());
		        values.put("IsUpdated", "0");
		        
		        proj[i] = values;
			}			
			
			bulkInsert(proj);
			
			long endtime = System.currentTimeMillis();
			
			long timetaken = endtime - starttime;
			
			Log.d(MODULE, TAG + timetaken);
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
	}
	
	/**
	 * Updates each row by ProjectID and inserts it when no row was updated.
	 * @return number of inserted rows
	 */
	public int bulkInsert(ContentValues[] values) 
	{
	    int rowInserted = 0; 
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.beginTransaction();
	    try 
	    {
	        for (ContentValues value : values) 
	        {
	            int rows = db.update("ProjectDetails", value, "ProjectID=?", new String[]{value.getAsString("ProjectID")});
	            if (rows == 0) 
	            {
	                long i = db.insert("ProjectDetails", null, value);
	                if (i > 0) 
	                {
	                	rowInserted++;
	                }
	            }
	        }
	        db.setTransactionSuccessful();
	    } 
	    catch (SQLException e) 
	    {
	        Log.w(TAG, e);
	        rowInserted = 0;
	    } 
	    finally 
	    {
	        db.endTransaction();
	    }
	    return rowInserted;
	}
	
	
	/**
	 * For Updating a record project
	 * @param ProjectID - id of the row to update
	 * @param pList - new project values
	 * @return number of updated rows, -1 on error
	 */
	public long updateProjectDetail(String ProjectID, Project pList)
	{
		TAG = "updateProjectDetail";
		Log.d(MODULE, TAG);
		long value = -1;
		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("ProjectID", pList.getProjectID());
	        values.put("ProjectName", pList.getProjectName());
	        values.put("ProjectDescription", pList.getProjectDescription());
	        values.put("ProjectOwnerID", pList.getProjectOwnerID());
	        values.put("StartedDate", pList.getStartedDate());
	        values.put("ScheduledEndDate", pList.getScheduledEndDate());
	        values.put("IsDeleted", pList.getIsDeleted());
	        values.put("CreatedBy", pList.getCreatedBy());
	        values.put("CreatedDate", pList.getCreatedDate());
	        values.put("ModifiedBy", pList.getModifiedBy());
	        values.put("ModifiedDate", pList.getModifiedDate());
	        values.put("IsPrivate", pList.getIsPrivate());
	        values.put("IsUpdated", "1");

	        value = db.update("ProjectDetails", values, "ProjectID=?", new String[]{ProjectID});
	        try
	        {
	        	db.close();
	        }
	        catch (Exception e)
	        {
	        	Log.e(MODULE,TAG + ", Exception Occurs " + e);
	        }
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		return value;
	}
	
	
	/**
	 * For geting a project
	 * @param project_id - projectID
	 * @return Project
	 */
	public Project getProject(String project_id)
	{
		TAG = "getProject";
		Log.d(MODULE, TAG);
		
		Project pList = null;
		
		try
		{
			String selectQuery = "SELECT * FROM ProjectDetails WHERE ProjectID = ?";
			
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    SQLiteDatabase db = this.getWritableDatabase();

		    Cursor cursor = db.rawQuery(selectQuery, new String[]{project_id});

		    if (cursor.getCount() > 0 ) 
		    {
		    	if (cursor.moveToFirst())
		    	{
		    		do 
		    		{
		    			pList = new Project();
		    			pList.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
		    			pList.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
		    			pList.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
		    			pList.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
		    			pList.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
		    			pList.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
		    			pList.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
		    			pList.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
		    			pList.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
		    			pList.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
		    			pList.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
		    			pList.setIsPrivate(cursor.getString(cursor.getColumnIndex("IsPrivate")));
		    			
		    		} while (cursor.moveToNext());
		    	}
		    }

		    try
		    {
		    	if (cursor != null) 
				{
					cursor.close();
				}
		    	
		    	db.close();
		    }
		    catch (Exception e)
		    {
		    	Log.e(MODULE,TAG + ", Exception Occurs " + e);
		    }
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		return pList;
	}
	
	/**
	 * For geting the name of a project
	 * @param project_id - projectID
	 * @return project name
	 */
	public String getProjectName(String project_id)
	{
		TAG = "getProjectName";
		Log.d(MODULE, TAG);
		
		String pName = null;
		
		try
		{
			String selectQuery = "SELECT ProjectName FROM ProjectDetails WHERE ProjectID = ?";
			
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    SQLiteDatabase db = this.getWritableDatabase();

		    Cursor cursor = db.rawQuery(selectQuery, new String[]{project_id});

		    if (cursor.getCount() > 0 ) 
		    {
		    	if (cursor.moveToFirst())
		    	{
		    		do 
		    		{
		    			pName = cursor.getString(cursor.getColumnIndex("ProjectName"));
		    			
		    		} while (cursor.moveToNext());
		    	}
		    }

		    try
		    {
		    	if (cursor != null) 
				{
					cursor.close();
				}
		    	
		    	db.close();
		    }
		    catch (Exception e)
		    {
		    	Log.e(MODULE,TAG + ", Exception Occurs " + e);
		    }
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		return pName;
	}
	
	/**
	 * For geting all list of Project
	 * @return Project ArrayList
	 */
	public ArrayList<Project> getProjectList()
	{
		TAG = "getProjectList";
		Log.d(MODULE, TAG);
		
		 ArrayList<Project> projectList = new ArrayList<Project>();

		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		    // Select All Query
			
		try
		{
			String selectQuery = "SELECT  * FROM ProjectDetails";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						Project proj = new Project();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsPrivate(cursor.getString(cursor.getColumnIndex("IsPrivate")));
						
						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
			
		    return projectList;
	}
	
	
	public ArrayList<Project> getProjectListByQuery(String selectQuery)
	{
		TAG = "getProjectListByQuery";
		Log.d(MODULE, TAG);
		
		 ArrayList<Project> projectList = new ArrayList<Project>();
		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		 try
		{
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						Project proj = new Project();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsPrivate(cursor.getString(cursor.getColumnIndex("IsPrivate")));
						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
		    return projectList;
	}
	
	
	/**
	 * For checking a projectID is available or not
	 * @param ProjectID - projectID
	 * @return boolean
	 */
	public boolean isProjectAvailable(String ProjectID)
	{
		TAG = "isProjectAvailable";
		Log.d(MODULE, TAG);
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		boolean isAvailable = false;
		 
		 try
		 {
			 String selectQuery = "SELECT  * FROM ProjectDetails where ProjectID = ?";

			 Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			    db = this.getWritableDatabase();
				cursor = db.rawQuery(selectQuery, new String[]{ProjectID});

				if (cursor.getCount() > 0) 
				{
					isAvailable = true;
				}
		 }
		 catch (Exception e)
		 {
			   Log.e(MODULE,TAG + ", Exception Occurs " + e);
		 }
		 finally
		 {
			   if (cursor != null) 
				{
					if (cursor != null) 
					{
						cursor.close();
					}
				}

			   try
			   {
				   db.close();
			   }
			   catch (Exception e)
			   {
				   Log.e(MODULE,TAG + ", Exception Occurs " + e);
			   }
		 }
		 return isAvailable;
	}
	
	
	/**
	 * For checking a projectID is available or not and project is deleted or not
	 * @param ProjectID - projectID
	 * @return boolean
	 */
	public boolean isProjectAvailableNotDeleted(String ProjectID)
	{
		TAG = "isProjectAvailableNotDeleted";
		Log.d(MODULE, TAG);
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		boolean isAvailable = false;
		 
		 try
		 {
			 String selectQuery = "SELECT  * FROM ProjectDetails WHERE ProjectID = ? AND IsDeleted = '0'";

			 Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			    db = this.getWritableDatabase();
				cursor = db.rawQuery(selectQuery, new String[]{ProjectID});

				if (cursor.getCount() > 0) 
				{
					isAvailable = true;
				}
		 }
		 catch (Exception e)
		 {
			   Log.e(MODULE,TAG + ", Exception Occurs " + e);
		 }
		 finally
		 {
			   if (cursor != null) 
				{
					if (cursor != null) 
					{
						cursor.close();
					}
				}

			   try
			   {
				   db.close();
			   }
			   catch (Exception e)
			   {
				   Log.e(MODULE,TAG + ", Exception Occurs " + e);
			   }
		 }
		 return isAvailable;
	}
	
	
	
	
	public ArrayList<Project> getUpdatedProjectList()
	{
		TAG = "getProjectMembersList";
		Log.d(MODULE, TAG);
		
		 ArrayList<Project> upList = new ArrayList<Project>();

		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		try
		{
			String selectQuery = "SELECT  * ," +
					  " (CASE WHEN IFNULL(StartedDate, '')= '' THEN '' ELSE datetime(substr(StartedDate,6,13)/1000,'unixepoch') END) AS StartedDate_FineDate," +
					  " (CASE WHEN IFNULL(ScheduledEndDate, '')= '' THEN '' ELSE datetime(substr(ScheduledEndDate,6,13)/1000,'unixepoch') END) AS ScheduledEndDate_FineDate," +
					  " (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
					  " (CASE WHEN IFNULL(ModifiedDate, '')= '' THEN '' ELSE datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') END) AS ModifiedDate_FineDate" +
					  " FROM ProjectDetails WHERE IsUpdated =  '1'";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0 ) 
		    {
		    	if (cursor.moveToFirst())
		    	{
		    		do 
		    		{
		    			Project proj = new Project();

		    			proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate_FineDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate_FineDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate_FineDate")));
						proj.setIsPrivate(cursor.getString(cursor.getColumnIndex("IsPrivate")));
		    			
		    			upList.add(proj);
		    			
		    		} while (cursor.moveToNext());
		    	}
		    }

			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
		 return upList;
	}
	
	
	public ArrayList<Project> getUpdatedProjectList(String ProjectId)
	{
		TAG = "getProjectMembersList";
		Log.d(MODULE, TAG);
		
		 ArrayList<Project> upList = new ArrayList<Project>();
		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		 try
		{
			String selectQuery = "SELECT  * ," +
					  " (CASE WHEN IFNULL(StartedDate, '')= '' THEN '' ELSE datetime(substr(StartedDate,6,13)/1000,'unixepoch') END) AS StartedDate_FineDate," +
					  " (CASE WHEN IFNULL(ScheduledEndDate, '')= '' THEN '' ELSE datetime(substr(ScheduledEndDate,6,13)/1000,'unixepoch') END) AS ScheduledEndDate_FineDate," +
					  " (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
					  " (CASE WHEN IFNULL(ModifiedDate, '')= '' THEN '' ELSE datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') END) AS ModifiedDate_FineDate" +
					  " FROM ProjectDetails WHERE IsUpdated =  '1' AND ProjectID = ?";
			
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{ProjectId});
			if (cursor.getCount() > 0 ) 
		    {
		    	if (cursor.moveToFirst())
		    	{
		    		do 
		    		{
		    			Project proj = new Project();

		    			proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate_FineDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate_FineDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate_FineDate")));
						proj.setIsPrivate(cursor.getString(cursor.getColumnIndex("IsPrivate")));
		    			
		    			upList.add(proj);
		    			
		    		} while (cursor.moveToNext());
		    	}
		    }
		  
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
		 return upList;
	}
	

	public void updateSynchedProjectDetails(ArrayList<Project> proj_list)
	{
		for(Project proj : proj_list )
		{
			try
			{	 
		        SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
		        values.put("IsUpdated", "0");
		        
		        db.update("ProjectDetails", values, "ProjectID = ?", new String[]{proj.getProjectID()});
		       
		        try
		        {
		        	db.close();
		        }
		        catch (Exception e)
		        {
		        	Log.e(MODULE,TAG + ", Exception Occurs " + e);
		        }
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
	}
	
	public ArrayList<ProjectList> getProjectListInvited()
	{
		TAG = "getProjectListInvited";
		Log.d(MODULE, TAG);
		
		 ArrayList<ProjectList> projectList = new ArrayList<ProjectList>();

		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		try
		{
			String selectQuery = "select P.*," +
					" " +
					"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
					"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
					"(select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
					"(select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0' AND IsDeleted = '0') AS ProjectMemberCount," +
					"(select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0' ORDER BY datetime(substr(CreatedDate,6,13)/1000,'unixepoch') DESC) AS IsInvited," +
					"(select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0' ORDER BY datetime(substr(CreatedDate,6,13)/1000,'unixepoch') DESC) AS IsAccepted," +
					"(select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0' ORDER BY datetime(substr(CreatedDate,6,13)/1000,'unixepoch') DESC) AS IsDeclined," +
					"(select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsInvited='1' AND IsDeclined = '0' AND IsDeleted = '0') AS ProjectMemberID" +
					" from ProjectDetails P WHERE P.IsDeleted = '0' AND P.ProjectOwnerID <> '"+AppUtils.G_USERID+"' AND P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 0 AND IsDeclined =0 AND UserID = '"+AppUtils.G_USERID+"') ORDER BY P.ModifiedDate DESC";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						ProjectList proj = new ProjectList();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
						proj.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
						proj.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
						proj.setProjectMemberId(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
						proj.setProjectOwnerName(cursor.getString(cursor.getColumnIndex("Username")));
						proj.setProjectMemberCount(cursor.getString(cursor.getColumnIndex("ProjectMemberCount")));
						
						String dateStr = cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate"));
						
						try
						{
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
							
							Date tempDate = sdf.parse(dateStr);
							
							SimpleDateFormat sdfnew = new SimpleDateFormat("dd/MM/yyyy HH:mm");
							sdfnew.setTimeZone(TimeZone.getDefault());
							dateStr = sdfnew.format(tempDate);
							proj.setCreatedDate(dateStr);
						}
						catch(ParseException e) 
						{
							e.printStackTrace();
						}
						
						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
			
		    return projectList;
	}
	
	
	
	public ArrayList<ProjectList> getProjectListOtherInvite()
	{
		TAG = "getProjectListOtherInvite";
		Log.d(MODULE, TAG);
		
		 ArrayList<ProjectList> projectList = new ArrayList<ProjectList>();

		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		try
		{
			String selectQuery = "";
			
			if(AppUtils.G_USERTYPE.equals("1"))
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND P.ProjectID NOT IN (select ProjectID from ProjectMembers where IsDeleted = '0' AND IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')" +
						" ORDER BY P.ModifiedDate DESC";
			}
			else if(AppUtils.G_USERTYPE.equals("5"))
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND (IsPrivate = '0' OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')))" +
						" AND P.ProjectID NOT IN (select ProjectID from ProjectMembers where IsDeleted = '0' AND IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')" +
						" ORDER BY P.ModifiedDate DESC";
			}
			else
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND (P.ProjectOwnerID = '"+AppUtils.G_USERID+"' OR P.CreatedBy = '"+AppUtils.G_USERID+"' OR P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"'))" +
						" ORDER BY P.ModifiedDate DESC";				
			}
			
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						ProjectList proj = new ProjectList();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
						proj.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
						proj.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
						proj.setProjectMemberId(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
						proj.setProjectOwnerName(cursor.getString(cursor.getColumnIndex("Username")));
						proj.setProjectMemberCount(cursor.getString(cursor.getColumnIndex("ProjectMemberCount")));
						
						String dateStr = cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate"));
						
						try
						{
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
							
							Date tempDate = sdf.parse(dateStr);
							
							SimpleDateFormat sdfnew = new SimpleDateFormat("dd/MM/yyyy HH:mm");
							sdfnew.setTimeZone(TimeZone.getDefault());
							dateStr = sdfnew.format(tempDate);
							proj.setCreatedDate(dateStr);
						}
						catch(ParseException e) 
						{
							e.printStackTrace();
						}
						
						int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("UnreadCount")));
						
						proj.setHasUnReadMessage(count > 0 ? true: false);
						
						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
			
		    return projectList;
	}
	
	public ArrayList<ProjectList> getMyProjectList(String ProjectId)
	{
		TAG = "getProjectListByQuery";
		Log.d(MODULE, TAG);
		
		 ArrayList<ProjectList> projectList = new ArrayList<ProjectList>();
		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		 try
		{
			 String selectQuery = "";
				
				if(AppUtils.G_USERTYPE.equals("1"))
				{
					selectQuery = "select P.*," +
							" " +
							"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
							"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
							" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
							" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
							" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
							" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
							" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
							" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
							" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
							" from ProjectDetails P WHERE P.IsDeleted = '0'" +
							" AND P.ProjectID NOT IN (select ProjectID from ProjectMembers where IsDeleted = '0' AND IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')" +
							" AND P.ProjectID = ?" +
							" ORDER BY P.ModifiedDate DESC";
				}
				else if(AppUtils.G_USERTYPE.equals("5"))
				{
					selectQuery = "select P.*," +
							" " +
							"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
							"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
							" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
							" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
							" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
							" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
							" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
							" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
							" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
							" from ProjectDetails P WHERE P.IsDeleted = '0'" +
							" AND (IsPrivate = '0' OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')))" +
							" AND P.ProjectID NOT IN (select ProjectID from ProjectMembers where IsDeleted = '0' AND IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')" +
							" AND P.ProjectID = ?" +
							" ORDER BY P.ModifiedDate DESC";
				}
				else
				{
					selectQuery = "select P.*," +
							" " +
							"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
							"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
							" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
							" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0'  AND IsDeleted = '0' ) AS ProjectMemberCount," +
							" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsInvited," +
							" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0'),'0') AS IsAccepted," +
							" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS IsDeclined," +
							" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' AND IsDeleted = '0') AS ProjectMemberID," +
							" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
							" from ProjectDetails P WHERE P.IsDeleted = '0'" +
							" AND (P.ProjectOwnerID = '"+AppUtils.G_USERID+"' OR P.CreatedBy = '"+AppUtils.G_USERID+"' OR P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"'))" +
							" AND P.ProjectID = ?" +
							" ORDER BY P.ModifiedDate DESC";				
				}
		    
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{ProjectId});
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						ProjectList proj = new ProjectList();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
						proj.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
						proj.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
						proj.setProjectMemberId(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
						proj.setProjectOwnerName(cursor.getString(cursor.getColumnIndex("Username")));
						proj.setProjectMemberCount(cursor.getString(cursor.getColumnIndex("ProjectMemberCount")));
						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
		    return projectList;
	}
	
	
	
	
	public ArrayList<ProjectList> getProjectListInviteSearch(String searchName)
	{
		TAG = "getProjectListInviteSearch";
		Log.d(MODULE, TAG);
		
		 ArrayList<ProjectList> projectList = new ArrayList<ProjectList>();

		 SQLiteDatabase db  = null;
		 Cursor cursor;
		 
		try
		{
			String selectQuery = "";
			
			// the search text is bound as a query argument
			if(AppUtils.G_USERTYPE.equals("1"))
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0' AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' ) AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND P.ProjectName like '%' || ? || '%' ORDER BY ProjectName ASC";
			}
			else if(AppUtils.G_USERTYPE.equals("5"))
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0' AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' ) AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND (IsPrivate = '0' OR (IsPrivate = 1 AND ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1 AND IsDeclined = 0 AND UserID = '"+AppUtils.G_USERID+"')))" +
						" AND P.ProjectName like '%' || ? || '%' ORDER BY ProjectName ASC";
			}
			else
			{
				selectQuery = "select P.*," +
						" " +
						"(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE " +
						"datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
						" (select FirstName ||' '||  Surname from allusers where UserID = P.ProjectOwnerID) AS Username," +
						" (select count(*) from ProjectMembers where  ProjectID = P.ProjectID AND IsInvited='1' AND IsDeclined = '0' AND IsDeleted = '0' ) AS ProjectMemberCount," +
						" (select IsInvited from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsInvited," +
						" IFNULL((select IsAccepted from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ),'0') AS IsAccepted," +
						" (select IsDeclined from ProjectMembers where  ProjectID = P.ProjectID AND UserID =  '"+AppUtils.G_USERID+"' ) AS IsDeclined," +
						" (select ProjectMemberID  from ProjectMembers PM where  PM.ProjectID = P.ProjectID AND PM.UserID =  '"+AppUtils.G_USERID+"' ) AS ProjectMemberID," +
						" (select count(*) from ChatHistoryProjects where  ProjectID = P.ProjectID AND IsRead='0') AS UnreadCount" +
						" from ProjectDetails P WHERE P.IsDeleted = '0'" +
						" AND (P.ProjectOwnerID = '"+AppUtils.G_USERID+"' OR P.CreatedBy = '"+AppUtils.G_USERID+"' OR P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsDeclined =0 AND UserID = '"+AppUtils.G_USERID+"'))" +
						" AND P.ProjectName like '%' || ? || '%' ORDER BY ProjectName ASC";		
			}
			
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			
		    // looping through all rows and adding to list
		    db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{searchName});
			
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst())
				{
					do 
					{
						ProjectList proj = new ProjectList();
						proj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
						proj.setProjectName(cursor.getString(cursor.getColumnIndex("ProjectName")));
						proj.setProjectDescription(cursor.getString(cursor.getColumnIndex("ProjectDescription")));
						proj.setProjectOwnerID(cursor.getString(cursor.getColumnIndex("ProjectOwnerID")));
						proj.setStartedDate(cursor.getString(cursor.getColumnIndex("StartedDate")));
						proj.setScheduledEndDate(cursor.getString(cursor.getColumnIndex("ScheduledEndDate")));
						proj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
						proj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
						proj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
						proj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
						proj.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
						proj.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
						proj.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
						proj.setProjectMemberId(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
						proj.setProjectOwnerName(cursor.getString(cursor.getColumnIndex("Username")));
						proj.setProjectMemberCount(cursor.getString(cursor.getColumnIndex("ProjectMemberCount")));
						
						String dateStr = cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate"));
						
						try
						{
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
							
							Date tempDate = sdf.parse(dateStr);
							
							SimpleDateFormat sdfnew = new SimpleDateFormat("dd/MM/yyyy HH:mm");
							sdfnew.setTimeZone(TimeZone.getDefault());
							dateStr = sdfnew.format(tempDate);
							proj.setCreatedDate(dateStr);
						}
						catch(ParseException e) 
						{
							e.printStackTrace();
						}
						
						int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("UnreadCount")));
						
						proj.setHasUnReadMessage(count > 0 ? true: false);

						projectList.add(proj);
						
					} while (cursor.moveToNext());
				}
			}
			
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE,TAG + ", Exception Occurs " + e);
		}
		finally
		{
			try
			{
				db.close();
			}
			catch (Exception e)
			{
				Log.e(MODULE,TAG + ", Exception Occurs " + e);
			}
		}
			
		    return projectList;
	}
}
