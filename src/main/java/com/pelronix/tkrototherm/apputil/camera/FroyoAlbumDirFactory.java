/*
 * Resolves an album as a subfolder named albumName inside the shared public Pictures directory on
 * external storage; it does not create the folder.
 */
package com.pelronix.tkrototherm.apputil.camera;

import android.os.Environment;

import java.io.File;

/* Photo album for this application */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                ), albumName
        );
    }

}
