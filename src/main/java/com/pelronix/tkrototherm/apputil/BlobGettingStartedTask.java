/*
 * An AsyncTask that uploads one file from external storage to an Azure blob container while a
 * progress dialog is shown, then reports the outcome to a fragment. onPreExecute shows the dialog
 * on the UI thread. doInBackground connects with a connection string, decrypts the container name
 * with Crypto, makes sure the container exists with blob-level public read, and uploads the file
 * under its own name. onPostExecute dismisses the dialog and calls the listener with true only
 * when the background step returned 1.
 */
package com.pelronix.tkrototherm.apputil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.listeners.SignatureUploadListener;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;

public class BlobGettingStartedTask extends AsyncTask<Void, Void, Integer> {

	private Activity mActivity;
	private SignatureUploadListener  mCallBack;
	
	private CloudBlobContainer mContainer;
	private final File file;
	private ProgressDialog dialog = null;
	private Crypto crypto = null;
	
	private String Str_AccountName = "";
	private String Str_AccountKey = "";
	private String Str_ContainerName = "";
	private String key = "YOUR_16_CHAR_KEY";
	
	
	
	public BlobGettingStartedTask(Activity mActivity,Fragment frag,CloudBlobContainer mContainer,
			String accountname,String accountkey,String containername,Bitmap paramBitmap,String fileName)
	{
		this.mActivity = mActivity;
		// The cast fails at once with ClassCastException if frag does not implement
		// SignatureUploadListener.
		this.mCallBack = (SignatureUploadListener)(frag);
		this.mContainer = mContainer;
		
		// fileName is resolved relative to the external storage root.
		file = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
	}
	
	@Override
	protected void onPreExecute() 
	{
		// Indeterminate dialog created on the UI thread; onPostExecute dismisses it.
		dialog = ProgressDialog.show(mActivity,"", "Uploading Signature... Please Wait",true);
		
	}

	
	@Override
	protected Integer doInBackground(Void... params) 
	{
		
		try
		{
			
            CloudStorageAccount storageAccount = CloudStorageAccount
            		.parse("DefaultEndpointsProtocol=https;" +
                    "AccountName=<ACCOUNT_NAME>;" +
                    "AccountKey=<ACCOUNT_KEY>");

            // Create the blob client.
            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
            
            // The container name is stored encrypted and decrypted with key through Crypto at run
            // time.
            String containerName = new Crypto().decrypt("ulT9xatTE/j55Ruep6ADWA==", key);
            // Retrieve reference to a previously created container.
            CloudBlobContainer container = blobClient.getContainerReference(containerName);
            
            // createIfNotExists creates the container only if it is missing; the exists check
            // after it only writes to the log.
            container.createIfNotExists();
            
            if(container.exists())
            	 Log.i("Container", "Exits");
            else
            	 Log.i("Container", "Not Exits");
            
      	  BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
            // Blobs stay readable by their URL, as the app reads signatures, but the container
            // cannot be listed.
            containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
            container.uploadPermissions(containerPermissions);
 
            // Upload the file from external storage if it exists
            File f = file;
            // If the file is missing, the method falls through to return null, which onPostExecute
            // reports as a failure, the same as a thrown error.
            if (f.isFile() && f.exists())
            {
            	String blobName = f.getName();
            	CloudBlockBlob blob = container.getBlockBlobReference(blobName);
            	// try-with-resources closes the stream after the upload, even when the upload
            	// throws; the length tells the client how many bytes to send.
            	try (FileInputStream in = new FileInputStream(f))
            	{
            		blob.upload(in,f.length());
            	}
            	System.out.println("Upload");
            	return 1;
           	
			}
			
		}
		catch (Throwable t)
		{
			Log.i("Throwable Error", ""+t);
		}
		return null;
	}

	
	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		System.out.println("result : "+result);
		
		if(dialog.isShowing())
        	dialog.dismiss();
		
		// Checks for null before comparing because doInBackground returns null on failure, and
		// unboxing null would throw.
		if(result != null && result == 1)
		{
			mCallBack.onUploadSignatureLoaded(true);
		}
		else
		{
			mCallBack.onUploadSignatureLoaded(false);
		}
	}
}
