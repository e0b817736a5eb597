package com.pelronix.tkrototherm.classes;

/**
 * An album of the tag image gallery, handed to ReviewSelectionListener.onReviewAlbumSelected.
 * Nothing in the app reads anything from it yet, so it carries no fields.
 */
public class AlbumClass {
}
