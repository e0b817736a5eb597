/*
 * Stores and reads rows of a SQLite table named Notification, copying each column to and from
 * NotificationClass objects. Insert paths write IsNotified as 0, and the update paths set it to 1
 * for one id or for every row. The readers return the unnotified rows, all rows, or the row for
 * one id. The bulk path builds a ContentValues array and hands it to bulkInsert, which inserts or
 * updates by NotificationId inside one transaction. Most methods open the writable database, log
 * under MODULE with the shared TAG set at entry, catch and log exceptions instead of throwing, and
 * close the database before returning.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.NotificationClass;

import java.util.ArrayList;

/**
 * <h> Reads and writes the rows of the Notification table </h>
 */
public class AppNotificationHelper extends DatabaseHelper {

	/**
	 * TAG is static and reassigned at the start of most methods, so it holds the name of whichever
	 * method ran last on any instance. Log lines and bulkInsert's warning tag use whatever value
	 * it has at that moment.
	 */
	public static String TAG = "";
	public static final String MODULE = "AppNotificationHelper";

	public AppNotificationHelper(Context context) {
		super(context);
	}

	/**
	 * Builds one ContentValues row per NotificationClass, at the same index, then passes the whole
	 * array to bulkInsert so existing ids are updated and new ones inserted. An empty list gives
	 * an empty array, and bulkInsert commits an empty transaction. A null list throws at the size
	 * call before the try and reaches the caller.
	 */
	public void addNotification_bulk(ArrayList<NotificationClass> getAlertTriggers) {

		TAG = "addNotification_bulk:";
		Log.d(MODULE, TAG);
		long startTime = System.currentTimeMillis();
		SQLiteDatabase db = null;
		ContentValues[] contentvalues = new ContentValues[getAlertTriggers.size()];

		try {
			ContentValues values;
			db = this.getWritableDatabase(); // Write Data
			for (int i = 0; i < getAlertTriggers.size(); i++) {

				values = new ContentValues();

				values.put("NotificationId", getAlertTriggers.get(i).getNotificationId());
				values.put("TaskId", getAlertTriggers.get(i).getTaskId());
				values.put("UserId", getAlertTriggers.get(i).getUserId());

				values.put("TaskTitle", getAlertTriggers.get(i).getTaskTitle());
				values.put("NotificationMessage", getAlertTriggers.get(i).getNotificationMessage());
				values.put("NotificationUserName", getAlertTriggers.get(i).getNotificationUserName());
				values.put("NotificationCreatedDate", getAlertTriggers.get(i).getNotificationCreatedDate());
				// Rows written here start as unnotified whatever flag the source object carries,
				// so getAlertNotifications returns them until updateNotified or updateNotifiedAll
				// sets 1.
				values.put("IsNotified", "" + 0);

				values.put("RecordId", getAlertTriggers.get(i).getRecordId());
				values.put("EntityId", getAlertTriggers.get(i).getEntityId());
				values.put("HistoryWallId", getAlertTriggers.get(i).getHistoryWallID());
				// Collect the row for the bulk insert
				contentvalues[i] = values;
			}

			// An SQLException inside bulkInsert is handled there. Any other exception passes
			// through its finally, which rolls back, and is logged by the catch below.
			bulkInsert(contentvalues);

			long endTime = System.currentTimeMillis();
			// Elapsed milliseconds; for example, a start of 1000 and an end of 1250 logs TAG
			// followed by 250.
			long diff = endTime - startTime;
			Log.d(MODULE, TAG + diff);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				// If getWritableDatabase threw, db is still null and this close throws
				// NullPointerException, which the inner catch logs instead of letting it escape.
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

	}

	// Updates existing rows by NotificationId and inserts the rest; returns the number inserted
	public int bulkInsert(ContentValues[] values) {
		// The loop runs inside one transaction. Each row is first tried as an update keyed on
		// NotificationId and is inserted only when no row matched, so this path never adds a
		// second row for an id. Example: three values where two ids already exist give two
		// updates, one insert, and a return of 1.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		int insertCount = 0;
		try {
			for (ContentValues v : values) {
				String notificationId = v.getAsString("NotificationId");

				int rv = db.update("Notification", v, "NotificationId=?",
						new String[] { notificationId });
				// rv is the number of rows the update changed; 0 means the id is not stored yet.
				if (rv == 0) {
					long rowId = db.insert("Notification", null, v);
					// insert returns -1 on failure, so only a positive row id counts toward the
					// result.
					if (rowId > 0) {
						insertCount++;
					}
				}
			}

			// Reached only when the loop finished without an exception; without this call,
			// endTransaction rolls back every update and insert made above.
			db.setTransactionSuccessful();
		} catch (SQLException se) {
			// The transaction was not marked successful, so endTransaction undoes all rows and
			// returning 0 matches what persists. Exceptions other than SQLException skip this
			// catch, still roll back in finally, and propagate to the caller.
			insertCount = 0;
			Log.w(TAG, se);
		} finally {
			db.endTransaction();
		}
		return insertCount;
	}

	// Adding new record
	public void addNotification(NotificationClass getAlertTriggers) {

		TAG = "addNotification";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;

		try {
			// Always inserts, with no lookup of NotificationId first; isNotificationAvailable
			// answers whether an id already has a row.
			db = this.getWritableDatabase(); // Write Data
			ContentValues values = new ContentValues();

			values.put("NotificationId", getAlertTriggers.getNotificationId());
			values.put("TaskId", getAlertTriggers.getTaskId());
			values.put("UserId", getAlertTriggers.getUserId());

			values.put("TaskTitle", getAlertTriggers.getTaskTitle());
			values.put("NotificationMessage", getAlertTriggers.getNotificationMessage());
			values.put("NotificationUserName", getAlertTriggers.getNotificationUserName());
			values.put("NotificationCreatedDate", getAlertTriggers.getNotificationCreatedDate());
			values.put("IsNotified", "" + 0);

			values.put("RecordId", getAlertTriggers.getRecordId());
			values.put("EntityId", getAlertTriggers.getEntityId());
			values.put("HistoryWallId", getAlertTriggers.getHistoryWallID());
			// Inserting Row

			db.insert("Notification", null, values);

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

	public boolean isNotificationAvailable(String notificationId) {

		TAG = "isNotificationAvailable";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;

		Cursor cursor = null;
		boolean returnVal = false;
		try {
			// The id is bound as a parameter instead of being joined into the SQL. String.valueOf
			// turns a null id into the text "null", which matches only a row holding that literal
			// value.
			String selectQuery = "SELECT  * FROM Notification where NotificationId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(notificationId) });

			// True for one or more matching rows; a count of 0 or any caught exception leaves it
			// false.
			int cursor_count = cursor.getCount();
			if (0 < cursor_count) {
				returnVal = true;
			}
		} catch (Exception ec) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ec);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return returnVal;
	}

	// Updating single record
	public long updateNotificationDetail(String notificationId,
			NotificationClass getAlertTriggers) {

		TAG = "updateNotificationDetail";
		Log.d(MODULE, TAG);
		// Stays -1 if an exception is caught before the update finishes; otherwise it becomes the
		// number of rows matched, 0 when the id is absent.
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			// Only the columns put here are written, so RecordId, EntityId and HistoryWallId keep
			// their stored values. NotificationId is rewritten from the object, so if it differs
			// from the notificationId argument the row takes the object's id.
			values.put("NotificationId", getAlertTriggers.getNotificationId());
			values.put("TaskId", getAlertTriggers.getTaskId());
			values.put("UserId", getAlertTriggers.getUserId());

			values.put("TaskTitle", getAlertTriggers.getTaskTitle());
			values.put("NotificationMessage", getAlertTriggers.getNotificationMessage());
			values.put("NotificationUserName", getAlertTriggers.getNotificationUserName());
			values.put("NotificationCreatedDate", getAlertTriggers.getNotificationCreatedDate());
			// The flag comes from the object here, unlike the insert paths, so this call can set a
			// row back to unnotified.
			values.put("IsNotified", getAlertTriggers.getIsNotified());

			// Updating row
			result = db.update("Notification", values, "NotificationId=?",
					new String[] { String.valueOf(notificationId) });

			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		} catch (Exception ec) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ec);
		}
		return result;

	}

	// Marking all records as notified
	public long updateNotifiedAll() {

		TAG = "updateNotifiedAll";
		Log.d(MODULE, TAG);
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			// A null where clause applies the change to every row. The return is the number of
			// rows changed, for example 5 when the table holds 5 rows.
			values.put("IsNotified", "" + 1);

			// updating rows

			result = db.update("Notification", values, null, null);

			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		} catch (Exception ec) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ec);
		}
		return result;

	}

	// Updating single record
	public long updateNotified(String notificationId) {

		TAG = "updateNotified";
		Log.d(MODULE, TAG);
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			// Returns 1 when one row has this id, 0 when none does, and -1 if an exception was
			// caught.
			values.put("IsNotified", "" + 1);

			// updating row

			result = db.update("Notification", values, "NotificationId=?",
					new String[] { String.valueOf(notificationId) });

			try {
				db.close();
			} catch (Exception ex) {
				Log.e(MODULE, TAG + ", Exception Occurs " + ex);
			}
		} catch (Exception ec) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ec);
		}
		return result;

	}

	// Get all notifications not yet notified
	public ArrayList<NotificationClass> getAlertNotifications() {

		TAG = "getAlertNotifications";
		Log.d(MODULE, TAG);
		ArrayList<NotificationClass> requestLists = new ArrayList<NotificationClass>();
		SQLiteDatabase db = null;

		try {
			// Each row still flagged 0 becomes one object. The list is empty when there are no
			// such rows or an exception was caught.
			String selectQuery = "SELECT * FROM Notification where IsNotified = 0";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						// Columns are looked up by name, so their order in the table does not
						// matter. The row key "_Id" is passed as the first constructor argument.
						String DBId = cursor.getString(cursor.getColumnIndex("_Id"));
						String NotificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
						String TaskId = cursor.getString(cursor.getColumnIndex("TaskId"));
						String UserId = cursor.getString(cursor.getColumnIndex("UserId"));
						String TaskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));

						String NotificationMessage = cursor
								.getString(cursor.getColumnIndex("NotificationMessage"));
						String NotificationUserName = cursor
								.getString(cursor.getColumnIndex("NotificationUserName"));
						String NotificationCreatedDate = cursor
								.getString(cursor.getColumnIndex("NotificationCreatedDate"));
						String IsNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));

						String RecordId = cursor.getString(cursor.getColumnIndex("RecordId"));
						String EntityId = cursor.getString(cursor.getColumnIndex("EntityId"));
						String HistoryWallId = cursor.getString(cursor.getColumnIndex("HistoryWallId"));

						// The constructor order differs from the read order: row id, TaskId,
						// TaskTitle, NotificationId, message, user name, created date, then
						// UserId, IsNotified, RecordId, EntityId, HistoryWallId. Keep this order
						// when adding fields.
						NotificationClass rCollectData = new NotificationClass(DBId, TaskId, TaskTitle,
								NotificationId, NotificationMessage, NotificationUserName,
								NotificationCreatedDate, UserId, IsNotified, RecordId, EntityId, HistoryWallId);

						requestLists.add(rCollectData);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return requestLists;
	}

	// Get all notifications
	public ArrayList<NotificationClass> getAllNotifications() {

		TAG = "getAlertNotifications";
		Log.d(MODULE, TAG);
		ArrayList<NotificationClass> requestLists = new ArrayList<NotificationClass>();
		SQLiteDatabase db = null;

		try {
			// Same mapping as getAlertNotifications but with no filter, so notified and unnotified
			// rows are both returned.
			String selectQuery = "SELECT * FROM Notification";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String DBId = cursor.getString(cursor.getColumnIndex("_Id"));
						String NotificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
						String TaskId = cursor.getString(cursor.getColumnIndex("TaskId"));
						String UserId = cursor.getString(cursor.getColumnIndex("UserId"));
						String TaskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));

						String NotificationMessage = cursor
								.getString(cursor.getColumnIndex("NotificationMessage"));
						String NotificationUserName = cursor
								.getString(cursor.getColumnIndex("NotificationUserName"));
						String NotificationCreatedDate = cursor
								.getString(cursor.getColumnIndex("NotificationCreatedDate"));
						String IsNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));

						String RecordId = cursor.getString(cursor.getColumnIndex("RecordId"));
						String EntityId = cursor.getString(cursor.getColumnIndex("EntityId"));
						String HistoryWallId = cursor.getString(cursor.getColumnIndex("HistoryWallId"));

						NotificationClass rCollectData = new NotificationClass(DBId, TaskId, TaskTitle,
								NotificationId, NotificationMessage, NotificationUserName,
								NotificationCreatedDate, UserId, IsNotified, RecordId, EntityId, HistoryWallId);

						requestLists.add(rCollectData);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return requestLists;
	}

	// Returns the last matching row, or null if none
	public NotificationClass getNotification(String notificationId) {

		TAG = "getAlertNotifications";
		Log.d(MODULE, TAG);
		NotificationClass rCollectData = null;
		SQLiteDatabase db = null;

		try {
			String selectQuery = "SELECT * FROM Notification where NotificationId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(notificationId) });

			// rCollectData is overwritten on each pass, so when addNotification has stored
			// duplicates for an id, the final row in cursor order is the one returned.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						String DBId = cursor.getString(cursor.getColumnIndex("_Id"));
						String NotificationId = cursor.getString(cursor.getColumnIndex("NotificationId"));
						String TaskId = cursor.getString(cursor.getColumnIndex("TaskId"));
						String UserId = cursor.getString(cursor.getColumnIndex("UserId"));
						String TaskTitle = cursor.getString(cursor.getColumnIndex("TaskTitle"));

						String NotificationMessage = cursor
								.getString(cursor.getColumnIndex("NotificationMessage"));
						String NotificationUserName = cursor
								.getString(cursor.getColumnIndex("NotificationUserName"));
						String NotificationCreatedDate = cursor
								.getString(cursor.getColumnIndex("NotificationCreatedDate"));
						String IsNotified = cursor.getString(cursor.getColumnIndex("IsNotified"));

						String RecordId = cursor.getString(cursor.getColumnIndex("RecordId"));
						String EntityId = cursor.getString(cursor.getColumnIndex("EntityId"));
						String HistoryWallId = cursor.getString(cursor.getColumnIndex("HistoryWallId"));

						rCollectData = new NotificationClass(DBId, TaskId, TaskTitle, NotificationId,
								NotificationMessage, NotificationUserName, NotificationCreatedDate, UserId,
								IsNotified, RecordId, EntityId, HistoryWallId);

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		// Null when no row matched or an exception was caught before one was read.
		return rCollectData;
	}

}
