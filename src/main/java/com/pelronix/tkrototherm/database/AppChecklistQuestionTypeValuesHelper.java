/*
 * Reads the option list shared by all questions of one control type from
 * CheckListQuestionTypeValues, as id / description pairs. The one method runs one query, maps each
 * row to a CommonClass and closes the database. Errors are logged and leave the list empty or
 * partly filled.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * The CheckListQuestionTypeValues table: option lists that belong to a question control type rather
 * than to one question.
 */
public class AppChecklistQuestionTypeValuesHelper extends DatabaseHelper {
    public static final String MODULE = "AppChecklistQuestionTypeValuesHelper";
    public static String TAG = "";

    public AppChecklistQuestionTypeValuesHelper(Context context) {
        super(context);
    }

    /**
     * The options shared by every question of a control type (the level scale), as id / description
     * pairs in their sort order. Empty, never null.
     */
    public ArrayList<CommonClass> getChecklistQuestionTypeValuesListById(String questionControlTypeId) {
        TAG = "getChecklistQuestionTypeValuesListById";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Unlike the other lookups, the control type id is compared with the default
            // collation, so its letter case must match the stored value; deleted options are
            // skipped.
            String selectQuery = "SELECT CheckListQuestionTypeValueID, QuestionTypeValueDescription FROM "
                    + "CheckListQuestionTypeValues WHERE QuestionControlTypeID = ? AND IsDeleted = 0 "
                    + "ORDER BY SortOrder";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(questionControlTypeId)});
            // An unknown type gives an empty list; each row becomes a CommonClass built with the
            // id first and the description second.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(new CommonClass(cursor.getString(cursor.getColumnIndex("CheckListQuestionTypeValueID")),
                            cursor.getString(cursor.getColumnIndex("QuestionTypeValueDescription"))));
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
