package com.pelronix.tkrototherm.offline.listeners;

import com.pelronix.tkrototherm.database.classes.QuotationItemsClass;
import java.util.ArrayList;

public interface OfflienQuotationItemsListener {
	
	/**
	 * Delivers the quotation items read from the local database together with the result code.
	 */
	public void onOfflienQuotationItemsLoaded(boolean isSuccess, ArrayList<QuotationItemsClass> list, int resultCode);
	
}
