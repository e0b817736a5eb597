/*
 * Covers the notification badge in the action bar, the notification list it opens, and what
 * MainActivity opens when launched from a notification intent. The list test reads the badge count
 * and the rows, taps a row, then checks both the screen shown and the IsRead flag on the server.
 * The intent tests launch a fresh MainActivity through open, with either a NotificationClass extra
 * or push extras. They then wait for the screen each should reach once any sync ends.
 */
package com.pelronix.tkrototherm;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.classes.NotificationClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellNotificationTest extends AppTestBase {
    static final String COMMENTED = "Alex Moss has commented on Service boiler at Northwind";
    static final String PROJECT = "9c0e0000-0000-4000-8000-000000000001";

    /**
     * The badge is a button in the action bar's custom view, looked up afresh on each call.
     */
    private Button badge() {
        return main.getSupportActionBar().getCustomView().findViewById(R.id.badge);
    }

    /**
     * Keeps only the first line of each item's string form, the message; a null adapter gives an
     * empty list.
     */
    private static List<String> messages(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.valueOf(a.getItem(i)).split("\n")[0]);
        }
        return out;
    }

    private boolean showsCommentsOf(String taskId) {
        Fragment f = shown();
        // True only when the comment wall is shown with a view and its TaskId argument names this
        // task.
        return f instanceof FragmentJobHistoryWallList && f.getView() != null && taskId.equals(f.getArguments().getString("TaskId"));
    }

    @Test
    public void badgeCountsUnreadAndListOpensTheNotifiedTask() {
        signIn();
        ShellSteps.ready(main);
        // With two unread notifications for this user, the badge becomes visible and reads "2".
        waitFor(() -> badge().getVisibility() == View.VISIBLE && badge().getText().toString().equals("2"));

        // Offline, a badge tap shows an alert and opens no list.
        goOffline();
        badge().performClick();
        ShellSteps.waitForAlert("Internet connection not available.");
        goOnline();
        badge().performClick();
        waitFor(() -> shown() instanceof FragmentNotificationList && shown().getView() != null);
        assertEquals("Notifications", ShellSteps.title(main));
        ListView list = shown().getView().findViewById(R.id.lvNotificationList);
        // Rows are expected in this order; indexOf below finds the comment row by its text rather
        // than a fixed position.
        assertEquals(List.of("Task Send invoice copy has been updated by Alex Moss", COMMENTED,
                "Priya Shah has assigned you the Task Quarterly inspection"), messages(list));

        int row = messages(list).indexOf(COMMENTED);
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        waitFor(() -> showsCommentsOf(ShellSyncTest.BOILER_TASK));
        // Opening a notification marks it read on the server and lowers the badge to 1.
        waitFor(() -> badge().getText().toString().equals("1"));
        assertEquals("1", server.store.find("Notifications", "NotificationMessage", COMMENTED).get("IsRead").getAsString());
        // The comment wall was opened over the task's edit screen, so back reveals that screen.
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentEditJobTask);
    }

    /** Opens the main screen from a tapped system notification. */
    private void open(Intent intent) {
        // Pointing the intent at MainActivity and launching it replaces main, so later steps act
        // on the activity the notification started.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = launch(intent);
        settle();
    }

    /** A task completed since the last sync, not flagged as a task: synced first, then its task opens. */
    @Test
    public void completedNotificationOpensItsTaskAfterTheSync() {
        signIn();
        ShellSteps.ready(main);
        // The date is 60000 ms (one minute) after now, placing the completion later than the sync
        // that ran at sign-in.
        NotificationClass nc = new NotificationClass("", ShellSyncTest.BOILER_TASK, "Service boiler at Northwind",
                "a071f000-0000-4000-8000-000000000009", "Service boiler at Northwind has been completed by Alex Moss", "Alex Moss",
                "Date(" + (System.currentTimeMillis() + 60000) + ")", ShellSteps.SAM, "0", "c0a1a000-0000-4000-8000-000000000001", "1", "");
        nc.setIsTask("0");
        open(new Intent().putExtra("nFlag", true).putExtra("nClass", nc));
        // The task's edit screen appears only after that sync, so the wait also requires nothing
        // busy.
        waitFor(() -> shown() instanceof FragmentEditJobTask && !busy());
        assertEquals(ShellSyncTest.BOILER_TASK, shown().getArguments().getString("TaskId"));
    }

    @Test
    public void tappedNotificationOpensItsScreen() {
        signIn();
        ShellSteps.ready(main);

        // A comment already on the device opens at once, over its task.
        NotificationClass nc = new NotificationClass("", ShellSyncTest.BOILER_TASK, "Service boiler at Northwind",
                "a071f000-0000-4000-8000-000000000001", COMMENTED, "Alex Moss", "Date(" + System.currentTimeMillis() + ")",
                ShellSteps.SAM, "0", "c0a1a000-0000-4000-8000-000000000001", "1", "415700a0-0000-4000-8000-000000000002");
        open(new Intent().putExtra("nFlag", true).putExtra("nClass", nc));
        // Asserted right after launch with no wait, so no sync may come before this screen.
        assertTrue(showsCommentsOf(ShellSyncTest.BOILER_TASK));
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentEditJobTask);

        // Push extras: the data is synced first, then the project or the task groups open.
        open(new Intent().putExtra("EntityID", "16").putExtra("RecordID", PROJECT).putExtra("NotificationType", "73"));
        // With type 73 and the project in RecordID, the project view opens with that project id as
        // its argument.
        waitFor(() -> shown() instanceof FragmentProjectView && !busy());
        assertEquals(PROJECT, shown().getArguments().getString(MainActivity.ARG_PROJECT_ID));
        // With type 80, the TaskID extra, not RecordID, picks the task that opens.
        open(new Intent().putExtra("EntityID", "16").putExtra("RecordID", PROJECT).putExtra("NotificationType", "80")
                .putExtra("TaskID", "7a5c0000-0000-4000-8000-000000000007"));
        waitFor(() -> shown() instanceof FragmentEditJobTask && !busy());
        assertEquals("7a5c0000-0000-4000-8000-000000000007", shown().getArguments().getString("TaskId"));
        // With type 71 the task groups screen opens.
        open(new Intent().putExtra("EntityID", "16").putExtra("RecordID", PROJECT).putExtra("NotificationType", "71"));
        // (GotoTaskGroupList tags the screen it opens over the start screen "FragmentProjects")
        waitFor(() -> shown() instanceof FragmentTaskGroups && "FragmentProjects".equals(shown().getTag()) && !busy());
    }
}
