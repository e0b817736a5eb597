/*
 * Ships a prebuilt SQLite database as the app asset TeamKonnect.sqlite and manages its copy in the
 * app's databases directory. The constructor sets the shared static ConsDB.DATABASE_PATH, then
 * either opens the existing file into myDataBase or calls createdatabase. createdatabase has
 * SQLiteOpenHelper create the directory and an empty file, and copydatabase then overwrites that
 * file with the asset. Later getReadableDatabase or getWritableDatabase calls check the stored
 * version against 2, and a lower value runs onUpgrade, which deletes the file, copies the asset
 * again and resets the saved user and company ids. The remaining methods empty fixed lists of
 * tables, and most steps log their errors instead of throwing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Connection opened directly by opendatabase, separate from the one SQLiteOpenHelper caches
	 * for getReadableDatabase and getWritableDatabase; closeDatabase closes it.
	 */
	SQLiteDatabase myDataBase = null;
	Cursor myCursor = null;
	/**
	 * Used for asset access, for deleting the database and for looking up the data directory in
	 * copydatabase and onUpgrade.
	 */
	Context context;
	public static String TAG = "";
    public static final String MODULE = "DatabaseHelper";

	public DatabaseHelper(Context context)
	{
		// Uses the same file name and version 2 as DatabaseHandler, so both helpers open the same
		// file and apply the same version check.
		super(context, "TeamKonnect.sqlite", null, 2);
		this.context = context;
		try
        {
            TAG = "onCreate";
            Log.d(MODULE, TAG);
            // From API 17 on, the path comes from the application's data directory; older devices
            // use a path built from the package name. The result goes into a static field that
            // checkdatabase, opendatabase and copydatabase all read, so it must be set before any
            // of them runs.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                ConsDB.DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
            }
            else
            {
                ConsDB.DATABASE_PATH = "/data/data/" +  context.getPackageName() + "/databases/";
            }
            // Only checks whether the file exists, so a file that exists but is empty still takes
            // the open branch.
            if(checkdatabase())
            {
                Log.d(MODULE, TAG + " Database exists");
                // For a new instance myDataBase starts null, so the first branch applies; the
                // second reopens a held connection that has been closed.
                if(myDataBase == null)
                    opendatabase();
                else if(!myDataBase.isOpen())
                    opendatabase();
            }else
            {
                Log.d(MODULE, TAG + " Database doesn't exist");
                createdatabase();
            }
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs 1: " + e);
        }
	}

    public SQLiteDatabase getMyDataBase() {
        return myDataBase;
    }

    public void setMyDataBase(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Re-checks existence, so a repeated call does nothing once the file is present.
     */
    public void createdatabase() throws IOException{

		TAG = "createdatabase";
		Log.d(MODULE, TAG);
		try
		{
			boolean dbexist = checkdatabase();
			if(dbexist)
			{
				System.out.println(" Database exists.");
			}
			else
			{
				// Opening through SQLiteOpenHelper creates the databases directory and an empty
				// file stamped with version 2. The FileOutputStream below needs that directory
				// because it cannot create missing ones. close then releases this connection
				// before the file is overwritten.
				this.getReadableDatabase();
				this.close();
				try
				{
					copydatabase();
				} 
				catch (IOException e) 
				{
					// Error is not a subclass of Exception, so the catch below does not handle it,
					// and it propagates out of the caller, including the constructor's own catch.
					throw new Error("Error copying database");
				}
			}
		}
		catch (Exception e)
		{
            Log.e(MODULE, TAG + ", Exception Occurs 2: " + e);
        }
	}

	/**
	 * Copies the asset byte for byte in 1024-byte chunks, overwriting any file at the target path.
	 * Failures are logged and a partly written file is deleted, so checkdatabase does not report
	 * it as present.
	 */
	private void copydatabase() throws IOException {

		TAG = "copydatabase";
		Log.d(MODULE, TAG);
		InputStream myinput = null;
		OutputStream myoutput = null;
		try
		{
			myinput = this.context.getAssets().open("TeamKonnect.sqlite");
			String outfilename = ConsDB.DATABASE_PATH + "TeamKonnect.sqlite";
			myoutput = new FileOutputStream(outfilename);
			byte[] buffer = new byte[1024];
			int length;
			// read returns the number of bytes filled, or -1 at end of stream, so a 2500-byte
			// asset is written as 1024, 1024 and 452 bytes before the loop stops.
			while ((length = myinput.read(buffer)) > 0) 
			{
				myoutput.write(buffer,0,length);
			}
			myoutput.flush();
			myoutput.close();
			myinput.close();
		}
		catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs 3: " + e);
			closeQuietly(myoutput);
			closeQuietly(myinput);
			new File(ConsDB.DATABASE_PATH + "TeamKonnect.sqlite").delete();
		}
	}

	/**
	 * Closes a stream if one was opened and swallows IOException, so the second stream is still
	 * closed after the first fails.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Returns true only when a file exists at DATABASE_PATH plus the database name; it neither
	 * opens the file nor inspects its contents.
	 */
	public boolean checkdatabase() {
		boolean checkdb = false;
		try
		{
			String myPath = ConsDB.DATABASE_PATH + "TeamKonnect.sqlite";
			
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		}
		catch(SQLiteException e)
		{
			System.out.println("Database doesn't exist");
		}
		return checkdb;
	}

	public void opendatabase() throws SQLException {
		TAG = "opendatabase";
		try {
			String mypath = ConsDB.DATABASE_PATH + "TeamKonnect.sqlite";
			// Opens read-write without a create flag, so it fails if the file is missing; the
			// failure is logged and myDataBase keeps its previous value.
			myDataBase = SQLiteDatabase.openDatabase(mypath, null,SQLiteDatabase.OPEN_READWRITE);
		}
		catch (Exception e) {
			Log.e(MODULE, TAG + ", Exceptio Occurs : " + e);
		}
	}

	/**
	 * The schema comes from the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		TAG = "onCreate";
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TAG = "onUpgrade";
		// SQLiteOpenHelper passes the stored version and 2; for example, a file stamped 1 gives 1
		// < 2 and runs the refresh.
		if (oldVersion < newVersion) 
		{
			 try 
			 {
                 // deleteDatabase removes the file this upgrade is running against, and the path
                 // is reset from the data directory before the asset is copied back to the same
                 // place.
                 context.deleteDatabase("TeamKonnect.sqlite");
                 ConsDB.DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
				 copydatabase();
				 // Runs after the copy, setting the saved user and company ids to NA once the data
				 // has been replaced.
				 logoutUser();
			 }
			 catch (Exception e) 
			 {
				 Log.e(MODULE, TAG + ", Exception Occurs 5: " + e);
			 }
		}
	}

    /**
     * Closes the directly opened connection and the cursor field, each only when non-null, and
     * leaves the SQLiteOpenHelper-managed connection open. If closing myDataBase throws, myCursor
     * is not closed.
     */
    public void closeDatabase()
    {
        TAG = "closeDatabase";
        try {
            if (myDataBase != null) {
                myDataBase.close();
            }

            if (myCursor != null) {
                myCursor.close();
            }
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs 6: " + e);
        }
    }

    /**
     * Deletes all rows using a null where clause and returns the count. A missing table throws, is
     * logged with the table name in TAG and gives 0, so the list methods below go on to the next
     * table.
     */
    public int removeTableRecords(String trTableName){
        TAG = "removeTableRecords-" + trTableName;
        Log.d(MODULE, TAG);

        int delrow = 0;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            delrow = database.delete(trTableName, null, null);
        }
        catch (Exception trRemoveException)
        {
            Log.e(MODULE, TAG + ", Exception Occurs 7" + trRemoveException);
        }
        return delrow;
    }

    /**
     * Empties 88 tables one call at a time with no transaction, so rows removed before a failure
     * stay removed.
     */
    public void clearDataAll(){
        TAG = "clearDataAll";
        Log.d(MODULE, TAG);
        removeTableRecords("AlbumsDetails");
        removeTableRecords("allusers");
        removeTableRecords("Assets");
        removeTableRecords("assignto");
        removeTableRecords("AssociatedQuotation");
        removeTableRecords("azuestorageinfo");
        removeTableRecords("blsortby");
        removeTableRecords("category");
        removeTableRecords("company");
        removeTableRecords("companycategory");
        removeTableRecords("CompanyVisitDetails");
        removeTableRecords("CompanyVisits");
        removeTableRecords("contact");
        removeTableRecords("country");
        removeTableRecords("county");
        removeTableRecords("customertype");
        removeTableRecords("department");
        removeTableRecords("historywall");
        removeTableRecords("Job");
        removeTableRecords("JobParts");
        removeTableRecords("JobShares");
        removeTableRecords("JobStatus");
        removeTableRecords("jobtitle");
        removeTableRecords("MediaDetails");
        removeTableRecords("postcode");
        removeTableRecords("ProductCategory");
        removeTableRecords("Products");
        removeTableRecords("ProductSubCategory");
        removeTableRecords("QuotationHeaders");
        removeTableRecords("QuotationItems");
        removeTableRecords("QuotationManager");
        removeTableRecords("settings");
        removeTableRecords("SiteMedia");
        removeTableRecords("task");
        removeTableRecords("taskcategories");
        removeTableRecords("taskcategory");
        removeTableRecords("TaskGroup");
        removeTableRecords("TaskPriority");
        removeTableRecords("taskshares");
        removeTableRecords("taskstatus");
        removeTableRecords("tasktimesheet");
        removeTableRecords("tmfiltertype");
        removeTableRecords("tmmenuitems");
        removeTableRecords("tmorderby");
        removeTableRecords("tmsortby");
        removeTableRecords("UpdateJob");
        removeTableRecords("UpdateCompany");
        removeTableRecords("updatecompanycategory");
        removeTableRecords("updatecontact");
        removeTableRecords("updatehistorywall");
        removeTableRecords("UpdateTask");
        removeTableRecords("UpdateTaskCategories");
        removeTableRecords("UpdateTaskShares");
        removeTableRecords("UpdateTaskTimeSheet");
        removeTableRecords("User");
        removeTableRecords("usertype");
        removeTableRecords("Notification");
        removeTableRecords("LocalNotification");
        removeTableRecords("VideoCallStatus");
        removeTableRecords("VideoAssistSupport");
        removeTableRecords("Groups");
        removeTableRecords("UserGroups");
        removeTableRecords("ProjectDetails");
        removeTableRecords("ProjectMembers");
        removeTableRecords("ProjectGroups");
        removeTableRecords("ChatHistoryProjects");
        removeTableRecords("ChatHistoryIndividuals");
        removeTableRecords("ChatFileProjects");
        removeTableRecords("TaskFilters");
        removeTableRecords("ErrorReport");
        removeTableRecords("ChecklistAsset");
        removeTableRecords("ChecklistEntry");
        removeTableRecords("ChecklistEntryHeader");
        removeTableRecords("ChecklistEntryQuestions");
        removeTableRecords("Checklist");
        removeTableRecords("ChecklistQuestionRules");
        removeTableRecords("TaskNotify");
        removeTableRecords("AssignToSign");
        removeTableRecords("ChecklistHeader");
        removeTableRecords("CheckListFieldType");
        removeTableRecords("CheckListFieldTypeValues");
        removeTableRecords("CheckListFields");
        removeTableRecords("CheckListTaskCoreValues");
        removeTableRecords("CheckListTaskCoreMultiple");
        removeTableRecords("CheckListNotes");
        removeTableRecords("CheckListComments");
        removeTableRecords("CheckListSignatures");
        removeTableRecords("ChecklistEntryQuesMultiple");
    }

    /**
     * Runs the same list as clearDataAll except MediaDetails, whose rows survive this call.
     */
    public void clearData(){
        TAG = "clearData";
        Log.d(MODULE, TAG);
        removeTableRecords("AlbumsDetails");
        removeTableRecords("allusers");
        removeTableRecords("Assets");
        removeTableRecords("assignto");
        removeTableRecords("AssociatedQuotation");
        removeTableRecords("azuestorageinfo");
        removeTableRecords("blsortby");
        removeTableRecords("category");
        removeTableRecords("company");
        removeTableRecords("companycategory");
        removeTableRecords("CompanyVisitDetails");
        removeTableRecords("CompanyVisits");
        removeTableRecords("contact");
        removeTableRecords("country");
        removeTableRecords("county");
        removeTableRecords("customertype");
        removeTableRecords("department");
        removeTableRecords("historywall");
        removeTableRecords("Job");
        removeTableRecords("JobParts");
        removeTableRecords("JobShares");
        removeTableRecords("JobStatus");
        removeTableRecords("jobtitle");
        removeTableRecords("postcode");
        removeTableRecords("ProductCategory");
        removeTableRecords("Products");
        removeTableRecords("ProductSubCategory");
        removeTableRecords("QuotationHeaders");
        removeTableRecords("QuotationItems");
        removeTableRecords("QuotationManager");
        removeTableRecords("settings");
        removeTableRecords("SiteMedia");
        removeTableRecords("task");
        removeTableRecords("taskcategories");
        removeTableRecords("taskcategory");
        removeTableRecords("TaskGroup");
        removeTableRecords("TaskPriority");
        removeTableRecords("taskshares");
        removeTableRecords("taskstatus");
        removeTableRecords("tasktimesheet");
        removeTableRecords("tmfiltertype");
        removeTableRecords("tmmenuitems");
        removeTableRecords("tmorderby");
        removeTableRecords("tmsortby");
        removeTableRecords("UpdateJob");
        removeTableRecords("UpdateCompany");
        removeTableRecords("updatecompanycategory");
        removeTableRecords("updatecontact");
        removeTableRecords("updatehistorywall");
        removeTableRecords("UpdateTask");
        removeTableRecords("UpdateTaskCategories");
        removeTableRecords("UpdateTaskShares");
        removeTableRecords("UpdateTaskTimeSheet");
        removeTableRecords("User");
        removeTableRecords("usertype");
        removeTableRecords("Notification");
        removeTableRecords("LocalNotification");
        removeTableRecords("VideoCallStatus");
        removeTableRecords("VideoAssistSupport");
        removeTableRecords("Groups");
        removeTableRecords("UserGroups");
        removeTableRecords("ProjectDetails");
        removeTableRecords("ProjectMembers");
        removeTableRecords("ProjectGroups");
        removeTableRecords("ChatHistoryProjects");
        removeTableRecords("ChatHistoryIndividuals");
        removeTableRecords("ChatFileProjects");
        removeTableRecords("TaskFilters");
        removeTableRecords("ErrorReport");
        removeTableRecords("ChecklistAsset");
        removeTableRecords("ChecklistEntry");
        removeTableRecords("ChecklistEntryHeader");
        removeTableRecords("ChecklistEntryQuestions");
        removeTableRecords("Checklist");
        removeTableRecords("ChecklistQuestionRules");
        removeTableRecords("TaskNotify");
        removeTableRecords("AssignToSign");
        removeTableRecords("ChecklistHeader");
        removeTableRecords("CheckListFieldType");
        removeTableRecords("CheckListFieldTypeValues");
        removeTableRecords("CheckListFields");
        removeTableRecords("CheckListTaskCoreValues");
        removeTableRecords("CheckListTaskCoreMultiple");
        removeTableRecords("CheckListNotes");
        removeTableRecords("CheckListComments");
        removeTableRecords("CheckListSignatures");
        removeTableRecords("ChecklistEntryQuesMultiple");

    }

    /**
     * Logout user from shared preference
     */
    private void logoutUser(){
        SharedPreferences appPreference = AppUtils.getAppPreference();
        SharedPreferences.Editor editor = appPreference.edit();
        // NA is written into both ids rather than removing the keys, so readers still find the
        // keys present.
        editor.putString("Shared_UserId", "NA");
        editor.putString("Shared_CompanyId", "NA");
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, without reporting write failures.
        editor.apply();
    }

}
