/*
 * Stores and reads UserGroups rows, each linking a user ID to a group ID with deleted flag and
 * created/modified audit fields, in the UserGroups table of the app's SQLite database. Writes go
 * in three ways: a batch path that upserts by ID inside one transaction, a plain single-row
 * insert, and an update keyed by a caller-given ID. Reads turn cursor rows into UserGroups
 * objects, look up one row or all rows, test whether an ID exists, or list a group's users not yet
 * active in a project's ProjectMembers rows. Each public method opens its own database handle and
 * closes it before returning. Errors are logged and turned into default results, not thrown.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.UserGroups;

import java.util.ArrayList;

public class AppUserGroupsHelper extends DatabaseHelper {
    public static final String MODULE = "AppUserGroupsHelper";
    /**
     * Static and shared by every instance; each method overwrites it on entry, so log lines carry
     * the name of the most recently entered method.
     */
    public static String TAG = "";
    public AppUserGroupsHelper(Context context) {
        super(context);
    }

    /*Add UserGroups table List*/
    public void addUserGroups_bulk(ArrayList<UserGroups> userGroupsList) {
        TAG = "addUserGroups_bulk:";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        long start = System.currentTimeMillis();
        // Sized to the list; an empty list gives a zero-length array, so bulkInsert runs an empty
        // transaction and returns 0.
        ContentValues[] bulkItems = new ContentValues[userGroupsList.size()];
        try {
            db = this.getWritableDatabase();
            for (int i = 0; i < userGroupsList.size(); i++) {
                ContentValues dataValues = new ContentValues();
                dataValues.put("ID", userGroupsList.get(i).getID());
                dataValues.put("UserID", userGroupsList.get(i).getUserID());
                dataValues.put("GroupID", userGroupsList.get(i).getGroupID());
                dataValues.put("DeletedFlag", userGroupsList.get(i).getDeletedFlag());
                dataValues.put("CreatedBy", userGroupsList.get(i).getCreatedBy());
                dataValues.put("CreatedDate", userGroupsList.get(i).getCreatedDate());
                dataValues.put("ModifiedBy", userGroupsList.get(i).getModifiedBy());
                dataValues.put("ModifiedDate", userGroupsList.get(i).getModifiedDate());
                bulkItems[i] = dataValues;
            }
            // The count of newly inserted rows that bulkInsert returns is not used here.
            bulkInsert(bulkItems);
            long end = System.currentTimeMillis();
            // Logs the elapsed milliseconds after the method name, e.g. start 1000 and end 1250
            // log "addUserGroups_bulk:250".
            Log.d(MODULE, TAG + (end - start));
        } catch (Exception e) {
            // Any exception, including one from a null list, is logged and swallowed, so the
            // caller gets no signal that rows were not written.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // The nested try keeps a failing close from leaving the method as an exception.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /* Updates each row by ID, inserting it when no row matched; returns the number of inserted rows */
    public int bulkInsert(ContentValues[] values) {
        int rwaInserted = 0;
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        // All updates and inserts in the array commit together; if a SQLException skips
        // setTransactionSuccessful, endTransaction rolls back every row of this call.
        sqlDB.beginTransaction();
        try {
            for (ContentValues cv : values) {
                // Matches on the row's own ID value as text; update returns the number of matched
                // rows, so a nonzero result means the row existed and was overwritten. Given IDs
                // "5" (stored) and "9" (new), "5" is updated and skipped, "9" is inserted, and the
                // method returns 1.
                int rows = sqlDB.update("UserGroups", cv, "ID=?", new String[]{cv.getAsString("ID")});
                if (rows != 0)
                    continue;
                long newID = sqlDB.insert("UserGroups", null, cv);
                // insert returns -1 on failure, so only rows that really went in are counted.
                if (newID > 0) {
                    rwaInserted++;
                }
            }
            sqlDB.setTransactionSuccessful();
        } catch (SQLException e) {
            // Uses the shared TAG as the log tag; the rolled-back rows are not reported to the
            // caller beyond a lower count.
            Log.w(TAG, e);
        } finally {
            sqlDB.endTransaction();
        }
        return rwaInserted;
    }

    /*Add UserGroups table Detail*/
    public void addUserGroups(UserGroups userGroups) {
        TAG = "appUserGroups";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Creating content values
            ContentValues values = new ContentValues();
            // Inserting Row
            values.put("ID", userGroups.getID());
            values.put("UserID", userGroups.getUserID());
            values.put("GroupID", userGroups.getGroupID());
            values.put("DeletedFlag", userGroups.getDeletedFlag());
            values.put("CreatedBy", userGroups.getCreatedBy());
            values.put("CreatedDate", userGroups.getCreatedDate());
            values.put("ModifiedBy", userGroups.getModifiedBy());
            values.put("ModifiedDate", userGroups.getModifiedDate());
            // No update is tried first, unlike bulkInsert, so what a repeated ID does here depends
            // on the table's constraints.
            db.insert("UserGroups", null, values);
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
     * Returns the number of rows update changed, widened to long: 0 when no row has ID rwId, and
     * -1 when an exception happened before the update finished.
     */
    public long updateUserGroupsDetail(String rwId, UserGroups userGroups) {
        TAG = "updateUserGroupsDetail";
        Log.d(MODULE, TAG);
        long id = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The ID column is also rewritten from the object, so with rwId "7" and an object ID
            // of "8", row 7 ends up with ID 8.
            values.put("ID", userGroups.getID());
            values.put("UserID", userGroups.getUserID());
            values.put("GroupID", userGroups.getGroupID());
            values.put("DeletedFlag", userGroups.getDeletedFlag());
            values.put("CreatedBy", userGroups.getCreatedBy());
            values.put("CreatedDate", userGroups.getCreatedDate());
            values.put("ModifiedBy", userGroups.getModifiedBy());
            values.put("ModifiedDate", userGroups.getModifiedDate());
            id = db.update("UserGroups", values, "ID=?", new String[]{String.valueOf(rwId)});

            // This close sits inside the outer try, so it is skipped when an earlier step throws.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return id;
    }


    /**
     * getting single UserGroups record
     */
    public UserGroups getUserGroups(String rwId) {
        TAG = "getUserGroups";
        Log.d(MODULE, TAG);
        // Stays null when no row matches or an error occurs, so callers must null-check the
        // result.
        UserGroups userGroups = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT * FROM UserGroups WHERE ID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rwId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Every matching row builds a fresh object that replaces the last one, so if
                    // several rows share the ID the last row the cursor returns wins.
                    do {
                        userGroups = new UserGroups();
                        userGroups.setID(cursor.getString(cursor.getColumnIndex("ID")));
                        userGroups.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                        userGroups.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
                        userGroups.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                        userGroups.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        userGroups.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        userGroups.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        userGroups.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                    } while (cursor.moveToNext());
                }
            }
            // Cursor and database are closed only on the success path; an exception above jumps
            // past both closes.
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
        return userGroups;
    }


    /**
     * Getting All UserGroups
     */
    public ArrayList<UserGroups> getUserGroupsList() {
        TAG = "getUserGroupsList";
        Log.d(MODULE, TAG);
        // Rows already added stay in this list if an error occurs partway through, so the caller
        // may get a partial list rather than an empty one.
        ArrayList<UserGroups> userGroupsListArray = new ArrayList<UserGroups>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM UserGroups";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            // An empty table leaves the list empty, never null.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserGroups userGroups = new UserGroups();
                        userGroups.setID(cursor.getString(cursor.getColumnIndex("ID")));
                        userGroups.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                        userGroups.setGroupID(cursor.getString(cursor.getColumnIndex("GroupID")));
                        userGroups.setDeletedFlag(cursor.getString(cursor.getColumnIndex("DeletedFlag")));
                        userGroups.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        userGroups.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        userGroups.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        userGroups.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));

                        userGroupsListArray.add(userGroups);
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
        return userGroupsListArray;
    }

    /**
     * checks whether a UserGroups record with the given ID exists
     */
    public boolean isUserGroupsAvailable(String id) {
        TAG = "isUserGroupsAvailable";
        Log.d(MODULE, TAG);
        boolean isUserGroupsAvailable = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM UserGroups where ID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

            // Only the row count matters; no column is read, and on any error the method falls
            // back to false.
            int count = cursor.getCount();
            if (count > 0) {
                isUserGroupsAvailable = true;
            } else {
                isUserGroupsAvailable = false;
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // Unlike the other readers, the cursor is closed in finally, so it is released even
            // when the query throws.
            if (cursor != null)
                if (cursor != null)
                    cursor.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return isUserGroupsAvailable;
    }

    /**
     * Returned objects carry only UserID; every other field is left unset because the query
     * selects just that column.
     */
    public ArrayList<UserGroups> getMemberinUserGroup(String groupID, String projectId) {
        TAG = "getMemberinUserGroup";
        Log.d(MODULE, TAG);

        ArrayList<UserGroups> userGroupsListArray = new ArrayList<UserGroups>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Excludes users who already have a ProjectMembers row for this project with IsDeleted
            // '0'. For group G with users U1, U2 and U3, where project P lists U2 with IsDeleted
            // '0' and U3 with '1', the result is U1 and U3.
            String selectQuery = "SELECT UserID FROM UserGroups WHERE GroupID =  ?"
                    + " AND UserID Not in (SELECT UserID FROM ProjectMembers WHERE ProjectID =  ? AND IsDeleted =  '0')";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Both values are bound as parameters in order, first to GroupID and then to
            // ProjectID.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupID), String.valueOf(projectId)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserGroups userGroups = new UserGroups();
                        userGroups.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                        userGroupsListArray.add(userGroups);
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
        // Returns an empty list when no user qualifies or when the query fails.
        return userGroupsListArray;
    }
}
