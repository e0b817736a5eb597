/*
 * Opens the Office Park Refit project from a notification and exercises two of its tabs. The
 * assets tab rejects an empty search with a toast and lists a matching file for a keyword. Tapping
 * that file opens a preview whose web view loads the expected image URL. The tasks tab lists the
 * project's two tasks and opens the edit screen for one, passing its task id.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.pelronix.tkrototherm.ProjectSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E.34 assets and tasks tabs of a project opened from its push notification. */
public class ProjectTabsTest extends AppTestBase {

    private Fragment tab() {
        return shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame);
    }

    /**
     * Waits for the wall, the tab shown first, and for idle before switching, then for the
     * requested tab's view to exist.
     */
    private void openTab(int radio, Class<? extends Fragment> type) {
        signIn();
        main = openFromPush("16", REFIT, "73", ALEX);
        waitFor(() -> shown() instanceof FragmentProjectView && tab() instanceof FragmentProjectWall && !busy());
        ((RadioButton) shown().getView().findViewById(radio)).performClick();
        waitFor(() -> type.isInstance(tab()) && tab().getView() != null);
    }

    @Test
    public void assetSearchFindsProjectFilesAndPreviewsThem() {
        openTab(R.id.radioButton_Assets, FragmentProjectAssets.class);
        View assets = tab().getView();
        ListView list = assets.findViewById(R.id.listView_documents);
        // The empty label shows before any search.
        assertEquals(View.VISIBLE, assets.findViewById(R.id.lbl_empty).getVisibility());

        assets.findViewById(R.id.btn_Search).performClick();
        assertEquals("Please enter search keyword", ShadowToast.getTextOfLatestToast());

        ((EditText) assets.findViewById(R.id.txt_Search)).setText("survey");
        assets.findViewById(R.id.btn_Search).performClick();
        // Waits for the matching row itself, since the list only fills once the search returns.
        waitFor(() -> list.getAdapter() != null && rowWith(list, "survey-drawings.pdf") >= 0);
        int row = rowWith(list, "survey-drawings.pdf");
        list.performItemClick(row(list, row), row, row);
        waitFor(() -> shown() instanceof FragmentSharePointPreview);
        WebView web = shown().getView().findViewById(R.id.webView);
        // The web view's last loaded URL is read through its Robolectric shadow.
        assertEquals("http://127.0.0.1:10000/devstoreaccount1/teamkonnect/projects/survey-drawings-preview.png",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tasksTabListsTheProjectTasks() {
        openTab(R.id.radioButton_Tasks, FragmentProjectTasks.class);
        ListView list = tab().getView().findViewById(R.id.lvViewTaskList);
        waitFor(() -> !busy() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The Refit project is expected to hold exactly two tasks.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rowWith(list, "Update asset register") >= 0);
        int survey = rowWith(list, "Prepare site survey");
        list.performItemClick(row(list, survey), survey, survey);
        waitFor(() -> shown() instanceof FragmentEditJobTask);
        // The edit screen receives the tapped task's id under "TaskId".
        assertEquals("7a5c0000-0000-4000-8000-000000000007", shown().getArguments().getString("TaskId"));
    }
}
