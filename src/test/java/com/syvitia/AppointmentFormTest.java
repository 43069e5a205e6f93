package com.syvitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.Spinner;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;

public class AppointmentFormTest extends AppointmentTest {

    @Test
    public void bookedSlotIsStoredAndTrackedAsPending() {
        Act_Home home = home();
        open(home, "Book Appointment");
        assertEquals("Appointment (Anita)", text(home, R.id.img_header_text));
        await("saved branch", () -> "Main Branch".equals(String.valueOf(((Spinner) home.findViewById(R.id.sp_Branch)).getSelectedItem())));
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        assertEquals("Gynaecology", text(home, R.id.tv_specialization));
        String monday = next(DayOfWeek.MONDAY);
        click(home, R.id.et_date);
        pickDate(monday);
        pick(home, R.id.spi_appointment_type, "Morning 10:00 AM");
        type(home, R.id.et_health_issue_desc, "Headache");
        click(home, R.id.btn_book_appointment);

        Dialog dialog = successDialog();
        assertNotNull(((LottieAnimationView) dialog.findViewById(R.id.lottie_main)).getComposition());
        dialog.findViewById(R.id.tv_track).performClick();
        await("the booking in the list", () -> row(home, monday) != null);
    }

    @Test
    public void bookChecksComeInOrder() {
        Act_Home home = home();
        open(home, "Book Appointment");
        pick(home, R.id.sp_Branch, "Please Select Branch *");
        book(home, "Please Select Branch");
        pick(home, R.id.sp_Branch, "City Branch");
        pick(home, R.id.atv_Dr, "Select Doctor");
        book(home, "Please Select a Doctor");
        pick(home, R.id.atv_Dr, "Dr. Meera Shah");
        book(home, "Please Select Date");
        click(home, R.id.et_date);
        pickDate(next(DayOfWeek.TUESDAY));
        pick(home, R.id.spi_appointment_type, "Select Time Slot");
        book(home, "Please Select a Time Slot");
        // Another doctor needs a date of their own.
        pick(home, R.id.atv_Dr, "Dr. Arjun Patel");
        book(home, "Please Select Date");
    }

    private static void book(Act_Home home, String refusal) {
        click(home, R.id.btn_book_appointment);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }
}
