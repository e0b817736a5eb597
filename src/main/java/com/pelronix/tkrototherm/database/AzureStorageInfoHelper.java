/*
 * Keeps per-user blob-storage settings in the azuestorageinfo table, keyed by UserId, and turns
 * them into Azure Storage objects. Writes store the supplied values as they are, while both
 * readers pass each column through Crypto.decrypt with the key field, so values given to add and
 * update must already be in the form decrypt expects. getAzureStorageInfo returns the whole
 * decrypted record. getContainerName decrypts the account credentials and one of five folder
 * paths, then returns a reference to the container named by that path's first segment.
 * isAzureStorageInfoAvailable lets a caller choose between add and update; failures are logged and
 * surface as null, -1 or false.
 */
package com.pelronix.tkrototherm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.Crypto;
import com.pelronix.tkrototherm.database.classes.AzureStorageInfoClass;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

public class AzureStorageInfoHelper extends DatabaseHelper {
	public static final String MODULE = "AzureStorageInfoHelper";
	/**
	 * Static and reassigned at the start of every method, so all instances share it for log tags.
	 */
	public static String TAG = "";
	/**
	 * Replaced with a new Crypto by each read before decrypting.
	 */
	private Crypto crypto = null;
	/**
	 * Passed as the key to every decrypt call in this class; rows written for a different key
	 * would not read back correctly.
	 */
	private String key = "1234567891123456";

	public AzureStorageInfoHelper(Context context) {
		super(context);
	}
	
	/**
	 * Inserts without checking for an existing row for this UserId. A second call leaves
	 * duplicates: getAzureStorageInfo then returns the last row read, while getContainerName uses
	 * only the first.
	 */
	public void addAzureStorageInfo(final String UserId, final String Username, AzureStorageInfoClass oAzureStorageInfoClass) {
		
		TAG = "addAzureStorageInfo";
		Log.d(MODULE, TAG);
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("UserId", UserId);
			values.put("UserName", Username);	
			values.put("StorageKey", oAzureStorageInfoClass.getStorageKey());
			values.put("StorageName", oAzureStorageInfoClass.getStorageName());
			values.put("StorageURL", oAzureStorageInfoClass.getStorageURL());
			values.put("ContainerName", oAzureStorageInfoClass.getContainerName());
			values.put("HistoryWallImagesPath", oAzureStorageInfoClass.getHistoryWallImagesPath());
			values.put("TaggedImagesVideosPath", oAzureStorageInfoClass.getTaggedImagesVideosPath());
			values.put("SignaturesPath", oAzureStorageInfoClass.getSignaturesPath());
			
			values.put("ChecklistImagesPath", oAzureStorageInfoClass.getCheckListImagesPath());
			values.put("ChecklistSignaturePath", oAzureStorageInfoClass.getCheckListSignaturePath());

			// The insert result is dropped; a failed insert is only visible in the log.
			db.insert("azuestorageinfo", null, values);

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			// If getWritableDatabase threw, db is null and this close throws, which the inner
			// catch logs.
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

	}
	
	/**
	 * Overwrites every column of all rows with this UserId, including UserName. Returns the count
	 * of rows changed, 0 when the user has none, and -1 on exception.
	 */
	public long updateAzureStorageInfo(final String UserId, final String Username, AzureStorageInfoClass oAzureStorageInfoClass) {
		
		TAG = "updateAzureStorageInfo";
		Log.d(MODULE, TAG);
		long result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("UserId", UserId);	
			values.put("UserName", Username);	
			values.put("StorageKey", oAzureStorageInfoClass.getStorageKey());
			values.put("StorageName", oAzureStorageInfoClass.getStorageName());
			values.put("StorageURL", oAzureStorageInfoClass.getStorageURL());
			values.put("ContainerName", oAzureStorageInfoClass.getContainerName());
			values.put("HistoryWallImagesPath", oAzureStorageInfoClass.getHistoryWallImagesPath());
			values.put("TaggedImagesVideosPath", oAzureStorageInfoClass.getTaggedImagesVideosPath());
			values.put("SignaturesPath", oAzureStorageInfoClass.getSignaturesPath());
			
			values.put("ChecklistImagesPath", oAzureStorageInfoClass.getCheckListImagesPath());
			values.put("ChecklistSignaturePath", oAzureStorageInfoClass.getCheckListSignaturePath());

			result = db.update("azuestorageinfo", values, "UserId=?",
					new String[] { UserId });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;
	}
	
	/**
	 * The returned object holds the column values decrypted, as the callers build paths and URLs
	 * from them. Returns null when no
	 * row matches or on error; with several matching rows, the last one wins.
	 */
	public AzureStorageInfoClass getAzureStorageInfo(final String UserId) {
		
		TAG = "getAzureStorageInfo:";
		Log.d(MODULE, TAG);
		AzureStorageInfoClass oAzureStorageInfoClass = null;
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			String selectQuery = "SELECT  * FROM azuestorageinfo where UserId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			c = db.rawQuery(selectQuery, new String[] { String.valueOf(UserId) });

			if((c.getCount() > 0) && (c.moveToFirst())){
		        do{   
		        	// UserId and UserName are read but not kept; the returned object carries only
		        	// the nine storage fields.
		        	c.getString(c.getColumnIndex("UserId"));
		        	c.getString(c.getColumnIndex("UserName"));
		        	
		             String Storagekey = c.getString(c.getColumnIndex("StorageKey"));
		             String storageName = c.getString(c.getColumnIndex("StorageName"));
		             String storageURL = c.getString(c.getColumnIndex("StorageURL"));
		             String containerName = c.getString(c.getColumnIndex("ContainerName"));
		             String historyWallImagesPath = c.getString(c.getColumnIndex("HistoryWallImagesPath"));
		             String taggedImagesVideosPath = c.getString(c.getColumnIndex("TaggedImagesVideosPath"));
		             String signaturesPath = c.getString(c.getColumnIndex("SignaturesPath"));
		             
		             String checklistImagesPath = c.getString(c.getColumnIndex("ChecklistImagesPath"));
		             String checklistSignaturePath = c.getString(c.getColumnIndex("ChecklistSignaturePath"));
		             
		             crypto = new Crypto();
		             
		             // Constructor argument order: key, name, URL, container, history-wall path,
		             // tagged images/videos path, signatures path, checklist images path,
		             // checklist signature path.
		             oAzureStorageInfoClass = new AzureStorageInfoClass(crypto.decrypt(Storagekey, key), crypto.decrypt(storageName, key), crypto.decrypt(storageURL, key), crypto.decrypt(containerName, key),
		            		 crypto.decrypt(historyWallImagesPath, key), crypto.decrypt(taggedImagesVideosPath, key), crypto.decrypt(signaturesPath, key), crypto.decrypt(checklistImagesPath, key), crypto.decrypt(checklistSignaturePath, key));
		            
		            Log.d(MODULE, TAG+crypto.decrypt(storageName, key)+","+crypto.decrypt(storageURL, key)+","+crypto.decrypt(containerName, key)
		            		+","+crypto.decrypt(historyWallImagesPath, key)+","+crypto.decrypt(taggedImagesVideosPath, key)+","+crypto.decrypt(signaturesPath, key)
		            		+","+crypto.decrypt(checklistImagesPath, key)+","+crypto.decrypt(checklistSignaturePath, key));
		        }while(c.moveToNext());
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		} finally {
            // Runs on success and on exception alike, so the cursor and database handle are
            // released either way.
            if (c != null) {	
                c.close();
            }
           
            try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return oAzureStorageInfoClass;
	}
	
	/**
	 * index picks the path: 1 signatures, 2 history wall, 3 tagged images/videos, 4 checklist
	 * images, 5 checklist signature. Any other index, no row for UserId, or an exception gives
	 * null. Only the first matching row is read.
	 */
	public CloudBlobContainer getContainerName(final String UserId, int index) {
		
		TAG = "getContainerName:";
		Log.d(MODULE, TAG);
		CloudBlobContainer oCloudBlobContainer = null;
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			String selectQuery = "SELECT  * FROM azuestorageinfo where UserId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			c = db.rawQuery(selectQuery, new String[] { String.valueOf(UserId) });

			if((c.getCount() > 0) && (c.moveToFirst())){
		        	
		             String Storagekey = c.getString(c.getColumnIndex("StorageKey"));
		             String storageName = c.getString(c.getColumnIndex("StorageName"));
		             String historyWallImagesPath = c.getString(c.getColumnIndex("HistoryWallImagesPath"));
		             String taggedImagesVideosPath = c.getString(c.getColumnIndex("TaggedImagesVideosPath"));
		             String signaturesPath = c.getString(c.getColumnIndex("SignaturesPath"));
		             // The ContainerName column is read but not used; the container is taken from
		             // the first segment of the chosen path.
		             c.getString(c.getColumnIndex("ContainerName"));
		             
		             String checklistImagesPath = c.getString(c.getColumnIndex("ChecklistImagesPath"));
		             String checklistSignaturePath = c.getString(c.getColumnIndex("ChecklistSignaturePath"));
		             
		             crypto = new Crypto();
		             
		             // Paths are decrypted before splitting, since the stored form is what decrypt
		             // takes as input.
		             historyWallImagesPath = crypto.decrypt(historyWallImagesPath, key);
		             taggedImagesVideosPath = crypto.decrypt(taggedImagesVideosPath, key);
		             signaturesPath = crypto.decrypt(signaturesPath, key);
		             
		             checklistImagesPath = crypto.decrypt(checklistImagesPath, key);
		             checklistSignaturePath = crypto.decrypt(checklistSignaturePath, key);
		             
		             // Each path is "<container>/<blob path>"; the first segment names the container
		             String signatureContainerName = "", historyWallContainerName = "", taggedImagesVideoContainerName = "";
		             String checklistImagesContainerName = "", checklistSignatureContainerName = "";
		             String signatureBlobName = "", historyWallBlobName = "", taggedImagesVideoBlobName = ""; 
		             String checklistImagesBlobName = "", checklistSignatureBlobName = "";
		             
		             // Worked example: "walls/job7/img.jpg" splits to ["walls","job7","img.jpg"],
		             // giving container "walls" and blob "job7/img.jpg". A null path, or one
		             // without "/", leaves both names empty. split drops trailing empty strings,
		             // so "walls/" yields blob "". A leading "/" yields container "".
		             if((historyWallImagesPath != null) && (historyWallImagesPath.contains("/"))){
		            	 String[] arrForUrl = historyWallImagesPath.split("/");
			             if((arrForUrl != null) && (arrForUrl.length > 0)){
			            	 historyWallContainerName = arrForUrl[0];
			            	 for(int i = 1; i < arrForUrl.length; i++){
			            		 if(i == 1){
									historyWallBlobName = arrForUrl[i];
								} else {
									historyWallBlobName = historyWallBlobName+"/"+arrForUrl[i];
								}
			            	 }
			             }
		             }
		             
		             // Same split rule for the signatures path, used when index is 1.
		             if((signaturesPath != null) && (signaturesPath.contains("/"))){
		            	 String[] arrForUrl = signaturesPath.split("/");
			             if((arrForUrl != null) && (arrForUrl.length > 0)){
			            	 signatureContainerName = arrForUrl[0];
			            	 for(int i = 1; i < arrForUrl.length; i++){
			            		 if(i == 1){
			            			 signatureBlobName = arrForUrl[i];
								} else {
									signatureBlobName = signatureBlobName+"/"+arrForUrl[i];
								}
			            	 }
			             }
		             }
		             
		             // Same split rule for the tagged images/videos path, used when index is 3.
		             if((taggedImagesVideosPath != null) && (taggedImagesVideosPath.contains("/"))){
		            	 String arrForUrl[] = taggedImagesVideosPath.split("/");
			             if((arrForUrl != null) && (arrForUrl.length > 0)){
			            	 taggedImagesVideoContainerName = arrForUrl[0];
			            	 for(int i = 1; i < arrForUrl.length; i++){
			            		 if(i == 1){
			            			 taggedImagesVideoBlobName = arrForUrl[i];
								} else {
									taggedImagesVideoBlobName = taggedImagesVideoBlobName+"/"+arrForUrl[i];
								}
			            	 }
			             }
		             }
		             
		             // Same split rule for the checklist images path, used when index is 4.
		             if((checklistImagesPath != null) && (checklistImagesPath.contains("/"))){
		            	 String[] arrForUrl = checklistImagesPath.split("/");
			             if((arrForUrl != null) && (arrForUrl.length > 0)){
			            	 checklistImagesContainerName = arrForUrl[0];
			            	 for(int i = 1; i < arrForUrl.length; i++){
			            		 if(i == 1){
			            			 checklistImagesBlobName = arrForUrl[i];
								} else {
									checklistImagesBlobName = checklistImagesBlobName+"/"+arrForUrl[i];
								}
			            	 }
			             }
		             }
		             
		             // Same split rule for the checklist signature path, used when index is 5.
		             if((checklistSignaturePath != null) && (checklistSignaturePath.contains("/"))){
		            	 String[] arrForUrl = checklistSignaturePath.split("/");
			             if((arrForUrl != null) && (arrForUrl.length > 0)){
			            	 checklistSignatureContainerName = arrForUrl[0];
			            	 for(int i = 1; i < arrForUrl.length; i++){
			            		 if(i == 1){
			            			 checklistSignatureBlobName = arrForUrl[i];
								} else {
									checklistSignatureBlobName = checklistSignatureBlobName+"/"+arrForUrl[i];
								}
			            	 }
			             }
		             }
		             
		             // Account name and key are decrypted into an https connection string. A
		             // string that parse rejects throws, which is caught below, so the method
		             // returns null.
		             CloudStorageAccount oCloudStorageAccount = CloudStorageAccount
		    					.parse("DefaultEndpointsProtocol=https;AccountName="+crypto.decrypt(storageName, key)+";AccountKey="+crypto.decrypt(Storagekey, key));
		    				
		    			//Creating object for CloudBlobClient which is useful to call CloudBlobContainer class and get Blob reference
		    			final CloudBlobClient blobClient = oCloudStorageAccount.createCloudBlobClient();
		    			
		    			// Only a reference is built from the chosen container name; this method
		    			// does not check that the container exists.
		    			if(index == 1)
		    			{
		    				oCloudBlobContainer = blobClient.getContainerReference(signatureContainerName);
		    			} else if(index == 2){
		    				oCloudBlobContainer = blobClient.getContainerReference(historyWallContainerName);
		    			} else if(index == 3){
		    				oCloudBlobContainer = blobClient.getContainerReference(taggedImagesVideoContainerName);
		    			} else if(index == 4){
		    				oCloudBlobContainer = blobClient.getContainerReference(checklistImagesContainerName);
		    			} else if(index == 5){
		    				oCloudBlobContainer = blobClient.getContainerReference(checklistSignatureContainerName);
		    			}
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		} finally {
            if (c != null) {	
                c.close();
            }
           
            try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return oCloudBlobContainer;
	}

	/**
	 * True when at least one row exists for UserId; an exception leaves it false.
	 */
	public boolean isAzureStorageInfoAvailable(final String UserId) {
		
		TAG = "isAzureStorageInfoAvailable";
		Log.d(MODULE, TAG);
		Cursor c = null;
		SQLiteDatabase db = null;
		boolean bResult = false;
		try {
			String selectQuery = "SELECT  * FROM azuestorageinfo where UserId = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();
			c = db.rawQuery(selectQuery, new String[] { String.valueOf(UserId) });

			if(c.getCount() > 0){
				bResult = true;
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			if (c != null) {
				c.close();
			}
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}
		return bResult;

	}
}
