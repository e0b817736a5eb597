/*
 * Stores and reads checklist asset records in the SQLite table ChecklistAsset through the database
 * access inherited from DatabaseHelper. Incoming ChecklistAssets objects are turned into
 * ContentValues, with the ID and user fields lowercased. Those values are then either inserted row
 * by row or upserted by CLAssetID inside one transaction. The readers rebuild ChecklistAssets
 * objects from five columns: CLAssetID, CLAssetName, CLAssetNo, CLAssetDescription and IsDeleted.
 * Every public method catches its own exceptions, logs them and returns normally.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChecklistAssets;

import java.util.ArrayList;

public class AppChecklistAssetsHelper extends DatabaseHelper {

    public static final String MODULE = "AppChecklistAssets";
    /**
     * Shared by all instances and overwritten at the start of each method, so log lines carry the
     * name of whichever method set it last.
     */
    public static String TAG = "";

    public AppChecklistAssetsHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each checklist asset as a row of ChecklistAsset
     * @param chklxt_array assets to be inserted
     * */
    public void addChecklistAssets(ArrayList<ChecklistAssets> chklxt_array) {
        TAG = "addChecklistAssets";
        Log.d(MODULE, "addChecklistAssets");
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // There is no transaction here, so rows inserted before an exception stay in the table
            // and the remaining rows are skipped.
            for (int i = 0; i < chklxt_array.size(); i++) {

                ContentValues values = new ContentValues();

                // IDs and user fields are stored lowercased so that lookups, which also lowercase
                // their key, match regardless of the caller's casing. A null here throws, and the
                // catch below ends the loop.
                values.put("CLAssetID", chklxt_array.get(i).getCLAssetID().toLowerCase());
                values.put("CLAssetName", chklxt_array.get(i).getCLAssetName());
                values.put("CLAssetNo", chklxt_array.get(i).getCLAssetNo());
                values.put("CLAssetDescription", chklxt_array.get(i).getCLAssetDescription());
                // The string flag is converted by AppUtils.parseBooleanString before storage.
                values.put("IsDeleted", AppUtils.parseBooleanString(chklxt_array.get(i).getIsDeleted()));
                values.put("CreatedBy", chklxt_array.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", chklxt_array.get(i).getCreatedOn());
                values.put("ModifiedBy", chklxt_array.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", chklxt_array.get(i).getModifiedOn());

                // insert row
                db.insert("ChecklistAsset", null, values);
            }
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
     * To insert checklist assets bulk insertion
     * @param chklxt_array array to be inserted
     */
    public void addChecklistAssets_bulk(ArrayList<ChecklistAssets> chklxt_array) {
        TAG = "addChecklistAssets_bulk:";
        Log.d(MODULE, "addChecklistAssets_bulk:");

        long startTime = System.currentTimeMillis();
        // The array is sized to the input, so an empty list yields an empty array and bulkInsert
        // does nothing.
        ContentValues[] array = new ContentValues[chklxt_array.size()];
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < chklxt_array.size(); i++) {

                ContentValues values = new ContentValues();

                values.put("CLAssetID", chklxt_array.get(i).getCLAssetID().toLowerCase());
                values.put("CLAssetName", chklxt_array.get(i).getCLAssetName());
                values.put("CLAssetNo", chklxt_array.get(i).getCLAssetNo());
                values.put("CLAssetDescription", chklxt_array.get(i).getCLAssetDescription());
                values.put("IsDeleted", AppUtils.parseBooleanString(chklxt_array.get(i).getIsDeleted()));
                values.put("CreatedBy", chklxt_array.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", chklxt_array.get(i).getCreatedOn());
                values.put("ModifiedBy", chklxt_array.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", chklxt_array.get(i).getModifiedOn());
                array[i] = values;
            }
            // Rows go through bulkInsert, which updates existing CLAssetIDs instead of inserting
            // duplicates. Its count of new rows is not used here.
            this.bulkInsert(array);
            long elapsedTime = System.currentTimeMillis() - startTime;
            // The elapsed milliseconds are appended straight after the TAG text, for example
            // "addChecklistAssets_bulk:42".
            Log.d(MODULE, TAG + elapsedTime);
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
     * Updates rows matching CLAssetID and inserts the rest in one transaction
     * @param array array to be inserted
     * @return number of newly inserted rows
     */
    public int bulkInsert(ContentValues[] array) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All updates and inserts share this transaction. They become permanent only if
        // setTransactionSuccessful runs before endTransaction.
        db.beginTransaction();

        int returnCount = 0;
        try {
            for (ContentValues value : array) {
                // The key comes from the values themselves, so it must already be lowercased the
                // way the callers in this class prepare it. The update also rewrites CLAssetID
                // with the same value.
                int rows = db.update("ChecklistAsset", value, "CLAssetID=?",
                        new String[] { value.getAsString("CLAssetID") });
                // Insert happens only when no row matched. For example, with three values of which
                // one ID already exists, the result is one update and two inserts, so the method
                // returns 2.
                if (rows == 0) {
                    long row = db.insert("ChecklistAsset", null, value);
                    // insert returns -1 on failure, so only successful new rows are counted.
                    // Updated rows never are.
                    if (row > 0) {
                        returnCount++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // A SQLException skips setTransactionSuccessful, so endTransaction rolls back every
            // change in this call. Other exception types propagate to the caller after the finally
            // block.
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return returnCount;
    }

    /**
     * Get Checklist assets data based on CLAssetID
     * @param CLAssetID id of asset
     * @return ChecklistAssets
     */
    public ChecklistAssets getChecklistAssets(String CLAssetID){
        TAG = "getChecklistAssets";
        Log.d(MODULE, "getChecklistAssets");
        // Created here so that a missing ID or an exception still returns a non-null object, with
        // unset fields.
        ChecklistAssets chklxas_obj = new ChecklistAssets();
        try {
            String selectQuery = "SELECT  * FROM ChecklistAsset where CLAssetID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            // The argument is lowercased to match how IDs are stored. A null argument becomes the
            // text "null" through String.valueOf.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(CLAssetID).toLowerCase() });

            if(cursor.getCount()>0){
                if (cursor.moveToFirst()) {
                    // Each row overwrites the same object, so if several rows share the ID, the
                    // last one read is returned.
                    do {
                        chklxas_obj.setCLAssetID(cursor.getString(cursor.getColumnIndex("CLAssetID")));
                        chklxas_obj.setCLAssetName(cursor.getString(cursor.getColumnIndex("CLAssetName")));
                        chklxas_obj.setCLAssetNo(cursor.getString(cursor.getColumnIndex("CLAssetNo")));
                        chklxas_obj.setCLAssetDescription(cursor.getString(cursor.getColumnIndex("CLAssetDescription")));
                        // Only these five columns are copied. The Created and Modified fields are
                        // left unset.
                        chklxas_obj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    } while (cursor.moveToNext());
                }
            }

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

        return chklxas_obj;
    }

    /**
     * Get all the Checklist ArrayList
     * @return ArrayList, or null when the table is empty
     */
    public ArrayList<ChecklistAssets> getChecklistAssetsList(){
        // Stays null when the table is empty or an exception occurs before allocation, so callers
        // must check for null rather than for an empty list.
        ArrayList<ChecklistAssets> chklxas_array = null;
        TAG = "getTaskSharesList";
        Log.d(MODULE, "getTaskSharesList");

        SQLiteDatabase db = null;
        Cursor cursor = null;

        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM ChecklistAsset";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // The list is allocated only when at least one row exists.
            if(cursor.getCount()>0){
                chklxas_array = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        ChecklistAssets chklxas_obj = new ChecklistAssets();

                        chklxas_obj.setCLAssetID(cursor.getString(cursor.getColumnIndex("CLAssetID")));
                        chklxas_obj.setCLAssetName(cursor.getString(cursor.getColumnIndex("CLAssetName")));
                        chklxas_obj.setCLAssetNo(cursor.getString(cursor.getColumnIndex("CLAssetNo")));
                        chklxas_obj.setCLAssetDescription(cursor.getString(cursor.getColumnIndex("CLAssetDescription")));
                        chklxas_obj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));

                        // Each row gets its own object, so the list holds one entry per table row
                        // in cursor order.
                        chklxas_array.add(chklxas_obj);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // Runs whether or not the query failed, so the database handle is closed on every
                // path.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return chklxas_array;
    }
}
