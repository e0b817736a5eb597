/*
 * Queues contacts created or edited offline in the updatecontact table, one row per ContactID, for
 * a later sync to read back. Rows are inserted by addUpdateContact or overwritten by
 * updateUpdateContact, and isUpdateContactAvailable tells which of the two applies.
 * getUpdateContactList returns the full queue. Both write paths take their columns from
 * AppContactHelper.contactValues. Each call opens, uses and closes its own database handle,
 * logging any error and returning a fallback value.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.ContactClass;

import java.util.ArrayList;

/**
 * The updatecontact table: contacts added or edited offline, queued until the sync posts them.
 */
public class AppUpdateContactHelper extends DatabaseHelper {
    public static final String MODULE = "AppUpdateContactHelper";
    /**
     * Static, so it is shared by all instances and overwritten by whichever method runs.
     */
    public static String TAG = "";

    public AppUpdateContactHelper(Context context) {
        super(context);
    }

    /**
     * Queues a contact added or edited offline for the sync. Returns the new row id, or -1 on
     * failure.
     */
    public long addUpdateContact(ContactClass contact) {
        TAG = "addUpdateContact";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = AppContactHelper.contactValues(contact);
            // ContactID is put only on insert; later updates and lookups find the row by it.
            values.put("ContactID", contact.getContactID());
            // db.insert already yields -1 when SQLite refuses the row, so the caller gets -1 for
            // that and for a caught exception alike. This method does not look for an existing row
            // for the same contact.
            result = db.insert("updatecontact", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // When opening the database threw, db is null here and close throws; the inner
                // catch logs it and the result still returns.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }

    /**
     * Replaces the queued row of the contact with the new values. Returns the number of rows
     * changed, or -1.
     */
    public long updateUpdateContact(String contactId, ContactClass contact) {
        TAG = "updateUpdateContact";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = AppContactHelper.contactValues(contact);
            // The row is matched on the contactId argument, not on the contact's own id. 0 comes
            // back when no queued row has that id, and -1 only when an exception was caught.
            result = db.update("updatecontact", values, "ContactID = ?", new String[]{String.valueOf(contactId)});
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
     * True when the contact already has a queued row.
     */
    public boolean isUpdateContactAvailable(String id) {
        TAG = "isUpdateContactAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT ContactID FROM updatecontact WHERE ContactID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            // Any count above zero gives true, so duplicate rows for one id still read as queued.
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
     * Every queued contact, for the sync to post. Empty, never null.
     */
    public ArrayList<ContactClass> getUpdateContactList() {
        TAG = "getUpdateContactList";
        Log.d(MODULE, TAG);
        ArrayList<ContactClass> list = new ArrayList<ContactClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Every column is read back by name, so the column order of the table does not matter.
            // A column that is absent throws on the first row and leaves the list empty.
            String selectQuery = "SELECT * FROM updatecontact";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // The 21 values are passed to the ContactClass constructor by position.
                    // getString returns each value as text, whatever type it was stored as, and
                    // null for a NULL cell.
                    list.add(new ContactClass(cursor.getString(cursor.getColumnIndex("ContactID")),
                            cursor.getString(cursor.getColumnIndex("UserID")),
                            cursor.getString(cursor.getColumnIndex("CompanyID")),
                            cursor.getString(cursor.getColumnIndex("Title")),
                            cursor.getString(cursor.getColumnIndex("FirstName")),
                            cursor.getString(cursor.getColumnIndex("Surname")),
                            cursor.getString(cursor.getColumnIndex("DepartmentID")),
                            cursor.getString(cursor.getColumnIndex("PhoneNo")),
                            cursor.getString(cursor.getColumnIndex("JobTitleID")),
                            cursor.getString(cursor.getColumnIndex("EmailID")),
                            cursor.getString(cursor.getColumnIndex("FaxNo")),
                            cursor.getString(cursor.getColumnIndex("IsPrimaryContact")),
                            cursor.getString(cursor.getColumnIndex("MobileNo")),
                            cursor.getString(cursor.getColumnIndex("IsUpdated")),
                            cursor.getString(cursor.getColumnIndex("CreatedBy")),
                            cursor.getString(cursor.getColumnIndex("CreatedDate")),
                            cursor.getString(cursor.getColumnIndex("ModifiedBy")),
                            cursor.getString(cursor.getColumnIndex("ModifiedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedBy")),
                            cursor.getString(cursor.getColumnIndex("DeletedDate")),
                            cursor.getString(cursor.getColumnIndex("DeletedFlag"))));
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
}
