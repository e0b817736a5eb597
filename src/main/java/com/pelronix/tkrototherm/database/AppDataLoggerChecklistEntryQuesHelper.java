/*
 * Keeps the data-logger checklist answers in the CheckListDLQuesAnswer SQLite table and reads them
 * back. The bulk save turns each answer into ContentValues and upserts it by CheckListDLAnswerID
 * inside one transaction. The read for a checklist entry joins the header tables and StringMap to
 * build display-ready answers. Rows whose IsUpdated equals '1' are listed, and
 * updateSynchedDLChecklistEntryQues later resets that flag to "0". Answers whose photo path points
 * to device storage are listed separately, and updateDLChecklistEntryQuestImageURL overwrites the
 * path with a URL, which drops the row from that list.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.pojo.CheckListDLQuesAnswer;

import java.util.ArrayList;

public class AppDataLoggerChecklistEntryQuesHelper extends DatabaseHelper {

	public static final String MODULE = "AppDLChecklistEntryQHelper";
	/**
	 * Static and shared by every instance. Most methods set it on entry, so log lines carry the
	 * name of whichever method ran last, even from another helper object.
	 */
	public static String TAG = "";
	Context mContext;
	/**
	 * Filled by getCheckListDLQuesAnswerList, and that one list instance is attached to every
	 * answer it returns.
	 */
	private ArrayList<CommonClass> LstLevelSelection;

	public AppDataLoggerChecklistEntryQuesHelper(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Exceptions are logged and swallowed, so the caller gets no signal of failure. A null ID,
	 * IsHidden, IsDeleted or CreatedOn throws a NullPointerException at its toLowerCase call
	 * before bulkInsert runs, so none of the batch is written.
	 */
	public void addDataLoggerChecklistEntryQues_bulk(
			ArrayList<CheckListDLQuesAnswer> arChecklistDLEntryQues) {

		TAG = "addDataLoggerChecklistEntryQues_bulk:";
		Log.d(MODULE, TAG);
		long startTime = System.currentTimeMillis();

		// One slot per answer, and each one is filled before bulkInsert reads the array; an empty
		// list gives an empty array and bulkInsert writes nothing.
		ContentValues[] contentValues = new ContentValues[arChecklistDLEntryQues
				.size()];
		SQLiteDatabase db = null;

		try {
			// This handle only serves the close in finally. If getWritableDatabase throws, db
			// stays null, and the resulting NullPointerException in finally is caught by the inner
			// catch.
			db = this.getWritableDatabase();
			for (int i = 0; i < arChecklistDLEntryQues.size(); i++) {

				ContentValues values = new ContentValues();

				// The four IDs are stored lowercased, so bulkInsert matches existing rows by the
				// lowercased CheckListDLAnswerID.
				values.put("CheckListDLAnswerID", arChecklistDLEntryQues
						.get(i).getCheckListDLAnswerID().toLowerCase());
				values.put("CheckListEntryID", arChecklistDLEntryQues.get(i)
						.getCheckListEntryID().toLowerCase());
				values.put("CheckListHeaderID", arChecklistDLEntryQues
						.get(i).getCheckListHeaderID().toLowerCase());
				values.put("CheckListDLQuesID", arChecklistDLEntryQues
						.get(i).getCheckListDLQuesID().toLowerCase());
				values.put("RowNo", arChecklistDLEntryQues.get(i).getRowNo());
				values.put("AssetTypeName", arChecklistDLEntryQues.get(i)
						.getAssetTypeName());
				values.put("SensorNo", arChecklistDLEntryQues.get(i)
						.getSensorNo());
				// Flag strings go through AppUtils.parseBooleanString before they are stored.
				values.put("AnswerIsMandatory", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getAnswerIsMandatory()));
				values.put("Location", arChecklistDLEntryQues.get(i)
						.getLocation());
				values.put("LocRef", arChecklistDLEntryQues.get(i)
						.getLocRef());
				values.put("Height", arChecklistDLEntryQues.get(i)
						.getHeight());
				values.put("Level", arChecklistDLEntryQues.get(i).getLevel());

				values.put("PhotoLocation", arChecklistDLEntryQues.get(i)
						.getPhotoLocation());
				values.put("PhotoIsMandatory", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getPhotoIsMandatory()));
				values.put("DLTypeID", arChecklistDLEntryQues.get(i)
						.getDLTypeID());
				values.put("CheckListRulesID", arChecklistDLEntryQues.get(
						i).getCheckListRulesID());

				// IsHidden and IsDeleted are lowercased before parsing, while AnswerIsMandatory,
				// PhotoIsMandatory, IsUpdated and IsChecked are passed as they are.
				values.put("IsHidden", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getIsHidden().toLowerCase()));
				values.put("IsDeleted", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getIsDeleted().toLowerCase()));

				values.put("CreatedBy", arChecklistDLEntryQues.get(i)
						.getCreatedBy());
				values.put("CreatedOn", arChecklistDLEntryQues.get(i)
						.getCreatedOn().toLowerCase());
				values.put("ModifiedBy", arChecklistDLEntryQues.get(i)
						.getModifiedBy());
				values.put("ModifiedOn", arChecklistDLEntryQues.get(i)
						.getModifiedOn());
				values.put("IsUpdated", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getIsUpdated()));
				values.put("IsChecked", AppUtils
						.parseBooleanString(arChecklistDLEntryQues.get(i)
								.getIsChecked()));

				contentValues[i] = values;
			}
			// The insert count returned here is ignored; only the elapsed time is logged.
			bulkInsert(contentValues);

			long endTime = System.currentTimeMillis();
			long elapsedTime = endTime - startTime;

			Log.d(MODULE, TAG + elapsedTime);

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
	 * Upsert: for each row it tries an update keyed by CheckListDLAnswerID and inserts only when
	 * no row matched. The count covers only inserts that returned a positive row ID. For example,
	 * 3 values of which 2 already exist return 1. All rows share one transaction.
	 */
	public int bulkInsert(ContentValues[] values) {

		SQLiteDatabase db = this.getWritableDatabase();
		int returnCount = 0;
		db.beginTransaction();

		try {
			for (ContentValues value : values) {

				// Try to update existing row
				int rowsAffected = db.update("CheckListDLQuesAnswer",
						value, "CheckListDLAnswerID=?", new String[]{
								value.getAsString("CheckListDLAnswerID")
						});

				// If no rows were updated, insert new one
				if (rowsAffected == 0) {
					// insert returns -1 on failure instead of throwing, so that row is skipped and
					// the transaction still commits the rest.
					long id = db.insert("CheckListDLQuesAnswer", null,
							value);
					if (id > 0)
						returnCount++;
				}
			}
			// Without this call endTransaction rolls back every update and insert of the batch.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// An SQLException rolls back the whole batch and makes the result 0. Other exceptions
			// propagate, but endTransaction still runs and rolls back.
			Log.w(TAG, e);
			returnCount = 0;
		} finally {
			db.endTransaction();
		}
		return returnCount;
	}


	/**
	 * Returns the non-deleted answers of one checklist entry in display order: an empty list if
	 * none match, or null if an exception happens before the list is created.
	 */
	public ArrayList<CheckListDLQuesAnswer> getCheckListDLQuesAnswerList(
			String checkListEntryID) {

		TAG = "getCheckListDLQuesAnswerList";
		Log.d(MODULE, TAG);

		SQLiteDatabase db = null;
		ArrayList<CheckListDLQuesAnswer> arPhotoChecklistLst = null;
		try {
			// The inner joins drop answers with no matching entry-header or header row. The LEFT
			// JOIN keeps answers whose Level has no StringMap row, with LevelValue null. Rows are
			// sorted by header row number, then DLTypeID, then SensorNo.
			String selectQuery = "SELECT CQ.DLTypeID, CQ.ROWNO, CQ.CHECKLISTENTRYID, CHECKLISTENTRYHEADERID,"
					+ " CheckListDLAnswerID, ANSWERISMANDATORY, PHOTOLOCATION, PHOTOISMANDATORY,"
					+ "CQ.AssetTypeName,CQ.SensorNo,CQ.Location,CQ.LocRef,CQ.Height,CQ.Level,CQ.CheckListDLQuesID,"
					+ "CASE WHEN PHOTOLOCATION = '' THEN '0' ELSE '1' END As HASPHOTOLOCATION,"
			+ "CHECKLISTHEADERNAME, CHM.ROWNO HROWNO, IFNULL(IsHidden,0) IsHidden,CQ.CheckListRulesID,CQ.IsChecked,"
			+ "SM.StringMapDescription As LevelValue "
					+ "FROM CheckListDLQuesAnswer CQ "
					+ "JOIN CHECKLISTENTRYHEADER CH ON CH.CHECKLISTHEADERID = CQ.CHECKLISTHEADERID AND CQ.CHECKLISTENTRYID = Ch.CHECKLISTENTRYID "
					+ "LEFT JOIN StringMap SM ON SM.StringMapID = CQ.Level "
					+ "JOIN CHECKLISTHEADER CHM ON CHM.CHECKLISTHEADERID = CH.CHECKLISTHEADERID "
					+ "WHERE CQ.CHECKLISTENTRYID" + "= ?"
					+ " and CQ.isDeleted = 0 " + " ORDER BY  CHM.ROWNO, DLTypeID ASC, SensorNo ASC";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery,
					new String[]{String.valueOf(checkListEntryID)});
			CheckListDLQuesAnswer objFTQuestion = null;
			arPhotoChecklistLst = new ArrayList<CheckListDLQuesAnswer>();

			// The level options are loaded only when at least one row matches, and all answers
			// share that single list.
			if (cursor.getCount() > 0) {
				AppStringMapHelper stringMapHelper = new AppStringMapHelper(mContext);
				LstLevelSelection = new ArrayList<CommonClass>();
				LstLevelSelection = stringMapHelper.
						getOfflineStringMapByQuery("SELECT StringMapID, StringMapDescription from StringMap where IsDeleted = 0 AND EntityID=24 and FieldID=241 ORDER BY SortOrder ASC");

				if (cursor.moveToFirst()) {
					// RowNo is renumbered from 1 in query order instead of being read from the
					// table; three rows become "1", "2", "3".
					int rowno = 1;

					do {
						objFTQuestion = new CheckListDLQuesAnswer();

						objFTQuestion.setDLTypeID(cursor.getString(cursor
								.getColumnIndex("DLTypeID")));
						objFTQuestion.setRowNo(""+rowno);
						objFTQuestion.setCheckListEntryID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryID")));
						// The header ID comes from the entry header's CheckListEntryHeaderID
						// column, not from CQ.CheckListHeaderID.
						objFTQuestion.setCheckListHeaderID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryHeaderID")));
						objFTQuestion.setCheckListDLAnswerID(cursor.getString(cursor
								.getColumnIndex("CheckListDLAnswerID")));
						objFTQuestion.setCheckListDLQuesID(cursor.getString(cursor
								.getColumnIndex("CheckListDLQuesID")));
						objFTQuestion.setAnswerIsMandatory(cursor.getString(cursor
								.getColumnIndex("AnswerIsMandatory")));
						objFTQuestion.setPhotoLocation(cursor.getString(cursor
								.getColumnIndex("PhotoLocation")));
						objFTQuestion.setPhotoIsMandatory(cursor.getString(cursor
								.getColumnIndex("PhotoIsMandatory")));
						objFTQuestion.setIsChecked(cursor.getString(cursor
								.getColumnIndex("IsChecked")));

						objFTQuestion.setChecklistHeaderName(cursor.getString(cursor
								.getColumnIndex("CheckListHeaderName")));
						objFTQuestion.setChecklistHeaderRowNo(cursor.getString(cursor
								.getColumnIndex("HROWNO")));
						objFTQuestion.setIsHidden(cursor.getString(cursor
								.getColumnIndex("IsHidden")));
						objFTQuestion.setCheckListRulesID(cursor.getString(cursor
								.getColumnIndex("CheckListRulesID")));

						objFTQuestion.setAssetTypeName(cursor.getString(cursor
								.getColumnIndex("AssetTypeName")));
						objFTQuestion.setSensorNo(cursor.getString(cursor
								.getColumnIndex("SensorNo")));
						objFTQuestion.setLocation(cursor.getString(cursor
								.getColumnIndex("Location")));
						objFTQuestion.setLocRef(cursor.getString(cursor
								.getColumnIndex("LocRef")));
						objFTQuestion.setHeight(cursor.getString(cursor
								.getColumnIndex("Height")));
						objFTQuestion.setLevel(cursor.getString(cursor
								.getColumnIndex("Level")));
						objFTQuestion.setLstLevelSelection(LstLevelSelection);

						// A description of two or more characters gets its first letter
						// capitalised ("high" becomes "High"). A one-character value is kept as it
						// is, and null becomes an empty string.
						if (cursor.getString(cursor
								.getColumnIndex("LevelValue")) != null) {
							if (cursor.getString(cursor
									.getColumnIndex("LevelValue")).length() >= 2) {
								objFTQuestion.setLevelValue((cursor
										.getString(cursor
												.getColumnIndex("LevelValue")))
										.substring(0, 1).toUpperCase()
										+ (cursor
										.getString(cursor
												.getColumnIndex("LevelValue")))
										.substring(1));
							} else {
								objFTQuestion.setLevelValue(cursor
										.getString(cursor
												.getColumnIndex("LevelValue")));
							}
						} else {
							objFTQuestion.setLevelValue("");
						}

						arPhotoChecklistLst.add(objFTQuestion);
						rowno++;

					} while (cursor.moveToNext());
				}
			}
			// The cursor and database are closed here only when the whole read succeeded.
			if (cursor != null) {
				cursor.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return arPhotoChecklistLst;
	}

	/**
	 * Lists every answer flagged IsUpdated = '1', filling only the fields the sync needs; errors
	 * are logged and give an empty or partial list.
	 */
	public ArrayList<CheckListDLQuesAnswer> getUpdatedChecklistDLQuesAnsList() {

		TAG = "getUpdatedChecklistDLQuesAnsList";
		Log.d(MODULE, TAG);

		ArrayList<CheckListDLQuesAnswer> arUpdatedChecklistLst = new ArrayList<CheckListDLQuesAnswer>();
		SQLiteDatabase db = null;
		try {
			// substr takes 13 characters starting at the 6th (SQLite counts from 1), and /1000
			// turns milliseconds into seconds. For example, 1700000000000 becomes 1700000000,
			// which datetime prints as UTC 'YYYY-MM-DD HH:MM:SS'. A null or empty value gives ''.
			String selectQuery =

					"SELECT  * , (CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate, (CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate" +
							" FROM CheckListDLQuesAnswer"
							+ " WHERE IsUpdated =  '1'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor c = db.rawQuery(selectQuery, null);

			if (c.getCount() > 0) {
				CheckListDLQuesAnswer objCheckList = null;

				if (c.moveToFirst()) {
					do {
						objCheckList = new CheckListDLQuesAnswer();
						objCheckList
								.setCheckListEntryID(c
										.getString(c
												.getColumnIndex("CheckListEntryID")));
						objCheckList.setCheckListDLAnswerID(c.getString(c
								.getColumnIndex("CheckListDLAnswerID")));
						objCheckList.setPhotoLocation(c.getString(c
								.getColumnIndex("PhotoLocation")));
						objCheckList.setIsChecked(c.getString(c
								.getColumnIndex("IsChecked")));
						objCheckList.setIsDeleted(c.getString(c
								.getColumnIndex("IsDeleted")));
						objCheckList.setModifiedBy(c.getString(c
								.getColumnIndex("ModifiedBy")));
						// ModifiedOn is taken from the formatted column, not the stored raw value.
						objCheckList
								.setModifiedOn(c.getString(c
										.getColumnIndex("ModifiedOn_FineDate")));
						objCheckList.setIsUpdated(c.getString(c
								.getColumnIndex("IsUpdated")));
						objCheckList.setLocation(c.getString(c
								.getColumnIndex("Location")));
						objCheckList.setLocRef(c.getString(c
								.getColumnIndex("LocRef")));
						objCheckList.setHeight(c.getString(c
								.getColumnIndex("Height")));
						objCheckList.setLevel(c.getString(c
								.getColumnIndex("Level")));
						arUpdatedChecklistLst.add(objCheckList);
					} while (c.moveToNext());
				}
			}
			if (c != null) {
				c.close();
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
		return arUpdatedChecklistLst;
	}

	/**
	 * Saves the user-editable fields of one answer and sets its IsUpdated flag from the object.
	 * Returns the number of rows changed, 0 if no ID matched, or -1 if an exception occurred. A
	 * null IsHidden throws at toLowerCase and so returns -1.
	 */
	public long updateDLCheklistEntryQues(String CheckListDLAnswerID,
			CheckListDLQuesAnswer objCheckListDLQuesAnswer) {
		TAG = "updateDLCheklistEntryQues";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		long returnCode = -1;

		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("PhotoLocation",
					objCheckListDLQuesAnswer.getPhotoLocation());
			values.put("IsHidden", AppUtils
					.parseBooleanString(objCheckListDLQuesAnswer.getIsHidden()
							.toLowerCase()));
			values.put("ModifiedBy",
					objCheckListDLQuesAnswer.getModifiedBy());
			values.put("ModifiedOn",
					objCheckListDLQuesAnswer.getModifiedOn());
			values.put("IsUpdated",
					AppUtils.parseBooleanString(objCheckListDLQuesAnswer
							.getIsUpdated()));
			values.put("IsChecked", AppUtils
					.parseBooleanString(objCheckListDLQuesAnswer.getIsChecked()));

			values.put("Location", objCheckListDLQuesAnswer.getLocation());
			values.put("LocRef", objCheckListDLQuesAnswer.getLocRef());
			values.put("Height", objCheckListDLQuesAnswer.getHeight());
			values.put("Level", objCheckListDLQuesAnswer.getLevel());

			// The bulk save stores IDs lowercased, so the ID passed in should be in that form to
			// match.
			returnCode = db.update("CheckListDLQuesAnswer", values,
					"CheckListDLAnswerID=?",
					new String[]{String.valueOf(CheckListDLAnswerID)});

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return returnCode;
	}

	/**
	 * Resets IsUpdated to "0" one row at a time, opening and closing the database for each row. A
	 * failure is logged and the loop goes on with the next row. TAG is not set here, so log lines
	 * reuse the last method's name.
	 */
	public void updateSynchedDLChecklistEntryQues(
			ArrayList<CheckListDLQuesAnswer> arUpdatedChecklistDLEntryQuesLst) {

		ContentValues cv = null;
		SQLiteDatabase db = null;
		for (CheckListDLQuesAnswer objCheckListDLEntryQues : arUpdatedChecklistDLEntryQuesLst) {
			try {
				db = this.getWritableDatabase();
				cv = new ContentValues();
				cv.put("IsUpdated", "0");
				db.update("CheckListDLQuesAnswer", cv,
						"CheckListDLAnswerID = ?",
						new String[]{String.valueOf(objCheckListDLEntryQues.getCheckListDLAnswerID())});

				try {
					db.close();
				} catch (Exception e) {
					Log.e(MODULE, TAG + ", Exception Occurs " + e);
				}
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
	}

	public ArrayList<CheckListDLQuesAnswer> getUpdateDLCheklistEntryQuesImagesList() {
		TAG = "getUpdateDLCheklistEntryQuesImagesList";
		Log.d(MODULE, TAG);
		ArrayList<CheckListDLQuesAnswer> arPhotoChecklistLst = new ArrayList<CheckListDLQuesAnswer>();
		SQLiteDatabase db = null;

		try {
			String selectQuery = "SELECT * FROM CheckListDLQuesAnswer"
					+ " WHERE (PhotoLocation LIKE '%sdcard%' OR "
					+ "PhotoLocation LIKE '%storage%')"
					+ " AND PhotoLocation NOT LIKE 'http://"
					+ "%'" + " AND PhotoLocation NOT LIKE '"
					+ "https://%'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor c = db.rawQuery(selectQuery, null);
			if (c.getCount() > 0) {
				CheckListDLQuesAnswer objChecklistImage = null;
				if (c.moveToFirst()) {
					do {
						objChecklistImage = new CheckListDLQuesAnswer();
						objChecklistImage.setCheckListDLAnswerID(c.getString(c
								.getColumnIndex("CheckListDLAnswerID")));
						objChecklistImage.setPhotoLocation(c.getString(c
								.getColumnIndex("PhotoLocation")));
						arPhotoChecklistLst.add(objChecklistImage);
					} while (c.moveToNext());
				}
			}
			if (c != null) {
				c.close();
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
		return arPhotoChecklistLst;
	}

	public long updateDLChecklistEntryQuestImageURL(String CheckListDLAnswerID,
			String ImageUrl) {
		TAG = "updateDLChecklistEntryQuestImageURL";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		long returnCode = -1;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("PhotoLocation", ImageUrl);

			returnCode = db.update("CheckListDLQuesAnswer", values,
					"CheckListDLAnswerID=?",
					new String[]{String.valueOf(CheckListDLAnswerID)});

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return returnCode;
	}
}
