/*
 * Keeps task menu entries in the tmmenuitems table, with an id, a name and a sort order for each.
 * addMenuItem and addMenuItemList write TMMenuItemClass values and close the database when they
 * finish. getMenuItemList returns them as new TMMenuItemClass objects sorted by TaskMenuSortOrder.
 * Failures only produce log lines, so an empty or short list is the caller's only sign that
 * something went wrong.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;

import java.util.ArrayList;

public class TMMenuItemHelper extends DatabaseHelper {

	public static final String MODULE = "TMMenuItemHelper";
	/**
	 * Rewritten by every method before it logs, so log lines show the method that most recently
	 * started.
	 */
	public static String TAG = "";

	public TMMenuItemHelper(Context context) {
		super(context);
	}

	public void addMenuItem(TMMenuItemClass obj) {
		TAG = "addMenuItem";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("TaskMenuId", obj.getTaskMenuId());
			values.put("TaskMenuName", obj.getTaskMenuName());
			// The sort order is stored as given; the ORDER BY in getMenuItemList depends on this
			// column.
			values.put("TaskMenuSortOrder", obj.getTaskMenuSortOrder());
			// Inserting Row
			db.insert("tmmenuitems", null, values);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e2) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e2);
			}
		}
	}

	public void addMenuItemList(ArrayList<TMMenuItemClass> list) {
		TAG = "addMenuItemList";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// An empty list inserts nothing but still opens and closes the database.
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("TaskMenuId", list.get(i).getTaskMenuId());
				values.put("TaskMenuName", list.get(i).getTaskMenuName());
				values.put("TaskMenuSortOrder", list.get(i).getTaskMenuSortOrder());
				// Inserting Row
				db.insert("tmmenuitems", null, values);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e2) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e2);
			}
		}
	}

	public ArrayList<TMMenuItemClass> getMenuItemList() {
		TAG = "getMenuItemList";
		Log.d(MODULE, TAG);
		ArrayList<TMMenuItemClass> list = new ArrayList<TMMenuItemClass>();
		try {
			String selectQuery = "SELECT  * FROM tmmenuitems ORDER BY TaskMenuSortOrder ASC";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cur = db.rawQuery(selectQuery, null);
			// The count check and moveToFirst both guard the do-while, which reads the first row
			// before it advances.
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {
					do {
						String taskmenuid = cur.getString(cur.getColumnIndex("TaskMenuId"));
						String taskmenuname = cur.getString(cur.getColumnIndex("TaskMenuName"));
						// All three values are read with getString to fit the constructor, which
						// takes Strings.
						String taskmenusortorder = cur.getString(cur.getColumnIndex("TaskMenuSortOrder"));
						list.add(new TMMenuItemClass(taskmenuid, taskmenuname, taskmenusortorder));
					} while (cur.moveToNext());
				}
			}
			if (cur != null) {
				cur.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		// Returned even after a failure, so callers never get null.
		return list;
	}

}
