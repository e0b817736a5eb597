/*
 * Maps ChecklistQuesRules objects to and from rows of the ChecklistQuestionRules SQLite table
 * through the DatabaseHelper base. Writes lowercase the id and user columns and pass IsDeleted
 * through AppUtils.parseBooleanString before storing, while reads copy every column back as a
 * string. addChecklistQuesRules inserts rows one by one, whereas addChecklistQuesRules_bulk builds
 * all ContentValues first and hands them to bulkInsert, which updates or inserts inside one
 * transaction. The public methods other than bulkInsert set the shared static TAG for logging and
 * log exceptions instead of throwing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChecklistQuesRules;

import java.util.ArrayList;

public class AppChecklistQuesRulesHelper extends DatabaseHelper {

    public static final String MODULE = "ppChecklistQuesRules";
    /**
     * Static and overwritten at the start of each method, so all instances share it and it holds
     * the name of the most recently started method; bulkInsert logs with whatever value it
     * currently has.
     */
    public static String TAG = "";

    public AppChecklistQuesRulesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each rule with a plain insert and no transaction, so rows written before a failure
     * stay in the table. A null id, CreatedBy, ModifiedBy or DeletedBy makes toLowerCase throw;
     * the exception is logged and the remaining items are skipped.
     */
    public void addChecklistQuesRules(ArrayList<ChecklistQuesRules> checklistQuesRules) {
        TAG = "addChecklistQuesRules";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < checklistQuesRules.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("CLQuestionRulesID", checklistQuesRules.get(i).getCLQuestionRulesID().toLowerCase());
                cv.put("CheckListID", checklistQuesRules.get(i).getCheckListID().toLowerCase());
                cv.put("CheckListHeaderID", checklistQuesRules.get(i).getCheckListHeaderID().toLowerCase());
                cv.put("CheckListQuestionID", checklistQuesRules.get(i).getCheckListQuestionID().toLowerCase());
                cv.put("Rules", checklistQuesRules.get(i).getRules());
                cv.put("RulesValues", checklistQuesRules.get(i).getRulesValues());
                // IsDeleted arrives as a string and is stored as whatever
                // AppUtils.parseBooleanString returns; the read methods hand the stored value back
                // through getString.
                cv.put("IsDeleted", AppUtils.parseBooleanString(checklistQuesRules.get(i).getIsDeleted()));
                cv.put("CreatedBy", checklistQuesRules.get(i).getCreatedBy().toLowerCase());
                cv.put("CreatedOn", checklistQuesRules.get(i).getCreatedOn());
                cv.put("ModifiedBy", checklistQuesRules.get(i).getModifiedBy().toLowerCase());
                cv.put("ModifiedOn", checklistQuesRules.get(i).getModifiedOn());
                cv.put("DeletedBy", checklistQuesRules.get(i).getDeletedBy().toLowerCase());
                cv.put("DeletedOn", checklistQuesRules.get(i).getDeletedOn());
                // A row rejected by a constraint does not stop the loop, because
                // SQLiteDatabase.insert returns -1 instead of throwing.
                db.insert("ChecklistQuestionRules", null, cv);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // If getWritableDatabase threw, db is still null here, and the resulting exception
            // from close is caught and logged by the inner catch.
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Uses the same column mapping as addChecklistQuesRules, but the rows are written by
     * bulkInsert in one transaction, and the elapsed time is logged. If any item fails while the
     * array is being built, bulkInsert is never reached and nothing is written.
     */
    public void addChecklistQuesRules_bulk(ArrayList<ChecklistQuesRules> checklistQuesRules) {
        TAG = "addChecklistQuesRules_bulk:";
        Log.d(MODULE, TAG);
        final long startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // Sized to the list, and each slot is filled at the same index, so bulkInsert receives no
        // null entries.
        ContentValues[] cVArray = new ContentValues[checklistQuesRules.size()];
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < checklistQuesRules.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("CLQuestionRulesID", checklistQuesRules.get(i).getCLQuestionRulesID().toLowerCase());
                cv.put("CheckListID", checklistQuesRules.get(i).getCheckListID().toLowerCase());
                cv.put("CheckListHeaderID", checklistQuesRules.get(i).getCheckListHeaderID().toLowerCase());
                cv.put("CheckListQuestionID", checklistQuesRules.get(i).getCheckListQuestionID().toLowerCase());
                cv.put("Rules", checklistQuesRules.get(i).getRules());
                cv.put("RulesValues", checklistQuesRules.get(i).getRulesValues());
                cv.put("IsDeleted", AppUtils.parseBooleanString(checklistQuesRules.get(i).getIsDeleted()));
                cv.put("CreatedBy", checklistQuesRules.get(i).getCreatedBy().toLowerCase());
                cv.put("CreatedOn", checklistQuesRules.get(i).getCreatedOn());
                cv.put("ModifiedBy", checklistQuesRules.get(i).getModifiedBy().toLowerCase());
                cv.put("ModifiedOn", checklistQuesRules.get(i).getModifiedOn());
                cv.put("DeletedBy", checklistQuesRules.get(i).getDeletedBy().toLowerCase());
                cv.put("DeletedOn", checklistQuesRules.get(i).getDeletedOn());
                cVArray[i] = cv;
            }
            bulkInsert(cVArray);
            final long endTime = System.currentTimeMillis();
            final long totalTime = endTime - startTime;
            // Logs TAG with the milliseconds appended, for example "addChecklistQuesRules_bulk:42"
            // for a 42 ms run.
            Log.d(MODULE, TAG + totalTime);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    // Updates each row by its id and inserts it when no row matched; returns the number of inserted rows
    public int bulkInsert(ContentValues[] values) {
        // Opens its own database handle and transaction, so it can also be called directly with
        // prepared values rather than only through addChecklistQuesRules_bulk.
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();

        int result = 0;
        try {
            for (ContentValues cv : values) {
                // Matches on the CLQuestionRulesID carried inside the values themselves, which the
                // add path has already lowercased. An existing row with that id has every column
                // present in cv overwritten.
                int rows = database.update("ChecklistQuestionRules", cv, "CLQuestionRulesID=?", new String[]{cv.getAsString("CLQuestionRulesID")});

                // A new row is inserted only when no row had the id, and result counts only
                // inserts with a positive row id, not updates. Example: three values where one id
                // already exists give one update and two inserts, so the method returns 2.
                if (rows == 0) {
                    long rowId = database.insert("ChecklistQuestionRules", null, cv);
                    if (rowId > 0) {
                        result++;
                    }
                }
            }

            // Success is marked only after the whole loop. A SQLException skips this line, so
            // endTransaction rolls back every update and insert, and result is reset to 0. Any
            // other exception type also rolls back, then propagates to the caller.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
            result = 0;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns a new ChecklistQuesRules even when no row matches, so callers get an object with
     * unset fields rather than null. The add methods store ids lowercased, while this argument is
     * bound as given.
     */
    public ChecklistQuesRules getChecklistQuesRules(String checklistQuesRulesID) {
        TAG = "getChecklistQuesRules";
        Log.d(MODULE, TAG);
        ChecklistQuesRules checklistQuesRules = new ChecklistQuesRules();
        SQLiteDatabase db = null;
        String selectQuery = null;
        try {
            selectQuery = "SELECT  * FROM ChecklistQuestionRules where CLQuestionRulesID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(checklistQuesRulesID)});
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    // Every matching row is copied into the same object, so if more than one row
                    // matched, the last row's values are the ones returned.
                    do {
                        checklistQuesRules.setCLQuestionRulesID(c.getString(c.getColumnIndex("CLQuestionRulesID")));
                        checklistQuesRules.setCheckListID(c.getString(c.getColumnIndex("CheckListID")));
                        checklistQuesRules.setCheckListHeaderID(c.getString(c.getColumnIndex("CheckListHeaderID")));
                        checklistQuesRules.setCheckListQuestionID(c.getString(c.getColumnIndex("CheckListQuestionID")));
                        checklistQuesRules.setRules(c.getString(c.getColumnIndex("Rules")));
                        checklistQuesRules.setRulesValues(c.getString(c.getColumnIndex("RulesValues")));
                        checklistQuesRules.setIsDeleted(c.getString(c.getColumnIndex("IsDeleted")));
                        checklistQuesRules.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                        checklistQuesRules.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                        checklistQuesRules.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                        checklistQuesRules.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                        checklistQuesRules.setDeletedBy(c.getString(c.getColumnIndex("DeletedBy")));
                        checklistQuesRules.setDeletedOn(c.getString(c.getColumnIndex("DeletedOn")));
                    } while (c.moveToNext());
                }
            }

            if (c != null) {
                c.close();
            }
            try {
                // The database is closed only on this success path, since this method has no
                // finally block.
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return checklistQuesRules;
    }

    /**
     * Returns null, not an empty list, when the table has no rows or the query throws before the
     * list is created, so callers must check for null.
     */
    public ArrayList<ChecklistQuesRules> getChecklistQuestRulesList() {
        TAG = "getChecklistQuestRulesList";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistQuesRules> checklistQuesRulesArrayList = null;
        SQLiteDatabase db = null;
        String selectQuery = null;
        try {
            selectQuery = "SELECT  * FROM ChecklistQuestionRules";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            if (c.getCount() > 0) {
                checklistQuesRulesArrayList = new ArrayList<ChecklistQuesRules>();
                if (c.moveToFirst()) {
                    do {
                        // A new object is created for each row so that every list entry holds its
                        // own values.
                        ChecklistQuesRules checklistQuesRules = new ChecklistQuesRules();
                        checklistQuesRules.setCLQuestionRulesID(c.getString(c.getColumnIndex("CLQuestionRulesID")));
                        checklistQuesRules.setCheckListID(c.getString(c.getColumnIndex("CheckListID")));
                        checklistQuesRules.setCheckListHeaderID(c.getString(c.getColumnIndex("CheckListHeaderID")));
                        checklistQuesRules.setCheckListQuestionID(c.getString(c.getColumnIndex("CheckListQuestionID")));
                        checklistQuesRules.setRules(c.getString(c.getColumnIndex("Rules")));
                        checklistQuesRules.setRulesValues(c.getString(c.getColumnIndex("RulesValues")));
                        checklistQuesRules.setIsDeleted(c.getString(c.getColumnIndex("IsDeleted")));
                        checklistQuesRules.setCreatedBy(c.getString(c.getColumnIndex("CreatedBy")));
                        checklistQuesRules.setCreatedOn(c.getString(c.getColumnIndex("CreatedOn")));
                        checklistQuesRules.setModifiedBy(c.getString(c.getColumnIndex("ModifiedBy")));
                        checklistQuesRules.setModifiedOn(c.getString(c.getColumnIndex("ModifiedOn")));
                        checklistQuesRules.setDeletedBy(c.getString(c.getColumnIndex("DeletedBy")));
                        checklistQuesRules.setDeletedOn(c.getString(c.getColumnIndex("DeletedOn")));
                        checklistQuesRulesArrayList.add(checklistQuesRules);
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
                // Runs whether or not the query succeeded, so the handle opened above is released
                // before the list or null is returned.
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }
        return checklistQuesRulesArrayList;
    }
}
