package com.pelronix.tkrototherm.offline.listeners;

import com.pelronix.tkrototherm.database.classes.JobParts;
import java.util.ArrayList;

public interface OfflienJobPartsListener {
	
	/**
	 * Delivers the job parts read from the local database together with the result code.
	 */
	public void onOfflienJobPartsLoaded(boolean isSuccess, ArrayList<JobParts> list, int resultCode);
	
}
