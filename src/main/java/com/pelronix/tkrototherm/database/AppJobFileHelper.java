/*
 * Stores and reads chat-file records for projects in a local SQLite table named ChatFileProjects,
 * using the writable database supplied by the DatabaseHelper base class. Writes flow from
 * addJobFile_bulk, which turns each ChatFileProjects object into a ContentValues row, into
 * bulkInsert, which updates or inserts each row inside one transaction. Reads run raw SQL that
 * keeps only rows of one project whose IsDeleted is '0', converts the stored creation time to a
 * readable datetime, looks up the creator's name in allusers, and maps each cursor row back to a
 * ChatFileProjects object. Every method except bulkInsert sets the shared static TAG before
 * logging.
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

public class AppJobFileHelper extends DatabaseHelper {
    /**
     * Shared by every instance and thread: each method except bulkInsert overwrites it with its
     * own label before logging, so a log line carries the label of whichever method set it last.
     */
    public static String TAG = "";

    /**
     * Log tag used by every method except bulkInsert, which logs under TAG instead.
     */
    public static final String MODULE = "AppJobFileHelper";


    public AppJobFileHelper(Context context) {
        super(context);
    }


    /**
     * Copies each object's fourteen fields into a ContentValues row keyed by column name, then
     * hands the whole array to bulkInsert; the count of inserted rows that bulkInsert returns is
     * not used. A null list throws before the try block is reached, so that exception is not
     * caught here.
     */
    public void addJobFile_bulk(ArrayList<ChatFileProjects> ChatFileProjectsArrayList) {
        AppJobFileHelper.TAG = "addChatFileProjects_bulk:";
        Log.d(MODULE, AppJobFileHelper.TAG);
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = null;
        // Sized to the list up front and filled index by index, so an empty list yields an empty
        // array and bulkInsert then writes nothing.
        ContentValues appJobFileContent[] = new ContentValues[ChatFileProjectsArrayList.size()];
        int i = 0;
        try {
            // Opened here so the finally block has a handle to close; bulkInsert obtains its own
            // handle through the same getWritableDatabase call.
            db = this.getWritableDatabase();

            for (i = 0; i < ChatFileProjectsArrayList.size(); i = i + 1) {
                ContentValues values = new ContentValues();

                values.put("ProjectChatFileID", ChatFileProjectsArrayList.get(i).getProjectChatFileID());
                values.put("ProjectID", ChatFileProjectsArrayList.get(i).getProjectID());
                values.put("FolderID", ChatFileProjectsArrayList.get(i).getFolderID());
                values.put("FileName", ChatFileProjectsArrayList.get(i).getFileName());
                values.put("FileURL", ChatFileProjectsArrayList.get(i).getFileURL());
                values.put("FilePreviewURL", ChatFileProjectsArrayList.get(i).getFilePreviewURL());
                values.put("LibraryID", ChatFileProjectsArrayList.get(i).getLibraryID());
                values.put("LibraryName", ChatFileProjectsArrayList.get(i).getLibraryName());
                values.put("IsDeleted", ChatFileProjectsArrayList.get(i).getIsDeleted());
                values.put("UploadedBy", ChatFileProjectsArrayList.get(i).getUploadedBy());
                values.put("CreatedBy", ChatFileProjectsArrayList.get(i).getCreatedBy());
                values.put("CreatedDate", ChatFileProjectsArrayList.get(i).getCreatedDate());
                values.put("ModifiedBy", ChatFileProjectsArrayList.get(i).getModifiedBy());
                values.put("ModifiedDate", ChatFileProjectsArrayList.get(i).getModifiedDate());
                appJobFileContent[i] = values;
            }
            // Non-SQL exceptions thrown inside bulkInsert reach the catch below and are only
            // logged.
            bulkInsert(appJobFileContent);


            long finishTime = System.currentTimeMillis();
            Log.d(MODULE, AppJobFileHelper.TAG + (finishTime - startTime));
        } catch (Exception ex) {
            Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
        } finally {
            // If getWritableDatabase failed, db is still null and the NullPointerException from
            // close is absorbed by this inner catch.
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
            }
        }
    }



    // Updates rows matching ProjectChatFileID and inserts the others; returns the number of inserted rows
    public int bulkInsert(ContentValues[] values) {
        final String TABLE_NAME = "ChatFileProjects";
        int returnValue = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        // All rows share one transaction, so they are committed together, or none are kept when an
        // SQLException ends the loop and endTransaction runs without setTransactionSuccessful.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                // Each row is first tried as an update keyed on its ProjectChatFileID, overwriting
                // every column it carries; only when no stored row matches is it inserted, so a
                // repeated ID replaces the stored values instead of adding a duplicate.
                int numUpdated = db.update(TABLE_NAME, cv, "ProjectChatFileID=?",
                        new String[]{cv.getAsString("ProjectChatFileID")});
                if (numUpdated == 0) {
                    long newID = db.insert(TABLE_NAME, null, cv);
                    // insert returns -1 on failure, so a failed row is skipped and not counted.
                    // Example: three rows where one updates, one inserts and one fails to insert
                    // give a return value of 1.
                    if (newID <= 0) {
                        continue;
                    }
                    returnValue++;
                }

            }
            // Reached only when the loop finishes without an SQLException.
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            // Logs under TAG, which still holds the label the last other method set.
            Log.w(AppJobFileHelper.TAG, ex);
        } finally {
            db.endTransaction();
        }
        return returnValue;
    }


    /**
     * Answers whether at least one row has the given ProjectChatFileID, regardless of IsDeleted;
     * on any exception it logs and returns false.
     */
    public boolean isChatFileProjectsAvailable(String ChatFileProjectsID) {

        AppJobFileHelper.TAG = "isChatFileProjectsAvailable";
        Log.d(MODULE, AppJobFileHelper.TAG);

        SQLiteDatabase db = null;

        boolean isAvailable = false;

        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM ChatFileProjects where ProjectChatFileID = ?";
            Log.v(MODULE, AppJobFileHelper.TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // The ID is bound as a parameter; String.valueOf turns a null ID into the text "null".
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ChatFileProjectsID)});

            if (cursor.getCount() > 0)
                isAvailable = true;
        } catch (Exception ex) {
            Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
        } finally {
            if (cursor != null) {

                if (cursor != null)
                    cursor.close();
            }
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
            }
        }

        return isAvailable;
    }


    /**
     * Returns the non-deleted files of one project, newest modification first, optionally narrowed
     * by file type. bi holds type indexes 0 to 7, each adding its own fixed list of file
     * extensions; an empty list comes back on any error.
     */
    public ArrayList<ChatFileProjects> getChatFileProjectsListByProject(String ProjectFileID,
                                                                           ArrayList<Integer> bi) {
        AppJobFileHelper.TAG = "getChatFileProjectsList";
        Log.d(MODULE, AppJobFileHelper.TAG);

        ArrayList<ChatFileProjects> ChatFileProjectsArrayList = new ArrayList<ChatFileProjects>();
        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            // CreatedDate_FineDate takes 13 characters from the sixth position of CreatedDate as a
            // millisecond count and divides by 1000 for 'unixepoch'; for example 1500000000000
            // there becomes 1500000000 seconds. A null or empty CreatedDate gives ''. Username
            // joins FirstName and Surname of the matching allusers row and is null when no user
            // matches.
            String selectQuery = "SELECT  *,  (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate, " +
                    "(select FirstName ||' '||  Surname from allusers where UserID = CH.CreatedBy) AS Username FROM ChatFileProjects AS CH where ProjectID = ? AND "
                    + "IsDeleted = '0' ";

            // Each selected file type index adds its extensions to one OR group; all 8 types means no filter
            String filterList = "AND";
            if (bi != null && !bi.isEmpty() && bi.size() != 8) {


                // The first recognised index opens the group with "(" and later ones join with OR;
                // indexes outside 0 to 7 add nothing. Example: bi = [3, 7] builds AND( FileName
                // LIKE '%.pdf' OR FileName LIKE '%.mp3', and the closing step below appends the
                // parenthesis.
                for (int i : bi) {

                    if (i == 0) {

                        // filterList still equals "AND" only before any type has been added, which
                        // decides between opening the group and extending it.
                        if (filterList.equals("AND")) {
                            filterList = filterList + " ( FileName  LIKE '%.doc' OR FileName  LIKE '%.docx'  OR FileName  LIKE '%.dot'   OR FileName  LIKE '%.dotx'  OR FileName  LIKE '%.rtf'   OR FileName " +
                                    " LIKE '%.txt'";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.doc' OR FileName  LIKE '%.docx'  OR FileName  LIKE '%.dot'   OR FileName  LIKE '%.dotx'  OR FileName  LIKE '%.rtf'   OR FileName " +
                                    " LIKE '%.txt'";
                        }
                    } else if (i == 1) {

                        if (filterList.equals("AND")) {
                            filterList = filterList + " ( FileName  LIKE '%.xls' OR FileName  LIKE '%.xlsx'  OR FileName  LIKE '%.csv'";
                        } else {
                            filterList = filterList + "OR FileName  LIKE '%.xls' OR FileName  LIKE '%.xlsx'  OR FileName  LIKE '%.csv'";
                        }

                    } else if (i == 2) {
                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.pptx' OR FileName  LIKE '%.ppt'  OR FileName  LIKE '%.pps'";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.pptx' OR FileName  LIKE '%.ppt'  OR FileName  LIKE '%.pps'";
                        }
                    } else if (i == 3) {
                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.pdf' ";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.pdf' ";
                        }

                    } else if (i == 4) {

                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.msg' ";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.msg' ";
                        }

                    } else if (i == 5) {

                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.jpg' OR FileName  LIKE '%.jpeg'OR FileName  LIKE '%.png' OR FileName  LIKE '%.gif' OR FileName " +
                                    " LIKE '%.tif'   OR FileName  LIKE '%.tiff'";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.jpg' OR FileName  LIKE '%.jpeg'OR FileName  LIKE '%.png' OR FileName  LIKE '%.gif' OR FileName " +
                                    " LIKE '%.tif'   OR FileName  LIKE '%.tiff'";
                        }

                    } else if (i == 6) {
                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.mp4' OR FileName  LIKE '%.mov' ";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.mp4' OR FileName  LIKE '%.mov'";
                        }

                    } else if (i == 7) {

                        if (filterList.equals("AND")) {
                            filterList = filterList + "( FileName  LIKE '%.mp3'";
                        } else {
                            filterList = filterList + " OR FileName  LIKE '%.mp3'";
                        }
                    }
                }
            }
            // A group that was opened is closed here; if nothing was added, the bare AND is
            // replaced with a space so the WHERE clause ends after IsDeleted = '0'.
            if (!filterList.equals("AND")) {
                filterList = filterList + " )  ";
            } else {
                filterList = " ";
            }
            Log.v(MODULE, AppJobFileHelper.TAG + " filterList " + filterList);
            // Sorting converts ModifiedDate the same way as CreatedDate, so order follows the
            // numeric time rather than the raw text.
            selectQuery = selectQuery + filterList + " ORDER BY datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') DESC";

            Log.v(MODULE, AppJobFileHelper.TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Only the project ID is bound; the type filter is literal SQL built from fixed
            // strings.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ProjectFileID)});

            // getCount and moveToFirst guard the do-while, so an empty result leaves the list
            // empty.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatFileProjects ChatFileProjectsObj = new ChatFileProjects();
                        ChatFileProjectsObj.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        ChatFileProjectsObj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        ChatFileProjectsObj.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        ChatFileProjectsObj.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        ChatFileProjectsObj.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        ChatFileProjectsObj.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        ChatFileProjectsObj.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        ChatFileProjectsObj.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        ChatFileProjectsObj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        ChatFileProjectsObj.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        ChatFileProjectsObj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // Receives the converted datetime text from CreatedDate_FineDate, not the
                        // stored CreatedDate, while ModifiedDate below stays raw.
                        ChatFileProjectsObj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
                        ChatFileProjectsObj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        ChatFileProjectsObj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        ChatFileProjectsObj.setUserName(cursor.getString(cursor.getColumnIndex("Username")));

                        ChatFileProjectsArrayList.add(ChatFileProjectsObj);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();


        } catch (Exception ex) {
            Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
            }
        }
        return ChatFileProjectsArrayList;
    }

    /**
     * Same row mapping and project filter as getChatFileProjectsListByProject, but instead of a
     * type filter it keeps file names containing searchString anywhere; it also logs under the
     * label getChatFileProjectsList.
     */
    public ArrayList<ChatFileProjects> getChatFileProjectsListByProjectSearch(String ProjectFileID,
                                                                                 String searchString) {
        AppJobFileHelper.TAG = "getChatFileProjectsList";
        Log.d(AppJobFileHelper.MODULE, AppJobFileHelper.TAG);

        ArrayList<ChatFileProjects> ChatFileProjectsArrayList = new ArrayList<ChatFileProjects>();
        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            // The search text is bound and wrapped in % by SQL concatenation, so % or _ in it
            // still act as LIKE wildcards, and SQLite's LIKE ignores ASCII letter case. Ordering
            // here uses the raw ModifiedDate text, not the converted time.
            String selectQuery = "SELECT  *,  (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate, " +
                    "(select FirstName ||' '||  Surname from allusers where UserID = CH.CreatedBy) AS Username FROM ChatFileProjects AS CH where ProjectID = ? AND "
                    + "IsDeleted = '0' AND FileName like '%' || ? || '%' ORDER BY ModifiedDate DESC";
            Log.v(AppJobFileHelper.MODULE, AppJobFileHelper.TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // A null searchString is bound as the text "null" by String.valueOf.
            cursor = db.rawQuery(selectQuery,
                    new String[]{String.valueOf(ProjectFileID), String.valueOf(searchString)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatFileProjects ChatFileProjectsObj = new ChatFileProjects();
                        ChatFileProjectsObj.setProjectChatFileID(cursor.getString(cursor.getColumnIndex("ProjectChatFileID")));
                        ChatFileProjectsObj.setProjectID(cursor.getString(cursor.getColumnIndex("ProjectID")));
                        ChatFileProjectsObj.setFolderID(cursor.getString(cursor.getColumnIndex("FolderID")));
                        ChatFileProjectsObj.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        ChatFileProjectsObj.setFileURL(cursor.getString(cursor.getColumnIndex("FileURL")));
                        ChatFileProjectsObj.setFilePreviewURL(cursor.getString(cursor.getColumnIndex("FilePreviewURL")));
                        ChatFileProjectsObj.setLibraryID(cursor.getString(cursor.getColumnIndex("LibraryID")));
                        ChatFileProjectsObj.setLibraryName(cursor.getString(cursor.getColumnIndex("LibraryName")));
                        ChatFileProjectsObj.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        ChatFileProjectsObj.setUploadedBy(cursor.getString(cursor.getColumnIndex("UploadedBy")));
                        ChatFileProjectsObj.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        ChatFileProjectsObj.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
                        ChatFileProjectsObj.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        ChatFileProjectsObj.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                        ChatFileProjectsObj.setUserName(cursor.getString(cursor.getColumnIndex("Username")));

                        ChatFileProjectsArrayList.add(ChatFileProjectsObj);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null)
                cursor.close();


        } catch (Exception ex) {
            Log.e(AppJobFileHelper.MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
        } finally {
            try {
                db.close();
            } catch (Exception ex) {
                Log.e(AppJobFileHelper.MODULE, AppJobFileHelper.TAG + ", Exception Occurs " + ex);
            }
        }
        // Empty when nothing matches or when an exception was logged.
        return ChatFileProjectsArrayList;
    }


}
