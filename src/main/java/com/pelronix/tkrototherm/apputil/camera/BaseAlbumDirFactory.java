package com.pelronix.tkrototherm.apputil.camera;

import android.os.Environment;

import java.io.File;

/* Photo album for this application */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

    // Standard storage location for digital camera files
    private static final String CAMERA_DIR = "/dcim/";

    @Override
    public File getAlbumStorageDir(String albumName) {
        // Builds external storage root + "/dcim/" + albumName. For "Trips" this is
        // <root>/dcim/Trips. Nothing is created on disk.
        return new File(Environment.getExternalStorageDirectory()
                + CAMERA_DIR + albumName);
    }

}
