/*
 * Keeps the sign-off rows of a task's checklist in CheckListSignatures. addChecklistSignature adds
 * a row per signer, and getSignatureAvailableId finds it again by task and user. Three update
 * methods then change it, each touching a different set of columns: the signature itself, only the
 * modification fields, or the task and signer. getChecklistSignaturesListByTaskId reads the rows
 * with a filled-in signer name. deleteChecklistSignaturesContact removes a task's picked signers
 * who have not signed yet. Every method opens and closes the database on its own.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.ChecklistSignatures;

import java.util.ArrayList;

/**
 * The CheckListSignatures table: sign-off rows of a task's checklist. SignTypeId 1 is the assignee,
 * 2 a user the task is shared with and 3 a signer picked on the task.
 */
public class AppChecklistSignaturesHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistSignaturesHelper";
    /**
     * Set on entry by each method and read by its error logs; static, so shared by every instance.
     */
    public static String TAG = "";

    public AppChecklistSignaturesHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one sign-off row. Returns the new row id, or -1 on failure.
     */
    public long addChecklistSignature(ChecklistSignatures signature) {
        TAG = "addChecklistSignature";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            // If opening fails, db is still null in finally, which is why the close has its own
            // try.
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The sign id comes from the caller, so a later getSignatureAvailableId for the same
            // task and user returns this value.
            values.put("CheckListSignID", signature.getCheckListSignID());
            values.put("CheckListID", signature.getCheckListID());
            values.put("TaskID", signature.getTaskID());
            values.put("UserID", signature.getUserID());
            values.put("SignatureImageURL", signature.getSignatureImageURL());
            values.put("SignatureByName", signature.getSignatureByName());
            values.put("SignatureDate", signature.getSignatureDate());
            // SignTypeId sets the row's place in getChecklistSignaturesListByTaskId, and only rows
            // of type 3 can be removed by deleteChecklistSignaturesContact.
            values.put("SignTypeId", signature.getSignTypeId());
            values.put("IsDeleted", signature.getIsDeleted());
            values.put("CreatedBy", signature.getCreatedBy());
            values.put("CreatedOn", signature.getCreatedOn());
            values.put("ModifiedBy", signature.getModifiedBy());
            values.put("ModifiedOn", signature.getModifiedOn());
            values.put("IsUpdated", signature.getIsUpdated());
            // Returns SQLite's row id, not CheckListSignID; insert itself also returns -1 when
            // SQLite rejects the row.
            result = db.insert("CheckListSignatures", null, values);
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
     * Writes a new signature image with its signer name, date, type, modifier, modified time and
     * update mark. Returns the number of rows changed, or -1.
     */
    public long UpdateChecklistSigantureDetail(String checkListSignId, ChecklistSignatures signature) {
        TAG = "UpdateChecklistSigantureDetail";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // TaskID, UserID, CheckListID and the creation columns keep their stored values, while
            // SignTypeId is rewritten, so a row's type can change here.
            values.put("SignatureImageURL", signature.getSignatureImageURL());
            values.put("SignatureByName", signature.getSignatureByName());
            values.put("SignatureDate", signature.getSignatureDate());
            values.put("SignTypeId", signature.getSignTypeId());
            values.put("ModifiedBy", signature.getModifiedBy());
            values.put("ModifiedOn", signature.getModifiedOn());
            values.put("IsUpdated", signature.getIsUpdated());
            // The id is matched exactly; an unknown id changes 0 rows and returns 0.
            result = db.update("CheckListSignatures", values, "CheckListSignID = ?", new String[]{String.valueOf(checkListSignId)});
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
     * Writes only the modifier, modified time and update mark, so the row is posted again. Returns
     * the number of rows changed, or -1.
     */
    public long UpdateChecklistSigantureDetailIsUpdated(String checkListSignId, ChecklistSignatures signature) {
        TAG = "UpdateChecklistSigantureDetailIsUpdated";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only the modifier, modified time and IsUpdated are taken from the object; its other
            // fields are ignored.
            values.put("ModifiedBy", signature.getModifiedBy());
            values.put("ModifiedOn", signature.getModifiedOn());
            values.put("IsUpdated", signature.getIsUpdated());
            result = db.update("CheckListSignatures", values, "CheckListSignID = ?", new String[]{String.valueOf(checkListSignId)});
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
     * Writes the task, signer, modifier, modified time and update mark of a kept signer row.
     * Returns the number of rows changed, or -1.
     */
    public long UpdateChecklistSigantureUser(String checkListSignId, ChecklistSignatures signature) {
        TAG = "UpdateChecklistSigantureUser";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Rewriting TaskID and UserID points an existing row at another task or signer while
            // it keeps its id, type and any signature image already stored.
            values.put("TaskID", signature.getTaskID());
            values.put("UserID", signature.getUserID());
            values.put("ModifiedBy", signature.getModifiedBy());
            values.put("ModifiedOn", signature.getModifiedOn());
            values.put("IsUpdated", signature.getIsUpdated());
            // An unknown id changes 0 rows.
            result = db.update("CheckListSignatures", values, "CheckListSignID = ?", new String[]{String.valueOf(checkListSignId)});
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
     * Id of the user's undeleted sign-off row for the task, or "" when there is none.
     */
    public String getSignatureAvailableId(String taskId, String userId) {
        TAG = "getSignatureAvailableId";
        Log.d(MODULE, TAG);
        String value = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Any sign type matches, and both ids compare without letter case. The query has no
            // ORDER BY, so when a user has two undeleted rows for the task, it does not fix which
            // one comes first.
            String selectQuery = "SELECT CheckListSignID FROM CheckListSignatures WHERE TaskID = ? COLLATE NOCASE "
                    + "AND UserID = ? COLLATE NOCASE AND IsDeleted = 0";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(userId)});
            // Only the first row is read; a NULL id leaves "".
            if (cursor.getCount() > 0 && cursor.moveToFirst()
                    && cursor.getString(cursor.getColumnIndex("CheckListSignID")) != null) {
                value = cursor.getString(cursor.getColumnIndex("CheckListSignID"));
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
        return value;
    }

    /**
     * The undeleted sign-off rows of the task's checklist. A row stored without a signer name gets
     * the user's or the contact's name. Empty, never null.
     */
    public ArrayList<ChecklistSignatures> getChecklistSignaturesListByTaskId(String taskId, String checkListId) {
        TAG = "getChecklistSignaturesListByTaskId";
        Log.d(MODULE, TAG);
        ArrayList<ChecklistSignatures> list = new ArrayList<ChecklistSignatures>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The signer name falls back in steps: a stored name that is NULL or empty (NULLIF
            // turns '' into NULL), then the allusers name for UserID, then the Contact name for
            // the same id, else NULL. For example, a stored name of '' and an allusers row with A
            // and B give "A B". Rows sort by SignTypeId, then CreatedOn.
            String selectQuery = "SELECT S.CheckListSignID, S.CheckListID, S.TaskID, S.UserID, "
                    + "S.SignatureImageURL, IFNULL(NULLIF(S.SignatureByName, ''), IFNULL((SELECT "
                    + "FirstName || ' ' || Surname FROM allusers WHERE UserID = S.UserID), (SELECT "
                    + "Firstname || ' ' || Surname FROM Contact WHERE ContactID = S.UserID))) AS "
                    + "SignatureByName, S.SignatureDate, S.SignTypeId, S.IsDeleted, S.CreatedBy, "
                    + "S.CreatedOn, S.ModifiedBy, S.ModifiedOn, S.IsUpdated FROM CheckListSignatures S "
                    + "WHERE S.TaskID = ? COLLATE NOCASE AND S.CheckListID = ? COLLATE NOCASE AND "
                    + "S.IsDeleted = 0 ORDER BY S.SignTypeId, S.CreatedOn";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // taskId binds to the TaskID condition and checkListId to CheckListID, in the order of
            // the ? marks.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(taskId), String.valueOf(checkListId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    ChecklistSignatures signature = new ChecklistSignatures();
                    signature.setCheckListSignID(cursor.getString(cursor.getColumnIndex("CheckListSignID")));
                    signature.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                    signature.setTaskID(cursor.getString(cursor.getColumnIndex("TaskID")));
                    signature.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    signature.setSignatureImageURL(cursor.getString(cursor.getColumnIndex("SignatureImageURL")));
                    // This reads the computed name under its alias, which takes the place of the
                    // raw column of the same name.
                    signature.setSignatureByName(cursor.getString(cursor.getColumnIndex("SignatureByName")));
                    signature.setSignatureDate(cursor.getString(cursor.getColumnIndex("SignatureDate")));
                    signature.setSignTypeId(cursor.getString(cursor.getColumnIndex("SignTypeId")));
                    signature.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    signature.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    signature.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    signature.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    signature.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    signature.setIsUpdated(cursor.getString(cursor.getColumnIndex("IsUpdated")));
                    list.add(signature);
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
        // Rows read before an exception are still returned.
        return list;
    }

    /**
     * Removes the task's sign-off rows of type 3 (the signers picked on the task) that are not
     * signed yet; signed rows stay. Returns the number of rows removed, or -1.
     */
    public long deleteChecklistSignaturesContact(String taskId) {
        TAG = "deleteChecklistSignaturesContact";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // Rows are removed outright, not flagged with IsDeleted, and NULL and '' both count as
            // unsigned. TaskID is matched exactly, without the NOCASE used in the lookups, and
            // rows already flagged as deleted are removed as well.
            String whereClause = "TaskID = ? AND SignTypeId = '3' AND (SignatureImageURL IS NULL OR "
                    + "SignatureImageURL = '')";
            // delete returns the number of rows removed, 0 when the task has no unsigned type 3
            // rows.
            result = db.delete("CheckListSignatures", whereClause, new String[]{String.valueOf(taskId)});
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
