/*
 * Reads and writes rows of the QuotationHeaders SQLite table, which has the columns
 * QuotationHeaderId, QuotationId, QuotationHeaderName, SortOrder and DeletedFlag. It maps them to
 * and from QuotationHeadersClass objects, or to id/name CommonClass pairs. Each public method gets
 * the database from getWritableDatabase, inherited from DatabaseHelper, does its work, logs any
 * exception instead of throwing, and then tries to close the database. The batch path runs in two
 * steps: addQuotationHeader_bulk builds one ContentValues per header, then bulkInsert updates or
 * inserts them all inside one transaction. Every method shares the static TAG, which it resets on
 * entry.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.QuotationHeadersClass;

import java.util.ArrayList;

/**
 * appQuotationHeader Helper class
 */

public class AppQuotationHeaderHelper extends DatabaseHelper {
    public AppQuotationHeaderHelper(Context applicationcontext) {
        super(applicationcontext);
    }
    /**
     * Log tag passed to every Log call in this class; TAG is only appended to the message.
     */
    public static final String MODULE = "appQuotationHeaderHelper";
    /**
     * Static, so it is shared by all instances; each method except bulkInsert overwrites it on
     * entry. bulkInsert therefore logs with whichever label was set last.
     */
    public static String TAG = "";


    /**
     * to add the appQuotationHeader details
     *
     * @param quotationHeaderList
     *            : contains the details of the appQuotationHeader
     */
    public void addQuotationHeader(QuotationHeadersClass quotationHeaderList) {
        // Inserts a single header with all five columns; SQLiteDatabase.insert reports a failure
        // by returning -1 rather than throwing, so a rejected row is only visible through that
        // return value.
        TAG = "appQuotationHeader";
        Log.d(MODULE, TAG);
        // Kept null until getWritableDatabase succeeds; if that call throws, the close in the
        // finally block raises a NullPointerException, which the inner catch logs.
        SQLiteDatabase database = null;
        try {

            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("QuotationHeaderId", quotationHeaderList.getQuotationHeaderId());
            values.put("QuotationId", quotationHeaderList.getQuotationId());
            values.put("QuotationHeaderName", quotationHeaderList.getQuotationHeaderName());
            values.put("SortOrder", quotationHeaderList.getSortOrder());
            values.put("DeletedFlag", quotationHeaderList.getDeletedFlag());

            database.insert("QuotationHeaders", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Builds one ContentValues per header, in list order, and passes the whole array to
     * bulkInsert. Existing ids are updated and new ids are inserted, all in one transaction, and
     * the elapsed milliseconds are logged. An empty list gives a zero-length array and an empty,
     * committed transaction.
     */
    public void addQuotationHeader_bulk(ArrayList<QuotationHeadersClass> quotationHeaderList) {
        TAG = "addQuotationHeader_bulk:";
        Log.d(MODULE, TAG);
        // Start time for the duration that is appended to TAG after bulkInsert returns.
        long start = System.currentTimeMillis();
        ContentValues values;
        // Sized from the list so that values_[i] holds the columns of list element i.
        ContentValues[] values_ = new ContentValues[quotationHeaderList.size()];
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            for (int i = 0; i < quotationHeaderList.size(); i++) {
                values = new ContentValues();
                values.put("QuotationHeaderId", quotationHeaderList.get(i).getQuotationHeaderId());
                values.put("QuotationId", quotationHeaderList.get(i).getQuotationId());
                values.put("QuotationHeaderName", quotationHeaderList.get(i).getQuotationHeaderName());
                values.put("SortOrder", quotationHeaderList.get(i).getSortOrder());
                values.put("DeletedFlag", quotationHeaderList.get(i).getDeletedFlag());
                values_[i] = values;
            }
            // bulkInsert calls getWritableDatabase itself and does not close the database.
            // SQLiteOpenHelper returns its cached open database, so the close in the finally block
            // below releases the handle used for the batch. The inserted-row count it returns is
            // not used here.
            bulkInsert(values_);
            long diff = System.currentTimeMillis() - start;
            Log.d(MODULE, TAG + diff);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Upserts each row by QuotationHeaderId and returns only the number of newly inserted rows;
     * updated rows are not counted. For example, with 3 values of which 2 ids already exist, there
     * are 2 updates and 1 insert, so it returns 1. If an SQLException is thrown, the transaction
     * is never marked successful, endTransaction rolls the whole batch back, and the result is 0.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A single transaction makes the batch all-or-nothing and commits once instead of once per
        // row.
        db.beginTransaction();
        int res = 0;
        try {
            long _id;
            // update the row by id; insert it when no row matched, counting only inserted rows
            for (ContentValues value : values) {
                // The match uses each value's own QuotationHeaderId as a string bind argument, and
                // the update rewrites every column, including that id, with the same values.
                int id = db.update("QuotationHeaders", value, "QuotationHeaderId=?", new String[]{value.getAsString("QuotationHeaderId")});
                // update returns the number of rows changed, not a row id; 0 means no row has this
                // id yet.
                if (id == 0) {
                    _id = db.insert("QuotationHeaders", null, value);
                    // insert returns the new rowid, or -1 on failure, so only successful inserts
                    // are counted.
                    if (_id > 0) {
                        res++;
                    }
                }
            }

            // Must run before endTransaction in the finally block; without it, all updates and
            // inserts are rolled back.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, ex);
            res = 0;
        } finally {
            db.endTransaction();
        }

        return res;
    }

    /**
     * To update given appQuotationHeader details
     *
     * @param quotationHeaderId    : to update
     * @param quotationHeaderList : contains details of the appQuotationHeader
     * @return : return the num of rows affected
     */
    public long updateQuotationHeader(String quotationHeaderId, QuotationHeadersClass quotationHeaderList) {
        // Updates every row whose QuotationHeaderId equals the quotationHeaderId parameter. All
        // five columns are taken from the object, so if the object's id differs from the
        // parameter, the stored id changes. Returns the number of rows affected, or -1 if an
        // exception occurs first; in that case the database is not closed here.
        TAG = "updateQuotationHeader";
        Log.d(MODULE, TAG);
        long count = -1;
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("QuotationHeaderId", quotationHeaderList.getQuotationHeaderId());
            values.put("QuotationId", quotationHeaderList.getQuotationId());
            values.put("QuotationHeaderName", quotationHeaderList.getQuotationHeaderName());
            values.put("SortOrder", quotationHeaderList.getSortOrder());
            values.put("DeletedFlag", quotationHeaderList.getDeletedFlag());

            // The WHERE clause binds the parameter, not the id held in the object.
            count = database.update("QuotationHeaders", values,
                    "QuotationHeaderId=?",
                    new String[]{quotationHeaderId});
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return count;
    }

    /**
     * to add the appQuotationHeader list details
     *
     * @param quotationHeaderList : contains the list of appQuotationHeader
     */

    public void appQuotationHeader(ArrayList<QuotationHeadersClass> quotationHeaderList) {
        // Inserts each header separately, with no transaction and no update of existing ids, so
        // every insert commits on its own. A failed insert returns -1 and the loop goes on, but an
        // exception stops the remaining items, and the rows already inserted stay.
        TAG = "appQuotationHeaderList";
        Log.d(MODULE, TAG);
        SQLiteDatabase database = null;
        try {
            database = this.getWritableDatabase();
            for (int i = 0; i < quotationHeaderList.size(); i++) {

                ContentValues values = new ContentValues();
                values.put("QuotationHeaderId", quotationHeaderList.get(i).getQuotationHeaderId());
                values.put("QuotationId", quotationHeaderList.get(i).getQuotationId());
                values.put("QuotationHeaderName", quotationHeaderList.get(i).getQuotationHeaderName());
                values.put("SortOrder", quotationHeaderList.get(i).getSortOrder());
                values.put("DeletedFlag", quotationHeaderList.get(i).getDeletedFlag());

                database.insert("QuotationHeaders", null, values);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * To get the appQuotationHeader details
     *
     * @param quotationHeaderId : appQuotationHeader id
     * @return : returns the appQuotationHeader details
     */

    public QuotationHeadersClass getQuotationHeader(String quotationHeaderId) {
        // Returns the header with the given id, or null when no row matches or an error occurs.
        TAG = "getQuotationHeader";
        Log.d(MODULE, TAG);
        QuotationHeadersClass list = null;

        try {
            String selectQuery = "SELECT  * FROM QuotationHeaders where QuotationHeaderId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            // A writable handle is requested even though this method only reads.
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{quotationHeaderId});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String col_quotation_header_id = cursor.getString(cursor.getColumnIndex("QuotationHeaderId"));
                        String col_quotation_id = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String col_quotation_header_name = cursor.getString(cursor.getColumnIndex("QuotationHeaderName"));
                        String col_sort_order = cursor.getString(cursor.getColumnIndex("SortOrder"));
                        String col_deleted_flag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        // Each pass replaces the previous object, so if several rows share the id,
                        // the last row the cursor visits is returned.
                        list = new QuotationHeadersClass(col_quotation_header_id, col_quotation_id, col_quotation_header_name, col_sort_order, col_deleted_flag);

                    } while (cursor.moveToNext());
                }
            }

            // The cursor and database are closed here only if the query and loop above did not
            // throw; the outer catch path closes neither.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    database.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        return list;
    }

    /**
     * To get list of appQuotationHeader
     *
     * @return : returns the list of appQuotationHeader
     */

    public ArrayList<QuotationHeadersClass> getQuotationHeaderList() {
        // Reads every row regardless of DeletedFlag, with no ORDER BY, so the order is whatever
        // SQLite returns. It returns null, not an empty list, when the table is empty or the query
        // fails, so callers must check for null.
        TAG = "getQuotationHeaderList";
        Log.d(MODULE, TAG);
        ArrayList<QuotationHeadersClass> quotationHeadersClassList = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationHeaders";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                // The list is created only when at least one row exists; this is what makes an
                // empty table yield null.
                quotationHeadersClassList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String col_quotation_header_id = cursor.getString(cursor.getColumnIndex("QuotationHeaderId"));
                        String col_quotation_id = cursor.getString(cursor.getColumnIndex("QuotationId"));
                        String col_quotation_header_name = cursor.getString(cursor.getColumnIndex("QuotationHeaderName"));
                        String col_sort_order = cursor.getString(cursor.getColumnIndex("SortOrder"));
                        String col_deleted_flag = cursor.getString(cursor.getColumnIndex("DeletedFlag"));

                        QuotationHeadersClass quotationHeadersClass = new QuotationHeadersClass(col_quotation_header_id, col_quotation_id, col_quotation_header_name, col_sort_order, col_deleted_flag);
                        quotationHeadersClassList.add(quotationHeadersClass);

                    } while (cursor.moveToNext());
                }
            }

            // Reached only when no exception occurred; the database itself is closed in the
            // finally block in either case.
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

        return quotationHeadersClassList;
    }

    /**
     * Same query as getQuotationHeaderList, but keeps only id/name pairs as CommonClass items; it
     * also returns null for an empty table or an error.
     */
    public ArrayList<CommonClass> getQuotationHeaderListForSpinner() {
        TAG = "getQuotationHeaderListForSpinner";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> quotationHeadersClassList = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationHeaders";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                quotationHeadersClassList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String col_quotation_header_id = cursor.getString(cursor.getColumnIndex("QuotationHeaderId"));
                        // The header name becomes the second constructor argument of CommonClass,
                        // next to the id.
                        String col_user_name = cursor.getString(cursor.getColumnIndex("QuotationHeaderName"));

                        CommonClass quotationHeadersClass = new CommonClass(col_quotation_header_id, col_user_name);
                        quotationHeadersClassList.add(quotationHeadersClass);

                    } while (cursor.moveToNext());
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

        return quotationHeadersClassList;
    }

    /**
     * To get boolean value from db if the appQuotationHeader is available or not
     *
     * @param quotationHeaderId : to check if the appQuotationHeader is available in db or not
     * @return : returns the value of appQuotationHeader status
     */

    public boolean isQuotationHeadersAvailable(String quotationHeaderId) {
        // True when at least one row has the id; an exception also yields false, the same as an
        // absent id.
        TAG = "isQuotationHeadersAvailable";
        Log.d(MODULE, TAG);
        boolean isPresent = false;
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            String selectQuery = "SELECT  * FROM QuotationHeaders where QuotationHeaderId = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            database = this.getWritableDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{quotationHeaderId});
            // getCount makes SQLite step through the matching rows in order to count them.
            int nom = cursor.getCount();
            isPresent = nom > 0;

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                database.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isPresent;
    }

    /**
     * Runs the caller's SQL text unchanged, with no bind arguments, and maps the UserID and Name
     * columns of each row into CommonClass objects. If either column is missing from the result,
     * getColumnIndex gives -1, getString throws, and the catch returns only the rows read before
     * that.
     */
    public ArrayList<CommonClass> getOfflineQuotationManagerListByQuery(String query) {
        TAG = "getOfflineQuotationManagerListByQuery";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        // Starts non-null, so unlike the other list readers this method returns an empty list when
        // there are no rows or when an error occurs.
        ArrayList<CommonClass> commonClassList = new ArrayList<>();

        try {
            String selectQuery = query;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        CommonClass commonClass = new CommonClass();
                        commonClass.setObjectId(cursor.getString(cursor.getColumnIndex("UserID")));
                        commonClass.setObjName(cursor.getString(cursor.getColumnIndex("Name")));
                        commonClassList.add(commonClass);

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return commonClassList;
    }

}
