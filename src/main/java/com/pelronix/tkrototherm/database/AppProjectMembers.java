/*
 * Stores project memberships and tracks which ones still have to be sent. Rows written on the
 * device come through addProjectMembers or the accept and decline updates, which set IsUpdated to
 * '1', the latter via stamp. Downloaded rows arrive through addProjectMembers_bulk with IsUpdated
 * '0'. The getUpdated queries collect the pending rows, and updateSynchedProjectMemberDetails
 * clears the flag, so calling it before the rows are sent drops them from every later pending
 * query. Readers share getMembers and readMember, while getProjectMembersList joins allusers for
 * names and pictures.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ItemProjectMember;
import com.pelronix.tkrototherm.pojo.ProjectMembers;

import java.util.ArrayList;

/**
 * The ProjectMembers table: who is invited to, has accepted or has declined each project. Rows
 * changed on the device carry IsUpdated '1' until postProjectMembers has sent them.
 */
public class AppProjectMembers extends DatabaseHelper {
    public static final String MODULE = "AppProjectMembers";
    /**
     * Static and rewritten by each public method; getMembers and updateMember read it for their
     * log lines, so those lines show the calling method's name.
     */
    public static String TAG = "";

    public AppProjectMembers(Context context) {
        super(context);
    }

    /**
     * Maps the thirteen synced columns; IsUpdated is left out so each caller sets it to suit where
     * the row came from.
     */
    private ContentValues getValues(ProjectMembers member) {
        ContentValues values = new ContentValues();
        values.put("ProjectMemberID", member.getProjectMemberID());
        values.put("ProjectID", member.getProjectID());
        values.put("UserID", member.getUserID());
        values.put("IsInvited", member.getIsInvited());
        values.put("IsAccepted", member.getIsAccepted());
        values.put("AcceptedDate", member.getAcceptedDate());
        values.put("IsDeclined", member.getIsDeclined());
        values.put("DeclinedDate", member.getDeclinedDate());
        values.put("IsDeleted", member.getIsDeleted());
        values.put("CreatedBy", member.getCreatedBy());
        values.put("CreatedDate", member.getCreatedDate());
        values.put("ModifiedBy", member.getModifiedBy());
        values.put("ModifiedDate", member.getModifiedDate());
        return values;
    }

    /**
     * Reads the same thirteen columns by name from the cursor's current row, so a query given to
     * getMembers must select them all, as SELECT * does; IsUpdated is not read.
     */
    private ProjectMembers readMember(Cursor cursor) {
        ProjectMembers member = new ProjectMembers();
        member.setProjectMemberID(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
        member.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
        member.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
        member.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
        member.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
        member.setAcceptedDate(cursor.getString(cursor.getColumnIndex("AcceptedDate")));
        member.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
        member.setDeclinedDate(cursor.getString(cursor.getColumnIndex("DeclinedDate")));
        member.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
        member.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
        member.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
        member.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
        member.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
        return member;
    }

    /**
     * Inserts a membership made on the device, marked to be posted.
     */
    public void addProjectMembers(ProjectMembers member) {
        TAG = "addProjectMembers";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = getValues(member);
            // Marked '1' so the pending queries pick the row up for posting.
            values.put("IsUpdated", "1");
            db.insert("ProjectMembers", null, values);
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
     * Writes the downloaded memberships in one transaction, updating a stored ProjectMemberID in
     * place and inserting the others. They are stored as already posted.
     */
    public void addProjectMembers_bulk(ArrayList<ProjectMembers> list) {
        TAG = "addProjectMembers_bulk:";
        Log.d(MODULE, TAG);
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ProjectMembers member : list) {
                    ContentValues values = getValues(member);
                    // Downloaded rows are stored with '0'. An update here also clears the mark on
                    // a matching local row, so a local change not yet posted is replaced by the
                    // downloaded copy.
                    values.put("IsUpdated", "0");
                    int rows = db.update("ProjectMembers", values, "ProjectMemberID=?",
                            new String[]{values.getAsString("ProjectMemberID")});
                    // Insert only when no stored row has this ProjectMemberID.
                    if (rows == 0)
                        db.insert("ProjectMembers", null, values);
                }
                // Reached only after the whole loop, so an SQLException on any row rolls back the
                // batch.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.w(TAG, e);
            } finally {
                db.endTransaction();
            }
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

    /**
     * True when the user has an undeleted membership row (invited, accepted or declined) in the
     * project.
     */
    public boolean getProjectMembersAvailableForProject(String projectId, String userId) {
        TAG = "getProjectMembersAvailableForProject";
        Log.d(MODULE, TAG);
        // Passes as soon as one matching row exists, whether it is invited, accepted or declined.
        return getMembers("SELECT * FROM ProjectMembers WHERE ProjectID = ? AND UserID = ? AND IsDeleted = '0'",
                new String[]{String.valueOf(projectId), String.valueOf(userId)}).size() > 0;
    }

    /**
     * The user's undeleted membership row in the project, or null when there is none.
     */
    public ProjectMembers getProjectMembersIsAcceptedProject(String projectId, String userId) {
        TAG = "getProjectMembersIsAcceptedProject";
        Log.d(MODULE, TAG);
        // IsAccepted is not part of the filter, so an invited or declined row is returned as well;
        // with several matches, the first row the query yields is taken.
        ArrayList<ProjectMembers> list = getMembers("SELECT * FROM ProjectMembers WHERE ProjectID = ? AND UserID = ? AND IsDeleted = '0'",
                new String[]{String.valueOf(projectId), String.valueOf(userId)});
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * All rows still to be posted.
     */
    public ArrayList<ProjectMembers> getUpdatedProjectMembersList() {
        TAG = "getUpdatedProjectMembersList";
        Log.d(MODULE, TAG);
        // No placeholders in this query, so no arguments are bound.
        return getMembers("SELECT * FROM ProjectMembers WHERE IsUpdated = '1'", null);
    }

    /**
     * The row with this ProjectMemberID when it is still to be posted, else an empty list.
     */
    public ArrayList<ProjectMembers> getUpdatedProjectMembersList(String projectMemberId) {
        TAG = "getUpdatedProjectMembersList";
        Log.d(MODULE, TAG);
        // Also empty when the row exists but is already marked as posted.
        return getMembers("SELECT * FROM ProjectMembers WHERE IsUpdated = '1' AND ProjectMemberID = ?",
                new String[]{String.valueOf(projectMemberId)});
    }

    /**
     * The project's rows still to be posted.
     */
    public ArrayList<ProjectMembers> getUpdatedProjectMembersByProject(String projectId) {
        TAG = "getUpdatedProjectMembersByProject";
        Log.d(MODULE, TAG);
        return getMembers("SELECT * FROM ProjectMembers WHERE IsUpdated = '1' AND ProjectID = ?",
                new String[]{String.valueOf(projectId)});
    }

    // Runs the query and maps every row; empty, never null, when nothing matches or it fails
    private ArrayList<ProjectMembers> getMembers(String selectQuery, String[] args) {
        // Created before the query, so a failure returns an empty list or the rows read before it
        // failed, never null.
        ArrayList<ProjectMembers> list = new ArrayList<ProjectMembers>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, args);
            // getCount guards the empty result; the do-while maps the first row before advancing.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(readMember(cursor));
                } while (cursor.moveToNext());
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
        return list;
    }

    /**
     * Marks the rows as posted.
     */
    public void updateSynchedProjectMemberDetails(ArrayList<ProjectMembers> list) {
        TAG = "updateSynchedProjectMemberDetails";
        Log.d(MODULE, TAG);
        // One shared map that changes only IsUpdated, so ModifiedBy and ModifiedDate keep their
        // values.
        ContentValues values = new ContentValues();
        values.put("IsUpdated", "0");
        // Each row goes through updateMember with its own open and close, not one transaction, so
        // a failure part way leaves earlier rows cleared and later ones still pending.
        for (ProjectMembers member : list) {
            updateMember(member.getProjectMemberID(), values);
        }
    }

    /**
     * The user accepts the invitation.
     */
    public long updateProjectMembersDetailAccepted(String projectMemberId) {
        TAG = "updateProjectMembersDetailAccepted";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // IsDeclined and DeclinedDate are left as they are; only
        // updateProjectMembersDetailAcceptedInvitedDeclined also resets the declined fields.
        values.put("IsAccepted", "1");
        values.put("AcceptedDate", AppUtils.GetDateTime_Sqlite());
        return updateMember(projectMemberId, stamp(values));
    }

    /**
     * The user declines the invitation.
     */
    public long updateProjectMembersDetailDeclined(String projectMemberId) {
        TAG = "updateProjectMembersDetailDeclined";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // IsAccepted and AcceptedDate are likewise left unchanged here.
        values.put("IsDeclined", "1");
        values.put("DeclinedDate", AppUtils.GetDateTime_Sqlite());
        return updateMember(projectMemberId, stamp(values));
    }

    /**
     * Makes the row an invited and accepted membership (the project owner's own row).
     */
    public long updateProjectMembersDetailAcceptedInvitedDeclined(String projectMemberId) {
        TAG = "updateProjectMembersDetailAcceptedInvitedDeclined";
        Log.d(MODULE, TAG);
        ContentValues values = new ContentValues();
        // Sets every status column at once, so the row reads invited and accepted whatever it held
        // before; DeclinedDate becomes an empty string, not NULL.
        values.put("IsInvited", "1");
        values.put("IsAccepted", "1");
        values.put("AcceptedDate", AppUtils.GetDateTime_Sqlite());
        values.put("IsDeclined", "0");
        values.put("DeclinedDate", "");
        return updateMember(projectMemberId, stamp(values));
    }

    // Adds the modifier, the modified time and the to-be-posted mark
    private ContentValues stamp(ContentValues values) {
        // The modifier comes from AppUtils.G_USERID; IsUpdated '1' is what puts the row back into
        // the pending queries.
        values.put("ModifiedBy", AppUtils.G_USERID);
        values.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
        values.put("IsUpdated", "1");
        return values;
    }

    // Returns the number of rows changed, or -1 when the update throws
    private long updateMember(String projectMemberId, ContentValues values) {
        // Stays -1 when the update throws, while 0 means no row had this ProjectMemberID, so
        // callers can tell the two cases apart.
        long rows = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            rows = db.update("ProjectMembers", values, "ProjectMemberID = ?", new String[]{String.valueOf(projectMemberId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return rows;
    }

    /**
     * The project's undeleted memberships with each member's name and picture, by name. Empty,
     * never null.
     */
    public ArrayList<ItemProjectMember> getProjectMembersList(String projectId) {
        TAG = "getProjectMembersList";
        Log.d(MODULE, TAG);
        ArrayList<ItemProjectMember> list = new ArrayList<ItemProjectMember>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // LEFT JOIN keeps memberships whose user is missing from allusers. Their UserName is
            // NULL, because concatenating NULL with || gives NULL, and SQLite sorts NULLs first in
            // ascending order; ProfileImageURL is NULL for them too.
            String selectQuery = "SELECT PM.ProjectID, PM.UserID, US.FirstName || ' ' || US.Surname AS UserName, "
                    + "PM.IsInvited, PM.IsAccepted, PM.IsDeclined, PM.IsUpdated, PM.ProjectMemberID, "
                    + "US.ProfileImageURL FROM ProjectMembers PM LEFT JOIN allusers US ON US.UserID = "
                    + "PM.UserID WHERE PM.ProjectID = ? AND PM.IsDeleted = '0' ORDER BY UserName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(projectId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ItemProjectMember member = new ItemProjectMember();
                    member.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                    member.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    member.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                    member.setIsInvited(cursor.getString(cursor.getColumnIndex("IsInvited")));
                    member.setIsAccepted(cursor.getString(cursor.getColumnIndex("IsAccepted")));
                    member.setIsDeclined(cursor.getString(cursor.getColumnIndex("IsDeclined")));
                    member.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                    // The membership key goes into the field shared by member and group ids.
                    member.setProjectMemberOrGroupID(cursor.getString(cursor.getColumnIndex("ProjectMemberID")));
                    member.setProfileURL(cursor.getString(cursor.getColumnIndex("ProfileImageURL")));
                    list.add(member);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure part way returns the members read so far.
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
        return list;
    }
}
