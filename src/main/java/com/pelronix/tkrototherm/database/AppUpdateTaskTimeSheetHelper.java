/*
 * Stores time sheet entries in the local UpdateTaskTimeSheet SQLite table and reads them back, one
 * row by TSIID or the whole table. The whole-table read turns "Date(millis)" timestamps into GMT
 * text. A separate pair of methods gathers rows whose sign-off image is still a local file path,
 * then lets the caller write the uploaded URL back using the same TSIID and TaskID pair. Other
 * methods edit comments, clear the table, look up a task's status text through the Task and
 * TaskStatus tables, and run caller-built queries for the offline list screen. Each method opens
 * the writable database inherited from DatabaseHelper and catches and logs any exception instead
 * of throwing. On failure it returns a default such as -1, 0, null, false or an empty or partial
 * list.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.AzureUploadImage;
import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import com.pelronix.tkrototherm.database.classes.TaskTimeSheetClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/* Class used to create, update offline database actions(UpdateTaskTimeSheet table) */
public class AppUpdateTaskTimeSheetHelper extends DatabaseHelper {

	/**
	 * Passed as the log tag to every Log call here, while TAG is prefixed to the message text of
	 * error and verbose lines.
	 */
	public static final String MODULE = "AppUpdateTaskTSHelper";
	/**
	 * Static and reassigned at the start of most methods, so it is shared by all instances and
	 * holds the name of whichever such method was entered most recently.
	 */
	public static String TAG = "";

	public AppUpdateTaskTimeSheetHelper(Context context) {
		super(context);
	}

	// To add TaskTimeSheet data from list
	public void addUpdateTaskTimeSheet(ArrayList<TaskTimeSheetClass> appUpdateTaskTimeSheetList) {
		TAG = "appUpdateTaskTimeSheetList";
		Log.d(MODULE, "appUpdateTaskTimeSheetList");
		SQLiteDatabase offDb = null;

		try {
			offDb = this.getWritableDatabase();

			// Each element becomes one inserted row. SQLiteDatabase.insert returns -1 for a row it
			// cannot insert instead of throwing, so later elements still go in. An exception, for
			// example from a null element, ends the loop and keeps the rows already inserted.
			for (int i = 0; i < appUpdateTaskTimeSheetList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("TSIID", appUpdateTaskTimeSheetList.get(i).getTSIID());
				values.put("TaskID", appUpdateTaskTimeSheetList.get(i).getTaskID());
				values.put("TSDate", appUpdateTaskTimeSheetList.get(i).getTSDate());
				values.put("StartTime", appUpdateTaskTimeSheetList.get(i).getStartTime());
				values.put("EndTime", appUpdateTaskTimeSheetList.get(i).getEndTime());
				values.put("TimeSpent", appUpdateTaskTimeSheetList.get(i).getTimeSpent());
				values.put("Comments", appUpdateTaskTimeSheetList.get(i).getComments());
				values.put("CreatedOn", appUpdateTaskTimeSheetList.get(i).getCreatedOn());
				values.put("CreatedBy", appUpdateTaskTimeSheetList.get(i).getCreatedBy());
				values.put("ModifiedOn", appUpdateTaskTimeSheetList.get(i).getModifiedOn());
				values.put("ModifiedBy", appUpdateTaskTimeSheetList.get(i).getModifiedBy());
				values.put("IsDeleted", appUpdateTaskTimeSheetList.get(i).getIsDeleted());
				values.put("AuthorisedByName", appUpdateTaskTimeSheetList.get(i).getAuthorisedByName());
				values.put("SignOffImageURL", appUpdateTaskTimeSheetList.get(i).getSignOffImageURL());
				values.put("SignatureNotRequired", appUpdateTaskTimeSheetList.get(i).getSignatureNotRequired());
				values.put("WorkSignOffStatus", appUpdateTaskTimeSheetList.get(i).getWorkSignOffStatus());

				// insert row
				offDb.insert("UpdateTaskTimeSheet", null, values);

			}

		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} finally {
			// If getWritableDatabase threw, offDb is still null and close throws, which this inner
			// catch logs.
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}
	}
	
	
	// To add TaskTimeSheet data from object
		public long addUpdateTaskTimeSheet(TaskTimeSheetClass appUpdateTaskTimeSheet) {
			TAG = "appUpdateTaskTimeSheet";
			Log.d(MODULE, "appUpdateTaskTimeSheet");
			SQLiteDatabase offDb = null;
			// Stays -1 when opening the database or building the values fails; otherwise it takes
			// the new row ID from insert, which is itself -1 when the insert fails.
			long offId = -1;

			try {
				offDb = this.getWritableDatabase();

					ContentValues values = new ContentValues();
					values.put("TSIID", appUpdateTaskTimeSheet.getTSIID());
					values.put("TaskID", appUpdateTaskTimeSheet.getTaskID());
					values.put("TSDate", appUpdateTaskTimeSheet.getTSDate());
					values.put("StartTime", appUpdateTaskTimeSheet.getStartTime());
					values.put("EndTime", appUpdateTaskTimeSheet.getEndTime());
					values.put("TimeSpent", appUpdateTaskTimeSheet.getTimeSpent());
					values.put("Comments", appUpdateTaskTimeSheet.getComments());
					values.put("CreatedOn", appUpdateTaskTimeSheet.getCreatedOn());
					values.put("CreatedBy", appUpdateTaskTimeSheet.getCreatedBy());
					values.put("ModifiedOn", appUpdateTaskTimeSheet.getModifiedOn());
					values.put("ModifiedBy", appUpdateTaskTimeSheet.getModifiedBy());
					values.put("IsDeleted", appUpdateTaskTimeSheet.getIsDeleted());
					values.put("AuthorisedByName", appUpdateTaskTimeSheet.getAuthorisedByName());
					values.put("SignOffImageURL", appUpdateTaskTimeSheet.getSignOffImageURL());
					values.put("SignatureNotRequired", appUpdateTaskTimeSheet.getSignatureNotRequired());
					values.put("WorkSignOffStatus", appUpdateTaskTimeSheet.getWorkSignOffStatus());

					// insert row
					offId = offDb.insert("UpdateTaskTimeSheet", null, values);

			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			} finally {
				try {
					offDb.close();
				} catch (Exception ex) {
					Log.e(MODULE, TAG + ", Exception Occurs " + ex);
				}
			}
			return offId;
		}
	 

	// To get single value from table
	public TaskTimeSheetClass getUpdateTaskTimeSheet(String tsiid) {
		TAG = "getUpdateTaskTimeSheet";
		Log.d(MODULE, "getUpdateTaskTimeSheet");

		TaskTimeSheetClass tmpTaskTimeSheet = null;
		SQLiteDatabase offDb = null;
		Cursor cursor = null;

		// Select All Query
		String query = "SELECT  * FROM UpdateTaskTimeSheet where TSIID = ?";
		Log.v(MODULE, TAG + " selectQuery " + query);

		try {
			offDb = this.getWritableDatabase();
			// String.valueOf turns a null id into the text "null", so a null argument only matches
			// a row whose TSIID is that text.
			cursor = offDb.rawQuery(query, new String[] { String.valueOf(tsiid) });

			// Checking getCount first means an empty result skips the loop, and the method returns
			// null.
			if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
				do {
					String tmpTSIID = cursor.getString(cursor.getColumnIndex("TSIID"));
					String tmpTaskID = cursor.getString(cursor.getColumnIndex("TaskID"));
					String tmpTSDate = cursor.getString(cursor.getColumnIndex("TSDate"));
					String tmpStartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
					String tmpEndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
					String tmpTimeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
					String tmpComments = cursor.getString(cursor.getColumnIndex("Comments"));
					String tmpCreatedOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
					String tmpCreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
					String tmpModifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
					String tmpModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
					String tmpIsDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
					String tmpAuthorisedByName = cursor.getString(cursor.getColumnIndex("AuthorisedByName"));
					String tmpSignOffImageURL = cursor.getString(cursor.getColumnIndex("SignOffImageURL"));
					String tmpSignatureNotRequired = cursor.getString(cursor.getColumnIndex("SignatureNotRequired"));
					String tmpWorkSignOffStatus = cursor.getString(cursor.getColumnIndex("WorkSignOffStatus"));

					// Each pass overwrites the result, so if several rows share the TSIID the last
					// one read is returned. Arguments follow the constructor's order, which puts
					// Comments after IsDeleted rather than in column order.
					tmpTaskTimeSheet = new TaskTimeSheetClass(tmpTSIID, tmpTaskID, tmpTSDate, tmpStartTime, tmpEndTime, tmpTimeSpent,
							tmpCreatedOn, tmpCreatedBy, tmpModifiedOn, tmpModifiedBy, tmpIsDeleted, tmpComments, tmpAuthorisedByName,
							tmpSignOffImageURL, tmpSignatureNotRequired, tmpWorkSignOffStatus);

				} while (cursor.moveToNext());
			}

			if (cursor != null)
				cursor.close();
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}

		return tmpTaskTimeSheet;
	}

	// To get list values from table
	public ArrayList<TaskTimeSheetClass> getUpdateTaskTimeSheetList() {
		TAG = "getUpdateTaskTimeSheetList";
		Log.d(MODULE, "getUpdateTaskTimeSheetList");

		// Created before the try block so the caller always receives a list, empty when the table
		// has no rows.
		ArrayList<TaskTimeSheetClass> taskTimeSheetList = new ArrayList<TaskTimeSheetClass>();
		SQLiteDatabase offDb = null;
		Cursor cursor = null;

		// Select All Query
		String query = "SELECT  * FROM UpdateTaskTimeSheet";
		Log.v(MODULE, TAG + " selectQuery " + query);

		try {
			offDb = this.getWritableDatabase();
			cursor = offDb.rawQuery(query, null);

			if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
				do {
					String tmpTSIID = cursor.getString(cursor.getColumnIndex("TSIID"));
					String tmpTaskID = cursor.getString(cursor.getColumnIndex("TaskID"));
					String tmpTSDate = cursor.getString(cursor.getColumnIndex("TSDate"));
					String tmpStartTime = cursor.getString(cursor.getColumnIndex("StartTime"));
					String tmpEndTime = cursor.getString(cursor.getColumnIndex("EndTime"));
					String tmpTimeSpent = cursor.getString(cursor.getColumnIndex("TimeSpent"));
					String tmpComments = cursor.getString(cursor.getColumnIndex("Comments"));
					String tmpCreatedOn = cursor.getString(cursor.getColumnIndex("CreatedOn"));
					String tmpCreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
					String tmpModifiedOn = cursor.getString(cursor.getColumnIndex("ModifiedOn"));
					String tmpModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
					String tmpIsDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
					String tmpAuthorisedByName = cursor.getString(cursor.getColumnIndex("AuthorisedByName"));
					String tmpSignOffImageURL = cursor.getString(cursor.getColumnIndex("SignOffImageURL"));
					String tmpSignatureNotRequired = cursor.getString(cursor.getColumnIndex("SignatureNotRequired"));
					String tmpWorkSignOffStatus = cursor.getString(cursor.getColumnIndex("WorkSignOffStatus"));

					// Built per row and pinned to GMT, so a millisecond value prints the same text
					// whatever the device's time zone is.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					long longmydate = 0;
					Date dd = null;

					// Convert "Date(<millis>)" values to formatted GMT date strings
					if (tmpModifiedOn != null && tmpModifiedOn.length() > 0) {
						if (tmpModifiedOn.startsWith("Date(")) {

							// Drops the "Date(" prefix and the last character: "Date(86400000)"
							// keeps "86400000", which is parsed as milliseconds since the epoch
							// and printed as yyyy-MM-dd HH:mm:ss. Text that is not all digits
							// makes parseLong throw, ending the loop so the list holds only the
							// rows read before it.
							tmpModifiedOn = tmpModifiedOn.substring(5, tmpModifiedOn.length() - 1);
							longmydate = Long.parseLong(tmpModifiedOn);
							dd = new Date(longmydate);
							tmpModifiedOn = simpleDateFormat.format(dd);
						}
					}

					// Runs after ModifiedOn is converted, so an empty CreatedOn takes the already
					// formatted text and the startsWith check below leaves it alone. If ModifiedOn
					// was also empty or null, CreatedOn stays so.
					if (tmpCreatedOn == null || tmpCreatedOn.equals("")) {
						tmpCreatedOn = tmpModifiedOn;
					}

					if (tmpCreatedOn != null && tmpCreatedOn.length() > 0) {
						if (tmpCreatedOn.startsWith("Date(")) {
							tmpCreatedOn = tmpCreatedOn.substring(5, tmpCreatedOn.length() - 1);
							longmydate = Long.parseLong(tmpCreatedOn);
							dd = new Date(longmydate);
							tmpCreatedOn = simpleDateFormat.format(dd);
						}
					}
					if (tmpTSDate != null && tmpTSDate.length() > 0) {
						if (tmpTSDate.startsWith("Date(")) {
							tmpTSDate = tmpTSDate.substring(5, tmpTSDate.length() - 1);
							longmydate = Long.parseLong(tmpTSDate);
							dd = new Date(longmydate);
							tmpTSDate = simpleDateFormat.format(dd);
							// Keeps only the part before the space, so the entry date is just
							// yyyy-MM-dd; StartTime and EndTime pass through as stored.
							tmpTSDate = tmpTSDate.split(" ")[0];
						}
					}

					// Unlike getUpdateTaskTimeSheet, this reader hands back converted date fields,
					// so the two methods can return different text for the same row. The
					// constructor takes the same argument order, with Comments after IsDeleted.
					TaskTimeSheetClass tmpTaskTimeSheet = new TaskTimeSheetClass(tmpTSIID, tmpTaskID, tmpTSDate, tmpStartTime, tmpEndTime,
							tmpTimeSpent, tmpCreatedOn, tmpCreatedBy, tmpModifiedOn, tmpModifiedBy, tmpIsDeleted, tmpComments, tmpAuthorisedByName,
							tmpSignOffImageURL, tmpSignatureNotRequired, tmpWorkSignOffStatus);

					// Adding to list
					taskTimeSheetList.add(tmpTaskTimeSheet);

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} finally {
			if (cursor != null)
				cursor.close();
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}

		// Never null: an empty table gives an empty list, and an exception part-way gives the rows
		// read so far.
		return taskTimeSheetList;
	}

	// To get signature image from Table
	public ArrayList<AzureUploadImage> getUpdateTaskTimeSheetImagesList() {
		TAG = "getUpdateTaskTimeSheetImagesList";
		Log.d(MODULE, "getUpdateTaskTimeSheetImagesList");

		ArrayList<AzureUploadImage> azureImagesList = new ArrayList<AzureUploadImage>();
		SQLiteDatabase offDb = null;

		String query;

		// Rows whose signature image is still a local file path
		query = "SELECT * FROM UpdateTaskTimeSheet WHERE (SignOffImageURL LIKE '%sdcard%' OR SignOffImageURL LIKE '%storage%')"
				+ " AND SignOffImageURL NOT LIKE 'http://%' AND SignOffImageURL NOT LIKE 'https://%'";

		Log.v(MODULE, TAG + " selectQuery " + query);

		try {
			offDb = this.getWritableDatabase();
			Cursor cursor = offDb.rawQuery(query, null);

			// looping through all rows and adding to list
			if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
				do {
					String tsiid = cursor.getString(cursor.getColumnIndex("TSIID"));
					String taskID = cursor.getString(cursor.getColumnIndex("TaskID"));
					String signaturePathString = cursor.getString(cursor.getColumnIndex("SignOffImageURL"));

					// Each entry carries the row's TSIID and TaskID with the local path, the same
					// pair updateUpdateTaskTimeSheetImageURL matches when it writes the uploaded
					// URL back.
					AzureUploadImage azureUploadImage = new AzureUploadImage(tsiid, taskID, signaturePathString);
					azureImagesList.add(azureUploadImage);
				} while (cursor.moveToNext());
			}

			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} finally {
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}
		return azureImagesList;
	}

	// To update value
	public long updateUpdateTaskTimeSheet(String tsiidFromEditTask, TaskTimeSheetClass appUpdateTaskTimeSheetClass) {
		TAG = "updateUpdateTaskTimeSheet";
		Log.d(MODULE, "updateUpdateTaskTimeSheet");

		// Receives the count of changed rows from update, 0 when no row has the given TSIID. It
		// stays -1 only when an exception comes first.
		long offlineID = -1;
		SQLiteDatabase offDb = null;
		try {
			offDb = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// TSIID is written too, so the row is rekeyed when the object's TSIID differs from
			// tsiidFromEditTask. CreatedOn and CreatedBy are not put, so they keep their stored
			// values.
			values.put("TSIID", appUpdateTaskTimeSheetClass.getTSIID());
			values.put("TaskID", appUpdateTaskTimeSheetClass.getTaskID());
			values.put("TSDate", appUpdateTaskTimeSheetClass.getTSDate());
			values.put("StartTime", appUpdateTaskTimeSheetClass.getStartTime());
			values.put("EndTime", appUpdateTaskTimeSheetClass.getEndTime());
			values.put("TimeSpent", appUpdateTaskTimeSheetClass.getTimeSpent());
			values.put("Comments", appUpdateTaskTimeSheetClass.getComments());
			values.put("ModifiedOn", appUpdateTaskTimeSheetClass.getModifiedOn());
			values.put("ModifiedBy", appUpdateTaskTimeSheetClass.getModifiedBy());
			values.put("IsDeleted", appUpdateTaskTimeSheetClass.getIsDeleted());
			values.put("AuthorisedByName", appUpdateTaskTimeSheetClass.getAuthorisedByName());
			values.put("SignOffImageURL", appUpdateTaskTimeSheetClass.getSignOffImageURL());
			values.put("SignatureNotRequired", appUpdateTaskTimeSheetClass.getSignatureNotRequired());
			values.put("WorkSignOffStatus", appUpdateTaskTimeSheetClass.getWorkSignOffStatus());

			// Update Row
			offlineID = offDb.update("UpdateTaskTimeSheet", values, "TSIID=?",
					new String[] { String.valueOf(tsiidFromEditTask) });

			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
		return offlineID;
	}

	// To update Image URL
		public long updateUpdateTaskTimeSheetImageURL(String tsiidFromEditTask, String taskID, String azrgImgURL, String blobURL) {
			TAG = "updateUpdateTaskTimeSheetImageURL";
			Log.d(MODULE, "updateUpdateTaskTimeSheetImageURL");

			long offlineID = -1;
			SQLiteDatabase offDb = null;
			try {
				offDb = this.getWritableDatabase();

				ContentValues values = new ContentValues();

				// Only the image column changes. Matching on TaskID as well as TSIID limits the
				// update to the row the path was read from. The return is the number of rows
				// updated, 0 if that pair no longer exists.
				values.put("SignOffImageURL", azrgImgURL);

				// Update Row
				offlineID = offDb.update("UpdateTaskTimeSheet", values, "TSIID=? AND TaskID=?",
						new String[] { String.valueOf(tsiidFromEditTask), String.valueOf(taskID) });

				try {
					offDb.close();
				} catch (Exception ex) {
					Log.e(MODULE, TAG + ", Exception Occurs " + ex);
				}
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
			return offlineID;
		}
	
	// To get Task status from TaskID
	public String getTaskStatus(String taskID) {
		String status = null;

		// The inner SELECT maps the task's Status to a TaskStatus.ID, and the outer one returns
		// that row's TaskStatus text. The status stays null when the task or its status row is
		// absent.
		String query = "SELECT TS.TaskStatus AS TaskStatus FROM "
				+ "TaskStatus TS " + "WHERE TS.ID = " +

		"(SELECT T.Status FROM Task T WHERE T.TaskID = ?"
				+ ")";

		SQLiteDatabase offDb = null;
		Cursor cursor = null;

		try {
			offDb = this.getWritableDatabase();
			cursor = offDb.rawQuery(query, new String[] { String.valueOf(taskID) });

			if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
				// Only the first row is read; status is the text of that column, and may itself be
				// null if the stored value is null.
				status = cursor.getString(cursor.getColumnIndex("TaskStatus"));
			}

			if (cursor != null)
				cursor.close();
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} finally {
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}

		return status;
	}
	
	// To check table values present or not for getting Count
	public boolean isUpdateTaskTimeSheetAvailable(String tsid) {
		TAG = "isUpdateTaskTimeSheetAvailable";
		Log.d(MODULE, "isUpdateTaskTimeSheetAvailable");

		boolean isAvailable = false;

		SQLiteDatabase offDb = null;
		Cursor cursor = null;

		// Select All Query
		String query = "SELECT  * FROM UpdateTaskTimeSheet where TSIID = ?";
		Log.v(MODULE, TAG + " selectQuery " + query);

		try {
			offDb = this.getWritableDatabase();
			cursor = offDb.rawQuery(query, new String[] { String.valueOf(tsid) });
			// Counts every row with the TSIID; any positive count, duplicates included, gives
			// true, and an exception gives false.
			int cnt = cursor.getCount();

			// return value as true or false - based on count
			if (cnt > 0) {
				isAvailable = true;
			}

		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} finally {
			if (cursor != null)
				cursor.close();
			try {
				offDb.close();

			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}
		return isAvailable;
	}
	
	
	// To get list of values for Offline Task List Screen
	public ArrayList<ViewTimeSheetClass> getOfflineTaskTSListByQuery(String searchQuery) {

		TAG = "getOfflineTaskListByQuery";
		Log.d(MODULE, "getOfflineTaskListByQuery");
		ArrayList<ViewTimeSheetClass> taskList = null;
		// The caller supplies the complete SQL, which runs with no bound arguments. Its result
		// must expose the seven columns read below under these exact names.
		String query = searchQuery;

		Log.v(MODULE, TAG + " selectQuery " + query);

		SQLiteDatabase offDb = null;

		try {
			offDb = this.getWritableDatabase();

			Cursor c = offDb.rawQuery(query, null);

			// looping through all rows and adding to list; the list stays null when there are no rows
			if (c.getCount() > 0) {
				taskList = new ArrayList<ViewTimeSheetClass>();

				if (c.moveToFirst()) {
					do {
						// Only the seven columns below are copied; the sign-off, author and audit
						// fields are not set on these list items.
						ViewTimeSheetClass eachTask = new ViewTimeSheetClass();

						eachTask.setComments(c.getString(c.getColumnIndex("Comments")));
						eachTask.setEndTime(c.getString(c.getColumnIndex("EndTime")));
						eachTask.setStartTime(c.getString(c.getColumnIndex("StartTime")));
						eachTask.setTSDate(c.getString(c.getColumnIndex("TSDate")));
						eachTask.setTaskID(c.getString(c.getColumnIndex("TaskID")));
						eachTask.setTimeSpent(c.getString(c.getColumnIndex("TimeSpent")));
						eachTask.setTSIID(c.getString(c.getColumnIndex("TSIID")));

						// Adding to list
						taskList.add(eachTask);
					} while (c.moveToNext());
				}
			}

			if (c != null)
				c.close();

		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			// Prints the stack trace to standard error in addition to the log line.
			ex.printStackTrace();
		} finally {
			try {
				offDb.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		}

		return taskList;
	}
	
	// To remove table records
		public int removeTableRecords() {
			TAG = "removeTableRecords";
			Log.d(MODULE, "removeTableRecords");
			SQLiteDatabase offDb = null;
			int decStatus = 0;

			try {
				offDb = this.getWritableDatabase();
				// Remove table values
				decStatus = offDb.delete("UpdateTaskTimeSheet", null, null);

			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
			return decStatus;
		}
		
		// To update comments of a time sheet entry
		public long updateTaskTimeSheetFromEditTask(String tsiidFromEditTask, String editComments) {
		
			TAG = "updateTaskTimeSheetFromEditTask";
			Log.d(MODULE, "updateTaskTimeSheetFromEditTask");

			long offlineID = -1;
			SQLiteDatabase offDb = null;
			try {

				// The timestamp is taken before the database is opened. Its format is whatever
				// AppUtils.GetDateTime produces, and ModifiedBy is the current AppUtils.G_USERID
				// value.
				String currentDateTime = AppUtils.GetDateTime();

				offDb = this.getWritableDatabase();

				ContentValues values = new ContentValues();

				// Only Comments, ModifiedOn and ModifiedBy change, and every other column keeps
				// its value. The method returns the number of rows updated, 0 if the TSIID is
				// absent, or -1 on an exception.
				values.put("Comments", editComments);

				values.put("ModifiedOn", currentDateTime);
				values.put("ModifiedBy", AppUtils.G_USERID);

				// Update Row
				offlineID = offDb.update("UpdateTaskTimeSheet", values, "TSIID=?",
						new String[] { String.valueOf(tsiidFromEditTask) });

				try {
					offDb.close();
				} catch (Exception ex) {
					Log.e(MODULE, TAG + ", Exception Occurs " + ex);
				}
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
			return offlineID;
		}
}
