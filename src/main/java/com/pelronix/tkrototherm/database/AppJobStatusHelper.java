/*
 * Stores and reads rows of the JobStatus SQLite table through the writable database handle this
 * class inherits. The single and list inserts write rows directly. addJobStatus_bulk turns a list
 * into ContentValues and passes them to bulkInsert, which updates each row by ID and inserts it
 * only when nothing matched, all inside one transaction. The readers run SELECT queries and map
 * columns into JobStatusClass or CommonClass objects. Every method catches and logs its exceptions
 * instead of throwing, so callers see failure only as null, -1, false or missing rows.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.JobStatusClass;

import java.util.ArrayList;

/**
 * This Class is Used for Storing and Retrieving Offline App Job Status List...
 *
 */
public class AppJobStatusHelper extends DatabaseHelper {
	public static final String MODULE = "appJobStatusHelper";
	/**
	 * Static and reassigned at the start of each method, so its value, shared by all instances,
	 * names whichever method started most recently; bulkInsert also uses it as its log tag.
	 */
	public static String TAG = "";
	
	public AppJobStatusHelper(Context context) {
		super(context);
	}

	/**
	 * The return value of insert is discarded, and insert signals failure with -1 rather than an
	 * exception, so a rejected row gives the caller no indication.
	 */
	public void addJobStatus(JobStatusClass jsc) {
		TAG = "addJobStatus";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("ID", jsc.getID());
			values.put("JobStatus", jsc.getJobStatus());
			values.put("CreatedOn", jsc.getCreatedOn());
			values.put("IsDeleted", jsc.getIsDeleted());
			values.put("ModifedOn", jsc.getModifedOn());
			values.put("ModifiedBy", jsc.getModifiedBy());
			db.insert("JobStatus", null, values);
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs "+ex);
		} finally{
			try {
				// If getWritableDatabase threw, db is still null here and close throws a
				// NullPointerException, which the inner catch logs.
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
	}

	/**
	 * An empty list produces a zero-length array, so bulkInsert runs an empty transaction and
	 * writes nothing. The count bulkInsert returns is not used here.
	 */
	public void addJobStatus_bulk(final ArrayList<JobStatusClass> appJobStatusList) {
		TAG = "addJobStatus_bulk:";
		Log.d(MODULE, TAG);
		long startTime = System.currentTimeMillis();
		ContentValues[] cValues = new ContentValues[appJobStatusList.size()];

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			for (int i = 0; i < appJobStatusList.size(); i++) {
				final ContentValues values = new ContentValues();
				values.put("ID", appJobStatusList.get(i).getID());
				values.put("JobStatus", appJobStatusList.get(i).getJobStatus());
				values.put("CreatedOn", appJobStatusList.get(i).getCreatedOn());
				values.put("IsDeleted", appJobStatusList.get(i).getIsDeleted());
				values.put("ModifedOn", appJobStatusList.get(i).getModifedOn());
				values.put("ModifiedBy", appJobStatusList.get(i).getModifiedBy());
				cValues[i] = values;
			}
			bulkInsert(cValues);
			long elapsedTime = System.currentTimeMillis() - startTime;
			// Appends the elapsed milliseconds directly to TAG, producing a message such as
			// "addJobStatus_bulk:42".
			Log.d(MODULE, TAG + elapsedTime);
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs "+ex);
		} finally{
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
	}

    /**
     * Updates each row by ID and inserts it when no row was updated; returns the number of inserted rows.
     */
    public int bulkInsert(ContentValues[] values) {
        int rows = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // The ID is matched as text through getAsString. For example, with rows 5 and 7
                // stored and values for IDs 5 and 9, ID 5 updates one row, while ID 9 updates none
                // and falls through to the insert.
                int affectedRows = db.update("JobStatus", value, "ID=?", new String[]{value.getAsString("ID")});
                if (affectedRows == 0){
                    long id = db.insert("JobStatus", null, value);
                    // Only inserts are counted, not updates. In the example above the method
                    // returns 1, and it returns 0 when every ID already existed.
                    if (id > 0) rows++;
                }
            }
            // This is reached only if the loop finishes. An SQLException partway through skips it,
            // so endTransaction rolls back every update and insert made in this call, yet rows
            // still returns the inserts counted before the failure.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return rows;
    }

	/**
	 * Matches on the id argument but writes jsc.getID() into the ID column, so the stored ID can
	 * change if the two differ. Returns the number of rows updated, 0 when no row matched, or -1
	 * when an exception was caught.
	 */
	public long updateJobStatus(String id, JobStatusClass jsc) {
        TAG = "updateJobStatus";
        Log.d(MODULE, TAG);
        long updateId = -1;
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("ID", jsc.getID());
            values.put("JobStatus", jsc.getJobStatus());
            values.put("CreatedOn", jsc.getCreatedOn());
            values.put("IsDeleted", jsc.getIsDeleted());
            values.put("ModifedOn", jsc.getModifedOn());
            values.put("ModifiedBy", jsc.getModifiedBy());
            updateId = db.update("JobStatus", values, "ID=?", new String[] { id });
            try {
                // The database is closed only on this path; if update throws, the outer catch logs
                // the error and leaves it open.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs "+ex);
            }
        } catch(Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs "+e);
        }
        return updateId;
    }

	/**
	 * Adding Multiple Job Statuses...
	 */
	public void addJobStatus(ArrayList<JobStatusClass> appJobStatusList) {
		// Each insert runs outside a transaction and commits on its own. An exception stops the
		// loop but keeps the rows already written, while an insert that returns -1 does not stop
		// it.
		TAG = "appJobStatusList";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			for (int i = 0; i < appJobStatusList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("ID", appJobStatusList.get(i).getID());
				values.put("JobStatus", appJobStatusList.get(i).getJobStatus());
				values.put("CreatedOn", appJobStatusList.get(i).getCreatedOn());
				values.put("IsDeleted", appJobStatusList.get(i).getIsDeleted());
				values.put("ModifedOn", appJobStatusList.get(i).getModifedOn());
				values.put("ModifiedBy", appJobStatusList.get(i).getModifiedBy());
				db.insert("JobStatus", null, values);
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs "+ex);
		} finally{
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
	}

	/**
	 * Returns null when no row has this ID or when the query fails.
	 */
	public JobStatusClass getJobStatus(String id) {
		TAG = "getJobStatus";
		Log.d(MODULE, TAG);
		JobStatusClass appJobStatusClass = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			String selectQuery = "SELECT  * FROM JobStatus where ID = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[] { id });

			// looping through all rows and adding to list
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// If several rows share the ID, each iteration replaces the object, so the last
				// row the cursor returns wins.
				do {
					String ID=cursor.getString(cursor.getColumnIndex("ID"));
					String JOBSTATUS=cursor.getString(cursor.getColumnIndex("JobStatus"));
					String CREATEDON=cursor.getString(cursor.getColumnIndex("CreatedOn"));
					String ISDELETED=cursor.getString(cursor.getColumnIndex("IsDeleted"));
					String MODIFEDON=cursor.getString(cursor.getColumnIndex("ModifedOn"));
					String MODIFIEDBY=cursor.getString(cursor.getColumnIndex("ModifiedBy"));
					
					appJobStatusClass = new JobStatusClass(ID,JOBSTATUS,CREATEDON,ISDELETED,MODIFEDON,MODIFIEDBY);
				} while (cursor.moveToNext());
			}
		}catch(Exception e){
			Log.e(MODULE, TAG + ", Exception Occurs "+e);
			// This early return skips the cursor and database closing below.
			return appJobStatusClass;
		}
		try {
			if(cursor!=null)
				cursor.close();
			db.close();
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs "+ex);
		}
		return appJobStatusClass;
	}

	/**
	 * Getting All Job Status Class ...
	 */
	public ArrayList<JobStatusClass> getJobStatusList() {
		// Returns null, not an empty list, when the table has no rows or an exception occurs, so
		// callers must check for null before iterating.
		TAG = "getJobStatusList";
		Log.d(MODULE, TAG);
		ArrayList<JobStatusClass> appTechnicianList = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			String selectQuery = "SELECT  * FROM JobStatus";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				// The list is created only once at least one row exists, which is why an empty
				// table yields null.
				appTechnicianList = new ArrayList<JobStatusClass>();
				if (cursor.moveToFirst()) {
					do {
						String ID=cursor.getString(cursor.getColumnIndex("ID"));
						String JOBSTATUS=cursor.getString(cursor.getColumnIndex("JobStatus"));
						String CREATEDON=cursor.getString(cursor.getColumnIndex("CreatedOn"));
						String ISDELETED=cursor.getString(cursor.getColumnIndex("IsDeleted"));
						String MODIFEDON=cursor.getString(cursor.getColumnIndex("ModifedOn"));
						String MODIFIEDBY=cursor.getString(cursor.getColumnIndex("ModifiedBy"));

						JobStatusClass appTechnician = new JobStatusClass(ID,JOBSTATUS,CREATEDON,ISDELETED,MODIFEDON,MODIFIEDBY);
						// Adding job status to list
						appTechnicianList.add(appTechnician);
					} while (cursor.moveToNext());
				}
			}
			// The cursor is closed only when reading completes; after an exception the finally
			// block closes just the database.
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			Log.e(MODULE, TAG + ", Exception Occurs "+e);
		} finally {
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
		return appTechnicianList;
	}

	/**
	 * Getting All Job Status Class ...
	 */
	public ArrayList<CommonClass> getJobStatusListForSpinner() {
		// Follows the same null rule as getJobStatusList. Each row becomes a CommonClass of the ID
		// and the value read from the JobStatus column.
		TAG = "getJobStatusListForSpinner";
		// Shares the query, the null-on-empty result and the cursor handling of getJobStatusList.
		Log.d(MODULE, TAG);
		ArrayList<CommonClass> list = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			String selectQuery = "SELECT  * FROM JobStatus";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				list = new ArrayList<CommonClass>();
				if (cursor.moveToFirst()) {
					do {
						String ID=cursor.getString(cursor.getColumnIndex("ID"));
						String UserName=cursor.getString(cursor.getColumnIndex("JobStatus"));

						CommonClass _obj = new CommonClass(ID,UserName);
						// Adding item to list
						list.add(_obj);
					} while (cursor.moveToNext());
				}
			}
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			Log.e(MODULE, TAG + ", Exception Occurs "+e);
		} finally {
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
		return list;
	}

	/**
	 * Runs the same query and mapping as getJobStatusListForSpinner. It likewise returns null for
	 * an empty table or after an exception.
	 */
	public ArrayList<CommonClass> getAllJobStatusList() {
		TAG = "getAllJobStatusList";
		Log.d(MODULE, TAG);
		ArrayList<CommonClass> list = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			String selectQuery = "SELECT * FROM JobStatus";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.getCount() > 0) {
				list = new ArrayList<CommonClass>();
				if (cursor.moveToFirst()) {
					do {
						final String ID=cursor.getString(cursor.getColumnIndex("ID"));
						final String JobStatus=cursor.getString(cursor.getColumnIndex("JobStatus"));
						CommonClass _obj = new CommonClass(ID,JobStatus);
						list.add(_obj);
					} while (cursor.moveToNext());
				}
			}
			if(cursor!=null){
				cursor.close();
			}
		}catch(Exception e){
			Log.e(MODULE, TAG + ", Exception Occurs "+e);
		} finally {
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
		return list;
	}

	/**
	 * True when at least one row has the given ID. False covers both no match and a caught
	 * exception, so an error cannot be told apart from absence. Whole rows are fetched only to
	 * read the count.
	 */
	public boolean isJobStatusAvailable(String id){
		TAG = "isJobStatusAvailable";
		Log.d(MODULE, TAG);
		int count = 0;
		boolean flag = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			String selectQuery = "SELECT  * FROM JobStatus where ID = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[] { id });

			// getCount moves through the result to count the rows, so the cursor must stay open
			// until this call returns.
			count = cursor.getCount();
			if(count > 0){
				flag = true;
			}else{
				flag = false;
			}
		}catch(Exception e){
			Log.e(MODULE, TAG + ", Exception Occurs "+e);
		} finally {
			if(cursor!=null)
				cursor.close();
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
		return flag;
	}


	/**
	 * Runs the caller's SQL exactly as given, with no bind arguments. Unlike the other readers,
	 * the list starts non-null and is never reassigned, so an empty result or a failure returns an
	 * empty or partly filled list, never null.
	 */
	public ArrayList<CommonClass> getOfflineQuotationManagerListByQuery(String query) {
		TAG = "getOfflineQuotationManagerListByQuery";
		Log.d(MODULE, TAG);
		ArrayList<CommonClass> list = new ArrayList<>();
		SQLiteDatabase db = null;
		try {
			String selectQuery = query;
			Log.v(MODULE,TAG+" selectQuery "+selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {

					final CommonClass obj = new CommonClass();
					// The query must return columns named UserID and Name. A missing column makes
					// getColumnIndex return -1, getString then throws, and the list keeps only the
					// rows read before that point.
					obj.setObjectId(cursor.getString(cursor.getColumnIndex("UserID")));
					obj.setObjName(cursor.getString(cursor.getColumnIndex("Name")));

					list.add(obj);
				} while (cursor.moveToNext());
			}
			// When an exception occurs after rawQuery, this close is skipped and only the database
			// is closed in finally.
			if(cursor!=null){
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
			e.printStackTrace();
		}
		finally {
			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs "+ex);
			}
		}
		return list;
	}

}
