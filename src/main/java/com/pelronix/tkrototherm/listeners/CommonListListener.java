package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.CommonClass;
import java.util.ArrayList;

public interface CommonListListener {
	
	/**
	 * Delivers a list of id/name records with the result code and the list type that was asked for.
	 */
	public void onCommontListLoaded(boolean isSuccess, ArrayList<CommonClass> commonList, int resultCode, int listType);
	
}
