/*
 * Stores Country records in the "country" table and reads them back, through the database that
 * DatabaseHelper opens. Each Country maps to the same nine named columns in both directions, and
 * the readers pass them to the Country constructor in that column order. Rows can be written one
 * at a time, as a list with one insert per row, or as a list that addCountry_bulk turns into an
 * array for bulkInsert to write in a single transaction. Most methods catch exceptions, log them
 * and return a default instead of throwing. The static TAG is shared by every instance, and each
 * public method except bulkInsert overwrites it at entry.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.Country;

import java.util.ArrayList;

/**
 * AppCountryHelper class For Country Table
 */
public class AppCountryHelper extends DatabaseHelper {

    /**
     * MODULE is the fixed log tag. TAG is static, so a log line shows whichever method set it
     * last, even one running on another instance.
     */
    public static final String MODULE = "appCountryHelper";
    public static String TAG = "";

    public AppCountryHelper(Context context) {
        super(context);
    }

    /**
     * Calls insert once per list element with no explicit transaction, so each row commits on its
     * own. An exception stops the loop, but rows already inserted stay in the table.
     */
    public void addCountry(ArrayList<Country> _CountryList) {
        TAG = "appCountry";
        Log.d(MODULE, TAG );
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            for (int i = 0; i < _CountryList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CountryID", _CountryList.get(i).getCountryID());
                values.put("CountryName", _CountryList.get(i).getCountryName());
                values.put("CreatedBy", _CountryList.get(i).getCrtedBy());
                values.put("CreatedDate", _CountryList.get(i).getCrtedDate());
                values.put("ModifiedBy", _CountryList.get(i).getModiBy());
                values.put("ModifiedDate", _CountryList.get(i).getModiDate());
                values.put("DeletedBy", _CountryList.get(i).getDletedBy());
                values.put("DeletedDate", _CountryList.get(i).getDletedDate());
                values.put("DeletedFlag", _CountryList.get(i).getDletedFlag());
                // insert returns -1 on failure instead of throwing, and that result is ignored
                // here, so a rejected row does not stop the rows after it.
                db.insert("country", null, values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // db is still null if getWritableDatabase threw; the NullPointerException from
                // close is caught by the inner catch and only logged.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Builds every ContentValues first, then hands the whole array to bulkInsert so the rows are
     * written in one transaction. It logs the elapsed milliseconds after TAG; for example, 200
     * countries taking 35 ms log "addCountry_bulk:35".
     */
    public void addCountry_bulk(ArrayList<Country> _CountryList) {
        TAG = "addCountry_bulk:";

        Log.d(MODULE, TAG );
        long startTime ;
        long endTime;
        startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // The array is sized from the list, so slot i holds list element i. An empty list gives a
        // zero-length array, and bulkInsert then inserts nothing and returns 0.
        ContentValues[] contentValueses = new ContentValues[_CountryList.size()];
        try {
            db = this.getWritableDatabase();

            for (int i = 0; i < _CountryList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("CountryID", _CountryList.get(i).getCountryID());
                values.put("CountryName", _CountryList.get(i).getCountryName());
                values.put("CreatedBy", _CountryList.get(i).getCrtedBy());
                values.put("CreatedDate", _CountryList.get(i).getCrtedDate());
                values.put("ModifiedBy", _CountryList.get(i).getModiBy());
                values.put("ModifiedDate", _CountryList.get(i).getModiDate());
                values.put("DeletedBy", _CountryList.get(i).getDletedBy());
                values.put("DeletedDate", _CountryList.get(i).getDletedDate());
                values.put("DeletedFlag", _CountryList.get(i).getDletedFlag());
                contentValueses[i] = values;
            }
            // The count that bulkInsert returns is not used here.
            bulkInsert(contentValueses);
            endTime = System.currentTimeMillis() - startTime;

            Log.d(MODULE, TAG + endTime);
        }  catch (Exception e) {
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
     * Inserts all rows into the country table in one transaction.
     *
     * @param vList rows to insert
     * @return number of rows inserted
     */
    public int bulkInsert(ContentValues[] vList) {
        // val counts only inserts that returned a positive row ID, since insert returns -1 on
        // failure. For example, 10 rows with 2 rejected return 8.
        int val = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // endTransaction commits only if setTransactionSuccessful ran first. Otherwise every
        // insert made in this call is rolled back.
        db.beginTransaction();
        try {
            for (int i = 0, n = vList.length; i < n; i++) {
                final ContentValues values = vList[i];
                long val_ = db.insert("country", null, values);
                if (val_ > 0) {
                    ++val;
                }
            }
            db.setTransactionSuccessful();
        } catch (final SQLException e) {
            // Logs under the shared TAG, which holds the name of the method that set it last, such
            // as "addCountry_bulk:" when addCountry_bulk is the caller.
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return val;
    }

    /**
     * Single-row form that uses the same nine-column mapping as the two list writers, so a column
     * change must be made in all three.
     */
    public void addCountry(Country _Country) {
        TAG = "appCountry";
        Log.d(MODULE,  TAG );
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CountryID", _Country.getCountryID());
            values.put("CountryName", _Country.getCountryName());
            values.put("CreatedBy", _Country.getCrtedBy());
            values.put("CreatedDate", _Country.getCrtedDate());
            values.put("ModifiedBy", _Country.getModiBy());
            values.put("ModifiedDate", _Country.getModiDate());
            values.put("DeletedBy", _Country.getDletedBy());
            values.put("DeletedDate", _Country.getDletedDate());
            values.put("DeletedFlag", _Country.getDletedFlag());

            db.insert("country", null, values);
            //Insert Row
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
     * Returns null when no row matches or when an exception is caught. The id is bound as the ?
     * parameter; String.valueOf turns a null id into the text "null", which is then searched for.
     */
    public Country getCountry(String COUNTRY_ID) {
        TAG = "getCountry";
        Log.d(MODULE,  TAG );
        Country countryList = null;
        String selectQuery;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {// Select All Query
                selectQuery = "SELECT  * FROM country where CountryID = ?";

            Log.v(MODULE,  TAG + " selectQuery " + selectQuery);

            // The database is opened writable even though this method only reads.
            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(COUNTRY_ID)});
            // Both checks guard the loop: getCount rules out an empty result, and moveToFirst
            // positions the cursor before the first read.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {

                    do {
                        String _id = c.getString(c.getColumnIndex("CountryID"));
                        String _name = c.getString(c.getColumnIndex("CountryName"));
                        String _crtedby = c.getString(c.getColumnIndex("CreatedBy"));
                        String _crteddate = c.getString(c.getColumnIndex("CreatedDate"));
                        String _modiby = c.getString(c.getColumnIndex("ModifiedBy"));
                        String _modidate = c.getString(c.getColumnIndex("ModifiedDate"));
                        String _dleteby = c.getString(c.getColumnIndex("DeletedBy"));
                        String _dletedate = c.getString(c.getColumnIndex("DeletedDate"));
                        String _dleteflag = c.getString(c.getColumnIndex("DeletedFlag"));

                        // Last matching row wins
                        countryList = new Country(_id, _name, _crtedby, _crteddate, _modiby,
                                _modidate, _dleteby, _dletedate, _dleteflag);
                    } while (c.moveToNext());
                }
            }
            // The cursor is closed before the database that produced it.
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return countryList;
    }

    /**
     * Returns every country sorted by name. It returns null rather than an empty list when the
     * table has no rows or an exception is caught, so callers must check for null.
     */
    public ArrayList<Country> getCountryList() {
        TAG = "getCountryList";
        Log.d(MODULE,  TAG );
        ArrayList<Country> countryList = null;
        String selectQuery;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {// Select All Query
            // With SQLite's default BINARY collation the sort is by character code, so "Zambia"
            // comes before "algeria".
            selectQuery = "SELECT  * FROM country ORDER BY CountryName Asc";

            Log.v(MODULE,  TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);// looping through all Countrys and adding to list
            if (c.getCount() > 0) {
                // The list is created only once a row is known to exist, which is why an empty
                // table yields null.
                countryList = new ArrayList<Country>();
                if (c.moveToFirst()) {

                    do {
                        String _id = c.getString(c.getColumnIndex("CountryID"));
                        String _name = c.getString(c.getColumnIndex("CountryName"));
                        String _crtedby = c.getString(c.getColumnIndex("CreatedBy"));
                        String _crteddate = c.getString(c.getColumnIndex("CreatedDate"));
                        String _modiby = c.getString(c.getColumnIndex("ModifiedBy"));
                        String _modidate = c.getString(c.getColumnIndex("ModifiedDate"));
                        String _dleteby = c.getString(c.getColumnIndex("DeletedBy"));
                        String _dletedate = c.getString(c.getColumnIndex("DeletedDate"));
                        String _dleteflag = c.getString(c.getColumnIndex("DeletedFlag"));

                        // Adding country to list
                        countryList.add(new Country(_id, _name, _crtedby, _crteddate, _modiby,
                                _modidate, _dleteby, _dletedate, _dleteflag));
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return countryList;
    }


    /**
     * Returns true when at least one row has the given id. It selects full rows but only counts
     * them.
     */
    public boolean isCountryAvailable(String COUNTRY_ID) {
        TAG = "isCountryAvailable";
        Log.d(MODULE,  TAG );
        String selectQuery;
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean available = false;
        try {// Select All Query
                selectQuery = "SELECT  * FROM country where CountryID = ?";

            Log.v(MODULE,  TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(COUNTRY_ID)});

            // A duplicated id still gives true; an exception leaves available false, as if the
            // country were absent.
            if (c.getCount() > 0) {
                available = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return available;
    }


}
