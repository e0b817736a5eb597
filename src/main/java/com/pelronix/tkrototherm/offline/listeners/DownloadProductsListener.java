package com.pelronix.tkrototherm.offline.listeners;

public interface DownloadProductsListener {
	
	/**
	 * Reports whether the products were downloaded into the local database.
	 */
	public void onDownloadProducts(boolean isSuccess);
	
}
