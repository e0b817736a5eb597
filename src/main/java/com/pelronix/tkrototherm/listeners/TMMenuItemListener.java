package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.database.classes.TMMenuItemClass;
import java.util.ArrayList;

public interface TMMenuItemListener {
	
	/**
	 * Delivers the task manager menu items together with the result code.
	 */
	public void onTMMenuItemLoaded(boolean isSuccess, ArrayList<TMMenuItemClass> list, int resultCode);
	
}
