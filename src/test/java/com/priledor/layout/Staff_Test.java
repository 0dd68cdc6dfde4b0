/*
 * Tests the staff flows: access-code verification, spot enrollment and the participant list behind
 * Branch_Event's staff buttons, day passes, and the certificate college list. Tests share state
 * through MyPrefs and through users that signUp creates on the backend during the test, so the
 * helpers build on each other. staffRow returns the first event row with staff buttons, and
 * openFrom and spotEnroll start screens from those buttons. payments signs a staff user in and
 * reaches Payment_Verification, where payee looks up a UID.
 */
package com.priledor.layout;

import static com.priledor.layout.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The access codes and the screens behind them. */
@RunWith(RobolectricTestRunner.class)
public class Staff_Test extends Backend.From_Home {

    /** Types a code into a verification screen and taps Verify. */
    static <T extends Activity> T enterCode(Class<T> screen, String code) {
        // Does not wait for any answer; each caller idles on the outcome it expects.
        T activity = open(screen);
        type(activity, R.id.Email, code);
        tap(activity, R.id.Login_Button);
        return activity;
    }

    /**
     * Checks the steps in order. An empty code sets a field error and a wrong code gives a dialog,
     * neither storing access. An empty JSON answer toasts a failure. Only the right code finishes
     * the screen and stores "Yes" under access and the code under codeKey.
     */
    void checkCode(Class<? extends Activity> screen, String code, String access, String codeKey) throws Exception {
        Activity empty = enterCode(screen, "");
        assertNotNull(((EditText) empty.findViewById(R.id.Email)).getError());
        enterCode(screen, "WRONG");
        assertEquals("Enter a valid Access Code", dialog());
        assertNull(prefs("MyPrefs").getString(access, null));

        // From here every request gets "{}" from a server that stays up until Backend.stop in
        // @After.
        answering("{}");
        enterCode(screen, code);
        // The latest dialog is the progress dialog shown on Verify. Once it is no longer showing,
        // the answer has been handled.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        proxy(server.port());

        Activity right = enterCode(screen, code);
        idleUntil(right::isFinishing);
        assertEquals("Yes", prefs("MyPrefs").getString(access, null));
        assertEquals(code, prefs("MyPrefs").getString(codeKey, null));
    }

    @Test
    public void theAccessCodeGrantsAccess() throws Exception {
        checkCode(Verification_Activity.class, "STAFF-ACCESS", "access", "access_code");
    }

    @Test
    public void thePayAccessCodeGrantsPayAccess() throws Exception {
        checkCode(Verifcation_Two.class, "PAY-ACCESS", "pay_access", "pay_access_code");
    }

    /** Opens the staff buttons of the first event of Computer Science. */
    View staffRow() throws InterruptedException {
        // The staff flag is set before the branch opens, so the row has its Enroll and insight
        // buttons.
        staff("access");
        tap(home, R.id.card4);
        Branch_Event screen = next(home, Branch_Event.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        return row(list, 0);
    }

    <T extends Activity> T openFrom(View button, Class<T> screen) {
        button.performClick();
        // next reads the started intent from the activity behind the button's context. The cast
        // fails if that context is not an Activity.
        return next((Activity) button.getContext(), screen);
    }

    Spot_Enrollment spotEnroll(View row, String uid) {
        // Does not wait; callers idle on isFinishing or read the dialog.
        Spot_Enrollment spot = openFrom(row.findViewById(R.id.Enroll), Spot_Enrollment.class);
        type(spot, R.id.user_id, uid);
        tap(spot, R.id.enroll);
        return spot;
    }

    @Test
    public void spotEnrollmentAddsAParticipantThatTheListShows() throws Exception {
        // The UID is the last word of the sign-up toast, as signUp extracts it.
        String uid = signUp("Ravi", "ravi@college.example", "Hill College");
        View row = staffRow();
        Spot_Enrollment spot = spotEnroll(row, uid);
        idleUntil(spot::isFinishing);
        assertEquals("Enrollment successful", ShadowToast.getTextOfLatestToast());

        Event_Count count = openFrom(row.findViewById(R.id.insight_button), Event_Count.class);
        RecyclerView list = count.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View participant = row(list, 0);
        assertEquals("Ravi", ((TextView) participant.findViewById(R.id.Part_name)).getText().toString());
        assertEquals("Hill College", ((TextView) participant.findViewById(R.id.college)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        participant.findViewById(R.id.relz).performClick();
        Intent call = shadowOf(count).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the phone number signUp always enters, taken from the participant's
        // record.
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void spotEnrollmentFlagsAnEmptyUidARepeatAndFindsAForgottenUid() throws Exception {
        String uid = signUp("Ravi", "ravi@college.example", "Hill College");
        View row = staffRow();
        // An empty UID sets a field error on this screen.
        Spot_Enrollment empty = spotEnroll(row, "");
        assertNotNull(((EditText) empty.findViewById(R.id.user_id)).getError());
        // The method reference evaluates spotEnroll once, so a single enrollment is opened and
        // polled until it finishes. The next attempt with the same UID is refused with a dialog.
        idleUntil(spotEnroll(row, uid)::isFinishing);
        spotEnroll(row, uid);
        assertEquals("Already registered for this event", dialog());

        tap(empty, R.id.already_registered);
        Get_Uid find = next(empty, Get_Uid.class);
        // Find with no email sets a field error. A known email fills the UID text once the answer
        // arrives, and an unknown one gives a dialog.
        tap(find, R.id.find);
        assertNotNull(((EditText) find.findViewById(R.id.email)).getError());
        type(find, R.id.email, "ravi@college.example");
        tap(find, R.id.find);
        idleUntil(() -> text(find, R.id.uid).equals("UID : " + uid));
        type(find, R.id.email, "nobody@college.example");
        tap(find, R.id.find);
        assertEquals("No user with this email", dialog());
    }

    @Test
    public void participantsShowTheServersMessageOrRetry() throws Exception {
        View row = staffRow();
        // With nobody enrolled, the participant screen shows the server's message in Error_Text.
        Event_Count none = openFrom(row.findViewById(R.id.insight_button), Event_Count.class);
        TextView error = none.findViewById(R.id.Error_Text);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No participants yet", error.getText().toString());

        // The same row is reused after the proxy change, and its tap builds a new Event_Count
        // whose request gets no answer.
        unreachable();
        Event_Count offline = openFrom(row.findViewById(R.id.insight_button), Event_Count.class);
        View retry = offline.findViewById(R.id.Retry);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** Logs the staff member in and opens Payment_Verification with two taps on the UID. */
    Payment_Verification payments() throws Exception {
        signUp("Staff", "staff@college.example", "Fest Office");
        Login_Activity login = logIn("staff@college.example", "secret");
        idleUntil(login::isFinishing);
        // pay_access is set after log-in finishes but before New_Profile is built from the intent.
        // Two taps on count then open Payment_Verification.
        staff("pay_access");
        New_Profile profile = next(login, New_Profile.class);
        tap(profile, R.id.count);
        tap(profile, R.id.count);
        return next(profile, Payment_Verification.class);
    }

    Payment payee(Payment_Verification verification, String uid) throws InterruptedException {
        type(verification, R.id.user_id, uid);
        tap(verification, R.id.verify);
        // peek waits without popping, so next can still pop the intent and build the Payment
        // screen.
        idleUntil(() -> shadowOf(verification).peekNextStartedActivity() != null);
        return next(verification, Payment.class);
    }

    @Test
    public void aDayPassIsRecordedForTheTypedUidOnce() throws Exception {
        String uid = signUp("Meera", "meera@college.example", "Lake College");
        Payment_Verification verification = payments();
        Payment payment = payee(verification, uid);
        assertEquals("Name : - Meera", text(payment, R.id.name));
        assertEquals("College :- Lake College", text(payment, R.id.college));
        assertEquals("UID :- " + uid, text(payment, R.id.uid));

        tap(payment, R.id.Done);
        // Done with no day chosen only toasts. Choosing day1 records the pass and finishes the
        // screen.
        assertEquals("Select the Day", ShadowToast.getTextOfLatestToast());
        tap(payment, R.id.day1);
        tap(payment, R.id.Done);
        idleUntil(payment::isFinishing);
        assertEquals("Pass day_one recorded for " + uid, ShadowToast.getTextOfLatestToast());

        Payment again = payee(verification, uid);
        tap(again, R.id.day2);
        // Tapping day2 and then day1 leaves day1 chosen, since the refusal names day_one, which
        // the first payment already took.
        tap(again, R.id.day1);
        tap(again, R.id.Done);
        assertEquals("Pass day_one already taken for " + uid, dialog());
    }

    @Test
    public void paymentVerificationFlagsAnEmptyOrUnknownUid() throws Exception {
        Payment_Verification verification = payments();
        tap(verification, R.id.verify);
        assertNotNull(((EditText) verification.findViewById(R.id.user_id)).getError());
        // A UID no user has gets "Unknown UID" from the server as a dialog.
        type(verification, R.id.user_id, "EH9999");
        tap(verification, R.id.verify);
        assertEquals("Unknown UID", dialog());
    }

    @Test
    public void certificatesListEachCollegeOfTheEnrolledOnce() throws Exception {
        staff("access");
        tap(home, R.id.title);
        Certificate_College_List none = next(home, Certificate_College_List.class);
        TextView error = none.findViewById(R.id.Error_Text);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // Before anyone enrolls, the list screen shows the server's message.
        assertEquals("No colleges yet", error.getText().toString());

        View row = staffRow();
        for (String name : new String[]{"Zoya", "Anil", "Bela"}) {
            // Anil is at Apple College, and Zoya and Bela are at Zen College. Three enrollments
            // therefore give two colleges.
            String uid = signUp(name, name + "@college.example", name.equals("Anil") ? "Apple College" : "Zen College");
            idleUntil(spotEnroll(row, uid)::isFinishing);
        }
        tap(home, R.id.title);
        ListView list = next(home, Certificate_College_List.class).findViewById(R.id.list);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        // Zen College's duplicate appears once. Apple College comes first even though Zoya, at Zen
        // College, enrolled first.
        assertEquals("Apple College", list.getAdapter().getItem(0));
        assertEquals("Zen College", list.getAdapter().getItem(1));
    }
}
