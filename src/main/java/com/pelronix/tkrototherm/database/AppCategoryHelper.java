/*
 * Stores and reads rows of the SQLite table "category", converting between CategoryClass objects
 * and nine named columns: CategoryID, CategoryName, the created, modified and deleted by/date
 * fields, and DeletedFlag. Each public method gets a handle from getWritableDatabase, which this
 * class inherits from DatabaseHelper, does its work, and closes the handle before returning;
 * exceptions are logged rather than thrown, so a failure shows up only as null, false or -1.
 * addCategory_bulk builds one ContentValues per item and hands the array to bulkInsert, which
 * updates or inserts each row inside a single transaction. The static TAG field is overwritten at
 * the start of most methods and prefixes their log messages.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CategoryClass;

import java.util.ArrayList;

public class AppCategoryHelper extends DatabaseHelper {
    /**
     * Fixed log tag used by every Log.d, Log.v and Log.e call in this class.
     */
    public static final String MODULE = "appCategoryHelper";
    /**
     * Static and mutable, so one value is shared by every instance and thread; each method except
     * bulkInsert sets it first so its log lines name the operation, and bulkInsert logs under
     * whatever value the last caller left here.
     */
    public static String TAG = "";

    public AppCategoryHelper(Context context) {
        super(context);
    }

    /**
     * Inserts every item with a plain insert and no transaction, so each row is committed on its
     * own; an exception part-way stops the loop but keeps the rows already written.
     */
    public void addCategory(ArrayList<CategoryClass> category) {
        TAG = "appCategoryList";
        Log.d(MODULE, "appCategoryList");
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            for(int i=0;i<category.size();i++)
            {
                ContentValues values = new ContentValues();
                values.put("CategoryID", category.get(i).getCategoryId());
                values.put("CategoryName", category.get(i).getCategoryName());
                values.put("CreatedBy", category.get(i).getCrtedBy());
                values.put("CreatedDate", category.get(i).getCrtedDate());
                values.put("ModifiedBy", category.get(i).getModiBy());
                values.put("ModifiedDate", category.get(i).getModiDate());
                values.put("DeletedBy", category.get(i).getDletedBy());
                values.put("DeletedDate", category.get(i).getDletedDate());
                // The same nine-column mapping appears in addCategory_bulk and in the single-item
                // addCategory, so a column change has to be made in all three places.
                values.put("DeletedFlag", category.get(i).getDletedFlag());

                // Inserting Row
                db.insert("category", null, values);
            }
        } catch (Exception e) {
            // The error is only logged, so the caller cannot tell how many items were stored.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Closing sits in its own try because db is still null if getWritableDatabase threw;
            // the resulting exception is caught here and logged.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Builds every row first and then writes them all through bulkInsert, so existing ids are
     * updated and new ones inserted in one transaction, rather than inserted one by one as in
     * addCategory.
     */
    public void addCategory_bulk(ArrayList<CategoryClass> list) {
        TAG = "addCategory_bulk:";
        Log.d(MODULE, TAG);
        final long startTime = System.currentTimeMillis();
        // The array is sized to the list, and the loop fills one slot per element, so bulkInsert
        // never sees a null entry.
        ContentValues[] valuesArray = new ContentValues[list.size()];
        int i = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();

            // Rows are read through the counter i rather than through l, so i has to advance
            // exactly once per pass to keep list.get(i) and valuesArray[i] on the same element.
            for (CategoryClass l : list) {
                ContentValues values = new ContentValues();
                values.put("CategoryID", list.get(i).getCategoryId());
                values.put("CategoryName", list.get(i).getCategoryName());
                values.put("CreatedBy", list.get(i).getCrtedBy());
                values.put("CreatedDate", list.get(i).getCrtedDate());
                values.put("ModifiedBy", list.get(i).getModiBy());
                values.put("ModifiedDate", list.get(i).getModiDate());
                values.put("DeletedBy", list.get(i).getDletedBy());
                values.put("DeletedDate", list.get(i).getDletedDate());
                values.put("DeletedFlag", list.get(i).getDletedFlag());
                valuesArray[i] = values;
                i++;
            }
            // The inserted-row count that bulkInsert returns is not used here.
            bulkInsert(valuesArray);
            final long endTime = System.currentTimeMillis();
            // Logs the elapsed milliseconds after the tag: a start of 1000 and an end of 1250
            // writes "addCategory_bulk:250".
            Log.d(MODULE, TAG + (endTime - startTime));

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // bulkInsert leaves its own handle open, and this close in the caller's finally is
                // what releases the database after the bulk write.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    // Updates existing rows by id, inserts the rest; returns the number of inserted rows
    public int bulkInsert(ContentValues[] values) {
        int valuesInserted = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        // All updates and inserts share this transaction; they are committed only if the loop
        // reaches setTransactionSuccessful.
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Matches by the CategoryID string held in the same ContentValues, and writes
                // every column in it, including CategoryID itself. For input ids A (already
                // stored), B and C (new), A is updated, B and C are inserted, and the method
                // returns 2.
                int rowsUpdated =
                        database.update("category", value, "CategoryID=?",
                                new String[]{value.getAsString("CategoryID")});
                if (rowsUpdated == 0) {
                    long id = database.insert("category", null, value);
                    // insert returns -1 rather than throwing when a row cannot be added, so such a
                    // row is not counted but does not abort the transaction either.
                    if (id > 0) {
                        valuesInserted++;
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
            // After an SQLException the transaction is not marked successful, so endTransaction
            // rolls back every row of the batch, and reporting 0 matches that outcome.
            valuesInserted = 0;
        } finally {
            // Runs on every path so the transaction is always ended; the handle itself stays open
            // here.
            database.endTransaction();
        }
        return valuesInserted;
    }

    // Adding new category
    public void addCategory(CategoryClass category) {
        TAG = "appCategory";
        Log.d(MODULE, "appCategory");
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CategoryID", category.getCategoryId());
            values.put("CategoryName", category.getCategoryName());
            values.put("CreatedBy", category.getCrtedBy());
            values.put("CreatedDate", category.getCrtedDate());
            values.put("ModifiedBy", category.getModiBy());
            values.put("ModifiedDate", category.getModiDate());
            values.put("DeletedBy", category.getDletedBy());
            values.put("DeletedDate", category.getDletedDate());
            values.put("DeletedFlag", category.getDletedFlag());
            // Inserting Row
            db.insert("category", null, values);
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

    // Checks whether a category with the given id exists
    public boolean isCatgryAvailable(String cat_id) {
        TAG = "isCatgryAvailable";
        Log.d(MODULE, TAG);
        boolean isExist = false;
        String selectQuery = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            selectQuery = "SELECT  * FROM category where CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{cat_id});
            // True for one or more matching rows; duplicates of an id are not distinguished.
            if (cursor.getCount() > 0)
                isExist = true;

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
        return isExist;
    }

    // Code to get the single category
    public CategoryClass getCategory(String category_id) {
        TAG = "getCategory";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CategoryClass category = null;
        try {

            String selectQuery = "SELECT  * FROM category where CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{category_id});
            if (cursor.getCount() > 0) {
                // Every matching row is read, but each pass overwrites category, so if several
                // rows share the id the last one the cursor returns is kept.
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name, so the column order produced by SELECT *
                        // does not matter.
                        String category_Id = cursor.getString(cursor
                                .getColumnIndex("CategoryID"));
                        String category_name = cursor.getString(cursor
                                .getColumnIndex("CategoryName"));
                        String crtd_by = cursor.getString(cursor
                                .getColumnIndex("CreatedBy"));
                        String crtdDate = cursor.getString(cursor
                                .getColumnIndex("CreatedDate"));
                        String mdfd_by = cursor
                                .getString(cursor
                                        .getColumnIndex("ModifiedBy"));
                        String mdfd_date = cursor
                                .getString(cursor
                                        .getColumnIndex("ModifiedDate"));
                        String dltdBy = cursor.getString(cursor
                                .getColumnIndex("DeletedBy"));
                        String dltdDate = cursor.getString(cursor
                                .getColumnIndex("DeletedDate"));
                        String dltdFlag = cursor.getString(cursor
                                .getColumnIndex("DeletedFlag"));

                        category = new CategoryClass(category_Id, category_name, crtd_by, crtdDate, mdfd_by, mdfd_date, dltdBy, dltdDate, dltdFlag);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // cursor and database are closed below on this path too
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // This outer try catches any exception from closing the cursor, so the method still
        // reaches its return.
        try {
            if (cursor != null)
                cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        // return category
        return category;
    }

    // Get All
    public ArrayList<CategoryClass> getCategoryList() {
        TAG = "getCategoryList";
        Log.d(MODULE, TAG);
        ArrayList<CategoryClass> categoryList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String selectQuery = null;
        try {
            selectQuery = "SELECT  * FROM category";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {

                // The list is created only when at least one row exists, so an empty table or a
                // failure returns null rather than an empty list, and callers must check for null.
                categoryList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String category_Id = cursor.getString(cursor
                                .getColumnIndex("CategoryID"));
                        String category_name = cursor.getString(cursor
                                .getColumnIndex("CategoryName"));
                        String crtd_by = cursor.getString(cursor
                                .getColumnIndex("CreatedBy"));
                        String crtdDate = cursor.getString(cursor
                                .getColumnIndex("CreatedDate"));
                        String mdfd_by = cursor.getString(cursor
                                .getColumnIndex("ModifiedBy"));
                        String mdfd_date = cursor.getString(cursor
                                .getColumnIndex("ModifiedDate"));
                        String dltdBy = cursor.getString(cursor
                                .getColumnIndex("DeletedBy"));
                        String dltdDate = cursor.getString(cursor
                                .getColumnIndex("DeletedDate"));
                        String dltdFlag = cursor.getString(cursor
                                .getColumnIndex("DeletedFlag"));
                        categoryList.add(new CategoryClass(category_Id, category_name, crtd_by, crtdDate, mdfd_by, mdfd_date, dltdBy, dltdDate, dltdFlag));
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
        return categoryList;
    }

    // Checks whether a category with the given id exists
    public boolean isCategoryAvailable(String cat_id) {
        TAG = "isCategoryAvailable";
        Log.d(MODULE, TAG);
        boolean isExist = false;
        String selectQuery = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            selectQuery = "SELECT  * FROM category where CategoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{cat_id});
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                if (cursor != null)
                    cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isExist;
    }

    // Get all categories returned by the given query
    public ArrayList<CategoryClass> getCategoryListForSpinner(String query) {
        TAG = "getCategoryListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CategoryClass> categoryList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String selectQuery = null;
        try
        {
            selectQuery = query;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                categoryList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String category_Id = cursor.getString(cursor
                                .getColumnIndex("CategoryID"));
                        String category_name = cursor.getString(cursor
                                .getColumnIndex("CategoryName"));
                        String crtd_by = cursor.getString(cursor
                                .getColumnIndex("CreatedBy"));
                        String crtdDate = cursor.getString(cursor
                                .getColumnIndex("CreatedDate"));
                        String mdfd_by = cursor.getString(cursor
                                .getColumnIndex("ModifiedBy"));
                        String mdfd_date = cursor.getString(cursor
                                .getColumnIndex("ModifiedDate"));
                        String dltdBy = cursor.getString(cursor
                                .getColumnIndex("DeletedBy"));
                        String dltdDate = cursor.getString(cursor
                                .getColumnIndex("DeletedDate"));
                        String dltdFlag = cursor.getString(cursor
                                .getColumnIndex("DeletedFlag"));
                        categoryList.add(new CategoryClass(category_Id, category_name, crtd_by, crtdDate, mdfd_by, mdfd_date, dltdBy, dltdDate, dltdFlag));
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is also closed in the finally block below.
            if (cursor != null)
                cursor.close();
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
        return categoryList;
    }

    // Get id, name and code of the categories returned by the given query
    public ArrayList<CategoryClass> getCategoryListByQuery(String str) {
        TAG = "getCategoryListByQuery";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<CategoryClass> type_list = null;
        String selectQuery = null;
        try {
            selectQuery = str;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                type_list = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String Id = cursor.getString(0);
                        String Name = cursor.getString(1);
                        String Code = cursor.getString(2);
                        CategoryClass type_Class = new CategoryClass(Id, Name,Code);
                        type_list.add(type_Class);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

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
        return type_list;
    }

    // Get id and name of the categories returned by the given query
    public ArrayList<CategoryClass> getCategorysListByQuery(String str) {
        TAG = "getCategoryListByQuery";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<CategoryClass> type_list = null;
        String selectQuery = null;
        try {
            selectQuery = str;
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                type_list = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String Id = cursor.getString(0);
                        String Name = cursor.getString(1);
                        CategoryClass type_Class = new CategoryClass(Id, Name,"");
                        type_list.add(type_Class);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return type_list;
    }

    // Updating single category
    public long updateCategoryDetail(String categoryId, CategoryClass cate) {
        TAG = "updateCategoryDetail";
        Log.d(MODULE, TAG);
        long ret = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The row is found by the categoryId argument, but the new id comes from cate, so the
            // two can differ: with categoryId "5" and a cate id of "6", the stored row 5 becomes
            // id 6.
            values.put("CategoryID", cate.getCategoryId());
            values.put("CategoryName", cate.getCategoryName());
            values.put("ModifiedBy", cate.getModiBy());
            values.put("ModifiedDate", cate.getModiDate());

            // A result of 0 means no stored row had categoryId; nothing is inserted in that case.
            ret = db.update("category", values, "CategoryID=?",
                    new String[]{categoryId});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return ret;
    }
}
