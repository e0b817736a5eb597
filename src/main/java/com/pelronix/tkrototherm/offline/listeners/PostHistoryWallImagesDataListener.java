/*
 * Single-method callback that receives a boolean status flag and an integer fail count.
 */
package com.pelronix.tkrototherm.offline.listeners;

public interface PostHistoryWallImagesDataListener {
	
	public void onPostHistoryWallImagesDataUpload(boolean postHistoryWallImagesDataStatus,int failCount);
	

}
