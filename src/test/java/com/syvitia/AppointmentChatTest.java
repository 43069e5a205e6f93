/*
 * Tests chat booking on home, where the screen posts question bubbles and the test answers through
 * spinners, a date picker and a text field. It uses pick, pickDate, next and book from
 * AppointmentTest. chatUntilConfirm answers every question up to the submit prompt for a given
 * date. Each test then answers yes or no, or first books the slot elsewhere or goes offline.
 * awaitQuestion waits on the last bubble's text, so each answer is given only once its question is
 * shown.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;

public class AppointmentChatTest extends AppointmentTest {

    /** The chat's last bubble. */
    private static String last(Act_Home home) {
        RecyclerView chat = home.findViewById(R.id.recyclerViewChat);
        // The newest bubble is taken to be the last child attached to the chat list.
        View bubble = chat.getChildAt(chat.getChildCount() - 1);
        return ((TextView) bubble.findViewById(R.id.textViewMessage)).getText().toString();
    }

    private static void awaitQuestion(Act_Home home, String question) {
        await(question, () -> question.equals(last(home)));
    }

    /** Answers the questions up to the confirmation: Main Branch, Dr. Meera Shah, the date, 10:00 AM. */
    private static Act_Home chatUntilConfirm(String date) {
        Act_Home home = home();
        tap(home, "Chat Booking");
        assertEquals("Book Your Appointment (Anita)", text(home, R.id.img_header_text));
        awaitQuestion(home, "In Which Branch Do You Want To Take Appointment ?");
        pick(home, R.id.sp_Branch, "Main Branch");
        awaitQuestion(home, "Please Select Doctor Name");
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        awaitQuestion(home, "Enter Appointment Date?");
        click(home, R.id.datepicker);
        pickDate(date);
        awaitQuestion(home, "Enter Appointment Time?");
        pick(home, R.id.spi_appointment_type, "10:00 AM");
        awaitQuestion(home, "Enter Health Issue");
        type(home, R.id.ageEditText, "Cough");
        click(home, R.id.submitButton);
        awaitQuestion(home, "Are You Sure You Want To Submit Response ?");
        return home;
    }

    @Test
    public void yesBooksTheChosenSlot() {
        // next gives the coming Monday as a date string; the booking succeeding here shows the
        // doctor has slots that day.
        String monday = next(DayOfWeek.MONDAY);
        Act_Home home = chatUntilConfirm(monday);
        pick(home, R.id.spinner_yes_no, "yes");
        // Track on the success dialog opens the booking list, and the one-second idle lets it
        // appear.
        successDialog().findViewById(R.id.tv_track).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await("the booking in the list", () -> row(home, R.id.tv_case_date, monday) != null);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat starts again; the branch list picks the branch chosen before, so it asks the doctor.
        awaitQuestion(home, "Please Select Doctor Name");
        RecyclerView chat = home.findViewById(R.id.recyclerViewChat);
        // Only three bubbles are shown, so the chat started over instead of continuing the
        // finished one.
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals("In Which Branch Do You Want To Take Appointment ?", text(chat.getChildAt(0), R.id.textViewMessage));
    }

    @Test
    public void noThanksAndGoesBack() {
        Act_Home home = chatUntilConfirm(next(DayOfWeek.MONDAY));
        pick(home, R.id.spinner_yes_no, "no");
        // Answering no thanks the user with a toast and returns to the dashboard.
        awaitToast("Thank You for Your Response..!");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dashboard).getVisibility());
    }

    @Test
    public void slotBookedMeanwhileIsRefused() {
        String monday = next(DayOfWeek.MONDAY);
        Act_Home home = chatUntilConfirm(monday);
        // Before the yes, the same slot is booked through the form in a second window.
        book(Robolectric.buildActivity(Act_Home.class).setup().get(), monday);
        pick(home, R.id.spinner_yes_no, "yes");
        // The slot is checked again when yes is sent, so the earlier booking from the other window
        // makes it fail.
        awaitToast("Time Slot Not Available");
    }

    @Test
    public void yesWithoutANetworkSaysSo() throws Exception {
        Act_Home home = chatUntilConfirm(next(DayOfWeek.MONDAY));
        // Going offline only after the chat is complete makes just the final submit fail.
        offline();
        pick(home, R.id.spinner_yes_no, "yes");
        awaitToast("Internal Server Error.!Please Try Later.!");
        // The loading dialog is closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dayWithoutTheDoctorIsRefused() {
        Act_Home home = home();
        tap(home, "Chat Booking");
        pick(home, R.id.sp_Branch, "Main Branch");
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        // Sunday is a day this doctor has no slots in the seed data.
        String sunday = next(DayOfWeek.SUNDAY);
        click(home, R.id.datepicker);
        pickDate(sunday);
        // The date picker is an alert dialog too: wait for the refusal to replace it.
        await("refusal", () -> "Time Slot Not Available".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Doctor is not available on " + sunday, shadowOf(refusal).getMessage().toString());
        // The chat stays on the date question and shows the picker again, so another date can be
        // chosen.
        assertEquals("Enter Appointment Date?", last(home));
        assertTrue(home.findViewById(R.id.datepicker).isShown());
    }
}
