/*
 * Checks the members tab and the invite screen. One test connects a second hub client as Alex; the
 * members list should then label Alex online and Priya, still invited, offline. The other tests
 * first accept Sam's invitation to Cold Chain Audit and open it. They then invite either a single
 * user, picked after a search is typed and cleared, or a whole group. Through the server's
 * ProjectMembers rows, they check that each user ends with exactly one row and that an existing
 * member is not added again.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import stubs.server.Store;

import static com.pelronix.tkrototherm.ProjectSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E.34 members tab and E.35 inviting members and groups. */
public class ProjectMembersTest extends AppTestBase {

    private Fragment tab() {
        return shown().getChildFragmentManager().findFragmentById(R.id.project_content_frame);
    }

    /** Signs in, accepts the invitation to Cold Chain Audit from the project list and opens it. */
    private void openAcceptedAudit() throws Exception {
        ListView list = openProjectList(this);
        int audit = rowWith(list, "Cold Chain Audit");
        row(list, audit).findViewById(R.id.btn_project_accept).performClick();
        // Waits for the accept to finish before tapping the row, because a pending invitation row
        // does not open.
        waitFor(() -> !busy());
        list.performItemClick(row(list, audit), audit, audit);
        waitFor(() -> shown() instanceof FragmentProjectView && tab() instanceof FragmentProjectWall);
    }

    @Test
    public void membersTabShowsWhoIsOnline() throws Exception {
        signIn();
        // Alex's hub connection stays open for the whole check and is closed when the try block
        // ends.
        try (OtherClient alex = new OtherClient(server.url(), ALEX)) {
            main = openFromPush("16", REFIT, "73", ALEX);
            // Waits until the application reports Alex online before opening the tab, so the
            // status labels reflect presence.
            waitFor(() -> ((MyApplication) main.getApplication()).isUserOnline(ALEX) && shown() instanceof FragmentProjectView);
            ((RadioButton) shown().getView().findViewById(R.id.radioButton_Members)).performClick();
            waitFor(() -> tab() instanceof FragmentProjectMembers);
            String members = rows(tab().getView().findViewById(R.id.lvMembersInPM));
            // rows() puts each item's text on its own line, so name and status are matched as
            // separate lines; on failure the message shows the whole text.
            assertTrue(members, members.contains("Alex Moss\nMember (Online)") && members.contains("Priya Shah\nInvited (Offline)"));
        }
    }

    @Test
    public void memberPickedAfterAClearedSearchIsInvited() throws Exception {
        openAcceptedAudit();
        ((RadioButton) shown().getView().findViewById(R.id.radioButton_Members)).performClick();
        waitFor(() -> tab() instanceof FragmentProjectMembers);
        tab().getView().findViewById(R.id.btnInviteInPM).performClick();
        waitFor(() -> shown() instanceof FragmentProjectInviteMembers && shown().getView() != null);
        View invite = shown().getView();
        RecyclerView members = invite.findViewById(R.id.recycler_view1);
        EditText search = invite.findViewById(R.id.txt_Search);

        // The list follows the typed text once typing stops; clearing the box brings the full list back.
        RecyclerView.Adapter<?> full = members.getAdapter();
        search.setText("Alex");
        // Filtering swaps in a new adapter, and comparing by identity detects this without knowing
        // the filtered contents.
        waitFor(() -> members.getAdapter() != full);
        RecyclerView.Adapter<?> found = members.getAdapter();
        search.setText("");
        // Clearing the box must swap the adapter again, so Alex is picked from the restored full
        // list.
        waitFor(() -> members.getAdapter() != found);

        // tapRow lays the recycler view out first so that its rows exist to be touched.
        tapRow(members, "Alex Moss");
        invite.findViewById(R.id.btn_Invite).performClick();
        // Checked straight after the tap; the wait then expects a return to the project view and
        // exactly one invited row for Alex.
        assertEquals("Invitation sent", alert());
        waitFor(() -> shown() instanceof FragmentProjectView && !busy() && server.store.where("ProjectMembers",
                m -> AUDIT.equals(Store.str(m, "ProjectID")) && ALEX.equals(Store.str(m, "UserID")) && "1".equals(Store.str(m, "IsInvited"))).size() == 1);
    }

    @Test
    public void invitingAGroupInvitesItsUsers() throws Exception {
        openAcceptedAudit();
        ((RadioButton) shown().getView().findViewById(R.id.radioButton_Members)).performClick();
        waitFor(() -> tab() instanceof FragmentProjectMembers);
        String before = rows(tab().getView().findViewById(R.id.lvMembersInPM));
        // Before any invite, Priya and Sam are members and Alex does not appear at all.
        assertTrue(before, before.contains("Priya Shah\nMember") && before.contains("Sam Field\nMember") && !before.contains("Alex"));

        tab().getView().findViewById(R.id.btnInviteInPM).performClick();
        waitFor(() -> shown() instanceof FragmentProjectInviteMembers && shown().getView() != null);
        View invite = shown().getView();
        // Tapping invite with nothing picked shows a prompt and stays on the invite screen.
        invite.findViewById(R.id.btn_Invite).performClick();
        waitFor(() -> !busy());
        assertEquals("Please select Members/Groups to Invite", alert());
        assertTrue(shown() instanceof FragmentProjectInviteMembers);

        // Engineers holds Sam, already a member, and Alex.
        tapRow(invite.findViewById(R.id.recycler_view2), "Engineers");
        invite.findViewById(R.id.btn_Invite).performClick();
        waitFor(() -> shown() instanceof FragmentProjectView && tab() instanceof FragmentProjectMembers && !busy());
        assertEquals("Invitation sent", alert());
        String after = rows(tab().getView().findViewById(R.id.lvMembersInPM));
        assertTrue(after, after.contains("Alex Moss\nInvited"));
        // Alex, reached through the group, gets exactly one invited row.
        assertEquals(1, server.store.where("ProjectMembers", m -> AUDIT.equals(Store.str(m, "ProjectID"))
                && ALEX.equals(Store.str(m, "UserID")) && "1".equals(Store.str(m, "IsInvited"))).size());
        // Sam, already a member, still has exactly one row, so the group invite did not duplicate
        // existing members.
        assertEquals(1, server.store.where("ProjectMembers", m -> AUDIT.equals(Store.str(m, "ProjectID"))
                && SAM.equals(Store.str(m, "UserID"))).size());
    }
}
