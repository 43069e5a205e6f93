package com.syvitia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.start.AppHost;
import com.syvitia.stub.ClinicServer;
import com.syvitia.utlis.Act_Login;
import com.syvitia.utlis.MyRetrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server at its seed data, and ways to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() throws Exception {
        AppHost.server().reset();
    }

    @After
    public void pointBackAtTheServer() throws Exception {
        String base = AppHost.server().root() + ClinicServer.APP;
        if (!base.equals(Class_Global.BASE_URL)) {
            pointAt(base);
        }
    }

    /** Points the app's calls at another address, as a setting would, dropping the service kept for the old one. */
    protected static void pointAt(String baseUrl) throws ReflectiveOperationException {
        Field service = MyRetrofit.class.getDeclaredField("apiService");
        service.setAccessible(true);
        service.set(null, null);
        Class_Global.BASE_URL = baseUrl;
    }

    /** Points the app's calls at a closed loopback port, as on a phone without a network. */
    protected static void offline() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /**
     * Runs the steps (which leave a screen) against a server that takes each call and never
     * answers, then lets the calls fail once it goes away.
     */
    protected static void leaveBeforeTheCallFails(Runnable steps) throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            pointAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
            steps.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.idleUntil(() -> false, 300);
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
        return signIn(openLogin(), username, password);
    }

    /** Signs in on a sign-in screen that is already open and returns the screen that it opens. */
    protected static <T extends Activity> T signIn(Act_Login login, String username, String password) {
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

    /** The shown row of the list whose view textId reads text, or null. */
    protected static View row(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Taps the home tile with this label, scrolling the dashboard to it as a user would. */
    protected static Act_Home tap(Act_Home home, String label) {
        RecyclerView tiles = home.findViewById(R.id.rv_dashboard);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = row(home, R.id.rv_dashboard, R.id.tv_tile, label);
            if (tile != null) {
                tile.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return home;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Opens the home menu and picks the entry with this title. */
    protected static Act_Home menu(Act_Home home, String title) {
        click(home, R.id.tv_menu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                shadowOf(Looper.getMainLooper()).idle();
                return home;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The list's row at the position once the stand-in's answer has filled it, scrolled into view. */
    protected static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        await("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Selects the spinner's item as the framework does after a pick: Robolectric's setSelection
     * would also tell the listener itself, so the screen would load the choice twice.
     */
    protected static void select(Spinner spinner, int position) {
        ReflectionHelpers.callInstanceMethod(AdapterView.class, spinner, "setNextSelectedPositionInt",
                ReflectionHelpers.ClassParameter.from(int.class, position));
        spinner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the date picker that the last tap opened with the date. */
    protected static void answerDatePicker(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
