/*
 * Abstract strategy that maps an album name to the directory where its photos go.
 */
package com.pelronix.tkrototherm.apputil.camera;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
