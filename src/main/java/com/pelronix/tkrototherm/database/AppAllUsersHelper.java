/*
 * Answers lookups on the allusers table through the database that the DatabaseHelper base opens.
 * Each method opens the database, runs one query, copies what it needs out of the cursor into
 * Strings or new objects, and closes the cursor and the database in finally before returning. Any
 * exception is logged and the method's default comes back: "", false or an empty list. A caller
 * therefore can't tell a failed query from a user who is not stored. The two invite-member lookups
 * share one private query builder, which leaves out users who already have an undeleted
 * ProjectMembers row for the project.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;
import com.pelronix.tkrototherm.pojo.ItemInviteMember;

import java.util.ArrayList;

/**
 * Reads the allusers table, the users of the account as downloaded by the sync.
 */
public class AppAllUsersHelper extends DatabaseHelper {
    public static final String MODULE = "AppAllUsersHelper";
    /**
     * This static is shared by all instances, and each public method overwrites it with its own
     * name before logging. getInviteMembers never sets it, so its log lines carry the name of
     * whichever public method called it.
     */
    public static String TAG = "";

    public AppAllUsersHelper(Context context) {
        super(context);
    }

    /**
     * First name and surname of the user joined with a space, or "" when the user is not stored.
     */
    public String getUserNameFull(String userId) {
        TAG = "getUserNameFull";
        Log.d(MODULE, TAG);
        String userName = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // IFNULL keeps a missing part from turning the whole name NULL: with FirstName NULL
            // and Surname "Smith" the query yields " Smith", which trim turns into "Smith".
            // COLLATE NOCASE lets an id typed as "ab12" match a stored "AB12".
            String selectQuery = "SELECT IFNULL(FirstName,'') || ' ' || IFNULL(Surname,'') AS UserName FROM allusers WHERE UserID = ? COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null id into the text "null", so the query still runs and
            // simply finds no row.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            // When there is no row, userName keeps its "" default. If several rows match, only the
            // first is read.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                userName = cursor.getString(cursor.getColumnIndex("UserName")).trim();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null)
                cursor.close();
            // The close has its own try block. If getWritableDatabase threw, db is still null and
            // close raises a NullPointerException; catching it here lets the default value still
            // be returned.
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return userName;
    }

    /**
     * True when a user row with this id exists.
     */
    public boolean isAllUsersAvailable(String userId) {
        TAG = "isAllUsersAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT UserID FROM allusers WHERE UserID = ? COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            // Only the row count is checked, so one matching row or several both give true.
            if (cursor.getCount() > 0)
                isAvailable = true;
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
        return isAvailable;
    }

    /**
     * The user's IsSharePointAccess flag as stored, or "" when the user is not stored.
     */
    public String getIsSharePointAccess(String userId) {
        TAG = "getIsSharePointAccess";
        Log.d(MODULE, TAG);
        String access = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT IFNULL(IsSharePointAccess,'') AS IsSharePointAccess FROM allusers WHERE UserID = ? COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Because of IFNULL, a stored NULL also comes back as "", the same as a user who
                // is not stored.
                access = cursor.getString(cursor.getColumnIndex("IsSharePointAccess"));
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
        return access;
    }

    /**
     * Active users as id / full name pairs, ordered by name. Empty, never null.
     */
    public ArrayList<CommonClass> getAllUsersListForSpinner() {
        TAG = "getAllUsersListForSpinner";
        Log.d(MODULE, TAG);
        // DeletedFlag is compared with the text '0', so only rows holding exactly that value are
        // listed.
        return getOfflineAllUsersListByQuery("SELECT UserID AS UserID,FirstName || ' ' || Surname AS UserName "
                + "FROM allusers WHERE DeletedFlag='0' ORDER BY UserName ASC");
    }

    /**
     * Runs the given SQL as it is; it must select UserID and UserName. Returns an empty list when
     * nothing matches or the query fails.
     */
    public ArrayList<CommonClass> getOfflineAllUsersListByQuery(String selectQuery) {
        TAG = "getOfflineAllUsersListByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> usersList = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // No bind arguments are passed, so any value the query filters on must already be
            // written into its text.
            cursor = db.rawQuery(selectQuery, null);
            // The count check keeps do-while from reading an empty cursor; moveToFirst followed by
            // moveToNext visits each row once.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CommonClass user = new CommonClass();
                    user.setObjectId(cursor.getString(cursor.getColumnIndex("UserID")));
                    user.setObjName(cursor.getString(cursor.getColumnIndex("UserName")));
                    usersList.add(user);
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
        return usersList;
    }

    /**
     * Active users who are not yet members of the project (no undeleted ProjectMembers row), by
     * name. Empty, never null.
     */
    public ArrayList<ItemInviteMember> getInviteMembersByUser(String projectId) {
        TAG = "getInviteMembersByUser";
        Log.d(MODULE, TAG);
        return getInviteMembers(projectId, null);
    }

    /**
     * As getInviteMembersByUser, narrowed to users whose full name contains the search text.
     */
    public ArrayList<ItemInviteMember> getInviteMembersByUserSearch(String projectId, String searchText) {
        TAG = "getInviteMembersByUserSearch";
        Log.d(MODULE, TAG);
        return getInviteMembers(projectId, searchText);
    }

    /**
     * Passing null for searchText adds no name filter. An empty string instead becomes "%%", which
     * matches every name.
     */
    private ArrayList<ItemInviteMember> getInviteMembers(String projectId, String searchText) {
        ArrayList<ItemInviteMember> membersList = new ArrayList<ItemInviteMember>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT UserID, FirstName || ' ' || Surname AS UserName, ProfileImageURL FROM allusers"
                    + " WHERE DeletedFlag = '0'"
                    + " AND UserID NOT IN (SELECT UserID FROM ProjectMembers WHERE ProjectID = ? AND IsDeleted = '0')";
            String[] args = new String[]{String.valueOf(projectId)};
            if (searchText != null) {
                // The search is trimmed and wrapped in %: "ann " becomes "%ann%" and matches
                // "Joanne Smith". SQLite's LIKE ignores case for ASCII letters by default.
                selectQuery = selectQuery + " AND (FirstName || ' ' || Surname) LIKE ?";
                args = new String[]{String.valueOf(projectId), "%" + searchText.trim() + "%"};
            }
            // ORDER BY goes on after the optional filter, because it has to end the statement.
            selectQuery = selectQuery + " ORDER BY UserName ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, args);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ItemInviteMember member = new ItemInviteMember();
                    member.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    member.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                    member.setProfileURL(cursor.getString(cursor.getColumnIndex("ProfileImageURL")));
                    // Every member starts unchecked; the selected flag is left for the invite
                    // screen to change.
                    member.setSelected(false);
                    membersList.add(member);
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
        return membersList;
    }
}
