/*
 * Checks the sign-in form against the test server: a good sign-in, refusals and their messages,
 * field checks, a wrong site URL, a recreated form and the remember-me toggle. Most tests submit
 * the form and then wait for either the next started activity or an alert whose message they read.
 * assertRefused clears the dialogs seen so far before each attempt, so the alert it reads belongs
 * to that attempt.
 */
package com.pelronix.tkrototherm;

import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.pelronix.tkrototherm.apputil.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellSignInTest extends AppTestBase {
    /**
     * Also used by the account tests, which expect this refusal for a password that was changed
     * away.
     */
    static final String BAD_CREDENTIALS = "Please enter your valid SharePoint credentials.";

    @Test
    public void signInOpensTaskManager() {
        signIn();
        assertTrue(shown() instanceof FragmentTaskGroups);
        assertEquals("Task Manager", ShellSteps.title(main));
        // The user id is kept both in the static field and in the preferences under
        // "Shared_UserId".
        assertEquals(ShellSteps.SAM, AppUtils.G_USERID);
        assertEquals(ShellSteps.SAM, AppUtils.getAppPreference().getString("Shared_UserId", ""));
    }

    /** Refuses a sign-in with the message of its status code and stays on the form. */
    private void assertRefused(String email, String password, String message) {
        // ShellSteps.alert returns the latest alert ever shown, so the list is cleared first or a
        // previous attempt's message would be read.
        ShadowDialog.reset();
        ActivityLogin login = submitLogin(email, password);
        waitFor(() -> !ShellSteps.alert().isEmpty());
        assertEquals(message, ShellSteps.alert());
        // A null next activity shows the form started nothing, and isFinishing false shows it
        // stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusalsShowTheirMessage() {
        assertRefused(EMAIL, "wrong", BAD_CREDENTIALS);
        // An unknown email gets the same message as a wrong password.
        assertRefused("nobody@example.com", PASSWORD, BAD_CREDENTIALS);
        // An inactive account is refused with a message of its own.
        server.store.find("Users", "EmailID", "alex@example.com").addProperty("IsActive", "0");
        assertRefused("alex@example.com", "moss123",
                "Your login attempt failed for unknown reasons.Please contact Team Konnect Administrator.!");
        for (String code : new String[]{"36", "37"}) {
            // The server's answer is replaced by a bare status code; both 36 and 37 lead to the
            // credentials message.
            server.on("OfflineUserLogin", r -> {
                JsonObject o = new JsonObject();
                o.addProperty("StatusCode", code);
                return o;
            });
            assertRefused(EMAIL, PASSWORD, BAD_CREDENTIALS);
        }
    }

    @Test
    public void formChecksItsFieldsBeforeSending() {
        // An email of only spaces counts as empty.
        assertRefused("  ", PASSWORD, "Please enter your email.");
        assertRefused(EMAIL, "", "Please enter your password.");
        // Offline, valid fields are refused with the connection message.
        goOffline();
        assertRefused(EMAIL, PASSWORD, "Internet connection unavailable. please turn on your Network Connection.");
        goOnline();
    }

    /** A site that does not answer as the service does is named as a wrong URL; the right one then signs in. */
    @Test
    public void rightSiteSignsInAfterAWrongOne() {
        ShadowDialog.reset();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtSiteURL)).setText(server.url() + "/nosuchsite");
        ((EditText) login.findViewById(R.id.txtEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !ShellSteps.alert().isEmpty());
        // The wrong URL leaves the form open with nothing started, and a later signIn against the
        // right address still succeeds.
        assertEquals("The URL you have entered is invalid. Please check the URL", ShellSteps.alert());
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn();
        assertTrue(shown() instanceof FragmentTaskGroups);
    }
    /** The form is filled, the device turned (the launcher recreated), then the login tapped. */
    @Test
    public void signInWorksAfterTheFormIsRecreated() {
        ActivityController<ActivityLogin> form = Robolectric.buildActivity(ActivityLogin.class).setup();
        ((EditText) form.get().findViewById(R.id.txtSiteURL)).setText(server.url());
        ((EditText) form.get().findViewById(R.id.txtEmail)).setText(EMAIL);
        ((EditText) form.get().findViewById(R.id.txtPassword)).setText(PASSWORD);
        // recreate runs the configuration-change path; the typed email must return in the new
        // instance, which then signs in and finishes.
        ActivityLogin login = form.recreate().get();
        assertEquals(EMAIL, text(login, R.id.txtEmail));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    /** Signs in with remember-me on or off; returns the launcher started next. */
    private ActivityLogin signInAndRestart(boolean remember) {
        // Builds a form, signs in, then builds a second form, which can show only what the first
        // one stored.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtSiteURL)).setText(server.url());
        ((EditText) login.findViewById(R.id.txtEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(PASSWORD);
        ((ToggleButton) login.findViewById(R.id.togglebutton)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The second form is built only after the first has started MainActivity, so the sign-in
        // has finished.
        return Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    private static String text(ActivityLogin login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void rememberMeRefillsTheFormOnTheNextStart() {
        ActivityLogin next = signInAndRestart(true);
        assertTrue(((ToggleButton) next.findViewById(R.id.togglebutton)).isChecked());
        assertEquals(server.url(), text(next, R.id.txtSiteURL));
        assertEquals(EMAIL, text(next, R.id.txtEmail));
        assertEquals(PASSWORD, text(next, R.id.txtPassword));

        // Turning remember-me off on a later sign-in clears the stored email and password, so the
        // next form opens with them empty.
        next = signInAndRestart(false);
        assertFalse(((ToggleButton) next.findViewById(R.id.togglebutton)).isChecked());
        assertEquals("", text(next, R.id.txtEmail));
        assertEquals("", text(next, R.id.txtPassword));
    }
}
