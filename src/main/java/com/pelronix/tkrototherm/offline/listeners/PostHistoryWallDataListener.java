/*
 * Single-method callback that receives a boolean status flag and an integer fail count.
 */
package com.pelronix.tkrototherm.offline.listeners;

public interface PostHistoryWallDataListener {
	
	public void onPostHistoryWallDataUpload(boolean postHistoryWallDataStatus,int failCount);
	

}
