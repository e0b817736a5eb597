/*
 * Checks the chiller job's tagged media screen, from capture through review and playback to upload
 * and deletion. The helper kept puts a photo or video where the capture screen keeps media: a
 * small file, a one-byte thumbnail under the same name, and a MediaHelper row tied to the job. The
 * first test browses to the video and plays it, then selects the photo and uploads it, checking
 * the Assets row, the blob listing and the photo's upload flag. The second test shows that backing
 * out of selection leaves nothing marked for deletion.
 */
package com.pelronix.tkrototherm;

import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.MediaClass;
import com.pelronix.tkrototherm.database.MediaHelper;
import com.pelronix.tkrototherm.widget.CameraPreview;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobTagImagesTest extends JobSteps {

    /** A photo or video as the camera screen keeps it: the file, its thumbnail and its row. */
    static String kept(String type, String folder, String thumbFolder, String extension) throws Exception {
        String name = AppUtils.createUniqueId() + extension;
        // The folders are made here because the app folder is emptied before each test.
        new File(folder).mkdirs();
        new File(thumbFolder).mkdirs();
        Files.write(new File(folder, name).toPath(), (type + " taken at the chiller").getBytes(StandardCharsets.UTF_8));
        // The thumbnail uses the same file name in its own folder, so the file and its thumbnail
        // pair by name.
        Files.write(new File(thumbFolder, name).toPath(), new byte[]{1});
        new MediaHelper(org.robolectric.RuntimeEnvironment.getApplication()).saveMediaDetail(new MediaClass(CHILLER_ID, AppUtils.createUniqueId(),
                folder + "/" + name, thumbFolder + "/" + name, type, "51.5202", "-0.0977", AppMediaUtil.getCurrentFormatDate(), "0", false));
        // The returned path is built the same way as the row's file path, so it can be compared
        // with the path the video player is given.
        return folder + "/" + name;
    }

    /**
     * Gives the index of the first grid item of this media type; an absent type fails the test
     * with the type named.
     */
    int position(GridView grid, String type) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MediaClass) grid.getAdapter().getItem(i)).getmType().equals(type)) {
                return i;
            }
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void capturedMediaIsReviewedAndUploadedToBlobStorage() throws Exception {
        // Blob storage is started over the same server store, so both the upload's container
        // listing and the Assets row can be checked below.
        Azurite.start(server.store);
        // A back-facing camera at id 0 with orientation 90 is registered, so the capture screen
        // has a camera to open for its preview.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        openJobs();
        openJob(CHILLER);
        // A single ACTION_DOWN touch on this row opens the media screen, as the assertion below
        // checks.
        main.findViewById(R.id.tableRow1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        assertTrue(shown() instanceof FragmentJobTagImages);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblEmptyInMediaList).getVisibility());

        main.findViewById(R.id.tv_capture).performClick();
        settle();
        assertTrue(shown() instanceof FragmentCapture);
        assertTrue(((FrameLayout) main.findViewById(R.id.cameraPreview1)).getChildAt(0) instanceof CameraPreview);
        // Robolectric's camera hands back no picture to keep: the photo and video are put where
        // the camera screen keeps them.
        kept("Photo", AppMediaUtil.APP_MEDIA_PATH, AppMediaUtil.APP_MEDIA_THUMB_PATH, ".jpg");
        String video = kept("Video", AppMediaUtil.APP_VIDEO_PATH, AppMediaUtil.APP_VIDEO_THUMB_PATH, ".mp4");
        main.findViewById(R.id.imageViewGalleryClick).performClick();
        settle();

        assertTrue(shown() instanceof FragmentJobTagImages);
        GridView grid = main.findViewById(R.id.gridViewPhotoList);
        // The two items are the photo and the video kept above.
        assertEquals(2, grid.getAdapter().getCount());
        int videoAt = position(grid, "Video");
        grid.performItemClick(null, videoAt, videoAt);
        settle();
        assertTrue(shown() instanceof FragmentSelectReviewMedia);
        Gallery gallery = main.findViewById(R.id.galleryReviewMedia);
        // The grid's index is reused in the gallery, which holds only while the gallery lists
        // media in the grid's order.
        gallery.performItemClick(null, videoAt, videoAt);
        settle();
        assertTrue(shown() instanceof FragmentPlaySelectMedia);
        assertEquals(video, shadowOf((VideoView) main.findViewById(R.id.video_player_view)).getVideoPath());
        // Two back presses step from the player to the review screen and from there to the grid.
        main.onBackPressed();
        main.onBackPressed();
        settle();

        assertTrue(shown() instanceof FragmentJobTagImages);
        grid = main.findViewById(R.id.gridViewPhotoList);
        // Only the photo is checked, so the sync uploads only the photo.
        grid.setItemChecked(position(grid, "Photo"), true);
        main.findViewById(R.id.tv_sync).performClick();
        awaitAlert("Selected media uploded successfully");
        JsonObject asset = server.store.find("Assets", "Tag", "tag");
        assertEquals(CHILLER_ID, Store.str(asset, "RecordID"));
        String blob = Store.str(asset, "FilePath");
        // The asset's path is a zip under the jobs/ prefix; the same path must be listed in the
        // taggedmedia container and must end its URL.
        assertTrue(blob.startsWith("jobs/") && blob.endsWith(".zip"));
        assertTrue(Azurite.blobs("taggedmedia", "jobs/").contains(blob));
        assertTrue(Store.str(asset, "FileURL").endsWith("/taggedmedia/" + blob));
        // The photo's row in the grid now carries the upload flag "1".
        assertEquals("1", ((MediaClass) grid.getAdapter().getItem(position(grid, "Photo"))).getUploadflg());
    }

    @Test
    public void leavingTheSelectionModeLeavesNothingToDelete() throws Exception {
        openJobs();
        openJob(CHILLER);
        // The photo is kept before the media screen opens, so the grid lists it at index 0.
        kept("Photo", AppMediaUtil.APP_MEDIA_PATH, AppMediaUtil.APP_MEDIA_THUMB_PATH, ".jpg");
        main.findViewById(R.id.tableRow1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        GridView grid = main.findViewById(R.id.gridViewPhotoList);
        grid.setItemChecked(0, true);
        // Back leaves the selection mode and unmarks the photo.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(shown() instanceof FragmentJobTagImages);

        main.findViewById(R.id.tv_del).performClick();
        settle();
        assertEquals("Select At least one media for delete", ShadowToast.getTextOfLatestToast());
        // With nothing selected, the delete is refused with a toast and the one photo stays
        // listed.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
