/*
 * Runs one download as an AsyncTask and uses only the first URL passed to execute. The storage
 * type is only logged. onPreExecute shows a blocking progress dialog on the UI thread.
 * doInBackground writes the response to mFilePath and returns true only for status 200 with at
 * least one byte. onPostExecute dismisses the dialog, then either deletes the file and shows an
 * alert, or starts a viewer for the file.
 */
package com.pelronix.tkrototherm.apputil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a job document to the given local path, then opens it with an app that handles
 * its type. A failed download leaves no file behind, so the next tap fetches it again.
 * Storage type "1" means the URL is the site's DownloadAssetsByID service, any other type the
 * document's own file URL; both are fetched the same way.
 */
public class DownloadJobFileAsync extends AsyncTask<String, Void, Boolean> {
	public static final String MODULE = "DownloadJobFileAsync";
	public static String TAG = "";

	private static final String ALERT_TITLE = "Job Document";

	private final Context mContext;
	private final Activity mActivity;
	private final String mFilePath;
	private final String mStorageType;
	private ProgressDialog mProgressDialog;

	public DownloadJobFileAsync(Context context, Activity activity, String filePath, String storageType) {
		this.mContext = context;
		this.mActivity = activity;
		this.mFilePath = filePath;
		this.mStorageType = storageType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog belongs to the activity and cannot be cancelled, so it stays up until
		// onPostExecute dismisses it.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("Downloading...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		TAG = "doInBackground";
		Log.d(MODULE, TAG + " storage type " + mStorageType + " url " + urls[0]);
		File file = new File(mFilePath);
		HttpURLConnection conn = null;
		try {
			File folder = file.getParentFile();
			// Missing parent folders are created first; if that fails, opening the output stream
			// throws and the task returns false.
			if (folder != null && !folder.exists()) {
				folder.mkdirs();
			}
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			int code = conn.getResponseCode();
			// Any status other than 200 returns before the file is opened, so no earlier copy is
			// overwritten at this point.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(MODULE, TAG + " HTTP " + code);
				return false;
			}
			InputStream input = conn.getInputStream();
			// Opening the stream truncates any existing file at this path.
			OutputStream output = new FileOutputStream(file);
			long total = 0;
			try {
				byte[] data = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
					total += count;
				}
			} finally {
				// Both streams are closed even when a read or write throws; that exception then
				// reaches the catch below and gives false.
				output.close();
				input.close();
			}
			Log.d(MODULE, TAG + " saved " + total + " bytes to " + mFilePath);
			// An empty body counts as a failure, so onPostExecute deletes the zero-byte file.
			return total > 0;
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean downloaded) {
		super.onPostExecute(downloaded);
		TAG = "onPostExecute";
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (!downloaded) {
			// Deleting a file that was never created simply does nothing.
			new File(mFilePath).delete();
			AppUtils.showAlert(mActivity, ALERT_TITLE, "The document could not be downloaded. Please try again.", 0);
			return;
		}
		try {
			mContext.startActivity(AppUtils.getAllFileIntent(mFilePath));
		} catch (ActivityNotFoundException e) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "No handler for this type of file.", 0);
		}
	}
}
