/*
 * Turns an in-memory Bitmap into a JPEG file in a HistoryWall folder under external storage, then
 * uploads that file to an Azure blob container, reporting only success or failure to a
 * SignatureUploadListener. It follows the same AsyncTask order as the other upload tasks: an
 * optional progress dialog in onPreExecute, the file write and upload in doInBackground, and in
 * onPostExecute the dialog is dismissed and the listener is called with true only for result 1.
 * When network_flag is false, nothing is written or uploaded and the listener receives false. Both
 * full constructors also create the two history-wall database helpers from the activity.
 */
package com.pelronix.tkrototherm.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.classes.AccountContainer;
import com.pelronix.tkrototherm.database.AppHistoryWallHelper;
import com.pelronix.tkrototherm.database.AppUpdateHistoryWallHelper;
import com.pelronix.tkrototherm.listeners.SignatureUploadListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadHWImageProcess extends AsyncTask<Void, Void, Integer> {
	Activity mActivity;
	Fragment mFragment;
	ProgressDialog mProgressDialog;
	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "",
			Str_Response = "", Str_Url = "";
	public final static String MODULE = "UploadHWImageProcess";
	public static String TAG = "";
	private File file;
	SignatureUploadListener mCallBack;
	ProgressDialog dialog = null;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	private Bitmap image = null;
	String path = "";
	private String imageName = "";
	private CloudBlobContainer container = null;
	private String AccountName = "";
	private String AccountKey = "";
	private String DecryptedContainerName = "";
	private AccountContainer accountContainer = null;
	private Crypto crypto = null;
	private String key = "YOUR_16_BYTE_KEY";

	private boolean progress_flag = true;
	private boolean network_flag = true;
	private String BaseURL = "";
	private AppHistoryWallHelper appHistoryWallHelper;
	private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;

	/**
	 * Only the callback is set here, and the cast requires the activity to implement
	 * SignatureUploadListener. Image and container stay null, so running this instance ends in a
	 * caught exception and result 2.
	 */
	public UploadHWImageProcess(Activity activity) {
		this.mActivity = activity;
		this.mCallBack = (SignatureUploadListener) activity;
	}

	/**
	 * network_flag keeps its default of true, so this instance always attempts the upload. The
	 * fragment must implement SignatureUploadListener.
	 */
	public UploadHWImageProcess(Activity activity, Fragment fragment,
			Bitmap image, String imageName,
			CloudBlobContainer blobContainer, String baseURL) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.image = image;
		this.imageName = imageName;
		this.container = blobContainer;
		this.BaseURL = baseURL;

		mCallBack = (SignatureUploadListener) fragment;

		appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
		appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
	}

	/**
	 * The flag argument becomes network_flag. Passing false makes doInBackground skip all work and
	 * report failure.
	 */
	public UploadHWImageProcess(Activity activity, Fragment fragment, String path,
			Bitmap image, String imageName,
			CloudBlobContainer blobContainer, boolean progress,
			String baseURL, boolean flag) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.params = params;
		this.path = path;
		this.image = image;
		this.imageName = imageName;
		this.container = blobContainer;
		this.progress_flag = progress;
		this.network_flag =flag;
		this.BaseURL = baseURL;

		mCallBack = (SignatureUploadListener) fragment;

		appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
		appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
	}

	protected void onPreExecute() {
		if (progress_flag) {
			dialog = ProgressDialog.show(mActivity, "",
					"Uploading... Please Wait", true);
		}
	}

	@Override
	protected Integer doInBackground(Void... urls) {
		// 2 means failure and 1 means success. Every error path leaves the value at 2.
		int result = 2;
   TAG = "doInBackground";
if(network_flag){
	try {
		TAG = "Uploading Signature to server";
		// The folder is not created here. If it is absent, createNewFile throws IOException, which
		// the catch below turns into result 2.
		String file_path = Environment.getExternalStorageDirectory()+ "/TeamKonnect/HistoryWall/";
		file = new File(file_path + imageName);
		file.createNewFile();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG at quality 75 trades size for fidelity. The bytes are buffered in memory before
		// being written to the file.
		image.compress(Bitmap.CompressFormat.JPEG, 75, bos);
		byte[] bitmapdata = bos.toByteArray();

		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bitmapdata);
		fos.close();
		// The path is rebuilt from the same parts as file, so source names the file just written.
		String fileName = file_path + imageName;
		File source = new File(fileName);
		if (source.isFile() && source.exists()) {

			// The blob name gets the base path as a prefix: BaseURL "site1" and imageName "p.jpg"
			// give "site1/p.jpg". The field itself is overwritten, which holds because an
			// AsyncTask instance executes only once.
			if (BaseURL != null && !BaseURL.isEmpty()) {
				imageName = BaseURL + "/" + imageName;
			}
			CloudBlockBlob blob = container
					.getBlockBlobReference(imageName);
			// The upload streams from the saved file's absolute path rather than from the
			// in-memory bytes.
			blob.uploadFromFile(source.getAbsolutePath());
			System.out.println("Uploaded");
			result = 1;
		} else {
			result = 2;
		}
	} catch (Throwable e) {
		e.printStackTrace();
		Str_Msg = "Unknown Response";
	}
}else{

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
			mCallBack.onUploadSignatureLoaded(true);
		} else {
			mCallBack.onUploadSignatureLoaded(false);
		}

	}

	/**
	 * Formats the current time in the default locale and time zone as a 19-character "yyyy-MM-dd
	 * HH:mm:ss" string. A new SimpleDateFormat is built on each call, so no formatter instance is
	 * shared between threads.
	 */
	public String getTimeWithSeconds() {
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		return new SimpleDateFormat(DATE_FORMAT)
				.format(new Date());
	}
}
