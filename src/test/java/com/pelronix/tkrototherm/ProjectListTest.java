/*
 * Checks the project list's invitation rows. A pending invitation shows an accept and decline bar
 * and does not open when tapped. Accepting sets the membership's IsAccepted flag on the server,
 * and the row then opens the project. Declining offline drops the row at once, but the server flag
 * changes only after a drawer sync. Rows are located by their text, so positions come from rowWith
 * rather than fixed indexes.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import stubs.server.Store;

import static com.pelronix.tkrototherm.ProjectSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E.35 project list with invitations to accept or decline. */
public class ProjectListTest extends AppTestBase {

    @Test
    public void acceptingAnInvitationJoinsTheProject() throws Exception {
        ListView list = openProjectList(this);
        int refit = rowWith(list, "Office Park Refit");
        int audit = rowWith(list, "Cold Chain Audit");
        // Office Park Refit, which just received a chat message, shows the unread marker and no
        // invite bar.
        assertEquals(View.VISIBLE, row(list, refit).findViewById(R.id.img_project_unread).getVisibility());
        assertEquals(View.GONE, row(list, refit).findViewById(R.id.lyt_project_invite).getVisibility());
        View invite = row(list, audit);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.lyt_project_invite).getVisibility());

        // A pending invitation does not open.
        list.performItemClick(invite, audit, audit);
        settle();
        assertTrue(shown() instanceof FragmentProjects);

        invite.findViewById(R.id.btn_project_accept).performClick();
        // The accept is seen as IsAccepted "1" on this ProjectMembers row in the server store.
        waitFor(() -> "1".equals(Store.str(server.store.find("ProjectMembers", "ProjectMemberID", "9a3b0000-0000-4000-8000-000000000005"), "IsAccepted")));
        settle();
        // row() builds a fresh view, so this reads the adapter's current state rather than the
        // earlier invite view.
        assertEquals(View.GONE, row(list, audit).findViewById(R.id.lyt_project_invite).getVisibility());

        list.performItemClick(row(list, audit), audit, audit);
        waitFor(() -> shown() instanceof FragmentProjectView);
        // The opened project view gets the project id in its ARG_PROJECT_ID argument.
        assertEquals(AUDIT, shown().getArguments().getString("ARG_PROJECT_ID"));
    }

    @Test
    public void invitationDeclinedOfflineReachesTheServerAtSync() throws Exception {
        ListView list = openProjectList(this);
        int count = list.getAdapter().getCount();
        int audit = rowWith(list, "Cold Chain Audit");
        goOffline();
        row(list, audit).findViewById(R.id.btn_project_decline).performClick();
        settle();
        // Offline, the declined row leaves the list at once and the count drops by one.
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(-1, rowWith(list, "Cold Chain Audit"));
        String member = "9a3b0000-0000-4000-8000-000000000005";
        // The server still has IsDeclined "0" while offline, so the decline is held on the device
        // until sync.
        assertEquals("0", Store.str(server.store.find("ProjectMembers", "ProjectMemberID", member), "IsDeclined"));

        goOnline();
        syncFromDrawer(main);
        waitFor(() -> "1".equals(Store.str(server.store.find("ProjectMembers", "ProjectMemberID", member), "IsDeclined")));
    }
}
