/*
 * Keeps the local Groups table in step with downloaded data and lists the groups that can still be
 * invited to a project. addGroups_bulk turns each Groups object into a column map and hands the
 * array to bulkInsert, which updates by GroupID and inserts only when nothing matched, all in one
 * transaction. Both listing methods go through getInviteGroups. Each method opens the database
 * itself and closes it before returning, and errors are logged rather than thrown.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.Groups;
import com.pelronix.tkrototherm.pojo.ItemInviteMember;

import java.util.ArrayList;

/**
 * The Groups table: user groups that can be invited to a project as a whole.
 */
public class AppGroupsHelper extends DatabaseHelper {
    public static final String MODULE = "AppGroupsHelper";
    /**
     * Static and overwritten at the start of each public method, so log lines carry the name of
     * whichever method set it last.
     */
    public static String TAG = "";

    public AppGroupsHelper(Context context) {
        super(context);
    }

    /**
     * Writes the downloaded groups in one transaction, updating a stored GroupID in place and
     * inserting the others.
     */
    public void addGroups_bulk(ArrayList<Groups> groupsList) {
        TAG = "addGroups_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            // One column map per group, in list order; an empty list gives an empty array, and
            // bulkInsert then commits an empty transaction.
            ContentValues[] bulkItems = new ContentValues[groupsList.size()];
            for (int i = 0; i < groupsList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("GroupID", groupsList.get(i).getGroupID());
                values.put("GroupName", groupsList.get(i).getGroupName());
                values.put("ShareCalls", groupsList.get(i).getShareCalls());
                values.put("ManagerID", groupsList.get(i).getManagerID());
                values.put("DeletedFlag", groupsList.get(i).getDeletedFlag());
                values.put("CreatedBy", groupsList.get(i).getCreatedBy());
                values.put("CreatedDate", groupsList.get(i).getCreatedDate());
                values.put("ModifiedBy", groupsList.get(i).getModifiedBy());
                values.put("ModifiedDate", groupsList.get(i).getModifiedDate());
                bulkItems[i] = values;
            }
            // Opened here so the finally block has a handle to close once bulkInsert, which
            // fetches its own writable handle, has finished.
            db = this.getWritableDatabase();
            bulkInsert(bulkItems);
            Log.d(MODULE, TAG + (System.currentTimeMillis() - start));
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

    /* Updates each row by GroupID, inserting it when no row matched; returns the number of inserted rows */
    public int bulkInsert(ContentValues[] values) {
        int rowsInserted = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // setTransactionSuccessful is reached only after the loop ends, so an SQLException on any
        // row rolls back every earlier row of this call.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                int rows = db.update("Groups", cv, "GroupID=?", new String[]{cv.getAsString("GroupID")});
                // Insert only when the update matched no GroupID; insert returns the new row id or
                // -1, so only rows actually added are counted. With three groups of which two are
                // stored, the result is 1.
                if (rows == 0 && db.insert("Groups", null, cv) > 0)
                    rowsInserted++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
        } finally {
            db.endTransaction();
        }
        return rowsInserted;
    }

    /**
     * Undeleted groups not yet added to the project, by name, as invite items whose UserID holds
     * the GroupID. Empty, never null.
     */
    public ArrayList<ItemInviteMember> getAllGroupsByUser(String projectId) {
        TAG = "getAllGroupsByUser";
        Log.d(MODULE, TAG);
        return getInviteGroups(projectId, null);
    }

    /**
     * As getAllGroupsByUser, narrowed to groups whose name contains the search text.
     */
    public ArrayList<ItemInviteMember> getAllGroupsByUserSearch(String projectId, String searchText) {
        TAG = "getAllGroupsByUserSearch";
        Log.d(MODULE, TAG);
        return getInviteGroups(projectId, searchText);
    }

    private ArrayList<ItemInviteMember> getInviteGroups(String projectId, String searchText) {
        ArrayList<ItemInviteMember> groupList = new ArrayList<ItemInviteMember>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The subquery drops groups that already have an undeleted ProjectGroups row for this
            // project, so a group whose project row has IsDeleted other than '0' is listed again.
            String selectQuery = "SELECT GroupID, GroupName FROM Groups WHERE DeletedFlag = '0'"
                    + " AND GroupID NOT IN (SELECT GroupID FROM ProjectGroups WHERE ProjectID = ? AND IsDeleted = '0')";
            String[] args = new String[]{String.valueOf(projectId)};
            // A null searchText, as getAllGroupsByUser passes, skips the name filter. Otherwise
            // the text is trimmed and wrapped in wildcards, so "  north " becomes "%north%", and
            // an all-blank text becomes "%%", which matches every non-null name.
            if (searchText != null) {
                selectQuery = selectQuery + " AND GroupName LIKE ?";
                args = new String[]{String.valueOf(projectId), "%" + searchText.trim() + "%"};
            }
            selectQuery = selectQuery + " ORDER BY GroupName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, args);
            // getCount guards the empty result; the do-while reads the first row before advancing,
            // so each row is visited once.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ItemInviteMember group = new ItemInviteMember();
                    group.setUserID(cursor.getString(cursor.getColumnIndex("GroupID")));
                    group.setUserName(cursor.getString(cursor.getColumnIndex("GroupName")));
                    group.setSelected(false);
                    groupList.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure part way keeps the rows already added, so the caller may get a partial
            // list rather than an empty one.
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
        return groupList;
    }
}
