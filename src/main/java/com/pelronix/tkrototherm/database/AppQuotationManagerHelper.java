/*
 * Keeps the QuotationManager table in step with QuotationManagerClass objects by copying the same
 * 22 columns into ContentValues for writes and reading them back from cursors for reads. Writes
 * take one of three paths: a single plain insert, a list of plain inserts, or the bulk path, where
 * addQuotationManager_bulk builds a ContentValues array and hands it to bulkInsert, which updates
 * or inserts each row by QuotationId inside one transaction. Reads rebuild full objects, or
 * CommonClass id and name pairs for lists. Apart from bulkInsert, each method first writes its own
 * label into the static TAG shared by all instances. Errors are logged and not rethrown, so
 * callers get null, false, -1 or partial results instead of exceptions.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.QuotationManagerClass;

import java.util.ArrayList;

/**
 * Holds no state of its own beyond the two logging fields, so every call opens the database
 * through the inherited helper.
 */
public class AppQuotationManagerHelper extends DatabaseHelper {
    /**
     * Log tag used as the first argument of every Log call here except the warning in bulkInsert.
     */
    public static final String MODULE = "appQuotationManagerHelper";
    /**
     * Static and reassigned at the start of most methods, so calls running at once on other
     * threads can change the label another call logs with.
     */
    public static String TAG = "";

    public AppQuotationManagerHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one row with no check for an existing QuotationId, so calling it twice with the same
     * object stores two rows unless the table schema rejects the second. SQLiteDatabase.insert
     * reports a failed insert by returning -1, and that value is dropped here.
     */
    public void addQuotationManager(QuotationManagerClass quotation) {
        TAG = "appAssignTo";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            //Quotation Table
            values.put("CompanyId", quotation.getCompanyId());
            values.put("ContactId", quotation.getContactId());
            values.put("CreatedBy", quotation.getCreatedBy());
            values.put("CreatedDate", quotation.getCreatedDate());
            values.put("DeletedBy", quotation.getDeletedBy());
            values.put("DeletedDate", quotation.getDeletedDate());
            values.put("DeletedFlag", quotation.getDeletedFlag());
            values.put("EntityId", quotation.getEntityId());
            values.put("IsApproved", quotation.getIsApproved());
            values.put("IsJobExists", quotation.getIsJobExists());
            values.put("IsLatestDocument", quotation.getIsLatestDocument());
            values.put("IsLinkToSharePoint", quotation.getIsLinkToSharePoint());
            values.put("ModifiedBy", quotation.getModifiedBy());
            values.put("ModifiedDate", quotation.getModifiedDate());
            values.put("QuotationDate", quotation.getQuotationDate());
            values.put("QuotationId", quotation.getQuotationId());
            values.put("QuotationName", quotation.getQuotationName());
            values.put("QuotationNo", quotation.getQuotationNo());
            values.put("QuotoRunningNo", quotation.getQuotoRunningNo());
            values.put("RecordId", quotation.getRecordId());
            values.put("StyleId", quotation.getStyleId());
            values.put("TemplateId", quotation.getTemplateId());
            // Inserting Row
            db.insert("QuotationManager", null, values);
        } catch (Exception ex) {
            // Any failure, including a null quotation, ends up here and is only logged, so the
            // caller cannot tell whether the row was written.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null and this close throws, which the
                // inner catch logs.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Converts the list to ContentValues and delegates to bulkInsert, so rows whose QuotationId
     * already exists are overwritten rather than duplicated. The count of inserted rows that
     * bulkInsert returns is not passed on.
     */
    public void addQuotationManager_bulk(ArrayList<QuotationManagerClass> list) {
        TAG = "addQuotationManager_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // Sized from the list before the try, so a null list throws here, outside the handler, and
        // reaches the caller.
        ContentValues[] cVArray = new ContentValues[list.size()];
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                ContentValues insertValues = new ContentValues();
                insertValues.put("CompanyId", list.get(i).getCompanyId());
                insertValues.put("ContactId", list.get(i).getContactId());
                insertValues.put("CreatedBy", list.get(i).getCreatedBy());
                insertValues.put("CreatedDate", list.get(i).getCreatedDate());
                insertValues.put("DeletedBy", list.get(i).getDeletedBy());
                insertValues.put("DeletedDate", list.get(i).getDeletedDate());
                insertValues.put("DeletedFlag", list.get(i).getDeletedFlag());
                insertValues.put("EntityId", list.get(i).getEntityId());
                insertValues.put("IsApproved", list.get(i).getIsApproved());
                insertValues.put("IsJobExists", list.get(i).getIsJobExists());
                insertValues.put("IsLatestDocument", list.get(i).getIsLatestDocument());
                insertValues.put("IsLinkToSharePoint", list.get(i).getIsLinkToSharePoint());
                insertValues.put("ModifiedBy", list.get(i).getModifiedBy());
                insertValues.put("ModifiedDate", list.get(i).getModifiedDate());
                insertValues.put("QuotationDate", list.get(i).getQuotationDate());
                insertValues.put("QuotationId", list.get(i).getQuotationId());
                insertValues.put("QuotationName", list.get(i).getQuotationName());
                insertValues.put("QuotationNo", list.get(i).getQuotationNo());
                insertValues.put("QuotoRunningNo", list.get(i).getQuotoRunningNo());
                insertValues.put("RecordId", list.get(i).getRecordId());
                insertValues.put("StyleId", list.get(i).getStyleId());
                insertValues.put("TemplateId", list.get(i).getTemplateId());
                // Slot i holds row i, so the array keeps the list order and bulkInsert processes
                // rows in that order.
                cVArray[i] = insertValues;
            }
            // bulkInsert gets its own handle from getWritableDatabase rather than using db, and
            // runs its own transaction.
            this.bulkInsert(cVArray);
            // Milliseconds spent building and writing; for example, a start of 1000 and an end of
            // 1250 logs "addQuotationManager_bulk:250".
            long elapsedTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + elapsedTime);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Upserts every entry keyed on its QuotationId value and returns only the number of new rows
     * inserted; updated rows are not counted. For example, three entries where one QuotationId
     * already exists give one update, two inserts and a result of 2.
     */
    public int bulkInsert(ContentValues[] contentValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        int numInserted = 0;
        // Grouping all statements in one transaction means either all changes are kept or, on an
        // SQLException, none of them are.
        db.beginTransaction();
        try {
            ContentValues cv;
            // Update existing rows by QuotationId, insert the rest
            for (int i = 0, length = contentValues.length; i < length; i++) {
                cv = contentValues[i];
                // update returns the number of rows changed; only when no row has this QuotationId
                // does the entry fall through to insert. An entry without a QuotationId binds null
                // here, matches no row, and so is always inserted.
                if (db.update("QuotationManager", cv, "QuotationId=?", new String[]{cv.getAsString("QuotationId")}) == 0) {
                    // insert returns the new row id, or -1 on failure, so only successful inserts
                    // raise the count.
                    if (db.insert("QuotationManager", null, cv) > 0) {
                        numInserted++;
                    }
                }
            }
            // Without this call endTransaction rolls back, which is what happens when the loop
            // throws.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            // After a rollback nothing from this batch is kept, so the count is reset to match.
            numInserted = 0;
        } finally {
            // Runs even when an exception other than SQLException escapes the loop; that exception
            // then reaches the caller with the transaction rolled back.
            db.endTransaction();
        }
        return numInserted;
    }


    /**
     * Overwrites every column of the rows matching the QuotationId argument and returns the number
     * of rows changed. It returns 0 when nothing matched and -1 when an exception occurred before
     * the update finished.
     */
    public long updateQuotationManager(String QuotationId, QuotationManagerClass quotation) {
        TAG = "updateQuotationManager";
        Log.d(MODULE, TAG);
        // Stays -1 unless db.update runs, so the caller can tell a failure from a miss.
        long updateStatus = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            //Quotation Table
            values.put("CompanyId", quotation.getCompanyId());
            values.put("ContactId", quotation.getContactId());
            values.put("CreatedBy", quotation.getCreatedBy());
            values.put("CreatedDate", quotation.getCreatedDate());
            values.put("DeletedBy", quotation.getDeletedBy());
            values.put("DeletedDate", quotation.getDeletedDate());
            values.put("DeletedFlag", quotation.getDeletedFlag());
            values.put("EntityId", quotation.getEntityId());
            values.put("IsApproved", quotation.getIsApproved());
            values.put("IsJobExists", quotation.getIsJobExists());
            values.put("IsLatestDocument", quotation.getIsLatestDocument());
            values.put("IsLinkToSharePoint", quotation.getIsLinkToSharePoint());
            values.put("ModifiedBy", quotation.getModifiedBy());
            values.put("ModifiedDate", quotation.getModifiedDate());
            values.put("QuotationDate", quotation.getQuotationDate());
            // The stored QuotationId is taken from the object, not from the argument, so if the
            // two differ the matched row gets the object's id.
            values.put("QuotationId", quotation.getQuotationId());
            values.put("QuotationName", quotation.getQuotationName());
            values.put("QuotationNo", quotation.getQuotationNo());
            values.put("QuotoRunningNo", quotation.getQuotoRunningNo());
            values.put("RecordId", quotation.getRecordId());
            values.put("StyleId", quotation.getStyleId());
            values.put("TemplateId", quotation.getTemplateId());
            // Updating Row
            updateStatus = db.update("QuotationManager", values, "QuotationId=?",
                    new String[]{QuotationId});
            // Closed inside the try, so if an earlier step throws, the handle is left open and
            // only the outer catch logs.
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        // Row count from SQLiteDatabase.update, widened to long.
        return updateStatus;
    }

    /**
     * Inserts each element as its own statement, with no transaction and no check for an existing
     * QuotationId. If one element throws, the rows already inserted stay and the rest are skipped.
     */
    public void addQuotationManager(ArrayList<QuotationManagerClass> list) {
        TAG = "appAssignToList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Each insert commits on its own, so a long list costs one write per row, unlike the
            // single transaction of bulkInsert.
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                //Quotation Table
                values.put("CompanyId", list.get(i).getCompanyId());
                values.put("ContactId", list.get(i).getContactId());
                values.put("CreatedBy", list.get(i).getCreatedBy());
                values.put("CreatedDate", list.get(i).getCreatedDate());
                values.put("DeletedBy", list.get(i).getDeletedBy());
                values.put("DeletedDate", list.get(i).getDeletedDate());
                values.put("DeletedFlag", list.get(i).getDeletedFlag());
                values.put("EntityId", list.get(i).getEntityId());
                values.put("IsApproved", list.get(i).getIsApproved());
                values.put("IsJobExists", list.get(i).getIsJobExists());
                values.put("IsLatestDocument", list.get(i).getIsLatestDocument());
                values.put("IsLinkToSharePoint", list.get(i).getIsLinkToSharePoint());
                values.put("ModifiedBy", list.get(i).getModifiedBy());
                values.put("ModifiedDate", list.get(i).getModifiedDate());
                values.put("QuotationDate", list.get(i).getQuotationDate());
                values.put("QuotationId", list.get(i).getQuotationId());
                values.put("QuotationName", list.get(i).getQuotationName());
                values.put("QuotationNo", list.get(i).getQuotationNo());
                values.put("QuotoRunningNo", list.get(i).getQuotoRunningNo());
                values.put("RecordId", list.get(i).getRecordId());
                values.put("StyleId", list.get(i).getStyleId());
                values.put("TemplateId", list.get(i).getTemplateId());
                // Inserting Row
                db.insert("QuotationManager", null, values);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Returns the row with this QuotationId as a new object, or null when no row matches or an
     * exception occurs.
     */
    public QuotationManagerClass getQuotationManager(String quotationId) {
        QuotationManagerClass it = null;
        TAG = "getQuotationManager";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationManager where QuotationId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf on a null String gives the text "null", so a null id looks for a row
            // whose QuotationId is that literal text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(quotationId)});

            // When several rows share the id, each pass replaces the object built in the previous
            // pass, so the one the cursor reaches last is returned.
            if (cursor.getCount() > 0) {
                // looping through all rows, the last one is kept
                if (cursor.moveToFirst()) {
                    do {
                        String QuotationId = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String QuotationNo = cursor.getString(cursor.getColumnIndex("QuotationNo"));
                        String QuotationDate = cursor.getString(cursor.getColumnIndex("QuotationDate"));
                        String CompanyId = cursor.getString(cursor.getColumnIndex("CompanyId"));
                        String ContactId = cursor.getString(cursor.getColumnIndex("ContactId"));
                        String TemplateId = cursor.getString(cursor.getColumnIndex("TemplateId"));
                        String StyleId = cursor.getString(cursor.getColumnIndex("StyleId"));
                        String DeletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));
                        String QuotoRunningNo = cursor.getString(cursor.getColumnIndex("QuotoRunningNo"));
                        String IsApproved = cursor.getString(cursor.getColumnIndex("IsApproved"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String DeletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String DeletedDate = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String IsLatestDocument = cursor.getString(cursor.getColumnIndex("IsLatestDocument"));
                        String IsJobExists = cursor.getString(cursor.getColumnIndex("IsJobExists"));
                        String IsLinkToSharePoint = cursor.getString(cursor.getColumnIndex("IsLinkToSharePoint"));
                        String QuotationName = cursor.getString(cursor.getColumnIndex("QuotationName"));
                        String EntityId = cursor.getString(cursor.getColumnIndex("EntityId"));
                        String RecordId = cursor.getString(cursor.getColumnIndex("RecordId"));

                        // The constructor takes the columns in this order, which differs from the
                        // alphabetical order used by the writers; the two must be matched by name
                        // when columns change.
                        it = new QuotationManagerClass(QuotationId, QuotationNo, QuotationDate,
                                CompanyId, ContactId, TemplateId, StyleId, DeletedFlag, QuotoRunningNo, IsApproved,
                                CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, DeletedBy, DeletedDate, IsLatestDocument,
                                IsJobExists, IsLinkToSharePoint, QuotationName, EntityId, RecordId);

                    } while (cursor.moveToNext());
                }
            }
            // Reached only when the query and reads succeed; on an exception the cursor and handle
            // are left to the outer catch, which only logs.
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        // Null both for no match and for an error.
        return it;
    }

    /**
     * Reads every row of the table into objects, in the order the cursor returns them, with no
     * filter on DeletedFlag or any other column.
     */
    public ArrayList<QuotationManagerClass> getQuotationManagerList() {
        // Stays null when the table is empty or the query fails, so callers must check for null as
        // well as for an empty list.
        ArrayList<QuotationManagerClass> it_list = null;
        TAG = "getQuotationManagerList";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationManager";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                // Created only after the count check, which is why an empty table returns null
                // rather than an empty list.
                it_list = new ArrayList<QuotationManagerClass>();
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        String QuotationId = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String QuotationNo = cursor.getString(cursor.getColumnIndex("QuotationNo"));
                        String QuotationDate = cursor.getString(cursor.getColumnIndex("QuotationDate"));
                        String CompanyId = cursor.getString(cursor.getColumnIndex("CompanyId"));
                        String ContactId = cursor.getString(cursor.getColumnIndex("ContactId"));
                        String TemplateId = cursor.getString(cursor.getColumnIndex("TemplateId"));
                        String StyleId = cursor.getString(cursor.getColumnIndex("StyleId"));
                        String DeletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));
                        String QuotoRunningNo = cursor.getString(cursor.getColumnIndex("QuotoRunningNo"));
                        String IsApproved = cursor.getString(cursor.getColumnIndex("IsApproved"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String DeletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String DeletedDate = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String IsLatestDocument = cursor.getString(cursor.getColumnIndex("IsLatestDocument"));
                        String IsJobExists = cursor.getString(cursor.getColumnIndex("IsJobExists"));
                        String IsLinkToSharePoint = cursor.getString(cursor.getColumnIndex("IsLinkToSharePoint"));
                        String QuotationName = cursor.getString(cursor.getColumnIndex("QuotationName"));
                        String EntityId = cursor.getString(cursor.getColumnIndex("EntityId"));
                        String RecordId = cursor.getString(cursor.getColumnIndex("RecordId"));

                        it_list.add(new QuotationManagerClass(QuotationId, QuotationNo, QuotationDate,
                                CompanyId, ContactId, TemplateId, StyleId, DeletedFlag, QuotoRunningNo, IsApproved,
                                CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, DeletedBy, DeletedDate, IsLatestDocument,
                                IsJobExists, IsLinkToSharePoint, QuotationName, EntityId, RecordId));

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        // May hold only the rows read before an exception, since the list is returned as built so
        // far.
        return it_list;
    }

    /**
     * Builds CommonClass pairs of QuotationId and the UserName column for every row, returning
     * null when the table is empty or the query fails.
     */
    public ArrayList<CommonClass> getQuotationManagerListForSpinner() {
        ArrayList<CommonClass> it_list = null;
        TAG = "getQuotationManagerListForSpinner";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationManager";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                it_list = new ArrayList<CommonClass>();
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        String it_id = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        // getColumnIndex gives -1 when the result has no column with this name,
                        // and reading index -1 throws, which the catch logs and which leaves the
                        // list as built so far.
                        String obj_name = cursor.getString(cursor.getColumnIndex("UserName"));

                        it_list.add(new CommonClass(it_id, obj_name));

                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return it_list;
    }

    /**
     * True only when at least one row has this QuotationId; an error also gives false, so false
     * does not prove the row is absent.
     */
    public boolean isQuotationManagerAvailable(String quotationId) {
        boolean it_list = false;
        TAG = "isQuotationManagerAvailable";
        Log.d(MODULE, TAG);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationManager where QuotationId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(quotationId)});

            // Only the count is used; no column values are read.
            if (cursor.getCount() > 0) {
                it_list = true;
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            // Closing here, in finally, releases the cursor on both the success and the error
            // path.
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return it_list;
    }


    /**
     * Runs the caller's argument as a complete SQL statement and maps each result row to a
     * CommonClass from its UserID and Name columns. The statement must return columns with exactly
     * those names.
     */
    public ArrayList<CommonClass> getOfflineQuotationManagerListByQuery(String userIdlist) {
        TAG = "getOfflineQuotationManagerListByQuery";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ArrayList<CommonClass> responsibleArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The argument is used as the SQL text itself, with no bound parameters, so any values
            // in it must already be written into the string by the caller.
            String selectQuery = userIdlist;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        CommonClass responsibleClass = new CommonClass();
                        // Missing UserID or Name columns make getColumnIndex return -1, the read
                        // throws, and the rows collected so far are kept.
                        responsibleClass.setObjectId(cursor.getString(cursor.getColumnIndex("UserID")));
                        responsibleClass.setObjName(cursor.getString(cursor.getColumnIndex("Name")));
                        responsibleArrayList.add(responsibleClass);
                    } while (cursor.moveToNext());
                }
            }
            // Skipped when an exception is thrown above, leaving the cursor open on that path.
            if (cursor != null)
                cursor.close();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        // Created up front, so this method returns an empty list rather than null when nothing
        // matches or the query fails.
        return responsibleArrayList;
    }

}
