/*
 * Stores one-to-one chat messages in the local SQLite table ChatHistoryIndividuals and reads them
 * back for display and for syncing. Rows come in as server records, which are upserted by
 * IndividualChatHistoryID in one transaction, or as single inserts built from a
 * ChatHistoryIndividuals or an ItemMessage. The edit, strike-through, flag and unflag setters
 * change a row and set IsUpdated to '1'. getUpdatedChatHistoryIndividualsList collects those rows,
 * and updateSynchedChatDetails sets IsUpdated back to '0' for the records passed to it. Read
 * queries turn the stored date text into UTC date-times in SQL and then into device-local strings
 * in Java. Most methods open the database through the inherited getWritableDatabase, close it
 * before returning, and log exceptions instead of throwing them.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.pojo.ChatHistoryIndividuals;
import com.pelronix.tkrototherm.pojo.ItemMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Inherits getWritableDatabase from DatabaseHelper, and every query here goes through it; the
 * table name is written out again in each statement, so renaming the table means changing every
 * method.
 */
public class AppChatHistoryIndividuals extends DatabaseHelper {

    /**
     * Fixed log tag shared by all methods; the per-method detail goes into TAG.
     */
    public static final String MODULE = "AppChatHistoryInd";
    /**
     * Static and mutable, so one value is shared by every instance and thread. Most methods
     * overwrite it with their own name on entry, while bulkInsert and updateSynchedChatDetails
     * never set it and log under whatever name was set last.
     */
    public static String TAG = "";

    public AppChatHistoryIndividuals(Context context){
        super(context);
    }

    /**
     * Turns server records into ContentValues, one per record in list order, and passes them all
     * to bulkInsert, which updates rows whose id already exists and inserts the rest.
     */
    public void addChatHistoryIndividuals_bulk(ArrayList<ChatHistoryIndividuals> dbRecords) {
        TAG = "addChatHistoryIndividuals_bulk:";
        Log.d(MODULE, TAG);
        long startTime = System.currentTimeMillis();
        // The list's size is read before the try block, so a null list throws to the caller
        // instead of being logged; an empty list gives a zero-length array and an empty
        // transaction.
        ContentValues[] contentValues = new ContentValues[dbRecords.size()];
        SQLiteDatabase db = null;
        try {
            // This handle is closed in the finally block below; bulkInsert asks for the writable
            // database on its own and leaves closing to this method.
            db = this.getWritableDatabase();
            for (int i = 0; i < dbRecords.size(); i++) {
                ContentValues values = new ContentValues();

                // These keys must match the table's column names. IndividualChatHistoryID is the
                // key bulkInsert matches on, so a record without it cannot be found for updating.
                values.put("IndividualChatHistoryID", dbRecords.get(i).getIndividualChatHistoryID());
                values.put("ChatContentTypeID", dbRecords.get(i).getChatContentTypeID());
                values.put("ChatContentDescription", dbRecords.get(i).getChatContentDescription());
                values.put("SentBy", dbRecords.get(i).getSentBy());
                values.put("SentTo", dbRecords.get(i).getSentTo());
                values.put("IsChild", dbRecords.get(i).getIsChild());
                values.put("ParentID", dbRecords.get(i).getParentID());
                values.put("IndividualChatFileID", dbRecords.get(i).getIndividualChatFileID());
                values.put("IsDeleted", dbRecords.get(i).getIsDeleted());
                values.put("CreatedBy", dbRecords.get(i).getCreatedBy());
                values.put("CreatedDate", dbRecords.get(i).getCreatedDate());
                values.put("ModifiedBy", dbRecords.get(i).getModifiedBy());
                values.put("ModifiedDate", dbRecords.get(i).getModifiedDate());
                values.put("IsRead", dbRecords.get(i).getIsRead());
                values.put("IsEdited", dbRecords.get(i).getIsEdited());
                values.put("LastEditedDate", dbRecords.get(i).getLastEditedDate());
                values.put("LastEditedBy", dbRecords.get(i).getLastEditedBy());
                values.put("IsStrikeThrough", dbRecords.get(i).getIsStrikeThrough());
                values.put("IsUpdated", dbRecords.get(i).getIsUpdated());
                values.put("IsFlagged", dbRecords.get(i).getIsFlagged());
                values.put("FlaggedBy", dbRecords.get(i).getFlaggedBy());
                values.put("FlaggedDate", dbRecords.get(i).getFlaggedDate());
                values.put("UnFlaggedBy", dbRecords.get(i).getUnFlaggedBy());
                values.put("UnFlaggedDate", dbRecords.get(i).getUnFlaggedDate());
                contentValues[i] = values;
            }

            // The count of newly inserted rows is discarded here. SQLExceptions are handled inside
            // bulkInsert, and any other exception it lets through reaches the catch below.
            bulkInsert(contentValues);

            // Elapsed milliseconds for building the values and writing them, logged after the TAG
            // text.
            long elapsedTime = System.currentTimeMillis() - startTime;
            Log.d(MODULE, TAG + elapsedTime);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If getWritableDatabase threw, db is still null here, and the exception from
                // close is logged by the inner catch.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Runs every row inside one transaction, so either all updates and inserts are committed or,
     * after an SQLException, none are. Example: three values with ids A, B and C, where A and B
     * are already stored, give two updates, one insert and a return value of 1.
     */
    public int bulkInsert(ContentValues[] values) {
        // updates existing rows by id, inserts the rest; returns the number of inserted rows
        SQLiteDatabase db = this.getWritableDatabase();
        int numInserted = 0;
        // Every write below joins this transaction until endTransaction in the finally block.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {

                // The whole ContentValues, id included, overwrites the matched row. The return
                // value is the number of rows changed, not a row id, so it is 0 exactly when no
                // stored row has this IndividualChatHistoryID.
                int updateRowId = db.update("ChatHistoryIndividuals",
                        cv,
                        "IndividualChatHistoryID=?",
                        new String[]{cv.getAsString("IndividualChatHistoryID")});

                // Inserts only when nothing matched. If the same id appears twice in one array,
                // the first copy is inserted and the second then updates that row, because the
                // insert is already visible inside this transaction.
                if (updateRowId == 0) {

                    long _id = db.insert("ChatHistoryIndividuals", null, cv);

                    // SQLiteDatabase.insert reports a failed insert by returning -1 instead of
                    // throwing, so such a row is simply not counted and the transaction still goes
                    // on.
                    if (_id > 0) {
                        numInserted++;
                    }

                }
            }
            // Without this call, endTransaction rolls back every update and insert made in the
            // loop.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Logged under the shared TAG, so the name shown is whatever method last set it.
            Log.w(TAG, e);
            // Reset to 0 because the rollback in endTransaction discards any inserts already
            // counted.
            numInserted = 0;
        } finally {
            // Commits if setTransactionSuccessful ran, otherwise rolls back; this also runs when a
            // non-SQL exception leaves the loop.
            db.endTransaction();
        }

        return numInserted;
    }

    /**
     * Inserts one record as a new row without checking whether its id already exists. Unlike the
     * bulk path, it does not write IsRead, IsFlagged, FlaggedBy, FlaggedDate, UnFlaggedBy or
     * UnFlaggedDate, so those columns get whatever the table gives new rows.
     */
    public void addChatHistoryIndividuals(ChatHistoryIndividuals dbRecords) {

        TAG = "appChatHistoryIndividuals";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("IndividualChatHistoryID", dbRecords.getIndividualChatHistoryID());
            values.put("ChatContentTypeID", dbRecords.getChatContentTypeID());
            values.put("ChatContentDescription", dbRecords.getChatContentDescription());
            values.put("SentBy", dbRecords.getSentBy());
            values.put("SentTo", dbRecords.getSentTo());
            values.put("IsChild", dbRecords.getIsChild());
            values.put("ParentID", dbRecords.getParentID());
            values.put("IndividualChatFileID", dbRecords.getIndividualChatFileID());
            values.put("IsDeleted", dbRecords.getIsDeleted());
            values.put("CreatedBy", dbRecords.getCreatedBy());
            values.put("CreatedDate", dbRecords.getCreatedDate());
            values.put("ModifiedBy", dbRecords.getModifiedBy());
            values.put("ModifiedDate", dbRecords.getModifiedDate());
            values.put("IsEdited", dbRecords.getIsEdited());
            values.put("LastEditedDate", dbRecords.getLastEditedDate());
            values.put("LastEditedBy", dbRecords.getLastEditedBy());
            values.put("IsStrikeThrough", dbRecords.getIsStrikeThrough());
            values.put("IsUpdated", dbRecords.getIsUpdated());
            // Inserting Row
            db.insert("ChatHistoryIndividuals", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Builds a new row from a message created on this device. The sender's id fills SentBy,
     * CreatedBy and ModifiedBy, and every edit and flag field starts cleared.
     */
    public void addChatHistoryIndividual(ItemMessage item) {

        TAG = "appChatHistoryIndividual";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            // The message's chat id becomes IndividualChatHistoryID, the key every later update,
            // lookup and sync reset in this class uses.
            values.put("IndividualChatHistoryID", item.getChatID());
            values.put("ChatContentTypeID", item.getMessageType());
            values.put("ChatContentDescription", item.getMessage());
            values.put("SentBy", item.getUserID());
            values.put("SentTo", item.getMessageTo());
            // Flags are stored as the text "0" or "1". The readers call equals("1") on IsEdited,
            // IsStrikeThrough and IsFlagged, so writing "0" keeps them from being null.
            values.put("IsChild", "0");
            values.put("IsDeleted", "0");
            values.put("CreatedBy", item.getUserID());
            // The read queries treat characters 6 to 18 of this text as epoch milliseconds.
            // Whatever GetDateTime_Sqlite returns must keep that layout, or the sent time shown
            // for the message will be wrong.
            values.put("CreatedDate", AppUtils.GetDateTime_Sqlite());
            values.put("ModifiedBy", item.getUserID());
            values.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            values.put("IsEdited", "0");
            // Empty strings, like nulls, pass the queries' IFNULL(..., '') = '' test, so the
            // converted edited date comes back as '' and the readers set an empty edited date.
            values.put("LastEditedDate", "");
            values.put("LastEditedBy", "");
            values.put("IsStrikeThrough", "0");
            values.put("IsUpdated", "0");

            // Flag and unflag fields start empty; setChatIsFlagged and setChatIsUnFlagged fill
            // them later.
            values.put("IsFlagged", "0");
            values.put("FlaggedBy", "");
            values.put("FlaggedDate", "");
            values.put("UnFlaggedBy", "");
            values.put("UnFlaggedDate", "");


            // Inserting Row
            db.insert("ChatHistoryIndividuals", null, values);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Returns true when at least one row has this id. IsDeleted is not checked, so a deleted
     * message still counts as available.
     */
    public boolean isChatHistoryIndividualsAvailable(String chatHistoryIndividualID) {

        TAG = "isChatHistoryIndividualsAvailable";
        Log.d(MODULE, TAG);
        boolean isAvailable = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String selectQuery = "SELECT  * FROM ChatHistoryIndividuals" +
                    " where IndividualChatHistoryID = ?";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{chatHistoryIndividualID});

            // getCount makes the cursor run the whole query, so matching rows are counted rather
            // than just detected.
            int COUNT = cursor.getCount();
            if (cursor != null && COUNT > 0) {
                isAvailable = true;


            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Also false when the query threw, because isAvailable keeps its initial value.
        return isAvailable;
    }

    /**
     * Returns the conversation between two users, oldest first, as display-ready ItemMessage
     * objects, leaving out rows whose IsDeleted is '0' only in name: just rows with IsDeleted
     * exactly '0' are kept.
     */
    public ArrayList<ItemMessage> getChatListByUser(String To, String SentBy) {

        TAG = "getChatListByUser";
        Log.d(MODULE, TAG);
        ArrayList<ItemMessage> chatList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Sender name and photo come from allusers through scalar subqueries matched
            // case-insensitively. A sender with no allusers row gives a null USER_NAME, while the
            // flag names are wrapped in IFNULL and give ''. Each date takes 13 characters from
            // position 6, divides by 1000 to turn milliseconds into seconds, and formats them as a
            // UTC 'YYYY-MM-DD HH:MM:SS' string. Empty dates stay '', and those rows sort first.
            String selectQuery = "SELECT  *, (SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = SentBy COLLATE NOCASE) AS USER_NAME" +
                    ", (SELECT ProfileImageURL FROM allusers where UserID = SentBy COLLATE NOCASE) AS ProfileImageURL" +
                    ", (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate" +
                    ", (CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate" +
                    ", (SELECT COUNT(*) FROM Task WHERE ProjectChatHistoryID= CHI.IndividualChatFileID  AND IsDeleted = 0 ) AS TaskCount" +
                    ", IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FlaggedBy COLLATE NOCASE), '') AS FlaggedName" +
                    ",  IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = UnFlaggedBy COLLATE NOCASE),'') AS UnFlaggedName" +
                    "  FROM ChatHistoryIndividuals CHI" +
                    " WHERE (CHI.SentBy = ? OR CHI.SentBy = ?)" +
                    " AND (CHI.SentTo = ? OR CHI.SentTo = ?)" +
                    " AND CHI.IsDeleted = '0'" +
                    " ORDER BY datetime(substr(CHI.CreatedDate,6,13)/1000,'unixepoch') ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            // Parameters bind in order: the first pair fills the SentBy test and the second the
            // SentTo test. With users U and V, the result holds U→V and V→U messages, as well as
            // any U→U or V→V rows.
            cursor = db.rawQuery(selectQuery, new String[]{To, SentBy, To, SentBy});


            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ItemMessage record = new ItemMessage();
                        record.setProjectID("");
                        record.setMessage(cursor.getString(cursor.getColumnIndex("ChatContentDescription")));
                        record.setFileName("");
                        record.setMessageType(cursor.getString(cursor.getColumnIndex("ChatContentTypeID")));
                        record.setUserID(cursor.getString(cursor.getColumnIndex("SentBy")));
                        record.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
                        // Profile URL is taken from the allusers subquery and is null when the
                        // sender is unknown.
                        record.setProfileURL(cursor.getString(cursor.getColumnIndex("ProfileImageURL")));

                        String CreatedDate_FineDate = cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate"));

                        // stored dates are GMT; shown in the device time zone
                        try {
                            // Parses the SQL-built UTC string as GMT and re-formats it in the
                            // device's zone as dd/MM/yyyy HH:mm:ss. For example, 10:00:00 GMT is
                            // shown as 15:30:00 on a device set to GMT+5:30.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            // An empty CreatedDate_FineDate throws ParseException here, which is
                            // caught below and leaves the sent time unset.
                            Date date = format.parse(CreatedDate_FineDate);

                            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            myFormat.setTimeZone(TimeZone.getDefault());
                            // Despite the variable's name, this string holds device-local time.
                            String utcTime = myFormat.format(date);

                            record.setSentTime(utcTime);
                        } catch (ParseException ex) {

                        }

                        record.setChatID(cursor.getString(cursor.getColumnIndex("IndividualChatHistoryID")));
                        record.setPreviewUrl("");

                        String isEdited = cursor.getString(cursor.getColumnIndex("IsEdited"));
                        // Anything other than exactly "1" counts as not edited. A null IsEdited
                        // throws out of the loop into the outer catch, and the list then holds
                        // only the rows read before it.
                        if (isEdited.equals("1"))
                            record.setEdited(true);
                        else
                            record.setEdited(false);

                        // Converted the same way as the created date, but a parse failure, such as
                        // for a never-edited message, sets the edited date to "" instead of
                        // leaving it unset.
                        String LastEditedDate_FineDate = cursor.getString(cursor.getColumnIndex("LastEditedDate_FineDate"));

                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date = format.parse(LastEditedDate_FineDate);

                            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            myFormat.setTimeZone(TimeZone.getDefault());
                            String utcTime = myFormat.format(date);

                            record.setEditedDate(utcTime);
                        } catch (ParseException ex) {
                            record.setEditedDate("");
                        }

                        record.setEditedBy(cursor.getString(cursor.getColumnIndex("LastEditedBy")));

                        String IsStrikeThrough = cursor.getString(cursor.getColumnIndex("IsStrikeThrough"));
                        // As with IsEdited, only "1" marks the message as struck through.
                        if (IsStrikeThrough.equals("1"))
                            record.setStrikeThrough(true);
                        else
                            record.setStrikeThrough(false);


                        String IsFlagged = cursor.getString(cursor.getColumnIndex("IsFlagged"));
                        // Only "1" counts as flagged. setChatIsUnFlagged writes "0", and the flag
                        // dates and users stay in the row either way.
                        if (IsFlagged.equals("1"))
                            record.setFlagged(true);
                        else
                            record.setFlagged(false);

                        record.setFlaggedBy(cursor.getString(cursor.getColumnIndex("FlaggedBy")));
                        // Flag dates are passed on as stored text without the GMT-to-local
                        // conversion used for the created and edited dates.
                        record.setFlaggedDate(cursor.getString(cursor.getColumnIndex("FlaggedDate")));
                        record.setUnFlaggedBy(cursor.getString(cursor.getColumnIndex("UnFlaggedBy")));
                        record.setUnFlaggedDate(cursor.getString(cursor.getColumnIndex("UnFlaggedDate")));

                        // These are '' rather than null when the flagging user is not in allusers,
                        // because of the IFNULL in the query.
                        record.setFlaggedName(cursor.getString(cursor.getColumnIndex("FlaggedName")));
                        record.setUnFlaggedName(cursor.getString(cursor.getColumnIndex("UnFlaggedName")));

                        // Adding message to list
                        chatList.add(record);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            // Rows read before the exception stay in chatList and are still returned.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // Never null; empty when nothing matches or the query failed before the first row.
        return chatList;
    }

    /**
     * Returns every row whose IsUpdated is '1', which the setters below set on each change, as
     * ChatHistoryIndividuals objects for sending to the server. Date fields hold the SQL-converted
     * UTC strings, not the raw stored text, while IsRead and IsUpdated are not copied into the
     * objects.
     */
    public ArrayList<ChatHistoryIndividuals> getUpdatedChatHistoryIndividualsList() {
        TAG = "getUpdatedChatHistoryIndividualsList";
        Log.d(MODULE, TAG);
        ArrayList<ChatHistoryIndividuals> projectList= new ArrayList<ChatHistoryIndividuals>();

        SQLiteDatabase db = null;
        try {
            // Every date column is converted to 'YYYY-MM-DD HH:MM:SS' UTC text, with 13 characters
            // from position 6 read as milliseconds and divided by 1000. Dates that are empty or
            // null come back as ''.
            String selectQuery = "SELECT  * " +
                    ", (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate" +
                    ", (CASE WHEN IFNULL(ModifiedDate, '')= '' THEN '' ELSE datetime(substr(ModifiedDate,6,13)/1000,'unixepoch') END) AS ModifiedDate_FineDate" +
                    ", (CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate" +
                    ", (CASE WHEN IFNULL(FlaggedDate, '')= '' THEN '' ELSE datetime(substr(FlaggedDate,6,13)/1000,'unixepoch') END) AS FlaggedDate_FineDate" +
                    ", (CASE WHEN IFNULL(UnFlaggedDate, '')= '' THEN '' ELSE datetime(substr(UnFlaggedDate,6,13)/1000,'unixepoch') END) AS UnFlaggedDate_FineDate" +
                    " FROM ChatHistoryIndividuals" +
                    " WHERE IsUpdated =  '1'";
            Log.v(MODULE,TAG+" selectQuery "+selectQuery);

            db = this.getWritableDatabase();
            // This cursor is local to the try block and is closed near its end only when the loop
            // finishes without an exception.
            Cursor cursor = db.rawQuery(selectQuery, null);


            // looping through all rows and adding to list
            if (cursor.getCount()>0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatHistoryIndividuals contact = new ChatHistoryIndividuals();

                        contact.setIndividualChatHistoryID(cursor.getString(cursor.getColumnIndex("IndividualChatHistoryID")));
                        contact.setChatContentTypeID(cursor.getString(cursor.getColumnIndex("ChatContentTypeID")));
                        contact.setChatContentDescription(cursor.getString(cursor.getColumnIndex("ChatContentDescription")));
                        contact.setSentBy(cursor.getString(cursor.getColumnIndex("SentBy")));
                        contact.setSentTo(cursor.getString(cursor.getColumnIndex("SentTo")));
                        contact.setIsChild(cursor.getString(cursor.getColumnIndex("IsChild")));
                        contact.setParentID(cursor.getString(cursor.getColumnIndex("ParentID")));
                        contact.setIndividualChatFileID(cursor.getString(cursor.getColumnIndex("IndividualChatFileID")));
                        contact.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                        contact.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                        // Gets the converted CreatedDate_FineDate, not the raw CreatedDate column;
                        // the other dates follow the same pattern.
                        contact.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate")));
                        contact.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                        contact.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate_FineDate")));
                        contact.setIsEdited(cursor.getString(cursor.getColumnIndex("IsEdited")));
                        contact.setLastEditedDate(cursor.getString(cursor.getColumnIndex("LastEditedDate_FineDate")));
                        contact.setLastEditedBy(cursor.getString(cursor.getColumnIndex("LastEditedBy")));
                        contact.setIsStrikeThrough(cursor.getString(cursor.getColumnIndex("IsStrikeThrough")));
                        contact.setIsFlagged(cursor.getString(cursor.getColumnIndex("IsFlagged")));
                        contact.setFlaggedBy(cursor.getString(cursor.getColumnIndex("FlaggedBy")));
                        contact.setFlaggedDate(cursor.getString(cursor.getColumnIndex("FlaggedDate_FineDate")));
                        contact.setUnFlaggedBy(cursor.getString(cursor.getColumnIndex("UnFlaggedBy")));
                        contact.setUnFlaggedDate(cursor.getString(cursor.getColumnIndex("UnFlaggedDate_FineDate")));

                        // Adding record to list
                        projectList.add(contact);

                    } while (cursor.moveToNext());
                }
            }

            // Reached only after the loop completes; rawQuery does not return null, so this test
            // always passes here.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs " + e);
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs " + e);
            }
        }

        // Empty when no row is pending or the query failed; the database is closed in either case.
        return projectList;
    }

    /**
     * Marks each given record as synced by setting IsUpdated to '0' on the row with its id,
     * leaving every other column untouched. It opens and closes the database once per record, and
     * a failure on one record is logged without stopping the rest.
     */
    public void updateSynchedChatDetails(ArrayList<ChatHistoryIndividuals> ChatHistoryIndividualsList) {
        // updating row
        for (ChatHistoryIndividuals ChatHistoryIndividuals : ChatHistoryIndividualsList) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues cv = new ContentValues();

                // After this, the row no longer appears in getUpdatedChatHistoryIndividualsList
                // until a setter sets IsUpdated again.
                cv.put("IsUpdated", "0");

                // An id with no stored row changes nothing and raises no error.
                db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID = ?",
                        new String[]{ChatHistoryIndividuals.getIndividualChatHistoryID()});
                try {
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG+", Exception Occurs " + e);
                }
            } catch (Exception ex) {
                Log.e(MODULE, TAG+", Exception Occurs " + ex);
            }
        }
    }

    /**
     * Marks one message as struck through by the user in AppUtils.G_USERID. Returns the number of
     * rows changed (0 for an unknown id) or -1 if an exception was logged.
     */
    public long setChatIsStrikeThrough(String IndividualChatHistoryID) {
        TAG = "setChatIsStrikeThrough";
        Log.d(MODULE, TAG);
        long updateRowsCount = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("IsStrikeThrough", "1");
            cv.put("ModifiedBy", AppUtils.G_USERID);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            // Setting IsUpdated puts the row into the next getUpdatedChatHistoryIndividualsList
            // result so the change gets synced.
            cv.put("IsUpdated", "1");

            updateRowsCount = db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID=?",
                    new String[]{IndividualChatHistoryID});
            try {
                // Closed inside the try, so this runs only when the update itself did not throw.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs " + e);

        }

        return updateRowsCount;

    }

    /**
     * Replaces the message text and records the current user from AppUtils.G_USERID as editor and
     * modifier. Returns rows changed, 0 for an unknown id, or -1 after a logged exception.
     */
    public long setChatIsEdited(String IndividualChatHistoryID, String NewChatContentDescription) {
        TAG = "setChatIsEdited";
        Log.d(MODULE, TAG);
        long updateRowsCount = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ChatContentDescription", NewChatContentDescription);
            cv.put("IsEdited", "1");
            cv.put("LastEditedBy", AppUtils.G_USERID);
            // LastEditedDate and ModifiedDate come from two separate GetDateTime_Sqlite calls, so
            // the two values need not be identical.
            cv.put("LastEditedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", AppUtils.G_USERID);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            updateRowsCount = db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID=?",
                    new String[]{IndividualChatHistoryID});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs " + e);

        }

        return updateRowsCount;

    }

    /**
     * Same update as the two-argument overload, except that the editor id comes from the caller
     * instead of AppUtils.G_USERID and fills both LastEditedBy and ModifiedBy.
     */
    public long setChatIsEdited(String IndividualChatHistoryID, String NewChatContentDescription,String EditedBy) {
        TAG = "setChatIsEdited";
        Log.d(MODULE, TAG);
        long updateRowsCount = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ChatContentDescription", NewChatContentDescription);
            cv.put("IsEdited", "1");
            cv.put("LastEditedBy", EditedBy);
            cv.put("LastEditedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", EditedBy);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("IsUpdated", "1");

            updateRowsCount = db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID=?",
                    new String[]{IndividualChatHistoryID});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG+", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG+", Exception Occurs " + e);

        }

        return updateRowsCount;

    }

    /**
     * Loads one message that is not deleted by id, in the same display form as getChatListByUser.
     * Returns null when no row matches, the row is deleted, or the query failed before any row was
     * read.
     */
    public ItemMessage getChatById(String chatID) {

        TAG = "getChatById";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        ItemMessage record = null;
        Cursor cursor = null;
        try {
            // Same derived columns as getChatListByUser, minus ProfileImageURL. The WHERE clause
            // filters on one id, so ORDER BY matters only if that id is stored more than once.
            String selectQuery = "SELECT  *, (SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = SentBy COLLATE NOCASE) AS USER_NAME" +
                    ", (CASE WHEN IFNULL(CreatedDate, '')= '' THEN '' ELSE datetime(substr(CreatedDate,6,13)/1000,'unixepoch') END) AS CreatedDate_FineDate" +
                    ", (CASE WHEN IFNULL(LastEditedDate, '')= '' THEN '' ELSE datetime(substr(LastEditedDate,6,13)/1000,'unixepoch') END) AS LastEditedDate_FineDate" +
                    ",  (SELECT COUNT(*) FROM Task WHERE ProjectChatHistoryID= CHI.IndividualChatFileID  AND IsDeleted = 0 ) AS TaskCount" +
                    ", IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = FlaggedBy COLLATE NOCASE), '') AS FlaggedName" +
                    ",  IFNULL((SELECT FirstName|| ' ' || Surname AS USER_NAME FROM allusers where UserID = UnFlaggedBy COLLATE NOCASE),'') AS UnFlaggedName" +
                    "  FROM ChatHistoryIndividuals CHI" +
                    " WHERE CHI.IndividualChatHistoryID = ?" +
                    " AND CHI.IsDeleted = '0'" +
                    " ORDER BY datetime(substr(CHI.CreatedDate,6,13)/1000,'unixepoch') ASC";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{chatID});


            // looping through all rows; the last one is returned
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Each pass replaces record, so with duplicate ids the last row in creation
                    // order is returned.
                    do {
                        record = new ItemMessage();
                        record.setProjectID("");
                        record.setMessage(cursor.getString(cursor.getColumnIndex("ChatContentDescription")));
                        record.setFileName("");
                        record.setMessageType(cursor.getString(cursor.getColumnIndex("ChatContentTypeID")));
                        record.setUserID(cursor.getString(cursor.getColumnIndex("SentBy")));
                        record.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));

                        // Set to "" here because this query does not select ProfileImageURL.
                        record.setProfileURL("");
                        String CreatedDate_FineDate = cursor.getString(cursor.getColumnIndex("CreatedDate_FineDate"));

                        // stored dates are GMT; shown in the device time zone
                        try {
                            // Same GMT-to-device-zone conversion as in getChatListByUser. On
                            // ParseException the sent time stays unset.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date = format.parse(CreatedDate_FineDate);

                            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            myFormat.setTimeZone(TimeZone.getDefault());
                            String utcTime = myFormat.format(date);

                            record.setSentTime(utcTime);
                        } catch (ParseException ex) {

                        }
                        record.setChatID(cursor.getString(cursor.getColumnIndex("IndividualChatHistoryID")));
                        record.setPreviewUrl("");

                        String isEdited = cursor.getString(cursor.getColumnIndex("IsEdited"));
                        // A null IsEdited throws to the outer catch. The record built so far,
                        // which is non-null but partly filled, is then returned.
                        if (isEdited.equals("1"))
                            record.setEdited(true);
                        else
                            record.setEdited(false);

                        String LastEditedDate_FineDate = cursor.getString(cursor.getColumnIndex("LastEditedDate_FineDate"));

                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date date = format.parse(LastEditedDate_FineDate);

                            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            myFormat.setTimeZone(TimeZone.getDefault());
                            String utcTime = myFormat.format(date);

                            record.setEditedDate(utcTime);
                        } catch (ParseException ex) {
                            record.setEditedDate("");
                        }

                        record.setEditedBy(cursor.getString(cursor.getColumnIndex("LastEditedBy")));

                        String IsStrikeThrough = cursor.getString(cursor.getColumnIndex("IsStrikeThrough"));
                        if (IsStrikeThrough.equals("1"))
                            record.setStrikeThrough(true);
                        else
                            record.setStrikeThrough(false);

                        String IsFlagged = cursor.getString(cursor.getColumnIndex("IsFlagged"));
                        if (IsFlagged.equals("1"))
                            record.setFlagged(true);
                        else
                            record.setFlagged(false);

                        // Flag dates are copied as stored text without conversion, matching
                        // getChatListByUser.
                        record.setFlaggedBy(cursor.getString(cursor.getColumnIndex("FlaggedBy")));
                        record.setFlaggedDate(cursor.getString(cursor.getColumnIndex("FlaggedDate")));
                        record.setUnFlaggedBy(cursor.getString(cursor.getColumnIndex("UnFlaggedBy")));
                        record.setUnFlaggedDate(cursor.getString(cursor.getColumnIndex("UnFlaggedDate")));

                        record.setFlaggedName(cursor.getString(cursor.getColumnIndex("FlaggedName")));
                        record.setUnFlaggedName(cursor.getString(cursor.getColumnIndex("UnFlaggedName")));


                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        // May be partly filled if an exception stopped the row mapping after record was created.
        return record;
    }

    /**
     * Sets the flag and records the flagging user as both FlaggedBy and ModifiedBy, then marks the
     * row for sync. The UnFlagged fields keep any earlier values, so both sets can be filled at
     * once.
     */
    public long setChatIsFlagged(String IndividualChatHistoryID, String FlaggedBy) {
        TAG = "setChatIsFlagged";
        Log.d(MODULE, TAG);
        long updateRowsCount = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("IsFlagged", "1");
            cv.put("FlaggedBy", FlaggedBy);
            cv.put("FlaggedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", FlaggedBy);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());



            cv.put("IsUpdated", "1");

            updateRowsCount = db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID=?",
                    new String[]{IndividualChatHistoryID});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }

        return updateRowsCount;

    }

    /**
     * Clears IsFlagged and records who unflagged it and when. FlaggedBy and FlaggedDate are left
     * as they were, so readers can still show who flagged it earlier. Returns rows changed, or -1
     * after a logged exception.
     */
    public long setChatIsUnFlagged(String IndividualChatHistoryID, String UnFlaggedBy) {
        TAG = "setChatIsUnFlagged";
        Log.d(MODULE, TAG);
        long updateRowsCount = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("IsFlagged", "0");
            cv.put("UnFlaggedBy", UnFlaggedBy);
            cv.put("UnFlaggedDate", AppUtils.GetDateTime_Sqlite());
            cv.put("ModifiedBy", UnFlaggedBy);
            cv.put("ModifiedDate", AppUtils.GetDateTime_Sqlite());

            // The unflag, like every other change made by the setters, is picked up by the next
            // getUpdatedChatHistoryIndividualsList call.
            cv.put("IsUpdated", "1");

            updateRowsCount = db.update("ChatHistoryIndividuals", cv, "IndividualChatHistoryID=?",
                    new String[]{IndividualChatHistoryID});
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }

        return updateRowsCount;

    }
}
