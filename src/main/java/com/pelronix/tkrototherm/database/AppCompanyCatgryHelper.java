/*
 * Stores and reads pairs of company ID and category ID in the companycategory table through the
 * database opened by DatabaseHelper. Single and bulk adds both avoid duplicate pairs:
 * addCompanyCatgry checks with isCompCatgryAvailable before inserting, and bulkInsert tries an
 * update before each insert inside one transaction. Lookups, update and delete catch and log their
 * exceptions and return null, false or -1 instead of throwing. The read-all, single-read, update
 * and delete methods close the database when done, while both existence checks leave it open so a
 * caller such as addCompanyCatgry can keep using its handle. Log tags come from the static TAG,
 * which each method overwrites on entry.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.CompanyCategoryClass;

import java.util.ArrayList;

public class AppCompanyCatgryHelper extends DatabaseHelper {
    public static final String MODULE = "appCompanyCatgryHelper";
    /**
     * Static and shared by every instance, so its value is whatever the most recently entered
     * method wrote into it.
     */
    public static String TAG = "";

    public AppCompanyCatgryHelper(Context context) {

        super(context);
    }

    //Adding New Company category
    public void addCompanyCatgry(CompanyCategoryClass compCatgry) {
        try {
            TAG = "appCompanyCatgry";
            Log.d(MODULE, "appCompanyCatgry");

            // isCompCatgryAvailable below does not close the database, so this handle is still
            // open when the insert runs.
            SQLiteDatabase db = this.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();

            values.put("CompanyID", compCatgry.getCompId());
            values.put("CategoryID", compCatgry.getCatgryId());

            // Inserting Row
            if (!isCompCatgryAvailable(compCatgry.getCompId(), compCatgry.getCatgryId()))
                db.insert("companycategory", null, values); // key/value -> keys = column names/ values = column values
        } catch (Exception e) {
            Log.e(MODULE, (TAG + ", Exception Occurs " + e));
        } finally {

        }
    }

    //Adding New Company category in Bulk
    public void addCompanyCatgry_bulk(ArrayList<CompanyCategoryClass> compCatgryList) {
        // A null list throws NullPointerException at the array sizing below, because that line
        // sits outside the try.
        TAG = "addCompanyCatgry_bulk";
        Log.d(MODULE, "addCompanyCatgry_bulk");

        long startTime = System.currentTimeMillis();

        // An empty list gives a zero-length array, and bulkInsert then commits an empty
        // transaction.
        ContentValues valuesArray[] = new ContentValues[compCatgryList.size()];
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            for (int k = 0; k < compCatgryList.size(); k++) {
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();

                values.put("CompanyID", compCatgryList.get(k).getCompId());
                values.put("CategoryID", compCatgryList.get(k).getCatgryId());

                valuesArray[k] = values;
            }

            // The count of inserted rows that bulkInsert returns is not used here; only the
            // elapsed milliseconds are logged.
            bulkInsert(valuesArray);

            long time = System.currentTimeMillis() - startTime;

            // Logs the tag with the elapsed time appended directly, for example
            // "addCompanyCatgry_bulk42" for 42 ms.
            Log.d(MODULE, TAG + time);
        } catch (Exception e) {
            Log.e(MODULE, (TAG + ", Exception Occurs " + e));
        } finally {

        }
    }


    /**
     * Returns how many rows were newly inserted; pairs already in the table are rewritten in place
     * and not counted.
     */
    public int bulkInsert(ContentValues[] values) {
        int returnCount = 0;
        SQLiteDatabase databaseHelper = this.getWritableDatabase();
        // Running every row in one transaction means that on SQLException nothing is marked
        // successful, and endTransaction rolls back all rows written so far.
        databaseHelper.beginTransaction();
        try {

            // Insert values..
            for (ContentValues value : values) {
                //update first if any row exists with given company and category
                int rows = databaseHelper.update("companycategory", value, "CompanyID=? AND CategoryID=?", new String[]{value.getAsString("CompanyID"), value.getAsString("CategoryID")});
                // The update writes the same values a matching row already holds, so it only
                // serves as an existence test. Example: with (A,1) stored and input
                // (A,1),(B,2),(B,2), the first update hits one row, the second inserts and counts
                // 1, and the third now finds the row just inserted, so the result is 1 and no
                // duplicate is made.
                if (rows == 0) {
                    long _id = databaseHelper.insert("companycategory", null, value);
                    // insert returns -1 on failure, so only real row IDs add to the count.
                    if (_id > 0) {
                        returnCount++;
                    }
                }
            }
            databaseHelper.setTransactionSuccessful();
        } catch (SQLException ex) {
            // Uses the static TAG, which this method never sets, so the tag is the name left by
            // the last method that did.
            Log.w(TAG, ex);
        } finally {
            databaseHelper.endTransaction();
        }

        return returnCount;
    }

    //return compCatgryList
    public ArrayList<CompanyCategoryClass> getCompCatgryList() {
        try {
            TAG = "getCompCatgryList";
            Log.d(MODULE, "getCompCatgryList");

            // Stays null when the table is empty or the query throws, so callers get null rather
            // than an empty list.
            ArrayList<CompanyCategoryClass> compCatgryList = null;

            SQLiteDatabase db = null;

// Select All Query
            String selectQuery = "SELECT  * FROM companycategory";

            Cursor cursor = null;
            Log.v(MODULE, (TAG + " selectQuery " + selectQuery));
            try {

                db = this.getWritableDatabase();
                cursor = db.rawQuery(selectQuery, null);

// looping through all rows and adding to list
                if (cursor.getCount() > 0) {
                    compCatgryList = new ArrayList<CompanyCategoryClass>();

                    if (cursor.moveToFirst()) {
                        do {
                            String companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                            String categoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));

                            CompanyCategoryClass compCatgry = new CompanyCategoryClass(companyID, categoryID);


                            compCatgryList.add(compCatgry);
                        } while (cursor.moveToNext());
                    }
                }
                // Reached only when no exception was thrown above.
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            } finally {
                try {
                    // If getWritableDatabase threw, db is still null, and the resulting
                    // NullPointerException is caught and logged here.
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, (TAG + ", Exception Occurs " + e));
                }
            }

            // return compCatgryList
            return compCatgryList;
        } finally {

        }
    }

    //return Category for Company
    public CompanyCategoryClass getCompCatgry(String compID, String catgryID) {
        try {
            TAG = "getCompCatgryList";
            Log.d(MODULE, "getCompCatgryList");

            CompanyCategoryClass compCatgry = null;

            SQLiteDatabase db = null;

            String selectQuery = "SELECT  * FROM companycategory where CompanyID = ? and CategoryID = ?";

            Cursor cursor = null;
            Log.v(MODULE, (TAG + " selectQuery " + selectQuery));
            try {

                db = this.getWritableDatabase();
                // String.valueOf turns a null ID into the text "null", which matches no row whose
                // ID is SQL NULL.
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compID), String.valueOf(catgryID)});

                // keep the last matching row
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                            String categoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));

                            compCatgry = new CompanyCategoryClass(companyID, categoryID);


                        } while (cursor.moveToNext());
                    }
                }
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            } finally {
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, (TAG + ", Exception Occurs " + e));
                }
            }

            // Null when no row matches the pair or the query failed.
            return compCatgry;
        } finally {

        }
    }

    //Return whether company category is available or not
    public boolean isCompCatgryAvailable(String compID, String catgryID) {
        try {
            TAG = "isCompCatgryAvailable";
            Log.d(MODULE, "isCompCatgryAvailable");

            boolean recordExist = false;

            SQLiteDatabase db = null;

            String selectQuery = "SELECT  * FROM companycategory where CompanyID = ? and CategoryID = ?";
            Cursor cursor = null;
            Log.v(MODULE, (TAG + " selectQuery " + selectQuery));

            try {
                db = this.getWritableDatabase();
                // A pair exists when the query returns at least one row; any exception leaves the
                // result false.
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compID), String.valueOf(catgryID)});

                if (cursor.getCount() > 0) {
                    recordExist = true;
                }
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // DB is left open for the calling class
            return recordExist;
        } finally {

        }
    }


    //Return whether company has any category or not
    public boolean isCompCatgryAvailable(String compID) {
        try {
            TAG = "isCompCatgryAvailable";
            Log.d(MODULE, "isCompCatgryAvailable");

            boolean recordExist = false;

            SQLiteDatabase db = null;

            String selectQuery = "SELECT  * FROM companycategory where CompanyID = ?";
            Cursor cursor = null;
            Log.v(MODULE, (TAG + " selectQuery " + selectQuery));

            try {
                db = this.getWritableDatabase();
                // Matches on company alone, so any category row for this company makes the result
                // true.
                cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(compID)});

                if (cursor.getCount() > 0) {
                    recordExist = true;
                }
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // DB is left open for the calling class
            return recordExist;
        } finally {

        }
    }


    //update Company category
    public long updateCompanyCatgry(String comp_id, CompanyCategoryClass compCatgry) {
        try {
            TAG = "updateCompanyCatgry";
            Log.d(MODULE, "updateCompanyCatgry");

            long _id = -1;
            SQLiteDatabase db = null;
            // The category in the WHERE clause comes from the new object, so the matched row
            // already has that category and in effect only its CompanyID can change. Example:
            // comp_id "A" with object (B,1) turns row (A,1) into (B,1), and (A,2) is untouched.
            String[] whereArgs = new String[]{String.valueOf(comp_id), String.valueOf(compCatgry.getCatgryId())};
            try {
                db = this.getWritableDatabase();

                //Update Company category
                ContentValues values = new ContentValues();
                values.put("CompanyID", compCatgry.getCompId());
                values.put("CategoryID", compCatgry.getCatgryId());

                // Only the row of this company and category is rewritten, so the company's other
                // categories stay.
                _id = db.update("companycategory", values, "CompanyID" + "=? AND CategoryID=?", whereArgs);

                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, (TAG + ", Exception Occurs " + e));
                }
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            } finally {

            }

            // number of updated records
            return _id;
        } finally {

        }
    }


    //delete company categories
    public long removeTableRecordsUsingId(String companyID) {
        try {

            TAG = "removeTableRecordsUsingId";
            Log.d(MODULE, "removeTableRecordsUsingId");

            long _id = -1;
            SQLiteDatabase db = null;


            // This string is only written to the log; the delete below binds companyID as a query
            // argument instead.
            String dropQuery = "DELETE FROM companycategory where CompanyID='" + companyID + "'";
            Log.v(MODULE, (TAG + " deleteQuery :: " + dropQuery));

            try {
                db = this.getReadableDatabase();
                // Returns the number of deleted rows, 0 when the company has none, and stays -1 if
                // opening or deleting throws.
                _id = db.delete("companycategory", "CompanyID" + " = ?", new String[]{String.valueOf(companyID)});

                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, (TAG + ", Exception Occurs " + e));
                }
            } catch (Exception e) {
                Log.e(MODULE, (TAG + ", Exception Occurs " + e));
            }

            return _id;
        } finally {

        }
    }


}
