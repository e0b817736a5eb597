/*
 * Stores and reads project chat file records in the SQLite table ChatFileProjects, mapping each
 * ChatFileProjects object to 14 string values keyed by ProjectChatFileID. Writes take one of three
 * paths: a single insert, an update by key, or a bulk path that builds one ContentValues per item
 * and hands the array to bulkInsert, which updates or inserts each row inside one transaction.
 * Reads turn cursor rows back into objects in several ways: one row by key, all rows, or a
 * project's non-deleted rows with an optional file-extension filter or a file-name search. The
 * last two queries also add a readable creation time and the creator's name taken from the
 * allusers table. Each method opens its own handle through the inherited getWritableDatabase, and
 * most of them catch and log exceptions instead of throwing.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.ChatFileProjects;

import java.util.ArrayList;

/**
 * Table and column names appear only as literal strings, so renaming a column means changing every
 * put, getColumnIndex call and SQL string below together.
 */
public class AppChatFileProjects extends DatabaseHelper {

    public AppChatFileProjects(Context context) {
        super(context);
    }

    /**
     * Fixed log tag used for nearly every log entry of this class.
     */
    public final static String MODULE = "AppChatFilePHelper";
    /**
     * Static, so one value is shared by all instances; most methods overwrite it with their own
     * label on entry, and bulkInsert passes it to Log.w as the tag itself, so that entry carries
     * whatever label was last set.
     */
    public static String TAG = "";

    /**
     * Converts the list into ContentValues and upserts them all through bulkInsert; the number of
     * inserted rows is not returned, and failures are only logged.
     */
    public void addChatFileProjects_bulk(ArrayList<ChatFileProjects> addlist) {
        TAG = "addChatFileProjects_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();

        // The list's size is read before the try block, so a null list throws a
        // NullPointerException to the caller instead of being logged.
        ContentValues[] values = new ContentValues[addlist.size()];
        SQLiteDatabase db = null;
        try {
            // This handle is opened only so the finally block can close it; bulkInsert asks
            // getWritableDatabase for its own handle.
            db = this.getWritableDatabase();

            // Builds one ContentValues for each list item at the same array index, always putting
            // all 14 keys, so a getter that returns null stores NULL in that column rather than
            // leaving the column untouched.
            for (int i = 0; i < addlist.size(); i++) {

                ContentValues ChatFileProjects_Contents1 = new ContentValues();

                String ProjectChatFileID = addlist.get(i).getProjectChatFileID();
                String ProjectID = addlist.get(i).getProjectID();
                String FolderID = addlist.get(i).getFolderID();
                String FileName = addlist.get(i).getFileName();
                String FileURL = addlist.get(i).getFileURL();
                String FilePreviewURL = addlist.get(i).getFilePreviewURL();
                String LibraryID = addlist.get(i).getLibraryID();
                String LibraryName = addlist.get(i).getLibraryName();
                String IsDeleted = addlist.get(i).getIsDeleted();
                String UploadedBy = addlist.get(i).getUploadedBy();
                String CreatedBy = addlist.get(i).getCreatedBy();
                String CreatedDate = addlist.get(i).getCreatedDate();
                String ModifiedBy = addlist.get(i).getModifiedBy();
                String ModifiedDate = addlist.get(i).getModifiedDate();

                ChatFileProjects_Contents1.put("ProjectChatFileID", ProjectChatFileID);
                ChatFileProjects_Contents1.put("ProjectID", ProjectID);
                ChatFileProjects_Contents1.put("FolderID", FolderID);
                ChatFileProjects_Contents1.put("FileName", FileName);
                ChatFileProjects_Contents1.put("FileURL", FileURL);
                ChatFileProjects_Contents1.put("FilePreviewURL", FilePreviewURL);
                ChatFileProjects_Contents1.put("LibraryID", LibraryID);
                ChatFileProjects_Contents1.put("LibraryName", LibraryName);
                ChatFileProjects_Contents1.put("IsDeleted", IsDeleted);
                ChatFileProjects_Contents1.put("UploadedBy", UploadedBy);
                ChatFileProjects_Contents1.put("CreatedBy", CreatedBy);
                ChatFileProjects_Contents1.put("CreatedDate", CreatedDate);
                ChatFileProjects_Contents1.put("ModifiedBy", ModifiedBy);
                ChatFileProjects_Contents1.put("ModifiedDate", ModifiedDate);

                values[i] = ChatFileProjects_Contents1;
            }
            // The insert count from bulkInsert is discarded; rows that already existed are updated
            // and not counted, and this method cannot tell the two cases apart.
            bulkInsert(values);

            // Elapsed wall-clock time in milliseconds, logged right after the label, e.g. a 42 ms
            // run logs "addChatFileProjects_bulk:42".
            long endTime = System.currentTimeMillis();
            long difference = endTime - startTime;
            Log.d(MODULE, TAG + difference);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase failed, db is still null here, and the resulting
                // NullPointerException is caught and logged by the inner catch.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    // Updates each row by ProjectChatFileID, inserting it when no row matched; returns the number of inserts
    public int bulkInsert(ContentValues[] contentvalues) {
        // The handle is not closed here; addChatFileProjects_bulk closes its own handle once this
        // returns.
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        // One transaction wraps every update and insert, so the whole batch commits together when
        // setTransactionSuccessful is reached, and is rolled back otherwise.
        db.beginTransaction();
        try {
            for (ContentValues contentValue : contentvalues) {
                // Update is tried first, matching on the ProjectChatFileID held in the same
                // ContentValues; it returns how many rows matched, and 0 means the key is not yet
                // in the table.
                int rows = db.update("ChatFileProjects", contentValue, "ProjectChatFileID" + "=?", new String[]{
                        contentValue.getAsString("ProjectChatFileID")});
                if (rows == 0) {
                    // insert returns the new row id, or -1 when it fails, so only positive ids are
                    // counted; e.g. 5 values where 3 keys exist and 2 are new gives 3 updates, 2
                    // inserts and a return of 2.
                    long _id = db.insert("ChatFileProjects", null, contentValue);
                    if (_id > 0) {
                        count++;
                    }
                }
            }
            // Reached only when the whole loop finished without an exception.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // On SQLException the transaction is not marked successful, so endTransaction rolls
            // back every write of this call; other exception types still pass through finally and
            // leave this method.
            Log.w(TAG, e);
        } finally {
            // Runs on every path, committing or rolling back depending on whether
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }
        return count;
    }


    // Adding new ChatFileProjects
    public void addChatFileProjects(ChatFileProjects ChatFileProjects) {

        // Inserts one record without checking for an existing key.
        TAG = "addChatFileProjects";
        Log.d(MODULE, TAG);

        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();

            // Unlike bulkInsert there is no update-first step, and the row id returned by insert
            // is discarded, so the caller cannot tell whether a row was added.
            ContentValues ChatFileProjects_Contents = new ContentValues();

            String ProjectChatFileID = ChatFileProjects.getProjectChatFileID();
            String ProjectID = ChatFileProjects.getProjectID();
            String FolderID = ChatFileProjects.getFolderID();
            String FileName = ChatFileProjects.getFileName();
            String FileURL = ChatFileProjects.getFileURL();
            String FilePreviewURL = ChatFileProjects.getFilePreviewURL();
            String LibraryID = ChatFileProjects.getLibraryID();
            String LibraryName = ChatFileProjects.getLibraryName();
            String IsDeleted = ChatFileProjects.getIsDeleted();
            String UploadedBy = ChatFileProjects.getUploadedBy();
            String CreatedBy = ChatFileProjects.getCreatedBy();
            String CreatedDate = ChatFileProjects.getCreatedDate();
            String ModifiedBy = ChatFileProjects.getModifiedBy();
            String ModifiedDate = ChatFileProjects.getModifiedDate();

            ChatFileProjects_Contents.put("ProjectChatFileID", ProjectChatFileID);
            ChatFileProjects_Contents.put("ProjectID", ProjectID);
            ChatFileProjects_Contents.put("FolderID", FolderID);
            ChatFileProjects_Contents.put("FileName", FileName);
            ChatFileProjects_Contents.put("FileURL", FileURL);
            ChatFileProjects_Contents.put("FilePreviewURL", FilePreviewURL);
            ChatFileProjects_Contents.put("LibraryID", LibraryID);
            ChatFileProjects_Contents.put("LibraryName", LibraryName);
            ChatFileProjects_Contents.put("IsDeleted", IsDeleted);
            ChatFileProjects_Contents.put("UploadedBy", UploadedBy);
            ChatFileProjects_Contents.put("CreatedBy", CreatedBy);
            ChatFileProjects_Contents.put("CreatedDate", CreatedDate);
            ChatFileProjects_Contents.put("ModifiedBy", ModifiedBy);
            ChatFileProjects_Contents.put("ModifiedDate", ModifiedDate);

            // Inserting Row
            db.insert("ChatFileProjects", null, ChatFileProjects_Contents);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // Runs even when opening failed; with db still null, the NullPointerException from
                // close is caught and logged below.
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

    }


    // Updating single ChatFileProjects
    public long updateChatFileProjectsDetail(String ProjectChatFileID, ChatFileProjects ChatFileProjects) {

        // Rewrites every column of the row whose key equals the ProjectChatFileID argument and
        // returns the number of rows changed.
        TAG = "updateChatFileProjectsDetail";
        Log.d(MODULE, TAG);
        // Stays -1 only when an exception is thrown before update returns; a successful update
        // with no matching row returns 0.
        long chatFileId = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // The values include the object's own ProjectChatFileID, so if it differs from the
            // argument the key column is rewritten, e.g. an argument of "A" with an object holding
            // "B" leaves the former row A with key B.
            String PROJ_CHAT_F_ID = ChatFileProjects.getProjectChatFileID();
            String PROJECT_ID = ChatFileProjects.getProjectID();
            String FOLDER_ID = ChatFileProjects.getFolderID();
            String FILE_NAME = ChatFileProjects.getFileName();
            String FILE_URL = ChatFileProjects.getFileURL();
            String FILE_PREVIEW_URL = ChatFileProjects.getFilePreviewURL();
            String LIBRARY_ID = ChatFileProjects.getLibraryID();
            String LIBRARY_NAME = ChatFileProjects.getLibraryName();
            String IS_DELETED = ChatFileProjects.getIsDeleted();
            String UPLOADED_BY = ChatFileProjects.getUploadedBy();
            String CREATED_BY = ChatFileProjects.getCreatedBy();
            String CREATED_DATE = ChatFileProjects.getCreatedDate();
            String MODIFIED_BY = ChatFileProjects.getModifiedBy();
            String MODIFIED_DATE = ChatFileProjects.getModifiedDate();

            ContentValues ChatFileProjects_Contents = new ContentValues();

            ChatFileProjects_Contents.put("ProjectChatFileID", PROJ_CHAT_F_ID);
            ChatFileProjects_Contents.put("ProjectID", PROJECT_ID);
            ChatFileProjects_Contents.put("FolderID", FOLDER_ID);
            ChatFileProjects_Contents.put("FileName", FILE_NAME);
            ChatFileProjects_Contents.put("FileURL", FILE_URL);
            ChatFileProjects_Contents.put("FilePreviewURL", FILE_PREVIEW_URL);
            ChatFileProjects_Contents.put("LibraryID", LIBRARY_ID);
            ChatFileProjects_Contents.put("LibraryName", LIBRARY_NAME);
            ChatFileProjects_Contents.put("IsDeleted", IS_DELETED);
            ChatFileProjects_Contents.put("UploadedBy", UPLOADED_BY);
            ChatFileProjects_Contents.put("CreatedBy", CREATED_BY);
            ChatFileProjects_Contents.put("CreatedDate", CREATED_DATE);
            ChatFileProjects_Contents.put("ModifiedBy", MODIFIED_BY);
            ChatFileProjects_Contents.put("ModifiedDate", MODIFIED_DATE);

            // The int returned by update, the count of affected rows, is widened to long; a null
            // argument becomes the text "null" through String.valueOf and so only matches a key
            // stored as that literal text.
            chatFileId = db.update("ChatFileProjects", ChatFileProjects_Contents, "ProjectChatFileID" + "=?",
                    new String[]{String.valueOf(ProjectChatFileID)});

            // The handle is closed here only after update returned normally.
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return chatFileId;
    }


    // Getting single ChatFileProjects
    public ChatFileProjects getChatFileProjects(String ID) {

        // Looks up a record by ProjectChatFileID and returns it, or null when no row matches.
        TAG = "getChatFileProjects";
        Log.d(MODULE, TAG);
        // Stays null when the query returns no rows, which is how callers can tell the key is
        // absent.
        ChatFileProjects conersation_Folder = null;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            String selectQuery = "SELECT * FROM " + "ChatFileProjects" + " WHERE " + "ProjectChatFileID" + " = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            // A writable handle is used even though this method only reads.
            db = this.getWritableDatabase();
            // String.valueOf turns a null ID into the text "null", which only matches a key stored
            // as that literal text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});

            // Both the count check and moveToFirst must pass before any row is read; an empty
            // result skips straight to closing.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Each pass creates a new object and overwrites the previous one, so if
                    // several rows share the key, the last row the cursor returns wins.
                    do {

                        conersation_Folder = new ChatFileProjects();

                        // getColumnIndex returns -1 for a column not in the result, and getString
                        // with that index throws, which leads to the catch block above the final
                        // close.
                        conersation_Folder.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        conersation_Folder.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        conersation_Folder.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        conersation_Folder.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        conersation_Folder.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        conersation_Folder.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        conersation_Folder.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        conersation_Folder.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        conersation_Folder.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        conersation_Folder.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        conersation_Folder.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        conersation_Folder.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        conersation_Folder.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        conersation_Folder.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // After an error, this closes the cursor and the database and returns null or a partly
            // filled object.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            return conersation_Folder;
        }
        // Normal exit path: the cursor and the handle are closed here, and any error while closing
        // is only logged.
        try {
            if (cursor != null) {
                cursor.close();
            }
            db.close(); // Closing database connection
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

        return conersation_Folder;
    }


    // Getting All ChatFileProjects
    public ArrayList<ChatFileProjects> getChatFileProjectsList() {

        // Returns every row as an object; the list is empty when the table is empty or when the
        // query itself fails.
        TAG = "getChatFileProjectsList";
        Log.d(MODULE, TAG);
        ArrayList<ChatFileProjects> ChatFileProjectsList = new ArrayList<ChatFileProjects>();

        // Select All Query
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // No WHERE or ORDER BY, so rows with any IsDeleted value are included, in whatever
            // order SQLite returns them; CreatedDate stays raw and UserName is never set.
            String selectQuery = "SELECT  * FROM " + "ChatFileProjects";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {

                        // Objects are appended one by one, so an exception partway through returns
                        // the rows read before it.
                        ChatFileProjects conersation_Folder = new ChatFileProjects();

                        conersation_Folder.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        conersation_Folder.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        conersation_Folder.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        conersation_Folder.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        conersation_Folder.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        conersation_Folder.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        conersation_Folder.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        conersation_Folder.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        conersation_Folder.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        conersation_Folder.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        conersation_Folder.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        conersation_Folder.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                        conersation_Folder.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        conersation_Folder.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));

                        // Adding file to list
                        ChatFileProjectsList.add(conersation_Folder);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return ChatFileProjectsList;
    }


    // Checking Available ChatFileProjects
    public boolean isChatFileProjectsAvailable(String ChatFileProjectsID) {


        // Reports whether at least one row has the given ProjectChatFileID.
        TAG = "isChatFileProjectsAvailable";
        Log.d(MODULE, TAG);

        // Selects whole rows only so that getCount can count them; no column is read.
        String selectQuery = "SELECT  * FROM " + "ChatFileProjects" + " where " + "ProjectChatFileID" + " = ?";

        boolean is_count = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ChatFileProjectsID)});
            // getCount makes the cursor walk the whole result, so duplicate keys are counted too,
            // and any count of 1 or more gives true.
            int count = cursor.getCount();

            if (count > 0) {
                is_count = true;
            }

        } catch (Exception e) {
            // A failed query leaves the result false, so the caller sees the same answer as when
            // no row exists.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                if (cursor != null) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        return is_count;
    }


    /**
     * Returns a project's rows with IsDeleted equal to '0', newest modification first, optionally
     * narrowed to the file-type codes in filterList.
     */
    public ArrayList<ChatFileProjects> getChatFileProjectsListByProject(String ProjectID, ArrayList<Integer> filterList) {
        // Shares its label with getChatFileProjectsList and the search method, so log lines from
        // all three look the same.
        TAG = "getChatFileProjectsList";
        Log.d(MODULE, TAG);
        ArrayList<ChatFileProjects> ChatFModuleList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // CreatedDate_FineDate takes 13 characters from position 6 of CreatedDate and divides
            // by 1000 to get seconds, e.g. 1500000000000 gives 1500000000, which datetime with
            // 'unixepoch' turns into UTC 'YYYY-MM-DD HH:MM:SS' text; null or empty becomes ''.
            // Username joins FirstName and Surname of the allusers row whose UserID equals
            // CreatedBy, and is NULL when no user matches.
            String selectQuery = "SELECT  *, " +
                    " (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
                    " (select FirstName ||' '||  Surname from allusers where UserID = CH.CreatedBy) AS Username" +
                    " FROM " + "ChatFileProjects" + " AS CH where " + "ProjectID" + " = ?" +
                    " AND " + "IsDeleted" + " = '0' ";
            // File-type filter by extension; all 8 types selected means no filter
            String filterQuery = "AND";


            // A null or empty list, or a list of exactly 8 entries, leaves filterQuery as "AND",
            // which is later replaced by a blank, so no extension filter is applied; the size
            // check counts entries, not distinct codes.
            if (filterList != null && !filterList.isEmpty()) {
                if (filterList.size() != 8) {

                    // Codes 0 to 7 each add LIKE tests for one group of extensions; any other
                    // value adds nothing, and SQLite LIKE ignores ASCII case, so '%.pdf' also
                    // matches names ending in .PDF.
                    for (int i : filterList) {
                        if (i == 0) {
                            // filterQuery equals "AND" only until the first group is appended, so
                            // this check decides whether to open the parenthesis or prefix the
                            // group with OR.
                            if (filterQuery.equals("AND")) {
                                filterQuery += " ( FileName  LIKE '%.doc'" +
                                        " OR FileName  LIKE '%.docx'" +
                                        "  OR FileName  LIKE '%.dot'" +
                                        "   OR FileName  LIKE '%.dotx'" +
                                        "  OR FileName  LIKE '%.rtf'" +
                                        "   OR FileName  LIKE '%.txt'";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.doc'" +
                                        " OR FileName  LIKE '%.docx'" +
                                        "  OR FileName  LIKE '%.dot'" +
                                        "   OR FileName  LIKE '%.dotx'" +
                                        "  OR FileName  LIKE '%.rtf'" +
                                        "   OR FileName  LIKE '%.txt'";
                            }
                        } else if (i == 1) {
                            // Code 1 selects .xls, .xlsx and .csv names.
                            if (filterQuery.equals("AND")) {
                                filterQuery += " ( FileName  LIKE '%.xls' OR FileName  LIKE '%.xlsx' " +
                                        " OR FileName  LIKE '%.csv'";
                            } else {
                                filterQuery += "OR FileName  LIKE '%.xls' OR FileName  LIKE '%.xlsx' " +
                                        " OR FileName  LIKE '%.csv'";
                            }
                        } else if (i == 2) {
                            // Code 2 selects .pptx, .ppt and .pps names.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.pptx' OR FileName  LIKE '%.ppt'" +
                                        "  OR FileName  LIKE '%.pps'";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.pptx' OR FileName  LIKE '%.ppt'" +
                                        "  OR FileName  LIKE '%.pps'";
                            }
                        } else if (i == 3) {
                            // Code 3 selects .pdf names only.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.pdf' ";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.pdf' ";
                            }
                        } else if (i == 4) {
                            // Code 4 selects .msg names only.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.msg' ";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.msg' ";
                            }
                        } else if (i == 5) {

                            // Code 5 selects .jpg, .jpeg, .png, .gif, .tif and .tiff names.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.jpg'" +
                                        " OR FileName  LIKE '%.jpeg'" +
                                        "OR FileName  LIKE '%.png' " +
                                        "OR FileName  LIKE '%.gif' " +
                                        "OR FileName  LIKE '%.tif'" +
                                        "   OR FileName  LIKE '%.tiff'";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.jpg'" +
                                        " OR FileName  LIKE '%.jpeg'" +
                                        "OR FileName  LIKE '%.png' " +
                                        "OR FileName  LIKE '%.gif' " +
                                        "OR FileName  LIKE '%.tif'" +
                                        "   OR FileName  LIKE '%.tiff'";
                            }


                        } else if (i == 6) {
                            // Code 6 selects .mp4 and .mov names.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.mp4'" +
                                        " OR FileName  LIKE '%.mov' ";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.mp4'" +
                                        " OR FileName  LIKE '%.mov'";
                            }
                        } else if (i == 7) {
                            // Code 7 selects .mp3 names only.
                            if (filterQuery.equals("AND")) {
                                filterQuery += "( FileName  LIKE '%.mp3'";
                            } else {
                                filterQuery += " OR FileName  LIKE '%.mp3'";
                            }
                        }

                    }

                }


            }
            // Closes the parenthesis opened by the first group; e.g. [3, 7] yields "AND( FileName
            // LIKE '%.pdf'  OR FileName  LIKE '%.mp3' )", joined to the query after its trailing
            // space.
            if (!filterQuery.equals("AND")){
                filterQuery = filterQuery +" )  ";
            }else {
                filterQuery = " ";
            }
            Log.v(MODULE, TAG + " filterList " + filterQuery);
            // ModifiedDate goes through the same substring-to-datetime conversion for sorting;
            // rows where that gives NULL sort last because SQLite places NULLs lowest and the
            // order is descending.
            selectQuery = selectQuery + filterQuery + " ORDER BY datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') DESC";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Only ProjectID is bound as a parameter; the filter text is built from fixed strings
            // alone.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ProjectID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatFileProjects conersation_Module = new ChatFileProjects();
                        conersation_Module.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        conersation_Module.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        conersation_Module.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        conersation_Module.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        conersation_Module.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        conersation_Module.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        conersation_Module.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        conersation_Module.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        conersation_Module.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        conersation_Module.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        conersation_Module.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // CreatedDate is filled from the formatted CreatedDate_FineDate column,
                        // not the raw stored value, so objects from this method carry the readable
                        // UTC text.
                        conersation_Module.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate" + "_FineDate")));
                        conersation_Module.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        conersation_Module.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        // Username comes from the allusers subquery and is null when CreatedBy has
                        // no matching user.
                        conersation_Module.setUserName(cursor.getString(cursor.getColumnIndex("Username")));

                        // Adding file to list
                        ChatFModuleList.add(conersation_Module);
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed here on the normal path; the finally block closes only the
            // database handle.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return ChatFModuleList;
    }

    /**
     * Returns a project's non-deleted rows whose FileName contains s anywhere, newest ModifiedDate
     * first.
     */
    public ArrayList<ChatFileProjects> getChatFileProjectsListByProjectSearch(String ProjectID, String s) {
        TAG = "getChatFileProjectsList";
        Log.d(MODULE, TAG);
        ArrayList<ChatFileProjects> ChatFModuleList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The search text is wrapped as '%' || ? || '%', so it matches anywhere in FileName,
            // and any % or _ inside s acts as a LIKE wildcard; this ORDER BY compares raw
            // ModifiedDate text character by character, with no date conversion.
            String selectQuery = "SELECT  *, " +
                    " (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate," +
                    " (select FirstName ||' '||  Surname from allusers where UserID = CH.CreatedBy) AS Username" +
                    " FROM " + "ChatFileProjects" + " AS CH where " + "ProjectID" + " = ?" +
                    " AND " + "IsDeleted" + " = '0' AND " + "FileName" + " like '%' || ? || '%'" +
                    " ORDER BY ModifiedDate DESC";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Both values are bound as parameters, and String.valueOf turns a null s into "null",
            // which then matches only names that contain that text.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ProjectID), String.valueOf(s)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatFileProjects conersation_Module = new ChatFileProjects();
                        conersation_Module.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        conersation_Module.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        conersation_Module.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        conersation_Module.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        conersation_Module.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        conersation_Module.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        conersation_Module.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        conersation_Module.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        conersation_Module.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        conersation_Module.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        conersation_Module.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // As in getChatFileProjectsListByProject, CreatedDate takes the formatted
                        // column, giving '' when the stored value was null or empty.
                        conersation_Module.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate" + "_FineDate")));
                        conersation_Module.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        conersation_Module.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        conersation_Module.setUserName(cursor.getString(cursor.getColumnIndex("Username")));

                        // Adding file to list
                        ChatFModuleList.add(conersation_Module);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close(); // Closing database connection
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        // Empty when nothing matches or the query failed; rows read before a failure remain in the
        // list.
        return ChatFModuleList;
    }
}
