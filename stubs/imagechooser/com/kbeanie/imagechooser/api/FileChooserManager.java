// Stand-in for the image chooser library (com.kbeanie.imagechooser), which no package registry
// serves: only the members this app calls, written for it.
package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick any file with the system picker (ACTION_GET_CONTENT) for a fragment. The
 * result, passed back through submit, is copied to the app's files folder "chosen" and reported
 * to the listener as a ChosenFile.
 */
public class FileChooserManager {
    private static final String MODULE = "FileChooserManager";

    /** Request code of the picker, delivered to the fragment's onActivityResult. */
    public static final int REQUEST_PICK_FILE = 500;

    private final Fragment fragment;
    private FileChooserListener listener;

    public FileChooserManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker. Throws when no app can pick a file.
     */
    public void choose() throws Exception {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /**
     * The size the content provider reports for the Uri, or 0 when it reports none.
     */
    public long queryProbableFileSize(Uri uri, Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.d(MODULE, "queryProbableFileSize: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Takes the picker result. The content is copied on a worker thread, which then calls the
     * listener.
     */
    public void submit(int requestCode, final Intent data) {
        if (requestCode != REQUEST_PICK_FILE) {
            notifyError("Request code mismatch: " + requestCode);
            return;
        }
        if (data == null || data.getData() == null) {
            notifyError("No file was picked");
            return;
        }
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = copyToLocal(context, data.getData());
                    if (listener != null) {
                        listener.onFileChosen(new ChosenFile(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    Log.e(MODULE, "submit: " + e);
                    notifyError(e.toString());
                }
            }
        }).start();
    }

    private void notifyError(String reason) {
        if (listener != null) {
            listener.onError(reason);
        }
    }

    private static File copyToLocal(Context context, Uri uri) throws Exception {
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        if (name == null || name.trim().length() == 0) {
            name = uri.getLastPathSegment();
        }
        File folder = new File(context.getFilesDir(), "chosen");
        folder.mkdirs();
        File target = new File(folder, System.currentTimeMillis() + "_" + new File(name).getName());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new Exception("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
        return target;
    }
}
