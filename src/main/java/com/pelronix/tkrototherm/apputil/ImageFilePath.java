package com.pelronix.tkrototherm.apputil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local file path for a Uri returned by a picker.
 */
public class ImageFilePath {
	public static final String MODULE = "ImageFilePath";
	public static String TAG = "";

	/**
	 * A file Uri gives its path. A content Uri gives the file path its provider reports, or,
	 * when the provider reports none, the path of a copy made in the app's cache folder. Null
	 * when the content cannot be read.
	 */
	public static String getPath(Context context, Uri uri) {
		TAG = "getPath";
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = queryString(context, uri, MediaStore.MediaColumns.DATA);
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	private static String queryString(Context context, Uri uri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			Log.d(MODULE, TAG + " No " + column + " for " + uri + " : " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
		if (name == null || name.trim().length() == 0) {
			name = uri.getLastPathSegment();
		}
		name = new File(System.currentTimeMillis() + "_" + name).getName();
		File folder = new File(context.getCacheDir(), "picked");
		folder.mkdirs();
		File target = new File(folder, name);
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
			}
			return target.getAbsolutePath();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return null;
		}
	}
}
