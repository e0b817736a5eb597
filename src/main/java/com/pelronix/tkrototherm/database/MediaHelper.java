/*
 * Stores and reads media records in the MediaDetails table of the local SQLite database, on top of
 * the inherited DatabaseHelper. Each public method opens a writable database, runs one insert,
 * update, query or delete, and closes the database before returning, so no connection is held
 * between calls. Rows are turned into MediaClass objects by reading columns by name, and
 * getUploadHeaderTitle groups rows by MediaDate into GalleryTitle counts. Removing a media entry
 * also edits the comma-separated Images text of AlbumsDetails rows and deletes matching SiteMedia
 * rows through the same open database. Errors are logged rather than thrown, so callers tell
 * failure apart only by the returned value.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.classes.GalleryTitle;
import com.pelronix.tkrototherm.classes.MediaClass;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class contains function to operate on the Table media, albums of local data base like
 * insert, update, remove, get entry of media
 *
 */

public class MediaHelper extends DatabaseHelper {

	// LogCat tag
	public static final String MODULE = "MediaHelper";

	/**
	 * Static and shared by every instance; each method overwrites it with its own label before
	 * logging, so a log line shows whichever method last set it on any instance.
	 */
	public static String TAG = "";

	/**
	 * Context given to the constructor, which is also passed up to the parent helper.
	 */
	Context mContext;

	public MediaHelper(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Add new MediaDetail to SQLite Database
	 *
	 * @param mediaDetail MediaClass
	 * @return long
	 */
	public long saveMediaDetail(MediaClass mediaDetail) {

		TAG = "saveMediaDetail";
		Log.d(MODULE, TAG);

		// Stays -1 if an exception happens before the insert; SQLiteDatabase.insert also returns
		// -1 when the row cannot be inserted, so callers see one failure value either way.
		long insertedMediaDetailID = -1;

		try {

			// Get the Data Repository in write mode
			SQLiteDatabase db = getWritableDatabase();

			/*
			 * Create a new map of values, where column names the keys
			 */

			ContentValues values = new ContentValues();
			// Keys must match the MediaDetails column names exactly, including the spelling
			// "Latiude"; MediaID is not put, and the returned row id comes from the database.
			values.put("JobID", mediaDetail.getmJobID());
			values.put("MediaGUID", mediaDetail.getmGuid());
			values.put("MediaName", mediaDetail.getmName());
			values.put("MediaThumbName", mediaDetail.getmThumbName());
			values.put("MediaType", mediaDetail.getmType());
			values.put("Longitude", mediaDetail.getmLangitude());
			values.put("Latiude", mediaDetail.getmLatitude());
			values.put("MediaDate", mediaDetail.getmDate());
			values.put("uploadflg", mediaDetail.getUploadflg());

			// Insert the new row, returning the primary key value of the new row
			insertedMediaDetailID = db.insert("MediaDetails", null, values);

			// Close Database
			try {
				// Closed after every call, so each method opens its own handle through
				// getWritableDatabase and nothing stays open between calls.
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception saveMediaDetailException) {
			Log.e(MODULE, TAG + ", Exception Occurs " + saveMediaDetailException);
		}

		return insertedMediaDetailID;
	}

	/**
	 * Update MediaDetail to SQLite Database
	 *
	 * @param mediaDetail MediaClass
	 * @return long
	 */
	public long updateMediaDetail(MediaClass mediaDetail) {

		TAG = "updateMediaDetail";
		Log.d(MODULE, TAG);

		long updatedRowcount = -1;

		try {

			// Get the Data Repository in write mode
			SQLiteDatabase db = getWritableDatabase();

			/*
			 * Create a new map of values, where column names the keys
			 */

			ContentValues values = new ContentValues();
			// The same column set as saveMediaDetail; MediaGUID is also the match key, so it is
			// written back with its current value.
			values.put("JobID", mediaDetail.getmJobID());
			values.put("MediaGUID", mediaDetail.getmGuid());
			values.put("MediaName", mediaDetail.getmName());
			values.put("MediaThumbName", mediaDetail.getmThumbName());
			values.put("MediaType", mediaDetail.getmType());
			values.put("Longitude", mediaDetail.getmLangitude());
			values.put("Latiude", mediaDetail.getmLatitude());
			values.put("MediaDate", mediaDetail.getmDate());
			values.put("uploadflg", mediaDetail.getUploadflg());

            /*
             * row to update
             */
			String selection = "MediaGUID = ?";

            /*
             * Selection args
             */
			String[] selectionArgs = {mediaDetail.getmGuid()};

			// Update the rows with this GUID, returning the number of rows affected
			updatedRowcount = db.update("MediaDetails", values, selection, selectionArgs);

			// Close Database
			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception saveMediaDetailException) {
			Log.e(MODULE, TAG + ", Exception Occurs " + saveMediaDetailException);
		}

		// The number of rows whose MediaGUID matched, so 0 means no row has that GUID, and -1
		// means an exception occurred before or during the update.
		return updatedRowcount;
	}

	/**
	 * Get All Media
	 *
	 * @return List<MediaClass>
	 */
	public List<MediaClass> getGalleryAllMedia() {

		TAG = "getGalleryAllMedia";
		Log.d(MODULE, TAG);

		String selectQuery;

		// Stays null, not empty, when the table has no rows or the query throws, so callers must
		// check for null, unlike with getAllMedia.
		List<MediaClass> mediaClassList = null;

		try {

			selectQuery = "SELECT  * FROM MediaDetails";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {

					mediaClassList = new ArrayList<MediaClass>();

					do {

						MediaClass mediaClass;
						// Columns are found by name, so the column order of SELECT * does not
						// matter; a missing column name makes getColumnIndex return -1 and the
						// read throws, which ends the whole method with a null result.
						int id = cursor.getInt(cursor.getColumnIndex("MediaID"));
						String jobId = cursor.getString(cursor.getColumnIndex("JobID"));
						String guid = cursor.getString(cursor.getColumnIndex("MediaGUID"));
						String name = cursor.getString(cursor.getColumnIndex("MediaName"));
						String thumbName = cursor.getString(cursor.getColumnIndex("MediaThumbName"));
						String type = cursor.getString(cursor.getColumnIndex("MediaType"));
						String date = cursor.getString(cursor.getColumnIndex("MediaDate"));
						String latitude = cursor.getString(cursor.getColumnIndex("Latiude"));
						String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
						String uploadflg = cursor.getString(cursor.getColumnIndex("uploadflg"));

						// The argument order puts latitude before longitude and the date before
						// the upload flag; the last argument is false for every row read here.
						mediaClass = new MediaClass(id, jobId,guid,name, thumbName, type, latitude, longitude, date, uploadflg,false);
						// adding to media list
						mediaClassList.add(mediaClass);
					} while (cursor.moveToNext());
				}
			}

			// The cursor is closed before the database so that its resources are released while
			// the connection is still valid.
			if (cursor != null) {
				cursor.close();
			}

			// Close Database
			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}

		return mediaClassList;
	}

	/**
	 * Get All Media of the given date
	 *
	 * @param date String
	 * @return List<MediaClass>
	 */
	public List<MediaClass> getGalleryDateWiseMedia(final String date) {

		TAG = "getGalleryDateWiseMedia";
		Log.d(MODULE, TAG);

		String selectQuery;

		List<MediaClass> mediaClassList = null;

		try {

			selectQuery = "SELECT  * FROM MediaDetails where MediaDate = ?";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = getWritableDatabase();
			// The date is bound as an argument and compared with = against the stored text, so
			// only a MediaDate string that is exactly equal matches.
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {

					mediaClassList = new ArrayList<MediaClass>();

					do {

						MediaClass mediaClass;
						int id = cursor.getInt(cursor.getColumnIndex("MediaID"));
						String jobId = cursor.getString(cursor.getColumnIndex("JobID"));
						String guid = cursor.getString(cursor.getColumnIndex("MediaGUID"));
						String name = cursor.getString(cursor.getColumnIndex("MediaName"));
						String thumbName = cursor.getString(cursor.getColumnIndex("MediaThumbName"));
						String type = cursor.getString(cursor.getColumnIndex("MediaType"));
						String mediaDate = cursor.getString(cursor.getColumnIndex("MediaDate"));
						String latitude = cursor.getString(cursor.getColumnIndex("Latiude"));
						String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
						String uploadflg = cursor.getString(cursor.getColumnIndex("uploadflg"));

						mediaClass = new MediaClass(id, jobId,guid,name, thumbName, type, latitude, longitude, mediaDate, uploadflg,false);
						// adding to media list
						mediaClassList.add(mediaClass);
					} while (cursor.moveToNext());
				}
			}

			if (cursor != null) {
				cursor.close();
			}

			// Close Database
			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}

		return mediaClassList;
	}

	/**
	 * Get All Date wise media
	 *
	 * @return ArrayList
	 */
	public ArrayList<GalleryTitle> getUploadHeaderTitle() {

		TAG = "getUploadHeaderTitle";
		Log.d(MODULE, TAG);

        String selectQuery;

		ArrayList<GalleryTitle> galleryTitles = null;

		try {

			// Yields one row per distinct MediaDate with its row count, for example two rows with
			// one date and one row with another give the counts 2 and 1, with the greater
			// MediaDate string first.
			selectQuery = "SELECT MediaDate, COUNT(MediaDate)" +
                    " FROM MediaDetails" +
                    " GROUP BY MediaDate" +
                    " ORDER BY MediaDate DESC";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {

				// Created only when at least one group exists; with an empty table the method
				// returns null.
				galleryTitles = new ArrayList<GalleryTitle>();

				if (cursor.moveToFirst()) {

					do {
						GalleryTitle galleryTitle;

						// Read by position because the SELECT names only two columns: 0 is the
						// date text and 1 is the count.
						String mediaDate = cursor.getString(0);
						int mediaCount = cursor.getInt(1);

						Log.d(MODULE, TAG + " title " + mediaDate + " count " + mediaCount);

						galleryTitle = new GalleryTitle(mediaDate, mediaCount);

						galleryTitles.add(galleryTitle);
					} while (cursor.moveToNext());
				}

			}

			if (cursor != null) {
				cursor.close();
			}

			// Close Database
			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}

		return galleryTitles;
	}

	/**
	 * Get All Media
	 *
	 * @param refId  String
	 * @return ArrayList
	 */
	public ArrayList<MediaClass> getAllMedia(String refId) {

		TAG = "getAllMedia:";
		Log.d(MODULE, TAG);

        String selectQuery;
		// Starts empty, so no matching JobID or an exception returns an empty list, never null.
		ArrayList<MediaClass> mediaDetails = new ArrayList<MediaClass>();
		Cursor cursor;

		try {

			// Newest first only if MediaDate strings sort in time order, since DESC compares the
			// stored text.
			selectQuery = "SELECT * FROM MediaDetails where JobID=? ORDER BY "
					+ "MediaDate DESC";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			SQLiteDatabase db = getWritableDatabase();
			cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(refId)});

			if (cursor.getCount() > 0) {

				Log.v(MODULE, TAG + " cursor count " + cursor.getCount());

				if (cursor.moveToFirst()) {
					do {

						MediaClass mediaDetail;

						int id = cursor.getInt(cursor.getColumnIndex("MediaID"));
						String jobId = cursor.getString(cursor.getColumnIndex("JobID"));
						String guid = cursor.getString(cursor.getColumnIndex("MediaGUID"));
						String name = cursor.getString(cursor.getColumnIndex("MediaName"));
						String thumbName = cursor.getString(cursor.getColumnIndex("MediaThumbName"));
						String type = cursor.getString(cursor.getColumnIndex("MediaType"));
						String date = cursor.getString(cursor.getColumnIndex("MediaDate"));
						String latitude = cursor.getString(cursor.getColumnIndex("Latiude"));
						String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
						String uploadflg = cursor.getString(cursor.getColumnIndex("uploadflg"));
						mediaDetail = new MediaClass(id, jobId, guid, name, thumbName, type, latitude, longitude, date, uploadflg,false);
						// adding to media list
						mediaDetails.add(mediaDetail);
					} while (cursor.moveToNext());
				}

			} else {

				Log.v(MODULE, TAG + " cursor count " + cursor.getCount());

			}

			if (cursor != null) {
				cursor.close();
			}

			// Close Database
			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}

		return mediaDetails;
	}

	/**
	 * Delete All Entries from Media Table
	 *
	 */
	public void remveDatabaseEntry() {

		TAG = "remveDatabaseEntry";
		Log.d(MODULE, TAG);

		try {

			// Clears the MediaDetails table through the inherited removeTableRecords; any
			// exception is logged and not passed on.
			removeTableRecords("MediaDetails");

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}
	}

	/**
	 * Delete Media from Media Table
	 *
	 * @param  mediaClass MediaClass
	 * @return boolean
	 */
	public boolean removeFullMediaReferenceFromDB(MediaClass mediaClass) {

		TAG = "removeFullMediaReferenceFromDB";
		Log.d(MODULE, TAG);

		boolean isRemove = false;

		try {

			int status;
			int status2;

			// Create and/or open a database that will be used for reading and writing.
			SQLiteDatabase db = getWritableDatabase();

			// Define 'where' part of query.
			String selection = "MediaID = " + mediaClass.getmId();
			// Issue SQL statement.

			status = db.delete("MediaDetails", selection, null);

			// The same open db is then passed to removeMediaFromAlbum, so album and SiteMedia
			// cleanup run on one connection before the close at the end.
			if (status != -1) {

				Log.d(MODULE, TAG + " TABLE_MediaDetails Deleted " + status);

                // Stays -1 when no album text contained the id, so the SiteMedia delete runs only
                // after at least one album row was updated.
                status2 = removeMediaFromAlbum(mediaClass,db);

                if(status2 != -1){
                    // remove from site media reference
                    status2 = db.delete("SiteMedia", selection, null);
                    // The SiteMedia delete reuses the "MediaID = id" selection, so that table is
                    // matched on a MediaID column.
                    Log.d(MODULE, TAG + " TABLE_SiteMedia Deleted " + status2);
                }

				// Set once the MediaDetails delete has returned, whatever the album and SiteMedia
				// steps did.
				isRemove = true;
			}

			try {
				db.close();
			} catch (Exception exp) {
				Log.e(MODULE, TAG + ", Exception Occurs " + exp);
			}

		} catch (Exception exp) {
			Log.e(MODULE, TAG + ", Exception Occurs " + exp);
		}

		return isRemove;
	}

	// Remove the media id from the image lists of the albums containing it
    private int removeMediaFromAlbum(MediaClass mediaClass, SQLiteDatabase db) {

        TAG = "removeMediaFromAlbum";
        Log.d(MODULE, TAG);

        // Holds the last value from db.update, or -1 if no album matched or an exception occurred;
        // the caller uses -1 to skip the SiteMedia step.
        Cursor searchCursor = null;
        int cReturn = -1;

        try {

            // Images holds an album's media ids as comma-separated text; the LIKE picks every
            // album whose text contains the id's digits.
            String selectQuery = "SELECT Id,Images FROM AlbumsDetails" +
                    " WHERE Images LIKE '%" +mediaClass.getmId()+"%'";

            Log.v(MODULE, TAG + " selectQuery " + selectQuery);

            searchCursor = db.rawQuery(selectQuery, null);

            if (searchCursor.getCount() > 0) {

                if (searchCursor.moveToFirst()) {

                    do {

                        int albumId = searchCursor.getInt(0);
                        String albumImage = searchCursor.getString(1);

                        // For example, with id 7 and Images "5,7,9", the text is longer than one
                        // character, so "7," is removed and "5,9" is stored; a one-character "7"
                        // becomes "".
                        if(albumImage.length() > 1) {
                            albumImage = albumImage.replace(mediaClass.getmId() + ",", "");
                        } else {
                            albumImage = albumImage.replace("" + mediaClass.getmId(), "");
                        }

                        ContentValues values = new ContentValues();
                        values.put("Images", albumImage);

                        // Each matching album is updated by its own Id, and cReturn keeps only the
                        // result of the last update.
                        cReturn = db.update("AlbumsDetails", values, "Id="+albumId, null);

                        Log.d(MODULE, TAG + " TABLE_AlbumsDetails update " + cReturn);

                    } while (searchCursor.moveToNext());
                }

            }

            // Only the cursor is closed here; the database belongs to the caller, which closes it
            // after the SiteMedia step.
            if (searchCursor != null) {
                searchCursor.close();
            }


        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }


		return cReturn;
    }

    /**
     * Deletes only the MediaDetails row for the id, without the album and SiteMedia cleanup that
     * removeFullMediaReferenceFromDB does.
     */
    public int removeMediaUsingId(int mediaId) {

        TAG = "removeAlbumUsingDate";
        Log.d(MODULE, TAG);

        int result = -1;

        try {

            // Create and/or open a database that will be used for reading and writing.
            SQLiteDatabase db = getWritableDatabase();

            // Define 'where' part of query.
            String selection = "MediaID = " + mediaId;
            // Issue SQL statement.
            result = db.delete("MediaDetails", selection, null);

            try {
                db.close();
            } catch (Exception exp) {
                Log.e(MODULE, TAG + ", Exception Occurs " + exp);
            }

        } catch (Exception exp) {
            Log.e(MODULE, TAG + ", Exception Occurs " + exp);
        }

        // The number of rows deleted, 0 if no row has that MediaID, or -1 if an exception
        // occurred.
        return result;
    }
}
