/*
 * Stores and reads rows of the SQLite Assets table through the helper's inherited database
 * connection. addAssets_bulk turns AssetsClass objects into ContentValues and passes them to
 * bulkInsert, which updates each row by AssetID and inserts it when no row matched, all in one
 * transaction. The query methods open the database, run a raw SELECT, copy each cursor row into a
 * CommonClass or AssetsClass, and close the cursor and database in a finally block. Every public
 * method first writes its own name into the static TAG, and the log lines use it as a prefix.
 * Failures are logged rather than thrown, so callers get a default result: false, null, an empty
 * list or a partial list.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.pojo.AssetsClass;

import java.util.ArrayList;

/**
 * Inherits getWritableDatabase from DatabaseHelper, so every method here works on the same
 * database file.
 */
public class AppAssetsHelper extends DatabaseHelper {

    public static final String MODULE = "appAssetsHelper";
    /**
     * Static and mutable: it holds the name of the method entered most recently, on any instance,
     * and is used as the log prefix.
     */
    public static String TAG = "";

    public AppAssetsHelper(Context context) {
        super(context);
    }

    /**
     * Upserts the given assets. The elapsed time is logged only when the whole batch finishes
     * without an exception.
     */
    public void addAssets_bulk(ArrayList<AssetsClass> modelClassList) {
        TAG = "addAssets_bulk:";
        long start = 0, end = 0;
        Log.d(MODULE, TAG);
        start = System.currentTimeMillis();
        SQLiteDatabase sqLiteDatabase = null;
        // The array is sized from the list before the try block, so a null list fails here,
        // outside the logging catch.
        ContentValues vals[] = new ContentValues[modelClassList.size()];
        try {
            sqLiteDatabase = this.getWritableDatabase();
            for (int i = 0; i < modelClassList.size(); i++) {
                ContentValues values = new ContentValues();

                // Each ContentValues key must match an Assets column name, because bulkInsert
                // passes these maps to update and insert unchanged.
                values.put("AssetID", modelClassList.get(i).getAssetID());
                values.put("ImageID", modelClassList.get(i).getImageID());
                values.put("EntityID", modelClassList.get(i).getEntityID());
                values.put("RecordID", modelClassList.get(i).getRecordID());
                values.put("FileName", modelClassList.get(i).getFileName());
                values.put("FileURL", modelClassList.get(i).getFileURL());
                values.put("FilePreviewURL", modelClassList.get(i).getFilePreviewURL());
                values.put("Name", modelClassList.get(i).getName());
                values.put("FileType", modelClassList.get(i).getFileType());
                values.put("StorageType", modelClassList.get(i).getStorageType());
                values.put("LibraryID", modelClassList.get(i).getLibraryID());
                values.put("LibraryName", modelClassList.get(i).getLibraryName());
                values.put("UploadedBy", modelClassList.get(i).getUploadedBy());
                values.put("UploadedDate", modelClassList.get(i).getUploadedDate());
                values.put("DeletedFlag", modelClassList.get(i).getDeletedFlag());
                values.put("CreatedBy", modelClassList.get(i).getCreatedBy());
                values.put("CreatedDate", modelClassList.get(i).getCreatedDate());
                values.put("ModifiedBy", modelClassList.get(i).getModifiedBy());
                values.put("ModifiedDate", modelClassList.get(i).getModifiedDate());

                vals[i] = values;
            }
            // bulkInsert returns the number of new rows, but that count is discarded here.
            bulkInsert(vals);

            end = System.currentTimeMillis();
            // The difference is in milliseconds, taken from the two System.currentTimeMillis
            // readings.
            Log.d(MODULE, TAG + (end - start));   //1 sec = 1000 ms
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, the reference is still null, and the inner catch
                // absorbs the NullPointerException from this close.
                sqLiteDatabase.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Upserts every entry inside one transaction and returns how many were new inserts. Rows that
     * were updated are not counted, so a batch of 5 where 2 AssetIDs already exist returns 3.
     */
    public int bulkInsert(ContentValues[] values) {
        int insertCount = 0;
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                // The update runs first, matching on the AssetID from the same map, so an existing
                // asset is overwritten in place instead of being added twice.
                int updatedRows = db.update("Assets", cv, "AssetID=?",
                        new String[]{cv.getAsString("AssetID")});
                if (updatedRows == 0) {
                    // SQLiteDatabase.insert returns -1 on failure. Only a positive row id counts
                    // as a successful insert.
                    long newID = db.insert("Assets", null, cv);
                    if (newID > 0) {
                        ++insertCount;
                    }
                }
            }
            // Marking the transaction successful is reached only when every entry went through, so
            // endTransaction commits the whole batch or none of it.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            // On an SQLException the transaction is rolled back, so no row was written and the
            // count is reset to 0. Other exception types pass to the caller after the rollback.
            insertCount = 0;
        } finally {
            db.endTransaction();
        }
        return insertCount;
    }

    /**
     * Builds id and name pairs from every Assets row for a spinner. Unlike the other query
     * methods, it returns null when the table is empty or the query fails.
     */
    public ArrayList<CommonClass> getAssetsListForSpinner() {
        TAG = "getAssetsListForSpinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM Assets";
        Log.v(MODULE, TAG + " selectQuery " + selectQuery);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // A writable handle is opened for this read as well, which matches the rest of the
            // class.
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                list = new ArrayList<CommonClass>();

                // moveToFirst is checked even after a positive count, so the do-while body never
                // reads from an unpositioned cursor.
                if (cursor.moveToFirst()) {
                    do {
                        String strAssetID =
                                cursor.getString(cursor.getColumnIndex("AssetID"));
                        String strUserName = cursor.getString(cursor.getColumnIndex("UserName"));

                        // The id goes into the first constructor argument and the UserName value
                        // into the second.
                        CommonClass modelClass = new CommonClass(strAssetID, strUserName);
                        list.add(modelClass);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            // db.close sits in its own try, so a failed open, which leaves db null, is only
            // logged.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // return list
        return list;
    }

    // Checks whether an asset with the given ID exists
    public boolean isAssetAvailable(String strAssetID) {
        TAG = "isAssetAvailable";
        Log.d(MODULE, TAG);

        boolean boolAssetID = false;
        String selectQuery = "SELECT  * FROM Assets where AssetID = ?";

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();

            // The id is passed as a bind argument, not concatenated, so any characters in it are
            // matched literally.
            cursor = db.rawQuery(selectQuery, new String[]{strAssetID});

            // One or more matching rows makes the result true. An empty result or any exception
            // leaves it false.
            if (cursor.getCount() > 0) {
                boolAssetID = true;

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
        return boolAssetID;
    }

    /*Get Offline Quotation List for search Info By Query*/
    public ArrayList<CommonClass> getOfflineQuotationManagerListByQuery(String selectQuery) {
        TAG = "getOfflineQuotationManagerListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The caller supplies the whole SQL text and no bind arguments are used. The result
            // must expose UserID and Name columns for getColumnIndex to find.
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonClass commonClass = new CommonClass();
                        // UserID fills the object id and Name fills the object name. Rows read
                        // before an exception stay in the returned list.
                        commonClass.setObjectId(cursor.getString(cursor.getColumnIndex("UserID")));
                        commonClass.setObjName(cursor.getString(cursor.getColumnIndex("Name")));
                        list.add(commonClass);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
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

    /* Get JobFileList ListByProject */
    public ArrayList<AssetsClass> getJobFileListByProject(String projectID, ArrayList<Integer> filterList) {

        // Lists the non-deleted assets whose RecordID equals projectID, optionally limited to the
        // chosen file-type categories, with the most recently modified first.
        TAG = "getJobFileListByProject";
        Log.d(MODULE, TAG);
        ArrayList<AssetsClass> list = new ArrayList<AssetsClass>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // UploadedDate_FineDate takes 13 characters of UploadedDate, starting at character 6,
            // as a millisecond count and divides it by 1000 to get seconds for datetime. Empty or
            // null dates become an empty string. Username joins FirstName and Surname from
            // allusers for the uploader.
            String selectQuery = "SELECT  *, " +
                    " (CASE WHEN IFNULL(UploadedDate, '')= '' THEN '' " +
                    "ELSE datetime(substr(UploadedDate,6,13)/1000,'unixepoch') END) AS UploadedDate_FineDate, " +
                    "(select FirstName ||' '||  Surname from allusers where UserID = CH.UploadedBy) AS Username" +
                    " FROM Assets AS CH";

            // DeletedFlag is compared as the text '0', so rows flagged with any other value are
            // left out.
            selectQuery += " where RecordID = ? " +
                    "AND DeletedFlag = '0' ";

            // "AND" marks that no category has been appended yet. Each branch tests it to decide
            // whether to open the bracket or to join with OR.
            String filterQry = "AND";
            /*appending filter for query*/
            if (filterList != null && !filterList.isEmpty() && filterList.size() != 8) {
                for (Integer aFilterList : filterList) {

                    // The Doc branch uses a ternary instead of the if/else used by the other
                    // branches, with the same result: the bracket is opened if this is the first
                    // category, otherwise an OR is added.
                    if (aFilterList == 0) {//Doc
                        filterQry = filterQry + (filterQry.equals("AND") ? " ( " : " OR ") + "FileName  LIKE '%.doc'" +
                                " OR FileName  LIKE '%.docx'" +
                                "  OR FileName  LIKE '%.dot'" +
                                "   OR FileName  LIKE '%.dotx'" +
                                "  OR FileName  LIKE '%.rtf'" +
                                "   OR FileName  LIKE '%.txt'";

                    } else if (aFilterList == 1) {//Xls
                        // Example for filterList [3, 6]: code 3 finds "AND" and gives "AND(
                        // FileName LIKE '%.pdf' ". Code 6 then appends " OR FileName LIKE '%.mp4'
                        // OR FileName LIKE '%.mov'". The closing bracket comes later, after the
                        // loop.
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + " ( FileName  LIKE '%.xls'" +
                                    " OR FileName  LIKE '%.xlsx'" +
                                    "  OR FileName  LIKE '%.csv'";
                        } else {
                            filterQry = filterQry + "OR FileName  LIKE '%.xls'" +
                                    " OR FileName  LIKE '%.xlsx'" +
                                    "  OR FileName  LIKE '%.csv'";
                        }

                    } else if (aFilterList == 2) {//PPT
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.pptx'" +
                                    " OR FileName  LIKE '%.ppt'" +
                                    "  OR FileName  LIKE '%.pps'";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.pptx'" +
                                    " OR FileName  LIKE '%.ppt'" +
                                    "  OR FileName  LIKE '%.pps'";
                        }

                    } else if (aFilterList == 3) {//PDF
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.pdf' ";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.pdf' ";
                        }

                    } else if (aFilterList == 4) {//MSG
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.msg' ";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.msg' ";
                        }

                    } else if (aFilterList == 5) {//Image

                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.jpg'" +
                                    " OR FileName  LIKE '%.jpeg'" + "OR FileName  LIKE '%.png'" +
                                    " OR FileName  LIKE '%.gif'" +
                                    " OR FileName  LIKE '%.tif'" +
                                    "   OR FileName  LIKE '%.tiff'";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.jpg'" +
                                    " OR FileName  LIKE '%.jpeg'" + "OR FileName  LIKE '%.png'" +
                                    " OR FileName  LIKE '%.gif'" +
                                    " OR FileName  LIKE '%.tif'" +
                                    "   OR FileName  LIKE '%.tiff'";
                        }

                    } else if (aFilterList == 6) {//Video
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.mp4'" +
                                    " OR FileName  LIKE '%.mov' ";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.mp4'" +
                                    " OR FileName  LIKE '%.mov'";
                        }
                    }//Video ENDs
                    else if (aFilterList == 7) {//Audio
                        if (filterQry.equals("AND")) {
                            filterQry = filterQry + "( FileName  LIKE '%.mp3'";
                        } else {
                            filterQry = filterQry + " OR FileName  LIKE '%.mp3'";
                        }
                    }//Audio ENDs
                }
            }
            /*appending filter for query*/
            if (!filterQry.equals("AND")) {
                // At least one category was added, so the bracket opened by the first category is
                // closed here, and the whole group is ANDed onto the WHERE clause.
                filterQry = filterQry + " )  "; //Close the Bracket
            } else {
                // No category matched, so the placeholder "AND" is replaced by a space and the
                // query keeps only the RecordID and DeletedFlag conditions.
                filterQry = " ";
            }

            Log.v(MODULE, TAG + " filterList " + filterQry);
            selectQuery += filterQry;
            // ModifiedDate is decoded the same way as UploadedDate, so the newest rows come first
            // by time value, not by raw text.
            selectQuery += " ORDER BY datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') DESC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();

            // Only projectID is bound. The filter patterns are literal SQL built from the fixed
            // strings above.
            cursor = db.rawQuery(selectQuery, new String[]{projectID});
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        AssetsClass modelClass = new AssetsClass();
                        modelClass.setAssetID(cursor.getString(cursor.getColumnIndex("AssetID")));
                        modelClass.setImageID(cursor.getString(cursor.getColumnIndex("ImageID")));
                        modelClass.setEntityID(cursor.getString(cursor.getColumnIndex("EntityID")));
                        modelClass.setRecordID(cursor.getString(cursor.getColumnIndex("RecordID")));
                        modelClass.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        modelClass.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        modelClass.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        modelClass.setFileType(cursor.getString(cursor.getColumnIndex("FileType")));
                        modelClass.setStorageType(cursor.getString(cursor.getColumnIndex("StorageType")));
                        modelClass.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        modelClass.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        modelClass.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        // UploadedDate is filled from the formatted alias, not from the stored
                        // column value.
                        modelClass.setUploadedDate(cursor.getString(cursor.getColumnIndex("UploadedDate_FineDate")));
                        modelClass.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                        modelClass.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        modelClass.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        modelClass.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        modelClass.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        // Username comes from the allusers subquery and is null when no user
                        // matches UploadedBy.
                        modelClass.setUserName(cursor.getString(cursor.getColumnIndex("Username")));
                        modelClass.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        // Adding to list
                        list.add(modelClass);
                    } while (cursor.moveToNext());
                }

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
        // return list
        return list;
    }

    /* Get JobFileList ListByJobSearch */
    public ArrayList<AssetsClass> getJobFileListByJobSearch(String projectID, String searchText) {

        // Lists the non-deleted assets of a record whose FileName contains the search text, in the
        // same AssetsClass form as getJobFileListByProject.
        TAG = "getJobFileListByJobSearch";
        Log.d(MODULE, TAG);
        ArrayList<AssetsClass> list = new ArrayList<AssetsClass>();
        String selectQuery = "SELECT  *, " +
                " (CASE WHEN IFNULL(UploadedDate, '')= '' THEN '' " +
                "ELSE datetime(substr(UploadedDate,6,13)/1000,'unixepoch') END) AS UploadedDate_FineDate, " +
                "(select FirstName ||' '||  Surname from allusers where UserID = CH.UploadedBy) AS Username" +
                " FROM Assets AS CH";

        // Unlike getJobFileListByProject, this sorts by the stored ModifiedDate text itself, not
        // by its decoded time.
        selectQuery += " where RecordID = ? " +
                "AND DeletedFlag = '0' " +
                "AND FileName like ? " +
                "ORDER BY ModifiedDate DESC";

        Log.v(MODULE, TAG + " selectQuery " + selectQuery);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getWritableDatabase();

            // The text is wrapped in % for a substring match. SQLite's LIKE ignores ASCII case by
            // default, and % or _ typed by the user act as wildcards. A null searchText becomes
            // the pattern "%null%" through Java string concatenation.
            cursor = db.rawQuery(selectQuery, new String[]{projectID, "%" + searchText + "%"});
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        AssetsClass modelClass = new AssetsClass();
                        modelClass.setAssetID(cursor.getString(cursor.getColumnIndex("AssetID")));
                        modelClass.setImageID(cursor.getString(cursor.getColumnIndex("ImageID")));
                        modelClass.setEntityID(cursor.getString(cursor.getColumnIndex("EntityID")));
                        modelClass.setRecordID(cursor.getString(cursor.getColumnIndex("RecordID")));
                        modelClass.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        modelClass.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        modelClass.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        modelClass.setFileType(cursor.getString(cursor.getColumnIndex("FileType")));
                        modelClass.setStorageType(cursor.getString(cursor.getColumnIndex("StorageType")));
                        modelClass.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        modelClass.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        modelClass.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        // As in the project listing, the uploaded date shown is the formatted
                        // UploadedDate_FineDate, or an empty string when none is stored.
                        modelClass.setUploadedDate(cursor.getString(cursor.getColumnIndex("UploadedDate_FineDate")));
                        modelClass.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                        modelClass.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        modelClass.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        modelClass.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        modelClass.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        modelClass.setUserName(cursor.getString(cursor.getColumnIndex("Username")));
                        modelClass.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        // Adding to list
                        list.add(modelClass);
                    } while (cursor.moveToNext());
                }

            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            try {
                // An exception in the loop is logged and the rows copied so far are still
                // returned. A failed open leaves db null, and this inner catch logs that.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // return list
        return list;
    }
}
