/*
 * Stores and reads County records in a SQLite table named "county", copying nine County fields
 * into same-purpose columns on write and rebuilding County objects from those columns on read.
 * Writes go through addCounty for one object or a list, or through addCounty_bulk, which builds a
 * ContentValues array and passes it to bulkInsert for a single transaction. Reads run SELECT
 * queries and turn each cursor row into a County with the same nine column-name lookups. Each
 * public method opens the database through the inherited getWritableDatabase, stores its own label
 * in the shared static TAG for logging, and logs exceptions instead of rethrowing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.County;

import java.util.ArrayList;

public class AppCountyHelper extends DatabaseHelper {

    public static final String MODULE = "appCountyHelper";
    /**
     * Static and mutable, so one value is shared by every instance and thread; each public method
     * overwrites it on entry, and bulkInsert reuses whatever the last caller stored, e.g.
     * "addCounty_bulk:" when reached from addCounty_bulk.
     */
    public static String TAG = "";

    public AppCountyHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each County as its own statement with no enclosing transaction, so if an exception
     * stops the loop after two of five items, those two rows stay written. SQLiteDatabase.insert
     * reports a failed row by returning -1 rather than throwing, and that result is ignored here.
     */
    public void addCounty(ArrayList<County> contactList) {
        TAG = "appCounty";
        Log.d(MODULE, TAG);
        // 1. get reference to writable DB
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < contactList.size(); i++) {
                // 2. create ContentValues to add key "column"/value
                ContentValues values = new ContentValues();
                values.put("CountyID", contactList.get(i).getCountyId());
                values.put("CountyName", contactList.get(i).getCountyName());
                values.put("CreatedBy", contactList.get(i).getCrtedBy());
                values.put("CreatedDate", contactList.get(i).getCrtedDate());

                values.put("ModifiedBy", contactList.get(i).getModiBy());
                values.put("ModifiedDate", contactList.get(i).getModiDate());

                values.put("DeletedBy", contactList.get(i).getDletedBy());
                values.put("DeletedDate", contactList.get(i).getDletedDate());

                values.put("DeletedFlag", contactList.get(i).getDletedFlag());

                // Inserting Row
                db.insert("county", null, values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here; the exception from this
                // call is caught just below and only logged.
                db.close();
            }catch (Exception e){
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Copies every County into a ContentValues array of the list's size, inserts them all through
     * bulkInsert in one transaction, then logs the elapsed milliseconds after the TAG text. The
     * row count returned by bulkInsert is discarded, so the caller cannot tell how many rows were
     * added.
     */
    public void addCounty_bulk(ArrayList<County> contactList) {
        TAG = "addCounty_bulk:";
        Log.d(MODULE, TAG);
        long curTime ;
        curTime = System.currentTimeMillis();
        ContentValues[] contentValues = new ContentValues[contactList.size()];
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < contactList.size(); i++) {
                // 2. create ContentValues to add key "column"/value
                ContentValues values = new ContentValues();
                values.put("CountyID", contactList.get(i).getCountyId());
                values.put("CountyName", contactList.get(i).getCountyName());
                values.put("CreatedBy", contactList.get(i).getCrtedBy());
                values.put("CreatedDate", contactList.get(i).getCrtedDate());

                values.put("ModifiedBy", contactList.get(i).getModiBy());
                values.put("ModifiedDate", contactList.get(i).getModiDate());

                values.put("DeletedBy", contactList.get(i).getDletedBy());
                values.put("DeletedDate", contactList.get(i).getDletedDate());

                values.put("DeletedFlag", contactList.get(i).getDletedFlag());
                contentValues[i]=values;
            }
            // bulkInsert gets its own database reference and does not close it; the close of db in
            // the finally block below runs only after that transaction has ended.
            bulkInsert(contentValues);

            // curTime held the start time and now holds the difference, e.g. a start of 1000 and
            // an end of 1250 gives 250.
            curTime = System.currentTimeMillis()-curTime;
            Log.d(MODULE, TAG + curTime);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            }catch (Exception e){
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Wraps all inserts in one transaction and counts rows whose insert returned a row id above
     * zero. Because insert returns -1 for a failed row instead of throwing, a failed row is just
     * not counted and the transaction is still marked successful: with three values where one
     * insert returns -1, two rows are committed and 2 is returned. Only a thrown SQLException
     * skips setTransactionSuccessful, which makes endTransaction roll back every insert of the
     * call.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int rowsAdded = 0;

        try {
            for (ContentValues value : values) {
                if (db.insert("county", null, value) > 0)
                    rowsAdded++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; it sits in finally so
            // the transaction is ended on every path out of the try.
            db.endTransaction();
        }

        return rowsAdded;
    }

    /**
     * Same column mapping as the list version, for one County; the insert result is ignored.
     */
    public void addCounty(County county) {
        TAG = "appCounty";
        Log.d(MODULE, TAG);
        // 1. get reference to writable DB
        SQLiteDatabase db = null;
        try {
            db= this.getWritableDatabase();


            // 2. create ContentValues to add key "column"/value
            ContentValues values = new ContentValues();
            values.put("CountyID", county.getCountyId());
            values.put("CountyName", county.getCountyName());
            values.put("CreatedBy", county.getCrtedBy());
            values.put("CreatedDate", county.getCrtedDate());

            values.put("ModifiedBy", county.getModiBy());
            values.put("ModifiedDate", county.getModiDate());

            values.put("DeletedBy", county.getDletedBy());
            values.put("DeletedDate", county.getDletedDate());

            values.put("DeletedFlag", county.getDletedFlag());


            // 3. insert
            db.insert("county", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            }catch (Exception e){
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Looks up by CountyID with a bound parameter and returns null when no row matches or anything
     * throws. If several rows share the id, the loop overwrites county each time, so the last row
     * read wins. String.valueOf on a null key yields the text "null", which is then matched
     * literally.
     */
    public County getCounty(String countyPKey) {

        TAG = "getCounty";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        County county =null;

        try {
            String selectQuery = "SELECT  * FROM county where CountyID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(countyPKey)});

            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())//moveToFirst() - returns (true if cursor is not empty) , otherwise false
                {
                    do {
                        String Id = cursor.getString(cursor.getColumnIndex("CountyID"));
                        String name = cursor.getString(cursor.getColumnIndex("CountyName"));

                        String crtedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String crtedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));

                        String modiBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String modiDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));

                        String dletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String dletedDate = cursor.getString(cursor.getColumnIndex("DeletedDate"));

                        String dletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        county = new County(Id, name, crtedBy, crtedDate, modiBy, modiDate, dletedBy, dletedDate, dletedFlag);
                    } while (cursor.moveToNext());
                }
            }

            // resources are only released when the query succeeded
            if (cursor != null)
                cursor.close();

            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return county;
    }

    /**
     * Returns every row of the table as County objects, but returns null instead of an empty list
     * when the table has no rows, so callers must check for null. The list exists before the loop
     * starts, so an exception partway through returns the rows read so far, and the cursor close
     * below is skipped in that case.
     */
    public ArrayList<County> getCountyList() {

        TAG = "getCountyList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<County> appDetailsArrayList = null;

        try {
            String selectQuery = "SELECT  * FROM county";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0)
            {
                appDetailsArrayList = new ArrayList<County>();
                if (cursor.moveToFirst())//moveToFirst() - returns (true if cursor is not empty) , otherwise false
                {
                    do {
                        String countyId = cursor.getString(cursor.getColumnIndex("CountyID"));
                        String countyName = cursor.getString(cursor.getColumnIndex("CountyName"));
                        String crtedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String crtedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String modiBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String modiDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String dletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String dletedDate = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String dletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        County county = new County(countyId, countyName, crtedBy, crtedDate, modiBy, modiDate, dletedBy, dletedDate, dletedFlag);
                        appDetailsArrayList.add(county);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return appDetailsArrayList;
    }

    /**
     * Runs caller-supplied SQL text as is, with no bound arguments, and reads each row by the nine
     * column names used below, so the query's result must include all of them. It follows the same
     * null-on-empty and partial-list-on-exception rules as getCountyList().
     */
    public ArrayList<County> getCountyList(String selectQuery) {

        TAG = "getCountyListByQuery";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<County> appDetailsArrayList = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0)
            {
                appDetailsArrayList = new ArrayList<County>();
                if (cursor.moveToFirst())//moveToFirst() - returns (true if cursor is not empty) , otherwise false
                {
                    do {
                        String countyId = cursor.getString(cursor.getColumnIndex("CountyID"));
                        String countyName = cursor.getString(cursor.getColumnIndex("CountyName"));
                        String crtedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String crtedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String modiBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String modiDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String dletedBy = cursor.getString(cursor.getColumnIndex("DeletedBy"));
                        String dletedDate = cursor.getString(cursor.getColumnIndex("DeletedDate"));
                        String dletedFlag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        County county = new County(countyId, countyName, crtedBy, crtedDate, modiBy, modiDate, dletedBy, dletedDate, dletedFlag);
                        appDetailsArrayList.add(county);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return appDetailsArrayList;
    }

    /**
     * Reports whether at least one row has the given CountyID; as in getCounty, a null key is
     * searched as the text "null". Any exception is logged and reported as false, so false can
     * mean either that the row is absent or that the query failed.
     */
    public boolean isCountyAvailable(String countyPKey) {
        TAG = "isCountyAvailable";
        Log.d(MODULE, TAG);
        String selectQuery = "";
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // 1. build the query
        try {
            selectQuery = "SELECT  * FROM county where CountyID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(countyPKey)});

            if (cursor.getCount() > 0)
                isAvailable = true;

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Unlike getCounty and both list readers, this method closes the cursor in finally, so
            // it is released even when the query throws.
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
}
