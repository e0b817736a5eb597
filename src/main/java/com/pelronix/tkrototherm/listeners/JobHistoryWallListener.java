package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.JobHistoryWallList;
import java.util.ArrayList;

public interface JobHistoryWallListener {
	
	/**
	 * Delivers the history wall entries together with the result code.
	 */
	public void onJobHistoryWallLoaded(boolean isSuccess, ArrayList<JobHistoryWallList> historyWallList, int resultCode);
	
}
