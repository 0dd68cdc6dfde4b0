/*
 * Tests the home screen that Backend.From_Home builds before each test. loadTrends then waits for
 * the six trends from the backend, and tapTrend lays out a row, taps its picture and returns the
 * intent started. The tests check which screen or outside intent each trend type starts, and that
 * each of the ten cards opens Branch_Event with its branch name. They also cover the profile,
 * title and developer buttons, retry after a failed load, and the map screen.
 */
package com.priledor.layout;

import static com.priledor.layout.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its trends, the credits and the map. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity_Test extends Backend.From_Home {

    /**
     * The order matches the ids card1 to card10: BRANCHES[i] belongs to card(i+1), so BRANCHES[3],
     * "Computer Science", is card4.
     */
    static final String[] BRANCHES = {"Cultural Events", "Mechanical", "Electronics & Communication",
            "Computer Science", "Marine", "Automobile", "Electrical & Electronics", "Information Science",
            "Aeronautical", "Nanotechnology"};

    RecyclerView trends;

    @Before
    public void loadTrends() throws Exception {
        trends = home.findViewById(R.id.trends);
        idleUntil(() -> trends.getAdapter().getItemCount() == 6);
    }

    /**
     * Returns the popped intent, or null when the tap started nothing. row measures and lays the
     * list out at 1080×1920 on every call, so off-screen rows still get view holders.
     */
    Intent tapTrend(int position) {
        row(trends, position).findViewById(R.id.trend_image).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeListsTheTrendsInOrderAfterStartingPushNotifications() throws Exception {
        String[] names = {"Code Sprint", "Fest Poster", "Follow us", "Fest Website", "Watch the Teaser", "Schedule"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(trends, i).findViewById(R.id.Name)).getText().toString());
        }
        ImageView thumbnail = row(trends, 0).findViewById(R.id.trend_image);
        idleUntil(() -> thumbnail.getDrawable() != null);
        // The first log under this tag records the options the home screen starts push
        // notifications with.
        assertEquals("started: inFocusDisplaying=Notification, unsubscribeWhenNotificationsAreDisabled=true",
                ShadowLog.getLogsForTag("OneSignal").get(0).msg);
    }

    @Test
    public void eachTrendTypeOpensItsOwnView() {
        Intent event = tapTrend(0);
        assertEquals(Enroll_Contestants.class.getName(), event.getComponent().getClassName());
        assertEquals("101", event.getStringExtra("competition_id"));
        assertEquals("One laptop each. Questions to codesprint@eventhub.example", event.getStringExtra("competition_rules"));
        // Trend 0 is an event, so the whole event, rules and flag included, travels as extras to
        // Enroll_Contestants.
        assertEquals(1, event.getIntExtra("competition_flag", 0));

        Intent image = tapTrend(1);
        assertEquals(Image.class.getName(), image.getComponent().getClassName());
        assertEquals("http://eventhub.example/images/poster.png", image.getStringExtra("image"));

        Intent instagram = tapTrend(2);
        // Trend 2 targets one app's package with a profile URL instead of a screen of this app.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/eventhub", instagram.getDataString());

        Intent page = tapTrend(3);
        assertEquals(Browser_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://eventhub.example/fest", page.getStringExtra("feed_url"));

        Intent view = tapTrend(4);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://eventhub.example/teaser", view.getDataString());

        // Trend 5 asks any viewer for a PDF by type and URL.
        Intent pdf = tapTrend(5);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("http://eventhub.example/schedule.pdf", pdf.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the intent. The same PDF tap then records no start and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapTrend(5));
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCardOpensItsBranch() {
        for (int i = 0; i < BRANCHES.length; i++) {
            // Each card id is looked up by its name, "card1" to "card10".
            tap(home, home.getResources().getIdentifier("card" + (i + 1), "id", home.getPackageName()));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Branch_Event.class.getName(), intent.getComponent().getClassName());
            assertEquals(BRANCHES[i], intent.getStringExtra("branch_name"));
        }
    }

    @Test
    public void profileDeveloperAndTitleOpenTheirScreens() {
        tap(home, R.id.profile);
        // Profile leads to Login_Activity until the session is logged in, and to New_Profile
        // afterwards.
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        new SessionManager(home).setLogin(true);
        tap(home, R.id.profile);
        assertEquals(New_Profile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home, R.id.title);
        // The title does nothing without the staff flag. With "access" set to "Yes", it opens the
        // certificate college list.
        assertNull(shadowOf(home).getNextStartedActivity());
        staff("access");
        tap(home, R.id.title);
        assertEquals(Certificate_College_List.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home, R.id.developer);
        Developer developer = next(home, Developer.class);
        tap(developer, R.id.back);
        assertTrue(developer.isFinishing());
    }

    @Test
    public void noAnswerShowsRetryWhichLoadsAgain() throws Exception {
        unreachable();
        // A fresh MainActivity is opened while the proxy points nowhere, because the home from
        // setup has already loaded.
        MainActivity offline = open(MainActivity.class);
        View retry = offline.findViewById(R.id.Retry);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        // Restoring the proxy before Retry lets the same screen load all six trends.
        proxy(server.port());
        retry.performClick();
        RecyclerView list = offline.findViewById(R.id.trends);
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void theMapShowsItsPictureAndBackCloses() throws Exception {
        View_Image map = open(View_Image.class);
        ImageView picture = map.findViewById(R.id.fee);
        // The map picture loads asynchronously; back_image then finishes the screen.
        idleUntil(() -> picture.getDrawable() != null);
        tap(map, R.id.back_image);
        assertTrue(map.isFinishing());
    }
}
