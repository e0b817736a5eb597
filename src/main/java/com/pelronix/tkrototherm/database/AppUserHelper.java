/*
 * Stores the signed-in user in the local User table and tracks where the next sync should start.
 * addUser writes the full record, including PrevSyncDt and SyncGUID. updateUser rewrites the
 * profile fields from a later sign-in, and updatePrevSyncDt changes only the sync time. Lookups go
 * through getUserRows: getUserDetail narrows its result to the first row and
 * checkUserByIDAvailable to a yes or no, so the existence check reads the whole row. Each database
 * call opens and closes its own handle and logs failures instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.UserClass;

import java.util.ArrayList;

/**
 * The User table: the signed-in user as the sign-in reply gave it, with the time of the last sync.
 */
public class AppUserHelper extends DatabaseHelper {
    public static final String MODULE = "AppUserHelper";
    /**
     * Static and shared by every instance. Each method overwrites it, so getUserDetail's log shows
     * getUserRows.
     */
    public static String TAG = "";

    public AppUserHelper(Context context) {
        super(context);
    }

    /**
     * Stores the signed-in user. Returns the new row id, or -1 on failure.
     */
    public long addUser(UserClass user) {
        TAG = "addUser";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("UserID", user.getId());
            values.put("Title", user.getTitle());
            values.put("FirstName", user.getFirstName());
            values.put("SurName", user.getSurName());
            values.put("UserName", user.getUserName());
            values.put("Password", user.getPassword());
            values.put("PhoneNo", user.getPhoneNo());
            values.put("EmailID", user.getEmailID());
            values.put("CompanyID", user.getCompanyID());
            values.put("UserTypeID", user.getUserTypeID());
            values.put("DepartmentID", user.getDepartmentID());
            values.put("JobTitleID", user.getJobTitleID());
            values.put("Status", user.getStatus());
            values.put("IsRemember", user.getIsRemember());
            values.put("CreatedDate", user.getCreatedDate());
            values.put("ModifiedDate", user.getModifiedDate());
            // The two sync columns are taken from the sign-in object only on this insert. After
            // that only updatePrevSyncDt changes PrevSyncDt, and nothing in this class writes
            // SyncGUID again.
            values.put("PrevSyncDt", user.getPrevSyncDt());
            values.put("SyncGUID", user.getSyncGUID());
            values.put("ProfilePicture", user.getProfilePicture());
            // db.insert returns -1 on a rejected row, as the catch does on an exception. This
            // method does not check for an existing row; checkUserByIDAvailable lets a caller
            // choose between this and updateUser.
            result = db.insert("User", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // db is still null if getWritableDatabase threw, and this close then throws; the
                // inner catch logs it so the result is still returned.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Refreshes the stored user from a new sign-in. The last sync time and sync id stay, so the
     * next sync goes on from where the last one ended. Returns the number of rows changed, or -1.
     */
    public long updateUser(String userId, UserClass user) {
        TAG = "updateUser";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // UserID is rewritten as well. The row is found by the userId argument, so if
            // user.getId() differs, the row's key changes to it and later lookups by the old id
            // find nothing.
            values.put("UserID", user.getId());
            values.put("Title", user.getTitle());
            values.put("FirstName", user.getFirstName());
            values.put("SurName", user.getSurName());
            values.put("UserName", user.getUserName());
            values.put("Password", user.getPassword());
            values.put("PhoneNo", user.getPhoneNo());
            values.put("EmailID", user.getEmailID());
            values.put("CompanyID", user.getCompanyID());
            values.put("UserTypeID", user.getUserTypeID());
            values.put("DepartmentID", user.getDepartmentID());
            values.put("JobTitleID", user.getJobTitleID());
            values.put("Status", user.getStatus());
            values.put("IsRemember", user.getIsRemember());
            values.put("CreatedDate", user.getCreatedDate());
            values.put("ModifiedDate", user.getModifiedDate());
            values.put("ProfilePicture", user.getProfilePicture());
            // update returns 0 when no stored row has userId; -1 is left only for a caught
            // exception.
            result = db.update("User", values, "UserID = ?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * True when the user is already stored.
     */
    public boolean checkUserByIDAvailable(String userId) {
        TAG = "checkUserByIDAvailable";
        Log.d(MODULE, TAG);
        // The check goes through the full row read, so any failure inside getUserRows also reads
        // as not stored.
        return getUserDetail(userId) != null;
    }

    // Every stored row of the user
    private ArrayList<UserClass> getUserRows(String userId) {
        TAG = "getUserRows";
        Log.d(MODULE, TAG);
        ArrayList<UserClass> list = new ArrayList<UserClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM User WHERE UserID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf makes a null userId into the text "null", which is matched as it
            // stands.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // The 19 values go to the UserClass constructor by position, each read as text
                    // through getString, with NULL read as null. A column missing from the table
                    // makes getColumnIndex -1 and getString throw, which ends the loop with the
                    // rows read so far.
                    list.add(new UserClass(cursor.getString(cursor.getColumnIndex("UserID")),
                            cursor.getString(cursor.getColumnIndex("Title")),
                            cursor.getString(cursor.getColumnIndex("FirstName")),
                            cursor.getString(cursor.getColumnIndex("SurName")),
                            cursor.getString(cursor.getColumnIndex("UserName")),
                            cursor.getString(cursor.getColumnIndex("Password")),
                            cursor.getString(cursor.getColumnIndex("PhoneNo")),
                            cursor.getString(cursor.getColumnIndex("EmailID")),
                            cursor.getString(cursor.getColumnIndex("CompanyID")),
                            cursor.getString(cursor.getColumnIndex("UserTypeID")),
                            cursor.getString(cursor.getColumnIndex("DepartmentID")),
                            cursor.getString(cursor.getColumnIndex("JobTitleID")),
                            cursor.getString(cursor.getColumnIndex("Status")),
                            cursor.getString(cursor.getColumnIndex("IsRemember")),
                            cursor.getString(cursor.getColumnIndex("CreatedDate")),
                            cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                            cursor.getString(cursor.getColumnIndex("PrevSyncDt")),
                            cursor.getString(cursor.getColumnIndex("SyncGUID")),
                            cursor.getString(cursor.getColumnIndex("ProfilePicture"))));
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
     * The stored user, or null when there is none.
     */
    public UserClass getUserDetail(String userId) {
        ArrayList<UserClass> list = getUserRows(userId);
        // If more than one row has this id, the first row the cursor returned is used; with no
        // ORDER BY, SQLite decides which that is.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Stores the time the last successful sync started, which the next sync sends as its starting
     * point. Returns the number of rows changed, or -1 when the update throws.
     */
    public long updatePrevSyncDt(String userId, String prevSyncDt) {
        TAG = "updatePrevSyncDt";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only PrevSyncDt is in the values, so every other column of the row stays as it was.
            values.put("PrevSyncDt", prevSyncDt);
            // Returns 0 when no row has userId; -1 comes only from a caught exception.
            result = db.update("User", values, "UserID = ?", new String[]{String.valueOf(userId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }
}
