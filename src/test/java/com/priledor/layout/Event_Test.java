/*
 * Tests Branch_Event and Enroll_Contestants against the local backend that Backend.From_Home
 * starts before each test, along with the home screen. The helpers chain together: branch taps a
 * home card and builds the Branch_Event from the intent it started, and events idles until that
 * list holds the expected rows. details combines both and turns a row tap into an
 * Enroll_Contestants screen. Tests set login either through SessionManager or by a real sign-up
 * and log-in, and staff access through the shared "MyPrefs" preferences. Both are set before the
 * tap that depends on them.
 */
package com.priledor.layout;

import static com.priledor.layout.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A branch's events, enrolling in one, its links and a trend's picture. */
@RunWith(RobolectricTestRunner.class)
public class Event_Test extends Backend.From_Home {

    /**
     * Taps a home card and builds the Branch_Event from the intent that the tap started. next
     * asserts that the started screen really is Branch_Event, so a card wired to another screen
     * fails here.
     */
    Branch_Event branch(int card) {
        tap(home, card);
        return next(home, Branch_Event.class);
    }

    /**
     * Polls the main looper until the adapter holds exactly count rows. idleUntil fails the test
     * after 500 rounds. The adapter must be set by the time the lambda first runs, because
     * getAdapter returns null otherwise and the check throws.
     */
    static RecyclerView events(Branch_Event screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the event at the position in its branch and opens its details. */
    Enroll_Contestants details(int card, int position) throws InterruptedException {
        Branch_Event screen = branch(card);
        // Both branches used with details hold two events in these tests, so events waits for 2.
        // The tap goes to the row's Rel view, which opens details only when logged in; the first
        // test shows the same tap opening Sign_Up otherwise.
        row(events(screen, 2), position).findViewById(R.id.Rel).performClick();
        return next(screen, Enroll_Contestants.class);
    }

    /**
     * Fires the first ClickableSpan over the whole text, as a tap on a link would. It throws if
     * the text is not Spanned or holds no span.
     */
    static void tapLink(TextView view) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void aBranchListsItsEventsAndATapAsksForSignUpUntilLoggedIn() throws Exception {
        // card4 is Computer Science, as the title assertion shows, and it is the branch whose two
        // events the other tests rely on.
        Branch_Event screen = branch(R.id.card4);
        assertEquals("Computer Science", text(screen, R.id.title));
        RecyclerView list = events(screen, 2);
        assertEquals("Code Sprint", ((TextView) row(list, 0).findViewById(R.id.event_name)).getText().toString());
        assertEquals("Web Weavers", ((TextView) row(list, 1).findViewById(R.id.event_name)).getText().toString());
        // Without the staff flag in MyPrefs, the row's Enroll button stays GONE. The staff test
        // below sets that flag and can click it.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.Enroll).getVisibility());

        row(list, 0).findViewById(R.id.Rel).performClick();
        // getNextStartedActivity pops the recorded intent. The Sign_Up start is therefore consumed
        // here and does not reach the next assertion.
        assertEquals(Sign_Up.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        new SessionManager(screen).setLogin(true);
        // Once logged in, row 1's view_button opens details with that row's event data as extras:
        // id 102, its date, and a participant maximum of 3.
        row(list, 1).findViewById(R.id.view_button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Enroll_Contestants.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("competition_id"));
        assertEquals("14 March", intent.getStringExtra("competition_date"));
        assertEquals(3, intent.getIntExtra("max_part", 0));
    }

    @Test
    public void staffButtonsOpenSpotEnrollmentAndTheParticipants() throws Exception {
        // The staff flag is written before the branch opens. The first row's Enroll and insight
        // buttons then start the staff screens, carrying that event's id 101, minimum count 1 and
        // name.
        staff("access");
        Branch_Event screen = branch(R.id.card4);
        View first = row(events(screen, 2), 0);
        first.findViewById(R.id.Enroll).performClick();
        Intent spot = shadowOf(screen).getNextStartedActivity();
        assertEquals(Spot_Enrollment.class.getName(), spot.getComponent().getClassName());
        assertEquals("101", spot.getStringExtra("event_count_id"));
        assertEquals(1, spot.getIntExtra("event_min_count", 0));
        first.findViewById(R.id.insight_button).performClick();
        Intent count = shadowOf(screen).getNextStartedActivity();
        assertEquals(Event_Count.class.getName(), count.getComponent().getClassName());
        // The extra keys are checked exactly as written, because the target screens read them by
        // these strings.
        assertEquals("Code Sprint", count.getStringExtra("event_count_nam"));
    }

    @Test
    public void aBranchShowsTheServersMessageOrRetry() throws Exception {
        // card5 (Marine) gets a message from the server instead of events. The screen shows it in
        // Error_Text rather than listing rows.
        Branch_Event marine = branch(R.id.card5);
        TextView error = marine.findViewById(R.id.Error_Text);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No events in this branch yet", error.getText().toString());

        // The proxy is repointed before the branch opens, so its first request gets no answer. The
        // screen then shows Retry and toasts that there is no connection.
        unreachable();
        Branch_Event offline = branch(R.id.card4);
        View retry = offline.findViewById(R.id.Retry);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The proxy goes back to the live server before Retry is tapped. The same screen then
        // loads both events, which shows that Retry issues a fresh request.
        proxy(server.port());
        retry.performClick();
        events(offline, 2);
    }

    @Test
    public void enrollingRegistersTheLoggedInUserOnce() throws Exception {
        signUp("Asha", "asha@college.example", "City College");
        Login_Activity login = logIn("asha@college.example", "secret");
        // Waiting until Login_Activity finishes means the log-in answer has been handled before
        // details are opened.
        idleUntil(login::isFinishing);

        Enroll_Contestants event = details(R.id.card4, 0);
        assertEquals("Code Sprint", text(event, R.id.competition_name));
        assertEquals("Venue : CS Lab 2", text(event, R.id.Venue));
        assertEquals("Time : 10:00 AM", text(event, R.id.time));
        assertEquals("Date : 14 March", text(event, R.id.Day));
        // Code Sprint is not a team event, so the team section stays GONE. The labelled fields
        // show the server's values with their prefixes.
        assertEquals(View.GONE, event.findViewById(R.id.team).getVisibility());
        tap(event, R.id.reg_lay);
        // A successful registration finishes the details screen and toasts the server's
        // confirmation.
        idleUntil(event::isFinishing);
        assertEquals("Enrollment successful", ShadowToast.getTextOfLatestToast());

        // A fresh details screen for the same event is refused by the server the second time. The
        // refusal comes as a dialog, and the screen stays open.
        Enroll_Contestants again = details(R.id.card4, 0);
        tap(again, R.id.reg_lay);
        assertEquals("Already registered for this event", dialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void registrationShowsOnlyWhenOpenAndTeamsOnlyForTeamEvents() throws Exception {
        new SessionManager(home).setLogin(true);
        // In card2, row 0 is a team event with registration shown, and row 1 hides reg_lay.
        Enroll_Contestants team = details(R.id.card2, 0);
        assertEquals(View.VISIBLE, team.findViewById(R.id.team).getVisibility());
        assertEquals(View.VISIBLE, team.findViewById(R.id.reg_lay).getVisibility());
        Enroll_Contestants closed = details(R.id.card2, 1);
        assertEquals(View.GONE, closed.findViewById(R.id.reg_lay).getVisibility());
    }

    @Test
    public void linksOpenTheBrowserOrMailAndCallDialsWithPermission() throws Exception {
        new SessionManager(home).setLogin(true);
        Enroll_Contestants event = details(R.id.card4, 0);
        // The content text's link opens Browser_Activity, whose WebView loads the event page.
        tapLink(event.findViewById(R.id.content));
        Browser_Activity browser = next(event, Browser_Activity.class);
        WebView web = browser.findViewById(R.id.web);
        assertEquals("http://eventhub.example/code-sprint", shadowOf(web).getLastLoadedUrl());

        // The Rules link starts a chooser wrapping a mailto intent. The intent carries the event's
        // address and uses the event name as the subject.
        tapLink(event.findViewById(R.id.Rules));
        Intent chooser = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("codesprint@eventhub.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Code Sprint", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(event, R.id.call);
        // Without CALL_PHONE the tap only toasts the denial and starts nothing. After the grant,
        // the same tap starts ACTION_CALL to the event's number.
        assertEquals("Permission Denied\n[android.permission.CALL_PHONE]", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(event).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(event, R.id.call);
        Intent call = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000101", call.getDataString());
    }

    @Test
    public void aPictureTrendShowsItsNameAndPicture() throws Exception {
        RecyclerView trends = home.findViewById(R.id.trends);
        // The home list must hold all six trends before row 1, the picture trend, can be tapped.
        idleUntil(() -> trends.getAdapter().getItemCount() == 6);
        row(trends, 1).findViewById(R.id.trend_image).performClick();
        Image image = next(home, Image.class);
        assertEquals("Fest Poster", text(image, R.id.title));
        ImageView picture = image.findViewById(R.id.picture);
        // The picture arrives asynchronously, so the test waits for a drawable before checking
        // that back finishes the screen.
        idleUntil(() -> picture.getDrawable() != null);
        tap(image, R.id.back);
        assertTrue(image.isFinishing());
    }
}
