/*
 * Persists and queries rows of the local historywall SQLite table, converting between its columns
 * and HistoryWallClass objects, JSON arrays, CommentClass objects and display-ready
 * JobHistoryWallList entries. There are four write paths: plain inserts of one or many objects, an
 * update-then-insert pass over ContentValues in one transaction (addHistoryWall_bulk builds the
 * array and hands it to bulkInsert), and the same upsert driven by a JSON array through
 * precompiled statements. Reads fetch by id, all rows, rows linked from LocalNotification, an
 * existence check, a caller-supplied comment query, and a joined, formatted wall for one record.
 * Each method stores its name in the shared static TAG before logging, and most open a writable
 * database and close it before returning.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.CommentClass;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;
import com.pelronix.tkrototherm.database.classes.AzureStorageInfoClass;
import com.pelronix.tkrototherm.database.classes.HistoryWallClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited getWritableDatabase for every query and on the inherited context for
 * building an AzureStorageInfoHelper.
 */
public class AppHistoryWallHelper extends DatabaseHelper {

    /**
     * Used as the Android log tag for every entry except the warning in bulkInsert, which logs
     * under TAG instead.
     */
    public static final String MODULE = "AppHistoryWallHelper";
    /**
     * Static, so one value is shared by all instances; each method overwrites it on entry and
     * prefixes its log messages with it, so it names whichever method last started.
     */
    public static String TAG = "";

    public AppHistoryWallHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each object as its own row, with no transaction and no check for an existing
     * HistoryWallID, so every insert is committed on its own and rows written before a failure
     * stay stored. An empty list opens and closes the database and inserts nothing.
     */
    public void addHistoryWall(ArrayList<HistoryWallClass> hwc) {
        TAG = "addHistoryWallList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < hwc.size(); i++) {
                ContentValues values = new ContentValues();

                values.put("HistoryWallID", hwc.get(i).getHistoryWallId());
                values.put("EntityID", hwc.get(i).getEntityId());
                values.put("RecordID", hwc.get(i).getRecordId());
                values.put("TOUser", hwc.get(i).getToUser());
                values.put("ActionType", hwc.get(i).getActionTypes());

                values.put("ActionComments", hwc.get(i).getActionComments());
                values.put("DocumentName", hwc.get(i).getDocumentName());
                values.put("CreatedBy", hwc.get(i).getCreatedBy());
                values.put("CreatedDate", hwc.get(i).getCreatedDate());
                values.put("ModifiedBy", hwc.get(i).getModifiedBy());

                values.put("ModifiedDate", hwc.get(i).getModifiedDate());
                values.put("IsDeleted", hwc.get(i).getIsDeleted());

                // db.insert reports a rejected row by returning -1 instead of throwing; the result
                // is ignored, so the loop simply moves on to the next object.
                db.insert("historywall", null, values);
            }
        } catch (Exception e) {
            // Reached for errors such as a null list element; the loop stops there, while rows
            // already inserted remain.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase itself threw, db is still null and this call's exception
                // lands in the inner catch.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Converts the list to a ContentValues array and lets bulkInsert update or insert each entry
     * inside one transaction. Three debug lines follow, each value appended straight onto TAG:
     * milliseconds spent building the array, milliseconds spent in bulkInsert, then the
     * inserted-row count, for example "addHistoryWall_bulk:12".
     */
    public void addHistoryWall_bulk(ArrayList<HistoryWallClass> hwc) {
        TAG = "addHistoryWall_bulk:";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long elapsedTime = 0;
        long startTime = 0;
        int rowCount = 0;
        // Sized to the list up front; bulkInsert is only reached after the loop has filled every
        // slot.
        ContentValues[] values = new ContentValues[hwc.size()];
        startTime = System.currentTimeMillis();
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < hwc.size(); i++) {
                ContentValues value = new ContentValues();

                value.put("HistoryWallID", hwc.get(i).getHistoryWallId());
                value.put("EntityID", hwc.get(i).getEntityId());
                value.put("RecordID", hwc.get(i).getRecordId());
                value.put("TOUser", hwc.get(i).getToUser());
                value.put("ActionType", hwc.get(i).getActionTypes());

                value.put("ActionComments", hwc.get(i).getActionComments());
                value.put("DocumentName", hwc.get(i).getDocumentName());
                value.put("CreatedBy", hwc.get(i).getCreatedBy());
                value.put("CreatedDate", hwc.get(i).getCreatedDate());
                value.put("ModifiedBy", hwc.get(i).getModifiedBy());

                value.put("ModifiedDate", hwc.get(i).getModifiedDate());
                value.put("IsDeleted", hwc.get(i).getIsDeleted());

                values[i] = value;
            }
            // This first measurement covers opening the database and building the array, not the
            // writes.
            elapsedTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + elapsedTime);
            // The clock restarts so the second measurement covers bulkInsert alone.
            startTime = System.currentTimeMillis();
            // Counts only newly inserted rows; entries that matched an existing HistoryWallID and
            // were updated add nothing, and a rolled-back batch yields 0.
            rowCount = bulkInsert(values);
            elapsedTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + elapsedTime);
            Log.d(MODULE, TAG + rowCount);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // bulkInsert obtains its database through getWritableDatabase and never closes it,
                // so this is the only close on this path.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Sets IsUpdated to "0" on every row whose HistoryWallID matches and returns the affected-row
     * count from update: 0 when the id is not stored, -1 when an exception prevents the update.
     */
    public long updateHistoryWallImageURL(String histroywallid) {
        TAG = "updateHistoryWallImageURL";
        Log.d(MODULE, TAG);
        long rowInserted = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsUpdated", "0");
            // String.valueOf turns a null id into the text "null", so a null argument is matched
            // literally instead of throwing; the same holds in the other lookups below.
            rowInserted = db.update("historywall", values, "HistoryWallID=?", new String[]{String.valueOf(histroywallid)});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return rowInserted;
    }

    /**
     * Upserts each ContentValues keyed on HistoryWallID within a single transaction and returns
     * how many rows were newly inserted. Example: three entries with ids A (already stored), B and
     * C (new): A's update changes one row and its insert is skipped, B and C update nothing and
     * are inserted, so the result is 2.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = this.getWritableDatabase();
        int returnCount = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                long theId;
                // Insert only when no existing row was updated
                int update = db.update("historywall", value, "HistoryWallID=?", new String[]{value.getAsString("HistoryWallID")});
                if (update == 0) {
                    theId = db.insert("historywall", null, value);
                    // insert returns -1 on failure, so only successful inserts are counted; a -1
                    // does not abort the transaction.
                    if (theId > 0) {
                        returnCount++;
                    }
                }
            }
            // Reached only after every entry is processed; without this call endTransaction rolls
            // back all updates and inserts of this batch.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
            // The count is reset because endTransaction will roll back the whole batch, so no row
            // from this call persists.
            returnCount = 0;
        } finally {
            // Commits if setTransactionSuccessful ran and rolls back otherwise; the database
            // itself stays open for the caller.
            db.endTransaction();
        }
        return returnCount;
    }

    /**
     * Upserts every element of the JSON array: each element's twelve fields are read as strings,
     * an update keyed on HistoryWallID runs first, and an insert follows only when nothing was
     * updated. All elements share one transaction, so a missing key (getString throws
     * JSONException) or an SQL error rolls back every element of the call, not just the bad one.
     */
    public void addHistoryWall_fast(JSONArray data) {
        TAG = "addHistoryWall_fast:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        // This order fixes the bind positions below: position n in the insert binds
        // columnNames[n-1].
        String columnNames[] = {"HistoryWallID", "EntityID", "RecordID", "TOUser", "ActionType", "ActionComments", "DocumentName", "CreatedBy", "CreatedDate", "ModifiedBy", "ModifiedDate", "IsDeleted"};
        String insertSql = AppUtils.createInsert("historywall", columnNames);
        // The bindings below expect the update statement to hold the twelve SET placeholders in
        // this column order followed by the HistoryWallID key placeholder, which is why it takes
        // thirteen values.
        String updateSql = AppUtils.createUpdate("historywall", columnNames, new String[]{"HistoryWallID"});
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Both statements are compiled once before the loop and rebound for each element, so
            // the SQL is parsed only once per call.
            SQLiteStatement stmtInsertorUpdate = db.compileStatement(insertSql);
            SQLiteStatement stmtUpdate = db.compileStatement(updateSql);
            // The transaction starts after compilation, so a compile failure never opens one.
            db.beginTransaction();

            for (int i = 0; i < data.length(); i++) {
                JSONObject info = data.getJSONObject(i);

                // Clearing first guarantees no value from the previous element remains bound.
                stmtInsertorUpdate.clearBindings();
                stmtInsertorUpdate.bindString(1, info.getString("HistoryWallID"));
                stmtInsertorUpdate.bindString(2, info.getString("EntityID"));
                stmtInsertorUpdate.bindString(3, info.getString("RecordID"));
                stmtInsertorUpdate.bindString(4, info.getString("TOUser"));
                stmtInsertorUpdate.bindString(5, info.getString("ActionType"));
                stmtInsertorUpdate.bindString(6, info.getString("ActionComments"));
                stmtInsertorUpdate.bindString(7, info.getString("DocumentName"));
                stmtInsertorUpdate.bindString(8, info.getString("CreatedBy"));
                stmtInsertorUpdate.bindString(9, info.getString("CreatedDate"));
                stmtInsertorUpdate.bindString(10, info.getString("ModifiedBy"));
                stmtInsertorUpdate.bindString(11, info.getString("ModifiedDate"));
                stmtInsertorUpdate.bindString(12, info.getString("IsDeleted"));

                // The update receives the same twelve values in the same order as the insert.
                stmtUpdate.clearBindings();
                stmtUpdate.bindString(1, info.getString("HistoryWallID"));
                stmtUpdate.bindString(2, info.getString("EntityID"));
                stmtUpdate.bindString(3, info.getString("RecordID"));
                stmtUpdate.bindString(4, info.getString("TOUser"));
                stmtUpdate.bindString(5, info.getString("ActionType"));
                stmtUpdate.bindString(6, info.getString("ActionComments"));
                stmtUpdate.bindString(7, info.getString("DocumentName"));
                stmtUpdate.bindString(8, info.getString("CreatedBy"));
                stmtUpdate.bindString(9, info.getString("CreatedDate"));
                stmtUpdate.bindString(10, info.getString("ModifiedBy"));
                stmtUpdate.bindString(11, info.getString("ModifiedDate"));
                stmtUpdate.bindString(12, info.getString("IsDeleted"));
                // Position 13 is the WHERE key; it repeats position 1, so an updated row keeps its
                // own id.
                stmtUpdate.bindString(13, info.getString("HistoryWallID"));

                // Insert only when the update matched no row
                long recordId = stmtUpdate.executeUpdateDelete();
                // executeUpdateDelete returns the number of affected rows, not a row id: an
                // element whose id is stored gives 1 and skips the insert, a new id gives 0 and is
                // inserted.
                if (recordId == 0) {
                    stmtInsertorUpdate.execute();
                }
            }
            // Only reached when every element bound and executed without error.
            db.setTransactionSuccessful();

            // The elapsed time covers compilation plus all rows and is logged only when the batch
            // succeeds.
            long elapsedTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + "Time Elapsed - " + elapsedTime);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Commits or rolls back the whole batch depending on whether setTransactionSuccessful
            // was reached.
            db.endTransaction();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }


    /**
     * Inserts one object as a new row. Unlike bulkInsert, an existing HistoryWallID is not
     * updated; whether a duplicate is stored depends on the table's constraints, and db.insert
     * reports a rejection by returning -1, which is ignored here.
     */
    public void addHistoryWall(HistoryWallClass hwc) {
        TAG = "addHistoryWall";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("HistoryWallID", hwc.getHistoryWallId());
            values.put("EntityID", hwc.getEntityId());
            values.put("RecordID", hwc.getRecordId());
            values.put("TOUser", hwc.getToUser());
            values.put("ActionType", hwc.getActionTypes());

            values.put("ActionComments", hwc.getActionComments());
            values.put("DocumentName", hwc.getDocumentName());
            values.put("CreatedBy", hwc.getCreatedBy());
            values.put("CreatedDate", hwc.getCreatedDate());
            values.put("ModifiedBy", hwc.getModifiedBy());

            values.put("ModifiedDate", hwc.getModifiedDate());
            values.put("IsDeleted", hwc.getIsDeleted());

            db.insert("historywall", null, values);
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
     * Returns the row with this HistoryWallID as a HistoryWallClass, or null when nothing matches
     * or the query fails. If several rows share the id, the loop overwrites jlc each pass, so the
     * last row read wins.
     */
    public HistoryWallClass getHistoryWall(String histroywallid) {
        TAG = "getHistoryWall";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        HistoryWallClass jlc = null;
        try {
            // The id is passed as a bound argument, so it never becomes part of the SQL text.
            String selectQuery = "SELECT  * FROM historywall where HistoryWallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(histroywallid)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String HistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String EntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String RecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String TOUser = cursor.getString(cursor.getColumnIndex("TOUser"));
                        String ActionType = cursor.getString(cursor.getColumnIndex("ActionType"));

                        String ActionComments = cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String DocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));

                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String IsDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));

                        // Every object built from the table gets 0 as its trailing constructor
                        // argument, here and in both list readers.
                        jlc = new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType,
                                ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy,
                                ModifiedDate, IsDeleted, 0);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return jlc;
    }

    /**
     * Returns every stored row, or null rather than an empty list when the table is empty or the
     * query fails before any row is read, so callers must check for null. A failure partway
     * through returns the rows built so far.
     */
    public ArrayList<HistoryWallClass> getHistoryWallList() {
        TAG = "getHistoryWallList";
        Log.d(MODULE, TAG);
        ArrayList<HistoryWallClass> historyWallList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM historywall";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // The list is only created once rows are known to exist, which is where the null
            // result for an empty table comes from.
            if (cursor.getCount() > 0) {
                historyWallList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String HistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String EntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String RecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String TOUser = cursor.getString(cursor.getColumnIndex("TOUser"));
                        String ActionType = cursor.getString(cursor.getColumnIndex("ActionType"));

                        String ActionComments = cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String DocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));

                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String IsDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));

                        historyWallList.add(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType,
                                ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy,
                                ModifiedDate, IsDeleted, 0));
                    }
                    while (cursor.moveToNext());
                }

            }
            if (cursor != null) {
                cursor.close();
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

        return historyWallList;
    }

    /**
     * Returns the rows whose HistoryWallID appears as a TaskId in LocalNotification; unlike
     * getHistoryWallList the result is never null, just empty when nothing matches or the query
     * fails.
     */
    public ArrayList<HistoryWallClass> getHistoryWallListByLocalNotification() {
        TAG = "getHistoryWallList";
        Log.d(MODULE, TAG);
        ArrayList<HistoryWallClass> historyWallList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The IN subquery only tests membership, so a TaskId listed several times in
            // LocalNotification still yields each wall row once.
            String selectQuery = "SELECT  * FROM historywall WHERE HistoryWallID IN (SELECT TaskId FROM LocalNotification)";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String HistoryWallID = cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String EntityID = cursor.getString(cursor.getColumnIndex("EntityID"));
                        String RecordID = cursor.getString(cursor.getColumnIndex("RecordID"));
                        String TOUser = cursor.getString(cursor.getColumnIndex("TOUser"));
                        String ActionType = cursor.getString(cursor.getColumnIndex("ActionType"));
                        String ActionComments = cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String DocumentName = cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String ModifiedBy = cursor.getString(cursor.getColumnIndex("ModifiedBy"));
                        String ModifiedDate = cursor.getString(cursor.getColumnIndex("ModifiedDate"));
                        String IsDeleted = cursor.getString(cursor.getColumnIndex("IsDeleted"));

                        historyWallList.add(new HistoryWallClass(HistoryWallID, EntityID, RecordID, TOUser, ActionType,
                                ActionComments, DocumentName, CreatedBy, CreatedDate, ModifiedBy,
                                ModifiedDate, IsDeleted, 0));
                    }
                    while (cursor.moveToNext());
                }

            }
            if (cursor != null) {
                cursor.close();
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

        return historyWallList;
    }

    /**
     * Returns true when at least one row carries the id; a missing row and a failed query both
     * give false and cannot be told apart.
     */
    public boolean isHistoryWallAvailable(String histroywallid) {
        TAG = "isHistoryWallAvailable";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        boolean exists = false;
        try {
            String selectQuery = "SELECT  * FROM historywall where HistoryWallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(histroywallid)});
            // Only the count is used, so the selected columns are never read.
            if (cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return exists;
    }

    /**
     * Runs the caller's complete SQL text unchanged, with no bind arguments, and maps each result
     * row to a CommentClass. The result set must expose ActionComments, CreatedDate, EntityID,
     * IconFlag, UserID and UserName: for a missing column getColumnIndex gives -1, the read fails,
     * and the rows gathered before that point are returned.
     */
    public ArrayList<CommentClass> getOfflineCommentListByQuery(String query) {
        TAG = "getOfflineCommentListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommentClass> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = query;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CommentClass commentClass = new CommentClass();
                        commentClass.setActionComments(cursor.getString(cursor.getColumnIndex("ActionComments")));
                        commentClass.setCreateddate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        commentClass.setEntityId(cursor.getString(cursor.getColumnIndex("EntityID")));
                        commentClass.setIconFlag(cursor.getString(cursor.getColumnIndex("IconFlag")));
                        commentClass.setUserId(cursor.getString(cursor.getColumnIndex("UserID")));

                        commentClass.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

                        // An empty result or a failure before the first row leaves the returned
                        // list empty, never null.
                        list.add(commentClass);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            // Closing happens in finally here, so the cursor is released whether or not a row read
            // failed.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return list;
    }

    /**
     * Builds display entries for one record, newest first, joining creator and assignee names from
     * allusers and turning document names into full storage URLs. The entityId argument is matched
     * against the RecordId column. A jobStatusID of "1" keeps only ActionType 31 to 40; any other
     * value returns every non-deleted entry.
     */
    public ArrayList<JobHistoryWallList> getOfflineHistoryWallList(String entityId, String jobStatusID) {
        TAG = "getHistoryWallList";
        Log.d(MODULE, TAG);
        ArrayList<JobHistoryWallList> wallList = new ArrayList<>();
        SQLiteDatabase db = null;
        // Loaded for the current user G_USERID before the query runs; it is used only to prefix
        // document names.
        AzureStorageInfoClass azureStorageInfo = new AzureStorageInfoHelper(context).getAzureStorageInfo(AppUtils.G_USERID);

        String query;
        Cursor cursor;
        try {
            if (!jobStatusID.equals("1")) {
                // ActionType drives ActionColorCode and AlignText. Traced: 15 gives '#25a8fb' and
                // 'Left'; 25 gives '#ffb858' and 'Right'; 55, 65 or 85 give '#ffb858' and 'Left';
                // 33 gives '#2bc528' and 'Right'; 32 or 34 give '#ffffff' and 'Right'; 45 falls to
                // the ELSE colour '#2bc528' while AlignText has no ELSE and comes back NULL, which
                // the Java below turns into "Left".
                query = "SELECT (CASE WHEN (t1.ActionType BETWEEN 11 AND 20)THEN '#25a8fb' " +
                        "WHEN ((t1.ActionType BETWEEN 21 AND 30)OR" +
                        "(t1.ActionType BETWEEN 51 AND 60)OR" +
                        "(t1.ActionType BETWEEN 61 AND 70)OR" +
                        "(t1.ActionType BETWEEN 81 AND 90))THEN '#ffb858' " +
                        "WHEN (t1.ActionType BETWEEN 31 AND 40)AND" +
                        "(t1.ActionType != 32 AND t1.ActionType != 34)THEN '#2bc528' " +
                        "WHEN (t1.ActionType = 32 OR t1.ActionType = 34)THEN '#ffffff' " +
                        "ELSE '#2bc528' END)AS ActionColorCode, " +

                        "t1.ActionComments, " +

                        "(CASE WHEN (t1.ActionType BETWEEN 11 AND 20)THEN 'Left' " +
                        "WHEN ((t1.ActionType BETWEEN 21 AND 30))THEN 'Right' " +
                        "WHEN ((t1.ActionType BETWEEN 51 AND 60)OR" +
                        "(t1.ActionType BETWEEN 61 AND 70)OR" +
                        "(t1.ActionType BETWEEN 81 AND 90))THEN 'Left' " +
                        "WHEN (t1.ActionType BETWEEN 31 AND 40)THEN 'Right' END)AS AlignText, " +

                        "(IFNULL(t3.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t3.SurName,'')<>'' THEN ' ' || IFNULL(t3.SurName,'') ELSE '' END)) AS AssignedToUserName, " +

                        "(IFNULL(t2.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t2.SurName,'')<>'' THEN ' ' || IFNULL(t2.SurName,'') ELSE '' END)) AS CreatedUserName, " +

                        "t1.CreatedDate, " +
                        "t1.DocumentName AS DocumentDownloadURL, " +
                        "t1.DocumentName AS DocumentName, " +
                        "t1.EntityID, " +
                        "(strftime('%d/%m/%Y',date(SUBSTR(t1.CreatedDate, 6, 10), 'unixepoch')) || ' - ' || " +
                        "time(SUBSTR(t1.CreatedDate, 6, 10), 'unixepoch') || ' [ By ' || " +
                        "(IFNULL(t2.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t2.SurName,'')<>'' THEN ' ' || IFNULL(t2.SurName,'') ELSE '' END)) || ' ]') AS FormattedTimeMessage, " +
                        "t1.HistoryWallID, " +
                        " t1.ActionType as IconFlag, " +
                        "'' AS StorageLocation, " +
                        "t2.UserID " +

                        " FROM HistoryWall t1 " +
                        "LEFT OUTER JOIN allusers t2 ON t1.CreatedBy = t2.UserID AND t2.DeletedFlag = 0 " +
                        "LEFT OUTER JOIN allusers t3 ON t1.ToUser = t3.UserID AND t3.DeletedFlag = 0 " +
                        "WHERE t1.IsDeleted = 0" +
                        " AND t1.RecordId  = ?" +
                        " ORDER BY t1.CreatedDate DESC";
            } else {
                // Identical select list to the other branch plus the ActionType 31 to 40 filter,
                // so any column change must be made in both strings. Names join as FirstName, then
                // a space and SurName only when SurName is non-empty: 'A' with '' gives 'A', 'A'
                // with 'B' gives 'A B', and an unmatched LEFT JOIN gives ''. FormattedTimeMessage
                // reads ten characters of CreatedDate starting at character 6 as Unix seconds and
                // renders them as dd/mm/yyyy - HH:MM:SS [ By creator ].
                query = "SELECT (CASE WHEN (t1.ActionType BETWEEN 11 AND 20)THEN '#25a8fb' " +
                        "WHEN ((t1.ActionType BETWEEN 21 AND 30)OR" +
                        "(t1.ActionType BETWEEN 51 AND 60)OR" +
                        "(t1.ActionType BETWEEN 61 AND 70)OR" +
                        "(t1.ActionType BETWEEN 81 AND 90))THEN '#ffb858' " +
                        "WHEN (t1.ActionType BETWEEN 31 AND 40)AND" +
                        "(t1.ActionType != 32 AND t1.ActionType != 34)THEN '#2bc528' " +
                        "WHEN (t1.ActionType = 32 OR t1.ActionType = 34)THEN '#ffffff' " +
                        "ELSE '#2bc528' END)AS ActionColorCode, " +

                        "t1.ActionComments, " +

                        "(CASE WHEN (t1.ActionType BETWEEN 11 AND 20)THEN 'Left' " +
                        "WHEN ((t1.ActionType BETWEEN 21 AND 30))THEN 'Right' " +
                        "WHEN ((t1.ActionType BETWEEN 51 AND 60)OR" +
                        "(t1.ActionType BETWEEN 61 AND 70)OR" +
                        "(t1.ActionType BETWEEN 81 AND 90))THEN 'Left' " +
                        "WHEN (t1.ActionType BETWEEN 31 AND 40)THEN 'Right' END)AS AlignText, " +

                        "(IFNULL(t3.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t3.SurName,'')<>'' THEN ' ' || IFNULL(t3.SurName,'') ELSE '' END)) AS AssignedToUserName, " +

                        "(IFNULL(t2.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t2.SurName,'')<>'' THEN ' ' || IFNULL(t2.SurName,'') ELSE '' END)) AS CreatedUserName, " +

                        "t1.CreatedDate, " +
                        "t1.DocumentName AS DocumentDownloadURL, " +
                        "t1.DocumentName AS DocumentName, " +
                        "t1.EntityID, " +
                        "(strftime('%d/%m/%Y',date(SUBSTR(t1.CreatedDate, 6, 10), 'unixepoch')) || ' - ' || " +
                        "time(SUBSTR(t1.CreatedDate, 6, 10), 'unixepoch') || ' [ By ' || " +
                        "(IFNULL(t2.FirstName,'') || " +
                        "(CASE WHEN IFNULL(t2.SurName,'')<>'' THEN ' ' || IFNULL(t2.SurName,'') ELSE '' END)) || ' ]') AS FormattedTimeMessage, " +
                        "t1.HistoryWallID, " +
                        " t1.ActionType as IconFlag, " +
                        "'' AS StorageLocation, " +
                        "t2.UserID " +

                        " FROM HistoryWall t1 " +
                        "LEFT OUTER JOIN allusers t2 ON t1.CreatedBy = t2.UserID AND t2.DeletedFlag = 0 " +
                        "LEFT OUTER JOIN allusers t3 ON t1.ToUser = t3.UserID AND t3.DeletedFlag = 0 " +
                        "WHERE t1.IsDeleted = 0" +
                        " AND t1.RecordId  = ?" +
                        " AND t1.ActionType BETWEEN 31 AND 40" +
                        " ORDER BY t1.CreatedDate DESC";
            }
            Log.v(MODULE, TAG + " selectQuery " + query);
            db = this.getWritableDatabase();
            // The single placeholder is the RecordId filter, so entityId selects by record.
            cursor = db.rawQuery(query, new String[]{String.valueOf(entityId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each column is read with null replaced by "" (AlignText by "Left"), so
                        // JobHistoryWallList never receives a null string.
                        String actioncolorcode = cursor.getString(cursor.getColumnIndex("ActionColorCode")) == null ? "" : cursor.getString(cursor.getColumnIndex("ActionColorCode"));
                        String actioncomments = cursor.getString(cursor.getColumnIndex("ActionComments")) == null ? "" : cursor.getString(cursor.getColumnIndex("ActionComments"));
                        String aligntext = cursor.getString(cursor.getColumnIndex("AlignText")) == null ? "Left" : cursor.getString(cursor.getColumnIndex("AlignText"));
                        String assignedtousername = cursor.getString(cursor.getColumnIndex("AssignedToUserName")) == null ? "" : cursor.getString(cursor.getColumnIndex("AssignedToUserName"));
                        String createdbyusername = cursor.getString(cursor.getColumnIndex("CreatedUserName")) == null ? "" : cursor.getString(cursor.getColumnIndex("CreatedUserName"));
                        String createddate = cursor.getString(cursor.getColumnIndex("CreatedDate")) == null ? "" : cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String document = cursor.getString(cursor.getColumnIndex("DocumentDownloadURL")) == null ? "" : cursor.getString(cursor.getColumnIndex("DocumentDownloadURL"));
                        // DocumentDownloadURL and DocumentName come from the same column; only
                        // this copy gets the storage prefix, while documentname keeps the bare
                        // name.
                        String documentdownloadurl = document;
                        try {
                            // With storage URL "S", images path "P" and document "d.png" the
                            // result is "SP/d.png": no separator is added between URL and path. An
                            // empty name stays empty, and if building the URL throws, the bare
                            // name is kept.
                            if (!documentdownloadurl.equals("")) {
                                documentdownloadurl = azureStorageInfo.getStorageURL() + "" +
                                        azureStorageInfo.getHistoryWallImagesPath() +
                                        "/" + documentdownloadurl;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String documentname = cursor.getString(cursor.getColumnIndex("DocumentName")) == null ? "" : cursor.getString(cursor.getColumnIndex("DocumentName"));
                        String entityid = cursor.getString(cursor.getColumnIndex("EntityID")) == null ? "" : cursor.getString(cursor.getColumnIndex("EntityID"));
                        String formattedtimemessage = cursor.getString(cursor.getColumnIndex("FormattedTimeMessage")) == null ? "" : cursor.getString(cursor.getColumnIndex("FormattedTimeMessage"));
                        String historywallid = cursor.getString(cursor.getColumnIndex("HistoryWallID")) == null ? "" : cursor.getString(cursor.getColumnIndex("HistoryWallID"));
                        String iconflag = cursor.getString(cursor.getColumnIndex("IconFlag")) == null ? "" : cursor.getString(cursor.getColumnIndex("IconFlag"));
                        String storagelocation = cursor.getString(cursor.getColumnIndex("StorageLocation")) == null ? "" : cursor.getString(cursor.getColumnIndex("StorageLocation"));
                        String userid = cursor.getString(cursor.getColumnIndex("UserID")) == null ? "" : cursor.getString(cursor.getColumnIndex("UserID"));

                        // Every entry is created with false as its final argument.
                        JobHistoryWallList historyWallList = new JobHistoryWallList(actioncolorcode,
                                actioncomments, aligntext, assignedtousername, createdbyusername,
                                createddate, documentdownloadurl, documentname, entityid, formattedtimemessage,
                                historywallid, iconflag, storagelocation, userid, false);

                        wallList.add(historyWallList);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            db.close();
        }
        // Rows gathered before a failure are still returned; an empty list means no match or an
        // early failure.
        return wallList;
    }
}
