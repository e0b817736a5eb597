/*
 * Drives the task list through completing tasks by swiping a row and answering a confirmation
 * dialog, then checks each outcome in the stub server's store or, offline, in the device database.
 * Each test readies the app, opens a task group, swipes a row, answers the dialog and reads the
 * task's Status back. The two constants are the Status values the store holds for a task the tests
 * expect in progress and for one marked completed. Refused completions are checked by the alert
 * text and by the Status staying at the in-progress value.
 */
package com.pelronix.tkrototherm;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskCompleteTest extends AppTestBase {
    static final String IN_PROGRESS = "5a7a5000-0000-4000-8000-000000000002";
    static final String COMPLETED = "5a7a5000-0000-4000-8000-000000000004";

    /**
     * Readies the app and opens the group, then waits until loading has stopped and at least one
     * row is drawn, so the swipes that follow can find their rows.
     */
    ListView openGroup(String group) {
        TaskSteps.ready(this);
        TaskSteps.openGroup(this, group);
        ListView list = shown().getView().findViewById(R.id.lvViewTaskList);
        waitFor(() -> !busy() && list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads Status from the store row found by title, so it shows server state: after an offline
     * completion it still returns the old value until a sync.
     */
    String status(String title) {
        return Store.str(TaskSteps.task(server.store, title), "Status");
    }

    @Test
    public void swipingATaskCompletesItAfterConfirmation() {
        ListView list = openGroup("Business Tasks");
        TaskSteps.swipeTask(list, "Send invoice copy");
        assertTrue(TaskSteps.alertMessage().contains("Can \"Send invoice copy\" be set as completed?"));
        assertEquals("Task Completed Successfully", TaskSteps.answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(COMPLETED, status("Send invoice copy"));
    }

    @Test
    public void completionIsRefusedWhileChildTasksEventsOrAChecklistAreOpen() {
        ListView list = openGroup("Business Tasks");
        TaskSteps.swipeTask(list, "Service boiler at Northwind");
        // A task with open child tasks is refused even after YES, and the alert names the child
        // tasks as the reason.
        assertTrue(TaskSteps.answer(DialogInterface.BUTTON_POSITIVE).contains("uncompleted child tasks"));
        // the server refuses a task already done
        TaskSteps.swipeTask(list, "Order replacement pump");
        assertEquals("Task you have selected is already marked as Completed", TaskSteps.answer(DialogInterface.BUTTON_POSITIVE));
        // answering NO leaves the task as it is
        TaskSteps.swipeTask(list, "Send invoice copy");
        // The negative button is clicked directly instead of through the answer helper; settle
        // lets the resulting work finish before the store is read.
        TaskSteps.button(TaskSteps.lastAlert(), DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(IN_PROGRESS, status("Send invoice copy"));

        main.onBackPressed();
        // Waiting for the groups screen first matters, or the next openGroup could act on the list
        // screen that is still closing.
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        TaskSteps.openGroup(this, "Job Tasks");
        ListView jobs = shown().getView().findViewById(R.id.lvViewTaskList);
        // Waits for the checklist row by title rather than for any row, because both swipes below
        // need their rows drawn.
        waitFor(() -> !busy() && TaskSteps.rowOf(jobs, R.id.lbl_task_title, "Cold room checklist") >= 0);
        TaskSteps.swipeTask(jobs, "Quarterly inspection");
        assertTrue(TaskSteps.answer(DialogInterface.BUTTON_POSITIVE).contains("unsigned events"));
        TaskSteps.swipeTask(jobs, "Cold room checklist");
        assertTrue(TaskSteps.answer(DialogInterface.BUTTON_POSITIVE).contains("Please complete the checklist"));
        // Both refusals must leave the server copies in progress.
        assertEquals(IN_PROGRESS, status("Quarterly inspection"));
        assertEquals(IN_PROGRESS, status("Cold room checklist"));
    }

    @Test
    public void offlineCompletionIsKeptLocallyAndRefusedWithTwoOpenChildTasks() {
        // Adds another task and sets its ParentTaskID to the boiler task's TaskID, so that task
        // now has a further open child task.
        JsonObject child = TaskSteps.addTask(server.store, "Bleed radiators", "1", TaskManagerTest.NORTHWIND, TaskSteps.SAM);
        child.addProperty("ParentTaskID", Store.str(TaskSteps.task(server.store, "Service boiler at Northwind"), "TaskID"));
        openGroup("Business Tasks"); // online once: the screen keeps its pick lists
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        // Going offline only after returning to the groups screen makes the next opening of the
        // group read from the device.
        goOffline();
        TaskSteps.openGroup(this, "Business Tasks");
        ListView list = shown().getView().findViewById(R.id.lvViewTaskList);
        // Seeing the added task offline shows the device copy was filled while the app was online.
        waitFor(() -> !busy() && TaskSteps.rowOf(list, R.id.lbl_task_title, "Bleed radiators") >= 0);

        TaskSteps.swipeTask(list, "Service boiler at Northwind");
        assertTrue(TaskSteps.answer(DialogInterface.BUTTON_POSITIVE).contains("uncompleted child tasks"));
        TaskSteps.swipeTask(list, "Send invoice copy");
        assertEquals("Task Completed Successfully", TaskSteps.answer(DialogInterface.BUTTON_POSITIVE));
        String id = Store.str(TaskSteps.task(server.store, "Send invoice copy"), "TaskID");
        // Opens the app database directly: the local Task row and the queued UpdateTask row must
        // both hold the completed value; both are lowercased because the stored case can differ
        // from the store's.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor local = db.rawQuery("SELECT Status FROM Task WHERE TaskID = ?", new String[]{id});
             Cursor queued = db.rawQuery("SELECT Status FROM UpdateTask WHERE TaskID = ?", new String[]{id})) {
            assertTrue(local.moveToFirst() && queued.moveToFirst());
            assertEquals(COMPLETED, local.getString(0).toLowerCase());
            assertEquals(COMPLETED, queued.getString(0).toLowerCase());
        }
        // Nothing has synced, so the server copy is still in progress.
        assertEquals(IN_PROGRESS, status("Send invoice copy"));
    }
}
