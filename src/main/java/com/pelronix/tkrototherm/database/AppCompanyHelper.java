package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.database.classes.CompanyClass;

import java.util.ArrayList;

/**
 * The Company table: the businesses (accounts) of the account, downloaded by the sync or added on
 * the device.
 */
public class AppCompanyHelper extends DatabaseHelper {
    public static final String MODULE = "AppCompanyHelper";
    public static String TAG = "";

    public AppCompanyHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one business made on the device. Returns the new row id, or -1 on failure.
     */
    public long addCompany(CompanyClass company) {
        TAG = "addCompany";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = companyValues(company);
            values.put("CompanyID", company.getCompanyID());
            result = db.insert("Company", null, values);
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
     * Replaces the stored business with the given values, from the edit screen or from a sync
     * download. Returns the number of rows changed (0 when the business is not stored), or -1 when
     * the update throws.
     */
    public long updateCompanyDetail(String companyId, CompanyClass company) {
        TAG = "updateCompanyDetail";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = companyValues(company);
            result = db.update("Company", values, "CompanyID = ?", new String[]{String.valueOf(companyId)});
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
     * The business's columns, as the Company and UpdateCompany tables both hold them, without its id.
     */
    static ContentValues companyValues(CompanyClass company) {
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
        return values;
    }

    /**
     * Runs the business detail query as given (no bound arguments) and maps its first row; a
     * column the query does not select, or a NULL, reads as "". The business's parent and country
     * ids, which the edit screen needs and the query does not select, are read by its CompanyID.
     * Returns null when nothing matches or the query fails.
     */
    public BusinessListClass getCompanyDetail(String selectQuery) {
        TAG = "getCompanyDetail";
        Log.d(MODULE, TAG);
        BusinessListClass company = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                company = new BusinessListClass();
                company.setCompanyID(text(cursor, "CompanyID"));
                company.setCompanyName(text(cursor, "CompanyName"));
                company.setPrimaryContactFirstName(text(cursor, "PrimaryContactName"));
                company.setPrimaryContactId(text(cursor, "PrimaryContactID"));
                company.setPrimaryContactRole(text(cursor, "JobRole"));
                company.setPostCode(text(cursor, "PostCode"));
                company.setPostCodeID(text(cursor, "PostCodeID"));
                company.setCountryName(text(cursor, "CountryName"));
                company.setParentCompany(text(cursor, "ParentCompany"));
                company.setCountyID(text(cursor, "CountyID"));
                company.setCountyName(text(cursor, "CountyName"));
                company.setCustomerTypeID(text(cursor, "CustomerTypeID"));
                company.setCustomerTypeName(text(cursor, "CustomerTypeName"));
                company.setEmailID(text(cursor, "EmailID"));
                company.setFaceBook(text(cursor, "FaceBook"));
                company.setFaxNo(text(cursor, "FaxNo"));
                company.setGooglePlus(text(cursor, "GooglePlus"));
                company.setLatitude(text(cursor, "Latitude"));
                company.setLinkedIN(text(cursor, "LinkedIN"));
                company.setLongitude(text(cursor, "Longitude"));
                company.setPhoneNo(text(cursor, "PhoneNo"));
                company.setTwitter(text(cursor, "Twitter"));
                company.setWebsite(text(cursor, "Website"));
                company.setAddress1(text(cursor, "Address1"));
                company.setCreatedDt(text(cursor, "CreatedDate"));
                company.setCategoryId(text(cursor, "CategoryId"));
                company.setMCategoryId(text(cursor, "MCategoryId"));
                company.setCategoryNames(text(cursor, "CategoryNames"));
                Cursor ids = db.rawQuery("SELECT ParentCompanyID, CountryID FROM Company WHERE CompanyID = ?",
                        new String[]{company.getCompanyID()});
                if (ids.moveToFirst()) {
                    company.setParentCompanyID(text(ids, "ParentCompanyID"));
                    company.setCountryID(text(ids, "CountryID"));
                }
                ids.close();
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
        return company;
    }

    /**
     * The column's text; "" when the query has no such column or the value is NULL, as the detail
     * screens read every field of a business as text.
     */
    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /**
     * Runs the given SQL as it is; it must select CompanyID and CompanyName. Returns null when
     * nothing matches or the query fails, like the other list queries of the business screens.
     */
    public ArrayList<BusinessListClass> getCompanyListByQuery(String selectQuery) {
        TAG = "getCompanyListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<BusinessListClass> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<BusinessListClass>();
                do {
                    BusinessListClass company = new BusinessListClass();
                    company.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    company.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    list.add(company);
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
