package com.pelronix.tkrototherm.listeners;

public interface SignatureUploadListener {
	
	/**
	 * Reports whether the image was uploaded.
	 */
	public void onUploadSignatureLoaded(boolean isSuccess);
	
}
