/*
 * Gives a second SQLiteOpenHelper over the same TeamKonnect.sqlite file and schema version 2 that
 * DatabaseHelper uses, with generic per-table helpers for counting rows, deleting all rows,
 * finding the largest id and closing the connection. Table and column names arrive as strings and
 * are placed straight into the SQL text. Every helper catches its own exceptions, logs them under
 * the shared static TAG and returns 0 instead of a result, so callers cannot tell a failure from
 * an empty table. onUpgrade runs only when SQLiteOpenHelper finds a stored version below 2 while
 * opening its first connection.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper {
    public static String TAG = "";
    public static final String MODULE = "DatabaseHandler";
    public DatabaseHandler(Context context) {
        // Version 2 is compared with the version stored in the file; a lower stored value triggers
        // onUpgrade when a connection is first opened.
        super(context, "TeamKonnect.sqlite", null, 2);
    }

    /**
     * Left empty, so a database created fresh through this helper gets no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each statement uses IF EXISTS, so a table missing from the file is skipped without
        // error. SQLite matches table names without regard to case, so names such as User and user
        // refer to the same table.
        String CATEGORY_TABLE = "DROP TABLE IF EXISTS category";
        sqLiteDatabase.execSQL(CATEGORY_TABLE);
        String COMPANY_TABLE = "DROP TABLE IF EXISTS company";
        sqLiteDatabase.execSQL(COMPANY_TABLE);
        String COMPANYCATEGORY_TABLE = "DROP TABLE IF EXISTS companycategory";
        sqLiteDatabase.execSQL(COMPANYCATEGORY_TABLE);
        String CONTACT_TABLE = "DROP TABLE IF EXISTS contact";
        sqLiteDatabase.execSQL(CONTACT_TABLE);
        String COUNTRY_TABLE = "DROP TABLE IF EXISTS country";
        sqLiteDatabase.execSQL(COUNTRY_TABLE);
        String COUNTY_TABLE = "DROP TABLE IF EXISTS county";
        sqLiteDatabase.execSQL(COUNTY_TABLE);
        String CUSTOMERTYPE_TABLE = "DROP TABLE IF EXISTS customertype";
        sqLiteDatabase.execSQL(CUSTOMERTYPE_TABLE);
        String DEPARTMENT_TABLE = "DROP TABLE IF EXISTS department";
        sqLiteDatabase.execSQL(DEPARTMENT_TABLE);
        String HISTORYWALL_TABLE = "DROP TABLE IF EXISTS historywall";
        sqLiteDatabase.execSQL(HISTORYWALL_TABLE);
        String JOBTITLE_TABLE = "DROP TABLE IF EXISTS jobtitle";
        sqLiteDatabase.execSQL(JOBTITLE_TABLE);
        String POSTCODE_TABLE = "DROP TABLE IF EXISTS postcode";
        sqLiteDatabase.execSQL(POSTCODE_TABLE);
        String SETTINGS_TABLE = "DROP TABLE IF EXISTS settings";
        sqLiteDatabase.execSQL(SETTINGS_TABLE);
        String TASK_TABLE = "DROP TABLE IF EXISTS task";
        sqLiteDatabase.execSQL(TASK_TABLE);
        String TASKCATEGORIES_TABLE = "DROP TABLE IF EXISTS taskcategories";
        sqLiteDatabase.execSQL(TASKCATEGORIES_TABLE);
        String TASKCATEGORY_TABLE = "DROP TABLE IF EXISTS taskcategory";
        sqLiteDatabase.execSQL(TASKCATEGORY_TABLE);
        String TASKPRIORITY_TABLE = "DROP TABLE IF EXISTS TaskPriority";
        sqLiteDatabase.execSQL(TASKPRIORITY_TABLE);
        String TASKSHARE_TABLE = "DROP TABLE IF EXISTS taskshares";
        sqLiteDatabase.execSQL(TASKSHARE_TABLE);
        String TASKSTATUS_TABLE = "DROP TABLE IF EXISTS taskstatus";
        sqLiteDatabase.execSQL(TASKSTATUS_TABLE);
        String TASKTIMESHEET_TABLE = "DROP TABLE IF EXISTS tasktimesheet";
        sqLiteDatabase.execSQL(TASKTIMESHEET_TABLE);
        String UPDATECOMPANY_TABLE = "DROP TABLE IF EXISTS UpdateCompany";
        sqLiteDatabase.execSQL(UPDATECOMPANY_TABLE);
        String UPDATECOMPANYCATEGORY_TABLE = "DROP TABLE IF EXISTS updatecompanycategory";
        sqLiteDatabase.execSQL(UPDATECOMPANYCATEGORY_TABLE);
        String UPDATECONTACT_TABLE = "DROP TABLE IF EXISTS updatecontact";
        sqLiteDatabase.execSQL(UPDATECONTACT_TABLE);
        String USER_TABLE = "DROP TABLE IF EXISTS User";
        sqLiteDatabase.execSQL(USER_TABLE);
        String USERTYPE_TABLE = "DROP TABLE IF EXISTS usertype";
        sqLiteDatabase.execSQL(USERTYPE_TABLE);
        String TMMENUITEMS_TABLE = "DROP TABLE IF EXISTS tmmenuitems";
        sqLiteDatabase.execSQL(TMMENUITEMS_TABLE);
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    /**
     * Opens or reuses the helper's cached writable connection; closeDatabase later closes that
     * same cached instance.
     */
    public SQLiteDatabase getSQLiteDatabase(){
        return this.getWritableDatabase();
    }

    /**
     * Counts by fetching every row and reading the cursor's count, so a table with 250 rows
     * returns 250. An unknown table name makes rawQuery throw, and the method returns 0.
     */
    public int getRecordCount(String trTableName){
        TAG = "getRecordCount";
        Log.d(MODULE, TAG);
        int trTotalCount = 0;
        try {
            String selectQuery = "SELECT  * FROM " + trTableName;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            trTotalCount = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception trGetException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trGetException);
        }
        return trTotalCount;
    }

    public int removeTableRecords(String trTableName){
        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);
        int delrow = 0;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            // A null where clause deletes all rows, and the return value is the number removed.
            // getReadableDatabase normally hands back the writable connection, which the delete
            // requires.
            delrow = database.delete(trTableName, null, null);
        } catch (Exception trRecordRemoveException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trRecordRemoveException);
        }
        return delrow;
    }

    public int getLastCreatedId(String trSaveTableName, String trIdColumnName){
        TAG = "getLastCreatedId";
        Log.d(MODULE, TAG);
        int tmLastId = 0;
        String selectQuery = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The subquery finds the largest id and the outer query returns that value, so ids 3,
            // 7 and 12 give 12. An empty table makes max return NULL, no row matches, and the
            // method keeps 0.
            selectQuery = "select " + trIdColumnName + " from "+ trSaveTableName +" where " + trIdColumnName +" = (select max("+ trIdColumnName +") from "+ trSaveTableName +")";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                // Column 0 is the only selected column; getInt converts the stored value to an
                // int.
                tmLastId = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception trRecordGetException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trRecordGetException);
        }
        return tmLastId;
    }

    public void closeDatabase(){
        TAG = "closeDatabase";
        Log.d(MODULE, TAG);
        try {
            // getReadableDatabase opens a connection if none is cached, so this call can open the
            // file only to close it again.
            SQLiteDatabase db = this.getReadableDatabase();
            if(db != null){
                if(db.isOpen()){
                    try {
                        db.close();
                    } catch (Exception trDBCloseException) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + trDBCloseException);
                    }
                }
            }
        } catch (Exception trCloseDbException) {
            Log.e(MODULE, TAG + ", Exception Occurs " + trCloseDbException);
        }
    }
}
