package com.pelronix.tkrototherm.listeners;

public interface AzureStorageFileUploadListener {
	
	/**
	 * Reports whether the file went to blob storage, with the URL of the uploaded blob.
	 */
	public void onUploadAzureStorageFileUploaded(boolean isSuccess, String fileUrl);
	
}
