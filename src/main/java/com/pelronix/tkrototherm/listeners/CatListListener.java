package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import java.util.ArrayList;

public interface CatListListener {
	
	/**
	 * Delivers a list of categories together with the result code.
	 */
	public void onCatListLoaded(boolean isSuccess, ArrayList<CategoryClass> categoryList, int resultCode);
	
	/**
	 * Delivers a list of contacts together with the result code.
	 */
	public void onContListLoaded(boolean isSuccess, ArrayList<MyContactClass> contactList, int resultCode);
	
}
