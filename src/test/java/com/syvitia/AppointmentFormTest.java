/*
 * Robolectric tests of the book-appointment form on the home screen. Most tests start from the
 * shared book helper, which fills the form with Main Branch, Dr. Meera Shah and the Morning 10:00
 * AM slot and returns the success dialog. The tests cover the dialog and the booking's row in the
 * list, the slot no longer being offered, the order of the form's refusals, a repeated booking,
 * and the form when its lists fail to load.
 */
package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;

public class AppointmentFormTest extends AppointmentTest {

    @Test
    public void bookedSlotIsStoredAndTrackedAsPending() {
        Act_Home home = home();
        String monday = next(DayOfWeek.MONDAY);
        // book returns only once the dialog holding tv_track is the latest one, so the dialog's
        // views can be read straight away.
        Dialog dialog = book(home, monday);
        assertNotNull(((LottieAnimationView) dialog.findViewById(R.id.lottie_main)).getComposition());
        dialog.findViewById(R.id.tv_track).performClick();
        // Tracking fills the list asynchronously, so the test waits for the row whose tv_case_date
        // shows the booked date before reading it.
        await("the booking in the list", () -> row(home, R.id.tv_case_date, monday) != null);
        assertEquals(View.VISIBLE, row(home, R.id.tv_case_date, monday).findViewById(R.id.iv_cancel).getVisibility());
    }

    @Test
    public void bookedSlotIsOfferedNoMore() {
        Act_Home home = home();
        String monday = next(DayOfWeek.MONDAY);
        // The dialog is closed through iv_cancel so that the dashboard comes back and the form can
        // be opened afresh.
        book(home, monday).findViewById(R.id.iv_cancel).performClick();
        await("home", () -> home.findViewById(R.id.ll_dashboard).isShown());
        tap(home, "Book Appointment");
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        click(home, R.id.et_date);
        pickDate(monday);
        // pick waits until the slot spinner offers 10:30, so by the loop below the slots for this
        // date have loaded.
        pick(home, R.id.spi_appointment_type, "Morning 10:30 AM");
        Spinner slots = home.findViewById(R.id.spi_appointment_type);
        for (int i = 0; i < slots.getCount(); i++) {
            assertNotEquals("Morning 10:00 AM", slots.getItemAtPosition(i).toString());
        }
    }

    @Test
    public void bookChecksComeInOrder() {
        Act_Home home = home();
        tap(home, "Book Appointment");
        // tryToBook checks only the latest toast, so each step fixes one field and expects the
        // next refusal in turn: branch, doctor, date, slot.
        pick(home, R.id.sp_Branch, "Please Select Branch *");
        tryToBook(home, "Please Select Branch");
        pick(home, R.id.sp_Branch, "City Branch");
        pick(home, R.id.atv_Dr, "Select Doctor");
        tryToBook(home, "Please Select a Doctor");
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        tryToBook(home, "Please Select Date");
        click(home, R.id.et_date);
        pickDate(next(DayOfWeek.TUESDAY));
        pick(home, R.id.spi_appointment_type, "Select Time Slot");
        tryToBook(home, "Please Select a Time Slot");
        // Another doctor needs a date of their own, and a date without their slots books nothing.
        pick(home, R.id.atv_Dr, "Dr. Arjun Patel");
        tryToBook(home, "Please Select Date");
        click(home, R.id.et_date);
        pickDate(next(DayOfWeek.SATURDAY));
        // Waiting for the empty slot list's toast makes the press below meet a slot spinner that
        // has already loaded.
        awaitToast("No Record Found");
        tryToBook(home, "Please Select a Time Slot");
    }

    @Test
    public void bookingTheBookedSlotAgainIsRefused() {
        Act_Home home = home();
        // Back closes the success dialog and leaves the form as it was.
        book(home, next(DayOfWeek.MONDAY)).onBackPressed();
        // The same doctor, date and 10:00 slot are still chosen, so this press asks a second time
        // for a slot that is now taken.
        click(home, R.id.btn_book_appointment);
        awaitToast("Time Slot Not Available");
    }

    @Test
    public void withoutBranchesBookAsksForOne() throws Exception {
        Act_Home home = home();
        offline();
        tap(home, "Book Appointment");
        // Both failure toasts are awaited before pressing book, so the branch refusal becomes the
        // latest toast rather than one of these.
        await("the lists' failures", () -> ShadowToast.showedToast("No Record Found")
                && ShadowToast.showedToast("Internal Server Error.!Please Try Later.!"));
        tryToBook(home, "Please Select Branch");
    }

    /**
     * Presses book and requires the latest toast to be the refusal. The form is left as it is, so
     * successive calls can build on each other.
     */
    private static void tryToBook(Act_Home home, String refusal) {
        click(home, R.id.btn_book_appointment);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
