package com.pelronix.tkrototherm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the shell tests share: the drawer, the network, alerts and the title bar. */
final class ShellSteps {
    static final String SAM = "8a4f1c2e-0b7d-4e55-9a61-3c2d5e7f9001";
    static final int SETTINGS = 3;

    private ShellSteps() {
    }

    /**
     * After signing in: waits for the autosync to end, as the user does behind its dialog, and
     * forgets the activities started so far (the permission request).
     */
    static void ready(MainActivity main) {
        AppTestBase.waitFor(() -> !AppTestBase.busy());
        AppTestBase.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Taps a top-level drawer item: 0 Business Listings, 1 Task Manager, 2 Jobs Manager, 3 Settings. */
    static void tapGroup(MainActivity main, int group) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        drawer.performItemClick(drawer.getExpandableListAdapter().getGroupView(group, false, null, drawer), flat, group);
    }

    /** Opens the Settings group and taps a child: 0 Settings, 1 Change Password, 2 Profile, 3 Sync, 4 Logout. */
    static void tapSetting(MainActivity main, int child) {
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        if (!drawer.isGroupExpanded(SETTINGS)) {
            tapGroup(main, SETTINGS);
        }
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(SETTINGS, child));
        drawer.performItemClick(drawer.getExpandableListAdapter().getChildView(SETTINGS, child, false, null, drawer), flat, child);
    }

    /** The text of the title bar. */
    static String title(MainActivity main) {
        return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle)).getText().toString();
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

    /** The message of the latest alert, or "" when none was shown. */
    static String alert() {
        AlertDialog d = latestAlert();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Waits for an alert with the message and closes it. */
    static void waitForAlert(String message) {
        AppTestBase.waitFor(() -> alert().equals(message) && latestAlert().isShowing());
        latestAlert().dismiss();
    }
}
