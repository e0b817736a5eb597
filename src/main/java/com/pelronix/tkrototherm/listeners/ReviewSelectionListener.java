package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.AlbumClass;
import com.pelronix.tkrototherm.classes.MediaClass;
import java.util.ArrayList;

public interface ReviewSelectionListener {
	
	/**
	 * Called when a media item of the list is picked for review.
	 */
	public void onReviewMediaSelected(ArrayList<MediaClass> mediaList, int selectedPos);
	
	/**
	 * Called when an album is picked for review.
	 */
	public void onReviewAlbumSelected(AlbumClass album);
	
	/**
	 * Called when a single media item is picked for review.
	 */
	public void onReviewMediaSelected(MediaClass media);
	
}
