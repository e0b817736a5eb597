/*
 * Drives the project info tab through the app's UI and checks the results in the test server's
 * store. The first test creates a project from the list's add button and steps through save
 * validation: a missing name, then a name of only spaces, then a missing description, before a
 * save succeeds. It then checks the stored owner, the description and the creator's accepted
 * membership, and that the wall tab is now enabled. The second test opens an existing project from
 * a notification and edits its description offline. It expects the server copy to stay unchanged
 * until a drawer sync sends the edit.
 */
package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

import static com.pelronix.tkrototherm.ProjectSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E.34 info tab: creating and editing a project. */
public class ProjectInfoTest extends AppTestBase {

    /**
     * The tab is the child fragment in the project view's content frame, so this is null until one
     * is attached; callers wait for its type before they use it.
     */
    private Fragment tab() {
        return shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame);
    }

    private EditText field(int id) {
        return tab().getView().findViewById(id);
    }

    /**
     * The wait ends once busy() turns false, so the alert or store checked next reflects the
     * finished save.
     */
    private void save() {
        tab().getView().findViewById(R.id.btn_Save).performClick();
        waitFor(() -> !busy());
    }

    /** Confirms the shown "saved" dialog. */
    private void confirmSaved() {
        // The message is asserted before OK is tapped, so a validation alert shown in place of the
        // success message fails here.
        assertEquals("Project details saved successfully", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog dismissal and any navigation after it run before the caller's next
        // check.
        settle();
    }

    @Test
    public void creatingAProjectFromTheListPostsIt() throws Exception {
        openProjectList(this);
        shown().getView().findViewById(R.id.fab).performClick();
        waitFor(() -> shown() instanceof FragmentProjectView && tab() instanceof FragmentProjectInfo);
        // The wall radio is disabled until the first save; the last asserts expect it enabled and
        // the members tab shown once the project exists.
        assertFalse(shown().getView().findViewById(R.id.radioButton_Wall).isEnabled());

        save();
        assertEquals("Please enter project name", alert());
        // A name made only of spaces must get the same alert as an empty one.
        field(R.id.txt_ProjectName).setText("   ");
        save();
        assertEquals("Please enter project name", alert());
        field(R.id.txt_ProjectName).setText("Depot Heat Pumps");
        save();
        assertEquals("Please enter project description", alert());
        field(R.id.txt_ProjectDesc).setText("Heat pump retrofit at the depot.");
        save();
        confirmSaved();

        // Finds the new row by its name; get(0) throws if the save never reached the store.
        JsonObject project = server.store.where("Projects", p -> "Depot Heat Pumps".equals(Store.str(p, "ProjectName"))).get(0);
        assertEquals(SAM, Store.str(project, "ProjectOwnerID"));
        assertEquals("Heat pump retrofit at the depot.", Store.str(project, "ProjectDescription"));
        // The creator is expected to be an accepted member of the new project, checked through the
        // ProjectMembers table.
        assertTrue(isMember(Store.str(project, "ProjectID"), SAM));
        assertTrue(shown().getView().findViewById(R.id.radioButton_Wall).isEnabled());
        assertTrue(tab() instanceof FragmentProjectMembers);
    }

    /**
     * True when some ProjectMembers row links this project and user with IsAccepted equal to "1";
     * a pending invitation row does not count.
     */
    private boolean isMember(String projectId, String userId) {
        return !server.store.where("ProjectMembers", m -> projectId.equals(Store.str(m, "ProjectID"))
                && userId.equals(Store.str(m, "UserID")) && "1".equals(Store.str(m, "IsAccepted"))).isEmpty();
    }

    @Test
    public void projectEditedOfflineReachesTheServerAtSync() {
        signIn();
        main = openFromPush("16", REFIT, "73", ALEX);
        waitFor(() -> shown() instanceof FragmentProjectView && tab() instanceof FragmentProjectWall);
        ((RadioButton) shown().getView().findViewById(R.id.radioButton_Info)).performClick();
        waitFor(() -> tab() instanceof FragmentProjectInfo);
        assertEquals("Office Park Refit", field(R.id.txt_ProjectName).getText().toString());
        // For an existing project the name field is disabled, so only the description is edited.
        assertFalse(field(R.id.txt_ProjectName).isEnabled());

        goOffline();
        field(R.id.txt_ProjectDesc).setText("Refit of both plant rooms and the roof chillers.");
        save();
        confirmSaved();
        // While offline the server row still holds the seeded description, which shows the save
        // was kept on the device.
        assertEquals("Refit of the Harbour Office Park plant rooms.", Store.str(server.store.find("Projects", "ProjectID", REFIT), "ProjectDescription"));

        goOnline();
        syncFromDrawer(main);
        // The value is polled rather than asserted once, so the test allows the upload to land
        // some time after the drawer tap.
        waitFor(() -> "Refit of both plant rooms and the roof chillers.".equals(
                Store.str(server.store.find("Projects", "ProjectID", REFIT), "ProjectDescription")));
    }
}
