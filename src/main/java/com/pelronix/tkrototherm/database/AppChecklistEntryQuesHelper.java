/*
 * Keeps the ChecklistEntryQuestions table in step with ChecklistEntryQues objects, using the
 * SQLite database its parent helper opens. Rows come in either as plain inserts or as an upsert
 * inside one transaction keyed on CLEntryQuestionID, and both ways set IsUpdated to "0". Edits go
 * through updateCheklistEntryQues. It stores date answers as "Date(<millis>)", rewrites
 * multi-select picks in the companion multiple-answer table, and writes the caller's IsUpdated
 * value. Rows with IsUpdated '1' are read back with their dates made readable, then reset to "0"
 * by updateSynchedChecklistEntryQues, while on-device photo paths are listed and later replaced by
 * updateChecklistEntryQuestImageURL. Most methods open and close the database themselves and only
 * log exceptions, so a failure shows up as a null, empty or -1 result.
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
import com.pelronix.tkrototherm.pojo.ChecklistEntryQues;
import com.pelronix.tkrototherm.pojo.ChecklistEntryQuesMultiple;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class AppChecklistEntryQuesHelper extends DatabaseHelper {

	/**
	 * Static and rewritten at the start of most methods, so it holds the name of the last method
	 * entered on any instance. It prefixes error logs and is the log tag in bulkInsert;
	 * updateSynchedChecklistEntryQues never sets it and logs under whatever name is left.
	 */
	public static String TAG = "";
	public static final String MODULE = "AppChecklistEntryQues";

	/**
	 * QuestionControlTypeID values that get special handling. Multi-select picks are mirrored into
	 * the multiple-answer table. Date and date-time answers are stored as "Date(<millis>)" and
	 * decoded when read for sync. Comparisons are case-insensitive.
	 */
	private final String MULTISELECTION = "8";
	private final String DATE = "9";
	private final String DATETIME = "10";

	public AppChecklistEntryQuesHelper(Context context) {
		super(context);
	}

	// add ChecklistEntryQuestions
	public void addChecklistEntryQues(ArrayList<ChecklistEntryQues> arrChecklistEntryQues) {
		// Inserts each row on its own, with no transaction and no upsert. If an item throws part
		// way, for example a null id hitting toLowerCase, the rows before it stay inserted and the
		// rest are skipped.
		TAG = "addChecklistAssets";
		Log.d(MODULE, "addChecklistAssets");
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			// All id and user columns are lowercased so that lookups by id match however the
			// source cased them; the flag columns are normalised through
			// AppUtils.parseBooleanString.
			for (int i = 0; i < arrChecklistEntryQues.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("CLEntryQuestionID",
						arrChecklistEntryQues.get(i).getCLEntryQuestionID().toLowerCase());
				values.put("CheckListEntryID",
						arrChecklistEntryQues.get(i).getCheckListEntryID().toLowerCase());
				values.put("CheckListHeaderID",
						arrChecklistEntryQues.get(i).getCheckListHeaderID().toLowerCase());
				values.put("CheckListQuestionID",
						arrChecklistEntryQues.get(i).getCheckListQuestionID().toLowerCase());
				values.put("RowNo", arrChecklistEntryQues.get(i)
						.getRowNo());
				values.put("CheckListQuestion", arrChecklistEntryQues
						.get(i).getCheckListQuestion());
				values.put("Answer", arrChecklistEntryQues.get(i)
						.getAnswer());
				values.put("AnswerIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getAnswerIsMandatory()));
				values.put("PhotoLocation", arrChecklistEntryQues.get(i)
						.getPhotoLocation());
				values.put("PhotoIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getPhotoIsMandatory()));
				values.put("EntryComments", arrChecklistEntryQues.get(i)
						.getEntryComments());
				values.put("CommentIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getCommentIsMandatory()));
				values.put("IsFlag",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsFlag()));
				values.put("IsHidden",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsHidden()));
				values.put("IsDeleted",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsDeleted()));
				values.put("CheckListRulesID", arrChecklistEntryQues
						.get(i).getCheckListRulesID().toLowerCase());
				values.put("CreatedBy", arrChecklistEntryQues.get(i)
						.getCreatedBy().toLowerCase());
				values.put("CreatedOn", arrChecklistEntryQues.get(i)
						.getCreatedOn());
				values.put("ModifiedBy", arrChecklistEntryQues.get(i)
						.getModifiedBy().toLowerCase());
				values.put("ModifiedOn", arrChecklistEntryQues.get(i)
						.getModifiedOn());
				values.put("QuestionControlTypeID", arrChecklistEntryQues
						.get(i).getQuestionControlTypeID());
				// New rows start as not edited; only a later updateCheklistEntryQues call with
				// IsUpdated "1" makes getUpdatedChecklisEntryQuesList return them.
				values.put("IsUpdated", "0");

				// Inserting Row
				db.insert("ChecklistEntryQuestions", null, values);
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				// If getWritableDatabase failed, db is still null here, so close throws; that
				// exception is caught and logged below.
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

	}

	/**
	 * Builds one ContentValues per item, then hands the whole array to bulkInsert, which updates
	 * existing rows by id and inserts new ones in a single transaction.
	 */
	public void addChecklistEntryQues_bulk(ArrayList<ChecklistEntryQues> arrChecklistEntryQues) {
		TAG = "addChecklistAssets_bulk:";
		Log.d(MODULE, "addChecklistAssets_bulk:");
		SQLiteDatabase db = null;

		// Start time for the elapsed milliseconds logged once bulkInsert returns.
		long itemAddStartTime = System.currentTimeMillis();

		// Sized to the list so the loop fills every slot; an empty list gives an empty array and
		// bulkInsert then commits an empty transaction.
		ContentValues se[] = new ContentValues[arrChecklistEntryQues.size()];

		try {
			db = this.getWritableDatabase();

			for (int i = 0; i < arrChecklistEntryQues.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("CLEntryQuestionID",
						arrChecklistEntryQues.get(i).getCLEntryQuestionID().toLowerCase());
				values.put("CheckListEntryID",
						arrChecklistEntryQues.get(i).getCheckListEntryID().toLowerCase());
				values.put("CheckListHeaderID",
						arrChecklistEntryQues.get(i).getCheckListHeaderID().toLowerCase());
				values.put("CheckListQuestionID",
						arrChecklistEntryQues.get(i).getCheckListQuestionID().toLowerCase());
				values.put("RowNo", arrChecklistEntryQues.get(i)
						.getRowNo());
				values.put("CheckListQuestion", arrChecklistEntryQues
						.get(i).getCheckListQuestion());
				values.put("Answer", arrChecklistEntryQues.get(i)
						.getAnswer());
				values.put("AnswerIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getAnswerIsMandatory()));
				values.put("PhotoLocation", arrChecklistEntryQues.get(i)
						.getPhotoLocation());
				values.put("PhotoIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getPhotoIsMandatory()));
				values.put("EntryComments", arrChecklistEntryQues.get(i)
						.getEntryComments());
				values.put("CommentIsMandatory",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getCommentIsMandatory()));
				values.put("IsFlag",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsFlag()));
				values.put("IsHidden",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsHidden()));
				values.put("IsDeleted",
						AppUtils.parseBooleanString(arrChecklistEntryQues.get(i).getIsDeleted()));
				values.put("CheckListRulesID", arrChecklistEntryQues
						.get(i).getCheckListRulesID().toLowerCase());
				values.put("CreatedBy", arrChecklistEntryQues.get(i)
						.getCreatedBy().toLowerCase());
				values.put("CreatedOn", arrChecklistEntryQues.get(i)
						.getCreatedOn());
				values.put("ModifiedBy", arrChecklistEntryQues.get(i)
						.getModifiedBy().toLowerCase());
				values.put("ModifiedOn", arrChecklistEntryQues.get(i)
						.getModifiedOn());
				values.put("QuestionControlTypeID", arrChecklistEntryQues
						.get(i).getQuestionControlTypeID());
				// CheckListFieldID is written only on this bulk path; addChecklistEntryQues leaves
				// the column out.
				values.put("CheckListFieldID", arrChecklistEntryQues
						.get(i).getCheckListFieldID().toLowerCase());
				// Every upserted row, including one that already existed, is reset to IsUpdated
				// "0", so pending local edits on matching ids are overwritten.
				values.put("IsUpdated", "0");

				se[i] = values;
			}

			// bulkInsert does not close the database; the finally block below does that after it
			// returns.
			bulkInsert(se);
			long itemAddEndTime = System.currentTimeMillis();
			long totalAddTime = itemAddEndTime - itemAddStartTime;
			// Logs the method name followed by the duration, e.g. "addChecklistAssets_bulk:42" for
			// 42 ms.
			Log.d(MODULE, TAG + totalAddTime);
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

	// Bulk Insert: updates each row by CLEntryQuestionID, inserts it when no row matched;
	// returns the number of inserted rows
	public int bulkInsert(ContentValues[] values) {
		// All rows share one transaction. If an SQLException is caught, setTransactionSuccessful
		// is skipped and endTransaction rolls every row back, but the method still returns the
		// count it had reached.
		SQLiteDatabase db = this.getWritableDatabase();
		int results = 0;
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				// Update comes first: a row that matched is overwritten with every column in
				// value, and only a miss leads to an insert.
				int updated = db.update("ChecklistEntryQuestions", value,
						"CLEntryQuestionID=?", new String[] { value
								.getAsString("CLEntryQuestionID") });

				// Only inserts are counted. For example, three values whose first two ids already
				// exist return 1, even though three rows were written.
				if (updated == 0) {
					// insert returns the new row id, or -1 on failure, so a failed insert is not
					// counted and the loop goes on.
					if (db.insert("ChecklistEntryQuestions", null, value) > 0) {
						results++;
					}
				}
			}

			// Marks the transaction for commit; endTransaction in the finally block then commits
			// or, when this line was not reached, rolls back.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.w(TAG, e);
		} finally {
			db.endTransaction();

		}
		return results;
	}

	// get checklist entry question

	public ArrayList<ChecklistEntryQues> getChecklistEntryQues(String CLEntryQuestionID) {
		// Returns every row whose CLEntryQuestionID equals the argument. The list is empty when
		// there is no match and null only if an exception comes before it is created.
		TAG = "getChecklistAssets";
		Log.d(MODULE, "getChecklistAssets");
		SQLiteDatabase db = null;
		ArrayList<ChecklistEntryQues> arrayList = null;
		try {
			String selectQuery = "SELECT  * FROM ChecklistEntryQuestions where CLEntryQuestionID = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			// The argument is bound as a parameter, not spliced into the SQL. A null id becomes
			// the text "null" and so matches nothing.
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(CLEntryQuestionID) });
			arrayList = new ArrayList<ChecklistEntryQues>();

			// The getCount check plus moveToFirst means an empty result leaves the empty list
			// untouched.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ChecklistEntryQues checklistEntryQues = new ChecklistEntryQues();
						checklistEntryQues.setCLEntryQuestionID(cursor.getString(cursor
								.getColumnIndex("CLEntryQuestionID")));
						checklistEntryQues.setCheckListEntryID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryID")));
						checklistEntryQues.setCheckListHeaderID(cursor.getString(cursor
								.getColumnIndex("CheckListHeaderID")));
						checklistEntryQues.setCheckListQuestionID(cursor.getString(cursor
								.getColumnIndex("CheckListQuestionID")));
						checklistEntryQues.setRowNo(cursor.getString(cursor
								.getColumnIndex("RowNo")));
						checklistEntryQues.setCheckListQuestion(cursor.getString(cursor
								.getColumnIndex("CheckListQuestion")));
						checklistEntryQues.setAnswer(cursor.getString(cursor
								.getColumnIndex("Answer")));
						checklistEntryQues.setAnswerIsMandatory(cursor.getString(cursor
								.getColumnIndex("AnswerIsMandatory")));
						checklistEntryQues.setPhotoLocation(cursor.getString(cursor
								.getColumnIndex("PhotoLocation")));
						checklistEntryQues.setPhotoIsMandatory(cursor.getString(cursor
								.getColumnIndex("PhotoIsMandatory")));
						checklistEntryQues.setEntryComments(cursor.getString(cursor
								.getColumnIndex("EntryComments")));
						checklistEntryQues.setCommentIsMandatory(cursor.getString(cursor
								.getColumnIndex("CommentIsMandatory")));
						checklistEntryQues.setIsFlag(cursor.getString(cursor
								.getColumnIndex("IsFlag")));
						checklistEntryQues.setCheckListRulesID(cursor.getString(cursor
								.getColumnIndex("CheckListRulesID")));
						checklistEntryQues.setCreatedBy(cursor.getString(cursor
								.getColumnIndex("CreatedBy")));
						checklistEntryQues.setCreatedOn(cursor.getString(cursor
								.getColumnIndex("CreatedOn")));
						checklistEntryQues.setModifiedBy(cursor.getString(cursor
								.getColumnIndex("ModifiedBy")));
						checklistEntryQues.setModifiedOn(cursor.getString(cursor
								.getColumnIndex("ModifiedOn")));
						checklistEntryQues.setQuestionControlTypeID(cursor.getString(cursor
								.getColumnIndex("QuestionControlTypeID")));
						checklistEntryQues.setIsUpdated(cursor.getString(cursor
								.getColumnIndex("IsUpdated")));

						// adding to list
						arrayList.add(checklistEntryQues);

					} while (cursor.moveToNext());
				}
			}
			// The cursor and database are closed inside the try on the normal path, unlike the
			// getters further down that close in a finally block.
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

		return arrayList;
	}

	public ArrayList<ChecklistEntryQues> getChecklistEntryQuesList(String T_CheckListEntryID) {
		TAG = "getChecklistAssets";
		Log.d(MODULE, "getChecklistAssets");
		SQLiteDatabase db = null;
		ArrayList<ChecklistEntryQues> arrayList = null;
		// Inner joins drop any question whose header is missing from either header table. The
		// ORDER BY lists questions grouped by their header's row number, then by their own. A
		// question with rules (rule 1, value 5), (rule 1, value 8) and (rule 2, value 3) gets
		// RULESVALUE1 8 and RULESVALUE2 3; one with no rules gets 0 for both.
		try {
			// RULESVALUE1 / RULESVALUE2 hold the highest rule value of rule type 1 / 2 per question
			String selectQuery = "SELECT CQ.ROWNO, CQ.CHECKLISTENTRYID, CQ.QUESTIONCONTROLTYPEID, CHECKLISTENTRYHEADERID, "
					+ "CLENTRYQUESTIONID, CHECKLISTQUESTION, ANSWER, ANSWERISMANDATORY, PHOTOLOCATION, PHOTOISMANDATORY,\n"
					+ "ENTRYCOMMENTS, COMMENTISMANDATORY, ISFLAG, CQ.CHECKLISTQUESTIONID, "
					+ "CASE WHEN PHOTOLOCATION = '' THEN '0' ELSE '1' END PHOTO, "
					+ "CASE WHEN ENTRYCOMMENTS = '' THEN 'False' ELSE 'True' END COMMENT,"
					+ "IFNULL(R1,0)  RULESVALUE1, IFNULL(R2,0) RULESVALUE2, CHECKLISTHEADERNAME, CHM.ROWNO HROWNO, "
					+ "IFNULL(IsHidden,0) IsHidden, CQ.CheckListFieldID FROM CHECKLISTENTRYQUESTIONS CQ "
					+ "JOIN CHECKLISTENTRYHEADER CH ON CH.CHECKLISTHEADERID = CQ.CHECKLISTHEADERID "
					+ "AND CQ.CHECKLISTENTRYID = Ch.CHECKLISTENTRYID "
					+ "JOIN CHECKLISTHEADER CHM ON CHM.CHECKLISTHEADERID = CH.CHECKLISTHEADERID "
					+ "LEFT JOIN (SELECT MAX(R1) R1, MAX(R2) R2,ChecklistQuestionId FROM "
					+ "(select RULESVALUES R1,0 R2, ChecklistQuestionId from checklistquestionrules where RULES =1 "
					+ "UNION select 0,RULESVALUES R2, ChecklistQuestionId from checklistquestionrules where RULES =2 ) D "
					+ "GROUP BY ChecklistQuestionId\n"
					+ ")RULES ON RULES.ChecklistQuestionId = CQ.CheckListQuestionID "
					+ "WHERE CQ.CHECKLISTENTRYID= ?"
					+ " ORDER BY  CHM.ROWNO, CQ.ROWNO";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			db = this.getWritableDatabase();
			// Filters on the entry id, so every question of one checklist entry comes back in
			// display order.
			Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(T_CheckListEntryID) });
			arrayList = new ArrayList<ChecklistEntryQues>();
			// An entry with no questions, or whose headers do not join, yields an empty list
			// rather than null.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ChecklistEntryQues checklistEntryQues = new ChecklistEntryQues();
						checklistEntryQues.setRowNo(cursor.getString(cursor
								.getColumnIndex("RowNo")));
						checklistEntryQues.setCheckListEntryID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryID")));
						checklistEntryQues.setQuestionControlTypeID(cursor.getString(cursor
								.getColumnIndex("QuestionControlTypeID")));
						// This id comes from the entry header table joined above, not from the
						// question row.
						checklistEntryQues.setChecklistEntryHeaderID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryHeaderID")));
						checklistEntryQues
								.setCLEntryQuestionID(cursor.getString(cursor
										.getColumnIndex("CLEntryQuestionID")));
						checklistEntryQues.setCheckListQuestion(cursor.getString(cursor
								.getColumnIndex("CheckListQuestion")));
						checklistEntryQues.setAnswer(cursor.getString(cursor
								.getColumnIndex("Answer")));
						checklistEntryQues
								.setAnswerIsMandatory(cursor.getString(cursor
										.getColumnIndex("AnswerIsMandatory")));
						checklistEntryQues
								.setPhotoLocation(cursor.getString(cursor
										.getColumnIndex("PhotoLocation")));
						checklistEntryQues.setPhotoIsMandatory(cursor.getString(cursor
								.getColumnIndex("PhotoIsMandatory")));
						checklistEntryQues.setEntryComments(cursor.getString(cursor
								.getColumnIndex("EntryComments")));
						checklistEntryQues.setCommentIsMandatory(cursor.getString(cursor
								.getColumnIndex("CommentIsMandatory")));
						checklistEntryQues.setIsFlag(cursor.getString(cursor
								.getColumnIndex("IsFlag")));
						checklistEntryQues
								.setCheckListQuestionID(cursor.getString(cursor
										.getColumnIndex("CheckListQuestionID")));
						// Only the rule type 1 value is copied to the object.
						checklistEntryQues.setRulesVaue(cursor.getString(cursor.getColumnIndex("RULESVALUE1")));
						checklistEntryQues.setChecklistHeaderName(cursor.getString(cursor
								.getColumnIndex("CheckListHeaderName")));
						// HROWNO is the header's own row number, kept so callers can group or sort
						// by section.
						checklistEntryQues.setChecklistHeaderRowNo(cursor.getString(cursor.getColumnIndex("HROWNO")));
						// IFNULL in the query turns a NULL IsHidden into 0 before it reaches the
						// object.
						checklistEntryQues.setIsHidden(cursor.getString(cursor.getColumnIndex("IsHidden")));
						checklistEntryQues.setCheckListFieldID(cursor.getString(cursor
								.getColumnIndex("CheckListFieldID")));

						// adding to list
						arrayList.add(checklistEntryQues);

					} while (cursor.moveToNext());
				}
			}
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

		return arrayList;
	}

	public ArrayList<ChecklistEntryQues> getChecklisEntryQuesList() {
		// Reads the whole table. Unlike the other getters it returns null, not an empty list, when
		// the table has no rows.
		TAG = "getTaskSharesList";
		Log.d(MODULE, "getTaskSharesList");
		SQLiteDatabase db = null;
		ArrayList<ChecklistEntryQues> arrTaskShares = null;

		try {
			String selectQuery = "SELECT  * FROM ChecklistEntryQuestions";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// The list is created only when rows exist, which is where the null-on-empty result
			// comes from.
			if (cursor.getCount() > 0) {
				arrTaskShares = new ArrayList<ChecklistEntryQues>();
				if (cursor.moveToFirst()) {
					do {

						ChecklistEntryQues checklistEntryQues = new ChecklistEntryQues();
						checklistEntryQues.setCLEntryQuestionID(cursor.getString(cursor
								.getColumnIndex("CLEntryQuestionID")));
						checklistEntryQues.setCheckListEntryID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryID")));
						checklistEntryQues.setCheckListHeaderID(cursor.getString(cursor
								.getColumnIndex("CheckListHeaderID")));
						checklistEntryQues.setCheckListQuestionID(cursor.getString(cursor
								.getColumnIndex("CheckListQuestionID")));
						checklistEntryQues.setRowNo(cursor.getString(cursor
								.getColumnIndex("RowNo")));
						checklistEntryQues.setCheckListQuestion(cursor.getString(cursor
								.getColumnIndex("CheckListQuestion")));
						checklistEntryQues.setAnswer(cursor.getString(cursor
								.getColumnIndex("Answer")));
						checklistEntryQues.setAnswerIsMandatory(cursor.getString(cursor
								.getColumnIndex("AnswerIsMandatory")));
						checklistEntryQues.setPhotoLocation(cursor.getString(cursor
								.getColumnIndex("PhotoLocation")));
						checklistEntryQues.setPhotoIsMandatory(cursor.getString(cursor
								.getColumnIndex("PhotoIsMandatory")));
						checklistEntryQues.setEntryComments(cursor.getString(cursor
								.getColumnIndex("EntryComments")));
						checklistEntryQues.setCommentIsMandatory(cursor.getString(cursor
								.getColumnIndex("CommentIsMandatory")));
						checklistEntryQues.setIsFlag(cursor.getString(cursor
								.getColumnIndex("IsFlag")));
						checklistEntryQues.setCheckListRulesID(cursor.getString(cursor
								.getColumnIndex("CheckListRulesID")));
						checklistEntryQues.setIsHidden(cursor.getString(cursor
								.getColumnIndex("IsHidden")));
						checklistEntryQues.setIsDeleted(cursor.getString(cursor
								.getColumnIndex("IsDeleted")));
						checklistEntryQues.setCreatedBy(cursor.getString(cursor
								.getColumnIndex("CreatedBy")));
						checklistEntryQues.setCreatedOn(cursor.getString(cursor
								.getColumnIndex("CreatedOn")));
						checklistEntryQues.setModifiedBy(cursor.getString(cursor
								.getColumnIndex("ModifiedBy")));
						checklistEntryQues.setModifiedOn(cursor.getString(cursor
								.getColumnIndex("ModifiedOn")));
						checklistEntryQues.setQuestionControlTypeID(cursor.getString(cursor
								.getColumnIndex("QuestionControlTypeID")));
						checklistEntryQues.setIsUpdated(cursor.getString(cursor
								.getColumnIndex("IsUpdated")));

						// adding to list
						arrTaskShares.add(checklistEntryQues);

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

		return arrTaskShares;
	}

	public ArrayList<ChecklistEntryQues> getUpdatedChecklisEntryQuesList() {
		// Returns the rows marked IsUpdated '1', shaped for sync: date answers and the CreatedOn
		// and ModifiedOn columns are turned from "Date(<millis>)" into readable GMT text.
		TAG = "getUpdatedChecklisEntryQuesList";
		Log.d(MODULE, "getUpdatedChecklisEntryQuesList");
		SQLiteDatabase db = null;
		ArrayList<ChecklistEntryQues> arrTaskShares = new ArrayList<ChecklistEntryQues>();

		try {
			// "Date(<millis>)" values are turned into readable GMT date-times
			String selectQuery = "SELECT  * "
					+ ", (CASE WHEN IFNULL(CreatedOn, '')= '' THEN '' ELSE "
					+ "datetime(substr(CreatedOn,6,13)/1000,'unixepoch') END) AS CreatedOn_FineDate, "
					+ "(CASE WHEN IFNULL(ModifiedOn, '')= '' THEN '' ELSE "
					+ "datetime(substr(ModifiedOn,6,13)/1000,'unixepoch') END) AS ModifiedOn_FineDate"
					+ " FROM ChecklistEntryQuestions WHERE IsUpdated =  '1'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ChecklistEntryQues checklistEntryQues = new ChecklistEntryQues();
						checklistEntryQues.setCLEntryQuestionID(cursor.getString(cursor
								.getColumnIndex("CLEntryQuestionID")));
						checklistEntryQues.setCheckListEntryID(cursor.getString(cursor
								.getColumnIndex("CheckListEntryID")));
						checklistEntryQues.setCheckListHeaderID(cursor.getString(cursor
								.getColumnIndex("CheckListHeaderID")));
						checklistEntryQues.setCheckListQuestionID(cursor.getString(cursor
								.getColumnIndex("CheckListQuestionID")));
						checklistEntryQues.setRowNo(cursor.getString(cursor
								.getColumnIndex("RowNo")));
						checklistEntryQues.setCheckListQuestion(cursor.getString(cursor
								.getColumnIndex("CheckListQuestion")));

						// GMT makes the Java-formatted answers match the UTC text SQLite produces
						// for the date columns.
						SimpleDateFormat FODate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						TimeZone Tzone = TimeZone.getTimeZone("GMT");
						FODate.setTimeZone(Tzone);

						String fld_QuestionControlTypeID = cursor.getString(cursor
								.getColumnIndex("QuestionControlTypeID"));
						String fldAnswer = cursor.getString(cursor
								.getColumnIndex("Answer"));

						// A NULL QuestionControlTypeID throws here; the outer catch logs it and
						// the rows gathered so far are returned.
						if (fld_QuestionControlTypeID.equalsIgnoreCase(DATE)
								|| fld_QuestionControlTypeID.equalsIgnoreCase(DATETIME)) {

							// For example "Date(1500000000000)": substring(5, length-1) strips
							// "Date(" and ")", leaving 1500000000000 ms, which is formatted as
							// "yyyy-MM-dd HH:mm:ss" in GMT. A date answer in any other form is
							// sent as empty.
							if (fldAnswer != null && fldAnswer.trim().startsWith("Date(")) {
								String dtStart = fldAnswer;
								long milliseconds = Long.parseLong(dtStart.substring(5, dtStart.length() - 1));
								checklistEntryQues.setAnswer(FODate.format(new Date(milliseconds)));
							} else {
								checklistEntryQues.setAnswer("");
							}
						} else {
							checklistEntryQues.setAnswer(fldAnswer);
						}

						checklistEntryQues.setAnswerIsMandatory(cursor.getString(cursor
								.getColumnIndex("AnswerIsMandatory")));
						checklistEntryQues.setPhotoLocation(cursor.getString(cursor
								.getColumnIndex("PhotoLocation")));
						checklistEntryQues.setPhotoIsMandatory(cursor.getString(cursor
								.getColumnIndex("PhotoIsMandatory")));
						checklistEntryQues.setEntryComments(cursor.getString(cursor
								.getColumnIndex("EntryComments")));
						checklistEntryQues.setCommentIsMandatory(cursor.getString(cursor
								.getColumnIndex("CommentIsMandatory")));
						checklistEntryQues.setIsFlag(cursor.getString(cursor
								.getColumnIndex("IsFlag")));
						checklistEntryQues.setCheckListRulesID(cursor.getString(cursor
								.getColumnIndex("CheckListRulesID")));
						checklistEntryQues.setIsHidden(cursor.getString(cursor
								.getColumnIndex("IsHidden")));
						checklistEntryQues.setIsDeleted(cursor.getString(cursor
								.getColumnIndex("IsDeleted")));
						checklistEntryQues.setCreatedBy(cursor.getString(cursor
								.getColumnIndex("CreatedBy")));
						// The readable column from the query is used here, not the raw
						// "Date(<millis>)" value.
						checklistEntryQues.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn_FineDate")));
						checklistEntryQues.setModifiedBy(cursor.getString(cursor
								.getColumnIndex("ModifiedBy")));
						// Same conversion for ModifiedOn; a NULL or empty stored value comes
						// through as an empty string.
						checklistEntryQues.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn_FineDate")));
						checklistEntryQues.setQuestionControlTypeID(cursor.getString(cursor
								.getColumnIndex("QuestionControlTypeID")));
						checklistEntryQues.setIsUpdated(cursor.getString(cursor
								.getColumnIndex("IsUpdated")));

						// adding to list
						arrTaskShares.add(checklistEntryQues);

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

		return arrTaskShares;
	}

	public long updateCheklistEntryQues(String TagId, ChecklistEntryQues task_tag) {
		// Updates the row whose CLEntryQuestionID equals TagId and returns the number of rows
		// changed: 0 when none matched (nothing is inserted), -1 when an exception is caught.
		TAG = "updateCheklistEntryQues";
		Log.d(MODULE, "updateCheklistEntryQues");
		long noOFRowUpdated = -1;
		SQLiteDatabase db = null;
		ContentValues values = null;
		try {
			db = this.getWritableDatabase();
			values = new ContentValues();
			// The pattern is shorter than the "yyyy-MM-dd HH:mm:SS" text AppUtils.formatDate is
			// asked for; parse(String) reads from the start and ignores trailing text, so the
			// seconds part is dropped. The wall time is read as GMT.
			SimpleDateFormat FODate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			TimeZone Tzone = TimeZone.getTimeZone("GMT");
			FODate.setTimeZone(Tzone);

			// The key column is written from task_tag while the WHERE clause uses TagId, so
			// passing different values changes the row's id.
			values.put("CLEntryQuestionID", task_tag.getCLEntryQuestionID());
			// A null control type id throws here; the catch logs it and returns -1 with nothing
			// written.
			if (task_tag.getQuestionControlTypeID().equalsIgnoreCase(DATE)) {
				// date only, stored as "Date(<millis>)"
				if (task_tag.getFieldDate() != null && !task_tag.getFieldDate().trim().equalsIgnoreCase("")) {
					String dtDate = task_tag.getFieldDate().trim();
					Date datDate = FODate.parse(AppUtils.formatDate(dtDate, "dd/MM/yyyy", "yyyy-MM-dd HH:mm:SS"));

					// Stored in the same "Date(<millis>)" form that
					// getUpdatedChecklisEntryQuesList decodes.
					values.put("Answer", "Date(" + datDate.getTime() + ")");

				} else {
					values.put("Answer", "");
				}

			} else {
				if (task_tag.getQuestionControlTypeID().equalsIgnoreCase(DATETIME)) {
					// Date and time both present are parsed together; a date alone falls back to
					// the date-only pattern; neither stores an empty answer.
					if (task_tag.getFieldDate() != null && !task_tag.getFieldDate().trim().equalsIgnoreCase("")
							&& task_tag.getFieldTime() != null && !task_tag.getFieldTime().trim().equalsIgnoreCase("")) {
						String dtDate = task_tag.getFieldDate().trim() + " " + task_tag.getFieldTime().trim();
						Date datDate = FODate.parse(AppUtils.formatDate(dtDate, "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:SS"));
						values.put("Answer", "Date(" + datDate.getTime()
								+ ")");
					} else if (task_tag.getFieldDate() != null
							&& !task_tag.getFieldDate().trim().equalsIgnoreCase("")) {
						String dtDate = task_tag.getFieldDate().trim();
						Date datDate = FODate.parse(AppUtils.formatDate(dtDate, "dd/MM/yyyy", "yyyy-MM-dd HH:mm:SS"));
						values.put("Answer", "Date(" + datDate.getTime()
								+ ")");
					} else {
						values.put("Answer", "");
					}

				} else {
					if (task_tag.getQuestionControlTypeID().equalsIgnoreCase(MULTISELECTION)) {
						AppChecklistEntryQuesMultipleHelper appChecklistEntryQuesMultipleHelper = new AppChecklistEntryQuesMultipleHelper(
								context);
						// Existing selections are always replaced by the ones rebuilt from the
						// ids, so the stored set matches the last save. An empty id list leaves no
						// selections.
						if (task_tag.getMultiSelectId() != null && !task_tag.getMultiSelectId().equals("")) {

							// Ids are split on "," but descriptions on ", ", and they are paired
							// by position: "a,b" with "Red, Blue" gives a→Red and b→Blue. An id
							// found in the option list takes its option's name instead, so a
							// name holding ", " stays whole; any other id without a description
							// gets an empty one.
							String[] entryHaederArr = task_tag.getMultiSelectId().split(",");
							String[] entryAnsArr = task_tag.getAnswer().split(", ");
							// One creation timestamp is shared by every pick saved in this call,
							// in the same "Date(<millis>)" form as date answers.
							String Date = "Date(" + (((Long) (System.currentTimeMillis())).toString()) + ")";

							ArrayList<ChecklistEntryQuesMultiple> arrMultipleTaskAnswers = new ArrayList<ChecklistEntryQuesMultiple>();
							ChecklistEntryQuesMultiple checklistEntryQuesMultiple;

							for (int multi_count = 0; multi_count < entryHaederArr.length; multi_count++) {

								// Each pick gets a fresh random UUID as its row id, so re-saving
								// never reuses old ids.
								String ChecklistEntryQuesMultipleID = UUID.randomUUID() + "";

								checklistEntryQuesMultiple = new ChecklistEntryQuesMultiple();

								checklistEntryQuesMultiple
										.setChecklistEntryQuesMultipleID(ChecklistEntryQuesMultipleID + "");
								checklistEntryQuesMultiple.setCheckListEntryQuesID(task_tag.getCLEntryQuestionID());
								checklistEntryQuesMultiple.setCheckListFieldTypeValueID(entryHaederArr[multi_count]);
								checklistEntryQuesMultiple.setCLFieldTypeValueDescription(CommonClass.nameOf(task_tag.getLstMultiSelection(),
										entryHaederArr[multi_count], multi_count < entryAnsArr.length ? entryAnsArr[multi_count] : ""));
								checklistEntryQuesMultiple.setCreatedBy(AppUtils.G_USERID);
								checklistEntryQuesMultiple.setCreatedOn(Date + "");
								// Picks start as IsUpdated "1", so they count as local edits.
								checklistEntryQuesMultiple.setIsUpdated("1");

								arrMultipleTaskAnswers.add(checklistEntryQuesMultiple);

							}

							// Old picks are deleted before the new ones are added, so nothing from
							// an earlier save survives. These writes are not in a transaction with
							// the row update below, so they stay even if that update fails.
							appChecklistEntryQuesMultipleHelper.deleteChecklistCoreMultiple(task_tag
									.getCLEntryQuestionID());
							appChecklistEntryQuesMultipleHelper.addCheckListTaskAnswerMultiple(arrMultipleTaskAnswers);

							// The question row keeps the joined description text as its answer,
							// while the picks hold the ids.
							values.put("Answer", task_tag.getAnswer());
						} else {
							appChecklistEntryQuesMultipleHelper.deleteChecklistCoreMultiple(task_tag
									.getCLEntryQuestionID());
							values.put("Answer", "");
						}

					} else {
						// Any other control type stores the answer exactly as given.
						values.put("Answer", task_tag.getAnswer());
					}
				}
			}

			// Written without checks, so a null getter value stores NULL in that column.
			values.put("PhotoLocation", task_tag.getPhotoLocation());
			values.put("EntryComments", task_tag.getEntryComments());
			values.put("IsFlag", task_tag.getIsFlag());
			values.put("ModifiedBy", task_tag.getModifiedBy());
			values.put("ModifiedOn", task_tag.getModifiedOn());
			values.put("IsHidden", task_tag.getIsHidden());
			// The caller decides whether the row becomes pending: getUpdatedChecklisEntryQuesList
			// returns it only when this is "1".
			values.put("IsUpdated", task_tag.getIsUpdated());

			// updating row
			noOFRowUpdated = db.update("ChecklistEntryQuestions", values,
					"CLEntryQuestionID=?", new String[] { String.valueOf(TagId) });
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return noOFRowUpdated;
	}

	/**
	 * Resets IsUpdated to "0" for each given row, opening and closing the database once per item.
	 * A failure on one item is logged and the loop moves on; a null list throws, since the loop is
	 * outside any try.
	 */
	public void updateSynchedChecklistEntryQues(ArrayList<ChecklistEntryQues> arrTaskTagRe) {

		ContentValues values = null;
		SQLiteDatabase db = null;

		for (ChecklistEntryQues checklistEntryQues : arrTaskTagRe) {

			try {
				db = this.getWritableDatabase();
				values = new ContentValues();
				values.put("IsUpdated", "0");

				// updating row
				db.update("ChecklistEntryQuestions", values,
						"CLEntryQuestionID = ?",
						new String[] { String.valueOf(checklistEntryQues.getCLEntryQuestionID()) });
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

	// ---------------------------------------------------------------------------------

	public ArrayList<ChecklistEntryQues> getUpdateCheklistEntryQuesImagesList() {
		// Lists rows whose photo is still a local file path, returning only the id and the path
		// for each, ready for upload.
		TAG = "getUpdateTaskTimeSheetImagesList";
		Log.d(MODULE, "getUpdateTaskTimeSheetImagesList");

		ArrayList<ChecklistEntryQues> arrChecklistEntryQues = new ArrayList<ChecklistEntryQues>();

		SQLiteDatabase db = null;
		try {
			// photos still stored on the device, not yet uploaded
			String selectQuery = "SELECT * FROM ChecklistEntryQuestions WHERE "
					+ "(PhotoLocation LIKE '%sdcard%' OR PhotoLocation LIKE '%storage%') AND "
					+ "PhotoLocation NOT LIKE 'http://%' AND "
					+ "PhotoLocation NOT LIKE 'https://%'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// No matching rows gives an empty list, not null.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ChecklistEntryQues checklistEntryQues = new ChecklistEntryQues();
						checklistEntryQues.setCLEntryQuestionID(cursor.getString(cursor
								.getColumnIndex("CLEntryQuestionID")));
						checklistEntryQues.setPhotoLocation(cursor.getString(cursor
								.getColumnIndex("PhotoLocation")));

						// adding to list
						arrChecklistEntryQues.add(checklistEntryQues);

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

		return arrChecklistEntryQues;
	}

	public long updateChecklistEntryQuestImageURL(String TagId, String photoLocation) {
		// Replaces only PhotoLocation on the row with id TagId, typically with an http or https
		// URL, which drops the row from getUpdateCheklistEntryQuesImagesList. IsUpdated is not
		// changed. Returns the number of rows updated, or -1 when an exception is caught.
		TAG = "updateTaskTimeSheetImageURL";
		Log.d(MODULE, "updateTaskTimeSheetImageURL");
		long noOFRowUpdated = -1;
		SQLiteDatabase db = null;
		ContentValues values = null;
		try {
			db = this.getWritableDatabase();
			values = new ContentValues();

			values.put("PhotoLocation", photoLocation);

			// updating row
			noOFRowUpdated = db.update("ChecklistEntryQuestions", values,
					"CLEntryQuestionID=?", new String[] { String.valueOf(TagId) });
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return noOFRowUpdated;
	}

}
