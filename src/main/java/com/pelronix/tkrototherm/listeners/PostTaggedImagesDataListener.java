package com.pelronix.tkrototherm.listeners;

public interface PostTaggedImagesDataListener {
	
	/**
	 * Reports the upload of tagged image details with the result code.
	 */
	public void onPostTaggedImagesDataUpload(boolean isSuccess, int resultCode);
	
}
