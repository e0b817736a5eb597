/*
 * Exercises a job's comment wall, opened from the job overview's More menu. It covers posting text
 * comments, attaching a camera picture stored as a blob under images/, and posting a picture taken
 * offline at the next sync. It also covers a refused post and retrying a failed download. wall()
 * reads the list adapter's items and wallHas() matches them by comment text, so tests wait on the
 * list itself to see a post arrive. Records the app wrote are then looked up in server.store by
 * their comment text.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.classes.JobHistoryWallList;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobHistoryWallTest extends JobSteps {

    /** Opens the Chiller job's comments from the overview's More menu. */
    void openComments() {
        openJobs();
        openJob(CHILLER);
        more("Job Comments");
        // Waits for both the comments fragment and its loading, then settles so pending UI work
        // runs before the list is read.
        waitFor(() -> shown() instanceof FragmentJobHistoryWallList && !busy());
        settle();
    }

    List<JobHistoryWallList> wall() {
        ListView list = main.findViewById(R.id.history_listview);
        List<JobHistoryWallList> rows = new ArrayList<>();
        // A list without an adapter yet gives an empty result rather than failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add((JobHistoryWallList) list.getAdapter().getItem(i));
        }
        return rows;
    }

    boolean wallHas(String comment) {
        return wall().stream().anyMatch(h -> comment.equals(h.getActionComments()));
    }

    @Test
    public void commentsAreListedAndPosted() {
        openComments();
        assertTrue(wallHas("Filters arrived on site."));
        assertTrue(wallHas("Photo of the rack A label."));

        EditText comment = main.findViewById(R.id.txt_comment);
        // Spaces only count as no comment and are refused with an alert.
        comment.setText("  ");
        main.findViewById(R.id.btnSendComment).performClick();
        awaitAlert("Please enter comments to proceed");

        comment.setText("Rack B filters fitted too.");
        main.findViewById(R.id.btnSendComment).performClick();
        // Waits until the new comment shows in the list, then checks the server's record belongs
        // to the Chiller job.
        waitFor(() -> !busy() && wallHas("Rack B filters fitted too."));
        JsonObject posted = server.store.find("HistoryWall", "ActionComments", "Rack B filters fitted too.");
        assertEquals(CHILLER_ID, Store.str(posted, "RecordID"));
    }

    @Test
    public void anAttachedPictureGoesToBlobStorage() throws Exception {
        // Starts the blob service so the picture upload has somewhere to go.
        Azurite.start(server.store);
        openComments();
        main.findViewById(R.id.btnAttach).performClick();
        settle();
        assertTrue(shown() instanceof FragmentJobHistoryWallImagePreview);
        main.findViewById(R.id.btnCameraInHWIP).performClick();
        // No camera runs; the test takes the started capture intent and answers it with a 40 by 30
        // bitmap in the "data" extra.
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, photo);
        ((EditText) main.findViewById(R.id.txtCommentsInHWIP)).setText("Label on rack B.");
        main.findViewById(R.id.btnSendInHWIP).performClick();
        waitFor(() -> shown() instanceof FragmentJobHistoryWallList && !busy() && wallHas("Label on rack B."));

        JsonObject posted = server.store.find("HistoryWall", "ActionComments", "Label on rack B.");
        assertEquals("32", Store.str(posted, "ActionType"));
        String document = Store.str(posted, "DocumentName");
        // The record's DocumentName ties it to a blob in the historywall container under images/.
        assertTrue(Azurite.blobs("historywall", "images/").contains("images/" + document));
        JobHistoryWallList row = wall().stream().filter(h -> "Label on rack B.".equals(h.getActionComments())).findFirst().get();
        // Reading the row's download URL proves the blob comes back with content.
        try (InputStream in = new URL(row.getDocumentDownloadURL()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void anOfflinePictureIsPostedAtTheNextSync() throws Exception {
        Azurite.start(server.store);
        openComments();
        main.findViewById(R.id.btnAttach).performClick();
        settle();
        main.findViewById(R.id.btnCameraInHWIP).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ((EditText) main.findViewById(R.id.txtCommentsInHWIP)).setText("Fan guard photo.");
        // Going offline before Send makes the app keep the picture for the next sync, so no record
        // reaches the server yet.
        goOffline();
        main.findViewById(R.id.btnSendInHWIP).performClick();
        awaitAlert("The picture will be posted at the next sync.");
        assertEquals(null, server.store.find("HistoryWall", "ActionComments", "Fan guard photo."));

        goOnline();
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        // The first click opens drawer group 3; the child's flat position is computed only
        // afterwards because it depends on that group being expanded.
        drawer.performItemClick(null, 3, 3);
        int sync = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 3));
        drawer.performItemClick(null, sync, 3);
        awaitAlert("Success!");
        JsonObject posted = server.store.find("HistoryWall", "ActionComments", "Fan guard photo.");
        // After the sync both the record and its blob exist.
        assertTrue(Azurite.blobs("historywall", "images/").contains("images/" + Store.str(posted, "DocumentName")));
    }

    @Test
    public void aRefusedCommentLeavesTheScreenUsable() {
        openComments();
        // The server's answer to InsertHistoryWall becomes a bare status code 04, so the post is
        // refused.
        server.on("InsertHistoryWall", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("StatusCode", "04");
            return o;
        });
        ((EditText) main.findViewById(R.id.txt_comment)).setText("Rack B filters fitted too.");
        main.findViewById(R.id.btnSendComment).performClick();
        awaitAlert("History wall details failed to save for unknown reasons. Please contact TK administrator.");
        // The refusal must also end the busy state, leaving the screen usable.
        assertFalse(busy());
    }

    @Test
    public void aFailedDownloadIsFetchedAgainOnTheNextTap() throws Exception {
        openComments();
        JsonObject served = server.store.find("HistoryWall", "ActionComments", "Photo of the rack A label.");
        // The picture's bytes come from the served record, so the later download can be compared
        // byte for byte.
        byte[] picture = Base64.getDecoder().decode(Store.str(served, "ContentBase64"));
        // A one-element array lets the handler lambda see the flag change, as captured locals must
        // be effectively final; while true the handler returns null and the download fails.
        boolean[] down = {true};
        server.on("DownloadFileToMobileApp", r -> down[0] ? null : picture);
        // The row is found by comment text because the test does not fix the order of the wall.
        int at = wall().stream().map(JobHistoryWallList::getActionComments).toList().indexOf("Photo of the rack A label.");
        ListView list = main.findViewById(R.id.history_listview);

        list.performItemClick(null, at, at);
        awaitAlert("Could not download this document.");
        assertNull(viewer());

        down[0] = false;
        // Tapped again, the same row is downloaded anew and the opened file is the served picture.
        list.performItemClick(null, at, at);
        assertArrayEquals(picture, openedFile());
    }
}
