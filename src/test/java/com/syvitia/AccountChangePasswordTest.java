/*
 * Drives the Change Password screen, opened from the home menu, under Robolectric. The tests cover
 * a valid change, an answer that arrives after the activity is recreated, and each field check in
 * the order the screen applies them. They expect patient P1001's current password to be secret1
 * and share submit with ForcedPasswordChangeTest.
 */
package com.syvitia;

import static com.syvitia.ForcedPasswordChangeTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountChangePasswordTest extends AppTest {

    private static Act_Home openChangePassword() {
        Act_Home home = home();
        menu(home, "Change Password");
        // The header shows the screen's title with the first name, which confirms the menu opened
        // the right screen.
        assertEquals("Change Password (Anita)", text(home, R.id.img_header_text));
        return home;
    }

    @Test
    public void changeSignsOutAndTheNewPasswordSignsIn() {
        Act_Home home = openChangePassword();
        submit(home, "secret1", "better9", "better9");
        awaitToast("Password Changed Successfully.!");
        // A successful change finishes home. The activity it leads to must be the login screen,
        // where the new password then signs in.
        assertTrue(home.isFinishing());
        Act_Login login = AppHost.follow(home);
        assertTrue(signIn(login, "P1001", "better9") instanceof Act_Home);
    }

    @Test
    public void answerAfterTheScreenIsRebuiltIsHarmless() {
        Act_Home home = openChangePassword();
        type(home, R.id.et_old_pwd, "secret1");
        type(home, R.id.et_new_pwd, "better9");
        type(home, R.id.et_confirm_pwd, "better9");
        home.findViewById(R.id.tv_submit).performClick();
        // The phone is turned before the answer comes: home is rebuilt and the old screen let go.
        home.recreate();
        // Passes when the progress dialog closes once the answer reaches the released screen, with
        // nothing thrown on the way.
        await("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordRules() {
        Act_Home home = openChangePassword();
        // Each row gives the old, new and confirm values and the expected toast. The rows run one
        // after another on the same screen and are checked at once; the wrong old password below
        // is awaited instead.
        String[][] cases = {
                {"", "better9", "better9", "Please Enter Old Password.!"},
                {"secret1", "", "better9", "Please Enter New Password.!"},
                {"secret1", "better9", "", "Please Enter Confirm Password.!"},
                {"secret1", "123", "123", "New Password must be other than 123"},
                {"secret1", "better9", "better8", "New Password and Confirm Password must be same"},
                {"better9", "better9", "better9", "Please provide diffrent New Password.!"},
        };
        for (String[] c : cases) {
            submit(home, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        submit(home, "secret2", "better9", "better9");
        awaitToast("Old password is wrong");
    }
}
