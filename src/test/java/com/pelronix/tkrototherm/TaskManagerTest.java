/*
 * Checks the task group screen and the task list it opens: group names and open counts, paging
 * with Load More, sorting, filtering, searching, and the same screens offline. Each test readies
 * the app, then reads rows by view ID through the TaskSteps helpers and waits for given titles to
 * be listed. Some tests add bulk tasks to the stub server's store first, or open a project from a
 * push, or go offline after one online visit so that the device copy is read.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskManagerTest extends AppTestBase {
    /**
     * Store IDs that other tests reuse as the business and user arguments when adding tasks to the
     * store.
     */
    static final String ALEX = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9002";
    static final String NORTHWIND = "c0a1a000-0000-4000-8000-000000000001";

    @Test
    public void taskGroupsShowOpenCountsAndOpenTheGroupsTasks() {
        TaskSteps.ready(this);
        ListView list = shown().getView().findViewById(R.id.list_task_groups);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = TaskSteps.rows(list, R.id.lbl_item_name);
        List<String> counts = TaskSteps.rows(list, R.id.lbl_item_count);
        assertEquals("Project Tasks", names.get(2));
        // Counts are looked up by the group's name index, so only the named groups' positions
        // matter.
        assertEquals("3", counts.get(names.indexOf("Business Tasks")));
        assertEquals("2", counts.get(names.indexOf("Flagged Tasks")));

        TaskSteps.openGroup(this, "Business Tasks");
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Send invoice copy",
                "Service boiler at Northwind", "Order replacement pump");
    }

    @Test
    public void filterSortOrderAndLoadMore() {
        // The 22 added tasks push the group past one page.
        for (int i = 1; i <= 22; i++) {
            TaskSteps.addTask(server.store, String.format("Bulk task %02d", i), "1", NORTHWIND, ALEX);
        }
        TaskSteps.ready(this);
        TaskSteps.openGroup(this, "Business Tasks");
        View screen = shown().getView();
        ListView list = screen.findViewById(R.id.lvViewTaskList);
        // The adapter holds 21 items: 20 task rows plus the footer, which is item 20 and must be
        // the Load More button.
        waitFor(() -> !busy() && list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals(1, list.getFooterViewsCount());
        View loadMore = list.getAdapter().getView(20, null, list);
        assertEquals("Load More", ((android.widget.Button) loadMore).getText().toString());
        loadMore.performClick();
        waitFor(() -> !busy() && TaskSteps.rows(list, R.id.lbl_task_title).size() == 26); // 22 added, 3 open and 1 completed child task
        // Once every task is loaded the footer is removed.
        assertEquals(0, list.getFooterViewsCount());

        Spinner sort = screen.findViewById(R.id.spin_sort);
        sort.setSelection(6); // Task Title, descending
        waitFor(() -> !busy() && TaskSteps.rows(list, R.id.lbl_task_title).get(0).equals("Service boiler at Northwind"));
        ((ToggleButton) screen.findViewById(R.id.toggle_order)).performClick(); // ascending
        // In ascending title order Bulk task 01 comes first, because the zero-padded numbers sort
        // in the same order as the integers.
        waitFor(() -> !busy() && TaskSteps.rows(list, R.id.lbl_task_title).get(0).equals("Bulk task 01"));

        ((Spinner) screen.findViewById(R.id.spin_filter)).setSelection(2); // Created by me
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Order replacement pump");
    }

    @Test
    public void clearingTheFilterListsAllTheGroupsTasksAgain() {
        TaskSteps.ready(this);
        TaskSteps.openGroup(this, "Business Tasks");
        Spinner filter = shown().getView().findViewById(R.id.spin_filter);
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Send invoice copy",
                "Service boiler at Northwind", "Order replacement pump");
        filter.setSelection(2); // Created by me
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Order replacement pump");
        filter.setSelection(0); // no filter
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Send invoice copy",
                "Service boiler at Northwind", "Order replacement pump");
    }

    @Test
    public void searchFindsTasksByTitleAndRefusesEmptyText() {
        TaskSteps.ready(this);
        EditText search = shown().getView().findViewById(R.id.txt_TaskGroupSearch);
        // Whitespace-only text is refused with a toast and the screen stays on the groups; the
        // trailing space is part of the expected toast text.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter search keyword ", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof FragmentTaskGroups);

        search.setText("pump");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown() instanceof FragmentTaskManagerSearch);
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Order replacement pump");
    }

    /** The search screen a project opens lists the project's tasks only. */
    @Test
    public void aProjectSearchListsOnlyProjectTasks() {
        TaskSteps.ready(this);
        // The push opens the project and returns the activity that later steps must use, so main
        // is replaced.
        main = ProjectSteps.openFromPush("16", ProjectSteps.REFIT, "73", ProjectSteps.ALEX);
        waitFor(() -> shown() instanceof FragmentProjectView && !busy());
        ((RadioButton) shown().getView().findViewById(R.id.radioButton_Tasks)).performClick();
        waitFor(() -> shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame) instanceof FragmentProjectTasks);
        settle();
        ((FragmentProjectTasks) shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame)).GotoTaskListingsSearchFragment("at");
        waitFor(() -> shown() instanceof FragmentTaskManagerSearch);
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Update asset register");
    }

    @Test
    public void offlineTheGroupsAndTheirTasksComeFromTheDevice() {
        TaskSteps.ready(this);
        TaskSteps.openGroup(this, "Business Tasks"); // once online: the screen keeps its pick lists
        main.onBackPressed();
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        goOffline();
        android.widget.ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        // Clicks drawer group 1 to return to the groups screen while offline, so it is rebuilt
        // from device data.
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(1, false, null, drawer), 1, 1);
        settle();
        ListView list = shown().getView().findViewById(R.id.list_task_groups);
        waitFor(() -> !busy() && list.getAdapter() != null);
        List<String> names = TaskSteps.rows(list, R.id.lbl_item_name);
        List<String> counts = TaskSteps.rows(list, R.id.lbl_item_count);
        // Open counts offline come from the device and must match the online count for the same
        // group.
        assertEquals("3", counts.get(names.indexOf("Business Tasks")));
        assertEquals("1", counts.get(names.indexOf("Checklist Tasks")));
        TaskSteps.openGroup(this, "Business Tasks");
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Send invoice copy",
                "Service boiler at Northwind", "Order replacement pump");
    }
}
