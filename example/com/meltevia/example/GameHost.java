/*
 * Runs the module interactively under Robolectric, outside a normal test run. main runs the single
 * test through JUnitCore, prints each failure's trace and exits with 0 or 1. run wires an XMSDK to
 * a GameActivity, then relays each input line as a readMethod call. After each call, settle runs
 * twice. Each time it launches what the module started, tears down what finished, and prints new
 * toasts and the visible text only when these change. started, lastScreen and toasts carry over
 * from one call to the next, so each report shows only what changed.
 */
package com.meltevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.XMSDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a game's shell does it: a game activity creates the module, hands it itself
 * and a channel that prints what the game gets back, and relays the game's calls, read from
 * standard input one "code data" a line. Android is Robolectric here.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * Controllers of the activities launched for the module, kept so settle can drive each one
     * through destroy once it finishes.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Screen text printed last, used to print only when the screen changes; starting at "" means
     * an empty screen on the first settle prints nothing.
     */
    private String lastScreen = "";
    /**
     * Toasts already reported; when several toasts appear within one settle, only the latest one's
     * text is printed.
     */
    private int toasts;

    public static void main(String[] args) {
        // The Android environment exists only inside run, because RobolectricTestRunner builds it
        // for the test and not for main.
        Result result = JUnitCore.runClasses(GameHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Static nested and public, so Robolectric can build it without an enclosing GameHost.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android refuses window features requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(new FrameLayout(this));
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, so the module's logs appear between the echoed
        // input lines.
        ShadowLog.stream = System.out;
        // Stays empty unless the JVM is started with -Dumeng.key=...
        WindowHelper.UMENG = System.getProperty("umeng.key", "");
        // setup takes the activity through create, start and resume, so it is already showing when
        // the module first uses it.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        XMSDK sdk = new XMSDK();
        sdk.mactivity = game;
        sdk.m_JsCAll = (method, data) -> System.out.println("game <- " + method + " " + data);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at end of input, when readLine returns null, for example when a piped file ends.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // The limit of two keeps inner spaces in the data: "5 a b" gives code 5 and data "a
            // b", and "-7" gives data "". A non-numeric code makes parseInt throw, which fails the
            // test and exits with 1.
            String[] parts = line.split("\\s+", 2);
            System.out.println("> " + line);
            sdk.readMethod(Integer.parseInt(parts[0]), parts.length > 1 ? parts[1] : "");
            // The zero-length settle reports what happens at once; the five-second one then lets
            // delayed work, such as ad timers, fire and print separately.
            settle(game, Duration.ZERO);
            settle(game, Duration.ofSeconds(5));
        }
    }

    /** Lets the main looper run for the given time, starts what the module started, prints what shows. */
    private void settle(Activity game, Duration time) throws Exception {
        // Advances the looper clock and runs every task that falls due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
            // An intent with no component is taken to be a permission request: its permission
            // names are printed and nothing is launched.
            if (intent.getComponent() == null) {
                System.out.println("asks for: " + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                continue;
            }
            // The named class must be an Activity on the classpath; otherwise forName or
            // asSubclass throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup());
            // Runs whatever the new activity posted during its setup before the next intent is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Iterates over a copy because started is changed inside the loop.
        for (ActivityController<?> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                // Finishing alone does not run the remaining lifecycle, so the controller drives
                // pause, stop and destroy.
                controller.pause().stop().destroy();
                started.remove(controller);
                System.out.println("finished: " + controller.get().getClass().getSimpleName());
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        StringBuilder screen = new StringBuilder();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each attached root window counts, so dialogs and popups show up alongside the activity.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            // Windows without visible text are skipped, so an all-empty screen prints "(nothing
            // shows)".
            if (!texts.isEmpty()) {
                CharSequence title = ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle();
                // The greedy regex keeps only what follows the last '.', '/' or '$': a title
                // "a/b.C$D" prints as "D".
                screen.append("window ").append(title.toString().replaceAll(".*[./$]", "")).append(": ")
                        .append(String.join(" | ", texts)).append('\n');
            }
        }
        if (!screen.toString().equals(lastScreen)) {
            lastScreen = screen.toString();
            System.out.print(lastScreen.isEmpty() ? "(nothing shows)\n" : lastScreen);
        }
    }

    /**
     * Collects text depth-first; a view that is not VISIBLE hides its whole subtree, empty texts
     * are skipped and newlines become spaces so each window fits on one line.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
