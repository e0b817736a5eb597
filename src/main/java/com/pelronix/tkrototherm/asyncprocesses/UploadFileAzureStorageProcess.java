/*
 * Uploads one local file from the app media folder to an Azure blob container off the UI thread,
 * then reports the outcome and the blob's URI to an upload listener. The task runs in three steps.
 * onPreExecute optionally shows a modal progress dialog. doInBackground reads the file and uploads
 * it. onPostExecute, back on the UI thread, dismisses the dialog and calls the listener with true
 * when the result is 1 and false otherwise. The local file name and the blob name are held
 * separately, so a file can be stored under a different path in the container.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.listeners.AzureStorageFileUploadListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadFileAzureStorageProcess extends
		AsyncTask<Void, Void, Integer> {
	Activity mActivity;
	Fragment mFragment;
	ProgressDialog mProgressDialog;
	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "",
			Str_Response = "", Str_Url = "";
	public final static String MODULE = "UploadFileAzureStorageProcess";
	public static String TAG = "";
	AzureStorageFileUploadListener mCallBack;
	String path = "";
	ProgressDialog dialog = null;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);

	private String filename = "";
	private CloudBlobContainer container = null;

	private boolean progress_flag = true;
	String fileUrl = "";

	/**
	 * The activity itself must implement AzureStorageFileUploadListener, or the cast throws
	 * ClassCastException here. No container is set, so an upload attempted from this instance ends
	 * in a caught exception or a missing file, and reports false.
	 */
	public UploadFileAzureStorageProcess(Activity activity) {
		this.mActivity = activity;
		this.mCallBack = (AzureStorageFileUploadListener) activity;
	}

	/**
	 * The same string serves as both the local file name and the blob name, so the blob mirrors
	 * the file's name. The fragment, not the activity, receives the callback.
	 */
	public UploadFileAzureStorageProcess(Activity activity, Fragment fragment,
			String strfilename, CloudBlobContainer blobcontainer) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.path = strfilename;
		this.filename = strfilename;
		this.container = blobcontainer;
		this.mCallBack = (AzureStorageFileUploadListener) fragment;
	}

	/**
	 * Passing false for progress suppresses the dialog, leaving dialog null for onPostExecute.
	 */
	public UploadFileAzureStorageProcess(Activity activity, Fragment fragment,
			String filepath, String strfilename, CloudBlobContainer blobcontainer,
			boolean progress) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.path = filepath;
		this.filename = strfilename;
		this.container = blobcontainer;
		this.progress_flag = progress;
		this.mCallBack = (AzureStorageFileUploadListener) fragment;
	}

	protected void onPreExecute() {
		if (progress_flag) {
			dialog = ProgressDialog.show(mActivity, "",
					"Uploading... Please Wait", true);
		}
	}

	@Override
	protected Integer doInBackground(Void... urls) {
		// The result is 2 for failure and 1 for success. It keeps 2 when the file is missing or
		// any Throwable is caught.
		int result = 2;
		TAG = "doInBackground";
		try {
			TAG = "Uploading File to server";
			// For example, a filename of "a.jpg" reads APP_MEDIA_PATH + "/a.jpg".
			String fileName = AppMediaUtil.APP_MEDIA_PATH + "/" + filename;

			File source = new File(fileName);
			if (source.isFile() && source.exists()) {
				// the blob is stored under the given path, not the local file name
				CloudBlockBlob blob = container.getBlockBlobReference(path);
				// Try-with-resources closes the stream even when the upload throws, before the
				// outer catch runs.
				try (FileInputStream in = new FileInputStream(source)) {
					blob.upload(in, source.length());
				}
				// fileUrl is only set after a successful upload, so on failure the listener
				// receives the initial empty string.
				fileUrl=blob.getUri().toString();
				System.out.println("Uploaded");
				System.out.println("Uploaded-"+fileUrl);
				result = 1;
			} else {
				result = 2;
			}
		} catch (Throwable e) {
			Str_Msg = "Unknown Response";
		}
		return result;
	}

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		System.out.println("result : " + result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (result == 1) {
			mCallBack.onUploadAzureStorageFileUploaded(true,fileUrl);
		} else {
			mCallBack.onUploadAzureStorageFileUploaded(false,fileUrl);
		}
	}

}
