/*
 * Reads the notes attached to a checklist from CheckListNotes and adds the display name of each
 * note's author from allusers. The single method runs one query with a correlated subquery for the
 * name, maps every row into a CheckListNotes object and returns the list; it writes nothing.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.CheckListNotes;

import java.util.ArrayList;

/**
 * The CheckListNotes table: the fixed notes that come with a checklist.
 */
public class AppChecklistNotesHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistNotesHelper";
    public static String TAG = "";

    public AppChecklistNotesHelper(Context context) {
        super(context);
    }

    /**
     * The undeleted notes of the checklist with the name of the user who wrote each one. Empty,
     * never null.
     */
    public ArrayList<CheckListNotes> getCheckListNotesListChecklistId(String checkListId) {
        TAG = "getCheckListNotesListChecklistId";
        Log.d(MODULE, TAG);
        ArrayList<CheckListNotes> list = new ArrayList<CheckListNotes>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The subquery runs for each note and joins FirstName and Surname with a space, so A
            // and B give "A B". It yields NULL when no allusers row has the CreatedBy id, or when
            // either name part is NULL, since || with NULL gives NULL in SQLite.
            String selectQuery = "SELECT N.*, (SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = "
                    + "N.CreatedBy) AS UserName FROM CheckListNotes N WHERE N.CheckListID = ? COLLATE "
                    + "NOCASE AND N.IsDeleted = 0 ORDER BY N.CreatedOn";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Notes are selected by checklist id, not by task, so every task using the checklist
            // gets the same notes.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(checkListId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CheckListNotes note = new CheckListNotes();
                    note.setCheckListNotesID(cursor.getString(cursor.getColumnIndex("CheckListNotesID")));
                    note.setCheckListID(cursor.getString(cursor.getColumnIndex("CheckListID")));
                    note.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
                    note.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    note.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    note.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    note.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    note.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    // UserName exists only as the query's alias, not as a table column.
                    note.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                    list.add(note);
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
        // An empty or partly filled list also results when the query or mapping throws.
        return list;
    }
}
