/*
 * Robolectric tests of the account screens, driven through helpers from Backend and its From_Home
 * base class. One test follows sign-up, login and the profile end to end. Two check the field
 * errors, server error dialogs and unreachable-server toast of Sign_Up and Login_Activity, and the
 * last checks the profile's tap shortcuts to staff screens and logout. Results are read from
 * DatabaseHandler, SessionManager, the latest toast and the shown dialog.
 */
package com.priledor.layout;

import static com.priledor.layout.Backend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login and the profile. */
@RunWith(RobolectricTestRunner.class)
public class Account_Test extends Backend.From_Home {

    @Test
    public void signUpThenLogInOpensTheProfile() throws Exception {
        Sign_Up sign_up = open(Sign_Up.class);
        type(sign_up, R.id.name, "Asha");
        type(sign_up, R.id.email, "asha@college.example");
        type(sign_up, R.id.password, "secret");
        type(sign_up, R.id.college, "City College");
        type(sign_up, R.id.phone, "9876543210");
        tap(sign_up, R.id.Sign_Up_Button);
        // Sign_Up finishes only inside its success callback, so waiting for isFinishing waits for
        // the server's answer.
        idleUntil(sign_up::isFinishing);
        assertEquals("Registered successfully. Your UID is EH1001", ShadowToast.getTextOfLatestToast());
        next(sign_up, Login_Activity.class);

        Login_Activity login = logIn("asha@college.example", "secret");
        // Login finishes after addUser and setLogin, so the stored user and session checked below
        // are already written.
        idleUntil(login::isFinishing);
        HashMap<String, String> user = new DatabaseHandler(login).getUserDetails();
        assertEquals("EH1001", user.get("id"));
        assertEquals("Asha", user.get("name"));
        assertEquals("asha@college.example", user.get("email"));
        assertEquals("City College", user.get("college"));
        assertTrue(new SessionManager(login).isLoggedIn());

        New_Profile profile = next(login, New_Profile.class);
        assertEquals("Asha", text(profile, R.id.Name));
        // The profile shows the UID under R.id.count and the name's first letter under
        // R.id.profile_pic_two.
        assertEquals("EH1001", text(profile, R.id.count));
        assertEquals("A", text(profile, R.id.profile_pic_two));
    }

    @Test
    public void signUpFlagsAnEmptyFieldAndShowsTheServersError() throws Exception {
        signUp("Asha", "asha@college.example", "City College");
        Sign_Up again = open(Sign_Up.class);
        type(again, R.id.name, "Ravi");
        tap(again, R.id.Sign_Up_Button);
        // Sign_Up stops at the first empty field; after the name that is the email.
        assertNotNull(((EditText) again.findViewById(R.id.email)).getError());

        type(again, R.id.email, "asha@college.example");
        type(again, R.id.password, "pw");
        type(again, R.id.college, "Town College");
        type(again, R.id.phone, "1234");
        tap(again, R.id.Sign_Up_Button);
        assertEquals("This email is already registered", dialog());
        // A server error keeps the form open, since only the success path finishes.
        assertFalse(again.isFinishing());
    }

    @Test
    public void logInFlagsAnEmptyFieldAWrongPairAndNoAnswer() throws Exception {
        Login_Activity login = logIn("", "secret");
        // Email is checked before password, so the empty email is the field flagged.
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        login = logIn("nobody@college.example", "secret");
        assertEquals("Incorrect email or password", dialog());
        // A rejected login leaves the session flag false.
        assertFalse(new SessionManager(login).isLoggedIn());

        unreachable();
        logIn("nobody@college.example", "secret");
        // With no answer, the error listener's toast is what marks the end of the attempt.
        idleUntil(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileTapsLeadToTheStaffScreensAndLogoutClearsTheUser() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addUser("EH1001", "asha", "asha@college.example", "City College");
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true);

        New_Profile profile = open(New_Profile.class);
        // The stored name "asha" yields "a": the letter keeps its case.
        assertEquals("a", text(profile, R.id.profile_pic_two));
        // Before any staff call, seven taps on image_layout open Verification_Activity and two
        // taps on count open Verifcation_Two.
        for (int i = 0; i < 7; i++) {
            tap(profile, R.id.image_layout);
        }
        next(profile, Verification_Activity.class);

        profile = open(New_Profile.class);
        tap(profile, R.id.count);
        tap(profile, R.id.count);
        next(profile, Verifcation_Two.class);
        // After staff("pay_access") the same two taps open Payment_Verification instead.
        staff("pay_access");
        profile = open(New_Profile.class);
        tap(profile, R.id.count);
        tap(profile, R.id.count);
        next(profile, Payment_Verification.class);

        staff("access");
        profile = open(New_Profile.class);
        for (int i = 0; i < 7; i++) {
            tap(profile, R.id.image_layout);
        }
        // After staff("access") the seven taps only toast and start no activity.
        assertEquals("Access Granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        tap(profile, R.id.Logout);
        assertFalse(new SessionManager(profile).isLoggedIn());
        // Logout empties the user table and clears the session before opening MainActivity.
        assertTrue(db.getUserDetails().isEmpty());
        next(profile, MainActivity.class);
    }
}
