/*
 * Manages the order-by options held in the tmorderby table, mapping OrderById, OrderByName and
 * SortOrder to and from TMOrderByClass. Writes go through addOrderBy for one item or
 * addOrderByList for many, and each write call closes the database once it is done. getOrderByList
 * reads every row sorted by SortOrder. Errors are logged under MODULE and TAG and then swallowed.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TMOrderByClass;

import java.util.ArrayList;

public class TMOrderByHelper extends DatabaseHelper {

	public static final String MODULE = "TMOrderByHelper";
	/**
	 * Holds the name of the method currently logging, and is reassigned on entry to each method.
	 */
	public static String TAG = "";

	public TMOrderByHelper(Context context) {
		super(context);
	}

	public void addOrderBy(TMOrderByClass obj) {
		TAG = "addOrderBy";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("OrderById", obj.getOrderById());
			values.put("OrderByName", obj.getOrderByName());
			values.put("SortOrder", obj.getSortOrder());
			// Inserting Row
			db.insert("tmorderby", null, values);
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

	/**
	 * Inserting three items runs db.insert three times in one open database. A failure on one item
	 * aborts the loop but keeps the rows already inserted.
	 */
	public void addOrderByList(ArrayList<TMOrderByClass> list) {
		TAG = "addOrderByList";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("OrderById", list.get(i).getOrderById());
				values.put("OrderByName", list.get(i).getOrderByName());
				values.put("SortOrder", list.get(i).getSortOrder());
				// Inserting Row
				db.insert("tmorderby", null, values);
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

	public ArrayList<TMOrderByClass> getOrderByList() {
		TAG = "getOrderByList";
		Log.d(MODULE, TAG);
		ArrayList<TMOrderByClass> list = new ArrayList<TMOrderByClass>();
		try {
			String selectQuery = "SELECT  * FROM tmorderby ORDER BY SortOrder ASC";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cur = db.rawQuery(selectQuery, null);
			// A count above 0 is needed before reading, so an empty table yields an empty list.
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {
					do {
						String orderbyid = cur.getString(cur.getColumnIndex("OrderById"));
						String orderbyname = cur.getString(cur.getColumnIndex("OrderByName"));
						String sortorder = cur.getString(cur.getColumnIndex("SortOrder"));
						list.add(new TMOrderByClass(orderbyid, orderbyname, sortorder));
					} while (cur.moveToNext());
				}
			}
			// The cursor is closed before the database, after all rows have been copied into
			// objects.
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
		return list;
	}

}
