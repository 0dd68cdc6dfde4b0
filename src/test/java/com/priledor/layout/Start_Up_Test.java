/*
 * Drives the Start_Up launch screen under Robolectric, with the Backend helpers started before and
 * stopped after each test. It checks what a launch leaves behind: the saved links, the intro shown
 * only on the first run, the update notice for a newer server version, and the loss of only the
 * access whose code changed. It also checks the retry path when the server cannot be reached or
 * answers badly.
 */
package com.priledor.layout;

import static com.priledor.layout.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the first-run intro and the update notice. */
@RunWith(RobolectricTestRunner.class)
public class Start_Up_Test {

    @Before
    public void startBackend() throws Exception {
        start();
    }

    @After
    public void stopBackend() {
        stop();
    }

    @Test
    public void launchSavesTheLinksAndShowsTheIntroOnlyOnce() throws Exception {
        home();
        SharedPreferences links = prefs("Links");
        for (String key : new String[]{"login", "sign_up", "event_list", "enroll", "top_events", "dummy"}) {
            assertEquals("http://eventhub.example/" + key + ".php", links.getString(key, null));
        }
        // The first launch marks the intro as seen, which decides what the second launch below
        // does.
        assertEquals("seen", prefs("Intro").getString("first", null));

        // On a second launch, Start_Up still moves on to Message, but because "first" is already
        // "seen" the intro is expected to finish at once and hand over to MainActivity.
        Start_Up again = open(Start_Up.class);
        idleUntil(again::isFinishing);
        Message intro = next(again, Message.class);
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheIntroClosesItWithoutSaving() {
        Message intro = open(Message.class);
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // Leaving by Back must not store "seen", so a later launch still counts as a first run.
        assertNull(prefs("Intro").getString("first", null));
    }

    @Test
    public void aNewerServerVersionOpensTheUpdateNotice() throws Exception {
        // The server reads "version" from its data on every /links.php request, so this change is
        // seen by the launch below; the test relies on 18 being above the app's own version.
        server.data().put("version", 18);
        Start_Up start = open(Start_Up.class);
        idleUntil(start::isFinishing);
        Update_App update = next(start, Update_App.class);
        assertEquals("Update available", ((TextView) update.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aChangedAccessCodeWithdrawsThatAccessOnly() throws Exception {
        // Both accesses start granted; start-up should keep the one whose stored code still
        // matches the server's and set the other to "No", and here only pay_access is expected to
        // change.
        prefs("MyPrefs").edit().putString("access", "Yes").putString("access_code", "STAFF-ACCESS")
                .putString("pay_access", "Yes").putString("pay_access_code", "OLD-CODE").commit();
        Start_Up start = open(Start_Up.class);
        idleUntil(start::isFinishing);
        assertEquals("Yes", prefs("MyPrefs").getString("access", null));
        assertEquals("No", prefs("MyPrefs").getString("pay_access", null));
    }

    @Test
    public void noAnswerShowsRetryWhichLoadsAgain() throws Exception {
        unreachable();
        Start_Up start = open(Start_Up.class);
        View retry = start.findViewById(R.id.Retry);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The count taken after the first failed load must still hold after two more loads.
        long dispatchers = dispatchers();

        // An empty JSON object carries none of the link fields, so this load fails with the
        // generic error toast rather than the no-connection one.
        answering("{}");
        retry.performClick();
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());

        // Routing requests back through the in-memory server lets the third load succeed; with no
        // "seen" stored, the intro follows.
        proxy(server.port());
        retry.performClick();
        idleUntil(start::isFinishing);
        next(start, Message.class);
        assertEquals("each load reuses the app's request queue", dispatchers, dispatchers());
    }
}
