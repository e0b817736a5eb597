package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String MODULE = "MySQLiteHelper";
    public static String TAG = "";

    public MySQLiteHelper(Context context) {
        // Version 2; opening a file created with a lower version runs onUpgrade.
        super(context, "TeamKonnect.sqlite", null, 2);
    }

    /*
        * Table to store Task Menu List, Task Filter Type List, Task Sort By List, Task Order By List
        */
    public void createTable() {

        TAG = "createTable";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = getWritableDatabase();

        // IF NOT EXISTS lets createTable be called repeatedly without losing stored rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS tmmenuitems(TaskMenuId int,TaskMenuName text,TaskMenuSortOrder int)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tmfiltertype(FilterId int,FilterName text,SortOrder int)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tmsortby(SortById int,SortByName text,SortOrder int)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tmorderby(OrderById int,OrderByName text,SortOrder int)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TaskFilters(Id int,Name text,SortOrder int,Type int)");

        // table to store available sorting in Job/Task list owned
        db.execSQL("CREATE TABLE IF NOT EXISTS blsortby(SortById int,SortByName text,SortOrder int)");

    }

    /**
     * onCreate creates nothing, so these tables exist only after createTable is called.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older tables if existed

        db.execSQL("DROP TABLE IF EXISTS tmmenuitems");
        db.execSQL("DROP TABLE IF EXISTS tmfiltertype");
        db.execSQL("DROP TABLE IF EXISTS tmsortby");
        db.execSQL("DROP TABLE IF EXISTS tmorderby");
        db.execSQL("DROP TABLE IF EXISTS TaskFilters");

        // Since onCreate is empty, the dropped tables stay absent until createTable runs again;
        // blsortby is not dropped and keeps its rows.
        onCreate(db);
    }

    public SQLiteDatabase getSQLiteDatabase() {

        // Open the database for writing
        return getWritableDatabase();
    }

    public int getRecordCount(String tableName) {

        TAG = "getRecordCount";
        Log.d(MODULE, TAG);

		/*
         * Returns the number of records in specific table
		 *
		 * The number of rows in the table query executed
		 *
		 * tableName - to query
		 */

        int count = 0;

        try {

            // Fetches every row just to count them; 0 is returned both for an empty table and on
            // error.
            String countQuery = "SELECT  * FROM " + tableName;
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(countQuery, null);
            count = cursor.getCount();

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }

        return count;
    }

    public int removeTableRecords(String tableName) {

        /*
         * Removes all records of the specific table
		 *
		 * Returns the number of rows deleted, 0 on error
		 *
		 * tableName - to clear
		 */

        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);

        int count = 0;

        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // A null where clause deletes every row, and the result is the number deleted.
            count = db.delete(tableName, null, null);

        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }

        return count;
    }

    public int getLastCreatedId(String tableName, String columnName) {

        /*
         * Returns the last id of record in specific table
		 *
		 * The maximum value of the given column in the specified table
		 *
		 * tableName - to query
		 */

        TAG = "getLastCreatedId";
        Log.d(MODULE, TAG);

        int lastCreatedId = 0;

        try {



            // Yields the largest value of the column, for example 8 for values 3, 8 and 5; 0 when
            // the table is empty or the query fails.
            String countQuery = "select " + columnName + " from " + tableName + " where " + columnName + " = (select max("
                    + columnName + ") from " + tableName + ")";
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                lastCreatedId = cursor.getInt(0);
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }

        return lastCreatedId;
    }

    public void closeDatabase() {

        TAG = "closeDatabase";
        Log.d(MODULE, TAG);

        try {

            // getReadableDatabase opens the database if needed, so this call can open it only to
            // close it.
            SQLiteDatabase db = this.getReadableDatabase();

            if (db != null) {

                if (db.isOpen()) {
                    try {
                        db.close();
                    } catch (Exception exp) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + exp);
                    }

                }

            }

        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }

    }
}
