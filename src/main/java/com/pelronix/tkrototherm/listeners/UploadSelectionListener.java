package com.pelronix.tkrototherm.listeners;

import com.pelronix.tkrototherm.classes.GalleryTitle;
import com.pelronix.tkrototherm.classes.MediaClass;
import java.util.ArrayList;

public interface UploadSelectionListener {
	
	/**
	 * Called when the selected media were uploaded.
	 */
	public void onUploadMediaSuccessful();
	
	/**
	 * Called with the media to make an album of.
	 */
	public void onCreateMediaAlbum(ArrayList<MediaClass> list);
	
	/**
	 * Called when a media item is taken out of the selection.
	 */
	public void onRemoveMediaSelection(MediaClass media, int pos);
	
	/**
	 * Called when a media item is added to the selection.
	 */
	public void onAddMediaSelection(MediaClass media, int pos);
	
	/**
	 * Called when a media item of a gallery is removed from the upload.
	 */
	public void onRemoveMediaUpload(MediaClass media, GalleryTitle galleryTitle, int pos);
	
	/**
	 * Called when a media item is removed from the upload.
	 */
	public void onRemoveMediaUpload(MediaClass media, int pos);
	
}
