package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.pelronix.tkrototherm.apputil.AppMediaUtil;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.JobClass;
import com.pelronix.tkrototherm.classes.JobTaskClass;
import com.pelronix.tkrototherm.classes.MoreMenuModel;


import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the jobs manager as a user does: drawer, job rows, tabs and More menus. */
abstract class JobSteps extends AppTestBase {
    static final String CHILLER = "Chiller maintenance - Northwind";
    static final String CHILLER_ID = "10b00000-0000-4000-8000-000000000001";

    /**
     * AppMediaUtil fixes the app's folder once per run, while Robolectric gives each test its own
     * storage: every test starts with that folder empty, under the storage root the app's file
     * URIs are made from.
     */
    @Before
    public void emptyAppFolder() throws IOException {
        Path folder = Paths.get(AppMediaUtil.APP_PATH);
        ShadowEnvironment.setExternalStorageDirectory(folder.getParent());
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /**
     * The job type the listing restores after a job was opened lives in a static field of
     * AppUtils, which outlives a test as it outlives no app process: each test starts with the
     * value a fresh start has.
     */
    @Before
    public void freshJobListFilter() {
        AppUtils.G_JOBLIST_SELECTED_JOB_TYPE = "";
    }

    /** Signs in (as Sam unless signed in already) and picks "Jobs Manager" in the drawer; waits for the first list. */
    FragmentJobListing openJobs() {
        if (main == null) {
            signIn();
        }
        if (AppUtils.getAppPreference().getString("SyncRunDateTime", "").isEmpty()) {
            // The autosync after sign-in ends on the Task Manager: let it finish first.
            waitFor(() -> !AppUtils.getAppPreference().getString("SyncRunDateTime", "").isEmpty() && !busy());
            settle();
        }
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 2, drawer.getItemIdAtPosition(2));
        waitFor(() -> shown() instanceof FragmentJobListing && listLoaded());
        return (FragmentJobListing) shown();
    }

    /** The next viewer the app started, or null. */
    Intent viewer() {
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Waits for the app to open a file with a viewer and gives the file's bytes. */
    byte[] openedFile() throws IOException {
        Intent[] view = new Intent[1];
        waitFor(() -> !busy() && (view[0] = viewer()) != null);
        // The viewer gets a content URI under the external storage root the app keeps its files in.
        String path = view[0].getData().getPath().replaceFirst("^/[^/]+", "");
        return Files.readAllBytes(new File(new File(AppMediaUtil.APP_PATH).getParentFile(), path).toPath());
    }

    /** The latest alert (not a progress dialog), or null. */
    static AlertDialog latestAlert() {
        AlertDialog latest = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                latest = (AlertDialog) d;
            }
        }
        return latest;
    }

    /** Waits for a showing alert with this message and closes it. */
    static void awaitAlert(String message) {
        waitFor(() -> latestAlert() != null && latestAlert().isShowing()
                && message.equals(String.valueOf(shadowOf(latestAlert()).getMessage())));
        latestAlert().dismiss();
    }

    boolean listLoaded() {
        ListView list = main.findViewById(R.id.lvJobList);
        return list != null && (list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                || main.findViewById(R.id.lblEmptyInJobList).getVisibility() == View.VISIBLE);
    }

    /** The titles of the jobs the list shows. */
    List<String> jobTitles() {
        ListView list = main.findViewById(R.id.lvJobList);
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof JobClass) {
                titles.add(((JobClass) item).getJobTitle());
            }
        }
        return titles;
    }

    /** Picks a list filter in the More menu or a radio button, and waits for the list. */
    void filter(String moreTitle) {
        more(moreTitle);
        waitFor(() -> !busy());
        settle();
    }

    void radio(int id) {
        ((RadioButton) main.findViewById(id)).performClick();
        waitFor(() -> !busy());
        settle();
    }

    /** The selected-list title above the job list. */
    String listTitle() {
        return ((TextView) main.findViewById(R.id.txt_selected_title)).getText().toString();
    }

    /** Opens the Chiller job's "Quarterly inspection" task from the job's Tasks tab. */
    void openInspection() {
        openJobs();
        openJob(CHILLER);
        tab(R.id.rb_tasks);
        ListView tasks = main.findViewById(R.id.lvViewJobTaskList);
        waitFor(() -> !busy() && tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (((JobTaskClass) tasks.getAdapter().getItem(i)).getTaskTitle().equals("Quarterly inspection")) {
                tasks.performItemClick(null, i, i);
            }
        }
        waitFor(() -> tabShown() instanceof FragmentEditJobTask && !busy());
        settle();
    }

    /** Picks a time in the time picker the label opens. */
    void pickTime(int labelId, int hour, int minute) {
        main.findViewById(labelId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the job's row in the list; waits for its view with the overview loaded. */
    FragmentJobView openJob(String title) {
        ListView list = main.findViewById(R.id.lvJobList);
        int position = jobTitles().indexOf(title);
        assertTrue(title + " not listed in " + jobTitles(), position >= 0);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        waitFor(() -> shown() instanceof FragmentJobView && tabShown() != null);
        return (FragmentJobView) shown();
    }

    /** The fragment in the job view's tab frame. */
    Fragment tabShown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.job_content_frame);
    }

    /** Checks one of the job view's tab buttons. */
    Fragment tab(int buttonId) {
        ((RadioButton) main.findViewById(buttonId)).performClick();
        settle();
        return tabShown();
    }

    /** Opens the action bar's More menu and picks the entry with this title. */
    void more(String title) {
        main.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MoreMenuModel) menu.getAdapter().getItem(i)).getTitle().trim().equals(title)) {
                menu.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        fail("no More entry " + title);
    }
}
