/*
 * Stores project chat messages in the local SQLite table ChatHistoryProjects and reads them back
 * for the chat screens and for sync. Rows arrive from server data through
 * addChatHistoryProjects_bulk, which hands everything to bulkInsert to upsert by
 * ProjectChatHistoryID in one transaction, or one at a time through the two add methods. The set*
 * methods change one message, or all messages of a project, in place. All of them except
 * setChatIsRead also set IsUpdated to '1', which keeps the row in
 * getUpdatedChatHistoryProjectsList until updateSynchedChatDetails resets it. Read queries take a
 * 13-digit millisecond count starting at the sixth character of each stored date, turn it into
 * SQLite datetime text, and then into local-time display strings.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChatHistoryProjects;
import com.pelronix.tkrototherm.pojo.ItemMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each method gets its handle from the inherited getWritableDatabase and closes it itself, except
 * bulkInsert, which leaves closing to its caller. The queries also read allusers,
 * ChatFileProjects, Task, ProjectDetails and ProjectMembers, so renaming columns there affects
 * this class too.
 */
public class AppChatHistoryProjects extends DatabaseHelper {
    /**
     * Used as the Android log tag in every Log call in the class except the warning in bulkInsert,
     * which logs under TAG instead.
     */
    public static final String MODULE = "AppChatHistoryPHelper";

    public AppChatHistoryProjects(Context applicationcontext) {
        super(applicationcontext);
    }

    /**
     * Static, so it is shared by all instances. Most methods assign their own name here before
     * logging, so a log line shows whichever method set it last. bulkInsert and
     * updateSynchedChatDetails never assign it and log under the name left by the previous call.
     */
    public static String TAG = "";

    /**
     * Maps each server pojo to ContentValues under the same column names, including the five flag
     * columns that addChatHistoryProjects leaves out. The whole array then goes to bulkInsert, so
     * the rows are committed together or not at all. Failures are only logged, so the caller
     * cannot tell whether anything was stored. An empty list produces a zero-length array and an
     * empty transaction.
     */
    public void addChatHistoryProjects_bulk(ArrayList<ChatHistoryProjects> msgList) {
        TAG = "addChatHistoryProjects_bulk:";
        Log.d(MODULE, TAG);
        SQLiteDatabase database = null;
        ContentValues values;
        long start_time = System.currentTimeMillis();
        // Sized once from the list, so slot i always holds msgList.get(i). Every slot is filled by
        // the loop before bulkInsert reads the array.
        ContentValues[] arr_values = new ContentValues[msgList.size()];
        try {
            database = getWritableDatabase();
            for (int i = 0; i < msgList.size(); i++) {
                values = new ContentValues();
                values.put("ProjectChatHistoryID", msgList.get(i).getProjectChatHistoryID());
                values.put("ChatContentTypeID", msgList.get(i).getChatContentTypeID());
                values.put("ChatContentDescription", msgList.get(i).getChatContentDescription());
                values.put("ProjectID", msgList.get(i).getProjectID());
                values.put("FromUserID", msgList.get(i).getFromUserID());
                values.put("ProjectChatFileID", msgList.get(i).getProjectChatFileID());
                values.put("IsDeleted", msgList.get(i).getIsDeleted());
                values.put("CreatedBy", msgList.get(i).getCreatedBy());
                values.put("CreatedDate", msgList.get(i).getCreatedDate());
                values.put("ModifiedBy", msgList.get(i).getModifiedBy());
                values.put("ModifiedDate", msgList.get(i).getModifiedDate());
                values.put("IsRead", msgList.get(i).getIsRead());
                values.put("IsEdited", msgList.get(i).getIsEdited());
                values.put("LastEditedDate", msgList.get(i).getLastEditedDate());
                values.put("LastEditedBy", msgList.get(i).getLastEditedBy());
                values.put("IsStrikeThrough", msgList.get(i).getIsStrikeThrough());
                values.put("IsUpdated", msgList.get(i).getIsUpdated());
                values.put("IsFlagged", msgList.get(i).getIsFlagged());
                values.put("FlaggedBy", msgList.get(i).getFlaggedBy());
                values.put("FlaggedDate", msgList.get(i).getFlaggedDate());
                values.put("UnFlaggedBy", msgList.get(i).getUnFlaggedBy());
                values.put("UnFlaggedDate", msgList.get(i).getUnFlaggedDate());
                arr_values[i] = values;
            }
            // The count of newly inserted rows that bulkInsert returns is discarded here; only the
            // elapsed time below is logged.
            bulkInsert(arr_values);
            // Milliseconds spent building the values and running the whole transaction.
            long elapsedTime = System.currentTimeMillis() - start_time;
            Log.d(MODULE, TAG + elapsedTime);
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
    }

    /**
     * Upserts each row by ProjectChatHistoryID: it updates first and inserts only when no existing
     * row matched. It returns the number of inserted rows, not updated ones. For example, three
     * values whose ids already exist for two of them return 1. On SQLException the count becomes
     * 0, and because setTransactionSuccessful is skipped, endTransaction rolls back every row
     * written so far. Other exceptions still roll back through the finally block and then reach
     * the caller.
     */
    public int bulkInsert(ContentValues[] values) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        int i = 0;
        try {
            for (ContentValues value : values) {
                // update returns the number of rows it changed. So 0 means the id is new, and more
                // than 1 means several stored rows shared this id and were all overwritten.
                long _id = database.update("ChatHistoryProjects", value, "ProjectChatHistoryID=?", new String[]{value.getAsString("ProjectChatHistoryID")});
                // No existing record was updated, so insert it.
                if (_id == 0) {
                    // insert returns the new row id, or -1 when it fails. That is why only
                    // positive results are counted.
                    _id = database.insert("ChatHistoryProjects", null, value);
                    if (_id > 0) {
                        // Count inserted rows
                        i++;
                    }
                }
            }
            // Reached only when every value went through without an SQLException, so the whole
            // batch commits as a unit.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.w(TAG, e);
            // The rollback in endTransaction undoes the whole batch, so reporting zero matches
            // what is actually stored.
            i = 0;
        } finally {
            database.endTransaction();
        }
        return i;
    }

    /**
     * Plain insert of one server pojo. It copies IsRead and IsUpdated as given and writes none of
     * the IsFlagged, FlaggedBy, FlaggedDate, UnFlaggedBy or UnFlaggedDate columns. Unlike
     * bulkInsert it does not try an update first. isChatHistoryProjectsAvailable answers
     * separately whether the id is already stored.
     */
    public void addChatHistoryProjects(ChatHistoryProjects msg) {
        TAG = "appChatHistoryProjects";
        Log.d(MODULE, TAG);
        SQLiteDatabase database = null;
        ContentValues values;
        try {
            database = getWritableDatabase();
            values = new ContentValues();
            values.put("ProjectChatHistoryID", msg.getProjectChatHistoryID());
            values.put("ChatContentTypeID", msg.getChatContentTypeID());
            values.put("ChatContentDescription", msg.getChatContentDescription());
            values.put("ProjectID", msg.getProjectID());
            values.put("FromUserID", msg.getFromUserID());
            values.put("ProjectChatFileID", msg.getProjectChatFileID());
            values.put("IsDeleted", msg.getIsDeleted());
            values.put("CreatedBy", msg.getCreatedBy());
            values.put("CreatedDate", msg.getCreatedDate());
            values.put("ModifiedBy", msg.getModifiedBy());
            values.put("ModifiedDate", msg.getModifiedDate());
            values.put("IsRead", msg.getIsRead());
            values.put("IsEdited", msg.getIsEdited());
            values.put("LastEditedDate", msg.getLastEditedDate());
            values.put("LastEditedBy", msg.getLastEditedBy());
            values.put("IsStrikeThrough", msg.getIsStrikeThrough());
            values.put("IsUpdated", msg.getIsUpdated());
            // SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
            // throwing, so such a failure does not reach the catch below. The return value is not
            // checked.
            database.insert("ChatHistoryProjects", null, values);
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
    }

    /**
     * Inserts a message composed on this device or received from the chat hub. The sender is also
     * CreatedBy and ModifiedBy, and both dates come from AppUtils.GetDateTime_Sqlite.
     */
    public void addChatHistoryProject(ItemMessage msg) {
        TAG = "appChatHistoryProject";
        Log.d(MODULE, TAG);
        SQLiteDatabase database = null;
        ContentValues values;
        try {
            database = getWritableDatabase();
            values = new ContentValues();
            // The chat id becomes ProjectChatHistoryID, the key that bulkInsert, getChatById and
            // every set* method match on. Server rows and local rows must therefore share one id
            // space.
            values.put("ProjectChatHistoryID", msg.getChatID());
            values.put("ChatContentTypeID", msg.getMessageType());
            values.put("ChatContentDescription", msg.getMessage());
            values.put("ProjectID", msg.getProjectID());
            values.put("FromUserID", msg.getUserID());
            values.put("ProjectChatFileID", msg.getChatFileID());
            // New local rows start with IsUpdated "0", so getUpdatedChatHistoryProjectsList does
            // not return them. IsRead comes from the message, so one received from the chat hub
            // stays unread until its wall is opened. The empty date strings make their
            // *_FineDate values '' in later queries.
            values.put("IsDeleted", "0");
            values.put("IsRead", msg.isRead() ? "1" : "0");
            values.put("CreatedBy", msg.getUserID());
            // Both dates are stored in whatever form GetDateTime_Sqlite returns. The read queries
            // take characters 6 to 18 of this string as milliseconds, so that layout must hold for
            // CreatedDate_FineDate and the ORDER BY to work.
            values.put("CreatedDate", AppUtils.GetDateTime_Sqlite());
            values.put("ModifiedBy", msg.getUserID());
            values.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            values.put("IsEdited", "0");
            values.put("LastEditedDate", "");
            values.put("LastEditedBy", "");
            values.put("IsStrikeThrough", "0");
            values.put("IsUpdated", "0");
            values.put("IsFlagged", "0");
            values.put("FlaggedBy", "");
            values.put("FlaggedDate", "");
            values.put("UnFlaggedBy", "");
            values.put("UnFlaggedDate", "");

            database.insert("ChatHistoryProjects", null, values);
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
    }

    /**
     * Returns true when at least one row has this ProjectChatHistoryID, whether or not it is
     * marked deleted. It returns false both for an unknown id and when the query throws, because
     * the exception is only logged.
     */
    public boolean isChatHistoryProjectsAvailable(String msId) {
        TAG = "isChatHistoryProjectsAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase database = null;
        int count;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT  * FROM ChatHistoryProjects where ProjectChatHistoryID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);


            database = this.getWritableDatabase();
            cursor = database.rawQuery(selectQuery, new String[]{msId});
            count = cursor.getCount();
            if (count > 0) {
                isAvailable = true;
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            if (cursor != null && cursor != null) {
                cursor.close();
            }
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        return isAvailable;
    }

    /**
     * Builds the display list of one project's non-deleted messages, oldest first, with sender
     * name, profile image, file details and task count joined in. It returns an empty list when
     * the project has no messages. If an exception occurs part way through, it is logged and the
     * messages already read are returned.
     */
    public ArrayList<ItemMessage> getChatListByProject(String projectId)
    {
        TAG = "getChatListByProject";
        Log.d(MODULE, TAG);
        Cursor allRows  = null;

        ArrayList<ItemMessage> ar_Messages = new ArrayList<ItemMessage>();
        SQLiteDatabase database = null;
        try {

            // Every extra column is a correlated subquery per row. USER_NAME and ProfileImageURL
            // are NULL when no allusers row matches, while FlaggedName, UnFlaggedName, FileName
            // and FilePreviewURL fall back to ''. The date cases skip five characters and take 13
            // digits as milliseconds, so 1234567890123 becomes 1234567890 seconds and is rendered
            // as UTC yyyy-MM-dd HH:mm:ss text. Empty or NULL dates become '' instead. ORDER BY
            // uses the same conversion, so messages sort by time rather than by raw string.
            String selectQuery = "SELECT  *, " +
                    "(SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FromUserID COLLATE NOCASE) " +
                    "AS USER_NAME, (SELECT ProfileImageURL FROM allusers where UserID = FromUserID COLLATE NOCASE) " +
                    "AS ProfileImageURL, " +
                    "(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate, " +
                    "IFNULL((SELECT CFP.FilePreviewURL FROM ChatFileProjects CFP WHERE CFP.ProjectChatFileID = CHP.ProjectChatFileID), '') AS FilePreviewURL, " +
                    "IFNULL((SELECT CFP.FileName FROM ChatFileProjects CFP WHERE CFP.ProjectChatFileID = CHP.ProjectChatFileID), '') AS FileName, " +
                    "IFNULL(ChatContentDescription, '') AS Message, " +
                    "(CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate, " +
                    "(SELECT COUNT(*) FROM Task WHERE ProjectChatHistoryID = CHP.ProjectChatHistoryID  AND IsDeleted = 0 ) AS TaskCount, " +
                    "IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FlaggedBy COLLATE NOCASE), '') AS FlaggedName,  " +
                    "IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = UnFlaggedBy COLLATE NOCASE),'') AS UnFlaggedName  " +
                    "FROM ChatHistoryProjects CHP WHERE CHP.ProjectID = ? AND CHP.IsDeleted = '0' ORDER BY datetime(substr(CHP.CreatedDate,6,13)/1000,'unixepoch') ASC";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            database = this.getWritableDatabase();
            allRows = database.rawQuery(selectQuery, new String[]{projectId});

            //If TABLE has rows
            if (allRows.getCount() > 0 && allRows.moveToFirst()) {
                do { //Read Rows
                    ItemMessage message = new ItemMessage();
                    message.setProjectID(allRows.getString(allRows.getColumnIndex("ProjectID")));
                    message.setMessage(allRows.getString(allRows.getColumnIndex("Message")));
                    message.setFileName(allRows.getString(allRows.getColumnIndex("FileName")));
                    message.setMessageType(allRows.getString(allRows.getColumnIndex("ChatContentTypeID")));
                    message.setUserID(allRows.getString(allRows.getColumnIndex("FromUserID")));
                    message.setProfileURL(allRows.getString(allRows.getColumnIndex("ProfileImageURL")));
                    message.setUserName(allRows.getString(allRows.getColumnIndex("USER_NAME")));
                    // Either '' when CreatedDate was empty or NULL, or UTC text from datetime().
                    String sentTime = allRows.getString(allRows.getColumnIndex("CreatedDate_FineDate"));
                    try {
                        //2007-06-09 17:46:21
                        SimpleDateFormat ored_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // datetime(...,'unixepoch') yields UTC, so the text is parsed as GMT. It
                        // is then formatted in the device zone below; for example 12:00:00 UTC on
                        // a UTC+2 device becomes 14:00:00, with the date reordered to
                        // day/month/year.
                        ored_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date po_date = ored_format.parse(sentTime);

                        SimpleDateFormat stored_format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        stored_format.setTimeZone(TimeZone.getDefault());
                        message.setSentTime(stored_format.format(po_date));
                    } catch (ParseException e) {
                        // sent time stays unset
                    }
                    message.setChatID(allRows.getString(allRows.getColumnIndex("ProjectChatHistoryID")));
                    message.setPreviewUrl(allRows.getString(allRows.getColumnIndex("FilePreviewURL")));
                    // Flags are compared as the text "1". Any other value, including "0", counts
                    // as false.
                    message.setEdited(allRows.getString(allRows.getColumnIndex("IsEdited")).equals("1"));
                    String editedTime = allRows.getString(allRows.getColumnIndex("LastEditedDate_FineDate"));
                    try {
                        //2007-06-09 17:46:21
                        SimpleDateFormat ored_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        ored_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        // An empty editedTime, as in every row created by addChatHistoryProject,
                        // throws ParseException, and the edited date becomes "" below.
                        Date po_date = ored_format.parse(editedTime);

                        SimpleDateFormat stored_format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        stored_format.setTimeZone(TimeZone.getDefault());
                        message.setEditedDate(stored_format.format(po_date));
                    } catch (ParseException e) {
                        message.setEditedDate("");
                    }
                    message.setEditedBy(allRows.getString(allRows.getColumnIndex("LastEditedBy")));
                    message.setStrikeThrough(allRows.getString(allRows.getColumnIndex("IsStrikeThrough")).equals("1"));
                    // Counts the non-deleted Task rows whose ProjectChatHistoryID points at this
                    // message.
                    message.setTaskCount(allRows.getInt(allRows.getColumnIndex("TaskCount")));

                    message.setFlagged(allRows.getString(allRows.getColumnIndex("IsFlagged")).equals("1"));
                    message.setFlaggedBy(allRows.getString(allRows.getColumnIndex("FlaggedBy")));
                    // FlaggedDate and UnFlaggedDate are passed through in stored form, unlike the
                    // sent and edited times, which are converted to local dd/MM/yyyy HH:mm:ss.
                    message.setFlaggedDate(allRows.getString(allRows.getColumnIndex("FlaggedDate")));
                    message.setUnFlaggedBy(allRows.getString(allRows.getColumnIndex("UnFlaggedBy")));
                    message.setUnFlaggedDate(allRows.getString(allRows.getColumnIndex("UnFlaggedDate")));
                    message.setFlaggedName(allRows.getString(allRows.getColumnIndex("FlaggedName")));
                    message.setUnFlaggedName(allRows.getString(allRows.getColumnIndex("UnFlaggedName")));


                    ar_Messages.add(message);
                } while (allRows.moveToNext());
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            if (allRows != null) {
                allRows.close();
            }
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        return ar_Messages;

    }


    /**
     * Marks every message of the project as read in a single update. It returns the number of rows
     * changed: 0 when the project has no messages, and -1 when an exception was logged. IsUpdated
     * is not touched, so read state stays local and never appears in
     * getUpdatedChatHistoryProjectsList.
     */
    public long setChatIsRead(String projectId) {
        TAG = "setChatIsRead";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IsRead", "1");

            String strWhere = "ProjectID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{projectId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }

    /**
     * Returns true when any unread message exists in a project the current user can see.
     * Visibility depends on AppUtils.G_USERTYPE through the three branches below. It also returns
     * false when the query throws.
     */
    public boolean isUnReadChatInMyProjects() {
        TAG = "isUnReadChatInMyProjects";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase database = null;
        int count;
        Cursor cursor = null;
        try {
            String selectQuery = "";

            // For type "1", every non-deleted project counts, except those where the user holds a
            // pending invitation: invited, not yet accepted and not declined.
            if (AppUtils.G_USERTYPE.equals("1")) {
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + "AND P.ProjectID NOT IN (select ProjectID from ProjectMembers "
                        + "where IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')) "
                        + "AND IsRead='0'";
            }
            else if (AppUtils.G_USERTYPE.equals("5")) {
                // For type "5", non-deleted projects count when they are not private, or when they
                // are private and the user is an accepted, non-deleted member. Pending invitations
                // are excluded as in type "1".
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + " AND (P.IsPrivate = '0' "
                        + "OR (P.IsPrivate = 1 AND P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')))"
                        + " AND P.ProjectID NOT IN (select ProjectID from ProjectMembers "
                        + "where IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')) "
                        + "AND IsRead='0'";
            } else {
                // For any other type, only projects the user owns, created or has accepted
                // membership of count. Pending invitations drop out because the membership test
                // requires IsAccepted = 1.
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + "AND (P.ProjectOwnerID = '" + AppUtils.G_USERID + "' OR P.CreatedBy = '" + AppUtils.G_USERID + "'"
                        + " OR P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "'))) "
                        + "AND IsRead='0'";
            }

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);


            database = this.getWritableDatabase();
            // No bind arguments are passed; G_USERID is already part of the query text.
            cursor = database.rawQuery(selectQuery, null);
            count = cursor.getCount();
            if (count > 0) {
                isAvailable = true;
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            if (cursor != null && cursor != null) {
                cursor.close();
            }
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        return isAvailable;
    }

    /**
     * Same visibility rules as isUnReadChatInMyProjects, with one added condition. Messages of
     * otherProjectId are left out, so the result reflects unread messages only in the remaining
     * visible projects.
     */
    public boolean isUnReadChatInOtherProjects(String otherProjectId) {
        TAG = "isUnReadChatInOtherProjects";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        SQLiteDatabase database = null;
        int count;
        Cursor cursor = null;
        try {
            String selectQuery = "";

            if (AppUtils.G_USERTYPE.equals("1")) {
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + "AND P.ProjectID NOT IN (select ProjectID from ProjectMembers "
                        + "where IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')) "
                        + "AND CP.ProjectID <> ? AND IsRead='0'";
            } else if (AppUtils.G_USERTYPE.equals("5")) {
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + " AND (P.IsPrivate = '0' "
                        + "OR (P.IsPrivate = 1 AND P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')))"
                        + " AND P.ProjectID NOT IN (select ProjectID from ProjectMembers "
                        + "where IsInvited = 1 AND IsAccepted = 0 AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "')) "
                        + "AND CP.ProjectID <> ? AND IsRead='0'";
            } else {
                selectQuery = "SELECT  * FROM ChatHistoryProjects AS CP WHERE "
                        + " CP.ProjectID IN (SELECT ProjectID FROM ProjectDetails P WHERE "
                        + "P.IsDeleted = '0' "
                        + "AND (P.ProjectOwnerID = '" + AppUtils.G_USERID + "' OR P.CreatedBy = '" + AppUtils.G_USERID + "'"
                        + " OR P.ProjectID IN (select ProjectID from ProjectMembers where IsDeleted = 0 AND IsInvited = 1 AND IsAccepted = 1  AND IsDeclined = 0 AND UserID = '" + AppUtils.G_USERID + "'))) "
                        + "AND CP.ProjectID <> ? AND IsRead='0'";
            }

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);


            database = this.getWritableDatabase();
            // The one bound argument fills the single ? that all three branches end with.
            cursor = database.rawQuery(selectQuery, new String[]{otherProjectId});
            count = cursor.getCount();
            if (count > 0) {
                isAvailable = true;
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            if (cursor != null && cursor != null) {
                cursor.close();
            }
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        return isAvailable;
    }

    /**
     * Collects every row with IsUpdated '1', meaning rows changed through the set* methods, for
     * sending. Dates arrive converted to UTC yyyy-MM-dd HH:mm:ss text, or '' when unset, rather
     * than in stored form. IsRead and IsUpdated are not copied into the pojos.
     */
    public ArrayList<ChatHistoryProjects> getUpdatedChatHistoryProjectsList() {
        TAG = "getUpdatedChatHistoryProjectsList";
        Log.d(MODULE, TAG);
        ArrayList<ChatHistoryProjects> ar_chatHistory = new ArrayList<ChatHistoryProjects>();
        Cursor allRows = null;
        SQLiteDatabase database = null;
        try {
            String selectQuery = "SELECT  * "
                    + ", (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate"
                    + ", (CASE WHEN IFNULL(ModifiedDate, '')= '' THEN '' ELSE datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') END) AS ModifiedDate_FineDate"
                    + ", (CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate"
                    + ", (CASE WHEN IFNULL(FlaggedDate, '')= '' THEN '' ELSE datetime(substr(FlaggedDate,6,13)/1000,'unixepoch') END) AS FlaggedDate_FineDate"
                    + ", (CASE WHEN IFNULL(UnFlaggedDate, '')= '' THEN '' ELSE datetime(substr(UnFlaggedDate,6,13)/1000,'unixepoch') END) AS UnFlaggedDate_FineDate"
                    + " FROM ChatHistoryProjects WHERE IsUpdated =  '1'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            database = this.getWritableDatabase();
            allRows = database.rawQuery(selectQuery, null);

            //If TABLE has rows
            if (allRows.getCount() > 0 && allRows.moveToFirst()) {
                do { //Read Rows
                    ChatHistoryProjects Message = new ChatHistoryProjects();
                    Message.setProjectChatHistoryID(allRows.getString(allRows.getColumnIndex("ProjectChatHistoryID")));
                    Message.setChatContentTypeID(allRows.getString(allRows.getColumnIndex("ChatContentTypeID")));
                    Message.setChatContentDescription(allRows.getString(allRows.getColumnIndex("ChatContentDescription")));

                    Message.setProjectID(allRows.getString(allRows.getColumnIndex("ProjectID")));
                    Message.setFromUserID(allRows.getString(allRows.getColumnIndex("FromUserID")));
                    Message.setProjectChatFileID(allRows.getString(allRows.getColumnIndex("ProjectChatFileID")));

                    Message.setIsDeleted(allRows.getString(allRows.getColumnIndex("IsDeleted")));
                    Message.setCreatedBy(allRows.getString(allRows.getColumnIndex("CreatedBy")));
                    // From here on, the date fields hold converted text. These objects are
                    // therefore not in the stored layout whose characters 6 to 18 the read queries
                    // treat as milliseconds.
                    Message.setCreatedDate(allRows.getString(allRows.getColumnIndex("CreatedDate_FineDate")));

                    Message.setModifiedBy(allRows.getString(allRows.getColumnIndex("ModifiedBy")));
                    Message.setModifiedDate(allRows.getString(allRows.getColumnIndex("ModifiedDate_FineDate")));

                    Message.setIsEdited(allRows.getString(allRows.getColumnIndex("IsEdited")));
                    Message.setLastEditedDate(allRows.getString(allRows.getColumnIndex("LastEditedDate_FineDate")));
                    Message.setLastEditedBy(allRows.getString(allRows.getColumnIndex("LastEditedBy")));
                    Message.setIsStrikeThrough(allRows.getString(allRows.getColumnIndex("IsStrikeThrough")));

                    Message.setIsFlagged(allRows.getString(allRows.getColumnIndex("IsFlagged")));
                    Message.setFlaggedBy(allRows.getString(allRows.getColumnIndex("FlaggedBy")));
                    Message.setFlaggedDate(allRows.getString(allRows.getColumnIndex("FlaggedDate_FineDate")));
                    Message.setUnFlaggedBy(allRows.getString(allRows.getColumnIndex("UnFlaggedBy")));
                    Message.setUnFlaggedDate(allRows.getString(allRows.getColumnIndex("UnFlaggedDate_FineDate")));

                    ar_chatHistory.add(Message);
                } while (allRows.moveToNext());
            }
            if (allRows != null)
                allRows.close();
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        return ar_chatHistory;
    }

    /**
     * Resets IsUpdated to '0' for each listed id, so those rows leave
     * getUpdatedChatHistoryProjectsList. Each item gets its own handle, update and close. A
     * failure on one item is logged and the loop moves on to the next. An empty list changes
     * nothing.
     */
    public void updateSynchedChatDetails(ArrayList<ChatHistoryProjects> ar_ChatHistory) {

        for (ChatHistoryProjects postPermission : ar_ChatHistory) {
            try {
                SQLiteDatabase database = getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put("IsUpdated", "0");
                String strWhere = "ProjectChatHistoryID = ?";
                database.update("ChatHistoryProjects", cv, strWhere, new String[]{postPermission.getProjectChatHistoryID()});
                try {
                    database.close();
                } catch (Exception sqe) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
                }
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
    }

    /**
     * Sets the strike-through flag, records G_USERID as modifier with a fresh ModifiedDate, and
     * queues the row for sync. It returns rows changed: 0 for an unknown id, -1 after a logged
     * exception. Nothing in this class clears the flag again.
     */
    public long setChatIsStrikeThrough(String msgId) {
        TAG = "setChatIsStrikeThrough";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IsStrikeThrough", "1");
            cv.put("ModifiedBy", AppUtils.G_USERID);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            String strWhere = "ProjectChatHistoryID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{msgId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }

    //setChatIsEdited
    public long setChatIsEdited(String msgId, String msgBody) {
        TAG = "setChatIsEdited";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ChatContentDescription", msgBody);
            cv.put("IsEdited", "1");
            cv.put("LastEditedBy", AppUtils.G_USERID);
            // LastEditedDate and ModifiedDate come from two separate GetDateTime_Sqlite calls, so
            // they may differ if the clock ticks between them.
            cv.put("LastEditedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", AppUtils.G_USERID);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            String strWhere = "ProjectChatHistoryID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{msgId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }

    //setChatIsEdited
    public long setChatIsEdited(String msgId, String msgBody, String userId) {
        TAG = "setChatIsEdited";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ChatContentDescription", msgBody);
            cv.put("IsEdited", "1");
            cv.put("LastEditedBy", userId);
            cv.put("LastEditedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", userId);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            String strWhere = "ProjectChatHistoryID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{msgId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }

    /**
     * Returns one message with the same derived fields as getChatListByProject. It returns null
     * when the id is unknown, when the row is marked deleted, or when the query throws. If several
     * rows share the id, each pass replaces message, so the last one in creation order is
     * returned.
     */
    public ItemMessage getChatById(String chatId)
    {
        TAG = "getChatById";
        Log.d(MODULE, TAG);
        Cursor allRows  = null;

        ItemMessage message = null;
        SQLiteDatabase database = null;
        try {


            // Identical to the getChatListByProject query except for the WHERE clause. Both
            // methods map the same column names, so changes to one query need the same change in
            // the other.
            String selectQuery = "SELECT  *, " +
                    "(SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FromUserID COLLATE NOCASE) " +
                    "AS USER_NAME, (SELECT ProfileImageURL FROM allusers where UserID = FromUserID COLLATE NOCASE) " +
                    "AS ProfileImageURL, " +
                    "(CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate, " +
                    "IFNULL((SELECT CFP.FilePreviewURL FROM ChatFileProjects CFP WHERE CFP.ProjectChatFileID = CHP.ProjectChatFileID), '') AS FilePreviewURL, " +
                    "IFNULL((SELECT CFP.FileName FROM ChatFileProjects CFP WHERE CFP.ProjectChatFileID = CHP.ProjectChatFileID), '') AS FileName, " +
                    "IFNULL(ChatContentDescription, '') AS Message, " +
                    "(CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate " +
                    ",  (SELECT COUNT(*) FROM Task WHERE ProjectChatHistoryID = CHP.ProjectChatHistoryID  AND IsDeleted = 0 ) AS TaskCount" +
                    ", IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FlaggedBy COLLATE NOCASE), '') AS FlaggedName" +
                    ",  IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = UnFlaggedBy COLLATE NOCASE),'') AS UnFlaggedName  " +
                    "FROM ChatHistoryProjects CHP WHERE CHP.ProjectChatHistoryID = ? AND CHP.IsDeleted = '0' ORDER BY datetime(substr(CHP.CreatedDate,6,13)/1000,'unixepoch') ASC";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            database = this.getWritableDatabase();
            allRows = database.rawQuery(selectQuery, new String[]{chatId});

            //If TABLE has rows
            if (allRows.getCount() > 0 && allRows.moveToFirst()) {
                do { //Read Rows
                    message = new ItemMessage();
                    message.setProjectID(allRows.getString(allRows.getColumnIndex("ProjectID")));
                    message.setMessage(allRows.getString(allRows.getColumnIndex("Message")));
                    message.setFileName(allRows.getString(allRows.getColumnIndex("FileName")));
                    message.setMessageType(allRows.getString(allRows.getColumnIndex("ChatContentTypeID")));
                    message.setUserID(allRows.getString(allRows.getColumnIndex("FromUserID")));
                    message.setProfileURL(allRows.getString(allRows.getColumnIndex("ProfileImageURL")));
                    message.setUserName(allRows.getString(allRows.getColumnIndex("USER_NAME")));
                    String sentTime = allRows.getString(allRows.getColumnIndex("CreatedDate_FineDate"));
                    try {
                        SimpleDateFormat ored_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        ored_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date po_date = ored_format.parse(sentTime);

                        SimpleDateFormat stored_format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        stored_format.setTimeZone(TimeZone.getDefault());
                        message.setSentTime(stored_format.format(po_date));
                    } catch (ParseException e) {
                        // sent time stays unset
                    }
                    message.setChatID(allRows.getString(allRows.getColumnIndex("ProjectChatHistoryID")));
                    message.setPreviewUrl(allRows.getString(allRows.getColumnIndex("FilePreviewURL")));
                    message.setEdited(allRows.getString(allRows.getColumnIndex("IsEdited")).equals("1"));
                    String editedTime = allRows.getString(allRows.getColumnIndex("LastEditedDate_FineDate"));
                    try {
                        //2007-06-09 17:46:21
                        SimpleDateFormat ored_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        ored_format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date po_date = ored_format.parse(editedTime);

                        SimpleDateFormat stored_format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        stored_format.setTimeZone(TimeZone.getDefault());
                        message.setEditedDate(stored_format.format(po_date));
                    } catch (ParseException e) {
                        message.setEditedDate("");
                    }
                    message.setEditedBy(allRows.getString(allRows.getColumnIndex("LastEditedBy")));
                    message.setStrikeThrough(allRows.getString(allRows.getColumnIndex("IsStrikeThrough")).equals("1"));
                    message.setTaskCount(allRows.getInt(allRows.getColumnIndex("TaskCount")));

                    message.setFlagged(allRows.getString(allRows.getColumnIndex("IsFlagged")).equals("1"));
                    message.setFlaggedBy(allRows.getString(allRows.getColumnIndex("FlaggedBy")));
                    message.setFlaggedDate(allRows.getString(allRows.getColumnIndex("FlaggedDate")));
                    message.setUnFlaggedBy(allRows.getString(allRows.getColumnIndex("UnFlaggedBy")));
                    message.setUnFlaggedDate(allRows.getString(allRows.getColumnIndex("UnFlaggedDate")));
                    message.setFlaggedName(allRows.getString(allRows.getColumnIndex("FlaggedName")));
                    message.setUnFlaggedName(allRows.getString(allRows.getColumnIndex("UnFlaggedName")));

                } while (allRows.moveToNext());
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        } finally {
            if (allRows != null) {
                allRows.close();
            }
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        }
        // Callers must handle null here, because message is only assigned inside the row loop.
        return message;

    }

    //setChatIsFlagged
    public long setChatIsFlagged(String msgId, String flaggedBy) {
        TAG = "setChatIsFlagged";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IsFlagged", "1");
            cv.put("FlaggedBy", flaggedBy);
            cv.put("FlaggedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", flaggedBy);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            String strWhere = "ProjectChatHistoryID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{msgId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }

    //setChatIsUnFlagged
    public long setChatIsUnFlagged(String msgId, String unflaggedBy) {
        TAG = "setChatIsUnFlagged";
        Log.d(MODULE, TAG);
        long updateCount = -1;
        try {
            SQLiteDatabase database = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("IsFlagged", "0");
            cv.put("UnFlaggedBy", unflaggedBy);
            cv.put("UnFlaggedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");
            cv.put("ModifiedBy", unflaggedBy);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());

            String strWhere = "ProjectChatHistoryID=?";
            updateCount = database.update("ChatHistoryProjects", cv, strWhere, new String[]{msgId});
            try {
                database.close();
            } catch (Exception sqe) {
                Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
            }
        } catch (Exception sqe) {
            Log.e(MODULE, TAG + ", Exception Occurs " + sqe);
        }
        return updateCount;
    }


}
