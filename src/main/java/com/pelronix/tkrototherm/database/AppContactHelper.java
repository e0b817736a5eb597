/*
 * Reads and writes the Contact table. addContact and updateContact both build their column values
 * through contactValues, which leaves out ContactID: the insert adds it, while the update uses it
 * only in its WHERE clause. getContact reads a stored row through getContactRows, whereas
 * getContactDetailBYQuery and getContactList map whatever SQL the caller passes, and
 * getContactDetail takes the first row of the detail query. Each method opens the database itself
 * and closes it in finally, and exceptions are logged instead of thrown, so a failure shows up as
 * -1, null or an empty list.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.MyContactClass;
import com.pelronix.tkrototherm.database.classes.ContactClass;

import java.util.ArrayList;

/**
 * The Contact table: the contacts of the businesses, downloaded by the sync or added on the device.
 */
public class AppContactHelper extends DatabaseHelper {
    public static final String MODULE = "AppContactHelper";
    /**
     * Static and overwritten at the start of each method, so it names the most recent method
     * entered on any instance.
     */
    public static String TAG = "";

    public AppContactHelper(Context context) {
        super(context);
    }

    /**
     * Inserts one contact made on the device. Returns the new row id, or -1 on failure.
     */
    public long addContact(ContactClass contact) {
        TAG = "addContact";
        Log.d(MODULE, TAG);
        // Stays -1 when opening the database throws; SQLiteDatabase.insert also returns -1 itself
        // when the row cannot be inserted.
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = contactValues(contact);
            // The id is added only here; contactValues omits it so that updateContact never
            // rewrites the key it matches on.
            values.put("ContactID", contact.getContactID());
            result = db.insert("Contact", null, values);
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
     * Replaces the stored contact with the given values, from the edit screen or from a sync
     * download. Returns the number of rows changed (0 when the contact is not stored), or -1 when
     * the update throws.
     */
    public long updateContact(String contactId, ContactClass contact) {
        TAG = "updateContact";
        Log.d(MODULE, TAG);
        // Stays -1 only when something throws; otherwise it becomes the number of rows the update
        // changed.
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = contactValues(contact);
            // String.valueOf turns a null contactId into the text "null", which is then bound as
            // the key.
            result = db.update("Contact", values, "ContactID = ?", new String[]{String.valueOf(contactId)});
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

    // Every stored row of the contact
    private ArrayList<ContactClass> getContactRows(String contactId) {
        TAG = "getContactRows";
        Log.d(MODULE, TAG);
        // Created up front, so no match and a failed query both give an empty list, which
        // getContact relies on when it calls size().
        ArrayList<ContactClass> list = new ArrayList<ContactClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM Contact WHERE ContactID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The id is bound as an argument rather than joined into the SQL text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(contactId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Columns are looked up by name, so their order in the table does not matter,
                    // but the argument order has to match the ContactClass constructor's parameter
                    // order.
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

    /**
     * The contact's columns, as the Contact and updatecontact tables both hold them, without its id.
     */
    static ContentValues contactValues(ContactClass contact) {
        // Every field except ContactID, so one builder serves both the insert and the update.
        ContentValues values = new ContentValues();
        values.put("UserID", contact.getUserID());
        values.put("CompanyID", contact.getCompanyID());
        values.put("Title", contact.getTitle());
        values.put("FirstName", contact.getFName());
        values.put("Surname", contact.getSurName());
        values.put("DepartmentID", contact.getDepartmentID());
        values.put("PhoneNo", contact.getPhoneNo());
        values.put("JobTitleID", contact.getJobTitleID());
        values.put("EmailID", contact.getEmailID());
        values.put("FaxNo", contact.getFaxNo());
        values.put("IsPrimaryContact", contact.getIsPrimaryContact());
        values.put("MobileNo", contact.getMobileNo());
        values.put("IsUpdated", contact.getIsUpdated());
        values.put("CreatedBy", contact.getCreatedBy());
        values.put("CreatedDate", contact.getCreatedDate());
        values.put("ModifiedBy", contact.getModifiedBy());
        values.put("ModifiedDate", contact.getModifiedDate());
        values.put("DeletedBy", contact.getDeletedBy());
        values.put("DeletedDate", contact.getDeletedDate());
        values.put("DeletedFlag", contact.getDeletedFlag());
        return values;
    }

    /**
     * The stored contact with this id, or null when there is none.
     */
    public ContactClass getContact(String contactId) {
        // Reads every row stored under this id and keeps the first; an empty list, from no match
        // or from a failure, gives null.
        ArrayList<ContactClass> list = getContactRows(contactId);
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Runs the contact detail query as given; it must select the columns read below. Returns null
     * when nothing matches or the query fails.
     */
    public ArrayList<com.pelronix.tkrototherm.classes.ContactClass> getContactDetailBYQuery(String selectQuery) {
        TAG = "getContactDetailBYQuery";
        Log.d(MODULE, TAG);
        // Stays null unless a row is found, so callers must check for null rather than for an
        // empty list.
        ArrayList<com.pelronix.tkrototherm.classes.ContactClass> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // No bound arguments: any values have to be written into the SQL text by the caller.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<com.pelronix.tkrototherm.classes.ContactClass>();
                do {
                    com.pelronix.tkrototherm.classes.ContactClass contact = new com.pelronix.tkrototherm.classes.ContactClass();
                    contact.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    contact.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    contact.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                    contact.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                    contact.setSurName(cursor.getString(cursor.getColumnIndex("SurName")));
                    contact.setEmailID(cursor.getString(cursor.getColumnIndex("EmailID")));
                    contact.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                    contact.setPhoneNo(cursor.getString(cursor.getColumnIndex("PhoneNo")));
                    contact.setIsPrimaryContact(cursor.getString(cursor.getColumnIndex("IsPrimaryContact")));
                    contact.setJobTitleID(cursor.getString(cursor.getColumnIndex("JobTitleID")));
                    // JobTitle, and below it CompanyName and DepartmentName, are not among the
                    // columns contactValues writes to Contact, so the caller's query has to supply
                    // them, for example from a joined table.
                    contact.setJobTitle(cursor.getString(cursor.getColumnIndex("JobTitle")));
                    contact.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    contact.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    contact.setFaxNo(cursor.getString(cursor.getColumnIndex("FaxNo")));
                    contact.setDepartmentID(cursor.getString(cursor.getColumnIndex("DepartmentID")));
                    contact.setDepartmentName(cursor.getString(cursor.getColumnIndex("DepartmentName")));
                    list.add(contact);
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
     * First row of the contact detail query, or null when nothing matches or the query fails.
     */
    public com.pelronix.tkrototherm.classes.ContactClass getContactDetail(String selectQuery) {
        ArrayList<com.pelronix.tkrototherm.classes.ContactClass> list = getContactDetailBYQuery(selectQuery);
        // When the query matched, its first row is returned and any later rows are dropped.
        return list != null ? list.get(0) : null;
    }

    /**
     * Runs the given SQL as it is; it must select UserID, ContactID, ContactName, CompanyID and
     * CompanyName. Returns null when nothing matches or the query fails.
     */
    public ArrayList<MyContactClass> getContactList(String selectQuery) {
        TAG = "getContactList";
        Log.d(MODULE, TAG);
        // Null until the first row is read, so a query with no matches returns null, as
        // getContactDetailBYQuery does.
        ArrayList<MyContactClass> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // The SQL runs as passed, with no bound arguments.
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<MyContactClass>();
                do {
                    MyContactClass contact = new MyContactClass();
                    contact.setUserID(cursor.getString(cursor.getColumnIndex("UserID")));
                    contact.setContactID(cursor.getString(cursor.getColumnIndex("ContactID")));
                    // ContactName is read as a single column, so the query has to produce it under
                    // that name, for example as an alias; contactValues stores no such column in
                    // Contact.
                    contact.setContactName(cursor.getString(cursor.getColumnIndex("ContactName")));
                    contact.setCompanyID(cursor.getString(cursor.getColumnIndex("CompanyID")));
                    contact.setCompanyName(cursor.getString(cursor.getColumnIndex("CompanyName")));
                    list.add(contact);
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
