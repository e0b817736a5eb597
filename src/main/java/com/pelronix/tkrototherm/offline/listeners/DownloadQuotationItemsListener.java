package com.pelronix.tkrototherm.offline.listeners;

public interface DownloadQuotationItemsListener {
	
	/**
	 * Reports whether the quotation items were downloaded into the local database.
	 */
	public void onDownloadQuotationItemsList(boolean isSuccess);
	
}
