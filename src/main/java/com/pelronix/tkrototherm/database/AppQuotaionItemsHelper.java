/*
 * Reads and writes rows of the QuotationItems SQLite table as QuotationItemsClass objects, using
 * the database that the inherited getWritableDatabase opens. The write methods copy the same
 * seventeen fields into ContentValues, one column each. The read methods take every column back as
 * a String and pass them to the QuotationItemsClass constructor in a fixed order.
 * addQuotationItems_bulk builds an array of value rows and hands it to bulkInsert, which updates
 * or inserts each row by QuotationTransId inside one transaction; the caller then closes the
 * connection. Most methods log through MODULE and the shared TAG, catch exceptions instead of
 * throwing them, and close the database before returning.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.database.classes.QuotationItemsClass;

import java.util.ArrayList;

public class AppQuotaionItemsHelper extends DatabaseHelper
{
    /**
     * Fixed log tag, used as the first argument of every Log call except the warning in
     * bulkInsert.
     */
    public static final String MODULE = "appQuotaionItemsHelper";
    /**
     * Static and mutable, so all instances and methods share it. Each public method except
     * bulkInsert overwrites it on entry, and bulkInsert logs with whatever value the last caller
     * left.
     */
    public static String TAG = "";

    public AppQuotaionItemsHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one row with all seventeen columns and never checks for an existing
     * QuotationTransId. The insert's row id, or -1 on failure, is not passed back to the caller.
     */
    public void addQuotationItems(QuotationItemsClass quotationItems){
        TAG = "appAssignTo";/*function name*/
        Log.d(MODULE, TAG);
        SQLiteDatabase dbCon = null;
        try {
            dbCon = this.getWritableDatabase();
            ContentValues objContentValues = new ContentValues();


            objContentValues.put("CostPrice", quotationItems.getCostPrice());
            objContentValues.put("DeletedFlag", quotationItems.getDeletedFlag());
            objContentValues.put("IsSelected", quotationItems.getIsSelected());
            objContentValues.put("ItemDescription", quotationItems.getItemDescription());
            objContentValues.put("MarginAmount", quotationItems.getMarginAmount());
            objContentValues.put("ProductCode", quotationItems.getProductCode());
            objContentValues.put("ProductId", quotationItems.getProductId());
            objContentValues.put("ProductName", quotationItems.getProductName());
            objContentValues.put("Quantity", quotationItems.getQuantity());
            objContentValues.put("QuotationHeaderId", quotationItems.getQuotationHeaderId());
            objContentValues.put("QuotationId", quotationItems.getQuotationId());
            objContentValues.put("QuotationTransId", quotationItems.getQuotationTransId());
            objContentValues.put("SellingPrice", quotationItems.getSellingPrice());
            objContentValues.put("SortOrder", quotationItems.getSortOrder());
            objContentValues.put("TotalAmount", quotationItems.getTotalAmount());
            objContentValues.put("VATAmount", quotationItems.getVATAmount());
            objContentValues.put("VATPercentage", quotationItems.getVATPercentage());



            // Column names must match the table schema exactly; a column the table lacks makes the
            // insert fail, and that failure is logged rather than thrown.
            dbCon.insert("QuotationItems", null, objContentValues);

        }
        catch(Exception e){Log.e(MODULE, TAG + ", Exception Occurs " + e);}
        finally {
            // If getWritableDatabase threw, dbCon is still null here, so close raises a
            // NullPointerException, which this inner catch logs.
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }


    /**
     * Upserts a whole list in one transaction and logs how many milliseconds it took. A null list
     * throws at list.size() before the try block, so that exception reaches the caller.
     */
    public void addQuotationItems_bulk(ArrayList<QuotationItemsClass> list) {

        TAG = "addTask_bulk:";
        Log.d(MODULE, TAG);
        SQLiteDatabase dbCon = null;
        long startTime = 0;
        long endTime = 0;


        startTime = System.currentTimeMillis();
        // The array is sized from the list up front, so each index i is filled exactly once. An
        // empty list gives an empty array, and bulkInsert commits an empty transaction.
        ContentValues[] taskCVArray = new ContentValues[list.size()];

        try
        {
            dbCon = this.getWritableDatabase();
            for(int i=0; i < list.size(); i++)
            {
                ContentValues objContentValues = new ContentValues();


                objContentValues.put("CostPrice", list.get(i).getCostPrice());
                objContentValues.put("DeletedFlag", list.get(i).getDeletedFlag());
                objContentValues.put("IsSelected", list.get(i).getIsSelected());
                objContentValues.put("ItemDescription", list.get(i).getItemDescription());
                objContentValues.put("MarginAmount", list.get(i).getMarginAmount());
                objContentValues.put("ProductCode", list.get(i).getProductCode());
                objContentValues.put("ProductId", list.get(i).getProductId());
                objContentValues.put("ProductName", list.get(i).getProductName());
                objContentValues.put("Quantity", list.get(i).getQuantity());
                objContentValues.put("QuotationHeaderId", list.get(i).getQuotationHeaderId());
                objContentValues.put("QuotationId", list.get(i).getQuotationId());
                objContentValues.put("QuotationTransId", list.get(i).getQuotationTransId());
                objContentValues.put("SellingPrice", list.get(i).getSellingPrice());
                objContentValues.put("SortOrder", list.get(i).getSortOrder());
                objContentValues.put("TotalAmount", list.get(i).getTotalAmount());
                objContentValues.put("VATAmount", list.get(i).getVATAmount());
                objContentValues.put("VATPercentage", list.get(i).getVATPercentage());


                taskCVArray[i] = objContentValues;
            }

            // bulkInsert opens the database again through the helper and leaves it open; the
            // finally block below closes it for both methods.
            bulkInsert(taskCVArray);

            endTime = System.currentTimeMillis();

            // The elapsed time covers building the values and the whole transaction. For example,
            // start 1000 and end 1045 logs TAG followed by "45".
            String processTime = "" + (endTime - startTime);
            Log.d(MODULE, TAG + processTime);
        }
        catch(Exception e){Log.e(MODULE, TAG + ", Exception Occurs " + e);}
        finally {
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }


    /* Updates the row with the same QuotationTransId, or inserts it when none exists; returns the number of inserted rows. */
    public int bulkInsert(ContentValues[] values)
    {
        int numInserted = 0;
        // The connection is not closed here; callers such as addQuotationItems_bulk close it
        // afterwards.
        SQLiteDatabase sqldb = getWritableDatabase();

        // One transaction around all rows means either every update and insert is committed or
        // none is, and it avoids a separate commit for each row.
        sqldb.beginTransaction();

        try
        {
            ContentValues cv;

            for (int i = 0, count = values.length; i < count; i++)
            {
                cv = values[i];

                String lQuotationTransId = cv.getAsString("QuotationTransId");
                // update returns the number of rows it changed, not a row id. Zero means no row
                // has this QuotationTransId. Every column in cv, including QuotationTransId
                // itself, is overwritten on every matching row.
                long rowId = sqldb.update("QuotationItems", cv, "QuotationTransId=?", new String[] { lQuotationTransId });
                // An insert happens only when the update matched nothing, so existing rows are
                // refreshed rather than duplicated.
                if (rowId == 0) {
                    rowId = sqldb.insert("QuotationItems", null, cv);
                    // insert returns -1 on failure, so only real new rows are counted. With three
                    // values of which one already exists, the method returns 2.
                    if (rowId > 0) numInserted++;
                }
            }

            // Only reached when no row threw. Without this call, endTransaction rolls back every
            // change made in the loop.
            sqldb.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            // The exception is logged and rethrown, so the finally block still ends the
            // transaction and the caller sees the failure.
            Log.w(TAG, e);
            throw e;
        }
        finally
        {
            // Runs on every exit path. It commits when setTransactionSuccessful was called and
            // rolls back otherwise, including for exceptions that are not SQLExceptions.
            sqldb.endTransaction();
        }

        return numInserted;
    }



    /**
     * Overwrites all seventeen columns of the rows whose QuotationTransId equals the argument.
     * Because the object's own QuotationTransId is also written, passing an object with a
     * different id changes the key of the matched row.
     */
    public long updateQuotationItems(String quotationTransId, QuotationItemsClass quotationItems){
        TAG = "updateQuotationItems";/*function name*/
        Log.d(MODULE, TAG);
        SQLiteDatabase dbCon = null;
        // Holds the count of updated rows despite its name. It stays -1 when an exception occurs
        // before or during the update, so -1 means failure, 0 means no match, and a positive value
        // is the number of rows changed.
        long QuotationTransId = -1;
        try {
            dbCon = this.getWritableDatabase();
            ContentValues objContentValues = new ContentValues();


            objContentValues.put("CostPrice", quotationItems.getCostPrice());
            objContentValues.put("DeletedFlag", quotationItems.getDeletedFlag());
            objContentValues.put("IsSelected", quotationItems.getIsSelected());
            objContentValues.put("ItemDescription", quotationItems.getItemDescription());
            objContentValues.put("MarginAmount", quotationItems.getMarginAmount());
            objContentValues.put("ProductCode", quotationItems.getProductCode());
            objContentValues.put("ProductId", quotationItems.getProductId());
            objContentValues.put("ProductName", quotationItems.getProductName());
            objContentValues.put("Quantity", quotationItems.getQuantity());
            objContentValues.put("QuotationHeaderId", quotationItems.getQuotationHeaderId());
            objContentValues.put("QuotationId", quotationItems.getQuotationId());
            objContentValues.put("QuotationTransId", quotationItems.getQuotationTransId());
            objContentValues.put("SellingPrice", quotationItems.getSellingPrice());
            objContentValues.put("SortOrder", quotationItems.getSortOrder());
            objContentValues.put("TotalAmount", quotationItems.getTotalAmount());
            objContentValues.put("VATAmount", quotationItems.getVATAmount());
            objContentValues.put("VATPercentage", quotationItems.getVATPercentage());



            // The id is passed as a bound argument, not joined into the SQL text, so quotes in it
            // cannot change the WHERE clause.
            QuotationTransId = dbCon.update("QuotationItems", objContentValues,  "QuotationTransId=?", new String[] { quotationTransId });
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        catch(Exception e){Log.e(MODULE, TAG + ", Exception Occurs " + e);}
        // For example, one row with the given id gives 1, and an unknown id gives 0.
        return QuotationTransId;
    }



    /**
     * Inserts each list item as its own row without a transaction, so each insert commits on its
     * own. If one throws, the rows inserted before it stay and the rest of the list is skipped.
     */
    public void addQuotationItems(ArrayList<QuotationItemsClass> quotationList)
    {
        TAG = "appAssignToList";/*function name*/
        Log.d(MODULE, TAG);
        SQLiteDatabase dbCon = null;
        try {
            dbCon = this.getWritableDatabase();


            for(int i=0; i < quotationList.size(); i++) {


                ContentValues objContentValues = new ContentValues();


                objContentValues.put("CostPrice", quotationList.get(i).getCostPrice());
                objContentValues.put("DeletedFlag", quotationList.get(i).getDeletedFlag());
                objContentValues.put("IsSelected", quotationList.get(i).getIsSelected());
                objContentValues.put("ItemDescription", quotationList.get(i).getItemDescription());
                objContentValues.put("MarginAmount", quotationList.get(i).getMarginAmount());
                objContentValues.put("ProductCode", quotationList.get(i).getProductCode());
                objContentValues.put("ProductId", quotationList.get(i).getProductId());
                objContentValues.put("ProductName", quotationList.get(i).getProductName());
                objContentValues.put("Quantity", quotationList.get(i).getQuantity());
                objContentValues.put("QuotationHeaderId", quotationList.get(i).getQuotationHeaderId());
                objContentValues.put("QuotationId", quotationList.get(i).getQuotationId());
                objContentValues.put("QuotationTransId", quotationList.get(i).getQuotationTransId());
                objContentValues.put("SellingPrice", quotationList.get(i).getSellingPrice());
                objContentValues.put("SortOrder", quotationList.get(i).getSortOrder());
                objContentValues.put("TotalAmount", quotationList.get(i).getTotalAmount());
                objContentValues.put("VATAmount", quotationList.get(i).getVATAmount());
                objContentValues.put("VATPercentage", quotationList.get(i).getVATPercentage());

                // A failing insert that returns -1 without throwing does not stop the loop; the
                // next item is still attempted.
                dbCon.insert("QuotationItems", null, objContentValues);
            }
        }
        catch(Exception e){Log.e(MODULE, TAG + ", Exception Occurs " + e);}
        finally {
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }









    /**
     * Returns the row with the given QuotationTransId, or null when there is none or an error
     * occurs.
     */
    public QuotationItemsClass getQuotationItems(String quotationTransId) {

        TAG = "getQuotationItems";
        Log.d(MODULE, TAG);

        QuotationItemsClass quotationItems = null;
        Cursor cur = null;

        SQLiteDatabase dbCon = null;
        String selectQuery = "";

        try {
            selectQuery =  "SELECT  * FROM QuotationItems where QuotationTransId = ?";
            Log.v(MODULE, TAG + " selectQuery "+selectQuery);

            dbCon = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", so a null argument searches for
            // that literal value instead of failing.
            cur = dbCon.rawQuery(selectQuery, new String[] { String.valueOf(quotationTransId) });

            // getCount with moveToFirst guards the empty case, so with no rows the loop body never
            // runs and quotationItems stays null.
            if (cur.getCount() > 0) {
                if(cur.moveToFirst()){

                    do {
                        String sQuotationTransId = cur.getString(cur.getColumnIndex("QuotationTransId"));
                        String sQuotationId = cur.getString(cur.getColumnIndex("QuotationId"));
                        String sQuotationHeaderId = cur.getString(cur.getColumnIndex("QuotationHeaderId"));
                        String sProductId = cur.getString(cur.getColumnIndex("ProductId"));
                        String sItemDescription = cur.getString(cur.getColumnIndex("ItemDescription"));
                        String sQuantity = cur.getString(cur.getColumnIndex("Quantity"));
                        String sCostPrice = cur.getString(cur.getColumnIndex("CostPrice"));
                        String sSellingPrice = cur.getString(cur.getColumnIndex("SellingPrice"));
                        String sVATPercentage = cur.getString(cur.getColumnIndex("VATPercentage"));
                        String sVATAmount = cur.getString(cur.getColumnIndex("VATAmount"));
                        String sTotalAmount = cur.getString(cur.getColumnIndex("TotalAmount"));
                        String sMarginAmount = cur.getString(cur.getColumnIndex("MarginAmount"));
                        String sDeletedFlag = cur.getString(cur.getColumnIndex("DeletedFlag"));
                        String sSortOrder = cur.getString(cur.getColumnIndex("SortOrder"));
                        String sProductCode = cur.getString(cur.getColumnIndex("ProductCode"));
                        String sProductName = cur.getString(cur.getColumnIndex("ProductName"));
                        String sIsSelected = cur.getString(cur.getColumnIndex("IsSelected"));


                        // The constructor takes its arguments by position, so this order has to
                        // match QuotationItemsClass exactly. When several rows share the id, each
                        // one replaces the last, and the final row read is returned.
                        quotationItems = new QuotationItemsClass(sQuotationTransId, sQuotationId, sQuotationHeaderId, sProductId, sItemDescription, sQuantity, sCostPrice,
                                sSellingPrice, sVATPercentage, sVATAmount, sTotalAmount, sMarginAmount, sDeletedFlag, sSortOrder, sProductCode, sProductName, sIsSelected);

                    }
                    while (cur.moveToNext());
                }
            }
            if (cur != null)
                cur.close();
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // If a column named above is missing, getColumnIndex gives -1 and getString throws. The
        // catch logs it and null, or the last complete object built, is returned.
        return quotationItems;
    }


    /**
     * Reads every row of the table in cursor order with no filter, so rows with any DeletedFlag
     * value are included.
     */
    public ArrayList<QuotationItemsClass> getQuotationItemsList() {

        TAG = "getQuotationItemsList";
        Log.d(MODULE, TAG);

        ArrayList<QuotationItemsClass> quotList = null;
        Cursor cur = null;

        SQLiteDatabase dbCon = null;
        String selectQuery = "";

        try {
            selectQuery =  "SELECT  * FROM QuotationItems";
            Log.v(MODULE, TAG + " selectQuery "+selectQuery);

            dbCon = this.getWritableDatabase();
            cur = dbCon.rawQuery(selectQuery, null);

            // The list is created only when rows exist, so an empty table returns null rather than
            // an empty list; callers must check for null.
            if (cur.getCount() > 0) {

                quotList = new ArrayList<>();

                if(cur.moveToFirst())
                {
                    do {

                        String sQuotationTransId = cur.getString(cur.getColumnIndex("QuotationTransId"));
                        String sQuotationId = cur.getString(cur.getColumnIndex("QuotationId"));
                        String sQuotationHeaderId = cur.getString(cur.getColumnIndex("QuotationHeaderId"));
                        String sProductId = cur.getString(cur.getColumnIndex("ProductId"));
                        String sItemDescription = cur.getString(cur.getColumnIndex("ItemDescription"));
                        String sQuantity = cur.getString(cur.getColumnIndex("Quantity"));
                        String sCostPrice = cur.getString(cur.getColumnIndex("CostPrice"));
                        String sSellingPrice = cur.getString(cur.getColumnIndex("SellingPrice"));
                        String sVATPercentage = cur.getString(cur.getColumnIndex("VATPercentage"));
                        String sVATAmount = cur.getString(cur.getColumnIndex("VATAmount"));
                        String sTotalAmount = cur.getString(cur.getColumnIndex("TotalAmount"));
                        String sMarginAmount = cur.getString(cur.getColumnIndex("MarginAmount"));
                        String sDeletedFlag = cur.getString(cur.getColumnIndex("DeletedFlag"));
                        String sSortOrder = cur.getString(cur.getColumnIndex("SortOrder"));
                        String sProductCode = cur.getString(cur.getColumnIndex("ProductCode"));
                        String sProductName = cur.getString(cur.getColumnIndex("ProductName"));
                        String sIsSelected = cur.getString(cur.getColumnIndex("IsSelected"));


                        quotList.add(new QuotationItemsClass(sQuotationTransId, sQuotationId, sQuotationHeaderId, sProductId, sItemDescription, sQuantity, sCostPrice,
                                sSellingPrice, sVATPercentage, sVATAmount, sTotalAmount, sMarginAmount, sDeletedFlag, sSortOrder, sProductCode, sProductName, sIsSelected));

                    }
                    while (cur.moveToNext());
                }
            }
            if (cur != null)
                cur.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // After an error partway through the cursor, the items already added are returned.
        return quotList;
    }


    /**
     * Builds id and name pairs from every row, taking the id from QuotationTransId and the text
     * from a column named UserName.
     */
    public ArrayList<CommonClass> getQuotationItemsListForSpinner() {

        TAG = "getQuotationItemsListForSpinner";
        Log.d(MODULE, TAG);

        ArrayList<CommonClass> visitTypesList = null;
        Cursor cur = null;

        SQLiteDatabase dbCon = null;
        String selectQuery = "";

        try {
            selectQuery =  "SELECT  * FROM QuotationItems";
            Log.v(MODULE, TAG + " selectQuery "+selectQuery);

            dbCon = this.getWritableDatabase();
            cur = dbCon.rawQuery(selectQuery, null);

            if (cur.getCount() > 0) {

                visitTypesList = new ArrayList<CommonClass>();

                if(cur.moveToFirst())
                {
                    do {

                        // getString returns SQLite's text form of each value, so numeric ids come
                        // back as strings.
                        String sVisitTypeId = cur.getString(cur.getColumnIndex("QuotationTransId"));
                        String sVisitType = cur.getString(cur.getColumnIndex("UserName"));

                        visitTypesList.add(new CommonClass(sVisitTypeId, sVisitType));

                    }
                    while (cur.moveToNext());
                }
            }
            if (cur != null)
                cur.close();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                dbCon.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return visitTypesList;
    }


    /**
     * Returns true when at least one row has the given QuotationTransId, and false when none does
     * or when an error occurs.
     */
    public boolean isQuotationItemsAvailable(String quotationTransId){
        TAG = "isQuotationItemsAvailable".trim();/*function name*/
        Log.d(MODULE, TAG);

        boolean status = false;
        SQLiteDatabase dbCon = null;
        Cursor cursor = null;
        String selectQuery = "";
        try{
            selectQuery =  "SELECT  * FROM QuotationItems where QuotationTransId = ?";/*Query*/
            Log.v(MODULE, TAG + " selectQuery "+selectQuery);/*Query Logging*/

            dbCon = this.getWritableDatabase();

            cursor = dbCon.rawQuery(selectQuery, new String[] { String.valueOf(quotationTransId) });
            // All matching rows are selected, but only their count is used, so one match or many
            // both give true.
            if(cursor.getCount() > 0)
            {
                status = true;
            }
        }catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }finally {
            if(cursor != null)
                cursor.close();
            try {
                dbCon.close();
            }catch (Exception e){
                Log.e(MODULE, TAG +", Exception Occurs "+ e);
            }
        }
        return status;
    }

    /**
     * Runs whatever SQL text the caller supplies, with no bound arguments. The result set must
     * contain UserID and Name columns, which become the id and name of each CommonClass.
     */
    public ArrayList<CommonClass> getOfflineQuotationManagerListByQuery(String selectQuery){
        TAG = "getOfflineQuotationManagerListByQuery";/*function name*/
        Log.d(MODULE, TAG);
        // Created before the query, so this method returns an empty list, not null, when there are
        // no rows or an error occurs.
        ArrayList<CommonClass> dbUserList = new ArrayList<CommonClass>();
        SQLiteDatabase dbCon = null;
        Cursor cur = null;
        try{
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            dbCon = this.getWritableDatabase();

            cur = dbCon.rawQuery(selectQuery, null);

            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        CommonClass userClass = new CommonClass();
                        // When the supplied query lacks one of these columns, getColumnIndex gives
                        // -1 and getString throws; the exception is logged with its stack trace
                        // and the rows collected so far are returned.
                        userClass.setObjectId(cur.getString(cur.getColumnIndex("UserID")));
                        userClass.setObjName(cur.getString(cur.getColumnIndex("Name")));
                        dbUserList.add(userClass);
                    } while (cur.moveToNext());
                }
            }
            if ( cur != null )
            {
                cur.close();
            }
        }catch (Exception e){
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        }finally {
            try{
                dbCon.close();
            }catch (Exception e){
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return dbUserList;
    }

}
