// The start: Robolectric stands in for the TV (the host), a 1280x720 landscape screen. It starts the
// stand-in platform server, points the app's own setting perf_key_host_address at it, launches one
// of the manifest's launcher entries (-Dstart.activity, by default the first), follows the screens
// the app itself opens and prints each screen's class and visible texts. Keys named in
// -Dstart.keys (e.g. RIGHT,RIGHT,RIGHT,RIGHT,CENTER) are pressed one at a time whenever the current
// screen has settled, as a user with a remote would; LAUNCHER starts the entry again from the TV's
// launcher. As the TV does, it moves the focus with the arrows a screen leaves unhandled, stops a
// screen that another covers and brings it back (restarted, with the result it asked for) when that
// one closes, and lets screen time pass a frame at a time. A page that another app on the TV opens
// (its web browser, which is not the stock one) is printed, not followed.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class StartApp {

    /** Rounds of 100 ms the host waits at most for a screen to settle. */
    private static final int SETTLE_ROUNDS = 100;

    /** The screens started and not yet destroyed. */
    private static final Map<Activity, ActivityController<? extends Activity>> RUNNING =
            new HashMap<Activity, ActivityController<? extends Activity>>();

    @Test
    public void start() throws Exception {
        PlatformServer server = new PlatformServer().start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("set_xml", Context.MODE_PRIVATE).edit()
                .putString("perf_key_host_address", server.hostAddress()).commit();
        List<String> keys = new ArrayList<String>();
        for (String k : System.getProperty("start.keys", "").split(",")) {
            if (!k.trim().isEmpty()) keys.add(k.trim());
        }
        setUpTheTv(app);
        Intent launch = launcherEntry(app, System.getProperty("start.activity", ""));
        Activity current = start(launch);
        Deque<Activity> callers = new ArrayDeque<Activity>(); // screens waiting for a result
        Deque<Intent> asked = new ArrayDeque<Intent>();
        String shown = "";
        int quiet = 0;
        for (int step = 0; step < 60 && current != null; step++) {
            settle(current);
            String screen = describe(current);
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println(screen);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
                System.out.println("  (another app opens " + next.getDataString() + ")");
                continue;
            }
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
                if (current.isFinishing()) {
                    RUNNING.remove(current).pause().stop().destroy();
                } else if (forResult != null) {
                    RUNNING.get(current).pause().stop();
                    callers.push(current);
                    asked.push(forResult.intent);
                }
                current = start(next);
                continue;
            }
            if (current.isFinishing() && !callers.isEmpty()) {
                // the system hands the result back to the screen that asked for it
                Activity caller = callers.pop();
                RUNNING.remove(current).pause().stop().destroy();
                RUNNING.get(caller).restart();
                shadowOf(caller).receiveResult(asked.pop(), shadowOf(current).getResultCode(),
                        shadowOf(current).getResultIntent());
                RUNNING.get(caller).resume();
                current = caller;
                continue;
            }
            if (keys.isEmpty()) {
                // no more keys: the screen may still be working (a speed test, a download)
                if (++quiet > 1) {
                    break;
                }
                continue;
            }
            if (keys.get(0).equals("LAUNCHER")) {
                System.out.println("  (" + keys.remove(0) + ")");
                current = start(launch);
                continue;
            }
            press(current, keys.remove(0));
        }
        System.out.println("(server saw: " + server.requests() + ")");
        server.stop();
    }

    /** The TV has a web browser, not the stock one, and refuses a screen that no app on it has. */
    public static void setUpTheTv(Context app) {
        ComponentName browser = new ComponentName("tv.web", "tv.web.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf((Application) app).checkActivities(true);
    }

    /** The manifest's launcher entry whose class is named (simply or in full); the first for "". */
    private static Intent launcherEntry(Context app, String name) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            String cls = entry.activityInfo.name;
            if (name.isEmpty() || cls.equals(name) || cls.endsWith("." + name)) {
                return new Intent(main).setClassName(app, cls);
            }
        }
        throw new IllegalArgumentException("no launcher entry " + name);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        RUNNING.put(screen.get(), screen);
        return screen.get();
    }

    /**
     * Lets time pass until the screen has looked the same for five seconds (a speed test shows no
     * change for some seconds), or a new screen is asked for.
     */
    private static void settle(Activity activity) throws InterruptedException {
        String last = "";
        int same = 0;
        for (int i = 0; i < SETTLE_ROUNDS && same < 50; i++) {
            Thread.sleep(100);
            frames(200);
            String now = describe(activity);
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return;
            }
        }
    }

    /**
     * Lets screen time pass a frame at a time, as the TV does: a task that posts itself again at
     * once (a gallery's fling) runs until the next frame, when the clock moves on.
     */
    private static void frames(int millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < millis; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int n = 0; n < 100 && !main.isIdle(); n++) {
                main.runOneTask();
            }
        }
    }

    private static void press(Activity activity, String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + (name.equals("CENTER") ? "DPAD_CENTER"
                : name.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + name : name));
        System.out.println("  (key " + name + ")");
        Dialog dialog = null; // the keys go to the top window: this screen's newest open dialog
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onScreen(d, activity)) {
                dialog = d;
            }
        }
        Window.Callback screen = dialog != null ? dialog : activity;
        View window = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        boolean handled = screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // an arrow the screen leaves to the system moves the focus, as the TV's window does
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.findFocus();
        if (!handled && direction != 0) {
            View next = focused == null ? null : focused.focusSearch(direction);
            if (focused == null) {
                window.requestFocus(direction);
            } else if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /** An open dialog made on this screen (its context wraps the activity). */
    private static boolean onScreen(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.isShowing() && context == activity;
    }

    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        texts(activity.getWindow().getDecorView(), sb);
        for (Dialog d : new LinkedHashSet<Dialog>(ShadowDialog.getShownDialogs())) { // once, if shown again
            if (onScreen(d, activity)) {
                sb.append("  [dialog]\n");
                texts(d.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
