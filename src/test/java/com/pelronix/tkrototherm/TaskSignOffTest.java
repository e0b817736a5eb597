/*
 * Covers work sign-off of timesheet events, online with an uploaded signature and offline without
 * one, plus unsharing a task offline. openSignOffFromList opens the Job Tasks group, runs an
 * optional step once the list has loaded, ticks the task's row and picks Work Sign Off from the
 * More popup, then waits for the events list. sign draws a stroke on the signature pad, and the
 * tests check the event rows in the stub server's store, including the uploaded blob. Offline
 * changes reach the store only after goOnline and syncNow.
 */
package com.pelronix.tkrototherm;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskSignOffTest extends AppTestBase {
    /**
     * TSIID of the event row the tests sign off; its sign-off status in the store is 0 until a
     * submit succeeds.
     */
    static final String UNSIGNED = "75e70000-0000-4000-8000-000000000001";

    /** Ticks a task in the Job Tasks list and picks Work Sign Off from the More menu. */
    View openSignOff(String title) {
        TaskSteps.ready(this);
        return openSignOffFromList(title, () -> { });
    }

    /** The same, after the step (such as losing the network) once the list has loaded. */
    View openSignOffFromList(String title, Runnable step) {
        TaskSteps.openGroup(this, "Job Tasks");
        ListView list = shown().getView().findViewById(R.id.lvViewTaskList);
        waitFor(() -> !busy() && TaskSteps.rowOf(list, R.id.lbl_task_title, title) >= 0);
        step.run();
        // Scrolling to the row makes it a drawn child, since only drawn children are searched
        // below for the checkbox.
        list.setSelection(TaskSteps.rowOf(list, R.id.lbl_task_title, title));
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((android.widget.TextView) row.findViewById(R.id.lbl_task_title)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.chk_task_select)).performClick();
            }
        }
        main.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).performClick();
        // The More button opens a popup; its items are matched by menu name, so their order does
        // not matter.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((com.pelronix.tkrototherm.database.classes.TMMenuItemClass) menu.getAdapter().getItem(i)).getTaskMenuName().equals("Work Sign Off")) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                break;
            }
        }
        // The test waits until the events list has an adapter, because the tests read it straight
        // away.
        waitFor(() -> shown() instanceof FragmentSingleWorkSignOff && !busy()
                && ((ListView) shown().getView().findViewById(R.id.lvEventsInWSO)).getAdapter() != null);
        settle();
        return shown().getView();
    }

    static void sign(View screen) {
        ViewGroup pad = screen.findViewById(R.id.layoutSignPadInWSO);
        // Sends a down, move and up event to the pad's first child, 20 ms apart, from (20,20)
        // through (150,80) to (220,40), so the pad holds a stroke to submit.
        View ink = pad.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 80, 0));
        ink.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 220, 40, 0));
    }

    @Test
    public void signOffAnEventWithASignature() throws Exception {
        Azurite.start(server.store);
        View screen = openSignOff("Quarterly inspection");
        ListView events = screen.findViewById(R.id.lvEventsInWSO);
        assertEquals(1, events.getCount());
        assertTrue(events.getAdapter().getItem(0).toString().endsWith("Rack A inspected, readings recorded."));
        View submit = screen.findViewById(R.id.btnSubmitInWSO);
        // The submit is refused first for having no selected event, then for having no signer's
        // name.
        assertEquals("Please select the event to sign off.", TaskSteps.clickForAlert(submit));
        events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
        assertEquals("Please enter the name of the person signing off.", TaskSteps.clickForAlert(submit));
        ((EditText) screen.findViewById(R.id.txtAuthorisedByInWSO)).setText("Jane Doe");
        sign(screen);
        assertEquals("Work signed off successfully.", TaskSteps.clickForAlert(submit));

        JsonObject event = server.store.find("TaskTimeSheets", "TSIID", UNSIGNED);
        assertEquals("1", Store.str(event, "WorkSignOffStatus"));
        assertEquals("0", Store.str(event, "SignatureNotRequired"));
        assertEquals("Jane Doe", Store.str(event, "AuthorisedByName"));
        String url = Store.str(event, "SignOffImageURL");
        // The blob's name is the URL's last path segment, and it must be among the blobs listed in
        // the signatures container.
        String blob = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(Azurite.blobs("signatures", "").stream().anyMatch(b -> b.endsWith(blob)));
    }

    @Test
    public void aSignatureThatCannotBeUploadedIsNotSignedOff() throws Exception {
        // the storage settings point at a web server that refuses every upload
        com.sun.net.httpserver.HttpServer refusing = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        refusing.start();
        for (JsonObject row : server.store.table("AzureStorageInfo")) {
            row.addProperty("StorageName", "devstoreaccount1;BlobEndpoint=http://127.0.0.1:" + refusing.getAddress().getPort() + "/devstoreaccount1");
        }
        View screen = openSignOff("Quarterly inspection");
        ListView events = screen.findViewById(R.id.lvEventsInWSO);
        events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
        ((EditText) screen.findViewById(R.id.txtAuthorisedByInWSO)).setText("Jane Doe");
        sign(screen);
        assertEquals("Sorry, the signature could not be saved. Please try again.",
                TaskSteps.clickForAlert(screen.findViewById(R.id.btnSubmitInWSO)));
        // The failed upload leaves the event unsigned in the store.
        assertEquals("0", Store.str(server.store.find("TaskTimeSheets", "TSIID", UNSIGNED), "WorkSignOffStatus"));
        refusing.stop(0);
    }

    @Test
    public void offlineSignOffOfSeveralEventsWithoutSignatureGoesUpWithTheNextSync() {
        // A copy of the event with a new TSIID and comment gives the task two unsigned events;
        // going offline after the list loads gives the multiple sign-off screen.
        JsonObject second = server.store.find("TaskTimeSheets", "TSIID", UNSIGNED).deepCopy();
        second.addProperty("TSIID", "75e70000-0000-4000-8000-000000000003");
        second.addProperty("Comments", "Rack B inspected.");
        server.store.insert("TaskTimeSheets", second);
        TaskSteps.ready(this);
        View screen = openSignOffFromList("Quarterly inspection", AppTestBase::goOffline);
        assertTrue(shown() instanceof FragmentMultipleWorkSignOff);
        ListView events = screen.findViewById(R.id.lvEventsInWSO);
        assertEquals(2, events.getCount());
        events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
        events.performItemClick(events.getAdapter().getView(1, null, events), 1, 1);
        ((CheckBox) screen.findViewById(R.id.chkSignatureNotRequiredInWSO)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txtAuthorisedByInWSO)).setText("Jane Doe");
        assertEquals("Work signed off successfully.", TaskSteps.clickForAlert(screen.findViewById(R.id.btnSubmitInWSO)));
        // Offline, the store is unchanged until the sync.
        assertEquals("0", Store.str(server.store.find("TaskTimeSheets", "TSIID", UNSIGNED), "WorkSignOffStatus"));

        goOnline();
        TaskSteps.syncNow(main);
        for (String id : new String[]{UNSIGNED, "75e70000-0000-4000-8000-000000000003"}) {
            JsonObject event = server.store.find("TaskTimeSheets", "TSIID", id);
            assertEquals("1", Store.str(event, "WorkSignOffStatus"));
            assertEquals("1", Store.str(event, "SignatureNotRequired"));
            assertEquals("Jane Doe", Store.str(event, "AuthorisedByName"));
        }
    }

    @Test
    public void aSharerWhoHasNotSignedYetCanBeUnsharedOffline() {
        String alex = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9002";
        String task = Store.str(TaskSteps.task(server.store, "Call Jane about access"), "TaskID");
        // A CheckListSignatures row with an empty image URL stands for a sharer who has not signed
        // yet.
        JsonObject pending = new JsonObject();
        pending.addProperty("CheckListSignID", "75e70000-0000-4000-8000-000000000011");
        pending.addProperty("TaskID", task);
        pending.addProperty("UserID", alex);
        pending.addProperty("SignatureImageURL", "");
        pending.addProperty("SignTypeId", "2");
        pending.addProperty("IsDeleted", "0");
        server.store.insert("CheckListSignatures", pending);
        TaskSteps.ready(this);
        View form = TaskSteps.openTask(this, "Contact Tasks", "Call Jane about access");
        goOffline();
        // Picks the same user twice offline, saving after each pick; after the sync no TaskShares
        // row may join the task and that user.
        form.findViewById(R.id.btnSharedWithSelectInET).performClick();
        TaskSteps.choose("Alex Moss");
        assertEquals("Task Updated Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        form.findViewById(R.id.btnSharedWithSelectInET).performClick();
        TaskSteps.choose("Alex Moss");
        assertEquals("Task Updated Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));

        goOnline();
        TaskSteps.syncNow(main);
        assertEquals(0, server.store.where("TaskShares", sh -> Store.str(sh, "TaskID").equals(task)
                && Store.str(sh, "UserID").equals(alex)).size());
    }
}
