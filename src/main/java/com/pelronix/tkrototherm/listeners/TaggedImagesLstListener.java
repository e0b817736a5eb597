package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.TaggedImagesClass;
import java.util.ArrayList;

public interface TaggedImagesLstListener {
	
	/**
	 * Delivers the tagged images of a job together with the result code.
	 */
	public void onTaggedImagesListLoaded(boolean isSuccess, ArrayList<TaggedImagesClass> taggedImages, int resultCode);
	
}
