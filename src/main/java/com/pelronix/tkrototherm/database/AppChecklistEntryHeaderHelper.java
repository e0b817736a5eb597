/*
 * Stores and reads checklist entry header rows in the SQLite table ChecklistEntryHeader through
 * the writable database that DatabaseHelper supplies. The write paths turn each
 * ChecklistEntryHeader into ContentValues, lowercasing the ID and user columns and converting
 * IsDeleted with AppUtils.parseBooleanString. addChecklistEntryHeader inserts each row on its own,
 * while addChecklistEntryHeader_bulk hands the values to bulkInsert, which updates or inserts
 * every row inside one transaction. Three readers map cursor rows back to objects: one by header
 * ID, one by entry ID joined to CHECKLISTHEADER, and one for the whole table. Each public method
 * writes its own name into the static TAG before logging.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChecklistEntryHeader;

import java.util.ArrayList;

public class AppChecklistEntryHeaderHelper extends DatabaseHelper {

    /**
     * Static, so all instances share it, and every method overwrites it on entry; bulkInsert uses
     * it as its log tag, so that tag is whatever the last caller set.
     */
    public static String TAG = "";

    public static final String MODULE = "AppChecklistEntryHeader";

    public AppChecklistEntryHeaderHelper(Context context) {
        super(context);
    }

    /**
     * Plain insert with no check for an existing ID and no transaction; the -1 that insert returns
     * for a failed row is not checked, so the loop just moves on to the next item.
     */
    public void addChecklistEntryHeader(ArrayList<ChecklistEntryHeader> arrProductImages) {
        TAG = "addChecklistEntryHeader";
        Log.d(MODULE, "addChecklistEntryHeader");
        SQLiteDatabase db = null;
        try {
            // Gets the data repository in write mode
            db = this.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            for (int iCount = 0; iCount < arrProductImages.size(); iCount++) {
                ContentValues values = new ContentValues();
                // IDs are stored lowercased, so the lookup methods only match when callers pass
                // lowercase IDs; a null getter result throws here, the outer catch ends the loop,
                // and rows inserted before it stay in the table.
                values.put("CheckListEntryHeaderID", arrProductImages.get(iCount).getCheckListEntryHeaderID().toLowerCase());
                values.put("CheckListEntryID", arrProductImages.get(iCount).getCheckListEntryID().toLowerCase());
                values.put("CheckListHeaderID", arrProductImages.get(iCount).getCheckListHeaderID().toLowerCase());
                values.put("CheckListHeaderName", arrProductImages.get(iCount).getCheckListHeaderName());
                values.put("CreatedBy", arrProductImages.get(iCount).getCreatedBy().toLowerCase());
                values.put("CreatedOn", arrProductImages.get(iCount).getCreatedOn());
                values.put("ModifiedBy", arrProductImages.get(iCount).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", arrProductImages.get(iCount).getModifiedOn());
                // The stored IsDeleted is whatever parseBooleanString returns;
                // getChecklistEntryHeaderListbyEntryid later keeps only rows whose isDeleted
                // equals '0'.
                values.put("IsDeleted", AppUtils.parseBooleanString(arrProductImages.get(iCount).getIsDeleted()));
                // Insert the new row, returning the primary key value of the new row
                db.insert("ChecklistEntryHeader", null, values);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // db is still null if getWritableDatabase threw, and the inner catch then absorbs
                // the NullPointerException from close.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Builds every ContentValues before writing anything, so a null field in any item aborts
     * before the first row reaches the database; the write itself is the upsert in bulkInsert.
     */
    public void addChecklistEntryHeader_bulk(ArrayList<ChecklistEntryHeader> arrProductImages) {
        TAG = "addChecklistEntryHeader_bulk:";
        Log.d(MODULE, "addChecklistEntryHeader_bulk:");
        SQLiteDatabase db = null;
        long startTime = System.currentTimeMillis();
        // Sized to the list; an empty list gives an empty array, so bulkInsert commits an empty
        // transaction and returns 0.
        ContentValues[] ChkListEntryHeaderArray = new ContentValues[arrProductImages.size()];
        try {
            // Gets the data repository in write mode
            db = this.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            for (int iIncr = 0; iIncr < arrProductImages.size(); iIncr++) {
                ContentValues values = new ContentValues();
                values.put("CheckListEntryHeaderID", arrProductImages.get(iIncr).getCheckListEntryHeaderID().toLowerCase());
                values.put("CheckListEntryID", arrProductImages.get(iIncr).getCheckListEntryID().toLowerCase());
                values.put("CheckListHeaderID", arrProductImages.get(iIncr).getCheckListHeaderID().toLowerCase());
                values.put("CheckListHeaderName", arrProductImages.get(iIncr).getCheckListHeaderName());
                values.put("CreatedBy", arrProductImages.get(iIncr).getCreatedBy().toLowerCase());
                values.put("CreatedOn", arrProductImages.get(iIncr).getCreatedOn());
                values.put("ModifiedBy", arrProductImages.get(iIncr).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", arrProductImages.get(iIncr).getModifiedOn());
                values.put("IsDeleted", AppUtils.parseBooleanString(arrProductImages.get(iIncr).getIsDeleted()));
                ChkListEntryHeaderArray[iIncr] = values;
            }

            // Update or insert all rows in one transaction
            bulkInsert(ChkListEntryHeaderArray);
            long endTime = System.currentTimeMillis();
            // The logged figure is elapsed milliseconds; for example, a start of 1000 and an end
            // of 1250 logs 250.
            long durInSecs = endTime - startTime;
            Log.d(MODULE, TAG + durInSecs);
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

    // Updates rows that already exist by CheckListEntryHeaderID, inserts the rest; returns the number inserted
    public int bulkInsert(ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // All updates and inserts commit together only when setTransactionSuccessful is reached;
        // if an exception skips it, endTransaction rolls back every row.
        sqlDB.beginTransaction();
        try {
            for (ContentValues cv : values) {
                int numUpdated;
                // Matches on the lowercased header ID and overwrites every column in cv; for
                // example, if "abc" already exists, numUpdated is 1 and no insert follows, and if
                // it is absent, numUpdated is 0 and the row is inserted.
                numUpdated = sqlDB.update("ChecklistEntryHeader", cv, "CheckListEntryHeaderID=?",
                        new String[]{cv.getAsString("CheckListEntryHeaderID")});
                if (numUpdated == 0) {
                    long newID = sqlDB.insert("ChecklistEntryHeader", null, cv);
                    // insert returns the new row ID, or -1 on failure, so only successful inserts
                    // are counted; updated rows never add to the count.
                    if (newID > 0) {
                        ++numInserted;
                    }
                }
            }
            sqlDB.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
        } finally {
            sqlDB.endTransaction();
        }
        return numInserted;
    }

    /**
     * The parameter is compared with CheckListEntryHeaderID. The method returns a fresh empty
     * object, never null, when no row matches or the query fails; callers have to check its
     * fields.
     */
    public ChecklistEntryHeader getChecklistEntryHeader(String checkListEntryID) {
        TAG = "getChecklistEntryHeader";
        Log.d(MODULE, "getChecklistEntryHeader");

        ChecklistEntryHeader objChecklistEntryHeader = new ChecklistEntryHeader();
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM ChecklistEntryHeader where CheckListEntryHeaderID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{checkListEntryID});
            // The do-while refills the same object for each match, so with duplicate IDs the
            // values from the last row win.
            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                do {
                    objChecklistEntryHeader.setCheckListEntryHeaderID(cursor.getString(cursor.getColumnIndex("CheckListEntryHeaderID")));
                    objChecklistEntryHeader.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                    objChecklistEntryHeader.setCheckListHeaderID(cursor.getString(cursor.getColumnIndex("CheckListHeaderID")));
                    objChecklistEntryHeader.setCheckListHeaderName(cursor.getString(cursor.getColumnIndex("CheckListHeaderName")));
                    objChecklistEntryHeader.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    objChecklistEntryHeader.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    objChecklistEntryHeader.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    objChecklistEntryHeader.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    objChecklistEntryHeader.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Closed only on the normal path; an exception inside the loop jumps to the outer
            // catch past both closes.
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return objChecklistEntryHeader;
    }

    /**
     * Returns only non-deleted headers of one entry, ordered by the ROWNO of the matching
     * CHECKLISTHEADER row. The inner join drops headers that have no CHECKLISTHEADER row, and only
     * three fields are filled. Returns an empty list when nothing matches or on error.
     */
    public ArrayList<ChecklistEntryHeader> getChecklistEntryHeaderListbyEntryid(String checkListEntryID) {
        TAG = "getChecklistEntryHeader";
        Log.d(MODULE, "getChecklistEntryHeader");
        ArrayList<ChecklistEntryHeader> arrChecklistEntryHeader = new ArrayList<ChecklistEntryHeader>();
        SQLiteDatabase db = null;
        try {
            // The select lists only the three columns read below, so a getColumnIndex call for any
            // other column would return -1.
            String selectQuery = "SELECT CHD.CHECKLISTENTRYID," +
                    " CHD.CHECKLISTENTRYHEADERID," +
                    " CHD.CHECKLISTHEADERNAME" +
                    " FROM CHECKLISTENTRYHEADER CHD JOIN CHECKLISTHEADER HDR" +
                    " ON HDR.CHECKLISTHEADERID = CHD.CHECKLISTHEADERID" +
                    " WHERE CHD.CHECKLISTENTRYID= ?" +
                    " AND CHD.isDeleted='0'" +
                    "ORDER BY HDR.ROWNO";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{checkListEntryID});
            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                do {
                    ChecklistEntryHeader objChecklistEntryHeader = new ChecklistEntryHeader();
                    objChecklistEntryHeader.setCheckListEntryHeaderID(cursor.getString(cursor.getColumnIndex("CheckListEntryHeaderID")));
                    objChecklistEntryHeader.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                    objChecklistEntryHeader.setCheckListHeaderName(cursor.getString(cursor.getColumnIndex("CheckListHeaderName")));
                    // A new object is created for each row so that list entries do not share
                    // state.
                    arrChecklistEntryHeader.add(objChecklistEntryHeader);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return arrChecklistEntryHeader;
    }

    /**
     * Reads every row, deleted ones included, and returns null rather than an empty list when the
     * table is empty or the query fails, so callers must check for null.
     */
    public ArrayList<ChecklistEntryHeader> getChecklisEntryHeaderList() {
        TAG = "getChecklisEntryHeaderList";
        Log.d(MODULE, "getChecklisEntryHeaderList");
        SQLiteDatabase db = null;
        ArrayList<ChecklistEntryHeader> arrChecklistEntryHeader = null;

        try {
            String selectQuery = "SELECT  * " +
                    "FROM ChecklistEntryHeader";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // The list is created only when rows exist, which is why an empty table yields null.
            if (cursor.getCount() > 0) {
                arrChecklistEntryHeader = new ArrayList<ChecklistEntryHeader>();
                if (cursor.moveToFirst()) {
                    do {
                        ChecklistEntryHeader objChecklistEntryHeader = new ChecklistEntryHeader();
                        objChecklistEntryHeader.setCheckListEntryHeaderID(cursor.getString(cursor.getColumnIndex("CheckListEntryHeaderID")));
                        objChecklistEntryHeader.setCheckListEntryID(cursor.getString(cursor.getColumnIndex("CheckListEntryID")));
                        objChecklistEntryHeader.setCheckListHeaderID(cursor.getString(cursor.getColumnIndex("CheckListHeaderID")));
                        objChecklistEntryHeader.setCheckListHeaderName(cursor.getString(cursor.getColumnIndex("CheckListHeaderName")));
                        objChecklistEntryHeader.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        objChecklistEntryHeader.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                        objChecklistEntryHeader.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        objChecklistEntryHeader.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                        objChecklistEntryHeader.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));

                        arrChecklistEntryHeader.add(objChecklistEntryHeader);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                // Runs on every path; db is null only when getWritableDatabase threw, and the
                // inner catch then logs the NullPointerException.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return arrChecklistEntryHeader;
    }
}
