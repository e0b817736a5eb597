/*
 * Single-method callback that receives a boolean status flag and an integer fail count.
 */
package com.pelronix.tkrototherm.offline.listeners;

public interface PostTaskCatDataListener {
	
	public void onPostTaskCatDataUpload(boolean posttaskCatDataStatus,int failCount);
	
}
