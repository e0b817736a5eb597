/*
 * Loads string-map records (ID, description, field, entity, flags and audit fields) into the
 * "StringMap" table and reads them back as ID/name pairs. addStringMap_bulk turns the list into
 * ContentValues and hands them to bulkInsert, which upserts each row inside one transaction keyed
 * on StringMapID. getOfflineStringMapByQuery runs a caller-supplied SELECT and capitalizes each
 * description for display. Errors are logged rather than thrown, and the static TAG is shared
 * across instances and reset per method.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.pojo.StringMap;

import java.util.ArrayList;

public class AppStringMapHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistSignatures";
    public static String TAG = "";


    public AppStringMapHelper(Context ctx) {
        super(ctx);
    }


    /**
     * Lowercases StringMapID, CreatedBy and ModifiedBy before storing, so IDs that differ only in
     * case, such as "AbC" and "abc", map to one row: the first inserts and the second updates it.
     * A null in any of those three makes toLowerCase throw. That is logged and stops the loop
     * before bulkInsert runs, so nothing from the list is written.
     */
    public void addStringMap_bulk(ArrayList<StringMap> stringMapList) {
        TAG = "addStringMap_bulk:";
        Log.d(MODULE, TAG);
        long time = System.currentTimeMillis();
        ContentValues[] cvArray = new ContentValues[stringMapList.size()];
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < stringMapList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("StringMapID", stringMapList.get(i).getStringMapID().toLowerCase());
                values.put("StringMapDescription", stringMapList.get(i).getStringMapDescription());
                values.put("FieldID", stringMapList.get(i).getFieldID());
                values.put("EntityID", stringMapList.get(i).getEntityID());
                values.put("IsDefault", stringMapList.get(i).getIsDefault());
                values.put("SortOrder", stringMapList.get(i).getSortOrder());
                values.put("IsActive", stringMapList.get(i).getIsActive());
                values.put("IsDeleted", AppUtils.parseBooleanString(stringMapList.get(i).getIsDeleted()));
                values.put("CreatedBy", stringMapList.get(i).getCreatedBy().toLowerCase());
                values.put("CreatedOn", stringMapList.get(i).getCreatedOn());
                values.put("ModifiedBy", stringMapList.get(i).getModifiedBy().toLowerCase());
                values.put("ModifiedOn", stringMapList.get(i).getModifiedOn());
                cvArray[i] = values;
            }
            // bulkInsert's returned count is ignored here, so the caller cannot tell how many rows
            // were inserted and how many were updated.
            this.bulkInsert(cvArray);

            time = System.currentTimeMillis() - time;
            Log.d(MODULE, TAG + time);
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
     * Tries an update matching each value's StringMapID first and inserts only when no row was
     * updated. The count covers inserts alone, so a batch of three where two IDs already exist
     * returns 1.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        db.beginTransaction();

        try {
            for (ContentValues value : values) {
                int affected =
                        db.update("StringMap", value, "StringMapID=?", new String[]{value.getAsString
                                ("StringMapID")});
                if (affected == 0) {
                    long id = db.insert("StringMap", null, value);
                    if (id > 0) {
                        count++;
                    }
                }
            }
            // Reached only if every row went through. An SQLException skips this line, so
            // endTransaction rolls back the whole batch and the method reports 0.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Runs the given SQL as is, with no bound arguments. The result must include StringMapID and
     * StringMapDescription columns: getColumnIndex returns -1 for a missing column and reading it
     * throws, which is logged, and the rows collected so far are returned.
     */
    public ArrayList<CommonClass> getOfflineStringMapByQuery(String selectQuery) {
        TAG = "getOfflineStringMapByQuery";
        Log.d(MODULE, TAG);

        ArrayList<CommonClass> sourceObjectlist = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {/** Move Cursor to First row */
                    do {
                        CommonClass sourceObject;
                        sourceObject = new CommonClass();
                        sourceObject.setObjectId(cursor.getString(cursor.getColumnIndex("StringMapID")));
                        if (cursor.getString(cursor.getColumnIndex("StringMapDescription")) != null) {
                            // Descriptions of two or more characters get their first letter
                            // upper-cased, for example "pending" becomes "Pending". A single
                            // character such as "a" is kept unchanged, and a null description
                            // becomes an empty name.
                            if (cursor.getString(cursor.getColumnIndex("StringMapDescription")).length() >= 2) {
                                sourceObject.setObjName(cursor.getString(cursor.getColumnIndex("StringMapDescription"))
                                        .substring(0, 1).toUpperCase() + cursor.getString(cursor.getColumnIndex
                                        ("StringMapDescription")).substring(1));
                            } else {
                                sourceObject.setObjName(cursor.getString(cursor.getColumnIndex("StringMapDescription")));
                            }
                        } else {
                            sourceObject.setObjName("");
                        }
                        sourceObjectlist.add(sourceObject);
                    } while (cursor.moveToNext());/** Move Cursor to Next row*/
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return sourceObjectlist;
    }
}
