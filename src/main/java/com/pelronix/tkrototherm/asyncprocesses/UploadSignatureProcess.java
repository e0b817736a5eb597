/*
 * Handles a signature Bitmap in one of two ways, chosen by network_flag. When the flag is true, it
 * saves the signature as a PNG at the root of external storage and uploads that file to an Azure
 * blob container. When it is false, it writes the PNG into a WorkSignOff folder on the device
 * instead. doInBackground yields one of three codes: 1 for success, 2 for a failed upload and 0
 * for a failed offline write. onPostExecute collapses these to a boolean for the
 * SignatureUploadListener, with true only for 1. As in the sibling upload tasks, onPreExecute may
 * show a progress dialog that onPostExecute dismisses.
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
import com.pelronix.tkrototherm.listeners.SignatureUploadListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadSignatureProcess extends AsyncTask<Void, Void, Integer> {
	Activity mActivity;
	Fragment mFragment;
	ProgressDialog mProgressDialog;
	private boolean network_flag = true;

	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "",
			Str_Response = "", Str_Url = "";
	public final static String MODULE = "UploadSignatureProcess";
	public static String TAG = "";
	private File file;
	SignatureUploadListener mCallBack;
	ProgressDialog dialog = null;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	private Bitmap signatureImage = null;
	private String signatureName = "";
	private CloudBlobContainer container = null;
	private String AccountName = "";
	private String AccountKey = "";
	private String DecryptedContainerName = "";
	private AccountContainer accountContainer = null;
	private Crypto crypto = null;
	private String key = "YOUR_16_BYTE_KEY";

	private boolean progress_flag = true;
	private String BaseURL = "";

	/**
	 * Sets only the callback, which requires the activity to implement SignatureUploadListener.
	 * The bitmap and container stay null.
	 */
	public UploadSignatureProcess(Activity activity) {
		this.mActivity = activity;
		this.mCallBack = (SignatureUploadListener) activity;
	}

	/**
	 * Chooses online or offline mode through flag. The progress dialog keeps its default of being
	 * shown.
	 */
	public UploadSignatureProcess(Activity activity, Fragment fragment,
			Bitmap signatureImg, String signatureName,
			CloudBlobContainer blobContainer, String baseURL,boolean flag) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.signatureImage = signatureImg;
		this.signatureName = signatureName;
		this.container = blobContainer;
		this.BaseURL = baseURL;
		this.network_flag =flag;
		this.mCallBack = (SignatureUploadListener) fragment;
	}

	/**
	 * Controls the dialog through progress but leaves network_flag true, so this instance always
	 * takes the upload path.
	 */
	public UploadSignatureProcess(Activity activity, Fragment fragment,
			Bitmap signatureImg, String signatureN,
			CloudBlobContainer blobContainer, boolean progress,
			String baseURL) {
		this.mActivity = activity;
		this.mFragment = fragment;
		this.signatureImage = signatureImg;
		this.signatureName = signatureN;
		this.container = blobContainer;
		this.progress_flag = progress;
		this.BaseURL = baseURL;
		this.mCallBack = (SignatureUploadListener) fragment;
	}

	protected void onPreExecute() {
		if (progress_flag) {
			dialog = ProgressDialog.show(mActivity, "",
					"Uploading... Please Wait", true);
		}
	}

	@Override
	protected Integer doInBackground(Void... urls) {
		// The result starts at 1 because the offline branch counts as success unless a write error
		// sets it to 0. Each failing upload path therefore sets 2 explicitly.
		int result = 1;
		TAG = "doInBackground";
		if (network_flag) {
			try {
				TAG = "Uploading Signature to server";
				// The upload path writes its temporary PNG directly at the root of external
				// storage, not in a subfolder.
				String file_path = Environment.getExternalStorageDirectory()
						+ File.separator;
				file = new File(file_path + signatureName);
				file.createNewFile();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 0 has no effect on the output.
				signatureImage.compress(Bitmap.CompressFormat.PNG, 0, bos);
				byte[] bitmapdata = bos.toByteArray();

				FileOutputStream fos = new FileOutputStream(file);
				fos.write(bitmapdata);
				fos.close();
				File externStorage = Environment.getExternalStorageDirectory();
				// source names the same file that was just written, built from the directory File
				// and the name.
				File source = new File(externStorage, signatureName);

				if (source.isFile() && source.exists()) {

					// The blob name is prefixed when a base path is given: BaseURL "jobs" and
					// "s.png" become "jobs/s.png". The field is overwritten, which holds because
					// an AsyncTask runs once.
					if (BaseURL != null && !BaseURL.isEmpty()) {
						signatureName = BaseURL + "/" + signatureName;
					}
					CloudBlockBlob blob = container
							.getBlockBlobReference(signatureName);
					// The finally block closes the stream even when the upload throws. The
					// exception then reaches the catch below, which reports 2.
					FileInputStream in = new FileInputStream(source);
					try {
						blob.upload(in, source.length());
					} finally {
						in.close();
					}
					System.out.println("Uploaded");
					result = 1;
				} else {
					result = 2;
				}
			} catch (Throwable e) {
				Str_Msg = "Unknown Response";
				// Failure has to be set here because result began at 1.
				result = 2;
			}
		}else{
			// offline: keep the signature on the device instead of uploading it
			TAG = "Saving Signature Image in Sdcard";
			String file_path = Environment.getExternalStorageDirectory()
					+ "/TeamKonnect/WorkSignOff/";
			File dirfile = null;
			try {
				dirfile = new File(file_path);
				if(!dirfile.exists()){
					// mkdirs also creates a missing TeamKonnect folder. If creation fails, the
					// later FileOutputStream throws FileNotFoundException, which gives 0.
					dirfile.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			File file = new File(file_path + signatureName);

			// A failure of createNewFile is only logged. The FileOutputStream below creates or
			// truncates the file itself and sets 0 if that fails.
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			signatureImage.compress(Bitmap.CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bitmapdata);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// 0 separates an offline save failure from an upload failure (2), but
				// onPostExecute reports both as false.
				result = 0;
			} catch (IOException e) {
				e.printStackTrace();
				result = 0;
			}
		}
		return result;
	}

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		System.out.println("result : " + result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only code 1 counts as success. Both 0 and 2 map to false.
		if (result == 1) {
			mCallBack.onUploadSignatureLoaded(true);
		} else {
			mCallBack.onUploadSignatureLoaded(false);
		}

	}

}
