package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.CommonClass;

import java.util.ArrayList;

/**
 * Runs the record pickers' offline queries over the tables a task can belong to.
 */
public class AppCommonHelper extends DatabaseHelper {
    public static final String MODULE = "AppCommonHelper";
    public static String TAG = "";

    public AppCommonHelper(Context context) {
        super(context);
    }

    /**
     * Runs the given SQL as it is; it must select RecordId and RecordName. Returns an empty list
     * when nothing matches, the SQL is empty or the query fails.
     */
    public ArrayList<CommonClass> getOfflineTaskRecorNameByQuery(String selectQuery) {
        TAG = "getOfflineTaskRecorNameByQuery";
        Log.d(MODULE, TAG);
        ArrayList<CommonClass> list = new ArrayList<CommonClass>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CommonClass item = new CommonClass();
                    item.setObjectId(cursor.getString(cursor.getColumnIndex("RecordId")));
                    item.setObjName(cursor.getString(cursor.getColumnIndex("RecordName")));
                    list.add(item);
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
