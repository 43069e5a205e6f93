/*
 * Tests the appointments list and the screens it leads to, using the seed patients. The tests
 * cover row colours and cancel icons, an empty list, cancelling after a confirmation, a cancel
 * raced from a second window, and the queue screen with its call button. They also cover a
 * completed visit's prescription, leaving screens before their answer arrives, vaccinations, and
 * the payment confirmation. list signs in or reuses a home and waits until the list has arrived.
 * cancelPending and leaveAtOnce wrap gestures that several tests repeat.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvitia.start.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The seed data: P1001 has completed visits on 10-03-2025 and 14-04-2025 (no medicines) and a
 * pending one, third in the queue, on 12-05-2025; P1002 has no visits and no child.
 */
public class AppointmentFollowUpTest extends AppointmentTest {

    private static Act_Home list() {
        return list(home());
    }

    private static Act_Home list(Act_Home home) {
        tap(home, "My Appointments");
        // The completed 10-03-2025 row marks that the list's answer has arrived; tests then find
        // other rows by their date text.
        await("the list", () -> row(home, R.id.tv_case_date, "10-03-2025") != null);
        return home;
    }

    /** Home of P1002, who skips the forced password change. */
    private static Act_Home newPatient() {
        // P1002 signs in with its issued password and so lands on the password change.
        Act_Change_Password change = signIn("P1002", "123");
        click(change, R.id.tv_Skip);
        return AppHost.follow(change);
    }

    /** Answers the pending visit's cancel icon with Yes. */
    private static void cancelPending(Act_Home home) {
        // Finds the pending row by its date and taps its cancel icon. The latest alert dialog is
        // then the confirmation, and its positive button is Yes.
        row(home, R.id.tv_case_date, "12-05-2025").findViewById(R.id.iv_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the view, then Back twice before the screen's answer comes: the first closes its loading dialog. */
    private static void leaveAtOnce(Act_Home home, View view) {
        view.performClick();
        // Commits the fragment the tap added, so the Back presses act on the new screen.
        home.getFragmentManager().executePendingTransactions();
        // Back on the loading dialog closes only the dialog, while the screen's call is still
        // waiting.
        ShadowDialog.getLatestDialog().onBackPressed();
        // The second Back leaves the screen before its answer comes.
        home.onBackPressed();
        home.getFragmentManager().executePendingTransactions();
        // Idles a second with no stop condition, so the late answer arrives after the screen is
        // gone.
        AppHost.idleUntil(() -> false, 1000);
    }

    private static int colour(View row) {
        // The row's colour strip is a ColorDrawable, and getColor gives the ARGB int that is
        // compared with Color.RED or Color.GREEN.
        return ((ColorDrawable) row.findViewById(R.id.ll_color).getBackground()).getColor();
    }

    @Test
    public void listShowsPendingRedWithCancelAndCompletedGreen() {
        Act_Home home = list();
        assertEquals("Prescription  Details (Anita)", text(home, R.id.img_header_text));
        View pending = row(home, R.id.tv_case_date, "12-05-2025");
        View completed = row(home, R.id.tv_case_date, "10-03-2025");
        assertEquals(Color.RED, colour(pending));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.iv_cancel).getVisibility());
        assertEquals(Color.GREEN, colour(completed));
        assertEquals(View.GONE, completed.findViewById(R.id.iv_cancel).getVisibility());
    }

    @Test
    public void noAppointmentsShowNoRecords() {
        Act_Home home = newPatient();
        tap(home, "My Appointments");
        // P1002 has no visits, so the list answers with this toast and the empty-state view.
        awaitToast("No Records To Display");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNoRecords).getVisibility());
    }

    @Test
    public void cancelAsksAndThenCancels() {
        Act_Home home = list();
        row(home, R.id.tv_case_date, "12-05-2025").findViewById(R.id.iv_cancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to cancel the appointment?", shadowOf(ask).getMessage().toString());
        // No keeps the visit, then cancelPending asks again and answers Yes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        cancelPending(home);
        awaitToast("Your appointment has been cancelled...!");
        // After cancelling, the screen returns to the dashboard, so the list is opened again to
        // check that the visit is gone.
        await("home", () -> home.findViewById(R.id.ll_dashboard).isShown());
        tap(home, "My Appointments");
        await("the list", () -> row(home, R.id.tv_case_date, "10-03-2025") != null);
        assertNull(row(home, R.id.tv_case_date, "12-05-2025"));
    }

    @Test
    public void visitCancelledInAnotherWindowIsNeitherCancelledNorQueued() {
        Act_Home home = list();
        // A second home in the same app cancels the same visit first, through its own list.
        cancelPending(list(Robolectric.buildActivity(Act_Home.class).setup().get()));
        awaitToast("Your appointment has been cancelled...!");
        // This window still shows the visit, so its cancel is refused as having nothing pending.
        cancelPending(home);
        awaitToast("No pending appointment to cancel");
        // Tapping the stale row's date opens the queue, which gives no position for the cancelled
        // visit.
        row(home, R.id.tv_case_date, "12-05-2025").findViewById(R.id.tv_case_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the queue's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(home, R.id.tv_text1));
    }

    @Test
    public void pendingDateShowsTheQueueAndCallsTheClinic() {
        Act_Home home = list();
        row(home, R.id.tv_case_date, "12-05-2025").findViewById(R.id.tv_case_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Appointment Time Slot (Anita)", text(home, R.id.img_header_text));
        // Waits for the queue's answer to fill the slot length; the queue position then reads 3,
        // matching the seed data.
        await("queue", () -> text(home, R.id.tv_text3).equals("30 Minutes"));
        assertEquals("3", text(home, R.id.tv_text1));
        assertEquals("1", text(home, R.id.tv_text2));

        // The first tap asks for the permission; granting it places the call.
        click(home, R.id.iv_Call);
        // The first tap requests CALL_PHONE through a started activity, and the test grants it by
        // sending that request's result back.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent granted = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CALL_PHONE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, granted);
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the clinic's number as a tel: URI.
        assertEquals("tel:+1 555 0100", call.getData().toString());
    }

    @Test
    public void completedDateShowsItsPrescription() {
        Act_Home home = list();
        row(home, R.id.tv_case_date, "10-03-2025").findViewById(R.id.iv_prescription_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Prescription (Anita)", text(home, R.id.img_header_text));
        // Polls until the medicine rows are attached, then reads one row's dosage, frequency and
        // days.
        await("medicines", () -> row(home, R.id.tv_medicine_name, "Folic Acid 5 mg") != null);
        View folic = row(home, R.id.tv_medicine_name, "Folic Acid 5 mg");
        assertEquals("1 tablet", ((TextView) folic.findViewById(R.id.tv_medicine_dosages)).getText().toString());
        assertEquals("Once daily after breakfast", ((TextView) folic.findViewById(R.id.tv_frequency)).getText().toString());
        assertEquals("30", ((TextView) folic.findViewById(R.id.tv_no_of_days)).getText().toString());
    }

    @Test
    public void leavingBeforeTheAnswerIsQuiet() {
        Act_Home home = newPatient();
        // Both tiles are left before P1002's answers arrive, and home must still show its
        // dashboard afterwards.
        leaveAtOnce(home, row(home, R.id.rv_dashboard, R.id.tv_tile, "My Appointments"));
        leaveAtOnce(home, row(home, R.id.rv_dashboard, R.id.tv_tile, "Vaccination"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dashboard).getVisibility());
    }

    @Test
    public void leavingAPrescriptionBeforeItsAnswerIsQuiet() {
        Act_Home home = list();
        leaveAtOnce(home, row(home, R.id.tv_case_date, "14-04-2025").findViewById(R.id.iv_prescription_details));
        // Leaving the prescription early returns to the list, which still shows its rows.
        await("the list again", () -> row(home, R.id.tv_case_date, "14-04-2025") != null);
    }

    @Test
    public void vaccinationsNotGivenArePending() {
        Act_Home home = home();
        tap(home, "Vaccination");
        assertEquals("Vaccination Details (Anita)", text(home, R.id.img_header_text));
        await("schedule", () -> row(home, R.id.tvDate, "17-02-2025 (6 Weeks)") != null);
        // A vaccine not yet given shows its due date in the Pending colour, while a given one
        // shows the date it was given in another colour.
        int pending = home.getColor(R.color.Pending);
        assertEquals(pending, ((TextView) row(home, R.id.tvVaccinationName, "Mandatory - DTaP 1").findViewById(R.id.tvDate)).getCurrentTextColor());
        View given = row(home, R.id.tvVaccinationName, "Mandatory - BCG");
        assertEquals("06-01-2025 (At Birth)", ((TextView) given.findViewById(R.id.tvDate)).getText().toString());
        assertNotEquals(pending, ((TextView) given.findViewById(R.id.tvDate)).getCurrentTextColor());
    }

    @Test
    public void paymentConfirmationLeadsToTheList() {
        Act_Home home = home();
        menu(home, "Payment");
        click(home, R.id.tv_payment_submit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Make confirmation call of your appoinment.!", shadowOf(confirm).getMessage().toString());
        // Confirming the payment dialog opens the appointments list, and Back from there returns
        // to the dashboard.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the list", () -> row(home, R.id.tv_case_date, "10-03-2025") != null);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dashboard).getVisibility());
    }
}
