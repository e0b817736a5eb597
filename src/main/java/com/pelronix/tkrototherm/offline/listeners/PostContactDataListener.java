/*
 * Single-method callback that receives a boolean status flag and an integer fail count.
 */
package com.pelronix.tkrototherm.offline.listeners;

public interface PostContactDataListener {
	
	public void onPostContactDataUpload(boolean postContactDataStatus,int failCount);
	

}
