/*
 * Saves filter type rows into the tmfiltertype table and reads them back, using the database from
 * the DatabaseHelper superclass. The add methods copy FilterId, FilterName and SortOrder from
 * TMFilterTypeClass objects into ContentValues, insert them and then close the database.
 * getFilterTypeList rebuilds the objects in SortOrder order. Exceptions are caught and logged, not
 * thrown.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.database.classes.TMFilterTypeClass;

import java.util.ArrayList;

public class TMFilterTypeHelper extends DatabaseHelper {

	public static final String MODULE = "TMFilterTypeHelper";
	/**
	 * Set to the current method name at the start of each method and used as the log prefix. Being
	 * static, it holds one value shared by all instances.
	 */
	public static String TAG = "";

	public TMFilterTypeHelper(Context context) {
		super(context);
	}

	public void addFilterType(TMFilterTypeClass obj) {
		TAG = "addFilterType";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			// These column names must match the ones getFilterTypeList reads by name.
			values.put("FilterId", obj.getFilterId());
			values.put("FilterName", obj.getFilterName());
			values.put("SortOrder", obj.getSortOrder());
			// Inserting Row
			db.insert("tmfiltertype", null, values);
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
	 * Rows are inserted one at a time with no transaction. If an exception stops the loop after
	 * two of five items, those two rows stay stored and the last three are skipped.
	 */
	public void addFilterTypeList(ArrayList<TMFilterTypeClass> list) {
		TAG = "addFilterTypeList";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("FilterId", list.get(i).getFilterId());
				values.put("FilterName", list.get(i).getFilterName());
				values.put("SortOrder", list.get(i).getSortOrder());
				// Inserting Row
				db.insert("tmfiltertype", null, values);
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

	public ArrayList<TMFilterTypeClass> getFilterTypeList() {
		TAG = "getFilterTypeList";
		Log.d(MODULE, TAG);
		ArrayList<TMFilterTypeClass> list = new ArrayList<TMFilterTypeClass>();
		try {
			String selectQuery = "SELECT  * FROM tmfiltertype ORDER BY SortOrder ASC";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cur = db.rawQuery(selectQuery, null);
			// An empty table gives a count of 0, so no rows are read and an empty list is
			// returned.
			if (cur.getCount() > 0) {
				if (cur.moveToFirst()) {
					do {
						String filtertypeid = cur.getString(cur.getColumnIndex("FilterId"));
						String filtertypename = cur.getString(cur.getColumnIndex("FilterName"));
						String sortorder = cur.getString(cur.getColumnIndex("SortOrder"));
						list.add(new TMFilterTypeClass(filtertypeid, filtertypename, sortorder));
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
		// If an exception happens partway through, the list still holds the rows read before it,
		// possibly none.
		return list;
	}

}
