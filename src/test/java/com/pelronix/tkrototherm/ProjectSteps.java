/*
 * Holds the fixtures and steps the project tests share: seeded user and project ids, and launching
 * MainActivity as a notification does. It also covers syncing from the drawer, reading the latest
 * alert, reaching the project list, and reading and tapping list rows. A second SignalR client
 * plays another user. openProjectList chains several of these steps: it signs in and opens a
 * project from a notification. Alex's client then posts a chat message so the chat icon appears,
 * and tapping the icon lands on the project list.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the project and chat tests. */
final class ProjectSteps {
    /**
     * Seeded user ids; a project created after signIn is expected to be owned by SAM.
     */
    static final String SAM = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9001";
    static final String ALEX = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9002";
    static final String PRIYA = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9003";
    /** Office Park Refit: owned by Sam, Alex a member, Priya invited. */
    static final String REFIT = "9c0e0000-0000-4000-8000-000000000001";
    /** Cold Chain Audit: Priya's private project Sam is invited to. */
    static final String AUDIT = "9c0e0000-0000-4000-8000-000000000002";

    /**
     * The private constructor keeps this a holder of static members only.
     */
    private ProjectSteps() {
    }

    /** MainActivity opened from a tapped push notification, as the notification's intent starts it. */
    static MainActivity openFromPush(String entityId, String recordId, String type, String createdBy) {
        // The extras carry the entity, record, notification type and creator that the activity
        // reads; callers pass REFIT as the record and ALEX as the creator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EntityID", entityId).putExtra("RecordID", recordId)
                .putExtra("NotificationType", type).putExtra("CreatedBy", createdBy);
        return AppTestBase.launch(intent);
    }

    /** Settings > Sync in the drawer. */
    static void syncFromDrawer(MainActivity main) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        // Settings is taken to be the drawer's last group and Sync its child at index 3, so adding
        // or reordering entries there breaks this step.
        int settings = drawer.getExpandableListAdapter().getGroupCount() - 1;
        drawer.expandGroup(settings);
        // performItemClick on an ExpandableListView takes a flat position, so the packed child
        // position is converted after the group is expanded.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 3));
        // The child view is built from the adapter rather than looked up, because the drawer may
        // not have laid it out.
        drawer.performItemClick(drawer.getExpandableListAdapter().getChildView(settings, 3, false, null, drawer), flat, 3);
    }

    /** The latest alert's message, or "". */
    static String alert() {
        // Walks every shown dialog in order so the last one still showing wins; ProgressDialog
        // extends AlertDialog and is excluded, so a progress dialog's text is never returned as
        // the alert.
        String message = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                // String.valueOf turns a null message into "null" rather than throwing.
                message = String.valueOf(shadowOf((AlertDialog) d).getMessage());
            }
        }
        return message;
    }

    /** From a pushed project's Info tab, a new chat message lights the chat icon, which opens the list. */
    static ListView openProjectList(AppTestBase t) throws Exception {
        // Alex's client is closed when the try block ends, after the chat icon is tapped, so the
        // waits that follow run without it.
        try (OtherClient alex = new OtherClient(t.server.url(), ALEX)) {
            t.signIn();
            t.main = openFromPush("16", REFIT, "73", ALEX);
            AppTestBase.waitFor(() -> t.shown() instanceof FragmentProjectView && t.shown().getView() != null);
            ((RadioButton) t.shown().getView().findViewById(R.id.radioButton_Info)).performClick();
            AppTestBase.waitFor(() -> t.shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame) instanceof FragmentProjectInfo);
            // The message goes to REFIT, so that project later shows as unread in the list.
            sendToProject(alex, ALEX, "Alex Moss", REFIT, "c4a70000-0000-4000-8000-0000000000bb", "Drawings updated");
            ImageView chatAnim = t.main.getSupportActionBar().getCustomView().findViewById(R.id.chatAnim);
            // The icon lives in the action bar's custom view and is polled until it turns visible.
            AppTestBase.waitFor(() -> chatAnim.getVisibility() == View.VISIBLE);
            chatAnim.performClick();
        }
        // Waits for the list screen to be idle with an adapter set, so callers can read rows at
        // once.
        AppTestBase.waitFor(() -> t.shown() instanceof FragmentProjects && !AppTestBase.busy()
                && ((ListView) t.shown().getView().findViewById(R.id.listView_Projects)).getAdapter() != null);
        return t.shown().getView().findViewById(R.id.listView_Projects);
    }

    /** The rows a list view shows, as text. */
    static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty string instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each item's toString is used, so the text depends on the type of the adapter's
            // items.
            text.append(adapter.getItem(i)).append('\n');
        }
        return text.toString();
    }

    /** The row view the list shows at position. */
    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a new row on each call rather than returning
        // the one on screen, so read state again through a new call after a change.
        return list.getAdapter().getView(position, null, list);
    }

    /** Position of the first row whose view holds the text, or -1. */
    static int rowWith(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the search
            // string, ignoring case, so the first row holding it as part of longer text also
            // counts.
            row(list, i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of a recycler view that shows the text, as a finger would. */
    static void tapRow(RecyclerView list, String text) {
        // An exact 480 by 800 measure and layout gives the recycler view laid-out children to hit,
        // which it may lack under the test runner.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            child.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Aims at the row's centre in the list's coordinates; for example, a row with top
                // 100 and height 60 is hit at y 130.
                float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A DOWN followed by an UP at the same point 50 ms later is read as a tap; the
                // first two arguments of obtain are the down time and the event time.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Fails when no laid-out row shows the text, for example a row that lies beyond the 800 px
        // height.
        throw new AssertionError("no row " + text);
    }

    /** A project message from another user's client, as the app sends it (ItemMessage JSON). */
    static void sendToProject(OtherClient from, String userId, String name, String projectId, String chatId, String text) {
        // The hub message carries a JSON string with the project, chat id, message type and text.
        String json = "{\"ProjectID\":\"" + projectId + "\",\"ChatID\":\"" + chatId + "\",\"MessageType\":\"1\",\"Message\":\"" + text + "\"}";
        // Hub arguments in order: sender id, sender name, the JSON, the project id, and a
        // timestamp written as Date(millis).
        from.hub.send("SendMessage", userId, name, json, projectId, "Date(" + System.currentTimeMillis() + ")");
    }

    /** Another user's chat client on the stand-in hub; what it receives is queued by hub method. */
    static final class OtherClient implements AutoCloseable {
        final HubConnection hub;
        /**
         * Each received call is queued as the hub method name followed by its string arguments,
         * for example {"ReceiveDeleteMessage", a, b}.
         */
        final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();

        OtherClient(String siteUrl, String userId) {
            // The user id travels in the hub URL's query string.
            hub = HubConnectionBuilder.create(siteUrl + "/chathub?UserID=" + userId).build();
            for (String method : new String[]{"ReceiveMessage", "ReceiveMessageToUser"}) {
                hub.on(method, (a, b, c, d, e) -> received.add(new String[]{method, a, b, c, d, e}),
                        String.class, String.class, String.class, String.class, String.class);
            }
            for (String method : new String[]{"ReceiveEditMessage", "ReceiveFlagMessage", "ReceiveUnFlagMessage"}) {
                hub.on(method, (a, b, c, d) -> received.add(new String[]{method, a, b, c, d}),
                        String.class, String.class, String.class, String.class);
            }
            hub.on("ReceiveDeleteMessage", (a, b) -> received.add(new String[]{"ReceiveDeleteMessage", a, b}), String.class, String.class);
            // Blocks until connected, so the handlers are live before a caller sends anything.
            hub.start().blockingAwait();
        }

        @Override
        public void close() {
            // Blocks until the connection has stopped.
            hub.stop().blockingAwait();
        }
    }
}
