/*
 * Checks the main screen's navigation drawer and the Settings and Logout entries it leads to.
 * Tests read the drawer's adapter to compare menu titles, tap groups and Settings children through
 * ShellSteps, and wait until the expected fragment, and for some screens the expected title bar
 * text, is shown. The settings test then reads the stored preferences and the intent of a later
 * sign-in. The logout test reads the test server's Devices table.
 */
package com.pelronix.tkrototherm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.apputil.AppUtils;
import com.pelronix.tkrototherm.classes.MainMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellDrawerTest extends AppTestBase {

    /**
     * Waits until a fragment of the given type with a view is shown and the title bar reads title,
     * so both the screen and its bar text are checked.
     */
    private void waitForScreen(Class<?> type, String title) {
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null && ShellSteps.title(main).equals(title));
    }

    @Test
    public void drawerOpensEachScreen() {
        signIn();
        ShellSteps.ready(main);
        ExpandableListAdapter menu = ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        // Group titles come from the MainMenu objects the adapter holds, in adapter order, so the
        // asserted list also fixes the drawer's order.
        for (int i = 0; i < menu.getGroupCount(); i++) {
            groups.add(((MainMenu) menu.getGroup(i)).getMenuTitle());
        }
        assertEquals(Arrays.asList("Business Listings", "Task Manager", "Jobs Manager", "Settings"), groups);
        List<String> settings = new ArrayList<>();
        // SETTINGS is group 3, the last of the four groups asserted above.
        for (int i = 0; i < menu.getChildrenCount(ShellSteps.SETTINGS); i++) {
            settings.add(((MainMenu) menu.getChild(ShellSteps.SETTINGS, i)).getMenuTitle());
        }
        assertEquals(Arrays.asList("Settings", "Change Password", "Profile", "Sync", "Logout"), settings);

        // Each tap must replace the shown fragment with the one for that group.
        ShellSteps.tapGroup(main, 0);
        waitFor(() -> shown() instanceof FragmentCategoryList);
        ShellSteps.tapGroup(main, 2);
        waitFor(() -> shown() instanceof FragmentJobListing);
        ShellSteps.tapGroup(main, 1);
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        ShellSteps.tapSetting(main, 0);
        waitForScreen(FragmentSettingsClassic.class, "Settings");
        ShellSteps.tapSetting(main, 1);
        waitForScreen(FragmentChangePassword.class, "Change Password");
        ShellSteps.tapSetting(main, 2);
        waitFor(() -> shown() instanceof FragmentEditUserProfile && shown().getView() != null);

        // Back goes through the screens opened, newest first.
        main.onBackPressed();
        // After Settings, Change Password and Profile were opened in turn, one back press returns
        // to Change Password.
        waitFor(() -> shown() instanceof FragmentChangePassword);
    }

    @Test
    public void settingsAreKeptAndUsed() {
        signIn();
        ShellSteps.ready(main);
        ShellSteps.tapSetting(main, 0);
        waitForScreen(FragmentSettingsClassic.class, "Settings");
        View v = shown().getView();
        CheckBox autoSync = v.findViewById(R.id.chkAutoSyncInSC);
        CheckBox alertSound = v.findViewById(R.id.chkNotificationAlertInSC);
        Spinner syncLimit = v.findViewById(R.id.spnSyncLimitInSC);
        Spinner notiLimit = v.findViewById(R.id.spnNotiLimitInSC);
        // All three start on, with the sync limit spinner enabled; unchecking autosync disables
        // that spinner.
        assertTrue(autoSync.isChecked() && alertSound.isChecked() && syncLimit.isEnabled());
        autoSync.performClick();
        alertSound.performClick();
        // Position 3 of the notification limit spinner is stored as the string "30" under
        // "notilimit".
        notiLimit.setSelection(3);
        settle();
        assertFalse(syncLimit.isEnabled());

        // Each change is written to the app preferences at once, with no save button; every
        // getter's default is the opposite of the expected value, so a missing key fails the
        // check.
        SharedPreferences prefs = AppUtils.getAppPreference();
        assertFalse(prefs.getBoolean("autosync", true));
        assertFalse(prefs.getBoolean("notification_alert", true));
        assertEquals("30", prefs.getString("notilimit", ""));

        // Shown again as stored.
        ShellSteps.tapGroup(main, 1);
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        ShellSteps.tapSetting(main, 0);
        waitForScreen(FragmentSettingsClassic.class, "Settings");
        v = shown().getView();
        assertFalse(((CheckBox) v.findViewById(R.id.chkAutoSyncInSC)).isChecked());
        assertFalse(((CheckBox) v.findViewById(R.id.chkNotificationAlertInSC)).isChecked());
        assertEquals(3, ((Spinner) v.findViewById(R.id.spnNotiLimitInSC)).getSelectedItemPosition());

        // With autosync off the next sign-in opens the main screen without a sync.
        ActivityLogin login = submitLogin(EMAIL, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("autosync", true));
    }

    @Test
    public void logoutPostsDeviceDetailsAndOpensSignIn() {
        // The secure Android ID is set to a known value so the Devices row posted at logout can be
        // matched against it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0dd");
        signIn();
        ShellSteps.ready(main);
        goOffline();
        // Logout is Settings child 4; offline it shows a toast and starts nothing.
        ShellSteps.tapSetting(main, 4);
        settle();
        assertEquals("Turn on your network connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        goOnline();
        ShellSteps.tapSetting(main, 4);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Online, logout starts the sign-in screen, finishes the main screen and stores "NA" as
        // the user id preference.
        assertStarted(main, ActivityLogin.class);
        assertTrue(main.isFinishing());
        assertEquals("NA", AppUtils.getAppPreference().getString("Shared_UserId", ""));

        // Exactly one Devices row is posted, with the user, the device id and IsLoggedIn "0"; with
        // settings untouched in this test, both autosync fields are "1".
        assertEquals(1, server.store.table("Devices").size());
        JsonObject device = server.store.table("Devices").get(0);
        assertEquals(ShellSteps.SAM, device.get("UserID").getAsString());
        assertEquals("5ca1ab1e0dd", device.get("DeviceID").getAsString());
        assertEquals("1", device.get("IsEnabledAutoSync").getAsString());
        assertEquals("1", device.get("AutoSyncInterval").getAsString());
        assertEquals("0", device.get("IsLoggedIn").getAsString());
    }
}
