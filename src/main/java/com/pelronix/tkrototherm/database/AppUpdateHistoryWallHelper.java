/*
 * Keeps a local SQLite table, updatehistorywall, of history wall entries and moves them between
 * HistoryWallClass objects and rows. Callers insert rows one at a time or from a list. They read
 * them back as a single object by id, as a full list with dates reformatted, or as (HistoryWallID,
 * DocumentName) pairs for rows flagged IsUpdated = 1 that have a document name. After that they
 * clear the flag or delete the rows. Each method gets its own database handle from the inherited
 * helper and logs failures instead of throwing, returning a default such as -1, 0, null, false or
 * an empty list. The static TAG only labels log lines and is reassigned as each method starts.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.HistoryWallUploadImage;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Every query and update here names the updatehistorywall table directly, so renaming a column
 * means changing the matching string in each method.
 */
public class AppUpdateHistoryWallHelper extends DatabaseHelper {

    public static final String MODULE = "AppUpdateHistoryWall";
    /**
     * Static and not final, so one value is shared by all instances and holds the label of
     * whichever method began most recently.
     */
    public static String TAG = "";

    public AppUpdateHistoryWallHelper(Context context) {
        super(context);
    }


    /**
     * Adding multiple updated HistoryWall to database list
     * @param mAddUpdateHistoryWalls - ArrayList<HistoryWallClass>
     */
    public void addUpdateHistoryWall(ArrayList<HistoryWallClass> mAddUpdateHistoryWalls) {
        // One insert is made per list element and there is no transaction. If an exception occurs
        // partway, rows already inserted stay and the rest are skipped; an empty list inserts
        // nothing.
        TAG = "addUpdateHistoryWallList";
        Log.d(MODULE, TAG);

        // Starts as null so the finally block can still reach close(); if getting the handle
        // fails, that close() throws and the inner catch only logs it.
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            for (int i = 0; i < mAddUpdateHistoryWalls.size(); i++) {

                ContentValues values = new ContentValues();
                values.put("HistoryWallID", mAddUpdateHistoryWalls.get(i).getHistoryWallId());
                values.put("EntityID", mAddUpdateHistoryWalls.get(i).getEntityId());
                values.put("RecordID", mAddUpdateHistoryWalls.get(i).getRecordId());
                values.put("TOUser", mAddUpdateHistoryWalls.get(i).getToUser());
                values.put("ActionType", mAddUpdateHistoryWalls.get(i).getActionTypes());
                values.put("ActionComments", mAddUpdateHistoryWalls.get(i).getActionComments());
                values.put("DocumentName", mAddUpdateHistoryWalls.get(i).getDocumentName());
                values.put("CreatedBy", mAddUpdateHistoryWalls.get(i).getCreatedBy());
                values.put("CreatedDate", mAddUpdateHistoryWalls.get(i).getCreatedDate());
                values.put("ModifiedBy", mAddUpdateHistoryWalls.get(i).getModifiedBy());
                values.put("ModifiedDate", mAddUpdateHistoryWalls.get(i).getModifiedDate());
                // Unlike the single-row overload, IsUpdated is not set here, so its stored value
                // comes from the table definition rather than from the object.
                values.put("IsDeleted", mAddUpdateHistoryWalls.get(i).getIsDeleted());

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
                // that value is ignored here, so a failed row does not stop the loop.
                db.insert("updatehistorywall", null, values);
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
     * Adding HistoryWall details to UpdateHistoryWall table
     *
     * @param mAddUpdateHistoryWall - HistoryWallClass
     */
    public void addUpdateHistoryWall(HistoryWallClass mAddUpdateHistoryWall) {
        TAG = "addUpdateHistoryWall";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("HistoryWallID", mAddUpdateHistoryWall.getHistoryWallId());
            values.put("EntityID", mAddUpdateHistoryWall.getEntityId());
            values.put("RecordID", mAddUpdateHistoryWall.getRecordId());
            values.put("TOUser", mAddUpdateHistoryWall.getToUser());
            values.put("ActionType", mAddUpdateHistoryWall.getActionTypes());
            values.put("ActionComments", mAddUpdateHistoryWall.getActionComments());
            values.put("DocumentName", mAddUpdateHistoryWall.getDocumentName());
            values.put("CreatedBy", mAddUpdateHistoryWall.getCreatedBy());
            values.put("CreatedDate", mAddUpdateHistoryWall.getCreatedDate());
            values.put("ModifiedBy", mAddUpdateHistoryWall.getModifiedBy());
            values.put("ModifiedDate", mAddUpdateHistoryWall.getModifiedDate());
            values.put("IsDeleted", mAddUpdateHistoryWall.getIsDeleted());
            // This is the one insert path that writes IsUpdated from the object, and
            // getUpdateHistoryWallImagesList selects rows only where this column is 1.
            values.put("IsUpdated", mAddUpdateHistoryWall.getIsUpdated());

            db.insert("updatehistorywall", null, values);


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
     * Clears the IsUpdated flag of the given history wall record and stores its document URL
     *
     * @param mHistoryWallID - String
     * @param mDocumentPath  - String
     * @return long
     */
    public long updateHistoryWallImageURLID(String mHistoryWallID, String mDocumentPath) {
        TAG = "updateHistoryWallImageURL";
        Log.d(MODULE, TAG);


        // Stays -1 only when an exception is thrown; otherwise it becomes the number of rows
        // changed, which is 0 when no row has the given id.
        long mResult = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Setting the flag to 0 removes the row from getUpdateHistoryWallImagesList, while the
            // same call also records the document URL.
            values.put("IsUpdated", "0");
            values.put("DocumentUrl", mDocumentPath);

            // The id is passed as a bound argument, and every row sharing that HistoryWallID is
            // updated, not just the first.
            mResult = db.update("updatehistorywall", values, "HistoryWallID=?",
                    new String[]{mHistoryWallID});

            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return mResult;
    }


    /**
     * Get Updated history wall details from table using id
     *
     * @return HistoryWallClass
     */
    public HistoryWallClass getUpdateHistoryWall(String mHistoryWallIDs) {
        TAG = "getUpdateHistoryWall";
        Log.d(MODULE, TAG);

        // Left null when no row matches or when the query throws, so callers must check for null.
        HistoryWallClass mUpdateHistoryWall = null;
        SQLiteDatabase db;
        Cursor cursor;
        try {
            String selectQuery = "SELECT  * FROM updatehistorywall where HistoryWallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{mHistoryWallIDs});

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    // Each row overwrites mUpdateHistoryWall, so if several rows share the id, the
                    // last one in cursor order is returned.
                    do {

                        String mHistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String mEntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String mRecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String mToUser = cursor.getString(cursor.getColumnIndex("TOUser"));
                        String mActionType = cursor.getString(cursor.getColumnIndex("ActionType"));
                        String mActionComments = cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String mDocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String mCreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String mCreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String mModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String mModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String mIsdeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                        // Read as an int, so a NULL IsUpdated comes back as 0 through
                        // Cursor.getInt.
                        int mIsUploaded = cursor.getInt(cursor.getColumnIndex("IsUpdated"));

                        // Dates are passed through exactly as stored, whereas
                        // getUpdateHistoryWallList converts them to formatted text.
                        mUpdateHistoryWall = new HistoryWallClass(mHistoryWallID, mEntityID, mRecordID, mToUser,
                                mActionType, mActionComments, mDocumentName, mCreatedBy, mCreatedDate, mModifiedBy, mModifiedDate, mIsdeleted, mIsUploaded);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            return mUpdateHistoryWall;
        }

        // Reaching this block means the try finished, so both cursor and db were assigned.
        try {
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

        return mUpdateHistoryWall;
    }


    /**
     * Get all updated history wall details from table
     *
     * @return ArrayList<HistoryWallClass>
     */
    public ArrayList<HistoryWallClass> getUpdateHistoryWallList() {
        TAG = "getUpdateHistoryWallList";
        Log.d(MODULE, TAG);

        // Created before the query, so the caller gets an empty list, never null, both when the
        // table is empty and when reading fails.
        ArrayList<HistoryWallClass> mUpdateHistoryWallList = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM updatehistorywall";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {

                        String mHistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String mEntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String mRecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String mToUser = cursor.getString(cursor.getColumnIndex("TOUser"));
                        String mActionType = cursor.getString(cursor.getColumnIndex("ActionType"));
                        String mActionComments = cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String mDocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String mCreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String mCreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String mModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String mModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String mIsdeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));
                        int mIsUploaded = cursor.getInt(cursor.getColumnIndex("IsUpdated"));

                        try {

                            // GMT is set so the formatted text shows UTC time whatever the device
                            // time zone is.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                            // Dates are stored with a 5-character prefix and 1-character suffix around epoch millis
                            if (mCreatedDate.length() > 0) {
                                // For example, a stored value "abcde1000x" gives substring(5, 9) =
                                // "1000". That is 1000 ms, which formats as "1970-01-01 00:00:01".
                                // An empty value is left as is.
                                long longDate = Long.parseLong(mCreatedDate.substring(5, (mCreatedDate.length() - 1)));
                                mCreatedDate = formatter.format(new Date(longDate));
                            }

                            // This conversion shares one try with CreatedDate, so a bad or null
                            // CreatedDate also leaves ModifiedDate unconverted.
                            if (mModifiedDate.length() > 0) {
                                long longDate = Long.parseLong(mModifiedDate.substring(5, mModifiedDate.length() - 1));
                                mModifiedDate = formatter.format(new Date(longDate));
                            }

                        } catch (Exception e) {
                            // A conversion failure does not drop the row: it is still added with
                            // whichever dates were converted before the error.
                            e.printStackTrace();
                        }

                        HistoryWallClass mUpdateHistoryWall = new HistoryWallClass(mHistoryWallID, mEntityID, mRecordID, mToUser,
                                mActionType, mActionComments, mDocumentName, mCreatedBy, mCreatedDate, mModifiedBy, mModifiedDate, mIsdeleted, mIsUploaded);
                        mUpdateHistoryWallList.add(mUpdateHistoryWall);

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
                // db is still null if getWritableDatabase threw, and the NullPointerException from
                // close() is caught and logged here.
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        return mUpdateHistoryWallList;
    }


    /**
     * Get all updated history wall document image details from table
     *
     * @return ArrayList<HistoryWallUploadImage>
     */
    public ArrayList<HistoryWallUploadImage> getUpdateHistoryWallImagesList() {
        TAG = "getUpdateHistoryWallList";
        Log.d(MODULE, TAG);

        ArrayList<HistoryWallUploadImage> mUpdateHistoryWallImages = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            // Rows with a NULL DocumentName are excluded too, since NULL != '' is not true in SQL.
            // Only rows whose IsUpdated is exactly 1 qualify.
            String selectQuery = "SELECT * FROM updatehistorywall " +
                    "WHERE DocumentName != '' AND IsUpdated = 1";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {

                        String mHistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String mDocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));

                        // Only the id and document name are read per row, which is all a
                        // HistoryWallUploadImage is built from here.
                        HistoryWallUploadImage mUpdateHistoryWallImage = new HistoryWallUploadImage(mHistoryWallID, mDocumentName);
                        mUpdateHistoryWallImages.add(mUpdateHistoryWallImage);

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
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        return mUpdateHistoryWallImages;
    }


    /**
     * Clears the IsUpdated flag of the given history wall record
     *
     * @param mHistoryWallID - String
     * @return long
     */
    public long updateHistoryWallImageURL(String mHistoryWallID) {
        TAG = "updateHistoryWallImageURL";
        Log.d(MODULE, TAG);

        // Returns the count of rows updated for the id (0 if none), or -1 if the update threw.
        long mResult = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Clears only the flag and leaves DocumentUrl as it is; updateHistoryWallImageURLID
            // also writes the URL.
            values.put("IsUpdated", "0");

            mResult = db.update("updatehistorywall", values, "HistoryWallID=?",
                    new String[]{mHistoryWallID});

            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return mResult;
    }


    /**
     * Delete table records with the given history wall id
     *
     * @param mHistoryWallIDs - String
     * @return long
     */
    public long removeTableRecordsUsingId(String mHistoryWallIDs) {
        TAG = "removeTableRecordsUsingId";
        Log.d(MODULE, TAG);

        long mResult = -1;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // Returns the number of rows deleted, 0 when none match. The -1 default remains only
            // if an exception is thrown.
            mResult = db.delete("updatehistorywall", "HistoryWallID = ?", new String[]{mHistoryWallIDs});

            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return mResult;
    }


    /**
     * Checking update is available in local db using id
     *
     * @return boolean
     */
    public boolean isUpdateHistoryWallAvailable(String mHistoryWallIDs) {
        TAG = "isUpdateHistoryWallAvailable";
        Log.d(MODULE, TAG);

        boolean mContains = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM updatehistorywall where HistoryWallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{mHistoryWallIDs});

            // True when one or more rows share the id; the column values themselves are never
            // read.
            if (cursor.getCount() > 0) {
                mContains = true;
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } finally {

            // Closed in finally so the cursor is released whether the query succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        return mContains;
    }


    /**
     * Delete update history wall table all records
     *
     * @return int
     */
    public int removeTableRecords() {
        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);

        int mResult = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row, and the return value is the number of rows
            // removed. The result stays 0 if the delete throws.
            mResult = db.delete("updatehistorywall", null, null);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return mResult;
    }

}
