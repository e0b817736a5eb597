package com.pelronix.tkrototherm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelronix.tkrototherm.service.SignalRService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.server.ProspectorServer;
import stubs.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: the stand-in server on 127.0.0.1 with a fresh copy of its data,
 * the launcher, the sign-in form, then MainActivity with the chat service bound.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String EMAIL = "sam@example.com";
    static final String PASSWORD = "field123";

    protected ProspectorServer server;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = new ProspectorServer(0, Store.load(Paths.get(System.getProperty("stubs.data")))).begin();
        System.setProperty("directions.url", server.url() + "/maps/api/directions/xml");
    }

    @After
    public void stopServer() {
        // The activities are never stopped here, so their repeating notification polls are ended
        // by hand; left running they would reach into the tests that follow.
        for (MainActivity activity : launched) {
            if (activity.timer != null) activity.timer.cancel();
        }
        launched.clear();
        // Results of tasks still running would otherwise reach the main looper after the test ends.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        server.stop();
    }

    private static final List<MainActivity> launched = new ArrayList<>();

    /** Opens MainActivity from the intent, as Android does. */
    protected static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        launched.add(activity);
        return activity;
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the running background tasks finish and their results reach the screen. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills and submits the sign-in form; returns the launcher. */
    protected ActivityLogin submitLogin(String email, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.txtSiteURL)).setText(server.url());
        ((EditText) login.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        ((Button) login.findViewById(R.id.btnLogin)).performClick();
        return login;
    }

    /** Signs in as Sam and opens MainActivity from the intent the launcher starts. */
    protected MainActivity signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    /** Signs in as the given seeded user and opens MainActivity. */
    protected MainActivity signIn(String email, String password) {
        ActivityLogin login = submitLogin(email, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        SignalRService chat = Robolectric.setupService(SignalRService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SignalRService.class), chat.onBind(intent));
        main = launch(intent);
        settle();
        return main;
    }

    /** True while a progress dialog (a load, an upload or the sync) is showing. */
    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static void goOffline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    static void goOnline() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The fragment shown in MainActivity's content frame. */
    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static <T extends Activity> void assertStarted(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().equals(type.getName()));
    }

    /**
     * A stand-in for a Google map's drawing interfaces (a renderer Robolectric does not run): it
     * records the markers, lines and camera bounds handed to it and does nothing else.
     */
    static Object recorder(Class<?> type, List<Object> drawn) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && (args[0] instanceof MarkerOptions || args[0] instanceof PolylineOptions || args[0] instanceof LatLngBounds)) {
                drawn.add(args[0]);
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r.isInterface()) return recorder(r, drawn);
            return null;
        });
    }
}
