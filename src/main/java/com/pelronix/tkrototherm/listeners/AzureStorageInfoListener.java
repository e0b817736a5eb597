package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.AccountContainer;

public interface AzureStorageInfoListener {
	
	/**
	 * Delivers the storage account and container to upload to together with the result code.
	 */
	public void onAzureStorageInfoLoaded(boolean isSuccess, AccountContainer accountContainer, int resultCode);
	
}
