/*
 * Opens one business's tasks from its menu and checks that the Active and Complete tabs swap the
 * listed tasks. A task added in this test is marked completed first, so the Complete tab must list
 * it beside a seeded completed task, and going back to Active restores the first pair.
 */
package com.pelronix.tkrototherm;

import com.google.gson.JsonObject;

import org.junit.Test;

/** C.23: the tasks of a business, opened from the business, with the Active and Complete tabs. */
public class TaskRecordListTest extends AppTestBase {

    @Test
    public void activeAndCompleteTasksOfABusiness() {
        JsonObject done = TaskSteps.addTask(server.store, "Replace door gasket", "1", TaskManagerTest.NORTHWIND, TaskSteps.SAM);
        done.addProperty("Status", TaskCompleteTest.COMPLETED);
        TaskSteps.openBusinessMenu(this, "Northwind Foods Ltd", 4);
        waitFor(() -> shown() instanceof FragmentViewTaskList);
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Service boiler at Northwind");
        shown().getView().findViewById(R.id.btn_job_tasks_complete).performClick();
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Replace door gasket", "Order replacement pump");
        shown().getView().findViewById(R.id.btn_job_tasks_active).performClick();
        TaskSteps.waitForTasks(this, R.id.lvViewTaskList, "Fit replacement pump", "Service boiler at Northwind");
    }
}
