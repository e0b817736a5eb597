/*
 * Checks the job view's tabs against the server store: what they show once loaded, what their
 * saves write to the job's row, and how validation, back navigation and the offline check behave.
 * Each test reaches a job by its title through JobSteps, switches tabs with the radio buttons and
 * waits for loading to end before reading views. Test data is changed on the store before the job
 * list opens, so the app loads the changed rows. One test signs in as an engineer account, for
 * which the details tab is read-only.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.classes.JobOverviewClass;
import com.pelronix.tkrototherm.classes.JobTaskClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobViewTest extends JobSteps {
    static final String BOILER = "Boiler replacement - Harbour";
    /**
     * Key of the boiler job's row in the store's Jobs table.
     */
    static final String BOILER_ID = "10b00000-0000-4000-8000-000000000003";

    /**
     * Gives the current text of the TextView with this id in the activity.
     */
    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheJobAndSavesItsDescription() {
        openJobs();
        openJob(CHILLER);
        // The overview counts as loaded once the customer name is no longer empty.
        waitFor(() -> text(R.id.tv_cname).length() > 0);
        assertEquals("Northwind Foods Ltd", text(R.id.tv_cname));
        assertEquals("PO-7781", text(R.id.tv_ponum));
        assertEquals("Jane Doe", text(R.id.tv_reqby));
        EditText description = main.findViewById(R.id.tv_jobdes);
        assertEquals("Quarterly maintenance of the two chiller racks.", description.getText().toString());

        description.setText("Quarterly maintenance of racks A and B.");
        main.findViewById(R.id.btnSaveAndSync_overview).performClick();
        awaitAlert("Job Description Updated Successfully");
        assertEquals("Quarterly maintenance of racks A and B.", Store.str(server.store.find("Jobs", "JobId", CHILLER_ID), "JobDescription"));

        // A blank description is refused, and the stored value stays the one saved just before.
        description.setText("   ");
        main.findViewById(R.id.btnSaveAndSync_overview).performClick();
        awaitAlert("Please enter Job Description ");
        assertEquals("Quarterly maintenance of racks A and B.", Store.str(server.store.find("Jobs", "JobId", CHILLER_ID), "JobDescription"));
    }

    @Test
    public void anEngineerSetsTheStatusOnTheReadOnlyDetails() {
        // Signing in before openJobs makes it skip its own sign-in, since the activity already
        // exists.
        signIn("alex@example.com", "moss123");
        openJobs();
        // The boiler job is found through the overdue filter; openJob fails the test if the title
        // is not listed.
        radio(R.id.rb_overdue);
        openJob(BOILER);
        assertTrue(tab(R.id.rb_details) instanceof FragmentJobDetails);
        waitFor(() -> !busy() && "On Hold / Waiting".equals(text(R.id.txtStatus)));
        main.findViewById(R.id.txtStatus).performClick();
        android.app.AlertDialog pick = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second entry of the status list is the one shown as "In Progress".
        shadowOf(pick).clickOnItem(1);
        pick.dismiss();
        assertEquals("In Progress", text(R.id.txtStatus));
        main.findViewById(R.id.btnSaveAndSync2).performClick();
        awaitAlert("Job Status Saved Successfully");
        // The store keeps the status's id, not its label.
        assertEquals("10b5a000-0000-4000-8000-000000000002", Store.str(server.store.find("Jobs", "JobId", BOILER_ID), "Status"));
    }

    @Test
    public void aManagerEditsTheDetails() {
        openJobs();
        openJob(CHILLER);
        // For the default account the details tab is the editable one, unlike the read-only tab in
        // the engineer test.
        assertTrue(tab(R.id.rb_details) instanceof FragmentJobDetailsEditable);
        waitFor(() -> !busy() && CHILLER.equals(text(R.id.tv_job_title)));
        ((EditText) main.findViewById(R.id.tv_job_title)).setText("Chiller maintenance - Northwind (Q1)");
        main.findViewById(R.id.btnSaveAndSync2).performClick();
        waitFor(() -> !busy());
        settle();
        assertEquals("Chiller maintenance - Northwind (Q1)", Store.str(server.store.find("Jobs", "JobId", CHILLER_ID), "JobTitle"));
    }

    @Test
    public void theDetailsShowAnAfternoonScheduleOnTheDayClock() {
        // Integer division drops the time of day: with 86,400,000 ms per day, today is the start
        // of the current UTC day, and adding 15 × 3,600,000 ms gives 15:00 of that day.
        long today = System.currentTimeMillis() / 86400000L * 86400000L;
        // The date is written in the same Date(millis) form the other stored dates use.
        server.store.find("Jobs", "JobId", CHILLER_ID).addProperty("ScheduledDate", "Date(" + (today + 15 * 3600000L) + ")");
        openJobs();
        openJob(CHILLER);
        tab(R.id.rb_details);
        waitFor(() -> !busy() && CHILLER.equals(text(R.id.tv_job_title)));
        assertEquals("15:00", text(R.id.tv_schedule_time));
    }

    @Test
    public void partsListTheJobPartsAndSaveTheWorkCompleted() {
        openJobs();
        openJob(CHILLER);
        tab(R.id.rb_parts);
        waitFor(() -> !busy());
        settle();
        TextView work = main.findViewById(R.id.txt_work_completed);
        assertEquals("Filters replaced on rack A.", work.getText().toString());
        // The chiller job has two parts on the store.
        assertEquals(2, ((android.widget.ListView) main.findViewById(R.id.list_job_parts)).getAdapter().getCount());
        work.setText("Filters replaced on racks A and B.");
        main.findViewById(R.id.btnSaveAndSync).performClick();
        // The expected text keeps its leading and trailing spaces, since awaitAlert compares the
        // message exactly.
        awaitAlert(" Work Completed Details Updated Successfully. ");
        assertEquals("Filters replaced on racks A and B.", Store.str(server.store.find("Jobs", "JobId", CHILLER_ID), "WorkCompleted"));
    }

    @Test
    public void theTasksTabListsTheJobTasksAndTheirChildTasks() {
        // Gson's deepCopy leaves the inspection task's own row as it is, while the copy gets a new
        // id, a new title and that task as its parent.
        JsonObject child = server.store.find("Tasks", "TaskID", "7a5c0000-0000-4000-8000-000000000004").deepCopy();
        child.addProperty("TaskID", "7a5c0000-0000-4000-8000-000000000011");
        child.addProperty("TaskTitle", "Inspect rack B fans");
        child.addProperty("ParentTaskID", "7a5c0000-0000-4000-8000-000000000004");
        // The child is inserted before the task opens, so the task loads with a child.
        server.store.insert("Tasks", child);
        openInspection();
        View showChildren = main.findViewById(R.id.linearLayoutShowChildTaskInVT);
        // The control is clicked only once it is visible.
        waitFor(() -> showChildren.getVisibility() == View.VISIBLE);
        showChildren.performClick();
        waitFor(() -> shown() instanceof FragmentViewJobTaskList && !busy() && main.findViewById(R.id.lvViewJobTaskList) != null
                && ((ListView) main.findViewById(R.id.lvViewJobTaskList)).getAdapter() != null);
        ListView tasks = main.findViewById(R.id.lvViewJobTaskList);
        // Only the child is listed, not its parent.
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals("Inspect rack B fans", ((JobTaskClass) tasks.getAdapter().getItem(0)).getTaskTitle());
        tasks.performItemClick(null, 0, 0);
        waitFor(() -> shown() instanceof FragmentEditJobTask && !busy());
    }

    @Test
    public void backFromATaskScreenShowsTheTaskDetailsInTheTasksTab() {
        openInspection();
        more("Task Comments");
        waitFor(() -> shown() instanceof FragmentJobHistoryWallList && !busy());
        main.onBackPressed();
        // Back from the comments wall returns to the task's details view in the tab frame, not to
        // the edit screen opened before.
        waitFor(() -> tabShown() instanceof FragmentViewJobTaskDetails && !busy());
        settle();
        assertEquals("Quarterly inspection", text(R.id.txtTaskTitleInET));
    }

    @Test
    public void theMapButtonOpensDirectionsToTheJobOnlyOnline() {
        openJobs();
        openJob(CHILLER);
        waitFor(() -> text(R.id.tv_cname).length() > 0);
        // While offline, the map button only shows a toast and the tab stays on the overview.
        goOffline();
        main.findViewById(R.id.btn_map_job_overview).performClick();
        settle();
        assertEquals("Please turn on your network connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(tabShown() instanceof FragmentJobOverview);
        goOnline();
        main.findViewById(R.id.btn_map_job_overview).performClick();
        settle();
        assertTrue(tabShown() instanceof FragmentJobDetailDirection);
        // The directions screen gets the job's overview as a parcelable argument that holds its
        // coordinates.
        JobOverviewClass job = tabShown().getArguments().getParcelable("J_JobOverviewObject");
        assertEquals("51.5202", job.getLatitude());
        assertEquals("-0.0977", job.getLongitude());
    }
}
