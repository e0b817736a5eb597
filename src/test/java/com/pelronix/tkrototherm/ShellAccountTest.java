/*
 * Drives the change-password and profile screens reached from the drawer's Settings group and
 * checks each against the user record the test server stores. Each test signs in, opens a screen
 * through openSetting, types into its fields by id, taps its button, then waits for the alert the
 * screen shows. It then reads the record again through sam() to see what was saved. Field checks
 * are exercised in the order the screens report them, so each step repairs the previous fault
 * before adding the next one.
 */
package com.pelronix.tkrototherm;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellAccountTest extends AppTestBase {

    /**
     * Signs in and waits through the post-sign-in sync with ShellSteps.ready, then taps the given
     * Settings child (1 Change Password, 2 Profile). It returns the fragment's view once a
     * fragment of the given type is shown, has a view and nothing is busy.
     */
    private View openSetting(int child, Class<?> type) {
        signIn();
        ShellSteps.ready(main);
        ShellSteps.tapSetting(main, child);
        waitFor(() -> type.isInstance(shown()) && shown().getView() != null && !busy());
        return shown().getView();
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * Fills all three fields and taps the button in one go, so every call submits three values;
     * callers pass an empty or blank string to test one missing field.
     */
    private static void changePassword(View v, String old, String fresh, String confirm) {
        type(v, R.id.txtOldPassword, old);
        type(v, R.id.txtNewPassword, fresh);
        type(v, R.id.txtConfirmPassword, confirm);
        v.findViewById(R.id.btnChangePassword).performClick();
    }

    /**
     * Looks up the signed-in user's row in the server's Users table by UserID, so assertions see
     * what the server stored rather than what the screen shows.
     */
    private JsonObject sam() {
        return server.store.find("Users", "UserID", ShellSteps.SAM);
    }

    @Test
    public void changedPasswordSignsIn() {
        View v = openSetting(1, FragmentChangePassword.class);
        // The change-password screen shows the signed-in email before anything is typed.
        assertEquals(EMAIL, ((TextView) v.findViewById(R.id.txtChangeEmail)).getText().toString());
        changePassword(v, PASSWORD, "boiler42", "boiler42");
        ShellSteps.waitForAlert("Password changed successfully.");
        // A successful change empties the new-password field.
        assertEquals("", ((EditText) v.findViewById(R.id.txtNewPassword)).getText().toString());
        assertEquals("boiler42", sam().get("Password").getAsString());

        // The old password is now refused with the same message as any wrong password, and nothing
        // is started; getNextStartedActivity also consumes the entry, so the next login is judged
        // on its own.
        ActivityLogin old = submitLogin(EMAIL, PASSWORD);
        ShellSteps.waitForAlert(ShellSignInTest.BAD_CREDENTIALS);
        assertNull(shadowOf(old).getNextStartedActivity());
        ActivityLogin login = submitLogin(EMAIL, "boiler42");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void changePasswordChecksItsFields() {
        View v = openSetting(1, FragmentChangePassword.class);
        // Checks run in this order: old password, new password, confirmation, match, then the
        // server's answer; a new password of a single space counts as missing.
        changePassword(v, "", "boiler42", "boiler42");
        ShellSteps.waitForAlert("Please enter your password.");
        changePassword(v, PASSWORD, " ", "boiler42");
        ShellSteps.waitForAlert("Please enter the new password.");
        changePassword(v, PASSWORD, "boiler42", "");
        ShellSteps.waitForAlert("Please confirm the new password.");
        changePassword(v, PASSWORD, "boiler42", "boiler24");
        ShellSteps.waitForAlert("The new password and its confirmation do not match.");
        // A wrong old password passes every local check and is refused only by the server, which
        // yields the generic failure alert.
        changePassword(v, "wrong", "boiler42", "boiler42");
        ShellSteps.waitForAlert("Sorry, could not change the password. Please try again.");
        // Offline, a fully valid form gets a toast instead of an alert, and after all these
        // attempts the stored password is still the original.
        goOffline();
        changePassword(v, PASSWORD, "boiler42", "boiler42");
        assertEquals("No network connection. Please check your settings.", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, sam().get("Password").getAsString());
    }

    @Test
    public void profileIsShownAndSaved() {
        // Title is set on the stored record before the screen opens, so the profile the screen
        // loads includes it.
        sam().addProperty("Title", "Dr.");
        View v = openSetting(2, FragmentEditUserProfile.class);
        Spinner department = v.findViewById(R.id.spnDepartmentInEP);
        // The profile and the department list fill in asynchronously; waiting for four departments
        // and a non-empty first name keeps the asserts from reading half-filled views.
        waitFor(() -> department.getCount() == 4 && ((EditText) v.findViewById(R.id.txtFirstNameInEP)).length() > 0);
        assertEquals("Sam", ((EditText) v.findViewById(R.id.txtFirstNameInEP)).getText().toString());
        assertEquals("sam@example.com", ((EditText) v.findViewById(R.id.txtEmailInEP)).getText().toString());
        assertEquals("Service", department.getSelectedItem());
        assertEquals("Dr.", ((Spinner) v.findViewById(R.id.spnTitleInEP)).getSelectedItem());

        type(v, R.id.txtFirstNameInEP, "Samuel");
        type(v, R.id.txtPhoneNoInEP, "01234 000111");
        // Position 2 of the department spinner shows Sales and is saved as DepartmentID "2";
        // settle lets the selection listener run before Save is tapped.
        department.setSelection(2);
        settle();
        assertEquals("Sales", department.getSelectedItem());
        v.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Profile details saved successfully.");
        JsonObject sam = sam();
        assertEquals("Samuel", sam.get("FirstName").getAsString());
        assertEquals("01234 000111", sam.get("PhoneNo").getAsString());
        assertEquals("2", sam.get("DepartmentID").getAsString());
        // Saving without touching the title spinner keeps the loaded title.
        assertEquals("Dr.", sam.get("Title").getAsString());

        // Opened again, it offers each title once.
        ShellSteps.tapGroup(main, 1);
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        // Leaving for Task Manager first makes this tap build a new profile screen, which loads
        // its title list again.
        ShellSteps.tapSetting(main, 2);
        waitFor(() -> shown() instanceof FragmentEditUserProfile && shown().getView() != null && !busy());
        assertEquals(8, ((Spinner) shown().getView().findViewById(R.id.spnTitleInEP)).getCount());
        // Empty password fields on the profile leave the stored password unchanged.
        assertEquals(PASSWORD, sam.get("Password").getAsString());
    }

    @Test
    public void profileChangesThePassword() {
        View v = openSetting(2, FragmentEditUserProfile.class);
        waitFor(() -> ((EditText) v.findViewById(R.id.txtFirstNameInEP)).length() > 0);
        // A password and confirmation typed on the profile screen are saved along with the other
        // fields.
        type(v, R.id.txtPasswordInEP, "boiler42");
        type(v, R.id.txtConfirmPasswordInEP, "boiler42");
        v.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Profile details saved successfully.");
        assertEquals("boiler42", sam().get("Password").getAsString());

        // Saved again later, the profile keeps the new password.
        ShellSteps.tapGroup(main, 1);
        waitFor(() -> shown() instanceof FragmentTaskGroups);
        ShellSteps.tapSetting(main, 2);
        waitFor(() -> shown() instanceof FragmentEditUserProfile && shown().getView() != null && !busy());
        View again = shown().getView();
        // Clearing both fields on the second save must not overwrite the new password; signing in
        // with it afterwards confirms the server still accepts it.
        type(again, R.id.txtPasswordInEP, "");
        type(again, R.id.txtConfirmPasswordInEP, "");
        again.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Profile details saved successfully.");
        assertEquals("boiler42", sam().get("Password").getAsString());
        ActivityLogin login = submitLogin(EMAIL, "boiler42");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(login, MainActivity.class);
    }

    /** The device is turned on the profile screen: it stays, keeps what was typed and saves. */
    @Test
    public void profileIsSavedAfterTheScreenIsRecreated() {
        sam().addProperty("Title", "Dr.");
        signIn();
        ShellSteps.ready(main);
        // A second MainActivity is built from the signed-in one's intent through a controller,
        // since only a controller can recreate it; main is pointed at it so shown() and the steps
        // act on this instance.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        try {
            main = screen.get();
            ShellSteps.ready(main);
            ShellSteps.tapSetting(main, 2);
            waitFor(() -> shown() instanceof FragmentEditUserProfile && shown().getView() != null && !busy()
                    && ((EditText) shown().getView().findViewById(R.id.txtFirstNameInEP)).length() > 0);
            type(shown().getView(), R.id.txtFirstNameInEP, "Samuel");

            // recreate runs the configuration-change path: the profile fragment must come back
            // with its title bar and the typed text, without the drawer being tapped again.
            main = screen.recreate().get();
            ShellSteps.ready(main);
            assertTrue(shown() instanceof FragmentEditUserProfile);
            assertEquals("Profile", ShellSteps.title(main));
            View v = shown().getView();
            assertEquals("Samuel", ((EditText) v.findViewById(R.id.txtFirstNameInEP)).getText().toString());
            v.findViewById(R.id.btnSaveInEP).performClick();
            ShellSteps.waitForAlert("Profile details saved successfully.");
            assertEquals("Samuel", sam().get("FirstName").getAsString());
            // The title, never edited here, is also saved as loaded rather than lost in the
            // recreation.
            assertEquals("Dr.", sam().get("Title").getAsString());
        } finally {
            // The controller's activity is taken down in finally, so it does not outlive the test
            // even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void profileChecksItsFields() {
        View v = openSetting(2, FragmentEditUserProfile.class);
        waitFor(() -> ((EditText) v.findViewById(R.id.txtFirstNameInEP)).length() > 0);
        // A first name of a single space counts as empty.
        type(v, R.id.txtFirstNameInEP, " ");
        v.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Please enter first name.");
        type(v, R.id.txtFirstNameInEP, "Sam");
        type(v, R.id.txtLastNameInEP, "");
        v.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Please enter last name.");
        type(v, R.id.txtLastNameInEP, "Field");
        // An email without an at sign is refused; checks stop at the first fault, so each field is
        // repaired before the next one is broken.
        type(v, R.id.txtEmailInEP, "sam.example.com");
        v.findViewById(R.id.btnSaveInEP).performClick();
        ShellSteps.waitForAlert("Please enter the valid email");
        // None of the three refused saves reached the server, so the stored email is still the
        // original.
        assertEquals("sam@example.com", sam().get("EmailID").getAsString());
    }
}
