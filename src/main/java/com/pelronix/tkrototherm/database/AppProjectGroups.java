/*
 * Writes group-to-project invitation rows into ProjectGroups, either one at a time or as a
 * downloaded batch. Both paths build the column map with getValues. The batch path updates by
 * ProjectUserGroupID and inserts when no row matched, all in one transaction. Each method opens
 * and closes the database itself and logs errors instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.ProjectGroups;

import java.util.ArrayList;

/**
 * The ProjectGroups table: the user groups invited to a project.
 */
public class AppProjectGroups extends DatabaseHelper {
    public static final String MODULE = "AppProjectGroups";
    public static String TAG = "";

    public AppProjectGroups(Context context) {
        super(context);
    }

    /**
     * Maps all eight columns, including the ProjectUserGroupID key that the batch update matches
     * on.
     */
    private ContentValues getValues(ProjectGroups projectGroups) {
        ContentValues values = new ContentValues();
        values.put("ProjectUserGroupID", projectGroups.getProjectUserGroupID());
        values.put("ProjectID", projectGroups.getProjectID());
        values.put("GroupID", projectGroups.getGroupID());
        values.put("IsDeleted", projectGroups.getIsDeleted());
        values.put("CreatedBy", projectGroups.getCreatedBy());
        values.put("CreatedDate", projectGroups.getCreatedDate());
        values.put("ModifiedBy", projectGroups.getModifiedBy());
        values.put("ModifiedDate", projectGroups.getModifiedDate());
        return values;
    }

    /**
     * Inserts one group invitation. A failure is only logged.
     */
    public void addProjectGroups(ProjectGroups projectGroups) {
        TAG = "addProjectGroups";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A plain insert with no update step, unlike the batch path below.
            db.insert("ProjectGroups", null, getValues(projectGroups));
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
     * Writes the downloaded rows in one transaction, updating a stored ProjectUserGroupID in
     * place and inserting the others.
     */
    public void addProjectGroups_bulk(ArrayList<ProjectGroups> list) {
        TAG = "addProjectGroups_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The inner finally ends the transaction before the outer finally closes the database,
            // which keeps that order.
            db.beginTransaction();
            try {
                for (ProjectGroups projectGroups : list) {
                    ContentValues values = getValues(projectGroups);
                    // rows is 0 when no stored row has this ProjectUserGroupID, and only then is
                    // the row inserted.
                    int rows = db.update("ProjectGroups", values, "ProjectUserGroupID=?",
                            new String[]{values.getAsString("ProjectUserGroupID")});
                    if (rows == 0)
                        db.insert("ProjectGroups", null, values);
                }
                // Reached only if every row went through, so one SQLException rolls back the whole
                // batch.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w(TAG, e);
            } finally {
                db.endTransaction();
            }
            // Elapsed milliseconds since entry, logged even when the transaction was rolled back.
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
}
