/*
 * Base class for the Robolectric tests. Before each test it clears the static state the app
 * carries between screens, empties the database caches, starts a PlatformServer and saves its
 * address as the app's host. After each test it stops the server. Helpers launch activities, pump
 * the main looper while polling a condition, take the next started screen, and press keys or click
 * dialog buttons by their text.
 */
package cn.tellanor.client.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.DbHolder;
import cn.tellanor.client.utils.ServerLoader;
import cn.tellanor.client.utils.UserSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PlatformServer;
import standin.StartApp;

/** Runs the app against a fresh stand-in server; statics the app keeps across screens are reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected PlatformServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        // Private static fields are nulled by reflection, so no database handle, settings object
        // or flag from an earlier test in the same JVM is carried into the next.
        reset(DbHolder.class, "db");
        reset(ConStantUrl.class, "instance");
        reset(ConStantUrl.class, "prefs");
        // Both the activity's static database and FinalDb's private instances map are cleared, so
        // a fresh database is opened against this test's application.
        GameBaseMainActivity.finalDb = null;
        ((Map<?, ?>) field(FinalDb.class, "instances").get(null)).clear();
        ServerLoader.testing = false;
        WelcomeBaseActivity.skipWelcome = false;
        GameActivity.m_GameInfo = new GlobalInfo();
        GameActivity.stopping_game = false;
        MainActivityN.playedRefreshPending = false;
        // start() returns the server, so the call is chained; hostAddress() is a host:port string.
        server = new PlatformServer().start();
        app = RuntimeEnvironment.getApplication();
        // Uses commit, which writes synchronously, so the address is stored before any activity
        // reads set_xml.
        app.getSharedPreferences("set_xml", Context.MODE_PRIVATE).edit()
                .putString("perf_key_host_address", server.hostAddress()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void reset(Class<?> c, String name) throws Exception {
        field(c, name).set(null, null);
    }

    protected String uuid() {
        return UserSettings.obtain(app).getUuid();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, post-create, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the manifest's launcher activity, as the TV does. */
    protected Activity launchLauncher() throws ClassNotFoundException {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    /** Lets real and looper time pass until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // Runs up to 100 rounds. Each one sleeps 100 ms of real time so background threads can
        // progress, then advances the paused main looper by 200 ms so posted and delayed tasks
        // run. The looper clock can therefore move up to 20 s while real time reaches 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The condition is checked once more after the last round, so one met on the final idle
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the activity asks for another screen, and returns that intent. */
    protected static Intent nextScreen(Activity activity) {
        // peek leaves the intent queued and get then removes it, so each call consumes one started
        // screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String texts(Activity activity) {
        return StartApp.describe(activity);
    }

    protected static void press(Activity activity, int keyCode) {
        // Sends both halves of the key, so handlers that act on either key-down or key-up see the
        // press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Clicks the button with this text in the dialog. */
    protected static void clickButton(Dialog dialog, String text) {
        assertTrue("no button " + text, clickIn(dialog.getWindow().getDecorView(), text));
    }

    private static boolean clickIn(View view, String text) {
        // contentEquals compares against the CharSequence's content, so styled button text still
        // matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        // Depth-first search that stops at the first matching button. performClick returns false
        // when the button has no click listener, which fails clickButton's assertion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static Dialog latestDialog() {
        // This is the most recent dialog Robolectric recorded; callers check for null and
        // isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }
}
