/*
 * Pairs the app with an OtherClient signed in to the same hub as a second user, so each test can
 * send hub calls into the app and read what the app sends out. A test opens the wall from a push,
 * waits until the wall fragment has a view, then alternates between the two sides. Calls sent by
 * the client must show as rows, and messages typed on the wall must reach the client's received
 * queue and the store's chat history rows. wall() finds the wall whether it is shown alone or
 * nested in the project view's content frame, and next() takes the client's calls one at a time in
 * arrival order.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

import static com.pelronix.tkrototherm.ProjectSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E.34 wall and E.36 one-to-one chat: messages travel through the chat hub both ways. */
public class ProjectChatTest extends AppTestBase {

    /**
     * One-to-one chat shows the wall itself; for a project the wall sits in the project view's
     * content frame, where it can be absent at first, which is why the waits check for null.
     */
    private FragmentProjectWall wall() {
        if (shown() instanceof FragmentProjectWall) {
            return (FragmentProjectWall) shown();
        }
        return (FragmentProjectWall) shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame);
    }

    /** Types a message on the shown wall and sends it. */
    private void send(String text) {
        ((EditText) wall().getView().findViewById(R.id.txtMessageInPW)).setText(text);
        ((Button) wall().getView().findViewById(R.id.btnSendInPW)).performClick();
    }

    private ListView messages() {
        return wall().getView().findViewById(R.id.lvMessagesInPW);
    }

    @Test
    public void projectWallFromPushExchangesMessages() throws Exception {
        signIn();
        try (OtherClient alex = new OtherClient(server.url(), ALEX)) {
            // The push opens the REFIT project's view, and the returned activity replaces main.
            main = openFromPush("16", REFIT, "73", ALEX);
            waitFor(() -> shown() instanceof FragmentProjectView && wall() != null && wall().getView() != null);

            String json = "{\"ProjectID\":\"" + REFIT + "\",\"ChatID\":\"c4a70000-0000-4000-8000-0000000000aa\","
                    + "\"MessageType\":\"1\",\"Message\":\"Pump arrives Monday\"}";
            // The payload goes as a JSON string, and the time goes in the Date(millis) form of the
            // stored dates.
            alex.hub.send("SendMessage", ALEX, "Alex Moss", json, REFIT, "Date(" + System.currentTimeMillis() + ")");
            waitFor(() -> rows(messages()).contains("Pump arrives Monday"));

            send("See you there");
            // Element 0 names the hub method the client received, and element 3 carries the
            // message as JSON.
            String[] got = next(alex);
            assertEquals("ReceiveMessage", got[0]);
            JsonObject item = JsonParser.parseString(got[3]).getAsJsonObject();
            assertEquals("See you there", item.get("Message").getAsString());
            assertEquals(REFIT, item.get("ProjectID").getAsString());
            assertTrue(rows(messages()).contains("See you there"));
            // The sent item's ChatID is the key of the stored ChatHistoryProjects row.
            assertNotNull(server.store.find("ChatHistoryProjects", "ProjectChatHistoryID", Store.str(item, "ChatID")));
        }
    }

    @Test
    public void fileSentToTheProjectShowsOnTheWall() throws Exception {
        signIn();
        try (OtherClient alex = new OtherClient(server.url(), ALEX)) {
            main = openFromPush("16", REFIT, "73", ALEX);
            waitFor(() -> shown() instanceof FragmentProjectView && wall() != null && wall().getView() != null);
            alex.hub.send("SendProjectFile", ALEX, REFIT, "f11e0000-0000-4000-8000-0000000000aa", "pump-spec.pdf", "3", "2048",
                    server.url() + "/files/f11e00aa", server.url() + "/files/f11e00aa-thumb");
            // The file's name must appear as a wall row together with the sender's display name.
            waitFor(() -> rowWith(messages(), "pump-spec.pdf") >= 0);
            assertTrue(rows(messages()).contains("Alex Moss"));
        }
    }

    @Test
    public void oneToOneChatFromPushExchangesMessages() throws Exception {
        try (OtherClient alex = new OtherClient(server.url(), ALEX)) {
            signIn();
            main = openFromPush("17", ALEX, "74", ALEX);
            // The app must see the other user online before the title is read, since the title is
            // expected to show "(Online)".
            waitFor(() -> ((MyApplication) main.getApplication()).isUserOnline(ALEX));
            waitFor(() -> shown() instanceof FragmentProjectWall && wall().getView() != null);
            TextView title = wall().getView().findViewById(R.id.lblTitleInPW);

            // A project message is not part of the one-to-one chat.
            sendToProject(alex, ALEX, "Alex Moss", REFIT, "c4a70000-0000-4000-8000-0000000000ee", "Project note");
            String json = "{\"ChatID\":\"d1c70000-0000-4000-8000-0000000000aa\",\"MessageType\":\"1\","
                    + "\"Message\":\"Running late\",\"MessageTo\":\"" + SAM + "\"}";
            alex.hub.send("SendMessageToUser", ALEX, "Alex Moss", json, SAM, "Date(" + System.currentTimeMillis() + ")");
            waitFor(() -> rows(messages()).contains("Running late"));
            assertFalse(rows(messages()).contains("Project note"));
            assertEquals("Alex Moss (Online)", title.getText().toString());

            send("No problem");
            String[] got = next(alex);
            assertEquals("ReceiveMessageToUser", got[0]);
            JsonObject item = JsonParser.parseString(got[3]).getAsJsonObject();
            assertEquals("No problem", item.get("Message").getAsString());
            JsonObject row = server.store.find("ChatHistoryIndividuals", "IndividualChatHistoryID", Store.str(item, "ChatID"));
            // The stored row names the other user as the recipient.
            assertEquals(ALEX, Store.str(row, "SentTo"));
            assertTrue(rows(messages()).contains("No problem"));
        }
    }

    /** Long-presses a message row and picks an action from the menu; returns the menu's items. */
    private String pick(int row, String action) {
        // The long-click listener is called directly with a null view; the action menu is then the
        // latest dialog.
        messages().getOnItemLongClickListener().onItemLongClick(messages(), null, row, row);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        StringBuilder all = new StringBuilder();
        // Every item label is joined with spaces, so one's own message gives "Edit Delete Flag"
        // and another's gives "Flag"; an action not in the menu is never clicked.
        for (int i = 0; i < items.getCount(); i++) {
            all.append(items.getItem(i)).append(' ');
            if (items.getItem(i).equals(action)) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        settle();
        return all.toString().trim();
    }

    /** The next hub call the other client receives, while the app runs. */
    private String[] next(OtherClient client) {
        // Waits until the client has a call queued; poll then removes it, so each call is read
        // only once.
        waitFor(() -> !client.received.isEmpty());
        return client.received.poll();
    }

    @Test
    public void wallEditsDeletesAndFlagsTravelBothWays() throws Exception {
        signIn();
        try (OtherClient alex = new OtherClient(server.url(), ALEX)) {
            main = openFromPush("16", REFIT, "73", ALEX);
            waitFor(() -> shown() instanceof FragmentProjectView && wall() != null && wall().getView() != null);
            String alexChat = "c4a70000-0000-4000-8000-0000000000dd";
            sendToProject(alex, ALEX, "Alex Moss", REFIT, alexChat, "Pump arrives Monday");
            waitFor(() -> rows(messages()).contains("Pump arrives Monday"));

            // An empty message is not sent.
            send("   ");
            settle();
            assertEquals(1, messages().getAdapter().getCount());

            send("Meeting at 10");
            // The app's own ChatID, taken from the copy the client received, finds the stored row
            // for the edit and delete checks.
            String mine = JsonParser.parseString(next(alex)[3]).getAsJsonObject().get("ChatID").getAsString();
            // The index is kept for the Edit pick below, which relies on flagging leaving the row
            // order as it is.
            int own = rowWith(messages(), "Meeting at 10");

            // Only one's own messages can be edited or deleted.
            assertEquals("Flag", pick(rowWith(messages(), "Pump arrives Monday"), "Flag"));
            assertEquals("ReceiveFlagMessage", next(alex)[0]);
            waitFor(() -> "1".equals(Store.str(server.store.find("ChatHistoryProjects", "ProjectChatHistoryID", alexChat), "IsFlagged")));

            assertEquals("Edit Delete Flag", pick(own, "Edit"));
            AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(edit).getView()).setText("Meeting at 11");
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String[] edited = next(alex);
            assertEquals("ReceiveEditMessage", edited[0]);
            // For an edit, element 3 is the new text itself, not JSON.
            assertEquals("Meeting at 11", edited[3]);
            waitFor(() -> "Meeting at 11".equals(Store.str(server.store.find("ChatHistoryProjects", "ProjectChatHistoryID", mine), "ChatContentDescription")));

            pick(rowWith(messages(), "Meeting at 11"), "Delete");
            assertEquals("ReceiveDeleteMessage", next(alex)[0]);
            // Deleting keeps the stored row and sets its IsStrikeThrough to "1".
            waitFor(() -> "1".equals(Store.str(server.store.find("ChatHistoryProjects", "ProjectChatHistoryID", mine), "IsStrikeThrough")));

            // Alex's own edit shows on the wall.
            alex.hub.send("EditMessage", ALEX, alexChat, "Pump arrives Tuesday", "Date(" + System.currentTimeMillis() + ")");
            // An edit from the other user replaces the text on the wall and marks the row
            // "(edited)".
            waitFor(() -> rows(messages()).contains("Pump arrives Tuesday"));
            assertTrue(rows(messages()).contains("(edited)"));
        }
    }
}
