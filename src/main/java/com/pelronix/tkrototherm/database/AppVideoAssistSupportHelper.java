/*
 * Reads and edits the video assist calls kept in the local VideoAssistSupport table. getCallList
 * pages through undeleted calls 20 at a time, newest first, and joins each one to VideoCallStatus
 * for its status text. getCallDetail loads one call in full through getCallDetailList, which adds
 * the name of the accepting engineer from allusers. updateCallDetail writes back the few fields a
 * user edits. Each method opens and closes its own database handle and logs errors rather than
 * throwing, returning an empty list, null or -1.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.pojo.CallList;
import com.pelronix.tkrototherm.pojo.VideoAssistSupport;

import java.util.ArrayList;

/**
 * The VideoAssistSupport table: the video assist calls downloaded for the user.
 */
public class AppVideoAssistSupportHelper extends DatabaseHelper {
    public static final String MODULE = "AppVideoAssistSupportHelper";
    /**
     * Static and shared across instances; each method overwrites it on entry.
     */
    public static String TAG = "";

    public AppVideoAssistSupportHelper(Context context) {
        super(context);
    }

    /**
     * One page of 20 undeleted calls, newest first, starting at the 1-based record number, each
     * with its status text. Empty, never null.
     */
    public ArrayList<CallList> getCallList(int startRecordNo) {
        TAG = "getCallList";
        Log.d(MODULE, TAG);
        ArrayList<CallList> list = new ArrayList<CallList>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The LEFT JOIN keeps calls whose status id has no VideoCallStatus row, with
            // CallStatusTxt null. IFNULL counts a NULL IsDeleted as '0', so such calls are listed.
            // The sort key is the 13 characters starting at the 6th of CallEstablishedOn, since
            // substr counts from 1, cast to an integer. SQLite's CAST keeps the leading digits and
            // gives 0 when there are none, so those calls sort after any positive key.
            String selectQuery = "SELECT V.CallID, V.CallTitle, V.CallEstablishedOn, V.CallConnectedOn, "
                    + "V.CallEndedOn, V.CallStatusId, S.VideoCallStatusDescription AS CallStatusTxt "
                    + "FROM VideoAssistSupport V LEFT JOIN VideoCallStatus S ON S.VideoCallStatusId = "
                    + "V.CallStatusId WHERE IFNULL(V.IsDeleted,'0') = '0' ORDER BY "
                    + "CAST(substr(V.CallEstablishedOn,6,13) AS INTEGER) DESC LIMIT 20 OFFSET ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // startRecordNo counts from 1 and OFFSET from 0. So 1 gives offset 0, 21 gives offset
            // 20 and the second page, and Math.max turns 0 or any negative number into 0.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Math.max(startRecordNo - 1, 0))});
            // getCount is checked before moveToFirst, so a page past the last call leaves the list
            // empty.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CallList call = new CallList();
                    call.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    call.setCallTitle(cursor.getString(cursor.getColumnIndex("CallTitle")));
                    call.setCallEstablishedOn(cursor.getString(cursor.getColumnIndex("CallEstablishedOn")));
                    call.setCallConnectedOn(cursor.getString(cursor.getColumnIndex("CallConnectedOn")));
                    call.setCallEndedOn(cursor.getString(cursor.getColumnIndex("CallEndedOn")));
                    call.setCallStatusId(cursor.getString(cursor.getColumnIndex("CallStatusId")));
                    // CallStatusTxt is the alias of the joined description, not a column of the
                    // table.
                    call.setCallStatusTxt(cursor.getString(cursor.getColumnIndex("CallStatusTxt")));
                    list.add(call);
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

    // Rows of the call with this id, with the engineer's name
    private ArrayList<VideoAssistSupport> getCallDetailList(String callId) {
        TAG = "getCallDetailList";
        Log.d(MODULE, TAG);
        ArrayList<VideoAssistSupport> list = new ArrayList<VideoAssistSupport>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The subquery gives NULL when no allusers row has the accepting user's id. It also
            // gives NULL when FirstName or Surname is NULL, because || with a NULL yields NULL in
            // SQLite. If several rows match, the first one is used.
            String selectQuery = "SELECT V.*, (SELECT FirstName || ' ' || Surname FROM allusers WHERE UserID = "
                    + "V.CallAcceptedBy) AS EngineerName FROM VideoAssistSupport V WHERE V.CallID = ?";
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // Every row with this CallID is returned, deleted or not, because this query has no
            // IsDeleted filter.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(callId)});
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    VideoAssistSupport call = new VideoAssistSupport();
                    // Each column is read by name, so V.* must supply every one of them. A missing
                    // column makes getColumnIndex -1 and getString throw, and the list stays
                    // empty.
                    call.setCallID(cursor.getString(cursor.getColumnIndex("CallID")));
                    call.setCallRequestedBy(cursor.getString(cursor.getColumnIndex("CallRequestedBy")));
                    call.setCallAcceptedBy(cursor.getString(cursor.getColumnIndex("CallAcceptedBy")));
                    call.setCallEstablishedOn(cursor.getString(cursor.getColumnIndex("CallEstablishedOn")));
                    call.setSessionID(cursor.getString(cursor.getColumnIndex("SessionID")));
                    call.setTokenID(cursor.getString(cursor.getColumnIndex("TokenID")));
                    call.setCallConnectedOn(cursor.getString(cursor.getColumnIndex("CallConnectedOn")));
                    call.setCallEndedOn(cursor.getString(cursor.getColumnIndex("CallEndedOn")));
                    call.setCallStatusId(cursor.getString(cursor.getColumnIndex("CallStatusId")));
                    call.setAppStatus(cursor.getString(cursor.getColumnIndex("AppStatus")));
                    call.setServerStatus(cursor.getString(cursor.getColumnIndex("ServerStatus")));
                    call.setIsVideo(cursor.getString(cursor.getColumnIndex("IsVideo")));
                    call.setIsAudio(cursor.getString(cursor.getColumnIndex("IsAudio")));
                    call.setIsLatestCall(cursor.getString(cursor.getColumnIndex("IsLatestCall")));
                    call.setCallTitle(cursor.getString(cursor.getColumnIndex("CallTitle")));
                    call.setEngineerComments(cursor.getString(cursor.getColumnIndex("EngineerComments")));
                    call.setCustomerComments(cursor.getString(cursor.getColumnIndex("CustomerComments")));
                    call.setIsDeleted(cursor.getString(cursor.getColumnIndex("IsDeleted")));
                    call.setArchiveID(cursor.getString(cursor.getColumnIndex("ArchiveID")));
                    call.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    call.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                    call.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    call.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                    call.setDeletedBy(cursor.getString(cursor.getColumnIndex("DeletedBy")));
                    call.setDeletedDate(cursor.getString(cursor.getColumnIndex("DeletedDate")));
                    call.setEngineerName(cursor.getString(cursor.getColumnIndex("EngineerName")));
                    list.add(call);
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

    /**
     * The call with this id, its engineer's name taken from the user who accepted it, or null when
     * it is not stored.
     */
    public VideoAssistSupport getCallDetail(String callId) {
        ArrayList<VideoAssistSupport> list = getCallDetailList(callId);
        // If several rows share one CallID, the first row the cursor returned is used.
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Saves the title and customer notes edited on the call with the modifier and modified time.
     * Returns the number of rows changed, or -1 when the update throws.
     */
    public long updateCallDetail(String callId, String callTitle, String customerComments, String modifiedBy, String modifiedDate) {
        TAG = "updateCallDetail";
        Log.d(MODULE, TAG);
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CallTitle", callTitle);
            values.put("CustomerComments", customerComments);
            values.put("ModifiedBy", modifiedBy);
            values.put("ModifiedDate", modifiedDate);
            // Only the title, the customer comments, ModifiedBy and ModifiedDate change. 0 comes
            // back when no call has callId, and -1 only on a caught exception.
            result = db.update("VideoAssistSupport", values, "CallID = ?", new String[]{String.valueOf(callId)});
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            try {
                // If opening the database threw, db is null and close throws here; the inner catch
                // logs it and the result still returns.
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return result;
    }
}
