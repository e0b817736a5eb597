/*
 * Reads and writes customer type records in the SQLite table "customertype", mapping each
 * CustomerType's nine fields to columns of the same names. Rows are written either one insert at a
 * time on a single open handle, or through addCustomerType_bulk, which fills a ContentValues array
 * and passes it to bulkInsert to insert inside one transaction. Reads run SELECTs, either bound to
 * a CustomerTypeID parameter or over the whole table, and rebuild CustomerType objects from the
 * string columns. Apart from bulkInsert, which catches only SQLException, the database work sits
 * in try blocks that log exceptions instead of throwing them, so callers see a failure only as a
 * null, a false, or rows that are missing.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CustomerType;

import java.util.ArrayList;

public class AppCustomerTypeHelper extends DatabaseHelper {
    public static final String MODULE = "appCustomerTypeHelper";
    /**
     * Static and mutable, so all instances share it. Each method overwrites it on entry, and
     * bulkInsert uses it as its log tag, so that method logs under whatever value its caller set
     * last.
     */
    public static String TAG = "";

    public AppCustomerTypeHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each item on one writable handle with no enclosing transaction, so every row commits
     * on its own.
     */
    public void addCustomerType(ArrayList<CustomerType> customerTypeLsts) {
        TAG = "addCustomerTypeList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < customerTypeLsts.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CustomerTypeID", customerTypeLsts.get(i).getCustomerTypeId());
                values.put("CustomerTypeName", customerTypeLsts.get(i).getCustomerTypeName());

                values.put("CreatedBy", customerTypeLsts.get(i).getCrtedBy());
                values.put("CreatedDate", customerTypeLsts.get(i).getCrtedDate());
                values.put("ModifiedBy", customerTypeLsts.get(i).getModiBy());
                values.put("ModifiedDate", customerTypeLsts.get(i).getModiDate());
                values.put("DeletedBy", customerTypeLsts.get(i).getDletedBy());
                values.put("DeletedDate", customerTypeLsts.get(i).getDletedDate());
                values.put("DeletedFlag", customerTypeLsts.get(i).getDletedFlag());


                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing, and the result is ignored here. With five items and the third
                // rejected, four rows are stored and the loop carries on.
                db.insert("customertype", null, values);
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
     * Builds every ContentValues first, then inserts them all in a single transaction through
     * bulkInsert, and logs how long the whole call took.
     */
    public void addCustomerType_bulk(ArrayList<CustomerType> customerTypeLsts) {
        TAG = "addCustomerType_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // This array is sized outside the try block, so a null list throws NullPointerException to
        // the caller instead of being logged.
        ContentValues[] psCV = new ContentValues[customerTypeLsts.size()];
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < customerTypeLsts.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CustomerTypeID", customerTypeLsts.get(i).getCustomerTypeId());
                values.put("CustomerTypeName", customerTypeLsts.get(i).getCustomerTypeName());

                values.put("CreatedBy", customerTypeLsts.get(i).getCrtedBy());
                values.put("CreatedDate", customerTypeLsts.get(i).getCrtedDate());
                values.put("ModifiedBy", customerTypeLsts.get(i).getModiBy());
                values.put("ModifiedDate", customerTypeLsts.get(i).getModiDate());
                values.put("DeletedBy", customerTypeLsts.get(i).getDletedBy());
                values.put("DeletedDate", customerTypeLsts.get(i).getDletedDate());
                values.put("DeletedFlag", customerTypeLsts.get(i).getDletedFlag());
                psCV[i] = values;
            }
            // The returned insert count is discarded. bulkInsert asks for its own writable handle
            // and opens its own transaction.
            bulkInsert(psCV);
            long endTime = System.currentTimeMillis();
            long elapsedMilliSeconds = endTime - startTime;
            // The logged figure covers both building the values and inserting them, measured from
            // the startTime taken on entry.
            Log.d(MODULE, TAG + elapsedMilliSeconds);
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
     * Inserts all the given values into "customertype" in one transaction and returns how many
     * rows got a row id greater than zero. An empty array commits an empty transaction and returns
     * 0.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase sqldb = getWritableDatabase();
        sqldb.beginTransaction();
        int numInserted = 0;
        try {
            for (int i = 0, count = values.length; i < count; i++) {
                long id = sqldb.insert("customertype", null, values[i]);
                // A row the table rejects comes back as -1 without an exception, so it is only
                // left out of the count while the others still commit. With three values and one
                // rejected, the method returns 2 and keeps two rows.
                if (id > 0) {
                    numInserted++;
                }
            }
            // endTransaction commits only if this line was reached. Any exception before it makes
            // the finally block roll back every insert in the loop.
            sqldb.setTransactionSuccessful();
        } catch (SQLException ex) {
            numInserted = 0;
            // The warning goes out under the shared static TAG, not MODULE.
            Log.w(TAG, ex);
        } finally {
            sqldb.endTransaction();
        }
        // On rollback this count is zero, since none of the rows inserted before the exception
        // were kept.
        return numInserted;
    }

    /**
     * Single-item form of the list insert, with the same column mapping and the same silent
     * handling of a rejected row.
     */
    public void addCustomerType(CustomerType customerType) {
        TAG = "appCountry";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CustomerTypeID", customerType.getCustomerTypeId());
            values.put("CustomerTypeName", customerType.getCustomerTypeName());

            values.put("CreatedBy", customerType.getCrtedBy());
            values.put("CreatedDate", customerType.getCrtedDate());
            values.put("ModifiedBy", customerType.getModiBy());
            values.put("ModifiedDate", customerType.getModiDate());
            values.put("DeletedBy", customerType.getDletedBy());
            values.put("DeletedDate", customerType.getDletedDate());
            values.put("DeletedFlag", customerType.getDletedFlag());


            db.insert("customertype", null, values);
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
     * Looks up the row whose CustomerTypeID matches the argument. Returns null when no row matches
     * or when any step throws.
     */
    public CustomerType getCustType(String custType_id) {
        CustomerType newContact = null;
        TAG = "getCustType";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT  * FROM customertype where CustomerTypeID = ?";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            // The argument is bound as a parameter, not spliced into the SQL. String.valueOf turns
            // a null id into the text "null", which is then matched literally.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(custType_id)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Each matching row replaces the previous result, so if several rows share the
                    // id, the last one the cursor returns is the one handed back.
                    do {
                        String customerTypeIds = cursor.getString(cursor.getColumnIndex("CustomerTypeID"));
                        String customerTypeNames = cursor.getString(cursor.getColumnIndex("CustomerTypeName"));

                        String crtedBys = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String crtedDates = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String modiBys = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String modiDates = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String dletedBys = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String dletedDates = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String dletedFlags = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        CustomerType custType = new CustomerType(customerTypeIds, customerTypeNames, crtedBys, crtedDates, modiBys, modiDates, dletedBys, dletedDates, dletedFlags);
                        newContact = custType;
                    } while (cursor.moveToNext());

                }
            }
            // The cursor and handle are closed inside the try block, so they are released only
            // when no earlier step threw.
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
        return newContact;
    }

    /**
     * Returns every row as a CustomerType, or null (not an empty list) when the table has no rows
     * or the query itself fails.
     */
    public ArrayList<CustomerType> getCustTypeList() {

        ArrayList<CustomerType> custTypeLists = null;
        TAG = "getCustTypeList";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT  * FROM customertype";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                // The list is created only once rows are known to exist. If reading fails partway
                // through, the rows built so far are still returned.
                custTypeLists = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String customerTypeIds = cursor.getString(cursor.getColumnIndex("CustomerTypeID"));
                        String customerTypeNames = cursor.getString(cursor.getColumnIndex("CustomerTypeName"));

                        String crtedBys = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String crtedDates = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String modiBys = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String modiDates = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String dletedBys = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String dletedDates = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String dletedFlags = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        CustomerType custType = new CustomerType(customerTypeIds, customerTypeNames, crtedBys, crtedDates, modiBys, modiDates, dletedBys, dletedDates, dletedFlags);
                        custTypeLists.add(custType);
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
        return custTypeLists;
    }

    /**
     * Reports whether at least one row has the given CustomerTypeID. Only the cursor's row count
     * is used, even though the query selects all columns. Returns false if the query throws.
     */
    public boolean isCustTypeAvailable(String custType_id) {
        boolean isPresent = false;
        TAG = "isCustTypeAvailable";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT  * FROM customertype where CustomerTypeID = ?";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(custType_id)});
            if (cursor.getCount() > 0) {
                isPresent = true;
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {
            // Closing happens in finally here, so the cursor is released whether or not the query
            // threw.
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        return isPresent;
    }
}
