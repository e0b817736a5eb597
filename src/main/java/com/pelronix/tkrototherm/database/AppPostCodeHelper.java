/*
 * Reads postcode rows through caller-built SQL and stores downloaded postcodes.
 * getPostCodeListByQuery maps each result row into a Postcode by column name. addPostCode_bulk
 * builds one column map per Postcode and passes it, with the database it opened, to bulkInsert,
 * which updates by PostCodeID and inserts the rest inside one transaction. addPostCode_bulk then
 * closes that database. Failures on either path are logged, not thrown.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.Postcode;

import java.util.ArrayList;

/**
 * The postcode lookup table of the business screens.
 */
public class AppPostCodeHelper extends DatabaseHelper {
    public static final String MODULE = "AppPostCodeHelper";
    public static String TAG = "";

    public AppPostCodeHelper(Context context) {
        super(context);
    }

    /**
     * Runs the given SQL as it is; it must select all nine postcode columns, as SELECT * does.
     * Returns null when nothing matches or the query fails.
     */
    public ArrayList<Postcode> getPostCodeListByQuery(String selectQuery) {
        TAG = "getPostCodeListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<Postcode> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // No bound arguments are passed, so any values the query needs must already be written
            // into the SQL string.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<Postcode>();
                do {
                    // Columns are read by name; if one is missing, the read throws after the list
                    // was created, so the rows read so far, possibly none, are returned. The
                    // constructor takes id, name, the created, modified and deleted by/date pairs,
                    // then the flag.
                    list.add(new Postcode(cursor.getString(cursor.getColumnIndex("PostCodeID")),
                            cursor.getString(cursor.getColumnIndex("PostCodeName")),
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

    /**
     * Writes the downloaded postcodes in one transaction, updating a stored PostCodeID in place and
     * inserting the others.
     */
    public void addPostCode_bulk(ArrayList<Postcode> list) {
        TAG = "addPostCode_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            // One map per postcode, in list order.
            ContentValues[] valuesArray = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Postcode postcode = list.get(i);
                ContentValues values = new ContentValues();
                // PostCodeID is also the key that bulkInsert matches on when it decides between
                // update and insert.
                values.put("PostCodeID", postcode.getID());
                values.put("PostCodeName", postcode.getPostCodeName());
                values.put("CreatedBy", postcode.getCrtedBy());
                values.put("CreatedDate", postcode.getCrtedDate());
                values.put("ModifiedBy", postcode.getModiBy());
                values.put("ModifiedDate", postcode.getModiDate());
                values.put("DeletedBy", postcode.getDletedBy());
                values.put("DeletedDate", postcode.getDletedDate());
                values.put("DeletedFlag", postcode.getDletedFlag());
                valuesArray[i] = values;
            }
            db = this.getWritableDatabase();
            // bulkInsert works on this same handle and leaves it open; the finally block below
            // closes it.
            bulkInsert(db, valuesArray);
            Log.d(MODULE, TAG + (System.currentTimeMillis() - start));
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

    // Updates existing rows by PostCodeID, inserts the rest; returns the number of inserted rows
    private int bulkInsert(SQLiteDatabase db, ContentValues[] values) {
        int rowsInserted = 0;
        // One transaction for the whole array; an SQLException on any row skips
        // setTransactionSuccessful, so endTransaction rolls back every row of this call.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Update first, so a postcode already stored is rewritten in place instead of
                // duplicated.
                int rowsUpdated = db.update("postcode", value, "PostCodeID=?",
                        new String[]{value.getAsString("PostCodeID")});
                // insert returns -1 on failure, so only rows actually added are counted. For five
                // postcodes of which two are stored, the result is 3.
                if (rowsUpdated == 0 && db.insert("postcode", null, value) > 0)
                    rowsInserted++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Only an SQLException is caught here; any other exception still passes through
            // endTransaction and then reaches the catch in addPostCode_bulk.
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return rowsInserted;
    }
}
