/*
 * Writes and reads checklist records in the SQLite table Checklist, through the database that the
 * DatabaseHelper superclass opens. addChecklist inserts each record directly, while
 * addChecklist_bulk builds the same column map and passes it to bulkInsert, which updates by
 * CheckListID or inserts, all in one transaction. getChecklist returns one record with IsDeleted =
 * 0 by id, and getCheckliList returns every row without that filter. Both write paths lowercase
 * the id and the CreatedBy, ModifiedBy and DeletedBy values, and convert the flag fields with
 * AppUtils.parseBooleanString. The static TAG is shared by all instances and is reassigned on
 * entry by every method except bulkInsert, so log lines use the name of whichever method set it
 * last.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.Checklist;

import java.util.ArrayList;

public class AppChecklistHelper extends DatabaseHelper {


    /**
     * Static and mutable, so one value is shared across all instances and threads; bulkInsert logs
     * under it without setting it.
     */
    public static String TAG = "";
    public static final String MODULE = "AppChecklistHelper";

    public AppChecklistHelper(Context context) {
        super(context);

    }


    public void addChecklist(ArrayList<Checklist> checklists) {
        TAG = "addChecklist";
        Log.d(MODULE, "addChecklist");

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            // Each element becomes one plain insert outside any transaction. Rows are not matched
            // against existing CheckListID values, and insert reports a failure by returning -1,
            // which is not read here, so the loop goes on to the next element.
            for (int i = 0; i < checklists.size(); i++) {
                ContentValues values = new ContentValues();
                // A null id or null user field makes toLowerCase throw; the outer catch then ends
                // the loop, and rows inserted for earlier elements stay in the table.
                values.put("CheckListID", checklists.get(i).getCheckListID().toLowerCase());
                values.put("ListName", checklists.get(i).getListName());
                values.put("ListNumber", checklists.get(i).getListNumber());
                values.put("CreatedBy", checklists.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", checklists.get(i).getCreatedOn());
                values.put("Version", checklists.get(i).getVersion());
                values.put("ListDescription", checklists.get(i).getListDescription());
                // getChecklist later filters on IsDeleted = 0, so the value stored here for
                // IsDeleted decides whether a record can be found by that lookup.
                values.put("IsAllMandatory", AppUtils.parseBooleanString(checklists.get(i).getIsAllMandatory()));
                values.put("IsPhotoRequired", AppUtils.parseBooleanString(checklists.get(i).getIsPhotoRequired()));
                values.put("IsSignatureRequired", AppUtils.parseBooleanString(checklists.get(i).getIsSignatureRequired()));
                values.put("IsCommentsRequired", AppUtils.parseBooleanString(checklists.get(i).getIsCommentsRequired()));
                values.put("ModifiedBy", checklists.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", checklists.get(i).getModifiedOn());
                values.put("IsDeleted", AppUtils.parseBooleanString(checklists.get(i).getIsDeleted()));
                values.put("DeletedBy", checklists.get(i).getDeletedBy().toLowerCase());
                values.put("DeletedOn", checklists.get(i).getDeletedOn());
                values.put("ChecklistEntityID", checklists.get(i).getChecklistEntityID());

                // Inserting Row
                db.insert("Checklist", null, values);
            }
        } catch (Exception e) {

            // The exception is logged and not rethrown, so the caller gets no sign of a partial or
            // failed write.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } finally {

            // db is still null if getWritableDatabase threw; the inner catch absorbs the resulting
            // NullPointerException from close.
            try {
                db.close();
            } catch (Exception e) {

                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }
    }

    public void addChecklist_bulk(ArrayList<Checklist> checklists) {

        TAG = "addChecklist_bulk:";
        Log.d(MODULE, "addChecklist_bulk:");

        long currentTimeMillis = System.currentTimeMillis();
        // One slot per input element, filled in order. If any element throws while its values are
        // built, bulkInsert is never reached and nothing is written, unlike addChecklist.
        ContentValues[] contentValues = new ContentValues[checklists.size()];
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < checklists.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CheckListID", checklists.get(i).getCheckListID().toLowerCase());
                values.put("ListName", checklists.get(i).getListName());
                values.put("ListNumber", checklists.get(i).getListNumber());
                values.put("CreatedBy", checklists.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", checklists.get(i).getCreatedOn());
                values.put("Version", checklists.get(i).getVersion());
                values.put("ListDescription", checklists.get(i).getListDescription());
                values.put("IsAllMandatory", AppUtils.parseBooleanString(checklists.get(i).getIsAllMandatory()));
                values.put("IsPhotoRequired", AppUtils.parseBooleanString(checklists.get(i).getIsPhotoRequired()));
                values.put("IsSignatureRequired", AppUtils.parseBooleanString(checklists.get(i).getIsSignatureRequired()));
                values.put("IsCommentsRequired", AppUtils.parseBooleanString(checklists.get(i).getIsCommentsRequired()));
                values.put("ModifiedBy", checklists.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", checklists.get(i).getModifiedOn());
                values.put("IsDeleted", AppUtils.parseBooleanString(checklists.get(i).getIsDeleted()));
                values.put("DeletedBy", checklists.get(i).getDeletedBy().toLowerCase());
                values.put("DeletedOn", checklists.get(i).getDeletedOn());
                values.put("ChecklistEntityID", checklists.get(i).getChecklistEntityID());

                contentValues[i] = values;

            }
            // The count of new rows that bulkInsert returns is ignored here. A non-SQLException
            // thrown inside bulkInsert arrives at this method's catch after bulkInsert's own
            // finally has ended the transaction.
            bulkInsert(contentValues);

            // Measures building the values plus the whole transaction, logged as TAG followed by
            // the number, e.g. "addChecklist_bulk:42".
            long timeTakenMillis = System.currentTimeMillis() - currentTimeMillis;
            Log.d(MODULE, TAG + timeTakenMillis);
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
     * Updates rows matching CheckListID and inserts the others in one transaction.
     * Returns the number of newly inserted rows.
     */
    public int bulkInsert(ContentValues[] values) {
        // Begins the transaction before any update, so all updates and inserts commit together or
        // not at all.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        int numInserted = 0;
        try {
            for (ContentValues cv : values) {
                String id = cv.getAsString("CheckListID");
                // The update rewrites every column of matching rows, and n is the number of rows
                // changed. Example: for three values where only the first id already exists, the
                // first gives n = 1, the other two give n = 0 and are inserted, and the method
                // returns 2.
                int n = db.update("Checklist", cv,
                        "CheckListID" + "=?",
                        new String[]{id});
                if (n == 0) {
                    long rowId = db.insert("Checklist", null, cv);
                    // insert returns -1 on failure, so only a positive row id counts toward the
                    // result.
                    if (rowId <= 0) {

                    } else {
                        numInserted++;
                    }

                }

            }
            // Marks the work for commit at endTransaction; without this call, endTransaction rolls
            // back every update and insert made above.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // On SQLException setTransactionSuccessful was not reached, so endTransaction rolls
            // back everything and the result is forced to 0. Other exception types are not caught
            // here and pass to the caller after the finally.
            Log.w(TAG, e);
            numInserted = 0;
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }

    /**
     * Getting single Checklist
     */
    public Checklist getChecklist(String checkListID) {
        // Returns a fresh, empty Checklist when no row matches or an error occurs, never null.
        // Stored ids are lowercased, so a lookup in another case matches only if the column's
        // collation ignores case.
        TAG = "getChecklist";
        Log.d(MODULE, "getChecklist");
        SQLiteDatabase db = null;
        Checklist checklist = new Checklist();
        try {

            // The id is bound through ? rather than concatenated into the SQL, and rows flagged as
            // deleted are excluded.
            String selectQuery = "SELECT  * FROM Checklist where CheckListID = ? AND IsDeleted = 0 ";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // A writable handle is opened even though this method only reads.
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{checkListID});

            // The loop overwrites the same object on each row, so if several rows share the id,
            // the last row's values are returned.
            if (cursor.getCount() > 0)
                if (cursor.moveToFirst()) {
                    do {
                        checklist.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                        checklist.setListName(cursor.getString(cursor.getColumnIndex("ListName")));
                        checklist.setListNumber(cursor.getString(cursor.getColumnIndex("ListNumber")));
                        checklist.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        checklist.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        checklist.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
                        checklist.setListDescription(cursor.getString(cursor.getColumnIndex("ListDescription")));
                        checklist.setIsAllMandatory(cursor.getString(cursor.getColumnIndex("IsAllMandatory")));
                        checklist.setIsPhotoRequired(cursor.getString(cursor.getColumnIndex("IsPhotoRequired")));
                        checklist.setIsSignatureRequired(cursor.getString(cursor.getColumnIndex("IsSignatureRequired")));
                        checklist.setIsCommentsRequired(cursor.getString(cursor.getColumnIndex("IsCommentsRequired")));
                        checklist.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        checklist.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        checklist.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        checklist.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                        checklist.setDeletedOn(cursor.getString(cursor.getColumnIndex("DeletedOn")));
                        checklist.setChecklistEntityID(cursor.getString(cursor.getColumnIndex("ChecklistEntityID")));

                    } while (cursor.moveToNext());
                }

            // The close calls are inside the try, so if reading a row throws, control jumps to the
            // outer catch and skips both of them.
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


        return checklist;
    }

    /**
     * Getting All Checklists
     */
    public ArrayList<Checklist> getCheckliList() {

        // Returns null, not an empty list, when the table has no rows or the query fails, so
        // callers must check for null.
        TAG = "getCheckliList";
        Log.d(MODULE, "getCheckliList");
        ArrayList<Checklist> checklists = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // No IsDeleted filter, so rows flagged as deleted are included, unlike getChecklist.
            String selectQuery = "SELECT  * FROM Checklist";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // The list is created only when at least one row exists, which is what makes an empty
            // table return null.
            if (cursor.getCount() > 0) {
                checklists = new ArrayList<>();
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        Checklist checklist = new Checklist();
                        checklist.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                        checklist.setListName(cursor.getString(cursor.getColumnIndex("ListName")));
                        checklist.setListNumber(cursor.getString(cursor.getColumnIndex("ListNumber")));
                        checklist.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        checklist.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        checklist.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
                        checklist.setListDescription(cursor.getString(cursor.getColumnIndex("ListDescription")));
                        checklist.setIsAllMandatory(cursor.getString(cursor.getColumnIndex("IsAllMandatory")));
                        checklist.setIsPhotoRequired(cursor.getString(cursor.getColumnIndex("IsPhotoRequired")));
                        checklist.setIsSignatureRequired(cursor.getString(cursor.getColumnIndex("IsSignatureRequired")));
                        checklist.setIsCommentsRequired(cursor.getString(cursor.getColumnIndex("IsCommentsRequired")));
                        checklist.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        checklist.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        checklist.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        checklist.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                        checklist.setDeletedOn(cursor.getString(cursor.getColumnIndex("DeletedOn")));
                        checklist.setChecklistEntityID(cursor.getString(cursor.getColumnIndex("ChecklistEntityID")));

                        // A new object is built for each row, so every element of the list is a
                        // separate record.
                        checklists.add(checklist);

                    }
                    while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();

        } catch (Exception e) {

            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        } finally {

            try {
                // db is null if getWritableDatabase threw, and the NullPointerException from close
                // is caught just below.
                db.close();
            } catch (Exception e) {

                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }

        }


        // If an exception stopped the loop partway, this returns the rows read before the failure.
        return checklists;
    }

}
