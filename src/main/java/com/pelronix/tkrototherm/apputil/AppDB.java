/*
 * Defines the local SQLite schema for user types, departments, job titles and users as table and
 * column name constants plus CREATE TABLE strings, and hands them to Android's SQLiteOpenHelper.
 * The helper calls onCreate the first time the database file is opened, and that runs the four
 * create statements. When DATABASE_VER is higher than the version stored in the file, the helper
 * calls onUpgrade instead, which drops all four tables and rebuilds them, so stored rows do not
 * survive an upgrade. Every table keys its rows by a TEXT id and carries created and modified
 * dates stored as text.
 */
package com.pelronix.tkrototherm.apputil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDB extends SQLiteOpenHelper {
	/**
	 * Holds the name of the last step run; it is static, so every instance and method overwrites
	 * the same value.
	 */
	private static String TAG = "";
	public static final String MODULE = "AppDB";
	public static final String DB_NAME = "TeamKonnect.db";
	/**
	 * Schema version passed to SQLiteOpenHelper; raising it triggers onUpgrade on any device
	 * holding an older file, which discards all table data.
	 */
	private static final int DATABASE_VER = 1;
	
	public static final String TBL_USERTYPELIST = "USERTYPELIST";
	public static final String FLD_USERTYPEID = "USERTYPEID";
	public static final String FLD_USERTYPENAME = "USERTYPENAME";
	
	public static final String TBL_USERS = "USERS";
	public static final String FLD_USERID = "USERID";
	public static final String FLD_COMPANYID = "COMPANYID";
	public static final String FLD_TITLE = "TITLE";
	public static final String FLD_FIRSTNAME = "FIRSTNAME";
	public static final String FLD_LASTNAME = "LASTNAME";
	public static final String FLD_USERNAME = "USERNAME";
	public static final String FLD_PASSWORD = "PASSWORD";
	public static final String FLD_EMAILID = "EMAILID";
	public static final String FLD_USERTYPE = "USERTYPE";
	public static final String FLD_STATUS = "STATUS";
	public static final String FLD_PHONE = "PHONE";
	public static final String FLD_DEPARTMENTID = "DEPARTMENTID";
	public static final String FLD_JOBTITLEID = "JOBTITLEID";
	public static final String FLD_ISREMEMBERABLE = "ISREMEMBERABLE";
	public static final String FLD_ISNOTIFYENABLED = "ISNOTIFYENABLED";
	public static final String FLD_ISLOCALNOTIFYENABLED = "ISLOCALNOTIFYENABLED";
	public static final String FLD_SPINNERPARENTVALUE = "SPINNERPARENTVALUE";
	public static final String FLD_SPINNERCHILDVALUE = "SPINNERCHILDVALUE";
	public static final String FLD_CREATEDDATE = "CREATEDDATE";
	public static final String FLD_MODIFIEDDATE = "MODIFIEDDATE";
	
	public static final String TBL_DEPARTMENT = "DEPARTMENT";
	public static final String TBL_JOB = "JOBTITLE";
	public static final String FLD_DEPARTMENTNAME = "DEPARTMENTNAME";
	public static final String FLD_JOBTITLENAME = "JOBTITLENAME";
	
	/**
	 * Only records the file name and version; the helper opens or creates the database file later,
	 * on the first getReadableDatabase or getWritableDatabase call.
	 */
	public AppDB(Context context) {
		super(context, DB_NAME, null, DATABASE_VER);
		TAG = "AppDB-Constructor";
		Log.d(MODULE , "AppDB-Constructor");
	}

	/**
	 * Runs only when the database file does not exist yet, and again from onUpgrade after the
	 * drops; no foreign key constraints are declared, so SQLite does not depend on the order of
	 * these statements.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		TAG = "onUpgrade";
		Log.d(MODULE,"onUpgrade");
		db.execSQL(CRS_USERTYPELIST);
		db.execSQL(CRS_DEPARTMENT);
		db.execSQL(CRS_JOBTITLE);
		db.execSQL(CRS_USER);
	}

	/**
	 * Rebuilds rather than migrates: each table is dropped if present and onCreate recreates the
	 * empty schema, so going from version 1 to 2 clears all users, departments and job titles.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TAG = "onUpgrade";
		Log.d(MODULE,"onUpgrade");
		db.execSQL("DROP TABLE IF EXISTS "+ TBL_USERS);
		db.execSQL("DROP TABLE IF EXISTS "+ TBL_USERTYPELIST);
		db.execSQL("DROP TABLE IF EXISTS "+ TBL_DEPARTMENT);
		db.execSQL("DROP TABLE IF EXISTS "+ TBL_JOB);
		onCreate(db);
	
	}
	
	/**
	 * The create strings are built from the name constants when the class loads; changing a
	 * constant only affects newly created databases, since existing files keep their columns until
	 * onUpgrade runs.
	 */
	public static final String CRS_USERTYPELIST = "CREATE TABLE "+ TBL_USERTYPELIST +"("
									   + FLD_USERTYPEID + " TEXT PRIMARY KEY,"
									   + FLD_USERTYPENAME + " TEXT,"
									   + FLD_CREATEDDATE + " TEXT,"
									   + FLD_MODIFIEDDATE + " TEXT);";
	
	public static final String CRS_DEPARTMENT = "CREATE TABLE "+ TBL_DEPARTMENT +"("
									   + FLD_DEPARTMENTID + " TEXT PRIMARY KEY,"
									   + FLD_DEPARTMENTNAME + " TEXT,"
									   + FLD_CREATEDDATE + " TEXT,"
									   + FLD_MODIFIEDDATE + " TEXT)";
	

	
	public static final String CRS_JOBTITLE = "CREATE TABLE "+ TBL_JOB +"("
									   + FLD_JOBTITLEID + " TEXT PRIMARY KEY,"
									   + FLD_JOBTITLENAME + " TEXT,"
									   + FLD_CREATEDDATE + " TEXT,"
									   + FLD_MODIFIEDDATE + " TEXT)";
	
	
	/**
	 * SQLite reads the sizes in VARCHAR(n) and INTEGER(n) as part of the type name only and does
	 * not limit lengths; the flag columns are INTEGER because SQLite has no boolean type.
	 */
	public static final String CRS_USER = "CREATE TABLE "+ TBL_USERS +"("
										   + FLD_USERID + " TEXT PRIMARY KEY,"
										   + FLD_COMPANYID + " TEXT,"
										   + FLD_TITLE + " VARCHAR(20),"
										   + FLD_FIRSTNAME + " VARCHAR(100),"
										   + FLD_LASTNAME + " VARCHAR(100),"
										   + FLD_USERNAME + " VARCHAR(200),"
										   + FLD_PASSWORD + " VARCHAR(300),"
										   + FLD_EMAILID + " VARCHAR(200),"
										   + FLD_USERTYPE + " INTEGER(10),"
										   + FLD_STATUS + " INTEGER(2),"
										   + FLD_PHONE + " VARCHAR(50),"
										   + FLD_DEPARTMENTID + " TEXT,"
										   + FLD_JOBTITLEID + " TEXT,"
										   + FLD_ISREMEMBERABLE + " INTEGER,"
										   + FLD_ISNOTIFYENABLED + " INTEGER, "
										   + FLD_ISLOCALNOTIFYENABLED + " INTEGER,"
										   + FLD_SPINNERPARENTVALUE + " INTEGER, "
										   + FLD_SPINNERCHILDVALUE + " INTEGER,"
										   + FLD_CREATEDDATE + " TEXT,"
										   + FLD_MODIFIEDDATE + " TEXT);";
}
