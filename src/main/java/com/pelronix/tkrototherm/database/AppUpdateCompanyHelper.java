/*
 * Keeps a local queue of businesses created or changed while offline, held in the UpdateCompany
 * table and keyed by CompanyID. A business is queued by inserting a row, or by overwriting the
 * values of the row that isUpdateCompanyAvailable reports for its id. getUpdateCompanyList reads
 * the whole queue back as CompanyClass objects. Insert and update both take their column values
 * from AppCompanyHelper.companyValues, so both write whatever columns that method maps. Each
 * method opens and closes its own database handle and logs failures instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.CompanyClass;

import java.util.ArrayList;

/**
 * The UpdateCompany table: businesses added or edited offline, queued until the sync posts them.
 */
public class AppUpdateCompanyHelper extends DatabaseHelper {
    public static final String MODULE = "AppUpdateCompanyHelper";
    /**
     * Static and shared by every instance. Each method sets it on entry, so log lines carry the
     * name of the method that ran last.
     */
    public static String TAG = "";

    public AppUpdateCompanyHelper(Context context) {
        super(context);
    }

    /**
     * Queues a business added or edited offline for the sync. Returns the new row id, or -1 on
     * failure.
     */
    public long addUpdateCompany(CompanyClass company) {
        TAG = "addUpdateCompany";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = AppCompanyHelper.companyValues(company);
            // CompanyID is added to the shared values only here. That gives the queued row the key
            // that updateUpdateCompany and isUpdateCompanyAvailable later match on.
            values.put("CompanyID", company.getCompanyID());
            // db.insert itself returns -1 when SQLite rejects the row, so -1 covers both a
            // rejected row and a caught exception. This method does not look for an existing row
            // first; calling isUpdateCompanyAvailable beforehand is the check that keeps one row
            // per business.
            result = db.insert("UpdateCompany", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null and this close throws; the inner
                // catch logs it so the result is still returned.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Replaces the queued row of the business with the new values. Returns the number of rows
     * changed, or -1.
     */
    public long updateUpdateCompany(String companyId, CompanyClass company) {
        TAG = "updateUpdateCompany";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Only the columns that companyValues maps are written. The row is found by the
            // companyId argument, not by any id held in company.
            ContentValues values = AppCompanyHelper.companyValues(company);
            // update returns 0, not -1, when no queued row has this id, so 0 means nothing was
            // changed.
            result = db.update("UpdateCompany", values, "CompanyID = ?", new String[]{String.valueOf(companyId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * True when the business already has a queued row.
     */
    public boolean isUpdateCompanyAvailable(String id) {
        TAG = "isUpdateCompanyAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT CompanyID FROM UpdateCompany WHERE CompanyID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            // Only the count is checked, so two queued rows for the same id still give true.
            if (cursor.getCount() > 0)
                isAvailable = true;
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isAvailable;
    }

    /**
     * Every queued business, for the sync to post. Empty, never null.
     */
    public ArrayList<CompanyClass> getUpdateCompanyList() {
        TAG = "getUpdateCompanyList";
        Log.d(MODULE, TAG);
        ArrayList<CompanyClass> list = new ArrayList<CompanyClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Every column is later read by name, so the order of the table's columns does not
            // matter, but each named column has to exist.
            String selectQuery = "SELECT * FROM UpdateCompany";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Arguments are matched to the CompanyClass constructor by position, so their
                    // order must follow it. The slot after LinkedIN gets null and reads no column.
                    // A column missing from the table makes getColumnIndex -1 and getString throw,
                    // and the list then keeps only the businesses built before that row.
                    list.add(new CompanyClass(cursor.getString(cursor.getColumnIndex("CompanyID")),
                            cursor.getString(cursor.getColumnIndex("AccountManagerID")),
                            cursor.getString(cursor.getColumnIndex("Address1")),
                            cursor.getString(cursor.getColumnIndex("Address2")),
                            cursor.getString(cursor.getColumnIndex("Address3")),
                            cursor.getString(cursor.getColumnIndex("CompanyName")),
                            cursor.getString(cursor.getColumnIndex("CountryID")),
                            cursor.getString(cursor.getColumnIndex("CountyID")),
                            cursor.getString(cursor.getColumnIndex("CustomerTypeID")),
                            cursor.getString(cursor.getColumnIndex("EmailID")),
                            cursor.getString(cursor.getColumnIndex("FaceBook")),
                            cursor.getString(cursor.getColumnIndex("FaxNo")),
                            cursor.getString(cursor.getColumnIndex("GooglePlus")),
                            cursor.getString(cursor.getColumnIndex("Latitude")),
                            cursor.getString(cursor.getColumnIndex("Longitude")),
                            cursor.getString(cursor.getColumnIndex("LinkedIN")),
                            null,
                            cursor.getString(cursor.getColumnIndex("Notes")),
                            cursor.getString(cursor.getColumnIndex("OfficeNo")),
                            cursor.getString(cursor.getColumnIndex("ParentCompanyID")),
                            cursor.getString(cursor.getColumnIndex("PhoneNo")),
                            cursor.getString(cursor.getColumnIndex("PostCode")),
                            cursor.getString(cursor.getColumnIndex("Suppliers")),
                            cursor.getString(cursor.getColumnIndex("Twitter")),
                            cursor.getString(cursor.getColumnIndex("UserID")),
                            cursor.getString(cursor.getColumnIndex("Website")),
                            cursor.getString(cursor.getColumnIndex("CreatedBy")),
                            cursor.getString(cursor.getColumnIndex("CreatedDate")),
                            cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                            cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedBy")),
                            cursor.getString(cursor.getColumnIndex("DeletedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedFlag"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }
}
