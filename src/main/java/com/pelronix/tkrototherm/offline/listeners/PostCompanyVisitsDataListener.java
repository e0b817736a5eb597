/*
 * Single-method callback that hands implementers a boolean status flag and an integer fail count.
 */
package com.pelronix.tkrototherm.offline.listeners;

public interface PostCompanyVisitsDataListener {
	public void onPostCompanyVisitsDataListenerDataUpload(boolean postCompanyVisitsDataListenerStatus,int failCount);
	
	
}
