/*
 * Opens each screen that the drawer does not reach directly in MainActivity's content frame, using
 * the arguments its callers pass. It checks that the drawn view matches a fresh inflation of the
 * expected layout in root class and child count. Support fragments go on the back stack through
 * the support manager. The one platform fragment goes through the activity's platform manager and
 * is removed again afterwards. The task screens share one task and business bundle, and the test
 * ends by starting the signature activity on its own.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.classes.BusinessListClass;
import com.pelronix.tkrototherm.classes.TaskClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** F: the screens the drawer leaves out open in MainActivity with their callers' arguments. */
public class ScreensTest extends AppTestBase {

    /** Shows the fragment in the content frame and checks it drew the given layout. */
    private void show(Fragment fragment, Bundle args, int layout) {
        fragment.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
        settle();
        assertSame(fragment, shown());
        View view = fragment.getView();
        // Fails with the fragment's class name when it produced no view.
        assertNotNull(fragment.getClass().getSimpleName(), view);
        // Inflated with no parent only to read its root class and child count.
        View expected = LayoutInflater.from(main).inflate(layout, null);
        assertEquals(fragment.getClass().getSimpleName(), expected.getClass(), view.getClass());
        // Child counts are compared only for ViewGroup roots, since a plain view has no children.
        if (expected instanceof ViewGroup) {
            assertEquals(fragment.getClass().getSimpleName(), ((ViewGroup) expected).getChildCount(), ((ViewGroup) view).getChildCount());
        }
    }

    /** FragmentSiteVisits is a platform fragment: it goes through the activity's platform manager. */
    @SuppressWarnings("deprecation")
    private void show(android.app.Fragment fragment, int layout) {
        main.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Runs the commit now rather than on a later pass of the main loop.
        main.getFragmentManager().executePendingTransactions();
        settle();
        assertNotNull(fragment.getView());
        assertEquals(LayoutInflater.from(main).inflate(layout, null).getClass(), fragment.getView().getClass());
        // Removed and flushed once checked, so the fragment no longer sits in the content frame.
        main.getFragmentManager().beginTransaction().remove(fragment).commit();
        main.getFragmentManager().executePendingTransactions();
    }

    /**
     * Arguments are read as key, value pairs, so args("arg_CallID", "1") holds one string; an odd
     * count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static Bundle args(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    @Test
    public void screensLeftOutOfTheDrawerOpen() {
        signIn();
        // Waits for sign-in work to finish before replacing the content.
        waitFor(() -> !busy());
        TaskClass task = new TaskClass();
        task.setTaskId("7a5c0000-0000-4000-8000-000000000001");
        task.setRecordId("c0a1a000-0000-4000-8000-000000000001");
        task.setEntityId("1");
        task.setTaskTitle("Service boiler at Northwind");
        task.setPriority("Medium");
        BusinessListClass business = new BusinessListClass();
        business.setCompanyID("c0a1a000-0000-4000-8000-000000000001");
        Bundle taskArgs = new Bundle();
        taskArgs.putBoolean("IsMyContact", false);
        // The task and business objects go in as Parcelables under the keys the task screens read.
        taskArgs.putParcelable("B_TaskObject", task);
        taskArgs.putParcelable("B_BusinessObject", business);

        show(new FragmentVideoAssist(), new Bundle(), R.layout.fragment_videoassist);
        show(new FragmentViewVideoCall(), args("arg_CallID", "1"), R.layout.fragment_view_videocall);
        show(new FragmentEditVideoCall(), args("arg_CallID", "1"), R.layout.fragment_edit_videocall);
        show(new FragmentVideoAssistCall(), new Bundle(), R.layout.fragment_video_assist_call);
        show(new DialogFragmentCallHistoryWallList(), args("TaskId", "1", "JobTitle", "Call", "EntityId", "15", "TaskFrom", "Video Assist"),
                R.layout.dialog_fragment_call_historywall);
        show(new FragmentCaseManager(), new Bundle(), R.layout.fragment_casemanager);
        show(new FragmentPMS(), new Bundle(), R.layout.fragment_pms);
        show(new FragmentSalesPipeline(), new Bundle(), R.layout.fragment_salespipeline);
        show(new FragmentSiteVisits(), R.layout.fragment_site_visits);
        show(new FragmentJobSechdule(), new Bundle(), R.layout.fragment_jobsechdule);
        show(new FragmentTaskList(), new Bundle(), R.layout.fragment_tasklist);
        // new Bundle(taskArgs) copies the mappings, so each screen gets a bundle of its own.
        show(new FragmentViewTask(), new Bundle(taskArgs), R.layout.fragment_viewtask);
        Bundle editArgs = new Bundle(taskArgs);
        show(new FragmentEditTask(), editArgs, R.layout.fragment_editjobtask);
        // FragmentTaskView takes the task, record and entity ids as strings rather than the task
        // object.
        Bundle viewArgs = args("B_TaskId", task.getTaskId(), "B_RecordId", task.getRecordId(), "B_EntityId", "1", "TaskFrom", "Task Manager");
        show(new FragmentTaskView(), viewArgs, R.layout.fragment_editjobtask);
        Bundle sheetArgs = new Bundle();
        sheetArgs.putParcelable("B_TaskObject", task);
        show(new FragmentAddEditTimeSheet(), sheetArgs, R.layout.fragment_add_edit_timesheet);

        // setup() takes the activity through creation to visible; a non-null decor view shows that
        // its window was built.
        Activity signature = Robolectric.buildActivity(DrawSignatureActivity.class).setup().get();
        assertNotNull(signature.getWindow().getDecorView());
    }
}
