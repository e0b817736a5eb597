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
            values.put("CompanyID", company.getCompanyID());
            result = db.insert("UpdateCompany", null, values);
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
            ContentValues values = new ContentValues();
            values.put("AccountManagerID", company.getAccountManagerID());
            values.put("Address1", company.getAddress1());
            values.put("Address2", company.getAddress2());
            values.put("Address3", company.getAddress3());
            values.put("CompanyName", company.getCompanyName());
            values.put("CountryID", company.getCountryID());
            values.put("CountyID", company.getCountyID());
            values.put("CustomerTypeID", company.getCustomerTypeID());
            values.put("EmailID", company.getEmailID());
            values.put("FaceBook", company.getFaceBook());
            values.put("FaxNo", company.getFaxNo());
            values.put("GooglePlus", company.getGooglePlus());
            values.put("Latitude", company.getLatitude());
            values.put("Longitude", company.getLongitude());
            values.put("LinkedIN", company.getLinkedIN());
            values.put("Notes", company.getNotes());
            values.put("OfficeNo", company.getOfficeNo());
            values.put("ParentCompanyID", company.getParentCompanyID());
            values.put("PhoneNo", company.getPhoneNo());
            values.put("PostCode", company.getPostCode());
            values.put("Suppliers", company.getSuppliers());
            values.put("Twitter", company.getTwitter());
            values.put("UserID", company.getUserID());
            values.put("Website", company.getWebsite());
            values.put("CreatedBy", company.getCreatedBy());
            values.put("CreatedDate", company.getCreatedDate());
            values.put("ModifiedBy", company.getModifiedBy());
            values.put("ModifiedDate", company.getModifiedDate());
            values.put("DeletedBy", company.getDeletedBy());
            values.put("DeletedDate", company.getDeletedDate());
            values.put("DeletedFlag", company.getDeletedFlag());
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
            String selectQuery = "SELECT * FROM UpdateCompany";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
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
