/*
 * Stores and reads product category rows, each an id, a name and a deleted flag, in the
 * ProductCategory table of the database that the DatabaseHelper parent opens. The add methods
 * either insert rows one at a time or, on the bulk path, build an array of ContentValues that
 * bulkInsert updates by id or inserts inside one transaction. The get and check methods run a
 * parameterized query by id, or a query over the whole table, and build ProductsCategoryClass
 * objects from the cursor columns. The add, get and check methods set the shared static TAG before
 * logging, open the database and close it before returning, and log exceptions instead of
 * rethrowing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.ProductsCategoryClass;

import java.util.ArrayList;

public class AppProductsCategoryHelper extends DatabaseHelper {

    public static final String MODULE = "AppProductsCategoryHelper";
    /**
     * TAG is static, so all instances share it; each method overwrites it on entry, and log lines
     * use whatever value was written last.
     */
    public static String TAG = "";

    public AppProductsCategoryHelper(Context context) {
        super(context);
    }

    /********* Add ProductsCategory *********/

    public void addProductsCategory(ProductsCategoryClass productsCategoryClass) {
        TAG = "addProducts";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase(); // Write Data

            ContentValues values = new ContentValues();
            values.put("ProductCategoryId", productsCategoryClass.getProductCategoryId());
            values.put("ProductCategoryName", productsCategoryClass.getProductCategoryName());
            values.put("DeletedFlag", productsCategoryClass.getDeletedFlag());

            // insert reports a failed row through its return value rather than an exception, and
            // that value is not read here, so the catch covers failures in opening the database or
            // reading the object.
            db.insert("ProductCategory", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here; the inner catch logs
                // whatever close throws, so the finally block itself never throws.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    public void addProductsCategory(ArrayList<ProductsCategoryClass> productsCategoryClassList) {
        TAG = "addProductsCategory";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase(); // Write Data

            // Rows are inserted one by one without a transaction, so an exception partway leaves
            // the earlier rows written while the later ones are skipped.
            for (int i = 0; i < productsCategoryClassList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("ProductCategoryId", productsCategoryClassList.get(i).getProductCategoryId());
                values.put("ProductCategoryName", productsCategoryClassList.get(i).getProductCategoryName());
                values.put("DeletedFlag", productsCategoryClassList.get(i).getDeletedFlag());

                db.insert("ProductCategory", null, values);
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
    }

    // Bulk insert: rows are updated by ProductCategoryId when present, inserted otherwise

    public void addProductsCategory_bulk(ArrayList<ProductsCategoryClass> productsCategoryClassList) {
        TAG = "addProductsCategory_bulk:";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long timeBefore = System.currentTimeMillis();
        // There is one ContentValues per list element, at the same index, so bulkInsert applies
        // them in list order; an empty list gives an empty array and no writes.
        ContentValues cv[] = new ContentValues[productsCategoryClassList.size()];
        try {
            db = this.getWritableDatabase(); // Write Data
            ContentValues values;

            for (int i = 0; i < productsCategoryClassList.size(); i++) {
                values = new ContentValues();
                values.put("ProductCategoryId", productsCategoryClassList.get(i).getProductCategoryId());
                values.put("ProductCategoryName", productsCategoryClassList.get(i).getProductCategoryName());
                values.put("DeletedFlag", productsCategoryClassList.get(i).getDeletedFlag());
                cv[i] = values;

            }
            // bulkInsert opens the writable database itself, and the count it returns is not used
            // here.
            bulkInsert(cv);
            long timeAfter = System.currentTimeMillis();

            // Appends the elapsed milliseconds to the tag, so a start of 1200 and an end of 1450
            // log as "addProductsCategory_bulk:250".
            Log.d(MODULE, TAG + (timeAfter - timeBefore));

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

    public int bulkInsert(ContentValues[] cv) {
        // Only new rows are counted: for ids A, B, A on an empty table, A and B are inserted
        // (count 2) and the second A becomes an update, so 2 is returned.
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : cv) {
                // Each row is first updated by its ProductCategoryId and inserted only when no row
                // matched, so a ProductCategoryId repeated in the array ends as one row holding its last
                // values.
                if (db.update("ProductCategory", v, "ProductCategoryId=?", new String[]{v.getAsString("ProductCategoryId")})
                        == 0) {
                    // insert returns the new row id, or -1 on failure, so only a positive id adds
                    // to the count.
                    if (db.insert("ProductCategory", null, v) > 0)
                        count++;
                }
            }
            // Without this mark, endTransaction rolls back; after a SQLException this line is
            // skipped and none of the batch's writes are kept.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // TAG here holds whatever the caller last set, for example "addProductsCategory_bulk:"
            // when called from the bulk path.
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /********* Get ProductsCategory by ProductCategoryId *********/

    public ProductsCategoryClass getProductCategory(String productCategoryId) {
        TAG = "getProducts";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ProductsCategoryClass productsCategoryClass = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT  * FROM ProductCategory where ProductCategoryId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(productCategoryId)});

            // Every matching row is read, but each overwrites the previous object, so the last row
            // in cursor order is returned; with no match or on an exception the result stays null.
            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        String ProductCategoryId = c.getString(c.getColumnIndex("ProductCategoryId"));
                        String ProductCategoryName = c.getString(c.getColumnIndex("ProductCategoryName"));
                        String deletedFlag = c.getString(c.getColumnIndex("DeletedFlag"));

                        productsCategoryClass = new ProductsCategoryClass(ProductCategoryId, ProductCategoryName, deletedFlag);
                    } while (c.moveToNext());
                }
            }

            // The cursor and database are closed inside the try, so an exception thrown earlier
            // skips both closes and goes straight to the outer log.
            if (c != null) {
                c.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return productsCategoryClass;
    }

    /********* Get ProductCategory List  *********/

    public ArrayList<ProductsCategoryClass> getProductCategoryList() {
        TAG = "getProductCategoryList";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ArrayList<ProductsCategoryClass> productsCategoryClassList = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT  * FROM ProductCategory";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, null);

            // The list is created only when the cursor has rows, so an empty table yields null
            // rather than an empty list.
            if (c.getCount() > 0) {
                productsCategoryClassList = new ArrayList<>();
                if (c.moveToFirst()) {
                    do {
                        String ProductCategoryId = c.getString(c.getColumnIndex("ProductCategoryId"));
                        String ProductCategoryName = c.getString(c.getColumnIndex("ProductCategoryName"));
                        String deletedFlag = c.getString(c.getColumnIndex("DeletedFlag"));

                        ProductsCategoryClass productsCategoryClass = new ProductsCategoryClass(ProductCategoryId, ProductCategoryName, deletedFlag);
                        productsCategoryClassList.add(productsCategoryClass);
                    } while (c.moveToNext());
                }
            }

            if (c != null) {
                c.close();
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
        return productsCategoryClassList;
    }


    /********* Check ProductsCategory Available or not  *********/

    public boolean isProductCategoryAvailable(String productCategoryId) {
        TAG = "isProductCategoryAvailable";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            String selectQuery = "SELECT  * FROM ProductCategory where ProductCategoryId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(productCategoryId)});

            // Only the row count matters here; the finally block still closes the cursor and
            // database before true reaches the caller.
            if (c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Reached both when no row matches and when the query threw, so false does not tell the
        // two cases apart.
        return false;
    }
}
