/*
 * Adds tasks through the app's add-task forms and checks what the server store then holds. Each
 * test reaches a form from somewhere different: the task manager, a business menu, a job, a
 * contact, a project, or after the activity is recreated. It then fills the pickers, saves, and
 * looks the task up by title with TaskSteps.task. The assertions pair the entity ID with the kind
 * of record: "1" for a business, "2" for a contact, "5" for a job and "16" for a project. Offline
 * tests check that a save is either refused or held until TaskSteps.syncNow.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TaskAddTest extends JobSteps {

    @Test
    public void addTaskFromTaskManagerWithTypeAndRecordPickers() {
        TaskSteps.ready(this);
        // The floating add button opens the task-manager form. On that form a save is refused
        // until a task type and a record are chosen.
        shown().getView().findViewById(R.id.fab_addTask).performClick();
        waitFor(() -> shown() instanceof FragmentAddTaskMgrTask && !busy());
        View form = shown().getView();
        assertEquals("Please select the record.", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));

        form.findViewById(R.id.btnTaskTypeSelectInAMT).performClick();
        TaskSteps.choose("Business");
        form.findViewById(R.id.btnRecordSelectInAMT).performClick();
        // The record picker is a dialog fragment; tapping "Northwind Foods Ltd" in its list closes
        // it and returns to the form.
        waitFor(() -> shown() instanceof DialogFragmentRecordList);
        TaskSteps.click(shown().getView().findViewById(R.id.lvInDialogBusinessList), R.id.lbl_item_text, "Northwind Foods Ltd");
        waitFor(() -> shown() instanceof FragmentAddTaskMgrTask && !busy());
        // The form's view is looked up again after the dialog has closed, because the later finds
        // and assertions must run on the view now shown.
        form = shown().getView();
        assertEquals("Northwind Foods Ltd", ((TextView) form.findViewById(R.id.btnRecordSelectInAMT)).getText().toString());
        // The subheading is built as "<type> - <record>", here "Business" plus "Northwind Foods
        // Ltd".
        assertEquals("Business - Northwind Foods Ltd", ((TextView) form.findViewById(R.id.lblSubHeading)).getText().toString());

        // the server refuses a task without a title
        form.findViewById(R.id.btnPrioritySelectInET).performClick();
        TaskSteps.choose("High");
        // A priority is set first so that the alert here comes from the missing title alone.
        assertEquals("Please enter the Task title", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));

        ((EditText) form.findViewById(R.id.txtTaskTitleInAT)).setText("Replace boiler flue");
        form.findViewById(R.id.btnAssignedToSelectInET).performClick();
        TaskSteps.choose("Alex Moss");
        form.findViewById(R.id.btnParentTaskSelectInET).performClick();
        TaskSteps.choose("Service boiler at Northwind");
        ((EditText) form.findViewById(R.id.txtLatestTaskInAT)).setText("Flue is corroded.");
        // A successful save shows "Task Inserted Successfully" and returns to the task groups
        // screen.
        assertEquals("Task Inserted Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        waitFor(() -> shown() instanceof FragmentTaskGroups);

        JsonObject t = TaskSteps.task(server.store, "Replace boiler flue");
        assertNotNull(t);
        assertEquals("1", Store.str(t, "EntityID"));
        assertEquals(TaskManagerTest.NORTHWIND, Store.str(t, "RecordID"));
        // This is the priority ID the store holds after "High" was picked.
        assertEquals("9a1a0000-0000-4000-8000-000000000001", Store.str(t, "Priority"));
        assertEquals(TaskManagerTest.ALEX, Store.str(t, "AssignTo"));
        assertEquals("Flue is corroded.", Store.str(t, "Details"));
        // The parent is checked by TaskID: the new task's ParentTaskID must equal the TaskID of
        // "Service boiler at Northwind" in the store.
        assertEquals(Store.str(TaskSteps.task(server.store, "Service boiler at Northwind"), "TaskID"), Store.str(t, "ParentTaskID"));
    }

    @Test
    public void addTaskFromABusiness() {
        // Item 3 of the business's menu opens the job add-task form (FragmentAddJobTask) for that
        // business.
        TaskSteps.openBusinessMenu(this, "Northwind Foods Ltd", 3);
        waitFor(() -> shown() instanceof FragmentAddJobTask && !busy());
        // settle() lets the preselected assignee and priority be filled in before they are read.
        settle();
        View form = shown().getView();
        assertEquals("Business - Northwind Foods Ltd", ((TextView) form.findViewById(R.id.lblSubHeading)).getText().toString());
        assertEquals("Sam Field", ((TextView) form.findViewById(R.id.btnAssignedToSelectInET)).getText().toString()); // the user, preselected
        ((EditText) form.findViewById(R.id.txtTaskTitleInAT)).setText("Check condenser fans");
        // The dialog count is taken before the tap so the next assertion can tell whether one tap
        // opened exactly one category dialog and not two.
        int dialogs = ShadowDialog.getShownDialogs().size();
        TaskSteps.tap(form.findViewById(R.id.btnCategorySelectInAT));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one tap, one category dialog
        TaskSteps.choose("Inspection");
        form.findViewById(R.id.btnSharedWithSelectInAT).performClick();
        TaskSteps.choose("Priya Shah");
        assertEquals("Task Inserted Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        waitFor(() -> shown() instanceof FragmentBusinessDetail);

        JsonObject t = TaskSteps.task(server.store, "Check condenser fans");
        assertEquals("1", Store.str(t, "EntityID"));
        assertEquals(TaskManagerTest.NORTHWIND, Store.str(t, "RecordID"));
        assertEquals(TaskSteps.SAM, Store.str(t, "AssignTo"));
        // The priority was never picked, so the preselected value is saved: the row the site calls
        // "Normal", whose ID ends in 4.
        assertEquals("9a1a0000-0000-4000-8000-000000000004", Store.str(t, "Priority")); // Normal, preselected
        // The chosen category and the shared user are stored as separate link rows keyed by the
        // new TaskID; each must appear exactly once.
        assertEquals(1, server.store.where("TaskCategoryLinks", l -> Store.str(l, "TaskID").equals(Store.str(t, "TaskID"))
                && Store.str(l, "CategoryID").equals("7ca70000-0000-4000-8000-000000000003")).size());
        assertEquals(1, server.store.where("TaskShares", sh -> Store.str(sh, "TaskID").equals(Store.str(t, "TaskID"))
                && Store.str(sh, "UserID").equals("8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9003")).size());
    }

    /** A site with no "Normal" priority opens the form with no priority preselected, to be picked. */
    @Test
    public void aSiteWithoutANormalPriorityHasThePriorityPicked() {
        // Only the name of the "Normal" row changes, so the row keeps its ID, ending in 4. After
        // "Routine" is picked, the saved priority still has that ID.
        server.store.find("TaskPriority", "Priority", "Normal").addProperty("Priority", "Routine");
        TaskSteps.openBusinessMenu(this, "Northwind Foods Ltd", 3);
        waitFor(() -> shown() instanceof FragmentAddJobTask && !busy());
        settle();
        View form = shown().getView();
        // An empty label shows that nothing was preselected.
        assertEquals("", ((TextView) form.findViewById(R.id.btnPrioritySelectInET)).getText().toString());
        ((EditText) form.findViewById(R.id.txtTaskTitleInAT)).setText("Check condenser fans");
        form.findViewById(R.id.btnPrioritySelectInET).performClick();
        TaskSteps.choose("Routine");
        assertEquals("Task Inserted Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        assertEquals("9a1a0000-0000-4000-8000-000000000004", Store.str(TaskSteps.task(server.store, "Check condenser fans"), "Priority"));
    }

    /** Offline, a task whose created date is empty is refused, not reported saved while nothing is kept. */
    @Test
    public void offlineAddWithoutACreatedDateIsRefused() {
        TaskSteps.openBusinessMenu(this, "Northwind Foods Ltd", 3);
        waitFor(() -> shown() instanceof FragmentAddJobTask && !busy());
        settle();
        goOffline();
        // The date field is emptied directly on the fragment. The save must then show the date
        // alert and stay on the same form instance, not move on.
        FragmentAddJobTask form = (FragmentAddJobTask) shown();
        ((EditText) form.getView().findViewById(R.id.txtTaskTitleInAT)).setText("Check condenser fans");
        form.Str_AssignedDate = "";
        assertEquals("Please enter the Date", TaskSteps.clickForAlert(form.getView().findViewById(R.id.imgView_Save)));
        assertTrue(shown() == form);
    }

    /** The device is turned on a job's add-task form: the task is still saved on the job. */
    @Test
    public void addTaskAfterTheFormIsRecreated() {
        TaskSteps.ready(this);
        // A second MainActivity is built from the current intent and assigned to main, so the
        // shared helpers act on it. The finally block takes it through pause, stop and destroy.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        try {
            main = screen.get();
            waitFor(() -> !busy());
            settle();
            openJobs();
            openJob(CHILLER);
            more("Add Task");
            waitFor(() -> shown() instanceof FragmentAddJobTask && !busy());
            settle();
            // recreate() tears down the activity and builds it again, as a device rotation would;
            // main is updated so the later helpers reach the new instance.
            main = screen.recreate().get();
            waitFor(() -> shown() instanceof FragmentAddJobTask && shown().getView() != null && !busy());
            settle();
            // The rebuilt form must still know its job, which shows in the "Job - <name>"
            // subheading and in the EntityID and RecordID saved below.
            assertEquals("Job - " + CHILLER, ((TextView) shown().getView().findViewById(R.id.lblSubHeading)).getText().toString());
            JsonObject t = saveTask("Order chiller belts");
            assertEquals("5", Store.str(t, "EntityID"));
            assertEquals(CHILLER_ID, Store.str(t, "RecordID"));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void offlineAddIsKeptOnTheDeviceUntilTheNextSync() {
        TaskSteps.ready(this);
        goOffline();
        shown().getView().findViewById(R.id.fab_addTask).performClick();
        waitFor(() -> shown() instanceof FragmentAddTaskMgrTask && !busy());
        View form = shown().getView();
        form.findViewById(R.id.btnTaskTypeSelectInAMT).performClick();
        TaskSteps.choose("Contact");
        form.findViewById(R.id.btnRecordSelectInAMT).performClick();
        waitFor(() -> shown() instanceof DialogFragmentRecordList);
        TaskSteps.click(shown().getView().findViewById(R.id.lvInDialogBusinessList), R.id.lbl_item_text, "Jane Doe");
        waitFor(() -> shown() instanceof FragmentAddTaskMgrTask && !busy());
        form = shown().getView();
        ((EditText) form.findViewById(R.id.txtTaskTitleInAT)).setText("Confirm weekend access");
        // Offline the form still reports success, but the assertion that follows shows the server
        // has no such task until the sync after going back online.
        assertEquals("Task Inserted Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        assertEquals(null, TaskSteps.task(server.store, "Confirm weekend access"));

        goOnline();
        TaskSteps.syncNow(main);
        JsonObject t = TaskSteps.task(server.store, "Confirm weekend access");
        assertNotNull(t);
        assertEquals("2", Store.str(t, "EntityID"));
        // The record ID is compared in lower case, so a difference in letter case between stored
        // and expected IDs does not fail the test.
        assertEquals("c0ac7000-0000-4000-8000-000000000001", Store.str(t, "RecordID").toLowerCase());
    }

    /** Fills the shown add-task form with a title and Sam as assignee, saves it, returns the server's task. */
    private JsonObject saveTask(String title) {
        waitFor(() -> shown() instanceof FragmentAddJobTask && !busy());
        settle();
        View form = shown().getView();
        ((EditText) form.findViewById(R.id.txtTaskTitleInAT)).setText(title);
        form.findViewById(R.id.btnAssignedToSelectInET).performClick();
        // Sam is picked through the assignee picker, not left to any preselection, so every caller
        // saves with the same assignee.
        TaskSteps.choose("Sam Field");
        assertEquals("Task Inserted Successfully", TaskSteps.clickForAlert(form.findViewById(R.id.imgView_Save)));
        return TaskSteps.task(server.store, title);
    }

    @Test
    public void addTaskFromAContactAJobAndAProject() {
        TaskSteps.ready(this);
        openJobs();
        openJob(CHILLER);
        more("Add Task");
        JsonObject t = saveTask("Order chiller filters");
        assertEquals("5", Store.str(t, "EntityID"));
        assertEquals(CHILLER_ID, Store.str(t, "RecordID"));

        BusinessSteps.listings(main);
        // The business is reached through the listings screen: the radbtnMyAc radio, the
        // "Refrigeration" category, then the business and its contacts.
        BusinessSteps.tap(shown().getView().findViewById(R.id.radbtnMyAc));
        BusinessSteps.click((ListView) shown().getView().findViewById(R.id.lvCategoryList), "Refrigeration");
        BusinessSteps.click((ListView) shown().getView().findViewById(R.id.lvInBusinessList), "Northwind Foods Ltd");
        BusinessSteps.tap(shown().getView().findViewById(R.id.lblShowContacts));
        BusinessSteps.moreMenu(main, 2);
        ListView contacts = shown().getView().findViewById(R.id.lvContactList);
        // The first contact row is built through the list's own adapter, with no recycled view, so
        // its option button can be tapped whether or not the row is laid out.
        BusinessSteps.tap(contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.img_contact_option));
        t = saveTask("Call Jane about access");
        assertEquals("2", Store.str(t, "EntityID"));
        assertEquals("c0ac7000-0000-4000-8000-000000000001", Store.str(t, "RecordID").toLowerCase());

        // openFromPush returns a new activity, and main is replaced so that the later steps act on
        // the project screen it opened.
        main = ProjectSteps.openFromPush("16", ProjectSteps.REFIT, "73", ProjectSteps.ALEX);
        waitFor(() -> shown() instanceof FragmentProjectView && !busy());
        ((RadioButton) shown().getView().findViewById(R.id.radioButton_Tasks)).performClick();
        // The project's tasks list is a child fragment in project_content_frame, so the wait
        // checks that frame and the add button is found in that fragment's view.
        waitFor(() -> shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame) instanceof FragmentProjectTasks);
        settle();
        shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame).getView().findViewById(R.id.fab_addTask).performClick();
        t = saveTask("Book refit scaffolding");
        assertEquals("16", Store.str(t, "EntityID"));
        assertEquals(ProjectSteps.REFIT, Store.str(t, "RecordID"));
    }
}
