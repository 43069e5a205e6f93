/*
 * Drives the change-password screen that sign-in with the default password opens, through
 * skipping, a successful change, a wrong old password and the order of the form's checks. Each
 * test gets the screen from changeScreen, and submit fills all three fields before tapping submit,
 * so no case keeps a value left by the one before.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Patient P1002 still has the default password "123", so sign-in asks for a new one. */
public class ForcedPasswordChangeTest extends AppTest {

    /**
     * Fails the test unless signing in with the default password lands on the change-password
     * screen.
     */
    private static Act_Change_Password changeScreen() {
        Activity screen = signIn("P1002", "123");
        assertTrue(screen instanceof Act_Change_Password);
        return (Act_Change_Password) screen;
    }

    /**
     * Package-private so other tests can fill the same form; every call types all three fields,
     * empty strings included.
     */
    static void submit(Activity screen, String old, String fresh, String confirm) {
        type(screen, R.id.et_old_pwd, old);
        type(screen, R.id.et_new_pwd, fresh);
        type(screen, R.id.et_confirm_pwd, confirm);
        click(screen, R.id.tv_submit);
    }

    @Test
    public void skipGoesHome() {
        Act_Change_Password screen = changeScreen();
        click(screen, R.id.tv_Skip);
        assertTrue(AppHost.follow(screen) instanceof Act_Home);
    }

    @Test
    public void newPasswordIsStoredAndReplacesTheOld() {
        Act_Change_Password screen = changeScreen();
        submit(screen, "123", "better9", "better9");
        awaitToast("Password Changed Successfully.!");
        assertTrue(AppHost.follow(screen) instanceof Act_Home);

        // Blanks the stored login entry before login opens again. After that, the old password
        // must be refused and only the new one may reach home.
        screen.getSharedPreferences("preferences", 0).edit().putString("Kute_login", "").commit();
        Act_Login login = openLogin();
        type(login, R.id.et_username, "P1002");
        type(login, R.id.et_password, "123");
        click(login, R.id.tv_login);
        awaitToast("Username or password is wrong");
        assertTrue(signIn(login, "P1002", "better9") instanceof Act_Home);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        Act_Change_Password screen = changeScreen();
        submit(screen, "124", "better9", "better9");
        awaitToast("Old password is wrong");
    }

    @Test
    public void formChecksComeInOrder() {
        Act_Change_Password screen = changeScreen();
        // Each row holds old, new, confirm and the toast expected. The fourth row has a wrong old
        // password yet gets the new-password message, so that rule runs before the old password is
        // compared. The sixth row is refused for reusing the new password although its old one is
        // wrong too.
        String[][] cases = {
                {"", "better9", "better9", "Please Enter Old Password.!"},
                {"123", "", "better9", "Please Enter New Password.!"},
                {"123", "better9", "", "Please Enter Confirm Password.!"},
                {"321", "123", "123", "New Password must not be 123"},
                {"123", "better9", "better8", "New Password and Confirm Password must be same"},
                {"better9", "better9", "better9", "Please provide diffrent New Password.!"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submissions may have started another screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
