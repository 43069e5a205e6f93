/*
 * Tests the sign-in flow in Robolectric, using helpers from AppTest to open Act_Login, type into
 * fields, click and wait on the main looper. Each test drives a screen by its view ids and checks
 * what follows: the clinic's number, the home header with the user's name, a toast, field errors
 * or the exit dialog. Tests that cross screens use AppHost.follow to build the activity that was
 * started, because Robolectric records started activities but never launches them.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class SignInTest extends AppTest {

    @Test
    public void startsOnSignInWithTheClinicsNumber() {
        Act_Login login = openLogin();
        // The text is checked through a condition given to await rather than read once, so it may
        // be filled in after the screen opens.
        await("clinic's number", () -> text(login, R.id.iv_text).endsWith("+1 555 0100"));
        // A release build writes no call's body to the log.
        assertTrue(ShadowLog.getLogsForTag("Retro").isEmpty());
    }

    @Test
    public void signedInUserStartsOnHome() {
        // home() is used for the sign-in it completes; finishing that screen leaves the splash
        // screen built next to choose the start screen.
        Act_Home first = home();
        first.finish();
        Activity splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        // Advances the main looper's clock by one second so the splash screen's delayed start
        // runs; without it follow fails with "started no activity".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity next = AppHost.follow(splash);
        assertTrue(next instanceof Act_Home);
        assertEquals("Home (Anita)", text(next, R.id.img_header_text));
    }

    @Test
    public void rightPasswordLandsOnHome() {
        Activity home = home();
        assertTrue(home instanceof Act_Home);
        assertEquals("Home (Anita)", text(home, R.id.img_header_text));
    }

    @Test
    public void tokenFailureIsShownAndSignInStillWorks() {
        Act_Login login = openLogin();
        // The failure toast is awaited first, so the sign-in below shows that the token failure
        // does not block signing in.
        awaitToast("Token retrieval failed");
        assertTrue(signIn(login, "P1001", "secret1") instanceof Act_Home);
    }

    @Test
    public void wrongPasswordIsRefused() {
        Act_Login login = openLogin();
        type(login, R.id.et_username, "P1001");
        type(login, R.id.et_password, "wrong-one");
        click(login, R.id.tv_login);
        awaitToast("Username or password is wrong");
        // No activity was started, so the refused user stays on Act_Login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void shortFieldsShowTheirErrors() {
        Act_Login login = openLogin();
        type(login, R.id.et_username, "P1");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        // A two-character username sets this error on the field instead of signing in.
        assertEquals("Please Enter Username", ((EditText) login.findViewById(R.id.et_username)).getError().toString());
        type(login, R.id.et_username, "P1001");
        type(login, R.id.et_password, "se");
        click(login, R.id.tv_login);
        assertEquals("Please Enter Password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
        // Runs the looper for 300 ms with a condition that never holds, so any start caused by the
        // two clicks would be recorded before the check below.
        AppHost.idleUntil(() -> false, 300);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Act_Login login = openLogin();
        login.onBackPressed();
        // Back shows a confirmation dialog instead of finishing at once; the dialog is the latest
        // one Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
    }
}
