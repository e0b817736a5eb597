/*
 * Stores and reads department rows in the SQLite table "department" through the writable database
 * that the DatabaseHelper base class opens. DepartmentClass objects are flattened into nine named
 * columns by the add methods and rebuilt from the same columns by the readers. addDepartmnt_bulk
 * builds every ContentValues first and hands the array to bulkInsert, which runs all the inserts
 * inside one transaction. Every public method sets the shared static TAG before logging, catches
 * and logs its own exceptions, and closes the database before returning, except bulkInsert, which
 * leaves closing to its caller.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.DepartmentClass;

import java.util.ArrayList;

public class AppDepartmntHelper extends DatabaseHelper{
    /**
     * Log label shared by all instances and overwritten at the start of each method, so a log line
     * shows the most recently entered method, which may be another thread's.
     */
    public static String TAG="";
    public static final String MODULE = "appDepartmntHelper";

    public AppDepartmntHelper(Context context) {
        super(context);
    }
    /**
     * Inserts the list one row at a time with no transaction, so rows written before a thrown
     * exception stay in the table and the rest are skipped.
     */
    public void addDepartmnt(ArrayList<DepartmentClass> departmentClasses) {

        TAG="appDepartmntList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db=null;
        try {
            // If opening fails, db stays null and the finally block's close throws a
            // NullPointerException that the inner catch only logs.
            db = this.getWritableDatabase(); // Write Data
            for (int i = 0; i < departmentClasses.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("DepartmentID", departmentClasses.get(i).getId());
                values.put("DepartmentName", departmentClasses.get(i).getDeptName());
                values.put("CreatedBy", departmentClasses.get(i).getCrtedBy());
                values.put("CreatedDate", departmentClasses.get(i).getCrtedDate());
                values.put("ModifiedBy", departmentClasses.get(i).getModiBy());
                values.put("ModifiedDate", departmentClasses.get(i).getModiDate());
                values.put("DeletedBy", departmentClasses.get(i).getDletedBy());
                values.put("DeletedDate", departmentClasses.get(i).getDletedDate());
                values.put("DeletedFlag", departmentClasses.get(i).getDletedFlag());
                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing, so a conflicting or invalid row is skipped without a log entry.
                db.insert("department",null,values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG+ ", Exception Occurs "+e);
        }finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }

    }

    /**
     * Produces the same rows as addDepartmnt(ArrayList) but inserts them in a single transaction
     * through bulkInsert, and logs the elapsed milliseconds after TAG.
     */
    public void addDepartmnt_bulk(ArrayList<DepartmentClass> departmentClasses) {

        TAG="addDepartmnt_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        // Sized from the list up front, so slot i always holds the values for list element i; an
        // empty list gives a zero-length array and bulkInsert inserts nothing.
        ContentValues cvArray[] = new ContentValues[departmentClasses.size()];

        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase(); // Write Data
            for (int i = 0; i < departmentClasses.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("DepartmentID", departmentClasses.get(i).getId());
                values.put("DepartmentName", departmentClasses.get(i).getDeptName());
                values.put("CreatedBy", departmentClasses.get(i).getCrtedBy());
                values.put("CreatedDate", departmentClasses.get(i).getCrtedDate());
                values.put("ModifiedBy", departmentClasses.get(i).getModiBy());
                values.put("ModifiedDate", departmentClasses.get(i).getModiDate());
                values.put("DeletedBy", departmentClasses.get(i).getDletedBy());
                values.put("DeletedDate", departmentClasses.get(i).getDletedDate());
                values.put("DeletedFlag", departmentClasses.get(i).getDletedFlag());
                cvArray[i] = values;
            }

            // bulkInsert gets the writable database on its own; the db opened above is closed in
            // the finally block once the batch is done.
            bulkInsert(cvArray);

            long end = System.currentTimeMillis();
            Log.d(MODULE, TAG+(end - start));

        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        }finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }

    }
    /**
     * Inserts each ContentValues into "department" inside one transaction and returns how many
     * inserts produced a row id greater than zero, for example 2 when one of three rows is
     * rejected. The caller must close the database.
     */
    public int bulkInsert(ContentValues cvArray[]) {
        SQLiteDatabase db = this.getWritableDatabase(); // Write Data
        int insertCount = 0;
        db.beginTransaction();
        try {
            for (int i = 0, cArraylen = cvArray.length; i < cArraylen; i++) {
                long id = db.insert("department", null, cvArray[i]);
                // insert returns the new row id or -1 on failure, so only positive ids are
                // counted.
                if (id > 0) {
                    insertCount++;
                }
            }
            // Reached only when no SQLException was thrown; without this mark, endTransaction
            // rolls back every insert made in the loop.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Logged under TAG, the label of the calling method, rather than MODULE.
            Log.w(TAG, e);
        } finally {

            // Commits if the transaction was marked successful and rolls it back otherwise, so the
            // batch is stored all together or not at all.
            db.endTransaction();
        }
        return insertCount;
    }

    /**
     * Single-row form of addDepartmnt, mapping the object to the same nine columns.
     */
    public void addDepartmnt(DepartmentClass departmentClasses) {

        TAG="appDepartmnt";
        Log.d(MODULE, TAG);
        SQLiteDatabase db=null;
        try {
            db = this.getWritableDatabase(); // Write Data
            ContentValues values = new ContentValues();
            values.put("DepartmentID", departmentClasses.getId());
            values.put("DepartmentName", departmentClasses.getDeptName());
            values.put("CreatedBy", departmentClasses.getCrtedBy());
            values.put("CreatedDate", departmentClasses.getCrtedDate());
            values.put("ModifiedBy", departmentClasses.getModiBy());
            values.put("ModifiedDate", departmentClasses.getModiDate());
            values.put("DeletedBy", departmentClasses.getDletedBy());
            values.put("DeletedDate", departmentClasses.getDletedDate());
            values.put("DeletedFlag", departmentClasses.getDletedFlag());
            db.insert("department",null,values);

        } catch (Exception e) {
            Log.e(MODULE, TAG+ ", Exception Occurs "+e);
        }finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }

    }

    /**
     * Looks up one department by DepartmentID and returns it, or null when no row matches or any
     * exception occurs.
     */
    public DepartmentClass getDepartment(String depid) {
        TAG="getDepartment";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT  * FROM department where DepartmentID = ?";

        Log.v(MODULE, TAG+" selectQuery "+selectQuery);
        SQLiteDatabase db=null;
        Cursor dbcursor=null;
        DepartmentClass dpcList=null;
        try {
            db = this.getWritableDatabase(); // Write Data

            // The id is bound as a parameter instead of being concatenated into the SQL;
            // String.valueOf turns a null id into the text "null".
            dbcursor = db.rawQuery(selectQuery, new String[]{String.valueOf(depid)});
            if (dbcursor.getCount() > 0) {
                if (dbcursor.moveToFirst()) {
                    // Each matching row overwrites dpcList, so if several rows share the id the
                    // last one read is returned.
                    do {
                        // Columns are found by name with getColumnIndex, so the reader does not
                        // depend on the order of columns that SELECT * returns.
                        String id = dbcursor.getString(dbcursor.getColumnIndex("DepartmentID"));
                        String deptName = dbcursor.getString(dbcursor.getColumnIndex("DepartmentName"));
                        String crtedBy = dbcursor.getString(dbcursor.getColumnIndex("CreatedBy"));
                        String crtedDate = dbcursor.getString(dbcursor.getColumnIndex("CreatedDate"));
                        String modiBy = dbcursor.getString(dbcursor.getColumnIndex("ModifiedBy"));
                        String modiDate = dbcursor.getString(dbcursor.getColumnIndex("ModifiedDate"));
                        String dletedBy = dbcursor.getString(dbcursor.getColumnIndex("DeletedBy"));
                        String dletedDate = dbcursor.getString(dbcursor.getColumnIndex("DeletedDate"));
                        String dletedFlag = dbcursor.getString(dbcursor.getColumnIndex("DeletedFlag"));
                        dpcList = new DepartmentClass(id, deptName, crtedBy, crtedDate, modiBy, modiDate, dletedBy, dletedDate, dletedFlag);
                    } while (dbcursor.moveToNext());
                }
            }

            if (dbcursor != null) {
                dbcursor.close();
            }
            // Closed here inside the try rather than in a finally block, so an exception thrown
            // earlier skips this close.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        }
        return dpcList;
    }
    /**
     * Reads every department row, deleted-flagged ones included since the query has no filter,
     * into DepartmentClass objects.
     */
    public ArrayList<DepartmentClass> getDeptmntList() {
        TAG="getDeptmntList";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT  * FROM department";

        Log.v(MODULE, TAG+" selectQuery "+selectQuery);
        SQLiteDatabase db=null;
        Cursor dbcursor=null;
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list and must check for it.
        ArrayList<DepartmentClass> dpcList=null;
        try {
            db = this.getWritableDatabase(); // Write Data

            dbcursor = db.rawQuery(selectQuery, null);
            if (dbcursor.getCount() > 0) {
                dpcList = new ArrayList<DepartmentClass>();
                if (dbcursor.moveToFirst()) {
                    do {
                        String id = dbcursor.getString(dbcursor.getColumnIndex("DepartmentID"));
                        String deptName = dbcursor.getString(dbcursor.getColumnIndex("DepartmentName"));
                        String crtedBy = dbcursor.getString(dbcursor.getColumnIndex("CreatedBy"));
                        String crtedDate = dbcursor.getString(dbcursor.getColumnIndex("CreatedDate"));
                        String modiBy = dbcursor.getString(dbcursor.getColumnIndex("ModifiedBy"));
                        String modiDate = dbcursor.getString(dbcursor.getColumnIndex("ModifiedDate"));
                        String dletedBy = dbcursor.getString(dbcursor.getColumnIndex("DeletedBy"));
                        String dletedDate = dbcursor.getString(dbcursor.getColumnIndex("DeletedDate"));
                        String dletedFlag = dbcursor.getString(dbcursor.getColumnIndex("DeletedFlag"));
                        dpcList.add(new DepartmentClass(id, deptName, crtedBy, crtedDate, modiBy, modiDate, dletedBy, dletedDate, dletedFlag));
                    } while (dbcursor.moveToNext());
                }
            }

            if (dbcursor != null) {
                dbcursor.close();
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        } finally {
            try {
                db.close();

            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }
        return dpcList;
    }


    /**
     * Builds id/name pairs for every department row, for example a row with DepartmentID "3"
     * becomes CommonClass("3", name); like getDeptmntList it returns null for an empty table or on
     * error.
     */
    public ArrayList<CommonClass> getDeptmntListForSpinner() {
        TAG="getDeptmntListForSpinner";
        Log.d(MODULE, TAG);
        String selectQuery = "SELECT * FROM department";

        Log.v(MODULE, TAG+" selectQuery "+selectQuery);
        SQLiteDatabase db=null;
        Cursor dbcursor=null;
        ArrayList<CommonClass> dpcList=null;
        try {
            db = this.getWritableDatabase(); // Write Data

            dbcursor = db.rawQuery(selectQuery, null);
            if (dbcursor.getCount() > 0) {
                dpcList = new ArrayList<CommonClass>();
                if (dbcursor.moveToFirst()) {
                    do {
                        // Only the two columns the pair needs are read; the audit columns are
                        // ignored.
                        String id = dbcursor.getString(dbcursor.getColumnIndex("DepartmentID"));
                        String deptName = dbcursor.getString(dbcursor.getColumnIndex("DepartmentName"));
                        dpcList.add(new CommonClass(id,deptName));
                    } while (dbcursor.moveToNext());
                }
            }

            if (dbcursor != null) {
                dbcursor.close();
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        } finally {
            try {
                db.close();

            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }
        return dpcList;
    }

    /**
     * Reports whether at least one row has the given DepartmentID by checking the cursor's row
     * count rather than reading any column.
     */
    public  boolean isDeptmntAvailable(String id) {

        TAG="isCountryAvailable";
        Log.d(MODULE, TAG);

        String selectQuery="";
        SQLiteDatabase db=null;
        Cursor cursor=null;

        // Starts false so that an exception during the query also yields false, which looks the
        // same as "not found".
        boolean flag=false;

        try {
            selectQuery = "SELECT  * FROM department where DepartmentID = ?";


            Log.v(MODULE, TAG+" selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            if(cursor.getCount()>0){
                flag=true;
            }else{
                flag=false;
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs "+e);
        } finally {
            // The cursor is closed in finally here, so it is released even when the query path
            // throws.
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs "+e);
            }
        }
        return flag;
    }
}
