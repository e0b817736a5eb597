package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.ContactClass;
import java.util.ArrayList;

public interface ContactLstListener {
	
	/**
	 * Delivers a list of contacts together with the result code.
	 */
	public void onContactListLoaded(boolean isSuccess, ArrayList<ContactClass> contactList, int resultCode);
	
	/**
	 * Delivers the details of one contact together with the result code.
	 */
	public void onContactDetailLoaded(boolean isSuccess, ContactClass contact, int resultCode);
	
}
