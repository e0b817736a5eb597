/*
 * Opens single tasks in the edit form and checks what it shows, what saving writes to the stub
 * server's store, and how it refuses bad input. Each test readies the app, opens a task by group
 * and title, acts on the form's fields or selectors and reads the result from the form's labels,
 * from the store, or from the device database. Some tests first add rows to the store, such as
 * categories, timesheet events or a GPS fix, so the form has that data to work with. Two tests go
 * offline after one online visit so that the form reads from the device.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskEditTest extends AppTestBase {

    View openTask(String group, String title) {
        TaskSteps.ready(this);
        return TaskSteps.openTask(this, group, title);
    }

    /**
     * Trims the label text so padding around a button's label does not fail an equality check.
     */
    static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void viewAndEditATask() {
        View form = openTask("Contact Tasks", "Call Jane about access");
        assertEquals("Call Jane about access", text(form, R.id.txtTaskTitleInET));
        assertEquals("Not Started", text(form, R.id.btnStatusSelectInET));
        assertEquals("Low", text(form, R.id.btnPrioritySelectInET));
        assertEquals("Sam Field", text(form, R.id.btnAssignedToSelectInET));
        assertEquals("Arrange out-of-hours access for the chiller work.", text(form, R.id.txtLatestTaskInET));

        ((EditText) form.findViewById(R.id.txtTaskTitleInET)).setText("Call Jane about weekend access");
        form.findViewById(R.id.btnStatusSelectInET).performClick();
        TaskSteps.choose("In Progress");
        form.findViewById(R.id.btnPrioritySelectInET).performClick();
        TaskSteps.choose("High");
        TaskSteps.tap(form.findViewById(R.id.btnCategorySelectInET));
        TaskSteps.choose("Admin");
        assertEquals("Task Updated Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));

        JsonObject t = TaskSteps.task(server.store, "Call Jane about weekend access");
        assertEquals(TaskCompleteTest.IN_PROGRESS, Store.str(t, "Status"));
        // The store keeps priority as an ID, so the High pick is checked by its ID rather than its
        // label.
        assertEquals("9a1a0000-0000-4000-8000-000000000001", Store.str(t, "Priority"));
        // Exactly one link row may join the task to the chosen category's ID, so saving must not
        // add the link twice.
        assertEquals(1, server.store.where("TaskCategoryLinks", l -> Store.str(l, "TaskID").equals(Store.str(t, "TaskID"))
                && Store.str(l, "CategoryID").equals("7ca70000-0000-4000-8000-000000000004")).size());
    }

    @Test
    public void signWithOffersTheBusinessContacts() {
        View form = openTask("Business Tasks", "Service boiler at Northwind");
        TaskSteps.tap(form.findViewById(R.id.btnSignWithSelectInET));
        TaskSteps.choose("Tom Price");
        assertEquals("Tom Price", text(form, R.id.btnSignWithSelectInET));
    }

    @Test
    public void aTapOnASelectorOpensItsListOnce() {
        View form = openTask("Contact Tasks", "Call Jane about access");
        TaskSteps.tap(form.findViewById(R.id.btnCategorySelectInET));
        TaskSteps.choose("Admin");
        // After the pick, every dialog Robolectric recorded must be closed; one still showing
        // would mean the tap opened the selector list a second time.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue("a second list is still open", !d.isShowing());
        }
    }

    @Test
    public void aHalfHourDueTimeIsKept() {
        View form = openTask("Contact Tasks", "Call Jane about access");
        form.findViewById(R.id.btnDueTimeInET).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) TaskSteps.lastAlert();
        // Sets hour 14 and minute 30 on the picker and confirms; the button must then read 14:30,
        // so the minutes are not rounded away.
        picker.updateTime(14, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("14:30", text(form, R.id.btnDueTimeInET));
    }

    @Test
    public void completingIsRefusedWhileChildTasksAreOpenAndATitleIsNeeded() {
        View form = openTask("Business Tasks", "Service boiler at Northwind");
        form.findViewById(R.id.btnStatusSelectInET).performClick();
        TaskSteps.choose("Completed");
        // The first save is refused because of the open child tasks; the second, with a blank
        // title, is refused for the title, and the store keeps the task in progress.
        assertTrue(TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)).startsWith("This task still has uncompleted child tasks"));
        ((EditText) form.findViewById(R.id.txtTaskTitleInET)).setText("");
        assertEquals("Please enter the Task title", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        assertEquals(TaskCompleteTest.IN_PROGRESS, Store.str(TaskSteps.task(server.store, "Service boiler at Northwind"), "Status"));
    }

    @Test
    public void eventsAndChildTasksOfATask() {
        View form = openTask("Job Tasks", "Quarterly inspection");
        // The task's events total three and a half hours, shown as 03:30.
        assertEquals("03:30", text(form, R.id.lblTotalHoursInVT));
        form.findViewById(R.id.linearLayoutToggleTimeSheetInVT).performClick();
        LinearLayout events = form.findViewById(R.id.linearLayoutTimeSheetContainerInVT);
        // The toggle loads the events; the test waits for exactly two rows.
        waitFor(() -> !busy() && events.getChildCount() == 2);
        String all = "";
        for (int i = 0; i < events.getChildCount(); i++) {
            // Comments are joined with a separator so the checks below pass whatever order the
            // rows come in.
            all += text(events.getChildAt(i), R.id.txtCommentsInITS) + "|";
        }
        assertTrue(all.contains("Rack A inspected, readings recorded."));
        assertTrue(all.contains("Initial walk-round."));
    }

    @Test
    public void offlineAChildTaskCountsItsBillableTime() {
        // Copies the Admin category under a new ID and the name Billable, copies an existing
        // category link so that the child task points at it, and copies the 60-minute timesheet
        // row onto the child under a fresh TSIID.
        JsonObject billable = server.store.find("TaskCategory", "CategoryName", "Admin").deepCopy();
        billable.addProperty("ID", "7ca70000-0000-4000-8000-000000000005");
        billable.addProperty("CategoryName", "Billable");
        server.store.insert("TaskCategory", billable);
        String child = Store.str(TaskSteps.task(server.store, "Fit replacement pump"), "TaskID");
        JsonObject link = server.store.find("TaskCategoryLinks", "CategoryID", "7ca70000-0000-4000-8000-000000000001").deepCopy();
        link.addProperty("TaskID", child);
        link.addProperty("CategoryID", "7ca70000-0000-4000-8000-000000000005");
        server.store.insert("TaskCategoryLinks", link);
        JsonObject event = server.store.find("TaskTimeSheets", "TimeSpent", "60").deepCopy();
        event.addProperty("TSIID", java.util.UUID.randomUUID().toString());
        event.addProperty("TaskID", child);
        server.store.insert("TaskTimeSheets", event);

        TaskSteps.ready(this);
        TaskSteps.openGroup(this, "Business Tasks"); // once online: the screen keeps its pick lists
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        goOffline();
        View form = TaskSteps.openTask(this, "Business Tasks", "Fit replacement pump");
        // Offline, the child's 60 billable minutes must show as 01:00 Hours.
        assertEquals("01:00 Hours", text(form, R.id.lblTotalHoursInVT));
    }

    @Test
    public void childTasksAndACommentReply() {
        View form = openTask("Business Tasks", "Service boiler at Northwind");
        form.findViewById(R.id.linearLayoutShowChildTaskInVT).performClick();
        // The child tasks open in their own list; back must return to the edit form, and the test
        // waits until it is no longer busy and settles before tapping reply.
        waitFor(() -> shown() instanceof FragmentViewJobTaskList);
        ListView children = shown().getView().findViewById(R.id.lvViewJobTaskList);
        waitFor(() -> !busy() && TaskSteps.rows(children, R.id.lbl_task_title).size() >= 1);
        assertTrue(TaskSteps.rows(children, R.id.lbl_task_title).contains("Fit replacement pump"));
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentEditJobTask && !busy());
        settle();

        shown().getView().findViewById(R.id.Btn_reply).performClick();
        waitFor(() -> shown() instanceof FragmentTaskCommentsReply);
        View reply = shown().getView();
        // A reply with an empty comment is refused before any text is entered.
        assertEquals("Please enter Comment.", TaskSteps.clickForAlert(reply.findViewById(R.id.imgView_Save)));
        ((EditText) reply.findViewById(R.id.EditText_TaskComments)).setText("Pump ordered, fitting on Friday.");
        assertEquals("Task comments added successfully", TaskSteps.clickForAlert(reply.findViewById(R.id.imgView_Save)));
        waitFor(() -> shown() instanceof FragmentEditJobTask);
        // The reply is queued in UpdateTaskTimeSheet on the device under the parent task's ID,
        // which is lowercased to compare with the store's value.
        android.database.sqlite.SQLiteDatabase db = new com.pelronix.tkrototherm.database.DatabaseHelper(main).getReadableDatabase();
        try (android.database.Cursor c = db.rawQuery("SELECT TaskID FROM UpdateTaskTimeSheet WHERE Comments = ?",
                new String[]{"Pump ordered, fitting on Friday."})) {
            assertTrue(c.moveToFirst());
            assertEquals(Store.str(TaskSteps.task(server.store, "Service boiler at Northwind"), "TaskID"), c.getString(0).toLowerCase());
        }
    }

    @Test
    public void arrivedAndLeftOnSiteWithTheGpsFix() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Grants fine location, enables the GPS provider and sets a last known fix, so the site
        // visit can record these coordinates without waiting for a new fix.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.shadows.ShadowLocationManager gps = org.robolectric.Shadows.shadowOf(lm);
        gps.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        fix.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);

        View form = openTask("Contact Tasks", "Call Jane about access");
        String taskId = Store.str(TaskSteps.task(server.store, "Call Jane about access"), "TaskID");
        // Leaving before any arrival is refused with an alert.
        assertEquals("There is no arrived on site detail found for this task", TaskSteps.clickForAlert(form.findViewById(R.id.imageView_left)));
        assertTrue(TaskSteps.clickForAlert(form.findViewById(R.id.imageView_arrived)).startsWith("Arrived On Site details recorded at"));
        // The arrival is stored as a SiteVisits row whose RecordID is the task's ID, with the
        // fix's coordinates as strings.
        JsonObject visit = server.store.find("SiteVisits", "RecordID", taskId);
        assertEquals("6", Store.str(visit, "EntityID"));
        assertEquals("51.5074", Store.str(visit, "ArrivalLatitude"));
        assertEquals("-0.1278", Store.str(visit, "ArrivalLongitude"));
        // arriving again asks before overwriting the open visit
        assertTrue(TaskSteps.clickForAlert(form.findViewById(R.id.imageView_arrived)).contains("Do you want to overwrite this?"));
        // Answering NO keeps the open visit, so leaving then completes that same row and only one
        // visit row exists for the task.
        TaskSteps.button(TaskSteps.lastAlert(), android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TaskSteps.clickForAlert(form.findViewById(R.id.imageView_left)).startsWith("Left Site details recorded at"));
        assertEquals(1, server.store.where("SiteVisits", v -> Store.str(v, "RecordID").equals(taskId)).size());
        // The leave date is stored in the Date( form, and the leave latitude comes from the same
        // last known fix.
        assertTrue(Store.str(visit, "SiteLeftDate").startsWith("Date("));
        assertEquals("51.5074", Store.str(visit, "LeftLatitude"));
        // no fresh fix came: once the wait for it is over, no tracker is still asking for one
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertTrue(gps.getLocationRequests(android.location.LocationManager.GPS_PROVIDER).isEmpty());
    }
}
