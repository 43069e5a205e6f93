/*
 * Checks the notification screen and the ways into it: the list of messages and their links, a
 * failed load, a push message that posts a system notification leading to the screen, and
 * broadcast extras that route home to a named screen or show the message. message waits for a row
 * by its date text. homeFrom starts the home activity with a given intent and runs the main
 * looper, so the intent's handling is done before any check.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.syvitia.model.NotificationReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class NotificationTest extends AppTest {

    private static View message(Act_Home home, String date) {
        // Polls until a row whose date view shows this text exists, then looks it up again to
        // return it, since await yields no value.
        await("notification of " + date, () -> row(home, R.id.rv_vaccinction_notification, R.id.tvDate, date) != null);
        return row(home, R.id.rv_vaccinction_notification, R.id.tvDate, date);
    }

    private static Act_Home homeFrom(Intent intent) {
        // setup takes the activity through create, start and resume with the intent, as a launch
        // by the system would.
        Act_Home home = Robolectric.buildActivity(Act_Home.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void listShowsThePatientsMessagesAndOpensTheirLinks() {
        Act_Home home = tap(home(), "Notification");
        TextView vaccination = message(home, "18-03-2025 09:30").findViewById(R.id.tvVaccinationNotification);
        // The first message's text is shown as stored, asterisks included.
        assertEquals("Your *vaccination* is due on 25-03-2025.", vaccination.getText().toString());
        TextView hours = message(home, "28-03-2025 17:05").findViewById(R.id.tvVaccinationNotification);
        Spanned text = (Spanned) hours.getText();
        // The second message carries clickable spans for its links; the first span is tapped
        // below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rv_vaccinction_notification)).getAdapter().getItemCount());
        links[0].onClick(hours);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the link starts a view intent for its address, while home stays on the
        // notification screen.
        assertEquals(Uri.parse("https://clinic.example/hours"), view.getData());
        assertEquals("Notification Details (Anita)", text(home, R.id.img_header_text));
    }

    /** The server is unreachable. */
    @Test
    public void failedLoadClosesTheWaitDialog() throws Exception {
        Act_Home home = home();
        // offline is called only after home has loaded, so it is the notification list's load that
        // fails.
        offline();
        tap(home, "Notification");
        awaitToast("No records found");
        // The wait dialog opened for the load must be dismissed even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushPostsANotificationThatOpensTheScreenItNames() {
        home();
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Confirms the manifest registers this service for messaging events before the test calls
        // it directly.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        Bundle data = new Bundle();
        data.putString("notificationType", "NOTIFICATION");
        data.putString("notificationTitle", "Reminder");
        data.putString("notificationMessage", "Your vaccination is due.");
        // The data keys give the message's type, title and text; onMessageReceived is called on a
        // created service instead of through Firebase.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification is expected on the Clinic channel with the data's title and text.
        assertEquals("Clinic", posted.getChannelId());
        assertEquals("Reminder", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your vaccination is due.", posted.extras.getString(Notification.EXTRA_TEXT));
        // Starts home with the intent saved in the notification's PendingIntent, as a tap on it
        // would, and expects the notification list to load.
        Act_Home home = homeFrom(shadowOf(posted.contentIntent).getSavedIntent());
        message(home, "18-03-2025 09:30");
    }

    @Test
    public void extrasRouteToTheNamedScreenOrElseShowTheMessage() {
        home();
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = new Intent(app, NotificationReceiver.class)
                .putExtra("coming_from", "yes")
                .putExtra("Fragment_name", "offer")
                .putExtra("notificationMessage", "Free check-up this week");
        app.sendBroadcast(sent);
        // Idling delivers the broadcast, whose receiver starts the activity picked up below.
        shadowOf(Looper.getMainLooper()).idle();
        Act_Home home = homeFrom(shadowOf(app).getNextStartedActivity());
        // The offer route shows the message text in the notification view.
        assertEquals("Free check-up this week", text(home, R.id.tv_notification));

        // With yes as the first argument, FEEDBACK is expected to open a screen holding the
        // rv_prescription list.
        home.handleNotificationData("yes", "FEEDBACK", "");
        await("feedback list", () -> home.findViewById(R.id.rv_prescription) != null);
        // With no, the NOTIFICATION name must not open the notification list.
        home.handleNotificationData("no", "NOTIFICATION", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.findViewById(R.id.rv_vaccinction_notification));
    }
}
