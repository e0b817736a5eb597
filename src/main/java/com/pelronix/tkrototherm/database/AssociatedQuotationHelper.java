/*
 * Stores and reads rows of the AssociatedQuotation table, each pairing a JobId with a filename.
 * Every method opens its own handle with the inherited getWritableDatabase rather than sharing
 * one. The two-argument addAssociatedQuotation decides between insert and update by first calling
 * isAssociatedQuotationAvailable. Errors are logged and swallowed, never thrown.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.AssociatedQuotationClass;

public class AssociatedQuotationHelper extends DatabaseHelper {
	public static final String MODULE = "AssociatedQuotationHelper";
	/**
	 * Static and reassigned at the start of every method, so all instances share one value and it
	 * names whichever method last started.
	 */
	public static String TAG = "";

	
	public AssociatedQuotationHelper(Context context) {
		super(context);
	}
	
	/**
	 * Inserts without checking for an existing row with the same JobId, so calling it twice for
	 * one job leaves two rows. The insert's return value is dropped, and failures only reach the
	 * log.
	 */
	public void addAssociatedQuotation(AssociatedQuotationClass oAssociatedQuotationClass) {
		
		TAG = "addAssociatedQuotation";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("JobId", oAssociatedQuotationClass.getJobId());
			values.put("filename", oAssociatedQuotationClass.getFilename());

			db.insert("AssociatedQuotation", null, values);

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
	
	/**
	 * Upsert for one job: updates when a row exists, inserts otherwise.
	 */
	public void addAssociatedQuotation(AssociatedQuotationClass oAssociatedQuotationClass, String JobId) {
		
		TAG = "addAssociatedQuotation-ifelse:";
		Log.d(MODULE, TAG);
		
		// The existence check uses the JobId argument, while updateAssociatedQuotation matches
		// rows on the object's own getJobId().
		if (isAssociatedQuotationAvailable(JobId)) {
			updateAssociatedQuotation(oAssociatedQuotationClass);
		} else {
			addAssociatedQuotation(oAssociatedQuotationClass);
		}

	}
	
	/**
	 * Returns the number of rows changed: 0 when no row has the object's JobId, and -1 when an
	 * exception occurs before or during the update.
	 */
	public long updateAssociatedQuotation(AssociatedQuotationClass oAssociatedQuotationClass) {
		
		TAG = "updateAssociatedQuotation";
		Log.d(MODULE, TAG);
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("JobId", oAssociatedQuotationClass.getJobId());
			values.put("filename", oAssociatedQuotationClass.getFilename());

			// JobId is also written back with the value it is matched on, so in effect only
			// filename changes.
			result = db.update("AssociatedQuotation", values, "JobId=?",
					new String[] { oAssociatedQuotationClass.getJobId() });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;
	}
	
	/**
	 * Returns null when no row matches or on error. If several rows share the JobId, the loop
	 * keeps overwriting the result, so the last row read wins.
	 */
	public AssociatedQuotationClass getAssociatedQuotation(String JobId) {
		
		TAG = "getAssociatedQuotation:";
		Log.d(MODULE, TAG);
		AssociatedQuotationClass oAssociatedQuotationClass = null;
		try {
			String selectQuery = "SELECT  * FROM AssociatedQuotation where JobId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			SQLiteDatabase db = this.getWritableDatabase();
			// String.valueOf(null) yields the text "null", so a null JobId searches for that
			// literal rather than failing.
			Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(JobId) });

			if((c.getCount() > 0) && (c.moveToFirst())){
		        do{   
		             String jobId = c.getString(c.getColumnIndex("JobId"));
		             String filename	= c.getString(c.getColumnIndex("filename"));
		            
		             oAssociatedQuotationClass = new AssociatedQuotationClass(jobId, filename);
		            
		            Log.d(MODULE, TAG +jobId+","+filename);
		        }while(c.moveToNext());
			}
            if (c != null) {	
                c.close();
            }
           
            try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		}
		return oAssociatedQuotationClass;
	}

	/**
	 * True when at least one row has this JobId; any exception leaves it false.
	 */
	public boolean isAssociatedQuotationAvailable(String jobId) {
		
		TAG = "isAssociatedQuotationAvailable";
		Log.d(MODULE, TAG);
		Cursor c = null;
		SQLiteDatabase db = null;
		boolean bResult = false;
		try {
			String selectQuery = "SELECT  * FROM AssociatedQuotation where JobId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			c = db.rawQuery(selectQuery, new String[] { String.valueOf(jobId) });

			if(c.getCount() > 0){
				bResult = true;
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			if (c != null) {
				c.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return bResult;

	}
}
