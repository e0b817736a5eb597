/*
 * Starts the server on the data folder named by the stubs.data system property, finds and starts
 * the launcher activity in the same way as the host's launcher intent, then prints the visible
 * text of its first screen. It holds no assertions and always stops the server at the end.
 */
package com.pelronix.tkrototherm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import stubs.server.ProspectorServer;
import stubs.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way its host does, and no more: the stand-in server on 127.0.0.1, then
 * the manifest's launcher activity under Robolectric, and prints what its screen shows.
 * Run it with: mvn -B -q test -Dtest=StartApp -Dtests.quiet=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 is passed through to the server, and the address it ends up on is printed from
        // url() on the next line.
        ProspectorServer server = new ProspectorServer(0, Store.load(Paths.get(System.getProperty("stubs.data")))).begin();
        System.out.println("Stand-in server: " + server.url() + " (type it as the site URL)");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity is resolved from the manifest's launcher entry for this package, not named
        // in code; with no such entry resolveActivity returns null and the next line throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before it is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Work posted to the main looper during start-up is run here, so the printed screen
        // includes it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE (GONE or INVISIBLE) returns at once, and none of its children
        // are printed either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses; a field with no hint prints "(null)",
            // because Java string concatenation turns null into "null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so the lines come out in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
