package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.ViewTimeSheetClass;
import java.util.ArrayList;

public interface TimeSheetListListener {
	
	/**
	 * Delivers the time sheet rows of a task with the result code and the list type that was asked for.
	 */
	public void onTimeSheetListLoaded(boolean isSuccess, ArrayList<ViewTimeSheetClass> timeSheets, int resultCode, int listType);
	
}
