/*
 * Stores and reads rows of the UpdateTaskCategories table, each linking a CategoryId to a TaskId
 * with CreatedBy and CreatedDate text. Every method gets its own writable handle from the
 * inherited getWritableDatabase and runs a single insert, query or delete, and most close the
 * handle before returning, so callers need no open or close sequence of their own. Failures are
 * caught and logged under MODULE and the shared TAG rather than thrown. Callers see them only
 * through the returned value (null, an empty or partial list, false, -1 or 0), and not at all for
 * the void insert methods. Every lookup or delete that takes an argument binds it as a ? parameter
 * instead of joining it into the SQL.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TaskCategoriesClass;

import java.util.ArrayList;

/**
 * App update update task categories Helper class
 */
public class AppUpdateTaskCategoriesHelper extends DatabaseHelper {
    /**
     * Log tag used by every message from this helper.
     */
    public static final String MODULE = "AppUpdTaskCatHelper";
    /**
     * Static, so one value is shared by all instances; each method overwrites it on entry so that
     * its later log lines carry that method's label.
     */
    public static String TAG = "";

    public AppUpdateTaskCategoriesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts each item of the list as its own row with no enclosing transaction, so rows written
     * before an exception stay in the table. An empty list opens and closes the database without
     * writing anything; a null list throws on size(), which is caught and logged.
     */
    public void addUpdateTaskCategories(ArrayList<TaskCategoriesClass> appUpdateTaskCategoriesList) {
        TAG = "appUpdateTaskCategoriesList";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            for (int i = 0; i < appUpdateTaskCategoriesList.size(); i++) {

                ContentValues values = new ContentValues();
                values.put("CategoryId", appUpdateTaskCategoriesList.get(i).getCategoryId());
                values.put("CreatedBy", appUpdateTaskCategoriesList.get(i).getCreatedBy());
                values.put("CreatedDate", appUpdateTaskCategoriesList.get(i).getCreatedDate());
                values.put("TaskId", appUpdateTaskCategoriesList.get(i).getTaskId());

                // SQLiteDatabase.insert reports a rejected row by returning -1 rather than
                // throwing, and that result is ignored here, so the loop moves on to the next
                // item.
                db.insert("UpdateTaskCategories", null, values);
            }
        }
        catch(Exception ex) {
            // Any exception thrown inside the loop ends it early, so items after the failing one
            // are not written.
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            try {
                // Runs whether or not the inserts succeeded, and a failure while closing is logged
                // and swallowed.
                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Add single update task categories into database.
     */
    public void addUpdateTaskCategories(TaskCategoriesClass appUpdateTaskCategories) {
        // Writes the four fields of one item as a single row; the row id or -1 returned by insert
        // is discarded, so the caller cannot tell whether the row was stored.
        TAG = "appUpdateTaskCategories";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("CategoryId", appUpdateTaskCategories.getCategoryId());
            values.put("CreatedBy", appUpdateTaskCategories.getCreatedBy());
            values.put("CreatedDate", appUpdateTaskCategories.getCreatedDate());
            values.put("TaskId", appUpdateTaskCategories.getTaskId());

            // Inserting Row
            db.insert("UpdateTaskCategories", null, values);
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            try {
                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Get update Task categories of a task
     *
     * @return Task categories (last matching record) <br/>
     * null - TaskCategoriesClass object is null  <br/>
     */
    public TaskCategoriesClass getUpdateTaskCategories(String taskCategoryId) {
        TAG = "getUpdateTaskCategories";
        Log.d(MODULE, TAG);

        TaskCategoriesClass taskCategories = null;

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Select Query String
            String selectQuery = "SELECT  * FROM UpdateTaskCategories where TaskId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // The argument is compared against the TaskId column, not CategoryId. String.valueOf
            // turns a null argument into the text "null", so null matches only rows whose TaskId
            // is that literal text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskCategoryId)});

            // Looping through all rows, keeping the last one
            if (cursor.getCount() > 0) {

                // Each pass replaces taskCategories, so only the row the cursor visits last
                // survives; with three matching rows for one task the third is returned. No ORDER
                // BY is given, so which row comes last follows SQLite's scan order.
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are looked up by name with getColumnIndex, so reading does not
                        // depend on the column order of the table.
                        String categoryId = cursor.getString(cursor.getColumnIndex("CategoryId"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String taskId = cursor.getString(cursor.getColumnIndex("TaskId"));

                        taskCategories = new TaskCategoriesClass(categoryId, createdBy, createdDate, taskId);
                    } while (cursor.moveToNext());
                }
            }

            // Cursor and database are only closed when the query succeeded
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        // Null when no row matched, or when an exception was caught before the first row was read.
        return taskCategories;
    }

    /**
     * Get List of update Task categories List
     *
     * @return Task category list <br/>
     * Empty list - No record exists  <br/>
     */
    public ArrayList<TaskCategoriesClass> getUpdateTaskCategoriesList() {
        TAG = "getUpdateTaskCategoriesList";
        Log.d(MODULE, TAG);

        // Created before the try, so the caller always gets a list object and never null.
        ArrayList<TaskCategoriesClass> updateTaskCategoriesList = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Select Query String
            String selectQuery = "SELECT  * FROM UpdateTaskCategories";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // No selection arguments, because this overload returns the rows of every task.
            cursor = db.rawQuery(selectQuery, null);

            // Looping through all rows and adding to list
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {
                        String categoryId = cursor.getString(cursor.getColumnIndex("CategoryId"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        String taskId = cursor.getString(cursor.getColumnIndex("TaskId"));

                        // Rows are appended in cursor order; if reading a later row throws, the
                        // rows already added are still returned.
                        updateTaskCategoriesList.add(new TaskCategoriesClass(categoryId, createdBy, createdDate, taskId));

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            try {

                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // Return updateTaskCategoriesList
        return updateTaskCategoriesList;
    }

    /**
     * Get List of update Task categories List
     *
     * @return Task category list <br/>
     * Empty list - No record exists  <br/>
     */
    public ArrayList<TaskCategoriesClass> getUpdateTaskCategoriesList(String taskId) {
        TAG = "getUpdateTaskCategoriesList";
        Log.d(MODULE, TAG);

        ArrayList<TaskCategoriesClass> updateTaskCategoriesList = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Select Query String
            String selectQuery = "SELECT  * FROM UpdateTaskCategories where TaskId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Same TaskId filter as getUpdateTaskCategories, but every matching row is kept
            // instead of only the last.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId)});

            // Looping through all rows and adding to list
            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {
                        String categoryId = cursor.getString(cursor.getColumnIndex("CategoryId"));
                        String createdBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
                        String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                        // Named taskIdVal because a local called taskId would clash with the
                        // method parameter of that name.
                        String taskIdVal = cursor.getString(cursor.getColumnIndex("TaskId"));

                        updateTaskCategoriesList.add(new TaskCategoriesClass(categoryId, createdBy, createdDate, taskIdVal));

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            try {

                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // Return updateTaskCategoriesList
        return updateTaskCategoriesList;
    }

    /**
     * check whether update Task categories exists or not.
     *
     * @param categoryId task category id
     * @return true - Updated task categories record exists<br/>
     * false - Updated task categories record not exists  <br/>
     */
    public boolean isUpdateTaskCategoriesAvailable(String categoryId) {
        TAG = "isUpdateTaskCategoriesAvailable";
        Log.d(MODULE, TAG);

        boolean isTrue = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Select Query String
            String selectQuery = "SELECT  * FROM UpdateTaskCategories where CategoryId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});

            // Only the row count is read, never the columns; one or more rows with this
            // CategoryId, under any task, gives true. When an exception is caught the answer stays
            // false.
            if (cursor.getCount() > 0) {

                isTrue = true;
            }
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            try {
                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // Return isTrue value
        return isTrue;
    }

    /**
     * Narrower than the one-argument overload: true only when a single row carries both this
     * TaskId and this CategoryId.
     */
    public boolean isUpdateTaskCategoriesAvailable(String taskId, String categoryId) {
        TAG = "isTaskCategoriesAvailable";
        Log.d(MODULE, TAG);

        boolean isTrue = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            // Select Query String
            String selectQuery = "SELECT  * FROM UpdateTaskCategories where TaskId = ?"
                    + " and CategoryId = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Arguments bind to the ? placeholders in order, TaskId first and then CategoryId;
            // swapping them would test the reversed pair.
            cursor = db.rawQuery(selectQuery,
                    new String[]{String.valueOf(taskId), String.valueOf(categoryId)});

            if (cursor.getCount() > 0) {

                isTrue = true;
            }
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            try {
                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        // Return isTrue value
        return isTrue;
    }

    /**
     * Delete updated task categories  from table.
     */
    public long deleteUpdateTaskCategories(String taskId) {
        TAG = "deleteUpdateTaskCategories";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        // Stays -1 when opening the database or deleting throws, which sets that case apart from
        // 0, meaning the delete ran but no row had this TaskId.
        long count = -1;

        try {
            db = this.getWritableDatabase();
            // Removes every category row of the task in one statement; delete returns the number
            // of rows removed.
            count = db.delete("UpdateTaskCategories", "TaskId = ?", new String[]{String.valueOf(taskId)});

            try {
                // Closing sits inside the outer try after the delete, with its own catch, so a
                // close failure is logged without changing the count already obtained.
                db.close();
            }
            catch(Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return count;
    }

    public int removeTableRecords() {
        TAG = "removeTableRecords";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;
        // Starts at 0, so a caught exception returns the same value as a table that was already
        // empty.
        int count = 0;

        try {
            db = this.getWritableDatabase();
            // A null where clause deletes every row of UpdateTaskCategories for all tasks, and
            // delete returns how many rows were removed.
            count = db.delete("UpdateTaskCategories", null, null);
        }
        catch(Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

        return count;
    }
}
