/*
 * Reads the options of checklist selection fields from CheckListFieldTypeValues.
 * getChecklistFieldTypeValuesListById returns every undeleted option of one field as id /
 * description pairs. getChecklistFieldTypeValue turns one stored option id back into its
 * description text. Both are read-only and open and close the database on each call. Errors are
 * only logged, leaving an empty or partial result.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * The CheckListFieldTypeValues table: the options of the checklist's selection fields and
 * questions.
 */
public class AppChecklistFieldTypeValuesHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistFieldTypeValuesHelper";
    /**
     * Set on entry by both methods and used in their error logs; static, so shared by every
     * instance.
     */
    public static String TAG = "";

    public AppChecklistFieldTypeValuesHelper(Context context) {
        super(context);
    }

    /**
     * The options of a selection field as id / description pairs, in their sort order. Empty, never
     * null.
     */
    public ArrayList<CommonClass> getChecklistFieldTypeValuesListById(String checkListFieldId) {
        TAG = "getChecklistFieldTypeValuesListById";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The field id is compared without letter case, and options flagged as deleted are
            // left out of the list.
            String selectQuery = "SELECT CheckListFieldTypeValueID, CLFieldTypeValueDescription FROM "
                    + "CheckListFieldTypeValues WHERE CheckListFieldID = ? COLLATE NOCASE AND IsDeleted "
                    + "= 0 ORDER BY SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(checkListFieldId)});
            // No matching option gives an empty list; each row becomes one CommonClass built with
            // the id first and the description second.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(new CommonClass(cursor.getString(cursor.getColumnIndex("CheckListFieldTypeValueID")),
                            cursor.getString(cursor.getColumnIndex("CLFieldTypeValueDescription"))));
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
     * Description of the option with this id, or "" when there is none.
     */
    public String getChecklistFieldTypeValue(String checkListFieldTypeValueId) {
        TAG = "getChecklistFieldTypeValue";
        Log.d(MODULE, TAG);
        String value = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // This lookup has no IsDeleted filter, so an option flagged as deleted after it was
            // stored still resolves to its text.
            String selectQuery = "SELECT CLFieldTypeValueDescription FROM CheckListFieldTypeValues WHERE "
                    + "CheckListFieldTypeValueID = ? COLLATE NOCASE";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(checkListFieldTypeValueId)});
            // A NULL description is treated like a missing row and leaves ""; when several rows
            // match, only the first is used.
            if (cursor.getCount() > 0 && cursor.moveToFirst()
                    && cursor.getString(cursor.getColumnIndex("CLFieldTypeValueDescription")) != null) {
                value = cursor.getString(cursor.getColumnIndex("CLFieldTypeValueDescription"));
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
        // "" is also returned when the query throws.
        return value;
    }
}
