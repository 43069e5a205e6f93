package com.syvitia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server at its seed data, and ways to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() throws Exception {
        AppHost.server().reset();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.idleUntil(condition, 10000));
    }

    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sign-in screen as the app opens it: splash, its delay, then the activity it starts. */
    protected static Act_Login openLogin() {
        Activity splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return AppHost.follow(splash);
    }

    /** Signs in from the start and returns the screen that sign-in opens. */
    protected static <T extends Activity> T signIn(String username, String password) {
        Act_Login login = openLogin();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        await("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return AppHost.follow(login);
    }

    /** Signs in as the seed data's patient P1001 and lands on home. */
    protected static Act_Home home() {
        return signIn("P1001", "secret1");
    }
}
