/*
 * Tests the home screen's Switch User tile. One test adds a second sign-in, checks that both saved
 * patients are listed, and checks that tapping one makes that patient home. The other checks that
 * coming back from another screen lists a user only once. rows reads names only from rows that are
 * attached to the list.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;

public class AccountSwitchUserTest extends AppTest {

    /** The names listed, one row per saved sign-in. */
    private static String rows(Act_Home home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        StringBuilder names = new StringBuilder();
        // Each attached row's name is followed by ';', so two users read "A;B;" and an empty list
        // reads "".
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tvStudentName)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void savedUsersAreListedAndTheChosenOneIsHome() {
        Act_Home anita = home();
        tap(anita, "Switch User");
        // Add Other User opens sign-in. P1002 is then forced to the password change, which Skip
        // passes.
        click(anita, R.id.btnAddOtherUser);
        Act_Change_Password change = signIn(AppHost.<Act_Login>follow(anita), "P1002", "123");
        click(change, R.id.tv_Skip);
        Act_Home ravi = AppHost.follow(change);
        assertEquals("Home (Ravi)", text(ravi, R.id.img_header_text));

        tap(ravi, "Switch User");
        assertEquals("Switch User", text(ravi, R.id.img_header_text));
        assertEquals("Mrs. Anita Rao;Mr. Ravi Kumar;", rows(ravi));
        // findViewById returns the first matching view in the list, which is Anita's row.
        ravi.findViewById(R.id.recyclerView).findViewById(R.id.tvStudentName).performClick();
        awaitToast("You Are Switch For Anita");
        Act_Home home = AppHost.follow(ravi);
        assertEquals("Home (Anita)", text(home, R.id.img_header_text));
    }

    @Test
    public void backFromAnotherScreenListsEachUserOnce() {
        Act_Home home = home();
        tap(home, "Switch User");
        AccountProfileTest.openProfile(home);
        // Back from the profile returns to the switch-user list, which must not add Anita's row a
        // second time.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mrs. Anita Rao;", rows(home));
    }
}
