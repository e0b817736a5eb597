package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.CategoryClass;
import com.pelronix.tkrototherm.classes.MyContactClass;
import java.util.ArrayList;

public interface BusLstListener {
	
	/**
	 * Delivers a page of businesses together with the result code.
	 */
	public void onBusListLoaded(boolean isSuccess, ArrayList<BusinessListClass> businessList, int resultCode);
	
	/**
	 * Delivers the details of one business together with the result code.
	 */
	public void onBusDetailLoaded(boolean isSuccess, BusinessListClass businessDetail, int resultCode);
	
	/**
	 * Delivers a list of categories together with the result code.
	 */
	public void onCatListLoaded(boolean isSuccess, ArrayList<CategoryClass> categoryList, int resultCode);
	
	/**
	 * Delivers a list of contacts together with the result code.
	 */
	public void onContListLoaded(boolean isSuccess, ArrayList<MyContactClass> contactList, int resultCode);
	
}
