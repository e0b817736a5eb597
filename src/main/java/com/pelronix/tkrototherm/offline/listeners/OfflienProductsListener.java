package com.pelronix.tkrototherm.offline.listeners;

import com.pelronix.tkrototherm.database.classes.ProductsClass;
import java.util.ArrayList;

public interface OfflienProductsListener {
	
	/**
	 * Delivers the products read from the local database together with the result code.
	 */
	public void onOfflienProductsLoaded(boolean isSuccess, ArrayList<ProductsClass> list, int resultCode);
	
}
