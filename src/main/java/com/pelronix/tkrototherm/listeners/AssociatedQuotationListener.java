package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.AssociatedQuotationClass;

public interface AssociatedQuotationListener {
	
	/**
	 * Delivers the quotation associated with a job together with the result code.
	 */
	public void onAssociatedQuotationLoaded(boolean isSuccess, AssociatedQuotationClass associatedQuotation, int resultCode);
	
}
