package com.pelronix.tkrototherm.classes;

/**
 * A section header of the tag image gallery: the media date and how many media were taken on it.
 */
public class GalleryTitle {

    private String MediaDate;
    private int MediaCount;

    public GalleryTitle(String mediaDate, int mediaCount) {
        this.MediaDate = mediaDate;
        this.MediaCount = mediaCount;
    }

}
