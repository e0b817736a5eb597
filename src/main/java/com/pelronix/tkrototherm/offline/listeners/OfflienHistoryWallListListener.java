package com.pelronix.tkrototherm.offline.listeners;

import com.pelronix.tkrototherm.database.classes.HistoryWallClass;
import java.util.ArrayList;

public interface OfflienHistoryWallListListener {
	
	/**
	 * Delivers the history wall entries read from the local database together with the result code.
	 */
	public void onOfflienHistoryWallListLoaded(boolean isSuccess, ArrayList<HistoryWallClass> list, int resultCode);
	
}
