package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.CustomerType;
import java.util.ArrayList;

public interface CustomerTypeListListener {
	
	/**
	 * Delivers the customer type list together with the result code.
	 */
	public void onCustomerTypeListLoaded(boolean isSuccess, ArrayList<CustomerType> list, int resultCode);
	
}
