/*
 * Drives the app's offline sync path end to end against the test server's store. Each test signs
 * in, takes the device offline, posts a comment on a task's comment screen so it is queued in the
 * local updatehistorywall table, then comes back online and starts a sync from the settings. The
 * first test checks that a sync posts the queued comment, empties the queue and downloads a
 * business added on the server meanwhile. The second test makes the server refuse the post and
 * checks that the comment stays queued for a later sync.
 */
package com.pelronix.tkrototherm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.classes.NotificationClass;
import com.pelronix.tkrototherm.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellSyncTest extends AppTestBase {
    static final String ALEX = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9002";
    static final String BOILER_TASK = "7a5c0000-0000-4000-8000-000000000001";
    static final String COMMENT = "Expansion vessel recharged to 1.5 bar.";

    /** The first column of each row the local database gives for the query. */
    static List<String> local(String sql, String... args) {
        List<String> out = new ArrayList<>();
        // Each call opens its own database and closes it in the finally, after try-with-resources
        // has closed the cursor; a query with no rows gives an empty list, not null.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Only column 0 is read, so each query should select the one column the assertion
                // compares.
                out.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return out;
    }

    /** Opens the boiler task's comments as its notification does, and posts a comment there. */
    private void commentOnBoilerTask() {
        // The notification carries BOILER_TASK and SAM, so the comment screen opens on that task
        // for that user, as it would from a tapped notification.
        NotificationClass nc = new NotificationClass("", BOILER_TASK, "Service boiler at Northwind", "", "", "", "",
                ShellSteps.SAM, "0", "c0a1a000-0000-4000-8000-000000000001", "1", "");
        main.GotoJobCommentsView(nc);
        // The fragment can be shown before its view exists, so the wait also needs a non-null view
        // and no busy indicator before the fields are looked up.
        waitFor(() -> shown() instanceof FragmentJobHistoryWallList && shown().getView() != null && !busy());
        View v = shown().getView();
        ((EditText) v.findViewById(R.id.txt_comment)).setText(COMMENT);
        v.findViewById(R.id.btnSendComment).performClick();
        waitFor(() -> !busy());
    }

    private List<JsonObject> commentsOnServer() {
        // Only history rows whose text is exactly COMMENT are matched, so rows already in the
        // store do not change the count.
        return server.store.where("HistoryWall", h -> h.get("ActionComments").getAsString().equals(COMMENT));
    }

    @Test
    public void syncPostsOfflineChangesAndDownloadsTheUsersData() {
        signIn();
        ShellSteps.ready(main);
        // The sign-in's sync filled the tables the offline screens read.
        assertTrue(local("SELECT CompanyName FROM Company").contains("Northwind Foods Ltd"));
        assertTrue(local("SELECT CategoryName FROM Category").contains("Refrigeration"));
        assertEquals(List.of("Alex"), local("SELECT FirstName FROM allusers WHERE UserID = ?", ALEX));
        assertTrue(local("SELECT TaskStatus FROM TaskStatus").contains("Completed"));
        assertTrue(local("SELECT Priority FROM TaskPriority").contains("High"));
        // Sam must have exactly one storage row; two would fail this line as surely as none.
        assertEquals(1, local("SELECT StorageKey FROM azuestorageinfo WHERE UserId = ?", ShellSteps.SAM).size());

        goOffline();
        commentOnBoilerTask();
        // While offline the comment is kept locally as one queued row and nothing reaches the
        // server.
        assertEquals(1, local("SELECT HistoryWallID FROM updatehistorywall").size());
        assertTrue(commentsOnServer().isEmpty());
        // Setting index 3 starts a sync; offline it only shows the toast asserted below, so the
        // queue is left as it was.
        ShellSteps.tapSetting(main, 3);
        settle();
        assertEquals(" Turn on your network connection.", ShadowToast.getTextOfLatestToast());

        // Meanwhile a business is added on the site.
        JsonObject business = server.store.table("Companies").get(0).deepCopy();
        business.addProperty("CompanyID", "c0a1a000-0000-4000-8000-0000000000aa");
        business.addProperty("CompanyName", "Quayside Catering");
        business.addProperty("CreatedDate", "Date(" + System.currentTimeMillis() + ")");
        business.addProperty("ModifiedDate", "Date(" + System.currentTimeMillis() + ")");
        server.store.insert("Companies", business);

        goOnline();
        ShellSteps.tapSetting(main, 3);
        ShellSteps.waitForAlert("Success!");
        // A successful sync posts the comment exactly once, on the boiler task and as Sam, empties
        // the local queue and downloads the new business.
        List<JsonObject> posted = commentsOnServer();
        assertEquals(1, posted.size());
        assertEquals(BOILER_TASK, posted.get(0).get("RecordID").getAsString());
        assertEquals(ShellSteps.SAM, posted.get(0).get("CreatedBy").getAsString());
        assertTrue(local("SELECT HistoryWallID FROM updatehistorywall").isEmpty());
        assertTrue(local("SELECT CompanyName FROM Company").contains("Quayside Catering"));
    }

    @Test
    public void refusedPostStaysQueued() {
        signIn();
        ShellSteps.ready(main);
        goOffline();
        commentOnBoilerTask();
        goOnline();
        // From here on the server answers every history-wall post with StatusCode "02", and the
        // alert below shows the app taking that as a refusal.
        server.on("PostHistoryWallData", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("StatusCode", "02");
            return o;
        });
        ShellSteps.tapSetting(main, 3);
        ShellSteps.waitForAlert("Some data could not be synchronized ([history wall]). It will be tried again on the next sync.");
        assertTrue(commentsOnServer().isEmpty());
        // The refused comment stays as one queued row, so the next sync can try it again.
        assertEquals(1, local("SELECT HistoryWallID FROM updatehistorywall").size());
    }
}
