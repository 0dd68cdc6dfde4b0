/*
 * Drives the app screen by screen from its launcher intent, building each next screen from the
 * intent the previous one started. The walk stops at the first screen that starts nothing within
 * its wait. The backend is stopped in the finally block even when a screen fails to build.
 */
package com.priledor.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric plays the device. Starts the backend stand-in, launches the app's launcher
 * activity and follows the screens that the app opens by itself, printing each one's visible
 * texts. Surefire's default includes skip it; run it with: mvn -B test -Dtest=Launch_App
 */
@RunWith(RobolectricTestRunner.class)
public class Launch_App {

    @Test
    public void launch() throws Exception {
        Backend.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                // The started component's class is loaded by name; asSubclass throws if it is not
                // an Activity.
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Waits up to 250 rounds for the screen to start another, each round 20 ms of
                // looper time plus 20 ms of real sleep. This lets Volley answers from background
                // threads reach the main thread. peek leaves the intent queued for the pop below.
                for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                System.out.println("== " + screen.getSimpleName());
                print(activity.getWindow().getDecorView());
                // A screen that started nothing yields null here, which ends the walk after its
                // texts are printed.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            Backend.stop();
        }
    }

    /**
     * Walks the view tree depth-first and prints non-empty texts. A view that is not VISIBLE skips
     * its whole subtree, so visible children of a hidden parent are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
